/*
 * Lists the bio-auth result codes with their user-facing messages. A static code-to-constant map
 * lets getByCode turn a code string back into its enum value, falling back to COMMON_NULL when the
 * code is not known.
 */
package com.lorvadex.mobilebioauth.constants;

import java.util.HashMap;
import java.util.Map;

public enum MobileBioAuthError {
    COMMON_NULL("", "확인되지 않은 오류메시지입니다."),
    COMMON_SUCCESS("00000", "성공"),
    COMMON_FAIL_GENERAL("E4000", "General Fail"),
    COMMON_FAIL_CONNECTION("E4001", "Connection Fail"),
    COMMON_FAIL_NOT_INITIALIZE("E4002", "초기화가 수행되지 않았습니다."),
    COMMON_FAIL_NOT_SUPPORT_OS_VERSION("E4003", "지원되지 않는 OS 버전입니다."),
    COMMON_FAIL_NOT_EXIST_PARAMETER("E4004", "필수 파라메터가 누락되었습니다."),
    COMMON_FAIL_INVALID_PARAMETER("E4005", "파라메터가 유효하지 않습니다."),
    COMMON_FAIL_TLV_PARSING("E4006", "TLV parsing error"),
    COMMON_FAIL_NOT_SUPPORTED("E4007", "Not Supported"),
    COMMON_FAIL_ALREADY_INITIALIZE("E4008", "초기화가 이미 수행되었습니다."),
    COMMON_FAIL_INITIALIZE("E4009", "초기화에 실패하였습니다."),
    COMMON_FAIL_SET_DEVICEID("E4010", "device ID 변경에 실패하였습니다."),
    BIO_FAIL_GENERAL("E4100", "생체 데이타에 오류가 발생하였습니다."),
    BIO_FAIL_SIGNATURE_CHANGED("E4101", "생체 등록 정보가 변경되었습니다."),
    BIO_FAIL_SIGNATURE_NOT_ENROLLED("E4102", "단말에 등록된 생체 정보가 없습니다."),
    BIO_FAIL_SIGNATURE_NOT_EXIST("E4103", "생체 인증 등록 키가 존재하지 않습니다."),
    BIO_FAIL_SIGNATURE_VERIFY_FAILED("E4104", "생체 인증에 실패하였습니다."),;

    private final String code;
    private final String msg;

    MobileBioAuthError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Enum constants are created before this static field, so the constructor must not use the
     * map; it is filled afterwards in the static block.
     */
    private static final Map<String, MobileBioAuthError> findMap = new HashMap<String, MobileBioAuthError>();

    static {
        for (MobileBioAuthError errorCode : MobileBioAuthError.values()) {
            // Each code is distinct, so no entry overwrites another; if two constants shared a
            // code, the later one would win.
            findMap.put(errorCode.getCode(), errorCode);
        }
    }

    public static MobileBioAuthError getByCode(String findCode) {
        MobileBioAuthError code = findMap.get(findCode);
        // Unknown codes, including null, which the map has no entry for, yield COMMON_NULL rather
        // than null, so callers can always call getCode and getMsg on the result.
        if (code == null) {
            return MobileBioAuthError.COMMON_NULL;
        }
        return code;
    }
}
