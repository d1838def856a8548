/*
 * Builds server requests for message receipts, message actions, message-refer actions and
 * conversation actions, and gives each one to BizScheduler. Each public method first runs a
 * MessageArgChecker check that receives the RequestContext, and returns early when the check
 * fails. It then copies the identifying fields of the message, refer or conversation into the
 * request, attaches ctx, and sets setFromV2(true) before sending. The class keeps no state apart
 * from its singleton instance.
 */
package com.netease.nimlib.v2.impl;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.biz.request.message.SendConversationActionRequest;
import com.netease.nimlib.biz.request.message.SendMessageReceiptRequest;
import com.netease.nimlib.biz.request.message.SendMessageReferRequest;
import com.netease.nimlib.biz.request.BizRequest;
import com.netease.nimlib.biz.BizScheduler;
import com.netease.nimlib.invocation.RequestContext;
import com.netease.nimlib.session.MessageKeyFactory;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.v2.impl.base.ConversationTypeConverter;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.impl.model.MessageKeyProvider;
import com.netease.nimlib.v2.check.MessageArgChecker;

/**
 * Stateless singleton; every call carries everything it needs in its arguments.
 */
public class MessageRequestSender {

    private static volatile MessageRequestSender instance;


    private MessageRequestSender() {
    }

    /**
     * Double-checked locking on the volatile field, so at most one instance is created even under
     * concurrent first calls.
     */
    public static MessageRequestSender getInstance() {
        if (instance == null) {
            synchronized (MessageRequestSender.class) {
                if (instance == null) {
                    instance = new MessageRequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * The receiver id is not read straight from the message. It comes from
     * MessageKeyFactory.resolveReceiverId, given the message and the logged-in account from
     * AccountHelper.
     */
    public void sendMessageReceipt(RequestContext ctx, V2NIMMessage message, String clientAntiSpam) {
        if (!MessageArgChecker.checkMessage(ctx, message, true)) {
            return;
        }
        // Safe only after checkMessage passes; any other V2NIMMessage implementation would throw
        // ClassCastException here.
        MessageImpl messageImpl = (MessageImpl) message;
        BizRequest request = new SendMessageReceiptRequest(messageImpl.getConversationTypeV1(),
                messageImpl.getSenderId(), MessageKeyFactory.resolveReceiverId(messageImpl, AccountHelper.getAccount()),
                messageImpl.getCreateTime(), messageImpl.getServerIdV1(), messageImpl.getMessageClientId(),
                clientAntiSpam);
        request.setRequestContext(ctx);
        request.setFromV2(true);
        BizScheduler.getInstance().send(request);
    }

    public void sendMessageAction(RequestContext ctx, V2NIMMessage message, String clientAntiSpam) {
        if (!MessageArgChecker.checkMessage(ctx, message, true)) {
            return;
        }
        MessageImpl messageImpl = (MessageImpl) message;
        // Takes the same fields as the receipt request but builds a SendMessageRequest instead.
        BizRequest request = new com.netease.nimlib.biz.request.message.SendMessageRequest(messageImpl.getConversationTypeV1(),
                messageImpl.getSenderId(), MessageKeyFactory.resolveReceiverId(messageImpl, AccountHelper.getAccount()),
                messageImpl.getCreateTime(), messageImpl.getServerIdV1(), messageImpl.getMessageClientId(),
                clientAntiSpam);
        request.setRequestContext(ctx);
        request.setFromV2(true);
        BizScheduler.getInstance().send(request);
    }

    public void sendMessageReferAction(RequestContext ctx, V2NIMMessageRefer refer, String clientAntiSpam) {
        if (!MessageArgChecker.checkMessageRefer(ctx, refer, true, false)) {
            return;
        }
        // Unlike the message paths, the receiver id is read directly from the refer, and the
        // server id comes from serverIdAsLong.
        MessageKeyProvider provider = (MessageKeyProvider) refer;
        BizRequest request = new SendMessageReferRequest(provider.getConversationTypeV1(), provider.getSenderId(),
                provider.getReceiverId(), provider.getCreateTime(), provider.serverIdAsLong(), provider.getMessageClientId(),
                clientAntiSpam);
        request.setRequestContext(ctx);
        request.setFromV2(true);
        BizScheduler.getInstance().send(request);
    }

    /**
     * Only the conversation id is needed: the target id and session type are both parsed from it
     * before the request is built.
     */
    public void sendConversationAction(RequestContext ctx, String conversationId) {
        if (!MessageArgChecker.checkConversationId(ctx, conversationId)) {
            return;
        }
        String targetId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        SessionTypeEnum session = ConversationTypeConverter.toSessionType(
                V2NIMConversationIdUtil.conversationType(conversationId));
        BizRequest request = new SendConversationActionRequest(targetId, session, 0);
        request.setRequestContext(ctx);
        request.setFromV2(true);
        BizScheduler.getInstance().send(request);
    }
}
