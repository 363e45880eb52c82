/*
 * Turns a Source2 of upstream items into a Source2 of downstream items.
 */
package com.norsania.mi.ocr;

public interface StreamTransformer<Upstream,Downstream> {
    Source2<Downstream> apply(Source2<Upstream> upstream);
}
