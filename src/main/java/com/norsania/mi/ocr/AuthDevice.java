package com.norsania.mi.ocr;

import android.content.Context;

/** One authenticator that the {@link Authenticator} can use: its identity, its state and its operations. */
public interface AuthDevice {

    String getAAID();

    byte[] getCert();

    String getDeviceName();

    short getDeviceType();

    char getAuthAlgo();

    short getAuthVers();

    short getDeviceIndex();

    ErrorStatus getErrorStatus();

    boolean clearError();

    boolean initialize(Context context, NeoAuthStore callback);

    boolean isAvailable();

    boolean processCertify(String parameters);

    byte[] getNeoOTP(byte[] data);
}
