package com.norsania.mi.ocr;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItemMaster
{
    /*
    1: m_arrIntegratedFutureItem
    2: m_arrIntegratedOptionItem
    3: m_arrKOtcNameList
    4: m_arrOverseaFuture
    5: m_arrOverseaOption
    6: m_arrOverseaOptionItem
    7: m_arrDayOptionItem
    9: m_arrStkOptionList
    A: m_arrWOptionList
    F: m_arrFutureList
    G: m_arrGtsstockNameList
    H: m_arrMFutureList
    I: m_arrKOSPIUpJong
    J: m_arrKospiNameList
    K: m_arrKOSDAQUpJong
    L: m_arrQFutureList
    M: m_arrQOptionList
    O: m_arrOptionList
    P: m_arrXFutureList
    Q: m_arrKosdaqNameList
    R: m_arrStkFutureList
    W: m_arrELWNameList
    X: m_arrKonexList
    Y: m_arrMOptionList
    Z: m_arrPreemtiveNameList
     */

    public static ArrayList<String> m_arrKorDecimal;

    public static ArrayList<StockItem2> m_arrKosdaqNameList;                     //Q
    public static ArrayList<StockItem2> m_arrKospiNameList;                      //J
    public static ArrayList<StockItem2> m_arrKOtcNameList;                  //! K-OTC 종목 //3
    public static ArrayList<StkFutureItem> m_arrStkFutureList;              //! 주식선물 종목 //R
    public static ArrayList<OptionContract> m_arrDayOptionItem;             //! 주간옵션
    public static ArrayList<StockItem2> m_arrStkOptionList;                 //! 주식옵션 종목 //9
    public static ArrayList<StockItem2> m_arrFutureList;                    //! 지수선물 //F
    public static ArrayList<StockItem2> m_arrMFutureList;                   //! 미니선물 종목 //H
    public static ArrayList<StockItem2> m_arrOptionList;                    //! 지수옵션 종목 //O
    public static ArrayList<StockItem2> m_arrWOptionList;                   //A
    public static ArrayList<StockItem2> m_arrELWNameList;                   //! ELW 종목 //W

    public static ArrayList<StockItem2> m_arrPreemtiveNameList;              //! Preemtive 종목 //Z
    public static ArrayList<StockItem2> m_arrGtsstockNameList;              //! Gtsstock 종목 //G
    public static ArrayList<StockItem2> m_arrKonexList;                     //! Konex 종목 //X
    public static ArrayList<StockItem2> m_arrQFutureList;                   //! 코스닥150선물 //L
    public static ArrayList<StockItem2> m_arrQOptionList;                   //! 코스닥150옵션 //M
    public static ArrayList<StockItem2> m_arrMOptionList;                   //! 미니옵션 종목 //Y

    public static ArrayList<StockItem2> m_arrKOSDAQUpJong;  //KOSDAQ 업종지수 K
    public static ArrayList<StockItem2> m_arrKOSPIUpJong;	//KOSPI 업종지수 I
    public static ArrayList<StockItem2> m_arrXFutureList;   //P
    public static ArrayList<FuturesSymbolInfo> m_arrOverseaFuture;          //! 해외파생선물
    public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture;        //! 해외파생선물
    public static Map<String, OverseaOption> m_mapOverseaOption;            //! 해외옵션
    public static ArrayList<OverseaOption> m_arrOverseaOption;              //! 해외옵션
    public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem;    //! 해외옵션종목
    public static ArrayList<OverseaOptionItem> m_arrOverseaOptionItem;      //! 해외옵션종목
    public static ArrayList<FuturesSymbolInfo2> m_arrIntegratedFutureItem;  //! 통합선물 종목
    public static ArrayList<OptionContract> m_arrIntegratedOptionItem;      //! 통합옵션 종목


    /**
     * Default placeholder returned by getLatestFutureItem until something reassigns this field.
     */
    public static StockItem2 m_latestFutureItem = new StockItem2("222222222", "선물 지수", 'F');

    private static Map<String, EventCountItem> eventCountMap;
    private static Map<String, String> cache = null;

    public static Map<String, String> m_MonthFromKRX = new HashMap<>();

    /**
     * Never returns null. A missing key or an empty value gives "".
     */
    public static String getMonthCode(String key)
    {
        String monthCode = m_MonthFromKRX.get(key);

        if( monthCode == null || monthCode.isEmpty() )
            monthCode = "";

        return monthCode;
    }

    /**
     * Returns "" when getCodeItem finds nothing. Otherwise it returns the item's market type
     * converted to a String.
     */
    public static String getMarketType(String hohogubun)
    {
        String marketType = "";
        CodeItem codeItem = getCodeItem(hohogubun);

        if (codeItem == null)
            return marketType;

        return String.valueOf(codeItem.getMarketType());
    }

    /**
     * Returns "" only when no CodeItem is found. A found item's text is passed through unchanged.
     */
    public static String getMarketTypeText(String code)
    {
        String marketType = "";
        CodeItem codeItem = getCodeItem(code);
        if (codeItem == null)
            return marketType;

        return codeItem.getMarketTypeText();
    }

    /**
     * Lookup order is oversea future, then oversea option, then oversea option item. A code found
     * as an oversea option returns the exchange of the item named by its getInrt() value, or ""
     * when that item is missing, and never falls through to the item map. All three maps must be
     * non-null before this is called, since get is invoked on them directly.
     */
    public static String getMarketCodeText(String code)
    {
        String marketTypeText = "";

        // A null entry and an absent key are treated alike, and the map is read twice.
        if (m_mapOverseaFuture.get(code) != null)
            return m_mapOverseaFuture.get(code).getExchId();
        if (m_mapOverseaOption.get(code) != null)
        {
            OverseaOption overseaOption = m_mapOverseaOption.get(code);
            String option = overseaOption.getInrt();
            if (option != null && m_mapOverseaOptionItem.get(option) != null)
                return m_mapOverseaOptionItem.get(option).getExchld();
            else
                return "";
        }
        if (m_mapOverseaOptionItem.get(code) != null)
            return m_mapOverseaOptionItem.get(code).getExchld();

        return marketTypeText;
    }

    /**
     * Builds a raw map of running index to item code over the lists chosen by marketCode. A null
     * or empty marketCode gives an empty map, never null. The case set here differs from
     * getMarketTypeList: 'G', 'I', 'K', 'P' and the 1, 2, 4, 5, 6 lists are not handled, and 'B'
     * exists only here.
     */
    public static HashMap getItemCodeList(String marketCode)
    {
        HashMap hashMap = new HashMap();

        if ((marketCode == null) || marketCode.isEmpty())
            return hashMap;

        ArrayList<StockItem2> stockItem2ArrayList;

        // Each letter in marketCode selects one list, so "JQ" appends all KOSPI codes followed by
        // all KOSDAQ codes. Letters with no case below are skipped silently, and a letter repeated
        // in the string adds its list a second time.
        for (int i = 0; i < marketCode.length(); i++)
        {
            char code = marketCode.charAt(i);
            switch (code)
            {
                case 'J':
                    stockItem2ArrayList = m_arrKospiNameList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'Q':
                    stockItem2ArrayList = m_arrKosdaqNameList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'O':
                    stockItem2ArrayList = m_arrOptionList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'F':
                    stockItem2ArrayList = m_arrFutureList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'W':
                    stockItem2ArrayList = m_arrELWNameList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'R':
                    // The loop reads item.code from each StkFutureItem through the StockItem2 loop
                    // variable, so StkFutureItem must stay assignable to StockItem2 or this case
                    // will not compile.
                    ArrayList<StkFutureItem> stkFutureItems = m_arrStkFutureList;
                    if( stkFutureItems != null && stkFutureItems.size() > 0 )
                        for (StockItem2 item : stkFutureItems)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case '9':   //주식옵션
                    stockItem2ArrayList = m_arrStkOptionList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'Y': //미니옵션거래
                    stockItem2ArrayList = m_arrMOptionList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'H': //미니선물거래
                    stockItem2ArrayList = m_arrMFutureList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'L': //코스닥150선물거래
                    stockItem2ArrayList = m_arrQFutureList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'M':  //코스닥150옵션거래
                    stockItem2ArrayList = m_arrQOptionList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case '3':  //K-OTC
                    stockItem2ArrayList = m_arrKOtcNameList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case '7':  //주간옵션거래
                    // The loop likewise reads OptionContract entries as StockItem2 and takes their
                    // code.
                    ArrayList<OptionContract> dayOptionItems = m_arrDayOptionItem;
                    if( dayOptionItems != null && dayOptionItems.size() > 0 )
                        for (StockItem2 item : dayOptionItems)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'X':  //KONEX
                    stockItem2ArrayList = m_arrKonexList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'A':
                    stockItem2ArrayList = m_arrWOptionList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
                case 'B':
                    // Case 'B' adds the strings themselves rather than item codes. The class key
                    // table above lists no 'B'.
                    ArrayList<String> korDecimalItems = m_arrKorDecimal;
                    if( korDecimalItems != null && korDecimalItems.size() > 0 )
                        for (String item : korDecimalItems)
                            hashMap.put(hashMap.size() + 1, item);
                    break;
                case 'Z':
                    stockItem2ArrayList = m_arrPreemtiveNameList;
                    if( stockItem2ArrayList != null && stockItem2ArrayList.size() > 0 )
                        for (StockItem2 item : stockItem2ArrayList)
                            hashMap.put(hashMap.size() + 1, item.code);
                    break;
            }
        }

        return hashMap;
    }

    /**
     * Returns null both when cache has not been created and when fileName has no entry, so callers
     * cannot tell the two cases apart.
     */
    public static String getMasterFileHash(String fileName) {
        if( cache == null )
            return null;

        return cache.get(fileName);
    }

    /**
     * Returns the shared map itself, which may be null. This file never assigns eventCountMap.
     */
    public static Map<String, EventCountItem> getItemStockGAEventList() {
        return eventCountMap;
    }

    /**
     * Falls back to the English name when the local name is null or empty. The result is "" rather
     * than null when the item or both names are missing.
     */
    public static String getItemName(String hohogubun, String market)
    {
        String resName = "";
        CodeItem codeItem = getCodeItem(hohogubun, market);

        if (codeItem == null)
            return resName;

        resName = codeItem.getName();
        if (TextUtils.isEmpty(resName))
            resName = codeItem.getEngName();

        if(TextUtils.isEmpty(resName))
            return "";

        return resName;
    }

    public static StockItem2 getLatestFutureItem() {
        return m_latestFutureItem;
    }

    /**
     * Maps a one-character market type to display text. Any character not listed, including '1',
     * '2', '7' and 'P', gives "".
     */
    public static String getMarketTextFromType(char type)
    {
        String result = "";

        if (type == 'J')
            result = "KOSPI";
        else if (type == 'Q')
            result = "KOSDAQ";
        else if (type == 'W')
            result = "ELW";
        else if (type == 'F')
            result = "FUTURE";
        else if (type == 'O')
            result = "OPTION";
        else if (type == 'I')
            result = "KSPINDEX";
        else if (type == 'K')
            result = "KSDINDEX";
        else if (type == 'Z')
            result = "신주인수";
        else if (type == '3')
            result = "K-OTC";
        else if (type == 'R')
            result = "주식선물";
        else if (type == '9')
            result = "주식옵션";
        else if (type == 'H')
            result = "미니선물";
        else if (type == 'Y')
            result = "미니옵션";
        else if (type == 'L')
            result = "코스닥150선물";
        else if (type == 'M')
            result = "코스닥150옵션";
        else if (type == 'X')
            result = "KONEX";
        else if (type == 'G')
            result = "GLOBAL";
        else if (type == 'A')
            result = "위클리옵션";
        else if (type == '4')
            result = "해외파생선물";
        else if (type == '5')
            result = "해외파생옵션";
        else if (type == '6')
            result = "해외파생옵션아이템";

        return result;
    }

    /**
     * Returns the shared list itself rather than a copy, so changes made by the caller alter the
     * master data. It returns null until the list has been loaded.
     */
    public static ArrayList<String> getKorDecimalItemList()
    {
        if (m_arrKorDecimal == null)
            return null;

        return m_arrKorDecimal;
    }

    /**
     * Returns the loaded list for a one-character market key, or null when the key is unknown or
     * that list is still null. Unlike getItemCodeList, this needs a non-null marketType, because a
     * switch on a null String throws NullPointerException.
     */
    public static ArrayList<? extends CodeItem> getMarketTypeList(String marketType) {

        ArrayList<? extends CodeItem> marketTypeList = null;

        switch (marketType) {
            case "F" :
                marketTypeList = m_arrFutureList;
                break;

            case "H" :
                marketTypeList = m_arrMFutureList;
                break;

            case "J" :
                marketTypeList = m_arrKospiNameList;
                break;

            case "I" :
                marketTypeList = m_arrKOSPIUpJong;
                break;

            case "K" :
                marketTypeList = m_arrKOSDAQUpJong;
                break;

            case "L" :
                marketTypeList = m_arrQFutureList;
                break;

            case "M" :
                marketTypeList = m_arrQOptionList;
                break;

            case "O" :
                marketTypeList = m_arrOptionList;
                break;

            case "Q" :
                marketTypeList = m_arrKosdaqNameList;
                break;

            case "R" :
                marketTypeList = m_arrStkFutureList;
                break;

            case "9" :
                marketTypeList = m_arrStkOptionList;
                break;

            case "W" :
                marketTypeList = m_arrELWNameList;
                break;

            case "A" :
                marketTypeList = m_arrWOptionList;
                break;

            case "P" :
                marketTypeList = m_arrXFutureList;
                break;

            case "X" :
                marketTypeList = m_arrKonexList;
                break;

            case "G" :
                marketTypeList = m_arrGtsstockNameList;
                break;

            case "Z" :
                marketTypeList = m_arrPreemtiveNameList;
                break;

            case "7" :
                marketTypeList = m_arrDayOptionItem;
                break;

            case "Y" :
                marketTypeList = m_arrMOptionList;
                break;

            case "3" :
                marketTypeList = m_arrKOtcNameList;
                break;

            case "1" :
                marketTypeList = m_arrIntegratedFutureItem;
                break;

            case "2" :
                marketTypeList = m_arrIntegratedOptionItem;
                break;

            case "4" :
                marketTypeList = m_arrOverseaFuture;
                break;

            case "5" :
                marketTypeList = m_arrOverseaOption;
                break;

            case "6" :
                marketTypeList = m_arrOverseaOptionItem;
                break;
        }
        return marketTypeList;
    }
}
