package com.cyvera.corelib.control;

import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.ChartGlobal;
import com.norsania.mi.ocr.ChartInfoListener;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.TranRequest;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * 차트
 */
public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranCallback, ChartInfoListener {

    private MainFrame chartView;

    String m_sCtlName;
    ControlManager m_oCtrlMgr;
    FormManager m_oFormMgr;


    private boolean m_bIsLoadChart;
    private String m_sGestureItemCode;
    private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
    private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;
    private boolean m_isConti;
    private String period;
    private String unit;
    private int m_nTotCount;
    private int m_nMarketIndicator;
    private int m_nIVMUTCDAY01;
    private String m_sPriceControls;
    private boolean m_bUseDrawPriceLine;

    String[] sPriceData = null;


    @Override
    public void requestInfo(int infoKey, Hashtable<String, String> reqInfo) {

        if (infoKey == ChartGlobal.PERIOD_CONFIG_DAY) {
            period = "2"; unit = "1";
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_WEEK) {
            period = "3"; unit = "1";
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_MONTH) {
            period = "4"; unit = "1";
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_MIN) {
            period = "1"; unit = "1";
        } else if (infoKey >= ChartGlobal.PERIOD_CONFIG_MIN1 && infoKey <= ChartGlobal.PERIOD_CONFIG_MIN6) {
            // For the numbered minute periods the unit comes from the request and may be null if
            // the key is absent.
            period = "1"; unit = reqInfo.get("unit");
        } else if (infoKey == ChartGlobal.PERIOD_CONFIG_TIC) {
            period = "0"; unit = "1";
        } else if (infoKey == ChartGlobal._TAG_STORAGE_TYPE) {
            String sSymbol = reqInfo.get("symbol");
            unit         = reqInfo.get("unit");
            period       = reqInfo.get("period");
            String sSelIdx = reqInfo.get("selIndex");
            // A missing selIndex counts as 1 and a negative one as 0; a non-numeric value throws
            // NumberFormatException.
            if( sSelIdx == null ) sSelIdx = "1";
            int nSelIdx = Integer.parseInt( sSelIdx );
            if( nSelIdx < 0 ) nSelIdx = 0;

            String serviceCmd = sSymbol + ";" + period + ";" + unit;

            if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {

                // For this market type the request also goes out while several charts are shown;
                // otherwise an already loaded chart only asks again for a selected sub-chart
                // (index above 0).
                if ((ChartGlobal.bIsMulti || !m_bIsLoadChart) || (m_bIsLoadChart && nSelIdx > 0))
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestData", "IS",
                            "<<" + nSelIdx + "1>><<" + serviceCmd + ">>");

            }
            else {

                if (!m_bIsLoadChart || (m_bIsLoadChart && nSelIdx > 0))
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnRequestData", "IS",
                            "<<" + nSelIdx + "1>><<" + serviceCmd + ">>");

            }
        }
        else if (infoKey == ChartGlobal._TAG_DATACNT_CONFIG) {
        }
        else if (infoKey == ChartGlobal._TAG_VIEWCNT_CONFIG) {
        }
        else if (infoKey == ChartGlobal._TAG_REQUESTADD_TYPE) { // 스크롤이 완료 됨을 알림

            if (reqInfo == null)
                return;

            String cmd = reqInfo.get("nKey");

            // m_isConti is set before the event fires, so further scroll-end notices are ignored
            // until it is cleared again; with a blank key the tick and minute branch still
            // requests more data with an empty key.
            if ( m_oFormMgr != null && m_isConti == false && !cmd.trim().equals("")) {
                m_isConti = true;

                int max_length = 8;
                // Only the first 8 characters of the key are kept, enough for a yyyyMMdd date; a
                // longer key such as a date plus time is cut to its date part.
                if (cmd.length()>8){ cmd = new String(cmd.substring(0, max_length)); }
                int nData;
                try{
                    if (cmd.equals("")) nData = 0;
                    else
                    {
                        nData = Integer.parseInt(cmd) - 1;	// 키 1단위 감소시키기
                    }
                }catch(Exception e){
                    try{

                        // When the key is not a plain number, slashes are stripped before
                        // retrying, so "2024/05/10" is read as 20240510 and then reduced by one;
                        // any other failure leaves the key at 0.
                        String newCmd =cmd.replace("/","");
                        nData = Integer.parseInt(newCmd) - 1;	// 키 1단위 감소시키기
                    }catch(Exception e2){
                        nData = 0;
                    }
                }
                String nKey = "<<" + nData +">>";
                if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY){
                    if( nData > 0 ) {
                        String nKeyValue = String.valueOf(nData);
                        Calendar calendar = Calendar.getInstance();
                        // The weekly key is stepped back one week as a calendar date, not as a
                        // number; for example 20240105 minus one is 20240104, and seven days
                        // before that is 20231228.
                        if( nKeyValue.length() >= 8  ) {
                            calendar.set( Integer.parseInt(nKeyValue.substring(0, 4)),
                                    (Integer.parseInt(nKeyValue.substring(4, 6))-1), Integer.parseInt(nKeyValue.substring(6, 8)));

                            calendar.add(Calendar.DATE, -7);
                            nKey = "<<" + String.format("%d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE )) + ">>";
                        }
                    }
                }

                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "S", nKey);
            }
            else if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK
                    || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                m_isConti = true;
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnScrollEnd", "S", "");
            }
        }
        else if (infoKey == ChartGlobal._TAG_REQUEST_MARKET_TYPE) {

            // Without nTotCount nothing is requested; the count set here is sent as the record
            // count in the next market-data request.
            if (reqInfo.get("nTotCount") != null) {
                m_nTotCount = Integer.parseInt(reqInfo.get("nTotCount"));
            } else {
                return;
            }

            if (reqInfo.get("title").equals("뉴스건수") || reqInfo.get("title").equals("권리락")) {

                if (m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                    send_IVOUTKDAY12();
                }
            }
            else if (reqInfo.get("title").equals("기준선전일")) {

                send_IVMUTCREQ01();
            }
            else if (reqInfo.get("title").equals("공매도수량") || reqInfo.get("title").equals("신용")) {

                if( m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK )	// 현물
                {
                    send_IVMUTCDAY01();
                }
            }
            else if (reqInfo.get("title").equals("대주")) {
                if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK
                        && m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                    send_IVOSCRDAY01();
                }
                else {
                    // When the data cannot apply to this market or period, the chart is told the
                    // item is finished so it does not keep waiting.
                    chartView.setMarketData("대주:End", null);
                }
            }
            else if (reqInfo.get("title").equals("대차잔고")) {
                if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK
                        && m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                    send_IVOUTKCHA01();
                }
                else {
                    chartView.setMarketData("대차잔고:End", null);
                }
            }
            else {
                // Any other title falls through to the same request; only 외국인지분율 sets the
                // indicator flag to 0, which is written into the packet.
                if (reqInfo.get("title").equals("외국인지분율")) {
                    m_nMarketIndicator = 0;
                }
                else {
                    m_nMarketIndicator = 1;
                }
                send_IVMUTCDAY01();
            }
        }
        else if (infoKey == ChartGlobal._TAG_SELEDTED_CHART)
        {
            if (m_enMarketCategory != GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                // Cached price data is dropped on chart selection except for this market type,
                // where it is kept.
                sPriceData = null;
            }

            int selIndex = Integer.parseInt(reqInfo.get("selIndex"));
            String priceInfo = reqInfo.get("priceInfo");
            // The chart's index is zero-based and the form expects it one-based, so selIndex 0 is
            // sent as 1.
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnSelectedChart", "IS", "<<" + (selIndex+1) + ">><<" + priceInfo + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_RESET_MULTICODES) {
            int totNum = Integer.parseInt(reqInfo.get("totNum"));
            String sCodeData = reqInfo.get("sCodeData");
            String sRealData = reqInfo.get("sRealData");

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnDivideChart", "ISS", "<<" + totNum + ">><<" + sCodeData + ">><<" + sRealData + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_SAVE_CLOUD) {

            CloudConfigManager.getInstance(getContext()).onChangedChartConfig();

            android.widget.Toast.makeText(getContext(), "차트설정 변경 내용이 저장되었습니다.", Toast.LENGTH_SHORT).show();
        }
        else if (infoKey == ChartGlobal._TAG_SET_PERIOD_UNITS)
        {
            String periodList = reqInfo.get("periodList");
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangePeriod", "S", "<<" + periodList + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_SET_ADJUSTEDSTOCK)
        {
            String periodList = "<<" + reqInfo.get("adjustedStock") + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeAdjustedStock", "S", periodList);
        }
        else if (infoKey == ChartGlobal._TAG_REQUESTADD_BYNUMBER)
        {
            String viewnumList = "<<" + reqInfo.get("viewnum") + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnByNumber", "S", viewnumList);
        }
        else if (infoKey == ChartGlobal._TAG_SHOW_NEWS_SCREEN)
        {
            String newsSunList = reqInfo.get("symbol");
            String date = reqInfo.get("date");

            // resource ---> <<1111111>> <<2222222>>
            String szSunList = "<<" + newsSunList + ">>";
            String szDate = "<<" + date + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnShowNewsScreen", "SS", szSunList + szDate);
        }
        else if (infoKey == ChartGlobal._TAG_SELECT_VIEW)
        {
            // The selected chart becomes the shared chart used elsewhere through ChartGlobal.
            ChartGlobal._mainFrame = chartView;
            ChartGlobal._neoChart = chartView.mainBase.baseP._chart;
        }
        else if (infoKey == ChartGlobal._TAG_TOOL_DESELECT) {

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnToolDeselect", "S", "<<"+ 0 +">>");
        }
        else if (infoKey == ChartGlobal._TAG_SAVELOADMENU_DESELECT) {
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnSaveLoadMenuDeselect", "S", "<<"+ 0 +">>");
        }
        else if (infoKey == ChartGlobal._TAG_CHART_TOUCHED) {
            String sDate = reqInfo.get("date");;
            String sCandlePrice = reqInfo.get("candle_price");;
            String sYScalePrice = reqInfo.get("yscale_price");;
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChartTouch", "S", "<<" + sDate+";"+sCandlePrice+";"+sYScalePrice + ">>");
        }
        else if (infoKey == ChartGlobal._TAG_INDICATOR_CLOSE_EVENT) {
            String sInitType = reqInfo.get("inittype");

            if (sInitType != null) {
                sInitType.equals("1");
            }
        } else if(infoKey == ChartGlobal._TAG_SEND_YSCALEDRAGPRICE) {

            // Thousands separators are removed first, so "12,500" is both drawn and sent as
            // "12500".
            String yscaleDragPrice = reqInfo.get("yscaleDragPrice").replace(",", "");

            if(m_bUseDrawPriceLine) {

                drawYScalePriceLine(yscaleDragPrice);
            }

            String szdata = "<<" +yscaleDragPrice+ ">>";

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeYScaleDragPrice", "S", szdata);

        }else if(infoKey == ChartGlobal._TAG_DRAW_PATTERN ){
            sendPattern();

        }else if( infoKey == ChartGlobal._TAG_REQUESTADD_VIEW_COUNT )
        {
            String viewnumList = "<<" + reqInfo.get("viewnum") + ">>";
            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeViewCount", "S", viewnumList);
        }
        else if (infoKey == ChartGlobal._TAG_DRAW_SPIDER) {
            String levelDatas = "<<" + reqInfo.get("levelDatas") + ">>";

            m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnChangeLevel", "S", levelDatas);
        }
        else if( infoKey == 20043 ){
            String levelDatas = "<<" + reqInfo.get("price") + ">>";
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnOrderPrice", "S", levelDatas);
        }
        else if( infoKey == 20042 ){
            String levelDatas = "<<" + reqInfo.get("order_number") + ">>";
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnOrderList", "S", levelDatas);
        }
        else if( infoKey == 20044 ){
            String levelDatas = "<<" + reqInfo.get("closeFlag") + ">>";
            m_oFormMgr.fireEvent( m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnOrderLineMoveEnd", "S", levelDatas);
        }

        else {
            if( ChartGlobal.apiMode ){

            }

        }
    }

    public void reset(String code){

    }

    public void resetPriceData(String sCode){

        if( m_sPriceControls != null && !m_sPriceControls.equals("") ) {
            String[] priceControls = m_sPriceControls.split(";");

            // m_sPriceControls must hold at least six control names separated by semicolons, in
            // the order time, date, open, high, low, close.
            ConnectionControl ctlTime = m_oCtrlMgr.getCtlObject(priceControls[0]);
            ConnectionControl ctlDate = m_oCtrlMgr.getCtlObject(priceControls[1]);
            ConnectionControl ctlOpen = m_oCtrlMgr.getCtlObject(priceControls[2]);
            ConnectionControl ctlHigh = m_oCtrlMgr.getCtlObject(priceControls[3]);
            ConnectionControl ctlLow = m_oCtrlMgr.getCtlObject(priceControls[4]);
            ConnectionControl ctlClose = m_oCtrlMgr.getCtlObject(priceControls[5]);

            chartView.resetPriceData(ctlTime.getCaption(), ctlDate.getCaption(), ctlOpen.getCaption(), ctlHigh.getCaption(), ctlLow.getCaption(), ctlClose.getCaption() );
        }
    }

    public void sendPattern(){
        if( chartView == null ) return;

        String str = chartView.getPatternInput(false);

        // Pattern input shorter than 80 characters is not sent.
        if(str.length() < 80 ) return;

        // pad the pattern input to 120 three-digit slots with "999"
        int size = str.length() / 3;
        int left = 120 - size;
        for(int i=0 ; i<left ; i++){
            str = str + "999";
        }

        String arr = "<<" + str + ">>";

        m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName),"OnPatternDrawEnd", "S", arr);
    }

    public void send_IVMUTCDAY01() {
        if (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
            String sTimeFormat = "yyyyMMdd";
            SimpleDateFormat today = new SimpleDateFormat(sTimeFormat, Locale.KOREA);
            String sSystemDate = today.format(new Date());

            // The item code from the gesture takes priority; an empty one falls back to the linked
            // code.
            String sItemCode = m_sGestureItemCode.equals("") ? LinkData.getCodeData(1) : m_sGestureItemCode;

            // The 42-byte packet is code 6, date 8, count 4, then seven single bytes: period,
            // indicator flag, three '1' flags and 'M', adding up to 25 bytes of written fields.
            final PacketBuffer4 request = new PacketBuffer4(42);

            request.setAttrUse( true );
            request.setStringNE(sItemCode, 6);
            request.setStringNE(sSystemDate, 8);
            // The count is written as text in a 4-byte field, so totals above 9999 do not fit.
            request.setStringNE("" + m_nTotCount, 4);

            if( m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY ){	// 1
                request.setByte((byte)'1');
            }
            else if( m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY ){	// 2
                request.setByte((byte)'2');
            }
            else if( m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY ){	// 3
                request.setByte((byte)'3');
            }
            else {
                // Periods other than daily, weekly and monthly send nothing, and the last order
                // number is left unchanged.
                return;
            }

            if( m_nMarketIndicator == 0 ){
                request.setByte((byte)'1');
            }
            else {
                request.setByte((byte)' ');
            }

            request.setByte((byte)'1');
            request.setByte((byte)'1');
            request.setByte((byte)'1');
            request.setByte((byte)'M');

            byte[] sendData = request.getBuffer();

            TranRequest tranRequest = new TranRequest();
            tranRequest.setTranDataLink(this);
            tranRequest.setDataHeaderType((byte)6);
            // Only in this mode is the exchange type set; the two TR codes differ by one letter.
            if( AppConfig.isATS() ){
                tranRequest.setTrCode("IVMUTCDAY01");
                tranRequest.setExchangeType(AppConfig.getExchangeType());
            }
            else {
                tranRequest.setTrCode("IVMETCDAY01");
            }
            tranRequest.setReqData(sendData);
            int nOderNo = NetSession.requestData(tranRequest);
            if( nOderNo < 0 )
            {
                Log.e("ChartView", "===  Request Error  ===");
            }
            // A negative order number, meaning the request failed, is stored as well, so the
            // stored number never matches a real reply.
            m_nIVMUTCDAY01 = nOderNo;
        }
    }

}
