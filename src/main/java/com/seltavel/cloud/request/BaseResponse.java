/*
 * Holds the result code and message that every reply type here inherits; they have getters but no
 * setters.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

public class BaseResponse {
    @JsonName("result_code")
    private int resultCode;

    @JsonName("result_message")
    private String resultMessage;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
