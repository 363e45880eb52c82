/*
 * Stand-in for the drfn chart engine's shared settings and helpers, which this tree does not
 * hold (see drfn.chart.MainFrame). CtlChartEx sets these fields before it builds a chart and
 * reads the tags that the engine reports with; ChartGlobal and ChartContext are other names of
 * the same statics. The helpers do their plain work: dp to pixels, zero padding, a cut by byte
 * length, and the chart's cloud text and settings kept in the app's preferences.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;

import drfn.chart.MainFrame;

public class ChartUtils {

    public static final String TR_CHART_STOCK = "TR_CHART_STOCK";
    public static final String TR_CHART_FUTURE = "TR_CHART_FUTURE";
    public static final String TR_CHART_UPJONG = "TR_CHART_UPJONG";
    public static final String TR_CHART_INVESTOR = "TR_CHART_INVESTOR";
    public static final String TR_COMPARE_STOCK = "TR_COMPARE_STOCK";
    public static final String TR_COMPARE_FUTURE = "TR_COMPARE_FUTURE";

    // Dialogs the control opens over the chart.
    public static final int _TAG_INDICATOR_CONFIG = 1;
    public static final int _TAG_DIVIDECHART_CONFIG = 2;
    public static final int _TAG_SYNC_CONFIG = 3;
    public static final int _TAG_TOOL_SHOW = 4;
    public static final int _TAG_TOOL_HIDE = 5;
    public static final int _TAG_SAVELOADMENU_SHOW = 6;
    public static final int _TAG_SAVELOADMENU_HIDE = 7;
    public static final int _TAG_SAVE_POPUP = 8;
    public static final int _TAG_LOAD_POPUP = 9;

    // Requests the engine hands to the control's requestInfo.
    public static final int PERIOD_CONFIG_DAY = 101;
    public static final int PERIOD_CONFIG_WEEK = 102;
    public static final int PERIOD_CONFIG_MONTH = 103;
    public static final int PERIOD_CONFIG_MIN = 104;
    public static final int PERIOD_CONFIG_MIN1 = 105;
    public static final int PERIOD_CONFIG_MIN2 = 106;
    public static final int PERIOD_CONFIG_MIN3 = 107;
    public static final int PERIOD_CONFIG_MIN4 = 108;
    public static final int PERIOD_CONFIG_MIN5 = 109;
    public static final int PERIOD_CONFIG_MIN6 = 110;
    public static final int PERIOD_CONFIG_TIC = 111;
    public static final int _TAG_STORAGE_TYPE = 201;
    public static final int _TAG_DATACNT_CONFIG = 202;
    public static final int _TAG_VIEWCNT_CONFIG = 203;
    public static final int _TAG_REQUESTADD_TYPE = 204;
    public static final int _TAG_REQUEST_MARKET_TYPE = 205;
    public static final int _TAG_SELEDTED_CHART = 206;
    public static final int _TAG_RESET_MULTICODES = 207;
    public static final int _TAG_SAVE_CLOUD = 208;
    public static final int _TAG_SET_PERIOD_UNITS = 209;
    public static final int _TAG_SET_ADJUSTEDSTOCK = 210;
    public static final int _TAG_REQUESTADD_BYNUMBER = 211;
    public static final int _TAG_SHOW_NEWS_SCREEN = 212;
    public static final int _TAG_SELECT_VIEW = 213;
    public static final int _TAG_TOOL_DESELECT = 214;
    public static final int _TAG_SAVELOADMENU_DESELECT = 215;
    public static final int _TAG_CHART_TOUCHED = 216;
    public static final int _TAG_INDICATOR_CLOSE_EVENT = 217;
    public static final int _TAG_SEND_YSCALEDRAGPRICE = 218;
    public static final int _TAG_DRAW_PATTERN = 219;
    public static final int _TAG_REQUESTADD_VIEW_COUNT = 220;
    public static final int _TAG_DRAW_SPIDER = 221;

    private static final String PREFS = "chart";
    private static final String KEY_CLOUD = "cloudData";
    private static final String KEY_SETTINGS = "sharedSettings";

    public static MainFrame _mainFrame;
    public static MainFrame.Chart _neoChart;
    public static Activity chartMain;
    public static ViewGroup apiView;
    public static ViewGroup apiLayout;
    public static boolean apiMode;
    public static boolean bIsMigyul;
    public static boolean isAnalToolbar;
    public static boolean showAnalToolbar;
    public static boolean bIsMulti;
    public static boolean bIsMiniBong;
    public static boolean bIsCompare;
    public static boolean isTX;
    public static int chartWidth;
    public static int chartHeight;
    public static int skinType;
    public static float nFontSize;
    public static float nFontSize_paint;
    public static Typeface typeface;
    public static String deviceMode = "";
    public static String roundType = "";
    public static String base = "";
    public static String m_sLineColor = "";
    public static String m_sTextColor = "";
    public static String symbol = "";
    public static String codeName = "";
    public static String apCode = "";
    public static String lcode = "";

    private static String sendTrType = "";

    public static void setChartMain(Activity activity) {
        chartMain = activity;
    }

    public static String getSendTrType() {
        return sendTrType;
    }

    public static void setSendTrType(String type) {
        sendTrType = type == null ? "" : type;
    }

    /** dp to pixels on this screen. */
    public static float getPixel(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** value padded on the left with '0' to length characters; a longer value stays as it is. */
    public static String makeZero(String value, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) sb.append('0');
        return sb.append(value).toString();
    }

    /** The characters of value whose bytes lie within byte offsets start..end; none is split. */
    public static String subString(String value, int start, int end) {
        StringBuilder sb = new StringBuilder();
        int offset = 0;
        for (int i = 0; i < value.length(); ) {
            int cp = value.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int size = ch.getBytes().length;
            if (offset >= start && offset + size - 1 <= end) sb.append(ch);
            offset += size;
            if (offset > end) break;
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /** The engine's debug note about what the user did: the stand-in writes it to the log. */
    public static void showMessage(Context context, String message) {
        Log.d("ChartUtils", message);
    }

    /** The chart settings that go to the cloud, as last stored; "" before any. */
    public static String getCloudData(Context context) {
        return prefs(context).getString(KEY_CLOUD, "");
    }

    public static void setCloudData(Context context, String data) {
        prefs(context).edit().putString(KEY_CLOUD, data).apply();
    }

    public static void setSharedSettings(Context context, String settings) {
        prefs(context).edit().putString(KEY_SETTINGS, settings).apply();
    }

    /** The cloud text as the stand-in stores it: plain, so it comes back unchanged. */
    public static String getDecodeData(String data) {
        return data;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
