/*
 * Stacks rows of other form controls vertically, so that hiding or re-measuring a row pulls the
 * rows below it up or down and resizes the surrounding scroll area to match. Rows come from the
 * XML child elements. After all controls exist, initAfterCreate resolves each row's control names,
 * records the original positions and the gaps between rows, and then calls refreshLayout, which is
 * the single routine that repositions controls and pushes the new content height to a parent
 * container, owner control or form view. Properties are set and read by name through reflection
 * maps built once per class, and createScriptMap registers the row functions for scripts.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows are kept in XML order; m_nLayoutTop and each row's margin are fixed by the one-time setup,
 * while a row's visibility and ctrlsHeight can change later through showRow and calculateRow.
 */
public class CtlLayoutTbl implements ConnectionControl {
    /**
     * One control placed in a row: orgTop and orgVisible are captured in initLayout, and topMargin
     * is the control's offset below the row's own top.
     */
    class ControlItem {
        public ConnectionControl control;
        public int topMargin;
        public int orgTop;
        public boolean orgVisible;
        public String name;

        public ControlItem( String ctlName, ConnectionControl objCtrl ) {
            name = ctlName;
            control = objCtrl;
        }
    }

    /**
     * A row: orgTop is the smallest design top among its controls, ctrlsHeight spans from there to
     * the lowest bottom, and margin is the gap above it to the previous named row's bottom (0 for
     * the first).
     */
    class LayoutRowItem {
        public int orgTop;
        public int ctrlsHeight;
        public int margin;
        public String ctlsname;
        public boolean visible = true;
        public ArrayList<ControlItem> ctrls = new ArrayList<ControlItem>();

        /**
         * Controls that were hidden at setup are never shown by this, so design-time hidden
         * controls stay hidden inside a visible row; a hidden row only hides and is not moved.
         */
        public void applyControlVisible(int rowTop) {
            ArrayList<ControlItem> oCtrls = ctrls;
            for (ControlItem ci : oCtrls) {
                if (ci == null)
                    continue;
                //OrgVisible 인 경우만 제어
                ConnectionControl ctrl = ci.control;
                if (ctrl == null)
                    continue;
                if (ci.orgVisible)
                    ctrl.setVisible(visible ? "1" : "0");
                if (!visible)
                    continue;
                //rowTop은 해당 행 시작 y 포지션
                //ci.control.getDesignPos 해당 컨트롤의 원래 위치
                //    rowTop + topMargin 이 현재 설계 위치와 같으면 중복 설정 할 필요가 없다.

                //Real Row Top
                int rTop = rowTop + ci.topMargin;

                // Index 1 is the top and 3 the height, as in this class's own accessors; the top
                // is written only when it differs, e.g. rowTop 300 with topMargin 20 moves a
                // control to 320.
                if (ctrl.getDesignPos(1) != rTop) {
                    ctrl.setTopPos(String.valueOf(rTop));
                }
            } //end for
        }

        /**
         * Re-measures ctrlsHeight from current design positions without touching orgTop, topMargin
         * or margin; e.g. tops 100 and 120 with heights 40 and 50 give S=100, E=170, ctrlsHeight
         * 70.
         */
        public void calculateRange () {
            //각 row의 테두리 구하기
            int S = 10000000;
            int E = 0;
            ArrayList<ControlItem> oCtrls = ctrls;
            for (ControlItem ci : oCtrls) {
                ConnectionControl ctrl = ci.control;

                //각 행의 시작 찾기
                int top = ctrl.getDesignPos(1);
                int height = ctrl.getDesignPos(3);
                if (S > top)
                    S = top;
                int endpos = top + height;
                if (E < endpos)
                    E = endpos;
            }
            this.ctrlsHeight = E - S;
        }

