/*
 * Delays connecting a connectable source until a set number of subscribers have subscribed. Each
 * subscription is first passed on to the source, then an atomic counter is incremented. The call
 * that brings the count exactly to the required number calls connect with the stored consumer.
 */
package com.norsania.mi.ocr;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

public final class AutoConnectFlowable<T> extends AbstractResult<T> {
    final Consumer<? super DisposableHandle> connection;
    final int requiredSubscribers;
    final ConnectableSource<? extends T> source;
    /**
     * Atomic so that, under concurrent subscribes, only one call sees the exact required value;
     * with 2 required, counts 1, 2 and 3 connect only on 2, and later subscribers never reconnect.
     */
    final AtomicInteger subscriberCount;

    public AutoConnectFlowable(ConnectableSource<? extends T> connectableSource, int numberOfSubscribers, Consumer<? super DisposableHandle> consumerFn) {
        this.source = connectableSource;
        this.requiredSubscribers = numberOfSubscribers;
        this.connection = consumerFn;
        this.subscriberCount = new AtomicInteger();
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        // Subscribing before connecting means the subscriber that completes the count is already
        // attached when the source starts.
        this.source.subscribe(subscriber);
        // connect once the required number of subscribers has arrived
        if (this.subscriberCount.incrementAndGet() == this.requiredSubscribers) {
            this.source.connect(this.connection);
        }
    }
}
