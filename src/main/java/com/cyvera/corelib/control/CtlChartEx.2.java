package com.cyvera.corelib.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.norsania.mi.ocr.ChartHost;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.TranDataLink;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENMarketCategoryType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketPeriodType;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.util.HashMap;

/**
 * Chart control registered with the script layer as "CHARTEX" by createScriptMap; script property
 * names map to the getter and setter names given there.
 */
public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranDataLink, ChartHost {
    private final String KEY_CODE = "Code";
    private final String KEY_NAME = "Name";
    private final String KEY_LAST = "Last";
    private final String KEY_SIGN = "Sign";
    private final String KEY_CHG = "Chg";
    private final String KEY_CHGRATE = "ChgRate";
	private final String KEY_VOLUME = "Volume";
    private final String KEY_BASE = "Base";
    private final String KEY_UPLIM = "UpLim";
    private final String KEY_DNLIM = "DnLim";
    private final String KEY_DAYOPEN = "DayOpen";
    private final String KEY_DAYHIGH = "DayHigh";
    private final String KEY_DAYLOW = "DayLow";
    private final String KEY_PREOPEN = "PreOpen";
    private final String KEY_PREHIGH = "PreHigh";
    private final String KEY_PRELOW = "PreLow";
    private final String KEY_PRECLOSE = "PreClose";
    /**
     * Fields initialised to -1 below serve as "not yet set" markers, separate from 0.
     */
    private String m_strExchangeType = "";
    /**
     * Default period is daily, so the converters return "YYYYMMDD" and "1" until the period is
     * changed.
     */
    private ENPacketPeriodType m_enPacketPeriod = ENPacketPeriodType.GE_PACKET_PERIOD_DAILY;
    private int m_nE9348 = -1;

    private String m_nNotationData = "";
    private String m_sEnvData = "";
    public enum ChartType {
        BASE_CHART, MINI_CHART, COMPARE_CHART, NOTB_BASE_CHART,
        LINEFILL_CHART, LINE_CHART, STANDARDLINE_CHART, INDEX_CHART,
        PATTERN, MINIBONG_CHART, SPIDER_CHART
    }
    String m_sExIndicaName = "";

    float touchMoveRemain = 0;
    /**
     * Used as the log10 input in flickingRunable; 10 gives a factor of exactly 1.
     */
    private float accelLog = 10;
    boolean flickingContinue = false;
    float touchDownDistance = 0;
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
    LAYOUT m_oLayout;


    private boolean m_isConti = false;

	private boolean m_isAccrueVolume = false;
    private int m_nViewCount = 0;
    private int m_nTranIndex = -1;
    private int m_nBlockIndex = -1;

	private String m_sAssetCode = "";
	private String m_sAssetName = "";
	private int m_nE4611 = -1;
	private int m_nE4613 = -1;
	private int m_nIVOTUPMAL01 = -1;
	private int m_nIVOUTKDAY13 = -1;
	private int m_nIVMUTCDAY01 = -1;
	private int m_nIVOUTKDAY12 = -1;

	private int m_nSAH00012U = -1;
	private int m_nSAH00013S = -1;

    private String period = "2";
    private String unit = "1";

    private int m_nDataCount = 0;
	private String nKey = "";
    private int m_nTotCount = 0;
    private int m_nMarketIndicator = 0;
    boolean m_bIsMultiChart = false;
    private String m_sPriceControls = "";
    private String m_sLoadFileName = "";

    private ENMarketCategoryType m_enMarketCategory = ENMarketCategoryType.GE_MARKET_CATE_STOCK;
    private boolean m_bIsMigyul = false;
    private boolean m_bIsLoadChart = false;
    int bBusinessEndCount = 0;
    int m_nCompareDataCount = 0;
    String[] sPriceData = null;

    private String m_sLineColor = "";
    private String m_sTextColor = "";
    private String m_sHighLowSign = "";
    private String m_sShadow = "";
    private String m_sShowVolume = "";
    private String m_sLineThick = "";

    private boolean m_bIsXScroll = true;
    private boolean m_bXScale = true;
    private boolean m_bYScale = true;

    private String m_sTransparent = "";
    private String m_sGettingTouchValue = "";
    public String m_sIsHideViewNumTextView = "";
    public String m_sIsHideDelButton = "";
    public String m_sIsHideChangeBlockButton = "";
    public String m_sIsHideTouchButton = "";
    public boolean m_bEnableGesture = true;
    private int m_nIVOSCRDAY01 = -1;

    private int m_nIVOUTKCHA01 = -1;
    private int m_nIVMUTCREQ01 = -1;
    public String m_sShortSell = "";

    private boolean m_bUseDrawPriceLine = false;

	public String m_sHideAdjustedSet = "";
	public String m_sHideMinTickSet = "";

	private ChartType m_chartType = ChartType.BASE_CHART;
    private boolean m_bDayTick = false;
	private String m_sCode = "";
	private String m_sBoundMark = "";
	private boolean m_bDataReverse = false;
	private boolean m_bHaveToolbar = true;
	private boolean m_bInnerText = false;
	private String m_investorInfo = "";

	boolean bOpenData = false;

	private double m_dDivideValue = 0;

	private boolean m_bDisableInterceptScroll = false;
	private String m_sGestureItemCode = "";

	private double[] dUpJo = null;
	private double[] dDownJo = null;

    private HashMap<String, String> m_oQuoteMap = null;

	
	public CtlChartEx(Context context ,FormManager oFormMgr,ControlManager oCtrlMgr) {

		super(context);
        m_oFormMgr =oFormMgr;
        m_oCtrlMgr = oCtrlMgr;
        m_oLayout =  new LAYOUT(oCtrlMgr.layoutManager);
		// Forces software rendering for this view through the main view helper.
		ResizeUtil.getIMainView().setViewLayerType(this, View.LAYER_TYPE_SOFTWARE);

		// Consumes long clicks so they are not passed on, with no other action.
		this.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		this.setOnTouchListener(new OnTouchListener() {		//Chart Layer out touch
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN claims the gesture so later MOVE and UP events are
				// delivered to this listener.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					return true;
				}

				if(event.getAction() == MotionEvent.ACTION_MOVE){
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
				}

				// MOVE, UP and other actions after the down are reported as not handled.
				return false;
			}
		});
	} 

	/**
	 * Picks the date layout string for the current packet period; the argument is not read, only
	 * m_enPacketPeriod, m_enMarketCategory and m_bDayTick decide the result.
	 */
	private String convertToRdate(String yyyyMMddHHmmss) {
		String sRdate = "";

		if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
			sRdate = "YYYYMMDD";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
			sRdate = "YYYYMMDD";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY || m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY) {
			sRdate = "YYYYMM";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
			sRdate = "MMDDHHMM";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
			// Tick data drops the day part for ELW or when m_bDayTick is set, giving "HHMMSS";
			// other tick data keeps the day as "DDHHMMSS".
			if( m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ELW || m_bDayTick ) {
				sRdate = "HHMMSS";
			} else {
				sRdate = "DDHHMMSS";
			}
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {    //second
			sRdate = "DDHHMMSS";
		}

		// Returns an empty string for any period not listed above.
		return sRdate;
	}

	/**
	 * Maps the current packet period to a one-character code; the argument is not read. Yearly
	 * maps to "8" and second to "7", so the codes do not follow declaration order.
	 */
	private String convertToUD(String sChartPeriod) {
		String sUD = "";

		if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
			sUD = "1";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
			sUD = "2";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
			sUD = "3";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
			sUD = "4";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
			sUD = "5";
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY) {
			sUD = "8";
		}else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {
			sUD = "7";
		}

		// Returns an empty string for any period not listed above.
		return sUD;
	}
	private boolean m_bIndexChart = false;

	private RelativeLayout chartLayout = null;
	private MainFrame chartView = null;

    // Keeps damping the remaining scroll distance until flicking is stopped
    private Runnable flickingRunable = new Runnable() {
        @Override
        public void run() {
            try {
                // Set before the loop so the runnable always enters it at least once, whatever the
                // flag held before it started.
                flickingContinue = true;
                while (flickingContinue){
                    // Runs with no sleep or yield, so the loop holds its thread until another
                    // thread sets flickingContinue to false. With accelLog at 10, log10 gives 1.0
                    // and touchMoveRemain is left unchanged; a factor below 1 needs accelLog below
                    // 10, e.g. accelLog 5 gives about 0.699, so 100 becomes 69.9 after one pass.
                    touchMoveRemain *=  Math.log10(accelLog);
                }
            } catch (Exception e) {

            }
        }};
	
	/**
	 * Registers this control under type id 14 and name "CHARTEX". Each addProperty takes a script
	 * name, a getter and a setter, where null means that direction is not supported; the names
	 * must match methods of this class by string.
	 */
	public static void createScriptMap() {
		ControlDescriptor info = new ControlDescriptor(14, "CHARTEX", CtlChartEx.class);	
		info.addProperty("visible", "getVisible", "setVisible");
		// "viewdatacnt" sets through initViewDataCount, while "viewcnt" below sets through
		// setViewDataCount; both share the getter getViewDataCount only here.
		info.addProperty("viewdatacnt", "getViewDataCount", "initViewDataCount");
		info.addProperty("chartname","getChartName",null);
		info.addProperty("indicaname", "getIndicaName", "setIndicaName");
		info.addProperty("dividenum","getDivideNum", "setDivideNum");
		info.addProperty("caption", "getCaption", null);

		info.addProperty("ly_vert", null, "setLayoutVert");
		info.addProperty("ly_horz", null, "setLayoutHorz");
		info.addProperty("top", null, "setTopPos");
		info.addProperty("height", null, "setHeightVal");
		// "type" and "charttype" both bind to setChartType.
		info.addProperty("type", null, "setChartType");
		info.addProperty("useindex", null, "setUseIndex");
		info.addProperty("upclr", null, "setUpColor");
		info.addProperty("downclr", null, "setDownColor");
		info.addProperty("mindatacnt", null, "setMinDataCount");
		info.addProperty("viewcnt", null, "setViewDataCount");
		info.addProperty("usetooltip", null, "setUseToolTip");
		info.addProperty("usehighlowdisp", null, "setUseHighLowDisp");
		info.addProperty("overlapcnt", null, "setOverLapCnt");
		info.addProperty("defset", null, "setChartDefset");
		info.addProperty("idefset", null, "setIndicaDefset");
		info.addProperty("showcount", null, "setIndicaShowCount");
		// Setters SetPacketPeriodType, SetPeriodTime and OpenDlg start with a capital letter and
		// must be matched exactly.
		info.addProperty("periodtype", null, "SetPacketPeriodType");
		info.addProperty("period", null, "SetPeriodTime");
		info.addProperty("category", null, "setMarketCategory");
		info.addProperty("conti", null, "setContinue");
		// "accruevol" and "standardline" bind to setters named IsAccrueVolume and IsStandardLine;
		// these names must stay as written to be found.
		info.addProperty("accruevol", null, "IsAccrueVolume");
		info.addProperty("standardline", null, "IsStandardLine");
		info.addProperty("standardvalue", null, "setStandardValue");
		info.addProperty("deleteindicablock", null, "setDeleteIndicaBlock");
		info.addProperty("clear", null, "setDataClear");
		info.addProperty("assetcode", null, "setAssetCode");
		info.addProperty("accruename", null, "setAccrueName");
		info.addProperty("drawindex", null, "drawIndexChart");
		info.addProperty("resize", null, "setAutoResize");
		info.addProperty("reset", null, "reset");
		info.addProperty("openchart", null, "openChart");
		info.addProperty("opendlg", null, "OpenDlg");
		info.addProperty("pricedata", null, "setPriceData");
		info.addProperty("loadchart", null, "setLoadChart");
		info.addProperty("savechart", null, "setSaveChart");
		info.addProperty("charttype", null, "setChartType");
		info.addProperty("periodlist", null, "setPeriodList");
		info.addProperty("comparedata", null, "setCompareData");
		info.addProperty("curcodename", null, "setCurCodeName");
		info.addProperty("resetpricedata", null, "resetPriceData");
		info.addProperty("jisucode", null, "setJisuCode");
		info.addProperty("tradedata", null, "setTradeData");
		info.addProperty("boundmark", null, "setBoundMark");
		info.addProperty("datareverse", null, "setDataReverse");
		info.addProperty("accruedata", null, "setAccrueData");
		info.addProperty("havetoolbar", null, "setHaveToolbar");
		info.addProperty("innertext", null, "setInnerText");
		info.addProperty("dividedata", null, "setDivideData");
        
        info.addProperty("havexscale", null, "setHaveXScale");
        // "haveyscale" is added here and then several more times with the same getter and setter.
        info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("haveyscale", null, "setHaveYScale");
		info.addProperty("linecolor", null, "setLineColor");
		info.addProperty("textcolor", null, "setTextColor");
		info.addProperty("highlowsign", null, "setHighLowSign");
		info.addProperty("shadow", null, "setShadow");
		info.addProperty("showvolume", null, "setShowVolume");
		info.addProperty("linethick", null, "setLineThick");
		info.addProperty("havexscroll", null, "setIsXScroll");
		info.addProperty("expend", null, "setExpandChart");
		info.addProperty("reduce", null, "setReduceChart");
		// Bound setter name is spelled setIsTransparant; renaming the method breaks this binding.
		info.addProperty("transparent", null, "setIsTransparant");
		info.addProperty("touchvalue", null, "setIsGettingTouchValue");
		info.addProperty("hideviewnumtext", null, "setHideViewNumTextView");
		info.addProperty("hidedelbutton", null, "setHideDelButton");
		info.addProperty("hidechangeblockbutton", null, "setHideChangeBlockButton");
		info.addProperty("hidetouchbutton", null, "setHideTouchButton");
		info.addProperty("enabledgesture", null, "setEnabledGesture");
		info.addProperty("priceinfo", null, "setPriceInfo");
		info.addProperty("avgbuyprice", null, "setAvgBuyPrice");
		info.addProperty("replaychart", null, "setReplayChart");
		info.addProperty("priceformat", null, "setPriceFormat");

		info.addProperty("shortsell", null, "setShortSell");

		info.addProperty("usepriceline", null, "setUseDrawPriceLine");
		info.addProperty("drawpriceline", null, "drawYScalePriceLine");
		info.addProperty("requestdatacount", null, "setRequestDataCount");

		info.addProperty("hideadjustedset", null, "setHideAdjustedSet");
		info.addProperty("hidemintickset", null, "setHideMinTickSet");
		
		info.addProperty("savepattern", null, "setSavePattern");
		info.addProperty("searchpattern", null, "setSearchPattern");
		info.addProperty("patternperiod", null, "setPatternPeriod");
		info.addProperty("patterndata", null, "setPatternData");
		
		info.addProperty("chartorderchart", null, "setOrderChart");
		info.addProperty("chartorderlinedata", null, "setOrderLineData");
		info.addProperty("chartorderprice", null, "setOrderPrice");
		info.addProperty("chartnotationdata", null, "setNotationData");
		info.addProperty("lightweightrealtime", null, "setLightweightRealtime");
		info.addProperty("chartenvdatarequest", null, "setEnvDataRequest");
		info.addProperty("chartenvdata", null, "setEnvData");
		// Read-only environment data per period: day, week, month, year, minute and tick, with no
		// second entry.
		info.addProperty("chartenvdataforperiodday", "getEnvDataForPeriodDay", null);
		info.addProperty("chartenvdataforperiodweek", "getEnvDataForPeriodWeek", null);
		info.addProperty("chartenvdataforperiodmonth", "getEnvDataForPeriodMonth", null);
		info.addProperty("chartenvdataforperiodyear", "getEnvDataForPeriodYear", null);
		info.addProperty("chartenvdataforperiodminute", "getEnvDataForPeriodMinute", null);
		info.addProperty("chartenvdataforperiodtick", "getEnvDataForPeriodTick", null);
		info.addProperty("chartperiodsavestate", "getPeriodSaveState", null);
		// Script functions; the second and third arguments are signature codes given as single
		// letters, kept as the descriptor expects.
		info.addFunction("disableOutScroll", "V", "B");
		info.addFunction("getChartInfo", "S", "S");
    }
}
