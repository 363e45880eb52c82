/*
 * Implements a scripted checkbox control whose properties arrive as name/value strings from form
 * XML or scripts and are routed through reflection tables to string setters and getters. The
 * constructor sets the control silent, XML attributes are applied one by one through setProperty,
 * and initAfterCreate then clears the silence, builds any animated check drawable, applies the
 * check images and picks the typeface. When the checked state flips, the change listener reports
 * the value to an owner delegate, fires an OnChange event and requests the configured TRs unless
 * silent, and swaps in the checked or unchecked caption. Position and size are stored in the
 * shared LAYOUT object and re-applied for the current screen type on each change.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ViewIds;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.control.checkanimation.CheckDrawable;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Property setters all take strings so the reflection tables can invoke them with a raw attribute
 * value; parse failures inside them reach setPropMethod wrapped in InvocationTargetException and
 * are only logged.
 */
public class CtlChkButton extends AppCompatCheckBox implements ConnectionControl {

	private static final String LOG_TAG = "CtlChkButton";	

	/**
	 * Created lazily by getParams with the width and height current at that moment; later calls
	 * only refresh its margins.
	 */
	protected ViewGroup.MarginLayoutParams	m_oParam;

	private OwnerDelegate		m_oOwnerDelegate;	// Data 컨트롤용 Owner Delegate
	protected FormManager		m_oFormMgr;			// Form Manager object
	protected ControlManager	m_oCtrlMgr;			// Control Manager object
	/**
	 * Holds design positions indexed 0 to 3 as left, top, width and height, plus per-orientation
	 * visibility, and converts them to screen positions for the current layout mode.
	 */
	LAYOUT		m_oLayout;

	protected ResourceManager	m_oResMgr;

	// Property Info Save
	String m_sCtlName = "";		// 컨트롤명
	String m_sCaption = "";		// 표시 문자열
	/**
	 * Filled by setEventTr by splitting on commas with no trimming, so "A, B" yields the names "A"
	 * and " B".
	 */
	String[] m_sEventTRList;	// 이벤트 발생 시 요구할 TR Name List

	int m_nFgColor;				// 전경색 (문자색)
	int m_nFontSize = 0;
	boolean m_isFontBold = false;
	boolean m_isUnderLine = false;
	boolean m_isEnable = true;
	int m_nFontType = 0;		// 2: 숫자영문 폰트, 그 외: 일반 폰트
	String		m_sChkCaption = "";
	String		m_sUnChkCaption = "";
	String 		m_sChkData = "1";
	String 		m_sUnChkData = "0";
	boolean m_isChecked = false;
	int m_sBgColor = 0;
	boolean m_isTransMode = false;
	/**
	 * While true, a check change still updates m_isChecked, the owner delegate value and the
	 * caption, but fires no OnChange event, requests no TR and runs the check animation without
	 * motion.
	 */
	boolean m_isSilence = false;
	String m_sChkBtnImage ="";
	String m_sUnChkBtnImage ="";
	/**
	 * Alpha is applied only when a value differs from 255, so at 255 the colors are used exactly
	 * as given.
	 */
	int m_sFgAlpha = 255;
	int m_sBgAlpha = 255;
	int m_nLmargin = 0;
	int m_nTmargin = 0;
	int m_nRmargin = 0;
	int m_nBmargin = 0;
	/**
	 * Set by setMarginData; once true, ly_vert and ly_horz values are parsed as margin-adjusted
	 * rectangles by setMargin instead of being passed straight to the layout.
	 */
	boolean m_isMargin = false;
	boolean m_isAutoSize = false;
	/**
	 * Kept so recalcLayout can re-scale and re-attach the left-hand check image after a layout
	 * change.
	 */
	Drawable m_oDrawable;

	//Animation Button Type
	private int _animType = 0;

	/**
	 * Non-null only when createAinimationBox ran with animation type 1 or 2; it then replaces the
	 * image-based check graphic entirely.
	 */
	private CheckDrawable _checkDrawable;


	// Method mapping Map
	static Map<String, Method>	m_SetFuncMap = new HashMap<String, Method>();
	/**
	 * Both tables map a property name to a public method, one taking a single String and the other
	 * no arguments; getPropMethod and setPropMethod look up keys here, so a name missing from a
	 * table is silently ignored.
	 */
	static Map<String, Method>	m_GetFuncMap = new HashMap<String, Method>();



