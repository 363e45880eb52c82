package com.cyvera.corelib.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.control.tradingview.JSTradingViewBridge;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * The "TRADINGVIEW" control: a web chart page in a WebView. The page talks back through
 * JSTradingViewBridge, and each callback becomes a form event of this control. Scripts sent
 * before the page has loaded wait in jsTaskQueue; TradingViewClient runs them once it has.
 */
public class CtlTradingView extends RelativeLayout implements ConnectionControl {

	private static final String LOG_TAG = "CtlTradingView";

	/** The symbol the chart shows. */
	public static class SymbolInfo {
		public String ticker = "";
		public String exchange = "";
	}

	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	static {
		try {
			m_SetFuncMap.put("name", CtlTradingView.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlTradingView.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlTradingView.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlTradingView.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlTradingView.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlTradingView.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert", CtlTradingView.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlTradingView.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("urlpath", CtlTradingView.class.getMethod("setURLPath", String.class));
			m_SetFuncMap.put("ticker", CtlTradingView.class.getMethod("setTicker", String.class));
			m_SetFuncMap.put("exchange", CtlTradingView.class.getMethod("setExchange", String.class));
			m_SetFuncMap.put("resolution", CtlTradingView.class.getMethod("setResolution", String.class));

			m_GetFuncMap.put("name", CtlTradingView.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlTradingView.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlTradingView.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", CtlTradingView.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", CtlTradingView.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlTradingView.class.getMethod("getVisible"));
			m_GetFuncMap.put("ticker", CtlTradingView.class.getMethod("getTicker"));
			m_GetFuncMap.put("exchange", CtlTradingView.class.getMethod("getExchange"));
			m_GetFuncMap.put("resolution", CtlTradingView.class.getMethod("getResolution"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createScriptMap() {
		ControlDescriptor oDescriptor = new ControlDescriptor(ELEMENTS.TRADINGVIEWID, ELEMENTS.TRADINGVIEW, CtlTradingView.class);
		oDescriptor.addProperty("left", "getLeftPos", "setLeftPos");
		oDescriptor.addProperty("top", "getTopPos", "setTopPos");
		oDescriptor.addProperty("width", "getWidthVal", "setWidthVal");
		oDescriptor.addProperty("height", "getHeightVal", "setHeightVal");
		oDescriptor.addProperty("visible", "getVisible", "setVisible");
		oDescriptor.addProperty("ly_vert", null, "setLayoutVert");
		oDescriptor.addProperty("ly_horz", null, "setLayoutHorz");
		oDescriptor.addProperty("urlpath", null, "setURLPath");
		oDescriptor.addProperty("ticker", "getTicker", "setTicker");
		oDescriptor.addProperty("exchange", "getExchange", "setExchange");
		oDescriptor.addProperty("resolution", "getResolution", "setResolution");
		oDescriptor.addFunction("runJavaScript", "V", "S");
	}

	FormManager m_oFormMgr;
	ControlManager m_oCtrlMgr;
	LAYOUT m_oLayout;
	ViewGroup.MarginLayoutParams m_oParam;
	String m_sCtlName = "";
	String m_sURLPath = "";

	WebView m_oTradingView;
	final SymbolInfo m_oSymbolInfo = new SymbolInfo();
	String m_sResolution = "";
	boolean isPageLoaded = false;
	final Queue<Runnable> jsTaskQueue = new LinkedList<Runnable>();

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public CtlTradingView(Context context, FormManager oFormMgr, ControlManager oCtrlMgr) {
		super(context);
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;
		m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);

		m_oTradingView = new WebView(context);
		WebSettings oSettings = m_oTradingView.getSettings();
		oSettings.setJavaScriptEnabled(true);
		oSettings.setDomStorageEnabled(true);
		m_oTradingView.setWebViewClient(new TradingViewClient(this));
		m_oTradingView.addJavascriptInterface(new JSTradingViewBridge(this), "Android");
		addView(m_oTradingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void fireEvent(String sEvent, String sType, String sArgs) {
		if (m_oFormMgr != null && m_oCtrlMgr != null)
			m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), sEvent, sType, sArgs);
	}

	/** Runs a script in the page, or keeps it until the page has loaded. */
	public void runJavaScript(final String sScript) {
		if (sScript == null || m_oTradingView == null)
			return;
		Runnable task = () -> m_oTradingView.evaluateJavascript(sScript, null);
		if (isPageLoaded)
			m_oTradingView.post(task);
		else
			jsTaskQueue.add(task);
	}

	/** Called once the page has loaded and the queued scripts have run. */
	void initOnReady() {
		fireEvent("OnReady", "SSS", "<<" + m_oSymbolInfo.ticker + ">><<" + m_oSymbolInfo.exchange + ">><<" + m_sResolution + ">>");
	}

	// Callbacks from the page (JSTradingViewBridge)
	public void onInitFinished() {
		fireEvent("OnInitFinished", "", "");
	}

	public void onUndoRedoStateChanged(String sState) {
		fireEvent("OnUndoRedoStateChanged", "S", "<<" + sState + ">>");
	}

	public void onIntervalChanged(String sInterval) {
		m_sResolution = sInterval;
		fireEvent("OnIntervalChanged", "S", "<<" + sInterval + ">>");
	}

	public void onChartTypeChanged(String sChartType) {
		fireEvent("OnChartTypeChanged", "S", "<<" + sChartType + ">>");
	}

	public void onTimezoneChanged(String sTimezone) {
		fireEvent("OnTimezoneChanged", "S", "<<" + sTimezone + ">>");
	}

	public void onClearSettingsFinished(boolean isDone) {
		fireEvent("OnClearSettingsFinished", "S", "<<" + (isDone ? "1" : "0") + ">>");
	}

	public void onPlusClick(String sPrice) {
		fireEvent("OnPlusClick", "S", "<<" + sPrice + ">>");
	}

	public void requestData(String sTicker, String sResolution, String sTo, String sCountBack) {
		fireEvent("OnRequestData", "SSSS", "<<" + sTicker + ">><<" + sResolution + ">><<" + sTo + ">><<" + sCountBack + ">>");
	}

	public void onToggleSidebar(String sVisibility) {
		fireEvent("OnToggleSidebar", "S", "<<" + sVisibility + ">>");
	}

	// Properties
	public void setURLPath(String sURL) {
		m_sURLPath = sURL == null ? "" : sURL;
		isPageLoaded = false;
		if (m_sURLPath.length() > 0)
			m_oTradingView.loadUrl(m_sURLPath);
	}

	public void setTicker(String sTicker) {
		m_oSymbolInfo.ticker = sTicker == null ? "" : sTicker;
	}

	public String getTicker() {
		return m_oSymbolInfo.ticker;
	}

	public void setExchange(String sExchange) {
		m_oSymbolInfo.exchange = sExchange == null ? "" : sExchange;
	}

	public String getExchange() {
		return m_oSymbolInfo.exchange;
	}

	public void setResolution(String sResolution) {
		m_sResolution = sResolution == null ? "" : sResolution;
	}

	public String getResolution() {
		return m_sResolution;
	}

	public boolean checkHorzScrollClick(int nScrX, int nScrY) {
		int[] pos = new int[2];
		getLocationOnScreen(pos);
		// A point on the chart belongs to the chart's own horizontal drag.
		return nScrX > pos[0] && nScrX < pos[0] + getWidth() && nScrY > pos[1] && nScrY < pos[1] + getHeight();
	}

	public String getVisible() {
		return m_oLayout.isVisible() ? "1" : "0";
	}

	@Override
	public void setVisible(String sVal) {
		m_oLayout.setVisible(sVal);
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}

	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public void setCtlName(String sName) {
		m_sCtlName = sName;
	}

	@Override
	public String getCaption() {
		return "";
	}

	@Override
	public void setCaption(String sVal) {
	}

	@Override
	public String getDisplayCaption() {
		return "";
	}

	@Override
	public int getControlID() {
		return ELEMENTS.TRADINGVIEWID;
	}

	@Override
	public String getControlType() {
		return ELEMENTS.TRADINGVIEW;
	}

	@Override
	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}

	@Override
	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public void setLeftPos(String sVal) {
		m_oLayout.setDesignPos(0, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setTopPos(String sVal) {
		m_oLayout.setDesignPos(1, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setWidthVal(String sVal) {
		m_oLayout.setDesignPos(2, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setHeightVal(String sVal) {
		m_oLayout.setDesignPos(3, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public int getDesignPos(int nPos) {
		return m_oLayout.getDesignPos(nPos);
	}

	@Override
	public void setLayout(int nScreenType) {
		m_oLayout.changeLayout(this, nScreenType);
	}

	@Override
	public void setLayoutVert(String sVal) {
		m_oLayout.setLayoutProps(sVal, 0);
	}

	@Override
	public void setLayoutHorz(String sVal) {
		m_oLayout.setLayoutProps(sVal, 1);
	}

	@Override
	public void changeLayoutMode(int nMode) {
		setLayout(nMode);
	}

	@Override
	public void recalcLayout() {
		m_oLayout.recalcLayout(this);
	}

	@Override
	public void onChangeParentSize(int newHeight, int oldHeight, int newWidth, int oldWidth) {
	}

	@Override
	public ViewGroup.MarginLayoutParams getParams() {
		if (m_oParam == null)
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}

	@Override
	public String getProperty(String sName) {
		Method oMethod = m_GetFuncMap.get(sName);
		if (oMethod == null)
			return null;
		try {
			Object oRet = oMethod.invoke(this);
			return oRet == null ? null : oRet.toString();
		} catch (Exception e) {
			AppLogger.w(LOG_TAG, "getProperty [" + sName + "] " + e);
		}
		return null;
	}

	@Override
	public void setProperty(String sName, String sVal) {
		if (sName == null)
			return;
		Method oMethod = m_SetFuncMap.get(sName);
		if (oMethod == null)
			return;
		try {
			oMethod.invoke(this, sVal);
		} catch (Exception e) {
			AppLogger.w(LOG_TAG, "setProperty [" + sName + "] " + e);
		}
	}

	@Override
	public void initProperty(String sName, String sVal) {
		if (sName != null)
			setProperty(sName, sVal);
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
		TBXML.TBXMLAttribute attr = element.firstAttribute;
		while (attr != null) {
			initProperty(tbxml.attributeName(attr), tbxml.attributeValue(attr));
			attr = attr.next;
		}
		return true;
	}

	@Override
	public void initDone() {
	}

	@Override
	public void initAfterCreate() {
	}

	@Override
	public void reloaded() {
	}

	@Override
	public void destroy() {
		jsTaskQueue.clear();
		if (m_oTradingView != null) {
			m_oTradingView.removeJavascriptInterface("Android");
			m_oTradingView.destroy();
			m_oTradingView = null;
		}
	}

	@Override
	public String procMessage(String message, String viewName, Object value) {
		return null;
	}

	@Override
	public boolean updateInputData(ControlData oData) {
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData oData) {
		return false;
	}

	@Override
	public void updateRealData(ControlData oData) {
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate oDelegate) {
	}
}
