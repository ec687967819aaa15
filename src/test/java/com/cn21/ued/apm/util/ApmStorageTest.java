package com.cn21.ued.apm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The parts of the UED APM SDK in the build: its report caches (uedapm.db v7) and hex helper. */
@RunWith(RobolectricTestRunner.class)
public class ApmStorageTest {

    @Test
    public void version3CacheIsUpgradedToEveryTableANewOneHas() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("uedapm.db"), null);
        for (String t : new String[] {"user", "ue_cache", "ub_cache", "exception_cache", "page_info", "customevent_cache", "product_info"})
            old.execSQL("CREATE TABLE " + t + " (a VARCHAR)");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = UedDatabaseHelper.getInstance(app).getWritableDatabase();
        assertEquals(7, db.getVersion());
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext())
            tables.add(c.getString(0));
        c.close();
        for (String t : new String[] {"http_cache", "package_cache", "ubueown_cache", "httpown_cache", "customeventown_cache",
                "common_cache", "blockown_cache", "network_cache", "fps_cache", "fpsown_cache", "trafficinfoown_cache"})
            assertTrue(t, tables.contains(t));
        assertTrue(ExceptionDbHelper.getInstance(app).getWritableDatabase().isOpen());
    }

    @Test
    public void hexRoundTrip() {
        byte[] bytes = {0, 0x7F, (byte) 0x80, (byte) 0xFF};
        assertEquals("007F80FF", HexUtil.bytesToHex(bytes));
        assertArrayEquals(bytes, HexUtil.hexToBytes("007f80ff"));
    }
}
