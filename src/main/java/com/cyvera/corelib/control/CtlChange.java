/*
 * Shows a rise/fall sign image beside a label's text and colours the text by that state. Bindings
 * parsed in initProperty become TRInfo objects, which connectDataInfo links to the DataManager.
 * updateOutputData and updateRealData then read the bound field into m_oDataChange and turn it
 * into m_nStateFluct through KeypadUtils.getStateFluct. The "sign" message and setCaptionSign set
 * the same pair directly. onDraw paints background, text, sign and border in that order, and the
 * overridden getValidTextBounds moves the text right to leave room for the sign.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

/**
 * 등락자(화살표)를 표현하는 컨트롤로 CtlLabel를 기반으로 생성됩니다.<br/>
 * '등락부호'항목에 TR이 설정된 경우 데이터가 수신되면 자동으로 값을 업데이트 하며<br/>
 * 'sign' 메시지로도 제어 할 수 있습니다.<br/>
 */
public class CtlChange extends CtlLabel {

	/**
	 * Holds the latest sign string, shared by the one-shot path, the real-time path and
	 * setCaptionSign, so whichever runs last decides the state.
	 */
	protected FieldDataHolder  m_oDataChange = new FieldDataHolder();

	/**
	 * Binding for the one-shot sign field, null unless an import_change entry was given; read by
	 * updateOutputData.
	 */
	protected TRInfo           m_oImportChange;
	/**
	 * Binding for the real-time sign field from realrec_change; read by updateRealData.
	 */
	protected TRInfo           m_oRealChange;
	
	/**
	 * True only after setNear receives "1"; drawFluct then places the sign next to the text
	 * instead of at the left edge of the text bounds.
	 */
	boolean m_isNearText = false;
	/**
	 * Width unit for the sign image; the text bounds and the near placement both reserve 1.8 times
	 * this value.
	 */
	int m_nChageW;

