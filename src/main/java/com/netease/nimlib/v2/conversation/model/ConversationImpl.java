/*
 * Holds one conversation's state and keeps it in step with server packets, local messages and
 * stored rows. Each mergeable field carries a version timestamp in fieldVersion. fromPacket stamps
 * the fields that a packet actually contains with the packet time, and updateFrom only takes a
 * field from another instance when that stamp is strictly newer, recording each changed column
 * into a ContentValues for the caller to persist. The last message is kept twice: as a keyed JSON
 * string written by buildPropertyJson and as a LastMessageImpl parsed back from such strings, from
 * revoke payloads, or from the newest locally stored message. The remote path also reads
 * ConversationCache so that an older incoming last message cannot replace a newer cached one.
 */
package com.netease.nimlib.v2.conversation.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.netease.nimlib.AccountHelper;
import com.netease.nimlib.friend.FriendHelper;
import com.netease.nimlib.log.core.base.DebugLog;
import com.netease.nimlib.util.time.TimeProvider;
import com.netease.nimlib.push.ClientInfo;
import com.netease.nimlib.push.packet.property.MessagePropertySet;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.RevokeType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMLastMessageState;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMConversation;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLastMessage;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageRobotConfig;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.session.IMMessageImpl;
import com.netease.nimlib.session.MessageKeyFactory;
import com.netease.nimlib.session.MsgDBHelper;
import com.netease.nimlib.session.SessionMessageDao;
import com.netease.nimlib.session.TimeConsumingStatistics;
import com.netease.nimlib.session.UserNameResolver;
import com.netease.nimlib.v2.conversation.cache.ConversationCache;
import com.netease.nimlib.v2.conversation.cache.V2ConversationDBHelper;
import com.netease.nimlib.v2.impl.base.ConversationTypeConverter;
import com.netease.nimlib.v2.impl.model.MessageDeletedHelper;
import com.netease.nimlib.v2.impl.model.MessageImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Equality and hash code use only conversationId, so two instances with different field values
 * still compare equal when their ids match.
 */
public class ConversationImpl implements V2NIMConversation {
    private static final String TAG = "V2NIMConversation";

    /**
     * The identity used by equals, hashCode and updateFrom's id check, and the key for the cache
     * lookup and the local message query in the last-message paths.
     */
    private String conversationId;
    private V2NIMConversationType type = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_UNKNOWN;
    private String name;
    private String avatar;
    private boolean mute;
    private boolean stickTop;
    private List<String> groupIds;
    private String localExtension = "";
    private String serverExtension = "";
    /**
     * lastMessage and lastMessageProperty are set together by every last-message path; the
     * property string is what goes into the last_message column, and lastMessage is the object
     * parsed from it or built beside it.
     */
    private V2NIMLastMessage lastMessage;
    private String lastMessageProperty;
    private int unreadCount;
    private long sortOrder;
    private long createTime;
    private long updateTime;
    /**
     * Compared and merged in updateFrom like the other versioned fields, but no column is put into
     * the result ContentValues for it there.
     */
    private int deleteFlag;
    /**
     * Maps an integer property key to the packet time that last set that field; transient, so it
     * is not part of Java serialization and a deserialized instance would need it rebuilt.
     */
    private transient MessagePropertySet fieldVersion = null;
    /**
     * True for conversations built by fromMessage from a local message; updateFrom copies it
     * whenever it differs, without any version check.
     */
    private boolean isLocal;

