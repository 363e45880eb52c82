/*
 * Subclasses r with an optional initial value, and overrides postValue and setValue so each passes
 * straight to the superclass.
 */
package com.norsania.mi.ocr;

public class ObservableValue<T> extends androidx.lifecycle.r<T> {

    public ObservableValue(T initialValue) {
        super(initialValue);
    }

    public ObservableValue() {
        super();
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
