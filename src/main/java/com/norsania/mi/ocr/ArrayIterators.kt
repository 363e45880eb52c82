/*
 * Exposes an array as an Iterator by wrapping it in ArrayIterator.
 */
package com.norsania.mi.ocr

fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
