/*
 * Builds an immutable REQ_DELETE_ACCEPTANCE_CERT request carrying a user id, a device id and
 * certificateIds, answered by DeleteAcceptanceCertResponse. The builder collects the three strings
 * through chained setters, and build hands them to the constructor.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

@RequestType("REQ_DELETE_ACCEPTANCE_CERT")
public class DeleteAcceptanceCertRequest extends ApiRequest<DeleteAcceptanceCertResponse> {

    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    /**
     * certificateIds is a single String sent under the singular key cert_id, and the builder's
     * setCertificateIds also takes one String, not an array.
     */
    @JsonName("cert_id")
    private final String certificateIds;

    public DeleteAcceptanceCertRequest(
            String userId,
            String deviceId,
            String certificateIds) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
    }

    public static class DeleteAcceptanceCertRequestBuilder {
        private String userId;
        private String deviceId;
        private String certificateIds;

        public DeleteAcceptanceCertRequestBuilder() {
        }

        public DeleteAcceptanceCertRequestBuilder setCertificateIds(String certificateIds) {
            this.certificateIds = certificateIds;
            return this;
        }

        public DeleteAcceptanceCertRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DeleteAcceptanceCertRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            return "DeleteAcceptanceCertRequest.DeleteAcceptanceCertRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", certificateIds=" + this.certificateIds + ")";
        }

        public DeleteAcceptanceCertRequest build() {
            // Unset fields arrive as null, and each call returns a new request built from the
            // current builder values.
            return new DeleteAcceptanceCertRequest(this.userId, this.deviceId, this.certificateIds);
        }
    }
}
