/*
 * Implements a slider form control that draws a rounded bar, a filled portion up to the current
 * value and a thumb, and maps drags along the bar to a value between a minimum and a maximum.
 * Properties arrive as strings, from XML attributes or setProperty, and are routed by name through
 * two static reflection maps to the public getters and setters, which parse them into fields and
 * invalidate the view. onDraw and the touch listener share one geometry: the thumb travels over
 * the view length minus one thumb thickness, so its center always stays on the bar. Touch handling
 * stores the new value first and then fires OnChangeStart, OnChange or OnChangeEnd to the form
 * manager with that value. Position and visibility go through a layout helper indexed 0 to 3 for
 * left, top, width and height.
 */
package com.cyvera.corelib.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtlSlider extends FixedLayout implements com.norsania.mi.ocr.ConnectionControl {
	private static final String LOG_TAG = "CtlSlider";

	private int m_completionCallback;
	private final Context m_oContext;
	private final FormManager m_oFormMgr;
	private final ControlManager m_oCtrlMgr;
	private String m_sCtlName = "";
	/**
	 * Holds design positions by index (0 left, 1 top, 2 width, 3 height) and per-orientation
	 * visibility; every position getter returns "0" and every setter does nothing when it is null.
	 */
	private final LAYOUT m_oLayout;
	private final StyledTextPaint m_oPaint;
	private float m_fMin = 0;
	private float m_fMax = 100;
	/**
	 * Stored unclamped by setValue; only calcValuePer limits it to the bar range when drawing.
	 */
	private float m_fValue = 0;
	private boolean m_isHorizontal = true;
	/**
	 * Number of equal steps; zero or less turns off both snapping in the touch listener and tick
	 * marks in onDraw, and 1 snaps to the two ends without ticks.
	 */
	private int m_nDivision = 0;
	private int m_nBarSelColor = FontUtil.getColor(22);
	private int m_nBarBackColor = FontUtil.getColor(143);
	/**
	 * Bar and thumb thickness are design units, scaled per axis by ResizeUtil wherever they are
	 * used, in both onDraw and the touch listener.
	 */
	private float m_fBarThick = 60;
	private int m_nBarDivisionColor = FontUtil.getColor(22);
	private int m_sThumbBackColor = FontUtil.getColor(28);
	private float m_fThumbThick = 60;
	private String m_sThumbImage;
	/**
	 * String forms of the four colors as last set; each matching getter rebuilds its string from
	 * the int color when it is null or empty.
	 */
	protected String _activeColor;
	protected String _divisionColor;
	protected String _inactiveColor;
	protected String _thumbColor;
	protected FontUtil _resMgr;
	
	public CtlSlider(Context context, FormManager formMgr, ControlManager ctrlMgr) {

		super(context);
		// Clears the skip-drawing flag so that onDraw below is called for this layout.
		this.setWillNotDraw(false);
		this.m_oContext = context;
		this.m_oFormMgr = formMgr;
		this.m_oCtrlMgr = ctrlMgr;

		m_oLayout = new LAYOUT(ctrlMgr.layoutManager);
		m_oPaint = new StyledTextPaint(context);
		_resMgr = FontUtil.getInstance(context);

		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/* 썸의 중심 좌표를 이동시킬 때는 썸 전체 길이만큼 좌표를 빼주어야 한다. 
				 * 배경이미지 중심이 썸의 중심과 일치하기 때문이다. */
				float thumbThick = ResizeUtil.calcFloatResize(m_fThumbThick, m_isHorizontal ? 0 : 1);
				// Usable travel length is the view length minus one thumb, e.g. width 300 with
				// thumb 60 gives 240.
				float thumbSize = m_isHorizontal ? CtlSlider.this.getWidth() : CtlSlider.this.getHeight();
				thumbSize -= thumbThick;
				
				float coord = m_isHorizontal ? event.getX() : event.getY();
				coord -= thumbThick / 2.0f; // 좌표이동
				// Touches before the start or past the end pin the thumb to the nearest end.
				if (coord < 0.0f)
					coord = 0.0f;
				else if (coord > thumbSize)
					coord = thumbSize;

				// 옵션이고 4, 3, 2 단계 등의 경우 정수단위로 변화시켜야 한다.
				if (m_nDivision > 0) {
					// Snaps to the nearer step boundary, e.g. travel 240 and 4 steps give segments
					// of 60; coord 70 lies in 60..120, is below the midpoint 90 and snaps to 60,
					// while coord 100 snaps to 120.
					for (int i = 1; i <= m_nDivision; i++) {
						float min = (i - 1) * thumbSize / m_nDivision;
						float max = i * thumbSize / m_nDivision;
						// The strict lower bound means coord exactly 0 matches no segment and
						// simply stays 0.
						if (coord > min && coord <= max) {
							float mid = (max - min) / 2.0f;
							if (coord < min + mid) {
								coord = min;
							} else {
								coord = max;
							}
							break;
						}
					}
				}

				/* 최대, 최소값 따라서 간격 조정 */
				float fMaxMin = m_fMax - m_fMin;
				// When the view length equals the thumb thickness the travel is 0, the division is
				// skipped and newValue stays 0 rather than m_fMin.
				float newValue = 0;
				if (thumbSize != 0) {
					// Linear mapping, e.g. coord 120 of travel 240 with min 0 and max 100 gives
					// 50.
					newValue = m_fMin + fMaxMin * (coord / (thumbSize));
				}

				// The value is written before the switch, so every action, including UP and
				// actions not handled below, moves the thumb and redraws.
				setValue(Float.toString(newValue));

				// The returned flag matters: when this listener returns true the framework skips
				// onTouchEvent, so DOWN and MOVE forward to the long-click detector here, while UP
				// returns false and reaches it through onTouchEvent.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					passToLongClickDetector(event);
					if (v != null && v.getParent() != null) {
						// Keeps ancestors from intercepting the drag until UP releases the
						// request.
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}
					// The event argument is getValue's two-decimal text wrapped in double angle
					// brackets, e.g. "<<50.00>>".
					m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeStart", "S",
							"<<" + getValue() + ">>");
					return true;
				case MotionEvent.ACTION_MOVE:
					passToLongClickDetector(event);
					m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChange", "S",
							"<<" + getValue() + ">>");
					return true;
				case MotionEvent.ACTION_UP:
					if (v != null && v.getParent() != null) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeEnd", "S",
							"<<" + getValue() + ">>");
					break;
				}
				// UP and every other action return false, leaving the event to onTouchEvent.
				return false;
			}
		});

	}

	/**
	 * Returns the value's fraction of the range clamped to 0..1, e.g. min 0, max 100, value 150
	 * gives 1.5 and is clamped to 1; an empty range (min equal to max) gives 0.
	 */
	private float calcValuePer() {
		float per = (m_fMax - m_fMin) == 0 ? 0 : (m_fValue - m_fMin) / (m_fMax - m_fMin);
		if (per > 1.0f) {
			per = 1.0f;

		} else if (per < 0.0f) {
			per = 0.0f;
		}
		return per;
	}

	/**
	 * Property name to public accessor, looked up by setPropMethod and getPropMethod; getMethod
	 * only finds public methods, so every mapped accessor must stay public.
	 */
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	static {
		// One try covers all lookups, so if any getMethod call fails, every entry after it is left
		// unregistered and only a log line records it.
		try {
			m_SetFuncMap.put("name", CtlSlider.class.getMethod("setCtlName", new Class[] { String.class }));
			m_SetFuncMap.put("left", CtlSlider.class.getMethod("setLeftPos", new Class[] { String.class }));
			m_SetFuncMap.put("top", CtlSlider.class.getMethod("setTopPos", new Class[] { String.class }));
			m_SetFuncMap.put("width", CtlSlider.class.getMethod("setWidthVal", new Class[] { String.class }));
			m_SetFuncMap.put("height", CtlSlider.class.getMethod("setHeightVal", new Class[] { String.class }));
			m_SetFuncMap.put("visible", CtlSlider.class.getMethod("setVisible", new Class[] { String.class }));
			m_SetFuncMap.put("ly_vert", CtlSlider.class.getMethod("setLayoutVert", new Class[] { String.class }));
			m_SetFuncMap.put("ly_horz", CtlSlider.class.getMethod("setLayoutHorz", new Class[] { String.class }));
			m_SetFuncMap.put("min", CtlSlider.class.getMethod("setMin", new Class[] { String.class }));
			m_SetFuncMap.put("max", CtlSlider.class.getMethod("setMax", new Class[] { String.class }));
			m_SetFuncMap.put("value", CtlSlider.class.getMethod("setValue" , new Class[] {String.class}));
			m_SetFuncMap.put("direction", CtlSlider.class.getMethod("setDirection", new Class[] { String.class }));
			m_SetFuncMap.put("division", CtlSlider.class.getMethod("setDivision", new Class[] { String.class }));
			m_SetFuncMap.put("divisioncolor", CtlSlider.class.getMethod("setDivisionColor", new Class[] { String.class }));
			m_SetFuncMap.put("barselcolor", CtlSlider.class.getMethod("setBarSelColor", new Class[] { String.class }));
			m_SetFuncMap.put("barbackcolor", CtlSlider.class.getMethod("setBarBackColor", new Class[] { String.class }));
			m_SetFuncMap.put("barthick", CtlSlider.class.getMethod("setBarThick", new Class[] { String.class }));
			m_SetFuncMap.put("thumbimg", CtlSlider.class.getMethod("setThumbImage", new Class[] { String.class }));
			m_SetFuncMap.put("thumbbackcolor", CtlSlider.class.getMethod("setThumbBackColor", new Class[] { String.class }));
			m_SetFuncMap.put("thumbthick", CtlSlider.class.getMethod("setThumbThick", new Class[] { String.class }));

			// Getters take no arguments; ly_vert and ly_horz have no getter, so getProperty
			// returns "" for them.
			m_GetFuncMap.put("name", CtlSlider.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlSlider.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlSlider.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", CtlSlider.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", CtlSlider.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlSlider.class.getMethod("getVisible"));
			m_GetFuncMap.put("min", CtlSlider.class.getMethod("getMin"));
			m_GetFuncMap.put("max", CtlSlider.class.getMethod("getMax"));
			m_GetFuncMap.put("value", CtlSlider.class.getMethod("getValue"));
			m_GetFuncMap.put("direction", CtlSlider.class.getMethod("getDirection"));
			m_GetFuncMap.put("division", CtlSlider.class.getMethod("getDivision"));
			m_GetFuncMap.put("divisioncolor", CtlSlider.class.getMethod("getDivisionColor"));
			m_GetFuncMap.put("barselcolor", CtlSlider.class.getMethod("getBarSelColor"));
			m_GetFuncMap.put("barbackcolor", CtlSlider.class.getMethod("getBarBackColor"));
			m_GetFuncMap.put("barthick", CtlSlider.class.getMethod("getBarThick"));
			m_GetFuncMap.put("thumbimg", CtlSlider.class.getMethod("getThumbImage"));
			m_GetFuncMap.put("thumbbackcolor", CtlSlider.class.getMethod("getThumbBackColor"));
			m_GetFuncMap.put("thumbthick", CtlSlider.class.getMethod("getThumbThick"));
		} catch (Exception e) {
			AppLogger.error(LOG_TAG, "=== CtlSlider Attr Setting Error [" + e.getLocalizedMessage() + "]");
		}
	}

	@Override
	public void changeLayoutMode(int mode) {
		// Delegates straight to setLayout with the same mode.
		setLayout(mode);

	}
	
	@Override
	public void destroy() {
	}

	/**
	 * Returns the string from setBarBackColor if one was stored, else builds and caches a key from
	 * the int color; the other color getters follow this same pattern.
	 */
	public String getBarBackColor() {
		if (_inactiveColor == null || _inactiveColor.isEmpty() == true) {
			_inactiveColor = _resMgr.makeStringKeyfromColor(m_nBarBackColor);
		}
		return _inactiveColor;
	}
 
	public String getBarSelColor() {
		if (_activeColor == null || _activeColor.isEmpty() == true) {
			_activeColor = _resMgr.makeStringKeyfromColor(m_nBarSelColor);
		}
		return _activeColor;
	}

	public String getBarThick() {
		return Float.toString(m_fBarThick);
	}

	@Override
	public String getCaption() {
		return null;
	}

	/**
	 * Same ID that createScriptMap registers with the control descriptor.
	 */
	@Override
	public int getControlID() {
		return 42;
	}

	@Override
	public String getControlType() {
		return "SLIDER";
	}
	
	@Override
	public String getCtlName() {
		return m_sCtlName;
	}

	@Override
	public int getDesignPos(int index) {
		if (m_oLayout == null)
			return 0;
		return m_oLayout.getDesignPos(index);
	}

	/**
	 * Any state other than horizontal reports "1".
	 */
	public String getDirection() {
		// "1" here means vertical, the same encoding that setDirection uses.
		return m_isHorizontal ? "0" : "1";
	}

	@Override
	public String getDisplayCaption() {
		return null;
	}

	public String getDivision() {
		return Integer.toString(m_nDivision);
	}

	public String getDivisionColor() {
		if (_divisionColor == null || _divisionColor.isEmpty() == true) {
			_divisionColor = _resMgr.makeStringKeyfromColor(m_nBarDivisionColor);
		}		
		return _divisionColor;
	}

	@Override
	public String getHeightVal() {
		if (m_oLayout == null)
			return "0";
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public String getLeftPos() {
		if (m_oLayout == null)
			return "0";
		return m_oLayout.getDesignStrPos(0);
	}

	public String getMax() {
		return Float.toString(m_fMax);
	}

	public String getMin() {
		return Float.toString(m_fMin);
	}

	/**
	 * Created once and reused by getParams.
	 */
	private ViewGroup.MarginLayoutParams m_oParam;

	@Override
	public ViewGroup.MarginLayoutParams getParams() {

		// Width and height are taken from layout indexes 2 and 3 only when the object is first
		// created.
		if (m_oParam == null) {
			m_oParam = new FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		}

		// Margins are refreshed from left and top on every call.
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);

		return m_oParam;
	}

	@Override
	public String getProperty(String propName) {
		// An empty or null name returns "" without a lookup.
		if (!TextUtils.isEmpty(propName)) {
			return getPropMethod(propName);
		}
		return "";	}

	/**
	 * Returns the mapped getter's result as text, or "" when the name is unmapped, the getter
	 * returns null (such as an unset thumb image) or the call throws.
	 */
	private String getPropMethod(String function, Object... args) {
		try {
			String rst = null;
			if (function != null && !function.isEmpty() && m_GetFuncMap != null) {
				Method func = m_GetFuncMap.get(function);
				if (func != null) {
					Object o;
					if (args != null && args.length != 0) {
						o = func.invoke(this, args);
					} else {
						// A null argument array invokes the getter with no arguments.
						o = func.invoke(this, null);
					}
					if (o != null) {
						rst = o.toString();
					}
				}
			}
			if (rst != null) {
				return rst;
			}
		} catch (Exception e) {
			// An InvocationTargetException means the getter itself threw, so its cause is logged;
			// any other exception comes from the reflection call.
			if (e instanceof java.lang.reflect.InvocationTargetException) {
				java.lang.reflect.InvocationTargetException orig = (java.lang.reflect.InvocationTargetException) e;
				Throwable cause = orig.getTargetException();
				if (cause != null) {
					AppLogger.warn(LOG_TAG,
							"=== getPropMethod Exception : [" + function + "] Cause [" + cause.getClass().getSimpleName()
									+ "] > " + cause.getMessage());
				} else {
					AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + function + "] Internal Cause is NULL > " + e.getMessage());
				}
			} else {
				AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + function + "] - Reflection API Error ["
						+ e.getClass().getSimpleName() + "] > " + e.getMessage());
			}
		}
		return "";
	}

	public String getThumbBackColor() {
		if (_thumbColor == null || _thumbColor.isEmpty() == true) {
			_thumbColor = _resMgr.makeStringKeyfromColor(m_sThumbBackColor);
		}		
		return _thumbColor;
	}

	public String getThumbImage() {
		return m_sThumbImage;
	}

	public String getThumbThick() {
		return Float.toString(m_fThumbThick);
	}

	@Override
	public String getTopPos() {
		if (m_oLayout == null)
			return "0";
		return m_oLayout.getDesignStrPos(1);
	}

	/**
	 * Two decimal places, e.g. 33.333 gives "33.33"; the touch events carry this same text.
	 */
	public String getValue() {
		return String.format("%.2f", m_fValue);
	}

	public String getVisible() {
		if (m_oLayout == null)
			return "0";
		if (m_oLayout.isVisible())
			return "1";
		else
			return "0";
	}

	@Override
	public String getWidthVal() {
		if (m_oLayout == null)
			return "0";
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public void initAfterCreate() {

	}

	@Override
	public void initDone() {

	}

	@Override
	public void initProperty(String propName, String propVal) {
		if (!TextUtils.isEmpty(propName)) {
			setProperty(propName, propVal);
		}
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
		// Attributes are applied in document order, so a later one overwrites an earlier one of
		// the same name.
		for(TBXML.TBXMLAttribute attr = element.firstAttribute; attr != null; attr = attr.next) {
			String name = tbxml.attributeName(attr);
			String val = tbxml.attributeValue(attr);
			initProperty(name, val);
		}
		return true;
	}
	
	@Override
	public boolean isVisible() {
		if (m_oLayout == null)
			return false;
		return m_oLayout.isVisible();
	}

	@Override
	public void onChangeParentSize(int oldw, int oldh, int w, int h) {
		if (!m_oLayout.isAutoResize()) // 사이즈 자동 조절
			return;
		// Passes the new parent size and the current screen type so the helper can recompute this
		// view's rectangle.
		m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), w, h);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Saved here and restored at the end, so drawing state does not leak to later draws.
		canvas.save();
		m_oPaint.setAntiAlias(true);
		float scrHeight = getHeight();
		float scrWidth = getWidth();
		// Scaled along the slider's own axis, the same way the touch listener scales it.
		float fBarThick = ResizeUtil.calcFloatResize(m_fBarThick, m_isHorizontal ? 0 : 1);
		float fThumbThick = ResizeUtil.calcFloatResize(m_fThumbThick, m_isHorizontal ? 0 : 1);

		// 전체 bar그리기
		m_oPaint.setColor(m_nBarBackColor);
		// The bar is inset by half a thumb at each end so the thumb center can reach both ends;
		// e.g. width 300, height 80, bar 20, thumb 60 give (30, 30, 270, 50).
		RectF barRect = new RectF((m_isHorizontal ? fThumbThick / 2.0f : (scrWidth - fBarThick) / 2.0f),
				(m_isHorizontal ? (scrHeight - fBarThick) / 2.0f : fThumbThick / 2.0f),
				(m_isHorizontal ? scrWidth - fThumbThick / 2.0f : (scrWidth + fBarThick) / 2.0f),
				(m_isHorizontal ? (scrHeight + fBarThick) / 2.0f : scrHeight - fThumbThick / 2.0f));
		// A corner radius of half the thickness gives fully round ends.
		canvas.drawRoundRect(barRect, fBarThick / 2.0f, fBarThick / 2.0f, m_oPaint);

		// 벨류값으로 선택된 부분 bar 그리기
		float per = calcValuePer();
		// Same travel length as the touch listener, so a touch at a point and the drawn thumb
		// agree.
		float thumbPosRange = (m_isHorizontal ? scrWidth : scrHeight) - fThumbThick;
		float valuePos = thumbPosRange * per;
		// Filled part from the bar start to the thumb center; with 50% in the example above
		// valuePos is 120 and the rect is (30, 30, 150, 50).
		RectF rect = new RectF((m_isHorizontal ? fThumbThick / 2.0f : (scrWidth - fBarThick) / 2.0f),
				(m_isHorizontal ? (scrHeight - fBarThick) / 2.0f : fThumbThick / 2.0f),
				(m_isHorizontal ? fThumbThick / 2.0f + valuePos : (scrWidth + fBarThick) / 2.0f),
				(m_isHorizontal ? (scrHeight + fBarThick) / 2.0f : fThumbThick / 2.0f + valuePos));
		m_oPaint.setColor(m_nBarSelColor);

		float rd = fBarThick / 2.0f;
		Path path = new Path();
		// Radii pairs run top-left, top-right, bottom-right, bottom-left; the start corners are
		// always round and the far corners only once the thumb reaches the end, so a partial fill
		// ends square under the thumb.
		path.addRoundRect(rect,
				new float[] { rd, rd,
						(m_isHorizontal ? (Math.round(valuePos + fThumbThick) >= scrWidth) ? rd : 0 : rd),
						(m_isHorizontal ? (Math.round(valuePos + fThumbThick) >= scrWidth) ? rd : 0 : rd),
						(m_isHorizontal ? (Math.round(valuePos + fThumbThick) >= scrWidth) ? rd : 0 : (Math.round(valuePos + fThumbThick) >= scrHeight) ? rd : 0),
						(m_isHorizontal ? (Math.round(valuePos + fThumbThick) >= scrWidth) ? rd : 0 : (Math.round(valuePos + fThumbThick) >= scrHeight) ? rd : 0),
						(m_isHorizontal ? rd : (Math.round(valuePos + fThumbThick) >= scrHeight) ? rd : 0),
						(m_isHorizontal ? rd : (Math.round(valuePos + fThumbThick) >= scrHeight) ? rd : 0), },
				Path.Direction.CW);
		canvas.drawPath(path, m_oPaint);

		// 1인 경우는 curClick을 그려줄 필요가 없다.
		if (m_nDivision > 0) {
			// Ticks are stroked lines one scaled unit wide in the division color.
			Paint curClickPaint = new Paint();
			curClickPaint.setStyle(Paint.Style.STROKE);
			curClickPaint.setStrokeWidth(ResizeUtil.calcResize(1, m_isHorizontal ? 0 : 1));
			curClickPaint.setColor(m_nBarDivisionColor);

			Path tickPath = new Path();
			// division이 지정된 위치에 틱을 표시한다.
			for (int i = 1; i < m_nDivision; i++) {
				// Ticks go only at interior boundaries, e.g. width 300, thumb 60 and 4 steps place
				// them at 90, 150 and 210, matching the snap points.
				float xy = (m_isHorizontal ? scrWidth : scrHeight) - fThumbThick;
				float curClickPos = fThumbThick / 2.0f + xy * (i / (float) m_nDivision);
				float x, y;
				if (m_isHorizontal) {						
					x = curClickPos;
					// Each tick covers the middle fifth of the bar thickness, from two fifths to
					// three fifths.
					y = (scrHeight - fBarThick) / 2.0f + 2 * fBarThick / 5.0f;
				} else {
					x = (scrWidth - fBarThick) / 2.0f + 2 * fBarThick / 5.0f;
					y = curClickPos;
				}
				tickPath.moveTo(x, y);
				tickPath.lineTo(x + (m_isHorizontal ? 0 : fBarThick / 5.0f), y + (m_isHorizontal ? fBarThick / 5.0f : 0));
			}
			canvas.drawPath(tickPath, curClickPaint);
		}

		// A null or empty image name draws a rounded thumb in the thumb color instead of a bitmap.
		if (m_sThumbImage == null || m_sThumbImage.isEmpty()) {
			m_oPaint.setColor(m_sThumbBackColor);
			// The thumb spans valuePos to valuePos plus its thickness, so its center sits at the
			// end of the filled part, e.g. 120..180 centered on 150.
			RectF thumbRect = new RectF((m_isHorizontal ? valuePos : (scrWidth - fThumbThick) / 2.0f),
					(m_isHorizontal ? (scrHeight - fThumbThick) / 2.0f : valuePos),
					(m_isHorizontal ? valuePos + fThumbThick : (scrWidth + fThumbThick) / 2.0f),
					(m_isHorizontal ? (scrHeight + fThumbThick) / 2.0f : valuePos + fThumbThick));
			float thumbRadius = fThumbThick / 2.0f;
			canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, m_oPaint);
		} else {
			// Drawing is skipped when no bitmap is returned for the name and the form's theme
			// mode.
			Bitmap bitmap = FontUtil.getBitmapSingle(m_sThumbImage, m_oFormMgr.getThemeMode());
			if (bitmap != null) {
				Paint paint2 = new Paint();
				paint2.setColor(Color.TRANSPARENT);				
				paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				int thumb = (int)fThumbThick;
				// Scaled to a square the size of the thumb thickness truncated to whole pixels,
				// drawn at the same top-left as the plain thumb.
				Bitmap thumbImg = Bitmap.createScaledBitmap(bitmap, thumb, thumb, true);
				canvas.drawBitmap(thumbImg, (m_isHorizontal ? valuePos : (scrWidth - fThumbThick) / 2.0f),
						(m_isHorizontal ? (scrHeight - fThumbThick) / 2.0f : valuePos), m_oPaint);
			}
		}
		canvas.restore();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards events the touch listener did not consume, such as UP, to the long-click
		// detector before normal handling.
		passToLongClickDetector(event);
		return super.onTouchEvent(event);
	}

	/**
	 * The detector is an optional view tag; any other tag value, or none, is ignored.
	 */
	private void passToLongClickDetector(MotionEvent event) {
		Object checkAttr = getTag(IdRes.control_long_click_detector);
		if (checkAttr instanceof GestureDetector) {
			((GestureDetector) checkAttr).onTouchEvent(event);
		}
	}

	@Override
	public String procMessage(String message, String param1, Object param2) {
		return null;
	}

	@Override
	public void recalcLayout() {
		if (m_oLayout == null)
			return;
		m_oLayout.recalcLayout(this);
	}

	@Override
	public void reloaded() {
	}

	/**
	 * The raw string is kept even when empty, but the int color changes only for a non-empty
	 * value, so an empty value keeps the old color and makes the getter rebuild its key from it.
	 */
	public void setBarBackColor(String value) {
		_inactiveColor = value;
		if (!TextUtils.isEmpty(value)) {
			m_nBarBackColor = m_oFormMgr.makeColor(value);
		}
		this.invalidate();
	}

	public void setBarSelColor(String value) {
		_activeColor = value;
		if (!TextUtils.isEmpty(value)) {
			m_nBarSelColor = m_oFormMgr.makeColor(value);
		}
		this.invalidate();
	}

	/**
	 * Float.parseFloat throws on null or non-numeric text; through setProperty this arrives as an
	 * InvocationTargetException and is only logged.
	 */
	public void setBarThick(String value) {
		m_fBarThick = Float.parseFloat(value);
		this.invalidate();
	}

	@Override
	public void setCaption(String caption) {

	}

	@Override
	public void setCtlName(String name) {
		m_sCtlName = name;
	}
	
	public void setDirection(String value) {
		// Only "1" selects vertical; any other value, including null, selects horizontal.
		m_isHorizontal = ("1".equals(value)) ? false : true;
		this.invalidate();
	}

	public void setDivision(String value) {
		// Values read by getSafeInt; zero or less disables steps.
		m_nDivision = ResizeUtil.getSafeInt(value);
		this.invalidate();
	}

	public void setDivisionColor(String value) {
		_divisionColor = value;
		if (!TextUtils.isEmpty(value)) {
			m_nBarDivisionColor = m_oFormMgr.makeColor(value);
		}
		this.invalidate();
	}

	@Override
	public void setHeightVal(String value) {
		if (m_oLayout == null)
			return;
		m_oLayout.setDesignPos(3, value);
		// Re-applies the layout for the current screen type so the change takes effect at once;
		// the other position setters do the same.
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public void setLayout(int isPortrait) {
		if (m_oLayout == null)
			return;
		m_oLayout.changeLayout(this, isPortrait);
	}

	@Override
	public void setLayoutHorz(String value) {
		if (m_oLayout != null) {
			m_oLayout.setLayoutProps(value, 1);
			// Hides the view at once only when this orientation's layout is marked invisible and
			// the form is on screen type 1; setLayoutVert does the same for index and type 0.
			if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1) {
				this.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void setLayoutVert(String value) {
		if (m_oLayout != null) {
			m_oLayout.setLayoutProps(value, 0);
			if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0) {
				this.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void setLeftPos(String value) {
		if (m_oLayout == null)
			return;
		m_oLayout.setDesignPos(0, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setMax(String value) {
		// Neither setMin nor setMax checks the other bound or clamps the current value.
		m_fMax = ResizeUtil.getSafeFloat(value);
		this.invalidate();
	}

	public void setMin(String value) {
		m_fMin = ResizeUtil.getSafeFloat(value);
		this.invalidate();
	}

	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {

	}

	@Override
	public void setProperty(String name, String value) {
		// An empty or null name is ignored.
		if (!TextUtils.isEmpty(name)) {
			setPropMethod(name, value);
		}
	}

	/**
	 * The varargs array carries the single value string, which becomes the setter's one argument.
	 */
	private void setPropMethod(String function, Object... args) {
		try {
			if (function != null && !function.isEmpty() && m_SetFuncMap != null) {
				Method func = m_SetFuncMap.get(function);
				// Names missing from the map are ignored without logging.
				if (func != null)
					func.invoke(this, args);
			}
		} catch (Exception e) {
			// As in getPropMethod, an InvocationTargetException means the setter itself threw and
			// its cause is logged.
			if (e instanceof java.lang.reflect.InvocationTargetException) {
				java.lang.reflect.InvocationTargetException orig = (java.lang.reflect.InvocationTargetException) e;
				Throwable cause = orig.getTargetException();
				if (cause != null) {
					AppLogger.warn(LOG_TAG,
							"=== setPropMethod Exception : [" + function + "] Cause [" + cause.getClass().getSimpleName()
									+ "] > " + cause);
				} else {
					AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + function + "] Internal Cause is NULL > " + e);
				}
			} else {
				AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + function + "] - Reflection API Error ["
						+ e.getClass().getSimpleName() + "] > " + e);
			}
		}
	}

	public void setThumbBackColor(String value) {
		_thumbColor = value;
		if (!TextUtils.isEmpty(value)) {
			m_sThumbBackColor = m_oFormMgr.makeColor(value);
		}
		this.invalidate();
	}

	public void setThumbImage(String value) {
		m_sThumbImage = value;
		this.invalidate();
	}

	public void setThumbThick(String value) {
		m_fThumbThick = ResizeUtil.getSafeFloat(value);
		this.invalidate();
	}

	@Override
	public void setTopPos(String value) {
		if (m_oLayout == null)
			return;
		m_oLayout.setDesignPos(1, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setValue(String value) {
		// Not clamped to min..max; the touch listener always passes a value inside the range,
		// while other callers may not.
		m_fValue = ResizeUtil.getSafeFloat(value);
		this.invalidate();
	}
	@Override
	public void setVisible(String value) {
		if (m_oLayout == null)
			return;
		// Stores the flag, then updates the actual view visibility for the current screen type.
		m_oLayout.setVisible(value);
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}

	@Override
	public void setWidthVal(String value) {
		if (m_oLayout == null)
			return;

		m_oLayout.setDesignPos(2, value);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public boolean updateInputData(ControlData contData) {
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData contData) {
		return false;
	}
	
	@Override
	public void updateRealData(ControlData ctrlData) {
	}
	
	

	/**
	 * Registers the control type and its property accessors by method name with a control
	 * descriptor; the names mirror the reflection maps above, except that name is absent here and
	 * the layout properties have no getter.
	 */
	public static void createScriptMap() {
		ControlDescriptor cntrl = new ControlDescriptor(42, "SLIDER", CtlSlider.class);
		cntrl.addProperty("left", "getLeftPos", "setLeftPos");
		cntrl.addProperty("top", "getTopPos", "setTopPos");
		cntrl.addProperty("width", "getWidthVal", "setWidthVal");
		cntrl.addProperty("height", "getHeightVal", "setHeightVal");
		cntrl.addProperty("visible", "getVisible", "setVisible");
		cntrl.addProperty("ly_vert", null, "setLayoutVert");
		cntrl.addProperty("ly_horz", null, "setLayoutHorz");
		
		cntrl.addProperty("min", "getMin", "setMin");
		cntrl.addProperty("max", "getMax", "setMax");
		cntrl.addProperty("value", "getValue", "setValue");
		cntrl.addProperty("direction", "getDirection", "setDirection");
		cntrl.addProperty("division", "getDivision", "setDivision");
		cntrl.addProperty("divisioncolor", "getDivisionColor", "setDivisionColor");
		cntrl.addProperty("barselcolor", "getBarSelColor", "setBarSelColor");
		cntrl.addProperty("barbackcolor", "getBarBackColor", "setBarBackColor");
		cntrl.addProperty("barthick", "getBarThick", "setBarThick");
		cntrl.addProperty("thumbimg", "getThumbImage", "setThumbImage");
		cntrl.addProperty("thumbbackcolor", "getThumbBackColor", "setThumbBackColor");
		cntrl.addProperty("thumbthick", "getThumbThick", "setThumbThick");
	}
}