        /**
         * Same bound search as calculateRange, but it also snapshots each control's visibility and
         * top, which applyControlVisible and refreshLayout rely on afterwards.
         */
        public void initLayout() {
            //각 row의 테두리 구하기
            int S = 10000000;
            int E = 0;
            ArrayList<ControlItem> oCtrls = ctrls;
            for (ControlItem ci : oCtrls) {
                ConnectionControl ctrl = ci.control;
                ci.orgVisible = ctrl.isVisible();
                int top = ci.orgTop = ctrl.getDesignPos(1);
                int height = ctrl.getDesignPos(3);
                if (S > top)
                    S = top;
                int endpos = top + height;
                if (E < endpos)
                    E = endpos;
            }
            this.orgTop = S;
            this.ctrlsHeight = E - S;

            ArrayList<ControlItem> oItems = ctrls;
            for (ControlItem ci : oItems) {
                // 행 시작 위치 기준 상대 위치
                ci.topMargin = ci.orgTop - S;
            }
        }

        /**
         * "conctl" holds the comma-separated control names, "rowvisible" makes the row start
         * visible only when exactly "1", and "rowheight" and any other name are ignored.
         */
        public void setXMLAttribute(String attributeName, String attributeValue) {
            if(null == attributeName || attributeName.equals("rowheight"))
                return;
            if(attributeName.equals("conctl")){
                this.ctlsname = attributeValue;
            }else if(attributeName.equals("rowvisible")){
                this.visible = "1".equals(attributeValue);
            }
        }
    }

    LAYOUT m_oLayout;
    private ArrayList<LayoutRowItem> m_oRowList = new ArrayList<LayoutRowItem>();
    String m_sCtlName;
    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;
    private ViewGroup.MarginLayoutParams m_oParam;
    /**
     * Stays -999 until initLayoutInformation sets it to the orgTop of the first row that names
     * controls.
     */
    private int m_nLayoutTop = -999;
    /**
     * Space left below the last row inside the host, on the same scale as calcResize results;
     * refreshLayout adds it to the height it gives the view layout.
     */
    private int m_nScrollBottomOffset = 0;
    /**
     * The same gap passed back through calcUnResizeV, paired with unresized heights when a
     * container or form receives the scroll height.
     */
    private int m_nDevScrollBottomOffset = 0;
    /**
     * First container (control ID 26) found as the dotted prefix of a row control's name; when
     * set, it receives the scroll height.
     */
    private CtlContainer m_oParentContainer = null;
    private static final String LOG_TAG = "CtlLayoutTbl";

    @Override
    public int getControlID() {
        return 38;
    }

    @Override
    public String getControlType() {
        return "LAYOUTTBL";
    }

    /**
     * Property name to public accessor; setProperty and getProperty dispatch through these, so
     * adding a property means adding an entry here. A lookup failure is only printed and leaves
     * that entry out.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
    static {
        try {
            m_SetFuncMap.put("name", CtlLayoutTbl.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlLayoutTbl.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlLayoutTbl.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlLayoutTbl.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlLayoutTbl.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("ly_vert", CtlLayoutTbl.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlLayoutTbl.class.getMethod("setLayoutHorz", String.class));

            m_GetFuncMap.put("name", CtlLayoutTbl.class.getMethod("getCtlName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes the control with the same ID and type string as getControlID and getControlType
     * and lists the five script functions with their return and argument signature strings.
     */
    public static void createScriptMap () {
        Class<?> ctlClass = CtlLayoutTbl.class;
        ControlDescriptor desc = new ControlDescriptor(
                38, "LAYOUTTBL", ctlClass);
        desc.addFunction("showRow", "V", "IB");
        desc.addFunction("calculateRow", "V", "I");
        desc.addFunction("refreshLayout", "V", "V");
        desc.addFunction("getLayoutTop", "I", "V");
        desc.addFunction("getLayoutHeight", "I", "V");
    }

    public CtlLayoutTbl(Context cx, FormManager fm, ControlManager cmgr){
        m_oFormMgr = fm;
        m_oCtrlMgr = cmgr;
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate del) {

    }

