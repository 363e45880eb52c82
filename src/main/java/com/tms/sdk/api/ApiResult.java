package com.tms.sdk.api;

import org.json.JSONObject;

/**
 * A server response handed to the API request callbacks: the result code, the message parsed
 * from it and the whole response.
 */
public class ApiResult {

    private final String code;
    private final String msg;
    private final JSONObject json;

    public ApiResult(String code, String msg, JSONObject json) {
        this.code = code;
        this.msg = msg;
        this.json = json;
    }
}
