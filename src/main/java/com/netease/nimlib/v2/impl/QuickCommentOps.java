/*
 * Submits quick-comment requests, built either from a message or from a message reference, and a
 * request carrying a list of messages. Each method checks its arguments, attaches the caller's
 * RequestContext to the request, marks it as V2 and submits it to BizScheduler. In both
 * quick-comment methods the begin index must be positive; otherwise the context finishes with an
 * invalid-parameter error and nothing is sent.
 */
package com.netease.nimlib.v2.impl;

import static com.netease.nimlib.sdk.v2.V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.biz.BizScheduler;
import com.netease.nimlib.biz.request.BizRequest;
import com.netease.nimlib.biz.request.message.MessageListRequest;
import com.netease.nimlib.biz.request.message.MessageReferRequest;
import com.netease.nimlib.biz.request.message.MessageSendRequest;
import com.netease.nimlib.dispatch.RequestContext;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageQuickCommentPushConfig;
import com.netease.nimlib.v2.impl.base.MessageBase;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.impl.model.MessageKeyProvider;
import com.netease.nimlib.v2.validation.MessageArgChecker;

import java.util.List;

public class QuickCommentOps {

    public static void addQuickComment(RequestContext ctx, V2NIMMessage message, long begin, String clientAntiSpam, V2NIMMessageQuickCommentPushConfig pushConfig) {
        if (!MessageArgChecker.checkMessage(ctx, message, true)) {
            return;
        }
        // Zero and negative values are rejected: 0 fails here and 1 passes.
        if (begin <= 0) {
            ctx.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "index invalid: " + begin).finish();
            return;
        }

        BizRequest request;
        // Push settings come from the config only when it is non-null and push is enabled. A null
        // config or disabled push sends push and badge as false and the title, content and payload
        // as null.
        if (pushConfig != null && pushConfig.getPushEnabled()) {
            request = new MessageSendRequest((MessageImpl) message, begin, clientAntiSpam, pushConfig.getPushEnabled(),
                    pushConfig.getNeedBadge(), pushConfig.getPushTitle(), pushConfig.getPushContent(), pushConfig.getPushPayload(), AccountHelper.getAccount());
        } else {
            // Push disabled: no badge, title, content or payload
            request = new MessageSendRequest((MessageBase) (MessageImpl) message, begin, clientAntiSpam, false, false, (String) null,
                    (String) null, (String) null, AccountHelper.getAccount());
        }
        request.setRequestContext(ctx);
        request.setV2(true);
        BizScheduler.getInstance().submit(request);
    }

    public static void addQuickCommentByRefer(RequestContext ctx, V2NIMMessageRefer refer, long begin, String clientAntiSpam) {
        if (!MessageArgChecker.checkRefer(ctx, refer, true, false)) {
            return;
        }
        if (begin <= 0) {
            ctx.setResult(V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), "index invalid: " + begin).finish();
            return;
        }

        // The refer is cast to MessageKeyProvider; a refer of any other type throws
        // ClassCastException.
        BizRequest request = new MessageReferRequest(begin, clientAntiSpam, AccountHelper.getAccount(), (MessageKeyProvider) refer);
        request.setRequestContext(ctx);
        request.setV2(true);
        BizScheduler.getInstance().submit(request);
    }

    public static void submitMessages(RequestContext ctx, List<V2NIMMessage> messages) {
        if (!MessageArgChecker.checkMessages(ctx, messages, true)) {
            return;
        }

        // Each element is cast to MessageImpl to build the MessageBase list the request takes; a
        // message of another implementation throws ClassCastException.
        List<MessageBase> multiReverse = CollectionUtil.transform(messages, new CollectionUtil.CollectionTransformer<V2NIMMessage, MessageBase>() {
            @Override
            public MessageBase transform(V2NIMMessage message) {
                return (MessageImpl) message;
            }
        });

        BizRequest request = new MessageListRequest(multiReverse);
        request.setRequestContext(ctx);
        request.setV2(true);
        BizScheduler.getInstance().submit(request);
    }
}
