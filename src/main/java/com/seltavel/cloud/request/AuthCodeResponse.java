/*
 * Reply for both ARS proof requests, holding an auth code, its timestamp and an auth number beside
 * the base result fields.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import java.util.Date;

public class AuthCodeResponse extends BaseResponse {
    @JsonName("auth_code")
    private String authCode;
    /**
     * DateTimeConverter parses this value, and ARSProofStatusRequest sends it back under the same
     * key.
     */
    @JsonName("auth_code_time")
    @ValueConverter(DateTimeConverter.class)
    private Date authCodeTime;
    @JsonName("auth_number")
    private String authNumber;

    public String getAuthCode() {
        return authCode;
    }

    public Date getAuthCodeTime() {
        return authCodeTime;
    }

    public String getAuthNumber() {
        return authNumber;
    }
}
