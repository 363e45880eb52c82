/*
 * Shared static helpers for the condition-search screens. They scale sizes from a fixed design
 * grid to the device, build themed rounded drawables and state lists, apply fonts across view
 * trees, map period labels to request values, and read and write strategy XML files under app
 * storage folders. Most sizing and drawable helpers depend on the static activity stored by
 * setActivity, and the isTX flag chooses between two color tables. The exclusion filter keeps its
 * state in static fields. parseMstCode fills the item list once. setMstBit turns a 24-character
 * flag string into boolean fields and then marks in g_mstbit the positions of items that no active
 * flag excludes.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kr.co.velrorel.conds.intro.MainActivity;
import kr.co.velrorel.conds.view.CondTabBarController;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every member is static, so all callers share one copy of the activity, window, fonts, formatter
 * and exclusion state. A value set by one screen is seen by all others until it is replaced.
 */
public class ConditionUtil {
    //항목의 테마 타입
    public static final int NORMAL = 0;
    /**
     * The five item states run from 0 to 4, and the drawable builders compare iTheme against these
     * same small integers, so they overlap the color theme codes that follow.
     */
    public static final int PRESS = 1;
    public static final int DISABLE = 2;
    public static final int SELECT = 3;
    public static final int SEL_DISABLE = 4;

    /**
     * Color theme codes reuse the state values: GRAY equals DISABLE (2), DARKGRAY equals SELECT
     * (3) and DEEPORANGE_DEEPGREEN equals SEL_DISABLE (4). Switch labels match by value only, so
     * passing SELECT to getFillShapeDrawable picks the DARKGRAY fill. Every value from 0 to 10 is
     * already taken.
     */
    public static final int LIGHTGRAY_LIGHTGREEN = 0;
    public static final int MIDDLEGRAY_MIDDLEGREEN = 1;
    public static final int GRAY = 2;
    public static final int DARKGRAY = 3;
    public static final int CTLROUNDEDRECT = 5;
    public static final int CONDSADDBTN = 6;
    public static final int DEEPORANGE_DEEPGREEN = 4;
    public static final int ORANGE_GRAY_ROUND = 7;

    public static final int CTLROUNDEDRECT_WHITE = 8;
	public static final int GRAY_ROUND = 9;
	public static final int GRAY_DARK_GRAY_ROUND = 10;
    /**
     * The two LOAD_STRATEGY_TYPE values pick the folder in loadStrategy and loadStrategyDes, and
     * the GROUP_LIST pair does the same in loadStrategyGroupList; any other value makes those
     * methods return null.
     */
    public static final int LOAD_STRATEGY_TYPE_USER = 0;
    public static final int LOAD_STRATEGY_TYPE_RECOMMEND = 1;
    public static final int LOAD_STRATEGY_GROUP_LIST_TYPE_USER = 0;
    public static final int LOAD_STRATEGY_GROUP_LIST_TYPE_RECOMMEND = 1;


    //조건검색
    public static final int STRATEGY_ADD = 0;
    /**
     * Operation codes run from 0 to 9, each with its own value, so they can be compared with == or
     * used as switch labels.
     */
    public static final int STRATEGY_DEL = 1;
    public static final int STRATEGY_UPDATE = 2;

    //전략 그룹리스트
    public static final int STRATEGY_GROUP_DEL = 3; //전략그룹 삭제
    public static final int STRATEGY_UPDATE_NAME = 4; //전략 이름 바꾸기
    public static final int STRATEGY_GROUP_ADD = 5;
    public static final int STRATEGY_GROUP_ADD_FIRST = 6;
    public static final int STRATEGY_GROUP_UPDATE = 7;
    //전략 순서 바꾸기
    public static final int STRATEGY_GROUP_ORDER = 8; //전략그룹
    public static final int STRATEGY_ORDER = 9; //전략

    //탭 아이디
    public static final int TAB_ID_HOME = 0;
    public static final int TAB_ID_MYCONDITION = 1;
    public static final int TAB_ID_COMPOUND = 2;
    public static final int TAB_ID_SEARCH = 3;
    public static final int TAB_ID_VERIFY = 4;
    public static final int TAB_ID_SIMULATION = 5;

    //TR 구조체 아이디
    public static final int _TAG_CONDITION_SEARCH = 100001;
    /**
     * Message identifiers run consecutively from 100001 to 100035 with no gaps or repeats, well
     * above the small theme and operation codes, so the ranges never overlap.
     */
    public static final int _TAG_INTEREST_GROUP = 100002;
    public static final int _TAG_MY_STRATEGY_LIST = 100003;
    public static final int _TAG_SYS_STRATEGY_LIST = 100004;
    public static final int _TAG_CONDITION_SAVE = 100005;
    public static final int _TAG_CONDITION_LOAD = 100006;
    public static final int _TAG_CONDITION_MOVE = 100007;
    public static final int _TAG_CONDITION_SHARED_LIST = 100008;
    public static final int _TAG_CONDITION_SHARED_SAVE = 100009;
    public static final int _TAG_CONDITION_SHARED_ID = 100010;
    public static final int _TAG_CONDITION_SHARED_ID_ADD = 100011;
    public static final int _TAG_CONDITION_SHARED_SEND = 100012;
    public static final int _TAG_CONDITION_ANAL = 100013;
    public static final int _TAG_CONDITION_PREV_SEARCH = 100014;
    public static final int _TAG_CONDITION_RATE_POPUP = 100015;
    public static final int _TAG_CONDITION_LOAD_STRATEGY = 100016;
    public static final int _TAG_CONDITION_CHANGE_TAB = 100017;
    public static final int _TAG_CONDITION_ALARM_POPUP = 100018;
    public static final int _TAG_CONDITION_ALARM = 100019;
    public static final int _TAG_CONDITION_ALL_STRATEGY = 100020;
    //검색 필터
    public static final int _TAG_CONDITION_EASY_SEARCH = 100021;

    //검색 필터 개수 메인 전달
    public static final int _TAG_CONDITION_EASY_COND_LIST = 100022;
    //검색결과 카운트
    public static final int _TAG_CONDITION_COUNT = 100023;

    //순서저장
    public static final int _TAG_ORDER_SAVE = 100024;

    //복사 기능
    public static final int _TAG_CONDITION_COPY = 100025;

    //검색결과, 종목수, 등락률
    public static final int _TAG_CONDITION_SEARCH_JONGCNT_RATE = 100026;

    //사용자 아이디 확인
    public static final int _TAG_CONDITION_CHECK_USER_ID = 100027;

    public static final int _TAG_CONDITION_SEND_EXPLAIN = 100028;
    public static final int _TAG_CONDITION_MASTER = 100029;
    public static final int _TAG_MEMBER_LIST = 100030;
    public static final int _TAG_CONDITION_ANAL_CURR = 100031;
    public static final int _TAG_CONDITION_NEW_STRATEGY = 100032;
    public static final int _TAG_CONDITION_OPEN_STOCKSEARCH = 100033;
    public static final int _TAG_CONDITION_CLOSE_COMPOUNDTAB = 100034;
    public static final int _TAG_CONDITION_CLOSE_SHAREDLIST = 100035;

    /**
     * A static view reference lives as long as the class, so a stored view keeps its hierarchy
     * reachable until the field is reassigned.
     */
    public static ViewGroup apiView;								//API 레이아웃 View
    /**
     * When non-null, getRootSaveDirectory returns this path unchanged without creating it, and
     * getFavoriteSaveDirectory appends "user/Favorite" directly to it with no separator added.
     */
    public static String strAppPath;									// App 파일 경로
    /**
     * Must be set through setActivity before getPixel, getStatusBarHeight or getContentView runs,
     * because each of them dereferences it directly; getShapeDrawable and the state list builders
     * call getPixel and so need it too.
     */
    private static Activity activity;          //Activity
    /**
     * Filled lazily by getContentView from the activity when nothing was stored through setWindow.
     */
    private static Window window;          //Window
    private static ViewGroup mainLayout;   //메인 레이아웃
    /**
     * Built with the no-argument constructor during class initialization, so it is bound to the
     * Looper of whichever thread first touches ConditionUtil; that thread must have a Looper,
     * which the main thread does.
     */
    public static Handler mCondHandler = new Handler();
    /**
     * The font walkers apply typeface to views whose current style is not bold and typefaceBold to
     * bold ones; if these are still null when a walk runs, setTypeface receives null.
     */
    public static Typeface typeface;                            //BasicFont
    public static Typeface typefaceBold;
    public static Typeface typefaceNumeric;
    public static Typeface typefaceNumericBold;
    private static CondTabBarController condTabBarController; //상단 탭바 컨트롤러
    /**
     * Selects the second color table in getFillShapeDrawable, getShapeDrawable and
     * getStateListDrawableFromColorWithoutShadowRoundRect. It is read at each call, so a change
     * affects only drawables built afterwards.
     */
    public static boolean isTX = false;

