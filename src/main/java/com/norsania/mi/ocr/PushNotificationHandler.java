/*
 * Turns an incoming push message into a system notification whose tap intent opens a specific app
 * screen. showMessage filters the pipe-separated message from the bundle and records the context.
 * postPushNotification then picks a handler by the first character of the four-character push
 * code, which is also field [1] and the routing-table lookup key. Most handlers look up that code
 * in a key=value table read from storage or assets, store run mode, screen id and open data as
 * intent extras when an entry is found, and return the notification text. lookupPushInfo reads the
 * static appContext that showMessage sets, so lookups depend on showMessage having run first.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvera.corelib.util.AppUtil;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PushNotificationHandler {
    /**
     * Character buffer size for the BufferedReader that reads the routing table.
     */
    public static final int FILEIO_BUFFERSIZE = 8192;
    /**
     * A regular expression, since String.split takes one; the backslashes make the pipe match
     * literally. split drops trailing empty fields, so a message ending in a pipe loses them and
     * can fall below the four-field minimum.
     */
    public static final String PUSH_MSG_FIELD_SEP = "\\|";
    /**
     * Relative path of the routing table; lookupPushInfo reads the same path, from SD storage
     * first and from assets second.
     */
    public static final String PUSH_OPENINFO_FILEPATH = "system/push.dat";
    /**
     * Set on each showMessage call that passes its checks and read by lookupPushInfo; it stays
     * null until then.
     */
    private static Context appContext;

    private static String[] lookupPushInfo(String pushIndex) {
        StorageManager fileManager = StorageManager.getInstance(appContext);
        String[] parr = null;
        if (fileManager == null) {
            return null;
        }

        InputStream inputStream = fileManager.getInputStreamFromSD("system/push.dat");
        if (inputStream == null) {
            inputStream = fileManager.getInputStreamFromAsset("system/push.dat");
            if (inputStream == null) {
                return null;
            }
        }

        // Read errors are swallowed, and the method returns whatever parr held at that point,
        // which is null unless a match was already found.
        try {
            // The file is decoded as EUC-KR rather than with the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"),
                    FILEIO_BUFFERSIZE);

            String lineData;
            while ((lineData = in.readLine()) != null) {
                if (lineData.trim().equals("")) {
                    continue;
                }

                String[] arArgs = lineData.split("=");
                if ((arArgs.length == 2) && (arArgs[0].compareToIgnoreCase(pushIndex) == 0)) {
                    parr = arArgs[1].split(PUSH_MSG_FIELD_SEP);
                    break;
                }
            }

            in.close();
            inputStream.close();
        } catch (IOException e) {
        }
        return parr;
    }

    /**
     * Fields are taken by position: [1] is the push code used as the lookup key, [2] is the open
     * data and [3] is the text shown. postPushNotification has already rejected arrays shorter
     * than four, so these indexes are in range. Extras are set only when the table entry has at
     * least two parts; otherwise the intent carries no run extras.
     */
    private static String handleSatisfactionPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = msgParams[1].trim();
        String openData = msgParams[2].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
            closeIntent.putExtra("RUNOPENDATA", openData);
        }

        return pushText;
    }

    /**
     * Unlike the fixed-index handlers, this checks each length and keeps empty strings for missing
     * fields, so it also works with arrays shorter than four.
     */
    private static String handlePointPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = "";
        String openData = "";
        String pushText = "";

        if ((msgParams != null) && (msgParams.length > 1)) {
            pushIndex = msgParams[1].trim();
        }

        if ((msgParams != null) && (msgParams.length > 2)) {
            openData = msgParams[2].trim();
        }

        if ((msgParams != null) && (msgParams.length > 3)) {
            pushText = msgParams[3].trim();
        }

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
            closeIntent.putExtra("RUNOPENDATA", openData);
        }

        return pushText;
    }

    private static String handleExecutionPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = msgParams[1].trim();
        String openData = msgParams[2].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
            closeIntent.putExtra("RUNOPENDATA", openData);
        }

        return pushText;
    }

    /**
     * Sets only run mode and screen; the third field is not read, so no open data extra is added.
     */
    private static String handleCustomNoticePush(String[] msgParams, Intent closeIntent) {
        String pushIndex = msgParams[1].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
        }
        return pushText;
    }

    /**
     * Needs no table lookup: it always opens screen 1210 with the third field prefixed, so ABC
     * becomes page1^ABC. The text returned is the fourth field.
     */
    private static String handleWatchlistPush(String[] msgParams, Intent watchIntent) {
        String pushText = msgParams[1].trim();

        String openData = msgParams[2].trim();
        openData = String.format("page1^%s", openData);

        pushText = msgParams[3].trim();

        watchIntent.putExtra("RUNMODE", 1);
        watchIntent.putExtra("RUNSCREEN", "1210");
        watchIntent.putExtra("RUNOPENDATA", openData);

        return pushText;
    }

    /**
     * Same bounds-checked pattern as handlePointPush; the caller posts its notification with the
     * OTP notification type.
     */
    private static String handleOtpPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = "";
        String openData = "";
        String pushText = "";

        if ((msgParams != null) && (msgParams.length > 1)) {
            pushIndex = msgParams[1].trim();
        }

        if ((msgParams != null) && (msgParams.length > 2)) {
            openData = msgParams[2].trim();
        }

        if ((msgParams != null) && (msgParams.length > 3)) {
            pushText = msgParams[3].trim();
        }

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
            closeIntent.putExtra("RUNOPENDATA", openData);
        }

        return pushText;
    }

    /**
     * Dispatches on the first character of pushCode, so every 10xx code goes to the execution
     * handler and unlisted characters fall to the general notice handler. Returns false when the
     * message has fewer than four fields or when the handler yields no text, which happens for 9
     * codes other than 9002 and 9009. Otherwise it shows the notification and returns true.
     */
    private static boolean postPushNotification(Context context, String pushCode, String message, Bundle bundle) {
        String[] msgParams;
        String title;
        String pushText;

        msgParams = message.split(PUSH_MSG_FIELD_SEP);
        if (msgParams.length < 4) {
            return false;
        }

        int pushNotiType = NotificationHelper2.NOTI_PUSH;
        char pushGrpCode = pushCode.charAt(0);

        // Tapping the notification targets the app's main class; CLEAR_TOP removes activities
        // stacked above an existing instance of it.
        Intent closeIntent = new Intent();
        closeIntent.setClassName(context, SystemUtil.getAppClassName(context));
        closeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        switch (pushGrpCode) {
            case '1':
                pushText = handleExecutionPush(msgParams, closeIntent);
                title = "체결통보";
                break;
            case '2':
                pushText = handleDepositNoticePush(msgParams, closeIntent);
                title = "입출금안내";
                // Of all the branches, only this one also triggers a balance refresh.
                LinkData.refreshBalance();
                break;
            case '3':
                pushText = handleRightsPush(msgParams, closeIntent);
                title = "권리통보";
                break;
            case '4':
                pushText = handleUnpaidPush(msgParams, closeIntent);
                title = "미수통보";
                break;
            case '5':
                pushText = handleCustomNoticePush(msgParams, closeIntent);
                title = "맞춤공지";
                break;
            case '6':
                pushText = handleWatchlistPush(msgParams, closeIntent);
                title = "관심종목";
                break;
            case '7':
                // Code 7006 goes to the inquiry handler with its fixed title; other 7 codes are
                // treated as general notices.
                if ("7006".equals(pushCode)) {
                    title = "불건전호가 주문제출에 대한 안내";
                    pushText = handleInquiryPush(title, msgParams, closeIntent);
                } else {
                    pushText = handleNoticePush(msgParams, closeIntent);
                    title = "공지사항";
                }
                break;
            case '8':
                pushText = handlePointPush(msgParams, closeIntent);
                title = "포인트 적립";
                break;
            case '9':
                if (pushCode.equals("9002")) {
                    pushText = handleBoardReplyPush(msgParams, closeIntent);
                    title = "고객게시판";
                    break;
                } else if (pushCode.equals("9009")) {
                    pushText = handleSatisfactionPush(msgParams, closeIntent);
                    title = "만족도평가";
                    break;
                }

                // With no text, the check below returns false and no notification is shown.
                title = pushText = null;
                break;

            case 'M':
                pushText = handleOtpPush(msgParams, closeIntent);
                title = "모바일OTP";
                pushNotiType = NotificationHelper2.NOTI_MOTP;
                break;

            case 'A':
                pushText = handleVideoReservationPush(msgParams, closeIntent);
                title = "영상통화예약";
                break;

            default:
                pushText = handleNoticePush(msgParams, closeIntent);

                title = "공지사항";
                break;
        }

        if (pushText == null) {
            return false;
        }

        int iR = DrawableIds.icon_notification;

        NotificationHelper2.showPushNoti(context, closeIntent, title, pushText, iR, pushNotiType);

        return true;
    }

    private static String handleUnpaidPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = msgParams[1].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
        }
        return pushText;
    }

    /**
     * The text comes from the fifth field and is empty when that field is absent; only run mode
     * and screen are set.
     */
    private static String handleVideoReservationPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = msgParams[1].trim();
        String accNo = msgParams[2].trim();
        String resvKey = msgParams[3].trim();
        String pushText = msgParams.length > 4 ? msgParams[4].trim() : "";

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
        }
        return pushText;
    }

    /**
     * Maps the table value to an opening mode. CMN_NOTICE opens screen 9210 with the open data,
     * and URL_NOTICE sets mode 2 with screen WEB and the open data as a URL. SCR_NOTICE opens the
     * screen named by the open data. EMG_NOTICE, an unknown value or a missing entry sets mode 0.
     * The do-while(false) is a block that each break leaves as soon as one case has set its
     * extras.
     */
    private static String handleNoticePush(String[] msgParams, Intent noticeIntent) {
        String pushIndex = msgParams[1].trim();
        String pushOpenData = msgParams[2].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        do {
            if ((openInfo == null) || (openInfo.length < 2)) {
                noticeIntent.putExtra("RUNMODE", 0);
                break;
            }

            String openValue = openInfo[1];
            if (openValue.equals("CMN_NOTICE")) {
                noticeIntent.putExtra("RUNMODE", 1);
                noticeIntent.putExtra("RUNSCREEN", "9210");
                noticeIntent.putExtra("RUNOPENDATA", pushOpenData);
                break;
            }

            if (openValue.equals("EMG_NOTICE")) {
                noticeIntent.putExtra("RUNMODE", 0);
                break;
            }

            if (openValue.equals("URL_NOTICE")) {
                String url = pushOpenData;
                if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
                    url = String.format("http://%s", url);
                }

                noticeIntent.putExtra("RUNMODE", 2);
                noticeIntent.putExtra("RUNSCREEN", "WEB");
                noticeIntent.putExtra("RUNOPENDATA", url);
                break;
            }

            if (openValue.equals("SCR_NOTICE")) {
                noticeIntent.putExtra("RUNMODE", 1);
                noticeIntent.putExtra("RUNSCREEN", pushOpenData);
                noticeIntent.putExtra("RUNOPENDATA", "");
                break;
            }

            noticeIntent.putExtra("RUNMODE", 0);
        } while (false);

        return pushText;
    }

    private static String handleRightsPush(String[] msgParams, Intent closeIntent) {
        String pushIndex = msgParams[1].trim();
        String openData = msgParams[2].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
            closeIntent.putExtra("RUNOPENDATA", openData);
        }
        return pushText;
    }

    private static String handleInquiryPush(String title_txt, String[] msgParams, Intent closeIntent) {
        String pushIndex = "";
        String linkData = "";
        String pushText = "";

        if ((msgParams != null) && (msgParams.length > 1)) {
            pushIndex = msgParams[1].trim();
        }

        if ((msgParams != null) && (msgParams.length > 2)) {
            linkData = msgParams[2].trim();
        }

        if ((msgParams != null) && (msgParams.length > 3)) {
            pushText = msgParams[3].trim();
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "request");
        paramMap.put("service", "E7895");
        paramMap.put("linkdata", linkData);
        paramMap.put("title", title_txt);
        paramMap.put("align", "left");

        StringBuffer paramBuffer = new StringBuffer();
        for (String key : paramMap.keySet()) {
            if (paramBuffer.length() > 0) {
                paramBuffer.append("##$$");
            }
            String paramItem = String.format("%s%s%s", key, "~~@@", paramMap.get(key));
            paramBuffer.append(paramItem);
        }

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];
            closeIntent.putExtra("RUNMODE", 1);
            closeIntent.putExtra("RUNSCREEN", screenId);
            closeIntent.putExtra("RUNOPENDATA", paramBuffer.toString());
        }

        return pushText;
    }

    /**
     * Ignores the fourth field and always returns a fixed reply text that begins with a newline.
     */
    private static String handleBoardReplyPush(String[] msgParams, Intent boardIntent) {
        String pushText = "";
        String pushIndex = msgParams[1].trim();
        String openData = msgParams[2].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            boardIntent.putExtra("RUNMODE", 1);
            boardIntent.putExtra("RUNSCREEN", screenId);
            boardIntent.putExtra("RUNOPENDATA", openData);
        }

        pushText = "\n게시판에 문의하신 내용에 대한 답변이 등록되었습니다.";
        return pushText;
    }

    private static String handleDepositNoticePush(String[] msgParams, Intent boardIntent) {
        String pushIndex = msgParams[1].trim();
        String openData = msgParams[2].trim();
        String pushText = msgParams[3].trim();

        String[] openInfo = lookupPushInfo(pushIndex);
        if ((openInfo == null) || (openInfo.length < 2)) {
        } else {
            String screenId = openInfo[1];

            boardIntent.putExtra("RUNMODE", 1);
            boardIntent.putExtra("RUNSCREEN", screenId);
            boardIntent.putExtra("RUNOPENDATA", openData);
        }

        return pushText;
    }

    /**
     * Entry point for a received push bundle. It returns silently unless msg exists, splits into
     * at least four fields and has a field [1] of exactly four characters; for example
     * x|7002|data|text gives code 7002.
     */
    public static void showMessage(Context context, Bundle bundle) {
        String message;
        String pushCode;
        String[] msgParams;

        if (bundle == null) {
            return;
        }

        message = bundle.getString("msg");
        if (message == null) {
            return;
        }

        msgParams = message.split(PUSH_MSG_FIELD_SEP);
        if (msgParams.length < 4) {
            return;
        }

        pushCode = msgParams[1].trim();
        if (pushCode.length() != 4) {
            return;
        }

        // Must happen before postPushNotification, because lookupPushInfo reads this field.
        appContext = context;

        AppConfig.initConfig(context);

        WMSmartBaseActivity currentActivity = WMSmartBaseActivity.getInstance();
        // No notification is shown while the app is in the foreground for codes starting with 10,
        // or for 7006 when the user is logged in.
        if (    currentActivity != null &&
                currentActivity.getIsForeground() &&
                (    pushCode.startsWith("10") ||    // 매매 푸쉬
                        ("7006".equals(pushCode) && SessionInfo2.isLoginUser())    )) {    // 주문제출에 대한 안내 푸쉬
            return;
        }

        // Code 7002 is dropped whenever the app is running, whether in the foreground or not.
        if (AppUtil.isAppRunning(context) && pushCode.equals("7002")) {
            return;
        }

        postPushNotification(context, pushCode, message, bundle);
    }
}
