package com.cyvera.corelib.control;

import android.widget.RelativeLayout;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.DataReceiver;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENMarketCategoryType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketPeriodType;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chart control that takes chart transaction data via updateOutputData, fills parallel
 * date/OHLC/volume/value arrays, builds a fixed-width header, then pushes everything to chartView
 * in one call.
 */
public class CtlChartEx extends RelativeLayout implements ConnectionControl, TranCallback, DataReceiver {

    public enum ChartType {
        BASE_CHART, MINI_CHART, COMPARE_CHART, NOTB_BASE_CHART, LINEFILL_CHART, LINE_CHART, STANDARDLINE_CHART, INDEX_CHART, PATTERN, MINIBONG_CHART, SPIDER_CHART
    }

    FormManager m_oFormMgr;
    ControlManager m_oCtrlMgr;

    private double strBusinessEndIndexs[];
    private String strDates[];
    private double strOpens[], strHighs[], strLows[], strCloses[];
    private double strVolumes[], strValues[];
    private ArrayList<DATAITEM> m_arrDataItemList; // 지표구성정보 저장용 리스트.
    private String nKey;                                //date값 저장용

    private boolean m_bDayTick;

    private int m_nTranIndex, m_nBlockIndex;   //tran_index, block_index
    private int m_nDataCount;                  //받아오는 데이터 개수
    private ENPacketPeriodType m_enPacketPeriod;
    private ENMarketCategoryType m_enMarketCategory;
    private MainFrame chartView;
    private boolean m_bIsLoadChart;
    private ChartType m_chartType;

    private String m_sPriceControls;
    private String m_investorInfo;
    private double m_dDivideValue;

    private HashMap<String, String> m_oQuoteMap;

    int bBusinessEndCount;
    String[] sPriceData;
    boolean bOpenData;
    private String m_sCode;
    private String m_sBoundMark;
    private boolean m_bDataReverse;
    private String m_sGestureItemCode;
    private double[] dUpJo;
    private double[] dDownJo;
    private String m_nNotationData;
    private String m_strExchangeType;

    private String unit;

    private String period;

    private boolean m_isConti;

