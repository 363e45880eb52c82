/*
 * Turns order-execution, market, notice and urgent alarm records into popups, alerts and sound
 * playback. The order and market paths first run a prepare step that rejects unusable records and
 * fills in the sound file and message from AlarmInfo lookups. They then check AppConfig flags,
 * defaulting to on, before messaging the main view and activity. Market sounds share two static
 * fields that hold back a repeat of the same file within ten seconds.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AlarmNotifier {
    private static long lastSoundTimeMillis = System.currentTimeMillis();
    private static String lastSoundFile = "";

    /**
     * Returns false for a null record or an invalid market, otherwise true even when no sound is
     * found; the sound id is stored on the record, and an empty lookup keeps any existing sound
     * file.
     */
    private static boolean prepareChegyulAlarm(Context context, OrderExecutionRecord chegyulData) {
        if (chegyulData == null) {
            return false;
        }
        if (!chegyulData.isValidMarket()) {
            return false;
        }
        if (!TextUtils.isEmpty(chegyulData.m_strSoundId = chegyulData.getSoundId())) {
            String sound = AlarmInfo.getChegyulAlarmSound(context, chegyulData.m_strSoundId);
            if (!TextUtils.isEmpty(sound)) {
                chegyulData.m_strSoundFile = sound;
            }
        }
        return true;
    }

    private static boolean prepareMarketAlarm(Context context, MarketAlarmData marketData) {
        if (marketData == null) {
            return false;
        }
        // Lookup key: a circuit break with gubun "CB" and number "2" gives "CB_2"; stock alarms
        // are kept only for Kospi and use "stock_" plus the number; everything else uses "future_"
        // plus the number.
        String key;
        if (marketData.isCircuitBreak()) {
            key = marketData.m_strGubun + "_" + marketData.m_strNumber;
        } else if (marketData.isStockMarket()) {
            if (!marketData.isKospiMarket()) {
                return false;
            }
            key = "stock_" + marketData.m_strNumber;
        } else {
            key = "future_" + marketData.m_strNumber;
        }
        String[] value = AlarmInfo.getMarketAlarmInfo(context, key);
        // The lookup must yield exactly two entries, the sound file then the message, both
        // trimmed; null or any other length drops the alarm.
        if (value != null && value.length == 2) {
            String sound = value[0].trim();
            marketData.m_strMessage = value[1].trim();
            if (!TextUtils.isEmpty(sound)) {
                marketData.m_strSoundFile = sound;
            }
        } else {
            return false;
        }
        return true;
    }

    public static void processChegyulAlarm(Context context, OrderExecutionRecord chegyulData) {
        if (prepareChegyulAlarm(context, chegyulData)) {
            // Alarms reach the screen only for accounts the manager knows and marks visible.
            Account chegyulAccount = AccountManager.getInstance().getAccount(chegyulData.m_strAccountNo);
            if (chegyulAccount != null && chegyulAccount.m_isVisible) {
                if (AppConfig.getBoolean("alrim.chegyul", true) && AppUtil2.getIMainView() != null)
                    AppUtil2.getIMainView().sendMessage(MessageHelper.MESSAGE_SHOW_ALARMPOPUP, chegyulData);
                if (AppConfig.getBoolean("alrim.sound", true) && !TextUtils.isEmpty(chegyulData.m_strSoundFile) && AppUtil2.getMainActivity() != null)
                    AppUtil2.getMainActivity().sendMessage(MessageHelper.MESSAGE_PLAY_SOUND, 0, 0, chegyulData.m_strSoundFile);
            }
        }
    }

    public static void processMarketAlarm(Context context, MarketAlarmData marketAlarmData) {
        if (prepareMarketAlarm(context, marketAlarmData)) {
            if (AppConfig.getBoolean("alrim.market", true) && AppUtil2.getIMainView() != null)
                AppUtil2.getIMainView().sendMessage(MessageHelper.MESSAGE_SHOW_ALARMPOPUP, marketAlarmData);
            if (AppConfig.getBoolean("alrim.sound", true) && !TextUtils.isEmpty(marketAlarmData.m_strSoundFile)) {
                // The same sound is not replayed within 10 seconds
                if (!lastSoundFile.equals(marketAlarmData.m_strSoundFile) || System.currentTimeMillis() - lastSoundTimeMillis >= 10000) {
                    if (AppUtil2.getMainActivity() != null)
                        AppUtil2.getMainActivity().sendMessage(MessageHelper.MESSAGE_PLAY_SOUND, 0, 0, marketAlarmData.m_strSoundFile);
                }
                // Time and file are recorded even when playback was held back, so one file
                // repeating at 0, 5, 12 and 23 seconds plays at 0, is held at 5 and 12, and plays
                // at 23.
                lastSoundTimeMillis = System.currentTimeMillis();
                lastSoundFile = marketAlarmData.m_strSoundFile;
            }
        }
    }

    public static void processNoticeAlarm(Context context, AlarmMessage alarmMessage) {
        if (alarmMessage == null) return;
        // Type 3 logs out before alerting under a fixed title; type 4 shows only the message; type
        // 5 uses the message's own title; other types use a fixed title over title and message.
        if (alarmMessage.getItemType() == 3) {
            if (AppUtil2.getMainActivity() != null)
                AppUtil2.getMainActivity().startLogout(false, true);
            AppUtil2.showAlert(context, "비밀번호 변경 알림", alarmMessage.m_strTitle + "\n\n" + alarmMessage.m_strMessage, 3);
        } else if (alarmMessage.getItemType() == 4) {
            AppUtil2.showAlert(context, "다중 접속 알림", alarmMessage.m_strMessage, 3);
        } else if (alarmMessage.getItemType() == 5) {
            AppUtil2.showAlert(context, alarmMessage.m_strTitle, alarmMessage.m_strMessage, 3);
        } else {
            AppUtil2.showAlert(context, "공지사항", alarmMessage.m_strTitle + "\n\n" + alarmMessage.m_strMessage, 3);
        }
    }

    public static void processUrgentAlarm(Context context, AlarmMessage urgentMessage, String type, String duration) {
        // type and duration pass to the alert unchanged; the title, alignment and button label are
        // fixed.
        HashMap<String, String> mapAlert = new HashMap<>();
        mapAlert.put("title", "공지사항");
        mapAlert.put("msg", urgentMessage.m_strTitle + "\n\n" + urgentMessage.m_strMessage);
        mapAlert.put("type", type);
        mapAlert.put("duration", duration);
        mapAlert.put("align", "left");
        mapAlert.put("ok", "확인");
        AppUtil2.showAlert(context, mapAlert);
    }
}
