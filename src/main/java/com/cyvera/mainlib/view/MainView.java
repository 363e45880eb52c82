package com.cyvera.mainlib.view;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.AlarmInfo;
import com.norsania.mi.ocr.AlarmPopup;
import com.norsania.mi.ocr.FormOpenInfo;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.MainMenuPopup;
import com.norsania.mi.ocr.MainPopupBase;
import com.norsania.mi.ocr.PopupRegistry;
import com.norsania.mi.ocr.MainViewInterface;
import com.norsania.mi.ocr.ParentForm;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.norsania.mi.ocr.ServiceMessage;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMCertManageActivity;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The main screen: the caption, the form view with the open screen, the bottom menu and the
 * background, which the ScreenNavigator (its view manager) builds inside it. Forms and helpers
 * reach it through MainViewInterface with numbered messages, handled on the UI thread.
 */
public class MainView extends FrameLayout implements MainViewInterface {

	private static MainView instance = null;

	public static MainView getInstance() {
		return instance;
	}

	/** 환경설정 화면 */
	public static final String CONFIG_SCREEN_NO = "9310";

	private final WMSmartBaseActivity activity;
	private ScreenNavigator viewManager = null;
	private FrameLayout secKeyPadLayout = null;
	private RelativeLayout secKeyhelpBallonLayout = null;
	private final Point lastTouchPos = new Point();
	// 시세판에서 받은 뉴스 키 (0:뉴스, 1:공시)
	private final ArrayList<String> newsKeys = new ArrayList<String>();
	private final ArrayList<String> gongsiKeys = new ArrayList<String>();

