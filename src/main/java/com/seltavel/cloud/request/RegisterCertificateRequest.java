/*
 * Request tagged REQ_INSERT_CERT that sends user and device ids with an array of Certificate
 * objects, answered by RegisterCertificateResponse.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.models.Certificate;

import com.seltavel.cloud.converter.JsonName;

import lombok.Builder;

@RequestType("REQ_INSERT_CERT")
public class RegisterCertificateRequest extends ApiRequest<RegisterCertificateResponse> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;

	@JsonName("certs")
	private final Certificate[] certificates;

	@Builder
	public RegisterCertificateRequest(String userId, String deviceId, Certificate[] certificates) {
		if (userId == null) {
			throw new NullPointerException("userId is marked non-null but is null");
		}
		if (deviceId == null) {
			throw new NullPointerException("deviceId is marked non-null but is null");
		}
		if (certificates == null) {
			throw new NullPointerException("certificates is marked non-null but is null");
		}
		this.userId = userId;
		this.deviceId = deviceId;
		this.certificates = certificates;
	}
}
