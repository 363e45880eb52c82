/*
 * Draws a scrollable, zoomable price chart as an Android View by delegating storage, layout and
 * painting to a BasicBlock held in m_gBasicBlock. Form XML is read by initWithXMLAttribute, which
 * routes every attribute through setProperty to reflectively looked-up setters, builds the import,
 * chart-object and indicator lists, and finishes with initChart. Query results arrive through
 * updateOutputData and live ticks through updateRealData; both write core data records into the
 * block and then rebuild the drawn objects with reDrawChart. Touch handlers and a background
 * flicking thread move the block's start and end indices. The send_ methods issue network requests
 * whose ids are matched in onRequestData, which fills series, and in onReleaseData, which adds the
 * overlay.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.chart.ChartDraw.BasicBlock;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.ChartDraw.OBJINDEX;
import com.cyvera.corelib.control.chart.Config.ChartChoiceDialog;
import com.cyvera.corelib.control.chart.Config.ConfigDefaltSet;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.control.chart.KernelCore.GlobalRect;
import com.cyvera.corelib.control.chart.KernelCore.GlobalStructs;
import com.cyvera.corelib.control.chart.KernelCore.Globalutils;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts both as a form control, with layout, property and data callbacks from the form framework,
 * and as the TranCallback for its own network requests. Almost every method dereferences
 * m_gBasicBlock without a null test, so the DEFINFO node must have been parsed before any of them
 * runs.
 */
public class CtlChart extends View implements ConnectionControl, TranCallback {
    private static final String LOG_TAG = "CtlChart";
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
    ConfigDefaltSet m_DefaltConfig;
    String m_sCtlName;
    /**
     * Design positions are addressed by index: 0 left, 1 top, 2 width and 3 height, as the
     * getLeftPos, getTopPos, getWidthVal and getHeightVal accessors show.
     */
    LAYOUT m_oLayout;
    ViewGroup.MarginLayoutParams m_oParam;
    String[] m_sEventTRList;
    /**
     * Created only when initWithXMLAttribute meets a DEFINFO node. Until then it is null, so any
     * setter or touch event that uses it fails.
     */
    private BasicBlock m_gBasicBlock;
    /**
     * Defaults to daily. It decides the date step sent with OnScrollEnd, the period byte in each
     * request, and which branch updateRealData takes to merge a live tick.
     */
    private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;
    /**
     * Parsed from the "period" property. Minute charts turn it into seconds (value × 60) and into
     * a date-time step of value × 100; tick charts use it directly as the bar length in seconds.
     */
    private int m_PeriodTime;
    //데이터 파싱 변수
    private final int UPDATE = 0;
    private final int INSERT = 1;
    /**
     * Used only to allocate blank core data records before they are filled and inserted into the
     * block.
     */
    GlobalStructs m_gStruct;
    /**
     * Hold the size from the last onDraw, so a change in view size triggers ResizeBasicBlock.
     * initChart resets both to 0 so that the first draw always resizes.
     */
    private int m_nPreHeight;
    private int m_nPreWidth;
    String m_sExIndicaName;
    /**
     * Column positions within a record's dValueList array. They are computed once here so the
     * parsing loops can index the array directly.
     */
    int nDateTimeIndex;
    int nCloseIndex;
    int nOpenIndex;
    int nHighIndex;
    int nLowIndex;
    int nVolumeIndex;
    int nAmountIndex;
    int nValueIndex;
    //터치영역 변수
    float touchDownPos;
    /**
     * True from ACTION_DOWN until ACTION_UP or CANCEL; move events are ignored while it is false.
     */
    boolean isTouchDown;
    boolean isScale;
    /**
     * Horizontal pixel delta between the latest move sample and its first history sample. After
     * lift, the flicking loop uses only its sign and whether it is zero.
     */
    float touchMoveRemain;
    /**
     * Damping counter for the flick. It is set to 20 on lift, and each flick pass multiplies by
     * log10 of it and then decrements it.
     */
    private float accelLog;
    /**
     * Volatile because the flicking thread reads it while the UI thread clears it on a new touch
     * and the worker clears it itself at the left edge.
     */
    volatile boolean flickingContinue;
    float touchDownDistance;
    /**
     * Volatile because each lift replaces it; a running flick loop exits once it is no longer the
     * current thread.
     */
    private volatile Thread flickingThread;
    /**
     * Set by "useindex". Tapping the market-type rectangle toggles the index overlay only while
     * this is true.
     */
    private boolean m_bIndexChart;
    /**
     * Set true once an index overlay "SI" is added in onReleaseData and false when it is removed.
     * While it is true, each new query re-requests the index data.
     */
    private boolean bIndexDsp;
    /**
     * Records that ACTION_DOWN landed in the market-type rectangle. The toggle fires only when the
     * lift is inside the rectangle too.
     */
    private boolean bMarketClick;
    /**
     * Gates the tooltip long-press. It is cleared once the finger has moved more than 10 px or a
     * tooltip is already up, and restored on lift.
     */
    private boolean bLongClick;
    /**
     * Latch that stops OnScrollEnd from firing again until new data arrives. updateOutputData
     * clears it on a fresh query or an inserted continuation, and the "conti" property can set it
     * directly.
     */
    private boolean m_isConti;
    /**
     * For tick and minute charts this holds the seconds-of-day of the last bar, compared against
     * each tick's time. For other periods it holds the last bar's raw date value.
     */
    private double m_LastDataTime;
    /**
     * Running high and low of the newest bar while live ticks update it. Both start at
     * Double.MAX_VALUE and are re-seeded from the last bar after every query.
     */
    private double m_dLastHigh;
    private double m_dLastLow;
    /**
     * Running volume and amount of the newest bar. updateOutputData seeds them from the last bar,
     * and new bars restart or carry them, depending on the period.
     */
    private double m_dSumVolume;
    private double m_dSumAmount;
    /**
     * Last cumulative volume and amount seen from the feed. Weekly, monthly and yearly bars grow
     * by the difference to the previous figure, not by the raw value. Zero means no figure has
     * been seen yet.
     */
    private double m_dRealTempVolume;
    private double m_dRealTempAmount;
    /**
     * When true, the next live tick starts a new bar instead of updating the last one. It is set
     * from isRealDataInsert after a query and cleared once the bar is added.
     */
    private boolean m_bRealInsert;
    private boolean m_isTick;
    /**
     * Marks that an extra-series request (E1633) is due. updateOutputData sends it after loading
     * data and clears the flag, and onReleaseData sets it again when the series has arrived.
     */
    private boolean m_isExportChart;
    /**
     * When true, each live tick's volume for minute and tick bars replaces the bar volume instead
     * of being added, as the feed already carries a cumulative figure.
     */
    private boolean m_isAccrueVolume;
    public boolean m_isConfigDisp;
    /**
     * Set by "deleteindicablock". While true, reDrawChart removes indicator blocks and does not
     * add them back.
     */
    private boolean m_isIndicaBlockDelete;
    /**
     * m_nViewCount is the requested number of visible bars, m_MinViewSize the floor for zooming
     * in, and m_MaxViewSize the ceiling that checkViewCount enforces for non-line charts.
     */
    private int m_nViewCount;
    private int m_MinViewSize;
    private int m_MaxViewSize;
    /**
     * Rows taken from the latest query, never more than 1024. It starts at 1024 so that
     * setViewDataCount can clamp against it before any data arrives.
     */
    private int m_nDataCount;
    /**
     * Transaction and block index of the last query data. A different transaction, or a block
     * index that does not increase, starts a new load instead of updating rows.
     */
    private int m_nTranIndex;
    private int m_nBlockIndex;
    private int m_nDataInputType;
    /**
     * Built from the CHARTBLOCK and INDICATIONBLOCK children. LoadConfig and checkInListIndica
     * accept a saved name only if an entry here carries it.
     */
    public ArrayList<OBJINDEX> m_arrChartObjList;
    public ArrayList<OBJINDEX> m_arrIndicaObjList;
    /**
     * One DATAITEM per DATASETTING child. Each says which query and live fields feed date, open,
     * high, low, close, volume and amount.
     */
    private ArrayList<DATAITEM> m_arrDataItemList;
    /**
     * First comma-separated part of the "assetcode" property. It is used as the code in the index
     * and underlying-asset requests.
     */
    private String m_sAssetCode;
    /**
     * Names currently drawn as price overlays and as indicator blocks. They default to "MA" and
     * "VL" and are replaced by the saved configuration or by the defset properties.
     */
    public ArrayList<String> m_arrDrawChartName;
    public ArrayList<String> m_arrDrawIndicaName;
    /**
     * Caps on how many overlay names and indicator names are taken from a saved or default list,
     * set by "overlapcnt" and "showcount".
     */
    public int m_nChartMax;
    public int m_nIndicaMax;
    /**
     * The chart choice dialog last opened by openConfigDialog; each opening replaces it with a new
     * instance.
     */
    private ChartChoiceDialog configDlg;