	static {
		// All lookups share one try block, so if any getMethod call throws, every entry after it
		// stays unregistered and only a stack trace is printed.
		try {
			m_SetFuncMap.put("name",    CtlChkButton.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left",    CtlChkButton.class.getMethod("setLeftPos",   String.class));
			m_SetFuncMap.put("top",     CtlChkButton.class.getMethod("setTopPos",    String.class));
			m_SetFuncMap.put("width",   CtlChkButton.class.getMethod("setWidthVal",  String.class));
			m_SetFuncMap.put("height",  CtlChkButton.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlChkButton.class.getMethod("setVisible",   String.class));
			m_SetFuncMap.put("ly_vert", CtlChkButton.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlChkButton.class.getMethod("setLayoutHorz", String.class));

			m_SetFuncMap.put("fgcolor", CtlChkButton.class.getMethod("setFgColor",   String.class));
			m_SetFuncMap.put("fontsize", CtlChkButton.class.getMethod("setFontSize",   String.class));
			m_SetFuncMap.put("fontstyle", CtlChkButton.class.getMethod("setFontStyle",   String.class));
			m_SetFuncMap.put("fonttype", CtlChkButton.class.getMethod("setFontType",   String.class));
			m_SetFuncMap.put("fontbold", CtlChkButton.class.getMethod("setFontBold",   String.class));

			m_SetFuncMap.put("caption", CtlChkButton.class.getMethod("setCaption", String.class));
			m_SetFuncMap.put("enable", CtlChkButton.class.getMethod("setEnable", String.class));
			m_SetFuncMap.put("eventtr", CtlChkButton.class.getMethod("setEventTr",	 String.class));
			m_SetFuncMap.put("bgcolor", CtlChkButton.class.getMethod("setBgColor", String.class));
			m_SetFuncMap.put("chkcaption", CtlChkButton.class.getMethod("setChkCaption",	 String.class));
			m_SetFuncMap.put("unchkcaption", CtlChkButton.class.getMethod("setUnChkCaption",	 String.class));
			m_SetFuncMap.put("chkdata", CtlChkButton.class.getMethod("setChkData",	 String.class));
			m_SetFuncMap.put("unchkdata", CtlChkButton.class.getMethod("setUnChkData",	 String.class));
			m_SetFuncMap.put("transmode", CtlChkButton.class.getMethod("setTransMode",	 String.class));
			m_SetFuncMap.put("checkstate", CtlChkButton.class.getMethod("setCheckState",	 String.class));
			m_SetFuncMap.put("chksilence", CtlChkButton.class.getMethod("setCheckSilence",	 String.class));
			m_SetFuncMap.put("chkbtnimage", CtlChkButton.class.getMethod("setChkBgImage",	 String.class));
			m_SetFuncMap.put("unchkbtnimage", CtlChkButton.class.getMethod("setunChkBgImage",	 String.class));
			m_SetFuncMap.put("margin", CtlChkButton.class.getMethod("setMarginData",	 String.class));


			m_SetFuncMap.put("autosize", CtlChkButton.class.getMethod("setImageAutosize",	 String.class));
			m_SetFuncMap.put("animtype", CtlChkButton.class.getMethod("setAnimationType",	 String.class));



			m_GetFuncMap.put("name",    CtlChkButton.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left",    CtlChkButton.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top",     CtlChkButton.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width",   CtlChkButton.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height",  CtlChkButton.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlChkButton.class.getMethod("getVisible"));
			m_GetFuncMap.put("enable", CtlChkButton.class.getMethod("getEnable"));
			m_GetFuncMap.put("caption", CtlChkButton.class.getMethod("getCaption"));

			m_GetFuncMap.put("checkstate", CtlChkButton.class.getMethod("isCheckState"));
			m_GetFuncMap.put("chkdata", CtlChkButton.class.getMethod("getChkData"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor
	 */
	public CtlChkButton(Context ctContext, FormManager formmgr, ControlManager ctrlmgr) {
		// The base CheckBox is built before the managers are stored, so CtlDefaultSetting, which
		// reads m_oFormMgr, must run after the assignments below.
		super(ctContext);

		setElevation(0.0f);

		// Clearing the elevation and state-list animator keeps the control flat, with no raised
		// shadow on press.
		setStateListAnimator(null);

		m_oFormMgr = formmgr;		// Form 초기 데이터 Setting
		m_oCtrlMgr = ctrlmgr;

		m_oLayout = new LAYOUT(ctrlmgr.layoutManager);
		m_oResMgr = ResourceManager.getInstance(ctContext);

		// Default color, font size, typeface and the check-change listener are installed before
		// any XML property is applied.
		CtlDefaultSetting();
		// Starts silent so that setting checkstate or the captions during XML loading fires no
		// events; initAfterCreate turns it off.
		m_isSilence = true;

	}

	@Override
	public void destroy() {
	}

	/**
	 * CheckBox 컨트롤 초기 Setting
	 *
	 */
	private void CtlDefaultSetting() {

		m_nFgColor = m_oFormMgr.getColor(4);

        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(0));
        setTextColor(m_nFgColor);
		setTypeface(ResourceManager.getFont());
		setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The field is refreshed from the widget first because every step below, including
				// caption swapping and animation, reads m_isChecked.
				m_isChecked = isChecked;
				// The delegate always receives "1" or "0" here, regardless of the chkdata and
				// unchkdata strings, and is notified even while silent.
				if(m_oOwnerDelegate != null)
					m_oOwnerDelegate.changeValue(m_sCtlName,m_isChecked ? "1" : "0");
				if (!m_isSilence) {
					if(m_oFormMgr != null) {
						// The condition string is "<<1>>" when checked and "<<0>>" when unchecked;
						// with an owner delegate the bare control name is used, otherwise the form
						// manager gets the full event name from the control manager.
						final String sCondition = (m_isChecked ? "<<1>>" : "<<0>>");
						if(m_oOwnerDelegate != null)
							m_oOwnerDelegate.fireEvent(m_sCtlName, "OnChange", "S", sCondition);
						else
							m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChange", "S", sCondition);

					}

					// 이벤트 발생 시 지정된 TR 요청
					if(m_sEventTRList != null) {
						// Each TR name is requested in list order through the form's DataManager,
						// once per check change.
						int nSize = m_sEventTRList.length;
						DataManager dm = m_oFormMgr.getDataManager();
						for(int i = 0; i < nSize; i++) {
							dm.RequestData(m_sEventTRList[i]);
						}
					}

				}
				// Caption swapping happens only if at least one of the two captions is non-empty;
				// e.g. with chkcaption "On" and unchkcaption "", unchecking sets the text to "".
				if (!"".equals(m_sChkCaption) || !"".equals(m_sUnChkCaption)) {
					if (m_isChecked)
						setCaption(m_sChkCaption);
					else
						setCaption(m_sUnChkCaption);
				}
				// The animation plays only for non-silent changes; silent ones jump straight to
				// the final drawn state.
				setAnimCheck(!m_isSilence);
			}
		});

	}


	/**
	 * Type 0 clears the drawable, types 1 and 2 build a new one, and any other value leaves the
	 * field as it was. Type 1 needs the layout size to be known, because its padding is taken from
	 * width and height.
	 */
	private void createAinimationBox(){

		if( _animType == 0 ){
			_checkDrawable = null;
		} else if( _animType == 1 ){
			_checkDrawable = new CheckDrawable();
			_checkDrawable.setHookStrokeWidth(m_oFormMgr.calcHResize(4.0f));
			_checkDrawable.setCircleColor(m_oFormMgr.getColor(58));
			_checkDrawable.setHideIfUnchecked(true);
			_checkDrawable.setDrawBackgroud(true);
			_checkDrawable.setDuration(250L);
			// Padding is a fraction of the laid-out width and height; e.g. at width 100 and height
			// 50 it is 60, 3, 10 and 35, pushing the check mark toward the top-right corner.
			_checkDrawable.setPadding(m_oLayout.getPos(2)*0.6f,m_oLayout.getPos(3)* 0.06f,m_oLayout.getPos(2)* 0.1f,m_oLayout.getPos(3)* 0.7f);

		}else if( _animType == 2 ){
			_checkDrawable = new CheckDrawable();
			_checkDrawable.setHookStrokeWidth(m_oFormMgr.calcHResize(4.0f));
			_checkDrawable.setCircleColor(m_oFormMgr.getColor(58));
			_checkDrawable.setDuration(250L);

		}

	}

	//============================================================
	// Static Methods
	//============================================================

	public static String IMG_CHECK = "ms_btn_check";

	/**
	 * CheckBox 컨트롤의 스크립트용 프로퍼티 매핑 등록
	 */
	public static void createScriptMap() {
		// Registers the script-facing properties under control id 4 and type CHKBUTTON, the same
		// values getControlID and getControlType return; animtype and autosize are absent here, so
		// they can be set only through setProperty.
		ControlDescriptor oCtlDesc = new ControlDescriptor(
				4, "CHKBUTTON",
				CtlChkButton.class);

		oCtlDesc.addProperty("left",	"getLeftPos",	"setLeftPos");
		oCtlDesc.addProperty("top",		"getTopPos",	"setTopPos");
		oCtlDesc.addProperty("width",	"getWidthVal",	"setWidthVal");
		oCtlDesc.addProperty("height",	"getHeightVal", "setHeightVal");
		oCtlDesc.addProperty("visible",	"getVisible",	"setVisible");

		oCtlDesc.addProperty("caption", "getCaption", "setCaption");
		oCtlDesc.addProperty("enable", "getEnable", "setEnable");
		oCtlDesc.addProperty("checkstate", "isCheckState", "setCheckState");
		oCtlDesc.addProperty("chkdata", "getChkData", "setChkData");

		// A null getter marks the property as write-only for scripts.
		oCtlDesc.addProperty("ly_vert",	null,	"setLayoutVert");
		oCtlDesc.addProperty("ly_horz",	null,	"setLayoutHorz");
		oCtlDesc.addProperty("fgcolor", null, "setFgColor");
		oCtlDesc.addProperty("bgcolor", null, "setBgColor");

		oCtlDesc.addProperty("fonttype", null, "setFontType");
		oCtlDesc.addProperty("fontsize", null, "setFontSize");
		oCtlDesc.addProperty("fontstyle", null, "setFontStyle");
		oCtlDesc.addProperty("fontbold", null, "setFontBold");

		oCtlDesc.addProperty("eventtr", null,	"setEventTr");
		oCtlDesc.addProperty("chkcaption", null, "setChkCaption");
		oCtlDesc.addProperty("unchkcaption", null, "setUnChkCaption");
		oCtlDesc.addProperty("unchkdata", null, "setUnChkData");
		oCtlDesc.addProperty("transmode", null,	"setTransMode");
		oCtlDesc.addProperty("chksilence", null,	"setCheckSilence");
		oCtlDesc.addProperty("chkbtnimage", null,	"setChkBgImage");
		oCtlDesc.addProperty("unchkbtnimage", null,	"setunChkBgImage");
		oCtlDesc.addProperty("margin", null,	"setMarginData");

	}

	/**
	 * 프로퍼티명에 매핑된 Get 메서드를 호출하여 문자열로 반환
	 * @param key
	 * @return
	 */
	private String getPropMethod(String key, Object... objects) {
		String ret = "";
		// Returns "" for a null or empty key, an unregistered key, a null result or any invocation
		// failure, so callers cannot tell a missing property from an empty value.
		if(key == null || key.isEmpty() || m_GetFuncMap == null) return ret;
		Method method = m_GetFuncMap.get(key);
		if(method != null) {
			try {
				Object editValue = null;
				// Every registered getter takes no arguments, and getProperty passes none, so the
				// first branch is the one taken.
				if(objects == null || objects.length == 0)
					editValue = method.invoke(this);
				else
					editValue = method.invoke(this, objects);
				if(editValue != null)
					ret = editValue.toString();
			}catch (Exception e) {
				// InvocationTargetException means the getter itself threw and its cause is logged;
				// any other exception is a reflection failure such as an argument mismatch.
				if(e instanceof InvocationTargetException) {
					Throwable oCause = ((InvocationTargetException)e).getTargetException();
					if(oCause != null)
						AppLogger.w(LOG_TAG,"=== getPropMethod Exception : [" + key + "] Cause ["+oCause.getClass().getSimpleName()+"] > " + oCause.getMessage());
					else
						AppLogger.w(LOG_TAG,"=== getPropMethod Exception : [" + key + "] Internal Cause is NULL > " + e.getMessage());
				}
				else
					AppLogger.w(LOG_TAG,"=== getPropMethod Exception : No Get Method [" + key + "] - Reflection API Error ["+e.getClass().getSimpleName()+"] > " + e.getMessage());

			}
		}
		return ret;
	}

	/**
	 * 프로퍼티명에 매핑된 Set 메서드 호출
	 * @param key
	 * @param objects
	 */
	private void setPropMethod(String key, Object... objects) {
		// Unknown keys are ignored without a log entry; only a failed invocation of a registered
		// setter is logged.
		if(key == null || key.isEmpty() || m_SetFuncMap == null) return;
		Method method = m_SetFuncMap.get(key);
		if(method != null) {
			try {
				// Each registered setter takes one String, so objects must hold exactly one value;
				// setProperty always passes one.
				method.invoke(this, objects);
			}catch (Exception e) {
				if(e instanceof InvocationTargetException) {
					Throwable oCause = ((InvocationTargetException)e).getTargetException();
					if(oCause != null)
						AppLogger.w(LOG_TAG,"=== setPropMethod Exception : ["+key+"] Cause ["+oCause.getClass().getSimpleName()+"] > " + oCause);
					else
						AppLogger.w(LOG_TAG,"=== setPropMethod Exception : ["+key+"] Internal Cause is NULL > " + e);
				}
				else
					AppLogger.w(LOG_TAG,"=== setPropMethod Exception : No Set Method [" + key + "] - Reflection API Error ["+e.getClass().getSimpleName()+"] > " + e);
			}
		}
	}

	void applyCompoundDrawable(Drawable dr) {
		if (dr == null)
			return;
		// Bounds are scaled by the layout's minimum rate so the icon shrinks or grows with the
		// form.
		DisplayInfo.setIconDrawableBound(dr, m_oCtrlMgr.layoutManager.getMinRate());
		// The gap between icon and text is 10 design units resized horizontally, and 0 when there
		// is no caption so an icon-only control is not offset.
		setCompoundDrawablePadding(getText().length() != 0 ? m_oFormMgr.calcHResize(10.0f):0);
		setCompoundDrawables(dr, null, null, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 롱클릭 감지용 GestureDetector 가 태그로 등록되어 있으면 터치 이벤트 전달
		Object detector = getTag(ViewIds.control_long_click_detector);
		// The detector sees every touch before normal handling, but its result is ignored; the
		// return value always comes from the base dispatch.
		if(detector instanceof GestureDetector)
			((GestureDetector)detector).onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	//============================================================
	// Complete: Connection Control Methods
	//============================================================

	@Override
	public String getProperty(String psPropertyName) {
		return getPropMethod(psPropertyName);
	}

	@Override
	public void setProperty(String prop, String value) {
		// A null name is dropped here; a null value still reaches the setter, and setters that
		// parse or split it then fail and are logged.
		if(prop != null)
			setPropMethod(prop, value);
	}

	@Override
	public int getControlID() {
		return 4;
	}

	@Override
	public String getControlType() {
		return "CHKBUTTON";
	}

	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate ocOwner) {
		m_oOwnerDelegate = ocOwner;
	}

	@Override
	public int getDesignPos(int index) {
		return m_oLayout.getDesignPos(index);
	}

    @Override
    public void changeLayoutMode(int nMode) {
        setLayout(nMode);
    }

    @Override
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
        applyCompoundDrawable(m_oDrawable);
    }

    @Override
	public void setLayout(int nMode) {
		m_oLayout.changeLayout(this, nMode);
	}

	@Override
	public void initProperty(String propName, String propVal) {
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement elem) {
		// Attributes are applied in document order, which matters: margin must come before ly_vert
		// and ly_horz, and autosize before images are applied in initAfterCreate.
		TBXML.TBXMLAttribute attrProp = elem.firstAttribute;
		while (attrProp != null) {
			setProperty(xml.attributeName(attrProp), xml.attributeValue(attrProp));
			attrProp = attrProp.next;
		}

		// 자식 요소는 처리하지 않음
		for (TBXML.TBXMLElement child = elem.firstChild; child != null; child = child.nextSibling) {
		}

		return true;
	}

	@Override
	public void initAfterCreate() {
		// From this point on, check changes made by the user or by setCheckState fire events and
		// TR requests.
		m_isSilence = false;
        // The animation drawable is built before setCheckBoxImage so that method can choose
        // between the animated and image-based check graphic.
        createAinimationBox();
		setCheckBoxImage();
        initFontType();
	}

    public void initFontType()
    {
        // Font type 2 picks the numeric font family, and bold picks the bold variant of either
        // family; fonttype and fontbold set after this call take effect only when initFontType
        // runs again.
        if(m_nFontType == 2) {
            if(m_isFontBold)
                setTypeface(ResourceManager.getNumericFontBold());
            else
                setTypeface(ResourceManager.getNumericFont());
        } else {
            if(m_isFontBold)
                setTypeface(ResourceManager.getFontBold());
            else
                setTypeface(ResourceManager.getFont());
        }
    }

	@Override
	public void reloaded() {
	}


    public void setAnimationType(String animType) {

		// A non-numeric value throws NumberFormatException; the type is only read when
		// createAinimationBox runs, so setting it after initAfterCreate has no visible effect.
		_animType = Integer.valueOf(animType);
	}

	@Override
	public void onChangeParentSize(int parentWidth, int parentHeight, int designWidth, int designHeight) {
	}


	@Override
	public void initDone() {
	}

	@Override
	public String procMessage(String msg, String flag, Object obj) {
       // A "data" message sets the checked state from flag without firing OnChange or TR requests,
       // though the owner delegate is still told the new value; any other message is ignored and
       // null is always returned.
       if(msg.equals("data")) {
           setCheckSilence(flag);
       } else if(msg.equals("enable")) {
           // setEnable runs only when the requested "1" or "0" differs from the current state, so
           // repeated enable messages cause no redundant updates.
           if (flag != null && !flag.equals(getEnable())) {
                setEnable(flag);
            }
       }
		return null;
	}

	//============================================================
	// Complete: getter/setter for Data Properties
	//============================================================

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public void setCtlName(String controlName) {
		m_sCtlName = controlName;
	}

	@Override
	public String getDisplayCaption() {
		return null;
	}

	@Override
	public String getCaption() {
		return m_sCaption;
	}

	@Override
	public void setCaption(String caption) {
		// The text is reset first and setFontStyle then re-wraps it, so the underline setting
		// survives a caption change.
		m_sCaption = caption;
		setText(m_sCaption);
		setFontStyle();
	}


    public void setEventTr(String eventTr) {
		// A null value throws NullPointerException, which the reflection dispatcher logs.
		m_sEventTRList = eventTr.split(",");
	}

	public void setChkCaption(String sChkCaption) {
		m_sChkCaption = sChkCaption;
		// The caption is applied at once only if the box is currently checked; otherwise it waits
		// for the next change to checked.
		if(m_isChecked)
			setCaption(m_sChkCaption);
	}




	public void setChkData(String sChkData) {
		m_sChkData = sChkData;
	}
	public String getChkData() {
		return m_sChkData;
	}

	public void setUnChkCaption(String sUnChkCaption){
		 m_sUnChkCaption = sUnChkCaption;
		 if(!m_isChecked)
			 setCaption(m_sUnChkCaption);
	}

	public void setUnChkData(String sUnchkData) {
		m_sUnChkData = sUnchkData;
	}


	public void setBgColor(int nColor) {
		m_sBgColor = nColor;
		setBackgroundColor(m_sBgColor);

		// getBackground is the ColorDrawable just installed by setBackgroundColor, so its alpha
		// can be set directly.
		if (m_sBgAlpha != 255)
			getBackground().setAlpha(m_sBgAlpha);

	}
	public void setBgColor(String lpszColor) {
		setBgColor(m_oFormMgr.makeColor(lpszColor));
	}

	public void setFgColor(int nColor) {
		m_nFgColor = nColor;
		// The stored color's own alpha is replaced by m_sFgAlpha; e.g. color 0xFF112233 with alpha
		// 128 becomes 0x80112233.
		if (m_sFgAlpha != 255)
			setTextColor(Color.argb(m_sFgAlpha, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor)));
		else
			setTextColor(m_nFgColor);
	}

