/*
 * Runs one parsed form screen on top of the script engine's form manager: it builds the form's
 * layout, control, data and script objects, drives the parse-then-init event sequence, and answers
 * the calls its scripts make. createScriptMap registers the functions and properties scripts may
 * call on "Form", and setControlInfo binds this instance and shared helper objects under fixed
 * script ids. Forms make a tree: initForm links each one to its parent, and theme mode, the
 * transaction counter, the main screen number and the close and overlap listeners are all read
 * from the top form manager. Shared form data and the order password go to the last top manager,
 * reached through owner links. Screen opening, closing and link data are handed to the main view
 * as numbered messages, while tooltips and the wait popup belong to this instance until destroy
 * dismisses them.
 */
package com.cyvera.corelib.form;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.lanvatix.engine.control.MVScrollView;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AnimationHelper;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.Account;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.AlertPopup;
import com.norsania.mi.ocr.CalendarHelper;
import com.norsania.mi.ocr.CaptionListener;
import com.norsania.mi.ocr.CertObject;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.CodeGuardFacade;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DomesticStockItem;
import com.norsania.mi.ocr.FlipAnimator;
import com.norsania.mi.ocr.FloatingControlManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.FrameBorderView;
import com.norsania.mi.ocr.IndexMarketType;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.OrderPasswordDialog;
import com.norsania.mi.ocr.PerfMonitor;
import com.norsania.mi.ocr.PinMotpConstants;
import com.norsania.mi.ocr.PlanInfo;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.ScreenOpenParam;
import com.norsania.mi.ocr.ScriptManagerBase;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.SecureOrderPwdDialog;
import com.norsania.mi.ocr.ServiceMessage;
import com.norsania.mi.ocr.StatsManager;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.ThumbnailHistoryManager;
import com.norsania.mi.ocr.ToastHelper;
import com.norsania.mi.ocr.TooltipPopup;
import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.WatchItem;
import com.dalronia.securedata.SecureData;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.corelib.view.FormPopup;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

/**
 * Each instance owns one CtlForm layout, ControlManager, DataManager and ScriptObject, all created
 * by makeObjects. Child forms live in m_arrChildFormMngr, which many methods below walk
 * recursively.
 */
public class FormManager extends com.lanvatix.engine.form.FormManager2 {
    public static final String LOG_TAG = "FormManager";

    /**
     * A static slot, so every FormManager shares one value: it holds whichever form last called
     * setCurrentScriptForm.
     */
    private static FormManager msCurrentScriptForm;

    public static FormManager getCurrentScriptForm() {
        return msCurrentScriptForm;
    }

    public void setCurrentScriptForm() {
        msCurrentScriptForm = this;
    }

    /**
     * Key under which the order password is cached in the last top manager's shared data.
     * getOrderPassword, requestOrderPassword and destroy all read or clear it. It is public and
     * not final, so it can be reassigned.
     */
    public static String ORDERPWD_KEY = "&ORDER_PWD";

    /**
     * Registers the script-visible "Form" descriptor with id 0, the same id setControlInfo uses to
     * bind this instance. Each addFunction takes a name, a return code and one code letter per
     * argument. For the methods defined below, the letters line up with the Java parameters. For
     * example, calcResize "FII" maps to calcResize(float, int, int), showTooltip "SSIIIP" maps to
     * two Strings and four ints, and "V" as the argument string means no arguments.
     */
    public static void createScriptMap() {
        ControlDescriptor ctl = new ControlDescriptor(0, "Form", FormManager.class );
        ctl.addFunction("setFormSharedData", "V", "SS");
        ctl.addFunction("getFormSharedData", "S", "S");
        ctl.addFunction("setScrollHeight", "V", "I");
        ctl.addFunction("setHeight", "V", "I");
        ctl.addFunction("requestOrderPassword", "V", "P");
        ctl.addFunction("showOrderPassword", "V", "B");
        ctl.addFunction("showTooltip", "V", "SSIIIP");
        ctl.addFunction("showUserTooltip", "V", "P");
        ctl.addFunction("hideTooltip", "V", "V");
        ctl.addFunction("getOrderPassword", "S", "V");
        ctl.addFunction("setFloatingControls", "V", "S");
        ctl.addFunction("setLinearLayout", "I", "SIIII");
        ctl.addFunction("setMiliTimerEvent", "V", "III");
        ctl.addFunction("showTooltipLoc", "V", "SSIIIP");
        ctl.addFunction("addWaitCursor", "V", "V");
        ctl.addFunction("removeWaitCursor", "V", "V");
        ctl.addFunction("clearWaitCursor", "V", "V");
        ctl.addFunction("openPopupEx", "V", "SSSP");
        ctl.addFunction("openFramePopupEx", "V", "SSSP");
        ctl.addFunction("openDialogEx", "V", "SSSP");
        ctl.addFunction("msgBoxEx", "V", "TP");
        ctl.addFunction("setCaptionBackColor", "V", "S");
        ctl.addFunction("setScrollPos", "V", "S");
        ctl.addFunction("setInterceptScroll", "V", "B");
        ctl.addFunction("setUserScreenName", "V", "S");
        ctl.addProperty("theme", "getTheme", "setTheme", "S");
        ctl.addProperty("popupbgcolor", "getPopupBgColor", "setPopupBgColor");
        ctl.addFunction("startVoice2Text", "V", "P");
        ctl.addFunction("postTriggerEvent", "V", "SSS");
        ctl.addFunction("changeSupportLayout", "V", "I");
        ctl.addFunction("showArrowTooltip", "V", "SSSSSIP");
        ctl.addFunction("setThumbnailInfo", "V", "SSS");
        ctl.addFunction("getThumbnailInfo", "S", "SS");
        ctl.addFunction("calcResize", "I", "FII");
        ctl.addFunction("getHeight", "I", "V");
        ctl.addFunction("getFormDataDic", "T", "SSS");
        ctl.addFunction("postLinkData", "V", "SS");
        ctl.addFunction("getMainScreenNo", "S", "V");
        ctl.addFunction("showCustomTooltip", "V", "TP");
        ctl.addFunction("setTitleBarState", "V", "T");
    }

    /**
     * Calls initForm at once, so the object, script state and parent link all exist when the
     * constructor returns.
     */
    public FormManager(Activity oActivity, FormManager parent, TBXML reader) {
        initForm( oActivity, parent, reader );
    }

    /**
     * Leaves every engine object null; initForm must run before any method that touches the form,
     * control or data managers.
     */
    public FormManager() {
    }

    /**
     * These three values are passed to PerfMonitor.addPoint as the section totals after
     * setControlInfo, setDataInfo and setScriptInfo, in that order of sections.
     */
    protected long m_lControlInfo;
    protected long m_lDataInfo;
    protected long m_lScriptInfo;

    /**
     * Only the top form manager's value is read and changed, in setTranReqCount.
     */
    protected int m_nActionTraceState = 0; // 0: 트레이스 미사용, 1: (액션&트랜&리어)트레이스 종료, 2: 트레이스 진행중
    /**
     * Shared watch-list singleton backing the getIntrGroup and getIntrItem queries.
     */
    private final WatchListManager watchListManager = WatchListManager.get();

	/**
	 * Set by setUserScreenName and by setCtlProp with the form's "screenname" property.
	 */
	protected String m_sUserScreenName = "";

    /**
     * Created by the first addWaitCursor and dismissed when the counter drops back to zero, or at
     * once by hideWaitCursor, clearWaitCursor or destroy.
     */
    protected WaittingPopup m_oWaitting = null;        // Waitting Popup 객체

	/**
	 * 각 화면간 데이타 공유를 위해 사용
	 *
	 * @see setFormSharedData
	 */

	protected HashMap<String, String> m_mapSharedData = null;

    /**
     * The calendar fields are filled by setCalendarMemo and read after the permission check by
     * afterPermission_setCalendarMemo.
     */
    public String m_sYYYYMMDD;
    public String m_sTitle;
    public String m_sStartDay;
    public String m_sEndDay;
    public String m_sAlramDay;
    public String m_sMeMo="";
    /**
     * Used as the control name for loadForm's OnFormInitBefore event; the later init events use
     * the literal "Form".
     */
    public String NAME = "Form";
    /**
     * Field separator placed between the three parts that RequestCertCommand joins.
     */
    public  static final String SEPARATOR2 = "`SEP`";

    /**
     * Remembered so that setCaptionListenr can apply the color to a caption listener attached
     * after the script set it.
     */
    public String mCaptionBackColor;
    public String getCaptionColor( ) { return m_sCaptionColor; }
    /**
     * Title bar color name, taken from the "titlebarcolor" form attribute or from
     * setTitleBarState.
     */
    protected String m_sCaptionColor;
    public String getCaptionImage( ) { return m_sCaptionImage; }
    /**
     * Set from the "titlebarimage" attribute or the "titlebarimage" key of setTitleBarState.
     */
    protected String m_sCaptionImage;  // 타이틀 바 배경이미지 이름
    public String getCaptionState( ) { return m_sCaptionState; }
    /**
     * Title bar state text, from the "titlebar" attribute or setTitleBarState.
     */
    protected String m_sCaptionState;

    /**
     * Attached through setCaptionListenr. destroy drops it only when it uses the order password.
     */
    protected CaptionListener m_captionListner = null;

    /**
     * The close-all-overlap, close and overlap-open listeners are read only from the top form
     * manager, so setting them on a child form has no effect on those calls.
     */
    public OnCloseAllOverlapListener mOnCloseAllOverlapListener;
    public OnCloseFormListener mOnCloseFormListener;
    public OnOpenOverlapScreenListener mOnOpenOverlapScreenListener;
    public OnFormFireEventListener m_listenerFormFireEvent;
    /**
     * Callback id kept by requestOrderPassword. It is reset to 0 once the callback is fired and
     * released.
     */
    public int m_orderPwdReqCallback;

    /**
     * Created in makeObjects and exposed to scripts as "Animation" under id 57.
     */
    private AnimationHelper mAnimation;

    /**
     * Holds the screen-size ratios behind all calcResize and font-size conversions. initForm
     * copies parentRate from the parent form so that nested forms scale alike.
     */
    public ScreenRate layoutContext = new ScreenRate();
    /**
     * Reset to false whenever the wait popup is hidden, cleared, or removed down to a zero count.
     */
    public boolean m_isWaitPost = false;
    protected String m_sFormName;

    /**
     * Replays the state stored before a listener existed. An order-password setting of -1 means
     * showOrderPassword was never called, so nothing is replayed. A stored caption color goes
     * through makeColor, so it follows the theme mode.
     */
    public void setCaptionListenr( CaptionListener listener ) { m_captionListner = listener; 
    	if( m_captionListner != null ) {
    		if( m_setOrderPassword >= 0 )
    			m_captionListner.showOrderPwd(m_setOrderPassword == 0 ? false : true);
    		if( mCaptionBackColor != null )
    			m_captionListner.setBackColor( makeColor( mCaptionBackColor ) );
    	}
    }

    public CaptionListener getCaptionListenr() { return m_captionListner; }

    /**
     * Stores the color even with no listener attached, so a later setCaptionListenr can apply it.
     */
    public void setCaptionBackColor( String color ) {
        mCaptionBackColor = color;
        if( m_captionListner != null )
            m_captionListner.setBackColor( makeColor( color ) );
    }

    public boolean m_isPopupForm = false;
    public int m_setOrderPassword = -1; // -1: default. 0: hide, 1: show

    public boolean isPopupForm( ) { return m_isPopupForm; }

    public void setPopupForm( boolean isPopupForm ) {
        m_isPopupForm = isPopupForm;
    }

    /**
     * makeObjects creates these exact types, so the casts hold. A subclass that overrides
     * makeObjects with other types would make these getters throw ClassCastException.
     */
    public ControlManager getControlManager( ) {
        return (ControlManager)m_oControlMngr;
    }

    public DataManager getDataManager() {
        return (DataManager)m_oDataMngr;
    }

    public CtlForm getLayout( ) {
        return (CtlForm)m_oForm;
    }

    public FormManager getParentFormManager() {
        return (FormManager)m_oParentFormMgr;
    }
    
    /**
     * Narrows the owner's type to FormManager. The owner is the form that opened this one through
     * popup or overlap screens and may be null.
     */
    @Override
    public FormManager getOwnerFormMngr() {
    	return (FormManager)m_oOwnerFormMgr;
    }
    
    /**
     * The top of this form's parent chain. Many calls below read shared state from it instead of
     * from this instance.
     */
    public FormManager getTopFormManager() {
		return (FormManager)getTopMVFormManager();
	}

    public Activity getActivity() {
        return m_oActivity;
    }

    /** 0 in portrait, 1 in landscape: the screen type the layout is sized for. */
    public int getOrientation() {
        return getScreenType();
    }

    /** The name a container control gives the form it holds. */
    public void setFormName(String formName) {
        m_sFormName = formName;
    }

    /**
     * The data manager exists only after makeObjects, so the null check lets this be called on a
     * form built with the no-argument constructor.
     */
    public void clearAllRequest(boolean real) {
        if (m_oDataMngr != null)
            m_oDataMngr.clearAllRequest(real);
    }

