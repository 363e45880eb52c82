/*
 * A button-like form control that holds a date or time as a string of digits, shows it through a
 * display mask and opens a picker dialog when clicked. Property names arrive as strings, from XML
 * attributes or scripts, and are routed by reflection through two static name-to-method maps to
 * the public setters and getters. A pick goes through setCaption, which trims the digits for the
 * display mode, parses them into year, month and day fields and sets the masked text. It then
 * fires an OnEditComplete event and requests each listed TR. An optional export binding writes the
 * unmasked caption into a DataManager field. Property order matters: dispmode must be set before
 * any caption, and initAfterCreate runs once all properties are in.
 */
package com.cyvera.corelib.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.control.picker.InfiniteDatePicker;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CtlCalendar extends AppCompatButton implements ConnectionControl {
	private static final String LOG_TAG = "CtlCalendar";
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
	 */
	private static final int MILLISECSPERDAY = 86400000;

	private FormManager 			m_oFormMgr;
	private ControlManager    m_oCtrlMgr;
	private Context						m_oContext;
	private ViewGroup.MarginLayoutParams m_oParam;

	/**
	 * Built from the "export" attribute; while null, connectDataInfo does nothing and
	 * updateInputData returns false.
	 */
	private TRInfo						m_oExport;
	
	private String						m_sCtlName;
	/**
	 * Unmasked digits only; the widget text holds the masked form, which getDisplayCaption
	 * returns.
	 */
	private String						m_sCaption;
	/**
	 * TR names from the comma-separated "eventtr" value, requested in order after a date is
	 * picked.
	 */
	private String						m_sEventTRList[];

	/**
	 * Keys are lower-case and HashMap lookups are case-sensitive, so setProperty("Caption", …)
	 * finds no setter and is silently ignored.
	 */
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	
	/**
	 * Design slots used here: 0 left, 1 top, 2 width, 3 height.
	 */
	private LAYOUT 						m_oLayout;

	private int							m_nFgColor;
	/**
	 * 255 means opaque; setFgColor(int) applies this alpha only when it is not 255.
	 */
	int									m_nFgAlpha = 255;
	
	/**
	 * When non-empty, applyDesign uses this image as the whole background instead of the shape
	 * plus calendar icon.
	 */
	private String						IMG_CALENDAR = null;
	
	/**
	 * initFontType picks the numeric font for 2 and the regular font for any other value.
	 */
	private int							m_nFontType = 2; // Font Type
	/**
	 * Index passed to FormManager.getFontSize, not a pixel size.
	 */
	private int							m_nFontSize = 0;
	private boolean						m_isUnderLine = false; // Under Line Type
	
	private boolean						m_isEnable = true;
	private int							m_nHalign =  Gravity.CENTER_HORIZONTAL;
	
	private boolean						m_isAutoFontSize = false;

	private int							m_colorBack;
	
	/**
	 * 0 means the disabled shape reuses m_colorBack.
	 */
	private int 						m_colorDisable;
	
	// User Shape(Background)
	ShapeAdapter					m_oShape = null;
	ShapeAdapter					m_oSelShape = null;

	private final static int MODE_HOSTDAY = 0;
	private final static int MODE_SYSTEMDAY = 1;
	private final static int MODE_EMPTY = 2;
	
	/**
	 * Read by setTodayMode(); the default host-date mode replaces the caption during
	 * initAfterCreate unless "todaymode" selects another value.
	 */
	private int m_nTodayMode = MODE_HOSTDAY;
	
	private int m_nYear = 0;
	/**
	 * 1-based month (1–12), unlike Calendar.MONTH and DatePickerDialog; 0 in any of the three date
	 * fields makes performClick start from today.
	 */
	private int m_nMonth = 0;
	private int m_nDay = 0;
	
	/**
	 * 0 yyyyMMdd, 1 yyyyMM, 2 yyyy, 3 HHmm time, 4 MMdd, as shown by the trimming in setCaption
	 * and the picker type chosen for each value.
	 */
	private int m_nDispMode = 0;
	
	private int m_nCalendarType = 1; // 2:Holo, 3:New Calendar, other:DeviceDefault(LIGHT)
	
	/**
	 * yyyyMMdd strings, empty meaning no limit; only the system DatePickerDialog path reads them.
	 */
	private String minDate = "";
	private String maxDate = "";
	
	/**
	 * Only one custom picker is kept; reopening dismisses the previous one first.
	 */
	private InfiniteDatePicker picker;
	
	/**
	 * Passed to the InfiniteDatePicker constructor; scripts change it through the registered
	 * setMinTerm function.
	 */
	int m_nMinTerm = 1;

	// Property name -> accessor lookup used by setProperty/getProperty
	static {
		// getMethod needs every named method to be public; if one lookup throws, the catch ends
		// the block and no later entry in either map is registered.
		try {
			m_SetFuncMap.put("name", CtlCalendar.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlCalendar.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlCalendar.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlCalendar.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlCalendar.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlCalendar.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert", CtlCalendar.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlCalendar.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("fgcolor", CtlCalendar.class.getMethod("setFgColor", String.class));
			m_SetFuncMap.put("caption", CtlCalendar.class.getMethod("setCaption", String.class));
			m_SetFuncMap.put("fontsize", CtlCalendar.class.getMethod("setFontSize", String.class));
			m_SetFuncMap.put("fonttype", CtlCalendar.class.getMethod("setFontType", String.class));
			m_SetFuncMap.put("fontstyle", CtlCalendar.class.getMethod("setFontStyle", String.class));
			m_SetFuncMap.put("enable", CtlCalendar.class.getMethod("setEnable", String.class));
			m_SetFuncMap.put("halign", CtlCalendar.class.getMethod("setHorzAlign", String.class));
			m_SetFuncMap.put("autofontsize", CtlCalendar.class.getMethod("setAutoFontSize", String.class));
			m_SetFuncMap.put("eventtr", CtlCalendar.class.getMethod("setEventTr", String.class));
			m_SetFuncMap.put("todaymode", CtlCalendar.class.getMethod("setTodayMode", String.class));
			m_SetFuncMap.put("addday", CtlCalendar.class.getMethod("setAddDay", String.class));
			m_SetFuncMap.put("showcalendar", CtlCalendar.class.getMethod("setShowCalendar", String.class));
			m_SetFuncMap.put("btnimage", CtlCalendar.class.getMethod("setBgImage", String.class));
			m_SetFuncMap.put("dispmode", CtlCalendar.class.getMethod("setDispMode", String.class));
			m_SetFuncMap.put("calendartype", CtlCalendar.class.getMethod("setCalendarType", String.class));
			m_SetFuncMap.put("mindate", CtlCalendar.class.getMethod("setMinDate", String.class));
			m_SetFuncMap.put("maxdate", CtlCalendar.class.getMethod("setMaxDate", String.class));
			m_SetFuncMap.put("hintcaption", CtlCalendar.class.getMethod("setHintCaption", String.class));
			m_SetFuncMap.put("shapeinfo", CtlCalendar.class.getMethod("setShapeInfo", String.class));
			m_SetFuncMap.put("shapebgcolor", CtlCalendar.class.getMethod("setShapeBgColor", String.class));
			m_SetFuncMap.put("disablebgcolor", CtlCalendar.class.getMethod("setShapeDisableBgColor", String.class));
			m_GetFuncMap.put("name", CtlCalendar.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlCalendar.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlCalendar.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", CtlCalendar.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", CtlCalendar.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlCalendar.class.getMethod("getVisible"));
			m_GetFuncMap.put("caption", CtlCalendar.class.getMethod("getCaption"));
			m_GetFuncMap.put("dispcaption", CtlCalendar.class.getMethod("getDisplayCaption"));
			m_GetFuncMap.put("calyear", CtlCalendar.class.getMethod("getCalYear"));
			m_GetFuncMap.put("calmonth", CtlCalendar.class.getMethod("getCalMonth"));
			m_GetFuncMap.put("calday", CtlCalendar.class.getMethod("getCalDay"));
			m_GetFuncMap.put("datetime", CtlCalendar.class.getMethod("getDateTime"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * setElevation(0) and a null state-list animator remove the raised shadow and press animation
	 * that AppCompatButton adds. m_oFormMgr must be assigned before CtlDefaultSetting reads
	 * colours and font sizes from it.
	 */
	public CtlCalendar(Context context, FormManager oFormMgr, ControlManager oCtrlMgr)
	{
		super(context);

		setElevation(0);
		setStateListAnimator(null);
		
		m_oContext = context;
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;

		m_oLayout = new LAYOUT(oCtrlMgr.layoutManager);
		CtlDefaultSetting();
	}

	/**
	 * Registers control id 18 and type "CALENDAR", matching getControlID and getControlType, with
	 * each script property mapped to getter and setter names; a null getter makes the property
	 * write-only for scripts. "name" and "dispmode" appear only in the reflection maps, so scripts
	 * cannot set them through this descriptor.
	 */
	public static void createScriptMap()
	{
		ControlDescriptor oCtrlDesc = new ControlDescriptor(18, "CALENDAR", CtlCalendar.class);

		// Property
		oCtrlDesc.addProperty("left", "getLeftPos", "setLeftPos");
		oCtrlDesc.addProperty("top", "getTopPos", "setTopPos");
		oCtrlDesc.addProperty("width", "getWidthVal", "setWidthVal");
		oCtrlDesc.addProperty("height", "getHeightVal", "setHeightVal");
		oCtrlDesc.addProperty("visible", "getVisible", "setVisible");
		oCtrlDesc.addProperty("caption", "getCaption", "setCaption");
		oCtrlDesc.addProperty("dispcaption", "getDisplayCaption", null);
		oCtrlDesc.addProperty("calyear", "getCalYear", null);
		oCtrlDesc.addProperty("calmonth", "getCalMonth", null);
		oCtrlDesc.addProperty("calday", "getCalDay", null);
		oCtrlDesc.addProperty("datetime", "getDateTime", null);
		
		oCtrlDesc.addProperty("enable", null, "setEnable");
		
		oCtrlDesc.addProperty("ly_vert", null, "setLayoutVert");
		oCtrlDesc.addProperty("ly_horz", null, "setLayoutHorz");

		oCtrlDesc.addProperty("fgcolor", null, "setFgColor");			// Font Color
		oCtrlDesc.addProperty("fontsize", null, "setFontSize");
		oCtrlDesc.addProperty("fonttype", null, "setFontType");
		oCtrlDesc.addProperty("fontstyle", null, "setFontStyle");
		
		oCtrlDesc.addProperty("halign", null, "setHorzAlign"); 
		oCtrlDesc.addProperty("autofontsize", null, "setAutoFontSize");  
		
		oCtrlDesc.addProperty("eventtr", null, "setEventTr"); 
		oCtrlDesc.addProperty("todaymode", null, "setTodayMode"); 
		oCtrlDesc.addProperty("addday", null, "setAddDay"); 
		oCtrlDesc.addProperty("showcalendar", null, "setShowCalendar"); 
		oCtrlDesc.addProperty("btnimage", null, "setBgImage"); 
		oCtrlDesc.addProperty("calendartype", null, "setCalendarType");

		oCtrlDesc.addProperty("mindate", null, "setMinDate");
		oCtrlDesc.addProperty("maxdate", null, "setMaxDate");
		
		oCtrlDesc.addProperty("hintcaption", null, "setHintCaption");
		oCtrlDesc.addProperty("shapeinfo", null, "setShapeInfo");
        oCtrlDesc.addProperty("shapebgcolor", null, "setShapeBgColor");
        oCtrlDesc.addProperty("disablebgcolor", null, "setShapeDisableBgColor");
		
		oCtrlDesc.addFunction("setMinTerm", "V", "I");
	}
	
	/**
	 * Custom picker used when calendar type is 3. Display modes map to picker layouts, and unknown
	 * modes fall back to year-month-day.
	 */
	protected void openNewTypeStyleDatePicker(){
		if(picker != null)
			picker.dismiss();
		picker = null;
		InfiniteDatePicker.PICKER_TYPE type = InfiniteDatePicker.PICKER_TYPE.YEAR_MONTH_DAY;
		switch(m_nDispMode){
		case 0:
		default:
			type = InfiniteDatePicker.PICKER_TYPE.YEAR_MONTH_DAY;
			break;
		case 1:
			type = InfiniteDatePicker.PICKER_TYPE.YEAR_MONTH;
			break;
		case 2:
			type = InfiniteDatePicker.PICKER_TYPE.YEAR;
			break;
		case 3:
			type = InfiniteDatePicker.PICKER_TYPE.HOUR_MIN;
			break;
		case 4:
			type = InfiniteDatePicker.PICKER_TYPE.MONTH_DAY;
			break;
		}
		picker = new InfiniteDatePicker(m_oContext, type, m_nMinTerm);

		// In time mode, hour and minute come from the first four caption digits, so "0930" gives 9
		// and 30; a shorter caption leaves them at 0.
		if (m_nDispMode == 3){
			String sText = getCaption();
			int hour = 0;
			int min = 0;
			if(sText.length() >= 2)
				hour = Integer.parseInt(sText.substring(0, 2));
			if(sText.length() >= 4)
				min = Integer.parseInt(sText.substring(2, 4));
			// The stored 1-based month is passed unchanged.
			picker.setDateTime(m_nYear, m_nMonth, m_nDay, hour, min,0);
		}
		else
			picker.setDate(m_nYear, m_nMonth, m_nDay);
		picker.show();
		picker.setDatePickerListener(new InfiniteDatePicker.DatePickerListener(){
			@Override
			public void onDateSet(int year, int monthOfYear,  int dayOfMonth) {
				try{
					if (m_nDispMode != 3){
						// The month is reduced by one because getCalendarText adds one back, so
						// this picker reports 1-based months, unlike DatePickerDialog.
						setCaption(getCalendarText(year, monthOfYear - 1, dayOfMonth));
						postCompleteEvent();
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				picker.dismiss();
			}
			@Override
			public void onTimeSet(int hour, int min, int second) {
				try{
					// Each callback acts only in its own mode, so a date callback in time mode
					// only dismisses the picker.
					if (m_nDispMode == 3){
						setCaption(getTimeText(hour, min, second));
						postCompleteEvent();
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}
				
				picker.dismiss();
			}
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Undoes the setSelected(true) from performClick, whether the user picked a value
				// or cancelled.
				setSelected(false);
			}
		});
		
		
	}
	
	/**
	 * Takes a 0-based month and zero-pads month and day, so month index 2 and day 5 become "03"
	 * and "05". The year is not padded. The result is yyyyMMdd, or MMdd in display mode 4.
	 */
	private String getCalendarText(int year, int monthOfYear, int dayOfMonth){
		String yearVal = String.valueOf(year);
		String monthVal = String.valueOf(monthOfYear + 1);
		String dayVal = String.valueOf(dayOfMonth);
		if (monthVal.length() == 1)
			monthVal = "0" + monthVal;
		if (dayVal.length() == 1)
			dayVal = "0" + dayVal;
		if (isMonthDayMode())
			return monthVal + dayVal;
		return yearVal + monthVal + dayVal;
	}
	
	/**
	 * Zero-pads each part, so 9, 5, 0 becomes "090500"; in time mode setCaption then keeps only
	 * "0905".
	 */
	private String getTimeText(int hour, int min, int sec){
		String hourVal = String.valueOf(hour);
		String minVal = String.valueOf(min);
		String secVal = String.valueOf(sec);
		
		if (hourVal.length() == 1)
			hourVal = "0" + hourVal;
		if (minVal.length() == 1)
			minVal = "0" + minVal;
		if (secVal.length() == 1)
			secVal = "0" + secVal;
		return hourVal + minVal + secVal;
	}
	
	protected boolean isMonthDayMode(){
		return m_nDispMode == 4;
	}

	/**
	 * Invokes the mapped getter and returns its string form. A name with no entry, a null result
	 * or any reflection failure returns "". An InvocationTargetException is unwrapped so the log
	 * shows the getter's own exception.
	 */
	private String getPropMethod(String funcName, Object...param)
	{
		if (funcName == null || funcName.isEmpty())
			return "";
		
		Method set = m_GetFuncMap != null ? m_GetFuncMap.get(funcName) : null;
		if (set != null)
		{
			try {
				Object ret = null;
				// getProperty passes a bare null as the varargs array, so param is null and the
				// no-argument invoke is used.
				if (param != null && param.length != 0)
					ret = set.invoke(this, param);
				else
					ret = set.invoke(this);
				if (ret != null)
					return ret.toString();
			} catch(Exception e) {
				if(e instanceof InvocationTargetException) {
					Throwable inner = ((InvocationTargetException)e).getTargetException();
					if (inner != null) {
						AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + funcName + "] Cause [" + inner.getClass().getSimpleName() + "] > " + inner.getMessage());
					}
					else {
						AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + funcName + "] Internal Cause is NULL > " + e.getMessage());
					}
				}
				else {
					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + funcName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
				}
			}
		}
		return "";
	}

	/**
	 * Calls the mapped one-String setter. Unknown names are ignored. Failures are logged rather
	 * than thrown, so a non-numeric value for a parsing setter such as setFontSize leaves the
	 * previous state in place.
	 */
	private void setPropMethod(String funcName, Object ... param)
	{
		if (funcName == null || funcName.isEmpty())
			return;

		Method set = m_SetFuncMap != null ? m_SetFuncMap.get(funcName) : null;
		if (set != null)
		{
			try {
				set.invoke(this, param);
			} catch(Exception e) {
				if(e instanceof InvocationTargetException) {
					Throwable inner = ((InvocationTargetException)e).getTargetException();
					if (inner != null) {
						AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + funcName + "] Cause [" + inner.getClass().getSimpleName() + "] > " + inner);
					}
					else {
						AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + funcName + "] Internal Cause is NULL > " + e);
					}
				}
				else {
					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + funcName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
				}
			}
		}
	}
	
	/**
	 * Runs from the constructor, before any property arrives, and takes colours from FormManager
	 * palette entries and the size for font index 0.
	 */
	public void CtlDefaultSetting()
	{
		m_colorBack = m_oFormMgr.getColor(28);
		m_colorDisable = 0;
		m_nFgColor = m_oFormMgr.getColor(95);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
		setTextColor(m_nFgColor);
		setTypeface(FontUtil.getNumericFont());
		setGravity(Gravity.CENTER_VERTICAL | m_nHalign);
		setHintTextColor( m_oFormMgr.getColor(96));
	}
	
	/**
	 * With a background image set, only that image is applied. Otherwise the user or default shape
	 * is applied, and a right-side icon is added: a clock in time mode, a calendar otherwise.
	 */
	public void applyDesign()
	{
		if (IMG_CALENDAR != null && !TextUtils.isEmpty(IMG_CALENDAR)) {
			setBackgroundDrawable(FontUtil.getAutoImage(IMG_CALENDAR, true, m_oFormMgr.getThemeMode()));
		}
		else {
			applyUserShape(this);
			
      Drawable oDrawable = null;
      if (this.m_nDispMode == 3) {
          oDrawable = FontUtil.getSingleImage("nds_icon_clock04_h22", true, m_oFormMgr.getThemeMode());
      }
      else {
          oDrawable = FontUtil.getSingleImage("ss_btn_cal", true, m_oFormMgr.getThemeMode());
      }
      int cal_icon_height = m_oFormMgr.calcHResize(22);
      int padding = DisplayInfo.DEF_PADDING;
      // A new drawable from the constant state, mutated before setAlpha(80), keeps the dimmed
      // alpha off the enabled icon that shares the same state.
      Drawable oDrawableDisable = oDrawable.getConstantState().newDrawable();
      oDrawableDisable.mutate();
      oDrawableDisable.setAlpha(80);

      StateListDrawable oStateDrawable = new StateListDrawable();
      oStateDrawable.addState(new int[]{android.R.attr.state_enabled}, oDrawable);
      oStateDrawable.addState(new int[]{-android.R.attr.state_enabled}, oDrawableDisable);

      // setCompoundDrawables uses the drawables' existing bounds, so this square of
      // calcHResize(22) pixels is what sets the icon size.
      oStateDrawable.setBounds(0, 0, cal_icon_height, cal_icon_height);
      setPadding(padding/2, 0, padding/2, 0);
      setCompoundDrawables(null, null, oStateDrawable, null);
		}
	}
	
	/**
	 * A configured shape with its use flag set is drawn pressed while the control is selected and
	 * as a normal button otherwise. Without one, the default edit shape is used. The background is
	 * then drawn at alpha 125 when disabled.
	 */
	public void applyUserShape(View oView)
	{
		
		if(m_oShape != null)
		{
			if(m_oShape.isUseShape())
			{
				if (this.isSelected()) 
					m_oShape.applyPressShape(oView);
				else
					m_oShape.applyButtonShape(oView);
			}
			else
			{
				ShapeAdapter oShapeAdapter = new ShapeAdapter(m_oFormMgr);
				oShapeAdapter.applyDefaultEditShape(1, this);
			}
		}
		else
		{
			ShapeAdapter oShapeAdapter = new ShapeAdapter(m_oFormMgr);
			oShapeAdapter.applyDefaultEditShape(1, this);
		}
		
		if(getBackground() != null)
			getBackground().setAlpha(m_isEnable ? 255 : 125);
	}
	
	@Override
	public void changeLayoutMode(int nMode)
	{
		setLayout(nMode);
	}

	// 데이터 연결을 한다.
	public void connectDataInfo()
	{
		// 데이터 매니저를 구한다.
		DataManager oDataMgr = m_oFormMgr.getDataManager();
		
		// A no-op when no export binding was given.
		if (m_oExport != null) 
			m_oExport.connectDataInfo(oDataMgr, this);
	}

	@Override
	public void destroy()
	{
	}
	
	/**
	 * A GestureDetector stored under the long-click tag sees every event first; normal dispatch
	 * still follows, so ordinary clicks keep working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        Object tagObj = getTag(IdRes.control_long_click_detector);
        if(tagObj instanceof GestureDetector) {
            ((GestureDetector)tagObj).onTouchEvent(ev);
        }
        
		return super.dispatchTouchEvent(ev);
	}

	public String getCalDay()
	{
		// Zero-padded from the fields, so day 5 gives "05"; an empty control gives "00" here and
		// "0000" for the year.
		return String.format("%02d", m_nDay);
	}

	public String getCalMonth()
	{
		return String.format("%02d", m_nMonth);
	}

	public String getCalYear()
	{
		return String.format("%04d", m_nYear);
	}

	@Override
	public String getCaption()
	{
		return m_sCaption;
	}

    @Override
    public int getControlID() {
        return 18;
    }
	@Override
	public String getControlType()
	{
		return "CALENDAR";
	}

    @Override
	public String getCtlName()
	{
		return m_sCtlName;
	}
    /**
     * The Date constructor takes the year minus 1900 and a 0-based month, hence both adjustments.
     * It returns local midnight in epoch milliseconds as a string.
     */
    public String getDateTime()
    {
        return String.valueOf(new Date(m_nYear - 1900, m_nMonth - 1, m_nDay).getTime());
	}

    @Override
	public int getDesignPos(int nType)
	{
		return m_oLayout.getDesignPos(nType);
	}

	@Override
	public String getDisplayCaption()
	{
		return getText().toString();
	}

	@Override
	public String getHeightVal()
	{
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public String getLeftPos()
	{
		return m_oLayout.getDesignStrPos(0);
	}

	/**
	 * Width and height are fixed when the params are first created; later calls refresh only the
	 * left and top margins.
	 */
	@Override
	public ViewGroup.MarginLayoutParams getParams()
	{
		if (m_oParam == null)
		{
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2),
                    m_oLayout.getPos(3));
		}

        m_oParam.setMargins(m_oLayout.getPos(0),
                m_oLayout.getPos(1), 0, 0);
        return m_oParam;
	}

	@Override
	public String getProperty(String proName)
	{
		// The bare null reaches getPropMethod as a null varargs array.
		return getPropMethod(proName, null);
	}

	@Override
	public String getTopPos()
	{
		return m_oLayout.getDesignStrPos(1);
	}

	public String getVisible()
	{
		if (m_oLayout.isVisible())
			return "1";
		return "0";
	}

	@Override
	public String getWidthVal()
	{
		return m_oLayout.getDesignStrPos(2);
	}

	/**
	 * The today mode is applied after all attributes, so the display mode is known; then data
	 * binding, font and design. applyDesign needs the display mode to choose the clock or calendar
	 * icon.
	 */
	@Override
	public void initAfterCreate()
	{
		setTodayMode();
		connectDataInfo();
		initFontType();
		applyDesign();
	}

	@Override
	public void initDone()
	{
	}
	
	public void initFontType()
	{
		if(m_nFontType == 2)
		{
			setTypeface(FontUtil.getNumericFont());
		}
		else
			setTypeface(FontUtil.getFont());
	}

	@Override
	public void initProperty(String proName, String proVal)
	{
		// "export" is handled here and matched case-insensitively; every other name goes through
		// the case-sensitive setter map. A null export value is ignored.
		if (proName.equalsIgnoreCase("export"))
		{
			if(proVal == null)
				return;
			
			m_oExport = new TRInfo(proVal, false);
		}
		else
		{
			setProperty(proName, proVal);
		}
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML xmlHandler, TBXML.TBXMLElement pCtrlElem)
	{
		TBXML.TBXMLAttribute pAttr = pCtrlElem.firstAttribute;
		String proName;

		// Attributes are applied in document order, so dispmode must come before caption, addday
		// or todaymode, and a showcalendar attribute opens the picker during initialisation.
		while (pAttr != null)
		{
			proName = xmlHandler.attributeName(pAttr); // Attr Name

			initProperty(proName, xmlHandler.attributeValue(pAttr));

			pAttr = pAttr.next;
		}

		return true;
	}
	
	@Override
	public boolean isVisible()
	{
		return m_oLayout.isVisible();
	}

	@Override
	public void onChangeParentSize(int parentWidth, int parentHeight, int nOldParentWidth, int nOldParentHeight)
	{
	}

	/**
	 * Hides the form keypad and fills an empty date with today (Calendar.MONTH + 1 for the 1-based
	 * field), then marks the control selected. Type 3 opens the custom picker; 2 opens a
	 * Holo-themed dialog with a transparent window; any other value uses the device default light
	 * theme. DatePickerDialog takes a 0-based month, hence m_nMonth - 1.
	 */
	@Override
	public boolean performClick()
	{
	    KeypadUtils.hideFormEditKeypad();

		if (m_nYear == 0 || m_nMonth == 0 || m_nDay == 0){
			Calendar calendar = Calendar.getInstance();
			m_nYear = calendar.get(Calendar.YEAR);
			m_nMonth = calendar.get(Calendar.MONTH) + 1;
			m_nDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		this.setSelected(true);
		
		if (m_nCalendarType != 3){
			DatePickerDialog oDialog = null;
			int theme = android.R.style.Theme_DeviceDefault_Light_Dialog;
			if (m_nCalendarType == 2)
				theme = android.R.style.Theme_Holo_Light_Dialog;
			oDialog = new DatePickerDialog(m_oContext, theme, m_DateSetListener, m_nYear, m_nMonth - 1, m_nDay);
			oDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					setSelected(false);					
				}
			});
			
			if (m_nCalendarType == 2)
				oDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			

	        // Limits are parsed as yyyyMMdd in the default time zone; a parse failure on minDate
	        // also skips maxDate because both share one try.
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	        try {

	        	if(!minDate.equals("")) {
					Date mindate = sdf.parse(minDate);
					oDialog.getDatePicker().setMinDate(mindate.getTime());
				}
				if(!maxDate.equals("")) {
					Date maxdate = sdf.parse(maxDate);
					oDialog.getDatePicker().setMaxDate(maxdate.getTime());
				}

	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
			
			oDialog.show();
		}
		else{
			openNewTypeStyleDatePicker();
        }
		
		// Runs the normal click handling, such as the click listener and accessibility event,
		// after the dialog is shown.
		return super.performClick();
	}

	@Override
	public String procMessage(String cmd, String subCmd, Object message)
	{
		return null;
	}

	@Override
	public void reloaded()
	{
	}

	@Override
	public void recalcLayout() {
		m_oLayout.recalcLayout(this);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
		applyDesign();
	}

	/**
	 * Sets the caption to today plus the given number of days; a negative value counts backward,
	 * and Calendar.add carries across month and year ends. The result is always yyyyMMdd, which
	 * setCaption then trims for the display mode.
	 */
	public void setAddDay(String value)
	{
		int addDay = Integer.parseInt(value);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		setCaption(String.format("%d%02d%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
	}

	// 입력한 값을 자동으로 폰트 크기로 조정한다.
	public void setAutoFontSize(String isApply)
	{
		// Affects only later setCaption calls; the current text keeps its size.
		m_isAutoFontSize = "1".equals(isApply);
	}

	public void setBgImage(String imageName)
	{
		this.IMG_CALENDAR = imageName;
		applyDesign();
	}

	public void setCalDay(String value)
	{
		// Replaces one part and rebuilds the caption from the current fields; m_nMonth - 1 offsets
		// the +1 in getCalendarText. No range check is made, so day 31 is kept even for a 30-day
		// month.
		String sCaption = getCalendarText(m_nYear, m_nMonth - 1, Integer.parseInt(value));
		setCaption(sCaption);
	}

	public void setCalMonth(String value)
	{
		String sCaption = getCalendarText(m_nYear, Integer.parseInt(value) - 1, m_nDay);
		setCaption(sCaption);
	}

	public void setCalYear(String value)
	{
		String sCaption = getCalendarText(Integer.parseInt(value), m_nMonth - 1, m_nDay);
		setCaption(sCaption);
	}

	public void setCalendarType(String value)
	{
		// Read when the control is clicked, so a change applies to the next dialog.
		m_nCalendarType = Integer.parseInt(value);
	}
	
	/**
	 * Trims the digits for the display mode: mode 1 keeps the first 6, modes 2 and 3 the first 4,
	 * mode 4 the last 4 (MMdd out of yyyyMMdd), and mode 0 keeps all. Fields are then parsed and
	 * the masked text is set. Mode 2 sets no mask pattern.
	 */
	@Override
	public void setCaption(String caption)
	{
		MaskInfo oMaskInfo = new MaskInfo();
		
		switch(m_nDispMode){
		case 1:
			m_sCaption = caption.length() > 6 ? caption.substring(0, 6) : caption;
			oMaskInfo.setMaskInfo("1,0,,,1,####-##,0,0,0");
			break;
		case 2:
			m_sCaption = caption.length() > 4 ? caption.substring(0, 4) : caption;
			break;
		case 4:
			m_sCaption = caption.length() > 4 ?  caption.substring(caption.length() - 4) : caption;
			oMaskInfo.setMaskInfo("1,0,,,1,##-##,0,0,0");
			break;
		case 3:
			m_sCaption = caption.length() > 4 ?  caption.substring(0, 4) : caption;
			oMaskInfo.setMaskInfo("1,0,,,1,##:##,0,0,0");
			break;
		case 0:
		default:
			// In mode 0, fewer than 8 digits, including an empty string, are shown raw without a
			// mask, and the year, month and day fields keep their earlier values.
			if (caption.length() < 8) {
			  m_sCaption = caption;
        setText(m_sCaption);
        return;
            }
			m_sCaption = caption;
			oMaskInfo.setMaskInfo("1,0,,,1,####-##-##,0,0,0");
			break;
		}
		
		setCalendarValue();
		caption = oMaskInfo.getMaskData(m_sCaption);
		
		// Fits the masked text to the layout width minus the left and right padding.
		if (m_isAutoFontSize) {
			float fontsize = FontUtil.getFontSize(caption, m_oLayout.getPos(2)
					- getPaddingLeft() - getPaddingRight(), m_nFontSize);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		}
	    setText(caption);
	}

	@Override
	public void setCtlName(String ctlName)
	{
		m_sCtlName = ctlName;
	}
	public void setDispMode(String value){
		// Stored only; the current caption is not reformatted, so this must precede
		// caption-setting properties.
		m_nDispMode = Integer.valueOf(value);
	}
	/**
	 * "1" enables; any other value disables and greys the text with palette entry 96. m_isEnable
	 * is set before applyUserShape, which reads it for the background alpha. Re-enabling restores
	 * the stored foreground colour with its alpha.
	 */
	public void setEnable(String value)
	{
		if("1".equals(value))
		{
			m_isEnable = true;
			setFgColor(m_nFgColor);
		}
		else
		{
			m_isEnable = false;
			setTextColor(m_oFormMgr.getColor(96));
		}
		applyUserShape(this);
		setEnabled(m_isEnable);
	}

	public void setEventTr(String value)
	{
		// Empty entries from doubled commas are kept; the DatePickerDialog listener skips them.
		m_sEventTRList = value.split(",");
	}

	public void setExport(String strExport)
	{
		if(strExport == null)
			return;
		
		m_oExport = new TRInfo(strExport, false);
	}

	public void setFgAlpha(String value)
	{
		setFgAlpha(Integer.parseInt(value));
	}
	public void setFgColor(String value)
	{
		setFgColor(m_oFormMgr.makeColor(value));
	}


	public void setFontSize(String strSize)
	{
		m_nFontSize = Integer.parseInt(strSize);
		// Applied at once, and reapplied from the same index by recalcLayout.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(m_nFontSize));
	}

	public void setFontStyle(String strStyle)
	{
		// Only a one-character value changes the flag; any other value just re-renders the text
		// with the current flag.
		if (strStyle.length() == 1)
			m_isUnderLine = (strStyle.charAt(0) == '1');
		setFontStyle();
	}
	public void setFontType(String value)
	{
		// Stored only; initFontType applies it during initAfterCreate.
		m_nFontType = Integer.parseInt(value);	
	}
	
	public void setFontUnderLine(String isApply)
	{
		m_isUnderLine = "1".equals(isApply);
		setFontStyle();
	}

	@Override
	public void setHeightVal(String strHeight)
	{
		m_oLayout.setDesignPos(3, strHeight);
		setLayout(m_oFormMgr.getScreenType());
	}
	public void setHintCaption(String value){
		// Turns literal backslash-n pairs from attribute text into real newlines.
		value = value.replace("\\n", "\n");
		setHint(value);
	}
	
	// 좌우 정렬을 설정한다.
	public void setHorzAlign(String strAlign)
	{
		// 0 left, 1 centre, 2 right; any other value keeps the previous alignment but still
		// reapplies gravity.
		int nAlign = Integer.parseInt(strAlign);
		switch (nAlign){
		case 0:
			m_nHalign = Gravity.LEFT;
			break;
		case 1:
			m_nHalign = Gravity.CENTER_HORIZONTAL;
			break;
		case 2:
			m_nHalign = Gravity.RIGHT;
			break;
		}
		setGravity(Gravity.CENTER_VERTICAL | m_nHalign);
	}

	@Override
	public void setLayout(int type)
	{
		m_oLayout.changeLayout(this, type);
	}

	@Override
	public void setLayoutHorz(String strLayout)
	{
		// Slot 1 visibility; the control is hidden at once only when screen type 1 is current.
		m_oLayout.setLayoutProps(strLayout, 1);
		if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1)
			setVisibility(INVISIBLE);
	}

	@Override
	public void setLayoutVert(String strLayout)
	{
		// Slot 0 visibility; the control is hidden at once only when screen type 0 is current.
		m_oLayout.setLayoutProps(strLayout, 0);
		if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0)
			setVisibility(INVISIBLE);
	}

	@Override
	public void setLeftPos(String strLeft)
	{
		m_oLayout.setDesignPos(0, strLeft);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setMaxDate(String maxDate)
	{
		// Stored unparsed; the DatePickerDialog path parses it as yyyyMMdd.
		this.maxDate = maxDate;
	}

	public void setMinDate(String minDate)
	{
		this.minDate = minDate;
	}

	public void setMinTerm(int minTerm){
		m_nMinTerm = minTerm;
	}
	@Override
	public void setOwnerDelegate(OwnerDelegate delegate)
	{
	}

	@Override
	public void setProperty(String proName, String proVal)
	{
		if(proName == null)
			return;
		setPropMethod(proName, proVal);
	}
	
	/**
	 * Empty values are ignored. With no shape, only m_colorBack changes, and setShapeInfo uses it
	 * later. An unchanged colour returns early. Otherwise the press and disabled shapes are
	 * recomputed from the new colour and reapplied.
	 */
	public void setShapeBgColor(String value){
		if(value == null || value.isEmpty())
			return;
		
		m_colorBack = m_oFormMgr.makeColor(value);
		if(m_oShape != null)
		{
			if (m_colorBack == m_oShape.getBackColor())
				return;
		}
		if(m_oShape != null)
		{
			m_oShape.setBackColor( m_colorBack); // Back Color 설정
			m_oShape.calcForcePressShape();
			m_oShape.calcForceDisableShape(m_colorDisable == 0? m_colorBack : m_colorDisable);
			applyUserShape(this);
		}
		
	}
	
	public void setShapeDisableBgColor(String value)
	{
		// Colour comes from ResizeUtil, not FormManager; a shape is created if none exists, and 0
		// makes the disabled shape reuse the back colour.
		m_colorDisable = ResizeUtil.makeColor(value);
		
		if(m_oShape == null)
			m_oShape = new ShapeAdapter(m_oFormMgr);
		
		m_oShape.calcForceDisableShape(m_colorDisable == 0? m_colorBack : m_colorDisable);
		applyUserShape(this);
		
	}
	public void setShapeInfo(String str)
	{
		if(m_oShape == null)
			m_oShape = new ShapeAdapter(m_oFormMgr);
		
		// The current m_colorBack goes into the shape, so a shapebgcolor given earlier is
		// included; press and disabled shapes are derived afterwards.
		m_oShape.setShapeAttribute(str, m_colorBack);
		m_oShape.calcForcePressShape();
		m_oShape.calcForceDisableShape(m_colorDisable == 0? m_colorBack : m_colorDisable);
		applyUserShape(this);
	}

	public void setShowCalendar(String value)
	{
		// The value is ignored; any assignment opens the picker at once.
		performClick();
	}
	
	public void setTodayMode(String value)
	{
		// Applied at once and again in initAfterCreate.
		m_nTodayMode = Integer.parseInt(value);
		setTodayMode();
	}
	
	@Override
	public void setTopPos(String strTop)
	{
		m_oLayout.setDesignPos(1, strTop);
		setLayout(m_oFormMgr.getScreenType());
	}
	@Override
	public void setVisible(String sVisible)
	{
		m_oLayout.setVisible(sVisible);
		// The new flag is applied through the layout for the current screen type.
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}

	@Override
	public void setWidthVal(String strWidth)
	{
		m_oLayout.setDesignPos(2, strWidth);
		setLayout(m_oFormMgr.getScreenType());
	}

	/**
	 * Finds the export field bound to the given TR and block index and writes the unmasked caption
	 * there with the replace flag off. Returns true only when such a field exists.
	 */
	@Override
	public boolean updateInputData(ControlData oData)
	{
		if(m_oExport == null)
			return false;
		
		TRInfo.TRBlockField oFieldData = m_oExport.findIndex(oData.nTranIndex, oData.nBlockIndex);
		if (oFieldData != null)
		{
			boolean bReplaceData = false;
			m_oFormMgr.getDataManager().setFieldData(bReplaceData, 0, oFieldData.m_nTRIndex, oFieldData.m_nBlockIndex,  oFieldData.m_nFieldIndex,   m_sCaption);
			return true;
		}
		return false;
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

	// Font Alpha 설정 
		private void setFgAlpha(int alpha)
		{
			// Values outside 0–255 reset to opaque.
			if( alpha > 255 || alpha < 0)
				m_nFgAlpha = 255;
			else 
				m_nFgAlpha = alpha;
			
			setTextColor(Color.argb(m_nFgAlpha, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor)));
		}
		// Font Color 설정 
		
		private void setFgColor(int color)
		{
			// Saved so setEnable("1") can restore it later.
			m_nFgColor = color;
			
			if(m_nFgAlpha != 255)
				setTextColor(Color.argb(m_nFgAlpha, Color.red(m_nFgColor), Color.green(m_nFgColor), Color.blue(m_nFgColor)));
			else
				setTextColor(color);
		}
		
		/**
		 * MODE_EMPTY clears both the text and the date fields. MODE_SYSTEMDAY uses the device
		 * date, and MODE_HOSTDAY uses LinkData's host date string. In time display mode they use
		 * the device time and the host time instead. Any other value changes nothing.
		 */
		private void setTodayMode(){
			// In time mode the host time string or the device time (HHmmss) goes through
			// setCaption, which keeps the first four digits.
			if (m_nDispMode == 3 && (m_nTodayMode == MODE_SYSTEMDAY || m_nTodayMode == MODE_HOSTDAY)) {
				Calendar now = Calendar.getInstance();
				setCaption(m_nTodayMode == MODE_HOSTDAY ? LinkData.getHostTimeStr() : getTimeText(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
				return;
			}
			switch(m_nTodayMode){
			case MODE_EMPTY:
				// Zeroed fields make the next click start the picker from today.
				m_sCaption = "";
				m_nYear = 0;
				m_nMonth = 0;
				m_nDay = 0;
				setText("");
				break;
			case MODE_SYSTEMDAY:
				Calendar calendar = Calendar.getInstance();
				// Calendar.MONTH is 0-based, matching what getCalendarText expects.
				setCaption(getCalendarText(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
				break;
			case MODE_HOSTDAY:
				setCaption(LinkData.getHostDateStr());
				break;
			default: 
				break;
			}
		}
		
		private void setCalendarValue(){
			

			// Fewer than four digits logs an error and keeps the earlier field values.
			if (m_sCaption.length() < 4)	{
			    Log.e("Error : ", "Caption length");
				return;
            }

			if(isMonthDayMode())
			{
				// MMdd captions carry no year, so the current year is used.
				m_nYear = Calendar.getInstance().get(Calendar.YEAR);
				m_nMonth = (m_sCaption.length() >= 2 ? Integer.parseInt(m_sCaption.substring(0, 2)) : 1);
				m_nDay = (m_sCaption.length() >= 4 ? Integer.parseInt(m_sCaption.substring(2, 4)) : 1);
			}
			else{
				m_nYear = Integer.parseInt(m_sCaption.substring(0, 4));
				// Missing parts default to 1, so a 6-digit yyyyMM gives day 1 and a 4-digit yyyy
				// gives month 1, day 1.
				m_nMonth = (m_sCaption.length() >=6 ? Integer.parseInt(m_sCaption.substring(4, 6)) : 1);
				m_nDay = (m_sCaption.length() >= 8 ? Integer.parseInt(m_sCaption.substring(6, 8)) : 1);
			}
		}
		
		
		private void setFontStyle()
		{
			// Rewraps whatever text is displayed now, so it must run after the caption is set.
			String sResult = String.valueOf(getText());
			if (m_isUnderLine)
				setText(FontUtil.getUnderLineText(sResult));
			else
				setText(FontUtil.getNormalText(sResult));
		}
		
		/**
		 * DatePickerDialog reports a 0-based month, which goes straight to getCalendarText. After
		 * the caption is set, OnEditComplete fires with the caption wrapped in "<<" and ">>", then
		 * each non-empty TR name is requested.
		 */
		DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        	setSelected(false);
	        	setCaption(getCalendarText(year, monthOfYear, dayOfMonth));
	        	
	        	if(m_oFormMgr != null) {
					String eventValue = "<<" + getCaption() + ">>";
		        	m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEditComplete", "S", eventValue);
	        	}
	        	if(m_sEventTRList != null)
	        	{
		        	int nSize = m_sEventTRList.length;
					
		        	if(m_oFormMgr != null) {
		        		DataManager oDataMgr = m_oFormMgr.getDataManager();
		        		if(oDataMgr != null) {
		        			for(int i=0; i<nSize; i++)
		        			{
		        				if(!TextUtils.isEmpty(m_sEventTRList[i]))
		        				{
		        					oDataMgr.RequestData(m_sEventTRList[i]);
		        				}
		        			}
		        		}
		        	}
	        	}
	        }
	    };
		
	    /**
	     * Same event and TR steps for the custom picker, except that empty TR names are requested
	     * too.
	     */
	    private void postCompleteEvent() {
			// 이벤트 처리를 한다.
			if(m_oFormMgr != null) {
				String eventValue = "<<" + getCaption() + ">>";
	        	m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEditComplete", "S", eventValue);
			}
			
			// TR 을 전송한다.
			if(m_sEventTRList != null) {
				int nSize = m_sEventTRList.length;
				DataManager oDataMgr = m_oFormMgr.getDataManager();
				for(int i=0; i<nSize; i++){
					oDataMgr.RequestData(m_sEventTRList[i]);
				}
			}
		}
}
