/*
 * Waits for a broadcast tied to a call-related service push, holding the push data for the
 * receiver that reacts to it. onCreate takes the intent (the launching one, or the one kept in
 * saved state), reads the payload and service parcelables in an API-level-specific way, records
 * the start time and sets the call-ended flag. It then creates an InfoPushReceiver bound to this
 * activity, which reads that state through the static accessors and can unregister itself through
 * releaseReceiver. Without service data no receiver is made and the activity finishes at once.
 */
package com.pririra.service.callquest.infopush;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.pririra.launcher.LauncherConstants;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.callquest.CallQuestServiceData;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.FeedbackSender;

import app.bridge.StringDecoder;
import app.bridge.InfoPushReceiver;

/**
 * 서비스 데이터가 있으면 리시버를 등록하고 대기하는 빈 액티비티.
 */
public class IPEEmptyActivity extends Activity {
    /**
     * Millisecond value taken from a long extra of the intent; stays 0 when the extra is absent.
     */
    private long startTime;
    private CallQuestServiceData serviceData = null;
	private InfoPushReceiver receiver = null; //대기용 리시버
	private Intent intent = null;
	private CallQuestPayloadData payloadData = null;
	/**
	 * True when any of the three call-end bits is set in the service data's call state.
	 */
	private boolean isCallEnded;

	//리시버에서 사용하는 접근자
	public static long getStartTime(IPEEmptyActivity activity) {
		return activity.startTime;
	}
	
	/**
	 * Unregisters and nulls the field, so later calls from onCreate, onDestroy or releaseReceiver
	 * do nothing instead of unregistering twice.
	 */
	private void clearReceiver() {
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		clearReceiver();
	    // A fresh start uses the launching intent; after re-creation the intent stored by
	    // onSaveInstanceState is used, so the same extras are read again.
	    if (savedInstanceState == null) {
	    	intent = getIntent();
	    } else {
	        // The typed getParcelable exists only from API 33; if it fails, feedback is sent and
	        // the activity ends before any receiver is made.
	        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
	        	try {
	        		intent = savedInstanceState.getParcelable(StringDecoder.decode(""), Intent.class);
	        	} catch (Exception e) {
	    			FeedbackSender.sendFeedback(IPEEmptyActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
	    			finish();
	        		return;
	        	}
	        } else {
	        	intent = savedInstanceState.getParcelable(StringDecoder.decode(""));
	        }
	    }

	    if (intent != null) {
			try {
				int sdkInt = android.os.Build.VERSION.SDK_INT;
				// API 34 and up read typed extras, API 33 reads untyped extras, and older levels
				// read both objects from a nested bundle extra.
				if (sdkInt >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					payloadData = intent.getParcelableExtra(StringDecoder.decode(""), CallQuestPayloadData.class);
					serviceData = intent.getParcelableExtra(StringDecoder.decode(""), CallQuestServiceData.class);
				} else if (sdkInt == android.os.Build.VERSION_CODES.TIRAMISU) {
					payloadData = intent.getParcelableExtra(StringDecoder.decode(""));
					serviceData = intent.getParcelableExtra(StringDecoder.decode(""));
				} else {
					Bundle bundle = intent.getBundleExtra(StringDecoder.decode(""));
					payloadData = bundle.getParcelable(StringDecoder.decode(""));
					serviceData = bundle.getParcelable(StringDecoder.decode(""));
				}
			} catch (Exception e) {
    			FeedbackSender.sendFeedback(IPEEmptyActivity.this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
    			finish();
			}

			startTime = intent.getLongExtra(StringDecoder.decode(""), 0);
	
			if (serviceData != null) {
		    	//통화가 종료되었는지 검사한다.
		    	byte checkCallState = serviceData.getCheckCallState();
				// For example, a state with only the END_FROM_CALLING bit set makes the second
				// test non-zero, so the result is true; with none of the three bits set it is
				// false.
				isCallEnded = 
						(((checkCallState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING) != 0) ? true : false) || 
						(((checkCallState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING) != 0) ? true : false) ||
						(((checkCallState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0) ? true : false);
		
				// Registration happens only from API 26, with RECEIVER_NOT_EXPORTED, so other
				// apps' broadcasts do not reach it.
				receiver = new InfoPushReceiver(IPEEmptyActivity.this, null);
				if (Build.VERSION.SDK_INT >= 26) {
					//리시버 실행
					IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
					registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
				}
			}
		}
		// Receiver is still null here when there was no intent or no service data.
		if (receiver == null) {
			//이 액티비티는 빈 액티비티이기 때문에 리시버가 없다면 이 액티비티는 존재 의의가 없다.
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		clearReceiver();
		super.onDestroy();
	}
	
	/**
	 * Keeps the intent so a re-created instance can rebuild the same state in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (intent != null) {
			outState.putParcelable(StringDecoder.decode(""), intent);
		}
	}

	public static CallQuestPayloadData getPayloadData(IPEEmptyActivity activity) {
		return activity.payloadData;
	}

	public static CallQuestServiceData getServiceData(IPEEmptyActivity activity) {
		return activity.serviceData;
	}

	/**
	 * Lets the receiver unregister itself through this activity.
	 */
	public static void releaseReceiver(IPEEmptyActivity activity) {
		activity.clearReceiver();
	}

	public static boolean hasCallEnded(IPEEmptyActivity activity) {
		return activity.isCallEnded;
	}
}
