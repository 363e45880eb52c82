package com.norsania.mi.ocr;

public interface Provider3<T> extends Provider2<T> {
    @Override
    T get();
}
