/*
 * Holds only string, int and array constants for an OTP message protocol: field names such as
 * TokenName or MessageCode, their matching fixed values, message code values, preference keys and
 * label strings. Most constants ending in _NAME pair with one ending in _VALUE, which holds the
 * value sent under that name. Because static final String and int constants are inlined by the
 * Java compiler, callers pick up a changed value only once they are recompiled.
 */
package com.norsania.mi.ocr;

public class OtpProtocol {
    public static final String HWINFO_SIMSERIAL = "Default Serial 1101";

    /**
     * Token value for Android; the next line holds the iOS counterpart under the same TokenName
     * field.
     */
    public static final String PROTOCOL_TOKEN_VALUE = "ANDOTP2";
    public static final String PROTOCOL_IOS_TOKEN_VALUE = "AIPOTP2";
    public static final String PROTOCOL_VERSION_VALUE = "2_0";
    public static final String PROTOCOL_PLATFORM_VALUE = "Android";
    public static final String PROTOCOL_ENCALG_VALUE = "";
    /**
     * Key size is kept as the text 1024, not as a number, and goes with EncKeySize below.
     */
    public static final String PROTOCOL_ENCSIZE_VALUE = "1024";

    /**
     * Paired with SupportImageFormat and SupportImageSize further down; the size value is the text
     * 3.
     */
    public static final String PROTOCOL_IMGFORMAT_NAME_VALUE = "PNG";
    public static final String PROTOCOL_IMGSIZE_NAME_VALUE = "3";

    public static final String PROTOCOL_TOKEN_NAME = "TokenName";
    public static final String PROTOCOL_VERSION_NAME = "ProtocolVersion";
    public static final String PROTOCOL_COMMID_NAME = "CommId";
    public static final String PROTOCOL_PLATFORM_NAME = "Platform";
    public static final String PROTOCOL_PHONENUMBER_NAME = "PhoneNumber";
    public static final String PROTOCOL_PHONEMODEL_NAME = "PhoneModel";
    public static final String PROTOCOL_OTPCAID_NAME = "";
    public static final String PROTOCOL_OTP_SERIAL_NUMBER = "";
    public static final String PROTOCOL_MSGCODE_NAME = "MessageCode";
    public static final String PROTOCOL_SESSIONID_NAME = "SessionID";
    public static final String PROTOCOL_HWINFO_NAME = "HwInfo";
    public static final String PROTOCOL_STATUSCODE_NAME = "StatusCode";
    /**
     * Success is the string 0, so a status read as text must be compared with equals rather than
     * as a number.
     */
    public static final String PROTOCOL_STATUSCODE_SUCCESS = "0";
    public static final String PROTOCOL_EXKEY_N = "ExchangeKey.N";
    public static final String PROTOCOL_EXKEY_E = "ExchangeKey.E";
    public static final String PROTOCOL_ENCALG_NAME = "EncAlgorithm";
    public static final String PROTOCOL_ENCSIZE_NAME = "EncKeySize";
    public static final String PROTOCOL_SERVERNONCE_NAME = "ServerNonce";
    public static final String PROTOCOL_ENC_CLNONCE_NAME = "EncryptedClientNonce";
    /**
     * The four values that go under the MessageCode field name.
     */
    public static final String PROTOCOL_MSGCODE_VALUE_CH = "ClientHello";
    public static final String PROTOCOL_MSGCODE_VALUE_SH = "ServerHello";
    public static final String PROTOCOL_MSGCODE_VALUE_CN = "ClientNonce";
    public static final String PROTOCOL_MSGCODE_VALUE_SF = "ServerFinish";
    public static final String PROTOCOL_OTPKEY_VERI_NAME = "OTPKeyVerificationMAC";
    public static final String PROTOCOL_SERVER_ERROR_MESSAGE = "ErrorMessage";
    public static final String PROTOCOL_EXPIRE_DATE = "ExpireDate";
    public static final String PROTOCOL_REQTYPE_NAME = "reqType";

    public static final String PROTOCOL_IMGFORMAT_NAME = "SupportImageFormat";
    public static final String PROTOCOL_IMGSIZE_NAME = "SupportImageSize";

    public static final int SEED_LENGTH = 16;

    public static final String PREFIX_AES_OTPKEY = "Examplesoft GMOTP OTPSeedGeneration DPRNGLAEMFDJ Computation";
    public static final String PREFIX_OTPKEY = "Examplesoft GODQHRGKSTPTKDEHLQTLEK MOTP2 OTPSeed Generation Computation";
    public static final String PREFIX_OTP = "Examplesoft AHENDPRPWKDBFMF MOTP2 OTPGeneration Computation";
    public static final String PREFIX_MACV = "EXAMPLESOFT DLRJSDJSWPEHEKAKCLFRK MOTP2 OTPKeyVerificationMAC Computation";
    public static final String PREFIX_HWINFO = "Examplesoft MOTP HWINFO Create";
    public static final String PREFIX_UUID = "Examplesoft MOTP UUID Create";

    /**
     * Holds the same text as PROTOCOL_HWINFO_NAME above.
     */
    public static final String KEY_HWINFO = "HwInfo";
    public static final String KEY_SAVEHWINFO = "saveHwInfo";

    public static final String PREFERENCE_FILENAME = "";

    /**
     * Two request type codes for reqType; the array reference is final but its elements can still
     * be reassigned, and unlike the String constants it is not inlined.
     */
    public static final String[] REQTYPE = new String[]{"0000", "0001"};

    public static final String PHONE_INFO_PROVIDER_SKT = "";
    public static final String PHONE_INFO_PROVIDER_KT = "";
    public static final String PHONE_INFO_PROVIDER_LGT = "";
}