	public void setFgColor(String lpszColor) {
		setFgColor(m_oFormMgr.makeColor(lpszColor));
	}

	public void setFontStyle(){
		// The current text is read back and re-wrapped, so this must run after any setText that
		// should carry the underline style.
		String strText = String.valueOf(getText());
		if (m_isUnderLine) {
			setText(ResourceManager.getUnderLineText(strText));
		} else {
			setText(ResourceManager.getNormalText(strText));
		}
	}

    public void setFontUnderLine(boolean isUnderLine) {
        m_isUnderLine = isUnderLine;
        setFontStyle();
    }

    public void setFontStyle(String lpszUnderLine){//폰트 경우 줄 하나인 경우는 ,로 품직이 않기에 1개는 예외 처리
		// Only a one-character value changes the flag, '1' for underline and any other character
		// for none; longer values keep the current setting but still re-apply the style.
		if (lpszUnderLine.length() == 1) {
			m_isUnderLine = lpszUnderLine.charAt(0) == '1';
		}

		setFontStyle();
	}

	public void setTransMode(String lpsTrans){
		// Any value other than "1" turns transparency off and sets background color 0, which is
		// fully transparent ARGB.
		m_isTransMode = "1".equals(lpsTrans);
		if (!m_isTransMode) {
			setBgColor(0);
		}
	}

