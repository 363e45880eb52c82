/*
 * Event whose payload is an Android Bundle; the constructor sets the inherited eventName to "" and
 * starts with an empty Bundle.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

public class BundleEvent extends EventData {
	
	public Bundle bundle;

	public BundleEvent() {
		eventName = "";
		bundle = new Bundle();
	}

}
