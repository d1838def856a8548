/*
 * Serves keyword searches and lookups of messages by refer or client id, with every result or
 * error delivered through the RequestContext. searchMessages validates the keyword, limit and time
 * range, then sends either a per-conversation search request or a global one.
 * queryMessagesByRefers answers from the local database when it can. Otherwise it drops refers
 * that are delete-tagged or have no server id, and sends one QueryMessagesByIdsRequest that
 * carries both the database hits and the keys still missing. queryMessagesByIds reads only the
 * database and notifies at once.
 */
package com.netease.nimlib.v2.impl;

import android.text.TextUtils;

import com.netease.nimlib.biz.request.BizRequest;
import com.netease.nimlib.biz.request.search.SearchConversationMessagesRequest;
import com.netease.nimlib.biz.request.search.SearchMessagesRequest;
import com.netease.nimlib.biz.request.message.QueryMessagesByIdsRequest;
import com.netease.nimlib.biz.BizScheduler;
import com.netease.nimlib.invocation.RequestContext;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageSearchParams;
import com.netease.nimlib.session.MsgDBHelper;
import com.netease.nimlib.v2.db.MessageConverter;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.impl.model.MessageKeyProvider;
import com.netease.nimlib.v2.check.MessageArgChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageSearchHelper {

    /**
     * A positive conversationLimit selects the conversation-grouped search request; 0 or a
     * negative value selects SearchMessagesRequest.
     */
    public static void searchMessages(RequestContext context, V2NIMMessageSearchParams params) {
        if (!validateSearchParams(context, params)) {
            return;
        }
        BizRequest request;
        if (params.getConversationLimit() > 0) {
            request = SearchConversationMessagesRequest.create(params);
        } else {
            request = SearchMessagesRequest.create(params);
        }
        request.setRequestContext(context);
        request.setFromV2(true);
        BizScheduler.getInstance().send(request);
    }

    public static void queryMessagesByRefers(RequestContext context, List<V2NIMMessageRefer> messageRefers) {
        if (!MessageArgChecker.checkMessageRefers(context, messageRefers)) {
            return;
        }
        // The untyped transform casts each element back to V2NIMMessageRefer, which holds because
        // the input list has that element type.
        List<String> clientIds = CollectionUtil.mapToArrayList(messageRefers, new CollectionUtil.CollectionTransformer() {
            public String toClientId(V2NIMMessageRefer ref) {
                return ref.getMessageClientId();
            }

            @Override
            public Object transform(Object o) {
                return toClientId((V2NIMMessageRefer) o);
            }
        });

        List<MessageImpl> messagesInDb = MessageConverter.queryByClientIds(clientIds);
        // Only the counts are compared: when every requested id is found, the database list is
        // returned and no request goes to the server.
        if (messagesInDb.size() == clientIds.size()) {
            // 需要查询的消息都已经在DB缓存中
            context.setResult(messagesInDb).setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode()).notifyResult();
            return;
        }

        // The ids found are collected into a set so the filter loop below can check membership for
        // each refer.
        Set<String> clientIdsInDb = new HashSet<>();
        for (MessageImpl msg : messagesInDb) {
            clientIdsInDb.add(msg.getMessageClientId());
        }
        // 先把在 DB 缓存中删除标记的消息 clientId 过滤掉
        Set<String> clientIdsInDeleteTag = MsgDBHelper.hasDeleteTagByIds(clientIds);

        List<MessageKeyProvider> messageRefersNotInDb = new ArrayList<>();
        // Example: for refers A, B and C, where the database holds A, B is delete-tagged and C has
        // a server id, only C is sent to the server. A refer with an empty server id that is not
        // in the database is dropped and is missing from the result.
        for (V2NIMMessageRefer messageRefer : messageRefers) {
            if (!clientIdsInDb.contains(messageRefer.getMessageClientId())
                    && !TextUtils.isEmpty(messageRefer.getMessageServerId())
                    && !clientIdsInDeleteTag.contains(messageRefer.getMessageClientId())) {
                // 不在DB中缓存中，也不在已删除消息的标记缓存中的消息，因为在删除消息列表中的消息不会从服务器再拉取
                messageRefersNotInDb.add((MessageKeyProvider) messageRefer);
            }
        }
        // When every missing refer was filtered out, the result is the database hits alone, which
        // may be fewer than were asked for.
        if (messageRefersNotInDb.size() == 0) {
            // 需要查询的消息都已经在DB缓存中或者在删除标记
            context.setResult(messagesInDb).setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode()).notifyResult();
            return;
        }

        ArrayList<MessageKey> keysNotInDb = CollectionUtil.mapToArrayList(messageRefersNotInDb,
                new CollectionUtil.CollectionTransformer() {
                    public MessageKey toMessageKey(MessageKeyProvider in) {
                        return in.toMessageKey();
                    }

                    @Override
                    public Object transform(Object o) {
                        return toMessageKey((MessageKeyProvider) o);
                    }
                });
        // The database hits are passed along with the missing keys, so the server request receives
        // both sets.
        BizRequest bizRequest = new QueryMessagesByIdsRequest(messagesInDb, keysNotInDb, true);
        bizRequest.setRequestContext(context);
        bizRequest.setFromV2(true);
        BizScheduler.getInstance().send(bizRequest);
    }

    /**
     * Reads only the database; ids with no stored message are simply absent from the result. A
     * null or empty list is rejected.
     */
    public static void queryMessagesByIds(RequestContext context, List<String> clientIds) {
        if (CollectionUtil.isEmpty(clientIds)) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "V2NIMMessageSearchParams is isEmpty:" + clientIds).notifyResult();
            return;
        }

        // 先查DB缓存中的消息
        List<MessageImpl> messagesInDb = MessageConverter.queryByClientIds(clientIds);
        // Copies the hits into a new list typed as V2NIMMessage.
        List<V2NIMMessage> resultMessages = new ArrayList<>(messagesInDb);
        context.setResult(resultMessages).setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode()).notifyResult();
    }

    /**
     * Checks run in order, and the first failure sets an invalid-parameter error, notifies and
     * returns false.
     */
    private static boolean validateSearchParams(RequestContext context, V2NIMMessageSearchParams params) {
        if (params == null) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "V2NIMMessageSearchParams is null").notifyResult();
            return false;
        }
        if (TextUtils.isEmpty(params.getKeyword())) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "keyword is empty: " + params).notifyResult();
            return false;
        }
        if (params.getMessageLimit() <= 0) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "messageLimit <= 0: " + params)
                   .notifyResult();
            return false;
        }
        if (params.getBeginTime() < 0) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "beginTime < 0: " + params)
                   .notifyResult();
            return false;
        }
        if (params.getEndTime() < 0) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "endTime < 0: " + params).notifyResult();
            return false;
        }
        // An endTime of 0 means no upper bound and returns early, skipping the ordering check:
        // begin 500 with end 0 passes, begin 500 with end 400 fails.
        if (params.getEndTime() == 0) {
            return true;
        }
        if (params.getBeginTime() > params.getEndTime()) {
            context.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "beginTime > endTime: " + params)
                   .notifyResult();
            return false;
        }
        return true;
    }
}
