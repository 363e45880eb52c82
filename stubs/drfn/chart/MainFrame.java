/*
 * Stand-in for the drfn chart engine's main frame, which this tree does not hold (the engine
 * draws, scales and analyses the price chart inside the layout it is given). CtlChartEx builds it
 * into its chart layout and drives it through these calls. The stand-in draws no chart, opens no
 * popup, saves no state and never calls the control back; it only counts the price rows it is
 * handed, which the control reads back.
 */
package drfn.chart;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.Hashtable;

public class MainFrame {

    /** The control that hosts the chart (the engine reports to it; the stand-in does not). */
    public Object userProtocol;
    public String ctlDataTypeName;
    public boolean isBusinessEndShow;
    /** The indicator popup's layout: null, the stand-in has no popup. */
    public RelativeLayout indicatorLayout;
    public IndicatorConfigView indicatorConfigView;
    public final MainBase mainBase = new MainBase();

    private final Context context;
    private RelativeLayout chartLayout;
    private int dataCount;

    public MainFrame(Context context, RelativeLayout chartLayout) {
        this.context = context;
        this.chartLayout = chartLayout;
    }

    /** Sets one named option ("line", "isxscale", "setExchangeType", ...): nothing to draw with. */
    public void setMethod(String name, String value) {
    }

    /** The chart's information for key: "", the stand-in holds none. */
    public String getChartInfo(String key) {
        return "";
    }

    public void setSkinType(String type) {
    }

    public void setUI() {
    }

    public void resizeChart(RelativeLayout layout, boolean redraw) {
        chartLayout = layout;
    }

    public void saveStatus(String name) {
    }

    public void loadLastSaveState(String name) {
    }

    /** "0": the stand-in saves no period setting. */
    public String getPeriodSaveState() {
        return "0";
    }

    /** The value for key in the engine's settings text: "", the stand-in reads none. */
    public String getEnvDataForPeriod(String key, String envData) {
        return "";
    }

    public void selectChartMenuFromParent(Hashtable<String, Object> extra) {
    }

    public void closeIndicatorPopupForBack() {
    }

    public void closePopup() {
    }

    public void addIndexGraph(String assetName) {
    }

    public void removeIndexGraph() {
    }

    public void stopAll() {
    }

    /** One chart: the stand-in does not divide its area. */
    public int getDivideNum() {
        return 1;
    }

    public void setSelectIndex(int index) {
    }

    /** The rows handed in by the last setData_data. */
    public int getDataCount() {
        return dataCount;
    }

    public void setData_data(byte[] header, String[] dates, double[] opens, double[] highs, double[] lows,
                             double[] closes, double[] volumes, double[] values, String chartType) {
        dataCount = dates == null ? 0 : dates.length;
    }

    public void setRealData(byte[] data) {
    }

    public void setMarketData(String name, double[] data) {
    }

    public void setCompareData(String data) {
    }

    public void clearCompareData() {
    }

    public void setAccrueData(String[] compareNames, String[] accrueNames) {
    }

    public void resetBasicUI(String investorInfo) {
    }

    public void resetPriceData(String time, String date, String open, String high, String low, String close) {
    }

    public void setPriceFormat(String code, int scale, int decimals) {
    }

    public void setTradeData(String value) {
    }

    public void setPeriodList(String list) {
    }

    /** The pattern the user drew on the chart: "", the stand-in takes no drawing. */
    public String getPatternInput(boolean clear) {
        return "";
    }

    /** The engine's chart body and its base panel. */
    public static class MainBase {
        public final BasePanel baseP = new BasePanel();

        public void removeIndicatorConfig(String name) {
        }

        public void showCompareChartUI(boolean visible) {
        }

        public void initChart(String reason) {
        }
    }

    public static class BasePanel {
        public int nMarketType;
        public final Chart _chart = new Chart();
    }

    /** The drawn chart itself; the stand-in draws nothing. */
    public static class Chart {
    }

    public static class IndicatorConfigView {
        public DetailJipyoView detailJipyoView;
    }

    public static class DetailJipyoView {
        public IndicatorSet gset;
    }

    public static class IndicatorSet {
        public void destroy() {
        }
    }
}
