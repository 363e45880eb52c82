/*
 * Subscribes to two single-value sources and emits true or false depending on whether
 * Preconditions2.equals judges their values equal. Both inner observers share a values array, a
 * counter and a CompositeDisposable, and downstream receives that disposable. The counter reaching
 * 2 means either both values have arrived or an error has claimed the result. The first error sets
 * the counter to 2, disposes both sources and is forwarded; later errors go to ErrorPlugins.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.atomic.AtomicInteger;

public final class SingleEquals<T> extends Single2<Boolean> {
    final SingleSource<? extends T> first;
    final SingleSource<? extends T> second;

    static class EqualObserver<T> implements SingleObserver<T> {
        final SingleObserver<? super Boolean> downstream;
        final int index;
        final Object[] values;
        final CompositeDisposable parent;
        final AtomicInteger count;

        EqualObserver(int index, CompositeDisposable parent, Object[] values, SingleObserver<? super Boolean> s, AtomicInteger count) {
            this.index = index;
            this.parent = parent;
            this.values = values;
            this.downstream = s;
            this.count = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.parent.add(d);
        }

        @Override
        public void onSuccess(T value) {
            // The value is stored before the increment, so whichever source increments to 2 sees
            // both slots filled.
            this.values[this.index] = value;
            // Compare once both sources have delivered a value
            if (this.count.incrementAndGet() == 2) {
                this.downstream.onSuccess(Preconditions2.equals(this.values[0], this.values[1]));
            }
        }

        @Override
        public void onError(Throwable e) {
            int state;
            do {
                state = this.count.get();
                // The loop retries until it moves a count below 2 to 2. This lets exactly one
                // error claim the result, even when the error races a success.
                if (state < 2) {
                } else {
                    ErrorPlugins.onError(e);
                    return;
                }
            } while (!this.count.compareAndSet(state, 2));
            this.parent.dispose();
            this.downstream.onError(e);
        }
    }

    public SingleEquals(SingleSource<? extends T> first, SingleSource<? extends T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> s) {
        AtomicInteger count = new AtomicInteger();
        Object[] values = {null, null};
        CompositeDisposable parent = new CompositeDisposable();
        // Downstream gets the composite before either source subscribes, so disposing it cancels
        // both sources.
        s.onSubscribe(parent);
        this.first.subscribe(new EqualObserver<>(0, parent, values, s, count));
        this.second.subscribe(new EqualObserver<>(1, parent, values, s, count));
    }
}
