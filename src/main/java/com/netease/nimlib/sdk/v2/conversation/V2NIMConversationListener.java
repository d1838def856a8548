/*
 * Receives conversation events: a created conversation, deleted conversation ids, changed
 * conversations, the total unread count, a filter with its unread count, and the start, finish or
 * failure of sync, with failure carrying a V2NIMError.
 */
package com.netease.nimlib.sdk.v2.conversation;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMConversation;
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMConversationFilter;

import java.util.List;

public interface V2NIMConversationListener {
    void onConversationCreated(V2NIMConversation conversation);

    void onConversationDeleted(List<String> conversationIds);

    void onConversationChanged(List<V2NIMConversation> changeInfos);

    void onTotalUnreadCountChanged(int unreadCount);

    void onUnreadCountChangedByFilter(V2NIMConversationFilter filter, int unreadCount);

    void onSyncStarted();

    void onSyncFinished();

    void onSyncFailed(V2NIMError v2NIMError);
}
