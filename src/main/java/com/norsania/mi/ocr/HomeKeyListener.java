/*
 * Callback contract with one method for a short press and one for a long press of the home key.
 */
package com.norsania.mi.ocr;

public interface HomeKeyListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
