package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable container that allows updating/replacing a Disposable
 * atomically and with respect to disposing the whole container.
 */
public final class DisposableReference extends AtomicReference<Disposable> implements Disposable {

    private static final long serialVersionUID = -754898800686245608L;

    @Override
    public void dispose() {
        // Disposal state is kept in the reference itself, so replace and update report false from
        // then on.
        SubscriptionHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return SubscriptionHelper.isDisposed(get());
    }

    /**
     * Replaces the current Disposable with the given one or disposes it if
     * the container has been disposed.
     * @param d the new Disposable
     * @return false if the container has been disposed
     */
    public boolean replace(Disposable d) {
        // Unlike update, this does not dispose the Disposable it replaces.
        return SubscriptionHelper.replace(this, d);
    }

    /**
     * Updates the current Disposable to the given one or disposes it if
     * the container has been disposed.
     * @param d the new Disposable
     * @return false if the container has been disposed
     */
    public boolean update(Disposable d) {
        // Disposes the previous Disposable when it swaps in the new one.
        return SubscriptionHelper.set(this, d);
    }

    public DisposableReference() {
    }

    public DisposableReference(Disposable resource) {
        // Uses lazySet because the object is still being constructed and has not been shared yet.
        lazySet(resource);
    }
}
