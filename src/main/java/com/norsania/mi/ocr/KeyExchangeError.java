package com.norsania.mi.ocr;

/**
 * 키교환 에러 정보
 */
public enum KeyExchangeError {
    /**
     * 프로토콜 버전이 맞지 않을 경우
     */
    WRONG_PROTOCOL_VERSION(801, "프로토콜 버전이 맞지 않습니다."),
    /**
     * 메세지 코드가 맞지 않을 경우
     */
    WRONG_MESSAGE_CODE(802, "메세지 코드가 맞지 않습니다"),
    /**
     * 키교환이 성공하지 못한 경우
     */
    NO_SUCCESS_STATUS(803, "키교환이 성공하지 못하였습니다."),
    NOT_EXIST_CONTENTS(804, "키교환이 정상적으로 이루어지지 않았습니다."),
    /**
     * http status code not 200
     */
    NO_SUCCESS_HTTPSTATUSCODE(805, "HTTP 상태 코드가 정상(200)이 아닙니다.");

    private final int code;
    private final String message;

    KeyExchangeError(int code, String message) {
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
