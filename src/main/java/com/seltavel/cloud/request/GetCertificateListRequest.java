/*
 * Request tagged REQ_CERT_LIST that sends user and device ids, answered by
 * CertificateListResponse3.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.JsonName;

import lombok.AllArgsConstructor;
import lombok.Builder;

@RequestType("REQ_CERT_LIST")
@AllArgsConstructor
@Builder
public class GetCertificateListRequest extends ApiRequest<CertificateListResponse3> {
	@JsonName("user_id")
	private final String userId;

	@JsonName("device_id")
	private final String deviceId;

	/**
	 * This is a primitive boolean, so a builder chain that never sets it sends false.
	 */
	@JsonName("include_acceptance")
	private final boolean includeAcceptance;
}
