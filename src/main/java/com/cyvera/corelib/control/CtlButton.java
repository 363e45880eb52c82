/*
 * Android button control for a form engine, set up through name/value properties that come from
 * XML attributes or script calls; a click becomes form events, data requests and screen
 * navigation. Property names map to public String setters and no-argument getters through two
 * static reflection tables, and setPropMethod and getPropMethod look them up and log failures
 * instead of throwing. Creation runs in a fixed order: constructor defaults, one initProperty per
 * XML attribute, then initAfterCreate, which picks the final background (transparent, shape, plain
 * colour or image) once all flags are known. Position and size live in a LAYOUT object kept per
 * screen type, and setLayout, applyMargin and recalcLayout push it to the view. Data messages
 * reaching procMessage update the caption and, in grid-script mode, a script background image that
 * overrides the design one.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.common.IconAdapter;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports control id 1 and type BUTTON to the engine; createScriptMap registers the same pair, so
 * the two must change together.
 */
public class CtlButton extends AppCompatButton implements ConnectionControl
{
	private static final String LOG_TAG = "CtlButton";

	/**
	 * Values of m_nBtnEvent that performClick maps to opening the link target as a screen, dialog
	 * or popup; any other value, including the default 0, opens nothing.
	 */
	private static final int OPENSCREEN = 1;
	private static final int OPENDIALOG = 2;
	private static final int OPENPOPUP  = 3;
	
	private FormManager m_oFormMgr;
	private ControlManager m_oCtrlMgr;
	
	private String m_sCtlName;
	
	private int 	m_nFontType = 0;
	private int 	m_nFontSize = 0;
	
	private int		m_nFgColor;
	private int		m_nBgColor;
	
	private boolean	m_isFontBold = false;
	private boolean	m_isFontShadow = true;
	private boolean	m_isUnderLine = false;
	private boolean	m_isEnable;
	/**
	 * Holds the position of the first ':' in data received in grid-script mode, or -1; only
	 * procMessage uses it.
	 */
	private int		m_nimageidx	= 0;
	private String	m_sCaption;
	
	private boolean	m_isUseGridScript = false;
	private boolean	m_isMultiLine;
	
	private int		m_nValign;
	private int		m_nHalign;
	
	private int		m_nBtnEvent;
	
	/**
	 * Transaction names split from the eventtr property on commas; performClick requests each of
	 * them in order.
	 */
	private String	m_sEventTRList[];
	/**
	 * Link target from linkfile; performClick uses the text before the first '.' as the file key.
	 */
	private String	m_sLinkArgValue = null;
	private String	m_sBtnImgFile;
	/**
	 * Background image set from data in grid-script mode; when non-empty it replaces the design
	 * image and stops plain background colours from being drawn.
	 */
	private String m_sScrBgImage = "";
	private OwnerDelegate m_oOwnerDelegate;

	ShapeAdapter 		m_oShape = null;
	/**
	 * Transparent mode: initAfterCreate removes the background, and setBgColor and setEnableColor
	 * then leave it alone.
	 */
	private boolean		m_isTransMode;
	IconAdapter			m_oIconAdapter = null;
	
	private LAYOUT						m_oLayout;
	private ViewGroup.MarginLayoutParams m_oParam;
	/**
	 * Margins in design units, read from the margin property as left, top, right, bottom;
	 * applyMargin uses them only after m_isMargin is set.
	 */
	int		m_nLmargin = 0;
	int		m_nTmargin = 0;
	int		m_nRmargin = 0;
	int		m_nBmargin = 0;
	boolean	m_isMargin = false;
	/**
	 * Raw padding text, kept so that recalcLayout can scale it again; m_arrPadding holds the
	 * scaled left, top, right, bottom values and stays null until a value with at least four parts
	 * arrives.
	 */
	String	m_sPaddingInfo = "";
	int[]	m_arrPadding = null;
	/**
	 * Text alpha from 0 to 255; at 255 the foreground colour is used as given.
	 */
	private int						m_nFgAlpha = 255;

