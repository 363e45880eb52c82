/*
 * Bare activity that shows an empty full-screen LinearLayout and can vibrate once. It vibrates
 * only when the boolean extra named by vibrateExtraKey is true and the device runs API 26 or
 * later. onCreate and onNewIntent do the same layout reset and vibration check, so a reused
 * instance behaves like a new one. onStop always finishes the activity, so it never stays in the
 * back stack.
 */
package com.pririra.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.LinearLayout;

import com.pririra.launcher.jsg.JSCallFun;
import com.norsania.mi.ocr.Logger;

import ocs.LauncherStrings;

public class LauncherView extends Activity {
    /**
     * Public and static so senders put the flag under the same key that both lifecycle methods
     * read.
     */
    static public String vibrateExtraKey = LauncherStrings.decode("");

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Logger.d(LauncherStrings.decode(""),
				JSCallFun.decodeString(""));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(params);

		setContentView(layout);
		
		Intent intent = getIntent();
		// Defaults to false, so an intent without the extra never vibrates.
		boolean vibrate = intent.getBooleanExtra(vibrateExtraKey, false);
		
		if (vibrate) {
			// Below API 26 the Vibrator is fetched but never used. The catch also covers a null
			// service or a SecurityException when vibration is not permitted.
			Vibrator v = (Vibrator) this.getSystemService(LauncherStrings.decode(""));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// 26 이상이면 One shot vibration 가능 (vibrationEffect 이용한 vibration 이므로 api16은 설정 불가능)
					v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
					Logger.d(JSCallFun.decodeString(""), LauncherStrings.decode(""));
				}	
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(JSCallFun.decodeString(""), LauncherStrings.decode(""));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(params);

		setContentView(layout);
		
		// Reads the intent passed in, because getIntent() still returns the first intent unless
		// setIntent is called.
		boolean vibrate = intent.getBooleanExtra(vibrateExtraKey, false);
		
		if (vibrate) {
			// The service name here comes from JSCallFun.decodeString, while onCreate uses
			// LauncherStrings.decode.
			Vibrator v = (Vibrator) this.getSystemService(JSCallFun.decodeString(""));
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// 26 이상이면 One shot vibration 가능 (vibrationEffect 이용한 vibration 이므로 api16은 설정 불가능)
					v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
					Logger.d(LauncherStrings.decode(""), JSCallFun.decodeString(""));
				}	
			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Finishing in onStop means leaving the screen for any reason ends the activity.
		finish();
	}
}
