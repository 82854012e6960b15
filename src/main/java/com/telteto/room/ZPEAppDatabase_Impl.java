package com.telteto.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k6.d0_2;

import q6.o_2;

/**
 * Database implementation for zpe_ad_data, zpe_setting_data and zpe_pay_data. A schema change has
 * to be made in step in the create statements in a, the expected table info in j, the table list
 * in p and the migrations in ZPEAppDatabase.
 */
public final class ZPEAppDatabase_Impl extends ZPEAppDatabase
{
    private volatile addao.AdDao
            adDaoCache;

    private volatile settingdao.SettingDao
            settingDaoCache;

    private volatile paydao.PayDao
            payDaoCache;

    @Override
    protected androidx.room.InvalidationTracker p()
    {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only the tables listed here are tracked for changes, so a new table must also be added
        // to this array.
        return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{
                "zpe_ad_data",
                "zpe_setting_data",
                "zpe_pay_data"
        });
    }

    @Override
    protected d0_2 q()
    {
        // Version 2 is the target of migration12.
        final int version = 2;
        // The first hash is the same literal that a writes to room_master_table. Change both
        // together, or the stored hash and the expected hash will differ.
        return new d0_2(version, "4601fb57e17990e606e9b0eeb8ff6e19",
                "0ba628dfac086555d571d0948daf1a13")
        {
            @Override
            public void a(s6.b_2 db)
            {
                // Builds the whole schema on an empty database. Every column, NOT NULL flag and
                // DEFAULT here must match the expected info in j, or j reports a mismatch.
                s6.a_2.a(db, "CREATE TABLE IF NOT EXISTS `zpe_ad_data` (" +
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
                s6.a_2.a(db, "CREATE INDEX IF NOT EXISTS " +
                        "`index_zpe_ad_data_ad_type_place_Id` ON `zpe_ad_data` " +
                        "(`ad_type`, `place_Id`)");
                s6.a_2.a(db, "CREATE INDEX IF NOT EXISTS " +
                        "`index_zpe_ad_data_place_Id` ON `zpe_ad_data` " +
                        "(`place_Id`)");
                s6.a_2.a(db, "CREATE TABLE IF NOT EXISTS `zpe_setting_data` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`mKey` TEXT, `type` TEXT, " +
                        "`value_bool` INTEGER, " +
                        "`value_int` INTEGER, " +
                        "`value_string` TEXT, " +
                        "`value_double` REAL)");
                s6.a_2.a(db, "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_zpe_setting_data_mKey` ON `zpe_setting_data` (`mKey`)");
                s6.a_2.a(db, "CREATE TABLE IF NOT EXISTS `zpe_pay_data` (" +
                        "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`order_id` TEXT, " +
                        "`pay_id` TEXT, " +
                        "`product_id` TEXT)");

                s6.a_2.a(db, "CREATE INDEX IF NOT EXISTS " +
                        "`index_zpe_pay_data_order_id` ON `" +
                        "zpe_pay_data` " +
                        "(`order_id`)");
                // The fixed id 42 means INSERT OR REPLACE keeps a single row when this runs again.
                s6.a_2.a(db,
                        "CREATE TABLE IF NOT EXISTS room_master_table " +
                                "(id INTEGER PRIMARY KEY," +
                                "identity_hash TEXT)");
                s6.a_2.a(db, "INSERT OR REPLACE INTO room_master_table" +
                        " (id,identity_hash)" +
                        " VALUES(42, '4601fb57e17990e606e9b0eeb8ff6e19')");
            }

            @Override
            public void b(s6.b_2 db)
            {
                // Drops all three tables. room_master_table is left in place.
                s6.a_2.a(db, "DROP TABLE IF EXISTS `zpe_ad_data`");
                s6.a_2.a(db, "DROP TABLE IF EXISTS `zpe_setting_data`");
                s6.a_2.a(db, "DROP TABLE IF EXISTS `zpe_pay_data`");
            }

            @Override
            public void g(s6.b_2 db)
            {
                ZPEAppDatabase_Impl.this.O(db);
            }

            @Override
            public void f(s6.b_2 db) { }

            @Override
            public void h(s6.b_2 db) { }

            @Override
            public void i(s6.b_2 db)
            {
                q6.b_2.a(db);
            }

            // Compares each table's expected columns and indices with the live database in the
            // order ad, setting, pay. It returns on the first mismatch, with both descriptions in
            // the message, so a later table is only checked once the earlier ones match.
            @Override
            public d0_2.a_2 j(s6.b_2 db)
            {
                // The map capacity equals the column count: 10 here, 7 and 4 below. In each entry
                // the boolean is true exactly for NOT NULL columns, the next number is 1 only for
                // the primary key column, and the string is the DEFAULT literal from the create
                // statement, e.g. "0" for total_5_revenue_num.
                final HashMap<String, o_2.a_2> columnsZPE_AD_DATA = new HashMap<>(10);
                columnsZPE_AD_DATA.put("uid", new o_2.a_2("uid", "INTEGER", true, 1, null, 1));
                columnsZPE_AD_DATA.put("place_Id", new o_2.a_2("place_Id", "TEXT", false, 0, null, 1));
                columnsZPE_AD_DATA.put("ad_type", new o_2.a_2("ad_type", "INTEGER", true, 0, null, 1));
                columnsZPE_AD_DATA.put("last_revenue", new o_2.a_2("last_revenue", "REAL", true, 0, null, 1));
                columnsZPE_AD_DATA.put("total_revenue", new o_2.a_2("total_revenue", "REAL", true, 0, null, 1));
                columnsZPE_AD_DATA.put("total_5_revenue", new o_2.a_2("total_5_revenue", "REAL", true, 0, null, 1));
                columnsZPE_AD_DATA.put("total_5_revenue_num", new o_2.a_2("total_5_revenue_num", "INTEGER", true, 0, "0", 1));
                columnsZPE_AD_DATA.put("impression_num", new o_2.a_2("impression_num", "INTEGER", true, 0, "0", 1));
                columnsZPE_AD_DATA.put("video_complete_num", new o_2.a_2("video_complete_num", "INTEGER", true, 0, "0", 1));
                columnsZPE_AD_DATA.put("click_num", new o_2.a_2("click_num", "INTEGER", true, 0, "0", 1));
                final HashSet foreignKeysZPE_AD_DATA = new HashSet<>(0);
                final HashSet<o_2.d_2> indicesZPE_AD_DATA = new HashSet<>(2);
                // Index names, uniqueness, column order and sort orders must match the CREATE
                // INDEX statements in a. Here ad_type comes before place_Id.
                indicesZPE_AD_DATA.add(new o_2.d_2("index_zpe_ad_data_ad_type_place_Id", false, Arrays.asList("ad_type", "place_Id"), Arrays.asList("ASC", "ASC")));
                indicesZPE_AD_DATA.add(new o_2.d_2("index_zpe_ad_data_place_Id", false, Arrays.asList("place_Id"), Arrays.asList("ASC")));
                final o_2 infoZPE_AD_DATA = new o_2("zpe_ad_data", columnsZPE_AD_DATA, foreignKeysZPE_AD_DATA, indicesZPE_AD_DATA);
                final o_2 existingZPE_AD_DATA = o_2.a(db, "zpe_ad_data");
                if (!infoZPE_AD_DATA.equals(existingZPE_AD_DATA))
                {
                    return new d0_2.a_2(false, "zpe_ad_data(com.telteto.room.db.ad.ZPEDBAdEntity).\n Expected:\n" + infoZPE_AD_DATA + "\n Found:\n" + existingZPE_AD_DATA);
                }

                final HashMap<String, o_2.a_2> columnsZPE_SETTING_DATA = new HashMap<>(7);
                columnsZPE_SETTING_DATA.put("id", new o_2.a_2("id", "INTEGER", true, 1, null, 1));
                columnsZPE_SETTING_DATA.put("mKey", new o_2.a_2("mKey", "TEXT", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("type", new o_2.a_2("type", "TEXT", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_bool", new o_2.a_2("value_bool", "INTEGER", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_int", new o_2.a_2("value_int", "INTEGER", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_string", new o_2.a_2("value_string", "TEXT", false, 0, null, 1));
                columnsZPE_SETTING_DATA.put("value_double", new o_2.a_2("value_double", "REAL", false, 0, null, 1));
                final HashSet foreignKeysZPE_SETTING_DATA = new HashSet<>(0);
                final HashSet<o_2.d_2> indicesZPE_SETTING_DATA = new HashSet<>(1);
                // true marks this index as unique, matching CREATE UNIQUE INDEX in a, so each mKey
                // appears at most once.
                indicesZPE_SETTING_DATA.add(new o_2.d_2("index_zpe_setting_data_mKey", true, Arrays.asList("mKey"), Arrays.asList("ASC")));
                final o_2 infoZPE_SETTING_DATA = new o_2("zpe_setting_data", columnsZPE_SETTING_DATA, foreignKeysZPE_SETTING_DATA, indicesZPE_SETTING_DATA);
                final o_2 existingZPE_SETTING_DATA = o_2.a(db, "zpe_setting_data");
                if (!infoZPE_SETTING_DATA.equals(existingZPE_SETTING_DATA))
                {
                    return new d0_2.a_2(false, "zpe_setting_data(com.telteto.room.db.common.ZPEDBSettingEntity).\n Expected:\n" + infoZPE_SETTING_DATA + "\n Found:\n" + existingZPE_SETTING_DATA);
                }

                // migration12 creates this same layout, so upgraded databases pass this check too.
                final HashMap<String, o_2.a_2> columnsZPE_PAY_DATA = new HashMap<>(4);
                columnsZPE_PAY_DATA.put("uid", new o_2.a_2("uid", "INTEGER", true, 1, null, 1));
                columnsZPE_PAY_DATA.put("order_id", new o_2.a_2("order_id", "TEXT", false, 0, null, 1));
                columnsZPE_PAY_DATA.put("pay_id", new o_2.a_2("pay_id", "TEXT", false, 0, null, 1));
                columnsZPE_PAY_DATA.put("product_id", new o_2.a_2("product_id", "TEXT", false, 0, null, 1));
                final HashSet foreignKeysZPE_PAY_DATA = new HashSet<>(0);
                final HashSet<o_2.d_2> indicesZPE_PAY_DATA = new HashSet<>(1);
                indicesZPE_PAY_DATA.add(new o_2.d_2("index_zpe_pay_data_order_id", false, Arrays.asList("order_id"), Arrays.asList("ASC")));
                final o_2 infoZPE_PAY_DATA = new o_2("zpe_pay_data", columnsZPE_PAY_DATA, foreignKeysZPE_PAY_DATA, indicesZPE_PAY_DATA);
                final o_2 existingZPE_PAY_DATA = o_2.a(db, "zpe_pay_data");
                if (!infoZPE_PAY_DATA.equals(existingZPE_PAY_DATA))
                {
                    return new d0_2.a_2(false, "zpe_pay_data(com.telteto.room.db.pay.ZPEDBPayEntity).\n Expected:\n" + infoZPE_PAY_DATA + "\n Found:\n" + existingZPE_PAY_DATA);
                }

                return new d0_2.a_2(true, null);
            }
        };
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> E()
    {
        // Maps each DAO interface to the converters declared by its implementation.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(addao.AdDao.class, addao.AdDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(paydao.PayDao.class, paydao.PayDao_Impl.getRequiredConverters());

        _typeConvertersMap.put(settingdao.SettingDao.class, settingdao.SettingDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set B()
    {
        return new HashSet<>();
    }

    /**
     * Contributes no auto-migrations, whatever specs are passed.
     */
    @Override
    public List u(Map autoMigrationSpecs)
    {
        return new ArrayList<>();
    }

    /**
     * Lazy double-checked creation gives one AdDao_Impl per database, published through the
     * volatile field. settingDao and payDao follow the same pattern.
     */
    @Override
    public addao.AdDao adDao()
    {
        if (adDaoCache != null) return adDaoCache;
        synchronized (this)
        {
            if(adDaoCache == null)
            {
                adDaoCache = new addao.AdDao_Impl(this);
            }
            return adDaoCache;
        }
    }

    @Override
    public settingdao.SettingDao settingDao()
    {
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
