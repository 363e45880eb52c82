/*
 * Describes the REQ_AUTH_ARS request: phone number, nation code, birthday and name on top of the
 * ApiRequest header, with the reply read as AuthCodeResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.Builder;

import java.util.Date;

@RequestType("REQ_AUTH_ARS")
public class ARSProofRequest extends ApiRequest<AuthCodeResponse> {
    @JsonName("phone_number")
    private final String phoneNumber;
    @JsonName("nation_code")
    private final String nationCode;
    /**
     * This is the only field here without a JsonName; its Date value passes through DateConverter.
     */
    @ValueConverter(DateConverter.class)
    private final Date birthday;
    @JsonName("name")
    @ValueConverter(Utf8StringConverter.class)
    private final String name;

    /**
     * Lombok generates a builder from this constructor, and no argument is checked.
     */
    @Builder
    public ARSProofRequest(String phoneNumber, String nationCode, Date birthday,
                           String name) {
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
        this.birthday = birthday;
        this.name = name;
    }
}
