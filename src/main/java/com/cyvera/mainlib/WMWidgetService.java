/*
 * Runs app widgets from one service that holds a GwansimWidgetProcessor per widget id, one shared
 * network session and one background HandlerThread. Start intents go through handleIntent to
 * start, update, delete or command a widget. Starting a widget while no session exists queues its
 * id and opens a connection, and the connection listener starts the queued widgets once it
 * succeeds. Processors post work through sendMessage, and WidgetHandler sends the queued requests
 * over the session on the worker thread. Watch-list events make each processor reload, and the
 * service stops itself when no configured widget is restored or the last one is deleted.
 */
package com.cyvera.mainlib;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.CompositeDisposable;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.NotificationHelper2;
import com.norsania.mi.ocr.SessionConfig;
import com.norsania.mi.ocr.StringResources;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TranDataRequest;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.view.widget.GwansimWidget2x1Provider;
import com.cyvera.mainlib.view.widget.GwansimWidget4x4Provider;
import com.cyvera.mainlib.view.widget.GwansimWidgetConfigInfo;
import com.cyvera.mainlib.view.widget.GwansimWidgetProcessor;
import com.cyvera.mainlib.view.widget.WidgetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class WMWidgetService extends Service {
    /**
     * Static so isServiceRunning can report it without a service reference; it is set during
     * onCreate and cleared in onDestroy.
     */
    private static boolean running = false;
    private WatchListManager dataManager;
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private final IBinder binder = new WidgetBinder();
    private volatile Looper serviceLooper = null;
    private volatile WidgetHandler workHandler = null;
    private volatile NetSession netSession = null;
    /**
     * Keyed by the widget id as a decimal string, so id 42 is stored under "42"; the map is
     * created in onCreate and set to null in onDestroy.
     */
    private HashMap<String, GwansimWidgetProcessor> processors = null;
    /**
     * Widget ids waiting for a connection; startWidget fills it while no session exists, and
     * onConnected drains it on success.
     */
    private List<String> pendingWidgetIds = new ArrayList<>();
    /**
     * Counts failed connection attempts in a row; it is reset to 0 on success and whenever
     * startWidget or a widget command starts a new connect.
     */
    private int retryCount = 0;
    private SessionConfig connectionListener = new SessionConfig() {
        @Override // com.norsania.mi.ocr.SessionConfig
        public void onConnected(int resultCode) {
            // A resultCode of 0 is treated as success. Each queued id is parsed back to an int and
            // started, and because connect has already set netSession, startWidget now goes
            // straight to updateWidget.
            if (resultCode == 0) {
                Log.d("위젯 서비스", "통신 연결됨 - 처리 쓰레드 시작");
                WMWidgetService.this.retryCount = 0;
                for (String widgetId : WMWidgetService.this.pendingWidgetIds) {
                    WMWidgetService.this.startWidget(Integer.parseInt(widgetId));
                }
                WMWidgetService.this.pendingWidgetIds.clear();
                return;
            }
            Log.d("위젯 서비스", "연결 실패 - 다시 시도");
            WMWidgetService.this.disconnect();
            // The count starts at 0, so failures one to five each trigger a new connect and the
            // sixth stops retrying: six attempts in all. Queued ids stay in pendingWidgetIds until
            // a later connection succeeds.
            WMWidgetService.this.retryCount++;
            if (WMWidgetService.this.retryCount > 5) {
                return;
            }
            WMWidgetService.this.connect();
        }

        @Override // com.norsania.mi.ocr.SessionConfig
        public void onDisconnected(int resultCode) {
            Log.d("위젯 서비스", "WidgetService : onDisconnected");
            // A zero code is a normal close and is left as is; any other code drops the session
            // and reconnects at once without touching retryCount.
            if (resultCode == 0) {
                Log.d("위젯 서비스", "통신연결 - 종료됨");
                return;
            }
            Log.d("위젯 서비스", "통신연결 - 오류로 종료됨(" + resultCode + ")");
            WMWidgetService.this.disconnect();
            WMWidgetService.this.connect();
        }

        @Override // com.norsania.mi.ocr.SessionConfig
        public void onLostConnection() {
            Log.d("위젯 서비스", "WidgetService : onLostConnection");
            // Only drops the session; the next startWidget, widget command or request message
            // opens a new one.
            WMWidgetService.this.disconnect();
        }
    };

    /**
     * Re-initialises the NetSession singleton on every call and stores it before the connection
     * completes, so other callers see a non-null session while it is still connecting. It shares
     * the service lock with disconnect and the null checks, so opening and closing never overlap.
     */
    private synchronized void connect() {
        String ip = NetConstants.ms_strServerIP;
        int port = NetConstants.ms_nServerPort;
        NetSession.initNetSession(getApplicationContext());
        this.netSession = NetSession.getInstance();
        this.netSession.connectSession(ip, port, this.connectionListener);
        Log.d("위젯 서비스", "통신연결 됨");
    }

    private synchronized void disconnect() {
        // Closes and exits the session, then clears the field so the null checks in startWidget,
        // handleWidgetCommand and WidgetHandler open a fresh one; with no session it does nothing.
        if (this.netSession != null) {
            this.netSession.closeSession();
            this.netSession.exitNetSession();
            this.netSession = null;
        }
    }

    public static boolean isServiceRunning() {
        return running;
    }

    /**
     * Called for every WatchListManager watcher event; data is unused, and every processor reloads its
     * list.
     */
    private void notifyGwansimChanged(String data) throws Exception {
        // processors is null before onCreate builds it and after onDestroy, so events arriving
        // then are ignored.
        if (this.processors != null && this.processors.keySet() != null) {
            for (String key : this.processors.keySet()) {
                GwansimWidgetProcessor processor = this.processors.get(key);
                if (processor != null) {
                    processor.procGwansimChanged();
                }
            }
        }
    }

    private void handleWidgetCommand(int appWidgetId, int widgetCmd, int widgetLine) {
        Log.d("위젯 서비스", "위젯명령 (" + appWidgetId + ") Cmd(" + widgetCmd + ") Index(" + widgetLine + ")");
        String strAppWidgetId = Integer.toString(appWidgetId);
        // Commands for an id with no processor are dropped; a processor exists only after
        // updateWidget has run for that id.
        if (!this.processors.containsKey(strAppWidgetId)) {
            return;
        }
        GwansimWidgetProcessor processor = this.processors.get(strAppWidgetId);
        if (processor == null) {
            return;
        }
        // Reconnects with a fresh retry budget if the session is gone; the command is still
        // dispatched at once without waiting for the connection.
        synchronized (this) {
            if (this.netSession == null) {
                this.retryCount = 0;
                connect();
            }
        }
        // Unknown codes, including -1 when the intent carries no command extra, fall through to
        // default and do nothing.
        switch (widgetCmd) {
            case 120:
                processor.procCommandGwansimMode();
                return;
            case 122:
                processor.procCommandRefresh();
                return;
            case 123:
                processor.procCommandAutoFlip(true);
                return;
            case 125:
                processor.procCommandPrev();
                return;
            case 126:
                processor.procCommandNext();
                return;
            case 127:
                processor.procCommandAutoFlip(false);
                return;
            case 128:
                processor.procCommandLinkItem(widgetLine);
                return;
            case 129:
                // true ^ current is the negation, so a processor whose auto-flip is on is switched
                // off, and one that is off is switched on.
                processor.procCommandAutoFlip(true ^ processor.getAutoFlip());
                return;
            default:
                return;
        }
    }

    /**
     * Returns true only when the action was handled; a null intent, a missing widget id or an
     * unknown action returns false, which lets onStart fall back to the superclass.
     */
    private boolean handleIntent(Intent intent, int flags, int startId) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        int appWidgetId = intent.getIntExtra("appWidgetId", 0);
        intent.getBooleanExtra("WIDGET_UPDATE", false);
        // 0 is AppWidgetManager.INVALID_APPWIDGET_ID and also the default read above, so intents
        // without a usable id are ignored.
        if (appWidgetId == 0) {
            return false;
        }
        if (action.equals("com.cyvera.mainlib.widget.ACTION_START_WIDGET")) {
            Log.i("위젯 서비스", "onStartCommand : ACTION_START_WIDGET " + appWidgetId);
            startWidget(appWidgetId);
        } else if (action.equals("com.cyvera.mainlib.widget.ACTION_DELETE_WIDGET")) {
            deleteWidget(appWidgetId);
        } else if (action.equals("com.cyvera.mainlib.widget.ACTION_UPDATE_WIDGET")) {
            startWidget(appWidgetId);
        } else if (action.equals("com.cyvera.mainlib.widget.ACTION_WIDGET_COMMAND")) {
            int widgetCmd = intent.getIntExtra("com.cyvera.mainlib.widgetCmd", -1);
            int widgetLine = intent.getIntExtra("com.cyvera.mainlib.widgetLine", -1);
            handleWidgetCommand(appWidgetId, widgetCmd, widgetLine);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Called from onCreate to bring back widgets already placed, after the worker thread and
     * processors map exist. Both providers are scanned the same way, and only ids with a valid
     * saved configuration are started.
     */
    private void restoreWidgets() {
        int startedCount = 0;
        AppWidgetManager awm = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(getApplicationContext(), GwansimWidget2x1Provider.class));
        if (appWidgetIds != null) {
            Log.d("위젯 서비스", "위젯4x1 : " + appWidgetIds.length + "개 있음");
            for (int appWidgetId : appWidgetIds) {
                Log.d("위젯 서비스", "위젯4x1 : " + appWidgetId);
                if (GwansimWidgetConfigInfo.isConfigValid(appWidgetId, getApplicationContext())) {
                    Log.d("위젯 서비스", "위젯4x1 : " + appWidgetId + " 설정 있음.. 시작");
                    startWidget(appWidgetId);
                    startedCount++;
                }
            }
        }
        int[] appWidgetIds4x4 = awm.getAppWidgetIds(new ComponentName(getApplicationContext(), GwansimWidget4x4Provider.class));
        if (appWidgetIds4x4 != null) {
            Log.d("위젯 서비스", "위젯4x4 : " + appWidgetIds4x4.length + "개 있음");
            for (int appWidgetId : appWidgetIds4x4) {
                Log.d("위젯 서비스", "위젯4x4 : " + appWidgetId);
                if (GwansimWidgetConfigInfo.isConfigValid(appWidgetId, getApplicationContext())) {
                    Log.d("위젯 서비스", "위젯4x4 : " + appWidgetId + " 설정 있음.. 시작");
                    startWidget(appWidgetId);
                    startedCount++;
                }
            }
        }
        // If neither provider has a configured widget, the service stops itself.
        if (startedCount <= 0) {
            stopSelf();
        }
    }

    /**
     * The handler is bound to the new thread's looper, so everything posted by sendMessage runs
     * off the main thread, one message at a time.
     */
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread("widget service thread", 10);
        thread.start();
        this.serviceLooper = thread.getLooper();
        this.workHandler = new WidgetHandler(this.serviceLooper);
    }

    private void startWidget(int appWidgetId) {
        String strAppWidgetId = Integer.toString(appWidgetId);
        // The null check, the queuing and connect run under the same lock as connect and
        // disconnect, so a session cannot be opened or closed between the check and the action.
        synchronized (this) {
            if (this.netSession == null) {
                this.retryCount = 0;
                this.pendingWidgetIds.add(strAppWidgetId);
                connect();
            } else {
                updateWidget(appWidgetId);
            }
        }
    }

    private void updateWidget(int appWidgetId) {
        String strAppWidgetId = Integer.toString(appWidgetId);
        // An existing processor reloads its list, is rebound to this service and the current
        // worker handler, then redraws.
        if (this.processors.containsKey(strAppWidgetId)) {
            GwansimWidgetProcessor processor = this.processors.get(strAppWidgetId);
            if (processor != null) {
                processor.procGwansimChanged();
                processor.reinitProcessor(this, this.workHandler);
                processor.procUpdate();
                return;
            }
            return;
        }
        // A new processor is initialised with its id, this service and the handler before it is
        // registered, started and drawn.
        GwansimWidgetProcessor processor = new GwansimWidgetProcessor();
        processor.initProcessor(appWidgetId, this, this.workHandler);
        this.processors.put(strAppWidgetId, processor);
        processor.procStart();
        processor.procUpdate();
    }

    private void stopWorkerThread() {
        if (this.serviceLooper != null) {
            // Quitting the looper ends the HandlerThread, and messages still pending are dropped.
            this.serviceLooper.quit();
            this.serviceLooper = null;
        }
        this.workHandler = null;
    }

    private void deleteWidget(int appWidgetId) {
        String strAppWidgetId = Integer.toString(appWidgetId);
        // The processor is stopped after removal, so later commands or updates for this id find
        // nothing.
        if (this.processors.containsKey(strAppWidgetId)) {
            GwansimWidgetProcessor processor = this.processors.remove(strAppWidgetId);
            processor.procStop();
        }
        // This check runs even when the id was not present. Deleting the last widget, or any
        // delete while no widgets remain, closes the session, stops the service and cancels its
        // widget notification.
        if (this.processors.size() <= 0) {
            disconnect();
            stopSelf();
            NotificationHelper2.cancelNoti(NotificationHelper2.NOTI_WIDGET, this);
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Log.d("위젯 서비스", "WMWidgetService - onCreate");
        SystemUtil.initSystemInfo(this, getResources().getString(StringResources.app_conn_media_code));
        AppConfig.initConfig(this);
        AppConfig.loadConnectInfo(this);
        WidgetUtil.initUpDownColor(this);
        WidgetUtil.initUpDownBitmap(this);
        // Reuses an existing WatchListManager instance when one exists, else creates and loads one.
        this.dataManager = WatchListManager.get2();
        if (this.dataManager == null) {
            this.dataManager = WatchListManager.initInstance2(this).load();
        }
        // Each watcher event reloads every processor; errors are only logged.
        this.subscriptions.add(this.dataManager.getWatcher().subscribe(
                data -> notifyGwansimChanged(data),
                e -> Log.d("위젯 서비스", e.getLocalizedMessage())));
        // On Android 8.0 and later the service goes foreground with a minimum-priority
        // notification whose tap opens this app's settings for that notification channel. Any
        // exception from startForeground is swallowed, so the service carries on without
        // foreground status.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", SystemUtil.ms_channelID);
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification noti = new NotificationCompat.Builder(this, SystemUtil.ms_channelID).setSmallIcon(DrawableResources.icon).setContentTitle(NotificationHelper2.getNotiTitle(NotificationHelper2.NOTI_WIDGET)).setStyle(new NotificationCompat.BigTextStyle().bigText(NotificationHelper2.getNotiText(NotificationHelper2.NOTI_WIDGET))).setContentText(NotificationHelper2.getNotiText(NotificationHelper2.NOTI_WIDGET)).setOngoing(false).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_MIN).setCategory("service").setContentIntent(pIntent).build();
            try {
                startForeground(NotificationHelper2.NOTI_WIDGET, noti);
            } catch (Exception e) {
            }
        }
        // Order matters: the worker thread and the processors map must exist before
        // restoreWidgets, because startWidget and updateWidget use both.
        running = true;
        startWorkerThread();
        this.processors = new HashMap<>();
        restoreWidgets();
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        running = false;
        Log.e("위젯 서비스", "WMWidgetService - onDestroy");
        // The session is closed before the worker thread quits. The processors, the shared
        // WatchListManager instance and the watcher subscription are then dropped, and the widget
        // bitmaps are released.
        disconnect();
        stopWorkerThread();
        if (this.processors != null) {
            this.processors.clear();
            this.processors = null;
        }
        this.dataManager.clearAll();
        WatchListManager.clean2();
        this.subscriptions.clear();
        WidgetUtil.releaseUpDownBitmap();
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        Log.i("위젯 서비스", "onStart : Received start id " + startId + ": " + intent);
        if (handleIntent(intent, 0, startId)) {
            return;
        }
        super.onStart(intent, startId);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("위젯 서비스", "onStartCommand : Received start id " + startId + ": " + intent);
        handleIntent(intent, flags, startId);
        // START_STICKY: the system recreates the service after it is killed, with a null
        // intent that handleIntent ignores.
        return START_STICKY;
    }

    /**
     * Packs the values into a Message as what, arg1, arg2 and obj for WidgetHandler on the worker
     * thread; the worker thread must be running, which holds between onCreate and onDestroy.
     */
    public void sendMessage(int msgType, int data, int sessionId, Object obj) {
        Message msg = this.workHandler.obtainMessage(msgType, data, sessionId, obj);
        this.workHandler.sendMessage(msg);
    }

    private final class WidgetHandler extends Handler {
        public WidgetHandler(Looper looper) {
            super(looper);
        }

        // MESSAGE_REQUEST_TRAN: send the queued requests over the session, MESSAGE_RECONNECT: drop the session
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WidgetUtil.MESSAGE_REQUEST_TRAN:
                    NetSession session;
                    // The session is read, and opened if needed, under the service lock, then used
                    // outside it so sending does not hold the lock.
                    synchronized (WMWidgetService.this) {
                        if (WMWidgetService.this.netSession == null) {
                            WMWidgetService.this.connect();
                        }
                        session = WMWidgetService.this.netSession;
                    }
                    // msg.obj is expected to be a Vector of TranDataRequest; requests are sent in
                    // vector order, and a null vector sends nothing.
                    Vector<TranDataRequest> dataVector = (Vector) msg.obj;
                    if (dataVector != null) {
                        for (int i = 0; i < dataVector.size(); i++) {
                            if (session != null) {
                                session.requestData(dataVector.get(i));
                            }
                        }
                        return;
                    }
                    return;
                case WidgetUtil.MESSAGE_RECONNECT:
                    Log.d("위젯 서비스", "Widget Reconnect");
                    // Only drops the session; the next request message reopens it under the lock
                    // above.
                    WMWidgetService.this.disconnect();
                    return;
                default:
                    return;
            }
        }
    }

    public class WidgetBinder extends Binder {
        public WidgetBinder() {
        }

        /**
         * Lets a client bound in the same process reach the service instance directly.
         */
        public WMWidgetService getService() {
            return WMWidgetService.this;
        }
    }
}
