/*
 * Request tagged REQ_DELEGATION_USER_LIST that sends user, device and certificate ids, answered by
 * AcceptanceUserListResponse; none of the three fields is null-checked.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_DELEGATION_USER_LIST")
@AllArgsConstructor
@Builder
public class GetAcceptanceUserListRequest extends ApiRequest<AcceptanceUserListResponse> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;

	@JsonName("cert_id")
	private final String certId;
}
