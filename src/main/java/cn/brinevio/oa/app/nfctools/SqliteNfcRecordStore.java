/*
 * Keeps tag-operation records as serialized blobs in the "record" table, through one
 * NfcDatabaseHelper that the first call creates lazily and every later call reuses, whatever
 * Context it passes.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqliteNfcRecordStore implements NfcRecordStore {
    private NfcDatabaseHelper database;

    @Override
    public List<NfcTagOperationRecord> getRecords(Context context) {
        Cursor cursor = null;
        openDatabase(context);
        try {
            // Reads every row's id and data. Each blob is decoded by
            // NfcTagOperationRecord.fromBytes and given its row id, and an empty table yields an
            // empty list. The cursor is closed in finally even if decoding throws.
            cursor = database.getReadableDatabase().query("record",
                    new String[] {BaseColumns._ID, "data"},
                    null, null, null, null, null);
            if (cursor == null)
                return null;
            List<NfcTagOperationRecord> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                byte[] bs = cursor.getBlob(1);
                System.out.println("id:" + cursor.getInt(0));
                System.out.println("blob:" + Arrays.toString(bs));
                NfcTagOperationRecord record = NfcTagOperationRecord.fromBytes(bs);
                record.setId(cursor.getInt(0));
                list.add(record);
            }
            return list;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public long addRecord(NfcTagOperationRecord data, Context context) {
        System.out.println("addNfcTagOperationRecord:" + data);
        openDatabase(context);
        ContentValues values = new ContentValues();
        values.put("data", data.toBytes());
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.getWritableDatabase().insert("record", null, values);
    }

    @Override
    public int deleteRecord(long id, Context context) {
        openDatabase(context);
        // Returns how many rows matched the id, which is 0 when none did.
        return database.getWritableDatabase().delete("record",
                BaseColumns._ID + "=?", new String[] {String.valueOf(id)});
    }

    private void openDatabase(Context context) {
        if (database == null)
            database = new NfcDatabaseHelper(context);
    }

    @Override
    protected void finalize() throws Throwable {
        if (database != null)
            database.close();
        super.finalize();
    }
}
