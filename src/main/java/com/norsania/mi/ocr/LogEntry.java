/*
 * Describes the TBL_LOGS SQLite table through its create statement, column names and flag values,
 * and holds one row read back from it. The LOG_TYPE_FLAG of a row decides which columns the cursor
 * constructor reads: type A rows carry API, parameter and result text, type P rows carry a private
 * log text, and both types carry date and time.
 */
package com.norsania.mi.ocr;

import android.database.Cursor;

public class LogEntry {
    public static final String API = "API";
    /**
     * The column names in this statement must match the constants below, because the cursor
     * constructor looks each column up by those names.
     */
    public static final String CREAT_LOGS = "CREATE TABLE TBL_LOGS(_ID INTEGER PRIMARY KEY AUTOINCREMENT, _DATE TEXT, _TIME TEXT, LOG_TYPE_FLAG TEXT, API TEXT, PARAM TEXT, RESULT TEXT, PRIVATELOG TEXT );";
    public static final String FAIL = "2";
    public static final String LOG_TYPE_FLAG = "LOG_TYPE_FLAG";
    public static final String PARAM = "PARAM";
    public static final String PRIVATELOG = "PRIVATELOG";
    public static final String RESULT = "RESULT";
    public static final String START = "0";
    public static final String STOP = "3";
    public static final String SUCCSESS = "1";
    public static final String TABLE_NAME = "TBL_LOGS";
    public static final String TYPE_A = "A";
    public static final String TYPE_P = "P";
    public static final String _DATE = "_DATE";
    public static final String _ID = "_ID";
    public static final String _TIME = "_TIME";
    /**
     * Each field keeps its default when the cursor constructor does not read its column.
     */
    public String id = "-1";
    public String date = "";
    public String time = "";
    public String logFlag = "";
    public String api = "";
    public String param = "";
    public String result = "";
    public String privateLog = "";

    public LogEntry() {
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row, and
     * getColumnIndexOrThrow throws if a named column is missing from the query.
     */
    public LogEntry(Cursor cursor) {
        this.id = cursor.getString(cursor.getColumnIndexOrThrow(_ID));
        String string = cursor.getString(cursor.getColumnIndexOrThrow(LOG_TYPE_FLAG));
        this.logFlag = string;
        if (TYPE_A.equals(string)) {
            this.date = cursor.getString(cursor.getColumnIndexOrThrow(_DATE));
            this.time = cursor.getString(cursor.getColumnIndexOrThrow(_TIME));
            this.api = cursor.getString(cursor.getColumnIndexOrThrow(API));
            this.param = cursor.getString(cursor.getColumnIndexOrThrow(PARAM));
            this.result = cursor.getString(cursor.getColumnIndexOrThrow(RESULT));
        } else if (TYPE_P.equals(this.logFlag)) {
            this.date = cursor.getString(cursor.getColumnIndexOrThrow(_DATE));
            this.time = cursor.getString(cursor.getColumnIndexOrThrow(_TIME));
            this.privateLog = cursor.getString(cursor.getColumnIndexOrThrow(PRIVATELOG));
        }
    }
}
