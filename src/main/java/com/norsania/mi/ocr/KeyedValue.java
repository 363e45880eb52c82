/*
 * Adds to AbstractResult a key, fixed at construction and read through getKey.
 */
package com.norsania.mi.ocr;

public abstract class KeyedValue<K, T> extends AbstractResult<T> {
    final K key;

    protected KeyedValue(K k) {
        this.key = k;
    }

    public K getKey() {
        return this.key;
    }
}
