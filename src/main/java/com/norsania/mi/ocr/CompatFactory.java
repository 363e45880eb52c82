/*
 * Picks a connectivity listener by the running Android SDK level: 30 and up, 29, 28, or a fallback
 * below 28, which alone also receives the background handler.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

public final class CompatFactory {
    public static CameraInfoProvider.ConnectivityListener create(Context context, Handler bgHandler) {
        int sdk = Build.VERSION.SDK_INT;
        if( sdk >= 30) {
            return new Api30Provider(context);
        } else if( sdk >= 29 ) {
            return new Api29Provider(context);
        } else if( sdk >= 28 ) {
            return Api28Provider.create(context);
        } else {
            return LegacyProvider.create(context, bgHandler);
        }
    }
}
