/*
 * Byte tags for API calls and for input and output data items; values above 0x7F need a (byte)
 * cast and are stored as negative bytes.
 */
package com.lorvadex.mobileauth.constants;

public class MobileAuthTag {

    public static final byte API_TAG_00 = 0x00;
    public static final byte API_TAG_INITIALIZE = 0x01;
    public static final byte API_TAG_SET_DEVICEID = 0x02;
    public static final byte API_TAG_GET_VERSION = 0x03;

    public static final byte OUTDATA_TAG_RESULT_CODE = (byte)0xC8;
    public static final byte OUTDATA_TAG_MSB_VERSION = (byte)0xC9;
    public static final byte INDATA_TAG_DEVICEID = (byte)0x64;
}
