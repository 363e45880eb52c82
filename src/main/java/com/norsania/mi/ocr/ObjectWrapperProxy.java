/*
 * A Binder proxy that passes its IBinder and a fixed interface descriptor to ObjectWrapperStub,
 * and adds no behaviour of its own.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;

public final class ObjectWrapperProxy extends ObjectWrapperStub implements ObjectWrapper {
   ObjectWrapperProxy(IBinder iBinder) {
      super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
   }
}
