package com.norsania.mi.ocr;

/**
 * Supplies a value.
 *
 * @param <T> the type of results supplied by this supplier
 */
public interface ValueSupplier<T> {

    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();
}
