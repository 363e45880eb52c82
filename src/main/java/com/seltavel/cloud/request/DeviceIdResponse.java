/*
 * Response carrying the device_id string, returned for REQ_REG_DEVICE through
 * RegisterDeviceRequest.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

public class DeviceIdResponse extends BaseResponse {
    @JsonName("device_id")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
