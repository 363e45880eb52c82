/*
 * Implements a drop-down selection control on top of a button. It keeps two parallel lists, one of
 * keys and one of display texts, and shows the entry at the current index as its caption. A tap
 * opens either an in-window list popup or a slide form popup, depending on the design type.
 * Properties arrive as string key/value pairs from form XML attributes or from script, and static
 * name-to-method maps route them by reflection to the setters and getters. A choice made in either
 * popup goes through OnChangedComboListener, which stores the index and key, fires OnEditComplete
 * and requests the configured event TRs. updateInputData later copies the current key into the
 * export TR field.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.ColorSelector;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.PlanInfo;
import com.norsania.mi.ocr.IdRes;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.view.FormPopup;
import com.cyvera.corelib.view.FormPopupEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 컨트롤 "Combo"
 *
 */
public class CtlCombo extends AppCompatButton implements ConnectionControl
{
    // --------------------------------------------------------------------------------------------
    // → Class 멤버 변수.
    // --------------------------------------------------------------------------------------------
    //* 로그 TAG
    private static final String LOG_TAG = "CtlCombo";

    //* [속성] 디자인 타입 3
    public static final int DESIGN_BOTTOM   = 3;

    //* Key / Data 구분 문자
    private static final String DIV_SYMBOL = "`";

    //* 콤보 데이터 입력 종류
    private static final int INPUT_DIRECT   = 0;
    /**
     * The methods below compare m_nCbInputDataType against the literal 2, which has the same value
     * as INPUT_PLANLIST. Every plan-list branch (&PLAN_NO publishing, setPlanType, setClear)
     * depends on that value.
     */
    private static final int INPUT_READFILE = 1;
    private static final int INPUT_PLANLIST = 2;

    //* set/get 호출 Method Map
    static Map<String, Method> m_SetFuncMap = new HashMap<>();
    /**
     * Shared by all instances and filled once in the static initializer. getPropMethod resolves
     * readable property names through it, and a name missing here makes getProperty return an
     * empty string.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<>();

    //* 생성자 인수
    FormManager m_oFormMgr;
    /**
     * Supplies the layout manager passed to LAYOUT and the full event control name used in every
     * fireEvent call.
     */
    ControlManager m_oCtrlMgr;

    /**
     * Base name for the events this control fires. Until setCtlName runs (XML "name" attribute),
     * events are fired for a null name.
     */
    String m_sCtlName;    // 컨트롤 이름 (입력 속성 Name의 값)

    //* 입력 속성
    ViewGroup.MarginLayoutParams m_oParam;
    /**
     * Holds the design geometry by index: 0 left, 1 top, 2 width, 3 height. Index 3 also serves as
     * the row height of the drop list and index 2 as the minimum auto-sized list width.
     */
    LAYOUT m_oLayout;

    // * [속성] Caption 문자열
    String m_sCaption = "";
    // * [속성] Font 크기
    int m_nFontSize = 0;
    // * [속성] Font 밑줄 여부
    boolean m_isUnderLine = false;

    // * [속성] Enable 여부
    boolean m_isEnable = true;
    // * [속성] Font 형태 (2: 숫자 폰트)
    int m_nFontType = 0;
    // * [속성] Font 글자 굵기 속성 (true면 BOLD 속성)
    boolean m_bFontBold = false;

    //- 사용자 Shape 정보
    ShapeAdapter m_oShape = null;

    //* [속성] Map 선택 아이템 key
    int m_nCurKeyIdx = 0;
    /**
     * Key paired with m_nCurKeyIdx. setKeyData, setCurrentIndex, the fill methods and the default
     * listener keep the two in step, and updateInputData exports this key rather than the caption.
     */
    String m_sCurKey = "";

    //* 리소스 관리자
    FontUtil m_oResMgr;

    //* [내부 설정] 콤보 백그라운드 색상
    int m_colorBack;

    //* [내부 설정] Disable 상태의 백그라운드 색상
    int m_colorDisable;

    //* [속성] BG 이미지
    String m_sCbBgImage = null;

    //* [속성] Text 폰트 색상
    int m_nCbFgColor;

    //* [속성] 콤보 데이터 입력 종류 (0: 직접입력, 1: 파일입력, 2: Plan List입력)
    int m_nCbInputDataType = 0;
    /**
     * File name looked up under "combo/", first on external storage and then in assets, when
     * setInFieldSelect runs.
     */
    String m_sCbInputDataFile = "";
    /**
     * Marker text that setInFieldSelect searches for. The first file line that contains it starts
     * the section to load.
     */
    String m_sCbInputField = "";

    //* [속성] 콤보 리스트가 펼쳐졌을 때의 Fore Color
    int m_nCbListFgColor;

    //* [속성] 콤보 리스트가 펼쳐졌을 때의 선택 항목 Fore Color
    int m_nCbListFgSelColor;

    //* [속성] 콤보 리스트가 펼쳐졌을 때의 BG 이미지
    String m_sCbListBgImage = "";

    //* [속성] 콤보 리스트가 펼쳐졌을 때의 너비
    int m_nCbListWidth = -1;

    //* [속성] 콤보 리스트가 펼쳐졌을 때의 행 개수
    int m_nCbListHcnt = 4;                      // 기본 4행

    //* [내부 변수] 드랍 리스트 펼쳐졌을 때 크기 방식 (true:자동계산, false:직접지정)
    boolean m_isCbListSizeMode = true;          // 너비 자동계산

    //* [내부 변수] 선택 리스트가 펼쳐졌는지 여부
    boolean m_isCbListOpened = false;

    //* [내부 변수] 드랍 리스트 콤보 Data List
    ArrayList<String> m_arrListData = null;

    //* [내부 변수] 드랍 리스트 콤보 Key List
    ArrayList<String> m_arrListKey = null;

    //* [속성] 콤보 Caption 텍스트 타입 (2: 스타일 적용 텍스트)
    int m_nAttrTextType = 0;

    /**
     * 0 forces the list below the control and 1 forces it above. Any other value, including the
     * initial -1, lets showPopup decide from the space left on screen.
     */
    private int m_nDropDownDirection = -1;

    /**
     * [속성] Import TR 정보
     */
    TRInfo m_oImport = null;
    /**
     * [속성] Export TR 정보
     */
    TRInfo m_oExport = null;

    //* [내부 설정] Popup 없는경우 (0), Popup 있는경우 (1)
    int m_nPopupType = 0;

    //* [내부 설정] Popup 부모 ViewGroup
    ViewGroup m_oPopupVG;

    //* [내부 설정] Slide Popup
    private FormPopupEx m_oFormPopup = null;

    //* [내부 설정] Slide Popup 타이틀
    private String m_sPopupTitle = "";

    //* [내부 설정] Slide Popup 전달 데이터
    private String m_sPopupValue = "";

    //* [속성] Caption 입력 이벤트 TR 리스트
    String[] m_sEventTRList;

    //* [내부 설정] 디자인 타입
    int m_nDesignType = 1;

    //* [내부 설정] 리스트 선택창
    ComboPopup m_oPopup;

    //* [속성] PlanType: DC 사용여부
    boolean m_isPlanTypeDC = true;

    //* [속성] PlanType: CPIRP 사용여부
    boolean m_isPlanTypeCPIRP = true;

    //* [속성] PlanType: PSIRP 사용여부
    boolean m_isPlanTypePSIRP = true;

    //* [내부 변수] 이벤트 변경 콜백
    private OnChangedComboListener m_oComboChangeListener;

    //* 메소드 관리 - 속성 세팅
    static
    {
        // One try block covers every registration. If getMethod throws NoSuchMethodException for
        // one name, the entries after it are not registered, and those property keys become silent
        // no-ops.
        try
        {
            // Every setter takes a single String, so setPropMethod can pass the raw attribute or
            // script value straight through invoke.
            m_SetFuncMap.put( "name",           CtlCombo.class.getMethod("setCtlName",          String.class) );
            m_SetFuncMap.put( "left",           CtlCombo.class.getMethod("setLeftPos",          String.class) );
            m_SetFuncMap.put( "top",            CtlCombo.class.getMethod("setTopPos",           String.class) );
            m_SetFuncMap.put( "width",          CtlCombo.class.getMethod("setWidthVal",         String.class) );
            m_SetFuncMap.put( "height",         CtlCombo.class.getMethod("setHeightVal",        String.class) );
            m_SetFuncMap.put( "visible",        CtlCombo.class.getMethod("setVisible",          String.class) );
            m_SetFuncMap.put( "ly_vert",        CtlCombo.class.getMethod("setLayoutVert",       String.class) );
            m_SetFuncMap.put( "ly_horz",        CtlCombo.class.getMethod("setLayoutHorz",       String.class) );
            m_SetFuncMap.put( "caption",        CtlCombo.class.getMethod("setCaption",          String.class) );
            m_SetFuncMap.put( "fontsize",       CtlCombo.class.getMethod("setFontSize",         String.class) );
            m_SetFuncMap.put( "fontstyle",  	CtlCombo.class.getMethod("setFontStyle",    String.class) );
            m_SetFuncMap.put( "fonttype",       CtlCombo.class.getMethod("setFontType",         String.class) );
            m_SetFuncMap.put( "fontbold",       CtlCombo.class.getMethod("setFontBold",         String.class) );
            m_SetFuncMap.put( "enable",         CtlCombo.class.getMethod("setEnable",           String.class) );
            m_SetFuncMap.put( "fgcolor",        CtlCombo.class.getMethod("setFgColor",          String.class) );
            m_SetFuncMap.put( "eventtr",        CtlCombo.class.getMethod("setEventTr",          String.class) );
            //콤보
            m_SetFuncMap.put( "initkeyindex",   CtlCombo.class.getMethod("setInitKeyIndex",     String.class) );
            m_SetFuncMap.put( "cblistbgimage",  CtlCombo.class.getMethod("setListBgImage",      String.class) );
            m_SetFuncMap.put( "cblistfgcolor",  CtlCombo.class.getMethod("setListFgColor",      String.class) );
            m_SetFuncMap.put( "cblistheight",   CtlCombo.class.getMethod("setListHeight",       String.class) );
            m_SetFuncMap.put( "cblistwidth",    CtlCombo.class.getMethod("setListWidth",        String.class) );
            m_SetFuncMap.put( "cbinputdatatype",    CtlCombo.class.getMethod("setInDataType",       String.class) );
            m_SetFuncMap.put( "cbinputdatatext",    CtlCombo.class.getMethod("setInDataText",       String.class) );
            m_SetFuncMap.put( "cbinputdatafile",    CtlCombo.class.getMethod("setInDataFile",       String.class) );
            m_SetFuncMap.put( "cbinputfieldselect", CtlCombo.class.getMethod("setInFieldSelect",    String.class) );
            m_SetFuncMap.put( "cbadddatatext",      CtlCombo.class.getMethod("addInDataText",       String.class) );
            m_SetFuncMap.put( "currentindex",   CtlCombo.class.getMethod("setCurrentIndex",     String.class) );
            m_SetFuncMap.put( "cbkeydata",      CtlCombo.class.getMethod("setKeyData",          String.class) );
            m_SetFuncMap.put( "clear",          CtlCombo.class.getMethod("setClear",            String.class) );
            m_SetFuncMap.put( "loadmaster",     CtlCombo.class.getMethod("loadMaster",          String.class) );
            m_SetFuncMap.put( "resize",         CtlCombo.class.getMethod("setAutoResize",       String.class) );
            m_SetFuncMap.put( "resizerate",     CtlCombo.class.getMethod("setResizeRate",       String.class) );
            m_SetFuncMap.put( "btnimage",       CtlCombo.class.getMethod("setBgImage",          String.class) );
            // Setters whose effect depends on earlier state are listed here too. plantype only
            // works once cbinputdatatype is 2, and cbinputfieldselect needs cbinputdatafile; XML
            // attributes are applied in document order.
            m_SetFuncMap.put( "plantype", 	    CtlCombo.class.getMethod("setPlanType", 	    String.class) );
            m_SetFuncMap.put( "designtype", 	CtlCombo.class.getMethod("setDesignType", 	    String.class) );
            m_SetFuncMap.put( "attrtexttype",   CtlCombo.class.getMethod("setAttrTextTypeStr",  String.class) );
            m_SetFuncMap.put( "paddinginfo",    CtlCombo.class.getMethod("setPaddingInfo",      String.class) );
            m_SetFuncMap.put( "shapeinfo", 		 CtlCombo.class.getMethod("setShapeInfo", 	     String.class) );
            m_SetFuncMap.put( "shapebgcolor", 	 CtlCombo.class.getMethod("setShapeBgColor", 	 String.class) );
            m_SetFuncMap.put( "disablebgcolor",  CtlCombo.class.getMethod("setShapeDisableBgColor", String.class) );

            // A null parameter-type array means the getter takes no arguments. getPropMethod
            // invokes these with a null argument array to match.
            m_GetFuncMap.put( "name",           CtlCombo.class.getMethod("getCtlName",          (Class<?>[]) null) );
            m_GetFuncMap.put( "left",           CtlCombo.class.getMethod("getLeftPos",          (Class<?>[]) null) );
            m_GetFuncMap.put( "top",            CtlCombo.class.getMethod("getTopPos",           (Class<?>[]) null) );
            m_GetFuncMap.put( "width",          CtlCombo.class.getMethod("getWidthVal",         (Class<?>[]) null) );
            m_GetFuncMap.put( "height",         CtlCombo.class.getMethod("getHeightVal",        (Class<?>[]) null) );
            m_GetFuncMap.put( "visible",        CtlCombo.class.getMethod("getVisible",          (Class<?>[]) null) );
            m_GetFuncMap.put( "caption",        CtlCombo.class.getMethod("getCaption",          (Class<?>[]) null) );
            m_GetFuncMap.put( "cbkeydata",      CtlCombo.class.getMethod("getKeyData",          (Class<?>[]) null) );
            m_GetFuncMap.put( "currentindex",   CtlCombo.class.getMethod("getCurrentIndex",     (Class<?>[]) null) );
            m_GetFuncMap.put( "rowcount",       CtlCombo.class.getMethod("getRowCount",         (Class<?>[]) null) );
            m_GetFuncMap.put( "attrtexttype",   CtlCombo.class.getMethod("getAttrTextTypeStr",  (Class<?>[]) null) );
        }
        catch( RuntimeException e )
        {
            // Only logged. The class still loads with whatever entries were registered before the
            // failure.
            AppLogger.warn( LOG_TAG, "=== RuntimeException No Create Method [" + e + "]" );
        }
        catch( Exception e )
        {
            AppLogger.warn( LOG_TAG, "=== Exception No Create Method [" + e + "]" );
        }
    }

