/*
 * Bridge object whose annotated methods JavaScript in a WebView can call, passing requests on to
 * LauncherManager. Some methods post a Message with a fixed what code to LauncherManager's
 * Handler. showView and adjustViewSize attach a QueueItem that wraps a RequestData carrying the
 * page's argument. The others call LauncherManager's static methods directly. When no Handler is
 * available, a request is dropped without any reply to the page. The static decodeString helper is
 * also used by LauncherView to build its log and service-name strings.
 */
package com.pririra.launcher.jsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.norsania.mi.ocr.Logger;

import ocs.BridgeStrings;
import ocs.LauncherManager;
import ocs.LauncherStrings;
import ocs.QueueItem;
import ocs.RequestData;
import ocs.StringUtil;

public class JSCallFun {
	private Activity mActivity;
	private Context mContext;
	
	public JSCallFun(Activity activity) {
		mActivity = activity;
	}

	public JSCallFun(Context context) {
		mContext = context;
	}

	@JavascriptInterface
	public void showView(String arg) {
		Logger.d(BridgeStrings.decode(""), LauncherStrings.decode(""));
	
 
		// JavascriptInterface calls arrive on a WebView bridge thread rather than the UI thread,
		// so the work is posted to the Handler's looper instead of being done here.
		Handler handler = LauncherManager.getHandler();
    	if (handler != null) {
    		RequestData reqdata = new RequestData(null, true);
    		reqdata.setViewData(arg);

    		QueueItem queueitem = new QueueItem();
    		queueitem.setRequestData(reqdata);

    		// what code 4 carries the QueueItem as obj; the raw arg string travels inside
    		// RequestData as view data and is not parsed here.
    		handler.sendMessage(Message.obtain(handler, 4, queueitem));	
    	}
	}

	
	@JavascriptInterface
	public void hideView() {
		Logger.d(BridgeStrings.decode(""), LauncherStrings.decode(""));
	

		Handler handler = LauncherManager.getHandler();
    	if (handler != null) {
			// what code 5 has no payload, so the receiver can only act on the code itself.
			handler.sendMessage(Message.obtain(handler, 5, null));
    	}
	}

	@JavascriptInterface
	public void setCaptureOn() {
		Logger.d(BridgeStrings.decode(""), LauncherStrings.decode(""));
		
		Handler handler = LauncherManager.getHandler();
    	if (handler != null) {
			handler.sendMessage(Message.obtain(handler, 1004, null));
    	}
	}
	
	@JavascriptInterface
	public void setCaptureOff() {
		Logger.d(BridgeStrings.decode(""), LauncherStrings.decode(""));

		Handler handler = LauncherManager.getHandler();
    	if (handler != null) {
			handler.sendMessage(Message.obtain(handler, 1005, null));
    	}
	}

	@JavascriptInterface
	public void isSupportWVWebViewCheckStatus() {
		// Returns nothing to JavaScript; any status the page gets back must come from
		// LauncherManager.
		LauncherManager.checkSupportStatus();
	}
	
	@JavascriptInterface
	public boolean isSupportCropWebVoice() {
		// Answers true on every device, without checking anything.
		return true;
	}
	
	@JavascriptInterface
	public void isVisibleWVWebView() {
		LauncherManager.checkVisibleStatus();
	}
	
	@JavascriptInterface
	public void executeApplication(String pkg, String cls, String data, String removeView) {
		// An empty package name returns early, so the page receives no result at all.
		if(StringUtil.isEmpty(pkg)) return;

		boolean started = LauncherManager.executeApplication(pkg, cls, data);
		
		// parseBoolean is true only for "true" in any letter case. With "yes" or an empty value,
		// the launch result is sent back as "true" or "false". With "TRUE", the view is removed on
		// success, and on failure nothing is sent.
		if ((StringUtil.isEmpty(removeView))|| (!Boolean.parseBoolean(removeView))) {
			LauncherManager.sendResult(Boolean.toString(started));
		} else {
			if (started) {
				LauncherManager.removeView();	
			}
		}
	}
	
	@JavascriptInterface
	public void executeBrowser(String url, String removeView) {
		if(StringUtil.isEmpty(url)) return;
		
		// parseBoolean(null) is false, so a missing removeView argument keeps the view.
		LauncherManager.executeBrowser(url,  Boolean.parseBoolean(removeView));
	}
	
	@JavascriptInterface
	public void adjustViewSize(String arg) {
		Logger.d(BridgeStrings.decode(""), LauncherStrings.decode("")+arg);
		
    	Handler handler = LauncherManager.getHandler();
    	if (handler != null) {
    		RequestData reqdata = new RequestData(null, true);
    		reqdata.setSizeData(arg);

    		QueueItem queueitem = new QueueItem();
    		queueitem.setRequestData(reqdata);

    		// Same path as showView, but with what code 1006 and the argument stored as size data.
    		handler.sendMessage(Message.obtain(handler, 1006, queueitem));	
    	}
	}
	
    /**
     * String 문자열 복호화 (XOR 이용)
     * @param src : 복호화 할 문자열
     * @return : 복호화 된 문자열
     */
	public static String decodeString(String src) {
		// Walks the string from the end in pairs, XORing the last char with 0x28 and the one
		// before it with 0x69. For length 3, index 2 uses 0x28, index 1 uses 0x69 and index 0 uses
		// 0x28. The output has the same length, and a null src throws.
		String result = "";
		int keylen = 0x28;
		int srclen = src.length();
		int ret;

		char[] buf = new char[srclen];

		while(--srclen >= 0) {
			keylen = 0x28;
			ret = src.charAt(srclen) ^ keylen;
			buf[srclen] = (char) ret;

			// Stops when an odd-length input has just handled index 0, so the pair step never
			// reads index -1.
			if(srclen <= 0)
				break;

			keylen = 0x69;
			ret = src.charAt(--srclen) ^ keylen;
			buf[srclen] = (char) ret;
		}

		result = new String(buf);
		return result;
	}
}