    /**
     * Half of this height is taken off the form height below, so changing it alters every value
     * getPixel_H produces.
     */
    public static float DESIGN_STATUSBAR_HEIGHT = 75;       //통일된 기준치 Statusbar Height

    public static float DESIGN_STANDARD_WIDTH = 1080;
    public static float DESIGN_STANDARD_HEIGHT = 1920;

    /**
     * The form is half the design size, with half the status bar height removed from its height:
     * 1080 / 2 = 540 wide and 1920 / 2 - 75 / 2 = 922.5 high. Both are computed once at class
     * initialization, so later changes to the design fields do not update them.
     */
    public static float FORM_DESIGN_PORTRAIT_WIDTH = DESIGN_STANDARD_WIDTH / 2;
    public static float FORM_DESIGN_PORTRAIT_HEIGHT = (DESIGN_STANDARD_HEIGHT / 2) - (DESIGN_STATUSBAR_HEIGHT / 2);

    /**
     * calcFloatResize divides these by the form size, so with the defaults widths scale by 1080 /
     * 540 = 2 and heights by 1920 / 922.5 ≈ 2.081. The fields are not final, so assigning the real
     * display size changes both factors.
     */
    public static float DISPLAY_PORTRAIT_WIDTH = DESIGN_STANDARD_WIDTH;
    public static float DISPLAY_PORTRAIT_HEIGHT = DESIGN_STANDARD_HEIGHT;

    /**
     * getFontSize returns (FONT_BASE_SIZE + FONT_BASE_INC_UNIT * step) * FONT_RATE_BASE pixels;
     * with these defaults step 0 gives 42 px and each step adds 2 px.
     */
    public static float FONT_BASE_SIZE = 42;
    public static float FONT_BASE_INC_UNIT = 2;
    public static float FONT_RATE_BASE = 1.0f;

    /**
     * Holds one character per position: '1' when setMstBit found an included item with that
     * sSetPos, and '0' otherwise. Positions of 5000 or more are never marked, and the content
     * changes only when setMstBit runs with g_bMstSet true.
     */
    public static char g_mstbit[] = new char[5000];

    /**
     * setMstBit sets each of the 24 flags below from one character of its extype string, in
     * declaration order from index 0 to 23. A true flag excludes items whose matching ExceptItem
     * field holds the listed code.
     */
    public static boolean g_bIssuesForAdministration = false;        // [9611] 관리종목
    public static boolean g_bDealStop = false;                        // [9611] 매매정지 체크
    public static boolean g_bShortStockSellingBoom = false;        // [9611] 공매도과열종목 체크
    public static boolean g_bShortTermBoom = false;                // [9611] 단기과열종목 체크
    public static boolean g_bShortTermBoomNotice = false;    // [9611] 단기과열종목(예고) 체크
    public static boolean g_bInsincerityNotice = false;        // [9611] 불성실공시(지정사유포함) 체크
    public static boolean g_bMarketWarningNotice = false;    // [9611] 시장경보(경고) 체크
    public static boolean g_bCreditDisapproval = false;        // [9611] 신용불가 체크
    public static boolean g_bPreferenceStock = false;        // [9611] 우선주 체크
    public static boolean g_bBackDoorListing = false;        // [9611] 우회상장 체크
    public static boolean g_bOddSoaring = false;                // [9611] 이상급등종목 체크
    public static boolean g_bTidyDeal = false;                    // [9611] 정리매매 체크
    public static boolean g_bDeposit = false;                    // [9611] 증거금 100% 제외
    public static boolean g_bVeryLowLiquidity = false;    // [9611] 매우낮은유동성 체크
    public static boolean g_bWarningInvestment = false;    // [9611] 투자경고 체크
    public static boolean g_bDangerInvestment = false;        // [9611] 투자위험 체크
    public static boolean g_bAttentionInvestment = false;    // [9611] 투자주의 체크
    public static boolean g_bInvestAttention = false;        // [9611] 투자유의 체크
    public static boolean g_bETF = false;                        // [9611] ETF 체크
    public static boolean g_bETN = false;                        // [9611] ETN 체크
    public static boolean g_bLoan = false;                        // [9611] 대주/가능 체크
    public static boolean g_bSurveillanceIssue = false;        // [9611] 환기종목 체크
    public static boolean g_bRightsOff = false;                // [9611] 권리락/배당 제외 체크
    public static boolean g_bNewListing = false;                // [9611] 신규상장 제외 체크

    /**
     * True when at least one of the 24 flags is set. setMstBit rewrites g_mstbit only when this is
     * true, so with every flag false the array keeps whatever it held before.
     */
    public static boolean g_bMstSet = false;                // 제외 조건이 하나라도 설정되었는지 여부
    /**
     * Null until parseMstCode succeeds; while it is null, parseMstCode parses again on each call
     * and setMstBit leaves g_mstbit alone.
     */
    public static ArrayList<ExceptItem> g_arrExeptItem;                    // 저장된 Item들


    public static CondTrData g_CondTR = null;

    //로컬 데이터 전략 저장/로드
    public static CondSaveManager saveCondMng = null;//로컬파일 저장 구현 클래스

    public static boolean isLoadAll = false;
    public static int nMaxLoadCount = 0;

    /**
     * periodArray and periodValueArray are parallel: index i in one matches index i in the other,
     * so both must keep the same length and order. For example, index 7 pairs "5분" with "5".
     */
    public static String[] periodArray = {"일간", "주간", "월간", "1분", "2분", "3분", "4분", "5분", "10분", "20분", "30분", "60분", "90분", "120분", "180분"};
    public static String[] periodValueArray = {"361", "362", "363", "1", "2", "3", "4", "5", "10", "20", "30", "60", "90", "120", "180"};

    /**
     * The minute-only pair is also parallel and equals the tail of the full arrays from index 3
     * on, so index 0 here matches index 3 there.
     */
    public static String[] periodArrayMinute = {"1분", "2분", "3분", "4분", "5분", "10분", "20분", "30분", "60분", "90분", "120분", "180분"};
    public static String[] periodValueArrayMinute = {"1", "2", "3", "4", "5", "10", "20", "30", "60", "90", "120", "180"};

    //create directory
    private static void makeDirectory(String directory) {
        // mkdir creates only the last path element and returns false, rather than throwing, when
        // it fails or the folder already exists, so callers go on to use the path either way.
        // Parent folders must already exist.
        try {
            File fDirectory = new File(directory);
            fDirectory.mkdir();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 금액 format 처리*/
    static DecimalFormat decimalFormat = null;

    /**
     * Null or empty input returns an empty string. Text that does not parse as a double falls
     * through as 0, so "abc" at precision 2 comes back as "0.00".
     */
    public static String format(String sValue, int digit_precision, int digit_max_integer) {
        if (sValue != null && sValue.length() > 0) {
            double val = 0;
            try {
                val = Double.parseDouble(sValue);
            } catch (Exception e) {
            }
            return format(val, digit_precision, digit_max_integer);
        } else {
            return "";
        }

    }

    // 소숫점 자리 수를 digit_precision 자리로 고정하고 천 단위 콤마를 붙임
    public static String format(double val, int digit_precision, int digit_max_integer) {
        // The tiny offset lifts exact halves above the midpoint before DecimalFormat's default
        // half-even rounding, so 0.125 at precision 2 becomes 0.13 instead of 0.12; -0.0 also
        // becomes a small positive value.
        val += 0.000000001;
        // The formatter is built once and kept in a static field. Grouping uses three digits with
        // a comma separator, while the decimal separator comes from the default locale's symbols.
        // For example, 1234567.891 at precision 2 gives "1,234,567.89".
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat();
            decimalFormat.setGroupingSize(3);
            decimalFormat.setGroupingUsed(true);
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbols);
        }
        // Minimum and maximum are both set to digit_precision on the shared instance at every
        // call, so the result always has exactly that many fraction digits and an earlier caller's
        // setting never carries over.
        decimalFormat.setMinimumFractionDigits(digit_precision);
        decimalFormat.setMaximumFractionDigits(digit_precision);
        return decimalFormat.format(val);
    }

