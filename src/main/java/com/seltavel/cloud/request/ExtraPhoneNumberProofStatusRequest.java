/*
 * Status request typed REQ_AUTH_MO_EXT_STATUS with the same two fields as
 * ExtraPhoneNumberProofRequest. It expects only the BaseResponse content back.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MO_EXT_STATUS")
@Builder
@AllArgsConstructor
@SuppressWarnings("unused")
public class ExtraPhoneNumberProofStatusRequest extends ApiRequest<BaseResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;

    /**
     * build() forwards userId and deviceId unchecked, so a builder that never sets them yields
     * nulls.
     */
    public static class ExtraPhoneNumberProofStatusRequestBuilder {
        @SuppressWarnings("unused")
        public ExtraPhoneNumberProofStatusRequest build() {
            return new ExtraPhoneNumberProofStatusRequest(userId, deviceId);
        }
    }
}
