/*
 * Base for OTP commands that send byte requests through a MAPClient obtained from MobileAuth.
 * connect stores the client in a static field shared by every command instance, and trasmitAPI
 * executes requests on it. disconnect closes and clears that client, so connect must run before
 * any transmit, and a disconnect from one command ends the client for all. Helpers pack integers
 * big-endian, build an otpAlias JSON list and map flags to index bytes.
 */
package com.lorvadex.mobileotp.command;

import com.lorvadex.mobileauth.command.MobileAuth;
import com.lorvadex.mobileotp.constants.MobileOTPError;
import com.lorvadex.secure.map.MAPClient;

import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileOtpBaseCommand {
    private static final String TAG = "a";
    protected static final String SUCCESS_CODE = MobileOTPError.COMMON_SUCCESS.getCode();
    protected static final String SUCCESS_MSG = MobileOTPError.COMMON_SUCCESS.getMsg();
    protected boolean useATtlv = false;
    protected static final int MOBILE_AUTH_COMMAND_ID = 0;

    protected static final int MOBILE_OTP_COMMAND_ID = 1;

    protected static final int MOBILE_PKI_COMMAND_ID = 2;

    protected static final int MOBILE_SAFEKEY_COMMAND_ID = 3;

    protected static final int OTP_ALIAS_MAX_LENGTH = 40;
    protected static final int SITE_CODE_MIN_LENGTH = 5;

    protected static final byte[] encryptIndex = new byte[]{0, 1};
    protected static final byte[] otpKeyIndex = new byte[]{0, 1};

    protected static final byte[] dummy_byte_32 = new byte[] {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };


    protected static final int DEFAULT_OUTLENGTH = 1024 * 5;

    protected static MAPClient mMapClient = null;

    protected final MAPClient connect() {
        mMapClient = MobileAuth.getConnect();
        return mMapClient;
    }

    protected void disconnect() {
        if (mMapClient != null) {
            mMapClient.Disconnect();
            mMapClient = null;
        }
    }

    /**
     * Writes the low size bytes of value, most significant first: value 258 with size 2 gives
     * 0x01, 0x02, and with size 4 gives 0x00, 0x00, 0x01, 0x02. The caller's array is filled in
     * place and returned.
     */
    protected byte[] IntToBytesByBidEndian(byte[] arr, int startIndex, int size, int value) {
        int i = 0;
        while (i < size) {
            arr[startIndex + i] = (byte) (value >>> ((size - i - 1) * 8));
            i++;
        }
        return arr;
    }

    protected JSONObject getOTPList(String otpAlias) {
        JSONObject paramObj = new JSONObject();
        JSONArray paramArray = new JSONArray();

        // split drops trailing empty pieces, so "a,b," gives {"otpAlias":["a","b"]}; a null alias
        // throws here, before the try.
        String[] arrOtp = otpAlias.split(",");

        try {
            for(int i = 0; i < arrOtp.length; i++) {
                paramArray.put(String.valueOf(arrOtp[i]));
            }

            paramObj.put("otpAlias",paramArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramObj;
    }

    protected byte[] trasmitAPI(int id, byte[] input) {
        // DEFAULT_OUTLENGTH, 5120, is passed as the output length argument; the one-argument form
        // below always targets MOBILE_OTP_COMMAND_ID.
        return mMapClient.Execute(id, input, DEFAULT_OUTLENGTH);
    }

    protected byte[] trasmitAPI(byte[] input) {
        return mMapClient.Execute(MOBILE_OTP_COMMAND_ID, input, DEFAULT_OUTLENGTH);
    }

    protected byte getEncrypt(boolean index) {
        int encryptValue = 0;
        if(index) encryptValue = 1;
        // false maps to encryptIndex[0], which is 0, and true maps to encryptIndex[1], which is 1.
        return encryptIndex[encryptValue];
    }

    protected byte getOTPKeyIndex(int index) {
        // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return otpKeyIndex[index];
    }

    protected String getValue(byte[] data, Charset enc) {
        return new String(data,enc);
    }

}
