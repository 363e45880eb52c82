/*
 * Builds an immutable REQ_SET_SECURE_SETTING request holding two on/off settings and a time window
 * for a user and a device, answered by a plain BaseResponse. RegisterSecureSettingRequestBuilder
 * gathers the six values with chained setters in any order, and build passes them to the
 * constructor at once. Both flags name BooleanYnConverter, while the two times stay plain strings.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

@RequestType("REQ_SET_SECURE_SETTING")
public class RegisterSecureSettingRequest extends ApiRequest<BaseResponse> {
    @JsonName("user_id")
    private final String userId;

    @JsonName("device_id")
    private final String deviceId;

    @JsonName("set_local_service")
    @ValueConverter(BooleanYnConverter.class)
    private final boolean localService;

    @JsonName("set_service_time")
    @ValueConverter(BooleanYnConverter.class)
    private final boolean serviceTime;

    /**
     * startTime and endTime are free-form strings. Nothing here checks their format, that both are
     * set, or that start comes before end, and they are stored even when serviceTime is false.
     */
    @JsonName("start_time")
    private final String startTime;

    @JsonName("end_time")
    private final String endTime;

    /**
     * No argument is checked, so null ids and times are stored as they are.
     */
    public RegisterSecureSettingRequest(String userId, String deviceId, boolean localService, boolean serviceTime, String startTime, String endTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.localService = localService;
        this.serviceTime = serviceTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static class RegisterSecureSettingRequestBuilder {
        private String userId;
        private String deviceId;
        private boolean localService;
        private boolean serviceTime;
        private String startTime;
        private String endTime;

        public RegisterSecureSettingRequestBuilder() {
        }

        public RegisterSecureSettingRequestBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public RegisterSecureSettingRequestBuilder setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public RegisterSecureSettingRequestBuilder setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public RegisterSecureSettingRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            return "RegisterSecureSettingRequest.RegisterSecureSettingRequestBuilder(userId=" + this.userId + ", deviceId=" + this.deviceId + ", localService=" + this.localService + ", serviceTime=" + this.serviceTime + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ")";
        }

        public RegisterSecureSettingRequestBuilder setLocalService(boolean localService) {
            this.localService = localService;
            return this;
        }

        public RegisterSecureSettingRequestBuilder setServiceTime(boolean serviceTime) {
            this.serviceTime = serviceTime;
            return this;
        }

        public RegisterSecureSettingRequest build() {
            // Flags that were not set default to false and strings to null; each call returns a
            // new request from the current builder values.
            return new RegisterSecureSettingRequest(this.userId, this.deviceId, this.localService, this.serviceTime, this.startTime, this.endTime);
        }
    }
}
