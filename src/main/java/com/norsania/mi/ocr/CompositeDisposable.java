package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A container of Disposables that disposes them all at once. A Disposable added after the
 * container is disposed is disposed at once.
 */
public final class CompositeDisposable implements Disposable {
    private Set<Disposable> resources = new HashSet<>();
    private volatile boolean disposed;

    public boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    resources.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    /** Removes the Disposable without disposing it. */
    public boolean delete(Disposable disposable) {
        if (disposed) {
            return false;
        }
        synchronized (this) {
            return !disposed && resources.remove(disposable);
        }
    }

    /** Disposes every contained Disposable and empties the container, which stays usable. */
    public void clear() {
        if (disposed) {
            return;
        }
        List<Disposable> toDispose;
        synchronized (this) {
            if (disposed) {
                return;
            }
            toDispose = new ArrayList<>(resources);
            resources.clear();
        }
        for (Disposable d : toDispose) {
            d.dispose();
        }
    }

    @Override
    public void dispose() {
        List<Disposable> toDispose;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            toDispose = new ArrayList<>(resources);
            resources = null;
        }
        for (Disposable d : toDispose) {
            d.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
