/*
 * Status request typed REQ_AUTH_MOBILE_MO_STATUS that resends only name, phone number and
 * birthday. Unlike PhoneNumberProofStatusRequest it carries no auth code or code time, and it
 * expects only BaseResponse back.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MOBILE_MO_STATUS")
@AllArgsConstructor
@Builder
@SuppressWarnings("unused")
public class PhoneNumberProofV2StatusRequest extends ApiRequest<BaseResponse> {
    /**
     * name uses Utf8StringConverter and birthday uses DateConverter; neither has a JsonName.
     */
    @ValueConverter(Utf8StringConverter.class)
    private final String name;
    @JsonName(value = "phone_number")
    private final String phoneNumber;
    @ValueConverter(DateConverter.class)
    private final Date birthday;

    /**
     * build() passes the three fields to the constructor without null checks.
     */
    public static class PhoneNumberProofV2StatusRequestBuilder {
        @SuppressWarnings("unused")
        public PhoneNumberProofV2StatusRequest build() {
            return new PhoneNumberProofV2StatusRequest(name, phoneNumber, birthday);
        }
    }
}
