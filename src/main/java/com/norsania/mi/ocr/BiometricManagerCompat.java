package com.norsania.mi.ocr;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

/**
 * Whether the user can authenticate with biometrics, through the system BiometricManager; the
 * codes are the system's (0 success, 1 hardware unavailable, 11 none enrolled, 12 no hardware).
 * Below Android 10 there is no such service and the answer is 12.
 */
public class BiometricManagerCompat {

    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    private final Context context;

    private BiometricManagerCompat(Context context) {
        this.context = context;
    }

    public static BiometricManagerCompat from(Context context) {
        return new BiometricManagerCompat(context);
    }

    public int canAuthenticate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return BIOMETRIC_ERROR_NO_HARDWARE;
        }
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager == null ? BIOMETRIC_ERROR_NO_HARDWARE : manager.canAuthenticate();
    }

    /** For the authenticator types given (the system's Authenticators bits; 15 strong, 255 weak). */
    public int canAuthenticate(int authenticators) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return canAuthenticate();
        }
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager == null ? BIOMETRIC_ERROR_NO_HARDWARE : manager.canAuthenticate(authenticators);
    }
}
