/*
 * SQLite helper for the app's version 1 database. It keeps one writable and one readable handle
 * and a map from table classes to schemas. Construction fills the map, then opens the database; on
 * the first open SQLiteOpenHelper calls onCreate, which runs each schema's CREATE statement. While
 * no handle is set, query returns null and execSql does nothing.
 */
package com.caldenex.serviceplatform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldenex.serviceplatform.table.MessageTable;
import com.caldenex.serviceplatform.table.TableSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private SQLiteDatabase readableDb;

    private SQLiteDatabase writableDb;

    private Map tableMap;

    public DatabaseHelper(Context context) {
        super(context, "service_platform", null, 1);
        initDatabase();
    }

    /**
     * Builds the shared instance from the application context on the first call and returns that
     * same instance afterwards.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private void execSql(String sql) {
        if (writableDb != null) {
            writableDb.execSQL(sql);
        }

    }

    private void initDatabase() {
        // Must come before getWritableDatabase: a first open calls onCreate, which iterates
        // tableMap and would fail if the map were still null.
        initTables();
        writableDb = getWritableDatabase();
        readableDb = getReadableDatabase();
    }

    private void initTables() {
        tableMap = new HashMap();
        tableMap.put(MessageTable.class, new MessageTable());
    }

    private void createTables() {
        for (Iterator iterator = tableMap.keySet().iterator(); iterator.hasNext(); ) {
            Class elem = (Class) iterator.next();
            if (elem != null) {
                TableSchema schema = (TableSchema) tableMap.get(elem);
                if (schema != null) {
                    execSql(schema.getCreateSql());
                }
            }
        }
    }

    public Cursor query(String sql, String[] args) {
        if (readableDb != null) {
            return readableDb.rawQuery(sql, args);
        }
        return null;
    }

    public SQLiteDatabase getDatabase() {
        return writableDb;
    }

    public void execSql(String pSql, Object pArgs[]) {
        if (writableDb != null) {
            writableDb.execSQL(pSql, pArgs);
        }
    }

    public void onCreate(SQLiteDatabase pDb) {
        // Both fields are still null at this point, because getWritableDatabase has not returned
        // yet; assigning them here lets execSql run the CREATE statements during this call.
        writableDb = pDb;
        readableDb = pDb;
        createTables();
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
