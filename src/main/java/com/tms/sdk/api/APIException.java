/*
 * Checked exception holding a server code and message; getMessage joins them, so code "100" with
 * msg "x" reads "[error] code : 100, msg : x".
 */
package com.tms.sdk.api;

public class APIException extends Exception {

    private static final long serialVersionUID = -5638417999120184800L;

    private String code = null;
    private String msg = null;

    public APIException(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return "[error] code : " + code + ", msg : " + msg;
    }

    public String getMsg() {
        return msg;
    }

}
