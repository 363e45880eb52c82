/*
 * Singleton Continuation3 whose then reads ApiConstants.API and returns null whatever the task.
 */
package com.norsania.mi.ocr;

final class NullResultContinuation implements Continuation3 {
  static final NullResultContinuation INSTANCE = new NullResultContinuation();
  
  private NullResultContinuation() {}

  @Override
  public final Object then(Task task) {
    com.google.android.gms.common.api.a api = ApiConstants.API;
    return null;
  }
}
