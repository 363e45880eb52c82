/*
 * Implements a form grid control: an XML description fills column, default and update info
 * objects, and the grid then shows a fixed header row, a RecyclerView body of data rows, an
 * optional footer, optional frozen top rows and an empty-list message, all inside one FixedLayout.
 * Data arrives through updateOutputData (a full query result) and updateRealData (streaming
 * updates). Both read fields from the form's DataManager into GridDataRow objects kept by
 * GridDataManager, then tell the adapter to redraw. Scripts reach the grid through the reflective
 * property maps and the descriptor built in createGridScriptMap. The expected order is the
 * constructor, then initWithXMLAttribute, then initAfterCreate, which builds the child views and
 * connects data bindings; one shared listener keeps horizontal scrolling in step across every row,
 * and a column order with a frozen-column count can be edited in a dialog and saved to a
 * per-screen file.
 */
package com.cyvera.corelib.control;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.CustomDialog;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.GridColumnEditDialog;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.MessageDialog;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.control.DataCard.CardWidenInfo;
import com.cyvera.corelib.control.common.CtlDataFilter;
import com.cyvera.corelib.control.common.FILTER_TYPE;
import com.cyvera.corelib.control.grid.GridAdapter;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridColumn;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.control.grid.GridDataRow;
import com.cyvera.corelib.control.grid.GridHeader;
import com.cyvera.corelib.control.grid.GridInfoCell;
import com.cyvera.corelib.control.grid.GridInfoCol;
import com.cyvera.corelib.control.grid.GridInfoDefault;
import com.cyvera.corelib.control.grid.GridInfoRow;
import com.cyvera.corelib.control.grid.GridInfoUpdateBC;
import com.cyvera.corelib.control.grid.GridInfoUpdateTR;
import com.cyvera.corelib.control.grid.GridLayoutRow;
import com.cyvera.corelib.control.grid.GridLinearLayoutManager;
import com.cyvera.corelib.control.grid.GridListView;
import com.cyvera.corelib.control.grid.InfoLayout;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Child views are placed by FixedLayoutParams margins. The header (m_oTop, or m_oHeaderLayout
 * wrapping it) sits at the top, m_oBodyList below it, m_oFoot at the bottom, m_oFreezeLayout under
 * the header, and the empty-message view a third of the way down the body. As the list's
 * drag-and-drop listener, the grid receives row drag, drop and swipe callbacks from GridListView.
 */
