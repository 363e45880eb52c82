package com.lanvatix.engine.form;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.cyvera.corelib.control.ATTR;
import com.lanvatix.engine.control.MVCtlForm;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlContainerBase;
import com.norsania.mi.ocr.DataProcessManager;
import com.norsania.mi.ocr.FilterInfo;
import com.norsania.mi.ocr.ParentForm;
import com.norsania.mi.ocr.RealDataTran;

import java.util.ArrayList;

/**
 * The engine's form: it parses a form document (MAP_INFO, FORM_INFO, CONTROL_INFO, DATAIO_INFO,
 * SCRIPT_INFO) into the form view, its controls, its data and its script, keeps the form tree
 * (parent, children, owner), and passes events, callbacks and timers to the script. The
 * application's form (FormManager) creates the objects and supplies the services that the script
 * calls.
 */
public abstract class FormManager2 implements ParentForm {

    protected Activity m_oActivity;
    protected TBXML m_oReader;
    protected MVCtlForm m_oForm;
    protected ControlContainerBase m_oControlMngr;
    protected DataProcessManager m_oDataMngr;
    protected ScriptObject m_oScriptObj;
    protected Object m_oFrameView;

    protected FormManager2 m_oParentFormMgr;
    protected FormManager2 m_oOwnerFormMgr;
    protected ArrayList<FormManager2> m_arrChildFormMngr;

    /** 0 created, 1 parsed, 2 initialised, 3 closing, 4 destroyed. */
    protected int m_nFormState = 0;
    protected boolean m_isFormClose = false;
    /** 0 portrait, 1 landscape. */
    protected int m_nScreenType = 0;
    /** 1 portrait only, 2 landscape only, 3 both. */
    protected int m_nLayoutMode = 0;
    protected int m_nWaitCursor = 0;
    protected int m_nTranRQCount = 0;
    protected boolean m_isChangeBackColor = false;
    protected String m_sBorderColor;
    protected String m_sOpenLinkData;
    protected String m_strScreenName;
    protected String m_strScreenFile;
    protected String m_strMainScreenNo;
    /** The transactions the form requests when it opens (FORM_INFO's eventtr, comma separated). */
    protected String[] m_arrEventTRList;

    public RectF m_rectOrgVertForm = new RectF();
    public RectF m_rectOrgHorzForm = new RectF();
    protected RectF m_rectForm = new RectF();

    private final Handler m_oTimerHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> m_arrTimers = new ArrayList<>();
    private final ArrayList<RealDataTran> m_arrTimerProcs = new ArrayList<>();

    // ---- objects and form tree

    /** Creates m_oForm, m_oControlMngr, m_oDataMngr and m_oScriptObj. */
    public abstract void makeObjects();

    public FormManager2 getOwnerFormMngr() {
        return m_oOwnerFormMgr;
    }

    public void setOwnerFormMngr(FormManager2 owner) {
        m_oOwnerFormMgr = owner;
    }

    public void addChild(FormManager2 child) {
        if (m_arrChildFormMngr == null) m_arrChildFormMngr = new ArrayList<>();
        if (!m_arrChildFormMngr.contains(child)) m_arrChildFormMngr.add(child);
    }

    public void removeChild(FormManager2 child) {
        if (m_arrChildFormMngr != null) m_arrChildFormMngr.remove(child);
    }

    /** The form at the top of the parent chain (this form when it has no parent). */
    public FormManager2 getTopMVFormManager() {
        FormManager2 top = this;
        while (top.m_oParentFormMgr != null) top = top.m_oParentFormMgr;
        return top;
    }

    public ControlContainerBase getMVControlManager() {
        return m_oControlMngr;
    }

    public DataProcessManager getMVDataManager() {
        return m_oDataMngr;
    }

    public View getFormLayout() {
        return m_oForm;
    }

    public Object getFrameView() {
        return m_oFrameView;
    }

    public abstract void setFrameView(Object view);

    public abstract void adjustBackColor();

    public int getFormState() {
        return m_nFormState;
    }

    public void setFormState(int state) {
        m_nFormState = state;
    }

    public int getScreenType() {
        return m_nScreenType;
    }

    public void setScreenType(int type) {
        m_nScreenType = type;
    }

    public int getLayoutMode() {
        return m_nLayoutMode;
    }

