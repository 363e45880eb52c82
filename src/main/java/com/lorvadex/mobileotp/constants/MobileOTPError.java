/*
 * Lists the result codes and messages the OTP module reports, and maps a code string back to its
 * constant. Codes group by prefix: 00000 for success, E10xx for general failures, E11xx for
 * information lookups, E12xx for issue, generate and discard, and E13xx for data encryption and
 * decryption. A static map filled from values() serves getByCode, which returns COMMON_NULL for an
 * unknown code.
 */
package com.lorvadex.mobileotp.constants;

import java.util.HashMap;
import java.util.Map;

public enum MobileOTPError {
    COMMON_NULL("", "확인되지 않은 오류메시지입니다."),
    COMMON_SUCCESS("00000", "성공"),

    COMMON_FAIL_GENERAL("E1000", "General Fail"),
    COMMON_FAIL_CONNECTION("E1001", "Connection Fail"),

    COMMON_FAIL_NOT_INITIALIZE("E1002", "초기화가 수행되지 않았습니다."),
    COMMON_FAIL_NOT_SUPPORT_OS_VERSION("E1003", "지원되지 않는 OS 버전입니다."),
    COMMON_FAIL_NOT_EXIST_PARAMETER("E1004", "필수 파라메터가 누락되었습니다."),
    COMMON_FAIL_INVALID_PARAMETER("E1005", "파라메터가 유효하지 않습니다."),
    COMMON_FAIL_TLV_PARSING("E1006", "TLV parsing error"),
    COMMON_FAIL_NOT_SUPPORTED("E1007", "Not Supported"),

    COMMON_FAIL_ALREADY_INITIALIZE("E1008", "초기화가 이미 수행되었습니다."),
    COMMON_FAIL_INITIALIZE("E1009", "초기화에 실패하였습니다."),
    COMMON_FAIL_SET_DEVICEID("E1010", "device ID 변경에 실패하였습니다."),
    COMMON_FAIL_INVALID_KEY("E1011", "keyAlias가 유효하지 않습니다."),

    GET_INFO_FAIL_GENERAL_OTP("E1100", "OTP 정보 조회 중 오류가 발생하였습니다."),
    GET_INFO_NOT_EXIST_ISSUED_OTP("E1101", "발급된 OTP 정보가 존재하지 않습니다."),
    GET_INFO_FAIL_VERSION("E1102", "mSafeBox/Library 버전 조회 중 오류가 발생하였습니다."),

    ISSUE_FAIL_GENERAL_OTP("E1200", "OTP 발급 중 오류가 발생하였습니다."),
    ISSUE_FAIL_ALREADY_EXIST_OTP("E1201", "이미 발급된 otpAlias입니다."),
    ISSUE_FAIL_NOT_AVAILABLE_SLOT("E1202", "발급 가능한 공간이 없습니다."),

    SIGN_FAIL_GENERAL_OTP("E1203", "OTP 생성 중 오류가 발생하였습니다."),

    DISCARD_FAIL_GENERAL_OTP("E1204", "OTP 폐기 중 오류가 발생하였습니다."),

    DATA_FAIL_ENCRYPTION("E1300", "데이터 암호화에 실패하였습니다."),
    DATA_FAIL_DECRYPTION("E1301", "데이터 복호화에 실패하였습니다.")

    ;

    public String getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }

    private final String code;
    private final String msg;

    /**
     * Declared before the static block so the map already exists when the block fills it; moving
     * it below the block would leave it null there.
     */
    private static final Map<String, MobileOTPError> findMap = new HashMap<>();

    MobileOTPError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    static {
        // Every code here is distinct, so each constant maps back to itself; a duplicate code
        // would let the later constant overwrite the earlier one.
        for (MobileOTPError errorEnum : values()) {
            findMap.put(errorEnum.getCode(), errorEnum);
        }
    }

    public static MobileOTPError getByCode(String code) {
        MobileOTPError result = findMap.get(code);
        // A null code and an unknown code both land here, because HashMap.get returns null for
        // both.
        if (result == null) {
            result = COMMON_NULL;
        }
        return result;
    }
}
