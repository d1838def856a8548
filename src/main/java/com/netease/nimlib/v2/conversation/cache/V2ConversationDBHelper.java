/*
 * Keeps the local `conversation` table in step with in-memory conversation objects and fills each
 * conversation's display name, avatar and mute flag from the user, friend, team and super team
 * tables. Every write has a blocking form that returns true or false and an Async twin that only
 * queues the blocking call through executeDBTask onto the one shared taskExecutor, so queued
 * writes stay off the caller's thread. Reads go through rawQuery, which gives null instead of
 * throwing, and each row read is enriched by completeData before it is returned. The
 * completeDataBy* methods change only the object held in ConversationCache and pass it to
 * ConversationSyncManager when something changed and needSync is set. All methods catch every
 * Throwable, log it and report failure by a false return or an empty list.
 */
package com.netease.nimlib.v2.conversation.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.friend.Friend;
import com.netease.nimlib.friend.FriendDBHelper;
import com.netease.nimlib.notify.NotificationSender;
import com.netease.nimlib.concurrent.executor.ThreadTaskExecutor;
import com.netease.nimlib.database.core.SqlDatabase;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.debug.DebugLog;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMConversation;
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLastMessage;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageNotificationAttachment;
import com.netease.nimlib.sdk.v2.team.model.V2NIMUpdatedTeamInfo;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.session.MsgDBHelper;
import com.netease.nimlib.session.RecentContact;
import com.netease.nimlib.superteam.SuperTeamInfo;
import com.netease.nimlib.superteam.SuperTeamDBHelper;
import com.netease.nimlib.team.Team;
import com.netease.nimlib.team.TeamDBHelper;
import com.netease.nimlib.user.UserInfo;
import com.netease.nimlib.user.UserInfoDBHelper;
import com.netease.nimlib.user.UserMuteChecker;
import com.netease.nimlib.v2.database.V2Database;
import com.netease.nimlib.v2.database.V2DatabaseManager;
import com.netease.nimlib.v2.conversation.model.ConversationImpl;
import com.netease.nimlib.v2.sync.ConversationSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 最近会话数据库管理
 */

public class V2ConversationDBHelper {
    /**
     * Used both as the log tag and as the name given to taskExecutor.
     */
    private static final String TAG = "V2ConversationDBHelper";

    /**
     * SQL templates filled by String.format with table and column names only; every data value is
     * bound through a ? placeholder, never pasted into the text.
     */
    private static final String FORMAT_EQUAL_ONE_COL = "%s=?";

    private static final String FORMAT_IN_ONE_COL = "%s IN (%s)";

    private static final String FORMAT_DELETE_ALL = "DELETE FROM %s";

    private static final String FORMAT_UPDATE_ONE_COL = "UPDATE %s SET %s=? WHERE %s=?";

    /**
     * The last %s receives a comma-joined run of ? marks, one per id, built by the caller; the
     * first ? is always the new value for the SET column.
     */
    private static final String FORMAT_UPDATE_ONE_COL_IN = "UPDATE %s SET %s=? WHERE %s IN (%s)";

    private static final String FORMAT_UPDATE_ONE_COL_ALL = "UPDATE %s SET %s=?";

    /**
     * Ten seconds in milliseconds, passed as the third ExecutorConfig argument when taskExecutor
     * is built.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * One executor per helper instance; every Async method in this class submits its work here, so
     * they all share its threads and queue.
     */
    private ThreadTaskExecutor taskExecutor = new ThreadTaskExecutor(TAG, new ThreadTaskExecutor.ExecutorConfig(1, 1, TIMEOUT, false));

    private V2ConversationDBHelper() {
    }