    public void setLayoutMode(int mode) {
        m_nLayoutMode = mode;
    }

    /** The form's rectangle in the current orientation. */
    public RectF getFormRect() {
        return m_rectForm;
    }

    /** The form's own screen number: the one its opener gives through setMainScreenNo or setScreenNo. */
    public String getScreenNo() {
        return m_strMainScreenNo;
    }

    public void setScreenNo(String screenNo) {
        m_strMainScreenNo = screenNo;
    }

    public String getScreenName() {
        return m_strScreenName;
    }

    public String getScreenFile() {
        return m_strScreenFile;
    }

    public void setScreenFile(String file) {
        m_strScreenFile = file;
    }

    public void setMainScreenNo(String screenNo) {
        m_strMainScreenNo = screenNo;
    }

    public String getOpenLinkData() {
        return m_sOpenLinkData;
    }

    // ---- parsing

    /** Reads the sections of the document, in the order FilterInfo lists them. */
    protected void doParsing() {
        TBXML.TBXMLElement root = m_oReader.rootXMLElement();
        for (int i = 0; i < FilterInfo.getTreeCount(); i++) {
            TBXML.TBXMLElement element = m_oReader.childElement(FilterInfo.getTreeName(i), root);
            if (element == null) continue;
            switch (i) {
                case FilterInfo.TYPE_MAP_INFO: setMapInfo(element); break;
                case FilterInfo.TYPE_FORM_INFO: setFormInfo(element); break;
                case FilterInfo.TYPE_CONTROL_INFO: setControlInfo(element); break;
                case FilterInfo.TYPE_DATAIO_INFO: setDataInfo(element); break;
                case FilterInfo.TYPE_SCRIPT_INFO: setScriptInfo(element); break;
            }
        }
    }

    /** MAP_INFO: its formclass attribute is read by the loader before the form exists. */
    protected void setMapInfo(TBXML.TBXMLElement element) {
    }

    /** FORM_INFO holds the form view's attributes and its two layouts. */
    protected void setFormInfo(TBXML.TBXMLElement element) {
        m_oForm.initWithXMLAttribute(m_oReader, element);
        String eventTr = m_oReader.valueOfAttributeForElement(ATTR.EVENTTR, element);
        m_arrEventTRList = TextUtils.isEmpty(eventTr) ? null : eventTr.split(",");
        m_rectForm.set(m_nScreenType == 0 ? m_rectOrgVertForm : m_rectOrgHorzForm);
    }

    protected void setControlInfo(TBXML.TBXMLElement element) {
        m_oControlMngr.setControlInfo(m_oReader, element);
    }

    protected void setDataInfo(TBXML.TBXMLElement element) {
        m_oDataMngr.setXmlInfo(m_oReader, element);
    }

    /** SCRIPT_INFO holds the form's script as the element's text. */
    protected void setScriptInfo(TBXML.TBXMLElement element) {
        String script = m_oReader.textForElement(element);
        if (script != null && script.length() > 0) m_oScriptObj.LoadScript(script);
    }

    public abstract boolean loadForm(String sLink);

    public abstract void loadSilenceForm(String sLink);

    public abstract void breakSilence();

    /**
     * Brings the form back with new open data, as a cached screen opened again: the form, closed
     * when its screen was left, takes its replies and link data again, its controls are reloaded
     * and its script hears OnActiveReload.
     */
    public boolean reloadForm(String formCode) {
        if (m_nFormState >= 3) return false;
        m_sOpenLinkData = formCode;
        m_isFormClose = false;
        if (m_oControlMngr != null) m_oControlMngr.reloaded();
        if (m_oForm != null) m_oForm.reloaded();
        onReloadedUpdate();
        onActiveReload(formCode);
        return true;
    }

    public abstract void onReloadedUpdate();

    /** Requests the form's event transactions once it is initialised, as a tab or radio page does. */
    protected void runEventTR() {
        if (m_arrEventTRList == null || m_oDataMngr == null) return;
        for (String tr : m_arrEventTRList) {
            if (tr.length() > 0) m_oDataMngr.RequestData(tr);
        }
    }

    // ---- script

    public void addScriptControl(int index, String name, Object control) {
        if (m_oScriptObj != null) m_oScriptObj.addExtObject(index, name, control);
    }