    // Keeps scrolling after the finger is lifted, slowing down each step
    private Runnable flickingRunable = new Runnable() {

        @Override
        public void run() {
            // Runs on flickingThread after a lift and posts scroll steps to the UI thread every
            // 100 ms until the damping reaches zero, a new touch clears flickingContinue, or
            // another flick thread replaces this one.
            try {
                flickingContinue = true;
                while (flickingContinue && Thread.currentThread() == flickingThread) {
                    // With accelLog starting at 20, the multipliers run log10(20)≈1.30 down
                    // through log10(10)=1 to log10(1)=0. The remainder therefore becomes 0 on the
                    // 20th pass, giving at most 19 passes that post 10 one-bar steps each (190
                    // steps) over about two seconds.
                    touchMoveRemain *= Math.log10(accelLog);
                    accelLog--;
                    // A zero remainder ends the loop, either because the finger had no history
                    // sample at lift or because the damping reached log10(1). Otherwise only the
                    // sign chooses the direction.
                    if (touchMoveRemain == 0) {
                        flickingContinue = false;
                    } else if (touchMoveRemain < 0) {
                        post(new Runnable() {
                            public void run() {
                                for (int i = 0; i < 10; i++) {
                                    OnForceHScroll(true, false);
                                }
                            }
                        });
                    } else if (touchMoveRemain > 0) {
                        post(new Runnable() {
                            public void run() {
                                for (int i = 0; i < 10; i++) {
                                    OnForceHScroll(false, false);
                                }
                            }
                        });
                    }

                    // The view already starts at the oldest bar while the flick still pulls toward
                    // older data. The code stops flicking and asks the form to load data before
                    // the first bar, once per latch.
                    if (touchMoveRemain > 0 && m_gBasicBlock.GetStartIndex() <= 0) {
                        //시작 부분에서 계속 오른쪽으로 스크롤
                        post(new Runnable() {
                            public void run() {
                                if (m_oFormMgr != null && m_isConti == false) {
                                    m_isConti = true;
                                    flickingContinue = false;

                                    // Reads the date-time of bar 0 and subtracts 7 for weekly or 1
                                    // for daily before formatting it as the OnScrollEnd argument
                                    // between "<<" and ">>". Other periods send no event but still
                                    // set the latch.
                                    double nTime = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, 0);
                                    int nDate = Globalutils.GetDate(nTime);
                                    if (nDate != 0 && (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY
                                            || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)) {
                                        String sDate = "<<" + Globalutils.GetYearMonthDay(nTime - (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ? 7 : 1)) + ">>";
                                        m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "S", sDate);
                                    }
                                }
                            }
                        });
                    }

                    // Repaint is posted from the worker thread, because the scroll runnables call
                    // OnForceHScroll with isDrawIcon false.
                    postInvalidate();
                    Thread.sleep(100);
                }
                System.out.println(">> FLICKING DEAD");
            } catch (Exception e) {
            }
        }
    };

    /**
     * Map script property names to the public methods that set or read them. Setters take one
     * String and getters none. They are filled once for the class and shared by every instance.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

    static {
        // All lookups share one try block, so they are registered in order and the first lookup
        // that throws ends registration without a log.
        try {
            m_SetFuncMap.put("name", CtlChart.class.getMethod("setCtlName", new Class[]{String.class}));
            m_SetFuncMap.put("visible", CtlChart.class.getMethod("setVisible", new Class[]{String.class}));
            m_SetFuncMap.put("ly_vert", CtlChart.class.getMethod("setLayoutVert", new Class[]{String.class}));
            m_SetFuncMap.put("ly_horz", CtlChart.class.getMethod("setLayoutHorz", new Class[]{String.class}));
            m_SetFuncMap.put("top", CtlChart.class.getMethod("setTopPos", new Class[]{String.class}));
            m_SetFuncMap.put("height", CtlChart.class.getMethod("setHeightVal", new Class[]{String.class}));
            m_SetFuncMap.put("type", CtlChart.class.getMethod("setChartType", new Class[]{String.class}));
            m_SetFuncMap.put("useindex", CtlChart.class.getMethod("setUseIndex", new Class[]{String.class}));
            m_SetFuncMap.put("upclr", CtlChart.class.getMethod("setUpColor", new Class[]{String.class}));
            m_SetFuncMap.put("downclr", CtlChart.class.getMethod("setDownColor", new Class[]{String.class}));
            m_SetFuncMap.put("mindatacnt", CtlChart.class.getMethod("setMinDataCount", new Class[]{String.class}));
            m_SetFuncMap.put("viewdatacnt", CtlChart.class.getMethod("initViewDataCount", new Class[]{String.class}));
            m_SetFuncMap.put("viewcnt", CtlChart.class.getMethod("setViewDataCount", new Class[]{String.class}));
            m_SetFuncMap.put("usetooltip", CtlChart.class.getMethod("setUseToolTip", new Class[]{String.class}));
            m_SetFuncMap.put("usehighlowdisp", CtlChart.class.getMethod("setUseHighLowDisp", new Class[]{String.class}));
            m_SetFuncMap.put("overlapcnt", CtlChart.class.getMethod("setOverLapCnt", new Class[]{String.class}));
            m_SetFuncMap.put("defset", CtlChart.class.getMethod("setChartDefset", new Class[]{String.class}));
            m_SetFuncMap.put("idefset", CtlChart.class.getMethod("setIndicaDefset", new Class[]{String.class}));
            m_SetFuncMap.put("showcount", CtlChart.class.getMethod("setIndicaShowCount", new Class[]{String.class}));
            m_SetFuncMap.put("periodtype", CtlChart.class.getMethod("SetPacketPeriodType", new Class[]{String.class}));
            m_SetFuncMap.put("period", CtlChart.class.getMethod("SetPeriodTime", new Class[]{String.class}));
            m_SetFuncMap.put("category", CtlChart.class.getMethod("setMarketCategory", new Class[]{String.class}));
            m_SetFuncMap.put("conti", CtlChart.class.getMethod("setContinue", new Class[]{String.class}));
            m_SetFuncMap.put("accruevol", CtlChart.class.getMethod("IsAccrueVolume", new Class[]{String.class}));
            m_SetFuncMap.put("standardline", CtlChart.class.getMethod("IsStandardLine", new Class[]{String.class}));
            m_SetFuncMap.put("standardvalue", CtlChart.class.getMethod("setStandardValue", new Class[]{String.class}));
            m_SetFuncMap.put("deleteindicablock", CtlChart.class.getMethod("setDeleteIndicaBlock", new Class[]{String.class}));
            m_SetFuncMap.put("clear", CtlChart.class.getMethod("setDataClear", new Class[]{String.class}));
            m_SetFuncMap.put("assetcode", CtlChart.class.getMethod("setAssetCode", new Class[]{String.class}));
            m_SetFuncMap.put("accruename", CtlChart.class.getMethod("setAccrueName", new Class[]{String.class}));
            m_SetFuncMap.put("drawindex", CtlChart.class.getMethod("drawIndexChart", new Class[]{String.class}));
            m_SetFuncMap.put("resize", CtlChart.class.getMethod("setAutoResize", new Class[]{String.class}));
            m_SetFuncMap.put("resizerate", CtlChart.class.getMethod("setResizeRate", new Class[]{String.class}));
            m_SetFuncMap.put("reset", CtlChart.class.getMethod("reset", new Class[]{String.class}));

            //Get Functions
            m_GetFuncMap.put("visible", CtlChart.class.getMethod("getVisible", null));
            m_GetFuncMap.put("viewdatacnt", CtlChart.class.getMethod("getViewDataCount", null));
            m_GetFuncMap.put("chartname", CtlChart.class.getMethod("getChartName", null));
            m_GetFuncMap.put("indicaname", CtlChart.class.getMethod("getIndicaName", null));
        } catch (Exception ex) {
        }
    }

    /**
     * Sets field defaults, wires the long-click and touch listeners, and forces a software layer.
     * The BasicBlock is not created here but later by initWithXMLAttribute, so the listeners
     * assume XML setup has already run.
     */
    public CtlChart(Context context, FormManager _oFormMgr, ControlManager _oCtrlMgr) {
        super(context);

        // Request ids start at -1, so no response id matches a request before the corresponding
        // send_ method has run.
        m_nE4611 = -1;
        m_nE4613 = -1;
        m_nIVOTUPMAL01 = -1;
        m_nE4622 = -1;
        m_nE1633 = -1;

        m_gStruct = new GlobalStructs();
        m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY;
        m_sExIndicaName = "";

        // ChangeDataIndex maps each core data type to its slot in a record's dValueList, and the
        // loops in updateOutputData and updateRealData index the array with these slots.
        nDateTimeIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME);
        nCloseIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
        nOpenIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN);
        nHighIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH);
        nLowIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW);
        nVolumeIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME);
        nAmountIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT);
        nValueIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE);

        isTouchDown = false;
        isScale = false;
        touchMoveRemain = 0.0f;
        // Only a starting value; every lift resets it to 20 before a flick thread starts.
        accelLog = 10;
        flickingContinue = false;
        touchDownDistance = 0;
        m_bIndexChart = true;
        bIndexDsp = false;
        bMarketClick = false;

        bLongClick = true;

        m_isConti = false;

        m_dLastHigh = Double.MAX_VALUE;
        m_dLastLow = Double.MAX_VALUE;
        m_dSumVolume = 0;
        m_dSumAmount = 0;
        m_dRealTempVolume = 0;
        m_dRealTempAmount = 0;
        m_bRealInsert = false;
        m_isTick = false;
        m_isExportChart = false;
        m_isAccrueVolume = false;
        m_isConfigDisp = false;
        m_isIndicaBlockDelete = false;

        m_nViewCount = 0;
        m_MinViewSize = 10;
        m_MaxViewSize = 145;
        m_nDataCount = 1024;
        m_nTranIndex = -1;
        m_nBlockIndex = -1;
        // 1 equals INSERT, so the first data handled before any query is treated as new rows.
        m_nDataInputType = 1;
        m_sAssetCode = "";

        m_arrDrawChartName = new ArrayList<String>();
        m_arrDrawIndicaName = new ArrayList<String>();

        // At most two price overlays and one indicator block by default; "overlapcnt" and
        // "showcount" override these.
        m_nChartMax = 2;
        m_nIndicaMax = 1;

        m_oFormMgr = _oFormMgr;
        m_oCtrlMgr = _oCtrlMgr;

        // m_oCtrlMgr must already be non-null here, since its layoutManager is read without a
        // test.
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
        m_DefaltConfig = new ConfigDefaltSet();
        // Defaults for the drawn moving-average overlay and volume block. LoadConfig stores them
        // as the saved setting when none exists, or replaces them with the saved lists.
        m_arrDrawChartName.add("MA");
        m_arrDrawIndicaName.add("VL");

        // Requests software rendering for this view through the main view helper before any
        // drawing happens.
        AppUtil2.getIMainView().setViewLayerType(this, View.LAYER_TYPE_SOFTWARE);

        // A long press shows the tooltip at the x where the touch went down, unless movement has
        // cleared bLongClick. It returns true, so the long press counts as consumed.
        this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (m_gBasicBlock != null && bLongClick) {
                    m_gBasicBlock.SetToolTip(true);
                    m_gBasicBlock.SetClickPos((int) touchDownPos);
                    invalidate();
                }
                return true;
            }
        });

        // Move events return true and so never reach View's own handling, which is why the
        // bLongClick flag, not the framework, suppresses the long press after a drag. Down and up
        // return false, so View still receives them and can run its long-click detection.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A new touch cancels any flick through flickingContinue, hides a visible tooltip,
                // and records whether the touch began on the market-type rectangle.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchDown = true;
                    isScale = false;
                    touchDownPos = event.getX();
                    touchMoveRemain = 0;
                    flickingContinue = false;

                    bMarketClick = isMarketRect((int) event.getX(), (int) event.getY());

                    if (m_gBasicBlock.isToolTip()) {
                        m_gBasicBlock.SetToolTip(false);
                    }

                    // With more than one pointer already down, the gap between the first two
                    // pointers becomes the pinch baseline and the gesture is treated as a scale.
                    if (event.getPointerCount() > 1) {
                        float x = 0;
                        float y = 0;
                        x = event.getX(1) - event.getX(0);
                        y = event.getY(1) - event.getY(0);
                        touchDownDistance = (float) Math.sqrt(x * x + y * y);
                        isScale = true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 터치 다운 일때만 반응을 보인다.
                    if (isTouchDown == true) {
                        // The distance is measured from the last processed x, not the original
                        // down point, because touchDownPos is reset after each scroll step.
                        float touchMoveDistance = event.getX() - touchDownPos;
                        // Moving more than 10 px, or moving while a tooltip is shown, disables the
                        // pending long-press tooltip until the finger is lifted.
                        if (10f < Math.abs(touchMoveDistance) || m_gBasicBlock.isToolTip()) {
                            bLongClick = false;
                        }
                        // A single finger scrolls exactly one bar per move event, whatever the
                        // distance: leftward movement shows newer bars and rightward movement
                        // shows older ones. While a tooltip is shown, the finger moves the tooltip
                        // position instead.
                        if (event.getPointerCount() == 1) {
                            if (!isScale && !m_gBasicBlock.isToolTip()) {
                                if (touchMoveDistance < 0) {
                                    OnForceHScroll(true, true);
                                } else if (touchMoveDistance > 0) {
                                    OnForceHScroll(false, true);
                                }
                                // touchDownPos is reset so the next event measures only its own
                                // step. The seed for a later flick comes from the first history
                                // sample of this event, or is 0 when the event has no history.
                                touchDownPos = event.getX();
                                // getHistorySize counts the batched intermediate samples of this
                                // move event, and index 0 is the oldest of them.
                                if (event.getHistorySize() > 0) {
                                    touchMoveRemain = event.getX() - event.getHistoricalX(0);
                                } else {
                                    touchMoveRemain = 0;
                                }

                                // Dragging right by more than 3 px while the oldest bar is already
                                // at the left edge fires the same OnScrollEnd request as the
                                // flicking loop, guarded by the same m_isConti latch.
                                if (touchMoveDistance > 3 && m_gBasicBlock.GetStartIndex() <= 0) {
                                    final CtlChart chart = CtlChart.this;
                                    chart.post(new Runnable() {
                                        public void run() {
                                            if (m_oFormMgr != null && m_isConti == false) {
                                                m_isConti = true;

                                                double nTime = m_gBasicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, 0);
                                                int nDate = Globalutils.GetDate(nTime);
                                                if (nDate != 0 && (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY
                                                        || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)) {
                                                    String sDate = "<<" + Globalutils.GetYearMonthDay(nTime - (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ? 7 : 1)) + ">>";
                                                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "S", sDate);
                                                }
                                            }
                                        }
                                    });
                                }
                            } else if (m_gBasicBlock.isToolTip()) {
                                // In tooltip mode a single-finger drag only moves the tooltip to
                                // the finger's x and repaints; the data range stays put.
                                m_gBasicBlock.SetClickPos((int) event.getX());
                                invalidate();
                            }
                        } else if (event.getPointerCount() > 1) {
                            // For a pinch, the current gap between the first two pointers is
                            // compared with the baseline. For example, a baseline of 200 px and a
                            // gap of 190 px gives a difference of 10, more than 5, so the view
                            // zooms out one step.
                            float x = 0;
                            float y = 0;
                            x = event.getX(1) - event.getX(0);
                            y = event.getY(1) - event.getY(0);
                            float distance = (float) Math.sqrt(x * x + y * y);

                            // Fingers closing by more than 5 px zooms out (more bars). Fingers
                            // spreading by more than 5 px zooms in, but only once a nonzero
                            // baseline exists.
                            if (touchDownDistance - distance > 5) {
                                OnZoomChange(GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_OUT, 0, -1, true);
                            } else if (touchDownDistance != 0.0f && touchDownDistance - distance < -5) {
                                OnZoomChange(GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_IN, 0, -1, true);
                            }
                            // The baseline follows the fingers only when they are more than 10 px
                            // apart. The first such sample without a baseline also marks the
                            // gesture as a scale, so no flick starts on lift.
                            if (distance > 10.0f) {
                                if (touchDownDistance == 0.0f) {
                                    isScale = true;
                                }
                                touchDownDistance = distance;
                            }
                        }
                    }
                    // Move events are always consumed, so the View's own click and long-press
                    // handling never sees them.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A tap that starts and ends on the market-type rectangle toggles the index
                    // overlay. It requests the index data for daily, weekly or monthly charts when
                    // none is shown, and removes "SI" when one is shown; otherwise nothing
                    // happens.
                    if (bMarketClick) {
                        if (isMarketRect((int) event.getX(), (int) event.getY())) {
                            if (m_bIndexChart) {
                                if (!bIndexDsp && (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY
                                        || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY
                                        || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)) {
                                    if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
                                        send_NewStockIndex();
                                    } else if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW) {
                                        send_UnderlyingAsset();
                                    }
                                } else {
                                    if (bIndexDsp) {
                                        m_gBasicBlock.DelFMChartObj("SI", true);
                                        bIndexDsp = false;
                                    }
                                }

                            }
                        }
                    }

                    // Any lift after a non-pinch drag starts a new flick thread; assigning
                    // flickingThread makes an older loop exit on its next identity check.
                    if (isTouchDown && !isScale) {
                        accelLog = 20;
                        flickingThread = new Thread(flickingRunable);
                        flickingThread.start();
                    }
                    // Resets per-gesture state so the next touch starts with long press enabled
                    // and no pinch baseline.
                    bLongClick = true;
                    isTouchDown = false;
                    touchDownDistance = 0.0f;
                    isScale = false;
                }

                // Returning false lets View's own handler process down and up events as well.
                return false;
            }
        });

    }

    /**
     * Gives the number of bars one zoom step adds or removes, chosen by the current view size
     * band. For example, 100 visible bars fall in (80, 160] and step by 20, and 15 bars step by 2.
     */
    private int Get1ZoomCountFromViewSize(int nViewSize) {
        if (nViewSize <= 20) {
            return 2;
        } else if (nViewSize > 20 && nViewSize <= 40) {
            return 5;
        } else if (nViewSize > 40 && nViewSize <= 80) {
            return 10;
        } else if (nViewSize > 80 && nViewSize <= 160) {
            return 20;
        } else if (nViewSize > 160 && nViewSize <= 500) {
            return 40;
        } else if (nViewSize > 500 && nViewSize <= 1000) {
            return 60;
        } else if (nViewSize > 1000 && nViewSize <= 3000) {
            return 80;
        } else if (nViewSize > 3000 && nViewSize <= 6000) {
            return 120;
        } else if (nViewSize > 6000 && nViewSize <= 12000) {
            return 160;
        } else if (nViewSize > 12000) {
            return 240;
        }
        return -1;
    }

    /**
     * Sets the start and end indices for a new view count, trying to keep the edge the view
     * currently touches. A view count at or above the data size shows everything. User and slider
     * zooms honour a requested start index, and other zoom types anchor on the current end.
     */
    private void RePosHScrollBar(GlobalEnums.ENZoomEventType enZoomEventType, int nViewCount, int zoomCount, int startIndex) {
        int dataTotSize = m_gBasicBlock.GetPacketTotSize();
        if (dataTotSize <= 0) {
            return;
        }
        m_gBasicBlock.SetFullSizeStatus(false);
        int end = m_gBasicBlock.GetEndIndex();
        int start = m_gBasicBlock.GetStartIndex();

        // Example: with 300 bars and a requested count of 300 or more, the view becomes 0..299 and
        // is flagged as full size.
        if (nViewCount >= dataTotSize) {
            m_gBasicBlock.SetFullSizeStatus(true);
            m_gBasicBlock.SetPacketViewSize(dataTotSize);
            m_gBasicBlock.SetEndIndex(dataTotSize - 1);
            m_gBasicBlock.SetStartIndex(0);
        } else if (enZoomEventType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_USER || enZoomEventType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_SLIDER) {
            if (nViewCount >= dataTotSize) {
                m_gBasicBlock.SetFullSizeStatus(true);
            } else {
                m_gBasicBlock.SetFullSizeStatus(false);
                m_nViewCount = nViewCount;
                m_gBasicBlock.SetPacketViewSize(nViewCount);
                // 데이터가 조금만 들어왔을 때
                if (startIndex + nViewCount >= dataTotSize) {
                    startIndex = dataTotSize - nViewCount;
                }
                // When the view ends at the newest bar, the end stays put and the start becomes
                // the requested index, or dataTotSize − nViewCount when none was given (a negative
                // startIndex).
                if (end == dataTotSize - 1) {
                    if (startIndex >= 0) {
                        start = startIndex;
                    } else {
                        start = dataTotSize - nViewCount;
                    }
                } else if (start == 0) {
                    if (startIndex >= 0) {
                        end = Math.min((start + nViewCount) - 1, dataTotSize - 1);
                    } else {
                        end = Math.min((start + nViewCount) - 1, end);
                        end = Math.min((start + nViewCount) - 1, dataTotSize - 1);
                    }
                } else {
                    start = Math.max(end - nViewCount + 1, 0);
                    if (start == 0) {
                        end = Math.min((start + nViewCount) - 1, dataTotSize - 1);
                    }
                }
                m_gBasicBlock.SetEndIndex(end);
                m_gBasicBlock.SetStartIndex(start);
                return;
            }
        }

        // The non-user zoom types reach here; the new count is stored before the indices are
        // moved.
        m_nViewCount = nViewCount;
        m_gBasicBlock.SetPacketViewSize(nViewCount);

        // rightEdge: last index when the view ends at the newest data, else -1
        // leftEdgeFlag: 1 when the view starts at the first data
        int rightEdge;
        int leftEdgeFlag;
        // Classifies the current view as touching the newest bar, touching the oldest bar, or
        // neither.
        if (end == dataTotSize - 1) {
            rightEdge = dataTotSize - 1;
            leftEdgeFlag = 0;
        } else if (start == 0) {
            rightEdge = -1;
            leftEdgeFlag = 1;
        } else {
            rightEdge = -1;
            leftEdgeFlag = 0;
        }

        // At the newest bar the end is kept and the start is pulled forward. For example, 300
        // bars, end 299 and a zoom in to 80 bars give start 220. If that start goes negative, the
        // view becomes 0..nViewCount−1.
        if (rightEdge == dataTotSize - 1) {
            m_gBasicBlock.SetEndIndex(rightEdge);
            if (enZoomEventType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_REPOS) {
                m_gBasicBlock.SetStartIndex(start - zoomCount);
            } else {
                m_gBasicBlock.SetStartIndex(end - nViewCount + 1);
            }

            // A start below zero means the new count exceeds the bars before the end, so the view
            // is re-pinned to the oldest bar instead.
            if (m_gBasicBlock.GetStartIndex() < 0) {
                m_gBasicBlock.SetStartIndex(0);
                m_gBasicBlock.SetEndIndex(nViewCount - 1);
            }
            m_gBasicBlock.SetCurrentDataIndex(end);
        } else if (rightEdge <= 0) {
            if (enZoomEventType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_OUT) {
                if (start <= zoomCount) {
                    m_gBasicBlock.SetEndIndex(Math.min(end + zoomCount, dataTotSize - 1));
                } else {
                    m_gBasicBlock.SetStartIndex(end - nViewCount + 1);
                }
            } else {
                m_gBasicBlock.SetStartIndex(end - nViewCount + 1);
            }
        } else if (leftEdgeFlag == 0) {
            int nS;
            int nE;

            if (enZoomEventType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_OUT) {
                if (start - zoomCount <= 0 && start - nViewCount + 1 < 0) {
                    nE = Math.min(nViewCount - 1, dataTotSize - 1);
                    nS = 0;
                } else {
                    nE = end;
                    nS = Math.max(0, start - zoomCount);
                }
            } else if (enZoomEventType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_IN) {
                int viewS = end - nViewCount + 1;
                nS = viewS < m_MinViewSize ? end - m_MinViewSize + 1 : viewS;
                nE = end;
            } else {
                nS = start;
                nE = end;
            }

            m_gBasicBlock.SetStartIndex(nS);
            m_gBasicBlock.SetEndIndex(nE);
            m_gBasicBlock.SetCurrentDataIndex(nE);
        } else {
            int nS = 0;
            int nE = nViewCount - 1;
            m_gBasicBlock.SetStartIndex(nS);
            m_gBasicBlock.SetEndIndex(nE);
            m_gBasicBlock.SetCurrentDataIndex(nE);
        }
    }

    /**
     * Builds the script-facing descriptor with control id 13 and type "CHART", matching
     * getControlID and getControlType. Each entry pairs a property name with its getter and setter
     * method names, and null means that direction is not exposed. The descriptor object is not
     * kept in a field by this method.
     */
    public static void createScriptMap() {
        ControlDescriptor ctrlDesc = new ControlDescriptor(13, "CHART", CtlChart.class);
        ctrlDesc.addProperty("visible", "getVisible", "setVisible");
        ctrlDesc.addProperty("viewdatacnt", "getViewDataCount", "initViewDataCount");
        ctrlDesc.addProperty("chartname", "getChartName", null);
        ctrlDesc.addProperty("indicaname", "getIndicaName", null);
        ctrlDesc.addProperty("caption", "getCaption", null);

        ctrlDesc.addProperty("ly_vert", null, "setLayoutVert");
        ctrlDesc.addProperty("ly_horz", null, "setLayoutHorz");
        ctrlDesc.addProperty("top", null, "setTopPos");
        ctrlDesc.addProperty("height", null, "setHeightVal");
        ctrlDesc.addProperty("type", null, "setChartType");
        ctrlDesc.addProperty("useindex", null, "setUseIndex");
        ctrlDesc.addProperty("upclr", null, "setUpColor");
        ctrlDesc.addProperty("downclr", null, "setDownColor");
        ctrlDesc.addProperty("mindatacnt", null, "setMinDataCount");
        ctrlDesc.addProperty("viewcnt", null, "setViewDataCount");
        ctrlDesc.addProperty("usetooltip", null, "setUseToolTip");
        ctrlDesc.addProperty("usehighlowdisp", null, "setUseHighLowDisp");
        ctrlDesc.addProperty("overlapcnt", null, "setOverLapCnt");
        ctrlDesc.addProperty("defset", null, "setChartDefset");
        ctrlDesc.addProperty("idefset", null, "setIndicaDefset");
        ctrlDesc.addProperty("showcount", null, "setIndicaShowCount");
        ctrlDesc.addProperty("periodtype", null, "SetPacketPeriodType");
        ctrlDesc.addProperty("period", null, "SetPeriodTime");
        ctrlDesc.addProperty("category", null, "setMarketCategory");
        ctrlDesc.addProperty("conti", null, "setContinue");
        ctrlDesc.addProperty("accruevol", null, "IsAccrueVolume");
        ctrlDesc.addProperty("standardline", null, "IsStandardLine");
        ctrlDesc.addProperty("standardvalue", null, "setStandardValue");
        ctrlDesc.addProperty("deleteindicablock", null, "setDeleteIndicaBlock");
        ctrlDesc.addProperty("clear", null, "setDataClear");
        ctrlDesc.addProperty("assetcode", null, "setAssetCode");
        ctrlDesc.addProperty("accruename", null, "setAccrueName");
        ctrlDesc.addProperty("drawindex", null, "drawIndexChart");
        ctrlDesc.addProperty("resize", null, "setAutoResize");
        ctrlDesc.addProperty("reset", null, "reset");
    }

    /**
     * Looks up a getter by property name and invokes it. The result's toString is returned, and an
     * unknown name, a null result or any exception gives "". An exception inside the getter is
     * logged with its cause's class and message.
     */
    private String getPropMethod(String sName, Object... objs) {
        if (sName == null || sName.isEmpty() || m_GetFuncMap == null) {
            return "";
        }

        Method m = m_GetFuncMap.get(sName);
        if (m == null) {
            return "";
        }

        try {
            Object ret = null;
            // Arguments are forwarded only when supplied; otherwise null is passed, which
            // reflection treats as calling a no-argument method.
            if (objs != null && objs.length != 0) {
                ret =  m.invoke(this, objs);
            } else {
                ret =  m.invoke(this, null);
            }

            if (ret != null) {
                return ret.toString();
            }

        } catch (Exception ex) {
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException)ex).getTargetException();
                if(cause != null) {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + sName + "] Cause ["
                            + cause.getClass().getSimpleName() + "] > " + cause.getMessage());
                } else {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + sName + "] Internal Cause is NULL > " + ex.getMessage());
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + sName + "] - Reflection API Error ["
                        + ex.getClass().getSimpleName() + "] > " + ex.getMessage());
            }
        }

        return "";
    }

    /**
     * Invokes the registered setter with the given arguments; unknown names are ignored.
     * Exceptions inside a setter, such as a NumberFormatException from parseInt, arrive wrapped in
     * InvocationTargetException and are only logged, so one bad property value does not stop XML
     * parsing.
     */
    private void setPropMethod(String sName, Object... objs) {
        if (sName == null || sName.isEmpty() || m_SetFuncMap == null) {
            return;
        }

        Method m = m_SetFuncMap.get(sName);
        if (m == null) {
            return;
        }

        try {
            // Method.invoke throws IllegalArgumentException if the argument count does not match
            // the setter's single String parameter; setProperty always passes exactly one value.
            m.invoke(this, objs);
        } catch (Exception ex) {
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException)ex).getTargetException();
                if(cause != null) {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" +  sName + "] Cause ["
                            + cause.getClass().getSimpleName() + "] > " + cause.toString());
                } else {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + sName + "] Internal Cause is NULL > " + ex.toString());
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + sName + "] - Reflection API Error ["
                        + ex.getClass().getSimpleName() + "] > " + ex.toString());
            }
        }
    }

    /**
     * Adds a named overlay or indicator to the block after removing any object with the same name.
     * Adding again therefore replaces rather than duplicates, which lets onReleaseData re-add "SI"
     * each time data arrives.
     */
    public void AddFMIndicaObj(GlobalEnums.ENObjectYScaleType enScaleType, String FMName, int mainID, boolean reDraw, boolean isLast) {
        if (m_gBasicBlock.FindFmChartObj(FMName) != null) {
            m_gBasicBlock.DelFMChartObj(FMName, true);
            if (reDraw) {
                invalidate();
            }
        }
        m_gBasicBlock.AddFMIndicaObj(enScaleType, FMName, mainID, isLast);
        if (reDraw) {
            invalidate();
        }
    }

    public int GetPacketFreqValues(GlobalEnums.ENPacketPeriodType enPeriod) {
        return m_gBasicBlock.GetPacketFreqValues(enPeriod);
    }

    /**
     * Lets the block recompute its packet sizes, then, for stock charts with the index feature on
     * and a nonempty linked code, labels the base market with the item master's text for that
     * code.
     */
    public void InitPacketSize() {
        m_gBasicBlock.InitPacketSize();

        if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
            String code = LinkData.getCodeData(1);
            if (!code.equals("") && m_bIndexChart) {
                m_gBasicBlock.SetBaseMarketName(ItemMaster.getMarketTypeText(code));
            }
        }
    }

    /**
     * Only the exact string "1" enables it; any other value, including null, disables it.
     */
    public void IsAccrueVolume(String strAccrue) {
        m_isAccrueVolume = "1".equals(strAccrue);
    }

    public void IsStandardLine(String strStandard) {
        m_gBasicBlock.setStandardLine("1".equals(strStandard));
    }

    /**
     * Restores the drawn overlay and indicator names from the saved "chart.init_name" setting,
     * which has the form "charts;indicators" with comma-separated lists. When nothing usable is
     * saved, the current defaults are written back, for example "MA;VL", and the lists are left
     * unchanged.
     */
    public void LoadConfig() {
        String init_name = AppConfig.getString("chart.init_name", "");
        Log.e("ChartView", "Load Config:" + init_name);
        String[] chart_indica = null;
        String[] chart = null;
        String[] indica = null;
        // "", "0" and ";" all count as no saved choice.
        if (init_name.equals("") || init_name.equals("0") || init_name.equals(";")) {
            if (m_arrDrawChartName.size() > 0) {
                String charName = m_arrDrawChartName.size() == 0 ? "" : m_arrDrawChartName.get(0);
                String indicaName = m_arrDrawIndicaName.size() == 0 ? "" : m_arrDrawIndicaName.get(0);
                String chartIndica = charName + ";" + indicaName;
                AppConfig.setString("chart.init_name", chartIndica);
                return;
            }
            return;
        }

        // The limit of -1 keeps a trailing empty part, so "MA;" still yields two entries. A saved
        // value without any ";" has no second part and makes the next-but-one line throw.
        chart_indica = init_name.split(";", -1);
        chart = chart_indica[0].split(",");
        indica = chart_indica[1].split(",");
        if (m_arrDrawChartName != null) {
            m_arrDrawChartName.clear();
        }
        if (m_arrDrawIndicaName != null) {
            m_arrDrawIndicaName.clear();
        }
        // Only names defined in the XML chart object list are kept, up to m_nChartMax. For
        // example, "MA,MM,XX" with a cap of 2 gives MA and MM if both are defined.
        // m_arrChartObjList must already exist, so a CHARTBLOCK node is required.
        for (int i = 0; i < Math.min(chart.length, m_nChartMax); i++) {
            for (int j = 0; j < m_arrChartObjList.size(); j++) {
                if (m_arrChartObjList.get(j).m_sName.equals(chart[i])) {
                    m_arrDrawChartName.add(chart[i]);
                    Log.e("ChartView", "addChartName:" + chart[i]);
                }
            }
        }
        // Indicators go through checkInListIndica, which also sets the extra-series flag. If none
        // survive, "VL" is used so that an indicator block always exists.
        for (int i = 0; i < Math.min(indica.length, m_nIndicaMax); i++) {
            checkInListIndica(indica[i]);
        }
        if (m_arrDrawIndicaName.size() == 0) {
            m_arrDrawIndicaName.add("VL");
        }
    }

    /**
     * Moves the view one bar while keeping its size. bLongRight true shows one newer bar, and
     * false one older bar. Nothing moves at either edge. For example, with 200 bars, 50 visible
     * and start 149, moving right gives 150..199; at start 150 it does not move.
     */
    public void OnForceHScroll(boolean bLongRight, boolean isDrawIcon) {
        boolean bDoLoop = false;

        int mTotPCnt = m_gBasicBlock.GetPacketTotSize() - 1;
        int mSBPos = m_gBasicBlock.GetStartIndex();

        // Scrolling toward older data is allowed only while the start is above 0.
        if (!bLongRight) {
            if (mSBPos > 0) {
                mSBPos--;
                bDoLoop = true;
            }
        }

        int nShowCount = m_gBasicBlock.GetPacketViewSize();
        if (bLongRight) {
            // Scrolling toward newer data is allowed only while the current end index (start +
            // count − 1) is before the last bar.
            if (mSBPos + nShowCount - 1 < mTotPCnt) {
                mSBPos++;
                bDoLoop = true;
            }
        }

        // The block is touched only when a step happened; the current data index follows the end
        // so the last visible bar is the selected one.
        if (bDoLoop) {
            m_gBasicBlock.SetStartIndex(mSBPos);
            m_gBasicBlock.SetEndIndex(Math.min(mTotPCnt, mSBPos + nShowCount - 1));
            m_gBasicBlock.SetCurrentDataIndex(m_gBasicBlock.GetEndIndex());
            if (isDrawIcon) {
                invalidate();
            }
        }
    }

    /* Moves the view so that it starts at the given index */
    public void OnHScroll(int nVal, boolean isDrawIcon) {
        // nVal is not clamped, so callers must keep it between 0 and total − count; only the end
        // is clamped to the last bar.
        int packetTotSize = m_gBasicBlock.GetPacketTotSize() - 1;
        int packetViewSize = m_gBasicBlock.GetPacketViewSize();
        int nStart = nVal;
        m_gBasicBlock.SetStartIndex(nStart);
        m_gBasicBlock.SetEndIndex(Math.min(packetTotSize, nStart + packetViewSize - 1));
        m_gBasicBlock.SetCurrentDataIndex(m_gBasicBlock.GetEndIndex());
        if (isDrawIcon) {
            invalidate();
        }
    }

    /**
     * Validates a zoom request and sends it to RePosHScrollBar or handles zoom-all directly. It
     * returns false when there is no data, when the view is already at the minimum for zoom in, or
     * when the view exceeds the data for zoom out. Repaints only when isDrawIcon is set.
     */
    public boolean OnZoomChange(GlobalEnums.ENZoomEventType scrollType, int val, int repos, boolean isDrawIcon) {
        int currMinViewCount = 0;
        boolean isFullPacketSize = false;

        int nDataTotSize = m_gBasicBlock.GetPacketTotSize();
        if (nDataTotSize <= 0)
            return false;

        int nViewSize = m_gBasicBlock.GetPacketViewSize();
        if (scrollType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_IN) {
            if (nViewSize <= m_MinViewSize)
                return false;
        }
        if (scrollType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_OUT) {
            if (nViewSize > m_gBasicBlock.GetPacketTotSize())
                return false;
        }
        // User and slider zooms carry an absolute target count in val, capped at the data size.
        // Other types start from the current view size and use val only as the zoom-all flag.
        if (scrollType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_USER || scrollType == GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_SLIDER) {
            if (val >= nDataTotSize) {
                isFullPacketSize = true;
                currMinViewCount = nDataTotSize;
            } else
                currMinViewCount = val;
        } else {
            // Only val == 1 makes zoom-all reset the indices to the whole data range.
            if (val == 1)
                isFullPacketSize = true;
            currMinViewCount = nViewSize;
        }

        switch (scrollType) {
            case GE_DATA_ZOOM_IN: {
                // Zooming in shrinks by one step but never below m_MinViewSize. For example, 100
                // bars shrink to 80, and 12 bars with a minimum of 10 shrink to 10.
                int zoomCount = Get1ZoomCountFromViewSize(currMinViewCount);
                int hViewCount = Math.max(currMinViewCount - zoomCount, m_MinViewSize);
                m_gBasicBlock.SetFullSizeStatus(false);
                RePosHScrollBar(scrollType, hViewCount, zoomCount, -1);
                break;
            }
            // Zooming out grows by one step, capped at the data size. For example, 100 bars grow
            // to 120. Reaching the total also flags the block as full size.
            case GE_DATA_ZOOM_OUT: {
                int zoomCount = Get1ZoomCountFromViewSize(currMinViewCount);
                int hViewCount = Math.min(currMinViewCount + zoomCount, m_gBasicBlock.GetPacketTotSize());

                if (hViewCount >= nDataTotSize) {
                    m_gBasicBlock.SetFullSizeStatus(true);
                    currMinViewCount = nDataTotSize;
                } else {
                    m_gBasicBlock.SetFullSizeStatus(false);
                    currMinViewCount = hViewCount;
                }
                RePosHScrollBar(scrollType, currMinViewCount, zoomCount, -1);
                break;
            }
            // Without val == 1, zoom-all only flags full size and re-sets the current view size,
            // leaving the indices as they are.
            case GE_DATA_ZOOM_ALL:
                if (isFullPacketSize) {
                    m_gBasicBlock.SetEndIndex(nDataTotSize - 1);
                    m_gBasicBlock.SetStartIndex(0);
                    currMinViewCount = nDataTotSize;
                }
                m_gBasicBlock.SetFullSizeStatus(true);
                m_gBasicBlock.SetPacketViewSize(currMinViewCount);
                break;
            case GE_DATA_ZOOM_USER:
            case GE_DATA_ZOOM_SLIDER:
                RePosHScrollBar(scrollType, currMinViewCount, -1, repos);
                break;
            // Reposition requests are processed as user zooms with the current count, so repos
            // becomes the requested start index.
            case GE_DATA_ZOOM_REPOS:
                RePosHScrollBar(GlobalEnums.ENZoomEventType.GE_DATA_ZOOM_USER, currMinViewCount, -1, repos);
                break;
        }
        if (isDrawIcon)
            invalidate();
        return true;
    }

    public void SetPacketFreqValues(GlobalEnums.ENPacketPeriodType enPeriodType, int nFreq) {
        m_gBasicBlock.SetPacketFreqValues(enPeriodType, nFreq);
    }

    /**
     * Maps 0..5 to tick, minute, daily, weekly, monthly and yearly. Any other number leaves the
     * period unchanged, and a non-numeric value throws a NumberFormatException.
     */
    public void SetPacketPeriodType(String enPeriodType) {
        int periodType = Integer.parseInt(enPeriodType);
        switch (periodType) {
            case 0:
                m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK;
                break;
            case 1:
                m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE;
                break;
            case 2:
                m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY;
                break;
            case 3:
                m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY;
                break;
            case 4:
                m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY;
                break;
            case 5:
                m_enPacketPeriod = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY;
                break;
        }
    }

    /**
     * Uses the current m_enPacketPeriod, so "periodtype" must be applied before "period". Only a
     * 1-unit tick period marks the chart as a plain tick chart.
     */
    public void SetPeriodTime(String time) {
        m_PeriodTime = Integer.parseInt(time);
        SetPacketFreqValues(m_enPacketPeriod, m_PeriodTime);
        if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK && m_PeriodTime == 1)
            m_isTick = true;
        else
            m_isTick = false;
    }

    /**
     * The price moving average is always added. The volume moving average is added only when "VL"
     * is among the drawn indicators, since it needs the volume block.
     */
    public void addMovingAverage() {
        AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE, "PIMA", -1, true, false);

        for (int i = 0; i < m_arrDrawIndicaName.size(); i++) {
            if (m_arrDrawIndicaName.get(i).equals("VL")) {
                AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME, "VLMA", -1, true, false);
            }
        }
    }

    /**
     * Sends an E1633 request for every drawn indicator that needs the extra series and remembers
     * its name, then rebuilds the drawn objects. The extra-series object itself appears later,
     * when onReleaseData sees the response.
     */
    public void changeChart() {
        m_isExportChart = false;
        for (int i = 0; i < m_arrDrawIndicaName.size(); i++) {
            String indiName = m_arrDrawIndicaName.get(i);
            if (indiName.equals("FO") || indiName.equals("IC") || indiName.equals("FNL") || indiName.equals("INL")) {
                m_sExIndicaName = indiName;
                m_isExportChart = true;
                send_E1633();
            }
        }
        reDrawChart(true);
    }

    @Override
    public void changeLayoutMode(int nModeType) {
        setLayout(nModeType);
    }

    /**
     * Takes screen coordinates. It returns true only when the point lies strictly inside the view
     * and not all bars are shown; for example, with 100 bars shown as 0..99 it returns false.
     */
    public boolean checkHorzScrollClick(int x, int y) {
        int ptSB[] = new int[2];
        getLocationOnScreen(ptSB);

        if (x <= ptSB[0] || x >= ptSB[0] + getWidth())
            return false;
        if (y <= ptSB[1] || y >= ptSB[1] + getHeight())
            return false;

        int nTotPCnt = m_gBasicBlock.GetPacketTotSize();
        int nStart = m_gBasicBlock.GetStartIndex();
        int nEnd = m_gBasicBlock.GetEndIndex();
        // An end − start span of total − 1 means the view already covers every bar, so there is
        // nothing to scroll.
        if (nTotPCnt == 0 || nEnd - nStart == nTotPCnt - 1)
            return false;
        return true;
    }

    /**
     * Appends the name to the drawn indicators only if the XML indicator list defines it. The
     * extra-series flag and name are reset on every call, so after several calls the last name
     * checked decides them.
     */
    public void checkInListIndica(String indicaName) {
        m_sExIndicaName = "";
        for (int i = 0; i < m_arrIndicaObjList.size(); i++) {
            if (m_arrIndicaObjList.get(i).m_sName.equals(indicaName)) {
                m_arrDrawIndicaName.add(indicaName);
                if (indicaName.equals("FO") || indicaName.equals("IC") || indicaName.equals("FNL") || indicaName.equals("INL")) {
                    m_sExIndicaName = indicaName;
                    m_isExportChart = true;
                }
                break;
            }
        }
        if (m_sExIndicaName.equals("")) {
            m_isExportChart = false;
        }
    }

    /**
     * Limits non-line charts to 145 visible bars on screen type 0 and 285 otherwise, keeping the
     * end. For example, 200 bars ending at 499 on type 0 become 355..499. Line charts are not
     * capped.
     */
    public void checkViewCount() {
        if (m_gBasicBlock.m_enPriceKind != GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE) {
            if (m_oFormMgr.getScreenType() == 0) {
                m_MaxViewSize = 145;
            } else {
                m_MaxViewSize = 285;
            }
            if (m_gBasicBlock.GetPacketViewSize() > m_MaxViewSize) {
                m_gBasicBlock.SetStartIndex(m_gBasicBlock.GetEndIndex() - m_MaxViewSize + 1);
                m_gBasicBlock.SetPacketViewSize(m_MaxViewSize);
            }
        }
    }

    /**
     * Registers each non-null import descriptor with the form's DataManager, with this control as
     * the listener: seven query fields and seven live fields per data item, plus each indicator's
     * import. The lists must already be built, so this is called from initAfterCreate after XML
     * parsing.
     */
    public void connectDataInfo() {
        DataManager dm = m_oFormMgr.getDataManager();
        for (int i = 0; i < m_arrDataItemList.size(); i++) {
            DATAITEM dataItem = m_arrDataItemList.get(i);
            TRInfo dataInfo = dataItem.m_oImportDate;
            if (dataInfo != null)
                dataInfo.connectDataInfo(dm, this);

            dataInfo = dataItem.m_oImportOpen;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oImportHigh;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oImportLow;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oImportClose;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oImportVolume;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oImportAmount;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }

            dataInfo = dataItem.m_oRealImportDate;
            if (dataInfo != null)
                dataInfo.connectDataInfo(dm, this);

            dataInfo = dataItem.m_oRealImportOpen;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oRealImportHigh;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oRealImportLow;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oRealImportClose;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oRealImportVolume;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
            dataInfo = dataItem.m_oRealImportAmount;
            if (dataInfo != null) {
                dataInfo.connectDataInfo(dm, this);
            }
        }

        // Only indicator entries are connected here; chart object entries may carry an import too
        // but are not registered.
        for (int j = 0; j < m_arrIndicaObjList.size(); j++) {
            TRInfo indicaInfo = m_arrIndicaObjList.get(j).m_oImportData;
            if (indicaInfo != null)
                indicaInfo.connectDataInfo(dm, this);
        }
    }

    /**
     * Removes every price-overlay kind this class can add (the moving averages, "AR", "BB", "PB")
     * and turns off the Maemuldae drawing, so reDrawChart can add the current selection back from
     * scratch.
     */
    public void delChartObjAll(){
        delMovingAverage();
        m_gBasicBlock.DelFMChartObj("AR", true);
        m_gBasicBlock.DelFMChartObj("BB", true);
        m_gBasicBlock.DelFMChartObj("PB", true);
        m_gBasicBlock.setDrawMaemuldae(false);
    }

    public void delMovingAverage() {
        m_gBasicBlock.DelFMChartObj("PIMA", true);
        m_gBasicBlock.DelFMChartObj("VLMA", true);
    }

    @Override
    public void destroy() {

    }

    /**
     * "1" requests the comparison index by market category: stocks use send_NewStockIndex and ELW
     * uses send_UnderlyingAsset. The overlay appears only when the response is released. Any other
     * value removes "SI" and redraws at once.
     */
    public void drawIndexChart(String indexDraw) {
        if ("1".equals(indexDraw)) {
            if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
                send_NewStockIndex();
            } else if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW) {

                send_UnderlyingAsset();

            }

        } else {
            m_gBasicBlock.DelFMChartObj("SI", true);
            bIndexDsp = false;
            reDrawChart(true);
        }
    }

    @Override
    public String getCaption() {
        return null;
    }

    /**
     * Returns the part of the saved setting before ";", or "" when nothing is saved, because
     * splitting "" gives one empty part.
     */
    public String getChartName() {
        String init_name = AppConfig.getString("chart.init_name", "");

        String[] chart_indica = init_name.split(";");
        return chart_indica[0];
    }

    @Override
    public int getControlID() {
        return 13;
    }

    @Override
    public String getControlType() {
        return "CHART";
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public int getDesignPos(int nIdx) {
        return m_oLayout.getDesignPos(nIdx);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    public FormManager getFormManager() {
        return m_oFormMgr;
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    /**
     * split drops trailing empty parts, so a saved value such as "MA;" or "" has no index 1. The
     * exception then becomes an empty result in getPropMethod.
     */
    public String getIndicaName() {
        String init_name = AppConfig.getString("chart.init_name", "");

        String[] chart_indica = init_name.split(";");
        return chart_indica[1];
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    /**
     * The size is taken from layout positions 2 and 3 only when the params are first created;
     * later calls refresh only the left and top margins.
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        if (m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    @Override
    public String getProperty(String name) {
        return getPropMethod(name);
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    /**
     * Reports the block's current visible bar count, which may differ from the requested
     * m_nViewCount after data or zoom changes.
     */
    public String getViewDataCount() {
        int viewCount = m_gBasicBlock.GetPacketViewSize();
        return "" + viewCount;
    }

    public String getVisible() {
        if (m_oLayout.isVisible()) {
            return "1";
        }
        return "0";
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public void initAfterCreate() {
        connectDataInfo();
    }

    /**
     * Final setup after XML parsing: restores the saved selection, sizes the block from the design
     * size when both are known, resets the block, adds the volume block when indicators are
     * allowed, and clears all data.
     */
    public void initChart() {
        int mWidth = m_oLayout.getPos(2);
        int mHeight = m_oLayout.getPos(3);
        LoadConfig();
        if (mHeight != 0 && mWidth != 0) {
            m_gBasicBlock.initSize(mHeight, mWidth);
        }
        // Zeroing the remembered size guarantees that the first onDraw calls ResizeBasicBlock.
        m_nPreHeight = 0;
        m_nPreWidth = 0;
        m_gBasicBlock.InitBasicBlock();
        // A showcount of 0 means no indicator block, so the volume block is skipped.
        if (m_nIndicaMax != 0)
            m_gBasicBlock.AddBasicChartObj(1, GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME);
        m_gBasicBlock.ClearAllBlockData();
    }

    @Override
    public void initDone() {

    }

    @Override
    public void initProperty(String sName, String sValue) {
        if (sName == null) {
            return;
        }
        setProperty(sName, sValue);
    }

    /**
     * Unlike setViewDataCount, this applies the value without clamping to m_nDataCount.
     */
    public void initViewDataCount(String viewCntStr) {
        m_nViewCount = Integer.parseInt(viewCntStr);
        m_gBasicBlock.SetPacketViewSize(m_nViewCount);
    }

    /**
     * Applies the root element's attributes, then processes each child by name. Root attributes
     * run before DEFINFO creates the BasicBlock, so properties that use the block belong on
     * DEFINFO or a later node. The return value is always true.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML aTbXml, TBXML.TBXMLElement NodeElt) {
        TBXML.TBXMLAttribute aTbXmlAttr = NodeElt.firstAttribute;
        String sAttrName, sAttrValue;
        // Attributes are applied in document order, so dependent pairs must appear in order, such
        // as "periodtype" before "period" and "overlapcnt" before "defset".
        while (aTbXmlAttr != null) {
            sAttrName = aTbXml.attributeName(aTbXmlAttr);
            sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

            initProperty(sAttrName, sAttrValue);

            aTbXmlAttr = aTbXmlAttr.next;
        }

        TBXML.TBXMLElement aSubNodeElt = NodeElt.firstChild;
        String sNodeName;

        while (aSubNodeElt != null) {
            sNodeName = aTbXml.elementName(aSubNodeElt);

            // DEFINFO creates a new BasicBlock, replacing any earlier one, and its own attributes
            // are applied to it immediately.
            if (sNodeName.equals("DEFINFO")) {
                m_gBasicBlock = new BasicBlock(getContext());

                aTbXmlAttr = aSubNodeElt.firstAttribute;
                while (aTbXmlAttr != null) {
                    sAttrName = aTbXml.attributeName(aTbXmlAttr);
                    sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

                    initProperty(sAttrName, sAttrValue);

                    aTbXmlAttr = aTbXmlAttr.next;
                }
            } else if (sNodeName.equals("DATASETTING")) {
                // Each DATASETTING child becomes a DATAITEM. Its kind is candle when open, high
                // and low imports all exist, and line otherwise; for example, an item with only
                // date and close draws as a line.
                if (m_arrDataItemList != null) {
                    m_arrDataItemList.clear();
                    m_arrDataItemList = null;
                }
                m_arrDataItemList = new ArrayList<DATAITEM>();
                TBXML.TBXMLElement aDIElt = aSubNodeElt.firstChild;
                while (aDIElt != null) {
                    aTbXmlAttr = aDIElt.firstAttribute;
                    DATAITEM dataItem = new DATAITEM();
                    while (aTbXmlAttr != null) {
                        sAttrName = aTbXml.attributeName(aTbXmlAttr);
                        sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

                        dataItem.setImportData(sAttrName, sAttrValue);
                        aTbXmlAttr = aTbXmlAttr.next;
                    }

                    if (dataItem.m_oImportOpen != null && dataItem.m_oImportHigh != null && dataItem.m_oImportLow != null)
                        dataItem.m_KindType = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
                    else
                        dataItem.m_KindType = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE;

                    m_arrDataItemList.add(dataItem);
                    aDIElt = aDIElt.nextSibling;
                }
            } else if (sNodeName.equals("CHARTBLOCK")) {
                // CHARTBLOCK attributes are applied first, then its children become chart object
                // entries. Each entry is also registered with the default configuration set.
                aTbXmlAttr = aSubNodeElt.firstAttribute;
                while (aTbXmlAttr != null) {
                    sAttrName = aTbXml.attributeName(aTbXmlAttr);
                    sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

                    initProperty(sAttrName, sAttrValue);

                    aTbXmlAttr = aTbXmlAttr.next;
                }
                if (m_arrChartObjList != null) {
                    m_arrChartObjList.clear();
                    m_arrChartObjList = null;
                }
                m_arrChartObjList = new ArrayList<OBJINDEX>();
                TBXML.TBXMLElement aChartElt = aSubNodeElt.firstChild;
                while (aChartElt != null) {
                    aTbXmlAttr = aChartElt.firstAttribute;
                    OBJINDEX objIndex = new OBJINDEX();
                    while (aTbXmlAttr != null) {
                        sAttrName = aTbXml.attributeName(aTbXmlAttr);
                        sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

                        // Attribute names are matched case-insensitively, and unknown attributes
                        // are ignored; "import" is parsed into a TRInfo.
                        if (sAttrName.equalsIgnoreCase("name"))
                            objIndex.m_sName = sAttrValue;
                        else if (sAttrName.equalsIgnoreCase("disp"))
                            objIndex.m_sDisp = sAttrValue;
                        else if (sAttrName.equalsIgnoreCase("import"))
                            objIndex.m_oImportData = new TRInfo(sAttrValue, false);
                        else if (sAttrName.equalsIgnoreCase("data"))
                            objIndex.m_sData = sAttrValue;
                        else if (sAttrName.equalsIgnoreCase("color"))
                            objIndex.m_sColor = sAttrValue;
                        aTbXmlAttr = aTbXmlAttr.next;
                    }
                    m_arrChartObjList.add(objIndex);
                    m_DefaltConfig.setConfigData(objIndex);
                    aChartElt = aChartElt.nextSibling;
                }
            } else if (sNodeName.equals("INDICATIONBLOCK")) {
                // The INDICATIONBLOCK list is reset before its attributes are applied, so setters
                // that read the indicator list during this step see it empty.
                if (m_arrIndicaObjList != null) {
                    m_arrIndicaObjList.clear();
                    m_arrIndicaObjList = null;
                }
                m_arrIndicaObjList = new ArrayList<OBJINDEX>();

                aTbXmlAttr = aSubNodeElt.firstAttribute;
                while (aTbXmlAttr != null) {
                    sAttrName = aTbXml.attributeName(aTbXmlAttr);
                    sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

                    initProperty(sAttrName, sAttrValue);

                    aTbXmlAttr = aTbXmlAttr.next;
                }

                TBXML.TBXMLElement aChartElt = aSubNodeElt.firstChild;
                while (aChartElt != null) {
                    aTbXmlAttr = aChartElt.firstAttribute;
                    OBJINDEX objIndex = new OBJINDEX();
                    while (aTbXmlAttr != null) {
                        sAttrName = aTbXml.attributeName(aTbXmlAttr);
                        sAttrValue = aTbXml.attributeValue(aTbXmlAttr);

                        if (sAttrName.equalsIgnoreCase("name"))
                            objIndex.m_sName = sAttrValue;
                        else if (sAttrName.equalsIgnoreCase("disp"))
                            objIndex.m_sDisp = sAttrValue;
                        else if (sAttrName.equalsIgnoreCase("import"))
                            objIndex.m_oImportData = new TRInfo(sAttrValue, false);
                        else if (sAttrName.equalsIgnoreCase("data"))
                            objIndex.m_sData = sAttrValue;
                        else if (sAttrName.equalsIgnoreCase("color"))
                            objIndex.m_sColor = sAttrValue;
                        aTbXmlAttr = aTbXmlAttr.next;
                    }

                    m_arrIndicaObjList.add(objIndex);
                    m_DefaltConfig.setConfigData(objIndex);
                    aChartElt = aChartElt.nextSibling;
                }
            }
            aSubNodeElt = aSubNodeElt.nextSibling;
        }
        // Runs even when some nodes are missing. LoadConfig then needs m_arrChartObjList, and
        // needs the indicator list when a saved setting exists.
        initChart();
        return true;
    }

    /**
     * Hit-tests view-local coordinates against the block's market-type rectangle, including all
     * four edges.
     */
    public boolean isMarketRect(int x, int y) {
        GlobalRect rcMarket = m_gBasicBlock.m_rcMarketType;
        if (rcMarket.left <= x && rcMarket.right >= x)
            if (rcMarket.top <= y && rcMarket.bottom >= y)
                return true;
        return false;
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    /**
     * Does nothing unless auto resize is enabled for this control.
     */
    @Override
    public void onChangeParentSize(int oldw, int oldh, int parentWidth, int parentHeight) {
        if (!m_oLayout.isAutoResize())
            return;
        m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), parentWidth, parentHeight);
    }

    /**
     * Binds the canvas to the block, enforces the view cap, resizes the block when its region is
     * empty or the view size changed since the last draw, and then draws. The size is remembered
     * after drawing for the next comparison.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        m_gBasicBlock.SetMemDibDC(canvas);
        int nMHeight = getHeight();
        int nMWidth = getWidth();

        checkViewCount();

        // An empty block region or any width or height change triggers a full relayout of the
        // block to the view's current bounds.
        if (m_gBasicBlock.GetBlockRegion().Width() <= 0 || m_gBasicBlock.GetBlockRegion().Height() <= 0
                || m_nPreHeight != nMHeight || m_nPreWidth != nMWidth) {
            m_gBasicBlock.ResizeBasicBlock(new GlobalRect(0, 0, nMWidth, nMHeight), 1);
        }
        m_gBasicBlock.DrawBasicBlock(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_QUERY);

        m_nPreHeight = nMHeight;
        m_nPreWidth = nMWidth;

    }

    @Override
    public void onMessageData(TranMessage message) {

    }

    @Override
    public void onRecvPacket(int requestId, int packetCode) {

    }

    // request ids of the pending index and indicator queries
    private int m_nE4611;

    private int m_nE4613;

    private int m_nIVOTUPMAL01;
    private int m_nE4622;

    private int m_nE1633;

    /**
     * Called once a response is complete. The index requests add or replace the price-scale "SI"
     * overlay. The extra-series request adds the remembered indicator on the logic scale;
     * AddFMIndicaObj replaces any earlier object with that name.
     */
    @Override
    public void onReleaseData(int requestId) {
        if (requestId == m_nE4611 || requestId == m_nE4613 || requestId == m_nE4622) {
            AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE, "SI", -1, true, false);
            bIndexDsp = true;
        } else if (requestId == m_nIVOTUPMAL01) {
            AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE, "SI", -1, true, false);
            bIndexDsp = true;
        } else if (requestId == m_nE1633) {
            AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC, m_sExIndicaName, -1, true, false);
            m_isExportChart = true;
        }
    }

    /**
     * Decodes fixed-width rows for the pending requests by matching response ids and block names.
     * The row count is taken to be the block's bar count, and rows fill from the newest bar
     * backwards: with 300 bars, row 0 writes index 299 and row 299 writes index 0.
     */
    @Override
    public void onRequestData(TranResponse response) {
        if (response.getData() == null || response.getDataLength() <= 0) {
            Log.e("ChartView", "===  Response Error  ===");
            return;
        }
        PacketBuffer4 resPacket = new PacketBuffer4(response.getData(), response.getDataLength());
        resPacket.setAttrUse(true);
        String strTemp = "";
        // Each E4611 or E4613 row is an 8-byte field followed by 10 and 9 skipped bytes (27
        // bytes). The first six characters of the field are parsed, so "00123456" yields 1234.0.
        if (response.getRqID() == m_nE4611 || response.getRqID() == m_nE4613) {
            if (response.getBlockName().equals("E4611OutBlock2") || response.getBlockName().equals("E4613OutBlock2")) {
                for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                    strTemp = resPacket.getStringNE(8);
                    m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX, Double.parseDouble(strTemp.substring(0, 6)), (m_gBasicBlock.GetPacketTotSize() - i - 1));
                    resPacket.skipData(10);
                    resPacket.skipData(9);
                }
            }
        } else if (response.getRqID() == m_nIVOTUPMAL01) {
            if (response.getBlockName().equals("IVOTUPMAL01Out3")) {
                // Each IVOTUPMAL01 row is 34 bytes: a 10-byte field whose first eight characters
                // are parsed, followed by two skipped 12-byte fields.
                for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                    strTemp = resPacket.getStringNE(10);
                    m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX, Double.parseDouble(strTemp.substring(0, 8)), (m_gBasicBlock.GetPacketTotSize() - i - 1));
                    resPacket.skipData(12);
                    resPacket.skipData(12);
                }
            }
        } else if (response.getRqID() == m_nE4622) {
            if (response.getBlockName().equals("E4622OutBlock2")) {
                // Each E4622 row is 26 bytes: an 8-byte field whose first six characters are
                // parsed, followed by two skipped 9-byte fields.
                for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                    strTemp = resPacket.getStringNE(8);
                    m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX, Double.parseDouble(strTemp.substring(0, 6)), (m_gBasicBlock.GetPacketTotSize() - i - 1));
                    resPacket.skipData(9);
                    resPacket.skipData(9);
                }
            }
        } else if (response.getRqID() == m_nE1633) {
            // The plain output block skips 8 bytes, reads one decimal value into the value column,
            // and skips 10 more bytes per row.
            if (response.getBlockName().equals("E1633OutBlock")) {
                for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                    resPacket.skipData(8);
                    m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE, resPacket.getDouble(5, 2), (m_gBasicBlock.GetPacketTotSize() - i - 1));
                    resPacket.skipData(10);
                }
            } else if (response.getBlockName().equals("E1633OutBlock1")) {
                // Rows in this block are an 8-byte field followed by six 9-byte fields (62 bytes).
                // FNL takes the first 9-byte field, INL the third and IC the fourth; any other
                // name leaves the block unread.
                if (m_sExIndicaName.equals("FNL")) {
                    for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                        resPacket.skipData(8);
                        m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE,
                                GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE,
                                resPacket.getDouble(9, 0),
                                (m_gBasicBlock.GetPacketTotSize() - i - 1));
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                    }
                } else if (m_sExIndicaName.equals("IC")) {
                    for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                        resPacket.skipData(8);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE,
                                GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE,
                                resPacket.getDouble(9, 0),
                                (m_gBasicBlock.GetPacketTotSize() - i - 1));
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                    }
                } else if (m_sExIndicaName.equals("INL")) {
                    for (int i = 0; i < m_gBasicBlock.GetPacketTotSize(); i++) {
                        resPacket.skipData(8);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE,
                                GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE,
                                resPacket.getDouble(9, 0),
                                (m_gBasicBlock.GetPacketTotSize() - i - 1));
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                        resPacket.skipData(9);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestTimeout(int requestId) {

    }

    @Override
    public void onSystemError(TranMessage message) {

    }

    /**
     * Opens the chart choice dialog only when none is marked as open. Nothing in this class sets
     * m_isConfigDisp back to false after opening, so the flag has to be reset from outside before
     * a second dialog can open.
     */
    public void openConfigDialog() {
        if (!m_isConfigDisp) {
            if (configDlg != null)
                configDlg = null;
            configDlg = new ChartChoiceDialog(getContext(), CtlChart.this);
            configDlg.OpenChartChoiceDlg();
            m_isConfigDisp = true;
        }
    }

    @Override
    public String procMessage(String sActionID, String sMsgType, Object objParam) {
        return null;
    }

    /**
     * Rebuilds all drawn objects from the name lists: trims the block list down to its first
     * block, re-adds the indicator blocks, clears every price overlay, then adds the selected
     * overlays.
     */
    public void reDrawChart(boolean repaint) {
        // Deleting from the end keeps the first block. For example, a count of 3 deletes two
        // blocks and leaves one.
        int deleteCount = m_gBasicBlock.GetBlockCount() - 1;
        for (int i = 0; i < deleteCount; i++) {
            m_gBasicBlock.DeleteObjAt(m_gBasicBlock.GetBlockCount() - 1);
        }
        // Indicators are skipped entirely while indicator-block deletion is on.
        for (int i = 0; i < m_arrDrawIndicaName.size() && !m_isIndicaBlockDelete; i++) {
            String indicaName = m_arrDrawIndicaName.get(i);
            // After trimming, the count is 1, so the first indicator is always marked last; later
            // indicators follow the growing count.
            boolean isLast = i >= m_gBasicBlock.GetBlockCount() - 1;
            // "VL" replaces the block's volume chart block with a fresh volume object. Other names
            // become logic-scale objects added without a repaint.
            if (indicaName.equals("VL")) {
                m_gBasicBlock.DeleteObjAt(m_gBasicBlock.GetVolumeChtBlockIndex());
                m_gBasicBlock.AddBasicChartObj(1, GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_VOLUME);
                m_gBasicBlock.m_currIndicaName = "VL";
            } else {
                AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC, indicaName, -1, false, isLast);
                m_gBasicBlock.m_currIndicaName = indicaName;
            }
        }
        // Overlays are cleared after the indicators and before re-adding, so a name removed from
        // m_arrDrawChartName disappears here. "MM" only switches the Maemuldae drawing on, and
        // empty names are skipped.
        delChartObjAll();
        for (int i = 0; i < m_arrDrawChartName.size(); i++) {
            String chartName = m_arrDrawChartName.get(i);
            if (chartName.equals("MA")) {
                addMovingAverage();
            } else if (chartName.equals("MM")) {
                m_gBasicBlock.setDrawMaemuldae(true);
            } else if (!chartName.equals("")) {
                AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE, chartName, -1, false, false);
            }
        }

        if (repaint) {
            invalidate();
        }
    }

    @Override
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);
    }

    @Override
    public void reloaded() {

    }

    /**
     * Restores the saved selection and rebuilds the chart with it, re-requesting any extra series;
     * the argument is not used.
     */
    public void reset(String val) {
        LoadConfig();
        changeChart();
    }

    /**
     * Requests the extra series (E1633) for the linked code as of today's date, asking for as many
     * rows as the block holds bars. The returned id is kept so that onRequestData and
     * onReleaseData can match the reply; a negative id is only logged.
     */
    public void send_E1633() {
        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String mCode = LinkData.getCodeData(1);
        Date mData = new Date();
        String mDate = sdfYMD.format(mData);

        // Writes, in order: 6-character code, 8-character yyyyMMdd date, 4-character row count, a
        // period byte (daily, weekly or monthly only), a byte that depends on whether the
        // indicator is "FO", and one more byte for FNL, IC or INL.
        PacketBuffer4 requestPacket = new PacketBuffer4(39);
        requestPacket.setAttrUse(true);

        requestPacket.setStringNE(mCode, 6);
        requestPacket.setStringNE(mDate, 8);
        requestPacket.setStringNE(m_gBasicBlock.GetPacketTotSize() + "", 4);

        if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
            requestPacket.setByte((byte) 0X31);
        } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
            requestPacket.setByte((byte) 0X32);
        } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
            requestPacket.setByte((byte) 0X33);
        }

        if (m_sExIndicaName.equals("FO")) {
            requestPacket.setByte((byte) 0X31);
        } else {
            requestPacket.setByte((byte) 0X20);
        }

        if (m_sExIndicaName.equals("FNL") || m_sExIndicaName.equals("IC") || m_sExIndicaName.equals("INL")) {
            requestPacket.setByte((byte) 0x31);
        }

        byte[] packetBytes = requestPacket.getBuffer();

        TranRequest tranRequest = new TranRequest();
        tranRequest.setTranDataLink(this);
        tranRequest.setTrCode("E1633");
        tranRequest.setPacketFlag((byte) -128);
        tranRequest.setReqData(packetBytes);
        m_nE1633 = NetSession.requestData(tranRequest);
        if (m_nE1633 < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
    }

    /**
     * Requests the index series (IVOTUPMAL01) for today with as many rows as the block holds bars.
     * The code sent is "01" unless the asset code or the base market name matches one of the
     * literals below, in which case the asset code is sent.
     */
    public void send_NewStockIndex() {
        String bizCode = "01";
        if (m_gBasicBlock.GetBaseMarketName().equals("KOSPI"))
            bizCode = "01";
        else
            bizCode = "01";

        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date mData = new Date();
        String mDate = sdfYMD.format(mData);

        if (m_sAssetCode.equals("K2G01P") || m_gBasicBlock.GetBaseMarketName().equals("KOSPI 200")) {
            bizCode = m_sAssetCode;
        }

        // Request layout in writing order: 6-character code, 8-character date, 4-character count,
        // "000", a period byte (daily, weekly, monthly or minute; none for tick or yearly), then
        // "000".
        PacketBuffer4 requestPacket = new PacketBuffer4(31);
        requestPacket.setAttrUse(true);

        requestPacket.setStringNE(bizCode, 6);
        requestPacket.setStringNE(mDate, 8);
        requestPacket.setStringNE(m_gBasicBlock.GetPacketTotSize() + "", 4);
        requestPacket.setStringNE("000", 3);

        if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
            requestPacket.setByte((byte) 0x31);
        } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
            requestPacket.setByte((byte) 0x32);
        } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
            requestPacket.setByte((byte) 0x33);
        } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
            requestPacket.setByte((byte) 0x34);
        }
        requestPacket.setStringNE("000", 3);

        byte[] packetBytes = requestPacket.getBuffer();

        TranRequest tranRequest = new TranRequest();
        tranRequest.setTranDataLink(this);
        tranRequest.setTrCode("IVOTUPMAL01");
        tranRequest.setDataHeaderType((byte) 6);
        tranRequest.setPacketFlag((byte) 16);
        tranRequest.setReqData(packetBytes);
        m_nIVOTUPMAL01 = NetSession.requestData(tranRequest);
        if (m_nIVOTUPMAL01 < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
    }

    /**
     * Requests underlying-asset data (E4622). An empty asset code sends nothing, and a 6-character
     * code is sent through the index request instead.
     */
    public void send_UnderlyingAsset() {
        if (m_sAssetCode.length() <= 0)
            return;
        if (m_sAssetCode.length() == 6) {
            send_NewStockIndex();
            return;
        }

        SimpleDateFormat sdfYMD = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date mData = new Date();
        String mDate = sdfYMD.format(mData);

        PacketBuffer4 requestPacket = new PacketBuffer4(75);
        requestPacket.setAttrUse(true);

        requestPacket.setStringNE(m_sAssetCode, 6);
        requestPacket.setStringNE(mDate, 8);
        requestPacket.setStringNE(m_gBasicBlock.GetPacketTotSize() + "", 4);
        requestPacket.setStringNE("000", 3);
        // Weekly and monthly get their own period byte, and every other period is sent with the
        // same byte as daily; a fixed byte follows it.
        if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
            requestPacket.setByte((byte) 0x32);
        } else {
            if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)
                requestPacket.setByte((byte) 0x33);
            else
                requestPacket.setByte((byte) 0x31);
        }
        requestPacket.setByte((byte) 0x6b);

        byte[] packetBytes = requestPacket.getBuffer();

        TranRequest tranRequest = new TranRequest();
        tranRequest.setTranDataLink(this);
        tranRequest.setTrCode("E4622");
        tranRequest.setPacketFlag((byte) 16);
        tranRequest.setReqData(packetBytes);
        m_nE4622 = NetSession.requestData(tranRequest);
        if (m_nE4622 < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
    }

    /**
     * Splits a comma-separated list into the block's accrue names; an empty string leaves the
     * current names unchanged.
     */
    public void setAccrueName(String name) {
        if (!name.equals(""))
            m_gBasicBlock.m_arrAccrueName = name.split(",");
    }

    /**
     * Expects "code,marketName". The first part becomes the asset code and the second the base
     * market name; a value without a comma makes index 1 throw.
     */
    public void setAssetCode(String sAssetCode) {
        String[] assetCodeSum = sAssetCode.split(",");
        m_sAssetCode = assetCodeSum[0];
        m_gBasicBlock.SetBaseMarketName(assetCodeSum[1]);
    }

    public void setAutoResize(String values) {
        m_oLayout.setResizeProps(values);
    }

    @Override
    public void setCaption(String caption) {
    }

    /**
     * Replaces the drawn overlay names with up to m_nChartMax entries from a comma list, without
     * checking them against the XML list. For example, "MA,MM,BB" with a cap of 2 keeps MA and MM,
     * and an empty first entry leaves the list empty.
     */
    public void setChartDefset(String set) {
        String[] sets = set.split(",");
        if (m_arrDrawChartName != null) {
            m_arrDrawChartName.clear();
        }
        if (!"".equals(sets[0])) {
            for (int i = 0; i < Math.min(sets.length, m_nChartMax); i++) {
                m_arrDrawChartName.add(sets[i]);
            }
        }
    }

    /**
     * "0" selects candles, "1" a line and "2" the bar style named USABAR; any other value keeps
     * the current kind.
     */
    public void setChartType(String type) {
        if (type.equals("0"))
            m_gBasicBlock.m_enPriceKind = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
        else if (type.equals("1"))
            m_gBasicBlock.m_enPriceKind = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE;
        else if (type.equals("2"))
            m_gBasicBlock.m_enPriceKind = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_USABAR;
    }

    public void setContinue(String conti) {
        m_isConti = "1".equals(conti);
    }

    @Override
    public void setCtlName(String ctlId) {
        m_sCtlName = ctlId;
    }

    public void setDataClear(String clear) {
        if ("1".equals(clear)) {
            m_gBasicBlock.ClearAllBlockData();
            invalidate();
        }
    }

    /**
     * Removes the block at index 1 right away and, while the flag stays set, stops reDrawChart
     * from adding indicator blocks back.
     */
    public void setDeleteIndicaBlock(String del) {
        m_isIndicaBlockDelete = "1".equals(del);
        if (m_isIndicaBlockDelete)
            m_gBasicBlock.DeleteObjAt(1);
    }

    public void setDownColor(String downColor) {
        m_gBasicBlock.setDnColor(m_oFormMgr.makeColor(downColor));
    }

    /**
     * Splits a comma-separated list of transaction names into m_sEventTRList.
     */
    public void setEventTr(String trNames) {
        m_sEventTRList = trNames.split(",");
    }

    @Override
    public void setHeightVal(String height) {
        m_oLayout.setDesignPos(3, height);
        setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * An empty value is ignored entirely, unlike setChartDefset which clears. Otherwise names are
     * filtered through checkInListIndica up to m_nIndicaMax, with "VL" as the fallback, so
     * "showcount" should be applied first.
     */
    public void setIndicaDefset(String set) {
        if (!"".equals(set)) {
            String[] sets = set.split(",");
            if (m_arrDrawIndicaName != null) {
                m_arrDrawIndicaName.clear();
            }
            for (int i = 0; i < Math.min(sets.length, m_nIndicaMax); i++) {
                if (!"".equals(sets[i]))
                    checkInListIndica(sets[i]);
            }
            if (m_arrDrawIndicaName.size() == 0) {
                m_arrDrawIndicaName.add("VL");
            }
        }
    }

    public void setIndicaShowCount(String count) {
        m_nIndicaMax = Integer.parseInt(count);
    }

    @Override
    public void setLayout(int nModeType) {
        m_oLayout.changeLayout(this, nModeType);
    }

    /**
     * Index 1 holds the horizontal layout props and index 0 the vertical ones. These setters only
     * hide the view when that mode is invisible; they never make it visible again.
     */
    @Override
    public void setLayoutHorz(String values) {
        m_oLayout.setLayoutProps(values, 1);
        if (!m_oLayout.m_isVisible[1])
            this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLayoutVert(String values) {
        m_oLayout.setLayoutProps(values, 0);
        if (!m_oLayout.m_isVisible[0])
            this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLeftPos(String leftPos) {
        m_oLayout.setDesignPos(0, leftPos);
        if (m_oFormMgr != null) {
            final int type = m_oFormMgr.getScreenType();
            setLayout(type);
        }
    }

    /**
     * Maps 0..6 to market categories, and any other number falls back to stock rather than keeping
     * the previous category. Industry and fund set two decimal places, and the accrue category
     * replaces the drawn overlays with "AR" alone.
     */
    public void setMarketCategory(String category) {
        int toCategory = Integer.parseInt(category);
        GlobalEnums.ENMarketCategoryType mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
        switch (toCategory) {
            case 0:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
                break;
            case 1:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY;
                m_gBasicBlock.SetPacketFloatingPoint(2);
                break;
            case 2:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW;
                break;
            case 3:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC;
                break;
            case 4:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OPTION_DOMESTIC;
                break;
            case 5:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE;
                m_arrDrawChartName.clear(); //차트속성 초기화
                m_arrDrawChartName.add("AR"); //누적차트만.
                break;
            case 6:
                mCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUND;
                m_gBasicBlock.SetPacketFloatingPoint(2);
                break;
        }
        m_gBasicBlock.SetMarketCategory(mCategory);
    }

    public void setMinDataCount(String minDataStr) {
        m_MinViewSize = Integer.parseInt(minDataStr);
    }

    public void setOverLapCnt(String count) {
        m_nChartMax = Integer.parseInt(count);
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate _oOwner) {
    }

    @Override
    public void setProperty(String sName, String sValue) {
        if (sName == null) {
            return;
        }
        setPropMethod(sName, sValue);
    }

    public void setResizeRate(String values) {
        m_oLayout.setResizeRates(values);
    }


    public void setStandardValue(String value) {
        m_gBasicBlock.set_StandardValue(value);
    }

    @Override
    public void setTopPos(String topPos) {
        m_oLayout.setDesignPos(1, topPos);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setUpColor(String upColor) {
        m_gBasicBlock.setUpColor(m_oFormMgr.makeColor(upColor));
    }

    public void setUseHighLowDisp(String use) {
        m_gBasicBlock.SetShowMaxMin(use.equals("1"));
    }

    public void setUseIndex(String useIndex) {
        m_bIndexChart = useIndex.equals("1");
    }

    public void setUseToolTip(String use) {
        m_gBasicBlock.SetUseToolTip(use.equals("1"));
    }

    /**
     * Clamps the requested count to m_nDataCount. Before any query that is 1024, so "2000" becomes
     * 1024.
     */
    public void setViewDataCount(String viewCntStr) {
        m_nViewCount = Integer.parseInt(viewCntStr);
        m_nViewCount = Math.min(m_nViewCount, m_nDataCount);
        m_gBasicBlock.SetPacketViewSize(m_nViewCount);
    }

    @Override
    public void setVisible(String values) {
        m_oLayout.setVisible(values);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String width) {
        m_oLayout.setDesignPos(2, width);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public boolean updateInputData(ControlData data) {
        return false;
    }

    /**
     * Loads a query result into the block. A new transaction, or a block index that does not
     * increase, starts a new load, and a later block of the same transaction overwrites existing
     * rows. It then recomputes the live-update state, issues pending extra requests and rebuilds
     * the chart. It always returns true.
     */
    @Override
    public boolean updateOutputData(ControlData data) {
        // A result with no rows is accepted and changes nothing.
        if (data.nCount <= 0) {
            return true;
        }

        FieldDataHolder rtData = new FieldDataHolder();
        DataManager dataManager = m_oFormMgr.getDataManager();

        boolean hasUpdateData = false;
        // Request type 0 clears all data first; other types keep the existing bars, so that
        // continuation data can be added.
        if (m_nTranIndex != data.nTranIndex || m_nBlockIndex >= data.nBlockIndex) {
            if (data.nReqType == 0) {
                m_gBasicBlock.ClearAllBlockData();
                m_isConti = false;
            }
            m_nTranIndex = data.nTranIndex;
            m_nBlockIndex = data.nBlockIndex;
            m_nDataInputType = INSERT;

            // Rows are capped at 1024. Example: a request for 100 visible bars with 60 rows
            // received shows 60; with 300 rows received it shows 100. A requested count of 0 means
            // show every row.
            m_nDataCount = Math.min(data.nCount, 1024);
            if (m_nViewCount >= m_nDataCount) {
                if (m_gBasicBlock.GetPacketViewSize() > m_nDataCount)
                    m_nViewCount = m_gBasicBlock.GetPacketViewSize();
                m_gBasicBlock.SetPacketViewSize(m_nDataCount);
            } else {
                if (m_nViewCount == 0)
                    m_nViewCount = m_nDataCount;
                m_gBasicBlock.SetPacketViewSize(m_nViewCount);
            }
        } else {
            // Only the block index advances here, so rows of the same transaction are written over
            // the records already loaded.
            m_nDataInputType = UPDATE;
            m_nBlockIndex = data.nBlockIndex;
        }
        // Rows arrive newest first. Inserting each at index 0 reverses them, so row j ends at
        // index count − j − 1. For example, rows r0, r1, r2 become [r2, r1, r0], the index UPDATE
        // uses for the same row.
        for (int i = 0; i < m_arrDataItemList.size(); i++) {
            DATAITEM dataItem = m_arrDataItemList.get(i);
            for (int j = 0; j < m_nDataCount; j++) {
                GlobalStructs.ST_PACKET_COREDATA coreData;
                // INSERT fills a fresh record. UPDATE edits the record already at the matching
                // index, which must exist.
                if (m_nDataInputType == INSERT)
                    coreData = m_gStruct.AllocPacketCoreData();
                else
                    coreData = m_gBasicBlock.getPacketCoreData(m_nDataCount - j - 1);

                TRInfo importData = dataItem.m_oImportDate;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            // Dates are converted by Globalutils.getDateFormat using the market
                            // category and period instead of being parsed as plain numbers.
                            coreData.dValueList[nDateTimeIndex] = Globalutils.getDateFormat(false, m_gBasicBlock.GetMarketCategory(), m_enPacketPeriod, rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }
                importData = dataItem.m_oImportOpen;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nOpenIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oImportHigh;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nHighIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oImportLow;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nLowIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oImportClose;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nCloseIndex] = Double.parseDouble(rtData.strData.trim());
                            // A close value also sets the block's price drawing kind from the data
                            // item, candle or line.
                            m_gBasicBlock.SetObjPriceType(dataItem.m_KindType);
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oImportVolume;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nVolumeIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oImportAmount;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nAmountIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                // A record is written only if at least one field was read for this row. The flag
                // is cleared so the next row starts fresh.
                if (hasUpdateData) {
                    if (m_nDataInputType == INSERT)
                        m_gBasicBlock.InsertPacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, 0, coreData);
                    else
                        m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, coreData, m_nDataCount - j - 1);
                    hasUpdateData = false;
                }
            }
        }

        // Indicator imports write their row values into the value column of the already-placed
        // bars, using the same reversed index.
        for (int k = 0; k < m_arrIndicaObjList.size(); k++) {
            OBJINDEX indiObj = m_arrIndicaObjList.get(k);
            TRInfo indicaImport = indiObj.m_oImportData;
            if (indicaImport != null) {
                for (int m = 0; m < m_nDataCount; m++) {
                    TRInfo.TRBlockField trFirst = indicaImport.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(false, m, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE, Double.parseDouble(rtData.strData.trim()), (m_nDataCount - m - 1));
                        }
                    }
                }
            }
        }

        // For tick and minute charts the last bar's time is reduced to the low six decimal digits
        // and turned into seconds for comparison with live ticks. Other periods keep the raw date.
        if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
            double lastDateTime = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME);
            if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                double preDateTime = m_gBasicBlock.getLastPrevPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME);
                // For minute charts with a period of 5 the step is 500. If the last two bars are
                // less than 500 apart, the last bar's time is moved 500 past its current value,
                // and the previous bar's time is used as the reference.
                if (m_PeriodTime * 100 > lastDateTime - preDateTime)
                    m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, lastDateTime + m_PeriodTime * 100);
                lastDateTime = preDateTime;
            }
            // The value's remainder modulo 1000000 keeps only its last six decimal digits.
            int lastDateTimesec = (int) (lastDateTime % 1000000);
            m_LastDataTime = Globalutils.GetTimeToSec(lastDateTimesec);
            m_bRealInsert = Globalutils.isRealDataInsert(m_enPacketPeriod, lastDateTime);
        } else {
            m_LastDataTime = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME);
            m_bRealInsert = Globalutils.isRealDataInsert(m_enPacketPeriod, m_LastDataTime);
        }

        // Seeds the running sums and the high and low from the newest bar, so the next live tick
        // continues that bar.
        m_dSumVolume = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME);
        m_dSumAmount = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT);
        m_dLastHigh = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH);
        m_dLastLow = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW);

        // An inserted continuation (type 1) resizes the packet to the row count and re-arms
        // OnScrollEnd. Other request types store the period and recompute packet sizes.
        if (data.nReqType == 1 && m_nDataInputType == INSERT) {
            m_gBasicBlock.RePacketSize(m_nDataCount);
            m_isConti = false;
        } else if (data.nReqType != 1) {
            m_gBasicBlock.SetPacketPeriodType(m_enPacketPeriod);
            InitPacketSize();
        }

        // A pending extra-series request goes out only after the price data exists, because the
        // request asks for as many rows as there are bars.
        if (m_isExportChart) {
            m_isExportChart = false;
            send_E1633();
        }

        // While the index overlay is shown, each new load re-requests it for daily, weekly and
        // monthly charts; for other periods it is removed.
        if (bIndexDsp) {
            if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY
                    || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY
                    || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
                if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
                    send_NewStockIndex();
                } else if (m_gBasicBlock.GetMarketCategory() == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW) {
                    send_UnderlyingAsset();
                }
            } else {
                m_gBasicBlock.DelFMChartObj("SI", true);
            }
        }

        // Drawn objects are rebuilt and repainted even when only existing rows were updated.
        reDrawChart(true);
        return true;
    }

    /**
     * Merges live ticks into the newest bar or starts a new bar. It reads each tick's fields into
     * a record, then applies per-period rules for the date, open, high, low, volume and amount
     * before adding or updating the last bar. It ends by rebuilding the chart.
     */
    @Override
    public void updateRealData(ControlData data) {
        FieldDataHolder rtData = new FieldDataHolder();
        DataManager dataManager = m_oFormMgr.getDataManager();
        boolean hasUpdateData = false;

        for (int i = 0; i < m_arrDataItemList.size(); i++) {
            DATAITEM dataItem = m_arrDataItemList.get(i);

            // Ticks are walked from the last index down to 0. When m_bRealInsert is false, tick j
            // edits the bar at total − j − 1.
            for (int j = data.nCount - 1; j >= 0; j--) {
                GlobalStructs.ST_PACKET_COREDATA coreData;
                // A fresh record is needed only when a new bar is due; otherwise the existing
                // bar's record is edited in place.
                if (m_bRealInsert) {
                    coreData = m_gStruct.AllocPacketCoreData();
                } else {
                    coreData = m_gBasicBlock.getPacketCoreData(m_gBasicBlock.GetPacketTotSize() - j - 1);
                }

                // Ticks with no record at their computed index are skipped.
                if (coreData == null || m_gBasicBlock == null)
                    continue;

                TRInfo importData = dataItem.m_oRealImportDate;
                if (importData != null) {
                    TRInfo.TRBlockField trFirst = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trFirst != null) {
                        if (dataManager.getFieldData(true, j, trFirst.m_nTRIndex, trFirst.m_nBlockIndex, trFirst.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nDateTimeIndex] = Globalutils.getDateFormat(true, m_gBasicBlock.GetMarketCategory(), m_enPacketPeriod, rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oRealImportOpen;
                TRInfo.TRBlockField trField;
                if (importData != null) {
                    trField = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trField != null) {
                        if (dataManager.getFieldData(true, j, trField.m_nTRIndex, trField.m_nBlockIndex, trField.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nOpenIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;

                        }
                    }
                }

                importData = dataItem.m_oRealImportHigh;
                if (importData != null) {
                    trField = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trField != null) {
                        if (dataManager.getFieldData(true, j, trField.m_nTRIndex, trField.m_nBlockIndex, trField.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nHighIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oRealImportLow;
                if (importData != null) {
                    trField = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trField != null) {
                        if (dataManager.getFieldData(true, j, trField.m_nTRIndex, trField.m_nBlockIndex, trField.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nLowIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oRealImportClose;
                if (importData != null) {
                    trField = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trField != null) {
                        if (dataManager.getFieldData(true, j, trField.m_nTRIndex, trField.m_nBlockIndex, trField.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nCloseIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oRealImportVolume;
                if (importData != null) {
                    trField = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trField != null) {
                        if (dataManager.getFieldData(true, j, trField.m_nTRIndex, trField.m_nBlockIndex, trField.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nVolumeIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                importData = dataItem.m_oRealImportAmount;
                if (importData != null) {
                    trField = importData.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (trField != null) {
                        if (dataManager.getFieldData(true, j, trField.m_nTRIndex, trField.m_nBlockIndex, trField.m_nFieldIndex, rtData)) {
                            coreData.dValueList[nAmountIndex] = Double.parseDouble(rtData.strData.trim());
                            hasUpdateData = true;
                        }
                    }
                }

                if (hasUpdateData) {
                    // Daily bars always carry the business date. Zero fields take the last bar's
                    // values, so a tick carrying only a close keeps the bar's other prices.
                    if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                        double date = Double.parseDouble(LinkData.getBizDate());
                        coreData.dValueList[nDateTimeIndex] = date;
                        if (coreData.dValueList[nCloseIndex] == 0)
                            coreData.dValueList[nCloseIndex] = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
                        if (coreData.dValueList[nOpenIndex] == 0)
                            coreData.dValueList[nOpenIndex] = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN);
                        if (coreData.dValueList[nHighIndex] == 0)
                            coreData.dValueList[nHighIndex] = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH);
                        if (coreData.dValueList[nLowIndex] == 0)
                            coreData.dValueList[nLowIndex] = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW);

                        // A new daily bar is appended once and the flag is cleared, so the
                        // following ticks update that bar.
                        if (m_bRealInsert) {
                            m_gBasicBlock.AddPacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, coreData);
                            m_gBasicBlock.InitPacketSize();
                            m_bRealInsert = false;
                        } else {
                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, coreData);
                        }
                    } else if (
                            m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY
                                    || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY
                                    || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY) {
                        // A new weekly, monthly or yearly bar opens flat at the tick's close and
                        // takes the volume and amount accumulated since the last query, and then
                        // the sums restart from zero.
                        if (m_bRealInsert) {
                            if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
                                coreData.dValueList[nDateTimeIndex] = Double.parseDouble(LinkData.getBizDate());
                            } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
                                coreData.dValueList[nDateTimeIndex] = Double.parseDouble(LinkData.getHostTime().format("%Y%m"));
                            } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY) {
                                coreData.dValueList[nDateTimeIndex] = Double.parseDouble(LinkData.getHostTime().format("%Y"));
                            }
                            // Open, high and low all start at the close, and the running high and
                            // low restart from it.
                            coreData.dValueList[nOpenIndex] = coreData.dValueList[nCloseIndex];
                            coreData.dValueList[nHighIndex] = coreData.dValueList[nCloseIndex];
                            coreData.dValueList[nLowIndex] = coreData.dValueList[nCloseIndex];
                            coreData.dValueList[nVolumeIndex] = m_dSumVolume;
                            coreData.dValueList[nAmountIndex] = m_dSumAmount;
                            m_dLastHigh = coreData.dValueList[nCloseIndex];
                            m_dLastLow = m_dLastHigh;
                            m_gBasicBlock.AddPacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, coreData);
                            m_gBasicBlock.InitPacketSize();
                            m_dSumVolume = 0.0;
                            m_dSumAmount = 0.0;
                            m_bRealInsert = false;
                        } else {
                            // Only one extreme can change per tick: a new high is checked first,
                            // and a new low only when there is no new high.
                            if (m_dLastHigh < coreData.dValueList[nCloseIndex]) {
                                m_dLastHigh = coreData.dValueList[nCloseIndex];
                                m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, m_dLastHigh);
                            } else if (m_dLastLow > coreData.dValueList[nCloseIndex]) {
                                m_dLastLow = coreData.dValueList[nCloseIndex];
                                m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, m_dLastLow);
                            }

                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, coreData.dValueList[nCloseIndex]);

                            if (m_enPacketPeriod != GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY) {
                                // The first tick only records the cumulative volume as the
                                // baseline; yearly bars skip volume accumulation.
                                if (m_dRealTempVolume == 0)
                                    m_dRealTempVolume = coreData.dValueList[nVolumeIndex];
                                // Volume grows in thousands, with 500 added for rounding. Example:
                                // baseline 10000 and tick 10000 add 0.5 and move the baseline to
                                // 10500; a following tick of 12000 adds (12000 − 10500 + 500) /
                                // 1000 = 2.
                                double incVolume = (coreData.dValueList[nVolumeIndex] - m_dRealTempVolume + 500) / 1000;
                                if (incVolume > 0) {
                                    m_dSumVolume = m_dSumVolume + incVolume;
                                    m_dRealTempVolume = coreData.dValueList[nVolumeIndex] + 500;
                                }

                                m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, m_dSumVolume);
                            }

                            // Amount grows by the rise in the cumulative figure since the last
                            // tick. The first tick sets the baseline and adds nothing; drops are
                            // ignored.
                            if (m_dRealTempAmount == 0)
                                m_dRealTempAmount = coreData.dValueList[nAmountIndex];
                            double incAmount = coreData.dValueList[nAmountIndex] - m_dRealTempAmount;
                            if (incAmount > 0) {
                                m_dSumAmount = m_dSumAmount + incAmount;
                                m_dRealTempAmount = coreData.dValueList[nAmountIndex];
                            }

                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT, m_dSumAmount);
                        }
                    } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
                        // Converts the tick time to seconds. Minute bars last m_PeriodTime × 60
                        // seconds and tick bars m_PeriodTime seconds.
                        int currDateTime = Globalutils.GetTimeToSec((int) coreData.dValueList[nDateTimeIndex]);
                        int freq = 0;
                        if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)
                            freq = m_PeriodTime * 60;
                        else
                            freq = m_PeriodTime;

                        // A new bar starts when one is due or the time since the last bar reaches
                        // the bar length. Example: a 5-minute period gives 300 s; 620 s elapsed is
                        // 2 steps, so the new bar's time is the last bar's time plus 5 × 2 × 100.
                        if (m_bRealInsert || (currDateTime - (int) m_LastDataTime) >= freq) {
                            if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
                                // Tick bars combine the host month-day, scaled by 1000000, with
                                // the tick's own time value.
                                double date = Double.parseDouble(LinkData.getHostTime().format("%m%d"));
                                coreData.dValueList[nDateTimeIndex] += (date * 1000000);
                            } else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                                int testTime = (currDateTime - (int) m_LastDataTime) / freq;
                                double lastDateTime = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME);
                                coreData.dValueList[nDateTimeIndex] = lastDateTime + (m_PeriodTime * testTime * 100);
                            }

                            // The new bar opens at the previous close, starts high and low at the
                            // tick's close, and takes close × volume as its amount.
                            coreData.dValueList[nOpenIndex] = m_gBasicBlock.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
                            coreData.dValueList[nHighIndex] = coreData.dValueList[nCloseIndex];
                            coreData.dValueList[nLowIndex] = coreData.dValueList[nCloseIndex];
                            coreData.dValueList[nAmountIndex] = coreData.dValueList[nCloseIndex] * coreData.dValueList[nVolumeIndex];
                            m_dLastLow = m_dLastHigh = coreData.dValueList[nCloseIndex];
                            m_gBasicBlock.AddPacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, coreData);
                            m_gBasicBlock.InitPacketSize();

                            // The reference time becomes the actual tick time, not the bar
                            // boundary, and the sums restart from this tick.
                            m_LastDataTime = currDateTime;
                            m_dSumVolume = coreData.dValueList[nVolumeIndex];
                            m_dSumAmount = coreData.dValueList[nAmountIndex];
                            m_bRealInsert = false;
                        } else {
                            // Within the current bar the extremes update one at a time, as for the
                            // longer periods, and the close always follows the tick.
                            if (m_dLastHigh < coreData.dValueList[nCloseIndex]) {
                                m_dLastHigh = coreData.dValueList[nCloseIndex];
                                m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, m_dLastHigh);
                            } else if (m_dLastLow > coreData.dValueList[nCloseIndex]) {
                                m_dLastLow = coreData.dValueList[nCloseIndex];
                                m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, m_dLastLow);
                            }

                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, coreData.dValueList[nCloseIndex]);
                            // A cumulative feed replaces the bar volume, while per-tick volumes
                            // are added. The amount always grows by close × volume of this tick.
                            if (m_isAccrueVolume)
                                m_dSumVolume = coreData.dValueList[nVolumeIndex];
                            else
                                m_dSumVolume += coreData.dValueList[nVolumeIndex];

                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, m_dSumVolume);
                            m_dSumAmount = m_dSumAmount + (coreData.dValueList[nCloseIndex] * coreData.dValueList[nVolumeIndex]);

                            m_gBasicBlock.UpdatePacket(GlobalEnums.ENPacketMemoryType.GE_BPACKET_PRICE, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT, m_dSumAmount);
                        }
                    }
                    hasUpdateData = false;
                }
            }
        }

        // The chart is rebuilt and repainted once after every batch of ticks.
        reDrawChart(true);
    }
}
