package com.norsania.mi.ocr;

import android.content.Context;

/**
 * Hands the scripts (GMManager.GetPushToken) the push registration id that the push library
 * stored for this device; empty before registration or before the main activity is up.
 */
public class PushTokenManager {

    public static String getToken() {
        Context context = ResizeUtil.getMainActivity();
        if (context == null)
            return "";
        return PushConfig.getRegistrationId(context);
    }
}
