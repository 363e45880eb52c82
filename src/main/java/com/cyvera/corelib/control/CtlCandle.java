/*
 * An Android view that acts as a scriptable form control and holds one set of candle values
 * (start, high, low, end), with public helpers that paint a candle body and wick on a given
 * canvas. Properties arrive as string name and value pairs, either from XML attributes during init
 * or later through getProperty and setProperty, and reflection sends them to accessors via two
 * static lookup tables. Position, size and visibility live in the layout object and are applied
 * again for the current screen type after each change. The "import" and "realrec" bindings must be
 * parsed during init, before initAfterCreate connects them to the data manager; after that, data
 * updates fill a shared field holder and request a redraw.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ViewIds;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtlCandle extends View implements ConnectionControl {

	public final static int TYPE_VER = 0;
	public final static int TYPE_HOR = 1;
	private static final String LOG_TAG = "CtlCandle";
	int m_nBgColor = 0;
	int m_nFgColor;
	LAYOUT m_oLayout;
	boolean m_isEnable = true;
	String m_sCaption = "";
	String m_sCtlName = "";
	FormManager m_oFormMgr;
	FieldDataHolder m_oData;
	/**
	 * Candle values set through setCandle; all start at zero.
	 */
	private int m_nStart = 0;
	private int m_nHigh = 0;
	private int m_nLow = 0;
	private int m_nEnd = 0;

	// Property name to accessor lookup tables used by getProperty/setProperty
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	static {
		// All lookups share one try block, so if any getMethod call fails, the entries after it
		// are never added to either map. The set map has "name" but no "caption", and the get map
		// has "caption" but none of the layout or color keys.
		try {
			m_SetFuncMap.put("name",
					CtlCandle.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left",
					CtlCandle.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top",
					CtlCandle.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width",
					CtlCandle.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height",
					CtlCandle.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible",
					CtlCandle.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert",
					CtlCandle.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz",
					CtlCandle.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("fgcolor",
					CtlCandle.class.getMethod("setFgColor", String.class));

			m_GetFuncMap.put("name", CtlCandle.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlCandle.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlCandle.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", CtlCandle.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height",
					CtlCandle.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlCandle.class.getMethod("getVisible"));
			m_GetFuncMap.put("caption",
					CtlCandle.class.getMethod("getCaption"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createScriptMap() {
		// The id 24 and type "CANDLE" match what getControlID and getControlType return.
		// Properties with a null getter are write-only for scripts.
		ControlDescriptor oDescriptor = new ControlDescriptor(
				24, "CANDLE", CtlCandle.class);

		oDescriptor.addProperty("left", "getLeftPos", "setLeftPos");
		oDescriptor.addProperty("top", "getTopPos", "setTopPos");
		oDescriptor.addProperty("width", "getWidthVal", "setWidthVal");
		oDescriptor.addProperty("height", "getHeightVal", "setHeightVal");
		oDescriptor.addProperty("visible", "getVisible", "setVisible");
		oDescriptor.addProperty("caption", "getCaption", "setCaption");
		oDescriptor.addProperty("ly_vert", null, "setLayoutVert");
		oDescriptor.addProperty("ly_horz", null, "setLayoutHorz");
		oDescriptor.addProperty("fgcolor", null, "setFgColor");
	}

	public final int IMPORT_OPEN = 0;
	public final int IMPORT_HIGH = 1;
	public final int IMPORT_LOW = 2;
	public final int IMPORT_CLOSE = 3;
	public final int IMPORT_CUR = 4;
	public final int IMPORT_MAX = 5;
	TRInfo m_oImport;
	TRInfo[] m_arrImport;
	MaskInfo m_oMaskInfo = null;
	public final int REAL_OPEN = 0;
	public final int REAL_HIGH = 1;
	public final int REAL_LOW = 2;
	public final int REAL_CLOSE = 3;
	public final int REAL_CUR = 4;
	public final int REAL_MAX = 5;
	TRInfo m_oRealImport;
	TRInfo m_oRealImportHigh;
	TRInfo m_oRealImportLow;
	TRInfo m_oRealImportClose;

	int m_nType = TYPE_HOR;
	boolean m_isFontBold = false;
	boolean m_isFontUnderLine = false;
	StyledTextPaint m_oPaint;

	ControlManager m_oCtrlMgr;
	ViewGroup.MarginLayoutParams m_oParam;

	public CtlCandle(Context context, FormManager oFormMgr,
			ControlManager oCtrlMgr) {
		super(context);
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;

		m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
		m_oPaint = new StyledTextPaint(context);

		// The default foreground comes from the form manager's color table, so a "fgcolor"
		// property replaces it only if it is applied after construction.
		m_nFgColor = m_oFormMgr.getColor(95);
	}

	/**
	 * Returns the getter's result as text. Returns "" for a null or empty name, a name with no
	 * getter, a null result or a failed call, and failures are logged rather than thrown.
	 * getProperty passes no params, so the method is invoked with a null argument array, which
	 * suits the no-argument getters in the map.
	 */
	private String getPropMethod(String sPropName, Object... params) {
		if (sPropName == null || sPropName.isEmpty()
				|| CtlCandle.m_GetFuncMap == null) {
			return "";
		}
		Method oMethod = CtlCandle.m_GetFuncMap.get(sPropName);
		if (oMethod != null) {
			// The do/while(false) runs its body exactly once.
			do {

				try {

					Object result;

					if (params == null || params.length == 0)
						result = oMethod.invoke(this, (Object[]) null);
					else
						result = oMethod.invoke(this, params);

					if (result != null) {
						return result.toString();
					}

				} catch (Exception e) {

					// An InvocationTargetException means the getter itself threw, so its cause is
					// logged. Any other exception comes from the reflection call.
					if (e instanceof InvocationTargetException) {
						Throwable oInternal = ((InvocationTargetException) e)
								.getTargetException();
						if (oInternal != null) {
							AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : ["
											+ sPropName
											+ "] Cause ["
											+ oInternal.getClass()
													.getSimpleName() + "] > "
											+ oInternal.getMessage());
						} else {
							AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : ["
											+ sPropName
											+ "] Internal Cause is NULL > "
											+ e.getMessage());
						}
					} else {
						AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method ["
										+ sPropName
										+ "] - Reflection API Error ["
										+ e.getClass().getSimpleName()
										+ "] > "
										+ e.getMessage());
					}

				}

			} while (false);
		}

		return "";
	}

	/**
	 * Invokes the setter mapped to sPropName with params, which is one String when called from
	 * setProperty. Unknown names are ignored, and failures are logged but never passed to the
	 * caller.
	 */
	private void setPropMethod(String sPropName, Object... params) {

		if (sPropName == null || sPropName.isEmpty()) {
			return;
		}
		if (CtlCandle.m_SetFuncMap == null)
			return;

		Method oMethod = CtlCandle.m_SetFuncMap.get(sPropName);
		if (oMethod != null) {
			do {

				try {

					oMethod.invoke(this, params);
					return;

				} catch (Exception e) {

					if (e instanceof InvocationTargetException) {
						Throwable oInternal = ((InvocationTargetException) e)
								.getTargetException();
						if (oInternal != null) {
							AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : ["
											+ sPropName
											+ "] Cause ["
											+ oInternal.getClass()
													.getSimpleName() + "] > "
											+ oInternal);
						} else {
							AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : ["
											+ sPropName
											+ "] Internal Cause is NULL > "
											+ e);
						}
					} else {
						AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method ["
										+ sPropName
										+ "] - Reflection API Error ["
										+ e.getClass().getSimpleName()
										+ "] > "
										+ e);
					}

				}

			} while (false);
		}

	}

	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public void setCtlName(String sVal) {
		m_sCtlName = sVal;
	}

	@Override
	public String getLeftPos() {
		// Layout slots are 0 left, 1 top, 2 width and 3 height, used the same way by every
		// position accessor below.
		return m_oLayout.getDesignStrPos(0);
	}

	@Override
	public void setLeftPos(String sVal) {

		m_oLayout.setDesignPos(0, sVal);
		// Each position change is applied at once for the form's current screen type.
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	@Override
	public void setTopPos(String sVal) {

		m_oLayout.setDesignPos(1, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public void setWidthVal(String sVal) {
		m_oLayout.setDesignPos(2, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public void setHeightVal(String sVal) {

		m_oLayout.setDesignPos(3, sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void changeLayoutMode(int nMode) {
		setLayout(nMode);
	}

	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	@Override
	public int getControlID() {

		return 24;
	}

	@Override
	public String getControlType() {

		return "CANDLE";
	}

	public String getVisible() {

		if (m_oLayout.isVisible())
			return "1";
		else
			return "0";
	}

	@Override
	public void setVisible(String sVal) {

		m_oLayout.setVisible(sVal);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setLayoutVert(String sSubValue) {
		// Slot 0 of the layout props is the vertical set. The view is hidden only when screen type
		// 0 is active now, and nothing in this class makes it visible again.
		m_oLayout.setLayoutProps(sSubValue, 0);
		if (!m_oLayout.m_isVisible[0]) {
			if (m_oFormMgr.getScreenType() == 0) {
				setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void setLayoutHorz(String sSubValue) {
		// Mirror of setLayoutVert for slot 1, which hides the view only while screen type 1 is
		// active.
		m_oLayout.setLayoutProps(sSubValue, 1);
		if (!m_oLayout.m_isVisible[1]) {
			if (m_oFormMgr.getScreenType() == 1) {
				setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setFgColor(int nVal) {
		m_nFgColor = nVal;
	}

	public void setFgColor(String sVal) {
		// Converts the string with the form manager's color parser, then stores it through the int
		// overload.
		setFgColor(m_oFormMgr.makeColor(sVal));
	}

	public void setBgColor(int nVal) {
		m_nBgColor = nVal;
		// Unlike the foreground color, the background is applied to the view at once.
		setBackgroundColor(nVal);
	}

	public void setBgColor(String sVal) {
		setBgColor(m_oFormMgr.makeColor(sVal));
	}

	@Override
	public String getCaption() {
		return m_sCaption;
	}

	@Override
	public void setCaption(String sVal) {
		m_sCaption = sVal;
	}

	public void setCandle(int nStart, int nHigh, int nLow, int nEnd) {
		// An unchanged set of four values returns early, so repeated identical updates cause no
		// redraw.
		if (m_nStart == nStart && m_nHigh == nHigh && m_nLow == nLow
				&& m_nEnd == nEnd) {
			return;
		}
		m_nStart = nStart;
		m_nHigh = nHigh;
		m_nLow = nLow;
		m_nEnd = nEnd;
		invalidate();
	}

	/**
	 * Picks the body by comparing y1 with y2. When y1 > y2, a red body is drawn from y2 down to
	 * y1. When y1 < y2, a blue body is drawn. When they are equal, a flat line is drawn in color,
	 * and this is the only place color is used.
	 */
	public void DrawCandle(Canvas canvas, int x1, int y1, int x2, int y2,
			int high, int low, int color) {
		if (y1 > y2) {
			FillRect(canvas, x1, y2, x2, y1, true);
		} else if (y1 < y2) {
			FillRect(canvas, x1, y1, x2, y2, false);
		} else {
			m_oPaint.setColor(color);
			canvas.drawLine(x1, y1, x2, y2, m_oPaint);
		}
		// The sum is halved in int before it widens, so x1=10 and x2=21 give 15, not 15.5.
		float fCenterX = (x1 + x2) / 2;
		// The wick runs from high to low in whatever color the paint holds now, which is the body
		// color set just above.
		canvas.drawLine(fCenterX, high, fCenterX, low, m_oPaint);
	}

	public void FillRect(Canvas canvas, int x1, int y1, int x2, int y2,
			boolean isUp) {
		// Drawing between save and restore leaves the canvas state as the caller had it.
		canvas.save();
		if (isUp)
			m_oPaint.setColor(Color.rgb(255, 0, 0));
		else
			m_oPaint.setColor(Color.rgb(0, 0, 255));
		Rect rcChart = new Rect();
		// The body is inset 2 px on each side, so x1=10 and x2=30 fill 12 to 28, and the wick
		// stays visible above and below it.
		rcChart.left = x1 + 2;
		rcChart.top = y1;
		rcChart.right = x2 - 2;
		rcChart.bottom = y2;
		canvas.drawRect(rcChart, m_oPaint);
		canvas.restore();
	}

	@Override
	public String getProperty(String sIndices) {
		return this.getPropMethod(sIndices);
	}

	@Override
	public void setProperty(String sIndices, String sCmd) {
		if (sIndices != null) {
			this.setPropMethod(sIndices, sCmd);
		}
	}

	@Override
	public void initProperty(String sIndices, String sCmd) {
		if (sIndices != null) {
			// Only "import" and "realrec" are matched without regard to case, while every other
			// name goes to a case-sensitive map lookup. The boolean given to TRInfo is false for
			// import and true for realrec.
			if (sIndices.equalsIgnoreCase("import")) {
				if (sCmd != null) {
					m_oImport = new TRInfo(sCmd, false);
				}
			} else if (sIndices.equalsIgnoreCase("realrec")) {
				if (sCmd != null) {
					m_oRealImport = new TRInfo(sCmd, true);
				}
			} else {
				setProperty(sIndices, sCmd);
			}

		}
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
		TBXML.TBXMLAttribute attribute = element.firstAttribute;
		// Attributes are applied in document order, so a later duplicate overrides an earlier one.
		// The method always returns true.
		while (attribute != null) {

			String sIndices = tbxml.attributeName(attribute);
			String sCmd = tbxml.attributeValue(attribute);
			initProperty(sIndices, sCmd);

			attribute = attribute.next;
		}

		return true;
	}

	@Override
	public void initDone() {

	}

	@Override
	public void initAfterCreate() {
		this.connectDataInfo();
	}

	/**
	 * Works only after initProperty has created the bindings; a missing binding is skipped.
	 */
	public void connectDataInfo() {
		DataManager oDataMgr = m_oFormMgr.getDataManager();
		if (m_oImport != null)
			m_oImport.connectDataInfo(oDataMgr, this);
		if (m_oRealImport != null)
			m_oRealImport.connectDataInfo(oDataMgr, this);
	}

	@Override
	public void destroy() {

	}

	@Override
	public String getDisplayCaption() {

		return m_sCaption;
	}

	@Override
	public void onChangeParentSize(int w, int h, int oldw, int oldh) {

	}

	@Override
	public void recalcLayout() {

		m_oLayout.recalcLayout(this);
	}

	@Override
	public void setLayout(int ScreenType) {
		m_oLayout.changeLayout(this, ScreenType);
	}

	@Override
	public int getDesignPos(int nPos) {
		return this.m_oLayout.getDesignPos(nPos);
	}

	@Override
	public String procMessage(String sMessage, String sType, Object sData) {

		return null;
	}

	@Override
	public void updateRealData(ControlData oDT) {

		if (m_oRealImport != null) {
			// Finds the bound field for this transaction and block index; a null result means the
			// update is not for this control.
			TRInfo.TRBlockField btRet = m_oRealImport.findIndex(oDT.nTranIndex,
					oDT.nBlockIndex);
			if (btRet != null) {
				if (m_oData == null)
					m_oData = new FieldDataHolder();
				// The first argument is true for real-time data, where updateOutputData passes
				// false. The holder is reused across calls and the view is invalidated whatever
				// getFieldData returns.
				m_oFormMgr.getDataManager().getFieldData(true, 0,
						btRet.m_nTRIndex, btRet.m_nBlockIndex,
						btRet.m_nFieldIndex, m_oData);
				invalidate();
			}
		}
	}

	@Override
	public boolean updateInputData(ControlData oDT) {

		return false;
	}

	@Override
	public boolean updateOutputData(ControlData oDT) {
		if (m_oImport == null)
			return false;
		TRInfo.TRBlockField btRet = m_oImport.findIndex(oDT.nTranIndex,
				oDT.nBlockIndex);
		if (btRet != null) {
			if (m_oData == null)
				m_oData = new FieldDataHolder();
			// Here the redraw and the true result depend on getFieldData succeeding, so the caller
			// can tell whether this control consumed the update.
			if (m_oFormMgr.getDataManager().getFieldData(false, 0,
					btRet.m_nTRIndex, btRet.m_nBlockIndex, btRet.m_nFieldIndex,
					m_oData)) {
				invalidate();
				return true;
			}

		}

		return false;
	}

	@Override
	public void reloaded() {

	}

	@Override
	public ViewGroup.MarginLayoutParams getParams() {

		// The params are created once from width and height. Later calls refresh only the left and
		// top margins, so a size change after the first call does not reach this object.
		if (m_oParam == null)
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2),
					m_oLayout.getPos(3));

		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);

		return m_oParam;
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate oDelegate) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The long-click detector, if any, is stored as a view tag. It sees every event, but its
		// result is ignored, so normal dispatch always runs.
		Object longClickDetector = getTag(ViewIds.control_long_click_detector);
		if (longClickDetector instanceof GestureDetector) {
			GestureDetector gestureDetector = (GestureDetector) longClickDetector;
			gestureDetector.onTouchEvent(ev);
		}

		return super.dispatchTouchEvent(ev);
	}

}
