/*
 * Receives broadcasts that carry either badge-control commands or a push message as a JSON string,
 * and turns each usable message into a system notification. For a message, onReceive parses the
 * JSON into the intent's extras and asks an optional interceptor whether to show it.
 * handlePushMessage then drops invalid, duplicate, muted and do-not-disturb messages. Next,
 * loadLargeImageAndShow and loadThumbnailAndShow fetch optional images with Volley and chain into
 * dispatchByCategory, which either starts an animated or slide service or builds a styled
 * notification for showNotification2 to post. The image flags and the static pushImage are reset
 * at the start of onReceive and read by the later builders, so these steps must run in that order.
 */
package com.tms.sdk.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.DateUtil;
import com.norsania.mi.ocr.DeviceInfo;
import com.norsania.mi.ocr.BitmapLruCache;
import com.norsania.mi.ocr.JsonUtils;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.MessageRecord;
import com.norsania.mi.ocr.MsgDatabase;
import com.norsania.mi.ocr.NotificationBuilderHelper;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.PushMessage;
import com.norsania.mi.ocr.SharedPrefs;
import com.norsania.mi.ocr.VolleyErrorHelper;
import com.norsania.mi.ocr.VolleyQueueHolder;
import com.tms.sdk.push.mqtt.RestartReceiver;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Instance fields hold the state of the message being handled, and the image callbacks read that
 * state after onReceive has already returned.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Static, so every instance shares it. onReceive sets it to null before each message, and only
     * the large-image onResponse fills it.
     */
    private static Bitmap pushImage = null;

    /**
     * Set only when the large-image download returns a bitmap. It selects the styled builder in
     * buildNotification and, together with hasThumbnail, decides whether showStyledNotification
     * uses a rich style.
     */
    private boolean hasLargeImage = false;
    /**
     * Set when the thumbnail download returns a bitmap. It is passed to every builder call and
     * copied into the service extras as EXTRA_KEY_HAS_THUMBNAIL.
     */
    private boolean hasThumbnail = false;

    /**
     * Created in onReceive before any badge method runs. updateBadge, increaseBadge and
     * decreaseBadge all dereference it, so they must not be reached before onReceive.
     */
    private SharedPrefs prefs;

    /**
     * Bound to the Looper of the thread that constructs the receiver. It runs wakeLockReleaser 30
     * seconds after the wake lock is taken.
     */
    private final Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock;

    /**
     * From API 26, background service starts are restricted, so startForegroundService is used
     * there, and the started service is then required by the platform to call startForeground
     * promptly.
     */
    private void startServiceCompat(Context context, Intent serviceIntent)
    {
        if (android.os.Build.VERSION.SDK_INT >= 26)
        {
            context.startForegroundService(serviceIntent);
        }
        else
        {
            context.startService(serviceIntent);
        }
    }

    /**
     * Forwards a tapped notification's extras to the host app's configured click receiver. It
     * prefers an explicit intent to the configured class with the configured action, and falls
     * back to an implicit broadcast of that action alone when the class cannot be loaded. Nothing
     * is sent when no class is configured or it is not declared in the manifest.
     */
    private void sendClickEvent(Context context, Bundle extras) {

        String className = PushConfig.getNotiReceiverAction(context);
        String receiverClass = PushConfig.getNotiReceiverClass(context);
        if(TextUtils.isEmpty(receiverClass)) return;
        if(PushConfig.hasReceiver(context,receiverClass)) {
            Intent innerIntent = null;
            Class clazz = null;
            try {
                clazz = Class.forName(receiverClass);
                innerIntent = new Intent(context, clazz).putExtras(extras);
                innerIntent.setAction(className);
            } catch (ClassNotFoundException e) {
                Logger3.i("cannot found (" + receiverClass + ")");
            }
            if(innerIntent == null){
                innerIntent = new Intent(className).putExtras(extras);
            }
            Logger3.i("sendClickEvent " + innerIntent.toString());
            context.sendBroadcast(innerIntent);
        } else {
            Logger3.w("you must declare " + receiverClass +" on your AndroidManifest.xml first");
        }
    }

    /**
     * Uses the same explicit-then-implicit delivery as sendClickEvent, but for the received
     * message and with the push receiver action and class. It also adds the app's package name as
     * a category, so only intent filters that list that category match.
     */
    private void sendCategoryBroadcast(Context context, Bundle extras) {
        String className = PushConfig.getPushReceiverAction(context);
        String receiverClass = PushConfig.getPushReceiverClass(context);
        if(TextUtils.isEmpty(receiverClass)) return;
        /*
          메시지 수신 요청 클래스가 Manifest에 declare되어있지 않았으면 listener 요청을 하지 않는다.
         */
        if(PushConfig.hasReceiver(context,receiverClass)) {
            Intent innerIntent = null;
            Class clazz = null;
            try {
                clazz = Class.forName(receiverClass);
                innerIntent = new Intent(context, clazz).putExtras(extras);
                innerIntent.setAction(className);
            } catch (ClassNotFoundException e) {
                Logger3.i("cannot found (" + receiverClass + ")");
            }
            if(innerIntent == null){
                innerIntent = new Intent(className).putExtras(extras);
            }
            if (innerIntent != null) {
                innerIntent.addCategory(context.getPackageName());
                context.sendBroadcast(innerIntent);
            }
        } else {
            Logger3.w("you must declare " + receiverClass +" on your AndroidManifest.xml first");
        }
    }

    /**
     * Stores the count under pref_badge_count and broadcasts BADGE_COUNT_UPDATE naming the launch
     * activity. increaseBadge and decreaseBadge step from this stored value. Nothing happens when
     * launcher badges are disabled in config.
     */
    private void updateBadge(Context context, int badge_count)
    {
        if(!PushConfig.isLauncherBadgeEnabled(context)) return;

        // On API 26 and above the count is forced to 0 before it is stored, so increase and
        // decrease always start from 0 there. For example, increaseBadge reads 0 and passes 1, and
        // 0 is stored again.
        if (Build.VERSION.SDK_INT >= 26) {
            badge_count = 0;
        }

        prefs.putInt("pref_badge_count", badge_count);

        Intent launch_intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch activity there is no component to name. The count has already been stored
        // by this point.
        if (launch_intent == null) return;
        ComponentName componentName = launch_intent.getComponent();
        Intent sendinIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        sendinIntent.putExtra("badge_count_package_name", componentName.getPackageName());
        sendinIntent.putExtra("badge_count_class_name", componentName.getClassName());
        sendinIntent.putExtra("badge_count", badge_count);
        Logger3.d("badge : " + badge_count + " package : "+componentName.getPackageName() + " class : " + componentName.getClassName());
        context.sendBroadcast(new Intent(sendinIntent));
    }

    /**
     * Gate before display: it stamps a notification id, then drops the message when required
     * fields are missing, its msgId is already in the database, noti_flag is N, or do-not-disturb
     * is on and now falls in the window. Surviving messages enter the image-loading chain.
     */
    private void handlePushMessage(Context context, Intent intent){
        // The id is written into the intent before the extras are re-read, so every later step and
        // the notify call see the same value.
        intent.putExtra("notificationId", getNotificationId(intent.getExtras()) );
        Bundle extras = intent.getExtras();
        PushMessage pushMsg = new PushMessage(extras);
        Logger3.d("onPushMessage pushMsg : "+ pushMsg);
        // When the payload is unusable and both the MQTT and private flags are Y, a forced-start
        // broadcast is sent to RestartReceiver before returning.
        if(!pushMsg.isAvailable()){
            Logger3.i( "msgId or notiTitle or notiMsg or msgType is null");
            if("Y".equals(PushConfig.getMqttFlag(context))){
                if("Y".equals(PushConfig.getPrivateFlag(context))){
                    Intent restartIntent = new Intent(context, RestartReceiver.class);
                    restartIntent.setAction("MQTT.FORCE_START");
                    context.sendBroadcast(restartIntent);
                }
            }
            return;
        }
        MsgDatabase msgDB = MsgDatabase.getInstance(context);
        // This is a check only. A record is inserted later in notifyAlert, after a notification is
        // posted, so messages dropped by the checks below are not recorded.
        if(msgDB.isDuplicateMsg(pushMsg.msgId)){
            Logger3.i("already exist msg");
            return;
        }
        Logger3.i("NOTI FLAG : "+ DataKeyUtil.getDBKey(context, "noti_flag"));
        // Only an exact N suppresses the message; any other value lets it through.
        if("N".equals(DataKeyUtil.getDBKey(context, "noti_flag"))){
            Logger3.w("NotiFlag is N, notification won't be shown.");
            return;
        }
        //여기서 do_not_disturb 분기 처리
        if (DataKeyUtil.getDBKey(context, "do_not_disturb_flag").equals("Y")) {
            // The window is checked only when do_not_disturb_flag is Y. isDoNotDisturbNow returns
            // false on any parse error, so a malformed time still lets the notification show.
            if(isDoNotDisturbNow(context)){
                Logger3.w("it's DoNotDisturb time. notification won't be shown.");
                return;
            }
        }

        // Starts the asynchronous chain: large image, then thumbnail, then dispatch. Each step
        // moves on after an error as well as after success.
        loadLargeImageAndShow(context, intent);
    }

    /**
     * When stacking is disabled, all of this app's notifications are cancelled and the badge is
     * reset to 0 first. It then posts, increments the badge and runs notifyAlert, so with auto
     * update on the badge ends at 1.
     */
    private void showNotification2(Context context,
                                   Intent intent,
                                   Notification notification)
    {
        if(!PushConfig.isNotificationStackable(context)) {
            clearNotifications(context, true);
        }

        NotificationManager notiMgr;
        notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final Bundle extras = intent.getExtras();
        // NotificationManager.notify replaces any notification already showing with the same id,
        // so a message repeating an explicit notificationId updates the earlier one.
        notiMgr.notify(extras.getInt("notificationId"), notification);

        increaseBadge(context);

        notifyAlert(context, extras);
    }

    /**
     * With clearCompletely true, it cancels every notification this app posted. In either case it
     * resets the badge to 0 through updateBadge, which still applies its own enabled check.
     */
    private void clearNotifications(Context context, boolean clearCompletely)
    {
        if (clearCompletely) {
            NotificationManager notiMgr;
            notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notiMgr.cancelAll();
        }

        updateBadge(context, 0);
    }

    /**
     * Stores the id marked unread (readYn N) and not deleted (delYn N), with a fixed group code
     * and an expiry of 0.
     */
    private void insertMessageRecord(MsgDatabase msgDB, String msgId) {

        Logger3.i("msg inserted");

        MessageRecord msgRec = new MessageRecord();
        msgRec.readYn = "N";
        msgRec.delYn = "N";
        msgRec.msgGrpCd = "999999";
        msgRec.expireDate = "0";
        msgRec.msgId = msgId;
        msgDB.insertMsg(msgRec);

    }

    /**
     * The lint suppression covers toLowerCase using the default locale. Returns false while the
     * keyguard is locked; otherwise it looks at the first foreground process whose processState is
     * 2 and checks its name.
     */
    @SuppressLint("DefaultLocale")
    private boolean isLauncherOnTop(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // screenlock sense
        boolean screenlock;
        // screenlock is true when the screen is unlocked. API 28 and above use isKeyguardLocked;
        // older releases use inKeyguardRestrictedInputMode.
        if (Build.VERSION.SDK_INT >= 28) {
            screenlock = !myKM.isKeyguardLocked();
        }
        else
        {
            screenlock = !myKM.inKeyguardRestrictedInputMode();
        }
        if (screenlock) {
            Logger3.d("screen is unlocked");
        } else {
            Logger3.d("screen is locked");
            return false;
        }
        // Process sense
        String activityName;
        ActivityManager.RunningAppProcessInfo activityInfo = null;


        Field processStateField = null;
        try {
            // processState is not public API, so it is read by reflection, and a failed lookup is
            // only logged.
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (NoSuchFieldException e) {
            Logger3.e(e.getMessage());
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> itr = list.iterator();

        while (itr.hasNext()) {
            ActivityManager.RunningAppProcessInfo it = itr.next();
            // Only processes at IMPORTANCE_FOREGROUND are considered. The loop stops at the first
            // one whose processState equals 2.
            if (it.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            Integer processState = null;
            try {
                processState = (Integer) processStateField.getInt(it);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Logger3.e(e.getMessage());
            }
            if (processState == null) {
                continue;
            }
            if (processState == 2) {
                activityInfo = it;
                break;
            }
        }
        activityName = activityInfo.processName;
        Logger3.i("TOP Activity : " + activityName);

        // Matches names containing launcher or locker, a fixed set of package names, or this app
        // itself. For example, com.example.Launcher lowercases to contain launcher and yields
        // true, while the exact package names are compared case-sensitively.
        return activityName.toLowerCase().indexOf("launcher") != -1
                || activityName.toLowerCase().indexOf("locker") != -1
                || activityName.equals("com.google.android.googlequicksearchbox")
                || activityName.equals("com.cashslide")
                || activityName.equals("com.kakao.home")
                || activityName.equals(context.getPackageName());
    }

    /**
     * True only when DeviceInfo reports available and the string is non-empty and contains http
     * anywhere, so both http and https URLs pass. An empty thumbnail value therefore skips
     * straight to dispatch.
     */
    private boolean isImageUrlLoadable(String notiImg)
    {
        if(!DeviceInfo.isAvailable() || TextUtils.isEmpty(notiImg)) {
            return false;
        }

        return notiImg.contains("http");
    }
    /**
     * Steps the stored count up by one (for example 3 becomes 4), but only when automatic badge
     * updates are enabled.
     */
    private void increaseBadge(Context context)
    {
        if (!PushConfig.isLauncherBadgeAutoUpdateEnabled(context))
            return;

        int badge_count = prefs.getInt("pref_badge_count", 0);
        badge_count++;
        updateBadge(context, badge_count);
    }

    /**
     * First asynchronous step: fetches notiImg through Volley's ImageLoader with a new
     * BitmapLruCache on every call, so nothing is cached between messages. It continues to
     * loadThumbnailAndShow on success, on error, or when an exception is thrown.
     */
    private void loadLargeImageAndShow(Context context, final Intent intent)
    {
        final Bundle extras = intent.getExtras();
        final String notiImg = extras.getString("notiImg");

        if (!isImageUrlLoadable(notiImg)) {
            loadThumbnailAndShow(context, intent);
            return;
        }


        try {
            RequestQueue queue = VolleyQueueHolder.getInstance().getRequestQueueForApplication();

            ImageLoader mImageLoader = new ImageLoader(queue, new BitmapLruCache());
            mImageLoader.get(notiImg, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger3.e("onErrorResponse:" + VolleyErrorHelper.getInstance(context).getVolleyErrorMessage(error));
                    loadThumbnailAndShow(context, intent);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // ImageLoader can first call onResponse with a null bitmap when the image is
                    // not cached. That call is ignored, and the chain continues on the later call
                    // that carries the bitmap.
                    if (response != null && response.getBitmap() != null) {
                        // The flag and the static image must be set before the next step, because
                        // buildNotification and the style builders read them.
                        hasLargeImage = true;
                        pushImage = response.getBitmap();
                        loadThumbnailAndShow(context, intent);
                    }
                }
            });
        } catch (Exception e) {
            Logger3.e(e.getMessage());
            loadThumbnailAndShow(context, intent);
        }
    }

    /**
     * Lets the host veto a message before any other filtering. A configured and declared
     * interceptor class is instantiated by reflection, given the extras through onReceive, and its
     * showNotification() result is returned. With no configured class, or on an access or
     * instantiation error, the answer stays true.
     */
    private boolean shouldShowNotification(Context context, Bundle extras)
    {
        String preNotiActionAction = PushConfig.getNotificationInterceptorAction(context);
        String preNotiActionClass = PushConfig.getNotificationInterceptorReceiver(context);
        boolean showNotification = true;
        if(TextUtils.isEmpty(preNotiActionClass)) return showNotification;

        if(PushConfig.hasReceiver(context,preNotiActionClass)) {
            Intent innerIntent = null;
            Class clazz = null;
            try {
                clazz = Class.forName(preNotiActionClass);
                innerIntent = new Intent(context, clazz).putExtras(extras);
                innerIntent.setAction(preNotiActionAction);
            } catch (ClassNotFoundException e) {
                Logger3.i("NotificationInterceptor is not set or cannot found (" + preNotiActionClass + ")");
            }
            if(innerIntent == null){
                Logger3.d("innerIntent == null");
                innerIntent = new Intent(preNotiActionAction).putExtras(extras);
            }
            try {
                // The interceptor is created and called directly rather than sent a broadcast, so
                // its class needs an accessible no-argument constructor.
                NotificationInterceptor inter = (NotificationInterceptor)clazz.newInstance();
                inter.onReceive(context, innerIntent);
                showNotification = inter.showNotification();
                if(!showNotification) Logger3.i("Notification won't be notified because NotificationInterceptor#showNotification() return false");
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }

        } else {
            Logger3.w("you must declare " + preNotiActionClass +" on your AndroidManifest.xml first");
        }
        return showNotification;
    }

    /**
     * Uses the styled builder around pushImage when a large image was downloaded, and the plain
     * builder otherwise. Both builders are told whether a thumbnail was fetched.
     */
    private Notification buildNotification(Context context, Bundle extras)
    {
        Notification notification = null;
        if(hasLargeImage) {
            notification = NotificationBuilderHelper.getInstance().createStyledNotification(context, extras, pushImage, hasThumbnail).build();
        } else {
            notification = NotificationBuilderHelper.getInstance().buildNotification(context, extras, false, hasThumbnail).build();
        }

        return notification;
    }

    /**
     * Steps the stored count down by one and clamps it at zero, so 0 stays 0 instead of becoming
     * -1. Skipped when automatic badge updates are disabled.
     */
    private void decreaseBadge(Context context)
    {
        if (!PushConfig.isLauncherBadgeAutoUpdateEnabled(context)) {
            return;
        }

        int badge_count = prefs.getInt("pref_badge_count", 0);
        badge_count--;
        if (badge_count < 0) {
            badge_count = 0;
        }

        updateBadge(context, badge_count);
    }

    /**
     * Second asynchronous step, following the same pattern for the thumbnail key. A fetched bitmap
     * goes to PushConfig.saveThumbnail rather than into a field, and every outcome leads to
     * dispatchByCategory.
     */
    private void loadThumbnailAndShow(Context context, final Intent intent)
    {
        final Bundle extras = intent.getExtras();
        final String notiThumbnail = extras.getString("thumbnail");

        if (!isImageUrlLoadable(notiThumbnail)) {
            dispatchByCategory(context, intent);
            return;
        }

        try {
            RequestQueue queue = VolleyQueueHolder.getInstance().getRequestQueueForApplication();

            ImageLoader mImageLoader = new ImageLoader(queue, new BitmapLruCache());
            mImageLoader.get(notiThumbnail, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger3.e("onErrorResponse:" + VolleyErrorHelper.getInstance(context).getVolleyErrorMessage(error));
                    dispatchByCategory(context, intent);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response != null && response.getBitmap() != null) {
                        hasThumbnail = true;
                        Bitmap thumbnail = response.getBitmap();
                        PushConfig.saveThumbnail(context, thumbnail);
                        dispatchByCategory(context, intent);
                    }
                }
            });
        } catch (Exception e) {
            Logger3.e(e.getMessage());
            dispatchByCategory(context, intent);
        }
    }


    /**
     * Style C path: the conversation style is used only when both the device and the app's target
     * SDK are 28 or higher. Otherwise it uses the same styled builder as buildNotification.
     */
    private Notification buildExpandedNotification(Context context, Bundle extras)
    {
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= 28 && PushConfig.getTargetSdkVersion(context) >= 28) {
            notification = NotificationBuilderHelper.getInstance().createConversationStyle(context, extras, pushImage, hasThumbnail).build();
        } else {
            notification = NotificationBuilderHelper.getInstance().createStyledNotification(context, extras, pushImage, hasThumbnail).build();
        }

        return notification;
    }

    /**
     * Final routing step. An empty category goes to showStyledNotification. Category A starts
     * NotificationAnimatedService and S starts NotificationSlideService, each with a fixed
     * notificationId (236 and 235) written into the extras. Any other category also goes to
     * showStyledNotification.
     */
    private void dispatchByCategory(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        PushMessage msg = new PushMessage(extras);
        if (TextUtils.isEmpty(msg.category)) {
            // Rich Push
            showStyledNotification(context, intent);
            return;
        }

        // A foreground service cannot be started without the FOREGROUND_SERVICE permission on
        // newer releases, so the message is shown as a regular styled notification instead.
        if (NotificationBuilderHelper.getInstance().isForegroundServicePermissionDenied(context)) {
            Logger3.e("If you want to use NotificationAnimatedService, you must declare FOREGROUND_SERVICE permission in AndroidManifest.xml");
            showStyledNotification(context, intent);
        } else {
            if ("A".equals(msg.category)) {
                // Animated Rich Push
                Intent newService = new Intent(context, NotificationAnimatedService.class);
                // The fixed id overwrites the one stamped in handlePushMessage for the service
                // intent.
                extras.putInt("notificationId", 236);
                extras.putString("richPushType", "A");
                extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", hasThumbnail);
                newService.putExtras(extras);
                newService.setAction("NotificationAnimatedService.ACTION_START");
                startServiceCompat(context, newService);
                // The clearing runs after the service starts. On this path showNotification2 never
                // runs, so the badge is not incremented, notifyAlert is skipped and no message
                // record is inserted here.
                if (!PushConfig.isNotificationStackable(context)) {
                    clearNotifications(context, true);
                }
            } else if ("S".equals(msg.category)) {
                // Slide Rich Push
                Intent newService = new Intent(context, NotificationSlideService.class);
                extras.putInt("notificationId", 235);
                extras.putString("richPushType", "S");
                extras.putBoolean("EXTRA_KEY_HAS_THUMBNAIL", hasThumbnail);
                newService.putExtras(extras);
                newService.setAction("NotificationSlideService.ACTION_START");
                startServiceCompat(context, newService);
                if (!PushConfig.isNotificationStackable(context)) {
                    clearNotifications(context, true);
                }
            } else {
                // Rich Push
                showStyledNotification(context, intent);
            }
        }
    }

    // Do not disturb Time setting
    private boolean isDoNotDisturbNow(Context context) {

        try{
            // Expects at least eight digits, start HHmm then end HHmm. For 23000710 the start is
            // today 23:00 and the end today 07:10, and DateUtil.isDoNotDisturb decides how such a
            // reversed pair is treated.
            String dndTime = DataKeyUtil.getDBKey(context, "do_not_disturb_time"); // 23000710
            int s_hour = Integer.parseInt( dndTime.substring(0, 2));
            int s_min = Integer.parseInt( dndTime.substring(2,4));
            // Date.setHours and setMinutes work in the default time zone. Seconds and milliseconds
            // keep the current values, so start and end share the seconds of the moment they were
            // created.
            Date start = new Date();
            start.setHours(s_hour);
            start.setMinutes(s_min);
            int e_hour = Integer.parseInt( dndTime.substring(4, 6));
            int e_min = Integer.parseInt( dndTime.substring(6,8));
            Date end = new Date();
            end.setHours(e_hour);
            end.setMinutes(e_min);

            Date now = new Date();

            return DateUtil.isDoNotDisturb(start, end, now);
        }catch (Exception e){
            Logger3.e(e.getMessage());
            return false;
        }
    }

    /**
     * A missing key reads as 0, so the id is then derived from the clock modulo Integer.MAX_VALUE,
     * keeping it a non-negative int. For example, time 1,700,000,000,000 gives 1,340,435,223.
     */
    public int getNotificationId(Bundle bundle){
        int nId = bundle.getInt("notificationId");
        if(nId == 0){
            nId = (int)(System.currentTimeMillis() % Integer.MAX_VALUE);
        }
        return nId;
    }

    /**
     * Creates a screen-dim wake lock that turns the screen on when acquired. It is acquired only
     * if the screen is off, with release scheduled 30000 ms later. The wakeLock field is replaced
     * on every call.
     */
    private void acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP,"myapp:tag");

        if (!pm.isScreenOn())
        {
            wakeLock.acquire();

            handler.postDelayed(wakeLockReleaser, 30000);
        }
    }

    /**
     * Releases only a lock that is still held, so a lock that was never acquired because the
     * screen was on is left alone.
     */
    private final Runnable wakeLockReleaser = new Runnable() {
        @Override
        public void run() {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    };

    /**
     * No style uses buildNotification. With a downloaded large image or thumbnail, C uses
     * buildExpandedNotification, F and Y use their own builders, and anything else uses
     * buildNotification. With neither image the plain builder is used. Every result goes through
     * showNotification2.
     */
    private void showStyledNotification(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        PushMessage msg = new PushMessage(extras);
        if (TextUtils.isEmpty(msg.getStyle())) {
            // 기본형
            showNotification2(context, intent, buildNotification(context, extras));
            return;
        }

        if (hasLargeImage || hasThumbnail) {
            // 스타일형 (Rich Push)
            if ("C".equals(msg.getStyle())) {
                // Style C
                showNotification2(context, intent, buildExpandedNotification(context, extras));
            } else if("F".equals(msg.getStyle())) {
                // Style F
                showNotification2(context, intent, NotificationBuilderHelper.getInstance().createFullImageStyle(context, extras, pushImage, false,hasThumbnail).build());
            } else if("Y".equals(msg.getStyle())) {
                // Style Y
                showNotification2(context, intent, NotificationBuilderHelper.getInstance().createYoutubeStyle(context, extras, pushImage, false, hasThumbnail).build());
            } else {
                // Default
                showNotification2(context, intent, buildNotification(context, extras));
            }
        } else {
            // No image
            showNotification2(context, intent, NotificationBuilderHelper.getInstance().buildNotification(context, extras, false, hasThumbnail).build());
        }
    }

    /**
     * When the noti-or-popup setting is on and msgType is T, only a short toast of notiMsg is
     * shown. Otherwise the configured popup activity, if set and loadable, starts in a new task
     * with no history: always when the popup setting is off, and only while isLauncherOnTop is
     * true when it is on. Any exception is logged and swallowed.
     */
    private void showPopupActivity(Context context, Bundle extras) {
        try {
            PushMessage pushMsg = new PushMessage(extras);
            if(PushConfig.isNotiOrPopupSetting(context) && pushMsg.msgType.equals("T")){
                Toast.makeText(context, pushMsg.notiMsg, Toast.LENGTH_SHORT).show();
            }
            else {
                Class clazz = null;
                String pushPopupActivity = PushConfig.getPushPopupActivity(context);
                if(!JsonUtils.isEmpty(pushPopupActivity)) {
                    try {
                        clazz = Class.forName(pushPopupActivity);
                    } catch (ClassNotFoundException e) {
                        Logger3.i("PopupActivity is not set or cannot found (" + pushPopupActivity + ")");
                        return;
                    }
                    Logger3.i("pushPopupActivity :" + pushPopupActivity);
                    Intent newActivity = new Intent(context, clazz);
                    newActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    newActivity.putExtras(extras);

                    if(!PushConfig.isPopupActivity(context)) {
                        // 팝업설정 안 했을 때
                        context.startActivity(newActivity);
                    }
                    else // 팝업설정 했을 때
                    {
                        if (isLauncherOnTop(context)) {
                            context.startActivity(newActivity);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger3.e(e.getMessage());
        }
    }

    /**
     * Entry point for both badge commands and messages. Empty actions and registration broadcasts
     * are ignored before any state is touched.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.isEmpty(intent.getAction())) {
            // ignore
            Logger3.w("action is empty");
            return;
        }

        if("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())){
            // ignore
            return;
        }

        Logger3.i("onReceive() -> " + intent.toString());

        prefs = new SharedPrefs(context);

        // Reset here so the static image and the flags cannot carry over from the previous message
        // into the builders.
        pushImage = null;
        hasLargeImage = false;
        hasThumbnail = false;

        if(intent.getAction().equals("pushreceiver.badge.action")){
            // Badge commands: 1 decrements with throttling, 2 handles a notification click, 3 sets
            // the count from pushreceiver.badge.extra, 4 clears using its boolean extra, and 5
            // increments. Any other value does nothing.
            int action = intent.getIntExtra("pushreceiver.badge.type", 0);

            // The first type-1 event opens a 5-second window. Within it, each event decrements and
            // bumps the counter. Once the stored counter exceeds 40, the next event resets the
            // badge to 0 without cancelling notifications and opens a new window. An event after
            // the window decrements and restarts the window with the counter at 0. For example,
            // the 42nd rapid event reads 41 and zeroes the badge.
            if (action == 1) {
                long saveTime = prefs.getLong("pushreceiver.badge.type.time");
                long now = (new Date()).getTime();
                int countInTime = prefs.getInt("pushreceiver.badge.update.countInTime");
                if (saveTime == 0) {
                    prefs.putLong("pushreceiver.badge.type.time", now);
                    prefs.putInt("pushreceiver.badge.update.countInTime", countInTime + 1);

                    decreaseBadge(context);
                } else {
                    long elapsed = now - saveTime;
                    if (elapsed < 5000) {
                        if (countInTime > 40) {
                            clearNotifications(context, false);
                            prefs.putLong("pushreceiver.badge.type.time", now);
                            prefs.putInt("pushreceiver.badge.update.countInTime", 0);

                            return;
                        }

                        decreaseBadge(context);

                        prefs.putInt("pushreceiver.badge.update.countInTime", countInTime + 1);
                    } else {
                        decreaseBadge(context);
                        // update
                        prefs.putLong("pushreceiver.badge.type.time", now);
                        prefs.putInt("pushreceiver.badge.update.countInTime", 0);
                    }
                }
            } else if (action == 2) {
                // The click is forwarded to the host receiver only when PushConfig.getNotiContent
                // is empty.
                if (TextUtils.isEmpty(PushConfig.getNotiContent(context))) {
                    sendClickEvent(context, intent.getExtras());
                }

                // dispatchByCategory writes richPushType only on the A and S service routes, which
                // never call increaseBadge, so skipping the decrement keeps the count from
                // dropping for messages that never raised it.
                if (TextUtils.isEmpty(intent.getStringExtra("richPushType"))) {
                    // subtract counter if message is not rich push
                    decreaseBadge(context);
                }
            } else if (action == 3) {
                updateBadge(context, intent.getIntExtra("pushreceiver.badge.extra", 0));
            } else if (action == 4) {
                clearNotifications(context, intent.getBooleanExtra("pushreceiver.badge.extra", false));
            } else if(action == 5){
                increaseBadge(context);
            }

            return;
        }
        Bundle bundle;
        try {
            // The payload arrives as a JSON string in this extra. A missing or malformed payload
            // throws, is logged, and the broadcast is dropped.
            String msgBody = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
            Logger3.i("onReceive() message : "+msgBody);
            JSONObject jo = new JSONObject(msgBody);
            // Parsed keys are merged into the intent's extras, overwriting same-named keys, so
            // every later step reads the message fields from the intent.
            bundle = PushConfig.jsonToBundle(jo);
            intent.putExtras(bundle);
        } catch (Exception e) {
            Logger3.e(e.toString());
            return;
        }

        // The interceptor runs before the validity, duplicate and flag checks in
        // handlePushMessage, so it sees every parsed message.
        if(shouldShowNotification(context, intent.getExtras())) {
            handlePushMessage(context, intent);
        }
    }

    /**
     * Side effects after a standard notification is posted: an optional screen wake, a popup, a
     * database record keyed by the i extra, and the category broadcast to the host receiver.
     */
    public void notifyAlert(Context context, Bundle extras)
    {
        Logger3.i("ALERT FLAG : "+DataKeyUtil.getDBKey(context, "alert_flag"));

        if (PushConfig.isScreenWakeupEnabled(context)) {
            acquireWakeLock(context);
        }

        // An empty alert_flag counts the same as Y, whereas noti_flag suppresses only on an exact
        // N.
        if("Y".equals(DataKeyUtil.getDBKey(context, "alert_flag"))
                || JsonUtils.isEmpty(DataKeyUtil.getDBKey(context, "alert_flag"))){
            showPopupActivity(context, extras);
        }

        //db insert
        MsgDatabase msgDB = MsgDatabase.getInstance(context);
        insertMessageRecord(msgDB, extras.getString("i"));

        sendCategoryBroadcast(context, extras);
    }

}
