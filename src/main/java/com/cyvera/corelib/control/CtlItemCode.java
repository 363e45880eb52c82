/*
 * Builds a form control for picking an item code: a horizontal row with an optional search button,
 * a CtlItemLabel that shows the code and name, and an optional recent-codes button. Form XML
 * attributes and script calls arrive as string properties and are routed by reflection through two
 * static name-to-Method maps, while import and export TRInfo objects tie the control to
 * DataManager fields. setViewText is the central path: it checks the code against the item type,
 * pushes it to the label, fires OnEditComplete and the event transactions, stores it in LinkData
 * and closes the history popup. Search opens a form popup chosen by item type and orientation, and
 * the inner HistoryPopup lists recent codes through JongMokAdapter rows built from AdapterView.
 * Setup runs in order: properties are applied, initLayout builds the children, and initAfterCreate
 * connects data and loads the first code.
 */
package com.cyvera.corelib.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.MsgDialog;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.corelib.view.FormPopupEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports control id 11 and type name ITEMCODE, the same values registered in createScriptMap, and
 * implements the ConnectionControl callbacks for layout, properties and TR data exchange.
 */
public class CtlItemCode extends LinearLayout implements ConnectionControl {
	/**
	 * setViewText accepts a code of exactly this length (6) for item types 1 and 2, and of
	 * CODE_LEN+3 (9) for types 4, 8, 12 and 16.
	 */
	public static final int CODE_LEN = 6;

	private static final String LOG_TAG = "CtlItemCode";
	// Property Set
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	/**
	 * Maps property names to no-argument getters; getPropMethod turns their results into strings.
	 */
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

	/**
	 * initLayout takes value 1 to force the search button on, the history button off and a shaped
	 * background; any other value takes the default branch with a transparent background.
	 */
	private int m_nDesignType= 0;		// 0: 기본, 1: nine patch
	
	LAYOUT m_oLayout;	// Layout Manager
	FontUtil m_oResMgr; 		// Resource Manager
	
	String m_sCtlName;
	/**
	 * Stays false until initAfterCreate; before then setCodeItem sets codes without firing events
	 * and setItemType does not reload a history code.
	 */
	boolean m_isCodeEvent	= false;
	/**
	 * OnClick checks this only after the OnClick script event has been fired, so a disabled
	 * control still reports clicks but opens nothing.
	 */
	boolean m_isEnable		= true;
	ViewGroup.MarginLayoutParams m_oParam;
	FormManager m_oFormMgr;
	ControlManager m_oCtrlMgr;

	// implelemt the static method for checking the ItemCode Control
	static boolean b_isItemCode= false;

	/**
	 * Reads a static flag shared by every instance: each constructor sets it and each destroy()
	 * clears it, so it reflects whichever of those calls ran last.
	 */
	public static boolean isItemCode()
	{
		return b_isItemCode;
	}
	
	// 목록검색 팝업 표시 상태
	public boolean m_bHisPopup = false;
	/**
	 * Guards showSearchPopup against a second open; set just before the popup opens and cleared in
	 * its onClose callback or on the empty-file-name path.
	 */
	public boolean m_bSearchPopup = false;
	
	int m_Width = 0; 
	
	/**
	 * Holds the internal type value from setItemType (0, 1, 2, 4, 8, 12, 16, 32, 64, 128, 256 or
	 * 1024); it picks the search screen, the open data and the code-length rule in setViewText.
	 */
	int m_nItemType = 1;
	Typeface m_oTypeface = FontUtil.getFont();
	
	/**
	 * initLayout overwrites this and bUseSearch from m_nDesignType before building children;
	 * initWidth reads both to share out the width.
	 */
	boolean bUseHistory = true;	// Default 는 히스토리 사용
	boolean bUseSearch= false;		// Default는 사용하지 않음
	/**
	 * When false, setViewText skips storing the code in LinkData even if bLinkStore is true.
	 */
	boolean bCodeLinkage	= true;
	
	// ETF 인지 아닌지 체크
	public boolean b_isCtlETF= false;
	
	/**
	 * Import info feeds the label from a TR field in updateOutputData; export info writes the
	 * label's code out in updateInputData.
	 */
	TRInfo m_oImport = null;
	TRInfo m_oExport = null;
	
	RegitIntrView m_oIntr= null;
	/**
	 * Holds the watch-list dialog opened from a history row; the OK handler dismisses it and
	 * reuses the field for the new-group dialog.
	 */
	Dialog m_oDialog= null;	// 저장 다이얼로그
	/**
	 * Filled by setEventTr; after each fired code change every entry is passed to
	 * DataManager.RequestData in array order.
	 */
	String[] m_sTRList; // Query Transaction 사용자가 설정가능

	// Code History L/L Adapter
	HistoryPopup.JongMokAdapter m_adapter = null;
	/**
	 * Non-null only while a history popup built by displayPopup is alive; closePopup dismisses it
	 * and clears the reference.
	 */
	private HistoryPopup m_oHisPopup;
	/**
	 * Non-null while a search popup is open; cleared by its onClose callback or by closeDialogs.
	 */
	private FormPopupEx m_oSearchPopup;
	
	/**
	 * onFinishMasterLoad reapplies the label's code only while this is null.
	 */
	private CodeItem m_ItemInfo = null;
	/**
	 * For item types 1 and 32, zero and non-zero values select different search screens, and the
	 * value is also sent in the popup open data.
	 */
	private int m_nTargetScr = 0;
	/**
	 * getSearchCodeFileName returns this in portrait when it is not empty; landscape ignores it.
	 */
	private String m_sTargetScrName = "";  // 검색 팝업에 사용할 화면 파일명
	/**
	 * Starts at -1, so the first setLayout call with a real direction counts as a change and
	 * closes any open dialogs.
	 */
	private int m_nLayoutDir = -1;	// 마지막으로 적용한 화면 방향

	/**
	 * These sizes are filled by calcConstSize from fixed design values scaled by FormManager, and
	 * recomputed in recalcLayout.
	 */
	int SEARCH_WIDTH; 		// 검색 버튼 goal size
	int HIS_WIDTH;				// 즐겨찾기 버튼 goal size
	int IMG_WIDTH;			// list button icon width
	int IMG_HEIGHT;			// list button icon height
	int HMARGIN;					// 좌측마진, 우측마진
	int POPUP_WIDTH;  		// goal size for popup window
	int LIST_HEIGHT;			// 리스트 한 아이템의 높이
	int btnLayoutHeight;		// 목록 리스트 하단의 레이아웃

	// size of history popup
	int width;
	/**
	 * Written by the HistoryPopup constructor; showPopup then shrinks height to fit the number of
	 * list rows.
	 */
	int height;

	// below variables are used for calculating the maximum width of item list
	int m_hisListWidth;
	/**
	 * calcMaxListWidth keeps m_hisListWidth as a running maximum that only grows, while
	 * m_listCodeWidth holds the code width of the last measured item.
	 */
	int m_listCodeWidth;

	// below fields are layout controls Generally
	private CtlItemLabel m_oNameLabelL; // Name L/L

	/**
	 * Either button stays null when the design type leaves it out, so methods that touch them
	 * check for null first.
	 */
	private ImageButton m_oSearchBtnL;
	private ImageButton m_oHistoryBtnL;


	/**
	 * Shows sMsg in a centred label inside a MsgDialog with button type 0 and a title; its OK
	 * button only dismisses the dialog. AdapterView calls it to report a watch-list result.
	 */
	public void MsgBox(String sTitle, String sMsg)
	{
		TextView oLabel= new TextView(getContext());
		oLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(0));
		oLabel.setTypeface(m_oTypeface);
		oLabel.setGravity(Gravity.CENTER);
		oLabel.setTextColor(m_oFormMgr.getColor(95));
		oLabel.setText(sMsg);

		final MsgDialog.Builder dlgBuilder = new MsgDialog.Builder(ResizeUtil.getMainActivity());
		dlgBuilder.setButtonType(0);
		dlgBuilder.setShowTitle(true);
		dlgBuilder.setTitle(sTitle);