	public CtlButton(Context parent, FormManager p_oForm, ControlManager p_oCtrlMgr) {
		super(parent);
		// API 21+ 에서 자동 적용되는 android:stateListAnimator 및 android:elevation의 효과를 제거
		setElevation(0.0F);
		setStateListAnimator(null);
		m_isEnable = true;
		m_isTransMode = false;
		m_nBtnEvent = 0;
		m_sCaption = "";
		m_sBtnImgFile = null;
		m_nValign = Gravity.CENTER_VERTICAL;
		m_nHalign = Gravity.CENTER_HORIZONTAL;

		m_oFormMgr = p_oForm;
		m_oCtrlMgr = p_oCtrlMgr;
		
		// The layout helper must exist before any position, size or visibility property is
		// applied, because all of them go through it.
		m_oLayout = new LAYOUT(p_oCtrlMgr.layoutManager);
		
		// Reads m_oFormMgr, so it can only run after the managers are stored.
		CtlDefaultSetting();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// Script
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static void createScriptMap () {
		// Registers the script-visible properties: each entry gives a property name, its getter
		// and its setter by method name, where null means scripts cannot read it or cannot write
		// it.
		ControlDescriptor ctlinfo = new ControlDescriptor(1, "BUTTON", CtlButton.class);

		ctlinfo.addProperty("left",       "getLeftPos",       "setLeftPos");
		ctlinfo.addProperty("top",        "getTopPos",        "setTopPos");
		ctlinfo.addProperty("width",      "getWidthVal",      "setWidthVal");
		ctlinfo.addProperty("height",     "getHeightVal",     "setHeightVal");

		ctlinfo.addProperty("visible",    "getVisible",       "setVisible");
		ctlinfo.addProperty("caption",    "getCaption",       "setCaption");
		ctlinfo.addProperty("dispcaption","getDisplayCaption", null);
		ctlinfo.addProperty("location",   "getLocation", 	  null);
		ctlinfo.addProperty("ly_vert",    null,               "setLayoutVert");
		ctlinfo.addProperty("ly_horz",    null,               "setLayoutHorz");
		ctlinfo.addProperty("fgalpha",    null,               "setFgAlpha");
		ctlinfo.addProperty("fgcolor",    null,               "setFgColor");
		ctlinfo.addProperty("bgcolor",    null,               "setBgColor");
		ctlinfo.addProperty("fonttype",   null,               "setFontType");
		ctlinfo.addProperty("fontsize",   null,               "setFontSize");
		ctlinfo.addProperty("fontstyle",  null,               "setFontStyle");
		ctlinfo.addProperty("fontbold",   null,               "setFontBold");
		
		ctlinfo.addProperty("enable",     "getEnable",        "setEnable");
		ctlinfo.addProperty("eventtr",    null,               "setEventTr");
		ctlinfo.addProperty("btnimage",   null,               "setBgImage");
		ctlinfo.addProperty("singleimage",null,               "setSingleBgImage");
		ctlinfo.addProperty("valign",     null,               "setVertAlign");
		ctlinfo.addProperty("halign",     null,               "setHorzAlign");
		ctlinfo.addProperty("linkfile",   null,               "setLinkFile");
		ctlinfo.addProperty("btnactionevent",null,            "setActionEvent");
		ctlinfo.addProperty("shadow",     null,               "setFontShadow");
		
		ctlinfo.addProperty("margin",     null,               "setMarginData");
		ctlinfo.addProperty("multiline",  null,               "setMultiLine");
		ctlinfo.addProperty("usegridscript",null,             "setUseGridScript");
		ctlinfo.addProperty("paddinginfo", null,				"setPaddingInfo");
		
		ctlinfo.addProperty("resize", null,             		"setAutoResize");
		ctlinfo.addProperty("shapeinfo", null,					"setShapeInfo");
		
		ctlinfo.addProperty("iconinfo",   null,               	"setIconInfo");
		ctlinfo.addProperty("iconimage",  null,					"setIconImage");
		
		ctlinfo.addProperty("selected", "getSelected",          "setSelected");

		ctlinfo.addProperty("bringchildtofront", null,			"bringChildToFront");
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	// ConnectionControl
	///////////////////////////////////////////////////////////////////////////////////////////////////
	@Override public int getControlID() 		{ return 1; }
	@Override public String getControlType()	{ return "BUTTON"; }
	@Override public String getCtlName() 		{ return m_sCtlName; }
	@Override public void setCtlName(String p_sCtrlName) { m_sCtlName = p_sCtrlName; }
	
	@Override public String getCaption() { return m_sCaption; }
	/**
	 * Visibility comes from the layout helper's flag for the current screen, not from the View's
	 * own visibility.
	 */
	@Override public boolean isVisible() { return m_oLayout.isVisible(); }
	@Override public void reloaded() {}

	public void bringChildToFront(String p_nVal)
	{
		// Only the exact value "1" moves the button above its siblings; any other value, including
		// null, does nothing.
		if (!TextUtils.isEmpty(p_nVal) && "1".equals(p_nVal)) {
			bringToFront();
		}
	}


	@Override public Boolean initWithXMLAttribute(TBXML p_oXML, TBXML.TBXMLElement userELement)
	{
		TBXML.TBXMLAttribute attr;
		// Attributes are applied in document order, so a setter that reads another flag
		// (setCaption reading multiline, for one) sees only attributes that came before it; the
		// result is always true.
		for (attr = userELement.firstAttribute; attr != null; attr = attr.next)
			initProperty(p_oXML.attributeName(attr), p_oXML.attributeValue(attr));
		return true;
	}

	@Override public void initProperty(String p_sName, String p_sValue)
	{
		// Null names are skipped here; setPropMethod drops unknown names and setter failures.
		if (p_sName != null) setPropMethod(p_sName, p_sValue);
	}
	@Override public void initAfterCreate() 
	{ 
		// The font is chosen here because fonttype and fontbold only store flags.
		initFontType();
		
		/// 타원형, 배경이미지가 있는 기본 버튼은 배경색설정 skip
		
		if(m_isTransMode) {
			setBackground(null);
			
			if(m_arrPadding != null) {
				setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
			}
			else {
				// Without paddinginfo a transparent button gets zero padding.
				setPadding(0, 0, 0, 0);
			}
		}
		else {
			
			if(m_sBtnImgFile == null || m_sBtnImgFile.isEmpty()) {
				// With no image and no shape, a default button shape is built from the background
				// colour; if a shape object exists but shape drawing is off, the plain colour is
				// used instead.
				if(m_oShape == null) {
					m_oShape = new ShapeAdapter(m_oFormMgr);
					m_oShape.applyDefualtButtonShape(m_nBgColor, this);
				}
				else {
					if(!m_oShape.isUseShape()) {
						FontUtil.setBackgroundColor(this, m_nBgColor);
					}
				}
			}
			else {
				setBgImage(m_sBtnImgFile);
			}

			// Padding goes on after the background, because setting a background drawable can
			// replace the view's padding.
			if(m_arrPadding != null) {
				setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
			}
		}
		
		// An enabled button already has its normal colours, so only the disabled state needs
		// repainting.
		if(!m_isEnable) {
			setEnableColor(m_isEnable);
		}
	}

	@Override
	public void initDone() {
	}
	@Override public void destroy() {
	}

	@Override public String getDisplayCaption() { return getText().toString(); }
	public String getVisible() {
		if(m_oLayout.isVisible())
			return "1";
		else
			return "0";
	}
	public String getEnable()
	{
		if(m_isEnable)
			return "1";
		else
			return "0";
	}
	public String getLocation()
	{
		final Rect r = new Rect();
		// getGlobalVisibleRect is false when no part of the view is on screen, and the result is
		// then all zeros; otherwise it is left:top:width:height, e.g. "16:240:120:48".
		if(false == getGlobalVisibleRect(r))
			return "0:0:0:0";
		return r.left + ":" + r.top + ":" + r.width() + ":" + r.height();
	}
	public String getSelected() {
		if(isSelected()) {
			return "1";
		}
		else {
			return "0";
		}
	}

	@Override public void setVisible(String p_sVal) {
		m_oLayout.setVisible(p_sVal);
		// Setting the flag alone does not change the view; changeVisible applies it for the
		// current screen type.
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}
	public void setEnable(String p_nVal) {
		// Only "1" enables; null or any other text disables. Colours are repainted before the
		// enabled flag changes.
		boolean isEnable	= "1".equals(p_nVal);
		m_isEnable = isEnable;
		
		setEnableColor(m_isEnable);
		this.setEnabled(m_isEnable);
	}
	
	/**
	 * Repaints the text and, only when a plain colour is in use, the background. Enabled text uses
	 * the stored alpha; disabled text gets alpha 150 if it is opaque white and 90 for any other
	 * colour, and the background gets the colour from getDisableColor.
	 */
	public void setEnableColor(boolean isEnable) {

		if( isEnable == true ) {
			int alphaColor = ChartDrawUtils.getAlphaColor(m_nFgColor, m_nFgAlpha);
			this.setTextColor(alphaColor);
			if(isBackgroundColor()) {
				this.setBackgroundColor(m_nBgColor);
			}
		}
		else {
			int alphaColor = ChartDrawUtils.getAlphaColor(m_nFgColor, m_nFgColor==0xFFFFFFFF?150:90);
			this.setTextColor(alphaColor);
			if(isBackgroundColor()) {
				this.setBackgroundColor(ChartDrawUtils.getDisableColor(m_nBgColor));
			}
		}
	}

	private boolean isBackgroundColor() {

		// A plain colour is used only when none of these applies: transparent mode, an active
		// shape, a design image or a script image.
		if (m_isTransMode) {
			return false;
		}
		if (m_oShape != null && m_oShape.isUseShape()) {
			return false;
		}
		if (m_sBtnImgFile != null && !m_sBtnImgFile.isEmpty()) {
			return false;
		}
		if (m_sScrBgImage != null && !m_sScrBgImage.isEmpty()) {
			return false;
		}

		return true;
	}

	public void setSelected(String isSelected) {
		boolean bSelected = "1".equals(isSelected);
		this.setSelected(bSelected);
	}

	/**
	 * Split keeps empty entries between commas but drops trailing ones: "A,,B" gives three names
	 * with an empty middle one, and "A,B," gives two.
	 */
	public void setEventTr(String p_sData)	{ m_sEventTRList = p_sData.split(","); }
	public void setVertAlign(String p_sData) {
		int val;
		// Non-numeric text throws NumberFormatException; values outside 0..2 keep the previous
		// alignment, but gravity is set again either way.
		val = Integer.parseInt(p_sData);
		switch(val) {
		case 0: m_nValign = Gravity.TOP; break;
		case 1: m_nValign = Gravity.CENTER_VERTICAL; break;
		case 2: m_nValign = Gravity.BOTTOM; break;
		}
		
		// Gravity combines both axes, so each alignment setter reuses the stored value for the
		// other axis.
		this.setGravity(m_nValign | m_nHalign);
	}
	public void setHorzAlign(String p_sData) {
		int val;
		val = Integer.parseInt(p_sData);
		switch(val) {
		case 0: m_nHalign = Gravity.LEFT; break;
		case 1: m_nHalign = Gravity.CENTER_HORIZONTAL; break;
		case 2: m_nHalign = Gravity.RIGHT; break;
		}
		this.setGravity(m_nValign | m_nHalign);
	}
	
	public void setFontType(String p_sVal) {
		// Only stored; initFontType applies it, where 2 selects the numeric font family and any
		// other value the regular one.
		m_nFontType = Integer.parseInt(p_sVal);
	}
	public void initFontType() {
		if(m_nFontType == 2)
		{
			if (m_isFontBold) {
				this.setTypeface(FontUtil.getNumericFontBold());
			}
			else {
				this.setTypeface(FontUtil.getNumericFont());
			}
		}
		else {
			if (m_isFontBold) {
				this.setTypeface(FontUtil.getFontBold());
			}
			else {
				this.setTypeface(FontUtil.getFont());
			}
		}
		
	}
	public void setFontSize(String p_sVal) 	{ 
		m_nFontSize = Integer.parseInt(p_sVal);
		// The form manager scales the design size and the result is set in pixels; recalcLayout
		// repeats this from m_nFontSize when the scale changes.
		int nSize = (int) m_oFormMgr.getFontSize(m_nFontSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, nSize);
	}

	public void setFgAlpha(String p_sVal) {
		setFgAlpha(Integer.parseInt(p_sVal));
	}
	public void setFgColor(String p_sVal) {
		if(TextUtils.isEmpty(p_sVal)) {
			// Empty input repaints the current colour, which also applies the current alpha again.
			setFgColor(m_nFgColor);
			return;
		}
		setFgColor(m_oFormMgr.makeColor(p_sVal));
	}
	public void setBgColor(String p_sVal) {
		// Null or empty keeps the old colour. In transparent mode the colour is only stored; with
		// an active shape, the pressed and disabled variants are worked out again from the new
		// colour before the shape is reapplied.
		if(p_sVal == null || p_sVal.isEmpty()) return;

		m_nBgColor = m_oFormMgr.makeColor(p_sVal);
		if(!m_isTransMode) {
			if(m_oShape != null && m_oShape.isUseShape())
			{
				m_oShape.setBackColor(m_nBgColor);
				m_oShape.calcPressShape();
				m_oShape.calcDisableShape();

				m_oShape.applyButtonShape(this);
			}
			else {
				FontUtil.setBackgroundColor(this, m_nBgColor);
			}
		}
	}
	/**
	 * Only a one-character value changes the underline flag ("1" on, any other character off);
	 * longer or empty values keep the flag, yet the text is restyled anyway.
	 */
	public void setFontStyle(String p_sVal) {
		// 현재는 밑줄만 처리한다.
		if(p_sVal.length() == 1)
			m_isUnderLine = p_sVal.charAt(0)=='1'?true:false;
		setFontStyle();
	}
	public void setActionEvent(String p_sData) {
		// Must be 1, 2 or 3 for performClick to navigate; see OPENSCREEN.
		m_nBtnEvent = Integer.parseInt(p_sData);
	}
	public void setLinkFile(String p_sData) {
		m_sLinkArgValue = p_sData;
	}
	/**
	 * Null or empty means no design image, which falls back to the default shape, the plain colour
	 * or the configured shape. A name starting with "alpha" removes the background; any other name
	 * is loaded as an image for the current theme mode.
	 */
	public void setBgImage(String p_sData) {
		m_sBtnImgFile = p_sData;
		
		if(m_sBtnImgFile == null || m_sBtnImgFile.isEmpty())
		{
			if(m_oShape == null) {
				m_oShape = new ShapeAdapter(m_oFormMgr);
				m_oShape.applyDefualtButtonShape(m_nBgColor, this);				
			}
			else {
				if(!m_oShape.isUseShape()) {
					FontUtil.setBackgroundColor(this, m_nBgColor);
				}
				else {
					m_oShape.applyButtonShape(this);
				}
			}
		}
		else {
			if(m_sBtnImgFile.startsWith("alpha"))
			{
				setBackgroundDrawable(null);
			}
			else {
				setBackgroundDrawable(FontUtil.getAutoImage(m_sBtnImgFile, true, true, m_oFormMgr.getThemeMode()));
			}
		}
		
		// Restores the stored padding over whatever the new background set.
		if(m_arrPadding != null) {
			setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
		}
	}
	
	/// 스크립트에서  setProp로 설정한 배경이미지를 관리한다.
	public void setBgImageForScript(String p_sData) {
		// An empty value falls back to the design image through setBgImage; a non-empty one
		// follows the same "alpha" and theme rules as setBgImage but leaves m_sBtnImgFile
		// unchanged.
		m_sScrBgImage = p_sData;
		
		if (m_sScrBgImage.equals("")) {
			setBgImage(m_sBtnImgFile);
		}
		else {
			if (m_sScrBgImage.startsWith("alpha")) {
				setBackgroundDrawable(null);
			}
			else {
				setBackgroundDrawable(FontUtil.getAutoImage(m_sScrBgImage, true, true, m_oFormMgr.getThemeMode()));
			}
			
			if(m_arrPadding != null) {
				setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
			}
		}
	}
	
	public void setSingleBgImage(String p_sData) {
		m_sBtnImgFile = p_sData;
		
		// Null is stored and the background is left unchanged; an empty name uses a fixed default
		// image name.
		if(m_sBtnImgFile == null) return;
		
		if(!m_sBtnImgFile.isEmpty())
			setBackgroundDrawable(FontUtil.getSingleImage(m_sBtnImgFile, m_oFormMgr.getThemeMode()));
		else
			setBackgroundDrawable(FontUtil.getSingleImage("ctl_btn_o.9", m_oFormMgr.getThemeMode()));
			
		if(m_arrPadding != null) {
			setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
		}
	}
	
	public void setFontBold(String p_sData) {
		// Only stored; initFontType picks the bold face.
		boolean isBold = p_sData.equals("1")?true:false;
		m_isFontBold = isBold;
	}
	
	public void setFontShadow(String p_sData) {
		boolean isShadow = "1".equals(p_sData);
		m_isFontShadow = isShadow;
		
		if(isShadow) {
			// Shadow with radius 1, no horizontal offset, 2 pixels down, dark grey; radius 0
			// removes it.
			this.setShadowLayer(1.0f, 0.0f, 2.0f, 0xFF444444);
		}
		else {
			this.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
		}
	}

	public void setUseGridScript(String p_sVal) {
		// Can only switch grid-script mode on; "0" leaves an earlier "1" in place.
		boolean isTrue = p_sVal.equals("1")?true:false;
		if(isTrue) {
			m_isUseGridScript = true;
		}
	}

	public void setAutoResize(String p_sVal) {

		m_oLayout.setResizeProps(p_sVal);
	}

	@Override
	public void onChangeParentSize(int p_nOldWidth, int p_nOldHeight, int p_nNewWidth, int p_nNewHeight) {
		
		// Ignored unless the resize property turned auto-resize on; otherwise the layout helper
		// computes the rect again from the new parent size.
		if(!m_oLayout.isAutoResize()) return;
			
		m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), p_nNewWidth, p_nNewHeight);
	}

