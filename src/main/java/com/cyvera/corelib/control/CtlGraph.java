/*
 * Shows a chart in a WebView by building an HTML page around a Highcharts options string. Named
 * string properties, from XML attributes or scripts, are routed to setters by reflection. Cells
 * hold the data series and are filled by script calls (addCell, setCellData) or from data-manager
 * output blocks. makeChartString joins the head template, the configured options and the tail,
 * fills the placeholder markers with data arrays, variables, extra markup and custom script, then
 * loads the page. Page-load completion and chart clicks return to the form manager as callbacks
 * and events. initAfterCreate must run before any chart is built, because it creates the WebView
 * and sets the head and tail templates.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanvatix.engine.form.FixedLayout.FixedLayoutParams;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.control.Graph.PieDetailsItem;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as a vertical LinearLayout whose single child is the chart WebView, added in initLayout.
 */
public class CtlGraph extends LinearLayout implements ConnectionControl {

    Context m_context;
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
    protected String m_sCtlName;
    protected MarginLayoutParams m_oParam;
    LAYOUT m_oLayout;
    ResourceManager m_oResMgr;

    /**
     * These markers are regex-free literal tokens in GRAPH_HEAD. makeChartString swaps each one
     * exactly once with replaceFirst, so each marker must appear only once in the assembled page.
     */
    public static final String AUX_INSERT = "auxinsert!!";
    public static final String HEAD_INSERT = "headinsert!!";
    public static final String DATA_INSERT = "datainsert!!";
    public static final String SCRIPT_AREA = "__JSCRIPT__";

    int m_Width = 0;

    /**
     * Sits inside the body tag of GRAPH_TAIL. It becomes an empty string in transparent mode,
     * otherwise an inline background style, so the body renders as either <body> or <body
     * style="...">.
     */
    public static final String GRAPH_BGCOLOR = "@@BGCOLOR@@";

    /**
     * Closes the Highcharts.chart( call and the jQuery ready function that GRAPH_HEAD leaves open.
     * The configured graph string must therefore be exactly the chart options object, e.g.
     * "{chart:{type:'line'}}", which yields
     * Highcharts.chart('container',{chart:{type:'line'}});});.
     */
    public static final String GRAPH_TAIL = ");});" +
            "</script>" +
            "</head>" +
            "<body" + GRAPH_BGCOLOR + ">" +
            "<div id=\"container\" style=\"margin: 0 auto\">" +
            "</div>" +
            "</body>" +
            "</html>";

    /**
     * Page prologue. It loads jQuery and Highcharts modules and defines _vm.ChartClick, which on
     * Android calls the "Android" bridge registered in initLayout. Custom script goes at
     * __JSCRIPT__, head markup at HEAD_INSERT, and data arrays plus aux script at DATA_INSERT and
     * AUX_INSERT, all ahead of the chart call. At document ready the container is sized to the
     * body's offset size before the chart is created into it.
     */
    static final String GRAPH_HEAD =
                    "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ko\" lang=\"ko\">" +
                    "<head>" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                    "<meta name='viewport' content='width=device-width, initial-scale=1.0'>" +
                    "<meta http-equiv=\"Pragma\" content=\"no-cache\">" +
                    "<meta http-equiv=\"Cache-Control\" content=\"No-Cache\">" +
                    "<title>HighChart</title>" +
                    "<link href=\"/css/chartstyle.css\" type=\"text/css\" rel=\"stylesheet\" />" +
                    "<script type=\"text/javascript\" src=\"https://www.chartlib.example/mug/js/jquery-1.11.2.min.js\"></script>" +
                    "<script type=\"text/javascript\" src=\"https://www.chartlib.example/js/charts/v7.2.0//highcharts.js\"></script>" +
                    "<script type=\"text/javascript\" src=\"https://www.chartlib.example/js/charts/v7.2.0/highcharts-more.js\"></script>" +
                    "<script type=\"text/javascript\" src=\"https://www.chartlib.example/js/charts/v7.2.0/modules/solid-gauge.js\"></script>" +
                    "<script type=\"text/javascript\" src=\"https://www.chartlib.example/js/charts/v7.2.0/modules/wordcloud.js\"></script>" +
        "        <script type='text/javascript' charset='utf-8'>" +
        "        var ViewModel = (function() {" +
        "            var ANDROID        = 'android';" +
        "            var iOS            = 'ios';" +
        "            var PC            = 'pc';" +
        "            var userAgent    = navigator.userAgent.toLowerCase();" +
        "            var OS            = userAgent.search('android') > -1 ? ANDROID :" +
        "                            ((userAgent.search('iphone') > -1) || (userAgent.search('ipod') > -1) || (userAgent.search('ipad') > -1)) ? iOS : PC;" +

        "            function ViewModel() {}" +

        "            ViewModel.prototype.ChartClick = function(args) {" +
        "                if( OS==iOS )" +
        "                    window.webkit.messageHandlers.notification.postMessage({'func':'onChartClick', 'args': args});" +
        "                else if(OS == ANDROID )" +
        "                    Android.OnChartClick(args);" +
        "                else if(OS==PC)" +
        "                    console.log('PC '+ args);" +
        "            };" +

        "            return ViewModel;" +
        "        })();" +

