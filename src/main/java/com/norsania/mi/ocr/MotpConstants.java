package com.norsania.mi.ocr;

/**
 * Success codes of the NH simple-auth libraries (mobile OTP, safe key), as the auth screen and
 * the script bridge compare them.
 */
public class MotpConstants {
    public static final String MOTP_SUCCESS_CODE = MobileOtpClient.SUCCESS_CODE;
    public static final String MSAFEKEY_SUCCESS_CODE = MobileSafeKeyClient.SUCCESS_CODE;
}
