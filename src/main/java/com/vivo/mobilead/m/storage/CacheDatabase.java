/*
 * Stores cache entries in a SQLite table and serves them through the CacheStore interface.
 * findEntry reads one row by key and maps it with readEntry. putEntry and touchEntry each call
 * findEntry first, then choose between an update and an insert, building rows with toValues.
 * release closes the helper's database.
 */
package com.vivo.mobilead.m.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.diskcache.CacheEntry;
import com.vivo.mobilead.cache.Preconditions;

import java.util.Objects;

import app.runtime.strings.decoder.impl.StringDecoder;
import app.runtime.strings.decoder.impl.StringDecoder2;

public class CacheDatabase extends SQLiteOpenHelper implements CacheStore {

  // An empty projection makes the query return every column.
  private static final String[] columns = new String[] {

  };

  public CacheDatabase(Context context) {
    // Schema version 1 with no cursor factory; onCreate runs only when the database file does not
    // yet exist.
    super(context, StringDecoder.decode(new byte[]{}, 66), null, 1);
    Preconditions.checkNotNull((Object) context);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    Objects.requireNonNull(db);
    // The whole schema is created by this single statement.
    db.execSQL(StringDecoder2.decode(new byte[]{}, 242));
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  @Override
  public CacheEntry findEntry(String key) {
    Objects.requireNonNull(key);
    SQLiteDatabase database = null;
    Cursor cursor = null;
    CacheEntry entry = null;
    try {
      // The helper keeps this connection open for reuse, so only the cursor is closed below.
      database = getReadableDatabase();
      cursor =
          database.query(StringDecoder.decode(new byte[]{}, 9), columns, StringDecoder2.decode(new byte[]{}, 85),
              new String[] { key }, null, null, null);
      // Only the first matching row is read, so if a key appears more than once, the other rows
      // are ignored.
      if (cursor != null && cursor.moveToFirst()) {
        entry = readEntry(cursor);
      }
    } catch (Exception e) {
      String message = StringDecoder.decode(new byte[]{}, 231)
          + e.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return entry;
  }

  @Override
  public void putEntry(String key, CacheEntry entry) {
    Preconditions.checkNotNull(key, entry);
    // The stored lastAccessTime is copied onto the caller's entry, so overwriting content does not
    // reset its recency.
    CacheEntry oldEntry = findEntry(key);
    if (oldEntry != null) {
      entry.lastAccessTime = oldEntry.lastAccessTime;
      final ContentValues values = toValues(entry);
      getWritableDatabase().update(StringDecoder2.decode(new byte[]{}, 228), values,
          StringDecoder2.decode(new byte[]{}, 4), new String[] { key });
    } else {
      final ContentValues values = toValues(entry);
      // A null nullColumnHack is safe because toValues always supplies four values.
      getWritableDatabase().insert(StringDecoder.decode(new byte[]{}, 0), null, values);
    }
  }

  /**
   * Updates the last access time of the stored entry, or inserts an empty entry
   * when none exists. Returns the entry found before the update, or null.
   */
  @Override
  public CacheEntry touchEntry(String key, long lastAccessTs) {
    CacheEntry entry = findEntry(key);
    try {
      if (entry != null) {
        // This mutates the entry that is returned, so the caller gets the new access time, not the
        // old one.
        entry.lastAccessTime = lastAccessTs;
        final ContentValues values = toValues(entry);
        getWritableDatabase().update(StringDecoder.decode(new byte[]{}, 35), values,
            StringDecoder2.decode(new byte[]{}, 184), new String[] { key });
      } else {
        // The placeholder has timestamp 0 and empty data; a later putEntry on this key keeps this
        // access time.
        final CacheEntry emptyEntry = new CacheEntry(key, 0L, "", lastAccessTs);
        final ContentValues entryValues = toValues(emptyEntry);
        getWritableDatabase().insert(StringDecoder2.decode(new byte[]{}, 13), null, entryValues);
      }
    } catch (Exception e) {
      String message = e.getMessage();
    }
    return entry;
  }

  private CacheEntry readEntry(Cursor cursor) {
    return new CacheEntry(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 86))),
        cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 175))),
        cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 32))),
        cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder2.decode(new byte[]{}, 198))));
  }

  private ContentValues toValues(CacheEntry entry) {
    final ContentValues values = new ContentValues();
    values.put(StringDecoder2.decode(new byte[]{}, 236), entry.key);
    values.put(StringDecoder.decode(new byte[]{}, 237), entry.timestamp);
    values.put(StringDecoder2.decode(new byte[]{}, 148), entry.data);
    values.put(StringDecoder.decode(new byte[]{}, 211), entry.lastAccessTime);
    return values;
  }

  @Override
  public void release() {
    // SQLiteOpenHelper.close closes any database opened by getReadableDatabase or
    // getWritableDatabase.
    close();
  }
}
