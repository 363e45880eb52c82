/*
 * Hosts the condition-search screen inside a RelativeLayout form control and connects the form
 * scripting layer, a CondTabBarController and the network session. Form scripts set properties by
 * name, and a static reflection map turns each name into a setter call; most setters forward to
 * the tab-bar controller. The type property must be set before initAfterCreate, because that type
 * decides whether any UI is built at all. The controller calls back through requestCondData, which
 * builds and sends transaction requests and records each request ID in a field, and through
 * requestInfo, which turns UI state into OnFireEvent events on the form. Response chunks are
 * gathered per request ID in onRequestData, and onReleaseData routes the finished buffer, by ID or
 * by TR code, to a parser that either feeds the controller or fires form events.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ViewUtils;
import com.norsania.mi.ocr.TextCodec;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.UserProtocol;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.PacketBuffer3;
import com.norsania.mi.ocr.PacketMessage;
import com.norsania.mi.ocr.PacketReader;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.TranDataRequest;
import com.norsania.mi.ocr.StringPadUtil;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.StrategyLoadPacket;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import kr.co.velrorel.conds.view.CondTabBarController;

public class CtlStockFind extends RelativeLayout implements ConnectionControl, TranCallback, UserProtocol {
    private static final String LOG_TAG = "CtlStockFind";
    
    /**
     * setType selects the value from the strings DATA, EASY, COND_MANAGER, SIMULAR_COND and
     * BASE_POPUP. No string maps to BASE_TYPE, so the base UI comes from the final else branch of
     * initAfterCreate, which also catches a type that was never set.
     */
    public enum ConditionType {
        BASE_TYPE,
        DATA_REQUEST, // 조건만 요청하고 파싱해서 데이터를 이벤트로 전달한다.
        EASY_SEARCH,
        COND_MANAGER,
        SIMULAR_COND,
        BASE_TYPE_POPUP
    }
    
    /**
     * Combined with getFullEventCtlName on every fireEvent call, so all events this control raises
     * are addressed by this name.
     */
    String m_sCtlName;
    /**
     * Holds the design positions by index: 0 left, 1 top, 2 width, 3 height. It also holds the
     * per-orientation visibility flags that the layout setters read.
     */
    LAYOUT m_oLayout;
    /**
     * Stays null until a type property arrives. A null type is not DATA_REQUEST and matches no
     * other branch, so initAfterCreate builds the base UI for it.
     */
    private ConditionType m_nType;
    /**
     * Created lazily by getParams. initAfterCreate reads its width and height to size condLayout,
     * so getParams must have run before that.
     */
    private ViewGroup.MarginLayoutParams m_oParam;
    
    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;
    
    /**
     * Transaction codes set on outgoing requests and compared with the header TR code of each
     * response in onReleaseData, where some branches match on the code alone instead of the
     * request ID.
     */
    private final static String TR_RANKING_COND     = "r0055";
    private final static String TR_STRATEGY_SAVE    = "r0038";
    private final static String TR_STRATEGY_LOAD    = "r0039";
    private final static String TR_STRATEGY_MOVE    = "r0040";
    private final static String TR_STRATEGY_SHARED_SEND = "r0041";
    private final static String TR_STRATEGY_SHARED_SAVE = "r0042";
    private final static String TR_STRATEGY_SHARED_LIST = "r0043";
    private final static String TR_STRATEGY_SHARED_ID_ADD = "msvf010";
    private final static String TR_STRATEGY_SHARED_ID = "msvf011";
    private final static String TR_STRATEGY_LIST   = "r0037";
    private final static String TR_STRATEGY_ALARM     = "mtsps30";
    private final static String TR_STRATEGY_ANAL     = "r0070";    
    private final static String TR_STRATEGY_COPY     = "r0063";
    private final static String TR_ORDER_SAVE   = "r0062";
    private final static String TR_UPJONG_LIST = "r0016";
    private final static String TR_MST_CODE = "r0031";
    private final static String TR_MEMBER_LIST = "r0058";
    private final static String TR_CONDITION_SERCH = "r0030";
    private final static String TR_STRATEGY_EASY_SEARCH = "r0032";  // easy search
    private final static String TR_CHECK_USER_ID   = "E0925"; // 유저아이디 중복체크

    /**
     * Built only in initAfterCreate and only for types other than DATA_REQUEST, and cleared again
     * by destroy. Most methods below check it for null and do nothing without it.
     */
    CondTabBarController m_condTabBarController; // multi tab controllers
    /**
     * Root view handed to the controller; it is sized from m_oParam and added as this control's
     * only child.
     */
    private RelativeLayout condLayout = null;
    
    /**
     * Request IDs returned by NetSession.requestData, kept so onReleaseData can tell which request
     * a released response answers. They start at -1, and addWaitCursor ignores any ID that is not
     * above zero.
     */
    private int m_nCondResultTran = -1;
    private int m_nStrategyUserListTran = -1;
    private int m_nStrategySysListTran = -1;
    private int m_nStrategyLoadTran = -1;
    private int m_nStrategyMoveTran = -1;
    private int m_nSharedListTran = -1;
    private int m_nSharedIdListTran = -1;
    private int m_nSharedIdAddTran = -1;
    private int m_nStrategyAnal = -1;
    private int m_nRankingCond = -1;
    private int m_nMemberListTran = -1;
    private int m_nEasySearchId = -1; // easy search 요청 id
    private int m_nCheckUserIdTran = -1; // 유저 ID 중복체크.
    private int m_nUpjongListTran = -1; // 업종 리스트 조회
    
    /**
     * Set by setEnable and mirrored into the view's clickable state; nothing else here reads it.
     */
    boolean m_isEnable;

    /**
     * Set only on the EASY_SEARCH path of requestCondition. The next search result is then
     * reported as a single CHANGE_JONG_COUNT event and the flag is cleared.
     */
    boolean m_bSearchCount = false; // 조건 검색 클릭시에 종목 수 조회 구분 변수
    /**
     * Set by request 100026 and cleared by 100001 in requestCondData. onReleaseData resets it
     * after each full search result and, while it is set, suppresses the empty or invalid toasts.
     */
    boolean m_bRateSearch = false;  // 조건검색 클릭시에 등락률 정보를 조회할지 구분하는 변수
    /**
     * Set by refreshGroup and consumed by parseMyStrategyList, which calls setAllStrategy once and
     * then clears the flag.
     */
    boolean m_bRefreshGroup = false; // 전략 목록 수신 후 전체 전략을 다시 설정할지 여부
    /**
     * Static, so the selected tab is shared by every instance. setSelectedTab stores 0 for 조건조회
     * and 1 for any other name.
     */
    static int g_nSelTab = 0;
	/**
	 * Last condition packet sent, shared across instances. The constructor keeps it only on
	 * screens 2000 and 2006 and on a 2001 screen with an owner form; sendConditionTR stores it;
	 * the BASE_TYPE_POPUP branch of initAfterCreate resends it.
	 */
	static public byte[]  g_searchData = null;
	/**
	 * Holds "name|SEP|explain" from request 100028. While it is non-null, sendConditionTR keeps
	 * the packet it sends in g_searchData.
	 */
	static String g_strSearchExplain = null;
    
	/**
	 * Filled by parseMemberList and passed, together with the upjong master lists, to the
	 * controller as member_id and member_name.
	 */
	ArrayList<String> m_arrMemberIDs = new ArrayList<String>();
	ArrayList<String> m_arrMemberNames = new ArrayList<String>();
	
    /**
     * The layout helper is built from the control manager's layoutManager, so ctrlMgr must be
     * non-null here.
     */
    public CtlStockFind(Context context, FormManager formMgr, ControlManager ctrlMgr)
    {
        super(context);
        
        m_oFormMgr = formMgr;
        m_oCtrlMgr = ctrlMgr;
        
        m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
        
        // 2000, 2006 화면과 소유 폼이 있는 2001 화면에서는 전역 검색 데이터를 유지한다.
        if(!m_oFormMgr.getScreenNo().equals("2000") && !m_oFormMgr.getScreenNo().equals("2006")
        		&& !(m_oFormMgr.getScreenNo().equals("2001")&&(m_oFormMgr.getOwnerFormMngr()!=null)))
        {
        	// For example, screen 2001 without an owner form, or any other screen number, starts
        	// with neither a search packet nor an explanation.
        	g_searchData = null;
        	g_strSearchExplain = null;
        }
        
        // Screen 2001 always drops the explanation, even when the data above was kept. A 2001
        // screen with an owner form therefore starts with data but no explanation, and
        // sendConditionTR then keeps new packets only through its owner-form test.
        if(formMgr.getScreenNo().equals("2001")){
        	g_strSearchExplain = null;
        }
    }
    
    /**
     * Static, so it asks the controller registered in ViewUtils rather than an instance field. It
     * returns the controller's backMenu result, or false when no controller is registered, leaving
     * the back press to the caller.
     */
    public static boolean checkBackPressed() {       
        if (ViewUtils.getCondTabBarController() != null) {
            return ViewUtils.getCondTabBarController().backMenu();
        }
        return false;
    }
    
    /**
     * Keys are lowercase and HashMap lookup is case-sensitive, so a property name must arrive in
     * lowercase to reach its setter. Unknown names are ignored by setPropMethod.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    /**
     * Only these six names are readable; getPropMethod returns "" for any other name.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();

    static {
        // getMethod throws NoSuchMethodException when a name or signature no longer matches a
        // public method. The single catch then leaves every later entry unregistered, so renaming
        // one setter silently disables all the properties listed after it.
        try {
            m_SetFuncMap.put("name", CtlStockFind.class.getMethod("setCtlName", new Class<?>[]{String.class}));
            m_SetFuncMap.put("left", CtlStockFind.class.getMethod("setLeftPos", new Class<?>[]{String.class}));
            m_SetFuncMap.put("top", CtlStockFind.class.getMethod("setTopPos", new Class<?>[]{String.class}));
            m_SetFuncMap.put("width", CtlStockFind.class.getMethod("setWidthVal", new Class<?>[]{String.class}));
            m_SetFuncMap.put("height", CtlStockFind.class.getMethod("setHeightVal", new Class<?>[]{String.class}));
            m_SetFuncMap.put("visible", CtlStockFind.class.getMethod("setVisible", new Class<?>[]{String.class}));
            m_SetFuncMap.put("ly_vert", CtlStockFind.class.getMethod("setLayoutVert", new Class<?>[]{String.class}));
            m_SetFuncMap.put("ly_horz", CtlStockFind.class.getMethod("setLayoutHorz", new Class<?>[]{String.class}));
            m_SetFuncMap.put("bgcolor", CtlStockFind.class.getMethod("setBgColor", new Class<?>[]{String.class}));
            m_SetFuncMap.put("changegroup", CtlStockFind.class.getMethod("setStrategyGroup", new Class<?>[]{String.class}));
            m_SetFuncMap.put("changetab", CtlStockFind.class.getMethod("setSelectedTab", new Class<?>[]{String.class}));
            m_SetFuncMap.put("openstrategylist", CtlStockFind.class.getMethod("openStrategyList", new Class<?>[]{String.class}));
            m_SetFuncMap.put("opengroupview", CtlStockFind.class.getMethod("openGroupView", new Class<?>[]{String.class}));
            m_SetFuncMap.put("type", CtlStockFind.class.getMethod("setType", new Class<?>[]{String.class}));
            
            m_SetFuncMap.put("requestcondition", CtlStockFind.class.getMethod("requestCondition", new Class<?>[]{String.class}));
            m_SetFuncMap.put("loadprevstrategy", CtlStockFind.class.getMethod("loadPrevStrategy", new Class<?>[]{String.class}));
            m_SetFuncMap.put("loadnextstrategy", CtlStockFind.class.getMethod("loadNextStrategy", new Class<?>[]{String.class}));
            m_SetFuncMap.put("loadstrategy", CtlStockFind.class.getMethod("loadStrategy", new Class<?>[]{String.class}));
            m_SetFuncMap.put("openeasysaveview", CtlStockFind.class.getMethod("openEasySaveView", new Class<?>[]{String.class}));
            m_SetFuncMap.put("requesteasysearch", CtlStockFind.class.getMethod("requestEasySearch", new Class<?>[]{String.class}));
            
            m_SetFuncMap.put("addgroup", CtlStockFind.class.getMethod("addGroup",new Class<?>[]{String.class}));
            m_SetFuncMap.put("deletegroup", CtlStockFind.class.getMethod("deleteGroup",new Class<?>[]{String.class}));
            m_SetFuncMap.put("changegroupname", CtlStockFind.class.getMethod("changeGroupName",new Class<?>[]{String.class}));
            m_SetFuncMap.put("savegroups", CtlStockFind.class.getMethod("saveGroups",new Class<?>[]{String.class}));
            m_SetFuncMap.put("opendlg", CtlStockFind.class.getMethod("openDlg",new Class<?>[]{String.class}));

            m_SetFuncMap.put("exclusion", CtlStockFind.class.getMethod("setExclusion",new Class<?>[]{String.class}));
            // The receivedata property calls onReceiveTranData with the property value as the data
            // file name, so a script starts the r0072 parse by setting this property to r0072.
            m_SetFuncMap.put("receivedata", CtlStockFind.class.getMethod("onReceiveTranData",new Class<?>[]{String.class}));
            m_SetFuncMap.put("refreshgroup", CtlStockFind.class.getMethod("refreshGroup",new Class<?>[]{String.class}));
            m_SetFuncMap.put("deletestrategy", CtlStockFind.class.getMethod("deleteStrategy",new Class<?>[]{String.class}));
            m_SetFuncMap.put("stockcode", CtlStockFind.class.getMethod("setStockCode",new Class<?>[]{String.class}));
            m_SetFuncMap.put("refresh", CtlStockFind.class.getMethod("refresh",new Class<?>[]{String.class}));
            m_SetFuncMap.put("useexclusion", CtlStockFind.class.getMethod("setUseExclusion",new Class<?>[]{String.class}));
                        	
        	// Getters are looked up with empty parameter lists; getPropMethod calls them with no
        	// arguments when args is null or empty.
        	m_GetFuncMap.put("name", CtlStockFind.class.getMethod("getCtlName", new Class<?>[]{}));
            m_GetFuncMap.put("left", CtlStockFind.class.getMethod("getLeftPos", new Class<?>[]{}));
            m_GetFuncMap.put("top", CtlStockFind.class.getMethod("getTopPos", new Class<?>[]{}));
            m_GetFuncMap.put("width", CtlStockFind.class.getMethod("getWidthVal", new Class<?>[]{}));
            m_GetFuncMap.put("height", CtlStockFind.class.getMethod("getHeightVal", new Class<?>[]{}));
            m_GetFuncMap.put("visible", CtlStockFind.class.getMethod("getVisible", new Class<?>[]{}));
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Registers the scriptable properties with a ControlDescriptor whose ID 40 and type STOCKFIND
     * match getControlID and getControlType. Entries with a null getter are write-only and serve
     * as action triggers rather than stored values.
     */
    public static void createScriptMap()
    {
    	ControlDescriptor desc = new ControlDescriptor(40, "STOCKFIND", CtlStockFind.class);
    	desc.addProperty("left", "getLeftPos", "setLeftPos");
    	desc.addProperty("top", "getTopPos", "setTopPos");
    	desc.addProperty("width", "getWidthVal", "setWidthVal");
    	desc.addProperty("height", "getHeightVal", "setHeightVal");
    	desc.addProperty("visible", "getVisible", "setVisible");
    	desc.addProperty("ly_vert", null, "setLayoutVert");
    	desc.addProperty("ly_horz", null, "setLayoutHorz");
    	
    	desc.addProperty("bgcolor", null, "setBgColor");
    	desc.addProperty("changegroup", null, "setStrategyGroup");
    	desc.addProperty("changetab", null, "setSelectedTab");
    	desc.addProperty("openstrategylist", null, "openStrategyList");
    	desc.addProperty("opengroupview", null, "openGroupView");
    	desc.addProperty("type", null, "setType");
    	
    	desc.addProperty("requestcondition", null, "requestCondition");
    	desc.addProperty("loadprevstrategy", null, "loadPrevStrategy");
    	desc.addProperty("loadnextstrategy", null, "loadNextStrategy");
    	desc.addProperty("loadstrategy", null, "loadStrategy");
    	desc.addProperty("openeasysaveview", null, "openEasySaveView");
    	desc.addProperty("requesteasysearch", null, "requestEasySearch");
    	
    	desc.addProperty("addgroup", null, "addGroup");
    	desc.addProperty("deletegroup", null, "deleteGroup");
    	desc.addProperty("changegroupname", null, "changeGroupName");
    	desc.addProperty("savegroups", null, "saveGroups");
    	desc.addProperty("opendlg", null, "openDlg");
    	
    	desc.addProperty("exclusion", null, "setExclusion");
    	desc.addProperty("receivedata", null, "onReceiveTranData");
    	desc.addProperty("refreshgroup", null, "refreshGroup"); 
    	desc.addProperty("deletestrategy", null, "deleteStrategy");
    	desc.addProperty("stockcode", null, "setStockCode");
    	desc.addProperty("refresh", null, "refresh");    	
    	desc.addProperty("useexclusion", null, "setUseExclusion");
    }

    /** getProperty 사용시 호출... */
    private String getPropMethod(String propName, Object... args) {
    	if (propName == null || propName.isEmpty() || m_GetFuncMap == null) return "";
    	Method method = m_GetFuncMap.get(propName);
    	if (method != null) {
    		try { 
    			Object ret = null;
    			// getProperty passes a null varargs array, so this branch runs and the getter is
    			// called with no arguments.
    			if (args == null || args.length == 0) ret = method.invoke(this, null);
    			else ret = method.invoke(this, args);
    			if (ret != null) 
    				return ret.toString();
    		} catch (Exception e) {
    			// InvocationTargetException wraps an exception thrown inside the getter itself,
    			// and its cause is logged with the property name. Any other exception means the
    			// reflective call could not be made, for example because of a wrong argument
    			// count.
    			if (e instanceof InvocationTargetException) {
    				Throwable innerCause = ((InvocationTargetException)e).getTargetException();
    				if (innerCause != null) {
    					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : ["+propName+"] Cause ["+innerCause.getClass().getSimpleName()+"] > "+innerCause.getMessage());
    				} else {
    					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : ["+propName+"] Internal Cause is NULL > "+e.getMessage());	
    				}
    			} else
    				AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method ["+propName+"] - Reflection API Error ["+e.getClass().getSimpleName()+"] > " + e.getMessage());
    		}
    	}
    	return "";
    }    
    /**
     * Unknown names are skipped silently. Exceptions are logged and not rethrown, so one failing
     * property does not stop initWithXMLAttribute from applying the remaining attributes.
     */
    private void setPropMethod(String propName, Object... args) {
    	if (propName == null || propName.isEmpty() || m_SetFuncMap == null) return;
    	Method method = m_SetFuncMap.get(propName);
    	if (method != null) {
    		try { 
    			// args holds the single String from setProperty, matching the one String parameter
    			// that every registered setter declares.
    			method.invoke(this, args); 
    		} catch (Exception e) {
    			if (e instanceof InvocationTargetException) {
    				Throwable innerCause = ((InvocationTargetException)e).getTargetException();
    				if (innerCause != null) {
    					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : ["+propName+"] Cause ["+innerCause.getClass().getSimpleName()+"] > " + innerCause);
    				} else {
    					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : ["+propName+"] Internal Cause is NULL > " + e);	
    				}
    			} else
    				AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method ["+propName+"] - Reflection API Error ["+e.getClass().getSimpleName()+"] > " + e);	
    		}
    	}
    }
    
    /**
     * Must stay equal to the ID given to the ControlDescriptor in createScriptMap.
     */
    @Override
    public int getControlID() { return 40; }   
    @Override
    public String getControlType() { return "STOCKFIND"; }
    
    @Override
    public String getCaption() {
        return null; // no caption
    }
    
    @Override
    public String getDisplayCaption() {
        return null;
    }
    
    @Override
    public String getCtlName() {
        return m_sCtlName;
    }
    
    /**
     * The four position getters return the design value stored at layout index 0 to 3, as text.
     */
    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }
    
    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }
    
    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }
    
    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }
    
    /**
     * Returns the flag in the "1"/"0" text form that the property map uses.
     */
    public String getVisible() {
        if(m_oLayout.isVisible()) return "1";
        else
        	return "0";
    }
    
    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }
    
    @Override
    public int getDesignPos(int index) {
        return m_oLayout.getDesignPos(index);
    }
    
    /**
     * Width and height are taken from the layout only when the params object is first created;
     * later calls refresh just the left and top margins on the same object. For example, a control
     * first laid out at 300x200 keeps 300x200 here after setWidthVal.
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        if(m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }
    
    @Override
    public void recalcLayout() {
        // Delegates to the layout helper, which repositions this view from its stored design
        // values.
        m_oLayout.recalcLayout(this);
    }
    
    @Override
    public void changeLayoutMode(int scrType) {
        setLayout(scrType);
    }
    
    /**
     * changeLayoutMode and the position setters all end up here with the form's current screen
     * type.
     */
    @Override
    public void setLayout(int scrType) {
        m_oLayout.changeLayout(this, scrType);
    }
    @Override
    public void setCtlName(String cname) {
        m_sCtlName = cname;
    }
    
    @Override
    public void setCaption(String caption) {
    }
    
    public void setFgColor(String fgColor) {
    }
    
    /**
     * The color string is converted by the form manager. A null value leaves the current
     * background unchanged.
     */
    public void setBgColor(String bgColor) {
        if(bgColor != null) {            
            setBackgroundColor(m_oFormMgr.makeColor(bgColor));            
        }
    }
    
    /**
     * Only the exact string "1" enables the control. "0", any other text and null all disable it,
     * because "1".equals(null) is false.
     */
    public void setEnable(String enable) {
        m_isEnable = ("1".equals(enable));
        setClickable(m_isEnable);
    }
    
    /**
     * Each position setter stores the design value at its index and then re-lays out with the
     * current screen type, so the change shows at once.
     */
    @Override
    public void setLeftPos(String left) {
        m_oLayout.setDesignPos(0, left);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    @Override
    public void setTopPos(String top) {
        m_oLayout.setDesignPos(1, top);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    @Override
    public void setWidthVal(String width) {
        m_oLayout.setDesignPos(2, width);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    @Override
    public void setHeightVal(String height) {
        m_oLayout.setDesignPos(3, height);
        setLayout(m_oFormMgr.getScreenType());
    }
    
    /**
     * Stores the flag first and then applies it for the current screen type; changeVisible reads
     * the stored flag.
     */
    @Override
    public void setVisible(String visible) {
        m_oLayout.setVisible(visible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }
    
    /**
     * Index 1 of m_isVisible is the horizontal flag. The view is hidden at once only when the
     * horizontal layout is hidden and the screen type is 1, so a vertical screen is left as it is.
     */
    @Override
    public void setLayoutHorz(String ly_horz) {
    	m_oLayout.setLayoutProps(ly_horz, 1);
    	if(m_oLayout.m_isVisible[1] == false && m_oFormMgr.getScreenType() == 1)
    		setVisibility(View.INVISIBLE);
    }
    
    /**
     * Mirror of setLayoutHorz: index 0 and screen type 0 stand for the vertical layout.
     */
    @Override
    public void setLayoutVert(String ly_vert) {
    	m_oLayout.setLayoutProps(ly_vert, 0);
    	if(m_oLayout.m_isVisible[0] == false && m_oFormMgr.getScreenType() == 0)
    		setVisibility(View.INVISIBLE);
    }    

    /**
     * Parent size changes are applied only when the layout is marked auto-resize; otherwise the
     * design positions stay as they are.
     */
    @Override
    public void onChangeParentSize(int oldw, int oldh, int neww, int newh) {
        if(m_oLayout.isAutoResize()) {
            m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), neww, newh);
        }
    }
    
    /**
     * A null name is dropped here. Every other name goes through the reflection map, so it needs
     * an m_SetFuncMap entry to have any effect.
     */
    @Override
    public void setProperty(String pname, String pvalue) {
        if(pname!=null)
            setPropMethod(pname, pvalue);
    }
    
    /**
     * Initial XML values take the same path as runtime property sets.
     */
    @Override
    public void initProperty(String pname, String pvalue) {
        if(pname != null) {
            setProperty(pname, pvalue);
        }
    }
    
    /**
     * The null argument becomes a null varargs array, which getPropMethod treats as "no
     * arguments".
     */
    @Override
    public String getProperty(String pname) {
        return getPropMethod(pname, null);
    }
    
    @Override
    public void reloaded() {
    }
    
    /**
     * Applies each attribute's name and value through initProperty in document order, and always
     * reports success. The type attribute only needs to appear somewhere among them, because
     * initAfterCreate reads it later.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML aXml, TBXML.TBXMLElement aElement) {
        for (TBXML.TBXMLAttribute attribute = aElement.firstAttribute; attribute != null; attribute = attribute.next) {
            initProperty(aXml.attributeName(attribute), aXml.attributeValue(attribute));
        }
        
        for (TBXML.TBXMLElement element = aElement.firstChild; element != null; element = element.nextSibling) {       
        }
        return Boolean.TRUE;
    }

    @Override
    public String procMessage(String msgType, String msgData, Object obj) {
    	return null;
    }    
    
    /**
     * Called once after creation, when the XML properties are already applied. DATA_REQUEST builds
     * nothing and leaves the controller null, so the delegating methods do nothing and strategy
     * loads are reported as form events instead.
     */
    @Override
    public void initAfterCreate() {
    	
		// Copies the platform flag into the shared ViewUtils state used by the controller.
		if (SystemUtil.isTx())
			ViewUtils.isTX = true;

		// 데이터 요청 전용 타입이 아니면 조건검색 UI를 초기화한다.
		if(m_nType != ConditionType.DATA_REQUEST){
			// The controller reads fonts, display sizes and the activity from ViewUtils statics,
			// so these must be set before it is constructed below.
			ViewUtils.setActivity(ResizeUtil.getMainActivity());
			ViewUtils.typeface = com.norsania.mi.ocr.FontUtil.getFont();
			ViewUtils.typefaceBold = com.norsania.mi.ocr.FontUtil.getFontBold();
			ViewUtils.typefaceNumeric = com.norsania.mi.ocr.FontUtil.getNumericFont();
			ViewUtils.typefaceNumericBold = com.norsania.mi.ocr.FontUtil.getNumericFontBold();
			ViewUtils.DISPLAY_PORTRAIT_WIDTH = GraphConstants.DISPLAY_PORTRAIT_SIZE.x ;
			ViewUtils.DISPLAY_PORTRAIT_HEIGHT = GraphConstants.DISPLAY_PORTRAIT_SIZE.y;
			ViewUtils.FONT_RATE_BASE = GraphConstants.FONT_RATE_BASE;
			
			ViewUtils.setMainLayout((ViewGroup) ResizeUtil.getIMainView());
			condLayout = new RelativeLayout(getContext());
			condLayout.setTag("condLayout");
	        // m_oParam is read here, so getParams must already have been called by the form before
	        // initAfterCreate runs.
	        condLayout.setLayoutParams(new LinearLayout.LayoutParams(m_oParam.width, m_oParam.height));
			// The controller takes the application context and builds its UI inside condLayout,
			// which is added to this view only after the type-specific init below.
			m_condTabBarController = new CondTabBarController(ResizeUtil.getMainActivity().getApplicationContext(), condLayout);
			
			ViewUtils.apiView = (ViewGroup)((ResizeUtil.getIMainView().getView()).getParent());
			// Setting userProtocol to this is what routes the controller's requestCondData and
			// requestInfo calls back into this class.
			m_condTabBarController.userProtocol = this;
			//  set user id.
			m_condTabBarController.setUserId(getUserID());
			// The controller receives the masked form of the name from getUserName, not the raw
			// value.
			m_condTabBarController.setUserName(getUserName());
			StorageManager manager = StorageManager.getInstance(ResizeUtil.getMainActivity());
			ViewUtils.strAppPath = manager.PKG_DEFAULT_UPDATE_SDPATH;
	        // Exactly one init method runs, chosen by m_nType. Any value not listed, including
	        // null, falls through to the base initUI.
	        if(m_nType == ConditionType.EASY_SEARCH) {
	        	m_condTabBarController.initUI_Easy();
				
			} else if(m_nType == ConditionType.COND_MANAGER) {
				m_condTabBarController.initUI_CondManager();
			
			} else if(m_nType == ConditionType.SIMULAR_COND) {
		        m_condTabBarController.initUI_SimularCond();
			
			} else if(m_nType == ConditionType.BASE_TYPE_POPUP) {
				// The popup replays the last search: it fires CONDITION_EXPLAIN with the stored
				// explanation and resends the stored packet. If the explanation is null on a
				// screen other than 2001 with an owner form, sendConditionTR then clears both
				// globals.
				if(g_searchData != null){					
					String sCondTitle = g_strSearchExplain;
					m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CONDITION_EXPLAIN>><<"+sCondTitle+">>");
					sendConditionTR(g_searchData);
				}
				
				m_condTabBarController.initUI_Popup();
			} else {
				// The base type drops the globals before its UI starts, so a later popup on a
				// qualifying screen finds only what this screen sends.
				g_searchData = null;
				g_strSearchExplain = null;    	
				m_condTabBarController.initUI();
			}
	
			this.addView(condLayout);
			// Interest groups are read from WatchListManager and passed to the controller before
			// the saved config is applied.
			setInterestData();// 초기시 관심그룹 설정...
			
			// Runs after the controller exists, because each config line is forwarded to it.
			loadConfig();
		}
    }

    @Override
    public void initDone() {
       
    }
    
    /**
     * In EASY_SEARCH mode it marks the next result as a count-only reply and starts an easy search
     * with the raw value. Otherwise it needs at least six "|SEP|"-separated parts, e.g.
     * "G|SEP|C|SEP|U|SEP|D|SEP|T|SEP|S"; fewer parts send nothing, and exceptions are swallowed.
     */
    public void requestCondition(String keyValue) {
        if(m_nType == ConditionType.EASY_SEARCH) {
			m_bSearchCount = true;
			requestEasySearch(keyValue);
			return;
		}
    	// group | condname | system_all | date | time | seq
        String[] arrString = keyValue.split("\\|SEP\\|");
        if(arrString.length > 5){
        	try {
        		String group    = arrString[0];
        		String condname = arrString[1];
        		String system_all = arrString[2];
        		String date = arrString[3];
        		String time = arrString[4];
        		String seq = arrString[5];

        		StrategyLoadPacket strategyLoadPkt = new StrategyLoadPacket();
        		strategyLoadPkt.send.sMediagb = "m";
        		strategyLoadPkt.send.UserID = getUserID();
        		strategyLoadPkt.send.GroupNM = group;
        		strategyLoadPkt.send.CondNM = condname;
        		strategyLoadPkt.send.Date = date;
        		strategyLoadPkt.send.Time = time;
        		strategyLoadPkt.send.Seq = seq;
        		strategyLoadPkt.send.SysFlag = system_all;

        		TranDataRequest request = new TranDataRequest();
        		request.setTranDataLink(this);
        		request.setEncrypt(false);
        		request.setTrCode(TR_STRATEGY_LOAD);
        		request.setPacketFlag((byte) -128);
        		request.setReqData(strategyLoadPkt.getPacketData());
        		// The ID is stored so onReleaseData can send the reply to parseLoadStrategy, which
        		// also checks the TR_STRATEGY_LOAD header.
        		m_nStrategyLoadTran = NetSession.requestData(request);
        		addWaitCursor(m_nStrategyLoadTran);
        	} catch (Exception e) {
        	}
        }
    }
    
    /**
     * The script actions from here to openGroupView forward to the controller and do nothing when
     * it is null, as it is for DATA_REQUEST or after destroy.
     */
    public void loadPrevStrategy(String propValue){    	
    	if(m_condTabBarController !=null) m_condTabBarController.checkLoadPrevStrategy();
    }
    
    public void loadNextStrategy(String propValue){
    	if(m_condTabBarController !=null) m_condTabBarController.checkLoadNextStrategy();
    }
    
    public void openEasySaveView( String propValue){    	
    	if(m_condTabBarController!=null) m_condTabBarController.openEasySaveView(propValue);
    }
    
    public void loadStrategy(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.loadStrategy(propValue);
    }
    
    public void  requestEasySearch(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.requestSearch(propValue);
    }
    
    public void addGroup(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.addGroup(propValue);
    }
    
    public void deleteGroup(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.deleteGroup(propValue);
    }
    
    public void changeGroupName(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.changeGroupName(propValue);
    }

    public void saveGroups(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.saveGroups(propValue);
    }
    
    public void openDlg(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.openDlg(propValue);
    }
    
    public void setStockCode(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.setStockCode(propValue);
    }
    
    public void deleteStrategy(String propValue){
    	if(m_condTabBarController !=null) m_condTabBarController.deleteStrategy(propValue);
    }
    
    public void setExclusion(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.setExclusion(propValue);
    }
    
    public void setUseExclusion(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.setUseExclusion(propValue);
    }
    
    /**
     * The property value is ignored; setting refresh to anything triggers the controller's
     * refresh.
     */
    public void refresh(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.refresh();
    }
    
    /**
     * Requests the user strategy list with the flag set, so parseMyStrategyList calls
     * setAllStrategy once when the list arrives.
     */
    public void refreshGroup(String propValue){
    	m_bRefreshGroup = true;
    	requestStrategyList(0);
    }

    /**
     * The controller is always opened with the fixed arguments 10, 0, 0, whatever the property
     * value.
     */
    public void openStrategyList(String propValue){
    	if(m_condTabBarController!=null) {
    		String[] tmp = propValue.split(";");
    		if(tmp.length == 2) {
    			String type = tmp[0];
    		}
    		m_condTabBarController.openStrategyList(10,0,0);
    	}
    }
    
    public void openGroupView(String propValue){
    	if(m_condTabBarController!=null) m_condTabBarController.openGroupView(propValue);
    }
    
    /**
     * Strings other than the five listed leave the type unchanged. The type must be set before
     * initAfterCreate, which reads it once to choose the UI.
     */
    public void setType(String propValue){
        if (propValue.equals("DATA")) {
            m_nType = ConditionType.DATA_REQUEST;
        } else if(propValue.equals("EASY")) {
            m_nType = ConditionType.EASY_SEARCH;
        } else if(propValue.equals("COND_MANAGER")) {
            m_nType = ConditionType.COND_MANAGER;
        } else if(propValue.equals("SIMULAR_COND")) {
            m_nType = ConditionType.SIMULAR_COND;
        } else if(propValue.equals("BASE_POPUP")) {
            m_nType = ConditionType.BASE_TYPE_POPUP;
        }
    }

    /**
     * Nothing happens without a controller or with a null value. The static g_nSelTab becomes 0
     * only for 조건조회 and 1 for any other tab name.
     */
    public void setSelectedTab(String propValue) {
    	if(m_condTabBarController!=null && propValue!=null) {
    		if(propValue.equals("조건조회"))
    			g_nSelTab = 0;
    		else
    			g_nSelTab = 1;
    		
    		m_condTabBarController.setSelectedTab(propValue);
    	}
    }
    
    /**
     * Forwards through the controller's named-method entry point setMethod, rather than a direct
     * call.
     */
    public void setStrategyGroup(String propValue) {
        m_condTabBarController.setMethod("setStrategyGroup", propValue);
    }
    
    /** send TR to server. */
    private void requestStrategyList(int SysUserFlag) {
        // 1. send data packet.
    	int noutlen = 42; // out block data length (real data length).
        PacketReader pktBuffer = new PacketReader(noutlen);
        
        pktBuffer.setStringNE("m", 1);
        pktBuffer.setStringNE(getUserID(), 40);
        
        // easy search는 E, 그 외에는 사용자(U)/시스템(S) 전략 구분..
        if(m_nType == ConditionType.EASY_SEARCH) {
            pktBuffer.setStringNE("E", 1);
        } else {
            if(SysUserFlag == 0)
                pktBuffer.setStringNE("U", 1);
            else
                pktBuffer.setStringNE("S", 1);
        }
        
        byte[] outBlock = pktBuffer.getBuffer();
        
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_STRATEGY_LIST);
        request.setReqData(outBlock);
        if(SysUserFlag == 0){
        	m_nStrategyUserListTran = NetSession.requestData(request);
        	addWaitCursor(m_nStrategyUserListTran);
        }
        else{
        	m_nStrategySysListTran = NetSession.requestData(request);
        	addWaitCursor(m_nStrategySysListTran);
        }
    }
    
    /** send TR to server. */
    private void sendTRRankingCond() {
        // 1. send data packet.
        int noutlen = 1; // out block data length (real data length).
        PacketReader pktBuffer = new PacketReader(noutlen);  
        pktBuffer.setStringNE("m", 1);        
        byte[] outBlock = pktBuffer.getBuffer();
        
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_RANKING_COND);
        request.setReqData(outBlock);
        m_nRankingCond = NetSession.requestData(request);
    }
    
    
    /** send TR to server. */
    private void sendMstCode() {
        // 1. send data packet.
        int noutlen = 5; // out block data length (real data length).
        PacketReader pktBuffer = new PacketReader(noutlen);  
        pktBuffer.setStringNE("m", 1);        
        pktBuffer.setStringNE("5000", 4);
        byte[] outBlock = pktBuffer.getBuffer();
        
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_MST_CODE);
        request.setReqData(outBlock);
        int nTranId = NetSession.requestData(request);
        addWaitCursor(nTranId);
    }
    
    
    /** send TR to server. */
    private void requestUpjongList() {
        // 1. send data packet.
        int noutlen = 1; // out block data length (real data length).
        PacketReader pktBuffer = new PacketReader(noutlen);  
        pktBuffer.setStringNE("m", 1);        
        byte[] outBlock = pktBuffer.getBuffer();
        
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_UPJONG_LIST);
        request.setReqData(outBlock);
        m_nUpjongListTran = NetSession.requestData(request);
    }
    
    
    /** 요청시에 중간에 화면 처리. */
    public void addWaitCursor(int trId) {
        if(trId > 0 && m_oFormMgr != null)
            m_oFormMgr.getTopFormManager().addWaitCursor();
    }

    /** user/stockFind.dat 의 각 줄에서 전략 설정을 읽어온다. */
    public void loadConfig(){
    	StorageManager manager = StorageManager.getInstance(ResizeUtil.getMainActivity());
    	if(manager != null){
    		InputStream is = manager.getInputStreamFromSD("user/stockFind.dat");
    		if(is !=null) {
    			try { 
    				InputStreamReader inputreader = new InputStreamReader(is, "euc-kr");
    				BufferedReader buffreader = new BufferedReader(inputreader);
    				String line;

    				while (( line = buffreader.readLine()) != null) {
    					String[] config = line.split("=");
    					if(config.length >= 2){
    						String strategy =config[1];
    						if(m_condTabBarController !=null) m_condTabBarController.setLoadStrategyAll(strategy);
    					}
    				}

    				buffreader.close();
    				is.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }
    
    
    /**
     * Returns "" when the user number is null or empty, so packets get a padded blank ID instead
     * of a null.
     */
    public String getUserID() {
        String userNumber = "";
        if(NetConstants.getUserNumber() != null && NetConstants.getUserNumber().length() > 0)
            userNumber = NetConstants.getUserNumber();
        
        return userNumber;
    }
    
    /**
     * Masks the second character: "ABCD" becomes "A*CD", "AB" becomes "A*", and a one-character
     * name is returned unchanged.
     */
    public String getUserName() {
        String userName = NetConstants.getUserName();
        if(NetConstants.getUserName().length() >= 2) {
            userName = NetConstants.getUserName().charAt(0) + "*";
            if(NetConstants.getUserName().length() >= 3) {
                userName = userName + NetConstants.getUserName().substring(2);
            }
        }
        return userName;
    }

	/** send sharedlist request TR.*/
    private void requestSharedList() {
        // 1. send data packet.
        int noutlen = 41; // out block data length (real data length).
        PacketReader pktBuffer = new PacketReader(noutlen);  
        pktBuffer.setStringNE("m", 1);
        pktBuffer.setStringNE(getUserID(), 40);
        
        byte[] outBlock = pktBuffer.getBuffer();
        
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_STRATEGY_SHARED_LIST);
        request.setReqData(outBlock);
        m_nSharedListTran = NetSession.requestData(request);
        addWaitCursor(m_nSharedListTran);
    }

	/** send strategy alarm request TR.*/
    private void requestStrategyAlarm() {
        try {
            PacketMessage message = new PacketMessage();
            message.send.UserID = getUserID();

            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_STRATEGY_ALARM);
            // The TR header holds five characters; a longer code goes in the service header (type 6).
            request.setDataHeaderType((byte) 6);
            request.setReqData(message.getPacketData());
            NetSession.requestData(request);
        } catch (Exception e) {
        }
    }
    
	
    /**
     * Sends a 1-byte "m" block without a wait cursor. The ID is kept, so the reply reaches
     * parseMemberList, which then chains the upjong request.
     */
    private void requestMemberList() {
        // 1. send data packet.
        int noutlen = 1; // out block data length (real data length).
        PacketReader pktBuffer = new PacketReader(noutlen);  
        pktBuffer.setStringNE("m", 1);        
        byte[] outBlock = pktBuffer.getBuffer();
        
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_MEMBER_LIST);
        request.setReqData(outBlock);
        m_nMemberListTran = NetSession.requestData(request);
    }
	
	
    /** 등락률 조회 결과 전달. */
    private void setCondcompoundJongCntRate(String str) {
        if(m_condTabBarController != null) {
            m_condTabBarController.setCondcompoundJongCntRate(str);
        }
    }
    
	
	/** Interest data. */
    private void setInterestData(){
        ArrayList<String> arrGroupCode = new ArrayList<String>();
        ArrayList<String> arrGroupName = new ArrayList<String>();
        
        WatchListManager manager = WatchListManager.get();
        int groupCnt = manager.getGroupList().size();
        for(int i=0;i<groupCnt;i++)
        {
        	WatchGroup group = manager.getGroup(i);
            String groupcode = group.getGrpid();
            String groupname = group.getName();   
            
            arrGroupCode.add(groupcode);
            arrGroupName.add(groupname);            
        }
        
        if(m_condTabBarController!=null) {
            Hashtable<String, ArrayList<String>> hashCode = new Hashtable<String, ArrayList<String>>();
            hashCode.put("group_id", arrGroupCode); 
            hashCode.put("group_name", arrGroupName); 
            
            m_condTabBarController.setCondData(hashCode);
        }
       
    }
    
    /**
     * This and the parsers below wrap the response buffer in a PacketReader and hand its raw bytes
     * to the controller, which does the field parsing.
     */
    private void parseStrategyAnal(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        if(m_condTabBarController!=null) {
            m_condTabBarController.setStrategyAnal(pktReader.getBytes());
        }
    }
    
    
    /**
     * A null response is passed on as null. onReleaseData checks this request ID before it reads
     * any header, so a missing buffer reaches this method.
     */
    private void parseCheckUserId(TranResponse packet) {
        if(m_condTabBarController != null) {
            if(packet == null){
                m_condTabBarController.resultCheckUserId(null);
            } else {
                PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
                
                if(m_condTabBarController != null) {
                    m_condTabBarController.resultCheckUserId(pktReader.getBytes());
                }
            }
        }
    }


	/** shared strategy save result packet. */
    private void parseSaveStrategyResult(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        
        if(m_condTabBarController != null) {
            m_condTabBarController.resultSaveSharedStrategy(pktReader.getBytes());
        }
    }
    
    
    /** 전략 공유 결과 packet. */
    private void parseSendStrategyResult(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        
        if(m_condTabBarController != null) {
            m_condTabBarController.resultSendStrategy(pktReader.getBytes());
        }
    }
    
    
    private void parseStrategyAlarm(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        if(m_condTabBarController != null) {
            m_condTabBarController.setStrategyAlarm(pktReader.getBytes());
        }
    }

    private void parseSharedList(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        if(m_condTabBarController != null) {
            m_condTabBarController.setSharedList(pktReader.getBytes());
        }
    }
	
    
    /**
     * Reads a 4-character count, then that many 26-byte records: a 5-character ID, a 20-character
     * name and 1 skipped byte. A count of zero or less reads no records, but the upjong request is
     * still sent.
     */
    private void parseMemberList(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        int nCount  = 0;
        
        nCount = ResizeUtil.getInt(pktReader.getStringNE(4).trim());
        
        String sMemberID = "";
        String sMemberName = "";
        
        if (nCount > 0)
        {
            for (int i = 0; i < nCount; i++) {
                sMemberID = pktReader.getStringNE(5).trim();
                sMemberName = pktReader.getStringNE(20).trim();
                
                m_arrMemberIDs.add(sMemberID);
                m_arrMemberNames.add(sMemberName);
                
                pktReader.skipData(1);
            }
        }
        
        // 회원 리스트 조회 했으니.. 업종 리스트 조회해 준다.
        requestUpjongList();
    }

    
    /** 업종 리스트 조회 */
    private void parseUpjongList(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        int nCount  = 0;
        String sMemberID = "";
        String sMemberName = "";
        String sMarketGb = "";
        
        nCount = ResizeUtil.getInt(pktReader.getStringNE(4).trim());
        
        ArrayList<String> arrKospiIDs = new ArrayList<String>();
        ArrayList<String> arrKospiNames = new ArrayList<String>();
        ArrayList<String> arrKosdaqIDs = new ArrayList<String>();
        ArrayList<String> arrKosdaqNames = new ArrayList<String>();
        
        if (nCount > 0)
        {
            for (int i = 0; i < nCount; i++) {
                sMarketGb = pktReader.getStringNE(1).trim();
                sMemberID = pktReader.getStringNE(6).trim();
                sMemberName = pktReader.getStringNE(40).trim();
                
                if (sMarketGb.equals("1")){
                    arrKospiIDs.add(sMemberID);
                    arrKospiNames.add(sMemberName);
                } else {
                    arrKosdaqIDs.add(sMemberID);
                    arrKosdaqNames.add(sMemberName);
                }
            }
        }
        
        // The member lists from parseMemberList are sent together with the market lists, so all
        // master data reaches the controller in one call.
        if (m_condTabBarController!=null) {
            Hashtable<String, ArrayList<String>> markets = new Hashtable<String, ArrayList<String>>();
            markets.put("kospi_id", arrKospiIDs);
            markets.put("kospi_name", arrKospiNames);
            markets.put("kosdaq_id", arrKosdaqIDs);
            markets.put("kosdaq_name", arrKosdaqNames);
            markets.put("member_id", m_arrMemberIDs);
            markets.put("member_name", m_arrMemberNames);
            m_condTabBarController.setMasterData(markets);
        }
    }
    
    /**
     * Joins 10-character items with ";", e.g. three items A, B, C become "A;B;C". A count of zero
     * or less sends an empty string.
     */
    private void parseRankingCond(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        int nRecordCount = 0;
        String sBuffer = "";
        
        nRecordCount = ResizeUtil.getInt(pktReader.getStringNE(4).trim());
        if(nRecordCount > 0) {
            for(int i=0;i<nRecordCount;i++) {
                String sItem = pktReader.getStringNE(10).trim();
                if(i == 0)
                    sBuffer = sItem;
                else
                    sBuffer = String.format("%s;%s", sBuffer, sItem);
            }
        }
        
        if(m_condTabBarController != null)
            m_condTabBarController.setMethod("setRankingCond", sBuffer);
    }
    
    
	/** parse group name list a result. */
    private void parseMyStrategyList(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        
        if(m_condTabBarController != null) {
            m_condTabBarController.setMyStrategyList(pktReader.getBytes());
            
            if(m_bRefreshGroup){
            	m_condTabBarController.setAllStrategy();
            	m_bRefreshGroup = false;
            }
        }
    }
    
    
    /** parse strategy text */
    private void parseLoadStrategy(TranResponse packet) {
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        
        if(m_nType == ConditionType.DATA_REQUEST) {
            StrategyLoadPacket strategyLoadPkt = new StrategyLoadPacket();
            try {
                PacketBuffer3 buffer3 = new PacketBuffer3(pktReader.getBytes());
                strategyLoadPkt.setPacketData(buffer3);
                
                // A strategy with BlindFlag "1" fires no events at all, not even OnReceiveDataEnd.
                if(!strategyLoadPkt.recv.BlindFlag.equals("1")) {
                	
                    // A non-numeric ConditionCount throws here and is caught below, so nothing is
                    // fired.
                    int iSize = Integer.parseInt(strategyLoadPkt.recv.ConditionCount);
                        ArrayList<String> items = new ArrayList<String>();
                        int index = 0;
                        String mapType = "";
                        String sFullRet = "";
                        for (int i = 0; i < iSize; i++) {
                        	String sIndex = strategyLoadPkt.recv.itemList.get(i).LogicElement;
                    		mapType = strategyLoadPkt.recv.itemList.get(i).TargetBase;
                    		String sPeriod = ViewUtils.getPeriodTitle(mapType);
                    		String sP01 = strategyLoadPkt.recv.itemList.get(i).Name;
                    		String sP02 = strategyLoadPkt.recv.itemList.get(i).TitleName;
                    		String sflag = strategyLoadPkt.recv.itemList.get(i).ConditionUse;
                    		String sBracket = strategyLoadPkt.recv.itemList.get(i).LogicBracket;
                    		String sCnt = strategyLoadPkt.recv.itemList.get(i).LogicBracketCnt;
                    		String sLogic = strategyLoadPkt.recv.itemList.get(i).LogicOperation;
                    		
                    		// Only items with ConditionUse "1" enter the combined expression;
                    		// disabled items still get an OnReceiveOneData event below.
                    		if(sflag.equals("1"))
                    		{
	                    		// The stored bracket is replaced by its first character repeated
	                    		// |count| times. For example "(" with count 2 becomes "((", and a
	                    		// negative count gives the same result because Math.abs is used.
	                    		if(!sBracket.isEmpty() && sBracket.charAt(0) == '(' ){
	                    			int cnt = Integer.parseInt(sCnt);
	                    			sBracket = "";
	                    			for(int n=0; n < Math.abs(cnt) ; n++){
	                    				sBracket += "(";
	                    			}
	                    		}else if(!sBracket.isEmpty() &&  sBracket.charAt(0) == ')'){
	                    			int cnt = Integer.parseInt(sCnt);
	                    			sBracket = "";
	                    			for(int n=0; n < Math.abs(cnt) ; n++){
	                    				sBracket += ")";
	                    			}
	                    		}
	                    		index += 1;	                    		
	                    		
	                    		// The first enabled item carries no operator. For example, A with
	                    		// "(" and count 1, followed by B with ")", count 1 and logic
	                    		// "and", gives "(A and B)".
	                    		if(index == 1){
	                    			sFullRet += sBracket + sIndex ; 
	                    		}else{
		                    		if(sBracket.isEmpty())
		                    			sFullRet += " " + sLogic + " " + sIndex;	                    		
		                    		else if(sBracket.charAt(0) == '(')
		                    			sFullRet += " " + sLogic + " " + sBracket + sIndex;	                    		
		                    		else if(sBracket.charAt(0) == ')')
		                    			sFullRet += " " + sLogic + " " + sIndex + sBracket;		                    		                    		
	                    		}
                    		}
                    		
                    		// Fired for every item, enabled or not, with the item index and
                    		// "index|SEP|period|SEP|name|SEP|title".
                    		String sGroupName = sIndex + "|SEP|" + sPeriod + "|SEP|" + sP01 + "|SEP|" + sP02 ;
                    		m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnReceiveOneData", "IS", "<<" + i + ">><<" + sGroupName + ">>");
                        }
                        
                        // A negative count skips the loop and is reported as 0 in the end event.
                        if(iSize < 0) iSize = 0;
                        m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnReceiveDataEnd", "SS", "<<" + iSize + ">><<" + sFullRet + ">>");
                }
            } catch (Exception e) { }
        } else if(m_condTabBarController != null) {
            m_condTabBarController.setLoadStrategy(pktReader.getBytes());
        }        
    }


    /** send condition TR */
    public void sendConditionTR(byte[] data) {
    	if(g_strSearchExplain!=null || (m_oFormMgr.getScreenNo().equals("2001")&&(m_oFormMgr.getOwnerFormMngr()!=null))){
    		g_searchData = data;
    	}else{
    		g_searchData = null;
        	g_strSearchExplain = null;
    	}
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_CONDITION_SERCH);
        request.setReqData(data);
        m_nCondResultTran = NetSession.requestData(request);
        m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestCondition", "", "");
        
        addWaitCursor(m_nCondResultTran);
    }
    
    /** send condition TR */
    public void sendFamousConditionTR(byte[] data) {
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_STRATEGY_EASY_SEARCH); // 추천 전략 조회 시에도 easy condition tr을 사용.
        request.setPacketFlag((byte) -128);
        request.setReqData(data);
        m_nCondResultTran = NetSession.requestData(request);
        m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestCondition", "", "");
    }
    
    /** send condition TR */
    public void sendConditionEasyTR(byte[] data) {
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setEncrypt(false);
        request.setTrCode(TR_STRATEGY_EASY_SEARCH);
        request.setPacketFlag((byte) -128);
        request.setReqData(data);
        m_nEasySearchId = NetSession.requestData(request);
        m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestCondition", "", "");
        addWaitCursor(m_nEasySearchId);
    }
    
    /** 하위 탭(조건 조회)에서 현재 조건식의 상태를 올려주는 메소드.. */
    @Override
    public void requestInfo(int nRequest, Hashtable<String, String> infomap)
    {
    	if(nRequest == 100015 || nRequest == 100018)
    	{
        	String date = infomap.get("date");
            String time = infomap.get("time");
            String seq = infomap.get("seq");
            String userSysFlag = infomap.get("userflag"); // U, S
            String title = infomap.get("memo");
            String condName = infomap.get("title");
            String grpName = infomap.get("group");

        	// For example, group G, name C, flag U, date D, time T, seq S and memo M give
        	// "G|SEP|C|SEP|U|SEP|D|SEP|T|SEP|S|SEP|M".
        	String sCondTitle = grpName + "|SEP|" + condName + "|SEP|" + userSysFlag + "|SEP|" + date + "|SEP|" + time + "|SEP|" + seq + "|SEP|" + title;
        	if(nRequest == 100015){
        		m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<RATE_POPUP>><<"+sCondTitle+">>");
        		return;
        	}
        	
        	// Only the exact value "init" chooses ALARM_POPUP_INIT; a missing key or any other
        	// value chooses ALARM_POPUP.
        	String strInit = infomap.get("init");
            if(strInit != null && strInit.equals("init"))
            {
            	m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<ALARM_POPUP_INIT>><<"+sCondTitle+">>");
            }
            else {
            	m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<ALARM_POPUP>><<"+sCondTitle+">>");
            }  
    	} else if(nRequest == 100016) {
            String date = infomap.get("date");
            String time = infomap.get("time");
            String seq = infomap.get("seq");
            String userSysFlag = infomap.get("userflag"); // U, S
            String title = infomap.get("memo");
            String condName = infomap.get("title");
            String grpName = infomap.get("group");
            
            // An empty memo is replaced by the default text. A null memo stays null and is
            // concatenated as "null".
            if(title != null && title.length() < 1)
            {
                title = "해당 전략은 설명이 없습니다.";
            }
            String sCondTitle = grpName + "|SEP|" + condName + "|SEP|" + userSysFlag + "|SEP|" + date + "|SEP|" + time + "|SEP|" + seq + "|SEP|" + title;
            
            String groupCount = infomap.get("groupcount");
            
            // When a group count is supplied it is appended as an eighth "|SEP|" part.
            if(groupCount != null) {
            	sCondTitle = grpName + "|SEP|" + condName + "|SEP|" + userSysFlag + "|SEP|" + date + "|SEP|" + time + "|SEP|" + seq + "|SEP|" + title + "|SEP|" + groupCount;
            }
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<LOAD_STRATEGY>><<"+sCondTitle+">>");
    	} else if(nRequest == 100014)  {
    		String isShow = infomap.get ("showPrevSearch");
    		m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<PREV_SEARCH>><<"+isShow+">>");
    	} else if(nRequest == 100017) {
    		String tab = infomap.get ("tabIndex");
    		m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnTabChanged", "I","<<"+tab+">>");
    		// Tab "1" calls setSelectedTab with 조건검색, which sets g_nSelTab to 1 because it is not
    		// 조건조회.
    		if(tab.equals(("1"))) this.setSelectedTab("조건검색");
    	} else if(nRequest == 100020) {
    		String allStrategy = infomap.get ("groups");
    		m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<ALL_LOAD_STRATEGY>><<"+allStrategy+">>");
    	} else if(nRequest == 100022) {
    		String sList = infomap.get ("condList");
    		String sDelCondName = infomap.get("delStrategyName");
    		// A list containing "|SEP|" is reported as the list. Otherwise a non-empty delete name
    		// is reported as a deletion, and in all other cases the event is EASY_COND_SAVE with
    		// the list value.
    		if(sList!=null && sList.contains("|SEP|")){
    			m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<EASY_COND_LIST>><<"+sList+">>");
    		}
    		else if(sDelCondName!=null && sDelCondName.length()>0){
    			m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<EASY_COND_DELETE>><<"+sDelCondName+">>");
			}
    		else
    			m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<EASY_COND_SAVE>><<"+sList+">>");
    	} else if(nRequest == 100023) {
    		String sCondCnt = infomap.get ("condCount");
    		m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CONDITION_COUNT>><<"+sCondCnt+">>");
    	} else if(nRequest == 100028) {
    		String sCondName = infomap.get ("name");
    		String sCondExplain = infomap.get ("explain");
    		// Without a name only the explanation is fired. With a name, the name and explanation
    		// are also stored in g_strSearchExplain, which makes sendConditionTR keep the next
    		// packet.
    		if(sCondName==null){
    			m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CONDITION_SIMULAR_EXPLAIN>><<"+sCondExplain+">>");
    			return;
    		}
    		g_strSearchExplain = sCondName + "|SEP|" + sCondExplain;
			m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CONDITION_EXPLAIN>><<"+sCondName  + "|SEP|" + sCondExplain+">>");   					
		}else if(nRequest == 100031) {
			String strAnalChartCurr = infomap.get ("curr");
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CONDITION_ANAL_CURR>><<"+strAnalChartCurr+">>");
		}else if(nRequest == 100032) {
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS", "<<LOAD_STRATEGY>><<>>");
        }else if(nRequest == 100033) {
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS", "<<OPEN_STOCKSEARCH>><<>>");
        } else if(nRequest == 100034) {
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CLOSE_STRATEGY>><<>>");
        } else if(nRequest == 100035) {
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS","<<CLOSE_SHAREDLIST>><<>>");
        }
    }
    

    @Override
    public boolean updateInputData(ControlData ctlData)
    {
        return false;
    }
    
    @Override
    public boolean updateOutputData(ControlData ctlData)
    {
        return false;
    }
    
    @Override
    public void updateRealData(ControlData ctlData) {}
    
    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {}
    
    /**
     * Closes the controller's menu and drops the reference. Afterwards the delegating methods that
     * check for null do nothing.
     */
    @Override
    public void destroy()
    {
    	if(m_condTabBarController!=null)
    	{
    		m_condTabBarController.closeMenu(0);
    		m_condTabBarController = null;
    	}
    }

    /** send data tran to server. */
    @Override
    public void requestCondData(int viewNo, byte[] sendBuf) {
        if(viewNo == 100030) { // 회원사 리스트 조회..
            requestMemberList();
        } else if(viewNo == 100001 || viewNo == 100026) { // 조건 조회, 등락률 조회..
        	// 100026 marks a rate search and 100001 clears the mark; both then send the same
        	// condition packet.
        	if(viewNo == 100026)
        		m_bRateSearch = true;
        	else
        		m_bRateSearch = false;
        	sendConditionTR(sendBuf);
        } else if(viewNo == 100003) { // 사용자 전략 목록 조회..
            requestStrategyList(0);
        } else if(viewNo == 100004) { // 시스템 전략 목록 조회..
            // Requests the system list first and ranking data next. When the system list arrives,
            // onReleaseData asks for the user list as well.
            requestStrategyList(1);
            sendTRRankingCond();
        } else if(viewNo == 100005) { // strategy save & make TR.
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_STRATEGY_SAVE);
            request.setPacketFlag((byte) -128);
            request.setReqData(sendBuf);
            // Save, share, order-save and copy requests keep no ID, so their replies are matched
            // in onReleaseData by TR code alone.
            NetSession.requestData(request);
        } else if(viewNo == 100006) { // 전략 조회..
            // A null buffer sends nothing and leaves m_nStrategyLoadTran unchanged.
            if(sendBuf != null) {
                TranDataRequest request = new TranDataRequest();
                request.setTranDataLink(this);
                request.setEncrypt(false);
                request.setTrCode(TR_STRATEGY_LOAD);
                request.setReqData(sendBuf);
                m_nStrategyLoadTran = NetSession.requestData(request);
                addWaitCursor(m_nStrategyLoadTran);
            }
        } else if(viewNo == 100019) { // 전략 알림 조회..
            requestStrategyAlarm();
        } else if(viewNo == 100008) { // 공유 전략 목록 조회..
            requestSharedList();
        } else if(viewNo == 100009) { // 전략 공유 작성 TR
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_STRATEGY_SHARED_SAVE);
            request.setPacketFlag((byte) -128);
            request.setReqData(sendBuf);
            NetSession.requestData(request);
        } else if(viewNo == 100012) { // 전략 공유 TR 전략 전송..
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_STRATEGY_SHARED_SEND);
            request.setPacketFlag((byte) -128);
            request.setReqData(sendBuf);
            NetSession.requestData(request);
        } else if(viewNo == 100013) { // 전략 분석 조회..
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_STRATEGY_ANAL);
            request.setReqData(sendBuf);
            m_nStrategyAnal = NetSession.requestData(request);
            addWaitCursor(m_nStrategyAnal);
        } else if(viewNo == 100021) { // easy search TR
            sendConditionEasyTR(sendBuf);
        } else if(viewNo == 100024) { // 주문 전략 저장 TR
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_ORDER_SAVE);
            request.setPacketFlag((byte) -128);
            request.setReqData(sendBuf);
            NetSession.requestData(request);
        } else if(viewNo == 100025) { // 전략 복사 TR
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_STRATEGY_COPY);
            request.setPacketFlag((byte) -128);
            request.setReqData(sendBuf);
            NetSession.requestData(request);
        } else if(viewNo == 100027) { // 유저 ID 중복체크
            TranDataRequest request = new TranDataRequest();
            request.setTranDataLink(this);
            request.setEncrypt(false);
            request.setTrCode(TR_CHECK_USER_ID);
            request.setReqData(sendBuf);
            m_nCheckUserIdTran = NetSession.requestData(request);
        } else if(viewNo == 100029) { // 마스터 코드 조회..
            sendMstCode();
        }
    }
	
	/** on TranData event handler. */
    public void onReceiveTranData(String filename){
		DataManager dataManager = m_oFormMgr.getDataManager();
		if(filename.equals("r0072")){
			int iRows = dataManager.getDataCount(0,filename, "r0072_out2");
			
			ArrayList<Map<Object, Object>> itemList = new ArrayList<Map<Object, Object>>();
			for (int i = 0; i < iRows; i++) {
				String sIndex = dataManager.getDataValue(0,filename, "r0072_out2", "sCond_Tag",i);
				String sIndexNo = dataManager.getDataValue(0,filename, "r0072_out2", "sIndexNo",i);
				String sGroupNo = dataManager.getDataValue(0,filename, "r0072_out2", "sGroupNo",i);
				String sGroupIdxCnt = dataManager.getDataValue(0,filename, "r0072_out2", "sGroupIdxCnt",i);
				String sMapType = dataManager.getDataValue(0,filename, "r0072_out2", "sTargetBase",i);
				String sType = dataManager.getDataValue(0,filename, "r0072_out2", "sType",i);
				String sType1 = dataManager.getDataValue(0,filename, "r0072_out2", "sType1",i);
				String sType2 = dataManager.getDataValue(0,filename, "r0072_out2", "sType2",i);
				String sSTerm = dataManager.getDataValue(0,filename, "r0072_out2", "sSTerm",i);
				String sETerm = dataManager.getDataValue(0,filename, "r0072_out2", "sETerm",i);
				String sRank = dataManager.getDataValue(0,filename, "r0072_out2", "sRank",i);
				String sTR = dataManager.getDataValue(0,filename, "r0072_out2", "sTrend",i);
				String sSCnt1 = dataManager.getDataValue(0,filename, "r0072_out2", "sSignalCnt1",i);
				String sSCnt2 = dataManager.getDataValue(0,filename, "r0072_out2", "sSignalCnt2",i);
				String sResultViewNum = dataManager.getDataValue(0,filename, "r0072_out2", "sResultViewNum",i);
				String sIndexType = dataManager.getDataValue(0,filename, "r0072_out2", "sIndexType",i);
				String sSearchType = dataManager.getDataValue(0,filename, "r0072_out2", "sSearchType",i);
				String sOperation = dataManager.getDataValue(0,filename, "r0072_out2", "sOperation",i);
				String sReverse = dataManager.getDataValue(0,filename, "r0072_out2", "sReverse",i);
				String sIdxContiGubun = dataManager.getDataValue(0,filename, "r0072_out2", "sIdxContiGubun",i);
				String sElement = dataManager.getDataValue(0,filename, "r0072_out2", "sElement",i);	
				String sCode = dataManager.getDataValue(0,filename, "r0072_out2", "sScode",i);
				String sParam = dataManager.getDataValue(0,filename, "r0072_out2", "sParam",i);
				String sCondition = dataManager.getDataValue(0,filename, "r0072_out2", "sCondition",i);
				// Padding to 96 and 192 characters lets the fields be cut into 16-character slots:
				// six params P1 to P6 and twelve conditions C1 to C12. For example, a param "5"
				// gives P1 "5" and empty P2 to P6.
				sParam = StringPadUtil.fillSpace(sParam, 96);
				sCondition = StringPadUtil.fillSpace(sCondition, 192);
				
				Map<Object, Object> item = new HashMap<Object, Object>();
				item.put("COND_TAG", sIndex);
				
				item.put("CONT", sIdxContiGubun);
				item.put("LOGIC_VIEW", "1");
				item.put("CHART_VALSET", "0");
				item.put("FIELD_VAL", "0");
				item.put("FIELD_STATE", "0");
				item.put("FIELD_ENABLE", "0");
				item.put("TARGETBASE_TYPE", "0");
				item.put("TARGETBASE", sMapType);
				item.put("RANK", sRank);
				item.put("TR", sTR);
				item.put("RESULTVIEWNUM", sResultViewNum);
				item.put("INDEXTYPE", sIndexType);
				item.put("SEARCHTYPE", sSearchType);
				item.put("OPERATOR", "");
				item.put("REVERSE", sReverse);
				// Only REVERSE "1" sets LOGIC_NOT to "^"; every other value leaves it empty.
				if(sReverse.equals("1"))
					item.put("LOGIC_NOT", "^");
				else
					item.put("LOGIC_NOT", "");
				
				item.put("GUBUN", sIdxContiGubun);

				item.put("CODE", sCode);
				item.put("SCNT1", sSCnt1);           // 신호1
				item.put("SCNT2", sSCnt2);           // 신호2
				item.put("MAP_TYPE", sType); 
				item.put("T1", sType1);           // condition param type1
				item.put("T2", sType2);           // condition param typ2
				
				// The slots are added only when the padded length is exactly 96; a longer value
				// leaves out every P key.
				if(sParam.length() == 96){
					item.put("P1", sParam.substring(0,16).trim()); // condition param value 1
					item.put("P2", sParam.substring(16,32).trim()); // condition param value 2
					item.put("P3", sParam.substring(32,48).trim()); // condition param value 3
					item.put("P4", sParam.substring(48,64).trim()); // condition param value 4
					item.put("P5", sParam.substring(64,80).trim()); // condition param value 5
					item.put("P6", sParam.substring(80,96).trim()); // condition param value 6
				}
				
				// The same rule applies to conditions: the C keys exist only when the padded
				// length is exactly 192.
				if(sCondition.length() == 192){
					item.put("C1", sCondition.substring(0,16).trim());
					item.put("C2", sCondition.substring(16,32).trim());
					item.put("C3", sCondition.substring(32,48).trim());
					item.put("C4", sCondition.substring(48,64).trim());
					item.put("C5", sCondition.substring(64,80).trim());
					item.put("C6", sCondition.substring(80,96).trim());
					item.put("C7", sCondition.substring(96,112).trim());
					item.put("C8", sCondition.substring(112,128).trim());
					item.put("C9", sCondition.substring(128,144).trim());
					item.put("C10", sCondition.substring(144,160).trim());
					item.put("C11", sCondition.substring(160,176).trim());
					item.put("C12", sCondition.substring(176,192).trim());
				}
				
				item.put("STERM", sSTerm);
				item.put("ETERM", sETerm);
				item.put("LOGIC_ELEMENT", sElement);
				// Every row is joined with "and" and has no brackets, so the rows form a flat
				// conjunction.
				item.put( "LOGIC_OPERATION", "and");
				item.put("LOGIC_BRACKET", "");
				item.put("LOGIC_BRACKETCNT", "0");
				
				itemList.add(item);
			}		
			
			m_condTabBarController.setSimilarCond(itemList);
		}
	}
    
    /** send TR success return (scuess parsing). */
    @Override
    public void onRecvPacket(int packetCount, int processCount) {}

    /**
     * Collects response chunks keyed by the request ID in decimal text, from onRequestData until
     * onReleaseData parses them.
     */
    private Map<String, TranResponse> m_mapTranInfo = new HashMap<String, TranResponse>();

    @Override
    public void onMessageData(TranMessage messageObj) {
    }
    
    
    /** send TR eror. */
    @Override
    public void onSystemError(TranMessage messageObj) {
    }
    
    

    /** send TR fail (TR request error: network error...). */
    @Override
    public void onRequestTimeout(int transID) {
    }
    
    
	@Override
    public void onRequestData(TranResponse response) {
        int dataTranID = response.getRqID();
        
        if (m_mapTranInfo.get(dataTranID+"") == null) {
            m_mapTranInfo.put(dataTranID+"", response);
        } else {
            TranResponse responseMap = m_mapTranInfo.get(dataTranID+"");
            
            int dataLen = responseMap.getDataLength();
            int resLength = response.getDataLength();
            
            dataLen = dataLen + resLength;            
            
            responseMap.resizeData(dataLen);
            responseMap.setData(response.getData(), 0, response.getDataLength());
        }
    }
    
    
    @Override
    public void onReleaseData(int dataTranID) {
        m_oFormMgr.getTopFormManager().removeWaitCursor();
        TranResponse response = m_mapTranInfo.get(dataTranID+"");
        
        // Checked before any header is read, because parseCheckUserId also handles a null
        // response.
        if (dataTranID == m_nCheckUserIdTran ) {
            parseCheckUserId(response);
            
            return;
        }
        
        // A strategy list needs both the TR code and one of the two list IDs. After a system list,
        // the user list is requested, so a 100004 request ends with both lists.
        if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_LIST)
                && (dataTranID == m_nStrategyUserListTran || dataTranID == m_nStrategySysListTran)) {
            parseMyStrategyList(response);
            if(dataTranID == m_nStrategySysListTran) {
                requestStrategyList(0);
            }
            return;
        }
        
        // Both the TR code and the ID must match, so an older load reply with a superseded ID is
        // not parsed here.
        if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_LOAD) && dataTranID == m_nStrategyLoadTran) {
            parseLoadStrategy(response);
            return;
        }
        
        // Normal, famous and easy search replies share this parser; the easy ID adds a count block
        // and changes the record layout.
        if((dataTranID == m_nCondResultTran) || (dataTranID == m_nEasySearchId)) {
            PacketReader pktReader = new PacketReader(response.getData(), response.getDataLength());
            
            String sFullData = "";
            String sSearchTime = "";
            int iCount = 0;
            int nBuyCount = 0;
            String sJcode = "";
            String sHname = "";
            // The first 10 characters are read and discarded, and the next 8 are the search time.
            sSearchTime = pktReader.getStringNE(10);
            sSearchTime = pktReader.getStringNE(8).trim();
            // Only easy replies carry this 4-character count of per-condition results; for other
            // replies it stays 0 and the loop below is skipped.
            if(dataTranID == m_nEasySearchId)	nBuyCount = ResizeUtil.getInt(pktReader.getStringNE(4).trim());
            iCount = ResizeUtil.getInt(pktReader.getStringNE(4).trim());            
            
            // 조건별 종목 수를 이벤트로 알려준다.
            for(int i=0;i<nBuyCount;i++)
            {                
                // Each per-condition count is 4 characters. Counts above zero fire
                // CHANGE_JONG_COUNT as "index|SEP|count종목", e.g. "0|SEP|12종목".
                sJcode = pktReader.getStringNE(4).trim();
                if(sJcode.length() > 0 && ResizeUtil.getInt(sJcode) > 0){
					if(sJcode.equals("-900"))
						sJcode = "0";
					
					String sCnt = String.format("%d|SEP|%d%s", i, Integer.parseInt(sJcode.trim()), "종목");

	                m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS", "<<CHANGE_JONG_COUNT>><<"+sCnt+">>");
                }    
            }
            
            // A negative count is a status: -900 shows the no-stocks toast and -901 the
            // invalid-condition toast, but only for a plain search, not a count or rate search.
            // The count is then treated as 0.
            if(iCount < 0 ){
            	// 종목 수 조회나 등락률 조회가 아닌 경우만 메시지 표시..
            	if(!m_bRateSearch && !m_bSearchCount) {
            		if(iCount == -900)
            			Toast.makeText(getContext(), "검색된 종목이 없습니다.", Toast.LENGTH_SHORT).show();
            		else if(iCount == -901)
            			Toast.makeText(getContext(), "유효한 조건이 아닙니다. 설정된 조건을 확인 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
            	}
            		
        		iCount = 0;
            }
        	
        	// A count-only request reports the total with index -1, e.g. "-1|SEP|12종목", and stops
        	// before the stock records are read.
        	if(m_bSearchCount) {
        		m_bSearchCount = false;
        		String sCnt = String.format("%d|SEP|%d%s", -1, iCount, "종목");
        		m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnFireEvent", "SS", "<<CHANGE_JONG_COUNT>><<"+sCnt+">>");
        		return;
        	}
        	
            ArrayList<String> arrCode = new ArrayList<String>();
            ArrayList<String> arrPrice = new ArrayList<String>();
            double nRate = 0.0;
            double dPrevPrice = 0.0;
            double dCurPrice = 0.0;
            
            // Each record is 211 bytes for easy replies and 215 for the others: 1 flag, 9 code, 40
            // name, 1 sign, ten 16-byte fields and, outside easy mode, one 4-byte field. The first
            // and fifth 16-byte fields are the previous and current prices.
            for(int i=0;i<iCount;i++) {
                pktReader.getStringNE(1); // 구분 코드
                sJcode = pktReader.getStringNE(9).trim(); // 종목 코드..
                sHname = pktReader.getStringNE(40).trim(); // 종목명..
                pktReader.getStringNE(1); // 부호..
                dPrevPrice = TextCodec.todouble(pktReader.getStringNE(16).trim());
                pktReader.getStringNE(16);
                pktReader.getStringNE(16);
                pktReader.getStringNE(16);
                dCurPrice = TextCodec.todouble(pktReader.getStringNE(16).trim());
                if(dataTranID != m_nEasySearchId)	pktReader.getStringNE(4);
                pktReader.getStringNE(16);
                pktReader.getStringNE(16);
                pktReader.getStringNE(16);
                
                // 종목별 등락률을 누적한다.
                nRate += ((dCurPrice - dPrevPrice)/dPrevPrice)*100;
                
                pktReader.getStringNE(16);
                pktReader.getStringNE(16);
                
                if(sJcode.length() > 0)
                {
                    // Entries are "1~SEP~code~SEP~name", joined by "|SEP|"; records with an empty
                    // code are left out of the string.
                    String result = String.format("%s~SEP~%s~SEP~%s", "1", sJcode, sHname.trim());
                    if(i < iCount-1) result = String.format("%s|SEP|", result);
                    sFullData = String.format("%s%s", sFullData, result);
                }
            }
            
            if(iCount < 0) iCount = 0;
            String sDate = "";
            
            if(sSearchTime != null) {
                sSearchTime = sSearchTime.trim();
                if(sSearchTime.length() >= 8) {
                    sDate = sSearchTime.substring(2, 4) + "." + sSearchTime.substring(4, 6) + "." + sSearchTime.substring(6);
                } else if(sSearchTime.length() == 6) {
                    sDate = sSearchTime.substring(0, 2) + ":" + sSearchTime.substring(2, 4) + ":" + sSearchTime.substring(4);
                } else if(sSearchTime.length() == 5) {
                    sDate = sSearchTime.substring(0, 1) + ":" + sSearchTime.substring(1, 3) + ":" + sSearchTime.substring(3);
                }
            }
            
            // The per-stock change percentages are averaged to two decimals. For example, 1000 to
            // 1100 gives 10 and 2000 to 1900 gives -5, so the average is "2.50". With no stocks
            // the value is "0".
            if(iCount>0)	sDate = String.format("%.2f",nRate / iCount);	//sDate란 변수에 '등락률' 정보 추가		
            else			sDate = "0";
            
            // A rate search hands "count;rate" to the controller. Otherwise the form receives
            // OnReceiveDataEnd with the rate and the stock list.
            if(m_bRateSearch) setCondcompoundJongCntRate( iCount + ";" + sDate);
            else
            	m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnReceiveDataEnd", "SS", "<<"+ sDate +">><<"+sFullData+">>");
            m_bRateSearch = false;
            
        } else if(dataTranID == m_nSharedListTran) {
            parseSharedList(response);
            return;
        } else if(dataTranID == m_nSharedIdListTran) {
            return;
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_ANAL)) {
            parseStrategyAnal(response);
            return;
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_ALARM)) {
            parseStrategyAlarm(response);
            return;
        } else if(dataTranID == m_nSharedIdAddTran) {
            return;
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_SHARED_SAVE)) { // 전략 공유 작성
            parseSaveStrategyResult(response);
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_SHARED_SEND)) { // 전략 전송
            parseSendStrategyResult(response);
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_SAVE)) { // strategy save
            PacketReader pktReader = new PacketReader(response.getData(), response.getDataLength());
            if(m_condTabBarController != null) m_condTabBarController.resultSaveStrategy(pktReader.getBytes());
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_ORDER_SAVE)) { // order strategy save
            PacketReader pktReader = new PacketReader(response.getData(), response.getDataLength());
            if(m_condTabBarController != null) m_condTabBarController.resultSaveStrategy(pktReader.getBytes());
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_COPY)) { // strategy copy
            PacketReader pktReader = new PacketReader(response.getData(), response.getDataLength());
            if(m_condTabBarController != null) m_condTabBarController.resultSaveStrategy(pktReader.getBytes());
        } else if(response.getHeaderTR().m_strTrCode.equals(TR_STRATEGY_MOVE)) {
            PacketReader pktReader = new PacketReader(response.getData(), response.getDataLength());
            if(m_condTabBarController != null) m_condTabBarController.resultMoveStrategy(pktReader.getBytes());
        } else if(dataTranID == m_nRankingCond) {
            parseRankingCond(response);
            return;
        } else if (dataTranID == m_nMemberListTran) {
            parseMemberList(response);
            return;
        } else if (response.getHeaderTR().m_strTrCode.equals(TR_MST_CODE)) {
            parseMstCode(response);
            return;
        } else if (dataTranID == m_nUpjongListTran) {
            parseUpjongList(response);
            return;
        }
        
        // 처리가 끝난 응답 데이터를 제거한다.
        m_mapTranInfo.remove(dataTranID+"");
	}
    
    /**
     * Forwards the raw master-code bytes to the controller; the reply is identified only by its
     * TR_MST_CODE header.
     */
    private void parseMstCode(TranResponse packet) {
        
        PacketReader pktReader = new PacketReader(packet.getData(), packet.getDataLength());
        
        if (m_condTabBarController!=null) {
            m_condTabBarController.parseMstCode(pktReader.getBytes());
        }
    }

}
