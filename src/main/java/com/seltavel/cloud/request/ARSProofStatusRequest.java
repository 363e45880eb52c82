/*
 * Describes the REQ_AUTH_ARS_STATUS request, which repeats the ARS proof fields and adds
 * authCodeTime; its reply is only the BaseResponse result code and message.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Builder;

import java.util.Date;

@RequestType("REQ_AUTH_ARS_STATUS")
public class ARSProofStatusRequest extends ApiRequest<BaseResponse> {
    @JsonName("phone_number")
    private final String phoneNumber;
    @JsonName("nation_code")
    private final String nationCode;
    /**
     * Birthday alone has no JsonName and goes through DateConverter, while authCodeTime uses
     * DateTimeConverter.
     */
    @ValueConverter(DateConverter.class)
    private final Date birthday;
    @JsonName("name")
    @ValueConverter(Utf8StringConverter.class)
    private final String name;
    /**
     * This has the same key and converter as AuthCodeResponse's authCodeTime, so the value from
     * getAuthCodeTime can be passed in unchanged.
     */
    @JsonName("auth_code_time")
    @ValueConverter(DateTimeConverter.class)
    private final Date authCodeTime;

    @Builder
    public ARSProofStatusRequest(String phoneNumber, String nationCode, Date birthday,
                                 String name, Date authCodeTime) {
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
        this.birthday = birthday;
        this.name = name;
        this.authCodeTime = authCodeTime;
    }
}
