/*
 * Android Handler subclass that only forwards its three constructors to Handler and adds no
 * message handling.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Looper;

public class MainHandler2 extends Handler {
	
	/** 메인 쓰레드 Looper */
	private final Looper mainLooper = Looper.getMainLooper();
	
	public MainHandler2() {
		super();
	}
	
	public MainHandler2(Looper looper) {
		super(looper);
	}
	
	public MainHandler2(Looper looper, Callback callback) {
		super(looper, callback);
	}

}
