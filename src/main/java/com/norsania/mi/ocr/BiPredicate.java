package com.norsania.mi.ocr;

/**
 * A test of two values that may throw.
 */
public interface BiPredicate<T1, T2> {
    boolean test(T1 t1, T2 t2) throws Exception;
}
