/*
 * Runs one shared broadcast receiver that drives WMScreenLockActivity from screen and call events.
 * Screen-on and the phone going idle start the lock screen; screen-off calls deactivateRealPacket
 * when an activity instance exists; answer, call-button and ringing events call emergencyKill.
 * startScreenLockReceiver creates and registers the shared instance, and stopScreenLockReceiver
 * unregisters and drops it, both while holding a lock on LOG_TAG. The registered flag turns
 * repeated register or unregister calls into no-ops.
 */
package com.cyvera.mainlib.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.cyvera.mainlib.WMScreenLockActivity;

public class ScreenLockReceiver extends BroadcastReceiver {
    public final static String LOG_TAG = "LockScreenReceiver";

    private static ScreenLockReceiver sharedInstance;

    /**
     * Set only by start and stop and read by isConnected; onReceive does not check it.
     */
    private boolean connected = false;
    private boolean registered = false;

    public ScreenLockReceiver() {
        super();
    }

    public static void startScreenLockReceiver(Context context) {
        // Both static methods lock on LOG_TAG, so creating and registering cannot interleave with
        // unregistering and clearing.
        synchronized(LOG_TAG) {
            if (sharedInstance==null) {
                sharedInstance = new ScreenLockReceiver();
            }
            // A second start reuses the instance, and registration returns early because
            // registered is already true.
            sharedInstance.registerScreenLockReceiver (context);
            sharedInstance.setConnected(true);
        }
    }

    //화면 잠금 중지
    public static void stopScreenLockReceiver(Context context) {
        synchronized(LOG_TAG) {
            if (sharedInstance!=null) {
                sharedInstance.setConnected(false);
                sharedInstance.unregisterScreenLockReceiver (context);
                // Dropping the instance means the next start builds and registers a new receiver.
                sharedInstance = null;
            }
        }
    }


   public boolean isConnected() {
		return this.connected;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
            if (WMScreenLockActivity.getInstance() != null) {
                WMScreenLockActivity.deactivateRealPacket();
            }
        } else if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
            //화면이 켜졌다. 잠금화면을 활성화 시켜준다.
            WMScreenLockActivity.startLockScreen(context, true);
        } else if (intentAction.equals(Intent.ACTION_ANSWER) || intentAction.equals(Intent.ACTION_CALL_BUTTON)) {
            WMScreenLockActivity.emergencyKill(context, false);
        } else if (intentAction.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String state = intent.getStringExtra (TelephonyManager.EXTRA_STATE);
            String.format ("Phone state changed to [%s]", state);

            // Ringing calls emergencyKill and idle restarts the lock screen; any other call state
            // is ignored.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                WMScreenLockActivity.emergencyKill(context, false);
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                WMScreenLockActivity.startLockScreen(context, true);
            }
        }
    }

    /**
     *  화면 on/off 및 전화 상태 리시버를 등록
     */
    public void registerScreenLockReceiver(Context context) {
        if (registered) 			return;

        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_SCREEN_ON);
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        intent.addAction(Intent.ACTION_ANSWER);
        intent.addAction(Intent.ACTION_CALL_BUTTON);
        intent.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // The same actions are handled in onReceive; stop should be given a context on which this
        // receiver was registered.
        context.registerReceiver (this, intent);
        registered = true;
    }

    /**
     * 연결 상태 설정
     */
    public void setConnected(boolean isConnected) {
        this.connected = isConnected;
    }


    /**
     * 등록된 리시버 해제
     */
    public void unregisterScreenLockReceiver(Context context) {
        if (!registered) 		return;

        try {
            // If unregistering throws, the trace is printed and the flag is still cleared below,
            // so a later register is not blocked.
            context.unregisterReceiver (this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        registered = false;
    }
}
