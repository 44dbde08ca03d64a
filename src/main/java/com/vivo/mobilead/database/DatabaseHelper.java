/*
 * Opens and maintains a local SQLite database through Android's SQLiteOpenHelper, holding one
 * table whose name and SQL text come from StringDecoder and StringDecoder2 calls. The framework
 * calls onCreate on first open, and onUpgrade or onDowngrade when the stored version differs. Both
 * version paths drop the table and rebuild it, so stored rows are discarded on any version change.
 * Every SQL step catches its exception and passes it to Logger.error instead of rethrowing, so
 * callers of the helper never see those failures.
 */
package com.vivo.mobilead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.Logger;

import guard.text.strings.decode.runtime.StringDecoder;
import guard.text.strings.decode.runtime.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    public DatabaseHelper(Context context, String databaseName) {
        // Defaults the schema version to 4; raising it later triggers onUpgrade, which wipes and
        // recreates the table.
        this(context, databaseName, 4);
    }

    public DatabaseHelper(Context context, String databaseName, int version) {
        this(context, databaseName, null, version);
    }

    public DatabaseHelper(Context context) {
        // Passes the application context rather than the given one, so the helper holds the
        // longer-lived context; the database name is produced by StringDecoder.timer.
        this(context.getApplicationContext(), StringDecoder.timer(new byte[]{}, 243));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTables(db);
        } catch (Exception e) {
            // Errors are logged and swallowed, so a creation failure leaves the database without
            // its table.
            Logger.error(StringDecoder.timer(new byte[]{}, 131), StringDecoder2.instanceRegistry(new byte[]{}, 166) + e);
        }
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this only when the new version is lower, so the check always
        // passes there; overriding it replaces the default behaviour of throwing on downgrade.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 默认删除旧表格
        if (newVersion > oldVersion) {
            // Dropping before recreating loses all stored rows, for example opening a database
            // stored at version 3 with version 4 yields an empty table.
            dropTables(db);
            onCreate(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        // 创建表格
        try {
            // dropTables gets its table name from a separate StringDecoder.timer call, so changing
            // one without the other would drop or create a different table.
            String createTableCmd = buildCreateSql(StringDecoder.timer(new byte[]{}, 35));
            db.execSQL(createTableCmd);
        } catch (Exception e) {
            String logString = StringDecoder.timer(new byte[]{}, 92) + e.getMessage();
            Logger.error(StringDecoder.timer(new byte[]{}, 29), logString);
        }
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            String dropTableCmd = buildDropSql(StringDecoder.timer(new byte[]{}, 140));
            db.execSQL(dropTableCmd);
        } catch (Exception e) {
            String logString = StringDecoder.timer(new byte[]{}, 132) + e.getMessage();
            Logger.error(StringDecoder.timer(new byte[]{}, 187), logString);
        }
    }


    private String buildDropSql(String tableName) {
        // Appends the table name directly to the decoded prefix with no separator added here, so
        // the prefix must end with whatever the SQL needs before the name.
        String sql = StringDecoder2.instanceRegistry(new byte[]{}, 54) + tableName;
        return sql;
    }

    private String buildCreateSql(String tableName) {
        // Joins a decoded prefix, the table name and a fixed sequence of decoded fragments in this
        // order; reordering the fragments changes the resulting statement.
        String sql = StringDecoder.timer(new byte[]{}, 18) + tableName + StringDecoder2.instanceRegistry(new byte[]{}, 220) +
                StringDecoder.timer(new byte[]{}, 0) + StringDecoder.timer(new byte[]{}, 45) +
                StringDecoder.timer(new byte[]{}, 212) + StringDecoder.timer(new byte[]{}, 144) +
                StringDecoder.timer(new byte[]{}, 155) + StringDecoder.timer(new byte[]{}, 203) +
                StringDecoder2.instanceRegistry(new byte[]{}, 170) + StringDecoder2.instanceRegistry(new byte[]{}, 3) +
                StringDecoder2.instanceRegistry(new byte[]{}, 90) + StringDecoder.timer(new byte[]{}, 237) +
                StringDecoder2.instanceRegistry(new byte[]{}, 118) + StringDecoder.timer(new byte[]{}, 115) +
                StringDecoder2.instanceRegistry(new byte[]{}, 154) + StringDecoder.timer(new byte[]{}, 10) +
                StringDecoder2.instanceRegistry(new byte[]{}, 160) + StringDecoder2.instanceRegistry(new byte[]{}, 233) +
                StringDecoder2.instanceRegistry(new byte[]{}, 149) + StringDecoder2.instanceRegistry(new byte[]{}, 175) +
                StringDecoder2.instanceRegistry(new byte[]{}, 52) + StringDecoder2.instanceRegistry(new byte[]{}, 249) +
                StringDecoder2.instanceRegistry(new byte[]{}, 222) + StringDecoder.timer(new byte[]{}, 49);
        return sql;
    }

}
