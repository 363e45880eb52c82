/*
 * Builds an immutable REQ_BEFORE_CERT request that lists certificate ids for a user and a device,
 * answered by GetCertificatePhase1Response. The builder collects the user id, the device id, an id
 * array and an acceptance flag, and build passes them to the constructor unchanged.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

@RequestType("REQ_BEFORE_CERT")
public class GetCertificatePhase1Request extends ApiRequest<GetCertificatePhase1Response> {

    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    /**
     * The array reference is stored as given, so later changes by the caller show in the request;
     * null and empty arrays pass through without any check.
     */
    @JsonName("cert_ids")
    private final String[] certificateIds;

    @JsonName("is_acceptance")
    private final boolean isAcceptance;

    public GetCertificatePhase1Request(String userId, String deviceId, String[] certificateIds, boolean isAcceptance) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
        this.isAcceptance = isAcceptance;
    }

    public static class GetCertificatePhase1RequestBuilder {
        private String userId;
        private String deviceId;
        private String[] certificateIds;
        private boolean isAcceptance;

        public GetCertificatePhase1RequestBuilder() {
        }

        public GetCertificatePhase1RequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public GetCertificatePhase1RequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            // deepToString prints the ids as a bracketed list, such as [a, b], or as null when
            // unset.
            return "GetCertificatePhase1Request.GetCertificatePhase1RequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", certificateIds=" + java.util.Arrays.deepToString(this.certificateIds) + ", isAcceptance=" + this.isAcceptance + ")";
        }

        public GetCertificatePhase1RequestBuilder setIsAcceptance(boolean isAcceptance) {
            this.isAcceptance = isAcceptance;
            return this;
        }

        public GetCertificatePhase1RequestBuilder setCertificateIds(String[] certificateIds) {
            this.certificateIds = certificateIds;
            return this;
        }

        public GetCertificatePhase1Request build() {
            // isAcceptance is false unless setIsAcceptance(true) was called.
            return new GetCertificatePhase1Request(this.userId, this.deviceId, this.certificateIds, this.isAcceptance);
        }
    }
}
