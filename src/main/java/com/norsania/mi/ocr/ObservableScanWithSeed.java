/*
 * Builds a Single that folds a source's items into an accumulator. Each subscription first asks
 * the seed supplier for its own starting value. It then subscribes the source with a
 * SeedReducer.ReducingObserver that holds the downstream observer, the reducer and that seed.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.BiFunction;

import java.util.concurrent.Callable;

public final class ObservableScanWithSeed<T, R> extends Single2<R> {
    final SourceSingle<T> source;
    final BiFunction<R, ? super T, R> reducer;
    final Callable<R> seedSupplier;

    public ObservableScanWithSeed(final SourceSingle<T> observable, final Callable<R> seedSupplier, final BiFunction<R, ? super T, R> reducer) {
        this.source = observable;
        this.seedSupplier = seedSupplier;
        this.reducer = reducer;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super R> observer) {
        R seed;
        try {
            // A null seed or a throwing supplier goes through throwIfFatal and is then reported to
            // the observer via DisposableHelper.error. The source is then never subscribed.
            seed = Preconditions2.requireNonNull(seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            DisposableHelper.error(t, observer);
            return;
        }

        source.subscribe(new SeedReducer.ReducingObserver<>(observer, this.reducer, seed));
    }
}
