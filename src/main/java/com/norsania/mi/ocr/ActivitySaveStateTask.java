/*
 * Lifecycle task that, when executed, hands an activity's save-instance-state event to the service
 * obtained from the holder's client, passing the activity converted through zzdj.zza and the
 * callback meant to receive the saved state.
 */
package com.norsania.mi.ocr;

import android.app.Activity;

import com.google.android.gms.internal.measurement.zzdj;

final class ActivitySaveStateTask extends ActivityLifecycleTask {
   final Activity activity;
   final ClientCallback outState;
   final ScionComponentHolder owner;

   ActivitySaveStateTask(ScionComponentHolder holder, Activity activity, ClientCallback outState) {
      super(holder.client, true);
      this.activity = activity;
      this.outState = outState;
      this.owner = holder;
   }

   @Override
   final void execute() {
      // The third argument is the inherited OverlappedItemSource field, not one set in this class.
      Preconditions4.checkNotNull(InterceptorOwner.getService(this.owner.client)).onActivitySaveInstanceStateByScionActivityInfo(zzdj.zza(this.activity), this.outState, this.OverlappedItemSource);
   }
}
