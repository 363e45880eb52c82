package com.norsania.mi.ocr;

public interface Provider3<T> extends Provider2<T> {
    /**
     * Returns Object rather than T, so callers need a cast.
     */
    @Override
    Object get();
}
