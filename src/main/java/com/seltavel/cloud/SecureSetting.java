/*
 * Holds a local-service flag, a service-time flag and a start and end time. The no-argument
 * constructor turns both flags off and leaves the times null.
 */
package com.seltavel.cloud;

import java.util.Optional;

public class SecureSetting {
	
	public final Boolean localService;
	
	public final Boolean serviceTime;
	
	public final String startTime;
	
	public final String endTime;
	
	public SecureSetting() {
		this.localService = false;
		this.serviceTime = false;
		this.startTime = null;
		this.endTime = null;
	}
	
	// "HHmm" 형식을 "HH:mm" 형식으로 변환
	public final String formatTime(String t) {
		// Inserts a colon after the first two characters: "0930" gives "09:30", and null gives
		// "00:00". A trimmed value shorter than two characters throws
		// StringIndexOutOfBoundsException.
		return Optional.ofNullable(t).map(String::trim)
				.map(v -> v.substring(0,2) + ":" + v.substring(2))
				.orElse("00:00");
	}

	public String getEndTime() {
		return formatTime(endTime);
	}

	public Boolean getLocalService() {
		return localService;
	}

	public Boolean getServiceTime() {
		return serviceTime;
	}

	public String getStartTime() {
		return formatTime(startTime);
	}

	public SecureSetting(Boolean localService, Boolean serviceTime, String startTime, String endTime) {
		this.localService = localService;
		this.serviceTime = serviceTime;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