    //Layout설정 전 한번만 실행 해야 됨. (최초 1회)
    private void initLayoutInformation() {
        //각 ctl컨트롤의 Bound찾어
        if(m_oRowList.size() == 0)
            return;
        LayoutRowItem oPrevItem = null;
        ArrayList<LayoutRowItem> rowlist = m_oRowList;
        int nRow = rowlist.size();
        for(int i = 0; i < nRow; i++){
            LayoutRowItem item = rowlist.get(i);
            if(null == item.ctlsname)
                continue;
            // Names are split on commas and trimmed, so "a, b" yields "a" and "b"; unknown names
            // are skipped.
            String[] arr = item.ctlsname.split(",");
            for(int j = 0, n =  arr.length; j < n; j++){
                String ctlName = arr[j].trim();
                ConnectionControl ctrl = m_oCtrlMgr.getCtlObject(ctlName);
                if(null == ctrl)
                    continue;
                item.ctrls.add(new ControlItem(ctlName, ctrl));
                setParentContainer(ctlName);
            }
            item.initLayout();
            if(null == oPrevItem)
                m_nLayoutTop = item.orgTop;
            else {
                item.margin = item.orgTop - oPrevItem.orgTop - oPrevItem.ctrlsHeight;
            }
            oPrevItem = item;
        }

        calcBottomOffset();
    }

    /**
     * Takes the name before the last dot, e.g. "cont1.edit1" gives "cont1", and keeps it only if
     * that control has ID 26; names without a dot are ignored and only the first match is kept.
     */
    private void setParentContainer(String itemName){
        if(m_oParentContainer != null)
            return;
        int nPos = itemName.lastIndexOf('.');
        if(nPos < 0)
            return;
        itemName = itemName.substring(0, nPos);

        ConnectionControl oCtrl = null;
        oCtrl = m_oCtrlMgr.getCtlObject(itemName);
        // 26: 컨테이너 컨트롤
        if (oCtrl == null || oCtrl.getControlID() != 26)
            return;
        m_oParentContainer = (CtlContainer) oCtrl;
    }

    /**
     * Attributes go to initProperty in document order, then each child element becomes one row, so
     * the row index used by showRow and calculateRow is the child order. Control names are
     * resolved later in initAfterCreate.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML xmlparser, TBXML.TBXMLElement element) {
        //Attribute 순서대로 이 함수를 호출해 준다.
        TBXML.TBXMLAttribute attr = element.firstAttribute;
        while (attr != null) {
            String name = xmlparser.attributeName(attr);
            String value = xmlparser.attributeValue(attr);
            this.initProperty(name, value);
            attr = attr.next;
        }
        TBXML.TBXMLElement child = element.firstChild;
        while (child != null) {
           createXmlRow(xmlparser, child);
           child = child.nextSibling;
        }
        return true;
    }

    @Override
    public void setProperty(String property, String value) {
        if (property == null)
            return;
        setPropMethod(property, value);
    }

    @Override
    public String getProperty(String property) {
        return getPropMethod(property);
    }

    @Override
    public void setCaption(String value) {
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
    public int getDesignPos(int pos) {
        return m_oLayout.getDesignPos(pos);
    }


    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public void setCtlName(String name) {
        m_sCtlName = name;
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public void setLeftPos(String val) {
        // setLayout does nothing in this class, so setting a position only stores it in the layout
        // object.
        m_oLayout.setDesignPos(0, val);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    @Override
    public void setTopPos(String val) {
        m_oLayout.setDesignPos(1, val);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public void setWidthVal(String val) {
        m_oLayout.setDesignPos(2, val);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public void setHeightVal(String val) {
        // destroy clears m_oLayout, so these setters return quietly after it.
        if(m_oLayout == null)
            return;
        m_oLayout.setDesignPos(3, val);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setLayoutVert(String val) {
        if(m_oLayout == null)
            return;
        m_oLayout.setLayoutProps(val, 0);
    }

    @Override
    public void setLayoutHorz(String val) {
        if(m_oLayout == null)
            return;
        m_oLayout.setLayoutProps(val, 1);
    }

    @Override
    public void setVisible(String val) {
        if(m_oLayout == null)
            return;
        m_oLayout.setVisible(val);
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    /**
     * The params object is built once with width and height from getPos(2) and getPos(3); later
     * calls refresh only the left and top margins from getPos(0) and getPos(1).
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        ViewGroup.MarginLayoutParams params = m_oParam;
        if (params == null) {
            params = m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        params.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    @Override
    public void setLayout(int screenType) {
    }

    @Override
    public void onChangeParentSize(int parentWidth, int parentHeight, int oldWidth, int oldHeight) {
    }

    @Override
    public void reloaded() {
        //폼이나 컨트롤을 다시 로드할때 사용
    }

    /**
     * Clearing the row list makes refreshLayout and calcBottomOffset return at once.
     */
    @Override
    public void destroy() {
        //영역확보에 도움이 되도록 모든 오브젝트 해제.
        m_oLayout = null;
        m_sCtlName = null;
        m_oFormMgr = null;
        m_oCtrlMgr = null;
        m_oParam = null;
        m_oRowList.clear();
    }

