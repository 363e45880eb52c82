package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.bridge.CallQuestListenerHolder;
import app.bridge.CallStateForwarder;
import app.bridge.CallStateListener;

/**
 * Follows the call state of the SIM with the given id (the default line when that SIM is not
 * found) and hands each change to the call quest service's handler through CallStateForwarder
 * (Android 12 and later) or CallStateListener.
 */
public class CallQuestPhoneListener {
    private Handler handler;
    private TelephonyManager telephonyManager;
    private CallStateForwarder callStateForwarder;
    private CallStateListener callStateListener;

    public static CallQuestPhoneListener getInstance() {
        return CallQuestListenerHolder.getInstance();
    }

    public static Handler getHandler(CallQuestPhoneListener listener) {
        return listener.handler;
    }

    public void init(Context context, String simId, Handler handler) {
        this.handler = handler;
        telephonyManager = DeviceInfoUtils.getSimManager(context, simId);
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callStateForwarder = new CallStateForwarder(this);
                telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callStateForwarder);
            } else {
                callStateListener = new CallStateListener(this);
                telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public void releasePhoneListener() {
        try {
            if (telephonyManager != null) {
                if (callStateForwarder != null) {
                    telephonyManager.unregisterTelephonyCallback(callStateForwarder);
                }
                if (callStateListener != null) {
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        callStateForwarder = null;
        callStateListener = null;
        telephonyManager = null;
    }
}