	@Override public void recalcLayout() {

		// Recomputes everything that depends on the current scale: layout, font size, padding
		// (parsed again from the saved text) and icon placement.
		m_oLayout.recalcLayout(this);
		int size = (int) m_oFormMgr.getFontSize(m_nFontSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		if (!TextUtils.isEmpty(m_sPaddingInfo)) {
			setPaddingInfo(m_sPaddingInfo);
			if(m_arrPadding != null) {
				setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
			}
		}

		if(m_oIconAdapter != null)
			m_oIconAdapter.applyLayout(this, m_nHalign);
		
		postInvalidate();
	}

	@Override public void changeLayoutMode(int p_nMode) {

		setLayout(p_nMode);
	}
	
	@Override public ViewGroup.MarginLayoutParams getParams() {
		
		if (m_oParam == null) {
			// Created once from the layout helper's width and height and reused after that; this
			// method refreshes only the left and top margins on every call.
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		}
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}

	/**
	 * Buttons take no bound data, so these hooks do nothing and report no change.
	 */
	@Override public void updateRealData(ControlData p_oData) {

	}

	@Override public boolean updateInputData(ControlData p_oData) {

		return false;
	}

	@Override public boolean updateOutputData(ControlData p_oData) {

		return false;
	}

	@Override public void setOwnerDelegate(OwnerDelegate p_oDelegate) {

		// When set, clicks go to this delegate under the plain control name instead of to the form
		// manager.
		m_oOwnerDelegate = p_oDelegate;
	}

	public void setMultiLine(String p_sFlag) {

		// The caption is set again so its newlines are converted under the new mode.
		m_isMultiLine = "1".equals(p_sFlag);
		this.setSingleLine(!m_isMultiLine);
		setCaption(m_sCaption);
	}
	
	public void setMarginData(String p_sData) {
		
		//Left,Top,Rihgt,Bottom
		String query[] = p_sData.split(",");
		// Turning the flag on makes later ly_vert and ly_horz calls apply the margin again.
		m_isMargin = true;

		m_nLmargin = Integer.parseInt(query[0]);
		m_nTmargin = Integer.parseInt(query[1]);
		m_nRmargin = Integer.parseInt(query[2]);
		m_nBmargin = Integer.parseInt(query[3]);
		
		applyMargin();
	}
	
	public void setPaddingInfo(String p_sData) {

		/// 포맷으로 정의된 왼쪽,위쪽,오른쪽,아래쪽 패딩값 파싱 
		String[] arrInfo = p_sData.split(",");
		// With fewer than four parts the previous padding stays. String.split drops trailing empty
		// parts, so "4,2,," counts as two parts and is ignored, while "4,,4,2" keeps the empty
		// second part, which becomes 0.
		if (arrInfo.length < 4) {
			return;
		}

		m_sPaddingInfo = p_sData;
		m_arrPadding = new int[4];

		// Horizontal values (left, right) are scaled with flag 1 and vertical ones (top, bottom)
		// with 0, the same convention applyMargin uses.
		m_arrPadding[0] = m_oFormMgr.calcResize(arrInfo[0].isEmpty() ? 0.0F : ResizeUtil.getSafeInt(arrInfo[0]), 1);
		m_arrPadding[1] = m_oFormMgr.calcResize(arrInfo[1].isEmpty() ? 0.0F : ResizeUtil.getSafeInt(arrInfo[1]), 0);
		m_arrPadding[2] = m_oFormMgr.calcResize(arrInfo[2].isEmpty() ? 0.0F : ResizeUtil.getSafeInt(arrInfo[2]), 1);
		m_arrPadding[3] = m_oFormMgr.calcResize(arrInfo[3].isEmpty() ? 0.0F : ResizeUtil.getSafeInt(arrInfo[3]), 0);
	}
	
	public void setFontUnderLine(String p_sVal) {
		// Unlike setFontStyle, any value is accepted here: "1" underlines and anything else clears
		// the underline.
		m_isUnderLine = "1".equals(p_sVal);
		
		setFontStyle();
	}
	
	public void applyMargin() {
		
		if(!m_isMargin) return;
		// Works from position and size in design units and scales them only at the end.
		final int posX = m_oLayout.getDesignPos(0);
		final int posY = m_oLayout.getDesignPos(1);
		final int width = m_oLayout.getDesignPos(2);
		final int height = m_oLayout.getDesignPos(3);
		int iLeft, iTop ,iWidth = width, iHeight = height;
		
		// A left margin shifts and shrinks the box, and a right margin alone shifts it left.
		// Example: design 10,20,100,40 with margins 5,0,3,0 gives left 15, top 20, width 92,
		// height 40; with margins 0,0,3,0 it gives left 7 and width 97.
		iLeft = posX;
		if(m_nLmargin != 0)
			iLeft += m_nLmargin;

		iTop = posY;
		if(m_nTmargin != 0)
			iTop += m_nTmargin;
		
		if(m_nLmargin == 0) {
			if(m_nRmargin != 0)
				iLeft -= m_nRmargin;				
		}
		
		if(m_nTmargin == 0) {
			if(m_nBmargin != 0)
				iTop -= m_nBmargin;				
		}
		
		if(m_nLmargin != 0 || m_nRmargin != 0)
			iWidth -= (m_nLmargin + m_nRmargin);

		if(m_nTmargin != 0 || m_nBmargin != 0)
			iHeight -= (m_nTmargin + m_nBmargin);

		int screenType = m_oFormMgr.getScreenType();
		// Each value is scaled on its own, horizontal ones with flag 1 and vertical ones with 0,
		// then stored for the current screen type and applied.
		int calcLeft = m_oFormMgr.calcResize(iLeft, 1);
		int calcTop = m_oFormMgr.calcResize(iTop, 0);
		int calcWidth = m_oFormMgr.calcResize(iWidth, 1);
		int calcHeight = m_oFormMgr.calcResize(iHeight, 0);
		m_oLayout.setLayoutProps(calcLeft, calcTop, calcWidth, calcHeight, m_oLayout.isVisible(), screenType);
		
		setLayout(screenType);
	}
	
	private void setFgColor(int p_nColor) {
		// The colour is stored before it is painted, so the alpha blend reads the new value.
		m_nFgColor = p_nColor;
		if(m_nFgAlpha != 255) {
			int alphaColor = Color.argb(m_nFgAlpha, Color.red(p_nColor), Color.green(m_nFgColor), Color.blue(m_nFgColor));
			this.setTextColor(alphaColor);
		}
		else {
			this.setTextColor(m_nFgColor);
		}
	}
	
	private void setFgAlpha( int p_nVal ) 	{
		
		// Values outside 0..255 fall back to fully opaque: "128" gives half-transparent text and
		// "300" gives 255. Later colour changes keep this alpha.
		if( p_nVal <= 255 && p_nVal >= 0 )
			m_nFgAlpha = p_nVal;
		else
			m_nFgAlpha = 255;
		
		int alphaColor = Color.argb(m_nFgAlpha, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor));
		this.setTextColor( alphaColor );
	}
	
