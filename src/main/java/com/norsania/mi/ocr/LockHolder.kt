package com.norsania.mi.ocr

/**
 * A lock object of its own, to synchronize on beside the data it guards (MemoRepository's memo
 * list).
 */
class LockHolder
