/*
 * Request typed REQ_AUTH_MOBILE_MO with the same name, phone number and birthday fields as
 * PhoneNumberProofRequest. It is answered by PhoneNumberProofResponse, which adds sms_number.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.Utf8StringConverter;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MOBILE_MO")
@AllArgsConstructor
@Builder
@SuppressWarnings("unused")
public class PhoneNumberProofV2Request extends ApiRequest<PhoneNumberProofResponse> {
    /**
     * name and birthday have no JsonName; name is encoded by Utf8StringConverter and birthday by
     * DateConverter.
     */
    @ValueConverter(Utf8StringConverter.class)
    private final String name;
    @JsonName(value = "phone_number")
    private final String phoneNumber;
    @ValueConverter(DateConverter.class)
    private final Date birthday;

    /**
     * build() forwards the three fields unchecked, in declaration order.
     */
    public static class PhoneNumberProofV2RequestBuilder {
        @SuppressWarnings("unused")
        public PhoneNumberProofV2Request build() {
            return new PhoneNumberProofV2Request(name, phoneNumber, birthday);
        }
    }
}
