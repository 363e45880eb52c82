/*
 * Provider subtype that restates get() as returning T.
 */
package com.norsania.mi.ocr;

import javax.inject.Provider;

public interface Provider3<T> extends Provider<T> {
    @Override
    T get();
}
