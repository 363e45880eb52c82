/*
 * Tracks network state for the app by listening for Wi-Fi RSSI and connectivity broadcasts plus
 * cellular signal strength. Each change writes strengths or timeout counts into ConnectReason and
 * refreshes NetStateTracer. Connectivity events and the static disconnect and timeout hooks set a
 * countdown measured in worker ticks. A background thread started on registration decrements it
 * every 100 ms; when it reaches zero, the thread asks SystemUtil whether a reconnect is needed and
 * posts message 18 to the main activity. One shared instance is created by startNetStateReceiver
 * and dropped by stopNetStateReceiver, and all static entry points run under one lock.
 */
package com.cyvera.corelib.net.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.norsania.mi.ocr.ConnectReason;
import com.norsania.mi.ocr.NetStateTracer;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SystemUtil;

public class NetStateReceiver extends BroadcastReceiver implements Runnable {
	/**
	 * The static entry points lock on this same string literal; string literals are interned, so
	 * they all share one monitor.
	 */
	public static final String LOG_TAG = "PKB - 네트워크";
	private boolean active;
	private boolean registered;
	private Thread worker;
	private volatile boolean running;
	/**
	 * Ticks left before the worker checks the connection, where 0 means idle; it is volatile
	 * because the worker reads it outside the lock.
	 */
	private volatile int retryCountdown;
	/**
	 * Set when a mobile disconnect is scheduled. It makes the worker post a reconnect with
	 * argument 1 even when SystemUtil reports none is needed, and it stops a timeout from
	 * replacing the pending disconnect.
	 */
	private boolean reconnectPending;
	/**
	 * Set by a timeout, passed to SystemUtil.getRequiredReconnect, and cleared after each check.
	 */
	private boolean timedOut;
	private Context context;
	/**
	 * Created, used and discarded only through the static methods while holding the shared lock.
	 */
	private static NetStateReceiver instance;
	private static int shortRetryCount;
	private static int longRetryCount;
	private PhoneStateListener signalListener;
	private static int loopIntervalMs;
	
	static {
		// With 100 ms ticks, 10 ticks wait about 1 s and 30 ticks about 3 s before the worker
		// acts.
		NetStateReceiver.shortRetryCount = 10;
		NetStateReceiver.longRetryCount = 30;
		NetStateReceiver.loopIntervalMs = 100;
	}
	
