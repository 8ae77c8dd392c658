/*
 * Keeps one shared SQLite handle for ad records. The handle is opened on first use and closed when
 * its last user releases it. Reads run on the caller's thread and writes are queued on a
 * background thread. init must run first: it builds the helper and the HandlerThread whose Handler
 * runs insert, update and delete one at a time, and before it writes are dropped and getAll
 * returns an empty list. Every operation pairs openDatabase with closeIfUnused, and the row id
 * from insert is kept in the record's duration, which update and delete use to select their row.
 */
package com.vivo.mobilead.database;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton; every public operation goes through the one instance returned by
 * getInstance.
 */
public class DatabaseManager {
    /**
     * Volatile so the unsynchronized first check in getInstance never sees a partly built
     * instance.
     */
    private static volatile DatabaseManager instance;
    private AdDatabaseHelper dbHelper;
    /**
     * Set by the caller that raises the use count from zero, and reset to null by the caller that
     * brings it back to zero; both happen inside synchronized methods.
     */
    private SQLiteDatabase database;
    /**
     * Null until init runs, which is how insert, update and delete tell that the manager has not
     * been set up.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    // Number of current users of the shared database; it is closed when this drops to zero.
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls return without synchronizing.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Counts one more user and returns the shared handle. It returns null without counting when
     * init has not run, and closeIfUnused's own helper check keeps the count balanced in that
     * case.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (this.dbHelper == null) {
            LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 220));
            return null;
        }
        // Only the step from zero to one users opens the database; later callers reuse the open
        // handle until closeIfUnused drops the count back to zero.
        if (this.refCount.incrementAndGet() == 1) {
            this.database = this.dbHelper.getWritableDatabase();
        }
        return this.database;
    }

    /**
     * Uses the application context so the helper does not hold on to a shorter-lived context, then
     * starts the looper thread that all queued writes run on.
     */
    public synchronized void init(Context context) {
        this.dbHelper = new AdDatabaseHelper(context.getApplicationContext());
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 60));
        this.handlerThread = handlerThread;
        handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    /**
     * Reads the matching rows synchronously on the calling thread and returns them as AdRecord
     * objects. On any Exception it logs and returns the records read so far, which may be none.
     */
    public List<AdRecord> getAll() {
        List<AdRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                // If openDatabase returned null, queryRecords throws here and the catch below logs
                // it. The use count was not raised, so the later closeIfUnused call leaves it
                // unchanged.
                cursor = queryRecords(openDatabase());
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int storedCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 20)));
                        // A negative stored count is replaced by 5 before the increment below. For
                        // example, a stored 2 gives a count of 3, and a stored -1 gives 6.
                        if (storedCount < 0) {
                            storedCount = 5;
                        }
                        int count = storedCount + 1;
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 112)));
                        String requestUrl = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 6)));
                        String token = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 132)));
                        long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 202)));
                        int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decryptString(new byte[]{}, 20)));
                        String tag = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decryptString(new byte[]{}, 137)));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 61)));
                        String description = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 122)));
                        int level = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 191)));
                        int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decryptString(new byte[]{}, 32)));
                        // The constructor takes the count already increased by one; the remaining
                        // columns are applied through setters.
                        AdRecord adRecord = new AdRecord(requestUrl, token, createTime, status, count, duration);
                        adRecord.setTag(tag);
                        adRecord.setTitle(title);
                        adRecord.setDescription(description);
                        adRecord.setLevel(level);
                        adRecord.setRetryCount(retryCount);
                        records.add(adRecord);
                    }
                } else {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 132));
                }
            } catch (Exception e) {
                LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 79), e);
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decryptString(new byte[]{}, 217), e);
                }
            }
            closeIfUnused();
            throw th;
        }
        // Normal path: the cursor is closed before closeIfUnused, so the database is never closed
        // under an open cursor.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decryptString(new byte[]{}, 173), e);
            }
        }
        closeIfUnused();
        String message = StringDecoder2.decode(new byte[]{}, 51) + records.size();
        LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 183), message);
        return records;
    }

    /**
     * Queues the insert on the handler thread and returns at once. Without init the record is
     * dropped silently.
     */
    public void insert(AdRecord adRecord) {
        // Read into a local so the null check and the post use the same value.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String message = StringDecoder2.decode(new byte[]{}, 23) + System.currentTimeMillis();
                LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 103), message);
                if (adRecord == null) {
                    return;
                }
                String tag = StringDecoder2.decode(new byte[]{}, 7);
                try {
                    LogUtils.logError(tag, StringDecoder.decryptString(new byte[]{}, 15) + adRecord.getRequestUrl() + StringDecoder.decryptString(new byte[]{}, 202) + adRecord.getToken()
                            + StringDecoder.decryptString(new byte[]{}, 248) + adRecord.getDescription());
                    SQLiteDatabase db = openDatabase();
                    // db is null if the helper was never built. The resulting exception is logged
                    // by the catch, and the finally still runs closeIfUnused.
                    long insert = db.insert(StringDecoder.decryptString(new byte[]{}, 103), null, toContentValues(adRecord));
                    // The row id returned by SQLiteDatabase.insert, or -1 on failure, replaces the
                    // record's duration. That duration is what update and delete later put in
                    // their where clause.
                    adRecord.setDuration(insert);
                    LogUtils.logError(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 237) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decryptString(new byte[]{}, 175) + e);
                } finally {
                    // Runs after success and failure alike, so each openDatabase in this task is
                    // matched by one release.
                    closeIfUnused();
                }
            }
        });
    }

    /**
     * Queues a write of the record's count to the row whose id matches the record's duration. It
     * returns at once and does nothing without init.
     */
    public void update(AdRecord adRecord) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adRecord == null) {
                    return;
                }
                String tag = StringDecoder.decryptString(new byte[]{}, 227);
                try {
                    LogUtils.logInfo(tag, StringDecoder2.decode(new byte[]{}, 135) + adRecord.getRequestUrl() + StringDecoder.decryptString(new byte[]{}, 18) + adRecord.getToken()
                            + StringDecoder.decryptString(new byte[]{}, 10) + adRecord.getDuration()
                            + StringDecoder.decryptString(new byte[]{}, 166) + adRecord.getCount());
                    SQLiteDatabase db = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 10), Integer.valueOf(adRecord.getCount()));
                    // The id is concatenated into the clause and no selection arguments are
                    // passed, so the update's target depends on the duration value in the record.
                    String whereClause = StringDecoder.decryptString(new byte[]{}, 40) + adRecord.getDuration();
                    int update = db.update(StringDecoder2.decode(new byte[]{}, 89), contentValues, whereClause, null);
                    StringBuilder result = new StringBuilder();
                    result.append(StringDecoder.decryptString(new byte[]{}, 63));
                    result.append(adRecord.getDuration());
                    result.append(StringDecoder.decryptString(new byte[]{}, 7));
                    // SQLiteDatabase.update returns the number of rows changed, so true means at
                    // least one row matched the clause.
                    result.append(update > 0);
                    LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 18), result.toString());
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 48) + e);
                } finally {
                    closeIfUnused();
                }
            }
        });
    }

    /**
     * Queues removal of the row whose id matches the record's duration. It returns at once and
     * does nothing without init.
     */
    public void delete(AdRecord adRecord) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (adRecord == null) {
                    return;
                }
                String tag = StringDecoder2.decode(new byte[]{}, 138);
                try {
                    LogUtils.logInfo(tag, StringDecoder.decryptString(new byte[]{}, 98) + adRecord.getRequestUrl() + StringDecoder.decryptString(new byte[]{}, 62) + adRecord.getToken()
                            + StringDecoder.decryptString(new byte[]{}, 192) + adRecord.getDuration()
                            + StringDecoder2.decode(new byte[]{}, 159) + adRecord.getCount());
                    SQLiteDatabase db = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecoder2.decode(new byte[]{}, 122), Integer.valueOf(2));
                    String whereClause = StringDecoder.decryptString(new byte[]{}, 4) + adRecord.getDuration();
                    // The where clause is built the same way as in update, with no selection
                    // arguments. SQLiteDatabase.delete returns the number of rows removed, so a
                    // record whose duration matches no row removes nothing.
                    int delete = db.delete(StringDecoder.decryptString(new byte[]{}, 182), whereClause, null);
                    StringBuilder result = new StringBuilder();
                    result.append(StringDecoder2.decode(new byte[]{}, 141));
                    result.append(adRecord.getDuration());
                    result.append(StringDecoder.decryptString(new byte[]{}, 6));
                    result.append(delete > 0);
                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 40), result.toString());
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 28) + e);
                } finally {
                    closeIfUnused();
                }
            }
        });
    }

    /**
     * Returns every column of the rows matched by a selection built from three fixed pieces. No
     * selection arguments, grouping or ordering are passed, so row order is whatever SQLite
     * returns.
     */
    private Cursor queryRecords(SQLiteDatabase db) {
        StringBuilder selection = new StringBuilder();
        selection.append(StringDecoder.decryptString(new byte[]{}, 118));
        selection.append(StringDecoder2.decode(new byte[]{}, 136));
        selection.append(StringDecoder.decryptString(new byte[]{}, 78));
        return db.query(StringDecoder.decryptString(new byte[]{}, 123), null, selection.toString(), null, null, null, null);
    }

    /**
     * Maps a record to column values for insert. Every field is written except the description,
     * which is added only when it is non-empty.
     */
    private ContentValues toContentValues(AdRecord adRecord) {
        ContentValues contentValues = new ContentValues();
        String requestUrl = adRecord.getRequestUrl();
        contentValues.put(StringDecoder2.decode(new byte[]{}, 161), requestUrl);
        Integer level = adRecord.getLevel();
        contentValues.put(StringDecoder2.decode(new byte[]{}, 145), level);
        Long createTime = adRecord.getCreateTime();
        contentValues.put(StringDecoder2.decode(new byte[]{}, 157), createTime);
        Integer count = adRecord.getCount();
        contentValues.put(StringDecoder2.decode(new byte[]{}, 255), count);
        String token = adRecord.getToken();
        contentValues.put(StringDecoder.decryptString(new byte[]{}, 249), token);
        String tag = adRecord.getTag();
        contentValues.put(StringDecoder.decryptString(new byte[]{}, 48), tag);
        String title = adRecord.getTitle();
        contentValues.put(StringDecoder.decryptString(new byte[]{}, 242), title);
        Integer status = adRecord.getStatus();
        contentValues.put(StringDecoder2.decode(new byte[]{}, 36), status);
        Integer retryCount = adRecord.getRetryCount();
        contentValues.put(StringDecoder2.decode(new byte[]{}, 75), retryCount);
        // An empty or null description leaves that column out of the ContentValues instead of
        // storing an empty value.
        if (!TextUtils.isEmpty(adRecord.getDescription())) {
            contentValues.put(StringDecoder.decryptString(new byte[]{}, 25), adRecord.getDescription());
        }
        return contentValues;
    }

    /**
     * Releases one use taken by openDatabase, and the last release closes the handle. It is
     * synchronized with openDatabase so a close and a reopen cannot interleave.
     */
    private synchronized void closeIfUnused() {
        if (this.dbHelper == null) {
            LogUtils.logError(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decryptString(new byte[]{}, 0));
            return;
        }
        // The count is still lowered here, so a user whose open produced no handle does not keep
        // the count above zero.
        if (this.database == null) {
            LogUtils.logError(StringDecoder.decryptString(new byte[]{}, 72), StringDecoder.decryptString(new byte[]{}, 171));
            this.refCount.decrementAndGet();
            return;
        }
        try {
            // Closing at zero and nulling the field makes the next openDatabase call, which raises
            // the count to one, fetch a fresh writable handle. Exceptions from close are
            // swallowed, so callers in finally blocks never see them.
            if (this.refCount.decrementAndGet() == 0) {
                this.database.close();
                this.database = null;
            }
        } catch (Exception ignored) {
        }
    }
}