	/**
	 * Climbs the top form and the owner link alternately until it reaches a top form that has no
	 * owner. For example, if child form C sits in popup P and P's owner is screen S, then C's top
	 * is P, P's owner is S, and S has no owner, so S is returned and C, P and S all share S's
	 * data.
	 */
	public FormManager getLastTopManager() {
		FormManager topFormManager = getTopFormManager();
		FormManager owner = topFormManager.getOwnerFormMngr();
		if (owner != null)
			return owner.getLastTopManager();
		return topFormManager;
	}

    /**
     * The unscaled value from setScrollHeight, kept so that resetLayout can rescale it after the
     * screen ratios change.
     */
    private int mDevScrollHeight = 0;

    /**
     * 0 or 1 when set by setUseBlackTheme. setTheme and setThemeMode accept any integer.
     */
    private int mThemeMode = 0;
    private boolean mUseBlackTheme = false;

    /**
     * When the theme is enabled, it looks up "<mainScreenNo>.form.blacktheme" first and falls back
     * to the global "form.blacktheme" key, whose default is "0". Only the exact value "1" gives
     * mode 1. For example, a per-screen value "1" wins over a global "0". Colors read the top
     * form's mode through getThemeMode, so this changes the colors only when it is called on the
     * top form. The background is then reset so that it is resolved again.
     */
    public void setUseBlackTheme( boolean use ) {
    	mUseBlackTheme =  use;
		if( mUseBlackTheme ) {
			if (!TextUtils.isEmpty(getTopFormManager().getMainScreenNo())) {
				String ruleList = AppConfig.getString(String.format("%s.form.blacktheme", getTopFormManager().getMainScreenNo()), "");
				if (!TextUtils.isEmpty(ruleList)) {
					mThemeMode = ruleList.equals("1") ? 1 : 0;
				}
				else {
					mThemeMode = AppConfig.getString("form.blacktheme", "0").equals("1") ? 1 : 0;
				}
			}
			else {
				mThemeMode = AppConfig.getString("form.blacktheme", "0").equals("1") ? 1 : 0;
			}
		}
		else
			mThemeMode = 0;
		if( getLayout() != null ) {
			getLayout().resetBackgroundColor();
		}
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null or non-numeric text, for example
	 * "dark".
	 */
	public void setTheme( String mode ) {
    	mThemeMode = Integer.valueOf(mode).intValue();
	}
    
	/**
	 * Returns the top form's mode as text, or this form's mode if there is no top form. This is
	 * the getter for the script "theme" property.
	 */
	public String getTheme() {
		int mThemeMode = this.mThemeMode;
		FormManager topFormManager = getTopFormManager();
		if (topFormManager != null)
			mThemeMode = topFormManager.mThemeMode;
		return mThemeMode+"";
	}
	public void setThemeMode(int mode) {
		mThemeMode = mode;
	}

	/**
	 * Every makeColor and getColor call below passes this value, so color resolution follows the
	 * top form.
	 */
	public int getThemeMode() {
		int mThemeMode = this.mThemeMode;
		FormManager topFormManager = getTopFormManager();
		if (topFormManager != null)
			mThemeMode = topFormManager.mThemeMode;
		return mThemeMode;
	}
	
	/**
	 * The order is required. The ControlManager is built on the CtlForm's container view, so the
	 * form comes first, and makeLayout needs the finished control manager. The ScriptObject is
	 * only created here; initForm calls NewState on it afterwards.
	 */
	@Override
	public void makeObjects() {
        m_oForm = new CtlForm( m_oActivity, this );
        m_oControlMngr = new ControlManager( m_oActivity, ((CtlForm)m_oForm).getContainerView(), this, null );
        m_oControlMngr.setOwnerCtl( m_oForm );
        ((CtlForm)m_oForm).makeLayout( (ControlManager)m_oControlMngr );
        m_oDataMngr = new DataManager( this );
        m_oScriptObj = new ScriptObject( );
        mAnimation = new AnimationHelper( this );
    }
	
	/**
	 * parentRate is copied before makeObjects, so the new layout objects see the parent's scale.
	 * NewState can only run after makeObjects has created m_oScriptObj. The child list is created
	 * before this form registers itself with its parent.
	 */
	public void initForm(Activity oActivity, FormManager oParent, TBXML oReader) {
        this.layoutContext.parentRate = oParent != null? oParent.layoutContext.parentRate:layoutContext.parentRate;
        m_oActivity = oActivity;
        m_oReader = oReader;
        makeObjects();
        m_oScriptObj.NewState(this);
        m_oParentFormMgr = oParent;

        m_arrChildFormMngr = new ArrayList<>();
        if( m_oParentFormMgr != null ) {   // parent form manager
            m_oParentFormMgr.addChild( this );
        }
    }
	
	/**
	 * Parses the form and moves it to state 1 without firing any init events or unlocking the data
	 * manager. breakSilence must be called later to finish initialisation.
	 */
	@Override
	public void loadSilenceForm( String sLink ) {
        m_sOpenLinkData = sLink;
        
        m_oDataMngr.setLock(true);

        doParsing();
        m_nFormState = 1;
        m_isFormClose = false;
        if( m_oReader != null ) {
            m_oReader.clear();
            m_oReader = null;
        }
        m_oForm.setClickable(false);
	}

	/**
	 * Finishes a form that loadSilenceForm prepared, using the same event order as loadForm:
	 * OnFormInitBefore in state 1, then OnFormInit in state 2. Unlike loadForm, it unlocks the
	 * data manager and releases held requests synchronously instead of posting that step.
	 */
	@Override
	public void breakSilence() {
        m_oDataMngr.setLock(true);
        m_nFormState = 1;
        fireEvent( "Form", "OnFormInitBefore", "", "" );

        m_oForm.initAfterCreate();
        m_oControlMngr.initAfterCreate();

        m_nFormState = 2;
        fireEvent( "Form", "OnFormInit", "", "" );

        runEventTR();
        onInitialUpdate();
        m_oControlMngr.initDone();

        m_oForm.setClickable(false);
        
        // A state of 3 or higher means the form was closed or destroyed while the init scripts ran
        // (closeForm sets 3). In that case the held requests are not released and no statistics
        // are recorded.
        if (m_nFormState < 3 && m_oDataMngr != null) {
            m_oDataMngr.setLock(false);
            m_oDataMngr.releaseLockedRequest();
            StatsManager.getInstance().addFormFileStats(getScreenFile(), getScreenName());
        }
	}
	
	/**
	 * Returns false after clearing the reader if any step throws. On success the data lock stays
	 * in place until the posted runnable runs.
	 */
	@Override
	public boolean loadForm( String sLink ) {
        
        m_sOpenLinkData = sLink;
        try {

            // Requests issued by init scripts are held while the lock is on and are sent together
            // by releaseLockedRequest afterwards.
            m_oDataMngr.setLock(true);
            
            doParsing();

            m_nFormState = 1;
            onCreateControl();

            fireEvent( NAME, "OnFormInitBefore", "", "" );

            m_oForm.initAfterCreate();
            m_oControlMngr.initAfterCreate();

            // State 2 is set before the reader is released and before OnFormInit, so scripts in
            // that event see a fully created form.
            m_nFormState = 2;
            
            // Parsing is finished at this point, so the XML tree is released before the init
            // scripts and the initial update run.
            if(m_oReader != null ) {
                m_oReader.clear();
                m_oReader = null;
            }

            fireEvent( "Form", "OnFormInit", "", "" );
            runEventTR();
            onInitialUpdate();
            m_oControlMngr.initDone();
            
            m_oForm.setClickable(false);

            // View.post runs this on the UI thread after loadForm has returned, so requests queued
            // during OnFormInit and onInitialUpdate are released only then.
            m_oForm.post(new Runnable() {
                @Override
                public void run() {
                    if (m_nFormState < 3 && m_oDataMngr != null) {
                        m_oDataMngr.setLock(false);
                        m_oDataMngr.releaseLockedRequest();
                        StatsManager.getInstance().addFormFileStats(getScreenFile(), getScreenName());
                    }
                }
            });
        }
        catch( Exception r ) {
            // The reader is cleared on failure too, so the parsed XML is released on both paths.
            if(m_oReader != null ) {
                m_oReader.clear();
                m_oReader = null;
            }
            AppLogger.w( LOG_TAG, "=== loadForm Exception\n" + r.getMessage() );
            return false;
        }
        return true;
    }

    @Override
    protected void doParsing() {
        super.doParsing();
    }

    /**
     * After super parses the controls, this binds the script names to objects under fixed ids. Id
     * 0 "Form" matches createScriptMap's descriptor, the others are shared singletons or this
     * form's data manager and animation helper, and the accumulated control time is then reported.
     */
    @Override
    protected void setControlInfo(TBXML.TBXMLElement oElememt) {
        super.setControlInfo(oElememt);
        addScriptControl(50, "DATAMANAGER", m_oDataMngr);
        addScriptControl(0, "Form", this);
        addScriptControl(54, "GM", ScriptManagerBase.GM);
        addScriptControl(55, "CERT", CertObject.CERT);
        addScriptControl(56, "Intr", ScriptManagerBase.INTR);
        addScriptControl(57, "Animation", mAnimation);
        addScriptControl(58, "WebApi", ScriptManagerBase.WEBAPI);
        addScriptControl(59, "NHAuth", ScriptManagerBase.NHAUTH);
        PerfMonitor.addPoint("Control", "[SUM]", m_lControlInfo, 0xFF00FF);
    }

    @Override
    protected void setDataInfo(TBXML.TBXMLElement oElement) {
        super.setDataInfo(oElement);
        // The cast holds because makeObjects creates a DataManager, which registers its own script
        // controls once super has read the data section.
        DataManager oDataMngr = (DataManager)m_oDataMngr;
        oDataMngr.addScriptControl();
        PerfMonitor.addPoint("I/O.Info", "[SUM]", m_lDataInfo, 0x00AA00);
    }

    @Override
    protected void setScriptInfo(TBXML.TBXMLElement oElement) {
        super.setScriptInfo(oElement);
        PerfMonitor.addPoint("Script.Info", "[SUM]", m_lScriptInfo, 0xFF);
    }

    @Override
    protected void setMapInfo(TBXML.TBXMLElement oElement) {
        super.setMapInfo(oElement);
    }

    /**
     * A "resizerule" attribute is applied only when present and non-empty. If the
     * "common.foldable.resizerule" config (default true) is false, rule "0" is used instead. The
     * ratios are reset before super reads the form size, and m_nScreenType is copied into the
     * layout manager after super runs.
     */
    @Override
    protected void setFormInfo(TBXML.TBXMLElement oElement) {
    	String sResizeRule = m_oReader.valueOfAttributeForElement("resizerule", oElement);
    	if (sResizeRule != null && sResizeRule.length() > 0)
        {
			if (AppConfig.getBoolean("common.foldable.resizerule", true) == true)
        	{
				layoutContext.setResizeRule(sResizeRule);
        	}
			else
			{
				layoutContext.setResizeRule("0");
			}
        }
    	layoutContext.reset();
        super.setFormInfo( oElement );
        getControlManager().layoutManager.currentOrientation = m_nScreenType;

        // A title bar attribute only overrides the current value when it is present and non-empty,
        // so an absent attribute keeps any value set earlier.
        String sTemp = m_oReader.valueOfAttributeForElement("titlebar", oElement);

        if( sTemp != null && sTemp.length() > 0 ) {
            m_sCaptionState = sTemp;
        }


        sTemp = m_oReader.valueOfAttributeForElement("titlebarcolor", oElement);
        if( !TextUtils.isEmpty(sTemp) ) m_sCaptionColor = sTemp;

        sTemp = m_oReader.valueOfAttributeForElement("titlebarimage", oElement);
        if( !TextUtils.isEmpty(sTemp) ) m_sCaptionImage = sTemp;


    }
    
    /**
     * Resets this form's ratios and recomputes the original sizes for its own layout manager and
     * each child control manager, then repeats the whole process for every child form.
     */
    public void caluateLayoutRate() {
    	layoutContext.reset();
    	getControlManager().layoutManager.caluateOriginalSize();
		int nCnt = m_oControlMngr.getChildSize();
        for (int n = 0; n < nCnt; n ++) {
        	ControlManager mngr = ((ControlManager)m_oControlMngr.getChild(n));
        	mngr.layoutManager.caluateOriginalSize();
        }
        
        for( int i = 0; i < m_arrChildFormMngr.size(); i++ ) {
        	((FormManager)m_arrChildFormMngr.get(i)).caluateLayoutRate();
        }
    }

	/**
	 * The counter lives on the top form, so every form in one tree reads and writes a single
	 * shared count.
	 */
	@Override
	public int getTranReqCount() {
		return getTopFormManager().m_nTranRQCount;
	}

	/**
	 * The monitor finishes only when the count reaches 0 and the trace state is 0 or 2; the state
	 * then becomes 1. For example, counts 2, 1, 0 finish the trace once, and a second 0 while the
	 * state is already 1 does nothing.
	 */
	@Override
	public void setTranReqCount( int nCnt ) {
		FormManager formManager = getTopFormManager();
		formManager.m_nTranRQCount = nCnt;

		if (nCnt != 0) return;

		if (formManager.m_nActionTraceState == 0 || formManager.m_nActionTraceState == 2) {
			PerfMonitor.finish();
			formManager.m_nActionTraceState = 1;
		}
	}
	
	/**
	 * The listener gets the four arguments, in order, after super has dispatched the event to the
	 * script.
	 */
	@Override
	public void fireEvent( String name, String event, String type, String data ) {

        super.fireEvent( name, event, type, data );
        if (m_listenerFormFireEvent != null) {
            ArrayList<String> argsList = new ArrayList<>();
            argsList.add(name);
            argsList.add(event);
            argsList.add(type);
            argsList.add(data);
            m_listenerFormFireEvent.OnFormFireEvent(argsList);
        }
    }

	@Override
	public String getCtlProp(String ctlName, String propName) {

		return super.getCtlProp( ctlName, propName );
	}

    @Override
    public String getCtlPropEx(String ctlType, String ctlName, String propName) {
        return super.getCtlPropEx( ctlType, ctlName, propName );
    }

    @Override
    public ConnectionControl getControlObject(String ctlName) {
        return super.getControlObject( ctlName );
    }

    /**
     * key must not be null. "login.cert.dn" is read from the certificate DN setting and every
     * other key comes from the environment store with "" as its default.
     */
    @Override
    public String getEnvData( String key ) {
        if ( key.equals("login.cert.dn"))
            return AppConfig.getUserCertDN();
        else
            return AppConfig.getEnvData(key, "");
	}

    /**
     * Mirrors getEnvData: the DN key goes to the certificate setting and every other key is
     * written with the given log type.
     */
    @Override
    public void setEnvData( int logType, String key, String value ) {
        if ( key.equals("login.cert.dn"))
            AppConfig.setUserCertDN(value);
        else
            AppConfig.setEnvData(logType, key, value);

	}

    /**
     * Font sizes come from the same ratios as calcResize, so they scale together with the layout.
     */
    public float getFontSize( int nIdx ) {
        return layoutContext.getFontSize(nIdx);
    }

    /**
     * Each makeColor and getColor overload passes getThemeMode, so the same color name can resolve
     * differently in the two theme modes.
     */
    public int makeColor( char[] colorStrs, int defaultColor ) {
    	return AppUtil2.makeColor( colorStrs, defaultColor, getThemeMode() );
    }
    
    public int getColor( int nColor ) {
    	
    	return FontUtil.getColor(nColor, getThemeMode() );
	}

    public int makeColor( String colorStr )
    {
    	return AppUtil2.makeColor(colorStr, getThemeMode());
    }

    public int makeColor( String colorStr, String defaultColor )
    {
    	return AppUtil2.makeColor(colorStr, defaultColor, getThemeMode());
    }

    /**
     * Always returns "". The version argument is not used.
     */
    public String ACRGetProp(String ver)
    {
    	return "";
    }

    /**
     * Does nothing with its arguments.
     */
    public void ACRSetProp(String ver, String data )
    {
    }
    
    /**
     * Always returns 0; the real result arrives through onCommonDialogReturn. With certificate
     * login the check runs at once: a helper result of 1 or more reports "ok" and 0 or less
     * reports "fail". Otherwise the main activity opens the "CertCheckPwd" dialog, which reports
     * later.
     */
    @Override
    public int checkCertPassword( String sCertPwd, String sOrgPwd ) {
    	if (NetConstants.isCertLogin()) {
    		int result = CertificateHelper.signCheck(m_oActivity, NetConstants.getCertDN(), sCertPwd);
    		onCommonDialogReturn("CertCheckPwd", "certlist", result <= 0 ? "fail" : "ok");
    	}
    	else {
    		AppUtil2.getMainActivity().openCommonDialog("CertCheckPwd", sCertPwd, sOrgPwd, this );
        }
    	return 0;
    }
    
    /**
     * The helper returns 0 on success, which is mapped to 1; any other value becomes 0.
     */
    @Override
    public int changeCertPwd( String certName, String pwd, String newPwd ) {
        KSCertificate cert = CertificateHelper.getUserCertificate(m_oActivity, certName );
        int nRtn = CertificateHelper.changeCertPassword( cert, pwd, newPwd );
        return ( nRtn == 0 ) ? 1 : 0;
    }
    
    /**
     * Both strings are read as yyyyMMdd: year at 0-4, month at 4-6 and day at 6-8. One is
     * subtracted from the month because Calendar months are zero-based. The method returns ""
     * unless both strings are exactly 8 characters long.
     */
    @Override
    public String diffDate( String strDate1, String strDate2 ) {
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        if( strDate1.length() == 8 ) {

            date1.set( Integer.parseInt( strDate1.substring( 0, 4 ) ), ( Integer.parseInt( strDate1.substring( 4, 6 ) ) - 1 ), Integer.parseInt( strDate1.substring( 6, 8 ) ) );

            if( strDate2.length() == 8 ) {

                date2.set( Integer.parseInt( strDate2.substring( 0, 4 ) ), ( Integer.parseInt( strDate2.substring( 4, 6 ) ) - 1 ), Integer.parseInt( strDate2.substring( 6, 8 ) ) );
                // The result is a whole-day count from date1 to date2, and it is negative when
                // date2 is earlier. Both Calendars keep the current time of day, so the difference
                // is rounded to the nearest whole day. For example, dates one day apart give "1".
                // Non-numeric digits throw NumberFormatException.
                return String.valueOf( Math.round( ( date2.getTimeInMillis() - date1.getTimeInMillis() ) / ( 24.0 * 60 * 60 * 1000 ) ) );
            }
        }
        return "";
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    @Override
    public void OnTimerEvent( int nId ) {
        super.OnTimerEvent( nId );
    }
    
    /**
     * The pending voice callback id; 0 means none is pending.
     */
    private int mVoiceCallbck;
    /**
     * Only the first recognised string is delivered, wrapped as "<<text>>". The callback is
     * released and cleared even when the list is empty, so any later result is ignored until
     * startVoice2Text runs again.
     */
    public void OnVoiceResultEx( ArrayList<String> oStrings )
    {
        if( mVoiceCallbck != 0 ) {
        	if ( oStrings != null && oStrings.size() > 0 )
        		fireCallback( mVoiceCallbck, "S", "<<"+oStrings.get(0)+">>" );
            releaseCallback( mVoiceCallbck );
            mVoiceCallbck = 0;
        }
    }
    
    /**
     * Stores the callback for OnVoiceResultEx, then asks the main activity to start recognition by
     * sending message 66 with this form.
     */
    public void startVoice2Text( int mNavCallback )
    {
		mVoiceCallbck = mNavCallback;
		
		AppUtil2.getMainActivity().sendMessage( 66, 0, 0, this);	
    }
    
    /**
     * Posts the trigger to the form's view so that it runs after the current UI work.
     * FormManager.super calls the engine's triggerEvent directly. If there is no layout, nothing
     * is posted.
     */
    public void postTriggerEvent( String ctl, String event, String sParam )
    {
    	CtlForm form = getLayout();
    	if( form != null) {
	        form.post(() -> FormManager.super.triggerEvent(ctl, event, sParam));
    	}
    }

    /**
     * Intentionally empty; code-list voice results are not handled here.
     */
    public void OnVoiceResult( ArrayList<CodeItem> oList )
    {
    }

    public void setScrollPos( String value ) {
    	( (CtlForm)m_oForm ).setScrollPos( value );
    }
    
    /**
     * Only mode 3 makes onReloadedUpdate follow the device orientation. The main view is notified
     * with message 81.
     */
    public void changeSupportLayout( int mode ) {
    	m_nLayoutMode = mode;
    	AppUtil2.getIMainView().sendMessage( 81, this );
    }

    /**
     * Re-applies the color state that setCtlProp may have stored before the frame view existed:
     * the background through adjustBackColor, and the border if "bordercolor" was set.
     */
    @Override
    public void setFrameView( Object mView ) {
    	m_oFrameView = mView;
		adjustBackColor();
		if (m_oFrameView instanceof FrameBorderView && m_sBorderColor != null) {
			((FrameBorderView) m_oFrameView).setBorderColor(AppUtil2.makeColor(m_sBorderColor));
		}
    }

    /**
     * Does nothing until the form's "bgcolor" property has been set through setCtlProp. After that
     * it copies the form background onto a FrameBorderView frame.
     */
    @Override
    public void adjustBackColor( ) {
    	if ( !m_isChangeBackColor )
    		return;
    	Object frameView = getFrameView();
    	if (frameView != null && frameView instanceof FrameBorderView) {
    		((FrameBorderView) frameView).setBackgroundColor(( (CtlForm)m_oForm ).getBackgroundColor() );
        }
    }

	/**
	 * Never returns null. A missing map or key gives "". All reads go to the last top manager, so
	 * forms linked by parent or owner see the same values.
	 */
	public String getFormSharedData(String key) {
		FormManager lastTopManager = getLastTopManager();
		if (lastTopManager == this) {
			if (m_mapSharedData == null) {
				return "";
			}
			String result = m_mapSharedData.get(key);
			if (result == null) {
				return "";
			}
			return result;
		} else
			return lastTopManager.getFormSharedData(key);
	}

	/**
	 * The map is created on the first write, and only on the last top manager. A null value is
	 * stored as given and read back as "" by getFormSharedData.
	 */
	public void setFormSharedData(String key, String value) {
		FormManager lastTopManager = getLastTopManager();
		if (lastTopManager == this) {
			if (m_mapSharedData == null) {
				m_mapSharedData = new HashMap<>();
			}
			m_mapSharedData.put(key, value);
		} else
			lastTopManager.setFormSharedData(key, value);
	}

    /**
     * Always returns a new empty HashMap; the three arguments are not used.
     */
    public Object getFormDataDic( String arg1, String arg2, String arg3 ) {
        return new HashMap<>();
    }

    /**
     * Returns the first control of type "ITEMCODE" in the control map's key order, or null when
     * there is none.
     */
    @Override
    public ConnectionControl getItemCodeCtl() {
        for (String key : m_oControlMngr.getControlMap().keySet()) {
            ConnectionControl value = m_oControlMngr.getControlMap().get(key);
            if(value.getControlType()  == "ITEMCODE")
                return value;
        }
        return null;
    }

    @Override
    public void changeItemCodeInForms( String code, Object sender ) {
        super.changeItemCodeInForms( code, sender );
    }

	/**
	 * Dispatches on cmd and returns "" for unknown commands or missing items. Most commands are
	 * compared case-insensitively, but "itemname", "etf" and "etn" are substring tests checked in
	 * this order. For example, "gtsdecimaletf" contains "etf", yet it reaches its own branch first
	 * and returns the slice-ETF flag, not isETF.
	 */
	@Override
	public String getItemCodeInfo( String symbol, String cmd) {
		if (cmd.equalsIgnoreCase("market")) {
			return ItemMaster.getMarketTypeText(symbol);
		}
		else if ( cmd.equalsIgnoreCase("name")) {
			return ItemMaster.getItemName( symbol );
		}
		else if ( cmd.contains("itemname") ) {
			// The format is "itemname,<arg>". The part after the first comma is passed through,
			// and a cmd with no comma falls through to "".
			String[] list = cmd.split(",");
			if( 2 <= list.length )
			    return ItemMaster.getItemName( symbol, list[1] );
		}
		else if ( cmd.equalsIgnoreCase("topix100")) {
			return ItemMaster.getTOPIX100( symbol );
		}
	   else if ( cmd.equalsIgnoreCase("decimalpoint"))
        {
            return ItemMaster.getDecimalPoint( symbol );
        }
		else if ( cmd.equalsIgnoreCase("gtsdecimal"))
        {
            return ItemMaster.isGtsSliceCode( symbol ) ? "1" : "0";
        }
        else if ( cmd.equalsIgnoreCase("gtsdecimaletf"))
        {
            return ItemMaster.isGtsSliceEtfCode( symbol ) ? "1" : "0";
        }
		else if ( cmd.contains("etf") ) {
			// isETF returns "1" for code types '8' and 'E', while the "etn" branch below accepts
			// only 'E', so an 'E' code reports "1" for both.
			return isETF(symbol);
		}
		else if ( cmd.contains("etn") ) {
			char type = ItemMaster.getCodeType(symbol);
			return type == 'E' ? "1" : "0";
		}
		else if( cmd.equalsIgnoreCase("xclass")) {
			// "1" only for a domestic stock item whose code type is 'U'; any other item, or no
			// item at all, gives "0".
			CodeItem item = ItemMaster.getCodeItem( symbol );
			if(item != null && item instanceof DomesticStockItem) {
				return ((DomesticStockItem)item).getCodeType() == 'U' ? "1" : "0";
			}
			else
				return "0";
		}
		else if( cmd.equalsIgnoreCase("nxt")) {
			// "nxt" and "nxtblock" answer "Y" or "N", not "1" or "0", and non-domestic items give
			// "N".
			CodeItem item = ItemMaster.getCodeItem( symbol );
			if(item != null && item instanceof DomesticStockItem) {
				return ((DomesticStockItem)item).isNXT() ? "Y" : "N";
			}
			else
				return "N";
		}
		else if( cmd.equalsIgnoreCase("nxtblock")) {
			CodeItem item = ItemMaster.getCodeItem( symbol );
			if(item != null && item instanceof DomesticStockItem) {
				return ((DomesticStockItem)item).isNxtBlock() ? "Y" : "N";
			}
			else
				return "N";
		}
		else if ( cmd.equalsIgnoreCase("exchange") ) {
			return ItemMaster.getGtsExchageCode( symbol );
		}
		else if ( cmd.equalsIgnoreCase("exchname") ) {
			return ItemMaster.getExchName( symbol );
		}
		else if ( cmd.equalsIgnoreCase("pind") ) {
			return ItemMaster.getPind( symbol );
		}
		else if ( cmd.equalsIgnoreCase("coresymbol") ) {
			return ItemMaster.getCoreSymbol( symbol );
		}
		else if ( cmd.equalsIgnoreCase("coresymbolTOsymbol") ) {
			return ItemMaster.getCoreSymbolToSymbol( symbol );
		}
		else if ( cmd.equalsIgnoreCase("undercode") ) {
			return ItemMaster.getUnderCode( symbol );
		}
		else if ( cmd.equalsIgnoreCase("divlargecode") ){
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					return ((DomesticStockItem)item).getDivCodeLarge();
				}
				else if (item instanceof StockInfo) {
					return item.getIndustryReuterCode();
				}
			}
		}
		else if ( cmd.equalsIgnoreCase("divmiddlecode") ){
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					return ((DomesticStockItem)item).getDivCodeMiddle();
				}
				else if (item instanceof StockInfo) {
					return item.getIndustryReuterCode();
				}
			}
		}
		else if ( cmd.equalsIgnoreCase("divsmallcode") ){
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					return ((DomesticStockItem)item).getDivCodeSmall();
				}
				else if (item instanceof StockInfo) {
					return item.getIndustryReuterCode();
				}
			}
		}
		else if ( cmd.equalsIgnoreCase("divlargename") ){
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					String code = ((DomesticStockItem)item).getDivCodeLarge();
					if (!TextUtils.isEmpty(code)) {
						item = ItemMaster.getCodeItem(code);
						if (item != null && item instanceof IndexMarketType){
							return item.getName();
						}
					}
				}
				else if (item instanceof StockInfo) {
					String code = item.getIndustryReuterCode();
					if ( !TextUtils.isEmpty(code) && ItemMaster.m_mapGtsindustry != null && !ItemMaster.m_mapGtsindustry.isEmpty()) {
						CodeItem codeCtg = ItemMaster.m_mapGtsindustry.get(code);
						if (codeCtg != null)
							return codeCtg.getName();
					}
				}
				else if (item instanceof IndexMarketType) {
					return item.getName();
				}
			}
		}
		else if ( cmd.equalsIgnoreCase("divmiddlename") ){
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					String code = ((DomesticStockItem)item).getDivCodeMiddle();
					if (!TextUtils.isEmpty(code)) {
						item = ItemMaster.getCodeItem(code);
						if (item != null && item instanceof IndexMarketType){
							return item.getName();
						}
					}
				}
				else if (item instanceof StockInfo) {
					String code = item.getIndustryReuterCode();
					if ( !TextUtils.isEmpty(code) && ItemMaster.m_mapGtsindustry != null && !ItemMaster.m_mapGtsindustry.isEmpty()) {
						CodeItem codeCtg = ItemMaster.m_mapGtsindustry.get(code);
						if (codeCtg != null)
							return codeCtg.getName();
					}
				}
				else if (item instanceof IndexMarketType) {
					return item.getName();
				}
			}
		}
		else if ( cmd.equalsIgnoreCase("divsmallname") ){
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					String code = ((DomesticStockItem)item).getDivCodeSmall();
					if (!TextUtils.isEmpty(code)) {
						item = ItemMaster.getCodeItem(code);
						if (item != null && item instanceof IndexMarketType){
							return item.getName();
						}
					}
				}
				else if (item instanceof StockInfo) {
					String code = item.getIndustryReuterCode();
					if ( !TextUtils.isEmpty(code) && ItemMaster.m_mapGtsindustry != null && !ItemMaster.m_mapGtsindustry.isEmpty()) {
						CodeItem codeCtg = ItemMaster.m_mapGtsindustry.get(code);
						if (codeCtg != null)
							return codeCtg.getName();
					}
				}
				else if (item instanceof IndexMarketType) {
					return item.getName();
				}
			}
		}
		else if( cmd.equalsIgnoreCase("market_kor")) {
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null){
					if( 'G' != item.getMarketType() ) {
						return ItemMaster.getMarketTextFromType(item.getMarketType());
					}
					else if(item instanceof StockInfo){
						return ItemMaster.getGtsNationKor( ((StockInfo)item).getNationCode() );
					}
				}
			}
		}
		else if( cmd.equalsIgnoreCase("marketbitwise")) {
			// Only domestic items return their market bit value, as decimal text.
			if(!TextUtils.isEmpty(symbol)) {
				CodeItem item = ItemMaster.getCodeItem( symbol );
				if( item != null && item instanceof DomesticStockItem){
					return Integer.toString(((DomesticStockItem)item).getMarketBitWise());
				}
			}
		}

	    return "";
    }

    /**
     * Looks up the code type up to twice; any type other than '8' or 'E' gives "0".
     */
    public String isETF( String symbol ) {
        if( ItemMaster.getCodeType(symbol) != '8' && ItemMaster.getCodeType(symbol) != 'E' )
            return "0";
        return "1";
    }

    @Override
    public String getFutureCode( int index, int type ) {
        // A type of 0 passes false; any other value passes true.
        return ItemMaster.getFutureCode( index, type != 0 );
    }

    public String getItemHistory( int index ) {
        return LinkData.getItemHistory( index );
    }

    /**
     * An empty accountNo answers only type "first", with the first account's number. A known
     * account answers the listed types, and boolean answers become "1" or "0". An unknown type, a
     * missing account, or an empty accountNo with any other type gives "".
     */
    @Override
    public String getAccountInfo( String accountNo, String type ) {
        if( !"".equals(accountNo) ) {
            Account account = AccountManager.getInstance().getAccount(accountNo);
            if( account != null ) {
                if( "name".equals(type) )
                    return account.m_strName;
                if( "productname".equals(type) )
                    return account.getProductName();
                if( "pwd".equals(type) )
                    return account.getAccountPwd();
                if( "branchcode".equals(type) )
                    return account.getBranchCode();
                if( "producttypecode".equals(type) )
                    return account.getAccountProductTypeCode();
                if( "productcode".equals(type) )
                    return account.getProductCode();
                if( "octogb".equals(type) )
                    return String.valueOf(account.getJonghapGubun());
                if( "issmart".equals(type) )
                    return account.isUseSmart() ? "1" : "0";
                if( "istx".equals(type) )
                    return account.isTxAccount() ? "1" : "0";
                if( "nickname".equals(type) )
                    return account.getAccountNickName();
                if( "isquickloan".equals(type) )
                    return account.isQuickLoanAcc() ? "1" : "0";
                if( "isfree".equals(type) )
                    return String.valueOf(account.getAccountFreeType());
                if( "productkey".equals(type) )
                    return account.getProductNameKey();
                if( "act_pdt_plt_ifo".equals(type) )
                    return account.getPenInfo();
                if( "overseastockmit".equalsIgnoreCase(type) )
                    return account.bUseOverseaStockMit() ? "1" : "0";
                if( "mandate".equals(type) )
                    return account.isMandate() ? "1" : "0";
            }
        }
        else {
            Account firstAccount = AccountManager.getInstance().getFirstAccount();
            if( firstAccount != null && "first".equals(type) )
                return firstAccount.m_strAccountNo;
        }
        return "";
    }

    public String getCGToken() {
        return CodeGuardFacade.getToken();
    }

    @Override
    public int getIntrGroupCount() {
        return watchListManager.getGroupList().size();
    }

    @Override
    public String getIntrGroupInfo( int index ) {
        // The index is passed straight to the manager; a null group gives "".
        WatchGroup group = watchListManager.getGroup(index);
        if( group == null )
            return "";
        // The id and name are joined with no separator; for example, id "01" and name "Main" give
        // "01Main".
        return String.format("%s%s", group.getGrpid(), group.getName());
    }

    @Override
    public int getIntrItemCount( String groupId ) {
        WatchGroup group = watchListManager.getGroup(groupId);
        if( group == null )
            return 0;
        return group.getItems().size();
    }

    @Override
    public String getIntrItemInfo( String groupId, int index ) {
        WatchItem item = watchListManager.getItemInGroup(groupId, index);
        if( item == null )
            return "";
        // Market and code are joined with no separator, in the same way as getIntrGroupInfo.
        return String.format("%s%s", item.getMarket(), item.getCode());
    }

    /**
     * Moves this form's floating controls, if a floating manager exists, then recurses into every
     * child form.
     */
    public void moveFloaingControls( boolean bMsg, boolean bAnimation) {
    	if (m_oFloatingManager != null) {
    		m_oFloatingManager.moveControls(bMsg, bAnimation);
		}
    	ArrayList<com.lanvatix.engine.form.FormManager2> m_arrChildFormMngr = this.m_arrChildFormMngr;
	    int nSize = m_arrChildFormMngr.size();
	    for(int nForm = 0; nForm < nSize; nForm++ ) {
	    	FormManager childFormMngr = (FormManager)m_arrChildFormMngr.get(nForm);
	    	childFormMngr.moveFloaingControls(bMsg, bAnimation);
        }
    }

	public String getPopupBgColor(){

    	return mPopupBgColor;
    }

    /**
     * Backs the script "popupbgcolor" property; the value is stored as text and not parsed here.
     */
    public void setPopupBgColor(String popupBgColor){
		mPopupBgColor = popupBgColor;
		return;
	}

	private String mPopupBgColor;

   @Override
   public void onFormCloseWithChild( )
   {
       super.onFormCloseWithChild( );
   }

    /**
     * At most one tooltip per form: every show method hides the current one first, and hideTooltip
     * and destroy clear it.
     */
    public TooltipPopup m_oTooltipPopup;

    /**
     * The previous tooltip is dismissed before the new popup is built, so repeated calls never
     * stack tooltips.
     */
    public void showArrowTooltip( String ctl, String text, String arrow, String sctl, String textColor, int fontSize, int bHide ) {
        hideTooltip();
        m_oTooltipPopup = new TooltipPopup( m_oActivity );
        m_oTooltipPopup.showArrowPopup( this, ctl, text, arrow, sctl, textColor, fontSize, bHide );
    }

    public void showTooltip( String ctl, String text, int anchorStyle, int xOffset, int yOffset, int bHide ) {
        hideTooltip();
        m_oTooltipPopup = new TooltipPopup( m_oActivity );
        m_oTooltipPopup.showPopup(this, ctl, text, anchorStyle, xOffset, yOffset, bHide);
    }

    public void showTooltipLoc( String ctl, String text, int mirror, int xOffset, int yOffset, int bHide ) {
        hideTooltip();
        m_oTooltipPopup = new TooltipPopup( m_oActivity );
        m_oTooltipPopup.showPopupLoc( this, ctl, text, mirror, xOffset, yOffset, bHide );
    }

   /**
    * Accepts only an object whose simple class name is "HashMap", so LinkedHashMap or a null value
    * is ignored. The unchecked cast assumes String values.
    */
   public void showCustomTooltip( Object data, int callback ) {
       if( data != null && data.getClass().getSimpleName().equalsIgnoreCase("HashMap")) {
           hideTooltip();
           HashMap<String, String> info = ( HashMap<String, String> )data;
           m_oTooltipPopup = new TooltipPopup( m_oActivity );
           m_oTooltipPopup.showCustomPopup( this, info, callback );
       }
   }

    public void hideTooltip( ) {
        if( m_oTooltipPopup != null ) {
            m_oTooltipPopup.dismiss();
            m_oTooltipPopup = null;
        }
    }

    /**
     * Always returns ""; the type argument is not used.
     */
    public String getOptionATMCode( int type ) {
        return "";
    }

	public void sendEventToGA( String Cotegory, String Action, String Lable )
    {
		// Passes the three strings on with null as the fourth argument.
		AppUtil2.sendEventToGA(Cotegory, Action, Lable, null);
	}

    /**
     * 입력한 크기를 화면 사이즈에 비례된 값으로 반환.
     */
    public int calcResize( float size, int flag ) {
        // Flag 1 scales horizontally and 0 vertically, matching calcHResize and calcVResize, using
        // the form's current screen type.
        return layoutContext.calcSize(size, flag, getScreenType() );
    }

    /**
     * The same as above with an explicit screen type; this is the overload the script "calcResize"
     * entry (float, int, int) maps to.
     */
    public int calcResize( float size, int flag, int screenType ) {
        return layoutContext.calcSize(size, flag, screenType );
    }

    public int calcHResize( float size ) {
        return layoutContext.calcSize(size, 1, getScreenType() );
    }

    public int calcVResize( float size ) {
        return layoutContext.calcSize(size, 0, getScreenType() );
    }

    public int calcSquareResize( float size ) {
        return layoutContext.calcSquareResize(size, getScreenType() );
    }

    /**
     * The calcUnResize pair converts a scaled size back with the same ratios; 1 is horizontal and
     * 0 is vertical, as in calcResize.
     */
    public float calcUnResizeH( float size ) {
        return layoutContext.calcUnResize(size, 1, getScreenType() );
    }

    public float calcUnResizeV( float size ) {
        return layoutContext.calcUnResize(size, 0, getScreenType() );
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();
    }

    @Override
    public void setCtlProp(String ctlName, String propName, String value) {
        // Every property goes to super first. Only properties of a control named "form", in any
        // case, are also applied to the layout and get the extra handling below.
        super.setCtlProp(ctlName, propName, value);
        if( !ctlName.equalsIgnoreCase("form") )
            return;

        m_oForm.setProperty(propName, value);
        if( propName.equals("bgcolor") ) {
            // The flag turns on adjustBackColor, which otherwise leaves the frame's background
            // alone.
            m_isChangeBackColor = true;
        }
        else if( propName.equals("bordercolor") ) {
            // Kept so that setFrameView can apply the border to a frame view attached later.
            m_sBorderColor = value;
            Object frameView = getFrameView();
            if( frameView != null && frameView instanceof FrameBorderView ) {
                ((FrameBorderView) frameView).setBorderColor(AppUtil2.makeColor(value));
            }
        }
        else if( propName.equals("overlaptoppos") ) {
            // The frame is recognised by a class-name substring. The value must be an integer, or
            // parseInt throws NumberFormatException.
            if( m_oFrameView != null && m_oFrameView.getClass().getName().contains("FormPopup") ) {
                ((FormPopup) m_oFrameView).setOverlapTopPos(Integer.parseInt(value));
            }
        }
        else if( propName.equals("screenname") ) {
            m_sUserScreenName = value;
        }
        else if( propName.equals("orderpwdbtn") && getCaptionListenr() != null ) {
            // Only "1" shows the button; any other value hides it.
            getCaptionListenr().showOrderPwd(value.equals("1"));
        }
    }

    @Override
    public void setCtlPropEx(String ctlType, String ctlName, String propName, String value) {

        super.setCtlPropEx(ctlType, ctlName, propName, value);
    }

    @Override
    public String getPropGraph(String ctlName, String propName, String param) {
        return super.getPropGraph(ctlName, propName, param);
    }

    @Override
    public String getPropGridCell(String ctlName, String propName, String colName, int row) {
        return super.getPropGridCell(ctlName, propName, colName, row);
    }

    @Override
    public String getPropGridCol(String ctlName, String propName, int col) {
        return super.getPropGridCol(ctlName, propName, col);
    }

    @Override
    public String getPropTable(String ctlName, String propName, int row, int col) {
        return super.getPropTable(ctlName, propName, row, col);
    }

    @Override
    public void setPropGraph(String ctlName, String propName, String param, String value) {
        super.setPropGraph(ctlName, propName, param, value);
    }

    @Override
    public void setPropGridCell(String ctlName, String propName, String colName, int row, String value) {
        super.setPropGridCell(ctlName, propName, colName, row, value);
    }

    @Override
    public void setPropGridCol(String ctlName, String propName, int col, String value) {
        super.setPropGridCol(ctlName, propName, col, value);
    }

    @Override
    public void setPropTable(String ctlName, String propName, int row, int col, String value) {
        super.setPropTable(ctlName, propName, row, col, value);
    }

    @Override
    public void setFormSize(int width, int height) {
        super.setFormSize(width,height);
    }

    @Override
    public void setDimForm( RectF rect, String color ) {
        m_oForm.setDim( rect, color );
    }

    @Override
    public void onCommonDialogReturn(String popupId, String key, String value) {
        super.onCommonDialogReturn( popupId, key, value );
    }

    @Override
    public void openCommonDialog( String popupId, String value1, String value2 ) {
        // Blocks input on the form before asking the main activity to open the dialog; getLayout
        // must not be null.
        getLayout().setBlockEvent(true);
        if( AppUtil2.getMainActivity() != null ) {
            AppUtil2.getMainActivity().openCommonDialog( popupId, value1, value2, this );
        }
    }

    /**
     * With a non-zero callback, the pair goes only to that callback, as "<<key>><<value>>";
     * otherwise it goes to the OnPopupReturn event. For example, key "code" and value "A1" give
     * "<<code>><<A1>>".
     */
    public void onPopupReturn( String key, String value, int callback ) {
        if( callback != 0 ) {
            fireCallback( callback, "SS", String.format("<<%s>><<%s>>", key, value) );
            return;
        }
        fireEvent( "Form", "OnPopupReturn", "SS", String.format("<<%s>><<%s>>", key, value) );
    }

    public void popupAllClosed() {
        fireEvent( "Form", "OnPopupAllClosed", "", "" );
    }

    public void gridRowWidenInitEvent( String data ) {
        // The data is wrapped as "<<data>>" with type "S".
        fireEvent( "Form", "OnGridRowWidenInit", "S", String.format("<<%s>>", data) );
    }

    @Override
    public int getTouchPos(String type) {
        // The type is case-sensitive: "V" returns y, "H" returns x, and anything else returns 0.
        Point pos = AppUtil2.getIMainView().getLastTouchPos();

        if (type.equals("V")) {
            return pos.y;
        }
        else if (type.equals("H")) {
            return pos.x;
        }
        return 0;
    }

    @Override
    public void showAlert( String msg1, String msg2 ) {
        // Any exception is logged, not thrown. When msg2 is null, msg1 becomes the message and
        // there is no title; otherwise msg1 is the title. Unlike MsgBox, the popup is given null
        // instead of this form.
        try {
            String title = null;
            String message = null;

            if( msg2 == null )
                message = msg1;
            else {
                title = msg1;
                message = msg2;
            }


            HashMap<String, String> info = new HashMap<String, String>();
            if( title != null && !title.isEmpty() )
                info.put("title", title);


            // Script error alerts are recorded and, in test mode, prefixed with the file and
            // screen name. Both steps are skipped once the form is closing or destroyed (state 3
            // or 4).
            if(!TextUtils.isEmpty(title) && (title.contains("ScriptError") || title.contains("ScriptLoadError"))) {
                if (m_nFormState != 3 && m_nFormState != 4) {
                    // The screen name comes from m_strScreenName, which setUserScreenName also
                    // changes.
                    String topScreenNo = m_strScreenName;
                    String loadScrNo = m_strScreenFile;
                    if (!TextUtils.isEmpty(topScreenNo))  // 스크린넘버의 개행 제거
                        topScreenNo = topScreenNo.replaceAll("[\n\r]", "");
                    if (!SystemUtil.isBetaVersion()) {
                        AppUtil2.recordScriptError(topScreenNo, loadScrNo, message);
                    }
                    if (NetSession.ms_isFormdeTest) {
                        message = String.format("파일명 : %s\n화면명 : %s\n\n%s", loadScrNo, topScreenNo, message);
                    }
                }
            }

            info.put("msg", message);
            info.put("align", "left");

            AlertPopup popup = new AlertPopup();
            popup.showPopup(m_oActivity, null, info, 0);
        }
        catch(Exception ex ) {
        	AppLogger.w(LOG_TAG, "=== showAlert Excetion [" + String.valueOf(ex) + "]");
        }
    }

    @Override
    public void MsgBox( String title, String message, String code, int type ) {
        // Types 0 to 3 pick the button labels: 0 has one close-style button, 1 and 2 have OK and
        // cancel buttons with different labels, and 3 has a single OK button with no "okresult".
        // Any other type shows a single OK with "okresult" set to "close".
        HashMap<String, String> info = new HashMap<String, String>();
        if( title != null && !title.isEmpty() )
            info.put("title", title);

        info.put("msg", message);
        info.put("key", code);
        info.put("align", "left");

        if( type == 0 )
        {
            info.put("ok", "닫기");
            info.put("okresult","close");
        }
        else if( type == 1 )
        {
            info.put("ok", "확인");
            info.put("cancel", "취소");
        }
        else if( type == 2 )
        {
            info.put("ok", "예");
            info.put("cancel", "아니요");
        }
        else if( type == 3 )
        {
            info.put("ok", "확인");
        }
        else
        {
            info.put("ok", "확인");
            info.put("okresult","close");
        }
        AlertPopup popup = new AlertPopup( );
        popup.showPopup( m_oActivity, this, info, 0 );
    }

    /**
     * Accepts only an object whose simple class name is "HashMap", and forwards the callback to
     * the popup; data must not be null.
     */
    public void msgBoxEx( Object data, int callback )
    {
        if( data.getClass().getSimpleName().equalsIgnoreCase("HashMap"))
        {
            HashMap<String, String> info = (HashMap<String, String>)data;
            AlertPopup popup = new AlertPopup( );
            popup.showPopup( m_oActivity, this, info, callback );
        }
    }

    @Override
    public void openDialog( String fileName, String data,String rate ) {
    	// Uses callback 0, so the result comes back through the OnPopupReturn event rather than a
    	// callback.
    	openDialogEx( fileName, data, rate, 0 );
    }
    /**
     * Replaces any earlier popup callback, blocks input on the form and asks the main view to open
     * the file with open type 2. A null rate is sent as "".
     */
    public void openDialogEx( String fileName, String data,String rate ,int callback) {
    	setPopupReturnCallback( callback );
        
        if( getLayout() != null )
        {
        	getLayout().setBlockEvent(true);
        }
        ScreenOpenParam param = new ScreenOpenParam();
        param.m_nOpenType = 2;
        param.m_strFileName = fileName;
        param.m_strOpenData = data;
        param.m_strScreenPos = rate==null?"":rate;
        // A form that is closing or destroyed (state 3 or above) sends no opener, so the new
        // screen is not tied to it. The other open methods follow the same rule.
        param.m_formOpener = getFormState() >= 3 ? null : this;
        
        AppUtil2.getIMainView().sendMessage( 35, param);				
    }

    /**
     * Copied from the owner's mPopupReturnCallback when setOwnerFormMngr runs; sendReturnToParent
     * uses it to answer that callback.
     */
    public int mOwnerPopupReturnCallback;
    public int mPopupReturnCallback;
    
    /**
     * Releases a non-zero earlier callback before storing the new one, so at most one is held.
     * Passing 0 releases the old callback and clears it.
     */
    private void setPopupReturnCallback( int callback )
    {
    	if( mPopupReturnCallback != 0 ) {
    		releaseCallback( mPopupReturnCallback );
    	}
    	
    	mPopupReturnCallback = callback;
    }
    
    @Override
    public void openPopup( String uri, String sUserData, String sScreenPos ) {
    	openPopupEx( uri, sUserData, sScreenPos, 0 );
	}

    /**
     * The same flow as openDialogEx with open type 1; a null screen position is sent as "".
     */
    public void openPopupEx( String uri, String sUserData, String sScreenPos, int callback ) {
        setPopupReturnCallback( callback );
        
		if( getLayout() != null )
		{
			getLayout().setBlockEvent(true);
		}
		ScreenOpenParam param = new ScreenOpenParam();
		param.m_nOpenType = 1;
		param.m_strFileName = uri;
		param.m_strOpenData = sUserData;
		param.m_strScreenPos = sScreenPos==null?"":sScreenPos;
        param.m_formOpener = getFormState() >= 3 ? null : this;
		AppUtil2.getIMainView().sendMessage( 35, param);	
    }

    @Override
    public void openFramePopup(String memuNo, String loadData, String params) {
    	openFramePopupEx( memuNo, loadData, params, 0 );
    }
    
    /**
     * Open type 5. Unlike openPopupEx and openDialogEx, it calls getLayout without a null check,
     * so the form's layout must exist.
     */
    public void openFramePopupEx(String memuNo, String loadData, String params, int callback) {
    	
    	setPopupReturnCallback( callback );
		getLayout().setBlockEvent(true);
    	ScreenOpenParam param = new ScreenOpenParam();
    	param.m_nOpenType = 5;
    	param.m_strFileName = memuNo;
    	param.m_strOpenData = loadData;
    	param.m_strScreenPos = params==null?"":params;
        param.m_formOpener = getFormState() >= 3 ? null : this;
    	AppUtil2.getIMainView().sendMessage( 35, param);
    }

    /**
     * Takes no callback and does not block input. Both widths are scaled for the current screen
     * type. A listener on the top form takes the request instead of the main view.
     */
    @Override
    public void openOverlapPopup( String fileName, String loadData, int ownerWidth, int openWidth ) {
        ScreenOpenParam param = new ScreenOpenParam();
        param.m_nOpenType = 4;
        param.m_strFileName = fileName;
        param.m_strOpenData = loadData;
        param.m_formOpener = getFormState() >= 3 ? null : this;
        param.m_nOwnerWidth = AppUtil2.calcResize( ownerWidth, m_nScreenType );
        param.m_nOpenWidth = AppUtil2.calcResize( openWidth, m_nScreenType );
        OnOpenOverlapScreenListener listener = getTopFormManager().mOnOpenOverlapScreenListener;
        if( listener != null ) {
            listener.onOpenOverlapScreen( param );
            return;
        }
        AppUtil2.getIMainView().openScreenByScript( param );
    }

    @Override
    public void openPdfViewer( String path, String title ) {
        // The title and path are joined with "^", so title "Report" and path "/a.pdf" become
        // "Report^/a.pdf". They are opened in a fixed popup file with no screen position.
        String data = title + "^";
        openPopup( "X92m9990.xmf", data + path, "" );
    }

    @Override
    public boolean reloadForm(String formCode) {
        boolean ret = super.reloadForm(formCode);
        // Statistics are recorded whether or not the reload succeeded.
        StatsManager.getInstance().addFormFileStats(getScreenFile(), getScreenName());
        return ret;
    }

    @Override
    public void onReloadedUpdate() {
        // Only layout mode 3, set through changeSupportLayout, follows the device. Landscape
        // switches to type 1 and portrait to type 0, and only when the current type differs.
        if( m_nLayoutMode != 3 )
            return;
        if( AppUtil2.isLandscape() ) {
            if( m_nScreenType != 1 )
                changeLayoutMode( 1 );
        }
        else if( m_nScreenType != 0 ) {
            changeLayoutMode( 0 );
        }
    }

    @Override
    public void changeLayoutMode( int formType ) {
        super.changeLayoutMode( formType );
    }

    @Override
    public void addWaitCursor() {
    	if (m_oActivity == null)
    		return;

    	// Counts nested requests: only the first one creates the popup, and it is attached to the
    	// top form. For example, two adds give a count of 2 and one popup; one remove leaves it
    	// shown, and a second remove dismisses it.
    	if (++m_nWaitCursor == 1 && m_oWaitting == null) {

            m_oWaitting = new WaittingPopup( m_oActivity, this.getTopFormManager() );
            m_oWaitting.start();
        }
    }
    
    @Override
    public boolean hideWaitCursor() {
    	// Drops every nested request at once and reports whether a popup was actually dismissed.
    	m_nWaitCursor = 0;
    	this.m_isWaitPost = false;
    	if (m_oWaitting != null) {
    		m_oWaitting.dismiss();
    		m_oWaitting = null;
    		return true;
    	}
    	return false;
    }

    @Override
    public void removeWaitCursor() {
    	m_nWaitCursor--;
    	// The count is clamped at zero, so an extra remove cannot push it negative and delay the
    	// next popup.
    	if (m_nWaitCursor < 0) {
			m_nWaitCursor = 0;
		}

    	if (m_nWaitCursor == 0 && m_oWaitting != null ) {
    		m_oWaitting.dismiss();
    		m_oWaitting = null;
			this.m_isWaitPost = false;
    	}
    }

    @Override
    public void clearWaitCursor() {
    	m_nWaitCursor = 0;
    	this.m_isWaitPost = false;
    	if (m_oWaitting != null) {
    		// Dismisses only a popup that is still showing, but always drops the reference.
    		if( m_oWaitting.isShown())
    			m_oWaitting.dismiss();
    		m_oWaitting = null;
    	}
    }

	@Override
	public boolean isLandscape() {
		return AppUtil2.isLandscape();
	}

	@Override
	public void openScreen(String screenNo, String loadData) {
        ScreenOpenParam param = new ScreenOpenParam();
		// Open type 0 goes by screen number, in m_strScreenNo, not by file name like the popup
		// openers.
		param.m_nOpenType = 0;
		param.m_strScreenNo = screenNo;
		param.m_strOpenData = loadData;
        param.m_formOpener = getFormState() >= 3 ? null : this;
    	AppUtil2.getIMainView().sendMessage( 35, param);			
	}

	@Override
	public void sendSNSLinkage(int type, String msg, String link) {
    	AppUtil2.getMainActivity().openExternalLink(type, msg, link, m_oActivity );
	}

    @Override
    public void sendReturnToParent( String key, String value ) {
        // Answers the owner: with the callback captured in setOwnerFormMngr when it is non-zero,
        // otherwise with the two-argument onPopupReturn. Without an owner nothing is sent.
        if( m_oOwnerFormMgr != null ) {
            FormManager parent = (FormManager)m_oOwnerFormMgr;
            if( mOwnerPopupReturnCallback != 0 )
            	parent.onPopupReturn(key, value, mOwnerPopupReturnCallback );
            else
            	parent.onPopupReturn(key, value );
        }
    }
    
    @Override
    public void onLinkData(String key, String value, Object sender) {

    	// A closed form ignores link data, and its children are not reached either.
    	if( m_isFormClose )
    		return;
    	
    	// The order-password notice is consumed here when a caption listener exists, and it does
    	// not reach scripts or child forms.
    	if( getCaptionListenr() != null && key.equals( "ORDER_PWD_CHANGE_NOTIFY" ) ) {
    		getCaptionListenr().notify("orderpwd", value );
    		return;
    	}

        // The form that sent the data gets no OnLinkData event of its own, but its children still
        // get the call below. Those children fire the event, because each of them differs from the
        // sender.
        if( this != sender ) {
            // A non-empty "&CTLACCOUNT" value changes the controls' account code before the script
            // event fires.
            if (key.equals("&CTLACCOUNT") && value.length()!=0){
                getControlManager().changeAccountCode(value);
            }
            String[] args = new String[2];
            args[0] = key;
            args[1] = value;
            fireEvent("Form", "OnLinkData" , "SS", String.format("<<%s>><<%s>>", (Object[]) args ));
        }
        if (m_arrChildFormMngr != null) {
            int nSize = m_arrChildFormMngr.size();
            for (int nForm = 0; nForm < nSize; nForm++) {
                com.lanvatix.engine.form.FormManager2 childFormMngr = m_arrChildFormMngr.get(nForm);
                childFormMngr.onLinkData(key, value, sender);
            }
        }
    }

	@Override
	public void postLinkData(String key, String value) {
        ServiceMessage msg = new ServiceMessage();
        msg.sKey = key;
        msg.sValue = value;
        // The sender is set to this form, so when the main view distributes message 36 the sender
        // check in onLinkData skips this form's own event.
        msg.sendObject = this;

        AppUtil2.getIMainView().sendMessage(36, msg);

    }

    @Override
    public void log( String tag, String  msg ) {

	// Both arguments must be non-null; the message is written at error level.
	if (tag != null && msg != null) {
			AppLogger.e(tag, msg);
	    }
	}

    @Override
    public boolean checkHorzScrollClick( int x, int y )
    {
        // This form's own controls are checked first; child forms are tested only when they do not
        // claim the touch.
        if( m_oControlMngr.checkHorzScrollClick( x, y ) ){
            return true;
        }
    	int nSize = m_arrChildFormMngr.size();

        int[] loc = new int[2];
    	for( int nForm = 0; nForm < nSize; nForm++ )
    	{
    		com.lanvatix.engine.form.FormManager2 childFormMngr = m_arrChildFormMngr.get(nForm);
    		
    		View v = childFormMngr.getFormLayout( );
    		if( v == null || v.getVisibility() != View.VISIBLE )
    			continue;
    		
    		v.getLocationOnScreen(loc);
    		// The bounds test excludes the edges. For a child at x 100 with width 200, x 100 and x
    		// 300 are skipped and only x 101 to 299 are tested.
    		if( x <= loc[0] || x >= loc[0] + v.getWidth( ) ) {
    			continue;
    		}
    		if( y <= loc[1] || y >= loc[1] + v.getHeight( ) ) {
    			continue;
    		}
    		
                if( childFormMngr.checkHorzScrollClick( x, y )){
                    return true;
                }
    	}
    	return false;
   }

    @Override
    public String getCurrTimeMillis() {
        return String.format("%d", System.currentTimeMillis());
    }

    @Override
    public void toast(int flag, String msg, int sec) {
        // Flag 0 shows a plain toast, long when sec is 1 and short otherwise. Flag 1 forwards the
        // text to the main view. Flag 2 expects "text^^^^time"; "Saved^^^^3000", for example,
        // shows "Saved" with time 3000. Other flags do nothing.
        if( flag == 0 ) {
            Toast.makeText(m_oActivity, msg, sec == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT ).show();
        }
        else if( flag == 1 ) {
        	sendMessageToMain( "DATA_MESSAGE", msg, "");
        }
		else if( flag == 2 ) {
			try {
				String array[] = msg.split( "\\^\\^\\^\\^" );
				if( array.length != 2 ) {
					throw new Exception("Invalid toast format");
				}
				String childMsg = array[0];
				long time = Long.parseLong(array[1].trim());
				ToastHelper.showToast(m_oActivity, childMsg, time);
			}
			catch (Exception ex) { 
				// A flag-2 message without exactly one "^^^^" separator, or with a non-numeric
				// time, is shown whole as a plain toast.
				Toast.makeText(m_oActivity, msg, sec == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT ).show();
			}
		}
    }

    /**
     * The scroll view must be an MVScrollView for the cast to succeed.
     */
    public void setInterceptScroll( boolean isIntercept ) {
    	if( getLayout().getScrollView() != null )
    		((MVScrollView)getLayout().getScrollView()).setIntercept(isIntercept);
    }

    public void setUserScreenName( String name ) {
    	m_sUserScreenName = name;
    	// m_strScreenName is also overwritten, so later script-error alerts report this name.
    	m_strScreenName = name;
    }

    public String getUserScreenName() {
        return m_sUserScreenName;
    }

    @Override
    public String getMainScreenNo() {
        // Always taken from the top form, so every form in a tree reports the same main screen
        // number.
        return getTopFormManager().m_strMainScreenNo;
    }

    @Override
    public int deleteCert( String sCertDN ) {
        int rtnValue = 0;
        KSCertificate cert = CertificateHelper.getUserCertificate( m_oActivity, sCertDN );
        if( cert != null ) {
            // Returns 1 only when the certificate is found and the delete helper returns 0; any
            // other case gives 0.
            if( CertificateHelper.deleteCertificate( cert.getPath() ) == 0 )
                rtnValue =  1;
        }

        return rtnValue;
    }


    @Override
    public void openPopOver(String menuNo, String loadData, String path, String sCtlName, String sScreenPos ){
        getLayout().setBlockEvent(true);
        ScreenOpenParam param = new ScreenOpenParam();
        // Open type 6 also carries the base control name.
        param.m_nOpenType = 6;
        param.m_strFileName = menuNo;
        param.m_strOpenData = loadData;
        param.m_strScreenPos = sScreenPos;
        param.m_formOpener = getFormState() >= 3 ? null : this;

        param.m_strBaseCtrlName = sCtlName;
        AppUtil2.getIMainView().sendMessage(35, param);
    }

    @Override
    public void onActiveReload( String type) {
        super.onActiveReload(type);
    }
    @Override
    public void onCertTransComplete( int nResult) {
        super.onCertTransComplete(nResult);
    }

    @Override
    public void onCertEvent(String name, String type, String data) {
        super.onCertEvent(name,type,data);
    }

    @Override
    public int checkCertPwdWithDN( String dn, String inputPwd, String orgPwd ) {
        KSCertificate kmCert = CertificateHelper.getUserCertificate(m_oActivity, dn);
        // Input longer than 13 characters is treated as keypad-encrypted, and both passwords are
        // decrypted. The result is 1 only when the certificate exists and userVerify returns 0 or
        // more.
        if( inputPwd != null && inputPwd.length() > 13 ) {
            inputPwd = SecureKeypad.decryptData(inputPwd);
            orgPwd = SecureKeypad.decryptData(orgPwd);
        }

        if( kmCert == null ) {
            return 0;
        }
        else if( KSCertificateManager.userVerify(kmCert, inputPwd.getBytes(), new SecureData( orgPwd.getBytes() ) ) < 0 ) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onCreateControl() {
        super.onCreateControl( );
    }

    @Override
    public void onFormClose( ) {
        super.onFormClose( );
    }
    
    @Override
    public void onRefresh( int nResult ) {
    	super.onRefresh(nResult);
    }
    
    @Override
    public void onAuthCode( String link ) {
    	super.onAuthCode(link);
    }
    
    @Override
    public void onReceiveRealComplete(String trCode) {
        super.onReceiveRealComplete( trCode );
    }

    @Override
    public void onReceiveTranComplete( String result ) {
        super.onReceiveTranComplete( result );
    }

    @Override
    public void onReceiveRealData( String result ) {
        super.onReceiveRealData( result );
    }

    @Override
    public void onReceiveTranData( String result ) {
        super.onReceiveTranData( result );
    }

    /**
     * Skipped on a closed form. Otherwise the control manager is notified and the call is repeated
     * on each child form, which checks its own closed flag.
     */
    public void onFinishMasterLoad() {
    	if( m_isFormClose )
    		return;

    	getControlManager().onFinishMasterLoad();
    	for( int i = 0; i < m_arrChildFormMngr.size(); i++ ) {
    		((FormManager)m_arrChildFormMngr.get(i)).onFinishMasterLoad();
    	}
    }

    @Override
    public void onEnvChanged( ) {
    	super.onEnvChanged( );
    }

    @Override
    public String getCertListDataAt( int index ) {
    	// The index must be within 0 to getCertListSize() minus 1, or Vector.get throws
    	// ArrayIndexOutOfBoundsException.
    	Vector<KSCertificate> list = CertificateHelper.getUserCertificateList(m_oActivity);
        if(list == null ) {
            return "";
        }
        KSCertificate cert = list.get(index);
        if(cert == null ) {
            return "";
        }

        // Ten fields joined by ':': subject name, subject DN, policy, issuer name, issuer DN,
        // expired flag, expiry time, not-before, not-after and path. A field that itself contains
        // ':' makes the split ambiguous.
        return cert.getSubjectName() + ":"+ cert.getSubjectDn() + ":"+cert.getPolicy() + ":" + cert.getIssuerName()+":"+cert.getIssuerDn()+":"+cert.isExpired()+":"+cert.getExpiredTime()+":" + cert.getNotBefore()+":"+cert.getNotAfter() + ":" + cert.getPath();
    }


    @Override
    public int getCertListSize() {
    	Vector<KSCertificate> list = CertificateHelper.getUserCertificateList(m_oActivity);
        return list.size();
    }

    /**
     * Places the named controls in a row from their design widths (design value 2) and returns the
     * total width. Unknown names are skipped.
     */
    public int setLinearLayout( String ctls, int spc, int x, int width, int align ) {
        String[] cs= ctls.split(",");
        int sumw = 0;
        ArrayList<ConnectionControl> arr = new ArrayList<ConnectionControl>();
        for (String c : cs) {
            ConnectionControl o = getControlObject(c.trim());
            if(o != null) {
                arr.add(o);
                // Spacing is added only between controls. For widths 100, 50 and 30 with spc 10,
                // the total is 100+10+50+10+30 = 200.
                if (sumw != 0) {
                    sumw += spc;
                }
                sumw += o.getDesignPos(2);
            }
        }
        int left = x;
        // Align 1 centres and align 2 right-aligns; any other value starts at x. With x 0 and
        // width 300 in the example, align 1 places the controls at 50, 160 and 220, and align 2
        // starts at 100.
        if( align == 1 ) {
            left += ( width - sumw ) / 2;
        }
        else if( align == 2 )
            left = left + width - sumw;
        for( int i = 0; i < arr.size(); i++) {
            ConnectionControl o = arr.get(i);
            o.setLeftPos(String.valueOf(left));
            left += (o.getDesignPos(2) + spc);
        }

        return sumw;
    }

    @Override
    public void sendMessageToMain(String message,String link, String sValue){
        if(AppUtil2.getIMainView() != null)
            AppUtil2.getIMainView().sendMessage(message,link,sValue);
    }

    /**
     * Like sendMessageToMain, but passes this form so the main view can answer it.
     */
    public void sendMessageToMainEx(String message, String link, String sValue) {
        if( AppUtil2.getIMainView() != null )
            AppUtil2.getIMainView().sendMessage(message, link, sValue, this);
    }

    public void setAccOpenData(String key, String data) {
    	// null is stored as "", so getAccOpenData never has to tell an absent value from a null
    	// one.
    	if (data == null) {
			data = "";
		}
    	LinkData.setDataEnc(key, data);
    }

    public String getAccOpenData(String key, int encrypt) {
    	// Any non-zero encrypt becomes true; a missing value is returned as "".
    	String data = LinkData.getDataEnc(key, encrypt != 0);
    	if (data == null) {
			data = "";
		}
    	return data;
    }

    @Override
    public void setSharedData(String key, String data) {
		// Plain shared data uses the same null-to-"" rule as setAccOpenData.
		if( data == null )
    		data = "";
		LinkData.setData(key, data );
    }

    @Override
    public String getSharedData(String key, int encrypt) {
		String data = LinkData.getDataClear(key, encrypt != 0);
		if( data == null )
			data = "";
        return data; 
    }

	@Override
	public void getAuthCodeRequest(String data) {
		sendMessageToMain("GETAUTHCODE", data,"");
	}

    public String getOrderPassword() {
    	// The cached copy in the last top manager is used first. Otherwise the stored encrypted
    	// password is used only when LinkData reports it correct, and it is then cached for the
    	// next call.
    	String orderPwd = getFormSharedData(ORDERPWD_KEY);
    	if (!TextUtils.isEmpty(orderPwd))
    		return orderPwd;
    	
    	if (LinkData.isOrderPwdCorrect()) {
        	orderPwd = LinkData.getData("&ORDER_ENCPWD");
        	if (!TextUtils.isEmpty(orderPwd)) {
        		setFormSharedData(ORDERPWD_KEY, orderPwd);
        		return orderPwd;
        	}	
        }
    	return "";
    }
    
    public void requestOrderPassword( int callback )
    {
        // The callback stays in this field while a password dialog is open, so the dialog can
        // answer it later.
        m_orderPwdReqCallback = callback;

    	String orderPwd = getFormSharedData(ORDERPWD_KEY);
    	if ((orderPwd == null || orderPwd.isEmpty()) && LinkData.isOrderPwdCorrect()) {
    		orderPwd = LinkData.getData("&ORDER_ENCPWD");
    		setFormSharedData(ORDERPWD_KEY, orderPwd);
    	}

    	if (orderPwd == null || orderPwd.isEmpty()) {

			// Landscape uses SecureOrderPwdDialog and portrait uses OrderPasswordDialog; both are
			// given this form.
			if (AppUtil2.isLandscape() == true) {
				SecureOrderPwdDialog oDlg = new SecureOrderPwdDialog(m_oActivity, this, false);
				oDlg.show();
			}
			else {
				OrderPasswordDialog oDlg = new OrderPasswordDialog(m_oActivity, this, false);
				oDlg.show();
			}
    	} else {
            if( m_orderPwdReqCallback != 0) {
                // When a password is already known, the callback gets "<<1>><<password>>" with
                // type "BS" and is released at once.
                fireCallback( m_orderPwdReqCallback, "BS", String.format("<<%d>><<%s>>", 1, orderPwd) );
                releaseCallback( m_orderPwdReqCallback );
                m_orderPwdReqCallback = 0;
            }
    	}
    }
    
    /**
     * Created by the first setFloatingControls call; until then the methods that move or reset
     * floating controls skip it.
     */
    public FloatingControlManager m_oFloatingManager;

    public FloatingControlManager getFloatingManager() {
        return m_oFloatingManager;
    }

    public void setFloatingControls(String value) {
        if (m_oFloatingManager == null) {
            m_oFloatingManager = new FloatingControlManager(this);
        }
        m_oFloatingManager.setFloatingControls(value);
    }

    public void setMiliTimerEvent(int id, int elapse, int periodic) {
        // Delegates to the timer implementation; periodic is passed through as an int.
        setTimerEventImpl( id, elapse, periodic);
    }

    @Override
    public String loadConfigData(String strFile, String strKey) {

        return AppConfig.loadConfigData(m_oActivity, strFile, strKey);
    }

    @Override
    public void saveConfigData(String strFile, String strKey, String strValue) {
        // strFile "prefs" becomes "user/prefs.dat".
        String fullPath = "user/" + strFile + ".dat";

        StorageManager oSM = StorageManager.getInstance(m_oActivity);
        if (oSM == null) {
            return;
        }

        // The existing file is read first so the other keys survive, then the whole property set
        // is written back with the one key changed. Missing storage or a missing output stream
        // returns silently, and I/O errors are only logged.
        try {
            OutputStream fos;
            InputStream fis;
            Properties prop = new Properties();
            fis = oSM.getInputStreamFromSD(fullPath);
            if (fis != null) {
                prop.load(fis);
                fis.close();
            }
            fos = oSM.getOutputStreamFromSD(fullPath, false);
            if (fos == null) {
                return;
            }
            prop.setProperty(strKey, strValue);
            prop.store(fos, null);
            fos.close();
        } catch (Exception ex) {
        	AppLogger.w("FormManager", "=== saveConfigData Exception\n" + ex.getMessage());
        }
    }

    @Override
    public void logOut( int nLogoutType, int nLogonState ) {

    	// 1 maps to true for each flag; any other value maps to false.
    	AppUtil2.getMainActivity().startLogout( (nLogoutType == 1), (nLogonState == 1) );
    }

    public String getMotpInfo(String key) {
        String result = "";

        // The keys are compared case-insensitively; an unknown key gives "".
        if( key.equalsIgnoreCase("serial_num") ) {
            result = PinMotpConstants.getMotpSerialNum( AppUtil2.getMainActivity() );
        }
        else if( key.equalsIgnoreCase("remain_time") ) {
            result = PinMotpConstants.getMotpRemainTime( AppUtil2.getMainActivity() );
        }
        else if( key.equalsIgnoreCase("expire_date") ) {
            result = PinMotpConstants.getMotpExpireDate( AppUtil2.getMainActivity() );
        }
        return result;
    }

    public String getPlanInfo( String planKey, String type ) {
        PlanManager planManager = PlanManager.getInstance();
        if( planManager == null )
            return "";
        try {
            PlanInfo plan = planManager.getPlan( planKey );
            if( plan == null )
                return "";
            // "name" and "custno" must match exactly, ignoring case, but "rgmcd", "actno" and
            // "bfccd" are case-sensitive substring tests. Any other type falls back to the plan's
            // own lookup when it is not empty.
            if( type.equalsIgnoreCase("name") )
                return plan.getPlanName();
            if( type.equalsIgnoreCase("custno") )
                return plan.getCusNo();
            if( type.contains("rgmcd") )
                return plan.getRgmCode();
            if( type.contains("actno") )
                return plan.getAccountNo();
            if( type.contains("bfccd") )
                return plan.getRtpBfcCode();
            if( !TextUtils.isEmpty( plan.getPlanInfo( type ) ) )
                return plan.getPlanInfo( type );
        }
        catch( Exception ex ) {
            AppLogger.w(LOG_TAG, "=== getPlanInfo Exception\n" + ex.getMessage());
        }
        return "";
    }

    public String getThumbnailInfo(String key, String index) {
        String result = "";

        try {
            // Unknown keys give "". Because the switch is inside the try, a null key throws
            // NullPointerException, which is caught and logged, so the result is "" as well.
            switch (key) {
                case "COUNT":
                    // The count is formatted as plain decimal text.
                    result = String.format("%d", ThumbnailHistoryManager.getInstance().getThumbnailListSize());
                    break;
                case "SCREEN_NO":
                    result = ThumbnailHistoryManager.getInstance().getThumbnailScreenNoByIndex(index);
                    break;
                case "SCREEN_NAME":
                    result = ThumbnailHistoryManager.getInstance().getThumbnailScreenNameByIndex(index);
                    break;
                case "MENU_LIST":
                    result = ThumbnailHistoryManager.getInstance().getRecentlyParseCountList();
                    break;
                case "MENU_NAME":
                    result = ThumbnailHistoryManager.getInstance().getRecentlyParseNameList();
                    break;
                case "GLOBAL_MENU_LIST":
                    result = ThumbnailHistoryManager.getInstance().getQuickMenuParseList(true);
                    break;
                case "GLOBAL_MENU_NAME":
                    result = ThumbnailHistoryManager.getInstance().getQuickMenuParseNameList(true);
                    break;
                case "QUICK_MENU_LIST":
                    result = ThumbnailHistoryManager.getInstance().getQuickMenuParseList(false);
                    break;
                case "QUICK_MENU_NAME":
                    result = ThumbnailHistoryManager.getInstance().getQuickMenuParseNameList(false);
                    break;
            }
        }
        catch( Exception ex ) {
        	AppLogger.w(LOG_TAG, "=== getThumbnailInfo Exception\n" + String.format( "%s", ex.getMessage() ));
        }
        return result;
    }

    public void setThumbnailInfo(String arg1, String arg2, String arg3) {
        try {
            // Unknown commands do nothing. A null arg1 throws inside the try and is only logged.
            switch (arg1) {
                case "CLEAR_RECENTLY":
                    ThumbnailHistoryManager.getInstance().clearRecentlyList();
                    break;
                case "REMOVE_ITEM":
                    ThumbnailHistoryManager.getInstance().removeThumbnailHistory(this, arg2, arg3);
                    break;
                case "INIT_SIZE":
                    ThumbnailHistoryManager.getInstance().initThumbnailHistorySize(arg2, arg3);
                    break;
                case "DRAW_THUMBNAIL":
                    ThumbnailHistoryManager.getInstance().drawThumbnailHistory(this, arg2, arg3);
                    break;
                case "DRAW_ALPHA":
                    ThumbnailHistoryManager.getInstance().drawThumbnailHistoryAlpha(this, arg2, arg3);
                    break;
            }
        }
        catch( Exception ex ) {
        	AppLogger.w(LOG_TAG, "=== setThumbnailInfo Exception\n" + String.format( "%s", ex.getMessage() ));
        }
    }

    public void setTitleBarState( Object data ) {
        // Only keys present in the map change the title bar fields; the values must be Strings or
        // the cast throws. The main view is told to redraw even when no key matched.
        if( data != null && data.getClass().getSimpleName().equalsIgnoreCase("HashMap") ) {
            HashMap info = (HashMap)data;
            if( info.containsKey("titlebar") )
                m_sCaptionState = (String)info.get("titlebar");
            if( info.containsKey("titlebarimage") )
                m_sCaptionImage = (String)info.get("titlebarimage");
            if( info.containsKey("titlebarcolor") )
                m_sCaptionColor = (String)info.get("titlebarcolor");
            if( AppUtil2.getIMainView() != null )
                AppUtil2.getIMainView().sendMessage("CHANGE_TITLEBAR_STATE", "", "");
        }
    }

    public void showOrderPassword( boolean value ) {
    	// Stored so that setCaptionListenr can replay it to a listener attached later.
    	m_setOrderPassword = value ? 1: 0;
        if( getCaptionListenr() != null  ) {
        	getCaptionListenr().showOrderPwd( value );
        }
    }

    public int getHeight() {
        // Returns design value 3 of the form.
        return m_oForm.getDesignPos(3);
    }

    public void setHeight( int value ) {
        // The height is scaled vertically (flag 0). The stored original rectangle for the current
        // orientation is updated so later layout passes keep the new height, and a popup frame is
        // resized to match.
        int height = calcResize( value,0);

        RectF topOrg = getFormRect();
        // The leading unary plus has no effect: bottom becomes top plus the scaled height.
        topOrg.bottom =  + topOrg.top + height;
        m_oForm.setFormHeight( height );
        if( m_nScreenType == 0 ) {
                m_rectOrgVertForm.set(topOrg);
        }
        else {
                m_rectOrgHorzForm.set(topOrg);
        }
        if( m_oFrameView != null && m_oFrameView instanceof FormPopup ) {
            ( (FormPopup)m_oFrameView).arrangePopupSize( m_nScreenType == 1, false );
        }
    }
    
    public void RequestFidoCommand( String svc, String actionType, String hostName ) {
    	// Passes the three strings through as the message fields, together with this form.
    	AppUtil2.getIMainView().sendMessage(svc, actionType, hostName, this );
    }
    
    @Override
    public void RequestCertCommand( String svc, String sVerified, String signData) {
    	// Joined with the `SEP` marker, for example "svc`SEP`Y`SEP`data".
    	String sInfo = String.format("%s%s%s%s%s", svc, SEPARATOR2, sVerified, SEPARATOR2, signData );
    	AppUtil2.getIMainView().sendMessage("REQCERT_COMMAND", sInfo,"", this );	
    }
    
    /**
     * Does nothing; the value is not used.
     */
    public void setChangeScreenName( String value ) {
    	
    }
    
    public void RequestPinCommand( String svc, String actionType, String hostName, String sExtData ) {
    	AppUtil2.getIMainView().sendMessage(svc, actionType,hostName, sExtData, this);	
    }
    
    public void RequestOCRCommand( String svc, String actionType, String hostName ) {
    	AppUtil2.getMainActivity().executeExtraCommand(svc, actionType,hostName, "", this);
    }
    
    @Override
    public String checkValidPassword(String pwd, String certPwd) {

		// Returns "" when the password is acceptable and a message otherwise. "I" and "O" apply
		// local rules, "C" asks the certificate helper, and any other mode always passes.
		String error = "";

		// "I" needs 6 to 16 characters with at least one digit and one letter, and allows special
		// characters other than < > % " ' and space. "O" needs 4 to 8 characters and allows only
		// letters and digits.
		if ("I".equalsIgnoreCase(certPwd) || "O".equalsIgnoreCase(certPwd)) {
			if ("I".equals(certPwd))
				if (pwd.length() < 6 || pwd.length() > 16)
					return "6~16자리 영문/숫자 혼용. 특수문자 가능";

			if ("O".equals(certPwd))

				if (pwd.length() < 4 || pwd.length() > 8)
					return "4~8자리 영문/숫자 가능";
			int Num = 0, Char = 0;
			int pwdCnt = 0;
			for (int i = 0; i < pwd.length(); i++) {
				if ((pwd.charAt(i) >= '0' && pwd.charAt(i) <= '9') || (pwd.charAt(i) >= 'A' && pwd.charAt(i) <= 'Z') || (pwd.charAt(i) >= 'a' && pwd.charAt(i) <= 'z')) {
					if ((pwd.charAt(i) >= '0') && (pwd.charAt(i) <= '9')) {
						Num = 1;
					} else if (((pwd.charAt(i) >= 'A') && (pwd.charAt(i) <= 'Z')) || ((pwd.charAt(i) >= 'a') && (pwd.charAt(i) <= 'z'))) {
						Char = 1;
					}
				} else {
					if ("I".equalsIgnoreCase(certPwd)) {
						if (pwd.charAt(i) == '<' || pwd.charAt(i) == '>' || pwd.charAt(i) == '%' || pwd.charAt(i) == ' ' || pwd.charAt(i) == '\'' || pwd.charAt(i) == '"') {
							return "특수문자 중 < > % \" ' Space는 사용 불가";
						}
					} else
						return "특수문자 사용 불가";
				}

				// pwdCnt counts equal neighbouring pairs, so 3 pairs mean 4 identical characters
				// in a row. For example, "aaaa12" fails at index 2 even though its length and mix
				// are valid.
				if (i + 1 < pwd.length()) 
				{
					if (pwd.charAt(i) == pwd.charAt(i + 1)) {
						pwdCnt++;
					} else {
						pwdCnt = 0;
					}

					if (pwdCnt >= 3) {
						return "동일문자 4회 이상 중복 불가";
					}
				}
			}

			if ("I".equals(certPwd))
				if (Num == 0 || Char == 0) {
					return "6~16자리 영문/숫자 혼용. 특수문자 가능";
				}

		} else if ("C".equalsIgnoreCase(certPwd)) {

			int nRslt = CertificateHelper.checkPassword(pwd);
			if (nRslt != 0) {
				return CertificateHelper.getCertErrorMsg(nRslt);
			}
		}

		return error;
    }

    /**
     * Sends the message to this form's controls, then repeats it for every child form.
     */
    public void sendMessageToAllControls(String msg, String data, String link) {
    	getControlManager().sendMessageToAllControls(msg, data, link);
    	for( int i =0;i < m_arrChildFormMngr.size(); i++) {
    		((FormManager)m_arrChildFormMngr.get( i )).sendMessageToAllControls(msg, data, link);
    	}
    }

    public void setScrollHeight( int value ) {
        // The raw value is stored so that both resetLayout overloads can rescale it for new
        // ratios.
        mDevScrollHeight = value;
        m_oForm.setScrollHeight(calcResize(value, 0));
    }

    public void resetLayout() {
        // The order matters: the ratios are reset before the form and controls recalculate, the
        // stored scroll height is rescaled with the new ratios, and scripts get a "ResetLayout"
        // event at the end.
        if( layoutContext != null )
            layoutContext.reset();
        if( m_oForm != null )
            m_oForm.recalcLayout();
        if( m_oControlMngr != null )
            ((ControlManager)m_oControlMngr).resetLayout();
        if( layoutContext != null && mDevScrollHeight != 0 && m_oForm != null )
            m_oForm.setScrollHeight( calcResize( mDevScrollHeight, 0 ) );
        if( m_oFloatingManager != null )
            m_oFloatingManager.resetLayout();
        triggerEvent( "", "ResetLayout", "" );
    }

    /**
     * The same steps for a given width and height, except that no "ResetLayout" event is fired.
     */
    public void resetLayout( int type, int width, int height ) {
        if( layoutContext != null )
            layoutContext.reset();
        if( m_oForm != null )
            ((CtlForm)m_oForm).recalcLayout( width, height );
        if( getControlManager() != null )
            getControlManager().resetLayout( width, height );
        if( layoutContext != null && mDevScrollHeight != 0 && m_oForm != null )
            m_oForm.setScrollHeight( calcResize( mDevScrollHeight, 0 ) );
        if( m_oFloatingManager != null )
            m_oFloatingManager.resetLayout();
    }

    @Override
    public void triggerEvent(String name, String event, String value) {
        super.triggerEvent( name, event, value );
    }
	
	@Override
	public void changeLayoutMode(int formType, RectF rect) {
		// The ratios are reset before the layout changes. Floating controls are re-parented for
		// every form type except 1, and their move is then posted.
		layoutContext.reset();
		super.changeLayoutMode(formType, rect);
		if (m_oFloatingManager != null) {
			if (formType != 1)
				m_oFloatingManager.changeParent( );
            m_oFloatingManager.postMoveContrrols();
		}
	}

    @Override
    public void destroy() {
        // State 4 means the form is already destroyed, so repeated calls return at once.
        if( m_nFormState == 4 )
            return;

        // When the caption uses the order password and the stored one is not confirmed as correct,
        // the cached copy is cleared and the caption is notified.
        if( getCaptionListenr() != null && getCaptionListenr().getUseOrderPassword() ) {
            if( !LinkData.isOrderPwdCorrect() ) {
                setFormSharedData( ORDERPWD_KEY, "" );
                getCaptionListenr().notify( "orderpwd", "" );
            }
            m_captionListner = null;
        }
        // The keypad is hidden before super tears the form down. The wait and tooltip popups are
        // dismissed afterwards, so they never outlive the form.
        KeypadUtils.hideFormEditKeypad();
        super.destroy();
        if( m_oWaitting != null ) {
            m_oWaitting.dismiss();
            m_oWaitting = null;
        }
        if( m_oTooltipPopup != null ) {
            m_oTooltipPopup.dismiss();
            m_oTooltipPopup = null;
        }
    }

    @Override
    public void closeAllOverlap() {
        // Ignored while the form is closing or destroyed. A listener on the top form takes the
        // request instead of message 37 to the main view.
        if( getFormState() == 3 || getFormState() == 4 )
            return;
        OnCloseAllOverlapListener listener = getTopFormManager().mOnCloseAllOverlapListener;
        if( listener != null ) {
            listener.onCloseAllOverlap();
            return;
        }
        AppUtil2.getIMainView().sendMessage( 37, this );
    }

    @Override
    public void closeForm() {
        // State 3 is set before anything else, so repeated calls return early and a pending
        // loadForm unlock skips. The top form, not this one, is handed to the listener or the main
        // view, so closing a child closes its whole tree.
        if( getFormState() == 3 || getFormState() == 4 )
            return;
        setFormState( 3 );
        FormManager topFormManager = getTopFormManager();
        OnCloseFormListener listener = topFormManager.mOnCloseFormListener;
        if( listener != null ) {
            listener.onCloseForm( topFormManager );
            return;
        }
        AppUtil2.getIMainView().sendMessage( 39, topFormManager );
    }

    @Override
    public void setAnimation( String ctlName, String type, int x, int y, int duration ) {
        // x and y are not passed to the animator.
        new FlipAnimator( this, ctlName, type, duration ).setAnimation();
    }

    /**
     * Stores the memo fields, then asks the main view for calendar permission;
     * afterPermission_setCalendarMemo uses the fields once it is granted.
     */
    public void setCalendarMemo( String yyyymmdd, String title, String startDay, String endDay, String alramDay, String memo ) {
        m_sYYYYMMDD = yyyymmdd;
        m_sTitle = title;
        m_sStartDay = startDay;
        m_sEndDay = endDay;
        m_sAlramDay = alramDay;
        m_sMeMo = memo;
        AppUtil2.getIMainView().sendMessage( "CHECK_PERMISSION", "CALENDAR", "", this );
    }

    // 캘린더 권한 확인 후 일정 등록
    public void afterPermission_setCalendarMemo() {
        CalendarHelper calendar = new CalendarHelper( m_oActivity );
        // The start day gets "0000" appended and the end day "2359", so the event spans from the
        // start of the first day to the end of the last.
        String startTime = m_sStartDay + "0000";
        String endTime = m_sEndDay + "2359";
        // The event is added to every calendar in the list, with one toast per calendar for
        // success or failure. An empty list shows a single different toast.
        if( calendar.m_GoogleCalList.size() > 0 ) {
            for( int i = 0; i < calendar.m_GoogleCalList.size(); i++ ) {
                if( calendar.addNewEvent( calendar.m_GoogleCalList.get(i).m_strCalID, m_sTitle, startTime, endTime, m_sMeMo, 1, 0, "", true, 1440 ) ) {
                    Toast.makeText( m_oActivity,
                            "\uce98\ub9b0\ub354(\uc77c\uc815\ud45c)\uc5d0 \uc77c\uc815\uc744 \ub4f1\ub85d\ud558\uc600\uc2b5\ub2c8\ub2e4",
                            Toast.LENGTH_SHORT ).show();
                }
                else {
                    Toast.makeText( m_oActivity,
                            "\uce98\ub9b0\ub354(\uc77c\uc815\ud45c) \ub4f1\ub85d\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4, \uce98\ub9b0\ub354 \ub4f1\ub85d \uba54\uc77c\uc744 \ud655\uc778\ud558\uc138\uc694",
                            Toast.LENGTH_SHORT ).show();
                }
            }
            return;
        }
        Toast.makeText( m_oActivity,
                "\uce98\ub9b0\ub354(\uc77c\uc815\ud45c)\uc5d0 \ub4f1\ub85d\ub41c gmail\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. \uce98\ub9b0\ub354\uc5d0 \uba54\uc77c\uc744 \ud655\uc778\ud558\uc138\uc694",
                Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void setOwnerFormMngr( com.lanvatix.engine.form.FormManager2 owner ) {
        super.setOwnerFormMngr( owner );
        // The owner's current popup callback is captured when the owner is set, so
        // sendReturnToParent later answers the callback the owner registered for this popup.
        if( m_oOwnerFormMgr != null ) {
            mOwnerPopupReturnCallback = ((FormManager)m_oOwnerFormMgr).mPopupReturnCallback;
        }
    }

    public void setOnCloseAllOverlapListener( OnCloseAllOverlapListener listener ) {
        mOnCloseAllOverlapListener = listener;
    }

    public void setOnCloseFormListener( OnCloseFormListener listener ) {
        mOnCloseFormListener = listener;
    }

    public void setOnFormFireEventListener( OnFormFireEventListener listener ) {
        m_listenerFormFireEvent = listener;
    }

    public void setOnOpenOverlapScreenListener( OnOpenOverlapScreenListener listener ) {
        mOnOpenOverlapScreenListener = listener;
    }

    /**
     * Receives every fired event as a four-item list: name, event, type and data.
     */
    public interface OnFormFireEventListener {
        void OnFormFireEvent( ArrayList<String> args );
    }

    /**
     * When set on the top form, this listener takes over openOverlapPopup requests from the main
     * view.
     */
    public interface OnOpenOverlapScreenListener {
        void onOpenOverlapScreen( ScreenOpenParam param );
    }

    /**
     * When set on the top form, this listener receives closeForm requests, including those from
     * child forms.
     */
    public interface OnCloseFormListener {
        void onCloseForm( FormManager formManager );
    }

    /**
     * When set on the top form, this listener replaces the main-view message in closeAllOverlap.
     */
    public interface OnCloseAllOverlapListener {
        void onCloseAllOverlap();
    }

}