    @Override
    public void initProperty(String name, String value) {
        //init 과정에서 개별 프로퍼티를 설정한다.
        if (name==null) return;
        setProperty(name, value);
    }


    /**
     * A row is added even without a conctl attribute; it then holds no controls.
     */
    public void createXmlRow(TBXML xmlparser, TBXML.TBXMLElement element) {
        LayoutRowItem item = new LayoutRowItem();
        TBXML.TBXMLAttribute attr = element.firstAttribute;
        while (attr != null) {
            String name = xmlparser.attributeName(attr);
            String attrValue = xmlparser.attributeValue(attr);
            item.setXMLAttribute( name, attrValue);
            attr = attr.next;
        }
        m_oRowList.add(item);
    }

    /**
     * Setup must run before refreshLayout, which needs m_nLayoutTop, the margins and each
     * control's topMargin.
     */
    @Override
    public void initAfterCreate() {
        initLayoutInformation();
        refreshLayout();
    }

    @Override
    public void initDone() {
    }

    @Override
    public void recalcLayout() {
        // Posts the refresh to run later instead of laying out immediately.
        m_oFormMgr.getLayout().post(new Runnable(){
            @Override
            public void run() {
                refreshLayout();
            }
        });
    }

    @Override
    public void changeLayoutMode(int layoutMode) {
        this.setLayout(layoutMode);
    }

    @Override
    public void updateRealData(ControlData data) {
    }

    @Override
    public String procMessage (String sTag, String sParam, Object objData) {
        return null;
    }

    @Override
    public boolean updateOutputData(ControlData data) {
        return false;
    }

    @Override
    public boolean updateInputData(ControlData data) {
        return false;
    }


