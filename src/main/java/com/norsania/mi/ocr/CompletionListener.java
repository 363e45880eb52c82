/*
 * Callback interface with a single argument-free onComplete notification.
 */
package com.norsania.mi.ocr;

public interface CompletionListener {

    void onComplete();
}
