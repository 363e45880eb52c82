package com.cyvera.corelib.control;

import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.ControlItem;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.util.ArrayList;

public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranDataLink, ControlItem {

    public static enum ChartType { BASE_CHART, MINI_CHART, COMPARE_CHART, NOTB_BASE_CHART, LINEFILL_CHART, LINE_CHART, STANDARDLINE_CHART, INDEX_CHART, PATTERN, MINIBONG_CHART, SPIDER_CHART }
    private String m_sAssetName;
    private MainFrame chartView;

    /**
     * Handles back-press. A detail popup tagged "detailLayout" is torn down first; otherwise the
     * indicator popup is closed. Returns true whenever the indicator layout exists, meaning the
     * event was used.
     */
    public boolean controlPopup() {
        RelativeLayout indicatorLayout = chartView.indicatorLayout;
        View popup = null;
        if (indicatorLayout != null) popup = indicatorLayout.findViewWithTag("detailLayout");
        if (popup != null) {
            try {
                // Failures while destroying the detail view are swallowed so that the popup is
                // still removed.
                chartView.indicatorConfigView.detailJipyoView.gset.destroy();
            } catch (Exception e) {}
            indicatorLayout.removeView(popup);
            return true;
        } else if(indicatorLayout != null) {
            chartView.closeIndicatorPopupForBack();
            return true;
        }
        return false;
    }

    ViewGroup.MarginLayoutParams m_oParam;
    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;
    String m_sCtlName;
    private ArrayList<DATAITEM> m_arrDataItemList;
    private boolean m_bIsMigyul;


    private boolean m_bIsLoadChart;// 맨처음 차트만들때만 사용
    LAYOUT m_oLayout;
    private ChartType m_chartType;
    private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;
    private String m_sLoadFileName;
    private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
    private String m_sLineColor;
    private String m_sTextColor;
    private String m_sHighLowSign;
    private String m_sLineThick;
    private String m_sShadow;
    private String m_sShowVolume;
    private String m_sGettingTouchValue;
    public String m_sIsHideViewNumTextView;
    public String m_sIsHideDelButton;    //삭제버튼 숨김처리
    public String m_sIsHideChangeBlockButton;    //블럭 변경버튼 숨김처리
    public String m_sIsHideTouchButton;    //터치버튼 숨김처리
    public boolean m_bEnableGesture; //터치 컨트롤 허용여부
    public String m_sShortSell;
    private boolean m_bHaveToolbar;
    private boolean m_bIsXScroll;
    private boolean m_bXScale;
    private boolean m_bYScale;
    private boolean m_bInnerText; //가격표시 차트 내부 처리
    private boolean m_bUseDrawPriceLine;
    private String m_sTransparent; //배경 transparent 옵션
    private boolean m_bDisableInterceptScroll;
    public String m_sHideAdjustedSet;
    public String m_sHideMinTickSet;

    private RelativeLayout chartLayout;
    /**
     * Builds the chart view. Most settings go into static ChartUtils fields, so they must be set
     * before MainFrame is constructed, and the last chart created overwrites them for every chart
     * in the process.
     */
    public void createChart( int nWidth, int nHeight ) {
        ChartUtils.apiMode = true;
        ChartUtils.setChartMain(AppUtil2.getMainActivity());
        ChartUtils.apiView = (ViewGroup) m_oCtrlMgr.getViewLayout().getRootView();
        ChartUtils.apiLayout = this;
        ChartUtils.bIsMigyul = m_bIsMigyul;
        // Line and line-fill charts without a toolbar keep whatever isAnalToolbar the previous
        // chart left, because that branch assigns nothing.
        if (m_bHaveToolbar && m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE)
            ChartUtils.isAnalToolbar = true;
        else if (m_chartType == ChartType.LINE_CHART || m_chartType == ChartType.LINEFILL_CHART) {}
        else ChartUtils.isAnalToolbar = false;
        // A load file name containing "multi" anywhere switches on multi mode; a null name leaves
        // it off.
        if (m_sLoadFileName != null && m_sLoadFileName.contains("multi"))
            ChartUtils.bIsMulti = true;
        else
            ChartUtils.bIsMulti = false;
        if (m_chartType == ChartType.MINI_CHART)
            ChartUtils.showAnalToolbar = false;
        else
            ChartUtils.showAnalToolbar = true;

        if(m_chartType == ChartType.MINIBONG_CHART)
            ChartUtils.bIsMiniBong = true;
        else
            ChartUtils.bIsMiniBong = false;

        // This runs after the toolbar checks, so compare and NOTB charts always end with
        // isAnalToolbar false, even when m_bHaveToolbar is set.
        if (m_chartType == ChartType.COMPARE_CHART) {
            ChartUtils.bIsCompare = true;
            ChartUtils.isAnalToolbar = false;}
        else if(m_chartType == ChartType.NOTB_BASE_CHART){
            ChartUtils.bIsCompare = false;
            ChartUtils.isAnalToolbar = false;
            // NOTB also clears showAnalToolbar, overriding the true set above for any non-mini
            // chart.
            ChartUtils.showAnalToolbar = false;}
        else
            ChartUtils.bIsCompare = false;
        chartLayout = new RelativeLayout(getContext());
        chartLayout.setTag("chartLayout");
        LayoutParams oLayoutParams = new LayoutParams(nWidth, nHeight);
        chartLayout.setLayoutParams( oLayoutParams );
        ChartUtils.chartWidth = nWidth;
        ChartUtils.chartHeight = nHeight;
        ChartUtils.skinType = 1;

        // isTX is only ever set to true here, never reset, so it stays true for later charts once
        // set.
        if (SystemUtil.isTx()) {
            ChartUtils.isTX = true;
        }
        ChartUtils.roundType = "ceil";//올림
        if (SystemUtil.isRealTablet())
            ChartUtils.nFontSize_paint = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getContext().getResources().getDisplayMetrics());
        else {

            // On non-tablets the font follows the form's font size offset by -5, passed through as
            // pixels; tablets use a fixed 11dp instead.
            ChartUtils.nFontSize = m_oFormMgr.getFontSize(-5);
            ChartUtils.nFontSize_paint = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, ChartUtils.nFontSize, getContext().getResources().getDisplayMetrics());

        }
        ChartUtils.typeface = FontUtil.getFont();
        if (m_chartType == ChartType.PATTERN)
            ChartUtils.base = "base13";
        else if (m_chartType == ChartType.SPIDER_CHART)
            ChartUtils.base = "base17";
        else
            ChartUtils.base = "base11";


        // chartLayout must exist before MainFrame is built, because MainFrame draws into it and it
        // is added to this view at the end.
        chartView = new MainFrame(getContext(), chartLayout);
        chartView.userProtocol = this;
        if (m_chartType == ChartType.LINEFILL_CHART)
            chartView.setMethod("linefill", "YES");
        else if (m_chartType == ChartType.LINE_CHART)
            chartView.setMethod("line", "YES");
        else if (m_chartType == ChartType.INDEX_CHART)
            chartView.setMethod("indexchart", "YES");
        else {
            // Any type other than line, line-fill or index explicitly turns both line modes off,
            // so an earlier setting cannot leak through.
            chartView.setMethod("linefill", "NO");
            chartView.setMethod("line", "NO");
        }
        if(m_bInnerText) {
            chartView.setMethod("innertext","YES");
        }else{
            chartView.setMethod("innertext","NO");
        }
        if(m_bXScale)
        {
            chartView.setMethod("isxscale","YES");
        }else{
            chartView.setMethod("isxscale", "NO");
        }
        if(m_bYScale)
        {
            chartView.setMethod("isyscale","YES");
        }else{
            chartView.setMethod("isyscale", "NO");
        }
        // Each empty color string is copied as an empty string, so a previous chart's color is
        // always cleared; a null string throws.
        if (!m_sLineColor.equals(""))
            ChartUtils.m_sLineColor = m_sLineColor;
        else
            ChartUtils.m_sLineColor = "";
        //차트 텍스트 색 설정
        if (!m_sTextColor.equals(""))
            ChartUtils.m_sTextColor = m_sTextColor;
        else
            ChartUtils.m_sTextColor = "";


        // The string flags below count as on only for exactly "1"; any other non-null value means
        // "NO", and a null value throws.
        if (m_sHighLowSign.equals("1")) //그날 최고가인지 최저가인지 setting
            chartView.setMethod("highlowsign", "YES");
        else {
            chartView.setMethod("highlowsign", "NO");
        }

        if (m_sShadow.equals("1")) //그림자기능 setting
            chartView.setMethod("shadow", "YES");
        else
            chartView.setMethod("shadow", "NO");
        if (m_sShowVolume.equals("1"))
            chartView.setMethod("showvolume", "YES");
        else
            chartView.setMethod("showvolume", "NO");
        if (!m_sLineThick.equals(""))
            chartView.setMethod("linethick", m_sLineThick);
        else
            chartView.setMethod("linethick", "");
        // isxscale is sent a second time with the same value as above.
        if(m_bXScale)
            chartView.setMethod("isxscale", "YES");
        else
            chartView.setMethod("isxscale","NO");
        if(m_bIsXScroll)
            chartView.setMethod("isxscroll", "YES");
        else
            chartView.setMethod("isxscroll","NO");
        if (m_sGettingTouchValue.equals("1"))
            chartView.setMethod("isgettingtouchvalue", "YES");
        else
            chartView.setMethod("isgettingtouchvalue", "NO");

        if (m_sIsHideViewNumTextView.equals("1"))
            chartView.setMethod("ishideviewnumtextview", "YES");
        else
            chartView.setMethod("ishideviewnumtextview", "NO");
        if (m_sIsHideDelButton.equals("1"))
            chartView.setMethod("ishidedelbutton", "YES");
        else
            chartView.setMethod("ishidedelbutton", "NO");
        if (m_sIsHideChangeBlockButton.equals("1"))
            chartView.setMethod("ishidechangeblockbutton", "YES");
        else
            chartView.setMethod("ishidechangeblockbutton", "NO");
        if (m_sIsHideTouchButton.equals("1"))
            chartView.setMethod("ishidetouchbutton", "YES");
        else
            chartView.setMethod("ishidetouchbutton", "NO");
        if (m_sShortSell.equals("1"))
            chartView.setMethod("shortsell", "YES");
        else
            chartView.setMethod("shortsell", "NO");

        //수정주가 설정 숨김
        if (m_sHideAdjustedSet.equals("1"))
            chartView.setMethod("hideadjustedset", "YES");
        else
            chartView.setMethod("hideadjustedset", "NO");

        //최소호가 설정 숨김
        if (m_sHideMinTickSet.equals("1"))
            chartView.setMethod("hidemintickset", "YES");
        else
            chartView.setMethod("hidemintickset", "NO");

        //터치 컨트롤 허용여부
        if (m_bEnableGesture)
            chartView.setMethod("enabledGesture","YES");
        else
            chartView.setMethod("enabledGesture","NO");
        // Options set before setUI are applied during UI construction; market type, transparency,
        // price line and skin come after and need mainBase to exist.
        chartView.setUI();

        //주가 종류 설정
        chartView.mainBase.baseP.nMarketType = m_enMarketCategory.ordinal();

        if (m_sTransparent.equals("1"))
            chartView.setMethod("istransparent", "YES");
        else
            chartView.setMethod("istransparent", "NO");
        if(m_bUseDrawPriceLine)
            chartView.setMethod("setUseDrawPriceLine", "1");
        // The period enum ordinal is sent as text through convertToUD.
        chartView.ctlDataTypeName = convertToUD(String.valueOf(m_enPacketPeriod.ordinal()));
        // Theme mode 0 selects the white skin; any other value selects black.
        if (m_oFormMgr.getThemeMode() == 0) {
            chartView.setSkinType("white");
        } else {
            chartView.setSkinType("black");
        }
        // Non-empty load file name marks the chart as loaded from a saved state; an empty name
        // skips the restore, and a null name throws here although the "multi" check above
        // tolerates null.
        if (m_sLoadFileName.length() > 0) {
            m_bIsLoadChart = true;
            chartView.loadLastSaveState(m_sLoadFileName);
        }
        addView( chartLayout );
    }



    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    public String getVisible() {
        if (m_oLayout.isVisible()) {
            return "1";
        }
        return "0";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();
    }

    // 길게 누르기 감지기가 태그로 붙어 있으면 터치 이벤트를 먼저 넘겨준다
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Object detector = getTag(ViewIds.control_long_click_detector);
        if (detector instanceof GestureDetector) {
            ((GestureDetector) detector).onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void disableOutScroll(boolean bDisable) {
        m_bDisableInterceptScroll = bDisable;
    }

    /**
     * Width and height are fixed the first time this is called and reused afterwards; only the
     * margins are refreshed from the layout on each call.
     */
    @Override
    public MarginLayoutParams getParams() {
        if (m_oParam == null) m_oParam = new FixedLayout.FixedLayoutParams( m_oLayout.getPos( 2 ), m_oLayout.getPos( 3 ));
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    @Override
    public String getProperty(String sKey) {
        return getPropMethod(sKey, null);
    }

    @Override
    public void initAfterCreate() {
        // Data info is connected before the chart is built, using layout slot 2 for width and 3
        // for height.
        this.connectDataInfo();
        createChart(m_oLayout.getPos(2), m_oLayout.getPos(3));
    }





    @Override
    public void initProperty(String sKey, String sValue) {
        if (sKey != null) this.setProperty(sKey, sValue);
    }

    @Override
    public int getDesignPos(int nType) {
        return m_oLayout.getDesignPos(nType);
    }

    /**
     * Resizes the inner chart layout to the new params and redraws it. A parent size of exactly
     * width 1282 or height 554 is ignored.
     */
    @Override
    public void onChangeParentSize(int nWidth, int nHeight, int nOldWidth, int nOldHeight) {
        if(m_oLayout.isAutoResize()){
            if( nWidth != 1282 && nHeight != 554 )
            {
                m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), nOldWidth, nOldHeight);

                MarginLayoutParams oParam = getParams();
                LayoutParams oNewParam = new RelativeLayout.LayoutParams(oParam.width, oParam.height);
                chartLayout.setLayoutParams(oNewParam);

                chartView.resizeChart(chartLayout,true);
            }
        }
    }

    @Override
    public void initDone() {

    }

    /**
     * Widget type "1" fetches the underlying asset and adds its index graph; any other value,
     * including null, removes the graph.
     */
    public void drawIndexChart(String widgetType) {
        if ("1".equals(widgetType)) {
            send_UnderlyingAsset();
            if (chartView != null) {
                chartView.addIndexGraph(m_sAssetName);
            }
        } else {
            if (chartView != null) {
                chartView.removeIndexGraph();
            }
        }
    }

    public void drawYScalePriceLine(String sUsePriceLine)
    {
        if(sUsePriceLine == null)
            return;
        if (chartView != null)
            chartView.setMethod("drawYScalePriceLine", sUsePriceLine);
    }

    @Override
    public void destroy(){
        if(chartView != null) {
            chartView.stopAll();
            chartView = null;
        }
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    @Override
    public String getHeightVal() {
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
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
    public int getControlID() {
        return 14;
    }

    @Override
    public String getControlType() {
        return "CHARTEX";
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    public void initChart() {
        int nWidth = m_oLayout.getPos(2);
        int nHeight = m_oLayout.getPos(3);
        LoadConfig();
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement elm) {
        for (TBXML.TBXMLAttribute a = elm.firstAttribute; a != null; a = a.next) {
            this.initProperty(xml.attributeName(a), xml.attributeValue(a));
        }

        TBXML.TBXMLElement oTemp = null;
        for (TBXML.TBXMLElement e = elm.firstChild; e != null; e = oTemp.nextSibling) {
            oTemp = e;
            String key = xml.elementName(oTemp);
            if(key.equals("DEFINFO")) {
                for (TBXML.TBXMLAttribute a = oTemp.firstAttribute; a != null; a = a.next) {
                    this.initProperty(xml.attributeName(a), xml.attributeValue(a));
                }
            }
            else if(key.equals("DATASETTING")) {
                // Each DATASETTING replaces the whole item list, so only the last one in the XML
                // survives.
                if(m_arrDataItemList != null){
                    m_arrDataItemList.clear();
                    m_arrDataItemList = null;
                }
                m_arrDataItemList = new ArrayList<DATAITEM>();
                TBXML.TBXMLElement oTemp1 = null;
                for(TBXML.TBXMLElement e1 = oTemp.firstChild; e1 != null; e1 = oTemp1.nextSibling) {
                    oTemp1 = e1;
                    TBXML.TBXMLAttribute b = oTemp1.firstAttribute;
                    DATAITEM attrMan = new DATAITEM();
                    for(; b != null; b = b.next)
                        attrMan.setImportData(xml.attributeName(b), xml.attributeValue(b));

                    // An item is drawn as a candle only when open, high and low imports are all
                    // present; otherwise it is a line.
                    if(attrMan.m_oImportOpen != null && attrMan.m_oImportHigh != null && attrMan.m_oImportLow != null) {
                        attrMan.m_KindType = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
                    }
                    else {
                        attrMan.m_KindType = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE;
                    }
                    m_arrDataItemList.add(attrMan);
                }
            }
            else if (key.equals("CHARTBLOCK")) {
                for (TBXML.TBXMLAttribute a = oTemp.firstAttribute; a != null; a = a.next) {
                    this.initProperty(xml.attributeName(a), xml.attributeValue(a));
                }
                TBXML.TBXMLElement oTemp1 = null;
                // Child attributes of chart and indication blocks are walked but not read.
                for(TBXML.TBXMLElement e1 = oTemp.firstChild; e1 != null; e1 = oTemp1.nextSibling) {
                    oTemp1 = e1;
                    TBXML.TBXMLAttribute b = oTemp1.firstAttribute;
                    for(; b != null; b = b.next) {
                    }
                }
            }
            else if (key.equals("INDICATIONBLOCK")) {
                for (TBXML.TBXMLAttribute a = oTemp.firstAttribute; a != null; a = a.next) {
                    this.initProperty(xml.attributeName(a), xml.attributeValue(a));
                }
                TBXML.TBXMLElement oTemp1 = null;
                for(TBXML.TBXMLElement e1 = oTemp.firstChild; e1 != null; e1 = oTemp1.nextSibling) {
                    oTemp1 = e1;
                    TBXML.TBXMLAttribute b = oTemp1.firstAttribute;
                    for(; b != null; b = b.next) {
                    }
                }
            }
        }
        // initChart runs after every property has been applied.
        this.initChart();
        return true;
    }

    public void initViewDataCount(String sViewDataCount) {

    }


    public FormManager getFormManager() {
        return m_oFormMgr;
    }

    public String getEnvDataForPeriodTick()  {
        return getEnvDataForPeriod("tick");
    }
    public String getEnvDataForPeriodMinute()  {
        return getEnvDataForPeriod("minute");
    }
    public String getEnvDataForPeriodDay()  {
        return getEnvDataForPeriod("day");
    }
    public String getEnvDataForPeriodWeek()  {
        return getEnvDataForPeriod("week");
    }
    public String getEnvDataForPeriodMonth()  {
        return getEnvDataForPeriod("month");
    }
    public String getEnvDataForPeriodYear()  {
        return getEnvDataForPeriod("year");
    }

    /**
     * Defaults to "1" when the chart has not been created or has been destroyed.
     */
    public String getDivideNum(){
        String sRtn = "1";
        if(chartView != null) sRtn = chartView.getDivideNum() + "";
        return sRtn;
    }

    public String getViewDataCount(){
        String sRet = "0";
        return sRet;
    }

    public String getIndicaName(){
        String sRet = "Indica Name";
        return sRet;
    }

    public String getPeriodSaveState() {
        String sRtn = "0";
        if(chartView != null) {
            sRtn = chartView.getPeriodSaveState();
        }
        return sRtn;
    }

    public String getChartName(){
        return "Chart Name";
    }

    public String getChartInfo(String key){
        String result = "";
        if (chartView != null) {
            result = chartView.getChartInfo(key);
        }
        return result;
    }

    /**
     * Maps column index 0 to 15 to a current-price key; out-of-range columns give an empty string.
     */
    public String getCurInfoKey(int nCol) {
        String sRtn = "";
        String[] keys = {"Code", "Name", "Last", "Sign", "Chg", "ChgRate", "Volume", "DayOpen", "DayHigh", "PreClose",
                "DayLow", "PreOpen", "PreHigh", "PreLow", "UpLim", "DnLim"};
        if (nCol >= 0 && nCol < 16) sRtn = keys[nCol];
        return sRtn;
    }

}
