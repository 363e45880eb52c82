package com.norsania.mi.ocr;

/**
 * 모바일 OTP 처리의 오류: 코드와 안내 문구. OTPException 이 담아 던진다.
 */
public enum OTPError {
    GET_HWINFO_FAILED(101, "단말 정보를 가져오지 못했습니다."),
    ROOTED_PHONE(102, "루팅된 단말에서는 OTP를 사용할 수 없습니다."),
    BROKEN_FILE(203, "OTP 파일이 손상되었습니다."),
    ENCRYPTION_FAILED(301, "OTP 데이터를 암호화하지 못했습니다."),
    DECRYPTION_FAILED(302, "OTP 데이터를 복호화하지 못했습니다.");

    private final int code;
    private final String message;

    OTPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
