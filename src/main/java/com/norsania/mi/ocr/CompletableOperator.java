/*
 * Maps a downstream observer to the observer that is handed upstream.
 */
package com.norsania.mi.ocr;

public interface CompletableOperator {
  RequestObserver apply(RequestObserver observer);
}
