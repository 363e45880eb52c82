/*
 * Embeds a MainFrame chart view inside a RelativeLayout form control and connects it to the form
 * framework, the DataManager and the network layer. Properties from XML or script arrive as
 * name/value strings, are looked up in static reflection maps and dispatched to String setters;
 * these either store flags that createChart reads later or forward commands straight to the chart
 * view. Query results flow through updateOutputData, which copies DataManager fields into parallel
 * date/OHLC/volume arrays, builds a fixed-width text header and hands both to the chart, while
 * live ticks take the same route through updateRealData. Extra indicator series are fetched with
 * TRs whose request handles are kept in fields and matched again in onRequestData. Callbacks from
 * the chart arrive in requestInfo and become form events, and initWithXMLAttribute must run before
 * initAfterCreate, which connects the data items and only then creates the chart.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENMarketCategoryType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketPeriodType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ChartContext;
import com.norsania.mi.ocr.ChartGlobal;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.FileLoader;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.ViewIds;
import drfn.chart.MainFrame;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as a ConnectionControl so the ControlManager can place, size and feed it, and as a
 * TranCallback so responses to the TRs it sends with setTranDataLink(this) come back into
 * onRequestData.
 */
public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranCallback {

    
    /**
     * Chart variants chosen by setChartType from strings such as "mini" or "compare"; createChart
     * reads the value to set ChartUtils flags and MainFrame options, so the type has to be set
     * before the chart is created.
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
    private final static String LOG_TAG = "CtlChartEx";
    // Property name -> accessor, resolved by reflection
    static Map<String, Method> m_SetFuncMap = new HashMap<>();
    /**
     * Getter counterpart of the setter map; every entry is looked up with no parameter types, and
     * getPropMethod turns the value it returns into a string, giving "" when the value is null.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<>();
	/**
	 * Child layout that hosts the chart engine. createChart creates it, and setLayout,
	 * recalcLayout, onChangeParentSize and openChart all touch it, so none of them may run before
	 * createChart.
	 */
	private RelativeLayout chartLayout = null;
	/**
	 * Chart engine instance. It is null until createChart and again after destroy, which is why
	 * many setters test it before forwarding a command.
	 */
	private MainFrame chartView = null;
    private boolean m_bIndexChart = false;
    




    /**
     * Form-level services: the form manager supplies the DataManager, screen type, theme and
     * fireEvent, and the control manager resolves other controls by name and builds full event
     * names.
     */
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
    /**
     * Layout state indexed by position: 0 is left, 1 is top, 2 is width and 3 is height, as the
     * pos getters and setters and getParams use them.
     */
    LAYOUT m_oLayout;
    /**
     * Created lazily by getParams and then reused, so only its margins are refreshed on later
     * calls.
     */
    ViewGroup.MarginLayoutParams m_oParam;
    /**
     * Control name set through the "name" property; every fireEvent call turns it into the full
     * event control name, so events carry no useful source until it is set.
     */
    String m_sCtlName;
    String m_sExIndicaName = "";
    /**
     * Quote keys. getCurInfoKey and updateOutputData use the same spellings as literals, so a key
     * renamed here must also be renamed there.
     */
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
    private final String KEY_CODE = "Code";
    private final String KEY_NAME = "Name";
    /**
     * Request handles returned by NetSession.requestData. They start at -1, and onRequestData
     * compares each response's rqID with them to choose a parser.
     */
    private int m_nIVOSCRDAY01 = -1;
    private int m_nIVOUTKCHA01 = -1;
    private int m_nIVMUTCREQ01 = -1;
    /**
     * "1" turns the shortsell option on when createChart runs; any other value turns it off.
     */
    public String m_sShortSell = "";
    /**
     * When true, a y-scale drag reported through requestInfo also redraws the price line at the
     * dragged price.
     */
    private boolean m_bUseDrawPriceLine = false;
    // Keeps damping the remaining scroll distance until flicking is stopped
    private Runnable flickingRunable = new Runnable() {
        // Each pass multiplies touchMoveRemain by log10(accelLog), which is 1 for the initial
        // accelLog of 10 and below 1 only when accelLog is under 10.
        @Override
        public void run() {
            try {
                // Set true at the start; the loop stops only when another thread sets
                // flickingContinue back to false, and any exception ends the run silently.
                flickingContinue = true;
                while (flickingContinue){
                    touchMoveRemain *=  Math.log10(accelLog);
                }
            } catch (Exception e) {

            }
        }};
    /**
     * Remaining scroll distance shared with the flicking runnable, which rewrites it from its own
     * thread.
     */
    float touchMoveRemain = 0;
    private float accelLog = 10;
    boolean flickingContinue = false;
    float touchDownDistance = 0;
    private Thread flickingThread;
	/**
	 * Option strings that createChart compares with "1" to send YES or NO to the chart; a change
	 * after the chart exists has no effect until the chart is created again.
	 */
	public String m_sHideAdjustedSet = "";
	public String m_sHideMinTickSet = "";
    public String m_sIsHideViewNumTextView = "";
    public String m_sIsHideDelButton = "";
    public String m_sIsHideChangeBlockButton = "";
    public String m_sIsHideTouchButton = "";
    public boolean m_bEnableGesture = false;
    /**
     * More request handles, one per TR sent by this control, each overwritten by the latest
     * request of its kind.
     */
    private int m_nE9348 = -1;
	private int m_nE4611 = -1;
	private int m_nE4613 = -1;
	private int m_nIVOTUPMAL01 = -1;
	private int m_nIVOUTKDAY13 = -1;
	private int m_nIVMUTCDAY01 = -1;
	private int m_nIVOUTKDAY12 = -1;
	private int m_nSAH00012U = -1;
	private int m_nSAH00013S = -1;
	/**
	 * Filled by setAssetCode from a "code,name" pair; the code chooses which asset TR is sent and
	 * the name labels the index graph.
	 */
	private String m_sAssetCode = "";
	private String m_sAssetName = "";
    /**
     * Period code and unit last chosen by requestInfo: "2" daily, "3" weekly, "4" monthly, "1"
     * minute, "0" tick. unit becomes the UT= field of the header and the 3-char unit field of
     * minute asset requests.
     */
    private String period = "2";
    private String unit = "1";
    /**
     * -1 tells updateOutputData to reallocate the series arrays on the next block; it is
     * incremented after every block that carries no close field and reset to -1 once a close block
     * has been handed to the chart.
     */
    private int m_nTranIndex = -1;
    private int m_nBlockIndex = -1;
    /**
     * Row count of the series being built, taken from the first block of a query and shrunk when
     * business-end rows are dropped.
     */
    private int m_nDataCount = 0;
	/**
	 * Date text of the row at index 0, copied into the 14-char date-key field of every header
	 * built here.
	 */
	private String nKey = "";
    /**
     * Rows wanted by the indicator TRs. It comes from the chart's data count or from the chart's
     * nTotCount request, and each response array is sized 64 times this value.
     */
    private int m_nTotCount = 0;
    /**
     * 0 when the requested title selects the single-series branch, 1 otherwise; send_IVMUTCDAY01
     * writes '1' or a blank accordingly.
     */
    private int m_nMarketIndicator = 0;
    boolean m_bIsMultiChart = false;
    /**
     * Semicolon-separated names of form controls whose captions supply price values when no quote
     * map exists.
     */
    private String m_sPriceControls = "";
    /**
     * Saved-state file name. A name containing "multi" makes createChart set ChartUtils.bIsMulti,
     * and a non-empty name makes it load the saved state.
     */
    private String m_sLoadFileName = "";
    private ENMarketCategoryType m_enMarketCategory = ENMarketCategoryType.GE_MARKET_CATE_STOCK;
    private ENPacketPeriodType m_enPacketPeriod = ENPacketPeriodType.GE_PACKET_PERIOD_DAILY;
    private boolean m_bIsMigyul = false;
    /**
     * True while a saved state has been loaded; requestInfo then suppresses OnRequestData for
     * selection index 0 until the next data handoff clears it.
     */
    private boolean m_bIsLoadChart = false;
    /**
     * Marks a scroll-back request in progress. It blocks repeated OnScrollEnd events and makes the
     * next header carry UM=A instead of UM=E, and each handoff resets it.
     */
    private boolean m_isConti = false;
    /**
     * Counts minute rows whose time marks a business end, so updateOutputData can size the
     * compacted arrays.
     */
    int bBusinessEndCount = 0;
    /**
     * Longest compare series seen so far; setCurCodeName never shrinks the date axis below it.
     */
    int m_nCompareDataCount = 0;
    /**
     * Quote values used for the header. For the GTS category it can hold setPriceData's list, and
     * for other categories it is rebuilt from the quote map or the price controls.
     */
    String[] sPriceData = null;
    
    StringBuffer siseResult;
    private String m_sLineColor = "";
    private String m_sTextColor = "";
    private String m_sHighLowSign = "";
    private String m_sShadow = "";
    private String m_sShowVolume = "";
    private String m_sLineThick = "";
    
    private boolean m_bIsXScroll = false;
    private boolean m_bXScale = true;
    private boolean m_bYScale = true;
    private String m_sTransparent = "";
    private String m_sGettingTouchValue = "";
    /**
     * Parallel series arrays indexed by chart position. updateOutputData and setCurCodeName fill
     * them and set them to null after handing them to the chart, so they only exist during one
     * load.
     */
    private String[] strDates;
    private String[] strCompareDates;
    private double[] strBusinessEndIndexs;
    private double[] strValues;
    
    private double[] strOpens;
    
    private double[] strHighs;
    
    private double[] strLows;
    
    private double[] strCloses;
    
    private double[] strVolumes;
    private int m_nViewCount = 0;
    
    /**
     * One DATAITEM per DATASETTING child in the XML; connectDataInfo, updateOutputData and
     * updateRealData all iterate it and assume it is not null.
     */
    private ArrayList<DATAITEM> m_arrDataItemList;
	private ChartType m_chartType = ChartType.BASE_CHART;
    /**
     * Set when a tick date at chart index 0 is shorter than 7 chars, which makes convertToRdate
     * choose "HHMMSS".
     */
    private boolean m_bDayTick = false;
	private String m_sCode = "";
	/**
	 * Copied into the header as BOUNDMARK= after the RDATET field.
	 */
	private String m_sBoundMark = "";
	/**
	 * When true, received row i goes to chart index i; otherwise rows are stored back to front.
	 */
	private boolean m_bDataReverse = false;
	private boolean m_bHaveToolbar = true;
	private boolean m_bInnerText = false;
	private String m_investorInfo = "";
    boolean bOpenData = false;
	/**
	 * Divisor applied to open, high, low and close when greater than 0; a value of 0 leaves prices
	 * unscaled.
	 */
	private double m_dDivideValue = 0;
	/**
	 * Set by disableOutScroll; when true each ACTION_DOWN asks the parents not to intercept the
	 * gesture.
	 */
	private boolean m_bDisableInterceptScroll = false;
	/**
	 * Item code that overrides the linked code in stock requests when it is not empty.
	 */
	private String m_sGestureItemCode = "";
	/**
	 * Up and down counts per row, allocated only when an item reads one of the three up/down TRs
	 * and sent to the chart at handoff.
	 */
	private double[] dUpJo = null;
	private double[] dDownJo = null;
	private boolean m_isAccrueVolume = false;
    /**
     * Quote values keyed by getCurInfoKey names; when present it takes priority over the price
     * controls in the header.
     */
    private HashMap<String, String> m_oQuoteMap = null;
    /**
     * Holds only the first character of the notation value; getScale maps it to a price scale.
     */
    private String m_nNotationData = "";
    /**
     * Environment settings text taken from the E9348 response; getEnvDataForPeriod and setEnvData
     * use it only when it is not empty.
     */
    private String m_sEnvData = "";
    
    String[] m_sEventTRList;
    private String m_strExchangeType = "";

    static {
        // A single try wraps every registration, so a getMethod that throws stops registration of
        // all later entries and the catch hides the failure.
        try {
        	m_SetFuncMap.put("name", 					CtlChartEx.class.getMethod("setCtlName", 					new Class[] { String.class }));
        	m_SetFuncMap.put("visible", 				CtlChartEx.class.getMethod("setVisible", 					new Class[] { String.class }));
        	m_SetFuncMap.put("ly_vert", 				CtlChartEx.class.getMethod("setLayoutVert", 				new Class[] { String.class }));
        	m_SetFuncMap.put("ly_horz", 				CtlChartEx.class.getMethod("setLayoutHorz", 				new Class[] { String.class }));
        	m_SetFuncMap.put("top", 					CtlChartEx.class.getMethod("setTopPos", 					new Class[] { String.class }));
        	m_SetFuncMap.put("height", 					CtlChartEx.class.getMethod("setHeightVal", 					new Class[] { String.class }));
            // Through setProperty the name "type" reaches setType; the script descriptor below
            // routes the same name to setChartType.
            m_SetFuncMap.put("type", 					CtlChartEx.class.getMethod("setType", 						new Class[] { String.class }));
            m_SetFuncMap.put("useindex", 				CtlChartEx.class.getMethod("setUseIndex", 					new Class[] { String.class }));
            m_SetFuncMap.put("upclr", 					CtlChartEx.class.getMethod("setUpColor", 					new Class[] { String.class }));
            m_SetFuncMap.put("downclr", 				CtlChartEx.class.getMethod("setDownColor", 					new Class[] { String.class }));
            m_SetFuncMap.put("mindatacnt", 				CtlChartEx.class.getMethod("setMinDataCount", 				new Class[] { String.class }));
            // "viewdatacnt" goes to initViewDataCount, while "viewcnt" goes to setViewDataCount,
            // which forwards the count to the chart.
            m_SetFuncMap.put("viewdatacnt", 			CtlChartEx.class.getMethod("initViewDataCount", 			new Class[] { String.class }));
            m_SetFuncMap.put("viewcnt", 				CtlChartEx.class.getMethod("setViewDataCount", 				new Class[] { String.class }));
            m_SetFuncMap.put("usetooltip", 				CtlChartEx.class.getMethod("setUseToolTip", 				new Class[] { String.class }));
            m_SetFuncMap.put("usehighlowdisp", 			CtlChartEx.class.getMethod("setUseHighLowDisp", 			new Class[] { String.class }));
            m_SetFuncMap.put("overlapcnt", 				CtlChartEx.class.getMethod("setOverLapCnt", 				new Class[] { String.class }));
            m_SetFuncMap.put("defset", 					CtlChartEx.class.getMethod("setChartDefset",				new Class[] { String.class }));
            m_SetFuncMap.put("idefset", 				CtlChartEx.class.getMethod("setIndicaDefset", 			new Class[] { String.class }));
            m_SetFuncMap.put("showcount", 				CtlChartEx.class.getMethod("setIndicaShowCount", 			new Class[] { String.class }));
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
            m_SetFuncMap.put("expend", 					CtlChartEx.class.getMethod("setExpandChart", 				new Class[] { String.class }));

            m_SetFuncMap.put("reduce", 					CtlChartEx.class.getMethod("setReduceChart", 				new Class[] { String.class }));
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


            // HashMap lookups are case-sensitive, so these camel-case names must be passed exactly
            // as written.
            m_SetFuncMap.put("addRealData", CtlChartEx.class.getMethod("addRealData",           new Class[] {String.class}));
            m_SetFuncMap.put("setSkipRealData", CtlChartEx.class.getMethod("setSkipRealData",           new Class[] {String.class}));
            m_SetFuncMap.put("refreshchartdata", CtlChartEx.class.getMethod("refreshChartData",           new Class[] {String.class}));

            m_SetFuncMap.put("exchangetype", CtlChartEx.class.getMethod("setExchangeType",           new Class[] {String.class}));

            


            // Getter entries are registered with no parameter types and are later invoked with no
            // arguments.
            m_GetFuncMap.put("visible", 							CtlChartEx.class.getMethod("getVisible", 						(Class<?>[]) null));
            m_GetFuncMap.put("viewdatacnt", 						CtlChartEx.class.getMethod("getViewDataCount" , 				(Class<?>[]) null));
            m_GetFuncMap.put("chartname", 							CtlChartEx.class.getMethod("getChartName", 		 				(Class<?>[]) null));
            m_GetFuncMap.put("indicaname", 							CtlChartEx.class.getMethod("getIndicaName", 			 		(Class<?>[]) null));
            m_GetFuncMap.put("dividenum", 							CtlChartEx.class.getMethod("getDivideNum", 				 	(Class<?>[]) null));
            
            m_GetFuncMap.put("chartperiodsavestate", 				CtlChartEx.class.getMethod("getPeriodSaveState", 		 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodday",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodDay",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodweek",			CtlChartEx.class.getMethod("getEnvDataForPeriodWeek",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodmonth",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodMonth",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodyear",		 	CtlChartEx.class.getMethod("getEnvDataForPeriodYear",	 	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodminute",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodMinute",  	(Class<?>[]) null));
            m_GetFuncMap.put("chartenvdataforperiodtick",	 		CtlChartEx.class.getMethod("getEnvDataForPeriodTick", 		(Class<?>[]) null));
        } catch (Exception err) {}
    }

	
	/**
	 * Needs a ControlManager with a layoutManager, since the LAYOUT object is built from it; the
	 * view itself is made to render in software.
	 */
	public CtlChartEx(Context context ,FormManager oFormMgr,ControlManager oCtrlMgr) {

		super(context);
        m_oFormMgr =oFormMgr;
        m_oCtrlMgr = oCtrlMgr;
        m_oLayout =  new LAYOUT(oCtrlMgr.layoutManager);
		ResizeUtil.getIMainView().setViewLayerType(this, View.LAYER_TYPE_SOFTWARE);

		// Returning true marks every long press as handled, so no long-click handling further up
		// runs.
		this.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Claims the gesture on ACTION_DOWN by returning true, so the layout keeps receiving the
		// moves; for every other action it returns false.
		this.setOnTouchListener(new OnTouchListener() {		//Chart Layer out touch
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					return true;
				}

				if(event.getAction() == MotionEvent.ACTION_MOVE){
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
				}

				return false;
			}
		});
	}

 

	/**
	 * The argument is not read; the RDATET pattern comes from m_enPacketPeriod alone. Daily and
	 * weekly give "YYYYMMDD", monthly and yearly "YYYYMM", minute "MMDDHHMM", second "DDHHMMSS",
	 * and tick gives "HHMMSS" for ELW or day-tick data, otherwise "DDHHMMSS". Any other period
	 * returns "".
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
			if( m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ELW || m_bDayTick ) {
				sRdate = "HHMMSS";
			} else {
				sRdate = "DDHHMMSS";
			}
		} else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {    //second
			sRdate = "DDHHMMSS";
		}

		return sRdate;
	}

	/**
	 * The argument is not read; the UD code comes from m_enPacketPeriod: daily "1", weekly "2",
	 * monthly "3", minute "4", tick "5", second "7", yearly "8", anything else "".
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

		return sUD;
	}

	
	/**
	 * Registers the script-facing properties, each with an optional getter and setter name, plus
	 * two script functions; id 14 and "CHARTEX" match getControlID and getControlType.
	 */
	public static void createScriptMap() {
		ControlDescriptor info = new ControlDescriptor(14, "CHARTEX", CtlChartEx.class);	
		info.addProperty("visible", "getVisible", "setVisible");
		info.addProperty("viewdatacnt", "getViewDataCount", "initViewDataCount");
		info.addProperty("chartname","getChartName",null);
		info.addProperty("indicaname", "getIndicaName", "setIndicaName");
		info.addProperty("dividenum","getDivideNum", "setDivideNum");
		info.addProperty("caption", "getCaption", null);

		info.addProperty("ly_vert", null, "setLayoutVert");
		info.addProperty("ly_horz", null, "setLayoutHorz");
		info.addProperty("top", null, "setTopPos");
		info.addProperty("height", null, "setHeightVal");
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
		info.addProperty("periodtype", null, "SetPacketPeriodType");
		info.addProperty("period", null, "SetPeriodTime");
		info.addProperty("category", null, "setMarketCategory");
		info.addProperty("conti", null, "setContinue");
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
		info.addProperty("havexscroll", null, "setHaveXScroll");
		info.addProperty("expend", null, "setExpandChart");
		info.addProperty("reduce", null, "setReduceChart");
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
		info.addProperty("chartenvdataforperiodday", "getEnvDataForPeriodDay", null);
		info.addProperty("chartenvdataforperiodweek", "getEnvDataForPeriodWeek", null);
		info.addProperty("chartenvdataforperiodmonth", "getEnvDataForPeriodMonth", null);
		info.addProperty("chartenvdataforperiodyear", "getEnvDataForPeriodYear", null);
		info.addProperty("chartenvdataforperiodminute", "getEnvDataForPeriodMinute", null);
		info.addProperty("chartenvdataforperiodtick", "getEnvDataForPeriodTick", null);
		info.addProperty("chartperiodsavestate", "getPeriodSaveState", null);
		// Exposes disableOutScroll and getChartInfo as callable script functions in addition to
		// the properties.
		info.addFunction("disableOutScroll", "V", "B");
		info.addFunction("getChartInfo", "S", "S");
    }

		
	
	/**
	 * Returns the string's length in EUC-KR bytes: ASCII characters count 1 and Hangul characters
	 * 2, so "A가" gives 3. Null or empty input gives 0, and so does a missing encoding.
	 */
	static public int getByteSize(String str)
	{
		if ((str == null) || str.length() == 0)
			return 0;

		byte[] b = null;
		try
		{
			b = str.getBytes("EUC-KR");
		}
		catch (UnsupportedEncodingException e)
		{}

		return (b == null) ? 0 : b.length;
	}

	/**
	 * Any failure, such as no main activity yet, gives "" instead of an exception.
	 */
	static public String getCloudData()
	{
		try
		{
			return ChartUtils.getCloudData(AppUtil2.getMainActivity().getApplicationContext());
		}
		catch (Exception e)
		{
		}
		return "";
	}

	
	
	/**
	 * Asks the chart for the slice of m_sEnvData that belongs to index, such as "day", and fires
	 * OnEnvData as "<<1>><<slice>><<index>>" even when the slice is empty because no settings or
	 * chart exist.
	 */
	private String getEnvDataForPeriod(String index){
		String result = "";
		if(m_sEnvData != null && !m_sEnvData.equals("") && chartView != null) result = chartView.getEnvDataForPeriod(index, m_sEnvData);
		m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEnvData", "ISS",
				"<<1>><<" + result + ">><<" + index + ">>");
		return result;
	}

	
	
	/**
	 * Finds the first character of m_nNotationData in checkchar and returns the scale at the same
	 * position: '0' to '8' give 10, 'A' gives 12, 'C' gives 18 and 'L' gives 332. A character not
	 * in the list gives 10; callers only call this when the notation value is not empty.
	 */
	private int getScale()
	{
		int INT_CHAR1 = 49, INT_CHAR2 = 50, INT_CHAR3 = 51, INT_CHAR4 = 52, INT_CHAR5 =53;
		int INT_CHAR6 = 54, INT_CHAR7 = 55, INT_CHAR8 = 56, INT_CHARA = 65;
		int INT_CHARB = 66, INT_CHARC = 67, INT_CHARD = 68, INT_CHARE = 69, INT_CHARF = 70;
		int INT_CHARG = 71, INT_CHARH = 72, INT_CHARI = 73, INT_CHARJ = 74, INT_CHARK = 75;
		int INT_CHARL = 76, INT_CHAR0 = 48;
		int[] checkchar = new int[]{INT_CHAR0,INT_CHAR1,INT_CHAR2,INT_CHAR3,INT_CHAR4,INT_CHAR5,INT_CHAR6,INT_CHAR7
				,INT_CHAR8,INT_CHARA,INT_CHARB,INT_CHARC,INT_CHARD,INT_CHARE,INT_CHARF
				,INT_CHARG,INT_CHARH,INT_CHARI,INT_CHARJ,INT_CHARK,INT_CHARL};
		int[] scale = new int[]{10,10,10,10,10,10,10,10,10,12,14,18,16,32,64,128,256,132,164,232,332};
		int result = 10;

		for (int iLoop = 0; iLoop < checkchar.length; iLoop ++)
		{
			if (m_nNotationData.charAt(0) == checkchar[iLoop]) { result = scale[iLoop]; break; }
		}
		return result;
	}

	

	/**
	 * True for the six categories whose prices carry decimals; it widens the header name field and
	 * chooses the future TR codes.
	 */
	private boolean isFloatType(){
		if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC 
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE
			|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION 
			)
			return true;
		else return false;
	}

	


	/**
	 * Pads on the left to nLen. The length is measured in EUC-KR bytes, but truncation cuts
	 * characters, so lpad("12", 5, ' ') gives "   12" and a null input gives nLen fill characters.
	 */
	static public String lpad(String sData, int nLen, char cFillChar)
	{
		if (sData == null)
		{
			StringBuffer sbReturn = new StringBuffer();

			for (int i = 0; i < nLen; i++)
				sbReturn.append(cFillChar);

			return sbReturn.toString();
		}

		int nByteSize = getByteSize(sData);

		// A string longer than the field loses its tail: lpad("1234567", 5, ' ') gives "12345".
		if (nByteSize > nLen)
		{
			return sData.substring(0, nLen);
		}
		else if (nByteSize == nLen)
		{
			return sData;
		}

		int nDiffSize = nLen - nByteSize;
		StringBuffer sbReturn = new StringBuffer();

		for (int i = 0; i < nDiffSize; i++)
			sbReturn.append(cFillChar);

		sbReturn.append(sData);
		return sbReturn.toString();
	}

	

	/**
	 * Pads on the right with the same byte-length rules as lpad, so rpad("0", 10, ' ') gives "0"
	 * followed by nine spaces.
	 */
	static public String rpad(String sData, int nLen, char cFillChar)
	{
		if (sData == null)
		{
			StringBuffer sbReturn = new StringBuffer();

			for (int i = 0; i < nLen; i++)
				sbReturn.append(cFillChar);

			return sbReturn.toString();
		}

		int nByteSize = getByteSize(sData);

		if (nByteSize > nLen)
		{
			return sData.substring(0, nLen);
		}
		else if (nByteSize == nLen)
		{
			return sData;
		}

		int nDiffSize = nLen - nByteSize;
		StringBuffer sbReturn = new StringBuffer(sData);

		for (int i = 0; i < nDiffSize; i++)
			sbReturn.append(cFillChar);

		return sbReturn.toString();
	}

	/**
	 * Returns "" for an empty name, an unknown name, a null result or any reflection failure, so
	 * getProperty never throws; an InvocationTargetException is unwrapped only to log the getter's
	 * own exception.
	 */
	private String getPropMethod(String sPropName, Object... oParam)
	{
		if (sPropName == null || sPropName.isEmpty() || m_GetFuncMap == null)
			return "";

		Method oMethod = m_GetFuncMap.get(sPropName);
		if (oMethod == null)
		{
			return "";
		}

		try
		{
			Object oReturn;
			if (oParam == null || oParam.length == 0)
			{
				oReturn = oMethod.invoke(this, (Object[])null);
			}
			else
			{
				oReturn = oMethod.invoke(this, oParam);
			}

			if (oReturn != null)
				return oReturn.toString();
		}
		catch (Exception e)
		{
			if (e instanceof InvocationTargetException)
			{
				Throwable oReal = ((InvocationTargetException) e).getTargetException();
				if (oReal != null)
				{
					AppLogger.w("CtlChartEx", "=== getPropMethod Exception : [" + sPropName + "] Cause [" + oReal.getClass().getSimpleName() + "] > " + oReal.getMessage());
				}
				else
				{
					AppLogger.w("CtlChartEx", "=== getPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e.getMessage());
				}
			}
			else
			{
				AppLogger.w("CtlChartEx", "=== getPropMethod Exception : No Get Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
			}
		}

		return "";
	}

	/**
	 * Line and line-fill charts keep their layout through mode changes; every other type is relaid
	 * out with the new mode.
	 */
	@Override
	public void changeLayoutMode(int nMode)
	{
		if ((m_chartType == ChartType.LINE_CHART) || (m_chartType == ChartType.LINEFILL_CHART))
			return;
		setLayout(nMode);
	}

	

	/**
	 * Uses strict comparisons against the on-screen bounds, so a point exactly on an edge counts
	 * as outside.
	 */
	public boolean checkHorzScrollClick(int nMClickX, int nMClickY)
	{
		int[] viewLoc = new int[2];
		this.getLocationOnScreen(viewLoc);
		
		if (nMClickX > viewLoc[0] && nMClickX < viewLoc[0] + this.getWidth()
				&& nMClickY > viewLoc[1] && nMClickY < viewLoc[1] + this.getHeight())
			return true;
		return false;
	}

	/**
	 * Registers every history and real-time import of every data item with the DataManager so this
	 * control receives their data; m_arrDataItemList must already exist, which the DATASETTING
	 * element of the XML ensures.
	 */
	public void connectDataInfo()
	{

        DataManager dataManager = m_oFormMgr.getDataManager();
        for(int i=0; i< m_arrDataItemList.size(); i++)
        {
        	DATAITEM data = m_arrDataItemList.get(i);
        	
        	if(data.m_oImportDate != null)		data.m_oImportDate.connectDataInfo(dataManager, this);
        	if(data.m_oImportOpen != null)		data.m_oImportOpen.connectDataInfo(dataManager, this);
        	if(data.m_oImportHigh != null)		data.m_oImportHigh.connectDataInfo(dataManager, this);
        	if(data.m_oImportLow != null)		data.m_oImportLow.connectDataInfo(dataManager, this);
        	if(data.m_oImportClose != null)		data.m_oImportClose.connectDataInfo(dataManager, this);
        	if(data.m_oImportVolume != null)	data.m_oImportVolume.connectDataInfo(dataManager, this);
        	if(data.m_oImportAmount != null)	data.m_oImportAmount.connectDataInfo(dataManager, this);

        	if(data.m_oRealImportDate != null)		data.m_oRealImportDate.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportOpen != null)		data.m_oRealImportOpen.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportHigh != null)		data.m_oRealImportHigh.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportLow != null)		data.m_oRealImportLow.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportClose != null)		data.m_oRealImportClose.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportVolume != null)	data.m_oRealImportVolume.connectDataInfo(dataManager, this);
        	if(data.m_oRealImportAmount != null)	data.m_oRealImportAmount.connectDataInfo(dataManager, this);
        } 		
	}

	public void IsAccrueVolume(String IsAccrueVol)
	{
	}

	

	public void IsStandardLine(String IsStandardLine)
	{
	}

	/**
	 * Reads the init name from AppConfig and logs it; values that are empty, "0" or a lone ";" are
	 * not split.
	 */
	public void LoadConfig(){
		String sInitName = AppConfig.getString("chart.init_name", "");
		Log.e("ChartExView", "Load Config:" + sInitName);
		if (!sInitName.equals("") && !sInitName.equals("0") && !sInitName.equals(";"))
		{
			String[] sItems = sInitName.split(";", -1);
			sItems[0].split(",");
			sItems[1].split(",");
		}
	}

	
	
	/**
	 * dlgID may take the form "id;linkedControlName". In that case the popup is placed relative to
	 * the linked control, otherwise relative to the chart. The id picks the menu tag, and an
	 * unrecognised id keeps the indicator-config tag.
	 */
	public void OpenDlg(String dlgID)
	{
		// Defaults to this chart as the anchor for the popup position.
		ConnectionControl oLinkControl = this;
		String[] sData = dlgID.split(";");

		if (sData.length == 2)
		{
			dlgID = sData[0]; //0번째 데이터가 실제 아이디
			// With "id;name" the popup is anchored to the named control instead, and only the id
			// part picks the menu tag.
			oLinkControl = m_oCtrlMgr.getCtlObject(sData[1]); 
		}
		new Button(getContext());
		
		Hashtable<String, Object> extra = new Hashtable<String, Object>();
		int tag = ChartUtils._TAG_INDICATOR_CONFIG;
		if(dlgID.equals("indicator"))			tag = ChartUtils._TAG_INDICATOR_CONFIG;
		else if(dlgID.equals("divide"))			tag = ChartUtils._TAG_DIVIDECHART_CONFIG;
		else if(dlgID.equals("sync"))			tag = ChartUtils._TAG_SYNC_CONFIG;
		else if(dlgID.equals("tool_show"))			tag = ChartUtils._TAG_TOOL_SHOW;
		else if(dlgID.equals("tool_hide"))			tag = ChartUtils._TAG_TOOL_HIDE;
		else if(dlgID.equals("saveload_show"))		tag = ChartUtils._TAG_SAVELOADMENU_SHOW;
		else if(dlgID.equals("saveload_hide"))		tag = ChartUtils._TAG_SAVELOADMENU_HIDE;
		else if(dlgID.equals("save"))			tag = ChartUtils._TAG_SAVE_POPUP;
		else if(dlgID.equals("load"))			tag = ChartUtils._TAG_LOAD_POPUP;
		// Full-form frame at the origin; tags with no case below keep this frame and get triXpos
		// -1.
		RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(m_oFormMgr.getLayout().getWidth(), m_oFormMgr.getLayout().getHeight());
		frame.leftMargin = 0;
		frame.topMargin = 0;
		// Position the popup from the linked control's on-screen location
		View view = (View)oLinkControl;
		int[] viewLoc = new int[2];
		view.getLocationOnScreen(viewLoc);
		
		// The width is resized with density 1 and the height with 0; margin and offsetY place the
		// popup relative to the anchor's size, offsetY putting it below the anchor.
		int density = 1;
		int margin = AppUtil2.calcResize(oLinkControl.getWidthVal(), density); 
		int triXpos = 0;
		int offsetY = AppUtil2.calcResize(oLinkControl.getHeightVal(), 0); 
		// In honeycomb mode the indicator panel is a fixed-size box beside the anchor, or centred
		// near the top for a mini chart; in other modes it covers the whole root view with no
		// pointer.
		if(tag == ChartUtils._TAG_INDICATOR_CONFIG){
			if(ChartUtils.deviceMode.equals("honeycomb")){
				if(this.m_chartType != ChartType.MINI_CHART)
				{
					triXpos = 225;
					frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(338), (int)ChartUtils.getPixel(650));
					frame.leftMargin = viewLoc[0] - (int)ChartUtils.getPixel(245) + margin;
					frame.topMargin = viewLoc[1] + offsetY;
				}
				else
				{
					triXpos = -1;
					int width = m_oCtrlMgr.getViewLayout().getRootView().getWidth();
					frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(306), (int)ChartUtils.getPixel(650));
					frame.leftMargin = width/2 - ((int)ChartUtils.getPixel(306))/2;
					frame.topMargin = 85;
				}
			}
			else
			{
				frame = new RelativeLayout.LayoutParams(m_oCtrlMgr.getViewLayout().getRootView().getWidth(), m_oCtrlMgr.getViewLayout().getRootView().getHeight());
				frame.leftMargin = 0;
				frame.topMargin = 0;
				triXpos = -1;
			}
		}else if(tag == ChartUtils._TAG_SAVELOADMENU_SHOW)
		{
			if(ChartUtils.deviceMode.equals("honeycomb")){
				triXpos = 235;
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(258), (int)ChartUtils.getPixel(140));
				frame.leftMargin = (viewLoc[0]-margin)-(int)ChartUtils.getPixel(200);
				frame.topMargin = viewLoc[1] + offsetY;
			}
			else
			{
				int iWidth = (int)ChartUtils.getPixel(86.13f);
				int iHeight = (int)ChartUtils.getPixel(60.39f);
				int skip = (int) ChartUtils.getPixel(9.9f);
				frame = new RelativeLayout.LayoutParams(iWidth, iHeight);
				// Centres the small save/load menu on the anchor, then drops it below the anchor
				// with an extra gap.
				frame.leftMargin = viewLoc[0] - iWidth/2 + margin/2;
				frame.topMargin = viewLoc[1] + offsetY + skip;
			}
		}
		else if(tag == ChartUtils._TAG_DIVIDECHART_CONFIG){
			if(ChartUtils.deviceMode.equals("honeycomb")){
				triXpos = 105;
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(200), (int)ChartUtils.getPixel(300));
				frame.leftMargin = viewLoc[0] - (int)ChartUtils.getPixel(100);
				frame.topMargin = viewLoc[1] + offsetY;
			}
			else
			{
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(160), (int)ChartUtils.getPixel(240));
				// The two viewLoc terms cancel, leaving half the popup width, so the pointer sits
				// in the middle of the popup: 80 pixels-worth of a 160 dp frame.
				triXpos = (viewLoc[0] + margin/2) - (viewLoc[0] + margin/2 - frame.width/2);
				frame.leftMargin = (viewLoc[0] + margin/2) - frame.width/2;;
				frame.topMargin = viewLoc[1] + offsetY;
			}
			
		}else if(tag == ChartUtils._TAG_SYNC_CONFIG){
			if(ChartUtils.deviceMode.equals("honeycomb")){
				triXpos = 85;
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(186), (int)ChartUtils.getPixel(170));
				frame.leftMargin = viewLoc[0] - margin - (int)ChartUtils.getPixel(50);
				frame.topMargin = viewLoc[1] + offsetY;
			}
			else
			{
				frame = new RelativeLayout.LayoutParams((int)ChartUtils.getPixel(128), (int)ChartUtils.getPixel(128));
				triXpos = (viewLoc[0] + margin/2) - (viewLoc[0] + margin/2 - frame.width/2);
				frame.leftMargin = (viewLoc[0] + margin/2) - frame.width/2;;
				frame.topMargin = viewLoc[1] + offsetY;
			}
		}
		else
		{
			triXpos = -1;
		}

		// The chart reads the tag, the root view to attach to, the frame, and the pointer offset
		// as a string, where "-1" means no pointer.
		extra.put("tag", tag);
		extra.put("apiView", m_oCtrlMgr.getViewLayout().getRootView());
		extra.put("frame", frame);
		extra.put("triXpos", String.valueOf(triXpos));
		chartView.selectChartMenuFromParent(extra);
	}

	

	public void SetPacketPeriodType(String strPeriod)
		{
		    GlobalEnums.ENPacketPeriodType prevPeriod = m_enPacketPeriod;
			// A non-numeric value throws NumberFormatException, and a number outside 0 to 6 leaves
			// the period as it was.
			switch(Integer.parseInt(strPeriod))
			{
			case 0 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK; break;
			case 1 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE; break;
			case 2 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY; break;
			case 3 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY; break;
			case 4 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY; break;
			case 5 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY; break;
			case 6 : m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_SECOND; break;
			}
			
			// A compare chart drops its cached compare dates, and when the period actually changed
			// it also clears the chart's compare series, because series of different periods
			// cannot share one axis.
			if(m_chartType == ChartType.COMPARE_CHART)
			{
				if(strCompareDates != null)
				{
					strCompareDates = null;
					m_nCompareDataCount = 0;
				}
				// 비교차트에서 PeriodType이 다르면 비교데이터를 삭제.
				if(m_enPacketPeriod != prevPeriod)
				{
					if(chartView != null) chartView.clearCompareData();
				}
			}
			// Refreshes the chart's UD code only when it already holds one; a daily period, for
			// example, gives "1".
			if(chartView != null)if(chartView.ctlDataTypeName != null)chartView.ctlDataTypeName = convertToUD(String.valueOf(m_enPacketPeriod.ordinal()));
		}

	

	static public void setCloudData(String sData)
	{
		ChartUtils.setCloudData(AppUtil2.getMainActivity().getApplicationContext(), sData);
	}

	private void setEnvDataForPeriod(){}

	/**
	 * Invokes the registered setter with the given values; the failures this method catches are
	 * logged and not rethrown, so one bad property does not stop XML initialisation.
	 */
	private void setPropMethod(String sPropName, Object... oParam)
	{
		if (sPropName == null || sPropName.isEmpty() || m_SetFuncMap == null)
			return;

		Method oMethod = m_SetFuncMap.get(sPropName);
		if (oMethod == null)
		{
			return;
		}

		try
		{
			oMethod.invoke(this, oParam);
		}
		catch (Exception e)
		{
			if (e instanceof InvocationTargetException)
			{
				Throwable oReal = ((InvocationTargetException) e).getTargetException();
				if (oReal != null)
					AppLogger.w("CtlChartEx", "=== setPropMethod Exception : [" + sPropName + "] Cause [" + oReal.getClass().getSimpleName() + "] > " + oReal);
				else
					AppLogger.w("CtlChartEx", "=== setPropMethod Exception : [" + sPropName + "] Internal Cause is NULL > " + e);
			}
			else
				AppLogger.w("CtlChartEx", "=== setPropMethod Exception : No Set Method [" + sPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
		}
	}

	
	/**
	 * Forwards the raw real-time text to the chart and needs the chart to exist.
	 */
	public void addRealData(String sRealData)
	{
		chartView.setMethod("addRealData", sRealData);
	}

	public void SetPeriodTime(String time)
	{
		// Only unit changes; the period code stays as requestInfo last set it.
		this.unit = time;
	}

    /**
     * Handles a back press for the indicator UI: an open detail popup is destroyed and removed;
     * otherwise an existing indicator layout is asked to close. Returns true when something was
     * handled, and needs chartView to be non-null.
     */
    public boolean controlPopup() {
        RelativeLayout indicatorLayout = chartView.indicatorLayout;
        View popup = null;
        if (indicatorLayout != null) popup = indicatorLayout.findViewWithTag("detailLayout");
        if (popup != null) {
            try {
                chartView.indicatorConfigView.detailJipyoView.gset.destroy();
            } catch (Exception e) {}
            indicatorLayout.removeView(popup);
            return true;
        } else if(indicatorLayout != null) {
            chartView.closeIndicatorPopupForBack();
            return true;
        }
        return false;
    }

    public void createChart( int nWidth, int nHeight ) {
        // These are static ChartUtils fields, so every chart created overwrites the values the
        // previous one left.
        ChartUtils.apiMode = true;
        ChartUtils.setChartMain(AppUtil2.getMainActivity());
        ChartUtils.apiView = (ViewGroup) m_oCtrlMgr.getViewLayout().getRootView();
        ChartUtils.apiLayout = this;
        ChartUtils.bIsMigyul = m_bIsMigyul;
        // With a toolbar wanted and a category other than accrue the analysis toolbar is on; line
        // and line-fill charts keep whatever value it already had, and all others turn it off.
        if (m_bHaveToolbar && m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)
            ChartUtils.isAnalToolbar = true;
        else if (m_chartType == ChartType.LINE_CHART || m_chartType == ChartType.LINEFILL_CHART) {}
        else ChartUtils.isAnalToolbar = false;
        if (m_sLoadFileName != null && m_sLoadFileName.contains("multi"))
            ChartUtils.bIsMulti = true;
        else
            ChartUtils.bIsMulti = false;
        if (m_chartType == ChartType.MINI_CHART)
            ChartUtils.showAnalToolbar = false;
        else
            ChartUtils.showAnalToolbar = true;

        if(m_chartType == ChartType.MINIBONG_CHART)
            ChartUtils.bIsMiniBong = true;
        else
            ChartUtils.bIsMiniBong = false;

        // Compare charts and no-toolbar charts switch the toolbar off again after the checks
        // above, and no-toolbar charts also hide it.
        if (m_chartType == ChartType.COMPARE_CHART) {
            ChartUtils.bIsCompare = true;
            ChartUtils.isAnalToolbar = false;}
        else if(m_chartType == ChartType.NOTB_BASE_CHART){
            ChartUtils.bIsCompare = false;
            ChartUtils.isAnalToolbar = false;
            ChartUtils.showAnalToolbar = false;}
        else
            ChartUtils.bIsCompare = false;
        // The host layout takes the exact size passed in, which initAfterCreate reads from layout
        // positions 2 and 3.
        chartLayout = new RelativeLayout(getContext());
        chartLayout.setTag("chartLayout");
        LayoutParams oLayoutParams = new LayoutParams(nWidth, nHeight);
        chartLayout.setLayoutParams( oLayoutParams );
        ChartUtils.chartWidth = nWidth;
        ChartUtils.chartHeight = nHeight;
        ChartUtils.skinType = 1;

        if (SystemUtil.isTx()) {
            ChartUtils.isTX = true;
        }
        ChartUtils.roundType = "ceil";//올림
        // Real tablets use a fixed 11 dip paint size; other devices use the form font size reduced
        // by 5, taken as pixels.
        if (SystemUtil.isRealTablet())
            ChartUtils.nFontSize_paint = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getContext().getResources().getDisplayMetrics());
        else {

            ChartUtils.nFontSize = m_oFormMgr.getFontSize(-5);
            ChartUtils.nFontSize_paint = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, ChartUtils.nFontSize, getContext().getResources().getDisplayMetrics());

        }
        ChartUtils.typeface = FontUtil.getFont();
        // Picks the base template by type: pattern charts use "base13", spider charts "base17",
        // every other type "base11".
        if (m_chartType == ChartType.PATTERN)
            ChartUtils.base = "base13";
        else if (m_chartType == ChartType.SPIDER_CHART)
            ChartUtils.base = "base17";
        else
            ChartUtils.base = "base11";


        chartView = new MainFrame(getContext(), chartLayout);
        // Lets the chart call back into this control.
        chartView.userProtocol = this;
        // An index chart sets only its own flag; every type other than these three turns both line
        // options off.
        if (m_chartType == ChartType.LINEFILL_CHART)
            chartView.setMethod("linefill", "YES");
        else if (m_chartType == ChartType.LINE_CHART)
            chartView.setMethod("line", "YES");
        else if (m_chartType == ChartType.INDEX_CHART)
            chartView.setMethod("indexchart", "YES");
        else {
            chartView.setMethod("linefill", "NO");
            chartView.setMethod("line", "NO");
        }
        if(m_bInnerText) {
            chartView.setMethod("innertext","YES");
        }else{
            chartView.setMethod("innertext","NO");
        }
        if(m_bXScale)
        {
            chartView.setMethod("isxscale","YES");
        }else{
            chartView.setMethod("isxscale", "NO");
        }
        if(m_bYScale)
        {
            chartView.setMethod("isyscale","YES");
        }else{
            chartView.setMethod("isyscale", "NO");
        }
        if (!m_sLineColor.equals(""))
            ChartUtils.m_sLineColor = m_sLineColor;
        else
            ChartUtils.m_sLineColor = "";
        //차트 텍스트 색 설정
        if (!m_sTextColor.equals(""))
            ChartUtils.m_sTextColor = m_sTextColor;
        else
            ChartUtils.m_sTextColor = "";


        // These options compare the stored strings with "1"; an unset string sends NO.
        if (m_sHighLowSign.equals("1")) //그날 최고가인지 최저가인지 setting
            chartView.setMethod("highlowsign", "YES");
        else {
            chartView.setMethod("highlowsign", "NO");
        }

        if (m_sShadow.equals("1")) //그림자기능 setting
            chartView.setMethod("shadow", "YES");
        else
            chartView.setMethod("shadow", "NO");
        if (m_sShowVolume.equals("1"))
            chartView.setMethod("showvolume", "YES");
        else
            chartView.setMethod("showvolume", "NO");
        if (!m_sLineThick.equals(""))
            chartView.setMethod("linethick", m_sLineThick);
        else
            chartView.setMethod("linethick", "");
        if(m_bXScale)
            chartView.setMethod("isxscale", "YES");
        else
            chartView.setMethod("isxscale","NO");
        if(m_bIsXScroll)
            chartView.setMethod("isxscroll", "YES");
        else
            chartView.setMethod("isxscroll","NO");
        if (m_sGettingTouchValue.equals("1"))
            chartView.setMethod("isgettingtouchvalue", "YES");
        else
            chartView.setMethod("isgettingtouchvalue", "NO");

        if (m_sIsHideViewNumTextView.equals("1"))
            chartView.setMethod("ishideviewnumtextview", "YES");
        else
            chartView.setMethod("ishideviewnumtextview", "NO");
        if (m_sIsHideDelButton.equals("1"))
            chartView.setMethod("ishidedelbutton", "YES");
        else
            chartView.setMethod("ishidedelbutton", "NO");
        if (m_sIsHideChangeBlockButton.equals("1"))
            chartView.setMethod("ishidechangeblockbutton", "YES");
        else
            chartView.setMethod("ishidechangeblockbutton", "NO");
        if (m_sIsHideTouchButton.equals("1"))
            chartView.setMethod("ishidetouchbutton", "YES");
        else
            chartView.setMethod("ishidetouchbutton", "NO");
        if (m_sShortSell.equals("1"))
            chartView.setMethod("shortsell", "YES");
        else
            chartView.setMethod("shortsell", "NO");

        //수정주가 설정 숨김
        if (m_sHideAdjustedSet.equals("1"))
            chartView.setMethod("hideadjustedset", "YES");
        else
            chartView.setMethod("hideadjustedset", "NO");

        //최소호가 설정 숨김
        if (m_sHideMinTickSet.equals("1"))
            chartView.setMethod("hidemintickset", "YES");
        else
            chartView.setMethod("hidemintickset", "NO");

        //터치 컨트롤 허용여부
        if (m_bEnableGesture)
            chartView.setMethod("enabledGesture","YES");
        else
            chartView.setMethod("enabledGesture","NO");
        // setUI runs after the options above; the market type is then written into mainBase from
        // the category ordinal, so the chart sees the category set before creation.
        chartView.setUI();

        //주가 종류 설정
        chartView.mainBase.baseP.nMarketType = m_enMarketCategory.ordinal();

        if (m_sTransparent.equals("1"))
            chartView.setMethod("istransparent", "YES");
        else
            chartView.setMethod("istransparent", "NO");
        if(m_bUseDrawPriceLine)
            chartView.setMethod("setUseDrawPriceLine", "1");
        // The daily default gives "1"; SetPacketPeriodType refreshes this later only when a value
        // is already present.
        chartView.ctlDataTypeName = convertToUD(String.valueOf(m_enPacketPeriod.ordinal()));
        // Theme mode 0 selects the white skin and any other mode the black one.
        if (m_oFormMgr.getThemeMode() == 0) {
            chartView.setSkinType("white");
        } else {
            chartView.setSkinType("black");
        }
        // A non-empty load file restores the saved state and sets m_bIsLoadChart, which makes
        // requestInfo skip OnRequestData for selection index 0.
        if (m_sLoadFileName.length() > 0) {
            m_bIsLoadChart = true;
            chartView.loadLastSaveState(m_sLoadFileName);
        }
        // The host layout is attached only after it is fully configured.
        addView( chartLayout );
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    /**
     * Gives "1" or "0" for the script getter.
     */
    public String getVisible() {
        if (m_oLayout.isVisible()) {
            return "1";
        }
        return "0";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
    }

    // 길게 누르기 감지기가 태그로 붙어 있으면 터치 이벤트를 먼저 넘겨준다
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object detector = getTag(ViewIds.control_long_click_detector);
        if (detector instanceof GestureDetector) {
            ((GestureDetector) detector).onTouchEvent(event);
        }
        // The event always continues to super after the detector sees it, so child views still get
        // it.
        return super.dispatchTouchEvent(event);
    }

    public void disableOutScroll(boolean bDisable) {
        m_bDisableInterceptScroll = bDisable;
    }

    @Override
    public MarginLayoutParams getParams() {
        // The size is captured when the params are first made; later calls refresh only the left
        // and top margins from the layout.
        if (m_oParam == null) m_oParam = new FixedLayout.FixedLayoutParams( m_oLayout.getPos( 2 ), m_oLayout.getPos( 3 ));
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    @Override
    public String getProperty(String sKey) {
        return getPropMethod(sKey, null);
    }

    /**
     * Data items must be connected before the chart is created, and the chart takes the current
     * layout width and height.
     */
    @Override
    public void initAfterCreate() {
        this.connectDataInfo();
        createChart(m_oLayout.getPos(2), m_oLayout.getPos(3));
    }

    @Override
    public void initProperty(String sKey, String sValue) {
        if (sKey != null) this.setProperty(sKey, sValue);
    }

    @Override
    public int getDesignPos(int nType) {
        return m_oLayout.getDesignPos(nType);
    }

    @Override
    public void onChangeParentSize(int nWidth, int nHeight, int nOldWidth, int nOldHeight) {
        // Only auto-resize controls react; the resize is skipped when the new width is 1282 or the
        // new height is 554.
        if(m_oLayout.isAutoResize()){
            if( nWidth != 1282 && nHeight != 554 )
            {
                m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), nOldWidth, nOldHeight);

                MarginLayoutParams oParam = getParams();
                LayoutParams oNewParam = new RelativeLayout.LayoutParams(oParam.width, oParam.height);
                chartLayout.setLayoutParams(oNewParam);

                chartView.resizeChart(chartLayout,true);
            }
        }
    }

    @Override
    public void initDone() {

    }

    public void drawIndexChart(String widgetType) {
        // "1" requests the underlying-asset data and adds an index graph named after the asset;
        // any other value removes the graph.
        if ("1".equals(widgetType)) {
            send_UnderlyingAsset();
            if (chartView != null) {
                chartView.addIndexGraph(m_sAssetName);
            }
        } else {
            if (chartView != null) {
                chartView.removeIndexGraph();
            }
        }
    }

    public void drawYScalePriceLine(String sUsePriceLine)
    {
        if(sUsePriceLine == null)
            return;
        if (chartView != null)
            chartView.setMethod("drawYScalePriceLine", sUsePriceLine);
    }

    @Override
    public void destroy(){
        // Stops the chart and drops the reference, so later setters that test for null do nothing.
        if(chartView != null) {
            chartView.stopAll();
            chartView = null;
        }
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    @Override
    public int getControlID() {
        // Must match the id registered in createScriptMap.
        return 14;
    }

    @Override
    public String getControlType() {
        return "CHARTEX";
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    /**
     * Runs after all XML attributes have been applied and loads the saved init config.
     */
    public void initChart() {
        int nWidth = m_oLayout.getPos(2);
        int nHeight = m_oLayout.getPos(3);
        LoadConfig();
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement elm) {
        // Every attribute of the root element is applied as a property before any child element is
        // read.
        for (TBXML.TBXMLAttribute a = elm.firstAttribute; a != null; a = a.next) {
            this.initProperty(xml.attributeName(a), xml.attributeValue(a));
        }

        TBXML.TBXMLElement oTemp = null;
        // The loop moves on through oTemp, the element just handled, reading its nextSibling.
        for (TBXML.TBXMLElement e = elm.firstChild; e != null; e = oTemp.nextSibling) {
            oTemp = e;
            String key = xml.elementName(oTemp);
            if(key.equals("DEFINFO")) {
                for (TBXML.TBXMLAttribute a = oTemp.firstAttribute; a != null; a = a.next) {
                    this.initProperty(xml.attributeName(a), xml.attributeValue(a));
                }
            }
            else if(key.equals("DATASETTING")) {
                // A DATASETTING element replaces any list built before; each child becomes one
                // DATAITEM.
                if(m_arrDataItemList != null){
                    m_arrDataItemList.clear();
                    m_arrDataItemList = null;
                }
                m_arrDataItemList = new ArrayList<DATAITEM>();
                TBXML.TBXMLElement oTemp1 = null;
                for(TBXML.TBXMLElement e1 = oTemp.firstChild; e1 != null; e1 = oTemp1.nextSibling) {
                    oTemp1 = e1;
                    TBXML.TBXMLAttribute b = oTemp1.firstAttribute;
                    DATAITEM attrMan = new DATAITEM();
                    for(; b != null; b = b.next)
                        attrMan.setImportData(xml.attributeName(b), xml.attributeValue(b));

                    // An item with open, high and low imports is drawn as candles; any other item
                    // as a line.
                    if(attrMan.m_oImportOpen != null && attrMan.m_oImportHigh != null && attrMan.m_oImportLow != null) {
                        attrMan.m_KindType = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
                    }
                    else {
                        attrMan.m_KindType = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE;
                    }
                    m_arrDataItemList.add(attrMan);
                }
            }
            else if (key.equals("CHARTBLOCK")) {
                for (TBXML.TBXMLAttribute a = oTemp.firstAttribute; a != null; a = a.next) {
                    this.initProperty(xml.attributeName(a), xml.attributeValue(a));
                }
                TBXML.TBXMLElement oTemp1 = null;
                for(TBXML.TBXMLElement e1 = oTemp.firstChild; e1 != null; e1 = oTemp1.nextSibling) {
                    oTemp1 = e1;
                    TBXML.TBXMLAttribute b = oTemp1.firstAttribute;
                    for(; b != null; b = b.next) {
                    }
                }
            }
            else if (key.equals("INDICATIONBLOCK")) {
                for (TBXML.TBXMLAttribute a = oTemp.firstAttribute; a != null; a = a.next) {
                    this.initProperty(xml.attributeName(a), xml.attributeValue(a));
                }
                TBXML.TBXMLElement oTemp1 = null;
                for(TBXML.TBXMLElement e1 = oTemp.firstChild; e1 != null; e1 = oTemp1.nextSibling) {
                    oTemp1 = e1;
                    TBXML.TBXMLAttribute b = oTemp1.firstAttribute;
                    for(; b != null; b = b.next) {
                    }
                }
            }
        }
        this.initChart();
        // Returns true whatever the element contains.
        return true;
    }

    public void initViewDataCount(String sViewDataCount) {

    }

    public FormManager getFormManager() {
        return m_oFormMgr;
    }

    public String getEnvDataForPeriodTick()  {
        return getEnvDataForPeriod("tick");
    }

    public String getEnvDataForPeriodMinute()  {
        return getEnvDataForPeriod("minute");
    }

    public String getEnvDataForPeriodDay()  {
        return getEnvDataForPeriod("day");
    }

    public String getEnvDataForPeriodWeek()  {
        return getEnvDataForPeriod("week");
    }

    public String getEnvDataForPeriodMonth()  {
        return getEnvDataForPeriod("month");
    }

    public String getEnvDataForPeriodYear()  {
        return getEnvDataForPeriod("year");
    }

    public String getDivideNum(){
        String sRtn = "1";
        // Gives "1" before the chart exists.
        if(chartView != null) sRtn = chartView.getDivideNum() + "";
        return sRtn;
    }

    public String getViewDataCount(){
        return "0";
    }

    public String getIndicaName(){
        return "Indica Name";
    }

    public String getPeriodSaveState() {
        // Gives "0" before the chart exists.
        String sRtn = "0";
        if(chartView != null) {
            sRtn = chartView.getPeriodSaveState();
        }
        return sRtn;
    }

    public String getChartName(){
        return "Chart Name";
    }

    public String getChartInfo(String key){
        String result = "";
        if (chartView != null) {
            result = chartView.getChartInfo(key);
        }
        return result;
    }

    /**
     * Column order is the field order setPriceInfo expects, so column 9 gives "PreClose"; columns
     * outside 0 to 15 give "".
     */
    public String getCurInfoKey(int nCol) {
        String sRtn = "";
        String[] keys = {"Code", "Name", "Last", "Sign", "Chg", "ChgRate", "Volume", "DayOpen", "DayHigh", "PreClose",
                "DayLow", "PreOpen", "PreHigh", "PreLow", "UpLim", "DnLim"};
        if (nCol >= 0 && nCol < 16) sRtn = keys[nCol];
        return sRtn;
    }

    public void openConfigDialog()
    {
        OpenDlg("indicator");
    }

    @Override
    public void onRequestData(TranResponse trRes){
        
        // An empty or missing payload is only logged; no handle is cleared.
        if (trRes.getData() != null && trRes.getDataLength() > 0) {
            PacketBuffer4 pb = new PacketBuffer4(trRes.getData(), trRes.getDataLength());
            pb.setAttrUse(true);
            
            if (trRes.getRqID() == m_nSAH00012U){
                
                Toast.makeText(getContext(), "Chart Configuration is saved.", Toast.LENGTH_SHORT).show();
                
            } else if (trRes.getRqID() == m_nSAH00013S){
                
                // Skips a 176-byte header; the first 7 characters of the rest are a decimal
                // length, and that many characters after them are decoded and stored as cloud
                // settings before the saved state is reloaded.
                pb.skipData(176);
                String data = null;
                try {
                    data = pb.getString();
                } catch (Exception e) { }
                
                int nCompLen = 7;
                int nOrgLen = Integer.parseInt(data.substring(0, 7));
                
                setCloudData(ChartUtils.getDecodeData(data.substring(nCompLen, nCompLen + nOrgLen)));
                
                chartView.loadLastSaveState(m_sLoadFileName);
                
                Toast.makeText(getContext(), "Chart Configuration is loaded.", Toast.LENGTH_SHORT).show();
                
            } else if (trRes.getRqID() == m_nE4611 || trRes.getRqID() == m_nE4613) {
                
                if (trRes.getBlockName().equals("E4611OutBlock2") || trRes.getBlockName().equals("E4613OutBlock2")) {
                    
                    // Records are 8 + 10 + 9 = 27 bytes, and the first field is read as a value
                    // with 2 decimals.
                    int skip = 8 + 10 + 9;
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // With m_nTotCount 100 and 135 bytes, count is 5; the loop fills indices
                        // 99 down to 96, and the next loop zeroes 95 down to 0.
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {

                            double d = pb.getDouble(8, 2);
                            m_data[m_nTotCount - i] = d;
                            
                            pb.skipData(10);
                            pb.skipData(9);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        // The chart receives the series under "BaseMarket", the key used by every
                        // asset response.
                        chartView.setMarketData("BaseMarket", m_data);
                    }
                }
            } else if (trRes.getRqID() == m_nIVOTUPMAL01) {
                
                if (trRes.getBlockName().equals("IVOTUPMAL01Out3")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        // Records here are 10 + 12 + 12 = 34 bytes, led by a 10-char value with 2
                        // decimals.
                        int skip = 10 + 12 + 12;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            double d = pb.getDouble(10, 2);
                            m_data[m_nTotCount - i] = d;
                            pb.skipData(12);
                            pb.skipData(12);
                        }
                        
                        for (int i = count ; i <= m_nTotCount; i++){
                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("BaseMarket", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOUTKDAY13) {
                
                if (trRes.getBlockName().equals("IVOUTKDAY13Out2") || trRes.getBlockName().equals("IVOSTKDAY13Out2")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Count comes from 90-byte records; each pass reads a 9-digit integer and
                        // then skips three fields.
                        int skip = 90;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            double d = pb.getLong(9);
                            m_data[m_nTotCount - i] = d;
                            
                            pb.skipData(12);
                            pb.skipData(15);
                            pb.skipData(50);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("BaseMarket", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVMUTCDAY01) {
                
                if (trRes.getBlockName().equals("IVMUTCDAY01Out1") || trRes.getBlockName().equals("IVMETCDAY01Out1")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Count comes from 28-byte records; each pass skips the 8-char date and
                        // reads a 5-char value with 2 decimals.
                        int skip = 28;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            pb.skipData(8);
                            double d = pb.getDouble(5, 2);
                            m_data[m_nTotCount - i] = d;
                            pb.skipData(12);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        // As in the other indicator branches, the last series handed over carries
                        // a key ending in ":End".
                        chartView.setMarketData("\uc678\uad6d\uc778\uc9c0\ubd84\uc728:End", m_data);
                    }
                } else if (trRes.getBlockName().equals("IVMUTCDAY01Out2") || trRes.getBlockName().equals("IVMETCDAY01Out2")) {
                    
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        double[] m_data2 = new double[64 * m_nTotCount];
                        double[] m_data3 = new double[64 * m_nTotCount];
                        double[] m_data4 = new double[64 * m_nTotCount];
                        double[] m_data5 = new double[64 * m_nTotCount];
                        double[] m_data6 = new double[64 * m_nTotCount];
                        double[] m_data7 = new double[64 * m_nTotCount];
                        double[] m_data8 = new double[64 * m_nTotCount];
                        
                        // Count is not capped here; once an index would fall before 0, the
                        // exception ends the loop through the catch.
                        int skip = 113;
                        int count = trRes.getDataLength() / skip;
                        
                        int i = 1;
                        for (; i < count + 1; i++) {
                            try {
                                pb.skipData(8);
                                m_data[m_nTotCount - i] = pb.getLong(12);
                                m_data2[m_nTotCount - i] = pb.getLong(12);
                                m_data3[m_nTotCount - i] = pb.getLong(12);
                                m_data4[m_nTotCount - i] = pb.getLong(12);
                                m_data5[m_nTotCount - i] = pb.getLong(12);
                                m_data6[m_nTotCount - i] = pb.getLong(12);
                                m_data7[m_nTotCount - i] = pb.getLong(12);
                                m_data8[m_nTotCount - i] = pb.getLong(12);
                            } catch(Exception e) {
                                break;
                            }
                        }
                        // The arrays are newly allocated, so slots not filled are already 0 before
                        // this loop.
                        for (; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                            m_data2[m_nTotCount - i] = 0;
                            m_data3[m_nTotCount - i] = 0;
                            m_data4[m_nTotCount - i] = 0;
                            m_data5[m_nTotCount - i] = 0;
                            m_data6[m_nTotCount - i] = 0;
                        }
                        chartView.setMarketData("\uc678\uad6d\uc778\uc21c\ub9e4\uc218_\uae30\ud0c0\uc678\uad6d\uc778 \ud3ec\ud568", m_data);
                        chartView.setMarketData("\uc678\uad6d\uc778\ub204\uc801_\uae30\ud0c0\uc678\uad6d\uc778 \ud3ec\ud568", m_data2);
                        chartView.setMarketData("\uae30\uad00\uc21c\ub9e4\uc218", m_data3);
                        chartView.setMarketData("\uae30\uad00\ub204\uc801", m_data4);
                        chartView.setMarketData("\uac1c\uc778\uc21c\ub9e4\uc218", m_data5);
                        chartView.setMarketData("\uac1c\uc778\ub204\uc801", m_data6);
                        chartView.setMarketData("\uc678\uad6d\uc778\uc21c\ub9e4\uc218", m_data7);
                        chartView.setMarketData("\uc678\uad6d\uc778\ub204\uc801:End", m_data8);
                    }
                } else if (trRes.getBlockName().equals("IVMUTCDAY01Out3") || trRes.getBlockName().equals("IVMETCDAY01Out3")) {
                    
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Records of 22 bytes: an 8-char date and a 12-digit integer.
                        int skip = 22;
                        int count = trRes.getDataLength() / skip;
                        int i = 1;
                        for (; i < count; i++) {
                            try {
                                pb.skipData(8);
                                double d = pb.getLong(12);
                                m_data[m_nTotCount - i] = d;
                            } catch(Exception e) {
                                break;
                            }
                            
                        }
                        
                        for (; i <= m_nTotCount; i++) {
                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        // 999999999 is widened to 999999999999 for the chart
                        for (int j = 0; j < m_nTotCount; j++){
                            if (m_data[j] == 999999999) {
                                m_data[j] = 999999999999l;
                            }
                        }
                        
                        chartView.setMarketData("\uc2e0\uc6a9:End", m_data);
                    }
                } else if (trRes.getBlockName().equals("IVMUTCDAY01Out4") || trRes.getBlockName().equals("IVMETCDAY01Out4")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        int skip = 22;
                        int count = trRes.getDataLength() / skip;
                        int i = 1;
                        for (; i < count; i++) {
                            try {
                                pb.skipData(8);
                                double d = pb.getLong(12);
                                m_data[m_nTotCount - i] = d;
                            } catch(Exception e) {
                                break;
                            }                                                        
                        }
                        
                        for (; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\uacf5\ub9e4\ub3c4\uc218\ub7c9:End", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOUTKDAY12) {
                
                if (trRes.getBlockName().equals("IVOUTKDAY12Out1") || trRes.getBlockName().equals("IVOSTKDAY12Out1")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        double[] m_data2 = new double[64 * m_nTotCount];
                        double[] m_data3 = new double[64 * m_nTotCount];
                        
                        // Each 82-byte record skips four fields and reads three integer fields, 1,
                        // 5 and 3 characters wide, into three series.
                        int skip = 82;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        int i = 1;
                        for (; i < count; i++) {
                            pb.skipData(8);
                            pb.skipData(9);
                            pb.skipData(9);
                            pb.skipData(9);
                            m_data[m_nTotCount - i] = pb.getDouble(1, 0);
                            m_data2[m_nTotCount - i] = pb.getDouble(5, 0);
                            m_data3[m_nTotCount - i] = pb.getDouble(3, 0);
                            pb.skipData(30);
                        }
                        
                        for (; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                            m_data2[m_nTotCount - i] = 0;
                            m_data3[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\ub77d\uad6c\ubd84", m_data);
                        chartView.setMarketData("\ub77d\ube44\uc728", m_data2);
                        chartView.setMarketData("\ub274\uc2a4\uac74\uc218:End", m_data3);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOSCRDAY01) {
                
                if (trRes.getBlockName().equals("IVOSCRDAY01Out2")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each 110-byte record skips its leading fields and keeps one 12-digit
                        // integer.
                        int skip = 110;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            pb.getString(8);
                            pb.skipData(10);
                            pb.skipData(10);
                            pb.skipData(10);
                            pb.skipData(10);
                            pb.skipData(12);
                            pb.skipData(8);
                            pb.skipData(12);
                            m_data[m_nTotCount - i] = pb.getLong(12);
                            pb.skipData(8);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\ub300\uc8fc:End", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVOUTKCHA01) {
                
                if (trRes.getBlockName().equals("IVOUTKCHA01Out3") || trRes.getBlockName().equals("IVOSTKCHA01Out3")) {
                    if (m_nTotCount > 0) {
                        double[] m_data = new double[64 * m_nTotCount];
                        
                        // Each 67-byte record keeps only the 12-digit integer that follows five
                        // skipped fields.
                        int skip = 67;
                        int count = trRes.getDataLength() / skip;
                        if (count > m_nTotCount) count = m_nTotCount;
                        for (int i = 1; i < count; i++) {
                            pb.skipData(8);
                            pb.skipData(12);
                            pb.skipData(5);
                            pb.skipData(12);
                            pb.skipData(5);
                            
                            m_data[m_nTotCount - i] = pb.getLong(12);
                            
                            pb.skipData(6);
                        }
                        
                        for (int i = count; i <= m_nTotCount; i++) {

                            m_data[m_nTotCount - i] = 0;
                        }
                        
                        chartView.setMarketData("\ub300\ucc28\uc794\uace0:End", m_data);
                    }
                }
                
            } else if (trRes.getRqID() == m_nIVMUTCREQ01) {
                
                if (trRes.getBlockName().equals("IVMUTCREQ01Out") || trRes.getBlockName().equals("IVMETCREQ01Out")) {
                    
                    if (m_nTotCount > 0) {
                        
                        // Skips an 8-char field, then reads four 15-char values into a
                        // "giPreOpen:..,giPreHigh:..,giPreLow:..,giPreClose:.." string for the
                        // baseline data.
                        pb.getStringNE(8);
                        
                        String sBaseData = "";
                        sBaseData = String.format("giPreOpen:%s,giPreHigh:%s,giPreLow:%s,giPreClose:%s", 
                                pb.getStringNE(15),
                                pb.getStringNE(15),
                                pb.getStringNE(15),
                                pb.getStringNE(15));
                        
                        if (chartView != null) {
                            chartView.setMethod("setBaselineData", sBaseData);
                        }
                    }
                }
            } else if (trRes.getRqID() == m_nE9348) {
                
                if (trRes.getBlockName().equals("E9348OutBlock")){
                    
                    // Skips three header fields, then reads a 10-digit length and that many
                    // characters as the environment settings.
                    pb.getStringNE(5);
                    
                    pb.getStringNE(1);
                    
                    pb.getStringNE(40);
                    
                    m_sEnvData = pb.getStringNE(pb.getInt(10));
                    
                    // The day slice is fetched at once and announced with an OnEnvData event.
                    String sDay = getEnvDataForPeriodDay();
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnEnvData", "ISS", "<<1>><<" + sDay + ">><<day>>");
                }
            }
            
        } else {              
            Log.e("ChartExView", "===  Response Error  ===");
        }
    }

    @Override
    public void onReleaseData(int rqID) {
    }

    
    @Override
    public void onMessageData(TranMessage tm) {

    }

    @Override
    public void onSystemError(TranMessage tm) {

    }

    @Override
    public void onRecvPacket(int rqID, int grID) {

    }

    @Override
    public void onRequestTimeout(int rqID) {

    }

    
    @Override
    public String procMessage(String ev, String cmd, Object opt) {
        return null;
    }

    @Override
    public void reloaded() {
        
    }

    
    @Override
    public void recalcLayout()
    {
        // Recomputes positions first, then gives the host layout the new size and resizes the
        // chart without the flag setLayout passes.
        m_oLayout.recalcLayout(this);
        
        MarginLayoutParams lp = getParams();
        if (lp != null) {
            LayoutParams l = new LayoutParams(lp.width, lp.height);
            chartLayout.setLayoutParams(l);
        }
        
        chartView.resizeChart(chartLayout, false);
    }

    
    
    public void refreshChartData(String sData) {
        if (chartView != null) {
            chartView.setMethod("refreshChartData", sData);
        }
    }

    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { 
        // Only ACTION_DOWN is checked, since one disallow request holds for the rest of the
        // gesture.
        if (m_bDisableInterceptScroll && ev.getAction() == MotionEvent.ACTION_DOWN) { 
            requestDisallowInterceptTouchEvent(true); 
        } 
        return super.onInterceptTouchEvent(ev); 
    }

 
    
    public void openChart(String sIsOpen){
        
        // "1" hides and detaches the host layout. Any other value makes this chart the current
        // ChartUtils chart and reattaches it, which requires the layout to be detached first
        // because ViewGroup.addView throws for a child that already has a parent.
        if (sIsOpen.equals("1")) {
            chartLayout.setVisibility(View.GONE);
            removeView(chartLayout);
            
        } else {
            
            ChartUtils._mainFrame = chartView;
            ChartUtils._neoChart = chartView.mainBase.baseP._chart;
            
            addView(chartLayout);
            chartLayout.setVisibility(View.VISIBLE);
        }
    }

    public void requestInfo(int infoKey, Hashtable<String, String> reqInfo) {

        // Period choices from the chart's menu set the period code and reset the unit to 1; minute
        // sub-choices take the unit from reqInfo.
        if (infoKey == ChartGlobal.PERIOD_CONFIG_DAY) {
            period = "2"; unit = "1";
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_WEEK) {
            period = "3"; unit = "1";
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_MONTH) {
            period = "4"; unit = "1";
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_MIN) {
            period = "1"; unit = "1";
        } else if (infoKey >= ChartGlobal.PERIOD_CONFIG_MIN1 && infoKey <= ChartGlobal.PERIOD_CONFIG_MIN6) {
            period = "1"; unit = reqInfo.get("unit");
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_TIC) {
            period = "0"; unit = "1";
        } else if (infoKey == ChartGlobal._TAG_STORAGE_TYPE) {
            // A missing selection index counts as 1 and a negative one as 0; serviceCmd is
            // "symbol;period;unit".
            String sSymbol = reqInfo.get("symbol");
            unit         = reqInfo.get("unit");
            period       = reqInfo.get("period");
            String sSelIdx = reqInfo.get("selIndex");
            if( sSelIdx == null ) sSelIdx = "1";
            int nSelIdx = Integer.parseInt( sSelIdx );
            if( nSelIdx < 0 ) nSelIdx = 0;

            String serviceCmd = sSymbol + ";" + period + ";" + unit;

            if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {

                // The index is concatenated with "1", so selection 2 sends "<<21>>". GTS charts
                // also send while ChartGlobal.bIsMulti is set, and other loaded charts send only
                // for indexes above 0.
                if ((ChartGlobal.bIsMulti || !m_bIsLoadChart) || (m_bIsLoadChart && nSelIdx > 0))
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestData", "IS",
                            "<<" + nSelIdx + "1>><<" + serviceCmd + ">>");

            }
            else {

                if (!m_bIsLoadChart || (m_bIsLoadChart && nSelIdx > 0))
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestData", "IS",
                            "<<" + nSelIdx + "1>><<" + serviceCmd + ">>");

            }
        }
        else if (infoKey == ChartGlobal._TAG_DATACNT_CONFIG) {
        }
        else if (infoKey == ChartGlobal._TAG_VIEWCNT_CONFIG) {
        }
        else if (infoKey == ChartGlobal._TAG_REQUESTADD_TYPE) { // 스크롤이 완료 됨을 알림

            if (reqInfo == null)
                return;

            // The chart reports the key of the oldest row it holds, and the request goes out only
            // when no scroll-back request is already pending.
            String cmd = reqInfo.get("nKey");

            if ( m_oFormMgr != null && m_isConti == false && !cmd.trim().equals("")) {
                m_isConti = true;

                int max_length = 8;
                // The key is cut to 8 characters and reduced by 1; when parsing fails, "/" is
                // removed and it is parsed again, and a second failure gives 0. "12345678xx"
                // becomes 12345677.
                if (cmd.length()>8){ cmd = new String(cmd.substring(0, max_length)); }
                int nData;
                try{
                    if (cmd.equals("")) nData = 0;
                    else
                    {
                        nData = Integer.parseInt(cmd) - 1;	// 키 1단위 감소시키기
                    }
                }catch(Exception e){
                    try{

                        String newCmd =cmd.replace("/","");
                        nData = Integer.parseInt(newCmd) - 1;	// 키 1단위 감소시키기
                    }catch(Exception e2){
                        nData = 0;
                    }
                }
                String nKey = "<<" + nData +">>";
                // For weekly data a key of at least eight digits is read as year, month and day,
                // moved back seven days and written again as %d%02d%02d.
                if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY){
                    if( nData > 0 ) {
                        String nKeyValue = String.valueOf(nData);
                        Calendar calendar = Calendar.getInstance();
                        if( nKeyValue.length() >= 8  ) {
                            calendar.set( Integer.parseInt(nKeyValue.substring(0, 4)),
                                    (Integer.parseInt(nKeyValue.substring(4, 6))-1), Integer.parseInt(nKeyValue.substring(6, 8)));

                            calendar.add(Calendar.DATE, -7);
                            nKey = "<<" + String.format("%d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE )) + ">>";
                        }
                    }
                }

                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "S", nKey);
            }
            else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK
                    || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                m_isConti = true;
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "S", "");
            }
        }
        else if (infoKey == ChartGlobal._TAG_REQUEST_MARKET_TYPE) {

            // Without nTotCount the request is ignored; otherwise the title decides which TR is
            // sent.
            if (reqInfo.get("nTotCount") != null) {
                m_nTotCount = Integer.parseInt(reqInfo.get("nTotCount"));
            } else {
                return;
            }

            if (reqInfo.get("title").equals("뉴스건수") || reqInfo.get("title").equals("권리락")) {

                if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                    send_IVOUTKDAY12();
                }
            }
            else if (reqInfo.get("title").equals("기준선전일")) {

                send_IVMUTCREQ01();
            }
            else if (reqInfo.get("title").equals("공매도수량") || reqInfo.get("title").equals("신용")) {

                if( m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK )	// 현물
                {
                    send_IVMUTCDAY01();
                }
            }
            else if (reqInfo.get("title").equals("대주")) {
                if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK
                        && m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                    send_IVOSCRDAY01();
                }
                else {
                    // Outside daily stock charts no TR is sent, and the chart receives a null
                    // series under this end key instead.
                    chartView.setMarketData("대주:End", null);
                }
            }
            else if (reqInfo.get("title").equals("대차잔고")) {
                if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK
                        && m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                    send_IVOUTKCHA01();
                }
                else {
                    chartView.setMarketData("대차잔고:End", null);
                }
            }
            else {
                // Every other title goes to IVMUTCDAY01; this one title sets the indicator byte to
                // '1', all the others to a blank.
                if (reqInfo.get("title").equals("외국인지분율")) {
                    m_nMarketIndicator = 0;
                }
                else {
                    m_nMarketIndicator = 1;
                }
                send_IVMUTCDAY01();
            }
        }
        else if (infoKey == ChartGlobal._TAG_SELEDTED_CHART)
        {
            // Clearing sPriceData for non-GTS charts makes the next header rebuild it from the
            // quote map or controls.
            if (m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                sPriceData = null;
            }

            int selIndex = Integer.parseInt(reqInfo.get("selIndex"));
            String priceInfo = reqInfo.get("priceInfo");
            // The chart's index is 0-based and the event's is 1-based, so index 0 is sent as
            // "<<1>>".
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnSelectedChart", "IS", "<<" + (selIndex+1) + ">><<" + priceInfo + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_RESET_MULTICODES) {
            int totNum = Integer.parseInt(reqInfo.get("totNum"));
            String sCodeData = reqInfo.get("sCodeData");
            String sRealData = reqInfo.get("sRealData");

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnDivideChart", "ISS", "<<" + totNum + ">><<" + sCodeData + ">><<" + sRealData + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_SAVE_CLOUD) {

            // Stores the changed configuration and tells the user with a short toast.
            CloudConfigManager.getInstance(getContext()).onChangedChartConfig();

            android.widget.Toast.makeText(getContext(), "차트설정 변경 내용이 저장되었습니다.", Toast.LENGTH_SHORT).show();
        }
        else if (infoKey == ChartGlobal._TAG_SET_PERIOD_UNITS)
        {
            String periodList = reqInfo.get("periodList");
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangePeriod", "S", "<<" + periodList + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_SET_ADJUSTEDSTOCK)
        {
            String periodList = "<<" + reqInfo.get("adjustedStock") + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeAdjustedStock", "S", periodList);
        }
        else if (infoKey == ChartGlobal._TAG_REQUESTADD_BYNUMBER)
        {
            String viewnumList = "<<" + reqInfo.get("viewnum") + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnByNumber", "S", viewnumList);
        }
        else if (infoKey == ChartGlobal._TAG_SHOW_NEWS_SCREEN)
        {
            String newsSunList = reqInfo.get("symbol");
            String date = reqInfo.get("date");

            // resource ---> <<1111111>> <<2222222>>
            String szSunList = "<<" + newsSunList + ">>";
            String szDate = "<<" + date + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnShowNewsScreen", "SS", szSunList + szDate);
        }
        else if (infoKey == ChartGlobal._TAG_SELECT_VIEW)
        {
            ChartGlobal._mainFrame = chartView;
            ChartGlobal._neoChart = chartView.mainBase.baseP._chart;
        }
        else if (infoKey == ChartGlobal._TAG_TOOL_DESELECT) {

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnToolDeselect", "S", "<<"+ 0 +">>");
        }
        else if (infoKey == ChartGlobal._TAG_SAVELOADMENU_DESELECT) {
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnSaveLoadMenuDeselect", "S", "<<"+ 0 +">>");
        }
        else if (infoKey == ChartGlobal._TAG_CHART_TOUCHED) {
            String sDate = reqInfo.get("date");;
            String sCandlePrice = reqInfo.get("candle_price");;
            String sYScalePrice = reqInfo.get("yscale_price");;
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChartTouch", "S", "<<" + sDate+";"+sCandlePrice+";"+sYScalePrice + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_INDICATOR_CLOSE_EVENT) {
            String sInitType = reqInfo.get("inittype");

            if (sInitType != null) {
                sInitType.equals("1");
            }
        } else if(infoKey == ChartGlobal._TAG_SEND_YSCALEDRAGPRICE) {

            // Thousands separators are removed before use, so "12,345" becomes "12345".
            String yscaleDragPrice = reqInfo.get("yscaleDragPrice").replace(",", "");

            if(m_bUseDrawPriceLine) {

                drawYScalePriceLine(yscaleDragPrice);
            }

            String szdata = "<<" +yscaleDragPrice+ ">>";

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeYScaleDragPrice", "S", szdata);

        }else if(infoKey == ChartGlobal._TAG_DRAW_PATTERN ){
            sendPattern();

        }else if( infoKey == ChartGlobal._TAG_REQUESTADD_VIEW_COUNT )
        {
            String viewnumList = "<<" + reqInfo.get("viewnum") + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeViewCount", "S", viewnumList);
        }
        else if (infoKey == ChartGlobal._TAG_DRAW_SPIDER) {
            String levelDatas = "<<" + reqInfo.get("levelDatas") + ">>";

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeLevel", "S", levelDatas);
        }
        else if( infoKey == 20043 ){
            String levelDatas = "<<" + reqInfo.get("price") + ">>";
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnOrderPrice", "S", levelDatas);
        }
        else if( infoKey == 20042 ){
            String levelDatas = "<<" + reqInfo.get("order_number") + ">>";
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnOrderList", "S", levelDatas);
        }
        else if( infoKey == 20044 ){
            String levelDatas = "<<" + reqInfo.get("closeFlag") + ">>";
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnOrderLineMoveEnd", "S", levelDatas);
        }

        else {
            if( ChartGlobal.apiMode ){

            }

        }
    }

    public void reset(String code){

    }

    public void resetPriceData(String sCode){

        // Needs at least six control names, in time, date, open, high, low and close order; their
        // captions become the chart's price data.
        if( m_sPriceControls != null && !m_sPriceControls.equals("") ) {
            String[] priceControls = m_sPriceControls.split(";");

            ConnectionControl ctlTime = m_oCtrlMgr.getCtlObject(priceControls[0]);
            ConnectionControl ctlDate = m_oCtrlMgr.getCtlObject(priceControls[1]);
            ConnectionControl ctlOpen = m_oCtrlMgr.getCtlObject(priceControls[2]);
            ConnectionControl ctlHigh = m_oCtrlMgr.getCtlObject(priceControls[3]);
            ConnectionControl ctlLow = m_oCtrlMgr.getCtlObject(priceControls[4]);
            ConnectionControl ctlClose = m_oCtrlMgr.getCtlObject(priceControls[5]);

            chartView.resetPriceData(ctlTime.getCaption(), ctlDate.getCaption(), ctlOpen.getCaption(), ctlHigh.getCaption(), ctlLow.getCaption(), ctlClose.getCaption() );
        }
    }

    public void sendPattern(){
        if( chartView == null ) return;

        String pattern = chartView.getPatternInput(false);

        // Inputs under 80 characters are not sent.
        if(pattern.length() < 80 ) return;

        // pad the pattern input to 120 three-digit slots with "999"
        int size = pattern.length() / 3;
        // A 90-character pattern has 30 slots, so 90 "999" slots are appended, giving 360
        // characters.
        int left = 120 - size;
        for(int i=0 ; i<left ; i++){
            pattern = pattern + "999";
        }

        String eventArg = "<<" + pattern + ">>";

        m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName),"OnPatternDrawEnd", "S", eventArg);
    }

    public void send_IVMUTCDAY01() {
        // Only the stock category sends anything. The request is code (6), today's date (8), row
        // count (4), a period byte, the indicator byte and four fixed bytes.
        if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
            String sTimeFormat = "yyyyMMdd";
            SimpleDateFormat today = new SimpleDateFormat(sTimeFormat, Locale.KOREA);
            String sSystemDate = today.format(new Date());

            // The gesture item code wins over the linked stock code when set.
            String sItemCode = m_sGestureItemCode.equals("") ? LinkData.getCodeData(1) : m_sGestureItemCode;

            final PacketBuffer4 request = new PacketBuffer4(42);

            request.setAttrUse( true );
            request.setStringNE(sItemCode, 6);
            request.setStringNE(sSystemDate, 8);
            request.setStringNE("" + m_nTotCount, 4);

            if( m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY ){	// 1
                request.setByte((byte)'1');
            }
            else if( m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ){	// 2
                request.setByte((byte)'2');
            }
            else if( m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY ){	// 3
                request.setByte((byte)'3');
            }
            else {
                // Periods other than daily, weekly and monthly return before anything is sent.
                return;
            }

            if( m_nMarketIndicator == 0 ){
                request.setByte((byte)'1');
            }
            else {
                request.setByte((byte)' ');
            }

            request.setByte((byte)'1');
            request.setByte((byte)'1');
            request.setByte((byte)'1');
            request.setByte((byte)'M');

            byte[] sendData = request.getBuffer();

            TranRequest tranRequest = new TranRequest();
            tranRequest.setTranDataLink(this);
            tranRequest.setDataHeaderType((byte)6);
            // The TR code depends on AppConfig.isATS(), and only that branch sets the exchange
            // type.
            if( AppConfig.isATS() ){
                tranRequest.setTrCode("IVMUTCDAY01");
                tranRequest.setExchangeType(AppConfig.getExchangeType());
            }
            else {
                tranRequest.setTrCode("IVMETCDAY01");
            }
            tranRequest.setReqData(sendData);
            int nOderNo = NetSession.requestData(tranRequest);
            if( nOderNo < 0 )
            {
                Log.e("ChartView", "===  Request Error  ===");
            }
            // The handle is stored even when negative, and onRequestData matches responses against
            // it.
            m_nIVMUTCDAY01 = nOderNo;
        }
    }

    public void setChartDefset(String sData)
    {
        sData.split(",");
    }

    public void setBoundMark(String strBoundMark)
    {
        m_sBoundMark = strBoundMark;
    }

    @Override
    public void setCaption(String sTitle)
    {
    }

    @Override
    public void setCtlName(String sCtlName)
    {
        m_sCtlName = sCtlName;
    }

    public void setContinue(String sContinue)
    {
    }

    public void setAutoResize(String strResizeProp)
    {
        m_oLayout.setResizeProps(strResizeProp);
    }

    /**
     * An unknown string leaves the type unchanged; the value only matters if set before
     * createChart.
     */
    public void setChartType(String strType)
    {
        if(strType.equals("mini"))
            m_chartType = ChartType.MINI_CHART;
        else if(strType.equals("compare"))
            m_chartType = ChartType.COMPARE_CHART;
        else if(strType.equals("no_toolbar"))
            m_chartType = ChartType.NOTB_BASE_CHART;
        else if(strType.equals("linefill"))
            m_chartType = ChartType.LINEFILL_CHART;
        else if(strType.equals("line"))
            m_chartType = ChartType.LINE_CHART;
        else if(strType.equals("standardline"))
            m_chartType = ChartType.STANDARDLINE_CHART;
        else if(strType.equals("index"))
            m_chartType = ChartType.INDEX_CHART;
        else if(strType.equals("pattern"))
            m_chartType = ChartType.PATTERN;
        else if(strType.equals("minibong"))
            m_chartType = ChartType.MINIBONG_CHART;
        else if(strType.equals("spider"))
            m_chartType = ChartType.SPIDER_CHART;
    }

    public void setAssetCode(String strInfo)
    {
        // Expects "code,name"; input without a comma throws ArrayIndexOutOfBoundsException, which
        // setPropMethod logs.
        String code = strInfo.split(",")[0];
        String name = strInfo.split(",")[1];
        m_sAssetCode = code;
        m_sAssetName = name;
    }

    public void setAccrueName(String strAccrueName)
    {
        // A spider chart takes the value as its data and hides the analysis toolbar; other charts
        // keep it as investor info and rebuild their basic UI.
        if(m_chartType == ChartType.SPIDER_CHART){
            chartView.setMethod("isAnalToolbar", "NO");
            chartView.setMethod("setSpiderData", strAccrueName);
            return;
        }
        // updateOutputData reads this as a comma-separated list and checks whether it ends with
        // "updown_upjong".
        m_investorInfo = strAccrueName;
        chartView.resetBasicUI(m_investorInfo);
    }

    
    public void setAccrueData(String strAccrueData)
    {
        // Expects "a;b=c;d": the part before "=" gives one list and the part after gives the
        // other, both split on ";".
        String strszComp = strAccrueData.split("=")[0];
        String strAccrueComp = strAccrueData.split("=")[1];
        String[] szCompData = strszComp.split(";");
        String[] szAccrueCompData = strAccrueComp.split(";");
        
        if(chartView != null) {
	    chartView.setAccrueData(szCompData, szAccrueCompData);
        }
    }

	public void setAvgBuyPrice(String avgBuyPrice) {
		chartView.setMethod("setAvgBuyPrice", avgBuyPrice);
	}

    public void setCompareData(String str)
    {
    	// Dropping the cached dates makes the next setCurCodeName start a new date axis.
    	if(strCompareDates != null) {
    		strCompareDates = null;
    		m_nCompareDataCount = 0;
    	}
        if(str!=null && chartView !=null && str.length() > 0) {
        	chartView.setCompareData(str);
        }
    }

    public void send_IVMUTCREQ01()
    {
        // Only stock, domestic futures, integrated futures/options and ELW send this TR.
        if (m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK &&
            m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC &&
            m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION &&
            m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW)
            return;

        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        int nPacketType = 0;
        // The packet type is 1 for stock, 2 for ELW, 4 for integrated futures/options and 3
        // otherwise, and the last three take their code from LinkData keys 2, 16 and 12.
        if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK)
        {
            nPacketType = 1;
        }
        else if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW)
        {
            nPacketType = 2;
            strCode = LinkData.getCodeData(2);
        }
        else if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION)
        {
            nPacketType = 4;
            strCode = LinkData.getCodeData(16);
        }
        else
        {
            nPacketType = 3;
            strCode = LinkData.getCodeData(12);
        }

        PacketBuffer4 oPacket = new PacketBuffer4(39);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(String.valueOf(nPacketType), 1);
        oPacket.setStringNE(strCode, 9);

        byte [] reqData = oPacket.getBuffer();
        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setDataHeaderType((byte)6);
        // Only stock requests set the exchange type, and only on the isATS() path.
        if(AppConfig.isATS()){
            request.setTrCode("IVMUTCREQ01");
            if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK){
                request.setExchangeType(AppConfig.getExchangeType());
            }
        }else {
            request.setTrCode("IVMETCREQ01");
        }
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVMUTCREQ01 = handle;
    }

    public void send_IVOSCRDAY01()
    {
        if(m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date currentTime = new Date();

        String strType = sdf.format(currentTime);
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        PacketBuffer4 oPacket = new PacketBuffer4(20);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(strCode, 6);
        oPacket.setStringNE(strType, 8);
        // The count field is 3 characters, so counts above 900 are sent as "900"; a count of 1200
        // becomes "900".
        if (m_nTotCount > 900){
            oPacket.setStringNE("900", 3);
        }else{
            oPacket.setStringNE("" + m_nTotCount, 3);
        }
        byte [] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("IVOSCRDAY01");
        request.setDataHeaderType((byte)6);
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOSCRDAY01 = handle;
    }

    //국내주식차트(time)
    public void send_IVOUTKCHA01()
    {
        // Stock only; the request holds code, today's date, a 4-char row count and seven 1-char
        // flags.
        if(m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date currentTime = new Date();

        String strType = sdf.format(currentTime);
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        PacketBuffer4 oPacket = new PacketBuffer4(35);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(strCode, 6);
        oPacket.setStringNE(strType, 8);
        oPacket.setStringNE(m_nTotCount + "", 4);
        oPacket.setStringNE("1", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("1", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("", 1);

        byte [] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setDataHeaderType((byte)6);
        if(AppConfig.isATS()){
            request.setTrCode("IVOUTKCHA01");
            request.setExchangeType(AppConfig.getExchangeType());
        }else {
            request.setTrCode("IVOSTKCHA01");
        }
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOUTKCHA01 = handle;
    }

    //국내주식차트
    public void send_IVOUTKDAY12()
    {
        // Stock only; the row count is written twice, into a 4-char and then a 3-char field.
        if(m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date currentTime = new Date();

        String strType = sdf.format(currentTime);
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        PacketBuffer4 oPacket = new PacketBuffer4(32);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(strCode, 6);
        oPacket.setStringNE(strType, 8);
        oPacket.setStringNE("" + m_nTotCount, 4);
        oPacket.setStringNE("" + m_nTotCount, 3);
        oPacket.setStringNE("1", 1);

        byte [] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setDataHeaderType((byte)6);
        if(AppConfig.isATS()){
            request.setTrCode("IVOUTKDAY12");
            request.setExchangeType(AppConfig.getExchangeType());
        }else {
            request.setTrCode("IVOSTKDAY12");
        }
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOUTKDAY12 = handle;
    }

    // 지수 등가자산 요청 (IVOTUPMAL01)
    public void send_NewStockIndex ()
    {
    	// Refreshes the row count from the chart, and an empty asset code falls back to a fixed
    	// default code.
    	if(chartView == null) return;
    	
    	m_nTotCount = chartView.getDataCount();
        String packetCategory = "";
        if (!m_sAssetCode.isEmpty()) {
            packetCategory = m_sAssetCode;
        } else {
            packetCategory = "KGG01P";
        }
        String strType = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

        PacketBuffer4 oPacket = new PacketBuffer4(31);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(packetCategory, 6);
        oPacket.setStringNE(strType, 8);
        oPacket.setStringNE(m_nTotCount + "", 4);
        oPacket.setStringNE("000", 3);

        // Period bytes are the characters '1' to '4' for daily, weekly, monthly and minute, and
        // only minute sends the unit in the 3-char field; any other period sends nothing.
        if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY)// 일
        {
            oPacket.setByte((byte)0x31);
            oPacket.setStringNE("000", 3);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)// 주
        {
            oPacket.setByte((byte)0x32);
            oPacket.setStringNE("000", 3);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)// 월
        {
            oPacket.setByte((byte)0x33);
            oPacket.setStringNE("000", 3);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)// 분
        {
            oPacket.setByte((byte)0x34);
            oPacket.setStringNE(unit, 3);
        }
        else
        {
            return;
        }

        byte[] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("IVOTUPMAL01");
        request.setDataHeaderType((byte)0x06);
        request.setPacketFlag((byte)0x10);
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOTUPMAL01 = handle;
    }

    // 자산코드 "28"이면 E4611, 그 외에는 E4613으로 요청
    public void send_StockIndex () {
        // Refreshes the row count from the chart; the asset code "28" is sent as the category and
        // selects E4611, and any other code sends "01" through E4613.
        if(chartView == null) return;

        m_nTotCount = chartView.getDataCount();
        String packetCategory;
        boolean index = false;

        if (m_sAssetCode.equals("28")) {
            packetCategory =  m_sAssetCode;
            index = true;
        } else {
            packetCategory = "01";
        }
        String strType = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

        PacketBuffer4 oPacket = new PacketBuffer4(75);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(packetCategory, 2);
        oPacket.setStringNE(strType, 8);
        oPacket.setStringNE(m_nTotCount + "", 4);
        oPacket.setStringNE("000", 3);

        if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY)// 일
        {
            oPacket.setByte((byte)0x31);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)// 주
        {
            oPacket.setByte((byte)0x32);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)// 월
        {
            oPacket.setByte((byte)0x33);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)// 분
        {
            oPacket.setByte((byte)0x34);
        }

        oPacket.setStringNE("000", 3);
        oPacket.setByte((byte)0x6B);

        byte[] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode((index ? "E4611" : "E4613"));
        request.setPacketFlag((byte)0x10);
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
        // The handle is stored in the field that matches the TR code, so onRequestData can tell
        // the two apart.
        if(index){
            m_nE4611 = handle;
        }else{
            m_nE4613 = handle;
        }

    }

    // 분차트로 들어왔을 시에는 등가자산 요청하지 않는다.
    public void send_UnderlyingAsset()
    {
        // An empty asset code sends nothing. A two-character code goes to send_StockIndex, codes
        // whose market type is "K" or "I" go to send_NewStockIndex, and the rest use
        // IVOUTKDAY13/IVOSTKDAY13 for daily, weekly or monthly only.
        if(chartView == null) return;
        m_nTotCount = chartView.getDataCount();
        if (m_sAssetCode.length() > 0) {
            if (m_sAssetCode.length() == 2) {
                send_StockIndex();
                return;
            }

            String strMarketType = ItemMaster.getMarketType(m_sAssetCode);

            if("K".equals(strMarketType) || "I".equals(strMarketType)){
                send_NewStockIndex();    // 지수 등가자산
            }else{

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                Date currentTime = new Date();

                String strType = sdf.format(currentTime);

                PacketBuffer4 oPacket = new PacketBuffer4(27);
                oPacket.setAttrUse(true);
                oPacket.setStringNE(m_sAssetCode, 6);
                oPacket.setStringNE(strType, 8);
                oPacket.setStringNE("" + m_nTotCount, 4);
                oPacket.setStringNE("000", 3);

                if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY)// 일
                {
                    oPacket.setByte((byte)0x31);
                }
                else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)// 주
                {
                    oPacket.setByte((byte)0x32);
                }
                else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)// 월
                {
                    oPacket.setByte((byte)0x33);
                }
                else {
                    return;
                }


                byte[] reqData = oPacket.getBuffer();
                TranRequest request = new TranRequest();
                request.setTranDataLink(this);
                request.setDataHeaderType((byte) 6);
                if (AppConfig.isATS()) {
                    request.setTrCode("IVOUTKDAY13");
                    request.setExchangeType(AppConfig.getExchangeType());
                } else {
                    request.setTrCode("IVOSTKDAY13");
                }
                request.setPacketFlag((byte) 16);
                request.setReqData(reqData);
                int handle = NetSession.requestData(request);
                if (handle < 0) {
                    Log.e("ChartView", "===  Request Error  ===");
                }
                m_nIVOUTKDAY13 = handle;
            }
        }
    }

	public void setCurCodeName(String curCodeName) {
		// Expects "tranName;codeKey;codeName" and returns quietly on any other shape or before the
		// chart exists.
		if(curCodeName == null || chartView == null) return;

		String[] codeNameList = curCodeName.split(";");
		if(codeNameList.length != 3) return;

		String tranName = codeNameList[0];
		String codeKey = codeNameList[1];
		String codeName = codeNameList[2];

		//현재 조회하는 종목
		DataManager dataMgr = m_oFormMgr.getDataManager();

		int nTranIndex = dataMgr.getTranIndex(0, tranName);
		// The row count is read from block 1 for GTS and block 2 otherwise.
		m_nDataCount = dataMgr.getDataCount(0, nTranIndex, m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? 1 : 2);

		// The compare axis never shrinks: with 80 rows here and 120 cached, 120 slots are
		// allocated.
		if(m_nCompareDataCount > m_nDataCount) {
			m_nDataCount = m_nCompareDataCount;
		}

		strDates = new String[m_nDataCount];
		strOpens = new double[m_nDataCount];
		strHighs = new double[m_nDataCount];
		strLows = new double[m_nDataCount];
		strCloses = new double[m_nDataCount];
		strVolumes = new double[m_nDataCount];
		strValues = new double[m_nDataCount];
		m_bDayTick = false;
		int maxFractionLen = -1;

		FieldDataHolder fd = new FieldDataHolder();

		for(int i = 0 ; i < m_arrDataItemList.size() ; i ++) {
			DATAITEM dataitem = m_arrDataItemList.get(i);
			// Only data items bound to the named TR supply the compare series.
			if(!dataitem.m_sName.equals(tranName))
				continue;

			for(int j = 0 ; j < m_nDataCount ; j ++)	{
				// Received row j is stored at the mirrored index, so with 120 rows row 0 lands at
				// index 119.
				int reverseIdx = m_nDataCount - j - 1;
				if(dataitem.m_oImportDate != null) {
					TRInfo.TRBlockField trBlockField = dataitem.m_oImportDate.findIndex(nTranIndex
							, m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? 1 : 2 );

					if(trBlockField != null) {
						if(dataMgr.getFieldData(false, j, trBlockField.m_nTRIndex, trBlockField.m_nBlockIndex, trBlockField.m_nFieldIndex, fd)) {
							String fieldData = fd.strData.trim();
							if(!fieldData.equals("")) {
								if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
									if(((m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) || (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK))
										) {
										// 날짜, 월일 가능한것 처리
									}
									else {
										// For daily and weekly data a 12-char value keeps its
										// first 6 characters, and a 6-digit value gets a century:
										// "19" when its first digit is 7 or more, "20" otherwise.
										if(fieldData.length() == 12) {
											fieldData = fieldData.substring(0, 6);
										}
										if(fieldData.length() == 6) {
											if(Integer.parseInt(fieldData.substring(0, 1)) >= 7) {
												fieldData = "19" + fieldData;
											}
											else {
												fieldData = "20" + fieldData;
											}
										}
									}

									fieldData = fieldData.replace("/", "");
								}
								else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
									// Minute values keep characters 2 to 9, zero-filled to 8.
									if(fieldData.length() >= 10) {
										fieldData = fieldData.substring(2, 10);
										fieldData = ChartUtils.makeZero(fieldData, 8);
									}
								}
								else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
									// Tick values keep characters 4 to 11; an 8-char value that
									// starts with "00" drops those two characters, and any colon
									// is removed.
									if(fieldData.length() >= 12) {
										fieldData = fieldData.substring(4, 12);
										fieldData = ChartUtils.makeZero(fieldData, 8);
									}
									else if(fieldData.length() == 8) {
										String strDate = fieldData.replace(":", "");
										if(fieldData.startsWith("00")) {
											fieldData = fieldData.substring(2, 8);
										}
										else {
											fieldData = strDate;
										}
									}

									fieldData = fieldData.replace(":", "");
								}
								else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {

									if(fieldData.length() >= 12) {
										fieldData = fieldData.substring(4, 12);
									}
									else if(fieldData.length() == 8) {
										fieldData = fieldData.replace(":", "");
									}

									fieldData = fieldData.replace(":", "");

								}
								else if((m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)) {
									// A 4-char monthly value gets the same century rule as 6-digit
									// daily values.
									if(fieldData.length() == 4) {
										if(Integer.parseInt(fieldData.substring(0, 1)) >= 7) {
											fieldData = "19" + fieldData;
										}
										else {
											fieldData = "20" + fieldData;
										}
									}
								}

								strDates[reverseIdx] = fieldData;
							}
							else {
								// 날짜가 비어 있으면 종가도 읽지 않음
								continue;
							}
						}
					}
				}

				//종가
				if(dataitem.m_oImportClose != null) {

					// The close field is read from block 2 for OSFU options, 1 for GTS and 3
					// otherwise.
					TRInfo.TRBlockField trBlockField = dataitem.m_oImportClose.findIndex(nTranIndex, m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION ? 2 : (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? 1 : 3) );

					if(trBlockField != null) {
						double dValue = dataMgr.getFieldDoubleData(false, j, trBlockField.m_nTRIndex, trBlockField.m_nBlockIndex, trBlockField.m_nFieldIndex);
						if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK || m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
							try {
								// Measures decimal places from the double's text: 1.25 gives 2,
								// while 3.0 is skipped.
								String strVal = String.valueOf(dValue);
								int idx = strVal.indexOf(".");
								String strCmp = strVal.substring(idx+1);
								if(!strVal.substring(idx).equals(".0")) {
									int cnt = strCmp.trim().length();
									if(cnt > maxFractionLen)
										maxFractionLen = cnt;
								}

							}
							catch (Exception e) {

							}
						}
						strCloses[ reverseIdx ] = dValue;
					}
				}

			}


			// 비교차트 요청 헤더 구성
			StringBuffer sb = new StringBuffer(388);

			// The name field is 30 blanks for float types, and for other types 20 blanks plus the
			// 10 added below, so it is 30 wide either way.
			boolean isFloat = isFloatType();
			if(isFloat) {
				sb.append(rpad("", 30, ' '));
			}
			else {
				sb.append(rpad("", 20, ' '));
			}


			if(!isFloatType()) {
				sb.append(rpad("", 10, ' '));
			}

			sb.append(rpad("0", 10, ' '));

			if("0".length() < 1)
				sb.append("0");
			else
				sb.append("0");


			sb.append(lpad("0", 10, ' '));

			sb.append(lpad("0", 6, ' '));

			sb.append(lpad(null, 10, ' '));

			sb.append(lpad(null, 10, ' '));


			sb.append(lpad(null, 10, ' '));

			sb.append(lpad(null, 10, ' '));

			// nKey comes from the latest updateOutputData, so the compare header reuses the main
			// series' date key.
			sb.append(rpad(nKey, 14, ' '));

			sb.append(lpad("256", 6, ' '));

			// The row count is zero-padded to 5 digits, so 37 becomes "00037".
			sb.append(lpad(String.valueOf(m_nDataCount), 5, '0'));

			// "0252" gives the length of the options text that follows, which is padded to 252
			// characters.
			sb.append("0252");

			if ((ChartUtils.getSendTrType().equals("requestAddData"))) {
				ChartUtils.setSendTrType("");
			}

			String strChartType = convertToUD(period);

			String strDataPos1 = "";

			// A daily chart with unit 1 gives "UM=E@UD=1@UT=1@RDATET=YYYYMMDD@" before padding.
			strDataPos1 += "UM=E";
			strDataPos1 += "@UD=" + strChartType;
			strDataPos1 += "@UT=" + ((unit == null || unit.equals("")) ? "1" : unit);
			strDataPos1 += "@RDATET=" + convertToRdate(strChartType);

			strDataPos1 += "@";

			try {
				strDataPos1 = new String(rpad(strDataPos1, 252, ' ').getBytes(), "EUC-KR");
			} catch (Exception ex) {

			}
			sb.append(strDataPos1);

			byte[] dataBuf = null;
			try {
				// If the ms949 encoding fails, the method returns without updating the chart.
				dataBuf = sb.toString().getBytes("ms949");
			} catch (Exception e) {
				return;
			}

			ChartUtils.symbol = codeKey;
			ChartUtils.codeName = codeName;

			// Float types use the future compare TR code and "SC0"; the others use the stock code
			// and "S31".
			if(isFloat) {
				// 해외선물
				ChartUtils.apCode = ChartUtils.TR_COMPARE_FUTURE;
				ChartUtils.lcode = "SC0";
			}
			else {
				ChartUtils.apCode = ChartUtils.TR_COMPARE_STOCK;
				ChartUtils.lcode = "S31";
			}

			// The longest date array seen so far is kept, and its length becomes the cached
			// compare count.
			if(strCompareDates == null) {
				strCompareDates = strDates;
			}
			else {
				if (strCompareDates.length < strDates.length) {
					// 차트 날짜 수가 가장 긴 것을 사용
					strCompareDates = strDates;
				}
			}

			m_nCompareDataCount = strCompareDates.length;

			chartView.setData_data(dataBuf, strCompareDates, strOpens, strHighs, strLows, strCloses, strVolumes, strValues, "");
			m_bIsLoadChart = false;

			// For GTS and OSFU options, a notation character gives the scale; when the scale stays
			// 10, the whole notation value is tried as a decimal count, and the format is sent
			// only when a count or notation exists.
			if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK
					|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
				int scale = 10;
				int show_decimal = -1;
				if(!m_nNotationData.equals("")) {
					scale = getScale();
					if(scale == 10) {
						try {
							show_decimal = Integer.parseInt(m_nNotationData);
						} catch (Exception nfe) {
							// 문자열 인자가 숫자로 변환될 수 없을 때 발생된다.
							show_decimal = -1;
						}
					}
				}


				// empty scale, 조회하지 못한경우
				if(show_decimal >= 0 || !m_nNotationData.equals("")) {
					chartView.setPriceFormat(codeKey, scale, show_decimal);
				}
			}

			// Ends any pending scroll request and releases the arrays, since the chart now holds
			// the data.
			m_isConti = false;

			strDates  = null;
			strOpens  = null;
			strHighs  = null;
			strLows   = null;
			strCloses = null;

			strVolumes  = null;
			strValues  = null;
		}
	}

	public void setDataClear(String data) {
		// Pattern charts clear their pattern; every other type clears its compare series.
		if(m_chartType == ChartType.PATTERN) {
			if(chartView != null)
				chartView.setMethod("clearPattern", "");
		}
		else
			chartView.clearCompareData();
	}

	public void setDataReverse(String reverse) {
		// Only "1" enables reverse order; null, empty or any other value disables it.
		if ( reverse == null || reverse.length() <= 0 )
		{
			m_bDataReverse = false ;
		}
		else if ( reverse.equals("1") )
		{
			m_bDataReverse = true ;
		}
		else
		{
			m_bDataReverse = false ;
		}

	}

	public void setDeleteIndicaBlock(String blockNumber) {
		// "1" removes one fixed named indicator; any other value is passed on as the indicator
		// name.
		if(blockNumber.equals("1"))
			chartView.mainBase.removeIndicatorConfig("거래량");
		else
			chartView.mainBase.removeIndicatorConfig(blockNumber);
	}

	public void setDivideData(String data) {
		// An unparsable value keeps the previous divisor.
		try{
			m_dDivideValue = Double.parseDouble(data);
		}
		catch(Exception e){
		}
	}

	public void setDivideNum(String divideNum) {
		if(divideNum == null || chartView == null)
			return;

		// The number becomes the chart's selected index; a non-numeric value throws
		// NumberFormatException.
		if (divideNum.length() <= 0) {
			return;
		}
		else{
			chartView.setSelectIndex(Integer.parseInt(divideNum));
		}
	}

	public void setDownColor(String color) {

	}

	public void setEnabledGesture(String data) {
		// Only "1" enables gestures; null, empty and every other value disable them.
		if(data == null || data.length() <= 0) {
			m_bEnableGesture = false;
		}
		else {
			if(data.equals("1"))
				m_bEnableGesture = true;
			else
				m_bEnableGesture = false;
		}
	}

	public void setEnvData(String envData) {
		//세팅이 되어있는 경우에만 동작
		if(m_sEnvData != null && !m_sEnvData.equals("")) {
			ChartUtils.setSharedSettings(AppUtil2.getMainActivity().getApplicationContext(), m_sEnvData);
		}
	}

	public void setEnvDataRequest(String envData) {
		String jumin = "";
        try {
            jumin = LinkData.getData("&JUMIN_ENC");
            char[] chrJuminEnc = jumin.toCharArray();
            jumin = String.valueOf(chrJuminEnc);
        } catch (Exception e) {
        	AppLogger.d("ChartEx_getSharedSettings", e.toString());
        }

		char ch = SystemUtil.isTx() ? 'T' : 'M' ;
		// The 606-byte E9348 request holds 'S', a 560-char field read from LinkData, 'T' or 'M' by
		// SystemUtil.isTx(), and a 40-char file name.
		PacketBuffer4 env = new PacketBuffer4(606);
		env.setAttrUse(true) ;
		env.setByte((byte) 'S');
		env.setStringNE(jumin, 560);
		env.setStringNE(String.valueOf(ch), 1);
		env.setStringNE("kfitscharttomts.pro", 40);
		byte[] envbyte = env.getBuffer() ;

		// TR 요청 (E9348, ENV to MTS)
		TranRequest trReq = new TranRequest() ;
		trReq.setTranDataLink(this) ;
		trReq.setTrCode("E9348") ;
		// 1<<4 is 16, the same flag value that other requests here write as 16 or 0x10.
		trReq.setPacketFlag((byte)(1<<4)) ;
		trReq.setReqData(envbyte) ;
		m_nE9348 = NetSession.requestData(trReq);
		if ( m_nE9348 < 0 )
		{
			Log.e("ChartView", "===  Request Error  ===") ;
		}

	}

	public void setEventTr(String EventTr) {
		m_sEventTRList = EventTr.split(",");

	}

	public void setExchangeType(String data) {
		m_strExchangeType = data;
	}

	public void setExpandChart(String expand) {
		chartView.setMethod("setExpandChart", expand);

	}

	public void setGestureItemCode(String data) {
		m_sGestureItemCode = data;

	}

	public void setHaveToolbar(String data) {
		// The boolean flags below all follow the same rule: only "1" sets true, and null, empty or
		// any other value sets false.
		if(data == null || data.length() <= 0) {
			m_bHaveToolbar = false;
		}
		else {
			if(data.equals("1"))
				m_bHaveToolbar = true;
			else
				m_bHaveToolbar = false;
		}
	}

	public void setHaveXScale(String good) {
		if(good == null || good.length() <= 0) {
			m_bXScale = false;
		}
		else {
			if(good.equals("1"))
				m_bXScale = true;
			else
				m_bXScale = false;
		}
	}

	public void setHaveXScroll(String is) {
		if(is == null || is.length() <= 0) {
			m_bIsXScroll = false;
		}
		else {
			if(is.equals("1"))
				m_bIsXScroll = true;
			else
				m_bIsXScroll = false;
		}
	}

	public void setHaveYScale(String good) {
		if(good == null || good.length() <= 0) {
			m_bYScale = false;
		}
		else {
			if(good.equals("1"))
				m_bYScale = true;
			else
				m_bYScale = false;
		}
	}

	/**
	 * Changing the height relays out at once, which needs the chart to exist because setLayout
	 * resizes it.
	 */
	@Override
	public void setHeightVal(String data) {
		m_oLayout.setDesignPos(3, data);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setHideAdjustedSet(String data) {
		m_sHideAdjustedSet = data;
	}

	public void setHideChangeBlockButton(String data) {
		m_sIsHideChangeBlockButton = data;
	}

	public void setHideDelButton(String data) {
		m_sIsHideDelButton = data;
	}

	public void setHideMinTickSet(String data) {
		m_sHideMinTickSet = data;
	}

	public void setHideTouchButton(String data) {
		m_sIsHideTouchButton = data;
	}

	public void setHideViewNumTextView(String data) {
		m_sIsHideViewNumTextView = data;
	}

	public void setHighLowSign(String data) {
		m_sHighLowSign = data;
	}

	public void setIndicaDefset(String indicaName) {
		if("".equals(indicaName)) return;

		String[] indicaNames = 	indicaName.split(",");
	}

	public void setIndicaName(String indicaName) {
		// Only "MIGYUL" has an effect, and createChart copies the flag into ChartUtils.
		if(indicaName.equals("MIGYUL")) {
			m_bIsMigyul = true;
		}

	}

	public void setIndicaShowCount(String cnt) {


	}

	public void setInnerText(String innerText) {
		if(innerText == null || innerText.length() <= 0) {
			m_bInnerText = false;
		}
		else {
			if(innerText.equals("1"))
				m_bInnerText = true;
			else
				m_bInnerText = false;
		}
	}

	public void setIsGettingTouchValue(String data) {
		m_sGettingTouchValue = data;
	}

	public void setIsTransparant(String data) {
		m_sTransparent = data;
	}

	public void setJisuCode(String code) {
		m_sCode = code;
	}

    /////////////////////////////////////////////////////////////////////
    //속성 리스트
    /////////////////////////////////////////////////////////////////////
    @Override
    public void setLayoutVert(String value) {
        // Index 0 holds the vertical layout props; a control hidden there becomes INVISIBLE.
        m_oLayout.setLayoutProps(value, 0);
        if(!m_oLayout.m_isVisible[0]) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLayoutHorz(String value) {
        // Marks the chart as a multi chart before applying the horizontal props at index 1.
        m_bIsMultiChart = true;
        m_oLayout.setLayoutProps(value, 1);
        if( !m_oLayout.m_isVisible[1] ) this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisible(String val) {
        // Applies visibility for the current screen type at once.
        m_oLayout.setVisible(val);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    public void setPriceData(String value) {
        // Stores the semicolon list of control names; only the GTS category also keeps the split
        // list as its price data.
        String[] priceInfo = value.split(";");
        m_sPriceControls = value;

        if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
            sPriceData = priceInfo;
        } else {
            sPriceData = null;
        }
    }

    public void setTradeData(String value) {
        if(value != null) {
            if (chartView != null) chartView.setTradeData(value);
        }
    }

    public void setUpColor(String value) {
    }

    public void setNotationData(String value) {
        if (value != null) {
            // Keeps only the first character, so "2xyz" becomes "2"; null or empty input leaves
            // the old value.
            if (value.length() > 0) {
                m_nNotationData = value.substring(0, 1);
            }
        }
    }

    public void setPeriodSaveState(String value) {
    }

    public void setTextColor(String value) {
        m_sTextColor = value;
    }

    public void setLineColor(String value) {
        m_sLineColor = value;
    }

    public void setLineThick(String value) {
        m_sLineThick = value;
    }

    public void setShadow(String value) {
        m_sShadow = value;
    }

    public void setLoadChart(String value) {
        // "reload" makes this the current chart and reloads the saved state with the current skin;
        // any other value is stored as the file name that createChart and setSaveChart use.
        if (value.equals("reload")) {
            if ((chartView != null)) {
                ChartContext._mainFrame = chartView;
                ChartContext._neoChart = chartView.mainBase.baseP._chart;
                m_bIsLoadChart = true;
                if (m_oFormMgr.getThemeMode() == 0) {
                    chartView.setSkinType("white");
                } else {
                    chartView.setSkinType("black");
                }
                chartView.loadLastSaveState(m_sLoadFileName);
            }
        } else {
            m_sLoadFileName = value;
        }
    }

    public void setSaveChart(String value) {
        if(chartView != null) {
            // Saving needs a chart and a file name, and closes any open popup afterwards.
            if ((m_sLoadFileName != null) && (m_sLoadFileName.length() > 0)) {
                chartView.saveStatus(m_sLoadFileName);
                chartView.closePopup();
            }
        }
    }

    public void setUseDrawPriceLine(String value) {
        // Only "1" enables the price line, and the raw value is also forwarded when the chart
        // exists.
        if (value.equals("1")) {
            m_bUseDrawPriceLine = true;
        } else {
            m_bUseDrawPriceLine = false;
        }
        if(chartView != null) {
            chartView.setMethod("setUseDrawPriceLine", value);
        }
    }

    public void setShowVolume(String value) {
        m_sShowVolume = value;
    }

    @Override
    public void setLeftPos(String value) {
        m_oLayout.setDesignPos(0, value); //0이 x 좌표를 뜻하고, 1이 y 좌표를 뜻함.
        // Unlike the other position setters, this one tolerates a missing form manager.
        if(m_oFormMgr != null) {
            setLayout(m_oFormMgr.getScreenType());
        }
    }

    @Override
    public void setTopPos(String value) {
        m_oLayout.setDesignPos(1, value); //0이 x 좌표를 뜻하고, 1이 y 좌표를 뜻함.
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String value) {
        m_oLayout.setDesignPos(2, value); //2는 너비를 뜻함.
        setLayout(m_oFormMgr.getScreenType());

    }

    public void setPeriodList(String str) {
        if(str != null) {
            if (chartView != null) {
                if(str.length() > 0) {
                    chartView.setPeriodList(str);
                }
            }
        }
    }

    public void setViewDataCount(String value) {
        // Any failure, including a call before the chart exists, is swallowed.
        try {
            chartView.setMethod("setChartViewNum", value);
        } catch(Exception e) {
        }
    }

    public void setShortSell(String value) {
        m_sShortSell = value;
    }

    public void setOverLapCnt(String value) {
    }

    public void setMinDataCount(String value) {

    }

    @Override
    public boolean updateInputData(ControlData payload) {
        return false;
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate pDelegate) {
    }

    @Override
    public void setProperty(String key, String value) {
        // Every property write goes through the reflection map, so an unknown key is silently
        // ignored.
        if(key != null) {
            setPropMethod(key, value);
        }
    }

    public void setStandardValue(String str) {
        if(str != null) {
            if (chartView != null) {
                if(str.length() > 0) {
                    chartView.setMethod("setStandardValue", str);
                }
            }
        }
    }

    public void setPriceInfo(String data) {
        if(data!= null) {
            if(m_oQuoteMap == null) m_oQuoteMap = new HashMap<String, String>();

            // Values follow getCurInfoKey order with commas removed: "X;1,234;2" stores Code "X",
            // Name "1234" and Last "2". Empty entries are skipped and leave earlier values in
            // place.
            String[] split = data.split(";");
            for (int i = 0; i < split.length; i++) {
                String temp = split[i];
                if (temp != null && !temp.equals("")) {
                    temp = temp.replace(",", "");
                    String curInfoKey = getCurInfoKey(i);
                    if (curInfoKey != null) {
                        m_oQuoteMap.put(curInfoKey, temp);
                    }
                }
            }
        }
    }

    public void setSearchPattern(String pattern) {
        sendPattern();
    }

    public void setPatternData(String pattern) {
        if (pattern != null) {
            if (chartView != null) {
                if (pattern.length() > 0) {
                    chartView.setMethod("setPatternData", pattern);
                }
            }
        }
    }

    public void setPatternPeriod(String period) {
        if (period != null) {
            if (chartView != null) {
                if (period.length() > 0) {
                    chartView.setMethod("setPatternPeriod", period);
                }
            }
        }
    }

    public void setSavePattern(String fileName) {
        // Saves the pattern image as the file name plus ".png" under the user path.
        FileLoader fileLoader = FileLoader.getInstance();
        if(chartView != null) {
            chartView.setMethod("savePatternImage", fileLoader.GetUserPath(fileName + ".png"));
        }
    }

    public void setUseToolTip(String value) {

    }

    public void setUseHighLowDisp(String value) {
    }

    public void setRequestDataCount(String value) {
        if((value != null) && (chartView != null)) chartView.setMethod("setRequestDataCount", value);
    }

    public void setSkipRealData(String value) {
        if(chartView != null) chartView.setMethod("setSkipRealData", value);
    }

    public void setPriceFormat(String value) { // 가격 포맷 설정
        if(chartView != null) chartView.setMethod("setChartPriceFormat", value);
    }

    public void setMarketCategory(String value) { //시장 설정
        // Values 1 to 14 select a category, any other number selects stock, and a non-numeric
        // value throws.
        int nType = Integer.parseInt(value);
        switch (nType) {
            case 1:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY;
                break;
            case 2:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW;
                break;
            case 3:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC;
                break;
            case 4:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OPTION_DOMESTIC;
                break;
            case 5:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE;
                break;
            case 6:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUND;
                break;
            case 7:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE;
                break;
            case 8:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_KOTC;
                break;
            case 9:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_PREEMPTIVE;
                break;
            case 10:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
                break;
            case 11:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK;
                break;
            case 12:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_KONEX;
                break;
            case 13:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION;
                break;
            case 14:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION;
                break;
            default:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
                break;
        }
    }

    public void setType(String value) {
        // Only "2" has an effect: it removes the toolbar and selects category 5, the accrue
        // category.
        if(!value.equals("0")) {
            if(!value.equals("1")) {
                if(value.equals("2")) {
                    m_bHaveToolbar = false;
                    setMarketCategory("5");
                }
            }
        }
    }

    public void setUseIndex(String useIndex) {
        m_bIndexChart = ("1".equals(useIndex)) ? true : false;
    }

    public void setReduceChart(String market) {
        chartView.setMethod("setReduceChart", market);
    }

    public void setOrderChart(String market) {
        chartView.setMethod("setOrderChart", market);
    }

    public void setOrderPrice(String price) {
        chartView.setMethod("setOrderPrice", price);
    }

    public void setOrderLineData(String priceData) {
        chartView.setMethod("setOrderLineData", priceData);
    }

    public void setLightweightRealtime(String realtimeYN) {
        chartView.setMethod("setLightweightRealtime", realtimeYN);
    }

    public void setOrderCrossLine(String crossType) {
        chartView.setMethod("setOrderCrossLine", crossType);
    }

    public void setReplayChart(String count) {
        chartView.setMethod("setReplayChart", count);
    }

    @Override
    public void setLayout(int nType) {
        // The layout manager updates the positions first; the host layout and the chart are then
        // resized to the new params.
        m_oLayout.changeLayout(this, nType);

        ViewGroup.MarginLayoutParams params = getParams();
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(params.width, params.height);
        chartLayout.setLayoutParams(layoutParam);

        chartView.resizeChart(chartLayout, true);

    }

    @Override
    public boolean updateOutputData(ControlData controlData) {
        // An empty continuation response only resets the send type and the block counter.
        if (controlData.nCount <= 0 && controlData.nReqType == 1) {

            ChartUtils.setSendTrType("");
            m_nTranIndex =-1;

            return true;
        }

        // Compare charts only record the row count here; setCurCodeName reads their data.
        if (m_chartType == ChartType.COMPARE_CHART) {
            m_nDataCount = controlData.nCount;
            m_nTranIndex = -1;
            return true;
        }

        FieldDataHolder oFieldData = new FieldDataHolder();
        DataManager oDataMgr = m_oFormMgr.getDataManager();
        boolean bUseUpjongList = false;

        boolean bAccuCheck = false;
        // bAccuCheck is true when some item's close field lives in this tran and block, which
        // marks the block that completes the series and triggers the handoff below.
        for (int i = 0; i < m_arrDataItemList.size(); i++) {

            DATAITEM item = m_arrDataItemList.get(i);
            if (item.m_oImportClose != null) {
                TRInfo.TRBlockField oBlockField = item.m_oImportClose.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                if (oBlockField != null)
                    bAccuCheck = true;
            }

            if (item.m_sName.equals("E4611") || item.m_sName.equals("E4613") || item.m_sName.equals("IVOTUPMAL01")) {
                bUseUpjongList = true;
            }
        }

        // For a fresh query (nReqType 0) arriving on a different tran index, any pending scroll
        // request ends.
        if (m_nTranIndex != controlData.nTranIndex || m_nBlockIndex >= controlData.nBlockIndex) {
            if (controlData.nReqType == 0) m_isConti = false;
        }
        isFloatType();

        // The first block of a query allocates all arrays at the count of that block, and later
        // blocks write into them.
        if (m_nTranIndex == -1) {
            m_nDataCount = controlData.nCount;
            strDates = new String[m_nDataCount];
            strOpens = new double[m_nDataCount];
            strHighs = new double[m_nDataCount];
            strLows = new double[m_nDataCount];
            strCloses = new double[m_nDataCount];
            strVolumes = new double[m_nDataCount];
            strValues = new double[m_nDataCount];
            strBusinessEndIndexs = new double[m_nDataCount];
            m_bDayTick = false;
            //상승 하락 종목
            if (bUseUpjongList) {
                dUpJo = new double[m_nDataCount];
                dDownJo = new double[m_nDataCount];
            }
        }

        // After the close block the counter goes back to -1 so the next query reallocates; other
        // blocks advance it and keep the arrays.
        if (bAccuCheck) m_nTranIndex = -1;
        else m_nTranIndex++;


        if (!bAccuCheck) {
            bOpenData = false;
        }

        int nloop = m_nDataCount;
        // When the investor info list contains the literal entry checked here, only as many rows
        // as this block holds are read.
        if (bAccuCheck) {
            String[] temp = m_investorInfo.split(",");
            for (int k = 0; k < temp.length; k++) {
                if (temp[k].equals("지수")) {
                    if (m_nDataCount > controlData.nCount) nloop = controlData.nCount;
                    break;
                }
            }
        }

        double dPreMaxValue = 0;
        int nValuePoint = -1;
        double dTemp = 0;

        for (int j = 0; j < m_arrDataItemList.size(); j++) {
            DATAITEM oItem = m_arrDataItemList.get(j);

            // Without reverse order, row i goes to index nloop-1-i, so with 100 rows row 0 lands
            // at index 99.
            for (int i = 0; i < nloop; i++) {
                // 데이터 순서는 m_bDataReverse에 따름
                int nRealIndex = m_bDataReverse ? i : nloop - i - 1;
                //date setting
                if (oItem.m_oImportDate != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportDate.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                oBlockField.m_nFieldIndex, oFieldData)) {
                            String sDate = "";
                            // GTS minute data also reads field 0 of the row, whose 8-char form
                            // supplies the local month and day.
                            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                                sDate = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex,
                                        oBlockField.m_nBlockIndex, 0);
                            }
                            String sTemp = oFieldData.strData.trim();

                            // Dates of an "updown_upjong" series are used as received.
                            if (!m_investorInfo.endsWith("updown_upjong")) {
                                if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                                    sTemp = sTemp.replace("/", "");
                                    sTemp = sTemp.replace(":", "");
                                    if (sTemp.length() == 12) sTemp = sTemp.substring(0, 6);
                                    if (sTemp.length() == 6) {
                                        if (Integer.parseInt(sTemp.substring(0, 1)) >= 7) sTemp = "19" + sTemp;
                                        else sTemp = "20" + sTemp;
                                    }
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
                                    sTemp = sTemp.replace("/", "");
                                    sTemp = sTemp.replace(":", "");
                                    if (sTemp.length() == 12) sTemp = sTemp.substring(0, 6);

                                    if (sTemp.length() == 6) {
                                        if (Integer.parseInt(sTemp.substring(0, 1)) >= 7) sTemp = "19" + sTemp;
                                        else sTemp = "20" + sTemp;
                                    }
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {

                                    //gts국내 주식 minute 현지날짜
                                    String sLocalDate = "";
                                    if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                                        if (!sDate.equals("") && sDate.length() == 8)
                                            sLocalDate = sDate.substring(4, 8);
                                        else {
                                            sLocalDate = LinkData.getHostTime().format("%m%d");
                                        }
                                    }

                                    sTemp = sTemp.replace(":", "");

                                    // Minute values of 10 or more characters keep characters 2 to
                                    // 9; a 6-char time gets a "%m%d" month/day in front, so
                                    // "093000" becomes that month/day plus "0930".
                                    if (sTemp.length() >= 10) {
                                        sTemp = sTemp.substring(2, 10);
                                        sTemp = ChartUtils.makeZero(sTemp, 8);
                                    } else if (sTemp.length() == 6) {
                                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK //gts 주식은 현지시간으로 종료시간을 판단한다.
                                                ) {
                                            sTemp = sLocalDate + sTemp.substring(0, 4);
                                        } else {
                                            sTemp = LinkData.getHostTime().format("%m%d") + sTemp.substring(0, 4);
                                        }
                                    }
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
                                    if (sTemp.length() >= 12) {
                                        sTemp = sTemp.substring(4, 12);
                                        sTemp = ChartUtils.makeZero(sTemp, 8);
                                    } else if (sTemp.length() == 8) {

                                        if (sTemp.startsWith("00")) {
                                            sTemp = sTemp.substring(2, 8);
                                        } else {
                                            sTemp = sTemp.replace(":", "");
                                        }
                                    }
                                    sTemp = sTemp.replace(":", "");

                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {
                                    if (sTemp.length() >= 12) {
                                        sTemp = sTemp.substring(4, 12);
                                    } else if (sTemp.length() == 8) {
                                        sTemp = sTemp.replace(":", "");
                                    }
                                    sTemp = sTemp.replace(":", "");
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
                                    if (sTemp.length() == 4) {
                                        if (Integer.parseInt(sTemp.substring(0, 1)) >= 7) sTemp = "19" + sTemp;
                                        else sTemp = "20" + sTemp;
                                    }
                                }
                            }

                            // When business-end rows are hidden, minute rows whose characters 4 to
                            // 7 are "9999" or "1999" are flagged -1 and counted for removal; the
                            // check needs at least 8 characters.
                            if (!chartView.isBusinessEndShow && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                                if (sTemp.substring(4, 8).equals("9999") || sTemp.substring(4, 8).equals("1999")) {
                                    strBusinessEndIndexs[nRealIndex] = -1;
                                    bBusinessEndCount++;
                                }

                                strDates[nRealIndex] = sTemp;
                            } else {

                                strDates[nRealIndex] = sTemp;
                            }

                            // Index 0 sets the date key, and a tick value there shorter than 7
                            // characters marks the data as day-tick.
                            if (nRealIndex == 0) {
                                nKey = sTemp;
                                if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
                                    if (sTemp.length() < 7) {
                                        m_bDayTick = true;
                                    }
                                }
                            }
                        }
                    }
                }


                if (oItem.m_oImportOpen != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportOpen.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        // For accrue data the field is parsed as text, and a parse failure keeps
                        // the previous dTemp value.
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else {

                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                        }

                        // A divisor of 2 turns an open of 5000 into 2500; high, low and close get
                        // the same treatment.
                        if (m_dDivideValue > 0) {
                            dTemp /= m_dDivideValue;
                        }

                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE &&
                                m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) { //cme 선물 틱은 센트단위임 원단위로 낮추자
                            dTemp = dTemp / 100;
                        }
                        strOpens[nRealIndex] = dTemp;
                        bOpenData = true;
                    }
                }
                if (oItem.m_oImportHigh != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportHigh.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else {

                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                        }

                        if (m_dDivideValue > 0) dTemp /= m_dDivideValue;

                        strHighs[nRealIndex] = dTemp;
                    }
                }

                if (oItem.m_oImportLow != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportLow.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else
                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);

                        if (m_dDivideValue > 0) dTemp /= m_dDivideValue;

                        strLows[nRealIndex] = dTemp;

                        //상승종목수 하락종목수
                        if (oItem.m_sName.equals("E4611") || oItem.m_sName.equals("E4613") || oItem.m_sName.equals("IVOTUPMAL01")) {

                            // The up and down counts are read from fields 4 and 5 of the same tran
                            // and block as the low field.
                            String sTrIndex = String.format("%d,%d,4", oBlockField.getTRIndex(), oBlockField.getBlockIndex());
                            TRInfo oLxTRInfo = new TRInfo(sTrIndex, false);

                            TRInfo.TRBlockField oBlockField2 = oLxTRInfo.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                            if (oBlockField2 != null) {

                                dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField2.m_nTRIndex, oBlockField2.m_nBlockIndex,
                                        oBlockField2.m_nFieldIndex);

                                dUpJo[nRealIndex] = dTemp;
                            }

                            String sTrIndex2 = String.format("%d,%d,5", oBlockField2.getTRIndex(), oBlockField2.getBlockIndex());
                            oLxTRInfo = new TRInfo(sTrIndex2, false);

                            TRInfo.TRBlockField oBlockField3 = oLxTRInfo.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                            if (oBlockField3 != null) {

                                dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField3.m_nTRIndex, oBlockField3.m_nBlockIndex,
                                        oBlockField3.m_nFieldIndex);

                                dDownJo[nRealIndex] = dTemp;
                            }
                        }
                    }
                }

                //종가
                if (oItem.m_oImportClose != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportClose.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else {

                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                        }

                        if (m_dDivideValue > 0) dTemp /= m_dDivideValue;

                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE &&
                                m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) { //cme 선물 틱은 센트단위임 원단위로 낮추자
                            dTemp = dTemp / 100;
                        }

                        String number;
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ||
                                m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                            try {
                                number = String.valueOf(dTemp);
                                int pos = number.indexOf(".");
                                String decimal = number.substring(pos + 1);
                                // Tracks the largest number of decimal places among close values,
                                // so 12.345 raises it to 3.
                                if (!number.substring(pos).equals(".0") && decimal.trim().length() > nValuePoint) {
                                    nValuePoint = decimal.trim().length();
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        // Remembers the close stored at index nCount-1 as the fill value for
                        // missing rows.
                        if (nRealIndex == controlData.nCount - 1) {
                            dPreMaxValue = dTemp;
                        }

                        strCloses[nRealIndex] = dTemp;
                    }
                }

                if (oItem.m_oImportVolume != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportVolume.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                oBlockField.m_nFieldIndex);
                        strVolumes[nRealIndex] = dTemp;
                    }
                }

                if (oItem.m_oImportAmount != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportAmount.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                oBlockField.m_nFieldIndex);
                        strValues[nRealIndex] = dTemp;
                    }
                }
            }
        }
        //수신 데이터가 부족하면 나머지 종가를 마지막 종가로 채워줌
        if (m_nDataCount > nloop && dPreMaxValue > 0) {
            // With 100 slots and 80 rows read, indices 80 to 99 take that close.
            for (int i = nloop; i < m_nDataCount; i++) {
                strCloses[i] = dPreMaxValue;
            }
        }

        // Only the block holding close data builds the header and hands the series to the chart.
        if (bAccuCheck) {
            if (!chartView.isBusinessEndShow && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {

                // Flagged rows are dropped, so 100 rows with 3 flagged leave 97, and the count
                // resets for the next load.
                int nNewArrayCount = m_nDataCount - bBusinessEndCount;
                String[] tempStrDates = new String[nNewArrayCount];
                double[] tempStrOpens = new double[nNewArrayCount];
                double[] tempStrHighs = new double[nNewArrayCount];
                double[] tempStrLows = new double[nNewArrayCount];
                double[] tempStrCloses = new double[nNewArrayCount];
                double[] tempStrVolumes = new double[nNewArrayCount];
                double[] tempStrValues = new double[nNewArrayCount];

                int nGlobalTimeCount = 0;
                for (int i = 0; i < strBusinessEndIndexs.length; i++) {
                    if (strBusinessEndIndexs[i] != -1)
                        try {
                            tempStrDates[nGlobalTimeCount] = strDates[i];
                            tempStrOpens[nGlobalTimeCount] = strOpens[i];
                            tempStrHighs[nGlobalTimeCount] = strHighs[i];
                            tempStrLows[nGlobalTimeCount] = strLows[i];
                            tempStrCloses[nGlobalTimeCount] = strCloses[i];
                            tempStrVolumes[nGlobalTimeCount] = strVolumes[i];
                            tempStrValues[nGlobalTimeCount] = strValues[i];

                            nGlobalTimeCount++;
                        } catch (Exception e) {
                            System.out.println("aa");
                        }
                }

                strDates = tempStrDates;
                strOpens = tempStrOpens;
                strHighs = tempStrHighs;
                strLows = tempStrLows;
                strCloses = tempStrCloses;
                strVolumes = tempStrVolumes;
                strValues = tempStrValues;
                m_nDataCount = nNewArrayCount;
                bBusinessEndCount = 0;
            }

            ConnectionControl ctlCodeName = null;
            ConnectionControl ctlCode = null;
            ConnectionControl ctlPreDay = null;
            ConnectionControl ctlDivide = null;
            ConnectionControl ctlTime = null;
            ConnectionControl ctlFuture = null;

            // Quote map values take priority over the price controls when both are available.
            if (m_oQuoteMap != null) {
                if (sPriceData == null) {
                    sPriceData = new String[10];
                }
                sPriceData[0] = m_oQuoteMap.get("Name");
                sPriceData[1] = m_oQuoteMap.get("Last");
                sPriceData[2] = m_oQuoteMap.get("Sign");
                sPriceData[3] = m_oQuoteMap.get("Chg");
                sPriceData[4] = m_oQuoteMap.get("ChgRate");
                // A missing change rate is computed. Without PreClose, the previous price is Last
                // plus Chg for signs "4" and "5" and Last minus Chg otherwise: Last 1000, Chg 50,
                // sign "2" gives 950 and a rate of 5.26.
                if (sPriceData[4] == null || sPriceData[4].length() == 0) {

                    double dRate = 0.0;
                    String sLast = m_oQuoteMap.get("Last");
                    double dPrefValue = 0;
                    String sTempTemp = m_oQuoteMap.get("PreClose");
                    if (sTempTemp != null && sTempTemp.length() > 0)
                        dPrefValue = Double.parseDouble(sTempTemp);
                    String sChg = m_oQuoteMap.get("Chg");
                    if (sTempTemp == null || sTempTemp.length() == 0) {
                        String sSign = m_oQuoteMap.get("Sign");
                        if (sChg.startsWith("-")) sChg = sChg.substring(1);
                        if (sSign.equals("4") || sSign.equals("5")) {
                            dPrefValue = Double.parseDouble(sLast);
                            dPrefValue = dPrefValue + Double.parseDouble(sChg);
                        } else {
                            dPrefValue = Double.parseDouble(sLast);
                            dPrefValue = dPrefValue - Double.parseDouble(sChg);
                        }
                    }
                    if (dPrefValue > 0) {
                        try {
                            dRate = (Double.parseDouble(sChg) / dPrefValue) * 100.;
                        } catch (Exception e) {
                        }
                    }

                    sTempTemp = String.format("%.2f", dRate);
                    sPriceData[4] = sTempTemp;
                }
                sPriceData[5] = m_oQuoteMap.get("Volume");
                sPriceData[6] = m_oQuoteMap.get("DayOpen");
                sPriceData[7] = m_oQuoteMap.get("DayHigh");
                sPriceData[8] = m_oQuoteMap.get("DayLow");

            } else if (m_sPriceControls != null && !m_sPriceControls.equals("")) {

                String[] tempArray = m_sPriceControls.split(";");
                //종목명,가격,등락부호,등락폭,등락율
                ctlCodeName = m_oCtrlMgr.getCtlObject(tempArray[0]);
                // The six captions fill the first six slots, and missing controls give "" for the
                // name and "0" for the rest.
                ctlCode = m_oCtrlMgr.getCtlObject(tempArray[1]);
                ctlPreDay = m_oCtrlMgr.getCtlObject(tempArray[2]);
                ctlDivide = m_oCtrlMgr.getCtlObject(tempArray[3]);
                ctlTime = m_oCtrlMgr.getCtlObject(tempArray[4]);
                ctlFuture = m_oCtrlMgr.getCtlObject(tempArray[5]);

                if (sPriceData == null)
                    sPriceData = tempArray.clone();
                if (ctlCodeName != null)
                    sPriceData[0] = ctlCodeName.getCaption();
                else
                    sPriceData[0] = "";
                if (ctlCode != null)
                    sPriceData[1] = ctlCode.getCaption();
                else
                    sPriceData[1] = "0";
                if (ctlPreDay != null)
                    sPriceData[2] = KeypadUtils.getStateFluct(ctlPreDay.getCaption()) + "";
                else
                    sPriceData[2] = "0";
                if (ctlDivide != null) sPriceData[3] = ctlDivide.getCaption();
                else
                    sPriceData[3] = "0";
                if (ctlTime != null) sPriceData[4] = ctlTime.getCaption();
                else sPriceData[4] = "0";
                if (ctlFuture != null) sPriceData[5] = ctlFuture.getCaption();
                else sPriceData[5] = "0";
            }

            StringBuffer buffer = new StringBuffer(423);

            // The name field is 30 for float types and 20 otherwise, and the 10 blanks added for
            // non-float types make both 30 wide.
            int nCodeLength = 20;
            boolean bisFloat = false;
            if (isFloatType()) {
                nCodeLength = 30;
                bisFloat = true;
            }

            String timegap = "";

            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                if (ctlCodeName == null) buffer.append(rpad("", nCodeLength, ' '));   //cd_name-20
                else {

                    String sItemName = ctlCodeName.getCaption();
                    if (sItemName.getBytes().length > nCodeLength)
                        sItemName = ChartUtils.subString(sItemName, 0, nCodeLength - 1);
                    buffer.append(rpad(sItemName, nCodeLength, ' '));   //cd_name-20
                }
                if (!isFloatType()) {
                    buffer.append(rpad("", 10, ' '));
                }

                if (ctlCode == null) buffer.append(rpad("0", 15, ' ')); //cur-15
                else buffer.append(lpad(ctlCode.getCaption(), 15, ' '));

                if (ctlPreDay != null) timegap = ctlPreDay.getCaption();
                else timegap = "0";
                if (timegap.length() < 1)
                    buffer.append("0");
                else
                    buffer.append(timegap);

                if (ctlDivide == null) buffer.append(lpad("0", 15, ' '));//ds_name-15
                else buffer.append(lpad(ctlDivide.getCaption(), 15, ' '));

                if (ctlTime == null) buffer.append(lpad("0", 6, ' '));      // dvp-6
                else
                    buffer.append(lpad(ctlTime.getCaption(), 6, ' '));

                if (ctlFuture == null) buffer.append(lpad("0", 15, ' '));//dvr-15
                else buffer.append(lpad(ctlFuture.getCaption(), 15, ' '));
            } else {

                if (sPriceData != null && sPriceData.length > 5) {
                    String sItemName = sPriceData[0].trim();
                    try {
                        byte[] bArray = sItemName.getBytes("EUC-KR");
                        // Cuts the name to nCodeLength EUC-KR bytes; a shorter name makes the
                        // String constructor throw, and the trimmed name is kept.
                        sItemName = new String(bArray, 0, nCodeLength);
                    } catch (Exception e) {
                    }
                    buffer.append(rpad(sItemName, nCodeLength, ' '));   //cd_name-20
                } else if (ctlCodeName == null) {
                    buffer.append(rpad("", nCodeLength, ' '));   //cd_name-20
                } else {

                    buffer.append(rpad(ctlCodeName.getCaption(), nCodeLength, ' '));   //cd_name-20
                }
                if (!isFloatType()) {
                    buffer.append(rpad("", 10, ' '));
                }

                if (sPriceData != null && sPriceData.length > 5) {
                    buffer.append(lpad(sPriceData[1].trim(), 15, ' '));
                } else if (ctlCode == null) buffer.append(rpad("0", 15, ' ')); //cur-15
                else buffer.append(lpad(ctlCode.getCaption(), 15, ' '));

                // The sign defaults to "3" when the quote value is blank.
                String sSign = "3";
                if (sPriceData != null && sPriceData.length > 5) {
                    sSign = sPriceData[2].trim();
                    if (sSign.trim().length() < 1) {
                        sSign = "3";
                    }
                } else {

                    if (ctlPreDay != null) sSign = ctlPreDay.getCaption();
                    else sSign = "0";
                }

                if (sSign.length() < 1)
                    buffer.append("0");
                else
                    buffer.append(sSign);


                if (sPriceData != null && sPriceData.length > 5) {
                    buffer.append(lpad(sPriceData[3].trim(), 15, ' '));
                } else if (ctlDivide == null) {

                    buffer.append(lpad("0", 15, ' '));//ds_name-15
                } else
                    buffer.append(lpad(ctlDivide.getCaption(), 15, ' '));


                if (sPriceData != null && sPriceData.length > 5) {
                    String sFluctuations = sPriceData[4].trim();
                    String sRealFluctuations = "";
                    try {
                        double dfluctuations = Double.parseDouble(sFluctuations);
                        // Rates are written with two decimals, so "5.263" becomes "5.26"; an
                        // unparsable rate leaves the field blank.
                        sRealFluctuations = String.format("%.2f", dfluctuations);
                    } catch (Exception e) {
                    }
                    buffer.append(lpad(sRealFluctuations, 6, ' '));
                } else {
                    if (ctlTime == null) buffer.append(lpad("0", 6, ' '));      // dvp-6
                    else {

                        buffer.append(lpad(ctlTime.getCaption(), 6, ' '));
                    }
                }
                if (sPriceData != null && sPriceData.length > 5) {
                    buffer.append(lpad(sPriceData[5].trim(), 15, ' '));
                } else if (ctlFuture == null) buffer.append(lpad("0", 15, ' '));//dvr-15
                else buffer.append(lpad(ctlFuture.getCaption(), 15, ' '));
            }

            // Day open, high and low are written only when at least seven quote values exist;
            // otherwise the fields are blank.
            if (sPriceData != null && sPriceData.length > 6) {
                buffer.append(lpad(sPriceData[6].trim(), 15, ' '));
                buffer.append(lpad(sPriceData[7].trim(), 15, ' '));
                buffer.append(lpad(sPriceData[8].trim(), 15, ' '));
            } else {
                buffer.append(lpad(null, 15, ' '));
                buffer.append(lpad(null, 15, ' '));
                buffer.append(lpad(null, 15, ' '));
            }

            buffer.append(lpad(null, 15, ' '));//xendin-15

            buffer.append(rpad(nKey, 14, ' '));           //date_key-14
            buffer.append(lpad("256", 6, ' '));          //price_digit-6
            buffer.append(lpad(String.valueOf(m_nDataCount), 5, '0'));

            buffer.append("0252");

            String state;

            // "A" marks data added by scrolling back, and "E" marks a fresh load.
            if (m_isConti && controlData.nReqType == 1) {
                state = "A";
            } else {

                if (ChartUtils.getSendTrType().equals("requestAddData")) {
                    ChartUtils.setSendTrType("");
                }

                state = "E";
            }

            String nPreDate = convertToUD(period);

            // A daily chart gives "UM=E@UD=1@UT=1@RDATET=YYYYMMDD@@BOUNDMARK=...@" before it is
            // padded to 252 characters.
            String sbuffer = "UM=" + state + "@" + "UD=" + nPreDate + "@" + (unit != null && !unit.equals("") ? "UT=" + unit : "UT=1") + "@" + ("RDATET=" + convertToRdate(nPreDate)) + "@";

            sbuffer = sbuffer + ("@BOUNDMARK=" + m_sBoundMark) + "@";

            try {
                byte[] idArray = rpad(sbuffer, 252, ' ').getBytes();

                sbuffer = new String(idArray, "EUC-KR");

            } catch (Exception e) {
            }
            buffer.append(sbuffer);

            String aa = buffer.toString();
            byte[] bytes;
            try {
                bytes = aa.getBytes("ms949");
            } catch (Exception e) {
                return false;
            }

            // Decimal places apply only to GTS and OSFU options; every other category is sent -1.
            if (m_enMarketCategory != ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK && m_enMarketCategory != ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                nValuePoint = -1;
            }

            final String sCode;
            // The symbol's source depends on the category: explicit codes for GTS, OSFU and
            // industry charts, LinkData keys for the others, and a fixed code when nothing
            // matches.
            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                if (m_sCode != null && !m_sCode.equals("")) {
                    sCode = m_sCode;
                }else{
                    sCode = LinkData.getCodeData(32);
                }
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
                if (m_sGestureItemCode.equals("")) {
                    sCode = LinkData.getCodeData(1);
                }else{
                    sCode = m_sGestureItemCode;
                }
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC) {
                sCode = LinkData.getCodeData(12);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_KOTC) {
                sCode = LinkData.getCodeData(64);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_PREEMPTIVE) {
                sCode = LinkData.getCodeData(128);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_KONEX) {
                sCode = LinkData.getCodeData(256);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ELW) {
                sCode = LinkData.getCodeData(2);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY) {
                sCode = m_sCode;
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                if (m_sCode != null && !m_sCode.equals("")) {
                    sCode = m_sCode;
                } else {
                    sCode = LinkData.getCodeData(1024);
                }
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION) {
                sCode = LinkData.getCodeData(16);
            }else{
                sCode = "005930";
            }

            ChartUtils.symbol = sCode;
            ChartUtils.codeName = ItemMaster.getItemName(sCode);

            // Accrue charts use the investor TR code; float types use the industry or future code,
            // and everything else the stock code.
            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                ChartUtils.apCode = ChartUtils.TR_CHART_INVESTOR;
                ChartUtils.lcode = "S31";
            } else {
                if (bisFloat) {
                    if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY) {
                        ChartUtils.apCode = ChartUtils.TR_CHART_UPJONG;
                        ChartUtils.lcode = "JS0";
                    } else {
                        ChartUtils.apCode = ChartUtils.TR_CHART_FUTURE;
                        ChartUtils.lcode = "SC0";
                    }

                } else {
                    ChartUtils.apCode = ChartUtils.TR_CHART_STOCK;
                    ChartUtils.lcode = "S31";
                }
            }

            String Chart_Type = "";
            // Candles are drawn when any open value was read or no rows exist, except for line
            // charts, which always get the line style.
            if((bOpenData||m_nDataCount==0)&& m_chartType!=ChartType.LINE_CHART)Chart_Type = "캔들";
            else Chart_Type = "라인";

            //set ExchangeType
            chartView.setMethod("setExchangeType", m_strExchangeType);

            chartView.setData_data(bytes, strDates, strOpens, strHighs, strLows, strCloses, strVolumes, strValues, Chart_Type);

            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK || m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                int nDigit = 10;

                if (!m_nNotationData.equals("")) {
                    nDigit = getScale();

                    if (nDigit == 10) {
                        try {
                            nValuePoint = Integer.parseInt(m_nNotationData);
                        } catch (Exception e) {
                        }
                    }
                }

                if (nValuePoint >= 0 || !m_nNotationData.equals("")) {
                    chartView.setPriceFormat(sCode, nDigit, nValuePoint);
                }
            }

            // Clears the load and scroll flags and releases the arrays after the handoff.
            m_bIsLoadChart = false;
            m_isConti = false;

            strDates = null;
            strOpens = null;
            strHighs = null;
            strLows = null;
            strCloses = null;
            strVolumes = null;
            strValues = null;

            // Resets the business-end bookkeeping that the compaction above used.
            if (!chartView.isBusinessEndShow && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                bBusinessEndCount = 0;
                strBusinessEndIndexs = null;
            }

            //상승종목수 하락종목수
            if (bUseUpjongList) {
                // The up/down series go to the chart once per load and are then released.
                chartView.setMarketData("상승종목", dUpJo);
                chartView.setMarketData("하락종목:End", dDownJo);
                dUpJo = null;
                dDownJo = null;
            }
        }
        return true;
    }

	
	
	/**
	 * Builds one tick record from the real-time rows and hands it to the chart. Every data item
	 * with a matching real date field is read from its last row to its first, so the values kept
	 * are those of row 0 of the last matching item.
	 */
	@Override
	public void updateRealData(ControlData realDataInfo) {
		
		String sDate = null, sClose = null, sOpen = null, sHigh = null, sLow = null;
		String sSign = null, sChange = null, sRate = null, sVolume = null, sChVol = null;
		String sCode = null; 	// 종목코드
		String sAmount = "";// 거래대금
		FieldDataHolder  fh = new FieldDataHolder();
		
		// Default field positions, used when no name rule or configured field applies.
		int codeIdxInRecInfo = 0, dateIdxInRecInfo = 1, signIdxInRecInfo = 2, changeIdxInRecInfo = 3, closeIdxInRecInfo = 4, rateIdxInRecInfo = 5,
				openIdxInRecInfo = 14, highIdxInRecInfo = 6, lowIdxInRecInfo = 7, volumeIdxInRecInfo = 10, chVolIdxInRecInfo = 12, amountIdxInRecInfo = 13;
		
		DataManager dataMgr = m_oFormMgr.getDataManager();
		for(int dataCnt = 0; dataCnt < m_arrDataItemList.size(); dataCnt++)
		{	
			DATAITEM dataItem = m_arrDataItemList.get(dataCnt);
			for (int i = realDataInfo.nCount - 1; i >= 0; --i)
			{
				// 체결일자 필드가 없는 항목은 처리하지 않는다.
				TRInfo dateInfo = dataItem.m_oRealImportDate;
				if(dateInfo == null)
					continue;
				TRInfo.TRBlockField field = dateInfo.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
				if(field == null)
					continue;

				// Field positions come from the data item's name prefix only when neither a code
				// nor a sign field is configured; otherwise each configured field supplies its own
				// index.
				if(dataItem.m_oRealImportCode == null
						&& dataItem.m_oRealImportSign == null)
				{
					// 종목명 접두어에 따라 수신 필드 인덱스를 정한다.
					if (dataItem.m_sName.toLowerCase().startsWith("k8")
							|| dataItem.m_sName.toLowerCase().startsWith("s6"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 14;
						highIdxInRecInfo = 6;
						lowIdxInRecInfo = 7;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 12;
						amountIdxInRecInfo = 13;
					}
					else if(dataItem.m_sName.toLowerCase().startsWith("ec"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 9;
						chVolIdxInRecInfo = 11;
						amountIdxInRecInfo = 12;
					}
					else if(dataItem.m_sName.toLowerCase().startsWith("u1")
							|| dataItem.m_sName.toLowerCase().startsWith("k1")
							|| dataItem.m_sName.toLowerCase().startsWith("u3")
							|| dataItem.m_sName.toLowerCase().startsWith("u0")
							|| dataItem.m_sName.toLowerCase().startsWith("k0"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 12;
						openIdxInRecInfo = 7;
						highIdxInRecInfo = 8;
						lowIdxInRecInfo = 10;
						volumeIdxInRecInfo = 5;
						chVolIdxInRecInfo = 0;
						amountIdxInRecInfo = 6;
					}
					else if(dataItem.m_sName.toLowerCase().startsWith("uJ")
							|| dataItem.m_sName.toLowerCase().startsWith("pJ"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 2;
						signIdxInRecInfo = 4;
						changeIdxInRecInfo = 5;
						closeIdxInRecInfo = 3;
						rateIdxInRecInfo = 6;
						openIdxInRecInfo = 9;
						highIdxInRecInfo = 10;
						lowIdxInRecInfo = 11;
						volumeIdxInRecInfo = 7;
						chVolIdxInRecInfo = 15;
						amountIdxInRecInfo = 8;
					}
					else if( dataItem.m_sName.toLowerCase().startsWith("f8")
							|| dataItem.m_sName.startsWith("hC")
							|| dataItem.m_sName.startsWith("fC"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						closeIdxInRecInfo = 4;
						rateIdxInRecInfo = 21;
						openIdxInRecInfo = 27;
						highIdxInRecInfo = 5;
						lowIdxInRecInfo = 6;
						volumeIdxInRecInfo = 8;
						chVolIdxInRecInfo = 7;
						amountIdxInRecInfo = 10;
					}
					else if( dataItem.m_sName.toLowerCase().startsWith("o2")
							|| dataItem.m_sName.toLowerCase().startsWith("s4")
						|| dataItem.m_sName.startsWith("rC")
						|| dataItem.m_sName.startsWith("xC"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 5;
						rateIdxInRecInfo = 47;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 9;
						amountIdxInRecInfo = 12;
					}
					else if(dataItem.m_sName.startsWith("rc")
							|| dataItem.m_sName.startsWith("RC"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 3;
						signIdxInRecInfo = 6;
						changeIdxInRecInfo = 7;
						closeIdxInRecInfo = 5;
						rateIdxInRecInfo = 8;
						openIdxInRecInfo = 12;
						highIdxInRecInfo = 13;
						lowIdxInRecInfo = 14;
						volumeIdxInRecInfo = 9;
						chVolIdxInRecInfo = 11;
						amountIdxInRecInfo = 10;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("n6"))
					{
						codeIdxInRecInfo = 0;
						closeIdxInRecInfo = 3;
						dateIdxInRecInfo = 2;
						signIdxInRecInfo = 4;
						changeIdxInRecInfo = 5;
						rateIdxInRecInfo = 6;
						openIdxInRecInfo = 7;
						highIdxInRecInfo = 8;
						lowIdxInRecInfo = 9;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 0;
						amountIdxInRecInfo = 0;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("ri"))
					{	
						codeIdxInRecInfo = 0;
						closeIdxInRecInfo = 3;
						
						dateIdxInRecInfo = 2;
						signIdxInRecInfo = 4;
						changeIdxInRecInfo = 5;
						rateIdxInRecInfo = 6;
						openIdxInRecInfo = 10;
						highIdxInRecInfo = 11;
						lowIdxInRecInfo = 12;
						volumeIdxInRecInfo = 7;
						chVolIdxInRecInfo = 9;
						amountIdxInRecInfo = 8;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("y2"))
					{
						codeIdxInRecInfo = 0;
						closeIdxInRecInfo = 4;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 11;
						chVolIdxInRecInfo = 13;
						amountIdxInRecInfo = 14;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("l2"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 10;
						signIdxInRecInfo = 8;
						changeIdxInRecInfo = 9;
						closeIdxInRecInfo = 3;
						rateIdxInRecInfo = 4;
						openIdxInRecInfo = 13;
						highIdxInRecInfo = 14;
						lowIdxInRecInfo = 15;
						volumeIdxInRecInfo = 17;
						chVolIdxInRecInfo = 5;
						amountIdxInRecInfo = 7;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("i2"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 11;
						amountIdxInRecInfo = 14;
						chVolIdxInRecInfo = 13;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("n2"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						closeIdxInRecInfo = 4;
						rateIdxInRecInfo = 13;
						openIdxInRecInfo = 5;
						highIdxInRecInfo = 6;
						lowIdxInRecInfo = 7;
						volumeIdxInRecInfo = 9;
						amountIdxInRecInfo = 10;
						chVolIdxInRecInfo = 8;
					}
					else // j8, s5 및 그 외
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						closeIdxInRecInfo = 4;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 14;
						highIdxInRecInfo = 6;
						lowIdxInRecInfo = 7;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 12;
						amountIdxInRecInfo = 13;
					}

				}
				else
				{
					// 지정된 실시간 필드 정보에서 인덱스를 찾고, 없으면 기본값을 쓴다.
					TRInfo info = null;
					// Each field falls back to the same defaults as the final prefix case whenever
					// its import is missing or does not match this tran and block.
					codeIdxInRecInfo = 0;
					if(dataItem.m_oRealImportCode != null){
						info = dataItem.m_oRealImportCode;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							codeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					dateIdxInRecInfo = 1;
					if(dataItem.m_oRealImportDate != null){
						info = dataItem.m_oRealImportDate;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							dateIdxInRecInfo = importField.getFieldIndex();
						}
					}

					signIdxInRecInfo = 2;
					if(dataItem.m_oRealImportSign != null){
						info = dataItem.m_oRealImportSign;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							signIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					changeIdxInRecInfo = 3;
					if(dataItem.m_oRealImportChange != null){
						info = dataItem.m_oRealImportChange;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							changeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					openIdxInRecInfo = 14;
					if(dataItem.m_oRealImportOpen != null){
						info = dataItem.m_oRealImportOpen;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							openIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					highIdxInRecInfo = 6;
					if(dataItem.m_oRealImportHigh != null){
						info = dataItem.m_oRealImportHigh;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							highIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					lowIdxInRecInfo = 7;
					if(dataItem.m_oRealImportLow != null){
						info = dataItem.m_oRealImportLow;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							lowIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					closeIdxInRecInfo = 4;
					if(dataItem.m_oRealImportClose != null){
						info = dataItem.m_oRealImportClose;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							closeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					rateIdxInRecInfo = 5;
					if(dataItem.m_oRealImportRate != null){
						info = dataItem.m_oRealImportRate;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							rateIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					volumeIdxInRecInfo = 10;
					if(dataItem.m_oRealImportVolume != null){
						info = dataItem.m_oRealImportVolume;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							volumeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					chVolIdxInRecInfo = 12;
					if(dataItem.m_oRealImportChVol != null){
						info = dataItem.m_oRealImportChVol;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							chVolIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					amountIdxInRecInfo = 13;
					if(dataItem.m_oRealImportAmount != null){
						info = dataItem.m_oRealImportAmount;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							amountIdxInRecInfo = importField.getFieldIndex();
						}
					}	
				}
				// Fields are read only when the date field of row i is present.
				if(dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, fh))
				{
					// "k8" items always read close, change and sign at positions 2, 4 and 3,
					// whatever was chosen above.
					if(dataItem.m_sName.equals("k8") || dataItem.m_sName.equals("k8_1"))
					{
						closeIdxInRecInfo = 2;
						changeIdxInRecInfo = 4;
						signIdxInRecInfo = 3;
					}
					
					sCode = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, codeIdxInRecInfo); 	// 종목코드
					// 비교 차트의 k1 종목은 코드 앞에 2를 붙인다.
					if(m_chartType == ChartType.COMPARE_CHART &&
							(dataItem.m_sName.startsWith("k1")))
					{
						sCode = "2" + sCode;
					}
					sDate = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, dateIdxInRecInfo);		// 체결일자|체결시간
					sDate = sDate.replace(":", "");	// ":" 제거
					sSign = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, signIdxInRecInfo);		// 등락부호
					sChange = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, changeIdxInRecInfo);	// 등락
					sClose = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, closeIdxInRecInfo); 	// 현재가
					sRate = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, rateIdxInRecInfo);		// 등락률
					sVolume = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, volumeIdxInRecInfo);	// 거래량
					sChVol = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, chVolIdxInRecInfo);		// 체결량
					sHigh = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, highIdxInRecInfo);			// 고가
					sLow = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, lowIdxInRecInfo);			// 저가
					sOpen = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, openIdxInRecInfo);			// 시가
					sAmount = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, amountIdxInRecInfo);		// 거래대금
					
					// "n6" prices are cut to two decimals, not rounded, so "123.456" becomes
					// "123.45".
					if (dataItem.m_sName.startsWith("n6"))
					{
						// 소수점 2자리로 변경
						sClose = String.format("%.2f", (int)(Double.parseDouble(sClose) * 100.0) / 100.0f).trim();
						sHigh = String.format("%.2f", (int)(Double.parseDouble(sHigh) * 100.0) / 100.0f).trim();
						sLow = String.format("%.2f", (int)(Double.parseDouble(sLow) * 100.0) / 100.0f).trim();
						sOpen = String.format("%.2f", (int)(Double.parseDouble(sOpen) * 100.0) / 100.0f).trim();
					}
				}
			}
		}


		// The record starts with "0001" and the length 4 + 25 + 14 + 108 = 151, written as "0151".
		StringBuffer strHeader = new StringBuffer("0001");
		strHeader.append(ChartUtils.makeZero(String.valueOf(4 + 25+14+108), 4));
		// The market code is "GTS", "GFO" or "JS0" for those three categories, then "SC0" for
		// float types and "S31" for the rest.
		strHeader.append(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? "GTS" : (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION ? "GFO" : (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY ? "JS0" : (isFloatType() ? "SC0" : "S31"))));
		strHeader.append(rpad(sCode, 20, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(" ", 2), 2, ' '));	// 예비영역

		// The time is brought to 6 characters: "9301500" becomes "093015", "93015" becomes
		// "093015", and an 8-char value keeps its first six.
		String dateTime = String.valueOf(sDate);

		// 6자리로 맞춘다.
		if (dateTime.length() == 8)
		{
			dateTime = dateTime.substring(0, 6);
		}

		if (dateTime.length() == 7)
		{
			dateTime = "0" + dateTime.substring(0, 5);
		}

		if (dateTime.length() == 5)
		{
			dateTime = "0" + dateTime;
		}

		strHeader.append(lpad(dateTime, 6, ' '));   

		// Each value is zero-filled and then padded to its fixed width, and a null open is written
		// as "0".
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sClose), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero((sOpen == null) ? "0" : sOpen, 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sHigh), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sLow), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sVolume), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(" ", 10), 10, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sAmount), 15), 15, ' '));
		// The sign is written as received, without padding.
		strHeader.append(sSign);
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sChange), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(sRate, 10), 10, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sChVol), 12), 12, ' '));

		byte[] bytes = null;
		try {
			// If the ms949 encoding fails, no tick is sent to the chart.
			bytes = strHeader.toString().getBytes("ms949");
		} catch (Exception e) {
			return;
		}

		// Needs the chart to exist; the chart receives the whole fixed-width record as bytes.
		chartView.setRealData(bytes);
	}
}
