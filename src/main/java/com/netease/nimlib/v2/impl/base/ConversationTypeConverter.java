/*
 * Converts message, notification, attachment and conversation-type data between the older IM model
 * (IMMessageImpl, SessionTypeEnum, CustomMessageConfig and their option objects) and the V2 model
 * (MessageImpl, the V2NIM config builders and attachment types), in both directions. The two main
 * paths are toMessageImpl and toIMMessageImpl, and both call the smaller converters here for
 * configs, thread links, robot info and conversation type. Attachments pass through a JSON string:
 * the to...AttachmentString methods write short keys such as "path", "size", "w" and "dur", and
 * parseAttachment reads the same keys back for each message type. There are no fields, so calls
 * share no state; the only outside reads are the logged-in account and SDK options through
 * AccountHelper and SdkManager. JSON errors in the attachment methods are logged through DebugLog,
 * not thrown.
 */
package com.netease.nimlib.v2.impl.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.SdkManager;
import com.netease.nimlib.log.core.wrapper.DebugLog;
import com.netease.nimlib.tools.JsonUtils;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.MessageRobotInfo;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.QuickCommentOption;
import com.netease.nimlib.sdk.msg.model.QuickCommentOptionWrapper;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.message.V2NIMTeamMessageReadReceipt;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageFileAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageLocationAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageNotificationAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageVideoAttachment;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageAntispamConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRobotConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRouteConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageNotificationType;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageRevokeType;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.notification.V2NIMBroadcastNotification;
import com.netease.nimlib.sdk.v2.notification.V2NIMCustomNotification;
import com.netease.nimlib.sdk.v2.notification.config.V2NIMNotificationAntispamConfig;
import com.netease.nimlib.sdk.v2.notification.config.V2NIMNotificationConfig;
import com.netease.nimlib.sdk.v2.notification.config.V2NIMNotificationPushConfig;
import com.netease.nimlib.sdk.v2.notification.config.V2NIMNotificationRouteConfig;
import com.netease.nimlib.sdk.v2.storage.V2NIMStorageSceneConfig;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamAgreeMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamChatBannedMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamInviteMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamJoinMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamUpdateExtensionMode;
import com.netease.nimlib.sdk.v2.team.enums.V2NIMTeamUpdateInfoMode;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.MessageKeyFactory;
import com.netease.nimlib.session.SessionMessageDao;
import com.netease.nimlib.v2.impl.model.attachment.AudioAttachment;
import com.netease.nimlib.v2.impl.model.attachment.CallAttachment;
import com.netease.nimlib.v2.impl.model.attachment.ImageAttachment;
import com.netease.nimlib.v2.impl.model.attachment.LocationAttachment;
import com.netease.nimlib.v2.impl.model.attachment.NotificationAttachment;
import com.netease.nimlib.v2.impl.model.attachment.UnknownAttachment;
import com.netease.nimlib.v2.impl.model.attachment.UploadAttachment;
import com.netease.nimlib.v2.impl.model.attachment.VideoAttachment;
import com.netease.nimlib.v2.impl.model.MessageDeletedHelper;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.impl.model.MessageKeyProvider;
import com.netease.nimlib.v2.impl.model.MessageQuickCommentItem;
import com.netease.nimlib.v2.impl.model.TeamMsgReadReceiptImpl;
import com.netease.nimlib.v2.notification.BroadcastNotificationImpl;
import com.netease.nimlib.v2.notification.CustomNotificationImpl;
import com.netease.nimlib.v2.team.model.TeamInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so callers need no instance and each call is independent
 * of the others apart from the account and SDK settings it reads.
 */
public class ConversationTypeConverter {

    /**
     * Maps each of the five known RevokeType values to the V2 type with the same scope and
     * direction, for example P2P_ONE_WAY_DELETE_MSG becomes V2NIM_MESSAGE_REVOKE_TYPE_P2P_ONEWAY.
     * Any other value falls through to UNDEFINED. A null argument throws NullPointerException,
     * because Java throws it when a switch is given a null enum reference.
     */
    public static V2NIMMessageRevokeType toRevokeType(RevokeType revokeType) {
        V2NIMMessageRevokeType type;
        switch (revokeType) {
            case TEAM_DELETE_MSG:
                type = V2NIMMessageRevokeType.V2NIM_MESSAGE_REVOKE_TYPE_TEAM_BOTHWAY;
                break;
            case TEAM_ONE_WAY_DELETE_MSG:
                type = V2NIMMessageRevokeType.V2NIM_MESSAGE_REVOKE_TYPE_TEAM_ONEWAY;
                break;
            case P2P_DELETE_MSG:
                type = V2NIMMessageRevokeType.V2NIM_MESSAGE_REVOKE_TYPE_P2P_BOTHWAY;
                break;
            case P2P_ONE_WAY_DELETE_MSG:
                type = V2NIMMessageRevokeType.V2NIM_MESSAGE_REVOKE_TYPE_P2P_ONEWAY;
                break;
            case SUPER_TEAM_DELETE_MSG:
                type = V2NIMMessageRevokeType.V2NIM_MESSAGE_REVOKE_TYPE_SUPER_TEAM_BOTHWAY;
                break;
            default:
                type = V2NIMMessageRevokeType.V2NIM_MESSAGE_REVOKE_TYPE_UNDEFINED;
                break;
        }
        return type;
    }

    /**
     * Builds the older per-message switches from a V2 message so toIMMessageImpl can attach them.
     * The storage, sync and unread flags come from messageConfig and the push flags from
     * pushConfig, and both of these are read without a null check, so both must be set. Route is
     * the only optional part.
     */
    public static CustomMessageConfig toCustomMessageConfig(MessageImpl message) {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = message.getMessageConfig().isHistoryEnabled();
        config.enableRoaming = message.getMessageConfig().isRoamingEnabled();
        config.enableSelfSync = message.getMessageConfig().isOnlineSyncEnabled();
        config.enablePersist = message.getMessageConfig().isOfflineEnabled();
        config.enableUnreadCount = message.getMessageConfig().isUnreadEnabled();
        config.enablePush = message.getPushConfig().isPushEnabled();
        config.enablePushNick = message.getPushConfig().isPushNickEnabled();
        V2NIMMessageRouteConfig routeConfig = message.getRouteConfig();
        // With no route config, enableRoute is left at the default of a freshly built
        // CustomMessageConfig and is not forced either way.
        if (routeConfig != null) {
            config.enableRoute = message.getRouteConfig().isRouteEnabled();
        }
        return config;
    }

