package com.norsania.mi.ocr;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps a {@link Disposable} in a field, holding {@link #DISPOSED} once the field has been disposed.
 */
public enum SubscriptionHelper implements Disposable {
    DISPOSED;

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /** Puts d in the field and disposes the one it replaces; disposes d if the field is disposed. */
    public static boolean set(AtomicReference<Disposable> field, Disposable d) {
        for (;;) {
            Disposable current = field.get();
            if (current == DISPOSED) {
                if (d != null) {
                    d.dispose();
                }
                return false;
            }
            if (field.compareAndSet(current, d)) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
    }

    /** Puts d in an empty field; otherwise disposes d and, unless the field was disposed, reports it. */
    public static boolean setOnce(AtomicReference<Disposable> field, Disposable d) {
        if (d == null) {
            RxJavaPlugins.onError(new NullPointerException("d is null"));
            return false;
        }
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            if (field.get() != DISPOSED) {
                reportDisposableSet();
            }
            return false;
        }
        return true;
    }

    /** Puts d in the field without disposing the one it replaces; disposes d if the field is disposed. */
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

    /** Disposes what the field holds and leaves {@link #DISPOSED} in it; false if it was so already. */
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

    /** True when next may be taken: it is not null and nothing is there yet. */
    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            reportDisposableSet();
            return false;
        }
        return true;
    }

    public static void reportDisposableSet() {
        RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
    }

    @Override
    public void dispose() {
        // this is the disposed mark itself
    }

    @Override
    public boolean isDisposed() {
        return true;
    }
}