    public void deleteScriptControl(String name) {
        if (m_oScriptObj != null) m_oScriptObj.deleteExtObject(name);
    }

    /** Calls the script function name_event with the argument types and arguments. */
    public void fireEvent(String name, String event, String type, String data) {
        if (m_oScriptObj == null || m_nFormState >= 4) return;
        m_oScriptObj.CallEvent(name, event, type, data);
    }

    /** Fires event of the control name with one string argument. */
    public void triggerEvent(String name, String event, String value) {
        fireEvent(name, event, "S", String.format("<<%s>>", value));
    }

    /** An event from the form's script or the app to the Java form class; this base hands it to the script as a Form event. */
    public void onTriggerEvent(String event, String param) {
        triggerEvent("Form", event, param);
    }

    public void fireCallback(int callback, String type, String data) {
        if (m_oScriptObj == null || callback == 0 || m_nFormState >= 4) return;
        m_oScriptObj.CallCallback(callback, type, data);
    }

    public void releaseCallback(int callback) {
        if (m_oScriptObj != null && callback != 0) m_oScriptObj.callbackUnref(callback);
    }

    public void onCreateControl() {
        fireEvent("Form", "OnCreateControl", "", "");
    }

    public void onInitialUpdate() {
        fireEvent("Form", "OnInitialUpdate", "", "");
    }

    public void onFormClose() {
        fireEvent("Form", "OnFormClose", "", "");
    }

    /** Closes this form's children, then this form. */
    public void onFormCloseWithChild() {
        if (m_arrChildFormMngr != null) {
            for (FormManager2 child : new ArrayList<>(m_arrChildFormMngr)) child.onFormCloseWithChild();
        }
        if (m_isFormClose) return;
        onFormClose();
        m_isFormClose = true;
    }

    public boolean isClosed() {
        return m_isFormClose;
    }

    public void onActiveReload(String type) {
        fireEvent("Form", "OnActiveReload", "S", String.format("<<%s>>", type));
    }

    public void onRefresh(int nResult) {
        fireEvent("Form", "OnRefresh", "I", String.format("<<%d>>", nResult));
    }

    public void onAuthCode(String link) {
        fireEvent("Form", "OnAuthCode", "S", String.format("<<%s>>", link));
    }

    public void onEnvChanged() {
        fireEvent("Form", "OnEnvChanged", "", "");
    }

    public void onCertTransComplete(int nResult) {
        fireEvent("Form", "OnCertTransComplete", "I", String.format("<<%d>>", nResult));
    }

    public void onCertEvent(String name, String type, String data) {
        fireEvent(name, "OnCertEvent", type, data);
    }

    public void onCommonDialogReturn(String popupId, String key, String value) {
        fireEvent("Form", "OnCommonDialogReturn", "SSS", String.format("<<%s>><<%s>><<%s>>", popupId, key, value));
    }

    public void onPopupReturn(String key, String value) {
        fireEvent("Form", "OnPopupReturn", "SS", String.format("<<%s>><<%s>>", key, value));
    }

    public void onReceiveTranData(String tranId) {
        fireEvent("Form", "OnReceiveTranData", "S", String.format("<<%s>>", tranId));
    }

    public void onReceiveTranComplete(String tranId) {
        fireEvent("Form", "OnReceiveTranComplete", "S", String.format("<<%s>>", tranId));
    }

    public void onReceiveRealData(String tranId) {
        fireEvent("Form", "OnReceiveRealData", "S", String.format("<<%s>>", tranId));
    }

    public void onReceiveRealComplete(String tranId) {
        fireEvent("Form", "OnReceiveRealComplete", "S", String.format("<<%s>>", tranId));
    }

    public abstract void onLinkData(String key, String value, Object sender);

    // ---- controls

    public ConnectionControl getControlObject(String ctlName) {
        return m_oControlMngr.getCtlObject(ctlName);
    }

    public String getCtlProp(String ctlName, String propName) {
        return m_oControlMngr.getCtlProp(ctlName, propName);
    }

    public String getCtlPropEx(String ctlType, String ctlName, String propName) {
        return m_oControlMngr.getCtlPropEx(ctlName, propName, ctlType);
    }

    public void setCtlProp(String ctlName, String propName, String value) {
        m_oControlMngr.setCtlProp(ctlName, propName, value);
    }

