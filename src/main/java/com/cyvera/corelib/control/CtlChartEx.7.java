package com.cyvera.corelib.control;

import android.util.Log;
import android.widget.RelativeLayout;
import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.CtlProperty;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;

import drfn.chart.MainFrame;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CtlChartEx extends RelativeLayout implements
        ConnectionControl, TranDataLink, CtlProperty {

    String m_sCtlName;
    private String m_sBoundMark;
    LAYOUT m_oLayout;
    private MainFrame chartView;
    private ChartType m_chartType;

    public enum ChartType {
        BASE_CHART,
        MINI_CHART,
        COMPARE_CHART,
        NOTB_BASE_CHART,
        LINEFILL_CHART,
        LINE_CHART,
        STANDARDLINE_CHART,
        INDEX_CHART,
        PATTERN,
        MINIBONG_CHART,
        SPIDER_CHART
    }

    private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
    private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;
    private String m_sAssetCode;
    private String m_sAssetName;
    private String m_investorInfo;
    private int m_nTotCount;
    private int m_nIVMUTCREQ01;
    private int m_nIVOSCRDAY01;
    private int m_nIVOUTKCHA01;
    private int m_nIVOUTKDAY12;
    private int m_nIVOUTKDAY13;
    private int m_nIVOTUPMAL01;
    private int m_nE4611;
    private int m_nE4613;
    private String m_sGestureItemCode;

    private String[] strCompareDates;
    private String unit;
    int m_nCompareDataCount;

    public void setChartDefset(String sData)
    {
        // The split result is discarded, so this call has no effect beyond throwing on a null
        // argument.
        sData.split(",");
    }

    public void setBoundMark(String strBoundMark)
    {
        m_sBoundMark = strBoundMark;
    }

    @Override
    public void setCaption(String sTitle)
    {
    }

    @Override
    public void setCtlName(String sCtlName)
    {
        m_sCtlName = sCtlName;
    }

    public void setContinue(String sContinue)
    {
    }

    public void setAutoResize(String strResizeProp)
    {
        m_oLayout.setResizeProps(strResizeProp);
    }

    public void setChartType(String strType)
    {
        // Unrecognized strings leave the previous chart type in place; there is no string mapping
        // to BASE_CHART.
        if(strType.equals("mini"))
            m_chartType = ChartType.MINI_CHART;
        else if(strType.equals("compare"))
            m_chartType = ChartType.COMPARE_CHART;
        else if(strType.equals("no_toolbar"))
            m_chartType = ChartType.NOTB_BASE_CHART;
        else if(strType.equals("linefill"))
            m_chartType = ChartType.LINEFILL_CHART;
        else if(strType.equals("line"))
            m_chartType = ChartType.LINE_CHART;
        else if(strType.equals("standardline"))
            m_chartType = ChartType.STANDARDLINE_CHART;
        else if(strType.equals("index"))
            m_chartType = ChartType.INDEX_CHART;
        else if(strType.equals("pattern"))
            m_chartType = ChartType.PATTERN;
        else if(strType.equals("minibong"))
            m_chartType = ChartType.MINIBONG_CHART;
        else if(strType.equals("spider"))
            m_chartType = ChartType.SPIDER_CHART;
    }

    public void setAssetCode(String strInfo)
    {
        // Expects "code,name"; input without a comma throws ArrayIndexOutOfBoundsException on
        // index 1. The string is split twice with the same result.
        String code = strInfo.split(",")[0];
        String name = strInfo.split(",")[1];
        m_sAssetCode = code;
        m_sAssetName = name;
    }

    public void setAccrueName(String strAccrueName)
    {
        // For the spider chart the data is passed straight to the chart view and m_investorInfo is
        // left unchanged.
        if(m_chartType == ChartType.SPIDER_CHART){
            chartView.setMethod("isAnalToolbar", "NO");
            chartView.setMethod("setSpiderData", strAccrueName);
            return;
        }
        m_investorInfo = strAccrueName;
        chartView.resetBasicUI(m_investorInfo);
    }
    
    public void setAccrueData(String strAccrueData)
    {
        // Expects "comp=accrue", each side separated by ';'. Without '=' the index 1 access throws
        // before the chartView null check.
        String strszComp = strAccrueData.split("=")[0];
        String strAccrueComp = strAccrueData.split("=")[1];
        String[] szCompData = strszComp.split(";");
        String[] szAccrueCompData = strAccrueComp.split(";");
        
        if(chartView != null) {
	    chartView.setAccrueData(szCompData, szAccrueCompData);
        }
    }

	public void setAvgBuyPrice(String avgBuyPrice) {
		chartView.setMethod("setAvgBuyPrice", avgBuyPrice);
	}

    public void setCompareData(String str)
    {
    	// Any earlier compare dates and count are cleared before new compare data is passed on; a
    	// null or empty string only clears.
    	if(strCompareDates != null) {
    		strCompareDates = null;
    		m_nCompareDataCount = 0;
    	}
        if(str!=null && chartView !=null && str.length() > 0) {
        	chartView.setCompareData(str);
        }
    }

    public void send_IVMUTCREQ01()
    {
        if (m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK &&
            m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC &&
            m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION &&
            m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW)
            return;

        // An empty gesture code falls back to the linked code slot 1; m_sGestureItemCode must not
        // be null or equals throws.
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        // Only stock uses strCode from above; ELW, integrated futures/options and domestic futures
        // overwrite it with their own linked code slot (2, 16, 12). The type digit 1 to 4 is
        // written in a 1-character field.
        int nPacketType = 0;
        if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK)
        {
            nPacketType = 1;
        }
        else if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_ELW)
        {
            nPacketType = 2;
            strCode = LinkData.getCodeData(2);
        }
        else if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION)
        {
            nPacketType = 4;
            strCode = LinkData.getCodeData(16);
        }
        else
        {
            nPacketType = 3;
            strCode = LinkData.getCodeData(12);
        }

        PacketBuffer4 oPacket = new PacketBuffer4(39);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(String.valueOf(nPacketType), 1);
        oPacket.setStringNE(strCode, 9);

        byte [] reqData = oPacket.getBuffer();
        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setDataHeaderType((byte)6);
        if(AppConfig.isATS()){
            request.setTrCode("IVMUTCREQ01");
            // In ATS mode the exchange type is attached only for stock; the other categories send
            // IVMUTCREQ01 without it.
            if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK){
                request.setExchangeType(AppConfig.getExchangeType());
            }
        }else {
            request.setTrCode("IVMETCREQ01");
        }
        request.setReqData(reqData);
        // A negative handle means the request was not issued; it is still stored, so the matching
        // field then holds the negative value rather than an earlier handle.
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVMUTCREQ01 = handle;
    }

    public void send_IVOSCRDAY01()
    {
        if(m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) return;

        // The date field is today's date as yyyyMMdd (8 characters), e.g. 20240105, matching the
        // 8-width field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date currentTime = new Date();

        String strType = sdf.format(currentTime);
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        PacketBuffer4 oPacket = new PacketBuffer4(20);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(strCode, 6);
        oPacket.setStringNE(strType, 8);
        // The count field is three characters wide, so it is clamped to 900; e.g. 1200 bars are
        // requested as "900".
        if (m_nTotCount > 900){
            oPacket.setStringNE("900", 3);
        }else{
            oPacket.setStringNE("" + m_nTotCount, 3);
        }
        byte [] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("IVOSCRDAY01");
        request.setDataHeaderType((byte)6);
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOSCRDAY01 = handle;
    }

    //국내주식차트(time)
    public void send_IVOUTKCHA01()
    {
        if(m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date currentTime = new Date();

        String strType = sdf.format(currentTime);
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        PacketBuffer4 oPacket = new PacketBuffer4(35);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(strCode, 6);
        oPacket.setStringNE(strType, 8);
        // Here the count field is four characters, so no clamp is applied; counts above 9999 would
        // not fit the field.
        oPacket.setStringNE(m_nTotCount + "", 4);
        oPacket.setStringNE("1", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("1", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("", 1);
        oPacket.setStringNE("", 1);

        byte [] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setDataHeaderType((byte)6);
        if(AppConfig.isATS()){
            request.setTrCode("IVOUTKCHA01");
            request.setExchangeType(AppConfig.getExchangeType());
        }else {
            request.setTrCode("IVOSTKCHA01");
        }
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOUTKCHA01 = handle;
    }

    //국내주식차트
    public void send_IVOUTKDAY12()
    {
        if(m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        Date currentTime = new Date();

        String strType = sdf.format(currentTime);
        String strCode = (m_sGestureItemCode.equals(""))?LinkData.getCodeData(1):m_sGestureItemCode;

        PacketBuffer4 oPacket = new PacketBuffer4(32);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(strCode, 6);
        oPacket.setStringNE(strType, 8);
        // The same count goes into a 4-character field and a 3-character field, and unlike
        // send_IVOSCRDAY01 the 3-character one is not clamped.
        oPacket.setStringNE("" + m_nTotCount, 4);
        oPacket.setStringNE("" + m_nTotCount, 3);
        oPacket.setStringNE("1", 1);

        byte [] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setDataHeaderType((byte)6);
        if(AppConfig.isATS()){
            request.setTrCode("IVOUTKDAY12");
            request.setExchangeType(AppConfig.getExchangeType());
        }else {
            request.setTrCode("IVOSTKDAY12");
        }
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0)
        {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOUTKDAY12 = handle;
    }

    // 지수 등가자산 요청 (IVOTUPMAL01)
    public void send_NewStockIndex ()
    {
    	if(chartView == null) return;
    	
    	m_nTotCount = chartView.getDataCount();
        String packetCategory = "";
        // m_sAssetCode must already be set by setAssetCode; an empty code falls back to the fixed
        // index code "KGG01P".
        if (!m_sAssetCode.isEmpty()) {
            packetCategory = m_sAssetCode;
        } else {
            packetCategory = "KGG01P";
        }
        String strType = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

        PacketBuffer4 oPacket = new PacketBuffer4(31);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(packetCategory, 6);
        oPacket.setStringNE(strType, 8);
        oPacket.setStringNE(m_nTotCount + "", 4);
        oPacket.setStringNE("000", 3);

        // Each period writes one ASCII digit ('1' daily to '4' minute) then a 3-character unit;
        // only minute carries the unit field, other periods send "000". Any other period returns
        // before sending anything.
        if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY)// 일
        {
            oPacket.setByte((byte)0x31);
            oPacket.setStringNE("000", 3);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)// 주
        {
            oPacket.setByte((byte)0x32);
            oPacket.setStringNE("000", 3);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)// 월
        {
            oPacket.setByte((byte)0x33);
            oPacket.setStringNE("000", 3);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)// 분
        {
            oPacket.setByte((byte)0x34);
            // unit is never assigned in this class, so it stays null unless set elsewhere; the
            // minute branch passes it as is.
            oPacket.setStringNE(unit, 3);
        }
        else
        {
            return;
        }

        byte[] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("IVOTUPMAL01");
        request.setDataHeaderType((byte)0x06);
        request.setPacketFlag((byte)0x10);
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
        m_nIVOTUPMAL01 = handle;
    }

    // 자산코드 "28"이면 E4611, 그 외에는 E4613으로 요청
    public void send_StockIndex () {
        if(chartView == null) return;

        m_nTotCount = chartView.getDataCount();
        String packetCategory;
        boolean index = false;

        // Only the exact code "28" goes out as E4611 with that code; every other two-character
        // code is replaced by "01" and sent as E4613, so the caller's code is not carried in that
        // request.
        if (m_sAssetCode.equals("28")) {
            packetCategory =  m_sAssetCode;
            index = true;
        } else {
            packetCategory = "01";
        }
        String strType = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());

        // Buffer of 75 bytes but the fields written total 2+8+4+3+1 (period byte, only when a
        // period matches)+3+1 = at most 22, so the rest of the buffer stays as allocated.
        PacketBuffer4 oPacket = new PacketBuffer4(75);
        oPacket.setAttrUse(true);
        oPacket.setStringNE(packetCategory, 2);
        oPacket.setStringNE(strType, 8);
        oPacket.setStringNE(m_nTotCount + "", 4);
        oPacket.setStringNE("000", 3);

        // Unlike send_NewStockIndex, an unmatched period does not abort here; the request still
        // goes out with no period byte, shifting the two fields that follow by one position.
        if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY)// 일
        {
            oPacket.setByte((byte)0x31);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)// 주
        {
            oPacket.setByte((byte)0x32);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)// 월
        {
            oPacket.setByte((byte)0x33);
        }
        else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE)// 분
        {
            oPacket.setByte((byte)0x34);
        }

        oPacket.setStringNE("000", 3);
        oPacket.setByte((byte)0x6B);

        byte[] reqData = oPacket.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode((index ? "E4611" : "E4613"));
        request.setPacketFlag((byte)0x10);
        request.setReqData(reqData);
        int handle = NetSession.requestData(request);
        if (handle < 0) {
            Log.e("ChartView", "===  Request Error  ===");
        }
        // The handle is stored in the field matching the TR code actually sent, so a response can
        // be told apart by comparing against m_nE4611 or m_nE4613.
        if(index){
            m_nE4611 = handle;
        }else{
            m_nE4613 = handle;
        }

    }

    // 분차트로 들어왔을 시에는 등가자산 요청하지 않는다.
    public void send_UnderlyingAsset()
    {
        if(chartView == null) return;
        // send_StockIndex and send_NewStockIndex read the count again themselves, so the value set
        // here matters only for the IVOUTKDAY13 packet below.
        m_nTotCount = chartView.getDataCount();
        // A two-character asset code is routed to send_StockIndex before the market-type lookup;
        // longer codes go by ItemMaster's market type, with "K" or "I" treated as an index.
        if (m_sAssetCode.length() > 0) {
            if (m_sAssetCode.length() == 2) {
                send_StockIndex();
                return;
            }

            String strMarketType = ItemMaster.getMarketType(m_sAssetCode);

            if("K".equals(strMarketType) || "I".equals(strMarketType)){
                send_NewStockIndex();    // 지수 등가자산
            }else{

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                Date currentTime = new Date();

                String strType = sdf.format(currentTime);

                PacketBuffer4 oPacket = new PacketBuffer4(27);
                oPacket.setAttrUse(true);
                oPacket.setStringNE(m_sAssetCode, 6);
                oPacket.setStringNE(strType, 8);
                oPacket.setStringNE("" + m_nTotCount, 4);
                oPacket.setStringNE("000", 3);

                // Minute (and any other non-daily/weekly/monthly) period returns without a
                // request, which matches the note above the method: the equivalent asset is not
                // requested for a minute chart.
                if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY)// 일
                {
                    oPacket.setByte((byte)0x31);
                }
                else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY)// 주
                {
                    oPacket.setByte((byte)0x32);
                }
                else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)// 월
                {
                    oPacket.setByte((byte)0x33);
                }
                else {
                    return;
                }


                byte[] reqData = oPacket.getBuffer();
                TranRequest request = new TranRequest();
                request.setTranDataLink(this);
                request.setDataHeaderType((byte) 6);
                if (AppConfig.isATS()) {
                    request.setTrCode("IVOUTKDAY13");
                    request.setExchangeType(AppConfig.getExchangeType());
                } else {
                    request.setTrCode("IVOSTKDAY13");
                }
                request.setPacketFlag((byte) 16);
                request.setReqData(reqData);
                int handle = NetSession.requestData(request);
                if (handle < 0) {
                    Log.e("ChartView", "===  Request Error  ===");
                }
                m_nIVOUTKDAY13 = handle;
            }
        }
    }

}
