/*
 * Reply with two flags read through BooleanYnConverter and two time strings; the flags have
 * getters, while the time strings are public fields.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

public class SecureSettingResponse extends BaseResponse {
    @ValueConverter(BooleanYnConverter.class)
    @JsonName("set_local_service")
    private boolean localService;

    @ValueConverter(BooleanYnConverter.class)
    @JsonName("set_service_time")
    private boolean serviceTime;

    /**
     * The times are kept as raw strings, since no converter parses them.
     */
    @JsonName("start_time")
    public String startTime;

    @JsonName("end_time")
    public String endTime;

    public boolean isLocalService() {
        return localService;
    }

    public boolean isServiceTime() {
        return serviceTime;
    }
}
