package com.norsania.mi.ocr;

/**
 * The injection provider that the factories and lazy holders of this package hand around: get()
 * gives an instance of T.
 */
public interface Provider2<T> extends javax.inject.Provider<T> {
}