        "        var _vm = new ViewModel();" +
        "        __JSCRIPT__" +
        "        </script>" +
                            HEAD_INSERT +
                    "<script>" +
                    DATA_INSERT + " " +
                    AUX_INSERT +
                    " Highcharts.setOptions({" +
                    "  lang: {" +
                    "  decimalPoint: '.',"+
                    "  thousandsSep: ','"+
                    "  }"+
                    "});" +
                    "  $(function () { " +
                        "document.getElementById('container').style.height = document.getElementsByTagName('body')[0].offsetHeight + 'px';" +
                        " document.getElementById('container').style.width = document.getElementsByTagName('body')[0].offsetWidth + 'px';"+
                    " var chart = Highcharts.chart('container',";

    private final String LOG_TAG = "CtlGraph";

    protected int m_nFontSize = 0;
    public int m_nFontStyle = 0;
    boolean m_isAutoFontSize = true;
    private String _script = "";
    String m_sGraphString;

    WebView m_WebView = null;
    /**
     * Form callback handle fired on each page-load finish. Zero means none is registered.
     */
    int m_onLoadFinishCallback;
    /**
     * Parsed and stored by setGraphType but not read anywhere else in this class.
     */
    int        m_nGraphType = 0;
    int        m_nDataNum = 1;
    String m_sGraphtail;
    /**
     * Defaults to a single space, so an unset value still replaces its marker with harmless
     * whitespace.
     */
    String m_sGraphStringAux = " ";
    String m_sGraphHead;

    String m_sGraphStringHead = " ";
    /**
     * Set by useCustomSeries. When true, makeChartString rewrites the series block from the cells
     * whose IDs start with "DataY".
     */
    boolean m_isSeriesSetting;

    /**
     * Series cells in insertion order. makeData emits one JavaScript array per cell in this order,
     * and the lookups by data ID stop at the first match.
     */
    Vector<CtlGraphCell> m_vecGraphCell = new Vector<CtlGraphCell>();

    /**
     * Null until addVariable is first called. clearVariable resets it to null rather than emptying
     * it, and makeChartString checks for both states.
     */
    Map<String, String> m_variableMap = null;


    /**
     * Attribute name to reflective setter, used by initProperty and setProperty. Each setter takes
     * a single String.
     */
    static Map<String, Method> m_SetFuncMap = new HashMap<String, Method>();
    /**
     * Only these six names can be read back through getProperty. Any other name yields an empty
     * string.
     */
    static Map<String, Method> m_GetFuncMap = new HashMap<String, Method>();
    String m_sBgColor ="";

    /**
     * Defaults to true, which leaves the page body without a background style.
     */
    boolean m_isTransMode = true;
    MaskInfo m_oMaskInfo;

