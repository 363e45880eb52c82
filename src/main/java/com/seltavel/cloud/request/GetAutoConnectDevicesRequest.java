/*
 * Request tagged REQ_AUTO_CONNECT_INFO that sends a user id and a device id, answered by
 * AutoConnectDeviceListResponse; neither field is null-checked.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_AUTO_CONNECT_INFO")
@AllArgsConstructor
@Builder
public class GetAutoConnectDevicesRequest extends ApiRequest<AutoConnectDeviceListResponse> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;
}
