package com.cyvera.corelib.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.norsania.mi.ocr.ChartContext;
import com.norsania.mi.ocr.ControlOwnerDelegate;
import com.norsania.mi.ocr.FileLoader;
import com.norsania.mi.ocr.InputControl;
import com.norsania.mi.ocr.InputData;
import com.norsania.mi.ocr.LayoutControl;
import com.norsania.mi.ocr.PropertyControl;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.util.HashMap;

public class CtlChartEx extends RelativeLayout implements LayoutControl, PropertyControl, InputControl {
    private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
    LAYOUT m_oLayout;
    FormManager m_oFormMgr;
    String[] sPriceData;
    private String m_nNotationData;
    public String m_sShortSell;
    private String m_sShowVolume;
    private String m_sLineColor;
    private String m_sLineThick;
    private String m_sTextColor;
    private String m_sShadow;
    private String m_sPriceControls;
    private RelativeLayout chartLayout;
    private MainFrame chartView;
    private boolean m_bIsLoadChart;
    private String m_sLoadFileName;
    private boolean m_bUseDrawPriceLine;
    private boolean m_bIndexChart = false;
    boolean m_bIsMultiChart = false;

    private HashMap<String, String> m_oQuoteMap;

    private boolean m_bHaveToolbar;

    /////////////////////////////////////////////////////////////////////
    //속성 리스트
    /////////////////////////////////////////////////////////////////////
    @Override
    public void setLayoutVert(String value) {
        m_oLayout.setLayoutProps(value, 0);
        if(!m_oLayout.m_isVisible[0]) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLayoutHorz(String value) {
        // A horizontal layout marks this control as one of several charts.
        m_bIsMultiChart = true;
        m_oLayout.setLayoutProps(value, 1);
        if( !m_oLayout.m_isVisible[1] ) this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVisible(String val) {
        m_oLayout.setVisible(val);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    public void setPriceData(String value) {
        String[] priceInfo = value.split(";");
        m_sPriceControls = value;

        // Only the GTS stock category keeps the split price list; every other category clears it.
        // The category must be set before this call, because changing it afterwards does not
        // recompute sPriceData, while m_sPriceControls always keeps the raw string.
        if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
            sPriceData = priceInfo;
        } else {
            sPriceData = null;
        }
    }

    public void setTradeData(String value) {
        if(value != null) {
            if (chartView != null) chartView.setTradeData(value);
        }
    }

    public void setUpColor(String value) {
    }


    public void setNotationData(String value) {
        if (value != null) {
            if (value.length() > 0) {
                // Only the first character is kept, so "ABC" stores "A"; null or empty input
                // leaves the previous value unchanged.
                m_nNotationData = value.substring(0, 1);
            }
        }
    }

    public void setPeriodSaveState(String value) {
    }

    public void setTextColor(String value) {
        m_sTextColor = value;
    }

    public void setLineColor(String value) {
        m_sLineColor = value;
    }

    public void setLineThick(String value) {
        m_sLineThick = value;
    }

    public void setShadow(String value) {
        m_sShadow = value;
    }

    /**
     * The literal "reload" is a command, not a file name: it re-points the shared ChartContext at
     * this chart, applies the skin from the theme mode (0 gives "white", anything else "black")
     * and restores state from the name stored by an earlier call. Any other value only records
     * that name, so the name must be set before "reload" is sent. A null value throws here.
     */
    public void setLoadChart(String value) {
        if (value.equals("reload")) {
            if ((chartView != null)) {
                // ChartContext holds static references, so with several charts on screen the one
                // reloaded last becomes the current one.
                ChartContext._mainFrame = chartView;
                ChartContext._neoChart = chartView.mainBase.baseP._chart;
                m_bIsLoadChart = true;
                if (m_oFormMgr.getThemeMode() == 0) {
                    chartView.setSkinType("white");
                } else {
                    chartView.setSkinType("black");
                }
                chartView.loadLastSaveState(m_sLoadFileName);
            }
        } else {
            m_sLoadFileName = value;
        }
    }

    public void setSaveChart(String value) {
        if(chartView != null) {
            // Saving needs a prior non-empty file name from setLoadChart; without one nothing is
            // saved and the popup stays open.
            if ((m_sLoadFileName != null) && (m_sLoadFileName.length() > 0)) {
                chartView.saveStatus(m_sLoadFileName);
                chartView.closePopup();
            }
        }
    }

    public void setUseDrawPriceLine(String value) {
        // Only "1" turns the price line on; any other string turns it off, and null throws. The
        // value is still forwarded unchanged to the chart.
        if (value.equals("1")) {
            m_bUseDrawPriceLine = true;
        } else {
            m_bUseDrawPriceLine = false;
        }
        if(chartView != null) {
            chartView.setMethod("setUseDrawPriceLine", value);
        }
    }

    public void setShowVolume(String value) {
        m_sShowVolume = value;
    }

    @Override
    public void setLeftPos(String value) {
        m_oLayout.setDesignPos(0, value); //0이 x 좌표를 뜻하고, 1이 y 좌표를 뜻함.
        // Unlike setTopPos and setWidthVal, the left position may be stored before a form manager
        // is attached; in that case the layout is applied later.
        if(m_oFormMgr != null) {
            setLayout(m_oFormMgr.getScreenType());
        }
    }

    @Override
    public void setTopPos(String value) {
        m_oLayout.setDesignPos(1, value); //0이 x 좌표를 뜻하고, 1이 y 좌표를 뜻함.
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String value) {
        m_oLayout.setDesignPos(2, value); //2는 너비를 뜻함.
        setLayout(m_oFormMgr.getScreenType());

    }

    public void setPeriodList(String str) {
        if(str != null) {
            if (chartView != null) {
                if(str.length() > 0) {
                    chartView.setPeriodList(str);
                }
            }
        }
    }

    public void setViewDataCount(String value) {
        // Any exception, including one raised while the chart is not yet created, is ignored, so
        // the view count is silently dropped.
        try {
            chartView.setMethod("setChartViewNum", value);
        } catch(Exception e) {
        }
    }

    public void setShortSell(String value) {
        m_sShortSell = value;
    }

    public void setOverLapCnt(String value) {
    }

    public void setMinDataCount(String value) {

    }

    @Override
    public boolean updateInputData(InputData payload) {
        return false;
    }

    @Override
    public void setOwnerDelegate(ControlOwnerDelegate pDelegate) {
    }

    @Override
    public void setProperty(String key, String value) {
        if(key != null) {
            setPropMethod(key, value);
        }
    }

    public void setStandardValue(String str) {
        if(str != null) {
            if (chartView != null) {
                if(str.length() > 0) {
                    chartView.setMethod("setStandardValue", str);
                }
            }
        }
    }

    public void setPriceInfo(String data) {
        if(data!= null) {
            if(m_oQuoteMap == null) m_oQuoteMap = new HashMap<String, String>();

            // Each field's position in the ';' list picks its key through getCurInfoKey, so an
            // empty field is skipped without shifting later ones. For example, "1,200;;3,400"
            // stores "1200" under the key for index 0 and "3400" under the key for index 2.
            // Thousands separators are stripped before storing, and the map is created lazily and
            // kept across calls, so values are overwritten, never cleared.
            String[] split = data.split(";");
            for (int i = 0; i < split.length; i++) {
                String temp = split[i];
                if (temp != null && !temp.equals("")) {
                    temp = temp.replace(",", "");
                    String curInfoKey = getCurInfoKey(i);
                    if (curInfoKey != null) {
                        m_oQuoteMap.put(curInfoKey, temp);
                    }
                }
            }
        }
    }

    public void setSearchPattern(String pattern) {
        sendPattern();
    }

    public void setPatternData(String pattern) {
        if (pattern != null) {
            if (chartView != null) {
                if (pattern.length() > 0) {
                    chartView.setMethod("setPatternData", pattern);
                }
            }
        }
    }

    public void setPatternPeriod(String period) {
        if (period != null) {
            if (chartView != null) {
                if (period.length() > 0) {
                    chartView.setMethod("setPatternPeriod", period);
                }
            }
        }
    }

    public void setSavePattern(String fileName) {
        FileLoader fileLoader = FileLoader.getInstance();
        if(chartView != null) {
            // The pattern image is saved as "<fileName>.png" under the user path from FileLoader.
            chartView.setMethod("savePatternImage", fileLoader.GetUserPath(fileName + ".png"));
        }
    }

    public void setUseToolTip(String value) {

    }

    public void setUseHighLowDisp(String value) {
    }

    public void setRequestDataCount(String value) {
        if((value != null) && (chartView != null)) chartView.setMethod("setRequestDataCount", value);
    }

    public void setSkipRealData(String value) {
        if(chartView != null) chartView.setMethod("setSkipRealData", value);
    }

    public void setPriceFormat(String value) { // 가격 포맷 설정
        if(chartView != null) chartView.setMethod("setChartPriceFormat", value);
    }

    public void setMarketCategory(String value) { //시장 설정
        // A non-numeric value throws NumberFormatException. Numbers outside 1 to 14 fall back to
        // the stock category, the same result as 10.
        int nType = Integer.parseInt(value);
        switch (nType) {
            case 1:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY;
                break;
            case 2:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW;
                break;
            case 3:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC;
                break;
            case 4:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OPTION_DOMESTIC;
                break;
            case 5:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ACCRUE;
                break;
            case 6:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUND;
                break;
            case 7:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE;
                break;
            case 8:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_KOTC;
                break;
            case 9:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_PREEMPTIVE;
                break;
            case 10:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
                break;
            case 11:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK;
                break;
            case 12:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_KONEX;
                break;
            case 13:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION;
                break;
            case 14:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION;
                break;
            default:
                m_enMarketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;
                break;
        }
    }

    public void setType(String value) {
        // Only "2" has an effect: it hides the toolbar and forces market category 5. "0", "1" and
        // other values change nothing, and null throws.
        if(!value.equals("0")) {
            if(!value.equals("1")) {
                if(value.equals("2")) {
                    m_bHaveToolbar = false;
                    setMarketCategory("5");
                }
            }
        }
    }

    public void setUseIndex(String useIndex) {
        // Only "1" enables the index chart; null and other values disable it.
        m_bIndexChart = ("1".equals(useIndex)) ? true : false;
    }

    /**
     * Unlike most setters above, this and the following chart calls do not check that the chart
     * exists and throw if it is not created yet.
     */
    public void setReduceChart(String market) {
        chartView.setMethod("setReduceChart", market);
    }

    public void setOrderChart(String market) {
        chartView.setMethod("setOrderChart", market);
    }

    public void setOrderPrice(String price) {
        chartView.setMethod("setOrderPrice", price);
    }

    public void setOrderLineData(String priceData) {
        chartView.setMethod("setOrderLineData", priceData);
    }

    public void setLightweightRealtime(String realtimeYN) {
        chartView.setMethod("setLightweightRealtime", realtimeYN);
    }

    public void setOrderCrossLine(String crossType) {
        chartView.setMethod("setOrderCrossLine", crossType);
    }

    public void setReplayChart(String count) {
        chartView.setMethod("setReplayChart", count);
    }

    /**
     * This rebuilds the inner chart layout with the outer view's resolved size and then resizes
     * the chart, so chartLayout and chartView must already exist before any position or width
     * setter calls this method.
     */
    @Override
    public void setLayout(int nType) {
        m_oLayout.changeLayout(this, nType);

        ViewGroup.MarginLayoutParams params = getParams();
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(params.width, params.height);
        chartLayout.setLayoutParams(layoutParam);

        chartView.resizeChart(chartLayout, true);

    }

}
