/*
 * Turns a downstream subscriber into an upstream subscriber, adapting element types.
 */
package com.norsania.mi.ocr;

public interface FlowOperator<Downstream, Upstream> {
    Subscriber<? super Upstream> apply(
            Subscriber<? super Downstream> downstreamSubscriber
    );
}
