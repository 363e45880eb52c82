/*
 * Turns a Single2 of one type into a SingleSource of another.
 */
package com.norsania.mi.ocr;

public interface FlowableTransformer<Upstream, Downstream> {
    SingleSource<Downstream> apply(Single2<Upstream> upstream);
}
