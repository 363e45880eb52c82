/*
 * Carries auto-connect device entries under the "auto_device_info" key, on top of whatever
 * BaseResponse declares.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.models.AutoConnectDevice;

import com.seltavel.cloud.converter.JsonName;

public class AutoConnectDeviceListResponse extends BaseResponse {
	@JsonName("auto_device_info")
	private AutoConnectDevice[] devices;

	public AutoConnectDevice[] getDevices() {
		return devices;
	}
}
