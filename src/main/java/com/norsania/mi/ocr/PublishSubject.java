/*
 * Multicasts each onNext to the observers subscribed at that moment and replays nothing. Observers
 * are kept in an immutable array that is replaced by compare-and-set. EMPTY and TERMINATED are
 * separate sentinel arrays, told apart by identity. onError or onComplete swaps in TERMINATED and
 * signals the observers it replaced. Any later subscriber immediately receives the stored error,
 * or completion. Each PublishObserver uses its AtomicBoolean value as a disposed flag, and
 * disposing it removes it from the parent.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends Subject<T> {
    static final PublishObserver[] EMPTY = new PublishObserver[0];
    /**
     * A separate zero-length array, so an identity check can tell termination apart from having no
     * observers. hasObservers reports false for both.
     */
    static final PublishObserver[] TERMINATED = new PublishObserver[0];
    /**
     * Set just before the swap to TERMINATED. Late subscribers and getThrowable read it, and it
     * stays null after completion.
     */
    Throwable error;
    final AtomicReference<PublishObserver<T>[]> subscribers = new AtomicReference<>(EMPTY);

    static final class PublishObserver<T> extends AtomicBoolean implements Disposable {
        private static final long serialVersionUID = 3562861878281475070L;
        final SourceObserver<? super T> actual;
        final PublishSubject<T> parent;

        PublishObserver(SourceObserver<? super T> actual, PublishSubject<T> parent) {
            this.actual = actual;
            this.parent = parent;
        }

        public void onNext(T t) {
            if (!get()) {
                this.actual.onNext(t);
            }
        }

        /**
         * After dispose an error is not dropped but passed to ErrorPlugins. onNext and onComplete
         * are simply ignored in that state.
         */
        public void onError(Throwable t) {
            if (get()) {
                ErrorPlugins.onError(t);
            } else {
                this.actual.onError(t);
            }
        }

        public void onComplete() {
            if (!get()) {
                this.actual.onComplete();
            }
        }

        @Override
        public void dispose() {
            // Only the call that flips false to true runs remove, so repeated or concurrent
            // dispose calls remove the observer once.
            if (compareAndSet(false, true)) {
                this.parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }

    PublishSubject() {
    }

    public static <T> PublishSubject<T> create() {
        return new PublishSubject<>();
    }

    // Copy-on-write append; fails once the subject has terminated
    boolean add(PublishObserver<T> ps) {
        PublishObserver[] a;
        PublishObserver[] b;
        do {
            a = (PublishObserver[]) this.subscribers.get();
            if (a == TERMINATED) {
                return false;
            }
            int n = a.length;
            b = new PublishObserver[(n + 1)];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;
        } while (!this.subscribers.compareAndSet(a, b));
        return true;
    }

    // Copy-on-write removal; retries until the swap succeeds
    void remove(PublishObserver<T> ps) {
        PublishObserver<T>[] a;
        while (true) {
            a = (PublishObserver[]) this.subscribers.get();
            // Nothing is removed from EMPTY or TERMINATED, and an observer not found in the array
            // also returns without a swap.
            if (a != TERMINATED && a != EMPTY) {
                int n = a.length;
                int j = -1;
                int i = 0;
                while (true) {
                    if (i >= n) {
                        break;
                    } else if (a[i] == ps) {
                        j = i;
                        break;
                    } else {
                        i++;
                    }
                }
                if (j >= 0) {
                    PublishObserver[] b = null;
                    // Removing the last observer reuses the EMPTY sentinel instead of allocating
                    // another zero-length array.
                    if (n == 1) {
                        b = EMPTY;
                    } else {
                        PublishObserver[] b2 = new PublishObserver[(n - 1)];
                        // Example: n = 3 and j = 1 copies a[0] into b[0] and then a[2] into b[1].
                        System.arraycopy(a, 0, b2, 0, j);
                        System.arraycopy(a, j + 1, b2, j, (n - j) - 1);
                        b = b2;
                    }
                    // A failed swap means the array changed meanwhile, so the loop reads it again
                    // and searches anew.
                    if (this.subscribers.compareAndSet(a, b)) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // An upstream disposable arriving after termination is disposed; otherwise it is ignored.
        if (this.subscribers.get() == TERMINATED) {
            d.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        Preconditions2.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Iterates the array read at this moment, so observers added during the loop do not get
        // this value.
        for (PublishObserver<T> s : (PublishObserver[]) this.subscribers.get()) {
            s.onNext(t);
        }
    }

    @Override
    public void onError(Throwable t) {
        Preconditions2.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        if (this.subscribers.get() == TERMINATED) {
            ErrorPlugins.onError(t);
            return;
        }
        this.error = t;
        // getAndSet hands the error only to the observers present at the swap, and any later add
        // fails.
        for (PublishObserver<T> s : this.subscribers.getAndSet(TERMINATED)) {
            s.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (this.subscribers.get() != TERMINATED) {
            // If two calls both pass the check, only the first getAndSet gets the real array. The
            // second gets the empty TERMINATED array and signals nobody.
            for (PublishObserver<T> s : this.subscribers.getAndSet(TERMINATED)) {
                s.onComplete();
            }
        }
    }

    @Override
    protected void subscribeActual(SourceObserver<? super T> observer) {
        PublishObserver<T> ps = new PublishObserver<>(observer, this);
        // onSubscribe runs before add so the observer can dispose during it. Such a dispose finds
        // nothing to remove, which is why the isDisposed check follows the add.
        observer.onSubscribe(ps);
        if (add(ps)) {
            if (ps.isDisposed()) {
                remove(ps);
            }
        } else if (this.error != null) {
            observer.onError(this.error);
        } else {
            observer.onComplete();
        }
    }

    @Override
    public boolean hasObservers() {
        return ((PublishObserver[]) this.subscribers.get()).length != 0;
    }

    @Override
    public Throwable getThrowable() {
        if (this.subscribers.get() == TERMINATED) {
            return this.error;
        }
        return null;
    }

    @Override
    public boolean hasThrowable() {
        return this.subscribers.get() == TERMINATED && this.error != null;
    }

    @Override
    public boolean hasComplete() {
        return this.subscribers.get() == TERMINATED && this.error == null;
    }
}
