/*
 * Maps EventInfo objects to rows of the SQLite table EVENT_INFO through greenDAO's AbstractDao,
 * with Long row ids as keys. createTable and dropTable manage the schema, bindValues writes an
 * entity's fields into a statement, readEntity builds or refills an entity from a cursor row, and
 * updateKeyAfterInsert copies the new row id back onto the entity. All of these and the Properties
 * table share one column order: property ordinal N is cursor column offset+N and statement
 * parameter N+1. A column that is added or moved must therefore change in every one of these
 * places together.
 */
package com.brinevo.gov.log.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class EventInfoDao extends AbstractDao<EventInfo, Long> {
  /**
   * Matches the quoted table name written into createTable and dropTable, so the three must be
   * renamed together.
   */
  public static final String TABLENAME = "EVENT_INFO";

  /**
   * Creates the table with 22 columns in property order: Long and Integer fields become INTEGER,
   * Double fields REAL, and the rest TEXT, with every column except ID allowing NULL. With
   * ifNotExists true the statement does nothing on an existing table, so it can run on every
   * start; with false, SQLite raises an error if the table already exists.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // AUTOINCREMENT means SQLite never hands out the id of a deleted row again; a row inserted
    // with a null id gets the next value, which updateKeyAfterInsert then stores on the entity.
    db.execSQL("CREATE TABLE " + constraint + "\"EVENT_INFO\" (" +
        "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"UTM_CNT_B\" TEXT," + // 1: utmCnt_b
        "\"UTM_CNT_A\" TEXT," + // 2: utmCnt_a
        "\"SCR\" TEXT," + // 3: scr
        "\"MX\" REAL," + // 4: mx
        "\"MY\" REAL," + // 5: my
        "\"UUID\" TEXT," + // 6: uuid
        "\"UID\" TEXT," + // 7: uid
        "\"EVT\" TEXT," + // 8: evt
        "\"LOG_TYPE\" TEXT," + // 9: logType
        "\"UTM_CNT_C\" TEXT," + // 10: utmCnt_c
        "\"UTM_CNT_D\" TEXT," + // 11: utmCnt_d
        "\"UTM_CNT_E\" INTEGER," + // 12: utmCnt_e
        "\"LAUNCH_ID\" INTEGER," + // 13: launchId
        "\"UM_EVENT_ID\" TEXT," + // 14: umEventId
        "\"PRIORITY\" INTEGER," + // 15: priority
        "\"BDATA\" TEXT," + // 16: bdata
        "\"TECH\" TEXT," + // 17: tech
        "\"CREATE_TIME\" INTEGER," + // 18: createTime
        "\"LVER\" TEXT," + // 19: lver
        "\"OS\" TEXT," + // 20: os
        "\"PHONE_MODEL\" TEXT);"); // 21: phoneModel
  }

  /** Drops the underlying database table. */
  public static void dropTable(Database db, boolean ifExists) {
    // With ifExists false, dropping a table that is not there makes SQLite raise an error instead
    // of doing nothing.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_INFO\"";
    db.execSQL(sql);
  }
  
  /** @inheritdoc */
  @Override
  protected final Long updateKeyAfterInsert(EventInfo entity, long rowId) {
    // Runs after an insert with the row id SQLite assigned, so the caller's entity holds its key
    // without a reload; for example, the first row in a new table gets rowId 1, and getId() then
    // returns 1.
    entity.setId(rowId);
    return rowId;
  }
  
  /** @inheritdoc */
  @Override
  public Long getKey(EventInfo entity) {
    // A null entity yields a null key instead of an exception.
    if(entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override    
  public boolean hasKey(EventInfo entity) {
    // Reports whether the entity carries an id; a new entity built with a null id returns false.
    return entity.getId() != null;
  }

  /** @inheritdoc */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    // Reads only the id column at the start of this entity's columns; a NULL there becomes a null
    // key rather than the value getLong would give for NULL.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  /** @inheritdoc */
  @Override
  protected final boolean isEntityUpdateable() {
    // Marks entities of this type as updatable through this DAO.
    return true;
  }
  
  /** @inheritdoc */
  @Override
  public EventInfo readEntity(Cursor cursor, int offset) {
    // offset is the cursor column where this entity's columns begin. It is 0 for a plain query; if
    // five columns of another table come first it is 5, so id is read from column 5 and phoneModel
    // from column 26. Each column is checked with isNull so that NULLs come back as null fields
    // instead of 0 or 0.0. The argument order must match the EventInfo constructor parameters.
    EventInfo entity = new EventInfo( //
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // utmCnt_b
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // utmCnt_a
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scr
        cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // mx
        cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // my
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uuid
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // evt
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // logType
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // utmCnt_c
        cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // utmCnt_d
        cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // utmCnt_e
        cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // launchId
        cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // umEventId
        cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // priority
        cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bdata
        cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // tech
        cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // createTime
        cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lver
        cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // os
        cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // phoneModel
    );
    return entity;
  }
   
  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, EventInfo entity, int offset) {
    // Overwrites every field of an existing entity from the row, setting a field to null where its
    // column is NULL, so none of the entity's earlier values survive.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setUtmCnt_b(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setUtmCnt_a(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setScr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setMx(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
    entity.setMy(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
    entity.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity.setEvt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setLogType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    entity.setUtmCnt_c(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    entity.setUtmCnt_d(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    entity.setUtmCnt_e(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    entity.setLaunchId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    entity.setUmEventId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    // priority is read with getInt because the field is an Integer, even though its column is
    // INTEGER and it is bound as a long.
    entity.setPriority(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
    entity.setBdata(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    entity.setTech(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    entity.setLver(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    entity.setOs(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
    entity.setPhoneModel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
   }
    
  /** @inheritdoc */
  @Override
  protected final void bindValues(DatabaseStatement stmt, EventInfo entity) {
    // Statements are reused across rows, and a parameter keeps its last value until it is cleared;
    // without this, a null field skipped below would still carry the previous entity's value
    // instead of NULL.
    stmt.clearBindings();
 
    // Parameter indexes are 1-based, one above the property ordinal. A null id leaves parameter 1
    // unbound, which means NULL, so SQLite assigns a new id.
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
 
    String scr = entity.getScr();
    if (scr != null) {
      stmt.bindString(4, scr);
    }
 
    Double mx = entity.getMx();
    if (mx != null) {
      stmt.bindDouble(5, mx);
    }
 
    Double my = entity.getMy();
    if (my != null) {
      stmt.bindDouble(6, my);
    }
 
    String uuid = entity.getUuid();
    if (uuid != null) {
      stmt.bindString(7, uuid);
    }
 
    String uid = entity.getUid();
    if (uid != null) {
      stmt.bindString(8, uid);
    }
 
    String evt = entity.getEvt();
    if (evt != null) {
      stmt.bindString(9, evt);
    }
 
    String logType = entity.getLogType();
    if (logType != null) {
      stmt.bindString(10, logType);
    }
 
    String utmCnt_c = entity.getUtmCnt_c();
    if (utmCnt_c != null) {
      stmt.bindString(11, utmCnt_c);
    }
 
    String utmCnt_d = entity.getUtmCnt_d();
    if (utmCnt_d != null) {
      stmt.bindString(12, utmCnt_d);
    }
 
    Long utmCnt_e = entity.getUtmCnt_e();
    if (utmCnt_e != null) {
      stmt.bindLong(13, utmCnt_e);
    }
 
    Long launchId = entity.getLaunchId();
    if (launchId != null) {
      stmt.bindLong(14, launchId);
    }
 
    String umEventId = entity.getUmEventId();
    if (umEventId != null) {
      stmt.bindString(15, umEventId);
    }
 
    Integer priority = entity.getPriority();
    if (priority != null) {
      // The Integer is widened to long because the statement only has a 64-bit integer bind
      // method.
      stmt.bindLong(16, priority);
    }
 
    String bdata = entity.getBdata();
    if (bdata != null) {
      stmt.bindString(17, bdata);
    }
 
    String tech = entity.getTech();
    if (tech != null) {
      stmt.bindString(18, tech);
    }
 
    Long createTime = entity.getCreateTime();
    if (createTime != null) {
      stmt.bindLong(19, createTime);
    }
 
    String lver = entity.getLver();
    if (lver != null) {
      stmt.bindString(20, lver);
    }
 
    String os = entity.getOs();
    if (os != null) {
      stmt.bindString(21, os);
    }
 
    String phoneModel = entity.getPhoneModel();
    if (phoneModel != null) {
      // phoneModel, ordinal 21, binds to parameter 22, the last placeholder of the 22-column
      // statement.
      stmt.bindString(22, phoneModel);
    }
  }

  /** @inheritdoc */
  @Override
  protected final void bindValues(SQLiteStatement stmt, EventInfo entity) {
    // Makes the same bindings as the DatabaseStatement version, for the plain Android statement
    // type; both must be changed together or the two paths would write different columns.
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
 
    String scr = entity.getScr();
    if (scr != null) {
      stmt.bindString(4, scr);
    }
 
    Double mx = entity.getMx();
    if (mx != null) {
      stmt.bindDouble(5, mx);
    }
 
    Double my = entity.getMy();
    if (my != null) {
      stmt.bindDouble(6, my);
    }
 
    String uuid = entity.getUuid();
    if (uuid != null) {
      stmt.bindString(7, uuid);
    }
 
    String uid = entity.getUid();
    if (uid != null) {
      stmt.bindString(8, uid);
    }
 
    String evt = entity.getEvt();
    if (evt != null) {
      stmt.bindString(9, evt);
    }
 
    String logType = entity.getLogType();
    if (logType != null) {
      stmt.bindString(10, logType);
    }
 
    String utmCnt_c = entity.getUtmCnt_c();
    if (utmCnt_c != null) {
      stmt.bindString(11, utmCnt_c);
    }
 
    String utmCnt_d = entity.getUtmCnt_d();
    if (utmCnt_d != null) {
      stmt.bindString(12, utmCnt_d);
    }
 
    Long utmCnt_e = entity.getUtmCnt_e();
    if (utmCnt_e != null) {
      stmt.bindLong(13, utmCnt_e);
    }
 
    Long launchId = entity.getLaunchId();
    if (launchId != null) {
      stmt.bindLong(14, launchId);
    }
 
    String umEventId = entity.getUmEventId();
    if (umEventId != null) {
      stmt.bindString(15, umEventId);
    }
 
    Integer priority = entity.getPriority();
    if (priority != null) {
      stmt.bindLong(16, priority);
    }
 
    String bdata = entity.getBdata();
    if (bdata != null) {
      stmt.bindString(17, bdata);
    }
 
    String tech = entity.getTech();
    if (tech != null) {
      stmt.bindString(18, tech);
    }
 
    Long createTime = entity.getCreateTime();
    if (createTime != null) {
      stmt.bindLong(19, createTime);
    }
 
    String lver = entity.getLver();
    if (lver != null) {
      stmt.bindString(20, lver);
    }
 
    String os = entity.getOs();
    if (os != null) {
      stmt.bindString(21, os);
    }
 
    String phoneModel = entity.getPhoneModel();
    if (phoneModel != null) {
      stmt.bindString(22, phoneModel);
    }
  }

  /**
   * Creates a DAO without a session; the config supplies the table metadata and the database.
   */
  public EventInfoDao(DaoConfig config) {
    super(config);
  }
  
  /**
   * Also hands a session object to the base class.
   */
  public EventInfoDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

    /**
     * Column descriptors for building queries. Each gives the ordinal, Java type, field name,
     * primary-key flag and column name, and the ordinals must agree with the cursor offsets and
     * bind indexes above.
     */
    public static class Properties {

        /**
         * Id is the only property flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property UtmCnt_b = new Property(1, String.class, "utmCnt_b", false, "UTM_CNT_B");
        public final static Property UtmCnt_a = new Property(2, String.class, "utmCnt_a", false, "UTM_CNT_A");
        public final static Property Scr = new Property(3, String.class, "scr", false, "SCR");
        public final static Property Mx = new Property(4, Double.class, "mx", false, "MX");
        public final static Property My = new Property(5, Double.class, "my", false, "MY");
        public final static Property Uuid = new Property(6, String.class, "uuid", false, "UUID");
        public final static Property Uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property Evt = new Property(8, String.class, "evt", false, "EVT");
        public final static Property LogType = new Property(9, String.class, "logType", false, "LOG_TYPE");
        public final static Property UtmCnt_c = new Property(10, String.class, "utmCnt_c", false, "UTM_CNT_C");
        public final static Property UtmCnt_d = new Property(11, String.class, "utmCnt_d", false, "UTM_CNT_D");
        public final static Property UtmCnt_e = new Property(12, Long.class, "utmCnt_e", false, "UTM_CNT_E");
        public final static Property LaunchId = new Property(13, Long.class, "launchId", false, "LAUNCH_ID");
        public final static Property UmEventId = new Property(14, String.class, "umEventId", false, "UM_EVENT_ID");
        public final static Property Priority = new Property(15, Integer.class, "priority", false, "PRIORITY");
        public final static Property Bdata = new Property(16, String.class, "bdata", false, "BDATA");
        public final static Property Tech = new Property(17, String.class, "tech", false, "TECH");
        /**
         * createTime is stored as an INTEGER column, so Properties.CreateTime can order queries or
         * compare values numerically.
         */
        public final static Property CreateTime = new Property(18, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Lver = new Property(19, String.class, "lver", false, "LVER");
        public final static Property Os = new Property(20, String.class, "os", false, "OS");
        public final static Property PhoneModel = new Property(21, String.class, "phoneModel", false, "PHONE_MODEL");
    }

}
