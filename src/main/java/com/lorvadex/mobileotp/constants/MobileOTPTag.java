/*
 * Byte tag values for OTP requests and replies, in three ranges: API tags 0 to 11 select the
 * operation, input tags 100 to 110 mark request fields, and output tags 0xC8 to 0xCD mark reply
 * fields such as the result code and the OTP.
 */
package com.lorvadex.mobileotp.constants;

public class MobileOTPTag {
    public static final byte API_TAG_00 = 0;
    public static final byte API_TAG_INITIALIZE = 1;
    public static final byte API_TAG_SET_DEVICEID = 2;
    public static final byte API_TAG_GET_VERSION = 3;
    public static final byte API_TAG_GET_INFO = 4;
    public static final byte API_TAG_EXIST_ISSUED_DATA = 5;
    public static final byte API_TAG_ISSUE = 6;
    public static final byte API_TAG_GENERATE = 7;
    public static final byte API_TAG_DISUSE = 8;
    public static final byte API_TAG_ENCRYPT = 9;
    public static final byte API_TAG_DECRYPT = 10;
    public static final byte API_TAG_ISSUE_256 = 11;

    public static final byte INDATA_TAG_DEVICEID = 100;
    public static final byte INDATA_TAG_OTP_ALIAS = 101;
    public static final byte INDATA_TAG_OTP_KEY_1 = 102;
    public static final byte INDATA_TAG_OTP_KEY_2 = 103;
    public static final byte INDATA_TAG_SITE_CODE = 104;
    public static final byte INDATA_TAG_OTP_TIME = 105;
    public static final byte INDATA_TAG_HTI = 106;
    public static final byte INDATA_TAG_IS_ENCRYPTED = 107;
    public static final byte INDATA_TAG_OTP_KEY_INDEX = 108;
    public static final byte INDATA_TAG_CIPHER_DATA = 109;
    public static final byte INDATA_TAG_IV = 110;

    /**
     * Values above 127 need the byte cast and are held as negatives (0xCD is -51), so compare them
     * against bytes, not against unsigned ints.
     */
    public static final byte OUTDATA_TAG_DEC_DATA = (byte)0xCD;
    public static final byte OUTDATA_TAG_ENC_DATA = (byte)0xCC;
    public static final byte OUTDATA_TAG_OTP = (byte)0xCB;
    public static final byte OUTDATA_TAG_OTP_ALIAS = (byte)0xCA;
    public static final byte OUTDATA_TAG_MSB_VERSION = (byte)0xC9;
    public static final byte OUTDATA_TAG_RESULT_CODE = (byte)0xC8;
}
