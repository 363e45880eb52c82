package com.norsania.mi.ocr;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.bridge.CallStateReceiver2;
import app.bridge.PhoneStateHolder;

/**
 * Follows the call state through the phone state broadcast: CallStateReceiver2 reads the state
 * from the TelephonyManager and hands it to the call quest service's handler (0 ringing, 1 idle,
 * 2 off-hook).
 */
public class CallQuestPhoneStateListener {
    private Context context;
    private TelephonyManager telephonyManager;
    private Handler handler;
    private CallStateReceiver2 receiver;

    public static CallQuestPhoneStateListener getInstance() {
        return PhoneStateHolder.getPhoneStateListener();
    }

    public static TelephonyManager getTelephonyManager(CallQuestPhoneStateListener listener) {
        return listener.telephonyManager;
    }

    public static Handler getHandler(CallQuestPhoneStateListener listener) {
        return listener.handler;
    }

    public void init(Context context, TelephonyManager telephonyManager, Handler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.telephonyManager = telephonyManager;
        this.handler = handler;
        if (receiver != null) {
            return;
        }
        receiver = new CallStateReceiver2(this);
        try {
            this.context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        } catch (Exception e) {
            Logger.printStackTrace(e);
            receiver = null;
        }
    }

    public void releasePhoneStatusListener() {
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        receiver = null;
    }
}