	private void setFontStyle() {
		
		// Restyles whatever text is shown at this moment, so it affects only a caption that is
		// already set.
		String text = String.valueOf(getText());
		if( m_isUnderLine ) {
			this.setText( FontUtil.getUnderLineText( text ) );
		}
		else {
			this.setText( FontUtil.getNormalText( text ) );
		}
	}
	
	public void setShapeInfo(String p_sData) {
		if(m_oShape == null) {
			 m_oShape = new ShapeAdapter(m_oFormMgr);
		}
		// The current background colour is passed in to fill the shape; the pressed and disabled
		// variants are computed only when the attributes turn shape drawing on.
		m_oShape.setShapeAttribute(p_sData, m_nBgColor);
		
		if(m_oShape.isUseShape()) {
		
			m_oShape.calcPressShape();
			m_oShape.calcDisableShape();

			m_oShape.applyButtonShape(this);
		}
		
		if(m_arrPadding != null) {
			setPadding(m_arrPadding[0], m_arrPadding[1], m_arrPadding[2], m_arrPadding[3]);
		}
	}

	public void setTransMode(String p_sData) {
		
		// Only "1" turns it on; the transparent colour is painted at once, and initAfterCreate
		// later removes the background.
		m_isTransMode = "1".equals(p_sData);
		
		if(m_isTransMode) {
			FontUtil.setBackgroundColor(this, 0x00000000);
		}
	}
	
