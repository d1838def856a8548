/*
 * Validates a V2 message-list option, turns it into a legacy HistoryQuery, and then decides
 * whether to answer from locally cached history or to pass the query to
 * RecentContactCache.queryRemote. loadMessageList is the entry point. It runs validateListOption
 * and then buildQueryParam, and it stops after reporting an invalid-parameter error through the
 * RequestContext if either fails. In REMOTE_ONLY sync mode every query goes to queryRemote.
 * Otherwise a local result is sent only when it fills the requested limit, or when the cached
 * query state covers the requested range. Local IMMessage results are converted back to
 * V2NIMMessage through toV2Messages before they are set on the context.
 */
package com.netease.nimlib.v2.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.invocation.RequestContext;
import com.netease.nimlib.log.core.impl.DebugLog;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.SyncMode;
import com.netease.nimlib.session.history.HistoryQuery;
import com.netease.nimlib.session.history.QueryState;
import com.netease.nimlib.session.history.RecentContactCache;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.GetMessageDirectionEnum;
import com.netease.nimlib.sdk.msg.model.GetMessagesDynamicallyParam;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.v2.impl.base.ConversationTypeConverter;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.check.MessageArgChecker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Process-wide singleton with no instance fields; all per-request data travels in the
 * RequestContext and HistoryQuery arguments.
 */
public class MessageHistoryLoader {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile MessageHistoryLoader instance;

    private MessageHistoryLoader() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static MessageHistoryLoader getInstance() {
        if (instance == null) {
            synchronized (MessageHistoryLoader.class) {
                if (instance == null) {
                    instance = new MessageHistoryLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the checks in order, and on the first failure sets an invalid-parameter error on ctx,
     * notifies it and returns false. Because the result is already delivered at that point,
     * callers must stop on false. Later checks dereference conversationId and the anchor, so those
     * two are checked first.
     */
    private boolean validateListOption(RequestContext ctx, V2NIMMessageListOption option) {
        if (option == null) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "invalid option: null")
               .notifyResult();
            return false;
        }

        String conversationId = option.getConversationId();
        if (conversationId == null || !V2NIMConversationIdUtil.isConversationIdValid(conversationId)) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "invalid conversationId: " + conversationId).notifyResult();
            return false;
        }

        // A null or empty type list passes and means no type filter; only a list holding a null
        // element is rejected, because toMsgType would turn that element into null.
        List<V2NIMMessageType> messageTypes = option.getMessageTypes();
        if (CollectionUtil.isNotEmpty(messageTypes)) {
            if (messageTypes.contains(null)) {
                ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "invalid messageType: null")
                   .notifyResult();
                return false;
            }
        }

