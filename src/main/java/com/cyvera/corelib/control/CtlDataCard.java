/*
 * Shows data rows as cards inside a RecyclerView, either as a vertical list or as a wrapping
 * flexbox grid that scrolls vertically or horizontally. Properties arrive as strings from XML
 * attributes or script and are routed by reflection to public setters and getters, while
 * createScriptMap exposes further script functions. Row data lives in CardDataMngr, which the
 * CardDelegate adapter reads; mutating calls change the manager and then ask for a redraw through
 * the thinned notify methods, which queue at most one notify on the UI thread at a time. Sizes are
 * kept in design units by m_oLayout and turned into pixels by the form manager. The expected order
 * is constructor, initWithXMLAttribute, then initAfterCreate, which builds the body list.
 */
package com.cyvera.corelib.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.CardContainer;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.DataCard.CardCellInfo;
import com.cyvera.corelib.control.DataCard.CardDataMngr;
import com.cyvera.corelib.control.DataCard.CardDelegate;
import com.cyvera.corelib.control.DataCard.CardInfo;
import com.cyvera.corelib.control.DataCard.CardLayout;
import com.cyvera.corelib.control.DataCard.CardListView;
import com.cyvera.corelib.control.DataCard.CardWidenInfo;
import com.cyvera.corelib.control.DataCard.NHFlexboxLayoutManager;
import com.cyvera.corelib.control.common.CtlDataFilter;
import com.cyvera.corelib.control.common.FILTER_TYPE;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a ConnectionControl for the form engine and as a CardContainer, through which the card
 * adapter reaches data, card sizes, the body list and the cell-control manager.
 */
public class CtlDataCard extends com.lanvatix.engine.form.FixedLayout implements ConnectionControl, CardContainer {
    public final static String LEFT = "left";
    public final static String TOP = "top";
    public final static String RIGHT = "right";
    public final static String BOTTOM = "bottom";
    public final static String MIDDLE = "middle";
    private final static String LOG_TAG = "CtlDataCard";
    /**
     * Maps a property key to a public String setter and is filled once in the static block.
     * setPropMethod looks keys up here, so setProperty silently ignores any key that is not in
     * this map, such as rowcount, selectrow or toprow, even though the script descriptor exposes
     * them.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    /**
     * Maps a property key to a no-argument getter for getPropMethod; for keys that are not listed,
     * getProperty returns an empty string.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

    static {
        // getMethod finds only public methods, so each mapped method must stay public with exactly
        // this signature. A single missing method throws, is logged below, and leaves every later
        // entry in both maps unregistered.
        try {
            m_SetFuncMap.put("name", (CtlDataCard.class.getMethod("setCtlName", String.class)));
            m_SetFuncMap.put("left", (CtlDataCard.class.getMethod("setLeftPos", String.class)));
            m_SetFuncMap.put("top", (CtlDataCard.class.getMethod("setTopPos", String.class)));
            m_SetFuncMap.put("width", (CtlDataCard.class.getMethod("setWidthVal", String.class)));
            m_SetFuncMap.put("height", (CtlDataCard.class.getMethod("setHeightVal", String.class)));
            m_SetFuncMap.put("visible", (CtlDataCard.class.getMethod("setVisible", String.class)));
            m_SetFuncMap.put("ly_vert", (CtlDataCard.class.getMethod("setLayoutVert", String.class)));
            m_SetFuncMap.put("ly_horz", (CtlDataCard.class.getMethod("setLayoutHorz", String.class)));
            m_SetFuncMap.put("carddir", (CtlDataCard.class.getMethod("setCardDirStr", String.class)));
            m_SetFuncMap.put("realkey", (CtlDataCard.class.getMethod("setRealKeyCellID", String.class)));
            m_SetFuncMap.put("nexteventtr", (CtlDataCard.class.getMethod("setNextEventTR", String.class)));
            m_SetFuncMap.put("useemptymsg", (CtlDataCard.class.getMethod("setEmptyMsgShow", String.class)));
            m_SetFuncMap.put("emptytext", (CtlDataCard.class.getMethod("setEmptyMsgText", String.class)));
            m_SetFuncMap.put("cardtype", (CtlDataCard.class.getMethod("setCardTypeStr", String.class)));
            m_SetFuncMap.put("cardcount", (CtlDataCard.class.getMethod("setCardCountStr", String.class)));
            m_SetFuncMap.put("scroll_pos", (CtlDataCard.class.getMethod("setScrollPos", String.class)));
            m_SetFuncMap.put("resize", (CtlDataCard.class.getMethod("setAutoResize", String.class)));
            m_SetFuncMap.put("resizerate", (CtlDataCard.class.getMethod("setResizeRate", String.class)));
            m_SetFuncMap.put("bgalpha", (CtlDataCard.class.getMethod("setBgAlpha", String.class)));
            m_SetFuncMap.put("bgcolor", (CtlDataCard.class.getMethod("setBgColor", String.class)));

            m_GetFuncMap.put("name", (CtlDataCard.class.getMethod("getCtlName")));
            m_GetFuncMap.put("left", (CtlDataCard.class.getMethod("getLeftPos")));
            m_GetFuncMap.put("top", (CtlDataCard.class.getMethod("getTopPos")));
            m_GetFuncMap.put("width", (CtlDataCard.class.getMethod("getWidthVal")));
            m_GetFuncMap.put("height", (CtlDataCard.class.getMethod("getHeightVal")));
            m_GetFuncMap.put("visible", (CtlDataCard.class.getMethod("getVisible")));
            m_GetFuncMap.put("carddir", (CtlDataCard.class.getMethod("getCardDirStr")));
            m_GetFuncMap.put("realkey", (CtlDataCard.class.getMethod("getRealKeyCellID")));
            m_GetFuncMap.put("location", (CtlDataCard.class.getMethod("getLocation")));
            m_GetFuncMap.put("scroll_pos", (CtlDataCard.class.getMethod("getScrollPos")));

        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== recalcLayout Exception" + '\n' + e.getMessage());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // member variables
    CardListView m_oBody;
    /// 반복 DATA 정보 변수
    CardInfo m_oCardInfo;
    /// 원본 Data 관리 Class
    CardDataMngr m_oCardDataMngr;
    /// Adapter Class
    CardDelegate m_oCardDelegate;
    /**
     * Layout manager for _cardType 0. setCardLayoutManager creates it lazily and keeps it when the
     * type changes.
     */
    LinearLayoutManager m_oCardLayoutManager;
    /**
     * Flexbox manager for _cardType 1, also created lazily and kept.
     */
    NHFlexboxLayoutManager _gridLayoutManager;
    /**
     * Set while a thinned notify is queued. Further thinned notifies and refresh() are dropped
     * until the queued runnable has notified the adapter.
     */
    boolean m_isNotifyRunning;
    /**
     * Passed to requestNextData by onScrollEnd; when it is null or empty, reaching the end
     * requests no more data.
     */
    String m_sNextEventTR;       // 다음 data를 받아와야할 TR이 있으면 여기 있을 것이다.
    int m_nBodyScrollState;//스크롤 상태
    /**
     * Stays -1 until setSelectRow is called. getSelectedCtl and the selected-cell property methods
     * use it as the row index.
     */
    int m_nSelectRow = -1;
    /**
     * Set once a next-data request is sent and cleared by updateOutputData, so repeated scroll-end
     * callbacks send one request per response.
     */
    boolean m_isRequestNextTr = false;
    /**
     * Copy of the CONTROL_INFO element, made in initWithXMLAttribute and returned by
     * getControlXML.
     */
    TBXML m_oCtlXML;
    String m_sRealKeyCellID;
    /** Location */
    public Rect m_oRectReal = new Rect();
    /**
     * Read when the body is created. If it is false at that point, no empty-message view exists
     * and procEmptyMessage does nothing.
     */
    boolean m_bEmptyMsgShow = true;
    String m_sEmptyMsgText = "";
    TextView m_tvRowEmptyMessage = null;

    /**
     * Matches one or more ASCII digits, so setCardTypeStr and setCardCountStr ignore signs, spaces
     * and empty text.
     */
    String _numReEx = "^[0-9]+$";
    int _cardType = 0; // 0: 리스트, 1: 그리드 레이아웃
    /**
     * Number of cards that fit across the layout. initWithXMLAttribute computes it with a floor of
     * 1, and the cardcount property can override it.
     */
    int _cardCount = 1;
    /**
     * Paging state, set only through setEnablePageScroll. _pageCount is the number of cards per
     * page; onTouchUp uses it to size a page and scrollToPage uses it to find the first card of a
     * page.
     */
    boolean _isPaging = false;
    int _pageCount = 0;

    int _pageWidth = 0;
    int _scrollOffsetX = 0;
    int m_nCardDir = 0;  // 카드 방향 (0: 세로, 1: 가로)
    /**
     * Horizontal offset recorded when a drag starts while paging. onTouchUp compares the release
     * offset with it to tell a forward drag from a backward one.
     */
    int _startingScrollingOffset = 0;
    boolean m_bUseItemPosition = false;     // true 일 경우 OnScrollItemPosition 발생

    /**
     * Latest state passed to the grid manager's onLayoutChildren, which its compute*ScrollOffset
     * calls need. It is null until the first grid layout pass.
     */
    RecyclerView.State _bodyState = null;

    String _filterBgColor = "";
    String _filterFgColor = "";

    private int m_nBgColor;
    private String m_sBgColor;
    /**
     * Kept in 0..255 by setBgAlpha(int) and folded into m_nBgColor by setBgColor(int); 255 means
     * opaque.
     */
    private int m_nBgAlpha = 255;
    /**
     * Created once by getParams and reused on every later call.
     */
    private ViewGroup.MarginLayoutParams m_oParam;

    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;
    /**
     * Child control manager that owns the cell controls built from CONTROL_INFO.
     * initWithXMLAttribute gives it this control's name and layout.
     */
    private ControlManager m_selfCtlMngr;
    private String m_sCtlName = "";
    /// View 생성 이전에 Layout 관리 Class
    private LAYOUT m_oLayout;


