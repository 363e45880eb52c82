/*
 * Request typed REQ_AUTH_MO_EXT that sends a user id and a device id, and expects an
 * AuthCodeResponse2 with an authentication code and its time.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MO_EXT")
@Builder
@AllArgsConstructor
@SuppressWarnings("unused")
public class ExtraPhoneNumberProofRequest extends ApiRequest<AuthCodeResponse2> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;

    /**
     * build() passes both fields unchecked to the constructor, so unset values stay null.
     */
    public static class ExtraPhoneNumberProofRequestBuilder {
        @SuppressWarnings("unused")
        public ExtraPhoneNumberProofRequest build() {
            return new ExtraPhoneNumberProofRequest(userId, deviceId);
        }
    }
}
