/*
 * Maps ExitInfo objects to rows of the EXIT_INFO table through greenDAO's AbstractDao with a Long
 * key. Properties gives each field an ordinal, which is its column position in createTable, its
 * cursor offset when reading, and one less than its bind index when writing. The two bindValues
 * overloads serve greenDAO's Database statements and Android SQLiteStatements and bind the same
 * way. The two readEntity forms build a new entity or refill an existing one. After an insert,
 * updateKeyAfterInsert writes the generated row id back so the entity can later be updated by key.
 */
package com.brinevo.gov.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "EXIT_INFO" (missing from the tree; written in the form of the other generated DAOs,
 * columns in ExitInfo's full-constructor order).
*/
public class ExitInfoDao extends AbstractDao<ExitInfo, Long> {

    /**
     * The DDL strings below repeat the table name literally instead of using this constant, so
     * changing one means changing both.
     */
    public static final String TABLENAME = "EXIT_INFO";

    /**
     * Properties of entity ExitInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property marked as primary key (true). Its column is INTEGER PRIMARY KEY
         * AUTOINCREMENT, so SQLite assigns it on insert when left unbound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Uid = new Property(3, String.class, "uid", false, "UID");
        public final static Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UtmCnt = new Property(5, String.class, "utmCnt", false, "UTM_CNT");
        public final static Property UmEventId = new Property(6, String.class, "umEventId", false, "UM_EVENT_ID");
        /**
         * Priority is an Integer in Java, stored in an INTEGER column and read back with getInt.
         */
        public final static Property Priority = new Property(7, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(8, String.class, "bdata", false, "BDATA");
        public final static Property Tech = new Property(9, String.class, "tech", false, "TECH");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Lver = new Property(11, String.class, "lver", false, "LVER");
        public final static Property Os = new Property(12, String.class, "os", false, "OS");
        public final static Property PhoneModel = new Property(13, String.class, "phoneModel", false, "PHONE_MODEL");
        /**
         * Ordinals run from 0 to 14 without gaps. A new property needs the next ordinal plus
         * matching changes in createTable, both bindValues and both readEntity methods.
         */
        public final static Property UtmCnt_a = new Property(14, String.class, "utmCnt_a", false, "UTM_CNT_A");
    }


    public ExitInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ExitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXIT_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UUID\" TEXT," + // 2: uuid
                "\"UID\" TEXT," + // 3: uid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT\" TEXT," + // 5: utmCnt
                "\"UM_EVENT_ID\" TEXT," + // 6: umEventId
                "\"PRIORITY\" INTEGER," + // 7: priority
                "\"BDATA\" TEXT," + // 8: bdata
                "\"TECH\" TEXT," + // 9: tech
                "\"CREATE_TIME\" INTEGER," + // 10: createTime
                "\"LVER\" TEXT," + // 11: lver
                "\"OS\" TEXT," + // 12: os
                "\"PHONE_MODEL\" TEXT," + // 13: phoneModel
                "\"UTM_CNT_A\" TEXT);"); // 14: utmCnt_a
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXIT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExitInfo entity) {
        // greenDAO reuses its compiled statements, so old bindings are cleared first; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the property ordinal: id (ordinal 0) goes to
        // index 1, and utmCnt_a (ordinal 14) goes to index 15.
        Long id = entity.getId();
        // A null id stays unbound and is stored as NULL, which lets the INTEGER PRIMARY KEY take a
        // new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt = entity.getUtmCnt();
        if (utmCnt != null) {
            stmt.bindString(6, utmCnt);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(7, umEventId);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // The Integer is widened to long because the statement binds integers only as long.
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(10, tech);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime is stored as the raw long; no conversion happens here.
            stmt.bindLong(11, createTime);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(12, lver);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(13, os);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(14, phoneModel);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            // This is the last column; any further property must be bound after it, at index 16.
            stmt.bindString(15, utmCnt_a);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement. Keep both overloads in step, or the two
     * statement paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExitInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(4, uid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt = entity.getUtmCnt();
        if (utmCnt != null) {
            stmt.bindString(6, utmCnt);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(7, umEventId);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(10, tech);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(11, createTime);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(12, lver);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(13, os);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(14, phoneModel);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(15, utmCnt_a);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, which is nonzero when its
        // columns follow others in a query. A NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExitInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order, and each NULL column becomes null; ExitInfo's full
        // constructor must take them in this order.
        ExitInfo entity = new ExitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // utmCnt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // umEventId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bdata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tech
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // createTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lver
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // os
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phoneModel
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // utmCnt_a
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExitInfo entity, int offset) {
        // Refills an existing entity in place. Every field is overwritten, with null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUmEventId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Uses getInt for the Integer priority, matching its bindLong on write.
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBdata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTech(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // createTime is read back with getLong, so the stored value round-trips exactly.
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLver(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhoneModel(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // This is the last column, at offset plus 14; the cursor must hold all fifteen columns
        // from offset onward.
        entity.setUtmCnt_a(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExitInfo entity, long rowId) {
        // ID is the INTEGER PRIMARY KEY, so SQLite's new row id is the ID value itself. Setting it
        // lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExitInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExitInfo entity) {
        // Unlike getKey, this needs a non-null entity; it reports whether an id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for these entities.
        return true;
    }
    
}
