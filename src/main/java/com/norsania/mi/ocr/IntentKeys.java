/*
 * Shared string constants. Most are Intent or Bundle extra keys for key, certificate, OTP and
 * result data. The rest are preference key names, key-type and padding-type codes, and success
 * codes copied from the OTP and SafeKey clients. Several keys have the same string value, so those
 * names point at one and the same Bundle entry.
 */
package com.norsania.mi.ocr;

public class IntentKeys {
	/**
	 * BUNDLE_EXTRA_CERT_PUBLIC_KEY also uses "publicKey", so both names read and write one Bundle
	 * entry. Putting both into one Bundle makes the second put replace the first.
	 */
	public static final String BUNDLE_EXTRA_PUBLIC_KEY = "publicKey";
	public static final String BUNDLE_EXTRA_REDUCED_PUBLIC_KEY = "reducedPub";
    /**
     * BUNDLE_EXTRA_CERT_SIGNATURE shares this "signature" value, with the same overwrite rule as
     * the public-key pair.
     */
    public static final String BUNDLE_EXTRA_SIGNATURE = "signature";
	public static final String BUNDLE_EXTRA_BIO_SIGNATURE = "bioSignature";
    /**
     * BUNDLE_EXTRA_OTP_ENCDATA uses the same "encData" key, so OTP and general encrypted data
     * cannot sit side by side in one Bundle.
     */
    public static final String BUNDLE_EXTRA_ENCDATA = "encData";
    public static final String BUNDLE_EXTRA_ORIGDATA = "origData";
    /**
     * Shares "decData" with BUNDLE_EXTRA_OTP_DECDATA.
     */
    public static final String BUNDLE_EXTRA_DECDATA = "decData";
    /**
     * BUNDLE_EXTRA_KEY_CERT uses this same "cert" string.
     */
    public static final String BUNDLE_EXTRA_CERT = "cert";
    public static final String BUNDLE_EXTRA_OTP = "otp";
    public static final String BUNDLE_EXTRA_PKCS7 = "pkcs7";
    public static final String BUNDLE_EXTRA_CERT_ALIAS_LIST = "certAliasList";
    public static final String BUNDLE_EXTRA_CERT_ALIAS = "certAlias";  
    public static final String BUNDLE_EXTRA_CERT_IS_VID = "isVid";
    public static final String BUNDLE_EXTRA_CERT_PUBLIC_KEY = "publicKey";
    public static final String BUNDLE_EXTRA_CERT_SIGNATURE = "signature";
    public static final String BUNDLE_EXTRA_CMP_CERT = "cmp_cert";
    public static final String BUNDLE_EXTRA_CMP_KEYALIAS = "cmp_keyAlias";
    public static final String BUNDLE_EXTRA_OTP_ALIAS_LIST = "otpAliasList";
    public static final String BUNDLE_EXTRA_OTP_ALIAS = "otpAlias";
    public static final String BUNDLE_EXTRA_OTP_ENCDATA = "encData";
    public static final String BUNDLE_EXTRA_OTP_DECDATA = "decData";
    /**
     * Bundle keys are case-sensitive, and this value starts with a capital "D". A lookup with
     * "dataAliasList" would find nothing.
     */
    public static final String BUNDLE_EXTRA_DATAALIAS_LIST = "DataAliasList";
    public static final String BUNDLE_EXTRA_DATAALIAS = "dataAlias";
    public static final String BUNDLE_EXTRA_KEYALIAS = "keyAlias";
    public static final String BUNDLE_EXTRA_ENC_RANKEY = "encRanKey";
    public static final String BUNDLE_EXTRA_RESULT_CODE = "resultCode";
    public static final String BUNDLE_EXTRA_RESULT_MSG = "resultMsg";
    public static final String BUNDLE_EXTRA_RESULT_BYTE = "byteResult";
    public static final String BUNDLE_EXTRA_CONTENT = "content";
    public static final String BUNDLE_EXTRA_LOGIN_CONTENT = "loginContent";
    public static final String BUNDLE_EXTRA_ERROR_COUNT = "errCount";
    public static final String BUNDLE_EXTRA_MSB_VERSION = "mSBVersion";
    public static final String BUNDLE_EXTRA_LIB_VERSION = "libVersion";
    public static final String BUNDLE_EXTRA_DUMP_DATA = "dumpData";
    public static final String BUNDLE_EXTRA_DATA_R = "dataR";
    public static final String BUNDLE_EXTRA_KEYTYPE = "keyType";
    public static final String BUNDLE_EXTRA_INFO = "info";
    public static final String BUNDLE_EXTRA_KEY_CERT = "cert";
    /**
     * Key types are matched as exact strings, so case and spelling must agree with these values.
     */
    public static final String KEY_TYPE_RSA1024 = "RSA1024";
    public static final  String KEY_TYPE_RSA2048 = "RSA2048";
    public static final  String KEY_TYPE_SECP256R1 = "SECP256R1";
    public static final String KEY_TYPE_AES128 = "AES128";
    public static final  String KEY_TYPE_AES256 = "AES256";
    public static final String BUNDLE_EXTRA_RESULT_APDU = "resultApdu";
    public static final String BUNDLE_EXTRA_IP_MESSAGE = "ip_Message";
    public static final String BUNDLE_EXTRA_IR_MESSAGE = "ir_Message";
    public static final String BUNDLE_EXTRA_GENM_MESSAGE = "genM_Message";
    public static final String BUNDLE_EXTRA_GENP_MESSAGE = "genP_Message";
    public static final String BUNDLE_EXTRA_COMFIRM_RESULT = "confirm_Result";
    public static final String BUNDLE_EXTRA_CONFIRM_MESSAGE = "confirm_Message";
    public static final String PREF_DEF_ALIAS_NAME = "bio_alias_name";
	public static final String PREF_KEY_ALIAS_NAME = "alias_name";
	public static final String PREF_KEY_CERT_ALIAS_NAME = "cert_alias_name_";
    /**
     * The value comes from MobileOtpClient. Comparing a result against this constant gives the
     * same outcome as comparing against the client's own code.
     */
    public static final String MOTP_SUCCESS_CODE = MobileOtpClient.SUCCESS_CODE;
    public static final String MOTP_SUCCESS_MSG = MobileOtpClient.SUCCESS_MSG;


