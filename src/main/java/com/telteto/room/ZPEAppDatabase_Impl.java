/*
 * Implements ZPEAppDatabase for Room. createOpenDelegate supplies the schema version, the identity
 * hash and the callbacks Room calls while opening: createAllTables on an empty file, onPreMigrate
 * before migrations, onValidateSchema to compare each table on disk with its expected TableInfo,
 * stopping at the first mismatch, and onOpen to start invalidation tracking. The DAO getters build
 * each DAO on first use and cache it, locking on this instance.
 */
package com.telteto.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Database implementation for zpe_ad_data, zpe_setting_data and zpe_pay_data. A schema change has
 * to be made in step in the create statements in createAllTables, the expected table info in
 * onValidateSchema, the table list in createInvalidationTracker and the migrations in ZPEAppDatabase.
 */
public final class ZPEAppDatabase_Impl extends ZPEAppDatabase
{
    /**
     * Volatile so that the unlocked read in each getter sees a DAO fully built by another thread.
     */
    private volatile addao.AdDao
            adDaoCache;

    private volatile settingdao.SettingDao
            settingDaoCache;

    private volatile paydao.PayDao
            payDaoCache;

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker()
    {
        // Both maps are empty because no table here has FTS shadow tables and no views are
        // declared; writes to the three listed tables are what notify observers.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{
                "zpe_ad_data",
                "zpe_setting_data",
                "zpe_pay_data"
        });
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate()
    {
        // Room compares this with the file's stored version, so a version 1 file is upgraded
        // through the registered migration to reach 2.
        final int version = 2;
        // The first hash is the same literal that createAllTables writes to room_master_table. Change both
        // together, or the stored hash and the expected hash will differ.
        return new RoomOpenDelegate(version, "4601fb57e17990e606e9b0eeb8ff6e19",
                "0b5f9f249328d9fb716e0137a44b1b76")
        {
            @Override
            public void createAllTables(SQLiteConnection db)
            {
                // Builds the whole schema on an empty database. Every column, NOT NULL flag and
                // DEFAULT here must match the expected info in onValidateSchema, or it reports a mismatch.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `zpe_ad_data` (" +
                        "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`place_Id` TEXT, " +
                        "`ad_type` INTEGER NOT NULL, " +
                        "`last_revenue` REAL NOT NULL, " +
                        "`total_revenue` REAL NOT NULL, " +
                        "`total_5_revenue` REAL NOT NULL, " +
                        "`total_5_revenue_num` INTEGER NOT NULL DEFAULT 0, " +
                        "`impression_num` INTEGER NOT NULL DEFAULT 0, " +
                        "`video_complete_num` INTEGER NOT NULL DEFAULT 0, " +
                        "`click_num` INTEGER NOT NULL DEFAULT 0)");
                // Column order matters: this index serves lookups on ad_type, or on ad_type with
                // place_Id, while a filter on place_Id alone uses the next index.
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS " +
                        "`index_zpe_ad_data_ad_type_place_Id` ON `zpe_ad_data` " +
                        "(`ad_type`, `place_Id`)");
                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS " +
                        "`index_zpe_ad_data_place_Id` ON `zpe_ad_data` " +
                        "(`place_Id`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `zpe_setting_data` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`mKey` TEXT, `type` TEXT, " +
                        "`value_bool` INTEGER, " +
                        "`value_int` INTEGER, " +
                        "`value_string` TEXT, " +
                        "`value_double` REAL)");
                // Inserting a second row with an existing mKey violates this index; rows with a
                // null mKey do not conflict, since SQLite treats nulls as distinct.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_zpe_setting_data_mKey` ON `zpe_setting_data` (`mKey`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `zpe_pay_data` (" +
                        "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`order_id` TEXT, " +
                        "`pay_id` TEXT, " +
                        "`product_id` TEXT)");

                SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS " +
                        "`index_zpe_pay_data_order_id` ON `" +
                        "zpe_pay_data` " +
                        "(`order_id`)");
                // Room reads the stored hash from this table to check that the file was built from
                // the same schema.
                SQLite.execSQL(db,
                        "CREATE TABLE IF NOT EXISTS room_master_table " +
                                "(id INTEGER PRIMARY KEY," +
                                "identity_hash TEXT)");
                // The fixed id 42 combined with OR REPLACE keeps the table at a single row if this
                // runs again.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table" +
                        " (id,identity_hash)" +
                        " VALUES(42, '4601fb57e17990e606e9b0eeb8ff6e19')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db)
            {
                // Dropping each table also drops its indexes; room_master_table is left in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `zpe_ad_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `zpe_setting_data`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `zpe_pay_data`");
            }

            @Override
            public void onOpen(SQLiteConnection db)
            {
                // Hooks the invalidation tracker to this connection so that later writes to the
                // listed tables notify observers.
                ZPEAppDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onCreate(SQLiteConnection db) { }

            @Override
            public void onPostMigrate(SQLiteConnection db) { }

            @Override
            public void onPreMigrate(SQLiteConnection db)
            {
                // Clears any FTS sync triggers Room created before the migration SQL runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db)
            {
                // Column arguments are name, type, not-null flag, position in the primary key (0
                // when not part of it), default value and origin; uid is the sole key column, at
                // position 1.
                final HashMap<String, TableInfo.Column> columnsZPE_AD_DATA = new HashMap<>(10);
                columnsZPE_AD_DATA.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                columnsZPE_AD_DATA.put("place_Id", new TableInfo.Column("place_Id", "TEXT", false, 0, null, 1));
                columnsZPE_AD_DATA.put("ad_type", new TableInfo.Column("ad_type", "INTEGER", true, 0, null, 1));
                columnsZPE_AD_DATA.put("last_revenue", new TableInfo.Column("last_revenue", "REAL", true, 0, null, 1));
                columnsZPE_AD_DATA.put("total_revenue", new TableInfo.Column("total_revenue", "REAL", true, 0, null, 1));
                columnsZPE_AD_DATA.put("total_5_revenue", new TableInfo.Column("total_5_revenue", "REAL", true, 0, null, 1));
                // The expected default "0" pairs with DEFAULT 0 in the DDL; a column created on
                // disk without that default does not equal this one.
                columnsZPE_AD_DATA.put("total_5_revenue_num", new TableInfo.Column("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
                columnsZPE_AD_DATA.put("impression_num", new TableInfo.Column("impression_num", "INTEGER", true, 0, "0", 1));
                columnsZPE_AD_DATA.put("video_complete_num", new TableInfo.Column("video_complete_num", "INTEGER", true, 0, "0", 1));
                columnsZPE_AD_DATA.put("click_num", new TableInfo.Column("click_num", "INTEGER", true, 0, "0", 1));
                // No foreign keys are expected, so a table on disk that declares any fails the
                // comparison.
                final HashSet foreignKeysZPE_AD_DATA = new HashSet<>(0);
                final HashSet<TableInfo.Index> indicesZPE_AD_DATA = new HashSet<>(2);
                // Index names, uniqueness, column order and sort orders must match the CREATE
                // INDEX statements in createAllTables. Here ad_type comes before place_Id.
                indicesZPE_AD_DATA.add(new TableInfo.Index("index_zpe_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
                indicesZPE_AD_DATA.add(new TableInfo.Index("index_zpe_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
                final TableInfo infoZPE_AD_DATA = new TableInfo("zpe_ad_data", columnsZPE_AD_DATA, foreignKeysZPE_AD_DATA, indicesZPE_AD_DATA);
                // TableInfo.read takes columns, foreign keys and indices from the open file; a
                // table that does not exist reads back with no columns and so fails the
                // comparison.
                final TableInfo existingZPE_AD_DATA = TableInfo.read(db, "zpe_ad_data");
                if (!infoZPE_AD_DATA.equals(existingZPE_AD_DATA))
                {
                    // Returning here skips the remaining tables; the message names the table and
                    // its entity class, and it prints both shapes for the error Room raises.
                    return new RoomOpenDelegate.ValidationResult(false, "zpe_ad_data(com.telteto.room.db.ad.ZPEDBAdEntity).\n Expected:\n" + infoZPE_AD_DATA + "\n Found:\n" + existingZPE_AD_DATA);
                }

                final HashMap<String, TableInfo.Column> columnsZPE_SETTING_DATA = new HashMap<>(7);
                columnsZPE_SETTING_DATA.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Apart from id, every column is nullable, matching the DDL, which puts no NOT
                // NULL on them.
                columnsZPE_SETTING_DATA.put("mKey", new TableInfo.Column("mKey", "TEXT", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_bool", new TableInfo.Column("value_bool", "INTEGER", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_int", new TableInfo.Column("value_int", "INTEGER", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_string", new TableInfo.Column("value_string", "TEXT", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_double", new TableInfo.Column("value_double", "REAL", false, 0, null, 1));
                final HashSet foreignKeysZPE_SETTING_DATA = new HashSet<>(0);
                final HashSet<TableInfo.Index> indicesZPE_SETTING_DATA = new HashSet<>(1);
                // true marks this index as unique, matching CREATE UNIQUE INDEX in createAllTables, so each mKey
                // appears at most once.
                indicesZPE_SETTING_DATA.add(new TableInfo.Index("index_zpe_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
                final TableInfo infoZPE_SETTING_DATA = new TableInfo("zpe_setting_data", columnsZPE_SETTING_DATA, foreignKeysZPE_SETTING_DATA, indicesZPE_SETTING_DATA);
                final TableInfo existingZPE_SETTING_DATA = TableInfo.read(db, "zpe_setting_data");
                // The comparison needs both sides equal, so an extra column or index on disk fails
                // just as a missing one does, and so does a change to the unique flag.
                if (!infoZPE_SETTING_DATA.equals(existingZPE_SETTING_DATA))
                {
                    return new RoomOpenDelegate.ValidationResult(false, "zpe_setting_data(com.telteto.room.db.common.ZPEDBSettingEntity).\n Expected:\n" + infoZPE_SETTING_DATA + "\n Found:\n" + existingZPE_SETTING_DATA);
                }

                final HashMap<String, TableInfo.Column> columnsZPE_PAY_DATA = new HashMap<>(4);
                // Only uid is non-null; order_id, pay_id and product_id may be null.
                columnsZPE_PAY_DATA.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                columnsZPE_PAY_DATA.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, 1));
                columnsZPE_PAY_DATA.put("pay_id", new TableInfo.Column("pay_id", "TEXT", false, 0, null, 1));
                columnsZPE_PAY_DATA.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, 1));
                final HashSet foreignKeysZPE_PAY_DATA = new HashSet<>(0);
                final HashSet<TableInfo.Index> indicesZPE_PAY_DATA = new HashSet<>(1);
                // The index is not unique, so several rows may share one order_id.
                indicesZPE_PAY_DATA.add(new TableInfo.Index("index_zpe_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
                final TableInfo infoZPE_PAY_DATA = new TableInfo("zpe_pay_data", columnsZPE_PAY_DATA, foreignKeysZPE_PAY_DATA, indicesZPE_PAY_DATA);
                final TableInfo existingZPE_PAY_DATA = TableInfo.read(db, "zpe_pay_data");
                if (!infoZPE_PAY_DATA.equals(existingZPE_PAY_DATA))
                {
                    return new RoomOpenDelegate.ValidationResult(false, "zpe_pay_data(com.telteto.room.db.pay.ZPEDBPayEntity).\n Expected:\n" + infoZPE_PAY_DATA + "\n Found:\n" + existingZPE_PAY_DATA);
                }

                // Reached only when all three tables match; a valid result carries no message.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    /**
     * Maps each DAO interface to the converter classes its generated implementation needs, so Room
     * can check that they are supplied.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters()
    {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(addao.AdDao.class, addao.AdDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(paydao.PayDao.class, paydao.PayDao_Impl.getRequiredConverters());

        _typeConvertersMap.put(settingdao.SettingDao.class, settingdao.SettingDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * No auto migrations are declared here or in getAutoMigrations, so upgrades come only from
     * Migration objects given to the builder.
     */
    @Override
    public Set getRequiredAutoMigrationSpecs()
    {
        return new HashSet<>();
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs)
    {
        return new ArrayList<>();
    }

    @Override
    public void clearAllTables()
    {
        // The false argument says the schema has no foreign keys, so no foreign-key handling is
        // needed; rows are deleted from all three tables.
        super.performClear(false, "zpe_ad_data", "zpe_setting_data", "zpe_pay_data");
    }

    @Override
    public addao.AdDao adDao()
    {
        // Fast path without locking; the synchronized recheck below ensures two threads never
        // build two AdDao_Impl objects, and all three getters lock the same monitor.
        if (adDaoCache != null) return adDaoCache;
        synchronized (this)
        {
            if(adDaoCache == null)
            {
                // Passes this database to the DAO so that its queries run against this instance.
                adDaoCache = new addao.AdDao_Impl(this);
            }
            return adDaoCache;
        }
    }

    @Override
    public settingdao.SettingDao settingDao()
    {
        // Same double-checked pattern as adDao, sharing its lock.
        if (settingDaoCache != null) return settingDaoCache;
        synchronized (this)
        {
            if(settingDaoCache == null)
            {
                settingDaoCache = new settingdao.SettingDao_Impl(this);
            }
            return settingDaoCache;
        }
    }

    @Override
    public paydao.PayDao payDao()
    {
        // Same pattern again: payDaoCache is set once and returned from then on.
        if (payDaoCache != null) return payDaoCache;
        synchronized (this)
        {
            if(payDaoCache == null)
            {
                payDaoCache = new paydao.PayDao_Impl(this);
            }
            return payDaoCache;
        }
    }
}
