/*
 * Observable base that also carries a key, fixed at construction and returned by getKey.
 */
package com.norsania.mi.ocr;

public abstract class KeyedResource<K, T> extends ObservableBase<T> {
    final K key;

    protected KeyedResource(K key) {
        this.key = key;
    }

    public K getKey() {
        return this.key;
    }
}
