/*
 * A deprecated started service that parses the configured MQTT server URL and, on start or boot
 * actions, briefly wakes the device with a screen-dim wake lock that its handler releases 30
 * seconds later. It never opens the MQTT connection itself: on destroy it only cancels the close
 * scheduled on the shared MqttBinder connection, and it stops itself when no app user id is
 * configured. Every path returns START_NOT_STICKY.
 */
package com.tms.sdk.push.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;

import java.net.URI;
import java.net.URISyntaxException;

@Deprecated
public class MQTTService extends Service {

	/**
	 * Parsed in onCreate; stays null if the URL is malformed, and onStartCommand then tries to
	 * parse it again.
	 */
	private URI serverUri;
	private Intent intent;
	/**
	 * Replaced on each start action and released by the handler when the wake message fires.
	 */
	private PowerManager.WakeLock wakeLock;

	private final int wakeMessageCode = 34590;
	/**
	 * Delay before the wake message releases the lock: 30 × 1000 = 30,000 ms.
	 */
	private final long wakeTimeoutMillis = 30*1000;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger3.i("onCreate()");
		super.onCreate();

		try {
			serverUri = new URI(PushConfig.getMqttServerUrl(getApplicationContext()));
		} catch (URISyntaxException e) {
			Logger3.e(e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// getInstance throws when no binder was ever created; the empty catch lets destruction
			// finish in that case.
			if(MqttBinder.getInstance().getConnection() != null) {
				MqttBinder.getInstance().getConnection().cancelScheduledClose();
			}
		} catch(Exception e){}
		Logger3.i("onDestroy()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger3.i("onStartCommand()");

		try {
			if(serverUri == null){
				String url = PushConfig.getMqttServerUrl(getApplicationContext());
				serverUri = new URI(url);
			}
			Logger3.i("(MQTT) serverUrl: " + PushConfig.getMqttServerUrl(getApplicationContext()));

			String protocol = serverUri.getScheme();//tcp, ssl
			String host = serverUri.getHost();
			int port = serverUri.getPort();

			if(intent == null) return START_NOT_STICKY;
			this.intent = intent;

			String receivedAction = intent.getStringExtra("intentAction");
			Logger3.i("receivedAction : "+receivedAction);

			if("MQTT.START".equals(receivedAction) || "MQTT.FORCE_START".equals(receivedAction) || Intent.ACTION_BOOT_COMPLETED.equals(receivedAction)){

				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				// Releasing before replacing keeps an earlier lock from staying held with no
				// reference left to release it.
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
				wakeLock = powerManager.newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK |
								PowerManager.ACQUIRE_CAUSES_WAKEUP,
						"myapp:mywakelocktag");

				// The lock is acquired without a timeout, so clearing any pending wake message and
				// sending a new one restarts the single 30 s release timer.
				if (!powerManager.isScreenOn()) {
					wakeLock.acquire();
					handler.removeMessages(wakeMessageCode);
					handler.sendEmptyMessageDelayed(wakeMessageCode, wakeTimeoutMillis);
				}
			}

			if(TextUtils.isEmpty(PushConfig.getAppUserId(getApplicationContext()))) {
				try {
					Logger3.w("AppUserId is null, Please DeviceCert first");
					// Stops this service using the intent it was started with.
					stopService(this.intent);
				} catch (Exception e) {}
				return START_NOT_STICKY;
			}

		} catch (Exception e) {
			Logger3.e(e.getMessage());
			return START_NOT_STICKY;
		}
		return START_NOT_STICKY;
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case wakeMessageCode:
					// The release is queued on the same looper, and removeMessages drops any
					// duplicate wake message still pending.
					post(new Runnable() {
						@Override
						public void run() {
							if(wakeLock != null && wakeLock.isHeld()){
								wakeLock.release();
							}
						}
					});

					removeMessages(wakeMessageCode);
					break;
			}
		}
	};

}
