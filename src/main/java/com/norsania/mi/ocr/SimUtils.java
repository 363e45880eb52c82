package com.norsania.mi.ocr;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM checks for the phone-number based services.
 */
public class SimUtils {

    /** True when the device has a SIM that is ready to use. */
    public static boolean checkSimEnable(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The TelephonyManager of the SIM whose number is mdn; see DeviceInfoUtils.getSimManager. */
    public static TelephonyManager getSimManager(Context context, String mdn) {
        return DeviceInfoUtils.getSimManager(context, mdn);
    }
}
