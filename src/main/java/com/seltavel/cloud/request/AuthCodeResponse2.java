/*
 * Response carrying an authentication code and its timestamp, read from the JSON keys auth_code
 * and auth_code_time in addition to the BaseResponse fields.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Getter;

public class AuthCodeResponse2 extends BaseResponse {
    /**
     * auth_code_time is parsed by DateTimeConverter into a Date.
     */
    @ValueConverter(DateTimeConverter.class)
    @JsonName(value = "auth_code_time")
    @Getter
    private Date authCodeTime;

    @JsonName(value = "auth_code")
    @Getter
    private String authCode;
}