    /**
     * Copies the force-push flag, content and account list from pushConfig, which must be
     * non-null. It returns a new option even when force push is off, so toIMMessageImpl never
     * stores a null member push option.
     */
    public static MemberPushOption toMemberPushOption(MessageImpl message) {
        MemberPushOption memberPushOption = new MemberPushOption();
        memberPushOption.setForcePush(message.getPushConfig().isForcePush());
        memberPushOption.setForcePushContent(message.getPushConfig().getForcePushContent());
        memberPushOption.setForcePushList(message.getPushConfig().getForcePushAccountIds());
        return memberPushOption;
    }

    /**
     * Always returns a non-null option. When the message has no antispam config, the fields keep
     * the NIMAntiSpamOption defaults. Only the enable flag, custom message and business id go into
     * this object; the cheating and extension values are set on IMMessageImpl directly by
     * toIMMessageImpl.
     */
    public static NIMAntiSpamOption toAntiSpamOption(MessageImpl message) {
        NIMAntiSpamOption nimAntiSpamOption = new NIMAntiSpamOption();
        if (message.getAntispamConfig() != null) {
            nimAntiSpamOption.enable = message.getAntispamConfig().isAntispamEnabled();
            nimAntiSpamOption.content = message.getAntispamConfig().getAntispamCustomMessage();
            nimAntiSpamOption.antiSpamConfigId = message.getAntispamConfig().getAntispamBusinessId();
        }
        return nimAntiSpamOption;
    }

    /**
     * Returns null for a null message or for a message with no thread root, so a message outside a
     * thread gets a null thread option. Otherwise it copies sender, receiver, time, server id and
     * client id from both the reply and the root. Both are cast to MessageKeyProvider, and a reply
     * is read whenever a root exists.
     */
    private static MsgThreadOption toThreadOption(MessageImpl message) {
        if (message == null) {
            return null;
        }
        MessageKeyProvider rootMessage = (MessageKeyProvider) message.getThreadRoot();
        MsgThreadOption threadOption = null;
        if (rootMessage != null) {
            MessageKeyProvider replyMessage = (MessageKeyProvider) message.getThreadReply();
            threadOption = new MsgThreadOption();
            threadOption.setReplyMsgFromAccount(replyMessage.getSenderId());
            threadOption.setReplyMsgToAccount(replyMessage.getReceiverId());
            threadOption.setReplyMsgTime(replyMessage.getCreateTime());
            threadOption.setReplyMsgIdServer(replyMessage.getServerIdNumber());
            threadOption.setReplyMsgIdClient(replyMessage.getMessageClientId());
            threadOption.setThreadMsgFromAccount(rootMessage.getSenderId());
            threadOption.setThreadMsgToAccount(rootMessage.getReceiverId());
            threadOption.setThreadMsgTime(rootMessage.getCreateTime());
            threadOption.setThreadMsgIdServer(rootMessage.getServerIdNumber());
            threadOption.setThreadMsgIdClient(rootMessage.getMessageClientId());
        }
        return threadOption;
    }

    /**
     * Returns null for null input. Otherwise the builder gets the four robot fields one to one.
     * toIMMessageImpl does the reverse by passing function, topic, custom content and account, in
     * that order, to the MessageRobotInfo constructor.
     */
    public static V2NIMMessageRobotConfig toRobotConfig(MessageRobotInfo robotInfo) {
        if (robotInfo == null) {
            return null;
        }
        return V2NIMMessageRobotConfig.V2NIMMessageRobotConfigBuilder.builder()
                .withAccountId(robotInfo.getAccount())
                .withCustomContent(robotInfo.getCustomContent())
                .withFunction(robotInfo.getFunction())
                .withTopic(robotInfo.getTopic())
                .build();
    }

    /**
     * Serializes a plain file attachment with only the shared keys written by toAttachmentJson.
     * With isUploading true, the local "path" key is left out.
     */
    public static String toAttachmentString(V2NIMMessageFileAttachment attachment, boolean isUploading) {
        return toAttachmentJson(attachment, isUploading).toString();
    }