	public NetStateReceiver() {
		this.active = false;
		this.registered = false;
		this.worker = null;
		this.running = false;
		this.retryCountdown = 0;
		this.reconnectPending = false;
		this.timedOut = false;
		this.context = null;
		this.signalListener = new PhoneStateListener() {
			public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
				if (signalStrength.isGsm()) {
					ConnectReason.ms_n3GStrength = signalStrength.getGsmSignalStrength();
				} else {
					// The CDMA reading is preferred, then EVDO; -1 is used when neither is
					// negative, meaning no reading.
					int getCdmaDbm = 0;
					if (signalStrength.getCdmaDbm() < 0) {
						getCdmaDbm = signalStrength.getCdmaDbm();
					} else if (signalStrength.getEvdoDbm() < 0) {
						getCdmaDbm = signalStrength.getEvdoDbm();
					} else {
						getCdmaDbm = -1;
					}
					// dBm 값을 ASU 단위로 환산
					if (getCdmaDbm < -1) {
						// For example, -85 dBm gives round((-85 + 113) / 2) = 14; the -1 fallback
						// fails the check above and is reported as 99.
						ConnectReason.ms_n3GStrength = Math.round((getCdmaDbm + 113.0f) / 2.0f);
					} else {
						ConnectReason.ms_n3GStrength = 99;
					}
				}
				NetStateTracer.updateNetStateTracer();
			}
		};
	}
	
	private void handleConnectivityChange(final Context context, final Intent intent) {
		// Without the NetworkInfo attached to the broadcast, nothing is updated.
		final NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
		if (networkInfo == null) {
			return;
		}
		// Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI; other types and
		// intermediate states are ignored.
		if (networkInfo.getType() == 0) {
			if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
				NetStateTracer.updateNetStateTracer();
				final ConnectReason ms_envNet = SystemUtil.ms_envNet;
				// The long countdown starts only when mobile goes DISCONNECTED while ConnectReason
				// still reports 3G as connected; any other connected or disconnected change
				// restarts the short one.
				if (ms_envNet == null || !ms_envNet.is3GConnected() || networkInfo.getState() != NetworkInfo.State.DISCONNECTED) {
					this.resetRetryCount();
					return;
				}
				this.scheduleDisconnect();
			}
		} else {
			if (networkInfo.getType() != 1) {
				return;
			}
			if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
				NetStateTracer.updateNetStateTracer();
				this.resetRetryCount();
			}

		}
	}
	
	private void handleRssiChanged(final Context context, final Intent intent) {
		ConnectReason.setWifiStrength(intent.getIntExtra("newRssi", 0));
		NetStateTracer.updateNetStateTracer();
	}
	
	/**
	 * Has no effect before registering has set running, so events arriving before start are
	 * dropped.
	 */
	private synchronized void resetRetryCount() {
		if (!this.running) {
			return;
		}
		// Overwrites any countdown in progress, so each event restarts the 10-tick wait.
		this.retryCountdown = NetStateReceiver.shortRetryCount;
	}
	
	/**
	 * Returns false only when the worker is not running. An active countdown is kept as it is, so
	 * a disconnect during a short wait does not lengthen it, while an idle one starts the 30-tick
	 * wait.
	 */
	private synchronized boolean scheduleDisconnect() {
		if (!this.running) {
			return false;
		}
		this.reconnectPending = true;
		if (this.retryCountdown > 0) {
			return true;
		}
		this.retryCountdown = NetStateReceiver.longRetryCount;
		return true;
	}
	
	/**
	 * The timeout is always counted, but when a disconnect is pending the flags and countdown are
	 * left to it; otherwise the timeout is flagged and a 10-tick wait starts unless one is already
	 * running.
	 */
	private synchronized void onTimeout() {
		if (!this.running) {
			return;
		}
		++ConnectReason.ms_nTimeoutCount;
		NetStateTracer.updateNetStateTracer();
		if (this.reconnectPending) {
			return;
		}
		this.timedOut = true;
		if (this.retryCountdown > 0) {
			return;
		}
		this.retryCountdown = NetStateReceiver.shortRetryCount;
	}
	
	/**
	 * Returns true only when an active instance exists and a disconnect was scheduled on it.
	 */
	public static boolean setNetStateDisconnected() {
		synchronized ("PKB - 네트워크") {
			if (NetStateReceiver.instance == null) {
				return false;
			}
			if (!NetStateReceiver.instance.isConnectionExist()) {
				return false;
			}
			NetStateReceiver.instance.scheduleDisconnect();
			return true;
		}

	}
	
	public static void setNetStateTimeout() {
		synchronized ("PKB - 네트워크") {
			if (NetStateReceiver.instance == null) {
				return;
			}
			if (!NetStateReceiver.instance.isConnectionExist()) {
				return;
			}
			NetStateReceiver.instance.onTimeout();
		}

	}
	
	/**
	 * Reuses an existing instance; registerNetStateReceiver ignores a repeated call, so no second
	 * worker starts.
	 */
	public static void startNetStateReceiver(final Context context) {
		synchronized ("PKB - 네트워크") {
			if (NetStateReceiver.instance == null) {
				NetStateReceiver.instance = new NetStateReceiver();
			}
			NetStateReceiver.instance.registerNetStateReceiver(context);
			NetStateReceiver.instance.active = true;
		}

	}
	
	/**
	 * Marks the instance inactive, unregisters its receiver and listener, and drops it, so the
	 * next start builds a fresh instance.
	 */
	public static void stopNetStateReceiver(final Context context) {
		synchronized ("PKB - 네트워크") {
			if (NetStateReceiver.instance == null) {
				return;
			}
			NetStateReceiver.instance.active = false;
			if (NetStateReceiver.instance.isConnectionExist()) {
				return;
			}
			NetStateReceiver.instance.unregisterNetStateReceiver(context);
			NetStateReceiver.instance = null;
		}

	}
	
	public boolean isConnectionExist() {
		return this.active;
	}
	
	/**
	 * Handles only the two actions added to the filter during registration.
	 */
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals("android.net.wifi.RSSI_CHANGED")) {
			this.handleRssiChanged(context, intent);
			return;
		}
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			this.handleConnectivityChange(context, intent);
		}
	}
	
	public void registerNetStateReceiver(final Context context) {
		if (this.registered) {
			return;
		}
		// Resets the shared connect reason each time receiving starts.
		ConnectReason.ms_nConnectReason = 0;

		// 필요한 Intent만 등록
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		context.registerReceiver(this, filter);

		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// WiFi 초기 신호 강도 업데이트
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// RSSI broadcasts arrive only on change, so the current Wi-Fi strength is read once here
		// to seed ConnectReason.
		if (wm != null) {
			WifiInfo wifiInfo = wm.getConnectionInfo();
			if (wifiInfo != null) {
				int rssi = wifiInfo.getRssi();
				ConnectReason.setWifiStrength(rssi);
			}
		}

		this.context = context;
		// running must be true before the thread starts, or run would exit at once; registered
		// then blocks a second thread.
		this.running = true;
		(this.worker = new Thread((Runnable) this)).setName(this.getClass().getName());
		this.worker.start();
		this.registered = true;
	}
	
	public void run() {
		while (this.running) {
			try {
				Thread.sleep(NetStateReceiver.loopIntervalMs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The worker stays idle until an event sets the countdown.
			if (this.retryCountdown <= 0) {
				continue;
			}
			// A connection attempt already in progress cancels the countdown and both flags
			// without checking state.
			if (ConnectReason.isConnecting()) {
				this.retryCountdown = 0;
				this.reconnectPending = false;
				this.timedOut = false;
			} else {
				// Decrementing under the lock keeps it from interleaving with resetRetryCount,
				// scheduleDisconnect or onTimeout; only the tick that reaches zero goes on to
				// check the connection.
				synchronized (this) {
					--this.retryCountdown;
					if (this.retryCountdown > 0) {
						continue;
					}
					this.retryCountdown = 0;
				}
				final ConnectReason connectionState = SystemUtil.getConnectionState(this.context);
				// With no state available, the flags are kept while the countdown stays at 0, so
				// they are acted on only after a later event restarts it.
				if (connectionState == null) {
					continue;
				}
				// Re-checked after the state query so that no message is posted once unregistering
				// has begun.
				if (!this.running) {
					break;
				}
				final int requiredReconnect = SystemUtil.getRequiredReconnect(connectionState, this.timedOut);
				// A result of -1 means no reconnect is required; any other value becomes the first
				// argument of message 18, and a pending disconnect forces argument 1.
				if (requiredReconnect != -1) {
					ResizeUtil.getMainActivity().sendMessage(18, requiredReconnect, 0);
				} else if (this.reconnectPending) {
					ResizeUtil.getMainActivity().sendMessage(18, 1, 0);
				}
				this.reconnectPending = false;
				this.timedOut = false;
			}
		}
	}
	
	public void unregisterNetStateReceiver(final Context context) {
		if (!this.registered) {
			return;
		}
		this.context = null;
		if (this.worker != null) {
			// Clearing running ends the worker loop within one 100 ms tick; the thread is not
			// joined.
			this.running = false;
			this.worker = null;
		}
		try {
            // A failure here is caught so that the signal listener below is still removed.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
            // 오류 로깅만 하고 무시
        }
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.signalListener, 0);
		// Cleared last, so a later registerNetStateReceiver call can start a new worker.
		this.registered = false;
	}
}
