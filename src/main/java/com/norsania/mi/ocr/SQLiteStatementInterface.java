package com.norsania.mi.ocr;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * AndroidX's SQLite statement, under the name the statement wrapper uses.
 */
public interface SQLiteStatementInterface extends SupportSQLiteStatement {
}