    @Override
    public boolean updateOutputData(ControlData controlData) {
        // An empty continuation response (nReqType 1, no rows) ends the sequence. It clears the
        // send type and resets m_nTranIndex so the next response allocates fresh arrays.
        if (controlData.nCount <= 0 && controlData.nReqType == 1) {

            ChartUtils.setSendTrType("");
            m_nTranIndex =-1;

            return true;
        }

        // Compare charts only record the row count here and reset the sequence. No arrays are
        // filled and nothing is drawn.
        if (m_chartType == ChartType.COMPARE_CHART) {
            m_nDataCount = controlData.nCount;
            m_nTranIndex = -1;
            return true;
        }

        FieldDataHolder oFieldData = new FieldDataHolder();
        DataManager oDataMgr = m_oFormMgr.getDataManager();
        boolean bUseUpjongList = false;

        boolean bAccuCheck = false;
        // Two flags are gathered before any data is read. bAccuCheck is true when some item maps
        // its close field to this tran/block, which marks the block that completes the chart.
        // bUseUpjongList is true when the rising/falling-count arrays must be allocated.
        for (int i = 0; i < m_arrDataItemList.size(); i++) {

            DATAITEM item = m_arrDataItemList.get(i);
            if (item.m_oImportClose != null) {
                TRInfo.TRBlockField oBlockField = item.m_oImportClose.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                if (oBlockField != null)
                    bAccuCheck = true;
            }

            if (item.m_sName.equals("E4611") || item.m_sName.equals("E4613") || item.m_sName.equals("IVOTUPMAL01")) {
                bUseUpjongList = true;
            }
        }

        // A different tran, or a block index that does not move forward, means a new request. Only
        // a fresh request (nReqType 0) clears the continuation flag.
        if (m_nTranIndex != controlData.nTranIndex || m_nBlockIndex >= controlData.nBlockIndex) {
            if (controlData.nReqType == 0) m_isConti = false;
        }
        // The return value is ignored here. The call is kept only for whatever side effect
        // isFloatType has; the header code calls it again for its result.
        isFloatType();

        // Arrays are sized from the count of the first block only. Later blocks write into the
        // same arrays, so they must not carry more rows than that first count.
        if (m_nTranIndex == -1) {
            m_nDataCount = controlData.nCount;
            strDates = new String[m_nDataCount];
            strOpens = new double[m_nDataCount];
            strHighs = new double[m_nDataCount];
            strLows = new double[m_nDataCount];
            strCloses = new double[m_nDataCount];
            strVolumes = new double[m_nDataCount];
            strValues = new double[m_nDataCount];
            strBusinessEndIndexs = new double[m_nDataCount];
            m_bDayTick = false;
            //상승 하락 종목
            if (bUseUpjongList) {
                dUpJo = new double[m_nDataCount];
                dDownJo = new double[m_nDataCount];
            }
        }

        // After the closing block the index goes back to -1 so the next response starts over.
        // Otherwise it advances to track the block sequence.
        if (bAccuCheck) m_nTranIndex = -1;
        else m_nTranIndex++;


        // bOpenData starts false on each non-closing block and becomes true when any open value is
        // read. Later it decides between a candle and a line chart.
        if (!bAccuCheck) {
            bOpenData = false;
        }

        int nloop = m_nDataCount;
        // For investor data that includes "지수", the loop is cut to this block's count when fewer
        // rows arrived than were allocated. The closes left over are filled further below.
        if (bAccuCheck) {
            String[] temp = m_investorInfo.split(",");
            for (int k = 0; k < temp.length; k++) {
                if (temp[k].equals("지수")) {
                    if (m_nDataCount > controlData.nCount) nloop = controlData.nCount;
                    break;
                }
            }
        }

        // dPreMaxValue holds the close at index nCount-1 and is used to pad short data.
        // nValuePoint is the largest number of decimal places seen, and -1 means none was seen.
        double dPreMaxValue = 0;
        int nValuePoint = -1;
        double dTemp = 0;

        for (int j = 0; j < m_arrDataItemList.size(); j++) {
            DATAITEM oItem = m_arrDataItemList.get(j);

            for (int i = 0; i < nloop; i++) {
                // 데이터 순서는 m_bDataReverse에 따름
                int nRealIndex = m_bDataReverse ? i : nloop - i - 1;
                //date setting
                if (oItem.m_oImportDate != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportDate.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                oBlockField.m_nFieldIndex, oFieldData)) {
                            String sDate = "";
                            // For GTS stock minute data, field 0 of the same row holds the local
                            // date. It is used below to prefix times that come without a date.
                            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                                sDate = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex,
                                        oBlockField.m_nBlockIndex, 0);
                            }
                            String sTemp = oFieldData.strData.trim();

                            // Dates are normalised to one form per period unless the investor info
                            // ends with "updown_upjong", in which case the raw trimmed string is
                            // kept.
                            if (!m_investorInfo.endsWith("updown_upjong")) {
                                if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_DAILY) {
                                    sTemp = sTemp.replace("/", "");
                                    sTemp = sTemp.replace(":", "");
                                    // A 12-character value keeps only its first 6 characters. A
                                    // 6-digit date gets a century added: a first digit of 7 or
                                    // more gives "19", otherwise "20". Example: "990101" becomes
                                    // "19990101" and "240105" becomes "20240105".
                                    if (sTemp.length() == 12) sTemp = sTemp.substring(0, 6);
                                    if (sTemp.length() == 6) {
                                        if (Integer.parseInt(sTemp.substring(0, 1)) >= 7) sTemp = "19" + sTemp;
                                        else sTemp = "20" + sTemp;
                                    }
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
                                    sTemp = sTemp.replace("/", "");
                                    sTemp = sTemp.replace(":", "");
                                    if (sTemp.length() == 12) sTemp = sTemp.substring(0, 6);

                                    if (sTemp.length() == 6) {
                                        if (Integer.parseInt(sTemp.substring(0, 1)) >= 7) sTemp = "19" + sTemp;
                                        else sTemp = "20" + sTemp;
                                    }
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {

                                    //gts국내 주식 minute 현지날짜
                                    String sLocalDate = "";
                                    if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                                        if (!sDate.equals("") && sDate.length() == 8)
                                            sLocalDate = sDate.substring(4, 8);
                                        else {
                                            // When there is no 8-character local date, the host's
                                            // month and day are used instead.
                                            sLocalDate = LinkData.getHostTime().format("%m%d");
                                        }
                                    }

                                    sTemp = sTemp.replace(":", "");

                                    // With colons removed, a long value keeps characters 2 through
                                    // 9 as an 8-character key. A 6-character time (HHMMSS) becomes
                                    // MMDD plus HHMM. Example: local date "0105" and "093000" give
                                    // "01050930".
                                    if (sTemp.length() >= 10) {
                                        sTemp = sTemp.substring(2, 10);
                                        sTemp = ChartUtils.makeZero(sTemp, 8);
                                    } else if (sTemp.length() == 6) {
                                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK //gts 주식은 현지시간으로 종료시간을 판단한다.
                                                ) {
                                            sTemp = sLocalDate + sTemp.substring(0, 4);
                                        } else {
                                            sTemp = LinkData.getHostTime().format("%m%d") + sTemp.substring(0, 4);
                                        }
                                    }
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
                                    // For tick data, characters 4 through 11 are kept from a long
                                    // value. An 8-character value starting with "00" drops those
                                    // two characters. Any remaining colons are removed afterward.
                                    if (sTemp.length() >= 12) {
                                        sTemp = sTemp.substring(4, 12);
                                        sTemp = ChartUtils.makeZero(sTemp, 8);
                                    } else if (sTemp.length() == 8) {

                                        // A result shorter than 7 characters marks a day tick
                                        // through m_bDayTick further below.
                                        if (sTemp.startsWith("00")) {
                                            sTemp = sTemp.substring(2, 8);
                                        } else {
                                            sTemp = sTemp.replace(":", "");
                                        }
                                    }
                                    sTemp = sTemp.replace(":", "");

                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {
                                    if (sTemp.length() >= 12) {
                                        sTemp = sTemp.substring(4, 12);
                                    } else if (sTemp.length() == 8) {
                                        sTemp = sTemp.replace(":", "");
                                    }
                                    sTemp = sTemp.replace(":", "");
                                } else if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY) {
                                    // A 4-character monthly value (YYMM) gets a century using the
                                    // same 7-or-more rule as the daily branch.
                                    if (sTemp.length() == 4) {
                                        if (Integer.parseInt(sTemp.substring(0, 1)) >= 7) sTemp = "19" + sTemp;
                                        else sTemp = "20" + sTemp;
                                    }
                                }
                            }

                            // When business-end rows are hidden for minute data, rows whose time
                            // part (characters 4 to 7) is "9999" or "1999" are flagged with -1 so
                            // they can be left out later. The date must have at least 8 characters
                            // here, or substring throws.
                            if (!chartView.isBusinessEndShow && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                                if (sTemp.substring(4, 8).equals("9999") || sTemp.substring(4, 8).equals("1999")) {
                                    strBusinessEndIndexs[nRealIndex] = -1;
                                    bBusinessEndCount++;
                                }

                                strDates[nRealIndex] = sTemp;
                            } else {

                                strDates[nRealIndex] = sTemp;
                            }

                            // The date at index 0 becomes the date key written into the header.
                            // For tick data, a key shorter than 7 characters marks the series as a
                            // day tick.
                            if (nRealIndex == 0) {
                                nKey = sTemp;
                                if (m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
                                    if (sTemp.length() < 7) {
                                        m_bDayTick = true;
                                    }
                                }
                            }
                        }
                    }
                }


                if (oItem.m_oImportOpen != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportOpen.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        // Investor data is read as text and parsed. When parsing fails, dTemp
                        // keeps its previous value, so the last good number (or 0) is reused.
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else {

                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                        }

                        // A positive m_dDivideValue scales prices down. Zero or a negative value
                        // leaves them as they are.
                        if (m_dDivideValue > 0) {
                            dTemp /= m_dDivideValue;
                        }

                        // CME futures tick prices arrive in cents and are divided by 100. Example:
                        // 451250 becomes 4512.5.
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE &&
                                m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) { //cme 선물 틱은 센트단위임 원단위로 낮추자
                            dTemp = dTemp / 100;
                        }
                        strOpens[nRealIndex] = dTemp;
                        bOpenData = true;
                    }
                }
                if (oItem.m_oImportHigh != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportHigh.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else {

                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                        }

                        if (m_dDivideValue > 0) dTemp /= m_dDivideValue;

                        strHighs[nRealIndex] = dTemp;
                    }
                }

                if (oItem.m_oImportLow != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportLow.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else
                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);

                        if (m_dDivideValue > 0) dTemp /= m_dDivideValue;

                        strLows[nRealIndex] = dTemp;

                        //상승종목수 하락종목수
                        if (oItem.m_sName.equals("E4611") || oItem.m_sName.equals("E4613") || oItem.m_sName.equals("IVOTUPMAL01")) {

                            // Rising and falling counts are read from fields 4 and 5 of the same
                            // tran/block as the low field. When no field 4 is found, oBlockField2
                            // is null and building the field-5 key throws.
                            String sTrIndex = String.format("%d,%d,4", oBlockField.getTRIndex(), oBlockField.getBlockIndex());
                            TRInfo oLxTRInfo = new TRInfo(sTrIndex, false);

                            TRInfo.TRBlockField oBlockField2 = oLxTRInfo.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                            if (oBlockField2 != null) {

                                dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField2.m_nTRIndex, oBlockField2.m_nBlockIndex,
                                        oBlockField2.m_nFieldIndex);

                                dUpJo[nRealIndex] = dTemp;
                            }

                            String sTrIndex2 = String.format("%d,%d,5", oBlockField2.getTRIndex(), oBlockField2.getBlockIndex());
                            oLxTRInfo = new TRInfo(sTrIndex2, false);

                            TRInfo.TRBlockField oBlockField3 = oLxTRInfo.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                            if (oBlockField3 != null) {

                                dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField3.m_nTRIndex, oBlockField3.m_nBlockIndex,
                                        oBlockField3.m_nFieldIndex);

                                dDownJo[nRealIndex] = dTemp;
                            }
                        }
                    }
                }

                //종가
                if (oItem.m_oImportClose != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportClose.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                            String sIndex = oDataMgr.getFieldData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                            try {
                                dTemp = Double.parseDouble(sIndex);
                            } catch (Exception e) {
                            }
                        } else {

                            dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                    oBlockField.m_nFieldIndex);
                        }

                        if (m_dDivideValue > 0) dTemp /= m_dDivideValue;

                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_CME_FUTURE &&
                                m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_TICK) { //cme 선물 틱은 센트단위임 원단위로 낮추자
                            dTemp = dTemp / 100;
                        }

                        String number;
                        // For GTS stocks and overseas futures/options, the decimal places in the
                        // close are tracked to set the price format. Example: 12.345 gives 3. A
                        // value whose text ends in ".0" counts as having none.
                        if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ||
                                m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                            try {
                                number = String.valueOf(dTemp);
                                int pos = number.indexOf(".");
                                String decimal = number.substring(pos + 1);
                                if (!number.substring(pos).equals(".0") && decimal.trim().length() > nValuePoint) {
                                    nValuePoint = decimal.trim().length();
                                }
                            } catch (Exception ignore) {
                            }
                        }

                        // Only the close at index nCount-1 is kept as the padding value. If it is
                        // 0 or below, padding is skipped.
                        if (nRealIndex == controlData.nCount - 1) {
                            dPreMaxValue = dTemp;
                        }

                        strCloses[nRealIndex] = dTemp;
                    }
                }

                if (oItem.m_oImportVolume != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportVolume.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                oBlockField.m_nFieldIndex);
                        strVolumes[nRealIndex] = dTemp;
                    }
                }

                if (oItem.m_oImportAmount != null) {
                    TRInfo.TRBlockField oBlockField = oItem.m_oImportAmount.findIndex(controlData.nTranIndex, controlData.nBlockIndex);
                    if (oBlockField != null) {
                        dTemp = oDataMgr.getFieldDoubleData(false, i, oBlockField.m_nTRIndex, oBlockField.m_nBlockIndex,
                                oBlockField.m_nFieldIndex);
                        strValues[nRealIndex] = dTemp;
                    }
                }
            }
        }
        //수신 데이터가 부족하면 나머지 종가를 마지막 종가로 채워줌
        if (m_nDataCount > nloop && dPreMaxValue > 0) {
            for (int i = nloop; i < m_nDataCount; i++) {
                strCloses[i] = dPreMaxValue;
            }
        }

        if (bAccuCheck) {
            if (!chartView.isBusinessEndShow && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {

                // Rows flagged as business-end are dropped by copying the rest into arrays shorter
                // by bBusinessEndCount. The count is then reset so the next sequence starts at
                // zero.
                int nNewArrayCount = m_nDataCount - bBusinessEndCount;
                String[] tempStrDates = new String[nNewArrayCount];
                double[] tempStrOpens = new double[nNewArrayCount];
                double[] tempStrHighs = new double[nNewArrayCount];
                double[] tempStrLows = new double[nNewArrayCount];
                double[] tempStrCloses = new double[nNewArrayCount];
                double[] tempStrVolumes = new double[nNewArrayCount];
                double[] tempStrValues = new double[nNewArrayCount];

                int nGlobalTimeCount = 0;
                for (int i = 0; i < strBusinessEndIndexs.length; i++) {
                    if (strBusinessEndIndexs[i] != -1)
                        try {
                            tempStrDates[nGlobalTimeCount] = strDates[i];
                            tempStrOpens[nGlobalTimeCount] = strOpens[i];
                            tempStrHighs[nGlobalTimeCount] = strHighs[i];
                            tempStrLows[nGlobalTimeCount] = strLows[i];
                            tempStrCloses[nGlobalTimeCount] = strCloses[i];
                            tempStrVolumes[nGlobalTimeCount] = strVolumes[i];
                            tempStrValues[nGlobalTimeCount] = strValues[i];

                            nGlobalTimeCount++;
                        } catch (Exception e) {
                            System.out.println("aa");
                        }
                }

                strDates = tempStrDates;
                strOpens = tempStrOpens;
                strHighs = tempStrHighs;
                strLows = tempStrLows;
                strCloses = tempStrCloses;
                strVolumes = tempStrVolumes;
                strValues = tempStrValues;
                m_nDataCount = nNewArrayCount;
                bBusinessEndCount = 0;
            }

            ConnectionControl ctlCodeName = null;
            ConnectionControl ctlCode = null;
            ConnectionControl ctlPreDay = null;
            ConnectionControl ctlDivide = null;
            ConnectionControl ctlTime = null;
            ConnectionControl ctlFuture = null;

            // Header price values come from the quote map when one exists. Otherwise they come
            // from the controls named in m_sPriceControls, split by ';', in this order: name,
            // price, sign, change, rate, then one more.
            if (m_oQuoteMap != null) {
                if (sPriceData == null) {
                    sPriceData = new String[10];
                }
                sPriceData[0] = m_oQuoteMap.get("Name");
                sPriceData[1] = m_oQuoteMap.get("Last");
                sPriceData[2] = m_oQuoteMap.get("Sign");
                sPriceData[3] = m_oQuoteMap.get("Chg");
                sPriceData[4] = m_oQuoteMap.get("ChgRate");
                // When there is no change rate, it is worked out as Chg / previous close × 100. If
                // PreClose is missing, it is rebuilt from Last and Chg, and sign 4 or 5 (falling)
                // adds the change back. Example: Last 9500, Chg 500, sign 5 gives a previous close
                // of 10000 and a rate of 5.00.
                if (sPriceData[4] == null || sPriceData[4].length() == 0) {

                    double dRate = 0.0;
                    String sLast = m_oQuoteMap.get("Last");
                    double dPrefValue = 0;
                    String sTempTemp = m_oQuoteMap.get("PreClose");
                    if (sTempTemp != null && sTempTemp.length() > 0)
                        dPrefValue = Double.parseDouble(sTempTemp);
                    String sChg = m_oQuoteMap.get("Chg");
                    if (sTempTemp == null || sTempTemp.length() == 0) {
                        String sSign = m_oQuoteMap.get("Sign");
                        if (sChg.startsWith("-")) sChg = sChg.substring(1);
                        if (sSign.equals("4") || sSign.equals("5")) {
                            dPrefValue = Double.parseDouble(sLast);
                            dPrefValue = dPrefValue + Double.parseDouble(sChg);
                        } else {
                            dPrefValue = Double.parseDouble(sLast);
                            dPrefValue = dPrefValue - Double.parseDouble(sChg);
                        }
                    }
                    if (dPrefValue > 0) {
                        try {
                            dRate = (Double.parseDouble(sChg) / dPrefValue) * 100.;
                        } catch (Exception e) {
                        }
                    }

                    sTempTemp = String.format("%.2f", dRate);
                    sPriceData[4] = sTempTemp;
                }
                sPriceData[5] = m_oQuoteMap.get("Volume");
                sPriceData[6] = m_oQuoteMap.get("DayOpen");
                sPriceData[7] = m_oQuoteMap.get("DayHigh");
                sPriceData[8] = m_oQuoteMap.get("DayLow");

            } else if (m_sPriceControls != null && !m_sPriceControls.equals("")) {

                String[] tempArray = m_sPriceControls.split(";");
                //종목명,가격,등락부호,등락폭,등락율
                ctlCodeName = m_oCtrlMgr.getCtlObject(tempArray[0]);
                ctlCode = m_oCtrlMgr.getCtlObject(tempArray[1]);
                ctlPreDay = m_oCtrlMgr.getCtlObject(tempArray[2]);
                ctlDivide = m_oCtrlMgr.getCtlObject(tempArray[3]);
                ctlTime = m_oCtrlMgr.getCtlObject(tempArray[4]);
                ctlFuture = m_oCtrlMgr.getCtlObject(tempArray[5]);

                // sPriceData is created once and reused for later responses, so stale entries stay
                // unless they are overwritten.
                if (sPriceData == null)
                    sPriceData = tempArray.clone();
                if (ctlCodeName != null)
                    sPriceData[0] = ctlCodeName.getCaption();
                else
                    sPriceData[0] = "";
                if (ctlCode != null)
                    sPriceData[1] = ctlCode.getCaption();
                else
                    sPriceData[1] = "0";
                if (ctlPreDay != null)
                    sPriceData[2] = KeypadUtils.getStateFluct(ctlPreDay.getCaption()) + "";
                else
                    sPriceData[2] = "0";
                if (ctlDivide != null) sPriceData[3] = ctlDivide.getCaption();
                else
                    sPriceData[3] = "0";
                if (ctlTime != null) sPriceData[4] = ctlTime.getCaption();
                else sPriceData[4] = "0";
                if (ctlFuture != null) sPriceData[5] = ctlFuture.getCaption();
                else sPriceData[5] = "0";
            }

            // The header is a fixed-width record that setData_data reads by position. The field
            // widths and their order must not change. The name field is 30 wide for float types;
            // otherwise it is 20 wide followed by 10 blanks.
            StringBuffer buffer = new StringBuffer(423);

            int nCodeLength = 20;
            boolean bisFloat = false;
            if (isFloatType()) {
                nCodeLength = 30;
                bisFloat = true;
            }

            String timegap = "";

            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                if (ctlCodeName == null) buffer.append(rpad("", nCodeLength, ' '));   //cd_name-20
                else {

                    String sItemName = ctlCodeName.getCaption();
                    // The name is cut by its byte length, so multibyte names still fit the field.
                    if (sItemName.getBytes().length > nCodeLength)
                        sItemName = ChartUtils.subString(sItemName, 0, nCodeLength - 1);
                    buffer.append(rpad(sItemName, nCodeLength, ' '));   //cd_name-20
                }
                if (!isFloatType()) {
                    buffer.append(rpad("", 10, ' '));
                }

                if (ctlCode == null) buffer.append(rpad("0", 15, ' ')); //cur-15
                else buffer.append(lpad(ctlCode.getCaption(), 15, ' '));

                if (ctlPreDay != null) timegap = ctlPreDay.getCaption();
                else timegap = "0";
                if (timegap.length() < 1)
                    buffer.append("0");
                else
                    buffer.append(timegap);

                if (ctlDivide == null) buffer.append(lpad("0", 15, ' '));//ds_name-15
                else buffer.append(lpad(ctlDivide.getCaption(), 15, ' '));

                if (ctlTime == null) buffer.append(lpad("0", 6, ' '));      // dvp-6
                else
                    buffer.append(lpad(ctlTime.getCaption(), 6, ' '));

                if (ctlFuture == null) buffer.append(lpad("0", 15, ' '));//dvr-15
                else buffer.append(lpad(ctlFuture.getCaption(), 15, ' '));
            } else {

                if (sPriceData != null && sPriceData.length > 5) {
                    String sItemName = sPriceData[0].trim();
                    try {
                        // The name is cut to nCodeLength bytes in EUC-KR. A name shorter than that
                        // makes the String constructor throw, and the untrimmed name is then
                        // padded as it is.
                        byte[] bArray = sItemName.getBytes("EUC-KR");
                        sItemName = new String(bArray, 0, nCodeLength);
                    } catch (Exception e) {
                    }
                    buffer.append(rpad(sItemName, nCodeLength, ' '));   //cd_name-20
                } else if (ctlCodeName == null) {
                    buffer.append(rpad("", nCodeLength, ' '));   //cd_name-20
                } else {

                    buffer.append(rpad(ctlCodeName.getCaption(), nCodeLength, ' '));   //cd_name-20
                }
                if (!isFloatType()) {
                    buffer.append(rpad("", 10, ' '));
                }

                if (sPriceData != null && sPriceData.length > 5) {
                    buffer.append(lpad(sPriceData[1].trim(), 15, ' '));
                } else if (ctlCode == null) buffer.append(rpad("0", 15, ' ')); //cur-15
                else buffer.append(lpad(ctlCode.getCaption(), 15, ' '));

                // When no price data is present, the sign defaults to "3". An empty sign is
                // written as "0" so the field is never left empty.
                String sSign = "3";
                if (sPriceData != null && sPriceData.length > 5) {
                    sSign = sPriceData[2].trim();
                    if (sSign.trim().length() < 1) {
                        sSign = "3";
                    }
                } else {

                    if (ctlPreDay != null) sSign = ctlPreDay.getCaption();
                    else sSign = "0";
                }

                if (sSign.length() < 1)
                    buffer.append("0");
                else
                    buffer.append(sSign);


                if (sPriceData != null && sPriceData.length > 5) {
                    buffer.append(lpad(sPriceData[3].trim(), 15, ' '));
                } else if (ctlDivide == null) {

                    buffer.append(lpad("0", 15, ' '));//ds_name-15
                } else
                    buffer.append(lpad(ctlDivide.getCaption(), 15, ' '));


                if (sPriceData != null && sPriceData.length > 5) {
                    String sFluctuations = sPriceData[4].trim();
                    String sRealFluctuations = "";
                    try {
                        double dfluctuations = Double.parseDouble(sFluctuations);
                        sRealFluctuations = String.format("%.2f", dfluctuations);
                    } catch (Exception e) {
                    }
                    buffer.append(lpad(sRealFluctuations, 6, ' '));
                } else {
                    if (ctlTime == null) buffer.append(lpad("0", 6, ' '));      // dvp-6
                    else {

                        buffer.append(lpad(ctlTime.getCaption(), 6, ' '));
                    }
                }
                if (sPriceData != null && sPriceData.length > 5) {
                    buffer.append(lpad(sPriceData[5].trim(), 15, ' '));
                } else if (ctlFuture == null) buffer.append(lpad("0", 15, ' '));//dvr-15
                else buffer.append(lpad(ctlFuture.getCaption(), 15, ' '));
            }

            if (sPriceData != null && sPriceData.length > 6) {
                buffer.append(lpad(sPriceData[6].trim(), 15, ' '));
                buffer.append(lpad(sPriceData[7].trim(), 15, ' '));
                buffer.append(lpad(sPriceData[8].trim(), 15, ' '));
            } else {
                buffer.append(lpad(null, 15, ' '));
                buffer.append(lpad(null, 15, ' '));
                buffer.append(lpad(null, 15, ' '));
            }

            // The header ends with a 15-wide blank field, then a 14-wide date key, a 6-wide "256",
            // a 5-digit zero-padded row count, and "0252", which gives the width of the trailing
            // option block.
            buffer.append(lpad(null, 15, ' '));//xendin-15

            buffer.append(rpad(nKey, 14, ' '));           //date_key-14
            buffer.append(lpad("256", 6, ' '));          //price_digit-6
            buffer.append(lpad(String.valueOf(m_nDataCount), 5, '0'));

            buffer.append("0252");

            String state;

            // State "A" means more data is appended during a continuation request. "E" ends the
            // sequence and clears a pending "requestAddData" send type.
            if (m_isConti && controlData.nReqType == 1) {
                state = "A";
            } else {

                if (ChartUtils.getSendTrType().equals("requestAddData")) {
                    ChartUtils.setSendTrType("");
                }

                state = "E";
            }

            String nPreDate = convertToUD(period);

            // Options are '@'-separated key=value pairs: UM state, UD period, UT unit (default 1),
            // RDATET and BOUNDMARK. They are padded to 252 characters to match the "0252" width.
            String sbuffer = "UM=" + state + "@" + "UD=" + nPreDate + "@" + (unit != null && !unit.equals("") ? "UT=" + unit : "UT=1") + "@" + ("RDATET=" + convertToRdate(nPreDate)) + "@";

            sbuffer = sbuffer + ("@BOUNDMARK=" + m_sBoundMark) + "@";

            try {
                byte[] idArray = rpad(sbuffer, 252, ' ').getBytes();

                sbuffer = new String(idArray, "EUC-KR");

            } catch (Exception e) {
            }
            buffer.append(sbuffer);

            String aa = buffer.toString();
            byte[] bytes;
            try {
                // The whole header is encoded as ms949. If that fails, nothing is drawn and false
                // is returned.
                bytes = aa.getBytes("ms949");
            } catch (Exception e) {
                return false;
            }

            // Decimal precision only applies to GTS stocks and overseas futures/options. Every
            // other market resets it to -1.
            if (m_enMarketCategory != ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK && m_enMarketCategory != ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                nValuePoint = -1;
            }

            // The symbol is chosen by market. Markets not listed here fall back to a fixed code.
            final String sCode;
            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK) {
                if (m_sCode != null && !m_sCode.equals("")) {
                    sCode = m_sCode;
                }else{
                    sCode = LinkData.getCodeData(32);
                }
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_STOCK) {
                if (m_sGestureItemCode.equals("")) {
                    sCode = LinkData.getCodeData(1);
                }else{
                    sCode = m_sGestureItemCode;
                }
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_FUTURE_DOMESTIC) {
                sCode = LinkData.getCodeData(12);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_KOTC) {
                sCode = LinkData.getCodeData(64);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_PREEMPTIVE) {
                sCode = LinkData.getCodeData(128);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_KONEX) {
                sCode = LinkData.getCodeData(256);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ELW) {
                sCode = LinkData.getCodeData(2);
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY) {
                sCode = m_sCode;
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                if (m_sCode != null && !m_sCode.equals("")) {
                    sCode = m_sCode;
                } else {
                    sCode = LinkData.getCodeData(1024);
                }
            } else if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_INTEG_FUOPTION) {
                sCode = LinkData.getCodeData(16);
            }else{
                sCode = "005930";
            }

            ChartUtils.symbol = sCode;
            ChartUtils.codeName = ItemMaster.getItemName(sCode);

            // The TR code and lcode are set by market category: investor data first, then whether
            // prices are float, then industry versus other float markets.
            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_ACCRUE) {
                ChartUtils.apCode = ChartUtils.TR_CHART_INVESTOR;
                ChartUtils.lcode = "S31";
            } else {
                if (bisFloat) {
                    if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY) {
                        ChartUtils.apCode = ChartUtils.TR_CHART_UPJONG;
                        ChartUtils.lcode = "JS0";
                    } else {
                        ChartUtils.apCode = ChartUtils.TR_CHART_FUTURE;
                        ChartUtils.lcode = "SC0";
                    }

                } else {
                    ChartUtils.apCode = ChartUtils.TR_CHART_STOCK;
                    ChartUtils.lcode = "S31";
                }
            }

            String Chart_Type = "";
            // A candle chart is used when open values arrived or there are no rows at all, unless
            // a line chart was requested.
            if((bOpenData||m_nDataCount==0)&& m_chartType!=ChartType.LINE_CHART)Chart_Type = "캔들";
            else Chart_Type = "라인";

            //set ExchangeType
            chartView.setMethod("setExchangeType", m_strExchangeType);

            chartView.setData_data(bytes, strDates, strOpens, strHighs, strLows, strCloses, strVolumes, strValues, Chart_Type);

            if (m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK || m_enMarketCategory == ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
                // An explicit notation value overrides the measured decimal count, but only when
                // getScale returns the default of 10.
                int nDigit = 10;

                if (!m_nNotationData.equals("")) {
                    nDigit = getScale();

                    if (nDigit == 10) {
                        try {
                            nValuePoint = Integer.parseInt(m_nNotationData);
                        } catch (Exception e) {
                        }
                    }
                }

                if (nValuePoint >= 0 || !m_nNotationData.equals("")) {
                    chartView.setPriceFormat(sCode, nDigit, nValuePoint);
                }
            }

            m_bIsLoadChart = false;
            m_isConti = false;

            // The arrays are released once handed to the chart, so the next sequence must start at
            // m_nTranIndex -1 and allocate them again.
            strDates = null;
            strOpens = null;
            strHighs = null;
            strLows = null;
            strCloses = null;
            strVolumes = null;
            strValues = null;

            if (!chartView.isBusinessEndShow && m_enPacketPeriod == ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
                bBusinessEndCount = 0;
                strBusinessEndIndexs = null;
            }

            //상승종목수 하락종목수
            if (bUseUpjongList) {
                chartView.setMarketData("상승종목", dUpJo);
                chartView.setMarketData("하락종목:End", dDownJo);
                dUpJo = null;
                dDownJo = null;
            }
        }
        return true;
    }
}
