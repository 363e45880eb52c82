package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;
import android.util.Log;

import com.google.android.gms.common.api.Status;

/**
 * A specialized ResultCallback that provides the onSuccess/onFailure methods.
 *
 */
public abstract class StatusResultCallback<R extends Result> implements ResultCallback<R> {
  @Override
  public final void onResult(R result) {
    Status status = result.getStatus();
    if (status.isSuccess()) {
      onSuccess(result);
    } else {
      onFailure(status);

      // Only failed results are released here; successful results pass to onSuccess and are not
      // released.
      if (result instanceof Releasable) {
        try {
          ((Releasable) result).release();
        } catch (RuntimeException e) {
          // A RuntimeException from release is logged and not rethrown.
          Log.w("ResultCallbacks", "Unable to release ".concat(String.valueOf(result)), e);
        }
      }
    }
  }

  /**
   * Called when the result's status is success.
   */
  public abstract void onSuccess(R r);

  /**
   * Called when the result's status is not success; the result is released afterwards if it
   * is releasable.
   */
  public abstract void onFailure(Status status);
}
