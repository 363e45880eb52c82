/*
 * One-method interface that lets a SourceObserver subscribe for values of T.
 */
package com.norsania.mi.ocr;

public interface Subscribable<T> {
  void subscribe(SourceObserver<T> observer);
}
