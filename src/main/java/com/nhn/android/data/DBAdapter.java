/*
 * Base class for a SQLite store: a subclass supplies its tables and upgrade logic, and init wires
 * them into a helper and opens a writable database. Whenever the helper opens a database that
 * isn't read-only, each table's create SQL and optional index SQL run again, so that SQL must
 * tolerate tables that already exist. Queries retry on SQLException and, after three failures,
 * drop and recreate the table and return null instead of a cursor.
 */
package com.nhn.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.norsania.mi.ocr.ThreadUtils;

public abstract class DBAdapter {
  
  public DatabaseHelper helper;
  private Table[] tables;
  public SQLiteDatabase database;
  
  private String databaseName;
  
  public interface Table {
    public String tableName();
    public String getCreateTableSql();
    public String getCreateIndexSql();
  }
  
  /**
   * Runs through safeUpgrade, which logs and swallows SQLException, so the open still goes on to
   * onOpen's table creation.
   */
  protected abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

  protected abstract Table[] getTables();
  
  protected Cursor query(Table table, String[] columns, String selection,
      String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    return queryWithRetry(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, 0);
  }
  
  public void open() {
    database = helper.getWritableDatabase();
  }
  
  public void close() {
    database.close();
  }
  
  public boolean isOpen() {
    return database.isOpen();
  }
  
  protected Cursor queryWithRetry(Table table, String[] columns, String selection,
      String[] selectionArgs, String groupBy, String having, String orderBy, String limit, int failCount) {
    // failCount starts at 0, so calls 0, 1 and 2 may fail and the fourth call drops and recreates
    // the table, losing its rows; callers must handle a null Cursor.
    if(failCount == 3) {
      recreateTable(table);
      return null;
    }
    
    try {
      return database.query(table.tableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    } catch (SQLException e) {
      e.printStackTrace();
      ThreadUtils.sleep(10L);
      return queryWithRetry(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, failCount + 1);
    }
  }
  
  public String getDatabaseName() {
    return helper.getDatabaseName();
  }
  
  public void init(Context context, String name, int version, boolean external) {
    // tables is filled before the helper opens the database, because onOpen iterates it during
    // open().
    tables = getTables();
    databaseName = name;
    helper = new DatabaseHelper(context, name, version, external, this);
    open();
  }
  
  final void safeUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    try {
      upgrade(db, oldVersion, newVersion);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
  
  private class DatabaseHelper extends StorageDatabaseHelper {
    
    final private DBAdapter adapter;
    
    public DatabaseHelper(Context context, String name, int version, boolean external, DBAdapter adapter) {
      super(context, name, null, version, external);
      this.adapter = adapter;
    }

    /**
     * Nothing runs here; onOpen creates the tables, for new databases as well.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
      
    }
    
    @Override
    public void onOpen(SQLiteDatabase db) {
      if(!db.isReadOnly()) {
        for(Table table : tables) {
          createTable(db, table);
        }
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      if(adapter != null)
        adapter.safeUpgrade(db, oldVersion, newVersion);
      
      onCreate(db);
    }
  }
  
  private void createTable(SQLiteDatabase db, Table table) {
    db.execSQL(table.getCreateTableSql());
    String indexSql = table.getCreateIndexSql();
    // Index SQL is optional; null or empty skips it.
    if(!TextUtils.isEmpty(indexSql))
      db.execSQL(indexSql);
  }
  
  /**
   * Works on the database field, so open() must have run first.
   */
  private void recreateTable(Table table) {
    dropTable(table.tableName());
    createTable(database, table);
  }
  
  protected void dropTable(String tableName) {
    database.execSQL("DROP TABLE IF EXISTS " + tableName);
  }
  
  public static void setLogEnabled(boolean enabled) {
    StorageDatabaseHelper.setLogEnabled(enabled);
  }
}
