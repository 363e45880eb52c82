package com.norsania.mi.ocr;

/** Listener called when a {@link ResponseData} is complete. */
public interface OnCompleteListener<TResult> {
  /**
   * Called when the response is complete.
   */
  public abstract void onComplete(ResponseData<TResult> response);
}
