/*
 * Builds outgoing messages through static factories. Every public factory except
 * createForwardMessage first calls createV2Message, which gives a MessageImpl a new client id, its
 * type and a create time from TimeSync.getServerTime, then sets text, an attachment or both.
 * File-backed kinds build their attachment through a builder, copying only the optional values
 * actually given. createForwardMessage instead deep-copies an existing MessageImpl and resets its
 * identity, sender, state and configs.
 */
package com.netease.nimlib.sdk.v2.message;

import android.text.TextUtils;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.time.TimeManager.TimeSync;
import com.netease.nimlib.util.IdGenerator;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageAntispamConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRobotConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRouteConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.message.model.V2NIMMessageCallDuration;
import com.netease.nimlib.sdk.v2.storage.V2NIMStorageSceneConfig;
import com.netease.nimlib.v2.impl.model.MessageImpl;
import com.netease.nimlib.v2.impl.model.attachment.AudioAttachment;
import com.netease.nimlib.v2.impl.model.attachment.CallAttachment;
import com.netease.nimlib.v2.impl.model.attachment.CustomAttachment;
import com.netease.nimlib.v2.impl.model.attachment.ImageAttachment;
import com.netease.nimlib.v2.impl.model.attachment.LocationAttachment;
import com.netease.nimlib.v2.impl.model.attachment.UploadAttachment;
import com.netease.nimlib.v2.impl.model.attachment.VideoAttachment;

import java.util.List;

public class V2NIMMessageCreator {

    private static final String TAG = "V2NIMMessageCreator";

