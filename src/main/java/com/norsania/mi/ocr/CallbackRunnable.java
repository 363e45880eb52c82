/*
 * A Runnable that, when run, passes its stored zak result to CallbackOwner.handleResult for its
 * stored owner.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.signin.internal.zak;

final class CallbackRunnable
  implements Runnable
{
  final CallbackOwner owner;
  final zak result;

  CallbackRunnable(CallbackOwner owner, zak result)
  {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run()
  {
    CallbackOwner.handleResult(this.owner, this.result);
  }
}
