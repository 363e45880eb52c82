/*
 * Request typed REQ_ACCEPTANCE_CERT_LIST that sends a user id and a device id, and is answered by
 * a CertificateInfoListResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_ACCEPTANCE_CERT_LIST")
@Builder
@AllArgsConstructor
public class GetAcceptanceCertListRequest extends ApiRequest<CertificateInfoListResponse> {
    @JsonName(value = "user_id")
    private final String userId;
    @JsonName(value = "device_id")
    private final String deviceId;

    /**
     * build() forwards both fields unchecked to the constructor, so unset fields go out as null.
     */
    public static class GetAcceptanceCertListRequestBuilder {
        public GetAcceptanceCertListRequest build() {
            return new GetAcceptanceCertListRequest(userId, deviceId);
        }
    }
}
