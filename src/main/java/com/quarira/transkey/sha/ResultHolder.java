/*
 * Process-wide holder for a result code and an Intent, created eagerly as a single instance, so
 * one component can store a result and another can read it back. reset restores code 0 and a null
 * Intent. The fields are plain and unsynchronized.
 */
package com.quarira.transkey.sha;

import android.content.Intent;

public class ResultHolder {

	private static ResultHolder instance = new ResultHolder();
	private int resultCode = 0;
	private Intent resultIntent = null;
	
	private ResultHolder()
	{
		
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultIntent(Intent resultIntent) {
		this.resultIntent = resultIntent;
	}

	public static ResultHolder getInstance() {
		return instance;
	}

	public Intent getResultIntent() {
		return resultIntent;
	}
	
	public void reset()
	{
		resultCode = 0;
		resultIntent = null;
	}
	
}
