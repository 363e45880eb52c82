/*
 * Decides, from phone call state, when to show pushed service items and reports each outcome
 * through FeedbackReporter. A caller supplies the pending items, payload, received time and
 * listener, then calls runCallQuestService. That method puts one banner item in currentData and
 * the other items in serviceDatas, then registers a phone listener that posts call-state messages
 * to mainHandler. The public static invoke* bridges let code outside the class run the private
 * steps as the call moves on: startServices, showBannerIfRinging, onCallStarted,
 * updateBannerState, processServiceDatas, processTimedServices and finishIfNoData. Each step
 * matches an item's checkCallState bit mask against a telephony state and then shows a banner,
 * popup, activity or launcher, or sends feedback instead. currentData, serviceDatas,
 * countdownTimers, pendingTimer and payloadData are static, so every instance shares them.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.bridge.CallQuestHandler;

import com.pririra.launcher.LauncherConstants;
import com.pririra.service.callquest.CallQuestServiceData;
import com.pririra.service.callquest.infopush.IPEEmptyActivity;
import com.pririra.service.callquest.infopush.IPELockServiceActivity;
import com.pririra.service.callquest.infopush.IPEServicePopUp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CallQuestService {

    /**
     * Used for system services, for starting activities and for building views and feedback
     * builders.
     */
    private final Context context;
    /**
     * Changed only through setCallActiveOf; matchesCallStateEnd and processServiceDatas read it to
     * tell how far a call got.
     */
    private boolean isCallActive;
    /**
     * Selects the per-SIM TelephonyManager in the constructor and is passed to
     * CallQuestPhoneListener.init.
     */
    private final String simId;
    /**
     * Bound to the main looper and to this service; initPhoneStateListener posts 0, 1 or 2 to it
     * for ringing, idle or offhook, and both phone listeners are given it.
     */
    private final Handler mainHandler;
    /**
     * While null, several paths close the empty view themselves; stopServiceListener notifies it
     * and then sets it back to null.
     */
    private ServiceListener serviceListener;
    /**
     * Per-SIM manager when DeviceInfoUtils finds one, otherwise the default system service; every
     * call-state read goes through it.
     */
    private TelephonyManager telephonyManager;
    /**
     * Millisecond timestamp that trySendTimedFeedback compares with System.currentTimeMillis and
     * that every launched activity receives; a value of 0 or less turns the timed check off.
     */
    private long receivedTime;
    /**
     * The caller's own list reference from setCallQuestServiceDatas; runCallQuestService and
     * clearPendingDatas change that list in place.
     */
    private List<CallQuestServiceData> pendingDatas = null;
    /**
     * Single countdown for the banner's check time; replacePendingTimer cancels the previous timer
     * before storing a new one.
     */
    private static CountDownTimer pendingTimer = null;
    /**
     * Null means no banner item is waiting.
     */
    private static CallQuestServiceData currentData = null; // Banner service
    /**
     * Non-banner items; they are found by etcOrder, and their used flag controls whether they are
     * shown or reported again.
     */
    private static ArrayList<CallQuestServiceData> serviceDatas = null; // VDL service
    /**
     * One timer per item with a positive check time. cancelTimersByIndex and restartTimerByIndex
     * match by timer index, while processServiceDatas, processTimedServices and cancelUnusedTimers
     * use the list position.
     */
    private static ArrayList<IndexCountdownTimer> countdownTimers = null;
    /**
     * Push payload attached to every feedback and to every activity intent.
     */
    private static com.pririra.service.callquest.CallQuestPayloadData payloadData = null;

    /**
     * Set by onCallStarted and processTimedServices and cleared by init; matchesCallStateEnd uses
     * it to tell whether the call reached offhook.
     */
    private boolean isCallStateChecked = false;
    /**
     * Once true, the mismatch paths in onCallStarted and updateBannerState no longer send
     * feedback.
     */
    private boolean bannerShown = false;

    /**
     * Created on demand by initPhoneListener below Android Q; releasePhoneListeners releases it
     * and sets it back to null.
     */
    private CallQuestPhoneListener phoneListener = null;
    /**
     * Created on demand by initPhoneStateListener from Android Q; releasePhoneListeners releases
     * it and sets it back to null.
     */
    private CallQuestPhoneStateListener phoneStateListener = null;

    /**
     * Makes startServices run only once until init clears the flag.
     */
    private boolean initialized = false;
    /**
     * Set when an item about to be shown has a wait time, which stops processServiceDatas from
     * closing the empty view before the delayed popup runs.
     */
    private boolean waitingForCall = false;

    private static final String RESERVED_TEXT = StringTable.StringDecoder.decode("");
    private static final String SPARE_TEXT = StringTable.StringDecoder.decode("");
    private static final String EXTRA_TEXT = StringTable.StringDecoder.decode("");

    /**
     * Stores the SIM id and builds the handler on the main looper, so messages are handled on the
     * UI thread.
     */
    public CallQuestService(Context context, String simId) {
        this.context = context;
        this.isCallActive = false;

        this.simId = simId;
        this.mainHandler = new CallQuestHandler(this, Looper.getMainLooper());
        this.telephonyManager = DeviceInfoUtils.getSimManager(context, this.simId);
        // Falls back to the system TelephonyManager, looked up by a decoded service name, when no
        // per-SIM manager is returned.
        if(this.telephonyManager == null) {
            this.telephonyManager = (TelephonyManager) context.getSystemService(StringTable.StringDecoder.decode(""));
        }
    }

    /**
     * Static bridge so code outside the class can close the empty view.
     */
    public static void invokeStopEmptyView(CallQuestService service) {
        service.stopEmptyView();
    }

    /**
     * Stops and drops the shared banner view and clears currentData; list items and timers are
     * left as they are.
     */
    private void resetBanner() {
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        InfoPushView bannerWebView = BannerHolder.getBannerWebView();

        if (bannerWebView != null)
            bannerWebView.stop();

        BannerHolder.setBannerWebView(null);
        setCurrentData(null);
    }

    public static void invokeProcessTimedServices(CallQuestService service) {
        service.processTimedServices();
    }

    public static void invokeCancelAllTimers(CallQuestService service) {
        service.cancelAllTimers();
    }

    public static void invokeClearCountdownTimers(CallQuestService service) {
        service.clearCountdownTimers();
    }

    /**
     * Runs finishBannerPopup, which sends the banner feedback and clears the banner, so
     * currentData must be non-null when this is called.
     */
    public static void invokeCheckCallQuestAvailable(CallQuestService service) {
        service.finishBannerPopup();
    }

    public static void invokeCancelPendingTimer(CallQuestService service) {
        service.cancelPendingTimer();
    }

    /**
     * Returns the shared banner timer, or null once cancelPendingTimer has run.
     */
    public static CountDownTimer getPendingTimer() {
        return pendingTimer;
    }

    /**
     * Sets each listener to null after releasing it, so initPhoneListener or
     * initPhoneStateListener can register a new one later.
     */
    private void releasePhoneListeners() {
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

        if(phoneListener != null) {
            phoneListener.releasePhoneListener();
            phoneListener = null;
        }

        if(phoneStateListener != null) {
            phoneStateListener.releasePhoneStatusListener();
            phoneStateListener = null;
        }
    }

    public static void invokeStopServiceListener(CallQuestService service) {
        service.stopServiceListener();
    }

    /**
     * Does not cancel the timers, so cancelAllTimers should run first, as init does. An empty list
     * is kept rather than set to null, and addCountdownTimer replaces it anyway.
     */
    private void clearCountdownTimers() {
        if ((countdownTimers == null) || countdownTimers.isEmpty())
            return;

        countdownTimers.clear();
        countdownTimers = null;
    }

    /**
     * Only runs when both lists are non-empty. For each item it prepares a feedback builder with
     * the item's class, or a decoded default when blank, and its order; an exception on one item
     * is logged and the loop goes on.
     */
    private void applyServiceOrders() {
        if((countdownTimers == null) || countdownTimers.isEmpty() || (serviceDatas == null) || serviceDatas.isEmpty())
            return;

        for (int i = 0; i < serviceDatas.size(); i++) {
            try {
                CallQuestServiceData sd = serviceDatas.get(i);
                FeedbackBuilder fb = new FeedbackBuilder(context);

                String svcClass = sd.getServiceClass();
                if (!StringUtils2.isBlank(svcClass))
                    fb.setServiceClass(svcClass);
                else
                    fb.setServiceClass(StringTable.StringDecoder.decode(""));

                fb.setIPEOrder(sd.getEtcOrder());

                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    public static CallQuestServiceData getCurrentData() {
        return currentData;
    }

    /**
     * Cancels and then starts every timer whose index equals timeIndex, so each such timer begins
     * again from its full duration; startServices uses this to start a timer that was just
     * created.
     */
    private synchronized void restartTimerByIndex(int timeIndex) {
        if ((countdownTimers == null) || countdownTimers.isEmpty())
            return;

        try {
            for (int i = 0; i < countdownTimers.size(); ++i) {
                if (countdownTimers.get(i).getTimerIndex() == timeIndex) {
                    countdownTimers.get(i).Cancel();
                    countdownTimers.get(i).Start();
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * The check time is in seconds: a value of 5 gives a 5000 ms timer ticking every 100 ms. The
     * new timer is stored but not started; startServices starts it through restartPendingTimer.
     */
    private void scheduleCheckTimer(CallQuestServiceData data) {
        if (data == null)
            return;

        long checkTime = data.getCheckTime() * 1000L; // ms
        CountDownTimer cTimer = new StringTable.CallQuestTimer(this, checkTime, 100L);
        replacePendingTimer(cTimer);
    }

    /**
     * Uses IPEEmptyActivity when the phone is offhook and the keyguard blocks input, otherwise
     * IPELockServiceActivity. Either way it passes the item, the payload and receivedTime.
     */
    private void launchLockActivity(CallQuestServiceData data, boolean inKeyguardMode) {
        try {
            if ((telephonyManager != null) && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) && inKeyguardMode) {
                Intent intent = new Intent(context, IPEEmptyActivity.class);

                // On API 33 and later the two parcelables go in as direct extras; on earlier
                // versions they are wrapped in one Bundle extra. The receiving activity must read
                // the same layout.
                if (Build.VERSION.SDK_INT >= 33) {
                    intent.putExtra(StringTable.StringDecoder.decode(""), data);
                    intent.putExtra(StringTable.StringDecoder.decode(""), payloadData);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(StringTable.StringDecoder.decode(""), payloadData);
                    bundle.putParcelable(StringTable.StringDecoder.decode(""), data);
                    intent.putExtra(StringTable.StringDecoder.decode(""), bundle);
                }
                intent.putExtra(StringTable.StringDecoder.decode(""), receivedTime);
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity; the
                // other flags give each launch its own task and keep it out of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, IPELockServiceActivity.class);

                if (Build.VERSION.SDK_INT >= 33) {
                    intent.putExtra(StringTable.StringDecoder.decode(""), data);
                    intent.putExtra(StringTable.StringDecoder.decode(""), payloadData);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(StringTable.StringDecoder.decode(""), data);
                    bundle.putParcelable(StringTable.StringDecoder.decode(""), payloadData);
                    intent.putExtra(StringTable.StringDecoder.decode(""), bundle);
                }
                intent.putExtra(StringTable.StringDecoder.decode(""), receivedTime);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Returns true when the item's display window has already passed and feedback was sent
     * instead, so the caller marks the item used and skips showing it. Without a payload or a
     * positive receivedTime it returns false.
     */
    private boolean trySendTimedFeedback(CallQuestServiceData data) {
        if ((payloadData != null) && (receivedTime > 0)) {
            String pushTime = payloadData.getPushTime();
            String responseTime = data.getServiceResponseTime();
            String expiration = data.getServiceExpirationTime();
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + pushTime);
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + responseTime);
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + expiration);

            // A blank push, response or expiration time leaves the item showable.
            if (StringUtils2.isBlank(pushTime) || StringUtils2.isBlank(responseTime) || StringUtils2.isBlank(expiration))
                return false;

            SimpleDateFormat formatter = new SimpleDateFormat(StringTable.StringDecoder.decode(""));
            try {
                java.util.Date tempPushTime = formatter.parse(pushTime);
                long lPushTime = tempPushTime.getTime();
                java.util.Date tempResponseTime = formatter.parse(responseTime);
                long lResponseTime = tempResponseTime.getTime();
                // Expiration is given in seconds; a value of 0 or less, or one that cannot be
                // parsed (caught below), returns false.
                long lExpiration = Long.parseLong(expiration) * 1000L;

                if (lExpiration <= 0)
                    return false;

                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + lPushTime);
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + lResponseTime);
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + lExpiration);

                // Example: push at 10:00:00, response at 10:00:02 and expiration 30 give delay
                // 2000 and remaining 28000, so feedback is sent once 28 s have passed since
                // receivedTime.
                long delay = (lResponseTime - lPushTime);
                long remaining = (lExpiration - delay);

                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + remaining);

                long elapsed = System.currentTimeMillis() - receivedTime;
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + elapsed);

                if ((System.currentTimeMillis() - receivedTime) >= remaining) {
                    FeedbackBuilder fb = new FeedbackBuilder(context);

                    if (StringUtils2.isBlank(data.getServiceClass()))
                        fb.setServiceClass(StringTable.StringDecoder.decode(""));
                    else
                        fb.setServiceClass(data.getServiceClass());

                    fb.setFeedbackCode(StringTable.StringDecoder.decode(""));
                    fb.setIPEOrder(data.getEtcOrder());

                    FeedbackReporter.sendFeedback(context, fb, payloadData);

                    return true;
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * With no list items, it closes the empty view when there is no listener, and ends everything
     * when the banner is absent or has no check time. With list items and no timed banner, it ends
     * everything only if every item has a check time of 0 or less. For example, check times 0, 0
     * and 5 give 2 against 3, so nothing happens.
     */
    private void finishIfNoData() {
        if ((serviceDatas == null) || serviceDatas.isEmpty()) {
            if (serviceListener == null) {
                stopServiceListener();

                stopEmptyView();
            }

            if ((currentData == null) || (currentData.getCheckTime() <= 0)) {
                stopServiceListener();

                releasePhoneListeners();

                setCurrentData(null);
            }
        } else if ((currentData == null) || (currentData.getCheckTime() <= 0)) {
            // ServiceDatas exists
            int checkTimes = 0;
            for (int i = 0; i < serviceDatas.size(); i++) {
                if (serviceDatas.get(i).getCheckTime() <= 0) {
                    checkTimes++;
                }
            }
            if (serviceDatas.size() == checkTimes) {
                if (serviceListener == null) {
                    stopEmptyView();
                }

                stopServiceListener();

                releasePhoneListeners();

                setCurrentData(null);
                clearServiceDatas();
            }
        }
    }

    /**
     * Builds a timer of checkTime seconds ticking every 100 ms, gives it a callback that refers
     * back to this service, and sets its index to the item's etcOrder so the by-index cancel and
     * restart methods find it. The timer is not started here.
     */
    private void startCountdown(CallQuestServiceData etcData) {
        if (null == etcData)
            return;

        long checkTime = etcData.getCheckTime() * 1000L; // ms

        IndexCountdownTimer timer = new IndexCountdownTimer(checkTime, 100L);
        timer.setIndexCountdownTimerCallback(new StringTable.CallQuestTimerListener(this, timer));
        timer.setTimerIndex(etcData.getEtcOrder());

        addCountdownTimer(timer);
    }

    /**
     * CountDownTimer.start begins again from the full duration, so cancel followed by start resets
     * the countdown.
     */
    private void restartPendingTimer() {
        if (pendingTimer == null)
            return;

        pendingTimer.cancel();
        pendingTimer.start();
    }

    /**
     * Removes by position; runCallQuestService walks the list from the end, so a removal never
     * shifts an entry it has not yet visited.
     */
    private void removeDataAt(int index) {
        if ((pendingDatas == null) || pendingDatas.isEmpty())
            return;

        pendingDatas.remove(index);
    }

    /**
     * Skips items whose used flag equals a decoded marker. After sending, markServiceUsed sets the
     * flag on every item that shares this order.
     */
    private void sendEtcFeedback(CallQuestServiceData data) {
        if (StringTable.StringDecoder.decode("").equals(data.usedEtcService) == false) {
            FeedbackReporter.sendFeedback(context,
                    StringTable.StringDecoder.decode(""), "", data.getServiceClass(),
                    payloadData, data.getEtcOrder());

            markServiceUsed(data.getEtcOrder());
        }
    }

    /**
     * Stores a new empty view in EmptyViewHolder and shows it; stopEmptyView later stops whatever
     * the holder contains.
     */
    private void showEmptyView() {
        EmptyViewHolder.setEmptyWebView(new CallQuestEmptyView(context));
        CallQuestEmptyView emtpyWebView = EmptyViewHolder.getEmptyWebView();

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        emtpyWebView.show();
    }

    /**
     * For each item not flagged as used, cancels the timer at the same list position unless it is
     * already cancelled. A missing position throws, and the exception is logged for that item
     * only.
     */
    private void cancelUnusedTimers() {
        if ((serviceDatas == null) || serviceDatas.isEmpty()
                || (countdownTimers == null) || countdownTimers.isEmpty())
            return;

        for (int i = 0; i < serviceDatas.size(); ++i) {
            try {
                if (!StringTable.StringDecoder.decode("").equals(serviceDatas.get(i).getUsedEtcService())) {
                    if(!countdownTimers.get(i).getIsCancelled()) {
                        countdownTimers.get(i).Cancel();
                    }
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    /**
     * Shows the existing banner and sets bannerShown only when the item's mask includes ringing,
     * or is NONE, which matches every state. Otherwise the banner stays hidden.
     */
    private void showBannerIfRinging() {
        InfoPushView bannerWebView = BannerHolder.getBannerWebView();
        CallQuestServiceData data = getCurrentDataLogged();

        if (data == null)
            return;

        FeedbackBuilder fb = new FeedbackBuilder(context);

        String svcClass = data.getServiceClass();
        if (!StringUtils2.isBlank(svcClass))
            fb.setServiceClass(svcClass);
        else
            fb.setServiceClass(StringTable.StringDecoder.decode(""));

        if (bannerWebView != null) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            byte checkState = data.getCheckCallState();
            if (matchesCallState(checkState, TelephonyManager.CALL_STATE_RINGING)) {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                bannerShown = true;
                bannerWebView.show();
            } else
                fb.setFeedbackCode(StringTable.StringDecoder.decode(""));
        }
    }

    /**
     * Used below Android Q. The listener is a shared instance that gets the SIM id and the
     * handler, and it is set up only while phoneListener is null.
     */
    private void initPhoneListener() {
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        if (phoneListener == null) {
            phoneListener = CallQuestPhoneListener.getInstance();
            phoneListener.init(context, simId, mainHandler);
        }
    }

    /**
     * Runs once per init cycle. Timed list items get a countdown; untimed ones are reported at
     * once when the current call state does not match their mask. The banner is then built, and it
     * is either timed or checked against the current call state.
     */
    private void startServices(int variant) {
        if (initialized) return;
        if ((serviceDatas != null) && !serviceDatas.isEmpty()) {
            // The currentData == null test means only the banner block below creates the empty
            // view when a banner also exists.
            if (serviceListener == null && currentData == null)
                showEmptyView();

            for (int i = 0; i < serviceDatas.size(); i++) {
                try {
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + i + StringTable.StringDecoder.decode("") + serviceDatas.get(i).toString());

                    CallQuestServiceData etcData = serviceDatas.get(i);
                    if ((etcData != null) && (etcData.getCheckTime() > 0)) {
                        startCountdown(etcData);
                        // startCountdown only creates the timer, so this cancel-and-start call is
                        // what actually starts it.
                        restartTimerByIndex(etcData.getEtcOrder());
                    } else {
                        byte checkState = etcData.getCheckCallState();
                        int callState = telephonyManager.getCallState();

                        // Variant 0 lets the offhook case also accept the ending bits, as well as
                        // CALLING.
                        if (!matchesCallStateEnd(checkState, callState, 0)) {
                            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                            sendEtcFeedback(etcData);
                        }
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }

        if (currentData != null) {
            if (serviceListener == null)
                showEmptyView();

            // Ringing or outbound banners are built at once and pre-started. Other untimed banners
            // are also built at once, but they are only shown later by onCallStarted or
            // updateBannerState.
            if (isBoundOrRinging(currentData)) {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                showBannerView(currentData);

                if (currentData.getCheckTime() > 0) {
                    CallQuestServiceData data = getCurrentDataLogged();
                    scheduleCheckTimer(data);
                    restartPendingTimer();
                } else {
                    byte checkState = currentData.getCheckCallState();
                    int callState = telephonyManager.getCallState();

                    // An untimed ringing or outbound banner whose mask does not match the present
                    // call state is finished right away.
                    if (!matchesCallState(checkState, callState)) {
                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                        finishBannerPopup();
                    }
                }
            } else {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                if (currentData.getCheckTime() > 0) {
                    CallQuestServiceData data = getCurrentDataLogged();
                    scheduleCheckTimer(data);
                    restartPendingTimer();
                } else {
                    showBannerView(currentData);
                }
            }
        }

        // Set even when both lists were empty, so a later call does nothing until init runs.
        initialized = true;
    }

    public static void invokeFinishIfNoData(CallQuestService service) {
        service.finishIfNoData();
    }

    /**
     * Creates the list on first use, after init or clearServiceDatas has set it to null.
     */
    private void addServiceData(CallQuestServiceData data) {
        if (serviceDatas == null)
            serviceDatas = new ArrayList<>();

        serviceDatas.add(data);
    }

    /**
     * Notifies the listener once and sets it to null, so repeated calls do nothing and later
     * serviceListener == null checks close the empty view directly.
     */
    private void stopServiceListener() {
        if (serviceListener != null) {
            serviceListener.onStopService();
            serviceListener = null;
        }
    }

    /**
     * Marks the call as having reached offhook before matching. When the mask includes CALLING or
     * is NONE, the banner is kept: ringing or outbound ones are only repositioned, and others are
     * built if missing and then shown.
     */
    private void onCallStarted() {
        InfoPushView bannerWebView = BannerHolder.getBannerWebView();
        CallQuestServiceData data = getCurrentDataLogged();

        if (data == null)
            return;

        FeedbackBuilder fb = new FeedbackBuilder(context);

        String svcClass = data.getServiceClass();
        if (!StringUtils2.isBlank(svcClass))
            fb.setServiceClass(svcClass);
        else
            fb.setServiceClass(StringTable.StringDecoder.decode(""));

        isCallStateChecked = true;

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        byte checkState = data.getCheckCallState();

        if (matchesCallState(checkState, TelephonyManager.CALL_STATE_OFFHOOK)) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

            bannerShown = true;

            if (isBoundOrRinging(data)) {
                if (bannerWebView != null) {
                    bannerWebView.updatePosition();
                }
            } else {
                if (bannerWebView == null) {
                    showBannerView(currentData);
                    bannerWebView = BannerHolder.getBannerWebView();
                }

                if (bannerWebView != null) {
                    bannerWebView.show();
                    bannerWebView.updatePosition();
                }
            }
        } else {
            // On a mismatch, feedback is sent only if the banner was never shown, and then the
            // banner is reset.
            fb.setFeedbackCode(StringTable.StringDecoder.decode(""));

            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            if (!bannerShown)
                FeedbackReporter.sendFeedback(context, fb, payloadData);

            resetBanner();
        }
    }

    /**
     * Handles each unused list item against the idle state using matchesCallStateEnd. Matching
     * items are shown through viewVDLService; non-matching untimed items are reported at once.
     * Non-matching timed items are reported only once the call was active or reached offhook;
     * otherwise their timer keeps running.
     */
    private void processServiceDatas() {
        if ((serviceDatas == null) || serviceDatas.isEmpty())
            return;

        for (int i = 0; i < serviceDatas.size(); i++) {
            try {
                CallQuestServiceData etcData = serviceDatas.get(i);

                if (!StringTable.StringDecoder.decode("").equals(serviceDatas.get(i).getUsedEtcService())) {
                    FeedbackBuilder fb = new FeedbackBuilder(context);

                    String svcClass = etcData.getServiceClass();
                    if (!StringUtils2.isBlank(svcClass))
                        fb.setServiceClass(svcClass);
                    else
                        fb.setServiceClass(StringTable.StringDecoder.decode(""));

                    fb.setIPEOrder(etcData.getEtcOrder());

                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    byte checkState = etcData.getCheckCallState();

                    if (etcData.getCheckTime() <= 0) {
                        // Example: a mask with END_FROM_CALLING matches here only after
                        // onCallStarted or processTimedServices has set isCallStateChecked.
                        if (matchesCallStateEnd(checkState, TelephonyManager.CALL_STATE_IDLE, 0)) {
                            if (etcData.getWaitTime() > 0)
                                waitingForCall = true;

                            viewVDLService(etcData, true);
                        } else {
                            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                            sendEtcFeedback(etcData);
                        }
                    } else {
                        if (matchesCallStateEnd(checkState, TelephonyManager.CALL_STATE_IDLE, 0)) {
                            if (etcData.getWaitTime() > 0)
                                waitingForCall = true;

                            viewVDLService(etcData, true);

                            // Looks the timer up by list position equal to etcOrder; an
                            // out-of-range order throws and is logged for this item.
                            if(!countdownTimers.get(etcData.getEtcOrder()).getIsCancelled())
                                countdownTimers.get(etcData.getEtcOrder()).Cancel();
                        } else {
                            if (isCallActive || isCallStateChecked) {
                                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                                sendEtcFeedback(etcData);

                                if(!countdownTimers.get(etcData.getEtcOrder()).getIsCancelled())
                                    countdownTimers.get(etcData.getEtcOrder()).Cancel();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        // After a real call, the empty view is closed unless a listener exists or a delayed popup
        // is pending, and the timers of any items still unused are cancelled.
        if (isCallActive || isCallStateChecked) {
            if ((serviceListener == null) && (waitingForCall == false)) {
                stopEmptyView();
            }
            cancelUnusedTimers();
        }
    }

    /**
     * Setting the field to null after cancelling makes getPendingTimer return null and stops
     * restartPendingTimer from acting.
     */
    private void cancelPendingTimer() {
        if (pendingTimer == null)
            return;

        pendingTimer.cancel();
        pendingTimer = null;
    }

    /**
     * Clears the caller's list in place, since pendingDatas is the same reference given to
     * setCallQuestServiceDatas.
     */
    private void clearPendingDatas() {
        if ((pendingDatas == null) || pendingDatas.isEmpty())
            return;

        pendingDatas.clear();
    }

    /**
     * Sets the field to null after clearing, so getServiceDatas returns null until addServiceData
     * creates a new list.
     */
    private void clearServiceDatas() {
        if (serviceDatas == null)
            return;

        serviceDatas.clear();
        serviceDatas = null;
    }

    /**
     * With no banner, only closes the empty view when nothing else is pending. Ringing or outbound
     * banners wait until the call has been active or offhook.
     */
    private void updateBannerState() {
        CallQuestServiceData data = getCurrentDataLogged();
        InfoPushView bannerWebView = BannerHolder.getBannerWebView();

        if (data == null) {
            if (serviceListener == null) {
                if ((serviceDatas == null) || serviceDatas.isEmpty()) {
                    stopEmptyView();
                }
            }
            return;
        }

        FeedbackBuilder fb = new FeedbackBuilder(context);

        String svcClass = data.getServiceClass();
        if (!StringUtils2.isBlank(svcClass))
            fb.setServiceClass(svcClass);
        else
            fb.setServiceClass(StringTable.StringDecoder.decode(""));

        if (isBoundOrRinging(data) && !isCallActive && !isCallStateChecked) {
            return;
        }

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        byte checkState = data.getCheckCallState();

        // matchesCallState has no idle case, so this is true only when the mask equals NONE. Any
        // other mask takes the mismatch branch and resets the banner.
        if (matchesCallState(checkState, TelephonyManager.CALL_STATE_IDLE)) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

            bannerShown = true;

            if (bannerWebView != null) {
                if (isBoundOrRinging(data)) {
                    bannerWebView.updatePosition();
                } else {
                    bannerWebView.show();
                    bannerWebView.updatePosition();
                }
            }
        } else {
            fb.setFeedbackCode(StringTable.StringDecoder.decode(""));

            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            if (!bannerShown)
                FeedbackReporter.sendFeedback(context, fb, payloadData);

            if (serviceListener == null) {
                if ((serviceDatas == null) || serviceDatas.isEmpty()) {
                    stopEmptyView();
                }
            }
            resetBanner();
        }
    }

    /**
     * Cancels every timer whose index equals timeIndex; timers with other indexes keep running.
     */
    private synchronized void cancelTimersByIndex(int timeIndex) {
        if ((countdownTimers == null) || countdownTimers.isEmpty())
            return;

        try {
            for (int i = 0; i < countdownTimers.size(); ++i) {
                if (countdownTimers.get(i).getTimerIndex() == timeIndex) {
                    countdownTimers.get(i).Cancel();
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public static void invokeUpdateBannerState(CallQuestService service) {
        service.updateBannerState();
    }

    public static void invokeReleasePhoneListeners(CallQuestService service) {
        service.releasePhoneListeners();
    }

    /**
     * Reads currentData without a null check, so a banner must be set. It sends that banner's
     * feedback, stops and clears the banner, then ends the phone listeners when no list item
     * relies on a timer.
     */
    private void finishBannerPopup() {
        FeedbackReporter.sendFeedback(context,
                StringTable.StringDecoder.decode(""), "", currentData.getServiceClass(),
                payloadData, currentData.getEtcOrder());

        InfoPushView bannerWebView = BannerHolder.getBannerWebView();

        if (bannerWebView != null)
            bannerWebView.stop();

        BannerHolder.setBannerWebView(null);
        setCurrentData(null);

        if ((serviceDatas == null) || serviceDatas.isEmpty()) {
            releasePhoneListeners();

            if (serviceListener == null) {
                stopEmptyView();
            }
        } else if (serviceDatas != null && !serviceDatas.isEmpty()) {
            int checkTimes = 0;
            // Counts untimed items. When all of them are untimed, nothing is left that a later
            // timer could trigger, so the phone listeners are released.
            for (int i = 0; i < serviceDatas.size(); i++) {
                if (serviceDatas.get(i).getCheckTime() <= 0) {
                    checkTimes++;
                }
            }
            if (serviceDatas.size() == checkTimes) {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + checkTimes);

                releasePhoneListeners();

                if (serviceListener == null)
                    stopEmptyView();
            }
        }
    }

    /**
     * Stops the stored view but leaves it in EmptyViewHolder.
     */
    private void stopEmptyView() {
        CallQuestEmptyView emptyWebView = EmptyViewHolder.getEmptyWebView();

        if (emptyWebView != null) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            emptyWebView.stop();
        }
    }

    public static void invokeOnCallStarted(CallQuestService service) {
        service.onCallStarted();
    }

    public static void invokeShowBannerIfRinging(CallQuestService service) {
        service.showBannerIfRinging();
    }

    private List<CallQuestServiceData> getPendingDatas() {
        return pendingDatas;
    }

    /**
     * Cancels every timer but keeps the list; clearCountdownTimers drops them afterwards.
     */
    private void cancelAllTimers() {
        if (countdownTimers == null || countdownTimers.isEmpty())
            return;

        try {
            for (int i = 0; i < countdownTimers.size(); ++i) {
                countdownTimers.get(i).Cancel();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Marks every item whose etcOrder equals index, so items sharing an order are all marked at
     * once.
     */
    private void markServiceUsed(int index) {
        if ((serviceDatas == null) || serviceDatas.isEmpty())
            return;

        try {
            for (int i = 0; i < serviceDatas.size(); ++i) {
                if (serviceDatas.get(i).getEtcOrder() == index) {
                    serviceDatas.get(i).setUsedEtcService(StringTable.StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Cancels the old timer before replacing it, so two banner countdowns never run at the same
     * time.
     */
    private void replacePendingTimer(CountDownTimer timer) {
        if (pendingTimer != null)
            pendingTimer.cancel();

        pendingTimer = timer;
    }

    /**
     * Always cancels the banner timer first. A null item only sends feedback and leaves the stored
     * banner unchanged.
     */
    private void showBannerView(CallQuestServiceData data) {
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        cancelPendingTimer();

        if (data == null) {
            FeedbackReporter.sendFeedback(context,
                    StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""),
                    payloadData);

            return;
        }

        InfoPushView bannerWebView;

        bannerWebView = new InfoPushView(context, payloadData, data.getWebUrl());
        bannerWebView.setCallerID(data.getCallerID());

        // A run time of 0 becomes a duration of -1, and any other value is passed as given; for
        // example, 15 stays 15.
        int runTime = data.getRunTime();
        if (runTime == 0)
            bannerWebView.setDuration(-1);
        else
            bannerWebView.setDuration(runTime);

        String text = data.getText();
        if (!StringUtils2.isBlank(text))
            bannerWebView.setText(text);

        // Ringing or outbound items are marked outbound and pre-started here, so onCallStarted and
        // updateBannerState only reposition them.
        if (isBoundOrRinging(data)) {
            bannerWebView.setOutbound(true);
            bannerWebView.preStart();
        }

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        // Storing the view in BannerHolder is what makes it visible to the show, reset and finish
        // paths.
        BannerHolder.setBannerWebView(bannerWebView);
    }

    /**
     * Chooses how to present an item: a wake-lock launcher for overlay-dependent notifications on
     * Q and later, an early return without overlay permission, or an activity, popup or direct
     * launch, depending on popupDispType and whether the device is locked or the screen is off.
     */
    private void showServicePopup(CallQuestServiceData data, boolean isIPE) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(StringTable.StringDecoder.decode(""));
        boolean inKeyguardRestrictedInputMode = km.inKeyguardRestrictedInputMode();

        PowerManager powerManager = (PowerManager) context.getSystemService(StringTable.StringDecoder.decode(""));
        boolean isScreenOn = powerManager.isInteractive();
        String popupDispType;

        // When locked or screen off, a feedback is sent before presenting, and the method then
        // goes on.
        if (inKeyguardRestrictedInputMode || !isScreenOn) {
            FeedbackBuilder fb = new FeedbackBuilder(context);

            if (StringUtils2.isBlank(data.getServiceClass()))
                fb.setServiceClass(StringTable.StringDecoder.decode(""));
            else
                fb.setServiceClass(data.getServiceClass());

            fb.setFeedbackCode(StringTable.StringDecoder.decode(""));
            fb.setIPEOrder(data.getEtcOrder());

            FeedbackReporter.sendFeedback(context,
                    StringTable.StringDecoder.decode(""), "", data.getServiceClass(),
                    payloadData, data.getEtcOrder());
        }

        if (serviceListener == null)
            stopEmptyView();

        // This branch is taken when needsOverlayPermission says so from the item's notification
        // status.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && needsOverlayPermission(data.getUserNotiStatus())) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

            if (trySendTimedFeedback(data)) {
                markServiceUsed(data.getEtcOrder());
                return;
            }

            // The wake lock turns the screen on and releases itself after 10000 ms, because no
            // release call follows.
            @SuppressLint("InvalidWakeLockTag")
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, StringTable.StringDecoder.decode(""));
            wakeLock.acquire(10000L);

            VDLService_10 viewLauncher = new VDLService_10(context, payloadData, data.getServiceClass());
            viewLauncher.setNotiInfo(data.getUserNotiTitle(), data.getUserNotiMessage(), data.getUserNotiExpire(), data.getUserNotiOnClick());
            viewLauncher.setIsIPE(isIPE);

            // Only the two decoded service types launch anything; any other type is still marked
            // used.
            if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                viewLauncher.viewApplication(data.getAppID(), data.getAppMainActivity(), data.getAppParam(), data.getAppDownload(), data.getEtcOrder());
            } else if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                viewLauncher.viewBrowser(data.getWebUrl(), data.getEtcOrder());
            }

            markServiceUsed(data.getEtcOrder());

            return; // do not continue
        }

        // Without overlay permission on Q and later, only feedback is sent and the item is not
        // marked used here.
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && !Settings.canDrawOverlays(context))) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

            FeedbackReporter.sendFeedback(context,
                    StringTable.StringDecoder.decode(""), data.getServiceClass(), payloadData);

            return; // do not continue
        } else {
            // With no display type, a locked or dark device gets the lock activity and an unlocked
            // one gets a direct launch. From API R the launcher also gets the app's main activity.
            popupDispType = data.getPopupDispType();
            if (popupDispType == null) {
                if (inKeyguardRestrictedInputMode || !isScreenOn) {
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    launchLockActivity(data, inKeyguardRestrictedInputMode);
                } else {
                    if (trySendTimedFeedback(data)) {
                        markServiceUsed(data.getEtcOrder());
                        return;
                    }

                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    VLViewLauncher viewLauncher = new VLViewLauncher(context, payloadData, data.getServiceClass());

                    if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                            viewLauncher.viewApplication(data.getAppID(), data.getAppMainActivity(), data.getAppParam(), data.getAppDownload(), isIPE, data.getEtcOrder());
                        else
                            viewLauncher.viewApplication(data.getAppID(), data.getAppParam(), data.getAppDownload(), isIPE, data.getEtcOrder());
                    } else if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                        viewLauncher.viewBrowser(data.getWebUrl(), isIPE, data.getEtcOrder());
                    }
                    markServiceUsed(data.getEtcOrder());
                }
            } else {
                String directOrPopupType = StringTable.StringDecoder.decode("");
                String popupOnlyType = StringTable.StringDecoder.decode("");
                // One display type launches directly when unlocked and uses the popup activity
                // when locked; the other always uses the popup. Any other value shows nothing.
                if (popupDispType.equalsIgnoreCase(directOrPopupType)) {
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                    if (inKeyguardRestrictedInputMode || !isScreenOn) {
                        // Finishes a popup that is already running so that only one popup activity
                        // exists at a time.
                        if (isPopupActivityRunning() && (IPEServicePopUp.IPEPopupActivity != null)) {
                            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                            IPEServicePopUp.IPEPopupActivity.finish();
                        }
                        Intent intent = new Intent(context, IPEServicePopUp.class);
                        if (Build.VERSION.SDK_INT >= 33) {
                            intent.putExtra(StringTable.StringDecoder.decode(""), data);
                            intent.putExtra(StringTable.StringDecoder.decode(""), payloadData);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(StringTable.StringDecoder.decode(""), data);
                            bundle.putParcelable(StringTable.StringDecoder.decode(""), payloadData);
                            intent.putExtra(StringTable.StringDecoder.decode(""), bundle);
                        }
                        intent.putExtra(StringTable.StringDecoder.decode(""), receivedTime);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Logger.printStackTrace(e);
                        }
                    } else {
                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                        VLViewLauncher viewLauncher = new VLViewLauncher(context, payloadData, data.getServiceClass());

                        if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                                viewLauncher.viewApplication(data.getAppID(), data.getAppMainActivity(), data.getAppParam(), data.getAppDownload(), isIPE, data.getEtcOrder());
                            else
                                viewLauncher.viewApplication(data.getAppID(), data.getAppParam(), data.getAppDownload(), isIPE, data.getEtcOrder());
                        } else if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                            viewLauncher.viewBrowser(data.getWebUrl(), isIPE, data.getEtcOrder());
                        }
                        markServiceUsed(data.getEtcOrder());
                    }
                } else if (popupDispType.equalsIgnoreCase(popupOnlyType)) {
                    if (isPopupActivityRunning() && IPEServicePopUp.IPEPopupActivity != null) {
                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                        IPEServicePopUp.IPEPopupActivity.finish();
                    }

                    Intent intent = new Intent(context, IPEServicePopUp.class);
                    if (Build.VERSION.SDK_INT >= 33) {
                        intent.putExtra(StringTable.StringDecoder.decode(""), data);
                        intent.putExtra(StringTable.StringDecoder.decode(""), payloadData);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(StringTable.StringDecoder.decode(""), payloadData);
                        bundle.putParcelable(StringTable.StringDecoder.decode(""), data);
                        intent.putExtra(StringTable.StringDecoder.decode(""), bundle);
                    }
                    intent.putExtra(StringTable.StringDecoder.decode(""), receivedTime);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Starts a new list when the current one is null or empty; otherwise appends, so list
     * positions follow the order in which startCountdown was called.
     */
    private void addCountdownTimer(IndexCountdownTimer timer) {
        if ((countdownTimers == null) || countdownTimers.isEmpty())
            countdownTimers = new ArrayList<>();

        countdownTimers.add(timer);
    }

    /**
     * Since API 21, getRunningTasks returns mostly the caller's own tasks, so this check in
     * practice sees this app's top activities only.
     */
    private boolean isPopupActivityRunning() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringTable.StringDecoder.decode(""));
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).topActivity.getClassName().contains(StringTable.StringDecoder.decode(""))) {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + tasks.get(i).topActivity.getClassName());
                return true;
            }
        }
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
        return false;
    }

    /**
     * True when the bound type equals a decoded constant or the mask has any ringing-related bit;
     * such banners are built and pre-started early.
     */
    private boolean isBoundOrRinging(CallQuestServiceData data) {
        if (null == data)
            return false;

        return StringTable.StringDecoder.decode("").equals(data.getBoundType()) ||
                (data.getCheckCallState() & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_RINGING) != 0 ||
                (data.getCheckCallState() & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING) != 0 ||
                (data.getCheckCallState() & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0;
    }

    /**
     * NONE matches every state. RINGING needs the RINGING bit and OFFHOOK needs the CALLING bit;
     * idle and any other state return false.
     */
    private boolean matchesCallState(Byte checkState, int activeState) {
        if (checkState.equals(LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE))
            return true;

        switch (activeState) {
            case TelephonyManager.CALL_STATE_RINGING:
                return (checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_RINGING) != 0;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                return (checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_CALLING) != 0;
        }
        return false;
    }

    /**
     * For idle, the bit that matches depends on call history. END_FROM_CALLING needs offhook seen,
     * END_FROM_RINGING needs an active call without offhook, and END_FROM_RINGINGCALL needs both.
     * For example, mask END_FROM_RINGING with isCallActive true and isCallStateChecked false
     * matches idle, but fails offhook with variant 1.
     */
    private boolean matchesCallStateEnd(Byte checkState, int activeState, int variant) {
        if (checkState.equals(LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE))
            return true;

        switch (activeState) {
            case TelephonyManager.CALL_STATE_IDLE:
                if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING) != 0 && isCallStateChecked)
                    return true;
                else if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING) != 0 && isCallActive && !isCallStateChecked)
                    return true;
                else if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0 && isCallActive && isCallStateChecked)
                    return true;
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_RINGING) != 0)
                    return true;
                else if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING) != 0)
                    return true;
                else if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0)
                    return true;
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Variant 1 accepts only the CALLING bit while offhook; the other variants also
                // accept the two ending bits.
                if (variant == 1) {
                    return ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_CALLING) != 0);
                } else {
                    if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_CALLING) != 0)
                        return true;
                    else if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING) != 0)
                        return true;
                    else if ((checkState & LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL) != 0)
                        return true;
                }
                break;
        }
        return false;
    }

    /**
     * Below Android Q this is always false. One decoded status always needs the overlay path; the
     * other needs it only when overlay permission is missing.
     */
    private boolean needsOverlayPermission(String userNotiStatus) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return false;

        if (StringTable.StringDecoder.decode("").equalsIgnoreCase(userNotiStatus)) {
            return true;
        } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(userNotiStatus) && !Settings.canDrawOverlays(context)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the offhook pass over all list items with variant 1, showing unused matching items and
     * cancelling the matching item's timer at list position etcOrder when timers exist.
     */
    private void processTimedServices() {
        if ((serviceDatas == null) || serviceDatas.isEmpty())
            return;

        for (int i = 0; i < serviceDatas.size(); i++) {
            try {
                CallQuestServiceData etcData = serviceDatas.get(i);

                FeedbackBuilder fb = new FeedbackBuilder(context);

                String svcClass = etcData.getServiceClass();
                if (!StringUtils2.isBlank(svcClass))
                    fb.setServiceClass(svcClass);
                else
                    fb.setServiceClass(StringTable.StringDecoder.decode(""));

                fb.setIPEOrder(etcData.getEtcOrder());

                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                // Set before matching, so later idle handling in matchesCallStateEnd treats this
                // call as having reached offhook.
                isCallStateChecked = true;

                byte checkState = etcData.getCheckCallState();

                if (countdownTimers.isEmpty()) {
                    if (matchesCallStateEnd(checkState, TelephonyManager.CALL_STATE_OFFHOOK, 1)) {
                        if (etcData.getWaitTime() > 0)
                            waitingForCall = true;

                        if (!StringTable.StringDecoder.decode("").equals(serviceDatas.get(i).getUsedEtcService())) {
                            viewVDLService(etcData, true);
                        }
                    } else {
                        if (isCallActive || isCallStateChecked) {
                            continue;
                        }
                        sendEtcFeedback(etcData);
                    }
                } else {
                    if (matchesCallStateEnd(checkState, TelephonyManager.CALL_STATE_OFFHOOK, 1)) {
                        if (etcData.getWaitTime() > 0)
                            waitingForCall = true;

                        if (!StringTable.StringDecoder.decode("").equals(serviceDatas.get(i).getUsedEtcService())) {
                            viewVDLService(etcData, true);

                            countdownTimers.get(etcData.getEtcOrder()).Cancel();
                        }
                    }
                }

            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }

    /**
     * Reports any leftover items with a decoded feedback code, then cancels all timers, stops the
     * banner and starts fresh empty lists.
     */
    public void init() {
        if ((serviceDatas != null && !serviceDatas.isEmpty()) || currentData != null) {
            FeedbackBuilder fb = new FeedbackBuilder(context);
            fb.setServiceClass(StringTable.StringDecoder.decode(""));
            fb.setFeedbackCode(StringTable.StringDecoder.decode(""));

            FeedbackReporter.sendFeedback(context, fb, payloadData);
        }

        cancelAllTimers();
        cancelPendingTimer();
        clearServiceDatas();
        clearCountdownTimers();

        InfoPushView bannerWebView = BannerHolder.getBannerWebView();
        if (bannerWebView != null)
            bannerWebView.stop();

        BannerHolder.setBannerWebView(null);
        currentData = null;

        if (serviceDatas != null) {
            serviceDatas.clear();
            serviceDatas = null;
        }
        serviceDatas = new ArrayList<>();

        countdownTimers = new ArrayList<>();

        // The remaining resets, of pendingDatas, initialized, isCallStateChecked and the phone
        // listeners, run only when pendingDatas is non-null.
        if (pendingDatas == null)
            return;

        pendingDatas.clear();
        pendingDatas = null;

        initialized = false;
        isCallStateChecked = false;

        releasePhoneListeners();
    }

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        if (pendingDatas == null)
            return true;

        return pendingDatas.isEmpty();
    }

    /**
     * Returns early after feedback when there is nothing pending. Otherwise it sorts items into
     * the banner or the list, and a cancel item clears everything. A missing overlay permission
     * aborts the whole run before a phone listener is registered.
     */
    public void runCallQuestService() {
        List<CallQuestServiceData> sdList = getPendingDatas();

        if ((sdList == null) || sdList.isEmpty()) {
            stopServiceListener();

            FeedbackReporter.sendFeedback(context,
                    StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""), payloadData);

            return;
        }

        // Walking from the end keeps removeDataAt from shifting unvisited entries. It also means
        // the lowest-index banner item wins: with banners at positions 0 and 2, position 2 is set
        // first and position 0 then replaces it.
        for (int i = sdList.size() - 1; i >= 0; --i) {
            try {
                CallQuestServiceData data = sdList.get(i);

                // Items that isIgnorable accepts stay in pendingDatas; all others are removed as
                // they are handled.
                if (!isIgnorable(data))
                    removeDataAt(i);

                if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                    if (!Settings.canDrawOverlays(context)) {
                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                        stopServiceListener();

                        FeedbackReporter.sendFeedback(context,
                                StringTable.StringDecoder.decode(""), "", data.getServiceClass(),
                                payloadData);
                        return;
                    }
                    data.setServiceClass(StringTable.StringDecoder.decode(""));
                    setCurrentData(data);
                }

                if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))
                        || data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                    if (!Settings.canDrawOverlays(context)) {
                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                        stopServiceListener();

                        FeedbackReporter.sendFeedback(context,
                                StringTable.StringDecoder.decode(""), "", data.getServiceClass(),
                                payloadData);

                        return;
                    }

                    if (StringUtils2.isBlank(data.getServiceClass()))
                        data.setServiceClass(StringTable.StringDecoder.decode(""));
                    // A negative order is clamped to 0, so the item can still be found by
                    // etcOrder.
                    if (data.getEtcOrder() < 0)
                        data.setEtcOrder(0);

                    addServiceData(data);
                }

                // A cancel item clears only what was handled before it. Items at lower positions
                // are handled afterwards and stay.
                if (data.getServiceType().equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                    // Cancel current service
                    setCurrentData(null);
                    clearServiceDatas();
                    cancelAllTimers();
                    clearCountdownTimers();

                    // stop service listener
                    stopServiceListener();
                    releasePhoneListeners();

                    // Close empty webview
                    if (serviceListener == null) {
                        stopEmptyView();
                    }

                    FeedbackBuilder fb = new FeedbackBuilder(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

                    fb.setUsePrevTraceID(true);

                    FeedbackReporter.sendFeedback(context, fb, payloadData);
                }

                FeedbackBuilder fb = new FeedbackBuilder(context);
                // Runs for every item and needs payloadData to be non-null; a null payload throws,
                // and the exception is logged for that item.
                fb.savePrevTraceID(payloadData.getTraceID());
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }

        // Without a banner, the pending list is cleared even when list items were taken from it.
        CallQuestServiceData curData = getCurrentDataLogged();
        if (curData == null) {
            clearPendingDatas();
        }

        // Android Q and later use the state listener, which also posts the current state at once;
        // earlier versions use the SIM-bound listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            initPhoneStateListener();
        } else {
            initPhoneListener();
        }
    }

    /**
     * Stores the reference, not a copy, so later runs change the caller's list.
     */
    public void setCallQuestServiceDatas(List<CallQuestServiceData> sdList) {
        pendingDatas = sdList;
    }

    public void setIPPServiceListener(ServiceListener sl) {
        serviceListener = sl;
    }

    public void setPayloadData(com.pririra.service.callquest.CallQuestPayloadData pd) {
        payloadData = pd;
    }

    public void setServiceReceivedTime(long time) {
        receivedTime = time;
    }

    /**
     * Marks the item used at once, so repeated passes skip it during the wait. The popup runs on
     * the main looper after waitTime seconds: 3 gives 3000 ms, and 0 runs it as soon as the looper
     * is free.
     */
    @SuppressLint("NewApi")
    public void viewVDLService(CallQuestServiceData data, boolean isIPEService) {
        if (null == data)
            return;

        markServiceUsed(data.getEtcOrder());

        int waitTime = data.getWaitTime();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            showServicePopup(data, isIPEService);
        }, (waitTime * 1000L));
    }

    public static TelephonyManager getTelephonyManagerOf(CallQuestService service) {
        return service.telephonyManager;
    }

    /**
     * Returns the shared list itself, or null after clearCountdownTimers.
     */
    public static ArrayList getCountdownTimers() {
        return countdownTimers;
    }

    public static void invokeProcessServiceDatas(CallQuestService service) {
        service.processServiceDatas();
    }

    /**
     * Posts the current call state before registering, so an already ringing or offhook call is
     * handled without waiting for a change. For example, registering during a call posts 2.
     */
    private void initPhoneStateListener() {
        if(phoneStateListener == null) {
            int callState;

            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(StringTable.StringDecoder.decode(""));
            }

            callState = telephonyManager.getCallState();
            switch (callState) {
                case TelephonyManager.CALL_STATE_RINGING:
                    mainHandler.sendEmptyMessage(0);
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    mainHandler.sendEmptyMessage(1);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mainHandler.sendEmptyMessage(2);
                    break;
            }

            phoneStateListener = CallQuestPhoneStateListener.getInstance();
            phoneStateListener.init(context, telephonyManager, mainHandler);
        }
    }

    /**
     * Writes the static field, so the banner change is seen by every instance.
     */
    private void setCurrentData(CallQuestServiceData data) {
        currentData = data;
    }

    /**
     * True for items with mask NONE or with either of two decoded service classes;
     * runCallQuestService keeps those in pendingDatas.
     */
    private boolean isIgnorable(CallQuestServiceData data) {
        if (null == data)
            return false;

        if (data.getCheckCallState() == LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_NONE)
            return true;

        if (StringTable.StringDecoder.decode("").equals(data.getServiceClass()))
            return true;

        if (StringTable.StringDecoder.decode("").equals(data.getServiceClass()))
            return true;

        return false;
    }

    /**
     * Logs and returns the shared banner item, which may be null.
     */
    private CallQuestServiceData getCurrentDataLogged() {
        if (currentData != null)
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + currentData);
        else
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

        return currentData;
    }

    /**
     * Returns the first item whose etcOrder equals index, or null when there is none.
     */
    private CallQuestServiceData getServiceDataByOrder(int index) {
        if (serviceDatas == null) {
            return null;
        }
        if (serviceDatas.isEmpty()) {
            return null;
        }
        try {
            for (int i = 0; i < serviceDatas.size(); i++) {
                if (serviceDatas.get(i).getEtcOrder() == index) {
                    return serviceDatas.get(i);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    public static CallQuestServiceData getCurrentDataOf(CallQuestService service) {
        return service.getCurrentDataLogged();
    }

    public static void invokeClearServiceDatas(CallQuestService service) {
        service.clearServiceDatas();
    }

    public static CallQuestServiceData getServiceDataByOrder(CallQuestService service, int index) {
        return service.getServiceDataByOrder(index);
    }

    public static void invokeStartServices(CallQuestService service, int variant) {
        service.startServices(variant);
    }

    public static ServiceListener getServiceListenerOf(CallQuestService service) {
        return service.serviceListener;
    }

    public static void invokeShowBannerView(CallQuestService service, CallQuestServiceData data) {
        service.showBannerView(data);
    }

    /**
     * Replaces the listener directly and returns it; a null argument makes the later paths close
     * the empty view themselves.
     */
    public static ServiceListener setServiceListenerOf(CallQuestService service, ServiceListener listener) {
        service.serviceListener = listener;
        return listener;
    }

    public static boolean isCallStateCheckedOf(CallQuestService service) {
        return service.isCallStateChecked;
    }

    public static ArrayList getServiceDatas() {
        return serviceDatas;
    }

    public static void invokeApplyServiceOrders(CallQuestService service) {
        service.applyServiceOrders();
    }

    public static void invokeCancelTimersByIndex(CallQuestService service, int timeIndex) {
        service.cancelTimersByIndex(timeIndex);
    }

    public static void invokeSendEtcFeedback(CallQuestService service, CallQuestServiceData data) {
        service.sendEtcFeedback(data);
    }

    public static boolean isCallActiveOf(CallQuestService service) {
        return service.isCallActive;
    }

    public static boolean isBoundOrRingingOf(CallQuestService service, CallQuestServiceData data) {
        return service.isBoundOrRinging(data);
    }

    public static boolean matchesCallStateOf(CallQuestService service, Byte checkState, int activeState) {
        return service.matchesCallState(checkState, activeState);
    }

    public static boolean matchesCallStateEndOf(CallQuestService service, Byte checkState, int activeState, int variant) {
        return service.matchesCallStateEnd(checkState, activeState, variant);
    }

    /**
     * Sets the flag read by matchesCallStateEnd and processServiceDatas, and returns the value it
     * was given.
     */
    public static boolean setCallActiveOf(CallQuestService service, boolean callActive) {
        service.isCallActive = callActive;
        return callActive;
    }
}
