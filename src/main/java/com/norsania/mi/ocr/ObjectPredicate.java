package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

/**
 * A predicate (boolean-valued function) of one argument.
 */
@SuppressLint("UnknownNullness")
public interface ObjectPredicate<T> {

	/**
	 * Evaluates this predicate on the given argument.
	 */
	boolean test(T t);

	/**
	 * Returns a predicate that represents the logical negation of this predicate.
	 */
	@SuppressLint("MissingNullability")
	ObjectPredicate<T> negate();

	/**
	 * Returns a composed predicate that represents a short-circuiting logical AND of this predicate and another.
	 */
	@SuppressLint("MissingNullability")
	ObjectPredicate<T> and(@SuppressLint("MissingNullability") ObjectPredicate<? super T> other);

	/**
	 * Returns a composed predicate that represents a short-circuiting logical OR of this predicate and another.
	 */
	@SuppressLint("MissingNullability")
	ObjectPredicate<T> or(@SuppressLint("MissingNullability") ObjectPredicate<? super T> other);
}
