package com.norsania.mi.ocr

/**
 * One stock memo of the watch list: the stock code, its market code and the date the memo was
 * last saved (yyyyMMddHHmmss; the list is kept newest first by it).
 */
data class MemoItem(val code: String, val market: String, var date: String)