	public void setCheckState(String lpszChecked) {
		// The field is set before setChecked, and the listener fires only if the widget state
		// actually changes, so setting the current state again raises no event.
		setChecked((m_isChecked = "1".equals(lpszChecked)));
	}


	public String isCheckState() {
		return m_isChecked ? "1" : "0";
	}

	public void setCheckSilence(String lpszChecked) {
		// The field is set before setChecked so the listener sees the new state even when the
		// widget does not change.
		m_isChecked = "1".equals(lpszChecked);
		final boolean isPrevSilence = m_isSilence;
		m_isSilence = true;
		setChecked(m_isChecked);
		// Restored to its previous value, so calling this before initAfterCreate keeps the silence
		// set up in the constructor.
		m_isSilence = isPrevSilence;
	}

	public void setChkBgImage (String strRes) {

		// Null or empty names are ignored so a blank attribute keeps the previous image.
		if(strRes == null || strRes.equals("")) return;
		m_sChkBtnImage = strRes;
		// Before form state 2 the name is only stored; initAfterCreate applies it later through
		// setCheckBoxImage.
		if(m_oFormMgr.getFormState() >= 2)
			setCheckBoxImage();
	}


	public void setunChkBgImage (String strRes) {
		if(strRes == null || strRes.equals("")) return;
		m_sUnChkBtnImage = strRes;
		if(m_oFormMgr.getFormState() >= 2)
			setCheckBoxImage();
	}

