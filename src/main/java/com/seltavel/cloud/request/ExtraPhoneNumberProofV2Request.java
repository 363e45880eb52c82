/*
 * Request typed REQ_AUTH_MOBILE_MO_EXT that sends a user id and a device id. It is answered by
 * PhoneNumberProofResponse, which adds sms_number to the code and time.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MOBILE_MO_EXT")
@Builder
@AllArgsConstructor
@SuppressWarnings("unused")
public class ExtraPhoneNumberProofV2Request extends ApiRequest<PhoneNumberProofResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;

    /**
     * build() forwards both builder fields unchecked to the constructor, so unset values stay
     * null.
     */
    public static class ExtraPhoneNumberProofV2RequestBuilder {
        @SuppressWarnings("unused")
        public ExtraPhoneNumberProofV2Request build() {
            return new ExtraPhoneNumberProofV2Request(userId, deviceId);
        }
    }
}
