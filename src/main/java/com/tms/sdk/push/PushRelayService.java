/*
 * Unbindable service whose helper rebroadcasts a bundle of extras to PushReceiver as an explicit
 * intent with the receive action.
 */
package com.tms.sdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class PushRelayService extends Service {

    /**
     * The target is built from the application context, but the broadcast is sent through the
     * given context.
     */
    public void forwardToReceiver(Context context, Bundle extras) {
        Intent receiverIntent = new Intent(getApplicationContext(), PushReceiver.class);
        receiverIntent.setAction("com.google.android.fcm.intent.RECEIVE");
        receiverIntent.putExtras(extras);
        context.sendBroadcast(receiverIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
