/*
 * Shows the currently selected account in a child label and lets the user pick another one from a
 * drop-down list or, in the bottom-line design, from a slide-up form popup. The candidate list in
 * m_arrayAccounts is rebuilt from the shared AccountManager and filtered by product type,
 * agreement flags, bank display, mandate and plan rules. Selection changes flow through
 * changeAccount (user pick) or selectAccount (programmatic pick). These update the label, an
 * optional password control, shared LinkData, account history, form events and the configured
 * event requests. Designer and script properties reach setter and getter methods by name through
 * two static reflection maps, and initAfterCreate must run after properties are applied because it
 * builds the list and makes the first selection.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.Account;
import com.norsania.mi.ocr.PlanInfo;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.ContainerLayoutManager;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.corelib.view.FormPopupEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A form control the form engine drives through ConnectionControl. It is also its own click
 * listener, the dismiss listener for the drop-down PopupWindow, and the listener a FormPopup uses
 * to close the list.
 */
public class CtlAccount extends FrameLayout implements ConnectionControl, View.OnClickListener, PopupWindow.OnDismissListener, FormPopup.OnAccountListDismissListener
{
	private static final String LOG_TAG = "CtlAccount";
	
	private static final String EVENT_CHANGE_ACCOUNT = "ChangeAccount";
	
	public static final String TYPE_ALL = "all";
	
	/**
	 * Hint text used both for the overlay shown when the filtered list is empty and for the toast
	 * shown when a click finds no accounts.
	 */
	private static String m_sHint_EmptyAccount = "\uc120\ud0dd\ud560 \uc218 \uc788\ub294 \uacc4\uc88c\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.";
	
	private ViewGroup.MarginLayoutParams m_oParam;
	
	private boolean m_isEnable = true;
	
	private String m_sCtlName;
	
	private ShapeAdapter m_oShape = null;
	
	private TRInfo m_oExport = null;
	
	private HashSet<String> m_setAccountType = null;
	
	/**
	 * 0 shows every account, 1 rejects accounts whose branch code is "0100", and 2 keeps only
	 * those accounts; set by setBankDisplay.
	 */
	private int   m_nShowBankAccount   = 0;
	/**
	 * The agreement flags default to true and are reset and then overwritten by position in
	 * setAccountAgreement; each one lets accounts with the matching attribute pass isAccountAdd.
	 */
	private boolean m_isAgreeBankTransfer = true;
	private boolean m_isAgreeAccntTransfer = true;
	private boolean m_isAgreeAMB_MMF  = true;
	private boolean m_isAgreeAMB_RP   = true;
	private boolean m_isAgreeCMA_MMF  = true;
	private boolean m_isAgreeCMA_RP   = true;
	private boolean m_isAgreeTotalAsset  = true;
	private boolean m_isAgree100Age   = true;
	private boolean m_isAccountLinkage = true;
	/**
	 * Becomes true once a script adds, deletes or re-filters entries; onClick then keeps the
	 * current list and only recomputes the popup string, because a rebuild from AccountManager
	 * would discard those script edits.
	 */
	private boolean m_isScriptChange   = false;
	
	/**
	 * Data request names issued, in order, after a selection changes; filled by setEventTr.
	 */
	private String  m_sEventTRList[];
	
	private int m_nFontType = 0;
	private int m_nFontSize = 0;
	/**
	 * 0 and 1 use default edit shapes, DESIGN_BOTTOM draws an underline and opens the slide popup
	 * instead of the drop-down, and DESIGN_SHAPEINFO uses the user shape from setShapeInfo.
	 */
	private int m_nDesignType = 0;
	static public final int DESIGN_BOTTOM = 2;
	static public final int DESIGN_SHAPEINFO = 3;
	
	private ImageView m_oArrowImageView = null;
	
	private boolean m_isUseMandate = false;
	private boolean m_isEtcEssentialInput = true;
	private String  m_strPwdCtlName = null;
	
	private int  m_colorBack = 0xffffffff; 
	private int  m_colorDisable = 0;
	private boolean m_isIgnoreSmart = false;
	/**
	 * Holds the current selection; getCaption, the product getters and getCurrSel all read it from
	 * this label.
	 */
	private CtlAccountLabel m_viewAccountItem = null;
	private TextView m_viewHint = null;
	/**
	 * Filtered candidate list, null until the first setAccountList; most readers treat null as an
	 * empty list.
	 */
	private ArrayList<Account> m_arrayAccounts = null;
	ViewGroup m_oPopupVG;
	/**
	 * Non-null while the drop-down is open; onClick uses that to toggle it, and hideDropList and
	 * onDismiss clear it.
	 */
	private AccountListPopup m_popupAccountList = null;
	
	private LAYOUT   m_oLayout;
	Typeface m_oTypeface = FontUtil.getFont();
	
	private int m_nTranIdFreeReq = -1;
	private String TR_FREE_REQ = "E7752";
	
	private FormManager m_oFormMgr;
	private ControlManager m_oCtrlMgr;
	
	private int m_nFgColor;
	
	private boolean m_isAllAccountAdded = false;
	
	/**
	 * Slide popup used in the bottom-line design; non-null means it is open, and it is toggled in
	 * the same way as the drop-down.
	 */
	private FormPopupEx m_oFormPopup = null;
	
	/**
	 * Pixel height of one drop-down row: 59 design units scaled vertically, or the control height
	 * in tablet mode; showPopup raises it to the control height when that is larger.
	 */
	public int LIST_HEIGHT;
	
	private String m_sPopupTitle = "";
	private String m_sRgmType = "";
	/**
	 * Account numbers joined with "★" and handed to the slide popup; for example accounts "111"
	 * and "222" give "111★222".
	 */
	private String m_sAccountNumberPopupValue = "";
	
	/**
	 * 0 positions the drop-down against the main view at the control's window location; any other
	 * value, together with a view group set by setPopupType, anchors it inside m_oPopupVG.
	 */
	int m_nPopupType = 0;
	
