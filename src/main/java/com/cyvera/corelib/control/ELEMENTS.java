/*
 * Defines string tags and integer type IDs as public static constants, with no methods or state.
 * The int IDs are all distinct but not declared in numeric order, and within 0 to 59 the numbers
 * 33, 35 and 44 to 49 are unassigned. Several tags exist in two spellings that hold different
 * values.
 */
package com.cyvera.corelib.control;

/**
 * Every member is static final, so callers read the fields directly without creating an instance.
 */
public class ELEMENTS {
    /**
     * The block from BODY to UPDATETR_INFO holds structural tags; most values are upper case, but
     * FORM holds the mixed-case "Form", so an exact string match must use that spelling.
     */
    public static final String BODY = "BODY";
    public static final String FORM = "Form";
    public static final String CONTROL_INFO = "CONTROL_INFO";
    public static final String COL_INFO = "COL_INFO";
    public static final String DEFAULT_INFO = "DEFAULTINFO";
    /**
     * DEFAULT_INFO and DEFINFO are separate tags: DEFAULT_INFO holds "DEFAULTINFO" without an
     * underscore, and DEFINFO holds "DEFINFO".
     */
    public static final String DEFINFO = "DEFINFO";
    /**
     * ROW_INFO holds "ROW_INFO", which differs from ROWINFO further down ("ROWINFO"); CELL_INFO
     * versus CELLINFO and COL_INFO versus COLINFO split the same way.
     */
    public static final String ROW_INFO= "ROW_INFO";
    public static final String HCELL_INFO = "HCELL_INFO";
    public static final String CELL_INFO = "CELL_INFO";
    public static final String RADIO_INFO = "RADIO_INFO";
    public static final String STATECOMP_INFO = "STATECOMP_INFO";
    public static final String UPDATEBC_INFO = "UPDATEBC_INFO";
    public static final String UPDATETR_INFO = "UPDATETR_INFO";

    /**
     * ANIMATION's value is mixed case, like FORM, unlike the upper-case tags that follow.
     */
    public static final String ANIMATION = "Animation";

    /**
     * Most control tags from here on hold their own name, and many pair with an int ID of the same
     * stem further down, such as BUTTON and BUTTONID.
     */
    public static final String BUTTON = "BUTTON";
    public static final String EDIT = "EDIT";
    public static final String LABEL = "LABEL";
    public static final String CHKBUTTON = "CHKBUTTON";
    public static final String TABLE = "TABLE";
    public static final String HOGATABLE = "HOGATABLE";
    public static final String GRID = "GRID";
    public static final String GRIDINTR = "GRIDINTR";
    public static final String TAB = "TAB";
    public static final String FORMTAB = "FORMTAB";
    public static final String FORMTABPAGE = "FORMTABPAGE";
    public static final String TABPAGE = "TABPAGE";
    public static final String LINKFORM = "LINKFORM";
    /**
     * The field is named ACCNAME but holds "ACCTNAME", so text must be compared against
     * "ACCTNAME".
     */
    public static final String ACCNAME = "ACCTNAME";
    public static final String ACCOUNT = "ACCOUNT";
    public static final String ACCLABEL = "ACCLABEL";
    public static final String WEBVIEW = "WEBVIEW";
    public static final String IMAGE = "IMAGE";
    public static final String DMREAL = "DMREAL";
    public static final String DMTRAN = "DMTRAN";
    public static final String DMBLOCK = "DMBLOCK";
    public static final String CALENDAR = "CALENDAR";
    public static final String SWITCH = "SWITCH";
    public static final String COMBO = "COMBO";
    public static final String ANITEXT = "ANITEXT";
    public static final String CHART = "CHART";
    public static final String CHARTEX = "CHARTEX";
    public static final String CHARTBLOCK = "CHARTBLOCK";
    public static final String CANDLE = "CANDLE";
    public static final String LAYOUTTBL = "LAYOUTTBL";
    public static final String DATACARD = "DATACARD";
    /**
     * Some tags in this list do not hold their field names: WEBAPISCRIPT is "WebApi", and
     * GLOBALSCRIPT, INTRSCRIPT, CERTSCRIPT and NHAUTHSCRIPT below hold "GM", "Intr", "CERT" and
     * "NHAuth".
     */
    public static final String WEBAPISCRIPT = "WebApi";
    public static final String STOCKFIND = "STOCKFIND";
    public static final String LOTTIE = "LOTTIE";
    public static final String ITEMCODE = "ITEMCODE";
    public static final String ITEMNAME = "ITEMNAME";
    public static final String GESTURE = "GESTURE";
    public static final String GLOBALSCRIPT = "GM";
    public static final String INTRSCRIPT = "Intr";
    public static final String CERTSCRIPT = "CERT";
    public static final String NHAUTHSCRIPT = "NHAuth";
    public static final String HORZLIST = "HORZLIST";
    public static final String SLIDER = "SLIDER";
    public static final String TRADINGVIEW = "TRADINGVIEW";
    public static final String COLUMN = "COLUMN";
    public static final String ROWINFO = "ROWINFO";
    public static final String CELLINFO = "CELLINFO";
    public static final String SUBCOLINFO = "SUBCOLINFO";
    public static final String COLINFO = "COLINFO";
    public static final String INDICATIONBLOCK = "INDICATIONBLOCK";
    public static final String CELL = "CELL";
    public static final String TOPHEADER = "TOPHEADER";
    public static final String FOOTHEADER = "FOOTHEADER";
    public static final String GRAPH = "GRAPH";
    public static final String RADIOGROUP = "RADIOGROUP";
    public static final String CELLBONG = "CELLBONG";
    public static final String MULTIBONG = "MULTIBONG";
    public static final String CONTAINER = "CONTAINER";
    public static final String CHANGE = "CHANGE";
    public static final String DATASETTING = "DATASETTING";
    public static final String DATAMANAGER = "DATAMANAGER";

