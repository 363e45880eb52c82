/*
 * Operator that maps source items to inner sources with mapper. When ScalarXMapHelper handles the
 * subscription itself, subscribeActual returns at once; otherwise the source is subscribed with a
 * subscriber from ConcatMapSubscribers built with the buffer size and scheduler.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Function;

public final class ObservableFlatMap<T, R> extends AbstractResult<R> {

    final Function<? super T, ? extends DataSource<? extends R>> mapper;
   final DataSource<T> source;
    final int bufferSize;
    final DispatchMode scheduler;
    public ObservableFlatMap(DataSource<T> source,
            Function<? super T, ? extends DataSource<? extends R>> mapper,
            int bufferSize, DispatchMode scheduler) {
        this.source = source;
        this.mapper = mapper;
        this.bufferSize = bufferSize;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Subscriber<? super R> s) {
        if (ScalarXMapHelper.tryScalarXMapSubscribe(source, s, mapper)) {
            return;
        }
        source.subscribe(ConcatMapSubscribers.subscribe(s, mapper, bufferSize, scheduler));
    }
}
