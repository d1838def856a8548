/*
 * Converts legacy chat room message objects into V2 chat room messages and turns raw attachment
 * strings into typed V2 attachment objects. convertMessage copies identity, timing and content
 * fields, derives the self flag and sending state from direction and status, and builds route,
 * antispam, history/priority, user-info and location settings. When the source has a non-empty
 * attachment string, it hands that string to parseAttachment. parseAttachment reads the JSON
 * according to the message type, and for notifications it first passes the server id through
 * mapNotificationId. Every failure path there ends in an UnknownAttachment that keeps the raw
 * content. parseTags is an independent helper that turns a JSON array string into a list of
 * strings.
 */
package com.netease.nimlib.v2.chatroom.converter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.log.core.wrapper.DebugLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.v2.chatroom.config.V2NIMChatroomMessageConfig;
import com.netease.nimlib.sdk.v2.chatroom.config.V2NIMUserInfoConfig;
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMessageNotificationType;
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMLocationInfo;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageAntispamConfig;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRouteConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageAttachmentUploadState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.storage.V2NIMStorageSceneConfig;
import com.netease.nimlib.v2.chatroom.attachment.ChatRoomRoleUpdateNotification;
import com.netease.nimlib.v2.chatroom.attachment.ChatRoomMemberEnterNotification;
import com.netease.nimlib.v2.chatroom.attachment.ChatRoomChatBannedNotification;
import com.netease.nimlib.v2.chatroom.attachment.ChatRoomQueueChangeNotification;
import com.netease.nimlib.v2.chatroom.attachment.ChatRoomMessageRevokeNotification;
import com.netease.nimlib.v2.chatroom.attachment.ChatRoomNotificationAttachment;
import com.netease.nimlib.v2.chatroom.model.V2ChatRoomMessage;
import com.netease.nimlib.v2.impl.model.attachment.AudioAttachment;
import com.netease.nimlib.v2.impl.model.attachment.ImageAttachment;
import com.netease.nimlib.v2.impl.model.attachment.LocationAttachment;
import com.netease.nimlib.v2.impl.model.attachment.UnknownAttachment;
import com.netease.nimlib.v2.impl.model.attachment.UploadAttachment;
import com.netease.nimlib.v2.impl.model.attachment.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so no state is carried between calls and no call order
 * is required.
 */
public class ChatRoomMessageConverter {

