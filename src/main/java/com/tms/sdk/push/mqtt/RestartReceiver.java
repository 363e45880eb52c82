/*
 * Handles the MQTT.START and MQTT.FORCE_START broadcasts alike. It parses the configured server
 * URL, prepares the shared MqttBinder connection for the app user id and starts it. Once connected
 * and subscribed it schedules a close, so each start keeps the connection open for about 65
 * seconds.
 */
package com.tms.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;

import java.net.URI;

public class RestartReceiver extends BroadcastReceiver {

	@Override
	public synchronized void onReceive(final Context context, Intent intent) {
		if (intent == null) {
			Logger3.w("[ RestartReceiver ] intent is null");
			return;
		}
		final String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			Logger3.w("[ RestartReceiver ] intent action is empty");
			return;
		}
		// An empty private flag, or "N" in either flag, ends handling before the action is
		// checked.
		if(TextUtils.isEmpty(PushConfig.getPrivateFlag(context))) {
			Logger3.w("[ RestartReceiver ] private is not enabled");
			return;
		}
		if("N".equals(PushConfig.getMqttFlag(context)) ||
			"N".equals(PushConfig.getPrivateFlag(context))) {
			Logger3.w("[ RestartReceiver ] private is not enabled");
			return;
		}
		String osVersion = Build.VERSION.RELEASE;
		switch (action) {
			case "MQTT.FORCE_START":
			case "MQTT.START": {
				try {
					String url = PushConfig.getMqttServerUrl(context);
					if(TextUtils.isEmpty(url)) {
						Logger3.w("url is empty");
						return;
					}
					String userName = PushConfig.getAppUserId(context);
					if(TextUtils.isEmpty(userName)) {
						Logger3.w("appUserId is null");
						return;
					}
					URI serverUri = new URI(url);
					String protocol = serverUri.getScheme();//tcp, ssl
					String host = serverUri.getHost();
					// URI.getPort gives -1 when the URL names no port.
					int port = serverUri.getPort();

					MqttBinder binder = MqttBinder.getOrCreateInstance(context);
					// 60 is the keep-alive in seconds. With unchanged settings, the existing
					// connection is restarted rather than replaced.
					binder.connect(userName, protocol, host, port, 60);

					MqttBinder.MqttConnection connection = MqttBinder.getInstance().getConnection();
					// Null when binder.connect dropped a connection that had no protocol.
					if (connection == null) {
						Logger3.w("service is null");
						return;
					}
					connection.start(new MqttBinder.BinderCallback() {
						@Override
						public void onBound(MqttBinder.MqttConnection service) {
							// scheduleClose adds 5000 ms, so the disconnect comes 65,000 ms after
							// subscribing unless a later connect changes the close id.
							service.scheduleClose(60*1000);
						}
						@Override
						public void onFinish() {
							Logger3.d("[ Binder finish ]");
						}
					});

				} catch (Exception e) {
					Logger3.e("Receiver error(mqtt) " + e.getMessage());
				}
				break;
			}
			default:
				Logger3.w("[ RestartReceiver ] not support action: " +  action);
				break;
		}
	}
}