    /**
     * Builds a V2 MessageImpl from an older IMMessageImpl and returns null for null input. Each
     * sub-config (antispam, message, push, route) is put together in a builder from flags spread
     * across the old message and built once. The receiver id depends on the account that is logged
     * in, so converting the same stored message under another login can give a different receiver.
     */
    public static MessageImpl toMessageImpl(IMMessageImpl imMessage) {
        if (imMessage == null) {
            return null;
        }
        MessageImpl message = new MessageImpl();
        //antispamConfig
        V2NIMMessageAntispamConfig.V2NIMMessageAntispamConfigBuilder antispamConfigBuilder = V2NIMMessageAntispamConfig.V2NIMMessageAntispamConfigBuilder.builder();
        // Cheating and extension are copied every time. The three option-based fields are set only
        // when an antispam option exists; without one they stay at the builder defaults.
        antispamConfigBuilder.withAntispamCheating(imMessage.getYidunAntiCheating());
        antispamConfigBuilder.withAntispamExtension(imMessage.getYidunAntiSpamExt());
        if (imMessage.getNIMAntiSpamOption() != null) {
            antispamConfigBuilder.withAntispamBusinessId(imMessage.getNIMAntiSpamOption().antiSpamConfigId);
            antispamConfigBuilder.withAntispamCustomMessage(imMessage.getNIMAntiSpamOption().content);
            antispamConfigBuilder.withAntispamEnabled(imMessage.getNIMAntiSpamOption().enable);
        }
        message.setAntispamConfig(antispamConfigBuilder.build());
        // A null or empty attach string skips parsing, so the message keeps the default attachment
        // of a new MessageImpl. Otherwise the numeric old type is mapped to a V2 type, and
        // parseAttachment falls back to UnknownAttachment if that mapping yields null.
        if (!TextUtils.isEmpty(imMessage.getAttachStr())) {
            message.setAttachment(parseAttachment(V2NIMMessageType.typeOfValue(imMessage.getMsgType().getValue()), imMessage.getAttachStr()));
        }
        message.setAttachStatus(imMessage.getAttachStatus());
        message.setText(imMessage.getText());
        message.setCallbackExtension(imMessage.getCallbackExtension());
        message.setMessageClientId(imMessage.getMessageClientId());
        message.setCreateTime(imMessage.getTime());
        message.setDeleted(imMessage.isDeleted());
        message.setDirect(imMessage.getDirect());
        message.setVersion(imMessage.getFromClientType());
        message.setEnableUnreadCount(imMessage.hasSendAck());
        message.setInBlackList(imMessage.isInBlackList());
        message.setLocalExtension(imMessage.getLocalExtensionStr());
        message.setConversationType(toConversationType(imMessage.getSessionType()));
        //messageConfig
        V2NIMMessageConfig.V2NIMMessageConfigBuilder messageConfigBuilder = V2NIMMessageConfig.V2NIMMessageConfigBuilder.builder();
        // Sets the last-message-update flag twice, and the order matters. isSessionUpdate gives
        // the base value, and a non-null getLastMessageUpdateEnabled overrides it below. For
        // example, session update true with an explicit false ends as false.
        messageConfigBuilder.withLastMessageUpdateEnabled(imMessage.isSessionUpdate());
        messageConfigBuilder.withReadReceiptEnabled(imMessage.needMsgAck());
        // The five storage and sync flags exist only on the old CustomMessageConfig. With no
        // config they keep the builder defaults.
        if (imMessage.getConfig() != null) {
            messageConfigBuilder.withHistoryEnabled(imMessage.getConfig().enableHistory);
            messageConfigBuilder.withOfflineEnabled(imMessage.getConfig().enablePersist);
            messageConfigBuilder.withRoamingEnabled(imMessage.getConfig().enableRoaming);
            messageConfigBuilder.withUnreadEnabled(imMessage.getConfig().enableUnreadCount);
            messageConfigBuilder.withOnlineSyncEnabled(imMessage.getConfig().enableSelfSync);
        }
        // Boxed value: null means no explicit setting, so the value from isSessionUpdate is kept.
        if (imMessage.getLastMessageUpdateEnabled() != null) {
            messageConfigBuilder.withLastMessageUpdateEnabled(imMessage.getLastMessageUpdateEnabled());
        }
        message.setMessageConfig(messageConfigBuilder.build());
        message.setMessageId(imMessage.getMessageId());
        message.setServerExtension2(imMessage.getMsgFromNick());
        //pushConfig
        V2NIMMessagePushConfig.V2NIMMessagePushConfigBuilder pushConfigBuilder = V2NIMMessagePushConfig.V2NIMMessagePushConfigBuilder.builder();
        // Push enabled, content, payload and the force flag come from top-level getters. The
        // forced account list and forced content come from the member push option, and the nick
        // flag comes from the config, and each of these is set only when its holder exists.
        pushConfigBuilder.withPushEnabled(imMessage.isPushEnabled());
        pushConfigBuilder.withContent(imMessage.getPushContent());
        pushConfigBuilder.withPayload(imMessage.getPushPayloadStr());
        pushConfigBuilder.withForcePush(imMessage.isForcePushEnabled());
        if (imMessage.getMemberPushOption() != null) {
            pushConfigBuilder.withForcePushAccountIds(imMessage.getMemberPushOption().getForcePushList());
            pushConfigBuilder.withForcePushContent(imMessage.getMemberPushOption().getForcePushContent());
        }
        if (imMessage.getConfig() != null) {
            pushConfigBuilder.withPushNickEnabled(imMessage.getConfig().enablePushNick);
        }
        message.setPushConfig(pushConfigBuilder.build());
        message.setQuickCommentUpdateTime(imMessage.getQuickCommentUpdateTime());
        // The receiver is worked out from the message together with the current login account, as
        // toTargetId does for notifications, so for a P2P message it can differ from sessionId.
        message.setReceiverId(MessageKeyFactory.getReceiverId(imMessage, AccountHelper.getAccountId()));
        // The robot config is set only when robot info exists. Otherwise MessageImpl keeps its own
        // default, and toIMMessageImpl then skips robot info on the way back.
        if (imMessage.getRobotInfo() != null) {
            message.setRobotConfig(toRobotConfig(imMessage.getRobotInfo()));
        }
        //routeConfig
        V2NIMMessageRouteConfig.V2NIMMessageRouteConfigBuilder routeConfigBuilder = V2NIMMessageRouteConfig.V2NIMMessageRouteConfigBuilder.builder();
        // The route-enabled flag exists only on the old config. The environment is copied every
        // time, even when it is null.
        if (imMessage.getConfig() != null) {
            routeConfigBuilder.withRouteEnabled(imMessage.getConfig().enableRoute);
        }
        routeConfigBuilder.withRouteEnvironment(imMessage.getEnv());
        message.setRouteConfig(routeConfigBuilder.build());
        message.setSenderId(imMessage.getFromAccount());
        message.setServerExtension(imMessage.getRemoteExtensionStr());
        message.setServerIdRaw(imMessage.getServerId());
        message.setSessionId(imMessage.getSessionId());
        message.setStatus(imMessage.getStatus());
        message.setSubType(imMessage.getSubtype());
        // threadOption
        if (!imMessage.isThread()) {
            message.setThreadReply(new MessageDeletedHelper(imMessage.getThreadOption().getReplyMsgFromAccount(),
                    imMessage.getThreadOption().getReplyMsgToAccount(),
                    imMessage.getThreadOption().getReplyMsgIdClient(),
                    imMessage.getThreadOption().getReplyMsgIdServer(),
                    toConversationType(imMessage.getSessionType()),
                    imMessage.getSessionId(),
                    imMessage.getThreadOption().getReplyMsgTime())
            );
            message.setThreadRoot(new MessageDeletedHelper(imMessage.getThreadOption().getThreadMsgFromAccount(),
                    imMessage.getThreadOption().getThreadMsgToAccount(),
                    imMessage.getThreadOption().getThreadMsgIdClient(),
                    imMessage.getThreadOption().getThreadMsgIdServer(),
                    toConversationType(imMessage.getSessionType()),
                    imMessage.getSessionId(),
                    imMessage.getThreadOption().getThreadMsgTime())
            );
        }
        message.setTimeConsumingStatistics(imMessage.getTimeConsumingStatistics());
        // The V2 type comes from the numeric value of the old type, the same lookup used for
        // attachment parsing above.
        message.setMessageType(V2NIMMessageType.typeOfValue(imMessage.getMsgType().getValue()));
        message.setMessageId(imMessage.getMessageId());
        return message;
    }

