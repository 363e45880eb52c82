/*
 * Status request typed REQ_AUTH_MO_STATUS that repeats the name, phone number and birthday of
 * PhoneNumberProofRequest. It also sends auth_code and auth_code_time in the same form
 * AuthCodeResponse2 carries them, and expects only the BaseResponse content back.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MO_STATUS")
@AllArgsConstructor
@Builder
@SuppressWarnings("unused")
public class PhoneNumberProofStatusRequest extends ApiRequest<BaseResponse> {
    @ValueConverter(Utf8StringConverter.class)
    private final String name;
    @JsonName(value = "phone_number")
    private final String phoneNumber;
    /**
     * birthday goes through DateConverter, while authCodeTime below uses DateTimeConverter, the
     * converter AuthCodeResponse2 applies to the same key.
     */
    @ValueConverter(DateConverter.class)
    private final Date birthday;
    @JsonName(value = "auth_code")
    private final String authCode;
    @ValueConverter(DateTimeConverter.class)
    @JsonName(value = "auth_code_time")
    private final Date authCodeTime;

    /**
     * build() passes all five fields to the constructor in declaration order, with no null checks.
     */
    public static class PhoneNumberProofStatusRequestBuilder {
        @SuppressWarnings("unused")
        public PhoneNumberProofStatusRequest build() {
            return new PhoneNumberProofStatusRequest(name, phoneNumber, birthday, authCode, authCodeTime);
        }
    }
}
