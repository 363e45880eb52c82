package com.norsania.mi.ocr;

/**
 * Combines an accumulated value with the next element: the reduce, scan and collect operators'
 * BiFunction.
 */
public interface Reducer<T1, T2, R> extends io.reactivex.functions.BiFunction<T1, T2, R> {
}