	public void setCheckBoxImage(){

		// With an animation drawable, the button graphic is replaced by the "alpha" image and the
		// animation becomes the background.
		if(_checkDrawable != null) {
			setButtonDrawable(ResourceManager.getSingleImage("alpha", true));
			setBackground(_checkDrawable);
		} else {
			Drawable dr = null;
			int mode = m_oFormMgr.getThemeMode();
			// Custom images are used only when a checked image is named; the unchecked name is
			// passed along but cannot select this branch by itself.
			if (m_sChkBtnImage != null && !m_sChkBtnImage.equals("")) {
				dr = ResourceManager.getCheckImage(m_sChkBtnImage, m_sUnChkBtnImage, mode);
			} else {
				dr = ResourceManager.getAutoImage(IMG_CHECK, true, mode);
			}

			// Both slots are cleared to the "alpha" image first, so if no image resolves below,
			// the control shows no check graphic.
			setBackgroundDrawable(ResourceManager.getSingleImage("alpha", true, mode));
			setButtonDrawable(ResourceManager.getSingleImage("alpha", true, mode));


			// A failed image lookup leaves the cleared slots in place and m_oDrawable unchanged.
			if (dr == null) return;

			// In autosize mode the check image becomes the whole background; otherwise it is drawn
			// as a left compound drawable next to the caption.
			if (m_isAutoSize) {
				setButtonDrawable(ResourceManager.getSingleImage("alpha", true, mode));
				setBackgroundDrawable(dr);
			} else {

				// Stored so recalcLayout can apply it again at a new scale.
				m_oDrawable = dr;
				setBackgroundDrawable(ResourceManager.getSingleImage("alpha", true, mode));
				setButtonDrawable(null);
				applyCompoundDrawable(m_oDrawable);
			}
		}
	}