    /**
     * 생성자
     */
    public CtlCombo( Context context, FormManager oFormMgr, ControlManager oCtrlMgr )
    {
        // The constructor takes no attribute set, so all configuration comes later through
        // setProperty or initWithXMLAttribute.
        super( context );

        // Zero elevation and no state list animator remove the raised shadow and the press
        // animation that AppCompatButton would otherwise show.
        setElevation( 0.0F );
        setStateListAnimator( null );

        m_oFormMgr = oFormMgr;
        m_oCtrlMgr = oCtrlMgr;

        // The layout holder must exist before any position, size or visibility setter runs,
        // because each of those writes into it.
        m_oLayout = new LAYOUT( m_oCtrlMgr.layoutManager );
        m_oResMgr = FontUtil.getInstance( context );

        // Initial colours come from the form palette by index. m_colorDisable starts at 0, which
        // the shape code reads as "reuse m_colorBack for the disabled state".
        m_colorBack = m_oFormMgr.getColor( 28 );
        m_colorDisable = 0;
        m_nCbFgColor = m_oFormMgr.getColor( 95 );
        m_nCbListFgColor = m_oFormMgr.getColor( 4 );
        m_nCbListFgSelColor = m_oFormMgr.getColor( 5 );

        // The bold typeface set two lines below replaces this one, so the control is bold until
        // initFontType applies the configured type and weight in initAfterCreate.
        setTypeface( FontUtil.getFont() );
        setTextSize( TypedValue.COMPLEX_UNIT_PX, FontUtil.getDefaultFontSize() );
        setTypeface( FontUtil.getFontBold() );
        setSingleLine();
        setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
        setTextColor( m_nCbFgColor );

        // Default selection handler. Both popups report choices only through this listener, so
        // replacing it with setOnChangedComboListener also removes the index/key update, the event
        // and the TR requests done here.
        setOnChangedComboListener( new OnChangedComboListener()
        {
            @Override
            public void OnListSelChanged( int nSelIdx )
            {
                m_nCurKeyIdx = nSelIdx;
                // nSelIdx must be a valid position in the key list. The drop list passes its row
                // position, and the slide popup passes the index left by setKeyData.
                m_sCurKey = m_arrListKey.get( nSelIdx );

                // In plan-list mode the key is an account number. The matching plan's number is
                // published to LinkData under "&PLAN_NO" for other screens to read.
                if( m_nCbInputDataType == 2 )
                {
                    PlanInfo planinfo = PlanManager.getInstance().getPlan( m_sCurKey );
                    if( planinfo != null )
                    {
                        LinkData.setData( "&PLAN_NO", planinfo.getPlanNo() );
                    }
                }

                if( m_oFormMgr != null )
                {
                    // The new index travels as text wrapped in double angle brackets; for example,
                    // index 3 becomes "<<3>>".
                    String sIdx = "<<" + m_nCurKeyIdx + ">>";
                    m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName( m_sCtlName ), "OnEditComplete", "I", sIdx );
                }

                // 선택 변경시 지정된 이벤트 TR 요청
                if( m_sEventTRList != null )
                {
                    // Each TR name from setEventTr is requested in list order through the form's
                    // data manager after the event has fired.
                    int nLen = m_sEventTRList.length;
                    DataManager oDM = m_oFormMgr.getDataManager();
                    for( int i = 0; i < nLen; i++ )
                    {
                        oDM.RequestData( m_sEventTRList[ i ] );
                    }
                }
            }
        } );
    }

    // --------------------------------------------------------------------------------------------
    // → Class 함수.
    // --------------------------------------------------------------------------------------------
    /**
     * 드롭다운 이미지 및 패딩 적용
     */
    private void applyDropdownDrawable(Drawable drawable)
    {
        // 컴파운드 drawable 셋팅 안해둔 경우
        if (drawable == null)
        {
            // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom
            // order), so a null argument reuses the arrow already attached.
            drawable = getCompoundDrawables()[2];
        }

        // Bounds and padding are adjusted only when there is no background image or the image is
        // exactly "alpha". Otherwise the drawable is reattached unchanged.
        if (drawable != null && (TextUtils.isEmpty(m_sCbBgImage) || m_sCbBgImage.equals("alpha")))
        {
            IMAGE image;
            if (DESIGN_BOTTOM == m_nDesignType)
            {
                image = IMAGE.LINE;
            }
            else
            {
                image = IMAGE.DROP;
            }

            if (m_oFormMgr != null)
            {
                // The 20-unit side padding used by design 5 is scaled horizontally to the screen.
                int rightPadding = m_oFormMgr.calcHResize(20.0F);

                // Design 4 uses zero left and 12 scaled right padding; design 5 uses 20 scaled on
                // both sides; every other type uses the shared default padding. Top and bottom
                // padding are kept.
                switch (m_nDesignType)
                {
                    case 4:
                        image = IMAGE.BASIC;
                        setPadding(0, getPaddingTop(), m_oFormMgr.calcHResize(12.f), getPaddingBottom());
                        break;
                    case 5:
                        image = IMAGE.STOCK;
                        setPadding(rightPadding, getPaddingTop(), rightPadding, getPaddingBottom());
                        break;
                    default:
                        setPadding(GraphConstants.DEF_PADDING, getPaddingTop(), GraphConstants.DEF_PADDING, getPaddingBottom());
                        break;
                }

                // The image size comes from the IMAGE entry through square resizing. For example,
                // DROP and LINE are sized from 12 by 9, BASIC and STOCK from 24 by 24.
                drawable.setBounds(0, 0, m_oFormMgr.calcSquareResize(image.width), m_oFormMgr.calcSquareResize(image.height));
            }
        }

        // Always reattaches the right drawable, even when the branch above was skipped. A null
        // drawable here clears the right slot.
        setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 스크립트용 속성/함수 정보 등록
     */
    public static void createScriptMap()
    {
        // Registers type 16 under "COMBO", the same values getControlID and getControlType return.
        // A null getter or setter name marks the property as write-only or read-only for script.
        // resizerate has a setter in m_SetFuncMap but is not registered here.
        ControlDescriptor desc = new ControlDescriptor( 16, "COMBO", CtlCombo.class );
        desc.addProperty( "left",               "getLeftPos",           "setLeftPos" );
        desc.addProperty( "top",                "getTopPos",            "setTopPos" );
        desc.addProperty( "width",              "getWidthVal",          "setWidthVal" );
        desc.addProperty( "height",             "getHeightVal",         "setHeightVal" );
        desc.addProperty( "visible",            "getVisible",           "setVisible" );
        desc.addProperty( "caption",            "getCaption",           "setCaption" );
        desc.addProperty( "cbkeydata",          "getKeyData",           "setKeyData" );
        desc.addProperty( "currentindex",       "getCurrentIndex",      "setCurrentIndex" );
        desc.addProperty( "enable",             null,                   "setEnable" );
        desc.addProperty( "rowcount",           "getRowCount",          null );
        desc.addProperty( "ly_vert",            null,                   "setLayoutVert" );
        desc.addProperty( "ly_horz",            null,                   "setLayoutHorz" );
        desc.addProperty( "fgcolor",            null,                   "setFgColor" );
        desc.addProperty( "fonttype",           null,                   "setFontType" );
        desc.addProperty( "fontbold",           null,                   "setFontBold" );
        desc.addProperty( "fontsize",           null,                   "setFontSize" );
        desc.addProperty( "fontstyle",          null,                   "setFontStyle" );
        desc.addProperty( "eventtr",            null,                   "setEventTr" );
        desc.addProperty( "initkeyindex",       null,                   "setInitKeyIndex" );
        desc.addProperty( "cblistbgimage",      null,                   "setListBgImage" );
        desc.addProperty( "cblistfgcolor",      null,                   "setListFgColor" );
        desc.addProperty( "cblistheight",       null,                   "setListHeight" );
        desc.addProperty( "cblistwidth",        null,                   "setListWidth" );
        desc.addProperty( "cbinputdatatype",    null,                   "setInDataType" );
        desc.addProperty( "cbinputdatatext",    null,                   "setInDataText" );
        desc.addProperty( "cbinputdatafile",    null,                   "setInDataFile" );
        desc.addProperty( "cbinputfieldselect", null,                   "setInFieldSelect" );
        desc.addProperty( "cbadddatatext",      null,                   "addInDataText" );
        desc.addProperty( "clear",              null,                   "setClear" );
        desc.addProperty( "loadmaster",         null,                   "loadMaster" );
        desc.addProperty( "resize",             null,                   "setAutoResize" );
        desc.addProperty( "btnimage",           null,                   "setBgImage" );
        desc.addProperty( "plantype",           null,                   "setPlanType" );
        desc.addProperty( "paddinginfo",        null,                   "setPaddingInfo" );
        desc.addProperty( "designtype",         null,                   "setDesignType" );
        desc.addProperty( "attrtexttype",       "getAttrTextTypeStr",   "setAttrTextTypeStr" );
        desc.addProperty( "shapeinfo",          null,                   "setShapeInfo" );
        desc.addProperty( "shapebgcolor",       null,                   "setShapeBgColor" );
        desc.addProperty( "disablebgcolor",     null,                   "setShapeDisableBgColor" );
        // The two code strings pair with each function's return and parameter types.
        // setDropListTitle takes a String, setDropDownDirection takes an int, and the show/hide
        // functions take nothing.
        desc.addFunction( "showDropList",         "V", "V" );
        desc.addFunction( "hideDropList",         "V", "V" );
        desc.addFunction( "setDropListTitle",     "V", "S" );
        desc.addFunction( "setDropDownDirection", "V", "I" );
    }

    /**
     * 속성 설정을 위한 HashMap에서 지정한 Key에 대응되는 값으로 Method 설정함
     *
     * @param sKey  속성 Key - 예) "name", "left", "top", "width", "height", "visible", ...
     * @param args  설정할 값 (없는 경우 입력하지 않음)
     */
    private void setPropMethod( String sKey, Object... args )
    {
        // An empty or null key is ignored rather than looked up.
        if( sKey == null || sKey.isEmpty() )
        {
            return;
        }

        if( m_SetFuncMap != null )
        {
            Method m = m_SetFuncMap.get( sKey );
            if( m != null )
            {
                try
                {
                    // setProperty and initProperty pass exactly one String, matching the
                    // registered one-String setters. A setter's own exception arrives wrapped in
                    // InvocationTargetException and is logged with its cause below, so a value
                    // such as "abc" for fontsize is logged and dropped, never thrown to the
                    // caller.
                    m.invoke( this, args );
                }
                catch( Exception e )
                {
                    if (e instanceof InvocationTargetException)
                    {
                        Throwable t = ((InvocationTargetException) e).getTargetException();
                        if (t != null)
                        {
                            AppLogger.warn( LOG_TAG, "=== setPropMethod Exception : [" + sKey + "] Cause [" + t.getClass().getSimpleName() + "] > " + t );
                        }
                        else
                        {
                            AppLogger.warn( LOG_TAG, "=== setPropMethod Exception : [" + sKey + "] Internal Cause is NULL > " + e );
                        }
                    }
                    else
                    {
                        AppLogger.warn( LOG_TAG, "=== setPropMethod Exception : No Set Method [" + sKey + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e );
                    }
                }
            }
        }
    }

    /**
     * 속성 조회를 위한 HashMap에서 지정한 Key에 대응되는 Method 호출 결과를 반환함
     *
     * @param sKey  속성 Key - 예) "name", "left", "top", "width", "height", "visible", ...
     * @param args  전달할 값 (없는 경우 입력하지 않음)
     */
    private String getPropMethod( String sKey, Object... args )
    {
        if( sKey == null || sKey.isEmpty() )
        {
            return "";
        }

        if( m_GetFuncMap != null )
        {
            Method m = m_GetFuncMap.get( sKey );
            if( m != null )
            {
                try
                {
                    Object oRet;
                    // The registered getters take no parameters, so an empty varargs array is
                    // turned into a null argument array.
                    if( args == null || args.length == 0 )
                    {
                        oRet = m.invoke(this, (Object[]) null);
                    }
                    else
                    {
                        oRet = m.invoke(this, args);
                    }

                    // A getter returning null falls through to the empty-string result, like an
                    // unknown key.
                    if( oRet != null )
                    {
                        return oRet.toString();
                    }
                }
                catch( Exception e )
                {
                    if (e instanceof InvocationTargetException)
                    {
                        Throwable t = ((InvocationTargetException) e).getTargetException();
                        if (t != null)
                        {
                            AppLogger.warn( LOG_TAG, "=== getPropMethod Exception : [" + sKey + "] Cause [" + t.getClass().getSimpleName() + "] > " + t.getMessage() );
                        }
                        else
                        {
                            AppLogger.warn( LOG_TAG, "=== getPropMethod Exception : [" + sKey + "] Internal Cause is NULL > " + e.getMessage() );
                        }
                    }
                    else
                    {
                        AppLogger.warn( LOG_TAG, "=== getPropMethod Exception : No Get Method [" + sKey + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage() );

                    }
                }
            }
        }

        // Reached for unknown keys, null results and every reflection or getter failure.
        return "";
    }

    /**
     * 라인형 콤보박스 처리용 Slide Popup 처리
     */
    private void showLineModeListPopup()
    {
        // The slide popup's form id comes from LinkData if one was left there; otherwise a fixed
        // default form id is used.
        String sFormData = LinkData.getDataClear("NATIVE_COMBO_SLIDE_POPUP", false);

        if (TextUtils.isEmpty(sFormData))
        {
            sFormData = "X92sCOMS";
        }

        try
        {
            m_sPopupValue = "";
            // Serialises the list as "key`text" items joined by "★". For example, keys A and B
            // with texts x and y become "A`x★B`y".
            for( int i = 0; i < m_arrListKey.size(); i++ )
            {
                String sCheckData = m_arrListData.get( i );

                if ( TextUtils.isEmpty(m_sPopupValue))
                {
                    m_sPopupValue = String.format("%s`%s", m_arrListKey.get(i), sCheckData);
                }
                else
                {
                    m_sPopupValue = m_sPopupValue + "★" + String.format("%s`%s", m_arrListKey.get(i), sCheckData);
                }
            }

            LinkData.setData( "NATIVE_SLIDE_TYPE", "combo");
            LinkData.setData( "NATIVE_SLIDE_TITLE", m_sPopupTitle );
            // The popup's default selection is the display text at the current index. An index
            // outside the list throws here, and the catch blocks below log the error and release
            // the popup.
            LinkData.setData( "NATIVE_SLIDE_DEF_SELECT", m_arrListData.get( m_nCurKeyIdx ) );

            // The popup answers with a key. setKeyData turns it back into index, key and caption
            // before the listener runs.
            m_oFormPopup = FormPopupEx.openPopup(getContext(), sFormData, m_sPopupValue, FormPopupEx.POPUP_NORMAL);
            m_oFormPopup.setOnResultListener(new FormPopupEx.ResultListener()
            {
                @Override
                public void onResult(String formId, String data)
                {
                    {
                        // 데이터 Key 처리
                        try
                        {
                            CtlCombo.this.setKeyData( data );
                            // The listener gets m_nCurKeyIdx after setKeyData. If the returned key
                            // matched nothing, the previous index is reported again.
                            m_oComboChangeListener.OnListSelChanged( m_nCurKeyIdx );
                        }
                        catch ( RuntimeException e )
                        {
                            AppLogger.warn( LOG_TAG, "=== FormPopup Result Listener RuntimeException [" + e + "]" );
                        }
                        catch( Exception e )
                        {
                            AppLogger.warn( LOG_TAG, "=== FormPopup Result Listener Exception [" + e + "]" );
                        }

                        // The popup is closed and the opened flag cleared after every result,
                        // whether or not the key handling succeeded.
                        CtlCombo.this.dismissDropList();
                    }
                }

                @Override
                public void onClose() {

                    CtlCombo.this.dismissDropList();
                }
            });
        }
        catch ( RuntimeException e )
        {
            AppLogger.warn( LOG_TAG, "=== showLineModeListPopup RuntimeExcecption [" + e + "]" );
            // On failure the popup is dismissed and the reference cleared, so the next open starts
            // fresh.
            if( m_oFormPopup != null )
            {
                m_oFormPopup.dismiss();
            }
            m_oFormPopup = null;
        }
        catch( Exception e )
        {
            AppLogger.warn( LOG_TAG, "=== showLineModeListPopup Exception [" + e + "]" );
            if( m_oFormPopup != null )
            {
                m_oFormPopup.dismiss();
            }
            m_oFormPopup = null;
        }
    }

    /**
     * Add Combo Data String (해당 문자열 추가) - Use of key value only when the same value is added
     */
    public void addInDataText( String sData )
    {
        // The lists are created on first use, so repeated calls append entries instead of
        // replacing them.
        if( m_arrListData == null )
        {
            m_arrListData = new ArrayList<String>();
        }
        if( m_arrListKey == null )
        {
            m_arrListKey = new ArrayList<String>();
        }

        // split keeps only the first two parts of a value like "K`V`X". A value like "K`" splits
        // into a single element and gets an empty display text.
        if( sData.indexOf( DIV_SYMBOL ) != -1 )
        {
            String[] sTemp = sData.split( DIV_SYMBOL );

            m_arrListKey.add( sTemp[ 0 ] );
            m_arrListData.add( sTemp.length >= 2 ? sTemp[ 1 ] : "" );
        }
        else
        {
            m_arrListKey.add( sData );
            m_arrListData.add( sData );
        }
        // The caption follows the current index only once the list has grown that far. With
        // m_nCurKeyIdx 2, the first two calls leave the caption alone and the third sets it. This
        // method does not update m_sCurKey.
        if( m_arrListData.size() > m_nCurKeyIdx )
        {
            setCaption( m_arrListData.get( m_nCurKeyIdx ) );
        }
    }

    /**
     * Chooses the control's background. With no image, design types 2 to 4 drop the button
     * background and every type except 2 gets a shape. An image whose name starts with "alpha"
     * means no background but keeps the arrow, and any other image replaces both background and
     * arrow.
     */
    public void applyDesign()
    {
        try
        {
            // Padding is reset first and then set again only by applyDropdownDrawable's
            // design-specific branch, so values from setPaddingInfo can be replaced whenever the
            // design is reapplied.
            setPadding( 0, 0, 0, 0 );
            if( TextUtils.isEmpty( m_sCbBgImage ) )
            {
                if( m_nDesignType == 2 || m_nDesignType == 3 || m_nDesignType == 4 )
                {
                    setBackground( null );
                }

                if( m_nDesignType != 2 )
                {
                    applyUserShape( this );
                }
                applyDropdownDesign();
            } else {
                if( m_sCbBgImage.startsWith( "alpha" )){
                    setBackgroundDrawable( null );
                    applyDropdownDesign();
                } else {
                    setBackgroundDrawable( FontUtil.getAutoImage( m_sCbBgImage, true, m_oFormMgr.getThemeMode() ) );
                    setCompoundDrawables( null, null, null, null );
                }
            }

        } catch( RuntimeException e ){
            AppLogger.warn( LOG_TAG, "=== applyDesign RuntimeException [" + e + "]" );
        } catch ( Exception e ){
            AppLogger.warn( LOG_TAG, "=== applyDesign Exception [" + e + "]" );
        }
    }

    /**
     * The arrow image follows the design type: 3 LINE, 4 BASIC, 5 STOCK, anything else DROP.
     * Without a form manager, theme mode 0 is used.
     */
    public void applyDropdownDesign() {
        IMAGE image = IMAGE.DROP;

        switch ( m_nDesignType )
        {
            case DESIGN_BOTTOM:
                image = IMAGE.LINE;
                break;
            case 4:
                image = IMAGE.BASIC;
                break;
            case 5:
                image = IMAGE.STOCK;
                break;
        }

        Drawable d = FontUtil.getAutoImage( image.name, true, true, m_oFormMgr != null ? m_oFormMgr.getThemeMode() : 0 );
        if( d == null )
        {
            // With no image available, the right drawable already attached stays in place.
            return;
        }

        applyDropdownDrawable(d);
    }

    /**
     * 사용자 shape를 적용
     *
     */
    public void applyUserShape( View view )
    {
        // Design 6 uses the user shape when one is configured. Otherwise it fills with
        // m_colorBack, or with m_colorDisable when the control is disabled and a nonzero disable
        // colour exists.
        if( m_nDesignType == 6 )
        {
            // 사용자 shape 을 사용하는 경우 적용
            if( m_oShape != null && m_oShape.isUseShape() ){
                m_oShape.applyButtonShape( view );
            }else{
                int color;
                if( m_isEnable == true || m_colorDisable == 0 )
                    color = m_colorBack;
                else
                    color = m_colorDisable;

                FontUtil.setBackgroundColor( this, color );
            }

            if( getBackground() != null )
            {
                // A disabled control is dimmed by drawing its background at alpha 125 instead of
                // fully opaque 255.
                int alpha = m_isEnable ? 255 : 125;
                getBackground().setAlpha( alpha );
            }
        }
        else
        {
            // The other design types get a fresh ShapeAdapter on every call. Types 3 to 5 use the
            // account shape and the rest the default edit shape, both keyed by the design type.
            ShapeAdapter shape = new ShapeAdapter( m_oFormMgr );
            if( m_nDesignType == 3 || m_nDesignType == 4 || m_nDesignType == 5 )
            {
                shape.applyAccountShape( m_nDesignType, this );
            }
            else
            {
                shape.applyDefaultEditShape( m_nDesignType, this );
            }

            if( getBackground() != null )
            {
                int alpha = m_isEnable ? 255 : 125;
                getBackground().setAlpha( alpha );
            }
        }
    }

    /**
     * 레이아웃 모드 변경
     */
    @Override
    public void changeLayoutMode( int nLayoutMode )
    {
        // The layout mode is treated as a screen type and goes through setLayout, which also
        // closes any open list.
        setLayout( nLayoutMode );
    }

    /**
     * 컨트롤의 DataInfo 정보를 연결한다.
     */
    public void connectDataInfo()
    {
        // Import and export TR bindings are optional. Each is created only from an "import" or
        // "export" XML attribute in initProperty.
        DataManager oDM = m_oFormMgr.getDataManager();

        if( m_oImport != null ) {
            m_oImport.connectDataInfo( oDM, this );
        }

        if( m_oExport != null ) {
            m_oExport.connectDataInfo( oDM, this );
        }
    }

    /**
     * 컨트롤 소멸
     */
    @Override
    public void destroy()
    {
        // Destroying the control only closes its popups; list data and listeners are kept.
        dismissDropList();
    }

    /**
     * Can be called any number of times. The popups' own dismiss listeners call back into this
     * method, and the isShowing check plus the null assignments turn the repeated pass into a
     * plain state reset.
     */
    public void dismissDropList(){
        if( m_oPopup != null && m_oPopup.isShowing() )
        {
            m_oPopup.dismiss();
        }
        m_oPopup = null;

        if( m_oFormPopup != null )
            m_oFormPopup.dismiss();
        m_oFormPopup = null;

        // Clearing the opened flag makes the next performClick open the list again instead of
        // closing it.
        setOpened( false );
        setSelected( false );

        // Reapplied after setSelected(false) so the arrow matches the unselected state.
        applyDropdownDesign();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // A long-click GestureDetector may be stored in the view tag. It sees every event first,
        // and normal dispatch still runs, so the detector never consumes the touch.
        Object tag = getTag(IdRes.control_long_click_detector);
        if (tag instanceof GestureDetector)
        {
            GestureDetector gestureDetector = (GestureDetector) tag;
            gestureDetector.onTouchEvent(event);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 속성 정보 반환 : 캡션 Text 타입 (String 타입)
     */
    public String getAttrTextTypeStr(){
        return Integer.toString( m_nAttrTextType );
    }

    /**
     * 캡션값 얻기
     */
    @Override
    public String getCaption()
    {
        return m_sCaption;
    }

    /**
     * 컨트롤 ID 번호를 반환
     */
    @Override
    public int getControlID()
    {
        // Must stay equal to the type id registered in createScriptMap.
        return 16;
    }

    /**
     * 컨트롤 타입 반환 (BUTTON, TEXT 등)
     *
     * @return : 컨트롤 타입 정보
     */
    @Override
    public String getControlType()
    {
        return "COMBO";
    }

    /**
     * 컨트롤 이름 얻기
     */
    @Override
    public String getCtlName()
    {
        return m_sCtlName;
    }

    /**
     * 현재 적용되는 Typeface 반환 (Font 형태 / 굵기 반영)
     */
    public Typeface getCurTypeFace(){
        // Font type 2 selects the numeric fonts, and any other value the regular ones; m_bFontBold
        // chooses the bold variant within each.
        if( m_nFontType == 2 ){
            if( m_bFontBold )
                return FontUtil.getNumericFontBold();
            return FontUtil.getNumericFont();
        }else{
            if( m_bFontBold )
                return FontUtil.getFontBold();
            return FontUtil.getFont();
        }
    }

    /**
     * [속성] 선택된 항목 index 반환
     */
    public String getCurrentIndex()
    {
        // Returns the stored index as text. It can be "-1" after setMapDataText receives no
        // entries.
        return String.valueOf( m_nCurKeyIdx );
    }

    /**
     * 디자인 위치값 반환
     */
    @Override
    public int getDesignPos( int nDesignPos )
    {
        return m_oLayout.getDesignPos( nDesignPos );
    }

    @Override
    public String getDisplayCaption(){
        // No separate display caption is provided; callers get null rather than the caption.
        return null;
    }

    /**
     * 컨트롤 크기 (width, height 중 height)
     */
    @Override
    public String getHeightVal()
    {
        // Index 3 of the design positions is the height, as a string.
        return m_oLayout.getDesignStrPos( 3 );
    }

    /*
    * [속성] 시작 위치 Index
    */
    public int getInitKeyIndex()
    {
        // Returns the current index; no separate initial value is stored.
        return m_nCurKeyIdx;
    }

    /**
     * [속성] Combo 선택 고유 KEY값
     */
    public String getKeyData()
    {
        // The key, not the display text. In plan-list mode it is an account number.
        return m_sCurKey;
    }

    /**
     * 컨트롤 위치 (x, y 중 x)
     */
    @Override
    public String getLeftPos()
    {
        return m_oLayout.getDesignStrPos( 0 );
    }

    /**
     * 컨트롤의 LayoutParams 정보 반환 (FixedLayout 배치용)
     */
    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        // The params object is created once with the width and height at that moment. Later calls
        // refresh only the left and top margins from the layout.
        if (m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        m_oParam.setMargins( m_oLayout.getPos( 0 ), m_oLayout.getPos( 1 ), 0, 0 );
        return m_oParam;
    }

    @Override
    public String getProperty( String sKey )
    {
        return getPropMethod( sKey );
    }

    /**
     * [속성] 현재 아이템 리스트 개수
     */
    public String getRowCount()
    {
        // A list that was never filled and an empty list both report "0".
        if( m_arrListData != null && m_arrListData.size() > 0 )
        {
            return String.valueOf( m_arrListData.size() );
        }

        return "0";
    }

    /**
     * 컨트롤 위치 (x, y 중 y)
     */
    @Override
    public String getTopPos()
    {
        return m_oLayout.getDesignStrPos( 1 );
    }

    /**
     * 컨트롤 Visible 속성 - String(0: 비활성, 1: 활성)
     */
    public String getVisible()
    {
        // Visibility comes from the layout holder and is reported as "1" or "0".
        return ( m_oLayout.isVisible() ) ?  "1" : "0";
    }

    /**
     * 컨트롤 크기 (width, height 중 width)
     */
    @Override
    public String getWidthVal()
    {
        return m_oLayout.getDesignStrPos( 2 );
    }

    /**
     * Script entry point registered in createScriptMap.
     */
    public void hideDropList()
    {
        dismissDropList();
    }

    /**
     * 컨트롤 생성 후 초기화 처리
     */
    @Override
    public void initAfterCreate()
    {
        // The order matters. Bindings come first, then the typeface from the stored font settings,
        // then the background and arrow, and last the disabled look.
        connectDataInfo();

        initFontType();

        applyDesign();

        // m_isEnable is false here only if an enable value other than "1" was applied earlier.
        // Applying "0" again sets the disabled text colour and calls applyDesign and setEnabled.
        if( !m_isEnable ) {
            setEnable( "0" );
        }
    }

    /**
     * 초기화 완료 알림
     */
    @Override
    public void initDone()
    {
    }

    /**
     * setFontType and setFontBold only store values, so their effect appears when this runs.
     */
    public void initFontType(){
        if( m_nFontType == 2 ){
            setTypeface( m_bFontBold ? FontUtil.getNumericFontBold() : FontUtil.getNumericFont() );
        }else{
            setTypeface( m_bFontBold ? FontUtil.getFontBold() : FontUtil.getFont() );
        }
    }

    /**
     * The string overload does nothing; XML attributes go through the TBXML overload near the end
     * of the class.
     */
    @Override
    public void initProperty( String sPath, String sVal )
    {
    }

    /**
     * 화면영역 파일에서 읽을 정보를 추출함
     */
    @Override
    public Boolean initWithXMLAttribute( TBXML tbxml, TBXML.TBXMLElement tbxmlelement )
    {
        // Attributes are applied in document order, so a property that depends on another must
        // come after it in the XML.
        for( TBXML.TBXMLAttribute ta = tbxmlelement.firstAttribute ; ta != null ;  ta = ta.next )
        {
            initProperty( tbxml, ta );
        }

        // Child elements are walked but not read, and the method always reports success.
        for( TBXML.TBXMLElement te = tbxmlelement.firstChild; te != null ; te = te.nextSibling )
        {
        }

        return Boolean.TRUE;
    }

    /**
     * 컨트롤 표시 여부 -(true: 보임, false: 숨김)
     */
    @Override
    public boolean isVisible()
    {
        return m_oLayout.isVisible();
    }

    /**
     * Only three master names are recognised, ignoring case. Any other name leaves the current
     * list untouched.
     */
    public void loadMaster( String sType )
    {
        ArrayList<StockItem2> arrList = null;
        if( sType.equalsIgnoreCase("KSPINDEX") )
        {
            arrList = ItemMaster.m_arrKOSPIUpJong;
        }
        else if (sType.equalsIgnoreCase("KSDINDEX") )
        {
            arrList = ItemMaster.m_arrKOSDAQUpJong;
        }
        else if (sType.equalsIgnoreCase("FUTURE") )
        {
            arrList = ItemMaster.m_arrFutureList;
        }
        if( arrList != null )
        {
            // The lists are cleared rather than replaced, so the drop list adapter, which holds
            // the same list object, sees the new contents.
            if( m_arrListKey != null )
            {
                m_arrListKey.clear();
            }
            else
            {
                m_arrListKey = new ArrayList<String>();
            }

            if( m_arrListData != null )
            {
                m_arrListData.clear();
            }
            else
            {
                m_arrListData = new ArrayList<String>();
            }

            for( int i = 0; i < arrList.size(); i++)
            {
                StockItem2 stock = arrList.get( i );

                // Each master item gives its code as the key and its name as the display text.
                m_arrListKey.add( stock.getCode() );
                m_arrListData.add( stock.getName() );

                // Caption and key change only if the current index falls inside the new list;
                // otherwise the previous caption stays.
                if( m_nCurKeyIdx == i )
                {
                    m_sCurKey = m_arrListKey.get( i );
                    setCaption( m_arrListData.get( m_nCurKeyIdx ) );
                }

                if( m_isCbListSizeMode == true )// 리스트 창크기 자동계산이면
                {
                    setMaxListWidth( m_arrListData.get( i ) );
                }
            }
        }
    }

    /**
     * 상위 컨트롤(ViewGroup)의 크기변경 이벤트 수신 처리
     */
    @Override
    public void onChangeParentSize( int oldw, int oldh, int w, int h )
    {
        // Parent size changes are ignored unless setAutoResize enabled resizing.
        if( !m_oLayout.isAutoResize() )
        {
            return;
        }

        m_oLayout.setAutoResizeRect( this, m_oFormMgr.getScreenType(), w, h );
    }

    /**
     * 클릭 이벤트 발생시 처리
     */
    @Override
    public boolean performClick()
    {
        // The keypad is hidden and OnClick fired before the list is toggled, so the event handler
        // runs whether the list is opening or closing.
        KeypadUtils.hideFormEditKeypad();

        if( m_oFormMgr != null && m_oCtrlMgr != null )
        {
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "" );
        }

        // The opened flag decides between opening and closing. showDropList goes through here too,
        // so calling it on an open list closes it.
        if( m_isCbListOpened == false )
        {
            setDropDownList( this );
        }
        else
        {
            dismissDropList();
        }

        // The superclass still performs its normal click handling: attached click listeners and
        // the accessibility event.
        return( super.performClick() );
    }

    /**
     * 타 컨트롤 처리 연결 종속 메시지 처리
     *
     * @param sMsgId       : 메시지 ID
     * @param sCtlID       : 수신 대상이 되는 컨트롤 이름(문자열)
     * @param value        : 처리를 위해 전달할 Object 값 (전달할 값 없으면, null 입력)
     * @return             : 처리 결과 값
     */
    @Override
    public String procMessage( String sMsgId, String sCtlID, Object value )
    {
        // No cross-control messages are handled; callers always get null.
        return null;
    }

    /**
     * 레이아웃 재계산 (리스트 닫기, 폰트 크기 및 드롭다운 이미지 재적용)
     */
    @Override
    public void recalcLayout()
    {
        // An open list is closed because its window position was computed from the old layout.
        m_oLayout.recalcLayout( this );

        dismissDropList();

        if( m_oFormMgr != null )
        {
            // Text size is recomputed from the stored font size index.
            setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize( m_nFontSize ) );
        }

        // Reuses the right drawable already attached, only re-sizing it and re-padding for the new
        // scale.
        applyDropdownDrawable( null );
    }

    /**
     * 액티비티 복귀시 컨트롤 재로딩
     */
    @Override
    public void reloaded(){}

    /**
     * Text Attribute 정보를 설정
     *  - String 입력값을 Int 로 변환해 저장
     */
    public void setAttrTextTypeStr( String sData ){
        // An empty value keeps the old type. The caption is then redrawn so type 2 styling is
        // applied or removed immediately.
        if( !TextUtils.isEmpty(sData) )
            m_nAttrTextType = Integer.parseInt( sData );
        setCaption( m_sCaption );
    }

    /**
     * 자동 Resize 사용여부 설정
     * Resize Property 해석해 설정
     */
    public void setAutoResize( String sVal )
    {
        // Parses the resize properties; onChangeParentSize reads them when the parent's size
        // changes.
        m_oLayout.setResizeProps( sVal );
    }

    /**
     * [속성] BG 이미지 설정
     */
    public void setBgImage( String sPath )
    {
        // Changing the image reapplies the whole design, background and arrow together.
        m_sCbBgImage = sPath;
        applyDesign();
    }

    /**
     * 캡션값 설정
     */
    @Override
    public void setCaption( String sVal )
    {
        // setText resolves to this class's own String overload, so the caption is styled when the
        // attribute text type is 2.
        m_sCaption = sVal;
        setText( m_sCaption );
    }

    /**
     * The argument is not read. The lists and caption are cleared, but the current index and key
     * keep their old values.
     */
    public void setClear( String sVal )
    {
        if( m_arrListKey != null )
        {
            m_arrListKey.clear();
        }
        if( m_arrListData != null )
        {
            m_arrListData.clear();
        }

        // In plan-list mode the published plan number is also cleared from LinkData.
        if( m_nCbInputDataType == 2 ) //pension startup
        {
            LinkData.getDataClear("&PLAN_NO", true );
        }

        setCaption( "" );
    }

    /**
     * 컨트롤 이름 설정
     */
    @Override
    public void setCtlName( String sName )
    {
        m_sCtlName = sName;
    }

    /**
     * [속성] 콤보의 선택된 항목 설정
     */
    public void setCurrentIndex( String sIdx )
    {
        // An empty value is ignored. A non-numeric value throws NumberFormatException, which
        // setPropMethod logs.
        if( sIdx == null || sIdx.length() == 0 )
        {
            return;
        }

        int nIdx = Integer.parseInt( sIdx );

        // An index outside the list is ignored. A valid one updates index, key and caption without
        // firing the listener or any event.
        if(  m_arrListData != null && nIdx >= 0 && nIdx < m_arrListData.size() )
        {
            m_nCurKeyIdx = nIdx;

            if( m_arrListKey != null && nIdx < m_arrListKey.size() ) {
                m_sCurKey = m_arrListKey.get(m_nCurKeyIdx);
            }

            setCaption( m_arrListData.get( m_nCurKeyIdx ) );
            if( m_nCbInputDataType == 2 ) //pension startup
            {
                PlanInfo planinfo = PlanManager.getInstance().getPlan( m_sCurKey );
                if (planinfo != null) {
                    LinkData.setData("&PLAN_NO", planinfo.getPlanNo());
                }
            }
        }
    }

    /**
     * [속성] 디자인 타입 설정
     */
    public void setDesignType( String sData )
    {
        // The value must be numeric. The new type takes effect at once through applyDesign.
        m_nDesignType = Integer.valueOf(sData);
        applyDesign();
    }

    /**
     * 드롭다운 방향 설정 (0: 아래, 1: 위, 그 외: 자동)
     */
    public void setDropDownDirection( int nDir )
    {
        // Read by ComboPopup.showPopup each time the list opens.
        m_nDropDownDirection = nDir;
    }

    /**
     * Does nothing until list data exists. Any open popup is closed first, so only one list is
     * shown at a time.
     */
    public void setDropDownList( View v )
    {
        if( m_arrListData == null )
        {
            return;
        }

        if( m_oPopup != null )
        {
            m_oPopup.dismiss();
            m_oPopup = null;
        }

        if( m_oFormPopup != null )
        {
            m_oFormPopup.dismiss();
            m_oFormPopup = null;
        }

        setSelected( true );
        applyDropdownDesign();

        // Design types 3 and 4 show the list as a slide form popup; all others use the in-window
        // ComboPopup.
        if( m_nDesignType == 3 || m_nDesignType == 4 )  // 디자인 타입 3, 4 는 slide popup 으로 처리
        {
            showLineModeListPopup();
        }
        else
        {
            m_oPopup = new ComboPopup( getContext() );

            int[] pos = { 0, 0 };
            ( (View)getParent() ).getLocationInWindow( pos );
            // The popup is placed at the parent's window position plus this control's layout
            // offset, which assumes the control is positioned by its margins inside its parent.
            pos[ 0 ] += m_oLayout.getPos( 0 );
            pos[ 1 ] += m_oLayout.getPos( 1 );

            // The configured row count, limited to the number of items and at least 1. For
            // example, 4 rows with 2 items gives 2, and an empty list gives 1.
            int rowCnt = Math.min( m_nCbListHcnt, m_arrListData.size() );
            rowCnt = ( rowCnt == 0 ) ? 1 : rowCnt;

            // Popup type 0 anchors to the root view. Type 1 anchors to the ViewGroup given to
            // setPopupType, or falls back to the root view when none was given.
            if( m_nPopupType == 0 ) {
                m_oPopup.showPopup( getRootView(), m_nCbListWidth, rowCnt, pos[ 0 ], pos[ 1 ] );
            } else {
                if(m_oPopupVG == null){
                    m_oPopup.showPopup( getRootView(), m_nCbListWidth, rowCnt, pos[ 0 ], pos[ 1 ] );
                } else {
                    m_oPopup.showPopup( m_oPopupVG, m_nCbListWidth, rowCnt, pos[ 0 ], pos[ 1 ] );
                }
            }

            // If a form popup instance exists, its dismiss listener is replaced so that closing it
            // also closes this list.
            FormPopup popup = FormPopup.getInstance();

            if( popup != null )
            {
                popup.setOnDismissListener( new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        CtlCombo.this.dismissDropList();
                    }
                } );
            }
        }

        // The opened flag is set after showing, so the next click in performClick closes the list.
        setOpened( true );
    }

    /**
     * Title passed through LinkData to the slide popup on the next open.
     */
    public void setDropListTitle( String sData )
    {
        m_sPopupTitle = sData;
    }

    /**
     * Enable/Disable 속성 설정
     */
    public void setEnable( String sEnable )
    {
        // Only "1" enables; any other value, including null, disables. Disabled text uses a
        // palette colour for design types 3 to 5 and the foreground colour at alpha 120 for the
        // rest.
        if( "1".equals( sEnable ) )
        {
            m_isEnable = true;
            setTextColor( m_nCbFgColor );
        }
        else
        {
            m_isEnable = false;
            if( m_nDesignType == 3 || m_nDesignType == 4 || m_nDesignType == 5 )
            {
                setTextColor( FontUtil.getColor( 0x4a ) );
            }else{
                setTextColor( ChartDrawUtils.getAlphaColor( m_nCbFgColor , 120) );
            }
        }

        // The design is reapplied so the background alpha follows the new state, and then the
        // view's own enabled flag is set to match.
        applyDesign();

        setEnabled( m_isEnable );
    }

    /**
     * [속성] Caption 입력 이벤트 발생 TR
     *  입력 형식: "TR1,TR2,TR3,..."  (콤마 , 사용)
     */
    public void setEventTr( String sEventTr )
    {
        // Comma-separated TR names; for example, "TR1,TR2" requests two TRs after each selection
        // change. Spaces around names are kept as part of the names.
        m_sEventTRList = sEventTr.split(",");
    }

    /**
     * [속성] Font 색상 설정
     * @param sRGB  : 문자열로 전달하는 색상값
     */
    public void setFgColor( String sRGB )
    {
        // The colour is also stored so a later setEnable("1") restores it.
        int nFgColor = m_oFormMgr.makeColor( sRGB );
        m_nCbFgColor = nFgColor;
        setTextColor( nFgColor );
    }

    /**
     * [속성] 글자 굵기 설정 (0: Normal, 1: Bold)
     */
    public void setFontBold( String sVal )
    {
        // Only "1" means bold. The stored flag is applied by initFontType and used in styled text.
        m_bFontBold = sVal.equals("1");
    }

    /**
	 * Font 크기 지정
	 */
	public void setFontSize( String sFontSize )
	{
		// The stored value is a size index. The form manager converts it to pixels here, and
		// recalcLayout and the list rows convert it again.
		m_nFontSize = Integer.parseInt( sFontSize );
		int nSize = (int) m_oFormMgr.getFontSize( m_nFontSize );

		setTextSize( TypedValue.COMPLEX_UNIT_PX, nSize );
	}

    /**
     * XML 설정용 Font 밑줄 여부 처리
     */
    public void setFontStyle( String fontStyle )
    {
        // Only a single-character value changes the flag; "1" means underline. The current text is
        // re-rendered either way.
        if(fontStyle.length() == 1 ) {
            m_isUnderLine = fontStyle.charAt( 0 ) == '1' ? true : false;
        }
        setFontStyle();
    }

    /**
     * Setting Font String
     */
    public void setFontStyle(){
        // Re-renders whatever text is shown now, so it must run after the caption has been set to
        // affect it.
        String s = String.valueOf(getText());
        if( m_isUnderLine ){
            setText( FontUtil.getUnderLineText( s ) );
        }else{
            setText( FontUtil.getNormalText( s ) );
        }
    }

    public void setFontType( String sFontType )
    {
        // Stored only; initFontType and the list rows read it.
        m_nFontType = Integer.parseInt( sFontType );
    }

    /**
     * 속성 정보 설정 : Font 밑줄 여부
     */
    public void setFontUnderLine( boolean isUnderLine ){
        m_isUnderLine = isUnderLine;
        setFontStyle();
    }

    /**
     * 컨트롤의 크기 변경 (width, height 중 height)
     */
    @Override
    public void setHeightVal( String sHeight )
    {
        // Stores the new design height, then re-lays out for the current screen type; setLayout
        // also closes an open list.
        m_oLayout.setDesignPos( 3, sHeight );
        setLayout( m_oFormMgr.getScreenType() );
    }

    public void setInDataFile( String sData )
    {
        // Stored only. setInFieldSelect reads the file, so this must be set first.
        m_sCbInputDataFile = sData;
    }

    // Add Combo Data String (Cover all strings added)
    public void setInDataText( String sData )
    {
        // Replaces every entry with the parsed CRLF-separated text.
        setMapDataText( sData );
    }

    public void setInDataType( String sData )
    {
        // Type 2 rebuilds the list from the plan manager at once; other types are only recorded.
        m_nCbInputDataType = Integer.parseInt( sData );

        if( m_nCbInputDataType == 2 )
        {
            setMapDataPlanList();
        }
    }

    public void setInFieldSelect( String sData )
    {
        m_sCbInputField = sData.trim();

        // The combo file is searched on external storage first and in assets second. If the
        // storage manager or the file is missing, the list is left as it was.
        StorageManager sm = StorageManager.getInstance( this.getContext() );
        if( sm != null )
        {
            InputStream is = sm.getInputStreamFromSD( "combo/" + m_sCbInputDataFile );
            if( is == null )
            {
                is = sm.getInputStreamFromAsset( "combo/" + m_sCbInputDataFile );
            }

            if( is != null )
            {
                StringBuilder value = new StringBuilder();
                int nReadStep = 0;

                // The file is decoded as EUC-KR, and try-with-resources closes the reader and the
                // underlying stream.
                try ( BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr")) )
                {
                    String line_str;

                    while( true )
                    {
                        line_str = br.readLine();

                        if( line_str != null )
                        {
                            switch( nReadStep )
                            {
                                // 읽을 필드가 있는 줄 찾기.
                                case 0:
                                    // Step 0 looks for the first line containing the marker as a
                                    // substring. Step 1 collects the section, keeping lines longer
                                    // than one character, skipping one-character lines and
                                    // stopping at the first empty line. For example, lines "[A]",
                                    // "1`One", "2`Two", "" give "1`One\r\n2`Two\r\n".
                                    if( line_str.contains( m_sCbInputField ) )
                                    {
                                        nReadStep = 1;
                                        break;
                                    }
                                    break;
                                case 1:
                                    if( line_str.length() > 1 )
                                    {
                                        value.append( line_str ).append( "\r\n" );
                                    }
                                    else if( line_str.isEmpty() )
                                    {
                                        setMapDataText( value.toString() );
                                        return;
                                    }
                                    break;
                            }
                        }
                        else
                        {
                            break;
                        }
                    }

                    // End of file without an empty line still loads what was collected. If the
                    // marker is never found, an empty string is loaded.
                    setMapDataText( value.toString() );
                }
                catch( NullPointerException e )
                {
                    AppLogger.error( LOG_TAG, "=== setInFieldSelect NullPointerException: InputStream or required data is null [" + e + "]" );
                }
                catch( IOException e )
                {
                    AppLogger.error( LOG_TAG, "=== setInFieldSelect IOException: I/O error during read operation [" + e + "]" );
                }
                catch( RuntimeException e )
                {
                    AppLogger.error( LOG_TAG, "=== setInFieldSelect RuntimeException: Unchecked error [" + e + "]" );
                }
                catch( Exception e )
                {
                    AppLogger.error( LOG_TAG, "=== setInFieldSelect General Exception: Catch-all for remaining checked exceptions [" + e + "]" );
                }
            }
        }
    }

    public void setInitKeyIndex( String sData )
    {
        // Stored only. The index takes effect when a later fill reads it, so in XML it must come
        // before the data attributes.
        m_nCurKeyIdx = Integer.parseInt( sData );
    }

    /**
     * Key 값으로 항목 선택
     */
    public void setKeyData( String sKeyData )
    {
        // Linear search for the first equal key. No match leaves everything unchanged, and a match
        // updates state without firing the listener.
        if( m_arrListKey != null )
        {
            int nLen = m_arrListKey.size();

            for( int i = 0; i < nLen; i++ )
            {
                if( m_arrListKey.get(i).equals( sKeyData ) )
                {
                    m_sCurKey = sKeyData;
                    m_nCurKeyIdx = i;

                    setCaption( m_arrListData.get( i ) );

                    if( m_nCbInputDataType == 2 ) //pension startup
                    {
                        PlanInfo planinfo = PlanManager.getInstance().getPlan( m_sCurKey );
                        if( planinfo != null )
                        {
                            LinkData.setData("&PLAN_NO", planinfo.getPlanNo());
                        }
                    }

                    return;
                }
            }
        }
    }

    /**
     * 레이아웃 설정
     */
    @Override
    public void setLayout( int nScreenType )
    {
        // Closes the list before moving the control, since the popup's position was computed from
        // the old layout.
        dismissDropList();

        m_oLayout.changeLayout( this, nScreenType );
    }

    /**
     * Layout Property 설정 - 가로모드
     */
    @Override
    public void setLayoutHorz( String sVal )
    {
        // Index 1 is the horizontal layout. If it is hidden and the form is currently horizontal
        // (screen type 1), the control is hidden right away.
        m_oLayout.setLayoutProps( sVal, 1 );

        if( !m_oLayout.m_isVisible[ 1 ] && m_oFormMgr.getScreenType() == 1 ) {
            setVisibility( View.INVISIBLE );
        }
    }

    /**
     * Layout Property 설정 - 세로모드
     */
    @Override
    public void setLayoutVert( String sVal )
    {
        // Index 0 is the vertical layout, checked against screen type 0 in the same way.
        m_oLayout.setLayoutProps( sVal, 0 );

        if( !m_oLayout.m_isVisible[ 0 ] && m_oFormMgr.getScreenType() == 0 ) {
            setVisibility( View.INVISIBLE );
        }
    }

    /**
     * 컨트롤의 위치 변경 (x, y 중 x)
     */
    @Override
    public void setLeftPos( String sLeft )
    {
        // Stores the new design left position, then re-lays out for the current screen type.
        m_oLayout.setDesignPos( 0, sLeft );
        setLayout( m_oFormMgr.getScreenType() );
    }

    /**
     * [속성] 콤보 리스트 오픈시 BG 이미지 설정
     */
    public void setListBgImage( String sPath )
    {
        m_sCbListBgImage = sPath;
    }

    /**
     * [속성] 콤보 리스트 오픈시 각 항목 Fore Color
     */
    public void setListFgColor( String sRGB )
    {
        // Colour for unselected list rows, used by DropListAdapter and in styled row text.
        m_nCbListFgColor = m_oFormMgr.makeColor( sRGB );
    }

    /**
     * [속성] 콤보 리스트 오픈시 리스트 개수(화면 Row 개수)
     */
    public void setListHeight( String sLineCnt )
    {
        // Maximum visible rows; setDropDownList limits it to the item count.
        m_nCbListHcnt = Integer.parseInt( sLineCnt );
    }

    /**
     * [속성] 콤보 리스트 오픈시 Width (가로크기-px)
     */
    public void setListWidth( String sWidth )
    {
        // A fixed width, scaled horizontally, turns off auto sizing. Later fills stop widening the
        // list, and showPopup no longer raises it to the control's width.
        m_nCbListWidth = m_oFormMgr.calcHResize( ResizeUtil.getSafeFloat( sWidth ) );

        m_isCbListSizeMode = false;
    }

    /**
     * Map Data Plan List
     */
    public void setMapDataPlanList()
    {
        // The index is reset to 0 and then moved to the previously selected plan if that plan
        // appears in the rebuilt list.
        m_nCurKeyIdx = 0;

        if( m_arrListKey != null )
        {
            m_arrListKey.clear();
        }
        else
        {
            m_arrListKey = new ArrayList<String>();
        }
        if( m_arrListData != null )
        {
            m_arrListData.clear();
        }
        else
        {
            m_arrListData = new ArrayList<String>();
        }

        PlanManager planmgr = PlanManager.getInstance();

        if( planmgr != null )
        {
            int idx = 0;
            // The plan number published by an earlier selection identifies which plan to reselect.
            String sPlanNo = LinkData.getDataClear("&PLAN_NO", true );

            LinkedHashMap<String, PlanInfo> planlist = planmgr.getPlanList();
            if( planlist != null )
            {
                Set<Map.Entry<String, PlanInfo>> set = planlist.entrySet();
                Iterator<Map.Entry<String, PlanInfo>> itr = set.iterator();
                PlanInfo planinfo = null;
                while( itr.hasNext() )
                {
                    Map.Entry< String, PlanInfo> entry = itr.next();

                    // Regime codes 2, 3 and 4 are kept only when their plan-type flag is on. Any
                    // other code always passes, and Integer.parseInt requires the code to be
                    // numeric.
                    planinfo = entry.getValue();

                    // PlanType 별 사용여부 확인
                    if( planinfo != null
                            && ( Integer.parseInt( planinfo.getRgmCode() ) != 2 || m_isPlanTypeDC == true )
                            && ( Integer.parseInt( planinfo.getRgmCode() ) != 3 || m_isPlanTypeCPIRP == true )
                            && ( Integer.parseInt( planinfo.getRgmCode() ) != 4 || m_isPlanTypePSIRP == true ) )
                    {
                        if( planinfo.isValidatePensionAccount() )
                        {
                            if( sPlanNo.equals( planinfo.getPlanNo() ) )
                            {
                                m_nCurKeyIdx = idx;
                            }

                            // The key is taken when the running index matches. If the stored plan
                            // appears later, the index moves and the key is reassigned. For
                            // example, with plans A, B, C and stored plan B, A first sets the key,
                            // then B moves the index to 1 and sets key B.
                            if( m_nCurKeyIdx == idx )
                            {
                                m_sCurKey = planinfo.getAccountNo();
                            }

                            m_arrListKey.add( planinfo.getAccountNo() );
                            m_arrListData.add( planinfo.getCaption() );

                            // Counts only accepted plans, so positions match the list entries.
                            idx++;
                        }
                    }
                }
            }

            // With no accepted plans, caption and &PLAN_NO are left as they were.
            if( m_arrListData.size() > 0 )
            {
                setCaption( m_arrListData.get( m_nCurKeyIdx ) );

                // Looks the plan up by account number, the key, and republishes its plan number.
                PlanInfo planinfo = PlanManager.getInstance().getPlan( m_sCurKey );
                if( planinfo != null )
                {
                    LinkData.setData("&PLAN_NO", planinfo.getPlanNo());
                }

            }
        }
    }

    /**
     * Map Data Set Combo
     */
    public void setMapDataText( String sList )
    {
        if( m_arrListKey != null )
        {
            m_arrListKey.clear();
        }
        else
        {
            m_arrListKey = new ArrayList<String>();
        }
        if( m_arrListData != null )
        {
            m_arrListData.clear();
        }
        else
        {
            m_arrListData = new ArrayList<String>();
        }

        String[] SplitCurKey;
        // String.split drops trailing empty strings, so "1`One\r\n2`Two\r\n" yields two entries,
        // not three.
        String[] sDataList = sList.split( "\r\n" );

        for( int i = 0; i < sDataList.length; i++ )
        {
            SplitCurKey = sDataList[ i ].split( DIV_SYMBOL );

            if( sDataList[ i ].indexOf( DIV_SYMBOL ) != -1 )
            {
                // One entry is added per line, so i is also the entry's list position.
                if( m_nCurKeyIdx == i )
                {
                    m_sCurKey = SplitCurKey[ 0 ];
                }

                m_arrListKey.add( SplitCurKey[ 0 ] );

                if( SplitCurKey.length >= 2 )
                {
                    m_arrListData.add( SplitCurKey[ 1 ] );
                }
                else
                {
                    m_arrListData.add( "" ); // 키값이 밀리지 말라고 input..
                }
            }
            else
            {
                // A line without the separator serves as both key and text. m_sCurKey is not
                // updated for such a line even at the current index.
                m_arrListKey.add( sDataList[ i ] );
                m_arrListData.add( sDataList[ i ] );
            }

            // Auto sizing measures every entry, so the widest one decides the list width.
            if( m_isCbListSizeMode == true )// 리스트 창크기 자동계산이면
            {
                setMaxListWidth( m_arrListData.get( i ) );
            }
        }

        // An out-of-range index is reset to 0, or to -1 when the list is empty. For example, index
        // 5 with three entries becomes 0.
        if( m_arrListData.size() <= m_nCurKeyIdx )
        {
            m_nCurKeyIdx = ( m_arrListData.size() <= 0 ) ? -1 : 0;
        }

        setCaption( m_arrListData.get( m_nCurKeyIdx ) );
    }

    /**
     * ArrayList 에서 추출 데이터
     */
    public void setMapDataText( ArrayList<String> arrMapData )
    {
        // Keys are generated from positions: 0 to 9 become "00" to "09", and 10 and above are
        // plain numbers such as "12".
        if( m_arrListKey != null )
        {
            m_arrListKey.clear();
        }
        else
        {
            m_arrListKey = new ArrayList< String >();
        }

        if( m_arrListData != null )
        {
            m_arrListData.clear();
        }
        else
        {
            m_arrListData = new ArrayList<String>();
        }

        String sTempKey;
        for ( int i = 0; i < arrMapData.size(); i++ )
        {
            if (i < 10) {
                sTempKey = "0" + i;
            } else {
                sTempKey = String.valueOf(i);
            }
            if( m_nCurKeyIdx == i )
            {
                m_sCurKey = sTempKey;
            }

            m_arrListKey.add( sTempKey );
        }
        // Display texts are added as given, in the same order as the generated keys.
        m_arrListData.addAll( arrMapData );

        // Unlike the String overload, the index is not clamped before the caption is read.
        setCaption( m_arrListData.get( m_nCurKeyIdx ) );
    }

    /**
     * List 항목 텍스트 폭에 맞춰 리스트 길이 설정
     */
    public void setMaxListWidth(String sData ){
        int nWidth = 0;
        StyledTextPaint paint = new StyledTextPaint( this.getContext() );
        paint.setTextSize( getTextSize() );
        nWidth = (int) paint.measureText( sData );
        // The width only grows. At density 1.0 ten pixels are added to the measured text width,
        // and the measurement uses the control's current text size.
        if( m_nCbListWidth < nWidth ){
            if ( ResizeUtil.g_fDisplayDensity == 1.0 ) {
                m_nCbListWidth = nWidth + 10;
            } else {
                // At densities other than 1.0 the 10-unit margin is scaled to pixels before it is
                // added. The width only ever grows, so the widest item so far decides it.
                m_nCbListWidth = nWidth + m_oFormMgr.calcHResize( 10.0F );
            }
        }
    }

    /**
     * Replaces the default handler installed by the constructor.
     */
    public void setOnChangedComboListener( OnChangedComboListener listener )
    {
        m_oComboChangeListener = listener;
    }

    public void setOpened(boolean isOpened ){
        m_isCbListOpened = isOpened;
    }

    /**
     * 컨트롤 OwnerDelegate 와 연계 설정
     */
    @Override
    public void setOwnerDelegate( OwnerDelegate ownerdelegate )
    {
    }

    /**
     * Padding 정보 적용 ("left,top,right,bottom")
     */
    public void setPaddingInfo( String sData ){
        // Expects "left,top,right,bottom" in design units, scaled horizontally and vertically.
        // Fewer than four parts are ignored; for example, "10,5,10,5" pads 10 and 5 units after
        // scaling.
        String[] temp = sData.split( "," );
        if( temp.length >= 4 ){
            setPadding(
                    m_oFormMgr.calcHResize( Integer.parseInt( temp[ 0 ] ) ),
                    m_oFormMgr.calcVResize( Integer.parseInt( temp[ 1 ] ) ),
                    m_oFormMgr.calcHResize( Integer.parseInt( temp[ 2 ] ) ),
                    m_oFormMgr.calcVResize( Integer.parseInt( temp[ 3 ] ) ) );
        }
    }

    /**
     * [속성] PlanType 사용여부
     */
    public void setPlanType( String sData )
    {
        // Applies only in plan-list mode and only to a three-character value. For example, "101"
        // enables DC and PSIRP and disables CPIRP, and the list is then rebuilt.
        if( m_nCbInputDataType != 2 || sData.length() != 3 )
            return;

        m_isPlanTypeDC     	= ( sData.charAt(0) == '1' );
        m_isPlanTypeCPIRP 	= ( sData.charAt(1) == '1' );
        m_isPlanTypePSIRP   = ( sData.charAt(2) == '1' );

        setMapDataPlanList();
    }

    /**
     * 선택창 표시 위치 설정
     */
    public void setPopupType( ViewGroup viewGroup, int nType )
    {
        // Read by setDropDownList; type 1 with a non-null group places the list in that group.
        m_oPopupVG = viewGroup;
        m_nPopupType = nType;
    }

    /**
     * 속성 설정
     */
    @Override
    public void setProperty( String sKey, String sVal )
    {
        // A null key is dropped here. An empty key is dropped by setPropMethod.
        if( sKey != null )
        {
            setPropMethod( sKey, sVal );
        }
    }

    /**
     * Resize Property 설정 (자동변경 Rate값 설정)
     */
    public void setResizeRate( String sRate ) {
        // Parses the rates used when auto resizing is on.
        m_oLayout.setResizeRates( sRate );
    }

    /**
     * 콤보지정.
     */
    public void setSelection( int nIdx )
    {
        // The index is stored even when out of range, but key and text change only for a valid
        // index. The text is set directly, so m_sCaption keeps its old value and no event fires.
        m_nCurKeyIdx = nIdx;

        if( m_arrListData != null && m_arrListData.size() > m_nCurKeyIdx )
        {
            m_sCurKey = m_arrListKey.get( m_nCurKeyIdx );
            setText( m_arrListData.get( m_nCurKeyIdx ) );
        }

    }

    /**
     * [속성] Shape 백그라운드 색상 설정
     */
    public void setShapeBgColor( String sRGB ){
        // The colour is always stored for later fills. The user shape is rebuilt and reapplied
        // only when it exists and its colour differs.
        if( sRGB != null && !sRGB.isEmpty() )
        {
            int nFormColor = m_oFormMgr.makeColor( sRGB );
            m_colorBack = nFormColor;

            if( m_oShape != null && nFormColor != m_oShape.getBackColor() )
            {
                m_oShape.setBackColor( m_colorBack );
                m_oShape.calcForcePressShape();
                m_oShape.calcForceDisableShape( m_colorDisable == 0 ? m_colorBack : m_colorDisable );     // 비활성일때
                applyUserShape( this );
            }
        }
    }

    /**
     * [속성] Shape Disable 색상 설정
     */
    public void setShapeDisableBgColor( String sRGB ){
        // A zero disable colour keeps the disabled shape on the back colour. The user shape is
        // created if needed so the disabled state can be precomputed.
        m_colorDisable = ResizeUtil.makeColor( sRGB );

        if( m_oShape == null )
            m_oShape = new ShapeAdapter( m_oFormMgr );
        m_oShape.calcForceDisableShape( m_colorDisable == 0 ? m_colorBack : m_colorDisable );

        applyUserShape(this );
    }

    /**
     * [속성] Shape 정보 설정
     */
    public void setShapeInfo( String sData ){

        // Shape attributes are combined with the current back colour. The pressed and disabled
        // variants are recomputed before the shape is applied.
        if( m_oShape == null )
        {
            m_oShape = new ShapeAdapter( m_oFormMgr );
        }

        m_oShape.setShapeAttribute( sData, m_colorBack );
        m_oShape.calcForcePressShape();
        m_oShape.calcForceDisableShape( m_colorDisable == 0 ? m_colorBack : m_colorDisable );     // 비활성일때

        applyUserShape(this );
    }

    /**
     * 설정한 Text를 속성에 맞게 변경해 적용함
     */
    public void setText( String sText )
    {
        // With text type 2, the text is styled with the current typeface, size index, foreground
        // colour and underline flag. Any other type shows the plain string.
        setText( ( 2 == m_nAttrTextType ) ? DateFormatUtils.getStyledAttributedString( sText, getCurTypeFace(), m_nFontSize, m_nCbFgColor, m_isUnderLine, false ) : sText );
    }

    /**
     * 컨트롤의 위치 변경 (x, y 중 y)
     */
    @Override
    public void setTopPos( String sTop )
    {
        m_oLayout.setDesignPos( 1, sTop );

        setLayout( m_oFormMgr.getScreenType() );
    }

    /**
     * 컨트롤 Visible 속성 설정 (0: 비활성, 1: 활성)
     */
    @Override
    public void setVisible( String sVisible )
    {
        // Stores the value, then shows or hides the control for the current screen type.
        m_oLayout.setVisible( sVisible );
        m_oLayout.changeVisible( this, m_oFormMgr.getScreenType() );
    }

    /**
     * 컨트롤의 크기 변경 (width, height 중 width)
     */
    @Override
    public void setWidthVal( String sWidth )
    {
        // Stores the new design width, then re-lays out for the current screen type.
        m_oLayout.setDesignPos( 2, sWidth );
        setLayout( m_oFormMgr.getScreenType() );
    }

    public void showDropList()
    {
        // Delegates to performClick, so it also fires OnClick and toggles the list rather than
        // always opening it.
        performClick();
    }

    /**
     * 입력 TR 데이터 갱신 처리
     */
    @Override
    public boolean updateInputData( ControlData oData )
    {
        // Without an export binding nothing is written. Otherwise the field matching the
        // transaction and block indexes receives the current key, and true reports that it was
        // written.
        if( m_oExport == null )
        {
            return false;
        }

        TRInfo.TRBlockField field = m_oExport.findIndex( oData.nTranIndex, oData.nBlockIndex );
        if( field != null )
        {
            DataManager dm = m_oFormMgr.getDataManager();
            String sLog = m_sCurKey;
            Log.e( "TransFer Combo Data", "Value : " + sLog );
            dm.setFieldData( false,  0, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, m_sCurKey );
            return true;
        }
        return false;
    }

    /**
     * 출력 TR 데이터 갱신 처리 수신 (TR 데이터 수신하면 자동 호출됨)
     */
    @Override
    public boolean updateOutputData( ControlData oData )
    {
        // Incoming TR data never changes this control.
        return false;
    }

    /**
     * 실시간 데이터 갱신 처리 수신
     */
    @Override
    public void updateRealData( ControlData oData )
    {

    }

    /**
     * SetProperty
     */
    public void initProperty( TBXML tbxml, TBXML.TBXMLAttribute ta )
    {
        // import and export are built from the raw XML characters. Every other attribute goes
        // through the reflected setter map under its attribute name.
        if( tbxml.isAttributeName( ta, "import" ) )
        {
            m_oImport = new TRInfo( tbxml.chars, ta.value, false );
        }
        else if( tbxml.isAttributeName( ta, "export" ) )
        {
            m_oExport = new TRInfo( tbxml.chars, ta.value, false );
        }
        else
        {
            String sName    = tbxml.attributeName( ta );
            String sValue   = tbxml.attributeValue( ta );

            setPropMethod( sName, sValue );
        }
    }

    // --------------------------------------------------------------------------------------------
    // → Public(포함)형 내부 Class 상세
    // --------------------------------------------------------------------------------------------
    /**
     * 콤보박스 선택 변경 인터페이스
     *
     */
    public interface OnChangedComboListener
    {
        /**
         * Called with the chosen position. The constructor's default implementation updates state
         * and fires events.
         */
        public void OnListSelChanged( int nSelIdx );
    }

    // --------------------------------------------------------------------------------------------
    // → Private형 내부 Classes 상세
    // --------------------------------------------------------------------------------------------
    //* 드롭다운 이미지
    private enum IMAGE
    {
        /**
         * name is the arrow drawn on the control itself, onImage the arrow on the list's end row
         * in design 2. Width and height are design units resized before use.
         */
        DROP(   "ms_btn_dropdown",    "ms_btn_dropdown_sn",    "ms_btn_dropdown_nn",    12,    9 ),
        LINE(   "ms_btn_downarrow",    "ms_btn_downarrow_sn",    "ms_btn_downarrow_nn",    12,    9 ),
        BASIC(  "ms_btn_downarrow2",    "ms_btn_downarrow2_sn",    "ms_btn_downarrow2_nn",    24, 24 ),
        STOCK(  "ms_btn_downarrow2",    "ms_btn_downarrow2_sn",    "ms_btn_downarrow2_nn",    24, 24 ),
        ;

        String name;
        String onImage;
        String offImage;
        int width;
        int height;

        IMAGE( String name, String onImage, String offImage, int width, int height )
        {
            this.name = name;
            this.onImage = onImage;
            this.offImage = offImage;
            this.width  = width;
            this.height = height;
        }
    }

    /**
     * Holds the same list object as m_arrListData. mDir is 0 when the list opens below the control
     * and 1 when it opens above.
     */
    private class DropListAdapter extends BaseAdapter
    {
        private ArrayList<String> m_arrData;
        private int mDir = 0;


        public DropListAdapter( ArrayList<String> arrData )
        {
            m_arrData = arrData;
        }

        /**
         * 리스트 항목에 드롭다운 이미지 및 패딩 적용
         */
        public void applyDropdownDesign( TextView view )
        {
            // getPaddingTop and getPaddingBottom resolve to the enclosing combo, because the
            // adapter is not a view. The row copies the combo's vertical padding.
            IMAGE image = IMAGE.DROP;

            if( DESIGN_BOTTOM == m_nDesignType )
            {
                image = IMAGE.LINE;
            }

            int w = m_oFormMgr.calcHResize(image.width);
            int h = m_oFormMgr.calcVResize(image.height);
            Drawable d = FontUtil.getSingleImage( image.onImage, false, m_oFormMgr.getThemeMode() );
            // getSingleImage must return an image here, since setBounds is called without a null
            // check.
            d.setBounds( 0, 0, w, h );

            int rightPadding = m_oFormMgr.calcHResize( 20.0F );

            switch ( m_nDesignType ) {
                case 4:
                    view.setPadding(0, getPaddingTop(), m_oFormMgr.calcHResize(12.f), getPaddingBottom());
                    break;
                case 5:
                    view.setPadding( rightPadding, getPaddingTop(), rightPadding, getPaddingBottom());
                    break;
                default:
                    view.setPadding( GraphConstants.DEF_PADDING, getPaddingTop(), GraphConstants.DEF_PADDING, getPaddingBottom());
                    break;
            }

            view.setCompoundDrawables( null, null, d, null );
        }

        @Override
        public int getCount()
        {
            // A null list gives zero rows instead of failing.
            if( m_arrData == null )
            {
                return 0;
            }
            return m_arrData.size();
        }

        @Override
        public Object getItem( int position )
        {
            return m_arrData.get( position );
        }

        @Override
        public long getItemId( int position )
        {
            return position;
        }

        @Override
        public View getView( int pos, View convertView, ViewGroup parent ){
            // Recycled rows keep their one-time setup. Text, background, selection and click
            // handling are refreshed on every call because they depend on the position.
            TextView view = (TextView)convertView;

            if( view == null ) {
                view = new TextView( CtlCombo.this.getContext() );

                ColorSelector cf = new ColorSelector();
                // ColorSelector pairs the selected-row colour with the normal row colour for the
                // text.
                view.setTextColor( cf.getColor( m_nCbListFgSelColor, m_nCbListFgColor ) );

                if ( m_nFontType == 2 ) {
                    view.setTypeface(FontUtil.getNumericFont());
                } else {
                    view.setTypeface(FontUtil.getFont());
                }
                view.setSingleLine();
                view.setTextSize( TypedValue.COMPLEX_UNIT_PX, m_oFormMgr.getFontSize( m_nFontSize ) );
                // Each row is as tall as the control, which matches the row height showPopup uses
                // to size the window.
                view.setHeight( m_oLayout.getPos( 3 ) );
                view.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );

                int padding = GraphConstants.DEF_PADDING;

                view.setPadding( padding, 0, 0, 0 );
            }

            // The row at the current index gets one palette colour. Every other row gets the
            // palette colour the combo also uses as its default background.
            int nFormColor = ( pos == m_nCurKeyIdx ) ? 273 : 28;

            view.setBackgroundColor( m_oFormMgr.getColor( nFormColor ) );

            if( m_arrData != null && m_arrData.size() > 0 )
            {
                CharSequence result;
                if( 2 == m_nAttrTextType )
                {
                    String s = m_arrData.get( pos );
                    Typeface ty = getCurTypeFace();
                    result = DateFormatUtils.getStyledAttributedString( s, ty, m_nFontSize, m_nCbListFgColor, m_isUnderLine, false );
                }
                else
                {
                    result = m_arrData.get( pos );
                }
                view.setText( result );
            }

            // In design 2, the row next to the combo (first when opening down, last when opening
            // up) is drawn selected with the arrow, so it reads as the combo itself. For example,
            // three rows opening up mark position 2.
            if( m_nDesignType == 2 )
            {
                if( (mDir == 0 && pos == 0) || ( mDir == 1 && pos == m_arrData.size() - 1 ) )
                {// 콤보 쪽 끝 항목은 선택 표시 유지
                    view.setSelected( true );
                    applyDropdownDesign( view );
                } else {
                    view.setCompoundDrawables( null, null, null, null );
                }
            }
            //콤보 처리.
            view.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    // The caption is set before the listener runs, and the list closes afterwards
                    // even when it is empty.
                    if( m_arrData != null && m_arrData.size() > 0 )
                    {
                        CtlCombo.this.setCaption( m_arrData.get( pos ) );
                        m_oComboChangeListener.OnListSelChanged( pos );
                    }
                    dismissDropList();
                }
            } );

            return view;
        }

        /**
         * Set by ComboListView.setDir before the rows are drawn, so the end-row choice matches the
         * popup direction.
         */
        public void setDir( int dir )
        {
            mDir = dir;
        }
    }

    /**
     * The list's shape is applied as its background. Children are clipped to the shape's inner
     * outline so rows do not paint over the border or rounded corners.
     */
    private class ComboListView extends ListView
    {
        ShapeAdapter curShape;

        /**
         * @param context
         */
        public ComboListView( final Context context )
        {
            super( context );

            curShape = new ShapeAdapter( m_oFormMgr );

            // No dividers, no fading edge and no scrolling cache, so rows sit flush inside the
            // border.
            setDivider( null );
            setDividerHeight( 0 );
            setCacheColorHint( m_oFormMgr.getColor( 87 ) );
            setScrollingCacheEnabled( false );
            setVerticalFadingEdgeEnabled( false );

            setClipChildren( true );
        }

        @Override
        protected void dispatchDraw( Canvas canvas )
        {
            // Clipping applies only when the shape is in use. Shape type 1 clips to a rectangle
            // inset by the border width, and other types clip to a rounded rectangle with the
            // shape's radii.
            if( curShape != null && curShape.isUseShape() )
            {
                if( 1 == curShape.getTypeShape() )
                {
                    // Rect 타입 형태 처리
                    Path clipPath = new Path();

                    RectF rect = new RectF( curShape.getBorderWidth(), curShape.getBorderWidth(), getWidth() - curShape.getBorderWidth(), getHeight() - curShape.getBorderWidth() );

                    clipPath.addRect( rect, Path.Direction.CW );
                    canvas.clipPath( clipPath );
                }
                else
                {
                    // 사각형 외 처리 (Round)
                    float[] radiis = curShape.getRadii();
                    if( radiis != null )
                    {
                        Path clipPath = new Path();

                        // The rounded clip is inset by the common line width, or by the user
                        // shape's border width in design 6.
                        float tab = GraphConstants.LINE_WIDTH;
                        if( m_nDesignType == 6 )
                        {
                            tab = curShape.getBorderWidth();    //  그리기 설정 도형의 두께
                        }

                        RectF rect = new RectF( tab, tab, getWidth() - tab, getHeight() - tab );
                        clipPath.addRoundRect( rect, radiis, Path.Direction.CW );
                        canvas.clipPath( clipPath );
                    }
                }
            }

            // Children are drawn inside whatever clip was set above.
            super.dispatchDraw( canvas );
        }

        /**
         * Popup 방향에 따른 리스트 Shape 적용 (0: 아래, 1: 위)
         */
        public void setDir( int dir )
        {
            // The shape depends on the design type and the direction. Design 2 passes a corner
            // value of 12 when opening down and 3 when opening up. Design 5 uses a resized radius
            // of 10 units with corner value 15. Design 6 copies the user shape's type, width,
            // radius and layout.
            switch (m_nDesignType) {
                case 2:
                    final int radius = GraphConstants.DEF_RADIUS;
                    final int corners = (dir == 0) ? 12 : 3;
                    curShape.setShape( 0, m_oFormMgr.getColor( 52 ), m_oFormMgr.getColor( 58 ), GraphConstants.LINE_WIDTH, radius, corners);
                    curShape.applyShape( this );
                    break;

                case 5:
                    final int borderWidth = (int) ResizeUtil.calcFloatResize( 10.f, 0 );
                    curShape.setShape( 0, m_oFormMgr.getColor( 52 ), m_oFormMgr.getColor( 58 ), GraphConstants.LINE_WIDTH, borderWidth, 15 );
                    curShape.applyShape( this );
                    break;

                case 6:
                    // 사용자 shape의 선택 테두리색 반영
                    if( m_oShape != null && m_oShape.isUseShape() )
                    {
                        int borderColor = m_oFormMgr.getColor(58);
                        // The user's selected-border colour is used only when that option is
                        // enabled; otherwise the palette border colour.
                        int selBorderColor = m_oShape.isUseSelColor() ? m_oShape.getBorderSelColor() : borderColor;
                        curShape.setShape(m_oShape.getTypeShape(), 0, m_oFormMgr.getColor(52), selBorderColor, (int) m_oShape.getBorderWidth(), m_oShape.getRadius(), m_oShape.getBorderLayout() );
                        curShape.applyShape( this );
                    }
                    else
                        curShape.applyDefaultSelectBorderShape( this );
                    break;

                default:
                    curShape.applyDefaultSelectBorderShape( this );
                    break;
            }

            // Padding equal to the border width on every side keeps rows inside the border.
            // showPopup accounts for it by adding the border twice to the height.
            setPadding(
                    (int) curShape.getBorderWidth(),     //왼
                    (int) curShape.getBorderWidth(),     //상
                    (int) curShape.getBorderWidth(),     //오
                    (int) curShape.getBorderWidth() );   //하

            ( (DropListAdapter)getAdapter() ).setDir( dir );
        }
    }

    /**
     * A popup holding the list view over the combo's own list object. Dismissing it in any way
     * calls dismissDropList, which resets the combo's opened state.
     */
    private class ComboPopup extends PopupWindow
    {
        private ComboListView m_viewList;

        public ComboPopup( Context context )
        {
            super( context );

            m_viewList = new ComboListView( context );
            m_viewList.setAdapter( new DropListAdapter( CtlCombo.this.m_arrListData ) );

            setContentView( m_viewList );

            // Outside touches and focus let a tap elsewhere or the back key close the list, which
            // then runs the dismiss listener.
            setOutsideTouchable( true );
            setFocusable( true );
            // The combo stays clickable while the list is open, so a second tap can reach
            // performClick.
            CtlCombo.this.setClickable( true );

            // A background drawable is needed for outside touches to close a PopupWindow on older
            // platform versions. It is transparent so only the list's own shape shows.
            setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            setOnDismissListener( new OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismissDropList();
                } } );
        }

        public void showPopup( View parent, int width, int rowcnt, final int xoffset, final int yoffset )
        {
            int _width = width;
            // In auto-size mode the list is at least as wide as the control. For example, measured
            // text 80 on a 120-wide control gives 120, and the initial -1 also becomes the control
            // width.
            if( m_isCbListSizeMode == true && _width < m_oLayout.getPos( 2 ) )
            {
                _width = m_oLayout.getPos( 2 );
            }

            int borderHeight = GraphConstants.LINE_WIDTH;
            if( m_nDesignType == 6 )
            {
                if( m_oShape != null )
                {
                    borderHeight = (int) m_oShape.getBorderWidth();
                }
            }
            // Rows times the control height plus the border on top and bottom. For example, 4 rows
            // of 40 with border 1 gives 162.
            int height  = ( rowcnt * m_oLayout.getPos( 3 ) ) + ( borderHeight *2 );
            try
            {
                int alignTop = 0;
                update( xoffset, yoffset, _width, height );
                // Automatic mode opens upward when the space below is too small. For example, with
                // screen height 1920, control height 80 and list height 400, the remaining 1440 is
                // less than y 1500, so the list opens above.
                if( m_nDropDownDirection != 0 && m_nDropDownDirection != 1 )
                {
                    // 아래 공간이 부족하면 위로 표시
                    if( ResizeUtil.GetHandsetHeight() - ( m_oLayout.getPos( 3 ) + height ) < yoffset )
                    {
                        alignTop = 1;
                    }
                }
                else
                {
                    alignTop = m_nDropDownDirection;
                }

                if( alignTop == 1 )
                {
                    // Opening up, the list is shifted up by its height less one line width so its
                    // bottom edge meets the control. Design 2 moves it back down by the control
                    // height, so its last row covers the combo.
                    int nListHeight = height - GraphConstants.LINE_WIDTH;
                    int y;

                    if( m_nDesignType == 2 )
                    {
                        y = -( nListHeight - ( m_oLayout.getPos( 3 ) - GraphConstants.LINE_WIDTH ) );
                    }
                    else
                    {
                        y = -( nListHeight );
                    }

                    y += yoffset;

                    m_viewList.setDir( 1 );

                    showAtLocation( parent, Gravity.TOP | Gravity.LEFT, xoffset, y );
                }
                else
                {
                    int y = yoffset;

                    // Opening down, design 2 starts at the control's top, so the first row covers
                    // the combo; other designs start just below it, overlapping by one line width.
                    if( m_nDesignType != 2 )
                        y += ( m_oLayout.getPos( 3 ) - GraphConstants.LINE_WIDTH );

                    m_viewList.setDir( 0 );

                    showAtLocation( parent, Gravity.TOP | Gravity.LEFT, xoffset, y );
                }
            }
            catch( WindowManager.BadTokenException e )
            {
                // A bad window token, for example when the hosting window is gone, only logs.
                // setDropDownList still marks the list as opened afterwards.
                AppLogger.warn( LOG_TAG, "=== showPopup WindowManager.BadTokenException [" + e + "]" );
            }catch( Exception e )
            {
                AppLogger.warn( LOG_TAG, "=== showPopup Exception [" + e + "]" );
            }

        }
    }

}
