/*
 * Carries connection timestamps under "connect_history", using @FieldConverter with
 * DateTimeConverter on a Date array rather than @ValueConverter.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.FieldConverter;
import com.seltavel.cloud.converter.JsonName;

public class ConnectionHistoryResponse extends BaseResponse {
	@FieldConverter(DateTimeConverter.class)
	@JsonName("connect_history")
	private Date[] connectedAt;

	public Date[] getConnectedAt() {
		return connectedAt;
	}
}