	private final Handler msgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg);
		}
	};

	public MainView(WMSmartBaseActivity activity) {
		super(activity);
		this.activity = activity;
		instance = this;
		ResizeUtil.setIMainView(this);
	}

	/** Builds the views of the main screen and loads the global form and the screen history. */
	public void initMainView() {
		viewManager = new ScreenNavigator(getContext(), this);
		viewManager.initViewManager();

		secKeyPadLayout = new FrameLayout(getContext());
		secKeyhelpBallonLayout = new RelativeLayout(getContext());
		addView(secKeyPadLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(secKeyhelpBallonLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		viewManager.loadGlobalFormManager();
		viewManager.loadHistory(getContext());
	}

	/** Opens the screen that was open last, from the saved history. */
	public void openStartScreen() {
		if (viewManager == null)
			return;
		Vector<MainMenuItem> history = viewManager.getMenuHistory();
		if (history != null && history.size() > 0 && history.get(0) != null)
			openScreenByMenuItem(history.get(0));
	}

	/** The caption, form area and bottom menu follow the main view's size (the bottom menu then lists the user menus). */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (viewManager != null)
			viewManager.resetLayout();
	}

	public void releaseMainView() {
		msgHandler.removeCallbacksAndMessages(null);
		if (viewManager != null) {
			viewManager.saveHistory(getContext());
			viewManager.releaseViewManager();
			viewManager = null;
		}
		if (instance == this)
			instance = null;
		if (ResizeUtil.getIMainView() == this)
			ResizeUtil.setIMainView(null);
	}

	public ScreenNavigator getViewManager() {
		return viewManager;
	}

	// ---------------------------------------------------------------------------------------
	// 화면 열기
	// ---------------------------------------------------------------------------------------
	public boolean openScreen(String strScreenNo) {
		return openScreen(strScreenNo, "");
	}

	public boolean openScreen(String strScreenNo, String strOpenData) {
		if (viewManager == null)
			return false;
		return viewManager.openScreen(strScreenNo, strOpenData, null, false);
	}

	@Override
	public boolean openScreen(String SCRID, String SCRName, ParentForm callForm, boolean bInTran) {
		if (viewManager == null)
			return false;
		return viewManager.openScreen(SCRID, SCRName, callForm, bInTran);
	}

	@Override
	public boolean openScreenByScript(FormOpenInfo formOpenInfo) {
		if (viewManager == null)
			return false;
		return viewManager.openScreenByScript(formOpenInfo);
	}

	public boolean openScreenbyBottomMenu(String strScreenNo) {
		if (viewManager == null)
			return false;
		return viewManager.openScreenbyBottomMenu(strScreenNo, "", null, false);
	}

	public boolean openScreenByMenuItem(MainMenuItem info) {
		if (info == null)
			return false;
		return openScreen(info.m_strScreenNo, "");
	}

	public void openScreenPopupWithFileName(String strFileName, String strOpenData) {
		if (viewManager == null)
			return;
		viewManager.openPopup(strFileName, strOpenData);
	}

	public void popupMainMenu() {
		MainMenuPopup.showPopup(this);
	}

	/** 공동인증서 관리 */
	public void runCertManager() {
		Intent intent = new Intent(activity, WMCertManageActivity.class);
		activity.startActivityForResult(intent, WMCertManageActivity.REQUEST_CERTMANAGER_ACTIVITY);
	}

	/** 환경설정: the action goes to the config screen as its open data. */
	public void runConfig(String action) {
		openScreen(CONFIG_SCREEN_NO, action == null ? "" : action);
	}

	/** Opens the main view's popup window (popup_main_extras) with the option (1: 정보). */
	public void runPopupWindow(int option) {
		MainPopupBase popup = new MainPopupBase(getContext());
		popup.setOption(option);
		popup.showPopup(this);
		if (option == -1) PopupRegistry.ms_popupCurrent = popup; else PopupRegistry.ms_popupEvent = popup;
	}

	public void closeAllSubView() {
		if (viewManager == null)
			return;
		viewManager.closeAllDialog();
		viewManager.closeAllPopup();
		if (viewManager.getFormView() != null)
			viewManager.getFormView().closeAllLayerScreens();
	}

	public void addNewsListData(int type, String key) {
		ArrayList<String> keys = (type == 1) ? gongsiKeys : newsKeys;
		if (key != null && !keys.contains(key))
			keys.add(key);
	}

	@Override
	public void postLinkData(String data, String name, FormManager formManager) {
		if (viewManager != null)
			viewManager.postLinkData(data, name, formManager);
	}

	// ---------------------------------------------------------------------------------------
	// MainViewInterface
	// ---------------------------------------------------------------------------------------
	@Override
	public View getView() {
		return this;
	}

	@Override
	public FrameLayout getSecKeyPadLayout() {
		return secKeyPadLayout;
	}

	@Override
	public RelativeLayout getSecKeyhelpBallonLayout() {
		return secKeyhelpBallonLayout;
	}

	@Override
	public boolean isBottomMenuVisible() {
		return viewManager != null && viewManager.isBottomMenuViewVisible();
	}

	@Override
	public Point getLastTouchPos() {
		return lastTouchPos;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			lastTouchPos.set((int) ev.getRawX(), (int) ev.getRawY());
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void removeMessage(int type) {
		msgHandler.removeMessages(type);
	}

	@Override
	public void sendMessage(int type, Object object) {
		msgHandler.sendMessage(msgHandler.obtainMessage(type, object));
	}

	@Override
	public void sendMessage(int type, int arg1, int arg2, Object object) {
		msgHandler.sendMessage(msgHandler.obtainMessage(type, arg1, arg2, object));
	}

	@Override
	public void sendMessage(int type, int arg1, int arg2) {
		msgHandler.sendMessage(msgHandler.obtainMessage(type, arg1, arg2));
	}

	/** The callers pass the delay first and the message type second. */
	@Override
	public void sendMessageDelayed(int delay, int type, Object object) {
		msgHandler.sendMessageDelayed(msgHandler.obtainMessage(type, object), delay);
	}

	@Override
	public void sendMessage(String SCRID, String ctlId, String eventName) {
		sendMessage(SCRID, ctlId, eventName, "", null);
	}

	@Override
	public void sendMessage(String SCRID, String ctlId, String eventName, Object param) {
		sendMessage(SCRID, ctlId, eventName, "", param);
	}

	/**
	 * A command from a form: the title bar state is the view manager's, the rest go to the main
	 * activity's extra commands with the form that sent them.
	 */
	@Override
	public void sendMessage(final String SCRID, final String ctlId, final String eventName, final String route, final Object param) {
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				if ("CHANGE_TITLEBAR_STATE".equals(SCRID)) {
					if (viewManager != null)
						viewManager.changeTieleBarState();
					return;
				}
				FormManager form = (param instanceof FormManager) ? (FormManager) param : null;
				activity.executeExtraCommand(SCRID, ctlId, eventName, route, form);
			}
		});
	}

	@Override
	public void setViewLayerType(View view, int layerType) {
		if (view != null)
			view.setLayerType(layerType, null);
	}

	@Override
	public void triggerEvent(String SCRID, String ctlId, String eventName) {
		if (viewManager != null)
			viewManager.triggerEvent(SCRID, ctlId, eventName);
	}

	// ---------------------------------------------------------------------------------------
	// 메시지 처리
	// ---------------------------------------------------------------------------------------
	private void onMessage(Message msg) {
		if (viewManager == null)
			return;
		switch (msg.what) {
			case 30: // 이전 화면의 FormManager 정리
				if (msg.obj instanceof FormManager)
					((FormManager) msg.obj).destroy();
				break;
			case 35: // 화면/팝업 열기
				if (msg.obj instanceof FormOpenInfo) {
					viewManager.openScreenByScript((FormOpenInfo) msg.obj);
				} else if (msg.obj instanceof ScreenOpenInfo) {
					ScreenOpenInfo info = (ScreenOpenInfo) msg.obj;
					viewManager.openScreen(info.m_strScreenNo, info.m_strOpenData, info.m_formParent, info.m_isForceRefresh);
				}
				break;
			case 36: // LinkData 전달
				if (msg.obj instanceof ServiceMessage) {
					ServiceMessage service = (ServiceMessage) msg.obj;
					FormManager sender = (service.sendObject instanceof FormManager) ? (FormManager) service.sendObject : null;
					viewManager.postLinkData(service.sKey, service.sValue, sender);
				}
				break;
			case 37: // 열려있는 레이어 화면 모두 닫기
			case 38:
				if (viewManager.getFormView() != null)
					viewManager.getFormView().closeAllLayerScreens();
				break;
			case 39: // 화면 닫기
				if (msg.obj instanceof ParentForm)
					viewManager.closeScreenByScript((ParentForm) msg.obj);
				break;
			case 42: // 알림
				if (msg.obj instanceof String)
					viewManager.showAlert((String) msg.obj);
				break;
			case 81: // 화면 회전 모드 변경
				if (msg.obj instanceof FormManager)
					viewManager.resetOrientation((FormManager) msg.obj);
				break;
			case 60: // 알림 팝업 (체결·시장·불건전호가 알림)
				if (msg.obj instanceof AlarmInfo) {
					AlarmPopup popup = AlarmPopup.getInstance(getContext(), ResizeUtil.g_isDisplayLandscape);
					if (popup != null)
						popup.showAlarm(this, (AlarmInfo) msg.obj);
				}
				break;
			case 61: // 메인 팝업이 화면을 가림: 폼의 조회 중지
				viewManager.clearAllRequest();
				break;
			case 62: // 메인 팝업 닫힘: 폼 재조회
				viewManager.refreshSession(0, true);
				break;
			case 75: // 관심종목 클라우드 해제, 78: 그룹 수신 (obj: 그룹 id), 79: 그룹 목록 수신
			case 78:
			case 79:
				viewManager.postLinkData("INTRCLOUD_GRPLIST", msg.what == 78 ? String.valueOf(msg.obj) : "", null);
				break;
			default:
				break;
		}
	}
}
