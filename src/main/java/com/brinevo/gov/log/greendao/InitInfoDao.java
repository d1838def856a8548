/*
 * Maps InitInfo objects to rows of the INIT_INFO SQLite table for the greenDAO AbstractDao base
 * class, which calls the hooks below for inserts, queries and updates. Each of the 21 columns has
 * one fixed position that four places share: the Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes (ordinal plus one) and the cursor offsets that are read back.
 * Writes go from the entity through bindValues into a statement, and reads go from a cursor
 * through readEntity into a new or existing InitInfo. ID is the key: when it is null on insert,
 * SQLite assigns one and updateKeyAfterInsert copies it back into the entity.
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
 * The key type is Long rather than long, so a null id can mark an entity that has not been stored
 * yet.
 */
public class InitInfoDao extends AbstractDao<InitInfo, Long> {

    /**
     * Holds the same name that createTable and dropTable quote literally, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "INIT_INFO";

    /**
     * Properties of entity InitInfo.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset and, plus one, as
         * the bind index; true marks the primary key, and the last argument is the SQL column name
         * that must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property LogType = new Property(1, String.class, "logType", false, "LOG_TYPE");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property LaunchId = new Property(4, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UtmCnt_a = new Property(5, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public final static Property Lver = new Property(6, String.class, "lver", false, "LVER");
        /**
         * Declared Integer, so bindValues stores it with bindLong by widening and readEntity reads
         * it back with getInt.
         */
        public final static Property Priority = new Property(7, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(8, String.class, "bdata", false, "BDATA");
        public final static Property IpAdder = new Property(9, String.class, "ipAdder", false, "IP_ADDER");
        /**
         * Lat and Lng are REAL columns, written with bindDouble and read with getDouble.
         */
        public final static Property Lat = new Property(10, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(11, Double.class, "lng", false, "LNG");
        public final static Property PhoneModel = new Property(12, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property Carrier = new Property(13, String.class, "carrier", false, "CARRIER");
        public final static Property Network = new Property(14, String.class, "network", false, "NETWORK");
        public final static Property Scr = new Property(15, String.class, "scr", false, "SCR");
        public final static Property Os = new Property(16, String.class, "os", false, "OS");
        public final static Property CreateTime = new Property(17, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property B = new Property(18, String.class, "b", false, "B");
        public final static Property UmEventId = new Property(19, String.class, "umEventId", false, "UM_EVENT_ID");
        public final static Property Tech = new Property(20, String.class, "tech", false, "TECH");
    }


    public InitInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The same as the single-argument constructor, except that it also passes the DaoSession to
     * the base class.
     */
    public InitInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves the existing table and its rows untouched;
        // with false, that second call fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out a new key greater than any used before, so keys from
        // deleted rows are not reused; the column order here must follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"INIT_INFO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOG_TYPE\" TEXT," + // 1: logType
                "\"UID\" TEXT," + // 2: uid
                "\"UUID\" TEXT," + // 3: uuid
                "\"LAUNCH_ID\" INTEGER," + // 4: launchId
                "\"UTM_CNT_A\" TEXT," + // 5: utmCnt_a
                "\"LVER\" TEXT," + // 6: lver
                "\"PRIORITY\" INTEGER," + // 7: priority
                "\"BDATA\" TEXT," + // 8: bdata
                "\"IP_ADDER\" TEXT," + // 9: ipAdder
                "\"LAT\" REAL," + // 10: lat
                "\"LNG\" REAL," + // 11: lng
                "\"PHONE_MODEL\" TEXT," + // 12: phoneModel
                "\"CARRIER\" TEXT," + // 13: carrier
                "\"NETWORK\" TEXT," + // 14: network
                "\"SCR\" TEXT," + // 15: scr
                "\"OS\" TEXT," + // 16: os
                "\"CREATE_TIME\" INTEGER," + // 17: createTime
                "\"B\" TEXT," + // 18: b
                "\"UM_EVENT_ID\" TEXT," + // 19: umEventId
                "\"TECH\" TEXT);"); // 20: tech
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INIT_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InitInfo entity) {
        // Null fields are skipped below rather than bound, so clearing first makes them go in as
        // NULL instead of keeping a value from an earlier entity bound to the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the key; for example, if
        // the largest ID ever used is 41, the new row gets 42.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(6, utmCnt_a);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(7, lver);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // The Integer is widened to long because the statement API has no int binder; PRIORITY
            // is an INTEGER column, so nothing is lost.
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String ipAdder = entity.getIpAdder();
        if (ipAdder != null) {
            stmt.bindString(10, ipAdder);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(14, carrier);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(15, network);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(16, scr);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(17, os);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(18, createTime);
        }
 
        String b = entity.getB();
        if (b != null) {
            stmt.bindString(19, b);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(20, umEventId);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(21, tech);
        }
    }

    /**
     * Does the same job for a raw Android SQLiteStatement, and must match the DatabaseStatement
     * version index for index, or rows would differ depending on which statement type the base
     * class uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InitInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(2, logType);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        Long launchId = entity.getLaunchId();
        if (launchId != null) {
            stmt.bindLong(5, launchId);
        }
 
        String utmCnt_a = entity.getUtmCnt_a();
        if (utmCnt_a != null) {
            stmt.bindString(6, utmCnt_a);
        }
 
        String lver = entity.getLver();
        if (lver != null) {
            stmt.bindString(7, lver);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(8, priority);
        }
 
        String bdata = entity.getBdata();
        if (bdata != null) {
            stmt.bindString(9, bdata);
        }
 
        String ipAdder = entity.getIpAdder();
        if (ipAdder != null) {
            stmt.bindString(10, ipAdder);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(12, lng);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(13, phoneModel);
        }
 
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(14, carrier);
        }
 
        String network = entity.getNetwork();
        if (network != null) {
            stmt.bindString(15, network);
        }
 
        String scr = entity.getScr();
        if (scr != null) {
            stmt.bindString(16, scr);
        }
 
        String os = entity.getOs();
        if (os != null) {
            stmt.bindString(17, os);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(18, createTime);
        }
 
        String b = entity.getB();
        if (b != null) {
            stmt.bindString(19, b);
        }
 
        String umEventId = entity.getUmEventId();
        if (umEventId != null) {
            stmt.bindString(20, umEventId);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(21, tech);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a cursor row; with offset 3 the
        // key comes from column 3 and TECH from column 23.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InitInfo readEntity(Cursor cursor, int offset) {
        // Checks each column with isNull before reading it, so a NULL column becomes null and not
        // a default number or empty value; the arguments go to the InitInfo constructor in column
        // order.
        InitInfo entity = new InitInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // launchId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // utmCnt_a
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lver
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // priority
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bdata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ipAdder
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // lng
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // phoneModel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // carrier
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // network
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scr
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // os
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // b
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // umEventId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // tech
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InitInfo entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, NULL columns included,
        // using the same offsets as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLaunchId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUtmCnt_a(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLver(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriority(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBdata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIpAdder(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLng(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setPhoneModel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCarrier(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetwork(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setScr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOs(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setB(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUmEventId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTech(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InitInfo entity, long rowId) {
        // On insert the rowId comes back from SQLite, and for an INTEGER PRIMARY KEY column it
        // equals the ID value, so the entity ends up holding the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InitInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InitInfo entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null entity;
        // the result is true only once an id is set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the AbstractDao base that rows of this table may be updated in place through the
        // binding and reading methods above.
        return true;
    }
    
}
