package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Disposal of a Disposable held in an AtomicReference: DISPOSED marks a reference whose content
 * was disposed, so a later set disposes what it is given at once.
 */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /** Disposes what the reference holds and marks it; false when it was already marked. */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /** Sets d once; a second set disposes d and is reported as a protocol error. */
    public static boolean setOnce(AtomicReference<Disposable> field, Disposable d) {
        if (d == null) {
            throw new NullPointerException("d is null");
        }
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                ErrorPlugins.onError(new IllegalStateException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /** Puts d in place of what the reference holds without disposing that; disposes d when marked. */
    public static boolean replace(AtomicReference<Disposable> field, Disposable d) {
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    /** True when next may be taken: there is no current one yet. Otherwise next is disposed. */
    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            ErrorPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            ErrorPlugins.onError(new IllegalStateException("Disposable already set!"));
            return false;
        }
        return true;
    }

    /** Subscribes the observer with a disposed Disposable and hands it the error. */
    public static void error(Throwable e, SingleObserver<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(e);
    }

    public static void error(Throwable e, SingleObserver2<?> observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(e);
    }

    public static void error(Throwable e, RequestObserver observer) {
        observer.onSubscribe(DISPOSED);
        observer.onError(e);
    }
}
