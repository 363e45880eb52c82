/*
 * Runs one call session: it watches the phone's call state, opens the socket connection while a
 * call is active, and tears everything down when the session ends. The constructor picks a
 * TelephonyManager and registers a broadcast receiver on Android Q and later, or a phone-state
 * listener before Q. Every teardown path unregisters the matching one using the same version
 * check. socketConnectStart sends feedback instead of connecting when no call is active. Results
 * reach the UI through the Handler or the AlertListener in handleResult, and the public static
 * access methods expose private members to code holding an instance.
 */
package com.norsania.mi.ocr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.bridge.CallStateCallback2;
import app.bridge.CallStateReceiver;
import app.bridge.PhoneCallStateListener;
import app.bridge.SocketCallbackAdapter;
import app.bridge.StringDecoder;

import com.pririra.service.visualars.wavecaption.WCPayloadData;

/**
 * WaveCaption 서버와 통신 클래스
 */
public class WCSocketInterface {
	
	private static final String tag = StringDecoder.decode("");
	
    private final Context context;
    private final Handler handler;
    private final WCPayloadData payloadData;
    private final String userMdn;
    
	private AlertListener alertListener = null;
	
	private CallStateCallback2 telephonyCallback = null;
	/**
	 * Set by markCallEnded and cleared by sendFeedbackAndTerminate, so end-of-call feedback is
	 * sent at most once per mark.
	 */
	private boolean callEnded;
	
	private TelephonyManager telephonyManager;
	private final PhoneStateListener phoneStateListener = new PhoneCallStateListener(this);
	/**
	 * This field is public and is set to null after unregistering. It is constructed even on
	 * versions that use the phone listener instead.
	 */
	public BroadcastReceiver stateReceiver = new CallStateReceiver(this);		
	
	private MultiSocketConnection socketConnection = null;
	
	/* 초기화함수	 */
	public WCSocketInterface(Context context, WCPayloadData wcPayloadData, Handler handler, AlertListener listener) {
	    this.context = context;
	    this.handler = handler;
	    alertListener = listener;
	    this.userMdn = wcPayloadData.getUserMdn();
		this.payloadData = wcPayloadData;
		initTelephony();
	}

	public static void accessSendFeedbackAndTerminate(WCSocketInterface socketInterface) {
		socketInterface.sendFeedbackAndTerminate();
	}

	public static TelephonyManager accessTelephonyManager(WCSocketInterface socketInterface) {
		return socketInterface.telephonyManager;
	}

	public static void accessTerminate(WCSocketInterface socketInterface) {
		socketInterface.terminate();
	}
	
	private void markCallEnded() {
		callEnded = true;	
	}
	
