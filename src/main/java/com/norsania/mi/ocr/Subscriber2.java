package com.norsania.mi.ocr;

/**
 * The link between a {@link Subscriber} and its source: asks for more values or stops them.
 */
public interface Subscriber2 {

    void request(long n);

    void cancel();
}
