/*
 * Describes a message as callers see it: text, attachment and its upload state, sending state, the
 * message, push, antispam, robot and route configs, extensions, sender, receiver and conversation.
 * It extends V2NIMMessageRefer and Serializable. Only attachment, local extension, server
 * extension, subtype and text have setters, so every other field is read-only through this
 * interface.
 */
package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageAntispamConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRobotConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRouteConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.io.Serializable;

public interface V2NIMMessage extends V2NIMMessageRefer, Serializable {

    String getCallbackExtension();

    String getLocalExtension();

    V2NIMMessageAntispamConfig getAntispamConfig();

    V2NIMMessageAttachment getAttachment();

    V2NIMMessageAttachmentUploadState getAttachmentUploadState();

    V2NIMMessageConfig getMessageConfig();

    V2NIMMessagePushConfig getPushConfig();

    V2NIMMessageRobotConfig getRobotConfig();

    V2NIMMessageRouteConfig getRouteConfig();

    V2NIMMessageSendingState getSendingState();

    String getServerExtension();

    int getSubType();

    String getText();

    boolean isSelf();

    void setAttachment(V2NIMMessageAttachment attachment);

    void setLocalExtension(String localExtension);

    void setServerExtension(String serverExtension);

    void setSubType(int subType);

    void setText(String text);

    V2NIMMessageType getMessageType();

    /**
     * Create time, client id and server id are redeclared from V2NIMMessageRefer; the overrides
     * only restate them here.
     */
    @Override
    long getCreateTime();

    @Override
    String getMessageClientId();

    @Override
    String getMessageServerId();

    String getConversationId();

    String getSenderId();

    String getReceiverId();

    V2NIMConversationType getConversationType();

    /**
     * Thread root and reply come back as V2NIMMessageRefer references, not as full V2NIMMessage
     * objects.
     */
    V2NIMMessageRefer getThreadRoot();

    V2NIMMessageRefer getThreadReply();
}
