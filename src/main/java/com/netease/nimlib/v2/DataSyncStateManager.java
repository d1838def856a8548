/*
 * Holds per-type data sync records and the last kicked-offline detail in one process-wide
 * instance, with every accessor synchronized on it. updateDataSyncState records progress and
 * clearDataSyncStates wipes it. getDataSyncDetails reads the records back, using the inherited
 * login status and the configured sync level to add waiting placeholders for types that have no
 * record yet.
 */
package com.netease.nimlib.v2;

import com.netease.nimlib.push.PushConfig;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncLevel;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncState;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncType;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMDataSyncDetail;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail;
import com.netease.nimlib.v2.auth.model.DataSyncStateRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * dataSyncInstance is a separate object from LoginStateManager.getInstance(), so it needs its own
 * setConnectionState call; otherwise getLoginStatus reports logged out.
 */
public class DataSyncStateManager extends LoginStateManager {

    private static final DataSyncStateManager dataSyncInstance = new DataSyncStateManager();

    public static DataSyncStateManager getDataSyncStateManager() {
        return dataSyncInstance;
    }

    private V2NIMKickedOfflineDetail kickedOfflineDetail;

    /**
     * Holds at most one record per sync type; EnumMap iterates values in enum declaration order
     * and rejects null keys.
     */
    EnumMap<V2NIMDataSyncType, DataSyncStateRecord> dataSyncStates = new EnumMap<>(V2NIMDataSyncType.class);

    public synchronized V2NIMKickedOfflineDetail getKickedOfflineDetail() {
        return kickedOfflineDetail;
    }

    /**
     * 获取当前的数据同步状态列表。
     * <p>
     * 未登录时返回空列表；DataSyncLevel 未设置或为 Full 时包含所有 DataSyncType，否则仅包含 DataSyncMain；
     * 尚无状态记录的类型以等待状态返回。
     *
     * @return 数据同步详情列表
     */
    public synchronized List<V2NIMDataSyncDetail> getDataSyncDetails() {
        // Stored records are hidden, though not cleared, while logged out.
        if (getLoginStatus() == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT) {
            return new ArrayList<>(0);
        }
        // Every stored record is included whatever the sync level; the level below only decides
        // which absent types get a placeholder.
        List<V2NIMDataSyncDetail> list = new ArrayList<>(dataSyncStates.values());
        V2NIMDataSyncLevel lv = PushConfig.getInstance().getDataSyncLevel();
        Set<V2NIMDataSyncType> effectiveTypes = new HashSet<>();
        // A null level counts as full. For example, full level with no records gives one WAITING
        // entry per enum value except UNKNOWN; any other level with no records gives a single
        // WAITING entry for MAIN.
        if (lv == null || lv == V2NIMDataSyncLevel.V2NIM_DATA_SYNC_TYPE_LEVEL_FULL) {
            effectiveTypes.addAll(Arrays.asList(V2NIMDataSyncType.values()));
        } else {
            effectiveTypes.add(V2NIMDataSyncType.V2NIM_DATA_SYNC_MAIN);
        }
        effectiveTypes.remove(V2NIMDataSyncType.V2NIM_DATA_SYNC_UNKNOWN);
        // Placeholders come after the stored records and, since they come from a HashSet, have no
        // fixed order among themselves.
        for (V2NIMDataSyncType type : effectiveTypes) {
            if (!dataSyncStates.containsKey(type)) {
                list.add(new DataSyncStateRecord(type, V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_WAITING));
            }
        }
        return list;
    }

    public synchronized void setKickedOfflineDetail(V2NIMKickedOfflineDetail kickedOfflineDetail) {
        this.kickedOfflineDetail = kickedOfflineDetail;
    }

    public synchronized void updateDataSyncState(V2NIMDataSyncType dataSyncType, V2NIMDataSyncState state, V2NIMError error) {
        // Replaces any earlier record for the type; a null type makes EnumMap throw
        // NullPointerException.
        dataSyncStates.put(dataSyncType, new DataSyncStateRecord(dataSyncType, state, error));
    }

    /**
     * Drops only the sync records; the kicked-offline detail stays set.
     */
    public synchronized void clearDataSyncStates() {
        dataSyncStates.clear();
    }
}
