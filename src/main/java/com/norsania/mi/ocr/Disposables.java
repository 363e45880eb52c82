package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Plain Disposables: one that only records that it was disposed, and one disposed already.
 */
public final class Disposables {
    private Disposables() {
    }

    public static Disposable empty() {
        return new Disposable() {
            private final AtomicBoolean disposed = new AtomicBoolean();

            @Override
            public void dispose() {
                disposed.set(true);
            }

            @Override
            public boolean isDisposed() {
                return disposed.get();
            }
        };
    }

    public static Disposable disposed() {
        return DisposableHelper.DISPOSED;
    }
}
