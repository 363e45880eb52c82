/*
 * Declares callbacks for a subscription handle, an error, and completion.
 */
package com.norsania.mi.ocr;

public interface RequestObserver {
  void onSubscribe(Disposable disposable);

  void onError(Throwable throwable);

  void onComplete();
}
