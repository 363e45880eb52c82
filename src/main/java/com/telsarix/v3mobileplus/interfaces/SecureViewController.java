package com.telsarix.v3mobileplus.interfaces;

import android.content.Context;

/**
 * Keeps the input device ID that the secure view reports (the ID of the device the last touch came
 * from; 0 for a virtual or injected one, -999 when none) for the anti-malware engine.
 */
public class SecureViewController {

    private static final int NO_DEVICE_ID = -999;

    private static SecureViewController instance;

    private int deviceId = NO_DEVICE_ID;

    private int mplDeviceId = NO_DEVICE_ID;

    private SecureViewController() {
    }

    public static synchronized SecureViewController getInstance(Context context) {
        if (instance == null) {
            instance = new SecureViewController();
        }
        return instance;
    }

    /** Hands the reported device ID on; 0 when taken. */
    public synchronized int setMPLDeviceId(int deviceId) {
        this.mplDeviceId = deviceId;
        return 0;
    }

    public synchronized int getMPLDeviceId() {
        return mplDeviceId;
    }

    public synchronized void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized int getDeviceId() {
        return deviceId;
    }

    public synchronized void removeSecureView() {
        deviceId = NO_DEVICE_ID;
        mplDeviceId = NO_DEVICE_ID;
    }
}
