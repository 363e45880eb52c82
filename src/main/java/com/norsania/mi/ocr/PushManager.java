/*
 * Exposes a process-wide singleton that fronts the push message database and the SDK's persisted
 * settings. getInstance constructs it once, binding dbHelper to the first context and seeding
 * default flags, then on every call replaces the static context that all instance methods hand to
 * PushConfig, DataKeyUtil and the badge broadcasts. Queries either return raw Cursors or drain one
 * into a list and close it. Config setters copy only the options a config object marks as set, so
 * omitted options keep their stored values; clear() drops the singleton so the next getInstance
 * rebuilds it.
 */
package com.norsania.mi.ocr;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tms.sdk.push.PushReceiver;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TMS를 관리하는 핵심 클래스
 * <p>싱글턴 인스턴스 실행
 * <pre>
 * {@code
 * PushManager connector = PushManager.getInstance(this);
 * PushManager connector = PushManager.getInstance(getApplicationContext());                    // java
 * PushManager connector = PushManager.getInstance(applicationContext)                          // kotlin
 * }
 * </pre>
 */
public class PushManager implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bound once in the constructor to the context first given to getInstance; later getInstance
     * calls change sContext but never rebind this helper.
     */
    private MsgDatabase dbHelper = null;
    /**
     * Holds the single instance; reset to null only by clear(), after which the next getInstance
     * constructs a new one and reruns the default seeding.
     */
    private static PushManager sInstance = null;
    /**
     * Set only by setPopupSetting and returned by getPopUpInstance; stays null until
     * setPopupSetting has run.
     */
    private static TmsPopup sPopUpInstance;
    /**
     * Static context shared by every instance method; overwritten on each getInstance call, so it
     * is the context from the latest call, and clear() does not reset it.
     */
    private static Context sContext = null;
    
    /**
     * Runs only when no instance exists, so the log line and default seeding happen once per
     * construction, not once per getInstance call.
     */
    private PushManager(Context context) {
        dbHelper = MsgDatabase.getInstance(context);
        Logger3.i("Version:3.8.44,UpdateDate:202202161009");
        initDefaultValues(context);
    }

    private void initDefaultValues(Context context) {
        // Each flag is written only when its stored value is empty, so values saved earlier (for
        // example ring_flag set to N) survive a rebuild; fresh storage ends with ring and vibe on,
        // alert and login off, and a max user message id of -1.
        String ringFlag = DataKeyUtil.getDBKey(context, "ring_flag");
        if(JsonUtils.isEmpty(ringFlag)) DataKeyUtil.setDBKey(context, "ring_flag", "Y");
        String vibeFlag = DataKeyUtil.getDBKey(context, "vibe_flag");
        if(JsonUtils.isEmpty(vibeFlag)) DataKeyUtil.setDBKey(context, "vibe_flag", "Y");
        String alertFlag = DataKeyUtil.getDBKey(context, "alert_flag");
        if(JsonUtils.isEmpty(alertFlag)) DataKeyUtil.setDBKey(context, "alert_flag", "N");
        String loginedState = DataKeyUtil.getDBKey(context, "logined_state");
        if(JsonUtils.isEmpty(loginedState)) DataKeyUtil.setDBKey(context, "logined_state", "N");
        String maxUserMsgId = DataKeyUtil.getDBKey(context, "max_user_msg_id");
        if(JsonUtils.isEmpty(maxUserMsgId)) DataKeyUtil.setDBKey(context, "max_user_msg_id", "-1");
    }

    /**
     * Public flag turned true by setPushToken and never reset in this class; an instance rebuilt
     * after clear() starts false again.
     */
    public boolean isUsingSetPushToken = false;

    /**
     * 리소스 ID로 큰 아이콘을 저장한다. -1 이면 큰 아이콘을 지운다.
     */
    private void setLargeIconResource (int iconResId) {
        // -1 is a sentinel that saves a null icon; any other id is decoded from the app's
        // resources, and BitmapFactory returns null for a resource it cannot decode, which is then
        // saved exactly as in the -1 case.
        if (iconResId == -1) {
            PushConfig.saveLargeIcon(sContext, null);
        } else {
            Bitmap iconBitmap = BitmapFactory.decodeResource(sContext.getResources(), iconResId);
            PushConfig.saveLargeIcon(sContext, iconBitmap);
        }

    }
    /**
     * Saves the bitmap as given; in setNotificationConfig this runs after setLargeIconResource, so
     * a bitmap wins when both are supplied.
     */
    private void setLargeIconBitmap (Bitmap bitmap) {
        PushConfig.saveLargeIcon(sContext, bitmap);
    }

    /**
     * clear inner data
     */
    public static boolean clear() {
        // The certificate status is written before the instance is dropped; if that write throws,
        // false is returned and sInstance is left in place.
        try {
            PushConfig.setDeviceCertStatus(sContext, "devicecert_pending");
            sInstance = null;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void setContext(Context context) {
        sContext = context;
    }

    /**
     * 이 클래스의 싱글턴 인스턴스 반환
     *
     * @param context ApplicationContext
     * @return PushManager object
     */
    public static PushManager getInstance(final Context context) {
        // Uses the caller's context rather than sContext, so this works even before any instance
        // exists.
        Logger3.d("getInstance:projectId="+PushConfig.getGcmProjectId(context));
        // The constructor runs only on the first call; on later calls the passed context only
        // replaces sContext.
        if (sInstance == null) {
            sInstance = new PushManager(context);
        }
        // Runs on every call, so whichever context was passed last is the one all instance methods
        // use afterwards.
        sInstance.setContext(context);
        return sInstance;
    }

    /**
     * 팝업 인스턴스 가져오기
     *
     * @return TmsPopup object
     */
    @Deprecated
    public static TmsPopup getPopUpInstance() {
        return sPopUpInstance;
    }


    /**
     * 런처 BadgeValue 지우는 함수
     */
    public void clearLauncherBadgeValue(boolean autoClearAfterOpen) {
        // Explicit broadcast to PushReceiver; badge type 4 carries a boolean extra, while
        // setLauncherBadgeValue uses type 3 with an int extra on the same action and extra key.
        // sendBroadcast returns before the receiver runs.
        Intent intent = new Intent(sContext, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 4);
        intent.putExtra("pushreceiver.badge.extra", autoClearAfterOpen);
        sContext.sendBroadcast(intent);
    }

    /**
     * Wholesale delete handed to the database helper; nothing here filters by group or read state.
     */
    public void deleteAll() {
        dbHelper.deleteAll();
    }

    public void deleteEmptyMsgGrp() {
        dbHelper.deleteEmptyMsgGrp();
    }

    public long deleteExpireMsg() {
        return dbHelper.deleteExpireMsg();
    }

    public ArrayList<MsgGroup> findAllMsgGrps() {
        Cursor cursor = dbHelper.selectAllOfMsgGrp();
        ArrayList<MsgGroup> items = new ArrayList<>();
        // On an empty cursor moveToFirst leaves it after the last row, so the body never runs and
        // an empty list is returned; each row becomes one MsgGroup and the cursor is closed before
        // returning.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MsgGroup mg = new MsgGroup(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    /**
     * Same drain-and-close loop as findAllMsgGrps, but each row becomes a MessageRecord.
     */
    public ArrayList<MessageRecord> findAllMsgs() {
        Cursor cursor = dbHelper.selectAllOfMsg();
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    public MessageRecord findMsgByMsgId(String msgId) {
        return dbHelper.selectMsgWhereMsgId(msgId);
    }

    public MsgGroup findMsgGrpByMsgGrpCode(String msgGrpCode) {
        return dbHelper.selectMsgGrp(msgGrpCode);
    }

    /**
     * Only rows of the given group code are read; the cursor is closed here, so the caller owns
     * nothing.
     */
    public ArrayList<MessageRecord> findMsgsByMsgGrpCode(String msgGrpCode) {
        Cursor cursor = dbHelper.selectAllOfMsgByMsgGrpCode(msgGrpCode);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    public ArrayList<MessageRecord> findMsgsByReadYN(boolean readYN) {
        // The boolean is mapped to the stored flag text: true queries rows with Y, false rows with
        // N.
        String readValue = "N";
        if(readYN) readValue = "Y";
        Cursor cursor = dbHelper.selectAllMsgByReadYN(readValue);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    /**
     * pageIndex and pageSize go to the helper unchanged, with the read flag mapped to Y or N as in
     * findMsgsByReadYN.
     */
    public ArrayList<MessageRecord> findMsgsByReadYNPerPage(boolean readYN, int pageIndex, int pageSize) {
        String readValue = "N";
        if(readYN) readValue = "Y";
        Cursor cursor = dbHelper.selectMsgByReadYNPerPage(readValue, pageIndex, pageSize);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    /**
     * Combines the read-flag filter with a group code; true becomes Y and false N before the
     * query.
     */
    public ArrayList<MessageRecord> findMsgsByReadYNWithMsgGrpCode(boolean readYN, String msgGrpCode) {
        String readValue = "N";
        if(readYN) readValue = "Y";
        Cursor cursor = dbHelper.selectAllMsgByReadYNWithMsgGrpCode(readValue, msgGrpCode);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    /**
     * Paged form of the group-and-read-flag query; the cursor is drained fully, so the list size
     * is whatever rows the helper's page returns.
     */
    public ArrayList<MessageRecord> findMsgsByReadYNWithMsgGrpCodePerPage(boolean readYN, String msgGrpCode, int pageIndex, int pageSize) {
        String readValue = "N";
        if(readYN) readValue = "Y";
        Cursor cursor = dbHelper.selectMsgByReadYNWithMsgGrpCodePerPage(readValue, msgGrpCode
                , pageIndex, pageSize);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    /**
     * Same helper call as selectMsgList(int, int), but rows are converted to MessageRecord objects
     * and the cursor is closed here.
     */
    public ArrayList<MessageRecord> findMsgsPerPage(int pageIndex, int pageSize) {
        Cursor cursor = dbHelper.selectMsgList(pageIndex, pageSize);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    /**
     * Uses the three-argument selectMsgList overload, the same one that selectMsgList(String, int,
     * int) exposes as a raw cursor.
     */
    public ArrayList<MessageRecord> findMsgsWithMsgGrpCodePerPage(String msgGrpCode, int pageIndex, int pageSize) {
        Cursor cursor = dbHelper.selectMsgList(msgGrpCode, pageIndex, pageSize);
        ArrayList<MessageRecord> items = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            MessageRecord mg = new MessageRecord(cursor);
            items.add(mg);
        }
        cursor.close();
        return items;
    }

    public int getAllMsgsCount() {
        return dbHelper.getAllMsgsCount();
    }

    public int getAllMsgsCountByMsgGrpCode(String msgGrpCode) {
        return dbHelper.getAllMsgsCountByMsgGrpCode(msgGrpCode);
    }

    /**
     * Total unread messages across all groups; selectNewMsgCnt returns this same value.
     */
    public int getAllOfUnreadCount() {
        return dbHelper.getAllOfUnreadMsgCount();
    }

    /**
     * Read from PushConfig through the shared context, so the result is whatever the matching
     * setter last stored.
     */
    public String getCustId() {
        return PushConfig.getCustId(sContext);
    }

    /**
     * Same stored value that setFirebaseSenderId writes and getInstance logs.
     */
    public String getFirebaseSenderId() {
        return PushConfig.getGcmProjectId(sContext);
    }

    public int getLauncherBadgeValue() {
        // Reads the stored count directly; setLauncherBadgeValue itself stores nothing and only
        // sends a broadcast, so a read right after setting can still return the previous count
        // until the receiver has run.
        SharedPrefs sprefs = new SharedPrefs(sContext);
        return sprefs.getInt("pref_badge_count");
    }

    /**
     * Comes from the message table through the helper, not from the max_user_msg_id key seeded in
     * initDefaultValues.
     */
    public String getMaxUserMsgId() {
        return dbHelper.selectLastUserMsgId();
    }

    /**
     * 동적 설정 조회
     */
    public String getMktFlag() {
        // Returns whatever string is stored under mkt_flag; this class never seeds or writes that
        // key.
        return DataKeyUtil.getDBKey(sContext, "mkt_flag");
    }

    public String getNotiFlag() {
        return DataKeyUtil.getDBKey(sContext, "noti_flag");
    }

    public String getNotificationChannelId() {
        return NotificationBuilderHelper.getInstance().getChannelId(sContext);
    }

    public String getNotificationColor() {
        return PushConfig.getNotiBackgroundColorHex(sContext);
    }

    public Bitmap getNotificationLargeIcon() {
        return NotificationBuilderHelper.getInstance().getDefaultLargeIcon(sContext);
    }

    public int getNotificationSmallIcon() {
        return PushConfig.getSmallIconResId(sContext);
    }

    /**
     * Returns the stored MQTT flag that setPrivateEnabled writes.
     */
    public String getPrivateEnabled() {
        return PushConfig.getMqttFlag(sContext);
    }

    /**
     * Token written by setPushToken.
     */
    public String getPushToken() {
        return PushConfig.getRegistrationId(sContext);
    }
    public String getServerAppKey() {
        return PushConfig.getAppKey(sContext);
    }

    public String getServerUrl() {
        return PushConfig.getServerUrl(sContext);
    }

    public String getUUID() {
        return PushConfig.getUuid(sContext);
    }

    public int getUnreadCountByMsgGrpCode(String msgGrpCode) {
        return dbHelper.getUnreadMsgCountByMsgGrpCode(msgGrpCode);
    }

    public boolean isShowPopupActivity() {
        // True only for the exact value Y; the seeded default N and any other text give false.
        // This reads alert_flag, written by setPopupNoti, not the popup-activity setting written
        // by setIsPopupActivity.
        if ("Y".equals(DataKeyUtil.getDBKey(sContext, "alert_flag"))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the open cursor unclosed; the caller must close it. The search itself is done by the
     * helper within the given group.
     */
    public Cursor searchMsgListOnAllFieldWithGrpCode (String value, String msgGrpCode) {
        return dbHelper.searchMsgListOnAllFieldWithGrpCode(value, msgGrpCode);
    }

    public Cursor searchMsgListOnMsgTextWithGrpCode (String value, String msgGrpCode) {
        return dbHelper.searchMsgListOnMsgTextWithGrpCode(value, msgGrpCode);
    }

    public Cursor searchMsgListOnTitleWithGrpCode (String value, String msgGrpCode) {
        return dbHelper.searchMsgListOnTitleWithGrpCode(value, msgGrpCode);
    }

    /**
     * Unlike findAllMsgs, hands back the open cursor for the caller to iterate and close.
     */
    public Cursor selectAllOfMsg() {
        return dbHelper.selectAllOfMsg();
    }

    public Cursor selectAllOfMsgByMsgGrpCode(String msgGrpCode) {
        return dbHelper.selectAllOfMsgByMsgGrpCode(msgGrpCode);
    }

    /**
     * Calls selectMsgGrpList, so it returns the same cursor as selectMsgGrpList below, not the
     * helper's selectAllOfMsgGrp used by findAllMsgGrps.
     */
    public Cursor selectAllOfMsgGrp() {
        return dbHelper.selectMsgGrpList();
    }

    public Cursor selectMsgGrpList() {
        return dbHelper.selectMsgGrpList();
    }

    public Cursor selectMsgList(int pageNo, int size) {
        return dbHelper.selectMsgList(pageNo, size);
    }

    public MessageRecord selectMsgWhereMsgId(String msgId) {
        return dbHelper.selectMsgWhereMsgId(msgId);
    }

    /**
     * Looks up by the user message id rather than msgId; updateReadMsgWhereUserMsgId is its update
     * counterpart.
     */
    public MessageRecord selectMsgWhereUserMsgId(String msgId) {
        return dbHelper.selectMsgWhereUserMsgId(msgId);
    }

    /**
     * Alias for getAllOfUnreadCount.
     */
    public int selectNewMsgCnt() {
        return getAllOfUnreadCount();
    }

    /**
     * -- setter --
     * BadgeConfig 설정하기
     *
     */
    public void setBadgeConfig(BadgeConfig config) {
        // A null config only logs and returns; otherwise each option is written only when its Set
        // flag is true, so options never touched on the config leave stored values alone.
        if (config == null) {
            Logger3.i("BadgeConfig cannot be null");
            return;
        }

        if (config.isNotificationBadgeEnabledSet())
            PushConfig.setNotiOBadge(sContext, config.isNotificationBadgeEnabled());
        if (config.isLauncherBadgeEnabledSet())
            PushConfig.setLauncherBadgeEnabled(sContext, config.isLauncherBadgeEnabled());
        if (config.isLauncherBadgeAutoUpdateEnabledSet())
            PushConfig.setLauncherBadgeAutoUpdateEnabled(sContext, config.isLauncherBadgeAutoUpdateEnabled());
        if (config.isLauncherBadgeAutoClearEnabledSet())
            PushConfig.setLauncherBadgeAutoClearEnabled(sContext, config.isLauncherBadgeAutoClearEnabled());
    }

    /**
     * custId 설정하기
     *
     * @param custId 고객아이디
     */
    public void setCustId(String custId) {
        PushConfig.setCustId(sContext, custId);
    }

    /**
     * setDebug
     *
     * @param debug 값이 true 일 경우 디버그 로그 출력 변경
     */
    public void setDebugEnabled(boolean debug) {
        Logger3.setDebugMode(sContext, debug);
    }

    /**
     * 디버그 tag setting
     * @param tag
     */
    public void setDebugTag(String tag) {
        Logger3.setDebugName(sContext, tag);
    }

    /**
     * 디폴트 다이얼로그 설정하기
     *
     * @param config DialogConfig
     */
    public void setDefaultDialogConfig(DialogConfig config) {
        // Numeric, colour and style options follow the same Set-flag pattern as setBadgeConfig.
        // Button texts use a null check, so an empty string is stored, while listener actions use
        // TextUtils.isEmpty, so an empty action is ignored and the previous one kept.
        if (config == null) {
            Logger3.i("DefaultConfig cannot be null");
            return;
        }

        if (config.isCancellableSet())
            PushConfig.setCancellable(sContext, config.isCancellable());
        if (config.isCornerStyleSet())
            PushConfig.setCornerStyle(sContext, config.getCornerStyle());
        if (config.isHasShadowSet())
            PushConfig.setShadow(sContext, config.isHasShadow());
        if (config.isDimOnOutsideSet())
            PushConfig.setDimOnOutside(sContext, config.isDimOnOutside());
        if (config.isHasTransitionSet())
            PushConfig.setHasTransition(sContext, config.isHasTransition());
        if (config.isShowOnLockScreenSet())
            PushConfig.setShowOnLockScreen(sContext, config.isShowOnLockScreen());
        if (config.isBackgroundColorSet())
            PushConfig.setBackgroundColor(sContext, config.getBackgroundColor());
        if (config.isTitleTextColorSet())
            PushConfig.setTitleTextColor(sContext, config.getTitleTextColor());
        if (config.isTitleTextSizeSet())
            PushConfig.setTitleTextSize(sContext, config.getTitleTextSize());
        if (config.isContentTextColorSet())
            PushConfig.setContentTextColor(sContext, config.getContentTextColor());
        if (config.isContentTextSizeSet())
            PushConfig.setContentTextSize(sContext, config.getContentTextSize());
        if (config.isLeftButtonTextColorSet())
            PushConfig.setLeftButtonTextColor(sContext, config.getLeftButtonTextColor());
        if (config.isLeftButtonTextSizeSet())
            PushConfig.setLeftButtonTextSize(sContext, config.getLeftButtonTextSize());
        if (config.isLeftButtonBackgroundColorSet())
            PushConfig.setLeftButtonBackgroundColor(sContext, config.getLeftButtonBackgroundColor());
        if (config.isRightButtonTextColorSet())
            PushConfig.setRightButtonTextColor(sContext, config.getRightButtonTextColor());
        if (config.isRightButtonTextSizeSet())
            PushConfig.setRightButtonTextSize(sContext, config.getRightButtonTextSize());
        if (config.isRightButtonBackgroundColorSet())
            PushConfig.setRightButtonBackgroundColor(sContext, config.getRightButtonBackgroundColor());

        if (config.getLeftButtonText() != null)
            PushConfig.setLeftButtonText(sContext, config.getLeftButtonText());
        if (config.getRightButtonText() != null)
            PushConfig.setRightButtonText(sContext, config.getRightButtonText());

        if (!TextUtils.isEmpty(config.getLeftButtonClickListenerAction()))
            PushConfig.setLeftButtonClickListenerAction(sContext, config.getLeftButtonClickListenerAction());
        if (config.getLeftButtonClickListenerReceiver() != null)
            PushConfig.setLeftButtonClickListenerReceiver(sContext, config.getLeftButtonClickListenerReceiver());
        if (!TextUtils.isEmpty(config.getRightButtonClickListenerAction()))
            PushConfig.setRightButtonClickListenerAction(sContext, config.getRightButtonClickListenerAction());
        if (config.getRightButtonClickListenerReceiver() != null)
            PushConfig.setRightButtonClickListenerReceiver(sContext, config.getRightButtonClickListenerReceiver());
    }

    /**
     * @param context context
     * @param doNotDisturb true / false
     *
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link #setDoNotDisturb(boolean)} 을 사용해주십시요
     */
    @Deprecated
    public void setDoNotDisturb(Context context, boolean doNotDisturb) {
        // Writes through the passed context instead of sContext; otherwise the same key and Y/N
        // mapping as setDoNotDisturb(boolean).
        DataKeyUtil.setDBKey(context, "do_not_disturb_flag", doNotDisturb?"Y":"N");
    }

    /**
     * @param context context
     * @param start start time HHmm
     * @param end end time HHmm
     *
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link #setDoNotDisturbTime(String, String)} 을 사용해주십시요
     */
    @Deprecated
    public void setDoNotDisturbTime(Context context, String start, String end) {
        // Stores start and end concatenated, so with the documented HHmm format 2200 and 0700
        // become 22000700; no format check is made.
        DataKeyUtil.setDBKey(context, "do_not_disturb_time", start+end);
    }

    /**
     * 파라미터로 전달받은 gcmProjectId를 설정한다.
     *
     * @param gcmProjectId gcmprojectid
     */
    public void setFirebaseSenderId(String gcmProjectId) {
        // Same key that getFirebaseSenderId reads back.
        PushConfig.setGcmProjectId(sContext, gcmProjectId);
    }

    /**
     * @param isPopupActivity 값이 true 일 경우 팝업액티비티 활성 변경
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link NotificationChannelConfig} 을 사용해주십시요
     */
    @Deprecated
    public void setIsPopupActivity(Boolean isPopupActivity) {
        // Writes the PushConfig popup-activity setting; setNotificationConfig routes
        // showPopupActivityWhenForeground here.
        PushConfig.setPopupActivity(sContext, isPopupActivity);
    }


    /**
     * 런처 BadgeValue 설정하는 함수
     *
     * @param badgeValue 런처Badge Value
     */
    public void setLauncherBadgeValue(int badgeValue) {
        // Only broadcasts the value with badge type 3 to PushReceiver; this method writes nothing
        // itself.
        Intent intent = new Intent(sContext, PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 3);
        intent.putExtra("pushreceiver.badge.extra", badgeValue);
        sContext.sendBroadcast(intent);
    }

    /**
     * 서버 통신 관련된 것에 대한 재시도 횟수등의 설정을 변경한다.
     *
     * @param networkConfig RetryPolicy object
     */
    public void setNetworkConfig(RetryPolicy networkConfig) {
        // Null is logged and ignored; each timeout, retry, backoff and duplicate-request option is
        // copied only when marked as set on the RetryPolicy.
        if (networkConfig == null) {
            Logger3.i("NetworkConfig cannot be null");
            return;
        }
        if (networkConfig.isNetworkTimeoutSet())
            PushConfig.setNetworkTimeout(sContext, networkConfig.getNetworkTimeout());
        if (networkConfig.isNetworkRetryCountSet())
            PushConfig.setNetworkRetryCount(sContext, networkConfig.getNetworkRetryCount());
        if (networkConfig.isNetworkBackoffMultiplierSet())
            PushConfig.setNetworkBackoffMultiplier(sContext, networkConfig.getNetworkBackoffMultiplier());
        if (networkConfig.isNetworkPreventDuplicatedRequestEnabledSet())
            PushConfig.setNetworkPreventDuplicatedRequestEnabled(
                    sContext, networkConfig.isNetworkPreventDuplicatedRequestEnabled());
        if (networkConfig.isNetworkPreventDuplicatedRequestMinimumIntervalSet())
            PushConfig.setNetworkPreventDuplicatedRequestMinimumInterval(
                    sContext, networkConfig.getNetworkPreventDuplicatedRequestMinimumInterval());
    }

    /**
     * 노티 또는 팝업 설정하기
     *
     * @param isNoti 값이 true 일 경우 Noti 사용 ,값이 false 일 경우 팝업 사용
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다.
     */
    @Deprecated
    public void setNotiOrPopup(Boolean isNoti) {
        PushConfig.setNotiOrPopupSetting(sContext, isNoti);
    }

    /**
     * {@link NotificationChannelConfig} 설정하기
     *
     * @param config NotificationChannelConfig object
     */
    public void setNotificationConfig(NotificationChannelConfig config) {
        // Null logs and returns before anything is written.
        if (config == null) {
            Logger3.i("NotificationConfig cannot be null");
            return;
        }

        // Options guarded by a Set check or a null check keep their earlier stored values when the
        // config omits them.
        if (config.isExpandableSet())
            PushConfig.setBigTextMode(sContext, config.isExpandable());
        if (config.isGroupableSet())
            PushConfig.setNotiGroupEnabled(sContext, config.isGroupable());
        if (config.isStackableSet())
            PushConfig.setNotificationStackable(sContext, config.isStackable());
        // Written on every call even when the config never set it, so the stored indicator is
        // always replaced by the config's current value.
        PushConfig.setIndicatorForExpand(sContext, config.getIndicatorForExpand());
        // Vibrate, ring and popup options go through the deprecated flag setters, which store Y or
        // N under vibe_flag, ring_flag and alert_flag.
        if (config.isVibrateSet())
            setVibeMode(config.isVibrate());
        if (config.isRingSet())
            setRingMode(config.isRing());
        if (config.isShowPopupActivitySet())
            setPopupNoti(config.isShowPopupActivity());
        // The foreground popup option goes to the separate PushConfig popup-activity setting, not
        // to alert_flag.
        if (config.isShowPopupActivityWhenForegroundSet())
            setIsPopupActivity(config.isShowPopupActivityWhenForeground());
        if (config.isWakeLockScreenSet())
            PushConfig.setScreenWakeupEnabled(sContext, config.isWakeLockScreen());
        if (config.getPopupActivity() != null)
            PushConfig.setPushPopupActivity(sContext, config.getPopupActivity());
        // Must stay before the image scale, padding and ratio checks below, which read this stored
        // value back; enabling custom layout and an image option in one config works only because
        // of this order.
        if (config.isUseCustomLayoutSet())
            PushConfig.setNotificationUseCustomLayout(sContext, config.isUseCustomLayout());
        if (config.isSmallIconSet())
            PushConfig.setSmallIconResId(sContext, config.getSmallIcon());
        // Resource icon first; a bitmap from getLargeIconBitmap is saved further down and replaces
        // it.
        if (config.isLargeIconSet()) {
            setLargeIconResource(config.getLargeIcon());
        }
        if (config.isColorSet())
            PushConfig.setNotiBackgroundColorHex(sContext, config.getColor());
        if (config.isSoundSet())
            PushConfig.setNotiSoundResId(sContext, config.getSound());
        // The channel id is written unconditionally, so a config without one still overwrites any
        // forced id stored earlier.
        PushConfig.setNotificationChannelIdSetByForced(sContext, config.getChannelId());
        if (config.getChannelName() != null)
            PushConfig.setNotificationChannelName(sContext, config.getChannelName());
        if (config.getChannelDescription() != null)
            PushConfig.setNotificationChannelDescription(sContext, config.getChannelDescription());
        if (config.getChannelMutedName() != null)
            PushConfig.setNotificationChannelMutedName(sContext, config.getChannelMutedName());
        if (config.getChannelMutedDescription() != null)
            PushConfig.setNotificationChannelMutedDescription(sContext, config.getChannelMutedDescription());
        if (config.isCanModifyNotificationChannelByUserSet()){
            PushConfig.setCanModifyNotificationChannelByUser(sContext, config.isCanModifyNotificationChannelByUser());
        }

        // clickListenerAction / eventListenerAction
        if (!TextUtils.isEmpty(config.getClickListenerAction()))
            PushConfig.setNotiReceiverAction(sContext, config.getClickListenerAction());
        if (config.getClickListenerReceiver() != null)
            PushConfig.setNotiReceiverClass(sContext, config.getClickListenerReceiver());
        if (!TextUtils.isEmpty(config.getEventListenerAction()))
            PushConfig.setPushReceiverAction(sContext, config.getEventListenerAction());
        if (config.getEventListenerReceiver() != null)
            PushConfig.setPushReceiverClass(sContext, config.getEventListenerReceiver());

        if (config.getInterceptorAction() != null)
            PushConfig.setNotificationInterceptorAction(sContext, config.getInterceptorAction());
        if (config.getInterceptorReceiver() != null)
            PushConfig.setNotificationInterceptorReceiver(sContext, config.getInterceptorReceiver());

        if (config.isPrioritySet())
            PushConfig.setNotificationPriority(sContext, config.getPriority());
        if (config.isImportanceSet())
            PushConfig.setNotificationImportance(sContext, config.getImportance());

        // Flag and time are independent: the time is stored only when both start and end are
        // non-empty, whatever the flag value.
        if (config.isDoNotDisturbSet())
            setDoNotDisturb(config.isDoNotDisturb());
        if (!TextUtils.isEmpty(config.getDoNotDisturbStartTime()) &&
                !TextUtils.isEmpty(config.getDoNotDisturbEndTime()))
            setDoNotDisturbTime(config.getDoNotDisturbStartTime(), config.getDoNotDisturbEndTime());

        // Saved after the resource-based icon, so with both set the bitmap is what remains stored.
        if (config.getLargeIconBitmap() != null)
            setLargeIconBitmap(config.getLargeIconBitmap());

        if (config.isShowThumbnailSet())
            PushConfig.setNotificationShowThumbnail(sContext, config.isShowThumbnail());
        if (config.isShowThumbnailWhenExpandedSet())
            PushConfig.setNotificationShowThumbnailWhenExpanded(sContext, config.isShowThumbnailWhenExpanded());
        if (config.isShowLargeIconWhenExpandedSet())
            PushConfig.setNotificationShowLargeIconWhenExpanded(sContext, config.isShowLargeIconWhenExpanded());

        // Each image option is accepted only if custom layout is already stored as on, from an
        // earlier call or from useCustomLayout in this same config; otherwise it is logged and
        // dropped.
        if (config.isImageScaleTypeSet()) {
            if (PushConfig.isNotificationCustomLayout(sContext)) {
                PushConfig.setNotificationExpandedImageScaleType(sContext, config.getImageScaleType());
            } else {
                Logger3.e("If you want to use ImageScaleType, you must call useCustomLayout(true)");
            }
        }
        if (config.isPaddingTypeSet()) {
            if (PushConfig.isNotificationCustomLayout(sContext)) {
                PushConfig.setNotificationExpandedPaddingType(sContext, config.getPaddingType());
            } else {
                Logger3.e("If you want to use ImagePaddingType, you must call useCustomLayout(true)");
            }
        }
        if (config.isRatioTypeSet()) {
            if (PushConfig.isNotificationCustomLayout(sContext)) {
                PushConfig.setNotificationExpandedRatioType(sContext, config.getRatioType());
            } else {
                Logger3.e("If you want to use ImageRatioType, you must call useCustomLayout(true)");
            }
        }

        // The small icon must be declared as TMS_SET_ICON meta-data in the manifest; Bundle.getInt
        // yields 0 for a missing key, and any lookup failure is swallowed, leaving 0.
        int smallIconRes = 0;
        try {
            ApplicationInfo ai = sContext.getPackageManager().getApplicationInfo(
                    sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                smallIconRes = bundle.getInt("TMS_SET_ICON");
            }
        } catch (Exception e) {
        }

        // Thrown after every setting above has already been persisted, so a failing call still
        // leaves those changes stored while the click-activity settings below are skipped.
        if (smallIconRes == 0) {
            throw new IllegalArgumentException("AndroidManifest에 smallIcon이 설정되어 있지 않습니다. 필수값이므로 설정하여 주시기 바랍니다.\n" +
                    "예시)<meta-data android:name=\"TMS_SET_ICON\" android:resource=\"@drawable/...\"/>");
        }

        // activity 클릭 동작
        if (!TextUtils.isEmpty(config.getClickActivityAction())) {
            PushConfig.setNotificationClickActivityAction(sContext, config.getClickActivityAction());
        }
        // Written even when the config holds null, replacing whatever class was stored before.
        PushConfig.setNotificationClickActivityClass(sContext, config.getClickActivityClass());      // null 가능
        if (config.isUseBackStackForClickActivitySet()) {
            PushConfig.setNotificationClickActivityUseBackStack(sContext, config.isUseBackStackForClickActivity());
        }
    }

    /**
     * 팝업 설정하기
     *
     * @param isPopup 값이 true 일 경우 사용 ,값이 false 일 경우 사용 안함
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link #setIsPopupActivity(Boolean)} 을 사용해주십시요
     */
    @Deprecated
    public void setPopupNoti(boolean isPopup) {
        // Writes alert_flag, the key isShowPopupActivity reads; Y for true, N for false.
        DataKeyUtil.setDBKey(sContext, "alert_flag", isPopup?"Y":"N");
    }

    /**
     * 팝업 설정하기
     *
     * @param isTrue 값이 true 일 경우 사용 ,값이 false 일 경우 사용 안함
     * @param tmsServer TMS 서버 Url
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link #setDefaultDialogConfig(DialogConfig)} 을 사용해주십시요
     */
    @Deprecated
    public void setPopupSetting(Boolean isTrue, String tmsServer) {
        // Builds the popup with the app's own package name and keeps it for getPopUpInstance; each
        // call replaces the previous reference.
        sPopUpInstance  = TmsPopup.getInstance(sContext, sContext.getPackageName(), isTrue, tmsServer);
    }

    /**
     * MQTT 프로토콜 사용 여부 설정하기
     *
     * @param privateEnabled 값이 true 일 경우 사용 ,값이 false 일 경우 사용 안함
     */
    public void setPrivateEnabled(boolean privateEnabled) {
        // Stored as given; getPrivateEnabled returns the stored value as a string.
        PushConfig.setMqttFlag(sContext, privateEnabled);
    }

    /**
     * mqtt 서버를 설정한다.
     *
     * @param prodUrl   운영 서버 Url
     * @param devUrl   개발 서버 Url
     */
    public void setPrivateServerUrl(String prodUrl, String devUrl) {
        // The array holds the dev URL first and the prod URL second, the reverse of the parameter
        // order.
        PushConfig.setMqttServerUrls(sContext, new String[]{devUrl, prodUrl});
    }

    /**
     * 파라미터로 전달받은 regId를 Push 수신을 받기 위한 ID로 설정한다.
     *
     * @param pushToken pushToken
     */
    public void setPushToken(String pushToken) {
        // Stores the token, then records through isUsingSetPushToken that the app supplied its own
        // token.
        PushConfig.setRegistrationId(sContext, pushToken);
        isUsingSetPushToken = true;
    }

    /**
     * ------------------------------- setter -----------------------------------
     * 파라미터로 전달받은 링설정으로 수신 시 울릴 벨소리 Flag를 설정한다.
     *
     * @param isVibrationSet 값이 true 일 경우 사용 ,값이 false 일 경우 사용 안함
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link NotificationChannelConfig} 을 사용해주십시요
     */
    @Deprecated
    public void setRingMode(boolean isVibrationSet) {
        // Whatever the parameter name, this controls ring_flag: Y for true, N for false.
        DataKeyUtil.setDBKey(sContext, "ring_flag", isVibrationSet?"Y":"N");
    }

    /**
     * 파라미터로 전달받은 appKey를 설정한다.
     *
     * @param appKey appKey
     */
    public void setServerAppKey(String appKey) {
        PushConfig.setAppKey(sContext, appKey);
    }

    /**
     * 파라미터로 전달받은 tmsServerUrl 서버 주소로 설정한다.
     *
     * @param tmsServerUrl tmsServerUrl
     */
    public void setServerUrl(String tmsServerUrl) {
        // Read back by getServerUrl.
        PushConfig.setServerUrl(sContext, tmsServerUrl);
    }

    /**
     * 파라미터로 전달받은 진동설정으로 수신 시 진동설정 Flag를 설정한다.
     *
     * @param isVibrationSet 값이 true 일 경우 사용 ,값이 false 일 경우 사용 안함
     * @note Deprecated 이 함수는 곧 지원 종료 예정입니다. {@link NotificationChannelConfig} 을 사용해주십시요
     */
    @Deprecated
    public void setVibeMode(boolean isVibrationSet) {
        // Writes vibe_flag, which initDefaultValues seeds to Y on first construction.
        DataKeyUtil.setDBKey(sContext, "vibe_flag", isVibrationSet?"Y":"N");
    }

    /**
     * 메시지 그룹 레코드를 업데이트한다.
     *
     * @param msgGrpCd 그룹코드
     * @param values 업데이트할 값
     * @return 업데이트 처리 갯수
     */
    public long updateMsgGrp(String msgGrpCd, ContentValues values) {
        // Returns the helper's update count for the given group code.
        return dbHelper.updateMsgGrp(msgGrpCd, values);
    }

    /**
     * 메시지의 확인 상태를 변경한다.
     *
     * @param msgId 메세지 ID
     * @param readYn Y / N
     * @param msgGrpCd 그룹 코드
     * @return 업데이트 처리 갯수
     */
    public long updateReadMsg(String msgId, String readYn, String msgGrpCd) {
        // readYn is passed through as text; the doc expects Y or N, and nothing here checks it.
        return dbHelper.updateReadMsg(msgId, readYn, msgGrpCd);
    }

    /**
     * Marks a message read by msgId; the user-id variant below matches on a different id.
     */
    public long updateReadMsgWhereMsgId(String msgId) {
        return dbHelper.updateReadMsgWhereMsgId(msgId);
    }

    /**
     *
     * @param msgId 메세지 ID
     * @return 업데이트 처리 갯수
     */
    public long updateReadMsgWhereUserMsgId(String msgId) {
        return dbHelper.updateReadMsgWhereUserMsgId(msgId);
    }

    /**
     * Parses both strings with Integer.parseInt, so 2 and 20 become page 2 with 20 rows, then
     * delegates to the int overload; null or non-numeric text throws NumberFormatException before
     * any query runs.
     */
    public ArrayList<MessageRecord> findMsgsWithMsgGrpCodePerPage(String msgGrpCode, String pageIndex, String size) {
        int pageIdx = Integer.parseInt(pageIndex);
        int pageCnt = Integer.parseInt(size);
        return findMsgsWithMsgGrpCodePerPage(msgGrpCode, pageIdx, pageCnt);
    }

    /**
     * Unpaged raw cursor for one group; the caller must close it.
     */
    public Cursor selectMsgList(String msgGrpCode) {
        return dbHelper.selectMsgList(msgGrpCode);
    }

    /**
     *
     * @param turnOn boolean turnOn
     *
     * @see #setDoNotDisturbTime(String, String)
     */
    public void setDoNotDisturb(boolean turnOn) {
        // Same key as the deprecated overload, but written through the shared context; Y enables
        // and N disables.
        DataKeyUtil.setDBKey(sContext, "do_not_disturb_flag", turnOn?"Y":"N");
    }

    /**
     * @param start start time HHmm
     * @param end end time HHmm
     *
     * <p> 수행 시점 기준으로 start - end 시간 대에 방해 금지 사용 여부 설정
     *     이 함수를 호출하기 전에, 먼저 {@link #setDoNotDisturb(boolean)} 로 함수를 활성화 해야합니다.
     */
    public void setDoNotDisturbTime(String start, String end) {
        // Concatenates start and end without validation, as the deprecated overload does; the
        // enable-first order in the doc above is not enforced here.
        DataKeyUtil.setDBKey(sContext, "do_not_disturb_time", start+end);
    }

    /**
     * Paged raw cursor for one group; unlike findMsgsWithMsgGrpCodePerPage the cursor is left open
     * for the caller.
     */
    public Cursor selectMsgList(String msgGrpCode, int pageNo, int size) {
        return dbHelper.selectMsgList(msgGrpCode, pageNo, size);
    }

}
