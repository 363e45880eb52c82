/*
 * Builds an immutable REQ_CERT_DELEGATION_HISTORY request naming a user, a device and one
 * certificate id, answered by DelegationCertHistoryResponse. The builder collects the three
 * strings, and build passes them to the constructor.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

@RequestType("REQ_CERT_DELEGATION_HISTORY")
public class GetDelegationCertHistoryRequest extends ApiRequest<DelegationCertHistoryResponse> {

    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    /**
     * Only one certificate is named per request, unlike the cert_ids arrays in the certificate
     * requests.
     */
    @JsonName("cert_id")
    private final String certId;

    public GetDelegationCertHistoryRequest(String userId, String deviceId, String certId) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certId = certId;
    }

    public static class GetDelegationCertHistoryRequestBuilder {
        private String userId;
        private String deviceId;
        private String certId;

        public GetDelegationCertHistoryRequestBuilder() {
        }

        public GetDelegationCertHistoryRequestBuilder setCertId(String certId) {
            this.certId = certId;
            return this;
        }

        public GetDelegationCertHistoryRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public GetDelegationCertHistoryRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            return "GetDelegationCertHistoryRequest.GetDelegationCertHistoryRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", certId=" + this.certId + ")";
        }

        public GetDelegationCertHistoryRequest build() {
            // Unset ids reach the request as null; the builder can be reused, and each build makes
            // a new request.
            return new GetDelegationCertHistoryRequest(this.userId, this.deviceId, this.certId);
        }
    }
}
