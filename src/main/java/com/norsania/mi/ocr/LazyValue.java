/*
 * Runs the initializer on first get until it returns, using double-checked locking over volatile
 * fields. The UNINITIALIZED sentinel lets a null result count as computed, and the initializer is
 * dropped afterwards.
 */
package com.norsania.mi.ocr;

public class LazyValue<T> implements  ValueProvider2<T> {

    private static final Object UNINITIALIZED = new Object();

    private volatile Object value = UNINITIALIZED;
    private volatile ValueProvider2<T> initializer;

    public LazyValue(ValueProvider2<T> initializer) {
        this.initializer = initializer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = value;

        // If initializer.get throws, value stays UNINITIALIZED and the initializer is kept, so the
        // next call tries again.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    value = result = initializer.get(); // volatile
                    initializer = null;    // volatile
                }
            }
        }
        return (T) result;
    }
}
