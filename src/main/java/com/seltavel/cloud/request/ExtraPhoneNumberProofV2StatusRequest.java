/*
 * Status request typed REQ_AUTH_MOBILE_MO_EXT_STATUS that pairs with
 * ExtraPhoneNumberProofV2Request, sending a user id and a device id and expecting only the
 * BaseResponse content.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTH_MOBILE_MO_EXT_STATUS")
@Builder
@AllArgsConstructor
@SuppressWarnings("unused")
public class ExtraPhoneNumberProofV2StatusRequest extends ApiRequest<BaseResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;

    /**
     * build() passes userId and deviceId without null checks, in declaration order.
     */
    public static class ExtraPhoneNumberProofV2StatusRequestBuilder {
        @SuppressWarnings("unused")
        public ExtraPhoneNumberProofV2StatusRequest build() {
            return new ExtraPhoneNumberProofV2StatusRequest(userId, deviceId);
        }
    }
}
