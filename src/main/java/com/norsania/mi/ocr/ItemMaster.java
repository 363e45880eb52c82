package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItemMaster {
    public static final int CALL_OPTOIN                 = 2;
    public static final String FILE_DAY_OPTION          = "day_opt_mts";
    public static final String FILE_ELW                 = "m_elw";
    public static final String FILE_EXTENSION           = ".mst";
    public static final String FILE_FUTURE              = "m_future";
    public static final String FILE_INTEGRATED_FUTURE   = "night_fut_mts";
    public static final String FILE_INTEGRATED_OPTION   = "night_opt_mts";
    public static final String FILE_KONEX               = "m_konex";
    public static final String FILE_KOR_DECIMAL         = "m_stkdecimal";
    public static final String FILE_KOSDAQ_STOCK        = "m_stksq";
    public static final String FILE_KOSDAQ_UPJONG       = "m_upksq";
    public static final String FILE_KOSPI_STOCK         = "m_new_stksp";
    public static final String FILE_KOSPI_UPJONG        = "m_upksp";
    public static final String FILE_KOTC_STOCK          = "m_otcbb";
    public static final String FILE_MAINMENU_GA_EVENT   = "mtsmenu_j";
    public static final String FILE_MFUTURE             = "m_mfuture";
    public static final String FILE_MOPTION             = "m_moption";
    public static final String FILE_NEW_STOCK           = "m_new_stock";
    public static final String FILE_NEW_UPJONG          = "m_new_upjong";
    public static final String FILE_OPTION              = "m_optksp";
    public static final String FILE_OVERSEACMEOPCODE    = "opcode_ocme_m";
    public static final String FILE_OVERSEAFUT          = "fucode_m_new";
    public static final String FILE_OVERSEAHKFUT        = "fucode_fhke_m";
    public static final String FILE_OVERSEAHKOPCODE     = "opcode_ohke_m";
    public static final String FILE_OVERSEAOPCODE       = "opcode_m_new";
    public static final String FILE_OVERSEAOPITEM       = "foitem_m_new";
    public static final String FILE_PREEMPTIVE_RIGHT    = "m_preemptive";
    public static final String FILE_QFUTURE             = "m_starfut";
    public static final String FILE_QOPTION             = "m_soption";
    public static final String FILE_STKFUTURE           = "m_stkfut";
    public static final String FILE_STKOPTION           = "m_optstp";
    public static final String FILE_STOCK_GA_EVENT      = "mtssearch_j";
    public static final String FILE_WOPTION             = "m_woption";
    public static final String FILE_XFUTURE             = "m_new_xfuture";
    public static final String GTS_GRPCD                = "m_gtsgrpcd";
    public static final String GTS_INDUSTRY             = "m_gtsindustry";
    public static final String GTS_NATION_NUMBER        = "gtsNationCode.dat";
    public static final String GTS_SEQNM                = "m_gtseqnm";
    public static final String GTS_STOCK                = "m_gtsstock_m";
    public static final String GTS_STOCK_NATION         = "m_gtsnation";
    public static final String LATEST_FUTURE_CODE       = "222222222";
    public static final char MK_DAY_OPTION              = '7';
    public static final char MK_ELW                     = 'W';
    public static final char MK_ETF                     = '8';
    public static final char MK_ETN                     = 'E';
    public static final char MK_FUTURE                  = 'F';
    public static final char MK_GTS_INDUSTRY            = 'S';
    public static final char MK_GTS_SEQNM               = 'T';
    public static final char MK_GTS_STOCK               = 'G';
    public static final char MK_GTS_STOCK_NATION        = 'N';
    public static final char MK_INTEGRATED_FUTURE       = '1';
    public static final char MK_INTEGRATED_OPTION       = '2';
    public static final char MK_KONEX                   = 'X';
    public static final char MK_KOR_DECIMAL             = 'B';
    public static final char MK_KOSDAQ_INDEX            = 'K';
    public static final char MK_KOSDAQ_STOCK            = 'Q';
    public static final char MK_KOSPI_INDEX             = 'I';
    public static final char MK_KOSPI_STOCK             = 'J';
    public static final char MK_KOTC                    = '3';
    public static final char MK_MFUTURE                 = 'H';
    public static final char MK_MOPTION                 = 'Y';
    public static final char MK_OPTION                  = 'O';
    public static final char MK_OVERSEAFUTURE           = '4';
    public static final char MK_OVERSEAOPCODE           = '5';
    public static final char MK_OVERSEAOPITEM           = '6';
    public static final char MK_PREEMPTIVE              = 'Z';
    public static final char MK_QFUTURE                 = 'L';
    public static final char MK_QOPTION                 = 'M';
    public static final char MK_STOCK_FUT               = 'R';
    public static final char MK_STOCK_OPT               = '9';
    public static final char MK_WOPTION                 = 'A';
    public static final char MK_XCLASS_STOCK            = 'U';
    public static final char MK_XFUTURE                 = 'P';
    public static final int PUT_OPTOIN                  = 3;
    public static final String STR_MK_DAY_OPTION        = "7";
    public static final String STR_MK_ELW               = "W";
    public static final String STR_MK_FUTURE            = "F";
    public static final String STR_MK_GTS_STOCK         = "G";
    public static final String STR_MK_INTEGRATED_FUTURE = "1";
    public static final String STR_MK_INTEGRATED_OPTION = "2";
    public static final String STR_MK_KONEX             = "X";
    public static final String STR_MK_KOSDAQ_INDEX      = "K";
    public static final String STR_MK_KOSDAQ_STOCK      = "Q";
    public static final String STR_MK_KOSPI_INDEX       = "I";
    public static final String STR_MK_KOSPI_STOCK       = "J";
    public static final String STR_MK_KOTC              = "3";
    public static final String STR_MK_MFUTURE           = "H";
    public static final String STR_MK_MOPTION           = "Y";
    public static final String STR_MK_OPTION            = "O";
    public static final String STR_MK_OVERSEAFUTURE     = "4";
    public static final String STR_MK_OVERSEAOPCODE     = "5";
    public static final String STR_MK_OVERSEAOPITEM     = "6";
    public static final String STR_MK_PREEMPTIVE        = "Z";
    public static final String STR_MK_QFUTURE           = "L";
    public static final String STR_MK_QOPTION           = "M";
    public static final String STR_MK_STOCK_FUT         = "R";
    public static final String STR_MK_STOCK_OPT         = "9";
    public static final String STR_MK_WOPTION           = "A";
    public static final String STR_MK_XCLASS_STOCK      = "U";
    public static final String STR_MK_XFUTURE           = "P";
    private static ItemMaster instance                  = null;
    private static Context context                      = null;
    public static int m_nType                           = 1;
    public static ArrayList<StockItem2> m_arrKospiNameList = null;
    public static ArrayList<StockItem2> m_arrKospiCodeList = null;
    public static Map<String, StockItem2> m_mapKospiStock = null;
    public static ArrayList<StockItem2> m_arrKosdaqNameList = null;
    public static ArrayList<StockItem2> m_arrKosdaqCodeList = null;
    public static Map<String, StockItem2> m_mapKosdaqStock = null;
    public static ArrayList<StockItem2> m_arrXClassNameList = null;
    public static ArrayList<StockItem2> m_arrXClassCodeList = null;
    public static Map<String, StockItem2> m_mapXFuture = null;
    public static ArrayList<StockItem2> m_arrXFutureList = null;
    public static ArrayList<StockItem2> m_arrELWNameList = null;
    public static ArrayList<StockItem2> m_arrELWCodeList = null;
    public static ArrayList<StockItem2> m_arrOnlyStockNameList = null;
    public static ArrayList<StockItem2> m_arrSortedStockNameList = null;
    public static ArrayList<StockItem2> m_arrSortedStockCodeList = null;
    public static ArrayList<StockItem2> m_arrKonexList = null;
    public static ArrayList<StockItem2> m_arrKOSPIUpJong = null;
    public static ArrayList<StockItem2> m_arrKOSDAQUpJong = null;
    public static ArrayList<StockItem2> m_arrKOtcNameList = null;
    public static ArrayList<StockItem2> m_arrKOtcCodeList = null;
    public static ArrayList<StockItem2> m_arrPreemtiveNameList = null;
    public static ArrayList<StockItem2> m_arrPreemtiveCodeList = null;
    public static ArrayList<StockItem2> m_arrFutureList = null;
    public static ArrayList<StockItem2> m_arrMFutureList = null;
    public static ArrayList<StockItem2> m_arrQFutureList = null;
    public static ArrayList<StockItem2> m_arrOptionList = null;
    public static ArrayList<StockItem2> m_arrMOptionList = null;
    public static ArrayList<StockItem2> m_arrQOptionList = null;
    public static ArrayList<StockItem2> m_arrWOptionList = null;
    public static ArrayList<StockItem2> m_arrStkOptionList = null;
    public static ArrayList<StockItem2> m_arrSliceGtsstock = null;
    public static ArrayList<StockItem2> m_arrGtsstock = null;
    public static ArrayList<StockItem2> m_arrSliceGtsstockNameList = null;
    public static ArrayList<StockItem2> m_arrGtsstockNameList = null;
    public static ArrayList<NationItem> m_arrGtsnation = null;
    public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockList = null;
    public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockSectorNameList = null;
    public static ArrayList<StockItem2> m_arrETFNameList = null;
    public static ArrayList<StockItem2> m_arrETFCodeList = null;
    public static ArrayList<StockItem2> m_arrETNNameList = null;
    public static ArrayList<StkFutureItem> m_arrStkFutureList = null;
    public static ArrayList<String> m_arrKorDecimal = null;
    public static Map<String, StockItem2> m_mapOption = null;
    public static Map<String, StockItem2> m_mapMOption = null;
    public static Map<String, StockItem2> m_mapWOption = null;
    public static Map<String, StockItem2> m_mapQOption = null;
    public static Map<String, StkOptionAssetItem> m_mapStkOptionAsset = null;
    public static Map<String, StockItem2> m_mapStkOption = null;
    public static Map<String, StockItem2> m_mapFuture = null;
    public static Map<String, StockItem2> m_mapMFuture = null;
    public static Map<String, StockItem2> m_mapQFuture = null;
    public static Map<String, StkFutureAsset> m_mapStkFutureAsset = null;
    public static Map<String, StkFutureItem> m_mapStkFuture = null;
    public static Map<String, StockItem2> m_mapPreemtiveStock = null;
    public static Map<String, StockItem2> m_mapKOSPIUpjong = null;
    public static Map<String, StockItem2> m_mapKOSDAQUpjong = null;
    public static Map<String, StockItem2> m_mapKOtcStock = null;
    public static Map<String, StockItem2> m_mapKonex = null;
    public static Map<String, StockItem2> m_mapELW = null;
    public static Map<String, StockItem2> m_mapGtsstock = null;
    public static Map<String, StockItem2> m_mapSliceGtsstock = null;
    public static Map<String, NationItem> m_mapGtsnation = null;
    public static IndexedMap<String, StockItem2> m_mapGtsseqnm = null;
    public static IndexedMap<String, StockItem2> m_mapGtsindustry = null;
    public static Map<String, HashMap<String, NationItem>> m_mapGtsgrpcd = null;
    public static ArrayList<StkFutureAsset> m_arrSortedStkFutureAssetName = null;
    public static ArrayList<StkOptionAssetItem> m_arrSortedStkOptionAssetName = null;
    /**
     * Fixed entry reusing LATEST_FUTURE_CODE as its code with market type MK_FUTURE.
     */
    public static StockItem2 m_latestFutureItem = new StockItem2("222222222", "\uC120\uBB3C \uC9C0\uC218", MK_FUTURE);
    public static Map<String, String> m_mapOptMon = null;
    public static ArrayList<String> m_arrOptMon = null;
    public static String m_OptATMCode = "";
    public static Map<String, String> m_mapMOptMon = null;
    public static ArrayList<String> m_arrMOptMon = null;
    public static String m_MOptATMCode = "";
    public static Map<String, String> m_mapQOptMon = null;
    public static ArrayList<String> m_arrQOptMon = null;
    public static String m_QOptATMCode = "";
    public static Map<String, String> m_mapWOptMon = null;
    public static ArrayList<String> m_arrWOptMon = null;
    public static String m_WOptATMCode = "";
    public static Map<String, String> m_mapStkOptMon = null;
    public static ArrayList<String> m_arrStkOptMon = null;
    public static String m_StkOptATMCode = "";
    public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
    public static ArrayList<FuturesSymbolInfo> m_arrOverseaFuture = null;
    public static Map<String, OverseaOption> m_mapOverseaOption = null;
    public static ArrayList<OverseaOption> m_arrOverseaOption = null;
    public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem = null;
    public static ArrayList<OverseaOptionItem> m_arrOverseaOptionItem = null;
    public static Map<String, String> m_mapOverseaCoreSymbol = null;
    public static ArrayList<String> m_arrOverseaCoreSymbol = null;
    public static Map<String, FuturesSymbolInfo2> m_mapIntegratedFutureItem = null;
    public static ArrayList<FuturesSymbolInfo2> m_arrIntegratedFutureItem = null;
    public static Map<String, OptionContract> m_mapIntegratedOptionItem = null;
    public static ArrayList<OptionContract> m_arrIntegratedOptionItem = null;
    public static Map<String, OptionContract> m_mapDayOptionItem = null;
    public static ArrayList<OptionContract> m_arrDayOptionItem = null;
    private static Map<String, String> cache = null;
    private static Map<String, EventCountItem> eventCountMap = null;
    /**
     * Masters listed here are loaded up front; MASTER_LIST_LAZY holds the derivative and overseas
     * files.
     */
    public static final String[] MASTERLIST = { FILE_NEW_STOCK, FILE_NEW_UPJONG,
		FILE_ELW, FILE_KONEX, FILE_KOTC_STOCK, FILE_PREEMPTIVE_RIGHT, FILE_KOR_DECIMAL };
    public static final String[] MASTERLISTGTS = { GTS_STOCK_NATION,
		GTS_STOCK, GTS_INDUSTRY, GTS_SEQNM, GTS_GRPCD };
    public static final String[] MASTER_LIST_LAZY = { FILE_FUTURE,
		FILE_OPTION, FILE_WOPTION, FILE_MFUTURE, FILE_MOPTION, FILE_QFUTURE, FILE_QOPTION,
		FILE_XFUTURE, FILE_STKFUTURE, FILE_STKOPTION, FILE_OVERSEAFUT, FILE_OVERSEAOPCODE,
		FILE_OVERSEAOPITEM, FILE_OVERSEAHKFUT, FILE_OVERSEAHKOPCODE, FILE_OVERSEACMEOPCODE,
		FILE_DAY_OPTION, FILE_INTEGRATED_FUTURE, FILE_INTEGRATED_OPTION };
    /**
     * Set while the masters are initialised; both are static and shared across instances.
     */
    protected static boolean initDone    = false;
    protected static Thread  initThread  = null;

    public interface MasterLoadListener {
        void onLoadMasterCompleted(String msg);
    }

    private MasterLoadListener listener = null;

    public static Map<String, String> m_krxYear = new HashMap<>();
    public static Map<String, String> m_krxMonth = new HashMap<>();

    public static Map<String, String> m_YearFromKRX = new HashMap<String, String>();
    public static Map<String, String> m_MonthFromKRX = new HashMap<String, String>();

    /**
     * Stores context in a static field shared by every instance, so the last constructed
     * ItemMaster decides which context the static loaders use.
     */
    public ItemMaster(Context context) {
        ItemMaster.context = context;
        listener = null;
    }

    /**
     * Opens a file from storage decoded as EUC-KR; returns null if the stream is missing or the
     * charset is unsupported, so callers must check for null.
     */
    private static BufferedReader openReader(String inputFileName) {
        InputStream is = StorageManager.getInstance(context).getInputStreamFromSD(inputFileName);
        if (is == null) {
            Log.e("SD_Master is Null", "pathUrl=" + inputFileName);
            return null;
        }
        InputStreamReader reader;
        try {
            // Master files are EUC-KR encoded; reading them with the platform default would
            // corrupt Korean names.
            reader = new InputStreamReader(is, "euc-kr");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return new BufferedReader(reader);
    }

    /**
     * Appends item to result when it matches filter; a null result is ignored. Whitespace is
     * stripped from the filter first, so an all-space filter counts as empty and adds every item.
     */
    public static void addContact(ArrayList<CodeItem> result, CodeItem item, String filter, boolean isCodeType) {
        if (result == null) {
            return;
        }
        boolean addFlag;
        String filterStr = filter.replaceAll("\\s", "");
        boolean filterEmpty = TextUtils.isEmpty(filterStr);
        if (!filterEmpty) {
            if (isCodeType) {
                // Code matching is a case-insensitive prefix test in one direction only: the
                // filter is upper-cased, the code is not.
                addFlag = item.getCode().startsWith(filterStr.toUpperCase());
            } else if (item.getName() != null) {
                // Name matching goes through HangulUtils with the space-free name and filter; an
                // empty or null result rejects the item, otherwise the filter must appear in it,
                // exactly or ignoring case.
                String initialStr = HangulUtils.getHangulInitialSound(item.getName().replaceAll("\\s", ""), filterStr);
                if (initialStr == null || initialStr.length() <= 0) {
                    addFlag = false;
                } else if (initialStr.indexOf(filterStr) >= 0 || initialStr.toUpperCase().indexOf(filterStr.toUpperCase()) >= 0) {
                    addFlag = true;
                } else {
                    addFlag = false;
                }
            } else {
                addFlag = false;
            }
        } else {
            addFlag = true;
        }
        if (addFlag) {
            result.add(item);
        }
    }

    /**
     * Fills nationCodeInfo from the nation code file, trying storage first and falling back to the
     * bundled asset; if neither exists the map is left untouched.
     */
    private static void loadGtsNationCodes(Context context, Map<String, String> nationCodeInfo) {
        try {
            StorageManager sm = StorageManager.getInstance(context);
            if (sm != null) {
                InputStream stream = sm.getInputStreamFromSD("system/gtsNationCode.dat");
                if (stream == null) {
                    stream = sm.getInputStreamFromAsset("system/gtsNationCode.dat");
                    if (stream == null) {
                        return;
                    }
                }
                // Read with the default charset, unlike the EUC-KR master files.
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    String gtsline = br.readLine();
                    if (gtsline == null) {
                        break;
                    }
                    // Lines are backtick separated; field 0 maps to field 2, and lines with fewer
                    // than three fields are skipped. A repeated key keeps the last line's value.
                    String[] tLen = gtsline.split("`");
                    if (tLen.length > 2) {
                        nationCodeInfo.put(tLen[0], tLen[2]);
                    }
                }
                stream.close();
                br.close();
            }
        } catch (Exception e) {
            Log.e("Master", "gtsNationCode Load Failed!!!");
        }
    }

    /**
     * Reads a whole master file of fixed-width records into referenceMap, keyed by code, and into
     * itemList in file order; for the three future types the names are then reshaped.
     */
    private static void loadFixedWidthItems(String fileName, char marketType, int codeSize, int categorySize, int delimiterSize, Map<String, StockItem2> referenceMap, ArrayList<StockItem2> itemList) {
        FileInputStream is = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(fileName);
        if (is != null) {
            byte[] buffer = null;
            int iPos = 0;
            int b_len = 0;
            try {
                // The buffer is sized from available() and filled by a single read, so the parse
                // assumes the whole file arrives in one call; if the read throws, b_len keeps the
                // size already set and the loop runs over whatever the buffer holds.
                b_len = is.available();
                buffer = new byte[b_len];
                is.read(buffer);
                is.close();
            } catch (IOException ie) {
                AppLogger.warn("ItemMaster", "=== setFutureItemInfo IOException [" + ie.getMessage() + "]");
            }
            // Each record is codeSize bytes of code, then categorySize bytes of name, then
            // delimiterSize skipped bytes; the loop ends once iPos reaches the byte count read
            // from available().
            while (b_len > iPos) {
                StockItem2 item = new StockItem2();
                item.code = TextCodec.toString_trim(buffer, iPos, codeSize);
                iPos += codeSize;
                item.korName = TextCodec.toString_trim(buffer, iPos, categorySize);
                iPos += (categorySize + delimiterSize);
                item.cMarketType = marketType;
                // A blank code is skipped after iPos has already moved, so padding records are
                // passed over without throwing the record alignment off.
                if (item.code.length() <= 0) continue;
                // These two codes are dropped only from their own market type; the same code in
                // any other file is kept.
                if ((marketType == MK_MFUTURE) && item.code.equals("K10511111")) continue;
                if ((marketType == MK_QFUTURE) && item.code.equals("K10611111")) continue;
                item.DecimalPoint = "2"; // 소수점 2자리까지 표시
                referenceMap.put(item.code, item);
                itemList.add(item);
            }
            // For MK_FUTURE index 0 is never reformatted and keeps its raw name; every later name
            // gets a dot inserted at index 4, and engName is characters 2 to 8 of the dotted name.
            // For example "ABCDEFGH" becomes "ABCD.EFGH" and engName becomes "CD.EFG". A name
            // shorter than 8 characters after the dot is added throws here.
            if (marketType == MK_FUTURE) {
                // Starting at 1 and the re-put into referenceMap reflect the same object already
                // stored; the set and put keep list and map pointing at the edited item.
                for (int i = 1; i < itemList.size(); i++) {
                    StockItem2 stockItem = itemList.get(i);
                    StringBuffer sb = new StringBuffer(stockItem.korName);
                    sb.insert(4, ".");
                    stockItem.korName = sb.toString();
					stockItem.engName = stockItem.korName.substring(2, 8);
                    itemList.set(i, stockItem);
                    referenceMap.put(stockItem.code, stockItem);
                }
            } else if (marketType == MK_MFUTURE) {
                // MK_MFUTURE engName is the trimmed name from index 10 with a dot after its first
                // two characters, plus "월"; for example a tail "2403" becomes "24.03월". The name
                // must be at least 10 long and the tail at least 2, or substring/insert throws.
                for (int i = 0; i < itemList.size(); i++) {
                    StockItem2 stockItem = itemList.get(i);
                    stockItem.engName = stockItem.korName.substring(10);
                    stockItem.engName = stockItem.engName.trim();
                    StringBuffer sb = new StringBuffer(stockItem.engName);
                    sb.insert(2, ".");
                    stockItem.engName = sb.toString() + "월";
                    itemList.set(i, stockItem);
                    referenceMap.put(stockItem.code, stockItem);
                }
            } else if (marketType == MK_QFUTURE) {
                // Same as the MK_MFUTURE branch but the tail starts at index 11.
                for (int i = 0; i < itemList.size(); i++) {
                    StockItem2 stockItem = itemList.get(i);
                    stockItem.engName = stockItem.korName.substring(11);
                    stockItem.engName = stockItem.engName.trim();
                    StringBuffer sb = new StringBuffer(stockItem.engName);
                    sb.insert(2, ".");
                    stockItem.engName = sb.toString() + "월";
                    itemList.set(i, stockItem);
                    referenceMap.put(stockItem.code, stockItem);
                }
            }
        }
    }

    /**
     * Maps each code to its name through getItemName and returns the names sorted
     * case-insensitively, so the result order no longer matches the input codes.
     */
    public static ArrayList<String> convertC2N(ArrayList<String> itemCodes) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < itemCodes.size(); i++) {
            result.add(getItemName(itemCodes.get(i)));
        }
        Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
        return result;
    }
}
