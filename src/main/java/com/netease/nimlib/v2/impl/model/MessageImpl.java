/*
 * Concrete message model that serves the V2 message interface and the older MessageBase view from
 * one object. Inherited MessageState holds session id, direction, status and attachment status;
 * the fields here hold identity, content, configs and thread links. V1-style getters convert on
 * each call: conversation type through ConversationTypeConverter, message type through
 * MsgTypeEnum.typeOfValue. Config getters build a default when unset, so callers can chain calls
 * on them. Sending and upload states are computed on each call from status fields, the attachment
 * and SendingStateResolver.
 */
package com.netease.nimlib.v2.impl.model;

import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState.V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_FAILED;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState.V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_SUCCEEDED;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState.V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState.V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UPLOADING;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SENDING;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED;
import static com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_UNKNOWN;

import android.text.TextUtils;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.log.core.logger.DebugLog;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageAntispamConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRobotConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRouteConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.session.MessageKeyFactory;
import com.netease.nimlib.session.TimeConsumingStatistics;
import com.netease.nimlib.v2.core.SendingStateResolver;
import com.netease.nimlib.v2.impl.base.ConversationTypeConverter;
import com.netease.nimlib.v2.impl.base.MessageBase;
import com.netease.nimlib.v2.impl.base.MessageState;
import com.netease.nimlib.v2.impl.model.attachment.UploadAttachment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable comes in through MessageState, and deepCopy depends on that.
 */
public class MessageImpl extends MessageState implements V2NIMMessage, MessageBase, MessageKeyProvider {

    private V2NIMConversationType conversationType;

    /**
     * Starts at -1 and stays there unless setMessageId is called; getMessageId returns it
     * unchanged.
     */
    private long messageId = -1;
    private String messageClientId;
    /**
     * When this is zero, getMessageServerId returns an empty string; getServerIdNumber and
     * getServerIdV1 always return the raw value.
     */
    private long serverId;

    private long createTime;
    private String senderId;
    private String receiverId;
    private V2NIMMessageType messageType;
    private int subType;
    private String text;
    private V2NIMMessageAttachment attachment;
    /**
     * Separate from MessageState's serverExtension: setServerExtension and getServerExtension use
     * this field, while getExtension reads the inherited one.
     */
    private String serverExtension2;
    private String localExtension;
    private String callbackExtension;
    /**
     * Config fields may stay null. The message, push, route and antispam getters then return a
     * builder default, while robotConfig is returned as it is.
     */
    private V2NIMMessageConfig messageConfig;
    private V2NIMMessagePushConfig pushConfig;
    private V2NIMMessageRouteConfig routeConfig;
    private V2NIMMessageAntispamConfig antispamConfig;
    private V2NIMMessageRobotConfig robotConfig;
    private V2NIMMessageRefer threadRoot;
    private V2NIMMessageRefer threadReply;

    private TimeConsumingStatistics timeConsumingStatistics;

    public MessageImpl() {

    }

