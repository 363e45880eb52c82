/*
 * Holds the state of one table cell: its text and attribute byte, colors, font and size,
 * alignment, padding, position, border flags, merge values, mask and TR bindings. Setters turn
 * design strings or character buffers into these fields, and getters return them to callers. Some
 * fields depend on others, so call order matters. setFluctuation must come before setData for the
 * fluctuation state to be taken from the text, and initFontType must follow setFontBold,
 * setFontType and setMaskInfo. After destroy the data and array fields are null, so the cell must
 * not be used again.
 */
package com.cyvera.corelib.control;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.corelib.form.FormManager;

import java.io.UnsupportedEncodingException;

public class CtlTableCell {
	/**
	 * Slot indexes for all four entries of m_arrPaddingInfo, and for the LEFT and TOP entries of
	 * m_arrPositionInfo.
	 */
	public static final int LEFT = 0;
	public static final int TOP = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;
	
	/**
	 * These share indexes 2 and 3 with RIGHT and BOTTOM. m_arrPositionInfo stores width and height
	 * in those slots, not right and bottom edges, so getPosition(RIGHT) returns the width.
	 */
	public static final int WIDTH = 2;
	public static final int HEIGHT = 3;
	
	/**
	 * Marks an unset merge slot and, in m_nReal, a cell that is not real-time.
	 */
	private final int NONE = -1;
	
	private boolean m_isFluct = false;				// 거래량 인지
	private boolean m_isReal = false;				// 실시간 데이터 인지
	private boolean m_isRealShow = false;
	private boolean m_isVisible = true;
	private boolean m_isAutoFontSize = false;
	private boolean m_isEmpty = false;				// 데이터가 Set 되었는지 여부
	
	private int m_nReal = NONE;						// 실시간 데이터일경우 0 부터 doReal 호출 시마다 1씩 증가
													// NONE 일경우엔 실시간이 아닐경우이다.
	
	private int m_nStateFluct = 0;					// 거래량 상태
	private int m_nBgColor;							// 배경 색
	private int m_nFgColor;							// Text 색
	private int m_nRealColor;						// 실시간 변화 Text 색
	/**
	 * This is the pixel size used for drawing. m_nDsnTextSize keeps the design index it was looked
	 * up from when the int or String overload of setTextSize set it.
	 */
	private float m_nTextSize = 18.0f;
	public int m_nDsnTextSize = 0;
	
	private FieldDataHolder m_data = new FieldDataHolder();				// 데이터 Holder
	private String m_strSubData = "";				// 각 셀에 대한 추가 정보 데이터
	
	/**
	 * Stays null until setPaddingInfo receives at least four values. Until then getValidTextRect
	 * falls back to its argument for the left and right sides.
	 */
	private float[] m_arrPaddingInfo = null;
	/**
	 * Holds the code produced by setTextVAlign; the default 4 is what setTextVAlign(1) stores.
	 */
	private int m_nVAlign = 4;			// 세로 정렼 값
	private Paint.Align m_nHAlign = Paint.Align.CENTER;	// 가로 정렬 값

	private int m_nFontType = 0;				// 폰트 디자인 상 타입
	private Typeface m_oTypeface = ResourceManager.getFont();
	private boolean m_isTouch = false;				// 터칭에 대한 여부
	private boolean m_isTouchable = true;
	private boolean m_isShowSubData = false;		// subdata 를 표시할 것인지의 여부
	private MaskInfo m_oMaskInfo = null;
	private boolean m_isBold = false;
	private boolean m_isUnderLine = false;
	private boolean m_isPlusMinusColor = false;			// 전일 대비 양수 Render 할 것인지
	boolean m_isScriptColor = false;
	protected boolean m_isMultiLine = false;		// Multi Line 을 사용할 것인지 여부
	TRInfo m_oImport = null;
	TRInfo m_oExport = null;
	
