package com.norsania.mi.ocr;

/**
 * A source of one value or an error, handed to a {@link SingleObserver}.
 */
public interface SingleSource<T> {

    void subscribe(SingleObserver<? super T> observer);
}
