package com.norsania.mi.ocr;

/**
 * A functional interface (callback) that computes a value of 5 incoming
 * values.
 *
 * @param <T1> the first value type
 * @param <T2> the second value type
 * @param <T3> the third value type
 * @param <T4> the fourth value type
 * @param <T5> the fifth value type
 * @param <R> the result value type
 */
public interface QuintFunction<T1, T2, T3, T4, T5, R> {

	/**
	 * Calculate a value based on the input values.
	 * @param t1 the first value
	 * @param t2 the second value
	 * @param t3 the third value
	 * @param t4 the fourth value
	 * @param t5 the fifth value
	 * @return the result value
	 */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
}
