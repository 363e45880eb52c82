/*
 * Builds the Android notifications shown for push messages: it keeps the notification channels in
 * step with stored preferences and builds click and dismiss PendingIntents. It also fills standard
 * NotificationCompat styles or custom RemoteViews layouts with text, icons and colors. Entry
 * points such as buildNotification and createStyledNotification pick a custom or standard style,
 * and every style method begins with createBaseBuilder, which sets the channel, sound, vibration,
 * grouping and intents. State is shared only through stored keys ("ring_flag", "vibe_flag",
 * "noti_channel_id") and PushConfig values. ensureNotificationChannel may rewrite
 * "noti_channel_id", so getChannelId must be read again after it runs.
 */
package com.norsania.mi.ocr;

import androidx.core.content.ContextCompat;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.system.Os;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.tms.sdk.push.PushReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds no per-notification state; every method works only from its arguments, PushConfig and the
 * stored keys, so results depend on call order only through the channel-ID key.
 */
public class NotificationBuilderHelper {
    /**
     * Lazily set by getInstance and never reset, so the same object serves every caller for the
     * life of the process.
     */
    private static NotificationBuilderHelper instance = null;

    private NotificationBuilderHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; nothing is
     * initialized beyond the empty constructor.
     */
    public static NotificationBuilderHelper getInstance() {
        if (instance == null) {
            instance = new NotificationBuilderHelper();
        }
        return instance;
    }

    /**
     * Returns null in two cases: no click activity class is configured, or the class cannot be
     * loaded. createBaseBuilder treats null as the signal to fall back to the broadcast
     * PendingIntent from getBadgePendingIntent.
     */
    private PendingIntent getActivityPendingIntent(Context context, Bundle data, int notificationId) {
        String action = PushConfig.getNotificationClickActivityAction(context);
        String activityClassName = PushConfig.getNotificationClickActivityClass(context);
        if (TextUtils.isEmpty(activityClassName)) {
            return null;
        }

        Intent intent;
        try {
            // The configured name must be a fully qualified class name that the app's class loader
            // can reach; a ClassNotFoundException is logged and turned into a null intent instead
            // of failing the notification.
            Class<?> activityClass = Class.forName(activityClassName);
            intent = new Intent(context, activityClass);
        } catch (ClassNotFoundException e) {
            Logger3.info("cannot found (" + activityClassName + ")");
            intent = null;
        }

        if (intent == null) {
            return null;
        }

        // The whole push bundle is copied into the intent, so the opened activity receives the
        // same extras the receiver would get, plus the configured action string.
        intent.putExtras(data);
        intent.setAction(action);

        // With the back-stack option, TaskStackBuilder adds the activity's declared parent chain,
        // so Back from the opened screen goes to its parent instead of leaving the app.
        if (PushConfig.isNotificationClickActivityUseBackStack(context)) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);
            // Apps targeting API 31 or higher must state PendingIntent mutability, or creation
            // fails; FLAG_IMMUTABLE is added only then. FLAG_UPDATE_CURRENT makes a repeat
            // notification ID replace the old extras.
            if (PushConfig.getTargetSdkVersion(context) >= 31) {
                return stackBuilder.getPendingIntent(notificationId,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Without a back stack the activity starts in a fresh task, and CLEAR_TASK removes any
        // activities already in that task, so the tapped notification always opens on a single
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (PushConfig.getTargetSdkVersion(context) >= 31) {
            return PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds a broadcast to PushReceiver carrying the push extras and a badge type;
     * createBaseBuilder passes 2 for the content click and 1 for the delete intent.
     */
    private PendingIntent getBadgePendingIntent(Context context, Bundle data, int badgeType, int notificationId) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtras(data);
        intent.putExtra("pushreceiver.badge.type", badgeType);
        // Request code is notificationId * 2 + badgeType. For ID 7, a click gives 16 and a
        // dismissal gives 15; for ID 8 they are 18 and 17. A click code is always even and a
        // dismissal code always odd, so two different IDs never produce the same code.
        return PendingIntent.getBroadcast(context, notificationId * 2 + badgeType, intent,
                PushConfig.getTargetSdkVersion(context) >= 31
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Makes sure the channel for channelId exists and matches the stored ring and vibration flags
     * and the badge setting. The platform lets an app change only a channel's name and description
     * after creation. So when sound, vibration or badge no longer match, the channel is deleted
     * and recreated under a new ID, which is saved in "noti_channel_id".
     */
    @TargetApi(26)
    private void ensureNotificationChannel(final Context context, final String channelId) {
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel androidChannel = manager.getNotificationChannel(channelId);

        // The ring and vibration flags count as on only when the stored value is exactly "Y"; an
        // empty or missing value reads as off here, unlike createBaseBuilder, which treats an
        // empty flag as on.
        final boolean isNotiBadge = PushConfig.isNotiOBadge(context);
        final boolean isRingon = "Y".equals(DataKeyUtil.getDBKey(context, "ring_flag"));
        final boolean isVibeon = "Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag"));

        final String notiChannelName = PushConfig.getNotificationChannelName(context);
        final String notiChannelDescription = PushConfig.getNotificationChannelDescription(context);

        // The create branch is the only place sound, vibration, lights and badge are applied. Once
        // the channel exists, these values can be brought back in line only by the
        // delete-and-recreate path below.
        if (androidChannel == null) {
            // NotificationChannel is null.. creating new NotificationChannel
            NotificationSupport.initialize();

            androidChannel = NotificationChannelFactory.create(channelId, notiChannelName,
                    PushConfig.getNotificationImportance(context)
            );
            androidChannel.setDescription(notiChannelDescription);
            androidChannel.enableLights(true);
            androidChannel.setLightColor(1);
            androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            androidChannel.setShowBadge(isNotiBadge);
            androidChannel.enableVibration(isVibeon);
            if (isVibeon) {
                // In a vibration pattern the first value is the delay before vibrating, so this
                // waits 1000 ms and then vibrates for 1000 ms.
                androidChannel.setVibrationPattern(new long[]{1000, 1000});
            }
            if (isRingon) {
                Uri sound;
                // A resource ID of zero or less is turned into an exception on purpose, so the
                // missing-resource case and any parse failure both land in the catch that selects
                // the system default notification sound.
                try {
                    final int notiSound = PushConfig.getNotiSoundResId(context);
                    if (notiSound <= 0) {
                        throw new Exception("default ringtone is set");
                    }
                    // The android.resource URI is built from the package name and the numeric
                    // resource ID; getNotificationSoundUri builds the same string, which
                    // isSoundMatched depends on when it compares URIs later.
                    sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
                    Logger3.debug("notiSound " + notiSound + " uri " + sound.toString());
                } catch (Exception e) {
                    sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Logger3.info(e.getMessage());
                }
                androidChannel.setSound(sound,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build());
            } else {
                // A null sound makes the channel silent; isSoundMatched reads a null channel sound
                // as matching only when ringing is off.
                androidChannel.setSound(null, null);
            }
            // For a new channel ID this registers the channel with every setting above. Calling it
            // again with an existing ID changes only the name and description.
            manager.createNotificationChannel(androidChannel);
            Logger3.debug("notification channel created : " + channelId);
        } else {
            Logger3.debug("notification channel is exist");
            // 이미 채널이 만들어져있는 경우 이름을 바뀔수있기 때문에 대응한다.
            if (isChannelSame(androidChannel, notiChannelName, notiChannelDescription) == false) {
                // Only the name and description are updated in place, because
                // createNotificationChannel on an existing ID leaves the other settings unchanged.
                androidChannel.setName(notiChannelName);
                androidChannel.setDescription(notiChannelDescription);
                manager.createNotificationChannel(androidChannel);
            }

            // The checks run in order, and only the last branch changes anything. If the user may
            // edit the channel, or a forced channel ID is configured, a mismatch is tolerated;
            // otherwise badge, vibration and sound are compared.
            if (PushConfig.isCanModifyNotificationChannelByUser(context)) {
                // 유저가 설정에서 채널을 바꿀 수 있기 때문에 채널 정보를 신경쓸 필요 없음.
                Logger3.debug("isCanModifyNotificationChannelByUser: YES");
            } else if (TextUtils.isEmpty(PushConfig.getNotificationChannelIdSetByForced(context)) == false) {
                // 수동으로 입력한 채널ID를 쓰는 경우 보정 프로세스를 패스한다.
                Logger3.debug("NotificationChannelId: [MANUAL]");
            } else if (isChannelSettingMatched(context, androidChannel, isNotiBadge, isVibeon, isRingon)) {
                // NotificationChannel이 알림 설정과 맞는 경우에
                Logger3.debug("isNotificationChannelSettingMatched: YES");
            } else {
                // 보정 프로세스 시작..
                Logger3.debug("notification channel setting is not matched");
                // The old channel must be deleted before the new one is created, or both would
                // show in the system settings. Deleting also removes the user's changes to that
                // channel.
                deleteNotificationChannel(context, channelId);

                // 알림 수신 설정에 맞게 알림 채널 ID를 변경하고 다시 채널을 만들어야 함.
                String newChannelId = incrementChannelId(channelId);

                // 이 채널 ID가 알림발송 시에 쓰인다.
                DataKeyUtil.setDBKey(context, "noti_channel_id", newChannelId);
                // The new ID normally has no channel yet, so this recursive call takes the create
                // branch and applies the current flags; the stored key was written first, so
                // getChannelId returns the new ID afterwards.
                ensureNotificationChannel(context, newChannelId);
            }
        }
    }

    /**
     * Returns true only when both the configured name and the configured description equal what
     * the existing channel reports; any difference triggers the in-place rename.
     */
    private boolean isChannelSame(NotificationChannel channel, String notiChannelName, String notiChannelDescription) {
        if (notiChannelName.equals(channel.getName()) == false || notiChannelDescription.equals(channel.getDescription()) == false) {
            return false;
        }

        return true;
    }

    /**
     * Compares the three settings that can be fixed only by recreating the channel; lights and
     * importance are not compared, so a change in those alone never forces a new channel.
     */
    private boolean isChannelSettingMatched(Context context, NotificationChannel channel, boolean isNotiBadge, boolean isVibeon, boolean isRingon) {
        if (isNotiBadge != channel.canShowBadge()) return false;
        if (isVibeon != channel.shouldVibrate()) return false;
        if (isSoundMatched(context, isRingon, channel.getSound()) == false) return false;

        return true;
    }

    /**
     * Truth table: no channel sound with ringing off matches; no sound with ringing on does not; a
     * sound with ringing off does not; a sound with ringing on matches only if it equals the
     * currently configured sound URI.
     */
    private boolean isSoundMatched(Context context, boolean isRingon, Uri currentSound) {
        if (currentSound == null) {
            if (isRingon) {
                return false;
            } else {
                return true;
            }
        } else {
            if (isRingon == false) {
                return false;
            }

            Uri notificationSoundUri = getNotificationSoundUri(context);
            // URIs are compared as strings, so a resource URI and the default ringtone URI never
            // match. Changing the configured sound resource therefore causes a recreate on the
            // next ensure.
            if (currentSound.toString().equals(notificationSoundUri.toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Removes the channel from the system; notifications already posted on it are also removed by
     * the platform.
     */
    private void deleteNotificationChannel(Context context, String channelId) {
        NotificationManager mNotificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        mNotificationManager.deleteNotificationChannel(channelId);
        Logger3.info("notificationChannel [" + channelId + "] is deleted");
    }

    /**
     * Parses the ID as an int and adds one: "0" becomes "1" and "41" becomes "42". A non-numeric
     * ID such as "custom" fails to parse, stays 0 and returns "1". "2147483647" wraps to
     * "-2147483648".
     */
    private String incrementChannelId(String currentChannelIdStr) {
        int currentChannelParsed = 0;

        try {
            currentChannelParsed = Integer.parseInt(currentChannelIdStr);
        } catch (Exception e) {
            Logger3.debug("currentChannel parsing " + e.getMessage());
        }

        //인자값을 증가
        currentChannelParsed++;

        //변경된 채널 ID를 리턴
        return String.valueOf(currentChannelParsed);
    }

    /**
     * Chooses the configured sound resource when its ID is positive, otherwise the system default
     * notification sound. createBaseBuilder uses it for pre-channel sound and isSoundMatched for
     * the channel comparison.
     */
    private Uri getNotificationSoundUri(Context context) {
        int notiSound = PushConfig.getNotiSoundResId(context);

        Logger3.debug("notiSound : " + notiSound);

        Uri sound;
        if (notiSound > 0) {
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
        } else {
            // 기본 알림음 모드
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return sound;
    }

    /**
     * Returns a width in dp used to predict the height of the expanded picture. It takes the
     * screen's shorter side in most cases: height in landscape, width in portrait. With 1080 px at
     * density 3.0 it yields 360 dp.
     */
    private float getAdjustedWidth(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;

        boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        float deviceWidth;
        if (isLandscape) {
            // landscape일 때 height 값을 취한다
            deviceWidth = pxToDp(context, getScreenHeightPx(context));
        } else {
            deviceWidth = pxToDp(context, getScreenWidthPx(context));
        }

        Logger3.debug("deviceWidth : " + deviceWidth);

        // Overrides come after the measurement: a non-positive width becomes 360, an isSamsungFold
        // device gets 320, and a tablet gets 570 if isSamsungOreo is also true, else 408. A normal
        // phone keeps its measured value.
        if (deviceWidth <= 0) {
            // exception case
            deviceWidth = 360;
        } else if (isSamsungFold(context)) {
            deviceWidth = 320;
        } else if (isTablet(context)) {
            Logger3.info("isRunningOnTablet : true");
            if (isSamsungOreo(context)) {
                deviceWidth = 570;
            } else {
                deviceWidth = 408;
            }
        }

        return deviceWidth;
    }

    /**
     * Devices whose smallest screen width is at least 600 dp count as tablets, whatever the
     * current orientation.
     */
    public boolean isTablet(Context context) {
        final Resources configuration = context.getResources();
        return configuration.getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Picks the collapsed layout: the night layout only on API 28 in night mode, and the v31
     * layout whenever the target SDK is 31 or more, which overrides the night choice.
     */
    private RemoteViews createCollapsedViews(Context context) {
        RemoteViews collapsedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_collapsed);
        if (Build.VERSION.SDK_INT == 28 && isNightMode(context)) {
            collapsedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_collapsed_night);
        }

        if (PushConfig.getTargetSdkVersion(context) >= 31) {
            collapsedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_collapsed_v31);
            return collapsedViews;
        }

        return collapsedViews;
    }

    /**
     * Same selection order as createCollapsedViews, for the expanded big-text layout.
     */
    private RemoteViews createBigTextExpandedViews(Context context) {
        RemoteViews expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_bigtext_expanded);
        if (Build.VERSION.SDK_INT == 28 && isNightMode(context)) {
            // 밤 모드일때
            expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_bigtext_expanded_night);
        }

        if (PushConfig.getTargetSdkVersion(context) >= 31) {
            expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_bigtext_expanded_v31);
            return expandedViews;
        }

        return expandedViews;
    }

    /**
     * Same selection order as createCollapsedViews; createBigPictureViews may still swap this for
     * a height-specific layout.
     */
    private RemoteViews createBigPictureExpandedViews(Context context) {
        RemoteViews expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_bigpicture_expanded);
        if (Build.VERSION.SDK_INT == 28 && isNightMode(context)) {
            // 밤 모드일때
            expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_bigpicture_expanded_night);
        }

        if (PushConfig.getTargetSdkVersion(context) >= 31) {
            expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_bigpicture_expanded_v31);
            return expandedViews;
        }

