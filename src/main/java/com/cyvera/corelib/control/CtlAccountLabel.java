package com.cyvera.corelib.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.Account;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The "ACCTNAME" control: shows one account (number, product and name) as CtlAccountItem draws it.
 * Standing alone on a form it shows the linked account ("&ACCOUNT"); inside CtlAccount it is the
 * account child, and CtlAccount hands it the account to show.
 */
public class CtlAccountLabel extends CtlAccountItem implements ConnectionControl {

	private static final String LOG_TAG = "CtlAccountLabel";

	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	static {
		try {
			m_SetFuncMap.put("name", CtlAccountLabel.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlAccountLabel.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlAccountLabel.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlAccountLabel.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlAccountLabel.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlAccountLabel.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert", CtlAccountLabel.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlAccountLabel.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("fgcolor", CtlAccountLabel.class.getMethod("setFgColor", String.class));

			m_GetFuncMap.put("name", CtlAccountLabel.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlAccountLabel.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlAccountLabel.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", CtlAccountLabel.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", CtlAccountLabel.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlAccountLabel.class.getMethod("getVisible"));
			m_GetFuncMap.put("caption", CtlAccountLabel.class.getMethod("getCaption"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createScriptMap() {
		ControlDescriptor oDescriptor = new ControlDescriptor(23, "ACCTNAME", CtlAccountLabel.class);
		oDescriptor.addProperty("left", "getLeftPos", "setLeftPos");
		oDescriptor.addProperty("top", "getTopPos", "setTopPos");
		oDescriptor.addProperty("width", "getWidthVal", "setWidthVal");
		oDescriptor.addProperty("height", "getHeightVal", "setHeightVal");
		oDescriptor.addProperty("visible", "getVisible", "setVisible");
		oDescriptor.addProperty("caption", "getCaption", null);
		oDescriptor.addProperty("ly_vert", null, "setLayoutVert");
		oDescriptor.addProperty("ly_horz", null, "setLayoutHorz");
		oDescriptor.addProperty("fgcolor", null, "setFgColor");
	}

	FormManager m_oFormMgr;
	ControlManager m_oCtrlMgr;
	LAYOUT m_oLayout;
	ViewGroup.MarginLayoutParams m_oParam;
	String m_sCtlName = "";
	private boolean m_isAccountChild = false;

	public CtlAccountLabel(Context context, FormManager oFormMgr, ControlManager oCtrlMgr) {
		super(context, null, oFormMgr);
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;
		m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
	}

	/** Inside CtlAccount the parent lays the label out and chooses its account. */
	public void setAccountChild(boolean isChild) {
		m_isAccountChild = isChild;
	}

	public void setFgColor(String sVal) {
		setTextColor(m_oFormMgr.makeColor(sVal));
		invalidate();
	}

	private void showLinkedAccount() {
		if (m_isAccountChild || AccountManager.getInstance() == null)
			return;
		Account oAccount = AccountManager.getInstance().getAccount(LinkData.getData("&ACCOUNT"));
		setAccountInfo(oAccount);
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
		Account oAccount = getAccountInfo();
		return oAccount == null ? "" : oAccount.m_strAccountNo;
	}

	@Override
	public void setCaption(String sVal) {
	}

	@Override
	public String getDisplayCaption() {
		return getCaption();
	}

	@Override
	public int getControlID() {
		return 23;
	}

	@Override
	public String getControlType() {
		return "ACCTNAME";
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
		if (m_isAccountChild)
			return;
		m_oLayout.changeLayout(this, nScreenType);
	}

	@Override
	public void setLayoutVert(String sVal) {
		m_oLayout.setLayoutProps(sVal, 0);
		if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void setLayoutHorz(String sVal) {
		m_oLayout.setLayoutProps(sVal, 1);
		if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void changeLayoutMode(int nMode) {
		setLayout(nMode);
	}

	@Override
	public void recalcLayout() {
		if (m_isAccountChild)
			return;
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
		showLinkedAccount();
	}

	@Override
	public void reloaded() {
		showLinkedAccount();
	}

	@Override
	public void destroy() {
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
