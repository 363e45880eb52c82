package com.norsania.mi.ocr;

/**
 * Success codes of the NH simple-auth libraries, as the script bridge compares them.
 */
public class NHAuthConstants {
    public static final String MOTP_SUCCESS_CODE = MobileOtpClient.SUCCESS_CODE;
    public static final String MSAFEKEY_SUCCESS_CODE = MobileSafeKeyClient.SUCCESS_CODE;
}
