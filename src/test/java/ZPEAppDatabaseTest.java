/*
 * Opens ZPEAppDatabase on Room over real SQLite files and inspects sqlite_master and
 * room_master_table directly. The first test checks a freshly created file. The second writes a
 * version-1 file by hand, then uses reopen to close the database and clear the cached singleton
 * through reflection, so that getInstance reads that file again. It then checks that the 1→2
 * migration keeps existing rows, and that a version-1 file holding an incompatible zpe_pay_data
 * passes the migration but fails Room's schema validation.
 */
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telteto.room.ZPEAppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job 27: the app database on real Room 2.7: a new database, the 1→2 migration, the schema check. */
@RunWith(RobolectricTestRunner.class)
public class ZPEAppDatabaseTest {
    /**
     * Only zpe, index and room names are listed, which keeps SQLite's own tables such as
     * sqlite_sequence and android_metadata out of the expected string.
     */
    private static final String TABLES = "SELECT name FROM sqlite_master WHERE name LIKE 'zpe%' OR name LIKE 'index%' OR name LIKE 'room%' ORDER BY name";
    /**
     * Room stores its schema identity hash in room_master_table under id 42; an unchanged hash
     * means the entities still match this expectation.
     */
    private static final String HASH = "SELECT identity_hash FROM room_master_table WHERE id = 42";

    @Test
    public void newDatabaseGetsTheThreeTablesAndItsDaos() throws Exception {
        Activity activity = App.launchAccepted();
        ZPEAppDatabase db = ZPEAppDatabase.getInstance(activity);
        // getInstance returns the same object whether it is given the activity or the application
        // context.
        assertSame(db, ZPEAppDatabase.getInstance(activity.getApplication()));
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        assertEquals(2, sql.getVersion());
        assertEquals("[index_zpe_ad_data_ad_type_place_Id, index_zpe_ad_data_place_Id, index_zpe_pay_data_order_id, "
                + "index_zpe_setting_data_mKey, room_master_table, zpe_ad_data, zpe_pay_data, zpe_setting_data]", rows(sql, TABLES));
        assertEquals("[4601fb57e17990e606e9b0eeb8ff6e19]", rows(sql, HASH));
        // Each DAO getter returns a cached instance rather than building a new one per call.
        assertSame(db.adDao(), db.adDao());
        assertSame(db.payDao(), db.payDao());
        assertSame(db.settingDao(), db.settingDao());
    }

    @Test
    public void versionOneIsMigratedAndAnUnexpectedLayoutFailsTheCheck() throws Exception {
        Context context = App.launchAccepted().getApplicationContext();
        writeVersionOne(context, null);
        SupportSQLiteDatabase sql = reopen(context).getOpenHelper().getWritableDatabase();
        assertEquals(2, sql.getVersion());
        // The list must contain zpe_pay_data, which version 1 lacked, so the migration created it;
        // contains pins only that stretch of the sorted names.
        assertTrue(rows(sql, TABLES).contains("index_zpe_pay_data_order_id, index_zpe_setting_data_mKey, room_master_table, zpe_ad_data, zpe_pay_data"));
        assertEquals("[4601fb57e17990e606e9b0eeb8ff6e19]", rows(sql, HASH));
        // The one ad row written as version 1 survives the migration unchanged.
        assertEquals("kept", "[p1]", rows(sql, "SELECT place_Id FROM zpe_ad_data"));

        // a version-1 file that already has a zpe_pay_data without product_id: the migration keeps it, the check refuses it
        writeVersionOne(context, "CREATE TABLE zpe_pay_data (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, order_id TEXT, pay_id TEXT)");
        // Opening the writable database runs the migration and then validation, which throws
        // IllegalStateException naming the table and entity whose layout differs.
        String refused = assertThrows(IllegalStateException.class, () -> reopen(context).getOpenHelper().getWritableDatabase()).getMessage();
        assertTrue(refused, refused.contains("zpe_pay_data(com.telteto.room.db.pay.ZPEDBPayEntity)"));
    }

    /** A version-1 file: the ad and setting tables as version 2 has them, no pay table (unless extra), one ad row. */
    private static void writeVersionOne(Context context, String extra) {
        // Deleting first keeps an earlier test's file out; the name has to be the file
        // ZPEAppDatabase opens, or the migration is never exercised.
        context.deleteDatabase("zpe_basic-data.db");
        SQLiteDatabase old = context.openOrCreateDatabase("zpe_basic-data.db", 0, null);
        old.execSQL("CREATE TABLE zpe_ad_data (uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, place_Id TEXT, ad_type INTEGER NOT NULL,"
                + " last_revenue REAL NOT NULL, total_revenue REAL NOT NULL, total_5_revenue REAL NOT NULL,"
                + " total_5_revenue_num INTEGER NOT NULL DEFAULT 0, impression_num INTEGER NOT NULL DEFAULT 0,"
                + " video_complete_num INTEGER NOT NULL DEFAULT 0, click_num INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("CREATE INDEX index_zpe_ad_data_ad_type_place_Id ON zpe_ad_data (ad_type, place_Id)");
        old.execSQL("CREATE INDEX index_zpe_ad_data_place_Id ON zpe_ad_data (place_Id)");
        old.execSQL("CREATE TABLE zpe_setting_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mKey TEXT, type TEXT,"
                + " value_bool INTEGER, value_int INTEGER, value_string TEXT, value_double REAL)");
        old.execSQL("CREATE UNIQUE INDEX index_zpe_setting_data_mKey ON zpe_setting_data (mKey)");
        // Only place_Id is bound; the NOT NULL revenue columns get literal 0 and the counters take
        // their DEFAULT 0.
        old.execSQL("INSERT INTO zpe_ad_data (place_Id, ad_type, last_revenue, total_revenue, total_5_revenue) VALUES (?, 4, 0, 0, 0)",
                new Object[]{"p1"});
        if (extra != null) old.execSQL(extra);
        // Setting version 1 is what makes Room run its 1→2 migration at the next open.
        old.setVersion(1);
        // The file is closed so that Room, not this handle, owns it when it opens.
        old.close();
    }

    /** Closes the app's database and drops its singleton, so getInstance opens the file again. */
    private static ZPEAppDatabase reopen(Context context) throws Exception {
        // The singleton is a private static field, reached by reflection; otherwise getInstance
        // would keep returning the already-open database.
        Field instance = ZPEAppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ZPEAppDatabase open = (ZPEAppDatabase) instance.get(null);
        // The cached database is null when nothing has been opened yet, and is closed otherwise so
        // it no longer holds the file.
        if (open != null) open.close();
        instance.set(null, null);
        return ZPEAppDatabase.getInstance(context);
    }

    private static String rows(SupportSQLiteDatabase sql, String query) {
        List<String> out = new ArrayList<>();
        // The cursor is closed by try-with-resources; the first column of each row is collected,
        // giving "[a, b]" or "[]" when no row matches.
        try (Cursor c = sql.query(query)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out.toString();
    }
}
