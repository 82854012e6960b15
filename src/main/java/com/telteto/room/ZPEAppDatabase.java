/*
 * Declares the Room database, its three DAOs and a single shared instance. getInstance builds the
 * instance on first call with double-checked locking. The volatile field lets later callers skip
 * the lock, and the recheck under the lock keeps two racing threads from each building a database.
 * The builder registers migration12 to upgrade files at version 1.
 */
package com.telteto.room;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

abstract public class ZPEAppDatabase extends RoomDatabase
{
    abstract public addao.AdDao adDao();
    abstract public settingdao.SettingDao settingDao();
    abstract public paydao.PayDao payDao();

    private static volatile ZPEAppDatabase instance;
    private static final Lock lock = new ReentrantLock();
    public static ZPEAppDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            lock.lock();
            try
            {
                if (instance == null)
                {
                     // The application context is used so the database does not keep a passed
                     // Activity or Service alive.
                     instance = Room.databaseBuilder(context.getApplicationContext(),
                            ZPEAppDatabase.class, "zpe_basic-data.db")
                             .addMigrations(migration12)
                             .build();
                }
            }
            finally
            {
                lock.unlock();
            }
        }
        return instance;
    }

    /**
     * Upgrade from version 1 to 2. Adds zpe_pay_data and its order_id index with the same DDL used
     * for a fresh database, so both paths pass the schema check in onValidateSchema.
     */
    private static final Migration migration12 = new Migration(1, 2)
    {
        @Override
        public void migrate(SupportSQLiteDatabase database)
        {
            database.execSQL("CREATE TABLE IF NOT EXISTS `zpe_pay_data` (`" +
                    "uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `" +
                    "order_id` TEXT, `" +
                    "pay_id` TEXT, `" +
                    "product_id` TEXT)");
            // IF NOT EXISTS turns both statements into no-ops when the table or index is already
            // present.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_zpe_pay_data" +
                    "_order_id` ON `" +
                    "zpe_pay_data` (`order_id`)");
        }
    };
    private static final Migration migration23 = new Migration(2, 3)
    {
        @Override
        public void migrate(SupportSQLiteDatabase database)
        {
            // A NOT NULL column needs a DEFAULT for existing rows; DEFAULT 0 fills them with 0 and
            // matches both the column in createAllTables and the "0" default expected in
            // onValidateSchema.
            database.execSQL("ALTER TABLE zpe_ad_data ADD " +
                    "COLUMN total_5_revenue_num" +
                    " INTEGER NOT NULL DEFAULT 0");
        }
    };
}
