/*
 * First registration step, tagged REQ_BEFORE_INSERT_CERT: it sends user and device ids with
 * CertificateInfo entries and gets back a RegisterInfoResponse holding CertificateSeedInfo
 * entries.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.models.CertificateInfo;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_BEFORE_INSERT_CERT")
@AllArgsConstructor
@Builder
public class RegisterCertificatePhase1Request extends ApiRequest<RegisterInfoResponse> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;

	@JsonName("cert_info_array")
	private final CertificateInfo[] certificateInfos;
}
