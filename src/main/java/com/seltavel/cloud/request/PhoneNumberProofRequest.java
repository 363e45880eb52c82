/*
 * Request typed REQ_AUTH_MO that sends a person's name, phone number and birthday, and is answered
 * by AuthCodeResponse2 with an authentication code and its time.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MO")
@AllArgsConstructor
@Builder
@SuppressWarnings("unused")
public class PhoneNumberProofRequest extends ApiRequest<AuthCodeResponse2> {
    /**
     * name and birthday carry no JsonName; name is written through Utf8StringConverter.
     */
    @ValueConverter(Utf8StringConverter.class)
    private final String name;
    @JsonName(value = "phone_number")
    private final String phoneNumber;
    /**
     * birthday uses DateConverter, not the DateTimeConverter that AuthCodeResponse2 applies to
     * auth_code_time.
     */
    @ValueConverter(DateConverter.class)
    private final Date birthday;

    /**
     * build() passes all three fields unchecked, in declaration order.
     */
    public static class PhoneNumberProofRequestBuilder {
        @SuppressWarnings("unused")
        public PhoneNumberProofRequest build() {
            return new PhoneNumberProofRequest(name, phoneNumber, birthday);
        }
    }
}
