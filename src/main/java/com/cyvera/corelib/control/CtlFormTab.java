/*
 * A tab control that shows one form page at a time next to a row of tab headers, either in a
 * single body container or in a swipeable ViewPager with an optional page-indicator bar.
 * Properties arrive as name/value strings and are routed by reflection through static setter and
 * getter maps, mostly from XML attributes in initWithXMLAttribute, which also builds the
 * CtlFormTabPage objects, the header entries and the body views. initAfterCreate must run after
 * that: it selects and loads the current page and sets m_isInit, and before it tab changes only
 * record the index. Switching tabs clears requests, fires the old page's close event, loads the
 * new page and, without a pager, posts a main-thread message that unloads the old page later.
 * m_oPageList, m_nCurrentTab and m_nTabCount are shared state that the delete, hide, add and
 * rebuild methods keep in step.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TabControl;
import com.cyvera.corelib.control.common.CtlPagerAdapter;
import com.cyvera.corelib.control.common.ICtlViewPager;
import com.cyvera.corelib.control.common.PageStateViewer;
import com.cyvera.corelib.control.common.RoundedCornerLayout;
import com.cyvera.corelib.control.common.ShapeItem;
import com.cyvera.corelib.dialog.tabheader.TabHeaderDialog;
import com.cyvera.corelib.form.FormManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtlFormTab extends FixedLayout implements ConnectionControl, TabControl, ICtlViewPager {
	private static final String LOG_TAG = "CtlFormTab";

	/**
	 * Carried in arg1 of the removal message built by delayRemoveTabPage; FormTabHandler acts on a
	 * message only when arg1 equals this value.
	 */
	private static final int	MSG_REMOVE_TABPAGE = 1;
	/**
	 * Header size defaults in design units; the constructor scales them with calcResize, and the
	 * head width and height setters replace them.
	 */
	private static final int	DEFAULT_W = 100;
	private static final int	DEFAULT_H = 30;

	/**
	 * Holds design positions by index (0 left, 1 top, 2 width, 3 height) and per-screen-type
	 * visibility; the getters and setters below read and write these indexes.
	 */
	LAYOUT					m_oLayout;
	private String			m_sCtlName;
	String					m_sFgColor;
	private CtlFormTabPage  m_oCurrentTabPage;
	
	private int				m_BackColor;
	
	FormManager				m_oFormMgr;
	ControlManager			m_oCtrlMgr;

	int						m_nFontSize = 0;

	private boolean			m_isEnable = true;

	/**
	 * The Org fields keep design units; m_nHeadWidth and m_nHeadHeight are the screen-scaled
	 * values, recomputed from the Org fields in every resetLayout.
	 */
	private int				m_nOrgHeadWidth = DEFAULT_W;
	private int				m_nOrgHeadHeight = DEFAULT_H;
	private int				m_nHeadWidth;
	private int				m_nHeadHeight;

	private CtlTabHeader	m_oTabHeaderLayout;

	/**
	 * Index into m_oPageList of the selected page; changeListTabPage sets it to -1 and deletePage
	 * sets -1 briefly so that changeTab treats any target index as new.
	 */
	private int				m_nCurrentTab = 0;
	/**
	 * Comes first from the tabcount property and sizes the caption arrays in initWithXMLAttribute,
	 * which then resets it to the number of pages actually built; getPageCount caps it by the list
	 * size.
	 */
	private int				m_nTabCount = 0;
	private byte			m_bWidthType = 0;
	
	/**
	 * Set by initAfterCreate; while false, changeTab and setCurrentTab only store the index and
	 * recalcTabHeaderPos returns at once.
	 */
	private boolean			m_isInit = false;
	/**
	 * When true, a swipe in onPageSelected only records m_nSelectPageIndex, and onFinishPageUpdate
	 * moves the pager back to m_nCurrentTab.
	 */
	boolean					m_isRollingMode = false;
	
	private String			m_Flicking = "1";

	ViewGroup.MarginLayoutParams m_oParam;
	RoundedCornerLayout		m_oTabBodyView;
	protected List<CtlFormTabPage> m_oPageList  = new ArrayList<CtlFormTabPage>();

	/**
	 * Header items in XML order, filled by initWithXMLAttribute and handed out read-only through
	 * getOrginalHeaderItemList.
	 */
	private final List<TabHeaderDialog.TabHeaderItem>	m_oOrignalTabHederInfo = new ArrayList<TabHeaderDialog.TabHeaderItem>();

	/**
	 * Set by the usepg property; because initWithXMLAttribute applies attributes before building
	 * views, it decides whether a ViewPager or a RoundedCornerLayout body is created.
	 */
	boolean					m_isPager = false;
	ViewPager				m_oViewPager;
	CtlPagerAdapter			m_oPagerAdapter;
	PageStateViewer			m_oPageStateBar;
	int						m_nOrgPageBarHeight = 0;
	int						m_nPageBarHeight = 0;

	/**
	 * In pager mode, the page the pager was last moved to; it can differ from m_nCurrentTab while
	 * rolling mode is on.
	 */
	int						m_nSelectPageIndex = -1;
	boolean					m_isPageTouched = false;

	/**
	 * A value of 3 places the header below the body; every other value places it on top.
	 */
	int						m_nTabPos = 0;

	protected ShapeItem		m_oBodyShape = null;

	private TabControl.OnTabChangeListener 				m_oTabChangeListener;

	/**
	 * Maps property names to public one-String setters and no-argument getters; they are built
	 * once for the class, and because one try covers every put, a failing getMethod leaves later
	 * entries out.
	 */
	@SuppressWarnings("rawtypes")
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

	static {
		try {
			m_SetFuncMap.put("name", 				CtlFormTab.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", 				CtlFormTab.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", 				CtlFormTab.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", 				CtlFormTab.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", 				CtlFormTab.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", 			CtlFormTab.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert", 			CtlFormTab.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", 			CtlFormTab.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("enable", 				CtlFormTab.class.getMethod("setEnable", String.class));
			m_SetFuncMap.put("fontsize", 			CtlFormTab.class.getMethod("setFontSize", String.class));
			m_SetFuncMap.put("currenttab", 			CtlFormTab.class.getMethod("setCurrentTab",  String.class));
			m_SetFuncMap.put("tabcount", 			CtlFormTab.class.getMethod("setTabCount", String.class));
			m_SetFuncMap.put("tabwidthtype",		CtlFormTab.class.getMethod("setTabWidthType", String.class));
			m_SetFuncMap.put("tabheadwidth",		CtlFormTab.class.getMethod("setTabHeadWidth", String.class));
			m_SetFuncMap.put("tabheadheight",		CtlFormTab.class.getMethod("setTabHeadHeight", String.class));
			m_SetFuncMap.put("usepg", 				CtlFormTab.class.getMethod("setPageScroll", String.class));
			m_SetFuncMap.put("pgbarheight", 		CtlFormTab.class.getMethod("setPageBarHeight", String.class));
			m_SetFuncMap.put("deletepage", 			CtlFormTab.class.getMethod("deletePage", String.class));
			m_SetFuncMap.put("showpage", 			CtlFormTab.class.getMethod("showPage", String.class));
			m_SetFuncMap.put("hidepage", 			CtlFormTab.class.getMethod("hidePage", String.class));
			m_SetFuncMap.put("tabheadposition", 	CtlFormTab.class.getMethod("setTabHeadPosition", String.class));
			m_SetFuncMap.put("configkey", 			CtlFormTab.class.getMethod("getConfigKey", String.class));
			m_SetFuncMap.put("currenttabpageid", 	CtlFormTab.class.getMethod("setCurrentTabPageID", String.class));
			m_SetFuncMap.put("resize", 				CtlFormTab.class.getMethod("setAutoResize", String.class));
			m_SetFuncMap.put("resizerate", 			CtlFormTab.class.getMethod("setResizeRate", String.class));
			m_SetFuncMap.put("tabpageflicking", 	CtlFormTab.class.getMethod("setPageFlicking", String.class));
			m_SetFuncMap.put("tabheadstyle", 		CtlFormTab.class.getMethod("setTabHeadStyle", String.class));
			m_SetFuncMap.put("shapeinfo", 			CtlFormTab.class.getMethod("setShapeInfo", String.class));
			m_SetFuncMap.put("configtype", 			CtlFormTab.class.getMethod("setUseConfig", String.class));
			m_SetFuncMap.put("bgcolor", 			CtlFormTab.class.getMethod("setBgColor", String.class));

			m_GetFuncMap.put("name", 				CtlFormTab.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", 				CtlFormTab.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", 				CtlFormTab.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", 				CtlFormTab.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", 				CtlFormTab.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", 			CtlFormTab.class.getMethod("getVisible"));
			m_GetFuncMap.put("enable", 				CtlFormTab.class.getMethod("getEnable"));
			m_GetFuncMap.put("tabcount", 			CtlFormTab.class.getMethod("getTabCount"));
			m_GetFuncMap.put("currenttab", 			CtlFormTab.class.getMethod("getCurrentTab"));
			m_GetFuncMap.put("currenttabpageid", 	CtlFormTab.class.getMethod("getCurrentTabPageID"));

			m_GetFuncMap.put("tabwidthtype", 		CtlFormTab.class.getMethod("getTabWidthType"));
			m_GetFuncMap.put("tabheadwidth", 		CtlFormTab.class.getMethod("getTabHeadWidth"));
			m_GetFuncMap.put("tabheadheight", 		CtlFormTab.class.getMethod("getTabHeadHeight"));

			m_GetFuncMap.put("fontsize", 			CtlFormTab.class.getMethod("getFontSize"));

			m_GetFuncMap.put("tabpageflicking", 	CtlFormTab.class.getMethod("getPageFlicking"));
		}
		catch(Exception e) {
			// Maps keep only the entries added before the failure.
			AppLogger.error(LOG_TAG, "=== Static 블록 초기화 중 예외 발생 ["+e+"]");
		}
	}
	
	/**
	 * Leaves layout, managers and header unset; only the three-argument constructor prepares them.
	 */
	public CtlFormTab(Context context) {
        super(context);
    }


	public CtlFormTab(Context context, FormManager fMgr, ControlManager cMgr) {
		super(context);

		m_oFormMgr = fMgr;
		m_oCtrlMgr = cMgr;

		// Head width and height start from the defaults scaled by the form manager, with a
		// different second argument for each axis.
		m_oLayout = new LAYOUT(cMgr.layoutManager);
		m_nHeadWidth = m_oFormMgr.calcResize(DEFAULT_W, 1);
		m_nHeadHeight = m_oFormMgr.calcResize(DEFAULT_H, 0);

		// The header gets a back reference to this control so its selections can reach it.
		m_oTabHeaderLayout = new CtlTabHeader(context, this);

		// Runs from setCurrentTab, which has already stored newTab in m_nCurrentTab, so the test
		// compares new with old and clearCurrentRequest works on the page at newTab; the old page
		// is then closed and the new one loaded. If the index did not change, the current page is
		// only refreshed; OnTabChanged is sent in both cases.
		setOnChangedTabListener((oldTab, newTab) -> {
			if(m_nCurrentTab != oldTab) {
				clearCurrentRequest();
				m_nCurrentTab = newTab;
				callCloseFormEvent(oldTab);
				loadTabPage(newTab);
				if(m_oViewPager != null) {
					m_oViewPager.setCurrentItem(newTab);
					if( m_oPageStateBar != null ) {
						m_oPageStateBar.setCurrentPage(m_nCurrentTab);
					}
				}
				else
					delayRemoveTabPage(oldTab);
			} else {
				if(m_oCurrentTabPage != null) m_oCurrentTabPage.refreshForm();
			}
			sendFormTabChangedEvent();
		});
	}



	// Unloads a previously shown tab page on the main thread, unless it became current again
	public static class FormTabHandler extends Handler {
		/**
		 * Weak reference so a queued message does not keep the control alive; once it is collected
		 * the message is dropped.
		 */
		private final WeakReference<CtlFormTab> mOwnerRef;

		public FormTabHandler(CtlFormTab outer) {
			// Bound to the main looper, so the removal always runs on the UI thread whatever
			// thread queued it.
			super(Looper.getMainLooper());
			mOwnerRef = new WeakReference<>(outer);
		}

		@Override
		public void handleMessage(Message msg) {
			final CtlFormTab outer = mOwnerRef.get();
			if (outer == null) {
				return;
			}

			final int messageType = msg.arg1;
			final int currentTab = outer.getCurrentTab();

			if (messageType == MSG_REMOVE_TABPAGE) {
				int oldTab = msg.arg2;

				// Skips the unload when the user has returned to the old tab before the message
				// ran, so the shown page stays loaded.
				if(oldTab != currentTab) {
					outer.removeTabPage(oldTab);
				}
			}
		}
	}

	/**
	 * Reapplies position and size for the new mode, then has the header recompute tab widths and
	 * scroll, then passes the mode to every page.
	 */
	@Override
	public void changeLayoutMode(int nMode) {
		setLayout(nMode);
		if(m_oTabHeaderLayout != null){
			m_oTabHeaderLayout.adjustTabWidth();
			m_oTabHeaderLayout.reScrollPos();
		}

		if(m_oPageList != null) {
			for(CtlFormTabPage iTab: m_oPageList) {
				if(iTab != null) iTab.changeLayoutMode(nMode);
			}
		}
	}

	/**
	 * Registers the scripting descriptor with the same ID 10 and type FORMTAB that getControlID
	 * and getControlType return; a null getter makes a property write-only. In each addFunction,
	 * the first string lines up with the return type and the count of S letters with the String
	 * parameters, so setTabHeadShapeInfo has three.
	 */
	public static void createScriptMap(){
		ControlDescriptor xmlDescriptor = new ControlDescriptor(10, "FORMTAB", CtlFormTab.class);

		xmlDescriptor.addProperty("left",	"getLeftPos",	"setLeftPos");
		xmlDescriptor.addProperty("top",	"getTopPos",	"setTopPos");
		xmlDescriptor.addProperty("width",	"getWidthVal",	"setWidthVal");
		xmlDescriptor.addProperty("height",	"getHeightVal",	"setHeightVal");
		xmlDescriptor.addProperty("visible","getVisible",	"setVisible");
		xmlDescriptor.addProperty("enable",	"getEnable",	"setEnable");
		xmlDescriptor.addProperty("fontsize",		"getFontSize",		"setFontSize");
		xmlDescriptor.addProperty("tabcount",		"getTabCount",		"setTabCount");
		xmlDescriptor.addProperty("currenttab",		"getCurrentTab",	"setCurrentTab");
		xmlDescriptor.addProperty("currenttabpageid","getCurrentTabPageID",	"setCurrentTabPageID");

		xmlDescriptor.addProperty("tabwidthtype",	"getTabWidthType","setTabWidthType");
		xmlDescriptor.addProperty("tabheadwidth",	"getTabHeadWidth","setTabHeadWidth");
		xmlDescriptor.addProperty("tabheadheight",	"getTabHeadHeight","setTabHeadHeight");

		xmlDescriptor.addProperty("tabpageflicking",	"getPageFlicking",	"setPageFlicking");

		xmlDescriptor.addProperty("ly_vert",	null,	"setLayoutVert");
		xmlDescriptor.addProperty("ly_horz",	null,	"setLayoutHorz");
		xmlDescriptor.addProperty("fonttype",	null,	"setFontType");
		xmlDescriptor.addProperty("tabcount",	null,	"setTabCount");
		xmlDescriptor.addProperty("usepg",		null,	"setPageScroll");
		xmlDescriptor.addProperty("pgbarheight",null,	"setPageBarHeight");
		xmlDescriptor.addProperty("deletepage",	null,	"deletePage");
		xmlDescriptor.addProperty("showpage",	null,	"showPage");
		xmlDescriptor.addProperty("hidepage",	null,	"hidePage");
		xmlDescriptor.addProperty("tabheadposition",		null,	"setTabHeadPosition");
		xmlDescriptor.addProperty("configtype",	null,	"setUseConfig");
		xmlDescriptor.addProperty("configkey",	null,	"getConfigKey");
		xmlDescriptor.addProperty("resize",	null,	"setAutoResize");
		xmlDescriptor.addProperty("tabheadstyle",	null,	"setTabHeadStyle");
		xmlDescriptor.addProperty("bgcolor",	null,	"setBgColor"); 

		xmlDescriptor.addFunction("setTabHeadShapeInfo",	"V", "SSS");
		xmlDescriptor.addFunction("setPageTitle",			"V", "SS");
		xmlDescriptor.addFunction("getPageTitle",			"S", "S");
	}

	@Override
	public String getControlType() {
		return "FORMTAB";
	}

	@Override
	public int getControlID() {
		return 10;
	}

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public String getDisplayCaption() {
		return null;
	}

	@Override
	public FormManager getFormManager(){
		return m_oFormMgr;
	}


	/**
	 * Index 0 of the layout is the left position; each position setter below reruns setLayout for
	 * the current screen type, which also calls resetLayout.
	 */
	@Override
	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}

	@Override
	public void setLeftPos(String value) {
		m_oLayout.setDesignPos(0, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	@Override
	public void setTopPos(String value) {
		m_oLayout.setDesignPos(1, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public void setWidthVal(String value) {
		m_oLayout.setDesignPos(2, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public void setHeightVal(String value) {
		m_oLayout.setDesignPos(3, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	/**
	 * changeLayout applies the stored position for the screen type, then resetLayout rescales the
	 * header, body and current page.
	 */
	@Override
	public void setLayout(int layoutType) {
		m_oLayout.changeLayout(this, layoutType);
		resetLayout();
	}

	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	public String getVisible() {
		return m_oLayout.isVisible()?"1":"0";
	}

	/**
	 * Stores the flag, then changeVisible applies it to this view for the current screen type.
	 */
	@Override
	public void setVisible(String strVal) {
		m_oLayout.setVisible(strVal);
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}

	/**
	 * Reuses the cached params unless width or height changed, but sets margins from left and top
	 * on every call; for positions (10, 20, 300, 200) it returns 300x200 params with left margin
	 * 10 and top margin 20.
	 */
	@Override
	public ViewGroup.MarginLayoutParams getParams(){
		if(m_oParam == null || m_oParam.width != m_oLayout.getPos(2) || m_oParam.height != m_oLayout.getPos(3)){
			m_oParam = new FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		}
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0,0);
		return m_oParam;
	}

	@Override
	public boolean isEnable(){
		return m_isEnable;
	}

	@Override
	public int getDesignPos(int nIdx) {
		return m_oLayout.getDesignPos(nIdx);
	}

	@Override
	public int getFontSize() {
		return m_nFontSize;
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {
	}

	/**
	 * Returns the current page view from m_oPageList, or null when the index is out of range.
	 */
	public View getCurrentHeader() {
		if(m_oPageList != null && m_nCurrentTab >= 0 && m_nCurrentTab < m_oPageList.size()) {
			return m_oPageList.get(m_nCurrentTab);
		}
		return null;
	}

	/**
	 * The body height excludes the header, and also the page bar in pager mode, both in design
	 * units.
	 */
	int getBodyDevHeight() {
		if(m_oLayout == null) return 0;
		// With design height 400, header 30 and page bar 20, the body is 350 in pager mode and 370
		// otherwise.
		return m_oLayout.getDesignPos(3) - m_nOrgHeadHeight - (m_isPager ? m_nOrgPageBarHeight : 0);
	}

	int getBodyDevWidth() {
		if(m_oLayout == null) return 0;
		return m_oLayout.getDesignPos(2);
	}

	/**
	 * Indexes outside the list, including -1, are ignored, which lets changeTab pass -1 after
	 * deletePage.
	 */
	public void callCloseFormEvent(int nPageIndex) {
		CtlFormTabPage oPage;
		if(m_oPageList != null) {
			if(nPageIndex >= 0 && nPageIndex < m_oPageList.size()) {
				oPage = m_oPageList.get(nPageIndex);
				if(oPage != null) {
					oPage.callCloseFormEvent();
				}
			}
		}
	}

	/**
	 * Points m_oCurrentTabPage at the page for m_nCurrentTab, or null when the list is empty or
	 * the index is out of range.
	 */
	public void initTapPage() {
		if(m_oPageList == null || m_oPageList.isEmpty() || m_nCurrentTab < 0 || m_nCurrentTab >= m_oPageList.size()) m_oCurrentTabPage = null;
		else {
			m_oCurrentTabPage =  m_oPageList.get(m_nCurrentTab);
		}
	}

	/**
	 * Must follow initWithXMLAttribute or setUserFormScreen, as it loads the current page and
	 * moves the pager and page bar to it; setting m_isInit last means later changes go through the
	 * full switch path.
	 */
	@Override
	public void initAfterCreate() {
		initTapPage();
		loadTabPage(m_nCurrentTab);

		m_nSelectPageIndex = m_nCurrentTab;
		if(m_oViewPager != null) {
			m_oViewPager.setCurrentItem(m_nSelectPageIndex);
			if( m_oPageStateBar != null ) {
				m_oPageStateBar.setCurrentPage(m_nCurrentTab);
			}
		}

		m_isInit = true;
	}
	@Override
	public void initDone() {
		if(m_oCurrentTabPage != null) m_oCurrentTabPage.initDone();
	}

	private void sendFormTabChangedEvent() {
		if(m_oFormMgr != null) {
			m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), 
					"OnTabChanged", "I", "<<"+m_nCurrentTab+">>");
		}
	}

	/**
	 * Initial and later property settings take the same reflection path.
	 */
	@Override
	public void initProperty(String propName, String propValue) {
		if(propName != null) {
			setPropMethod(propName, propValue);
		}
	}

	@Override
	public void setProperty(String propName, String propValue) {
		if(propName != null) {
			setPropMethod(propName, propValue);
		}
	}

	@Override
	public String getProperty(String propName) {
		return getPropMethod(propName);
	}

	/**
	 * Unknown names return silently; the value is passed as the single argument of the mapped
	 * String setter, and any failure is logged as a warning, not thrown.
	 */
	private void setPropMethod(String propName, Object value) {
		if(propName == null || propName.isEmpty() || m_SetFuncMap == null) return;

		@SuppressWarnings("rawtypes")
		Method targetMethod = m_SetFuncMap.get(propName);
		if(targetMethod == null) {
			return;
		}

		try {
			targetMethod.invoke(this, value);
		}
		catch(Exception e) {
			if(e instanceof InvocationTargetException) {
				Throwable targetException = ((InvocationTargetException)e).getTargetException();
				if(targetException != null)
					AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : ["+propName+"] Cause ["+targetException.getClass().getSimpleName()+"] > "+targetException);
				else
					AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : ["+propName+"] Internal Cause is NULL > "+e);
			} else
				AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method ["+propName+"] - Reflection API Error ["+e.getClass().getSimpleName()+"] > "+e);
		}
	}

	/**
	 * Returns an empty string for unknown names, a null result or a failure; any other result is
	 * converted with toString, so getTabCount returning 3 gives "3".
	 */
	private String getPropMethod(String propName, Object...value) {
		if(propName == null || propName.isEmpty() || m_GetFuncMap == null) return "";

		@SuppressWarnings("rawtypes")
		Method targetMethod = m_GetFuncMap.get(propName);
		if(targetMethod == null) {
			return "";
		}

		Object result = null;
		try {
			if(value != null && value.length != 0){
				result = targetMethod.invoke(this, value);
			}
			else {
				result = targetMethod.invoke(this, (Object[])null);
			}

			if(result != null)
				return result.toString();
		}
		catch(Exception e) {
			if(e instanceof InvocationTargetException) {
				Throwable targetException = ((InvocationTargetException)e).getTargetException();
				if(targetException != null)
					AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : ["+propName+"] Cause ["+targetException.getClass().getSimpleName()+"] > "+targetException.getMessage());
				else
					AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : ["+propName+"] Internal Cause is NULL > "+e.getMessage());
			} else
				AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method ["+propName+"] - Reflection API Error ["+e.getClass().getSimpleName()+"] > "+e.getMessage());
		}

		return "";
	}

	public void setFontSize(String value) {
		m_nFontSize = ResizeUtil.getSafeInt(value);
	}

	/**
	 * Only "1" enables; any other value, null included, disables. The header buttons are switched
	 * off on disable, but enabling does not switch them back on here.
	 */
	public void setEnable(String value) {
		m_isEnable = "1".equals(value);
		setEnabled(m_isEnable);

		if(m_oTabHeaderLayout != null)
			if(!m_isEnable)
				m_oTabHeaderLayout.setTabHeaderUnable();
	}

	@Override
	public void setCtlName(String value) {
		m_sCtlName = value;
	}

	/**
	 * Index 0 holds the vertical properties; the control is made INVISIBLE, so it keeps its space,
	 * only when those properties hide it and the screen type is 0.
	 */
	@Override
	public void setLayoutVert(String value) {
		m_oLayout.setLayoutProps(value, 0);
		if(!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0){
			this.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same as setLayoutVert for index 1 and screen type 1.
	 */
	@Override
	public void setLayoutHorz(String value) {
		m_oLayout.setLayoutProps(value, 1);
		if(!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1){
			this.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps the design height and a scaled copy; resetLayout recomputes the scaled copy from the
	 * design value.
	 */
	public void setPageBarHeight(String str) {
		m_nOrgPageBarHeight = ResizeUtil.getSafeInt(str);
		if(m_oFormMgr != null) m_nPageBarHeight = m_oFormMgr.calcVResize(m_nOrgPageBarHeight);
	}

	/**
	 * Only "1" turns pager mode on; it must arrive before the body views are built in
	 * initWithXMLAttribute.
	 */
	public void setPageScroll(String value) {
		m_isPager = "1".equals(value);
	}

	/**
	 * Deletes the first page whose name matches without regard to case, then refreshes the adapter
	 * and page bar even when nothing matched.
	 */
	public void deletePage(String pageId) {

		if(m_oPageList == null || TextUtils.isEmpty(pageId)) return;
		for(int i = 0; i < m_oPageList.size(); i++) {
			CtlFormTabPage item = m_oPageList.get(i);
			if(item != null && pageId.equalsIgnoreCase(item.getCtlName())) {
				deletePage(i);
				break;
			}
		}

		if(m_oPagerAdapter != null)
			m_oPagerAdapter.notifyDataSetChanged();
		if(m_oPageStateBar != null)  {
			m_oPageStateBar.setPageCount(m_nTabCount);
			m_oPageStateBar.setCurrentPage(m_nCurrentTab);
		}
	}

	/**
	 * The page is destroyed and its header removed. If it was current, the page now at the same
	 * index is shown, or the previous one when the last was deleted: with three pages and tab 2
	 * deleted, the list size is 2, so tab 1 is chosen. If a page before the current one is
	 * deleted, the index moves down: current 3, delete 1, current becomes 2.
	 */
	public void deletePage(int index) {

		if(m_oPageList == null || index < 0 || index >= m_oPageList.size()) return;

		CtlFormTabPage tabPage = m_oPageList.remove(index);
		if(tabPage != null){
			tabPage.destroy();
		}

		m_nTabCount--;

		if(m_oTabHeaderLayout != null){
			m_oTabHeaderLayout.deleteHeader(index);
			m_oTabHeaderLayout.adjustTabWidth();
		}

		if(m_nCurrentTab == index) {

			if(m_nTabCount > 0){  
				if(index == m_oPageList.size()){
					m_nCurrentTab = Math.max(0, (m_nCurrentTab - 1));
				}

				// the deleted page is gone, so force changeTab to load the page now at this index
				int nNewTab = m_nCurrentTab;
				m_nCurrentTab = -1;
				changeTab(nNewTab);
			}else{
				// With no pages left, the index goes back to 0 and the body container is emptied.
				m_nCurrentTab = 0;
				if(m_oTabBodyView != null) m_oTabBodyView.removeAllViews();
			}
		} 
		else if(m_nCurrentTab > index) {
			m_nCurrentTab--;
		}

		if(m_oPagerAdapter != null) m_oPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Used by the pager adapter: the page's index in the list, or -1 if it is not in the list or
	 * the list is gone.
	 */
	@Override
	public int getItemPosition(Object object){
		if(m_oPageList != null) return m_oPageList.indexOf(object);
		else return -1;
	} 

	/**
	 * The page stays in the list and in the tab count; it is unloaded if it is an unload-type page
	 * and its header button is hidden. If it was current, the first page whose button is still
	 * visible is selected; as the hidden button is already invisible it is never chosen, and with
	 * no visible button the index resets to 0 and the body is emptied.
	 */
	public void hidePage(String pageId) {
		if(m_oPageList == null || TextUtils.isEmpty(pageId)) return;
		if(m_oTabHeaderLayout == null) return;

		for(int i = 0; i < m_oPageList.size(); i++) {
			CtlFormTabPage item = m_oPageList.get(i);
			if(item != null && pageId.equalsIgnoreCase(item.getCtlName())) {
				removeTabPage(i);

				m_oTabHeaderLayout.setVisibleTabButton(false, i);
				m_oTabHeaderLayout.adjustTabWidth();

				if(m_nCurrentTab == i) {
					int nFirstVisibleIndex = -1;
					for(int j = 0; j < m_oPageList.size(); j++) {
						if(m_oTabHeaderLayout.isVisibleTabButton(j)) {
							nFirstVisibleIndex = j;
							break;
						}
					}

					if(nFirstVisibleIndex != -1) {
						changeTab(nFirstVisibleIndex);
					}
					else {
						m_nCurrentTab = 0;
						if(m_oTabBodyView != null) m_oTabBodyView.removeAllViews();
					}
				}

				break;
			}
		}
	}

	/**
	 * Names must match exactly here, and only pages whose header item is marked shown are
	 * eligible; when the header has no item list, every page is skipped and nothing changes.
	 */
	public void setEnableTabPage(String pageId, boolean enable) { 
		if(TextUtils.isEmpty(pageId)) return;
		if(m_oTabHeaderLayout == null) return;

		TabHeaderDialog.TabHeaderItemList headerStructItem = m_oTabHeaderLayout.getHeaderItemList();
		boolean isExistHeaderItem = headerStructItem != null;

		for(int idx = 0; idx < m_oPageList.size(); idx++) {
			if(!isExistHeaderItem ||
					idx >= headerStructItem.getList().size() ||
					!headerStructItem.getList().get(idx).m_isShow )
				continue;

			CtlFormTabPage item = m_oPageList.get(idx);
			if(item != null && pageId.equals(item.getCtlName())) {
				item.setEnabled(enable);
				m_oTabHeaderLayout.setEnableTabButton(idx, enable);
				break;
			}
		}
	}

	/**
	 * Resize flags and rates go straight to the layout object, which onChangeParentSize consults.
	 */
	public void setAutoResize(String flags) {
		if(m_oLayout != null) m_oLayout.setResizeProps(flags);
	}

	public void setResizeRate(String rates) {
		if(m_oLayout != null) m_oLayout.setResizeRates(rates);
	}

	/**
	 * The flag is stored as given and only read back by getPageFlicking.
	 */
	public void setPageFlicking(String flag) {
		m_Flicking = flag;
	}

	public String getPageFlicking() { 
		return m_Flicking;
	}

	public void setCurrentTabId(String sId) {
		setCurrentTabPageID(sId);
	}

	public String getEnable() {
		return m_isEnable?"1":"0";
	}

	/**
	 * Returns before touching the header when the index is unchanged. Before m_isInit, or with no
	 * listener, only the index is stored. Otherwise it clears the old page's requests, then
	 * without a pager closes, loads and queues the old page's unload; with a pager it loads the
	 * new page and moves pager and bar. Unlike the listener path, it sends no OnTabChanged event.
	 */
	private void changeTab(int tabNum) {
		if(tabNum == m_nCurrentTab) return;
		if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.ChangeSelect(tabNum);

		if(m_oTabChangeListener != null && m_isInit){
			clearCurrentRequest();
			int oldTab =  m_nCurrentTab;
			m_nCurrentTab = tabNum;

			if( m_oViewPager == null ) {

				callCloseFormEvent(oldTab);

				loadTabPage(tabNum);
				delayRemoveTabPage(oldTab);
			}
			else {

				loadTabPage(tabNum);

				m_oViewPager.setCurrentItem(m_nCurrentTab);
				if( m_oPageStateBar != null ) m_oPageStateBar.setCurrentPage( m_nCurrentTab );
			}

		}
		else {
			m_nCurrentTab = tabNum;
		}		
	}

	/**
	 * Stores the new index before calling the listener, so the listener receives old and new
	 * indexes while the field already holds the new one.
	 */
	@Override
	public void setCurrentTab(int tabIndex) {
		int oldTab =  m_nCurrentTab;
		m_nCurrentTab = tabIndex;

		if(m_oTabChangeListener != null && m_isInit) m_oTabChangeListener.OnChange(oldTab, m_nCurrentTab);
	}

	@Override
	public int getCurrentTab() {
		return m_nCurrentTab;
	}

	/**
	 * An empty string when the index is out of range or the page is null.
	 */
	@Override
	public String getCurrentTabPageID() {
		if(m_oPageList != null && m_nCurrentTab >= 0 && m_nCurrentTab < m_oPageList.size()) {
			CtlFormTabPage siblingForm = m_oPageList.get(m_nCurrentTab);
			return siblingForm != null?siblingForm.getCtlName():"";
		}

		return "";
	}

	/**
	 * Must be set before the child elements are read in initWithXMLAttribute, because it sizes the
	 * caption and id arrays there.
	 */
	public void setTabCount(String str) {
		m_nTabCount = ResizeUtil.getSafeInt(str);
	}

	@Override
	public void updateRealData(ControlData param) {
	}

	@Override
	public boolean updateInputData(ControlData datamap) {
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData datamap) {
		return false;
	}

	public void setOnChangedTabListener(TabControl.OnTabChangeListener tabChangeListener) {
		m_oTabChangeListener = tabChangeListener;
	}

	/**
	 * Names must match exactly. When the header has an item list, only pages whose item is marked
	 * shown can be selected; without a header nothing happens. A match selects the header button
	 * and goes through setCurrentTab, so the listener runs after init.
	 */
	public void setCurrentTabPageID(String tabpageid) {
		if(!TextUtils.isEmpty(tabpageid) && m_oPageList != null) {
			if(m_oTabHeaderLayout != null) {
				TabHeaderDialog.TabHeaderItemList headerStructItem = m_oTabHeaderLayout.getHeaderItemList();
				boolean isExistHeaderItem = headerStructItem != null;

				for (int idx = 0; idx < m_oPageList.size(); idx++) {
					CtlFormTabPage item = m_oPageList.get(idx);
					if (item != null) {
						if (isExistHeaderItem) {
							if (idx < headerStructItem.getList().size() && headerStructItem.getList().get(idx).m_isShow) {
								if (tabpageid.equals(item.getCtlName())) {
									m_oTabHeaderLayout.ChangeSelect(idx);
									setCurrentTab(idx);
									break;
								}
							}
						} else {
							if (tabpageid.equals(item.getCtlName())) {
								m_oTabHeaderLayout.ChangeSelect(idx);
								setCurrentTab(idx);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Loads the page before returning it, which also points m_oCurrentTabPage at this page as a
	 * side effect.
	 */
	@Override
	public View getPage(int nIndex) {
		if(m_oPageList != null) {
			if(nIndex >= 0 && nIndex < m_oPageList.size()) {
				loadTabPage(nIndex);
				return m_oPageList.get(nIndex);
			}
		}

		return null;
	}

	/**
	 * The smaller of the tab count and the list size: a tab count of 5 with 3 pages gives 3.
	 */
	@Override
	public int getPageCount() {
		return m_oPageList != null ? Math.min(m_nTabCount, m_oPageList.size()) : 0;
	}


	/**
	 * First page whose name matches without regard to case, or null.
	 */
	public CtlFormTabPage getTabPage(String ctlName) {
		if(m_oPageList != null && !TextUtils.isEmpty(ctlName) ) {
			for( CtlFormTabPage page : m_oPageList ) {
				if(page != null && ctlName.equalsIgnoreCase(page.getCtlName()) ) return page;
			}
		}

		return null;
	}

	/**
	 * Head style 0 gets a nine-patch background only under the SystemUtil design check, style 1
	 * always gets one, and other styles get none. The header is removed before being re-added so
	 * repeated calls do not add it twice; with the header at the bottom and h 400, header 60, its
	 * top margin is 340.
	 */
	public void addTabHeader()
	{
		int w = m_oLayout.getPos(2);
		int h = m_oLayout.getPos(3);


		if(m_nHeadHeight <= 0 || m_oTabHeaderLayout == null) return;

		Drawable imgBg = null;
		if(m_oTabHeaderLayout.getHeadStyle() == 0) {
			if(SystemUtil.isPensionDesign()) {
				if(m_oFormMgr != null)
					imgBg = FontUtil.getSingleNineImage("ctl_tab3_hdr_top.9", true, m_oFormMgr.getThemeMode());
			}
		}
		else if(m_oTabHeaderLayout.getHeadStyle() == 1) {
			if(m_oFormMgr != null)
				imgBg = FontUtil.getSingleNineImage("ctl_tab2_hdr_top.9", true, m_oFormMgr.getThemeMode());
		}
		m_oTabHeaderLayout.setBackground(imgBg);

		int tabHeadTop = 0;
		if(indexOfChild(m_oTabHeaderLayout) != -1)	removeView(m_oTabHeaderLayout);
		FixedLayoutParams headParam = new FixedLayoutParams(w, m_nHeadHeight);
		if(this.m_nTabPos == 3) {
			tabHeadTop = h - m_nHeadHeight;
			headParam.topMargin = tabHeadTop;
		}
		addView(m_oTabHeaderLayout, headParam);

	}

	/**
	 * Rebuilds the page order from the given names; names with no matching page are dropped. The
	 * header is not changed here, and the index is set to -1 so the next changeTab loads whatever
	 * index it is given.
	 */
	@Override
	public void changeListTabPage(String[] arrPgCtlName) {
		List<CtlFormTabPage> arrNewTab = new ArrayList<CtlFormTabPage>();
		CtlFormTabPage readyTab = null;
		for(int i = 0; i < arrPgCtlName.length; i++) {
			readyTab = getTabPage(arrPgCtlName[i]);
			if(readyTab != null) arrNewTab.add(readyTab);
		}


		// Clearing the old list does not affect the new one, which holds its own references to the
		// kept pages.
		m_oPageList.clear();
		m_oPageList =  arrNewTab;
		m_nCurrentTab = -1;
	}
	
	/**
	 * In rolling mode, when the pager was swiped away from the current tab, it is moved back to
	 * m_nCurrentTab.
	 */
	@Override
	public void onFinishPageUpdate(View newTabPage) {
		if(m_isRollingMode && m_nSelectPageIndex != m_nCurrentTab){
			m_nSelectPageIndex = m_nCurrentTab;
			if(m_oViewPager != null) m_oViewPager.setCurrentItem(m_nCurrentTab);
		}
	}

	public boolean checkHorzScrollClick(int x, int y) {
		return false;
	}


	public CtlFormTabPage findTabPage(String sCtlName) {
		if(m_oPageList == null || TextUtils.isEmpty(sCtlName)) return null;
		for(CtlFormTabPage it: m_oPageList) {
			if(it != null && sCtlName.equalsIgnoreCase(it.getCtlName())) { return it; }
		}
		return null;
	}

	/**
	 * A long-click GestureDetector stored as a tag sees every event first; its result is ignored,
	 * so normal dispatch always follows.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Object obj = this.getTag(IdRes.control_long_click_detector);
		if(obj instanceof GestureDetector) {
			GestureDetector detector = (GestureDetector)obj;
			detector.onTouchEvent(event);
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Sets m_oCurrentTabPage to the page, or to null for an out-of-range index. A page with no
	 * form manager, or of unload type, builds its view with loadPageView; any other page is reused
	 * and refreshed. In body mode the container is emptied and the page added at the container's
	 * size, with MATCH_PARENT when its params are not margin params; in pager mode the page is
	 * only resized to the pager.
	 */
	public void loadTabPage(int tabNum) {
		if(m_oPageList != null) {
			if(tabNum >= 0 && tabNum < m_oPageList.size()) {

				m_oCurrentTabPage = m_oPageList.get(tabNum);

				if(m_oCurrentTabPage != null) {
					FormManager formMgr = m_oCurrentTabPage.getPageFormMgr();
					if( formMgr == null || m_oCurrentTabPage.isFormTypeUnload() ) {
						m_oCurrentTabPage.loadPageView();

						ViewGroup view = m_oTabBodyView;
						if( view != null ) {
							view.removeAllViews();

							final ViewGroup.LayoutParams params = m_oTabBodyView.getLayoutParams();
							int width = params instanceof ViewGroup.MarginLayoutParams ? params.width : ViewGroup.LayoutParams.MATCH_PARENT; 
							int height = params instanceof ViewGroup.MarginLayoutParams ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;

							m_oTabBodyView.addView(m_oCurrentTabPage, width, height);
							m_oCurrentTabPage.changeLayout(width, height);
						}
						else if( m_oViewPager != null ) {
							final ViewGroup.LayoutParams params = m_oViewPager.getLayoutParams();
							int width = params instanceof ViewGroup.MarginLayoutParams ? params.width : ViewGroup.LayoutParams.MATCH_PARENT; 
							int height = params instanceof ViewGroup.MarginLayoutParams ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
							m_oCurrentTabPage.changeLayout(width, height);
						}
					} else {
						ViewGroup view = m_oTabBodyView;
						if( view != null ) {
							view.removeAllViews();

							final ViewGroup.LayoutParams params = m_oTabBodyView.getLayoutParams();
							int width = params instanceof ViewGroup.MarginLayoutParams ? params.width : ViewGroup.LayoutParams.MATCH_PARENT; 
							int height = params instanceof ViewGroup.MarginLayoutParams ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;

							m_oTabBodyView.addView(m_oCurrentTabPage, width, height);
							m_oCurrentTabPage.changeLayout(width, height);
							m_oCurrentTabPage.refreshForm();
						}
						else if( m_oViewPager != null ) {
							final ViewGroup.LayoutParams params = m_oViewPager.getLayoutParams();
							int width = params instanceof ViewGroup.MarginLayoutParams ? params.width : ViewGroup.LayoutParams.MATCH_PARENT; 
							int height = params instanceof ViewGroup.MarginLayoutParams ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
							m_oCurrentTabPage.changeLayout(width, height);
						}
					}
				}

				return;
			}
		}
		m_oCurrentTabPage = null;
	}

	/**
	 * A new handler is created for each call; the message carries MSG_REMOVE_TABPAGE in arg1 and
	 * the old index in arg2, and being queued it runs after the current work has finished.
	 */
	public void delayRemoveTabPage(int oldTab) {	
		Handler handler = new FormTabHandler(this);
		handler.sendMessage(handler.obtainMessage(0, MSG_REMOVE_TABPAGE, oldTab));
	}

	/**
	 * Only unload-type pages release their form; other pages stay loaded.
	 */
	public void removeTabPage(int nTab) {	
		CtlFormTabPage oTabPage;
		if(m_oPageList != null) {
			if(nTab >= 0 && nTab < m_oPageList.size()) {				
				oTabPage = m_oPageList.get(nTab);
				if(oTabPage != null) {
					if(oTabPage.isFormTypeUnload()) oTabPage.unloadForm();
				}
			}
		}
	}

	/**
	 * Expects "id,title,type": "FORM01,Orders,0" adds a page named and linked to FORM01 with title
	 * Orders and header type 0. Before any body exists, the value is handed to setUserFormScreen,
	 * which rebuilds all pages from this one entry; with fewer than three fields the call is
	 * logged and ignored.
	 */
	public void addUserPage(String sValue) {
		if(TextUtils.isEmpty(sValue) || m_oFormMgr == null) return;

		if(m_oTabBodyView == null) {
			setUserFormScreen(new String[] { sValue });
			return ;
		}

		String[] arrItem = sValue.split(",");
		if(arrItem.length < 3) {
			AppLogger.warn(LOG_TAG, "=== Invalid scrInfo format for addUserPage: " + sValue);
			return;
		}

		m_nTabCount++;
		String sTitle = arrItem[1];
		CtlFormTabPage tabPage = new CtlFormTabPage(this.getContext(), m_oFormMgr, m_oCtrlMgr, this);
		tabPage.setCtlName(arrItem[0]);
		tabPage.setLinkFile(arrItem[0]);

		m_oPageList.add(tabPage);

		if(m_oTabHeaderLayout != null) {
			m_oTabHeaderLayout.addHeaderType(arrItem[2]);
			m_oTabHeaderLayout.addTabView(sTitle, m_oPageList.size() - 1);
			m_oTabHeaderLayout.adjustTabWidth();
		}

		if(m_oPagerAdapter != null) m_oPagerAdapter.notifyDataSetChanged();
		if(m_oPageStateBar != null) {
			m_oPageStateBar.setPageCount(m_nTabCount);
		}
	}

	/**
	 * Uses the form manager's colour conversion when present, otherwise the ResizeUtil one.
	 */
	public void setBgColor(String sColor) {
		if(m_oFormMgr != null) 
			setBackgroundColor(m_oFormMgr.makeColor(sColor));
		else
			setBackgroundColor(ResizeUtil.makeColor(sColor));
	}

	@Override
	public int getTabCount() {
		return m_nTabCount;
	}	

	@Override
	public byte getTabWidthType() {
		return m_bWidthType;
	}

	/**
	 * If the text does not parse as a byte, the previous width type is kept.
	 */
	public void setTabWidthType(String sVal) {
		try {
			m_bWidthType = Byte.parseByte(sVal);
		} catch (NumberFormatException e) {
			AppLogger.error(LOG_TAG, "=== Invalid number format for tab width type ["+sVal+"]["+e+"]");
		}
	}

	@Override
	public int getTabHeadWidth() {
		return m_nHeadWidth;
	}

	/**
	 * The scaled width is also copied into the header's own field, which the header reads
	 * directly.
	 */
	public void setTabHeadWidth(String sVal) {
		m_nOrgHeadWidth = ResizeUtil.getSafeInt(sVal);
		if(m_oFormMgr != null) m_nHeadWidth = m_oFormMgr.calcHResize(m_nOrgHeadWidth);
		if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.m_nHeadWidth = m_nHeadWidth;
	}

	@Override
	public int getTabHeadHeight() {
		return m_nHeadHeight;
	}

	/**
	 * Scales the new height, passes it to the header, then rebuilds header and body positions,
	 * which does nothing before init or in pager mode.
	 */
	public void setTabHeadHeight(String sVal) {
		m_nOrgHeadHeight = ResizeUtil.getSafeInt(sVal);
		if(m_oFormMgr != null) m_nHeadHeight = m_oFormMgr.calcResize(m_nOrgHeadHeight, 0);

		if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.setHeadHeight(m_nHeadHeight);
		recalcTabHeaderPos();
	}

	public void setTabHeadStyle(String sVal) {
		if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.setHeadStyle(sVal);
	}

	public void setUseConfig(String str) {
		if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.setUseConfig(ResizeUtil.getSafeInt(str));
	}

	public String getUseConfig() {
		return (m_oTabHeaderLayout != null && m_oTabHeaderLayout.isUseConfig())?"1":"0";
	}

	 /**
	  * Reloads the page if it is current, as hidePage may have unloaded it, then shows its button;
	  * it does not select the page.
	  */
	 public void showPage(String sCtlName) {
		if(m_oPageList == null || TextUtils.isEmpty(sCtlName)) return;
		if(m_oTabHeaderLayout == null) return;

		for(int i = 0; i < m_oPageList.size(); i++) {
			CtlFormTabPage item = m_oPageList.get(i);
			if(item != null && sCtlName.equalsIgnoreCase(item.getCtlName())) {

				if(m_nCurrentTab == i)
					loadTabPage(i);

				m_oTabHeaderLayout.setVisibleTabButton(true, i);

				m_oTabHeaderLayout.adjustTabWidth();
				break;
			}
		}
	}

	@Override
	public void setCaption(String sTxt) {
	}

	/**
	 * Rebuilds every page from "id,title,type" entries: unloads the current page, destroys all
	 * pages and clears the headers. The header and body are created on the first call only; later
	 * calls reuse them. A malformed entry gets an empty caption and id and header type 0 but no
	 * page, so ["A,Tab A,0", "bad"] gives a tab count of 2 and one page.
	 */
	public void setUserFormScreen(String[] scrInfos) {
		if(m_oFormMgr == null) {
			AppLogger.error(LOG_TAG, "=== setUserFormScreen: FormManager is null.");
			return;
		}

		if(m_oCurrentTabPage != null) m_oCurrentTabPage.unloadForm();
		m_oCurrentTabPage = null;

		if(m_oTabBodyView != null) m_oTabBodyView.removeAllViews();

		if(m_oPageList != null) {
			for(CtlFormTabPage page : m_oPageList) {
				if(page != null) page.destroy();
			}
			m_oPageList.clear();
		}

		if(m_oTabHeaderLayout != null) {
			m_oTabHeaderLayout.deleteAll();
			m_oTabHeaderLayout.initTabHeaderInfo();
		}

		if(m_oTabBodyView == null) {
			addTabHeader();

			m_oTabBodyView = new RoundedCornerLayout(m_oFormMgr.getActivity());
			if(m_oBodyShape != null) m_oTabBodyView.setShapeInfo(m_oBodyShape);

			int w = m_oLayout.getPos(2);
			int h = m_oLayout.getPos(3);
			// The body takes the height left below or above the header, depending on the head
			// position.
			FixedLayoutParams bodyParam = new FixedLayoutParams(w, h - m_nHeadHeight);
			if(this.m_nTabPos == 3) {
				bodyParam.bottomMargin = m_nHeadHeight;
			}
			else {
				bodyParam.topMargin = m_nHeadHeight;
			}
			addView(m_oTabBodyView, bodyParam);
		}

		m_nTabCount = (scrInfos != null) ? scrInfos.length : 0;
		if(m_nTabCount == 0) return;

		String[] arrCaptions = new String[m_nTabCount];
		String[] arrIds = new String[m_nTabCount];

		for(int i = 0; i < scrInfos.length; i++) {
			String[] arrItem = scrInfos[i].split(",");
			if(arrItem.length < 3) {
				AppLogger.warn(LOG_TAG, "=== Invalid scrInfo format at index " + i + ": " + scrInfos[i]);
				arrCaptions[i] = "";
				arrIds[i] = "";
				if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.addHeaderType("0");
				continue;
			}

			arrCaptions[i] = arrItem[1];
			arrIds[i] = arrItem[0];

			if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.addHeaderType(arrItem[2]);

			CtlFormTabPage tabPage = new CtlFormTabPage(getContext(), m_oFormMgr, m_oCtrlMgr, this);
			tabPage.setCtlName(arrItem[0]);
			tabPage.setLinkFile(arrItem[0]);
			m_oPageList.add(tabPage);
		}


		if(m_oTabHeaderLayout != null) {
			m_oTabHeaderLayout.setTabHeader(arrCaptions, arrIds);
			m_oTabHeaderLayout.adjustTabWidth();
		}

		// Selects tab 0 and loads it; on a repeat call m_isInit is already true, so setCurrentTab
		// runs the listener first.
		if(m_nTabCount > 0) {
			setCurrentTab(0);
			initAfterCreate();
		}
	}


	@Override
	public void reloaded() {
		if(m_oCurrentTabPage != null) m_oCurrentTabPage.reloaded();
	}

	/**
	 * Clears requests of the page at the current index; out-of-range indexes are ignored.
	 */
	public void clearCurrentRequest() {
		if(m_oPageList != null) {
			if(m_nCurrentTab >= 0 && m_nCurrentTab < m_oPageList.size()) {
				CtlFormTabPage oShownForm = m_oPageList.get(m_nCurrentTab);

				if(oShownForm != null) oShownForm.clearAllRequest();
			}
		}
	}

	/**
	 * Removes each page's child views while keeping the page objects in the list.
	 */
	public void removeAllPage() {
		if(m_oPageList != null) {
			for(CtlFormTabPage page :  m_oPageList) {
				if(page != null) page.removeAllViews();
			}
		}
	}

	/**
	 * Caption from the header at the matching page's index; an empty string if no page matches or
	 * there is no header.
	 */
	public String getPageTitle(String sCtlName) {
		if(m_oPageList == null || TextUtils.isEmpty(sCtlName)) return "";

		for(int i = 0; i < m_oPageList.size(); i++) {
			CtlFormTabPage item = m_oPageList.get(i);
			if(item != null && sCtlName.equalsIgnoreCase(item.getCtlName())) {
				if(m_oTabHeaderLayout != null)
					return m_oTabHeaderLayout.getCaption(i);
			}
		}

		return "";
	}

	/**
	 * Updates the header caption, then the header item's title only when that item's page id
	 * matches the name exactly.
	 */
	public void setPageTitle(String sCtlName, String sText) {
		if(m_oPageList == null || TextUtils.isEmpty(sCtlName)) return;

		for(int i = 0; i < m_oPageList.size(); i++) {
			CtlFormTabPage item = m_oPageList.get(i);
			if(item != null && sCtlName.equalsIgnoreCase(item.getCtlName())) {
				if(m_oTabHeaderLayout != null) {
					m_oTabHeaderLayout.setCaption(i, sText);

					TabHeaderDialog.TabHeaderItemList items = m_oTabHeaderLayout.getHeaderItemList();
					if(items != null){

						if(i < items.m_arrItemList.size()){
							TabHeaderDialog.TabHeaderItem pageItem = items.m_arrItemList.get(i);
							if(pageItem != null && pageItem.m_pageid.equals(sCtlName)){
								pageItem.m_strTitle = sText;
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Stores the head position (3 means bottom) and repositions header and body.
	 */
	public void setTabHeadPosition(String str) {
		this.m_nTabPos = ResizeUtil.getSafeInt(str);
		recalcTabHeaderPos();
	}

	/**
	 * Goes through changeTab rather than the listener, so no OnTabChanged event is sent.
	 */
	public void setCurrentTab(String str) {
		if(TextUtils.isEmpty(str)) return;
		changeTab(ResizeUtil.getSafeInt(str));
	}

	public String getConfigKey(String str) {
		return str;
	}

	/**
	 * Any non-zero orientation value counts as landscape.
	 */
	public boolean isLandscape() {
		return ResizeUtil.getOrientationEx() != 0;
	}

	@Override
	public List<TabHeaderDialog.TabHeaderItem> getOrginalHeaderItemList() {
		return Collections.unmodifiableList(m_oOrignalTabHederInfo);
	}

	public boolean isVisibleTab(int nIdx) {
		return m_oTabHeaderLayout != null && m_oTabHeaderLayout.isVisibleTabButton(nIdx);
	}

	public CtlFormTabPage getTabPage_Caption(String sCaption) { 
		if(m_oPageList == null || TextUtils.isEmpty(sCaption) ) return null;
		for(CtlFormTabPage it: m_oPageList) {
			if(it != null && sCaption.equalsIgnoreCase(it.getCaption()) ) { return it; }
		}
		return null;
	}	

	/**
	 * An empty colour becomes 0; the header's current head style is kept.
	 */
	public void setTabHeadShapeInfo(String color, String style, String shapeInfo) {
		if( m_oTabHeaderLayout == null ) return;

		int nColor = TextUtils.isEmpty(color) ? 0 : ResizeUtil.makeColor(color); 
		m_oTabHeaderLayout.setTabHeadShapeInfo(m_oTabHeaderLayout.getHeadStyle(), nColor, style, shapeInfo);
	}

	/**
	 * The shape is applied when the body container is created; without a form manager the shape
	 * object stays at its defaults.
	 */
	public void setShapeInfo(String sShapeInfo) {
		if(m_oBodyShape == null) m_oBodyShape = new ShapeItem();
		if(m_oFormMgr!=null) m_oBodyShape.setShapeAttribute(sShapeInfo, m_oFormMgr.getThemeMode());
	}


	/**
	 * Attributes are applied first so tabcount, usepg and the head settings are known before
	 * children are read. Children without a caption are skipped without taking a slot, and once
	 * tabcount pages exist the next child stops the loop with a warning: with tabcount 3 and
	 * children A, no caption, B, C, D, pages A, B and C are built and D stops it. Without a
	 * tabcount the first child stops the loop.
	 */
	@Override
	public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement formTag) {
		if(xml == null || formTag == null)
			return Boolean.FALSE;

		TBXML.TBXMLAttribute attr = formTag.firstAttribute;
		while(attr != null) {
			initProperty(xml.attributeName(attr), xml.attributeValue(attr));
			attr = attr.next;
		}

		TBXML.TBXMLElement elem = formTag.firstChild;
		String oTabHederFileName[] = new String[m_nTabCount];
		String oTabHederScrInfo[] = new String[m_nTabCount];

		int i = 0;
		while(elem != null) {
			if(i >= m_nTabCount) {
				AppLogger.warn(LOG_TAG, "=== XML Tab page count mismatch. Expected: " + m_nTabCount + ", Found: " + i);
				break;
			}

			String sPageCap = xml.valueOfAttributeForElement("caption", elem);
			String sPageCtlName = xml.valueOfAttributeForElement("name", elem);

			if(TextUtils.isEmpty(sPageCap)) {
				elem = elem.nextSibling;
				continue;
			}

			oTabHederFileName[i] = sPageCap;
			oTabHederScrInfo[i] =  sPageCtlName;

			String strType = xml.valueOfAttributeForElement("tabordertype", elem);
			if(strType == null){
				strType = "0";
			}

			if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.addHeaderType(strType);

			CtlFormTabPage tabPage = new CtlFormTabPage(getContext(), m_oFormMgr, m_oCtrlMgr, this);
			tabPage.initWithXMLAttribute(xml, elem);
			m_oPageList.add(tabPage);

			m_oOrignalTabHederInfo.add(new TabHeaderDialog.TabHeaderItem(true, oTabHederFileName[i], i, strType, oTabHederScrInfo[i]));

			i++;
			elem = elem.nextSibling;
		}

		// From here the tab count equals the number of pages built.
		m_nTabCount = m_oPageList.size();

		if(m_oTabHeaderLayout != null){
			m_oTabHeaderLayout.initTabHeaderInfo();
		}

		addTabHeader();

		if(m_oTabHeaderLayout != null) {
			String[] sTabHederFileName = new String[m_nTabCount];
			// Copies only the filled slots, as the arrays were sized from the tabcount property.
			System.arraycopy(oTabHederFileName, 0, sTabHederFileName, 0, m_nTabCount);

			String[] sTabHederIds = new String[m_nTabCount];
			System.arraycopy(oTabHederScrInfo, 0, sTabHederIds, 0, m_nTabCount);

			m_oTabHeaderLayout.setTabHeader(sTabHederFileName, sTabHederIds);
			m_oTabHeaderLayout.adjustTabWidth();
		}

		int w = m_oLayout.getPos(2);
		int h = m_oLayout.getPos(3);

		if(m_oTabHeaderLayout != null) {
			int style = m_oTabHeaderLayout.getHeadStyle();
			// Head styles 3, 4 and 5 keep the current background; every other style takes a colour
			// from the form manager.
			if(style != 4 && style != 3 && style != 5) {
				if(m_oFormMgr != null) {
					m_BackColor = m_oFormMgr.getColor(18);
					setBackgroundColor(m_BackColor);
				}
			}
		}


		// The adapter gets this control as its page source, through getPage, getPageCount and
		// getItemPosition.
		if(this.m_isPager) {
			m_oViewPager = new ViewPager(m_oFormMgr.getActivity());

			m_oPagerAdapter = new CtlPagerAdapter(this);
			m_oViewPager.setAdapter(m_oPagerAdapter);

			m_oViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					m_isPageTouched = true;
				}

				@Override
				public void onPageSelected(int position) {
					// A new position clears the old page's requests and refreshes the new one.
					// Outside rolling mode it updates header, index and page bar and sends
					// OnTabChanged; in rolling mode it only records the position.
					if(m_nCurrentTab != position) {
						clearCurrentRequest();

						if(m_oPageList != null && position >= 0 && position < m_oPageList.size()) {
							m_oCurrentTabPage = m_oPageList.get(position);
							if(m_oCurrentTabPage != null) {
								m_oCurrentTabPage.refreshForm();
							}
						}

						m_isPageTouched = true;
						if(!m_isRollingMode) {
							if(m_oTabHeaderLayout != null) m_oTabHeaderLayout.ChangeSelect(position);
							m_nCurrentTab = position;
							if( m_oPageStateBar != null ) m_oPageStateBar.setCurrentPage(m_nCurrentTab);

							sendFormTabChangedEvent();
						} else
							m_nSelectPageIndex = position;
					}
				}	
			});

			// With h 400, header 60 and bar 20 the pager is 320 high and the bar's top margin is
			// 380.
			h -= m_nHeadHeight;
			h -= m_nPageBarHeight;

			final FixedLayoutParams layoutParam = new FixedLayoutParams(w, h);
			if(this.m_nTabPos == 3) {
				layoutParam.bottomMargin = m_nHeadHeight;

			}
			else {
				layoutParam.topMargin = m_nHeadHeight;
			}
			addView(m_oViewPager, layoutParam);

			if(m_nPageBarHeight > 0) {
				m_oPageStateBar = new PageStateViewer(m_oFormMgr.getActivity());
				m_oPageStateBar.setPageCount(m_nTabCount);
				m_oPageStateBar.setCurrentPage(m_nCurrentTab);

				final FixedLayoutParams pageParam = new FixedLayoutParams(w, m_nPageBarHeight);
				pageParam.topMargin = h + m_nHeadHeight;
				addView(m_oPageStateBar, pageParam);
			}
		}
		else {
			// Without a pager a single container holds whichever page is current, sized to the
			// height left by the header.
			m_oTabBodyView = new RoundedCornerLayout(m_oFormMgr.getActivity());
			if(m_oBodyShape != null) m_oTabBodyView.setShapeInfo(m_oBodyShape);

			FixedLayoutParams bodyParam = new FixedLayoutParams(w, h - m_nHeadHeight);
			if(this.m_nTabPos == 3) {
				bodyParam.bottomMargin = m_nHeadHeight;
			}
			else {
				bodyParam.topMargin = m_nHeadHeight;
			}
			addView(m_oTabBodyView, bodyParam);
		}

		return Boolean.TRUE;
	}

	/**
	 * Repositions and rescales only when auto-resize flags are set on the layout.
	 */
	@Override
	public void onChangeParentSize(int nOldWidth, int nOldHeight, int nNewWidth, int nNewHeight) {
		if(m_oLayout != null && m_oLayout.isAutoResize()) {
			m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), nNewWidth, nNewHeight);
			resetLayout();
		}
	}

	/**
	 * Handles only the caption message: the parameter is tried as a page name first, then as an
	 * index. Other messages return null, and an unknown page returns an empty string.
	 */
	@Override
	public String procMessage(String sMsg, String sParam, Object obj) {
		if(!"caption".equalsIgnoreCase(sMsg)) return null;

		CtlFormTabPage page = findTabPage(sParam);
		if(page != null) return page.getCaption();

		// the parameter may also be a page index
		if(ResizeUtil.isDigit(sParam)) {
			int nIndex = ResizeUtil.getSafeInt(sParam);
			if(m_oPageList != null && nIndex >= 0 && nIndex < m_oPageList.size()) {
				CtlFormTabPage indexPage = m_oPageList.get(nIndex);
				if(indexPage != null) return indexPage.getCaption();
			}
		}
		return "";
	}

	@Override
	public void recalcLayout() {
		if(m_oLayout != null) m_oLayout.recalcLayout(this);
		resetLayout();
	}

	/**
	 * Removes body and header and re-adds them in a set order. For a bottom header the body goes
	 * first at the top, then the header at top margin h minus head height; otherwise the header
	 * goes first and the body sits below it. Adding the header last keeps it above the body in
	 * drawing order.
	 */
	public void recalcTabHeaderPos() {
		if(!m_isInit || m_isPager) return;

		if(m_oTabBodyView == null || m_oTabHeaderLayout == null || m_oLayout == null) {
			AppLogger.warn(LOG_TAG, "=== recalcTabHeaderPos Failed: Core view or layout object is null.");
			return;
		}

		if(indexOfChild(m_oTabBodyView) != -1) removeView(m_oTabBodyView);
		if(indexOfChild(m_oTabHeaderLayout) != -1) removeView(m_oTabHeaderLayout);

		int w = m_oLayout.getPos(2);
		int h = m_oLayout.getPos(3);
		if(this.m_nTabPos == 3) {
			FixedLayoutParams bodyParam = new FixedLayoutParams(w, h - m_nHeadHeight);
			addView(m_oTabBodyView, bodyParam);
			m_oTabBodyView.bringToFront();

			final FixedLayoutParams headerParam = new FixedLayoutParams(w, m_nHeadHeight);
			headerParam.topMargin = h - m_nHeadHeight;
			addView(m_oTabHeaderLayout, headerParam);
		} else {
			FixedLayoutParams headerParam = new FixedLayoutParams(w, m_nHeadHeight);
			addView(m_oTabHeaderLayout, headerParam);

			FixedLayoutParams bodyParam = new FixedLayoutParams(w, h - m_nHeadHeight);
			bodyParam.topMargin = m_nHeadHeight;
			addView(m_oTabBodyView, bodyParam);
		}

		m_oTabHeaderLayout.recalcLayout();
	}

	/**
	 * Rescales the header and page bar from their design values, then sizes from this view's
	 * params, creating MATCH_PARENT params when there are none. In pager mode it resizes the pager
	 * and puts the bar at the bottom; otherwise it repositions header and body. Last, the current
	 * page is resized to the body area.
	 */
	public void resetLayout(){
		if(m_oFormMgr == null) return;
		{
			m_nHeadHeight = m_oFormMgr.calcVResize(m_nOrgHeadHeight);
			m_nHeadWidth = m_oFormMgr.calcHResize(m_nOrgHeadWidth);
			m_nPageBarHeight = m_oFormMgr.calcVResize(m_nOrgPageBarHeight);
		}

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) getLayoutParams();

		if(param == null){
			param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutParams(param);
		}

		int w = param.width;
		int h = param.height;
		if(this.m_isPager) {
			if(m_oViewPager != null) {
				ViewGroup.MarginLayoutParams viewParam = (ViewGroup.MarginLayoutParams) m_oViewPager.getLayoutParams();

				if(viewParam == null) {
					viewParam = new ViewGroup.MarginLayoutParams(w, h - m_nHeadHeight - m_nPageBarHeight);
				} else {
					viewParam.width = w;
					viewParam.height = h - m_nHeadHeight - m_nPageBarHeight;
				}
				if(this.m_nTabPos == 3) {
					viewParam.bottomMargin = m_nHeadHeight;
				}
				else {
					viewParam.topMargin = m_nHeadHeight;
				}
				m_oViewPager.setLayoutParams(viewParam);
			}

			if(m_nPageBarHeight > 0 && m_oPageStateBar != null) {
				ViewGroup.MarginLayoutParams pageParam = (ViewGroup.MarginLayoutParams) m_oPageStateBar.getLayoutParams();

				if(pageParam == null) {
					pageParam = new ViewGroup.MarginLayoutParams(w, m_nPageBarHeight);
				} else {
					pageParam.width = w;
					pageParam.height = m_nPageBarHeight;
				}
				pageParam.topMargin = h - m_nPageBarHeight;
				m_oPageStateBar.setLayoutParams(pageParam);
			}
		}
		else {
			recalcTabHeaderPos();
		}

		if(m_nCurrentTab < 0 || m_oPageList == null || m_nCurrentTab >= m_oPageList.size()) return;
		CtlFormTabPage oShownForm = m_oPageList.get(m_nCurrentTab);

		if(oShownForm != null) oShownForm.changeLayout(w, h - m_nHeadHeight - m_nPageBarHeight);
	}

	/**
	 * Destroys the header and every page and drops all references; the list becomes null, which
	 * the null checks in other methods allow for.
	 */
	@Override
	public void destroy() {
		m_oLayout = null;
		m_sCtlName = null;
		m_sFgColor = null;
		m_oCurrentTabPage = null;

		if(m_oTabHeaderLayout != null) {
			m_oTabHeaderLayout.destroy();
			m_oTabHeaderLayout = null;
		}

		if(m_oPageList != null) {
			for(CtlFormTabPage page : m_oPageList) {
				if(page != null) page.destroy();
			}
			m_oPageList.clear();
			m_oPageList = null;
		}

		m_oFormMgr = null;
		m_oCtrlMgr = null;
		m_oParam = null;
		m_oTabBodyView = null;

		if(m_oViewPager != null) {
			m_oViewPager.clearOnPageChangeListeners();
			m_oViewPager = null;
		}

		m_oPagerAdapter = null;
		m_oPageStateBar = null;
		m_oTabChangeListener = null;
		m_oBodyShape = null;
		m_oOrignalTabHederInfo.clear();
	}
}