    public static final String MCERT_LICENSE_QV = "Nxu/982FNe/0HVOcWv8fmTmPom9s5O5vrA/j/rOwRFIDUFBbHeJm4rhyb+kQI7z1D2adwIrzuUILOSYNJ/m3mzlcB9cTUS2VX9+iR3B2X+HwOLJIN/Ig/61RLtv3GRu1nOsFBe0rEeT4htngz1onkJg244d75yMyyemfM0C+2Z8PU7tQD33cqfwbfB7GpfIyCIK5hD2MqzpTCtXsSfDJF2GuLkPNNnCpuGTjhCwhFg3YAzL7LEzbMqQTn+0VIaOEA9vN/f5Cwf3t3KZhHdwgeEjH/Dh4RtF8XB2eQ4xSy0o9/kYmPdxBtXihqmaTzDaCtJEq6emFGUuhml1i5xhUFZ==";
    public static final String MCERT_LICENSE_TX = "AX6qtRs4q3EwNcHjW6mMQM8La/I3PcdCCSQH/fA8coxuRjm1b53XytQAW8Lz8qcBL9Tgq93SMBH6a7LCClziMcoBytMsU3/YGfWeASjwY0pz+12wyGbgCpnCJZsKbYefuZxxKtrnq7WTb4aHIYJCNhk2EghKlNEQ9jjoA8GF2Apj3umkbpPDGPYsN1+k9U3Vzk8JvxaipmzA14bN/hb2dnK3FxY1H0GkPelFQq8nvSoDD+yz/ABczU9wzm2RwoewJ4lXlm6tMe/Z0itP1QHkanFOHMyRzuSuLWj74hfAAF/K0Rpwv4fIw0ylXWAXHH5pUDGcrger5rxuERZmkSZnTx==";

    /**
     * MobileSafeKey start
     */
    public static final String PREF_KEY_MSAFEKEY_CERT_ALIAS_NAME = "MobileSafeKey_KEY_CERT_";
    /**
     * Like the OTP pair above, this success code and message come from MobileSafeKeyClient.
     */
    public static final String MSAFEKEY_SUCCESS_CODE = MobileSafeKeyClient.SUCCESS_CODE;
    public static final String MSAFEKEY_SUCCESS_MSG = MobileSafeKeyClient.SUCCESS_MSG;

    // padding type definition
    public static final  String PADDING_TYPE_CBC_PKCS5_PADDING = "1";
    /**
     * The padding codes are the digit strings "1" to "5", not numbers. Compare them with equals()
     * on the string, not by parsing or by reference.
     */
    public static final  String PADDING_TYPE_CTR_NO_PADDING = "2";
    public static final  String PADDING_TYPE_ECB_PKCS1_PADDING = "3";
    public static final  String PADDING_TYPE_CBC_PKCS1_PADDING = "4";
    public static final  String PADDING_TYPE_CTR_PKCS5_PADDING = "5";
}