	TRInfo m_oRealImport = null;
	/**
	 * Slot 0 holds parameter 2 and slot 1 holds parameter 3, so callers pass 2 or 3 to isDrawLine
	 * and setDrawLine(int, boolean).
	 */
	private boolean[] m_arrLineDrawInfo = { true, true };		// 2, 3 파라 미터에 따른  Line 그릴 수 정보
	private int[] m_arrMergyInfo = { NONE, NONE, NONE, NONE };
	/**
	 * Slots are LEFT, TOP, WIDTH and HEIGHT; each stays -1 until setPosition is called.
	 */
	private float[] m_arrPositionInfo = { -1, -1, -1, -1 };	
	
	protected int m_nAttrType;						// 모트 Text에 대한 타입
	protected int m_nLineSpace;
	
	FormManager m_oFormMngr;
	/**
	 * Default colors and font size are read from the form manager by fixed index, and later
	 * setters override them. The manager is kept for padding resizing and font size lookups.
	 */
	public CtlTableCell(FormManager oFormMngr) {
		m_oFormMngr = oFormMngr;
		m_nBgColor = m_oFormMngr.getColor(38);
		m_nFgColor = m_oFormMngr.getColor(4);
		m_nRealColor = m_oFormMngr.getColor(29);
		m_nTextSize = m_oFormMngr.getFontSize(0);
	}
	
	/**
	 * After this, m_data and the arrays are null, so calls such as getData, getMergy or
	 * setDrawLine throw NullPointerException.
	 */
	public void destroy(){
		m_data = null;
		m_strSubData = null;
		m_oImport = null;
		m_oExport = null;
		m_oRealImport = null;
		m_arrLineDrawInfo = null;
		m_arrMergyInfo = null;
		m_arrPositionInfo = null;
	}
	
	public void doReal() {
		++m_nReal;
	}
	
	public byte getAttr(){
		return m_data.bAttrValue;
	}
	
	public byte getAttrColor() {
		return m_data.bAttrValue;
	}
	
	public int getBgColor() {
		return m_nBgColor;
	}

	public String getData() {
		return m_data.strData;
	}
	
	public int getFgColor() {
		return m_nFgColor;
	}
	
	public FieldDataHolder getFieldData(){
		return m_data;
	}
	
	public Typeface getFontType() {
		return m_oTypeface;
	}
	
	public int getLineSpace(){
		return m_nLineSpace;
	}
	
	/**
	 * Without a mask the raw text is returned unchanged; otherwise the mask object formats it.
	 */
	public String getMaskedData(){
		if(m_oMaskInfo == null) {
			return m_data.strData;
		}
		else {
			return m_oMaskInfo.getMaskData(m_data.strData);
		}
	}
	
	public int getMergy(int oType) {
		return m_arrMergyInfo[oType];
	}
	
	public boolean getMultiLine() {
		return m_isMultiLine;
	}
	
	public float getPosition(int oType){
		// An out-of-range index yields 0 instead of throwing.
		if(oType < 0 || oType >= m_arrPositionInfo.length){
			return 0;
		}
		return m_arrPositionInfo[oType];
	}
	
	public int getReal() {
		return m_nReal;
	}
	
	public int getRealColor() {
		return m_nRealColor;
	}
	
	public int getStateFluct() {
		return m_nStateFluct;
	}
	
	public String getSubData() {
		return m_strSubData;
	}
	
	public TRInfo getTRInfoExport() {
		return m_oExport;
	}
	
	public TRInfo getTRInfoImport() {
		return m_oImport;
	}
	
	public TRInfo getTRInfoRealImport() {
		return m_oRealImport;
	}
	
	public Paint.Align getTextHAlign() {
		return m_nHAlign;
	}
	
	/***
	 * Text 에 대한 사이즈를 리턴한다.
	 * @return
	 */
	public float getTextSize() {
		return m_nTextSize;
	}
	
	public int getTextVAlign() {
		return m_nVAlign;
	}
	