	// 스크립트에서 이름으로 호출되는 getter/setter 등록
	static {
		// Registers the reflected accessors for the script names "changesign" and "near" in
		// CtlLabel's shared maps; if a method lookup throws, the trace is printed and the class
		// still loads without that entry.
		try {
			CtlLabel.m_SetFuncMap.put("changesign", CtlChange.class.getMethod("setCaptionSign", String.class));
			CtlLabel.m_SetFuncMap.put("near", CtlChange.class.getMethod("setNear", String.class));
			CtlLabel.m_GetFuncMap.put("changesign", CtlChange.class.getMethod("getCaptionSign"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 스크립트 함수맵 생성
	 */
	public static void createScriptMap() {
		// Uses ID 25 and type "CHANGE", the same values getControlID and getControlType return.
		// Each addProperty pairs a script name with getter and setter method names on this class,
		// with null where no method of that kind is named.
		ControlDescriptor desc = new ControlDescriptor(25, "CHANGE", CtlChange.class);

		desc.addProperty("left"						, "getLeftPos"		, "setLeftPos");
		desc.addProperty("top"						, "getTopPos"		, "setTopPos");
		desc.addProperty("width"					, "getWidthVal"		, "setWidthVal");
		desc.addProperty("height"					, "getHeightVal"	, "setHeightVal");
		desc.addProperty("visible"					, "getVisible"		, "setVisible");
		desc.addProperty("caption"					, "getCaption"		, "setCaption");
		
		desc.addProperty("dispcaption"			, "getDisplayCaption", null);

		desc.addProperty("fgalpha"					, null				, "setFgAlpha");
		desc.addProperty("bgalpha"					, null				, "setBgAlpha");
		desc.addProperty("bgcolor"					, null				, "setBgColor");
		desc.addProperty("fgcolor"					, null				, "setFgColor");
		desc.addProperty("fontsize"					, null				, "setFontSize");
		desc.addProperty("fontstyle"					, null				, "setFontStyle");
		desc.addProperty("fontbold"					, null				, "setFontBold");
		desc.addProperty("enable"					, null				, "setEnable");

		desc.addProperty("plusminuscolor"			, null				, "setPlusMinusColor");
		desc.addProperty("attrcolor"					, "getAttribute"	, "setAttribute");

		desc.addProperty("mask"						, null				, "setMaskFormat");
		desc.addProperty("transmode"					, null				, "setTransMode");
		desc.addProperty("valign"					, null				, "setVertAlign");
		desc.addProperty("halign"					, null				, "setHorzAlign");

		desc.addProperty("border"					, null				, "setBorder");
		desc.addProperty("bordercolor"				, null				, "setBorderColor");
		
		desc.addProperty("usesign"				, null				, "setFluctuation");
		
		desc.addProperty("margin"				, null			, "setMarginData");
		desc.addProperty("paddinginfo"			, null			, "setPaddingInfo");
		desc.addProperty("fonttype"				, null			, "setFontType");
		desc.addProperty("autofontsize"			, null			, "setAutoFontSize");
		desc.addProperty("resize"				, null			, "setAutoResize");		

		// Has both a getter and a setter, matching the two static map entries for "changesign".
		desc.addProperty("changesign"			, "getCaptionSign"	, "setCaptionSign");
		desc.addProperty("near"					, null				, "setNear");

	}
	
	public CtlChange(Context context, FormManager formMgr, ControlManager ctrlMgr) {
		super(context, formMgr, ctrlMgr);
		m_nValign = 16;
		m_nHalign = 5;
		
		// Scaled from 12.0f by the form; if that yields 10, getValidTextBounds shifts the text by
		// 18 pixels.
		m_nChageW = formMgr.calcHResize(12.0f);
	}
	
	@Override
	public int getControlID() { return 25; }

	@Override
	public String getControlType() { return "CHANGE"; }

	@Override
	public void connectDataInfo() {
		// The label's own bindings are connected first, then each sign binding only if it was
		// supplied.
		super.connectDataInfo();

		DataManager dataMgr = m_oFormMgr.getDataManager();

		if (m_oImportChange != null) m_oImportChange.connectDataInfo(dataMgr, this);
		if (m_oRealChange != null) m_oRealChange.connectDataInfo(dataMgr, this);
	}

	@Override
	public void initProperty(String nodeName, String value) {
		// A null name returns without reaching CtlLabel; a null value leaves any earlier binding
		// in place.
		if (nodeName == null) return;

		// Names are compared ignoring case; every other name is handled by CtlLabel.
		if (nodeName.equalsIgnoreCase("import_change")) {
			if (value != null) m_oImportChange = new TRInfo(value, false);
		}
		else if (nodeName.equalsIgnoreCase("realrec_change")) {
			if (value != null) m_oRealChange = new TRInfo(value, true);
		}
		else {
			super.initProperty(nodeName, value);
		}
	}

	@Override
	public void initProperty(TBXML oXML, TBXML.TBXMLAttribute oAttr) {
		// Same two bindings as the string form, but the text is read from the parser's buffer.
		if (oXML.isAttributeName(oAttr, "import_change")) {
			m_oImportChange = new TRInfo(oXML.chars, oAttr.value, false);
		}
		else if (oXML.isAttributeName(oAttr, "realrec_change")) {
			// The real-time binding is built with true here, as in the string form in
			// initProperty(String, String).
			m_oRealChange = new TRInfo(oXML.chars, oAttr.value, true);
		}
		else {
			super.initProperty(oXML, oAttr);
		}
	}

	@Override
	protected int getDispForeColor() {
		
		// With attribute type 0 the plain foreground colour is used whatever the state.
		if(m_attrType == 0) return m_nFgColor;

		// States 1 and 2 share a colour, as do 4 and 5; type 1 picks keys 1, 3 and 2, and any
		// other non-zero type picks 10, 12 and 11. States outside 1 to 5 fall back to CtlLabel's
		// colour.
		switch (getStateFluct()) {
		case 1:
		case 2:
			return m_oFormMgr.getColor( m_attrType == 1 ? 1 : 10);
		case 3:
			return m_oFormMgr.getColor( m_attrType == 1 ? 3 : 12);
		case 4:
		case 5:
			return m_oFormMgr.getColor( m_attrType == 1 ? 2 : 11);
		default:
			return super.getDispForeColor();
		}
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		// The sign is drawn after the text and before the border, so the border stays on top.
		drawBackground(canvas);
		drawText(canvas);
		drawFluct(canvas);
		drawBoarder(canvas);
	}

	protected void drawFluct(Canvas canvas) {
		// Calls CtlLabel's version to get bounds without the sign offset, so the sign starts at
		// the unshifted left edge.
		RectF rc = super.getValidTextBounds();

		int lx     = (int)rc.left;

		// Canvas state is saved so any change made by drawSignImage is undone by the restore.
		canvas.save();

		if(m_isNearText) {
			// Text size is set first so the measured width matches the drawn text.
			int nHeight = (int) m_oFormMgr.getFontSize(m_nFontSize);
			m_oPaint.setTextSize(nHeight);
			
			String strInfo = getDisplayText();
			int nPos = (int) m_oPaint.getTextWidth(strInfo);
			// Example: bounds 200 wide, text 80 and unit 10 give a shift of 200 - 80 - 18 = 102
			// for halign 5 and half that, 51, for halign 1; other values keep the left edge. The
			// compound assignment truncates the double result to int.
			if( m_nHalign == 1 ) {
				lx += (rc.width() - nPos - m_nChageW*1.8) / 2;
			} else if( m_nHalign == 5 ) {
				lx += rc.width() - nPos - m_nChageW*1.8;
			}
		}
		ChartDrawUtils.drawSignImage(canvas, getStateFluct(), m_attrType, lx, rc.top, rc.height(), m_oFormMgr.getThemeMode());

		canvas.restore();
	}
	
	/**
	 * Same mapping as getDispForeColor, but it returns the colour key itself and gives 4 for any
	 * state outside 1 to 5 instead of deferring to CtlLabel.
	 */
	public int getStateColorKey() {
		switch (getStateFluct()) {
		case 1:
		case 2:
			return (m_attrType == 1) ? 1 : 10;
		case 3:
			return (m_attrType == 1) ? 3 : 12;
		case 4:
		case 5:
			return (m_attrType == 1) ? 2 : 11;
		}
		return 4;
	}

	@Override
	public boolean updateOutputData(ControlData msg) {
		// m_oImportChange is checked for null here, as in updateRealData.
		TRInfo.TRBlockField fieldInfo = (m_oImportChange != null) ? m_oImportChange.findIndex(msg.nTranIndex, msg.nBlockIndex) : null;
		// Only messages whose transaction and block match the binding touch the sign.
		if (fieldInfo != null) {
			// A clear message empties the sign and its attribute, and the state is then recomputed
			// from the empty string.
			if (msg.bClear) {
				m_oDataChange.strData = "";
				m_oDataChange.bAttrValue = 0;
			}
			else {
				DataManager dataMgr = m_oFormMgr.getDataManager();
				// false here and true in updateRealData choose one-shot or real-time data; the
				// field is written into m_oDataChange.
				dataMgr.getFieldData(false, 0, fieldInfo.m_nTRIndex, fieldInfo.m_nBlockIndex, fieldInfo.m_nFieldIndex, m_oDataChange);
			}
			m_nStateFluct = KeypadUtils.getStateFluct(m_oDataChange.strData);
		}
		// CtlLabel handles the message whether or not it matched the sign binding.
		return super.updateOutputData(msg);
	}

	/**
	 * 실시간 데이터가 갱신되는 경우 호출되며<br/>
	 * XML 바인딩 정보에 따라 데이터를 수신받아 등락 상태를 갱신합니다.<br/>
	 * @param msg 서비스 처리에 필요한 데이터 정보 객체
	 */
	@Override
	public void updateRealData(ControlData msg) {
		// Unlike updateOutputData, the label update runs before the sign is refreshed.
		super.updateRealData(msg);
		if (m_oRealChange != null) {
			TRInfo.TRBlockField fieldInfo = m_oRealChange.findIndex(msg.nTranIndex, msg.nBlockIndex);
			if (fieldInfo != null) {
				DataManager dataMgr = m_oFormMgr.getDataManager();
				dataMgr.getFieldData(true, 0, fieldInfo.m_nTRIndex, fieldInfo.m_nBlockIndex, fieldInfo.m_nFieldIndex, m_oDataChange);
				m_nStateFluct = KeypadUtils.getStateFluct(m_oDataChange.strData);
			}
		}
	}

	@Override
	public void initAfterCreate() {
		super.initAfterCreate();
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A GestureDetector stored in the view's tag sees every touch event before normal
		// dispatch; its return value is ignored, so it never consumes the event.
		Object detector = getTag(ViewIds.control_long_click_detector);
		if (detector instanceof GestureDetector) {
			((GestureDetector)detector).onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/** 
	 * 등락자기호 설정
	 */
	@Override
	public String procMessage(String msg, String param, Object obj) {
		// msg must be non-null. "sign" is consumed here and returns null; other messages go to
		// CtlLabel.
		if (msg.equals("sign")) {
			setCaptionSign(param);
			return null;
		}
		return super.procMessage(msg, param, obj);
	}
	
	public void setCaptionSign(String sign) {
		// String and state are updated together so getCaptionSign and the drawn sign agree.
		m_oDataChange.strData = sign;
		m_nStateFluct = KeypadUtils.getStateFluct(sign);
	}
	
	public String getCaptionSign() {
		return m_oDataChange.strData;
	}

	@Override
	protected RectF getValidTextBounds() {
		RectF rc = super.getValidTextBounds();
		// Example: a unit of 10 moves the left edge 18 to the right, keeping the sign's space free
		// of text.
		rc.left += m_nChageW*1.8;
		
		return rc;
	}
	
	public void setNear(String setNear) {
		// Comparing from the constant makes a null argument give false.
		m_isNearText = "1".equals(setNear);
	}
}
