/*
 * Callback receiving a source, its new float value, and whether the user caused it.
 */
package com.norsania.mi.ocr;

public interface ValueChangeListener<S> {
   void onValueChange(S source, float value, boolean fromUser);
}
