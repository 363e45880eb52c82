/*
 * Unchecked exception carrying a numeric code and the raw JSON response. The no-argument form
 * leaves the code at 0 and the response and message null.
 */
package com.seltavel.cloud;

import org.json.JSONObject;

public class UseAcceptanceCertException extends RuntimeException {
    public static final int NotAllowAcceptanceCert = 5259;
    public final int code;
    public final JSONObject response;

    public UseAcceptanceCertException() {
        this.code = 0;
        this.response = null;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getResponse() {
        return response;
    }

    public UseAcceptanceCertException(String message, int code, JSONObject response) {
        super(message);

        this.code = code;
        this.response = response;
    }
}
