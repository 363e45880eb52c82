/*
 * Shows an incoming push message as a popup activity and as a system notification, and routes a
 * tap on either to an app screen or a web page. showMessage is the static entry point: it splits
 * the '|'-separated message and drops some types depending on settings or app state. It then
 * either hands the message to the live popup held in instance or schedules a new popup through
 * AlarmManager. postPushNotification picks a handler by the type's first character. Each handler
 * copies routing extras (RUNMODE, RUNSCREEN, RUNOPENDATA) into a broadcast intent, mostly using
 * the screen listed in the push.dat table, and returns the text to show; startMain later acts on
 * those extras.
 */
package com.cyvera.mainlib;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.norsania.mi.ocr.ResourceIds2;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.NHFcmConstants;
import com.norsania.mi.ocr.DrawableIds;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.NotificationHelper2;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.ViewIds2;
import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.StringResources;
import com.norsania.mi.ocr.StorageManager;
import com.cyvera.corelib.util.AppUtil;
import com.cyvera.mainlib.fcm.nh.NHFcmReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * WMPushNotiOnActivity extends this class and only swaps the layout, so the static methods reach
 * whichever of the two popups was constructed last through instance.
 */
public class WMPushNotiActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String ACTION_START_SERVICE = "com.cyvera.mainlib.push.ACTION_START_MAIN";

    /**
     * Reader buffer size in chars for the push table: 8 * 1024 = 8192.
     */
    public static final int FILEIO_BUFFERSIZE = 1024 * 8;

    /**
     * Relative path of the push table; findPushRecord looks for it on external storage first and
     * then in the app's assets.
     */
    public static final String PUSH_OPENINFO_FILEPATH = "system/push.dat";
    /**
     * Regex for a literal '|'. String.split takes a regex, and a bare pipe would match the empty
     * string and split between every character.
     */
    public static final String PUSH_MSG_FIELD_SEP = "\\|";
	
	/**
	 * Last constructed popup, set in the constructor and cleared in onDestroy; showMessage feeds
	 * new messages into it instead of opening a second popup.
	 */
	private static WMPushNotiActivity instance;
	private static PowerManager.WakeLock wakeLock;
    private String appName = "no name";
	private int pushState = 0;

	private long[] vibratePattern = { 500, 100, 500 };

	protected FrameLayout rootLayout;
	protected TextView titleView;

	private String title = "no name";
	/**
	 * initLayout inflates this during onCreate, so a subclass must set it in its constructor for
	 * the change to take effect.
	 */
	protected int layoutRes = LayoutIds.popup_push_noti_off;
    /**
     * Notification id and PendingIntent request code for the message being shown;
     * postPushNotification resets it for every message.
     */
    private int notiId = NotificationHelper2.NOTI_PUSH;

    public WMPushNotiActivity() {
        instance = this;
    }

    /**
     * Returns the '|'-split value part of the first table line whose key equals key, ignoring
     * case. Returns null when there is no storage manager, no file, or no matching line. For
     * example, a line "K=A|B" looked up with "k" gives ["A","B"], and the handlers take element 1
     * as the screen to open.
     */
    private String[] findPushRecord(String key) {
        StorageManager manager = StorageManager.getInstance(this);
        if (manager == null) return null;

        InputStream is = manager.getInputStreamFromSD(PUSH_OPENINFO_FILEPATH);
        if (null == is) {
            is = manager.getInputStreamFromAsset(PUSH_OPENINFO_FILEPATH);
            if (null == is) return null;
        }

        String[] ret = null;
        try {
            // The table is decoded as EUC-KR.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"), FILEIO_BUFFERSIZE);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Blank lines are skipped.
                if (line.trim().equals("")) continue;

                // A line must contain exactly one '='; lines with none or with more than one are
                // passed over.
                String[] token = line.split("=");
                if (token.length == 2 && token[0].compareToIgnoreCase(key) == 0) {
                    ret = token[1].split(PUSH_MSG_FIELD_SEP);
                    break;
                }
            }
            br.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the stream again on every path, including after an IOException; any error
                // from this close is ignored.
                is.close();
            } catch (IOException e) {
            }
        }

        return ret;
    }

	/**
	 * Removes both the general push notification and the mobile OTP one, whichever this popup
	 * posted.
	 */
	private void cancelNotification() {
		NotificationManager noti = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (noti == null) {
			return;
		}
        noti.cancel(NotificationHelper2.NOTI_PUSH);
        noti.cancel(NotificationHelper2.NOTI_MOTP);
	}

    /**
     * Builds the popup view from layoutRes and styles the title and both buttons, using a green
     * scheme when SystemUtil.isTx() is true. This must run before setContentView, which receives
     * rootLayout.
     */
    private void initLayout() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        rootLayout = (FrameLayout) inflater.inflate(layoutRes, null);

        titleView = (TextView)rootLayout.findViewById(ViewIds2.popup_push_noti_title);
        int color = Color.rgb(16, 50, 127);
        if (SystemUtil.isTx()) color = Color.rgb(0, 163, 131);
        titleView.setTextColor(color);

		Button btn = (Button)rootLayout.findViewById(ViewIds2.popup_push_noti_close);
        btn.setBackgroundColor(Color.rgb(224, 224, 224));
        btn.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        btn.setTextColor(Color.BLACK);
        btn.setGravity(Gravity.CENTER);

        btn = (Button)rootLayout.findViewById(ViewIds2.popup_push_noti_show);
		if (SystemUtil.isTx()) {
            btn.setBackgroundColor(Color.rgb(0, 163, 131));
        } else {
            btn.setBackgroundColor(Color.rgb(255, 170, 26));
        }
		btn.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        btn.setTextColor(Color.WHITE);
        btn.setGravity(Gravity.CENTER);
    }

	/**
	 * All handlers read the split message the same way. token[1] is the type code that showMessage
	 * checks, and it serves as the table key. token[2] usually holds open data and token[3] the
	 * text to show. postPushNotification has already ensured there are at least four tokens. If
	 * the table has no usable entry, RUNMODE is never set and reads as 0, so the popup hides its
	 * show button.
	 */
	private String applyConnectIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String openData = token[2].trim();
		String connContent = token[3].trim();

		String[] param = findPushRecord(key);
		// At least two fields are needed because element 1 is the screen to open.
		if (param != null && param.length >= 2) {
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", param[1]);
			intent.putExtra("RUNOPENDATA", openData);
		}
		return connContent;
	}

	private String applyExitIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String openData = token[2].trim();
		String exitContent = token[3].trim();

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", param[1]);
			intent.putExtra("RUNOPENDATA", openData);
		}
		return exitContent;
	}

	private String applyOverdueIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String overdueContent = token[3].trim();

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", param[1]);
		}
		return overdueContent;
	}

	private String applyCustomNoticeIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String customContent = token[3].trim();

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", param[1]);
		}
		return customContent;
	}

	private String applyRightsIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String openData = token[2].trim();
		String rightsContent = token[3].trim();

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", param[1]);
			intent.putExtra("RUNOPENDATA", openData);
		}
		return rightsContent;
	}

	/**
	 * Unlike the other handlers, the target depends on the service code found in the table.
	 * CMN_NOTICE opens a fixed screen, URL_NOTICE opens a web page, and SCR_NOTICE opens the
	 * screen named in openData. EMG_NOTICE, an unknown code or a missing record gives RUNMODE 0,
	 * meaning text only with no link.
	 */
	private String applyNoticeIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String openData = token[2].trim();
		String noticeContent = token[3].trim();

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			String serviceCode = param[1];
			if (serviceCode.equals("CMN_NOTICE")) {
				intent.putExtra("RUNMODE", 1);
				intent.putExtra("RUNSCREEN", "9210");
				intent.putExtra("RUNOPENDATA", openData);
			} else if (serviceCode.equals("EMG_NOTICE")) {
				intent.putExtra("RUNMODE", 0);
			} else if (serviceCode.equals("URL_NOTICE")) {
				if (!openData.startsWith("http://") && !openData.startsWith("https://")) {
					openData = "http://" + openData;
				}
				intent.putExtra("RUNMODE", 2);
				intent.putExtra("RUNSCREEN", "WEB");
				intent.putExtra("RUNOPENDATA", openData);
			} else if (serviceCode.equals("SCR_NOTICE")) {
				intent.putExtra("RUNMODE", 1);
				intent.putExtra("RUNSCREEN", openData);
				intent.putExtra("RUNOPENDATA", "");
			} else {
				intent.putExtra("RUNMODE", 0);
			}
		} else {
			intent.putExtra("RUNMODE", 0);
		}
		return noticeContent;
	}

	/**
	 * This message type carries an extra field: the text is token[4], and it stays empty when the
	 * message has only four fields.
	 */
	private String applyVideoIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String customerName = token[2].trim();
		String videoTime = token[3].trim();
		String videoContent = token.length > 4 ? token[4].trim() : "";

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", param[1]);
		}
		return videoContent;
	}

	private String applyBoardIntent(String[] token, Intent intent) {
		String key = token[1].trim();
		String openData = token[2].trim();
		// The text shown is fixed; the message's own text field is not used.
		String boardContent = "\n게시판에 문의하신 내용에 대한 답변이 등록되었습니다.";

		String[] param = findPushRecord(key);
		if (param != null && param.length >= 2) {
			String serviceCode = param[1];
			intent.putExtra("RUNMODE", 1);
			intent.putExtra("RUNSCREEN", serviceCode);
			intent.putExtra("RUNOPENDATA", openData);
		}
		return boardContent;
	}

	/**
	 * Each field is guarded separately, so a short message yields empty strings instead of
	 * throwing.
	 */
	private String applyMotpIntent(String[] token, Intent intent) {
        String key = "";
        String openData = "";
        String motpContent = "";

        if (token != null && token.length > 1) key = token[1].trim();
        if (token != null && token.length > 2) openData = token[2].trim();
        if (token != null && token.length > 3) motpContent = token[3].trim();

        String[] param = findPushRecord(key);
        if (param != null && param.length >= 2) {
            intent.putExtra("RUNMODE", 1);
            intent.putExtra("RUNSCREEN", param[1]);
            intent.putExtra("RUNOPENDATA", openData);
        }

        return motpContent;
    }

	/**
	 * Always opens screen 1210 without consulting the table; open data is "page1^" followed by
	 * token[2], so a name N yields "page1^N".
	 */
	private String applyInterestIntent(String[] token, Intent intent) {
        String code = token[1].trim();
        String name = token[2].trim();
        String interestContent = token[3].trim();

        intent.putExtra("RUNMODE", 1);
        intent.putExtra("RUNSCREEN", "1210");
        intent.putExtra("RUNOPENDATA", "page1^" + name);

        return interestContent;
	}

    private String applyInquiryIntent(String title, String[] token, Intent intent) {
        String key = "";
        String linkData = "";
        String content = "";

        if (token != null && token.length > 1) key = token[1].trim();
        if (token != null && token.length > 2) linkData = token[2].trim();
        if (token != null && token.length > 3) content = token[3].trim();

        // 푸시 타이틀, 링크 정보 세팅
        String serviceCode = "E7895";
        Map<String, String> option = new HashMap<String, String>();
        option.put("type", "request");
        option.put("service", serviceCode);
        option.put("linkdata", linkData);
        option.put("title", title);
        option.put("align", "left");

        StringBuffer benefitInfo = new StringBuffer();
        for (String k : option.keySet()) {
            if (benefitInfo.length() > 0) benefitInfo.append("##$$");
            benefitInfo.append(String.format("%s%s%s",k,"~~@@",option.get(k)));
        }
        String openData = benefitInfo.toString();

        String[] param = findPushRecord(key);
        if (param != null && param.length >= 2) {
            intent.putExtra("RUNMODE", 1);
            intent.putExtra("RUNSCREEN", param[1]);
            intent.putExtra("RUNOPENDATA", openData);
        }

        return content;
    }

	/**
	 * Parses the message, fills a broadcast intent for NHFcmReceiver with routing extras, updates
	 * the popup and posts a notification. Returns false and posts nothing when the message has
	 * fewer than four fields or the type gets no text; onCreate then closes the popup.
	 */
	private boolean postPushNotification(String type, String msg, Bundle bundle) {

        String[] token = msg.split(PUSH_MSG_FIELD_SEP);
		if (token.length < 4) return false;

		String typeName = "공지사항";

		PendingIntent notifyIntent;
		String content = null;
		Intent intent = new Intent(getApplicationContext(), NHFcmReceiver.class);
        intent.setAction(NHFcmConstants.NHFCM_ACTION_PUSH_START_MAIN);
		notiId = NotificationHelper2.NOTI_PUSH;

		// Only the first character of the type selects the handler, except for the full codes 9002
		// and 7006.
		char firstChar = type.charAt(0);
		switch (firstChar) {
			case '1':
                typeName = "체결통보";
				content = applyConnectIntent(token, intent);
				break;
			case '2':
                typeName = "입출금안내";
				content = applyExitIntent(token, intent);
				break;
			case '3':
                typeName = "권리통보";
				content = applyRightsIntent(token, intent);
				break;
			case '4':
				typeName = "미수통보";
				content = applyOverdueIntent(token, intent);
				break;
			case '5':
                typeName = "맞춤공지";
				content = applyCustomNoticeIntent(token, intent);
				break;
			case 'A':
                typeName = "영상통화예약";
				content = applyVideoIntent(token, intent);
				break;
			case '9':
				if (type.equals("9002")) {
                    typeName = "고객게시판";
					content = applyBoardIntent(token, intent);
				}
				break;
			case '6':
                typeName = "관심종목";
				content = applyInterestIntent(token, intent);
				break;
            case 'M':
                typeName = "모바일OTP";
                content = applyMotpIntent(token, intent);
                // The field is reset for each message, so only this message uses the MOTP id.
                notiId = NotificationHelper2.NOTI_MOTP; // 모바일OTP 푸쉬는 노티아이디를 다르게줌
                break;
            case '7':
                if ("7006".equals(type)) {
                    typeName = "불건전호가 주문제출에 대한 안내";
                    content = applyInquiryIntent(typeName, token, intent);
                } else {
                    content = applyNoticeIntent(token, intent);
                }
                break;
			// Types starting with any other character fall back to the notice handler.
			default:
                content = applyNoticeIntent(token, intent);
                break;
		}
		// content is null only when case '9' skips its handler, as it does for any type other than
		// 9002.
		if (content == null) return false;

		setTitle(title);
        if (titleView != null) {
            titleView.setText(typeName);
        }

		// push intent 실행을 위한 pending intent.
		// FLAG_UPDATE_CURRENT : 같은 task 내에서 작동되는 Pending Intent를 Extra 값만 변경하여 재사용하기 위한 Flag
		// FLAG_MUTABLE : 이 pending intent 를 수정할 수 있도록 합니다. (Android 12 이상)
		notifyIntent = PendingIntent.getBroadcast(getApplicationContext(), notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

		// RUNMODE 0 means there is no target, so the popup shows no show button; the notification
		// still receives the PendingIntent.
		if (intent.getIntExtra("RUNMODE", 0) == 0) {
			updateContent(content, null);
		} else {
			updateContent(content, notifyIntent);
		}

		// Posted under notiId, so a later message with the same id replaces this notification.
		notifyPush(notifyIntent, typeName, content);

		return true;
	}

	/**
	 * Looks the buttons up in the activity's content view, so this must run after setContentView.
	 */
	private void bindButtons() {
		Button btn;

		btn = (Button) findViewById(ViewIds2.popup_push_noti_close);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
		btn = (Button) findViewById(ViewIds2.popup_push_noti_show);
		if (btn != null) {
			btn.setOnClickListener(this);
		}
	}

	/**
	 * Stores the PendingIntent in the show button's tag for onClick; passing null hides the button
	 * instead.
	 */
	private void updateContent(String content, PendingIntent pendingIntent) {
		TextView contentView = (TextView) findViewById(ViewIds2.popup_push_noti_content);
		if (contentView != null) {
			contentView.setText(content);
			contentView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
			Button btn = (Button) findViewById(ViewIds2.popup_push_noti_show);
			if (btn != null) {
				if (pendingIntent == null) {
					btn.setVisibility(View.GONE);
				} else {
					btn.setTag(pendingIntent);
					btn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Notification channels do not exist before Android 8.0, so an empty channel id is passed
	 * there. Auto-cancel removes the notification once it is tapped.
	 */
	private void notifyPush(PendingIntent pendingIntent, String appTitle, String content) {
		String channelId = SystemUtil.ms_channelID;
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            channelId = "";
        }

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(DrawableIds.icon_notification)
                .setTicker(appName + " 알림")
                .setContentTitle(appTitle)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

		NotificationManagerCompat nm = NotificationManagerCompat.from(this);
		nm.notify(notiId, builder.build());
	}

	/**
	 * Releases the shared wake lock if one is held and clears it, so repeated calls do nothing.
	 */
	private static void wakeLockRelease ()
	{
		if(wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
	}
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);

		theme.applyStyle(ResourceIds2.Theme_PushNotiPopup, true);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == ViewIds2.popup_push_noti_close) {
			finish();
		} else if (vId == ViewIds2.popup_push_noti_show) {
			finish();

			Object tag = v.getTag();
			if (tag != null && tag instanceof PendingIntent) {
				PendingIntent pendingIntent = (PendingIntent)tag;
				AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SystemUtil.initSystemInfo(this, this.getResources().getString(StringResources.app_conn_media_code));
        appName = SystemUtil.getAppName();

		pushState = 0;

		// 잠금화면 위에 표시하기 위해 다음 윈도우 플래그 설정.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// Styles the view before it becomes the content view; bindButtons and updateContent then
		// find the buttons through the activity.
		initLayout();

		setContentView(rootLayout);

        ActivityUtils.applyEdgeToEdgeOtherAcitivty(this, false);

		bindButtons();
        Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String msg = intent.getStringExtra("wm_msg");
		if (msg == null || msg.equals("")) {
			finish();
			return;
		}

		if (!postPushNotification(type, msg, intent.getExtras())) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the popup also removes the notifications its messages posted.
		cancelNotification();

		wakeLockRelease();

		instance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Receives the push payload bundle. The message text is under "msg", and its second '|' field
	 * must be a four-character type code; messages that fail any check are dropped silently. This
	 * method is synchronized on the class, like startMain, so the two never run at the same time.
	 */
	public static synchronized void showMessage(Context context, Bundle bundle) {
		if (bundle == null) return;

		String msg = bundle.getString("msg");
		if (msg == null) return;

		String[] token = msg.split(PUSH_MSG_FIELD_SEP);
		if (token.length < 4) return;

        String type = token[1].trim();
		if (type.length() != 4) return;

		AppConfig.initConfig(context);
		// Types starting with 9, other than 9002, are shown only while the alrim.push.talk setting
		// is on, which is its default.
		if (type.charAt(0) == '9' && !type.equals("9002")) {
			boolean bTalk = AppConfig.getBoolean("alrim.push.talk", true);
			if (!bTalk) return;
		}

		if (type.charAt(0) == '7') {
			// 로그인 상태라면 네이티브푸시를 받지 않음
			if ("7006".equals(type)) {
				if (WMSmartBaseActivity.getInstance() != null && WMSmartBaseActivity.getInstance().getIsForeground()) {
					if (SessionInfo2.isLoginUser()) {
						return;
					}
				}
			}
		}

		// When a popup is already alive, the message goes straight into it and skips the
		// foreground and app-running checks below.
		if (instance != null) {
            instance.postPushNotification(type, msg, bundle);
		} else {
			// 퀵원페이지 화면 오픈 중에는 포그라운드 처리(웹페이지)의 WEB PUSH를 이용하므로 네이티브 푸시를 받지 않음
			// 10대 로 시작하는 PUSH 코드(퀵원페이지 푸시) 
			if (WMSmartBaseActivity.getInstance() != null && WMSmartBaseActivity.getInstance().getIsForeground()) {
				if (type.startsWith("10")) {
					return ;
				}
			}

			// 앱 실행 중인 데, 푸시 코드가 '새로운 단말기에서 로그인' 이면 네이티브 푸시를 받지 않음. (WEB PUSH를 이용함)
			// '새로운 단말기에서 로그인' 코드 : 7002
			if (AppUtil.isAppRunning(context)) {
				if (type.equals("7002")) {
					return ;
				}
			}

			// Uses the screen-on subclass, which differs only in layout, while the screen is on.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn = pm.isScreenOn();

			Class<?> cls = WMPushNotiActivity.class;

			if(isScreenOn)
				cls = WMPushNotiOnActivity.class;

			// The message travels as the type and wm_msg extras that onCreate reads, next to the
			// original bundle.
			Intent intent = new Intent(context, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
			intent.putExtra("type", type);
			intent.putExtra("wm_msg", msg);
			// FLAG_UPDATE_CURRENT : 같은 task 내에서 작동되는 Pending Intent를 Extra 값만 변경하여 재사용하기 위한 Flag
			// FLAG_MUTABLE : 이 pending intent 를 수정할 수 있도록 합니다. (Android 12 이상)
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The alarm time is now, so the popup activity launches immediately through the
			// PendingIntent.
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
		}
	}

	/**
	 * Acts on the routing extras set by the handlers. RUNMODE 2 opens RUNOPENDATA with an
	 * ACTION_VIEW intent. RUNMODE 1 or 3 relaunches the app class named by
	 * SystemUtil.getAppClassName with the same extras. Any other value only closes the popup.
	 */
	public static synchronized void startMain(Context context, Intent intent) {
		if (intent == null) return;

		int runMode = intent.getIntExtra("RUNMODE", 0);
		String runScreen = intent.getStringExtra("RUNSCREEN");
		String runOpenData = intent.getStringExtra("RUNOPENDATA");

		// Closes any open popup first; its onDestroy then cancels the push notifications.
		if (instance != null) instance.finish();
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (runMode == 2) {
			String openData = intent.getStringExtra("RUNOPENDATA");
			Intent webVieIntent = new Intent(Intent.ACTION_VIEW);
			webVieIntent.setData(Uri.parse(openData));
			webVieIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If starting the viewer fails, for example when no app handles the URI, the error is
			// logged and ignored.
			try {
				context.startActivity(webVieIntent);

			} catch (Exception e){
			    e.printStackTrace();
			}

		} else if (runMode == 1 || runMode == 3) {
			Intent appIntent = new Intent();
			String className = SystemUtil.getAppClassName(context);
			appIntent.setClassName(context, className);
			appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			appIntent.putExtra("RUNMODE", runMode);
			appIntent.putExtra("RUNSCREEN", intent.getStringExtra("RUNSCREEN"));
			appIntent.putExtra("RUNOPENDATA", intent.getStringExtra("RUNOPENDATA"));

			// The app is launched through an immediate alarm, the same way the popup is.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), pendingIntent);
		}
	}
}
