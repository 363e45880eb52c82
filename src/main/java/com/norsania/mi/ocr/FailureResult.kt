/*
 * Result state holding the exception that ended the work, built with Int.MAX_VALUE.
 */
package com.norsania.mi.ocr

internal class FailureResult<T>(
    val finalException: Throwable
) : ResultState<T>(Int.MAX_VALUE)