    public void setCtlPropEx(String ctlType, String ctlName, String propName, String value) {
        m_oControlMngr.setCtlPropEx(ctlName, propName, ctlType, value);
    }

    public String getPropGraph(String ctlName, String propName, String param) {
        return m_oControlMngr.getPropGraph(ctlName, propName, param);
    }

    public String getPropGridCell(String ctlName, String propName, String colName, int row) {
        return m_oControlMngr.getPropGridCell(ctlName, propName, colName, row);
    }

    public String getPropGridCol(String ctlName, String propName, int col) {
        return m_oControlMngr.getPropGridCol(ctlName, propName, col);
    }

    public String getPropTable(String ctlName, String propName, int row, int col) {
        return m_oControlMngr.getPropTable(ctlName, propName, row, col);
    }

    public void setPropGraph(String ctlName, String propName, String param, String value) {
        m_oControlMngr.setPropGraph(ctlName, propName, param, value);
    }

    public void setPropGridCell(String ctlName, String propName, String colName, int row, String value) {
        m_oControlMngr.setPropGridCell(ctlName, propName, colName, row, value);
    }

    public void setPropGridCol(String ctlName, String propName, int col, String value) {
        m_oControlMngr.setPropGridCol(ctlName, propName, col, value);
    }

    public void setPropTable(String ctlName, String propName, int row, int col, String value) {
        m_oControlMngr.setPropTable(ctlName, propName, row, col, value);
    }

    /** Passes a new item code to this form's controls and its children's. */
    public void changeItemCodeInForms(String code, Object sender) {
        if (m_isFormClose) return;
        m_oControlMngr.changeItemCodeInForms(code);
        if (m_arrChildFormMngr != null) {
            for (FormManager2 child : m_arrChildFormMngr) child.changeItemCodeInForms(code, sender);
        }
    }

    public boolean checkHorzScrollClick(int x, int y) {
        return m_oControlMngr != null && m_oControlMngr.checkHorzScrollClick(x, y);
    }

    // ---- layout

    public void setFormSize(int width, int height) {
        m_oForm.changeFormSize(width, height);
    }

    public void changeLayoutMode(int formType) {
        changeLayoutMode(formType, null);
    }

    /** Switches the form, its controls and its children to portrait (0) or landscape (1). */
    public void changeLayoutMode(int formType, RectF rect) {
        m_nScreenType = formType;
        m_rectForm.set(rect != null ? rect : formType == 0 ? m_rectOrgVertForm : m_rectOrgHorzForm);
        m_oForm.changeLayoutMode(formType, rect);
        m_oControlMngr.changeLayoutMode(formType);
        if (m_arrChildFormMngr != null) {
            for (FormManager2 child : m_arrChildFormMngr) child.changeLayoutMode(formType);
        }
    }

    // ---- timers