		final Dialog oDialog = dlgBuilder.create(oLabel);
		dlgBuilder.getBtnOk().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				oDialog.dismiss();
			}
		});
		oDialog.show();
	}

	/**
	 * A single candidate is applied at once, firing events and storing it; any other count goes to
	 * displayPopup, which shows nothing for an empty list.
	 */
	public void OnVoiceResult(ArrayList<CodeItem> arrData) {
		if (arrData.size() == 1) {
			setViewText(arrData.get(0).getCode(), true, true);
			return;
		}
		displayPopup(true, arrData);
	}

	static {
        // All entries share one try block, so if a getMethod lookup throws, the entries after it
        // are not added and that property name is later ignored.
        try {
            m_SetFuncMap.put("name", CtlItemCode.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlItemCode.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlItemCode.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlItemCode.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlItemCode.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlItemCode.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("bgcolor", CtlItemCode.class.getMethod("setBgColor", String.class));
            m_SetFuncMap.put("eventtr", CtlItemCode.class.getMethod("setEventTr", String.class));
            m_SetFuncMap.put("ly_vert", CtlItemCode.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlItemCode.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("enable", CtlItemCode.class.getMethod("setEnable", String.class));
            m_SetFuncMap.put("code", CtlItemCode.class.getMethod("setCodeItem", String.class));
            m_SetFuncMap.put("caption", CtlItemCode.class.getMethod("setCaption", String.class));
            m_SetFuncMap.put("itemtype", CtlItemCode.class.getMethod("setItemType", String.class));
            m_SetFuncMap.put("usehistory", CtlItemCode.class.getMethod("setVisibleHistory", String.class));	// 히스토리 사용 여부
            m_SetFuncMap.put("usesearch", CtlItemCode.class.getMethod("setVisibleSearch", String.class));	// 검색 사용 여부
            m_SetFuncMap.put("linkage", CtlItemCode.class.getMethod("setCodeLinkage", String.class));
            m_SetFuncMap.put("codedlg", CtlItemCode.class.getMethod("showCodeDlg", String.class));
            m_SetFuncMap.put("designtype", CtlItemCode.class.getMethod("setDesignType", String.class));
            m_SetFuncMap.put("targetscr", CtlItemCode.class.getMethod("setTargetScr", String.class));

            // Property Get
            m_GetFuncMap.put("left", CtlItemCode.class.getMethod("getLeftPos", (Class<?>[]) null));
            m_GetFuncMap.put("top", CtlItemCode.class.getMethod("getTopPos", (Class<?>[]) null));
            m_GetFuncMap.put("width", CtlItemCode.class.getMethod("getWidthVal", (Class<?>[]) null));
            m_GetFuncMap.put("height", CtlItemCode.class.getMethod("getHeightVal", (Class<?>[]) null));
            m_GetFuncMap.put("code", CtlItemCode.class.getMethod("getCodeItem", (Class<?>[]) null));
            m_GetFuncMap.put("market", CtlItemCode.class.getMethod("getMarketType", (Class<?>[]) null));
            m_GetFuncMap.put("caption", CtlItemCode.class.getMethod("getCaption", (Class<?>[]) null));
        } catch (NoSuchMethodException e) {
            AppLogger.warn(LOG_TAG, "=== SetFuncMap NoSuchMethodException" + e.getLocalizedMessage());
        } catch (Exception e) {
            AppLogger.warn(LOG_TAG, "=== SetFuncMap "+e.getLocalizedMessage());
        }
		
	}

	/**
	 * Registers the control with the script layer under id 11 and type ITEMCODE; a null getter or
	 * setter name makes that property write-only or read-only, and setTargetScrFileName is exposed
	 * as a function instead of a property.
	 */
	public static void createScriptMap() {
		ControlDescriptor controlDescriptor = new ControlDescriptor(11, "ITEMCODE", CtlItemCode.class);
		controlDescriptor.addProperty("left", "getLeftPos", "setLeftPos");
		controlDescriptor.addProperty("top", "getTopPos", "setTopPos");
		controlDescriptor.addProperty("width", "getWidthVal", "setWidthVal");
		controlDescriptor.addProperty("height", "getHeightVal", "setHeightVal");
		controlDescriptor.addProperty("caption", "getCaption", "setCaption");
		controlDescriptor.addProperty("code", "getCodeItem", "setCodeItem");
		controlDescriptor.addProperty("market", "getMarketType", null);
		controlDescriptor.addProperty("ly_vert", null, "setLayoutVert");
		controlDescriptor.addProperty("ly_horz", null, "setLayoutHorz");
		controlDescriptor.addProperty("visible", null, "setVisible");
		controlDescriptor.addProperty("enable", null, "setEnable");
		controlDescriptor.addProperty("bgcolor", null, "setBgColor");
		controlDescriptor.addProperty("eventtr", null, "setEventTr");
		controlDescriptor.addProperty("itemtype", null, "setItemType");
		controlDescriptor.addProperty("usehistory", null, "setVisibleHistory");
		controlDescriptor.addProperty("usesearch", null, "setVisibleSearch");
		controlDescriptor.addProperty("linkage", null, "setCodeLinkage");
		controlDescriptor.addProperty("codedlg", null, "showCodeDlg");
		controlDescriptor.addProperty("designtype", null, "setDesignType");
		controlDescriptor.addFunction("setTargetScrFileName", "V", "S");
	}


	/**
	 * Does not create the child views; initLayout must run before any method that touches
	 * m_oNameLabelL, such as getCaption, initDone or initAfterCreate.
	 */
	public CtlItemCode(Context context, FormManager formMgr, ControlManager ctrlMgr) {
		super(context);
		
		b_isItemCode= true;	
		
		setOrientation(LinearLayout.HORIZONTAL);	// 가로 방향
		
		// Form Manager, Control Manager Setting
		m_oFormMgr= formMgr;
		m_oCtrlMgr= ctrlMgr;

		m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
		m_oResMgr = FontUtil.getInstance(context);

		calcConstSize();
	}

	/**
	 * Must match the id passed to ControlDescriptor in createScriptMap.
	 */
	@Override
	public int getControlID() {
		return 11;
	}

	/* 
 	* calculate the pixel of constant image and controls base on resolution
	 */
	public void calcConstSize() {
		// 리스트 한 아이템의 높이
		LIST_HEIGHT = m_oFormMgr.calcVResize(57);			
		// Widths go through calcHResize and heights through calcVResize, so each size scales along
		// its own screen axis.
		SEARCH_WIDTH = m_oFormMgr.calcHResize(48);	// 검색 버튼 width
		HIS_WIDTH = m_oFormMgr.calcHResize(17);		// 즐겨찾기 버튼 width
		IMG_WIDTH = m_oFormMgr.calcHResize(29);	// 	리스트 버튼 icon width
		IMG_HEIGHT = m_oFormMgr.calcVResize(30);	// 리스트 버튼 icon height
		POPUP_WIDTH = m_oFormMgr.calcHResize(373);	// popup dlg width
		HMARGIN = m_oFormMgr.calcHResize(15);	// goal horizontal margin
		btnLayoutHeight = m_oFormMgr.calcVResize(78); // 목록 리스트 하단의 레이아웃
	}

	/* 
 	* recalculate the max width of item list
	 */
	public void calcMaxListWidth(ArrayList<CodeItem> arrData) {
		// Measures each item's code and name with the form font at size offset -1 and keeps the
		// widest row width in m_hisListWidth.
		StyledTextPaint textPaint = new StyledTextPaint(getContext());
		textPaint.setTextSize(m_oFormMgr.getFontSize(-1));
		
		for (int i = 0; i < arrData.size(); i++) {
			CodeItem oItem = arrData.get(i);
			m_listCodeWidth = (int) textPaint.getTextWidth(oItem.getCode());
			int nameLen = (int) textPaint.getTextWidth(oItem.getName());
			
			// A row needs its code, its name, the icon and three horizontal margins; for example
			// code 40 + name 120 + icon 29 + 3×15 gives 234 pixels.
			int nCurWidth = m_listCodeWidth + nameLen + IMG_WIDTH + HMARGIN * 3;
			if (m_hisListWidth < nCurWidth) {
				m_hisListWidth = nCurWidth;
			}
		}
		
		// The control's own design width (layout index 2) sets a lower bound, so the list is never
		// narrower than the control.
		if (m_oLayout.getPos(2) > m_hisListWidth) 
			m_hisListWidth = m_oLayout.getPos(2);
	}
	
	/**
	 * One listener serves the label and both buttons, and each of the three branches opens the
	 * search popup.
	 */
	View.OnClickListener OnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Hides the form keypad first so it does not stay over the popup.
            KeypadUtils.hideFormEditKeypad();   // Keypad 가 Visible 인 경우 auto-hide
			// 콜백을 호출해 실제 선택 인스턴스가 수행해야할 작업을 실행합니다.
			if (m_oFormMgr != null && m_oCtrlMgr != null)
				m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");

			// 클릭 처리
			if( !m_isEnable)	return;

			if (v == m_oNameLabelL) {
				showSearchPopup();
			} else if (v == m_oHistoryBtnL) {
				showSearchPopup();
			} else if( v == m_oSearchBtnL) {
				showSearchPopup();
			}
		}
	};

	/*
 	* open the item search popup.
	 */
	public void showSearchPopup() {

		// 종목 마스터 로딩이 끝나지 않았으면 메시지 출력하고 Popup 띄우지 않음.
		if ( ItemMaster.getStatus() != AsyncTask.Status.FINISHED) {
			// Returns before setting m_bSearchPopup, so a later click can try again once the item
			// master has finished loading.
			Toast.makeText(getContext(), "종목마스터 파일을 로딩중 입니다.",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The flag blocks a second popup while one is open. It is cleared in the popup's onClose
		// callback, or right away with the selected state when searchFileName is empty.
		if ( m_bSearchPopup  )		// 목록검색 중복 클릭 처리
			return;

		// Set before the popup is created so a fast second click returns at the check above.
		m_bSearchPopup = true;

		setSelected(true); // selected mode.

		// An empty name means the item type has no search screen; the control is reset at once
		// because no onClose callback will come.
		String searchFileName = getSearchCodeFileName();
		if ( searchFileName.isEmpty() ) {
			String logMsg = "해당 종목유형의 설정 다이얼로그를 생성할 수 없습니다.";
			Toast.makeText(getContext(), logMsg, Toast.LENGTH_LONG).show();
			setSelected(false);
			m_bSearchPopup = false;
		} else {
			// Item type 4 opens as a frame popup; every other type uses the normal style.
			int nPopupType = FormPopupEx.POPUP_NORMAL;
			if ( m_nItemType == 4 )
				nPopupType = FormPopupEx.POPUP_FRAME;

			// The open data string from getSearchCodeOpenData tells the search screen which type,
			// and for some types which target, to search.
			m_oSearchPopup = FormPopupEx.openPopup(getContext(), searchFileName, getSearchCodeOpenData(), nPopupType);
			m_oSearchPopup.setOnResultListener(new FormPopupEx.ResultListener() {
				@Override
				public void onResult(String sKey, String sVal) {
					// Only a result keyed "code" is applied; it fires the edit event and stores
					// the code in LinkData.
					if (sKey.equals("code")) {
						setViewText(sVal, true, true);
					}
				}

				@Override
				public void onClose() {
					// Undoes the state set on open so the next click can open a new popup.
					setSelected(false);
					m_oSearchPopup = null;
					m_bSearchPopup = false;
				}
			});
		}
	}

	/*
 	* forward initDone to Name L/L.
	 */
	@Override
	public void initDone() {
		// Dereferences the label, so initLayout must have run first.
		m_oNameLabelL.initDone();
	}
	
	/*
 	* create search button, Name L/L and history button.
	 */
	public void initLayout() {
	
		// Design type 1 forces search on and history off and applies a shaped edit background; any
		// other value keeps history, drops search and clears the background.
		if( m_nDesignType == 1) {
			bUseSearch = true;
			bUseHistory = false;
			ShapeAdapter shapeAdapter = new ShapeAdapter(m_oFormMgr);
			shapeAdapter.applyDefaultEditShape(m_nDesignType, this);
		}else {
			bUseSearch = false;
			bUseHistory = true;
			setBackgroundColor(Color.TRANSPARENT);
		}
	
		// Runs after the flags above, because the label width depends on which buttons exist.
		initWidth();
		
		String sName = null;	// search image name
		if( m_nDesignType == 0)
			sName = "ss_btn_search";
		else
			sName = "ss_img_magnifier";
		
		Drawable oSearchImg = FontUtil.getSingleImage(sName, m_oFormMgr.getThemeMode());
		// Splits the spare height evenly above and below the search icon; for a 60-pixel control
		// and a 30-pixel icon that gives 15 pixels top and bottom, and a negative value if the
		// icon is taller than the control.
		int nSearchOffset = (m_oLayout.getPos(3) - oSearchImg.getIntrinsicHeight()) / 2;


		// Init Search L/L
		if( bUseSearch ) {
			// The search button takes a fixed SEARCH_WIDTH and the full control height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SEARCH_WIDTH, m_oLayout.getPos(3));
			params.leftMargin = 0;
			m_oSearchBtnL = new ImageButton(getContext());
			m_oSearchBtnL.setFocusable(false);
			m_oSearchBtnL.setOnClickListener(OnClick);
			m_oSearchBtnL.setBackgroundColor(Color.TRANSPARENT);
			m_oSearchBtnL.setImageDrawable(oSearchImg);
			m_oSearchBtnL.setPadding(HMARGIN, nSearchOffset, HMARGIN/2, nSearchOffset);
			addView(m_oSearchBtnL, params);
			m_oSearchBtnL.setEnabled(m_isEnable);
		}
	
		// Init Name L/L
		m_oNameLabelL = new CtlItemLabel(getContext(), m_oFormMgr, m_oCtrlMgr);
		m_oNameLabelL.setItemType(m_nItemType);
		m_oNameLabelL.setCtlETF(b_isCtlETF);
		m_oNameLabelL.setDesignType(m_nDesignType);
		m_oNameLabelL.setIsItemCode(true);
		// The label gets whatever width initWidth left after the buttons, so the three children
		// fill the design width exactly.
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(m_Width, m_oLayout.getPos(3));
		
		m_oNameLabelL.setHintText(" 종목검색");
		m_oNameLabelL.setPadding(0, 0, 0, 0);
		m_oNameLabelL.setOnClickListener(OnClick);
		addView(m_oNameLabelL, nameParams);

		// Init History L/L
		if(bUseHistory) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HIS_WIDTH, m_oLayout.getPos(3));
			m_oHistoryBtnL= new ImageButton(getContext());
			m_oHistoryBtnL.setFocusable(false);
			m_oHistoryBtnL.setOnClickListener(OnClick);
			m_oHistoryBtnL.setBackgroundColor(Color.TRANSPARENT);

			// Design type 1 uses a nine-patch arrow image; other types use a single recent-items
			// image aligned to the end.
			if( m_nDesignType== 1)
				m_oHistoryBtnL.setImageDrawable(FontUtil.getNineImage("ctl_itemcode_arrow", m_oFormMgr.getThemeMode()));
			else {
				m_oHistoryBtnL.setScaleType(ImageView.ScaleType.FIT_END);
				m_oHistoryBtnL.setImageDrawable(FontUtil.getSingleImage("ss_btn_recent", m_oFormMgr.getThemeMode()));
			}
			// The icon keeps a small left gap and the same vertical offset used for the search
			// icon.
			m_oHistoryBtnL.setPadding(m_oFormMgr.calcHResize(5), nSearchOffset, 0, nSearchOffset);
			addView(m_oHistoryBtnL, params);
			m_oHistoryBtnL.setEnabled(m_isEnable);
		}
		
		m_oNameLabelL.setEnabled(m_isEnable);
		// Gives the label focus so it is the focused child after layout.
		m_oNameLabelL.requestFocus();
	}
	
	/*
 	* compute the width of Name L/L.
	 */
	public void initWidth() {
		// History, Search
		m_Width = m_oLayout.getPos(2);
		// Takes the design width and subtracts each button in use; for example 300 with only
		// history gives 283, and with only search (design type 1) gives 252.
		if (bUseHistory)
			m_Width = m_Width - HIS_WIDTH;
	
		if (bUseSearch)
			m_Width = m_Width - SEARCH_WIDTH;
	}
	
	/*
 	* get initial code for the item type from link-data-box.
	 */
	private String getCodeHistory() {
		// Returns the current LinkData code for this item type, except in ETF mode, where it
		// returns the first history code that ItemMaster reports as type 0x38 or, failing that, a
		// fixed fallback code.
		String sCode= LinkData.getCodeData(m_nItemType);
	
		// ETF 설정이면 히스토리에서 ETF 코드를 찾고, 없으면 기본 ETF 코드를 사용한다.
		if (b_isCtlETF) {
			ArrayList<CodeItem> oList = LinkData.getCodeHistory(m_nItemType);

			// Walks the history in list order, so the first matching code wins.
			for (int i= 0; i < oList.size(); i++) {
				sCode= oList.get(i).getCode();
				
				// ETF 리스트에 하나라도 존재하면 초기값을 그것으로 한다.
				if (ItemMaster.getCodeType(String.valueOf(sCode)) == 0x38) {
					return sCode;
				}
			}
			
			// Used when no history entry matches, including an empty history.
			return "069500";
		}
		
		return sCode;
	}
	/*
 	* determine property with property name and parameters with reflection way.
	 */
	private String getPropMethod(String sPropName, Object... params)	{
		// Returns the getter's result as a string; a null or empty name, an unknown name, a null
		// result or any exception all yield "". For example, "left" calls getLeftPos and returns
		// the design left position as text.
		String sProp= "";

		if (sPropName == null || sPropName.isEmpty()) return sProp;

		// 함수 Property의 Map 이 없으면
		if (m_GetFuncMap == null) return sProp;

		Method oMethod= m_GetFuncMap.get(sPropName);

		// Map 안에 매소드가 없으면
		if (oMethod == null) return sProp;

		try {
            Object oReturn;

            // With no arguments the method is invoked with a null array, which reflection treats
            // as zero arguments for a no-argument getter.
            if( params == null || params.length == 0)
                oReturn= oMethod.invoke(this, (Object[]) null);
            else
                oReturn= oMethod.invoke(this, params);

            if (oReturn != null)
                sProp= oReturn.toString();
        } catch( Exception e) {
            // Unwraps InvocationTargetException so the log names the getter's own exception
            // instead of the reflection wrapper.
            if ( e instanceof InvocationTargetException ) {
                InvocationTargetException ie = (InvocationTargetException) e;
                Throwable te = ie.getTargetException();
                if ( te != null ) {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + sPropName + "] Cause [" + te.getClass().getSimpleName() + "] > " + te.getMessage());
                } else {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e.getMessage());
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
            }
        }

        return sProp;
	}

	private String getSearchCodeFileName() {
		// A non-empty target screen name replaces the built-in choice only in portrait. Otherwise
		// the item type, orientation, target flag and, for type 1, a tablet check pick a fixed
		// screen name; any other type, including 0, gets "", which showSearchPopup reports as an
		// error.
		if ( ResizeUtil.isLandscape() == false && TextUtils.isEmpty(m_sTargetScrName) == false ) {
			return m_sTargetScrName;
		}

		String sFileName = "";
		switch (m_nItemType) {
			case 1:
				// For types 1 and 32, m_nTargetScr of 0 selects one set of screens, and any other
				// value selects a shared pair that depends only on orientation.
				if (m_nTargetScr == 0) {
					if (ResizeUtil.isLandscape()) {
						if( SystemUtil.isRealTablet())
							sFileName = "X61m0001";
						else
							sFileName = "X92m001q";
					} else {
						sFileName = "X92m001a";
					}
				} else {
					if (ResizeUtil.isLandscape()) {
						sFileName = "X92m0020";
					} else {
						sFileName = "X92m0010";
					}
				}
				break;
			case 2:
				sFileName = "X92m001e";
				break;
			case 4:
				sFileName = "X92m001f";
				break;
			// Types 8 and 12 open the same search screen.
			case 8:
			case 12:
				sFileName = "X92m002m";
				break;
			case 16:
				sFileName = "X92m002n";
				break;
			case 32:
				if (m_nTargetScr == 0) {
					if (ResizeUtil.isLandscape()) {
						sFileName = "X92m001v";
					} else {
						sFileName = "X92m001s";
					}
				} else {
					if (ResizeUtil.isLandscape()) {
						sFileName = "X92m0020";
					} else {
						sFileName = "X92m0010";
					}
				}
				break;
			// Types 64, 128 and 256 share the same landscape and portrait screens.
			case 64:
			case 128:
			case 256:
				if (ResizeUtil.isLandscape()) {
					sFileName = "X92m001q";
				} else {
					sFileName = "X92m001a";
				}
				break;
			case 1024:
				sFileName = "X92m002t";
				break;
		}

		return sFileName;
	}

	/**
	 * Fields are joined with "^"; for example type 1, target 0 and no ETF give "1^0^false", type
	 * 32 with target 2 gives "32^2", and a type not listed gives "".
	 */
	private String getSearchCodeOpenData() {
		switch (m_nItemType) {
			case 1:
				return String.format("%d^%d^%b", m_nItemType, m_nTargetScr, b_isCtlETF);
			case 2:
			case 4:
			case 8:
			case 12:
			case 16:
			case 64:
			case 128:
			case 256:
			case 1024:
				return String.format("%d", m_nItemType);
			case 32:
				return String.format("%d^%d", m_nItemType, m_nTargetScr);
		}

		return "";
	}
	/*
 	* call the property setter with reflection way.
	 */
	private void setPropMethod(String sPropName, Object... params) {
		// A null or empty name and an unknown name return silently, and setter exceptions are
		// logged, not thrown. Parameters are passed as given, so the call must match the setter's
		// single String argument.
		if (sPropName == null || sPropName.isEmpty()) return;

		// 함수 Property의 Map 이 없으면
		if (m_SetFuncMap == null) return;
		
		Method oMethod= m_SetFuncMap.get(sPropName);
		
		// Map 안에 매소드가 없으면
		if (oMethod == null) return;

		try {
        	oMethod.invoke(this, params);
        } catch( Exception e) {
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ie = (InvocationTargetException) e;
                Throwable te = ie.getTargetException();
                if ( te != null ) {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + sPropName + "] Cause [" + te.getClass().getSimpleName() + "] > " + te);
                } else {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e);
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
            }
        }
	}

	/**
	 * Returns the screen x of the history button's visible rectangle, or -1 when history is off;
	 * it reads m_oHistoryBtnL, so initLayout must have run.
	 */
	public int getHistoryButtonPos() {
		if ( bUseHistory == false )
			return -1;
		Rect rect = new Rect();
		m_oHistoryBtnL.getGlobalVisibleRect(rect);
		return rect.left;
	}

	/*
 	* close the history popup.
	 */
	public void closePopup() {
		// Clears m_bHisPopup even when no popup exists, so calling it twice has no further effect.
		if( m_oHisPopup != null ) {
			m_oHisPopup.dismiss();
			m_oHisPopup= null;
		}
		m_bHisPopup= false;
	}
	
	/*
 	* connect import / export TR info to the data manager.
	 */
	public void connectDataInfo() {
		// Links each TR description that exists to the form's DataManager with this control as
		// target, so the update callbacks below can be reached; either one may be absent.
		DataManager oDataMgr= m_oFormMgr.getDataManager();

		if (m_oImport != null) {
			m_oImport.connectDataInfo(oDataMgr, this);
		}

		if (m_oExport != null) {
			m_oExport.connectDataInfo(oDataMgr, this);
		}
	}
	
	@Override
	public void destroy() {
		// Only clears the shared static flag; popups and children are left as they are.
		b_isItemCode= false;
	}
	
	/*
 	* pass touch events to the long click detector, if any.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A GestureDetector stored as a tag under IdRes.control_long_click_detector sees every
		// touch, but its result is ignored and super always dispatches, so children still get
		// their clicks.
		Object oGDObject = getTag(IdRes.control_long_click_detector);

		if (oGDObject instanceof GestureDetector) {
			GestureDetector oGestureDetector = (GestureDetector) oGDObject;
			oGestureDetector.onTouchEvent(ev);
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	/*
 	* show the history popup with the given code list.
	 */
	public void displayPopup(boolean bShow, ArrayList<CodeItem> arrData) {
		// Any existing popup is closed first, so a call with bShow false, a null list or an empty
		// list just closes it.
		closePopup();

		if( bShow && arrData != null && arrData.size() > 0) {
			calcMaxListWidth(arrData);	// 가장긴 문장의 너비 체크하기

			// Type 32 gets a wider popup; each type's height is capped at five rows plus the
			// button strip before showPopup trims it to fit the list.
			if (m_nItemType == 32) {
				m_oHisPopup = new HistoryPopup(getContext(), m_oFormMgr.calcHResize(506), LIST_HEIGHT * 5 + btnLayoutHeight);
			} else
				m_oHisPopup = new HistoryPopup(getContext(), POPUP_WIDTH, LIST_HEIGHT * 5 + btnLayoutHeight);
			
			// When the shared FormPopup is dismissed, the history popup closes too, so it does not
			// outlive the popup it sits over.
			FormPopup oFormPopup= FormPopup.getInstance();
			
			if (oFormPopup != null)
				oFormPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						closePopup();
					}
				});

			// get location on screen
			int[] nandxy= new int[2];
			// Passes the control's own screen position; showPopup then places the list below the
			// control or above it if it does not fit.
			getLocationOnScreen(nandxy);
					
			m_oHisPopup.showPopup(ResizeUtil.getIMainView().getView(), arrData, nandxy[0], nandxy[1]);
			m_oNameLabelL.requestFocus();
			m_bHisPopup= true;
		}
	}

	/*
 	* return caption of Name L/L. 
	 */
	@Override
	public String getCaption() {
		// Returns the label's name text, not its code; getCodeItem returns the code.
		return m_oNameLabelL.getNameData();
	}

	/*
 	* return current code value that is set by "getCodeData" method from Name L/L.
	 */
	public String getCodeItem() {
		return m_oNameLabelL.getCodeData();
	}
	
	/*
 	* return the control type name.
	 */
	@Override
	public String getControlType() {
		return "ITEMCODE";
	}

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	/*
 	* return value for getting design position or size
	 */
	@Override
	public int getDesignPos(int nIndex) {
		// Indexes follow the same order the getters use: 0 left, 1 top, 2 width, 3 height.
		return m_oLayout.getDesignPos(nIndex);
	}
	
	/*
 	* return design type which is set when design item code controls.
	 */
	public int getDesignType()	{
		return m_nDesignType;
	}

	@Override
	public String getDisplayCaption() {
		return null;
	}

	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	/*
 	* return item type which is set when design item code controls. 
	 */
	public int getItemType() {
		return m_nItemType;
	}

	@Override
	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}

	/*
 	* return market type of Name L/L.
	 */
	public String getMarketType() {
		return m_oNameLabelL.getMarketData();
	}

	@Override
	public ViewGroup.MarginLayoutParams getParams() {
		// The parameters object is created once with the design width and height of that moment;
		// later calls refresh only the margins from the current left and top.
		if (m_oParam == null) {
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		} 

		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);

		return m_oParam;
	}

	// Control property getter
	@Override
	public String getProperty(String sPropName)	{
		// Unknown or failing properties come back as "" instead of null.
		return getPropMethod(sPropName, (Object[]) null);
	}
	
	@Override
	public String getTopPos()	{
		return m_oLayout.getDesignStrPos(1);
	}
	
	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}
	
	@Override
	public void initAfterCreate() {
		// Data links and the label are set up first, then the saved enable state is applied to the
		// children that now exist.
		connectDataInfo();

		m_oNameLabelL.initAfterCreate();
		setEnableProc(m_isEnable);

		// 초기 코드 등록은 이벤트를 감지하도록 한다
		m_isCodeEvent= true;

		// last kept data in LinkData box.
		String sCode = getCodeHistory();
		// Loads the last code from LinkData with events on, but bLinkStore false, since that code
		// is already what LinkData holds.
		if ( sCode != null && !sCode.isEmpty())
			setViewText(sCode, true, false);
	}
	
	/*
 	* init each property of custom code view with xml file parsing.
	 */
	@Override
	public void initProperty(String name, String value)	{
		// "import" and "export" match without regard to case and a null value leaves the current
		// TRInfo as it is; every other name goes through setProperty.
		if (name == null) return;

		// import or export 
		if (name.equalsIgnoreCase("import") ) {
			if (value != null) {
				m_oImport = new TRInfo(value, false);
			}
		} else if (name.equalsIgnoreCase("export")) {
			if (value != null) {
				m_oExport = new TRInfo(value, false);
			}
		} else {
			setProperty(name, value);
		}
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
		// All attributes are applied first so design type, item type and size are known before the
		// layout is built.
		for (TBXML.TBXMLAttribute attribute = element.firstAttribute; attribute != null; attribute = attribute.next) {
			initProperty(tbxml, attribute);
		}

		// 하위 요소가 있으면 레이아웃을 만들고 Name L/L 에 전달한다.
		TBXML.TBXMLElement firstChild = element.firstChild;
		// Only a child element triggers initLayout; without one the label is never created and
		// label-dependent methods will fail.
		if (firstChild != null) {
			initLayout();
			// The label gets the control's position and the reduced width before it parses its own
			// element.
			m_oNameLabelL.setLayout(m_oLayout.getPos(0), m_oLayout.getPos(1), m_Width, m_oLayout.getPos(3));
			m_oNameLabelL.initWithXMLAttribute(tbxml, firstChild);
		}
		return Boolean.TRUE;
	}

	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}
	
	@Override
	public void onChangeParentSize(int w, int h, int ow, int oh) {}
	/**
	 * Reapplies the label's current code without firing an event, so it is checked and stored
	 * again now that item data is loaded.
	 */
	public void onFinishMasterLoad() {
		if( m_ItemInfo== null)
			setViewText(m_oNameLabelL.getCodeData(), false, true);
	}

	/*
 	* process and handle messages for type of custom code.
	 */
	@Override
	public String procMessage(String sMsg, String sVal, Object oList)
	{
		// "code" applies the value with events and storage, and "closedialog" closes both popups;
		// other messages are ignored and null is always returned.
		if( sMsg.equalsIgnoreCase("code")) {
			setViewText(sVal, true, true);
		} else if ( sMsg.equalsIgnoreCase("closedialog")) {
			closeDialogs();
		}

		return null;
	}
	
	/*
 	* recalculate layout positions and sizes.
	 */
	@Override
	public void recalcLayout() {
		// The layout positions are recomputed before the scaled sizes and the label width, since
		// initWidth reads both. Only the label's size and the history button's height are updated.
		m_oLayout.recalcLayout(this);
		calcConstSize();

		initWidth();
		if (m_oNameLabelL != null) {
			m_oNameLabelL.setLayout(m_oLayout.getPos(0), m_oLayout.getPos(1), m_Width, m_oLayout.getPos(3));
			ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams)m_oNameLabelL.getLayoutParams();
			if(childParams != null) {
				childParams.width = m_Width;
				childParams.height = m_oLayout.getPos(3);
			}
			m_oNameLabelL.requestLayout();
		}

		if( m_oHistoryBtnL != null) {
			ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams)m_oHistoryBtnL.getLayoutParams();
			if(childParams != null) {
				childParams.height = m_oLayout.getPos(3);
			}
			m_oHistoryBtnL.requestLayout();
		}
	}

	@Override
	public void reloaded() {
		// Restores the LinkData code for this type with events on but without storing it again.
		String sCode = LinkData.getCodeData(m_nItemType);
		if ( sCode != null && sCode.length() != 0)
			setViewText(sCode, true, false);
	}
	
	@Override
	public void setLayout(int dir) {
		// 방향 변경 했을경우 리스트 팝업 제거
		if (m_nLayoutDir != dir) closeDialogs();
		// Any history or search popup is closed before the direction changes, so none stays open
		// across it.
		m_nLayoutDir = dir;
		
		// Moves this view to the positions stored for the new direction before the children are
		// resized to match.
		m_oLayout.changeLayout(this, dir);
		

		initWidth();
		if (m_oNameLabelL != null) {
			m_oNameLabelL.setLayout(m_oLayout.getPos(0), m_oLayout.getPos(1), m_Width,
					m_oLayout.getPos(3));
			ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams)m_oNameLabelL.getLayoutParams();
			if(childParams != null) {
				childParams.width = m_Width;
				childParams.height = m_oLayout.getPos(3);
			}
			m_oNameLabelL.requestLayout();
		}

		if( m_oHistoryBtnL != null) {
			ViewGroup.MarginLayoutParams childParams = (ViewGroup.MarginLayoutParams)m_oHistoryBtnL.getLayoutParams();
			if(childParams != null) {
				childParams.height = m_oLayout.getPos(3);
			}
			m_oHistoryBtnL.requestLayout();
		}
	}

	@Override
	public void changeLayoutMode(int mode) {
		// A mode change is handled as a direction change through setLayout.
		setLayout(mode);
	}
	
	/*
 	* write the current code into the export TR field.
	 */
	@Override
	public boolean updateInputData(ControlData oData) {
		// Returns false when there is no export TR or no field matches the transaction and block;
		// otherwise writes the label's code and returns true.
		if (m_oExport == null) return false;

		TRInfo.TRBlockField oIndex = m_oExport.findIndex(oData.nTranIndex, oData.nBlockIndex);

		if (oIndex != null) {
			m_oFormMgr.getDataManager().setFieldData(false, 0, oIndex.m_nTRIndex, oIndex.m_nBlockIndex,
					oIndex.m_nFieldIndex, m_oNameLabelL.getCodeData());
			
			return true;
		} 
		return false;
	}
	
	@Override
	public boolean updateOutputData(ControlData oData) {
		// Mirrors updateInputData: a matching import field is read and pushed into the label as
		// its code, without events or LinkData storage.
		if (m_oImport == null) return false;
		
		TRInfo.TRBlockField oIndex= null;

		oIndex= m_oImport.findIndex(oData.nTranIndex, oData.nBlockIndex);

		if (oIndex != null) {
			String sValue= m_oFormMgr.getDataManager().getFieldData(false, 0, oIndex.m_nTRIndex, 
					oIndex.m_nBlockIndex, oIndex.m_nFieldIndex);

			m_oNameLabelL.setCodeData(sValue);
			return true;
		}
		return false;
	}
	
	@Override
	public void updateRealData(ControlData oData) {}

	/**
	 * The import and export attributes build TRInfo from the parser's character buffer; every
	 * other attribute goes straight to setPropMethod.
	 */
	public void initProperty(TBXML tbxml, TBXML.TBXMLAttribute attribute) {
		if (tbxml.isAttributeName(attribute, "import")) {
			m_oImport = new TRInfo(tbxml.chars, attribute.value, false);
			return;
		}
		if (tbxml.isAttributeName(attribute, "export")) {
			m_oExport = new TRInfo(tbxml.chars, attribute.value, false);
			return;
		}
		setPropMethod(tbxml.attributeName(attribute), tbxml.attributeValue(attribute));
	}
	
	/*
 	* close the history popup and the search popup.
	 */
	public void closeDialogs() {
		// The history popup is closed only while showing, and the search popup reference is
		// dropped after close() is called on it.
		if (m_oHisPopup != null && m_oHisPopup.isShowing()) closePopup();

		if (m_oSearchPopup != null) {
			m_oSearchPopup.close();
			m_oSearchPopup = null;
		}
	}

	/*
 	* set the given code as caption.
	 */
	@Override
	public void setCaption(String aStrCaption) {
		// Treats the caption as a code: it is checked and stored like one, but no event fires.
		setViewText(aStrCaption, false, true);
	}
	
	/*
 	* set code; events are fired once the control is initialized.
	 */
	public void setCodeItem(String sCode) {
		// Before initAfterCreate the code is set quietly; afterwards the same call fires
		// OnEditComplete and the event transactions.
		if (m_isCodeEvent == false)
			setViewText(sCode, false, true);
		else 
			setViewText(sCode, true, true);
	}
	
	public void setCodeLinkage(String sFlag) {
		// Only "1" turns linkage on; any other value, including null, turns it off.
		bCodeLinkage = "1".equals(sFlag);
	}
	
	/*
 	* update property value with the name of class control object.
	 */
	@Override
	public void setCtlName(String sCtlName)	{
		m_sCtlName= sCtlName;
	}
	
	/*
 	* set design type.
	 */
	public void setDesignType(String sType) {
		// A non-numeric value makes parseInt throw, which setPropMethod logs, leaving the old
		// design type in place. It must be set before initLayout to change the built children.
		m_nDesignType= Integer.parseInt(sType);
	}
	
	/*
 	* set background color of Name L/L.
	 */
	public void setBgColor(String sColor) {
		// Does nothing before initLayout creates the label or when the colour string is empty.
		if (m_oNameLabelL != null && !TextUtils.isEmpty(sColor)) {
			m_oNameLabelL.setBackgroundColor(m_oFormMgr.makeColor(sColor));
		}
	}
	
	/*
 	* set event TR list (comma separated).
	 */
	public void setEventTr(String strTRList)	{
		// Splits on bare commas without trimming, so "A, B" yields "A" and " B".
		m_sTRList= strTRList.split(",");
	}
	
	/*
 	* set enable property.
	 */
	public void setEnable(String sFlag) {
		// Only "1" enables; a null flag throws here and is logged by setPropMethod.
		setEnableProc(sFlag.equals("1"));
	}
	
	/*
 	* set enable state and background alpha of this control and its child views.
	 */
	public void setEnableProc(boolean isEnable) {
		// Stores the flag and applies it to each child that exists, so it is safe to call before
		// initLayout.
		m_isEnable= isEnable;
	
		if(m_oHistoryBtnL != null) {
			m_oHistoryBtnL.setEnabled(isEnable);
		}
	
		if( m_oSearchBtnL != null )
			m_oSearchBtnL.setEnabled(m_isEnable);
	
		if(m_oNameLabelL != null )
			m_oNameLabelL.setEnabled(m_isEnable);
	
		int nAlpha;
		
		// Disabled backgrounds are dimmed to alpha 155 out of 255.
		if (m_isEnable) nAlpha= 255;
		else nAlpha= 155;
		
		if (getBackground() != null)
			getBackground().setAlpha(nAlpha);
			
		if (m_oNameLabelL != null) {
			if (m_oNameLabelL.getBackground() != null)
				m_oNameLabelL.getBackground().setAlpha(nAlpha);
		}

		if (m_oHistoryBtnL != null) {
			if(m_oHistoryBtnL.getBackground() != null)
				m_oHistoryBtnL.getBackground().setAlpha(nAlpha);
		}

		if (m_oSearchBtnL != null) {
			if(m_oSearchBtnL.getBackground() != null)
				m_oSearchBtnL.getBackground().setAlpha(nAlpha);
		}

		setEnabled(m_isEnable);
	}
	
	/*
 	* update property value with height of size.
	 */
	@Override
	public void setHeightVal(String sVal) {
		// Stores the new height and lays the control out again for the current screen type; the
		// width, left and top setters follow the same pattern.
		m_oLayout.setDesignPos(3, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}
	
	/*
 	* set item type from the designed item type value.
	 */
	public void setItemType(String sItemType) {
		// Maps designer values to internal types: "0" and "18" to 1 ("18" also sets the ETF flag),
		// "3" to 2, "4" to 4, "5" to 8, "6" to 12, "24" to 16, "19" to 32, "20" to 64, "21" to
		// 128, "22" to 256 and "23" to 1024; "" and anything else give 0. No branch clears
		// b_isCtlETF.
		int oOldType= m_nItemType;
	
		if(sItemType.equals(""))
			m_nItemType = 0;
		else if(sItemType.equals("0"))
			m_nItemType= 1;
		else if(sItemType.equals("3"))
			m_nItemType= 2;
		else if(sItemType.equals("4"))
			m_nItemType= 4;
		else if(sItemType.equals("5"))
			m_nItemType= 8;
		else if(sItemType.equals("6"))
			m_nItemType = 12;
		else if(sItemType.equals("18")) {
			m_nItemType= 1;
			b_isCtlETF= true;
		} else if(sItemType.equals("19"))
			m_nItemType= 32;
		else if(sItemType.equals("20"))
			m_nItemType= 64;
		else if(sItemType.equals("21"))
			m_nItemType= 128;
		else if(sItemType.equals("22"))
			m_nItemType= 256;
		else if(sItemType.equals("23"))
			m_nItemType= 1024;
		else if(sItemType.equals("24"))
			m_nItemType= 16;
		else
			m_nItemType = 0;

		// 현재 코드이력을 재설정하는 코드...
		// 그리고 종목 유형이 변경될때 초기 코드를 이 유형에 맞게 설정해야 한다.
		if( oOldType != m_nItemType && m_isCodeEvent) {
			// 종목 유형이 바뀌었으니 이 타입에 대응하는 히스토리 코드를 뽑아와야 한다.
			String sCode= getCodeHistory();
			
			// After initialisation a type change loads this type's history code without firing an
			// event; with none the "empty" marker clears the label.
			if( sCode != null && sCode.isEmpty() == false) {
				setViewText(sCode, false, true);
			} else {
				setViewText("empty", false, true);
			}
		}
	}
	
	@Override
	public void setLayoutHorz(String sData) {
		// Horizontal layout properties use index 1; the control is hidden only if it is marked
		// invisible and screen type 1 is active.
		m_oLayout.setLayoutProps(sData, 1);

		if( m_oLayout.m_isVisible[1] == false ) {
			if (m_oFormMgr.getScreenType() == 1)
				setVisibility(INVISIBLE);
		}
	}
	
	@Override
	public void setLayoutVert(String sData)	{
		// Vertical layout properties use index 0 and hide the control only while screen type 0 is
		// active.
		m_oLayout.setLayoutProps(sData, 0);
		
		if( m_oLayout.m_isVisible[0] == false ) {
			if (m_oFormMgr.getScreenType() == 0)
				setVisibility(INVISIBLE);
		}
	}
	
	/*
 	* update property value with left position of view.
	 */
	@Override
	public void setLeftPos(String sVal) {
		m_oLayout.setDesignPos(0, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate delegate)
	{

	}

	/*
 	* update property set with property's name and value
	 */
	@Override
	public void setProperty(String sPropName, String sPropVal) {
		// A null name returns; setPropMethod then ignores an empty or unknown name.
		if( sPropName == null )	return;
		setPropMethod(sPropName, sPropVal);
	}

	public void setTargetScr(String value) {
		// Throws NumberFormatException for non-numeric text, which setPropMethod logs.
		m_nTargetScr = Integer.parseInt(value);
	}

	public void setTargetScrFileName(String sFileName) {
		// Takes effect on the next search-popup open, and only in portrait.
		m_sTargetScrName = sFileName;
	}

	/*
 	* update property value with top position of view.
	 */
	@Override
	public void setTopPos(String sVal) {
		m_oLayout.setDesignPos(1, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}
	
	/*
 	* set code to Name L/L, fire the edit event and store the code in link data box.
	 */
	public void setViewText(String sCode, boolean bFireEvent, boolean bLinkStore) {
		// A null or empty code, or a label that does not exist yet, leaves everything unchanged.
		if (sCode == null || sCode.equals("") || m_oNameLabelL == null) {
			return;
		}
		
		// The label gets the current item type before the code, so it reads the code as that type.
		m_oNameLabelL.setItemType(m_nItemType);

		// 초기값이거나 더이상 종목유형의 초기 코드가 없을경우에는 데이터를 비워준다
		if (sCode.equals("empty")) {
			// The "empty" marker clears the label and returns before any event or LinkData write.
			m_oNameLabelL.setCodeData("");
			m_oNameLabelL.invalidate();
			return;
		}

		// 종목 유형별 코드 길이가 맞을 때만 코드를 설정한다
		if ((sCode.length() == CODE_LEN && 
				(m_nItemType == 1
				|| m_nItemType == 2))
			|| (sCode.length() == CODE_LEN+3 
				&& (m_nItemType == 4 
						|| m_nItemType == 8 
						|| m_nItemType == 12 
						|| m_nItemType == 16))
			|| m_nItemType == 32 
			|| m_nItemType == 64 
			|| m_nItemType == 128 
			|| m_nItemType == 256 ) {

			// Reached for length 6 with type 1 or 2, length 9 with types 4, 8, 12 or 16, and any
			// length with types 32, 64, 128 or 256; for example "12345" with type 1 fails every
			// test and returns below without changing anything.
			m_oNameLabelL.setCodeData(sCode);

			// Once item data is loaded, a type 4 or 12 code with no item name is replaced in the
			// label by the code at index 1 of ItemMaster.m_arrFutureList, while the event and
			// LinkData still get the code as passed.
			if(ItemMaster.getStatus() == AsyncTask.Status.FINISHED) {
				if(m_nItemType == 12 || m_nItemType == 4 ) {
					if( ItemMaster.getItemName(sCode).equals("") || ItemMaster.getItemName(sCode) == null ) {
						// 종목명이 없는 코드이면 선물 목록의 두번째 종목 코드로 대체한다.
						StockItem2 oItemInfo = null;
						oItemInfo = ItemMaster.m_arrFutureList.get(1);
						
						m_oNameLabelL.setCodeData(oItemInfo.getCode());
					}
				}
			}
		}
		else if (m_nItemType == 1024) {
			// Type 1024 takes any length without a name check.
			m_oNameLabelL.setCodeData(sCode);
		}
		else return;

		// Other item types fall to the return above, leaving the label, events and LinkData
		// untouched.
		m_oNameLabelL.invalidate();
	
		// 코드가 세팅되었을 때 현재 값을 이벤트로 보낸다.
		if( bFireEvent && m_oFormMgr != null) {
			// 코드를 <<코드>> 형태로 감싸서 보냄.
			String sEventCode= "<<" + sCode + ">>";
			// The code is wrapped in double angle brackets, so "123456" is sent as "<<123456>>".
			m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEditComplete", "S", sEventCode);

			// trigger event transaction.
			if( m_sTRList != null ) {
				// Each configured transaction is requested after the event fires; nothing is
				// requested when the DataManager is missing.
				int nTRLen= m_sTRList.length;

				DataManager oDataMgr= m_oFormMgr.getDataManager();

				if( oDataMgr != null ) {
					for(int i= 0; i < nTRLen; i++) {
						oDataMgr.RequestData(m_sTRList[i]);
					}
				}
			}

		}

		// 연계 데이터에 코드를 저장한다.
		if (bCodeLinkage && bLinkStore) {
			// Type 32 stores the code the label now reports; every other type stores the code as
			// passed in.
			if (m_nItemType == 32)
				LinkData.setCodeData(m_nItemType, m_oNameLabelL.getCodeData());
			else LinkData.setCodeData(m_nItemType, sCode);
		}

		// Each accepted code closes the history popup, including a pick made from that popup.
		closePopup();
	}
	
	/*
 	* update property value with visible flag.
	 */
	@Override
	public void setVisible(String sFlag) {
		// Stores the flag, then shows or hides the view for the current screen type.
		m_oLayout.setVisible(sFlag);
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}
	
	/*
 	* set whether the history button is used.
	 */
	public void setVisibleHistory(String sFlag) {
		// Only "1" turns history on, and initLayout later overwrites this from the design type.
		bUseHistory= "1".equals(sFlag);
	}
	
	/*
 	* set whether the search button is used.
	 */
	public void setVisibleSearch(String sFlag) {
		// Only "1" turns search on; like history, initLayout sets it again from the design type.
		bUseSearch= "1".equals(sFlag);
	}
	
	/*
 	* update property value with width of view.
	 */
	@Override
	public void setWidthVal(String sVal) {
		m_oLayout.setDesignPos(2, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}
	
	/*
 	* show alert dialog with warning or error message.
	 */
	public void showAlert(String sTitle, String sMsg) {
		// The neutral button has no listener, so tapping it just closes the dialog.
		AlertDialog.Builder oBuilder = new AlertDialog.Builder(ResizeUtil.getMainActivity());
		oBuilder.setTitle(sTitle);
		oBuilder.setMessage(sMsg);
		
		oBuilder.setNeutralButton("확인", null);
		Dialog oDialog = oBuilder.create();
		oDialog.show();
	}
	
	// open the search popup
	public void showCodeDlg(String sCode) {
		// The code argument is ignored; this only opens the search popup.
		showSearchPopup();
	}

	// 최근 종목 목록 팝업
	public class HistoryPopup extends PopupWindow  {
		/**
		 * Filled with the background image's padding; showPopup subtracts its top from the list
		 * height.
		 */
		private Rect m_rectPadding= new Rect();

		/**
		 * Clears this type's history and puts back the current label code so the shown code stays
		 * in the list.
		 */
		View.OnClickListener OnClick_deleteAll = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// history 지우기
				LinkData.removeAllCodeData(m_nItemType);
				// 현재 코드는 다시 추가함.
				LinkData.setCodeData(m_nItemType, m_oNameLabelL.getCodeData());
				closePopup();
			}
		};

		/**
		 * Closes the history list before opening the search popup.
		 */
		View.OnClickListener OnClick_search = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 종목 검색 창  보이기.
				closePopup();
				showCodeDlg("");
			}
		};
		
		/**
		 * The given size is written to the outer width and height fields that showPopup adjusts.
		 * Outside-touchable and focusable together let a tap outside close the popup, and the
		 * background image, if found, replaces the transparent one.
		 */
		public HistoryPopup(Context oContext, int nWidth, int nHeight) {
			super(oContext);
			
			CtlItemCode.this.width= nWidth;
			CtlItemCode.this.height= nHeight;
	
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setOutsideTouchable(true);
			setFocusable(true);
			CtlItemCode.this.setClickable(true);
	
			Drawable image = FontUtil.readImage(true, false, "ctl_itm_his_bg");
	
			if (image != null) {
				image.getPadding(m_rectPadding);
				setBackgroundDrawable (image);
			}
		}

		/*
	 	* show item history popup with delete-all and search buttons.
		 */
		public void showPopup(View oParent, ArrayList<CodeItem> arrData, int nX, int nY) {
			// Builds a vertical container with the list on top and a two-button strip below, then
			// sizes, places and animates the popup.
			int HORZ_GAP= m_oFormMgr.calcHResize(10);	// 좌우 여백
			int VERT_GAP= m_oFormMgr.calcVResize(7);	// 상단 여백.
	
			int BTN_HEIGHT= m_oFormMgr.calcVResize(49);	// 전체삭제, 종목검색 버튼의 높이 
	
			LinearLayout oLytContainer= new LinearLayout(CtlItemCode.this.getContext());
			oLytContainer.setOrientation(LinearLayout.VERTICAL);

			// ListView 생성
			ListView oLstHis= new ListView(CtlItemCode.this.getContext());
			oLstHis.setCacheColorHint(Color.TRANSPARENT);
			oLstHis.setScrollingCacheEnabled(false);
			oLstHis.setDivider(new ColorDrawable(m_oFormMgr.getColor(25)));
			oLstHis.setDividerHeight(2);
			
			m_adapter = new JongMokAdapter(CtlItemCode.this.getContext(), arrData);
			oLstHis.setAdapter(m_adapter);
	
			// 전체 창도 다이얼로그 개수에 따라 사이즈 조정한다.
			height = Math.min((LIST_HEIGHT + LIST_HEIGHT * m_adapter.getCount()), height);
			height += (btnLayoutHeight);

			// Applies the final position and size before content is set; the position is replaced
			// by showAtLocation below.
			update(nX, nY, width, height);

			// The list gets the popup height minus the button strip, the top padding and the top
			// gap; with the example, 306 − 78 − padding − 7.
			oLytContainer.addView(oLstHis, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, (height - btnLayoutHeight - m_rectPadding.top - VERT_GAP)));
			
			LinearLayout oBtnLayout= new LinearLayout(CtlItemCode.this.getContext());		// 전체 삭제, 종목검색 버튼용 레이아웃 
			oBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// ListView 아래에 "전체삭제" 버튼과 "종목검색" 버튼을 위해 추가함
			LinearLayout.LayoutParams oBtnLPRoot= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (btnLayoutHeight- m_oFormMgr.calcVResize(7)));
			// The strip is inset on both sides and sits one vertical gap below the list.
			oBtnLPRoot.setMargins(HORZ_GAP, VERT_GAP, HORZ_GAP, 0);

			// 전체삭제 버튼
			LinearLayout.LayoutParams oBtnLP= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
					, BTN_HEIGHT, 0.44f);
			oBtnLP.gravity= Gravity.CENTER;
			oBtnLP.setMargins(0, 0, HORZ_GAP/2, 0);
			
			Button oAllDeleteBtn= new Button(CtlItemCode.this.getContext());
			oAllDeleteBtn.setText("목록 전체삭제");
			oAllDeleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CtlItemCode.this.m_oFormMgr.getFontSize(-4));
			oAllDeleteBtn.setTypeface(m_oTypeface);
			oAllDeleteBtn.setTextColor(CtlItemCode.this.m_oFormMgr.getColor(63));
			oAllDeleteBtn.setBackgroundDrawable(FontUtil.getImage("ctl_item_alldel.9"));
			oAllDeleteBtn.setOnClickListener(OnClick_deleteAll);
			oAllDeleteBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			

			// 종목검색 버튼
			LinearLayout.LayoutParams oSearchLP= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT
					, BTN_HEIGHT, 0.56f);
			oSearchLP.gravity= Gravity.CENTER;
			oSearchLP.setMargins(HORZ_GAP/2, 0, 0, 0);
			
			Button oSearchBtn= new Button(CtlItemCode.this.getContext());
			oSearchBtn.setText("종목검색");
			oSearchBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CtlItemCode.this.m_oFormMgr.getFontSize(-4));
			oSearchBtn.setTypeface(m_oTypeface);
			oSearchBtn.setTextColor(CtlItemCode.this.m_oFormMgr.getColor(63));
			oSearchBtn.setBackgroundDrawable(FontUtil.getImage("ctl_item_search.9"));
			oSearchBtn.setOnClickListener(OnClick_search);
			oSearchBtn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			oBtnLayout.setWeightSum(1.0f);
			oBtnLayout.addView(oAllDeleteBtn, oBtnLP);
			oBtnLayout.addView(oSearchBtn, oSearchLP);
			
			oLytContainer.addView(oBtnLayout, oBtnLPRoot);
	
			try {
				setContentView(oLytContainer);
	
				// If the space left below (screen height minus control height and popup height) is
				// less than nY, the popup goes above the control; otherwise it goes just below.
				// With a 1280 screen, 60 control and 306 popup, nY 1000 moves to 694 and nY 200
				// moves to 260.
				int nHeight= ResizeUtil.GetHandsetHeight();
				int nItemHeight= m_oLayout.getPos(3) + height;
	
				if( nHeight - nItemHeight < nY) 
					nY -= height;
				else nY += m_oLayout.getPos(3);
	
				showAtLocation(oParent, Gravity.LEFT | Gravity.TOP, nX, nY);

				// The list slides in from above or below depending on isAboveAnchor, with a 300 ms
				// bounce.
				TranslateAnimation oAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
											, TranslateAnimation.RELATIVE_TO_SELF, (isAboveAnchor() ? 1f : -1f), TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				oAnim.setInterpolator(new BounceInterpolator());
				oAnim.setDuration(300);
				oLstHis.startAnimation(oAnim);
			}  catch(WindowManager.BadTokenException oEx) {
	            AppLogger.warn(LOG_TAG, "=== showPopup WindowManager.BadTokenException [" + oEx + "]");
			} catch( Exception oEx  ) {
	            AppLogger.warn(LOG_TAG, "=== showPopup Exception [" + oEx + "]");
			}
		}
		
		/**
		 * Adapts a CodeItem list to rows; a null list counts as zero rows.
		 */
		public class JongMokAdapter extends BaseAdapter {
			ArrayList<CodeItem> mArrData;
			
			public JongMokAdapter(Context oContext, ArrayList<CodeItem> list) {
				this.mArrData = list;
			}
			@Override
			public int getCount() {
				if (mArrData == null) return 0;
				
				return mArrData.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the CodeItem; callers must index the list themselves.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View oView, ViewGroup oParent) {
				// Reuses a recycled row when one is given, so every field below must be set again
				// for each position.
				AdapterView oViewHolder = null;
				if(oView == null) 
					oViewHolder = new AdapterView(oParent.getContext());
				else 
					oViewHolder = (AdapterView)oView;
				
				CodeItem oItem = mArrData.get(position);
				
				// 유형 32는 심볼을 보여주고 코드는 tag에 저장한다.
				if( m_nItemType == 32 ) {
					// Type 32 rows show the symbol, and the click handlers read the real code from
					// the tag.
					oViewHolder.code.setText(oItem.getSymbol());
					oViewHolder.code.setTag(oItem.getCode());
				} else {
					oViewHolder.code.setText(oItem.getCode());			
				}
				// These ids are only the position; the click handler tests ids only on ImageViews,
				// where 0 and 1 mean star and delete.
				oViewHolder.code.setId(position);
				oViewHolder.name.setText(oItem.getName());

				// 종목명 마퀴 처리
				if( m_nItemType == 32 ) {
					oViewHolder.name.setSingleLine();
					oViewHolder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					oViewHolder.name.setSelected(true);
				}

				oViewHolder.name.setId(position);

				// The row for the current code hides its delete icon, matching the rule that the
				// current code cannot be deleted.
				if (oItem.getCode().equals(m_oNameLabelL.getCodeData())) {
					oViewHolder.delete.setVisibility(INVISIBLE);
				} else oViewHolder.delete.setVisibility(VISIBLE);
				
				return oViewHolder;
			}
		}
	}
		
	/**
	 * One history row: star, name, code and delete icon; getOwner gives the inner listeners the
	 * outer control.
	 */
	public class AdapterView extends LinearLayout {
		private TextView name;
		private TextView code;
		private ImageView delete;
		
		final CtlItemCode getOwner() {		  
            return CtlItemCode.this;	     
        }

        /**
         * An ImageView click with id 0 opens the watch-list dialog, id 1 deletes the row's code,
         * and a click anywhere else on the row selects the code.
         */
        View.OnClickListener OnClickHistoryView = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v instanceof ImageView) {
					// 별 이미지 클릭했을 경우.
					if (v.getId() == 0) {
						// 유형 32는 tag에 저장된 코드를 사용한다.
						if (m_nItemType == 32) m_oIntr = new RegitIntrView(getContext(), code.getTag().toString());
						else
							m_oIntr = new RegitIntrView(getContext(), code.getText().toString());
						
						// 등록 결과 성공 / 실패를 메시지로 보여준다.
						m_oIntr.setOnReceiveResultListener(new RegitIntrView.OnReceiveResultListener() {
								@Override
								public void OnResult(boolean isSucess, String sErrMsg) {
									// Dismisses the dialog, then shows the result in a message box
									// only when there is a message.
									AdapterView.this.getOwner().m_oDialog.dismiss();
									
									String sTitle= isSucess ? "성공" : "실패";
									if( !sErrMsg.equals(""))
										getOwner().MsgBox(sTitle, sErrMsg);
							}
						});

						final MsgDialog.Builder dlgBuilder = new MsgDialog.Builder(getContext());
						// Button type 2 gives a dialog whose OK button leads on to the new-group
						// dialog below.
						dlgBuilder.setButtonType(2);
						dlgBuilder.setShowTitle(true);
						dlgBuilder.setTitle("관심종목 저장");

						AdapterView.this.getOwner().m_oDialog= dlgBuilder.create(AdapterView.this.getOwner().m_oIntr.initLayout());

						AdapterView.this.getOwner().m_oDialog.show();
						dlgBuilder.getBtnOk().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// 그룹갯수 초과시 등록 불가
								if (!WatchListManager.get().canAddGroup()) {
									return;
								}
    							if( AdapterView.this.getOwner().m_oDialog != null) {
    								AdapterView.this.getOwner().m_oDialog.dismiss();
        							AdapterView.this.getOwner().m_oDialog = null;
    							}
        							
    							final MsgDialog.Builder dlgBuilder = new MsgDialog.Builder(AdapterView.this.getContext());
    							dlgBuilder.setButtonType(-1);
    							dlgBuilder.setShowTitle(true);
    							dlgBuilder.setTitle("새 관심 그룹에 등록");

    		        			// Replaces the dialog with one built from the view's input layout
    		        			// for naming a new group.
    		        			AdapterView.this.getOwner().m_oDialog= dlgBuilder.create(AdapterView.this.getOwner().m_oIntr.inputLayout());

    		        			AdapterView.this.getOwner().m_oDialog.show();
							}
						});
					} else if (v.getId() == 1) {
						// 삭제 하기
						String sCode= code.getText().toString();
						// 유형 32는 심볼이 표시되므로 tag의 코드를 사용한다
						if( getOwner().m_nItemType == 32 )
							sCode = code.getTag().toString();
						// Loads this type's history; the current label code is never deleted.
						ArrayList<CodeItem> arrData = LinkData.getCodeHistory(m_nItemType);

						if( !sCode.equals(m_oNameLabelL.getCodeData()) ) {
							LinkData.removeCodeData(sCode);

							// 삭제한 이후에는 바로 리스트를 갱신한다.
							for(int i= 0; i < arrData.size(); i++) { 
								CodeItem oItem= arrData.get(i);
								String sItem= oItem.getCode();
								
								if( sItem.equals(sCode) ) {
									arrData.remove(i);
								}
							}
							// Shows the popup again with the trimmed list; displayPopup closes the
							// old popup first.
							displayPopup(true, arrData);
						}
					}
					return;
				}
				// 선택한 코드값을 입력창에 보여준다.
				String sCode= code.getText().toString();
				// 유형 32는 심볼이 표시되므로 tag의 코드를 사용한다
				if ( getOwner().m_nItemType == 32 )
					sCode = code.getTag().toString();
				// Applies the chosen code with events and storage; setViewText then closes the
				// popup.
				setViewText(sCode, true, true);
			}};
		
		/**
		 * Builds a row of fixed-size parts: star icon, name (186 scaled, or 319 for type 32), code
		 * (89 scaled) and delete icon, each LIST_HEIGHT high.
		 */
		public AdapterView(Context context) {
			super(context);

			LinearLayout oRootLayout= new LinearLayout(context);
			oRootLayout.setClickable(true);
			oRootLayout.setBackgroundDrawable(FontUtil.getColorDrawable(m_oFormMgr.getColor(87), Color.TRANSPARENT));
			oRootLayout.setOnClickListener(OnClickHistoryView);
			
			LinearLayout.LayoutParams listParam= new LinearLayout.LayoutParams(m_oFormMgr.calcHResize(186), LIST_HEIGHT);
			// For types other than 32 the name shares the same LayoutParams object as listParam.
			LinearLayout.LayoutParams nameParam= listParam;
			if( m_nItemType == 32 )
				nameParam= new LinearLayout.LayoutParams(m_oFormMgr.calcHResize(319), LIST_HEIGHT);	// 종목명

			// 종목명 
			name= new TextView(context);
			name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			name.setSingleLine();
			name.setTypeface(m_oTypeface);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(0));
			// The bold font set here replaces the m_oTypeface set two lines above.
			name.setTypeface(FontUtil.getFontBold());
			name.setTextColor(m_oFormMgr.getColor(23));
			
			LinearLayout.LayoutParams codeParam= new LinearLayout.LayoutParams(m_oFormMgr.calcHResize(89), LIST_HEIGHT);
			code= new TextView(context);
			code.setPadding(0, 0, m_oFormMgr.calcHResize(25), 0);
			code.setGravity(Gravity.CENTER);
			code.setSingleLine();
			code.setTypeface(m_oTypeface);
			code.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(-5));
			code.setTextColor(m_oFormMgr.getColor(96));
			
			LinearLayout.LayoutParams imgParam= new LinearLayout.LayoutParams(IMG_WIDTH
					, IMG_HEIGHT);
			
			imgParam.setMargins(m_oFormMgr.calcHResize(5), m_oFormMgr.calcVResize(17), m_oFormMgr.calcHResize(17), m_oFormMgr.calcVResize(17));
			ImageView oStar= new ImageView(context);
			// The click handler tells the star and delete icons apart by these ids, 0 and 1.
			oStar.setId(0);
			oStar.setBackgroundDrawable(FontUtil.getImage("ico_star", true));
			oStar.setOnClickListener(OnClickHistoryView);
			oRootLayout.addView(oStar, imgParam);	// 별
			oRootLayout.addView(name, nameParam);	// 이름
			oRootLayout.addView(code, codeParam);	// 코드

			LinearLayout.LayoutParams delParam= new LinearLayout.LayoutParams(IMG_WIDTH
					, IMG_HEIGHT);
			delParam.setMargins(0, m_oFormMgr.calcVResize(13), 0, m_oFormMgr.calcVResize(13));
			delete= new ImageView(context);
			delete.setId(1);
			delete.setBackgroundDrawable(FontUtil.getImage("history_delete", true));
			delete.setOnClickListener(OnClickHistoryView);
			delete.setVisibility(View.VISIBLE);
			oRootLayout.addView(delete, delParam);	// 삭제
			
			addView(oRootLayout);
		}
	}
}
