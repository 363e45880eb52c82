/*
 * Wraps one value of type T in a public, reassignable field.
 */
package com.seltavel.cloud;

public class ValueHolder<T> {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
