/*
 * A tab page view that holds its own child controls, built later from a private copy of its XML
 * element. Properties arrive as string name/value pairs and go through two static reflection maps
 * to setter and getter methods. Position and size setters store design values in a LAYOUT object,
 * then reapply the layout for the form manager's current screen type. loadPageView must follow
 * initWithXMLAttribute, since it reads the copied XML and creates the page's ControlManager;
 * initDone, recalcLayout, reloaded and removeTabPage forward to that manager only while it exists.
 */
package com.cyvera.corelib.control;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtlTabPage extends FixedLayout implements ConnectionControl {
	/**
	 * Values meant for m_nTabBodyType; setBodyType stores whatever integer the string parses to,
	 * without checking it against these.
	 */
	public static final int TYPE_DEFALT = 0;
	public static final int TYPE_BG_COLOR = 1;
	public static final int TYPE_BG_IMG = 2;
	CtlTab m_oParent;
	/**
	 * Manager for the controls inside this page; null until loadPageView and again after
	 * removeTabPage, so each forwarding method checks it first.
	 */
	ControlManager m_oPageCtrlMgr;
	FormManager m_oFormMgr;
	/**
	 * Outer manager from the constructor; its layoutManager seeds m_oLayout and it becomes the
	 * parent of the page manager.
	 */
	ControlManager m_oCtrlMgr;	
	
	String m_sCtlName; // 컨트롤 이름
	String[] m_sEventTRList; // 이벤트PBD
	
	ViewGroup.MarginLayoutParams m_oParam = null;
	LAYOUT m_oLayout;
	/**
	 * Set in initWithXMLAttribute and read by loadPageView, so that call must come first.
	 */
	TBXML m_oXMLPageInfo;
		
	int m_nTabBodyType = TYPE_DEFALT;
	int m_nBgColor;
	/**
	 * Nothing here changes it from 255, so the alpha step in setBgColor is skipped.
	 */
	int m_nBgAlpha = 255;
	
	//for PropMethod
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	/**
	 * Both maps are static, shared by every instance and filled once; the getter map has six keys
	 * against ten setters, so reading ly_vert, ly_horz, eventtr or tabbodytype returns "".
	 */
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	static {
		// If one getMethod lookup throws, the remaining puts are skipped and the maps stay
		// partial, with only a printed stack trace.
		try {
			m_SetFuncMap.put("name",      CtlTabPage.class.getMethod("setCtlName", new Class[] { String.class }) );
			m_SetFuncMap.put("left",      CtlTabPage.class.getMethod("setLeftPos", new Class[] { String.class }) );
			m_SetFuncMap.put("top",       CtlTabPage.class.getMethod("setTopPos", new Class[] { String.class }) );
			m_SetFuncMap.put("width",     CtlTabPage.class.getMethod("setWidthVal", new Class[] { String.class }) );
			m_SetFuncMap.put("height",    CtlTabPage.class.getMethod("setHeightVal", new Class[] { String.class }) );
			m_SetFuncMap.put("visible",   CtlTabPage.class.getMethod("setVisible", new Class[] { String.class }) );
			m_SetFuncMap.put("ly_vert",   CtlTabPage.class.getMethod("setLayoutVert", new Class[] { String.class }) );
			m_SetFuncMap.put("ly_horz",   CtlTabPage.class.getMethod("setLayoutHorz", new Class[] { String.class }) );
			m_SetFuncMap.put("eventtr",   CtlTabPage.class.getMethod("setEventTr", new Class[] { String.class }) );
			m_SetFuncMap.put("tabbodytype",   CtlTabPage.class.getMethod("setBodyType", new Class[] { String.class }) );

			m_GetFuncMap.put("name",  CtlTabPage.class.getMethod("getCtlName", new Class[] { }) );
			m_GetFuncMap.put("left",  CtlTabPage.class.getMethod("getLeftPos", new Class[] { }) );
			m_GetFuncMap.put("top",   CtlTabPage.class.getMethod("getTopPos", new Class[] { }) );
			m_GetFuncMap.put("width", CtlTabPage.class.getMethod("getWidthVal", new Class[] { }) );
			m_GetFuncMap.put("height",CtlTabPage.class.getMethod("getHeightVal", new Class[] { }) );
			m_GetFuncMap.put("visible",CtlTabPage.class.getMethod("getVisible", new Class[] { }) );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CtlTabPage(FormManager fm, ControlManager cm, CtlTab parent) {
		super(parent.getContext());
		m_oFormMgr = fm;
		m_oCtrlMgr = cm;
		m_oParent = parent;
		m_oLayout = new LAYOUT(cm.layoutManager);
		// loadPageView reapplies m_nBgColor each time it runs.
		m_nBgColor = m_oFormMgr.getColor(42);
		setBackgroundColor(m_nBgColor);
	}

	/**
	 * Uses the same ID and type string that getControlID and getControlType return; a null getter
	 * name marks a write-only property, and "name" is not listed here.
	 */
	public static void createScriptMap() {
		ControlDescriptor descCtrl = new ControlDescriptor(32, "TABPAGE", CtlTabPage.class);
		descCtrl.addProperty("left", "getLeftPos", "setLeftPos");
		descCtrl.addProperty("top", "getTopPos", "setTopPos");
		descCtrl.addProperty("width", "getWidthVal", "setWidthVal");
		descCtrl.addProperty("height", "getHeightVal", "setHeightVal");
		descCtrl.addProperty("visible", "getVisible", "setVisible");
		descCtrl.addProperty("ly_vert", null, "setLayoutVert");
		descCtrl.addProperty("ly_horz", null, "setLayoutHorz");
		descCtrl.addProperty("eventtr", null, "setEventTr");
		descCtrl.addProperty("tabbodytype", null, "setBodyType");
	}
	//프로퍼티 이름으로 등록된 get/set 함수를 찾아 호출
	//get외의 항목은 get함수가 별도로 존재하지 않음
	private String getPropMethod(String propName, Object... values) {
		// getProperty passes a null array, so the else branch runs; an unknown key yields a null
		// Method, and that exception or a getter returning null is caught, giving "".
		try{
			if(values != null)
				return m_GetFuncMap.get(propName).invoke(this, values).toString();				
			else
				return m_GetFuncMap.get(propName).invoke(this, (Object[])null).toString();
		}catch(Exception e){
			Log.e("TabPage : No Get Method", propName);
			e.printStackTrace();
		}
		return "";
	}
	private void setPropMethod(String propName, Object... values) {
		try{
			// Unknown property names are silently ignored; a setter that throws is logged and the
			// value is left unapplied.
			if(m_SetFuncMap.containsKey(propName)){
				m_SetFuncMap.get(propName).invoke(this, values);
			}
		}catch(Exception e){
			Log.e("TabPage : No Set Method", propName);
			e.printStackTrace();
		}
	}

	@Override
	public void changeLayoutMode(int modeIndex) {
		setLayout(modeIndex);
	}

	@Override
	public void destroy() {
	}

	public int getBodyType() {
		return m_nTabBodyType;
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public int getControlID() {
		return 32;
	}

	@Override
	public String getControlType() {
		return "TABPAGE";
	}

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public int getDesignPos(int layoutIndex) {
		return m_oLayout.getDesignPos(layoutIndex);
	}

	@Override
	public String getDisplayCaption() {
		return null;
	}

	public String[] getEventTr() {
		return m_sEventTRList;
	}

	@Override
	public String getHeightVal() {
		// Design slots are 0 left, 1 top, 2 width, 3 height, the same indexes the setters write.
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}
	
	@Override
	public MarginLayoutParams getParams() {
		// The params object is made once and reused, but its margins are reset on every call.
		if (this.m_oParam == null) {
			this.m_oParam = new FixedLayout.FixedLayoutParams(2, 3);
		}
		m_oParam.setMargins(0, 1, 0, 0);
		return this.m_oParam;
	}
	@Override
	public String getProperty(String prop) {
		return getPropMethod(prop, (Object[]) null);
	}
	@Override
	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}
	
	public String getVisible() {
		if(m_oLayout.isVisible()) return "1";
		return "0";
	}
	
	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public void initAfterCreate() {
		
	}

	@Override
	public void initDone() {
		// Before loadPageView this does nothing.
		if (m_oPageCtrlMgr != null) {
			m_oPageCtrlMgr.initDone();
		}
	}

	@Override
	public void initProperty(String prop, String value) {
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML pageTbxml, TBXMLElement xmlElem) {
		// Each attribute of the copied element is fed through setProperty, so attribute names must
		// match setter-map keys or they are dropped.
		m_oXMLPageInfo = new TBXML();
		m_oXMLPageInfo.copyElement(pageTbxml, xmlElem);
		TBXMLAttribute xmlAttr = m_oXMLPageInfo.rootXMLElement().firstAttribute;
		while (xmlAttr != null) {
			setProperty(m_oXMLPageInfo.attributeName(xmlAttr), m_oXMLPageInfo.attributeValue(xmlAttr));
			xmlAttr = xmlAttr.next;
		}
		return Boolean.FALSE;
	}

	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	public boolean loadPageView(int index, boolean bSync) {
		boolean bResult = false;
		setBackgroundColor(m_nBgColor);
		
		TBXMLElement root = m_oXMLPageInfo.rootXMLElement();
		TBXMLElement tabPageInfo = root.firstChild;
		// The root must have a first child, since its own children are read without a null check.
		TBXMLElement child = tabPageInfo.firstChild;
		
		// The page manager is parented to the outer manager and lays its controls out in this
		// page's LAYOUT.
		m_oPageCtrlMgr = new ControlManager(m_oParent.getContext(), this, m_oCtrlMgr.getFormManager(), m_oCtrlMgr); 
		m_oPageCtrlMgr.setContainerLayout(m_oLayout);
		m_oPageCtrlMgr.setOwnerCtl(this);
		String tabName = m_oParent.getCtlName();
		// For a tab named "tab1" and this page named "p2", the manager is named "tab1.p2".
		m_oPageCtrlMgr.setName(tabName + "." + m_sCtlName);
		// When the first child is not CONTROL_INFO, the manager is still created but gets no
		// controls and false is returned.
		if(m_oXMLPageInfo.elementName(tabPageInfo).equalsIgnoreCase("CONTROL_INFO")) {
			while (child != null) {
				String elemName = m_oXMLPageInfo.elementName(child);
				m_oPageCtrlMgr.makeControl(m_oXMLPageInfo,
						elemName,
						child);
				child = child.nextSibling;
			}
			m_oPageCtrlMgr.addScriptControls();
			m_oPageCtrlMgr.initAfterCreate();
			// Without bSync the caller must call initDone later, which forwards to this manager.
			if( bSync ) {
				m_oPageCtrlMgr.initDone();
			}
			bResult = true;
		}
		return bResult;
	}

	@Override
	public void onChangeParentSize(int width, int height, int oldWidth, int oldHeight) {
		
	}

	@Override
	public String procMessage(String msg, String param, Object data) {
		return null;
	}

	@Override
	public void recalcLayout() {
		// Sizes the view from the current width and height slots before the child controls lay out
		// again.
		LAYOUT.setLayoutSize(this, m_oLayout.getPos(2), m_oLayout.getPos(3));
		if (m_oPageCtrlMgr != null) {
			m_oPageCtrlMgr.resetLayout();
		}
	}

	@Override
	public void reloaded() {
		if (m_oPageCtrlMgr != null) {
			m_oPageCtrlMgr.reloaded();
		}
	}

	public void removeTabPage() {
		if (m_oPageCtrlMgr != null) {
			// Data is disconnected before destroy; clearing the field makes later forwarding calls
			// no-ops.
			m_oPageCtrlMgr.disconnectData();
			m_oPageCtrlMgr.destroy();
			m_oPageCtrlMgr = null;
		}
		removeAllViews();
	}

	public void setBgColor(String c) {
		setBgColor(m_oFormMgr.makeColor(c));
	}

	public void setBgColor(int c) {
		m_nBgColor = c;
		setBackgroundColor(c);
		if (m_nBgAlpha != 255) {
			getBackground().setAlpha(m_nBgAlpha);
		}
	}

	public void setBodyType(String s) {
		// A non-integer string throws here; setPropMethod catches it and the old type stays.
		m_nTabBodyType = Integer.parseInt(s);
	}

	@Override
	public void setCaption(String caption) {
	}

	@Override
	public void setCtlName(String v) {
		m_sCtlName = v;
	}

	public void setEventTr(String s) {
		// "a,b" becomes {"a","b"}; pieces are not trimmed.
		m_sEventTRList = s.split(",");
	}

	@Override
	public void setHeightVal(String v) {
		m_oLayout.setDesignPos(3, v);
		// Each position setter stores the design value, then reapplies the layout for the current
		// screen type.
		setLayout(m_oFormMgr.getScreenType());
	}

	public void recalcLayout(int width, int height) {
		int layoutIndex = m_oFormMgr.getScreenType();
		// Writes straight into the slot for the current screen type, so later layout passes see
		// the new size.
		m_oLayout.m_nWidth[layoutIndex] = width;
		m_oLayout.m_nHeight[layoutIndex] = height;
		LAYOUT.setLayoutSize(this, width, height);
		if (m_oPageCtrlMgr != null) {
			m_oPageCtrlMgr.resetLayout(width, height);
		}
	}

	@Override
	public void setLayout(int layoutIndex) {
		m_oLayout.changeLayout(this, layoutIndex);
	}

	@Override
	public void setLayoutHorz(String l) {
		m_oLayout.setLayoutProps(l, 1);
		// This can only hide the page; nothing here makes it visible again.
		if (!m_oLayout.m_isVisible[1]) {
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLayoutVert(String l) {
		m_oLayout.setLayoutProps(l, 0);
		if (!m_oLayout.m_isVisible[0]) {
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLeftPos(String v) {
		m_oLayout.setDesignPos(0, v);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {
		
	}

	@Override
	public void setProperty(String prop, String value) {
		// A null name is skipped, since the map lookup would not match it anyway.
		if (prop != null) {
			setPropMethod(prop, value);
		}
	}

	@Override
	public void setTopPos(String v) {
		m_oLayout.setDesignPos(1, v);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setVisible(String v) {
		m_oLayout.setVisible(v);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setWidthVal(String v) {
		m_oLayout.setDesignPos(2, v);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public boolean updateInputData(ControlData cd) {
		// The page binds no data, so both updates report false.
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData cd) {
		return false;
	}

	@Override
	public void updateRealData(ControlData cd) {		
	}
}
