/*
 * Callback that receives the selected value of type S when the positive button is clicked.
 */
package com.norsania.mi.ocr;

public interface ButtonClickListener<S> {
    void onPositiveButtonClick(S selected);
}
