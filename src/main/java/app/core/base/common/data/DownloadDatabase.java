/*
 * Keeps one SQLite table of download records through a single shared helper. insertRecord creates
 * the row for an address, then updateStatus and addFile fill in its percent and file path by that
 * same address. Both updates change nothing when no row has that address, so insertRecord must run
 * first.
 */
package app.core.base.common.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * The records of downloads: title, type, flags, percent done and the saved file, by address.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the shared helper holds no
            // Activity.
            instance = new DownloadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so there is one row per address; percent reads 0 until
        // updateStatus sets it.
        db.execSQL("CREATE TABLE downloads (url TEXT PRIMARY KEY, title TEXT, type TEXT, notify INTEGER,"
                + " progress_flag INTEGER, percent INTEGER DEFAULT 0, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRecord(String title, String type, String url, int notifyFlag, int progressFlag) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("type", type);
        values.put("notify", notifyFlag);
        values.put("progress_flag", progressFlag);
        // A second insert for the same url replaces the whole row, so percent goes back to 0 and
        // path to null, as neither is in values.
        getWritableDatabase().insertWithOnConflict("downloads", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateStatus(int percent, String url) {
        ContentValues values = new ContentValues();
        values.put("percent", percent);
        // The count of changed rows is not checked, so an unknown url passes without notice.
        getWritableDatabase().update("downloads", values, "url = ?", new String[]{url});
    }

    public void addFile(File file, String url) {
        ContentValues values = new ContentValues();
        values.put("path", file.getAbsolutePath());
        getWritableDatabase().update("downloads", values, "url = ?", new String[]{url});
    }
}