    public ConversationImpl() {
        // Every key that updateFrom compares is seeded to 0, so getLong on them has a defined
        // starting value and any packet time above 0 counts as newer than a fresh instance.
        fieldVersion = new MessagePropertySet();
        // field versions, keyed by conversation property key
        // conversation property
        fieldVersion.setLong(2, 0L);
        fieldVersion.setLong(3, 0L);
        fieldVersion.setLong(4, 0L);
        // lastMessage property
        fieldVersion.setLong(5, 0L);
        // others
        fieldVersion.setLong(7, 0L);
        fieldVersion.setLong(8, 0L);
        fieldVersion.setLong(9, 0L);
        fieldVersion.setLong(11, 0L);
        fieldVersion.setLong(12, 0L);
        fieldVersion.setLong(13, 0L);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setType(V2NIMConversationType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setStickTop(boolean stickTop) {
        this.stickTop = stickTop;
    }

    public void setGroupIds(List<String> groupIds) {
        this.groupIds = groupIds;
    }

    public void setLocalExtension(String localExtension) {
        // A null extension is stored as an empty string, so getLocalExtension never returns null
        // for a value set here.
        if (localExtension == null) {
            this.localExtension = "";
        } else {
            this.localExtension = localExtension;
        }
    }

    /**
     * Same null-to-empty rule as the local extension, which also keeps the Objects.equals
     * comparison in updateFrom from treating null and empty as different after a set.
     */
    public void setServerExtension(String serverExtension) {
        if (serverExtension == null) {
            this.serverExtension = "";
        } else {
            this.serverExtension = serverExtension;
        }
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Overwrites the stored version with no comparison; callers that must not move a version
     * backwards check isFieldOlder or compare first.
     */
    public void setFieldVersion(int key, long msgTime) {
        fieldVersion.setLong(key, msgTime);
    }

    public boolean isFieldOlder(int key, long msgTime) {
        // True when the stored version is strictly below msgTime; e.g. stored 100 and msgTime 100
        // gives false, msgTime 101 gives true.
        long old = fieldVersion.getLong(key);
        return old < msgTime;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public V2NIMConversationType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public boolean isStickTop() {
        return stickTop;
    }

    @Override
    public List<String> getGroupIds() {
        return groupIds;
    }

    @Override
    public String getLocalExtension() {
        return localExtension;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }

    @Override
    public V2NIMLastMessage getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageProperty() {
        return lastMessageProperty;
    }

    public int getLastMessageStateValue() {
        // Falls back to the default state's value when there is no last message or it carries no
        // state, so the last_message_status column always gets a number.
        if (lastMessage != null && lastMessage.getLastMessageState() != null) {
            return lastMessage.getLastMessageState().getValue();
        }
        return V2NIMLastMessageState.V2NIM_MESSAGE_STATE_DEFAULT.getValue();
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public long getSortOrder() {
        return sortOrder;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public static ConversationImpl fromPacket(MessagePropertySet conversationProperty) {
        // A null packet yields null, and toConversationList passes that null straight into its
        // list. Only keys present in the packet are set and stamped with the packet time read from
        // key 10, so absent fields keep version 0 and lose to any stamped field during updateFrom.
        if (conversationProperty == null) return null;
        ConversationImpl conversation = new ConversationImpl();
        // packet time
        long time = conversationProperty.getLong(10);
        // conversationId
        conversation.setConversationId(conversationProperty.getString(1));
        // type
        if (conversationProperty.has(2)) {
            V2NIMConversationType type = V2NIMConversationType.typeOfValue(conversationProperty.getInt(2));
            conversation.setType(type);
            conversation.setFieldVersion(2, time);
        }
        // stickTop
        if (conversationProperty.has(8)) {
            // The stick-top flag is true only for the stored value 1; any other number gives
            // false.
            conversation.setStickTop(conversationProperty.getInt(8) == 1);
            conversation.setFieldVersion(8, time);
        }

        if (conversationProperty.has(4)) {
            // Key 4 holds the group ids as a JSON array string, e.g. ["a","b"] gives [a, b]; an
            // empty string gives an empty list, not null.
            String groupIdStr = conversationProperty.getString(4);
            List<String> groupIds = new ArrayList<>();
            if (!TextUtils.isEmpty(groupIdStr)) {
                try {
                    JSONArray jsonArray = new JSONArray(groupIdStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        groupIds.add(jsonArray.optString(i));
                    }
                } catch (Throwable t) {
                    DebugLog.error(TAG, "fromProperty error = " + t);
                }
            }
            conversation.setGroupIds(groupIds);
            conversation.setFieldVersion(4, time);
        }

        // server extension

        if (conversationProperty.has(3)) {
            // Passes through the null-to-empty rule of the setter.
            conversation.setServerExtension(conversationProperty.getString(3));
            conversation.setFieldVersion(3, time);
        }
        // unread count
        if (conversationProperty.has(7)) {
            conversation.setUnreadCount(conversationProperty.getInt(7));
            conversation.setFieldVersion(7, time);
        }
        // sort order
        if (conversationProperty.has(9)) {
            conversation.setSortOrder(conversationProperty.getLong(9));
            conversation.setFieldVersion(9, time);
        }
        // create time
        if (conversationProperty.has(12)) {
            conversation.setCreateTime(conversationProperty.getLong(12));
            conversation.setFieldVersion(12, time);
        }
        // update time
        if (conversationProperty.has(13)) {
            conversation.setUpdateTime(conversationProperty.getLong(13));
            conversation.setFieldVersion(13, time);
        }
        // delete flag
        if (conversationProperty.has(11)) {
            conversation.setDeleteFlag(conversationProperty.getInt(11));
            conversation.setFieldVersion(11, time);
        }

        // last message
        if (conversationProperty.has(5)) {
            // Key 6 supplies the last-message status; isFromDb is false, so the remote rules
            // apply, which may keep the cached conversation's last message instead of this
            // packet's.
            conversation.setLastMessage(conversationProperty.getString(5), conversationProperty.getInt(6), false);
            conversation.setFieldVersion(5, time);
        }

        return conversation;
    }

    /**
     * Converts conversation property packets to conversations.
     *
     * @param conversationExList conversation property packets
     * @return V2NIMConversation列表
     */
    public static List<V2NIMConversation> toConversationList(List<MessagePropertySet> conversationExList) {
        // Null and empty input both return a new empty list rather than null.
        if (conversationExList == null || conversationExList.isEmpty()) {
            return new ArrayList<>();
        }
        List<V2NIMConversation> conversations = new ArrayList<>(conversationExList.size());
        for (MessagePropertySet item : conversationExList) {
            // Each item goes through fromPacket, so a null item becomes a null entry in the
            // result.
            conversations.add(fromPacket(item));
        }
        return conversations;
    }

    public static ConversationImpl fromMessage(MessageImpl message) {
        if (message == null) {
            return null;
        }

        // Builds a local conversation from a single message. No field versions are stamped, so all
        // stay at 0; merged as the other side of updateFrom, such an instance can only change
        // isLocal.
        ConversationImpl conversation = new ConversationImpl();
        // conversationId
        conversation.setConversationId(message.getConversationId());
        // type
        conversation.setType(message.getConversationType());
        // last message
        LastMessageImpl lastMessage = buildLastMessage(message);
        // The last message is marked as filled in by the client rather than delivered by the
        // server.
        lastMessage.setLastMessageState(V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL);
        conversation.lastMessage = lastMessage;
        // The property string is produced from the same message, so it parses back to an
        // equivalent last message through buildLastMessageFromProperty.
        conversation.lastMessageProperty = buildPropertyJson(message, AccountHelper.getAccountId());

        // sort order
        conversation.setSortOrder(adjustStickTopTime(false, message.getCreateTime()));
        // create time
        conversation.setCreateTime(message.getCreateTime());
        // update time
        conversation.setUpdateTime(message.getCreateTime());
        // local
        conversation.setLocal(true);

        // Sort order, create time and update time all take the message's create time; sort order
        // gets no stick-top offset because false is passed.
        return conversation;
    }

    /**
     * Adds a fixed offset of 1000000000000000 only when isStickTop is true; e.g. sortTime 5000
     * gives 1000000000005000 when stuck to top and 5000 otherwise.
     */
    private static long adjustStickTopTime(boolean isStickTop, long sortTime) {
        if (isStickTop) {
            return sortTime + 1000000000000000L;
        } else {
            return sortTime;
        }
    }

    /**
     * Merges the given `ConversationImpl` into this instance.
     * Only the conversation key(ConversationId) in the `other` parameter must match the current instance.
     * A field is taken over only if its version in `other` is newer and its value differs.
     *
     * @param other  The `ConversationImpl` object to merge.
     * @param result ContentValues reference that records changes if any, cleared if nothing changed.
     * @return The merged `ConversationImpl` object.
     */
    public ConversationImpl updateFrom(ConversationImpl other, ContentValues result) {

        // A null other leaves this instance and result untouched, so anything the caller already
        // put into result stays there.
        if (other == null) {
            return this;
        }

        String otherConversationId = other.getConversationId();
        // An empty id on other, or an id that does not match, also returns early without touching
        // result.
        if (TextUtils.isEmpty(otherConversationId) || !otherConversationId.equals(this.getConversationId())) {
            return this;
        }

        boolean updated = false;
        // When other has a last message, its own update-enabled flag decides whether the
        // lastMessage block may apply at all; without one, the block is allowed.
        boolean messageUpdateEnabled = true;//是否更新最后一条消息
        if (other.lastMessage != null) {
            messageUpdateEnabled = ((LastMessageImpl) other.lastMessage).isLastMessageUpdateEnabled();
        }

        // Runs before any version check, so a differing local flag is always taken over and its
        // column recorded.
        if (isLocal() != other.isLocal()) {
            setLocal(other.isLocal());
            if (result != null) {
                result.put("is_local", other.isLocal() ? 1 : 0);
            }
            updated = true;
        }

        // conversationType
        if (other.fieldVersion.getLong(2) > fieldVersion.getLong(2)) {
            // 会话类型不同
            if (this.getType() != other.getType()) {
                // Each block below follows the same rule: take the value only when other's version
                // is strictly newer and the value differs, then copy the version. If the version
                // is newer but the value is equal, this instance's version is not advanced.
                this.setType(other.getType());
                this.setFieldVersion(2, other.fieldVersion.getLong(2));
                if (result != null) {
                    result.put("type", other.getType().getValue());
                }
                updated = true;
            }
        }

        // serverExtension
        if (other.fieldVersion.getLong(3) > fieldVersion.getLong(3)) {
            // Objects.equals keeps a null-versus-value pair from throwing; the setter then turns a
            // null into an empty string.
            if (!Objects.equals(this.serverExtension, other.serverExtension)) {
                this.setServerExtension(other.getServerExtension());
                this.setFieldVersion(3, other.fieldVersion.getLong(3));
                if (result != null) {
                    result.put("server_extension", other.getServerExtension());
                }
                updated = true;
            }
        }
        //groupIds
        if (other.fieldVersion.getLong(4) > fieldVersion.getLong(4)) {
            // The list reference from other is shared, not copied; the column stores it encoded by
            // toJsonArray.
            if (!Objects.equals(this.getGroupIds(), other.getGroupIds())) {
                this.setGroupIds(other.getGroupIds());
                this.setFieldVersion(4, other.fieldVersion.getLong(4));
                if (result != null) {
                    result.put("group_ids", V2ConversationDBHelper.getInstance().toJsonArray(other.getGroupIds()));
                }
                updated = true;
            }
        }

        // lastMessage
        if (other.fieldVersion.getLong(5) > fieldVersion.getLong(5)) {
            // Requires a newer version, update-enabled, and unequal last messages; both the
            // property string and the parsed object are copied so they stay paired, and the status
            // column is taken from other's state.
            if (messageUpdateEnabled && !Objects.equals(this.lastMessage, other.lastMessage)) {
                this.lastMessageProperty = other.lastMessageProperty;
                this.lastMessage = other.lastMessage;
                this.setFieldVersion(5, other.fieldVersion.getLong(5));
                if (result != null) {
                    result.put("last_message", other.getLastMessageProperty());
                    result.put("last_message_status", other.getLastMessageStateValue());
                }
                updated = true;
            }
        }
        // unreadCount
        if (other.fieldVersion.getLong(7) > fieldVersion.getLong(7)) {
            if (this.getUnreadCount() != other.getUnreadCount()) {
                this.setUnreadCount(other.getUnreadCount());
                this.setFieldVersion(7, other.fieldVersion.getLong(7));
                if (result != null) {
                    result.put("unread_count", other.getUnreadCount());
                }
                updated = true;
            }
        }

        // stickTop
        if (other.fieldVersion.getLong(8) > fieldVersion.getLong(8)) {
            if (this.isStickTop() != other.isStickTop()) {
                this.setStickTop(other.isStickTop());
                this.setFieldVersion(8, other.fieldVersion.getLong(8));
                if (result != null) {
                    result.put("stick_top", other.isStickTop() ? 1 : 0);
                }
                updated = true;
            }
        }

        // deleteFlag
        if (other.fieldVersion.getLong(11) > fieldVersion.getLong(11)) {
            // Marks the merge as updated but puts no column into result.
            if (this.getDeleteFlag() != other.getDeleteFlag()) {
                this.setDeleteFlag(other.getDeleteFlag());
                this.setFieldVersion(11, other.fieldVersion.getLong(11));
                updated = true;
            }
        }

        // create
        if (other.fieldVersion.getLong(12) > fieldVersion.getLong(12)) {
            if (this.getCreateTime() != other.getCreateTime()) {
                this.setCreateTime(other.getCreateTime());
                this.setFieldVersion(12, other.fieldVersion.getLong(12));
                if (result != null) {
                    result.put("create_time", other.getCreateTime());
                }
                updated = true;
            }
        }

        // sortOrder
        if (other.fieldVersion.getLong(9) > fieldVersion.getLong(9)) {
            // Sort order is merged after create time but independently of it; its version key is
            // 9, separate from create time's 12.
            if (this.getSortOrder() != other.getSortOrder()) {
                this.setSortOrder(other.getSortOrder());
                this.setFieldVersion(9, other.fieldVersion.getLong(9));
                if (result != null) {
                    result.put("sort_order", other.getSortOrder());
                }
                updated = true;
            }
        }

        // update
        if (other.fieldVersion.getLong(13) > fieldVersion.getLong(13)) {
            // The update time is taken from other as given, not regenerated from the clock.
            if (this.getUpdateTime() != other.getUpdateTime()) {
                this.setUpdateTime(other.getUpdateTime());
                this.setFieldVersion(13, other.fieldVersion.getLong(13));
                if (result != null) {
                    result.put("update_time", other.getUpdateTime());
                }
                updated = true;
            }
        }

        // Clearing also removes any entries the caller placed in result before the call, so an
        // empty result means nothing changed.
        if (!updated && result != null) {
            result.clear();
        }

        // Always returns this, which lets callers chain or reassign without a null check.
        return this;
    }

    /**
     * set last message from its property json string
     *
     * @param property      property json string
     * @param lastMsgStatus the state of the last msg for V2NIMConversation
     * @param isFromDb      whether the property comes from the database
     */
    public void setLastMessage(String property, int lastMsgStatus, boolean isFromDb) {
        // Chooses between two rule sets: stored values are applied as they are, while remote
        // values are compared with the cached conversation first.
        if (isFromDb) {
            setLastMessageFromDb(property, lastMsgStatus);
        } else {
            setLastMessageFromRemote(property, lastMsgStatus);
        }
    }

    private void setLastMessageFromRemote(String property, int lastMsgStatus) {
        DebugLog.debug(TAG, "setLastMessageFromRemote lastMessageProperty = " + property + " lastMessageStatus = " + lastMsgStatus);
        // A client-fill status ignores the given property entirely and rebuilds both the property
        // string and the last message from the newest stored local message for this conversation.
        if (lastMsgStatus == V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL.getValue()) {
            DebugLog.debug(TAG, "setLastMessageFromRemote lastMessageStatus == V2NIM_MESSAGE_STATE_BACKFILL");
            IMMessageImpl queryLatestMessage = queryLatestMessageByConversationId(conversationId);
            this.lastMessageProperty = ConversationImpl.buildPropertyJsonFromMessage(queryLatestMessage, AccountHelper.getAccountId());
            this.lastMessage = buildLastMessageFromMessage(queryLatestMessage, V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL);
            return;
        }

        // Stays 0 when there is no cached conversation or cached message reference, so any
        // incoming message time of 0 or more is accepted.
        long currentLastMsgTime = 0;
        // Starts from the cached conversation's last message, so if the incoming one is rejected
        // below, the cached one remains instead of whatever this instance held.
        ConversationImpl oldConversation = (ConversationImpl) ConversationCache.getInstance().get(conversationId);
        if (oldConversation != null) {
            this.lastMessageProperty = oldConversation.lastMessageProperty;
            this.lastMessage = oldConversation.lastMessage;
        }

        if (oldConversation != null && oldConversation.getLastMessage() != null && oldConversation.getLastMessage().getMessageRefer() != null) {
            currentLastMsgTime = oldConversation.getLastMessage().getMessageRefer().getCreateTime();
            DebugLog.debug(TAG, "setLastMessageFromRemote currentLastMsgTime = " + currentLastMsgTime);
        }

        // Revoked and normal incoming messages are both accepted only when not older than the
        // cached one; e.g. cached at 2000 and incoming at 1500 keeps the cached message, incoming
        // at 2000 replaces it.
        if (lastMsgStatus == V2NIMLastMessageState.V2NIM_MESSAGE_STATE_REVOKED.getValue()) {
            // If the revoke payload fails to parse before its reference is set, the reference
            // stays null and the cached last message is kept.
            LastMessageImpl revokeLastMessage = buildRevokeLastMessage(property, conversationId);
            if (revokeLastMessage != null && revokeLastMessage.getMessageRefer() != null) {
                long revokeMsgTime = revokeLastMessage.getMessageRefer().getCreateTime();
                DebugLog.debug(TAG, "setLastMessageFromRemote lastMessageStatus == V2NIM_MESSAGE_STATE_REVOKED revokeMsgTime = " + revokeMsgTime + " currentLastMsgTime = " + currentLastMsgTime);
                if (revokeMsgTime >= currentLastMsgTime) {
                    DebugLog.debug(TAG, "setLastMessageFromRemote lastMessageStatus == V2NIM_MESSAGE_STATE_REVOKED and revokeMsgTime >= currentLastMsgTime");
                    this.lastMessageProperty = property;
                    this.lastMessage = revokeLastMessage;
                } else {
                    DebugLog.debug(TAG, "setLastMessageFromRemote lastMessageStatus == V2NIM_MESSAGE_STATE_REVOKED and revokeMsgTime < currentLastMsgTime");
                }
            }
        } else {//不是撤回，只有不早于当前最后一条消息时才采用，否则抛弃
            LastMessageImpl lastMessage = buildLastMessageFromProperty(property, V2NIMLastMessageState.V2NIM_MESSAGE_STATE_DEFAULT);
            // An empty property yields null from the builder, and then the last message is cleared
            // with no time comparison, even when the cache held one.
            if (lastMessage == null) {
                this.lastMessageProperty = property;
                this.lastMessage = null;
                return;
            }
            if (lastMessage != null && lastMessage.getMessageRefer() != null) {
                long lastMsgTime = lastMessage.getMessageRefer().getCreateTime();
                if (lastMsgTime >= currentLastMsgTime) {
                    DebugLog.debug(TAG, "setLastMessageFromRemote lastMessageStatus == V2NIM_MESSAGE_STATE_DEFAULT and lastMsgTime >= currentLastMsgTime");
                    this.lastMessageProperty = property;
                    this.lastMessage = lastMessage;
                }
            }
        }
    }

    private void setLastMessageFromDb(String property, int lastMsgStatus) {
        DebugLog.debug(TAG, "setLastMessageFromDB lastMessageProperty = " + property + " lastMessageStatus = " + lastMsgStatus);
        // Stored values are trusted as they are: no cache lookup and no time comparison.
        V2NIMLastMessageState lastMsgState = V2NIMLastMessageState.typeOfValue(lastMsgStatus);
        if (lastMsgState == V2NIMLastMessageState.V2NIM_MESSAGE_STATE_REVOKED) {
            this.lastMessageProperty = property;
            this.lastMessage = buildRevokeLastMessage(property, conversationId);
        } else {
            this.lastMessageProperty = property;
            // The stored state is passed on, but a message whose history is disabled is still
            // switched to client-fill by the builder.
            this.lastMessage = buildLastMessageFromProperty(property, lastMsgState);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConversationImpl)) {
            return false;
        }
        ConversationImpl that = (ConversationImpl) o;
        // Only the id is compared, matching hashCode, so instances can sit in hash sets and maps
        // keyed by conversation.
        return Objects.equals(conversationId, that.conversationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conversationId);
    }

    @Override
    public String toString() {
        return "V2NIMConversationImpl{" +
                "conversationId='" + conversationId + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", mute=" + mute +
                ", stickTop=" + stickTop +
                ", groupIds=" + groupIds +
                ", localExtension='" + localExtension + '\'' +
                ", serverExtension='" + serverExtension + '\'' +
                ", lastMessage=" + lastMessage +
                ", unreadCount=" + unreadCount +
                ", sortOrder=" + sortOrder +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", deleteFlag=" + deleteFlag +
                ", fieldVersion=" + fieldVersion +
                ", isLocal=" + isLocal +
                '}';
    }

    /**
     * 设置未读数，并返回用于更新数据库的内容
     *
     * @param count 未读数
     * @return 未读数对应的 ContentValues
     */
    public ContentValues toUnreadCountValues(int count) {
        // The in-memory count is set first, so the returned values always match this instance;
        // only the unread_count column is included.
        setUnreadCount(count);
        ContentValues values = new ContentValues();
        values.put("unread_count", unreadCount);
        return values;
    }

    public ContentValues toGroupIdsValues(List<String> groupIds) {
        // The list is stored by reference, and the column holds it encoded by toJsonArray.
        setGroupIds(groupIds);
        ContentValues values = new ContentValues();
        values.put("group_ids", V2ConversationDBHelper.getInstance().toJsonArray(groupIds));
        return values;
    }



    public void updateByMessage(MessageImpl message, V2NIMLastMessageState lastMessageState, ContentValues contentValues) {
        if (message == null) {
            return;
        }

        //update last message
        LastMessageImpl lastMessage = buildLastMessage(message);
        // The requested state is set before the equality test, so the same message with a
        // different state still counts as a change.
        lastMessage.setLastMessageState(lastMessageState);
        // When nothing changed, the method returns before touching updateTime, sort order or
        // contentValues, so callers can read an unchanged ContentValues as no-op.
        if (lastMessage.equals(this.lastMessage)) {
            return;
        }
        this.lastMessage = lastMessage;
        this.lastMessageProperty = ConversationImpl.buildPropertyJson(message, AccountHelper.getAccountId());
        // Update time comes from the clock, not the message, while sort order below is derived
        // from the message's create time.
        this.updateTime = TimeProvider.now();
        DebugLog.debug(TAG, "updateConversationByV2Message conversationId = " + getConversationId() + " updateTime = " + updateTime  + "message.getCreateTime() = " + message.getCreateTime());
        // Uses the current stick-top flag, so a conversation stuck to top gets the fixed offset
        // added to the message time.
        setSortOrder(adjustStickTopTime(this.isStickTop(), message.getCreateTime()));
        // Writes four columns; the unread count is not touched here.
        if (contentValues != null) {
            contentValues.put("last_message", lastMessageProperty);
            contentValues.put("sort_order", getSortOrder());
            contentValues.put("last_message_status", lastMessageState.getValue());
            contentValues.put("update_time", updateTime);
        }
    }

    /**
     * Rebuilds the last message from the newest stored message for the given id, which need not
     * equal this instance's own id. The property string comes from
     * MessageBuilder.convertMessageToJson rather than buildPropertyJson, so its keys may differ
     * from other paths.
     */
    public void updateByConversationId(String conversationId, ContentValues contentValues) {
        //1.query latest message by conversationId
        IMMessageImpl queryLatestMessage = queryLatestMessageByConversationId(conversationId);

        //2.update last message property
        this.lastMessageProperty = MessageBuilder.convertMessageToJson(queryLatestMessage);

        //3.update last message
        LastMessageImpl lastMessageImpl = buildLastMessageFromMessage(queryLatestMessage, V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL);
        // With no stored message the last message becomes null.
        this.lastMessage = lastMessageImpl;

        //4.update time
        this.updateTime = TimeProvider.now();
        // The status column is always client-fill; sort order is left as it was.
        if (contentValues != null) {
            contentValues.put("last_message", lastMessageProperty);
            contentValues.put("last_message_status", V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL.getValue());
            contentValues.put("update_time", updateTime);
        }
    }

    /**
     * The given property string is stored as the last_message column unchanged and parsed through
     * the revoke builder, which yields a revoked last message even if the string cannot be parsed,
     * and null only for an empty string.
     */
    public void updateByRevoke(String conversationId, String unreadCountProperty,ContentValues contentValues) {
        //1.update last message property
        this.lastMessageProperty = unreadCountProperty;
        //2.update last message
        LastMessageImpl revokeLastMessage = buildRevokeLastMessage(unreadCountProperty, conversationId);
        this.lastMessage = revokeLastMessage;
        //3.update time
        this.updateTime = TimeProvider.now();
        if (contentValues != null) {
            contentValues.put("last_message", unreadCountProperty);
            contentValues.put("last_message_status", V2NIMLastMessageState.V2NIM_MESSAGE_STATE_REVOKED.getValue());
            contentValues.put("update_time", updateTime);
        }
    }

    /**
     * Also resets the unread count to 0 and writes a null last_message with the default status, so
     * the row and the object agree after the clear.
     */
    public void clearLastMessage(ContentValues contentValues) {
        this.lastMessageProperty = null;
        this.lastMessage = null;
        this.unreadCount = 0;
        this.updateTime = TimeProvider.now();
        if (contentValues != null) {
            contentValues.put("last_message", (String) null);
            contentValues.put("last_message_status", V2NIMLastMessageState.V2NIM_MESSAGE_STATE_DEFAULT.getValue());
            contentValues.put("unread_count", 0);
            contentValues.put("update_time", updateTime);
        }
    }

    /**
     * Returns null for a null message. An outgoing message's sending state is copied onto the
     * result; incoming ones keep whatever buildLastMessage set.
     */
    public static LastMessageImpl buildLastMessageFromMessage(IMMessageImpl chatRoomMessage, V2NIMLastMessageState lastMessageState) {
        if (chatRoomMessage == null) {
            return null;
        }
        // The stored message is first converted so the shared builder can read it.
        MessageImpl messageImpl = ConversationTypeConverter.toMessageImpl(chatRoomMessage);
        LastMessageImpl lastMessage = buildLastMessage(messageImpl);
        if (lastMessage != null) {
            lastMessage.setLastMessageState(lastMessageState);
            if (messageImpl.getDirect() == MsgDirectionEnum.Out) {
                lastMessage.setSendingState(messageImpl.getSendingState());
            }
        }
        return lastMessage;
    }


    /**
     * Builds the displayable last message from a message; the message's config is read without a
     * null check, so it must be present. The message reference carries the ids and create time
     * that the remote path compares.
     */
    private static LastMessageImpl buildLastMessage(MessageImpl messageImpl) {
        if (messageImpl == null) {
            return null;
        }
        LastMessageImpl lastMessage = new LastMessageImpl(V2NIMLastMessageState.V2NIM_MESSAGE_STATE_DEFAULT);
        // Only outgoing messages get a sending state here; incoming ones keep the constructor's
        // default.
        if (messageImpl.getDirect() == MsgDirectionEnum.Out) {
            lastMessage.setSendingState(messageImpl.getSendingState());
        }
        // This flag is what updateFrom later reads to decide whether the last message may be
        // replaced.
        lastMessage.setLastMessageUpdateEnabled(messageImpl.getMessageConfig().isLastMessageUpdateEnabled());
        MessageDeletedHelper messageRefer = new MessageDeletedHelper(messageImpl.getSenderId(), messageImpl.getReceiverId(), messageImpl.getMessageClientId(),
                messageImpl.getServerIdV1(), messageImpl.getConversationType(), messageImpl.getSessionId(), messageImpl.getCreateTime());
        lastMessage.setMessageRefer(messageRefer);
        lastMessage.setMessageType(messageImpl.getMessageType());
        lastMessage.setSubType(messageImpl.getSubType());
        lastMessage.setText(messageImpl.getText());
        lastMessage.setAttachment(messageImpl.getAttachment());
        lastMessage.setServerExtension(messageImpl.getServerExtension());
        lastMessage.setCallbackExtension(messageImpl.getCallbackExtension());
        // Notifications and the current account's own messages get an empty sender name. For
        // others, a friend alias wins; without one, the name comes from the display-name resolver
        // for that session.
        if (messageImpl.getMessageType() == V2NIMMessageType.V2NIM_MESSAGE_TYPE_NOTIFICATION) {
            lastMessage.setSenderName("");
        } else {
            if (!Objects.equals(AccountHelper.getAccountId(), messageRefer.getSenderId())) {
                String alias = FriendHelper.getAlias(messageRefer.getSenderId());
                lastMessage.setSenderName(TextUtils.isEmpty(alias) ? UserNameResolver.getInstance().resolveDisplayName(messageRefer.getSessionId(), messageRefer.getConversationTypeV1(), messageRefer.getSenderId()) : alias);
            } else {
                lastMessage.setSenderName("");
            }
        }
        return lastMessage;
    }

    /**
     * getLastMessageFromProperty
     *
     * @param msgPropertyStr 报文
     * @return LastMessageImpl
     */
    public static LastMessageImpl buildLastMessageFromProperty(String msgPropertyStr, V2NIMLastMessageState lastMessageState) {
        // Parses the keyed JSON string written by buildPropertyJson back into a last message; an
        // empty string returns null.
        if (TextUtils.isEmpty(msgPropertyStr)) {
            return null;
        }
        MessagePropertySet lastMsgPropertyExPack = new MessagePropertySet();
        // Stays null when the status key is absent, which leads to the direction-based default
        // below.
        Boolean lastMessageSendStatusFlag = null;
        try {
            // msg
            JSONObject jsonObject = new JSONObject(msgPropertyStr);
            if (jsonObject.has("last_message_send_status")) {
                // The non-numeric status key is removed before the key loop, since the loop keeps
                // only keys that parse as integers.
                Object sendStatus = jsonObject.remove("last_message_send_status");
                if (sendStatus != null) {
                    lastMessageSendStatusFlag = ((boolean) sendStatus);
                }
            }
            // Each numeric key is copied as a string under its integer key; other keys are
            // skipped.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                Integer intKey = parseIntegerOrNull(key);
                if (intKey != null) {
                    lastMsgPropertyExPack.setString(intKey, value);
                }
            }

        } catch (Throwable t) {
            // A parse failure is only logged: the pack keeps the keys copied so far and a message
            // is still built from it.
            DebugLog.debug(TAG, "getLastMessageFromProperty error,msgPropertyStr = " + msgPropertyStr, t);
        }

        IMMessageImpl imMessage = MessageKeyFactory.createMessage(lastMsgPropertyExPack, AccountHelper.getAccountId());
        MessageImpl messageImpl = ConversationTypeConverter.toMessageImpl(imMessage);
        LastMessageImpl lastMessage = buildLastMessage(messageImpl);
        if (lastMessage != null) {
            // A message with history disabled is forced to client-fill, overriding the requested
            // state.
            if (!messageImpl.getMessageConfig().isHistoryEnabled()) {
                lastMessage.setLastMessageState(V2NIMLastMessageState.V2NIM_LAST_MESSAGE_STATE_CLIENT_FILL);
            } else {
                lastMessage.setLastMessageState(lastMessageState);
            }
            // An explicit flag maps true to succeeded and false to failed; without it, outgoing
            // messages default to succeeded and incoming ones to null.
            if (lastMessageSendStatusFlag != null) {
                lastMessage.setSendingState(lastMessageSendStatusFlag ? V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED : V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_FAILED);
            } else {
                lastMessage.setSendingState(messageImpl.getDirect() == MsgDirectionEnum.Out ? V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED : null);
            }
        }
        return lastMessage;
    }

    /**
     * parseIntegerOrNull
     *
     * @param value 值
     * @return Integer
     */
    private static Integer parseIntegerOrNull(String value) {
        // Null, empty or non-numeric keys give null, e.g. "last_message_send_status" gives null
        // and "12" gives 12.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * parseLongOrZero
     *
     * @param value 值
     * @return long
     */
    private static long parseLongOrZero(String value) {
        // Null, empty or unparsable text gives 0, e.g. "abc" gives 0 and "123" gives 123.
        if (value == null || value.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
        }

        return 0;
    }

    /**
     * Converts a stored message and then uses the same keyed JSON builder as the other paths.
     */
    private static String buildPropertyJsonFromMessage(IMMessageImpl imMessage, String account) {
        MessageImpl message = ConversationTypeConverter.toMessageImpl(imMessage);
        return buildPropertyJson(message, account);
    }

    /**
     * Writes the message as a JSON object keyed by numeric strings, which
     * buildLastMessageFromProperty reads back. Any exception, such as from a null message, makes
     * the whole result null rather than a partial object.
     */
    private static String buildPropertyJson(MessageImpl message, String account) {
        JSONObject jsonObject = new JSONObject();
        try {
            //conversation type
            jsonObject.put("0", message.getConversationTypeV1().getValue());
            //conversation id
            jsonObject.put("1", message.getSessionId());
            //from account
            jsonObject.put("2", message.getSenderId());
            //from name
            jsonObject.put("4", message.getSenderNickname());
            // The client id is written only when the sender id equals the given account.
            if (message.getSenderId().equals(account)) {
                //from client
                jsonObject.put("5", ClientInfo.getClientId());
            }
            //from avatar
            String senderAvatar = message.getSenderAvatar();
            // Optional text values are left out when empty, so readers see a missing key rather
            // than an empty string.
            if (!TextUtils.isEmpty(senderAvatar)) {
                jsonObject.put("6", senderAvatar);
            }
            //create time
            jsonObject.put("7", message.getCreateTime());
            //message type
            jsonObject.put("8", message.getMessageTypeV1().getValue());
            //text
            String text = message.getText();
            if (!TextUtils.isEmpty(text)) {
                jsonObject.put("9", text);
            }
            //attachStr
            String attachmentText = message.getAttachmentText();
            if (!TextUtils.isEmpty(attachmentText)) {
                jsonObject.put("10", attachmentText);
            }
            //localId
            jsonObject.put("11", message.getMessageClientId());
            //serverId
            jsonObject.put("12", message.getMessageServerId());
            //serverExt
            String serverExtension = message.getServerExtension();
            if (!TextUtils.isEmpty(serverExtension)) {
                jsonObject.put("15", serverExtension);
            }
            //push enabled
            if (message.getPushConfig().isPushEnabled()) {
                // Push content, payload and nick flag are written only when push is enabled;
                // otherwise just the disabled flag is written.
                jsonObject.put("107", 1);
                //pushStr
                if (!TextUtils.isEmpty(message.getPushConfig().getPushContent())) {
                    jsonObject.put("17", message.getPushConfig().getPushContent());
                }
                //pushPayloadStr
                if (!TextUtils.isEmpty(message.getPushConfig().getPushPayload())) {
                    jsonObject.put("16", message.getPushConfig().getPushPayload());
                }
                jsonObject.put("110", message.getPushConfig().isPushNickEnabled() ? 1 : 0);
            } else {
                jsonObject.put("107", 0);
            }

            //force
            jsonObject.put("20", message.getPushConfig().isForcePush() ? 1 : 0);
            //pushContent
            if (!TextUtils.isEmpty(message.getPushConfig().getForcePushContent())) {
                jsonObject.put("19", message.getPushConfig().getForcePushContent());
            }
            // A null account list is written as a fixed marker string; a non-null list is joined
            // by SessionMessageDao.
            List<String> forcePushAccountIds = message.getPushConfig().getForcePushAccountIds();
            //list
            jsonObject.put("18", forcePushAccountIds == null ? "#%@all@%#" : SessionMessageDao.joinAccountIds(forcePushAccountIds));
            // The antispam block is written only when a config exists; the custom-message flag is
            // 1 only when a custom message is present.
            if (message.getAntispamConfig() != null) {
                //antispam
                if (message.getAntispamConfig().isAntispamEnabled()) {
                    jsonObject.put("25", 1);
                    //config
                    if (!TextUtils.isEmpty(message.getAntispamConfig().getAntispamCustomMessage())) {
                        jsonObject.put("21", 1);
                        jsonObject.put("22", message.getAntispamConfig().getAntispamCustomMessage());
                    } else {
                        jsonObject.put("21", 0);
                    }
                    if (!TextUtils.isEmpty(message.getAntispamConfig().getAntispamBusinessId())) {
                        jsonObject.put("23", message.getAntispamConfig().getAntispamBusinessId());
                    }
                } else {
                    jsonObject.put("25", 0);
                }
                if (message.getAntispamConfig() != null) {
                    jsonObject.put("42", message.getAntispamConfig().getAntispamCheating());
                }
                jsonObject.put("44", message.getAntispamConfig().getAntispamExtension());
            }
            // Blacklist, unread and last-message-update flags are always written as 1 or 0.
            jsonObject.put("106", message.isInBlackList() ? 1 : 0);
            jsonObject.put("109", message.getMessageConfig().isUnreadEnabled() ? 1 : 0);
            jsonObject.put("28", message.getMessageConfig().isLastMessageUpdateEnabled() ? 1 : 0);
            V2NIMMessageRefer reply = message.getThreadReply();
            if (reply != null) {
                jsonObject.put("29", reply.getSenderId());
                jsonObject.put("30", reply.getReceiverId());
                jsonObject.put("31", reply.getCreateTime());
                jsonObject.put("32", reply.getMessageServerId());
                jsonObject.put("33", reply.getMessageClientId());
            }
            V2NIMMessageRefer root = message.getThreadRoot();
            if (root != null) {
                jsonObject.put("34", root.getSenderId());
                jsonObject.put("35", root.getReceiverId());
                jsonObject.put("36", root.getCreateTime());
                jsonObject.put("37", root.getMessageServerId());
                jsonObject.put("38", root.getMessageClientId());
            }
            // The persistable flag is always present as 1 or 0.
            jsonObject.put("39", message.isPersistable() ? 1 : 0);
            String callbackExtension = message.getCallbackExtension();
            if (!TextUtils.isEmpty(callbackExtension)) {
                jsonObject.put("40", callbackExtension);
            }
            int subType = message.getSubType();
            // A subtype of 0 or less is omitted.
            if (subType > 0) {
                jsonObject.put("41", subType);
            }
            String env = message.getEnv();
            if (!TextUtils.isEmpty(env)) {
                jsonObject.put("43", env);
            }

            TimeConsumingStatistics timeConsumingStatistics = message.getTimeConsumingStatistics();
            if (timeConsumingStatistics != null) {
                // The statistics are stored as a nested JSON string, not as a JSON object.
                jsonObject.put("46", timeConsumingStatistics.toJson().toString());
            }

            V2NIMMessageRobotConfig robotConfig = message.getRobotConfig();
            if (robotConfig != null) {
                jsonObject.put("47", robotConfig.getFunction());
                jsonObject.put("48", robotConfig.getTopic());
                jsonObject.put("49", robotConfig.getCustomContent());
                jsonObject.put("50", robotConfig.getAccountId());
            }

            if (message.getDirect() == MsgDirectionEnum.Out) {
                // Only outgoing messages get this boolean entry; it is the flag that
                // buildLastMessageFromProperty removes and maps back to succeeded or failed.
                jsonObject.put("last_message_send_status", message.getSendingState() == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED);
            }
        } catch (Throwable t) {
            // Returning null here means callers may store a null last_message property.
            return null;
        }
        return jsonObject.toString();
    }


    /**
     * Returns null only for an empty string; otherwise a revoked last message is always returned,
     * with only the fields set before a parse failure filled in.
     */
    public static LastMessageImpl buildRevokeLastMessage(String revokePropertyStr, String conversationId) {
        if (TextUtils.isEmpty(revokePropertyStr)) {
            return null;
        }

        LastMessageImpl lastMessage = new LastMessageImpl(V2NIMLastMessageState.V2NIM_MESSAGE_STATE_REVOKED);
        try {
            JSONObject msgJson = new JSONObject(revokePropertyStr);
            // Missing keys read as 0 or empty through the opt getters, so a missing time becomes 0
            // and loses to any cached message in the remote path.
            long revokeMsgTime = msgJson.optLong("14");
            int revokeMsgType = msgJson.optInt("1");
            String revokeMsgFrom = msgJson.optString("2");
            String revokeMsgTo = msgJson.optString("3");
            String revokeMsgClientId = msgJson.optString("4");
            String revokeServerExtension = msgJson.optString("5");
            // The server id is read as text and parsed, falling back to 0 when it is absent or not
            // a number.
            long revokeMsgServerId = parseLongOrZero(msgJson.optString("11"));
            String revokeMsgTalkIdStr = msgJson.optString("10");
            String senderId = msgJson.optString("16");
            // When key 16 is empty, the value of key 3 is used as the sender id.
            if (TextUtils.isEmpty(senderId)) {
                senderId = revokeMsgTo;
            }
            String operateAccid = msgJson.optString("22");

            // Conversation type and target id come from the given conversation id, not from the
            // payload.
            V2NIMConversationType conversationType = V2NIMConversationIdUtil.conversationType(conversationId);
            String conversationTargetId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
            // Key 3 is passed first and key 2 second, and key 10 is used as the client id.
            MessageDeletedHelper messageRefer = new MessageDeletedHelper(revokeMsgTo, revokeMsgFrom, revokeMsgTalkIdStr, revokeMsgServerId, conversationType, conversationTargetId, revokeMsgTime);
            lastMessage.setMessageRefer(messageRefer);
            // Marked invalid, with the revoke kind carried separately; the text field is set from
            // key 4 and the callback extension from key 22.
            lastMessage.setMessageType(V2NIMMessageType.V2NIM_MESSAGE_TYPE_INVALID);
            lastMessage.setSenderId(senderId);
            lastMessage.setRevokeType(ConversationTypeConverter.toRevokeMessageType(RevokeType.typeOfValue(revokeMsgType)));
            //text
            lastMessage.setText(revokeMsgClientId);
            //serverExtension
            lastMessage.setServerExtension(revokeServerExtension);
            //callbackExtension
            lastMessage.setCallbackExtension(operateAccid);
            // The own account gets an empty name; others get a friend alias or else the resolver's
            // name, which here is resolveName rather than the display-name call used for normal
            // messages.
            if (!Objects.equals(AccountHelper.getAccountId(), senderId)) {
                String alias = FriendHelper.getAlias(senderId);
                lastMessage.setSenderName(TextUtils.isEmpty(alias) ? UserNameResolver.getInstance().resolveName(messageRefer.getSessionId(), messageRefer.getConversationTypeV1(), senderId) : alias);
            } else {
                lastMessage.setSenderName("");
            }
            DebugLog.debug(TAG, "getRevokeLastMessageFromProperty message = " + lastMessage);
        } catch (Throwable t) {
            DebugLog.debug(TAG, "getRevokeLastMessageFromProperty error,propertyStr = " + revokePropertyStr, t);
        }
        return lastMessage;
    }

    /**
     * Returns null for an empty id or a conversation type with no matching session type; otherwise
     * the local message store is queried by target id and session type value.
     */
    public static IMMessageImpl queryLatestMessageByConversationId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        SessionTypeEnum sessionTypeEnum;
        V2NIMConversationType v2ConversationType = V2NIMConversationIdUtil.conversationType(conversationId);
        sessionTypeEnum = V2NIMConversationIdUtil.sessionTypeV1(v2ConversationType);
        // Guards the enum lookup, since getValue on a null session type would throw.
        if (sessionTypeEnum == null) {
            return null;
        }
        return MsgDBHelper.queryLatestMessage(V2NIMConversationIdUtil.conversationTargetId(conversationId), sessionTypeEnum.getValue());
    }
}
