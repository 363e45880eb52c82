/*
 * Abstract SQLite open helper that maps an empty database name to null before calling the
 * SQLiteOpenHelper constructor, then reads ConfigFlags.flag and calls
 * DelegateHolder.getDelegate().
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

  /**
   * A null setDataBase throws from equals; factory and version are not forwarded, so the helper
   * always opens with no factory and version 1.
   */
  public DatabaseHelper(Context context, String setDataBase, SQLiteDatabase.CursorFactory factory, int version)
  {

      // an empty name opens an in-memory database
      super(context,
              true == setDataBase.equals("")
                      ? null
                      : setDataBase,
              null // factory
          , 1);
      int flag = ConfigFlags.flag;
      DelegateHolder.getDelegate();
  }
}