    /**
     * Creates the data manager, card info and adapter right away, so property and script calls
     * work before the body RecyclerView exists; createBodyList builds the body later. The form
     * manager's colour at index 28 seeds the card background.
     */
    public CtlDataCard(Context context, FormManager formMgr, ControlManager ctlMgr) {
        super(context);

        m_oFormMgr = formMgr;
        m_oCtrlMgr = ctlMgr;
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
        m_nBgColor = m_oFormMgr.getColor(28);
        m_oCardDataMngr = new CardDataMngr();
        // The data manager keeps a back reference to this control.
        m_oCardDataMngr.setCtlDataCard(this);
        m_oCardInfo = new CardInfo();
        m_oCardInfo.setBgColor(m_nBgColor);
        m_oCardDelegate = new CardDelegate(this);
        m_selfCtlMngr = new ControlManager(this.getContext(), null, m_oFormMgr, m_oCtrlMgr);
    }

    /**
     * Applies the filter's current state to the card data and redraws. When no filter is active,
     * it calls removeIndivisibleInfos and returns the whole data count. Otherwise it applies the
     * filter's boolean result row by row, trims the result for sCellID and returns the caller's
     * count unchanged.
     */
    private int applyFilterResult(String sCellID, int count) {
        CtlDataFilter dataFilter = m_oCardDataMngr.getCtlDataFilter();
        if (!dataFilter.isValidFilter()) {
            m_oCardDataMngr.removeIndivisibleInfos();

            reloadDatasAll();
            return m_oCardDataMngr == null ? 0 : m_oCardDataMngr.getDataCount();
        }

        ArrayList<Boolean> result = dataFilter.getFilterResult();
        m_oCardDataMngr.filtering(result);

        dataFilter.trimmingResult(sCellID);

        reloadDatasAll();

        return count;
    }

    /**
     * Builds the empty-data message view hidden; procEmptyMessage later shows or hides it. Empty
     * text falls back to a built-in default, and a literal backslash followed by n in the property
     * becomes a real line break.
     */
    private void createEmptyTextView() {
        int heightDesign = m_oCardInfo.getCardHeight();

        if (m_sEmptyMsgText.isEmpty())
            m_sEmptyMsgText = "조회내역이 없습니다.";

        m_sEmptyMsgText = m_sEmptyMsgText.replace("\\n", "\n");
        m_tvRowEmptyMessage = new TextView(getContext());
        m_tvRowEmptyMessage.setTypeface(FontUtil.getFont());
        m_tvRowEmptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(2));
        m_tvRowEmptyMessage.setText(m_sEmptyMsgText);
        m_tvRowEmptyMessage.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        m_tvRowEmptyMessage.setTextColor(m_oFormMgr.getColor(24));

        int margin = 0;
        // Places a 100-unit-high box inside one card height. With a card height that resizes to
        // 300 px, topMargin is (300 - 100) / 2 = 100. onLayout later replaces this margin with a
        // third of the body height.
        int topMargin = (m_oFormMgr.calcVResize(heightDesign) - 100) / 2;

        ViewGroup.MarginLayoutParams params = new FixedLayout.FixedLayoutParams(
                m_oLayout.getPos(2), m_oFormMgr.calcVResize(100.0F));

