package com.norsania.mi.ocr;

/**
 * A source that only completes or fails, reported to a {@link RequestObserver}.
 */
public interface Source {

    void subscribe(RequestObserver observer);
}