	public void setFontType(String lpsType){
		// Only stores the type; the typeface changes the next time initFontType runs.
		m_nFontType = Integer.parseInt(lpsType);
	}

	public void setFontSize(String lpsSize) {
		// The value is a form font-size index that the form manager converts to pixels, and
		// recalcLayout re-applies it after layout changes.
		m_nFontSize = Integer.parseInt(lpsSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
	}

	public void setFontBold(String lpsBold) {
		// Only "1" means bold; like fonttype, it is applied by initFontType.
		m_isFontBold = "1".equals(lpsBold);
	}

	@Override
	public boolean updateInputData(ControlData data) {
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData data) {
		return false;
	}

	@Override
	public void updateRealData(ControlData data) {
	}

	public void setEnable(String lpszValue) {
		// Only "1" enables the control; any other value, including null, disables it.
		setEnabled((m_isEnable = "1".equals(lpszValue)));
	}

	public String getEnable() {
		return m_isEnable ? "1" : "0";
	}

	/**
	 * X position 설정
	 * @param left
	 */
	@Override
	public void setLeftPos(String left) {
		// Each position setter writes one design slot and re-lays the control out for the form's
		// current screen type at once.
		m_oLayout.setDesignPos(0, left);
		setLayout(m_oFormMgr.getScreenType());
	}

	/**
	 * X position 가져오기
	 * @return
	 */
	@Override
	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}