        if (option.getBeginTime() < 0) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "invalid beginTime: " + option.getBeginTime()).notifyResult();
            return false;
        }

        if (option.getEndTime() < 0) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "invalid endTime" + option.getEndTime()).notifyResult();
            return false;
        }

        // An endTime of 0 means no upper bound, so ordering is checked only when endTime is
        // positive: begin 500 with end 0 passes, begin 500 with end 400 fails.
        if (option.getEndTime() > 0 && option.getBeginTime() > option.getEndTime()) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                    "beginTime larger than endTime. " + "beginTime: " + option.getBeginTime()
                    + " endTime: " + option.getEndTime()).notifyResult();
            return false;
        }

        int limit = option.getLimit();
        if (limit <= 0) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "invalid limit: " + limit)
               .notifyResult();
            return false;
        }

        V2NIMMessage anchorMessage = option.getAnchorMessage();
        if (anchorMessage != null) {
            // checkMessage receives ctx, and this method returns false without setting an error of
            // its own.
            if (!MessageArgChecker.checkMessage(ctx, anchorMessage)) {
                return false;
            }
            // This cast throws ClassCastException if the anchor is some other V2NIMMessage
            // implementation.
            MessageImpl anchorImpl = (MessageImpl) anchorMessage;
            String anchorConvId = anchorImpl.getConversationId();
            if (!conversationId.equals(anchorConvId)) {
                ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), String.format(
                        "conversationId of anchorMessage must be the same with conversationId. conversationId of anchorMessage: %s, conversationId: %s",
                        anchorConvId, conversationId)).notifyResult();
                return false;
            }

            String clientId = anchorImpl.getMessageClientId();
            if (clientId == null || clientId.isEmpty()) {
                ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(),
                        "invalid clientId: " + clientId).notifyResult();
                return false;
            }

            long anchorCreateTime = anchorImpl.getCreateTime();
            V2NIMMessageQueryDirection direction = option.getDirection();
            // When paging ascending from a set beginTime, the anchor must lie exactly on that
            // boundary: beginTime 1000 with an anchor created at 1000 passes, and an anchor
            // created at 999 fails. The next check treats a null direction like DESC, which
            // matches buildQueryParam mapping everything except ASC to FORWARD.
            if (option.getBeginTime() > 0 && direction == V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC
                    && anchorCreateTime != option.getBeginTime()) {
                ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), String.format(
                        "time of anchorMessage is not equal to beginTime. anchor time: %s, beginTime: %s",
                        anchorCreateTime, option.getBeginTime())).notifyResult();
                return false;
            }

            if (option.getEndTime() > 0
                    && (direction == null || direction == V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC)
                    && anchorCreateTime != option.getEndTime()) {
                ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), String.format(
                        "time of anchorMessage is not equal to endTime. anchor time: %s, endTime: %s",
                        anchorCreateTime, option.getEndTime())).notifyResult();
                return false;
            }
        }
        return true;
    }

    /**
     * The result is delivered asynchronously through ctx: directly here, inside the getLastMessage
     * callback, or via queryRemote. A null option is rejected by validateListOption.
     */
    public void loadMessageList(@NonNull RequestContext ctx, @Nullable V2NIMMessageListOption optionV2) {
        if (!validateListOption(ctx, optionV2)) {
            return;
        }
        HistoryQuery historyQuery = buildQueryParam(optionV2);
        // Catches a conversation id that passed the validity check but still yields no target id
        // or session type.
        if (historyQuery == null) {
            ctx.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "invalid option").notifyResult();
            return;
        }
        String targetId = historyQuery.getSessionId();
        SessionTypeEnum sessionType = historyQuery.getSessionType();
        long beginTime = historyQuery.getBeginTime();
        long endTime = historyQuery.getEndTime();
        int limit = historyQuery.getLimit();

        // A missing direction is treated as FORWARD, the same as a DESC request.
        GetMessageDirectionEnum direction = historyQuery.getDirection();
        if (direction == null) {
            direction = GetMessageDirectionEnum.FORWARD;
        }
        // refTime is the boundary the page grows from: beginTime for BACKWARD (ascending) and
        // endTime otherwise. For example, an ASC request with no beginTime and no anchor gives
        // refTime 0.
        long refTime = direction == GetMessageDirectionEnum.BACKWARD ? beginTime : endTime;

        // The sync mode comes from the push configuration; REMOTE_ONLY skips the local cache
        // completely.
        SyncMode syncMode = SyncMode.from(PushManager.getConfig());
        switch (syncMode) {
            case REMOTE_ONLY: {
                RecentContactCache.getInstance().queryRemote(historyQuery, ctx);
                break;
            }
            default: {
                // An ascending query with no starting time has no point to page from locally, so
                // it goes straight to remote.
                if (direction == GetMessageDirectionEnum.BACKWARD && refTime <= 0) {
                    RecentContactCache.getInstance().queryRemote(historyQuery, ctx);
                    break;
                }

                // A null state means nothing is cached for this query; the last message may then
                // have to be fetched first.
                QueryState queryState = RecentContactCache.getInstance().getCachedState(historyQuery);
                if (queryState == null) {
                    if (RecentContactCache.getInstance().shouldFetchLastMessage(historyQuery)) {
                        // getLastMessage is callback-based and the load finishes inside the
                        // lambda, so nothing after this call may notify ctx. The lambda returns
                        // null on every path.
                        RecentContactCache.getInstance().getLastMessage(targetId, sessionType, lastMessage -> {
                            if (lastMessage == null) {
                                DebugLog.info("V2MessageGetter", "on getLastMessage calllback, lastMessage: null");
                                RecentContactCache.getInstance().queryRemote(historyQuery, ctx);
                                return null;
                            }
                            DebugLog.info("V2MessageGetter", String.format(
                                    "on getLastMessage calllback, lastMessage: (uuid: %s, serverId: %s, time: %s, content: %s)",
                                    lastMessage.getUuid(), lastMessage.getServerId(), lastMessage.getTime(),
                                    lastMessage.getContent()));
                            // The state is read again after the last message arrives rather than
                            // reusing the null lookup above, so queryLocal runs against the
                            // current state.
                            QueryState queryStateNew = RecentContactCache.getInstance().getState(targetId, sessionType);
                            ArrayList<IMMessage> messages = RecentContactCache.getInstance()
                                                                              .queryLocal(historyQuery, queryStateNew);
                            List<V2NIMMessage> v2Messages = toV2Messages(messages);
                            // The local page is sent only when it is full: with limit 20 and 12
                            // local messages, the query goes to remote instead.
                            if (CollectionUtil.size(v2Messages) >= limit) {
                                ctx.setSuccessResult(v2Messages).notifyResult();
                            } else {
                                RecentContactCache.getInstance().queryRemote(historyQuery, ctx);
                            }
                            return null;
                        });
                    } else {
                        RecentContactCache.getInstance().queryRemote(historyQuery, ctx);
                    }
                } else {
                    ArrayList<IMMessage> messages = RecentContactCache.getInstance().queryLocal(historyQuery, queryState);
                    // QueryState.from describes the requested range. If the cached state covers
                    // it, the local result is complete even when short, so 5 messages against
                    // limit 20 still succeed.
                    QueryState dbQueryState = QueryState.from(historyQuery);
                    if (CollectionUtil.size(messages) >= limit || queryState.covers(dbQueryState)) {
                        List<V2NIMMessage> v2Messages = toV2Messages(messages);
                        ctx.setSuccessResult(v2Messages).notifyResult();
                    } else {
                        RecentContactCache.getInstance().queryRemote(historyQuery, ctx);
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns null for a null option or an unresolvable conversation id. The anchor fields stay
     * null or 0 when there is no MessageImpl anchor.
     */
    @Nullable
    private HistoryQuery buildQueryParam(@Nullable V2NIMMessageListOption optionV2) {
        if (optionV2 == null) {
            return null;
        }
        String conversationId = optionV2.getConversationId();
        String targetId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        SessionTypeEnum sessionTypeEnum = V2NIMConversationIdUtil.sessionTypeV1(
                V2NIMConversationIdUtil.conversationType(conversationId));

        if (targetId == null || sessionTypeEnum == null) {
            return null;
        }

        String onlineId = null;
        long timeTag = 0;
        long serverId = 0;
        V2NIMMessage anchorMessage = optionV2.getAnchorMessage();
        // instanceof is also false for a null anchor, which leaves onlineId null and both serverId
        // and timeTag at 0.
        if (anchorMessage instanceof MessageImpl) {
            MessageImpl anchorMessageImpl = (MessageImpl) anchorMessage;
            onlineId = anchorMessageImpl.getMessageClientId();
            serverId = anchorMessageImpl.getServerIdV1();
            timeTag = anchorMessage.getCreateTime();
        }

        GetMessageDirectionEnum msgQueryDirection;
        V2NIMMessageQueryDirection direction = optionV2.getDirection();
        // ASC maps to BACKWARD; DESC and null both map to FORWARD.
        if (direction == V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC) {
            msgQueryDirection = GetMessageDirectionEnum.BACKWARD;
        } else {
            msgQueryDirection = GetMessageDirectionEnum.FORWARD;
        }

        ArrayList<MsgTypeEnum> types = CollectionUtil.mapToArrayList(optionV2.getMessageTypes(),
                MessageHistoryLoader::toMsgType);

        long beginTime = optionV2.getBeginTime();
        // 如果不设置 beginTime，则以锚点消息时间作为 beginTime
        if (beginTime == 0 && msgQueryDirection == GetMessageDirectionEnum.BACKWARD) {
            // Example: an ASC request with beginTime 0 and an anchor created at 1700 gets
            // beginTime 1700. Without an anchor it stays 0, and loadMessageList then sends it to
            // remote.
            beginTime = Math.max(0, timeTag);
        }
        long endTime = optionV2.getEndTime();
        // 如果不设置 endTime，则以锚点消息时间作为 endTime
        if (endTime == 0 && msgQueryDirection != GetMessageDirectionEnum.BACKWARD) {
            // Mirrors the beginTime rule for descending queries: endTime 0 with an anchor at 1700
            // becomes 1700.
            endTime = Math.max(0, timeTag);
        }

        GetMessagesDynamicallyParam param =
                new GetMessagesDynamicallyParam(targetId, sessionTypeEnum, beginTime, endTime, serverId,
                        onlineId, optionV2.getLimit(), msgQueryDirection, types, optionV2.isStrictMode()).createStandardizedParam(
                        false);
        return new HistoryQuery(param, true);
    }

    /**
     * Maps by numeric value through MsgTypeEnum.typeOfValue; a null input gives null.
     */
    private static MsgTypeEnum toMsgType(V2NIMMessageType messageType) {
        if (messageType == null) {
            return null;
        }
        return MsgTypeEnum.typeOfValue(messageType.getValue());
    }

    /**
     * Elements that are not IMMessageImpl map to null through toV2Message.
     */
    private List<V2NIMMessage> toV2Messages(Collection<? extends IMMessage> src) {
        return CollectionUtil.mapToList(src, true, MessageHistoryLoader::toV2Message);
    }

    private static V2NIMMessage toV2Message(IMMessage message) {
        if (!(message instanceof IMMessageImpl)) {
            return null;
        }
        IMMessageImpl messageImpl = (IMMessageImpl) message;
        return ConversationTypeConverter.toV2Message(messageImpl);
    }
}
