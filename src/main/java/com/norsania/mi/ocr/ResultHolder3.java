/*
 * Extends ValueHolder with factories that start it holding either a Throwable flagged as an error
 * or a plain state value. The private constructor allows creation only through these factories,
 * and the setters forward to ValueHolder.
 */
package com.norsania.mi.ocr;

public class ResultHolder3<T> extends ValueHolder<T> {
    private ResultHolder3(Object value, boolean hasError) {
        super(value, hasError);
    }

    public static <T> ResultHolder3<T> withInitialError(Throwable error) {
        return new ResultHolder3<>(error, true);
    }

    public static <T> ResultHolder3<T> withInitialState(T state) {
        return new ResultHolder3<>(state, false);
    }

    public void setError(Throwable error) {
        this.setError2(error);
    }

    public void setState(T state) {
        this.setValue(state);
    }
}
