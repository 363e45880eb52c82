/*
 * Carries the HTML, base URL and session ID to the Activity's UI thread, where UserActionUiTask
 * shows the HTML dialog.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

class UserActionTask implements Runnable {
	

	final String html; 
	final String baseUrl;
	final String sessionID;
	
	UserActionTask(String html, String baseUrl, String sessionID){
		this.html = html;
		this.baseUrl = baseUrl;
		this.sessionID = sessionID;
	}
	
	public void run() {
		((Activity)InfoTecJni.getContext()).runOnUiThread(new UserActionUiTask(this));
    	}
}
