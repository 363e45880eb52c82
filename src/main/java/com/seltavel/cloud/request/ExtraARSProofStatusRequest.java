/*
 * Status request typed REQ_AUTH_ARS_EXT_STATUS that sends only a user id and a device id, and
 * reads back nothing beyond the BaseResponse content.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_ARS_EXT_STATUS")
@Builder
@AllArgsConstructor
@SuppressWarnings("unused")
public class ExtraARSProofStatusRequest extends ApiRequest<BaseResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;

    /**
     * build() has no null checks, so fields never set on the builder are sent as null.
     */
    public static class ExtraARSProofStatusRequestBuilder {
        @SuppressWarnings("unused")
        public ExtraARSProofStatusRequest build() {
            return new ExtraARSProofStatusRequest(userId, deviceId);
        }
    }
}