	public void setIconInfo(String p_sData) {
		// The adapter is created on first use; setIconImage does nothing until this has run.
		if(m_oIconAdapter == null) {
			m_oIconAdapter = new IconAdapter();
		}
		m_oIconAdapter.setIconInfo(p_sData, this, m_oFormMgr);
	}

	public void setIconImage(String p_sData) {
		
		if(m_oIconAdapter != null) {
			m_oIconAdapter.setIconImage(p_sData, this);
			m_oIconAdapter.applyLayout(this, m_nHalign);
		}
	}

	public void CtlDefaultSetting()
	{
		 // Default text and background colours come from the form manager's colour table, and font
		 // size value 0 stays in use until fontsize is set.
		 m_nFgColor = m_oFormMgr.getColor(4);
		 m_nBgColor = m_oFormMgr.getColor(39);
		 
         setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
         setTextColor(m_nFgColor);
         this.setTypeface(FontUtil.getFont());
         
         // Asks the main view helper to give this button a software layer.
         ResizeUtil.getIMainView().setViewLayerType(this, View.LAYER_TYPE_SOFTWARE);

         setPadding( 0, 0, 0, 0 );

         // Hides the form's edit keypad as soon as a touch starts; returning false lets the event
         // go on to onTouchEvent.
         setOnTouchListener(new OnTouchListener() {

 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				if(event.getAction() == MotionEvent.ACTION_DOWN) {
 					KeypadUtils.hideFormEditKeypad();
 				}
 				return false;
 			}
         });
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// If a GestureDetector was attached under this tag, it receives every event, and the
		// button's own touch handling (press state and click) does not run.
		Object detectorObject = getTag(IdRes.control_long_click_detector);
		if(detectorObject instanceof GestureDetector) {
			return ((GestureDetector) detectorObject).onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	@Override public boolean performClick() {
		
		// A button that is not shown skips events, data requests and navigation.
		if( isShown() == false ) return super.performClick();
			
		KeypadUtils.hideFormEditKeypad();
		
		// The delegate, when set, gets the event under the plain control name; otherwise the form
		// manager gets it under the full event name built by the control manager.
		if(m_oOwnerDelegate != null) {
			
			m_oOwnerDelegate.fireEvent(m_sCtlName, "OnClick", "", "");
		}
		else {
			if(m_oFormMgr != null)
			{
				m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");
			}
		}
		
		// Each listed transaction is requested in list order, after the click event.
		if(m_sEventTRList != null)
		{
			int nCnt = m_sEventTRList.length;

			DataManager oDataMgr = m_oFormMgr.getDataManager();
			
			for( int i = 0; i < nCnt; i ++ ) {
				oDataMgr.RequestData(m_sEventTRList[i]);
			}
		}
		
		if(m_sLinkArgValue != null && m_sLinkArgValue.length() != 0) {
			
			// The file key is the text before the first '.', so "order.xml" gives "order"; a name
			// without a dot is used whole.
			String sFileKey = m_sLinkArgValue;
			int idx = m_sLinkArgValue.indexOf(".");
			if(idx > -1) {
				sFileKey = m_sLinkArgValue.substring(0, idx);
			}
			
			// Navigation happens only when a link file is set and btnactionevent is 1, 2 or 3.
			if (m_nBtnEvent == OPENSCREEN) {
				m_oFormMgr.openScreen(sFileKey, "");
			}
			else if (m_nBtnEvent == OPENDIALOG) {
				m_oFormMgr.openDialog(sFileKey, "", "");
			}
			else if (m_nBtnEvent == OPENPOPUP) {
				m_oFormMgr.openPopup(sFileKey, "", "");
			}
		}

		return super.performClick();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Icon placement depends on the button's size, so it is recomputed whenever layout changes
		// the bounds.
		if(changed) {
			if(m_oIconAdapter != null)
				m_oIconAdapter.applyLayout(this, m_nHalign);
		}
	}

	@Override public String procMessage( String p_sCmd, String p_sParam, Object p_oData )
	{
		// Handles two commands: "data" sets the caption from a FieldDataHolder, and "enable"
		// passes the parameter to setEnable. Any other command is ignored, and the result is
		// always null.
		if ( p_sCmd.equals( "data" ) == true && p_oData != null )
		{
            FieldDataHolder fhldar = (FieldDataHolder) p_oData;

            if (m_isUseGridScript )
            {
                // "캡션:배경이미지" 형식의 값을 분리한다.
                m_nimageidx = fhldar.strData != null ? fhldar.strData.indexOf(":") : -1;
                
                // A null strData gives an index of -1, so it goes to the caption-only branch.
                if ( m_nimageidx != -1
						&& fhldar.strData != null )
                {
					// Only the first two pieces are used: "OK:btn_blue" gives caption "OK" and
					// image "btn_blue", "OK:" gives one piece and so an empty image, ":btn_blue"
					// gives an empty caption, and "a:b:c" ignores "c".
					String values[] = fhldar.strData.split(":");
                	if ( values != null )
                	{
						setCaption(values.length >= 1 ? values[0] : "");
						m_sScrBgImage = values.length >= 2 ? values[1] : "";
                	}
                }
				else
                {
                	// With no colon the whole text becomes the caption and any script image is
                	// cleared.
                	setCaption( fhldar.strData );
					m_sScrBgImage = "";
                }
                
                // An empty image name makes setBgImageForScript restore the design background.
                setBgImageForScript(m_sScrBgImage);
            }
			else
			{
				setCaption( fhldar.strData );
			}
		}
		else if ( p_sCmd.equals( "enable" ) && p_sParam != null )
		{
            setEnable( p_sParam );
		}

		return null;
	}

	@Override
	public void setCaption(String p_sText) {

		// In multi-line mode both CR-LF pairs and a literal backslash followed by n become line
		// feeds, so a caption written as Line1, backslash, n, Line2 shows on two lines.
		if( m_isMultiLine )
		{
			m_sCaption = p_sText.replace("\r\n", "\n");
			m_sCaption = m_sCaption.replace("\\n", "\n");
		}
		else
		{
			m_sCaption = p_sText;
		}
		this.setText( m_sCaption );

		// The icon is moved again because its position depends on the text.
		if(m_oIconAdapter != null)
			m_oIconAdapter.applyLayout(this, m_nHalign);
	}
	
	/**
	 * Looks the name up in the static setter table and calls the setter with args as its parameter
	 * list; empty or unknown names are ignored. An exception from the setter, such as
	 * NumberFormatException on bad numbers, arrives wrapped in InvocationTargetException and is
	 * logged, never rethrown.
	 */
	private void setPropMethod(String name, Object... args) {

		Method func = null;
		if(name == null || name.isEmpty()) return;
		
		if(m_SetFuncMap == null) return;
		
		func = m_SetFuncMap.get(name);
		if(func == null) return;
		
		try {
			func.invoke(CtlButton.this, args);
		} catch(Exception e) {
			if( e instanceof InvocationTargetException) {
				Throwable oTarget = ((InvocationTargetException)e).getTargetException();
				if(oTarget != null)
					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + name  + "] " + "Cause [" + oTarget.getClass().getSimpleName() + "] > " + oTarget);
				else
					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + name  + "] " + "Internal Cause is NULL > " + e);
			}
			else {
				AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + name + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
			}
		}
	}

	/**
	 * Calls the no-argument getter registered for the name and returns its value as text; unknown
	 * names, failures and null results all give an empty string.
	 */
	private String getPropMethod(String name, Object... args) {

		Method func = null;
		Object objReturn = null;
		if(name == null || name.isEmpty()) return "";
		
		if(m_GetFuncMap == null) return "";
		
		func = m_GetFuncMap.get(name);
		if(func == null) return "";
		
		try {
			if(args == null || args.length == 0) {
				// A null argument array is how reflection calls a method that takes no parameters.
				objReturn = func.invoke(CtlButton.this, (Object[])null);
			}
			else {
				objReturn = func.invoke(CtlButton.this, args);
			}
		} catch(Exception e) {
			if( e instanceof InvocationTargetException) {
				Throwable oTarget = ((InvocationTargetException)e).getTargetException();
				if(oTarget != null)
					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + name  + "] " + "Cause [" + oTarget.getClass().getSimpleName() + "] > " + oTarget.getMessage());
				else
					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + name  + "] " + "Internal Cause is NULL > " + e.getMessage());
			}
			else {
				AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + name + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
			}
		}
		if(objReturn != null) return objReturn.toString();
		else
			return "";
	}
	
	// Property name -> setter/getter lookup used by setPropMethod/getPropMethod
	static Map<String, Method>		m_SetFuncMap = new HashMap<>();
	static Map<String, Method>		m_GetFuncMap = new HashMap<>();
	static {
		// Setters are found by public method name with one String parameter, getters with none.
		// getMethod throws if a name is not found, which ends this block, so every entry after it
		// would be missing and the error is only printed.
		try {
			m_SetFuncMap.put("name",     CtlButton.class.getMethod("setCtlName",     String.class));
			m_SetFuncMap.put("left",     CtlButton.class.getMethod("setLeftPos",     String.class));
			m_SetFuncMap.put("top",      CtlButton.class.getMethod("setTopPos",      String.class));
			m_SetFuncMap.put("width",    CtlButton.class.getMethod("setWidthVal",    String.class));
			m_SetFuncMap.put("height",   CtlButton.class.getMethod("setHeightVal",   String.class));
			
			m_SetFuncMap.put("visible",  CtlButton.class.getMethod("setVisible",     String.class));
			m_SetFuncMap.put("ly_vert",  CtlButton.class.getMethod("setLayoutVert",      String.class));
			m_SetFuncMap.put("ly_horz",  CtlButton.class.getMethod("setLayoutHorz",      String.class));
			
			m_SetFuncMap.put("caption",  CtlButton.class.getMethod("setCaption",     String.class));
			m_SetFuncMap.put("fgalpha",  CtlButton.class.getMethod("setFgAlpha",     String.class));
			m_SetFuncMap.put("fgcolor",  CtlButton.class.getMethod("setFgColor",     String.class));
			m_SetFuncMap.put("bgcolor",  CtlButton.class.getMethod("setBgColor",     String.class));
			m_SetFuncMap.put("fonttype",  CtlButton.class.getMethod("setFontType",    String.class));
			m_SetFuncMap.put("fontsize",  CtlButton.class.getMethod("setFontSize",    String.class));
			m_SetFuncMap.put("fontstyle",  CtlButton.class.getMethod("setFontStyle",    String.class));
			m_SetFuncMap.put("fontbold",  CtlButton.class.getMethod("setFontBold",    String.class));
			
			m_SetFuncMap.put("enable",  CtlButton.class.getMethod("setEnable",    String.class));
			m_SetFuncMap.put("eventtr",  CtlButton.class.getMethod("setEventTr",    String.class));
			m_SetFuncMap.put("btnimage",  CtlButton.class.getMethod("setBgImage",    String.class));
			m_SetFuncMap.put("singleimage",  CtlButton.class.getMethod("setSingleBgImage",    String.class));
			m_SetFuncMap.put("valign",  CtlButton.class.getMethod("setVertAlign",    String.class));
			m_SetFuncMap.put("halign",  CtlButton.class.getMethod("setHorzAlign",    String.class));
			m_SetFuncMap.put("linkfile", CtlButton.class.getMethod("setLinkFile",    String.class));
			m_SetFuncMap.put("btnactionevent", CtlButton.class.getMethod("setActionEvent",String.class));
			m_SetFuncMap.put("shadow", CtlButton.class.getMethod("setFontShadow",String.class));
			
			m_SetFuncMap.put("margin", CtlButton.class.getMethod("setMarginData",String.class));
			
			m_SetFuncMap.put("multiline", CtlButton.class.getMethod("setMultiLine",String.class));
			m_SetFuncMap.put("usegridscript",CtlButton.class.getMethod("setUseGridScript",String.class));
			m_SetFuncMap.put("paddinginfo", CtlButton.class.getMethod("setPaddingInfo",String.class));
			
			m_SetFuncMap.put("resize", CtlButton.class.getMethod("setAutoResize",String.class));
			m_SetFuncMap.put("resizerate", CtlButton.class.getMethod("setResizeRate",String.class));
			
			m_SetFuncMap.put("iconinfo", CtlButton.class.getMethod("setIconInfo",String.class));
			m_SetFuncMap.put("shapeinfo", CtlButton.class.getMethod("setShapeInfo",String.class));
			
			m_SetFuncMap.put("transmode", CtlButton.class.getMethod("setTransMode",String.class));
			
			m_SetFuncMap.put("selected", CtlButton.class.getMethod("setSelected",String.class));
			m_SetFuncMap.put("iconimage", CtlButton.class.getMethod("setIconImage",String.class));

			m_SetFuncMap.put("bringchildtofront", CtlButton.class.getMethod("bringChildToFront", String.class));
			
			m_GetFuncMap.put("name", CtlButton.class.getMethod("getCtlName", (Class<?>[]) null));
			m_GetFuncMap.put("left", CtlButton.class.getMethod("getLeftPos", (Class<?>[]) null));
			m_GetFuncMap.put("top", CtlButton.class.getMethod("getTopPos", (Class<?>[]) null));
			m_GetFuncMap.put("width", CtlButton.class.getMethod("getWidthVal", (Class<?>[]) null));
			m_GetFuncMap.put("height", CtlButton.class.getMethod("getHeightVal", (Class<?>[]) null));
			m_GetFuncMap.put("visible", CtlButton.class.getMethod("getVisible", (Class<?>[]) null));
			m_GetFuncMap.put("caption", CtlButton.class.getMethod("getCaption", (Class<?>[]) null));
			m_GetFuncMap.put("dispcaption", CtlButton.class.getMethod("getDisplayCaption", (Class<?>[]) null));
			m_GetFuncMap.put("location", CtlButton.class.getMethod("getLocation", (Class<?>[]) null));
			m_GetFuncMap.put("selected", CtlButton.class.getMethod("getSelected", (Class<?>[]) null));
			m_GetFuncMap.put("enable", CtlButton.class.getMethod("getEnable", (Class<?>[]) null));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public String getProperty(String name) {

		return getPropMethod(name, (Object[])null);
	}

	@Override
	public void setProperty(String name, String value) {

		if (name != null) setPropMethod(name, value);
	}

	@Override
	public String getLeftPos() {

		// Indexes 0 to 3 of the layout helper are left, top, width and height, in design units.
		return m_oLayout.getDesignStrPos(0);
	}

	@Override
	public String getTopPos() {

		return m_oLayout.getDesignStrPos(1);
	}

	@Override
	public int getDesignPos(int p_nType) {

		return m_oLayout.getDesignPos(p_nType);
	}

	@Override
	public String getWidthVal() {

		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public void setLeftPos(String p_sPos) {

		// The design value is stored, then layout is worked out again at once for the current
		// screen type.
		m_oLayout.setDesignPos(0, p_sPos);
		
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setTopPos(String p_sPos) {

		m_oLayout.setDesignPos(1, p_sPos);
		
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setWidthVal(String p_sPos) {

		m_oLayout.setDesignPos(2, p_sPos);
		
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getHeightVal() {

		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public void setHeightVal(String p_sPos) {

		m_oLayout.setDesignPos(3, p_sPos);
		
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setLayoutHorz(String p_sYN) {

		// Second argument 1 means the horizontal screen type and 0 the vertical one; the margin is
		// applied again on top of the new props.
		m_oLayout.setLayoutProps(p_sYN, 1);
		if(m_isMargin) applyMargin();

		// If the control is hidden in the horizontal layout and that is the current screen, it is
		// made invisible at once; this method never makes it visible again.
		if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void setLayoutVert(String p_sYN) {

		m_oLayout.setLayoutProps(p_sYN, 0);
		if(m_isMargin) applyMargin();

		if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void setLayout(int p_nScreen) {
		// Only a visible control is redrawn.
		m_oLayout.changeLayout(this, p_nScreen);
		if (m_oLayout.isVisible())
			invalidate();
	}
	
	public void setResizeRate(String p_sYN) {

		m_oLayout.setResizeRates(p_sYN);
	}
}
