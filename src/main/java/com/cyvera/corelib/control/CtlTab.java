/*
 * A tab control for forms. It is a vertical LinearLayout that stacks a header strip and a
 * rounded-corner body, and the body holds one CtlTabPage per tab at the tab's index. Properties
 * arrive as name and value strings, from XML attributes or scripts, and reach public String
 * setters through reflection maps that are built once per class; getters answer through a matching
 * map as strings. Setup runs in a fixed order: initWithXMLAttribute applies the attributes, then
 * builds the pages and header and lays them out; initAfterCreate then loads pages and marks the
 * control initialised, and only after that do tab changes load or remove pages, request data and
 * fire OnTabChanged. The loading type decides whether every page is loaded up front or only the
 * selected one, with the page left removed either at once or later through a Handler message.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.FixedLayout.FixedLayoutParams;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.TabControl;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.control.common.RoundedCornerLayout;
import com.cyvera.corelib.control.common.ShapeItem;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.dialog.tabheader.TabHeaderDialog;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtlTab extends LinearLayout implements ConnectionControl, TabControl {
    /**
     * Keyed by the property names that come from XML attributes and setProperty. Each value is a
     * public setter taking one String, because getMethod finds public methods only and
     * setPropMethod passes the value as the single argument.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    /**
     * Same keys for reading. Each getter takes no arguments, and getPropMethod turns its result
     * into a string, boxing an int first.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

    private static final String LOG_TAG = "CtlTab";

    static {
        // The maps are filled in order inside one try. If any lookup throws NoSuchMethodException,
        // the remaining entries are never added, and the failure only shows as a printed stack
        // trace. Renaming a mapped method or making it non-public has this effect.
        try {
            m_SetFuncMap.put("name", CtlTab.class.getMethod("setCtlName", new Class[]{String.class}));
            m_SetFuncMap.put("left", CtlTab.class.getMethod("setLeftPos", new Class[]{String.class}));
            m_SetFuncMap.put("top", CtlTab.class.getMethod("setTopPos", new Class[]{String.class}));
            m_SetFuncMap.put("width", CtlTab.class.getMethod("setWidthVal", new Class[]{String.class}));
            m_SetFuncMap.put("height", CtlTab.class.getMethod("setHeightVal", new Class[]{String.class}));
            m_SetFuncMap.put("visible", CtlTab.class.getMethod("setVisible", new Class[]{String.class}));

            m_SetFuncMap.put("ly_vert", CtlTab.class.getMethod("setLayoutVert", new Class[]{String.class}));
            m_SetFuncMap.put("ly_horz", CtlTab.class.getMethod("setLayoutHorz", new Class[]{String.class}));
            m_SetFuncMap.put("enable", CtlTab.class.getMethod("setEnable", new Class[]{String.class}));

            m_SetFuncMap.put("fontsize", CtlTab.class.getMethod("setFontSize", new Class[]{String.class}));
            m_SetFuncMap.put("currenttab", CtlTab.class.getMethod("setCurrentTab", new Class[]{String.class}));
            m_SetFuncMap.put("loadingtype", CtlTab.class.getMethod("setLoadingType", new Class[]{String.class}));

            m_SetFuncMap.put("tabcount", CtlTab.class.getMethod("setTabCount", new Class[]{String.class}));
            m_SetFuncMap.put("tabwidthtype", CtlTab.class.getMethod("setTabWidthType", new Class[]{String.class}));
            m_SetFuncMap.put("tabheadwidth", CtlTab.class.getMethod("setTabHeadWidth", new Class[]{String.class}));
            m_SetFuncMap.put("tabheadheight", CtlTab.class.getMethod("setTabHeadHeight", new Class[]{String.class}));
            m_SetFuncMap.put("tabheadposition", CtlTab.class.getMethod("setTabHeadPosition", new Class[]{String.class}));
            m_SetFuncMap.put("configtype", CtlTab.class.getMethod("setUseConfig", new Class[]{String.class}));
            m_SetFuncMap.put("currenttabid", CtlTab.class.getMethod("setCurrentTabId", new Class[]{String.class}));
            m_SetFuncMap.put("tabpageflicking", CtlTab.class.getMethod("setPageFlicking", new Class[]{String.class}));
            m_SetFuncMap.put("tabheadstyle", CtlTab.class.getMethod("setTabHeadStyle", new Class[]{String.class}));
            m_SetFuncMap.put("shapeinfo", CtlTab.class.getMethod("setShapeInfo", new Class[]{String.class}));

            m_GetFuncMap.put("name", CtlTab.class.getMethod("getCtlName", (Class<?>[]) null));
            m_GetFuncMap.put("left", CtlTab.class.getMethod("getLeftPos", (Class<?>[]) null));
            m_GetFuncMap.put("top", CtlTab.class.getMethod("getTopPos", (Class<?>[]) null));
            m_GetFuncMap.put("width", CtlTab.class.getMethod("getWidthVal", (Class<?>[]) null));
            m_GetFuncMap.put("height", CtlTab.class.getMethod("getHeightVal", (Class<?>[]) null));
            m_GetFuncMap.put("visible", CtlTab.class.getMethod("getVisible", (Class<?>[]) null));
            m_GetFuncMap.put("enable", CtlTab.class.getMethod("getEnable", (Class<?>[]) null));

            m_GetFuncMap.put("tabcount", CtlTab.class.getMethod("getTabCount", (Class<?>[]) null));
            m_GetFuncMap.put("currenttab", CtlTab.class.getMethod("getCurrentTab", (Class<?>[]) null));
            m_GetFuncMap.put("tabheadwidth", CtlTab.class.getMethod("getTabHeadWidth", (Class<?>[]) null));
            m_GetFuncMap.put("tabheadheight", CtlTab.class.getMethod("getTabHeadHeight", (Class<?>[]) null));
            m_GetFuncMap.put("fontsize", CtlTab.class.getMethod("getFontSize", (Class<?>[]) null));
            m_GetFuncMap.put("tabpageflicking", CtlTab.class.getMethod("getPageFlicking", (Class<?>[]) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final byte ALL_LOAD_SH = 0;  //모두로딩 숨김처리
    private static final byte ONE_LOAD_UN = 1;  //한페이지 로딩 remove 처리
    private static final byte ONE_LOAD_SH = 2;  //한페이지 로딩 숨김처리

    /**
     * Carried in arg1 of the message built by delayRemoveTabPage and matched in
     * TabHandler.handleMessage.
     */
    private final int MSG_REMOVE_TABPAGE = 1;

    private final int DEFAULT_W = 100;
    private final int DEFAULT_H = 30;

    private String m_sCtlName;

    ControlManager m_oCtrlMgr;
    FormManager m_oFormMgr;
    LAYOUT m_oLayout;
    /**
     * Header strip and body are the two children of this vertical layout. The order in which they
     * are added decides whether the header sits above or below the body.
     */
    private final CtlTabHeader m_oTabHeaderLayout;
    /**
     * Holds one page per tab, at the child index equal to the tab index. Most methods here cast
     * its children to CtlTabPage and index it with m_nCurrentTab.
     */
    RoundedCornerLayout m_oTabBody;

    String m_sFgColor;

    int m_nFontSize = 0;

    private boolean m_isEnable = true;

    //탭 높이/너비 저장용
    private int m_nOrgHeadWidth = DEFAULT_W;
    /**
     * The scaled values in m_nHeadHeight and m_nHeadWidth are recomputed from these design values
     * in resetLayout.
     */
    private int m_nOrgHeadHeight = DEFAULT_H;

    /**
     * Used directly as a child index into m_oTabBody, so it must name an existing page before
     * showTabPage or getCurrentTabPageID run.
     */
    private int m_nCurrentTab = 0;
    /**
     * Set by the tabcount property. It sizes the caption arrays in initWithXMLAttribute and bounds
     * the all-pages loops, which null-check each page.
     */
    private int m_nTabCount = 3;

    /**
     * Loading type, one of the three constants above. It starts at 1, so without the property only
     * the selected page is loaded and the page left is removed.
     */
    private byte m_bOption = 1;
    private byte m_bWidthType = 0;

    /**
     * Set by initTapPage. Until then, tab changes only record the index and recalcTabHeaderPos
     * does nothing.
     */
    private boolean m_isInit = false;

    private final float m_fTouchDownX = 0, m_fTouchDownY = 0;
    private final float m_fTouchUpX = 0, m_fTouchUpY = 0;
    private final boolean m_isMultiTouch = false;
    private final boolean m_isValid = true;

    private String m_Flicking = "1";

    private TabControl.OnTabChangeListener m_oTabChangeListener;

    /**
     * Any value other than 3 is laid out as top.
     */
    int m_nTabPos = 0;  // 0 :Top, 3: Bottom
    /**
     * Scaled head sizes in pixels. Every layout path gives the body the control height minus
     * m_nHeadHeight.
     */
    private int m_nHeadHeight;
    private int m_nHeadWidth;
    /**
     * The page whose transaction codes the change listener requests. It is refreshed by
     * setCurrentTab(int), initTapPage and getCurrentTabPageID, but not by changeTab.
     */
    private CtlTabPage m_oCurrentTabPage;

    /**
     * Created lazily by setShapeInfo and handed to the body only in initAfterCreate.
     */
    protected ShapeItem m_oBodyShape = null;

    private int m_defaultBackColor;

    ViewGroup.MarginLayoutParams m_oParam;

    /**
     * One entry per page element in XML order, filled in initWithXMLAttribute and returned as is
     * by getOrginalHeaderItemList.
     */
    private List<TabHeaderDialog.TabHeaderItem> m_oOrignalTabHederInfo = new ArrayList<TabHeaderDialog.TabHeaderItem>();

    public CtlTab(Context context, FormManager formMgr, ControlManager ctrlMgr) {
        super(context);

        m_oFormMgr = formMgr;
        m_oCtrlMgr = ctrlMgr;
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);

        m_oTabBody = new RoundedCornerLayout(context);

        // Head sizes start from the 100 by 30 defaults scaled through the form manager;
        // setTabHeadWidth and setTabHeadHeight overwrite them when those properties arrive.
        m_nHeadWidth = m_oFormMgr.calcResize(DEFAULT_W, 1);
        m_nHeadHeight = m_oFormMgr.calcResize(DEFAULT_H, 0);

        setOrientation(LinearLayout.VERTICAL);

        m_oTabHeaderLayout = new CtlTabHeader(context, this);

        // Change handler called by setCurrentTab(int), which has already stored the new index. So
        // m_nCurrentTab differs from beforeTab exactly when the tab really changed. Loading type 1
        // removes the old page at once and type 2 keeps it. Type 0 has every page loaded already,
        // so only the visibility switch runs.
        setOnChangedTabListener(new TabControl.OnTabChangeListener() {
            @Override
            public void OnChange(int beforeTab, int afterTab) {
                if (m_nCurrentTab != beforeTab) {
                    if (m_bOption != ALL_LOAD_SH) {
                        if (m_bOption == ONE_LOAD_UN)
                            removeTabPage(beforeTab);
                        loadTabPage(afterTab, true);
                    }
                    showTabPage();
                }

                // Requests each transaction code attached to the newly shown page. The loop skips
                // codes that are empty.
                if (m_oCurrentTabPage.getEventTr() != null) {
                    String[] straTrCode = m_oCurrentTabPage.getEventTr();
                    int count = straTrCode.length;
                    DataManager dataMgr = m_oFormMgr.getDataManager();
                    for (int inx = 0; inx < count; inx++) {
                        if (straTrCode[inx].length() > 0) {
                            dataMgr.RequestData(straTrCode[inx]);
                        }
                    }
                }

                // The event carries the new index wrapped in angle brackets, so tab 2 gives
                // "<<2>>". It is fired even when the index did not change.
                if(m_oFormMgr != null){
                    String sParam = "<<"+afterTab+">>";
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnTabChanged", "I", sParam);
                }
            }
        });

    }

    /**
     * Registers the script-visible properties under control id 9 and type "TAB", the same values
     * that getControlID and getControlType return. A null getter makes the property write-only
     * from scripts.
     */
    public static void createScriptMap() {
        ControlDescriptor oDesc = new ControlDescriptor(9, "TAB", CtlTab.class);

        oDesc.addProperty("left", "getLeftPos", "setLeftPos");
        oDesc.addProperty("top", "getTopPos", "setTopPos");
        oDesc.addProperty("width", "getWidthVal", "setWidthVal");
        oDesc.addProperty("height", "getHeightVal", "setHeightVal");
        oDesc.addProperty("visible", "getVisible", "setVisible");
        oDesc.addProperty("enable", "getEnable", "setEnable");
        oDesc.addProperty("tabcount", "getTabCount", "setTabCount", "I", "S");
        oDesc.addProperty("currenttab", "getCurrentTab", "setCurrentTab", "I", "S");

        oDesc.addProperty("tabwidthtype", null, "setTabWidthType");
        oDesc.addProperty("tabheadwidth", "getTabHeadWidth", "setTabHeadWidth", "I", "S");
        oDesc.addProperty("tabheadheight", "getTabHeadHeight", "setTabHeadHeight", "I", "S");
        oDesc.addProperty("fontsize", "getFontSize", "setFontSize", "I", "S");
        oDesc.addProperty("tabpageflicking", "getPageFlicking", "setPageFlicking");

        oDesc.addProperty("ly_vert", null, "setLayoutVert");
        oDesc.addProperty("ly_horz", null, "setLayoutHorz");
        oDesc.addProperty("loadingtype", null, "setLoadingType");

        oDesc.addProperty("tabheadposition", null, "setTabHeadPosition");
        oDesc.addProperty("useconfig", null, "setUseConfig");
        oDesc.addProperty("currenttabid", null, "setCurrentTabId");

        oDesc.addProperty("tabheadstyle", null, "setTabHeadStyle");
        oDesc.addFunction("setTabHeadShapeInfo", "V", "SSS");
    }

    /**
     * Returns "" for a null or empty name, a name with no getter, a null result or any reflection
     * failure, so callers cannot tell a missing property from an empty value. Exceptions thrown
     * inside the getter arrive wrapped in InvocationTargetException and are unwrapped only for the
     * log line.
     */
    private String getPropMethod(String propName, Object... Arg) {
        String strValue = "";
        if (propName != null && propName.isEmpty() == false) {
            if (m_GetFuncMap != null) {
                Method m = m_GetFuncMap.get(propName);
                if (m != null) {
                    Object resultObj;

                    try {
                        // getProperty passes a null array, which takes this branch. Every mapped
                        // getter has no parameters, so Method.invoke would reject a call with
                        // arguments.
                        if (Arg == null || Arg.length == 0) {
                            resultObj = m.invoke(this, (Object[]) null);
                        } else {
                            resultObj = m.invoke(this, Arg);
                        }

                        if (resultObj != null) {
                            strValue = resultObj.toString();
                        }
                    } catch (Exception e) {
                        if (e instanceof InvocationTargetException) {
                            Throwable internalCause = ((InvocationTargetException) e).getTargetException();

                            if (internalCause != null) {
                                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + propName + "] Cause [" + internalCause.getClass().getSimpleName() + "] > " + internalCause.getMessage());
                            } else {
                                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + propName + "] Internal Cause is NULL > " + e.getMessage());
                            }
                        } else {
                            AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + propName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
                        }

                    }
                }
            }
        }
        return strValue;
    }

    /**
     * Unknown names are ignored silently. Parse errors inside a setter are caught here and logged,
     * such as NumberFormatException for "abc" given as tabcount. Each setter parses before
     * assigning, so a failed one leaves its field unchanged and loading continues.
     */
    private void setPropMethod(final String propName, Object... Arg) {
        if (propName != null && propName.isEmpty() == false) {
            if (m_SetFuncMap != null) {
                Method m = m_SetFuncMap.get(propName);
                if (m != null) {
                    try {
                        m.invoke(this, Arg);
                    } catch (Exception e) {
                        if (e instanceof InvocationTargetException) {
                            Throwable internalCause = ((InvocationTargetException) e).getTargetException();

                            if (internalCause != null) {
                                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + propName + "] Cause [" + internalCause.getClass().getSimpleName() + "] > " + internalCause);
                            } else {
                                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + propName + "] Internal Cause is NULL > " + e);
                            }
                        } else {
                            AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + propName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void changeLayoutMode(int iResize) {

        // Applies the new layout mode before resizing the header and body, which read their width
        // and height from m_oLayout.
        setLayout(iResize);

        resetLayout();
    }

    /**
     * Null or empty strings are ignored. The index goes through changeTab, which does not call the
     * change listener, and then the header scroll position is refreshed.
     */
    public void setCurrentTab(String tab) {
        if (tab == null || tab.length() == 0) return;
        changeTab(Integer.parseInt(tab));

        m_oTabHeaderLayout.reScrollPos();
    }

    @Override
    public void changeListTabPage(String[] straItem) {
    }

    /**
     * Unless the index is unchanged, the header selection always moves. Before initTapPage, only
     * the index is stored. Afterwards, the new page is loaded if it is empty, the old one is
     * queued for removal through TabHandler under loading types 1 and 2, and visibility is
     * switched. This path requests no transaction codes, fires no OnTabChanged event and leaves
     * m_oCurrentTabPage as it was.
     */
    public void changeTab(int changeTab) {

        if (changeTab == m_nCurrentTab) return;

        m_oTabHeaderLayout.ChangeSelect(changeTab);

        if (m_oTabChangeListener == null || m_isInit == false) {
            m_nCurrentTab = changeTab;
            return;
        }

        int beforeTab = m_nCurrentTab;

        m_nCurrentTab = changeTab;

        if (m_bOption != ALL_LOAD_SH) {
            loadTabPage(changeTab, true);
            delayRemoveTabPage(beforeTab);
        }

        showTabPage();
    }

    public boolean checkHorzScrollClick(int x, int y) {
        return false;
    }

    @Override
    public void destroy() {
    }

    /**
     * A new TabHandler binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the UI thread. The removal runs on a later pass of that loop, after the current
     * change has finished. The message carries MSG_REMOVE_TABPAGE in arg1 and the page index in
     * arg2.
     */
    public void delayRemoveTabPage(int beforePage) {
        Handler h = new TabHandler(this);
        Message msg = h.obtainMessage(0, MSG_REMOVE_TABPAGE, beforePage);
        h.sendMessage(msg);
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public int getControlID() {
        return 9;
    }

    @Override
    public String getControlType() {
        return "TAB";
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    /**
     * Returns the body child at the current index, which is the selected page view, or null when
     * no page has that index.
     */
    public View getCurrentHeader() {
        return m_oTabBody.getChildAt(m_nCurrentTab);
    }

    @Override
    public int getCurrentTab() {
        return m_nCurrentTab;
    }

    /**
     * Also refreshes m_oCurrentTabPage as a side effect. The current index must name an existing
     * page, or the getCtlName call fails on null.
     */
    @Override
    public String getCurrentTabPageID() {
        m_oCurrentTabPage = (CtlTabPage) m_oTabBody.getChildAt(m_nCurrentTab);
        return m_oCurrentTabPage.getCtlName();
    }

    @Override
    public int getDesignPos(int nIndex) {
        return m_oLayout.getDesignPos(nIndex);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    public String getEnable() {
        if (m_isEnable)
            return "1";
        else
            return "0";
    }

    @Override
    public int getFontSize() {
        return m_nFontSize;
    }

    @Override
    public FormManager getFormManager() {
        return m_oFormMgr;
    }

    @Override
    public String getHeightVal() {
        // Design positions are indexed 0 for left, 1 for top, 2 for width and 3 for height in
        // every m_oLayout call in this class.
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public List<TabHeaderDialog.TabHeaderItem> getOrginalHeaderItemList() {
        return m_oOrignalTabHederInfo;
    }

    public String getPageFlicking() {
        return m_Flicking;
    }

    /**
     * Returns null for an index with no page, since getChildAt checks bounds.
     */
    public FixedLayout getPageLayoutIndex(int index) {
        return (FixedLayout) m_oTabBody.getChildAt(index);
    }

    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        // Width and height are fixed at the first call from positions 2 and 3; later calls refresh
        // only the left and top margins.
        if (m_oParam == null) {

            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2),
                    m_oLayout.getPos(3));
        }

        m_oParam.setMargins(m_oLayout.getPos(0),
                m_oLayout.getPos(1),
                0, 0);

        return m_oParam;
    }

    @Override
    public String getProperty(String propName) {
        return getPropMethod(propName, (Object[]) null);
    }

    @Override
    public int getTabCount() {
        return m_nTabCount;
    }

    @Override
    public int getTabHeadHeight() {
        return m_nHeadHeight;
    }

    @Override
    public int getTabHeadWidth() {
        return m_nHeadWidth;
    }

    @Override
    public byte getTabWidthType() {
        return m_bWidthType;
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    public String getUseConfig() {
        if (m_oTabHeaderLayout.isUseConfig())
            return "1";
        else
            return "0";
    }

    public String getVisible() {
        if (m_oLayout.isVisible())
            return "1";
        else
            return "0";
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);

    }

    @Override
    public void initAfterCreate() {
        // Must follow initWithXMLAttribute, because it works on the pages that call has added to
        // the body.
        m_oTabBody.setShapeInfo(m_oBodyShape);   //쉐입인포를 body layout 에 적용할것인가 탭페이지별로 적용할것인가?

        initTapPage();

        showTabPage();
    }

    @Override
    public void initDone() {
        CtlTabPage crlPage;

        // Matches what initTapPage loaded: with loading type 0 every page up to tabcount gets
        // initDone, otherwise only the selected one. The null checks cover a tabcount larger than
        // the number of pages.
        if (m_bOption == ALL_LOAD_SH) {
            for (int i = 0; i < m_nTabCount; i++) {

                crlPage = (CtlTabPage) m_oTabBody.getChildAt(i);

                if (crlPage != null)
                    crlPage.initDone();
            }

        } else {
            crlPage = (CtlTabPage) m_oTabBody.getChildAt(m_nCurrentTab);

            if (crlPage != null)
                crlPage.initDone();
        }
    }

    @Override
    public void initProperty(String prop, String value) {
        if (prop != null) {
            setProperty(prop, value);
        }
    }

    public void initTapPage() {
        // The flag is set first, so tab changes from here on take the full switching path.
        m_isInit = true;

        m_oCurrentTabPage = (CtlTabPage) m_oTabBody.getChildAt(m_nCurrentTab);

        //모두로딩 처리 숨김
        if (m_bOption == ALL_LOAD_SH) {
            // Pages load without focus. loadTabPage skips indices with no page, so a tabcount
            // above the page count is harmless here.
            for (int i = 0; i < m_nTabCount; i++) {
                loadTabPage(i, false);
            }

            //선택로딩 처리
        } else {
            loadTabPage(m_nCurrentTab, false);
        }
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML parser, TBXMLElement element) {

        // Attributes are applied before the child elements are read, so tabcount, tabheadheight
        // and tabheadposition are already in place when the arrays are sized and the views are
        // added. Setters that call recalcTabHeaderPos return at once here, because initTapPage has
        // not run.
        TBXMLElement tabPageEl = element.firstChild;

        TBXMLAttribute Attr = element.firstAttribute;
        while (Attr != null) {
            initProperty(parser.attributeName(Attr), parser.attributeValue(Attr));
            Attr = Attr.next;
        }

        String sCaption = null;
        String sName = null;
        // Sized from tabcount, which must be at least the number of page elements, since the loop
        // writes index i for each element with no bound check.
        String[] straCaptions = new String[m_nTabCount];
        String[] straNames = new String[m_nTabCount];

        int i = 0;
        while (tabPageEl != null) {

            sCaption = parser.valueOfAttributeForElement("caption", tabPageEl);
            sName = parser.valueOfAttributeForElement("name", tabPageEl);

            straCaptions[i] = sCaption;
            straNames[i] = sName;

            String strHeaderOrderType = parser.valueOfAttributeForElement("tabordertype", tabPageEl);  //순서재배치 속성
            // Each page's order type defaults to "0" and is passed both to the header and to the
            // original header item list.
            if (strHeaderOrderType == null) strHeaderOrderType = "0";

            m_oTabHeaderLayout.addHeaderType(strHeaderOrderType);

            CtlTabPage tabPage = new CtlTabPage(m_oFormMgr, m_oCtrlMgr, this);
            tabPage.initWithXMLAttribute(parser, tabPageEl);

            // Page i goes in at body index i, which ties tab indices to body child indices.
            m_oTabBody.addView(tabPage, i);

            TabHeaderDialog.TabHeaderItem info = null;
            info = new TabHeaderDialog.TabHeaderItem(true
                    , straCaptions[i]
                    , i
                    , strHeaderOrderType
                    , straNames[i]);
            m_oOrignalTabHederInfo.add(info);


            tabPageEl = tabPageEl.nextSibling;
            i++;
        }

        // The header is set up only after every page exists, from the captions and names collected
        // above. Array slots past the last element stay null.
        m_oTabHeaderLayout.initTabHeaderInfo();
        m_oTabHeaderLayout.setTabHeader(straCaptions, straNames);

        m_oTabHeaderLayout.adjustTabWidth();

        // The divider image depends on head style. Style 0 gets one only when
        // SystemUtil.isPensionDesign() is true, style 1 always gets the other, and every other
        // style leaves it null.
        Drawable topImage = null;

        //등록 필 헤더/바디 중간 border 이미지
         if (m_oTabHeaderLayout.getHeadStyle() == 0) {
        if (SystemUtil.isPensionDesign()) {
            topImage = FontUtil.getSingleNineImage("ctl_tab3_hdr_top.9", true, m_oFormMgr.getThemeMode());
        }
    } else if (m_oTabHeaderLayout.getHeadStyle() == 1) {
        topImage = FontUtil.getSingleNineImage("ctl_tab2_hdr_top.9", true, m_oFormMgr.getThemeMode());
    }

       // Styles 3, 4 and 5 keep the view's existing background; all others get the form manager's
       // colour 18, which is also kept in m_defaultBackColor.
       if (m_oTabHeaderLayout.getHeadStyle() != 4
            && m_oTabHeaderLayout.getHeadStyle() != 3
            && m_oTabHeaderLayout.getHeadStyle() != 5) {
        m_defaultBackColor = m_oFormMgr.getColor(18);
        setBackgroundColor(m_defaultBackColor);
    }

        // Bottom header: the body is added first and the header follows it in the vertical
        // layout without a top margin. For example, a height of 300 and a head height of 30 give
        // a body of 270.
        if (m_nTabPos == 3) {
        int nBodyHeight = m_oLayout.getPos(3) - m_nHeadHeight;

        addView(m_oTabBody, m_oLayout.getPos(2), nBodyHeight);

        ViewGroup.MarginLayoutParams vg = new FixedLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nHeadHeight);
        m_oTabHeaderLayout.setBackgroundDrawable(topImage);
        vg.topMargin = 0;
        // Added second so it sits below the body, since the vertical LinearLayout stacks its
        // children in the order they are added.
        addView(m_oTabHeaderLayout, vg);
    } else {
        LinearLayout.LayoutParams vg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nHeadHeight);
        m_oTabHeaderLayout.setBackgroundDrawable(topImage);
        // Top position: the header goes in first, then the body with the remaining height.
        addView(m_oTabHeaderLayout, vg);

        int nBodyHeight = m_oLayout.getPos(3) - m_nHeadHeight;
        addView(m_oTabBody, m_oLayout.getPos(2), nBodyHeight);
    }



        return true;
    }

    @Override
    public boolean isEnable() {
        return m_isEnable;
    }

    public boolean isLandscape() {
        // Any orientation value other than 0 from ResizeUtil counts as landscape.
        if (ResizeUtil.getOrientationEx() != 0)
            return true;
        return false;
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    public void loadTabPage(int pageIndex, boolean focus) {
        // A page loads only when it exists and has no child views yet. Repeated calls for a loaded
        // page do nothing, while a page emptied by removeAllPage loads again on the next call.
        CtlTabPage tabPage = (CtlTabPage) m_oTabBody.getChildAt(pageIndex);

        if (tabPage == null || tabPage.getChildCount() != 0)
            return;

        tabPage.loadPageView(pageIndex, focus);
    }

    @Override
    public void onChangeParentSize(int left, int top, int right, int bottom) {
    }

    @Override
    public String procMessage(String sPropName, String sValue, Object oPara) {
        return null;
    }

    @Override
    public void recalcLayout() {
        // Order matters here. The control's own layout is recomputed first, then resetLayout
        // writes the body's width and height into its layout params, and only then does each page
        // receive those sizes.
        m_oLayout.recalcLayout(this);

        resetLayout();

        int count = 0;

        ViewGroup.LayoutParams lpTabLayout = m_oTabBody.getLayoutParams();
        count = m_oTabBody.getChildCount();
        // Every body child must be a CtlTabPage, or the cast fails.
        for (int i = 0; i < count; i++) {
            CtlTabPage page = null;
            page = ((CtlTabPage) m_oTabBody.getChildAt(i));
            page.recalcLayout(lpTabLayout.width, lpTabLayout.height);
        }
    }

    /**
     * Rebuilds the child order after a head height or position change. Both views are removed and
     * added again, with the header last for position 3 and first otherwise. Before initTapPage it
     * returns at once; initWithXMLAttribute adds the views itself in that phase.
     */
    public void recalcTabHeaderPos() {
        if (!m_isInit)
            return;

        if (m_oTabBody == null || m_oTabHeaderLayout == null || m_oLayout == null) {
            AppLogger.warn(LOG_TAG, "=== recalcTabHeaderPos Failed: Core view or layout object is null.");
            return;
        }

        removeView(m_oTabBody);
        removeView(m_oTabHeaderLayout);

        final int bodyWidth = m_oLayout.getPos(2);
        // For example, a layout height of 400 and a scaled head height of 40 give the body 360.
        final int bodyHeight = m_oLayout.getPos(3) - m_nHeadHeight;

        if (m_nTabPos == 3) {
            addView(m_oTabBody, bodyWidth, bodyHeight);
            ViewGroup.MarginLayoutParams vg = new FixedLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nHeadHeight);
            addView(m_oTabHeaderLayout, vg);
        } else {
            addView(m_oTabHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nHeadHeight));
            addView(m_oTabBody, bodyWidth, bodyHeight);
        }

        m_oTabHeaderLayout.recalcLayout();

    }

    @Override
    public void reloaded() {
        // Same page selection as initDone: all pages under loading type 0, otherwise only the
        // selected page.
        if (m_bOption == ALL_LOAD_SH) {
            CtlTabPage crlPage;

            for (int i = 0; i < m_nTabCount; i++) {
                crlPage = (CtlTabPage) m_oTabBody.getChildAt(i);
                if (crlPage != null)
                    crlPage.reloaded();
            }
        } else {
            CtlTabPage crlPage;

            crlPage = (CtlTabPage) m_oTabBody.getChildAt(m_nCurrentTab);

            if (crlPage != null)
                crlPage.reloaded();
        }
    }

    /**
     * Empties each page up to tabcount, which lets loadTabPage load it again later.
     */
    public void removeAllPage() {
        CtlTabPage tabPage = null;

        for (int i = 0; i < m_nTabCount; i++) {
            tabPage = (CtlTabPage) m_oTabBody.getChildAt(i);
            if (tabPage != null)
                tabPage.removeAllViews();
        }
    }

    public void removeTabPage(int index) {
        // An index with no page is ignored. A negative index is covered too, since getChildAt
        // returns null for it.
        if (m_oTabBody == null || m_oTabBody.getChildAt(index) == null)
            return;

        ((CtlTabPage) m_oTabBody.getChildAt(index)).removeTabPage();
    }

    /**
     * Rescales the head sizes from the stored design values, then sizes the body and header to the
     * control's width, with the body taking the height left after the header. It casts and edits
     * existing layout params, so the views must already have been added by initWithXMLAttribute.
     * The two branches differ only in the bottom case clearing the header's top margin.
     */
    void resetLayout() {
        m_nHeadHeight = m_oFormMgr.calcVResize(m_nOrgHeadHeight);
        m_nHeadWidth = m_oFormMgr.calcHResize(m_nOrgHeadWidth);

        m_oTabHeaderLayout.recalcTabHeaderWidth(m_nOrgHeadWidth);

        if (m_nTabPos == 3) {
            final int bodyHeight = m_oLayout.getPos(3) - m_nHeadHeight;

            ViewGroup.LayoutParams params = m_oTabBody.getLayoutParams();
            params.height = bodyHeight;
            params.width = m_oLayout.getPos(2);
            m_oTabBody.setLayoutParams(params);

            ViewGroup.MarginLayoutParams vg = (ViewGroup.MarginLayoutParams) m_oTabHeaderLayout.getLayoutParams();
            vg.topMargin = 0;
            vg.height = m_nHeadHeight;
            vg.width = m_oLayout.getPos(2);
            m_oTabHeaderLayout.setLayoutParams(vg);
        } else {
            final int bodyHeight = m_oLayout.getPos(3) - m_nHeadHeight;

            ViewGroup.LayoutParams params = m_oTabBody.getLayoutParams();
            params.height = bodyHeight;
            params.width = m_oLayout.getPos(2);
            m_oTabBody.setLayoutParams(params);

            ViewGroup.MarginLayoutParams vg = (ViewGroup.MarginLayoutParams) m_oTabHeaderLayout.getLayoutParams();
            vg.height = m_nHeadHeight;
            vg.width = m_oLayout.getPos(2);
            m_oTabHeaderLayout.setLayoutParams(vg);
        }

        m_oTabHeaderLayout.recalcLayout();
    }

    @Override
    public void setCaption(String caption) {
    }

    @Override
    public void setCtlName(String ctlName) {
        m_sCtlName = ctlName;
    }

    /**
     * Unlike changeTab, there is no early return for the same index. For the same index the
     * listener still runs and skips the page switch, since before and after match, but it requests
     * the page's transaction codes and fires OnTabChanged again. Before initialisation only the
     * index and the page reference change.
     */
    @Override
    public void setCurrentTab(int selTab) {
        int beforeTab = m_nCurrentTab;

        m_nCurrentTab = selTab;
        m_oCurrentTabPage = (CtlTabPage) m_oTabBody.getChildAt(m_nCurrentTab);

        if (m_oTabChangeListener != null && m_isInit) {
            m_oTabChangeListener.OnChange(beforeTab, m_nCurrentTab);
        }

        m_oTabHeaderLayout.reScrollPos();
    }

    public void setCurrentTabId(String strTabId) {

    }

    /**
     * Only "1" enables; any other value, including null, disables. Disabling also marks the header
     * as unusable, while enabling does nothing to the header here.
     */
    public void setEnable(String str) {
        m_isEnable = "1".equals(str);
        setEnabled(m_isEnable);

        if (m_oTabHeaderLayout != null) {
            if (!m_isEnable)
                m_oTabHeaderLayout.setTabHeaderUnable();
        }

    }

    public void setFontSize(String fontSize) {
        // Throws NumberFormatException for non-numeric text; called through setProperty, that
        // exception is logged instead.
        m_nFontSize = Integer.parseInt(fontSize);
    }

    @Override
    public void setHeightVal(String value) {
        // Stores the design value at index 3 and lays the control out again for the form's current
        // screen type. setLeftPos, setTopPos and setWidthVal do the same for indices 0, 1 and 2.
        m_oLayout.setDesignPos(3, value);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setLayout(int ResizeType) {
        m_oLayout.changeLayout(this, ResizeType);
    }

    @Override
    public void setLayoutHorz(String horzProperty) {

        // Index 1 holds the horizontal settings, and screen type 1 is checked against it. The
        // control is hidden only when that flag is off and the form is in that screen type, and
        // nothing here makes it visible again.
        m_oLayout.setLayoutProps(horzProperty, 1);

        if (!m_oLayout.m_isVisible[1]) {
            if (m_oFormMgr.getScreenType() == 1)
                this.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setLayoutVert(String vertProperty) {

        // Vertical counterpart: index 0 paired with screen type 0.
        m_oLayout.setLayoutProps(vertProperty, 0);

        if (!m_oLayout.m_isVisible[0]) {
            if (m_oFormMgr.getScreenType() == 0)
                this.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setLeftPos(String value) {
        m_oLayout.setDesignPos(0, value);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setLoadingType(String strLoadingType) {
        // Expected to be 0, 1 or 2 to match the constants; parseByte rejects text that is not a
        // number in the byte range.
        m_bOption = Byte.parseByte(strLoadingType);
    }

    public void setOnChangedTabListener(TabControl.OnTabChangeListener oTabChangeListener) {
        m_oTabChangeListener = oTabChangeListener;
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {

    }

    public void setPageFlicking(String value) {
        m_Flicking = value;
    }

    @Override
    public void setProperty(String propertyName, String value) {
        if (propertyName != null) {
            setPropMethod(propertyName, value);
        }
    }

    public void setShapeInfo(final String strValue) {
        // Repeated calls update the same ShapeItem rather than creating a new one.
        if (m_oBodyShape == null) {
            m_oBodyShape = new ShapeItem();
        }

        m_oBodyShape.setShapeAttribute(strValue, m_oFormMgr.getThemeMode());
    }

    public void setTabCount(String tabCount) {
        // Already-built caption arrays are not resized by a later change, but the page loops in
        // initDone, reloaded and removeAllPage follow the new count.
        m_nTabCount = Integer.parseInt(tabCount);
    }

    public void setTabHeadHeight(String strHeight) {
        // Keeps the design value for resetLayout, scales it at once and passes the scaled value to
        // the header before rearranging the views.
        int sizeH = m_nOrgHeadHeight = Integer.parseInt(strHeight);
        m_nHeadHeight = m_oFormMgr.calcResize(sizeH, 0);

        if (m_oTabHeaderLayout != null) {
            m_oTabHeaderLayout.setHeadHeight(m_nHeadHeight);
        }

        recalcTabHeaderPos();
    }

    public void setTabHeadPosition(String strPos) {
        // Only 3 places the header below the body; any other number puts it on top.
        m_nTabPos = Integer.parseInt(strPos);

        recalcTabHeaderPos();
    }

    public void setTabHeadShapeInfo(String strColor, String strShape, String shapeLine) {
        if (m_oTabHeaderLayout != null) {
            // An empty or null colour string becomes 0. The shape is applied with the header's
            // current head style, so tabheadstyle has to be set before this call to take effect
            // here.
            int color = TextUtils.isEmpty(strColor) ? 0 : ResizeUtil.makeColor(strColor);
            m_oTabHeaderLayout.setTabHeadShapeInfo(m_oTabHeaderLayout.getHeadStyle(), color, strShape, shapeLine);
        }
    }

    public void setTabHeadStyle(final String strType) {
        if (m_oTabHeaderLayout != null) {
            m_oTabHeaderLayout.setHeadStyle(strType);
        }
    }

    public void setTabHeadWidth(String strWidth) {
        // Unlike the height setter, this does not pass the width to the header or rearrange the
        // views; resetLayout hands the design width to the header later.
        int sizeW = m_nOrgHeadWidth = Integer.parseInt(strWidth);
        m_nHeadWidth = m_oFormMgr.calcResize(sizeW, 1);
    }

    public void setTabWidthType(String widthType) {
        m_bWidthType = Byte.parseByte(widthType);
    }

    @Override
    public void setTopPos(String value) {
        m_oLayout.setDesignPos(1, value);

        setLayout(m_oFormMgr.getScreenType());
    }

    public void setUseConfig(String strVal) {
        // Integer.valueOf throws on non-numeric text; called through setProperty, that exception
        // is logged.
        m_oTabHeaderLayout.setUseConfig(Integer.valueOf(strVal));
    }

    @Override
    public void setVisible(String visible) {
        m_oLayout.setVisible(visible);
        // Stores the flag, then applies it for the form's current screen type.
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String value) {
        m_oLayout.setDesignPos(2, value);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void showTabPage() {
        // Hides every body child with GONE, so hidden pages take no space, then shows the selected
        // one. m_nCurrentTab must index an existing page.
        final int count = m_oTabBody.getChildCount();
        for (int i = 0; i < count; i++) {
            m_oTabBody.getChildAt(i).setVisibility(View.GONE);
        }

        m_oTabBody.getChildAt(m_nCurrentTab).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean updateInputData(ControlData distData) {
        return false;
    }

    @Override
    public boolean updateOutputData(ControlData distData) {
        return false;
    }

    @Override
    public void updateRealData(ControlData distData) {
    }

    /**
     * Each instance is created by delayRemoveTabPage and handles one removal message on the thread
     * that created it.
     */
    public class TabHandler extends Handler {

        CtlTab m_Owner;

        public TabHandler(final CtlTab owner) {
            m_Owner = owner;
        }

        /**
         * A removal is dropped when its page has become current again before the message ran. For
         * example, switching from 0 to 1 and straight back to 0 queues a removal of 0, which is
         * skipped because tab 0 is current, and a removal of 1, which goes ahead.
         */
        @Override
        public void handleMessage(Message msg) {
            int beforTab = 0;
            switch (msg.arg1) {
                case MSG_REMOVE_TABPAGE:
                    beforTab = msg.arg2;
                    if (beforTab != m_Owner.getCurrentTab()) {
                        m_Owner.removeTabPage(beforTab);
                    }
                    break;
            }
        }
    }

}
