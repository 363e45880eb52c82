/*
 * Holds one CallQuestPayloadData that callers store with setPayloadData and read back later;
 * getInstance delegates to SharedLoggerHolder.getLogger.
 */
package com.norsania.mi.ocr;

import com.pririra.service.callquest.CallQuestPayloadData;

import app.bridge.SharedLoggerHolder;

public class CallQuestManager {

	public final int FCC_RECEIVED_SERVICE_INFO = 100;
	private CallQuestPayloadData payloadData = null;

	public static CallQuestManager getInstance() {
    return SharedLoggerHolder.getLogger();
	}
	
	public CallQuestManager() {       
    super();
  }
	
	/**
	 * Returns the stored payload, or null if nothing has been set yet.
	 */
	public CallQuestPayloadData getPayloadData() { 
   if (payloadData != null) {
		  return payloadData;
	  }
	  else {
		  return null;
	  }	
	}
	public void setPayloadData(CallQuestPayloadData data) {
		payloadData = data;
	}
}