    static {
        // If any listed method is missing, getMethod throws and every entry after it is skipped.
        // The exception is only printed, so later lookups for those names find nothing.
        try {
            m_SetFuncMap.put("name", CtlGraph.class.getMethod("setCtlName", new Class[] { String.class }));
            m_SetFuncMap.put("left", CtlGraph.class.getMethod("setLeftPos", new Class[] { String.class }));
            m_SetFuncMap.put("top", CtlGraph.class.getMethod("setTopPos", new Class[] { String.class }));
            m_SetFuncMap.put("width", CtlGraph.class.getMethod("setWidthVal", new Class[] { String.class }));
            m_SetFuncMap.put("height", CtlGraph.class.getMethod("setHeightVal", new Class[] { String.class }));
            m_SetFuncMap.put("visible", CtlGraph.class.getMethod("setVisible", new Class[] { String.class }));
            m_SetFuncMap.put("ly_vert", CtlGraph.class.getMethod("setLayoutVert", new Class[] { String.class }));
            m_SetFuncMap.put("ly_horz", CtlGraph.class.getMethod("setLayoutHorz", new Class[] { String.class }));
            m_SetFuncMap.put("bgcolor", CtlGraph.class.getMethod("setBgColor", new Class[] { String.class }));
            m_SetFuncMap.put("graphtype", CtlGraph.class.getMethod("setGraphType", new Class[] { String.class }));
            m_SetFuncMap.put("fontsize", CtlGraph.class.getMethod("setFontSize", new Class[] { String.class }));
            m_SetFuncMap.put("fontstyle", CtlGraph.class.getMethod("setFontStyle", new Class[] { String.class }));
            m_SetFuncMap.put("autofontsize", CtlGraph.class.getMethod("setAutoFontSize", new Class[] { String.class }));
            m_SetFuncMap.put("mask", CtlGraph.class.getMethod("setMaskFormat", new Class[] { String.class }));
            m_SetFuncMap.put("datanum", CtlGraph.class.getMethod("setDataNum", new Class[] { String.class }));
            m_SetFuncMap.put("graphstring", CtlGraph.class.getMethod("setGraphString", new Class[] { String.class }));
            m_SetFuncMap.put("graphstringaux", CtlGraph.class.getMethod("setGraphStringAux", new Class[] { String.class }));
            m_SetFuncMap.put("graphstringhead", CtlGraph.class.getMethod("setGraphStringHead", new Class[] { String.class }));
            m_SetFuncMap.put("transmode", CtlGraph.class.getMethod("setTransMode", new Class[] { String.class }));


            m_GetFuncMap.put("name", CtlGraph.class.getMethod("getCtlName", new Class[] {}));
            m_GetFuncMap.put("left", CtlGraph.class.getMethod("getLeftPos", new Class[] {}));
            m_GetFuncMap.put("top", CtlGraph.class.getMethod("getTopPos", new Class[] {}));
            m_GetFuncMap.put("width", CtlGraph.class.getMethod("getWidthVal", new Class[] {}));
            m_GetFuncMap.put("height", CtlGraph.class.getMethod("getHeightVal", new Class[] {}));
            m_GetFuncMap.put("transmode", CtlGraph.class.getMethod("getTransMode", new Class[] {}));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores collaborators. The WebView and templates are created later in initAfterCreate.
     */
    public CtlGraph(Context context, FormManager mgr, ControlManager ctrlMgr) {
        super(context);
        m_context = context;
        m_oFormMgr = mgr;
        m_oCtrlMgr = ctrlMgr;
        m_oLayout = new LAYOUT(ctrlMgr.layoutManager);
        m_oResMgr = ResourceManager.getInstance(context);
    }



    /**
     * Lets each cell that has an import definition register with the data manager, with this
     * control as the target. Cells without one are skipped.
     */
    private void connectDataInfo() {
        DataManager oDataMgr = m_oFormMgr.getDataManager();
        CtlGraphCell ctrl;
        int size = m_vecGraphCell.size();

        for (int i = 0; i < size; i++) {
            ctrl = m_vecGraphCell.get(i);
            if (ctrl != null && (ctrl.getTRInfoImport() != null))
                ctrl.getTRInfoImport().connectDataInfo(oDataMgr, this);
        }
    }

    /**
     * Declares the script-visible surface of the GRAPH control. It lists properties with their
     * getter and setter names (null where there is no getter) and callable functions with
     * signature strings.
     */
    public static void createScriptMap() {
        ControlDescriptor cd = new ControlDescriptor(30,
                "GRAPH", CtlGraph.class);
        cd.addProperty("left", "getLeftPos", "setLeftPos");
        cd.addProperty("top", "getTopPos", "setTopPos");
        cd.addProperty("width", "getWidthVal", "setWidthVal");
        cd.addProperty("height", "getHeightVal", "setHeightVal");
        cd.addProperty("visible", "getVisible", "setVisible");
        cd.addProperty("ly_vert", null, "setLayoutVert");
        cd.addProperty("ly_horz", null, "setLayoutHorz");

        cd.addProperty("bgcolor", "getBgColor", "setBgColor");
        cd.addProperty("graphtype", null, "setGraphType");
        cd.addProperty("fontsize", null, "setFontSize");
        cd.addProperty("fontstyle", null, "setFontStyle");
        cd.addProperty("autofontsize", null, "setAutoFontSize");
        cd.addProperty("mask", null, "setMaskFormat");
        cd.addProperty("datanum", null, "setDataNum");
        cd.addProperty("graphstring", null, "setGraphString");
        cd.addProperty("graphstringaux", null, "setGraphStringAux");
        cd.addProperty("graphstringhead", null, "setGraphStringHead");
        cd.addProperty("transmode", "getTransMode", "setTransMode");

        cd.addFunction("addCell", "V", "SSSS");
        cd.addFunction("setCellData", "V", "SSS");
        cd.addFunction("setCellDataName", "V", "SS");
        cd.addFunction("setCellMaskInfo", "V", "SS");
        cd.addFunction("makeChart", "V", "P");
        cd.addFunction("changePropertyValue", "V", "SS");
        cd.addFunction("removeAllCellData", "V", "V");
        cd.addFunction("useCustomSeries", "V", "V");

        cd.addFunction("addScript", "V", "S");
        cd.addFunction("runScript", "V", "SP");    // with Callback Processing
        cd.addFunction("addVariable", "V", "SS");
        cd.addFunction("clearVariable", "V", "V");

    }

    /**
     * Returns "" when the name is empty, unknown or has no getter, when the getter returns null,
     * or when invocation fails. Failures are logged, not thrown. Called with no params, it invokes
     * the getter with a null argument array, which reflection treats as zero arguments.
     */
    private String getPropMethod(String funcName, Object... params) {

        if (funcName == null || funcName.isEmpty() || m_GetFuncMap == null) {
            return "";
        }

        Method getPropMethod = m_GetFuncMap.get(funcName);
        Object result;

        if (getPropMethod != null) {
            try {
                if (params == null || params.length == 0) {
                    result = getPropMethod.invoke(this, (Object[]) null);
                } else {
                    result = getPropMethod.invoke(this, params);
                }

                if (result != null) {
                    return result.toString();
                }
            } catch (Exception e) {
                // InvocationTargetException wraps an exception thrown inside the getter itself.
                // Any other exception means the reflective call could not be made at all.
                if (e instanceof InvocationTargetException) {
                    Throwable sub = ((InvocationTargetException)e).getTargetException();
                    if (sub != null) {
                        AppLogger.w(LOG_TAG, "=== getPropMethod Exception : ["
                                + funcName + "] Cause [" + sub.getClass().getSimpleName() + "] > " + sub.getMessage());
                    } else {
                        AppLogger.w(LOG_TAG, "=== getPropMethod Exception : ["
                                + funcName + "] Internal Cause is NULL > " + e.getMessage());
                    }
                } else {
                    AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method ["
                            + funcName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Unknown names are ignored silently. An exception raised inside a setter, such as a
     * NumberFormatException from setDataNum("abc"), arrives wrapped in InvocationTargetException
     * and is logged, so a bad value never stops the remaining attributes from being applied.
     */
    private void setPropMethod(String funcName, Object... params) {

        if (funcName == null || funcName.isEmpty() || m_SetFuncMap == null) {
            return;
        }

        Method setPropMethod = m_SetFuncMap.get(funcName);

        if (setPropMethod != null) {
            try {
                setPropMethod.invoke(this, params);
            } catch (Exception e) {
                if (e instanceof InvocationTargetException) {
                    Throwable sub = ((InvocationTargetException)e).getTargetException();
                    if (sub != null) {
                        AppLogger.w(LOG_TAG, "=== setPropMethod Exception : ["
                                + funcName + "] Cause [" + sub.getClass().getSimpleName() + "] > " + sub);
                    } else {
                        AppLogger.w(LOG_TAG, "=== setPropMethod Exception : ["
                                + funcName + "] Internal Cause is NULL > " + e);
                    }
                } else {
                    AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method ["
                            + funcName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
                }
            }
        }
    }

    public void AddGraphData( String sKeyName, String sValue ){
        if( sValue == null )
            return;
        Random rand= new Random();
        Log.e(LOG_TAG,"sKeyName : " + sKeyName + ", sValue : " + sValue );
        PieDetailsItem detail = new PieDetailsItem();
        detail.index = 1;
        detail.Label = sKeyName;
        detail.Count = Float.parseFloat(sValue);
    }

    /**
     * Logical AND over every cell. An empty cell list counts as filled.
     */
    Boolean CheckDataFilled(){
        Boolean isAllDataFilled = true;

        for (int i = 0; i < m_vecGraphCell.size(); i++) {
            CtlGraphCell cell = m_vecGraphCell.get(i);
            isAllDataFilled = isAllDataFilled && cell.IsDataFilled();
        }
        return isAllDataFilled;
    }

    public void addCell(CtlGraphCell ctrl) {
        m_vecGraphCell.add(ctrl);
    }

    /**
     * Appends without any separator, so each fragment must end its own statements. The combined
     * text replaces __JSCRIPT__ inside the first script block, after _vm is defined.
     */
    public void addScript(String script) {
        _script += script;
    }

    /**
     * A repeated key overwrites its earlier value. Values are emitted raw as JavaScript
     * expressions by makeVariable.
     */
    public void addVariable(String key, String value) {
        if (m_variableMap == null) {
            m_variableMap = new HashMap();
        }
        m_variableMap.put(key, value);
    }

    @Override
    public void changeLayoutMode(int mode) {
        setLayout(mode);
    }

    /**
     * Plain (non-regex) replacement of every occurrence in the options string. The graph string
     * must be set first, and the change appears only on the next chart build.
     */
    public void changePropertyValue(String targetText, String replaceText) {
        m_sGraphString = m_sGraphString.replace(targetText, replaceText);
    }

    public void clearVariable() {
        m_variableMap = null;
    }

    @Override
    public void destroy() {
    }

    /**
     * The optional long-click detector sees each event first. Its return value is ignored, so
     * normal dispatch to the WebView always continues.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object o = getTag(ViewIds.control_long_click_detector); //control에 해당 detector tag있는 지 확인
        if (o instanceof GestureDetector) {
            ((GestureDetector) o).onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public String getBgColor() {
        return m_sBgColor;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public int getControlID() {
        return 30;
    }

    @Override
    public String getControlType() {
        return "GRAPH";
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public int getDesignPos(int index) {
        return m_oLayout.getDesignPos(index);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    /**
     * The params object is created once, with width and height from design positions 2 and 3 at
     * that moment. Later calls refresh only the left and top margins.
     */
    @Override
    public MarginLayoutParams getParams() {
        if (m_oParam == null) {
            m_oParam = new FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);

        Log.e("left", m_oLayout.getPos(0) + "");
        Log.e("top", m_oLayout.getPos(1) + "");
        return m_oParam;
    }

    /**
     * Always returns an empty string, whatever the arguments.
     */
    public String getPropGraph(String propertyName, String tag) {
        return "";
    }

    /**
     * Routes through the getter map, so only name, left, top, width, height and transmode return
     * values.
     */
    @Override
    public String getProperty(String propertyName) {
        return getPropMethod(propertyName, (Object[]) null);
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    public String getTransMode() {
        if (m_isTransMode)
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

    /**
     * Order matters here. The default mask is set first, initLayout creates the WebView, cells
     * connect to the data manager, and only then are the templates stored. makeChartString reads
     * m_sGraphHead, so a chart built before this call would start with "null".
     */
    @Override
    public void initAfterCreate() {
        m_oMaskInfo = new MaskInfo();
        m_oMaskInfo.setMaskInfo("0,0,,,0,,0,1,1");

        initLayout();
        connectDataInfo();
        if( m_WebView != null ) {
            m_sGraphHead = GRAPH_HEAD;
            m_sGraphtail = GRAPH_TAIL;
            // Clears the marker here. makeChartString rebuilds the tail from GRAPH_TAIL on every
            // build anyway.
            m_sGraphtail = m_sGraphtail.replace(GRAPH_BGCOLOR, "");
        }
    }

    @Override
    public void initDone() {
    }

    /**
     * Position index 2 is the width. The WebView is created only on the first call, but the bridge
     * and addView run on every call.
     */
    public void initLayout() {
        // set parent size
        m_Width = m_oLayout.getPos(2);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);


        if (m_WebView == null) {
            m_WebView = new WebView(m_context);

            // The WebView background is a fixed resource colour until setBgColor changes it.
            m_WebView.setBackgroundColor(ResourceManager.getColor(28));

            WebSettings webSettings = m_WebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // LOAD_NO_CACHE makes the externally hosted chart scripts reload on each page load
            // instead of coming from the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setDomStorageEnabled(true);

            m_WebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    try {
                        if (m_onLoadFinishCallback != 0) {
                            m_oFormMgr.fireCallback(m_onLoadFinishCallback, "", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }

        m_WebView.setLayoutParams(new LinearLayout.LayoutParams(m_Width, m_Width));

        // Its name "Android" and method OnChartClick must match the Android.OnChartClick call in
        // GRAPH_HEAD. JavaScript-interface methods run off the UI thread, so the event is posted
        // to the main activity's UI thread. It is dropped if no main activity exists.
        class AndBridge {
            @JavascriptInterface
            public void OnChartClick(final String args) {
                    if(AppUtil2.getMainActivity() != null) {
                        AppUtil2.getMainActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The click arguments reach the form as one string argument
                                // wrapped in << and >>.
                                m_oFormMgr.fireEvent(m_sCtlName, "OnChartClick", "S", String.format("<<%s>>", args));
                            }
                        });
                    }
           }
        }
        m_WebView.addJavascriptInterface(new AndBridge(), "Android");

        // addView with explicit params replaces the square params set just above. The WebView ends
        // up as wide as the control and as tall as its design height.
        LinearLayout.LayoutParams webLayoutparams = new LinearLayout.LayoutParams(m_Width, m_oLayout.getPos(3));
        webLayoutparams.gravity = Gravity.CENTER;
        this.addView(m_WebView, webLayoutparams);

    }

    @Override
    public void initProperty(String propertyName, String value) {
        if (propertyName != null) {
            setPropMethod(propertyName, value);
        }
    }

    /**
     * First applies each attribute of the element as a property. Then, for every CELL_INFO child,
     * each of its own children becomes one cell built from that child's attributes. Other children
     * are ignored, and the result is always true.
     */
    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXMLElement ele) {
        CtlGraphCell ctrl;
        TBXMLAttribute attr = ele.firstAttribute;
        while (attr != null) {
            initProperty(xml.attributeName(attr),
                    xml.attributeValue(attr));
            attr = attr.next;
        }

        TBXMLElement ele2 = ele.firstChild;
        while (ele2 != null) {
            if (xml.isElementName(ele2, "CELL_INFO")) {

                TBXMLElement ele3 = ele2.firstChild;
                while (ele3 != null) {
                    ctrl = newGraphCell();
                    attr = ele3.firstAttribute;
                    while (attr != null) {
                        setCellProperty(ctrl, xml, attr);
                        attr = attr.next;
                    }

                    addCell(ctrl);

                    ele3 = ele3.nextSibling;
                }
            }
            ele2 = ele2.nextSibling;
        }

        return Boolean.valueOf(true);
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    /**
     * Returns "" when no colour is set or when makeColor throws. Otherwise it masks off the alpha
     * byte and formats six hex digits, e.g. 0xFF336699 gives ' style="background-color:
     * #336699;"'.
     */
    String makeBgColorHexString() {
        String retColorCode = "";
        if (m_sBgColor != null && !m_sBgColor.isEmpty()) {
            try {
                int iColor = m_oFormMgr.makeColor(m_sBgColor);
                iColor &= 0xffffff;
                retColorCode = String.format("#%06X",iColor);
                retColorCode = " style=\"background-color: " + retColorCode + ";\"";
            } catch (Exception e) {
                AppLogger.w(LOG_TAG, "=== makeBgColorHexString Exception ("
                        + m_sBgColor + ") = " + e.getMessage());
            }
        }
        return retColorCode;
    }

    /**
     * Releases any earlier load-finish callback before storing the new one, so only one callback
     * handle is held at a time.
     */
    public void makeChart(int onLoadFinish) {
        if(m_onLoadFinishCallback != 0)
            m_oFormMgr.releaseCallback(m_onLoadFinishCallback);

        m_onLoadFinishCallback = onLoadFinish;
        makeChartString();
    }

    /**
     * The tail is rebuilt from GRAPH_TAIL each time, so switching transmode or bgcolor takes
     * effect on the next build.
     */
    void makeChartString() {

        m_sGraphtail = GRAPH_TAIL.replace(GRAPH_BGCOLOR, m_isTransMode?"":makeBgColorHexString());


        String content = m_sGraphHead + m_sGraphString + m_sGraphtail;

        // The series rewrite runs before the markers are filled, so it only sees the configured
        // options and templates, not the inserted data.
        if( this.m_isSeriesSetting)
            content = makeSeries(content);

        String data = makeData();

        if (m_variableMap != null && !m_variableMap.isEmpty()) {
            data += makeVariable();
        }
        // quoteReplacement stops '$' and '\' in the inserted text from being read as group
        // references. Data goes in before the aux, head and script text.
        content = content.replaceFirst(DATA_INSERT, Matcher.quoteReplacement(data));
        content = content.replaceFirst(AUX_INSERT, Matcher.quoteReplacement(m_sGraphStringAux));
        content = content.replaceFirst(HEAD_INSERT, Matcher.quoteReplacement(m_sGraphStringHead));
        content = content.replaceFirst("__JSCRIPT__", Matcher.quoteReplacement(_script));

        // A null base URL loads the page with no origin of its own. The chart libraries are
        // fetched from the absolute script URLs in the head.
        m_WebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * Builds one declaration per cell that has data. A cell with ID DataX1 and values a, b becomes
     * "var DataX1 = ['a', 'b']; ". When the cell's mask is numeric, the values go in unquoted, so
     * "var DataY1 = [10, 20]; ". Null cells and cells without data are skipped.
     */
    String makeData() {
        StringBuffer strBuffer = new StringBuffer();


        for (int i = 0; i < m_vecGraphCell.size(); i++) {
            CtlGraphCell cell = m_vecGraphCell.get(i);
            if (cell == null) {
                continue;
            }
            String[] data = cell.getFieldDatas();
            if (data == null) {
                continue;
            }

            strBuffer.append("var " + cell.m_strDataID + " = [");

            boolean isMaskedInteger = false;

            if ( cell.m_oMaskInfo != null) {
                isMaskedInteger = cell.m_oMaskInfo.isNumberMasked();
            }
            for (int j = 0; j < data.length; j++) {
                strBuffer.append((j == 0) ? "" : ", ");
                // Numeric-masked values are inserted verbatim, so they must already be valid
                // JavaScript number literals.
                if (isMaskedInteger) {
                    strBuffer.append(data[j]);
                }
                else {
                    strBuffer.append("\'" + escapeJsString(data[j]) + "\'");
                }
            }
            strBuffer.append("]; ");
        }

        return strBuffer.toString();
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Looks for the first "series:[{...}]" span on a line; . does not cross newlines and the match
     * is greedy up to the last "}]". replaceAll then replaces every such match with the
     * comma-joined objects for the DataY cells. For example, a cell DataY1 named Sales gives
     * "{name:'Sales',data:DataY1}". With no match, the content comes back unchanged.
     */
    String makeSeries(String content){

        String t_Content = content;

        Pattern pattern = Pattern.compile("series:\\[\\{.*\\}\\]");
        Matcher matcher = pattern.matcher(t_Content);

        if (matcher.find())
        {
            String substring = "";
            for (CtlGraphCell cell : m_vecGraphCell) {
               if( cell.m_strDataID.startsWith("DataY")){
                   String a_cons = String.format("{name:'%s',data:%s}", escapeJsString(cell.m_strDataName), cell.m_strDataID);

                   if( substring.length() > 0)
                       substring += ",";
                   substring += a_cons;

               }
            }

            content = matcher.replaceAll(Matcher.quoteReplacement(substring));
        }
        return content;
    }

    /**
     * Emits "var key = value;" for each entry, e.g. max and 100 give "var max = 100;". Values are
     * not quoted, so string values must carry their own quotes. HashMap iteration order is
     * unspecified, so declarations must not depend on each other.
     */
    String makeVariable() {
        StringBuffer strBuffer = new StringBuffer();
        Set<String> keySet = m_variableMap.keySet();
        Iterator<String> iter = keySet.iterator();
        String key;

        while (iter.hasNext()) {
            key = iter.next();
            strBuffer.append("var " + key + " = " + m_variableMap.get(key) + ";");
        }

        return strBuffer.toString();
    }

    public CtlGraphCell newGraphCell() {
        return new CtlGraphCell(m_oFormMgr);
    }

    @Override
    public void onChangeParentSize(int parentWidth, int parentHeight, int previousWidth, int previousHeight) {
    }

    @Override
    public String procMessage(String key, String value, Object param) {
        return null;
    }

    @Override
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);
    }

    @Override
    public void reloaded() {
    }

    /**
     * Drops every cell, so both data arrays and DataY series disappear from the next build.
     */
    public void removeAllCellData() {
        m_vecGraphCell.removeAllElements();
    }

    /**
     * Clears each cell's filled flag, so the next chart build waits until every cell has received
     * new output data.
     */
    void resetDataFilled(){
        for (int i = 0; i < m_vecGraphCell.size(); i++) {
            CtlGraphCell cell = m_vecGraphCell.get(i);
            cell.resetDataFilled();
        }
    }

    /**
     * evaluateJavascript hands back the script's result as a JSON-encoded string. That string is
     * passed to the form callback wrapped in << and >>. A callback of 0 means the result is
     * discarded.
     */
    public void runScript(String script, final int callback) {
        m_WebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != 0)
                    m_oFormMgr.fireCallback(callback, "S", String.format("<<%s>>", value));
            }
        });
    }

    public void setAutoFontSize(String autoFontSize) {
        m_isAutoFontSize = "1".equals(autoFontSize);
    }

    /**
     * Stores the raw colour text for the page background and also paints the WebView itself. A
     * null value is stored but leaves the WebView colour as it was.
     */
    public void setBgColor(String value) {

        m_sBgColor = value;

        if(value != null){
            setBgColor(m_oFormMgr.makeColor(m_sBgColor));
        }
    }

    @Override
    public void setCaption(String caption) {
    }

    /**
     * Only the first cell with a matching ID is updated. The new array replaces the old one.
     * String.split drops trailing empty fields, so "10,20,," with "," gives two values.
     */
    public void setCellData(String dataID, String value, String seperator) {
        for (CtlGraphCell ctrl : m_vecGraphCell) {
            if (ctrl.m_strDataID.equals(dataID)) {
                String[] datas = value.split(getValidSeperator(seperator));
                ctrl.m_strDatas = datas;
                break;
            }
        }
    }

    public void setCellDataName(String dataID, String dataName) {
        for (CtlGraphCell ctrl: m_vecGraphCell) {
            if (ctrl.m_strDataID.equals(dataID)) {
                ctrl.m_strDataName = dataName;
                break;
            }
        }
    }

    public void setCellMaskInfo(String dataID, String property) {
        for (CtlGraphCell ctrl: m_vecGraphCell) {
            if (ctrl.m_strDataID.equals(dataID)) {
                ctrl.setMaskInfo(property);
                break;
            }
        }
    }

    /**
     * Only the import, caption, mask and dataid attributes are used. Any other attribute is
     * ignored, but invalidate still runs for each one.
     */
    public void setCellProperty(CtlGraphCell ctrl, TBXML xml, TBXMLAttribute attr) {
        if (xml.isAttributeName(attr, "import")) {
            ctrl.setImport(xml.chars, attr.value);
        }
        else if (xml.isAttributeName(attr, "caption")) {
            ctrl.setData(xml.attributeValue(attr));
        }
        else if (xml.isAttributeName(attr, "mask")) {
            ctrl.setMaskInfo(xml.chars, attr.value);
        }
        else if (xml.isAttributeName(attr, "dataid")) {
            ctrl.setDataID(xml.attributeValue(attr));
        }
        invalidate();
    }

    @Override
    public void setCtlName(String name) {
        m_sCtlName = name;
        Log.e("m_sCtlName", m_sCtlName);
    }

    /**
     * Non-numeric input throws NumberFormatException. When reached through setPropMethod, it is
     * logged there and the previous value is kept.
     */
    public void setDataNum(String dataNum) {
        m_nDataNum = Integer.parseInt(dataNum);
    }

    public void setFontSize(String fontSize) {
        m_nFontSize = Integer.parseInt(fontSize);
    }

    public void setFontStyle(String fontStyle) {
        m_nFontStyle = Integer.parseInt(fontStyle);
    }

    /**
     * Restores markup characters that the form definition encodes: ~ becomes <, ` becomes >, ^
     * becomes a double quote. For example, "~b`x~/b`" becomes "<b>x</b>".
     */
    public void setGraphString(String graphString) {
        m_sGraphString = graphString;
        m_sGraphString = m_sGraphString.replace('~','<');
        m_sGraphString = m_sGraphString.replace('`','>');
        m_sGraphString = m_sGraphString.replace('^','"');
    }

    public void setGraphStringAux(String graphStringAux) {
        m_sGraphStringAux = graphStringAux;
        m_sGraphStringAux = m_sGraphStringAux.replace('~','<');
        m_sGraphStringAux = m_sGraphStringAux.replace('`','>');
        m_sGraphStringAux = m_sGraphStringAux.replace('^','"');
    }

    public void setGraphStringHead(String graphStringHead) {
        m_sGraphStringHead = graphStringHead;
        m_sGraphStringHead = m_sGraphStringHead.replace('~', '<');
        m_sGraphStringHead = m_sGraphStringHead.replace('`', '>');
        m_sGraphStringHead = m_sGraphStringHead.replace('^', '"');
    }

    public void setGraphType(String graphType) {
        m_nGraphType = Integer.parseInt(graphType);
    }

    /**
     * Position index 3 is the height. Each positional setter re-applies the layout for the current
     * screen type right away.
     */
    @Override
    public void setHeightVal(String height) {
        m_oLayout.setDesignPos(3, height);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setLayout(int screenType) {
        m_oLayout.changeLayout(this, screenType);
    }

    /**
     * Index 1 holds the horizontal layout's properties. The control is hidden only when that
     * layout is hidden and the form is currently in screen type 1. Nothing here makes it visible
     * again.
     */
    @Override
    public void setLayoutHorz(String layout) {
        m_oLayout.setLayoutProps(layout, 1);
        if (!m_oLayout.m_isVisible[1] && m_oFormMgr.getScreenType() == 1) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Index 0 holds the vertical layout, matched against screen type 0 in the same way.
     */
    @Override
    public void setLayoutVert(String layout) {
        m_oLayout.setLayoutProps(layout, 0);
        if (!m_oLayout.m_isVisible[0] && m_oFormMgr.getScreenType() == 0) {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLeftPos(String left) {
        m_oLayout.setDesignPos(0, left);
        setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * Creates the graph-level mask if needed. Cells later added through addCell(String...) use
     * this same instance.
     */
    public void setMaskFormat(String maskFormat) {
        if (m_oMaskInfo == null) {
            m_oMaskInfo = new MaskInfo();
        }
        m_oMaskInfo.setMaskInfo(maskFormat);
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {
    }

    /**
     * Only the "addkeyvalue" name does anything. Here value is the label and tag is the numeric
     * amount.
     */
    public void setPropGraph(String propertyName, String value, String tag) {
        if (propertyName.equals("addkeyvalue")){
            AddGraphData(value, tag);
        }
    }

    @Override
    public void setProperty(String propertyName, String value) {
        if (propertyName != null) {
            setPropMethod(propertyName, value);
        }
    }

    @Override
    public void setTopPos(String top) {
        m_oLayout.setDesignPos(1, top);
        setLayout(m_oFormMgr.getScreenType());
    }


    public void setTransMode(String transMode) {
        m_isTransMode = "1".equals(transMode);
    }

    /**
     * Records the flag, then shows or hides the view according to the current screen type.
     */
    @Override
    public void setVisible(String visible) {
        m_oLayout.setVisible(visible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String width) {
        m_oLayout.setDesignPos(2, width);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public boolean updateInputData(ControlData data) {
        return false;
    }

    /**
     * Handles one output block. Each cell whose import matches the block's transaction and block
     * index gets nCount masked field values and is marked filled. Only when every cell is filled
     * are the flags reset and the chart rebuilt, so a multi-block chart waits for its last block.
     * It always returns false.
     */
    @Override
    @SuppressWarnings("Duplicates")
    public boolean updateOutputData(ControlData data) {
        if (m_oFormMgr == null) return false;
        DataManager oDataManager = m_oFormMgr.getDataManager();
        int nCount = data.nCount;

        // A block with no rows leaves the cells and their flags untouched.
        if (nCount <= 0) return false;

        CtlGraphCell cell;
        int size = m_vecGraphCell.size();

        for (int i = 0; i < size; i++) {
            cell = m_vecGraphCell.get(i);
            TRInfo TRInfo = cell.getTRInfoImport();
            if (TRInfo == null) {
                continue;
            }
            TRInfo.TRBlockField fi = TRInfo.findIndex(data.nTranIndex,
                    data.nBlockIndex);
            if (fi == null) {
                continue;
            }

            String[] fieldDatas = cell.makeFieldDatas(nCount);
            cell.m_bDataFilled = true;

            for (int j = 0; j < nCount; j++) {
                fieldDatas[j] = oDataManager.getFieldData(false, j, fi.m_nTRIndex,
                        fi.m_nBlockIndex, fi.m_nFieldIndex);
                // Every cell that has an import must also have a mask, because the mask is used
                // here without a null check.
                fieldDatas[j] = cell.m_oMaskInfo.getMaskData(fieldDatas[j]);
            }
        }

        if(CheckDataFilled()) {
            resetDataFilled();
            makeChartString();
        }
        return false;
    }

    @Override
    public void updateRealData(ControlData data) {
    }

    public void useCustomSeries() {
        m_isSeriesSetting = true;
    }

    /**
     * A data ID that already exists is ignored entirely, including the value passed in. The new
     * cell shares this control's MaskInfo object rather than a copy. Initial data is split in only
     * when both value and separator are non-empty.
     */
    public void addCell(String dataID, String dataName, String value, String separator) {
        boolean isOverlapData = false;

        for (CtlGraphCell cell : m_vecGraphCell) {
           if( cell.m_strDataID.equals(dataID)) {
               isOverlapData = true;
               break;
           }
        }

        if (isOverlapData)
            return;

        CtlGraphCell g_cell = newGraphCell();

        g_cell.m_strDataID = dataID;
        g_cell.m_strDataName = dataName;
        g_cell.m_oMaskInfo = this.m_oMaskInfo;
        m_vecGraphCell.add(g_cell);

        if (value != null && !value.isEmpty() && separator != null && !separator.isEmpty()) {
            setCellData(dataID, value, separator);
        }
    }

    /**
     * Builds a regex for String.split. The listed single metacharacters are escaped with a
     * backslash, and anything else is wrapped by Pattern.quote, e.g. "|" becomes "\Q|\E". Null and
     * empty values come back unchanged.
     */
    private String getValidSeperator(String value) {
        String seperator = value;
        if (!TextUtils.isEmpty(value)) {
            if ("(".equals(value)) {
                seperator = "\\(";
            } else if (")".equals(value)) {
                seperator = "\\)";
            } else if ("{".equals(value)) {
                seperator = "\\{";
            } else if ("}".equals(value)) {
                seperator = "\\}";
            } else if ("^".equals(value)) {
                seperator = "\\^";
            } else if ("[".equals(value)) {
                seperator = "\\[";
            } else if ("]".equals(value)) {
                seperator = "\\]";
            } else {
                seperator = Pattern.quote(value);
            }
        }
        return seperator;
    }

    /**
     * Does nothing before the WebView exists. In that case only the stored colour text takes
     * effect, through the page style.
     */
    private void setBgColor(int color) {
        if(m_WebView != null){
            m_WebView.setBackgroundColor(color);
        }
    }
}
