/*
 * Offers a public entry point whose constructors and methods all forward to the single object
 * returned by LauncherPririRa.getInstance(). The linker stores nothing itself, so any number of
 * linkers act on that same shared object. Every constructor ends in the three-argument form, which
 * calls init with the given context and listener.
 */
package com.pririra.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norsania.mi.ocr.DebugListener;

public class LauncherLinker {

    /**
     * Chains to the two-argument form with a null listener, so init receives null for it.
     */
    public LauncherLinker(Context context) {
        this(context, null);
    }

    public LauncherLinker(Context context, LauncherListener exectableObject) {
        this(context, null, exectableObject);
    }

    /**
     * Each constructor call reaches init, so creating a second linker calls init again on the same
     * shared instance with the new context and listener.
     */
    public LauncherLinker(Context context, Activity activity, LauncherListener exectableObject) {
        LauncherPririRa.getInstance().init(context, exectableObject);
    }

    public void initPririraSDK(String clientKey, String sndId) {
        LauncherPririRa.getInstance().initPririRaSDK(clientKey, sndId);
    }

    public void runPririraService(Intent intent) {
        LauncherPririRa.getInstance().runPririRaService(intent);
    }

    public void requestDeleteUser() {
        LauncherPririRa.getInstance().requestDeleteUser();
    }

    public void requestDeleteUser(String phoneNumber) {
        LauncherPririRa.getInstance().requestDeleteUser(phoneNumber);
    }

    public void setDebugListener(DebugListener debugListener) {
        LauncherPririRa.getInstance().setDebugListener(debugListener);
    }

    /**
     * Returns the shared instance's isCloudMessageForPririRaService result unchanged.
     */
    public boolean isCloudMessageForFCC(Intent intent) {
        return LauncherPririRa.getInstance().isCloudMessageForPririRaService(intent);
    }

    /**
     * Returns whatever startService reports, without any processing of its own.
     */
    public boolean runService(Intent intent){
        return LauncherPririRa.getInstance().startService(intent);
    }

    public void setServiceListener(LauncherServiceListener listener) {
        LauncherPririRa.getInstance().setServiceListener(listener);
    }

    public void setServiceAgreement(String versionCode, String agreeVersion, boolean isEnabled) {
        LauncherPririRa.getInstance().setServiceAgreement(versionCode, agreeVersion, isEnabled);
    }

    public void setPririRaBoinenServer(String boinenServerUrl) {
        LauncherPririRa.getInstance().setPririRaBoinenServer(boinenServerUrl);
    }

    public void setProductionCapture(boolean isProductionCapture) {
        LauncherPririRa.getInstance().setProductionCapture(isProductionCapture);
    }

}
