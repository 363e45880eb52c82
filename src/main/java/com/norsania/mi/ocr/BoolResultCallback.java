/*
 * Task that, on execute, casts the client to a location service and calls one of two service
 * methods, chosen by the boolean captured at construction, passing a value that ApiTaskSource
 * derives from this task.
 */
package com.norsania.mi.ocr;

final class BoolResultCallback extends ApiTask {
   final boolean enabled;

   BoolResultCallback(ApiTaskSource source, com.google.android.gms.common.api.c ctx, boolean enabled) {
      super(ctx);
      this.enabled = enabled;
   }

   @Override
   protected final void doExecute(com.google.android.gms.common.api.a.b client) {
      boolean val = this.enabled;
      com.google.android.gms.internal.location.s service = (com.google.android.gms.internal.location.s)client;
      if (val) {
         service.zzy(ApiTaskSource.access$4600(this));
      } else {
         service.zzz(ApiTaskSource.access$4600(this));
      }
   }

}