	public CtlAccount(Context context, FormManager oFormMgr, ControlManager oCtrlMgr) {
		super(context);
		
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;
		
		// Uses the control manager's layout manager when one is given, so the design positions
		// follow that manager's screen layouts.
		m_oLayout   = oCtrlMgr == null ? new LAYOUT(new ContainerLayoutManager()) : new LAYOUT(oCtrlMgr.layoutManager);
		m_nFgColor  = m_oFormMgr == null ? FontUtil.getColor(95) : m_oFormMgr.getColor(95);
		// The row height is computed before initAccount, so the drop-down always has a usable
		// height even if the list is never shown.
		LIST_HEIGHT = calcVResize(59);
		if(GraphConstants.TABLET_MODE)
			LIST_HEIGHT = m_oLayout.getPos(3);
		initAccount(context);
		
		// The label fills the whole frame; the hint text and the arrow image are added later on
		// top of it.
		m_viewAccountItem = new CtlAccountLabel(context, oFormMgr, oCtrlMgr);
		m_viewAccountItem.setAccountChild(true);
		m_viewAccountItem.setVisibility(VISIBLE);
		m_viewAccountItem.setDesignType(m_nDesignType);
		addView(m_viewAccountItem, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The frame itself takes the clicks, so a tap anywhere on the control opens or closes the
		// list.
		this.setOnClickListener(this);
	}
	
	/**
	 * Registers control id 22 with type "ACCOUNT" and maps each script property to its getter and
	 * setter method names, which must match public methods here. The function signature strings
	 * line up with the parameter types, for example "BII" for setBottomValueFont(boolean, int,
	 * int).
	 */
	public static void createScriptMap() {
		ControlDescriptor ctlDesc = new ControlDescriptor(22, "ACCOUNT", CtlAccount.class);
		ctlDesc.addProperty("left", "getLeftPos", "setLeftPos");
		ctlDesc.addProperty("top", "getTopPos", "setTopPos");
		ctlDesc.addProperty("width", "getWidthVal", "setWidthVal");
		ctlDesc.addProperty("height", "getHeightVal", "setHeightVal");
		ctlDesc.addProperty("visible", "getVisible", "setVisible");
		ctlDesc.addProperty("caption", "getCaption", "setCaption");
		ctlDesc.addProperty("enable", "getEnable", "setEnable");
		ctlDesc.addProperty("currentindex", "getCurrSel", "setCurrSel");
		ctlDesc.addProperty("itemcodetype", "getAccountProductType", "setItemCodeType");
		ctlDesc.addProperty("accountname", "getAccountName", null);
		ctlDesc.addProperty("accountcount", "getAccountCount", null, "I");
		ctlDesc.addProperty("accproductname", "getAccountProductName", null);
		ctlDesc.addProperty("itemcodekey", "getAccountProductKey", null);
		
		ctlDesc.addProperty("ly_vert", null, "setLayoutVert");
		ctlDesc.addProperty("ly_horz", null, "setLayoutHorz");
		ctlDesc.addProperty("fgcolor", null, "setFgColor");
		ctlDesc.addProperty("bgcolor", null, "setBgColor");
		ctlDesc.addProperty("fonttype", null, "setFontType");
		ctlDesc.addProperty("fontsize", null, "setFontSize");
		ctlDesc.addProperty("fontstyle", null, "setFontStyle");
		ctlDesc.addProperty("eventtr", null, "setEventTr");
		ctlDesc.addProperty("accntagd", null, "setAccountAgreement");
		ctlDesc.addProperty("etcfunctions", null, "setEtcFunctions");
		ctlDesc.addProperty("accpwdctl", null, "setPwdCtrlName");
		ctlDesc.addProperty("bankdisp", null, "setBankDisplay");
		ctlDesc.addProperty("linkage", null, "setAccountLinkage");
		ctlDesc.addProperty("addaccount", null, "addAccount");
		ctlDesc.addProperty("deleteaccount", null, "deleteAccount");
		ctlDesc.addProperty("usemandate", null, "setUseMandate");
		ctlDesc.addProperty("designtype", null, "setDesignType");
		ctlDesc.addProperty("reload", null, "setAccountReload");
		ctlDesc.addProperty("ignoresmart", null, "setIgnoreSmart");
		ctlDesc.addProperty("resize", null, "setAutoResize");
		ctlDesc.addProperty("btnimage", null, "setBgImage");
		ctlDesc.addProperty("screenshotblur", null, "useBlurScreenShot");
		ctlDesc.addProperty("blind", null, "useBlind");
		ctlDesc.addProperty("shapeinfo", null, "setShapeInfo");
		ctlDesc.addProperty("disablebgcolor", null, "setShapeDisableBgColor");
		
		ctlDesc.addFunction("deleteProduct", "V", "S");
		ctlDesc.addFunction("deleteProductKey", "V", "S");
		ctlDesc.addFunction("hideDropList", "V", "V");
		ctlDesc.addFunction("setDropListTitle", "V", "S");
		
		ctlDesc.addFunction("setBottomHint", "V", "S");
		ctlDesc.addFunction("setBottomValue", "V", "S");
		ctlDesc.addFunction("setBottomValueFont", "V", "BII");
		ctlDesc.addFunction("setBottomColor", "V", "BS");
		ctlDesc.addFunction("setBottomAttr", "V", "T");
		ctlDesc.addFunction("setRgmType", "V", "S");
		
		ctlDesc.addFunction("setUseAllAccount", "V", "B");
	}
	
	/**
	 * Property name to one-String setter, shared by every instance and used by setPropMethod;
	 * m_GetFuncMap holds the matching no-argument getters for getPropMethod.
	 */
	static Map<String, Method>m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method>m_GetFuncMap = new HashMap<String, Method>();
	static {
		// All lookups share one try block, so if getMethod throws for one name, the entries after
		// it stay unregistered and those properties are ignored.
		try {
			m_SetFuncMap.put("name"     , CtlAccount.class.getMethod("setCtlName", new Class[]{String.class}));
			m_SetFuncMap.put("left"     , CtlAccount.class.getMethod("setLeftPos", new Class[]{String.class}));
			m_SetFuncMap.put("top"      , CtlAccount.class.getMethod("setTopPos", new Class[]{String.class}));
			m_SetFuncMap.put("width"    , CtlAccount.class.getMethod("setWidthVal", new Class[]{String.class}));
			m_SetFuncMap.put("height"   , CtlAccount.class.getMethod("setHeightVal", new Class[]{String.class}));
			m_SetFuncMap.put("visible"  , CtlAccount.class.getMethod("setVisible", new Class[]{String.class}));
			m_SetFuncMap.put("ly_vert"  , CtlAccount.class.getMethod("setLayoutVert", new Class[]{String.class}));
			m_SetFuncMap.put("ly_horz"  , CtlAccount.class.getMethod("setLayoutHorz", new Class[]{String.class}));
			m_SetFuncMap.put("fgcolor"  , CtlAccount.class.getMethod("setFgColor", new Class[]{String.class}));
			m_SetFuncMap.put("bgcolor"  , CtlAccount.class.getMethod("setBgColor", new Class[]{String.class}));
			m_SetFuncMap.put("fontsize" , CtlAccount.class.getMethod("setFontSize", new Class[]{String.class}));
			m_SetFuncMap.put("fontstyle", CtlAccount.class.getMethod("setFontStyle", new Class[]{String.class}));
			m_SetFuncMap.put("caption"  , CtlAccount.class.getMethod("setCaption", new Class[]{String.class}));
			m_SetFuncMap.put("enable"   , CtlAccount.class.getMethod("setEnable", new Class[]{String.class}));
			m_SetFuncMap.put("eventtr"  , CtlAccount.class.getMethod("setEventTr", new Class[]{String.class}));
			m_SetFuncMap.put("itemcodetype", CtlAccount.class.getMethod("setItemCodeType", new Class[]{String.class}));
			m_SetFuncMap.put("accntagd" , CtlAccount.class.getMethod("setAccountAgreement", new Class[]{String.class}));
			m_SetFuncMap.put("etcfunctions", CtlAccount.class.getMethod("setEtcFunctions", new Class[]{String.class}));
			m_SetFuncMap.put("accpwdctl", CtlAccount.class.getMethod("setPwdCtrlName", new Class[]{String.class}));
			m_SetFuncMap.put("bankdisp" , CtlAccount.class.getMethod("setBankDisplay", new Class[]{String.class}));
			m_SetFuncMap.put("linkage"  , CtlAccount.class.getMethod("setAccountLinkage", new Class[]{String.class}));
			m_SetFuncMap.put("addaccount", CtlAccount.class.getMethod("addAccount", new Class[]{String.class}));
			m_SetFuncMap.put("deleteaccount", CtlAccount.class.getMethod("deleteAccount", new Class[]{String.class}));
			m_SetFuncMap.put("currentindex", CtlAccount.class.getMethod("setCurrSel", new Class[]{String.class}));
			m_SetFuncMap.put("fonttype", CtlAccount.class.getMethod("setFontType", new Class[]{String.class}));
			m_SetFuncMap.put("usemandate", CtlAccount.class.getMethod("setUseMandate", new Class[]{String.class}));
			m_SetFuncMap.put("designtype", CtlAccount.class.getMethod("setDesignType", new Class[]{String.class}));
			m_SetFuncMap.put("reload", CtlAccount.class.getMethod("setAccountReload", new Class[]{String.class}));
			m_SetFuncMap.put("ignoresmart", CtlAccount.class.getMethod("setIgnoreSmart", new Class[]{String.class}));
			m_SetFuncMap.put("btnimage"     , CtlAccount.class.getMethod("setBgImage", new Class[]{String.class}));
			m_SetFuncMap.put("screenshotblur" , CtlAccount.class.getMethod("useBlurScreenShot", new Class[]{String.class}));
			m_SetFuncMap.put("blind"     , CtlAccount.class.getMethod("useBlind", new Class[]{String.class}));
			m_SetFuncMap.put("shapeinfo",    CtlAccount.class.getMethod("setShapeInfo", new Class[]{String.class}));
			m_SetFuncMap.put("disablebgcolor",CtlAccount.class.getMethod("setShapeDisableBgColor", new Class[]{String.class}));
			
			m_GetFuncMap.put("name"     , CtlAccount.class.getMethod("getCtlName", (Class<?>[]) null));
			m_GetFuncMap.put("left"     , CtlAccount.class.getMethod("getLeftPos", (Class<?>[]) null));
			m_GetFuncMap.put("top"      , CtlAccount.class.getMethod("getTopPos", (Class<?>[]) null));
			m_GetFuncMap.put("width"    , CtlAccount.class.getMethod("getWidthVal", (Class<?>[]) null));
			m_GetFuncMap.put("height"   , CtlAccount.class.getMethod("getHeightVal", (Class<?>[]) null));
			m_GetFuncMap.put("visible"  , CtlAccount.class.getMethod("getVisible", (Class<?>[]) null));
			m_GetFuncMap.put("caption"  , CtlAccount.class.getMethod("getCaption", (Class<?>[]) null));
			m_GetFuncMap.put("enable"   , CtlAccount.class.getMethod("getEnable", (Class<?>[]) null));
			m_GetFuncMap.put("currentindex", CtlAccount.class.getMethod("getCurrSel", (Class<?>[]) null));
			
			m_GetFuncMap.put("accountname", CtlAccount.class.getMethod("getAccountName", (Class<?>[]) null));
			m_GetFuncMap.put("accountcount", CtlAccount.class.getMethod("getAccountCount", (Class<?>[]) null));
			m_GetFuncMap.put("accproductname", CtlAccount.class.getMethod("getAccountProductName", (Class<?>[]) null));
			m_GetFuncMap.put("itemcodetype", CtlAccount.class.getMethod("getAccountProductType", (Class<?>[]) null));
			m_GetFuncMap.put("itemcodekey", CtlAccount.class.getMethod("getAccountProductKey", (Class<?>[]) null));
			
		} catch(RuntimeException e) {
			AppLogger.w(LOG_TAG, "=== No Create Method RuntimeException ["+e+"]");
		} catch(Exception e) {
			AppLogger.w(LOG_TAG, "=== No Create Method Exception ["+e+"]");
		}
	}
	
	/**
	 * Resolves a getter by property name through reflection. Names starting with "accountitem"
	 * bypass the map: the text from index 12 on is parsed as a list index, so "accountitem_2"
	 * reads the number at index 2. A null result or any exception yields "".
	 */
	private String getPropMethod(String sName, Object ... params)
	{
		if((sName == null) || sName.isEmpty())
			return "";
		
		// 조회 시 accoutitemXX 형식 처리
		else if(sName.startsWith("accountitem")) {
			return getAccountByIndex(ResizeUtil.getSafeInt(sName.substring(12)));
		}
		
		if(m_GetFuncMap == null)
			return "";
		
		Method method = m_GetFuncMap.get(sName);
		if(method != null)
		{
			try{
				Object oValue;
				// With no extra arguments the getter is invoked with a null argument array,
				// matching the no-parameter getters in the map.
				if(params == null || params.length == 0)
					oValue = method.invoke(this, (Object[]) null);
				else
					oValue = method.invoke(this, params);
				if(oValue != null)
					return  oValue.toString();
			}
			catch(Exception e) {
				// InvocationTargetException wraps an exception thrown inside the getter, so its
				// target is logged; any other exception comes from the reflection call itself.
				if(e instanceof java.lang.reflect.InvocationTargetException)
				{
					InvocationTargetException ite = (InvocationTargetException) e;
					Throwable oCause = ite.getTargetException();
					if(oCause != null)
					{
						String sCause = oCause.getClass().getSimpleName();
						AppLogger.w(LOG_TAG, "=== getPropMethod Exception : ["+sName+"] Cause ["+sCause+"] > "+oCause.getMessage());
					}
					else
					{
						AppLogger.w(LOG_TAG, "=== getPropMethod Exception : ["+sName+"] Internal Cause is NULL > "+e.getMessage());
					}
				}
				else
				{
					String sCause = e.getClass().getSimpleName();
					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method ["+sName+"] - Reflection API Error ["+sCause+"] > "+e.getMessage());
				}
			}
		}
		return "";
	}
	
	/**
	 * Resolves a setter by property name and invokes it with the given values. Unknown names are
	 * ignored, and exceptions are logged and swallowed, so one bad designer value does not stop
	 * the remaining properties from being applied.
	 */
	private void setPropMethod(String sName, Object ... params)
	{
		if(sName == null || sName.isEmpty())
			return;
		if(m_SetFuncMap == null)
			return;
		
		Method method = m_SetFuncMap.get(sName);
		if(method != null)
		{
			try{
				// Every mapped setter takes exactly one String, so exactly one value must be
				// passed.
				method.invoke(this, params);
				return;
			}
			catch(Exception e) {
				if(e instanceof java.lang.reflect.InvocationTargetException)
				{
					InvocationTargetException ite = (InvocationTargetException) e;
					Throwable oCause = ite.getTargetException();
					if(oCause != null)
					{
						String sCause = oCause.getClass().getSimpleName();
						AppLogger.w(LOG_TAG, "=== setPropMethod Exception : ["+sName+"] Cause ["+sCause+"] > "+oCause);
					}
					else
					{
						AppLogger.w(LOG_TAG, "=== setPropMethod Exception : ["+sName+"] Internal Cause is NULL > "+e);
					}
				}
				else
				{
					String sCause = e.getClass().getSimpleName();
					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method ["+sName+"] - Reflection API Error ["+sCause+"] > "+e);
				}
			}
		}
	}
	
	/**
	 * User-pick path used by list rows and the slide popup. It returns early when the label
	 * already shows an equal account, so picking the same account again fires no event and issues
	 * no requests. Otherwise it updates the label, the link keys and history when linkage is on,
	 * the password control, the ChangeAccount event, posted link data, and then each event
	 * request.
	 */
	private void changeAccount(Account oAccount)
	{
		if(m_viewAccountItem != null)
		{
			Account oCurrentInfo = m_viewAccountItem.getAccountInfo();
			// The early return only happens while the label exists; without it every step below
			// still runs.
			if(oCurrentInfo != null && oCurrentInfo.equals(oAccount))
				return;
			m_viewAccountItem.setAccountInfo(oAccount);
		}
		// With linkage off the selection stays local to this control: no shared keys and no
		// history entry.
		if(oAccount != null && m_isAccountLinkage)
		{
			LinkData.setData("&ACCOUNT", oAccount.m_strAccountNo);
			LinkData.setData("&ACCOUNT_PWD", oAccount.getAccountPwd());
			LinkData.setData("&CTLACCOUNT", oAccount.m_strAccountNo);
			
			if(AccountManager.getInstance() != null)
				AccountManager.getInstance().addAccountHistory(oAccount);
		}
		setAccountPwd(oAccount);
		if(m_oFormMgr != null)
		{
			if(m_oCtrlMgr != null)
				m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), EVENT_CHANGE_ACCOUNT, "", "");
			if(oAccount != null && m_isAccountLinkage)
				m_oFormMgr.postLinkData("&CTLACCOUNT", oAccount.m_strAccountNo);
			if(oAccount != null)
			{
				DataManager oDataMgr = m_oFormMgr.getDataManager();
				if(oDataMgr != null)
				{
					// Requests are issued only for a non-null account and in the order given to
					// setEventTr.
					if(m_sEventTRList != null && m_sEventTRList.length > 0)
					{
						for(int i = 0 ; i < m_sEventTRList.length ; i++)
							oDataMgr.RequestData(m_sEventTRList[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Programmatic selection. If the account is not in the list, it falls back to the first
	 * history entry that is listed and passes the filter when isHistory is set, otherwise to the
	 * first list item. ChangeAccount fires only when bEvent is true. Unlike changeAccount, this
	 * never writes &CTLACCOUNT or adds a history entry.
	 */
	private void selectAccount(Account oAccount, boolean isHistory, boolean bEvent)
	{
		Account oVisibleAccount = oAccount;
		if(!isAccountItemExist(oVisibleAccount))
		{
			if(isHistory)
				oVisibleAccount = getFirstAccountInHistory();
			else
				oVisibleAccount = m_arrayAccounts == null || m_arrayAccounts.isEmpty() ? null : m_arrayAccounts.get(0);
		}
		
		// The label is not null-checked here because the constructor always creates it.
		m_viewAccountItem.setAccountInfo(oVisibleAccount);
		setAccountPwd(oVisibleAccount);
		
		if(oVisibleAccount != null && m_isAccountLinkage)
		{
			LinkData.setData("&ACCOUNT", oVisibleAccount.m_strAccountNo);
			LinkData.setData("&ACCOUNT_PWD", oVisibleAccount.getAccountPwd());
		}
		if(m_oFormMgr != null)
		{
			if(bEvent && m_oCtrlMgr != null)
				m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), EVENT_CHANGE_ACCOUNT, "", "");
			DataManager oDataMgr = m_oFormMgr.getDataManager();
			if(oDataMgr != null)
			{
				// With nothing to show, for example an empty list, no requests are issued.
				if(m_sEventTRList != null && m_sEventTRList.length > 0 && oVisibleAccount != null)
				{
					for(int i = 0 ; i < m_sEventTRList.length ; i++)
						oDataMgr.RequestData(m_sEventTRList[i]);
				}
			}
		}
	}
	
	/**
	 * Walks the AccountManager history in index order and returns the first entry that is both
	 * present in this list and passes the current filter; otherwise it returns the first list
	 * item, or null when the list is empty.
	 */
	private Account getFirstAccountInHistory()
	{
		AccountManager oAccntManager = AccountManager.getInstance();
		if(oAccntManager == null)	{
			AppLogger.w(LOG_TAG, "=== getFirstAccountInHistory Failed: AccntManager instance is null.");
			return null;
		}
		
		int nHistoryCnt = oAccntManager.getHistoryCount();
		for(int i = 0 ; i < nHistoryCnt ; i++) {
			Account oAccount = oAccntManager.getAccountInHistory(i);
			if(oAccount != null) {
				// History entries are looked up in the list before the filter is applied, so the
				// returned account is the list's own object.
				oAccount = getAccount(oAccount.m_strAccountNo);
				// getAccount returns null for numbers not in the list, so such history entries are
				// skipped.
				if(oAccount != null && isAccountAdd(oAccount))
					return oAccount;
			}
		}
		
		if (m_arrayAccounts != null && !m_arrayAccounts.isEmpty()) {
			return m_arrayAccounts.get(0);
		}
		
		AppLogger.d(LOG_TAG, "=== No valid account found in history or m_arrayAccounts.");
		return null;
	}
	
	/**
	 * The filter that decides list membership; the first rule that matches wins. Hard rejections
	 * come first (null, not smart unless m_isIgnoreSmart, invisible, bank display, mandate). Codes
	 * "100" and "101" are then decided only by the type set, followed by total asset, type set
	 * membership, AMB/CMA agreements, the 100-age flag and the transfer flags. Example: a visible
	 * smart account with product code "005" and a type set containing "005" returns true at the
	 * type set check.
	 */
	private boolean isAccountAdd(Account account)
	{
		if(account == null)
			return false;
		if(! account.m_isSmart && !m_isIgnoreSmart)
			return false;
		if(! account.m_isVisible)
			return false;
		
		if(m_nShowBankAccount == 1)
		{
			if(account.m_strBranchCode.equals("0100"))
				return false;
		}
		else if(m_nShowBankAccount == 2)
		{
			if(! account.m_strBranchCode.equals("0100"))
				return false;
		}

		if(! m_isUseMandate && account.m_isMandate)
			return false;
		
		String strProductKey = account.m_strProductCode;
		int    nJonghapKey   = account.m_nJonghapGubun;
		// For these two codes no agreement flag applies: with no type set they are always
		// rejected.
		if(strProductKey.equals("100") || strProductKey.equals("101"))
		{
			if(m_setAccountType == null)
				return false;
			if(m_setAccountType.contains(strProductKey))
				return true;
			// Both the raw product code and the product key are compared, so an entry in either
			// form admits the account.
			if(m_setAccountType.contains(account.getProductKey()))
				return true;
			return false;
		}
		
		// Total-asset accounts (m_nJonghapGubun 1) pass before the type set is consulted.
		if(m_isAgreeTotalAsset && account.m_nJonghapGubun == 1)
			return true;
		
		if(m_setAccountType != null)
		{
			if(m_setAccountType.contains(account.getProductKey()))
			{
				// A "014" account in the type set still needs a plan that does not report itself
				// invalid.
				if("014".equals(account.m_strProductCode) && !isValidatePensionAccount(account.m_strAccountNo))
					return false;
				return true;
			}
			// These two codes are also admitted through "011"; setItemCodeType adds them
			// explicitly for "011" as well.
			if("018:20".equals(account.m_strProductCode) || "018:21".equals(account.m_strProductCode))
			{
				if(m_setAccountType.contains("011"))
					return true;
			}
		}

		// The agreement values 1 and 2 are checked separately for AMB and CMA, each against its
		// own flag.
		if(m_isAgreeAMB_MMF && account.m_nAMBAgreement == 1)
			return true;
		if(m_isAgreeAMB_RP && account.m_nAMBAgreement == 2)
			return true;
		if(m_isAgreeCMA_MMF && account.m_nCMAAgreement == 1)
			return true;
		if(m_isAgreeCMA_RP && account.m_nCMAAgreement == 2)
			return true;

		if(m_isAgree100Age && account.m_is100AgeAccount)
		{
			// The 100-age flag admits an account unless it has code "083" with m_nJonghapGubun 15,
			// which is rejected outright rather than falling through to the transfer rules.
			if (strProductKey.equals("083") && nJonghapKey == 15)
				return false;
			return true;
		}

		if(m_isAgreeBankTransfer && account.m_isBankTransfer)
		{
			// Transfer agreements never admit codes "083", "084" or "014".
			if(strProductKey.equals("083") || strProductKey.equals("084") || strProductKey.equals("014"))
				return false;
			return true;
		}
		if(m_isAgreeAccntTransfer && account.m_isAccntTransfer)
		{
			if(strProductKey.equals("083") || strProductKey.equals("084") || strProductKey.equals("014"))
				return false;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Treats the account as valid when there is no PlanManager or no plan for the number; only a
	 * plan that reports itself invalid rejects it.
	 */
	private boolean isValidatePensionAccount(String strAccountNo)
	{
		PlanInfo pinfo = null;
		PlanManager planMgr = PlanManager.getInstance();
		if(planMgr != null)
			pinfo = planMgr.getPlan(strAccountNo);
		if(pinfo != null && !pinfo.isValidatePensionAccount())
			return false;
		return true;
	}

	/**
	 * Rebuilds the list from AccountManager in its index order and rebuilds the popup string
	 * alongside it. Without a manager it returns with an empty list before the popup string and
	 * the empty state are refreshed.
	 */
	private void setAccountList()
	{
		if(m_arrayAccounts != null)
		{
			m_arrayAccounts.clear();
			m_arrayAccounts = null;
		}
		m_arrayAccounts = new ArrayList<Account>();
		
		AccountManager oAccntManager = AccountManager.getInstance();
		if(oAccntManager == null)
			return;
		
		m_sAccountNumberPopupValue = "";
		
		for(int i = 0 ; i < oAccntManager.getAccountCount() ; i++) {
			Account oAccount = oAccntManager.getAccount(i);
			if(isAccountAdd(oAccount))	{
				m_arrayAccounts.add(oAccount);
				if(TextUtils.isEmpty(m_sAccountNumberPopupValue))
					m_sAccountNumberPopupValue = oAccount.m_strAccountNo;
				else
					m_sAccountNumberPopupValue = String.format("%s★%s", m_sAccountNumberPopupValue, oAccount.m_strAccountNo);
			}
		}
		
		// The "all" pseudo-entry goes in front of the list but is not added to the popup string.
		if(m_isAllAccountAdded)
			insertAllAccountsIfNeeded();
		
		// Refreshes the enabled state and the hint after every rebuild.
		checkStateEmptyAccount();
	}

	/**
	 * Matches by account number rather than object identity, so a copy made in addAccountItem
	 * counts as present.
	 */
	private boolean isAccountItemExist(Account account)
	{
		if(m_arrayAccounts == null)
			return false;
		if(account == null)
			return false;
		
		for(int i = 0 ; i < m_arrayAccounts.size() ; i++) {
			if(m_arrayAccounts.get(i).m_strAccountNo.equals(account.m_strAccountNo))
				return true;
		}
		return false;
	}
	
	/**
	 * Expects the list to exist; adds only accounts that pass the filter and does not check for
	 * duplicates.
	 */
	private void addAccountItem(Account oAccount)
	{
		if(isAccountAdd(oAccount))
			m_arrayAccounts.add(oAccount);
		checkStateEmptyAccount();
	}
	
	/**
	 * An empty or null key clears the whole list and the selection. Otherwise the matching number
	 * is removed and its neighbour is selected: the item that moved into the freed index, or the
	 * previous one if the last item was removed. Example: [A,B,C] minus C selects B, minus B
	 * selects C. An unknown key leaves the list as is and selectAccount falls back to the first
	 * item.
	 */
	private void deleteAccountItem(String strKey)
	{
		if(m_arrayAccounts == null)
			return;
		
		Account oAccount = null;
		if(strKey == null || strKey.equals(""))
		{
			m_arrayAccounts.clear();
			if(m_viewAccountItem != null)
				m_viewAccountItem.setAccountInfo(null);
			m_isScriptChange = true;
		}
		else
		{
			int nIndex = getAccountItemIndex(strKey);
			if(nIndex >= 0)
			{
				m_arrayAccounts.remove(nIndex);
				nIndex = nIndex >= m_arrayAccounts.size() ? nIndex - 1 : nIndex;
				oAccount = nIndex >= 0 ? m_arrayAccounts.get(nIndex) : null;
				m_isScriptChange = true;
			}
		}

		// Selection after a delete fires no ChangeAccount event.
		selectAccount(oAccount, false, false);
		checkStateEmptyAccount();
	}
	
	private int getAccountItemIndex(String strKey)
	{
		if(m_arrayAccounts == null)
			return -1;
		if(strKey == null)
			return -1;
		
		for(int i = 0 ; i < m_arrayAccounts.size() ; i++)
		{
			if(m_arrayAccounts.get(i).m_strAccountNo.equals(strKey))
				return i;
		}
		return -1;
	}
	
	/**
	 * Adds by key without a duplicate check. A number known to AccountManager is copied and added
	 * only if it passes the filter. Otherwise "number:name:productName:productKey" is split, for
	 * example "12345:Savings:Deposit:005", reusing the manager's account for the number if there
	 * is one or creating a new one with the optional fields. A created account with an empty
	 * product key skips the filter.
	 */
	private void addAccountItem(String strKey)
	{
		AccountManager oAccntManager = AccountManager.getInstance();
		if(oAccntManager == null)
			return;
		
		Account oAccount = oAccntManager.getAccount(strKey);
		if(oAccount == null)
		{
			Account newAccount = null;
			if (strKey.contains(":")){
				String[] strValues = strKey.split(":");
				newAccount = oAccntManager.getAccount(strValues[0]);
				if(newAccount == null)
				{
					// The optional fields are applied only to a newly created account; an account
					// found in the manager by number is used unchanged and is not copied.
					newAccount = new Account(strValues[0]);
					if(strValues.length >= 2 && !TextUtils.isEmpty(strValues[1]))
						newAccount.setAccountName(strValues[1]);
					if(strValues.length >= 3 && !TextUtils.isEmpty(strValues[2]))
						newAccount.setProductName(strValues[2]);
					if(strValues.length >= 4 && !TextUtils.isEmpty(strValues[3]))
						newAccount.setProductKey(strValues[3]);
				}
			}
			else
				newAccount = new Account(strKey);
			
			if(newAccount.getProductKey().isEmpty() || isAccountAdd(newAccount))
			{
				m_arrayAccounts.add(newAccount);
				m_isScriptChange = true;
			}
		}
		else
		{
			Account oNewAccount = new Account(oAccount);
			if(isAccountAdd(oNewAccount))
			{
				m_isScriptChange = true;
				m_arrayAccounts.add(oNewAccount);
			}
		}
		checkStateEmptyAccount();
	}
	
	/**
	 * Thickness of the underline in the bottom design (1 design unit), used as the label's bottom
	 * margin so the line is not covered.
	 */
	private int getLineSize()
	{
		if(isDesignLineMode())
		{
			return calcVResize(1);
		}
		return 0;
	}
	
	private boolean isDesignLineMode()
	{
		return DESIGN_BOTTOM == m_nDesignType;
	}
	
	/**
	 * Recomputes only the popup string from the current list, keeping script edits. Without an rgm
	 * type each entry must pass isAccountAdd; with one, its plan must also contain that type. The
	 * list itself is not trimmed, so the slide popup can offer fewer numbers than the list holds.
	 */
	private void reinitPopupValue()
	{
		if(null == m_arrayAccounts)
			return;
		else
		{
			m_sAccountNumberPopupValue = "";
			int nAccountItemCount = m_arrayAccounts.size();
			Account oAccount = null;
			boolean bEnableAccount = false;
			
			PlanManager oPlanManager = PlanManager.getInstance();
			
			for (int nIndex = 0; nIndex < nAccountItemCount; ++nIndex) {
				oAccount = m_arrayAccounts.get(nIndex);
				
				if(oAccount != null)
				{
					bEnableAccount = false;
					
					if(TextUtils.isEmpty(m_sRgmType))
					{
						if(isAccountAdd(oAccount))
						{
							bEnableAccount = true;
						}
					}
					else
					{
						if(null != oPlanManager)
						{
							PlanInfo oPlanInfo = oPlanManager.getPlan(oAccount.m_strAccountNo);
							if (null != oPlanInfo && oPlanInfo.containsrgm(m_sRgmType) && isAccountAdd(oAccount))
							{
								bEnableAccount = true;
							}
						}
					}
					
					if(bEnableAccount)
					{
						if(TextUtils.isEmpty(m_sAccountNumberPopupValue))
							m_sAccountNumberPopupValue = oAccount.m_strAccountNo;
						else
							m_sAccountNumberPopupValue = String.format("%s★%s", m_sAccountNumberPopupValue, oAccount.m_strAccountNo);
					}
				}
			}
			
			checkStateEmptyAccount();
		}
	}
	
	/**
	 * Does nothing without a form manager. With entries, the control and the arrow follow the
	 * enable property and the hint is hidden; with none, both are disabled and the hint is shown.
	 * m_isEnable is left untouched, so the enable property is restored once accounts appear.
	 */
	private void checkStateEmptyAccount()
	{
		if(null == m_oFormMgr) {
			AppLogger.d(LOG_TAG, "=== checkStateEmptyAccount: m_oFormMgr is null. Aborting.");
			return;
		}
		
		int accountCount = getAccountCount();
		boolean isCurrentEnableProp = getEnable();
		
		try {
			if(accountCount > 0) {
				if(m_oArrowImageView != null) m_oArrowImageView.setEnabled(isCurrentEnableProp);
				setEnabled(isCurrentEnableProp);
				hideHint();
			} else {
				if(m_oArrowImageView != null) m_oArrowImageView.setEnabled(false);
				setEnabled(false);
				String hintText = m_sHint_EmptyAccount;
				if (null != hintText) {
					showHint(hintText);
				}
			}
		} catch (RuntimeException e) {
			AppLogger.e(LOG_TAG, "=== checkStateEmptyAccount RuntimeException during view update: Message: " + e);
		} catch (Exception e) {
			AppLogger.e(LOG_TAG, "=== checkStateEmptyAccount Exception during view update: Message: " + e);
		}
	}
	
	/**
	 * Creates the hint view once, above the label, taking its color, size and padding from the
	 * design mode at creation time; later design changes do not restyle it. Outside the bottom
	 * design the text is 4 steps smaller than m_nFontSize and indented 20 units.
	 */
	private void showHint(String strHint)
	{
		if(m_viewHint == null) {
			m_viewHint = new TextView(getContext());
			m_viewHint.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			m_viewHint.setBackgroundColor(Color.TRANSPARENT);
			m_viewHint.setSingleLine();
			m_viewHint.setTextColor(m_oFormMgr.getColor(isDesignLineMode() ? 24 : 21));
			m_viewHint.setTypeface(FontUtil.getFont());
			m_viewHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize - (isDesignLineMode() ? 0 : 4)));
			m_viewHint.setPadding(calcHResize(isDesignLineMode() ? 0 : 20), 0, calcHResize(20), 0);
			addView(m_viewHint, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			m_viewHint.bringToFront();
		}
		
		if(m_viewHint != null) {
			m_viewHint.setText(strHint);
			m_viewHint.setVisibility(VISIBLE);
		}
		
		// The label is hidden so that the hint replaces it rather than overlapping it.
		if(m_viewAccountItem != null) {
			m_viewAccountItem.setVisibility(GONE);
		}
		
		swapArrowImageViewState(true);
	}
	
	/**
	 * Restores the label only if the hint was actually visible; the arrow state is reset in every
	 * case.
	 */
	public void hideHint()
	{
		if(m_viewHint != null && m_viewHint.getVisibility() == VISIBLE)
		{
			m_viewHint.setVisibility(GONE);
			if(m_viewAccountItem != null)
			{
				m_viewAccountItem.setVisibility(VISIBLE);
			}
		}
		swapArrowImageViewState(false);
	}
	
	/**
	 * Pushes the account's password into the caption of the control named by accpwdctl; a null
	 * account writes "", clearing it.
	 */
	private void setAccountPwd(Account oAccount)
	{
		if(TextUtils.isEmpty(m_strPwdCtlName) || m_oCtrlMgr == null)
			return;

		String strPwd = "";
		if(oAccount != null)
			strPwd = oAccount.getAccountPwd();
		m_oCtrlMgr.setCtlProp(m_strPwdCtlName, "caption", strPwd);
	}
	
	/**
	 * Opens the slide popup used in the bottom design. The screen name comes from the link key
	 * NATIVE_ACCOUNT_SLIDE_POPUP, read with getDataClear, or the default screen, and the popup
	 * receives the "★"-joined numbers. The result value is an account number that is looked up in
	 * the list.
	 */
	private void showLineModeListPopup()
	{
		try {
			hideDropList();
			
			String strPopupScreen = LinkData.getDataClear("NATIVE_ACCOUNT_SLIDE_POPUP", false);
			String strScreen = TextUtils.isEmpty(strPopupScreen) ? "X92sCOMS" : strPopupScreen;
			
			LinkData.setData("NATIVE_SLIDE_TYPE", "account");
			LinkData.setData("NATIVE_SLIDE_TITLE", m_sPopupTitle);
			
			// Any exception while opening is logged and the popup state is cleared through
			// hideDropList.
			m_oFormPopup = FormPopupEx.openPopup(getContext(), strScreen, m_sAccountNumberPopupValue, FormPopupEx.POPUP_NORMAL);
			setSelected(true);
			m_oFormPopup.setOnResultListener(new FormPopupEx.ResultListener() {
				@Override
				public void onClose() {
					hideDropList();
				}
				
				@Override
				public void onResult(String strKey, String strValue) {
					hideDropList();
					// Numbers not present in the list are ignored after the popup closes.
					Account oAccount = getAccount(strValue);
					if(oAccount != null)
						changeAccount(oAccount);
				}
			});
		}
		catch(RuntimeException e) {
			AppLogger.w(LOG_TAG, "=== showLineModeListPopup RuntimeException ["+e+"]");
			hideDropList();
		}
		catch(Exception e) {
			AppLogger.w(LOG_TAG, "=== showLineModeListPopup Exception ["+e+"]");
			hideDropList();
		}
	}
	
	/**
	 * Closes any open list when the form is destroyed.
	 */
	@Override
	public void destroy()
	{
		useBlurScreenShot("0");
		hideDropList();
	}
	
	/**
	 * Applies each XML attribute as a property in document order, then lets the first child
	 * element configure the label.
	 */
	@Override
	public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element)
	{
		TBXML.TBXMLAttribute attr = element.firstAttribute;
		while(attr != null)
		{
			initProperty(tbxml.attributeName(attr), tbxml.attributeValue(attr));
			attr = attr.next;
		}
		TBXML.TBXMLElement subElement = element.firstChild;
		if(subElement != null)
		{
			if(m_viewAccountItem != null)
				m_viewAccountItem.initWithXMLAttribute(tbxml, subElement);
		}
		return true;
	}
	
	/**
	 * "export" is matched case-insensitively and builds the TRInfo later used by connectDataInfo
	 * and updateInputData; every other name goes through the reflection map, whose keys are
	 * matched exactly.
	 */
	@Override
	public void initProperty(String propName, String propValue)
	{
		if(propName == null)
			return;
		
		if(propName.equalsIgnoreCase("export"))
		{
			if(null != propValue)
			{
				m_oExport = new TRInfo(propValue, false);
			}
		}
		else
			setProperty(propName, propValue);   // designer에서 지정한 속성 실행
	}
	
	/**
	 * Font type 2 selects the numeric font; every other value selects the regular one. It is
	 * applied only here, during initAfterCreate.
	 */
	public void initFontType()
	{
		if(null == m_viewAccountItem)
			return;
		
		if(m_nFontType == 2)
		{
			m_viewAccountItem.setTypeface(FontUtil.getNumericFont());
		}
		else
		{
			m_viewAccountItem.setTypeface(FontUtil.getFont());
		}
	}
	
	private void initAccount(Context cxt)
	{
		m_arrayAccounts = null;
	}
	
	@Override
	public void onChangeParentSize(int newWidth, int newHeight, int oldWidth, int oldHeight)
	{
	}
	
	@Override
	public void setOwnerDelegate(OwnerDelegate delegate)
	{
	}
	
	@Override
	public int getControlID()
	{
		return 22;
	}
	
	@Override
	public String getControlType()
	{
		return "ACCOUNT";
	}
	
	@Override
	public void initDone()
	{
		if(m_viewAccountItem != null)
			m_viewAccountItem.initDone();
	}
	
	/**
	 * Order matters: data binding, the tablet row height, label setup, fonts, and applyDesign
	 * (which creates the arrow) come before the list is built. The first selection is then taken
	 * from &ACCOUNT with the history fallback and no event. Disabling last keeps the designer
	 * value from being overridden by checkStateEmptyAccount.
	 */
	@Override
	public void initAfterCreate() 
	{
		connectDataInfo();
		
		if(GraphConstants.TABLET_MODE)
			LIST_HEIGHT = m_oLayout.getPos(3);
		
		if(m_viewAccountItem != null)
		{
			m_viewAccountItem.initAfterCreate();
			m_viewAccountItem.setBackColor(0);
		}
		
		initFontType();
		applyDesign();
		
		setAccountList();
		selectAccount(getAccount(LinkData.getData("&ACCOUNT")), true, false);
	
		if(m_isEnable == false)				// designer에서 설정한 값 대입
			setEnable("0");
	}
	
	/**
	 * Re-selects from &ACCOUNT against the existing list without rebuilding it.
	 */
	@Override
	public void reloaded()
	{
		selectAccount(getAccount(LinkData.getData("&ACCOUNT")), true, false);
	}
	
	/**
	 * Resets the row height to 59 scaled units; the tablet override is applied only in the
	 * constructor and in initAfterCreate.
	 */
	@Override
	public void recalcLayout()
	{
		m_oLayout.recalcLayout(this);
		LIST_HEIGHT = calcVResize(59);
		
		if(m_viewAccountItem != null)
			m_viewAccountItem.recalcLayout();
		setFontSizes(m_nFontSize);
		applyDropdownPosition();
	}
	
	/**
	 * Any open list is closed before relayout, because its position was computed from the previous
	 * layout.
	 */
	@Override
	public void changeLayoutMode(int mode)
	{
		hideDropList();
		setLayout(mode);
	}
	
	@Override
	public void setLayout(int mode)
	{
		m_oLayout.changeLayout(this, mode);
		applyDropdownPosition();
	}
	
	@Override
	public int getDesignPos(int nAttr)
	{
		return m_oLayout.getDesignPos(nAttr);
	}
	
	/**
	 * Writes the selected account number into the export field mapped to the requested transaction
	 * and block; returns false when there is no mapping or no form manager.
	 */
	@Override
	public boolean updateInputData(ControlData data)
	{
		TRInfo.TRBlockField blockInfo = m_oExport.findIndex(data.nTranIndex, data.nBlockIndex);
		if(m_oFormMgr == null || blockInfo == null)
			return false;
		
		DataManager oDataMgr = m_oFormMgr.getDataManager();
		String allData = getCaption();
		oDataMgr.setFieldData(false, 0, blockInfo.m_nTRIndex, blockInfo.m_nBlockIndex, blockInfo.m_nFieldIndex, allData);
		return true;
	}
	
	@Override
	public boolean updateOutputData(ControlData data)
	{
		return false;
	}
	
	@Override
	public void updateRealData(ControlData data)
	{
	}
	
	/**
	 * Restyles the control: right padding except in the bottom design, arrow creation and
	 * position, font sizes, the underline margin, and shape plus text colors chosen by design
	 * type. An unknown type skips the shape and colors but runs the rest. Exceptions are logged
	 * and swallowed.
	 */
	public void applyDesign()
	{
		if(m_oFormMgr != null)
		{
			try {
				this.setPadding(0, 0, m_nDesignType != DESIGN_BOTTOM ? GraphConstants.DEF_PADDING : 0, 0);
				applyDropdownDesign();
				setFontSizes(m_nFontSize);

				if(m_viewAccountItem != null)
				{
					m_viewAccountItem.setDesignType(m_nDesignType);
					ViewGroup.MarginLayoutParams layoutparams = null;
					if(m_viewAccountItem.getLayoutParams() != null && m_viewAccountItem.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
						layoutparams = (ViewGroup.MarginLayoutParams) m_viewAccountItem.getLayoutParams();
					else
					{
						layoutparams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						m_viewAccountItem.setLayoutParams(layoutparams);
					}
					// An existing params object is changed in place, so the margin takes effect on
					// the next layout pass.
					layoutparams.bottomMargin = getLineSize();
					
					ShapeAdapter oAdapter = new ShapeAdapter(m_oFormMgr);
					switch (m_nDesignType) {
					case 0:
					case 1:
						oAdapter.applyDefaultEditShape(m_nDesignType, this);
						m_nFgColor = m_oFormMgr.getColor(m_nDesignType == 0 ? 19 : 95);
						m_viewAccountItem.setTextColor(m_nFgColor);
						m_viewAccountItem.setTextColorSmall(m_oFormMgr.getColor(m_nDesignType == 0 ? 21 : 96));
						break;
						
					case DESIGN_BOTTOM:
						oAdapter.applyDefaultEditShape(m_nDesignType, this);
						m_nFgColor = m_oFormMgr.getColor(95);
						m_viewAccountItem.setTextColor(m_nFgColor);
						m_viewAccountItem.setTextColorSmall(m_oFormMgr.getColor(24));
						break;
						
					case DESIGN_SHAPEINFO:
						applyUserShape(this);
						m_nFgColor = m_oFormMgr.getColor(95);
						m_viewAccountItem.setTextColor(m_nFgColor);
						m_viewAccountItem.setTextColorSmall(m_oFormMgr.getColor(24));
						break;
					}
					m_viewAccountItem.invalidate();
				}
			}
			
			catch(RuntimeException e) {
				AppLogger.w(LOG_TAG, "=== applyDesign RuntimeException ["+e+"]");
			}
			catch(Exception e) {
				AppLogger.w(LOG_TAG, "=== applyDesign Exception ["+e+"]");
			}
		}
	}
	
	/**
	 * Acts only in DESIGN_SHAPEINFO with a shape set. Without a drawn shape the background is
	 * m_colorBack when enabled, or m_colorDisable when disabled if it is non-zero. A disabled
	 * control gets background alpha 125 instead of 255.
	 */
	public void applyUserShape(View oView)
	{
		if(m_nDesignType == DESIGN_SHAPEINFO && m_oShape != null)
		{
			if(m_oShape.isUseShape())
				m_oShape.applyButtonShape(oView);
			else
				FontUtil.setBackgroundColor(this, m_isEnable ? m_colorBack : (m_colorDisable != 0 ? m_colorDisable : m_colorBack));
			
			if(getBackground() != null)
			{
				int alpha = m_isEnable ? 255 : 125;
				getBackground().setAlpha(alpha);
			}
		}
	}
	
	/**
	 * Sizes the arrow to 12x9 design units and aligns it to the right edge with a 20-unit inset
	 * (none in the bottom design), centred vertically. Example: width 300px, a 18px arrow and a
	 * 30px inset give leftMargin 252; height 60px and a 14px arrow give topMargin 23.
	 */
	private void applyDropdownPosition() {
		if(m_oArrowImageView != null) {
			IMAGE img = IMAGE.DROP;
			if(isDesignLineMode())
				img = IMAGE.LINE;
			
			int hSize = calcHResize(img.width);
			int vSize = calcVResize(img.height);
			
			// The cast holds because addView on a FrameLayout gives the child
			// FrameLayout.LayoutParams, a subclass of MarginLayoutParams.
			MarginLayoutParams parm = (MarginLayoutParams)m_oArrowImageView.getLayoutParams();
			parm.width  = hSize;
			parm.height = vSize;
			parm.leftMargin = m_oLayout.getPos(2) - hSize - (isDesignLineMode() ? 0 : calcHResize(20));
			parm.topMargin  = (m_oLayout.getPos(3) - vSize) / 2;
			m_oArrowImageView.setLayoutParams(parm);
			
			if(m_viewAccountItem != null)
				m_viewAccountItem.setArrawImageView(m_oArrowImageView);
		}
	}
	
	/**
	 * Creates the arrow view once, then reloads its image for the current theme and design on
	 * every call, which includes each list open and each dismiss.
	 */
	public void applyDropdownDesign() {
		if(m_oFormMgr != null) {
			try {
				IMAGE img = IMAGE.DROP;
				if(isDesignLineMode())
					img = IMAGE.LINE;
				
				int hSize = calcHResize(img.width);
				int vSize = calcVResize(img.height);
				
				if(m_oArrowImageView == null) {
					m_oArrowImageView  = new ImageView(getContext());
					addView(m_oArrowImageView, hSize, vSize);
				}
				
				Drawable draw = FontUtil.getAutoImage(img.name, true, true, m_oFormMgr.getThemeMode());
				m_oArrowImageView.setImageDrawable(draw);
				applyDropdownPosition();
			}
			catch(RuntimeException e) {
				AppLogger.w(LOG_TAG, "=== applyDropdownDesign RuntimeException ["+e+"]");
			}
			catch(Exception e) {
				AppLogger.w(LOG_TAG, "=== applyDropdownDesign Exception ["+e+"]");
			}
		}
	}
	
	/**
	 * Only the bottom design hides the arrow while the hint is shown; INVISIBLE keeps its space so
	 * the layout does not shift.
	 */
	private void swapArrowImageViewState(boolean hideItem) {
		if(m_oArrowImageView != null) {
			if(isDesignLineMode()) {
				if(hideItem) {
					m_oArrowImageView.setVisibility(View.INVISIBLE);
				} else {
					m_oArrowImageView.setVisibility(View.VISIBLE);
				}
			} else {
				m_oArrowImageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Binds the export TRInfo to the form's data manager; without an export attribute nothing is
	 * bound.
	 */
	public void connectDataInfo()
	{
		if(m_oFormMgr != null)
		{
			DataManager oDataMgr = m_oFormMgr.getDataManager();
			if(null != m_oExport)
				m_oExport.connectDataInfo(oDataMgr, this);
		}
	}
	
	/**
	 * The small text is 2 steps smaller in the bottom design and 6 otherwise; for example size 14
	 * gives 12 or 8.
	 */
	private void setFontSizes(int nSize)
	{
		if(m_oFormMgr != null)
		{
			if(null != m_viewAccountItem)
			{
				m_viewAccountItem.setTextSize(m_oFormMgr.getFontSize(nSize));
				m_viewAccountItem.setTextSizeSmall(m_oFormMgr.getFontSize(nSize + (isDesignLineMode() ? -2 : -6)));
			}
		}
	}
	
	/**
	 * Scales through the form manager when there is one, otherwise through the global ResizeUtil.
	 */
	public int calcHResize(float fSize)
	{
		return m_oFormMgr != null ? m_oFormMgr.calcHResize(fSize) : (int)ResizeUtil.calcHResize(fSize);
	}
	
	public int calcVResize(float fSize)
	{
		return m_oFormMgr != null ? m_oFormMgr.calcVResize(fSize) : (int)ResizeUtil.calcVResize(fSize);
	}
	
	@Override
	public void setProperty(String propName, String propValue)
	{
		if(null != propName)
			setPropMethod(propName, propValue);
	}
	
	@Override
	public String getProperty(String propName)
	{
		if(null != propName)
			return getPropMethod(propName);
		return null;
	}
	
	/**
	 * Design position index 0 is left, 1 top, 2 width and 3 height; each setter relayouts for the
	 * current screen type when a form manager exists.
	 */
	@Override
	public void setLeftPos(String left)
	{
		m_oLayout.setDesignPos(0, left);
		
		if(m_oFormMgr != null)
			setLayout(m_oFormMgr.getScreenType());
	}
	
	@Override
	public String getLeftPos()
	{
		return m_oLayout.getDesignStrPos(0);
	}
	
	@Override
	public void setTopPos(String top)
	{
		m_oLayout.setDesignPos(1, top);
		
		if(m_oFormMgr != null)
			setLayout(m_oFormMgr.getScreenType());
	}
	
	@Override
	public String getTopPos()
	{
		return m_oLayout.getDesignStrPos(1);
	}
	
	@Override
	public void setWidthVal(String width)
	{
		m_oLayout.setDesignPos(2, width);
		
		if(m_oFormMgr != null)
			setLayout(m_oFormMgr.getScreenType());
	}
	
	@Override
	public String getWidthVal()
	{
		return m_oLayout.getDesignStrPos(2);
	}
	
	@Override
	public void setHeightVal(String height)
	{
		m_oLayout.setDesignPos(3, height);
		
		if(m_oFormMgr != null)
			setLayout(m_oFormMgr.getScreenType());
	}
	
	@Override
	public String getHeightVal()
	{
		return m_oLayout.getDesignStrPos(3);
	}
	
	@Override
	public void setVisible(String visible)
	{
		m_oLayout.setVisible(visible);
		
		if(m_oFormMgr != null)
			setLayout(m_oFormMgr.getScreenType());
	}
	
	/**
	 * Returns "1" or "0" for script reads.
	 */
	public String getVisible()
	{
		return m_oLayout.isVisible() ? "1" : "0";
	}
	
	/**
	 * Stores layout properties for screen type 0 and hides the control at once if they make it
	 * invisible while that type is active; setLayoutHorz does the same for type 1.
	 */
	@Override
	public void setLayoutVert(String vertical)
	{
		m_oLayout.setLayoutProps(vertical, 0);
		if(! m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0)
			setVisibility(INVISIBLE);
	}
	
	@Override
	public void setLayoutHorz(String horizon)
	{
		m_oLayout.setLayoutProps(horizon, 1);
		if(! m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1)
			setVisibility(INVISIBLE);
	}
	
	/**
	 * Keeps the color in m_nFgColor so setEnable can derive the dimmed variant from it.
	 */
	public void setFgColor(String fgcolor)
	{
		m_nFgColor = m_oFormMgr.makeColor(fgcolor);
		if(null != m_viewAccountItem)
			m_viewAccountItem.setTextColor(m_nFgColor);
	}
	
	/**
	 * Besides the label color, it recalculates the shape's pressed and disabled variants from the
	 * new color before restyling.
	 */
	public void setBgColor(String bgColor)
	{
		m_colorBack = m_oFormMgr.makeColor(bgColor);
		if(null != m_viewAccountItem)
			m_viewAccountItem.setBackColor(m_colorBack);
		if(null != m_oShape && m_oShape.isUseShape()) {
			m_oShape.setBackColor(m_colorBack);
			m_oShape.calcForcePressShape();
			m_oShape.calcForceDisableShape(m_colorDisable != 0 ? m_colorDisable : m_colorBack);
		}
		applyDesign();
	}
	
	/**
	 * A non-numeric value makes parseInt throw, which setPropMethod logs.
	 */
	public void setFontSize(String fontsize)
	{
		m_nFontSize = Integer.parseInt(fontsize);
		setFontSizes(m_nFontSize);
	}
	
	/**
	 * Underline is on only for exactly "1".
	 */
	public void setFontStyle(String fontstyle)
	{
		if(null != m_viewAccountItem)
		{
			boolean isUnderline = fontstyle.length() == 1 ? fontstyle.charAt(0) == '1' : false;
			m_viewAccountItem.setTextUnderline(isUnderline);
		}
	}

	/**
	 * Disables only for "0" or "false" (any case); null or any other value enables. Disabled text
	 * keeps its RGB with alpha 180 and the control is deselected. The final empty-state check can
	 * keep the control disabled while the list is empty.
	 */
	public void setEnable(String enable)
	{
		m_isEnable = "0".equals(enable) || "false".equalsIgnoreCase(enable) ? false : true;
		if(null != m_viewAccountItem)
		{
			int color = m_isEnable ? m_nFgColor : Color.argb(180, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor));
			m_viewAccountItem.setTextColor(color);
			m_viewAccountItem.setEnabled(m_isEnable);
		}
		applyUserShape(this);
		setEnabled(m_isEnable);
		if(null != this.m_oArrowImageView) {
			this.m_oArrowImageView.setEnabled(m_isEnable);
		}
		if(!m_isEnable)
			setSelected(false);
		checkStateEmptyAccount();
	}
	
	public boolean getEnable()
	{
		return m_isEnable;
	}
	
	/**
	 * Script selection by number without a ChangeAccount event. An unknown key hands the first
	 * listed number to the label and clears the password control. The event requests are issued
	 * whether or not the key was found.
	 */
	@Override
	public void setCaption(String key)
	{
		if(m_viewAccountItem != null)
		{
			Account oAccount = getAccount(key);
			if(oAccount == null) {
				m_viewAccountItem.setCaption(m_arrayAccounts == null || m_arrayAccounts.isEmpty() ? "" : m_arrayAccounts.get(0).m_strAccountNo);
			} else {
				if(isAccountItemExist(oAccount)) {
					m_viewAccountItem.setAccountInfo(oAccount);
				} else {
					m_viewAccountItem.setAccountInfo(null);
				}
			}
			setAccountPwd(oAccount);
			if(oAccount != null && m_isAccountLinkage) {
				LinkData.setData("&ACCOUNT", oAccount.m_strAccountNo);
				LinkData.setData("&ACCOUNT_PWD", oAccount.getAccountPwd());
				if(AccountManager.getInstance() != null) {
					AccountManager.getInstance().addAccountHistory(oAccount);
			} }

			DataManager oDataMgr = m_oFormMgr.getDataManager();
			if(oDataMgr != null) {
				if (m_sEventTRList != null && m_sEventTRList.length > 0) {
					for (int i = 0; i < m_sEventTRList.length; i++) {
						oDataMgr.RequestData(m_sEventTRList[i]);
			} }	}	}
	}
	
	/**
	 * Like setCaption, but an unknown key also clears the label's account, a null password is sent
	 * as "", blank request names are skipped, and ChangeAccount fires when both managers exist.
	 */
	public void setCaptionWithEvent(String key) {
		if(m_viewAccountItem == null) {
			AppLogger.w(LOG_TAG, "=== setCaptionWithEvent Failed: m_viewAccountItem is null.");
			return;
		}

		Account newSelectedAccount = getAccount(key);

		if(newSelectedAccount == null) {
			String fallbackAccountNo = m_arrayAccounts == null || m_arrayAccounts.isEmpty() ? "" : m_arrayAccounts.get(0).m_strAccountNo;
			m_viewAccountItem.setCaption(fallbackAccountNo);
			m_viewAccountItem.setAccountInfo(null);
		} else {
			if(isAccountItemExist(newSelectedAccount)) {
				m_viewAccountItem.setAccountInfo(newSelectedAccount);
			} else {
				m_viewAccountItem.setAccountInfo(null);
			}
		}

		setAccountPwd(newSelectedAccount);

		if(newSelectedAccount != null && m_isAccountLinkage) {
			LinkData.setData("&ACCOUNT", newSelectedAccount.m_strAccountNo);
			String pwd = newSelectedAccount.getAccountPwd() != null ? newSelectedAccount.getAccountPwd() : "";
			LinkData.setData("&ACCOUNT_PWD", pwd);
			
			AccountManager oAccntManager = AccountManager.getInstance();
			if(oAccntManager != null) {
				oAccntManager.addAccountHistory(newSelectedAccount);
			} else {
				AppLogger.w(LOG_TAG, "=== setCaptionWithEvent: Failed to get AccntManager instance for history update.");
			}
		}

		if(m_oFormMgr != null && m_oCtrlMgr != null) {
			m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), EVENT_CHANGE_ACCOUNT, "", "");

			DataManager oDataMgr = m_oFormMgr.getDataManager();
			if(oDataMgr != null) {
				if (m_sEventTRList != null && m_sEventTRList.length > 0) {
					for (String tr : m_sEventTRList) {
						if (!TextUtils.isEmpty(tr)) {
							oDataMgr.RequestData(tr);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Both caption getters return the selected account number, or "" when nothing is selected.
	 */
	@Override
	public String getCaption()
	{
		if(null == m_viewAccountItem)
			return "";

		Account oAccount = m_viewAccountItem.getAccountInfo();
		if(null == oAccount)
			return "";
		
		return oAccount.m_strAccountNo == null ? "" : oAccount.m_strAccountNo;
	}

	@Override
	public String getDisplayCaption()
	{
		if(null == m_viewAccountItem)
			return "";
		
		Account oAccount = m_viewAccountItem.getAccountInfo();
		if(null == oAccount)
			return "";
		
		return oAccount.m_strAccountNo == null ? "" : oAccount.m_strAccountNo;
	}
	
	@Override
	public void setCtlName(String name)
	{
		m_sCtlName = name;
	}
	
	@Override
	public String getCtlName()
	{
		return m_sCtlName;
	}
	
	/**
	 * Returns the list's own object for the number; a null key never matches, because equals(null)
	 * is false.
	 */
	public Account getAccount(String strKey)
	{
		if(m_arrayAccounts == null)
			return null;
		for(int i = 0 ; i < m_arrayAccounts.size() ; i++)
		{
			if(m_arrayAccounts.get(i).m_strAccountNo.equals(strKey))
				return m_arrayAccounts.get(i);
		}
		return null;
	}
	
	/**
	 * The params are built once from the layout at first call and cached; later layout changes do
	 * not update this object.
	 */
	@Override
	public ViewGroup.MarginLayoutParams getParams()
	{
		if(null == m_oParam)
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3), m_oLayout.getPos(0), m_oLayout.getPos(1));
		return m_oParam;
	}
	
	@Override
	public boolean isVisible()
	{
		return m_oLayout.isVisible();
	}
	
	/**
	 * Split on commas without trimming, so "A, B" yields "A" and " B".
	 */
	public void setEventTr(String strTRList)
	{
		m_sEventTRList = strTRList.split(",");
	}
	
	/**
	 * Replaces the type set. Each comma item drops its first three characters and a trailing
	 * ":00"; for example "AB1004:00" becomes "004", which also adds its sub-keys, and "007", "009"
	 * or "010" add "016". Items shorter than three characters throw. The new set is applied at the
	 * next list rebuild.
	 */
	public void setItemCodeType(String strCodeType)
	{
		m_setAccountType = null;
		m_setAccountType = new HashSet<String>();
		String strArray[] = strCodeType.split(",");
		for(int i = 0 ; i < strArray.length ; i++)
		{
			String strValue = strArray[i].substring(3);
			if(strValue.endsWith(":00"))
				strValue = strValue.substring(0, strValue.length() - 3);
			m_setAccountType.add(strValue);
			
			if(strValue.equals("004"))
			{
				m_setAccountType.add("004:05");
				m_setAccountType.add("004:11");
				m_setAccountType.add("004:12");
				m_setAccountType.add("004:13");
			}
			else
			{
				if(strValue.equals("007") ||
						strValue.equals("009") ||
						strValue.equals("010"))
				{
					m_setAccountType.add("016");
				}
				else
				{
					if(strValue.equals("083"))
					{
						m_setAccountType.add("083:15");
					}
					else
					{
						if(strValue.equals("011"))
						{
							m_setAccountType.add("018:20");
							m_setAccountType.add("018:21");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Positional "1"/other flags; missing positions stay true. Example "1,0" keeps bank transfer,
	 * turns off account transfer, and leaves the other six flags on.
	 */
	public void setAccountAgreement(String strAgree)
	{
		m_isAgreeBankTransfer = true;
		m_isAgreeAccntTransfer = true;
		m_isAgreeAMB_MMF = true;
		m_isAgreeAMB_RP = true;
		m_isAgreeCMA_MMF = true;
		m_isAgreeCMA_RP = true;
		m_isAgreeTotalAsset = true;
		m_isAgree100Age = true;
		
		String strArray[] = strAgree.split(",");
		if(strArray.length > 0) m_isAgreeBankTransfer  = strArray[0].equals("1");
		if(strArray.length > 1) m_isAgreeAccntTransfer = strArray[1].equals("1");
		if(strArray.length > 2) m_isAgreeAMB_MMF       = strArray[2].equals("1");
		if(strArray.length > 3) m_isAgreeAMB_RP        = strArray[3].equals("1");
		if(strArray.length > 4) m_isAgreeCMA_MMF       = strArray[4].equals("1");
		if(strArray.length > 5) m_isAgreeCMA_RP        = strArray[5].equals("1");
		if(strArray.length > 6) m_isAgreeTotalAsset    = strArray[6].equals("1");
		if(strArray.length > 7) m_isAgree100Age        = strArray[7].equals("1");
	}
	
	/**
	 * Only the first comma item is read; an empty first item turns the flag off.
	 */
	public void setEtcFunctions(String strFunctions)
	{
		m_isEtcEssentialInput = false;
		String strArray[] = strFunctions.split(",");
		if(strArray.length > 0) m_isEtcEssentialInput = strArray[0].equals("1");
	}
	
	public void setPwdCtrlName(String pwdCtrlName)
	{
		m_strPwdCtlName = pwdCtrlName;
	}
	
	/**
	 * Any value other than "1" or "2" restores the default 0.
	 */
	public void setBankDisplay(String dispValue)
	{
		m_nShowBankAccount = 0;
		if(dispValue.equals("1"))
			m_nShowBankAccount = 1;
		else if(dispValue.equals("2"))
			m_nShowBankAccount = 2;
	}
	
	/**
	 * Only "1" enables linkage; any other value, including null, turns it off.
	 */
	public void setAccountLinkage(String linkValue)
	{
		m_isAccountLinkage = "1".equals(linkValue);
	}
	
	public boolean getAccountLinkage()
	{
		return m_isAccountLinkage;
	}
	
	/**
	 * Out-of-range indexes are ignored; a valid index selects without an event. A non-numeric
	 * string throws from valueOf.
	 */
	public void setCurrSel(String index)
	{
		int nVal = Integer.valueOf(index);
		if(nVal >= 0 && nVal < m_arrayAccounts.size())
		{
			Account oAccount = m_arrayAccounts.get(nVal);
			selectAccount(oAccount, false, false);
		}
	}
	
	/**
	 * Looks up the label caption in the list, so it returns "-1" when the shown account is not
	 * listed.
	 */
	public String getCurrSel()
	{
		if(null != m_viewAccountItem) {
			return String.valueOf(getAccountItemIndex(m_viewAccountItem.getCaption()));
		}
		return "-1";
	}
	
	public void addAccount(String obj)
	{
		addAccountItem(obj);
	}
	
	/**
	 * Ids are matched case-insensitively. "findaccount" returns the index of a number or "-1",
	 * "getaccount" returns the number at an index or "", and "reloadaccount" rebuilds the list.
	 * That last id, and any unknown id, returns null.
	 */
	@Override
	public String procMessage(String id, String strData, Object objData)
	{
		if(id.equalsIgnoreCase("findaccount"))
		{
			for(int i = 0 ; i < m_arrayAccounts.size() ; i++)
			{
				if(m_arrayAccounts.get(i).m_strAccountNo.equals(strData))
					return String.valueOf(i);
			}
			return "-1";
		}
		if(id.equalsIgnoreCase("getaccount"))
		{
			if(strData == null)
				return "";
			int nIndex =  Integer.parseInt(strData);
			if(nIndex >= 0 && nIndex < m_arrayAccounts.size())
				return m_arrayAccounts.get(nIndex).m_strAccountNo;
			return "";
		}
		if(id.equalsIgnoreCase("reloadaccount"))
			setAccountReload("");
		return null;
	}
	
	public void deleteAccount(String strKey)
	{
		deleteAccountItem(strKey);
	}
	
	/**
	 * Iterates backwards so that removals do not shift entries not yet visited. Removal of the
	 * selection is detected by identity, and selection then falls back to the first remaining item
	 * without an event.
	 */
	public void deleteProduct(String strProductCode)
	{
		boolean isSelectedDeleted = false;
		for(int i = m_arrayAccounts.size() - 1 ; i >= 0 ; i--)
		{
			Account oAccount = m_arrayAccounts.get(i);
			if(oAccount.getProductCode().equals(strProductCode))
			{
				m_arrayAccounts.remove(i);
				if(oAccount == m_viewAccountItem.getAccountInfo())
					isSelectedDeleted = true;
			}
		}
		if(isSelectedDeleted)
			selectAccount(null, false, false);
		checkStateEmptyAccount();
		m_isScriptChange = true;
	}
	
	/**
	 * Same as deleteProduct, but compares product keys instead of product codes.
	 */
	public void deleteProductKey(String strProductKey)
	{
		boolean isSelectedDeleted = false;
		for(int i = m_arrayAccounts.size() - 1 ; i >= 0 ; i--)
		{
			Account oAccount = m_arrayAccounts.get(i);
			if(oAccount.getProductKey().equals(strProductKey))
			{
				m_arrayAccounts.remove(i);
				if(oAccount == m_viewAccountItem.getAccountInfo())
					isSelectedDeleted = true;
			}
		}
		if(isSelectedDeleted)
			selectAccount(null, false, false);
		checkStateEmptyAccount();
		m_isScriptChange = true;
	}
	
	public void setFontType(String fontType)
	{
		m_nFontType = Integer.parseInt(fontType);
	}
	
	public void setUseMandate(String strValue)
	{
		m_isUseMandate = false;
		if(strValue.equals("1"))
			m_isUseMandate = true;
	}
	
	/**
	 * Restyles immediately, so setting this after shape or color properties restyles with those
	 * values.
	 */
	public void setDesignType(String strType)
	{
		m_nDesignType = Integer.valueOf(strType);
		m_viewAccountItem.setDesignType(m_nDesignType);
		applyDesign();
	}
	
	public void setIgnoreSmart(String strValue)
	{
		m_isIgnoreSmart = false;
		if(strValue.equals("1"))
			m_isIgnoreSmart = true;
		else
			m_isIgnoreSmart = false;
	}
	
	/**
	 * An empty account name falls back to the plan's getSbrName value, or "" when there is none.
	 */
	public String getAccountName()
	{
		if(null == m_viewAccountItem)
			return "";
		
		Account oAccount = m_viewAccountItem.getAccountInfo();
		if(null == oAccount)
			return "";
		
		if(TextUtils.isEmpty(oAccount.m_strAccountNo))
			return "";

		if(TextUtils.isEmpty(oAccount.m_strName))
		{
            PlanInfo pinfo = PlanManager.getInstance().getPlan(oAccount.m_strAccountNo);
            if(pinfo != null && !TextUtils.isEmpty(pinfo.getSbrName())) {
                return pinfo.getSbrName();
            } else {
                return "";
            }
		}
	
		return oAccount.m_strName;
	}
	
	public int getAccountCount()
	{
		if (m_arrayAccounts == null) return 0;

		return m_arrayAccounts.size();
	}
	
	/**
	 * Out-of-range or missing list returns "" instead of throwing; getPropMethod uses this for
	 * "accountitem" names.
	 */
	public String getAccountByIndex(int nIndex)
	{
		if(m_arrayAccounts == null) 
			return "";

		if(nIndex < 0 || nIndex >= m_arrayAccounts.size()) return "";
		
		return m_arrayAccounts.get(nIndex).m_strAccountNo;
	}
	
	/**
	 * Each product getter returns "" unless both the account number and the requested field are
	 * non-empty.
	 */
	public String getAccountProductName()
	{
		if(null == m_viewAccountItem)
			return "";
		
		Account oAccount = m_viewAccountItem.getAccountInfo();
		if(null == oAccount)
			return "";
		
		if(TextUtils.isEmpty(oAccount.m_strAccountNo) || TextUtils.isEmpty(oAccount.m_strProductName))
			return "";
	
		return oAccount.m_strProductName;
	}
	
	public String getAccountProductType()
	{
		if(null == m_viewAccountItem)
			return "";

		Account oAccount = m_viewAccountItem.getAccountInfo();
		if(null == oAccount)
			return "";

		if(TextUtils.isEmpty(oAccount.m_strAccountNo) || TextUtils.isEmpty(oAccount.m_strProductCode))
			return "";

		return oAccount.m_strProductCode;
	}

	public String getAccountProductKey()
	{
		if(null == m_viewAccountItem)
			return "";
		
		Account oAccount = m_viewAccountItem.getAccountInfo();
		if(null == oAccount)
			return "";
		
		if(TextUtils.isEmpty(oAccount.m_strAccountNo) || TextUtils.isEmpty(oAccount.m_strProductNameKey))
			return "";
	
		return oAccount.m_strProductNameKey;
	}
	
	/**
	 * Names starting with "alpha" remove the background; an empty name restores the designed look
	 * through applyDesign.
	 */
	public void setBgImage(String strFileName) {
		if(strFileName != null && !strFileName.isEmpty()) {
			if(strFileName.startsWith("alpha")) {
				this.setBackgroundDrawable(null);
				return;
			}
			Drawable draw = FontUtil.getAutoImage(strFileName, true, true, m_oFormMgr.getThemeMode());
			this.setBackgroundDrawable(draw);
		} else {
			applyDesign();
		}
	}
	
	/**
	 * Accepts the property without any effect; destroy calls it with "0".
	 */
	public void useBlurScreenShot(String useBlurScreenShot) {
	}
	
	/**
	 * Only "1" enables blinding on the label; any other value turns it off.
	 */
	public void useBlind(String blind) {
		if(m_viewAccountItem != null) {
			m_viewAccountItem.useAccountBlind("1".equals(blind));
		}
	}
	
	/**
	 * Creates the shape adapter lazily and builds it with the current m_colorBack. The shape is
	 * drawn only when the design type is DESIGN_SHAPEINFO.
	 */
	public void setShapeInfo(String strShapeInfo) {
		if(null == m_oShape) 
			m_oShape = new ShapeAdapter(m_oFormMgr);
		
		m_oShape.setShapeAttribute(strShapeInfo, m_colorBack);
		m_oShape.calcForcePressShape();
		m_oShape.calcForceDisableShape(m_colorDisable != 0 ? m_colorDisable : m_colorBack);
		applyDesign();
	}
	
	/**
	 * A zero result leaves the disabled shape based on m_colorBack.
	 */
	public void setShapeDisableBgColor(String colorCode) {
		m_colorDisable = ResizeUtil.makeColor(colorCode);
		if(null == m_oShape) m_oShape = new ShapeAdapter(m_oFormMgr);
		
		m_oShape.calcForceDisableShape(m_colorDisable != 0 ? m_colorDisable : m_colorBack);
		applyDesign();
	}
	
	/**
	 * Rows are CtlAccountItem views that get their style from the label when first created and are
	 * then recycled. Each row reads the outer m_arrayAccounts at its position; getItem returns the
	 * position itself.
	 */
	private class AccountListAdapter extends BaseAdapter implements OnClickListener{
		ArrayList<Account> m_arrayList;
		public AccountListAdapter(ArrayList<Account> oList)
		{
			m_arrayList = oList;
		}

		@Override
		public int getCount() {
			return m_arrayList == null ? 0 : m_arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_arrayList == null ? null : position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CtlAccountItem item = (CtlAccountItem)convertView;
			if(item == null) {
				item = new CtlAccountItem(getContext(), null, true, m_oFormMgr);
				convertView = item;
				item.copyDisplayAttr(m_viewAccountItem);
				item.useAccountBlind(m_viewAccountItem.isBlind());
				// Row small text is always 6 steps smaller, even in the bottom design.
				item.setTextSize(m_oFormMgr.getFontSize(m_nFontSize));
				item.setTextSizeSmall(m_oFormMgr.getFontSize(m_nFontSize - 6));
				convertView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LIST_HEIGHT));
				convertView.setOnClickListener(this);
			}

			Account oAccount = m_arrayAccounts.get(position);
			if(oAccount != null)
				item.setAccountInfo(oAccount);

			return convertView;
		}

		/**
		 * When the control is disabled the tap does nothing and the list stays open; otherwise the
		 * picked account goes through changeAccount before the list closes.
		 */
		@Override
		public void onClick(View v) {
			if (!m_isEnable) return;
			
			if(v instanceof CtlAccountItem) {
				CtlAccountItem oItem = (CtlAccountItem)v;
				Account oAccount = oItem.getAccountInfo();
				changeAccount(oAccount);
			}
			hideDropList();
		}
	}

	/**
	 * Rebuilds the list with or without the "all" entry and re-selects from &ACCOUNT only for a
	 * logged-in user.
	 */
	public void setUseAllAccount(boolean useAll) {
		m_isAllAccountAdded = useAll;
		
		setAccountList();
		
		if(NetConstants.isLoginUser())
			reloaded();
		
		checkStateEmptyAccount();
	}
	
	/**
	 * Adds the "all" pseudo-account with product code "000" at the front of a non-empty list,
	 * unless it is already first. Its name comes from &USER_NAME.
	 */
	public void insertAllAccountsIfNeeded() {
		if(null != m_arrayAccounts && !m_arrayAccounts.isEmpty()) {
			Account oAccount = m_arrayAccounts.get(0);
			if("all".equals(oAccount.m_strAccountNo))
				return;
			
			oAccount = new Account("all");
			oAccount.setProductCode("000");
			oAccount.setAccountName(LinkData.getData("&USER_NAME"));
			oAccount.setProductName(SystemUtil.getAppNameMedia());
			oAccount.setAccountNickName(SystemUtil.getAppNameMedia());
			m_arrayAccounts.add(0, oAccount);
		}
	}
	
	private void recalcLineModeBottomInfo()
	{
		if(isDesignLineMode())
		{
			if(null != m_viewAccountItem)
			{
				boolean isHint = !TextUtils.isEmpty(m_viewAccountItem.getBottomHintText());
				boolean isValue = !TextUtils.isEmpty(m_viewAccountItem.getBottomValueText());
				
				if(null != m_viewAccountItem.getLayoutParams())
				{
					ViewGroup.MarginLayoutParams layoutParmas = null;
					if(m_viewAccountItem.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
						layoutParmas = (ViewGroup.MarginLayoutParams) m_viewAccountItem.getLayoutParams();
					else
					{
						layoutParmas = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Deselects and dismisses both popup kinds. Dismissing the drop-down triggers onDismiss
	 * through its listener, and nulling both references lets the next click open a fresh one.
	 */
	public void hideDropList() {
		setSelected(false);
		
		if(null != m_oFormPopup) {
			m_oFormPopup.dismiss();
			m_oFormPopup = null;
		}
		
		if(null != m_popupAccountList) {
			m_popupAccountList.dismiss();
			m_popupAccountList = null;
		}
	}
	
	/**
	 * Restricts the list to accounts whose plan contains the given type and that pass the filter;
	 * an empty type is ignored. It sets m_isScriptChange so clicks keep this list, and
	 * reinitPopupValue applies the same type. Without a PlanManager the list stays empty and no
	 * event fires.
	 */
	public void setRgmType(String strRGMType)
	{
		if(TextUtils.isEmpty(strRGMType))
			return;
		
		m_isScriptChange = true;
		
		m_sRgmType = strRGMType;
		
		if(m_arrayAccounts != null)
		{
			m_arrayAccounts.clear();
			m_arrayAccounts = null;
		}
		m_arrayAccounts = new ArrayList<Account>();
		
		AccountManager oAccntManager = AccountManager.getInstance();
		
		if(null == oAccntManager)
			return;
		
		PlanManager oPlanManager = PlanManager.getInstance();
		if(oPlanManager != null)
		{
			m_sAccountNumberPopupValue = "";
			
			Account oAccount = null;
			PlanInfo oPlanInfo = null;
			for(int i = 0 ; i < oAccntManager.getAccountCount() ; i++) {
				oAccount = oAccntManager.getAccount(i);
				if(null != oPlanManager)
				{
					oPlanInfo = oPlanManager.getPlan(oAccount.m_strAccountNo);
					if(null != oPlanInfo)
					{
						if(oPlanInfo.containsrgm(strRGMType) && isAccountAdd(oAccount))
						{
							m_arrayAccounts.add(oAccount);
							if(TextUtils.isEmpty(m_sAccountNumberPopupValue))
								m_sAccountNumberPopupValue = oAccount.m_strAccountNo;
							else
								m_sAccountNumberPopupValue = String.format("%s★%s", m_sAccountNumberPopupValue, oAccount.m_strAccountNo);
						}
					}
				}
			}
			
			// Re-selects from &ACCOUNT without the history fallback, so an unlisted number falls
			// back to the first item.
			selectAccount(getAccount(LinkData.getData("&ACCOUNT")), false, false);

			checkStateEmptyAccount();
			
			// ReLoadPensionAccount fires only after the list and the empty state have been
			// refreshed.
			if(m_oFormMgr != null)
				m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "ReLoadPensionAccount", "", "");//퇴직연금계좌 리스트 업데이트가 완료된 후 이벤트 발생
		}
	}
	
	public void setDropListTitle(String strTitle)
	{
		m_sPopupTitle = strTitle;
	}
	
	/**
	 * Both values are read when the drop-down opens; a non-zero type needs a non-null view group
	 * to take effect.
	 */
	public void setPopupType(ViewGroup vgPopup, int popuptype)
	{
		m_oPopupVG = vgPopup;
		m_nPopupType = popuptype;
	}
	
	/**
	 * Hides the form keypad first and ignores clicks when disabled. Each design toggles its own
	 * popup: it closes an open one, or refreshes the list (rebuilding unless a script changed it),
	 * shows a toast and stops if it is empty, and then opens. OnClick fires unless the empty check
	 * stopped it.
	 */
	@Override
	public void onClick(View v)
	{
		KeypadUtils.hideFormEditKeypad();
		if(!m_isEnable)
			return;
		
		setSelected(true);
		if(isDesignLineMode())
		{
			if(m_oFormPopup != null)
			{
				m_oFormPopup.dismiss();
				m_oFormPopup = null;
			}
			else
			{
				if(!m_isScriptChange)
					setAccountList();
				else
					reinitPopupValue();
				
				if(getAccountCount() <= 0)
				{
					Toast.makeText(getContext(), m_sHint_EmptyAccount, Toast.LENGTH_SHORT).show();
					return;
				}
				showLineModeListPopup();
			}
		}
		else
		{
			if(m_popupAccountList != null)
			{
				m_popupAccountList.dismiss();
				m_popupAccountList = null;
			}
			else
			{
				if(!m_isScriptChange)
					setAccountList();
				else
					reinitPopupValue();
				
				if(getAccountCount() <= 0)
				{
					Toast.makeText(getContext(), m_sHint_EmptyAccount, Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(m_popupAccountList != null && m_popupAccountList.isShowing())
					hideDropList();
				
				setSelected(true);
				applyDropdownDesign();
				m_popupAccountList = new AccountListPopup(getContext());
				
				// The window position is the parent's window location plus the control's design
				// left and top.
				int[] location = new int[2];
				((View)getParent()).getLocationInWindow(location);
				location[0] += m_oLayout.getPos(0);
				location[1] += m_oLayout.getPos(1);
				
				// One extra 59-unit row is added to 5 visible rows in landscape, 9 otherwise, or 5
				// inside a popup view group. Example: LIST_HEIGHT 90 and an extra 90 give 900px in
				// portrait.
				int nExtraHeight = calcVResize(59);
				if(m_nPopupType == 0 || m_oPopupVG == null)
				{
					m_popupAccountList.showPopup(ResizeUtil.getIMainView().getView(), m_oLayout.getPos(2),
							LIST_HEIGHT * (ResizeUtil.isLandscape() ? 5 : 9) + nExtraHeight, location[0], location[1]);
				}
				else
				{
					// Inside a popup view group the list starts at x 0 and 17 units below the
					// control's height.
					m_popupAccountList.showPopup(m_oPopupVG, m_oLayout.getPos(2),
							nExtraHeight + LIST_HEIGHT * 5, 0, calcVResize(17) + m_oLayout.getPos(3));
				}
				
				// Registers with the FormPopup so that it can close this list through
				// onDismissFormPopup.
				FormPopup oPopup = FormPopup.getInstance();
				if(oPopup != null)
					oPopup.setOnAccountListDismissListener(this);
			}
		}
		invalidate();
		
		if(m_oFormMgr != null && m_oCtrlMgr != null)
			m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");
	}
	
	/**
	 * Focusable and outside-touchable so that a tap outside dismisses it; the transparent
	 * background drawable lets the container's shape show through.
	 */
	private class AccountListPopup extends PopupWindow
	{
		private ListView m_viewList;
		public AccountListPopup(Context cxt)
		{
			super(cxt);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //배경을 투명으로 셋팅한다 
		}

		public void releasePopup()
		{
			m_viewList = null;
		}
		/**
		 * Enforces a minimum width of 100px and shrinks the height to fit the rows plus 3 units; 3
		 * rows of 90px with a 900px cap give 270 plus 3 units. The popup opens below the control
		 * unless screen height minus (control height plus popup height) is less than y. Example:
		 * 1920 minus 990 = 930, which is below 1100, so the popup goes above at 1100 minus 900
		 * plus the line width.
		 */
		public void showPopup(View oView, int nWidth, int nHeight, int _loc_x, int _loc_y)  {
			int popWidth = nWidth;
			int popHeight = nHeight;
			
			if(popWidth < 100){
				popWidth = 100;
			}
			
			LinearLayout container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			
			ShapeAdapter oAdapter = new ShapeAdapter(m_oFormMgr);
			// A shape-info design without a drawn shape falls back to the default border, like the
			// other designs.
			if (CtlAccount.this.m_nDesignType != CtlAccount.DESIGN_SHAPEINFO) {
				oAdapter.applyDefaultSelectBorderShape(container);
			} else {
				if(null == CtlAccount.this.m_oShape || !CtlAccount.this.m_oShape.isUseShape()) {
					oAdapter.applyDefaultSelectBorderShape(container);
				} else {
					int nSelColor = CtlAccount.this.m_oFormMgr.getColor(58);
					if(CtlAccount.this.m_oShape.isUseSelColor())
						nSelColor = CtlAccount.this.m_oShape.getBorderSelColor();
					
					oAdapter.setShape(CtlAccount.this.m_oShape.getTypeShape(), 
							0, 
							CtlAccount.this.m_oFormMgr.getColor(52), 
							nSelColor, 
							(int)CtlAccount.this.m_oShape.getBorderWidth(), 
							CtlAccount.this.m_oShape.getRadius(), 
							CtlAccount.this.m_oShape.getBorderLayout());
					
					oAdapter.applyButtonShape(container);
				}
			}
			
			m_viewList = new ListView(getContext());
			m_viewList.setAdapter(new AccountListAdapter(m_arrayAccounts));
			m_viewList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			m_viewList.setClickable(true);
			m_viewList.setHorizontalScrollBarEnabled(false);
			m_viewList.setCacheColorHint(Color.TRANSPARENT);
			m_viewList.setScrollingCacheEnabled(false);
			
			m_viewList.setDivider(new ColorDrawable(m_oFormMgr.getColor(25)));
			m_viewList.setDividerHeight(1);
			
			// Raising the row height to the control height happens before the fit check and
			// persists in the field for later rows.
			int nLayoutHeight = m_oLayout.getPos(3);
			if(nLayoutHeight > LIST_HEIGHT)
				LIST_HEIGHT = nLayoutHeight;
			
			if(LIST_HEIGHT * m_arrayAccounts.size() < popHeight){
				popHeight = LIST_HEIGHT * m_arrayAccounts.size() + calcVResize(3);
			}
			
			try{
				update(0, 0, popWidth, popHeight);

				// The list gets the popup height minus 3 units, leaving room for the container
				// border.
				FrameLayout.LayoutParams oLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, popHeight - calcVResize(3));
				container.addView(m_viewList, oLayoutParam);
				setContentView(container);
				
				int nTop = _loc_y;
				if(ResizeUtil.GetHandsetHeight() - (m_oLayout.getPos(3) + popHeight) < _loc_y) {
					nTop -= popHeight - GraphConstants.LINE_WIDTH;
				} else {
					nTop += m_oLayout.getPos(3) - GraphConstants.LINE_WIDTH;
				}
				
				// A non-zero popup type centres horizontally relative to the anchor instead of
				// using the left edge.
				if(m_nPopupType != 0) {
					showAtLocation(oView, Gravity.TOP, _loc_x, nTop);
				} else {
					showAtLocation(oView, Gravity.TOP | Gravity.LEFT, _loc_x, nTop);
				}
				// The listener is attached after showing, so a failure to show never triggers
				// onDismiss.
				setOnDismissListener(CtlAccount.this);
			}catch(WindowManager.BadTokenException e) {
				AppLogger.w(LOG_TAG, "=== showPopup WindowManager.BadTokenException ["+e+"]");
			}catch(Exception e) {
				AppLogger.w(LOG_TAG, "=== showPopup Exception ["+e+"]");
			}
		}
	
		OnClickListener OnClick_Popup = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ResizeUtil.getIMainView().sendMessage(38, null);
				m_oFormMgr.openScreen("9130", "");
				onDismissFormPopup();
			}
		};
	}
	
	/**
	 * Releases the list, deselects the control, reloads the arrow image and unregisters from the
	 * FormPopup.
	 */
	@Override
	public void onDismiss()
	{
		if(m_popupAccountList != null)
		{
			m_popupAccountList.releasePopup();
			m_popupAccountList = null;
		}
		setSelected(false);
		applyDropdownDesign();
		
		FormPopup oPopup = FormPopup.getInstance();
		if(oPopup != null)
			oPopup.setOnAccountListDismissListener(null);
	}
	
	/**
	 * The argument is ignored; it rebuilds the list and re-selects from &ACCOUNT with the history
	 * fallback.
	 */
	public void setAccountReload(String strFilter)
	{
		setAccountList();
		
		selectAccount(getAccount(LinkData.getData("&ACCOUNT")), true, false);
	}
	
	/**
	 * Applies bottom hint and value styling from a HashMap (checked by simple class name), with
	 * keys matched case-insensitively. Each key is tested against the hint chain and the value
	 * chain separately. A font or bold key reads both the font and the bold entries, so
	 * {"hintfont":"2","hintbold":"1"} gives a numeric bold hint, applied once for each key.
	 */
	public void setBottomAttr(Object obj)
	{
		if(null != obj)
		{
			if("HashMap".equalsIgnoreCase(obj.getClass().getSimpleName()))
			{
				@SuppressWarnings("unchecked")
				HashMap<String,String> mapValues = (HashMap<String,String>)obj;
				if(!mapValues.isEmpty())
				{

					Set<String> setKeys = null;
					Iterator<String> itrKeys = null;

					setKeys = mapValues.keySet();
					if(null == setKeys || setKeys.isEmpty())
						return;

					itrKeys = setKeys.iterator();

					String strKey     = "";
					int    nValue     = 0;
					boolean isBold    = false;
					Typeface oTypeface = null;

					if(null != itrKeys && null != m_viewAccountItem)
					{
						while(itrKeys.hasNext())
						{
							strKey = itrKeys.next();
							
							if(TextUtils.isEmpty(strKey))
								continue;
							
							if("hinttext".equalsIgnoreCase(strKey))
							{
								m_viewAccountItem.setBottomHintText(mapValues.get(strKey));
							}
							else if("hintfont".equalsIgnoreCase(strKey) || "hintbold".equalsIgnoreCase(strKey))
							{
								nValue = ResizeUtil.getSafeInt(mapValues.get("hintfont"));
								isBold = "1".equals(mapValues.get("hintbold")) || "true".equals(mapValues.get("hintbold"));
								if(2 == nValue)
									oTypeface = isBold ? FontUtil.getNumericFontBold() : FontUtil.getNumericFont();
								else
									oTypeface = isBold ? FontUtil.getFontBold() : FontUtil.getFont();
								m_viewAccountItem.setTextTypeFaceBottomHint(oTypeface);
							}
							else if("hintfontsize".equalsIgnoreCase(strKey))
							{
								m_viewAccountItem.setTextSizeBottomHint(ResizeUtil.getSafeInt(mapValues.get(strKey)));
							}
							else if("hintcolor".equalsIgnoreCase(strKey) && mapValues.get(strKey) != null)
							{
								String strColor = mapValues.get(strKey).toString();
								m_viewAccountItem.setBottomHintColor(ResizeUtil.makeColor(strColor));
							}
							
							if("valuetext".equalsIgnoreCase(strKey))
							{
								m_viewAccountItem.setBottomValueText(mapValues.get(strKey));
							}
							else if("valuefont".equalsIgnoreCase(strKey) || "valuebold".equalsIgnoreCase(strKey))
							{
								nValue = ResizeUtil.getSafeInt(mapValues.get("valuefont"));
								isBold = "1".equals(mapValues.get("valuebold")) || "true".equals(mapValues.get("valuebold"));
								if(2 == nValue)
									oTypeface = isBold ? FontUtil.getNumericFontBold() : FontUtil.getNumericFont();
								else
									oTypeface = isBold ? FontUtil.getFontBold() : FontUtil.getFont();
								m_viewAccountItem.setTextTypeFaceBottomValue(oTypeface);
							}
							else if("valuefontsize".equalsIgnoreCase(strKey))
							{
								m_viewAccountItem.setTextSizeBottomValue(ResizeUtil.getSafeInt(mapValues.get(strKey)));
							}
							else if("valuecolor".equalsIgnoreCase(strKey) && mapValues.get(strKey) != null)
							{
								String strColor = mapValues.get(strKey).toString();
								m_viewAccountItem.setBottomValueColor(ResizeUtil.makeColor(strColor));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Colors either the bottom hint or the bottom value, chosen by the flag.
	 */
	public void setBottomColor(boolean isBottomHint, String strColor)
	{
		if(null != m_viewAccountItem)
		{
			int colorPal = ResizeUtil.makeColor(strColor);
			if(isBottomHint)
				m_viewAccountItem.setBottomHintColor(colorPal);
			else
				m_viewAccountItem.setBottomValueColor(colorPal);
			
			m_viewAccountItem.invalidate();
		}
	}
	
	public void setBottomHint(String hintText)
	{
		recalcLineModeBottomInfo();
		
		if(null != m_viewAccountItem)
		{
			m_viewAccountItem.setBottomHintText(hintText);
			m_viewAccountItem.invalidate();
		}
	}
	
	public void setBottomValue(String valueText)
	{
		recalcLineModeBottomInfo();
		
		if(null != m_viewAccountItem)
		{
			m_viewAccountItem.setBottomValueText(valueText);
			m_viewAccountItem.invalidate();
		}
	}
	
	/**
	 * Font type 2 selects the numeric family; the bold flag picks its bold variant.
	 */
	public void setBottomValueFont(boolean isBold, int nType, int nSize)
	{
		if(null != m_viewAccountItem)
		{
			Typeface oTypeface = null;
			if(2 == nType)
				oTypeface = isBold ? FontUtil.getNumericFontBold() : FontUtil.getNumericFont();
			else
				oTypeface = isBold ? FontUtil.getFontBold() : FontUtil.getFont();
			m_viewAccountItem.setTextTypeFaceBottomValue(oTypeface);
			m_viewAccountItem.setTextSizeBottomValue(nSize);
			m_viewAccountItem.invalidate();
		}
	}
	
	/**
	 * Called by the FormPopup to close any list this control has open.
	 */
	@Override
	public void onDismissFormPopup()
	{
		hideDropList();
	}

	/**
	 * Feeds every touch to a long-click GestureDetector stored in the view's tag, if any, without
	 * letting it consume the event, so normal clicks still work.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Object msg = this.getTag(IdRes.control_long_click_detector);
		if(msg instanceof GestureDetector) {
			GestureDetector d = (GestureDetector)msg;
			d.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Arrow image variants: the name selects the drawable, and the width and height are design
	 * units scaled by calcHResize and calcVResize.
	 */
	private enum IMAGE
	{
		DROP("ms_btn_dropdown", "ms_btn_dropdown_sn", "ms_btn_dropdown_nn", 12, 9),
		LINE("ms_btn_downarrow", "ms_btn_downarrow_sn", "ms_btn_downarrow_nn", 12, 9),
		;
		String name;
		String onImage;
		String offImage;
		
		int width;
		int height;
		
		IMAGE(String name, String onImage, String downImage, int width, int height) {
			this.name = name;
			this.onImage = onImage;
			this.offImage = downImage;
			
			this.width  = width;
			this.height = height;
		}
	}
}