    public static V2NIMMessage createTextMessage(String text) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT);
        message.setText(text);
        return message;
    }

    /**
     * path and url are each set only when TextUtils.isEmpty is false, so null and an empty string
     * both leave them unset, and a blank sceneName falls back to the DEFAULT_IM scene name. For
     * example, path "/a.jpg", url null, sceneName "", width 100 and height null yield an
     * attachment with path /a.jpg, no url, the default scene, width 100 and no height.
     */
    public static V2NIMMessage createImageMessage(String path, String url, String sceneName, Integer width, Integer height) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE);
        ImageAttachment.Builder imageAttachmentBuilder = ImageAttachment.Builder.newBuilder();
        if(!TextUtils.isEmpty(path)){
            imageAttachmentBuilder.setPath(path);
        }
        if(!TextUtils.isEmpty(url)){
            imageAttachmentBuilder.setUrl(url);
        }
        imageAttachmentBuilder.setSceneName(!TextUtils.isEmpty(sceneName)?sceneName:V2NIMStorageSceneConfig.DEFAULT_IM.getSceneName());
        if(width != null){
            imageAttachmentBuilder.setWidth(width);
        }
        if(height != null){
            imageAttachmentBuilder.setHeight(height);
        }
        message.setAttachment(imageAttachmentBuilder.build());
        return message;
    }

    /**
     * Same optional-field pattern as images, with duration in place of width and height; a null
     * duration is left unset on the builder.
     */
    public static V2NIMMessage createAudioMessage(String path, String url, String sceneName, Integer duration) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO);
        AudioAttachment.Builder audioBuilder = AudioAttachment.Builder.newBuilder();
        if(!TextUtils.isEmpty(path)){
            audioBuilder.setPath(path);
        }
        if(!TextUtils.isEmpty(url)){
            audioBuilder.setUrl(url);
        }
        audioBuilder.setSceneName(!TextUtils.isEmpty(sceneName)?sceneName:V2NIMStorageSceneConfig.DEFAULT_IM.getSceneName());
        if(duration != null){
            audioBuilder.setDuration(duration);
        }
        message.setAttachment(audioBuilder.build());
        return message;

    }

    /**
     * Combines the image and audio patterns: path, url and scene are handled as above, and each of
     * duration, width and height is set only when non-null.
     */
    public static V2NIMMessage createVideoMessage(String path, String url, String sceneName, Integer duration, Integer width, Integer height) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_VIDEO);
        VideoAttachment.Builder videoBuilder = VideoAttachment.Builder.newBuilder();
        if(!TextUtils.isEmpty(path)){
            videoBuilder.setPath(path);
        }
        if(!TextUtils.isEmpty(url)){
            videoBuilder.setUrl(url);
        }
        videoBuilder.setSceneName(!TextUtils.isEmpty(sceneName)?sceneName:V2NIMStorageSceneConfig.DEFAULT_IM.getSceneName());
        if(duration != null){
            videoBuilder.setDuration(duration);
        }
        if(width != null){
            videoBuilder.setWidth(width);
        }
        if(height != null){
            videoBuilder.setHeight(height);
        }
        message.setAttachment(videoBuilder.build());
        return message;
    }

    /**
     * The location attachment is built directly from its three arguments, with no scene name and
     * no blank checks.
     */
    public static V2NIMMessage createLocationMessage(double longitude, double latitude, String address) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_LOCATION);
        message.setAttachment(new LocationAttachment(longitude, latitude, address));
        return message;
    }

    /**
     * Tips carry only text; createForwardMessage returns null for this type, so a tips message
     * cannot be forwarded through it.
     */
    public static V2NIMMessage createTipsMessage(String text) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS);
        message.setText(text);
        return message;

    }

    /**
     * The name goes into the message text and raw into the CustomAttachment.
     */
    public static V2NIMMessage createCustomMessage(String name, String raw) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM);
        message.setText(name);
        message.setAttachment(new CustomAttachment(raw));
        return message;
    }

    /**
     * Uses the UploadAttachment builder with the same path, url and scene handling as the media
     * factories, but with no size or duration.
     */
    public static V2NIMMessage createFileMessage(String path, String url, String sceneName) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_FILE);
        UploadAttachment.Builder fileAttachmentBuilder = UploadAttachment.Builder.newBuilder();
        if(!TextUtils.isEmpty(path)){
            fileAttachmentBuilder.setPath(path);
        }
        if(!TextUtils.isEmpty(url)){
            fileAttachmentBuilder.setUrl(url);
        }
        fileAttachmentBuilder.setSceneName(!TextUtils.isEmpty(sceneName)?sceneName:V2NIMStorageSceneConfig.DEFAULT_IM.getSceneName());
        message.setAttachment(fileAttachmentBuilder.build());
        return message;
    }

    /**
     * Shared base for the public factories, so each new message gets its client id, type and
     * create time the same way.
     */
    private static MessageImpl createV2Message(V2NIMMessageType messageType) {
        MessageImpl message = new MessageImpl();
        message.setMessageClientId(IdGenerator.generateClientId());
        message.setMessageType(messageType);
        message.setCreateTime(TimeSync.getServerTime());
        return message;
    }

    /**
     * The arguments other than text pass unchanged into CallAttachment; text is set separately on
     * the message.
     */
    public static V2NIMMessage createCallMessage(int attachmentType, String operation, int duration, List<V2NIMMessageCallDuration> allParties, String text) {
        MessageImpl message = createV2Message(V2NIMMessageType.V2NIM_MESSAGE_TYPE_CALL);
        message.setText(text);
        CallAttachment callAttachment = new CallAttachment(attachmentType, operation, duration, allParties);
        message.setAttachment(callAttachment);
        return message;
    }

    /**
     * Returns null in three cases callers must handle: the message is not a MessageImpl, its type
     * is notification, robot, tips or avchat, or deepCopy returns null.
     */
    public static V2NIMMessage createForwardMessage(V2NIMMessage v2Message) {
        if (!(v2Message instanceof MessageImpl)) {
            return null;
        } else if (v2Message.getMessageType() == V2NIMMessageType.V2NIM_MESSAGE_TYPE_NOTIFICATION
            || v2Message.getMessageType() == V2NIMMessageType.V2NIM_MESSAGE_TYPE_ROBOT
            || v2Message.getMessageType() == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS
            || v2Message.getMessageType() == V2NIMMessageType.V2NIM_MESSAGE_TYPE_AVCHAT) {
            return null;
        }
        // Copying keeps the caller's message unchanged while the copy's fields are reset below.
        MessageImpl message = ((MessageImpl) v2Message).deepCopy();
        if (message == null) {
            return null;
        }
        // A new client id separates the copy from the source; the sender becomes the current
        // account, direction Out and status sending, and the create time is taken fresh.
        message.setMessageClientId(IdGenerator.generateClientId());
        message.setSenderId(AccountHelper.getAccountId());
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        message.setCreateTime(TimeSync.getServerTime());
        // Server id and message id from the source are cleared to 0, and unread counting is turned
        // off for the copy.
        message.setServerIdRaw(0L);
        message.setMessageId(0L);
        message.setEnableUnreadCount(false);
        // The copy keeps none of the source's message, push, antispam, route or robot config; the
        // casts fix which setter a null argument binds to.
        message.setMessageConfig((V2NIMMessageConfig) null);
        message.setPushConfig((V2NIMMessagePushConfig) null);
        message.setAntispamConfig((V2NIMMessageAntispamConfig) null);
        message.setRouteConfig((V2NIMMessageRouteConfig) null);
        message.setRobotConfig((V2NIMMessageRobotConfig) null);
        return message;
    }

}
