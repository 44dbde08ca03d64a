/*
 * Opens an SQLite database under the name and version the caller gives. When that file is first
 * created, it makes one table, named by ConfigCache, holding an auto-numbered id, a uuid and a
 * data text per row.
 */
package app.events.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.cache.store.ConfigCache;

/** An event queue database: the events waiting for upload, or those whose upload is retried. */
public class AppContextHolder extends SQLiteOpenHelper {

    public AppContextHolder(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ConfigCache.getInstance().getTableName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, data TEXT)");
    }

    /**
     * Empty, so a higher version number leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
