/*
 * Draws one price candle from base, open, high, low and close values as a form control, and
 * exposes its settings to the form engine by property name. Script and XML properties reach setter
 * and getter methods through two static reflection maps, and form attributes named base, open,
 * high, low, close or real* bind fields to TRInfo slots instead. Prices arrive through
 * updateOutputData, updateRealData or a "data" message, are stored in float fields and trigger a
 * redraw. onDraw hands them to drawCandle, which sizes body and wick rectangles and delegates the
 * actual drawing to ChartDrawUtils. Position and size changes go through the LAYOUT object and
 * then initLayout, which rescales the paddings and rebuilds the two text layouts.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Control type 28, "CELLBONG". The reflection maps are static, so every instance shares one lookup
 * table, and each method is invoked on the instance passed to invoke.
 */
public class CtlCellBong extends View implements ConnectionControl {
	private static final String LOG_TAG = "CtlCellBong";	
	/**
	 * Script property name to a public setter that takes one String; setPropMethod reads it.
	 */
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	/**
	 * Script property name to a public no-argument getter; getPropMethod reads it and turns the
	 * result into a String.
	 */
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

	/**
	 * Holds a box and a text string for drawing. mTextSize is read from the form manager once, at
	 * construction, using the font size current at that moment; a later setFontSize does not
	 * change it.
	 */
	public class TextLayout {
	    private int mLeft = 0;
	    private int mTop = 0;
	    private int mWidth = 0;
	    private int mHeight = 0;
	    private float mTextSize = m_oFormMgr.getFontSize(m_nFontSize);
	    
	    String text = "";
	    
	    public void setLayout(int left, int top, int w, int h) {
	        mLeft = left;
	        mTop = top;
	        mWidth = w;
	        mHeight = h;
	    }
	}
	
	private TextLayout m_CellBongLayout;
	private TextLayout m_FlucLayout;
	/**
	 * Linear map from a value range onto a pixel range.
	 */
	public class Mapping {
        double m_nTempValue;
        double m_nTempPoint;
 
        double m_nLowValue;
        double m_nHighValue;
        double m_nLowPoint;
        double m_nHighPoint;
 
        public Mapping(double nLowValue, double nHighValue, double nLowPoint, double nHighPoint) {
            m_nLowValue     = nLowValue;
            m_nHighValue    = nHighValue;
            m_nLowPoint     = nLowPoint;
            m_nHighPoint    = nHighPoint;
            m_nTempValue    = nHighValue - nLowValue;
            m_nTempPoint    = nHighPoint - nLowPoint;
        }
 
        /**
         * Example: values 100..200 onto points 0..50, so Calc(150) = 50*(150-100)/100 + 0 = 25. An
         * empty value range returns the low point instead of dividing by zero, and the int cast
         * truncates toward zero.
         */
        public int Calc(double nValue) {
            if (m_nTempValue == 0) {
                return (int)m_nLowPoint;
            }
            else {
                return (int)(m_nTempPoint * (nValue - m_nLowValue) / m_nTempValue + m_nLowPoint);
            }
        }
	}
	
	/**
	 * When null, isFuture and isStock both return false.
	 */
	CodeItem m_ItemInfo;

	/**
	 * The form manager must be stored before LAYOUT, the colours and calculateSizes use it. The
	 * two TextLayouts are not built here; initLayout creates them, so DrawCellBong and
	 * reduceTextSize need a layout pass first.
	 */
	public CtlCellBong(Context context, FormManager formMgr, ControlManager ctrlmgr) {
		super(context);
		m_oFormMgr = formMgr;
		m_oCtrlMgr = ctrlmgr;
		m_oLayout = new LAYOUT(ctrlmgr.layoutManager);
		m_oPaint = new StyledTextPaint(context);
		m_nBgColor = m_oFormMgr.getColor(28);
		m_nFgColor = m_oFormMgr.getColor(28);
		m_CellBongUpColor = m_oFormMgr.getColor(135);
		m_CellBongDownColor = m_oFormMgr.getColor(136);
		
		this.setBackgroundColor(Color.TRANSPARENT);
		calculateSizes();
	}

	/**
	 * Converts design units to pixels, horizontal values with calcHResize and vertical ones with
	 * calcVResize. initLayout later overwrites MARGIN, CellBong_WPADDING and CellBong_HPADDING, so
	 * the two HPADDING_3 and HPADDING_BONG values come only from here.
	 */
	private void calculateSizes() {
		MARGIN = m_oFormMgr.calcHResize(7f);
        CellBong_WPADDING = m_oFormMgr.calcHResize(8f);
        CellBong_HPADDING = m_oFormMgr.calcVResize(8f);
        CellBong_HPADDING_3 = m_oFormMgr.calcVResize(5f);
        CellBong_HPADDING_BONG = m_oFormMgr.calcVResize(3f);
	}
	
    /**
     * Describes the control to the script layer as type 28 "CELLBONG", pairing each script name
     * with its getter and setter names; a null getter makes the property write-only from script.
     */
    public static void createScriptMap() {
    	ControlDescriptor desc;
    	desc = new ControlDescriptor(28, "CELLBONG", CtlCellBong.class);
    	desc.addProperty("left", "getLeftPos", "setLeftPos");
		desc.addProperty("top", "getTopPos", "setTopPos");
		desc.addProperty("width", "getWidthVal", "setWidthVal");
		desc.addProperty("height", "getHeightVal", "setHeightVal");
		desc.addProperty("visible", "getVisible", "setVisible");
		desc.addProperty("caption", null, "setCaption");
		desc.addProperty("charttype", "getChartType", "setChartType");
		desc.addProperty("minrate", "getMinRate", "setMinRate");
		desc.addProperty("maxrate", "getMaxRate", "setMaxRate");
		desc.addProperty("fontsize", "getFontSize", "setFontSize");
		desc.addProperty("drawmode", "getdrawmode", "setdrawmode");
		desc.addProperty("ly_vert", null, "setLayoutVert");
    	desc.addProperty("ly_horz", null, "setLayoutHorz");
    	desc.addProperty("bgcolor", null, "setBgColor");
    	desc.addProperty("fgcolor", null, "setFgColor");
    	desc.addProperty("attrtype", null, "setAttrType");
    };
	
