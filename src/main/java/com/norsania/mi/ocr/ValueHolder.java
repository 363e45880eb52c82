/*
 * Holds a value or a wrapped error in an AtomicReference and pushes changes to observers, each
 * through its own executor. Each change raises a version under the lock. Only one caller at a time
 * walks the observer set, repeating until no newer version has arrived, while concurrent setters
 * just raise the version. Each ObserverDispatcher keeps the highest version it has been given and
 * schedules itself at most once. Its run loop rereads the current value and delivers it only if it
 * differs from the last one delivered. Observers may therefore skip intermediate values but still
 * end on the latest.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ValueHolder<T> implements Observable<T> {

    private final Object lock = new Object();
    private int version = 0;
    private boolean dispatching = false;

    private final Map<Observer<? super T>, ObserverDispatcher<T>> observerMap = new HashMap<>();
    private final CopyOnWriteArraySet<ObserverDispatcher<T>> observerSet = new CopyOnWriteArraySet<>();
    private final AtomicReference<Object> value;

    /**
     * An initial error must be a Throwable and is wrapped in an ErrorHolder, the same form
     * setError2 stores. This lets fetchData and the dispatchers tell errors from values by type.
     */
    ValueHolder(Object initialValue, boolean isError) {
        if (isError) {
            Checks.checkArgument(initialValue instanceof Throwable, "Initial errors must be Throwable");
            value = new AtomicReference<>(ErrorHolder.of((Throwable) initialValue));
        } else {
            value = new AtomicReference<>(initialValue);
        }
    }

    @Override
    public void addObserver(Executor executor, Observer<? super T> observer) {
        ObserverDispatcher<T> dispatcher;
        synchronized (lock) {
            // Adding an observer again replaces its dispatcher and deactivates the old one, so the
            // old one delivers nothing more.
            detachObserver(observer);
            dispatcher = new ObserverDispatcher<>(value, executor, observer);
            observerMap.put(observer, dispatcher);
            observerSet.add(dispatcher);
        }

        // Version 0 is above the starting lastVersion of -1, so a new observer is scheduled to
        // receive the current value. This call happens outside the lock because the executor may
        // run the dispatcher inline.
        dispatcher.scheduleDispatch(0);
    }

    void setValue(T newValue) {
        dispatchValue(newValue);
    }

    void setError2(Throwable newError) {
        dispatchValue(ErrorHolder.of(newError));
    }

    private void detachObserver(Observer<? super T> observer) {
        ObserverDispatcher<T> dispatcher = observerMap.remove(observer);
        if (dispatcher != null) {
            dispatcher.deactivate();
            observerSet.remove(dispatcher);
        }
    }

    private void dispatchValue(Object newValue) {
        int currentVersion;
        Iterator<ObserverDispatcher<T>> iterator;
        synchronized (lock) {
            // An equal value returns without raising the version, though the swap still stores the
            // new reference.
            if (Objects.equals(value.getAndSet(newValue), newValue))
                return;

            currentVersion = ++version;
            // Another thread is already dispatching. It will see the raised version and make
            // another pass.
            if (dispatching)
                return;
            dispatching = true;
            iterator = observerSet.iterator();
        }

        while (true) {
            while (iterator.hasNext()) {
                ObserverDispatcher<T> dispatcher = iterator.next();
                dispatcher.scheduleDispatch(currentVersion);
            }

            // Repeat while the value changed during dispatch
            synchronized (lock) {
                // If nothing changed since this pass began, dispatch ends. Otherwise the set is
                // read again, so observers added in the meantime are told too.
                if (version == currentVersion) {
                    dispatching = false;
                    return;
                }

                iterator = observerSet.iterator();
                currentVersion = version;
            }
        }
    }

    @Override
    public ListenableFuture<T> fetchData() {
        Object theValue = value.get();
        if (theValue instanceof ErrorHolder) {
            // Errors become a failed future and values an immediate one, both taken from the value
            // at call time.
            return Futures.immediateFailedFuture(((ErrorHolder) theValue).getError());
        } else {
            return Futures.immediateFuture((T) theValue);
        }
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        synchronized (lock) {
            detachObserver(observer);
        }
    }

    public void removeObservers() {
        synchronized (lock) {
            // Iterates over a copy of the keys because detachObserver removes entries from
            // observerMap.
            for (Observer<? super T> observer : new HashSet<>(observerMap.keySet())) {
                detachObserver(observer);
            }
        }
    }

    private static final class ObserverDispatcher<T> implements Runnable {
        private static final Object NOT_SET = new Object();

        private final AtomicReference<Object> valueRef;
        private final Executor executor;
        private final Observer<? super T> observer;

        private final AtomicBoolean active = new AtomicBoolean(true);

        private Object lastValue = NOT_SET;
        private int lastVersion = -1;

        private boolean scheduled = false;

        ObserverDispatcher(AtomicReference<Object> value, Executor executor, Observer<? super T> observer) {
            this.valueRef = value;
            this.executor = executor;
            this.observer = observer;
        }

        void deactivate() {
            active.set(false);
        }

        /**
         * Stale or repeated versions are ignored, and only one run is pending at a time. Newer
         * versions that arrive meanwhile just raise lastVersion for the running loop to pick up.
         * If the executor throws, scheduled is reset so a later version can schedule again.
         */
        void scheduleDispatch(int version) {
            synchronized (this) {
                if (!active.get()) return;
                if (version <= lastVersion) return;
                lastVersion = version;
                if (scheduled) return;
                scheduled = true;
            }
            try {
                executor.execute(this);
            } catch (Throwable t) {
                synchronized (this) {
                    scheduled = false;
                }
            }
        }

        @Override
        public void run() {
            int version;
            Object value;
            synchronized (this) {
                if (!active.get()) {
                    scheduled = false;
                    return;
                }
                value = valueRef.get();
                version = lastVersion;
            }
            while (true) {
                // lastValue is touched only inside run, and scheduled keeps run to one at a time.
                // A value equal to the last one delivered is not sent again.
                if (!Objects.equals(lastValue, value)) {
                    lastValue = value;
                    if (lastValue instanceof ErrorHolder) {
                        observer.onError(((ErrorHolder) lastValue).getError());
                    } else {
                        observer.onNewData((T) lastValue);
                    }
                }
                synchronized (this) {
                    // Stops when no newer version was recorded during delivery or the dispatcher
                    // was deactivated. Otherwise it reads the latest value and loops.
                    if (version == lastVersion || !active.get()) {
                        scheduled = false;
                        return;
                    }
                    version = lastVersion;
                    value = valueRef.get();
                }
            }
        }
    }

    /**
     * Lets an error share the value slot with ordinary values. The of method wraps the Throwable
     * in an ErrorWrapper.
     */
    abstract static class ErrorHolder {
        static ErrorHolder of(Throwable error) {
            return new ErrorWrapper(error);
        }

        public abstract Throwable getError();
    }
}