	/**
	 * Text가 그려질 영역을 RectF 형태로 리턴한다.
	 * @param nPadding		Padding 속성이 없을 경우 기본으로 지정하고자 하는 Padding 값
	 * @return
	 */
	public RectF getValidTextRect(float nPadding){
		// For left and right, the default padding is used when there is no padding array or that
		// side's padding is 0. Example: position left 10, width 100, default padding 4 and no
		// array give left 14 and right 106. With padding left 6 and right 0, the result is left 16
		// and right 106.
		RectF oRect = new RectF();
		
		// padding 속성이 없을 경우엔 지정한 기본 padding 값을 사용한다.
		oRect.left = (m_arrPaddingInfo == null || m_arrPaddingInfo[CtlTableCell.LEFT] == 0f) ? (nPadding + m_arrPositionInfo[CtlTableCell.LEFT]) : (m_arrPaddingInfo[CtlTableCell.LEFT] + m_arrPositionInfo[CtlTableCell.LEFT]);
		// Top and bottom never use the default padding. With no array they sit on the cell edges;
		// with an array they use its TOP and BOTTOM values even when these are 0. Example: top 20,
		// height 30 and padding 2 and 3 give top 22 and bottom 47.
		oRect.top = (m_arrPaddingInfo == null)? m_arrPositionInfo[CtlTableCell.TOP] : (m_arrPaddingInfo[CtlTableCell.TOP] + m_arrPositionInfo[CtlTableCell.TOP]);
		oRect.right = (m_arrPaddingInfo == null || m_arrPaddingInfo[CtlTableCell.RIGHT] == 0f) ? (m_arrPositionInfo[CtlTableCell.WIDTH] + m_arrPositionInfo[CtlTableCell.LEFT] - nPadding) : (m_arrPositionInfo[CtlTableCell.WIDTH] + m_arrPositionInfo[CtlTableCell.LEFT] - m_arrPaddingInfo[CtlTableCell.RIGHT]);
		oRect.bottom = (m_arrPaddingInfo == null)? (m_arrPositionInfo[CtlTableCell.HEIGHT] + m_arrPositionInfo[CtlTableCell.TOP]) : (m_arrPositionInfo[CtlTableCell.HEIGHT] + m_arrPositionInfo[CtlTableCell.TOP] - m_arrPaddingInfo[CtlTableCell.BOTTOM]);
		
		return oRect;
	}
	
	public void initFontType() {
		// Reads the bold flag and isNumericFont, so it only reflects setFontBold, setFontType and
		// setMaskInfo calls made before it.
		m_oTypeface = ResourceManager.getFont(m_isBold, isNumericFont());
	}
	
	public boolean isAutoFontSize() {
		return m_isAutoFontSize;
	}
	
	public boolean isBold() {
		return m_isBold;
	}
	
	/*
	 * 해당 파라 미터가 Line 그릴 수 있는 정보를 리턴한다.
	 * param : 2, 3 (setDrawLine 참고)
	 */
	public boolean isDrawLine(int oParam) {
		// Parameter 2 maps to slot 0 and 3 to slot 1. Any other value falls outside the two-slot
		// array and throws.
		return m_arrLineDrawInfo[oParam -2];
	}
	
	public boolean isEmpty(){
		return m_isEmpty;
	}
	
	public boolean isFluctuation() {
		return m_isFluct;
	}

	// 숫자로 마스킹 되었는지
	public boolean isNumberData() {
		// Reads the mask's m_isNumber flag directly, whereas isNumericFont asks isNumberMasked.
		return (m_oMaskInfo != null && m_oMaskInfo.m_isNumber);
	}
	
	protected boolean isNumericFont() {
		// Font type 1 forces the regular font and 2 forces the numeric font. Any other value,
		// including the default 0, lets the mask decide, and no mask means regular.
		if(m_nFontType == 1) return false;
		else if(m_nFontType == 2) return true;
		else return (m_oMaskInfo != null && m_oMaskInfo.isNumberMasked());
	}
	
	public boolean isPlusMinusColor() {
		return m_isPlusMinusColor;
	}
	
