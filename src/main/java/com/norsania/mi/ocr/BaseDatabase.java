package com.norsania.mi.ocr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One SQLite file that a subclass names (dbName, dbVersion, set in its constructor) and lays out
 * (onCreate, onUpgrade). The file is opened on first use; a failed write is passed to onError
 * and returns -1.
 */
public abstract class BaseDatabase {
    protected final Context context;
    protected String dbName;
    protected int dbVersion = 1;
    private SQLiteOpenHelper helper;

    protected BaseDatabase(Context ctx) {
        this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    protected abstract void onCreate(SQLiteDatabase db);

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void onError(Exception e);

    protected synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    BaseDatabase.this.onCreate(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    BaseDatabase.this.onUpgrade(db, oldVersion, newVersion);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return getDatabase().insert(table, nullColumnHack, values);
        } catch (Exception e) {
            onError(e);
            return -1;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            onError(e);
            return -1;
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            onError(e);
            return -1;
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /** Runs one statement with its values bound in order. */
    public void statementSQL(String sql, ArrayList<String> args) {
        try {
            getDatabase().execSQL(sql, args == null ? new Object[0] : args.toArray());
        } catch (Exception e) {
            onError(e);
        }
    }
}
