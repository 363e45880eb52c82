/*
 * Carries the dialog's URL, text and session ID from a worker thread onto the Activity's UI thread
 * through InputBoxUiTask.
 */
package com.obvatra.IFTCrypto;

import android.app.Activity;

class InputBoxTask implements Runnable {
	
	final String url; 
	final String text;
	final String sessionId;

	InputBoxTask(String url, String text, String ts) {
		this.url = url;
		this.text = text;
		this.sessionId = ts;
	}
	
	public void run() {
		((Activity)InfoTecJni.getContext()).runOnUiThread(new InputBoxUiTask(this));
	}
}
