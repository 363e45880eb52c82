/*
 * Request tagged REQ_MEMBER_INFO that sends a user id and a device id, and is answered by
 * ConnectionHistoryResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_MEMBER_INFO")
public class ConnectionHistoryRequest extends ApiRequest<ConnectionHistoryResponse> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;

	@Builder
	public ConnectionHistoryRequest(String userId, String deviceId) {
		if (userId == null) {
			throw new NullPointerException("userId is marked non-null but is null");
		}
		if (deviceId == null) {
			throw new NullPointerException("deviceId is marked non-null but is null");
		}
		this.userId = userId;
		this.deviceId = deviceId;
	}
}
