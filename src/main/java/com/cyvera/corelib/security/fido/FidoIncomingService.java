/*
 * Bound service that gives clients a Messenger binder and forwards each incoming message's data
 * Bundle to a single static LinkCallback. All instances share the callback, which must be set with
 * setCallback before messages arrive. While it is null, messages are silently dropped.
 */
package com.cyvera.corelib.security.fido;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public class FidoIncomingService extends Service implements KFTCConst {
    private static LinkCallback callback;
    final Messenger inBoundMessagnger = new Messenger(new IncomingHandler());

    class IncomingHandler extends Handler {
        IncomingHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            if (FidoIncomingService.callback != null) {
                FidoIncomingService.callback.receiveBundleFromLinkApp(b);
            }
        }
    }

    public static final void setCallback(LinkCallback cb) {
        callback = cb;
    }

    public static final void removeCallback() {
        callback = null;
    }

    @Override
    public IBinder onBind(Intent itn) {
        return this.inBoundMessagnger.getBinder();
    }
}
