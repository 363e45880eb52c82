/*
 * Maps one row of the TBL_DATA table, a text key and a text value, to a mutable object, and
 * supplies the SQL that creates that table.
 */
package com.norsania.mi.ocr;

import android.database.Cursor;

public class KeyValueRecord {
	public String key ;
	public String value;
	
	public KeyValueRecord() {
		key = "";
		value = "";
	}
	
	/**
	 * Reads the cursor's current row; getColumnIndexOrThrow throws if either column is missing, so
	 * the query must select KEY and VALUE.
	 */
	public KeyValueRecord(Cursor cursor) {
		key = cursor.getString(cursor.getColumnIndexOrThrow(KEY));
		value = cursor.getString(cursor.getColumnIndexOrThrow(VALUE));
	}
	
	public static final String TABLE_NAME = "TBL_DATA";
	public static final String KEY = "KEY";
	public static final String VALUE = "VALUE";
	
	/**
	 * No primary key or unique constraint, so the same key can be stored more than once.
	 */
	public static final String CREATE_DATA = 
			"CREATE TABLE " + TABLE_NAME + 
				"( " +
					KEY + " TEXT, " +
					VALUE + " TEXT" + 
				" );";
	
	
}
