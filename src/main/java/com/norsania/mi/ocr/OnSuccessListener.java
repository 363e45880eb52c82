/*
 * Single-method callback that is handed a result value of type TResult.
 */
package com.norsania.mi.ocr;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
