package com.cyvera.corelib.control;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.norsania.mi.ocr.ChartEventHandler;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.TranDataLink;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A Android view that hosts the chart and is driven by string properties: callers look up a
 * property name in m_SetFuncMap or m_GetFuncMap and invoke the stored Method on an instance, so
 * each public accessor name here is part of the contract with that string interface.
 */
public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranDataLink, ChartEventHandler {

    private final static String LOG_TAG = "CtlChartEx";

    // Property name -> accessor, resolved by reflection
    static Map<String, Method> m_SetFuncMap = new HashMap<>();
    /**
     * Keys here are independent of m_SetFuncMap, so a property can be settable without being
     * readable and the reverse; "visible", "viewdatacnt", "indicaname" and "dividenum" appear in
     * both.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<>();

    private RelativeLayout chartLayout;

    private MainFrame chartView;

    private boolean m_bIndexChart = false;
    




    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;

    LAYOUT m_oLayout;
    ViewGroup.MarginLayoutParams m_oParam;

    String m_sCtlName;
    
    String m_sExIndicaName;
    
    /**
     * Chart variants selected through the "charttype" property; the order of constants matters if
     * any code relies on ordinal values.
     */
    public static enum ChartType
    {
        BASE_CHART,
        MINI_CHART,
        COMPARE_CHART,
        NOTB_BASE_CHART,
        LINEFILL_CHART,
        LINE_CHART,
        STANDARDLINE_CHART,
        INDEX_CHART,
        PATTERN,
        MINIBONG_CHART,
        SPIDER_CHART,
    }

    /**
     * These price field keys are final, so each constructor must assign all of them exactly once.
     */
    private final String KEY_LAST;
    private final String KEY_SIGN;
    private final String KEY_CHG;
    private final String KEY_CHGRATE;
    private final String KEY_VOLUME;
    private final String KEY_BASE;
    private final String KEY_UPLIM;
    private final String KEY_DNLIM;
    private final String KEY_DAYOPEN;
    private final String KEY_DAYHIGH;
    private final String KEY_DAYLOW;
    private final String KEY_PREOPEN;
    private final String KEY_PREHIGH;
    private final String KEY_PRELOW;
    private final String KEY_PRECLOSE;
    private final String KEY_CODE;
    private final String KEY_NAME;
    
    private int m_nIVOSCRDAY01;
    private int m_nIVOUTKCHA01;
    private int m_nIVMUTCREQ01;
    public String m_sShortSell;
    private boolean m_bUseDrawPriceLine = false;
    private Runnable flickingRunable;
    float touchMoveRemain;
    private float accelLog;
    boolean flickingContinue;
    float touchDownDistance;
    /**
     * The background thread used for flicking; flickingContinue is read by that thread, so it is
     * not volatile and changes made on the UI thread have no visibility guarantee under the Java
     * memory model.
     */
    private Thread flickingThread;
    public String m_sHideAdjustedSet;
    public String m_sHideMinTickSet;
    public String m_sIsHideViewNumTextView;
    public String m_sIsHideDelButton;
    public String m_sIsHideChangeBlockButton;
    public String m_sIsHideTouchButton;
    public boolean m_bEnableGesture = false;
    private int m_nE9348;
    private int m_nE4611;
    private int m_nE4613;
    private int m_nIVOTUPMAL01;
    private int m_nIVOUTKDAY13;
    private int m_nIVMUTCDAY01;
    private int m_nIVOUTKDAY12;

    private int m_nSAH00012U;

    private int m_nSAH00013S;

    private String m_sAssetCode;
    private String m_sAssetName;

    private String period;

    private String unit;

    /**
     * Index and count fields about the incoming transaction data; they are instance state, so one
     * chart carries a single current request at a time.
     */
    private int m_nTranIndex;
    private int m_nBlockIndex;
    
    private int m_nDataCount;

    private String nKey;

    private int m_nTotCount;

    private int m_nMarketIndicator;
    boolean m_bIsMultiChart;

    private String m_sPriceControls;
    
    private String m_sLoadFileName;
    
    private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
    
    private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;

    private boolean m_bIsMigyul;
    
    private boolean m_bIsLoadChart;

    private boolean m_isConti;
    
    int bBusinessEndCount;
    
    int m_nCompareDataCount;

    String[] sPriceData;
    
    /**
     * StringBuffer is synchronized, so appends from the flicking thread and the UI thread do not
     * interleave within one call.
     */
    StringBuffer siseResult;
    
    private String m_sLineColor;
    
    private String m_sTextColor;
    
    private String m_sHighLowSign;
    
    private String m_sShadow;
    
    private String m_sShowVolume;
    
    private String m_sLineThick;
    
    private boolean m_bIsXScroll = false;
    
    private boolean m_bXScale;
    
    private boolean m_bYScale;
    
    private String m_sTransparent;
    
    private String m_sGettingTouchValue;
    private String[] strDates;
    private String[] strCompareDates;

    private double[] strBusinessEndIndexs;

    private double[] strValues;
    
    private double[] strOpens;
    
    private double[] strHighs;
    
    private double[] strLows;
    
    private double[] strCloses;
    
    private double[] strVolumes;
    
    private int m_nViewCount;
    
    private ArrayList<DATAITEM> m_arrDataItemList;
    
    private ChartType m_chartType;
    private boolean m_bDayTick;
    private String m_sCode;
    private String m_sBoundMark;
    private boolean m_bDataReverse;
    private boolean m_bHaveToolbar;
    private boolean m_bInnerText;
    private String m_investorInfo;
    boolean bOpenData = false;
    
    private double m_dDivideValue;
    
    
    private boolean m_bDisableInterceptScroll;

    private String m_sGestureItemCode;

    private double[] dUpJo;
    private double[] dDownJo;

    private boolean m_isAccrueVolume;

    /**
     * Holds quote fields by key; it is a plain HashMap and is not safe to change from two threads
     * at once.
     */
    private HashMap<String, String> m_oQuoteMap;

    private String m_nNotationData;
    private String m_sEnvData;
    
    String[] m_sEventTRList;

    private String m_strExchangeType;

    static {
        // All lookups sit in one try block, so the first name that getMethod cannot find as a
        // public method with the exact parameter types throws NoSuchMethodException, and every put
        // after it is skipped. The empty catch hides that, so later keys are simply absent from
        // both maps rather than failing at class load.
        try {
        	// Every setter is registered with a single String parameter, so any setter added here
        	// must take exactly one String and parse its own value; a different signature makes
        	// getMethod throw and drops the remaining entries.
        	m_SetFuncMap.put("name", 					CtlChartEx.class.getMethod("setCtlName", 					new Class[] { String.class }));
        	m_SetFuncMap.put("visible", 				CtlChartEx.class.getMethod("setVisible", 					new Class[] { String.class }));
        	m_SetFuncMap.put("ly_vert", 				CtlChartEx.class.getMethod("setLayoutVert", 				new Class[] { String.class }));
        	m_SetFuncMap.put("ly_horz", 				CtlChartEx.class.getMethod("setLayoutHorz", 				new Class[] { String.class }));
        	m_SetFuncMap.put("top", 					CtlChartEx.class.getMethod("setTopPos", 					new Class[] { String.class }));
        	m_SetFuncMap.put("height", 					CtlChartEx.class.getMethod("setHeightVal", 					new Class[] { String.class }));
            m_SetFuncMap.put("type", 					CtlChartEx.class.getMethod("setType", 						new Class[] { String.class }));
            m_SetFuncMap.put("useindex", 				CtlChartEx.class.getMethod("setUseIndex", 					new Class[] { String.class }));
            m_SetFuncMap.put("upclr", 					CtlChartEx.class.getMethod("setUpColor", 					new Class[] { String.class }));
            m_SetFuncMap.put("downclr", 				CtlChartEx.class.getMethod("setDownColor", 					new Class[] { String.class }));
            m_SetFuncMap.put("mindatacnt", 				CtlChartEx.class.getMethod("setMinDataCount", 				new Class[] { String.class }));
            // Two keys reach view counts by different methods: "viewdatacnt" calls
            // initViewDataCount while "viewcnt" calls setViewDataCount, and reading "viewdatacnt"
            // goes through getViewDataCount.
            m_SetFuncMap.put("viewdatacnt", 			CtlChartEx.class.getMethod("initViewDataCount", 			new Class[] { String.class }));
            m_SetFuncMap.put("viewcnt", 				CtlChartEx.class.getMethod("setViewDataCount", 				new Class[] { String.class }));
            m_SetFuncMap.put("usetooltip", 				CtlChartEx.class.getMethod("setUseToolTip", 				new Class[] { String.class }));
            m_SetFuncMap.put("usehighlowdisp", 			CtlChartEx.class.getMethod("setUseHighLowDisp", 			new Class[] { String.class }));
            m_SetFuncMap.put("overlapcnt", 				CtlChartEx.class.getMethod("setOverLapCnt", 				new Class[] { String.class }));
            m_SetFuncMap.put("defset", 					CtlChartEx.class.getMethod("setChartDefset",				new Class[] { String.class }));
            m_SetFuncMap.put("idefset", 				CtlChartEx.class.getMethod("setIndicaDefset", 			new Class[] { String.class }));
            m_SetFuncMap.put("showcount", 				CtlChartEx.class.getMethod("setIndicaShowCount", 			new Class[] { String.class }));
            // Keys are case sensitive and mostly lower case, but a few map to methods with a
            // leading capital such as SetPacketPeriodType, so the key and the method name do not
            // follow one pattern and must be matched as written.
            m_SetFuncMap.put("periodtype", 				CtlChartEx.class.getMethod("SetPacketPeriodType", 		new Class[] { String.class }));
            m_SetFuncMap.put("period", 					CtlChartEx.class.getMethod("SetPeriodTime", 				new Class[] { String.class }));
            m_SetFuncMap.put("category", 				CtlChartEx.class.getMethod("setMarketCategory", 			new Class[] { String.class }));
            m_SetFuncMap.put("conti", 					CtlChartEx.class.getMethod("setContinue", 				new Class[] { String.class }));
            m_SetFuncMap.put("accruevol", 				CtlChartEx.class.getMethod("IsAccrueVolume", 				new Class[] { String.class }));
            m_SetFuncMap.put("standardline", 			CtlChartEx.class.getMethod("IsStandardLine", 				new Class[] { String.class }));
            m_SetFuncMap.put("standardvalue", 			CtlChartEx.class.getMethod("setStandardValue", 			new Class[] { String.class }));
            m_SetFuncMap.put("deleteindicablock", 		CtlChartEx.class.getMethod("setDeleteIndicaBlock", 		new Class[] { String.class }));
            m_SetFuncMap.put("clear", 					CtlChartEx.class.getMethod("setDataClear", 				new Class[] { String.class }));
            m_SetFuncMap.put("assetcode", 				CtlChartEx.class.getMethod("setAssetCode", 				new Class[] { String.class }));
            m_SetFuncMap.put("accruename", 				CtlChartEx.class.getMethod("setAccrueName", 				new Class[] { String.class }));
            m_SetFuncMap.put("drawindex", 				CtlChartEx.class.getMethod("drawIndexChart", 				new Class[] { String.class }));
            m_SetFuncMap.put("resize", 					CtlChartEx.class.getMethod("setAutoResize", 				new Class[] { String.class }));
            m_SetFuncMap.put("reset", 					CtlChartEx.class.getMethod("reset", 						new Class[] { String.class }));
            m_SetFuncMap.put("openchart", 				CtlChartEx.class.getMethod("openChart", 					new Class[] { String.class }));
            m_SetFuncMap.put("indicaname", 				CtlChartEx.class.getMethod("setIndicaName", 				new Class[] { String.class }));
            m_SetFuncMap.put("opendlg", 				CtlChartEx.class.getMethod("OpenDlg", 					new Class[] { String.class }));
            m_SetFuncMap.put("pricedata", 				CtlChartEx.class.getMethod("setPriceData", 				new Class[] { String.class }));
            m_SetFuncMap.put("loadchart", 				CtlChartEx.class.getMethod("setLoadChart", 				new Class[] { String.class }));
            m_SetFuncMap.put("savechart", 				CtlChartEx.class.getMethod("setSaveChart", 				new Class[] { String.class }));
            m_SetFuncMap.put("charttype", 				CtlChartEx.class.getMethod("setChartType", 				new Class[] { String.class }));
            m_SetFuncMap.put("dividenum", 				CtlChartEx.class.getMethod("setDivideNum", 				new Class[] { String.class }));
            m_SetFuncMap.put("periodlist", 				CtlChartEx.class.getMethod("setPeriodList", 				new Class[] { String.class }));
            m_SetFuncMap.put("comparedata", 			CtlChartEx.class.getMethod("setCompareData", 				new Class[] { String.class }));
            m_SetFuncMap.put("curcodename", 			CtlChartEx.class.getMethod("setCurCodeName", 				new Class[] { String.class }));
            m_SetFuncMap.put("resetpricedata", 			CtlChartEx.class.getMethod("resetPriceData", 				new Class[] { String.class }));
            m_SetFuncMap.put("jisucode", 				CtlChartEx.class.getMethod("setJisuCode", 				new Class[] { String.class }));
            m_SetFuncMap.put("tradedata", 				CtlChartEx.class.getMethod("setTradeData", 				new Class[] { String.class }));
            m_SetFuncMap.put("boundmark", 				CtlChartEx.class.getMethod("setBoundMark", 				new Class[] { String.class }));
            m_SetFuncMap.put("datareverse", 			CtlChartEx.class.getMethod("setDataReverse", 				new Class[] { String.class }));
            m_SetFuncMap.put("accruedata", 				CtlChartEx.class.getMethod("setAccrueData", 				new Class[] { String.class }));
            m_SetFuncMap.put("havetoolbar", 			CtlChartEx.class.getMethod("setHaveToolbar", 				new Class[] { String.class }));
            m_SetFuncMap.put("innertext", 				CtlChartEx.class.getMethod("setInnerText", 				new Class[] { String.class }));
            m_SetFuncMap.put("dividedata", 				CtlChartEx.class.getMethod("setDivideData", 				new Class[] { String.class }));
            m_SetFuncMap.put("havexscale", 				CtlChartEx.class.getMethod("setHaveXScale", 				new Class[] { String.class }));
            m_SetFuncMap.put("haveyscale", 				CtlChartEx.class.getMethod("setHaveYScale", 				new Class[] { String.class }));
            m_SetFuncMap.put("havexscroll", 			CtlChartEx.class.getMethod("setHaveXScroll", 				new Class[] { String.class }));
            m_SetFuncMap.put("linecolor", 				CtlChartEx.class.getMethod("setLineColor", 				new Class[] { String.class }));
            m_SetFuncMap.put("textcolor", 				CtlChartEx.class.getMethod("setTextColor", 				new Class[] { String.class }));
            m_SetFuncMap.put("highlowsign", 			CtlChartEx.class.getMethod("setHighLowSign", 				new Class[] { String.class }));
            m_SetFuncMap.put("shadow", 					CtlChartEx.class.getMethod("setShadow", 					new Class[] { String.class }));
            m_SetFuncMap.put("showvolume", 				CtlChartEx.class.getMethod("setShowVolume", 				new Class[] { String.class }));
            m_SetFuncMap.put("linethick", 				CtlChartEx.class.getMethod("setLineThick", 				new Class[] { String.class }));
            // The key is spelled "expend" while the method is setExpandChart; callers must send
            // the key exactly as it appears here.
            m_SetFuncMap.put("expend", 					CtlChartEx.class.getMethod("setExpandChart", 				new Class[] { String.class }));

            m_SetFuncMap.put("reduce", 					CtlChartEx.class.getMethod("setReduceChart", 				new Class[] { String.class }));
            // The method name setIsTransparant is spelled as it stands; renaming it without
            // updating this string breaks the lookup for this key and every key after it.
            m_SetFuncMap.put("transparent", 			CtlChartEx.class.getMethod("setIsTransparant", 			new Class[] { String.class }));
            m_SetFuncMap.put("touchvalue", 				CtlChartEx.class.getMethod("setIsGettingTouchValue", 		new Class[] { String.class }));

            m_SetFuncMap.put("hideviewnumtext", 		CtlChartEx.class.getMethod("setHideViewNumTextView", 		new Class[] { String.class }));
            m_SetFuncMap.put("hidedelbutton", 			CtlChartEx.class.getMethod("setHideDelButton", 			new Class[] { String.class }));
            m_SetFuncMap.put("hidechangeblockbutton", 	CtlChartEx.class.getMethod("setHideChangeBlockButton", 	new Class[] { String.class }));
            m_SetFuncMap.put("hidetouchbutton", 		CtlChartEx.class.getMethod("setHideTouchButton", 			new Class[] { String.class }));
            m_SetFuncMap.put("enabledgesture", 			CtlChartEx.class.getMethod("setEnabledGesture", 			new Class[] { String.class }));

            m_SetFuncMap.put("gestureitemcode", 		CtlChartEx.class.getMethod("setGestureItemCode", 			new Class[] { String.class }));

            m_SetFuncMap.put("priceinfo", 				CtlChartEx.class.getMethod("setPriceInfo", 				new Class[] { String.class }));
            m_SetFuncMap.put("avgbuyprice", 			CtlChartEx.class.getMethod("setAvgBuyPrice", 				new Class[] { String.class }));

            m_SetFuncMap.put("replaychart", 			CtlChartEx.class.getMethod("setReplayChart", 				new Class[] { String.class }));
            m_SetFuncMap.put("priceformat", 			CtlChartEx.class.getMethod("setPriceFormat", 				new Class[] { String.class }));
            m_SetFuncMap.put("shortsell", 				CtlChartEx.class.getMethod("setShortSell", 				new Class[] { String.class }));
            m_SetFuncMap.put("usepriceline", 			CtlChartEx.class.getMethod("setUseDrawPriceLine", 		new Class[] { String.class }));
            m_SetFuncMap.put("drawpriceline", 			CtlChartEx.class.getMethod("drawYScalePriceLine", 		new Class[] { String.class }));
            m_SetFuncMap.put("requestdatacount", 		CtlChartEx.class.getMethod("setRequestDataCount", 		new Class[] { String.class }));

            m_SetFuncMap.put("hideadjustedset", 		CtlChartEx.class.getMethod("setHideAdjustedSet", 			new Class[] { String.class }));
            m_SetFuncMap.put("hidemintickset", 			CtlChartEx.class.getMethod("setHideMinTickSet", 			new Class[] { String.class }));

            m_SetFuncMap.put("savepattern", 			CtlChartEx.class.getMethod("setSavePattern", 				new Class[] { String.class }));
            m_SetFuncMap.put("searchpattern", 			CtlChartEx.class.getMethod("setSearchPattern", 			new Class[] { String.class }));

            m_SetFuncMap.put("patternperiod", 			CtlChartEx.class.getMethod("setPatternPeriod", 			new Class[] { String.class }));
            m_SetFuncMap.put("patterndata", 			CtlChartEx.class.getMethod("setPatternData", 				new Class[] { String.class }));

            m_SetFuncMap.put("chartorderchart", 		CtlChartEx.class.getMethod("setOrderChart", 				new Class[] { String.class }));
            m_SetFuncMap.put("chartorderlinedata", 		CtlChartEx.class.getMethod("setOrderLineData", 			new Class[] { String.class }));
            m_SetFuncMap.put("chartorderprice", 		CtlChartEx.class.getMethod("setOrderPrice", 				new Class[] { String.class }));
            m_SetFuncMap.put("chartordercrossline", 	CtlChartEx.class.getMethod("setOrderCrossLine", 			new Class[] { String.class }));

            m_SetFuncMap.put("chartnotationdata", 		CtlChartEx.class.getMethod("setNotationData", 			new Class[] {String.class}));
            m_SetFuncMap.put("lightweightrealtime", 		CtlChartEx.class.getMethod("setLightweightRealtime",			new Class[] {String.class}));
            m_SetFuncMap.put("chartenvdatarequest", 	CtlChartEx.class.getMethod("setEnvDataRequest",           new Class[] {String.class}));
            m_SetFuncMap.put("chartenvdata", 			CtlChartEx.class.getMethod("setEnvData",           		new Class[] {String.class}));


            // Unlike the rest, these keys keep mixed case and match their method names, so a
            // lower-case "addrealdata" from a caller finds no entry.
            m_SetFuncMap.put("addRealData", CtlChartEx.class.getMethod("addRealData",           new Class[] {String.class}));
            m_SetFuncMap.put("setSkipRealData", CtlChartEx.class.getMethod("setSkipRealData",           new Class[] {String.class}));
            m_SetFuncMap.put("refreshchartdata", CtlChartEx.class.getMethod("refreshChartData",           new Class[] {String.class}));

            m_SetFuncMap.put("exchangetype", CtlChartEx.class.getMethod("setExchangeType",           new Class[] {String.class}));

            


            // Getters are looked up with a null parameter array, which getMethod treats as no
            // parameters, so each getter registered here must be public and take no arguments.
            m_GetFuncMap.put("visible", 							CtlChartEx.class.getMethod("getVisible", 						(Class<?>[]) null));
            m_GetFuncMap.put("viewdatacnt", 						CtlChartEx.class.getMethod("getViewDataCount" , 				(Class<?>[]) null));
            m_GetFuncMap.put("chartname", 							CtlChartEx.class.getMethod("getChartName", 		 				(Class<?>[]) null));
            m_GetFuncMap.put("indicaname", 							CtlChartEx.class.getMethod("getIndicaName", 			 		(Class<?>[]) null));
            m_GetFuncMap.put("dividenum", 							CtlChartEx.class.getMethod("getDivideNum", 				 	(Class<?>[]) null));
            
            // The per-period environment getters come in one group of six; each period key needs
            // its own public no-argument getter, and a missing one drops every later period.
            m_GetFuncMap.put("chartperiodsavestate", 				CtlChartEx.class.getMethod("getPeriodSaveState", 		 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodday",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodDay",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodweek",			CtlChartEx.class.getMethod("getEnvDataForPeriodWeek",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodmonth",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodMonth",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodyear",		 	CtlChartEx.class.getMethod("getEnvDataForPeriodYear",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodminute",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodMinute",  	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodtick",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodTick", 		(Class<?>[]) null));
        } catch (Exception err) {}
    }
}
