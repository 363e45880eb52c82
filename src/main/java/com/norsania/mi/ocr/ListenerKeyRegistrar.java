/*
 * Gives the location service the holder's listener key together with the task completion source,
 * casting both untyped call arguments first.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.internal.location.s;

final class ListenerKeyRegistrar implements RemoteCall {
  private final ListenerHolder client;
  ListenerKeyRegistrar(ListenerHolder client) { this.client = client; }

  @Override public final void accept(Object service, Object callback) {
    TaskSource taskCompletionSource = (TaskSource) callback;
    s locationService = (s) service;
    ListenerHolder.ListenerKey listenerKey = client.getListenerKey();
    // Only forwarded while the holder still has a key
    if (listenerKey != null) {
      // When the key is null, nothing is forwarded and the task source is left untouched.
      locationService.zzD(listenerKey, taskCompletionSource);
    }
  }
}
