/*
 * Singleton over the log SDK's greenDAO database. init opens it once; after that the count, query
 * and delete methods serve batch upload by priority and single-record access by id. The priority
 * methods store server overrides and rewrite the stored records' PRIORITY column with raw SQL.
 * Every method except getInstance and init dereferences daoSession, so init must run first or they
 * throw NullPointerException. Raw SQL bypasses the session's entity cache, which is why each such
 * method clears the session afterwards.
 */
package unnamed;

import android.content.Context;

import com.brinevo.gov.log.greendao.DaoMaster;
import com.brinevo.gov.log.greendao.DaoSession;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.EventInfoDao;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.ExitInfoDao;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.InitInfoDao;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.greendao.PageInfoDao;
import com.brinevo.gov.log.greendao.PriorityConfig;
import com.brinevo.gov.log.greendao.PriorityConfigDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * Database of the log SDK: the four record tables (init, exit, page, event) and the priority
 * overrides from the server config, through the greenDAO session.
 */
public class LogDao {
    private static final String DB_NAME = "log_sdk.db";
    /**
     * Tables touched by the raw-SQL methods; each needs a PRIORITY column, and a LOG_TYPE column
     * for updateTypePriority, or that statement fails.
     */
    private static final String[] RECORD_TABLES = {"INIT_INFO", "EXIT_INFO", "PAGE_INFO", "EVENT_INFO"};
    private static LogDao instance;
    private Database db;
    private DaoSession daoSession;

