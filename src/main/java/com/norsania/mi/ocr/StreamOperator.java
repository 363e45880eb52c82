/*
 * Turns an observer of downstream values into one that accepts upstream values.
 */
package com.norsania.mi.ocr;

public interface StreamOperator<Downstream, Upstream> {

    SingleObserver2<? super Upstream> apply(SingleObserver2<? super Downstream> observer);

}