    // HTML 엔티티를 문자로 되돌림
    public static String convertEntities(String text) {
        // Null input returns null. Every other string passes through each replace in turn, so an
        // entity the chain does not list stays in the text unchanged.
        if (text != null) {
            // Order matters: "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;". By the time the
            // "&gt;=" and "&lt;=" replacements run, "&gt;" and "&lt;" have already been replaced.
            return text.replace("&quot;", "\"").replace("&#x27;", "'").replace("&#x39;", "'")
                    .replace("&#x92;", "'").replace("&#x96;", "'").replace("&gt;", ">").replace("&lt;", "<")
                    .replace("&gt;=", ">=").replace("&lt;=", "<=").replace("&amp;", "&");
        }
        return null;
    }

    /**
     * Copies every attribute of from onto to, keeping each attribute's namespace and qualified
     * name; if to already has an attribute with that name, its value is replaced.
     * saveStrategy_File uses this to start each element from the sample file's attributes.
     */
    public static void copyAttributes(Element from, Element to) {
        NamedNodeMap attributes = from.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            to.setAttributeNS(attr.getNamespaceURI(), attr.getName(), attr.getValue());
        }
    }

    //Makes a rectangle with rounded corners filled with the theme color
    public static Drawable getFillShapeDrawable(int iTheme, float fConerRadius) {
        // Delegates with isAllRound false, so the theme color is used at full strength.
        return getFillShapeDrawable(iTheme, fConerRadius, false);

    }

    public static Drawable getFillShapeDrawable(int iTheme, float fConerRadius, boolean isAllRound) {
        // The radius is multiplied by 1.5 and then scaled by the design width factor, not by
        // screen density as in getShapeDrawable. With the default factor 2, a radius of 8.3
        // becomes 8.3 x 1.5 x 2 = 24.9 px on every corner.
        float radius = fConerRadius * 1.5f;
        float mRectConnerRadii[] = {getPixel_W(radius), getPixel_W(radius), getPixel_W(radius), getPixel_W(radius), getPixel_W(radius), getPixel_W(radius), getPixel_W(radius), getPixel_W(radius)};
        int color;
        // An iTheme that matches no case is taken as a packed ARGB color and used directly, so
        // callers can pass Color values; a color whose int equals 0 to 4 is read as a theme
        // instead. The isTX table maps the same five codes to a second palette.
        if (!isTX) {
            switch (iTheme) {
                case NORMAL:
                    color = Color.parseColor("#eeeeee");
                    break;
                case PRESS:
                    color = Color.parseColor("#c3c3c3");
                    break;
                case DISABLE:
                    color = Color.parseColor("#e0e0e0");
                    break;

                case DARKGRAY:
                    color = Color.parseColor("#979797");
                    break;
                case DEEPORANGE_DEEPGREEN:
                    color = Color.parseColor("#ffaa1a");
                    break;
                default:
                    // 테마가 아니면 전달된 값을 색상으로 사용
                    color = iTheme;
                    break;
            }
        } else {
            switch (iTheme) {
                case NORMAL:
                    color = Color.parseColor("#F0FAE5");
                    break;
                case PRESS:
                    color = Color.parseColor("#929292");
                    break;
                case DISABLE:
                    color = Color.parseColor("#e0e0e0");
                    break;
                case DARKGRAY:
                    color = Color.parseColor("#979797");
                    break;
                case DEEPORANGE_DEEPGREEN:
                    color = Color.parseColor("#84C13D");
                    break;
                default:
                    // 테마가 아니면 전달된 값을 색상으로 사용
                    color = iTheme;
                    break;
            }
        }
        // Here isAllRound only lightens the color halfway toward white with getDisableColor; all
        // four corners are rounded whatever its value.
        if (isAllRound)
            color = getDisableColor(color);

        GradientDrawable mFillShape = new GradientDrawable();
        mFillShape.setColor(color);
        // The one-pixel stroke uses the fill color, so it only widens the fill and draws no
        // visible border.
        mFillShape.setStroke(1, color); // 외곽선 굵기, 색상
        mFillShape.setCornerRadii(mRectConnerRadii);

        return mFillShape;
    }

    //Makes a rectangle with rounded corners and a theme colored outline
    public static Drawable getShapeDrawable(int iTheme, int iStrokePx, float fConerRadius) {
        return getShapeDrawable(iTheme, iStrokePx, fConerRadius, false);
    }

    //Makes a rectangle with rounded corners and a theme colored outline
    public static Drawable getShapeDrawable(int iTheme, int iStrokePx, float fConerRadius, boolean isAllRound) {
        // The stroke width is converted from dp with screen density and truncated to int, so a
        // width that maps below 1 px becomes 0 and no stroke is set.
        int widthStroke = (int) getPixel(iStrokePx);
        // These defaults, a white fill with a mid-gray edge, remain for any theme that no branch
        // names. In the isTX branch that includes CTLROUNDEDRECT_WHITE, which has a case only in
        // the first table.
        int outEdgeColor = Color.rgb(173, 173, 173);
        int insideFillColor = Color.rgb(255, 255, 255);

        if (!isTX) {
            switch (iTheme) {
                case GRAY:
                    insideFillColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.rgb(173, 173, 173);
                    break;
                case SELECT:
                    insideFillColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.parseColor("#ffaa1a");
                    break;
                case CTLROUNDEDRECT:
                    insideFillColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.rgb(255, 170, 26);
                    break;
                case CONDSADDBTN:
                    insideFillColor = Color.parseColor("#e8f3ff");// 조건 추가, 삭제버튼 색상
                    outEdgeColor = Color.parseColor("#1f7dae");
                    break;
                case ORANGE_GRAY_ROUND:
                    outEdgeColor = Color.parseColor("#ffaa1a");
                    insideFillColor = Color.TRANSPARENT;
                    break;
                case CTLROUNDEDRECT_WHITE:
                    insideFillColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.rgb(146, 146, 146);
                    break;
                case GRAY_ROUND:
                    insideFillColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.parseColor("#dddddd");
                    break;
                case GRAY_DARK_GRAY_ROUND:
                    insideFillColor = Color.parseColor("#dddddd");
                    outEdgeColor = Color.parseColor("#999999");
                    break;
            }
        } else {
            if (iTheme == GRAY) {
                insideFillColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.rgb(173, 173, 173);
            } else if (iTheme == SELECT) {
                insideFillColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.parseColor("#84C13D");
            } else if (iTheme == CTLROUNDEDRECT) {
                insideFillColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.rgb(132, 193, 61);
            } else if (iTheme == CONDSADDBTN) {
                insideFillColor = Color.parseColor("#F0FAE5");// 조건 추가, 삭제버튼 색상
                outEdgeColor = Color.parseColor("#84C13D");
            } else if (iTheme == ORANGE_GRAY_ROUND) {
                outEdgeColor = Color.parseColor("#808080");// 기본 회색
                insideFillColor = Color.TRANSPARENT;
            } else if (iTheme == GRAY_ROUND) {
                insideFillColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.parseColor("#dddddd");
            } else if (iTheme == GRAY_DARK_GRAY_ROUND) {
                insideFillColor = Color.parseColor("#dddddd");
                outEdgeColor = Color.parseColor("#999999");
            }
        }

        // Lightens both fill and edge toward white. A transparent fill stays invisible because
        // getDisableColor keeps alpha.
        if (isAllRound) {
            insideFillColor = getDisableColor(insideFillColor);
            outEdgeColor = getDisableColor(outEdgeColor);
        }

        GradientDrawable mFillShape = new GradientDrawable();//Shape Controller

        mFillShape.setColor(insideFillColor);
        if (widthStroke > 0)
            mFillShape.setStroke(widthStroke, outEdgeColor); // 외곽선 굵기, 색상

        // Radii here go through getPixel, so fConerRadius is in dp. The array repeats the value as
        // the x and y radius of each of the four corners.
        float[] mRectConnerRadii = {getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius)};
        mFillShape.setCornerRadii(mRectConnerRadii);

        return mFillShape;
    }

    //ColorStateList made from the given color and its disabled color
    public static ColorStateList getColorStateList(int iColor) {
        // An enabled view gets iColor, and any other view gets the lighter getDisableColor result.
        // The enabled entry is listed first because ColorStateList picks the first matching state
        // set.
        return new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}}, new int[]{iColor,
                getDisableColor(iColor)});
    }

    //Return Disable Color From Except Color : 흰색과의 평균으로 Disable 컬러를 자동으로 추출하는 메소드
    public static int getDisableColor(int intColor) {
        int inAlpha = Color.alpha(intColor);
        int inRed = Color.red(intColor);
        int inGreen = Color.green(intColor);
        int inBlue = Color.blue(intColor);

        //Disable Color Algorithm
        int inDAlpha = inAlpha;
        // Each channel is averaged with 255 using integer division, which halves its distance to
        // white; the result is at most (255 + 255) / 2 = 255. For example, 0x1f7dae, which is (31,
        // 125, 174), becomes (143, 190, 214) with alpha unchanged.
        int inDRed = Math.min(255, (inRed + 255) / 2);
        int inDGreen = Math.min(255, (inGreen + 255) / 2);
        int inDBlue = Math.min(255, (inBlue + 255) / 2);

        return Color.argb(inDAlpha, inDRed, inDGreen, inDBlue);
    }

    //This Method Just compute Default Rate without parameter.
    public static float getPixel_H(float fInSize) {
        // Mode 0 picks the height ratio in calcFloatResize. With the defaults, getPixel_H(100) =
        // 1920 * 100 / 922.5 ≈ 208.13.
        return calcFloatResize(fInSize, 0, 0);
    }

    //This Method Just compute Default Rate without parameter.
    public static float getPixel_W(float fInSize) {
        // Mode 1 picks the width ratio. With the defaults, getPixel_W(10) = 1080 * 10 / 540 = 20.
        return calcFloatResize(fInSize, 1, 0);
    }

    //Transform dp To Pixel. dp > px
    public static float getPixel(float fDipPx) {
        // Uses the static activity's display metrics, so setActivity must have run first. At a
        // density of 3, 10 dp gives 30 px.
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, fDipPx, metrics);
    }

    /**
     * Any nSubTitle other than 0 returns 0 without scaling. Mode 0 scales by the height ratio, and
     * every other mode scales by the width ratio.
     */
    public static float calcFloatResize(float orign_size, int mode, int nSubTitle) {
        if (nSubTitle == 0) {
            try {
                if (mode == 0) {
                    return (DISPLAY_PORTRAIT_HEIGHT * orign_size) / FORM_DESIGN_PORTRAIT_HEIGHT;
                } else {
                    return (DISPLAY_PORTRAIT_WIDTH * orign_size) / FORM_DESIGN_PORTRAIT_WIDTH;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    //Sets LinearLayout params scaled to the display size
    public static void setLayoutParam(View inView, float inX, float inY, float inWidth, float inHeight) {
        // Width and left margin use the width ratio, and height and top margin use the height
        // ratio, each truncated to int. The new LinearLayout.LayoutParams replaces the view's
        // params entirely, so any weight or gravity it had is dropped, and the margins take effect
        // only inside a LinearLayout.
        int intWidth = (int) getPixel_W(inWidth);
        int intHeight = (int) getPixel_H(inHeight);
        LinearLayout.LayoutParams inLp1 = new LinearLayout.LayoutParams(intWidth, intHeight);
        inLp1.leftMargin = (int) getPixel_W(inX);
        inLp1.topMargin = (int) getPixel_H(inY);
        inView.setLayoutParams(inLp1);
    }

    // 레이아웃 크기 변형
    public static void setLayout_UI(ViewGroup view, int width, int height) {
        // Reads the existing params, so the view must already have them, which is the case once it
        // is in a parent. A width of 0 or less keeps the current width, while the height is always
        // rewritten, so a height of 0 yields 0 pixels.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0)
            params.width = (int) ConditionUtil.getPixel_W(width); //넓이 설정
        params.height = (int) ConditionUtil.getPixel_H(height); //높이 설정
        view.setLayoutParams(params);
    }

    //제목 Btn 레이아웃 변형
    public static void setTitleButton_UI(Button view, int width, int height) {
        // Paints a PRESS-theme fill with radius 8.3 and sets a 32 px text size (42 + 2 x -5).
        // setButton_UI then receives -99, so it leaves that size alone.
        view.setBackground(ConditionUtil.getFillShapeDrawable(PRESS, 8.3f));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConditionUtil.getFontSize(-5)); //텍스트 설정
        setButton_UI(view, width, height, -99);
    }

    /**
     * Width follows the same rule as setLayout_UI. A text_size of -99 leaves the text size
     * untouched; any other value is a step passed to getFontSize.
     */
    public static void setButton_UI(Button view, int width, int height, int text_size) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0)
            params.width = (int) ConditionUtil.getPixel_W(width); //넓이 설정
        params.height = (int) ConditionUtil.getPixel_H(height); //높이 설정
        view.setLayoutParams(params);
        if (text_size != -99)
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConditionUtil.getFontSize(text_size)); //텍스트 설정
    }//end of setButton_UI()

    public static float getFontSize(int subFontSize) {
        // With the defaults, step 3 gives (42 + 2 x 3) x 1.0 = 48 px and step -5 gives 32 px.
        // Results are raw pixels and callers set them with COMPLEX_UNIT_PX, so no density scaling
        // is added.
        return (FONT_BASE_SIZE + (FONT_BASE_INC_UNIT * subFontSize)) * FONT_RATE_BASE;
    }

    // TextView 글자 볼륨변형
    public static void setText_UI(TextView view, int width, int height, int text_size) {
        // Sets the text size before touching params. The size is a getFontSize step, not a point
        // size, so 0 means 42 px with the defaults.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ConditionUtil.getFontSize(text_size)); //텍스트 설정
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > 0)
            params.width = (int) ConditionUtil.getPixel_W(width); //넓이 설정
        params.height = (int) ConditionUtil.getPixel_H(height); //높이 설정
        view.setLayoutParams(params);
    }

    // 기준 글자 크기 14를 0으로 하여 글자 크기 설정
    public static void setTextSize(View view, int size) {
        // Unlike setText_UI, size here is a nominal size with 14 as the base: 14 gives step 0 and
        // 42 px, and 16 gives step 2 and 46 px. Views of none of the listed types are left
        // unchanged.
        int subFontSize = size - 14;
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(subFontSize));
            return;
        }
        if (view instanceof Button) {
            ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(subFontSize));
            return;
        }
        if (view instanceof CheckBox) {
            ((CheckBox) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(subFontSize));
            return;
        }
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(subFontSize));
        }
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        // Left, top and right are scaled with the width ratio and bottom with the height ratio.
        // With the defaults, a value of 10 gives 20 px on the first three sides and 20 px (20.81
        // truncated) at the bottom.
        view.setPadding((int) getPixel_W(left), (int) getPixel_W(top), (int) getPixel_W(right), (int) getPixel_H(bottom));
    }

    //Make StateListDrawable By Using above methods
    public static StateListDrawable getStateListDrawableFromColor(int iNormalID, int iFocusID, float fConer) {
        //Rectangle With Rounded Conner
        float[] mRectConnerRadii = {0, 0, 0, 0, getPixel(fConer), getPixel(fConer), getPixel(fConer), getPixel(fConer)};

        // The radii array lists x and y for the top-left, top-right, bottom-right and bottom-left
        // corners in that order, so the normal state has square top corners and bottom corners
        // rounded by fConer dp.
        GradientDrawable mFillNormalShape = new GradientDrawable();
        mFillNormalShape.setShape(GradientDrawable.RECTANGLE);
        mFillNormalShape.setCornerRadii(mRectConnerRadii);
        mFillNormalShape.setColor(iNormalID);

        // The shadow is a translucent black rectangle drawn under the fill. Insetting the fill
        // layer by fConer px at the bottom leaves a strip of shadow visible below it.
        GradientDrawable shadowShape = new GradientDrawable();
        shadowShape.setShape(GradientDrawable.RECTANGLE);
        shadowShape.setCornerRadii(mRectConnerRadii);
        shadowShape.setColor(Color.parseColor("#11000000"));// shadow

        Drawable[] drawNormal = new Drawable[]{shadowShape, mFillNormalShape};
        LayerDrawable layerDrawableNormal = new LayerDrawable(drawNormal);
        layerDrawableNormal.setLayerInset(1, 0, 0, 0, (int) getPixel(fConer));

        // The pressed fill rounds all four corners with setCornerRadius, unlike the normal fill,
        // and reuses the same shadow drawable and bottom inset.
        GradientDrawable mFillPressedShape = new GradientDrawable();
        mFillPressedShape.setShape(GradientDrawable.RECTANGLE);
        mFillPressedShape.setCornerRadius((int) getPixel(fConer));
        mFillPressedShape.setColor(iFocusID);

        Drawable[] drawFocus = new Drawable[]{shadowShape, mFillPressedShape};
        LayerDrawable layerDrawableFocused = new LayerDrawable(drawFocus);
        layerDrawableFocused.setLayerInset(1, 0, 0, 0, (int) getPixel(fConer));
        // StateListDrawable( Selection for Btn State )
        StateListDrawable stateListDrawableBase = new StateListDrawable();
        // StateListDrawable returns the first entry whose states all match, so pressed and focused
        // come before the empty set. The empty set matches every state and acts as the fallback,
        // so moving it up would hide the other entries.
        stateListDrawableBase.addState(new int[]{android.R.attr.state_pressed}, layerDrawableFocused);
        stateListDrawableBase.addState(new int[]{android.R.attr.state_focused}, layerDrawableFocused);
        stateListDrawableBase.addState(new int[]{}, layerDrawableNormal);

        return stateListDrawableBase;
    }

    //Make StateListDrawable By Using above methods
    public static StateListDrawable getStateListDrawableFromColorWithoutShadow(int iNormalID, int iFocusID, float fConer) {

        // Uses the same state order as above, with no shadow layer and all four corners rounded by
        // fConer dp in both states.
        GradientDrawable mFillNormalShape = new GradientDrawable();
        mFillNormalShape.setShape(GradientDrawable.RECTANGLE);
        mFillNormalShape.setCornerRadius((int) getPixel(fConer));
        mFillNormalShape.setColor(iNormalID);

        GradientDrawable mFillPressedShape = new GradientDrawable();
        mFillPressedShape.setShape(GradientDrawable.RECTANGLE);
        mFillPressedShape.setCornerRadius((int) getPixel(fConer));
        mFillPressedShape.setColor(iFocusID);

        // StateListDrawable( Selection for Btn State )
        StateListDrawable stateListDrawableBase = new StateListDrawable();
        stateListDrawableBase.addState(new int[]{android.R.attr.state_pressed}, mFillPressedShape);
        stateListDrawableBase.addState(new int[]{android.R.attr.state_focused}, mFillPressedShape);
        stateListDrawableBase.addState(new int[]{}, mFillNormalShape);

        return stateListDrawableBase;
    }

    //Make StateListDrawable By Using above methods
    public static StateListDrawable getStateListDrawableFromColorWithoutShadowRoundRect(int iTheme, int iStrokePx, float fConerRadius, boolean isAllRound) {

        // Colors follow the same tables as getShapeDrawable, except that the isTX
        // ORANGE_GRAY_ROUND edge is #adadad. Themes after ORANGE_GRAY_ROUND have no case here, so
        // they keep the white fill and gray edge.
        int widthStroke = (int) getPixel(iStrokePx);
        int outEdgeColor = Color.rgb(173, 173, 173);
        int insideFillNormalColor = Color.rgb(255, 255, 255);

        if (!isTX) {
            switch (iTheme) {
                case GRAY:
                    insideFillNormalColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.rgb(173, 173, 173);
                    break;
                case SELECT:
                    insideFillNormalColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.parseColor("#ffaa1a");
                    break;
                case CTLROUNDEDRECT:
                    insideFillNormalColor = Color.rgb(255, 255, 255);
                    outEdgeColor = Color.rgb(255, 170, 26);
                    break;
                case CONDSADDBTN:
                    insideFillNormalColor = Color.parseColor("#e8f3ff"); // 조건 추가, 삭제버튼 색상
                    outEdgeColor = Color.parseColor("#1f7dae");
                    break;

                case ORANGE_GRAY_ROUND:
                    outEdgeColor = Color.parseColor("#ffaa1a");
                    insideFillNormalColor = Color.TRANSPARENT;
                    break;
            }
        } else {
            if (iTheme == GRAY) {
                insideFillNormalColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.rgb(173, 173, 173);
            } else if (iTheme == SELECT) {
                insideFillNormalColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.parseColor("#84C13D");
            } else if (iTheme == CTLROUNDEDRECT) {
                insideFillNormalColor = Color.rgb(255, 255, 255);
                outEdgeColor = Color.rgb(132, 193, 61);
            } else if (iTheme == CONDSADDBTN) {
                insideFillNormalColor = Color.parseColor("#F0FAE5"); // 조건 추가, 삭제버튼 색상
                outEdgeColor = Color.parseColor("#84C13D");
            } else if (iTheme == ORANGE_GRAY_ROUND) {
                outEdgeColor = Color.parseColor("#adadad");
                insideFillNormalColor = Color.TRANSPARENT;
            }
        }

        GradientDrawable mFillNormalShape = new GradientDrawable();
        mFillNormalShape.setColor(insideFillNormalColor);
        if (widthStroke > 0)
            mFillNormalShape.setStroke(widthStroke, outEdgeColor); // 외곽선 굵기, 색상
        float[] mRectConnerRadii = {getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius), getPixel(fConerRadius)};
        mFillNormalShape.setCornerRadii(mRectConnerRadii);

        // The disabled shape copies the normal colors and lightens them only when isAllRound is
        // true; otherwise the disabled state looks the same as the normal one. Its stroke is set
        // even when widthStroke is 0.
        int insideFillDisableColor = insideFillNormalColor;
        int outEdgeDisableColor = outEdgeColor;
        if (isAllRound) {
            insideFillDisableColor = getDisableColor(insideFillDisableColor);
            outEdgeDisableColor = getDisableColor(outEdgeDisableColor);
        }
        GradientDrawable mFillDisableShape = new GradientDrawable();
        mFillDisableShape.setColor(insideFillDisableColor);
        mFillDisableShape.setStroke(widthStroke, outEdgeDisableColor); // 외곽선 굵기, 색상
        mFillDisableShape.setCornerRadii(mRectConnerRadii);

        // StateListDrawable( Selection for Btn State )
        StateListDrawable stateListDrawableBase = new StateListDrawable();
        // This entry needs pressed and focused together. An enabled view that is only pressed or
        // only focused falls through to the normal shape at the end, and both paths show the
        // normal shape, so pressing gives no visual change. A disabled view hits the second entry
        // before the catch-all.
        stateListDrawableBase.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused}, mFillNormalShape); // 누름 표시 없애려고 normal과 같게 설정
        stateListDrawableBase.addState(new int[]{-android.R.attr.state_enabled}, mFillDisableShape);

        stateListDrawableBase.addState(new int[]{}, mFillNormalShape);


        return stateListDrawableBase;
    }

    public static int getStatusBarHeight() {
        // Returns the top of the window's visible frame in pixels, which is the space above the
        // app content. It needs the static activity and a window that has been laid out.
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static Activity getActivity() {
        // Returns whatever setActivity last stored, which may be null.
        return activity;
    }

    public static void setActivity(Activity activity) {
        // Every helper that reads the activity uses the new one from its next call on. The field
        // holds a strong static reference until it is replaced.
        ConditionUtil.activity = activity;
    }

    public static void setWindow(Window window) {
        // A window set here takes priority in getContentView over the activity's own window.
        ConditionUtil.window = window;
    }

    public static ViewGroup getMainLayout() {
        return mainLayout;
    }

    public static void setMainLayout(ViewGroup mainLayout) {
        ConditionUtil.mainLayout = mainLayout;
    }

    public static CondTabBarController getCondTabBarController() {
        return condTabBarController;
    }

    public static void setCondTabBarController(CondTabBarController condTabBarController) {
        ConditionUtil.condTabBarController = condTabBarController;
    }

    public static View getContentView() {
        // The window is taken from the activity only when none was set, and it is then kept in the
        // static field for later calls. The result is the view with the platform content id, the
        // parent of whatever setContentView installs.
        if (window == null)
            window = getActivity().getWindow();

        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);

        View contentView = window.findViewById(android.R.id.content);
        return contentView;
    }

    public static void setGlobalFont(ViewGroup viewGroup) {
        try {
            // Walks the tree depth first. TextView-type children get the regular or bold typeface
            // chosen by their current style, ViewGroups are entered recursively, and other views
            // are skipped. A bold-italic view has style BOLD_ITALIC, not BOLD, so it gets the
            // regular typeface.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    Typeface current = ((TextView) child).getTypeface();
                    if (current == null) {
                        ((TextView) child).setTypeface(typeface);
                    } else {
                        ((TextView) child).setTypeface(current.getStyle() == Typeface.BOLD ? typefaceBold : typeface);
                    }
                } else if (child instanceof Button) {
                    Typeface current = ((Button) child).getTypeface();
                    if (current == null) {
                        ((Button) child).setTypeface(typeface);
                    } else {
                        ((Button) child).setTypeface(current.getStyle() == Typeface.BOLD ? typefaceBold : typeface);
                    }
                } else if (child instanceof EditText) {
                    Typeface current = ((EditText) child).getTypeface();
                    if (current == null) {
                        ((EditText) child).setTypeface(typeface);
                    } else {
                        ((EditText) child).setTypeface(current.getStyle() == Typeface.BOLD ? typefaceBold : typeface);
                    }
                } else if (child instanceof ViewGroup) {
                    setGlobalFont((ViewGroup) child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setGlobalFont_Except_EditText(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // EditText children are skipped and keep their fonts. For the others, a null typeface
            // makes getStyle throw, and the catch falls back to the regular typeface.
            if (!(child instanceof EditText)) {
                if (child instanceof TextView) {
                    try {
                        ((TextView) child).setTypeface(((TextView) child).getTypeface().getStyle() == Typeface.BOLD ? typefaceBold : typeface);
                    } catch (Exception e) {
                        ((TextView) child).setTypeface(typeface);
                    }
                } else if (child instanceof Button) {
                    try {
                        ((Button) child).setTypeface(((TextView) child).getTypeface().getStyle() == Typeface.BOLD ? typefaceBold : typeface);
                    } catch (Exception e) {
                        ((Button) child).setTypeface(typeface);
                    }
                } else if (child instanceof ViewGroup) {
                    // The recursion is not inside a try here, so any exception outside the two
                    // font calls propagates to the caller.
                    setGlobalFont_Except_EditText((ViewGroup) child);
                }
            }
        }
    }

    public static int getPeriodCount() {
        // Returns 15, which is also periodValueArray's length because the arrays are parallel.
        return periodArray.length;
    }

    public static int getPeriodIndex(String periodValue) {
        // Compares with equals, so periodValue must match exactly: "5" finds index 7, while "05"
        // or null finds nothing. An unknown value returns 0, the same index as "361".
        for (int i = 0; i < periodValueArray.length; i++) {
            if (periodValueArray[i].equals(periodValue)) {
                return i;
            }
        }
        return 0;
    }

    public static String getPeriodTitle(String periodValue) {
        try {
            // getPeriodIndex always returns an index inside the array, so an unknown value gets
            // the first title.
            int periodIndex = getPeriodIndex(periodValue);
            return periodArray[periodIndex];
        } catch (Exception e) {
            return periodArray[0];
        }
    }

    public static String getPeriodTitleAtIndex(int index) {
        // Only the upper bound is checked: an index at or past the end returns the first entry,
        // while a negative index throws ArrayIndexOutOfBoundsException.
        if (index < periodArray.length) {
            return periodArray[index];
        }
        return periodArray[0];
    }

    public static String getPeriodTitleAtIndexMinute(int index) {
        // Same bounds rule as getPeriodTitleAtIndex, applied to the 12 minute labels.
        if (index < periodArrayMinute.length) {
            return periodArrayMinute[index];
        }
        return periodArrayMinute[0];
    }

    public static String getPeriodValue(int index) {
        // Same bounds rule, returning the request value instead of the label; index 0 gives "361".
        if (index < periodValueArray.length) {
            return periodValueArray[index];
        }
        return periodValueArray[0];
    }

    public static String getPeriodValueMinute(int index) {
        // Same bounds rule over the 12 minute values; index 0 gives "1".
        if (index < periodValueArrayMinute.length) {
            return periodValueArrayMinute[index];
        }
        return periodValueArrayMinute[0];
    }

    public static String getRootSaveDirectory() {
        // strAppPath, when set, is returned without creating the folder. Otherwise the folder
        // under external storage is created on each call if it is missing.
        if (strAppPath != null) {
            return strAppPath;
        }
        String path = Environment.getExternalStorageDirectory().toString() + "/VelrorelCond";
        makeDirectory(path);
        return path;
    }

    public static String getFavoriteSaveDirectory() {
        String path;
        if (strAppPath != null) {
            // When strAppPath is set, the text is appended directly after it; otherwise a "/" is
            // added after the storage path. Both branches create only the last folder, so Favorite
            // needs its parent to exist already.
            path = getRootSaveDirectory() + "user/Favorite";
        } else {
            path = getRootSaveDirectory() + "/Favorite";
        }
        makeDirectory(path);
        return path;
    }

    public static String getFavoriteSaveFileName() {
        return "favorite.xml";
    }

    public static String getRecentSaveFileName() {
        return "recent.xml";
    }

    public static String getRecommendStrategySaveDirectory() {
        // Each subfolder getter calls getRootSaveDirectory and makeDirectory on every call, so a
        // folder deleted between calls is created again.
        String path = getRootSaveDirectory() + "/Recommend";
        makeDirectory(path);
        return path;
    }

    public static String getUserStrategySaveDirectory() {
        String path = getRootSaveDirectory() + "/Strategy";
        makeDirectory(path);
        return path;
    }

    public static boolean isValidFileName(String fileName) {
        // The loop bound 8 equals the array length, so each listed character is checked. The first
        // one found is printed and makes the result false; for example, "a:b" fails on ":". A null
        // fileName throws NullPointerException.
        String[] invalidChars = {"|", "\\", "?", "*", "<", "\"", ":", ">"};
        for (int i = 0; i < 8; i++) {
            String invalidChar = invalidChars[i];
            if (fileName.indexOf(invalidChar) >= 0) {
                System.out.println("Invalid Character was found in the fileName : " + invalidChar);
                return false;
            }
        }
        return true;
    }

    // 전략 파일을 읽어 조건 목록으로 변환
    public static ArrayList<Map<Object, Object>> loadStrategy(int type, String strategyName) {
        try {
            // The name is used as given plus ".xml", so strategyName is a path relative to the
            // type's folder. A strategy written by saveStrategy_File is therefore found as
            // group/name.
            String fileName = strategyName + ".xml";
            String directory;
            if (type == LOAD_STRATEGY_TYPE_USER) {
                directory = getUserStrategySaveDirectory();
            } else if (type == LOAD_STRATEGY_TYPE_RECOMMEND) {
                directory = getRecommendStrategySaveDirectory();
            } else {
                directory = null;
            }
            if (directory == null) {
                return null;
            }
            File file = new File(directory, fileName);
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document;
            if (type != LOAD_STRATEGY_TYPE_USER) {
                // 추천 전략 파일은 KSC_5601 인코딩으로 읽음
                InputStream inputStream = new FileInputStream(file);
                // Recommend files are decoded as KSC_5601 into a string and parsed from a
                // StringReader, so the XML's own encoding declaration does not decide how the
                // bytes are read. User files are parsed directly from the file, leaving encoding
                // detection to the parser.
                InputStreamReader reader = new InputStreamReader(inputStream, "KSC_5601");
                StringBuilder content = new StringBuilder();
                char[] buffer = new char[4096];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    content.append(buffer, 0, read);
                }
                reader.close();
                inputStream.close();
                document = builder.parse(new InputSource(new StringReader(content.toString())));
            } else {
                document = builder.parse(file);
            }
            // Each direct child of the root becomes one map in the returned list, in document
            // order.
            NodeList conditionNodes = document.getDocumentElement().getChildNodes();
            ArrayList<Map<Object, Object>> list = new ArrayList<>();
            for (int i = 0; i < conditionNodes.getLength(); i++) {
                Map<Object, Object> map = new HashMap<>();
                Node node = conditionNodes.item(i);
                NamedNodeMap attributes = node.getAttributes();
                CondItem item = new CondItem();
                for (int j = 0; j < attributes.getLength(); j++) {
                    Attr attr = (Attr) attributes.item(j);
                    String attrName = attr.getNodeName();
                    String attrValue = attr.getNodeValue();
                    // Attribute names are renamed before they are stored: any SIGNALCNT inside a
                    // name becomes SCNT, and TYPE1 or TYPE2 becomes T1 or T2 unless that short key
                    // is already in the map, in which case the long name is kept. For example, if
                    // T1 was stored first, a later TYPE1 stays under "TYPE1". Values are stored as
                    // Strings.
                    String key = attrName.replace("SIGNALCNT", "SCNT");
                    if (key.equals("TYPE1")) {
                        if (map.get("T1") == null) {
                            key = "T1";
                        }
                    } else if (key.equals("TYPE2") && map.get("T2") == null) {
                        key = "T2";
                    }
                    map.put(key, attrValue);
                    // Six of the renamed keys are also copied onto the CondItem, and all of them
                    // stay in the map as well.
                    if (key.equals("NAME")) {
                        item.title = attrValue;
                    } else if (key.equals("TAGNAME")) {
                        item.condGbn = attrValue;
                    } else if (key.equals("FILE_NAME")) {
                        item.filename = attrValue;
                    } else if (key.equals("TARGETBASE_TYPE")) {
                        item.strTargetBaseType = attrValue;
                    } else if (key.equals("TARGETBASE")) {
                        item.strTargetBase = attrValue;
                    } else if (key.equals("GUBUN")) {
                        item.strContinueGubun = attrValue;
                    }
                }
                NodeList childNodes = node.getChildNodes();
                // When the node has a FORMAT child, condTitle is set to the text content of the
                // whole condition node, which joins the text of all its descendants; several
                // FORMAT children write the same value.
                for (int j = 0; j < childNodes.getLength(); j++) {
                    if (childNodes.item(j).getNodeName().equals("FORMAT")) {
                        map.put("condTitle", node.getTextContent());
                    }
                }
                // The CondItem is stored under "item" next to the attributes. saveStrategy_File
                // reads it back from there and skips that key when writing attributes.
                map.put("item", item);
                list.add(map);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 전략 파일의 설명(DESCRIPTION)을 읽음
    public static String loadStrategyDes(int type, String strategyName) {
        try {
            // Chooses the folder and decodes the file the same way as loadStrategy, but reads only
            // the root element.
            String fileName = strategyName + ".xml";
            String directory;
            if (type == LOAD_STRATEGY_TYPE_USER) {
                directory = getUserStrategySaveDirectory();
            } else if (type == LOAD_STRATEGY_TYPE_RECOMMEND) {
                directory = getRecommendStrategySaveDirectory();
            } else {
                directory = null;
            }
            if (directory == null) {
                return null;
            }
            File file = new File(directory, fileName);
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document;
            if (type != LOAD_STRATEGY_TYPE_USER) {
                // 추천 전략 파일은 KSC_5601 인코딩으로 읽음
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader reader = new InputStreamReader(inputStream, "KSC_5601");
                StringBuilder content = new StringBuilder();
                char[] buffer = new char[4096];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    content.append(buffer, 0, read);
                }
                reader.close();
                inputStream.close();
                document = builder.parse(new InputSource(new StringReader(content.toString())));
            } else {
                document = builder.parse(file);
            }
            // getAttribute returns an empty string, not null, when the root has no DESCRIPTION;
            // null comes only from a bad type or a failure.
            return document.getDocumentElement().getAttribute("DESCRIPTION");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 전략 그룹(하위 폴더)별 전략 목록을 읽음, 비어있는 그룹 폴더는 삭제
    public static Map<String, Object> loadStrategyGroupList(int type) {
        Map<String, Object> groupMap = new HashMap<>();
        try {
            String directory;
            if (type == LOAD_STRATEGY_GROUP_LIST_TYPE_USER) {
                directory = getUserStrategySaveDirectory();
            } else if (type == LOAD_STRATEGY_GROUP_LIST_TYPE_RECOMMEND) {
                directory = getRecommendStrategySaveDirectory();
            } else {
                directory = null;
            }
            if (directory == null) {
                return null;
            }
            // Each subfolder of the type folder is one group, visited in sorted path order. Plain
            // files directly in the type folder are ignored.
            File[] groupDirs = new File(directory).listFiles();
            Arrays.sort(groupDirs);
            for (int i = 0; i < groupDirs.length; i++) {
                File groupDir = groupDirs[i];
                if (groupDir.isDirectory()) {
                    File[] files = groupDir.listFiles();
                    ArrayList<StrategyListItem> list = new ArrayList<>();
                    String groupName = "";
                    for (int j = 0; j < files.length; j++) {
                        File file = files[j];
                        // Any file whose name contains ".xml" counts, and every ".xml" in the name
                        // is removed to form the strategy name, so "a.xml" becomes "a". The date
                        // is the file's last-modified time formatted as yyyy-MM-dd in the default
                        // time zone.
                        if (file.getName().contains(".xml")) {
                            String strategyName = file.getName().replace(".xml", "");
                            String name = groupDir.getName();
                            // File dates are read from the listed file itself.
                            File strategyFile = file;
                            Date date = new Date(strategyFile.lastModified());
                            String modifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            // The folder name is stored on each item. The "U" marker and the empty
                            // strings are passed unchanged for every file.
                            list.add(new StrategyListItem(strategyName, name, modifiedDate, "", "", "", "U", ""));
                            groupName = name;
                        }
                    }
                    // A group folder without any .xml file is deleted. delete removes only an
                    // empty folder, so a folder holding other files stays on disk but is still
                    // left out of the map.
                    if (list.size() <= 0) {
                        groupDir.delete();
                    } else {
                        // groupName is set only inside the loop above, so a group reaches the map
                        // only after at least one .xml file set it; the key is the folder name.
                        groupMap.put(groupName, list);
                    }
                }
            }
            return groupMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 샘플 xml의 속성을 바탕으로 전략을 그룹 폴더 아래 xml 파일로 저장
    public static void saveStrategy_File(String groupName, String strategyName, String description,
            ArrayList<Map<Object, Object>> list, Context context) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The sample asset supplies default attributes. The root copies the sample root's
            // attributes, and each CONDITION copies those of the sample's first CONDITION element,
            // so that element must exist.
            Document sampleDocument = builder.parse(context.getAssets().open("Data/group_sample.xml"));
            Element sampleRoot = sampleDocument.getDocumentElement();
            NodeList sampleConditions = sampleDocument.getElementsByTagName("CONDITION");
            Element sampleCondition = (Element) sampleConditions.item(0);
            Document document = builder.newDocument();
            Element root = document.createElement("CONDITIONS");
            copyAttributes(sampleRoot, root);
            // DESCRIPTION is written after the copy, so the argument replaces any value from the
            // sample.
            root.setAttribute("DESCRIPTION", description);
            document.appendChild(root);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Map<Object, Object> map = list.get(i);
                Element condition = document.createElement("CONDITION");
                copyAttributes(sampleCondition, condition);
                root.appendChild(condition);
                CondItem item = (CondItem) map.get("item");
                // NAME, TAGNAME and FILE_NAME come from the CondItem first. The map loop below
                // runs afterwards, so a map entry with the same key overwrites them.
                if (item != null) {
                    condition.setAttribute("NAME", item.title);
                    condition.setAttribute("TAGNAME", item.condGbn);
                    condition.setAttribute("FILE_NAME", item.filename);
                }
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    String key = entry.getKey().toString();
                    Object value = entry.getValue();
                    // Each entry is written inside its own try, so a null value or a key that is
                    // not a legal XML name is printed and skipped without stopping the save.
                    try {
                        String strValue = value.toString();
                        if (!key.equals("item")) {
                            condition.setAttribute(key, strValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each map must hold condTitle; a missing one throws here, and the outer catch
                // ends the save before any file is written, since writing happens after the loop.
                // The title becomes the text of a FORMAT child, which loadStrategy reads back.
                String condTitle = map.get("condTitle").toString();
                Node format = document.createElement("FORMAT");
                format.setTextContent(condTitle);
                condition.appendChild(format);
            }
            String directory = getUserStrategySaveDirectory();
            // The file goes into the group folder under the user strategy folder and is named
            // after the strategy. mkdir creates only the group folder, and an existing file with
            // that name is overwritten.
            String filePath = groupName + "/" + strategyName + ".xml";
            try {
                new File(directory, groupName).mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(document);
            FileOutputStream outputStream = null;
            // A FileNotFoundException is printed and the save returns without writing. The finally
            // closes the stream whenever it was opened, including when transform fails.
            try {
                outputStream = new FileOutputStream(new File(directory, filePath));
                transformer.transform(source, new StreamResult(outputStream));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 종목코드 마스터 패킷을 파싱해 제외 조건 비교용 종목 목록을 1회 저장
    public static void parseMstCode(byte[] packetData) {
        // Parsing runs only while the list is null. Once it succeeds, later calls do nothing, even
        // with new packet data.
        if (g_arrExeptItem == null) {
            g_arrExeptItem = new ArrayList<>();

            MstCodeTr mst_code_TR = new MstCodeTr();
            try {
                PacketBuffer3 pBuf3 = new PacketBuffer3(packetData);
                mst_code_TR.setPacketData(pBuf3);
                g_arrExeptItem.clear();


                ArrayList<ExceptItem> temp = new ArrayList<>();

                // A parse failure here or inside the loop resets g_arrExeptItem to null, so
                // parsing is retried on the next call.
                int count = Integer.parseInt(mst_code_TR.recv.nCount);

                // The count is read as a decimal string, and itemList must hold at least that many
                // entries; otherwise get throws and the list is reset to null. For example, a
                // count of "3" copies items 0 to 2.
                for (int i = 0; i < count; i++) {
                    g_arrExeptItem.add(mst_code_TR.recv.itemList.get(i));
                }
            } catch (Exception e) {
                g_arrExeptItem = null;
            }
            // setMstBit(null) keeps the current flags and rebuilds g_mstbit from the new list. It
            // also runs after a failed parse, when the null list makes it do nothing.
            setMstBit(null);
        }
    }

    public static String getTag() {
        // Returns the simple name of MainActivity, which is "MainActivity".
        return MainActivity.class.getSimpleName();
    }

    /**
     * 제외 조건 문자열(각 자리 '1' 이면 설정)로 제외 플래그를 설정하고,
     * 제외되지 않는 종목의 위치를 g_mstbit 에 '1' 로 표시함
     *
     * @param extype : 24자리 이상의 제외 조건 문자열, null 이면 기존 설정 사용
     */
    public static void setMstBit(String extype) {
        getCondTabBarController();
        // A null extype, or one shorter than 24 characters, leaves all flags and g_bMstSet as they
        // were. Characters after index 23 are ignored, and any character other than '1' clears its
        // flag.
        if (extype != null) {

            if (extype.length() >= 24) {
                g_bIssuesForAdministration = extype.charAt(0) == '1';  // [9611] 관리종목
                g_bDealStop = extype.charAt(1) == '1';  // [9611] 매매정지 체크
                g_bShortStockSellingBoom = extype.charAt(2) == '1';  // [9611] 공매도과열종목 체크
                g_bShortTermBoom = extype.charAt(3) == '1';  // [9611] 단기과열종목 체크
                g_bShortTermBoomNotice = extype.charAt(4) == '1';  // [9611] 단기과열종목(예고) 체크
                g_bInsincerityNotice = extype.charAt(5) == '1';  // [9611] 불성실공시(지정사유포함) 체크
                g_bMarketWarningNotice = extype.charAt(6) == '1';  // [9611] 시장경보(경고) 체크
                g_bCreditDisapproval = extype.charAt(7) == '1';  // [9611] 신용불가 체크
                g_bPreferenceStock = extype.charAt(8) == '1';  // [9611] 우선주 체크
                g_bBackDoorListing = extype.charAt(9) == '1';  // [9611] 우회상장 체크
                g_bOddSoaring = extype.charAt(10) == '1';  // [9611] 이상급등종목 체크
                g_bTidyDeal = extype.charAt(11) == '1';  // [9611] 정리매매 체크
                g_bDeposit = extype.charAt(12) == '1';   // [9611] 증거금 100%제외
                g_bVeryLowLiquidity = extype.charAt(13) == '1';  // [9611] 매우낮은유동성 체크
                g_bWarningInvestment = extype.charAt(14) == '1';  // [9611] 투자경고 체크
                g_bDangerInvestment = extype.charAt(15) == '1';  // [9611] 투자위험 체크
                g_bAttentionInvestment = extype.charAt(16) == '1';  // [9611] 투자주의 체크
                g_bInvestAttention = extype.charAt(17) == '1';  // [9611] 투자유의 체크
                g_bETF = extype.charAt(18) == '1';  // [9611] ETF 체크
                g_bETN = extype.charAt(19) == '1';  // [9611] ETN 체크
                g_bLoan = extype.charAt(20) == '1';  // [9611] 대주/가능 체크
                g_bSurveillanceIssue = extype.charAt(21) == '1';  // [9611] 환기종목 체크
                g_bRightsOff = extype.charAt(22) == '1';   // [9611] 권리락/배당 체크
                g_bNewListing = extype.charAt(23) == '1';  // [9611] 신규상장 체크

                // For example, "1" followed by 23 "0" characters sets only the first flag and
                // makes g_bMstSet true, while 24 zeros make it false.
                if (g_bIssuesForAdministration || g_bDealStop || g_bShortStockSellingBoom || g_bShortTermBoom || g_bShortTermBoomNotice
                        || g_bInsincerityNotice || g_bMarketWarningNotice || g_bCreditDisapproval || g_bPreferenceStock || g_bBackDoorListing
                        || g_bOddSoaring || g_bTidyDeal || g_bDeposit || g_bVeryLowLiquidity || g_bWarningInvestment
                        || g_bDangerInvestment || g_bAttentionInvestment || g_bInvestAttention || g_bETF || g_bETN || g_bLoan
                        || g_bSurveillanceIssue || g_bRightsOff || g_bNewListing) {

                    g_bMstSet = true;
                } else {
                    g_bMstSet = false;
                }
            }
        }
        if (g_arrExeptItem != null) {
            if (g_bMstSet == true) {
                // All 5000 positions are cleared first, so only items that pass every active
                // filter end up marked.
                for (int i = 0; i < 5000; i++)
                    g_mstbit[i] = '0';
                for (int i = 0; i < g_arrExeptItem.size(); i++) {

                    ExceptItem TempExcept = g_arrExeptItem.get(i);
                    // 제외 조건에 해당하면 0 그대로 둠
                    if (g_bIssuesForAdministration && TempExcept.sUnder.charAt(0) == '1') continue;   // 관리
                    // Each test reads the first character of its field, so these fields must hold
                    // at least one character. Some fields serve several flags with different
                    // codes: sMrktalrm maps '1', '2' and '3' to three flags, and sShrtOver maps
                    // '1' and '2' to two.
                    if (g_bDealStop && TempExcept.sStop.charAt(0) == '1') continue;   // 매매정지
                    if (g_bShortStockSellingBoom && TempExcept.sSsts.charAt(0) == '1') continue;   // 공매도과열종목
                    if (g_bShortTermBoom && TempExcept.sShrtOver.charAt(0) == '1') continue;   // 단기과열종목
                    if (g_bShortTermBoomNotice && TempExcept.sShrtOver.charAt(0) == '2') continue;   // 단기과열종목(예고)
                    if (g_bInsincerityNotice && TempExcept.sDishonest.charAt(0) == '1') continue;   // 불성실공시(지정사유포함)
                    if (g_bMarketWarningNotice && TempExcept.sMrktAlarmNotice.charAt(0) == '1') continue;   // 시장경보(경고)
                    if (g_bCreditDisapproval && TempExcept.sConfidencelimit.charAt(0) == '1') continue;   // 신용불가
                    if (g_bPreferenceStock && TempExcept.sUsjg.charAt(0) == '1') continue;   // 우선주
                    if (g_bBackDoorListing && TempExcept.sBypslstn.charAt(0) == '1') continue;   // 우회상장
                    if (g_bOddSoaring && TempExcept.sAbnorJump.charAt(0) == '1') continue;   // 이상급등종목
                    if (g_bTidyDeal && TempExcept.sJrmm.charAt(0) == '1') continue;   // 정리매매
                    // The whole field is compared with "100", so a value such as " 100" or "100.0"
                    // does not match.
                    if (g_bDeposit && TempExcept.sDrat.equals("100")) continue;   // 증거금 100%
                    if (g_bVeryLowLiquidity && TempExcept.sLowMeme.charAt(0) == '1') continue;   // 매우낮은유동성
                    if (g_bWarningInvestment && TempExcept.sMrktalrm.charAt(0) == '2') continue;   // 투자경고
                    if (g_bDangerInvestment && TempExcept.sMrktalrm.charAt(0) == '3') continue;   // 투자위험
                    if (g_bAttentionInvestment && TempExcept.sMrktalrm.charAt(0) == '1') continue;   // 투자주의
                    if (g_bInvestAttention && TempExcept.invtalrm.charAt(0) == '1') continue;   // 투자유의
                    if (g_bETF && TempExcept.sETF.charAt(0) == '1') continue;   // ETF
                    if (g_bETN && TempExcept.sETN.charAt(0) == '1') continue;   // ETN
                    if (g_bLoan && TempExcept.sLoan.charAt(0) == '1') continue;   // 대주/가능
                    if (g_bSurveillanceIssue && TempExcept.sAdudit.charAt(0) == '1') continue;   // 환기종목
                    if (g_bRightsOff && TempExcept.sRights.charAt(0) == '1') continue;   // 권리락/배당
                    if (g_bNewListing && TempExcept.sList.charAt(0) == '1') continue;   // 신규상장

                    // sSetPos gives the item's position in g_mstbit; for example, "42" marks
                    // g_mstbit[42] = '1'. A value that is not a decimal integer, or that is
                    // negative, throws inside the try and is skipped, and a value of 5000 or more
                    // is ignored.
                    String extmp = TempExcept.sSetPos;
                    try {
                        int ex = Integer.parseInt(extmp);
                        if (ex < 5000)
                            g_mstbit[ex] = '1';
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
