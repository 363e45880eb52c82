/*
 * Reply to RegisterCertificateRequest, carrying a "last_update_date" timestamp annotated for
 * DateTimeConverter alongside BaseResponse's fields.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

public class RegisterCertificateResponse extends BaseResponse {
	@JsonName("last_update_date")
	@ValueConverter(DateTimeConverter.class)
	private Date updatedAt;

	public Date getUpdatedAt() {
		return updatedAt;
	}
}
