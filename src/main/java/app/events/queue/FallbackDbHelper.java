package app.events.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.cache.store.ConfigCache;

/** The event queue's fallback database: events whose upload is to be retried. */
public class FallbackDbHelper extends SQLiteOpenHelper {

    public FallbackDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + ConfigCache.getInstance().getTableName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
