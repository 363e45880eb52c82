package com.norsania.mi.ocr;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;

/**
 * The stored settings of the TMS push module: what PushManager and the config objects set, and
 * what the receivers, requests, dialogs and the notification builder read. One private
 * SharedPreferences file; bitmaps go to files beside it.
 */
public class PushConfig {

    private static final String PREFS_NAME = "tms_push_config";
    private static final String LARGE_ICON_FILE = "tms_large_icon.png";
    private static final String THUMBNAIL_FILE = "tms_thumbnail.png";
    private static final String SDK_SCRIPT_ASSET = "tms_sdk_script.js";
    private static final String READ_LIST = "read_list";
    // The key that deviceCert.m requests are encrypted with, before the server hands out encKey.
    private static final String CIPHER_KEY = "tms.devicecert.k";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("app_key", "");
    }

    public static void setAppKey(Context context, String value) {
        prefs(context).edit().putString("app_key", value).apply();
    }

    public static String getAppUserId(Context context) {
        return prefs(context).getString("app_user_id", "");
    }

    public static void setAppUserId(Context context, String value) {
        prefs(context).edit().putString("app_user_id", value).apply();
    }

    public static String getCustId(Context context) {
        return prefs(context).getString("cust_id", "");
    }

    public static void setCustId(Context context, String value) {
        prefs(context).edit().putString("cust_id", value).apply();
    }

    public static String getDeviceCertStatus(Context context) {
        return prefs(context).getString("device_cert_status", "devicecert_pending");
    }

    public static void setDeviceCertStatus(Context context, String value) {
        prefs(context).edit().putString("device_cert_status", value).apply();
    }

    public static String getEncKey(Context context) {
        return prefs(context).getString("enc_key", "");
    }

    public static void setEncKey(Context context, String value) {
        prefs(context).edit().putString("enc_key", value).apply();
    }

    public static String getGcmProjectId(Context context) {
        return prefs(context).getString("gcm_project_id", "");
    }

    public static void setGcmProjectId(Context context, String value) {
        prefs(context).edit().putString("gcm_project_id", value).apply();
    }

    public static String getLicenseFlag(Context context) {
        return prefs(context).getString("license_flag", "");
    }

    public static void setLicenseFlag(Context context, String value) {
        prefs(context).edit().putString("license_flag", value).apply();
    }

    public static String getSdkLockFlag(Context context) {
        return prefs(context).getString("sdk_lock_flag", "");
    }

    public static void setSdkLockFlag(Context context, String value) {
        prefs(context).edit().putString("sdk_lock_flag", value).apply();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setRegistrationId(Context context, String value) {
        prefs(context).edit().putString("registration_id", value).apply();
    }

    public static String getServerUrl(Context context) {
        return prefs(context).getString("server_url", "");
    }

    public static void setServerUrl(Context context, String value) {
        prefs(context).edit().putString("server_url", value).apply();
    }

    public static String getUuid(Context context) {
        return prefs(context).getString("uuid", "");
    }

    public static void setUuid(Context context, String value) {
        prefs(context).edit().putString("uuid", value).apply();
    }

    public static String getIndicatorForExpand(Context context) {
        return prefs(context).getString("indicator_for_expand", "");
    }

    public static void setIndicatorForExpand(Context context, String value) {
        prefs(context).edit().putString("indicator_for_expand", value).apply();
    }

    public static String getNotificationChannelIdSetByForced(Context context) {
        return prefs(context).getString("noti_channel_id_forced", "");
    }

    public static void setNotificationChannelIdSetByForced(Context context, String value) {
        prefs(context).edit().putString("noti_channel_id_forced", value).apply();
    }

    public static String getNotificationChannelName(Context context) {
        return prefs(context).getString("noti_channel_name", "");
    }

    public static void setNotificationChannelName(Context context, String value) {
        prefs(context).edit().putString("noti_channel_name", value).apply();
    }

    public static String getNotificationChannelDescription(Context context) {
        return prefs(context).getString("noti_channel_description", "");
    }

    public static void setNotificationChannelDescription(Context context, String value) {
        prefs(context).edit().putString("noti_channel_description", value).apply();
    }

    public static String getNotificationChannelMutedName(Context context) {
        return prefs(context).getString("noti_channel_muted_name", "");
    }

    public static void setNotificationChannelMutedName(Context context, String value) {
        prefs(context).edit().putString("noti_channel_muted_name", value).apply();
    }

    public static String getNotificationChannelMutedDescription(Context context) {
        return prefs(context).getString("noti_channel_muted_description", "");
    }

    public static void setNotificationChannelMutedDescription(Context context, String value) {
        prefs(context).edit().putString("noti_channel_muted_description", value).apply();
    }

    public static String getNotiReceiverAction(Context context) {
        return prefs(context).getString("noti_receiver_action", "");
    }

    public static void setNotiReceiverAction(Context context, String value) {
        prefs(context).edit().putString("noti_receiver_action", value).apply();
    }

    public static String getPushReceiverAction(Context context) {
        return prefs(context).getString("push_receiver_action", "");
    }

    public static void setPushReceiverAction(Context context, String value) {
        prefs(context).edit().putString("push_receiver_action", value).apply();
    }

    public static String getNotificationInterceptorAction(Context context) {
        return prefs(context).getString("noti_interceptor_action", "");
    }

    public static void setNotificationInterceptorAction(Context context, String value) {
        prefs(context).edit().putString("noti_interceptor_action", value).apply();
    }

    public static String getNotificationClickActivityAction(Context context) {
        return prefs(context).getString("noti_click_activity_action", "");
    }

    public static void setNotificationClickActivityAction(Context context, String value) {
        prefs(context).edit().putString("noti_click_activity_action", value).apply();
    }

    public static String getLeftButtonText(Context context) {
        return prefs(context).getString("left_button_text", "LEFT");
    }

    public static void setLeftButtonText(Context context, String value) {
        prefs(context).edit().putString("left_button_text", value).apply();
    }

    public static String getRightButtonText(Context context) {
        return prefs(context).getString("right_button_text", "RIGHT");
    }

    public static void setRightButtonText(Context context, String value) {
        prefs(context).edit().putString("right_button_text", value).apply();
    }

    public static String getLeftButtonClickListenerAction(Context context) {
        return prefs(context).getString("left_button_click_action", "sdk.defaultdialog.click.left");
    }

    public static void setLeftButtonClickListenerAction(Context context, String value) {
        prefs(context).edit().putString("left_button_click_action", value).apply();
    }

    public static String getRightButtonClickListenerAction(Context context) {
        return prefs(context).getString("right_button_click_action", "sdk.defaultdialog.click.right");
    }

    public static void setRightButtonClickListenerAction(Context context, String value) {
        prefs(context).edit().putString("right_button_click_action", value).apply();
    }

    public static String getNotiContent(Context context) {
        return prefs(context).getString("noti_content", "");
    }

    public static String getPrivateFlag(Context context) {
        return prefs(context).getString("private_flag", "");
    }

    public static String getNotiReceiverClass(Context context) {
        return prefs(context).getString("noti_receiver_class", "");
    }

    public static void setNotiReceiverClass(Context context, Class value) {
        prefs(context).edit().putString("noti_receiver_class", value == null ? "" : value.getName()).apply();
    }

    public static String getPushReceiverClass(Context context) {
        return prefs(context).getString("push_receiver_class", "");
    }

    public static void setPushReceiverClass(Context context, Class value) {
        prefs(context).edit().putString("push_receiver_class", value == null ? "" : value.getName()).apply();
    }

    public static String getNotificationInterceptorReceiver(Context context) {
        return prefs(context).getString("noti_interceptor_receiver", "");
    }

    public static void setNotificationInterceptorReceiver(Context context, Class value) {
        prefs(context).edit().putString("noti_interceptor_receiver", value == null ? "" : value.getName()).apply();
    }

    public static String getNotificationClickActivityClass(Context context) {
        return prefs(context).getString("noti_click_activity_class", "");
    }

    public static void setNotificationClickActivityClass(Context context, Class value) {
        prefs(context).edit().putString("noti_click_activity_class", value == null ? "" : value.getName()).apply();
    }

    public static String getPushPopupActivity(Context context) {
        return prefs(context).getString("push_popup_activity", "");
    }

    public static void setPushPopupActivity(Context context, Class value) {
        prefs(context).edit().putString("push_popup_activity", value == null ? "" : value.getName()).apply();
    }

    public static String getLeftButtonClickListenerReceiver(Context context) {
        return prefs(context).getString("left_button_click_receiver", "");
    }

    public static void setLeftButtonClickListenerReceiver(Context context, Class value) {
        prefs(context).edit().putString("left_button_click_receiver", value == null ? "" : value.getName()).apply();
    }

    public static String getRightButtonClickListenerReceiver(Context context) {
        return prefs(context).getString("right_button_click_receiver", "");
    }

    public static void setRightButtonClickListenerReceiver(Context context, Class value) {
        prefs(context).edit().putString("right_button_click_receiver", value == null ? "" : value.getName()).apply();
    }

    public static String getMqttFlag(Context context) {
        return prefs(context).getString("mqtt_flag", "");
    }

    public static void setMqttFlag(Context context, boolean value) {
        prefs(context).edit().putString("mqtt_flag", value ? "Y" : "N").apply();
    }

    public static boolean isBigTextMode(Context context) {
        return prefs(context).getBoolean("big_text_mode", true);
    }

    public static void setBigTextMode(Context context, boolean value) {
        prefs(context).edit().putBoolean("big_text_mode", value).apply();
    }

    public static boolean isNotiGroupEnabled(Context context) {
        return prefs(context).getBoolean("noti_group_enabled", false);
    }

    public static void setNotiGroupEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_group_enabled", value).apply();
    }

    public static boolean isNotificationStackable(Context context) {
        return prefs(context).getBoolean("noti_stackable", true);
    }

    public static void setNotificationStackable(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_stackable", value).apply();
    }

    public static boolean isScreenWakeupEnabled(Context context) {
        return prefs(context).getBoolean("screen_wakeup_enabled", true);
    }

    public static void setScreenWakeupEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("screen_wakeup_enabled", value).apply();
    }

    public static boolean isPopupActivity(Context context) {
        return prefs(context).getBoolean("popup_activity", true);
    }

    public static void setPopupActivity(Context context, boolean value) {
        prefs(context).edit().putBoolean("popup_activity", value).apply();
    }

    public static boolean isNotiOrPopupSetting(Context context) {
        return prefs(context).getBoolean("noti_or_popup", true);
    }

    public static void setNotiOrPopupSetting(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_or_popup", value).apply();
    }

    public static boolean isCanModifyNotificationChannelByUser(Context context) {
        return prefs(context).getBoolean("can_modify_channel_by_user", true);
    }

    public static void setCanModifyNotificationChannelByUser(Context context, boolean value) {
        prefs(context).edit().putBoolean("can_modify_channel_by_user", value).apply();
    }

    public static boolean isNotificationShowThumbnail(Context context) {
        return prefs(context).getBoolean("noti_show_thumbnail", false);
    }

    public static void setNotificationShowThumbnail(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_show_thumbnail", value).apply();
    }

    public static boolean isNotificationShowThumbnailWhenExpanded(Context context) {
        return prefs(context).getBoolean("noti_show_thumbnail_expanded", true);
    }

    public static void setNotificationShowThumbnailWhenExpanded(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_show_thumbnail_expanded", value).apply();
    }

    public static boolean isNotificationShowLargeIconWhenExpanded(Context context) {
        return prefs(context).getBoolean("noti_show_large_icon_expanded", true);
    }

    public static void setNotificationShowLargeIconWhenExpanded(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_show_large_icon_expanded", value).apply();
    }

    public static boolean isNotificationCustomLayout(Context context) {
        return prefs(context).getBoolean("noti_custom_layout", false);
    }

    public static void setNotificationUseCustomLayout(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_custom_layout", value).apply();
    }

    public static boolean isNotificationClickActivityUseBackStack(Context context) {
        return prefs(context).getBoolean("noti_click_activity_back_stack", false);
    }

    public static void setNotificationClickActivityUseBackStack(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_click_activity_back_stack", value).apply();
    }

    public static boolean isNotiOBadge(Context context) {
        return prefs(context).getBoolean("noti_o_badge", false);
    }

    public static void setNotiOBadge(Context context, boolean value) {
        prefs(context).edit().putBoolean("noti_o_badge", value).apply();
    }

    public static boolean isLauncherBadgeEnabled(Context context) {
        return prefs(context).getBoolean("launcher_badge_enabled", false);
    }

    public static void setLauncherBadgeEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("launcher_badge_enabled", value).apply();
    }

    public static boolean isLauncherBadgeAutoUpdateEnabled(Context context) {
        return prefs(context).getBoolean("launcher_badge_auto_update", true);
    }

    public static void setLauncherBadgeAutoUpdateEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("launcher_badge_auto_update", value).apply();
    }

    public static boolean isLauncherBadgeAutoClearEnabled(Context context) {
        return prefs(context).getBoolean("launcher_badge_auto_clear", true);
    }

    public static void setLauncherBadgeAutoClearEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("launcher_badge_auto_clear", value).apply();
    }

    public static boolean isNetworkPreventDuplicatedRequestEnabled(Context context) {
        return prefs(context).getBoolean("network_prevent_duplicated", false);
    }

    public static void setNetworkPreventDuplicatedRequestEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("network_prevent_duplicated", value).apply();
    }

    public static boolean isCancellable(Context context) {
        return prefs(context).getBoolean("dialog_cancellable", true);
    }

    public static void setCancellable(Context context, boolean value) {
        prefs(context).edit().putBoolean("dialog_cancellable", value).apply();
    }

    public static boolean hasShadow(Context context) {
        return prefs(context).getBoolean("dialog_shadow", true);
    }

    public static void setShadow(Context context, boolean value) {
        prefs(context).edit().putBoolean("dialog_shadow", value).apply();
    }

    public static boolean isDimOnOutside(Context context) {
        return prefs(context).getBoolean("dialog_dim_on_outside", true);
    }

    public static void setDimOnOutside(Context context, boolean value) {
        prefs(context).edit().putBoolean("dialog_dim_on_outside", value).apply();
    }

    public static boolean hasTransition(Context context) {
        return prefs(context).getBoolean("dialog_transition", true);
    }

    public static void setHasTransition(Context context, boolean value) {
        prefs(context).edit().putBoolean("dialog_transition", value).apply();
    }

    public static boolean isShowOnLockScreen(Context context) {
        return prefs(context).getBoolean("dialog_show_on_lock_screen", false);
    }

    public static void setShowOnLockScreen(Context context, boolean value) {
        prefs(context).edit().putBoolean("dialog_show_on_lock_screen", value).apply();
    }

    public static int getSmallIconResId(Context context) {
        return prefs(context).getInt("small_icon_res_id", -1);
    }

    public static void setSmallIconResId(Context context, int value) {
        prefs(context).edit().putInt("small_icon_res_id", value).apply();
    }

    public static int getLargeIconResId(Context context) {
        return prefs(context).getInt("large_icon_res_id", -1);
    }

    public static int getNotiSoundResId(Context context) {
        return prefs(context).getInt("noti_sound_res_id", -1);
    }

    public static void setNotiSoundResId(Context context, int value) {
        prefs(context).edit().putInt("noti_sound_res_id", value).apply();
    }

    public static int getNotificationPriority(Context context) {
        return prefs(context).getInt("noti_priority", 2);
    }

    public static void setNotificationPriority(Context context, int value) {
        prefs(context).edit().putInt("noti_priority", value).apply();
    }

    public static int getNotificationImportance(Context context) {
        return prefs(context).getInt("noti_importance", 4);
    }

    public static void setNotificationImportance(Context context, int value) {
        prefs(context).edit().putInt("noti_importance", value).apply();
    }

    public static int getNetworkTimeout(Context context) {
        return prefs(context).getInt("network_timeout", 2500);
    }

    public static void setNetworkTimeout(Context context, int value) {
        prefs(context).edit().putInt("network_timeout", value).apply();
    }

    public static int getNetworkRetryCount(Context context) {
        return prefs(context).getInt("network_retry_count", 1);
    }

    public static void setNetworkRetryCount(Context context, int value) {
        prefs(context).edit().putInt("network_retry_count", value).apply();
    }

    public static int getCornerStyle(Context context) {
        return prefs(context).getInt("dialog_corner_style", 1);
    }

    public static void setCornerStyle(Context context, int value) {
        prefs(context).edit().putInt("dialog_corner_style", value).apply();
    }

    public static int getBackgroundColor(Context context) {
        return prefs(context).getInt("dialog_background_color", 0xFFFFFFFF);
    }

    public static void setBackgroundColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_background_color", value).apply();
    }

    public static int getTitleTextColor(Context context) {
        return prefs(context).getInt("dialog_title_text_color", 0xFF000000);
    }

    public static void setTitleTextColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_title_text_color", value).apply();
    }

    public static int getTitleTextSize(Context context) {
        return prefs(context).getInt("dialog_title_text_size", 20);
    }

    public static void setTitleTextSize(Context context, int value) {
        prefs(context).edit().putInt("dialog_title_text_size", value).apply();
    }

    public static int getContentTextColor(Context context) {
        return prefs(context).getInt("dialog_content_text_color", 0xFF000000);
    }

    public static void setContentTextColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_content_text_color", value).apply();
    }

    public static int getContentTextSize(Context context) {
        return prefs(context).getInt("dialog_content_text_size", 16);
    }

    public static void setContentTextSize(Context context, int value) {
        prefs(context).edit().putInt("dialog_content_text_size", value).apply();
    }

    public static int getLeftButtonTextColor(Context context) {
        return prefs(context).getInt("dialog_left_button_text_color", 0xFF000000);
    }

    public static void setLeftButtonTextColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_left_button_text_color", value).apply();
    }

    public static int getLeftButtonTextSize(Context context) {
        return prefs(context).getInt("dialog_left_button_text_size", 16);
    }

    public static void setLeftButtonTextSize(Context context, int value) {
        prefs(context).edit().putInt("dialog_left_button_text_size", value).apply();
    }

    public static int getLeftButtonBackgroundColor(Context context) {
        return prefs(context).getInt("dialog_left_button_background_color", 0xFFE0E0E0);
    }

    public static void setLeftButtonBackgroundColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_left_button_background_color", value).apply();
    }

    public static int getRightButtonTextColor(Context context) {
        return prefs(context).getInt("dialog_right_button_text_color", 0xFF000000);
    }

    public static void setRightButtonTextColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_right_button_text_color", value).apply();
    }

    public static int getRightButtonTextSize(Context context) {
        return prefs(context).getInt("dialog_right_button_text_size", 16);
    }

    public static void setRightButtonTextSize(Context context, int value) {
        prefs(context).edit().putInt("dialog_right_button_text_size", value).apply();
    }

    public static int getRightButtonBackgroundColor(Context context) {
        return prefs(context).getInt("dialog_right_button_background_color", 0xFFE0E0E0);
    }

    public static void setRightButtonBackgroundColor(Context context, int value) {
        prefs(context).edit().putInt("dialog_right_button_background_color", value).apply();
    }

    public static long getNetworkPreventDuplicatedRequestMinimumInterval(Context context) {
        return prefs(context).getLong("network_prevent_duplicated_interval", 500);
    }

    public static void setNetworkPreventDuplicatedRequestMinimumInterval(Context context, long value) {
        prefs(context).edit().putLong("network_prevent_duplicated_interval", value).apply();
    }

    public static float getNetworkBackoffMultiplier(Context context) {
        return prefs(context).getFloat("network_backoff_multiplier", 1.0F);
    }

    public static void setNetworkBackoffMultiplier(Context context, float value) {
        prefs(context).edit().putFloat("network_backoff_multiplier", value).apply();
    }

    public static String getCipherKey() {
        return CIPHER_KEY;
    }

    /**
     * The urls are given as {dev, prod}; a debuggable build connects to the dev url.
     */
    public static void setMqttServerUrls(Context context, String[] urls) {
        prefs(context).edit()
                .putString("mqtt_server_url_dev", urls[0])
                .putString("mqtt_server_url_prod", urls[1])
                .apply();
    }

    public static String getMqttServerUrl(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return prefs(context).getString(debuggable ? "mqtt_server_url_dev" : "mqtt_server_url_prod", "");
    }

    public static void setNotiBackgroundColorHex(Context context, int color) {
        prefs(context).edit().putString("noti_background_color", String.format("#%08X", color)).apply();
    }

    public static String getNotiBackgroundColorHex(Context context) {
        return prefs(context).getString("noti_background_color", "");
    }

    // The three expanded-image settings hold enum ordinals, as the config objects give them.
    public static void setNotificationExpandedImageScaleType(Context context, int scaleType) {
        prefs(context).edit().putInt("noti_expanded_scale_type", scaleType).apply();
    }

    public static ImageView.ScaleType getNotificationExpandedImageScaleType(Context context) {
        return ImageView.ScaleType.values()[prefs(context).getInt("noti_expanded_scale_type",
                ImageView.ScaleType.CENTER_CROP.ordinal())];
    }

    public static void setNotificationExpandedPaddingType(Context context, int paddingType) {
        prefs(context).edit().putInt("noti_expanded_padding_type", paddingType).apply();
    }

    public static PaddingType getNotificationExpandedPaddingType(Context context) {
        return PaddingType.values()[prefs(context).getInt("noti_expanded_padding_type",
                PaddingType.HAS_PADDING.ordinal())];
    }

    public static void setNotificationExpandedRatioType(Context context, int ratioType) {
        prefs(context).edit().putInt("noti_expanded_ratio_type", ratioType).apply();
    }

    public static RatioType getNotificationExpandedRatioType(Context context) {
        return RatioType.values()[prefs(context).getInt("noti_expanded_ratio_type", RatioType.FIXED.ordinal())];
    }

    /**
     * A null bitmap removes the stored icon.
     */
    public static void saveLargeIcon(Context context, Bitmap bitmap) {
        saveBitmap(context, LARGE_ICON_FILE, bitmap);
    }

    public static Bitmap getLargeIcon(Context context) {
        return loadBitmap(context, LARGE_ICON_FILE);
    }

    public static void saveThumbnail(Context context, Bitmap bitmap) {
        saveBitmap(context, THUMBNAIL_FILE, bitmap);
    }

    public static Bitmap getThumbnail(Context context) {
        return loadBitmap(context, THUMBNAIL_FILE);
    }

    private static void saveBitmap(Context context, String name, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), name);
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger3.e(e.toString());
        }
    }

    private static Bitmap loadBitmap(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    public static String getAppLabel(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * Whether the manifest declares the receiver of the given class name.
     */
    public static boolean hasReceiver(Context context, String className) {
        try {
            context.getPackageManager().getReceiverInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasReceiverClass(Context context, Class receiverClass) {
        return hasReceiver(context, receiverClass.getName());
    }

    /**
     * The script that HTML and link messages get appended, from the app's assets; "" when the app
     * has none.
     */
    public static String readSdkScriptAsset(Context context) {
        try (InputStream in = context.getAssets().open(SDK_SCRIPT_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.getString(key));
        }
        return bundle;
    }

    // Read and click reports waiting to be sent are kept as JSON arrays under their list key, in
    // the module's SharedPrefs, where the requests clear them once the server has them.
    public static JSONObject getReadParam(String msgId) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", msgId);
            json.put("workday", DateUtil.getNowDate());
        } catch (JSONException e) {
            Logger3.e(e.toString());
        }
        return json;
    }

    public static JSONArray getJsonArrayFromPrefs(Context context, String key) {
        try {
            return new JSONArray(new SharedPrefs(context).getString(key));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public static JSONArray getList(Context context, String key) {
        return getJsonArrayFromPrefs(context, key);
    }

    /**
     * The stored list less one copy of each entry of sent, as the value to store ("" when nothing
     * is left): entries stored while sent was in flight stay.
     */
    public static String withoutSent(Context context, String key, JSONArray sent) {
        java.util.List<String> sentItems = new java.util.ArrayList<String>();
        for (int i = 0; i < sent.length(); i++) {
            sentItems.add(String.valueOf(sent.opt(i)));
        }
        JSONArray current = getJsonArrayFromPrefs(context, key);
        JSONArray remaining = new JSONArray();
        for (int i = 0; i < current.length(); i++) {
            if (!sentItems.remove(String.valueOf(current.opt(i)))) {
                remaining.put(current.opt(i));
            }
        }
        return remaining.length() > 0 ? remaining.toString() : "";
    }

    public static void appendToJsonArrayPref(Context context, String key, JSONObject json) {
        JSONArray array = getJsonArrayFromPrefs(context, key);
        array.put(json);
        new SharedPrefs(context).putString(key, array.toString());
    }

    public static void addToList(Context context, String key, JSONObject json) {
        appendToJsonArrayPref(context, key, json);
    }

    public static JSONArray getReadList(Context context) {
        return getJsonArrayFromPrefs(context, READ_LIST);
    }

    public static void addReadMessages(Context context, JSONArray reads) {
        JSONArray array = getReadList(context);
        for (int i = 0; i < reads.length(); i++) {
            array.put(reads.opt(i));
        }
        new SharedPrefs(context).putString(READ_LIST, array.toString());
    }

    public static void clearReadList(Context context) {
        new SharedPrefs(context).putString(READ_LIST, "");
    }
}
