/*
 * Describes a flat-map step over a DataSource, in which mapper turns each upstream item into an
 * inner DataSource of results, and maxConcurrency, prefetch and errorMode are passed on unchanged.
 * subscribeActual keeps no state here. It wraps the downstream Subscriber in a new
 * FlatMapOperator.FlatMapSubscriber on each call, so one instance can serve many subscriptions.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

public final class FlatMapObservable<T, R> extends AbstractResult<R> {

    final DataSource<T> source;

    final Function<? super T, ? extends DataSource<? extends R>> mapper;

    final int maxConcurrency;

    final int prefetch;

    final DispatchMode errorMode;

    public FlatMapObservable(DataSource<T> source, Function<? super T, ? extends DataSource<? extends R>> mapper, int maxConcurrency, int prefetch, DispatchMode errorMode) {
        this.source = source;
        this.mapper = mapper;
        this.maxConcurrency = maxConcurrency;
        this.prefetch = prefetch;
        this.errorMode = errorMode;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> t) {

        source.subscribe(new FlatMapOperator.FlatMapSubscriber<>(t, mapper, maxConcurrency, prefetch, errorMode));


    }
}
