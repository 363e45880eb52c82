package com.cyvera.mugsmart;

import android.provider.Settings;

/**
 * The host's part of the process under Robolectric (robolectric.properties names it as the application): a device
 * has an ANDROID_ID before the app starts, and Robolectric's is null. The rest is MugSmartApplication itself.
 */
public class DeviceMugSmartApplication extends MugSmartApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        super.onCreate();
    }
}
