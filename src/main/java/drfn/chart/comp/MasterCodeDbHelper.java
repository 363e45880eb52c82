package drfn.chart.comp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MasterCodeDbHelper extends SQLiteOpenHelper
{
  public MasterCodeDbHelper(Context paramContext)
  {
    // Database version 1. Raising it triggers onUpgrade, which discards all stored codes.
    super(paramContext, "Mastercode.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase
      .execSQL("CREATE TABLE mastercode(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT, chosung TEXT, position INTEGER);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // Upgrades do not migrate data. The table is recreated empty and must be reloaded.
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS mastercode");
    onCreate(paramSQLiteDatabase);
  }
}
