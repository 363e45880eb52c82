/*
 * Shows a horizontally scrolling list of selectable key/value tiles inside a script-driven form,
 * with an optional settings button at the right edge and a thin line along the bottom. Script
 * properties arrive as string pairs: setProperty finds a public one-String setter through the
 * static m_SetFuncMap, and getProperty calls a no-argument getter through m_GetFuncMap and returns
 * its toString. Items are parsed from text whose lines are split on CRLF and whose fields are
 * split on a backtick. The RecyclerView's adapter shares the same _tileItemList, so every change
 * ends in notifyDataSetChanged. A selection made in the adapter or in the settings popup updates
 * m_nCurKeyIdx and fires "OnSelected" with "<<index>><<key>><<value>>". initAfterCreate must run
 * after the layout strings and configtype have been applied, because it sizes the list from
 * _ctlSizeInfo and adds the button that setConfigType creates.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.control.horzview.TileItem;
import com.cyvera.corelib.control.horzview.TileListAdapter;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopupEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The control is a FrameLayout whose children are added in this order: the RecyclerView, then the
 * settings button (only when _configType is 1 or 2), then the bottom line view, and later the two
 * fade overlays when they are first shown.
 */
public class CtlHorzList extends FrameLayout implements ConnectionControl {

    private static final String LOG_TAG = "CtlHorzList";

    /**
     * Separates the fields of one item line, as in key`value, optionally followed by two colour
     * indexes; the popup payload uses the same separator.
     */
    private static final String DIV_SYMBOL = "`";
    /**
     * Separates item lines and popup payload lines. String.split treats this as a regex, and since
     * it has no metacharacters it matches a literal CRLF.
     */
    private static final String LINE_SYMBOL = "\r\n";

    /**
     * Names of the bitmaps that dispatchDraw paints when m_nFlag is non-zero. The single empty
     * entry makes that loop return at once.
     */
    String[]  m_sImgData = {""};
    Bitmap m_oBtmLeft;
    StyledTextPaint m_oPaint;

    /**
     * Shared by every instance and filled once by the static initializer below. The keys are the
     * lowercase property names used by setProperty and getProperty.
     */
    static Map<String,Method>  m_SetFuncMap = new HashMap<String, Method>();
    static Map<String,Method>  m_GetFuncMap = new HashMap<String, Method>();
    private MarginLayoutParams m_oParam;

    String 		m_sCtlName;
    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;
    /**
     * Holds the design positions at indexes 0 left, 1 top, 2 width and 3 height (matching the
     * position setters below), plus the per-screen-mode layout and visibility.
     */
    LAYOUT  m_oLayout;

    boolean 		m_isEnable;
    /**
     * Index into _tileItemList, where -1 means no selection. setClear leaves it unchanged, so the
     * getters check it against the list size before reading.
     */
    public int 			m_nCurKeyIdx;
    public int 			m_nFgColor;
    public int 			m_nBgColor;
    public int 			m_nActColor;

    public String 		m_sSidePadding;
    public boolean 		m_isMultiLine;
    public boolean 		m_isAutoFontSize;

    public RecyclerView _recyclerView;
    public TileListAdapter _tileAdapter;
    public List<TileItem> _tileItemList;
    public Drawable		_tileBgImg;

    /**
     * A value of 1 or 2 makes initAfterCreate add the settings button; the value is also passed on
     * to the popup in showListPopup.
     */
    public int _configType = 0;
    private ImageButton _configBtn = null;
    /**
     * The settings button's size and spacing in design units. They stay zero until setConfigType
     * runs, so without a button the list width formulas subtract nothing.
     */
    public int CONFIG_IMG_HEIGHT = 0;
    public int CONFIG_IMG_WIDTH = 0;
    public int CONFIG_IMG_DIM = 0;
    public int CONFIG_IMG_SIZE_RIGHT_MARGIN = 0;
    public int _cfgColCnt = 2;
    public String _cfgTitle = "항목 선택";
    public boolean m_isTransparent;
    /**
     * _tileMargin holds per-item margins used by the automatic width calculation; _ctlSizeInfo is
     * the design rectangle taken from the ly_vert or ly_horz string.
     */
    public Rect _tileMargin = new Rect(0, 0, 0, 0);
    public Rect _ctlSizeInfo = new Rect(0, 0, 0, 0);

    private FormPopupEx m_configPopup;
    private String _formFileName = "X92m011y";

    /**
     * While this is zero, dispatchDraw draws the children normally; any other value draws the
     * m_sImgData bitmaps in their place.
     */
    int m_nFlag = 0;

    /**
     * A value of 2 makes isStyledText return true.
     */
    int m_nAttrTextType = 0;

    public boolean m_bSelBold = false;
    public boolean m_bUnSelBold = false;

    public int m_nFontType = 0;
    public int m_nFontSize = 0;

    /**
     * When this is 1, m_nItemWidth is recomputed so that all items share the available width; any
     * other value keeps m_nItemWidth as it was set.
     */
    public int m_nItemWidthType = 0;
    public int m_nItemWidth = 100;

    /**
     * The bottom line view, created in initAfterCreate with zero height. Its height is later
     * subtracted from the list height in updateLayout.
     */
    public View m_oLineLayout = null;