        // margin 정보
        params.setMargins(
                margin,

                // top
                topMargin,

                // right
                margin,

                // bottom
                margin);
        // Added as a sibling of the body list rather than inside it, so the message does not
        // scroll with the cards.
        addView(m_tvRowEmptyMessage, params);
        m_tvRowEmptyMessage.setVisibility(View.GONE);
    }

    /**
     * Registers the script surface for control ID 39. Each addProperty names a getter and a
     * setter, with null where a direction is not offered. Each addFunction gives the return kind
     * and then the parameter kinds, which follow the Java signatures: "SSIS" for
     * setPropCardCell(String, String, int, String), "SIB" for setCellVisible(String, int,
     * boolean).
     */
    public static void createScriptMap() {
        ControlDescriptor ctl = new ControlDescriptor(39, "DATACARD", CtlDataCard.class);
        ctl.addProperty("left", "getLeftPos", "setLeftPos");
        ctl.addProperty("top", "getTopPos", "setTopPos");
        ctl.addProperty("width", "getWidthVal", "setWidthVal");
        ctl.addProperty("height", "getHeightVal", "setHeightVal");
        ctl.addProperty("visible", "getVisible", "setVisible");
        ctl.addProperty("ly_vert", null, "setLayoutVert");
        ctl.addProperty("ly_horz", null, "setLayoutHorz");
        ctl.addProperty("carddir", "getCardDirStr", "setCardDirStr");
        ctl.addProperty("realkey", "getRealKeyCellID", "setRealKeyCellID");
        ctl.addProperty("rowcount", "getRowCount", "setRowCount", "S");
        ctl.addProperty("selectrow", "getSelectRowStr", "setSelectRowStr");
        ctl.addProperty("location", "getLocation", null);
        ctl.addProperty("toprow", "getTopRow", "setTopRow");

        /** 양면 카드 타입 **/
        ctl.addProperty("cardtype", "getCardDirStr", "setCardTypeStr");

        /** 카드 개수 설정 **/
        ctl.addProperty("cardcount", null, "setCardCountStr");

        ctl.addProperty("scroll_pos", "getScrollPos", "setScrollPos");
        ctl.addProperty("bgalpha", "getBgAlpha", "setBgAlpha");
        ctl.addProperty("bgcolor", "getBgColor", "setBgColor");

        ctl.addFunction("setPropCardCell", "V", "SSIS");
        ctl.addFunction("getPropCardCell", "S", "SSI");

        ctl.addFunction("setCellVisible", "V", "SIB");
        ctl.addFunction("getCellVisible", "B", "SI");

        ctl.addFunction("setCellValue", "V", "SIS");
        ctl.addFunction("getCellValue", "S", "SI");
        ctl.addFunction("deleteRow", "V", "I");
        ctl.addFunction("addRow", "I", "V");
        ctl.addFunction("sort", "V", "SSBB");
        ctl.addFunction("findRow", "I", "SSI");

        ctl.addFunction("setCardWHAt", "V", "II");
        ctl.addFunction("getCardWHAt", "I", "I");
        ctl.addFunction("setCardHeightAt", "V", "II");
        ctl.addFunction("setCardWidthAt", "V", "II");
        ctl.addFunction("getCardWidthAt", "I", "I");

        ctl.addFunction("onRefreshDataAt", "V", "P");

        ctl.addFunction("setCtlProp", "V", "SSS");
        ctl.addFunction("getCtlProp", "S", "SS");
        ctl.addFunction("setHeadControl", "V", "S");
        ctl.addFunction("setFootControl", "V", "S");
        ctl.addFunction("fitToSize", "I", "V");
        ctl.addFunction("refresh", "V", "V");

        ctl.addFunction("setWidenForm", "V", "ISIS");
        ctl.addFunction("setWidenControl", "V", "IS");
        ctl.addFunction("setSelectedCtlProp", "V", "SSS");
        ctl.addFunction("getSelectedCtlProp", "S", "SS");
        ctl.addFunction("insertRow", "V", "II");
        ctl.addFunction("setCardBackColor", "V", "IS");
        ctl.addFunction("setCardShapeInfo", "V", "IS");
        ctl.addFunction("setCardShow", "V", "IB");

        ctl.addFunction("cardFiltering", "I", "SSI");
        ctl.addFunction("setEnablePageScroll", "V", "BI");
        ctl.addFunction("insertRowAt", "V", "II");
        ctl.addFunction("scrollToPage", "V", "I");
        ctl.addFunction("scrollToIndex", "V", "IS");
        ctl.addFunction("removeCardFiltering", "I", "S");
        ctl.addFunction("getCtlLocation", "S", "IS");

        ctl.addFunction("setFilterColor", "V", "SS");
        // 스켈레톤 적용 함수
        ctl.addFunction("applySkeleton", "V", "T");
        ctl.addFunction("showSkeleton", "V", "V");
        ctl.addFunction("hideSkeleton", "V", "V");
        ctl.addFunction("useItemPositionEvent", "V", "B");

    }

    /**
     * Finds a control by name in the parent manager and detaches it from its current parent view
     * so it can be hosted as a head or foot. Returns null for a null or empty name, or when no
     * control has that name. The cast assumes the control is a View whose parent is a ViewGroup.
     */
    private ConnectionControl extractControlFromParent(String ctlName) {
        if(ctlName == null || ctlName.isEmpty())
            return null;

        ConnectionControl ctl = m_oCtrlMgr.getCtlObject(ctlName);
        if (ctl != null) {
            View v = (View) ctl;
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.removeView(v);
        }

        return ctl;
    }

    /**
     * Returns the first visible adapter position for whichever manager is installed, or 0 when the
     * view or a known manager is missing. An empty LinearLayoutManager reports
     * RecyclerView.NO_POSITION.
     */
    private int getFirstVisibleItemPosition(RecyclerView body) {
        int pos = 0;
        if(body != null){
            RecyclerView.LayoutManager layoutManager = body.getLayoutManager();
            if( layoutManager instanceof LinearLayoutManager){
                pos = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }else if(layoutManager instanceof NHFlexboxLayoutManager){
                pos = ((NHFlexboxLayoutManager)layoutManager).findFirstVisibleItemPosition();
            }
        }
        return pos;
    }

    /**
     * Counterpart of getFirstVisibleItemPosition for the last visible position, with the same
     * fallbacks.
     */
    private int getLastVisibleItemPosition(RecyclerView body) {
        int pos = 0;

        if(body != null){
            RecyclerView.LayoutManager layoutManager = body.getLayoutManager();
            if( layoutManager instanceof LinearLayoutManager){
                pos = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            }else if(layoutManager instanceof NHFlexboxLayoutManager){
                pos = ((NHFlexboxLayoutManager)layoutManager).findLastVisibleItemPosition();
            }
        }
        return pos;
    }

    /**
     * Calls the getter mapped to prop by reflection and returns its result as text. On failure it
     * logs the cause, telling an exception thrown inside the getter (InvocationTargetException)
     * apart from a reflection error, and returns an empty string, as it also does for an unknown
     * key or a null result.
     */
    private String getPropMethod(String prop, Object... args) {
        if (prop == null || prop.isEmpty() || m_GetFuncMap == null)
            return "";
        Method method = m_GetFuncMap.get(prop);
        if (method == null)
            return "";
        try {
            Object res = null;
            // With no arguments the getter is invoked without any, the only form the mapped
            // getters accept.
            if (args == null || args.length == 0)
                res = method.invoke(this, (Object[]) null);
            else
                res = method.invoke(this, args);
            if (res != null)
                return res.toString();
        } catch (Exception e) {

            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if(cause != null) {
                    AppLogger.w(LOG_TAG, "=== " + "getPropMethod" + " Exception : [" + prop + "]"
                            + " Cause [" + cause.getClass().getSimpleName() + "]"
                            + " > " + cause.getMessage());
                }else {
                    AppLogger.w(LOG_TAG, "=== " + "getPropMethod" + " Exception : [" + prop + "]"
                            + " Internal Cause is NULL"  + " > " + e.getMessage());
                }
            } else {
                AppLogger.w(LOG_TAG, "=== " + "getPropMethod" + " Exception : No Get Method [" + prop + "]"
                        + " - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Total design-unit length of all cards along the scroll axis, used by fitToSize. For a grid:
     * cards per line = cross size / (card size + gap), at least 1, and lines are rounded up.
     * Example: width 400, card width 90 and gap 10 give 4 per line; 10 rows give 3 lines; card
     * height 120 with gap 10 gives 3 × 130 − 10 = 380.
     */
    private int getTotalListDesSize() {
        if (m_oLayout == null || m_oCardInfo == null || m_oCardDataMngr == null)
            return 0;

        if (1 == _cardType) {
            int oneLineCardCount = 0;
            if (isVertical()) {
                oneLineCardCount = m_oLayout.getDesignPos(2) / (m_oCardInfo.getCardWidth() + m_oCardInfo.getMidGapH());
            } else {
                oneLineCardCount = m_oLayout.getDesignPos(3) / (m_oCardInfo.getCardHeight() + m_oCardInfo.getMidGapV());
            }

            if (oneLineCardCount <= 0)
                oneLineCardCount = 1;

            // Rounds up, so a partly filled last line still counts: 10 rows at 4 per line is 2 + 1
            // = 3 lines.
            int lineCount = (m_oCardDataMngr.getDataCount() / oneLineCardCount) + (m_oCardDataMngr.getDataCount() % oneLineCardCount == 0 ? 0 : 1);

            if (isVertical()) {
                if (lineCount == 0)
                    return 0;
                return lineCount * (m_oCardInfo.getCardHeight() + m_oCardInfo.getMidGapV()) - m_oCardInfo.getMidGapV();
            } else {
                if (lineCount == 0)
                    return 0;
                return lineCount * (m_oCardInfo.getCardWidth() + m_oCardInfo.getMidGapH()) - m_oCardInfo.getMidGapH();
            }
        } else {
            // For a list, adds each row's own size plus any widened form or control height on that
            // row, with one gap between rows. Example: three rows of 100 with gap 10 give 100 + 10
            // + 100 + 10 + 100 = 320.
            int totalSize = 0;
            int size = 0;
            for (int i = 0; i < m_oCardDataMngr.getDataCount(); i++) {
                // !isVertical() selects widths for horizontal grids and heights otherwise, so the
                // sum always runs along the scroll axis.
                size = getCardWHAtRow(i, !isVertical());
                CardWidenInfo wideFormInfo = m_oCardDelegate.getWidenFormInfo();
                if (wideFormInfo != null && wideFormInfo.getCurWidenRow() == i)
                    size += wideFormInfo.getWidenHeight();

                CardWidenInfo wideCtlInfo = m_oCardDelegate.getWidenControlInfo();
                if (wideCtlInfo != null && wideCtlInfo.getCurWidenRow() == i)
                    size += wideCtlInfo.getWidenHeight();

                totalSize += size;

                if (i + 1 == m_oCardDataMngr.getDataCount())
                    continue;  // 마지막에는 MIDGAP 더해주지 않는다.
                if (isVertical())
                    totalSize += m_oCardInfo.getMidGapV();
                else
                    totalSize += m_oCardInfo.getMidGapH();
            }
            return totalSize;
        }
    }

    /**
     * Posts the jump so it runs after the pending layout pass. A list puts card pos at the top
     * with offset 0; a grid only brings the card into view.
     */
    private void moveToScrollPosition(final int pos) {
        if (m_oBody != null) {
            m_oBody.post(new Runnable() {
                @Override
                public void run() {
                    if (m_oBody != null) {
                        if (_cardType == 0 && m_oCardLayoutManager != null) {
                            m_oCardLayoutManager.scrollToPositionWithOffset(pos, 0);
                        } else if (_cardType == 1 && _gridLayoutManager != null) {
                            _gridLayoutManager.scrollToPosition(pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fires OnScrollEnd. When a next-data TR is set and some data already exists, it also asks the
     * data manager for the next block, then sets m_isRequestNextTr so no further request goes out
     * until updateOutputData clears it.
     */
    private void onScrollEnd() {
        if(m_oFormMgr != null)
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "", "");

        if (!m_isRequestNextTr
                && m_sNextEventTR != null
                && !m_sNextEventTR.isEmpty()
                && m_oCardDataMngr != null
                && m_oCardDataMngr.getDataCount() > 0) {
            m_oFormMgr.getDataManager().requestNextData(m_sNextEventTR);
            m_isRequestNextTr = true;
        }
    }

    /**
     * Fires OnScrollItemPosition with the first and last visible positions, formatted like
     * "<<3>><<7>>" for cards 3 through 7. onScrolled calls it only after
     * useItemPositionEvent(true).
     */
    private void onScrollItemPosition(RecyclerView body){
        if(body != null){
            int startIdx = getFirstVisibleItemPosition(body);
            int lastIdx = getLastVisibleItemPosition(body);

            if(m_oFormMgr != null)
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName),"OnScrollItemPosition", "II", String.format("<<%s>><<%s>>",startIdx,lastIdx));
        }
    }

    /**
     * Snaps paging to a whole page on finger up. The first child's width times the cards per page
     * is taken as the page width, and Math.max guards against a zero width.
     */
    private boolean onTouchUp(View v, MotionEvent event) {
        // Stops any running fling, so the offset read below is where the finger left the list.
        m_oBody.stopScroll();

        View item = m_oBody.getChildAt(0);
        if (item == null)
            return false;
        // Example: cards 300 px wide with 2 cards per page give a page width of 600.
        _pageWidth = item.getWidth() * Math.max(1, _pageCount);

        float nestIndex = 0;
        float currentScrollOffset = 0; //현재 스크롤뷰의 스크롤 값

        currentScrollOffset = (float) computeHorizontalScrollOffset();
        nestIndex = 1f * currentScrollOffset / Math.max(1, _pageWidth);

        // Chooses the page from the drag direction. A forward drag moves to the next page once at
        // least a tenth of it is showing; a backward drag needs nine tenths. At offset 1500 with
        // page 600, nestIndex is 2.5: forward gives floor(3.4) = 3, which differs from 2, so page
        // 3; backward gives floor(2.6) = 2, so page 2.
        float customOffset = (currentScrollOffset > _startingScrollingOffset) ? 0.9f : 0.1f;
        int nextIndex = (int) Math.floor(nestIndex + (Math.floor(nestIndex + customOffset) ==
                Math.floor(nestIndex) ? 0 : 1));

        // OnChangedPage fires with the chosen index even when scrollToPage decides not to move.
        scrollToPage(nextIndex);
        // OnChangedPage 이벤트
        if(m_oFormMgr != null)
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangedPage", "I",String.format("<<%d>>",nextIndex));
        // Returning true consumes ACTION_UP, so the RecyclerView does not run its own fling for
        // that gesture.
        return true;
    }

    /**
     * Shows the empty message only when the data count is 0 and text exists, and hides it
     * otherwise. Does nothing when the message is disabled or its view was never created. Counts
     * with getDataCount, not the visible count that getCardDataCount uses.
     */
    private void procEmptyMessage() {
        if (!m_bEmptyMsgShow || m_tvRowEmptyMessage == null)
            return;

        if (m_oCardDataMngr.getDataCount() == 0) {
            if (m_sEmptyMsgText.isEmpty()) {
                return;
            } else {
                m_tvRowEmptyMessage.setVisibility(View.VISIBLE);
            }
        } else {
            m_tvRowEmptyMessage.setVisibility(GONE);
        }
    }

    /**
     * Queues requestLayout on the body's message queue so it runs on the UI thread after the
     * current work finishes.
     */
    private void requestLayoutUIThread() {
        if (m_oBody != null) {
            m_oBody.post(() -> {
                if (m_oBody != null) {
                    m_oBody.requestLayout();
                }
            });
        }
    }

    /**
     * Smoothly scrolls the card at position to the centre of the body on whichever axis the
     * manager scrolls. Positions outside the visible count are ignored. If the RecyclerView is in
     * the middle of a layout, the call is reposted instead of started.
     */
    private void scrollToCenter(final int position) {
        if (m_oBody == null || m_oBody.getLayoutManager() == null) return;
        if (position < 0 || position >= getCardDataCount()) return;

        if (m_oBody.isComputingLayout()) {
            m_oBody.post(() -> scrollToCenter(position));
            return;
        }

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                try {
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager == null || !layoutManager.canScrollHorizontally()) return 0;

                    ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int left = layoutManager.getDecoratedLeft(view) - lp.leftMargin - m_oCardInfo.getMidGapH();
                    int right = layoutManager.getDecoratedRight(view) + lp.rightMargin;
                    int containerLeft = layoutManager.getPaddingLeft();
                    int containerRight = getWidth() - layoutManager.getPaddingRight();

                    int childCenter = left + (right - left) / 2;
                    int containerCenter = containerLeft + (containerRight - containerLeft) / 2;
                    return containerCenter - childCenter;
                } catch (Exception e) {
                    AppLogger.w(LOG_TAG, "=== calculateDxToMakeVisible Exception: " + e);
                }
                return 0;
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                // Vertical counterpart of calculateDxToMakeVisible, without the gap adjustment.
                // Returns 0 when the manager cannot scroll vertically.
                try {
                    RecyclerView.LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager == null || !layoutManager.canScrollVertically()) return 0;

                    ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int top = layoutManager.getDecoratedTop(view) - lp.topMargin;
                    int bottom = layoutManager.getDecoratedBottom(view) + lp.bottomMargin;
                    int containerTop = layoutManager.getPaddingTop();
                    int containerBottom = getHeight() - layoutManager.getPaddingBottom();

                    int childCenter = top + (bottom - top) / 2;
                    int containerCenter = containerTop + (containerBottom - containerTop) / 2;
                    return containerCenter - childCenter;
                } catch (Exception e) {
                    AppLogger.w(LOG_TAG, "=== calculateDyToMakeVisible Exception: " + e);
                }
                return 0;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_ANY;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_ANY;
            }
        };

        // If the scroll cannot be started, the failure is logged and the list stays where it is.
        smoothScroller.setTargetPosition(position);
        try {
            m_oBody.getLayoutManager().startSmoothScroll(smoothScroller);
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== startSmoothScroll Exception: " + e);
        }
    }

    /**
     * Installs the manager for the current _cardType on the body, creating each kind once. Both
     * subclasses allow scrolling only while nested scrolling is enabled on the body: fitToSize
     * turns it off and so stops scrolling, and insertRow and setRowCount turn it back on. It may
     * be called before the body exists; createBodyList calls it again to attach the manager.
     */
    private void setCardLayoutManager() {
        if (_cardType != 1) {
            if (m_oCardLayoutManager == null) {
                m_oCardLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        if (m_oBody != null && m_oBody.isNestedScrollingEnabled())
                            return super.canScrollHorizontally();
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        if (m_oBody != null && m_oBody.isNestedScrollingEnabled())
                            return super.canScrollVertically();
                        return false;
                    }
                };
            }
            if (m_oBody != null)
                m_oBody.setLayoutManager(m_oCardLayoutManager);
        } else {
            if (_gridLayoutManager == null) {
                _gridLayoutManager = new NHFlexboxLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollHorizontally() {
                        if (m_oBody != null && m_oBody.isNestedScrollingEnabled())
                            return super.canScrollHorizontally();
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        if (m_oBody != null && m_oBody.isNestedScrollingEnabled())
                            return super.canScrollVertically();
                        return false;
                    }

                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        super.onLayoutChildren(recycler, state);
                        // Keeps the latest state for computeHorizontalScrollOffset and
                        // computeVerticalScrollOffset, which need a State for the flexbox manager.
                        _bodyState = state;
                    }
                };
            }

            // A vertical grid lays cards in wrapping rows and grows downward; a horizontal grid
            // uses wrapping columns and grows sideways. Cards are centred across each line.
            _gridLayoutManager.setFlexDirection(isVertical() ? FlexDirection.ROW : FlexDirection.COLUMN);
            _gridLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            _gridLayoutManager.setFlexWrap(FlexWrap.WRAP);
            _gridLayoutManager.setAlignItems(AlignItems.CENTER);
            if (m_oBody != null)
                m_oBody.setLayoutManager(_gridLayoutManager);
        }
    }

    /**
     * Reflective setter dispatch, mirroring getPropMethod. Unknown keys are ignored. Failures are
     * logged, never rethrown, including exceptions thrown inside a setter, such as a
     * NumberFormatException from setScrollPos.
     */
    private void setPropMethod(String prop, Object... args) {
        if (prop == null || prop.isEmpty() || m_SetFuncMap == null)
            return;
        Method method = m_SetFuncMap.get(prop);
        if (method == null)
            return;
        try {
            method.invoke(this, args);
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) e).getTargetException();
                if(cause != null) {
                    AppLogger.w(LOG_TAG, "=== " + "setPropMethod" + " Exception : [" + prop + "]"
                            + " Cause [" + cause.getClass().getSimpleName() + "]"
                            + " > " + cause);
                }else {
                    AppLogger.w(LOG_TAG, "=== " + "setPropMethod" + " Exception : [" + prop + "]"
                            + " Internal Cause is NULL" + " > " + e);
                }
            } else {
                AppLogger.w(LOG_TAG, "=== " + "setPropMethod" + " Exception : No Set Method [" + prop + "]"
                        + " - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
            }
        }
    }


    /**
     * @return Row Index
     */
    public int addRow() {
        // The current count is the index the new row receives, because insertRow appends at that
        // position.
        int row = m_oCardDataMngr.getDataCount();

        insertRow(row, 1);

        m_oCardDataMngr.resetRowInfos();
        reloadDatasAll();
        procEmptyMessage();

        return row;
    }

    // 스켈레톤 적용관련 함수
    public void applySkeleton(Object skeleton){
        if(m_oCardDelegate != null){
            m_oCardDelegate.applySkeletonCurrentControls(skeleton);
        }
    }

    /**
     * Filters the cards by matching filterData against the values of cell propName. Data changed
     * by an earlier filter is restored first, the filter source for this cell is built on first
     * use with filterType, the string filter runs, and the result is applied. Returns the filter's
     * count, or the whole data count when the filter ends up inactive. A null filterData is
     * treated as empty.
     */
    public int cardFiltering(String propName, String filterData, int filterType) {
        if (filterData == null) filterData = "";
        if (m_oCardDataMngr.changed())
            m_oCardDataMngr.restore();

        String sCellID = propName;
        int count = 0;
        CtlDataFilter dataFilter = m_oCardDataMngr.getCtlDataFilter();
        if (!dataFilter.isDataInitialized(sCellID)) {
            makeFilterSourceDataCell(sCellID, filterType);
        }

        // 실제 필터링 작업 수행
        count = dataFilter.doFilterString(filterData, sCellID);

        return applyFilterResult(sCellID, count);

    }

    @Override
    public void changeLayoutMode(int sLayout) {
        setLayout(sLayout);

    }

    @Override
    public void clearModifyPropFlag() {
        m_oCardInfo.clearModifyPropFlag();
    }

    /**
     * Overrides the view's own offset so callers get the card list's scroll position rather than
     * this layout's. For a grid, the value comes from the flexbox manager with the captured state.
     * Exceptions are logged and give 0, as does a missing body or manager.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        if (1 == _cardType) {
            try {
                if (_gridLayoutManager != null) {
                    return _gridLayoutManager.computeHorizontalScrollOffset(_bodyState);
                }
            } catch (NullPointerException npe) {
                AppLogger.w(LOG_TAG, "=== " + "computeHorizontalScrollOffset" + " NullPointerException [" + npe.getMessage() + "]");
            } catch (Exception e) {
                AppLogger.w(LOG_TAG, "=== " + "computeHorizontalScrollOffset" + " Exception [" + e.getMessage() + "]");
            }
        } else if (m_oBody != null) {
            return m_oBody.computeHorizontalScrollOffset();
        }

        return 0;
    }

    /**
     * Vertical counterpart of computeHorizontalScrollOffset, with the same fallbacks.
     */
    @Override
    protected int computeVerticalScrollOffset() {
        if (1 == _cardType) {
            try {
                if (_gridLayoutManager != null) {
                    return _gridLayoutManager.computeVerticalScrollOffset(_bodyState);
                }
            } catch (NullPointerException npe) {
                AppLogger.w(LOG_TAG, "=== " + "computeHorizontalScrollOffset" + " NullPointerException [" + npe.getMessage() + "]");
            } catch (Exception e) {
                AppLogger.w(LOG_TAG, "=== " + "computeHorizontalScrollOffset" + " Exception [" + e.getMessage() + "]");
            }
        } else if (m_oBody != null) {
            return m_oBody.computeVerticalScrollOffset();
        }

        return 0;
    }

    public void connectDataInfo() {
        m_oCardInfo.connectDataInfo(this);
    }

    // BODY 영역 생성
    @SuppressLint("ClickableViewAccessibility")
    public void createBodyList() {
        // Creates the body RecyclerView: transparent, not focusable, with its scroll bar hidden
        // and nested scrolling on, which the layout managers need before they will scroll.
        m_oBody = new CardListView(getContext());
        m_oBody.setBackgroundColor(Color.TRANSPARENT);
        m_oBody.setVerticalScrollBarEnabled(false);
        m_oBody.setNestedScrollingEnabled(true);
        m_oBody.setFocusable(false);
        setCardLayoutManager();

        int width = m_oLayout.getPos(2);
        int height = m_oLayout.getPos(3);

        CardInfo cardInfo = getCardInfo();
        boolean isVertical = isVertical();
        // Sizes the body across its scroll axis. A vertical list takes the design width; a
        // vertical grid takes one card width; a horizontal grid takes one card height; each adds
        // the matching gap before conversion to pixels. Example: a horizontal grid with card
        // height 120 and gap 10 becomes calcVResize(130) high.
        int heightDesign = isVertical ?
                (0 == _cardType ? m_oLayout.getDesignPos(2) : cardInfo.getCardWidth()) :
                cardInfo.getCardHeight();

        int dgp = isVertical ? cardInfo.getMidGapH() : cardInfo.getMidGapV();
        int cardHeight = heightDesign + dgp;

        if(isVertical)
            width = m_oFormMgr.calcHResize(cardHeight);
        else
            height = m_oFormMgr.calcVResize(cardHeight);

        ViewGroup.MarginLayoutParams param = new FixedLayout.FixedLayoutParams(width, height);
        int margin = 0;
        param.setMargins(margin, margin, margin, margin);
        addView(m_oBody, param);
        m_oBody.setAdapter(m_oCardDelegate);

        // Tracks drag start offsets for paging, and on every scroll step fires the optional
        // item-position event and detects the end of the list.
        m_oBody.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    _scrollOffsetX = recyclerView.computeHorizontalScrollOffset();

                // Records the starting offset only while paging, for onTouchUp's direction test.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && _isPaging)
                    _startingScrollingOffset = computeHorizontalScrollOffset();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if(m_bUseItemPosition)
                    onScrollItemPosition(recyclerView);

                // After each scroll step _scrollOffsetX holds that step's dx, not an absolute
                // offset.
                _scrollOffsetX = dx;

                // The end is reached when the list can still scroll back but not forward. The axis
                // depends only on m_nCardDir. onScrollEnd can fire on several steps in a row;
                // m_isRequestNextTr limits the data request to one.
                if (m_nCardDir == 0) {
                    if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        // Last Item
                        onScrollEnd();
                    }
                } else {
                    if (recyclerView.canScrollHorizontally(-1) && !recyclerView.canScrollHorizontally(1)) {
                        // Last Item
                        onScrollEnd();
                    }
                }
            }
        });

        // On finger up the view receives performClick. While paging, onTouchUp takes over and
        // consumes the event; otherwise the RecyclerView handles the touch as usual.
        m_oBody.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    v.performClick();
                    if (_isPaging)
                        return onTouchUp(v, event);
                }
                return false;
            }
        });

        // The empty-message view is built only if it is enabled at this point; enabling it later
        // leaves no view to show.
        if (m_bEmptyMsgShow)
            createEmptyTextView();

        // Below this SDK level, setWidthVal sizes the body again to the control's full layout
        // width and height, replacing the size set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            setWidthVal(m_oLayout.getDesignStrPos(2));
        }
    }

    /**
     * Removes the row, renumbers the remaining row information and redraws.
     */
    public void deleteRow(int row) {
        m_oCardDataMngr.deleteDataAt(row);
        m_oCardDataMngr.resetRowInfos();

        reloadDatasAll();
        procEmptyMessage();
    }

    @Override
    public void destroy() {

    }

    public int findRow(String strValue, String strCellID, int nStartPos) {
        return m_oCardDataMngr.findRowCell(strValue, strCellID, nStartPos);
    }

    /**
     * CtlDataCard의 Size가 변경
     */
    public int fitToSize() {
        // Grows the control along its scroll axis to fit all cards in design units, lays it out
        // again for the current screen type, and turns off nested scrolling so the body stops
        // scrolling by itself. Returns the new design size.
        int size = getTotalListDesSize();
        if (m_oLayout != null) {
            if (isVertical())
                m_oLayout.setDesignPos(3, size);
            else
                m_oLayout.setDesignPos(2, size);
        }

        if (m_oFormMgr != null)
            setLayout(m_oFormMgr.getScreenType());

        if (m_oBody != null)
            m_oBody.setNestedScrollingEnabled(false);//스크롤 비활성화

        return size;
    }

    public String getBgAlpha() {
        return String.valueOf(m_nBgAlpha);
    }

    public String getBgColor() {
        // Built from the numeric colour on first request when no string has been set.
        if (TextUtils.isEmpty(m_sBgColor))
            m_sBgColor = FontUtil.getInstance(getContext()).makeStringKeyfromColor(m_nBgColor);
        return m_sBgColor;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public ArrayList<CardCellInfo> getCardCellInfoArray() {
        if (m_oCardInfo != null)
            return m_oCardInfo.getCardCellInfoArray();
        return null;
    }

    @Override
    public ControlManager getCardCtlMngr() {
        return m_selfCtlMngr;
    }

    @Override
    public int getCardDataCount() {
        // Counts visible cards only, unlike getRowCount, which reports getDataCount.
        return m_oCardDataMngr != null ? m_oCardDataMngr.getVisibleCount() : 0;
    }

    @Override
    public CardDataMngr getCardDataMngr() {
        return m_oCardDataMngr;
    }

    @Override
    public int getCardDir() {
        return m_nCardDir;
    }

    public String getCardDirStr() {
        return String.valueOf(m_nCardDir);
    }

    @Override
    public CardInfo getCardInfo() {
        return m_oCardInfo;
    }

    @Override
    public CardListView getCardListView() {
        return m_oBody;
    }

    @Override
    public int getCardType() {
        return _cardType;
    }

    public int getCardWHAt(int row) {
        // Returns the row's height, because bWidth is false.
        return getCardWHAtRow(row, false);
    }

    @Override
    public int getCardWHAtRow(int row, boolean bWidth) {
        // Starts from the default card size and lets the data manager replace it with a per-row
        // size set by setCardWHAt or setCardWidthAt. Without a data manager, the default is
        // returned.
        int cardSize = bWidth ? m_oCardInfo.getCardWidth() : m_oCardInfo.getCardHeight();
        return m_oCardDataMngr != null ?
                m_oCardDataMngr.getCardWHAtRow(row, cardSize, bWidth) : cardSize;
    }

    public int getCardWidthAt(int row) {
        int cardSize = m_oCardInfo.getCardWidth();
        return m_oCardDataMngr != null ? m_oCardDataMngr.getCardWHAtRow(row, cardSize, true) : cardSize;
    }

    public String getCellValue(String sCellID, int row) {
        return m_oCardDataMngr.getValue(sCellID, row);
    }

    public boolean getCellVisible(String sCellID, int row) {
        String sVisible = m_oCardDataMngr.getProp("visible", sCellID, row);
        // Only the exact string "1" counts as visible; any other value, or no value, gives false.
        boolean isVisible = "1".equals(sVisible);

        return isVisible;
    }

    @Override
    public int getControlID() {
        return 39;
    }

    @Override
    public ControlManager getControlMngr() {
        return m_oCtrlMgr;
    }

    @Override
    public String getControlType() {
        return "DATACARD";
    }

    @Override
    public TBXML getControlXML() {
        return m_oCtlXML;
    }

    @Override
    public ConnectionControl getCtlBase() {
        return this;
    }

    public String getCtlLocation(int row, String key) {
        // Format is left:top:width:height. It stays "0:0:0:0" when no card is currently laid out
        // for the row.
        String Location_st = "0:0:0:0";
        CardLayout cardLayout = m_oCardDelegate.getCardByPosition(row, m_oBody);
        if (cardLayout != null) {
            Rect rc = cardLayout.getCtlLocation(key);
            Location_st =
                    String.valueOf(rc.left) + ":" +
                            String.valueOf(rc.top) + ":" +
                            String.valueOf(rc.width()) + ":" +
                            String.valueOf(rc.height());
        }
        return Location_st;

    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    public String getCtlProp(String prop, String sCellID) {
        return m_oCardDelegate.getCurrentCtlProp(prop, sCellID);
    }

    @Override
    public int getDesignPos(int idx) {
        return m_oLayout.getDesignPos(idx);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    @Override
    public FormManager getFormMngr() {
        return m_oFormMgr;
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    public String getLocation() {
        // m_oRectReal is replaced whenever setCardRealLocation is called, and it has the same
        // format as getCtlLocation.
        if (m_oRectReal != null) {
            return String.valueOf(m_oRectReal.left) + ":" + String.valueOf(m_oRectReal.top)
                    + ":" + String.valueOf(m_oRectReal.width()) +
                    ":" + String.valueOf(m_oRectReal.height());
        }

        // 오류 시 0으로 반환
        return "0:0:0:0";
    }

    @Override
    public ViewGroup.MarginLayoutParams getParams() {

        // One params object is reused. Its size comes from layout slots 2 and 3 and its margins
        // from slots 0 and 1, the same slots that getWidthVal, getHeightVal, getLeftPos and
        // getTopPos read.
        if (m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2),
                    m_oLayout.getPos(3));
        }

        m_oParam.setMargins(m_oLayout.getPos(0),
                m_oLayout.getPos(1), 0, 0);
        return m_oParam;

    }

    public String getPropCardCell(String strProp, String sCellID, int row) {
        return m_oCardDataMngr.getProp(strProp, sCellID, row);
    }

    @Override
    public String getProperty(String prop) {
        return getPropMethod(prop, (Object[]) null);
    }

    @Override
    public String getRealKeyCellID() {
        return m_sRealKeyCellID;
    }

    public String getRowCount() {
        return String.valueOf(m_oCardDataMngr.getDataCount());
    }

    public String getScrollPos() {
        String ret = "";
        if (isVertical()) {
            // Converts the pixel offset back to design units and rounds it, the reverse of the
            // resize in setScrollPos.
            ret = String.valueOf(Math.round(m_oFormMgr.calcUnResizeV(computeVerticalScrollOffset())));
        } else {
            ret = String.valueOf(Math.round(m_oFormMgr.calcUnResizeH(computeHorizontalScrollOffset())));
        }
        return ret;
    }

    @Override
    public int getSelectRow() {
        return m_nSelectRow;
    }

    public String getSelectRowStr() {
        return String.valueOf(getSelectRow());
    }

    // 	현재 선택된 Row에 있는 cell 컨트롤을 반환한다.
    public ConnectionControl getSelectedCtl(String strCellID) {
        // Returns null when no card is found for the selected row, for example when it is not laid
        // out or no row is selected.
        CardLayout cardLayout = m_oCardDelegate.getCardByPosition(m_nSelectRow, m_oBody);
        if (cardLayout != null) {
            return cardLayout.getControl(strCellID);
        }
        return null;
    }

    // 현재 선택된 Row에 있는 시각적 컨트롤의 property를 반환한다.
    public String getSelectedCtlProp(String strCellID, String strProp) {
        ConnectionControl ctl = getSelectedCtl(strCellID);
        if (ctl != null) {
            // Reads the live control's property when the card exists; otherwise reads the stored
            // data, so the call also works for rows that are off screen.
            return ctl.getProperty(strProp);
        } else {
            // Element를 찾을 수 없다면 현재 Row에서 cell에 해당하는 값을 반환한다.
            return m_oCardDataMngr.getProp(strProp, strCellID, m_nSelectRow);
        }
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    public String getTopRow() {
        int pos = 0;

        // Returns 0 when the body or the manager matching the card type is missing.
        if (m_oBody != null) {
            if (_cardType == 0 && m_oCardLayoutManager != null)
                pos = m_oCardLayoutManager.findFirstVisibleItemPosition();
            else if (_cardType == 1 && _gridLayoutManager != null)
                pos = _gridLayoutManager.findFirstVisibleItemPosition();
        }

        return String.valueOf(pos);
    }

    public String getVisible() {
        if (m_oLayout.isVisible())
            return "1";

        return "0";
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    public void hideSkeleton(){
        if(m_oCardDelegate != null){
            m_oCardDelegate.hideSkeletonCurrentControls();
        }
    }

    @Override
    public void initAfterCreate() {
        // createBodyList reads card sizes that initWithXMLAttribute parsed, and connectDataInfo
        // then links the card info to this container.
        createBodyList();
        connectDataInfo();

    }

    @Override
    public void initDone() {

    }

    @Override
    public void initProperty(String prop, String value) {
        if (prop != null)
            setProperty(prop, value);
    }

    /**
     * Sets the count only, without resetting row information or redrawing, unlike setRowCount.
     */
    public void initRowCount(int count) {
        m_oCardDataMngr.setDataCount(count);
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement xml) {
        // Applies each XML attribute through setProperty in document order, so the control name is
        // known before m_selfCtlMngr.setName below.
        TBXML.TBXMLAttribute tbxmlObject = xml.firstAttribute;
        while (tbxmlObject != null) {
            this.initProperty(tbxml.attributeName(tbxmlObject), tbxml.attributeValue(tbxmlObject));
            tbxmlObject = tbxmlObject.next;
        }

        m_selfCtlMngr.setName(this.getCtlName());
        m_selfCtlMngr.setContainerLayout(m_oLayout);
        m_oCtlXML = new TBXML();

        TBXML.TBXMLElement tbxmlGroups = xml.firstChild;

        while (tbxmlGroups != null) {
            String groupName = tbxml.elementName(tbxmlGroups);

            // Builds a cell control in the card's own manager only when the child's first
            // attribute is named "name"; other children are skipped.
            if (groupName.equals("CONTROL_INFO")) {
                m_oCtlXML.copyElement(tbxml, tbxmlGroups);    // control_info copy
                TBXML.TBXMLElement tbxmlControl = tbxmlGroups.firstChild;
                while (tbxmlControl != null) {
                    String ctlType = tbxml.elementName(tbxmlControl);
                    String id = tbxml.attributeName(tbxmlControl.firstAttribute);
                    switch (id) {
                        case "name":
                            m_selfCtlMngr.makeControl(tbxml, ctlType, tbxmlControl);
                            break;
                    }

                    tbxmlControl = tbxmlControl.nextSibling;
                }

            } else if (groupName.equals("CARD_INFO")) {
                // CARD_INFO fills the card info, which then receives m_selfCtlMngr through
                // setDefaultCtlProp. Cell controls exist in that manager at that moment only if
                // CONTROL_INFO came earlier in the XML.
                m_oCardInfo.initWithXMLAttribute(tbxml, tbxmlGroups, m_oFormMgr);
                m_oCardInfo.setDefaultCtlProp(m_selfCtlMngr);
            }

            tbxmlGroups = tbxmlGroups.nextSibling;
        }
        // Cards per line is floor(design width / (card width + horizontal gap)) for direction 0,
        // and uses height otherwise. Example: 400 / (90 + 10) = 4. A result of 0 becomes 1.
        int heightDesign = 1;
        if (getCardDir() == 0) {
            heightDesign = (int) Math.floor(m_oLayout.getDesignPos(2) * 1.0F
                    / (m_oCardInfo.getCardWidth() + m_oCardInfo.getMidGapH()));
        } else {
            heightDesign = (int) Math.floor(m_oLayout.getDesignPos(3) * 1.0F
                    / (m_oCardInfo.getCardHeight() + m_oCardInfo.getMidGapV()));
        }
        _cardCount = heightDesign == 0 ? 1 : heightDesign;
        return Boolean.TRUE;
    }

    /**
     * Ignores negative rows and turns a non-positive count into 1. A row past the end is clamped
     * so it appends: inserting at 10 with 4 rows inserts at 4. Re-enables the nested scrolling
     * that fitToSize may have turned off.
     */
    public void insertRow(int row, int count) {
        if (row < 0)
            return;
        if (count <= 0)
            count = 1;

        if (m_oBody != null && !m_oBody.isNestedScrollingEnabled()) {
            thinNestedScrollingEnabled(true);
        }

        int new_row = Math.min(row, m_oCardDataMngr.getDataCount());
        m_oCardDataMngr.insetDatasAt(new_row, count);

        m_oCardDataMngr.resetRowInfos();

        procEmptyMessage();
        reloadDatasAll();
    }

    public void insertRowAt(int row, int count) {
        if (row < 0) return;
        if (count <= 0) count = 1;

        // Same clamping as insertRow, to which it passes the work.
        int new_row = Math.min(row, m_oCardDataMngr.getDataCount());
        insertRow(new_row, count);
        m_oCardDataMngr.resetRowInfos();

        reloadDatasAll();
        procEmptyMessage();
    }

    public Boolean isVertical() {
        // Only a grid (type 1) with direction 1 is horizontal; a list is vertical whatever
        // m_nCardDir says.
        return (_cardType == 0) || (m_nCardDir == 0);
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    public boolean isVisibleCardAt(int row) {

        boolean isVisible = true;

        if (m_oCardDataMngr != null)
            isVisible = m_oCardDataMngr.isVisibleCardAt(row);

        return isVisible;
    }

    /**
     * filterType 0 selects FILTER_TYPE.CONSONANT and 1 selects EQUALSTRING; any other value leaves
     * the filter for this cell uninitialised. The source is the cell's string values taken from
     * the data manager, and the colours come from setFilterColor.
     */
    public void makeFilterSourceDataCell(String sCellID, int filterType) {
        CtlDataFilter dataFilter = m_oCardDataMngr.getCtlDataFilter();
        // 필터 타입 설정 해주기
        FILTER_TYPE oldeType = FILTER_TYPE.NONE;
        if (filterType == 0) {
            oldeType = FILTER_TYPE.CONSONANT;
        } else if (filterType == 1) {
            oldeType = FILTER_TYPE.EQUALSTRING;
        }

        // 필터 소스 Array 설정 해주기
        ArrayList<String> sourceDatas = null;
        if (oldeType == FILTER_TYPE.CONSONANT || oldeType == FILTER_TYPE.EQUALSTRING)
            sourceDatas = m_oCardDataMngr.getStrDatasCellID(sCellID);

        // 데이터 초기화
        if (sourceDatas == null)
            return;

        dataFilter.initData(sourceDatas, sCellID, oldeType, _filterBgColor, _filterFgColor);

    }

    @Override
    public void onChangeParentSize(int width, int height, int oldw, int oldh) {

    }

    /**
     * Overrides the centred margin set in createEmptyTextView with a third of the body height, once
     * it differs (setting layout params asks for another layout pass).
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // empty text margin 설정
        if (m_tvRowEmptyMessage != null) {
            MarginLayoutParams params = (MarginLayoutParams) m_tvRowEmptyMessage.getLayoutParams();
            // The equality check ends the cycle: setLayoutParams requests another layout, which
            // comes back here and finds the margin already set. A body height of 900 px gives a
            // top margin of 300.
            if (params.topMargin == m_oLayout.getPos(3) / 3) return;
            params.setMargins(0, m_oLayout.getPos(3) / 3, 0, 0);
            m_tvRowEmptyMessage.setLayoutParams(params);
        }

    }

    public void onRefreshDataAt(int row) {
        m_oCardDelegate.setRefreshCallback(row);
    }

    @Override
    public String procMessage(String procName, String procID, Object message) {

        return null;
    }

    @Override
    public void recalcLayout() {
        // After positions are recomputed, the body is resized and its adapter reattached so every
        // card is rebuilt at the new scale. The first visible position is saved before that and
        // restored through a posted jump.
        m_oLayout.recalcLayout(this);

        if (m_oBody != null) {
            LAYOUT.setLayoutSize(m_oBody, m_oLayout.getPos(2),
                    m_oLayout.getPos(3));

            try {
                if (m_tvRowEmptyMessage != null)
                    m_tvRowEmptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize(2));

                int pos = m_oBody.getFirstVisiblePosition();
                m_oBody.removeAllViewsInLayout();
                m_oBody.setAdapter(m_oCardDelegate);

                moveToScrollPosition(pos);
            } catch (Exception e) {
                AppLogger.w(LOG_TAG, "=== " + "recalcLayout" + " Exception" + '\n' + e.getMessage());
            }
            thinNotifyDataSetChanged();
        }
    }

    public void refresh() {
        // Skipped while a thinned notify is pending, because that notify redraws everything
        // anyway.
        if (!m_isNotifyRunning) {
            m_oCardDelegate.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshRowAt(int position) {
        thinNotifyDataSetChangedToIndex(position);
    }

    public void reloadDataAt(int row) {
        // Turns a data row into its visible position and ignores the call when the result is out
        // of range. Example: row 5 at visible index 3, with cards 2..6 on screen, triggers a
        // redraw.
        int pos = m_oCardDataMngr.findVisibleIndex(row);

        if (pos >= 0 && pos < m_oCardDataMngr.getDataCount()) {
            ArrayList<Integer> aRows = new ArrayList<>();
            aRows.add(pos);

            reloadDatasAt(aRows);
        }
    }

    @Override
    public void reloadDatasAll() {
        thinNotifyDataSetChanged();
    }

    @Override
    public void reloadDatasAt(ArrayList<Integer> aRows) {
        // Redraws everything only when at least one listed position lies inside the visible range;
        // other rows are refreshed when they are next bound. Without a matching manager the range
        // stays 0..0.
        int min = 0;
        int max = 0;
        if (_cardType == 0 && m_oCardLayoutManager != null) {
            min = m_oCardLayoutManager.findFirstVisibleItemPosition();
            max = m_oCardLayoutManager.findLastVisibleItemPosition();
        } else if (_cardType == 1 && _gridLayoutManager != null) {
            min = _gridLayoutManager.findFirstVisibleItemPosition();
            max = _gridLayoutManager.findLastVisibleItemPosition();
        }
        boolean indeedReload = false;
        for (Integer curId : aRows) {

            if (curId >= min && curId <= max) {
                indeedReload = true;
                break;
            }
        }

        if (indeedReload)
            thinNotifyDataSetChanged();

    }

    @Override
    public void reloaded() {

    }

    /**
     * Drops the filter for one cell, restores unfiltered data, runs any remaining filters again
     * and applies the outcome as cardFiltering does. Returns the resulting count.
     */
    public int removeCardFiltering(String sCellID) {

        int count = 0;
        CtlDataFilter dataFilter = m_oCardDataMngr.getCtlDataFilter();
        dataFilter.removeFilterItem(sCellID);

        if (m_oCardDataMngr.changed())
            m_oCardDataMngr.restore();

        if (!dataFilter.isValidFilter()) {
            count = 0;

        } else {
            count = dataFilter.refiltering();
        }

        return applyFilterResult(sCellID, count);

    }

    /**
     * Does nothing when no cards are visible or row is negative. A list jumps with the row at the
     * top; a grid scrolls smoothly to centre it.
     */
    public void scrollToIndex(int row, String strScrollID) {
        if (getCardDataCount() > 0 && row >= 0) {
            if (_cardType == 0 && m_oCardLayoutManager != null)
                m_oCardLayoutManager.scrollToPositionWithOffset(row, 0);
            else if (_cardType == 1)
                scrollToCenter(row);
        }
    }

    public void scrollToPage(int nIndex) {
        int rowCount = getCardDataCount();

        if (_cardType == 1 && rowCount > 0) {
            // Page n starts at card n × _pageCount, clamped to the last card. With 2 cards per
            // page and 5 cards, page 3 maps to card 4.
            int position = Math.max(0, Math.min((nIndex * _pageCount), rowCount-1));
            // Skips page 0 when the list is already at offset 0, so no centring scroll runs at the
            // start.
            if(position != 0 || computeHorizontalScrollOffset() != 0) {
                scrollToCenter(position);
            }
        }
    }

    public void setAutoResize(String resize) {
        m_oLayout.setResizeProps(resize);
    }

    public void setBgAlpha(String alpha) {
        // Empty text keeps the current alpha; other text is parsed with ResizeUtil.getSafeInt.
        if (TextUtils.isEmpty(alpha)) return;
        setBgAlpha(ResizeUtil.getSafeInt(alpha));
    }

    public void setBgColor(String color) {
        // Empty text keeps the current numeric colour but clears the stored string, so getBgColor
        // rebuilds it.
        m_sBgColor = color;
        if (!TextUtils.isEmpty(color)) {
            m_nBgColor = m_oFormMgr.makeColor(color);
        }
        setBgColor(m_nBgColor);
    }

    @Override
    public void setCaption(String caption) {

    }

    // 카드의 각 Row 배경 색상 변경
    public void setCardBackColor(int row, String backColor) {
        if (m_oCardDataMngr != null) {
            m_oCardDataMngr.setCardBackColor(row, backColor);
            reloadDataAt(row);
        }
    }

    // 카드 개수 설정
    public void setCardCountStr(String count) {
        // Only digit strings such as "3" are applied; "-1", " 3" or "" leave _cardCount unchanged.
        boolean bCardCount = (count != null) && (!count.isEmpty()) && count.matches(_numReEx);
        if (bCardCount) {
            _cardCount = Integer.valueOf(count);
        }
    }

    public void setCardDirStr(String dir) {
        // Reinstalls the manager so a grid's flex direction follows the new direction.
        m_nCardDir = ResizeUtil.getSafeInt(dir);
        setCardLayoutManager();
    }

    public void setCardHeightAt(int index, int nHeight) {
        // Stored as the row's height, because setCardWHAt passes false for bWidth.
        setCardWHAt(index, nHeight);
    }

    @Override
    public void setCardRealLocation(Rect rc) {
        m_oRectReal = rc;
    }

    // 카드의 특정 Row Shape 색상을 변경
    public void setCardShapeInfo(int row, String shapeInfo) {
        if (m_oCardDataMngr != null) {
            m_oCardDataMngr.setCardShapeInfo(row, shapeInfo);
            reloadDataAt(row);
        }
    }

    // 카드의 특정 Row의 Visible을 변경
    public void setCardShow(int row, boolean bShow) {
        if (m_oCardDataMngr != null) {
            m_oCardDataMngr.setVisibleCardAt(row, bShow);
            // Redraws everything, because hiding or showing a card changes the visible count.
            reloadDatasAll();
        }
    }

    // 양면카드 타입 ( LIST, GRID )
    public void setCardTypeStr(String cardType) {
        boolean bCardType = (cardType != null) && (!cardType.isEmpty()) && cardType.matches(_numReEx);
        if (bCardType) {
            // Any value other than 1 installs the list manager.
            _cardType = ResizeUtil.getSafeInt(cardType);
            setCardLayoutManager();
        }
    }

    public void setCardWHAt(int index, int nWidth) {
        if (m_oCardDataMngr != null) {
            m_oCardDataMngr.setCardWHAtRow(index, nWidth, false);
            reloadDataAt(index);
        }
    }

    public void setCardWidthAt(int index, int nWidth) {
        if (m_oCardDataMngr != null) {
            m_oCardDataMngr.setCardWHAtRow(index, nWidth, true);
            reloadDataAt(index);
        }
    }

    public void setCellValue(String sCellID, int index, String sValue) {
        m_oCardDataMngr.setValue(sValue, sCellID, index);
        reloadDataAt(index);
    }

    public void setCellVisible(String sCellID, int index, boolean bVisible) {
        m_oCardDataMngr.setProp("visible", bVisible ? "1" : "0", sCellID, index);
        reloadDataAt(index);
    }

    @Override
    public void setCtlName(String name) {
        m_sCtlName = name;
    }

    public void setCtlProp(String sPropName, String sValue, String sCellID) {
        m_oCardDelegate.setCurrentCtlProp(sPropName, sValue, sCellID);
    }

    public void setEdgeInset(int leftIn, int topIn, int rightIn, int bottomIn) {

    }

    public void setEmptyMsgShow(String nShow) {
        // Any value other than "1" disables the message. It takes effect only if set before
        // createBodyList.
        m_bEmptyMsgShow = nShow.equals("1");
    }

    public void setEmptyMsgText(String text) {
        m_sEmptyMsgText = text;
    }

    public void setEnablePageScroll(boolean isPagingEnabled, int nIndex) {
        // Only horizontal grids support paging; the call is ignored otherwise. nIndex is the
        // number of cards per page.
        if ((_cardType == 1) && (m_nCardDir == 1)) {
            _isPaging = isPagingEnabled;
            _pageCount = nIndex;
        }
    }

    public void setFilterColor(String bgColor, String fgColor) {
        _filterBgColor = bgColor;
        _filterFgColor = fgColor;
    }

    public void setFootControl(String ctlName) {
        // Removes the named control from its parent and hands it to the card info as the foot. A
        // name that matches nothing passes null.
        m_oCardInfo.setFootControl(extractControlFromParent(ctlName));
        thinNotifyDataSetChanged();
    }

    public void setHeadControl(String ctlName) {
        m_oCardInfo.setHeadControl(extractControlFromParent(ctlName));
        thinNotifyDataSetChanged();
    }

    @Override
    public void setHeightVal(String height) {
        m_oLayout.setDesignPos(3, height);
        // Like the other geometry setters, stores the design value and lays the control out again
        // for the current screen type.
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setInterceptScroll(boolean isPagingEnable) {

    }

    @Override
    public void setLayout(int sLayout) {
        m_oLayout.changeLayout(this, sLayout);

        if (m_oBody != null) {
            LAYOUT.setLayoutSize(m_oBody, m_oLayout.getPos(2),
                    m_oLayout.getPos(3));
            requestLayoutUIThread();
        }
    }

    @Override
    public void setLayoutHorz(String layout) {
        m_oLayout.setLayoutProps(layout, 1);

        // Screen type 1 reads slot 1 of m_isVisible. The control is hidden but keeps its space
        // when the layout marks it invisible for the active screen type; nothing here shows it
        // again.
        if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLayoutVert(String layout) {
        m_oLayout.setLayoutProps(layout, 0);

        if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLeftPos(String left) {
        m_oLayout.setDesignPos(0, left);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setNextEventTR(String nexteventtr) {
        m_sNextEventTR = nexteventtr;
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate xlib) {

    }

    public void setPropCardCell(String strProp, String sCellID, int row, String sValue) {
        // Ignored while the adapter is binding cards.
        if (m_oCardDelegate.isBinding())
            return;
        m_oCardDataMngr.setProp(strProp, sValue, sCellID, row);
        reloadDataAt(row);
    }

    @Override
    public void setProperty(String prop, String value) {
        if (prop != null)
            setPropMethod(prop, value);
    }

    public void setRealKeyCellID(String cell) {
        m_sRealKeyCellID = cell;
    }

    public void setResizeRate(String rate) {
        m_oLayout.setResizeRates(rate);
    }

    public void setRowCount(String countStr) {
        // Re-enables nested scrolling, treats empty text as 0, and replaces the data count rather
        // than adding to it.
        if (m_oBody != null && !m_oBody.isNestedScrollingEnabled()) {
            thinNestedScrollingEnabled(true);
        }

        if (TextUtils.isEmpty(countStr))
            countStr = "0";

        m_oCardDataMngr.setDataCount(Integer.valueOf(countStr));
        m_oCardDataMngr.resetRowInfos();
        reloadDatasAll();
        procEmptyMessage();
    }

    /**
     * Accepts top or left (0), vcenter or hcenter (half the scroll range), bottom or right (the
     * whole range), or a number in design units that is resized to pixels. The body then scrolls
     * by the difference from the current offset. Example: range 2000 with "vcenter" targets 1000,
     * so from offset 300 it scrolls by 700. Other text throws NumberFormatException. The body must
     * already exist.
     */
    public void setScrollPos(String attribute) {
        int size;
        int offset = 0;

        if (isVertical()) {
            size = m_oBody.computeVerticalScrollRange();

        } else {
            size = m_oBody.computeHorizontalScrollRange();
        }

        if (attribute.equalsIgnoreCase(TOP) ||
                attribute.equalsIgnoreCase(LEFT)) {
            offset = 0;

        } else if (attribute.equalsIgnoreCase("vcenter") ||
                attribute.equalsIgnoreCase("hcenter")) {
            offset = size / 2;

        } else if (attribute.equalsIgnoreCase(BOTTOM) ||
                attribute.equalsIgnoreCase(RIGHT)) {
            offset = size;

        } else {
            offset = Integer.parseInt(attribute);

            if (isVertical()) {
                offset = m_oFormMgr.calcVResize(offset);
            } else {
                offset = m_oFormMgr.calcHResize(offset);
            }
        }

        int dx = 0;
        int dy = 0;

        if (isVertical()) {
            dy = offset - computeVerticalScrollOffset();
        } else {
            dx = offset - computeHorizontalScrollOffset();
        }

        // Nothing to do when the list is already at the target.
        if ((dx == 0) && (dy == 0)) return;

        m_oBody.scrollBy(dx, dy);
    }

    @Override
    public void setSelectRow(int row) {
        m_nSelectRow = row;
    }

    public void setSelectRowStr(String selectRow) {
        // Integer.valueOf throws on text that is not a number.
        setSelectRow(Integer.valueOf(selectRow));
    }

    // 현재 선택된 Row에 있는 cell 컨트롤과 데이터의 property를 설정한다.
    public void setSelectedCtlProp(String strCellID, String strProp, String strValue) {
        ConnectionControl ctl = getSelectedCtl(strCellID);
        if (ctl != null) {
            ctl.setProperty(strProp, strValue);
        }

        // Updates the stored data even when no card is on screen, so the value survives rebinding.
        m_oCardDataMngr.setProp(strProp, strValue, strCellID, m_nSelectRow);
    }

    public void setShowScrollBar(Boolean vertical, Boolean horizontal) {

    }

    @Override
    public void setTopPos(String top) {
        m_oLayout.setDesignPos(1, top);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setTopRow(String rowString) {
        if (m_oBody == null || rowString == null || rowString.equals("")) {
            return;
        }

        // Posted so the jump runs after pending layout. A list puts the row at the top; a grid
        // only scrolls it into view.
        final int row = Integer.valueOf(rowString);
        m_oBody.post(new Runnable() {
            @Override
            public void run() {
                if (m_oBody != null) {
                    if (_cardType == 0 && m_oCardLayoutManager != null)
                        m_oCardLayoutManager.scrollToPositionWithOffset(row, 0);
                    else if (_cardType == 1 && _gridLayoutManager != null)
                        _gridLayoutManager.scrollToPosition(row);
                }
            }
        });
    }

    @Override
    public void setVisible(String visible) {
        m_oLayout.setVisible(visible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());

        // Lays out again only when the control is visible and its current size differs from the
        // layout's.
        if (m_oLayout.isVisible()) {
            if (getLayoutParams() != null &&
                    (getLayoutParams().width != m_oLayout.getPos(2) ||
                    getLayoutParams().height != m_oLayout.getPos(3))) {
                recalcLayout();
            }
        }
    }

    public void setWidenControl(int index, String ctlID) {
        // The widened control gets the control's current width in pixels.
        int width = m_oLayout.getPos(2);
        m_oCardDelegate.attachControl(index, ctlID, width);
        thinNotifyDataSetChanged();
    }

    public void setWidenForm(int row, String strFormName, int height, String displayName) {
        if (strFormName == null || strFormName.isEmpty())
            return;

        int width = m_oLayout.getPos(2);
        // The height is given in design units and resized vertically. The body scrolls smoothly to
        // the row once the adapter reports an active widened row.
        int resizeHeight = m_oFormMgr.calcVResize(height);
        m_oCardDelegate.setWidenRowAt(row, strFormName, width, resizeHeight, displayName);
        // 스크롤 조정
        CardWidenInfo widenInfo = m_oCardDelegate.getWidenFormInfo();

        if ((widenInfo != null) && (widenInfo.getCurWidenRow() >= 0)) {
            m_oBody.smoothScrollToPosition(row);
        }
    }

    @Override
    public void setWidthVal(String width) {
        m_oLayout.setDesignPos(2, width);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void showSkeleton(){
        if(m_oCardDelegate != null){
            m_oCardDelegate.showSkeletonCurrentControls();
        }
    }

    public void sort(String strCellID, String sortTypeStr, boolean isNumeric, boolean isCaseSensitive) {
        int sortType = 0;
        // "A" maps to 0, "D" to 1 and any other string to 2. This method requests no redraw
        // itself.
        if (sortTypeStr.equals("A")) {
            sortType = 0;
        } else if (sortTypeStr.equals("D")) {
            sortType = 1;
        } else {
            sortType = 2;
        }

        m_oCardDataMngr.doSortDirection(sortType, (isNumeric ? 1 : 0), isCaseSensitive, strCellID);

    }

    /**
     * Posts the change to the activity's UI thread; does nothing without a form manager or
     * activity.
     */
    public void thinNestedScrollingEnabled(boolean bEnabled) {
        if (getFormMngr() == null) return;
        if (getFormMngr().getActivity() == null) return;

        getFormMngr().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_oBody != null) {
                    m_oBody.setNestedScrollingEnabled(bEnabled);
                }
            }
        });
    }

    // notify 키는 동작 최소화 소스
    public void thinNotifyDataSetChanged() {
        // Coalesces redraws: while one is queued, further calls return at once. The runnable
        // reposts itself to the body while the RecyclerView is computing layout, where notifying
        // is not allowed, and clears the flag only after it has notified. With no main activity
        // nothing is queued.
        if (ResizeUtil.getMainActivity() == null || m_isNotifyRunning) {
            return;
        }

        m_isNotifyRunning = true;
        ResizeUtil.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (m_oBody.isComputingLayout()) {
                    m_oBody.post(this);
                    return;

                } else {
                    m_oCardDelegate.notifyDataSetChanged();
                }
                m_isNotifyRunning = false;
            }
        });
    }

    /**
     * @param index 인덱스에 해당하는 row만 갱신
     */
    public void thinNotifyDataSetChangedToIndex(int index) {
        // Same coalescing for one position. Because the flag is shared, a pending single-row
        // notify drops a full notify requested in the meantime, and the other way round.
        if (ResizeUtil.getMainActivity() == null || m_isNotifyRunning) {
            return;
        }

        m_isNotifyRunning = true;
        ResizeUtil.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_oBody.isComputingLayout()) {
                    m_oBody.post(this);
                    return;
                } else {
                    m_oCardDelegate.notifyItemChanged(index);
                }
                m_isNotifyRunning = false;
            }
        });
    }

    public void updateCardLayout() {
        if (m_oBody == null) {
            return;
        }
        // Copies this view's current layout width and height onto the body.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        LAYOUT.setLayoutSize(m_oBody, params.width, params.height);
        requestLayoutUIThread();
    }

    @Override
    public boolean updateInputData(ControlData resultData) {
        Log.e("CtlDataCard", "Not implemented updateInputData");
        return false;
    }

    @Override
    public boolean updateOutputData(ControlData resultData) {
        // A response has arrived, so the next scroll end may request more data. Widened rows are
        // cleared before the new data replaces the old.
        m_isRequestNextTr = false;
        if (m_oCardDataMngr == null) return false;
        m_oCardDelegate.clearWidenInfo();
        m_oCardDataMngr.updateOutputData(resultData);
        procEmptyMessage();
        reloadDatasAll();

        return true;
    }

    /**
     * 리얼용 데이터가 입혀질 때 호출되는 함수
     *
     * @param resultData
     */
    @Override
    public void updateRealData(ControlData resultData) {
        if (m_oCardDataMngr == null) return;
        // Passes live updates straight to the data manager; no redraw is requested here.
        m_oCardDataMngr.updateRealData(resultData);
    }

    public void useAnimatedChangePos(Boolean bAnimate) {

    }

    public void useItemPositionEvent(boolean useEvent){
        m_bUseItemPosition = useEvent;
    }

    private void setBgAlpha(int alpha) {
        // Values outside 0..255 fall back to opaque, so 300 or -1 become 255. The colour is then
        // combined again with the new alpha.
        if (alpha <= 255 && alpha >= 0) {
            m_nBgAlpha = alpha;
        } else {
            m_nBgAlpha = 255;
        }
        setBgColor(m_nBgColor);
        invalidate();
    }

    private void setBgColor(int bgColor) {
        m_nBgColor = bgColor;
        // Forces the stored alpha onto the colour: with alpha 128, 0xFF336699 becomes 0x80336699,
        // and alpha 255 gives an opaque colour whatever the input's own alpha. The card info
        // receives the same value.
        if (m_nBgAlpha != 255) {
            m_nBgColor = Color.argb(m_nBgAlpha, Color.red(bgColor),
                    Color.green(m_nBgColor), Color.blue(m_nBgColor));
        } else {
            m_nBgColor = Color.rgb(Color.red(bgColor),
                    Color.green(m_nBgColor), Color.blue(m_nBgColor));
        }
        if (m_oCardInfo != null) {
            m_oCardInfo.setBgColor(m_nBgColor);
        }
        invalidate();
    }


    /**
     * Three refresh kinds, whose codes 0, 1 and 2 are returned by getValue.
     */
    public enum REFRESH {
        NONE(0), AT(1), ALL(2), ;

        private final int value;

        REFRESH(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
