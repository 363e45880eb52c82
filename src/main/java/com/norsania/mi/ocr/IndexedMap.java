package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Map that keeps its keys in insertion order and hands them out by position.
 */
public class IndexedMap<K, V> extends LinkedHashMap<K, V> {
    private final ArrayList<K> keys = new ArrayList<K>();

    @Override
    public V put(K key, V value) {
        if (!containsKey(key)) {
            keys.add(key);
        }
        return super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        keys.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        keys.clear();
        super.clear();
    }

    /** The key put in at the given position. */
    public K keyAt(int index) {
        return keys.get(index);
    }
}