    public static LogDao getInstance() {
        if (instance == null) {
            synchronized (LogDao.class) {
                if (instance == null) {
                    instance = new LogDao();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized and guarded by daoSession, so repeated calls keep the first database; the
     * application context keeps no activity alive.
     */
    public synchronized void init(Context context) {
        if (daoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // rises, so stored logs do not survive such an upgrade.
            db = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME).getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    // ---- records of one priority (batch upload) ----

    public long countInitLogs(int priority) {
        return daoSession.getInitInfoDao().queryBuilder().where(InitInfoDao.Properties.Priority.eq(priority)).count();
    }

    public long countExitLogs(int priority) {
        return daoSession.getExitInfoDao().queryBuilder().where(ExitInfoDao.Properties.Priority.eq(priority)).count();
    }

    public long countPageLogs(int priority) {
        return daoSession.getPageInfoDao().queryBuilder().where(PageInfoDao.Properties.Priority.eq(priority)).count();
    }

    public long countEventLogs(int priority) {
        return daoSession.getEventInfoDao().queryBuilder().where(EventInfoDao.Properties.Priority.eq(priority)).count();
    }

    /** Records of all tables stored with this priority. */
    public long countPending(int priority) {
        // Four separate COUNT queries outside a transaction; a row inserted between them may or
        // may not be counted.
        return countInitLogs(priority) + countExitLogs(priority) + countPageLogs(priority) + countEventLogs(priority);
    }

    public List<InitInfo> queryInitLogs(int priority, int offset, int limit) {
        // Ordered by id, so paging walks the oldest records first. Deleting a page shifts the
        // remaining rows, so an offset advanced past deleted rows would skip records.
        return daoSession.getInitInfoDao().queryBuilder().where(InitInfoDao.Properties.Priority.eq(priority)).orderAsc(InitInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public List<ExitInfo> queryExitLogs(int priority, int offset, int limit) {
        return daoSession.getExitInfoDao().queryBuilder().where(ExitInfoDao.Properties.Priority.eq(priority)).orderAsc(ExitInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public List<PageInfo> queryPageLogs(int priority, int offset, int limit) {
        return daoSession.getPageInfoDao().queryBuilder().where(PageInfoDao.Properties.Priority.eq(priority)).orderAsc(PageInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public List<EventInfo> queryEventLogs(int priority, int offset, int limit) {
        return daoSession.getEventInfoDao().queryBuilder().where(EventInfoDao.Properties.Priority.eq(priority)).orderAsc(EventInfoDao.Properties.Id).offset(offset).limit(limit).list();
    }

    public void deleteInitLogs(List<InitInfo> list) {
        // Deletes the given entities by key in one transaction, so a batch is removed whole or not
        // at all.
        daoSession.getInitInfoDao().deleteInTx(list);
    }

    public void deleteExitLogs(List<ExitInfo> list) {
        daoSession.getExitInfoDao().deleteInTx(list);
    }

    public void deletePageLogs(List<PageInfo> list) {
        daoSession.getPageInfoDao().deleteInTx(list);
    }

    public void deleteEventLogs(List<EventInfo> list) {
        daoSession.getEventInfoDao().deleteInTx(list);
    }

    // ---- single records (report service) ----

    public InitInfo getInitInfo(long id) {
        // Returns null when no row has this id.
        return daoSession.getInitInfoDao().load(id);
    }

    public ExitInfo getExitInfo(long id) {
        return daoSession.getExitInfoDao().load(id);
    }

    public PageInfo getPageInfo(long id) {
        return daoSession.getPageInfoDao().load(id);
    }

    public EventInfo getEventInfo(long id) {
        return daoSession.getEventInfoDao().load(id);
    }

    public void deleteInit(long id) {
        daoSession.getInitInfoDao().deleteByKey(id);
    }

    public void deleteExit(long id) {
        daoSession.getExitInfoDao().deleteByKey(id);
    }

    public void deletePage(long id) {
        daoSession.getPageInfoDao().deleteByKey(id);
    }

    public void deleteEvent(long id) {
        daoSession.getEventInfoDao().deleteByKey(id);
    }

    public long countInit() {
        // Counts every row in the table whatever its priority, unlike countInitLogs.
        return daoSession.getInitInfoDao().count();
    }

    public long countExit() {
        return daoSession.getExitInfoDao().count();
    }

    public long countPage() {
        return daoSession.getPageInfoDao().count();
    }

    public long countEvent() {
        return daoSession.getEventInfoDao().count();
    }

    // ---- priority overrides from the server config ----

    public void resetPriorities() {
        // After this, findPriorityOverride returns -1 for every kind and name until new overrides
        // are stored.
        daoSession.getPriorityConfigDao().deleteAll();
    }

    /** Stores an override: kind "type" (log type), "position" ("b.c.d") or "priority" (old priority). */
    public void updatePriority(String kind, String name, int priority) {
        // Always inserts, so repeating a kind and name adds a row; the null id lets the database
        // assign the key.
        daoSession.getPriorityConfigDao().insert(new PriorityConfig(null, kind, name, priority));
    }

    /** The stored override for this kind and name (the last one stored wins), or -1 if none. */
    public int findPriorityOverride(String kind, String name) {
        // Newest row by id, limited to one: priorities 3 then 5 stored for the same kind and name
        // read back 5.
        List<PriorityConfig> list = daoSession.getPriorityConfigDao().queryBuilder()
                .where(PriorityConfigDao.Properties.Type.eq(kind), PriorityConfigDao.Properties.Name.eq(name))
                .orderDesc(PriorityConfigDao.Properties.Id).limit(1).list();
        if (list.isEmpty()) {
            return -1;
        }
        return list.get(0).getPriority();
    }

    /** Gives the stored records of this log type the new priority. */
    public void updateTypePriority(String logType, int priority) {
        for (String table : RECORD_TABLES) {
            // Values are bound as parameters, and table names come from the fixed array. Tables
            // run one by one without a transaction, so a failure part way leaves earlier tables
            // already changed.
            db.execSQL("UPDATE \"" + table + "\" SET \"PRIORITY\" = ? WHERE \"LOG_TYPE\" = ?", new Object[]{priority, logType});
        }
        // Without this, cached entities loaded earlier would keep showing their old priority.
        daoSession.clear();
    }

    /** Gives the stored events at this position ("utmCnt_b.utmCnt_c.utmCnt_d") the new priority. */
    public void updatePositionPriority(String position, int priority) {
        // Joins the three columns with dots in SQL: B="a", C="b", D="c" matches "a.b.c". A NULL in
        // any of them makes the joined value NULL, so such rows never match.
        db.execSQL("UPDATE \"EVENT_INFO\" SET \"PRIORITY\" = ? WHERE \"UTM_CNT_B\" || '.' || \"UTM_CNT_C\" || '.' || \"UTM_CNT_D\" = ?",
                new Object[]{priority, position});
        daoSession.clear();
    }

    /** Moves the stored records of an old priority to the new one. */
    public void updateOldPriority(int oldPriority, int priority) {
        for (String table : RECORD_TABLES) {
            db.execSQL("UPDATE \"" + table + "\" SET \"PRIORITY\" = ? WHERE \"PRIORITY\" = ?", new Object[]{priority, oldPriority});
        }
        daoSession.clear();
    }

    /**
     * Applies a "do not upload" priority (100) to what is stored: records now at that priority are
     * removed, as records of priority 100 are never stored.
     */
    public void applyDefaultPriority(int priority) {
        for (String table : RECORD_TABLES) {
            // Deletes every row whose PRIORITY equals the argument, whatever value is passed, from
            // each record table.
            db.execSQL("DELETE FROM \"" + table + "\" WHERE \"PRIORITY\" = ?", new Object[]{priority});
        }
        daoSession.clear();
    }
}