    /**
     * The holder idiom creates the instance on first call, and the JVM's class initialisation
     * makes that creation happen once even under concurrent first calls.
     */
    public static V2ConversationDBHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final V2ConversationDBHelper INSTANCE = new V2ConversationDBHelper();
    }

    /**
     * Looked up on every call rather than cached, so each operation uses whatever database
     * V2DatabaseManager holds at that moment; it may be null, which some callers test for and
     * others leave to their catch block.
     */
    private V2Database database() {
        return V2DatabaseManager.getInstance().getDatabase();
    }

    /**
     * Starts the executor lazily on the first submission, so no thread is set up until something
     * is actually queued.
     */
    public void executeDBTask(Runnable runnable) {
        if (!taskExecutor.isStarted()) {
            taskExecutor.start();
        }
        taskExecutor.execute(runnable);
    }

    /**
     * Stops taskExecutor; because executeDBTask checks isStarted before each submission, whether a
     * later call restarts it depends on what isStarted then reports.
     */
    public void clearTask() {
        taskExecutor.stop();
    }

    private Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    /**
     * Turns any query failure, including a null database, into a null cursor, so every caller must
     * test for null before reading rows.
     */
    private Cursor rawQuery(String sql, String[] args) {
        try {
            return database().rawQuery(sql, args);
        } catch (Throwable t) {
            NimLog.d("raw query error", t);
            return null;
        }
    }

    /**
     * Writes only the local_extension column of one row; an empty id or a null extension returns
     * false without touching the database, while a null database shows up as an exception caught
     * below.
     */
    public boolean updateConversation(final String conversationId, final String localExtension) {
        if (TextUtils.isEmpty(conversationId) || localExtension == null) {
            return false;
        }
        try {
            String sql = String.format(FORMAT_UPDATE_ONE_COL, "conversation", "local_extension", "conversation_id");
            String[] args = new String[]{localExtension, conversationId};
            database().execSql(sql, args);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "updateConversation error", t);
        }
        return false;
    }

    /**
     * Fire-and-forget form; the boolean result of the blocking call is discarded, so a failure
     * only appears in the debug log.
     */
    public void updateConversationAsync(final String conversationId, final String localExtension) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                updateConversation(conversationId, localExtension);
            }
        });
    }

    /**
     * Updates whichever columns the ContentValues carries for one conversation_id; an id with no
     * row changes nothing yet still returns true.
     */
    public boolean updateConversation(final String conversationId, final ContentValues contentValues) {
        if (TextUtils.isEmpty(conversationId) || contentValues == null || contentValues.size() == 0) {
            return false;
        }
        try {
            SqlDatabase database = database();
            if (database == null) {
                return false;
            }
            String whereClause = String.format(FORMAT_EQUAL_ONE_COL, "conversation_id");
            String[] whereArgs = new String[]{conversationId};
            database.update("conversation", contentValues, whereClause, whereArgs);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "updateConversation error", t);
        }
        return false;
    }

    /**
     * Queued on taskExecutor; contentValues is read only when the task runs, so changes the caller
     * makes to it before then are included.
     */
    public void updateConversationAsync(final String conversationId, final ContentValues contentValues) {
        executeDBTask(() -> {
            updateConversation(conversationId, contentValues);
        });
    }

    /**
     * Writes the full row for one conversation, replacing any existing row with the same key; a
     * null database or conversation returns false, and a null type fails inside
     * getType().getValue() and is caught.
     */
    public boolean insertOrReplaceConversation(ConversationImpl conversation) {
        try {
            SqlDatabase database = database();
            if (database == null) {
                return false;
            }
            if (conversation == null) {
                return false;
            }
            // The column list here must match the one in insertOrReplaceConversations,
            // resetConversations and the SELECT in queryAllConversations, or fields will be lost
            // when the row is read back.
            ContentValues contentValues = new ContentValues();
            contentValues.put("conversation_id", conversation.getConversationId());
            contentValues.put("type", conversation.getType().getValue());
            contentValues.put("stick_top", conversation.isStickTop() ? 1 : 0);
            // Group ids are stored as JSON text, and an empty or null list as an empty string;
            // fromJsonArray turns both forms back into a list.
            contentValues.put("group_ids", toJsonArray(conversation.getGroupIds()));
            contentValues.put("local_extension", conversation.getLocalExtension());
            contentValues.put("server_extension", conversation.getServerExtension());
            contentValues.put("last_message", conversation.getLastMessageProperty());
            contentValues.put("last_message_status", conversation.getLastMessageStateValue());
            contentValues.put("unread_count", conversation.getUnreadCount());
            contentValues.put("create_time", conversation.getCreateTime());
            contentValues.put("sort_order", conversation.getSortOrder());
            contentValues.put("update_time", conversation.getUpdateTime());
            // Stored from a boolean, while queryAllConversations reads the column as an int and
            // treats only 1 as local.
            contentValues.put("is_local", conversation.isLocal());
            database.insertOrReplace("conversation", null, contentValues);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "insertOrReplaceConversation error", t);
        }
        return false;
    }

    /**
     * Runs insertOrReplaceConversation later on taskExecutor and discards its result.
     */
    public void insertOrReplaceConversationAsync(final ConversationImpl conversation) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                insertOrReplaceConversation(conversation);
            }
        });
    }

    /**
     * Writes many conversations inside one transaction, so either all rows are committed or, when
     * any row throws, none are and false is returned.
     */
    public boolean insertOrReplaceConversations(final Collection<V2NIMConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return false;
        }
        SqlDatabase database = null;
        boolean success = false;
        try {
            database = database();
            if (database == null) {
                return false;
            }
            // Each element is cast to ConversationImpl below; any other V2NIMConversation
            // implementation throws ClassCastException, which aborts the whole batch.
            database.beginTransaction();
            for (V2NIMConversation c : conversations) {
                ConversationImpl conversation = (ConversationImpl) c;
                ContentValues contentValues = new ContentValues();
                contentValues.put("conversation_id", conversation.getConversationId());
                contentValues.put("type", conversation.getType().getValue());
                contentValues.put("stick_top", conversation.isStickTop() ? 1 : 0);
                contentValues.put("group_ids", toJsonArray(conversation.getGroupIds()));
                contentValues.put("local_extension", conversation.getLocalExtension());
                contentValues.put("server_extension", conversation.getServerExtension());
                contentValues.put("last_message", conversation.getLastMessageProperty());
                contentValues.put("last_message_status", conversation.getLastMessageStateValue());
                contentValues.put("unread_count", conversation.getUnreadCount());
                contentValues.put("create_time", conversation.getCreateTime());
                contentValues.put("sort_order", conversation.getSortOrder());
                contentValues.put("update_time", conversation.getUpdateTime());
                contentValues.put("is_local", conversation.isLocal());
                database.insertOrReplace("conversation", null, contentValues);
            }
            // Reached only when every row was written; without this call endTransaction in the
            // finally block does not commit.
            database.setTransactionSuccessful();
            success = true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "insertOrReplaceConversations error", t);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Throwable t) {
                    DebugLog.d(TAG, "insertOrReplaceConversations endTransaction error", t);
                }
            }
        }
        return success;
    }

    /**
     * Queues the batch write; the collection is iterated later on the executor's thread, so it
     * should not be changed after this call.
     */
    public void insertOrReplaceConversationsAsync(final Collection<V2NIMConversation> conversations) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                insertOrReplaceConversations(conversations);
            }
        });
    }

    /**
     * Applies a per-conversation set of column changes inside one transaction, keyed by
     * conversation_id; keys with no matching row change nothing and do not make the batch fail.
     */
    public boolean updateConversations(final Map<String, ContentValues> values) {
        if (values == null || values.isEmpty()) {
            return false;
        }
        SqlDatabase database = null;
        boolean success = false;
        try {
            database = database();
            if (database == null) {
                return false;
            }
            database.beginTransaction();
            // Each entry becomes one UPDATE … WHERE conversation_id=?, so for example two entries
            // run two updates in the same transaction.
            for (Map.Entry<String, ContentValues> entry : values.entrySet()) {
                String whereClause = String.format(FORMAT_EQUAL_ONE_COL, "conversation_id");
                String[] whereArgs = new String[]{entry.getKey()};
                database.update("conversation", entry.getValue(), whereClause, whereArgs);
            }
            database.setTransactionSuccessful();
            success = true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "updateConversations error", t);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Throwable t) {
                    DebugLog.d(TAG, "updateConversations endTransaction error", t);
                }
            }
        }
        return success;
    }

    /**
     * Queues updateConversations; the map is read only when the task runs.
     */
    public void updateConversationsAsync(final Map<String, ContentValues> values) {
        executeDBTask(() -> {
            updateConversations(values);
        });
    }

    /**
     * Replaces the server-backed rows with the given set: clearRemote first deletes every row
     * whose is_local is 0, on its own and outside the transaction below, then the new rows are
     * inserted in one transaction. Local rows survive unless a row with the same id arrives in the
     * set, in which case insertOrReplace overwrites it. clearRemote catches its own errors, so its
     * return value is not checked here.
     */
    public boolean resetConversations(final Collection<V2NIMConversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return false;
        }
        SqlDatabase database = null;
        boolean success = false;
        try {
            database = database();
            if (database == null) {
                return false;
            }
            // 清空远端数据
            clearRemote();
            // 写入数据
            database.beginTransaction();
            // Same row mapping as insertOrReplaceConversations; a non-ConversationImpl element
            // aborts the insert transaction.
            for (V2NIMConversation c : conversations) {
                ConversationImpl conversation = (ConversationImpl) c;
                ContentValues contentValues = new ContentValues();
                contentValues.put("conversation_id", conversation.getConversationId());
                contentValues.put("type", conversation.getType().getValue());
                contentValues.put("stick_top", conversation.isStickTop() ? 1 : 0);
                contentValues.put("group_ids", toJsonArray(conversation.getGroupIds()));
                contentValues.put("local_extension", conversation.getLocalExtension());
                contentValues.put("server_extension", conversation.getServerExtension());
                contentValues.put("last_message", conversation.getLastMessageProperty());
                contentValues.put("last_message_status", conversation.getLastMessageStateValue());
                contentValues.put("unread_count", conversation.getUnreadCount());
                contentValues.put("create_time", conversation.getCreateTime());
                contentValues.put("sort_order", conversation.getSortOrder());
                contentValues.put("update_time", conversation.getUpdateTime());
                contentValues.put("is_local", conversation.isLocal());
                database.insertOrReplace("conversation", null, contentValues);
            }
            database.setTransactionSuccessful();
            success = true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "resetConversations error", t);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Throwable t) {
                    DebugLog.d(TAG, "resetConversations endTransaction error", t);
                }
            }
        }
        return success;
    }

    /**
     * Queues the reset; as with the other Async methods, the result is only logged.
     */
    public void resetConversationsAsync(final Collection<V2NIMConversation> conversations) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                resetConversations(conversations);
            }
        });
    }

    /**
     * Fills name, avatar and mute on a conversation object from local tables, leaving the database
     * row untouched. A null conversation, an empty id or an unknown type returns at once; types
     * other than P2P, team and super team pass through with no change. The elapsed time is logged
     * for each call because queryAllConversations runs this once per row.
     */
    public void completeData(ConversationImpl conversation) {
        if (conversation == null) {
            return;
        }
        String conversationId = conversation.getConversationId();
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        V2NIMConversationType conversationType = conversation.getType();
        if (conversationType == null || conversationType == V2NIMConversationType.V2NIM_CONVERSATION_TYPE_UNKNOWN) {
            return;
        }
        // elapsedRealtime is monotonic, so the cost figures in the logs are not affected by
        // wall-clock changes.
        long startTime = SystemClock.elapsedRealtime();
        DebugLog.d(TAG, "completeData conversationId: " + conversationId);
        String targetId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        // For P2P the name is picked in this order: friend alias, user name, the name already on
        // the conversation, the last message's sender name, then the bare target id. For example,
        // with no alias, user name "Ann" and an existing name "old", the result is "Ann".
        if (conversationType == V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P) {
            UserInfo userInfo = UserInfoDBHelper.queryUserInfo(targetId);
            Friend friend = FriendDBHelper.queryFriend(targetId);
            String name = null;
            if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
                name = friend.getAlias();
            } else if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                name = userInfo.getName();
            }
            // Reached only when neither the friend nor the user table gave a non-empty name, so
            // the fallbacks below cannot override a stored alias or user name.
            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(conversation.getName())) {
                    name = conversation.getName();
                } else {
                    V2NIMLastMessage lastMessage = conversation.getLastMessage();
                    if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getSenderName())) {
                        DebugLog.d(TAG, "completeData senderName: " + lastMessage.getSenderName());
                        name = lastMessage.getSenderName();
                    } else {
                        name = targetId;
                    }
                }
            }
            conversation.setName(name);
            // Avatar and mute are set only when a user row exists; otherwise their current values
            // on the object are left as they were.
            if (userInfo != null) {
                conversation.setAvatar(userInfo.getAvatar());
                conversation.setMute(UserMuteChecker.isMuted(targetId));
            } else {
                DebugLog.d(TAG, "completeData queryUserInfo is null,conversationId: " + conversationId + ",cost = " + (SystemClock.elapsedRealtime() - startTime));
            }
        } else if (conversationType == V2NIMConversationType.V2NIM_CONVERSATION_TYPE_TEAM) {
            // A team with no local row falls back to the team info carried by a notification last
            // message, and returns early, so the cost log at the end of the method is not written
            // for this path.
            Team team = TeamDBHelper.queryTeam(targetId);
            if (team == null) {
                V2NIMUpdatedTeamInfo updatedTeamInfo = getTeamNameFromLastMessage(conversation.getLastMessage());
                if (updatedTeamInfo != null) {
                    String teamName = updatedTeamInfo.getName();
                    DebugLog.d(TAG, "completeData teamName: " + teamName);
                    // An empty team name from the notification falls back to the raw target id, so
                    // the name is never left empty here.
                    conversation.setName(!TextUtils.isEmpty(teamName) ? teamName : targetId);
                    conversation.setAvatar(updatedTeamInfo.getAvatar());
                } else {
                    conversation.setName(targetId);
                }
                DebugLog.d(TAG, "completeData queryTeam is null,conversationId: " + conversationId + ",cost = " + (SystemClock.elapsedRealtime() - startTime));
                return;
            }
            conversation.setName(!TextUtils.isEmpty(team.getName()) ? team.getName() : targetId);
            conversation.setAvatar(team.getIcon());
            TeamMessageNotifyTypeEnum notifyType = team.getMessageNotifyType();
            // Muted for any notify type other than All; a null notify type counts as not muted.
            if (notifyType != null && notifyType != TeamMessageNotifyTypeEnum.All) {
                conversation.setMute(true);
            } else {
                conversation.setMute(false);
            }
        } else if (conversationType == V2NIMConversationType.V2NIM_CONVERSATION_TYPE_SUPER_TEAM) {
            // Same fallback as the team branch but for super teams read from the super team table.
            SuperTeamInfo team = SuperTeamDBHelper.querySuperTeam(targetId);
            if (team == null) {
                V2NIMUpdatedTeamInfo updatedTeamInfo = getTeamNameFromLastMessage(conversation.getLastMessage());
                if (updatedTeamInfo != null) {
                    String teamName = updatedTeamInfo.getName();
                    DebugLog.d(TAG, "completeData teamName: " + teamName);
                    // targetId is overwritten by a non-empty notification team name, so the name
                    // set just below, and again after the if/else, is that team name, or the id
                    // when no name came in.
                    if (!TextUtils.isEmpty(teamName)) {
                        targetId = teamName;
                    }
                    conversation.setName(targetId);
                    conversation.setAvatar(updatedTeamInfo.getAvatar());
                } else {
                    conversation.setName(targetId);
                }
                conversation.setName(targetId);
                DebugLog.d(TAG, "completeData querySuperTeam is null,conversationId: " + conversationId + ",cost = " + (SystemClock.elapsedRealtime() - startTime));
                return;
            }
            conversation.setName(!TextUtils.isEmpty(team.getName()) ? team.getName() : targetId);
            conversation.setAvatar(team.getIcon());
            TeamMessageNotifyTypeEnum notifyType = team.getMessageNotifyType();
            if (notifyType != null && notifyType != TeamMessageNotifyTypeEnum.All) {
                conversation.setMute(true);
            } else {
                conversation.setMute(false);
            }
        }
        // Reached only by the branches that found their row or by types with no branch; the team
        // and super team fallbacks return before this.
        DebugLog.d(TAG, "completeData conversationId: " + conversationId + ",cost = " + (SystemClock.elapsedRealtime() - startTime));
    }

    /**
     * Only a notification attachment carries updated team info; any other attachment, or a null
     * last message, yields null, and the notification's own updated info may also be null.
     */
    private V2NIMUpdatedTeamInfo getTeamNameFromLastMessage(V2NIMLastMessage lastMessage) {
        if (lastMessage == null) {
            return null;
        }
        V2NIMMessageAttachment attachment = lastMessage.getAttachment();
        if (attachment instanceof V2NIMMessageNotificationAttachment) {
            return ((V2NIMMessageNotificationAttachment) attachment).getUpdatedTeamInfo();
        }
        return null;
    }

    /**
     * Reads every stored row, including local ones, and returns a new list; on any failure
     * part-way through, the rows built so far are still returned.
     */
    public List<V2NIMConversation> queryAllConversations() {
        List<V2NIMConversation> conversations = new ArrayList<>();
        try {
            String sql = "select conversation_id,type,stick_top,group_ids,local_extension,server_extension,last_message,last_message_status," +
                    "unread_count,create_time,sort_order,update_time,is_local from conversation";
            // try-with-resources accepts a null resource and simply skips close, so the null check
            // inside is enough when rawQuery failed.
            try (Cursor cursor = rawQuery(sql)) {
                if (cursor == null) {
                    return conversations;
                }
                while (cursor.moveToNext()) {
                    ConversationImpl conversation = new ConversationImpl();
                    conversation.setConversationId(cursor.getString(cursor.getColumnIndex("conversation_id")));
                    // The stored int is mapped back through typeOfValue, the inverse of the
                    // getValue() call used when the row is written.
                    conversation.setType(V2NIMConversationType.typeOfValue(cursor.getInt(cursor.getColumnIndex("type"))));
                    conversation.setStickTop(cursor.getInt(cursor.getColumnIndex("stick_top")) == 1);
                    List<String> groupIds = fromJsonArray(cursor.getString(cursor.getColumnIndex("group_ids")));
                    conversation.setGroupIds(groupIds);
                    conversation.setLocalExtension(cursor.getString(cursor.getColumnIndex("local_extension")));
                    conversation.setServerExtension(cursor.getString(cursor.getColumnIndex("server_extension")));
                    // The last message is rebuilt from its stored text and status code; the third
                    // argument is passed as true on this read path.
                    conversation.setLastMessage(cursor.getString(cursor.getColumnIndex("last_message")),
                            cursor.getInt(cursor.getColumnIndex("last_message_status")),
                            true);
                    conversation.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));
                    conversation.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
                    conversation.setSortOrder(cursor.getLong(cursor.getColumnIndex("sort_order")));
                    conversation.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                    conversation.setLocal(cursor.getInt(cursor.getColumnIndex("is_local")) == 1);
                    // Each row triggers the user, friend or team lookups in completeData, so the
                    // cost of this method grows with both the row count and those lookups.
                    completeData(conversation);
                    conversations.add(conversation);
                }
            }
        } catch (Throwable t) {
            DebugLog.d(TAG, "queryAllConversations error", t);
        }
        return conversations;
    }

    /**
     * Inverse of toJsonArray: an empty or null string and any text that is not a valid JSON array
     * both give a new empty list, so callers never get null. For example the text ["a","b"] yields
     * the list a, b.
     */
    private List<String> fromJsonArray(String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return new ArrayList<>();
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Throwable error) {
            NimLog.d("fromJsonArray error", error);
        }
        return new ArrayList<>();
    }

    /**
     * Serialises group ids into JSON array text such as ["g1","g2"]; a null or empty list gives an
     * empty string rather than "[]", which fromJsonArray also reads back as an empty list.
     */
    public String toJsonArray(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        try {
            JSONArray array = new JSONArray();
            for (String i : list) {
                array.put(i);
            }
            return array.toString();
        } catch (Throwable error) {
            NimLog.d("toJsonArray error", error);
        }
        return "";
    }

    /**
     * Deletes one conversation row and, when deleteMessages is set, its stored messages and recent
     * contact as well; an empty id returns false.
     */
    public boolean deleteConversation(String conversationId, boolean deleteMessages) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        try {
            String whereClause = String.format(FORMAT_EQUAL_ONE_COL, "conversation_id");
            String[] whereArgs = new String[]{conversationId};
            database().delete("conversation", whereClause, whereArgs);
            // Runs after the row delete, so if message cleanup throws the row is already gone even
            // though false is returned.
            if (deleteMessages) {
                clearConversationMessage(conversationId);
            }
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "deleteConversation error", t);
        }
        return false;
    }

    public void deleteConversationAsync(final String conversationId, final boolean deleteMessages) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                deleteConversation(conversationId, deleteMessages);
            }
        });
    }

    /**
     * Derives both the target id and the type from the conversation id itself rather than from a
     * stored row, so it also works after the row has been deleted.
     */
    private static void clearConversationMessage(String conversationId) {
        String contactId = V2NIMConversationIdUtil.conversationTargetId(conversationId);
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.None;
        // A null type would throw on the switch; the callers catch this and return false.
        V2NIMConversationType conversationType = V2NIMConversationIdUtil.conversationType(conversationId);
        switch (conversationType) {
            case V2NIM_CONVERSATION_TYPE_P2P:
                sessionTypeEnum = SessionTypeEnum.P2P;
                break;
            case V2NIM_CONVERSATION_TYPE_TEAM:
                sessionTypeEnum = SessionTypeEnum.Team;
                break;
            case V2NIM_CONVERSATION_TYPE_SUPER_TEAM:
                sessionTypeEnum = SessionTypeEnum.SUPER_TEAM;
                break;
        }
        // Types with no mapped session type stay None and skip all cleanup.
        if (sessionTypeEnum != SessionTypeEnum.None) {
            MsgDBHelper.clearMessage(contactId, sessionTypeEnum, false);
            MsgDBHelper.deleteRecentContact(contactId, sessionTypeEnum);
            // The notification carries only the contact id and session type of the removed recent
            // contact.
            RecentContact deleteRecent = new RecentContact();
            deleteRecent.setContactId(contactId);
            deleteRecent.setSessionType(sessionTypeEnum);
            NotificationSender.send(deleteRecent);
        }
    }

    /**
     * Sets stick_top to 1 or 0 for one id with no argument checks; it returns true even when no
     * row matches.
     */
    public boolean stickTopConversation(String conversationId, boolean isStickTop) {
        try {
            String sql = String.format(FORMAT_UPDATE_ONE_COL, "conversation", "stick_top", "conversation_id");
            Object[] args = new Object[]{isStickTop ? 1 : 0, conversationId};
            database().execSql(sql, args);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "stickTopConversation error", t);
        }
        return false;
    }

    public void stickTopConversationAsync(final String conversationId, final boolean isStickTop) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                stickTopConversation(conversationId, isStickTop);
            }
        });
    }

    /**
     * Sets unread_count to 0 for every listed id in one UPDATE; a null or empty list returns false
     * without touching the database.
     */
    public boolean clearUnreadCountByIds(final List<String> conversationIds) {
        if (conversationIds == null || conversationIds.isEmpty()) {
            return false;
        }
        try {
            // One ? per id, so three ids give "?,?,?" inside the IN list.
            String placeholders = TextUtils.join(",", Collections.nCopies(conversationIds.size(), "?"));
            String sql = String.format(FORMAT_UPDATE_ONE_COL_IN, "conversation", "unread_count", "conversation_id", placeholders);
            // Slot 0 binds the SET value, because that ? comes first in the SQL text, and the ids
            // follow in order; with ids a, b the array is [0, a, b].
            Object[] args = new Object[conversationIds.size() + 1];
            args[0] = 0;
            for (int i = 0; i < conversationIds.size(); i++) {
                args[i + 1] = conversationIds.get(i);
            }
            database().execSql(sql, args);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "clearUnreadCountByIds error", t);
        }
        return false;
    }

    public void clearUnreadCountByIdsAsync(List<String> conversationIds) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                clearUnreadCountByIds(conversationIds);
            }
        });
    }

    /**
     * Zeroes unread_count on every row, local ones included.
     */
    public boolean clearAllUnreadCount() {
        try {
            String sql = String.format(FORMAT_UPDATE_ONE_COL_ALL, "conversation", "unread_count");
            Object[] args = new Object[]{0};
            database().execSql(sql, args);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "clearAllUnreadCount error", t);
        }
        return false;
    }

    public void clearAllUnreadCountAsync() {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                clearAllUnreadCount();
            }
        });
    }

    /**
     * Deletes all listed rows in one statement, then, if asked, cleans each conversation's
     * messages one by one.
     */
    public boolean deleteConversations(final List<String> conversationIds, boolean deleteMessages) {
        if (conversationIds == null || conversationIds.isEmpty()) {
            return false;
        }
        try {
            String placeholders = TextUtils.join(",", Collections.nCopies(conversationIds.size(), "?"));
            String whereClause = String.format(FORMAT_IN_ONE_COL, "conversation_id", placeholders);
            String[] whereArgs = conversationIds.toArray(new String[0]);
            database().delete("conversation", whereClause, whereArgs);
            // Cleanup runs per id after the delete; an exception on one id stops the loop, leaves
            // later ids uncleaned and returns false although every row is already deleted.
            if (deleteMessages) {
                for (String conversationId : conversationIds) {
                    clearConversationMessage(conversationId);
                }
            }
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "deleteConversations error", t);
        }
        return false;
    }

    public void deleteConversationsAsync(List<String> conversationIds, final boolean deleteMessages) {
        executeDBTask(new Runnable() {
            @Override
            public void run() {
                deleteConversations(conversationIds, deleteMessages);
            }
        });
    }

    /**
     * Removes every row, local and remote; clearRemote removes only rows whose is_local is 0.
     */
    public boolean clear() {
        try {
            String sql = String.format(FORMAT_DELETE_ALL, "conversation");
            database().execSql(sql);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "clear error", t);
        }
        return false;
    }

    /**
     * Used by resetConversations to drop the server-backed rows before the new set is inserted.
     */
    public boolean clearRemote() {
        try {
            String whereClause = String.format(FORMAT_EQUAL_ONE_COL, "is_local");
            // Bound as the string "0"; SQLite's column affinity lets it match rows stored with
            // integer 0.
            String[] whereArgs = new String[]{"0"};
            database().delete("conversation", whereClause, whereArgs);
            return true;
        } catch (Throwable t) {
            DebugLog.d(TAG, "clearRemote error", t);
        }
        return false;
    }

    /**
     * Reacts to a friend alias change by editing the cached conversation object, not the database
     * row. A missing friend, an unchanged alias or an uncached conversation returns without
     * change.
     */
    public void completeDataByFriend(String oldAlias, Friend friend, boolean needSync) {
        if (friend == null) {
            return;
        }
        DebugLog.d(TAG, "completeDataByFriend oldAlias: " + oldAlias + ",newAlias: " + friend.getAlias());
        // 更新最近会话中的数据
        String newAlias = friend.getAlias();
        // TextUtils.equals treats two nulls as equal, so a null-to-null change is also a no-op.
        if (TextUtils.equals(oldAlias, newAlias)) {
            DebugLog.d(TAG, "completeDataByFriend oldAlias equals newAlias,return");
            return;
        }
        String conversationId = V2NIMConversationIdUtil.conversationId(friend.getAccount(), V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P);
        // Only the conversation held in ConversationCache is changed; a conversation not cached is
        // skipped even if a row exists.
        ConversationImpl conversation = (ConversationImpl) ConversationCache.getInstance().get(conversationId);
        if (conversation == null) {
            DebugLog.d(TAG, "completeDataByFriend conversation is null,return");
            return;
        }
        boolean changed = false;
        // A non-empty new alias always wins, matching the alias-first order used by completeData.
        if (!TextUtils.isEmpty(newAlias)) {
            if (!newAlias.equals(conversation.getName())) {
                conversation.setName(newAlias);
                changed = true;
            }
        } else {
            // When the alias is cleared, the name is replaced only if it still shows the old
            // alias, so a name coming from another source is kept. For example, old alias "Bob",
            // conversation name "Bob" and user name "Robert" give "Robert"; with no user name the
            // account is used.
            if (TextUtils.equals(oldAlias, conversation.getName())) {
                String name = friend.getAccount();
                UserInfo userInfo = UserInfoDBHelper.queryUserInfo(friend.getAccount());
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                    name = userInfo.getName();
                }
                conversation.setName(name);
                changed = true;
            }
        }
        // Sync happens only when a field really changed and the caller asked for it; otherwise the
        // cache change stays local to the object.
        if (changed && needSync) {
            ConversationSyncManager.syncConversations(CollectionUtil.toList(conversation));
        }
    }

    /**
     * Same rules as completeDataByFriend, taking the account and both aliases directly instead of
     * a Friend object.
     */
    public void completeDataByFriendNick(String account, String oldAlias, String newAlias, boolean needSync) {
        DebugLog.d(TAG, "completeDataByFriendNick oldAlias: " + oldAlias + ",newAlias: " + newAlias);
        // 更新最近会话中的数据
        if (TextUtils.equals(oldAlias, newAlias)) {
            DebugLog.d(TAG, "completeDataByFriendNick oldAlias equals newAlias,return");
            return;
        }
        String conversationId = V2NIMConversationIdUtil.conversationId(account, V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P);
        ConversationImpl conversation = (ConversationImpl) ConversationCache.getInstance().get(conversationId);
        if (conversation == null) {
            DebugLog.d(TAG, "completeDataByFriendNick conversation is null,return");
            return;
        }
        boolean changed = false;
        // The new alias replaces the name only when it differs, so changed stays false on a repeat
        // call with the same alias.
        if (!TextUtils.isEmpty(newAlias)) {
            if (!newAlias.equals(conversation.getName())) {
                conversation.setName(newAlias);
                changed = true;
            }
        } else {
            if (TextUtils.equals(oldAlias, conversation.getName())) {
                String name = account;
                UserInfo userInfo = UserInfoDBHelper.queryUserInfo(account);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                    name = userInfo.getName();
                }
                conversation.setName(name);
                changed = true;
            }
        }
        if (changed && needSync) {
            ConversationSyncManager.syncConversations(CollectionUtil.toList(conversation));
        }
    }

    /**
     * Applies a user profile change to the cached P2P conversation: the name is updated only in
     * the cases below, and the avatar whenever it differs. Mute is not touched here.
     */
    public void completeDataByUser(String oldName, UserInfo userInfo, boolean needSync) {
        if (userInfo == null) {
            return;
        }
        // 更新最近会话中的数据
        String conversationId = V2NIMConversationIdUtil.conversationId(userInfo.getAccount(), V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P);
        ConversationImpl conversation = (ConversationImpl) ConversationCache.getInstance().get(conversationId);
        if (conversation == null) {
            return;
        }
        boolean changed = false;
        String newName = userInfo.getName();
        if (!TextUtils.isEmpty(newName)) {
            // The new name is taken when the conversation shows the old user name and the name
            // really changed, or when it still shows the bare account placed there by
            // completeData's last fallback. A conversation showing a friend alias matches neither
            // test and keeps the alias; for example with old "Ann", new "Anna" and name "Boss",
            // the name stays "Boss".
            if ((TextUtils.equals(oldName, conversation.getName()) && !newName.equals(oldName)) ||
                    TextUtils.equals(userInfo.getAccount(), conversation.getName())) {
                conversation.setName(newName);
                changed = true;
            }
        } else {
            // A cleared user name falls back to the account, but only if the name on the
            // conversation came from the old user name.
            if (TextUtils.equals(oldName, conversation.getName())) {
                conversation.setName(userInfo.getAccount());
                changed = true;
            }
        }
        // TextUtils.equals treats null and an empty string as different, so going from no avatar
        // to an empty one counts as a change and triggers a sync.
        if (!TextUtils.equals(userInfo.getAvatar(), conversation.getAvatar())) {
            conversation.setAvatar(userInfo.getAvatar());
            changed = true;
        }
        if (changed && needSync) {
            ConversationSyncManager.syncConversations(CollectionUtil.toList(conversation));
        }
    }

    /**
     * Applies a super team change to the cached conversation: name by the same rules as
     * completeDataByUser, using the team id as fallback, plus avatar and mute. A null team or an
     * uncached conversation returns early.
     */
    public void completeDataBySuperTeam(String oldName, SuperTeamInfo team, boolean needSync) {
        if (team == null) {
            return;
        }
        DebugLog.d(TAG, "completeDataBySuperTeam oldName: " + oldName + ",newName: " + team.getName());
        // 更新最近会话中的数据
        String conversationId = V2NIMConversationIdUtil.conversationId(team.getId(), V2NIMConversationType.V2NIM_CONVERSATION_TYPE_SUPER_TEAM);
        ConversationImpl conversation = (ConversationImpl) ConversationCache.getInstance().get(conversationId);
        if (conversation == null) {
            return;
        }
        boolean changed = false;
        String newName = team.getName();
        // The name is replaced when it showed the old team name and the name changed, or when it
        // still shows the bare team id.
        if (!TextUtils.isEmpty(newName)) {
            if ((TextUtils.equals(oldName, conversation.getName()) && !newName.equals(oldName)) ||
                    TextUtils.equals(team.getId(), conversation.getName())) {
                conversation.setName(newName);
                changed = true;
            }
        } else {
            if (TextUtils.equals(oldName, conversation.getName())) {
                conversation.setName(team.getId());
                changed = true;
            }
        }
        if (!TextUtils.equals(team.getIcon(), conversation.getAvatar())) {
            conversation.setAvatar(team.getIcon());
            changed = true;
        }
        // 免打扰
        boolean mute = conversation.isMute();
        // The initial true is always overwritten below: any notify type other than All mutes, and
        // a null type unmutes, as in completeData.
        boolean newMute = true;
        TeamMessageNotifyTypeEnum notifyType = team.getMessageNotifyType();
        if (notifyType != null && notifyType != TeamMessageNotifyTypeEnum.All) {
            newMute = true;
        } else {
            newMute = false;
        }
        // Only a real flip of the mute flag marks the conversation as changed.
        if (mute != newMute) {
            conversation.setMute(newMute);
            changed = true;
        }
        if (changed && needSync) {
            ConversationSyncManager.syncConversations(CollectionUtil.toList(conversation));
        }
    }

    /**
     * Same rules as completeDataBySuperTeam, applied to an ordinary team and its TEAM-type
     * conversation id.
     */
    public void completeDataByTeam(String oldName, Team team, boolean needSync) {
        if (team == null) {
            return;
        }
        DebugLog.d(TAG, "completeDataByTeam oldName: " + oldName + ",newName: " + team.getName());
        // 更新最近会话中的数据
        String conversationId = V2NIMConversationIdUtil.conversationId(team.getId(), V2NIMConversationType.V2NIM_CONVERSATION_TYPE_TEAM);
        ConversationImpl conversation = (ConversationImpl) ConversationCache.getInstance().get(conversationId);
        if (conversation == null) {
            DebugLog.d(TAG, "completeDataByTeam conversation is null,return");
            return;
        }
        boolean changed = false;
        String newName = team.getName();
        if (!TextUtils.isEmpty(newName)) {
            // Keeps a name not derived from the team: only a name equal to the old team name or to
            // the bare team id is replaced.
            if ((TextUtils.equals(oldName, conversation.getName()) && !newName.equals(oldName)) ||
                    TextUtils.equals(team.getId(), conversation.getName())) {
                conversation.setName(newName);
                changed = true;
            }
        } else {
            if (TextUtils.equals(oldName, conversation.getName())) {
                conversation.setName(team.getId());
                changed = true;
            }
        }
        if (!TextUtils.equals(team.getIcon(), conversation.getAvatar())) {
            conversation.setAvatar(team.getIcon());
            changed = true;
        }
        // 免打扰
        boolean mute = conversation.isMute();
        boolean newMute = true;
        TeamMessageNotifyTypeEnum notifyType = team.getMessageNotifyType();
        // Muted for every notify type except All; a null type leaves the conversation unmuted.
        if (notifyType != null && notifyType != TeamMessageNotifyTypeEnum.All) {
            newMute = true;
        } else {
            newMute = false;
        }
        if (mute != newMute) {
            conversation.setMute(newMute);
            changed = true;
        }
        // One sync carries the name, avatar and mute changes together as a single-item list.
        if (changed && needSync) {
            ConversationSyncManager.syncConversations(CollectionUtil.toList(conversation));
        }
    }
}
