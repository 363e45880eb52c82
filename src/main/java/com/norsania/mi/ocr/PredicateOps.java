/*
 * Static predicate helpers of two kinds: ones that evaluate predicates on a value right away, and
 * factories that return new predicate objects for later use.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

import java.util.Objects;

public final class PredicateOps {

    public static boolean equalObjects(Object object, Object object2) {
        // Throws NullPointerException when the first argument is null; the false | changes nothing
        // in the result.
        return false | object.equals(object2);
    }

    public static boolean notTest(ObjectPredicate predicate, Object obj) {
        return !predicate.test(obj);
    }

    public static boolean andTest(ObjectPredicate predicate, ObjectPredicate predicate2, Object obj) {
        // The second predicate is not evaluated when the first one already decides the result,
        // here and in orTest.
        return predicate.test(obj) && predicate2.test(obj);
    }

    public static boolean orTest(ObjectPredicate predicate, ObjectPredicate predicate2, Object obj) {
        return predicate.test(obj) || predicate2.test(obj);
    }

    public static boolean isNull(Object object) {
        return false | (null == object);
    }

    @SuppressLint({"MissingNullability"})
    public static ObjectPredicate wrap(ObjectPredicate objectPredicate) {
        return new NegatedPredicate(objectPredicate);
    }

    @SuppressLint({"MissingNullability"})
    public static <T> ObjectPredicate<T> not(@SuppressLint({"MissingNullability"}) ObjectPredicate<? super T> objectPredicate) {
        Objects.requireNonNull(objectPredicate);
        return (ObjectPredicate<T>) objectPredicate.negate();
    }

    @SuppressLint({"MissingNullability"})
    public static <T> ObjectPredicate<T> equalTo(@SuppressLint({"MissingNullability"}) Object obj) {
        // A null target gets IsNullPredicate, so equals is never called on null.
        if (obj == null) {
            return new IsNullPredicate();
        }
        return new EqualsPredicate(obj);
    }

    @SuppressLint({"MissingNullability"})
    public static ObjectPredicate and(ObjectPredicate objectPredicate, @SuppressLint({"MissingNullability"}) ObjectPredicate objectPredicate2) {
        ObjectPredicate predicate = objectPredicate;
        ObjectPredicate predicate2 = objectPredicate2;
        // Only the second predicate is null-checked here; the first is passed on as given, and the
        // same holds in or.
        Objects.requireNonNull(predicate2);
        return new AndPredicate(predicate, predicate2);
    }

    @SuppressLint({"MissingNullability"})
    public static ObjectPredicate or(ObjectPredicate objectPredicate, @SuppressLint({"MissingNullability"}) ObjectPredicate objectPredicate2) {
        ObjectPredicate predicate = objectPredicate;
        ObjectPredicate predicate2 = objectPredicate2;
        Objects.requireNonNull(predicate2);
        return new OrPredicate(predicate, predicate2);
    }
}
