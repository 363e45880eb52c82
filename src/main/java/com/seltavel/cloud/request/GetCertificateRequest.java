/*
 * Builds an immutable REQ_CERT request for certificates, answered by GetCertificateResponse.
 * Besides the user id, the device id and the certificate id array, it carries an onlySeed flag, a
 * signature byte array, a purpose string and an acceptance flag. GetCertificateRequestBuilder
 * gathers these with chained setters in any order, and build hands all seven to the constructor at
 * once. onlySeed and signature name @ValueConverter classes, and isAcceptance does not.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

@RequestType("REQ_CERT")
public class GetCertificateRequest extends ApiRequest<GetCertificateResponse> {

    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    /**
     * Uses the same cert_ids key and array form as GetCertificatePhase1Request; the array is
     * stored by reference, not copied.
     */
    @JsonName("cert_ids")
    private final String[] certificateIds;

    @JsonName("only_seed")
    @ValueConverter(BooleanYnConverter.class)
    private final boolean onlySeed;

    /**
     * The signature bytes are kept as the caller's own array, and a null signature is accepted and
     * stored.
     */
    @JsonName("sign")
    @ValueConverter(Base64BytesConverter.class)
    private final byte[] signature;

    @JsonName("purpose")
    private final String purpose;

    @JsonName("is_acceptance")
    private final boolean isAcceptance;

    /**
     * No argument is validated, so the request holds exactly what was passed.
     */
    public GetCertificateRequest(String userId, String deviceId, String[] certificateIds, boolean onlySeed, byte[] signature, String purpose, boolean isAcceptance) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.certificateIds = certificateIds;
        this.onlySeed = onlySeed;
        this.signature = signature;
        this.purpose = purpose;
        this.isAcceptance = isAcceptance;
    }

    public static class GetCertificateRequestBuilder {
        private String userId;
        private String deviceId;
        private String[] certificateIds;
        private boolean onlySeed;
        private byte[] signature;
        private String purpose;
        private boolean isAcceptance;

        public GetCertificateRequestBuilder() {
        }

        public GetCertificateRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public GetCertificateRequestBuilder setPurpose(String purpose) {
            this.purpose = purpose;
            return this;
        }

        public GetCertificateRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            // signature prints as decimal bytes and certificateIds as a bracketed list; both print
            // as null when unset.
            return "GetCertificateRequest.GetCertificateRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", certificateIds=" + java.util.Arrays.deepToString(this.certificateIds) + ", onlySeed=" + this.onlySeed + ", signature=" + java.util.Arrays.toString(this.signature) + ", purpose=" + this.purpose + ", isAcceptance=" + this.isAcceptance + ")";
        }

        public GetCertificateRequestBuilder setIsAcceptance(boolean isAcceptance) {
            this.isAcceptance = isAcceptance;
            return this;
        }

        public GetCertificateRequestBuilder setOnlySeed(boolean onlySeed) {
            this.onlySeed = onlySeed;
            return this;
        }

        public GetCertificateRequestBuilder setSignature(byte[] signature) {
            this.signature = signature;
            return this;
        }

        public GetCertificateRequestBuilder setCertificateIds(String[] certificateIds) {
            this.certificateIds = certificateIds;
            return this;
        }

        public GetCertificateRequest build() {
            // Booleans that were not set default to false, and strings and arrays to null; every
            // call builds a new request from the current builder state.
            return new GetCertificateRequest(this.userId, this.deviceId, this.certificateIds, this.onlySeed, this.signature, this.purpose, this.isAcceptance);
        }
    }
}
