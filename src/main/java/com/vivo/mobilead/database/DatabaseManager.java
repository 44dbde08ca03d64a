/*
 * Keeps one shared SQLite store of ad records behind a lazily created singleton. init must run
 * first: it builds the database helper and a single background HandlerThread, and until then
 * insert, update and delete do nothing. Each of those posts a task that opens the database through
 * a reference count, runs one statement and releases it in a finally block, so the connection
 * closes only when the last user lets go. Tasks run one at a time in posting order, so an update
 * posted after an insert sees the row id that the insert stored on the record.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.atomic.AtomicInteger;

import app.protect.strings.codec.runtime.StringDecoder;
import app.protect.strings.codec.runtime.StringDecoder2;

public class DatabaseManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed object, not a partly published one.
     */
    private static volatile DatabaseManager instance = null;
    private Handler handler;
    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;
    private HandlerThread thread;
    // Number of callers currently holding the shared database open
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Maps record getters onto table columns, one put per field. Null Integer or Long values are
     * stored as SQL NULL by ContentValues.
     */
    private ContentValues toContentValues(AdRecord adRecord) {
        ContentValues cv = new ContentValues();

        String rawId = adRecord.getRawId();
        cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 239),rawId);

        Integer adFeature = adRecord.getAdFeature();
        cv.put(StringDecoder.timer(new byte[]{}, 24),adFeature);

        Long endTime = adRecord.getEndTime();
        cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 176),endTime);

        Integer adActionButtonBehavior = adRecord.getAdActionButtonBehavior();
        cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 192), adActionButtonBehavior);

        String adUnitId = adRecord.getAdUnitId();
        cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 146),adUnitId);

        String adRequestId = adRecord.getAdRequestId();
        cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 154),adRequestId);

        String adMapping = adRecord.getAdMapping();
        cv.put(StringDecoder.timer(new byte[]{}, 232),adMapping);

        Integer adTimeout = adRecord.getAdTimeout();
        cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 51),adTimeout);

        Integer adSplashMode = adRecord.getAdSplashMode();
        cv.put(StringDecoder.timer(new byte[]{}, 169),adSplashMode);

        // The session column is written only for a non-empty id, so a null or "" session id leaves
        // that column out of the insert entirely.
        if (!TextUtils.isEmpty(adRecord.getAdSessionId())) {
            String adSessionId = adRecord.getAdSessionId();
            cv.put(StringDecoder2.instanceRegistry(new byte[]{}, 21),adSessionId);
        }
        return cv;
    }

    /**
     * Static forwarder to the private mapper, used from the anonymous tasks below.
     */
    public static ContentValues toContentValuesOf(DatabaseManager databaseManager, AdRecord adRecord) {
        return databaseManager.toContentValues(adRecord);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each creating one.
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
     * Returns null without touching the count when init has not run. Otherwise it increments the
     * count and returns the shared handle.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (databaseHelper == null) {
            Logger.info(StringDecoder.timer(new byte[]{}, 195),StringDecoder2.instanceRegistry(new byte[]{}, 26));
            return null;
        }
        // Only the caller that moves the count from 0 to 1 asks the helper for a writable
        // database. For example, two overlapping opens give counts 1 then 2, and the second reuses
        // the handle from the first.
        if (refCount.incrementAndGet() == 1) {
            try {
                database = databaseHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undoes the increment when opening fails, so the count still reflects only
                // successful holders before the exception propagates.
                refCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

    public static SQLiteDatabase openDatabaseOf(DatabaseManager databaseManager) {
        return databaseManager.openDatabase();
    }

    /**
     * Uses the application context so the helper does not hold onto an Activity. The handler is
     * bound to the new thread's looper, so posted work runs off the caller's thread.
     */
    public synchronized void init(Context context) {
        databaseHelper = new DatabaseHelper(context.getApplicationContext());
        thread = new HandlerThread(StringDecoder.timer(new byte[]{}, 102));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Returns at once, with nothing queued, if init has not created the handler.
     */
    public void insertRecord(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                String time = StringDecoder2.instanceRegistry(new byte[]{}, 130) + System.currentTimeMillis();
                Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 15), time);
                // The null check happens inside the task, so a null record still posts a task that
                // only logs the time.
                if (record == null) {
                    return;
                }
                try {
                    Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 18), StringDecoder.timer(new byte[]{}, 192) + record.getRawId() +
                            StringDecoder2.instanceRegistry(new byte[]{}, 164) + record.getAdUnitId() + StringDecoder2.instanceRegistry(new byte[]{}, 81) + record.getAdSessionId());
                    SQLiteDatabase db = openDatabaseOf(DatabaseManager.this);
                    // db.insert returns the new row id, or -1 if the insert failed. That value is
                    // stored on the record so later update and delete tasks can target the row.
                    long id = db.insert(StringDecoder2.instanceRegistry(new byte[]{}, 0), null, toContentValuesOf(DatabaseManager.this, record));
                    record.setRowId(id);
                    Logger.info(StringDecoder2.instanceRegistry(new byte[]{}, 133), StringDecoder2.instanceRegistry(new byte[]{}, 131) + System.currentTimeMillis());
                } catch (Exception e) {
                    Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 181), StringDecoder.timer(new byte[]{}, 7) + e);
                } finally {
                    // Runs even after an exception, keeping every open in the try paired with a
                    // release.
                    releaseDatabaseOf(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * Changes only the action-button behaviour column of the row whose id the record carries, on
     * the same background thread.
     */
    public void updateRecord(final AdRecord record) {
        if (handler == null) {
            return;
        }

        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                try {
                    Logger.debug(StringDecoder.timer(new byte[]{}, 206), StringDecoder.timer(new byte[]{}, 99) + record.getRawId()
                            + StringDecoder.timer(new byte[]{}, 204) + record.getAdUnitId() + StringDecoder2.instanceRegistry(new byte[]{}, 193) + record.getRowId()
                            + StringDecoder.timer(new byte[]{}, 198) + record.getAdActionButtonBehavior());
                    SQLiteDatabase db = openDatabaseOf(DatabaseManager.this);
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder.timer(new byte[]{}, 201), Integer.valueOf(record.getAdActionButtonBehavior()));
                    // The row id is appended to the where clause directly, with no bind arguments.
                    // A record that was never inserted, or whose insert returned -1, therefore
                    // matches no row, and the log reports false.
                    String whereClause = StringDecoder2.instanceRegistry(new byte[]{}, 137) + record.getRowId();
                    int row = db.update(StringDecoder.timer(new byte[]{}, 14), cv, whereClause, null);
                    Logger.debug(StringDecoder.timer(new byte[]{}, 2), StringDecoder2.instanceRegistry(new byte[]{}, 219) + record.getRowId() + StringDecoder2.instanceRegistry(new byte[]{}, 13) + (row > 0));
                } catch (Exception e) {
                    Logger.error(StringDecoder2.instanceRegistry(new byte[]{}, 206), StringDecoder2.instanceRegistry(new byte[]{}, 78) + e);
                } finally {
                    releaseDatabaseOf(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * Removes the record's row by its stored row id, again posted to the background thread after
     * any earlier inserts and updates.
     */
    public void deleteRecord(final AdRecord record) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                try {
                    Logger.debug(StringDecoder.timer(new byte[]{}, 67), StringDecoder.timer(new byte[]{}, 208) + record.getRawId()
                            + StringDecoder2.instanceRegistry(new byte[]{}, 210) + record.getAdUnitId() + StringDecoder.timer(new byte[]{}, 242) + record.getRowId()
                            + StringDecoder2.instanceRegistry(new byte[]{}, 121) + record.getAdActionButtonBehavior());
                    SQLiteDatabase db = openDatabaseOf(DatabaseManager.this);
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder.timer(new byte[]{}, 84), Integer.valueOf(2));
                    String whereClause = StringDecoder.timer(new byte[]{}, 142) + record.getRowId();
                    // The delete is keyed by row id alone. The returned count drives the logged
                    // success flag: row > 0 means a row was removed.
                    int row = db.delete(StringDecoder.timer(new byte[]{}, 145), whereClause, null);
                    Logger.debug(StringDecoder2.instanceRegistry(new byte[]{}, 249), StringDecoder2.instanceRegistry(new byte[]{}, 162) + record.getRowId() + StringDecoder.timer(new byte[]{}, 210) + (row > 0));
                } catch (Exception e) {
                    Logger.error(StringDecoder.timer(new byte[]{}, 72), StringDecoder2.instanceRegistry(new byte[]{}, 137) + e);
                } finally {
                    releaseDatabaseOf(DatabaseManager.this);
                }
            }
        });
    }

    /**
     * Mirrors openDatabase. It returns early, without decrementing, if init never ran or no handle
     * is open.
     */
    private synchronized void releaseDatabase() {
        if (databaseHelper == null) {
            Logger.info(StringDecoder.timer(new byte[]{}, 154),StringDecoder.timer(new byte[]{}, 60));
            return;
        }
        if (database == null) {
            Logger.info(StringDecoder.timer(new byte[]{}, 111),StringDecoder.timer(new byte[]{}, 251));
            return;
        }
        try {
            // Only the release that brings the count to zero closes the database and clears the
            // field, so the next open reopens it. For example, with two holders, the first release
            // leaves the count at 1 and the connection stays open.
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Static forwarder used by the posted tasks' finally blocks.
     */
    public static void releaseDatabaseOf(DatabaseManager databaseManager) {
        databaseManager.releaseDatabase();
    }

}
