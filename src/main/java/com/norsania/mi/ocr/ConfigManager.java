/*
 * Tracks app settings around a settings popup: openConfigPopup takes a snapshot of the current
 * values from AppConfig into fields and opens a form popup. When the popup closes,
 * applyConfingSettings compares each snapshot with the stored value and triggers only the side
 * effects for what changed: cloud upload, screen lock, keep-light, ticker notices, the multi-login
 * request, push config and the bottom menu mode. One eager instance is shared through instance(),
 * so the snapshot fields and popup belong to the last popup opened. Other entry points write
 * single settings, clear cached folders and restart the app, or map the function-key setting to an
 * icon and an item code.
 */
package com.norsania.mi.ocr;

import android.text.TextUtils;

import com.cyvera.corelib.view.FormPopupEx;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;
import com.cyvera.mainlib.view.ticker.TickerConfig;

public class ConfigManager {
	
	/**
	 * Created eagerly when the class loads; every instance() call returns this same object, so the
	 * fields below are shared app-wide.
	 */
	static ConfigManager sInstance = new ConfigManager();

	/**
	 * Set while the settings popup is open and cleared in its onClose callback; close() and
	 * resetLayout() do nothing while it is null.
	 */
	private FormPopupEx popup;

	/**
	 * Assigned only in openConfigPopup, so the cloud methods that use it need a popup to have been
	 * opened first.
	 */
	private CloudHelper cloudInfo;

	/**
	 * These snapshot values are taken by loadConfigValues; applyConfingSettings compares each one
	 * against the current stored value to detect what the popup changed.
	 */
	String fontSize;
	String lockScreenUse;
	String cloudAccountUse;
	String keepLight;
	String pushAlarm;
	String allowMultiLogin;
	String cloudAccountDsp;
	TickerConfig tickerConfig = null;
	Boolean cloudInterest;
	
	/**
	 * 표현방식 변경
	 */
	private void onFontSizeChanged() {

	}

	/**
	 * PushConfig 설정
	 */
	private void applyPushConfig() {
		// Starts from the stored push flags; only when the master push setting differs from the
		// snapshot are all ten flags, indexes 0 to 9, overwritten with its boolean value.
		boolean[] pushcfg = AppConfig.getPushConfig(0);
		boolean bChanged = false;
		if (!pushAlarm.equals(AppConfig.getEnvData("alrim.push", "0"))) {
			boolean bOn = AppConfig.getBoolean("alrim.push", false);
			pushcfg[0] = bOn;
			pushcfg[1] = bOn;
			pushcfg[2] = bOn;
			pushcfg[3] = bOn;
			pushcfg[4] = bOn;
			pushcfg[5] = bOn;
			pushcfg[6] = bOn;
			pushcfg[7] = bOn;
			pushcfg[8] = bOn;
			pushcfg[9] = bOn;

			bChanged = true;
		}
		if (bChanged) {
			AppConfig.setPushConfig(pushcfg, true);
			// Flag index 8 becomes the message's second argument; the first argument is 1 here
			// because this block runs only when bChanged is true.
			boolean bShow = pushcfg[8];
			WMSmartBaseActivity.getInstance().sendMessage(MessageHelper.MESSAGE_APPLY_PUSH_CONFIG, bChanged ? 1 : 0, bShow ? 1 : 0);
		}
	}

	/**
	 * 현재의 값을 캡쳐
	 */
	private void loadConfigValues() {
		// These defaults match the ones used in applyConfingSettings, so an unset key compares
		// equal; for example, fontsize defaults to "2" in both places.
		fontSize = AppConfig.getEnvData("common.fontsize", "2");
		lockScreenUse = AppConfig.getEnvData("etc.lockscreen.use", "0");
		cloudAccountUse = AppConfig.getEnvData("common.cloud.account.use", "0");
		keepLight = AppConfig.getEnvData("common.keep_light", "0");
		pushAlarm = AppConfig.getEnvData("alrim.push", "0");
		allowMultiLogin = AppConfig.getEnvData("common.allow_multilogin", "1");
		cloudAccountDsp = AppConfig.getEnvData("common.cloud.account.dsp", "1");
		cloudInterest = AppConfig.getBoolean("common.cloud.interest", false);
		// The ticker snapshot is loaded fresh, so the later equalsConfig checks compare against
		// the ticker settings as they were when the popup opened.
		tickerConfig = new TickerConfig();
		tickerConfig.loadConfig();
	}

