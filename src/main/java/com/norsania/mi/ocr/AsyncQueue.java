/*
 * Declares a queue whose poll may block or fail with an ExecutionException, with single and paired
 * offers.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.ExecutionException;

public interface AsyncQueue<T> {
  boolean isEmpty();

  boolean offer(T item);

  boolean offer(T firstItem, T secondItem);

  T poll() throws InterruptedException, ExecutionException;

  void clear();
}