    /**
     * Builds an older IMMessageImpl from a V2 message and returns null for null input. pushConfig,
     * messageConfig and antispamConfig are all read without null checks, so all three must be set.
     * Status and attach status are not copied: status is set from a blacklist rule, and attach
     * status is reset to def.
     */
    public static IMMessageImpl toIMMessageImpl(MessageImpl message) {
        if (message == null) {
            return null;
        }
        IMMessageImpl imMessageImpl = new IMMessageImpl();
        // The V2 client id becomes the old uuid, and toMessageImpl reads it back through
        // getMessageClientId.
        imMessageImpl.setUuid(message.getMessageClientId());
        imMessageImpl.setServerId(message.getServerIdV1());
        imMessageImpl.setFromAccount(message.getSenderId());
        imMessageImpl.setSessionId(message.getSessionId());
        imMessageImpl.setTime(message.getCreateTime());
        imMessageImpl.setSessionType(message.getConversationTypeV1());
        imMessageImpl.setMsgType(message.getMessageTypeV1().getValue());
        imMessageImpl.setContent(message.getText());
        imMessageImpl.setAttachStr(message.getAttachmentText());
        imMessageImpl.setRemoteExtensionStr(message.getServerExtension());
        imMessageImpl.setPushContent(message.getPushConfig().getPushContent());
        imMessageImpl.setPushPayloadStr(message.getPushConfig().getPushPayload());
        imMessageImpl.setFromClientType(message.getVersion());
        imMessageImpl.setInBlackList(message.isInBlackList());
        imMessageImpl.setSessionUpdate(message.getMessageConfig().isLastMessageUpdateEnabled());
        imMessageImpl.setMsgAck(message.needMsgAck());
        imMessageImpl.setMsgFromNick(message.getServerExtension2());
        // Each helper returns a new object built from the V2 configs. The thread option may be
        // null, and the other three never are.
        imMessageImpl.setConfig(toCustomMessageConfig(message));
        imMessageImpl.setMemberPushOption(toMemberPushOption(message));
        imMessageImpl.setNIMAntiSpamOption(toAntiSpamOption(message));
        imMessageImpl.setThreadOption(toThreadOption(message));
        imMessageImpl.setDeleted(message.isDeleted());
        imMessageImpl.setCallbackExtension(message.getCallbackExtension());
        imMessageImpl.setSubtype(message.getSubType());
        imMessageImpl.setEnv(message.getEnv());
        // This config is used without a null check. The cheating and extension values live here
        // rather than in the NIMAntiSpamOption built above.
        V2NIMMessageAntispamConfig antispamConfig = message.getAntispamConfig();
        imMessageImpl.setYidunAntiCheating(antispamConfig.getAntispamCheating());
        imMessageImpl.setYidunAntiSpamExt(antispamConfig.getAntispamExtension());
        imMessageImpl.setTimeConsumingStatistics(message.getTimeConsumingStatistics());
        V2NIMMessageRobotConfig robotConfig = message.getRobotConfig();
        // Robot info is rebuilt only when the V2 message has a robot config, so the old message
        // keeps no robot info otherwise.
        if (robotConfig != null) {
            MessageRobotInfo robotInfo = new MessageRobotInfo(
                    robotConfig.getFunction(),
                    robotConfig.getTopic(),
                    robotConfig.getCustomContent(),
                    robotConfig.getAccountId()
            );
            imMessageImpl.setRobotInfo(robotInfo);
        }
        // Status starts as success. It becomes fail only when the SDK option
        // fixMsgStatusByBlackList is on and the message is in the blacklist. With the option off,
        // a blacklisted message still reads as success.
        MsgStatusEnum status = MsgStatusEnum.success;
        if (SdkManager.getOptions().fixMsgStatusByBlackList && message.isInBlackList()) {
            status = MsgStatusEnum.fail;
        }

        imMessageImpl.setStatus(status);
        // Attach status is always reset to def, whatever upload state the V2 attachment held; that
        // state travels inside the attach string instead.
        imMessageImpl.setAttachStatus(AttachStatusEnum.def);
        imMessageImpl.setDirect(message.getDirect());
        return imMessageImpl;

    }

    /**
     * Writes the keys shared by all file-based attachments into a new JSON object, which the typed
     * serializers then extend. Empty or null strings are left out, size is always written (0
     * included), and force_upload is always true. The attachment must be non-null. Any Throwable
     * is logged, and the partly filled object is returned, not null.
     */
    public static JSONObject toAttachmentJson(V2NIMMessageFileAttachment attachment, boolean isUploading) {
        JSONObject json = new JSONObject();
        try {
            // A local path is written only when not uploading, so JSON built during an upload
            // carries no "path" key and parseAttachment later reads a null path.
            if (!isUploading && !TextUtils.isEmpty(attachment.getPath())) {
                json.put("path", attachment.getPath());
            }
            if (!TextUtils.isEmpty(attachment.getName())) {
                json.put("name", attachment.getName());
            }
            json.put("size", attachment.getSize());
            if (!TextUtils.isEmpty(attachment.getMd5())) {
                json.put("md5", attachment.getMd5());
            }
            if (!TextUtils.isEmpty(attachment.getUrl())) {
                json.put("url", attachment.getUrl());
            }
            if (!TextUtils.isEmpty(attachment.getExt())) {
                json.put("ext", attachment.getExt());
            }
            // The scene is stored under "sen". If the SDK config's NOS token scene map has an
            // expiry for this scene name, it is added as "expire"; an unknown scene gets no expire
            // key.
            if (!TextUtils.isEmpty(attachment.getSceneName())) {
                json.put("sen", attachment.getSceneName());
                Long nosExpire = AccountHelper.getSdkConfig().getNosTokenScene().get(attachment.getSceneName());
                if (nosExpire != null) {
                    json.put("expire", nosExpire);
                }
            }
            // Written on every call, whatever the attachment type or upload state.
            json.put("force_upload", true);
            // The upload state is stored as its numeric value under this internal key only for
            // UploadAttachment instances. parseAttachment reads the same key to restore the state
            // and uses UNKNOWN when it is missing.
            if (attachment instanceof UploadAttachment) {
                json.put("KEY_V2_INTERNAL_UPLOAD_STATE", attachment.getUploadState().getValue());
            }
        } catch (Throwable e) {
            DebugLog.error("V2MessageModelConverter",
                    "getAttachmentJsonString JSONException " + e, e);
        }
        return json;
    }