    /**
     * Builds the list, the adapter and the default colours before any property is applied, because
     * setters such as setEnable, setAppendItems and setClear use _tileAdapter and _tileItemList
     * directly. The layout manager is attached later, in initAfterCreate.
     */
    public CtlHorzList(Context a_oContext, FormManager a_oFormMgr, ControlManager a_oCtrlMgr)
    {
        super(a_oContext);
        m_isTransparent = true;
        m_nCurKeyIdx = 0;
        m_sSidePadding = "0";
        m_isMultiLine = false;
        m_isAutoFontSize = false;

        _recyclerView = null;
        _tileAdapter = null;
        _tileItemList = null;
        _tileBgImg = null;

        _configType = 0;
        _configBtn = null;

        CONFIG_IMG_HEIGHT = 0;
        CONFIG_IMG_WIDTH = 0;
        CONFIG_IMG_DIM = 0;
        CONFIG_IMG_SIZE_RIGHT_MARGIN = 0;

        m_oFormMgr = a_oFormMgr;
        m_oCtrlMgr = a_oCtrlMgr;
        // Requires a non-null control manager, since its layoutManager backs every position getter
        // and setter.
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
        m_oPaint  = new StyledTextPaint(a_oContext);

        m_nFgColor = m_oFormMgr.getColor(49);
        m_nBgColor = m_oFormMgr.getColor(28);
        m_nActColor = m_oFormMgr.getColor(61);

        // The adapter holds this same list instance, so contents change by mutating this list and
        // then notifying the adapter; assigning a new list would leave the adapter showing the old
        // one.
        _tileItemList = new ArrayList<>();
        _recyclerView = new RecyclerView(getContext());
        _tileAdapter = new TileListAdapter(_tileItemList);
        _recyclerView.setAdapter(_tileAdapter);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A tap on a tile records its position as the current index and forwards it as an event.
        // For example, position 2 with key "A" and value "Apple" sends "<<2>><<A>><<Apple>>".
        _tileAdapter.setListener(new TileListAdapter.OnSelectedListner() {
            @Override
            public void onSelect(int position, String key, String value) {
                m_nCurKeyIdx = position;

                String sValue = "<<" + position + ">><<" + key + ">><<" + value + ">>";
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName),
                        "OnSelected", "ISS", sValue);
            }
        });
    }

    /**
     * Registers the control type with each script property's getter and setter names, where a null
     * getter makes the property write-only. It also registers four callable functions with their
     * return and argument type codes, for example getData returns "S" and takes "I". setProperty
     * and getProperty do not read this descriptor; they use the reflection maps below.
     */
    public static void createScriptMap(){
        ControlDescriptor controlDescriptor = new ControlDescriptor(37, "HORZLIST", CtlHorzList.class);

        controlDescriptor.addProperty("left", "getLeftPos", "setLeftPos");
        controlDescriptor.addProperty("top", "getTopPos", "setTopPos");
        controlDescriptor.addProperty("width", "getWidthVal", "setWidthVal");
        controlDescriptor.addProperty("height", "getHeightVal", "setHeightVal");
        controlDescriptor.addProperty("visible", "getVisible", "setVisible");
        controlDescriptor.addProperty("enable", null, "setEnable");
        controlDescriptor.addProperty("autosize", null, "setImageAutosize");
        controlDescriptor.addProperty("resize", null, "setAutoResize");
        controlDescriptor.addProperty("name", "getCtlName", "setCtlName");

        controlDescriptor.addProperty("ly_horz", null, "setLayoutHorz");
        controlDescriptor.addProperty("enable", null, "setEnable");
        controlDescriptor.addProperty("fonttype", null, "setFontType");
        controlDescriptor.addProperty("sidepadding", null, "setSidePadding");
        controlDescriptor.addProperty("fontsize", null, "setFontSize");
        controlDescriptor.addProperty("itemwidthtype", null, "setItemWidthType");
        controlDescriptor.addProperty("itemwidth", null, "setItemWidth");
        controlDescriptor.addProperty("itemimage", null, "setItemImage");
        controlDescriptor.addProperty("itemfgclr", null, "setFgColor");
        controlDescriptor.addProperty("itemactclr", null, "setActColor");
        controlDescriptor.addProperty("itembgclr", null, "setBgColor");
        controlDescriptor.addProperty("transmode", null, "setTransMode");
        controlDescriptor.addProperty("configtype", null, "setConfigType");
        controlDescriptor.addProperty("cfgtitle", null, "setConfigTitle");

        controlDescriptor.addProperty("multiline", null, "setMultiLine");
        controlDescriptor.addProperty("margin", null, "setMarginData");
        controlDescriptor.addProperty("cfgcolcnt", null, "setCfgColCnt");

        controlDescriptor.addProperty("clear", null, "setClear");
        controlDescriptor.addProperty("currentindex", "getCurrentIndex", "setCurrentIndex");
        controlDescriptor.addProperty("appenditems", null, "setAppendItems");

        controlDescriptor.addProperty("currentkey", "getCurrentKey", "setCurrentKey");
        controlDescriptor.addProperty("currentvalue", "getCurrentValue", "setCurrentValue");
        controlDescriptor.addProperty("attrtexttype", "getAttrTextTypeStr", "setAttrTextTypeStr");
        controlDescriptor.addProperty("selectbold", "getSelBold", "setSelBold");
        controlDescriptor.addProperty("unselectbold", "getUnSelBold", "setUnSelBold");

        controlDescriptor.addFunction("showListPopup", "V", "I");
        controlDescriptor.addFunction("getCount", "I","");
        controlDescriptor.addFunction("getData", "S","I");
        controlDescriptor.addFunction("setTabHeaderBottomLayerLine", "V","BSS");

    }
    static {
        // getMethod needs public methods with exactly one String parameter for setters and no
        // parameters for getters. The first lookup that fails throws NoSuchMethodException, which
        // is caught here, so every entry after it is left unregistered.
        try {

            m_SetFuncMap.put("name", CtlHorzList.class.getMethod("setCtlName", new Class[] { String.class }));
            m_SetFuncMap.put("ly_vert", CtlHorzList.class.getMethod("setLayoutVert", new Class[] { String.class }));
            m_SetFuncMap.put("ly_horz", CtlHorzList.class.getMethod("setLayoutHorz", new Class[] { String.class }));
            m_SetFuncMap.put("left", CtlHorzList.class.getMethod("setLeftPos", new Class[] { String.class }));
            m_SetFuncMap.put("top", CtlHorzList.class.getMethod("setTopPos", new Class[] { String.class }));
            m_SetFuncMap.put("width", CtlHorzList.class.getMethod("setWidthVal", new Class[] { String.class }));
            m_SetFuncMap.put("height", CtlHorzList.class.getMethod("setHeightVal", new Class[] { String.class }));
            m_SetFuncMap.put("visible", CtlHorzList.class.getMethod("setVisible", new Class[] { String.class }));
            m_SetFuncMap.put("enable", CtlHorzList.class.getMethod("setEnable", new Class[] { String.class }));
            m_SetFuncMap.put("resize", CtlHorzList.class.getMethod("setAutoResize", new Class[] { String.class }));
            m_SetFuncMap.put("resizerate", CtlHorzList.class.getMethod("setResizeRate", new Class[] { String.class }));

            m_SetFuncMap.put("sidepadding", CtlHorzList.class.getMethod("setSidePadding", new Class[] { String.class }));
            m_SetFuncMap.put("fonttype", CtlHorzList.class.getMethod("setFontType", new Class[] { String.class }));
            m_SetFuncMap.put("fontsize", CtlHorzList.class.getMethod("setFontSize", new Class[] { String.class }));

            m_SetFuncMap.put("itemwidthtype", CtlHorzList.class.getMethod("setItemWidthType", new Class[] { String.class }));
            m_SetFuncMap.put("itemwidth", CtlHorzList.class.getMethod("setItemWidth", new Class[] { String.class }));
            m_SetFuncMap.put("itemimage", CtlHorzList.class.getMethod("setItemImage", new Class[] { String.class }));
            m_SetFuncMap.put("itemfgclr", CtlHorzList.class.getMethod("setFgColor", new Class[] { String.class }));
            m_SetFuncMap.put("itemactclr", CtlHorzList.class.getMethod("setActColor", new Class[] { String.class }));
            m_SetFuncMap.put("itembgclr", CtlHorzList.class.getMethod("setBgColor", new Class[] { String.class }));

            m_SetFuncMap.put("transmode", CtlHorzList.class.getMethod("setTransMode", new Class[] { String.class }));
            m_SetFuncMap.put("configtype", CtlHorzList.class.getMethod("setConfigType", new Class[] { String.class }));
            m_SetFuncMap.put("listdatatext", CtlHorzList.class.getMethod("setInDataText", new Class[] { String.class }));
            m_SetFuncMap.put("initkeyindex", CtlHorzList.class.getMethod("setInitKeyIndex", new Class[] { String.class }));

            m_SetFuncMap.put("multiline", CtlHorzList.class.getMethod("setMultiLine", new Class[] { String.class }));
            m_SetFuncMap.put("margin", CtlHorzList.class.getMethod("setMarginData", new Class[] { String.class }));
            m_SetFuncMap.put("cfgcolcnt", CtlHorzList.class.getMethod("setCfgColCnt", new Class[] { String.class }));

            m_SetFuncMap.put("currentindex", CtlHorzList.class.getMethod("setCurrentIndex", new Class[] { String.class }));
            m_SetFuncMap.put("currentkey", CtlHorzList.class.getMethod("setCurrentKey", new Class[] { String.class }));
            m_SetFuncMap.put("currentvalue", CtlHorzList.class.getMethod("setCurrentValue", new Class[] { String.class }));
            m_SetFuncMap.put("appenditems", CtlHorzList.class.getMethod("setAppendItems", new Class[] { String.class }));
            m_SetFuncMap.put("clear", CtlHorzList.class.getMethod("setClear", new Class[] { String.class }));

            m_SetFuncMap.put("cfgtitle", CtlHorzList.class.getMethod("setConfigTitle", new Class[] { String.class }));
            m_SetFuncMap.put("attrtexttype", CtlHorzList.class.getMethod("setAttrTextTypeStr", new Class[] { String.class }));
            m_SetFuncMap.put("selectbold", CtlHorzList.class.getMethod("setSelBold", new Class[] { String.class }));
            m_SetFuncMap.put("unselectbold", CtlHorzList.class.getMethod("setUnSelBold", new Class[] { String.class }));


            m_GetFuncMap.put("name", CtlHorzList.class.getMethod("getCtlName"));
            m_GetFuncMap.put("visible", CtlHorzList.class.getMethod("getVisible"));

            m_GetFuncMap.put("currentindex", CtlHorzList.class.getMethod("getCurrentIndex"));
            m_GetFuncMap.put("currentkey", CtlHorzList.class.getMethod("getCurrentKey"));
            m_GetFuncMap.put("currentvalue", CtlHorzList.class.getMethod("getCurrentValue"));
            m_GetFuncMap.put("attrtexttype", CtlHorzList.class.getMethod("getAttrTextTypeStr"));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns "" when the name is null or empty, when no getter is registered for it, when the
     * getter returns null, or when the call throws. Exceptions are only logged.
     */
    private String getPropMethod(String a_sCtlName, Object ... args){

        String sRet = "";

        if(a_sCtlName == null || a_sCtlName.isEmpty())
            return sRet;

        if(m_GetFuncMap == null)
            return sRet;

        Method func = m_GetFuncMap.get(a_sCtlName);

        if(func != null){
            try {
                Object obj;
                // When no arguments are given, a null array is passed, which Method.invoke accepts
                // for a method with no parameters.
                if(args != null && args.length != 0)
                    obj = func.invoke(this, args);
                else
                    obj = func.invoke(this, (Object[])null );

                if(obj != null){
                    sRet = obj.toString();
                }

            } catch (Exception e) {
                // An InvocationTargetException means the getter itself threw, so its cause is
                // logged. Any other exception comes from reflection, such as the wrong argument
                // count or access.
                if (e instanceof InvocationTargetException){
                    Throwable oInner = ((InvocationTargetException) e).getTargetException();
                    if(oInner != null)
                        AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + a_sCtlName + "] Cause [" + oInner.getClass().getSimpleName() + "] > " + oInner.getMessage());
                    else
                        AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + a_sCtlName + "] Internal Cause is NULL > " + e.getMessage() );
                }
                else {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + a_sCtlName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
                }
            }
        }

        return sRet;
    }

    /**
     * The scroll is posted so it runs after the pending layout pass, which matters when
     * recalcLayout has just reattached the adapter. An offset of 0 puts the item at the left edge.
     * Only a LinearLayoutManager is handled.
     */
    private void moveToScrollPosition(int position) {
        if (_recyclerView != null) {
            _recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (_recyclerView != null && _recyclerView.getLayoutManager() != null && _recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) _recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            });
        }
    }
    /**
     * Sets the default colour for tiles appended later. Tiles already in the list keep their own
     * defColor.
     */
    private void setFgColor(int a_nSaveColor) {
        this.m_nFgColor = a_nSaveColor;
    }
    // Layout data is "left,top,width,height"; all zeros leaves the size info unchanged
    private void setHorzSizeInfo(String a_sColorData) {

        // Any field that is not a number throws NumberFormatException, and fewer than four fields
        // throw ArrayIndexOutOfBoundsException; when reached through setPropMethod, either one is
        // logged there.
        String[] arrData = a_sColorData.split(",");
        if (Integer.parseInt(arrData[0]) == 0 && Integer.parseInt(arrData[1]) == 0 &&
                Integer.parseInt(arrData[2]) == 0 && Integer.parseInt(arrData[3]) == 0) {
            return;
        } else {
            // Width and height become right and bottom so that Rect.width() and height() return
            // them; for example "10,20,300,40" gives left 10, top 20, right 310 and bottom 60.
            _ctlSizeInfo.left = Integer.parseInt(arrData[0]);
            _ctlSizeInfo.top = Integer.parseInt(arrData[1]);
            _ctlSizeInfo.right = _ctlSizeInfo.left + Integer.parseInt(arrData[2]);
            _ctlSizeInfo.bottom = _ctlSizeInfo.top + Integer.parseInt(arrData[3]);
        }
    }
    /**
     * Names that are not in the map are ignored silently. Failures are logged and not rethrown, so
     * any state a setter changed before it threw stays changed; for example, setConfigType stores
     * the parsed type before anything else.
     */
    private void setPropMethod(String a_sCtlName, Object ... args){

        if(a_sCtlName == null || a_sCtlName.isEmpty())
            return;

        if(m_SetFuncMap == null)
            return;

        Method oMethod = m_SetFuncMap.get(a_sCtlName);

        if(oMethod != null){
            try {
                // The varargs array is passed on as the argument list, so the single String given
                // by setProperty fills the setter's one parameter.
                oMethod.invoke(this, args);

            } catch (Exception e) {
                if (e instanceof InvocationTargetException){
                    Throwable oInner = ((InvocationTargetException) e).getTargetException();

                    if(oInner != null)
                        AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + a_sCtlName + "] Cause [" + oInner.getClass().getSimpleName() + "] > " + oInner);
                    else
                        AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + a_sCtlName + "] Internal Cause is NULL > " + e );
                }
                else {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + a_sCtlName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
                }
            }
        }
    }
    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement xmlElement) {

        // Attributes are applied in document order through setProperty. Order matters: item
        // colours must be set before the item text, and configtype before initAfterCreate.
        for (TBXML.TBXMLAttribute current = xmlElement.firstAttribute; current != null; current = current.next) {
            initProperty(xml.attributeName(current), xml.attributeValue(current));
        }

        TBXML.TBXMLElement parent = xmlElement.firstChild;
        while (parent != null) {
            parent = parent.nextSibling;
        }
        return true;
    }

    @Override
    public void initProperty(String a_sKey, String a_sValue) {
        if(a_sKey != null){
            setProperty(a_sKey, a_sValue);
        }
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate a_oOwner) {
    }

    /**
     * Called once after the attributes are applied. It fixes the item width, attaches a horizontal
     * layout manager, and adds the list, the optional button and the bottom line, each sized by
     * FormManager's resize helpers from design units.
     */
    @Override
    public void initAfterCreate() {

        // Example: with a width of 300, a button width of 38, a right margin of 15, tile margins
        // of 2 and 2, and 3 items, the result is (300-38-15-12)/3. Integer division makes that 78
        // before Math.round is applied.
        if (1 == m_nItemWidthType && _tileItemList.size() > 0) {
            m_nItemWidth = Math.round((_ctlSizeInfo.width() - CONFIG_IMG_WIDTH - CONFIG_IMG_SIZE_RIGHT_MARGIN - ((_tileMargin.left + _tileMargin.right) * _tileItemList.size())) / _tileItemList.size());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setBackgroundColor(Color.TRANSPARENT);

        _recyclerView.setLayoutManager(layoutManager);

        int width = m_oFormMgr.calcHResize(_ctlSizeInfo.width() - CONFIG_IMG_WIDTH - CONFIG_IMG_SIZE_RIGHT_MARGIN);
        int height = m_oFormMgr.calcVResize(_ctlSizeInfo.height());

        // The list takes the design width minus the button area, so the button sits to its right
        // without overlapping it.
        addView(_recyclerView, width, height);

        if (1 == _configType || 2 == _configType) {
            addView(_configBtn, m_oFormMgr.calcHResize(CONFIG_IMG_WIDTH + CONFIG_IMG_DIM), m_oFormMgr.calcVResize(CONFIG_IMG_HEIGHT));

            // The cast works because FrameLayout.addView creates FrameLayout.LayoutParams, which
            // extends MarginLayoutParams.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams)_configBtn.getLayoutParams();
            // Centres the button vertically and places it at the right. For example, a height of
            // 40 with a 38-unit image gives a top margin of resize(1), and a width of 300 gives a
            // left margin of resize(300-38-14-15) = resize(233).
            marginLayoutParams.topMargin = m_oFormMgr.calcVResize((_ctlSizeInfo.height() - CONFIG_IMG_HEIGHT) / 2);
            marginLayoutParams.leftMargin = m_oFormMgr.calcHResize(_ctlSizeInfo.width() - CONFIG_IMG_WIDTH - CONFIG_IMG_DIM - CONFIG_IMG_SIZE_RIGHT_MARGIN);
            _configBtn.setLayoutParams(marginLayoutParams);

            Drawable imgDraw = FontUtil.getAutoImage("ss_btn_interest03",  true, m_oFormMgr.getThemeMode());
            _configBtn.setBackgroundDrawable(imgDraw);
        }

        m_oLineLayout = new View(getContext());
        m_oLineLayout.setBackgroundColor(FontUtil.getColor(27));
        // Starts at zero height and sits at the bottom; setTabHeaderBottomLayerLine later sets its
        // colour, height and visibility.
        addView(m_oLineLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    @Override
    public void initDone() {
    }

    @Override
    public void reloaded() {

    }

    public Boolean isStyledText() {
        return (2 == m_nAttrTextType);
    }

    /**
     * The params object is created on the first call with the laid-out width and height. Later
     * calls here only refresh the left and top margins from the current positions.
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        if(m_oParam == null){
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }

        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    public Boolean isSelBold() {
        return m_bSelBold;
    }

    public Boolean isUnSelBold() {
        return m_bUnSelBold;
    }

    /**
     * Returns "1" or "0", the form the script property uses for these flags.
     */
    public String getSelBold() {
        return (m_bSelBold ? "1" : "0");
    }

    public String getUnSelBold() {
        return (m_bUnSelBold ? "1" : "0");
    }

    @Override
    public String getControlType() {
        return "HORZLIST";
    }

    @Override
    public int getControlID() {
        return 37;
    }

    @Override
    public void setCtlName(String a_sCtlName) {
        this.m_sCtlName = a_sCtlName;
    }

    @Override
    public String getCtlName() {
        return this.m_sCtlName;
    }

    /**
     * Each position setter stores design index 0 to 3 in LAYOUT and then reapplies the layout for
     * the current screen type, so the change shows at once.
     */
    @Override
    public void setLeftPos(String a_sLeft) {
        m_oLayout.setDesignPos(0, a_sLeft);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public void setTopPos(String a_sTop) {
        m_oLayout.setDesignPos(1, a_sTop);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    @Override
    public void setWidthVal(String a_sWidth) {
        m_oLayout.setDesignPos(2, a_sWidth);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public void setHeightVal(String a_sHeight) {
        // Returns quietly once destroy has cleared m_oLayout.
        if(m_oLayout == null)
            return;

        m_oLayout.setDesignPos(3, a_sHeight);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public void setCaption(String a_sCaption) {
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    /**
     * Stores the flag and then lets LAYOUT change the view's visibility for the current screen
     * mode.
     */
    @Override
    public void setVisible(String a_sVisible) {
        m_oLayout.setVisible(a_sVisible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    public String getVisible() {
        return (m_oLayout.isVisible() ? "1" : "0");
    }

    /**
     * Recomputes positions and child sizes, then detaches and reattaches the adapter so every tile
     * is rebound with the new item width. The first visible position is read before the reset and
     * restored afterwards; without that, the list would jump back to the start.
     */
    @Override
    public void recalcLayout() {

        m_oLayout.recalcLayout(this);
        updateLayout();

        try {
            int firstVisiblePos = getFirstVisiblePosition();

            if (_recyclerView != null) {
                _recyclerView.removeAllViewsInLayout();
                _recyclerView.setAdapter(_tileAdapter);
            }

            moveToScrollPosition(firstVisiblePos);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChangeParentSize(int a_nLeft, int a_nTop, int a_nWidth, int a_nHeight) {
        // Only controls marked for auto-resize follow changes to the parent's size.
        if(!m_oLayout.isAutoResize()) {
            return;
        }

        m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), a_nWidth, a_nHeight);
    }

    @Override
    public boolean updateInputData(ControlData data) {
        return false;
    }

    @Override
    public boolean updateOutputData(ControlData data) {
        return false;
    }

    @Override
    public void updateRealData(ControlData data) {
    }

    @Override
    public String procMessage(String a_sKey, String a_sVal, Object a_oData) {
        if(a_sKey.equals("data")) {
        }

        return null;
    }

    @Override
    public String getProperty(String a_sKey) {
        // The null array makes getPropMethod call the getter with no arguments.
        return getPropMethod(a_sKey, (Object[])null );
    }

    @Override
    public void setProperty(String a_sKey, String a_sValue) {

        if(a_sKey != null){
            setPropMethod(a_sKey, a_sValue);
        }
    }

    /**
     * Applies the screen mode, recalculates the child sizes, and then rebinds all tiles so they
     * pick up the new m_nItemWidth.
     */
    @Override
    public void changeLayoutMode(int a_nMode) {
        setLayout(a_nMode);
        updateLayout();
        _tileAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLayout(int a_nMode) {
        if(m_oLayout == null)
            return;

        m_oLayout.changeLayout(this, a_nMode);
    }

    /**
     * Releases references to managers, layout and drawing state. Afterwards setLayout and
     * setHeightVal return early because m_oLayout is null.
     */
    @Override
    public void destroy() {

        m_oLayout = null;
        m_oBtmLeft = null;
        m_oPaint = null;
        m_sImgData = null;

        m_oFormMgr = null;
        m_oCtrlMgr = null;
        m_oParam = null;

        _tileBgImg = null;

        destroyDrawingCache();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // With m_nFlag at zero, only the children (list, button, line) are drawn.
        if(m_nFlag == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        if(m_sImgData == null || m_sImgData.length <= 0)
            return;

        int bmpWidth = 0, bmpHeight = 0;
        boolean isGet = false;

        canvas.save();

        for(int i = 0, end = m_sImgData.length; i < end; ++i) {
            if(m_sImgData[i] == null || m_sImgData[i].equals(""))
                return;

            m_oBtmLeft = FontUtil.getBitmapSingle(m_sImgData[i], m_oFormMgr.getThemeMode());
            if(m_oBtmLeft == null)
                return;

            // Each bitmap is centred vertically. For example, a view height of 50 and a bitmap
            // height of 30 give a top of 10.
            bmpHeight = (getHeight() -  m_oBtmLeft.getHeight()) / 2;
            // Images are laid out from a fixed 20px left offset
            int left = 20;
            if(!isGet) {
                isGet = true;
                bmpWidth = m_oBtmLeft.getWidth();
            } else {
                // Continuing the example: the first bitmap, 30 wide, is drawn at x=20, and the
                // second at 20 + 10*1 + 30 = 60.
                left = 20 + (bmpHeight * i + bmpWidth);
                bmpWidth += m_oBtmLeft.getWidth();
            }
            canvas.drawBitmap(m_oBtmLeft, left, bmpHeight, m_oPaint);
        }
        canvas.restore();
    }

    /**
     * Returns the laid-out width and height box minus the view's padding, in local coordinates.
     */
    protected RectF getValidTextBounds() {
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = m_oLayout.getPos(2) - getPaddingRight();
        rect.bottom = m_oLayout.getPos(3) - getPaddingBottom();
        return rect;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // A long-click detector stored under this tag receives every touch event before normal
        // dispatch, even events a child later consumes. Its return value does not affect dispatch.
        Object detector = getTag(IdRes.control_long_click_detector);

        if(detector instanceof GestureDetector){
            GestureDetector g = (GestureDetector)detector;
            g.onTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getDesignPos(int type) {
        return m_oLayout.getDesignPos(type);
    }

    /**
     * Opens the settings popup with a payload of CRLF-separated lines. Example: with 2 columns,
     * title T, handset height 1920, type 1, current key A, and items A/Apple and B/Banana, the
     * payload is "2`T", "1920`1`A", "A`Apple", "B`Banana".
     */
    public void showListPopup(int configType) {
        _configType = configType;

        StringBuffer buffer = new StringBuffer();

        buffer.append(String.format("%d`%s", _cfgColCnt, _cfgTitle));
        buffer.append(LINE_SYMBOL);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();

        buffer.append(String.format("%d`%d`%s", ResizeUtil.GetHandsetHeight(), _configType, getCurrentKey()));

        for (int i = 0; i< _tileItemList.size(); i++) {
            if (buffer.length() != 0) {
                buffer.append(LINE_SYMBOL);
            }

            buffer.append(String.format("%s`%s", _tileItemList.get(i).key, _tileItemList.get(i).val));
        }
        // The popup reports back through the listener: CHANGE_EVENT replaces the items,
        // SELECT_EVENT selects one, and onClose drops the reference to the popup.
        m_configPopup = FormPopupEx.openPopup(getContext(), _formFileName, buffer.toString(), FormPopupEx.POPUP_FRAME);
        m_configPopup.setOnResultListener(new FormPopupEx.ResultListener() {
            @Override
            public void onClose() {
                m_configPopup = null;
            }

            @Override
            public void onResult(String action, String params) {
                if (action.equalsIgnoreCase("CHANGE_EVENT")) {
                    // Each returned line is cut down to its first two fields, so any colour fields
                    // are dropped and the rebuilt items take the current default and active
                    // colours in setAppendItems.
                    String[] lines = params.split(LINE_SYMBOL);

                    StringBuffer buff = new StringBuffer();
                    for (int i = 0; i < lines.length; i++) {
                        String[] words = lines[i].split(DIV_SYMBOL);
                        buff.append(words[0] + DIV_SYMBOL + words[1] + LINE_SYMBOL);
                    }
                    setMapDataText(buff.toString());
                } else if (action.equalsIgnoreCase("SELECT_EVENT")) {
                    // The parameters look like index^key^value; the caret is escaped because split
                    // takes a regex. The selection is made by key, while the event reports the
                    // index the popup sent.
                    String[] values = params.split("\\^");
                    setCurrentKey(values[1]);

                    String sValue = "<<" + values[0] + ">><<" + values[1] + ">><<" + values[2] + ">>";
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName),
                            "OnSelected", "ISS", sValue);
                } else if (action.equalsIgnoreCase("RESET_EVENT")) {
                }
            }
        });
    }

    /**
     * Parses the type, so a non-number throws before any other change. It then sets the button
     * metrics (0x26 is 38 design units) and creates a new button that opens the popup when
     * clicked. The button is only added to the view by initAfterCreate, so this must run before
     * it.
     */
    public void setConfigType(String a_sData) {
        _configType = Integer.parseInt(a_sData);

        CONFIG_IMG_HEIGHT = 0x26;
        CONFIG_IMG_WIDTH = 0x26;
        CONFIG_IMG_DIM = 14;
        CONFIG_IMG_SIZE_RIGHT_MARGIN = 15;
            _configBtn = new ImageButton(getContext());
            _configBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            Drawable imgDraw = FontUtil.getAutoImage("ss_btn_interest03",  true, m_oFormMgr.getThemeMode());
            _configBtn.setBackgroundDrawable(imgDraw);

            _configBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    String value = v.toString();
                    showListPopup(_configType);
                }
            });
    }
    public int getCount() {
        return _tileItemList.size();
    }
    /**
     * Returns "key`value" for an index from 0 to count-1, and "" for any other index.
     */
    public String getData(int a_nIdx) {

        if(a_nIdx >= 0 && a_nIdx < _tileItemList.size()) {
            return String.format("%s`%s", _tileItemList.get(a_nIdx).key, _tileItemList.get(a_nIdx).val);
        }
        return "";
    }

    /**
     * Shows or hides the bottom line and restyles it. The colour string is parsed as an index that
     * FontUtil resolves, and the height is in design units and resized. updateLayout then shrinks
     * the list by the line's new height. Exceptions are logged.
     */
    public void setTabHeaderBottomLayerLine(boolean a_isShow, String a_sHeight, String a_sColor ) {

        try {

            if(m_oLineLayout != null) {

                m_oLineLayout.setVisibility(a_isShow ? View.VISIBLE : View.GONE);

                int barColor = ResizeUtil.getSafeInt(a_sColor);
                m_oLineLayout.setBackgroundColor(FontUtil.getColor(barColor));

                float barHeight = ResizeUtil.getSafeFloat(a_sHeight);
                CommonLayout.setLayoutParams(m_oLineLayout, ViewGroup.LayoutParams.MATCH_PARENT, m_oFormMgr.calcResize(barHeight, 0),
                        0, 0, 0, 0,
                        Gravity.BOTTOM);

                updateLayout();
            }

        } catch (Exception e){
            AppLogger.warn(LOG_TAG, "=== setTabHeaderBottomLayerLine Exception\n" + e.getMessage());
        }
    }
    /**
     * Must run after initAfterCreate has added the list, since the list's layout params are read
     * here. Unlike initAfterCreate, it measures from LAYOUT's current design width and height
     * rather than from _ctlSizeInfo, so it follows later size changes.
     */
    public void updateLayout() {
        calcItemWidth();

        if (_configBtn != null && _configBtn.getLayoutParams() != null) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams)_configBtn.getLayoutParams();
            marginLayoutParams.topMargin = m_oFormMgr.calcVResize((m_oLayout.getDesignPos(3) - CONFIG_IMG_HEIGHT) / 2);
            marginLayoutParams.leftMargin = m_oFormMgr.calcHResize(m_oLayout.getDesignPos(2) - CONFIG_IMG_WIDTH - CONFIG_IMG_DIM - CONFIG_IMG_SIZE_RIGHT_MARGIN);
            _configBtn.setLayoutParams(marginLayoutParams);

            Drawable imgDraw = FontUtil.getAutoImage("ss_btn_interest03",  true, m_oFormMgr.getThemeMode());
            _configBtn.setBackgroundDrawable(imgDraw);
        }
        int width = m_oFormMgr.calcHResize(m_oLayout.getDesignPos(2) - CONFIG_IMG_WIDTH - CONFIG_IMG_SIZE_RIGHT_MARGIN);

        MarginLayoutParams tListLayoutParams = (MarginLayoutParams)_recyclerView.getLayoutParams();
        tListLayoutParams.width = width;

        int nLineHeight = 0;

        if (m_oLineLayout != null && m_oLineLayout.getLayoutParams() != null) {
            nLineHeight = m_oLineLayout.getLayoutParams().height;
        }

        // Uses the laid-out height minus the line's pixel height; for example, 120 minus a line of
        // 3 leaves 117 for the tiles.
        tListLayoutParams.height = m_oLayout.getPos(3) - nLineHeight;
        _recyclerView.setLayoutParams(tListLayoutParams);


        updateScrollArrowLayout();

    }
    /**
     * Uses the same formula as initAfterCreate, but starts from the current design width minus the
     * view's horizontal padding. It only applies when the width type is 1 and the list is not
     * empty, which also keeps it from dividing by zero.
     */
    public void calcItemWidth() {
        int initWidth = m_oLayout.getDesignPos(2) - (getPaddingLeft() + getPaddingRight());

        if (1 == m_nItemWidthType && _tileItemList.size() > 0) {
            m_nItemWidth = Math.round((initWidth - CONFIG_IMG_WIDTH - CONFIG_IMG_SIZE_RIGHT_MARGIN - ((_tileMargin.left + _tileMargin.right) * _tileItemList.size()))/_tileItemList.size());
        }
    }

    public String getSidePadding() {
        return m_sSidePadding;
    }

    public String getAttrTextTypeStr() {
        return Integer.toString(m_nAttrTextType);
    }

    public String getCurrentIndex() {
        return String.valueOf(m_nCurKeyIdx);
    }

    /**
     * Returns "" when nothing is selected or the index is past the end, as happens after setClear;
     * getCurrentValue follows the same rule.
     */
    public String getCurrentKey() {

        String sRet = "";

        if(m_nCurKeyIdx != -1 && m_nCurKeyIdx < _tileItemList.size())
            sRet = _tileItemList.get(m_nCurKeyIdx).key;

        return sRet;
    }

    public String getCurrentValue() {
        String sRet = "";
        if(m_nCurKeyIdx != -1 && m_nCurKeyIdx < _tileItemList.size())
            sRet = _tileItemList.get(m_nCurKeyIdx).val;

        return sRet;
    }

    public FormManager getFormManater() {
        return this.m_oFormMgr;
    }

    /**
     * Returns 0 until a LinearLayoutManager is attached; after that it returns whatever
     * findFirstVisibleItemPosition gives.
     */
    public int getFirstVisiblePosition() {

        int nFirstVisiblePosition = 0;

        if(_recyclerView != null && _recyclerView.getLayoutManager() != null
                && _recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            nFirstVisiblePosition = ((LinearLayoutManager)_recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }

        return nFirstVisiblePosition;
    }
    /**
     * Stored as the raw string; notifying the adapter makes every tile rebind with it.
     */
    public void setSidePadding(String m_sSidePadding) {
        this.m_sSidePadding = m_sSidePadding;
        if (_tileAdapter != null) {
            _tileAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The numeric setters below throw NumberFormatException on bad text. Through setPropMethod
     * that is logged, and the field keeps its old value.
     */
    public void setFontType(String value) {
        m_nFontType = Integer.parseInt(value);
    }
    public void setFontSize(String value) {
        m_nFontSize = Integer.parseInt(value);
    }
    public void setItemWidthType(String value) {
        m_nItemWidthType = Integer.parseInt(value);
    }
    public void setItemWidth(String value) {
        m_nItemWidth = Integer.parseInt(value);
    }
    /**
     * The value goes to setCurrentKey, so it is matched against item keys rather than parsed as an
     * index.
     */
    public void setInitKeyIndex(String value) {
        setCurrentKey(value);
    }

    /**
     * Only "1" enables; any other value, null included, disables the view and tile clicks
     * together.
     */
    public void setEnable(String value) {
        m_isEnable = "1".equals(value);
        setEnabled(m_isEnable);
        setClickable(m_isEnable);
        _tileAdapter.setClickable(m_isEnable);
    }
    /**
     * An empty name keeps the image that was set before.
     */
    public void setItemImage(String value) {
        if (!"".equals(value))
            _tileBgImg = FontUtil.getAutoImage(value,  true, true, m_oFormMgr.getThemeMode());
    }
    public void setFgColor(String a_sSaveColor) {
        setFgColor(m_oFormMgr.makeColor(a_sSaveColor));
    }
    public void setActColor(String value) {
        m_nActColor = m_oFormMgr.makeColor(value);
    }
    public void setBgColor(String value) {
        m_nBgColor = m_oFormMgr.makeColor(value);
    }
    /**
     * Only "1" changes the background, making it transparent; other values leave the current
     * background as it is.
     */
    public void setTransMode(String value) {
        m_isTransparent = "1".equals(value);
        if(m_isTransparent) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Replaces the whole list: it clears, parses the text, recomputes the automatic width, and
     * refreshes.
     */
    public void setMapDataText(String value) {

        _tileItemList.clear();
        setAppendItems(value);

        calcItemWidth();
        _tileAdapter.notifyDataSetChanged();
    }

    /**
     * Adds items without clearing. For example, "A`Apple" followed by "B`Banana`3`4" adds A with
     * the current default and active colours, and B with form colours 3 and 4. Lines with fewer
     * than two fields are skipped. Because the default colours are copied when an item is added,
     * the colour properties must be set before the item text.
     */
    public void setAppendItems(String value) {

        String[] lines = value.split(LINE_SYMBOL);
        for(int i=0; i<lines.length; i++) {
            String[] words = lines[i].split(DIV_SYMBOL);

            if (words.length >= 2) {
                TileItem item = new TileItem(words[0], words.length >= 2 ? words[1] : words[0]);
                if (words.length >= 4) {
                    item.defColor = m_oFormMgr.getColor(Integer.parseInt(words[2]));
                    item.selColor = m_oFormMgr.getColor(Integer.parseInt(words[3]));
                } else {
                    item.defColor = m_nFgColor;
                    item.selColor = m_nActColor;
                }
                _tileItemList.add(item);
            }
        }

        if(lines.length > 0) {
            _tileAdapter.notifyDataSetChanged();
        }
    }

    public void setInDataText(String value) {
        setMapDataText(value);
    }

    public void setConfigTitle(String value) {
        _cfgTitle = value;
    }

    /**
     * A null or empty value keeps the current type.
     */
    public void setAttrTextTypeStr(String value) {
        if(!TextUtils.isEmpty(value))
            m_nAttrTextType = Integer.parseInt(value);
    }

    /**
     * Selects the first item whose key matches. When no key matches, the index becomes -1 and the
     * selection is cleared.
     */
    public void setSelectKeyIndex(String key) {
        int idx = -1;

        for(int i=0; i<_tileItemList.size(); i++) {
            if(key.equals(_tileItemList.get(i).key)) {
                idx = i;
                break;
            }
        }
        setCurrentIndexImpl(idx);
    }
    /**
     * A valid index becomes current and the scroll is posted so it runs after layout. -1 clears
     * the selection without scrolling. Any other index, for example 5 in a list of 3, leaves the
     * selection unchanged. In every case the adapter rebinds so it redraws the highlight.
     */
    public void setCurrentIndexImpl(int position) {

        if (position >= 0 && position < _tileItemList.size()) {
            m_nCurKeyIdx = position;
            this.post(new Runnable() {
                @Override
                public void run() {
                    _recyclerView.scrollToPosition(m_nCurKeyIdx);
                }
            });
        } else if (position == -1) {
            m_nCurKeyIdx = position;
        }

        _tileAdapter.notifyDataSetChanged();
    }
    public void setCurrentIndex(String a_sIdx) {
        setCurrentIndexImpl(Integer.parseInt(a_sIdx));
    }

    public void setSelBold(String value) {
        m_bSelBold = "1".equals(value);
    }

    public void setUnSelBold(String value) {
        m_bUnSelBold = "1".equals(value);
    }

    /**
     * Passes the raw value to LAYOUT, which onChangeParentSize checks through isAutoResize.
     */
    public void setAutoResize(String value) {
        m_oLayout.setResizeProps(value);
    }

    public void setResizeRate(String value) {
        m_oLayout.setResizeRates(value);
    }

    /**
     * Applies the layout for mode 0 and hides the view when mode 0 is both hidden and the current
     * screen type. Both this and setLayoutHorz overwrite _ctlSizeInfo, so whichever runs last
     * decides the size used by initAfterCreate.
     */
    @Override
    public void setLayoutVert(String value) {
        if(m_oLayout != null){
            setHorzSizeInfo(value);
            m_oLayout.setLayoutProps(value, 0);
            if(!m_oLayout.m_isVisible[0] &&
                    m_oFormMgr.getScreenType() == 0){
                setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setMultiLine(String a_sValue) {
        m_isMultiLine = "1".equals(a_sValue);
    }

    /**
     * Expects "left,top,right,bottom" as four integers; fewer fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public void setMarginData(String a_sValue) {

        String[] arrData = a_sValue.split(",");
        _tileMargin.set(Integer.parseInt(arrData[0]),Integer.parseInt(arrData[1]),
                Integer.parseInt(arrData[2]),Integer.parseInt(arrData[3]));
    }

    /**
     * Sent to the popup as the first field of its first payload line.
     */
    public void setCfgColCnt(String a_sValue) {

        _cfgColCnt = Integer.parseInt(a_sValue);
    }

    @Override
    public void setLayoutHorz(String value) {
        if(m_oLayout != null){
            setHorzSizeInfo(value);
            m_oLayout.setLayoutProps(value, 1);
            if(!m_oLayout.m_isVisible[1] &&
                    m_oFormMgr.getScreenType() == 1){
                setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Empties the list but keeps m_nCurKeyIdx; the getters report "" until a new valid index is
     * set.
     */
    public void setClear(String a_sValue) {
        _tileItemList.clear();
        _tileAdapter.notifyDataSetChanged();
    }

    public void setCurrentKey(String value) {
        setSelectKeyIndex(value);
    }

    /**
     * Selects the first item whose value matches. Unlike setCurrentKey, no match leaves the
     * current selection as it is.
     */
    public void setCurrentValue(String a_sValue) {

        for (int i =0; i < _tileItemList.size(); i++) {
            if (a_sValue.equals(_tileItemList.get(i).val)) {
                setCurrentIndexImpl(i);
                return;
            }
        }
    }

    /**
     * The first call with true creates a fade overlay 12 units wide, adds it, and positions it;
     * later calls only toggle its visibility. Its starting height comes from getHeight(), and
     * updateScrollArrowLayout then replaces it with the laid-out height.
     */
    public void showRightScrollImage(boolean show) {
        if (show) {
            if (_rightArrow == null) {
                _rightArrow = new ImageView(getContext());

                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.argb(100, 200, 200, 200), Color.argb(0, 200, 200, 200)});
                _rightArrow.setBackground(gradient);

                addView(_rightArrow, m_oFormMgr.calcHResize(12.0F), getHeight());

                updateScrollArrowLayout();
            }

            _rightArrow.setVisibility(View.VISIBLE);

        } else {
            if (_rightArrow != null) {
                _rightArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like showRightScrollImage, but the overlay fades from the left edge. Its left margin
     * stays at the default, so it sits at x 0.
     */
    public void showLeftScrollImage(boolean show) {

        if (show) {
            if (_leftArrow == null) {
                _leftArrow = new ImageView(getContext());

                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.argb(100, 200, 200, 200), Color.argb(0, 200, 200, 200)});
                _leftArrow.setBackground(gradient);

                addView(_leftArrow, m_oFormMgr.calcHResize(12.0F), this.getHeight());

                updateScrollArrowLayout();
            }

            _leftArrow.setVisibility(View.VISIBLE);

        } else {
            if (_leftArrow != null) {
                _leftArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both overlays stay null until they are first shown; updateScrollArrowLayout skips any that
     * are still null.
     */
    private ImageView _rightArrow, _leftArrow;

    /**
     * Called from updateLayout and when an overlay is created. For example, a design width of 300
     * with the button gives a right-overlay left margin of resize(300-38-15) - resize(12), which
     * places it against the list's right edge.
     */
    public void updateScrollArrowLayout() {
        if (_leftArrow != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams)_leftArrow.getLayoutParams();
            layoutParams.height = m_oLayout.getPos(3);
            layoutParams.width = m_oFormMgr.calcHResize(12.0F);
            _leftArrow.setLayoutParams(layoutParams);
        }

        if (_rightArrow != null) {
            int width = m_oFormMgr.calcHResize(m_oLayout.getDesignPos(2) - CONFIG_IMG_WIDTH - CONFIG_IMG_SIZE_RIGHT_MARGIN);

            MarginLayoutParams layoutParams = (MarginLayoutParams)_rightArrow.getLayoutParams();
            layoutParams.height = m_oLayout.getPos(3);
            layoutParams.leftMargin = width - m_oFormMgr.calcHResize(12.0F);
            layoutParams.width = m_oFormMgr.calcHResize(12.0F);
            _rightArrow.setLayoutParams(layoutParams);
        }
    }
}
