/*
 * Opens the version-1 SQLite database Mastercode.db, which holds one table, mastercode, with a
 * name, code, initial-consonant key and position per row. An upgrade drops that table and rebuilds
 * it empty.
 */
package drfn.chart.comp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MasterCodeDbHelper extends SQLiteOpenHelper
{
  public MasterCodeDbHelper(Context context)
  {
    super(context, "Mastercode.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db
      .execSQL("CREATE TABLE mastercode(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT, chosung TEXT, position INTEGER);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("DROP TABLE IF EXISTS mastercode");
    onCreate(db);
  }
}
