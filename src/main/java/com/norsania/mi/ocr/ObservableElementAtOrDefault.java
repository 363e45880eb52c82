/*
 * Operator that forwards only the element at a zero-based position of the source and then ends the
 * stream. The observer counts elements in onNext; on a match it disposes upstream and emits the
 * element followed by completion. If the source completes first, it emits defaultValue and
 * completes, signals NoSuchElementException when there is no default and errorIfEmpty is set, or
 * completes empty otherwise. A done flag stops anything after the first terminal event from
 * reaching downstream.
 */
package com.norsania.mi.ocr;

import java.util.NoSuchElementException;

/**
 * Emits the element at the given index, or the default value (or an error) if the source completes earlier.
 *
 * @param <T> the source and result value element type
 */
public final class ObservableElementAtOrDefault<T> extends AbstractObservableOperator<T, T> {
    final long index;
    final T defaultValue;
    final boolean errorIfEmpty;

    public ObservableElementAtOrDefault(SourceSingle<T> source, long index, T defaultValue, boolean errorIfEmpty) {
        super(source);
        this.index = index;
        this.defaultValue = defaultValue;
        this.errorIfEmpty = errorIfEmpty;
    }

    @Override
    public void subscribeActual(SourceObserver<? super T> t) {
        // Each subscription gets a new observer, so counting restarts at zero for every
        // subscriber.
        source.subscribe(new ElementAtOrDefaultObserver<T>(t, index, defaultValue, errorIfEmpty));
    }

    static final class ElementAtOrDefaultObserver<T> implements SourceObserver<T>, Disposable {
        final SourceObserver<? super T> downstream;
        final long index;
        final T defaultValue;
        final boolean errorIfEmpty;

        Disposable upstream;

        /**
         * Elements skipped so far; with index 2, the elements seen at counts 0 and 1 are dropped
         * and the third is emitted.
         */
        long count;

        boolean done;

        ElementAtOrDefaultObserver(SourceObserver<? super T> actual, long index, T defaultValue, boolean errorIfEmpty) {
            this.downstream = actual;
            this.index = index;
            this.defaultValue = defaultValue;
            this.errorIfEmpty = errorIfEmpty;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;

                // Downstream receives this observer, so its dispose and isDisposed are forwarded
                // to upstream.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            long c = count;
            if (c == index) {
                // Set before emitting, so any onNext, onComplete or onError the source sends after
                // the dispose is ignored or diverted.
                done = true;
                upstream.dispose();
                downstream.onNext(t);
                downstream.onComplete();
                return;
            }
            count = c + 1;

        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Errors arriving after a terminal event go to RxJavaPlugins.onError instead of
                // downstream.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;

                T v = defaultValue;
                if (v == null && errorIfEmpty) {
                    downstream.onError(new NoSuchElementException());
                } else {
                    // A null default with errorIfEmpty false completes without any onNext.
                    if (v != null) {
                        downstream.onNext(v);
                    }

                    downstream.onComplete();
                }
            }
        }
    }
}
