/*
 * Persists DNS cache records in a local SQLite table through SQLiteOpenHelper and reads them back.
 * The constructor picks a database file name from two optional identifiers, and onCreate and
 * onUpgrade set up the schema. save, saveAll, deleteAll, queryAll and deleteExpired each open a
 * connection, do their work and close it in a finally block. The batch methods wrap their loops in
 * one transaction, so a failure part-way commits none of the batch. Failures are caught and at
 * most logged, so callers get an empty, partial or -1 result instead of an exception, and the
 * static helpers treat ending transactions and closing handles the same way.
 */
package com.vivo.httpdns.db;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DnsDatabaseHelper extends SQLiteOpenHelper {

    private static final String CREATE_TABLE_SQL = null;

    private static final String DROP_TABLE_SQL = null;

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it is opened.
     */
    private static final int DB_VERSION = 2;

    // appended to log messages to tell the databases apart
    private final String dbLabel;

    public static class Columns {

        public static final String ID = null;

        public static final String HOST = null;

        public static final String IPS = null;

        public static final String SOURCE = null;

        public static final String TYPE = null;

        public static final String TABLE_NAME = null;

        public static final String STATUS = null;

        public static final String SERVER = null;

        public static final String UPDATE_TIME = null;

        public static final String TTL = null;

        public static final String VERSION = null;
    }

    public DnsDatabaseHelper(Context context, String str, String str2) {
        // The file name is a fixed prefix, then a separator and str when str is non-empty, then a
        // separator and str2 when str2 is non-empty, then a fixed suffix. For example, str set and
        // str2 empty gives prefix, separator, str, suffix, so each distinct pair of identifiers
        // gets its own database file; no cursor factory is passed.
        super(context, StringDecoder2.decode(new byte[]{}, 44) + (TextUtils.isEmpty(str) ? "" : StringDecoder2.decode(new byte[]{}, 178) + str) + (!TextUtils.isEmpty(str2) ? StringDecoder.decryptString(new byte[]{}, 73) + str2 : "") + StringDecoder2.decode(new byte[]{}, 170), null, DB_VERSION);
        // The label is built from str alone, so two helpers that differ only in str2 log with the
        // same label.
        this.dbLabel = StringDecoder2.decode(new byte[]{}, 126) + str;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        try {
            // A failure here is logged and swallowed, so opening the database still succeeds even
            // if the table could not be created.
            database.execSQL(StringDecoder.decryptString(new byte[]{}, 131));
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 234) + this.dbLabel, e);
            }
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
        if (i != i2) {
            try {
                // The statement runs in a transaction that is marked successful before
                // endTransaction, so it commits; onCreate then runs outside that transaction to
                // build the schema again.
                database.beginTransaction();
                database.execSQL(StringDecoder2.decode(new byte[]{}, 19));
                database.setTransactionSuccessful();
                database.endTransaction();
                onCreate(database);
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 122) + this.dbLabel, e);
                }
            }
        }
    }

    /**
     * The empty body replaces SQLiteOpenHelper's default, which throws on a downgrade, so opening
     * a database with a higher stored version proceeds without schema changes.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase database, int i, int i2) {
    }

    /**
     * Stores one record on its own connection, which the finally block closes whether or not the
     * write succeeded.
     */
    public void save(CacheRecord record) {
        SQLiteDatabase database = null;
        try {
            try {
                database = getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 128), record.getHost());
                // The IP list is stored as one joined string; queryAll turns it back into a list
                // with HttpDnsUtils.splitComma, so the two must agree on the separator.
                contentValues.put(StringDecoder.decryptString(new byte[]{}, 232), HttpDnsUtils.join(record.getIps()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 151), record.getOrigin());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 37), Long.valueOf(record.getTimestamp()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 248), Integer.valueOf(record.getTtl()));
                contentValues.put(StringDecoder.decryptString(new byte[]{}, 253), Integer.valueOf(record.getNetType()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 117), Integer.valueOf(record.getState()));
                // a record without a row id is new, otherwise its row is updated
                if (record.getRequestId() == -1) {
                    // SQLiteDatabase.insert returns the new row id, or -1 on error, so a failed
                    // insert leaves the record at -1 and the next save tries to insert it again
                    // instead of updating.
                    record.setRequestId(database.insert(StringDecoder.decryptString(new byte[]{}, 214), null, contentValues));
                } else {
                    String table = StringDecoder.decryptString(new byte[]{}, 125);
                    String whereClause = StringDecoder.decryptString(new byte[]{}, 166);
                    // The stored row id is the sole selection argument; the count of updated rows
                    // is not checked, so an id with no matching row changes nothing and reports
                    // nothing.
                    database.update(table, contentValues, whereClause, new String[]{String.valueOf(record.getRequestId())});
                }
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decryptString(new byte[]{}, 50) + this.dbLabel, e);
                }
            }
        } finally {
            if (database != null) {
                closeDatabase(database);
            }
        }
    }

    /**
     * Writes a batch with the same insert-or-update rule as save, but every row shares one
     * connection and one transaction; an empty list commits an empty transaction.
     */
    public void saveAll(List<CacheRecord> list) {
        SQLiteDatabase database = null;
        try {
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                for (CacheRecord record : list) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 211), record.getHost());
                    contentValues.put(StringDecoder2.decode(new byte[]{}, 97), HttpDnsUtils.join(record.getIps()));
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 45), record.getOrigin());
                    contentValues.put(StringDecoder2.decode(new byte[]{}, 85), Long.valueOf(record.getTimestamp()));
                    contentValues.put(StringDecoder2.decode(new byte[]{}, 137), Integer.valueOf(record.getTtl()));
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 214), Integer.valueOf(record.getNetType()));
                    contentValues.put(StringDecoder2.decode(new byte[]{}, 31), Integer.valueOf(record.getState()));
                    if (record.getRequestId() == -1) {
                        record.setRequestId(database.insert(StringDecoder2.decode(new byte[]{}, 70), null, contentValues));
                    } else {
                        String table = StringDecoder2.decode(new byte[]{}, 137);
                        String whereClause = StringDecoder.decryptString(new byte[]{}, 35);
                        database.update(table, contentValues, whereClause, new String[]{String.valueOf(record.getRequestId())});
                    }
                }
                // Reached only when every record was written; if an exception skips it,
                // endTransactionSafely in the finally block rolls back every row of the batch.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 76) + this.dbLabel, e);
                }
            }
        } finally {
            if (database != null) {
                // The transaction is ended before the connection is closed.
                endTransactionSafely(database);
                closeDatabase(database);
            }
        }
    }

    /**
     * Deletes each record's row by its stored id in one transaction, so either every deletion
     * takes effect or, after an exception, none do; the records keep their ids.
     */
    public void deleteAll(List<CacheRecord> list) {
        SQLiteDatabase database = null;
        try {
            try {
                database = getWritableDatabase();
                database.beginTransaction();
                for (CacheRecord record : list) {
                    database.delete(StringDecoder.decryptString(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 142), new String[]{String.valueOf(record.getRequestId())});
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 197), StringDecoder.decryptString(new byte[]{}, 201) + this.dbLabel, e);
                }
            }
        } finally {
            if (database != null) {
                endTransactionSafely(database);
                closeDatabase(database);
            }
        }
    }

    /**
     * Commits the transaction if it was marked successful and rolls it back otherwise, and logs
     * instead of throwing so the finally blocks that call it still reach closeDatabase.
     */
    public static void endTransactionSafely(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.endTransaction();
            } catch (Throwable th) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 179), th);
                }
            }
        }
    }

    /**
     * Catches Throwable, not only Exception, so a failing close never escapes a finally block and
     * replaces the outcome of the work before it.
     */
    public static void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Throwable th) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decryptString(new byte[]{}, 54), th);
                }
            }
        }
    }

    /**
     * Same pattern for cursors; queryAll closes its cursor with this before closing the database.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 113), th);
                }
            }
        }
    }

    /**
     * Reads every row into a new record. The list is returned on every path: empty when the table
     * has no rows or the query fails, and holding the rows read so far when an exception stops the
     * loop.
     */
    public List<CacheRecord> queryAll() {
        ArrayList<CacheRecord> arrayList = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            cursor = database.query(StringDecoder.decryptString(new byte[]{}, 248), null, null, null, null, null, null);
            // The do-while body runs before any moveToNext test, so without the count check it
            // would read from an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CacheRecord record = new CacheRecord();
                    record.setRequestId(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 147))));
                    record.setHost(cursor.getString(cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 115))));
                    record.setIps(HttpDnsUtils.splitComma(cursor.getString(cursor.getColumnIndex(StringDecoder.decryptString(new byte[]{}, 189)))));
                    record.setNetType(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 25))));
                    record.setState(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 100))));
                    record.setTimestamp(cursor.getLong(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 81))));
                    record.setTtl(cursor.getInt(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 188))));
                    record.setOrigin(cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 5))));
                    // Marks each record built here as loaded from the database.
                    record.setFromCache(true);
                    arrayList.add(record);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 72) + this.dbLabel, e);
            }
        } finally {
            if (cursor != null) {
                // The cursor is closed before the database it was read from.
                closeCursor(cursor);
            }
            if (database != null) {
                closeDatabase(database);
            }
        }
        return arrayList;
    }

    // returns the number of deleted rows, or -1 on failure
    public int deleteExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1L) is 1, so cacheTime is simply config.getCacheTime() taken
        // as seconds.
        long cacheTime = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        // The threshold is the current epoch time in seconds minus the cache time; for example, at
        // 10,000 s with a cache time of 600 it is 9,400.
        long expiryThreshold = (System.currentTimeMillis() / 1000) - cacheTime;
        SQLiteDatabase database = null;
        try {
            try {
                database = getWritableDatabase();
                String whereClause = StringDecoder.decryptString(new byte[]{}, 17);
                // The threshold is the sole selection argument, and delete returns the number of
                // rows it removed, which becomes the result.
                return database.delete(StringDecoder.decryptString(new byte[]{}, 56), whereClause, new String[]{String.valueOf(expiryThreshold)});
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 237) + this.dbLabel, e);
                }
                // -1 cannot be a row count, so callers can tell a failure from zero deletions; the
                // finally block still closes the connection before either value is returned.
                return -1;
            }
        } finally {
            if (database != null) {
                closeDatabase(database);
            }
        }
    }
}
