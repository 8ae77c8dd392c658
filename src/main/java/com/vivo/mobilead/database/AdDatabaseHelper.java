/*
 * Opens a SQLite database through SQLiteOpenHelper and keeps one table in it. The table's create
 * and drop statements are built from decoded fragments placed around a table name. The
 * constructors chain down to the four-argument one, filling in the application context, a decoded
 * database name, version 4 and a null cursor factory. A version change in either direction drops
 * the table and runs onCreate again, so stored rows do not survive it. SQL failures are caught and
 * logged rather than thrown to the caller.
 */
package com.vivo.mobilead.database;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtils;

public class AdDatabaseHelper extends SQLiteOpenHelper {
    public AdDatabaseHelper(Context context, String name) {
        // Defaults the schema version to 4; SQLiteOpenHelper compares this number with the stored
        // one to decide whether onUpgrade or onDowngrade runs.
        this(context, name, 4);
    }

    public AdDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private String buildCreateTableSql(String tableName) {
        // The table name goes between the first fragment and all the rest, so the same builder
        // serves whatever name createTables passes in.
        return StringDecoder.decryptString(new byte[]{}, 54) + tableName + StringDecoder2.decode(new byte[]{}, 105) + StringDecoder.decryptString(new byte[]{}, 168) + StringDecoder.decryptString(new byte[]{}, 187) + StringDecoder.decryptString(new byte[]{}, 80) + StringDecoder2.decode(new byte[]{}, 143) + StringDecoder2.decode(new byte[]{}, 240) + StringDecoder.decryptString(new byte[]{}, 142) + StringDecoder.decryptString(new byte[]{}, 193) + StringDecoder2.decode(new byte[]{}, 202) + StringDecoder2.decode(new byte[]{}, 168) + StringDecoder.decryptString(new byte[]{}, 149) + StringDecoder2.decode(new byte[]{}, 100) + StringDecoder.decryptString(new byte[]{}, 140) + StringDecoder2.decode(new byte[]{}, 126) + StringDecoder.decryptString(new byte[]{}, 76) + StringDecoder.decryptString(new byte[]{}, 63) + StringDecoder.decryptString(new byte[]{}, 202) + StringDecoder2.decode(new byte[]{}, 198) + StringDecoder.decryptString(new byte[]{}, 86) + StringDecoder.decryptString(new byte[]{}, 136) + StringDecoder.decryptString(new byte[]{}, 229) + StringDecoder2.decode(new byte[]{}, 205) + StringDecoder2.decode(new byte[]{}, 62);
    }

    private String buildDropTableSql(String tableName) {
        return StringDecoder2.decode(new byte[]{}, 179) + tableName;
    }

    private void createTables(SQLiteDatabase database) {
        try {
            database.execSQL(buildCreateTableSql(StringDecoder.decryptString(new byte[]{}, 104)));
        } catch (Exception e) {
            // Logs and swallows the failure, so onCreate returns normally and opening the database
            // still completes even if the table was not created.
            String message = StringDecoder2.decode(new byte[]{}, 10) + e.getMessage();
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 195), message);
        }
    }

    private void dropTables(SQLiteDatabase database) {
        try {
            // Runs before every re-create; a failed drop is only logged, and onCreate still
            // follows it.
            database.execSQL(buildDropTableSql(StringDecoder.decryptString(new byte[]{}, 36)));
        } catch (Exception e) {
            String message = StringDecoder2.decode(new byte[]{}, 241) + e.getMessage();
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 17), message);
        }
    }

    public AdDatabaseHelper(Context context) {
        // Passes the application context rather than the caller's context, so the helper holds the
        // application-wide one.
        this(context.getApplicationContext(), StringDecoder2.decode(new byte[]{}, 154));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        try {
            createTables(database);
        } catch (Exception e) {
            // Acts as a second catch; createTables already handles its own exceptions, so this
            // block only sees errors raised outside that call.
            String message = StringDecoder2.decode(new byte[]{}, 33) + e;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 57), message);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Drops first and then creates, so the table is rebuilt from the current statement and all
        // existing rows are discarded.
        if (newVersion < oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Does the same reset as a downgrade: for example, a stored version 3 opened with version
        // 4 drops the table and re-creates it empty.
        if (newVersion > oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }

    public AdDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