	/**
	 * Singleton 패턴
	 */
	public static ConfigManager instance() {
		return sInstance;
	}

	/**
	 * 환경설정 변화를 적용
	 */
	public void applyConfingSettings() {
		// 계좌클라우드 설정변경
		if (!cloudAccountUse.equals(AppConfig.getEnvData("common.cloud.account.use", "0"))) {
			// An account-use change takes priority: the display flag is not checked separately
			// then, because sendAccountCloudToServer already calls setCloudInfo.
			sendAccountCloudToServer();
		}
		else if (!cloudAccountDsp.equals(AppConfig.getEnvData("common.cloud.account.dsp", "1"))) {
			cloudInfo.setCloudInfo();
		}

		// 관심종목 변경
		Boolean interest = AppConfig.getBoolean("common.cloud.interest", false);
		if (cloudInterest != interest) {
			// sendIntrCloudToServer also stores interest into cloudInterest, so the snapshot
			// follows the new value.
			sendIntrCloudToServer(interest);
		}

		// 표시방식 변경
		if (!fontSize.equals(AppConfig.getEnvData("common.fontsize", "2"))) {
			onFontSizeChanged();
		}

		// 스크린락 변경
		if (!lockScreenUse.equals(AppConfig.getEnvData("etc.lockscreen.use", "0"))) {
			WMSmartBaseActivity.getInstance().checkScreenLockReceiver();
		}

		// 화면상시켜기 변경
		if (!keepLight.equals(AppConfig.getEnvData("common.keep_light", "0"))) {
			WMSmartBaseActivity.getInstance().checkScreenKeepLight();
		}

		// 시세판 환경설정 변경
		TickerConfig newConfig = new TickerConfig();
		newConfig.loadConfig();

		// A difference in any one of the three ticker comparisons is enough; both notifications
		// are posted once even when several comparisons differ.
		boolean bApply = false;
		if (!tickerConfig.equalsConfigItem(newConfig))
			bApply = true;
		if (!tickerConfig.equalsConfigDisp(newConfig))
			bApply = true;
		if (!tickerConfig.equalsConfigShowTickerButton(newConfig))
			bApply = true;

		if (bApply) {
			NotificationCenter.getInstance().postNotification("APPLY_TICKER_CONFIG", null);
			NotificationCenter.getInstance().postNotification("CLOUD_UPDATE_TICKER_CONFIG", null);
		}

		// 다중접속 환경 변경
		if (!allowMultiLogin.equals(AppConfig.getEnvData("common.allow_multilogin", "1"))) {
			WMSmartBaseActivity.getInstance().getTranProc().requestSetMultiLoginInfo();
		}

		/** Push 설정 반영 */
		applyPushConfig();

		/** 프리미엄 메뉴 설정 */
		MainMenuItem lastMenu = MainView.getInstance().getViewManager().getBottomMenuView().getLastMenu();
		// Menu mode is recomputed only when a last bottom menu exists. A premium last menu gets
		// mode 2 if SystemUtil.isTx() is true and common.premiummenu.use is "Y" (its default);
		// every other path sets mode 0.
		if (lastMenu != null) {
			MenuManager menuManager = MenuManager.getInstance();

			/** 기존의 Mode값 저장 */
			int orgModeUserMenu = menuManager.getModeUserMenu();

			/** Lask Menu가 프리미엄메뉴인 경우 */
			if (lastMenu.isPremiumMenu()) {
				/** 프리미엄메뉴 지원여부 확인 */
				String premiummenu = "N";
				if (SystemUtil.isTx()) {
					premiummenu = AppConfig.getString("common.premiummenu.use", "Y");
				}
				if (premiummenu.equalsIgnoreCase("Y")) {
					menuManager.setModeUserMenu(2);
				}
				else {
					menuManager.setModeUserMenu(0);
				}
			}
			else {
				menuManager.setModeUserMenu(0);
			}

			int newModeUserMenu = menuManager.getModeUserMenu();
			// The bottom menu is redrawn only when the mode really changed, for example from 0 to
			// 2 when a premium menu becomes enabled.
			if (orgModeUserMenu != newModeUserMenu) {
				MainView.getInstance().getViewManager().getBottomMenuView().changeMenu(lastMenu, newModeUserMenu);
			}
		}
	}

