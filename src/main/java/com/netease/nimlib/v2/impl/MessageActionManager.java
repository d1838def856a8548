/*
 * Carries out message actions for a caller's RequestContext: read receipts, revoking, local
 * deletion and clearing a conversation's history. Each public method checks its input first and
 * returns early on rejection; otherwise it casts the V2NIMMessage arguments to MessageImpl and
 * passes them to the senders, the local DAO or BizScheduler. The two deletion methods finish the
 * context with success at once, then update ConversationCache and broadcast deletion
 * notifications. clearHistory finishes the context only when the server response arrives. The
 * shared instance comes from getInstance, since the constructor is private.
 */
package com.netease.nimlib.v2.impl;

import static com.netease.nimlib.sdk.v2.V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER;
import static com.netease.nimlib.sdk.v2.V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS;
import static com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType.V2NIM_CONVERSATION_TYPE_SUPER_TEAM;
import static com.netease.nimlib.sdk.v2.message.params.V2NIMMessageRevokeParams.V2NIMMessageRevokeParamsBuilder.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.biz.BizScheduler;
import com.netease.nimlib.biz.request.BizRequest;
import com.netease.nimlib.biz.request.session.ClearHistoryRequest;
import com.netease.nimlib.biz.response.BizResponse;
import com.netease.nimlib.biz.response.session.MessageDeleteResponse;
import com.netease.nimlib.biz.service.MessageSender;
import com.netease.nimlib.biz.task.RequestObserver;
import com.netease.nimlib.biz.task.RequestPriority;
import com.netease.nimlib.dispatch.NotificationSender;
import com.netease.nimlib.dispatch.RequestContext;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.util.Clock;
import com.netease.nimlib.session.MsgDBHelper;
import com.netease.nimlib.session.RecentContact;
import com.netease.nimlib.session.SessionMessageDao;
import com.netease.nimlib.session.cache.RecentContactCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageDeletedNotification;
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption;
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageRevokeParams;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.superteam.SuperTeamMessageSender;
import com.netease.nimlib.v2.conversation.cache.ConversationCache;
import com.netease.nimlib.v2.impl.base.ConversationTypeConverter;
import com.netease.nimlib.v2.impl.base.MessageBase;
import com.netease.nimlib.v2.impl.model.ClearHistoryNotification;
import com.netease.nimlib.v2.impl.model.MessageDeletedHelper;
import com.netease.nimlib.v2.impl.model.MessageDeletedNotification;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.validation.MessageArgChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageActionManager {

    /**
     * Volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a partly built instance.
     */
    private static volatile MessageActionManager instance;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops a thread
     * that waited on the lock from creating a second instance.
     */
    public static MessageActionManager getInstance() {
        if (instance == null) {
            synchronized (MessageActionManager.class) {
                if (instance == null) {
                    instance = new MessageActionManager();
                }
            }
        }
        return instance;
    }

    public void sendReadReceipt(@NonNull RequestContext requestContext, V2NIMMessage message, String requestId) {
        if (!MessageArgChecker.checkMessage(requestContext, message, false, true)) {
            return;
        }

        // The cast requires the message to be a MessageImpl; any other implementation throws
        // ClassCastException.
        MessageSender.sendReadReceipt(requestContext, (MessageImpl) message, requestId, true);
    }

    /**
     * Every message is checked before anything is sent, so one rejected message stops the whole
     * call. An empty list passes both loops and reaches sendReadReceipts with an empty list.
     */
    public void sendReadReceipts(@NonNull RequestContext requestContext, List<V2NIMMessage> messages, final String requestId) {
        for (V2NIMMessage message : messages) {
            if (!MessageArgChecker.checkMessage(requestContext, message, false, true)) {
                return;
            }
        }

        // All messages must belong to the same conversation
        Set<String> conversationIds = new HashSet<>();
        for (V2NIMMessage message : messages) {
            conversationIds.add(message.getConversationId());
            // Checked inside the loop so the call stops at the first differing conversation; for
            // ids A, A, B the set reaches size 2 on the third message.
            if (conversationIds.size() >= 2) {
                requestContext.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "more than one conversation").finish();
                return;
            }
        }

        // Copied into a List of MessageBase because that is the element type
        // MessageSender.sendReadReceipts takes.
        List<MessageBase> rawMessages = new ArrayList<>();
        for (V2NIMMessage m : messages) {
            rawMessages.add((MessageImpl) m);
        }
        MessageSender.sendReadReceipts(requestContext, rawMessages, requestId, true, true);
    }

    public void revokeMessage(@NonNull RequestContext requestContext, V2NIMMessage message, V2NIMMessageRevokeParams params) {
        if (!canRevoke(requestContext, message)) {
            return;
        }

        MessageImpl rawMessage = (MessageImpl) message;

        // A null params is replaced by default-built params, so the getters below never run on
        // null.
        if (params == null) {
            params = builder().build();
        }

        // Super team messages go to SuperTeamMessageSender; every other conversation type goes to
        // MessageSender with the same arguments.
        if (rawMessage.getConversationType() == V2NIM_CONVERSATION_TYPE_SUPER_TEAM) {
            SuperTeamMessageSender.revokeMessage(requestContext, rawMessage, params.getPushContent(), params.getPushPayload(), true,
                    params.getPostscript(), params.getServerExtension(), params.getEnv(), true);
        } else {
            MessageSender.revokeMessage(requestContext, rawMessage, params.getPushContent(), params.getPushPayload(), true,
                    params.getPostscript(), params.getServerExtension(), params.getEnv(), true);
        }
    }

    /**
     * Returns true only when all three checks pass. The server-id and sender checks finish the
     * context with an invalid-parameter error before returning false.
     */
    private boolean canRevoke(@NonNull RequestContext requestContext, V2NIMMessage message) {
        if (!MessageArgChecker.checkMessage(requestContext, message, false, true)) {
            return false;
        }

        MessageImpl rawMessage = (MessageImpl) message;
        // Zero and negative server ids are rejected.
        if (rawMessage.getServerIdV1() <= 0) {
            requestContext.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "ServerId isInvalid: " + message).finish();
            return false;
        }

        // Messages of other senders may only be revoked where the sender allows it
        String myId = AccountHelper.getAccount();
        // TextUtils.equals tolerates null, so a null sender id counts as another sender and goes
        // through the permission check.
        if (!TextUtils.equals(message.getSenderId(), myId)) {
            if (!MessageSender.canRevokeOthersMessage(rawMessage)) {
                requestContext.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "You can not revoke this message: " + message).finish();
                return false;
            }
        }

        return true;
    }

    public void deleteMessage(@NonNull RequestContext requestContext, V2NIMMessage message, String extension) {
        if (!MessageArgChecker.checkMessage(requestContext, message, false, true)) {
            return;
        }

        MessageImpl rawMessage = (MessageImpl) message;
        // Only the local copy is deleted here; the context is then finished with success before
        // the cache and listeners are updated.
        MessageSender.deleteLocalMessage(rawMessage, false);
        requestContext.setResult(V2NIM_ERROR_CODE_SUCCESS.getCode()).finish();
        ConversationCache.getInstance().onMessageDeleted(rawMessage, false);
        // The notification carries the deletion time from Clock.now() and the caller's extension.
        NotificationSender.notifyMessagesDeleted(CollectionUtil.listOf(new MessageDeletedNotification(MessageDeletedHelper.toMessageRefer(rawMessage), Clock.now(), extension)));
    }

    /**
     * Builds the MessageBase list and one deletion notification per message in a single pass. Each
     * notification calls Clock.now() separately, so the timestamps in one batch may differ.
     */
    public void deleteMessages(@NonNull RequestContext requestContext, List<V2NIMMessage> messages, String extension) {
        if (!MessageArgChecker.checkMessages(requestContext, messages)) {
            return;
        }

        List<MessageBase> rawMessages = new ArrayList<>();
        List<V2NIMMessageDeletedNotification> notifications = new ArrayList<>();
        for (V2NIMMessage message : messages) {
            MessageImpl rawMessage = (MessageImpl) message;
            rawMessages.add(rawMessage);
            notifications.add(new MessageDeletedNotification(MessageDeletedHelper.toMessageRefer(rawMessage), Clock.now(), extension));
        }

        // The batch is deleted in one DAO call before success is reported and the cache and
        // listeners are told.
        SessionMessageDao.deleteMessages(rawMessages, false);
        requestContext.setResult(V2NIM_ERROR_CODE_SUCCESS).finish();
        ConversationCache.getInstance().onMessagesDeleted(rawMessages, false);
        NotificationSender.notifyMessagesDeleted(notifications);
    }

    /**
     * Rejects a null option or an invalid conversation id with an invalid-parameter error.
     * Otherwise it sends a ClearHistoryRequest for the target id and session type derived from the
     * conversation id, and the observer below completes the work.
     */
    public void clearHistory(@NonNull RequestContext requestContext, V2NIMClearHistoryMessageOption option) {
        if (option == null) {
            requestContext.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "V2NIMClearHistoryMessageOption option is null").finish();
            return;
        }

        if (!V2NIMConversationIdUtil.isConversationIdValid(option.getConversationId())) {
            requestContext.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "invalid conversationId: " + option.getConversationId()).finish();
            return;
        }

        final String conversationId = option.getConversationId();
        final String targetId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        // The conversation type parsed from the id is mapped to the SessionTypeEnum that the
        // request, cache and DB helpers use.
        final SessionTypeEnum sessionType = ConversationTypeConverter.toSessionType(V2NIMConversationIdUtil.conversationType(conversationId));

        BizRequest clearHistoryRequest = new ClearHistoryRequest(targetId, sessionType,
                option.isDeleteRoam(), option.isOnlineSync(), option.getServerExtension());
        clearHistoryRequest.setRequestContext(requestContext);

        // The result is reported only from this callback, so the context stays open until the
        // server responds.
        RequestObserver obs = new RequestObserver(clearHistoryRequest, RequestPriority.DEFAULT) {
            @Override
            public void onResponse(BizResponse response) {
                // On success the local history is cleared before the result is reported
                if (response.isSuccess()) {
                    // The cache and the DB messages are cleared before the recent contact is read
                    // back, so the update sent to listeners reflects the cleared state.
                    RecentContactCache.getInstance().clearSession(targetId, sessionType);
                    MsgDBHelper.clearMessage(targetId, sessionType, true);
                    RecentContact recentContact = MsgDBHelper.queryRecentContact(targetId, sessionType);
                    if (recentContact != null) {
                        NotificationSender.notifyRecentContactUpdated(SessionMessageDao.buildRecentContact(targetId, sessionType, recentContact));
                    }

                    // Stays 0 when the response is not a MessageDeleteResponse; only that type
                    // carries a time tag.
                    long timeTag = 0;
                    if (response instanceof MessageDeleteResponse) {
                        timeTag = ((MessageDeleteResponse) response).getTimeTag();
                    }
                    NotificationSender.notifyHistoryCleared(CollectionUtil.listOf(
                            new ClearHistoryNotification(option.getConversationId(), timeTag, option.getServerExtension())));
                }
                // Runs for success and failure alike and passes on the server's result code.
                requestContext.setResult(response.getResultCode()).finish();
            }
        };
        // The request is marked as V2 before it is submitted.
        clearHistoryRequest.setV2(true);
        BizScheduler.getInstance().submit(obs);
    }

    private MessageActionManager() {}
}
