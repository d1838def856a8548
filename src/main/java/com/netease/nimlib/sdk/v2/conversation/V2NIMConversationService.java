/*
 * Declares the conversation operations: listener registration, paged and option-based listing,
 * lookup by one or many ids, creation, pinning, update, deletion and unread-count handling. Most
 * methods hand their result to a success callback typed to that result and report errors to a
 * failure callback. getTotalUnreadCount instead returns its count directly, and the subscribe and
 * unsubscribe methods return a V2NIMError.
 */
package com.netease.nimlib.sdk.v2.conversation;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMConversation;
import com.netease.nimlib.sdk.v2.conversation.option.V2NIMConversationOption;
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMConversationFilter;
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMConversationUpdate;
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMConversationOperationResult;
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMConversationResult;

import java.util.List;

public interface V2NIMConversationService {
    void addConversationListener(@NonNull V2NIMConversationListener listener);

    void removeConversationListener(@NonNull V2NIMConversationListener listener);

    /**
     * Takes a long named limit and an int named number and delivers a V2NIMConversationResult;
     * getConversationListByOption takes the same two plus an option.
     */
    void getConversationList(long limit, int number, V2NIMSuccessCallback<V2NIMConversationResult> successCallback, V2NIMFailureCallback failureCallback);

    void getConversation(@NonNull String conversationId, V2NIMSuccessCallback<V2NIMConversation> successCallback, V2NIMFailureCallback failureCallback);

    void createConversation(@NonNull String conversationId, V2NIMSuccessCallback<V2NIMConversation> successCallback, V2NIMFailureCallback failureCallback);

    /**
     * Success callbacks typed Void, as here, signal completion and carry no payload.
     */
    void stickTopConversation(@NonNull String conversationId, boolean stickTop, V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback);

    void updateConversation(@NonNull String conversationId, V2NIMConversationUpdate update, V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback);

    /**
     * clearMessage chooses whether the conversation's messages are cleared along with it; the list
     * form below takes the same flag.
     */
    void deleteConversation(@NonNull String conversationId, boolean clearMessage, V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback);

    void updateConversationLocalExtension(@NonNull String conversationId, String localExtension, V2NIMSuccessCallback<Void> successCallback,
                                          V2NIMFailureCallback failureCallback);

    void getConversationListByOption(long limit, int number, V2NIMConversationOption option, V2NIMSuccessCallback<V2NIMConversationResult> successCallback,
                                     V2NIMFailureCallback failureCallback);

    void getConversationListByIds(@NonNull List<String> conversationIds, V2NIMSuccessCallback<List<V2NIMConversation>> successCallback, V2NIMFailureCallback failureCallback);

    /**
     * This method and clearUnreadCountByIds report a list of V2NIMConversationOperationResult,
     * whereas clearUnreadCountByGroupId and clearUnreadCountByTypes only signal completion through
     * Void.
     */
    void deleteConversationListByIds(@NonNull List<String> conversationIds, boolean clearMessage,
                                     V2NIMSuccessCallback<List<V2NIMConversationOperationResult>> successCallback, V2NIMFailureCallback failureCallback);

    void clearTotalUnreadCount(V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback);

    void clearUnreadCountByGroupId(@NonNull String conversationGroupId, V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback);

    void clearUnreadCountByIds(@NonNull List<String> conversationIds, V2NIMSuccessCallback<List<V2NIMConversationOperationResult>> successCallback,
                               V2NIMFailureCallback failureCallback);

    void clearUnreadCountByTypes(@NonNull List<V2NIMConversationType> types, V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback);

    /**
     * Returns the count synchronously, unlike getUnreadCountByFilter and getUnreadCountByIds,
     * which deliver theirs through callbacks.
     */
    int getTotalUnreadCount();

    void getUnreadCountByFilter(V2NIMConversationFilter filter, V2NIMSuccessCallback<Integer> successCallback, V2NIMFailureCallback failureCallback);

    void getUnreadCountByIds(@NonNull List<String> conversationIds, V2NIMSuccessCallback<Integer> successCallback, V2NIMFailureCallback failureCallback);

    /**
     * Takes a non-null filter and returns a V2NIMError directly instead of using callbacks;
     * V2NIMConversationListener has a matching onUnreadCountChangedByFilter that receives a filter
     * together with its count.
     */
    V2NIMError subscribeUnreadCountByFilter(@NonNull V2NIMConversationFilter filter);

    V2NIMError unsubscribeUnreadCountByFilter(@NonNull V2NIMConversationFilter filter);

}