	private void unregisterPhoneListener() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {        		
				telephonyManager.unregisterTelephonyCallback(telephonyCallback);
			} else { 
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		} catch(Exception e) {
			Logger.printStackTrace(e);
    	}
    }
	
	private void initTelephony() {
		// 듀얼심 대응
		telephonyManager = DeviceInfoUtils.getSimManager(context, userMdn);
		if (telephonyManager == null) {        		
			telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
		}
		// This version split must match the one in cancelSocketAndUnregister and terminateService,
		// which unregister whichever mechanism was chosen here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {        		
			registerStateReceiver();
		} else { 
			registerPhoneListener();
		}			
	}
	
	private void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecoder.decode(""));
		context.registerReceiver(stateReceiver, filter);
	}
	
	private void sendMessage(int what) {
		sendMessage(what, null);
	}

	private void sendMessage(int what, Object payload) {
		Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + handler);
		// Without a Handler, the message is logged and dropped.
		if(handler == null) return;

		Message m = Message.obtain(handler, what, payload);
		handler.sendMessage(m);
	}
	
	/**
	 * Delivers a result by priority: a first payload goes to the Handler; otherwise a message goes
	 * to the AlertListener; otherwise only code 3 is forwarded as a bare message. Negative codes
	 * are ignored, as is any other code with no payload or message. Example: terminateService
	 * passes 3 with neither, so the Handler receives what = 3.
	 */
	private void handleResult(int what, String message, SocketResult... payloads) {
		if(what < 0) return;

		if(payloads != null && payloads[0] != null) {
			sendMessage(what, payloads[0]);
			return;
		}
		
		if(message != null && alertListener != null) {
			alertListener.onAlertMessage(message);
			return;
		}
			
		if(what == 3) {
			sendMessage(3);
			return;
		}
	}

	/**
	 * 통화 상태 listener 등록
	 */
    private void registerPhoneListener() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {      
    		telephonyCallback = new CallStateCallback2(this);
        }    
    	try {
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  
    			telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
    		} else {
    			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);			
    		}
		} catch(Exception e) {
			Logger.printStackTrace(e);
		}
	}

    // 상태 수신기 해제
	private void unregisterStateReceiver() {
    	try {
    		// The null check and reset make a second call do nothing. A failing unregister is only
    		// logged.
    		if(stateReceiver != null) { 
    			context.unregisterReceiver(stateReceiver);
        		stateReceiver = null;
    		}
    	} catch (Exception e) {
			Logger.printStackTrace(e);
    	}
	}
	
	/* 서비스 종료	 */
	private void terminate() {
		terminateService();
	}
	
	/* 소켓통신 종료 및 listener 및 broadcast해제	 */
	private void cancelSocketAndUnregister() {
		// Stops the socket and call-state monitoring. Unlike terminateService, it neither notifies
		// the Handler nor shuts down the executor.
		if (socketConnection != null) socketConnection.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {        		
			unregisterStateReceiver();
		} else { 
			unregisterPhoneListener();
		}	
	}
	
	/* 통화종료시 피드백 전송	 */
	private void sendFeedbackAndTerminate() {
		// Acts only after markCallEnded. Clearing the flag first keeps a repeated call from
		// sending feedback again.
		if(callEnded) {
			callEnded = false;
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), null, payloadData);
			terminateService();
    	}
	}
	
	public void setBrowserExecuted(Boolean value) {
		boolean browserExecuted = value;
	}
	
	/* 소켓 통신 시작	 */
	public void socketConnectStart() {
		Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
		
		// With no active call, feedback is sent and no connection is made, leaving
		// socketConnection null. The teardown methods check for that.
		if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
			FeedbackSender.sendFeedback(context, StringDecoder.decode(""), 
					                            StringDecoder.decode(""), payloadData);
			return;
		}		
		socketConnection = new MultiSocketConnection();
	    socketConnection.setOnSocketConnectionListener(
	    		new SocketCallbackAdapter(this), context, payloadData, StringDecoder.decode(""));
	}


	/* 서비스 종료	 */
	public void terminateService() {
		Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

		if (socketConnection != null) { 
			socketConnection.cancel();
		}
		// Notifies the Handler with code 3 before call-state monitoring is unregistered.
		handleResult(3, null, (SocketResult[]) null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {        		
			unregisterStateReceiver();
		} else { 
			unregisterPhoneListener();
		}	
		
		// The shared executor is shut down last, after the socket is cancelled. The holder may
		// return null.
		ExecutorHolder executorHolder = ExecutorHolder.getInstance();
		if(executorHolder != null) executorHolder.executorServiceShutDown();
		
	}

	public static AlertListener accessAlertListener(WCSocketInterface socketInterface) {
		return socketInterface.alertListener;
	}

	public static void accessMarkCallEnded(WCSocketInterface socketInterface) {
		socketInterface.markCallEnded();
	}

	public static void accessHandleResult(WCSocketInterface socketInterface, int what, String message, SocketResult[] payloads) {
		socketInterface.handleResult(what, message, payloads);
	}

	public static void accessCancelSocketAndUnregister(WCSocketInterface socketInterface) {
		socketInterface.cancelSocketAndUnregister();
	}
		
}
