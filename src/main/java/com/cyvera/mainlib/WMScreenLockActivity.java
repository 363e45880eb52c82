/*
 * Shows a lock-screen form above the device keyguard while the main activity is in main mode.
 * Static methods reach the one live instance and post requests to its Handler, so closing,
 * unlocking, clock ticks and data refreshes all run on the main thread. onResume marks the
 * activity visible, starts a one-second clock and asks for a refresh. onPause and onStop stop the
 * clock. onDestroy releases the form and re-registers the screen-lock receiver.
 */
package com.cyvera.mainlib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.util.AppUtil;
import com.cyvera.mainlib.form.FormLockScreen;
import com.cyvera.mainlib.lockscreen.ScreenLockReceiver;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class WMScreenLockActivity extends Activity {
	/**
	 * This is set in onCreate and cleared by onDestroy (only if it still points here) or by
	 * emergencyKill. The static entry points do nothing while it is null.
	 */
	private static WMScreenLockActivity instance = null;

	public static WMScreenLockActivity getInstance() {
		return instance;
	}

	private FormLockScreen lockScreenForm = null;
	private Timer timer = null;

	/**
	 * Closes the lock screen at once, bypassing the handler, and can send the user home first. It
	 * also clears keep-screen-on and stamps the time on the main activity.
	 */
	public static void emergencyKill(Context context, boolean goHome) {
		if (context == null)
			return;

		if (goHome) {
			AppUtil.goHome(context);
		}

		deactivateKeepScreenOn();

		if (instance != null) {
			instance.finish();
			instance = null;
		}
	}

	/**
	 * Shows or refreshes the lock screen only when the main activity exists in main mode, the time
	 * window allows it, and no call is ringing or off-hook. An active call instead closes any
	 * existing lock screen.
	 */
	public static void startLockScreen(Context context, boolean send) {
		if (context == null || WMSmartBaseActivity.getInstance() == null || !WMSmartBaseActivity.getInstance().isMainMode())
			return;

		Calendar now = Calendar.getInstance();
		now.get(Calendar.DAY_OF_WEEK);

		if (!SystemUtil.isBetaVersion()) {
			// Calendar.HOUR runs 0–11, with noon as 0 PM. Outside beta builds the lock therefore
			// shows only from 8:00 through 15:59: at 7:30 AM (hour 7, AM) it returns, at 3:59 PM
			// (hour 3) it continues, and at 4:00 PM it returns.
			int hour = now.get(Calendar.HOUR);
			int ampm = now.get(Calendar.AM_PM);

			if ((8 > hour && ampm == Calendar.AM) || (4 <= hour && ampm == Calendar.PM))
				return;
		}

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = tm.getCallState();
		if (TelephonyManager.CALL_STATE_RINGING == callState
				|| TelephonyManager.CALL_STATE_OFFHOOK == callState) {
			emergencyKill(context, false);
			return;
		}

		deactivateKeepScreenOn();

		TestLog("startLockScreen");

		// If an instance exists and send is true, nothing is launched. Otherwise SINGLE_TOP
		// delivers the intent to a running instance's onNewIntent, where REFRESH true triggers
		// requestData.
		if (instance == null || send == false) {
			Intent lockIntent = new Intent(context, WMScreenLockActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			lockIntent.putExtra("REFRESH", send);
			PendingIntent pi = PendingIntent.getActivity(context, 0, lockIntent,
					PendingIntent.FLAG_ONE_SHOT
							| PendingIntent.FLAG_MUTABLE);
			try {
				pi.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When true, goNextActivity leaves the user where they are instead of sending them home.
	 */
	private boolean goMain = false;

	public static void setGoMain(boolean goMain) {
		if (instance != null) {
			instance.goMain = goMain;
		}
	}

	public static void goNextActivity() {
		if (instance == null) {
			AppUtil.goHome();
		} else {
			if (!instance.goMain) {
				AppUtil.goHome();
			}
		}
	}

	public boolean m_activityVisible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TestLog("LockScreen onCreate -----------");

		instance = this;

		AppConfig.initConfig(this);

		// Lets the window appear over the keyguard with the wallpaper behind it. Keep-screen-on is
		// cleared so the display can still time out.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER |
						WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		lockScreenForm = (FormLockScreen) FormLoader.getFormManager(this, null, null,
				"X00m1930");

		if (lockScreenForm != null) {
			lockScreenForm.setScreenLockActivity(this);
			lockScreenForm.loadForm("");

			setContentView(lockScreenForm.getLayout());
		}
		if (SystemUtil.isTx()) {
			applyStatusBarColor(Color.rgb(255, 255, 255));
		} else {
			applyStatusBarColor(Color.rgb(1, 13, 93));
		}
	}

	/**
	 * On API 23 and later this tints the status bar and sets icon contrast. A dark colour such as
	 * the navy clears the light-status-bar flag, and white sets it. Below API 23 nothing changes.
	 */
	private void applyStatusBarColor(int color) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(color);

			int flags = getWindow().getDecorView().getSystemUiVisibility();
			if (ChartDrawUtils.isColorDark(color)) {
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			} else {
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (lockScreenForm != null) {
			lockScreenForm.destroy();
			AppUtil2.unbindDrawables(lockScreenForm.getLayout());
			lockScreenForm = null;
		}

		TestLog("LockScreen onDestroy ---------");
		stopTimer();
		if (instance == this)
			instance = null;

		// Re-registers the screen-lock receiver through the main activity once this screen is
		// destroyed, unless that activity is finishing.
		if (AppUtil2.getMainActivity() != null
				&& !AppUtil2.getMainActivity().isFinishing()) {
			ScreenLockReceiver.startScreenLockReceiver(AppUtil2
					.getMainActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		TestLog("LockScreen onPause --------");

		stopTimer();
		handler.removeMessages(REQUEST_INQUIRY);
		deactivateKeepScreenOn();
	}

	public static void refreshSession() {
		// Refreshes only while the screen is visible and the session is connected. The queued
		// REQUEST_INQUIRY later calls requestData.
		if (instance == null || !instance.m_activityVisible)
			return;
		if (!NetSession.isConnected())
			return;

		TestLog("refreshSession");
		instance.handler.sendEmptyMessageDelayed(REQUEST_INQUIRY, 200);
	}

	public static void finishLock() {
		if (instance == null)
			return;

		instance.handler.sendEmptyMessage(REQUEST_FINISH);
	}

	public static void finishLockAndRequestOpen() {
		if (instance == null)
			return;

		instance.handler.sendEmptyMessage(REQUEST_FINISH_AND_OPEN);
	}

	private static final int REQUEST_FINISH = 111;
	private static final int REQUEST_FINISH_AND_OPEN = 101;
	private static final int REQUEST_UNLOCK = 102;
	private static final int REQUEST_TICK = 112;
	private static final int REQUEST_INQUIRY = 121;
	private static final int EMERGENCY_FINISH = 999;

	/**
	 * The no-argument Handler binds to the thread that constructs the activity, which is the main
	 * thread. Ticks sent from the Timer thread are therefore handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REQUEST_FINISH_AND_OPEN:
				case REQUEST_UNLOCK:
					// Queues the close 500 ms ahead, then adds FLAG_DISMISS_KEYGUARD so the
					// keyguard can be dismissed before the activity finishes. With no form loaded,
					// nothing happens.
					if (lockScreenForm != null) {
						handler.sendEmptyMessageDelayed(REQUEST_FINISH, 500);

						dismissKeyguard();
					}

					break;

				case REQUEST_FINISH:
					goNextActivity();

					// Finishing is posted to run after this message completes. It rechecks
					// instance in case emergencyKill finished and cleared it in between.
					post(new Runnable() {
						@Override
						public void run() {
							if (instance == null)
								return;

							instance.finish();
							instance.overridePendingTransition(
									android.R.anim.fade_in, android.R.anim.fade_out);
						}
					});

					break;

				case EMERGENCY_FINISH:
					goNextActivity();

					WMScreenLockActivity.this.finish();
					WMScreenLockActivity.this.overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);

					break;
				case REQUEST_TICK:
					if (lockScreenForm != null) {
						lockScreenForm.showCurrentTime();
					}
					break;

				case REQUEST_INQUIRY:
					if (lockScreenForm != null) {
						requestData();
					}
					break;

			}
		}
	};

	private void dismissKeyguard() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	private void requestData() {
		TestLog("requestData m_activityVisible:" + m_activityVisible);
		// Skipped while the screen is not visible, disconnected or reconnecting. Nothing is
		// retried from here.
		if (!m_activityVisible) {
			return;
		}

		if (!NetSession.isConnected() || NetSession.isConnecting()) {
			TestLog("통신 끊어짐 메인에서 재접속 후 다시 요청할 예정. ");
			return;
		}

		TestLog("조회 요청 시작!!!");
		if (lockScreenForm != null) {
			lockScreenForm.showCurrentTime();
			lockScreenForm.refreshData();
		}
	}

	private void startTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The first tick comes after 500 ms, then one every second. Any previous timer is
		// cancelled first, so only one timer runs.
		timer.schedule(new ClockTickTask(), 500, 1 * 1000);
	}

	private void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		TestLog("LockScreen onNewIntent ----");

		// Only an intent with REFRESH true reloads data. startLockScreen puts its send argument
		// there.
		if (intent.getBooleanExtra("REFRESH", false)) {
			requestData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		TestLog("LockScreen onResume --------");

		m_activityVisible = true;

		boolean screenOn = SystemUtil.isScreenOn(this);
		if (screenOn) {
			startTimer();
		}

		refreshSession();
	}

	@Override
	public void onStop() {
		m_activityVisible = false;
		stopTimer();
		deactivateKeepScreenOn();

		TestLog("LockScreen onStop --------");
		super.onStop();
	}

	/**
	 * Runs on the Timer's background thread, so it only posts REQUEST_TICK and leaves the form
	 * update to the handler.
	 */
	private class ClockTickTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(REQUEST_TICK);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Home is consumed. Back and Call close the lock screen and go home, and End-call only
			// clears keep-screen-on. Every key except Home still reaches the default handling.
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				emergencyKill(this, true);
			}
			if (keyCode == KeyEvent.KEYCODE_CALL) {
				emergencyKill(this, true);
			}
			if (keyCode == KeyEvent.KEYCODE_ENDCALL) {
				deactivateKeepScreenOn();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	public static void deactivateRealPacket() {
	}

	/**
	 * Delegates to the main activity and records the current time there. It does nothing when no
	 * main activity exists.
	 */
	public static void deactivateKeepScreenOn() {
		if (WMSmartBaseActivity.getInstance() != null) {
			WMSmartBaseActivity.getInstance().deactivateKeepScreenOn();
			WMSmartBaseActivity.getInstance().setTimeLooseActivateScreenLock(System.currentTimeMillis());
		}
	}


	public static void TestLog(String msg) {
	}

}
