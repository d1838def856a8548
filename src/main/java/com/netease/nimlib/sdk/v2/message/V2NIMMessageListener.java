/*
 * Receives message events: a message being sent, batches of received messages, read receipts split
 * into P2P and team lists, revoke, delete and clear-history notifications as lists, and single pin
 * and quick-comment notifications.
 */
package com.netease.nimlib.sdk.v2.message;

import java.util.List;

public interface V2NIMMessageListener {

    void onSendMessage(V2NIMMessage message);

    void onReceiveMessages(List<V2NIMMessage> messages);

    void onReceiveP2PMessageReadReceipts(List<V2NIMP2PMessageReadReceipt> readReceipts);

    void onReceiveTeamMessageReadReceipts(List<V2NIMTeamMessageReadReceipt> readReceipts);

    void onMessageRevokeNotifications(List<V2NIMMessageRevokeNotification> revokeNotifications);

    void onMessageDeletedNotifications(List<V2NIMMessageDeletedNotification> deleteMessageNotifications);

    void onClearHistoryNotifications(List<V2NIMClearHistoryNotification> clearHistoryNotifications);

    void onMessagePinNotification(V2NIMMessagePinNotification messagePinNotification);

    void onMessageQuickCommentNotification(V2NIMMessageQuickCommentNotification quickCommentNotification);
}