    public void setConversationType(V2NIMConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageClientId(String messageClientId) {
        this.messageClientId = messageClientId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setMessageType(V2NIMMessageType messageType) {
        this.messageType = messageType;
    }

    public void setThreadReply(V2NIMMessageRefer threadReply) {
        this.threadReply = threadReply;
    }

    /**
     * Plain field write; the V1 setServerId routes here.
     */
    public void setServerIdRaw(long serverId) {
        this.serverId = serverId;
    }

    public void setMessageConfig(V2NIMMessageConfig messageConfig) {
        this.messageConfig = messageConfig;
    }

    public void setPushConfig(V2NIMMessagePushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    public void setRouteConfig(V2NIMMessageRouteConfig routeConfig) {
        this.routeConfig = routeConfig;
    }

    public void setAntispamConfig(V2NIMMessageAntispamConfig antispamConfig) {
        this.antispamConfig = antispamConfig;
    }

    public void setRobotConfig(V2NIMMessageRobotConfig robotConfig) {
        this.robotConfig = robotConfig;
    }

    public void setThreadRoot(V2NIMMessageRefer threadRoot) {
        this.threadRoot = threadRoot;
    }

    @Override
    public V2NIMMessageAntispamConfig getAntispamConfig() {
        // While the field is unset, each call builds a new default, so changes made to the
        // returned object are not kept on the message.
        return antispamConfig == null ? V2NIMMessageAntispamConfig.V2NIMMessageAntispamConfigBuilder.builder().build() : antispamConfig;
    }

    @Override
    public String getAttachmentText() {
        // Returns the attachment's raw text, or an empty string rather than null when there is no
        // attachment.
        if (getAttachment() != null) {
            return getAttachment().getRaw();
        }
        return "";
    }

    @Override
    public V2NIMMessageAttachmentUploadState getAttachmentUploadState() {
        // Incoming messages always report UNKNOWN, whatever the attachment holds.
        if (getDirect() == MsgDirectionEnum.In) {
            return V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN;
        }
        // An UploadAttachment with a non-null state other than UNKNOWN takes precedence. Otherwise
        // the inherited attach status is mapped.
        if (getAttachment() instanceof UploadAttachment &&
                ((UploadAttachment) getAttachment()).getUploadState() != null &&
                ((UploadAttachment) getAttachment()).getUploadState() != V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN) {
            return ((UploadAttachment) getAttachment()).getUploadState();
        } else {
            if (getAttachStatus() != null) {
                // fail and cancel both map to FAILED, transferred to SUCCEEDED and transferring to
                // UPLOADING. def, which getAttachStatus returns when nothing was set, matches no
                // case and falls through to UNKNOWN, as does any other value.
                switch (getAttachStatus()) {
                    case fail:
                    case cancel:
                        return V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_FAILED;
                    case transferred:
                        return V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_SUCCEEDED;
                    case transferring:
                        return V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UPLOADING;
                }
            } else {
                return V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN;
            }
        }
        return V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN;
    }

    @Override
    public String getEnv() {
        // getRouteConfig substitutes a default config when none is set, so the environment then
        // comes from that default.
        return getRouteConfig() == null ? null : getRouteConfig().getRouteEnvironment();
    }

    @Override
    public V2NIMMessageConfig getMessageConfig() {
        return messageConfig == null ? V2NIMMessageConfig.V2NIMMessageConfigBuilder.builder().build() : messageConfig;
    }

    @Override
    public String getMessageServerId() {
        // Example: serverId 0 gives "" and 123456 gives "123456".
        return serverId == 0 ? "" : String.valueOf(serverId);
    }

    @Override
    public V2NIMMessagePushConfig getPushConfig() {
        return pushConfig == null ? V2NIMMessagePushConfig.V2NIMMessagePushConfigBuilder.builder().build() : pushConfig;
    }

    @Override
    public String getPushContent(String pusher) {
        if (getPushConfig() == null) {
            return "";
        }
        // Null or empty push content yields "" whatever the conversation type.
        String pushContent = getPushConfig().getPushContent();
        if (TextUtils.isEmpty(pushContent)) {
            return "";
        }
        // Only team, super team and QChat conversations get a sender prefix, and only when the
        // push config enables nicks. For example, pusher "P" and content "hi" give "P: hi". Other
        // types return the content unchanged.
        if (getConversationTypeV1() == SessionTypeEnum.Team || getConversationTypeV1() == SessionTypeEnum.SUPER_TEAM || getConversationTypeV1() == SessionTypeEnum.QChat) {
            if (getPushConfig().isPushNickEnabled()) {
                pushContent = pusher + ": " + pushContent;
            }
        }
        return pushContent;
    }

    @Override
    public V2NIMMessageRouteConfig getRouteConfig() {
        return routeConfig == null ? V2NIMMessageRouteConfig.V2NIMMessageRouteConfigBuilder.builder().build() : routeConfig;
    }

    @Override
    public V2NIMMessageSendingState getSendingState() {
        V2NIMMessageSendingState sendingState;

        MsgStatusEnum v1Status = getStatus();
        // A V1 success status returns SUCCEEDED here without consulting the resolver.
        if (v1Status == MsgStatusEnum.success) {
            return V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED;
        }

        try {
            // For every status other than success, the resolver result, looked up by client id,
            // takes precedence. Only when it returns null is the V1 status mapped: sending to
            // SENDING, fail to FAILED, anything else to UNKNOWN.
            sendingState = SendingStateResolver.querySendingState(getMessageClientId());
            if (sendingState == null) {
                if (v1Status == MsgStatusEnum.sending) {
                    sendingState = V2NIM_MESSAGE_SENDING_STATE_SENDING;
                } else {
                    if (v1Status == MsgStatusEnum.fail) {
                        sendingState = V2NIM_MESSAGE_SENDING_STATE_FAILED;
                    } else {
                        sendingState = V2NIM_MESSAGE_SENDING_STATE_UNKNOWN;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or mapping is logged and reported as UNKNOWN rather
            // than passed to the caller.
            DebugLog.log("V2NIMMessageImpl", "getSendingState Exception: " + e, e);
            sendingState = V2NIM_MESSAGE_SENDING_STATE_UNKNOWN;
        }
        return sendingState;
    }

    @Override
    public MessageKey toMessageKey() {
        // Uses the stored receiver id directly, whereas getMessageKey first resolves the receiver
        // against the current account.
        return new MessageKey(getConversationTypeV1(), getSenderId(), getReceiverId(), getCreateTime(), serverId, getMessageClientId());
    }

    /**
     * Writes this object through Java serialization and reads it back to get an independent copy.
     * Every field it reaches, attachment and configs included, must be serializable. On any
     * exception the error is logged and null is returned, so callers must check the result.
     */
    public MessageImpl deepCopy() {
        MessageImpl messageImpl = null;
        try {
            // 将对象写到流里
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            // 从流里读回来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            messageImpl = (MessageImpl) oi.readObject();
        } catch (Exception e) {
            DebugLog.log("V2NIMMessageImpl", "deep clone error, e=" + e.getMessage(), e);
        }
        return messageImpl;
    }

    @Override
    public String toString() {
        // Calls getSendingState, so building this string can query SendingStateResolver.
        return "V2NIMMessageImpl{" +
                "getMessageClientId='" + getMessageClientId() + '\'' +
                ", sessionId='" + getSessionId() + '\'' +
                ", serverId=" + serverId +
                ", createTime=" + createTime +
                ", senderId='" + senderId + '\'' +
                ", conversationType=" + conversationType +
                ", receiverId='" + receiverId + '\'' +
                ", type=" + messageType +
                ", subType=" + subType +
                ", body='" + text + '\'' +
                ", attachment=" + attachment +
                ", serverExtension='" + serverExtension2 + '\'' +
                ", localExtension='" + localExtension + '\'' +
                ", callbackExtension='" + callbackExtension + '\'' +
                ", messageConfig=" + messageConfig +
                ", pushConfig=" + pushConfig +
                ", routeConfig=" + routeConfig +
                ", antispamConfig=" + antispamConfig +
                ", robotConfig=" + robotConfig +
                ", threadRoot=" + threadRoot +
                ", threadReply=" + threadReply +
                ", messageId=" + messageId +
                ", timeConsumingStatistics=" + timeConsumingStatistics +
                ", getSendingState()=" + getSendingState() +
                '}';
    }

    public String getExtension() {
        // Returns the inherited MessageState extension, not serverExtension2.
        return getServerExtension2();
    }

    @Override
    public long getServerIdNumber() {
        return serverId;
    }

    @Override
    public V2NIMMessageAttachment getAttachment() {
        return attachment;
    }

    @Override
    public String getCallbackExtension() {
        return callbackExtension;
    }

    @Override
    public String getConversationId() {
        // Combines the inherited session id with the V2 conversation type through
        // V2NIMConversationIdUtil.
        return V2NIMConversationIdUtil.conversationId(getSessionId(), getConversationType());
    }

    @Override
    public V2NIMConversationType getConversationType() {
        return conversationType;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getLocalExtension() {
        return localExtension;
    }

    @Override
    public String getMessageClientId() {
        return messageClientId;
    }

    @Override
    public long getMessageId() {
        return messageId;
    }

    @Override
    public V2NIMMessageType getMessageType() {
        return messageType;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    @Override
    public V2NIMMessageRobotConfig getRobotConfig() {
        return robotConfig;
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    @Override
    public String getServerExtension() {
        return serverExtension2;
    }

    @Override
    public String getServerIdString() {
        return getMessageServerId();
    }

    @Override
    public int getSubType() {
        return subType;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public V2NIMMessageRefer getThreadReply() {
        return threadReply;
    }

    @Override
    public V2NIMMessageRefer getThreadRoot() {
        return threadRoot;
    }

    @Override
    public boolean isForcePush() {
        // getPushConfig never returns null, so an unset config yields the default builder's
        // force-push flag.
        return getPushConfig().isForcePush();
    }

    @Override
    public boolean isPushNickEnable() {
        return getPushConfig() == null || getPushConfig().isPushNickEnabled();
    }

    @Override
    public boolean isSelf() {
        // True when the sender equals the account from AccountHelper; TextUtils.equals also counts
        // two nulls as equal.
        return TextUtils.equals(getSenderId(), AccountHelper.getAccount());
    }

    @Override
    public boolean needMsgAck() {
        // Takes the read-receipt setting from the message config, or from a default config when
        // none is set.
        return getMessageConfig().isReadReceiptEnabled();
    }

    @Override
    public void setAttachment(V2NIMMessageAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void setCallbackExtension(String callbackExt) {
        this.callbackExtension = callbackExt;
    }

    @Override
    public void setLocalExtension(String localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public void setServerExtension(String serverExtension) {
        this.serverExtension2 = serverExtension;
    }

    @Override
    public void setServerId(long serverId) {
        // The V1 setter writes the same field as setServerIdRaw.
        this.setServerIdRaw(serverId);
    }

    @Override
    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setTime(long time) {
        // The V1 setter writes createTime, so setTime and setCreateTime are interchangeable.
        this.setCreateTime(time);
    }

    @Override
    public boolean isEnableUnreadCount() {
        // Takes the unread flag from the message config, not from MessageState's
        // enableUnreadCount.
        return getMessageConfig().isUnreadEnabled();
    }

    @Override
    public boolean isPushEnabled() {
        return getPushConfig().isPushEnabled();
    }

    @Override
    public SessionTypeEnum getConversationTypeV1() {
        // Only the V2 conversation type is stored; this converts it on each call.
        return ConversationTypeConverter.toSessionType(getConversationType());
    }

    @Override
    public long getServerIdV1() {
        return serverId;
    }

    @Override
    public MsgTypeEnum getMessageTypeV1() {
        // Maps by the numeric value of the V2 type, so messageType must be set before this is
        // called.
        return MsgTypeEnum.typeOfValue(getMessageType().getValue());
    }

    @Override
    public String getLocalExtensionStr() {
        return getLocalExtension();
    }

    @Override
    public MessageKey getMessageKey() {
        // Resolves the receiver through MessageKeyFactory with the current account; the other key
        // fields match toMessageKey.
        return new MessageKey(getConversationTypeV1(), getSenderId(), MessageKeyFactory.resolveReceiverId(this, AccountHelper.getAccount()), getCreateTime(), serverId, getMessageClientId());
    }

    @Override
    public TimeConsumingStatistics getTimeConsumingStatistics() {
        return timeConsumingStatistics;
    }

    @Override
    public void setTimeConsumingStatistics(TimeConsumingStatistics time) {
        this.timeConsumingStatistics = time;
    }
}
