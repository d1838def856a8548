/*
 * Immutable value describing a cleared conversation history: the conversation id, the delete time
 * and a server extension. The constructor sets all three and the getters return them unchanged.
 */
package com.netease.nimlib.v2.impl.model;

import com.netease.nimlib.sdk.v2.message.V2NIMClearHistoryNotification;

public class ClearHistoryNotification implements V2NIMClearHistoryNotification {
    private final String conversationId;
    private final long deleteTime;
    private final String serverExtension;

    public ClearHistoryNotification(
            String conversationId,
            long deleteTime,
            String serverExtension
    ) {
        this.conversationId = conversationId;
        this.deleteTime = deleteTime;
        this.serverExtension = serverExtension;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public long getDeleteTime() {
        return deleteTime;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }

    @Override
    public String toString() {
        // The label is the interface-implementation name, not this class name. Fields are printed
        // as they are, so a null shows as "null".
        return "V2NIMClearHistoryNotificationImpl{" +
                "conversationId='" + conversationId + '\'' +
                ", deleteTime=" + deleteTime +
                ", serverExtension='" + serverExtension + '\'' +
                '}';
    }
}
