package com.norsania.mi.ocr;

/**
 * The test that the filter, retry and error-completing operators of this package apply: RxJava's
 * Predicate under the name they use.
 */
public interface Predicate2<T> extends io.reactivex.functions.Predicate<T> {
}
