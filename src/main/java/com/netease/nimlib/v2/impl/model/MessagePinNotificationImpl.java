/*
 * Wraps a pin state and a pin in an immutable notification. fromRecord builds the MessagePinItem
 * from a MessagePinRecord's key and pin info and attaches the state the caller passes in.
 */
package com.netease.nimlib.v2.impl.model;

import com.netease.nimlib.sdk.v2.message.V2NIMMessagePin;
import com.netease.nimlib.sdk.v2.message.V2NIMMessagePinNotification;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessagePinState;
import com.netease.nimlib.session.MessagePinRecord;

public class MessagePinNotificationImpl implements V2NIMMessagePinNotification {
    private final V2NIMMessagePinState pinState;
    private final V2NIMMessagePin pin;

    public MessagePinNotificationImpl(V2NIMMessagePinState pinState, V2NIMMessagePin pin) {
        this.pinState = pinState;
        this.pin = pin;
    }

    /**
     * Requires a non-null record and a non-null getPinInfo, because both are dereferenced
     * directly. The key becomes a reference through MessageDeletedHelper.toMessageRefer; the pin
     * info supplies the account, extension and both times.
     */
    public static MessagePinNotificationImpl fromRecord(MessagePinRecord messagePinRecord, V2NIMMessagePinState pinState) {
        MessagePinItem messagePinItem = new MessagePinItem(
                MessageDeletedHelper.toMessageRefer(messagePinRecord.getKey()),
                messagePinRecord.getPinInfo().getAccount(),
                messagePinRecord.getPinInfo().getExt(),
                messagePinRecord.getPinInfo().getCreateTime(),
                messagePinRecord.getPinInfo().getUpdateTime()
        );
        return new MessagePinNotificationImpl(pinState, messagePinItem);
    }

    @Override
    public V2NIMMessagePin getPin() {
        return pin;
    }

    @Override
    public V2NIMMessagePinState getPinState() {
        return pinState;
    }

    @Override
    public String toString() {
        return "V2NIMMessagePinNotificationImpl{" +
                "pinState=" + pinState +
                ", pin=" + pin +
                '}';
    }
}
