/*
 * Value object that pairs a certificate id with a PIN validity flag and a signature byte array. It
 * is built through Lombok, extends nothing, carries no @RequestType and exposes no getters.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

import lombok.AllArgsConstructor;
import lombok.Builder;

@AllArgsConstructor
@Builder
public class PinValidation {
	@JsonName("cert_id")
	private final String certificateId;

	@JsonName("valid_pwd")
	private final boolean valid;

	@JsonName("sign")
	@ValueConverter(Base64BytesConverter.class)
	private final byte[] signature;
}