    static {
    	// All lookups share one try block, so if getMethod cannot find one name it throws
    	// NoSuchMethodException, the entries after it are never added, and the only trace is the
    	// printed stack.
    	try {
			m_SetFuncMap.put("name", CtlCellBong.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlCellBong.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlCellBong.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlCellBong.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlCellBong.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("bgcolor", CtlCellBong.class.getMethod("setBgColor", String.class));
			m_SetFuncMap.put("ly_vert", CtlCellBong.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlCellBong.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("fgcolor", CtlCellBong.class.getMethod("setFgColor", String.class));
			m_SetFuncMap.put("charttype", CtlCellBong.class.getMethod("setChartType", String.class));
			
			m_SetFuncMap.put("minrate", CtlCellBong.class.getMethod("setMinRate", String.class));
			m_SetFuncMap.put("maxrate", CtlCellBong.class.getMethod("setMaxRate", String.class));
			m_SetFuncMap.put("visible", CtlCellBong.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("fontsize", CtlCellBong.class.getMethod("setFontSize", String.class));
    		m_SetFuncMap.put("enable", CtlCellBong.class.getMethod("setEnable", String.class));
    		m_SetFuncMap.put("drawmode", CtlCellBong.class.getMethod("setdrawmode", String.class));
    		m_SetFuncMap.put("transmode", CtlCellBong.class.getMethod("setTransMode", String.class));
    		m_SetFuncMap.put("attrtype", CtlCellBong.class.getMethod("setAttrType", String.class));
			

    		// A null parameter-type array tells getMethod to find the overload with no parameters.
    		m_GetFuncMap.put("name", CtlCellBong.class.getMethod("getCtlName", (Class<?>[]) null));
    		m_GetFuncMap.put("left", CtlCellBong.class.getMethod("getLeftPos", (Class<?>[]) null));
    		m_GetFuncMap.put("top", CtlCellBong.class.getMethod("getTopPos", (Class<?>[]) null));
    		m_GetFuncMap.put("width", CtlCellBong.class.getMethod("getWidthVal", (Class<?>[]) null));
    		m_GetFuncMap.put("height", CtlCellBong.class.getMethod("getHeightVal", (Class<?>[]) null));

    		m_GetFuncMap.put("visible", CtlCellBong.class.getMethod("getVisible", (Class<?>[]) null));
    		m_GetFuncMap.put("caption", CtlCellBong.class.getMethod("getCaption", (Class<?>[]) null));
    		m_GetFuncMap.put("charttype", CtlCellBong.class.getMethod("getChartType", (Class<?>[]) null));
    		m_GetFuncMap.put("minrate", CtlCellBong.class.getMethod("getMinRate", (Class<?>[]) null));
    		m_GetFuncMap.put("maxrate", CtlCellBong.class.getMethod("getMaxRate", (Class<?>[]) null));
    		m_GetFuncMap.put("enable", CtlCellBong.class.getMethod("getEnable", (Class<?>[]) null));
    		m_GetFuncMap.put("fontsize", CtlCellBong.class.getMethod("getFontSize", (Class<?>[]) null));
    		
    		m_GetFuncMap.put("drawmode", CtlCellBong.class.getMethod("getdrawmode", (Class<?>[]) null));
		} 
    	catch (Exception e) {
			e.printStackTrace();
		}
    };
    
	/**
	 * Returns the getter result as a String, or "" for an empty or unknown name, a null result or
	 * any failure; failures are logged, never rethrown.
	 */
	private String getPropMethod(String propName, Object... args) {
		if (propName == null || propName.isEmpty()) return "";
		Map<String, Method> methodMap = m_GetFuncMap;  
		if (methodMap == null) return "";
		
		Method funcMethod = methodMap.get(propName);
        if (funcMethod == null) return "";
        
        try {
        	Object ret;
            // getProperty passes no extra arguments, so getters are always invoked through this
            // no-argument branch.
            if (args == null || args.length == 0) {
            	ret = funcMethod.invoke(this, (Object[]) null);
            } else {
            	ret = funcMethod.invoke(this, args);
            }
            if (ret != null) {
            	return ret.toString();
            }
        } 
		
		catch (Exception e) {
			// An InvocationTargetException means the getter itself threw; any other exception
			// comes from reflection, such as access or argument errors.
			if (e instanceof InvocationTargetException) {
		        Throwable ie = ((InvocationTargetException)e).getTargetException();
		        if (ie != null) {
		        	String cause = ie.getClass().getSimpleName();
		        	String msg = String.format("=== getPropMethod Exception : [%s] Cause [%s] > %s", propName, cause, ie.getMessage());
		    		AppLogger.warn(LOG_TAG, msg);
		        }
		        else {
		        	String msg = String.format("=== getPropMethod Exception : [%s] Internal Cause is NULL > %s", propName,  e.getMessage());
		    		AppLogger.warn(LOG_TAG, msg);
		        }
		    }
	        else {
	        	String msg = String.format("=== getPropMethod Exception : No Get Method [%s] - Reflection API Error [%s] > %s", propName, e.getClass().getSimpleName(),  e.getMessage());
	    		AppLogger.warn(LOG_TAG, msg);
	        }
		}

		return "";
	}

	/**
	 * True only for a market type of 'F'.
	 */
	private boolean isFuture() {
		if (m_ItemInfo == null) {
			return false;
		}
		if (m_ItemInfo.getMarketType() == 'F') {
			return true;
		}
		return false;
	}

	/**
	 * True only for market types 'J' or 'Q'.
	 */
	private boolean isStock() {
		if (m_ItemInfo != null) {
			if (m_ItemInfo.getMarketType() == 'J' || m_ItemInfo.getMarketType() == 'Q') {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	// Shrinks the paint's text size until the fluctuation text fits in valsize
	private void reduceTextSize(double valsize) {
		// The loop starts from the fluctuation layout's stored size, not from the paint's current
		// size, and stops once the text fits or the paint is no larger than the size for font
		// index -3.
		int len = 0;
		float decterm = -1f;
		float delterm = 2f;
		float curSize = m_FlucLayout.mTextSize;
		
		do {
			len = (int) m_oPaint.measureText(m_FlucLayout.text);
			if (len >= valsize && m_oPaint.getTextSize() > m_oFormMgr.getFontSize(-3)) {
				// Overflow of 20 px or less shrinks by 1, more by 2. Example: text 120 px wide
				// with a limit of 90 overflows by 30, so the size drops by 2 and the text is
				// measured again.
				if (len - valsize <=20) {
					delterm = 1;
				} else {
					delterm = 2;
				}
				curSize = curSize + (decterm * delterm);
				m_oPaint.setTextSize(curSize);
			} else {
				break;
			}
		} while (true);
	}

	/**
	 * The rate is kept as text; it is parsed with Double.parseDouble only in DrawCellBong's
	 * non-type-1 branch, so a non-numeric value fails there, not here.
	 */
	public void setMinRate(String prop) {
		m_minrate = prop; 
		invalidate();
	}
	public void setMaxRate(String prop) {
		m_maxrate = prop; 
		invalidate();
	}
	public String getMinRate() {
		return m_minrate;
	}
	public String getMaxRate() {
		return m_maxrate;
	}
	/**
	 * Integer.parseInt throws on non-integer text; when called through setPropMethod that surfaces
	 * as an InvocationTargetException and is only logged. A value of 1 selects the box branch in
	 * DrawCellBong.
	 */
	public void setChartType(String type) {
		m_charttype = Integer.parseInt(type); 
		invalidate();
	}
	public String getChartType() {
		return Integer.toString(m_charttype); 
	}
	/**
	 * "0" makes onDraw draw a horizontal candle; any other value draws it vertically.
	 */
	public String getdrawmode() { return (m_CellbongPos); }
	public void setdrawmode(String prop) { m_CellbongPos = prop; }

	/**
	 * The varargs array is passed to invoke as the argument list; setProperty always supplies
	 * exactly one String, matching the one-String setters in the map.
	 */
	private void setPropMethod(String propName, Object... args) {
		if (propName == null || propName.isEmpty()) {
			return;
		}

		Map<String, Method> methodMap = m_SetFuncMap;  
		if (methodMap == null) return;
		
		Method funcMethod = methodMap.get(propName);
        if (funcMethod == null) return ;
        
        try {
	        	funcMethod.invoke(this, args);
        } 
        catch (Exception e) {
        	if (e instanceof InvocationTargetException) {
		        Throwable ie = ((InvocationTargetException)e).getTargetException();
		        if (ie != null) {
		        	String cause = ie.getClass().getSimpleName();
		        	String msg = String.format("=== setPropMethod Exception : [%s] Cause [%s] > %s", propName, cause, ie);
		    		AppLogger.warn(LOG_TAG, msg);
		        }
		        else {
		        	String msg = String.format("=== setPropMethod Exception : [%s] Internal Cause is NULL > %s", propName, e);
		    		AppLogger.warn(LOG_TAG, msg);
		        }
		    }
	        else {
	        	String msg = String.format("=== setPropMethod Exception : No Set Method [%s] - Reflection API Error [%s] > %s", propName, e.getClass().getSimpleName(), e);
	    		AppLogger.warn(LOG_TAG, msg);
	        }
		}
		
		return;
	}

	/**
	 * Draws a bar from liStartx to liEndx between liStarty and liEndy, with whisker ends at the
	 * shadow x values, grey guide lines at the three pen x values, and the change rate as text.
	 * Layout index 2 is the control width and index 3 its height.
	 */
	public void DrawCellBong(Canvas canvas, int liStartx, int liStarty, int liEndx, int liEndy, int liRightShadowx, int liLeftShadowx, int liPenx1, int liPenx2, int liPenx3, int liFlag) {
		double TrSize = (double) m_oLayout.getPos(2);
    	double TrSizeRate = (double) m_oLayout.getPos(3);
    	NumberFormat form = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    	
    	// The change rate is |close-base|/base*100 with its sign dropped. A base of 0 gives a
    	// rate of 0. Example: base
    	// 100, close 103.456 gives 3.456, which is shown as "3.46".
    	float FlucRate = (m_nBase == 0) ? 0f : Math.abs((m_nClose-m_nBase)/m_nBase*100f);
    	// Formatting, parsing and formatting again rounds the rate to two decimals; FlucVal is
    	// that rounded number, used for the rate thresholds below.
    	double FlucVal = Double.parseDouble(form.format(FlucRate));    	
    	String fronttext = form.format(FlucVal);

    	m_FlucLayout.text = fronttext;
    	// Stroke width 3 applies only while the text size is reset and shrunk; the original width
    	// is restored straight after.
    	float orgpaintsize = m_oPaint.getStrokeWidth();
    	m_oPaint.setStrokeWidth(3f);
        m_oPaint.setTextSize(m_oFormMgr.getFontSize(m_nFontSize));
		// Bar length as a percentage of half the width. Example: width 400, start 200, end 260
		// gives 60/200*100 = 30, so the text is drawn outside the bar; above 50 it is drawn inside
		// in the foreground colour.
		double val = (liEndx-liStartx)/(TrSize*0.5);
		val = Math.abs(val);
		val = val*100;
		// The control height is the limit passed as the text width here.
		reduceTextSize(TrSizeRate);
    	m_oPaint.setStrokeWidth(orgpaintsize);
		
    	m_oPaint.setColor(Color.LTGRAY);
 	   	canvas.drawLine(liPenx1, liEndy, liPenx1, liStarty, m_oPaint);
 	   	// Type 1 draws a filled box from start to end with whiskers; any other type fills from the
 	   	// centre line through FillRect.
 	   	if(m_charttype == 1) {
 			// An even height keeps (liStarty + liEndy)/2 on an exact pixel, since the sum and the
 			// difference share parity.
 			if((liEndy-liStarty)%2 == 0) {
 			}
 			else {
 				liEndy = liEndy + 1;
 			}
 			
    		// Rising bar: the box and both whiskers use the up colour, and the whiskers leave from
    		// the vertical middle of the box.
    		if (liStartx < liEndx) {	
    			m_oPaint.setColor(m_CellBongUpColor);
    			Rect vfLeftRect = new Rect();
    			vfLeftRect.left = liStartx;
    			vfLeftRect.top = liEndy - CellBong_HPADDING_BONG;
    			vfLeftRect.right = liEndx;
    			vfLeftRect.bottom = liStarty + CellBong_HPADDING_BONG;
    			canvas.drawRect(vfLeftRect, m_oPaint);
    			
    			m_oPaint.setColor(m_CellBongUpColor);
    			canvas.drawLine(liEndx, (liStarty + liEndy)/2, liRightShadowx, (liStarty + liEndy)/2, m_oPaint);
        		canvas.drawLine(liLeftShadowx, (liStarty + liEndy)/2, liStartx, (liStarty + liEndy)/2, m_oPaint);
   	        	if (val > 50) {
        			m_oPaint.setColor(m_nFgColor);
        			canvas.drawText(m_FlucLayout.text, liEndx - CellBong_HPADDING_3 *2 - (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
        		}
   	        	else {
   	        		// Outside text is coloured by which half of the width the bar end falls in,
   	        		// and an unchanged rate of "0.00" always uses palette colour 3.
   	        		if(TrSize/2 < liEndx) {
   	            		m_oPaint.setColor(m_CellBongUpColor);
   	            	}
   	            	else {
   	            		m_oPaint.setColor(m_CellBongDownColor);		            		
   	            	}
   	            	if (m_FlucLayout.text.equals("0.00")) {
   	            		m_oPaint.setColor(m_oFormMgr.getColor(3));
   	            	}
           			canvas.drawText(m_FlucLayout.text, liEndx + CellBong_HPADDING_3 *2 , (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
   	        	}
 	       	} 
	    	else if (liStartx > liEndx) {			//decrement
	    		m_oPaint.setColor(m_CellBongDownColor);
    			Rect vfLeftRect = new Rect();
    			vfLeftRect.left = liStartx;
    			vfLeftRect.top = liEndy - CellBong_HPADDING_BONG;
    			vfLeftRect.right = liEndx;
    			vfLeftRect.bottom = liStarty + CellBong_HPADDING_BONG;
    			canvas.drawRect(vfLeftRect, m_oPaint);
    			
	    		m_oPaint.setColor(m_CellBongDownColor);
	    		canvas.drawLine(liStartx, (liStarty + liEndy)/2, liRightShadowx, (liStarty + liEndy)/2, m_oPaint);         
	    		canvas.drawLine(liLeftShadowx, (liStarty + liEndy)/2, liEndx, (liStarty + liEndy)/2, m_oPaint);

	    		if (val > 50) {
	    			m_oPaint.setColor(m_nFgColor);
            		canvas.drawText(m_FlucLayout.text, liEndx + CellBong_WPADDING, (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
	    		}
	    		else {
	    			if(TrSize/2 < liEndx) {
	            		m_oPaint.setColor(m_CellBongUpColor);
	            	}
	            	else {
	            		m_oPaint.setColor(m_CellBongDownColor);     		
	            	}
	    			
	    			if(m_FlucLayout.text.equals("0.00")) {
	            		m_oPaint.setColor(m_oFormMgr.getColor(3));
	            	}
 		       		canvas.drawText(m_FlucLayout.text, liEndx - CellBong_WPADDING*5 - (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
	    		}
	    	}
 	   		else {
 	   			m_oPaint.setColor(liFlag);
 	   			canvas.drawLine(liStartx, liStarty, liEndx, liEndy, m_oPaint);		//draw the cross bar	
     	   		canvas.drawLine(liRightShadowx, (liStarty + liEndy)/2, liLeftShadowx, (liStarty + liEndy)/2, m_oPaint);
     	   		if(m_FlucLayout.text.equals("0.00")) {
            		m_oPaint.setColor(m_oFormMgr.getColor(3));
            	}
         		canvas.drawText(m_FlucLayout.text, liEndx - CellBong_WPADDING*7 - (m_nFontSize*4), (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
         	}
 	    }
	   	else {
		    // The bar direction comes from where liEndx lies against the horizontal centre, not
		    // from the prices.
		    if (TrSize/2 < liEndx) {						//increment
		    	FillRect(canvas, liStartx, liStarty, liEndx, liEndy, true);
		    	// Example: maxrate "0.3" gives a threshold of 0.15, so a rounded rate of 0.20 puts
		    	// the text inside the bar in the foreground colour.
		    	if(FlucVal >= Double.parseDouble(m_maxrate)/ (double)2 ) { 		// superhigh
		    		m_oPaint.setColor(m_nFgColor);
		    		canvas.drawText(m_FlucLayout.text, liEndx - CellBong_WPADDING*6 - (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
		    	}
		    	else {
		    		m_oPaint.setColor(m_CellBongUpColor);
		    		if(m_FlucLayout.text.equals("0.00")) {
	            		m_oPaint.setColor(m_oFormMgr.getColor(3));
	            	}
   	       			canvas.drawText(m_FlucLayout.text, liEndx + CellBong_WPADDING + CellBong_HPADDING_3 + (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3  , m_oPaint);
		    	}
	    	}
	    	else if (TrSize/2 > liEndx) {			//decrement
	    		FillRect(canvas, liStartx, liStarty, liEndx, liEndy, false);
	    		// Same halving of minrate for falling bars; both rate strings must hold numbers or
	    		// parseDouble throws.
	    		if (FlucVal >= Double.parseDouble(m_minrate)/ (double)2 ) {	//superlow
	    			m_oPaint.setColor(m_nFgColor);
	    			canvas.drawText(m_FlucLayout.text, liEndx + CellBong_WPADDING + (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3 , m_oPaint);
	        	}
	        	else {
	        		m_oPaint.setColor(m_CellBongDownColor);
	        		if(m_FlucLayout.text.equals("0.00")) {
	            		m_oPaint.setColor(m_oFormMgr.getColor(3));
	            	}
   	       			canvas.drawText(m_FlucLayout.text, liEndx - CellBong_WPADDING*5 - (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3 , m_oPaint);
	        	}
	    	}
		   	else {
		   		// End on the centre line: a line in liFlag and the text in palette colour 3.
		   		m_oPaint.setColor(liFlag);
		   		canvas.drawLine(liStartx, liStarty, liEndx, liEndy, m_oPaint);	
		   		m_oPaint.setColor(m_oFormMgr.getColor(3));
   	       		canvas.drawText(m_FlucLayout.text, liEndx - CellBong_WPADDING*5 - (m_nFontSize*3), (liStarty + liEndy)/2 + CellBong_HPADDING_3 , m_oPaint);
		   	}
	   	}
		
	   	m_oPaint.setStrokeWidth(orgpaintsize);
	
	   	m_oPaint.setColor(Color.LTGRAY);
	   	// Two grey guide lines at liPenx2 and liPenx3, inset by the bong and text paddings.
	   	canvas.drawLine(liPenx2, liEndy - CellBong_HPADDING_BONG, liPenx2, liStarty + CellBong_HPADDING_3  , m_oPaint);
	   	canvas.drawLine(liPenx3, liEndy - CellBong_HPADDING_BONG, liPenx3, liStarty + CellBong_HPADDING_3  , m_oPaint);
	    // Calling invalidate here schedules another draw every time this method runs.
	    invalidate();
	}
	
	/**
	 * Fills from the horizontal centre (width/2) to liEndx: rightward in the up colour when flag
	 * is true, leftward in the down colour otherwise. Top and bottom move inward by
	 * CellBong_HPADDING_BONG.
	 */
	public void FillRect(Canvas canvas, int liStartx, int liTopy, int liEndx, int liBottomy, boolean flag) {
		canvas.save();	
		Rect vfLeftRect = new Rect();
		if (flag == true) {
			m_oPaint.setColor(m_CellBongUpColor);
			vfLeftRect.left = m_oLayout.getPos(2)/2;
			vfLeftRect.top = liTopy + CellBong_HPADDING_BONG;
			vfLeftRect.right = liEndx;
			vfLeftRect.bottom = liBottomy - CellBong_HPADDING_BONG;
		}
		else { 
			m_oPaint.setColor(m_CellBongDownColor);
			vfLeftRect.left = liEndx;
			vfLeftRect.top = liTopy + CellBong_HPADDING_BONG;
			vfLeftRect.right = m_oLayout.getPos(2)/2;
			vfLeftRect.bottom = liBottomy - CellBong_HPADDING_BONG;
		}
		
		canvas.drawRect(vfLeftRect, m_oPaint);
    	canvas.restore();
	}
	
	/**
	 * Returns early when open, high, low and close all match the stored values, so a change to
	 * base alone is not stored or redrawn.
	 */
	public void setCellBong(float base, float Open, float High, float Low, float Close) {
		if(m_nOpen == Open && m_nHigh == High && m_nLow == Low && m_nClose == Close) {
			return;
		}
				
		m_nBase = base;	
		m_nOpen = Open;
		m_nHigh = High;
		m_nLow = Low;
		m_nClose = Close;
		invalidate();
	}

    public boolean getEnable() {
    	return m_isEnable;
    }
    
	@Override
	public String getCaption() {
		return null;
	}
	@Override
	public String getCtlName() {
		return m_sCtlName;
	}
	/**
	 * Reports "1" or "0" from the layout's visibility.
	 */
	public String getVisible() {
		if (m_oLayout.isVisible()) return "1";
		else return "0";
	}
	/**
	 * Design positions are read back as text: 0 left, 1 top, 2 width, 3 height.
	 */
	@Override
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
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
	public void setCaption(String caption) {
	}
	/**
	 * Only "1" or "true" in any case enables; anything else, null included, disables, and onDraw
	 * then draws nothing.
	 */
	public void setEnable(String prop) {
		m_isEnable = "1".equals(prop) || "true".equalsIgnoreCase(prop);
		this.setEnabled(m_isEnable);
	}
	/**
	 * Each position and visibility setter stores the design value, then reruns layout for the
	 * current screen type, which also runs initLayout.
	 */
	@Override
	public void setVisible(String prop) {
		m_oLayout.setVisible(prop);
		setLayout(m_oFormMgr.getScreenType());
	}
	@Override
	public void setCtlName(String name) {
		m_sCtlName = name;
	}
	@Override
	public void setLeftPos(String width) {
		m_oLayout.setDesignPos(0, width);
		setLayout(m_oFormMgr.getScreenType());
	}
	@Override
	public void setTopPos(String height) {
		m_oLayout.setDesignPos(1, height);
		setLayout(m_oFormMgr.getScreenType());
	}
	@Override
	public void setHeightVal(String height) {
		m_oLayout.setDesignPos(3, height);
		setLayout(m_oFormMgr.getScreenType());
	}
	@Override
	public void setWidthVal(String width) {
		m_oLayout.setDesignPos(2, width);
		setLayout(m_oFormMgr.getScreenType());	
	}
	/**
	 * Only "1" makes the background transparent; any other value restores the stored background
	 * colour.
	 */
	public void setTransMode(String prop) {
		m_isTransparent = "1".equals(prop);
		if (m_isTransparent) {
			this.setBackgroundColor(Color.TRANSPARENT);
		} 
		else {
			this.setBackgroundColor(m_nBgColor);
		}
	}
	public void setBgColor(String rgb) {
		setBgColor(m_oFormMgr.makeColor(rgb));
	}
	public void setBgColor(int color) {
		m_nBgColor = color;
		this.setBackgroundColor(color);
	}
    public int getFontSize() { return m_nFontSize; }
    /**
     * Throws on non-integer text. Only the paint is updated; existing TextLayouts keep their size.
     */
    public void setFontSize(String size) { m_nFontSize = Integer.parseInt(size);
    	m_oPaint.setTextSize(m_oFormMgr.getFontSize(m_nFontSize));

    }
    public void setFgColor(String color) {
        m_nFgColor = m_oFormMgr.makeColor(color);
    }
    /**
     * Integer.valueOf throws on non-integer text; the value is passed through to ChartDrawUtils as
     * the candle attribute type.
     */
    public void setAttrType(String type) {
    	m_attrType = Integer.valueOf(type);
    }
	@Override
	public void setLayoutVert(String prop) {
		// Mode 0 is the vertical layout. The view is hidden when that mode is invisible, and this
		// method never makes it visible again.
		m_oLayout.setLayoutProps(prop, 0);
		setLayout(0);
		if (!m_oLayout.m_isVisible[0]) {
			this.setVisibility(View.GONE);
		}
	}
	@Override
	public void setLayoutHorz(String prop) {
		m_oLayout.setLayoutProps(prop, 1);
		setLayout(1);
		if (!m_oLayout.m_isVisible[1]) {
			this.setVisibility(View.GONE);
		}
	}
	
   @Override
   public String getProperty(String key) {
    	return (getPropMethod(key));
    }
    
    @Override
	public int getControlID() {
		return 28;
	}
    @Override
	public String getControlType() {
		return "CELLBONG";
	}
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
    	// The params are created once with the width and height at that time; later calls refresh
    	// only the left and top margins.
    	if (m_oParam == null) {
    		m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
    	}
    	m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
    	return m_oParam;
    	
    }
	@Override
	public String getDisplayCaption() {
		return null;
	}
	@Override
	public void initAfterCreate() {
		connectDataInfo();
	}
	/**
	 * Binds each non-null field slot to the data manager: five snapshot slots and four real-time
	 * slots. initAfterCreate calls it, so initProperty must have filled the slots first.
	 */
	public void connectDataInfo() {
		DataManager dm = m_oFormMgr.getDataManager();
		for (int j = 0; j < 5; j++) {
			if (arrImport[j] != null) {
				arrImport[j].connectDataInfo(dm, this);
			}
		}
		for (int j = 0; j < 4; j++) {
			if (arrRealImport[j] != null) {
				arrRealImport[j].connectDataInfo(dm, this);
			}
		}
	}
	@Override
	public void changeLayoutMode(int mode) {
		setLayout(mode);
	}
	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	@Override
	public void initDone() {
	}
	
    @Override
	public void setProperty(String key, String value) {
		if (key != null) {
			setPropMethod(key, value);
		}
	}
    
	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {
	}
    
	@Override
	public String procMessage(String cmd, String param, Object data) {
		// The data payload must be a list of at least five strings in the order base, open, high,
		// low, close. An empty string becomes 0, and any other non-numeric value throws. This path
		// stores the values directly, without the unchanged-value check in setCellBong, and asks
		// for a layout pass and a redraw.
		if (cmd.equals("data") && data != null) {
    		// An unchecked cast, so any other payload type throws ClassCastException; a null cmd
    		// throws NullPointerException at the equals call above.
    		ArrayList<String> alStrData = (ArrayList<String>)data;
    		
    		if(alStrData.get(0).equals("")) {
    			m_nBase = 0.0f;
    		}
    		else {
    			m_nBase=Float.parseFloat(alStrData.get(0));
    		}

    		if(alStrData.get(1).equals("")) {
    			m_nOpen = 0.0f;
    		}
    		else {
    			m_nOpen=Float.parseFloat(alStrData.get(1));
    		}
    		
    		if(alStrData.get(2).equals("")) {
    			m_nHigh = 0.0f;
    		}
    		else {
    			m_nHigh=Float.parseFloat(alStrData.get(2));
    		}
    		
    		if(alStrData.get(3).equals("")) {
    			m_nLow = 0.0f;
    		}
    		else {
    			m_nLow=Float.parseFloat(alStrData.get(3));
    		}
    		
    		if(alStrData.get(4).equals("")) {
    			m_nClose = 0.0f;
    		}
    		else {
    			m_nClose=Float.parseFloat(alStrData.get(4));
    		}
    		
    		this.requestLayout();
    		this.invalidate();
		}
		
		return null;
	}
	
	@Override
	public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement idxEl) {
        // Walks the element's linked attribute list in order, passing each name and value to
        // initProperty, and always reports success.
        TBXML.TBXMLAttribute pAttr = idxEl.firstAttribute;
		while (pAttr != null) {
			String pszAttr = xml.attributeName(pAttr);
			String pszVal = xml.attributeValue(pAttr);
			initProperty(pszAttr, pszVal);
			pAttr = pAttr.next;
		}
		return true;
	}

	public void initLayout() {
		// These three values replace the ones from calculateSizes on every layout pass.
		MARGIN 				= m_oFormMgr.calcResize(13f, 0);
		CellBong_WPADDING 	= m_oFormMgr.calcResize(8f, 1);
        CellBong_HPADDING 	= m_oFormMgr.calcResize(8f, 0);
       
		int left = 0;
		int top = 0;
		int width = m_oLayout.getPos(2);
		int height = m_oLayout.getPos(3);
		
		if (m_CellBongLayout == null) {
			m_CellBongLayout = new TextLayout();
		}
		
		// The cell layout covers the whole control, starting at its own origin.
		m_CellBongLayout.setLayout(left, top, width, height);
		
		// The fluctuation box is a square inset by MARGIN. Example: MARGIN 13 places it at (13,
		// 13) with a side of 104.
		left = top = MARGIN;
		width = height = MARGIN*8;
		
		if (m_FlucLayout == null) {
			m_FlucLayout = new TextLayout();
		}
		m_FlucLayout.setLayout(left, top, width, height);
		invalidate();
		
	}
	
	@Override
	public void initProperty(String key, String value) {
		if (key == null) {
			return;
		}
		
		// Slot order for snapshot data is 0 base, 1 open, 2 high, 3 low, 4 close; real-time slots
		// are 0 open, 1 high, 2 low, 3 current. Because "base" is tested in its own if, it also
		// reaches the final else and goes to setProperty, where no "base" setter exists, so that
		// call does nothing.
		if (key.equalsIgnoreCase("base")) {
			if (value != null) {
				arrImport[0] = new TRInfo(value, false);
			}
		}

		if (key.equalsIgnoreCase("open")) {
			if (value != null) {
				arrImport[1] = new TRInfo(value, false);
			}
		}
		else if (key.equalsIgnoreCase("high")) {
			if (value != null) {
				arrImport[2] = new TRInfo(value, false);
			}
		}
		else if (key.equalsIgnoreCase("low")) {
			if (value != null) {
				arrImport[3] = new TRInfo(value, false);
			}
		}
		else if (key.equalsIgnoreCase("close")) {
			if (value != null) {
				arrImport[4] = new TRInfo(value, false);
			}
		}
		else if (key.equalsIgnoreCase("realopen")) {
			if (value != null) {
				arrRealImport[0] = new TRInfo(value, true);
			}
		}
		else if (key.equalsIgnoreCase("realhigh")) {
			if (value != null) {
				arrRealImport[1] = new TRInfo(value, true);
			}
		}
		else if (key.equalsIgnoreCase("reallow")) {
			if (value != null) {
				arrRealImport[2] = new TRInfo(value, true);
			}
		}
		else if (key.equalsIgnoreCase("realcur")) {
			if (value != null) {
				arrRealImport[3] = new TRInfo(value, true);
			}
		}
		else {
			setProperty(key, value);
		}
	}

	/**
	 * Stores explicit bounds for the current screen type, then rebuilds sizes and text layouts.
	 */
	public void setLayout(int left, int top, int width, int height) {
		m_oLayout.setLayoutProps(left, top, width, height, true, m_oFormMgr.getScreenType());
		initLayout();
	}
	@Override
	public void setLayout(int mode) {
		m_oLayout.changeLayout(this, mode);
		initLayout();
	}
	@Override
	public void recalcLayout() {
		// Order matters: the layout is recalculated first, then calculateSizes, then initLayout,
		// which overwrites three of those sizes.
		m_oLayout.recalcLayout(this);
		calculateSizes();
		initLayout();
	}
	@Override
	public int getDesignPos(int idx) {
		return m_oLayout.getDesignPos(idx);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (m_isEnable) {
			// A product of zero means at least one of open, high, low or close is zero, so nothing
			// is drawn; this also covers close, which drawCandle itself does not check.
			double val = m_nOpen*m_nHigh*m_nLow*m_nClose;
			if (val != 0) {
				if(m_CellbongPos.equals("0")){
					super.onDraw(canvas);
					drawCandle(canvas, false);
				} else {
					drawCandle(canvas, true);
				}
			}
		}
	}

	@Override
	public void onChangeParentSize(int x, int y, int w, int h) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A GestureDetector stored as a view tag receives every touch event; its result is ignored
		// and normal dispatch always continues.
		Object lcd = getTag(ViewIds.control_long_click_detector);
		if (lcd instanceof GestureDetector) {
			((GestureDetector) lcd).onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/////////////////////////////////////////////////////////////////////////////////
    //- 데이터 처리용 : 업데이트를 요청하고, 수행하기 위한 함수 - //////////////////////
    ////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean updateInputData(ControlData pData) {
		// Input data is never taken from this control.
		return false;
	} 
	
	
	@Override
	public boolean updateOutputData(ControlData pData) {
		// For each record, each bound slot reads its field, so a later record overwrites an
		// earlier one. bUpdate holds the result of the last getFieldData call, then becomes false
		// if any of the five values is missing or empty.
		DataManager dm = m_oFormMgr.getDataManager();
		boolean bUpdate = false;
		FieldDataHolder fieldData = new FieldDataHolder();
		String[] saatData = new String[5];
		
		for (int i = 0; i < pData.nCount; i++) {
			for (int j = 0; j < 5; j++) {
				if (arrImport[j] == null) continue;
				TRInfo.TRBlockField pField = arrImport[j].findIndex(pData.nTranIndex, pData.nBlockIndex);
				if (pField == null) continue;
				bUpdate = dm.getFieldData(false, i, pField.m_nTRIndex, pField.m_nBlockIndex, pField.m_nFieldIndex, fieldData);
				if (bUpdate) {
					saatData[j] = fieldData.strData.trim();
				}
			}
		}
		
		for (int h = 0; h <5; h++) {
			if (saatData[h] == null || saatData[h].equals("")) {
				bUpdate = false;
				break;
			}
		}
		
		if (bUpdate) {
			// Float.parseFloat throws on non-numeric field text.
			setCellBong(Float.parseFloat(saatData[0]), Float.parseFloat(saatData[1]), Float.parseFloat(saatData[2]), Float.parseFloat(saatData[3]), Float.parseFloat(saatData[4]));
		}
		
		invalidate();
		return bUpdate;
	}



	@Override
	public void updateRealData(ControlData pData) {
		// Same as updateOutputData with the four real-time slots; base is not read here and the
		// stored m_nBase is kept.
		DataManager dm = m_oFormMgr.getDataManager();
		boolean bUpdate = false;
		FieldDataHolder fieldData = new FieldDataHolder();
		String[] saatData = new String[4];
		
		for (int i = 0; i < pData.nCount; i++) {
			for (int j = 0; j < 4; j++) {
				if (arrRealImport[j] == null) continue;
				TRInfo.TRBlockField pField = arrRealImport[j].findIndex(pData.nTranIndex, pData.nBlockIndex);
				if (pField == null) continue;
				bUpdate = dm.getFieldData(true, i, pField.m_nTRIndex, pField.m_nBlockIndex, pField.m_nFieldIndex, fieldData);
				if (bUpdate) {
					saatData[j] = fieldData.strData.trim();
				}
			}
		}
		
		for (int h = 0; h <4; h++) {
			if (saatData[h] == null || saatData[h].equals("")) {
				bUpdate = false;
				break;
			}
		}
		
		if (bUpdate) {
			setCellBong(m_nBase, Float.parseFloat(saatData[0]), Float.parseFloat(saatData[1]), Float.parseFloat(saatData[2]), Float.parseFloat(saatData[3]));
		}
		invalidate();		
	}
	
	@Override
	public void destroy() {
	}

	@Override
	public void reloaded() {
	}
	
	/**
	 * Layout, form manager and control manager are shared with the rest of the form; the form
	 * manager supplies colours, fonts and scaling.
	 */
	LAYOUT m_oLayout;
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
	ViewGroup.MarginLayoutParams m_oParam;
	
	private StyledTextPaint m_oPaint;
	
 	int m_nBgColor, m_nFgColor;	
 	String m_sCtlName = "";
	boolean m_isFontBold = false;
	boolean m_isEnable = true, m_isTransparent, m_isGridBong;
	int m_nFontSize;
	
	/**
	 * Sizes of the real-time and snapshot slot arrays; the loops elsewhere use the matching
	 * literals 4 and 5.
	 */
	public static final int REAL_CNT = 4;
	public static final int TRAN_CNT = 5;
	TRInfo arrImport[] = new TRInfo[TRAN_CNT];
	TRInfo arrRealImport[] = new TRInfo[REAL_CNT];

	/**
	 * Pixel sizes set by calculateSizes and initLayout.
	 */
	public int MARGIN;
	public int CellBong_WPADDING;
	public int CellBong_HPADDING;
	public int CellBong_HPADDING_BONG;
	public int CellBong_HPADDING_3;
	
	MaskInfo m_oMaskInfo = null;

	/**
	 * Prices default to 0, which onDraw treats as no data.
	 */
	private float m_nOpen = 0.f;
    private float m_nHigh = 0.f;
    private float m_nLow = 0.f;
    private float m_nClose = 0.f;
    private float m_nBase = 0.0f;
    private int m_CellBongUpColor;
    private int m_CellBongDownColor;
    private String m_CellbongPos = "0";
    
    public int m_charttype = 0;
	/**
	 * Rate thresholds in percent, kept as text and halved when used in DrawCellBong.
	 */
	String m_minrate = "0.3";
	String m_maxrate = "0.3";
	
	/**
	 * Passed unchanged to ChartDrawUtils as its first argument.
	 */
	int m_attrType = 1;
    
    public void drawCandle(Canvas canvas, boolean bVertical) {
    	// Open, high or low of 0 means no data yet.
    	if (m_nOpen == 0 || m_nHigh == 0 || m_nLow == 0) {
    		return;
    	}
    	
    	final float w = getWidth();
        final float h = getHeight();
        float s = 1.f;
        RectF rbody = new RectF();
        RectF rline = new RectF();;
        float line = 1.f;
        // The vertical body is centred across the width and spans the height less a margin at each
        // end; the wick rectangle spans the full width. Example, not grid: w 40, h 100, and
        // calcVResize giving 4 and 2, so the body runs from x 2 to 38 and y 2 to 98.
        if (bVertical) {
        	if (m_isGridBong) {
        		// Grid mode caps the body thickness at 16 scaled units and leaves 15% of the
        		// length free at each end.
        		s = Math.min(w, m_oFormMgr.calcHResize(16));
        		rbody.left = (w - s) / 2;
        		rbody.right = w - rbody.left;
        		line = 0.15f * h;
        	} else {
        		s = w - m_oFormMgr.calcVResize(4);
        		rbody.left = (w - s) / 2;
        		rbody.right = w - rbody.left;
        		line = m_oFormMgr.calcVResize(2);
        	}
       		rbody.top = line;
        	rbody.bottom = h - line;
        	rline.top = line;
        	rline.bottom = h - line;
        	rline.left = 0;
        	rline.right = w;
        }
        else {
        	// Horizontal orientation mirrors this: the body is centred vertically and the wick
        	// spans the full height.
        	if (m_isGridBong) {
        		s = Math.min(h, m_oFormMgr.calcVResize(16));
        		rbody.top = (h - s) / 2;
        		rbody.bottom = h - rbody.top;
        		line = 0.15f * w;
        	} else {
        		s = h - m_oFormMgr.calcVResize(4);
        		rbody.top = (h - s) / 2;
        		rbody.bottom = h - rbody.top;
        		line = m_oFormMgr.calcVResize(2);
        	}
       		rbody.left = line;
        	rbody.right = w - line;
        	rline.left = line;
        	rline.right = w - line;
        	rline.top = 0;
        	rline.bottom = h;
        }
		// ChartDrawUtils maps the five prices into these rectangles and draws with the shared
		// paint and the form's theme mode.
		ChartDrawUtils.drawCandleWithBaseLine(m_attrType, canvas, m_oPaint, bVertical, rbody, rline, m_nBase, m_nOpen, m_nHigh, m_nLow, m_nClose, m_oFormMgr.getThemeMode());
	}
    
    public void drawBaseLine(Canvas canvas) {
    	// Draws a 1 px grey line down the horizontal centre, inset by width/20 at both ends.
    	// Example: width 200 gives an inset of 10, so the line runs from 10 to height-10. The
    	// width/20 division is integer division.
    	float y = getWidth() / 20;
    	canvas.save();
    	RectF rect = new RectF(getWidth() / 2 - 0.5f, y, getWidth() / 2 - 0.5f + 1, getHeight() + y - y * 2);
    	m_oPaint.setColor(Color.LTGRAY);
    	canvas.drawRect(rect, m_oPaint);
    	canvas.restore();
	}
}
