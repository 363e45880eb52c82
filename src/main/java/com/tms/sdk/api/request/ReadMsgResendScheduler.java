/*
 * Retries sending stored read confirmations by alarm. A start broadcast arms one exact alarm ten
 * seconds ahead, replacing any pending one, while the persisted attempt count is below five. The
 * alarm delivers the resend action, which increments the count and resends the whole read list;
 * code "000" resets the count. Every action stops early once the read list is empty.
 */
package com.tms.sdk.api.request;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.norsania.mi.ocr.DateUtil;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.SharedPrefs;
import com.norsania.mi.ocr.ApiClient2;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadMsgResendScheduler extends BroadcastReceiver {

    public static final long DEFAULT_SCHEDULE_TIME = 10000L;

    /**
     * Key for the count of resend attempts since the last success or give-up, kept in SharedPrefs
     * across broadcasts.
     */
    public static final String PREF_READMSG_RESEND_COUNT = "PREF_READMSG_RESEND_COUNT";
    private AlarmManager alarmManager;

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent. A non-null
     * result therefore means a matching PendingIntent, with request code 901231, this class and
     * the resend action, already exists.
     */
    private boolean isScheduled(Context context) {
        Intent intent = new Intent(context, ReadMsgResendScheduler.class);
        intent.setAction(ACTION_RESEND_RESEND);

        int flags = PendingIntent.FLAG_NO_CREATE;
        if (PushConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 901231, intent, flags);

        if (pendingIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same request code and action as isScheduled, so both refer to one PendingIntent.
     * FLAG_IMMUTABLE is added when targeting Android 12 (S) or later, where a mutability flag is
     * required.
     */
    private PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, ReadMsgResendScheduler.class);
        intent.setAction(ACTION_RESEND_RESEND);

        PendingIntent pIntent;
        if (PushConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
            pIntent = PendingIntent.getBroadcast(context, 901231, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(context, 901231, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pIntent;
    }

    public ReadMsgResendScheduler() {
    }

    /**
     * The trigger is now plus 10 000 ms on the wall clock, and RTC_WAKEUP wakes the device. On
     * Android 6 (M) and later, setExactAndAllowWhileIdle lets the alarm fire during Doze.
     * Scheduling errors are only logged, leaving no alarm.
     */
    private void scheduleAlarm(Context context, AlarmManager alarmManager) {
        Calendar calendar = Calendar.getInstance();
        int scheduleTime = 10 * 1000;
        calendar.add(Calendar.MILLISECOND, scheduleTime);

        long triggerTime = calendar.getTimeInMillis();
        Logger3.d("AlarmManager Scheduled, next alarm at " + DateUtil.getMillisecondsToDate(triggerTime));
        int currentApiVer = Build.VERSION.SDK_INT;
        Logger3.i("Device os version: " + currentApiVer);
        try {
            if (currentApiVer >= Build.VERSION_CODES.M) {
                Logger3.d("Alarm schedule using setExactAndAllowWhileIdle.");
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,triggerTime, createPendingIntent(context));

            } else {
                Logger3.d("Alarm schedule using setExact.");
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, createPendingIntent(context));
            }
        } catch (Exception e) {
            Logger3.e(e.getMessage());
        }
    }

    public static final int MAX_READMSG_RESEND_COUNT = 5;

    public static final String ACTION_RESEND_START_FROM_READMSG = "ACTION_RESEND_START_FROM_READMSG";
    public static final String ACTION_RESEND_START_FROM_DEVICECERT = "ACTION_RESEND_START_FROM_DEVICECERT";
    public static final String ACTION_RESEND_RESEND = "ACTION_RESEND_RESEND";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
        String action = intent.getAction();
        Logger3.i("[onReceive] action=" + action);

        // Every action, including the alarm itself, ends here once the read list is empty, without
        // touching the count.
        final JSONArray readArray = PushConfig.getReadList(context);
        if ((readArray == null || readArray.length() <= 0)) {
            Logger3.i("[ReadMsgResend] completed");
            return;
        }

        final SharedPrefs prefs = new SharedPrefs(context);
        int resendCount = prefs.getInt(PREF_READMSG_RESEND_COUNT, 0);

        if (ACTION_RESEND_START_FROM_READMSG.equals(action) || ACTION_RESEND_START_FROM_DEVICECERT.equals(action)) {
            Logger3.i("[ReadMsgResend] resendCount=" + resendCount);
            // Example: after five unanswered resends the count is 5. The next start broadcast logs
            // the list as failed and resets the count to 0 without scheduling, and the broadcast
            // after that begins a fresh cycle.
            if (resendCount < MAX_READMSG_RESEND_COUNT) {
                alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Cancelling first keeps a single pending alarm, so repeated start broadcasts push
                // the trigger back rather than queueing several.
                if (isScheduled(context)) {
                    Logger3.i("[ReadMsgResend] already Scheduled");
                    alarmManager.cancel(createPendingIntent(context));
                }
                scheduleAlarm(context, alarmManager);
            } else {
                Logger3.i("[ReadMsgResend] resend failed " + readArray.toString());
                prefs.putInt(PREF_READMSG_RESEND_COUNT, 0);
            }
        } else if (ACTION_RESEND_RESEND.equals(action)) {
            // The count rises before sending, so failures and missing responses both count as
            // attempts, and only a "000" code resets it. This branch schedules no further alarm.
            prefs.putInt(PREF_READMSG_RESEND_COUNT, ++resendCount);
            new ReadMsgRequest(context).resendReadMsg(readArray, new ApiClient2.ResponseCallback() {
                @Override
                public void response(String code, JSONObject json) {
                    Logger3.i("[ReadMsgResend] code : " + code + " json : " + json.toString());
                    if ("000".equals(code)) {
                        prefs.putInt(PREF_READMSG_RESEND_COUNT, 0);
                    }
                }
            });
        }
    }
}