	/**
	 * Y position 설정
	 * @param top
	 */
	@Override
	public void setTopPos(String top) {
		m_oLayout.setDesignPos(1, top);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	/**
	 * Width 설정
	 * @param width
	 */
	@Override
	public void setWidthVal(String width) {
		m_oLayout.setDesignPos(2, width);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	/**
	 * Height 설정
	 * @param height
	 */
	@Override
	public void setHeightVal(String height) {
		m_oLayout.setDesignPos(3, height);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	/**
	 * 이 컨트롤의 Layout Params 레턴
	 *
	 * @return
	 */
	@Override
	public ViewGroup.MarginLayoutParams getParams() {
		// Width and height are fixed when the params are first created; later calls update only
		// the left and top margins.
		if (m_oParam == null)
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}

	/**
	 * 컨트롤의 Visible 설정
	 * @param value
	 */
	@Override
	public void setVisible(String value) {
		m_oLayout.setVisible(value);
		// Visibility is stored first and then applied only for the current screen type.
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}

	/**
	 * 컨트롤의 Visible 정보 레턴
	 * @return
	 */
	public String getVisible() {
		return m_oLayout.isVisible() ? "1" : "0";
	}

	/**
	 * 컨트롤 가로 레이아웃 타입 설정
	 * @param value
	 */
	@Override
	public void setLayoutHorz(String value) {
		// With margin data the value must hold at least four comma-separated integers. A failed
		// per-orientation visibility check only sets the control to INVISIBLE when that
		// orientation is the current one; nothing here makes it visible again.
		if(m_isMargin)
			setMargin(value, 1);
		else
			m_oLayout.setLayoutProps(value, 1);

		// 가로 레이아웃에서 보이지 않는 설정이면 숨김
		if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1)
			setVisibility(View.INVISIBLE);
	}

	/**
	 * 컨트롤 세로 레이아웃 타입 설정
	 * @param value
	 */
	@Override
	public void setLayoutVert(String value) {
		if(m_isMargin)
			setMargin(value, 0);
		else
			m_oLayout.setLayoutProps(value, 0);

		// 세로 레이아웃에서 보이지 않는 설정이면 숨김
		if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0)
			setVisibility(View.INVISIBLE);
	}


    public void setAnimCheck(boolean isAni){

		if(_checkDrawable == null)
		return;

        _checkDrawable.setChecked(m_isChecked,isAni);
    }

    public void setImageAutosize(String b){

        // The flag chosen here also decides in setCheckBoxImage whether the check image fills the
        // background, so autosize must be set before images are applied.
        if((m_isAutoSize = "1".equals(b)))
            setGravity(Gravity.CENTER);
        else
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


    }

	public void setMarginData(String lpszMargin) {

		// The value needs at least four comma-separated integers in left, top, right, bottom
		// order; fewer throw ArrayIndexOutOfBoundsException and non-numbers throw
		// NumberFormatException.
		String[] buffer = lpszMargin.split(",");
		m_isMargin = true;
		// Only the flag and values are stored here; they affect layout only when ly_vert or
		// ly_horz is applied afterward.
		m_nLmargin 	= Integer.parseInt(buffer[0]);
		m_nTmargin 	= Integer.parseInt(buffer[1]);
		m_nRmargin 	= Integer.parseInt(buffer[2]);
		m_nBmargin 	= Integer.parseInt(buffer[3]);
	}

	public void setMargin(String value, int mode) {
		String[] buffer = value.split(",");
		// The rectangle is moved in by the left and top margins and shrunk by both margins on each
		// axis; e.g. value "10,20,100,40" with margins 2,3,4,5 gives 12, 23, 94 and 32.
		int nL = Integer.parseInt(buffer[0]) + m_nLmargin;
		int nT = Integer.parseInt(buffer[1]) + m_nTmargin;
		int nR = Integer.parseInt(buffer[2]) - (m_nLmargin + m_nRmargin);
		int nB = Integer.parseInt(buffer[3]) - (m_nTmargin + m_nBmargin);
		// A fifth element of "1" marks the control as filled.
		final boolean isFilled = (buffer.length >= 5)  &&  "1".equals(buffer[4]);

		// X and width are resized on axis 1, and y and height on axis 0, for the orientation given
		// by mode (0 vertical, 1 horizontal, as the callers pass).
		int nPos0 = m_oFormMgr.calcResize(nL, 1, mode);
		int nPos1 = m_oFormMgr.calcResize(nT, 0, mode);
		int nPos2 = m_oFormMgr.calcResize(nR, 1, mode);
		int nPos3 = m_oFormMgr.calcResize(nB, 0, mode);

		m_oLayout.setLayoutProps(nPos0, nPos1, nPos2, nPos3, isFilled, mode);

	}
}