    /**
     * ChatRoomMessageImpl 转 V2ChatroomMessage
     * @param chatRoomMessage ChatRoomMessageImpl 对象
     * @return V2ChatroomMessage 对象
     */
    public static V2ChatRoomMessage convertMessage(String roomId, ChatRoomMessageImpl chatRoomMessage) {
        // A null source yields null rather than an empty message, so callers must null-check the
        // result before using it.
        if (chatRoomMessage == null) {
            return null;
        }

        V2ChatRoomMessage v2ChatroomMessage = new V2ChatRoomMessage();
        // 消息属性
        MsgDirectionEnum msgDirectionEnum = chatRoomMessage.getDirect();
        v2ChatroomMessage.setDirection(msgDirectionEnum);
        v2ChatroomMessage.setSenderClientType(chatRoomMessage.getFromClientType());
        v2ChatroomMessage.setMessageClientId(chatRoomMessage.getMessageClientId());
        v2ChatroomMessage.setCreateTime(chatRoomMessage.getTime());
        v2ChatroomMessage.setSenderId(chatRoomMessage.getFromAccount());
        // Room id is taken from the source message's session id, and the same session id is later
        // passed to parseAttachment for notification attachments.
        v2ChatroomMessage.setRoomId(chatRoomMessage.getSessionId());

        // Only outgoing messages (direction Out) are marked as self-sent, and only those receive a
        // sending state below.
        boolean isSelf = (msgDirectionEnum == MsgDirectionEnum.Out);
        v2ChatroomMessage.setSelf(isSelf);
        v2ChatroomMessage.setAttachStatus(chatRoomMessage.getAttachStatus());
        v2ChatroomMessage.setStatus(chatRoomMessage.getStatus());
        // Statuses other than success, fail and sending leave the sending state at whatever
        // V2ChatRoomMessage holds by default, and incoming messages skip this mapping entirely.
        if (isSelf) {
            switch (chatRoomMessage.getStatus()) {
                case success:
                    v2ChatroomMessage.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED);
                    break;
                case fail:
                    v2ChatroomMessage.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED);
                    break;
                case sending:
                    v2ChatroomMessage.setSendingState(V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SENDING);
                    break;
            }
        }
        // 消息内容
        v2ChatroomMessage.setMessageType(V2NIMMessageType.typeOfValue(chatRoomMessage.getMsgType().getValue()));
        v2ChatroomMessage.setSubType(chatRoomMessage.getSubtype());
        v2ChatroomMessage.setText(chatRoomMessage.getText());
        // 根据消息类型解析消息附件对象
        if (!(TextUtils.isEmpty(chatRoomMessage.getAttachStr()))) {
            v2ChatroomMessage.setAttachment(parseAttachment(chatRoomMessage.getSessionId(),V2NIMMessageType.typeOfValue(chatRoomMessage.getMsgType().getValue()), chatRoomMessage.getAttachStr()));
        }
        v2ChatroomMessage.setServerExtension(chatRoomMessage.getRemoteExtensionStr());
        v2ChatroomMessage.setCallbackExtension(chatRoomMessage.getCallbackExtension());

        // 消息配置项
        V2NIMMessageRouteConfig.V2NIMMessageRouteConfigBuilder v2NIMMessageRouteConfigBuilder = V2NIMMessageRouteConfig.V2NIMMessageRouteConfigBuilder.builder();
        // Route environment and enabled flag are copied into a freshly built route config, so a
        // route config object is set on every converted message.
        v2NIMMessageRouteConfigBuilder.withRouteEnvironment(chatRoomMessage.getEnv());
        v2NIMMessageRouteConfigBuilder.withRouteEnabled(chatRoomMessage.isEnableRoute());
        v2ChatroomMessage.setRouteConfig(v2NIMMessageRouteConfigBuilder.build());
        V2NIMMessageAntispamConfig.V2NIMMessageAntispamConfigBuilder v2NIMMessageAntispamConfigBuilder = V2NIMMessageAntispamConfig.V2NIMMessageAntispamConfigBuilder.builder();
        // Cheating and extension values are copied unconditionally, while business id, custom
        // message and enabled flag are set only when the source carries an antispam option object.
        v2NIMMessageAntispamConfigBuilder.withAntispamCheating(chatRoomMessage.getYidunAntiCheating());
        v2NIMMessageAntispamConfigBuilder.withAntispamExtension(chatRoomMessage.getYidunAntiSpamExt());
        if (chatRoomMessage.getNIMAntiSpamOption() != null) {
            v2NIMMessageAntispamConfigBuilder.withAntispamBusinessId(chatRoomMessage.getNIMAntiSpamOption().antiSpamConfigId);
            v2NIMMessageAntispamConfigBuilder.withAntispamCustomMessage(chatRoomMessage.getNIMAntiSpamOption().content);
            v2NIMMessageAntispamConfigBuilder.withAntispamEnabled(chatRoomMessage.getNIMAntiSpamOption().enable);
        }
        v2ChatroomMessage.setAntispamConfig(v2NIMMessageAntispamConfigBuilder.build());
        v2ChatroomMessage.setNotifyTargetTags(chatRoomMessage.getNotifyTargetTags());

        V2NIMChatroomMessageConfig v2NIMChatroomMessageConfig = new V2NIMChatroomMessageConfig();
        CustomChatRoomMessageConfig customChatRoomMessageConfig = chatRoomMessage.getChatRoomConfig();
        // History stays enabled unless a custom config explicitly asks to skip it: a null config
        // gives true, and skipHistory=true gives false.
        v2NIMChatroomMessageConfig.setHistoryEnabled(customChatRoomMessageConfig == null ? true : !customChatRoomMessageConfig.skipHistory);
        v2NIMChatroomMessageConfig.setHighPriority(chatRoomMessage.isHighPriorityMessage());
        v2ChatroomMessage.setMessageConfig(v2NIMChatroomMessageConfig);

        // 用户信息配置
        ChatRoomMessageExtension chatRoomMessageExtension  = chatRoomMessage.getChatRoomMessageExtension();
        // A user info config is attached only when the source has an extension, and otherwise it
        // stays unset. The role info time tag becomes the user info timestamp.
        if (chatRoomMessageExtension != null) {
            V2NIMUserInfoConfig userInfoConfig = new V2NIMUserInfoConfig();
            userInfoConfig.setSenderAvatar(chatRoomMessageExtension.getSenderAvatar());
            userInfoConfig.setSenderNick(chatRoomMessageExtension.getSenderNick());
            userInfoConfig.setSenderExtension(chatRoomMessageExtension.getSenderExtensionStr());
            userInfoConfig.setUserInfoTimestamp(chatRoomMessageExtension.getRoleInfoTimeTag());
            v2ChatroomMessage.setUserInfoConfig(userInfoConfig);
        }

        Double locX = chatRoomMessage.getLocX();
        Double locY = chatRoomMessage.getLocY();
        Double locZ = chatRoomMessage.getLocZ();
        // Location info is created when at least one coordinate is present, and each missing one
        // defaults to 0. For example, locX=1.5 with locY and locZ null gives (1.5, 0, 0). With all
        // three null, no location info is set.
        if (locX != null || locY != null || locZ != null) {
            double dLocX = locX == null ? 0 : locX;
            double dLocY = locY == null ? 0 : locY;
            double dLocZ = locZ == null ? 0 : locZ;
            v2ChatroomMessage.setLocationInfo(new V2NIMLocationInfo(dLocX, dLocY, dLocZ));
        }
        return v2ChatroomMessage;
    }


    /**
     * Parses a JSON array string element by element into strings. Any Throwable, including one
     * from malformed input, is caught and logged, and the tags added before the failure are
     * returned. The result is therefore never null, but it may be empty or partial.
     */
    public static List<String> parseTags(String feTags) {
        List<String> tags = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(feTags);
            for (int i = 0; i < jsonArray.length(); i++) {
                tags.add(jsonArray.getString(i));
            }
        } catch (Throwable e) {
            DebugLog.d("V2ChatroomMessageModelConverter", "fromTags error", e);
        }
        return tags;
    }

    // 通过类型解析 V2NIMMessageAttachment 对象
    public static V2NIMMessageAttachment parseAttachment(String roomid, @Nullable V2NIMMessageType type, String content) {
        // A null type skips JSON parsing altogether and wraps the raw content unchanged.
        if (type == null) {
            return new UnknownAttachment(content);
        }
        try {
            V2NIMChatroomMessageNotificationType v2NIMChatroomMessageNotificationType = null;
            V2NIMMessageAttachment attachment = null;
            switch (type) {
                // The four file-like types share the common keys path, name, size, md5, ext, url
                // and sen. An absent key gives null, or 0 for size.
                case V2NIM_MESSAGE_TYPE_FILE:
                case V2NIM_MESSAGE_TYPE_IMAGE:
                case V2NIM_MESSAGE_TYPE_AUDIO:
                case V2NIM_MESSAGE_TYPE_VIDEO:
                    JSONObject fileJson = new JSONObject(content);
                    String path = fileJson.has("path") ? fileJson.getString("path") : null;
                    String name = fileJson.has("name") ? fileJson.getString("name") : null;
                    int size = fileJson.has("size") ? fileJson.getInt("size") : 0;
                    String md5 = fileJson.has("md5") ? fileJson.getString("md5") : null;
                    String ext = fileJson.has("ext") ? fileJson.getString("ext") : null;
                    String url = fileJson.has("url") ? fileJson.getString("url") : null;
                    String scene = fileJson.has("sen") ? fileJson.getString("sen") : null;
                    // A missing or empty "sen" value falls back to the name of the default IM
                    // storage scene, so scene is never empty past this line.
                    scene = TextUtils.isEmpty(scene) ? V2NIMStorageSceneConfig.DEFAULT_IM.getSceneName() : scene;

                    // The branch chosen here decides which builder and extra keys apply. The
                    // common fields are set identically on every builder.
                    if (type == V2NIMMessageType.V2NIM_MESSAGE_TYPE_FILE) {
                        attachment = UploadAttachment.Builder.newBuilder().setExt(ext).setMd5(md5).setName(name).setPath(path).setSize(size).setSceneName(scene).setUrl(url).build();
                    } else if (type == V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE) {
                        ImageAttachment.Builder builder = ImageAttachment.Builder.newBuilder().setExt(ext).setMd5(md5).setName(name).setPath(path).setSize(size).setSceneName(scene).setUrl(url);
                        // Width and height default to 0 when their keys are absent.
                        int w = fileJson.has("w") ? fileJson.getInt("w") : 0;
                        int h = fileJson.has("h") ? fileJson.getInt("h") : 0;
                        attachment = builder.setWidth(w).setHeight(h).build();
                    } else if (type == V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO) {
                        AudioAttachment.Builder builder = AudioAttachment.Builder.newBuilder().setExt(ext).setMd5(md5).setName(name).setPath(path).setSize(size).setSceneName(scene).setUrl(url);
                        // Duration defaults to 0 when the "dur" key is absent.
                        int dur = fileJson.has("dur") ? fileJson.getInt("dur") : 0;
                        attachment = builder.setDuration(dur).build();
                    } else if (type == V2NIMMessageType.V2NIM_MESSAGE_TYPE_VIDEO) {
                        VideoAttachment.Builder builder = VideoAttachment.Builder.newBuilder().setExt(ext).setMd5(md5).setName(name).setPath(path).setSize(size).setSceneName(scene).setUrl(url);
                        // Video reads width, height and duration, and each defaults to 0 when
                        // missing.
                        int w = fileJson.has("w") ? fileJson.getInt("w") : 0;
                        int h = fileJson.has("h") ? fileJson.getInt("h") : 0;
                        int dur = fileJson.has("dur") ? fileJson.getInt("dur") : 0;
                        attachment = builder.setWidth(w).setHeight(h).setDuration(dur).build();
                    } else {
                        attachment = new UnknownAttachment(content);
                    }

                    // Applies only to attachments that are UploadAttachment instances. Their
                    // upload state is read from an internal key stored in the same JSON, and an
                    // absent key gives the unknown state.
                    if(attachment instanceof UploadAttachment){
                        V2NIMMessageAttachmentUploadState state =  fileJson.has("KEY_V2_INTERNAL_UPLOAD_STATE") ?
                                V2NIMMessageAttachmentUploadState.typeOfValue(fileJson.getInt("KEY_V2_INTERNAL_UPLOAD_STATE")) : V2NIMMessageAttachmentUploadState.V2NIM_MESSAGE_ATTACHMENT_UPLOAD_STATE_UNKNOWN;
                        ((UploadAttachment)attachment).setUploadState(state);
                    }
                    // Returning here keeps control from falling through into the location case
                    // below.
                    return attachment;
                // Latitude and longitude default to 0, and title defaults to null, when their keys
                // are missing.
                case V2NIM_MESSAGE_TYPE_LOCATION:
                    JSONObject locationJson = new JSONObject(content);
                    double lat = locationJson.has("lat") ? locationJson.getDouble("lat") : 0;
                    double lng = locationJson.has("lng") ? locationJson.getDouble("lng") : 0;
                    String title = locationJson.has("title") ? locationJson.getString("title") : null;
                    attachment = new LocationAttachment(lat, lng, title);
                    return attachment;
                case V2NIM_MESSAGE_TYPE_NOTIFICATION:
                    // Logs the full raw notification content before parsing, so it appears in
                    // debug logs even when parsing fails later.
                    DebugLog.d("V2ChatroomMessageModelConverter", "parseV2Attachment V2NIM_MESSAGE_TYPE_NOTIFICATION = " + content);
                    JSONObject jsonObject = new JSONObject(content);
                    // The server id is translated by mapNotificationId before typeOfValue is
                    // called. If the id key is absent, or the lookup yields null, the type stays
                    // null and the raw content is returned as an UnknownAttachment.
                    v2NIMChatroomMessageNotificationType = jsonObject.has("id") ? V2NIMChatroomMessageNotificationType.typeOfValue(mapNotificationId(jsonObject.getInt("id"))) : v2NIMChatroomMessageNotificationType;
                    if (v2NIMChatroomMessageNotificationType == null) {
                        return new UnknownAttachment(content);
                    }
                    ChatRoomNotificationAttachment chatRoomAttachment;
                    // All six chat-ban add/remove variants share one attachment class. Any
                    // notification type not listed here gets the generic
                    // ChatRoomNotificationAttachment.
                    switch (v2NIMChatroomMessageNotificationType) {
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_MEMBER_CHAT_BANNED_REMOVED:
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_MEMBER_CHAT_BANNED_ADDED:
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_MEMBER_TEMP_CHAT_BANNED_ADDED:
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_MEMBER_TEMP_CHAT_BANNED_REMOVED:
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_TAG_TEMP_CHAT_BANNED_ADDED:
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_TAG_TEMP_CHAT_BANNED_REMOVED:
                            chatRoomAttachment = new ChatRoomChatBannedNotification();
                            break;
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_ROLE_UPDATE:
                            chatRoomAttachment = new ChatRoomRoleUpdateNotification();
                            break;
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_MEMBER_ENTER:
                            chatRoomAttachment = new ChatRoomMemberEnterNotification();
                            break;
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_MESSAGE_REVOKE:
                            chatRoomAttachment = new ChatRoomMessageRevokeNotification();
                            break;
                        case V2NIM_CHATROOM_MESSAGE_NOTIFICATION_TYPE_QUEUE_CHANGE:
                            chatRoomAttachment = new ChatRoomQueueChangeNotification();
                            break;
                        default:
                            chatRoomAttachment = new ChatRoomNotificationAttachment();
                    }
                    // Room id, notification type and raw content are set on every notification
                    // attachment before its data object is parsed.
                    chatRoomAttachment.setRoomId(roomid);
                    chatRoomAttachment.setNotificationType(v2NIMChatroomMessageNotificationType);
                    chatRoomAttachment.setRaw(content);
                    // getJSONObject throws JSONException when the "data" key is absent or not an
                    // object. The catch below turns that into an UnknownAttachment, even though
                    // the type was recognised.
                    chatRoomAttachment.parseData(jsonObject.getJSONObject("data"));
                    return chatRoomAttachment;
            }
        } catch (JSONException e) {
            DebugLog.d("V2ChatroomMessageModelConverter", "parseV2Attachment " + e, e);
        }
        // Reached for any type the switch does not handle and after any JSON error. The raw
        // content is kept so nothing is lost.
        return new UnknownAttachment(content);
    }

    // 服务端通知 id 转为 V2NIMChatroomMessageNotificationType 的取值，未知时返回 -1
    private static int mapNotificationId(int id) {
        // Maps server ids to enum values. Ids 301 to 306 map to 0 to 5, and 312 to 316 map to 6 to
        // 10. Three ids, 317, 320 and 324, all collapse onto 11. Ids 318 to 326 (except 320 and
        // 324) continue the sequence up to 18, and unmatched ids such as 307 return -1.
        switch (id) {
            case 301:
                return 0;
            case 302:
                return 1;
            case 303:
                return 2;
            case 304:
                return 3;
            case 305:
                return 4;
            case 306:
                return 5;
            case 312:
                return 6;
            case 313:
                return 7;
            case 314:
                return 8;
            case 315:
                return 9;
            case 316:
                return 10;
            case 317:
            case 320:
            case 324:
                return 11;
            case 318:
                return 12;
            case 319:
                return 13;
            case 321:
                return 14;
            case 322:
                return 15;
            case 323:
                return 16;
            case 325:
                return 17;
            case 326:
                return 18;
            default:
                return -1;
        }
    }
}