    /**
     * Adds the "dur" key to the shared file JSON. This one catches Throwable, while the image and
     * video versions catch only JSONException.
     */
    public static String toAudioAttachmentString(V2NIMMessageAudioAttachment audioAttachment, boolean isUploading) {
        JSONObject json = toAttachmentJson(audioAttachment, isUploading);
        try {
            json.put("dur", audioAttachment.getDuration());
        } catch (Throwable e) {
            DebugLog.error("V2MessageModelConverter",
                    "getAttachmentJsonString JSONException:" + audioAttachment, e);
        }

        return json.toString();
    }

    /**
     * Adds width and height as "w" and "h". parseAttachment reads them back with 0 as the default
     * when missing.
     */
    public static String toImageAttachmentString(V2NIMMessageImageAttachment imageAttachment, boolean isUploading) {
        JSONObject json = toAttachmentJson(imageAttachment, isUploading);
        try {
            json.put("w", imageAttachment.getWidth());
            json.put("h", imageAttachment.getHeight());
        } catch (JSONException e) {
            DebugLog.error("V2MessageModelConverter",
                    "getAttachmentJsonString JSONException:" + imageAttachment, e);
        }
        return json.toString();
    }

    /**
     * Adds "w", "h" and "dur", the three extra keys parseAttachment reads for video.
     */
    public static String toVideoAttachmentString(V2NIMMessageVideoAttachment videoAttachment, boolean isUploading) {
        JSONObject json = toAttachmentJson(videoAttachment, isUploading);
        try {
            json.put("w", videoAttachment.getWidth());
            json.put("h", videoAttachment.getHeight());
            json.put("dur", videoAttachment.getDuration());
        } catch (JSONException e) {
            DebugLog.error("V2MessageModelConverter",
                    "getAttachmentJsonString JSONException:" + videoAttachment, e);
        }
        return json.toString();
    }

