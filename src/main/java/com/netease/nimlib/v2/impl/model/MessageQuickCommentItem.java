/*
 * Immutable quick comment on one message: the target reference, the operator, an index, the create
 * time and a server extension, all taken unchanged from the constructor.
 */
package com.netease.nimlib.v2.impl.model;

import com.netease.nimlib.sdk.v2.message.V2NIMMessageQuickComment;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;

public class MessageQuickCommentItem implements V2NIMMessageQuickComment {
    private final V2NIMMessageRefer messageRefer;
    private final String operatorId;
    /**
     * Stored and returned as the given long; nothing here checks its range or relates it to the
     * other fields.
     */
    private final long index;
    private final long createTime;
    private final String serverExtension;

    /**
     * The parameter order differs from MessagePinItem: index and create time come before the
     * server extension, so positional calls must follow this order.
     */
    public MessageQuickCommentItem(
            V2NIMMessageRefer messageRefer,
            String operatorId,
            long index,
            long createTime,
            String serverExtension
    ) {
        this.messageRefer = messageRefer;
        this.operatorId = operatorId;
        this.index = index;
        this.createTime = createTime;
        this.serverExtension = serverExtension;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getIndex() {
        return index;
    }

    @Override
    public V2NIMMessageRefer getMessageRefer() {
        return messageRefer;
    }

    @Override
    public String getOperatorId() {
        return operatorId;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }
}
