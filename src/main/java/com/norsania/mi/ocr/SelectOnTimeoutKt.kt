package com.norsania.mi.ocr

import kotlin.time.Duration
import kotlinx.coroutines.selects.SelectScope

/**
 * Clause that selects the given [block] after a specified timeout passes.
 */
public fun <R> SelectScope<R>.onTimeout(timeMillis: Long, block: suspend () -> R) {
    // timeMillis is passed as given; its handling is in TimeoutSelect.
    TimeoutSelect(timeMillis).selectClause.invoke(block)
}

/**
 * Clause that selects the given [block] after a specified timeout passes.
 */
public inline fun <R> SelectScope<R>.onTimeout(timeout: Duration, noinline block: suspend () -> R) {
    // Turns the Duration into milliseconds with toDelayMillis and uses the Long overload.
    onTimeout(timeout.toDelayMillis(), block)
}
