/*
 * A generic contract that converts an S into a T, plus a release hook.
 */
package com.norsania.mi.ocr;

public interface ResourceTransformer<S,T> {
    T transform(S i);
    void release();
}