    /**
     * Does not use toAttachmentJson, so no path, size or upload keys are written. The address is
     * stored under "title", and parseAttachment reads "lat", "lng" and "title" back into a
     * LocationAttachment.
     */
    public static String toLocationAttachmentString(V2NIMMessageLocationAttachment locationAttachment) {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", locationAttachment.getLatitude());
            json.put("lng", locationAttachment.getLongitude());
            json.put("title", locationAttachment.getAddress());
        } catch (JSONException e) {
            DebugLog.error("V2MessageModelConverter",
                    "getAttachmentJsonString JSONException:" + locationAttachment, e);
        }
        return json.toString();
    }

    /**
     * Writes the numeric type under "id" only when a type is set. The other values are put at the
     * top level, and org.json's put removes the key when the value is null, so a null server
     * extension or target id list simply leaves its key out.
     */
    public static String toNotificationAttachmentString(V2NIMMessageNotificationAttachment nimMessageNotificationAttachment) {
        JSONObject json = new JSONObject();
        try {
            if (nimMessageNotificationAttachment.getType() != null) {
                json.put("id", nimMessageNotificationAttachment.getType().getValue());
            }
            json.put("ids", nimMessageNotificationAttachment.getTargetIds());
            json.put("attach", nimMessageNotificationAttachment.getServerExtension());
            json.put("mute", nimMessageNotificationAttachment.isChatBanned());
        } catch (JSONException e) {
            DebugLog.error("V2MessageModelConverter",
                    "getAttachmentJsonString JSONException:" + nimMessageNotificationAttachment, e);
        }
        return json.toString();
    }

    /**
     * 解析附件
     *
     * @param msgType        消息类型
     * @param attachmentJson 附件 JSON
     */
    @NonNull
    public static V2NIMMessageAttachment parseAttachment(@Nullable V2NIMMessageType msgType, String attachmentJson) {
        // A null type cannot pick a parser, so the raw JSON is kept unparsed inside an
        // UnknownAttachment and the caller still gets a non-null result.
        if (msgType == null) {
            return new UnknownAttachment(attachmentJson);
        }
        // JSONException from malformed text or a wrong-typed value in any branch below ends in the
        // handler at the bottom, which logs it and returns an UnknownAttachment holding the raw
        // string.
        try {
            switch (msgType) {
                case V2NIM_MESSAGE_TYPE_IMAGE:
                case V2NIM_MESSAGE_TYPE_AUDIO:
                case V2NIM_MESSAGE_TYPE_VIDEO:
                case V2NIM_MESSAGE_TYPE_FILE:
                    // The four file-based types share one pass over the common keys. A missing key
                    // leaves null for strings and 0 for size. A present key with the wrong type
                    // makes getString or getInt throw JSONException.
                    JSONObject attObject = new JSONObject(attachmentJson);
                    String localPath = null;
                    if (attObject.has("path")) {
                        localPath = attObject.getString("path");
                    }
                    String name = null;
                    if (attObject.has("name")) {
                        name = attObject.getString("name");
                    }
                    int size = 0;
                    if (attObject.has("size")) {
                        size = attObject.getInt("size");
                    }
                    String md5 = null;
                    if (attObject.has("md5")) {
                        md5 = attObject.getString("md5");
                    }
                    String ext = null;
                    if (attObject.has("ext")) {
                        ext = attObject.getString("ext");
                    }
                    String url = null;
                    if (attObject.has("url")) {
                        url = attObject.getString("url");
                    }
                    String scene = null;
                    if (attObject.has("sen")) {
                        scene = attObject.getString("sen");
                    }

                    // 场景为空时使用默认 IM 场景
                    if (TextUtils.isEmpty(scene)) {
                        scene = V2NIMStorageSceneConfig.DEFAULT_IM.getSceneName();
                    }
                    V2NIMMessageAttachment attachment;
                    // File uses the plain UploadAttachment builder. Image, audio and video use
                    // their own builders, which take the same common fields plus their extra keys,
                    // with size widened to long.
                    if (msgType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_FILE) {
                        attachment = UploadAttachment.Builder.builder()
                                .ext(ext)
                                .md5(md5)
                                .name(name)
                                .path(localPath)
                                .size(size)
                                .sceneName(scene)
                                .url(url)
                                .build();
                    } else if (msgType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE) {
                        ImageAttachment.Builder builder = ImageAttachment.Builder.builder();
                        builder.ext(ext)
                                .md5(md5)
                                .name(name)
                                .path(localPath)
                                .size((long) size)
                                .sceneName(scene)
                                .url(url);
                        // Missing "w" and "h" give 0 each, so an image sent without sizes parses
                        // with 0 by 0 dimensions and does not fail.
                        int width = 0;
                        if (attObject.has("w")) {
                            width = attObject.getInt("w");
                        }
                        builder.width(width);
                        int height = 0;
                        if (attObject.has("h")) {
                            height = attObject.getInt("h");
                        }
                        builder.height(height);
                        attachment = builder.build();
                    } else if (msgType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO) {
                        AudioAttachment.Builder builder = AudioAttachment.Builder.builder();
                        builder.ext(ext)
                                .md5(md5)
                                .name(name)
                                .path(localPath)
                                .size((long) size)
                                .sceneName(scene)
                                .url(url);
                        // A missing "dur" gives duration 0, the same default the video branch
                        // uses.
                        int duration = 0;
                        if (attObject.has("dur")) {
                            duration = attObject.getInt("dur");
                        }
                        attachment = builder.duration(duration).build();
                    } else if (msgType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_VIDEO) {
                        VideoAttachment.Builder builder = VideoAttachment.Builder.builder();
                        builder.ext(ext)
                                .md5(md5)
                                .name(name)
                                .path(localPath)
                                .size((long) size)
                                .sceneName(scene)
                                .url(url);

                        // Video reads "w", "h" and "dur" in turn, each defaulting to 0, matching
                        // what toVideoAttachmentString writes.
                        int width = 0;
                        if (attObject.has("w")) {
                            width = attObject.getInt("w");
                        }
                        builder.width(width);

                        int height = 0;
                        if (attObject.has("h")) {
                            height = attObject.getInt("h");
                        }
                        builder.height(height);

                        int duration = 0;
                        if (attObject.has("dur")) {
                            duration = attObject.getInt("dur");
                        }
                        attachment = builder.duration(duration).build();
                    } else {
                        return new UnknownAttachment(attachmentJson);
                    }
                    // Restores the upload state that toAttachmentJson wrote under the internal
                    // key. When the key is missing, for example in attachment JSON written without
                    // it, the state is set to UNKNOWN rather than left unset.
                    if (attachment instanceof UploadAttachment) {
                        V2NIMMessageAttachmentUploadState state = V2NIMMessageAttachmentUploadState.V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN;
                        if (attObject.has("KEY_V2_INTERNAL_UPLOAD_STATE")) {
                            state = V2NIMMessageAttachmentUploadState.typeOfValue(attObject.getInt("KEY_V2_INTERNAL_UPLOAD_STATE"));
                        }
                        ((UploadAttachment) attachment).setUploadState(state);
                    }
                    return attachment;
                case V2NIM_MESSAGE_TYPE_LOCATION:
                    // Missing latitude or longitude gives 0, and a missing title gives null. A
                    // title key in the JSON fills the address of the LocationAttachment.
                    JSONObject attObject1 = new JSONObject(attachmentJson);
                    double latitude = 0;
                    if (attObject1.has("lat")) {
                        latitude = attObject1.getDouble("lat");
                    }
                    double longitude = 0;
                    if (attObject1.has("lng")) {
                        longitude = attObject1.getDouble("lng");
                    }
                    String title = null;
                    if (attObject1.has("title")) {
                        title = attObject1.getString("title");
                    }
                    return new LocationAttachment(latitude, longitude, title);
                case V2NIM_MESSAGE_TYPE_NOTIFICATION:
                    // Only the type comes from the top-level "id"; all other fields are read from
                    // a nested "data" object. Without "data", attach stays null, the target list
                    // stays empty and teamInfo stays null. The resulting NotificationAttachment is
                    // therefore built even from bare JSON such as {"id":n}.
                    JSONObject object = new JSONObject(attachmentJson);
                    V2NIMMessageNotificationType type = null;
                    if (object.has("id")) {
                        type = V2NIMMessageNotificationType.typeOfValue(object.getInt("id"));
                    }
                    List<String> targetIds = new ArrayList<>();
                    String attach = null;
                    boolean isChatBanned = false;
                    TeamInfo teamInfo = null;
                    if (object.has("data")) {
                        try {
                            JSONObject data = object.getJSONObject("data");
                            // Once "data" exists, attach starts as an empty string, so a data
                            // object without "attach" gives "" and not null. This is how the two
                            // cases differ.
                            attach = "";
                            if (data.has("attach")) {
                                attach = data.getString("attach");
                            }
                            // A target id array is preferred. A single "id" inside data is used
                            // only when "ids" is absent, and it gives a one-element list.
                            if (data.has("ids")) {
                                JSONArray jsonArray = JsonUtils.getJsonArray(data, "ids");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        targetIds.add(JsonUtils.getString(jsonArray, i));
                                    }
                                }
                            } else if (data.has("id")) {
                                targetIds.add(JsonUtils.getString(data, "id"));
                            }
                            if (data.has("mute")) {
                                // Only the exact value 1 means chat banned; 0, 2 or any other
                                // number gives false.
                                isChatBanned = data.getInt("mute") == 1;
                            }
                            // optJSONObject returns null when tinfo is not an object, so teamInfo
                            // then stays null. Each numeric-string key is copied to its setter
                            // only when present, and optString and optInt return "" or 0 for a
                            // value of the wrong type instead of throwing.
                            if (data.has("tinfo")) {
                                JSONObject tinfoJson = data.optJSONObject("tinfo");
                                if (tinfoJson != null) {
                                    teamInfo = new TeamInfo();
                                    if (tinfoJson.has("3")) {
                                        teamInfo.setName(tinfoJson.optString("3"));
                                    }
                                    if (tinfoJson.has("6")) {
                                        teamInfo.setMaxMemberCount(tinfoJson.optInt("6"));
                                    }
                                    if (tinfoJson.has("14")) {
                                        teamInfo.setAnnouncement(tinfoJson.optString("14"));
                                    }
                                    if (tinfoJson.has("15")) {
                                        teamInfo.setIntroduce(tinfoJson.optString("15"));
                                    }
                                    if (tinfoJson.has("20")) {
                                        teamInfo.setServerExtension(tinfoJson.optString("20"));
                                    }
                                    if (tinfoJson.has("18")) {
                                        teamInfo.setClientCustom(tinfoJson.optString("18"));
                                    }
                                    if (tinfoJson.has("16")) {
                                        teamInfo.setJoinMode(V2NIMTeamJoinMode.typeOfValue(tinfoJson.optInt("16")));
                                    }
                                    if (tinfoJson.has("21")) {
                                        teamInfo.setAgreeMode(V2NIMTeamAgreeMode.typeOfValue(tinfoJson.optInt("21")));
                                    }
                                    if (tinfoJson.has("22")) {
                                        teamInfo.setInviteMode(V2NIMTeamInviteMode.typeOfValue(tinfoJson.optInt("22")));
                                    }
                                    if (tinfoJson.has("23")) {
                                        teamInfo.setUpdateInfoMode(V2NIMTeamUpdateInfoMode.typeOfValue(tinfoJson.optInt("23")));
                                    }
                                    if (tinfoJson.has("24")) {
                                        teamInfo.setUpdateExtensionMode(V2NIMTeamUpdateExtensionMode.typeOfValue(tinfoJson.optInt("24")));
                                    }
                                    if (tinfoJson.has("101")) {
                                        teamInfo.setChatBannedMode(V2NIMTeamChatBannedMode.typeOfValue(tinfoJson.optInt("101")));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.error("V2MessageModelConverter",
                                    "parseV2Attachment " + "V2NIM_MESSAGE_TYPE_NOTIFICATION error", e);
                            attach = null;
                            isChatBanned = false;
                        }
                    }
                    NotificationAttachment notificationAttachment = new NotificationAttachment(type, attach, targetIds, isChatBanned, teamInfo);
                    return notificationAttachment;
                case V2NIM_MESSAGE_TYPE_CALL:
                    // Call attachments are parsed entirely by CallAttachment.parse from the raw
                    // string.
                    return CallAttachment.parse(attachmentJson);
                // Every other type, such as text or custom, keeps its raw JSON inside an
                // UnknownAttachment without parsing it.
                default:
                    return new UnknownAttachment(attachmentJson);
            }
        } catch (JSONException e) {
            DebugLog.error("V2MessageModelConverter",
                    "parseV2Attachment " + e, e);
        }
        return new UnknownAttachment(attachmentJson);
    }

    /**
     * Copies id, sender, time and content into a new immutable-style implementation. The message
     * must be non-null.
     */
    public static V2NIMBroadcastNotification toBroadcastNotification(BroadcastMessage message) {
        return new BroadcastNotificationImpl(
                message.getId(),
                message.getFromAccount(),
                message.getTime(),
                message.getContent()
        );
    }

    /**
     * Builds a V2 custom notification from an older CustomNotification plus settings passed in
     * separately. Each nullable extra argument is applied only when non-null, so null leaves the
     * builder default in place and does not clear a value. customNotification must be non-null.
     */
    public static V2NIMCustomNotification toCustomNotification(CustomNotification customNotification,
                                                               List<String> memberPushList,
                                                               String forcePushContent,
                                                               Boolean isForcePush,
                                                               Boolean isEnableRoute,
                                                               NIMAntiSpamOption antiSpamOption) {
        CustomNotificationImpl notification = new CustomNotificationImpl();
        // antispamConfig
        if (antiSpamOption != null) {
            V2NIMNotificationAntispamConfig.V2NIMNotificationAntispamConfigBuilder notificationAntispamConfigBuilder = V2NIMNotificationAntispamConfig.V2NIMNotificationAntispamConfigBuilder.builder();
            notificationAntispamConfigBuilder
                    .withAntispamEnabled(antiSpamOption.enable)
                    .withAntispamCustomNotification(antiSpamOption.content);
            notification.setAntispamConfig(notificationAntispamConfigBuilder.build());
        }
        notification.setContent(customNotification.getContent());
        notification.setConversationType(toConversationType(customNotification.getSessionType()));
        //notificationConfig
        V2NIMNotificationConfig.V2NIMNotificationConfigBuilder nimNotificationConfigBuilder = V2NIMNotificationConfig.V2NIMNotificationConfigBuilder.builder();
        // The unread flag comes only from the old config. Offline delivery is always set, as the
        // inverse of the online-only flag: sendToOnlineUserOnly true gives offline enabled false.
        if (customNotification.getConfig() != null) {
            nimNotificationConfigBuilder.withUnreadEnabled(customNotification.getConfig().enableUnreadCount);
        }
        nimNotificationConfigBuilder.withOfflineEnabled(!customNotification.isSendToOnlineUserOnly());
        notification.setNotificationConfig(nimNotificationConfigBuilder.build());

        //pushConfig
        V2NIMNotificationPushConfig.V2NIMNotificationPushConfigBuilder nimNotificationPushConfigBuilder = V2NIMNotificationPushConfig.V2NIMNotificationPushConfigBuilder.builder();
        // Push content and payload are copied only when a config exists, even though they are read
        // from the notification itself. The payload map is turned into a string by
        // SessionMessageDao.serializePushPayload.
        if (customNotification.getConfig() != null) {
            nimNotificationPushConfigBuilder.withPushEnabled(customNotification.getConfig().enablePush);
            nimNotificationPushConfigBuilder.withPushNickEnabled(customNotification.getConfig().enablePushNick);
            nimNotificationPushConfigBuilder.withPushContent(customNotification.getApnsText());
            nimNotificationPushConfigBuilder.withPushPayload(SessionMessageDao.serializePushPayload(customNotification.getPushPayload()));
        }
        if (memberPushList != null) {
            nimNotificationPushConfigBuilder.withForcePushAccountIds(memberPushList);
        }
        if (forcePushContent != null) {
            nimNotificationPushConfigBuilder.withForcePushContent(forcePushContent);
        }
        if (isForcePush != null) {
            nimNotificationPushConfigBuilder.withForcePush(isForcePush);
        }
        notification.setPushConfig(nimNotificationPushConfigBuilder.build());
        // Uses toTargetId with the notification's sender and the logged-in account, so a P2P
        // notification received from someone else gets the login account as its receiver.
        notification.setReceiverId(toTargetId(customNotification.getSessionType(), customNotification.getFromAccount(), customNotification.getSessionId(), AccountHelper.getAccountId()));
        // routeConfig
        V2NIMNotificationRouteConfig.V2NIMNotificationRouteConfigBuilder nimNotificationRouteConfigBuilder = V2NIMNotificationRouteConfig.V2NIMNotificationRouteConfigBuilder.builder();
        // Route enabled and environment are each set only when non-null, otherwise the builder
        // default applies.
        if (isEnableRoute != null) {
            nimNotificationRouteConfigBuilder.withRouteEnabled(isEnableRoute);
        }
        if (customNotification.getEnv() != null) {
            nimNotificationRouteConfigBuilder.withRouteEnvironment(customNotification.getEnv());
        }
        notification.setRouteConfig(nimNotificationRouteConfigBuilder.build());
        notification.setSenderId(customNotification.getFromAccount());
        notification.setCreateTime(customNotification.getTime());
        return notification;
    }


    /**
     * 获取 v2 的聊天对象 ID
     * <p>
     * 单聊时，登录账号为发送方则返回 sessionId，否则返回登录账号；其他会话返回 sessionId
     */
    public static String toTargetId(SessionTypeEnum sessionType, String fromAccount, String sessionId, String loginAccount) {
        // Null or None gives "". For P2P with login "a": sender "a" and session "b" gives "b";
        // sender "c" and session "c" gives "a". A null login in P2P gives "". A null fromAccount
        // does not throw, because equals is called on loginAccount.
        if (sessionType == null || sessionType == SessionTypeEnum.None) {
            return "";
        }
        boolean isP2PMsg = sessionType == SessionTypeEnum.P2P;
        if (isP2PMsg) {
            if (loginAccount == null) {
                return "";
            } else {
                if (loginAccount.equals(fromAccount)) {
                    return sessionId;
                } else {
                    return loginAccount;
                }
            }
        } else {
            return sessionId;
        }
    }

    /**
     * Maps the three known V2 conversation types to their session types. Null and any other value
     * give None, so the result is never null, matching the annotation.
     */
    @NonNull
    public static SessionTypeEnum toSessionType(V2NIMConversationType conversationTypeV2) {
        if (conversationTypeV2 == null) {
            return SessionTypeEnum.None;
        }
        switch (conversationTypeV2) {
            case V2NIM_CONVERSATION_TYPE_P2P:
                return SessionTypeEnum.P2P;
            case V2NIM_CONVERSATION_TYPE_TEAM:
                return SessionTypeEnum.Team;
            case V2NIM_CONVERSATION_TYPE_SUPER_TEAM:
                return SessionTypeEnum.SUPER_TEAM;
            default:
                return SessionTypeEnum.None;
        }
    }

    /**
     * The reverse of toSessionType. Null, None and any unlisted session type give UNKNOWN. A round
     * trip keeps P2P, Team and SUPER_TEAM, while None becomes UNKNOWN and then None again.
     */
    public static V2NIMConversationType toConversationType(SessionTypeEnum sessionType) {
        if (sessionType == null) {
            return V2NIMConversationType.V2NIM_CONVERSATION_TYPE_UNKNOWN;
        }
        V2NIMConversationType type;
        switch (sessionType) {
            case Team:
                type = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_TEAM;
                break;
            case P2P:
                type = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P;
                break;
            case SUPER_TEAM:
                type = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_SUPER_TEAM;
                break;
            default:
                type = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_UNKNOWN;
                break;
        }
        return type;
    }

    /**
     * The message key string is parsed by MessageDeletedHelper.parseKey. The sender, reply type,
     * time and ext are then read from the nested comment option, which must be non-null.
     */
    @NonNull
    public static MessageQuickCommentItem toQuickCommentItem(HandleQuickCommentOption handleQuickCommentOption) {
        return new MessageQuickCommentItem(
                MessageDeletedHelper.parseKey(handleQuickCommentOption.getKey()),
                handleQuickCommentOption.getCommentOption().getFromAccount(),
                handleQuickCommentOption.getCommentOption().getReplyType(),
                handleQuickCommentOption.getCommentOption().getTime(),
                handleQuickCommentOption.getCommentOption().getExt()
        );
    }

    /**
     * Builds the same item as the other overload, but the message key comes from the wrapper and
     * the comment fields from an option passed on its own.
     */
    @NonNull
    public static MessageQuickCommentItem toQuickCommentItem(QuickCommentOptionWrapper wrapper, QuickCommentOption option) {
        return new MessageQuickCommentItem(
                MessageDeletedHelper.parseKey(wrapper.getKey()),
                option.getFromAccount(),
                option.getReplyType(),
                option.getTime(),
                option.getExt()
        );
    }

    /**
     * Builds the conversation id from the team id, always with the TEAM conversation type. The
     * server id, client id, the two counts and the newest reader account are passed through in the
     * order the receipt constructor expects.
     */
    @NonNull
    public static V2NIMTeamMessageReadReceipt toTeamReadReceipt(TeamMsgAckInfo ackInfo) {
        return new TeamMsgReadReceiptImpl(
                V2NIMConversationIdUtil.conversationId(ackInfo.getTeamId(), V2NIMConversationType.V2NIM_CONVERSATION_TYPE_TEAM),
                ackInfo.getMessageServerId(),
                ackInfo.getMsgId(),
                ackInfo.getAckCount(),
                ackInfo.getUnAckCount(),
                ackInfo.getNewReaderAccount()
        );
    }
}