	public boolean isReal() {
		return m_isReal;
	}
	
	public boolean isRealShow() {
		return m_isRealShow;
	}
	
	public boolean isScriptColor(){
		return m_isScriptColor;
	}
	
	public boolean isShowSubData() {
		return m_isShowSubData;
	}
	
	public boolean isStyledText(){
		return 2 == m_nAttrType;
	}
	
	public boolean isTouchable() {
		return m_isTouchable;
	}
	
	public boolean isTouched(){
		return m_isTouch;
	}
	
	public boolean isUnderLine() {
		return m_isUnderLine;
	}
	
	public boolean isVisible() {
		return m_isVisible;
	}
	
	public void setAttrColor(byte oData) {
		m_data.bAttrValue = oData;
	}
	
	public void setAttrTextType(String oAttrType){
		try{
			// A value that does not parse leaves the previous attribute type in place; only type 2
			// makes isStyledText true.
			m_nAttrType = Integer.parseInt(oAttrType);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAutoFontSize(int oData) {
		m_isAutoFontSize = (oData != 0);
	}
	
	public void setBgColor(int oColor) {
		m_nBgColor = oColor;
	}
	
	/**
	 * Stores the text, and only for fluctuation cells derives the state from the first byte of its
	 * EUC-KR encoding. An empty string leaves the state unchanged.
	 */
	public void setData(String oData) {
		m_data.strData = oData;
		
		if(m_isFluct) {
			try {
				byte[] oTmp = oData.getBytes("euc-kr");
				if(oTmp != null && oTmp.length > 0) {
					// oTmp[0] is a byte, so the byte overload runs and maps the value through
					// KeypadUtils.
					setStateFluct(oTmp[0]);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 해당 파라 미터에 대한 Line 그릴 수 있는 정보
	 * 2 (Row 값일경우 상단, Col 값일경우 Left)
	 * 3 (Row 값일경우 하단, Col 값일경우 Right)
	 */
	public void setDrawLine(int oParam, boolean isDraw) {
		m_arrLineDrawInfo[oParam - 2] = isDraw;
	}
	
	public void setEmpty(boolean isEmpty){
		m_isEmpty = isEmpty;
	}
	
	public void setExport(char[] oData, int oIndex) {
		m_oExport = new TRInfo(oData, oIndex, false);
	}
	
	public void setFgColor(int oColor) {
		m_nFgColor = oColor;
	}
	
	public void setFluctuation(boolean isFract) {
		m_isFluct = isFract;
	}
	
	public void setFontBold(String oBoldData){
		// Only the exact string "1" enables bold, and the typeface changes only when initFontType
		// runs next.
		m_isBold = oBoldData.equals("1");
	}
	
	public void setFontStyle(String oFontStyle) {
		if(oFontStyle != null){
			// Only the first character is read: '1' turns underline on and anything else turns it
			// off. A null argument leaves the flag as it is.
			m_isUnderLine = (oFontStyle.charAt(0) == '1');
		}
	}
	
	public void setFontType(String oType){
		// Non-numeric input throws NumberFormatException. The value is read by isNumericFont.
		m_nFontType = Integer.parseInt(oType);
	}
	
	public void setImport(char[] oData, int oIndex) {
		m_oImport = new TRInfo(oData, oIndex, false);
	}
	
	public void setLineSpace(int oSpace) {
		m_nLineSpace = oSpace;
	}
	
	public void setMaskInfo(char[] oData, int oIndex){
		// The mask object is created on first use and then reused, so later calls update the same
		// mask.
		if(m_oMaskInfo == null) {
			m_oMaskInfo = new MaskInfo();
		}
		m_oMaskInfo.setMaskInfo(oData, oIndex);
	}
	
	/**
	 * Values land in slots 0 to 3 in argument order and are read back with getMergy.
	 */
	public void setMergy(int oDestRow, int oLeft, int oRight, int oBottom) {
		m_arrMergyInfo[0] = oDestRow;
		m_arrMergyInfo[1] = oLeft;
		m_arrMergyInfo[2] = oRight;
		m_arrMergyInfo[3] = oBottom;
	}
	
	public void setMultiLine(String oMultiLine) {
		m_isMultiLine = "1".equals(oMultiLine);
	}
	
	public void setPaddingInfo(String oPaddingData){
		// Expects comma-separated left, top, right and bottom values in design units, each scaled
		// by the form manager. Left and right pass 1 to calcResize, and top and bottom pass 0.
		// With fewer than four values, the previous padding array, or null, stays. Example:
		// "4,2,4,2" builds a new four-slot array.
		String[] arrInfo = oPaddingData.split(",");
		
		if(arrInfo.length >= 4){
			m_arrPaddingInfo = new float[4];
			m_arrPaddingInfo[CtlTableCell.LEFT] = m_oFormMngr.calcResize(Integer.parseInt(arrInfo[0]), 1);
			m_arrPaddingInfo[CtlTableCell.TOP] = m_oFormMngr.calcResize(Integer.parseInt(arrInfo[1]), 0);
			m_arrPaddingInfo[CtlTableCell.RIGHT] = m_oFormMngr.calcResize(Integer.parseInt(arrInfo[2]), 1);
			m_arrPaddingInfo[CtlTableCell.BOTTOM] = m_oFormMngr.calcResize(Integer.parseInt(arrInfo[3]), 0);
		}
	}
	
	public void setPlusMinusColor(String oPlusMinusColor) {
		m_isPlusMinusColor = oPlusMinusColor.equals("1");
	}
	
	public void setPosition(int oIdx, int oPosition){
		m_arrPositionInfo[oIdx] = oPosition;
	}
	
	public void setReal(boolean isReal) {
		// Turning real-time on restarts the counter at 0, which doReal then advances; turning it
		// off resets the counter to NONE.
		m_isReal = isReal;
		
		if(m_isReal == true) {
			m_nReal = 0;
		
		} else {
			m_nReal = NONE;
		}
	}
	
	public void setRealImport(char[] oData, int oIndex) {
		// Only the real-time import passes true to TRInfo; setImport and setExport pass false.
		m_oRealImport = new TRInfo(oData, oIndex, true);
	}
	
	public void setRealShow(boolean isShow) {
		m_isRealShow = isShow;
	}
	
	public void setScriptColor(boolean oIsScriptColor){
		m_isScriptColor = oIsScriptColor;
	}
	
	public void setShowSubData(boolean isShowSubData) {
		m_isShowSubData = isShowSubData;
	}
	
	public void setStateFluct(int oState) {
		// Stores the state as given, unlike the byte overload, which maps a raw byte through
		// KeypadUtils.
		m_nStateFluct = oState;
	}
	
	public void setSubData(String oSubData) {
		m_strSubData = oSubData;
	}
	
	public void setTextHAlign(int oAlign){
		// Codes 0, 1 and 2 give left, center and right; any other code keeps the current
		// alignment.
		if (oAlign == 0){
			m_nHAlign = Paint.Align.LEFT;
		} else if (oAlign == 1){
			m_nHAlign = Paint.Align.CENTER;
		} else if (oAlign == 2){
			m_nHAlign = Paint.Align.RIGHT;
		}
	}
	
	public void setTextSize(float oSize) {
		// Sets the pixel size directly and leaves m_nDsnTextSize untouched, unlike the int and
		// String overloads.
		m_nTextSize = oSize;
	}
	
	public void setTextVAlign(int oAlign){
		// Maps design codes 0, 1 and 2 to stored values 1, 4 and 3; any other code keeps the
		// current value.
		if (oAlign == 0){
			m_nVAlign = 1;
		} else if (oAlign == 1){
			m_nVAlign = 4;
		} else if (oAlign == 2){
			m_nVAlign = 3;
		}
	}
	
	public void setTouchable(boolean isTouchable){
		m_isTouchable = isTouchable;
	}

	public void setTouched(boolean isTouched){
		m_isTouch = isTouched;
	}
	
	public void setVisible(boolean isVisible){
		m_isVisible = isVisible;
	}
	
	/*
	 * 해당 Line 에 대한 그릴 수 있는 정보
	 * oParam2 (Row 값일경우 상단, Col 값일경우 Left)
	 * oParam3 (Row 값일경우 하단, Col 값일경우 Right)
	 */
	public void setDrawLine(boolean oParam2, boolean oParam3) {
		m_arrLineDrawInfo[0] = oParam2;
		m_arrLineDrawInfo[1] = oParam3;
	}
	
	public void setExport(String oData) {
		if(oData != null) {
			m_oExport = new TRInfo(oData, false);
		}
		
	}
	
	public void setImport(String oData) {
		if(oData != null) {
			m_oImport = new TRInfo(oData, false);
		}
	}
	
	public void setPlusMinusColor(boolean oParam) {
		m_isPlusMinusColor = oParam;
	}
	
	public void setPosition(float oLeft, float oTop, float oWidth, float oHeight) {
		m_arrPositionInfo[LEFT] = oLeft;
		m_arrPositionInfo[TOP] = oTop;
		m_arrPositionInfo[WIDTH] = oWidth;
		m_arrPositionInfo[HEIGHT] = oHeight;
	}
	
	public void setRealImport(String oData) {
		if(oData != null) {
			m_oRealImport = new TRInfo(oData, true);
		}
	}
	
	public void setStateFluct(byte oState) {
		m_nStateFluct = KeypadUtils.getStateFluct(oState);
	}
	
	public void setTextSize(int oSizeIdx) {
		m_nDsnTextSize = oSizeIdx;
		m_nTextSize = m_oFormMngr.getFontSize(oSizeIdx);
	}

	public void setDrawLine(char[] oData, int oIndex) {			// 양 정보에 대한 설정을 해준다.
		// Parses two integers from text such as "1,0". It skips leading spaces, reads up to the
		// comma, then reads until a space or NUL, and a nonzero value means draw. So "1,0" sets
		// slot 0 true and slot 1 false. The loops do no length check, so the buffer must contain
		// the comma and a terminating space or NUL.
		while(oData[oIndex] == ' ') {
			oIndex += 1;
		}
		
		int nStart = oIndex;
		while(oData[oIndex] != ',') {
			oIndex += 1;
		}
		
		int nParm1 = ResizeUtil.getInteger(oData, nStart, oIndex - nStart);
		
		nStart = oIndex + 1;
		for(oIndex = nStart; oData[oIndex] != ' ' && oData[oIndex] != 0; ++oIndex) {}
		
		int nParm2 = ResizeUtil.getInteger(oData, nStart, oIndex - nStart);
		
		m_arrLineDrawInfo[0] = (nParm1 != 0);
		m_arrLineDrawInfo[1] = (nParm2 != 0);
	}
	
	public void setMaskInfo(String oInfo){
		// Strings shorter than five characters are ignored and leave any existing mask in place.
		if(oInfo.length() < 5){
			return;
		}

		if(m_oMaskInfo == null){
			m_oMaskInfo = new MaskInfo();
		}
		
		m_oMaskInfo.setMaskInfo(oInfo);
	}
	
	public void setTextHAlign(String oAlign){
		setTextHAlign(Integer.parseInt(oAlign));
	}

	public void setTextSize(String oSize) {
		// A null or empty string falls back to design index 0, and the pixel size is then looked
		// up from the form manager.
		if(oSize == null || oSize.isEmpty()) {
			m_nDsnTextSize = 0;
		} else {
			m_nDsnTextSize = Integer.parseInt(oSize);
		}
		m_nTextSize = m_oFormMngr.getFontSize(m_nDsnTextSize);
	}
	
	public void setTextVAlign(String oAlign) {
		setTextVAlign(Integer.parseInt(oAlign));
	}
}
