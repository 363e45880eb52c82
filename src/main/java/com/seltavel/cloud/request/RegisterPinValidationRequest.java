/*
 * Builds an immutable REQ_REG_VALID_PWD request carrying PinValidation entries for a user and a
 * device, answered by PinFailCountResponse. The builder collects the ids, the validations array
 * and an acceptance flag, and build passes them to the constructor unchanged.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

@RequestType("REQ_REG_VALID_PWD")
public class RegisterPinValidationRequest extends ApiRequest<PinFailCountResponse> {

    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    /**
     * The PinValidation array goes out under cert_ids, the same key under which
     * PinFailCountResponse holds its PinFailCount array.
     */
    @JsonName("cert_ids")
    private final PinValidation[] validations;

    @JsonName("is_acceptance")
    private final boolean isAcceptance;

    public RegisterPinValidationRequest(String userId, String deviceId, PinValidation[] validations, boolean isAcceptance) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.validations = validations;
        this.isAcceptance = isAcceptance;
    }

    public static class RegisterPinValidationRequestBuilder {
        private String userId;
        private String deviceId;
        private PinValidation[] validations;
        private boolean isAcceptance;

        public RegisterPinValidationRequestBuilder() {
        }

        public RegisterPinValidationRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public RegisterPinValidationRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            // deepToString relies on the toString of each PinValidation, and prints null when
            // validations is unset.
            return "RegisterPinValidationRequest.RegisterPinValidationRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", validations=" + java.util.Arrays.deepToString(this.validations) + ", isAcceptance=" + this.isAcceptance + ")";
        }

        public RegisterPinValidationRequestBuilder setIsAcceptance(boolean isAcceptance) {
            this.isAcceptance = isAcceptance;
            return this;
        }

        public RegisterPinValidationRequestBuilder setValidations(PinValidation[] validations) {
            this.validations = validations;
            return this;
        }

        public RegisterPinValidationRequest build() {
            // The array reference is shared with the request, not copied; isAcceptance defaults to
            // false and the ids to null.
            return new RegisterPinValidationRequest(this.userId, this.deviceId, this.validations, this.isAcceptance);
        }
    }
}
