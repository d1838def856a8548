/*
 * Maps PageInfo objects to rows of the PAGE_INFO SQLite table through greenDAO's AbstractDao,
 * keyed by a Long ID. createTable and dropTable manage the table, the two bindValues overloads
 * copy an entity's eighteen fields into an insert or update statement, and readEntity and readKey
 * turn a cursor row back into an object. Every step relies on one shared column order: Property
 * ordinal N is cursor column offset+N and statement parameter N+1. After an insert with no ID,
 * updateKeyAfterInsert receives the new row id and writes it back onto the entity.
 */
package com.brinevo.gov.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "PAGE_INFO".
*/
public class PageInfoDao extends AbstractDao<PageInfo, Long> {

    /**
     * Table name as it appears in the SQL below; the quoted identifiers there must stay equal to
     * it.
     */
    public static final String TABLENAME = "PAGE_INFO";

    /**
     * Properties of entity PageInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used by the read and bind methods, the
         * boolean marks the primary key (only Id), and the last is the SQL column name; reordering
         * entries here without matching changes in createTable, bindValues and readEntity would
         * misalign every column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UtmCnt_b = new Property(1, String.class, "utmCnt_b", false, "UTM_CNT_B");
        public final static Property UtmCnt_a = new Property(2, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property UtmUrl = new Property(4, String.class, "utmUrl", false, "UTM_URL");
        public final static Property LogType = new Property(5, String.class, "logType", false, "LOG_TYPE");
        public final static Property LaunchId = new Property(6, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UtmCnt_e = new Property(7, Long.class, "utmCnt_e", false, "UTM_CNT_E");
        public final static Property UmEventId = new Property(8, String.class, "umEventId", false, "UM_EVENT_ID");
        public final static Property PageName = new Property(9, String.class, "pageName", false, "PAGE_NAME");
        /**
         * Priority is the one Integer field; it is stored as INTEGER, bound through bindLong and
         * read back with getInt.
         */
        public final static Property Priority = new Property(10, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(11, String.class, "bdata", false, "BDATA");
        public final static Property Tech = new Property(12, String.class, "tech", false, "TECH");
        public final static Property CreateTime = new Property(13, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Lver = new Property(14, String.class, "lver", false, "LVER");
        public final static Property Os = new Property(15, String.class, "os", false, "OS");
        public final static Property PhoneModel = new Property(16, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property Uid = new Property(17, String.class, "uid", false, "UID");
    }


    /**
     * Only forwards config to AbstractDao; this form gives the DAO no DaoSession.
     */
    public PageInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form but also hands daoSession to the base class.
     */
    public PageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals because rows are read by position; ID
        // is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the SQLite rowid and an omitted ID gets a
        // new value never reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UTM_CNT_B\" TEXT," + // 1: utmCnt_b
                "\"UTM_CNT_A\" TEXT," + // 2: utmCnt_a
                "\"UUID\" TEXT," + // 3: uuid
                "\"UTM_URL\" TEXT," + // 4: utmUrl
                "\"LOG_TYPE\" TEXT," + // 5: logType
                "\"LAUNCH_ID\" INTEGER," + // 6: launchId
                "\"UTM_CNT_E\" INTEGER," + // 7: utmCnt_e
                "\"UM_EVENT_ID\" TEXT," + // 8: umEventId
                "\"PAGE_NAME\" TEXT," + // 9: pageName
                "\"PRIORITY\" INTEGER," + // 10: priority
                "\"BDATA\" TEXT," + // 11: bdata
                "\"TECH\" TEXT," + // 12: tech
                "\"CREATE_TIME\" INTEGER," + // 13: createTime
                "\"LVER\" TEXT," + // 14: lver
                "\"OS\" TEXT," + // 15: os
                "\"PHONE_MODEL\" TEXT," + // 16: phoneModel
                "\"UID\" TEXT);"); // 17: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it does
        // nothing. Stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PageInfo entity) {
        // Clearing first matters because the statement is reused: a null field is simply left
        // unbound, so without this step it would keep the previous entity's value instead of
        // becoming SQL NULL.
        stmt.clearBindings();
 
        // Parameter indexes are one-based, so each field goes to its Property ordinal plus one,
        // e.g. pageName with ordinal 9 binds at 10. A null id stays unbound, which lets SQLite
        // choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String UTMUrl = entity.getUtmUrl();
        if (UTMUrl != null) {
            stmt.bindString(5, UTMUrl);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(6, logType);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(7, launchId);
        }
 
        Long UTM_cnt_e = entity.getUtmCnt_e();
        if (UTM_cnt_e != null) {
            stmt.bindLong(8, UTM_cnt_e);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(9, umEventId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(10, pageName);
        }
 
        // intValue widens to long for bindLong; a null priority leaves parameter 11 as NULL.
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(11, priority.intValue());
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(12, bdata);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(13, tech);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(15, lver);
        }
 
        String OS = entity.getOs();
        if (OS != null) {
            stmt.bindString(16, OS);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(17, phoneModel);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(18, uid);
        }
    }

    /**
     * Mirror of the overload above for Android's own SQLiteStatement; both must bind the same
     * fields at the same indexes, or rows would differ by which statement type wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PageInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String utmCnt_b = entity.getUtmCnt_b();
        if (utmCnt_b != null) {
            stmt.bindString(2, utmCnt_b);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(3, utmCnt_a);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String UTMUrl = entity.getUtmUrl();
        if (UTMUrl != null) {
            stmt.bindString(5, UTMUrl);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(6, logType);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(7, launchId);
        }
 
        Long UTM_cnt_e = entity.getUtmCnt_e();
        if (UTM_cnt_e != null) {
            stmt.bindLong(8, UTM_cnt_e);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(9, umEventId);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(10, pageName);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(11, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(12, bdata);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(13, tech);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(15, lver);
        }
 
        String OS = entity.getOs();
        if (OS != null) {
            stmt.bindString(16, OS);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(17, phoneModel);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(18, uid);
        }
    }

    /**
     * Reads only the key column, the first of this entity's columns, and returns null for SQL NULL
     * rather than the 0 getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PageInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so rows whose PAGE_INFO
        // columns start later in the cursor can be read too; numeric columns are checked with
        // isNull because getLong and getInt return 0 for SQL NULL, so a missing launchId comes
        // back null rather than 0.
        PageInfo entity = new PageInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // utmCnt_b
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // utmCnt_a
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // utmUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // logType
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // launchId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // utmCnt_e
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // umEventId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // pageName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // priority
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bdata
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tech
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // createTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lver
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // os
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // phoneModel
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PageInfo entity, int offset) {
        // Refills an existing object in place with the same offset rule and null handling as the
        // constructor-based readEntity; every setter is called, so fields whose columns are NULL
        // are reset to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUtmCnt_b(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUtmCnt_a(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUtmUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLogType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLaunchId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUtmCnt_e(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUmEventId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPriority(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBdata(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTech(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setLver(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOs(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPhoneModel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PageInfo entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which for an INTEGER PRIMARY KEY column equals
        // ID, so an entity inserted with a null id now carries its key, e.g. 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PageInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PageInfo entity) {
        // Unlike getKey this dereferences entity, so callers must pass a non-null object; false
        // means the row has no ID yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true matches the setters that updateKeyAfterInsert and the three-argument
        // readEntity use to change existing objects.
        return true;
    }
    
}
