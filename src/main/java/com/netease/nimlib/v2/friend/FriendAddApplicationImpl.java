/*
 * Holds one friend-add application as a value object: who applied, who receives it, who acted on
 * it, the postscript, its status, time and read flag, plus a server message id and a numeric
 * message id. Every field is final and is set once by the nine-argument constructor, and the
 * getters return the stored values unchanged. No method changes state after construction. The two
 * message ids have no getters and are visible only through toString.
 */
package com.netease.nimlib.v2.friend;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriendAddApplication;
import com.netease.nimlib.sdk.v2.friend.enums.V2NIMFriendAddApplicationStatus;

public class FriendAddApplicationImpl implements V2NIMFriendAddApplication {

    private final String applicantAccountId;
    private final String recipientAccountId;
    private final String operatorAccountId;
    private final String messageServerId;
    private final String postscript;
    private final V2NIMFriendAddApplicationStatus status;
    private final long timestamp;
    private final long messageId;
    private final boolean read;

    /**
     * Private, so only code inside this class can call it; it fills every reference with null, the
     * timestamp with 0, read with false and messageId with -1.
     */
    private FriendAddApplicationImpl() {
        this(null, null, null, null, null, 0L, false, null, -1L);
    }

    /**
     * The parameter order differs from the field order: isRead comes seventh, and messageServerId
     * and messageId come last. Positional callers must follow this order, for example status fifth
     * and timestamp sixth.
     */
    public FriendAddApplicationImpl(String applicantAccountId, String recipientAccountId, String operatorAccountId, String postscript, V2NIMFriendAddApplicationStatus status, long timestamp, boolean isRead, String messageServerId, long messageId) {
        this.applicantAccountId = applicantAccountId;
        this.recipientAccountId = recipientAccountId;
        this.operatorAccountId = operatorAccountId;
        this.messageServerId = messageServerId;
        this.postscript = postscript;
        this.status = status;
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.read = isRead;
    }

    @Override
    public String getApplicantAccountId() {
        return applicantAccountId;
    }

    @Override
    public String getOperatorAccountId() {
        return operatorAccountId;
    }

    @Override
    public String getPostscript() {
        return postscript;
    }

    @Override
    public String getRecipientAccountId() {
        return recipientAccountId;
    }

    @Override
    public V2NIMFriendAddApplicationStatus getStatus() {
        return status;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    public String toString() {
        // The label printed here is V2NIMFriendAddApplicationImpl rather than the class name. This
        // is also the only place where messageServerId and messageId appear.
        return "V2NIMFriendAddApplicationImpl{" +
                "applicantAccountId='" + applicantAccountId + '\'' +
                ", recipientAccountId='" + recipientAccountId + '\'' +
                ", messageServerId='" + messageServerId + '\'' +
                ", operatorAccountId='" + operatorAccountId + '\'' +
                ", postscript='" + postscript + '\'' +
                ", status=" + status +
                ", timestamp=" + timestamp +
                ", messageId=" + messageId +
                ", read=" + read +
                '}';
    }
}
