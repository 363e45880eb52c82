/*
 * Request tagged REQ_UPDATE_PWD that carries a user id, a device id and a ChangePinCertificate
 * array. Lombok's @NonNull makes construction and build() throw NullPointerException when any of
 * these is null.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;

@RequestType("REQ_UPDATE_PWD")
@AllArgsConstructor
@Builder
public class ChangePinRequest extends ApiRequest<ChangePinResponse> {
	@JsonName("user_id")
	@NonNull
	private final String userId;

	@JsonName("device_id")
	@NonNull
	private final String deviceId;

	@JsonName("certs")
	@NonNull
	private final ChangePinCertificate[] certificates;
}
