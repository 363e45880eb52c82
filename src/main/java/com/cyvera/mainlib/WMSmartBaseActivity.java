package com.cyvera.mainlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.AlarmInfo;
import com.norsania.mi.ocr.AlarmMessage;
import com.norsania.mi.ocr.AlarmNotifier;
import com.norsania.mi.ocr.AnalyticsTracker;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.BalanceWidgetManager;
import com.norsania.mi.ocr.CertPasswordDialog;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.DialogManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IntrScriptManager;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.ConnectReason;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.MemoRepository;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.MessageDialog;
import com.norsania.mi.ocr.NHAuthScriptManager;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.PushTokenManager;
import com.norsania.mi.ocr.RealDataProcessor;
import com.norsania.mi.ocr.SessionConfig;
import com.norsania.mi.ocr.StringResources;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TransactionHandler;
import com.norsania.mi.ocr.UpdateProcessor;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.net.session.NetStateReceiver;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.shared.watch.WatchMixManager;
import com.cyvera.corelib.util.AppUtil;
import com.cyvera.mainlib.lockscreen.ScreenLockReceiver;
import com.cyvera.mainlib.view.BaseView;
import com.cyvera.mainlib.view.LauncherView;
import com.cyvera.mainlib.view.MainView;
import com.cyvera.mainlib.view.ticker.TickerConfig2;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The main activity of the app: it shows the launcher (splash) while the data files are checked
 * and updated, then the main screen (MainView). It owns the main transaction process, starts the
 * login screen, logs out, restarts and ends the app, and takes the app-wide messages that screens,
 * forms and the transaction process post to it.
 */
public class WMSmartBaseActivity extends BaseActivity {

	public static WMSmartBaseActivity ms_instance = null;
	/** The application context, for callers that have no activity at hand. */
	public static Context m_oContext = null;

	public static WMSmartBaseActivity getInstance() {
		return ms_instance;
	}

	/** 폼 클래스 패키지 (com.cyvera.mainlib.form) */
	private static final String FORM_CLASS_PATH = "com.cyvera.mainlib";
	public static final int REQUEST_VOICE_RECOGNITION = 66;
	/** 연계 앱 (launchApp 의 대상, GMManager.SendInterestInfo 와 같은 패키지) */
	private static final String MUGSMART_PACKAGE = "com.cyvera.mugsmart";

	// 메인 화면 (KeyboardStateNotifier reads it)
	MainView mainView = null;
	private BaseView baseView = null;
	private LauncherView launcherView = null;
	private TransactionHandler tranProc = null;
	private KeyboardLayoutListener keyboardListener = null;

	private boolean isForeground = false;
	private boolean mainMode = false;
	private long timeLooseActivateScreenLock = 0;
	// 음성인식 결과를 받을 폼
	private FormManager voiceForm = null;

	// 세션: 접속 결과를 받고, 보안채널(14) 뒤에 업데이트를 한 번 시작한다
	private static final long POLLING_INTERVAL = 30000L;
	private boolean updateStarted = false;
	private final SessionConfig sessionConfig = new SessionConfig() {
		@Override
		public void onConnected(int resultCode) {
			Log.d("세션", "통신 연결 (" + resultCode + ") " + NetConstants.ms_strServerIP + ":" + NetConstants.ms_nServerPort);
			if (resultCode == 0) {
				NetSession.resetConnectRetry();
				if (tranProc != null)
					tranProc.requestSecKey();
			} else if (NetSession.incConnectRetry()) {
				WMSmartBaseActivity.this.sendDelayedMessage(11, 0, 0, 1000L);
			} else {
				startUpdate();
			}
		}

		@Override
		public void onDisconnected(int resultCode) {
			Log.d("세션", "통신 종료 (" + resultCode + ")");
			m_isConfirmedSession = false;
			if (resultCode != 0)
				WMSmartBaseActivity.this.sendMessage(18, ConnectReason.NET_CONNECT_REASON_CLOSED, 0);
		}

		@Override
		public void onLostConnection() {
			WMSmartBaseActivity.this.sendMessage(18, ConnectReason.NET_CONNECT_REASON_CLOSED, 0);
		}
	};