	/**
	 * 스크립트에서 변경된 푸시설정을 반영한다
	 */
	public void applyPushAlarmByScript() {
		// pushAlarm is refreshed only when it already holds text; the message always goes out with
		// 1 as its first argument and the gongji flag as its second.
		if (!TextUtils.isEmpty(pushAlarm)) {
			pushAlarm = AppConfig.getEnvData("alrim.push", "0");
		}
		
		boolean bPushUse = AppConfig.getBoolean("alrim.push.gongji", false);
		int show = bPushUse ? 1 : 0;
		WMSmartBaseActivity.getInstance().sendMessage(MessageHelper.MESSAGE_APPLY_PUSH_CONFIG, 1, show);
	}

	/**
	 * 사용자 설정을 모두 삭제
	 */
	public void clearAll() {
		// Ten cache folders are deleted when a StorageManager is available; the app restarts
		// either way, even when none is.
		StorageManager sManager = StorageManager.getInstance(WMSmartBaseActivity.getInstance());
		if (sManager != null) {
			sManager.removeFolderOnSD("version/");
			sManager.removeFolderOnSD("screen/");
			sManager.removeFolderOnSD("system/");
			sManager.removeFolderOnSD("html/");
			sManager.removeFolderOnSD("theme/");
			sManager.removeFolderOnSD("sound/");
			sManager.removeFolderOnSD("cache/");
			sManager.removeFolderOnSD("lottie/");
			sManager.removeFolderOnSD("temp/");
			sManager.removeFolderOnSD("master/");
		}
		WMSmartBaseActivity.getInstance().restartApp();
	}

	/**
	 * master 캐시 삭제
	 */
	public void clearMaster() {
		StorageManager sManager = StorageManager.getInstance(WMSmartBaseActivity.getInstance());
		if (sManager != null) {
			// Only the version list file is removed here, not the master folder; the app restarts
			// either way.
			sManager.removeFileFromSD("version/dataver.lst");
		}
		WMSmartBaseActivity.getInstance().restartApp();
	}

	/**
	 * 화면 캐시 삭제
	 */
	public void clearScreen() {
		StorageManager sManager = StorageManager.getInstance(WMSmartBaseActivity.getInstance()); 
		if (sManager != null) {
			// Both the screen version file and the screen folder are removed before the restart.
			sManager.removeFileFromSD("version/screen.ver");
			sManager.removeFolderOnSD("screen/");
		}
		WMSmartBaseActivity.getInstance().restartApp();
	}

	/**
	 * 환경설정 팝업 닫기
	 */
	public void close() {
		if (popup != null) {
			popup.releasePopup(false);
		}
	}
	
	/**
	 * 기능키 타입
	 * 
	 * @return  기능키타입
	 */
	public int getFunctionType() {
		// Parses the stored type, which defaults to "0"; how non-numeric text is handled is left
		// to ResizeUtil.getSafeInt.
		return ResizeUtil.getSafeInt(AppConfig.getEnvData("common.functionkey.type", "0"));
	}
	
	/**
	 * 기능키 표시 아이콘
	 * 
	 * @return 기능키아이콘명
	 */
	public String getFunctionTypeIcon() {
		// Only function type 1 reads a custom icon name; an empty stored name and every other type
		// fall back to ss_img_quickbar_normal.
		if (1 == getFunctionType()) {
			String iconName = AppConfig.getEnvData("common.functionkey.typeicon", "ss_img_quickbar_normal");
			if (true == TextUtils.isEmpty(iconName)) {
				return "ss_img_quickbar_normal";
			}
			else {
				return iconName;
			}
		}

		return "ss_img_quickbar_normal";	// 고정으로 하기
	}
	
	/**
	 * 기능키타입(아이템코드)
	 * 
	 * @return  아이템코드
	 */
	public String getFunctionTypeItem() {
		int functype = getFunctionType();
		// Type 0 and any type other than 1 map to item code "0970"; type 1 reads the stored item
		// and uses "SY01" when it is empty or unset.
		if (functype == 0) {
			return "0970";
		}
		else if (1 == functype) {
			String typeItem = AppConfig.getEnvData("common.functionkey.typeitem", "SY01");
			if (true == TextUtils.isEmpty(typeItem)) {
				return "SY01";
			}
			else {
				return typeItem;
			}
		}
		else {
			return "0970";
		}
	}
	
	/**
	 * 사용자 환경에 의한 글로벌 모드여부
	 */
	public boolean isGlobalMode() {
		// True only for function type 1 whose item code equals "GLOBAL" ignoring case, so a stored
		// "global" also qualifies; both calls go through the shared instance rather than this.
		return (1 == instance().getFunctionType()) && ("GLOBAL".equalsIgnoreCase(instance().getFunctionTypeItem()));
	}