@SuppressLint("NewApi")
public class CtlGrid extends FixedLayout implements ConnectionControl, GridListView.OnGridDragAndDropListener {
    private static final String LOG_TAG = "CtlGrid";
    /**
     * Shared by every grid instance and filled once by the static block. setPropMethod looks names
     * up here, so a property can be set by name only if it appears here and its method takes a
     * single String.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<>();
    /**
     * Getters used by getPropMethod; each takes no arguments, and its result is turned into a
     * string with toString.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<>();
    /**
     * Read through isHideLastBottomBorder; setHideLastBottomBorder makes it true for any value
     * other than "0".
     */
    public boolean _bHideLastBottomBorder;
    /**
     * The dialog currently open from showRegisterDialog. Opening the group dialog replaces it, and
     * each result listener dismisses whichever dialog is stored here when its result arrives.
     */
    Dialog m_oDialog = null;
    /**
     * Position of the last ACTION_DOWN on the body list. m_fFirstX also moves forward after each
     * applied drag step, so drag moves are measured step by step.
     */
    protected float m_fFirstX;
    protected float m_fFirstY;
    /**
     * Created only when column ordering is in use. It holds m_oTop and the settings button, and
     * updateGridLayouts resizes it together with m_oTop.
     */
    private FrameLayout m_oHeaderLayout;
    private boolean m_isInitDone = false;
    /**
     * Holds the design position and size by index: 0 left, 1 top, 2 width, 3 height, as the
     * getters below show. getPos(2) and getPos(3) give the pixel width and height that the child
     * views are sized from.
     */
    private LAYOUT m_oLayout;
    /**
     * Cached by getParams, so every call returns the same object with refreshed margins.
     */
    private ViewGroup.MarginLayoutParams m_oParam;
    /**
     * Number of children the parent ControlManager had before this grid's own child manager is
     * added in initWithXMLAttribute.
     */
    public int m_nChildCtlMgrIdx;
    /**
     * Row to scroll to after a non-append query result. The runnable posted in updateOutputData
     * uses it and then sets it back to 0.
     */
    public int m_nScrollPos = 0;
    /**
     * Default background colour string, passed to the form's makeColor in createLayouts.
     */
    String m_sBgColor = "028:255255255";
    /**
     * TR names whose results must not reset existing rows; filled by setNotClear and read through
     * isNotClear in updateOutputData.
     */
    private ArrayList<String> m_arrNotClear = null;
    /**
     * Layout rows keyed by name; redrawTableCellLayout only sets their isRedraw flag.
     */
    private Map<String, GridLayoutRow> _dicTableCellLayout = new HashMap<>();
    /**
     * Set once the next-page request has been sent from the scroll-end handler, so reaching the
     * bottom again does not send it twice. updateOutputData clears it when the next result
     * arrives.
     */
    boolean isRequestNextTr = false;
    /**
     * Index into the data manager's rows, or -1 for no selection.
     */
    public int m_nSelectedRow = -1;
    /**
     * While true, setCellValue, setCellColData, the fallback refresh in setPropGridCell and
     * thinNotifyBodyListAt all skip the adapter refresh. setLockUpdate refreshes once when the
     * flag turns false.
     */
    boolean m_isLockUpdate = false;
    /**
     * Total count, first visible position and visible child count from the last onScrolled call;
     * all three stay -1 until that first call.
     */
    int m_nScrollTotalIdx = -1;
    int m_nScrollFirstIdx = -1;
    int m_nScrollVisibleIdx = -1;
    /**
     * Column count from the "colcount" attribute. changeVisibleInfo and getDefaultColOrder loop
     * over this count, while most other loops use m_oInfoCol.getColumnCount().
     */
    int m_nColCnt;
    /**
     * Last RecyclerView scroll state, where 0 means idle; updateRealData refreshes the adapter
     * only while it is 0.
     */
    int m_nBodyScrollState = 0;
    /**
     * When true, dispatchDraw shades everything outside m_oRect and draws m_oBtmRow inside it.
     */
    boolean m_isDimforRow = false;
    /**
     * When true, createLayouts installs no touch listener on the body list, so drags in the empty
     * area below the rows do not scroll the columns.
     */
    public boolean m_isGridIntr = false;
    public ControlManager m_oCtrlMgrChild;
    public GridAdapter m_oAdapter;
    public GridLayoutRow m_oFoot;
    public OnItemDropListener onDropListener;
    /**
     * A nonzero value enables row dragging. It is set by setRowMove and checked by onItemDragStart
     * and onDragStart.
     */
    public int m_isDragMovable = 0;
    public TextView m_oTopMemo;
    /**
     * Created only by createEmptyTextView, so it stays null when empty messages were off at
     * createLayouts time; every use checks for null.
     */
    public TextView m_tvRowEmptyMessage = null;
    public int m_sortType = 0;
    public boolean m_isExpanded = false;
    public HashMap<String, String> _memoAttrs = new HashMap<>();
    /**
     * When true, updateOutputData and updateRealData return at once and the incoming data is
     * dropped.
     */
    public boolean m_isIgnoreData = false;
    /**
     * Colours handed to CtlDataFilter.initData when a filter source is built; set by
     * setFilterColor.
     */
    String _filterBgColor = "";
    String _filterFgColor = "";
    /**
     * One listener shared by the adapter, the header, the footer and each frozen row. Whichever
     * row scrolls horizontally reports here, and the offset is copied to every other row so all
     * columns line up. It also turns edge and fling notices into script events.
     */
    CtlHorScrollView.OnNScrollChangeListener m_iScrollListener = new CtlHorScrollView.OnNScrollChangeListener() {
        @Override
        public void onEdge(View view, CtlHorScrollView.DIRECTION direction) {
            // The side reached is passed to the OnEdge script event as "<<left>>" or "<<right>>";
            // other directions fire nothing.
            if (direction == CtlHorScrollView.DIRECTION.LEFT) {
                CtlGrid grid = CtlGrid.this;
                grid.m_oFormMgr.fireEvent(grid.m_oCtrlMgr.getFullEventCtlName(grid.getCtlName()), "OnEdge", "S", "<<left>>");
            } else if (direction == CtlHorScrollView.DIRECTION.RIGHT) {
                CtlGrid grid = CtlGrid.this;
                grid.m_oFormMgr.fireEvent(grid.m_oCtrlMgr.getFullEventCtlName(grid.getCtlName()), "OnEdge", "S", "<<right>>");
            }

        }

        @Override
        public void onFling(View view, int velocity) {
            // A positive velocity is reported as "<<RtoL>>", and zero or negative as "<<LtoR>>".
            if (velocity > 0) {
                CtlGrid grid = CtlGrid.this;
                grid.m_oFormMgr.fireEvent(grid.m_oCtrlMgr.getFullEventCtlName(grid.getCtlName()), "OnFling", "S", "<<RtoL>>");
            } else {
                CtlGrid grid = CtlGrid.this;
                grid.m_oFormMgr.fireEvent(grid.m_oCtrlMgr.getFullEventCtlName(grid.getCtlName()), "OnFling", "S", "<<LtoR>>");
            }

            // The header is flung with the same velocity so it keeps pace. The check skips the
            // header when its own scroll view was the source, since it would otherwise be flung
            // twice.
            if (CtlGrid.this.m_oTop != null) {
                CtlHorScrollView scrollLayout = CtlGrid.this.m_oTop.m_oScrollLayout;
                if (scrollLayout != view) {
                    scrollLayout.fling(velocity);
                }
            }

        }

        @Override
        public void onChangeX(View view, int x) {
            // The adapter keeps x, so rows bound later start at the same offset; rows already on
            // screen are moved directly below.
            if (CtlGrid.this.m_oAdapter != null) {
                CtlGrid.this.m_oAdapter.setX(x);
                int childCount = CtlGrid.this.m_oBodyList.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    // A child that is not a GridLayoutRow fails the cast and is skipped rather
                    // than stopping the loop.
                    try {
                        GridLayoutRow row = (GridLayoutRow) CtlGrid.this.m_oBodyList.getChildAt(i);
                        row.moveLayoutX(x);
                    } catch (Exception e) {
                    }
                }
            }

            if (CtlGrid.this.m_oFoot != null) {
                CtlGrid.this.m_oFoot.moveLayoutX(x);
            }

            // Frozen rows sit outside the RecyclerView, so they need their own update.
            if (CtlGrid.this.m_oFreezeLayout != null) {
                for (int i = 0; i < CtlGrid.this.m_oFreezeLayout.getChildCount(); ++i) {
                    GridLayoutRow row = (GridLayoutRow) CtlGrid.this.m_oFreezeLayout.getChildAt(i);
                    row.moveLayoutX(x);
                }
            }

            if (CtlGrid.this.m_oTop != null) {
                CtlGrid.this.m_oTop.moveLayoutX(x);
            }

        }
    };
    /**
     * The rectangle left undimmed when m_isDimforRow is on, and the place where m_oBtmRow is
     * drawn.
     */
    public Rect m_oRect = new Rect();
    /**
     * Reported by getLocation as "left:top:width:height".
     */
    public Rect m_oRectReal = new Rect();
    public Bitmap m_oBtmRow = null;
    /**
     * Cleared at the start of updateRealData. chkRefresh sets it when a changed row lies inside
     * the visible range, and updateRealData refreshes only if it was set.
     */
    public boolean m_isRefresh = false;
    /**
     * While true, thinNotifyDataSetChanged does nothing. The body scroll listener clears it
     * whenever scrolling becomes idle.
     */
    public boolean m_isPauseUpdate = false;
    /**
     * Set once any script uses the "showcell" cell property.
     */
    public boolean m_isUseScriptShow = false;
    public boolean m_isTransMode = false;
    /**
     * Incremented each time changeLayoutInfo applies a real change in column order or frozen
     * counts.
     */
    public int m_nLayoutID = 0;
    /**
     * The last applied column layout. The order is a colon-separated list of visible column
     * indices, such as "2:0:1", stored with the frozen column and row counts.
     */
    public String m_changedColOrder = null;
    public int m_nChangedFixedCol = 0;
    public int m_nChangedFixedRow = 0;
    public TBXML m_oXML;
    public GridListView m_oBodyList;
    public LinearLayoutManager m_oLayoutManager;
    public GridLayoutRow m_oTop;
    public LinearLayout m_oFreezeLayout;
    /**
     * The form's DataManager; field values and TR names for incoming data are read from it.
     */
    DataManager oDataMngr;
    boolean m_isShowHeader = false;
    /**
     * Horizontal drag state for the body touch listener. m_nMoveSum is the accumulated column
     * offset, clamped to 0..scroll range. m_nFirstScrollX holds the header scroll position at
     * touch-down and becomes -1 once a move has been applied.
     */
    protected int m_nMoveSum = 0;
    protected int m_nFirstScrollX;
    protected boolean m_bMove = false;
    String m_sCtlName;
    public FormManager m_oFormMgr;
    public ControlManager m_oCtrlMgr;
    public GridInfoDefault m_oInfoDefault;
    public GridInfoUpdateTR m_oInfoUpdateTR;
    public GridInfoUpdateBC m_oInfoUpdateBC;
    public GridInfoCol m_oInfoCol;
    Rect m_oDrawRect = new Rect();
    int OUTLINE_W = 2;
    StyledTextPaint m_oPaint;
    /**
     * Owns the GridDataRow list; sizes, sorting, filtering, frozen-row binding and row-count
     * notices all go through it.
     */
    protected GridDataManager m_oDataMgr;
    public int mMemoBgColor;
    public int mMemoFgColor;

    static {
        // Each entry maps a lowercase property name to a public method found by reflection. If one
        // lookup throws, the catch ends the block, so the entries after it stay missing and
        // setPropMethod ignores those names.
        try {
            m_SetFuncMap.put("name", CtlGrid.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlGrid.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlGrid.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlGrid.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlGrid.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlGrid.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlGrid.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlGrid.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("caption", CtlGrid.class.getMethod("setCaption", String.class));
            m_SetFuncMap.put("colcount", CtlGrid.class.getMethod("setColumnCount", String.class));
            m_SetFuncMap.put("rowcount", CtlGrid.class.getMethod("setRowCount", String.class));
            m_SetFuncMap.put("bgcolor", CtlGrid.class.getMethod("setBGColor", String.class));
            m_SetFuncMap.put("dimforrow", CtlGrid.class.getMethod("setDimforRow", String.class));
            m_SetFuncMap.put("highlightuse", CtlGrid.class.getMethod("setHighlightUse", String.class));
            m_SetFuncMap.put("toprow", CtlGrid.class.getMethod("setTopRow", String.class));
            m_SetFuncMap.put("gridheader", CtlGrid.class.getMethod("setHeader", String.class));
            m_SetFuncMap.put("lockupdate", CtlGrid.class.getMethod("setLockUpdate", String.class));
            m_SetFuncMap.put("pauseupdate", CtlGrid.class.getMethod("setPauseUpdate", String.class));
            m_SetFuncMap.put("regintrsingle", CtlGrid.class.getMethod("registerIntrSingle", String.class));
            m_SetFuncMap.put("regintrall", CtlGrid.class.getMethod("registerIntrAll", String.class));
            m_SetFuncMap.put("selectrow", CtlGrid.class.getMethod("setSelectRow", String.class));
            m_SetFuncMap.put("frozenrow", CtlGrid.class.getMethod("setFrozenRow", String.class));
            m_SetFuncMap.put("frozencol", CtlGrid.class.getMethod("setFrozenCol", String.class));
            m_SetFuncMap.put("transmode", CtlGrid.class.getMethod("setTransMode", String.class));
            m_SetFuncMap.put("resize", CtlGrid.class.getMethod("setAutoResize", String.class));
            m_SetFuncMap.put("resizerate", CtlGrid.class.getMethod("setResizeRate", String.class));
            m_SetFuncMap.put("insertrow", CtlGrid.class.getMethod("insertRow", String.class));
            m_SetFuncMap.put("setrowwiden", CtlGrid.class.getMethod("setRowWiden", String.class));
            m_SetFuncMap.put("notclear", CtlGrid.class.getMethod("setNotClear", String.class));
            m_GetFuncMap.put("left", CtlGrid.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top", CtlGrid.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width", CtlGrid.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height", CtlGrid.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible", CtlGrid.class.getMethod("getVisible"));
            m_GetFuncMap.put("caption", CtlGrid.class.getMethod("getCaption"));
            m_GetFuncMap.put("colcount", CtlGrid.class.getMethod("getColumnCount"));
            m_GetFuncMap.put("rowcount", CtlGrid.class.getMethod("getRowCount"));
            m_GetFuncMap.put("location", CtlGrid.class.getMethod("getLocation"));
            m_GetFuncMap.put("selectrow", CtlGrid.class.getMethod("getSelectRow"));
            m_GetFuncMap.put("toprow", CtlGrid.class.getMethod("getTopRow"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the info objects, the data manager and the adapter are built here; the body list,
     * header and footer come later from initWithXMLAttribute and initAfterCreate. The info objects
     * must exist before GridDataManager, which receives them. createAdapter runs last because it
     * needs m_oDataMgr and the already initialised m_iScrollListener.
     */
    public CtlGrid(Context context, FormManager formMgr, ControlManager ctrlMgr) {
        super(context);
        this.m_oPaint = new StyledTextPaint(context);
        this.m_oFormMgr = formMgr;
        this.m_oCtrlMgr = ctrlMgr;
        this.oDataMngr = formMgr.getDataManager();
        this.m_oInfoDefault = new GridInfoDefault(this);
        this.m_oInfoUpdateTR = new GridInfoUpdateTR();
        this.m_oInfoUpdateBC = new GridInfoUpdateBC(this);
        this.m_oInfoCol = new GridInfoCol(this);
        this.m_oDataMgr = new GridDataManager(this, this.m_oInfoDefault, this.m_oInfoUpdateTR, this.m_oInfoUpdateBC);
        this.mMemoBgColor = this.m_oFormMgr.getColor(39);
        this.mMemoFgColor = this.m_oFormMgr.getColor(13);
        this.m_nChildCtlMgrIdx = this.m_oCtrlMgr.getChildSize();
        this.m_oLayout = new LAYOUT(ctrlMgr.layoutManager);
        this.m_arrNotClear = new ArrayList<>();
        this.createAdapter();
    }

    /**
     * Returns the count the caller reports as visible. With no valid filter left, per-row
     * visibility is cleared and every row counts, so 25 rows give 25. Otherwise each row's
     * visibility is set from the filter result by position, and filterCount is returned unchanged.
     */
    private int applyFilterResult(String filterKey, int filterCount) {
        CtlDataFilter df = m_oDataMgr.getCtlDataFilter();
        if (!df.isValidFilter()) {
            m_oDataMgr.removeIndvVisualInfos();
            thinNotifyBodyList();
            return (m_oDataMgr == null) ? (0) : (m_oDataMgr.getSize());
        }

        // The result list is matched to data rows by index, so entry 0 sets row 0 and so on; a
        // null list leaves row visibility as it was.
        ArrayList<Boolean> trimmedFilterResult = df.getFilterResult();
        if (trimmedFilterResult != null) {
            int nIndex = 0;
            for (Boolean data : trimmedFilterResult) {
                m_oDataMgr.setVisibleWholeRowAt(nIndex, data);
                nIndex++;
            }
        }
        thinNotifyBodyList();
        return filterCount;
    }

    /**
     * Registers the script-facing API. addProperty takes the property name plus getter and setter
     * names, where null means not readable or not writable. addFunction takes a return code and an
     * argument code string whose letters follow the Java signatures: setCellValue(String, int,
     * String) is "V" with "SIS", and findRow returns int, "I".
     */
    public static void createGridScriptMap(ControlDescriptor descriptor) {
        descriptor.addProperty("left", "getLeftPos", "setLeftPos");
        descriptor.addProperty("top", "getTopPos", "setTopPos");
        descriptor.addProperty("width", "getWidthVal", "setWidthVal");
        descriptor.addProperty("height", "getHeightVal", "setHeightVal");
        descriptor.addProperty("visible", "getVisible", "setVisible");
        descriptor.addProperty("caption", "getCaption", "setCaption");
        descriptor.addProperty("colcount", "getColumnCount", "setColumnCount");
        descriptor.addProperty("rowcount", "getRowCount", "setRowCount");
        descriptor.addProperty("selectrow", "getSelectRow", "setSelectRow");
        descriptor.addProperty("location", "getLocation", null);
        descriptor.addProperty("ly_vert", null, "setLayoutVert");
        descriptor.addProperty("ly_horz", null, "setLayoutHorz");
        descriptor.addProperty("bgcolor", null, "setBGColor");
        descriptor.addProperty("dimforrow", null, "setDimforRow");
        descriptor.addProperty("highlightuse", null, "setHighlightUse");
        descriptor.addProperty("toprow", "getTopRow", "setTopRow");
        descriptor.addProperty("gridheader", null, "setHeader");
        descriptor.addProperty("lockupdate", null, "setLockUpdate");
        descriptor.addProperty("pauseupdate", null, "setPauseUpdate");
        descriptor.addProperty("regintrsingle", null, "registerIntrSingle");
        descriptor.addProperty("regintrall", null, "registerIntrAll");
        descriptor.addProperty("frozenrow", null, "setFrozenRow");
        descriptor.addProperty("frozencol", null, "setFrozenCol");
        descriptor.addProperty("transmode", null, "setTransMode");
        descriptor.addProperty("resize", null, "setAutoResize");
        descriptor.addProperty("insertrow", null, "insertRow");
        descriptor.addProperty("setrowwiden", null, "setRowWiden");
        descriptor.addProperty("notclear", null, "setNotClear");
        descriptor.addFunction("setPropGridCol", "V", "SIS");
        descriptor.addFunction("getPropGridCol", "S", "SI");
        descriptor.addFunction("setPropGridCell", "V", "SSIS");
        descriptor.addFunction("getPropGridCell", "S", "SSI");
        descriptor.addFunction("setCellValue", "V", "SIS");
        descriptor.addFunction("getCellValue", "S", "SI");
        descriptor.addFunction("setHeadValue", "V", "SS");
        descriptor.addFunction("getHeadValue", "S", "S");
        descriptor.addFunction("setFootValue", "V", "SS");
        descriptor.addFunction("getFootValue", "S", "S");
        descriptor.addFunction("addRow", "I", "");
        descriptor.addFunction("setRowMove", "V", "S");
        descriptor.addFunction("deleteRow", "V", "I");
        descriptor.addFunction("applyCompInfo", "V", "V");
        descriptor.addFunction("applyRowCompInfo", "V", "I");
        descriptor.addFunction("moveRow", "V", "II");
        descriptor.addFunction("sort", "V", "SSS");
        descriptor.addFunction("sortAttr", "V", "SSSS");
        descriptor.addFunction("findRow", "I", "SSI");
        descriptor.addFunction("setBodyScrollEnable", "V", "B");
        descriptor.addFunction("changeColumnOrder", "V", "S");
        descriptor.addFunction("onRefreshDataAt", "V", "P");
        descriptor.addFunction("setCtlProp", "V", "SSS");
        descriptor.addFunction("fitToSize", "I", "V");
        descriptor.addFunction("setIgnoreData", "V", "B");
        descriptor.addFunction("setUseEmptyMsg", "V", "B");
        descriptor.addFunction("setEmptyMsgText", "V", "S");
        descriptor.addFunction("showFootHeader", "V", "B");
        descriptor.addFunction("refresh", "V", "V");
        descriptor.addFunction("clearData", "V", "V");
        descriptor.addFunction("setWidenForm", "V", "ISIS");
        descriptor.addFunction("setWidenControl", "V", "IS");
        descriptor.addFunction("clearWidenControl", "V", "V");
        descriptor.addFunction("setCellColData", "V", "SSS");
        descriptor.addFunction("getOrgIndex", "I", "I");
        descriptor.addFunction("setScrollbarFadingEnabled", "V", "B");
        descriptor.addFunction("setRowHeight", "V", "III");
        descriptor.addFunction("addFitRowHeightCell", "V", "SB");
        descriptor.addFunction("clearAllFitRowHeight", "V", "V");
        descriptor.addFunction("setVisibleRowAt", "V", "IIB");
        descriptor.addFunction("getSelectedCtlProp", "S", "SS");
        descriptor.addFunction("rowFiltering", "I", "SSI");
        descriptor.addFunction("removeRowFiltering", "I", "S");
        descriptor.addFunction("setFilterColor", "V", "SS");
        descriptor.addFunction("setMemoAttrs", "V", "T");
        descriptor.addFunction("setSortType", "V", "I");
        descriptor.addFunction("useExpanded", "V", "B");
    }

    /**
     * The ID 7 and the type "GRID" match getControlID and getControlType.
     */
    public static void createScriptMap() {
        ControlDescriptor descriptor = new ControlDescriptor(7, "GRID", CtlGrid.class);
        createGridScriptMap(descriptor);
    }

    /**
     * Finds the header cell whose sort target is this body cell by scanning every top-header cell
     * of every column. Returns null when there is no header row or no header names this cell.
     */
    private GridCell findSortingHeaderCell(GridCell bodyCell) {
        if (this.m_oTop == null) {
            return null;
        } else {
            for (int i = 0; i < this.m_oInfoCol.getColumnCount(); ++i) {
                GridColumn column = this.m_oInfoCol.getColumn(i);
                GridInfoCell topInfoCell = column.getTopHeader().getInfoCell();
                column.getBodyHeader().getInfoCell();

                for (int j = 0; j < topInfoCell.getCellCount(); ++j) {
                    GridCell headerCell = topInfoCell.getCell(j);
                    if (headerCell.getSortCellID() != null && headerCell.getSortCellID().equals(bodyCell.getName())) {
                        return headerCell;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Returns "" for unknown names and for any failure. Called with no extra arguments, args is an
     * empty array rather than null, so the zero-argument getters are invoked through the first
     * branch. A failure thrown inside the getter arrives wrapped in InvocationTargetException and
     * its cause is logged; any other exception is logged as a missing getter.
     */
    private String getPropMethod(String name, Object... args) {
        try {
            Method method = m_GetFuncMap.get(name);
            if (method != null) {
                return args != null ? method.invoke(this, args).toString() : method.invoke(this).toString();
            }
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                AppLogger.w("CtlGrid", "=== getPropMethod Exception : [" + name + "] Cause > " + ((InvocationTargetException) e).getTargetException().getMessage());
            } else {
                AppLogger.w("CtlGrid", "=== getPropMethod Exception : No Get Method [" + name + "] > " + e.getMessage());
            }
        }

        return "";
    }

    /**
     * Posting defers the scroll until the list has finished its current layout. The fields are
     * checked again inside because destroy may null them before the runnable runs. Offset 0 puts
     * the row at the top edge.
     */
    private void moveToScrollPosition(final int nPosition) {
        if (m_oBodyList != null) {
            m_oBodyList.post(new Runnable() {
                @Override
                public void run() {
                    if (m_oBodyList != null && m_oLayoutManager != null) {
                        m_oLayoutManager.scrollToPositionWithOffset(nPosition, 0);
                    }
                }
            });
        }
    }

    /**
     * Shows the message only when there are no rows, showing is enabled and the text is non-empty,
     * and hides it once rows exist. With no rows but showing disabled, the current visibility is
     * left alone.
     */
    private void procEmptyMessage() {
        if (this.m_tvRowEmptyMessage != null) {
            if (this.m_oDataMgr != null && this.m_oDataMgr.getSize() == 0) {
                if (this.m_oInfoDefault.m_bEmptyMsgShow && !this.m_oInfoDefault.m_sEmptyMsgText.isEmpty()) {
                    this.m_tvRowEmptyMessage.setVisibility(View.VISIBLE);
                }
            } else if (this.m_tvRowEmptyMessage.getVisibility() == View.VISIBLE) {
                this.m_tvRowEmptyMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chart cells carry a '|'-separated value of data, open, high, low, close and base.
     * "100|98|105|97|101|99" sets data 100, open 98, high 105, low 97, close 101 and base 99. With
     * fewer than six parts only the data part is stored; other cells store the whole value.
     */
    private void setCellControlData(GridDataCell dataCell, String value, boolean isChartCell) {
        if (isChartCell) {
            String[] parts = value.split("\\|");
            dataCell.setData(parts[0]);
            if (parts.length >= 6) {
                dataCell.setOpen(parts[1]);
                dataCell.setHigh(parts[2]);
                dataCell.setLow(parts[3]);
                dataCell.setClose(parts[4]);
                dataCell.setBase(parts[5]);
            }
        } else {
            dataCell.setData(value);
        }
    }

    /**
     * Names not in m_SetFuncMap are ignored without a log entry; a setter that throws is logged
     * with its cause.
     */
    private void setPropMethod(String name, Object... args) {
        try {
            if (m_SetFuncMap.containsKey(name)) {
                Method method = m_SetFuncMap.get(name);
                method.invoke(this, args);
            }
        } catch (Exception e) {
            if (e instanceof InvocationTargetException) {
                AppLogger.w("CtlGrid", "=== setPropMethod Exception : [" + name + "] Cause > " + ((InvocationTargetException) e).getTargetException().getMessage());
            } else {
                AppLogger.w("CtlGrid", "=== setPropMethod Exception : No Set Method [" + name + "] > " + e.getMessage());
            }
        }

    }

    /**
     * Reads one extra field for a cell into the matching slot: subType 0 sign, 1 name, 2 high, 3
     * low, 4 close, 5 base, 6 open. Returns true only when a binding for this TR and block exists,
     * its field index is not -1 and the DataManager had data; the cell is then marked changed. A
     * null trInfo returns false.
     */
    private boolean setSubData(boolean isReal, int subType, TRInfo trInfo, ControlData controlData, GridDataCell dataCell, int rowIndex) {
        if (trInfo != null) {
            TRInfo.TRBlockField field = trInfo.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
            if (field != null) {
                FieldDataHolder holder = new FieldDataHolder();
                boolean hasData = this.oDataMngr.getFieldData(isReal, rowIndex, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, holder);
                if (field.m_nFieldIndex == -1) {
                    hasData = false;
                }

                if (hasData) {
                    dataCell.setChangedData(true);
                    switch (subType) {
                        case 0:
                            dataCell.setSign(holder.strData);
                            break;
                        case 1:
                            dataCell.setName(holder.strData);
                            break;
                        case 2:
                            dataCell.setHigh(holder.strData);
                            break;
                        case 3:
                            dataCell.setLow(holder.strData);
                            break;
                        case 4:
                            dataCell.setClose(holder.strData);
                            break;
                        case 5:
                            dataCell.setBase(holder.strData);
                            break;
                        case 6:
                            dataCell.setOpen(holder.strData);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unknown cell IDs are ignored.
     */
    public void addFitRowHeightCell(String cellId, boolean isFit) {
        GridCell bodyCell = this.getBodyCellFromID(cellId);
        if (bodyCell != null) {
            this.m_oDataMgr.getFitRowHeightMngr().addFitHeightInfoCell(bodyCell, isFit);
        }
    }

    /**
     * Frozen rows are rebound because the first rows shown there may change. Returns the new row
     * count; the adapter itself is not refreshed here.
     */
    public int addRow() {
        this.getDataMgr().addRow();
        this.setFreezeData();
        this.procEmptyMessage();
        this.m_oDataMgr.rowCountChange();
        return this.getDataMgr().getSize();
    }

    /**
     * Recomputes derived cell values for every row, visiting columns from last to first as
     * updateOutputData and updateRealData also do, then redraws.
     */
    public void applyCompInfo() {
        int nColumnCount = this.m_oInfoCol.getColumnCount();

        for (int row = 0; row < this.m_oDataMgr.getSize(); ++row) {
            GridDataRow dataRow = this.m_oDataMgr.getData(row);

            for (int col = nColumnCount - 1; col >= 0; --col) {
                GridColumn column = this.m_oInfoCol.getColumn(col);
                GridHeader bodyHeader = column.getBodyHeader();
                this.m_oDataMgr.calSelfItemOperator(row, bodyHeader, dataRow);
            }
        }

        this.thinNotifyDataSetChanged();
    }

    /**
     * Does nothing when there is no header row. Otherwise stores the direction on the header cell
     * and repaints the header columns.
     */
    public void applyHeaderSortingImg(GridCell headerCell, int sortDir) {
        if (this.m_oTop != null) {
            headerCell.setCurrentSortDir(sortDir);
            this.m_oTop.invalidateColumns();
        }
    }

    /**
     * Same as applyCompInfo for a single row; row must be a valid index.
     */
    public void applyRowCompInfo(int row) {
        int columnCount = this.m_oInfoCol.getColumnCount();
        GridDataRow dataRow = this.m_oDataMgr.getData(row);

        for (int col = columnCount - 1; col >= 0; --col) {
            GridColumn column = this.m_oInfoCol.getColumn(col);
            GridHeader bodyHeader = column.getBodyHeader();
            this.m_oDataMgr.calSelfItemOperator(row, bodyHeader, dataRow);
        }

        this.thinNotifyDataSetChanged();
    }

    /**
     * Brings all rows in line with new column visibility and frozen counts. If the frozen row
     * count changed, the frozen rows are rebuilt: going from 1 to 2 gives childCount 1 != 2, so
     * both are recreated. Otherwise each frozen row only recomputes its columns. Sizes are
     * recalculated before the body, header and footer rows rebuild their columns.
     */
    public void changeColumnLayout() {
        int frozenRow = this.m_oInfoDefault.getFrozenRow();
        if (frozenRow > 0 && this.m_oFreezeLayout == null) {
            this.m_oFreezeLayout = new LinearLayout(this.getContext());
            this.addView(this.m_oFreezeLayout);
        }

        if (this.m_oFreezeLayout != null) {
            int childCount = this.m_oFreezeLayout.getChildCount();
            if (childCount != frozenRow) {
                this.m_oFreezeLayout.removeAllViews();
                this.makeFreezeLayout();
            } else {
                for (int i = 0; i < childCount; ++i) {
                    GridLayoutRow row = (GridLayoutRow) this.m_oFreezeLayout.getChildAt(i);
                    row.makeLayoutColumn();
                }
            }
        }

        this.updateGridLayouts();
        if (this.m_oBodyList != null) {
            int childCount = this.m_oBodyList.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                GridLayoutRow row = (GridLayoutRow) this.m_oBodyList.getChildAt(i);
                if (row != null) {
                    row.makeLayoutColumn();
                }
            }
        }

        if (this.m_oTop != null) {
            this.m_oTop.makeLayoutColumn();
        }

        if (this.m_oFoot != null) {
            this.m_oFoot.makeLayoutColumn();
        }

    }

    /**
     * Keeps the current frozen column and row counts and swaps only the order string.
     */
    public void changeColumnOrder(String colOrder) {
        this.changeLayoutInfo(colOrder, this.m_oInfoDefault.getFrozenCol(), this.m_oInfoDefault.getFrozenRow());
        this.thinNotifyBodyList();
    }

    /**
     * Stores the new order and frozen counts, and applies them only when the body list exists and
     * something differs. Two null orders count as equal. An unchanged order "0:1:2" with the
     * frozen column going from 0 to 1 still counts as a change. Values stored while the body list
     * is null are read by changeVisibleInfo on a later change.
     */
    public void changeLayoutInfo(String colOrder, int fixedCol, int fixedRow) {
        boolean isChanged;
        if (colOrder == null && this.m_changedColOrder != null || colOrder != null && this.m_changedColOrder == null) {
            isChanged = true;
        } else {
            isChanged = this.m_changedColOrder != null && !this.m_changedColOrder.equals(colOrder);
        }

        if (this.m_nChangedFixedCol != fixedCol) {
            isChanged = true;
        }

        if (this.m_nChangedFixedRow != fixedRow) {
            isChanged = true;
        }

        this.m_changedColOrder = colOrder;
        this.m_nChangedFixedCol = fixedCol;
        this.m_nChangedFixedRow = fixedRow;
        if (this.m_oBodyList != null) {
            if (isChanged) {
                ++this.m_nLayoutID;
                this.changeVisibleInfo();
                this.changeColumnLayout();
            }
        }
    }


    /**
     * Applies the layout for screen mode nMode, then shrinks width or height so the control stays
     * inside its parent. With leftMargin 100, width 500 and parent width 480, width becomes 380.
     * Both this view's and the parent's layout params must be MarginLayoutParams for the casts to
     * succeed.
     */
    @Override
    public void changeLayoutMode(int nMode) {
        setLayout(nMode);

        // 부모 크기 가져오기
        ViewGroup.MarginLayoutParams thisParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
        ViewGroup.MarginLayoutParams parentParam = (ViewGroup.MarginLayoutParams) ((View) this.getParent()).getLayoutParams();
        int nW = thisParam.leftMargin + thisParam.width;
        int nH = thisParam.topMargin + thisParam.height;

        // 컨트롤영역이 밖으로 나가는지 확인
        if (nW > parentParam.width || nH > parentParam.height) {
            // 부모의 크기 보다 크는 경위 부모크기에 맞춤
            if (thisParam.leftMargin + thisParam.width > parentParam.width) {
                thisParam.width = parentParam.width - thisParam.leftMargin;
            }

            if (thisParam.topMargin + thisParam.height > parentParam.height) {
                thisParam.height = parentParam.height - thisParam.topMargin;
            }
            setLayoutParams(thisParam);  // 변경된 좌표 적용
        }
        setUpdateLayout();
    }

    /**
     * Visibility values here use 0 for shown and 1 for hidden. Every column up to m_nColCnt is
     * hidden first, then each index listed in m_changedColOrder is shown, so "2:0" leaves columns
     * 0 and 2 visible and the rest hidden. Only visibility is set here. m_changedColOrder must be
     * non-null and hold integers, and indices at or above the column count are skipped.
     */
    public void changeVisibleInfo() {
        this.m_oInfoDefault.setFrozenRow(this.m_nChangedFixedRow);
        this.m_oInfoDefault.setFrozenCol(this.m_nChangedFixedCol);

        for (int i = 0; i < this.m_nColCnt; ++i) {
            this.m_oInfoCol.setVisible(i, 1);
        }

        String[] order = this.m_changedColOrder.split(":");
        int columnCount = this.m_oInfoCol.getColumnCount();

        for (int i = 0; i < order.length; ++i) {
            int colIndex = Integer.valueOf(order[i]);
            if (colIndex < columnCount) {
                this.m_oInfoCol.setVisible(colIndex, 0);
            }
        }

    }

    /**
     * True only when the screen point lies strictly inside the header, both horizontally and
     * vertically, and the header reports a scroll arrow state other than -1.
     */
    public boolean checkHorzScrollClick(int x, int y) {
        if (this.m_oTop == null) {
            return false;
        } else {
            int[] location = new int[2];
            this.m_oTop.getLocationOnScreen(location);
            if (x > location[0] && x < location[0] + this.m_oTop.getWidth()) {
                if (y <= location[1] || y >= location[1] + this.m_oTop.getHeight() || this.m_oTop.getScrollArrowState() == -1) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Marks a refresh as needed when row lies within first..first+visible, inclusive; with first
     * 10 and 8 visible, rows 10 to 18 qualify.
     */
    public void chkRefresh(int row) {
        if (row >= this.m_nScrollFirstIdx && row <= this.m_nScrollFirstIdx + this.m_nScrollVisibleIdx) {
            this.m_isRefresh = true;
        }
    }

    public void clearAllFitRowHeight() {
        this.m_oDataMgr.removeAllFitHeightInfos();
    }

    /**
     * Resets the selection, widened-row state, data, the empty message and the header sort arrows
     * before redrawing; the empty message is hidden here, not shown.
     */
    public void clearData() {
        this.m_nSelectedRow = -1;
        this.m_oAdapter.clearWidenInfo();
        if (this.m_oDataMgr != null) {
            this.m_oDataMgr.clearData(false);
        }

        if (this.m_tvRowEmptyMessage != null) {
            this.m_tvRowEmptyMessage.setVisibility(View.GONE);
        }

        this.initGridHeaderSortingInfo(null);
        this.thinNotifyDataSetChanged();
    }

    public void clearWidenControl() {
        this.m_oAdapter.clearWidenControl();
        this.thinNotifyBodyList();
    }

    /**
     * Connects every TR binding of each cell to the form's DataManager. Header index 0 is the top
     * header, 1 the body and 2 the footer, the same indices used by getSumHeight. Top and footer
     * cells are connected only when those headers are enabled. Body cells also carry bindings for
     * the sign and for the open, high, low, close and base sub-fields.
     */
    public void connectDataInfo() {
        DataManager dataManager = this.m_oFormMgr.getDataManager();
        int columnCount = this.m_oInfoCol.getColumnCount();

        for (int col = 0; col < columnCount; ++col) {
            GridColumn column = this.m_oInfoCol.getColumn(col);
            if (this.m_oInfoDefault.isUseTopHeader()) {
                GridInfoCell topInfoCell = column.getHeader(0).getInfoCell();
                int cellCount = topInfoCell.getCellCount();

                for (int i = 0; i < cellCount; ++i) {
                    GridCell cell = topInfoCell.getCell(i);
                    if (cell.getTRInfoImport() != null) {
                        cell.getTRInfoImport().connectDataInfo(dataManager, this);
                    }

                    if (cell.getTRInfoExport() != null) {
                        cell.getTRInfoExport().connectDataInfo(dataManager, this);
                    }

                    if (cell.getTRInfoRealImport() != null) {
                        cell.getTRInfoRealImport().connectDataInfo(dataManager, this);
                    }
                }
            }

            GridInfoCell bodyInfoCell = column.getHeader(1).getInfoCell();
            int bodyCellCount = bodyInfoCell.getCellCount();

            for (int i = 0; i < bodyCellCount; ++i) {
                GridCell cell = bodyInfoCell.getCell(i);
                if (cell.getTRInfoImport() != null) {
                    cell.getTRInfoImport().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoExport() != null) {
                    cell.getTRInfoExport().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoRealImport() != null) {
                    cell.getTRInfoRealImport().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoImportSign() != null) {
                    cell.getTRInfoImportSign().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoRealSign() != null) {
                    cell.getTRInfoRealSign().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoImportBase() != null) {
                    cell.getTRInfoImportBase().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoImportClose() != null) {
                    cell.getTRInfoImportClose().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoImportHigh() != null) {
                    cell.getTRInfoImportHigh().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoImportLow() != null) {
                    cell.getTRInfoImportLow().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoImportOpen() != null) {
                    cell.getTRInfoImportOpen().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoRealClose() != null) {
                    cell.getTRInfoRealClose().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoRealHigh() != null) {
                    cell.getTRInfoRealHigh().connectDataInfo(dataManager, this);
                }

                if (cell.getTRInfoRealLow() != null) {
                    cell.getTRInfoRealLow().connectDataInfo(dataManager, this);
                }
            }

            if (this.m_oInfoDefault.isUseFootHeader()) {
                GridInfoCell footInfoCell = column.getHeader(2).getInfoCell();
                int cellCount = footInfoCell.getCellCount();

                for (int i = 0; i < cellCount; ++i) {
                    GridCell cell = footInfoCell.getCell(i);
                    if (cell.getTRInfoImport() != null) {
                        cell.getTRInfoImport().connectDataInfo(dataManager, this);
                    }

                    if (cell.getTRInfoExport() != null) {
                        cell.getTRInfoExport().connectDataInfo(dataManager, this);
                    }

                    if (cell.getTRInfoRealImport() != null) {
                        cell.getTRInfoRealImport().connectDataInfo(dataManager, this);
                    }
                }
            }
        }

    }

    /**
     * Reads m_oDataMgr and m_iScrollListener, so both must be set first.
     */
    public void createAdapter() {
        this.m_oAdapter = new GridAdapter(this, this.m_oDataMgr, this.m_iScrollListener);
    }

    /**
     * Falls back to a built-in message when none was configured. The two-character sequence
     * backslash-n in the configured text becomes a real line break. The view spans the grid width
     * and starts hidden; procEmptyMessage and updateEmptyTextViewLayout control it afterwards.
     */
    public void createEmptyTextView() {
        if (this.m_oInfoDefault.m_sEmptyMsgText.isEmpty()) {
            this.m_oInfoDefault.m_sEmptyMsgText = "조회내역이 없습니다.";
        }

        this.m_oInfoDefault.m_sEmptyMsgText = this.m_oInfoDefault.m_sEmptyMsgText.replace("\\n", "\n");
        this.m_tvRowEmptyMessage = new TextView(this.getContext());
        this.m_tvRowEmptyMessage.setTypeface(ResourceManager.getFont());
        this.m_tvRowEmptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.m_oFormMgr.getFontSize(2));
        this.m_tvRowEmptyMessage.setText(this.m_oInfoDefault.m_sEmptyMsgText);
        this.m_tvRowEmptyMessage.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.m_tvRowEmptyMessage.setTextColor(this.m_oFormMgr.getColor(24));
        FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(this.m_oLayout.getPos(2), this.m_oFormMgr.calcResize(100.0F, 0));
        this.addView(this.m_tvRowEmptyMessage, params);
        this.m_tvRowEmptyMessage.setVisibility(View.GONE);
    }

    /**
     * Builds the child views once the XML has been read. m_oBodyList must already exist, since it
     * is dereferenced without a null check. The body height is the grid height minus the header
     * and footer heights, with the footer left out when it is drawn as the last row.
     */
    public void createLayouts() {
        if (this.m_sBgColor != null && !this.m_sBgColor.equals("")) {
            int bgColor = this.m_oFormMgr.makeColor(this.m_sBgColor);
            this.setBackgroundColor(bgColor);
            if (this.m_oBodyList != null) {
                this.m_oBodyList.setBackgroundColor(bgColor);
            }
        }

        int topHeight = 0;
        int footHeight = 0;
        // A freshly made row never has a parent, so this condition is true whenever the top header
        // is enabled, and m_oTop is replaced by a new row each time this runs.
        if (this.m_oInfoDefault.isUseTopHeader() && (this.m_oTop = new GridLayoutRow(this.getContext(), this, 0)).getParent() == null) {
            int width = this.m_oLayout.getPos(2);
            topHeight = this.m_oInfoCol.getSumHeight(0);

            FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(width, topHeight);
            params.setMargins(0, 0, 0, 0);
            if (this.m_oInfoDefault.isUseColumnOrder()) {  // 정렬설정이 사용되는 경우만
                this.m_oHeaderLayout = new FrameLayout(this.getContext());

                FrameLayout.LayoutParams prm = new FrameLayout.LayoutParams(width, topHeight);
                this.m_oHeaderLayout.setLayoutParams(prm);


                Button defBtn = new Button(this.getContext());
                FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                        m_oFormMgr.calcResize(25.0F, 1),
                        m_oFormMgr.calcResize(25.0F, 0), Gravity.LEFT | Gravity.CENTER_VERTICAL);

                btnParams.leftMargin = m_oFormMgr.calcResize(5.0F, 1);
                defBtn.setLayoutParams(btnParams);
                // 시스 컬럼 편집 이미지
                defBtn.setBackgroundDrawable(ResourceManager.getImage("bt_set", true));
                // The settings button opens the column editor only when a saved column order
                // exists.
                defBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // 저장된 데이터가 있는 경우
                        if (m_changedColOrder != null) {
                            String[] order = m_changedColOrder.split(":");
                            String captions = "";
                            int ii = 0;
                            // Collects the captions of visible columns in saved order, joined by
                            // ':'; checkbox columns add no caption. If any header view is missing,
                            // the click ends without opening the dialog.
                            for (int i = 0; i < order.length; i++) {
                                int index = AppUtil2.getSafeInt(order[i]);
                                if (index < m_oInfoCol.getColumnCount() && m_oInfoCol.getVisible(index) == 0) {
                                    GridHeader header = m_oInfoCol.getColumn(index).getTopHeader();
                                    if (header != null) {
                                        GridCell hCell = header.getInfoCell().getCell(0);

                                        ConnectionControl cc = m_oTop.getCellView(hCell.getName());
                                        if (cc == null) {
                                            return;
                                        }

                                        if (!cc.getControlType().equals("CHKBUTTON"))  //체크박스 해당 컬럼제외됨
                                        {
                                            if (ii > 0) {
                                                captions += ":";
                                            }

                                            captions += cc.getCaption();
                                        }
                                        ii++;
                                    }
                                }
                            }

                            final GridColumnEditDialog dialog = new GridColumnEditDialog(getContext());
                            dialog.setData(m_nChangedFixedCol, m_changedColOrder, captions);
                            dialog.initLayout();
                            // Save applies the edited order and frozen column at once, keeping the
                            // frozen row count, then writes them to the user file; a failed write
                            // only shows a toast.
                            dialog.setSaveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String colOrder = dialog.getData();
                                    int fixColumnIndex = dialog.getFixColumnIndex();
                                    changeLayoutInfo(colOrder, fixColumnIndex, m_nChangedFixedRow);
                                    if (!saveConfigFile(colOrder, fixColumnIndex)) {
                                        Toast.makeText(CtlGrid.this.getContext(), "필드 설정을 저장하지 못했습니다.", Toast.LENGTH_LONG).show();
                                    }

                                    dialog.dismiss();
                                }
                            });
                            // Reset reloads the bundled default layout.
                            dialog.setResetListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadConfigFile(true);
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();

                        }
                    }
                });

                this.m_oHeaderLayout.addView(this.m_oTop, params);
                this.m_oHeaderLayout.addView(defBtn);

                this.addView(this.m_oHeaderLayout);
            } else {

                // GridLayoutRow를 제일 위에 배치한다.
                this.addView(this.m_oTop, params);
            }

            this.m_oTop.setScrollChangeListener(this.m_iScrollListener);
            this.m_oTop.setBackgroundColor(this.m_oFormMgr.getColor(66));
        }

        // As with the header, this condition reduces to whether the footer is enabled. When the
        // footer is drawn as the last row, it is not added to this layout and its height is not
        // taken from the body.
        if (this.m_oInfoDefault.isUseFootHeader() && (this.m_oFoot = new GridLayoutRow(this.getContext(), this, 2)).getParent() == null) {
            int width = this.m_oLayout.getPos(2);
            footHeight = this.m_oInfoCol.getSumHeight(2);
            int topMargin = this.m_oLayout.getPos(3) - footHeight;
            FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(width, footHeight);
            params.setMargins(0, topMargin, 0, 0);
            if (!this.isFooterLastRow()) {
                this.addView(this.m_oFoot, params);
            }

            this.m_oFoot.setScrollChangeListener(this.m_iScrollListener);
            if (this.isFooterLastRow()) {
                footHeight = 0;
            }
        }

        // Placeholder rows are created up front but capped by the maximum data count. An initial
        // count of 80 with a maximum of 50 gives 50 rows, and the capped value is written back.
        int initRowCount = this.m_oInfoDefault.getInitRowCount();
        if (initRowCount > 0) {
            if (this.m_oInfoDefault.getMaxDataCount() > 0 && initRowCount > this.m_oInfoDefault.getMaxDataCount()) {
                initRowCount = this.m_oInfoDefault.getMaxDataCount();
                this.m_oInfoDefault.setInitRowCount(initRowCount);
            }

            for (int i = 0; i < initRowCount; ++i) {
                GridDataRow dataRow = new GridDataRow(this);
                dataRow.createData();
                this.m_oDataMgr.addInitData(dataRow);
            }
        }

        if (this.m_oBodyList.getParent() == null) {
            int width = this.m_oLayout.getPos(2);
            int height = this.m_oLayout.getPos(3) - (footHeight + topHeight);
            FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(width, height);
            params.setMargins(0, topHeight, 0, 0);
            this.addView(this.m_oBodyList, params);
            // The scroll listener keeps the visible-range fields current and handles reaching the
            // end of the list.
            this.m_oBodyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    m_nBodyScrollState = newState;
                    // At idle with the last row in view, the script gets OnScrollEnd, and a
                    // configured next-page TR is requested once. With 100 items, first visible 92
                    // and 8 children, the test 92 + 8 = 100 passes.
                    if (newState == 0 && m_nScrollTotalIdx == m_nScrollVisibleIdx + m_nScrollFirstIdx) {
                        onScrollEnd();
                        if (!isRequestNextTr) {
                            String nextEventTR = m_oInfoDefault.getNextEventTR();
                            if (nextEventTR != null && !nextEventTR.equals("")) {
                                m_oFormMgr.getDataManager().requestNextData(nextEventTR);
                                isRequestNextTr = true;
                            }
                        }
                    }

                    // Scrolling has stopped, so any update pause taken during the scroll ends and
                    // the next refresh call goes through.
                    if (newState == 0) {
                        m_isPauseUpdate = false;
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // These three values drive isVisibleRow, getLayoutRow and chkRefresh.
                    m_nScrollFirstIdx = m_oLayoutManager.findFirstVisibleItemPosition();
                    doIntrScrollEvent(m_nScrollFirstIdx);
                    m_nScrollVisibleIdx = m_oLayoutManager.getChildCount();
                    m_nScrollTotalIdx = m_oLayoutManager.getItemCount();
                }
            });
            if (!this.m_isGridIntr) {
                this.m_oBodyList.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Without a header there is nothing to keep in step, so the event passes
                        // through untouched.
                        if (m_oTop == null) {
                            return false;
                        } else {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    m_fFirstX = event.getX();
                                    m_fFirstY = event.getY();
                                    m_nFirstScrollX = m_oTop.m_oScrollLayout.getScrollX();

                                    int count = m_oBodyList.getChildCount();
                                    // A drag scrolls the columns only if it starts below the rows
                                    // shown, judged by the first child's height times the child
                                    // count. With 5 rows of 40 px, a touch at y 250 starts a
                                    // column drag and one at y 150 does not. An empty list always
                                    // allows it.
                                    if (count > 0) {
                                        GridLayoutRow bodyRow = (GridLayoutRow) m_oBodyList.getChildAt(0);
                                        if (m_fFirstY > bodyRow.getHeight() * count)
                                            m_bMove = true;
                                        else
                                            m_bMove = false;
                                    } else
                                        m_bMove = true;

                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (m_bMove) {
                                        // Edge checks apply only on the first step after
                                        // touch-down. Nothing moves if the header was at scroll 0
                                        // and moveX is negative, or if its right edge was already
                                        // in view and moveX is positive. Afterwards
                                        // m_nFirstScrollX is -1, and clamping keeps m_nMoveSum
                                        // within 0..range, so a sum of 30 with moveX -50 becomes
                                        // 0.
                                        int moveX = m_oFormMgr.calcResize((int) (m_fFirstX - event.getX()), 1);
                                        if ((m_nFirstScrollX != 0 || moveX >= 0) && (m_nFirstScrollX + m_oTop.m_oScrollLayout.getWidth() != m_oTop.m_oScrollLayout.getScrollRange() || moveX <= 0)) {
                                            m_nMoveSum += moveX;

                                            m_fFirstX = event.getX();
                                            if (m_nMoveSum < 0) {
                                                m_nMoveSum = 0;
                                            }

                                            if (m_nMoveSum > m_oTop.m_oScrollLayout.getScrollRange()) {
                                                m_nMoveSum = m_oTop.m_oScrollLayout.getScrollRange();
                                            }

                                            // The new offset goes through the shared listener, so
                                            // the header, body, footer and frozen rows all move
                                            // together.
                                            CtlGrid.this.getScrollListener().onChangeX(null, m_nMoveSum);
                                            m_nFirstScrollX = -1;
                                        }
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    m_bMove = false;
                                    break;
                                default:
                                    break;
                            }
                            // Returning false leaves the event to the list for its normal vertical
                            // scrolling.
                            return false;
                        }
                    }
                });
            }
        }

        // A freeze layout created while reading DEFAULTINFO is attached and filled here.
        if (this.m_oFreezeLayout != null && this.m_oFreezeLayout.getParent() == null) {
            this.addView(this.m_oFreezeLayout);
            this.makeFreezeLayout();
        }

        // The empty-message view is created only if showing is enabled at this point; turning it
        // on later through setUseEmptyMsg does not create it.
        if (this.m_oInfoDefault.m_bEmptyMsgShow) {
            this.createEmptyTextView();
            this.updateEmptyTextViewLayout();
        }

    }

    /**
     * Removes only the user copy under "user/"; the bundled default under "temp/" stays.
     */
    public void deleteConfigFile() {
        StorageManager.getInstance().removeFileFromSD("user/" + this.getConfigFileName());
    }

    /**
     * The selection is cleared when its own row is deleted. Frozen rows and the row-count notice
     * follow the data change before the redraw.
     */
    public void deleteRow(int nRowIndex) {
        if (m_nSelectedRow == nRowIndex) {
            m_nSelectedRow = -1;
        }
        m_oDataMgr.deleteRow(nRowIndex);
        setFreezeData();
        m_oDataMgr.rowCountChange();
        thinNotifyDataSetChanged();
    }

    /**
     * Restores normal colouring on the attached body row and on the frozen row at the same index,
     * if there is one; -1 means nothing was selected.
     */
    public void deselectRow(int rowIndex) {
        if (rowIndex == -1) {
            return;
        } else {
            GridLayoutRow row = this.getLayoutRow(rowIndex);
            if (row != null) {
                row.setLayoutBackColor(rowIndex);
                row.invalidate();
            }

            if (this.m_oFreezeLayout != null && this.m_oFreezeLayout.getChildCount() > rowIndex) {
                row = (GridLayoutRow) this.m_oFreezeLayout.getChildAt(rowIndex);
                if (row != null) {
                    row.setFreezeRow(true);
                    row.invalidate();
                }
            }

        }
    }

    /**
     * Info objects are destroyed before the data manager and the views, and the fields are set to
     * null afterwards, so a later call that reaches them throws NullPointerException. Runnables
     * posted earlier recheck m_oBodyList before use.
     */
    @Override
    public void destroy() {
        this.m_oInfoUpdateTR.destroy();
        this.m_oInfoUpdateBC.destroy();
        this.m_oInfoCol.destroy();
        this.m_oInfoDefault.destroy();
        this.m_oInfoUpdateTR = null;
        this.m_oInfoUpdateBC = null;
        this.m_oInfoCol = null;
        this.m_oInfoDefault = null;
        if (this.m_oCtrlMgrChild != null) {
            this.m_oCtrlMgrChild.destroy();
        }

        if (this.m_oDataMgr != null) {
            this.m_oDataMgr.destroy();
        }

        this.m_oCtrlMgrChild = null;
        this.m_oDataMgr = null;
        if (this.m_oTop != null) {
            this.m_oTop.destroy();
        }

        if (this.m_oFoot != null) {
            this.m_oFoot.destroy();
        }

        if (this.m_oBodyList != null) {
            this.m_oBodyList.destroy();
        }

        this.m_oTop = null;
        this.m_oFoot = null;
        this.m_oBodyList = null;
        this.m_oLayout = null;
        this.m_oPaint = null;
        this.m_oTopMemo = null;
        this.m_oFormMgr = null;
        this.m_oCtrlMgr = null;
    }

    @Override
    public void dispatchConfigurationChanged(Configuration configuration) {
        super.dispatchConfigurationChanged(configuration);
    }

    /**
     * Children are clipped to this view's bounds and drawn first, the outline goes on top, and the
     * dim layer is drawn last.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
        super.dispatchDraw(canvas);
        this.drawOutline(canvas);
        if (this.m_isDimforRow) {
            canvas.save();
            // DIFFERENCE removes m_oRect from the clip, so the black fill at alpha 128 of 255,
            // about half opacity, covers everything except that rectangle. The saved row bitmap is
            // then drawn back at the rectangle's corner.
            canvas.clipRect(this.m_oRect, Region.Op.DIFFERENCE);
            canvas.drawARGB(128, Color.red(-16777216), Color.green(-16777216), Color.blue(-16777216));
            canvas.restore();
            canvas.save();
            if (this.m_oBtmRow != null && this.m_oPaint != null) {
                canvas.drawBitmap(this.m_oBtmRow, (float) this.m_oRect.left, (float) this.m_oRect.top, this.m_oPaint);
            }

            canvas.restore();
        }

    }

    public void doIntrScrollEvent(int firstIndex) {
    }

    /**
     * The border string has one character per side in the order left, top, right, bottom, and "1"
     * draws that side, so "1010" draws left and right only. In a string of two or three
     * characters, the missing sides default to "1", so "10" draws left, right and bottom. A single
     * "1" draws the full rectangle, and any other single character draws nothing.
     */
    public void drawOutline(Canvas canvas) {
        if (SystemUtil.isPensionDesign()) {
            this.OUTLINE_W = 4;
        }

        if (this.m_oInfoDefault != null) {
            this.m_oPaint.setColor(this.m_oInfoDefault.getOutBorderColor());
            this.m_oPaint.setStyle(Paint.Style.STROKE);
            this.m_oPaint.setStrokeWidth(DisplayInfo.LINE_WIDTH);
            canvas.save();
            if (this.m_oInfoDefault.getBorder().length() > 1) {
                String[] borders = new String[]{"1", "1", "1", "1"};

                for (int i = 0; i < this.m_oInfoDefault.getBorder().length(); ++i) {
                    borders[i] = this.m_oInfoDefault.getBorder().substring(i, i + 1);
                }

                if (borders[0].equals("1")) {
                    canvas.drawLine(0.0F, 0.0F, 0.0F, (float) this.getHeight(), this.m_oPaint);
                }

                if (borders[1].equals("1")) {
                    canvas.drawLine(0.0F, 0.0F, (float) this.getWidth(), 0.0F, this.m_oPaint);
                }

                if (borders[2].equals("1")) {
                    canvas.drawLine((float) this.getWidth(), 0.0F, (float) this.getWidth(), (float) this.getHeight(), this.m_oPaint);
                }

                if (borders[3].equals("1")) {
                    canvas.drawLine(0.0F, (float) this.getHeight(), (float) this.getWidth(), (float) this.getHeight(), this.m_oPaint);
                }
            } else if (this.m_oInfoDefault.getBorder().equals("1")) {
                this.m_oDrawRect.set(0, 0, this.getWidth(), this.getHeight());
                canvas.drawRect(this.m_oDrawRect, this.m_oPaint);
            }

            canvas.restore();
        }
    }

    /**
     * Returns -1 for an unknown cell ID; otherwise the data manager searches from startRow.
     */
    public int findRow(String cellId, String value, int startRow) {
        GridCell bodyCell = this.getBodyCellFromID(cellId);
        return bodyCell == null ? -1 : this.m_oDataMgr.findRow(bodyCell, value, startRow);
    }

    /**
     * Computes the height needed to show every row without scrolling, stores it as the design
     * height and re-lays out. A 40 px header, no last-row footer and 10 rows of 30 px give 340 px,
     * plus any open widened form or control. calcUnResizeV turns pixels back into design units,
     * and adding 0.5 before the int cast rounds to the nearest value. Nested scrolling is turned
     * off so an enclosing scroll view scrolls instead.
     */
    public int fitToSize() {
        int ty_bodylist;
        int ty_header;

        this.m_oBodyList.setNestedScrollingEnabled(false); // scroll area

        if (this.m_oInfoDefault.isUseTopHeader()) {
            ty_header = m_oInfoCol.getSumHeight(0);
        } else {
            ty_header = 0;
        }

        if (this.isFooterLastRow()) {
            ty_header += m_oInfoCol.getSumHeight(2); //footer row
        }

        ty_bodylist = ty_header + m_oInfoCol.getSumHeight(1) * m_oDataMgr.getSize(); //data row

        CardWidenInfo ws = m_oAdapter.getWidenFormInfo();
        if (ws != null && ws.getCurWidenRow() >= 0) {
            ty_bodylist += ws.getWidenHeight(); //row detail form
        }

        ws = m_oAdapter.getWidenControlInfo();
        if (ws != null && ws.getCurWidenRow() >= 0) {
            ty_bodylist += ws.getWidenHeight(); //row detail control
        }

        int ht = (int) (m_oFormMgr.calcUnResizeV(ty_bodylist) + 0.5);
        m_oLayout.setDesignPos(3, ht);
        setLayout(m_oFormMgr.getScreenType());
        setUpdateLayout();
        return ht;
    }

    public int getAdapterSize() {
        return this.m_oDataMgr.getSize();
    }

    public String getBGColor() {
        return this.m_sBgColor;
    }

    /**
     * Looks up the body cell definition by ID and returns null for unknown IDs, which callers
     * treat as a no-op.
     */
    public GridCell getBodyCellFromID(String cellId) {
        return this.m_oInfoCol.m_mapBodyCellSearch.get(cellId);
    }

    public GridListView getBodyList() {
        return this.m_oBodyList;
    }

    @Override
    public String getCaption() {
        return "";
    }

    /**
     * Returns "" for unknown cells or for rows outside 0..size-1.
     */
    public String getCellValue(String cellId, int row) {
        GridCell bodyCell = this.getBodyCellFromID(cellId);
        return bodyCell != null && row >= 0 && row < this.m_oDataMgr.getSize() ? this.m_oDataMgr.getData(row).getData(bodyCell) : "";
    }

    public String getColumnCount() {
        return String.valueOf(this.m_nColCnt);
    }

    /**
     * The name is built per screen and per control: screen "1001" and control "form.grid1" give
     * "1001_form.grid1.dat". Load and save place the file under "user/".
     */
    public String getConfigFileName() {
        return this.m_oFormMgr.getScreenNo() + "_" + this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()) + ".dat";
    }

    @Override
    public int getControlID() {
        return 7;
    }

    @Override
    public String getControlType() {
        return "GRID";
    }

    @Override
    public String getCtlName() {
        return this.m_sCtlName;
    }

    public GridDataManager getDataMgr() {
        return this.m_oDataMgr;
    }

    /**
     * Joins the indices of visible columns with ':'. The separator depends only on the index, not
     * on whether a later column is visible. With three columns where column 2 is hidden, the
     * result is "0:1:", and split(":") in changeVisibleInfo drops the trailing empty piece.
     */
    public String getDefaultColOrder() {
        String order = "";

        for (int i = 0; i < this.m_nColCnt; ++i) {
            if (this.m_oInfoCol.getVisible(i) == 0) {
                order = order + String.valueOf(i);
                if (i < this.m_nColCnt - 1) {
                    order = order + ":";
                }
            }
        }

        return order;
    }

    /**
     * The bundled default that loadConfigFile reads from the "temp/" asset folder.
     */
    public String getDefaultConfigFileName() {
        return this.m_oFormMgr.getScreenNo() + "_" + this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()) + "_default.dat";
    }

    @Override
    public int getDesignPos(int index) {
        return this.m_oLayout.getDesignPos(index);
    }

    @Override
    public String getDisplayCaption() {
        return "";
    }

    /**
     * Checkbox cells answer with their check state, other cells with their caption, and "" is
     * returned when there is no footer. The named cell view must exist in the footer.
     */
    public String getFootValue(String cellName) {
        if (this.m_oFoot != null) {
            if (this.m_oFoot.getCellView(cellName).getControlType().equals("CHKBUTTON")) {
                CtlChkButton chkButton = (CtlChkButton) this.m_oFoot.getCellView(cellName);
                return chkButton.isCheckState();
            } else {
                return this.m_oFoot.getCellView(cellName).getCaption();
            }
        } else {
            return "";
        }
    }

    public GridDataManager getGDM() {
        return this.m_oDataMgr;
    }

    public int getGridHeight() {
        return this.m_oLayout.getPos(3);
    }

    /**
     * Returns the row layout info of the first column that has a header of this type, or null.
     */
    public GridInfoRow getGridInfoRowType(int headerType) {
        for (int i = 0; i < this.m_oInfoCol.getColumnCount(); ++i) {
            GridColumn column = this.m_oInfoCol.getColumn(i);
            GridHeader header = column.getHeader(headerType);
            if (header != null) {
                return header.getInfoRow();
            }
        }

        return null;
    }

    public int getGridWidth() {
        return this.m_oLayout.getPos(2);
    }

    public String getHeadValue(String cellName) {
        if (this.m_oTop != null) {
            if (this.m_oTop.getCellView(cellName).getControlType().equals("CHKBUTTON")) {
                CtlChkButton chkButton = (CtlChkButton) this.m_oTop.getCellView(cellName);
                return chkButton.isCheckState();
            } else {
                return this.m_oTop.getCellView(cellName).getCaption();
            }
        } else {
            return "";
        }
    }

    @Override
    public String getHeightVal() {
        return this.m_oLayout.getDesignStrPos(3);
    }

    public String getHideLastBottomBorder() {
        return isHideLastBottomBorder() ? "1" : "0";
    }

    @Override
    @SuppressLint("Override")
    public int getLayoutMode() {
        return this.m_oFormMgr == null ? 0 : this.m_oFormMgr.getScreenType();
    }

    /**
     * Returns the attached view for a data row, or null when the row is outside the visible range
     * or is not bound to any child. Until onScrolled sets the range, both fields are -1:
     * isVisibleRow returns true but the range test here fails, so null is returned.
     */
    public GridLayoutRow getLayoutRow(int rowIndex) {
        if (!this.isVisibleRow(rowIndex)) {
            return null;
        } else if (rowIndex >= this.m_nScrollFirstIdx && rowIndex <= this.m_nScrollFirstIdx + this.m_nScrollVisibleIdx) {
            int childCount = this.m_oBodyList.getChildCount();

            // Children are recycled, so the view is found by its bound list index, not by its
            // child position.
            for (int i = 0; i < childCount; ++i) {
                GridLayoutRow row = (GridLayoutRow) this.m_oBodyList.getChildAt(i);
                if (row.getListIndex() == rowIndex) {
                    return row;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public String getLeftPos() {
        return this.m_oLayout.getDesignStrPos(0);
    }

    public String getLocation() {
        return this.m_oRectReal != null ? this.m_oRectReal.left + ":" + this.m_oRectReal.top + ":" + this.m_oRectReal.width() + ":" + this.m_oRectReal.height() : "0:0:0:0";
    }

    public HashMap<String, String> getMemoAttrs() {
        return this._memoAttrs;
    }

    /**
     * Returns the index stored in the data row, or -1 when there is no row at that position.
     */
    public int getOrgIndex(int row) {
        GridDataRow dataRow = this.m_oDataMgr.getData(row);
        return dataRow == null ? -1 : dataRow.getIndex();
    }

    /**
     * Margins come from the current design-to-pixel positions, so they are refreshed on every call
     * even though the object is reused.
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        if (this.m_oParam == null) {
            this.m_oParam = new FixedLayout.FixedLayoutParams(this.m_oLayout.getPos(2), this.m_oLayout.getPos(3));
        }

        this.m_oParam.setMargins(this.m_oLayout.getPos(0), this.m_oLayout.getPos(1), 0, 0);
        return this.m_oParam;
    }

    /**
     * "fontstyle" always returns "". "checkstate" reads from the attached body view of data row
     * row, and gives "" when that row is not attached.
     */
    public String getPropGridCell(String prop, String cellId, int row) {
        // Each property reads from a different source: data rows for body values, and the m_oTop
        // and m_oFoot views for captions. Body-based properties return "" for unknown cells or
        // rows outside 0..size-1, and any unrecognised property also yields "".
        if (prop.equals("caption")) {
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null && row >= 0 && row < this.m_oDataMgr.getSize()) {
                return this.m_oDataMgr.getData(row).getData(bodyCell);
            }
        } else if (prop.equals("itemname")) {
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null && row >= 0 && row < this.m_oDataMgr.getSize()) {
                return this.m_oDataMgr.getData(row).getDataCell(bodyCell).getName();
            }
        } else if (prop.equals("marketdata")) {
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null && row >= 0 && row < this.m_oDataMgr.getSize()) {
                return this.m_oDataMgr.getData(row).getDataCell(bodyCell).getMarketData();
            }
        } else if (prop.equals("topcaption")) {
            if (this.m_oInfoDefault.isUseTopHeader() && this.m_oTop != null) {
                if (this.m_oTop.getCellView(cellId).getControlType().equals("CHKBUTTON")) {
                    CtlChkButton chkButton = (CtlChkButton) this.m_oTop.getCellView(cellId);
                    return chkButton.isCheckState();
                }
                return this.m_oTop.getCellView(cellId).getCaption();
            }
        } else if (prop.equals("footcaption")) {
            if (this.m_oInfoDefault.isUseFootHeader() && this.m_oFoot != null) {
                return this.m_oFoot.getCellView(cellId).getCaption();
            }
        } else if (prop.equals("enable")) {
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null && row >= 0 && row < this.m_oDataMgr.getSize()) {
                return this.m_oDataMgr.getData(row).getEnable(bodyCell);
            }
        } else if (!prop.equals("fontstyle")) {
            if (prop.equals("fgcolor")) {
                if (row >= 0 && row < this.m_oDataMgr.getSize()) {
                    GridCell bodyCell = this.getBodyCellFromID(cellId);
                    if (bodyCell != null) {
                        GridDataCell dataCell = this.m_oDataMgr.getData(row).getDataCell(bodyCell);
                        if (dataCell != null) {
                            return dataCell.getFgColor();
                        }
                    }
                }
            } else if (prop.equals("usefgcolor")) {
                if (row >= 0 && row < this.m_oDataMgr.getSize()) {
                    GridCell bodyCell = this.getBodyCellFromID(cellId);
                    if (bodyCell != null) {
                        GridDataCell dataCell = this.m_oDataMgr.getData(row).getDataCell(bodyCell);
                        if (dataCell != null) {
                            return dataCell.isUseFgColor() ? "1" : "0";
                        }
                    }
                }
            } else {
                if (prop.equals("location")) {
                    return this.getLocation();
                }

                if (prop.equals("checkstate")) {
                    if (this.getBodyCellFromID(cellId) != null) {
                        // A row that is not attached has no view to read from.
                        GridLayoutRow layoutRow = this.getLayoutRow(row);
                        ConnectionControl cellView = layoutRow != null ? layoutRow.getCellView(cellId) : null;
                        if (cellView != null && cellView.getControlType().equals("CHKBUTTON")) {
                            CtlChkButton chkButton = (CtlChkButton) cellView;
                            return chkButton.isCheckState();
                        }
                    }
                } else if (prop.equals("captionname") && row >= 0 && row < this.m_oDataMgr.getSize()) {
                    GridCell bodyCell = this.getBodyCellFromID(cellId);
                    if (bodyCell != null) {
                        GridDataCell dataCell = this.m_oDataMgr.getData(row).getDataCell(bodyCell);
                        if (dataCell != null) {
                            return dataCell.getName();
                        }
                    }
                }
            }
        }

        return "";
    }

    public String getPropGridCol(String prop, int col) {
        return "";
    }

    @Override
    public String getProperty(String name) {
        return this.getPropMethod(name);
    }

    public String getRowCount() {
        return this.m_oDataMgr == null ? "0" : String.valueOf(this.m_oDataMgr.getSize());
    }

    public CtlHorScrollView.OnNScrollChangeListener getScrollListener() {
        return this.m_iScrollListener;
    }

    public int getScrollState() {
        return this.m_nBodyScrollState;
    }

    /**
     * A selection left over after all rows were removed is reset to -1 before it is reported.
     */
    public String getSelectRow() {
        if (this.m_oDataMgr.getSize() <= 0 && this.m_nSelectedRow >= 0) {
            this.m_nSelectedRow = -1;
        }

        return String.valueOf(this.m_nSelectedRow);
    }

    /**
     * Only an attached row has controls, so this returns null when the selected row is scrolled
     * out of view.
     */
    public ConnectionControl getSelectedCtl(String ctlName) {
        GridLayoutRow row = this.getLayoutRow(this.m_nSelectedRow);
        return row != null ? row.getControl(ctlName) : null;
    }

    public String getSelectedCtlProp(String ctlName, String prop) {
        if (m_nSelectedRow < 0) {
            return "";
        } else {
            ConnectionControl selectedCtl = getSelectedCtl(ctlName);
            if (selectedCtl != null) {
                return selectedCtl.getProperty(prop);
            }

            return "";
        }
    }

    /**
     * The depth list of the row layout for this header type, or null if no column has such a
     * header.
     */
    public ArrayList<Integer> getSubrowCnt(int headerType) {
        InfoLayout infoLayout = this.getGridInfoRowType(headerType);
        return infoLayout != null ? infoLayout.getLayoutDepth() : null;
    }

    @Override
    public String getTopPos() {
        return this.m_oLayout.getDesignStrPos(1);
    }

    public String getTopRow() {
        return String.valueOf(this.m_oBodyList.getFirstVisiblePosition());
    }

    public String getVisible() {
        return this.m_oLayout.isVisible() ? "1" : "0";
    }

    @Override
    public String getWidthVal() {
        return this.m_oLayout.getDesignStrPos(2);
    }

    /**
     * Completes setup after the XML has been read. Views come first, then TR bindings, update info
     * and per-cell info, then transparency if trans mode was set before the views existed. The
     * saved column layout is loaded only after the body list exists, because changeLayoutInfo
     * applies nothing without it. Sort arrows start cleared.
     */
    @Override
    public void initAfterCreate() {
        this.createLayouts();
        this.connectDataInfo();
        this.m_oInfoUpdateBC.initCellInfo(this);
        int size = this.m_oInfoCol.m_arrBodyCellSearch.size();

        for (int i = 0; i < size; ++i) {
            GridCell bodyCell = this.m_oInfoCol.m_arrBodyCellSearch.get(i);
            bodyCell.initBodyInfo(this);
        }

        if (this.m_isTransMode) {
            if (this.m_oTop != null) {
                this.m_oTop.setBackgroundColor(Color.TRANSPARENT);
            }

            if (this.m_oFreezeLayout != null) {
                this.m_oFreezeLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            if (this.m_oBodyList != null) {
                this.m_oBodyList.setBackgroundColor(Color.TRANSPARENT);
            }

            this.setBackgroundColor(Color.TRANSPARENT);
        }

        this.m_isInitDone = true;
        if (this.m_oInfoDefault.isUseColumnOrder()) {
            this.loadConfigFile(false);
        }

        this.initGridHeaderSortingInfo(null);
        if (this.m_oInfoDefault.isUseTopHeader()) {
            this.m_isShowHeader = true;
        }

    }

    @Override
    public void initDone() {
    }

    /**
     * Clears the sort direction on every header cell that has a sort target, except exceptCell,
     * and on its body cell. The header repaints once, and only if something was cleared.
     */
    public void initGridHeaderSortingInfo(GridCell exceptCell) {
        if (this.m_oTop != null) {
            boolean isReset = false;

            for (int i = 0; i < this.m_oInfoCol.getColumnCount(); ++i) {
                GridColumn column = this.m_oInfoCol.getColumn(i);
                if (column.getTopHeader() != null) {
                    GridInfoCell topInfoCell = column.getTopHeader().getInfoCell();

                    for (int j = 0; j < topInfoCell.getCellCount(); ++j) {
                        GridCell headerCell = topInfoCell.getCell(j);
                        if (headerCell != exceptCell && headerCell.getSortCellID() != null && !headerCell.getSortCellID().isEmpty()) {
                            headerCell.setCurrentSortDir(0);
                            GridCell bodyCell = column.getBodyHeader().getInfoCell().getCell(headerCell.getSortCellID());
                            if (bodyCell != null) {
                                bodyCell.resetCurrentSortDir();
                            }
                            isReset = true;
                        }
                    }
                }
            }

            if (isReset) {
                this.m_oTop.invalidateColumns();
            }
        }

    }

    @Override
    public void initProperty(String name, String value) {
        if (name != null) {
            this.setProperty(name, value);
        }
    }

    /**
     * Attributes on the element go through setProperty first, then child elements are read in
     * document order. CONTROL_INFO creates a child ControlManager and its controls, and COLINFO
     * sets up the columns and the body RecyclerView. DEFAULTINFO sets defaults and may create the
     * freeze layout, and the two update elements configure the TR and real-time update info.
     * Unknown children are ignored, and the result is always TRUE.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML tbxml, TBXML.TBXMLElement element) {
        for (TBXML.TBXMLAttribute attr = element.firstAttribute; attr != null; attr = attr.next) {
            this.setProperty(tbxml.attributeName(attr), tbxml.attributeValue(attr));
        }

        for (TBXML.TBXMLElement child = element.firstChild; child != null; child = child.nextSibling) {
            String elementName = tbxml.elementName(child);
            // The element is copied into m_oXML. A child ControlManager that shares this grid's
            // layout is registered with the parent manager before its controls are made.
            if (elementName.equals("CONTROL_INFO")) {
                this.m_oXML = new TBXML();
                this.m_oXML.copyElement(tbxml, child);
                TBXML.TBXMLElement ctlElement = child.firstChild;
                this.m_nChildCtlMgrIdx = this.m_oCtrlMgr.getChildSize();
                this.m_oCtrlMgrChild = new ControlManager(this.getContext(), null, this.m_oFormMgr, this.m_oCtrlMgr);
                this.m_oCtrlMgrChild.setContainerLayout(this.m_oLayout);
                this.m_oCtrlMgr.addChild(this.m_oCtrlMgrChild);

                for (; ctlElement != null; ctlElement = ctlElement.nextSibling) {
                    String ctlType = tbxml.elementName(ctlElement);
                    this.m_oCtrlMgrChild.makeControl(tbxml, ctlType, ctlElement);
                }
            } else if (elementName.equals("COLINFO")) {
                for (TBXML.TBXMLAttribute attr = child.firstAttribute; attr != null; attr = attr.next) {
                    this.m_oInfoCol.setXMLAttribute(tbxml.attributeName(attr), tbxml.attributeValue(attr));
                }

                // The body list is created here, before createLayouts adds it to the view tree. It
                // is a vertical list, not focusable, with a fixed size and auto-measure turned
                // off.
                this.m_oBodyList = (GridListView) LayoutInflater.from(this.getContext()).inflate(
                        LayoutIds.vertical_recycler_view, null);
                this.m_oBodyList.setBackgroundColor(this.m_oFormMgr.getColor(38));
                this.m_oBodyList.setDragMovable(this.m_isDragMovable, this);
                this.m_oBodyList.setNestedScrollingEnabled(true);
                this.m_oBodyList.setFocusable(false);
                this.m_oLayoutManager = new GridLinearLayoutManager(this.getContext(), 1, false);
                this.m_oLayoutManager.setAutoMeasureEnabled(false);
                this.m_oBodyList.setAdapter(this.m_oAdapter);
                this.m_oBodyList.setLayoutManager(this.m_oLayoutManager);
                this.m_oBodyList.setHasFixedSize(true);
                this.m_oInfoCol.createXmlChilds(tbxml, child);
            } else if (elementName.equals("DEFAULTINFO")) {
                for (TBXML.TBXMLAttribute attr = child.firstAttribute; attr != null; attr = attr.next) {
                    this.m_oInfoDefault.setXMLAttribute(tbxml.attributeName(attr), tbxml.attributeValue(attr));
                }

                // A positive maximum caps the data manager's row count.
                if (this.m_oInfoDefault.getMaxDataCount() > 0) {
                    this.m_oDataMgr.setMaxSize(this.m_oInfoDefault.getMaxDataCount());
                }

                // The freeze layout is created here but attached only later, by createLayouts.
                if (this.m_oInfoDefault.getFrozenRow() > 0) {
                    this.m_oFreezeLayout = new LinearLayout(this.getContext());
                }
            } else if (elementName.equals("UPDATETR_INFO")) {
                for (TBXML.TBXMLAttribute attr = child.firstAttribute; attr != null; attr = attr.next) {
                    this.m_oInfoUpdateTR.setXMLAttribute(tbxml.attributeName(attr), tbxml.attributeValue(attr));
                }
            } else if (elementName.equals("UPDATEBC_INFO")) {
                for (TBXML.TBXMLAttribute attr = child.firstAttribute; attr != null; attr = attr.next) {
                    this.m_oInfoUpdateBC.setXMLAttribute(tbxml.attributeName(attr), tbxml.attributeValue(attr));
                }
            }
        }

        return Boolean.TRUE;
    }

    /**
     * Null or empty indexes are ignored; a non-numeric index throws NumberFormatException.
     */
    public void insertRow(String rowIndex) {
        if (rowIndex != null && rowIndex.length() != 0) {
            int index = Integer.valueOf(rowIndex);
            this.getDataMgr().insertRow(index);
            this.setFreezeData();
            this.procEmptyMessage();
            this.m_oDataMgr.rowCountChange();
            this.thinNotifyBodyList();
        }
    }

    public boolean isFooterLastRow() {
        return this.m_oInfoDefault.isUseFootHeader() && this.m_oInfoDefault.isFooterLastRow();
    }

    public boolean isHideLastBottomBorder() {
        return this._bHideLastBottomBorder;
    }

    public boolean isLockUpdate() {
        return this.m_isLockUpdate;
    }

    /**
     * An empty TR name is never treated as being in the list.
     */
    public boolean isNotClear(String trName) {
        return trName.equals("") ? false : this.m_arrNotClear.contains(trName);
    }

    public boolean isPauseUpdate() {
        return this.m_isPauseUpdate;
    }

    public boolean isShowHeader() {
        return this.m_isShowHeader;
    }

    @Override
    public boolean isVisible() {
        return this.m_oLayout.isVisible();
    }

    /**
     * Before the first scroll callback every row counts as visible. Afterwards the range is
     * first..first+visible, inclusive, so with first 10 and 8 children rows 10 through 18 pass.
     */
    public boolean isVisibleRow(int rowIndex) {
        if (this.m_nScrollFirstIdx != -1 && this.m_nScrollVisibleIdx != -1) {
            return rowIndex >= this.m_nScrollFirstIdx && rowIndex <= this.m_nScrollVisibleIdx + this.m_nScrollFirstIdx;
        } else {
            return true;
        }
    }

    /**
     * The file holds two lines, the frozen column count then the column order, such as "1" and
     * "0:2:1". A normal load reads the user file and falls back to the bundled default, while a
     * default load reads only the bundled one. Returns false when no file opens, when either line
     * is missing or blank, or when reading fails. On success the layout is applied with the
     * current frozen row count.
     */
    public boolean loadConfigFile(boolean isDefault) {
        StorageManager storage = StorageManager.getInstance();
        InputStream input;
        if (isDefault) {
            input = storage.getInputStreamFromAsset("temp/" + this.getDefaultConfigFileName());
        } else {
            input = storage.getInputStreamFromSD("user/" + this.getConfigFileName());
        }

        if (input == null) {
            if (isDefault) {
                return false;
            }

            input = storage.getInputStreamFromAsset("temp/" + this.getDefaultConfigFileName());
            if (input == null) {
                return false;
            }
        }

        String colOrder;
        int nFixedCol;
        // Closing the reader also closes the input stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            // An empty file makes readLine return null.
            String line = reader.readLine();
            if (line == null || (line = line.trim()).length() <= 0) {
                return false;
            }
            nFixedCol = AppUtil2.getSafeInt(line);
            colOrder = reader.readLine();
            if (colOrder == null || (colOrder = colOrder.trim()).length() <= 0) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // For a default load, the values are written to the user file, which sets
        // m_changedColOrder, and that user file is then deleted. No user file remains afterwards,
        // so the next normal load reads the default.
        if (isDefault) {
            this.saveConfigFile(colOrder, nFixedCol);
            this.deleteConfigFile();
        }

        this.changeLayoutInfo(colOrder, nFixedCol, this.m_nChangedFixedRow);
        return true;
    }

    /**
     * filterType 0 selects the consonant filter and 1 the exact-string filter; any other value
     * gives FILTER_TYPE.NONE with an empty value list. Values are taken from this body cell in
     * every row, in row order, so filter results line up with row indices.
     */
    public void makeFilterSourceDataCell(GridCell bodyCell, int filterType) {
        ArrayList<GridDataCell> cellDatas = this.m_oDataMgr.getCellDatas(bodyCell);
        ArrayList<String> values = new ArrayList<>();
        CtlDataFilter dataFilter = this.m_oDataMgr.getCtlDataFilter();

        FILTER_TYPE type = FILTER_TYPE.NONE;
        if (filterType == 0) {
            type = FILTER_TYPE.CONSONANT;
        } else if (filterType == 1) {
            type = FILTER_TYPE.EQUALSTRING;
        }

        if (type == FILTER_TYPE.CONSONANT || type == FILTER_TYPE.EQUALSTRING) {
            int size = cellDatas.size();
            for (int i = 0; i < size; i++) {
                values.add(cellDatas.get(i).getData());
            }
        }

        dataFilter.initData(values, bodyCell.getName(), type, this._filterBgColor, this._filterFgColor);
    }

    /**
     * Frozen rows are body-type rows stacked vertically just under the header: 2 frozen rows of 30
     * px under a 40 px header give a 60 px block at top margin 40. Each row's index is its data
     * row index.
     */
    public void makeFreezeLayout() {
        int topHeight = this.m_oInfoCol.getSumHeight(0);
        int width = this.m_oLayout.getPos(2);
        int rowHeight = this.m_oInfoCol.getSumHeight(1);
        this.m_oFreezeLayout.setOrientation(LinearLayout.VERTICAL);
        int frozenRow = this.m_oInfoDefault.getFrozenRow();

        for (int i = 0; i < frozenRow; ++i) {
            GridLayoutRow row = new GridLayoutRow(this.getContext(), this, 1);
            row.setFreezeRow(true);
            row.setIndex(i);
            row.setScrollChangeListener(this.m_iScrollListener);
            this.m_oFreezeLayout.addView(row, i);
        }

        FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(width, rowHeight * frozenRow);
        params.setMargins(0, topHeight, 0, 0);
        this.m_oFreezeLayout.setLayoutParams(params);
    }

    /**
     * After the move, frozen rows are rebound and the key search index is rebuilt before the
     * redraw.
     */
    public void moveRow(int from, int to) {
        this.m_oDataMgr.changeRow(from, to);
        this.setFreezeData();
        this.m_oDataMgr.setKeySearchAll();
        this.thinNotifyDataSetChanged();
    }

    /**
     * Reacts only when auto-resize is on. requestLayout is posted so it runs after the current
     * layout pass.
     */
    @Override
    public void onChangeParentSize(int oldWidth, int oldHeight, int width, int height) {
        if (this.m_oLayout.isAutoResize()) {
            this.m_oLayout.setAutoResizeRect(this, this.getLayoutMode(), width, height);
            this.updateGridLayouts();
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    CtlGrid.this.requestLayout();
                }
            });
        }
    }

    @Deprecated
    public void onClickDown(int row, String cellName) {
        if (this.m_oFormMgr != null) {
            this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnClickDown", "IS", String.format("<<%d>><<%s>>", row, cellName));
        }

    }

    /**
     * For control type 4 cells, the stored value toggles before the event: "1" becomes "0" and
     * anything else becomes "1". An unknown cell ID in a valid row ends without an event, while a
     * row out of range still fires OnClickUp.
     */
    public void onClickUp(int row, String cellName) {
        if (this.m_oFormMgr != null) {
            if (row >= 0 && row < this.m_oDataMgr.getSize()) {
                GridCell bodyCell = this.getBodyCellFromID(cellName);
                if (bodyCell == null) {
                    return;
                }

                if (bodyCell.getControlType() == 4) {
                    GridDataCell dataCell = this.m_oDataMgr.getData(row).getDataCell(bodyCell);
                    if (dataCell == null) {
                        return;
                    }

                    String newValue;
                    if (this.m_oDataMgr.getData(row).getData(bodyCell).equals("1")) {
                        newValue = "0";
                    } else {
                        newValue = "1";
                    }

                    dataCell.setChangedData(true);
                    this.m_oDataMgr.getData(row).setData(bodyCell, newValue, true);
                }
            }

            this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnClickUp", "IS", String.format("<<%d>><<%s>>", row, cellName));
        }

    }

    /**
     * A drag starts only when row dragging is enabled.
     */
    public void onDragStart(int position) {
        if (this.m_oBodyList != null) {
            if (this.m_isDragMovable != 0) {
                this.m_oBodyList.startDrag(position);
            }
        }
    }

    public void onHeaderClickUp(int col, String cellName) {
        if (this.m_oFormMgr != null) {
            this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnHeaderClickUp", "IS", String.format("<<%d>><<%s>>", col, cellName));
        }

    }

    /**
     * A swipe-delete gesture is reported to the script as OnFlingLeft; the row itself is not
     * removed here.
     */
    @Override
    public void onItemDelete(int position) {
        this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnFlingLeft", "I", String.format("<<%d>>", position));
    }

    @Override
    public boolean onItemDragStart(int position) {
        return this.m_isDragMovable != 0;
    }

    @Override
    public void onItemDragging(int from, int to) {
    }

    /**
     * The data row moves before OnDrop fires, so the script sees the new order. Frozen rows and
     * the key search are refreshed after the listener runs.
     */
    @Override
    public void onItemDrop(int from, int to) {
        this.m_oDataMgr.changeRow(from, to);
        this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnDrop", "II", String.format("<<%d>><<%d>>", from, to));
        if (this.onDropListener != null) {
            this.onDropListener.onItemDrop(from, to);
        }

        this.setFreezeData();
        this.m_oDataMgr.setKeySearchAll();
        this.thinNotifyDataSetChanged();
    }

    @Override
    public void onItemDragCancel(int position) {
        this.thinNotifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void onLongClickUp(int row, String cellName) {
        if (this.m_oFormMgr != null) {
            this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnLongClickUp", "IS", String.format("<<%d>><<%s>>", row, cellName));
        }

    }

    /**
     * Gives a short 20 ms vibration as drag feedback and returns null instead of a bitmap.
     */
    @Override
    public Bitmap onMakeDragImage(GridLayoutRow oView, Rect oRect) {
        Vibrator vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(20L);
        return null;
    }

    public void onRefreshDataAt(int row) {
        this.m_oAdapter.setRefreshCallback(row);
    }

    public void onScrollEnd() {
        if (this.m_oFormMgr != null) {
            this.m_oFormMgr.fireEvent(this.m_oCtrlMgr.getFullEventCtlName(this.getCtlName()), "OnScrollEnd", "", "");
        }

    }

    /**
     * Handles a header tap. The first header cell in the column that has this name and a sort
     * target sorts its body cell in that cell's next direction, updates its own arrow and clears
     * the others. The key search index is rebuilt even when nothing was sorted.
     */
    public void onSorting(String cellName, int row, int col) {
        if (this.m_oTop != null) {
            GridColumn column = this.m_oInfoCol.getColumn(col);
            GridInfoCell topInfoCell = column.getTopHeader().getInfoCell();
            GridInfoCell bodyInfoCell = column.getBodyHeader().getInfoCell();
            int cellCount = topInfoCell.getCellCount();

            for (int i = 0; i < cellCount; ++i) {
                GridCell headerCell = topInfoCell.getCell(i);
                if (headerCell.getName().equals(cellName) && headerCell.getSortCellID() != null && !headerCell.getSortCellID().equals("")) {
                    GridCell bodyCell = bodyInfoCell.getCell(headerCell.getSortCellID());
                    if (bodyCell != null) {
                        this.m_oDataMgr.doSort(bodyCell, bodyCell.getNextSortDir(), bodyCell.m_nSortType, bodyCell.m_nSortAttr, headerCell.getSortCellID());
                        this.applyHeaderSortingImg(headerCell, bodyCell.getCurrentSortDir());
                        this.initGridHeaderSortingInfo(headerCell);
                        this.thinNotifyDataSetChanged();
                        break;
                    }
                }
            }

            this.getDataMgr().setKeySearchAll();
        }
    }

    @Override
    public String procMessage(String message, String data, Object extra) {
        return null;
    }

    /**
     * Passing true makes setUpdateLayout reset the rows and reattach the adapter.
     */
    @Override
    public void recalcLayout() {
        this.m_oLayout.recalcLayout(this);
        this.setUpdateLayout(true);
        this.thinNotifyDataSetChanged();
    }

    public void redrawTableCellLayout() {
        if (!this._dicTableCellLayout.isEmpty()) {
            this._dicTableCellLayout.forEach((key, val) -> val.isRedraw = true);
        }

    }

    public void refresh() {
        this.thinNotifyDataSetChanged();
    }

    /**
     * Collects this cell's value from every row, in row order, and opens the registration dialog
     * with them.
     */
    public void registerIntrAll(String cellId) {
        int size = this.m_oDataMgr.getSize();
        String[] codes = new String[size];

        for (int i = 0; i < size; ++i) {
            codes[i] = this.m_oDataMgr.getData(i).getData(this.getBodyCellFromID(cellId));
        }

        RegitIntrView view = new RegitIntrView(this.getContext(), codes);
        this.showRegisterDialog(view, codes);
    }

    /**
     * Uses only the selected row's value.
     */
    public void registerIntrSingle(String cellId) {
        String[] codes = new String[]{this.m_oDataMgr.getData(this.m_nSelectedRow).getData(this.getBodyCellFromID(cellId))};
        RegitIntrView view = new RegitIntrView(this.getContext(), codes);
        this.showRegisterDialog(view, codes);
    }

    @Override
    public void reloaded() {
    }

    /**
     * The remaining filters are run again; when none is valid, the count stays 0 and
     * applyFilterResult reports every row.
     */
    public int removeRowFiltering(String cellId) {
        CtlDataFilter dataFilter = this.m_oDataMgr.getCtlDataFilter();
        dataFilter.removeFilterItem(cellId);
        int filterCount = 0;
        if (dataFilter.isValidFilter()) {
            filterCount = dataFilter.refiltering();
        }

        return this.applyFilterResult(cellId, filterCount);
    }

    /**
     * Source values are built only the first time a cell is filtered, while its data is not yet
     * initialised. The returned number is how many rows pass.
     */
    public int rowFiltering(String cellId, String filterText, int filterType) {
        GridCell bodyCell = this.getBodyCellFromID(cellId);
        CtlDataFilter dataFilter = this.m_oDataMgr.getCtlDataFilter();
        if (!dataFilter.isDataInitialized(cellId)) {
            this.makeFilterSourceDataCell(bodyCell, filterType);
        }

        int filterCount = dataFilter.doFilterString(filterText, cellId);
        dataFilter.copyTrimmingResult(cellId);
        return this.applyFilterResult(cellId, filterCount);
    }

    /**
     * m_changedColOrder is updated before the write, so it changes even when the file cannot be
     * opened or written. The frozen column count and the order go on two lines, the format
     * loadConfigFile reads.
     */
    public boolean saveConfigFile(String colOrder, int fixedCol) {
        this.m_changedColOrder = colOrder;
        OutputStream output = StorageManager.getInstance().getOutputStreamFromSD("user/" + this.getConfigFileName());
        if (output == null) {
            return false;
        } else {
            try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, StandardCharsets.UTF_8))) {
                writer.write(String.valueOf(fixedCol));
                writer.newLine();
                writer.write(colOrder);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public GridCell searchSortCell() {
        return null;
    }

    public void setAutoResize(String value) {
        this.m_oLayout.setResizeProps(value);
    }

    /**
     * An empty or null colour is stored but not applied.
     */
    public void setBGColor(String bgColor) {
        this.m_sBgColor = bgColor;
        if (this.m_sBgColor != null && !this.m_sBgColor.equals("")) {
            int color = this.m_oFormMgr.makeColor(this.m_sBgColor);
            this.setBackgroundColor(color);
            if (this.m_oBodyList != null) {
                this.m_oBodyList.setBackgroundColor(color);
            }
        }

    }

    public void setBodyScrollEnable(boolean isEnable) {
        this.m_oBodyList.setScrollable(isEnable);
    }

    @Override
    public void setCaption(String caption) {
    }

    /**
     * Fills one column for all rows from a '^'-separated list and sets the row count to the number
     * of parts. The -1 limit keeps trailing empty parts, so "10^20^" gives three rows with the
     * last one empty. The loop stops at the first row without a data cell.
     */
    public void setCellColData(String cellId, String values, String unused) {
        GridCell bodyCell = this.getBodyCellFromID(cellId);
        if (bodyCell != null) {
            String[] rows = values.split("\\^", -1);
            this.m_oDataMgr.setRowCount(rows.length);
            boolean isChartCell = bodyCell.getControlType() == 1;

            for (int i = 0; i < rows.length; ++i) {
                GridDataCell dataCell = this.m_oDataMgr.getData(i).getDataCell(bodyCell);
                if (dataCell == null) {
                    return;
                }

                dataCell.setChangedData(true);
                this.setCellControlData(dataCell, rows[i], isChartCell);
            }

            this.procEmptyMessage();
            if (!this.m_isLockUpdate) {
                this.thinNotifyDataSetChanged();
            }
        }
    }

    /**
     * Ignored for unknown cells or for rows at or beyond the row count; the cell is marked changed
     * before the value is stored.
     */
    public void setCellValue(String cellId, int row, String value) {
        GridCell bodyCell = this.getBodyCellFromID(cellId);
        if (bodyCell != null && row < this.m_oDataMgr.getSize()) {
            GridDataCell dataCell = this.m_oDataMgr.getData(row).getDataCell(bodyCell);
            if (dataCell != null) {
                dataCell.setChangedData(true);
                this.m_oDataMgr.getData(row).setData(bodyCell, value, true);
                if (!this.m_isLockUpdate) {
                    this.thinNotifyDataSetChanged();
                }
            }
        }
    }

    public void setColumnCount(String count) {
        this.m_nColCnt = Integer.valueOf(count);
    }

    public void setCtlEnabled(String value) {
        // isEnabled is false only for "false", "no", "n" or "0", so those values turn focus and
        // click off.
        boolean isEnabled = !value.toLowerCase().matches("(false)|(no)|(n)|(0)");
        this.setFocusable(isEnabled);
        this.setClickable(isEnabled);
        this.m_oBodyList.setFocusable(isEnabled);
        this.m_oBodyList.setClickable(isEnabled);
    }

    @Override
    public void setCtlName(String ctlName) {
        this.m_sCtlName = ctlName;
    }

    public void setCtlProp(String ctlName, String prop, String value) {
        this.m_oAdapter.setCurrentCtlProp(ctlName, prop, value);
    }

    /**
     * "1" turns dimming on, any other non-null value turns it off, and null is ignored.
     */
    public void setDimforRow(String value) {
        if (value != null) {
            if (value.equals("1")) {
                this.m_isDimforRow = true;
            } else {
                this.m_isDimforRow = false;
            }

            this.invalidate();
        }
    }

    public void setEmptyMsgText(String text) {
        this.m_oInfoDefault.m_sEmptyMsgText = text;
        if (this.m_tvRowEmptyMessage != null) {
            this.m_tvRowEmptyMessage.setText(text);
        }

    }

    public void setFilterColor(String bgColor, String fgColor) {
        this._filterBgColor = bgColor;
        this._filterFgColor = fgColor;
    }

    /**
     * The footer must exist. Checkbox cells take the value as their check state, and other cells
     * take it as their caption.
     */
    public void setFootValue(String cellName, String value) {
        ConnectionControl cellView = this.m_oFoot.getCellView(cellName);
        if (cellView != null) {
            if (cellView.getControlType().equals("CHKBUTTON")) {
                ((CtlChkButton) cellView).setCheckState(value);
            } else {
                cellView.setCaption(value);
            }

            this.m_oFoot.invalidate();
        }
    }

    /**
     * The layouts are recomputed because the footer's position depends on this setting.
     */
    public void setFooterLastRow(String value) {
        this.m_oInfoDefault.setFooterLastRow(value);
        this.updateGridLayouts();
    }

    /**
     * Hides the frozen rows without unbinding them; setFreezeData shows them again.
     */
    public void setFreezeClearData() {
        if (this.m_oFreezeLayout != null) {
            int childCount = this.m_oFreezeLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                GridLayoutRow row = (GridLayoutRow) this.m_oFreezeLayout.getChildAt(i);
                row.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Frozen row i always mirrors data row i, so with 3 frozen rows and 2 data rows the third is
     * hidden. Memo rows show their memo text instead of cell data.
     */
    public void setFreezeData() {
        if (this.m_oFreezeLayout != null) {
            int childCount = this.m_oFreezeLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                GridLayoutRow row = (GridLayoutRow) this.m_oFreezeLayout.getChildAt(i);
                GridDataRow dataRow = this.m_oDataMgr.getData(i);
                if (dataRow != null) {
                    row.setVisibility(View.VISIBLE);
                    boolean isMemo = dataRow.isMemo();
                    row.setIsMemo(isMemo);
                    if (isMemo) {
                        row.setMemoData(dataRow.getMemoData());
                    } else {
                        this.m_oDataMgr.setData(i, row);
                    }
                } else {
                    row.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setFrozenCol(String value) {
        this.m_oInfoDefault.setFrozenCol(value);
    }

    /**
     * The freeze layout is rebuilt from scratch rather than resized; with a count of 0 or less it
     * is removed and left null. Exceptions are printed and swallowed.
     */
    public void setFrozenRow(String value) {
        try {
            this.m_oInfoDefault.setFrozenRow(value);
            if (this.m_oFreezeLayout != null) {
                this.m_oFreezeLayout.removeAllViews();
                this.removeView(this.m_oFreezeLayout);
            }

            this.m_oFreezeLayout = null;
            if (this.m_oInfoDefault.getFrozenRow() > 0) {
                this.m_oFreezeLayout = new LinearLayout(this.getContext());
                this.addView(this.m_oFreezeLayout);
                this.makeFreezeLayout();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeadValue(String cellName, String value) {
        ConnectionControl cellView = this.m_oTop.getCellView(cellName);
        if (cellView != null) {
            if (cellView.getControlType().equals("CHKBUTTON")) {
                ((CtlChkButton) cellView).setCheckState(value);
            } else {
                cellView.setCaption(value);
            }

            this.m_oTop.invalidate();
        }
    }

    /**
     * Shows or hides the header and moves the body to fit. "0" hides the header and gives the body
     * the full height; anything else shows it, so a height of 400 with a 40 px header gives body
     * margin 40 and height 360. The memo view, if any, moves with the header. Nothing happens
     * until both the header and the body list exist.
     */
    public void setHeader(String value) {
        if (this.m_oTop != null && this.m_oBodyList != null) {
            FixedLayout.FixedLayoutParams bodyParams = (FixedLayout.FixedLayoutParams) this.m_oBodyList.getLayoutParams();
            FixedLayout.FixedLayoutParams topParams = (FixedLayout.FixedLayoutParams) this.m_oTop.getLayoutParams();
            int topHeight = topParams.height;
            if (value.equals("0")) {
                this.m_oTop.setVisibility(View.GONE);
                bodyParams.topMargin = 0;
                bodyParams.height = this.m_oLayout.getPos(3);
                this.m_oInfoDefault.setUseTopHeader(false);
                this.m_isShowHeader = false;
            } else {
                this.m_oTop.setVisibility(View.VISIBLE);
                bodyParams.topMargin = topHeight;
                bodyParams.height = this.m_oLayout.getPos(3) - topHeight;
                this.m_oInfoDefault.setUseTopHeader(true);
                this.m_isShowHeader = true;
            }

            this.m_oTop.requestLayout();
            this.m_oBodyList.requestLayout();
            if (this.m_oTopMemo != null) {
                FixedLayout.FixedLayoutParams memoParams = (FixedLayout.FixedLayoutParams) this.m_oTopMemo.getLayoutParams();
                if (value.equals("0")) {
                    memoParams.topMargin = 0;
                } else {
                    memoParams.topMargin = topHeight;
                }

                this.m_oTopMemo.requestLayout();
            }

        }
    }

    @Override
    public void setHeightVal(String value) {
        this.m_oLayout.setDesignPos(3, value);
        this.recalcLayout();
    }

    /**
     * Any value other than "0" hides the border, and only the last row is refreshed.
     */
    public void setHideLastBottomBorder(String value) {
        this._bHideLastBottomBorder = !value.equals("0");
        this.thinNotifyBodyListAt(this.m_oDataMgr.getSize() - 1);
    }

    public void setHighlightUse(String value) {
        if (this.m_oInfoUpdateBC != null && value != null) {
            this.m_oInfoUpdateBC.setHighlightUse(value.equals("1"));
        }

    }

    public void setIgnoreData(boolean isIgnore) {
        this.m_isIgnoreData = isIgnore;
    }

    @Override
    public void setLayout(int mode) {
        this.m_oLayout.changeLayout(this, mode);
    }

    /**
     * Index 1 holds the horizontal screen settings. The grid hides itself at once if they mark it
     * hidden while the screen type is 1; setLayoutVert does the same with index 0 and screen type
     * 0.
     */
    @Override
    public void setLayoutHorz(String value) {
        this.m_oLayout.setLayoutProps(value, 1);
        if (!this.m_oLayout.m_isVisible[1] && this.m_oFormMgr.getScreenType() == 1) {
            this.setVisibility(View.GONE);
        }

    }

    @Override
    public void setLayoutVert(String value) {
        this.m_oLayout.setLayoutProps(value, 0);
        if (!this.m_oLayout.m_isVisible[0] && this.m_oFormMgr.getScreenType() == 0) {
            this.setVisibility(View.GONE);
        }

    }

    @Override
    public void setLeftPos(String value) {
        this.m_oLayout.setDesignPos(0, value);
        this.setLayout(this.m_oFormMgr.getScreenType());
    }

    /**
     * "1" locks updates. Anything else unlocks them and refreshes once to show the updates skipped
     * while locked.
     */
    public void setLockUpdate(String value) {
        this.m_isLockUpdate = value.equals("1");
        if (!this.m_isLockUpdate) {
            this.thinNotifyBodyList();
        }

    }

    /**
     * The stored map is emptied, then replaced by attrs only when attrs is an object whose class
     * simple name is HashMap; anything else leaves it empty. The given map is stored as is, not
     * copied.
     */
    public void setMemoAttrs(Object attrs) {
        if (this._memoAttrs == null) {
            this._memoAttrs = new HashMap<>();
        }

        this._memoAttrs.clear();
        if (attrs != null && attrs.getClass().getSimpleName().equalsIgnoreCase("HashMap")) {
            this._memoAttrs = (HashMap) attrs;
        }

    }

    /**
     * Duplicate names are ignored.
     */
    public void setNotClear(String trName) {
        if (this.m_arrNotClear == null) {
            this.m_arrNotClear = new ArrayList<>();
        }

        if (!this.m_arrNotClear.contains(trName)) {
            this.m_arrNotClear.add(trName);
        }

    }

    public void setOnDropListener(OnItemDropListener listener) {
        this.onDropListener = listener;
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {
    }

    /**
     * Only "1" pauses updates. They resume on any other value, or when scrolling stops.
     */
    public void setPauseUpdate(String value) {
        this.m_isPauseUpdate = value.equals("1");
    }

    /**
     * Works in two passes. The first chain handles header, footer and whole-grid properties. Then,
     * if row is in range and the cell is known, the second chain applies per-cell data properties
     * and redraws; if row is out of range, the grid redraws unless updates are locked. One
     * property can reach both passes: "deleterow" is followed by a row check against the new row
     * count.
     */
    public void setPropGridCell(String prop, String cellId, int row, String value) {
        if (prop.equals("topcaption")) {
            if (this.m_oInfoDefault.isUseTopHeader()) {
                ConnectionControl cellView = this.m_oTop.getCellView(cellId);
                if (cellView == null) {
                    return;
                }

                if (cellView.getControlType().equals("CHKBUTTON")) {
                    CtlChkButton chkButton = (CtlChkButton) this.m_oTop.getCellView(cellId);
                    chkButton.setCheckState(value);
                } else {
                    cellView.setCaption(value);
                }

                this.m_oTop.invalidate();
            }
        } else if (prop.equals("footcaption")) {
            if (this.m_oInfoDefault.isUseFootHeader()) {
                // The foot caption and alignment are looked up in m_oFoot.
                ConnectionControl cellView = this.m_oFoot.getCellView(cellId);
                if (cellView == null) {
                    return;
                }

                cellView.setCaption(value);
                this.m_oFoot.invalidate();
            }
        } else if (prop.equals("topalign")) {
            if (this.m_oInfoDefault.isUseTopHeader()) {
                ConnectionControl cellView = this.m_oTop.getCellView(cellId);
                if (cellView == null) {
                    return;
                }

                if (cellView.getControlType().equals("LABEL")) {
                    CtlLabel label = (CtlLabel) cellView;
                    label.setHorzAlign(value);
                }
            }
        } else if (prop.equals("footalign")) {
            if (this.m_oInfoDefault.isUseFootHeader()) {
                ConnectionControl cellView = this.m_oFoot.getCellView(cellId);
                if (cellView == null) {
                    return;
                }

                if (cellView.getControlType().equals("LABEL")) {
                    CtlLabel label = (CtlLabel) cellView;
                    label.setHorzAlign(value);
                }
            }
        } else if (prop.equals("halign")) {
            // Alignment is applied only to rows attached to the list at this moment, and each of
            // them must have a view for cellId.
            int childCount = this.m_oBodyList.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                ((GridLayoutRow) this.m_oBodyList.getChildAt(i)).getCellView(cellId).setProperty("halign", value);
            }
        } else if (prop.equals("valign")) {
            int childCount = this.m_oBodyList.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                ((GridLayoutRow) this.m_oBodyList.getChildAt(i)).getCellView(cellId).setProperty("valign", value);
            }
        } else if (prop.equals("clear")) {
            this.getDataMgr().clearBodyData(0);
            this.invalidate();
        } else if (prop.equals("bongdisp")) {
            int columnCount = this.m_oInfoCol.getColumnCount();

            for (int i = 0; i < columnCount; ++i) {
                GridColumn column = this.m_oInfoCol.getColumn(i);
                GridHeader topHeader = column.getTopHeader();
                if (topHeader != null) {
                    GridInfoCell infoCell = topHeader.getInfoCell();
                    int cellCount = infoCell.getCellCount();

                    for (int j = 0; j < cellCount; ++j) {
                        GridCell cell = infoCell.getCell(j);
                        if (cell.getControlType() == 1) {
                            cell.setBongType(value);
                            break;
                        }
                    }
                }
            }
        } else if (prop.equals("allcheck")) {
            // "allcheck" and "alluncheck" set the cell to "1" or "0" in every row, marking each
            // one changed.
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null) {
                int size = this.m_oDataMgr.getSize();

                for (int i = 0; i < size; ++i) {
                    this.m_oDataMgr.getData(i).getDataCell(bodyCell).setChangedData(true);
                    this.m_oDataMgr.getData(i).setData(bodyCell, "1", true);
                }
            }
        } else if (prop.equals("alluncheck")) {
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null) {
                int size = this.m_oDataMgr.getSize();

                for (int i = 0; i < size; ++i) {
                    this.m_oDataMgr.getData(i).getDataCell(bodyCell).setChangedData(true);
                    this.m_oDataMgr.getData(i).setData(bodyCell, "0", true);
                }
            }
        } else if (prop.equals("deleterow")) {
            this.m_oDataMgr.deleteRow(row);
            this.setFreezeData();
            this.thinNotifyDataSetChanged();
        } else if (prop.equals("addrow")) {
            this.getDataMgr().addRow();
            this.procEmptyMessage();
            this.setFreezeData();
            this.m_oDataMgr.rowCountChange();
        }

        // Per-cell properties need a row inside 0..size-1, a known cell and an existing data cell.
        if (row >= 0 && row < this.m_oDataMgr.getSize()) {
            GridCell bodyCell = this.getBodyCellFromID(cellId);
            if (bodyCell != null) {
                GridDataCell dataCell = this.m_oDataMgr.getData(row).getDataCell(bodyCell);
                if (dataCell != null) {
                    if (prop.equals("caption")) {
                        cellId.equals("bd_celldel");
                        dataCell.setChangedData(true);
                        this.m_oDataMgr.getData(row).setData(bodyCell, value, true);
                    } else if (prop.equals("attrcolor")) {
                        dataCell.setChangedData(true);
                        dataCell.setAttrData(AppUtil2.getAttrByte(AppUtil2.getSafeInt(value)));
                    } else if (prop.equals("captionname")) {
                        dataCell.setName(value);
                    } else if (prop.equals("enable")) {
                        this.m_oDataMgr.getData(row).setEnable(bodyCell, value);
                    } else if (!prop.equals("fontstyle")) {
                        if (prop.equals("cellbgcolor")) {
                            dataCell.setBgColor(value);
                        } else if (prop.equals("fgcolor")) {
                            dataCell.setFgColor(value);
                        } else if (prop.equals("usefgcolor")) {
                            dataCell.setUseFgColor(value);
                        } else if (prop.equals("intrmemo")) {
                            // "intrmemo" turns the whole row into a memo row, with value as its
                            // text.
                            this.getDataMgr().getData(row).setMemo(true);
                            this.getDataMgr().getData(row).setMemoData(value);
                        } else if (prop.equals("newscaption")) {
                            this.m_oDataMgr.keyUpdateDataNews(cellId, value);
                        } else if (prop.equals("gongsicaption")) {
                            this.m_oDataMgr.keyUpdateDataGongsi(cellId, value);
                        } else if (prop.equals("foreignenter_s_caption")) {
                            this.m_oDataMgr.keyUpdateDataForeignEnter_S(cellId, value);
                        } else if (prop.equals("foreignenter_b_caption")) {
                            this.m_oDataMgr.keyUpdateDataForeignEnter_B(cellId, value);
                        } else if (prop.equals("delay_caption")) {
                            this.m_oDataMgr.keyUpdateDataDelay(cellId, value);
                        } else if (prop.equals("showcell")) {
                            this.m_isUseScriptShow = true;
                            dataCell.setShow(value.equals("1"));
                        } else if (prop.equals("changesign")) {
                            dataCell.setSign(value);
                        }
                    }

                    this.thinNotifyDataSetChanged();
                }
            }
        } else if (!this.m_isLockUpdate) {
            this.thinNotifyDataSetChanged();
        }

    }

    /**
     * "visible" takes an integer flag and pushes it to the column info, the header, the footer,
     * the attached body rows and the frozen rows; the header and footer must exist when enabled.
     * "mask" sets the mask on every body cell of the column, and "rowcount" resizes the data.
     */
    public void setPropGridCol(String prop, int col, String value) {
        if (prop.equals("visible")) {
            int visible = Integer.valueOf(value);
            this.m_oInfoCol.setVisible(col, visible);
            if (this.m_oInfoDefault.isUseTopHeader()) {
                this.m_oTop.setVisibleCol(col, visible);
                this.m_oTop.invalidate();
            }

            if (this.m_oInfoDefault.isUseFootHeader()) {
                this.m_oFoot.setVisibleCol(col, visible);
                this.m_oFoot.invalidate();
            }

            if (this.m_oAdapter != null) {
                int childCount = this.m_oBodyList.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    GridLayoutRow row = (GridLayoutRow) this.m_oBodyList.getChildAt(i);
                    row.setVisibleCol(col, visible);
                }
            }

            if (this.m_oFreezeLayout != null) {
                for (int i = 0; i < this.m_oFreezeLayout.getChildCount(); ++i) {
                    GridLayoutRow row = (GridLayoutRow) this.m_oFreezeLayout.getChildAt(i);
                    row.setVisibleCol(col, visible);
                }
            }
        } else if (prop.equals("mask")) {
            GridInfoCell infoCell = this.m_oInfoCol.getColumn(col).getBodyHeader().getInfoCell();
            int cellCount = infoCell.getCellCount();

            for (int i = 0; i < cellCount; ++i) {
                GridCell cell = infoCell.getCell(i);
                cell.setStrMask(value);
            }
        } else if (prop.equals("rowcount")) {
            this.setRowCount(value);
        }

    }

    /**
     * Values are trimmed, and a value that is blank after trimming is ignored, so no property can
     * be set to an empty string this way.
     */
    @Override
    public void setProperty(String name, String value) {
        if (name != null) {
            String trimmed = value.trim();
            if (!trimmed.equals("")) {
                this.setPropMethod(name, trimmed);
            }

        }
    }

    public void setResizeRate(String value) {
        this.m_oLayout.setResizeRates(value);
    }

    /**
     * A count of zero or less also clears the selection. Sort arrows reset and the row-count
     * notice fires before the redraw; a non-numeric count throws NumberFormatException.
     */
    public void setRowCount(String count) {
        int rowCount = Integer.valueOf(count);
        if (rowCount <= 0) {
            this.m_nSelectedRow = -1;
        }

        if (this.m_oDataMgr != null) {
            this.m_oDataMgr.setRowCount(rowCount);
        }

        this.procEmptyMessage();
        this.initGridHeaderSortingInfo(null);
        this.m_oDataMgr.rowCountChange();
        this.thinNotifyDataSetChanged();
    }

    /**
     * Sets the height of one sub-row within a row; ignored after destroy.
     */
    public void setRowHeight(int row, int subRow, int height) {
        if (this.m_oDataMgr != null) {
            this.m_oDataMgr.setRowHeightIdx(row, subRow, height);
            this.thinNotifyBodyList();
        }
    }

    /**
     * The value is parsed with getSafeInt, and any nonzero result enables dragging.
     */
    public void setRowMove(String value) {
        this.m_isDragMovable = AppUtil2.getSafeInt(value);
        if (this.m_oBodyList != null) {
            this.m_oBodyList.setDragMovable(this.m_isDragMovable, this);
        }

    }

    /**
     * Expects four parts separated by backticks: row, form name, height and parameter.
     * "3`Detail`120`x=1" calls setWidenForm(3, "Detail", 120, "x=1"). Fewer parts make the array
     * access throw.
     */
    public void setRowWiden(String value) {
        if (value != null) {
            if (value.length() != 0) {
                String[] parts = value.split("`");
                this.setWidenForm(AppUtil2.getSafeInt(parts[0]), parts[1], AppUtil2.getSafeInt(parts[2]), parts[3]);
            }
        }
    }

    @Override
    public void setScrollbarFadingEnabled(boolean isEnabled) {
        if (this.m_oBodyList != null) {
            this.m_oBodyList.setScrollbarFadingEnabled(isEnabled);
        }
    }

    /**
     * Stores the new selection. With cursor style 1, the old row is repainted normally and the new
     * row in the cursor colour; clearing with "" or null restores the old row. Only attached rows
     * are repainted directly, and the final notify covers the rest.
     */
    public void setSelectRow(String value) {
        int prevRow = this.m_nSelectedRow;
        if (value != null && !value.equals("")) {
            this.m_nSelectedRow = Integer.valueOf(value);
        } else {
            this.m_nSelectedRow = -1;
        }

        if (this.m_nSelectedRow == -1) {
            GridLayoutRow prevLayoutRow = this.getLayoutRow(prevRow);
            if (prevLayoutRow != null) {
                prevLayoutRow.setLayoutBackColor(prevRow);
                prevLayoutRow.requestLayout();
            }
        } else if (this.m_oInfoDefault != null && this.m_oInfoDefault.getCursorStyle() == 1) {
            GridLayoutRow layoutRow = this.getLayoutRow(prevRow);
            if (layoutRow != null) {
                layoutRow.setLayoutBackColor(prevRow);
                layoutRow.requestLayout();
            }

            layoutRow = this.getLayoutRow(this.m_nSelectedRow);
            if (layoutRow != null) {
                layoutRow.setBlockColor(true, this.m_oInfoDefault.getCursorColor());
                layoutRow.requestLayout();
            }
        }

        this.thinNotifyDataSetChanged();
    }

    public void setSortType(int sortType) {
        this.m_sortType = sortType;
    }

    @Override
    public void setTopPos(String value) {
        this.m_oLayout.setDesignPos(1, value);
        this.setLayout(this.m_oFormMgr.getScreenType());
    }

    /**
     * Scrolls so that the row sits at the top of the list.
     */
    public void setTopRow(String value) {
        if (this.m_oBodyList != null) {
            if (value != null) {
                if (!value.equals("")) {
                    int position = Integer.valueOf(value);
                    this.moveToScrollPosition(position);
                }
            }
        }
    }

    /**
     * Only "1" turns the mode on; the body list must already exist.
     */
    public void setTransMode(String value) {
        this.m_isTransMode = value.equals("1");
        if (this.m_isTransMode) {
            this.m_oBodyList.setBackgroundColor(Color.TRANSPARENT);
            this.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    public void setUpdateLayout() {
        this.setUpdateLayout(false);
    }

    public void setUpdateOutputData(GridDataRow dataRow, int rowIndex) {
    }

    public void setUpdateRealData(GridDataRow dataRow) {
    }

    /**
     * Only toggles showing of a message view that already exists.
     */
    public void setUseEmptyMsg(boolean isShow) {
        this.m_oInfoDefault.m_bEmptyMsgShow = isShow;
        this.procEmptyMessage();
    }

    /**
     * Re-lays out only when the grid becomes visible and its current size differs from the
     * layout's.
     */
    @Override
    public void setVisible(String value) {
        if (this.m_oLayout != null) {
            this.m_oLayout.setVisible(value);
            this.m_oLayout.changeVisible(this, this.m_oFormMgr.getScreenType());
            if (this.m_oLayout.isVisible() && this.getLayoutParams() != null && (this.getLayoutParams().width != this.m_oLayout.getPos(2) || this.getLayoutParams().height != this.m_oLayout.getPos(3))) {
                this.recalcLayout();
            }

        }
    }

    /**
     * Unlike setTopRow, scrollToPosition brings the row into view with the smallest scroll instead
     * of aligning it to the top.
     */
    public void setVisibleRow(String value) {
        if (this.m_oBodyList != null) {
            if (value != null) {
                if (!value.equals("")) {
                    final int position = Integer.valueOf(value);
                    this.m_oBodyList.post(new Runnable() {
                        @Override
                        public void run() {
                            if (m_oBodyList != null) {
                                m_oBodyList.scrollToPosition(position);
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * subRow picks the sub-row inside the data row whose visibility changes.
     */
    public void setVisibleRowAt(int row, int subRow, boolean isVisible) {
        if (this.m_oDataMgr != null) {
            this.m_oDataMgr.setVisibleRowAt(row, subRow, isVisible);
            this.thinNotifyBodyList();
        }
    }

    /**
     * The widened control spans the full grid width.
     */
    public void setWidenControl(int row, String ctlName) {
        int width = this.m_oLayout.getPos(2);
        this.m_oAdapter.setWidenControlAt(row, ctlName, width);
        this.thinNotifyBodyList();
    }

    /**
     * Empty form names are ignored. The height is given in design units and converted with
     * calcVResize before use.
     */
    public void setWidenForm(int row, String formName, int height, String param) {
        if (formName != null && !formName.isEmpty()) {
            int width = this.m_oLayout.getPos(2);
            this.m_oAdapter.setWidenFormAt(row, formName, width, this.m_oFormMgr.calcVResize(height), param);
            this.thinNotifyBodyList();
        }
    }

    @Override
    public void setWidthVal(String value) {
        this.m_oLayout.setDesignPos(2, value);
        this.setLayout(this.m_oFormMgr.getScreenType());
        this.setUpdateLayout();
    }

    /**
     * A footer drawn as the last row is part of the list and needs an adapter refresh, while a
     * separate footer needs the layouts recomputed.
     */
    public void showFootHeader(boolean isShow) {
        this.m_oInfoDefault.setUseFootHeader(isShow);
        if (this.m_oFoot != null) {
            this.m_oFoot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (this.m_oInfoDefault.isFooterLastRow()) {
            this.thinNotifyDataSetChanged();
        } else {
            this.updateGridLayouts();
        }

    }

    /**
     * Shows the registration dialog for the given codes. When another group can be added, its OK
     * button closes it and opens a second dialog for entering a new group. Each dialog's result
     * listener dismisses the dialog held in m_oDialog; the first shows any non-empty message, and
     * the second shows its message only on success.
     */
    public void showRegisterDialog(RegitIntrView view, final String[] sData) {
        view.setOnReceiveResultListener(new RegitIntrView.OnReceiveResultListener() {
            @Override
            public void OnResult(boolean isSuccess, String message) {
                m_oDialog.dismiss();
                if (message != null && message.length() > 0) {
                    MessageDialog messageDialog = new MessageDialog(CtlGrid.this.getContext());
                    messageDialog.setTitle("관심종목 등록");
                    messageDialog.setMessage(message);
                    messageDialog.setNeutralButton("확인", null);
                    messageDialog.show();
                }

            }
        });
        CustomDialog.Builder builder = new CustomDialog.Builder(this.getContext());
        builder.setButtonType(2);
        builder.setShowTitle(true);
        builder.setTitle("관심종목 저장");
        this.m_oDialog = builder.create(view.initLayout());
        this.m_oDialog.show();
        builder.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WatchListManager.get().canAddGroup()) {
                    return;
                }

                if (CtlGrid.this.m_oDialog != null) {
                    CtlGrid.this.m_oDialog.dismiss();
                    CtlGrid.this.m_oDialog = null;
                }

                RegitIntrView groupView = new RegitIntrView(CtlGrid.this.getContext(), sData);
                groupView.setOnReceiveResultListener(new RegitIntrView.OnReceiveResultListener() {
                    @Override
                    public void OnResult(boolean isSuccess, String message) {
                        m_oDialog.dismiss();
                        if (isSuccess) {
                            MessageDialog messageDialog = new MessageDialog(CtlGrid.this.getContext());
                            messageDialog.setTitle("관심종목 등록");
                            messageDialog.setMessage(message);
                            messageDialog.setNeutralButton("확인", null);
                            messageDialog.show();
                        }

                    }

                });
                CustomDialog.Builder groupBuilder = new CustomDialog.Builder(CtlGrid.this.getContext());
                groupBuilder.setShowTitle(true);
                groupBuilder.setTitle("새 관심 그룹에 등록");
                CtlGrid.this.m_oDialog = groupBuilder.create(groupView.inputLayout());
                CtlGrid.this.m_oDialog.show();
            }
        });
    }

    /**
     * Sorts without using the cell's attribute-based sort.
     */
    public void sort(String cellId, String direction, String sortType) {
        this.sortAttr(cellId, direction, sortType, "0");
    }

    /**
     * Direction "A" maps to 1, "D" to 2 and anything else to 0; sort type "N" maps to 1 and
     * anything else to 0. sort("price", "D", "N") therefore calls doSort with direction 2, type 1
     * and attribute 0. Unknown cells are ignored, and the matching header arrow is updated when
     * one exists.
     */
    public void sortAttr(String cellId, String direction, String sortType, String useAttr) {
        int sortDir = 0;
        if (direction.equals("A")) {
            sortDir = 1;
        } else if (direction.equals("D")) {
            sortDir = 2;
        } else {
            direction.equals("O");
        }

        int type = 0;
        if (sortType.equals("N")) {
            type = 1;
        } else {
            sortType.equals("S");
        }

        GridCell bodyCell = this.getBodyCellFromID(cellId);
        if (bodyCell != null) {
            // With "1" the cell's own sort attribute is used; otherwise 0 is used.
            int sortAttr = "1".equals(useAttr) ? bodyCell.m_nSortAttr : 0;
            this.m_oDataMgr.doSort(bodyCell, sortDir, type, sortAttr, cellId);
            this.m_oDataMgr.setKeySearchAll();
            GridCell headerCell = this.findSortingHeaderCell(bodyCell);
            if (headerCell != null) {
                this.applyHeaderSortingImg(headerCell, sortDir);
            }

            this.thinNotifyDataSetChanged();
        }
    }

    public void thinNotifyBodyList() {
        this.thinNotifyDataSetChanged();
    }

    /**
     * Ignored for rows outside 0..size-1 and while updates are locked. When the refresh callback
     * is in use, the whole list is refreshed; otherwise the attached row, if any, is re-laid out
     * first.
     */
    public void thinNotifyBodyListAt(int rowIndex) {
        if (rowIndex >= 0 && rowIndex < this.m_oDataMgr.getSize() && !this.m_isLockUpdate) {
            if (this.m_oAdapter.useRefreshCallBack()) {
                this.thinNotifyBodyList();
            } else {
                View layoutRow = this.getLayoutRow(rowIndex);
                if (layoutRow != null) {
                    layoutRow.requestLayout();
                }

                this.thinNotifyDataSetChanged();
            }

        }
    }

    /**
     * Every refresh path ends here. Nothing happens while updates are paused or before the adapter
     * exists.
     */
    public void thinNotifyDataSetChanged() {
        if (!this.m_isPauseUpdate) {
            if (this.m_oAdapter != null) {
                this.m_oAdapter.notifyItemChanged();
            }

        }
    }

    /**
     * Places the message a third of the way down the body: a height of 400 with a 40 px header
     * gives a top margin of 40 + 360 / 3 = 160.
     */
    public void updateEmptyTextViewLayout() {
        if (this.m_tvRowEmptyMessage != null) {
            int topHeight;
            if (this.m_oTop != null) {
                topHeight = this.m_oInfoCol.getSumHeight(0);
            } else {
                topHeight = 0;
            }

            int topMargin = topHeight + (this.m_oLayout.getPos(3) - topHeight) / 3;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.m_tvRowEmptyMessage.getLayoutParams();
            params.width = this.m_oLayout.getPos(2);
            params.setMargins(0, topMargin, 0, 0);
            this.m_tvRowEmptyMessage.setLayoutParams(params);
        }

    }

    /**
     * Sizes the header, footer and body from this view's current layout params. The footer sits at
     * the height minus its own height, and the body fills the space below the header. Any
     * exception, such as params not yet set, is swallowed.
     */
    public void updateGridLayouts() {
        try {
            int footHeight = 0;
            int topHeight = 0;
            ViewGroup.MarginLayoutParams thisParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
            int width = thisParams.width;
            int height = thisParams.height;
            if (this.m_oInfoDefault.isUseTopHeader() && this.m_oTop != null) {
                topHeight = this.m_oInfoCol.getSumHeight(0);
                ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) this.m_oTop.getLayoutParams();
                topParams.width = width;
                topParams.height = topHeight;
                this.m_oTop.setLayoutParams(topParams);

                if (this.m_oHeaderLayout != null) {
                    topParams = (ViewGroup.MarginLayoutParams) this.m_oHeaderLayout.getLayoutParams();
                    topParams.width = width;
                    topParams.height = topHeight;
                    this.m_oHeaderLayout.setLayoutParams(topParams);
                }
            }

            if (this.m_oInfoDefault.isUseFootHeader() && !this.isFooterLastRow() && this.m_oFoot != null) {
                footHeight = this.m_oInfoCol.getSumHeight(2);
                int footTop = height - footHeight;
                ViewGroup.LayoutParams footLayoutParams = this.m_oFoot.getLayoutParams();
                if (footLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams footParams = (ViewGroup.MarginLayoutParams) footLayoutParams;
                    footParams.width = width;
                    footParams.height = footHeight;
                    footParams.topMargin = footTop;
                    this.m_oFoot.setLayoutParams(footParams);
                }
            }

            if (this.m_oBodyList != null) {
                ViewGroup.MarginLayoutParams bodyParams = (ViewGroup.MarginLayoutParams) this.m_oBodyList.getLayoutParams();
                bodyParams.width = width;
                bodyParams.height = height - (footHeight + topHeight);
                bodyParams.topMargin = topHeight;
                this.m_oBodyList.setLayoutParams(bodyParams);
            }

            this.updateEmptyTextViewLayout();
        } catch (Exception e) {
        }

    }

    @Override
    public boolean updateInputData(ControlData data) {
        return false;
    }

    /***
     * tr 수신시 메모리 할당 및 메모리에 데이터를 셋팅한다.
     */
    @Override
    public boolean updateOutputData(ControlData data) {
        // Handles a full query result. It clears row state, decides whether to keep existing rows,
        // fills header and footer cells from row 0, then builds one data row per result row,
        // computes the derived columns, stores the rows and redraws. Always returns false.
        if (this.m_isIgnoreData) {
            return false;
        } else {
            this.m_oAdapter.clearWidenInfo();
            this.m_oDataMgr.m_arrKeySearch.clear();
            this.m_oInfoUpdateBC.setHighlightIndex(-1);
            this.isRequestNextTr = false;
            // nReqType 1 means the rows are appended after the existing ones instead of starting
            // at row 0.
            boolean isAppend = data.nReqType == 1;

            // TR type 1 always keeps existing rows, and type 4 keeps them only for an append.
            // Every other case clears them and drops the selection.
            int trType = this.m_oInfoUpdateTR.getTrType();
            boolean isClearRows;
            if (trType == 1 || trType == 4 && isAppend) {
                isClearRows = false;
            } else {
                isClearRows = true;
            }

            if (isClearRows) {
                int prevSelectedRow = this.m_nSelectedRow;
                this.m_nSelectedRow = -1;
                this.deselectRow(prevSelectedRow);
            }

            int columnCount = this.m_oInfoCol.getColumnCount();
            // Rows are reset unless this TR is marked not-clear.
            if (!this.isNotClear(this.oDataMngr.getTRName(data.nTranIndex)) && isClearRows) {
                this.m_oDataMgr.reset(0, isAppend, data.nCount);
            }

            if (this.m_oInfoDefault.isUseTopHeader()) {
                for (int col = 0; col < columnCount; ++col) {
                    GridInfoCell infoCell = this.m_oInfoCol.getColumn(col).getTopHeader().getInfoCell();
                    int cellCount = infoCell.getCellCount();

                    for (int i = 0; i < cellCount; ++i) {
                        GridCell cell = infoCell.getCell(i);
                        TRInfo trInfoImport = cell.getTRInfoImport();
                        if (trInfoImport != null) {
                            TRInfo.TRBlockField field = trInfoImport.findIndex(data.nTranIndex, data.nBlockIndex);
                            if (field != null) {
                                boolean hasData = this.oDataMngr.getFieldData(false, 0, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, cell.getFieldData());
                                if (field.m_nFieldIndex == -1) {
                                    hasData = false;
                                }

                                if (hasData) {
                                    this.m_oTop.getCellView(cell.getName()).procMessage("data", cell.getData(), cell.getFieldData());
                                }
                            }
                        }
                    }
                }
            }

            if (this.m_oInfoDefault.isUseFootHeader()) {
                for (int col = 0; col < columnCount; ++col) {
                    GridInfoCell infoCell = this.m_oInfoCol.getColumn(col).getFootHeader().getInfoCell();
                    int cellCount = infoCell.getCellCount();

                    for (int i = 0; i < cellCount; ++i) {
                        GridCell cell = infoCell.getCell(i);
                        TRInfo trInfoImport = cell.getTRInfoImport();
                        if (trInfoImport != null) {
                            TRInfo.TRBlockField field = trInfoImport.findIndex(data.nTranIndex, data.nBlockIndex);
                            if (field != null) {
                                boolean hasData = this.oDataMngr.getFieldData(false, 0, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, cell.getFieldData());
                                if (field.m_nFieldIndex == -1) {
                                    hasData = false;
                                }

                                if (hasData) {
                                    this.m_oFoot.getCellView(cell.getName()).procMessage("data", cell.getData(), cell.getFieldData());
                                }
                            }
                        }
                    }
                }
            }

            // Appended rows start at the current size and always get fresh row objects. A
            // non-append result overwrites from row 0, reusing existing rows where present.
            int size = this.m_oDataMgr.getSize();
            int rowIndex = isAppend ? size : 0;
            int bodyCellCount = this.m_oInfoCol.m_arrBodyCellSearch.size();

            for (int row = 0; row < data.nCount; ++row) {
                GridDataRow dataRow = this.m_oDataMgr.getData(rowIndex);
                if (!isAppend) {
                    if (dataRow == null) {
                        dataRow = new GridDataRow(this);
                        dataRow.createData();
                    }
                } else {
                    dataRow = new GridDataRow(this);
                    dataRow.createData();
                }

                for (int i = 0; i < bodyCellCount; ++i) {
                    GridCell cell = this.m_oInfoCol.m_arrBodyCellSearch.get(i);
                    // New data resets every body cell's sort direction.
                    cell.resetCurrentSortDir();
                    GridDataCell dataCell = dataRow.getDataCell(cell);
                    dataCell.setChangedData(false);
                    TRInfo trInfoImport = cell.getTRInfoImport();
                    if (trInfoImport != null) {
                        TRInfo.TRBlockField field = trInfoImport.findIndex(data.nTranIndex, data.nBlockIndex);
                        if (field != null) {
                            int fieldIndex = field.m_nFieldIndex;
                            if (fieldIndex != -1) {
                                if (this.oDataMngr.getFieldData(false, row, field.m_nTRIndex, field.m_nBlockIndex, fieldIndex, cell.getFieldData())) {
                                    dataCell.setChangedData(true);
                                    dataCell.setData(cell.getData());
                                    dataCell.setAttrData(cell.getAttr());
                                }

                                // Control type 2 also reads a sign; type 1 reads name, high, low,
                                // close, base and open; type 3 reads high, low, close, base and
                                // open. These sub-fields are read only when the main field index
                                // is not -1.
                                if (cell.getControlType() == 2) {
                                    this.setSubData(false, 0, cell.getTRInfoImportSign(), data, dataCell, row);
                                } else if (cell.getControlType() == 1) {
                                    this.setSubData(false, 1, cell.getTRInfoImportName(), data, dataCell, row);
                                    this.setSubData(false, 2, cell.getTRInfoImportHigh(), data, dataCell, row);
                                    this.setSubData(false, 3, cell.getTRInfoImportLow(), data, dataCell, row);
                                    this.setSubData(false, 4, cell.getTRInfoImportClose(), data, dataCell, row);
                                    this.setSubData(false, 5, cell.getTRInfoImportBase(), data, dataCell, row);
                                    this.setSubData(false, 6, cell.getTRInfoImportOpen(), data, dataCell, row);
                                } else if (cell.getControlType() == 3) {
                                    this.setSubData(false, 2, cell.getTRInfoImportHigh(), data, dataCell, row);
                                    this.setSubData(false, 3, cell.getTRInfoImportLow(), data, dataCell, row);
                                    this.setSubData(false, 4, cell.getTRInfoImportClose(), data, dataCell, row);
                                    this.setSubData(false, 5, cell.getTRInfoImportBase(), data, dataCell, row);
                                    this.setSubData(false, 6, cell.getTRInfoImportOpen(), data, dataCell, row);
                                    // For type 3 cells, a known market type other than "J" or "Q"
                                    // disables the cell.
                                    String marketType = ItemMaster.getMarketType(dataCell.getData());
                                    if (marketType != null && !marketType.equals("J") && !marketType.equals("Q")) {
                                        dataCell.setEnable(false);
                                    }
                                }
                            }
                        }
                    }
                }

                for (int col = columnCount - 1; col >= 0; --col) {
                    GridHeader bodyHeader = this.m_oInfoCol.getColumn(col).getBodyHeader();
                    this.m_oDataMgr.calSelfItemOperator(row, bodyHeader, dataRow);
                }

                // The row is handed to the data manager with its target index, and
                // setUpdateOutputData is then called with it.
                this.m_oDataMgr.addTRData(dataRow, rowIndex, isAppend, data.nCount);
                this.setUpdateOutputData(dataRow, rowIndex);
                ++rowIndex;
            }

            this.setFreezeData();
            this.getDataMgr().setKeySearchAll();
            this.initGridHeaderSortingInfo(null);
            // Error and clear results only refresh. A non-append result restores the scroll
            // position after layout, normally with one invalidate: at once when m_nScrollPos is 0,
            // or inside the posted runnable when it is above 0.
            if (!data.bError && !data.bClear) {
                if (isAppend) {
                    this.thinNotifyDataSetChanged();
                } else {
                    this.m_oBodyList.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CtlGrid.this.m_oBodyList != null) {
                                CtlGrid.this.m_oBodyList.setSelection(CtlGrid.this.m_nScrollPos);
                            }

                            if (CtlGrid.this.m_nScrollPos > 0) {
                                CtlGrid.this.m_oAdapter.notifyDataSetInvalidated();
                            }

                            CtlGrid.this.m_nScrollPos = 0;
                        }
                    });

                    if (m_nScrollPos == 0) {
                        m_oAdapter.notifyDataSetInvalidated();
                    }
                }
            } else {
                this.thinNotifyDataSetChanged();
            }

            this.m_oDataMgr.rowCountChange();
            this.procEmptyMessage();
            return false;
        }
    }

    /**
     * Handles a streaming update. Header and footer cells take their values directly, and each
     * changed body row goes to the data manager as broadcast data. Rows are visited from last to
     * first, each into a new GridDataRow, and only rows with at least one value are stored.
     */
    @Override
    public void updateRealData(ControlData data) {
        if (this.m_isIgnoreData) {
            return;
        }
        // m_isRefresh must be set again during this call, through chkRefresh, for the redraw at
        // the end to happen.
        this.m_isRefresh = false;
        this.m_oDataMgr.m_isFirstHighlight = true;
        int columnCount = this.m_oInfoCol.getColumnCount();
        this.m_oDataMgr.reset(1, false, data.nCount);
        if (this.m_oInfoDefault.isUseTopHeader()) {
            for (int col = 0; col < columnCount; ++col) {
                GridInfoCell infoCell = this.m_oInfoCol.getColumn(col).getTopHeader().getInfoCell();
                int cellCount = infoCell.getCellCount();

                for (int i = 0; i < cellCount; ++i) {
                    GridCell cell = infoCell.getCell(i);
                    TRInfo trInfoRealImport = cell.getTRInfoRealImport();
                    if (trInfoRealImport != null) {
                        TRInfo.TRBlockField field = trInfoRealImport.findIndex(data.nTranIndex, data.nBlockIndex);
                        if (field != null) {
                            FieldDataHolder holder = new FieldDataHolder();
                            boolean hasData = this.oDataMngr.getFieldData(true, 0, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, holder);
                            if (field.m_nFieldIndex == -1) {
                                hasData = false;
                            }

                            if (hasData) {
                                cell.getFieldData().strData = holder.strData;
                                this.m_oTop.getCellView(cell.getName()).setCaption(cell.getData());
                            }
                        }
                    }
                }
            }
        }

        if (this.m_oInfoDefault.isUseFootHeader()) {
            for (int col = 0; col < columnCount; ++col) {
                GridHeader footHeader = this.m_oInfoCol.getColumn(col).getFootHeader();
                // Scanning stops at the first column without a footer, so later columns are not
                // read.
                if (footHeader == null) {
                    break;
                }

                GridInfoCell infoCell = footHeader.getInfoCell();
                int cellCount = infoCell.getCellCount();

                for (int i = 0; i < cellCount; ++i) {
                    GridCell cell = infoCell.getCell(i);
                    TRInfo trInfoRealImport = cell.getTRInfoRealImport();
                    if (trInfoRealImport != null) {
                        TRInfo.TRBlockField field = trInfoRealImport.findIndex(data.nTranIndex, data.nBlockIndex);
                        if (field != null) {
                            FieldDataHolder holder = new FieldDataHolder();
                            boolean hasData = this.oDataMngr.getFieldData(true, 0, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, holder);
                            if (field.m_nFieldIndex == -1) {
                                hasData = false;
                            }

                            if (hasData) {
                                cell.getFieldData().strData = holder.strData;
                                this.m_oFoot.getCellView(cell.getName()).setCaption(cell.getData());
                            }
                        }
                    }
                }
            }
        }

        // With real type 2 and update type 1, only the first row of the update is used.
        if (this.m_oInfoUpdateBC.getRealType() == 2 && this.m_oInfoUpdateBC.getRealUpdateType() == 1) {
            data.nCount = 1;
        }

        boolean isUpdated = false;

        for (int row = data.nCount - 1; row >= 0; --row) {
            GridDataRow dataRow = new GridDataRow(this);
            dataRow.createData();
            boolean isRowUpdated = false;
            int bodyCellCount = this.m_oInfoCol.m_arrBodyCellSearch.size();

            for (int i = 0; i < bodyCellCount; ++i) {
                GridCell cell = this.m_oInfoCol.m_arrBodyCellSearch.get(i);
                GridDataCell dataCell = dataRow.getDataCell(cell);
                TRInfo trInfoRealImport = cell.getTRInfoRealImport();
                if (trInfoRealImport != null) {
                    TRInfo.TRBlockField field = trInfoRealImport.findIndex(data.nTranIndex, data.nBlockIndex);
                    if (field != null) {
                        FieldDataHolder fieldData = cell.getFieldData();
                        boolean hasData = this.oDataMngr.getFieldData(true, row, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, fieldData);
                        if (field.m_nFieldIndex == -1) {
                            hasData = false;
                        }

                        if (hasData) {
                            dataCell.setChangedData(true);
                            dataCell.setData(cell.getData());
                            dataCell.setAttrData(cell.getAttr());
                            // Highlighting depends on whether this TR is set to highlight.
                            this.m_oDataMgr.m_isHighlightAble = this.m_oInfoUpdateBC.isUseHighlightBC(field.m_nTRIndex);
                            isRowUpdated = true;
                        }
                    }
                }

                if (cell.getControlType() == 2) {
                    // For sub-field cells, the last setSubData result is added to the row's
                    // update flag.
                    isRowUpdated |= this.setSubData(true, 0, cell.getTRInfoRealSign(), data, dataCell, row);
                } else if (cell.getControlType() == 1) {
                    this.setSubData(true, 1, cell.getTRInfoRealName(), data, dataCell, row);
                    this.setSubData(true, 2, cell.getTRInfoRealHigh(), data, dataCell, row);
                    this.setSubData(true, 3, cell.getTRInfoRealLow(), data, dataCell, row);
                    isRowUpdated |= this.setSubData(true, 4, cell.getTRInfoRealClose(), data, dataCell, row);
                } else if (cell.getControlType() == 3) {
                    this.setSubData(true, 2, cell.getTRInfoRealHigh(), data, dataCell, row);
                    this.setSubData(true, 3, cell.getTRInfoRealLow(), data, dataCell, row);
                    this.setSubData(true, 4, cell.getTRInfoRealClose(), data, dataCell, row);
                    isRowUpdated |= this.setSubData(true, 6, cell.getTRInfoRealOpen(), data, dataCell, row);
                }
            }

            // Unchanged rows are skipped entirely; derived columns are computed only for rows that
            // changed.
            if (isRowUpdated) {
                isUpdated = true;
                for (int col = columnCount - 1; col >= 0; --col) {
                    GridHeader bodyHeader = this.m_oInfoCol.getColumn(col).getBodyHeader();
                    if (bodyHeader != null) {
                        this.m_oDataMgr.calSelfItemOperator(row, bodyHeader, dataRow);
                    }
                }

                this.setUpdateRealData(dataRow);
                this.m_oDataMgr.addBCData(dataRow, row, false, data.nCount);
            }
        }

        // The redraw happens only when rows changed, updates are not paused, the list is idle and
        // a changed row was in view.
        if (isUpdated) {
            this.setFreezeData();
            if (!this.m_isPauseUpdate && this.m_nBodyScrollState == 0 && this.m_isRefresh) {
                this.m_oBodyList.setVerticalScrollBarEnabled(false);
                this.thinNotifyDataSetChanged();
            }
        }

        this.m_oDataMgr.rowCountChange();
        this.procEmptyMessage();
    }

    public void useExpanded(boolean isExpanded) {
        this.m_isExpanded = isExpanded;
    }

    /**
     * Re-lays out every part. With isReset, the adapter is reattached so every row is rebuilt, and
     * the layout manager's state is saved and restored so the scroll position survives; the
     * empty-message text size is reapplied too.
     */
    public void setUpdateLayout(boolean isReset) {
        this.updateGridLayouts();
        if (this.m_oBodyList != null) {
            int childCount = this.m_oBodyList.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                GridLayoutRow row = (GridLayoutRow) this.m_oBodyList.getChildAt(i);
                if (row != null) {
                    row.updateLayoutRow(isReset);
                }
            }

            if (isReset) {
                try {
                    if (this.m_tvRowEmptyMessage != null) {
                        this.m_tvRowEmptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.m_oFormMgr.getFontSize(2));
                    }

                    Parcelable state = null;
                    if (this.m_oLayoutManager != null) {
                        state = this.m_oLayoutManager.onSaveInstanceState();
                    }

                    this.m_oBodyList.removeAllViewsInLayout();
                    this.m_oBodyList.setAdapter(this.m_oAdapter);
                    if (this.m_oLayoutManager != null && state != null) {
                        this.m_oLayoutManager.onRestoreInstanceState(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.m_oTop != null) {
            this.m_oTop.updateLayoutRow(isReset);
        }

        if (this.m_oFoot != null) {
            this.m_oFoot.updateLayoutRow(isReset);
        }

        if (this.m_oFreezeLayout != null) {
            int childCount = this.m_oFreezeLayout.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                GridLayoutRow row = (GridLayoutRow) this.m_oFreezeLayout.getChildAt(i);
                row.updateLayoutRow(isReset);
            }
        }

    }

    /**
     * Called from onItemDrop after the data row has moved and OnDrop has fired.
     */
    public interface OnItemDropListener {
        void onItemDrop(int from, int to);
    }
}