        return expandedViews;
    }

    /**
     * Same selection order as createCollapsedViews, for the full-image collapsed layout used by
     * createFullImageStyle.
     */
    private RemoteViews createFullImageViews(Context context) {
        RemoteViews expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_full_image);
        if (Build.VERSION.SDK_INT == 28 && isNightMode(context)) {
            expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_full_image_night);
        }

        if (PushConfig.getTargetSdkVersion(context) >= 31) {
            expandedViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_full_image_v31);
            return expandedViews;
        }

        return expandedViews;
    }

    /**
     * Same selection order as createCollapsedViews, for the collapsed layout used by
     * createYoutubeStyle.
     */
    private RemoteViews createYoutubeViews(Context context) {
        RemoteViews youtubeViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_youtube);
        if (Build.VERSION.SDK_INT == 28 && isNightMode(context)) {
            // 밤 모드일때
            youtubeViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_youtube_night);
        }

        if (PushConfig.getTargetSdkVersion(context) >= 31) {
            youtubeViews = new RemoteViews(context.getPackageName(), LayoutIds.notification_youtube_v31);
            return youtubeViews;
        }

        return youtubeViews;
    }

    /**
     * Keeps the fixed "NotificationRich.ID" channel used when createBaseBuilder gets isRichText.
     * It is created silent, without lights or vibration. Later calls only keep the name and
     * description in step, and it is never deleted or recreated.
     */
    private void ensureRichTextChannel(final Context context) {
        final NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel richAndroidChannel = manager.getNotificationChannel("NotificationRich.ID");

        final String richTextChannelName = PushConfig.getNotificationChannelMutedName(context);
        final String richTextChannelDescription = PushConfig.getNotificationChannelMutedDescription(context);

        if (richAndroidChannel == null) {
            final boolean isNotiBadge = PushConfig.isNotiOBadge(context);

            // Importance 4 is NotificationManager.IMPORTANCE_HIGH, so these notifications can
            // still pop up as heads-up even though they make no sound.
            richAndroidChannel = NotificationChannelFactory.create("NotificationRich.ID",
                    richTextChannelName,
                    4
            );

            richAndroidChannel.setDescription(richTextChannelDescription);
            richAndroidChannel.setShowBadge(isNotiBadge);
            richAndroidChannel.enableLights(false);
            richAndroidChannel.enableVibration(false);
            // Both sound and audio attributes are null, so the channel never plays a sound,
            // whatever the ring flag.
            richAndroidChannel.setSound(null, null);
            richAndroidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(richAndroidChannel);
        } else {
            // 이미 채널이 만들어져있는 경우 이름을 바뀔수있기 때문에 대응한다.
            if (isChannelSame(richAndroidChannel, richTextChannelName, richTextChannelDescription) == false) {
                richAndroidChannel.setName(richTextChannelName);
                richAndroidChannel.setDescription(richTextChannelDescription);
                manager.createNotificationChannel(richAndroidChannel);
            }
        }
    }

    /**
     * Returns true only when a home app from hasSamsungLauncher's list is installed and the
     * model's first five characters contain "SM-F9". A model shorter than five characters returns
     * false.
     */
    public boolean isSamsungFold(Context context) {
        // 1차 리턴 - 삼성폰을 먼저 가려낸다.
        if (hasSamsungLauncher(context) == false) {
            return false;
        }

        // 2차 모델명 처리
        String model = DeviceInfo.getModel();
        if (model.length() >= 5) {
            String subModel = model.substring(0, 5);
            if (subModel.contains("SM-F9")) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * True only when a launcher from hasSamsungLauncher's list is found, the model begins with
     * "SM-" and the device runs API 26 or higher. The three-character minimum prevents the
     * substring call from going out of range.
     */
    public boolean isSamsungOreo(Context context) {
        if (hasSamsungLauncher(context) == false) {
            return false;
        }

        String model = DeviceInfo.getModel();
        if (model.length() < 3) {
            return false;
        }

        return model.substring(0, 3).contains("SM-") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Asks PackageManager for every activity that handles the HOME intent and returns true as soon
     * as one belongs to a package in the list. Null entries and empty package names are skipped,
     * and an empty or null result returns false.
     */
    public boolean hasSamsungLauncher(Context context) {
        List<String> targetList = new ArrayList<String>();
        targetList.add("com.sec.android.app.launcher");
        targetList.add("com.sec.android.app.twlauncher");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager packageManager = context.getPackageManager();

        // MATCH_DEFAULT_ONLY limits the result to activities that accept the default category,
        // which home apps declare.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        );

        if (resolveInfoList == null) {
            return false;
        }

        if (resolveInfoList.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo == null)
                continue;

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null)
                continue;

            String packageName = activityInfo.packageName;
            if (TextUtils.isEmpty(packageName) == false) {
                if (targetList.contains(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Thin wrapper over hasMiuiLauncher; shouldUseCustomStyle and the padding helpers read it to
     * skip custom layouts and padding.
     */
    public boolean isMiuiHome(Context context) {
        if (hasMiuiLauncher(context)) {
            return true;
        }

        return false;
    }

    /**
     * Same HOME-intent scan as hasSamsungLauncher, checked against a separate list of launcher
     * package names; any match returns true.
     */
    public boolean hasMiuiLauncher(Context context) {
        List<String> targetList = new ArrayList<String>();
        targetList.add("com.miui.miuilite");
        targetList.add("com.miui.home");
        targetList.add("com.miui.miuihome");
        targetList.add("com.miui.miuihome2");
        targetList.add("com.miui.mihome");
        targetList.add("com.miui.mihome2");
        targetList.add("com.i.miui.launcher");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        PackageManager packageManager = context.getPackageManager();

        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        );

        if (resolveInfoList == null) {
            return false;
        }

        if (resolveInfoList.size() == 0) {
            return false;
        }

        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (resolveInfo == null)
                continue;

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null)
                continue;

            String packageName = activityInfo.packageName;
            if (TextUtils.isEmpty(packageName) == false) {
                if (targetList.contains(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * All of these must hold: isSamsungOreo, API exactly 28, and a kernel release whose second
     * dot-separated field is a number above 4. createBaseBuilder reads the result to decide
     * grouping.
     */
    public boolean isKernelMinorAbove4(Context context) {
        if (isSamsungOreo(context) == false) {
            return false;
        }

        if (Build.VERSION.SDK_INT != 28) {
            return false;
        }

        String release = getKernelRelease(context);
        if (TextUtils.isEmpty(release)) {
            return false;
        }

        Logger3.debug("kernel " + release);

        // split takes a regex, so the dot is quoted to split on a literal period. "4.9.112" gives
        // tokens ["4", "9", "112"].
        String regex = ".";
        String[] tokens = release.split(Pattern.quote(regex));

        int kernelMinorVersion = 0;
        try {
            // A release with no dot leaves one token, so tokens[1] throws and the method returns
            // false. A non-numeric second field also returns false. With "4.9.112" the minor is 9,
            // above 4, so the result is true.
            kernelMinorVersion = Integer.parseInt(tokens[1]);
        } catch (Exception e) {
            return false;
        }

        boolean result = false;
        if (kernelMinorVersion > 4) {
            result = true;
        }

        return result;
    }

    /**
     * Reads the kernel release through Os.uname; any exception yields an empty string, which
     * isKernelMinorAbove4 treats as false.
     */
    public String getKernelRelease(Context context) {
        try {
            android.system.StructUtsname uname = Os.uname();
            return uname.release;
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Masks uiMode to the night bits and compares them with UI_MODE_NIGHT_YES; the undefined and
     * no states both return false.
     */
    public boolean isNightMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        int currentNightMode = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK);
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A forced channel ID always wins. Otherwise the stored "noti_channel_id" is used, or "0" when
     * nothing is stored, so the first channel ever created is "0" and incrementChannelId later
     * produces "1", "2" and so on.
     */
    public String getChannelId(Context context) {
        String channelId = PushConfig.getNotificationChannelIdSetByForced(context);

        if (TextUtils.isEmpty(channelId)) {
            // 채널ID를 수동으로 입력한 경우가 아닌 경우.. 알림 설정에 따라 ensureNotificationChannel() 에서 값이 바뀔 수 있다.
            channelId = DataKeyUtil.getDBKey(context, "noti_channel_id");
            if (JsonUtils.isEmpty(channelId)) {
                // 저장된 값이 없으면 "0"을 디폴트값으로 사용한다.
                channelId = "0";
            }
        }

        return channelId;
    }

    /**
     * Divides by display density: 1080 px at density 3.0 gives 360 dp.
     */
    public float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public float getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The FOREGROUND_SERVICE permission exists only from API 28, so earlier versions always report
     * it as held.
     */
    public boolean hasForegroundServicePermission(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, "android.permission.FOREGROUND_SERVICE") == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isForegroundServicePermissionDenied(Context context) {
        return !hasForegroundServicePermission(context);
    }

    /**
     * White is returned when ColorUtil reports a contrast ratio against white above 1.6, otherwise
     * black; bindContentViewsWithFlag uses it to tint icons below API 24.
     */
    public int getContrastTextColor(int backgroundColor) {
        // 흰색과의 대비가 충분하면 흰색, 아니면 검은색을 리턴한다.
        if (ColorUtil.contrastRatio(backgroundColor, Color.WHITE) > 1.6f) {
            return Color.WHITE;
        }

        return Color.BLACK;
    }

    /**
     * Text goes through Html.fromHtml only when it is non-empty and JsonUtils.isHtml accepts it;
     * otherwise the same String comes back unchanged, with null and "" returned as given.
     */
    public CharSequence fromHtmlText(String htmlText) {
        if (TextUtils.isEmpty(htmlText) == false) {
            if (JsonUtils.isHtml(htmlText)) {
                // The condition is strictly above N, so API 24 itself takes the single-argument
                // form, unlike stripHtml, which uses the flag form from API 24.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    return Html.fromHtml(htmlText);
                }
            }
        }

        return htmlText;
    }

    /**
     * Always parses as HTML, without checking isHtml first, and returns the plain characters.
     * isTextTooLong measures that text on older APIs.
     */
    public String stripHtml(String notiMsg) {
        if (TextUtils.isEmpty(notiMsg)) {
            return notiMsg;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(notiMsg, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(notiMsg).toString();
        }
    }

    public int dpToPxInt(Context context, int dp) {
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel: 18 dp at density
        // 2.75 is 49.5, which becomes 50 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Bitmap drawableToBitmap(Context context, int drawableResId) {
        // Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap.
        // createConversationStyle uses it when a small icon resource, such as a vector, cannot be
        // decoded by BitmapFactory.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Order of choice: a positive configured small icon; else the icon of the package that owns
     * the launch intent; else the warning icon. A configuration mistake still yields a drawable
     * resource.
     */
    public int getSmallIconRes(Context context) {
        int smallIcon = PushConfig.getSmallIconResId(context);

        if (smallIcon > 0) {
            // 유저가 설정한 정상 SmallIcon
            Logger3.info("small icon(userset) :" + smallIcon);

            return smallIcon;
        }

        // 유저 설정이 잘못된 경우 애플리케이션 아이콘 추출 시도.. 애플리케이션 아이콘도 없는 경우 경고
        String packageName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getPackageName();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            packageManager.getResourcesForApplication(applicationInfo);

            smallIcon = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // applicationInfo.icon is 0 when the app declares no icon, and a NameNotFoundException
        // leaves the value at or below 0; both cases end with the warning icon.
        if (smallIcon <= 0) {
            Logger3.error("You must set the small icon");

            smallIcon = ResourceIds3.ic_sdk_warning;
        } else {
            Logger3.info("small icon(auto) :" + smallIcon);
        }

        return smallIcon;
    }

    /**
     * Passing a null image with isFullImage false means getLargeIconBitmap returns only the
     * configured large icon bitmap or resource, never a thumbnail.
     */
    public Bitmap getDefaultLargeIcon(Context context) {
        return getLargeIconBitmap(context, null, false);
    }

    /**
     * Builds a MessagingStyle notification with two messages: the text and the image. The image is
     * written as a PNG into the cache and shared through a FileProvider URI. If no URI can be
     * made, it falls back to createStyledNotification with the same arguments.
     */
    public NotificationCompat.Builder createConversationStyle(Context context, Bundle data, Bitmap image, boolean isFullImage) {
        Logger3.info("style : Conversation");

        PushMessage notiData = new PushMessage(data);
        NotificationCompat.Builder builder = createBaseBuilder(context, data, false);
        CharSequence title = fromHtmlText(notiData.notiTitle);
        CharSequence message = fromHtmlText(notiData.notiMsg);
        builder.setContentTitle(title);
        builder.setContentText(message);

        Bitmap largeIcon;
        // Full-image mode uses the thumbnail from PushConfig as the sender avatar; otherwise the
        // default large icon is used, and both may be null.
        if (isFullImage) {
            largeIcon = PushConfig.getThumbnail(context);
        } else {
            largeIcon = getDefaultLargeIcon(context);
        }

        boolean isColorize = hasColorize(notiData);
        IconCompat senderIcon;
        if (largeIcon != null) {
            // With no large icon, the small icon becomes the avatar. It is decoded as a bitmap or
            // drawn from its drawable, then tinted with the background color when
            // getBackgroundColor returns a non-zero value.
            senderIcon = IconCompat.createWithBitmap(largeIcon);
        } else {
            // 라지아이콘이 없으면 스몰아이콘을 사용한다.
            int smallIcon = getSmallIconRes(context);
            Bitmap smallIconBitmap = BitmapFactory.decodeResource(context.getResources(), smallIcon);
            senderIcon = IconCompat.createWithBitmap(smallIconBitmap == null ? drawableToBitmap(context, smallIcon) : smallIconBitmap);
            int backgroundColor = getBackgroundColor(context, isColorize);
            if (backgroundColor != 0) {
                senderIcon.setTint(backgroundColor);
            }
        }

        Person sender = new Person.Builder().setIcon(senderIcon).setName(title).build();
        NotificationCompat.MessagingStyle.Message imageMessage =
                new NotificationCompat.MessagingStyle.Message("", System.currentTimeMillis(), (Person) null);

        // 이미지를 캐시 디렉토리에 저장하고 FileProvider로 공유한다.
        File imageDir = new File(context.getCacheDir(), "image");
        if (!imageDir.exists() || !imageDir.isDirectory()) {
            imageDir.mkdirs();
        }

        File imageFile = new File(context.getCacheDir(), "image/bigPicture.png");
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // PNG compression ignores the quality value; the whole image is kept in memory as a byte
        // array before it is written out.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        byte[] imageBytes = byteStream.toByteArray();
        try (FileOutputStream fileStream = new FileOutputStream(imageFile)) {
            fileStream.write(imageBytes);
            fileStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The authority is the application ID plus ".tms.provider"; it must match a FileProvider
        // declared by the app, and the lookup is made through FileProvider.getUriForFile.
        String authority = PushConfig.getApplicationId(context) + ".tms.provider";
        Uri imageUri;
        try {
            imageUri = FileProvider.getUriForFile(context, authority, imageFile);
        } catch (NullPointerException e) {
            Logger3.error("cannot found FileProvider " + authority);
            imageUri = null;
        }

        // Falling back here means the image is still shown, through the custom image style or the
        // BigPicture style, instead of being dropped.
        if (imageUri == null) {
            return createStyledNotification(context, data, image, isFullImage);
        }

        // The text message is stamped 100 ms after the image message's time.
        imageMessage.setData("image/jpeg", imageUri);
        NotificationCompat.MessagingStyle.Message textMessage =
                new NotificationCompat.MessagingStyle.Message(message, System.currentTimeMillis() + 100L, (Person) null);
        builder.setStyle(new NotificationCompat.MessagingStyle(sender).addMessage(textMessage).addMessage(imageMessage));
        return builder;
    }

    /**
     * Standard BigPicture notification. The collapsed view uses the PushConfig content text when
     * set, and the expanded view shows the title and original message as summary. The expanded
     * large icon depends on two PushConfig switches.
     */
    public NotificationCompat.Builder createBigPictureStyle(Context context, Bundle data, Bitmap image, boolean isFullImage) {
        Logger3.info("style : BigPicture");

        PushMessage notiData = new PushMessage(data);
        NotificationCompat.Builder builder = createBaseBuilder(context, data, false);
        Bitmap largeIcon = getLargeIconBitmap(context, image, isFullImage);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        builder.setContentTitle(fromHtmlText(notiData.notiTitle));

        // A non-empty PushConfig.getNotiContent value replaces the message in the collapsed text
        // only; the expanded summary always uses the push message.
        String content = JsonUtils.isEmpty(PushConfig.getNotiContent(context)) ? notiData.notiMsg : PushConfig.getNotiContent(context);
        builder.setContentText(fromHtmlText(content));

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(builder);
        bigPictureStyle.bigPicture(image);
        bigPictureStyle.setBigContentTitle(fromHtmlText(notiData.notiTitle));
        bigPictureStyle.setSummaryText(fromHtmlText(notiData.notiMsg));

        Bitmap targetIcon = null;
        // When shown, the expanded large icon is either the same thumbnail-aware icon used while
        // collapsed or only the configured default icon.
        if (PushConfig.isNotificationShowLargeIconWhenExpanded(context)) {
            // 큰 아이콘도 설정
            if (PushConfig.isNotificationShowThumbnailWhenExpanded(context)) {
                // 확장형 썸네일 사용
                targetIcon = getLargeIconBitmap(context, image, isFullImage);
            } else {
                // 기본라지아이콘만 사용
                targetIcon = getDefaultLargeIcon(context);
            }

            if (targetIcon != null) {
                bigPictureStyle.bigLargeIcon(targetIcon);
            }
        } else {
            // Passing null to bigLargeIcon hides the large icon while expanded, even though it
            // stays visible while collapsed.
            bigPictureStyle.bigLargeIcon(targetIcon);
        }

        builder.setStyle(bigPictureStyle);

        return builder;
    }

    /**
     * Starts from the configured large icon bitmap, then the configured resource. Full-image mode
     * always replaces it with PushConfig's thumbnail, even a null one. Otherwise, with the
     * show-thumbnail option and a non-null image, the image itself is used.
     */
    public Bitmap getLargeIconBitmap(Context context, Bitmap image, boolean isFullImage) {
        Bitmap largeIcon = PushConfig.getLargeIcon(context);
        if (largeIcon == null) {
            int largeIconResId = PushConfig.getLargeIconResId(context);

            if (largeIconResId > 0) {
                try {
                    largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
                } catch (Exception e) {
                    largeIcon = null;
                }
            }
        }

        // Because of this order, isFullImage true discards a configured large icon even when the
        // thumbnail is null.
        if (isFullImage) {
            largeIcon = PushConfig.getThumbnail(context);
        } else if (PushConfig.isNotificationShowThumbnail(context)) {
            // 썸네일 설정 시
            if (image != null) {
                largeIcon = image;
            }
        }

        return largeIcon;
    }

    /**
     * Standard text notification. BigTextStyle is applied only for non-rich-text notifications in
     * big-text mode; otherwise the notification keeps its single-line title and text.
     */
    public NotificationCompat.Builder createBigTextStyle(Context context, Bundle data, boolean isYoutube, boolean isFullImage) {
        Logger3.info("style : BigText");

        PushMessage notiData = new PushMessage(data);
        NotificationCompat.Builder builder = createBaseBuilder(context, data, isYoutube);
        Bitmap largeIcon;
        if (isFullImage) {
            largeIcon = PushConfig.getThumbnail(context);
        } else {
            largeIcon = getDefaultLargeIcon(context);
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        builder.setContentTitle(fromHtmlText(notiData.notiTitle));
        builder.setContentText(fromHtmlText(notiData.notiMsg));

        // In big-text mode the collapsed text may be replaced by the PushConfig content, while the
        // expanded big text always shows the full push message.
        if (isYoutube == false && PushConfig.isBigTextMode(context)) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);

            builder.setContentTitle(fromHtmlText(notiData.notiTitle));

            String content = JsonUtils.isEmpty(PushConfig.getNotiContent(context)) ? notiData.notiMsg : PushConfig.getNotiContent(context);
            builder.setContentText(fromHtmlText(content));

            bigTextStyle.setBigContentTitle(fromHtmlText(notiData.notiTitle));
            bigTextStyle.bigText(fromHtmlText(notiData.notiMsg));

            builder.setStyle(bigTextStyle);
        }

        return builder;
    }

    /**
     * Chooses the expanded picture layout whose fixed height best fits the image. FIXED ratio
     * returns the default layout, and so do API levels below 24 and target SDK 31 or above.
     */
    public RemoteViews createBigPictureViews(Context context, Bitmap image) {
        RemoteViews expandedViews = createBigPictureExpandedViews(context);

        RatioType expandedRatioType = PushConfig.getNotificationExpandedRatioType(context);

        switch (expandedRatioType) {
            case FIXED: {
                // fixed type
                return expandedViews;
            }
            default: {
                // On these versions the system applies its own notification size, so the
                // height-specific layouts are skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || PushConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
                    return expandedViews;
                }

                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();

                // exception case
                if (imageWidth == 0 || imageHeight == 0) {
                    return expandedViews;
                }

                isSamsungOreo(context);

                float width = imageWidth, height = imageHeight;
                if (width <= 0 || height <= 0) {
                    return expandedViews;
                }

                float actualAspectRatio = width / height;
                if (actualAspectRatio <= 0) {
                    return expandedViews;
                }

                // Example: an adjusted width of 360 dp with a 1000 x 500 image gives ratio 2.0 and
                // height 180. Adding 96 gives 276, which selects the h276 layout. A square image
                // gives 360 + 96 = 456, which selects h456.
                float baseWidth = getAdjustedWidth(context);
                float baseHeight = baseWidth / actualAspectRatio;

                Logger3.debug("width : " + baseWidth + "/ height : " + baseHeight + ", image width : " + width
                        + " / height : " + height + " ratio : " + actualAspectRatio);

                // 이미지 높이에 헤더 영역 높이를 더해 레이아웃을 고른다.
                float totalHeight = baseHeight + 96f;

                // Each band selects the layout named after its lower bound; anything below 276
                // also uses h276, and 666 or more uses h666.
                if (totalHeight < 276f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h276);
                } else if (totalHeight >= 276f && totalHeight < 298f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h276);
                } else if (totalHeight >= 298f && totalHeight < 300f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h298);
                } else if (totalHeight >= 300f && totalHeight < 325f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h300);
                } else if (totalHeight >= 325f && totalHeight < 336f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h325);
                } else if (totalHeight >= 336f && totalHeight < 366f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h336);
                } else if (totalHeight >= 366f && totalHeight < 368f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h366);
                } else if (totalHeight >= 368f && totalHeight < 381f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h368);
                } else if (totalHeight >= 381f && totalHeight < 402f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h381);
                } else if (totalHeight >= 402f && totalHeight < 416f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h402);
                } else if (totalHeight >= 416f && totalHeight < 456f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h416);
                } else if (totalHeight >= 456f && totalHeight < 476f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h456);
                } else if (totalHeight >= 476f && totalHeight < 504f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h476);
                } else if (totalHeight >= 504f && totalHeight < 523f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h504);
                } else if (totalHeight >= 523f && totalHeight < 666f) {
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h523);
                } else {
                    // overflow
                    expandedViews = new RemoteViews(context.getPackageName(),
                            LayoutIds.notification_bigpicture_expanded_h666);
                }

                // The height-specific layouts are used on API 28 too, so night colors are set here
                // by code rather than by choosing a night layout.
                applyNightColors(context, expandedViews);

                return expandedViews;

            }
        }
    }

    /**
     * Only on API 28 in night mode: sets the two container backgrounds and four text colors from
     * the SDK color resources; elsewhere the layout's own colors stay.
     */
    public void applyNightColors(Context context, RemoteViews expandedViews) {
        if (Build.VERSION.SDK_INT == 28 && isNightMode(context)) {
            expandedViews.setInt(ViewIds2.notification_relativelayout_expandedImageContainer,
                    "setBackgroundColor", context.getResources()
                            .getColor(ColorIds.colorSdkNotificationBackground));
            expandedViews.setInt(ViewIds2.notification_relativelayout_container,
                    "setBackgroundColor", context.getResources()
                            .getColor(ColorIds.colorSdkNotificationBackground));
            expandedViews.setTextColor(ViewIds2.notification_textview_appName, context.getResources()
                    .getColor(ColorIds.colorSdkNotificationIcon));
            expandedViews.setTextColor(ViewIds2.notification_textview_time, context.getResources()
                    .getColor(ColorIds.colorSdkNotificationTextTime));
            expandedViews.setTextColor(ViewIds2.notification_textview_title, context.getResources()
                    .getColor(ColorIds.colorSdkNotificationTextContentTitle));
            expandedViews.setTextColor(ViewIds2.notification_textview_description, context.getResources()
                    .getColor(ColorIds.colorSdkNotificationTextContentText));
        }
    }

    /**
     * Returns 0 to mean no custom color. A non-empty hex is parsed, and Color.parseColor throws on
     * a malformed string. In colorize mode the parsed color is returned unchecked; otherwise a
     * color with too little contrast is reset to 0.
     */
    public int getBackgroundColor(Context context, boolean isColorize) {
        int backgroundColor = 0;
        String backgroundColorHex = PushConfig.getNotiBackgroundColorHex(context);

        if (TextUtils.isEmpty(backgroundColorHex) == false) {
            backgroundColor = Color.parseColor(backgroundColorHex);
        }

        if (isColorize || backgroundColor == 0) {
            return backgroundColor;
        }

        // 메시지가 읽힐 수 있도록 백그라운드 컬러가 로우컨트라스트인 경우는 기본값을 제공한다.
        double contrastWithBlack = ColorUtil.contrastRatio(backgroundColor, Color.BLACK);
        double contrastWithWhite = ColorUtil.contrastRatio(backgroundColor, Color.WHITE);

        // Both contrast ratios are measured with a threshold of 1.6. From API 28 a color must pass
        // against both black and white, while earlier versions check white only.
        boolean bBlack = contrastWithBlack > 1.6f ? true : false;
        boolean bWhite = contrastWithWhite > 1.6f ? true : false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 안드로이드 9이상인 경우
            // 검은색과 흰색 모두 대비가 확보되어야 한다.
            if (bBlack == false || bWhite == false) {
                Logger3.warn("Default color is set forced because color must have contrast with background color");
                backgroundColor = 0;
            }
        } else {
            // 안드로이드 9미만인 경우 검은색 대비는 무시하고 흰색의 대비만 따진다.
            if (bWhite == false) {
                // 흰색으로 대비가 확보되어야 한다.
                Logger3.warn("Default color is set forced because color must have contrast with background color");
                backgroundColor = 0;
            }
        }

        return backgroundColor;
    }

    /**
     * Pads the custom layout's main container in pixels from dp values: 18, 16, 23 and 16 when
     * isSamsungOreo, else 10, 16, 16 and 16. It is skipped on API below 24, on target SDK 31 or
     * above, and on isMiuiHome devices.
     */
    public void applyExpandedPadding(Context context, RemoteViews expandedViews) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                PushConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.S ||
                isMiuiHome(context)) {
            return;
        }

        int paddingStart = dpToPxInt(context, 18);
        int paddingTop = dpToPxInt(context, 16);
        int paddingEnd = dpToPxInt(context, 23);
        int paddingBottom = dpToPxInt(context, 16);

        // Only the start and end paddings differ between the two device cases; top and bottom stay
        // at 16 dp.
        if (isSamsungOreo(context) == false) {
            paddingStart = dpToPxInt(context, 10);
            paddingEnd = dpToPxInt(context, 16);
        }

        expandedViews.setViewPadding(ViewIds2.notification_linearlayout_container,
                paddingStart,
                paddingTop,
                paddingEnd,
                paddingBottom
        );
    }

    /**
     * Sets the picture container padding from the configured PaddingType. NO_PADDING clears it,
     * HAS_PADDING uses 16 dp at start, end and bottom with 0 at top, or 23 dp at both sides when
     * isSamsungOreo. Any other value leaves the layout's padding.
     */
    public void applyExpandedImagePadding(Context context, RemoteViews expandedViews) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || PushConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
            return;
        }

        PaddingType expandedPaddingType = PushConfig.getNotificationExpandedPaddingType(context);

        switch (expandedPaddingType) {
            case NO_PADDING: {
                expandedViews.setViewPadding(ViewIds2.notification_relativelayout_expandedImageContainer,
                        0,
                        0,
                        0,
                        0
                );
                return;
            }
            case HAS_PADDING: {
                int paddingStart = dpToPxInt(context, 16);
                int paddingTop = 0;
                int paddingEnd = dpToPxInt(context, 16);
                int paddingBottom = dpToPxInt(context, 16);

                if (isSamsungOreo(context)) {
                    paddingStart = paddingEnd = dpToPxInt(context, 23);
                }

                expandedViews.setViewPadding(ViewIds2.notification_relativelayout_expandedImageContainer,
                        paddingStart,
                        paddingTop,
                        paddingEnd,
                        paddingBottom
                );

                return;
            }
        }
    }

    /**
     * Pads the left container of the collapsed layout: 10 dp at start, or 18 dp when
     * isSamsungOreo, 16 dp at top and bottom, and none at end. It is skipped under the same
     * conditions as applyExpandedPadding.
     */
    public void applyCollapsedPadding(Context context, RemoteViews collapsedRemoteViews) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N ||
                PushConfig.getTargetSdkVersion(context) >= Build.VERSION_CODES.S ||
                isMiuiHome(context)) {
            return;
        }

        int paddingStart = dpToPxInt(context, 10);
        int paddingTop = dpToPxInt(context, 16);
        int paddingEnd = 0;
        int paddingBottom = dpToPxInt(context, 16);

        if (isSamsungOreo(context)) {
            paddingStart = dpToPxInt(context, 18);
        }

        collapsedRemoteViews.setViewPadding(ViewIds2.notification_linearlayout_leftContainer,
                paddingStart,
                paddingTop,
                paddingEnd,
                paddingBottom
        );
    }

    /**
     * The expanded layout holds a separate ImageView per scale type, since a RemoteViews layout
     * cannot have its scale type changed. The matching view is made visible and given the bitmap;
     * the others keep the visibility set in the layout.
     */
    public void applyImageScaleType(Context context, RemoteViews expandedRemoteViews, Bitmap bitmapImage) {

        ImageView.ScaleType scaleType = PushConfig.getNotificationExpandedImageScaleType(context);

        int viewId;
        switch (scaleType) {
            case MATRIX: {
                viewId = ViewIds2.notification_imageview_bigPicture_matrix;
                break;
            }
            case FIT_XY: {
                viewId = ViewIds2.notification_imageview_bigPicture_fitXy;
                break;
            }
            case FIT_START: {
                viewId = ViewIds2.notification_imageview_bigPicture_fitStart;
                break;
            }
            case FIT_END: {
                viewId = ViewIds2.notification_imageview_bigPicture_fitEnd;
                break;
            }
            case FIT_CENTER: {
                viewId = ViewIds2.notification_imageview_bigPicture_fitCenter;
                break;
            }
            case CENTER_INSIDE: {
                viewId = ViewIds2.notification_imageview_bigPicture_centerInside;
                break;
            }
            case CENTER_CROP: {
                viewId = ViewIds2.notification_imageview_bigPicture_centerCrop;
                break;
            }
            case CENTER: {
                viewId = ViewIds2.notification_imageview_bigPicture_center;
                break;
            }
            default: {
                // not support
                return;
            }
        }

        // The image is set after the view is shown, and only on that one view, so the bitmap is
        // sent once.
        expandedRemoteViews.setViewVisibility(viewId, View.VISIBLE);
        expandedRemoteViews.setImageViewBitmap(viewId, bitmapImage);
    }

    /**
     * Collapsed-view shortcut: it forwards every argument with isExpanded false, so BigText
     * content replacement applies and the expand arrow points down.
     */
    public void bindContentViews(Context context,
                                 RemoteViews remoteViews,
                                 PushMessage notiData,
                                 int smallIcon,
                                 Bitmap largeImage,
                                 boolean isColorize,
                                 int backgroundColor,
                                 int primaryColor,
                                 int secondaryColor,
                                 int bodyColor
    ) {
        bindContentViewsWithFlag(context,
                remoteViews,
                notiData,
                smallIcon,
                largeImage,
                isColorize,
                backgroundColor,
                primaryColor,
                secondaryColor,
                bodyColor,
                false
        );
    }

    /**
     * Fills a custom layout with padding, accent colors, text, time, app label, icons and the
     * expand arrow. The same RemoteViews object is mutated, so calling it twice on one view leaves
     * the last settings. isExpanded switches the content source, large-icon hiding and arrow
     * direction.
     */
    public void bindContentViewsWithFlag(Context context,
                                         RemoteViews remoteViews,
                                         PushMessage notiData,
                                         int smallIcon,
                                         Bitmap largeImage,
                                         boolean isColorize,
                                         int backgroundColor,
                                         int primaryColor,
                                         int secondaryColor,
                                         int bodyColor,
                                         boolean isExpanded
    ) {
        // Padding is applied first, and applyExpandedPadding returns early on newer targets and on
        // isMiuiHome, so the layout's own padding stays there.
        applyExpandedPadding(context, remoteViews);
        // Apply accent color
        if (backgroundColor != 0) {
            // A zero backgroundColor means no accent, so the app name, icons and expand arrow keep
            // their layout colors.
            remoteViews.setTextColor(ViewIds2.notification_textview_appName, backgroundColor);

            if (Build.VERSION.SDK_INT >= 24) {
                remoteViews.setInt(ViewIds2.notification_imageview_smallIcon, "setColorFilter", backgroundColor);
                remoteViews.setInt(ViewIds2.notification_imageview_expand, "setColorFilter", backgroundColor);

            } else {
                remoteViews.setInt(ViewIds2.notification_imageview_smallIconPlaceholder, "setColorFilter", backgroundColor);
                remoteViews.setInt(ViewIds2.notification_imageview_largeIconPlaceholder, "setColorFilter", backgroundColor);
            }

            // Colorize mode also paints the body with the palette colors: bodyColor for
            // backgrounds, primaryColor for the title and secondaryColor for the description, time
            // and dot.
            if (isColorize) {
                remoteViews.setInt(ViewIds2.notification_linearlayout_container, "setBackgroundColor", bodyColor);
                remoteViews.setInt(ViewIds2.notification_relativelayout_expandedImageContainer, "setBackgroundColor", bodyColor);
                remoteViews.setTextColor(ViewIds2.notification_textview_title, primaryColor);
                remoteViews.setTextColor(ViewIds2.notification_textview_description, secondaryColor);
                remoteViews.setTextColor(ViewIds2.notification_textview_time, secondaryColor);

                if (Build.VERSION.SDK_INT >= 24) {
                    remoteViews.setTextColor(ViewIds2.notification_textview_dot, secondaryColor);
                }
            }

        }

        // Api 7.0 미만에서는 아이콘의 컬러를 별도적용한다.
        if (Build.VERSION.SDK_INT < 24) {
            // Below API 24 both small icon views are always tinted black or white, and this runs
            // even when backgroundColor is 0.
            int contrastTextColor = getContrastTextColor(backgroundColor);

            remoteViews.setInt(ViewIds2.notification_imageview_smallIcon, "setColorFilter", contrastTextColor);
            remoteViews.setInt(ViewIds2.notification_imageview_largeIconSmall, "setColorFilter", contrastTextColor);
        }

        // For a collapsed view in big-text mode, the PushConfig content replaces the message if it
        // is non-empty, so the short form can differ from the full message.
        String content = notiData.notiMsg;

        if (isExpanded == false && PushConfig.isBigTextMode(context)) {
            // 확장형 뷰에서는 BigText 모드 설정을 무시하도록 한다.
            content = PushConfig.getNotiContent(context);
            if (TextUtils.isEmpty(content)) {
                content = notiData.notiMsg;
            }
        }

        // Apply text - Set always
        remoteViews.setTextViewText(ViewIds2.notification_textview_title, fromHtmlText(notiData.notiTitle));
        remoteViews.setTextViewText(ViewIds2.notification_textview_description, fromHtmlText(content));
        remoteViews.setTextViewText(ViewIds2.notification_textview_time, DateUtil.getNotificationWhenTime());
        remoteViews.setTextViewText(ViewIds2.notification_textview_appName, PushConfig.getAppLabel(context));

        // Apply icon
        remoteViews.setImageViewResource(ViewIds2.notification_imageview_smallIcon, smallIcon);

        // With a large image on API 24 and up, both the wrapper and the image are shown; below 24,
        // the placeholder is hidden so the image takes its place.
        if (largeImage != null) {
            remoteViews.setImageViewBitmap(ViewIds2.notification_imageview_largeIcon, largeImage);

            if (Build.VERSION.SDK_INT >= 24) {
                remoteViews.setViewVisibility(ViewIds2.notification_relativelayout_largeIcon, View.VISIBLE);
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIcon, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIconPlaceholder, View.GONE);
            }
        } else {
            // Without a large image below API 24, the small icon moves into the large-icon slot
            // through largeIconSmall, and the normal small icon and its placeholder are hidden.
            if (Build.VERSION.SDK_INT < 24) {
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_smallIcon, View.GONE);
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_smallIconPlaceholder, View.GONE);
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIconSmall, View.VISIBLE);
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIcon, View.GONE);
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIconPlaceholder, View.VISIBLE);

                remoteViews.setImageViewResource(ViewIds2.notification_imageview_largeIconSmall, smallIcon);
            } else {
                remoteViews.setViewVisibility(ViewIds2.notification_relativelayout_largeIcon, View.GONE);
                remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIcon, View.GONE);
            }
        }

        // 확장형 뷰에서 큰 아이콘을 쓰지 않는 설정이면 숨긴다.
        if (isExpanded && PushConfig.isNotificationShowLargeIconWhenExpanded(context) == false && Build.VERSION.SDK_INT >= 24) {
            remoteViews.setViewVisibility(ViewIds2.notification_relativelayout_largeIcon, View.GONE);
            remoteViews.setViewVisibility(ViewIds2.notification_imageview_largeIcon, View.GONE);
        }

        // The arrow icon is set only from API 24, the same level at which the expand arrow is
        // tinted above.
        if (isExpanded) {
            // 확장된 형태
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                remoteViews.setImageViewResource(ViewIds2.notification_imageview_expand, ResourceIds3.ic_sdk_navigate_up_fill);
            }
        } else {
            // 접힌 형태
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                remoteViews.setImageViewResource(ViewIds2.notification_imageview_expand, ResourceIds3.ic_sdk_navigate_down_fill);
            }
        }
    }

    /**
     * Custom layouts are used only when PushConfig enables them and the device is not isMiuiHome.
     */
    public boolean shouldUseCustomStyle(Context context) {
        boolean useCustomStyle = PushConfig.isNotificationCustomLayout(context);
        if (isMiuiHome(context)) {
            // MIUI 홈에서는 무조건 기본 스타일로 작업하도록 한다.
            useCustomStyle = false;
        }

        return useCustomStyle;
    }

    /**
     * Measures the message's width in pixels with the notification text appearance and compares it
     * with a fixed limit, 935 without an image or 820 with one. Empty input, or input that is
     * empty after HTML stripping, returns false, and a measuring error returns true.
     */
    public boolean isTextTooLong(Context context, CharSequence message, Bitmap image) {
        // 메시지가 없으면 long message로 만들지 않도록 처리한다.
        if (TextUtils.isEmpty(message)) {
            return false;
        }

        final String plainText = stripHtml(message.toString());
        if (TextUtils.isEmpty(plainText)) {
            return false;
        }

        // A throwaway TextView supplies a Paint configured with the notification text style; a
        // missing style resource leaves the default paint in place.
        TextView tempView = new TextView(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tempView.setTextAppearance(NotificationStyleIds.TextAppearance_Compat_Notification);
            } else {
                tempView.setTextAppearance(context, NotificationStyleIds.TextAppearance_Compat_Notification);
            }
        } catch (Resources.NotFoundException e) {
            Logger3.warn("res not found. R.style.TextAppearance_Compat_Notification");
        }

        tempView.setText(message);

        final Rect bounds = new Rect();
        final Paint paint = tempView.getPaint();

        try {
            // From API 29 the styled CharSequence is measured, on older versions the stripped
            // plain text.
            if (Build.VERSION.SDK_INT >= 29) {
                paint.getTextBounds(message, 0, message.length(), bounds);
            } else {
                paint.getTextBounds(plainText, 0, plainText.length(), bounds);
            }

            final int textWidth = bounds.width();
            Logger3.debug("textWidth " + textWidth);

            // 큰 아이콘이 붙는 경우 기준 너비가 줄어든다.
            int magicNumber = (image == null) ? (960 - 25) : (932 - 12 - 100);

            // Example: text measuring 900 px is too long when an image is present, because 900 is
            // above 820, but not without one, because 900 is not above 935.
            if (textWidth > magicNumber) {
                return true;
            }
        } catch (Exception e) {
            // Any failure while measuring reports the text as long, so callers prefer the
            // expandable layout.
            return true;
        }

        return false;
    }

    /**
     * Text-only entry point: a custom text layout when shouldUseCustomStyle allows it, otherwise
     * the standard BigText style.
     */
    public NotificationCompat.Builder buildNotification(final Context context, final Bundle data, final boolean isYoutube, final boolean isFullImage) {
        if (shouldUseCustomStyle(context)) {
            return buildStyledNotification(context, data, isYoutube, isFullImage);
        }

        return createBigTextStyle(context, data, isYoutube, isFullImage);
    }


    /**
     * Passes a null image, so getLargeIconBitmap never uses a thumbnail and the colorize palette
     * comes only from the background color.
     */
    public NotificationCompat.Builder buildStyledNotification(Context context, Bundle data, boolean isYoutube, boolean isFullImage) {
        return createCustomTextStyle(context, data, null, isYoutube, isFullImage);
    }


    /**
     * Builds the custom text layout. It binds the collapsed view, then adds an expanded big-text
     * view only when the text is too long and big-text mode is on. Colorize mode replaces all four
     * colors with palette colors from the image or from the background color.
     */
    public NotificationCompat.Builder createCustomTextStyle(Context context, Bundle data, Bitmap image, boolean isYoutube, boolean isFullImage) {
        Logger3.info("style : CustomText");

        PushMessage notiData = new PushMessage(data);
        NotificationCompat.Builder builder = createBaseBuilder(context, data, isYoutube);

        final boolean isLogicalColorize = hasColorize(notiData);
        int backgroundColor = getBackgroundColor(context, isLogicalColorize);
        final int smallIcon = getSmallIconRes(context);

        Bitmap largeIcon = getLargeIconBitmap(context, image, isFullImage);

        int primaryColor = Color.WHITE;
        int secondaryColor = Color.WHITE;
        int componentBackgroundColor = Color.WHITE;

        // The palette is computed only in colorize mode, and only with something to sample: an
        // image or a non-zero background color. Otherwise the colors stay white and the accent
        // stays as getBackgroundColor returned it.
        if (isLogicalColorize && (image != null || backgroundColor != 0)) {
            Bitmap paletteSource = image;
            if (paletteSource == null) {
                // 이미지가 없으면 배경색으로 채운 비트맵에서 색을 추출한다.
                paletteSource = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                // The 10 x 10 bitmap is filled with the background color, so the palette reads
                // that single color.
                Canvas canvas = new Canvas();
                canvas.setBitmap(paletteSource);
                canvas.drawColor(backgroundColor);
                canvas.drawBitmap(paletteSource, 0.0f, 0.0f, null);
            }

            // The palette's primary color becomes both the accent and the title color; its
            // background color is passed as the body color.
            ColorPalette colorizedColors = new ColorPalette(context, paletteSource);

            backgroundColor = colorizedColors.getPrimaryColor();
            secondaryColor = colorizedColors.getSecondaryColor();
            componentBackgroundColor = colorizedColors.getBackgroundColor();
            primaryColor = backgroundColor;
        }

        // The collapsed view is bound before the length check, so the branches below only adjust
        // the description and the expand arrow.
        RemoteViews collapsedViews = createCollapsedViews(context);
        bindContentViews(context,
                collapsedViews,
                notiData,
                smallIcon,
                largeIcon,
                isLogicalColorize,
                backgroundColor,
                primaryColor,
                secondaryColor,
                componentBackgroundColor
        );

        // setValue collapsedView
        if (isTextTooLong(context, fromHtmlText(notiData.notiMsg), largeIcon)) {
            // Only big-text mode gets an expanded view; without it the collapsed description is
            // reset to the full message, replacing any PushConfig content set during binding.
            if (PushConfig.isBigTextMode(context)) {
                RemoteViews expandedViews = createBigTextExpandedViews(context);
                bindContentViewsWithFlag(context,
                        expandedViews,
                        notiData,
                        smallIcon,
                        largeIcon,
                        isLogicalColorize,
                        backgroundColor,
                        primaryColor,
                        secondaryColor,
                        componentBackgroundColor,
                        true
                );

                builder.setCustomBigContentView(expandedViews);
                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.VISIBLE);
                expandedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.VISIBLE);
            } else {
                collapsedViews.setTextViewText(ViewIds2.notification_textview_description, fromHtmlText(notiData.notiMsg));
            }
        } else {
            collapsedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.GONE);
            collapsedViews.setTextViewText(ViewIds2.notification_textview_description, fromHtmlText(notiData.notiMsg));
        }

        // This style adds no expanded view of its own, but for createBaseBuilder's rich-text case
        // the expand arrow is kept visible.
        if (isYoutube) {
            collapsedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.VISIBLE);
        }

        // The same collapsed view is used for the heads-up display, and plain title and text are
        // set too, for places that do not show custom views.
        builder.setCustomContentView(collapsedViews);
        builder.setCustomHeadsUpContentView(collapsedViews);
        builder.setContentTitle(fromHtmlText(notiData.notiTitle));
        builder.setContentText(fromHtmlText(notiData.notiMsg));
        return builder;
    }

    /**
     * Custom layout with a picture. The collapsed view is bound like the text style, then a
     * height-matched picture layout is bound as the expanded view. In colorize mode the palette
     * always comes from the image.
     */
    public NotificationCompat.Builder createCustomImageStyle(Context context, Bundle data, Bitmap image, boolean isFullImage) {
        Logger3.info("style : CustomImage");
        PushMessage notiData = new PushMessage(data);
        NotificationCompat.Builder builder = createBaseBuilder(context, data, false);

        final boolean isLogicalColorize = hasColorize(notiData);
        final int smallIcon = getSmallIconRes(context);

        Bitmap largeIcon = getLargeIconBitmap(context, image, isFullImage);

        int backgroundColor;
        int primaryColor = Color.WHITE;
        int secondaryColor = Color.WHITE;
        int componentBackgroundColor = Color.WHITE;

        // Here colorize mode does not check that image is non-null before building ColorPalette,
        // unlike createCustomTextStyle.
        if (isLogicalColorize) {
            ColorPalette colorRepository = new ColorPalette(context, image);
            backgroundColor = colorRepository.getPrimaryColor();
            secondaryColor = colorRepository.getSecondaryColor();
            componentBackgroundColor = colorRepository.getBackgroundColor();
            primaryColor = backgroundColor;
        } else {
            backgroundColor = getBackgroundColor(context, isLogicalColorize);
        }

        RemoteViews collapsedViews = createCollapsedViews(context);
        bindContentViews(context,
                collapsedViews,
                notiData,
                smallIcon,
                largeIcon,
                isLogicalColorize,
                backgroundColor,
                primaryColor,
                secondaryColor,
                componentBackgroundColor
        );

        // setValue expandedView
        RemoteViews expandedViews = createBigPictureViews(context, image);
        // Starts from the collapsed large icon; with the expanded large-icon option on, it is
        // replaced by the thumbnail-aware icon or the default icon. If the option is off,
        // bindContentViewsWithFlag hides it on API 24 and up.
        Bitmap targetIcon = largeIcon;
        if (PushConfig.isNotificationShowLargeIconWhenExpanded(context)) {
            if (PushConfig.isNotificationShowThumbnailWhenExpanded(context)) {
                targetIcon = getLargeIconBitmap(context, image, isFullImage);
            } else {
                targetIcon = getDefaultLargeIcon(context);
            }
        }

        bindContentViewsWithFlag(context,
                expandedViews,
                notiData,
                smallIcon,
                targetIcon,
                isLogicalColorize,
                backgroundColor,
                primaryColor,
                secondaryColor,
                componentBackgroundColor,
                true
        );

        // Padding and scale type are applied after binding, so the padding set here overrides any
        // padding from the layout.
        applyExpandedImagePadding(context, expandedViews);
        applyImageScaleType(context, expandedViews, image);

        builder.setCustomContentView(collapsedViews);
        builder.setCustomHeadsUpContentView(collapsedViews);

        builder.setCustomBigContentView(expandedViews);
        builder.setContentTitle(fromHtmlText(notiData.notiTitle));
        builder.setContentText(fromHtmlText(notiData.notiMsg));
        return builder;
    }

    /**
     * Builds the custom collapsed layout with a thumbnail. isCropImage doubles as the rich-text
     * flag for createBaseBuilder and makes the method return after the collapsed view. Otherwise
     * it adds a big-text or picture expanded view depending on whether image is null.
     */
    public NotificationCompat.Builder createYoutubeStyle(Context context, Bundle data, Bitmap image, boolean isCropImage, boolean isCropThumbnail) {
        Bitmap collapsedImage = image;
        Logger3.info("style : Youtube");

        final PushMessage notiData = new PushMessage(data);
        final NotificationCompat.Builder builder = createBaseBuilder(context, data, isCropImage);

        // With isCropThumbnail, PushConfig's thumbnail replaces the image in the collapsed view
        // only; the expanded picture still uses the original image.
        if (isCropThumbnail) {
            collapsedImage = PushConfig.getThumbnail(context);
        }

        RemoteViews collapsedViews = createYoutubeViews(context);
        applyCollapsedPadding(context, collapsedViews);

        final int smallIcon = getSmallIconRes(context);

        boolean isLogicalColorize = hasColorize(notiData);

        int backgroundColor;
        int primaryColor = Color.WHITE;
        int secondaryColor = Color.WHITE;
        int backgroundColorOutput = Color.WHITE;

        if (isLogicalColorize) {
            ColorPalette colorizedColors = new ColorPalette(context, collapsedImage);
            backgroundColor = colorizedColors.getPrimaryColor();
            secondaryColor = colorizedColors.getSecondaryColor();
            backgroundColorOutput = colorizedColors.getBackgroundColor();
            primaryColor = backgroundColor;
        } else {
            backgroundColor = getBackgroundColor(context, isLogicalColorize);
        }

        // The accent is applied directly here rather than through bindContentViewsWithFlag,
        // because this layout's text and thumbnail are set by hand below.
        if (backgroundColor != 0) {
            collapsedViews.setTextColor(ViewIds2.notification_textview_appName, backgroundColor);
            collapsedViews.setInt(ViewIds2.notification_imageview_smallIcon, "setColorFilter", backgroundColor);
            collapsedViews.setInt(ViewIds2.notification_imageview_expand, "setColorFilter", backgroundColor);
        }

        if (isLogicalColorize) {
            collapsedViews.setInt(ViewIds2.notification_linearlayout_container, "setBackgroundColor", backgroundColorOutput);

            collapsedViews.setTextColor(ViewIds2.notification_textview_title, primaryColor);

            collapsedViews.setTextColor(ViewIds2.notification_textview_description, secondaryColor);
            collapsedViews.setTextColor(ViewIds2.notification_textview_time, secondaryColor);
            collapsedViews.setTextColor(ViewIds2.notification_textview_dot, secondaryColor);

        }

        collapsedViews.setTextViewText(ViewIds2.notification_textview_title, fromHtmlText(notiData.notiTitle));

        collapsedViews.setTextViewText(ViewIds2.notification_textview_description, fromHtmlText(notiData.notiMsg));

        // A ratio of exactly 1.0, such as 500 x 500, uses the square thumbnail view; any other
        // ratio, such as 640 x 360, uses the wide view, and the unused one is hidden.
        if (collapsedImage != null) {
            float aspectRatio = (float) collapsedImage.getWidth() / (float) collapsedImage.getHeight();

            if (aspectRatio == 1f) {
                collapsedViews.setImageViewBitmap(ViewIds2.notification_imageview_thumbnail_square, collapsedImage);

                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_thumbnail, View.GONE);
                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_thumbnail_square, View.VISIBLE);
            } else {
                collapsedViews.setImageViewBitmap(ViewIds2.notification_imageview_thumbnail, collapsedImage);
                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_thumbnail, View.VISIBLE);
                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_thumbnail_square, View.GONE);
            }
        }

        collapsedViews.setTextViewText(ViewIds2.notification_textview_time, DateUtil.getNotificationWhenTime());
        collapsedViews.setTextViewText(ViewIds2.notification_textview_appName, PushConfig.getAppLabel(context));

        collapsedViews.setImageViewResource(ViewIds2.notification_imageview_smallIcon, smallIcon);

        builder.setCustomContentView(collapsedViews);
        builder.setCustomHeadsUpContentView(collapsedViews);
        builder.setContentTitle(fromHtmlText(notiData.notiTitle));
        builder.setContentText(fromHtmlText(notiData.notiMsg));

        // For rich text the notification keeps only the collapsed view.
        if (isCropImage) {
            return builder;
        }

        // isFullImage is passed as the inverse of isCropThumbnail, so without cropping the large
        // icon becomes PushConfig's thumbnail.
        Bitmap largeIcon = getLargeIconBitmap(context, image, isCropThumbnail == false);

        // The palette is computed again from the original image, so expanded colors can differ
        // from the collapsed ones, which came from the cropped thumbnail.
        if (isLogicalColorize) {
            ColorPalette expandedColors = new ColorPalette(context, image);
            backgroundColor = expandedColors.getPrimaryColor();
            secondaryColor = expandedColors.getSecondaryColor();
            backgroundColorOutput = expandedColors.getBackgroundColor();
            primaryColor = backgroundColor;
        } else {
            backgroundColor = getBackgroundColor(context, isLogicalColorize);
        }

        if (image == null) {
            if (isTextTooLong(context, fromHtmlText(notiData.notiMsg), largeIcon)) {
                if (PushConfig.isBigTextMode(context)) {
                    RemoteViews expandedViews = createBigTextExpandedViews(context);

                    bindContentViewsWithFlag(context,
                            expandedViews,
                            notiData,
                            smallIcon,
                            largeIcon,
                            isLogicalColorize,
                            backgroundColor,
                            primaryColor,
                            secondaryColor,
                            backgroundColorOutput,
                            true
                    );

                    builder.setCustomBigContentView(expandedViews);
                    collapsedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.VISIBLE);
                    expandedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.VISIBLE);
                    // Returning here skips the description reset below, so the collapsed
                    // description keeps the text set by binding the expanded view.
                    return builder;
                }
            } else {
                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.GONE);
            }
            collapsedViews.setTextViewText(ViewIds2.notification_textview_description, fromHtmlText(notiData.notiMsg));
        } else {
            // setValue expandedView
            RemoteViews expandedViews = createBigPictureViews(context, image);

            Bitmap targetIcon = largeIcon;

            if (PushConfig.isNotificationShowLargeIconWhenExpanded(context)) {
                if (PushConfig.isNotificationShowThumbnailWhenExpanded(context)) {
                    targetIcon = getLargeIconBitmap(context, image, isCropThumbnail);
                } else {
                    targetIcon = getDefaultLargeIcon(context);
                }
            }

            bindContentViewsWithFlag(context,
                    expandedViews,
                    notiData,
                    smallIcon,
                    targetIcon,
                    isLogicalColorize,
                    backgroundColor,
                    primaryColor,
                    secondaryColor,
                    backgroundColorOutput,
                    true
            );

            applyExpandedImagePadding(context, expandedViews);
            applyImageScaleType(context, expandedViews, image);

            builder.setCustomBigContentView(expandedViews);
        }

        return builder;
    }

    /**
     * Collapsed view is a full-width image layout with an optional palette background. For rich
     * text it stops there; otherwise it adds a big-text or picture expanded view like
     * createYoutubeStyle.
     */
    public NotificationCompat.Builder createFullImageStyle(Context context, Bundle data, Bitmap image, boolean isRichText, boolean isCropThumbnail) {
        Bitmap fullImage = image;
        Logger3.info("style : FullImageStyle");

        final PushMessage notiData = new PushMessage(data);
        final NotificationCompat.Builder builder = createBaseBuilder(context, data, isRichText);

        boolean isLogicalColorize = hasColorize(notiData);

        // With isCropThumbnail, PushConfig's thumbnail replaces the image in the collapsed layout;
        // the original image is still used for the expanded picture.
        if (isCropThumbnail) {
            fullImage = PushConfig.getThumbnail(context);
        }

        RemoteViews collapsedViews = createFullImageViews(context);
        if (fullImage != null) {
            if (isLogicalColorize) {
                int componentBackgroundColor = new ColorPalette(context, fullImage).getBackgroundColor();
                collapsedViews.setInt(ViewIds2.notification_linearlayout_container, "setBackgroundColor", componentBackgroundColor);
            }
            collapsedViews.setImageViewBitmap(ViewIds2.notification_imageview_fullImage, fullImage);
        }

        builder.setContentTitle(fromHtmlText(notiData.notiTitle));
        builder.setContentText(fromHtmlText(notiData.notiMsg));
        builder.setCustomContentView(collapsedViews);
        builder.setCustomHeadsUpContentView(collapsedViews);

        // isRichText also selects the silent rich-text channel in createBaseBuilder.
        if (isRichText) {
            return builder;
        }

        Bitmap largeIcon;
        // The flag is inverted: cropping passes false, so the large icon is the configured one or
        // the image, and no cropping passes true, which selects PushConfig's thumbnail.
        if (isCropThumbnail) {
            largeIcon = getLargeIconBitmap(context, image, false);
        } else {
            largeIcon = getLargeIconBitmap(context, image, true);
        }

        final int smallIcon = getSmallIconRes(context);

        int backgroundColor;
        int primaryColor;
        int secondaryColor;
        int componentBackgroundColor;

        if (isLogicalColorize) {
            ColorPalette colorizedColors = new ColorPalette(context, image);
            primaryColor = colorizedColors.getPrimaryColor();
            secondaryColor = colorizedColors.getSecondaryColor();
            componentBackgroundColor = colorizedColors.getBackgroundColor();
            backgroundColor = primaryColor;
        } else {
            backgroundColor = getBackgroundColor(context, isLogicalColorize);
            primaryColor = Color.WHITE;
            secondaryColor = Color.WHITE;
            componentBackgroundColor = Color.WHITE;
        }

        // Without an image, only the text path applies; outside big-text mode the collapsed
        // full-image layout gets the message as its description and no expanded view.
        if (image == null) {
            if (isTextTooLong(context, fromHtmlText(notiData.notiMsg), largeIcon)) {
                if (PushConfig.isBigTextMode(context)) {
                    RemoteViews expandedViews = createBigTextExpandedViews(context);

                    bindContentViewsWithFlag(context,
                            expandedViews,
                            notiData,
                            smallIcon,
                            largeIcon,
                            isLogicalColorize,
                            backgroundColor,
                            primaryColor,
                            secondaryColor,
                            componentBackgroundColor,
                            true
                    );

                    builder.setCustomBigContentView(expandedViews);
                    expandedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.VISIBLE);
                    return builder;
                }
            } else {
                collapsedViews.setViewVisibility(ViewIds2.notification_imageview_expand, View.GONE);
            }
            collapsedViews.setTextViewText(ViewIds2.notification_textview_description, fromHtmlText(notiData.notiMsg));
            return builder;
        }

        // setValue expandedView
        RemoteViews expandedViews = createBigPictureViews(context, image);

        Bitmap targetIcon = largeIcon;

        if (PushConfig.isNotificationShowLargeIconWhenExpanded(context)) {
            if (PushConfig.isNotificationShowThumbnailWhenExpanded(context)) {
                targetIcon = getLargeIconBitmap(context, image, isCropThumbnail);
            } else {
                targetIcon = getDefaultLargeIcon(context);
            }
        }

        bindContentViewsWithFlag(context,
                expandedViews,
                notiData,
                smallIcon,
                targetIcon,
                isLogicalColorize,
                backgroundColor,
                primaryColor,
                secondaryColor,
                componentBackgroundColor,
                true
        );

        applyExpandedImagePadding(context, expandedViews);
        applyImageScaleType(context, expandedViews, image);

        builder.setCustomBigContentView(expandedViews);
        return builder;
    }

    /**
     * Image entry point: the custom picture layout when shouldUseCustomStyle allows it, otherwise
     * the standard BigPicture style.
     */
    public NotificationCompat.Builder createStyledNotification(Context context,
                                                               Bundle data,
                                                               Bitmap image,
                                                               boolean isFullImage
    ) {
        if (shouldUseCustomStyle(context)) {
            return createCustomImageStyle(context, data, image, isFullImage);
        }

        return createBigPictureStyle(context, data, image, isFullImage);
    }

    /**
     * On API 26 and above, rich text uses the rich-text channel; otherwise the builder uses the
     * ID from getChannelId, read again after the channel is ensured.
     */
    public NotificationCompat.Builder createBaseBuilder(Context context,
                                                        Bundle data,
                                                        boolean isRichText
    ) {
        // Also used for the color: hasColorize reads the message's colorize value, and in that
        // mode getBackgroundColor skips its contrast check.
        PushMessage notiData = new PushMessage(data);

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId;
            if (isRichText) {
                ensureRichTextChannel(context);
                channelId = "NotificationRich.ID";
            } else {
                ensureNotificationChannel(context, getChannelId(context));
                channelId = getChannelId(context);
            }

            builder = new NotificationCompat.Builder(context, channelId);
            // setNumber(1) is set only on the channel path, API 26 and up.
            builder.setNumber(1);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setAutoCancel(true);

        // Sound is set only for non-rich text and only when the ringer is in normal mode; a stored
        // ring flag of "Y", or none at all, plays the configured sound.
        if (isRichText == false
                && ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if ("Y".equals(DataKeyUtil.getDBKey(context, "ring_flag")) ||
                    JsonUtils.isEmpty(DataKeyUtil.getDBKey(context, "ring_flag"))) {
                builder.setSound(getNotificationSoundUri(context));
            } else {
                Logger3.debug("ring flag N");
            }
        }

        // notification bar smallicon - SmallIcon
        int smallIcon = getSmallIconRes(context);
        builder.setSmallIcon(smallIcon);

        // The accent is applied only when getBackgroundColor returns non-zero, so an invalid or
        // low-contrast color leaves the system default.
        int backgroundColor = getBackgroundColor(context, hasColorize(notiData));
        if (backgroundColor != 0)
            builder.setColor(backgroundColor);

        // Rich text on API 23 and below uses default priority; every other case uses maximum
        // priority. On API 26 and up the channel's importance decides instead.
        if (isRichText == true && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        } else {
            builder.setPriority(Notification.PRIORITY_MAX);
        }

        if (isRichText == false) {
            // Lights blink on for 1000 ms and off for 2000 ms, for non-rich text only.
            builder.setLights(1, 1000, 2000);
        }

        // An empty vibration pattern keeps rich text from vibrating; other messages use the
        // default vibration when the stored flag is "Y" or unset.
        if (isRichText) {
            builder.setVibrate(new long[0]);
        } else if ("Y".equals(DataKeyUtil.getDBKey(context, "vibe_flag")) ||
                JsonUtils.isEmpty(DataKeyUtil.getDBKey(context, "vibe_flag"))) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }

        boolean isGroupValid;
        // Grouping is blocked only when isKernelMinorAbove4 is true: rich text, or a style of "Y"
        // or "F". Any other case, including every device where the check is false, leaves grouping
        // valid.
        if (isKernelMinorAbove4(context)) {
            if (isRichText == false) {
                isGroupValid = "Y".equals(notiData.getStyle()) == false;
                if ("F".equals(notiData.getStyle())) {
                    isGroupValid = false;
                }
            } else {
                isGroupValid = false;
            }
        } else {
            isGroupValid = true;
        }

        // From API 24, when grouping is off in PushConfig or blocked above, each notification gets
        // its own ID as group key, so notifications share a group only when they share an ID.
        if ((PushConfig.isNotiGroupEnabled(context) == false || isGroupValid == false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(String.valueOf(notiData.getNotificationId()));
        }

        // The activity PendingIntent is tried only when a click activity class is configured; a
        // null result from getActivityPendingIntent drops through to the broadcast below.
        PendingIntent pendingIntent = null;
        if (TextUtils.isEmpty(PushConfig.getNotificationClickActivityClass(context)) == false) {
            // If notificationClickActivityClass is set, the activity is opened
            pendingIntent = getActivityPendingIntent(context, data, notiData.getNotificationId());
        }

        // If Activity cannot be found, PushReceiver will be called only.
        if (pendingIntent == null) {
            // The request code is twice the notification ID plus the badge type: 2 for a content
            // click and 1 for a dismissal, so no two PendingIntents replace each other.
            pendingIntent = getBadgePendingIntent(context, data, 2, notiData.getNotificationId());
        }

        builder.setContentIntent(pendingIntent);

        // close event - PushReceiver
        PendingIntent deletePendingIntent = getBadgePendingIntent(context, data, 1, notiData.getNotificationId());
        // The dismissal always goes to PushReceiver as a broadcast with badge type 1, even when
        // the content click opens an activity.
        builder.setDeleteIntent(deletePendingIntent);

        return builder;
    }

    /**
     * Touching PaletteGenerator.version forces the class to load; if the palette library is not on
     * the classpath this raises a LinkageError, which is caught so colorize mode is simply turned
     * off.
     */
    public boolean isPaletteAvailable() {
        //Important - Check the Google Palette Library dependency
        try {
            int version = PaletteGenerator.version;
        } catch (Exception | LinkageError e) {
            Logger3.info("If you want to use colorized style, you must import Palette library(https://developer.android.com/training/material/palette-colors#set-up-the-library)");
            return false;
        }

        return true;
    }

    /**
     * True only when the message's colorize value is exactly "Y" and the palette library is
     * present; any other value, including null or empty, disables colorize.
     */
    public boolean hasColorize(PushMessage notiData) {
        final String colorize = notiData.colorize;
        return (TextUtils.isEmpty(colorize) == false) &&
                ("Y".equals(colorize) && isPaletteAvailable());
    }
}
