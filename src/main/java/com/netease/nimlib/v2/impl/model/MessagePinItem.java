/*
 * Immutable pin for one message, holding the reference to the pinned message, the operator who
 * pinned it, a server extension, and the create and update times. All are fixed at construction.
 */
package com.netease.nimlib.v2.impl.model;

import com.netease.nimlib.sdk.v2.message.V2NIMMessagePin;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;

public class MessagePinItem implements V2NIMMessagePin {
    private final V2NIMMessageRefer messageRefer;
    private final String operatorId;
    private final String serverExtension;
    private final long createTime;
    private final long updateTime;

    /**
     * Arguments are stored without checks, so nulls pass straight through to the getters.
     * MessagePinNotificationImpl.fromRecord fills them from a pin record.
     */
    public MessagePinItem(
            V2NIMMessageRefer messageRefer,
            String operatorId,
            String serverExtension,
            long createTime,
            long updateTime
    ) {
        this.messageRefer = messageRefer;
        this.operatorId = operatorId;
        this.serverExtension = serverExtension;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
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

    @Override
    public long getUpdateTime() {
        return updateTime;
    }
}