    /** Fires OnTimerEvent(id) after elapse milliseconds, and every elapse when periodic is not 0. */
    protected void setTimerEventImpl(final int id, final int elapse, final int periodic) {
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                if (m_nFormState >= 3) return;
                if (periodic != 0) m_oTimerHandler.postDelayed(this, elapse);
                else m_arrTimers.remove(this);
                OnTimerEvent(id);
            }
        };
        m_arrTimers.add(timer);
        m_oTimerHandler.postDelayed(timer, elapse);
    }

    public void OnTimerEvent(int nId) {
        fireEvent("Form", "OnTimer", "I", String.format("<<%d>>", nId));
    }

    private final Runnable m_oTimerProcRunner = new Runnable() {
        @Override
        public void run() {
            for (RealDataTran proc : new ArrayList<>(m_arrTimerProcs)) proc.onTimer();
        }
    };

    /** Real data buffered by proc is sent to the form on the next turn of the main loop. */
    public void addTimerProc(RealDataTran proc) {
        if (!m_arrTimerProcs.contains(proc)) m_arrTimerProcs.add(proc);
        m_oTimerHandler.removeCallbacks(m_oTimerProcRunner);
        m_oTimerHandler.post(m_oTimerProcRunner);
    }

    public void removeTimerProc(RealDataTran proc) {
        m_arrTimerProcs.remove(proc);
    }

    // ---- end

    /** Stops timers, closes the script and the data and control managers, and leaves the tree. */
    public void destroy() {
        if (m_nFormState == 4) return;
        // A form closed without a screen switch (a popup's close) hears OnFormClose before it goes.
        if (!m_isFormClose) onFormClose();
        m_nFormState = 4;
        m_isFormClose = true;
        for (Runnable timer : m_arrTimers) m_oTimerHandler.removeCallbacks(timer);
        m_arrTimers.clear();
        m_oTimerHandler.removeCallbacks(m_oTimerProcRunner);
        m_arrTimerProcs.clear();
        if (m_arrChildFormMngr != null) {
            for (FormManager2 child : new ArrayList<>(m_arrChildFormMngr)) child.destroy();
            m_arrChildFormMngr.clear();
        }
        if (m_oParentFormMgr != null) m_oParentFormMgr.removeChild(this);
        if (m_oControlMngr != null) m_oControlMngr.destroy();
        if (m_oDataMngr != null) m_oDataMngr.close();
        if (m_oForm != null) m_oForm.destroy();
        if (m_oScriptObj != null) m_oScriptObj.close();
        if (m_oReader != null) {
            m_oReader.clear();
            m_oReader = null;
        }
    }

    // ---- what the application's form supplies to the script

    public abstract int getTranReqCount();

    public abstract void setTranReqCount(int count);

    public abstract void showAlert(String msg1, String msg2);

    public abstract String getEnvData(String key);

    public abstract void setEnvData(int logType, String key, String value);

    public abstract int checkCertPassword(String sCertPwd, String sOrgPwd);

    public abstract int changeCertPwd(String certName, String pwd, String newPwd);

    public abstract String diffDate(String strDate1, String strDate2);

    public abstract ConnectionControl getItemCodeCtl();

    public abstract String getItemCodeInfo(String symbol, String cmd);

    public abstract String getFutureCode(int index, int type);

    public abstract String getAccountInfo(String accountNo, String type);

    public abstract int getIntrGroupCount();

    public abstract String getIntrGroupInfo(int index);

    public abstract int getIntrItemCount(String groupId);

    public abstract String getIntrItemInfo(String groupId, int index);

    public abstract void setDimForm(RectF rect, String color);

    public abstract void openCommonDialog(String popupId, String value1, String value2);

    public abstract int getTouchPos(String type);

    public abstract void MsgBox(String title, String message, String code, int type);

    public abstract void openDialog(String fileName, String data, String rate);

    public abstract void openPopup(String uri, String sUserData, String sScreenPos);

    public abstract void openFramePopup(String memuNo, String loadData, String params);

    public abstract void openOverlapPopup(String fileName, String loadData, int ownerWidth, int openWidth);

    public abstract void openPdfViewer(String path, String title);

    public abstract void addWaitCursor();

    public abstract boolean hideWaitCursor();

    public abstract void removeWaitCursor();

    public abstract void clearWaitCursor();

    public abstract boolean isLandscape();

    public abstract void openScreen(String screenNo, String loadData);

    public abstract void sendSNSLinkage(int type, String msg, String link);

    public abstract void sendReturnToParent(String key, String value);

    public abstract void postLinkData(String key, String value);

    public abstract void log(String tag, String msg);

    public abstract String getCurrTimeMillis();

    public abstract void toast(int flag, String msg, int sec);

    public abstract String getMainScreenNo();

    public abstract int deleteCert(String sCertDN);

    public abstract void openPopOver(String menuNo, String loadData, String path, String sCtlName, String sScreenPos);

    public abstract int checkCertPwdWithDN(String dn, String inputPwd, String orgPwd);

    public abstract String getCertListDataAt(int index);

    public abstract int getCertListSize();

    public abstract void sendMessageToMain(String message, String link, String sValue);

    public abstract void setSharedData(String key, String data);

    public abstract String getSharedData(String key, int encrypt);

    public abstract void getAuthCodeRequest(String data);

    public abstract String loadConfigData(String strFile, String strKey);

    public abstract void saveConfigData(String strFile, String strKey, String strValue);

    public abstract void logOut(int nLogoutType, int nLogonState);

    public abstract void RequestCertCommand(String svc, String sVerified, String signData);

    public abstract String checkValidPassword(String pwd, String certPwd);

    public abstract void closeAllOverlap();

    public abstract void closeForm();

    public abstract void setAnimation(String ctlName, String type, int x, int y, int duration);
}
