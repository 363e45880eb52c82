/*
 * Looks up the KeyguardManager and reports whether the device has a secure lock. On API 23 and
 * later it uses the typed getSystemService lookup and isDeviceSecure. Below that it uses the
 * string-keyed lookup and isKeyguardSecure.
 */
package com.norsania.mi.ocr;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

class KeyguardHelper {
    static KeyguardManager getKeyguardManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ModernKeyguardApi.getKeyguardManager(context);
        }
        Object systemService = context.getSystemService(Context.KEYGUARD_SERVICE);
        if (systemService instanceof KeyguardManager) {
            return (KeyguardManager) systemService;
        }
        return null;
    }

    /**
     * Returns false when no KeyguardManager is available. Otherwise the result is whether a secure
     * lock screen is configured, not whether the screen is currently locked.
     */
    static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager = getKeyguardManager(context);
        if (keyguardManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ModernKeyguardApi.isDeviceSecure(keyguardManager);
        } else {
            return LegacyKeyguardApi.isKeyguardSecure(keyguardManager);
        }
    }

    /**
     * Keeps the API 23 calls in their own class, so they are reached only behind the version
     * checks above.
     */
    private static class ModernKeyguardApi {
        static KeyguardManager getKeyguardManager(Context context) {
            return context.getSystemService(KeyguardManager.class);
        }

        static boolean isDeviceSecure(KeyguardManager keyguardManager) {
            return keyguardManager.isDeviceSecure();
        }
    }

    private static class LegacyKeyguardApi {
        @SuppressWarnings("deprecation")
        static boolean isKeyguardSecure(KeyguardManager keyguardManager) {
            return keyguardManager.isKeyguardSecure();
        }
    }
}