    /**
     * Calls the mapped getter with no arguments when none are given; an unknown name, a null
     * result or any failure gives "". Logs tell a failure inside the getter apart from a
     * reflection error.
     */
    private String getPropMethod(String prop, Object... params) {
        if(prop == null || prop.isEmpty() || m_GetFuncMap == null)
            return "";
        Method pMethod = null;
        if((pMethod = m_GetFuncMap.get(prop)) == null)
            return "";

        try {
            Object retObj = null;
            if (params == null || params.length == 0)
                retObj = pMethod.invoke(this);
            else
                retObj = pMethod.invoke(this, params);
            if(retObj != null)
                return retObj.toString();
        } catch (Exception e) {
            if(e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException)e).getTargetException();
                if(cause != null) {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + prop + "] Cause ["
                            + cause.getClass().getSimpleName() + "] > " + cause.getMessage());
                } else {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + prop + "] Internal Cause is NULL > " + e.getMessage());
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + prop + "] - Reflection API Error ["
                        + e.getClass().getSimpleName() + "] > " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Unknown property names are ignored without logging; failures are logged the same way as in
     * getPropMethod.
     */
    private void setPropMethod(String prop, Object... params) {
        if(prop == null || prop.isEmpty() || m_SetFuncMap == null)
            return;
        Method pMethod = null;
        if((pMethod = m_SetFuncMap.get(prop)) == null)
            return;

        try {
            pMethod.invoke(this, params);
        } catch (Exception e) {
            if(e instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException)e).getTargetException();
                if(cause != null) {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + prop + "] Cause ["
                            + cause.getClass().getSimpleName() + "] > " + cause);
                } else {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + prop + "] Internal Cause is NULL > " + e);
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + prop + "] - Reflection API Error ["
                        + e.getClass().getSimpleName() + "] > " + e);
            }
        }
    }

    /**
     * Uses the last row's bottom (orgTop + ctrlsHeight) through calcResize and subtracts it from
     * the host height, either the view layout's height or the container's scroll pixel height.
     * Example: host 1000 and resized bottom 800 give an offset of 200.
     */
    public void calcBottomOffset() {
        if(m_oRowList.size() == 0)
            return;

        LayoutRowItem item = m_oRowList.get(m_oRowList.size()-1);
        int nHeight = m_oFormMgr.calcResize(item.orgTop + item.ctrlsHeight, 0);

        if(m_oParentContainer == null) {
            ViewGroup.MarginLayoutParams oParams = (ViewGroup.MarginLayoutParams) m_oCtrlMgr.getViewLayout().getLayoutParams();
            m_nScrollBottomOffset = oParams.height - nHeight;
        }
        else {
            //container 내부
            m_nScrollBottomOffset = m_oParentContainer.getScrollPixelHeight() - nHeight;
        }
        m_nDevScrollBottomOffset = (int)m_oFormMgr.calcUnResizeV(m_nScrollBottomOffset);
    }

    public int getLayoutTop(){
        return m_nLayoutTop;
    }

    /**
     * Hidden rows add neither their height nor the gap above them; e.g. rows of margin/height
     * 0/50, 10/40 and 20/30 with the middle hidden give 50 + 50 = 100.
     */
    public int getLayoutHeight(){
        int nHeight = 0;
        for(LayoutRowItem item : m_oRowList){
            if(!item.visible){
                continue;
            }
            nHeight += item.ctrlsHeight + item.margin;
        }
        return nHeight;
    }

    /**
     * Only a real change triggers a refresh; an index past the last row is ignored.
     */
    public void showRow(int row, boolean bShow){
        if(row >= m_oRowList.size() )
            return;

        LayoutRowItem item = m_oRowList.get(row);
        if(item.visible != bShow) {
            item.visible = bShow;
            refreshLayout();
        }
    }

    /**
     * For use after a row's controls changed size; the row keeps its orgTop and margin and only
     * its height changes.
     */
    public void calculateRow(int row){
        if(row < 0 || row >= m_oRowList.size())
            return;

        LayoutRowItem item = m_oRowList.get(row);
        item.calculateRange();
        refreshLayout();
    }

    /**
     * Keeps a running top that starts at m_nLayoutTop; each row is placed at that top plus its
     * margin, and only visible rows move it on. Example: top 100, rows 0/50, 10/40 hidden and
     * 20/30 put row 0 at 100 and row 2 at 170.
     */
    public void refreshLayout(){
        if(m_oRowList.size() == 0)
            return;
        int nLayoutTop = m_nLayoutTop;
        int nRow = m_oRowList.size();
        for(int i = 0; i < nRow; i++) {
            LayoutRowItem item = m_oRowList.get(i);
            // Hidden rows are still visited so their controls are hidden.
            item.applyControlVisible(nLayoutTop + item.margin);
            if(item.visible)
                nLayoutTop += item.margin + item.ctrlsHeight;
        }

        // Content bottom in unresized units, e.g. 100 + 100 = 200 for the example above.
        int nScrollHeight = m_nLayoutTop + getLayoutHeight();
        int nResizeHeight = m_oFormMgr.calcResize(nScrollHeight, 0);

        // The parent container wins; otherwise an owner-less form resizes its view layout with the
        // resized height and screen-scale offset, and a container or form owner gets the unresized
        // height plus its paired offset.
        if(m_oParentContainer != null) {
            //container 내부
            m_oParentContainer.setScrollHeight(nScrollHeight + m_nDevScrollBottomOffset);
        }else if(null != m_oCtrlMgr){
            //form view
            ConnectionControl oOwner = m_oCtrlMgr.getOwnerCtl();
            if(oOwner == null){
                LAYOUT.setLayoutHeight(m_oCtrlMgr.getViewLayout(), nResizeHeight + m_nScrollBottomOffset);
            }else if(oOwner instanceof CtlContainer){
                ((CtlContainer) oOwner).setScrollHeight(nScrollHeight + m_nDevScrollBottomOffset);
            }else if(oOwner instanceof CtlForm){
                ((CtlForm) oOwner).getFormManager().setScrollHeight(nScrollHeight + m_nDevScrollBottomOffset);
            }
        }
    }
}
