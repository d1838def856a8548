/*
 * Collects the fields of a message reference through chained setters, and build() passes them all
 * to a new MessageDeletedHelper, which is returned as the V2NIMMessageRefer. Fields that are never
 * set keep Java defaults: null for the ids and the conversation type, and 0 for the server id and
 * the create time.
 */
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.util.NumberParser;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.v2.impl.model.MessageDeletedHelper;

public class V2NIMMessageReferBuilder {
    private String senderId;
    private String receiverId;
    private String messageClientId;
    private long messageServerId;
    private V2NIMConversationType conversationType;
    private String sessionId;
    private long createTime;

    /**
     * Private, so instances come only from builder(), and each call returns a fresh builder that
     * shares no state with others.
     */
    private V2NIMMessageReferBuilder() {
    }

    public static V2NIMMessageReferBuilder builder() {
        return new V2NIMMessageReferBuilder();
    }

    public V2NIMMessageRefer build() {
        return new MessageDeletedHelper(senderId, receiverId, messageClientId, messageServerId, conversationType, sessionId, createTime);
    }

    public V2NIMMessageReferBuilder withConversationId(String conversationId) {
        // Stores the target part that V2NIMConversationIdUtil extracts from the id, or the whole
        // conversationId when that extraction yields null; the conversation type is not derived
        // here and must be set through withConversationType.
        sessionId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        if (sessionId == null) {
            sessionId = conversationId;
        }
        return this;
    }

    public V2NIMMessageReferBuilder withConversationType(V2NIMConversationType conversationType) {
        this.conversationType = conversationType;
        return this;
    }

    public V2NIMMessageReferBuilder withCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public V2NIMMessageReferBuilder withMessageClientId(String messageClientId) {
        this.messageClientId = messageClientId;
        return this;
    }

    public V2NIMMessageReferBuilder withMessageServerId(String messageServerId) {
        // The server id arrives as text and is stored as a long through NumberParser.parseLong,
        // with 0L passed as its default argument.
        this.messageServerId = NumberParser.parseLong(messageServerId, 0L);
        return this;
    }

    public V2NIMMessageReferBuilder withReceiverId(String receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public V2NIMMessageReferBuilder withSenderId(String senderId) {
        this.senderId = senderId;
        return this;
    }
}
