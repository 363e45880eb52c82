package com.telsarix.v3mobileplus.bridge;

import android.content.Context;

import com.telsarix.v3mobileplus.interfaces.OptionsElement;

/**
 * Stand-in for the bridge (AIDL service) of the separate V3 Mobile Plus app, which this machine
 * lacks: no service is bound, so every request answers that the product cannot be reached
 * (ERR_NOT_CONNECTABLE, 103) and nothing is ever called back.
 */
public class V3MobilePlusBridge {
    /** V3MobilePlusCtl.ERR_NOT_CONNECTABLE */
    public static final int NOT_CONNECTABLE = 103;

    private BridgeCallbackInterface callback;

    public void setBridgeCallbackInterface(BridgeCallbackInterface callback) {
        this.callback = callback;
    }

    public boolean isBridgeAlive() {
        return false;
    }

    public void activateV3MobilePlus() {
    }

    public void requestCommand(Context context, int command, String licenseKey, String packageName, int timeout) {
    }

    public void setOptionsElements(OptionsElement options) {
    }

    public void setIntroType(int type) {
    }

    public int checkNotiPermission(String packageName) {
        return NOT_CONNECTABLE;
    }

    public int requestNotiPermission(String packageName) {
        return NOT_CONNECTABLE;
    }

    public int startRootCheck(int rootCheckMode, String packageName) {
        return NOT_CONNECTABLE;
    }

    public int startRootCheck(int rootCheckMode, String packageName, int interval) {
        return NOT_CONNECTABLE;
    }

    public int stopRootCheckInterval() {
        return NOT_CONNECTABLE;
    }

    public int startRootMultiCheck(int rootCheckMode, String packageName) {
        return NOT_CONNECTABLE;
    }

    public int checkRootCheckerPermission(String packageName) {
        return NOT_CONNECTABLE;
    }

    public int requestRootCheckerPermission(String packageName) {
        return NOT_CONNECTABLE;
    }

    public int checkAgreementForType(String packageName, int type) {
        return NOT_CONNECTABLE;
    }

    public void requestAgreementForType(String packageName, int type) {
    }

    public void requestAgreementForTypeBI(String packageName, int type) {
    }

    public int requestPermission(String packageName, int type) {
        return NOT_CONNECTABLE;
    }

    public int requestPermissionBI(String packageName, int type) {
        return NOT_CONNECTABLE;
    }

    public int checkPermission(String packageName, int type) {
        return NOT_CONNECTABLE;
    }

    public int requestResultDetectionView(String packageName, int type) {
        return NOT_CONNECTABLE;
    }

    public void checkPolicyAgreementForType(String packageName, int type) {
    }

    public void checkPolicyAgreement(String packageName) {
    }

    public int startThreatAppScan(int time, String packageName) {
        return NOT_CONNECTABLE;
    }

    public int startThreatAppScanWithInfo(int time, String packageName) {
        return NOT_CONNECTABLE;
    }

    public int startSmsScan(String packageName, String smsData) {
        return NOT_CONNECTABLE;
    }

    public int startUrlScan(String packageName, String url) {
        return NOT_CONNECTABLE;
    }

    public int checkThreatAppScanPermission(String packageName) {
        return NOT_CONNECTABLE;
    }

    public int requestThreatAppScanPermission(String packageName) {
        return NOT_CONNECTABLE;
    }

    public int setSecureViewDeviceId(int deviceId) {
        return NOT_CONNECTABLE;
    }

    public String getDeviceInfo(String packageName) {
        return "";
    }

    public int startRealTimeScanData(String packageName, int mode) {
        return NOT_CONNECTABLE;
    }
}
