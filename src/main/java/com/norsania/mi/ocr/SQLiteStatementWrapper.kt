/*
 * Adapts a platform SQLiteStatement to SupportSQLiteStatement by forwarding each execute and
 * simple-query call directly to it. The base class is built from the same statement.
 */
package com.norsania.mi.ocr

import androidx.sqlite.db.SupportSQLiteStatement
import android.database.sqlite.SQLiteStatement

class SQLiteStatementWrapper(private val delegate: SQLiteStatement) : SQLiteStatementBase(delegate), SupportSQLiteStatement  {
   override fun execute() = delegate.execute()
   override fun executeInsert() = delegate.executeInsert()
   override fun executeUpdateDelete(): Int = delegate.executeUpdateDelete()
   override fun simpleQueryForLong(): Long = delegate.simpleQueryForLong()
   override fun simpleQueryForString(): String? = delegate.simpleQueryForString()
}