	/**
	 * popup open
	 */
	public void openConfigPopup(final String onClose) {
		/**
		 * 현재의 값을 캡쳐
		 */
		loadConfigValues();
		// The snapshot is taken before the popup opens so that changes made inside it are detected
		// on close; each opening creates a fresh CloudHelper.
		cloudInfo = new CloudHelper(WMSmartBaseActivity.getInstance()); 

		// When SystemUtil.isPension() is true, form X48m1010 opens, otherwise X03m0980; either way
		// the same close listener is attached.
		if(SystemUtil.isPension()) {
			popup = FormPopupEx.openPopup(WMSmartBaseActivity.getInstance(), "X48m1010", onClose, FormPopupEx.POPUP_NORMAL);
		}
		else
			popup = FormPopupEx.openPopup(WMSmartBaseActivity.getInstance(), "X03m0980", onClose, FormPopupEx.POPUP_NORMAL);

		popup.setOnResultListener(new FormPopupEx.ResultListener() {

			@Override
			public void onClose() {
				// Closing applies all detected changes first and only then drops the popup
				// reference.
				ConfigManager.this.applyConfingSettings();
				popup = null;
			}

			@Override
			public void onResult(String fieldID, String value) {

			}
		});

	}

	/**
	 * 레이아웃 reset
	 */
	public void resetLayout() {
		if (popup != null) {
			popup.resetLayout();
		}
	}

	/**
	 * 로컬설정을 서버로 적용
	 */
	public void sendAccountCloudToServer() {
		//계좌사용 설정 변수 넣기
		String use = AppConfig.getEnvData("common.cloud.account.use", "0");
		// The use flag is stored and passed to cloud info on every call; the account upload
		// happens only when the flag is "1".
		AppConfig.setAccountCloud(use);
		cloudInfo.setCloudInfo();
		if (use.equals("1")) {
			cloudInfo.SendAccountCloudToServer();
		}
	}

	/**
	 * 관심종목 서버 적용
	 * 
	 * @param interest
	 */
	public void sendIntrCloudToServer(Boolean interest) {

		// Updating cloudInterest here keeps the snapshot in step, so a later applyConfingSettings
		// does not send the same change again.
		cloudInfo.setCloudInfo("G"); //공통 영역 관심 종목 관련 설정 보내기
		cloudInterest = interest;
	}

	/**
	 * 환경 설정 데이터 값 설정
	 * 
	 * @param pageId
	 * @param row
	 * @param value
	 */
	public void setConfigData(int pageId, String row, String value) {
		// The value is always saved first; the row key then selects at most one side effect, for
		// example "etc.clear.all" deletes every cache folder and restarts the app.
		AppConfig.setConfigData(pageId, row, value);
		if ("etc.clearmaster".equals(row)) {
			clearMaster();
		}
		else if ("etc.clear.all".equals(row)) {
			clearAll();
		}
		else if ("etc.clearscreen".equals(row)) {
			clearScreen();
		}
		else if ("alrim.push.query".equals(row)) {
			//푸시 가입정보 조회
			pushAlarm = AppConfig.getEnvData("alrim.push", "0");
		} else if("alrim.ticker.shownews".equals(row)) {
			//클라우드쪽 업데이트도 사용하기 위해서 추가
			NotificationCenter.getInstance().postNotification("CLOUD_UPDATE_TICKER_CONFIG", null);
		}
		else if ("common.functionkey.type".equals(row)) { 
			NotificationCenter.getInstance().postNotification("STATE_FUNCTIONKEY", null);
		}
		else if (AppConfig.ETC_LOCKSCREEN_USE.equals(row)) {
			WMSmartBaseActivity.getInstance().checkScreenLockReceiver();
		}
	}

	/**
	 * 설정된 클라우드 데이타를 요청 ,받으면 서버에서 재설정
	 */
	public void updateAccountCloudFromServer() {
		// Unlike sendAccountCloudToServer, this receives from the server first, then calls
		// setCloudInfo, and does so whatever the use flag is.
		String use = AppConfig.getEnvData("common.cloud.account.use", "0");
		AppConfig.setAccountCloud(use);
		//로컬 설정 데이터를 요청해서 받기
		cloudInfo.ReceiveAccountCloudFromServer();
		cloudInfo.setCloudInfo();
	}
}