	private final Handler msgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg);
		}
	};

	@Override
	public Handler getMsgHandler() {
		return msgHandler;
	}

	// ---------------------------------------------------------------------------------------
	// Activity
	// ---------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ms_instance = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		m_oContext = getApplicationContext();

		// The application runs this activity's foreground and background steps.
		if (getApplication() instanceof WMBaseApplication)
			((WMBaseApplication) getApplication()).setActivity(this);

		AppConfig.initConfig(this);
		// 화면 간 연계 데이터 (LinkData keeps nothing before this)
		LinkData.initLinkData();
		// 시세판 항목 설정 (appends, so it is filled once per process)
		if (TickerConfig2.m_arrayTickerDataConfig.isEmpty())
			TickerConfig2.initTickerDataConfig();
		ResizeUtil.initDisplayInfo(this);
		ResizeUtil.setActiveActivity(this);
		// The watch lists, which the interest scripts, the widgets and the cloud sync work on, and
		// the balance widget's keeper.
		WatchListManager.initInstance(m_oContext).load();
		WatchMixManager.initInstance(m_oContext);
		MemoRepository.initInstance(m_oContext);
		BalanceWidgetManager.instance(m_oContext).initialize();
		// The script maps register through the native script engine, so they need its library.
		if (FormLoader.initLibrary(this, FORM_CLASS_PATH)) {
			FormLoader.initControl();
			GMManager.initInstance(this);
			CERTScriptManager.initInstance(this);
			IntrScriptManager.initInstance(this);
			NHAuthScriptManager.initInstance(this);
		}
		NetSession.initNetSession(getApplicationContext());
		// 글꼴·색상·테마 이미지 (from the storage folder, so after StorageManager is set up): the
		// launcher, the bars and the update's colour reload read them.
		StorageManager.getInstance(m_oContext);
		FontUtil.init(m_oContext);

		baseView = new BaseView(this);
		baseView.initView();
		setContentView(baseView);
		//  전체화면 모드 설정, Edge to Edge 적용
		ActivityUtils.changeFullScreenMode(this);
		ActivityUtils.applyEdgeToEdgeToMainActivity(false, this);

		keyboardListener = new KeyboardLayoutListener(this, baseView);
		baseView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

		// 런처 화면
		launcherView = new LauncherView(this);
		launcherView.initialize(this);
		baseView.addView(launcherView, 0);

		tranProc = new TransactionHandler(this);

		// 데이터 파일 버전 확인 및 업데이트: the end of it (message 305) opens the main screen.
		UpdateProcessor updater = UpdateProcessor.getInstance(this);
		updater.initUpdateProcessor();
		// 접속 (11), 보안채널 (14) 뒤에 업데이트
		SystemUtil.initSystemInfo(this, getString(StringResources.app_conn_media_code));
		AppConfig.loadConnectInfo(this);
		NetStateReceiver.startNetStateReceiver(this);
		sendMessage(11, 0, 0);
	}

	private void startUpdate() {
		if (updateStarted)
			return;
		updateStarted = true;
		UpdateProcessor.getInstance(this).startUpdate(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		ResizeUtil.setActiveActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		msgHandler.removeCallbacksAndMessages(null);
		if (baseView != null && keyboardListener != null)
			baseView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
		releaseLauncher();
		if (mainView != null) {
			mainView.releaseMainView();
			mainView = null;
		}
		ScreenLockReceiver.stopScreenLockReceiver(this);
		tranProc = null;
		if (ms_instance == this)
			ms_instance = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 팝업: the popup on top of the base view takes the back key first
		if (baseView != null && baseView.m_isHavePopup && baseView.onBackPressed(false))
			return;
		if (mainView != null && mainView.getViewManager() != null && mainView.getViewManager().onBackPressed())
			return;
		exitApplication(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VOICE_RECOGNITION) {
			FormManager form = voiceForm;
			voiceForm = null;
			if (form != null && resultCode == RESULT_OK && data != null) {
				ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				form.OnVoiceResultEx(results);
			}
		} else if (requestCode == WMLoginActivity.REQUEST_LOGIN_ACTIVITY) {
			// 로그인 결과: the screen the login was asked for opens after a successful login.
			ScreenOpenInfo info = WMLoginActivity.getLoginScreenInfo();
			WMLoginActivity.setLoginScreenInfo(null);
			if (resultCode == RESULT_OK && info != null && mainView != null
					&& info.m_strScreenNo != null && info.m_strScreenNo.length() > 0)
				mainView.openScreen(info.m_strScreenNo, info.m_strOpenData, info.m_formParent, true);
		} else if (requestCode == SecureKeypad.REQUEST_TRANSKEY_ACTITIVY_EDIT_FORM) {
			// 보안 키패드 입력 결과: the edit control that opened the keypad gets the data, or the cancel.
			if (resultCode == RESULT_OK && data != null)
				SecureKeypad.procTransKeyEditForm(data);
			else
				SecureKeypad.procTransKeyEditCancel();
		} else if (requestCode == SecureKeypad.REQUEST_TRANSKEY_ACTIVITY_CERT_CHKPWD) {
			// 공동인증서 비밀번호 확인창 (CertPasswordDialog)
			if (resultCode == RESULT_OK && data != null && CertPasswordDialog.getInstance() != null)
				CertPasswordDialog.getInstance().procTransKeyForInputCertPwd(data);
		} else if (requestCode == SecureKeypad.REQUEST_TRANSKEY_ACTIVITY_CERT_SCRIPT) {
			// 폼 스크립트의 보안키패드 (DialogManager "KS"): a cancel only releases the form's events.
			DialogManager.getInstance(this).resultTranskey(resultCode == RESULT_OK ? data : null);
		}
	}

	// ---------------------------------------------------------------------------------------
	// 화면
	// ---------------------------------------------------------------------------------------
	public MainView getMainView() {
		return mainView;
	}

	public BaseView getBaseView() {
		return baseView;
	}

	public TransactionHandler getTranProc() {
		return tranProc;
	}

	public boolean getIsForeground() {
		return isForeground;
	}

	/** True once the main screen has replaced the launcher. */
	public boolean isMainMode() {
		return mainMode;
	}

	/** The analytics tracker of the app; the app's own activity gives it. */
	public AnalyticsTracker getGATracker() {
		return null;
	}

	/** Replaces the launcher with the main screen. */
	public void startMain() {
		if (mainMode)
			return;
		mainMode = true;
		ItemMaster.init(this);
		// 종목 이력 (its default item and &ITEM_STOCK need the master)
		LinkData.loadItemHistory(this);
		mainView = new MainView(this);
		baseView.addView(mainView, 0, new BaseView.LayoutParams(BaseView.LayoutParams.MATCH_PARENT, BaseView.LayoutParams.MATCH_PARENT));
		releaseLauncher();
		mainView.initMainView();
		// 클라우드 설정: its maps are filled from the menus and settings before any change event
		CloudConfigManager.getInstance(this).initManager(this);
		mainView.openStartScreen();
		openPushScreen(getIntent());

		checkScreenLockReceiver();
		checkScreenKeepLight();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (mainMode)
			openPushScreen(intent);
	}

	/**
	 * A tapped push notification (NHFcmReceiver) or another app of the family (launchApp) starts
	 * the app with RUNMODE 1 to open the screen RUNSCREEN with RUNOPENDATA, 2 to open the web page
	 * in RUNOPENDATA, or 4 to open the form RUNFILENAME as a popup with RUNOPENDATA.
	 */
	private void openPushScreen(Intent intent) {
		if (intent == null || mainView == null)
			return;
		int runMode = intent.getIntExtra("RUNMODE", 0);
		String screenNo = intent.getStringExtra("RUNSCREEN");
		String openData = intent.getStringExtra("RUNOPENDATA");
		intent.removeExtra("RUNMODE");
		if (openData == null)
			openData = "";
		if (runMode == 1 && screenNo != null && screenNo.length() > 0)
			mainView.openScreen(screenNo, openData);
		else if (runMode == 2)
			openExternalLink(0, "", openData, this);
		else if (runMode == 4 && intent.getStringExtra("RUNFILENAME") != null)
			mainView.openScreenPopupWithFileName(intent.getStringExtra("RUNFILENAME"), openData);
	}

	private void releaseLauncher() {
		if (launcherView == null)
			return;
		if (baseView != null)
			baseView.removeView(launcherView);
		launcherView.releaseView();
		launcherView = null;
	}

	// ---------------------------------------------------------------------------------------
	// 로그인 / 로그아웃
	// ---------------------------------------------------------------------------------------
	/** Opens the login screen; the biometric choice is the login screen's own. */
	public void startLogin(boolean allowBiometric) {
		startLogin((ScreenOpenInfo) null);
	}

	/** Opens the login screen for the screen in request, which opens after a successful login. */
	public void startLogin(ScreenOpenInfo request) {
		WMLoginActivity.setLoginScreenInfo(request);
		if (request != null && request.m_formParent instanceof FormManager)
			WMLoginActivity.setLoginFormManager((FormManager) request.m_formParent);
		startLoginActivity(null, null);
	}

	/** Login asked by a form's script: the form gets the result under key. */
	public void scriptLogin(FormManager formManager, String key, String data) {
		WMLoginActivity.setLoginFormManager(formManager);
		WMLoginActivity.setLoginScreenInfo(new ScreenOpenInfo("", data, null, 0, key));
		startLoginActivity(null, null);
	}

	public void startPinLoginAuto(String encPin) {
		startLoginActivity(encPin, null);
	}

	public void startNHAuthLoginAuto(String encPin) {
		startLoginActivity(null, encPin);
	}

	private void startLoginActivity(String encPin, String encNHAuthPin) {
		if (WMLoginActivity.getInstance() != null)
			return;
		Intent intent = new Intent(this, WMLoginActivity.class);
		intent.putExtra(WMLoginActivity.LOGIN_MODE, WMLoginActivity.LOGIN_MODE_OPENSCREEN);
		if (encPin != null)
			intent.putExtra(WMLoginActivity.LOGIN_ENCPIN, encPin);
		if (encNHAuthPin != null)
			intent.putExtra(WMLoginActivity.NHAUTH_LOGIN_ENCPIN, encNHAuthPin);
		startActivityForResult(intent, WMLoginActivity.REQUEST_LOGIN_ACTIVITY);
	}

	/**
	 * Ends the login and drops the user's accounts. userLogout: the user asks for it (the menu's
	 * 로그아웃, LOGIN during a certificate login, a form's logOut type 1), so the server is told
	 * (E9226); false where the server has ended the session already (a failed reconnect login, a
	 * password change, another device's login). showLogin opens the login screen afterwards.
	 */
	@Override
	public void startLogout(boolean userLogout, boolean showLogin) {
		if (userLogout && NetConstants.isLoginUser() && tranProc != null)
			tranProc.requestLogoutUser();
		NetConstants.setLogoutUser();
		AccountManager.getInstance().resetManager();
		if (mainView != null) {
			mainView.closeAllSubView();
			mainView.postLinkData("&LOGIN", "0", null);
		}
		if (showLogin)
			startLogin((ScreenOpenInfo) null);
	}

	// ---------------------------------------------------------------------------------------
	// 앱 실행 / 종료
	// ---------------------------------------------------------------------------------------
	/** Starts the app again from its launcher activity. */
	public void restartApp() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		terminateApp();
	}

	/** Ends the app, after the user confirms when confirm is true. */
	public void exitApplication(boolean confirm) {
		if (!confirm) {
			terminateApp();
			return;
		}
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(SystemUtil.getAppName());
		dialog.setMessage("프로그램을 종료하시겠습니까?");
		dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (d != null)
					d.dismiss();
				terminateApp();
			}
		});
		dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (d != null)
					d.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void terminateApp() {
		stopEtcServices();
		NetStateReceiver.stopNetStateReceiver(this);
		if (mainView != null)
			mainView.releaseMainView();
		mainView = null;
		NetSession.exitNetSession();
		LinkData.releaseLinkData();
		AppUtil.setAppStatusClosed();
		finishAffinity();
	}

	/**
	 * Starts another app of the family (packageName) with the same extras a tapped push carries:
	 * RUNMODE is the launch type (1 opens the screen screenNo, 4 opens the form activityName as a
	 * popup with data), and the script goes along as RUNSCRIPT.
	 */
	public void launchApp(String packageName, String activityName, String data, String screenNo, String scriptXML,
			int launchType, boolean instant) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Toast.makeText(this, "앱이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtra("RUNMODE", launchType);
		intent.putExtra("RUNSCREEN", screenNo);
		intent.putExtra("RUNFILENAME", activityName);
		intent.putExtra("RUNOPENDATA", data);
		intent.putExtra("RUNSCRIPT", scriptXML);
		if (instant)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// ---------------------------------------------------------------------------------------
	// 음성인식
	// ---------------------------------------------------------------------------------------
	/** Starts speech recognition; the form gets the candidates through OnVoiceResultEx. */
	public void startFindVoice(FormManager form, boolean showPrompt, String prompt) {
		voiceForm = form;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
		if (showPrompt && prompt != null)
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		try {
			startActivityForResult(intent, REQUEST_VOICE_RECOGNITION);
		} catch (android.content.ActivityNotFoundException e) {
			voiceForm = null;
			Toast.makeText(this, "음성인식을 사용할 수 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	// ---------------------------------------------------------------------------------------
	// 화면잠금 / 화면켜짐
	// ---------------------------------------------------------------------------------------
	public void checkScreenLockReceiver() {
		if (AppConfig.getBoolean(AppConfig.ETC_LOCKSCREEN_USE, false))
			ScreenLockReceiver.startScreenLockReceiver(this);
		else
			ScreenLockReceiver.stopScreenLockReceiver(this);
	}

	public void checkScreenKeepLight() {
		if (AppConfig.getBoolean(AppConfig.MAIN_COMMON_KEEPLIGHT, true))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			deactivateKeepScreenOn();
	}

	public void deactivateKeepScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void setTimeLooseActivateScreenLock(long time) {
		timeLooseActivateScreenLock = time;
	}

	// ---------------------------------------------------------------------------------------
	// 포그라운드 / 백그라운드 (WMBaseApplication)
	// ---------------------------------------------------------------------------------------
	public void startEtcServices() {
		if (mainMode)
			checkScreenLockReceiver();
	}

	public void stopEtcServices() {
		ScreenLockReceiver.stopScreenLockReceiver(this);
	}

	public void runForegroundProc() {
		NetSession.setForegroundState(true);
		AppUtil.setAppStatusActivated();
		if (mainMode)
			checkScreenKeepLight();
	}

	public void runBackgroundProc() {
		NetSession.setForegroundState(false);
		deactivateKeepScreenOn();
	}

	// ---------------------------------------------------------------------------------------
	// 메시지 처리
	// ---------------------------------------------------------------------------------------
	private void onMessage(Message msg) {
		switch (msg.what) {
			case 64: // 음성검색
			case 66:
				if (msg.obj instanceof FormManager)
					startFindVoice((FormManager) msg.obj, false, null);
				break;
			case 302: // 업데이트 진행 (0:버전확인, 1:다운로드 시작, 2:파일 수신)
				if (launcherView == null)
					break;
				if (msg.arg1 == 0)
					launcherView.showProgress("버전 정보를 확인하고 있습니다.");
				else if (msg.arg1 == 1)
					launcherView.startDownloadProgress("", 0, msg.arg2);
				else if (msg.arg1 == 2)
					launcherView.incDownloadProgress(msg.arg2);
				break;
			case 303: // 앱 업데이트
				AppUtil.goPlayStore(this);
				terminateApp();
				break;
			case 304: // 필수 업데이트 취소
				terminateApp();
				break;
			case 305: // 업데이트 종료 (arg1 1: 실패, obj: 안내)
				if (launcherView != null)
					launcherView.finishDownloadProgress();
				if (msg.arg1 == 1 && msg.obj instanceof String)
					Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				startMain();
				break;
			case 51: // 알림음 재생 (sound/ 의 파일)
				if (msg.obj instanceof String) {
					File sound = StorageManager.getInstance(this).getFileOnSD("sound/" + msg.obj);
					MediaPlayer player = (sound == null) ? null : MediaPlayer.create(this, Uri.fromFile(sound));
					if (player != null) {
						player.setOnCompletionListener(MediaPlayer::release);
						player.start();
					}
				}
				break;
			case 59: // 마지막 일시정지 시각 지우기
				LinkData.setData("&LAST_PAUSE_TIME", "");
				break;
			case 71: // 클라우드 저장 (arg1 0: 메뉴·티커·종목 설정, 1: 차트·계좌순서 설정)
				if (tranProc != null && msg.arg1 == 0)
					tranProc.requestSaveCloud();
				else if (tranProc != null && msg.arg1 == 1)
					tranProc.requestSaveCloud2();
				break;
			case 72: // 클라우드 설정 가져오기
				if (tranProc != null && msg.arg1 == 1)
					tranProc.requestReqCloud();
				break;
			case 87: // 다중 접속 알림 (로그인), 88: 다른 단말기의 접속으로 이 접속 종료
			case 88:
			case 112: // 해외시세 다중 접속 알림, 113: 해외시세 다중 접속 종료
			case 113: {
				if (msg.what == 88)
					startLogout(false, false);
				AlarmMessage notice = (AlarmMessage) AlarmInfo.newInstance(AlarmInfo.ALARM_ITEMTYPE_MULTIINFO);
				RealDataProcessor.setMultiLoginMessage(notice, msg.what >= 100);
				AlarmNotifier.processNoticeAlarm(this, notice);
				break;
			}
			case 92: // MugSmart 연계: 화면(arg1 1) 또는 팝업(arg1 2) 열기
				if (msg.obj instanceof Map) {
					Map<?, ?> link = (Map<?, ?>) msg.obj;
					launchApp(MUGSMART_PACKAGE, (String) link.get("FILENAME"), (String) link.get("OPENDATA"),
							(String) link.get("SCREENNO"), "", msg.arg1 == 2 ? 4 : 1, true);
				}
				break;
			case 94: // 강제 재시작
				restartApp();
				break;
			case 98: // MugSmart 연계 메뉴 (화면유형 8)
				if (msg.obj instanceof MainMenuItem)
					launchApp(MUGSMART_PACKAGE, ((MainMenuItem) msg.obj).m_strFileName, "", ((MainMenuItem) msg.obj).m_strScreenNo, "", 1, true);
				break;
			case 106: // 로그인 사용자의 푸시 설정 조회
				if (tranProc != null)
					tranProc.requestQueryPush(PushTokenManager.getToken());
				break;
			case 70: // 클라우드 설정 수신 (E9341): 받은 설정 반영
				CloudConfigManager.getInstance(this).processRecvCloudData();
				break;
			case 224: // 테스터 재접속
				NetSession.connectTestSession();
				break;
			case 227: // 테스터 연결 오류 (arg1: 오류코드)
				NetSession.errorTestSession(msg.arg1);
				break;
			case 230: // 원격제어 감지: FDS 전송
				if (tranProc != null)
					tranProc.sendFDSPacket(NetConstants.isLoginUser());
				break;
			case 8881: // 중복 메뉴 (테스트 모드)
				if (msg.obj instanceof MenuNode && ((MenuNode) msg.obj).m_infoParent != null) {
					MainMenuItem item = ((MenuNode) msg.obj).m_infoMenu;
					ResizeUtil.showAlert(this, "메뉴 중복", item.m_strScreenNo + " : " + ((MenuNode) msg.obj).m_infoParent.m_infoMenu.m_strFileName + " → " + item.m_strFileName);
				}
				break;
			case 9102: // 공동인증서 비밀번호 오류횟수 (arg1 -1: 조회 오류, arg2: 횟수)
				if (CertPasswordDialog.getInstance() != null)
					CertPasswordDialog.getInstance().procCertPwdErrorCount(msg.arg1, msg.arg2);
				break;
			case 9111: // 푸시 설정 변경 (arg1 1: 변경됨)
				if (tranProc != null && msg.arg1 == 1)
					tranProc.requestRegistPush(PushTokenManager.getToken());
				break;
			case 9213: // 재접속 후 화면 갱신 (9213: 재로그인 실패, 9221: 재로그인 성공)
			case 9221:
				if (mainView != null && mainView.getViewManager() != null)
					mainView.getViewManager().refreshSession(0, true);
				WMScreenLockActivity.refreshSession();
				break;
			case 11: // 접속
				NetSession.connectSession(NetConstants.ms_strServerIP, NetConstants.ms_nServerPort, sessionConfig);
				NetSession.setForegroundState(true);
				break;
			case 12: // 접속 확인 폴링: a missing answer reconnects (18)
				if (NetSession.isConnected() && tranProc != null)
					tranProc.sendPolling();
				sendDelayedMessage(12, 0, 0, POLLING_INTERVAL);
				break;
			case 14: // 보안채널 (arg1 10: 생성, 0: 실패); the update runs without it too
				Log.d("세션", "보안채널 " + (msg.arg1 == 10 ? "생성" : "실패"));
				if (ConnectReason.isConnecting() && NetConstants.isLoginUser()) {
					// 재접속: the new session takes the logged-in user and accounts again
					TransactionHandler.requestSyncUserID(NetConstants.getUserID());
					TransactionHandler.requestSendAccountList(false);
				}
				// 세션 초기화 완료 (10): the session is confirmed, logged in or not, and takes real time
				if (msg.arg1 == 10) {
					sessionConfig.m_isConfirmedSession = true;
					NetSession.setReceiveReal(true, true);
				}
				ConnectReason.resetConnectReason();
				msgHandler.removeMessages(12);
				sendDelayedMessage(12, 0, 0, POLLING_INTERVAL);
				startUpdate();
				break;
			case 18: // 재접속 (arg1: ConnectReason)
				Log.d("세션", "재접속 (" + msg.arg1 + ")");
				ConnectReason.setConnectReason(msg.arg1);
				NetSession.closeSession2();
				sendMessage(11, 0, 0);
				break;
			default:
				break;
		}
	}
}
