/*
 * Declares the callbacks for a single-value result: subscription, one success value, or an error.
 */
package com.norsania.mi.ocr;

public interface SingleObserver<T> {

    void onSubscribe(Disposable d);

    void onSuccess(T value);

    void onError(Throwable e);
}
