/*
 * Immutable notice that one message was deleted. It pairs a reference to that message with the
 * delete time and a server extension. All three are set once in the constructor and returned as
 * given.
 */
package com.netease.nimlib.v2.impl.model;

import com.netease.nimlib.sdk.v2.message.V2NIMMessageDeletedNotification;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;

public class MessageDeletedNotification implements V2NIMMessageDeletedNotification {
    private final V2NIMMessageRefer messageRefer;
    private final long deleteTime;
    private final String serverExtension;

    public MessageDeletedNotification(
            V2NIMMessageRefer messageRefer,
            long deleteTime,
            String serverExtension
    ) {
        this.messageRefer = messageRefer;
        this.deleteTime = deleteTime;
        this.serverExtension = serverExtension;
    }

    @Override
    public long getDeleteTime() {
        return deleteTime;
    }

    @Override
    public V2NIMMessageRefer getMessageRefer() {
        return messageRefer;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }

    @Override
    public String toString() {
        // The message reference is printed through its own toString, so the output depends on how
        // that type formats itself.
        return "V2NIMMessageDeletedNotificationImpl{" +
                "messageRefer=" + messageRefer +
                ", deleteTime=" + deleteTime +
                ", serverExtension='" + serverExtension + '\'' +
                '}';
    }
}
