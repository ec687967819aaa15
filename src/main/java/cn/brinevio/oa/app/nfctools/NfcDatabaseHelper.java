/*
 * Opens version 1 of the SQLite database "nfc", whose one record table holds an autoincrement id
 * and a blob per row; onUpgrade does nothing, so raising the version keeps the old schema.
 */
package cn.brinevio.oa.app.nfctools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NfcDatabaseHelper extends SQLiteOpenHelper 
{
    public NfcDatabaseHelper(Context context) 
    {
        super(context, "nfc", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        db.execSQL("CREATE TABLE record(_id INTEGER PRIMARY KEY AUTOINCREMENT,data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
    }
}
