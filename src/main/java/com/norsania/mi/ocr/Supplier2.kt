package com.norsania.mi.ocr

/**
 * Represents a supplier of results.
 *
 * @param <T> the type of results supplied by this supplier
 */
interface Supplier2<T> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    fun get(): T
}
