package com.cyvera.mainlib.fcm.nh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsania.mi.ocr.NHFcmConstants;
import com.norsania.mi.ocr.PushNotificationHandler;
import com.norsania.mi.ocr.SmartBrokerPush;

/**
 * Receives the push broadcasts of the app: a push message is shown as a notification (a broker
 * push, which carries NotiOpt, by SmartBrokerPush), and a tapped notification starts the app,
 * whose main activity opens the screen that the extras
 * (RUNMODE, RUNSCREEN, RUNOPENDATA) name.
 */
public class NHFcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (NHFcmConstants.NHFCM_ACTION_TMS_MESSAGE.equals(action) && intent.hasExtra("NotiOpt")) {
			SmartBrokerPush.showMessage(context, intent.getExtras());
		} else if (NHFcmConstants.NHFCM_ACTION_TMS_MESSAGE.equals(action)) {
			PushNotificationHandler.showMessage(context, intent.getExtras());
		} else if (NHFcmConstants.NHFCM_ACTION_PUSH_START_MAIN.equals(action)) {
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (launch == null)
				return;
			if (intent.getExtras() != null)
				launch.putExtras(intent.getExtras());
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(launch);
		}
	}
}
