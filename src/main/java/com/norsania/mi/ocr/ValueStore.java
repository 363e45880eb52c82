package com.norsania.mi.ocr;

public interface ValueStore {
    /**
     * Retrieve a stored value.
     *
     * @param key The ID the value was stored with.
     * @return the stored value.
     */
    EvalValue getValue(String key);

    /**
     * Store a value.
     */
    void putValue(String key, EvalValue value);

    /**
     * Check if a key is used.
     *
     * @param key The key to test.
     * @return {@code true} if the key is present.
     */
    boolean hasValue(String key);
}
