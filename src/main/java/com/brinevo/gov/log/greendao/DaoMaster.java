/*
 * Defines the greenDAO schema at version 5 over five tables, one per registered DAO, and gives the
 * usual path into it: an open helper yields a writable Database, a DaoMaster wraps it, and
 * newSession returns a DaoSession. The static create and drop helpers handle every table in one
 * call. OpenHelper builds the tables on a fresh database, and DevOpenHelper rebuilds them from
 * scratch on a version change. The constructor registers the same five DAO classes, and the
 * sessions later read their configs.
 */
package com.brinevo.gov.log.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers and the superclass both receive this value. Raising it makes an existing
     * database go through onUpgrade, which under DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails, so this form suits
        // only an empty database.
        InitInfoDao.createTable(db, ifNotExists);
        ExitInfoDao.createTable(db, ifNotExists);
        EventInfoDao.createTable(db, ifNotExists);
        PageInfoDao.createTable(db, ifNotExists);
        PriorityConfigDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of raising an error, so a partly
        // built database can still be cleared.
        InitInfoDao.dropTable(db, ifExists);
        ExitInfoDao.dropTable(db, ifExists);
        EventInfoDao.dropTable(db, ifExists);
        PageInfoDao.dropTable(db, ifExists);
        PriorityConfigDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because onUpgrade is not implemented here, so each subclass must choose its own
     * migration.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only when the database file has no schema yet.
            createAllTables(db, false);
        }
    }
    
   public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops all five tables and then recreates them empty, so any version change loses all
            // data.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass adds a DaoConfig to daoConfigMap. DaoSession looks up all five, so a
     * class dropped from this list makes session construction fail.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(InitInfoDao.class);
        registerDaoClass(ExitInfoDao.class);
        registerDaoClass(EventInfoDao.class);
        registerDaoClass(PageInfoDao.class);
        registerDaoClass(PriorityConfigDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches entities by key, so loading the same row twice in one session
        // returns one object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Builds a new helper and master on every call and then discards both, keeping only the
        // session.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
