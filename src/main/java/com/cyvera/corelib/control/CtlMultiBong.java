package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatix.engine.form.FixedLayout.FixedLayoutParams;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 설명: 주식 여러 종목의 봉을 차트로 보여주는 Class
 */
public class CtlMultiBong extends LinearLayout implements ConnectionControl {
	private static final String LOG_TAG = "CtlMultiBong";

	static private final int REAL_CNT = 5;

	/** 속성 설정/변경 함수를 Name/Value 형식으로 Mapping하는 변수 */
	static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
	/** 속성 추출 함수를 Name/Value 형식으로 Mapping하는 변수 */
	static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
	private final static int TRAN_CNT = 5;
	static {
		try {
			m_SetFuncMap.put("name", CtlMultiBong.class.getMethod("setCtlName",
					new Class[] { String.class }));
			m_SetFuncMap.put("caption", CtlMultiBong.class.getMethod(
					"setCaption", new Class[] { String.class }));
			m_SetFuncMap.put("bgcolor", CtlMultiBong.class.getMethod(
					"setBgColor", new Class[] { String.class }));
			m_SetFuncMap.put("left", CtlMultiBong.class.getMethod("setLeftPos",
					new Class[] { String.class }));
			m_SetFuncMap.put("top", CtlMultiBong.class.getMethod("setTopPos",
					new Class[] { String.class }));
			m_SetFuncMap.put("width", CtlMultiBong.class.getMethod(
					"setWidthVal", new Class[] { String.class }));
			m_SetFuncMap.put("height", CtlMultiBong.class.getMethod(
					"setHeightVal", new Class[] { String.class }));
			m_SetFuncMap.put("visible", CtlMultiBong.class.getMethod(
					"setVisible", new Class[] { String.class }));
			m_SetFuncMap.put("ly_vert", CtlMultiBong.class.getMethod(
					"setLayoutVert", new Class[] { String.class }));
			m_SetFuncMap.put("ly_horz", CtlMultiBong.class.getMethod(
					"setLayoutHorz", new Class[] { String.class }));
			m_SetFuncMap.put("chartcount", CtlMultiBong.class.getMethod(
					"setBongCount", new Class[] { String.class }));
			m_SetFuncMap.put("macount", CtlMultiBong.class.getMethod(
					"setMACount", new Class[] { String.class }));
			m_SetFuncMap.put("ma1", CtlMultiBong.class.getMethod("setMA1",
					new Class[] { String.class }));
			m_SetFuncMap.put("ma2", CtlMultiBong.class.getMethod("setMA2",
					new Class[] { String.class }));
			m_SetFuncMap.put("ma3", CtlMultiBong.class.getMethod("setMA3",
					new Class[] { String.class }));
			m_SetFuncMap.put("ma1color", CtlMultiBong.class.getMethod(
					"setMA1Color", new Class[] { String.class }));
			m_SetFuncMap.put("ma2color", CtlMultiBong.class.getMethod(
					"setMA2Color", new Class[] { String.class }));
			m_SetFuncMap.put("ma3color", CtlMultiBong.class.getMethod(
					"setMA3Color", new Class[] { String.class }));
			m_SetFuncMap.put("autofont", CtlMultiBong.class.getMethod(
					"setAutoFont", new Class[] { String.class }));
			m_SetFuncMap.put("markettype", CtlMultiBong.class.getMethod(
					"setMarketType", new Class[] { String.class }));
			m_SetFuncMap.put("transmode", CtlMultiBong.class.getMethod(
					"setTransMode", new Class[] { String.class }));

			m_GetFuncMap.put("name", CtlMultiBong.class.getMethod("getCtlName",
					new Class[] {}));
			m_GetFuncMap.put("left", CtlMultiBong.class.getMethod("getLeftPos",
					new Class[] {}));
			m_GetFuncMap.put("top", CtlMultiBong.class.getMethod("getTopPos",
					new Class[] {}));
			m_GetFuncMap.put("width", CtlMultiBong.class.getMethod(
					"getWidthVal", new Class[] {}));
			m_GetFuncMap.put("height", CtlMultiBong.class.getMethod(
					"getHeightVal", new Class[] {}));
			m_GetFuncMap.put("visible", CtlMultiBong.class.getMethod(
					"getVisible", new Class[] {}));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 속성 추출 함수(getXXXX)의 이름을 Scripting 언어로 사용자가 작성한 임의의 이름과 매핑하는 Method
	 * 
	 * @category Script Interface */
	static public void createScriptMap() {
		// 객체에 제공되는 기본적인 프로퍼티는 자동으로 설정되지만 프로그램 개발자가 로직에서 직접 사용가능한 프로퍼티를 지정하기 위해 기술함
		// (기본지정 프로퍼티도 강제로 다시 설정 가능)
		ControlDescriptor ctldesc = new ControlDescriptor(
				27, "MULTIBONG",
				CtlMultiBong.class);

		ctldesc.addProperty("left", "getLeftPos", "setLeftPos");
		ctldesc.addProperty("top", "getTopPos", "setTopPos");
		ctldesc.addProperty("width", "getWidthVal", "setWidthVal");
		ctldesc.addProperty("height", "getHeightVal", "setHeightVal");
		ctldesc.addProperty("visible", "getVisible", "setVisible");

		ctldesc.addProperty("caption", null, "setCaption");
		ctldesc.addProperty("ly_vert", null, "setLayoutVert");
		ctldesc.addProperty("ly_horz", null, "setLayoutHorz");
		ctldesc.addProperty("outlinecolor", null, "setOutLine");
		ctldesc.addProperty("chartcount", null, "setBongCount");
		ctldesc.addProperty("macount", null, "setMACount");
		ctldesc.addProperty("ma1", null, "setMA1");
		ctldesc.addProperty("ma2", null, "setMA2");
		ctldesc.addProperty("ma3", null, "setMA3");
		ctldesc.addProperty("ma1color", null, "setMA1Color");
		ctldesc.addProperty("ma2color", null, "setMA2Color");
		ctldesc.addProperty("ma3color", null, "setMA3Color");
		ctldesc.addProperty("autofont", null, "setAutoFont");
		ctldesc.addProperty("fontsize", null, "setFontSize");
		ctldesc.addProperty("markettype", null, "setMarketType");
		ctldesc.addProperty("transmode", null, "setTransMode");
	}

	/** Context */
	Context m_Context = null;
	/** 차트의 개수 */
	int m_nChartCount = 10;
	/** 보여지는 차트의 뷰 개수 */
	int m_nShowChartCnt = 10;

	/** 실제 차트 뷰의 넓이 */
	private int m_nChartWidth = 0;
	private float m_fTopPrice = 0;
	private float m_fBottomPrice = -1;
	/** 이동평균선 표시개수 */
	private int m_nMACount = 3;
	private boolean m_bAutoFont = false;
	/** 이동평균선 일자 */
	private int m_nMa1Day = 5;
	private int m_nMa2Day = 10;
	private int m_nMa3Day = 20;
	/** 이동 평균선 결과값 */
	private float m_fMa1 = 0.0f;
	private float m_fMa2 = 0.0f;
	private float m_fMa3 = 0.0f;
	/** 차트의 전체 레이아웃 */
	private LinearLayout linearChartLayout = null;
	/** 이동평균선을 가진 레이아웃 */
	private LinearLayout linearMALayout = null;
	/** 이동평균선 일자 표시 TextView Control */
	private TextView TextMA1 = null;
	private TextView TextMA1Price = null;
	private TextView TextMA2 = null;
	private TextView TextMA2Price = null;
	private TextView TextMA3 = null;
	private TextView TextMA3Price = null;
	/** 가격을 봉의 높이로 환산할 때 쓰는 단위 높이 */
	private int m_nRateUnit = 100;
	private String m_strMarketType = "";
	protected StyledTextPaint m_oPaint = null;
	/** 컨트롤 전체 Alpha 값 */
	protected int m_nFgAlpha = 255;
	protected int m_nBgAlpha = 255;
	protected boolean m_isTransparent = true;

	/** 컨트롤에 연결된 TR정보들 */
	TRInfo[] arrImport = new TRInfo[TRAN_CNT];
	/** 컨트롤에 연결된 Real TR정보들 */
	TRInfo[] arrRealImport = new TRInfo[REAL_CNT];
	/** 봉을 가지고 있는 차트 View */
	private ArrayList<SingleBongView> m_arrSubChartView = new ArrayList<SingleBongView>();
	/** 설정된 Data들 */
	private ArrayList<ChartData> m_arrChartData = new ArrayList<ChartData>();
	FormManager m_oFormMgr;
	ViewGroup.MarginLayoutParams m_oParam;
	/** Design Time의 스크립트 이름 */
	String m_sCtlName;
	/** 컨트롤 관리자 */
	ControlManager m_oCtrlMgr;
	/** 이동평균선 색상 */
	private int m_ColorMa1;
	private int m_ColorMa2;
	private int m_ColorMa3;
	/** Inner Border Line Color */
	private int m_nBorderColor;
	/** Bg Color */
	protected int m_nBgColor;

	/** Layout 관리자 */
	LAYOUT m_oLayout;

	private final int VALIDTYPE_SINGLE = 0;

	private final int VALIDTYPE_MULTI = 1;

	/** Constructor
	 * 
	 * @category Constructor
	 * @param context
	 *            Context
	 * @param oFormMgr
	 *            폼 관리자
	 * @param oCtrlMgr
	 *            컨트롤 관리자 */
	public CtlMultiBong(Context context, FormManager oFormMgr,
			ControlManager oCtrlMgr) {
		super(context);
		m_oFormMgr = oFormMgr;
		m_oCtrlMgr = oCtrlMgr;
		// 색상을 초기화한다
		m_ColorMa1 = m_oFormMgr.getColor(3);
		m_ColorMa2 = m_oFormMgr.getColor(2);
		m_ColorMa3 = m_oFormMgr.getColor(1);
		m_nBorderColor = m_oFormMgr.getColor(17);
		m_nBgColor = m_oFormMgr.getColor(28);
		// 레이아웃 관리자 초기화
		m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);

		m_oPaint = new StyledTextPaint(context);
		m_oPaint.setColor(m_nBorderColor);
	}

	/** 컨트롤 크기가 재설정하기 위해 기존 차트뷰들을 제거하는 Method */
	private void RemovesubView() {
		removeAllViews();

		// clear view
		if (linearChartLayout != null)
			linearChartLayout.removeAllViews();
		if (linearMALayout != null)
			linearMALayout.removeAllViews();

		linearChartLayout = null;
		linearMALayout = null;

		TextMA1 = null;
		TextMA1Price = null;
		TextMA2 = null;
		TextMA2Price = null;
		TextMA3 = null;
		TextMA3Price = null;

	}

	/** 차트뷰들의 데이터를 초기화하는 함수
	 * 
	 * @category private Method */
	private void chartClaer() {
		for (int i = 0; i < m_arrSubChartView.size(); i++) {
			SingleBongView oView = m_arrSubChartView.get(i);
			oView.cleardata();
		}
	}

	/** 숫자 값이 비어 있으면 "0"으로 바꾸는 함수
	 * 
	 * @category private Method */
	private String checkNumber(String szValue) {
		// Null and empty both become "0" so Float.parseFloat accepts missing numeric fields.
		if (szValue == null || (szValue.length() == 0))
			return "0";
		return szValue;
	}

	/** 속성명으로 해당 Method를 찾아 추출 값을 반환하는 getMethod
	 * 
	 * @category private Method
	 * @param key
	 *            속성명 */
	private String getPropMethod(String key, Object... val) {

		if (key != null && !key.isEmpty() && m_GetFuncMap != null) {
			Method setMed = m_GetFuncMap.get(key);

			if (setMed != null) {
				try {
					// With no arguments the no-argument getter is invoked; the getters are all
					// declared without parameters.
					Object valObj = (val == null || val.length == 0) ? setMed
							.invoke(this, new Object[] {}) : setMed.invoke(
							this, val);

					if (valObj != null) {
						return valObj.toString();
					}
				} catch (Exception ex) {
					if (ex instanceof InvocationTargetException) {
						Throwable t = ((InvocationTargetException) ex)
								.getTargetException();
						if (t != null) {
							AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + key
									+ "] Cause ["
									+ t.getClass().getSimpleName() + "] > "
									+ t.getMessage());
						} else {
							AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + key
									+ "] Internal Cause is NULL > "
									+ ex.getMessage());
						}
					} else {
						AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method ["
								+ key
								+ "] - Reflection API Error ["
								+ ex.getClass().getSimpleName() + "] > "
								+ ex.getMessage());
					}
				}
			}
		}
		// An unknown key, a getter that returns null or a failed call all give an empty string
		// rather than null.
		return "";
	}

	/** 차트뷰의 영역을 설정하는 함수
	 * 
	 * @category private Method */
	private void initMuliChartLayout() {
		// Design position 2 is the width and 3 the height, so the chart area takes the full
		// control width and bong heights are scaled to the height minus a resized 6-unit margin.
		int nTemp = m_oLayout.getPos(2);
		m_nRateUnit = m_oLayout.getPos(3)
				- m_oFormMgr.calcVResize(6.0f);
		m_nChartWidth = nTemp;

	}

	/** 차트뷰를 다시 그리는 함수
	 * 
	 * @category private Method */
	private void invalidChart(int validType, int nIndex) {
		// In single mode nIndex selects one view; in multi mode nIndex is a count, so
		// VALIDTYPE_MULTI with 0 repaints nothing.
		if (validType == VALIDTYPE_SINGLE) {
			SingleBongView objectChart = m_arrSubChartView.get(nIndex);
			objectChart.invalidate();

		} else if (validType == VALIDTYPE_MULTI) {
			for (int i = 0; i < nIndex; i++) {
				SingleBongView objectChart = m_arrSubChartView.get(i);
				objectChart.invalidate();
			}
		}

	}

	/** 컨트롤의 배경색을 설정하는 method
	 * 
	 * @category private Method
	 * @param color
	 *            색상 */
	private void setBgColor(int color) {
		m_nBgColor = color;
		setBackgroundColor(m_nBgColor);
		// Alpha is applied to the background drawable only when it is not fully opaque (255).
		if (m_nBgAlpha != 0xFF) {
			getBackground().setAlpha(m_nBgAlpha);
		}
	}

	/** 화면에 보여지는 봉의 개수를 변경하는 함수
	 * 
	 * @category private Method
	 * @param strCount
	 *            실제 그릴 봉차트의 개수 */
	private void setCount(int strCount) {
		m_nShowChartCnt = strCount;

		for (int i = 0; i < m_arrSubChartView.size(); i++) {

			SingleBongView objectView = m_arrSubChartView
					.get(i);

			// Views at index m_nShowChartCnt and above are GONE rather than INVISIBLE, so the
			// remaining weighted views share the full width.
			if (m_nShowChartCnt <= i) {
				objectView.setVisibility(View.GONE);
			} else {
				objectView.setVisibility(View.VISIBLE);
			}

		}
	}

	/** 이동평균선 TextView의 기본적인 설정을 도와주는 함수
	 * 
	 * @category private Method
	 * @param oText
	 *            설정을 바꿀 TextView
	 * @param nIndex
	 *            0: 일자 표시, 1: 가격 표시 */
	private void setDefaultTextview(TextView oText, int nIndex) {

		oText.setTypeface(FontUtil.getFont());
		oText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				m_oFormMgr.getFontSize(-1));
		oText.setPadding(0, 0, 5, 0);
		if (nIndex == 0)
			oText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		else if (nIndex == 1) {
			oText.setGravity(Gravity.RIGHT | Gravity.TOP);
			oText.setTextColor(m_oFormMgr.getColor(4));
		}
	}

	/** 기본 설정되지 않은 속성 설정 Method 호출
	 * 
	 * @category private Method
	 * @param key
	 *            속성명
	 * @param val
	 *            속성값 */
	private void setPropMethod(String key, Object... val) {

		if (key != null && !key.isEmpty() && m_SetFuncMap != null) {
			Method setMed = m_SetFuncMap.get(key);

			if (setMed != null) {
				try {
					// Reflection errors are logged and not rethrown, so a bad property value never
					// breaks XML loading.
					setMed.invoke(this, val);
				} catch (Exception ex) {
					if (ex instanceof InvocationTargetException) {
						Throwable t = ((InvocationTargetException) ex)
								.getTargetException();
						if (t != null) {
							AppLogger
									.warn(LOG_TAG, "=== setPropMethod Exception : [" + key
											+ "] Cause ["
											+ t.getClass().getSimpleName()
											+ "] > " + t);
						} else {
							AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + key
									+ "] Internal Cause is NULL > " + ex);
						}
					} else {
						AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method ["
								+ key
								+ "] - Reflection API Error ["
								+ ex.getClass().getSimpleName() + "] > " + ex);
					}
				}
			}
		}
	}

	// 이동평균선을 계산한다
	/** 이동평균값을 계산하는 함수
	 * 
	 * @category Public Method
	 * @param strCount
	 *            전체 데이터의 개수 */
	public void caculateMA(int strCount) {

		// The requested count is capped at the number of stored rows.
		int itemCnt = 0;
		if (strCount > m_arrChartData.size()) {
			itemCnt = m_arrChartData.size();
		} else {
			itemCnt = strCount;
		}

		// 한개를 계산할때 마다 다시 초기화
		float fTempSum_1 = 0.0f;
		float fTempSum_2 = 0.0f;
		float fTempSum_3 = 0.0f;
		m_fMa1 = 0.0f;
		m_fMa2 = 0.0f;
		m_fMa3 = 0.0f;

		// The loop walks from the newest row (index 0) back in time; each average sums the first N
		// closes only, e.g. with closes 10,12,14,16,18 and a 5-day MA, m_fMa1 = 70 / 5 = 14.
		for (int i = 0; i < itemCnt; i++) {

			ChartData chartData = m_arrChartData.get(i);

			// ma1계산
			if (i < m_nMa1Day)
				fTempSum_1 += chartData.getClose();

			// ma2계산
			if (i < m_nMa2Day)
				fTempSum_2 += chartData.getClose();

			// ma3계산
			if (i < m_nMa3Day)
				fTempSum_3 += chartData.getClose();

			// Visible rows are placed in reverse order: row 0 goes to view m_nShowChartCnt-1 (the
			// right end) and row m_nShowChartCnt-1 goes to view 0, so time runs left to right.
			if (i < m_nShowChartCnt) {
				SingleBongView objectView = m_arrSubChartView
						.get(m_nShowChartCnt - i - 1);
				objectView.setChartData(chartData.getTimeseries(),
						chartData.getOepn(), chartData.getHigh(),
						chartData.getLow(), chartData.getClose());
				// Each view scales its bong against the shared top/bottom range and m_nRateUnit,
				// so the range must already be final before this call.
				objectView.calcurateRate(m_fTopPrice, m_fBottomPrice,
						m_nRateUnit);
			}
		}
		// 계산이 끝나면 이동평균선의 값을 넣어준다
		m_fMa1 = fTempSum_1 / Math.max(1, Math.min(itemCnt, m_nMa1Day));
		m_fMa2 = fTempSum_2 / Math.max(1, Math.min(itemCnt, m_nMa2Day));
		m_fMa3 = fTempSum_3 / Math.max(1, Math.min(itemCnt, m_nMa3Day));

		// 결과값을 화면에 보여준다
		if (m_bAutoFont) {
			if (TextMA1Price != null) {
				TextMA1Price.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil
						.getFontSize(numberFormat((int) m_fMa1),
								TextMA1Price.getWidth(), 10) - 2);
			}
			if (TextMA2Price != null) {
				TextMA2Price.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil
						.getFontSize(numberFormat((int) m_fMa2),
								TextMA2Price.getWidth(), 10) - 2);
			}
			if (TextMA3Price != null) {
				TextMA3Price.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil
						.getFontSize(numberFormat((int) m_fMa3),
								TextMA3Price.getWidth(), 10) - 2);
			}
		}
		// 가격이 FLOAT타입이면 TRUNC를 하지않지만 다른 타입은 해줘야한다
		if (m_strMarketType.equals("OPTION")
				|| m_strMarketType.equals("FUTURE")
				|| m_strMarketType.equals("W-OPT")) {
			if (TextMA1Price != null)
				TextMA1Price.setText(numberFormat(m_fMa1));
			if (TextMA2Price != null)
				TextMA2Price.setText(numberFormat(m_fMa2));
			if (TextMA3Price != null)
				TextMA3Price.setText(numberFormat(m_fMa3));
		} else {
			if (TextMA1Price != null)
				TextMA1Price.setText(numberFormat((int) m_fMa1));
			if (TextMA2Price != null)
				TextMA2Price.setText(numberFormat((int) m_fMa2));
			if (TextMA3Price != null)
				TextMA3Price.setText(numberFormat((int) m_fMa3));
		}

		if (TextMA1 != null)
			TextMA1.setText(m_nMa1Day + "MA");
		if (TextMA2 != null)
			TextMA2.setText(m_nMa2Day + "MA");
		if (TextMA3 != null)
			TextMA3.setText(m_nMa3Day + "MA");
	}

	/** Device Change Event */
	@Override
	public void changeLayoutMode(int nNewMode) {
		// 레이아웃 설정
		setLayout(nNewMode);
	}

	// ================================ 기본함수들 ==================================
	public void connectDataInfo() {
		// 연결된 TR Key를 이용해 여기서 TRInfo Control과 연결한다
		DataManager dataMgr = m_oFormMgr.getDataManager();

		for (int i = 0; i < TRAN_CNT; i++) {
			if (arrImport[i] != null)
				arrImport[i].connectDataInfo(dataMgr, this);
		}
		for (int i = 0; i < REAL_CNT; i++) {
			if (arrRealImport[i] != null)
				arrRealImport[i].connectDataInfo(dataMgr, this);
		}
	}

	// =====================Property관련하여 반드시 필요한 함수들========================
	/** 컨트롤 해제 시 호출되는 함수
	 * 
	 * @category Public Method */
	@Override
	public void destroy() {
	}

	/** 컨트롤의 캡션 반환
	 * 
	 * @return Caption */
	@Override
	public String getCaption() {
		return "";
	}

	/** Script 상 본 컨트롤의 ID 반환
	 * 
	 * @return Control ID */
	@Override
	public int getControlID() {
		return 27;
	}

	/** Script 상 본 컨트롤의 타입 반환
	 * 
	 * @return Control TYPE String */
	@Override
	public String getControlType() {
		return "MULTIBONG";
	}
	
	/** 컨트롤의 Name 반환
	 *
	 * @return Name */
	@Override
	public String getCtlName(){
		return m_sCtlName;
	}
    /** 디자인 타임에 결정된 레이아웃 값의 반환 */
	@Override
 	public int getDesignPos(int nType) {
 		return m_oLayout.getDesignPos(nType);
 	}
	/** 컨트롤이 보여지는 이름 반환
	 * 
	 * @return 보여지는 이름 */
	@Override
	public String getDisplayCaption() {
		return "";
	}
    /** 높이값 추출 */
	@Override
 	public String getHeightVal() {
 		return m_oLayout.getDesignStrPos(3);
 	}
	/** 좌 위치 추출 */
	@Override
 	public String getLeftPos() {
 		return m_oLayout.getDesignStrPos(0);
 	}
	/** 컨트롤의 매개변수 반환 */
	@Override
	public ViewGroup.MarginLayoutParams getParams() {

		if (m_oParam == null) {
			m_oParam = new FixedLayoutParams(
					m_oLayout.getPos(2),
					m_oLayout.getPos(3));
		}
		m_oParam.setMargins(m_oLayout.getPos(0),
				m_oLayout.getPos(1), 0, 0);

		return m_oParam;
	}

	/** 속성 값 추출 공통 인터페이스
	 * 
	 * @category Public Method
	 * @param name
	 *            속성명 */
	@Override
	public String getProperty(String name) {
		return getPropMethod(name);
	}
    /** 상 위치 추출 */
	@Override
 	public String getTopPos() {
 		return m_oLayout.getDesignStrPos(1);
	}
	/** 컨트롤의 보여짐 상태 반환
	 * 
	 * @return Visibility */
	public String getVisible() {
		if (m_oLayout.isVisible())
			return "1";
		else
			return "0";
	}

	/** 넓이 추출 */
	@Override
 	public String getWidthVal() {
 		return m_oLayout.getDesignStrPos(2);
	}

	public void initAddLayout() {

		// 서브 차트 레이아웃 만들기 시작(영역 왼쪽)
		Context context = getContext();
		setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams chartLayoutParams = null;
		linearChartLayout = new LinearLayout(context);
		chartLayoutParams = new LayoutParams(m_nChartWidth,
				m_oLayout.getPos(3));

		m_arrSubChartView.clear();

		// The views are created for the configured chart count, not the data count; setCount later
		// hides the extra ones, and setBongCount rebuilds them when chartcount changes afterwards.
		for (int i = 0; i < m_nChartCount; i++) {
			SingleBongView oBongView = new SingleBongView(getContext());
			LinearLayout.LayoutParams oParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			oParam.setMargins(0,
					m_oFormMgr.calcVResize(3.0f), 0,
					m_oFormMgr.calcVResize(3.0f));

			linearChartLayout.addView(oBongView, oParam);
			m_arrSubChartView.add(oBongView);
		}

		linearChartLayout.setPadding(
				m_oFormMgr.calcHResize(3.0f), 0,
				m_oFormMgr.calcHResize(3.0f), 0);
		LayoutParams MaLayoutParams = null;
		linearMALayout = null;
		// 이동평균선 Text(영역 오른쪽)//////////////////////////////
		if (m_nMACount > 0) {

			linearMALayout = new LinearLayout(context);
			// The MA column gets the width left over after the chart area; since m_nChartWidth
			// equals the full width, this is 0 here.
			MaLayoutParams = new LayoutParams(
					m_oLayout.getPos(2) - m_nChartWidth,
					m_oLayout.getPos(3));

			LinearLayout.LayoutParams oParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);

			TextMA1 = new TextView(context);
			TextMA1Price = new TextView(context);
			TextMA2 = new TextView(context);
			TextMA2Price = new TextView(context);
			TextMA3 = new TextView(context);
			TextMA3Price = new TextView(context);

			// textview설정
			setDefaultTextview(TextMA1, 0);
			setDefaultTextview(TextMA2, 0);
			setDefaultTextview(TextMA3, 0);

			setDefaultTextview(TextMA1Price, 1);
			setDefaultTextview(TextMA2Price, 1);
			setDefaultTextview(TextMA3Price, 1);

			TextMA1.setText(String.format("%d", m_nMa1Day) + "MA");
			TextMA2.setText(String.format("%d", m_nMa2Day) + "MA");
			TextMA3.setText(String.format("%d", m_nMa3Day) + "MA");

			TextMA1.setTextColor(m_oFormMgr.getColor(4));
			TextMA2.setTextColor(m_oFormMgr.getColor(4));
			TextMA3.setTextColor(m_oFormMgr.getColor(4));

			TextMA1.setTypeface(FontUtil.getNumericFont());// 숫자 폰트 적용
			TextMA2.setTypeface(FontUtil.getNumericFont());// 숫자 폰트 적용
			TextMA3.setTypeface(FontUtil.getNumericFont());// 숫자 폰트 적용

			TextMA1Price.setTypeface(FontUtil.getNumericFont());// 숫자 폰트 적용
			TextMA2Price.setTypeface(FontUtil.getNumericFont());// 숫자 폰트 적용
			TextMA3Price.setTypeface(FontUtil.getNumericFont());// 숫자 폰트 적용

			// layout설정
			linearMALayout.setOrientation(LinearLayout.VERTICAL);

			if (m_nMACount > 0) {
				linearMALayout.addView(TextMA1, oParam);
				linearMALayout.addView(TextMA1Price, oParam);
			}

			if (m_nMACount > 1) {
				linearMALayout.addView(TextMA2, oParam);
				linearMALayout.addView(TextMA2Price, oParam);
			}

			if (m_nMACount > 2) {
				linearMALayout.addView(TextMA3, oParam);
				linearMALayout.addView(TextMA3Price, oParam);
			}
		}
		addView(linearChartLayout, chartLayoutParams);
		if (linearMALayout != null)
			addView(linearMALayout, MaLayoutParams);
	}

	/** 컨트롤이 생성된 다음 레이아웃을 구성하고 데이터와 연결하는 함수
	 * 
	 * @category Public Method */
	@Override
	public void initAfterCreate() {
		// Order matters: sizes must be computed before views are built, and the views must exist
		// before data is connected, because updates index into m_arrSubChartView.
		initMuliChartLayout();
		initAddLayout();
		connectDataInfo(); 
		invalidate();
	}

	/** Activity 기동 최초에 모든 Control에 대해 호출되는 함수
	 * 
	 * @category Public Method */
	@Override
	public void initDone() {
	}

	/**
	 * The TR binding names fill fixed slots; slot order must match the index order read in
	 * updateOutputData and updateRealData. Any other name goes to the reflective setters.
	 */
	@Override
	public void initProperty(String name, String value) {
		if (name == null)
			return;
		if (name.equalsIgnoreCase("timeseries")) {
			if (value != null) {
				arrImport[0] = new TRInfo(value, false);
				return;
			}
		} else if (name.equalsIgnoreCase("open")) {
			if (value != null) {
				arrImport[1] = new TRInfo(value, false);
				return;
			}
		} else if (name.equalsIgnoreCase("high")) {
			if (value != null) {
				arrImport[2] = new TRInfo(value, false);
				return;
			}
		} else if (name.equalsIgnoreCase("low")) {
			if (value != null) {
				arrImport[3] = new TRInfo(value, false);
				return;
			}
		} else if (name.equalsIgnoreCase("close")) {
			if (value != null) {
				arrImport[4] = new TRInfo(value, false);
				return;
			}
		} else if (name.equalsIgnoreCase("realopen")) {
			if (value != null) {
				arrRealImport[0] = new TRInfo(value, true);
				return;
			}
		} else if (name.equalsIgnoreCase("realhigh")) {
			if (value != null) {
				arrRealImport[1] = new TRInfo(value, true);
				return;
			}
		} else if (name.equalsIgnoreCase("reallow")) {
			if (value != null) {
				arrRealImport[2] = new TRInfo(value, true);
				return;
			}
		} else if (name.equalsIgnoreCase("realcur")) {
			if (value != null) {
				arrRealImport[3] = new TRInfo(value, true);
				return;
			}
		} else if (name.equalsIgnoreCase("realtimeseries")) {
			if (value != null) {
				arrRealImport[4] = new TRInfo(value, true);
				return;
			}
		} else {
			setProperty(name, value);
		}
	}

	/** XML로부터 속성을 연결하는 작업을 수행하는 함수
	 * 
	 * @category Public Method
	 * @param xml
	 *            TBXML Instance
	 * @param el
	 *            파싱할 엘리먼트
	 * @return 항상 true */
	@Override
	public Boolean initWithXMLAttribute(TBXML xml, TBXMLElement el) {

		// Loop through all Attributes of selected Element
		TBXMLAttribute currentAttribute = el.firstAttribute;

		while (currentAttribute != null) {
			
			// Push initialize property
			initProperty(xml.attributeName(currentAttribute),
					xml.attributeValue(currentAttribute));
			
			// Load next attribute
			currentAttribute = currentAttribute.next;
		}
		return true;
	}

	/** 컨트롤의 보여짐 상태를 반환
	 * 
	 * @return 보여짐 상태 */
	@Override
	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	// ================================ 기본함수들 ==================================

	/** float값을 format형식으로 변경하는 함수
	 * 
	 * @category Public Method
	 * @return 포멧팅된 문자열 */
	public String numberFormat(float data) {
		String returnString = null;
		// Zero is shown as "0" rather than "0.00"; other values always get two decimals.
		if (data == 0) {
			returnString = "0";
		} else {
			returnString = String.format("%.2f", data);
		}
		return returnString;
	}

	/** 정수값을 천단위 구분 형식으로 변경하는 함수
	 * 
	 * @category Public Method
	 * @return 포멧팅된 문자열 */
	public String numberFormat(int data) {
		if (data == 0)
			return "0";
		// Up to three fraction digits are allowed, but only int values reach here, so no fraction
		// is ever shown.
		NumberFormat formatter = NumberFormat.getNumberInstance(Locale.KOREA);
		formatter.setMaximumFractionDigits(3);
		return formatter.format(data);
	}

	/** Design View 상에서 Parent 영역의 크기가 변경될 경우 이에 반응하는 Method
	 * 
	 * @category Public Method
	 * @param w
	 *            변경된 Parent 크기 (넓이)
	 * @param h
	 *            변경된 Parent 크기 (높이) */
	@Override
	public void onChangeParentSize(int w, int h, int oldw, int oldh) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/** 컨트롤 간의 메시지 교환 처리를 위한 함수
	 * 
	 * @category Public Method
	 * @param code
	 *            메시지 Type 지정 (약속 필요)
	 * @param message
	 *            메시지 실질적 contents
	 * @param target
	 *            수신 컨트롤 지정 컨트롤명
	 * @return 메시지 처리 결과 (Return Message) */
	@Override
	public String procMessage(String code, String message, Object target) {
		return null;
	}

	/** 컨트롤의 레이아웃을 재설정 */
	@Override
	public void recalcLayout() {
		m_oLayout.recalcLayout(this);
	}

	/** Function to notify the completion of reloading the form
	 * 
	 * @category Public Method */
	@Override
	public void reloaded() {
	}

	/** 자동폰트 설정여부
	 * 
	 * @category Method
	 * @param strValue
	 *            설정값 */
	public void setAutoFont(String strValue) {
		if ("1".equals(strValue))
			m_bAutoFont = true;
		else
			m_bAutoFont = false;
	}

	// =====================Property관련하여 만든 함수들========================
	/** 봉 개수 설정 Method
	 * 
	 * @category Public Method
	 * @param strValue
	 *            개수 */
	public void setBongCount(String strValue) {
		if (strValue == null)
			return;
		// Both the built view count and the shown count are reset; a non-numeric value throws
		// NumberFormatException, which setPropMethod logs.
		m_nChartCount = Integer.parseInt(strValue);
		m_nShowChartCnt = Integer.parseInt(strValue);
		if (linearChartLayout != null) {
			RemovesubView();
			initAddLayout();
		}

	}

	/** 컨트롤의 캡션 설정
	 * 
	 * @param caption
	 *            캡션 */
	@Override
	public void setCaption(String caption) {
	}

	@Override
	public void setCtlName(String ctlname) {
		m_sCtlName = ctlname;
	}

	/** 컨트롤의 높이 설정
	 * 
	 * @param szHeightValue
	 *            높이값 (문자열) */
	@Override
	public void setHeightVal(String szHeightValue) {
		m_oLayout.setDesignPos(3, szHeightValue);
		// Each position setter reapplies the layout for the current screen type so the change
		// takes effect at once.
		setLayout(m_oFormMgr.getScreenType());
	}

	/** Bind Layout 설정 Method
	 * 
	 * @param nType */
	@Override
	public void setLayout(int nType) {
		m_oLayout.changeLayout(this, nType);
	}

	/** 가로 화면 시 Bind layout을 설정하는 Method
	 * 
	 * @category Property Set Method
	 * @param layoutInfo
	 *            레이아웃 정보 */
	@Override
	public void setLayoutHorz(String layoutInfo) {
		m_oLayout.setLayoutProps(layoutInfo, 1);
		// The control is hidden right away only when the current screen type matches this layout
		// slot (1 for landscape, 0 for portrait).
		if (!m_oLayout.m_isVisible[1]
				&& m_oFormMgr.getScreenType() == 1)
			setVisibility(View.GONE);
	}

	/** 세로 화면 시 Bind layout을 설정하는 Method
	 * 
	 * @category Property Set Method
	 * @param layoutInfo
	 *            레이아웃 정보 */
	@Override
	public void setLayoutVert(String layoutInfo) {
		m_oLayout.setLayoutProps(layoutInfo, 0);
		if (!m_oLayout.m_isVisible[0]
				&& m_oFormMgr.getScreenType() == 0)
			setVisibility(View.GONE);
	}

	/** 컨트롤의 좌측 위치 설정
	 * 
	 * @param szLeftValue
	 *            좌위치값 (문자열) */
	@Override
	public void setLeftPos(String szLeftValue) {
		m_oLayout.setDesignPos(0, szLeftValue);
		setLayout(m_oFormMgr.getScreenType());
	}

	/** MA1의 이동평균선 값 */
	public void setMA1(String strValue) {
		// The MA text and values are recomputed right away over all stored rows.
		m_nMa1Day = Integer.parseInt(strValue);
		caculateMA(m_arrChartData.size());
	}

	/** 이동평균선 색상 설정
	 * 
	 * @param strValue
	 *            색상 */
	public void setMA1Color(String strValue) {
		// The parsed color is used directly, as in setOutLine.
		m_ColorMa1 = m_oFormMgr.makeColor(strValue);
		// TextView null check
		if (TextMA1 == null)
			return;
		// 텍스트 색상 설정
		TextMA1.setTextColor(m_ColorMa1);
	}

	/** MA2의 이동평균선 값 */
	public void setMA2(String strValue) {
		m_nMa2Day = Integer.parseInt(strValue);
		caculateMA(m_arrChartData.size());
	}

	public void setMA2Color(String strValue) {
		m_ColorMa2 = m_oFormMgr.makeColor(strValue);
		// TextView null check
		if (TextMA2 == null)
			return;
		// 텍스트 색상 설정
		TextMA2.setTextColor(m_ColorMa2);
	}

	/** MA3의 이동평균선 값 */
	public void setMA3(String strValue) {
		m_nMa3Day = Integer.parseInt(strValue);
		caculateMA(m_arrChartData.size());
	}

	/** 이동평균선 색상 설정
	 * 
	 * @param strValue
	 *            색상 */
	public void setMA3Color(String strValue) {
		m_ColorMa3 = m_oFormMgr.makeColor(strValue);
		// TextView null check
		if (TextMA3 == null)
			return;
		// 텍스트 색상 설정
		TextMA3.setTextColor(m_ColorMa3);
	}

	/** 이동평균선 표시 설정
	 * 
	 * @category Method
	 * @param strValue
	 *            설정값 */
	public void setMACount(String strValue) {

		// The count is also read when building the layout, so setting it before initAfterCreate
		// controls which MA rows are added at all.
		m_nMACount = Integer.parseInt(strValue);
		setMAVisible(m_nMACount);
	}

	/** 이동 평균선 표시여부 설정하는 함수
	 * 
	 * @category Public Method
	 * @param nCount
	 *            표시할 이동평균선 개수 */
	public void setMAVisible(int nCount) {
		// The MA views are all created together, so checking TextMA1 covers all six. Any count
		// other than 1, 2 or 3 hides them all.
		if (TextMA1 == null)
			return;
		TextMA1.setVisibility(View.GONE);
		TextMA1Price.setVisibility(View.GONE);
		TextMA2.setVisibility(View.GONE);
		TextMA2Price.setVisibility(View.GONE);
		TextMA3.setVisibility(View.GONE);
		TextMA3Price.setVisibility(View.GONE);

		if (nCount == 1) {
			TextMA1.setVisibility(View.VISIBLE);
			TextMA1Price.setVisibility(View.VISIBLE);
		} else if (nCount == 2) {
			TextMA1.setVisibility(View.VISIBLE);
			TextMA1Price.setVisibility(View.VISIBLE);
			TextMA2.setVisibility(View.VISIBLE);
			TextMA2Price.setVisibility(View.VISIBLE);
		} else if (nCount == 3) {
			TextMA1.setVisibility(View.VISIBLE);
			TextMA1Price.setVisibility(View.VISIBLE);
			TextMA2.setVisibility(View.VISIBLE);
			TextMA2Price.setVisibility(View.VISIBLE);
			TextMA3.setVisibility(View.VISIBLE);
			TextMA3Price.setVisibility(View.VISIBLE);
		}
	}

	public void setMarketType(String type) {
		m_strMarketType = type;
	}

	public void setOutLine(String color) {
		m_nBorderColor = m_oFormMgr.makeColor(color);
		m_oPaint.setColor(m_nBorderColor);
		invalidate();
	}

	/** 소유자 Delegate 설정 (사용하지 않음) */
	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) {
	}

	/** 속성 설정 공통 인터페이스
	 * 
	 * @category Public Method
	 * @param name
	 *            속성명
	 * @param value
	 *            속성값 */
	@Override
	public void setProperty(String name, String value) {
		if (name != null)
			setPropMethod(name, value);
	}

	/** 컨트롤의 위치 설정
	 * 
	 * @param szTopValue
	 *            상위치값 (문자열 ) */
	@Override
	public void setTopPos(String szTopValue) {
		m_oLayout.setDesignPos(1, szTopValue);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setTopPriceandBottomPrice(float nTop, float nBottom) {

		// The range only grows: top moves up and bottom moves down, so callers reset both fields
		// before each rebuild.
		if (m_fTopPrice < nTop) {
			m_fTopPrice = nTop;
		}

		// -1 marks an unset bottom, so the first low always sets it; a real low of exactly -1
		// would be treated as unset on the next call.
		if (m_fBottomPrice > nBottom || m_fBottomPrice == -1) {
			m_fBottomPrice = nBottom;
		}
	}

	// 전체 뷰 투명도 설정
	public void setTransMode(String object) {
		// Only the string "1" turns on transparency; any other value, null included, restores the
		// stored background color and alpha.
		if ("1".equals(object)) {
			m_isTransparent = true;
			setBackgroundColor(Color.TRANSPARENT);
		} else {
			m_isTransparent = false;
			setBackgroundColor(m_nBgColor);
			if (m_nBgAlpha != 0xFF) {
				getBackground().setAlpha(m_nBgAlpha);
			}
		}
	}
 	/** 컨트롤의 보여짐 상태 설정
 	 * 
	 * @param szVisible
	 *            보여짐 상태 */
	@Override
	public void setVisible(String szVisible) {
		m_oLayout.setVisible(szVisible);
		setLayout(m_oFormMgr.getScreenType());
	}

	/** 컨트롤의 넓이 설정
	 * 
	 * @param szWidthValue
	 *            넓이값 (문자열) */
	@Override
	public void setWidthVal(String szWidthValue) {
		m_oLayout.setDesignPos(2, szWidthValue);
		setLayout(m_oFormMgr.getScreenType());
	}

	/** OutputData가 업데이트 되었을때 값을 차트에 세팅하는 작업
	 * 
	 * @category Public Method
	 * @param controlData
	 *            ControlData */
	@Override
	public boolean updateOutputData(ControlData controlData) {

		// 사용될 Tran의 Data가 하나라도 null이면 세팅하지 않는다
		for (int i = 0; i < TRAN_CNT; i++) {
			// A full update needs all five TR bindings; with any missing, nothing is cleared and
			// false is returned.
			if (arrImport[i] == null)
				return false;
		}

		int strCount = 0;
		DataManager dataMgr = m_oFormMgr.getDataManager();
		strCount = controlData.nCount;
		// Only the first min(nCount, chartcount) rows become visible bong views; e.g. 30 rows with
		// chartcount 10 shows 10 views, while all 30 rows are still kept for the moving averages.
		m_nShowChartCnt = (strCount < m_nChartCount) ? strCount
				: m_nChartCount;
        // Clear Data
		m_fTopPrice = 0;
		m_fBottomPrice = -1;
		
		// The view data and the stored rows are cleared before reloading, so an update with zero
		// rows leaves every view empty and m_arrChartData empty.
		chartClaer();
		m_arrChartData.clear();


		// Row j is read from every bound field at the same index, so row 0 is the one caculateMA
		// treats as the newest and places in the rightmost visible view.
		for (int j = 0; j < strCount; j++) {
			String sTimeSeries = null;
			String sOpen = null;
			String sHigh = null;
			String sLow = null;
			String sClose = null;

			TRInfo.TRBlockField timeSeriesField = arrImport[0].findIndex(
					controlData.nTranIndex, controlData.nBlockIndex);
			if (timeSeriesField != null)
				sTimeSeries = dataMgr.getFieldData(false, j,
						timeSeriesField.m_nTRIndex,
						timeSeriesField.m_nBlockIndex,
						timeSeriesField.m_nFieldIndex);

			TRInfo.TRBlockField OpenField = arrImport[1].findIndex(
					controlData.nTranIndex, controlData.nBlockIndex);
			if (OpenField != null)
				sOpen = checkNumber(dataMgr.getFieldData(false, j,
						OpenField.m_nTRIndex, OpenField.m_nBlockIndex,
						OpenField.m_nFieldIndex));

			TRInfo.TRBlockField HighField = arrImport[2].findIndex(
					controlData.nTranIndex, controlData.nBlockIndex);
			if (HighField != null)
				sHigh = checkNumber(dataMgr.getFieldData(false, j,
						HighField.m_nTRIndex, HighField.m_nBlockIndex,
						HighField.m_nFieldIndex));

			TRInfo.TRBlockField LowField = arrImport[3].findIndex(
					controlData.nTranIndex, controlData.nBlockIndex);
			if (LowField != null)
				sLow = checkNumber(dataMgr.getFieldData(false, j,
						LowField.m_nTRIndex, LowField.m_nBlockIndex,
						LowField.m_nFieldIndex));

			TRInfo.TRBlockField CloseField = arrImport[4].findIndex(
					controlData.nTranIndex, controlData.nBlockIndex);
			if (CloseField != null)
				sClose = checkNumber(dataMgr.getFieldData(false, j,
						CloseField.m_nTRIndex, CloseField.m_nBlockIndex,
						CloseField.m_nFieldIndex));

			// 데이터를 보관한다
			ChartData chartData = new ChartData(sTimeSeries,
					Float.parseFloat(sOpen), Float.parseFloat(sHigh),
					Float.parseFloat(sLow), Float.parseFloat(sClose));

			m_arrChartData.add(chartData);

			float fHigh = Float.parseFloat(sHigh);
			float fLow = Float.parseFloat(sLow);

			// Only visible rows widen the top/bottom range, so older rows used just for the moving
			// averages do not squash the visible bong heights.
			if (j < m_nShowChartCnt) {
				setTopPriceandBottomPrice(fHigh, fLow);
			}
		}

		// setCount must run before caculateMA, since caculateMA fills the views indexed from
		// m_nShowChartCnt and invalidChart repaints that same number of views.
		setCount(m_nShowChartCnt);
		caculateMA(strCount);
		invalidChart(VALIDTYPE_MULTI, m_nShowChartCnt);

		return true;
	}

	/** InputData가 업데이트 되었을 Custom 로직 처리
	 * 
	 * @category Public Method */
	@Override
	public boolean updateInputData(ControlData controlData) {
		return false;
	}

	// ================================ 리얼 쓰레드 돌 함수들 ==================================
	/** 리얼 데이터를 처리하는 함수
	 * 
	 * @category Public Method
	 * @param controlData */
	@Override
	public void updateRealData(ControlData controlData) {

		// 사용될 Tran의 Data가 하나라도 null이면 세팅하지 않는다
		for (int i = 0; i < REAL_CNT; i++) {
			// A real update needs all five real bindings; with any missing, the tick is ignored.
			if (arrRealImport[i] == null)
				return;
		}

		DataManager dataMgr = m_oFormMgr.getDataManager();

		String sOpen = null;
		String sHigh = null;
		String sLow = null;
		String sCur = null;

		String sTimeseriese = null;

		TRInfo.TRBlockField OpenField = arrRealImport[0].findIndex(
				controlData.nTranIndex, controlData.nBlockIndex);
		if (OpenField != null)
			sOpen = checkNumber(dataMgr.getFieldData(true, 0,
					OpenField.m_nTRIndex, OpenField.m_nBlockIndex,
					OpenField.m_nFieldIndex));

		TRInfo.TRBlockField HighField = arrRealImport[1].findIndex(
				controlData.nTranIndex, controlData.nBlockIndex);
		if (HighField != null)
			sHigh = checkNumber(dataMgr.getFieldData(true, 0,
					HighField.m_nTRIndex, HighField.m_nBlockIndex,
					HighField.m_nFieldIndex));

		TRInfo.TRBlockField LowField = arrRealImport[2].findIndex(
				controlData.nTranIndex, controlData.nBlockIndex);
		if (LowField != null)
			sLow = checkNumber(dataMgr.getFieldData(true, 0,
					LowField.m_nTRIndex, LowField.m_nBlockIndex,
					LowField.m_nFieldIndex));

		TRInfo.TRBlockField CloseField = arrRealImport[3].findIndex(
				controlData.nTranIndex, controlData.nBlockIndex);
		if (CloseField != null)
			sCur = checkNumber(dataMgr.getFieldData(true, 0,
					CloseField.m_nTRIndex, CloseField.m_nBlockIndex,
					CloseField.m_nFieldIndex));

		TRInfo.TRBlockField timeSeriesField = arrRealImport[4].findIndex(
				controlData.nTranIndex, controlData.nBlockIndex);
		if (timeSeriesField != null)
			sTimeseriese = checkNumber(dataMgr.getFieldData(true, 0,
					timeSeriesField.m_nTRIndex, timeSeriesField.m_nBlockIndex,
					timeSeriesField.m_nFieldIndex));

		// 데이터를 보관한다
		if (m_arrChartData != null && m_arrChartData.size() > 0) {
			// 가장 최신의 데이타를 가지고 있는 차트 데이터를 가져온다
			ChartData chartData = m_arrChartData.get(0);
			// If a real field is not found its string stays null and Float.parseFloat throws, so
			// all four price fields must resolve for the tick to apply.
			chartData.setChartData(Float.parseFloat(sOpen),
					Float.parseFloat(sHigh), Float.parseFloat(sLow),
					Float.parseFloat(sCur));
			chartData.setTimeseries(sTimeseriese);

		}

		// 전체 데이터를 가지고 이동평균선을 계산한다
		caculateMA(m_arrChartData.size());

		// A tick outside the current top/bottom range asks for a range repaint; otherwise only the
		// last view, assumed to hold the newest bar, is repainted.
		if ((m_fTopPrice < Float.parseFloat(sHigh))
				|| (m_fBottomPrice > Float.parseFloat(sLow))) {
			setTopPriceandBottomPrice(Float.parseFloat(sHigh),
					Float.parseFloat(sLow));
			caculateMA(m_arrChartData.size());
			invalidChart(VALIDTYPE_MULTI, m_nShowChartCnt);
		} else if (m_nShowChartCnt > 0) {
			invalidChart(VALIDTYPE_SINGLE, m_nShowChartCnt - 1);
		}
	}

	/** 컨트롤의 배경색 설정
	 * 
	 * @param color
	 *            색상 (문자열) */
	public void setBgColor(String color) {
		if (color != null)
			setBgColor(m_oFormMgr.makeColor(color));
	}

	/**
	 * 설명: 봉 한 개의 데이터를 보관하는 Class
	 */
	public class ChartData {
		/**
		 * The high and low are stored for each row, but caculateMA reads only the close for the
		 * averages.
		 */
		private float m_fClose;
		private float m_fHigh;
		private float m_fLow;
		private float m_fOpen;
		private String m_strTimeSeries;

		public ChartData(String strTimeSeries, float nOpen, float nHigh,
	                     float nLow, float nClose) {

			m_strTimeSeries = strTimeSeries;
			m_fOpen = nOpen;
			m_fHigh = nHigh;
			m_fLow = nLow;
			m_fClose = nClose;

		}

		public float getClose() {
			return m_fClose;
		}

		public float getHigh() {
			return m_fHigh;
		}

		public float getLow() {
			return m_fLow;
		}

		public float getOepn() {
			return m_fOpen;
		}

		public String getTimeseries() {
			return m_strTimeSeries;
		}

		public void setChartData(float nOpen, float nHigh, float nLow, float nClose) {
			m_fOpen = nOpen;
			m_fHigh = nHigh;
			m_fLow = nLow;
			m_fClose = nClose;
		}

		public void setClose(float nClose) {
			m_fClose = nClose;
		}

		public void setHigh(float nHigh) {
			m_fHigh = nHigh;
		}

		public void setLow(float nLow) {
			m_fLow = nLow;
		}

		public void setTimeseries(String strTimeSeries) {
			m_strTimeSeries = strTimeSeries;
		}

	}
}