    /**
     * Integer type IDs follow; because they are neither ordered nor contiguous, find an ID by its
     * value, not by its position in this list.
     */
    public static final int FORMID = 0; // 페이지
    public static final int BUTTONID = 1; // 버튼
    public static final int EDITID = 2; // 에디트
    public static final int LABELID = 3; // 라벨
    public static final int CHKBUTTONID = 4; // 체크버튼
    public static final int TABLEID = 5; // 테이블
    public static final int HOGATABLEID = 6; // 호가테이블
    public static final int GRIDID = 7; // 그리드
    public static final int GRIDINTRID = 8; // 그리드인터
    public static final int TABID = 9; // 탭
    public static final int FORMTABID = 10; // 폼탭
    /**
     * The tab-page IDs jump to 31 and 32, while TABID and FORMTABID stay at 9 and 10.
     */
    public static final int FORMTABPAGEID = 31; // 폼탭페이지
    public static final int TABPAGEID = 32; // 탭페이지

    public static final int CALENDARID = 18; // 캘린더
    public static final int SWITCHID = 17;

    public static final int COMBOID = 16; // 콤보
    public static final int ANITEXTID = 15; // 애니텍스트

    //chart
    public static final int CHARTID = 13; // 차트inner
    public static final int CHARTEXID = 14; // 차트

    public static final int CHANGEID = 25; // 변화량

    public static final int MULTIBONGID = 27; // 멀티봉

    public static final int IMAGEID = 19; // 이미지

    public static final int WEBVIEWID = 20; // 웹뷰
    public static final int GESTUREID = 36; // 제스처
    /**
     * CERTSCRIPTID is grouped here with the web view and gesture IDs, but its value 55 belongs to
     * the 50s block below.
     */
    public static final int CERTSCRIPTID = 55; // 인증서

    /**
     * IDs 50 to 59 hold DATAMANAGERID (50), the three DM IDs (51 to 53) and the script and
     * animation IDs up to NHAUTHSCRIPTID (59).
     */
    public static final int DMREALID = 52; // dmReal
    public static final int DMTRANID = 51; // dmTran
    public static final int DMBLOCKID = 53; // dmBlock
    public static final int GLOBALSCRIPTID= 54;
    public static final int INTRSCRIPTID = 56;
    public static final int HORZLISTID = 37;
    public static final int DATACARDID = 39;
    public static final int LAYOUTTBLID = 38;
    public static final int STOCKFINDID = 40;
    public static final int LOTTIEID = 41;
    public static final int SLIDERID = 42;
    public static final int TRADINGVIEWID = 43;
    public static final int ANIMATIONID = 57;
    public static final int WEBAPISCRIPTID = 58;
    public static final int NHAUTHSCRIPTID = 59;

    public static final int CANDLEID = 24; // 캔들

    public static final int RADIOGROUPID = 29; // 라디오그룹

    public static final int CELLBONGID = 28; // 셀봉
    public static final int GRAPHID = 30; // 그래프

    public static final int LINKFORMID = 21; // 링크폼
    /**
     * ACCOUNTID is 22 and ACCNAMEID is 23, the reverse of their declaration order; ACCLABELID sits
     * apart at 34.
     */
    public static final int ACCNAMEID = 23; // 계좌명
    public static final int ACCOUNTID = 22; // 계좌
    public static final int ACCLABELID = 34; // 계좌라벨

    public static final int ITEMCODEID = 11; // 종목코드
    public static final int ITEMNAMEID = 12; // 종목명

    /**
     * CONTAINERID fills 26, between CHANGEID 25 and MULTIBONGID 27.
     */
    public static final int CONTAINERID = 26;
    public static final int DATAMANAGERID = 50;


}
