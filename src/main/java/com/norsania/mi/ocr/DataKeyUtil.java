/*
 * Reads and writes string values by key in the MsgDatabase key-value table. getDBKey returns the
 * stored value, or an empty string when the context or key is null or the read fails. setDBKey
 * checks whether the key exists, then updates the value only when it differs, or inserts a new
 * record otherwise. Both get the database through MsgDatabase.getInstance and log null arguments
 * through Logger3 instead of throwing.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.database.Cursor;

public class DataKeyUtil {

    /**
     * key Value Database 가져오기
     */
    public static String getDBKey(Context context, String key)
    {
        final String ERROR_HEAD = "[DataKeyUtil] ";
        final String ERROR_CONTEXT_NULL = ERROR_HEAD + "context cannot be null";
        final String ERROR_KEY_NULL = ERROR_HEAD + "key cannot be null";

        if(context == null)
        {
            Logger3.e(ERROR_CONTEXT_NULL);
            return "";
        }

        if(key == null)
        {
            Logger3.e(ERROR_KEY_NULL);
            return "";
        }

        MsgDatabase db = MsgDatabase.getInstance(context);
        Cursor cursor = db.selectKey(key);

        // Any exception while reading the first row, for example when no row matches the key, is
        // ignored and the method falls through to return an empty string.
        try {
            cursor.moveToFirst();
            KeyValueRecord record = new KeyValueRecord(cursor);
            return record.value;

        } catch (Exception e) {

        } finally {
            // The finally block closes the cursor on both the success path and the failure path.
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return "";
    }


    /**
     * key Value Database 설정하기
     */
    public static void setDBKey(Context context, String key, String value)
    {
        final String ERROR_HEAD = "[DataKeyUtil] ";
        final String ERROR_CONTEXT_INVALID = ERROR_HEAD + "context cannot be null";
        final String ERROR_KEY_INVALID = ERROR_HEAD + "key cannot be null";
        final String ERROR_VALUE_INVALID = ERROR_HEAD + "value cannot be null";

        if(context == null)
        {
            Logger3.e(ERROR_CONTEXT_INVALID);
            return;
        }

        if(key == null)
        {
            Logger3.e(ERROR_KEY_INVALID);
            return;
        }

        if(value == null)
        {
            Logger3.e(ERROR_VALUE_INVALID);
            return;
        }

        MsgDatabase db = MsgDatabase.getInstance(context);
        // A result above zero is treated as the key already having a row; zero or a negative
        // result takes the insert branch.
        long isExistKey = db.selectKeyData(key);
        if(isExistKey > 0)
        {
            Cursor cursor = db.selectKey(key);
            cursor.moveToFirst();
            KeyValueRecord record = new KeyValueRecord(cursor);

            // Skips the write when the stored value already equals the new one.
            if(!value.equals(record.value))
                db.updateDataValue(key, value);

            if(!cursor.isClosed())
                cursor.close();
        }
        else
        {
            KeyValueRecord record = new KeyValueRecord();
            record.key = key;
            record.value = value;

            db.insertDataValue(record);
        }
    }


}
