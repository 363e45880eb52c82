/*
 * Keeps an in-memory master of tradable codes. Static maps keyed by code, with parallel lists, are
 * grouped by a market-type character and filled by parsing master files read through
 * StorageManager. underInit starts a worker thread that runs init. init allocates the containers
 * in createItemMaster, builds the year and month code tables in setKRXInfo, loads each file named
 * in MASTERLIST, MASTERLISTGTS and MASTER_LIST_LAZY, and then runs passes that build combined,
 * grouped and sorted lists from the loaded ones. Lookups such as getCodeItem probe the maps in a
 * fixed order and return the first hit. initDone and initThread let callers wait for a load or
 * release it.
 */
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
import java.util.LinkedHashMap;
import android.os.AsyncTask;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import com.cyvera.corelib.data.transaction.IVOSWRREQ01;
import com.cyvera.corelib.data.tr.base.Transaction;

/**
 * All loaded data lives in static fields, so every caller shares one master. An instance carries
 * only the completion listener, and it is the receiver for the post-load passes that init runs on
 * the object returned by getInstance.
 */
public class ItemMaster {
    /**
     * Matches the CallPutType value that loadOptionItems and loadStkOptionItems set when the
     * second character of an option code is '2' or 'B'. PUT_OPTOIN matches the value they set for
     * '3' or 'C'.
     */
    public static final int CALL_OPTOIN                 = 2;
    /**
     * These base names are the keys that loadMemoryFromMasterFile dispatches on. It appends ".mst"
     * and prefixes "master/", so FILE_FUTURE is read from master/m_future.mst.
     */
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
    /**
     * loadGtsNationCodes reads this file as "system/gtsNationCode.dat" through a literal path of
     * its own, not through this constant.
     */
    public static final String GTS_NATION_NUMBER        = "gtsNationCode.dat";
    public static final String GTS_SEQNM                = "m_gtseqnm";
    public static final String GTS_STOCK                = "m_gtsstock_m";
    public static final String GTS_STOCK_NATION         = "m_gtsnation";
    /**
     * Equals the code of m_latestFutureItem. getCodeItem returns that synthetic item for this code
     * once the option map has missed.
     */
    public static final String LATEST_FUTURE_CODE       = "222222222";
    /**
     * Market-type characters that the loaders store in cMarketType. loadMemoryFromMasterFile
     * passes the same characters as literals, and getMarketTextFromType and getMarketTypeList
     * translate them back.
     */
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
    /**
     * String forms of the market-type characters. getMarketTypeList switches on strings like
     * these, and getMarketType returns an item's type in the same one-character form.
     */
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
    /**
     * Created lazily by getInstance and dropped by releaseItemMaster, so the next getInstance
     * builds a new object and a new listener slot.
     */
    private static ItemMaster instance                  = null;
    /**
     * Assigned only in the constructor, and read by every loader through
     * StorageManager.getInstance. init runs its file loads before it calls getInstance, so those
     * loads use the context stored by whichever construction happened earlier.
     */
    private static Context context                      = null;
    /**
     * Selects the search source in getRealSearchName. The value 1 searches the combined KOSPI and
     * KOSDAQ name list, and any other value searches the ELW name list. createItemMaster resets it
     * to 1.
     */
    public static int m_nType                           = 1;
    /**
     * For each market, the name list and the code list hold the same item objects as that market's
     * map. The loaders sort the name list with Collections.sort and leave the code list in file
     * order.
     */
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
    /**
     * Filled by setSortNameList with the KOSPI and KOSDAQ name lists merged and sorted.
     * setProductKindNameList splits it by code type, and getRealSearchName and getStockExactSearch
     * search it.
     */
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
    /**
     * The slice lists and m_mapSliceGtsstock hold the subset of GTS stocks whose twelfth pipe
     * field is "Y". They share item objects with m_arrGtsstock and m_mapGtsstock.
     */
    public static ArrayList<StockItem2> m_arrSliceGtsstock = null;
    public static ArrayList<StockItem2> m_arrGtsstock = null;
    public static ArrayList<StockItem2> m_arrSliceGtsstockNameList = null;
    public static ArrayList<StockItem2> m_arrGtsstockNameList = null;
    /**
     * Nations in file order. Position i in this list matches position i in m_arrGtsStockList and
     * m_arrGtsStockSectorNameList, which setSortGtsNameList builds.
     */
    public static ArrayList<NationItem> m_arrGtsnation = null;
    /**
     * One inner list per nation. In the code-list variant, stocks keep file order. In the
     * sector-name variant, each inner list is sorted by setSortGtsNameList.
     */
    public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockList = null;
    public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockSectorNameList = null;
    public static ArrayList<StockItem2> m_arrETFNameList = null;
    public static ArrayList<StockItem2> m_arrETFCodeList = null;
    public static ArrayList<StockItem2> m_arrETNNameList = null;
    public static ArrayList<StkFutureItem> m_arrStkFutureList = null;
    /**
     * Each entry is the text after the first 'A' on a line of m_stkdecimal.mst, as loadMasterList
     * cuts it.
     */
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
    /**
     * m_mapGtsseqnm is keyed by Symbol, and setGtsSeqName copies its SeqName fields onto matching
     * stocks. m_mapGtsindustry is keyed by industry code, and its values follow the "0000" entry
     * in getGtsSector.
     */
    public static IndexedMap<String, StockItem2> m_mapGtsseqnm = null;
    public static IndexedMap<String, StockItem2> m_mapGtsindustry = null;
    /**
     * A two-level lookup from group code to detail code to NationItem, built by loadGtsGrpcd and
     * read by findGtsSubItemInfo.
     */
    public static Map<String, HashMap<String, NationItem>> m_mapGtsgrpcd = null;
    public static ArrayList<StkFutureAsset> m_arrSortedStkFutureAssetName = null;
    public static ArrayList<StkOptionAssetItem> m_arrSortedStkOptionAssetName = null;
    /**
     * A synthetic futures entry under LATEST_FUTURE_CODE that is not read from any file.
     * createItemMaster replaces it with a new object that has the same code.
     */
    public static StockItem2 m_latestFutureItem = new StockItem2("222222222", "\uC120\uBB3C \uC9C0\uC218", MK_FUTURE);
    /**
     * For regular options, m_mapOptMon maps a month key to a fragment of the first code seen for
     * that month. m_arrOptMon holds the same keys, sorted after loading. The M, Q, W and Stk
     * groups below follow the same pattern.
     */
    public static Map<String, String> m_mapOptMon = null;
    public static ArrayList<String> m_arrOptMon = null;
    /**
     * Empty until loadOptionItems meets the first row whose ATM flag is "01". The loader stores
     * characters 2 to 8 of that code here, and getOptionATMCode rebuilds a full code from it.
     */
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
    /**
     * The oversea future map is keyed by innerSymbol. The oversea option map and the option item
     * map are keyed by their symbol field.
     */
    public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
    public static ArrayList<FuturesSymbolInfo> m_arrOverseaFuture = null;
    public static Map<String, OverseaOption> m_mapOverseaOption = null;
    public static ArrayList<OverseaOption> m_arrOverseaOption = null;
    public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem = null;
    public static ArrayList<OverseaOptionItem> m_arrOverseaOptionItem = null;
    /**
     * Maps a coreSymbol to the symbol that carries it. Both the oversea future loader and the
     * oversea option loader write into it, and a later file's entry replaces an earlier one with
     * the same key.
     */
    public static Map<String, String> m_mapOverseaCoreSymbol = null;
    public static ArrayList<String> m_arrOverseaCoreSymbol = null;
    public static Map<String, FuturesSymbolInfo2> m_mapIntegratedFutureItem = null;
    public static ArrayList<FuturesSymbolInfo2> m_arrIntegratedFutureItem = null;
    public static Map<String, OptionContract> m_mapIntegratedOptionItem = null;
    public static ArrayList<OptionContract> m_arrIntegratedOptionItem = null;
    public static Map<String, OptionContract> m_mapDayOptionItem = null;
    public static ArrayList<OptionContract> m_arrDayOptionItem = null;
    /**
     * Maps a master file name to a hash string. It is created on the first updateMasterFileHash
     * call, so getMasterFileHash returns null before that call.
     */
    private static Map<String, String> cache = null;
    /**
     * Maps an item code to an EventCountItem. When the event file repeats a code, the counts are
     * summed into the first item stored.
     */
    private static Map<String, EventCountItem> eventCountMap = null;
    /**
     * init loads these first, in this order. The stock and ELW maps they fill must exist before
     * loadItemStockGAEventList writes event counts into the items.
     */
    public static final String[] MASTERLIST = { FILE_NEW_STOCK, FILE_NEW_UPJONG,
		FILE_ELW, FILE_KONEX, FILE_KOTC_STOCK, FILE_PREEMPTIVE_RIGHT, FILE_KOR_DECIMAL };
    /**
     * init loads these second. setGtsSeqName and setSortGtsNameList run only after all of them,
     * because they join the stock, nation and sequence-name data.
     */
    public static final String[] MASTERLISTGTS = { GTS_STOCK_NATION,
		GTS_STOCK, GTS_INDUSTRY, GTS_SEQNM, GTS_GRPCD };
    /**
     * init loads these last, on the same worker thread. The oversea future and option files appear
     * in an order where later ones overwrite earlier coreSymbol entries in m_mapOverseaCoreSymbol.
     */
    public static final String[] MASTER_LIST_LAZY = { FILE_FUTURE,
		FILE_OPTION, FILE_WOPTION, FILE_MFUTURE, FILE_MOPTION, FILE_QFUTURE, FILE_QOPTION,
		FILE_XFUTURE, FILE_STKFUTURE, FILE_STKOPTION, FILE_OVERSEAFUT, FILE_OVERSEAOPCODE,
		FILE_OVERSEAOPITEM, FILE_OVERSEAHKFUT, FILE_OVERSEAHKOPCODE, FILE_OVERSEACMEOPCODE,
		FILE_DAY_OPTION, FILE_INTEGRATED_FUTURE, FILE_INTEGRATED_OPTION };
    /**
     * Set true at the very end of init. getStatus and waitInit report it, and releaseUnderInit
     * clears it.
     */
    protected static volatile boolean initDone    = false;
    /**
     * The worker that underInit starts. underInit refuses to start another while this is set, and
     * waitInit and releaseUnderInit clear it.
     */
    protected static volatile Thread  initThread  = null;

    /**
     * Callback that init invokes once, after initDone is set, on the instance returned by
     * getInstance.
     */
    public interface MasterLoadListener {
        void onLoadMasterCompleted(String msg);
    }

    /**
     * Per-instance, so setting it on an instance that releaseItemMaster later discards means
     * init's completion is not reported to it.
     */
    private MasterLoadListener listener = null;

    /**
     * Map a two-digit year and a two-digit month to one-character codes. The m_YearFromKRX and
     * m_MonthFromKRX maps below hold the reverse direction. setKRXInfo fills all four once.
     */
    public static Map<String, String> m_krxYear = new HashMap<>();
    public static Map<String, String> m_krxMonth = new HashMap<>();

    public static Map<String, String> m_YearFromKRX = new HashMap<String, String>();
    public static Map<String, String> m_MonthFromKRX = new HashMap<String, String>();

    /**
     * Stores the context in the shared static field, so a later construction replaces the context
     * used by every later load.
     */
    public ItemMaster(Context context) {
        ItemMaster.context = context;
        listener = null;
    }

    /**
     * Returns a reader decoding EUC-KR, or null when StorageManager supplies no stream or the
     * charset is unsupported. The caller owns the reader and must close it.
     */
    private static BufferedReader openReader(String inputFileName) {
        InputStream is = StorageManager.getInstance(context).getInputStreamFromSD(inputFileName);
        if (is == null) {
            Log.e("SD_Master is Null", "pathUrl=" + inputFileName);
            return null;
        }
        InputStreamReader reader;
        try {
            // The named-charset constructor is the one that throws UnsupportedEncodingException.
            // That is why this call sits in a try block that returns null on failure.
            reader = new InputStreamReader(is, "euc-kr");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return new BufferedReader(reader);
    }

    /**
     * Adds item to result when it passes the filter. Whitespace is stripped from the filter first,
     * and an empty filter accepts everything. In code mode the item's code must start with the
     * upper-cased filter, so the filter " a0 " accepts the code "A0123". In name mode the name's
     * initial-sound form must contain the filter. A null result list returns before the filter is
     * read. A null filter throws from replaceAll.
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
                // This is a case-sensitive prefix test against the upper-cased filter, so codes
                // are expected to be stored in upper case.
                addFlag = item.getCode().startsWith(filterStr.toUpperCase());
            } else if (item.getName() != null) {
                // The whitespace-stripped name and the filter both go to
                // HangulUtils.getHangulInitialSound. An empty or null result rejects the item.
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
     * Fills nationCodeInfo with field 0 mapped to field 2 of each backtick-separated line. Lines
     * with fewer than three fields are skipped. The file on SD storage wins over the bundled
     * asset. No charset is given, so lines decode with the platform default. Any exception stops
     * reading and leaves the entries already put.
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
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    String gtsline = br.readLine();
                    if (gtsline == null) {
                        break;
                    }
                    // Example: a line "KR`x`1" puts "KR"→"1". A line "KR`x" has two fields and
                    // adds nothing.
                    String[] fields = gtsline.split("`");
                    if (fields.length > 2) {
                        nationCodeInfo.put(fields[0], fields[2]);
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
     * Parses fixed-width records, each codeSize plus categorySize plus delimiterSize bytes long: a
     * code field, a name field, and a gap. The whole file is read into one buffer first. Items go
     * into both the map and the list, and then a per-market pass derives display names. The cast
     * requires the stream from StorageManager to be a FileInputStream.
     */
    private static void loadFixedWidthItems(String fileName, char marketType, int codeSize, int categorySize, int delimiterSize, Map<String, StockItem2> referenceMap, ArrayList<StockItem2> itemList) {
        FileInputStream is = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(fileName);
        if (is != null) {
            byte[] buffer = null;
            int iPos = 0;
            int b_len = 0;
            try {
                // available() is taken as the byte count to read, and a single read() is expected
                // to fill the buffer.
                b_len = is.available();
                buffer = new byte[b_len];
                is.read(buffer);
                is.close();
            } catch (IOException ie) {
                AppLogger.warn("ItemMaster", "=== setFutureItemInfo IOException [" + ie.getMessage() + "]");
            }
            // With the m_future layout (9, 20, 1), each record is 30 bytes. A 90-byte file yields
            // three records at offsets 0, 30 and 60.
            while (b_len > iPos) {
                StockItem2 item = new StockItem2();
                item.code = TextCodec.toString_trim(buffer, iPos, codeSize);
                iPos += codeSize;
                item.korName = TextCodec.toString_trim(buffer, iPos, categorySize);
                iPos += (categorySize + delimiterSize);
                item.cMarketType = marketType;
                // iPos has already moved past the record, so a blank code skips that record
                // without stalling the loop.
                if (item.code.length() <= 0) continue;
                // These two exact codes are left out of the mini and Q future maps and lists.
                if ((marketType == MK_MFUTURE) && item.code.equals("K10511111")) continue;
                if ((marketType == MK_QFUTURE) && item.code.equals("K10611111")) continue;
                // Every entry kept by this loader gets "2" as its decimal point.
                item.DecimalPoint = "2"; // 소수점 2자리까지 표시
                referenceMap.put(item.code, item);
                itemList.add(item);
            }
            // For futures, entries from index 1 onward get a dot inserted at position 4 of
            // korName. engName becomes characters 2 to 7 of the dotted name. For example,
            // "ABCDEFGH" becomes "ABCD.EFGH", and engName becomes "CD.EFG". The entry at index 0
            // keeps its raw name. Names need at least seven characters for the substring call to
            // succeed.
            if (marketType == MK_FUTURE) {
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
     * Converts codes to names through getItemName, so unknown codes become "". It then sorts the
     * names case-insensitively. The result therefore no longer lines up with the input positions,
     * and empty names sort first.
     */
    public static ArrayList<String> convertC2N(ArrayList<String> itemCodes) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < itemCodes.size(); i++) {
            result.add(getItemName(itemCodes.get(i)));
        }
        Collections.sort(result, String.CASE_INSENSITIVE_ORDER);
        return result;
    }

    /**
     * Replaces the loaded containers with new empty ones, so calling it after a load discards the
     * loaded data for anyone who reads the fields. The capacities are only initial sizes. The
     * preemptive-right containers are not created here; requestIVOSWRREQ01 creates them, and
     * underInit calls it before the worker thread starts.
     */
    public static void createItemMaster() {

        m_mapKospiStock = new HashMap<String, StockItem2>(2500);
        m_mapKosdaqStock = new HashMap<String, StockItem2>(2500);
        m_arrKorDecimal = new ArrayList<String>();

        m_mapELW	 = new HashMap<String, StockItem2>(5000);
        m_mapKOSPIUpjong = new HashMap<String, StockItem2>();
        m_mapKOSDAQUpjong = new HashMap<String, StockItem2>();

        m_arrKOSPIUpJong = new ArrayList<StockItem2>();
        m_arrKOSDAQUpJong = new ArrayList<StockItem2>();

        m_arrKospiCodeList = new ArrayList<StockItem2>();
        m_arrKosdaqCodeList = new ArrayList<StockItem2>();
        m_arrKospiNameList = new ArrayList<StockItem2>();
        m_arrKosdaqNameList = new ArrayList<StockItem2>();
        m_arrETFCodeList = new ArrayList<StockItem2>();
        m_arrETFNameList = new ArrayList<StockItem2>();
        m_arrXClassCodeList = new ArrayList<StockItem2>();
        m_arrXClassCodeList = new ArrayList<StockItem2>();
		
        m_arrSortedStockNameList = new ArrayList<StockItem2>();
        m_arrSortedStockCodeList = new ArrayList<StockItem2>();
        m_arrOnlyStockNameList = new ArrayList<StockItem2>();
		
        m_arrETNNameList = new ArrayList<StockItem2>();
        m_arrELWCodeList = new ArrayList<StockItem2>();
        m_arrELWNameList = new ArrayList<StockItem2>();
        m_arrFutureList = new ArrayList<StockItem2>();
        m_arrOptionList = new ArrayList<StockItem2>();

        m_mapFuture = new HashMap<String, StockItem2>();
        m_mapOption = new HashMap<String, StockItem2>(200);
        m_mapOptMon = new HashMap<String, String>();
        m_arrOptMon = new ArrayList<String>();

        m_mapMOptMon = new HashMap<String, String>();
        m_arrMOptMon = new ArrayList<String>();

        m_mapQOptMon = new HashMap<String, String>();
        m_arrQOptMon = new ArrayList<String>();

        m_mapWOptMon = new HashMap<String, String>();
        m_arrWOptMon = new ArrayList<String>();

        m_arrMFutureList = new ArrayList<StockItem2>();
        m_arrMOptionList = new ArrayList<StockItem2>();
        m_mapMFuture = new HashMap<String, StockItem2>();
        m_mapMOption = new HashMap<String, StockItem2>(200);

        m_arrQFutureList = new ArrayList<StockItem2>();
        m_arrQOptionList = new ArrayList<StockItem2>();
        m_mapQFuture = new HashMap<String, StockItem2>();
        m_mapQOption = new HashMap<String, StockItem2>(200);

        m_mapXFuture = new HashMap<String, StockItem2>();
        m_arrXFutureList = new ArrayList<StockItem2>();

        m_arrKonexList = new ArrayList<StockItem2>();
        m_mapKonex = new HashMap<String, StockItem2>();

        // K OTC 종목 정보
        m_mapKOtcStock = new HashMap<String, StockItem2>();
        m_arrKOtcCodeList = new ArrayList<StockItem2>();
        m_arrKOtcNameList = new ArrayList<StockItem2>();

        m_mapGtsstock = new HashMap<String, StockItem2>(); // 전체종목
        m_mapGtsindustry = new IndexedMap<String, StockItem2>(); // 업종구분
        m_mapGtsnation = new HashMap<String, NationItem>(); // 국가구분
        m_mapGtsseqnm = new IndexedMap<String, StockItem2>(); // 거래표준단축종목명
        m_mapSliceGtsstock = new HashMap<String, StockItem2>(); // 특수성 분할 주문판
        m_arrSliceGtsstock = new ArrayList<StockItem2>(); // 특수성 분할 주문판 종목정보
        m_arrSliceGtsstockNameList = new ArrayList<StockItem2>(); //특수성 분할 주문판 종목 리스트

        m_mapGtsgrpcd = new HashMap<String, HashMap<String, NationItem>>(); //GTS 공통코드 종목정보
        m_arrGtsstock = new ArrayList<StockItem2>();
        m_arrGtsstockNameList = new ArrayList<StockItem2>();

        m_arrGtsnation = new ArrayList<NationItem>();  // 국가코드
        m_arrGtsStockList = new ArrayList<ArrayList<StockItem2>>();
        m_arrGtsStockSectorNameList = new ArrayList<ArrayList<StockItem2>>();

        m_mapStkFuture		= new HashMap<String, StkFutureItem>();
        m_arrStkFutureList	= new ArrayList<StkFutureItem>();

        m_mapStkFutureAsset = new HashMap<String, StkFutureAsset>();
        m_arrSortedStkFutureAssetName = new ArrayList<StkFutureAsset>();

        m_mapStkOptMon = new HashMap<String, String>();
        m_arrStkOptMon = new ArrayList<String>();
        m_mapStkOption = new HashMap<String, StockItem2>();
        m_arrStkOptionList = new ArrayList<StockItem2>();

        m_mapStkOptionAsset = new HashMap<String, StkOptionAssetItem>();
        m_arrSortedStkOptionAssetName = new ArrayList<StkOptionAssetItem>();

        // 주간 옵션 리스트 초기화
        m_mapWOption = new HashMap<String, StockItem2>(10000);
        m_arrWOptionList = new ArrayList<StockItem2>();

        m_mapOverseaFuture = new HashMap<String, FuturesSymbolInfo>();
        m_arrOverseaFuture = new ArrayList<FuturesSymbolInfo>();

        m_mapOverseaOption = new HashMap<String, OverseaOption>();
        m_arrOverseaOption = new ArrayList<OverseaOption>();

        m_mapOverseaOptionItem = new HashMap<String, OverseaOptionItem>();
        m_arrOverseaOptionItem = new ArrayList<OverseaOptionItem>();

        m_mapOverseaCoreSymbol = new HashMap<String, String>();
        m_arrOverseaCoreSymbol = new ArrayList<String>();

        m_mapIntegratedFutureItem = new HashMap<String, FuturesSymbolInfo2>();
        m_arrIntegratedFutureItem = new ArrayList<FuturesSymbolInfo2>();

        m_mapIntegratedOptionItem = new HashMap<String, OptionContract>();
        m_arrIntegratedOptionItem = new ArrayList<OptionContract>();

        m_mapDayOptionItem = new HashMap<String, OptionContract>();
        m_arrDayOptionItem = new ArrayList<OptionContract>();

        m_nType = 1;

        // A new object with the same code, so references to the previous instance no longer match
        // by identity.
        m_latestFutureItem = new StockItem2("222222222","선물 지수",'F');

        // Insertion order is kept for getItemStockGAEventList. loadItemStockGAEventList clears
        // this map and reuses it, and creates a plain HashMap only when it is null.
        eventCountMap = new LinkedHashMap<>();
    }

    /**
     * Reads 105-byte records: a 12-byte group code, a 40-byte group name, a 12-byte detail code, a
     * 40-byte detail name and one newline byte. Records are grouped by group code, and a repeated
     * detail code in the same group replaces the earlier NationItem.
     */
    private static void loadGtsGrpcd(String fileName, Map<String, HashMap<String, NationItem>> grpCodeMap) {

        FileInputStream file = null;
        StorageManager sMgr = StorageManager.getInstance(context);
        file = (FileInputStream) sMgr.getInputStreamFromSD(fileName);

        byte[] buffer = null;
        int nFileSize = 0;

        if (file != null) {
            try {
                nFileSize = file.available();
                buffer = new byte[nFileSize];
                file.read(buffer);
                file.close();

            } catch (IOException e) {
                AppLogger.w("ItemMaster", "=== setGtsGrpcdItemInfo IOException [" + e.getMessage() + "]");
            }

            int i = 0;
            while (nFileSize > i) {
                NationItem nationItem = new NationItem();

                nationItem.grpCode = TextCodec.toString_trim(buffer, i, 12);
                i += 12;

                nationItem.grpName = TextCodec.toString_trim(buffer, i, 40);
                i += 40;

                nationItem.detailCode = TextCodec.toString_trim(buffer, i, 12);
                i += 12;

                nationItem.detailName = TextCodec.toString_trim(buffer, i, 40);
                i += 40;

                i += 1; // \n

                // The inner map for a group is created the first time that group code appears, so
                // later records of the same group share it.
                HashMap<String, NationItem> grpCdMap = grpCodeMap.get(nationItem.grpCode);

                if (grpCdMap == null) {
                    grpCdMap = new HashMap<String, NationItem>();
                    grpCodeMap.put(nationItem.grpCode, grpCdMap);
                }

                grpCdMap.put(nationItem.detailCode, nationItem);
            }
        }
    }

    /**
     * Reads 89-byte industry records: a 4-byte code, a 40-byte name, 40 skipped bytes, a 4-byte
     * nation code and a newline. Each record is put under its code, so a repeated code keeps the
     * last record.
     */
    private static void loadGtsIndustry(String fileName, char cMarketType
            , IndexedMap<String, StockItem2> industryMap) {

        FileInputStream file = null;
        StorageManager sMgr = StorageManager.getInstance(context);
        file = (FileInputStream) sMgr.getInputStreamFromSD(fileName);

        byte[] buffer = null;
        int nFileSize = 0;

        if (file != null) {

            try {
                nFileSize = file.available();
                buffer = new byte[nFileSize];
                file.read(buffer);
                file.close();

            } catch (IOException e) {
                AppLogger.w("ItemMaster", "=== setGtsIndustryItemInfo Exception [" + e.getMessage() + "]");
            }

            int i = 0;
            while (nFileSize > i) {

                StockInfo industry = new StockInfo();

                industry.code = TextCodec.toString_trim(buffer, i, 4);
                i += 4;

                industry.korName = TextCodec.toString_trim(buffer, i, 40);
                i += 40;

                i += 40; // field not read

                industry.nationCode = TextCodec.toString_trim(buffer, i, 4);
                i += 4;

                i += 1; // \n

                industry.cMarketType = cMarketType;
                // A StockInfo is stored in a map of StockItem2, so getCodeItem can return
                // industries like any other item.
                industryMap.put(industry.code, industry);
            }
        }
    }

    /**
     * Reads pipe-separated GTS stock lines into the full map and the two full lists. Lines whose
     * twelfth field is "Y", in any case, also go into the slice map and lists. Lines with fewer
     * than 11 fields are logged and skipped. The finally block trims the lists even when the
     * reader is null and the method returns early.
     */
    private static void loadGtsItems(String industryAllFileName, char cMarketType
            , Map<String, StockItem2> gtsStockMap, ArrayList<StockItem2> arrStockCodeList
            , ArrayList<StockItem2> arrStockNameList, Map<String, StockItem2> sliceGtsStockMap
            , ArrayList<StockItem2> arrSliceGTSStockCodeList, ArrayList<StockItem2> arrSliceGTSStockNameList) {

        try (BufferedReader br = openReader(industryAllFileName)) {
            if (br == null) {
                AppLogger.w("ItemMaster", "=== BufferedReader is null. Cannot read file: " + industryAllFileName);
                return;
            }

            // Pre-sizes the lists before the read. The trimToSize calls in the finally block
            // release the unused room afterwards.
            arrStockCodeList.ensureCapacity(30000);
            arrStockNameList.ensureCapacity(30000);
            arrSliceGTSStockCodeList.ensureCapacity(3000);
            arrSliceGTSStockNameList.ensureCapacity(3000);

            String line;
            while ((line = br.readLine()) != null) {
                if (line.isEmpty()) continue;
                boolean bSplitMarketTrade = false;
                // The limit of -1 keeps trailing empty fields. "a|b||" therefore splits into four
                // fields instead of two, and empty final columns still count toward the 11-field
                // minimum.
                String[] data = line.split("\\|", -1);

                if (data.length < 11) {
                    AppLogger.w("ItemMaster", "=== setGtsItemInfo2 Skipping malformed line (not enough fields): " + line);
                    continue;
                }

                StockInfo gtsStock = new StockInfo();

                gtsStock.standardCode = data[0];
                gtsStock.korName = data[1];
                gtsStock.nationCode = data[2];
                gtsStock.Symbol = data[3];
                gtsStock.ExchangeCode = data[4];
                gtsStock.originCurrency = data[5];
                gtsStock.IndustryReuter = data[6];
                gtsStock.TOPIX100 = data[7];
                gtsStock.DecimalPoint = data[8];
                gtsStock.sKindCode = data[9];
                gtsStock.engName = data[10];

                try {
                    if (data.length > 11 && data[11] != null) {
                        bSplitMarketTrade = data[11].equalsIgnoreCase("Y");
                    }

                    gtsStock.cMarketType = cMarketType;
                    // The code is the standard code, so the map key, getCodeItem and
                    // getShortCodeGTS all use the first field.
                    gtsStock.code = gtsStock.standardCode;
                    gtsStockMap.put(gtsStock.code, gtsStock);
                    arrStockCodeList.add(gtsStock);
                    arrStockNameList.add(gtsStock);

                    if (bSplitMarketTrade) {
                        sliceGtsStockMap.put(gtsStock.code, gtsStock);
                        arrSliceGTSStockCodeList.add(gtsStock);
                        arrSliceGTSStockNameList.add(gtsStock);
                    }
                } catch (Exception e) {
                    AppLogger.e("ItemMaster", "=== setGtsItemInfo2 Failed to parse line: " + line + " [" + e + "]");
                }
            }
        } catch (IOException e) {
            AppLogger.e("ItemMaster", "=== IOException while reading file: " + industryAllFileName + " [" + e + "]");
        } finally {
            arrStockCodeList.trimToSize();
            arrStockNameList.trimToSize();
            arrSliceGTSStockCodeList.trimToSize();
            arrSliceGTSStockNameList.trimToSize();
        }
    }

	/**
	 * Returns the detail name for a group and detail pair, or "" when the map is unloaded, the
	 * group is missing or the detail is missing.
	 */
	public static String findGtsSubItemInfo(String grpCode, String detailCode) {

		if (m_mapGtsgrpcd == null || !m_mapGtsgrpcd.containsKey(grpCode)) {
			return "";
		}

		HashMap<String, NationItem> detailCdMap = m_mapGtsgrpcd.get(grpCode);
		if (detailCdMap == null || !detailCdMap.containsKey(detailCode)) {
			return "";
		}

		return detailCdMap.get(detailCode).detailName;
	}

	/**
	 * First loads the nation-to-number table from gtsNationCode.dat. It then reads 24-byte
	 * records: a 3-byte code, a 20-byte Korean name and a newline. Each nation gets its number
	 * from the table, or "" when the table has no entry, and goes into both the list and the map.
	 */
	private static void loadGtsNation(String nationFileName, char cMarketType, Map<String, NationItem> mapGtsnation, ArrayList<NationItem> arrGTSNation) {

	    Map<String, String> 	mapNation;
	    mapNation = new HashMap<String, String>();
	    loadGtsNationCodes(context, mapNation);

		FileInputStream file = null;
		StorageManager sMgr = StorageManager.getInstance(context);
		file = (FileInputStream) sMgr.getInputStreamFromSD(nationFileName);

		byte[] buffer = null;
		int nFileSize = 0;

		if (file != null) {
			try {
				nFileSize = file.available();
				buffer = new byte[nFileSize];
				file.read(buffer);
				file.close();
			} catch (IOException e) {
				AppLogger.w("ItemMaster", "=== setGtsNationItemInfo Exception [" + e.getMessage() + "]");
			}

			int i = 0;
			while (nFileSize > i) {
				NationItem nationItem = new NationItem();

				nationItem.code = TextCodec.toString_trim(buffer, i, 3);
				i += 3;

				nationItem.korName = TextCodec.toString_trim(buffer, i, 20);
				i += 20;

				i += 1;		// \n

				// A nation absent from the number table gets "". getGtsNationCode("") therefore
				// matches the first such nation.
				String number = mapNation.get(nationItem.code);
				if (number == null) {
					number = "";
				}
				nationItem.number = number;
				arrGTSNation.add(nationItem);
				mapGtsnation.put(nationItem.code, nationItem);
			}
		}
	}

	/**
	 * Delegates to the one-argument lookup, so searchKey does not change which item is returned.
	 */
	public static CodeItem getCodeItem(String code, String searchKey) {
		return getCodeItem(code);
	}

	/**
	 * Looks only in the KOSPI map, and returns the char 0 for codes outside it. The cast relies on
	 * the KOSPI map holding DomesticStockItem objects, as loadNewStockItemMaster stores them.
	 */
	public static char getCodeType(String shortCode) {
		StockItem2 item = null;

		if (m_mapKospiStock.containsKey(shortCode)) {
			item = (DomesticStockItem) m_mapKospiStock.get(shortCode);
		}

		if (item != null) {
			return item.cCodeType;
		} else {
			return 0;
		}
	}

	/**
	 * The future map is checked before the option map. Both maps must be non-null, so this is only
	 * usable after the lazy files have loaded and before releaseResource runs.
	 */
	public static String getCoreSymbol(String symbol)
	{
		if (m_mapOverseaFuture.get(symbol) != null)
		{
			return m_mapOverseaFuture.get(symbol).getCoreSymbol();
		}
		if (m_mapOverseaOption.get(symbol) != null)
		{
			return m_mapOverseaOption.get(symbol).getCoreSymbol();
		}
		return "";
	}

	/**
	 * Reverse lookup through m_mapOverseaCoreSymbol. A coreSymbol with no entry is returned
	 * unchanged, so callers always get a usable string.
	 */
	public static String getCoreSymbolToSymbol(String coreSymbol) {
		String symbol;

		if (m_mapOverseaCoreSymbol.get(coreSymbol) != null) {
			symbol = m_mapOverseaCoreSymbol.get(coreSymbol);
		} else {
			symbol = coreSymbol;
		}
		return symbol;
	}

	/**
	 * Returns "" both for unknown codes and for items without a decimal point, so callers cannot
	 * tell the two cases apart.
	 */
	public static String getDecimalPoint(String code) {
		CodeItem codeItem = getCodeItem(code);
		if (codeItem == null) {
			return "";
		}
		if (codeItem.getDecimalPoint() == null) {
			return "";
		} else {
			return codeItem.getDecimalPoint();
		}
	}

	/**
	 * Returns null when the code or the map is null, or when the code is absent. The cast relies
	 * on loadElwItemMaster storing ElwItem objects, and any exception is logged and turned into
	 * null.
	 */
	public static ElwItem getELWCodeItem(String code) {

		try
		{
			if(code != null && m_mapELW != null) {
				if(m_mapELW.containsKey(code)) return (ElwItem) m_mapELW.get(code);
				else return null;
			}

		} catch(Exception e) {
			AppLogger.w("ItemMaster", "=== getELWCodeItem Exception [" + e + "]");
		}

		return null;
	}

	/**
	 * Returns the summed event count that loadItemStockGAEventList recorded for the code, or 0
	 * when the map is missing or has no entry for the code.
	 */
	public static int getEventCountGA(String optMDSystem) {
		if(eventCountMap == null) return 0;

		if(eventCountMap.containsKey(optMDSystem)) {
			EventCountItem eventCountItem = eventCountMap.get(optMDSystem);

			if (eventCountItem != null)
				return eventCountItem.getEventCount();
		}

		return 0;
	}

	/**
	 * The three oversea maps are probed in order: futures, options, option items. The first hit
	 * supplies the exchange name, and "" is returned when none matches.
	 */
	public static String getExchName(String symbol)
	{
		if (m_mapOverseaFuture.get(symbol) != null)
		{
			return m_mapOverseaFuture.get(symbol).getExchName();
		}
		if (m_mapOverseaOption.get(symbol) != null)
		{
			return m_mapOverseaOption.get(symbol).getExchName();
		}
		if (m_mapOverseaOptionItem.get(symbol) != null)
		{
			return m_mapOverseaOptionItem.get(symbol).getExchName();
		}
		return "";
	}

	/**
	 * Prefixes "K" to an 8-character code of the listed derivative types, so "01234567" with 'F'
	 * becomes "K01234567". Other lengths and types pass through unchanged. getCodeItem uses this
	 * to retry short codes.
	 */
	public static String getFullCode(String code, char cCodeType) {
		if (code.length() == 8 && (cCodeType == 'F'     || cCodeType == 'O'
				|| cCodeType == 'R'	            || cCodeType == '9'
				|| cCodeType == 'H' 	        || cCodeType == 'Y'
				|| cCodeType == 'L' 			|| cCodeType == 'M'
				|| cCodeType == 'A' 			|| cCodeType == '7'
				|| cCodeType == '1'             || cCodeType == '2')) {
			return "K" + code;
		}
		return code;
	}

	/**
	 * Returns the code at nIndex in the futures list, or with the first character dropped when
	 * bShort is set. An index at or past the end gives "", and a negative index throws from
	 * ArrayList.get.
	 */
	public static String getFutureCode(int nIndex, boolean bShort) {

		if (m_arrFutureList != null && m_arrFutureList.size() > nIndex) {
			StockItem2 stockItem = m_arrFutureList.get(nIndex);
			if (bShort == true) return getShortCode(stockItem.code, 'F');
			else                return stockItem.code;
		}

		return "";
	}

	/**
	 * Returns the live slice list itself, so changes by the caller change the shared master.
	 */
	public static ArrayList<StockItem2> getGTSDecimalItemList()
	{
		if(m_arrSliceGtsstock == null)
		{
			return null;
		}

		return m_arrSliceGtsstock;
	}
	/**
	 * Picks the futures list by section: 'F' for futures, 'H' for mini futures, 'L' for Q futures.
	 * Returns the short or full code at the index, and "" for other sections or an index past the
	 * end.
	 */
	public static String getFutureCodeEx(char m_cSection, int index, boolean bShortCode) {

		if( m_cSection == 'F' ) {

			if( m_arrFutureList != null && m_arrFutureList.size() > index ) {

				StockItem2 item = m_arrFutureList.get(index);

				if( bShortCode )
					return getShortCode(item.code, 'F');
				else
					return item.code;
			}
		} else if(m_cSection == 'H') {

				if( m_arrMFutureList != null && m_arrMFutureList.size() > index ) {

					StockItem2 item = m_arrMFutureList.get(index);

					if( bShortCode )
						return getShortCode(item.code, 'H');
					else
						return item.code;
				}
		} else if(m_cSection == 'L') {

			if( m_arrQFutureList != null && m_arrQFutureList.size() > index ) {

				StockItem2 item = m_arrQFutureList.get(index);

				if( bShortCode )
					return getShortCode(item.code, 'L');
				else
					return item.code;
			}
		}
		return "";
	}

	/**
	 * Like getFutureCodeEx, but returns the item and also covers 'R' for stock futures and 'P' for
	 * X futures. Returns null for other sections or an index past the end.
	 */
	public static StockItem2 getFutureItem(char m_cSection, int index) {

		if( m_cSection == 'F' ) {

			if( m_arrFutureList != null && m_arrFutureList.size() > index ) {

				return m_arrFutureList.get(index);
			}
		}
		else if( m_cSection == 'H' ) {

			if( m_arrMFutureList != null && m_arrMFutureList.size() > index ) {

				return m_arrMFutureList.get(index);
			}
		}
		else if( m_cSection == 'L' ) {

			if( m_arrQFutureList != null && m_arrQFutureList.size() > index ) {

				return m_arrQFutureList.get(index);
			}
		}
		else if( m_cSection == 'R' ) {

			if( m_arrStkFutureList != null && m_arrStkFutureList.size() > index ) {

				return m_arrStkFutureList.get(index);
			}
		}
		else if( m_cSection == 'P' ) {

			if( m_arrXFutureList != null && m_arrXFutureList.size() > index ) {

				return m_arrXFutureList.get(index);
			}
		}


		return null;
	}

	/**
	 * Returns null both when the slice map is unloaded and when the code is not a slice stock.
	 */
	public static StockItem2 getGtsSliceCode(String code) {

		if(m_mapSliceGtsstock == null) {

			return null;
		}
		return m_mapSliceGtsstock.get(code);
	}

	/**
	 * Returns the nation at this position in file order. An index outside the list throws from
	 * ArrayList.get.
	 */
	public static NationItem getGtsNation(int index){
		if(m_arrGtsnation.size() < 0) {
			return null;
		}
		return m_arrGtsnation.get(index);
	}
	/**
	 * Scans the nations in file order and returns the code of the first one whose number equals
	 * the argument, or "" when none does.
	 */
	public static String getGtsNationCode(String number) {

		if(m_mapGtsnation.size() < 0) {

			return "";
		}

		for(NationItem item : m_arrGtsnation) {
			if(item.number.equals(number)) {
				return item.code;
			}
		}
		return "";
	}
	/**
	 * Counts the nations loaded from the nation file, which is also the number of per-nation lists
	 * setSortGtsNameList builds.
	 */
	public static int getGtsNationCnt() {

		if(m_arrGtsnation.size() < 0) {

			return 0;
		}
		return m_arrGtsnation.size();
	}
	/**
	 * Looks the nation up by its 3-character code and returns its Korean name, or "" when the code
	 * is absent.
	 */
	public static String getGtsNationKor(String code) {

		if(m_mapGtsnation.size() < 0) {

			return "";
		}

		NationItem item = m_mapGtsnation.get(code);

		if(item == null) {

			return "";
		}
		return item.korName;
	}

	/**
	 * Returns the number that loadGtsNation attached from gtsNationCode.dat. This is "" both for
	 * unknown codes and for nations without a number.
	 */
	public static String getGtsNationNumber(String code) {

		if(m_mapGtsnation.size() < 0) {

			return "";
		}

		NationItem item = m_mapGtsnation.get(code);

		if(item == null) {

			return "";
		}

		return item.number;
	}
	/**
	 * For "0000", returns the shared per-nation list itself. For any other sector, returns a new
	 * list of that nation's stocks whose Reuters industry code equals sectorCode. index must be a
	 * valid nation position.
	 */
	public static ArrayList<StockItem2> getGtsCodeListOfSector(String sectorCode, int index) {

		if (sectorCode.equals("0000")) {

			return m_arrGtsStockList.get(index);

		}else {

			ArrayList<StockItem2> resCodeList = new ArrayList<StockItem2>();
			ArrayList<StockItem2> tmpArray = new ArrayList<StockItem2>();

			// The filter reads from a copy of the nation's list, so the shared list is not
			// modified by this method.
			tmpArray.addAll(m_arrGtsStockList.get(index));
			int length = m_arrGtsStockList.get(index).size();
			for (int i = 0; i < length; i++) {
				if (tmpArray.get(i).getIndustryReuterCode().equals(sectorCode)) {
					resCodeList.add(tmpArray.get(i));
				}
			}

				return resCodeList;
		}
	}

	/**
	 * With index -1, uses the full GTS code list or the full sorted name list. Otherwise it uses
	 * that nation's code list or sorted name list. A null, empty or "0000" sector returns the
	 * shared list itself. Any other sector returns a new filtered list.
	 */
	public static ArrayList<StockItem2> getGtsListOfSector(boolean isCodeList, String sectorCode, int index) {

		if (index == -1) {

			ArrayList<StockItem2> m_cur_list = null;

			if (isCodeList) {

				m_cur_list = m_arrGtsstock;

			}else {

				m_cur_list = m_arrGtsstockNameList;
			}

				// In this branch the sector is trimmed before comparison, so " 1010 " matches
				// "1010". The per-nation branch below compares the sector untrimmed.
				if (null == sectorCode || sectorCode.isEmpty() || (sectorCode != null && sectorCode.equals("0000")))
					return m_cur_list;

                ArrayList<StockItem2> sectorItems = new ArrayList<StockItem2>();

                for (int i = 0, cnt = m_cur_list.size(); i < cnt; i++)
                {
                    StockInfo info = (StockInfo)m_cur_list.get(i);
                    if (sectorCode.trim().equals(info.getIndustryReuterCode()))
                    	sectorItems.add(info);
                }

                return sectorItems;
		}
		else {

			ArrayList<ArrayList<StockItem2>> m_cur_list = new ArrayList<ArrayList<StockItem2>>();
			if ( isCodeList)
				m_cur_list = m_arrGtsStockList;
			else
				m_cur_list = m_arrGtsStockSectorNameList;

			// Null, empty and "0000" all mean no sector filter here, matching the entry
			// getGtsSector puts first.
			if (sectorCode == null || sectorCode.isEmpty() || sectorCode.equals("0000")) {

				return m_cur_list.get(index);

			}else {

				ArrayList<StockItem2> resCodeList = new ArrayList<StockItem2>();
				ArrayList<StockItem2> tmpArray = new ArrayList<StockItem2>();

				tmpArray.addAll(m_cur_list.get(index));
				int length = m_cur_list.get(index).size();
				for (int i = 0; i < length; i++) {

					if (tmpArray.get(i).getIndustryReuterCode().equals(sectorCode)) {
						resCodeList.add(tmpArray.get(i));
					}
				}
				return resCodeList;
			}
		}
	}

	/**
	 * Returns the exchange code for a symbol. The GTS stock map is checked first, and then the
	 * oversea maps, whose market code text comes from getMarketCodeText. Returns "" for null,
	 * empty or unknown symbols.
	 */
	public static String getGtsExchageCode(String symbol) {

		if (symbol == null || symbol.isEmpty())
			return "";

		// Attempt to find the symbol in the main Gts stock map first.
		if (ItemMaster.m_mapGtsstock != null) {
			StockItem2 gts = ItemMaster.m_mapGtsstock.get(symbol);
			if (gts != null) {
				// Found it in the list of regular stocks.
				if (gts instanceof StockInfo) {
					String gtsCode = ((StockInfo)gts).ExchangeCode;

					if (gtsCode != null)
						return gtsCode;
				}
				// A GTS hit ends the search even when the item has no exchange code, so the
				// oversea maps are not consulted for symbols that exist as GTS stocks.
				return "";
			}
		}

		// No stock match: fall back to the overseas future/option maps.
		if (null != ItemMaster.m_mapOverseaFuture &&
			null != ItemMaster.m_mapOverseaOption &&
			null != ItemMaster.m_mapOverseaOptionItem) {
			// If the symbol is in any of these maps, use its market code text.
			if (ItemMaster.m_mapOverseaFuture.get(symbol) != null ||
				ItemMaster.m_mapOverseaOption.get(symbol) != null ||
				ItemMaster.m_mapOverseaOptionItem.get(symbol) != null) {
				return getMarketCodeText(symbol);
			}
		} else {
			AppLogger.warn("ItemMaster", "=== getGtsExchageCode Warning: Overseas Future/Option maps are NULL.");
		}

		return "";
	}


	/**
	 * Builds a new list whose first entry is a synthetic item with code "0000" and the Korean
	 * label "전체". That code is the one the sector filters treat as no filter. The industry entries
	 * follow in the order IndexedMap.values() yields.
	 */
	public static ArrayList<StockItem2> getGtsSector() {

		ArrayList<StockItem2> sectorlist = new ArrayList<StockItem2>();
		StockItem2 stockItem = new StockItem2();

		stockItem.code = "0000";
		stockItem.korName = "전체";
		sectorlist.add(stockItem);

		sectorlist.addAll(ItemMaster.m_mapGtsindustry.values());
		return sectorlist;
	}

	/**
	 * Lazily creates the shared instance. The context from the first creating call is stored, and
	 * later calls ignore their argument.
	 */
	public static ItemMaster getInstance(final Context context) {
		if (instance == null) {
			instance = new ItemMaster(context);
		}
		return instance;
	}

    /**
     * Converts a one-character month code back to a two-digit month, for example "A" → "10".
     * Returns "" when setKRXInfo has no entry for the code.
     */
    public static String getMonthCode(String key)
    {
        String monthCode = m_MonthFromKRX.get(key);

        if( monthCode == null || monthCode.isEmpty() )
            monthCode = "";

        return monthCode;
    }

    /**
     * Returns the item's market-type character as a one-character string, or "" for unknown codes.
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
     * Returns the item's own market type text, or "" when getCodeItem finds nothing.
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
     * An oversea future returns its exchange id. An oversea option follows its getInrt() value to
     * an option item and returns that item's getExchld(), or "" if the link is missing. An option
     * item returns its own getExchld().
     */
    public static String getMarketCodeText(String code)
    {
        String marketTypeText = "";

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
     * Builds a raw HashMap from consecutive Integer keys, starting at 1, to codes. Lists are
     * appended in the order their letters appear in marketCode. "JQ" gives all KOSPI codes and
     * then KOSDAQ codes continuing the count. A repeated letter appends its list again, and
     * unknown letters are ignored.
     */
    public static HashMap getItemCodeList(String marketCode)
    {
        HashMap hashMap = new HashMap();

        if ((marketCode == null) || marketCode.isEmpty())
            return hashMap;

        ArrayList<StockItem2> stockItem2ArrayList;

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
     * Returns the last hash recorded for the file name, or null when none was recorded or the
     * cache was never created.
     */
    public static String getMasterFileHash(String fileName) {
        if( cache == null )
            return null;

        return cache.get(fileName);
    }

    /**
     * Returns the live map, which becomes null after releaseResource.
     */
    public static Map<String, EventCountItem> getItemStockGAEventList() {
        return eventCountMap;
    }

    /**
     * Looks the item up through the two-argument getCodeItem, whose second argument does not
     * affect the result. Falls back to the English name when the name is empty, and gives "" when
     * both are empty.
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
     * Returns "" for types not listed here, for example 'P', '7', '1' and '2'.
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
     * Returns the live decimal list or null when unloaded.
     */
    public static ArrayList<String> getKorDecimalItemList()
    {
        if (m_arrKorDecimal == null)
            return null;

        return m_arrKorDecimal;
    }

    /**
     * Returns the live list for a one-character market type, or null for an unlisted type or an
     * unloaded list. A null marketType throws, because switch on a String dereferences it.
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

    /**
     * Builds a full ATM code from the stored fragment. With m_OptATMCode "1234567", nType 2 gives
     * "K31234567" and any other nType gives "K21234567". An empty fragment or an unlisted market
     * gives "".
     */
    public static String getOptionATMCode(int nType, char cFuture) {
        if (cFuture == 'O') {
            if (m_OptATMCode.equals("")) return "";
            if (nType == 2) {
                return "K3" + m_OptATMCode;
            }
            return "K2" + m_OptATMCode;
        } else if (cFuture == 'Y') {
            if (m_MOptATMCode.equals("")) return "";
            if (nType == 2) {
                return "K3" + m_MOptATMCode;
            }
            return "K2" + m_MOptATMCode;
        } else if (cFuture == 'M') {
            if (m_QOptATMCode.equals("")) return "";
            if (nType == 2) {
                return "K3" + m_QOptATMCode;
            }
            return "K2" + m_QOptATMCode;
        } else if (cFuture == 'A') {
            if (m_WOptATMCode.equals("")) return "";
            if (nType == 2) {
                return "K3" + m_WOptATMCode;
            }
            return "K2" + m_WOptATMCode;
        } else if ('9' == cFuture) {
            if (TextUtils.isEmpty(m_StkOptATMCode)) return "";
            if (nType == 2) {
                return "K3" + m_StkOptATMCode;
            }
            return "K2" + m_StkOptATMCode;
        } else {
            return "";
        }
    }

    /**
     * Returns the option item for a market and code, or null for unlisted markets, unloaded
     * containers or unknown codes. For 'O', 'Y', 'M' and 'A' the guard checks the list while the
     * lookup reads the map.
     */
    public static StockItem2 getOptionItem(char cFuture, String strCode) {
        if (cFuture == 'O') {
            if (m_arrOptionList == null) return null;
            return m_mapOption.get(strCode);

        } else if (cFuture == 'Y') {
            if (m_arrMOptionList == null) return null;
            return m_mapMOption.get(strCode);

        } else if (cFuture == 'M') {
            if (m_arrQOptionList == null) return null;
            return m_mapQOption.get(strCode);

        } else if (cFuture == 'A') {
            if (m_arrWOptionList == null) return null;
            return m_mapWOption.get(strCode);

        } else if ('9' == cFuture) {
            if (m_mapStkOption == null) return null;
            return m_mapStkOption.get(strCode);

        } else if ('7' == cFuture) {
            if (m_mapDayOptionItem == null) return null;
            return m_mapDayOptionItem.get(strCode);

        } else if ('2' == cFuture) {
            if (m_mapIntegratedOptionItem == null) return null;
            return m_mapIntegratedOptionItem.get(strCode);
        } else {
            return null;
        }
    }

    /**
     * Unlisted market characters fall back to the regular option months, the same as 'O'.
     */
    public static ArrayList<String> getOptionMonthList(char cFuture) {
        if (cFuture == 'O') {
            return m_arrOptMon;
        } else if (cFuture == 'Y') {
            return m_arrMOptMon;
        } else if (cFuture == 'M') {
            return m_arrQOptMon;
        } else if (cFuture == 'A') {
            return m_arrWOptMon;
        } else if ('9' == cFuture) {
            return m_arrStkOptMon;
        } else {
            return m_arrOptMon;
        }
    }

    /**
     * Unlisted market characters fall back to the regular option month map. The map returned is
     * live.
     */
    public static Map<String, String> getOptionMonthMap(char cFuture) {
        if (cFuture == 'O') {
            return m_mapOptMon;
        } else if (cFuture == 'Y') {
            return m_mapMOptMon;
        } else if (cFuture == 'M') {
            return m_mapQOptMon;
        } else if (cFuture == 'A') {
            return m_mapWOptMon;
        } else if ('9' == cFuture) {
            return m_mapStkOptMon;
        } else {
            return m_mapOptMon;
        }
    }

    /**
     * Collects the distinct strike strings of one option market, sorted and then reversed. This is
     * descending text order, so "95" comes before "100". The chosen list must be loaded.
     */
    public static ArrayList<String> getOptionPrice(char cFuture) {
        ArrayList<String> arrReturn = new ArrayList<String>();
        String otp_price = "";
        ArrayList<StockItem2> m_arrOpt = null;

        if (cFuture == 'O') {
            m_arrOpt = m_arrOptionList;
        } else if (cFuture == 'Y') {
            m_arrOpt = m_arrMOptionList;
        } else if (cFuture == 'M') {
            m_arrOpt = m_arrQOptionList;
        } else if (cFuture == 'A') {
            m_arrOpt = m_arrWOptionList;
        } else if ('9' == cFuture) {
            m_arrOpt = m_arrStkOptionList;
        } else {
            m_arrOpt = m_arrOptionList;
        }


        for (int i = 0; i < m_arrOpt.size(); i++) {
            otp_price = m_arrOpt.get(i).getOtpPrice();
            // contains() is a linear scan, so collecting the strikes costs time quadratic in the
            // list size.
            if (!arrReturn.contains(otp_price)) {
                arrReturn.add(otp_price);
            }
        }
        Collections.sort(arrReturn);
        Collections.reverse(arrReturn);
        return arrReturn;
    }
    /**
     * Probes the oversea future, option and option item maps in that order, and returns the first
     * hit's getPind(), or "".
     */
    public static String getPind(String code) {
        if (m_mapOverseaFuture.get(code) != null) {
            return m_mapOverseaFuture.get(code).getPind();
        } else if (m_mapOverseaOption.get(code) != null) {
            return m_mapOverseaOption.get(code).getPind();
        } else if (m_mapOverseaOptionItem.get(code) != null) {
            return m_mapOverseaOptionItem.get(code).getPind();
        }

        return "";
    }

    /**
     * Upper-cases the text and filters names through addContact in name mode. The source is the
     * combined stock names when m_nType is 1, and ELW names otherwise.
     */
    public static ArrayList<CodeItem> getRealSearchName(String invocationText) {
        int i = 0;
        ArrayList<CodeItem> returnlist = new ArrayList<CodeItem>();
        if (m_nType == 1) {
            for (i = 0; i < m_arrSortedStockNameList.size(); i++) {
                addContact(returnlist, m_arrSortedStockNameList.get(i), invocationText.toUpperCase(), false);
            }
        } else {
            for (i = 0; i < m_arrELWNameList.size(); i++) {
                addContact(returnlist, m_arrELWNameList.get(i), invocationText.toUpperCase(), false);
            }
        }

        return returnlist;
    }

    /**
     * Drops the first character of a 9-character code of the listed derivative types, so
     * "K01234567" with 'F' becomes "01234567". Null, other lengths and other types are returned
     * unchanged.
     */
    public static String getShortCode(String code, char type) {

        if (code == null) {
            return code;
        }

        if (code.length() != 9) {
            return code;
        }
        if (type == 'F' || type == 'O' || type == 'R' || type == '9' || type == 'H' || type == 'Y' || type == 'L' || type == 'M' || type == 'A') {
            return code.substring(1);
        } else {
            return code;
        }
    }

    /**
     * Scans the GTS stocks for one whose standard code and nation code both match. loadGtsItems
     * sets code equal to the standard code, so a hit returns the same text as mstandardcode.
     */
    public static String getShortCodeGTS(String mstandardcode, String mnationCode) {

        StockInfo item = null;
        if (mstandardcode == null || mstandardcode.isEmpty()) {
            return "";
        }
        for (int i = 0; i < m_arrGtsstock.size(); i++) {
            item = (StockInfo) m_arrGtsstock.get(i);
            if (item != null) {
                if (item.getStandardCode().equals(mstandardcode) && item.getNationCode().equals(mnationCode)) {
                    return item.getCode();
                }
            }
        }
        return "";
    }

    /**
     * Clears output, then fills it with codes. nIndex 0 gives KOSPI then KOSDAQ, 1 gives KOSPI, 2
     * gives KOSDAQ, 7 gives GTS, and any other value leaves it empty. Sorts ascending, reverses
     * when nSort is 1, and returns the same list object.
     */
    public static ArrayList<String> getSortCodeList(int nIndex, int nSort, ArrayList<String> output) {
        int i = 0;
        output.clear();
        if (nIndex == 0) {
            for (i = 0; i < m_arrKospiCodeList.size(); i++) {
                output.add(m_arrKospiCodeList.get(i).getCode());
            }
            for (i = 0; i < m_arrKosdaqCodeList.size(); i++) {
                output.add(m_arrKosdaqCodeList.get(i).getCode());
            }
        } else if (nIndex == 1) {
            for (i = 0; i < m_arrKospiCodeList.size(); i++) {
                output.add(m_arrKospiCodeList.get(i).getCode());
            }
        } else if (nIndex == 2) {
            for (i = 0; i < m_arrKosdaqCodeList.size(); i++) {
                output.add(m_arrKosdaqCodeList.get(i).getCode());
            }
        } else if (nIndex == 7) {
            for (i = 0; i < m_arrGtsstock.size(); i++) {
                output.add(m_arrGtsstock.get(i).getCode());
            }
        }

        Collections.sort(output);
        if (nSort == 1) Collections.reverse(output);
        return output;
    }

    public static ArrayList<StkFutureAsset> getSortedStkFutureAssetName() {
        if (m_arrSortedStkFutureAssetName == null) return null;
        return m_arrSortedStkFutureAssetName;
    }

    /**
     * Linear scan that returns the standard code of the first GTS stock whose code matches.
     * Returns "" for empty input or when the list is missing or empty.
     */
    public static String getStandardCodeGTS(String code) {

        if (TextUtils.isEmpty(code) || m_arrGtsstock == null || m_arrGtsstock.size() <= 0) {
            return "";
        }

        for (StockItem2 stockInfo : m_arrGtsstock) {
            if (stockInfo == null || TextUtils.isEmpty(stockInfo.getCode()))
                continue;

            if (stockInfo.getCode().equals(code)) {
                return ((StockInfo) stockInfo).getStandardCode();
            }
        }
        return "";
    }

    /**
     * Reports RUNNING whenever initDone is false. That includes before any load has started and
     * after a release.
     */
    public static AsyncTask.Status getStatus() {
        if (initDone) {
            return AsyncTask.Status.FINISHED;
        } else {
            return AsyncTask.Status.RUNNING;
        }

    }

    public static Map<String, StkFutureAsset> getStkFutrueAsstes() {
        return m_mapStkFutureAsset;
    }

    public static ArrayList<StkFutureItem> getStkFutureItems() {
        if (m_arrStkFutureList == null) return null;
        return m_arrStkFutureList;
    }
    public static ArrayList<StockItem2> getStkOptionItems() {
        return m_arrStkOptionList;
    }

    /**
     * Tries a trimmed, case-insensitive name match over the combined sorted names first. It then
     * tries code matches in KOSPI and then KOSDAQ. A code that is also another item's name returns
     * that named item.
     */
    public static CodeItem getStockExactSearch(String code) {

        StockItem2 item = null;

        for (int i = 0; i < m_arrSortedStockNameList.size(); i++) {
            item = m_arrSortedStockNameList.get(i);
            if (code.trim().equalsIgnoreCase(item.getName().trim())) {
                return item;
            }
        }
        for (int i = 0; i < m_arrKospiCodeList.size(); i++) {
            item = m_arrKospiCodeList.get(i);
            if (code.trim().equalsIgnoreCase(item.getCode())) {
                return item;
            }
        }
        for (int i = 0; i < m_arrKosdaqCodeList.size(); i++) {
            item = m_arrKosdaqCodeList.get(i);
            if (code.trim().equalsIgnoreCase(item.getCode())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the item's TOPIX100 value as stored, or "" when getCodeItem finds nothing.
     */
    public static String getTOPIX100(String code) {
        String returnvalue = "";
        CodeItem item = getCodeItem(code);
        if (item == null) {
            return "";
        } else {
            returnvalue = item.getTOPIX100();
            return returnvalue;
        }
    }

    /**
     * Only oversea options carry an underlying code here. Any other code gives "".
     */
    public static String getUnderCode(String code) {
        if (m_mapOverseaOption.get(code) != null) {
            return m_mapOverseaOption.get(code).getUnderCode();
        }
        return "";
    }

    /**
     * Uses the general lookup, whose second argument does not matter, and returns the result only
     * when it is an XFutureItem.
     */
    public static XFutureItem getXFutureItemCode(String codeAll) {
        CodeItem info = getCodeItem(codeAll, "P");
        if ((info instanceof XFutureItem)) {
            return (XFutureItem)info;
        }
        return null;
    }

    /**
     * Converts a one-character year code back to two digits, for example "W" → "25". Returns ""
     * when the table has no entry.
     */
    public static String getYearCode(String code) {
        String madeyear = m_YearFromKRX.get(code);
        if(madeyear==null||madeyear.isEmpty()) {
            return "";
        }
        return madeyear;
    }

    /**
     * Reads fixed-width GTS sequence name records (136 bytes each) and puts them into the given map.
     */
    private static void loadGtsSeqNameFile(String strFileName, char cMarketType, IndexedMap<String, StockItem2> indexedMap) {

        FileInputStream fileStream = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(strFileName);

        if (fileStream != null) {
            int inIndex = 0;
            StockInfo stockInfo;
            int length;
            byte[] data = null;
            length = 0;

            try {
                length = fileStream.available();
                data = new byte[length];
                fileStream.read(data);
                fileStream.close();
            } catch (IOException ioEx) {
                AppLogger.w("ItemMaster", "=== setGtsSeqnmItemInfo Exception [" + ioEx.getMessage() + "]");
            }

            // 3 + 12 + 40 + 40 + 41 bytes make the 136-byte record. A file whose size is not a
            // multiple of 136 leaves a short final record.
            while (length > inIndex) {
                stockInfo = new StockInfo();
                stockInfo.nationCode = TextCodec.toString_trim(data, inIndex, 3);
                inIndex += 3;
                stockInfo.Symbol = TextCodec.toString_trim(data, inIndex, 12);
                inIndex += 12;
                stockInfo.SeqName1 = TextCodec.toString_trim(data, inIndex, 40);
                inIndex += 40;
                stockInfo.SeqName2 = TextCodec.toString_trim(data, inIndex, 40);
                inIndex += 40;
                stockInfo.SeqName3 = TextCodec.toString_trim(data, inIndex, 40);
                // SeqName3 is followed by one more byte in each record
                inIndex += 41;
                stockInfo.cMarketType = cMarketType;
                // Keying by Symbol alone means that when two nations share a symbol, the record
                // read last is the one kept.
                stockInfo.code = stockInfo.Symbol;
                indexedMap.put(stockInfo.code, stockInfo);
            }
        }
    }

    /**
     * Reads a pipe-separated integrated futures file and stores every entry without a spread type
     * in the given map and list.
     */
    private static void loadIntegratedFutureFile(String strFileName, char cMarketType, Map<String, FuturesSymbolInfo2> mapOptionList, ArrayList<FuturesSymbolInfo2> listOption) {
        try {
            BufferedReader readerBuffer = openReader(strFileName);
            if (readerBuffer == null) {
                AppLogger.w("ItemMaster", "=== BufferedReader is null. Cannot read file: " + strFileName);
                return;
            }
            // Closes the reader when the loop ends or throws. The null check runs before this,
            // because the try-with-resources form needs an already-open resource.
            try (readerBuffer) {
                String line;
                while ((line = readerBuffer.readLine()) != null) {
                    try {
                        // No limit is passed, so trailing empty fields are dropped, and a line
                        // whose last columns are empty can fall below the 7-field minimum.
                        String[] array = line.split("\\|");
                        // A file line should split into at least 7 parts.
                        if (array.length >= 7) {
                            FuturesSymbolInfo2 mInfo = new FuturesSymbolInfo2();
                            mInfo.dayType = array[0].trim();
                            mInfo.futType = array[1].trim();
                            mInfo.spreadType = array[2].trim();
                            mInfo.indexType = array[3].trim();
                            mInfo.code = array[4].trim();
                            mInfo.korName = array[5].trim();
                            mInfo.month = array[6].trim();
                            mInfo.cMarketType = cMarketType;
                            mInfo.DecimalPoint = "2";
                            // Only rows with an empty spread type are kept, so spread contracts
                            // never reach the map or the list.
                            if (mInfo.spreadType.isEmpty()) {
                                listOption.add(mInfo);
                                mapOptionList.put(mInfo.code, mInfo);
                            }
                        } else {
                            AppLogger.w("ItemMaster", "=== setIntegratedFuture_ItemInfo Skipping malformed line (not enough fields): " + line);
                        }
                    } catch (Exception lineEx) {
                        AppLogger.w("ItemMaster", "=== setIntegratedFuture_ItemInfo Failed to parse line: " + line + "> [" + lineEx + "]");
                    }
                }
            }

        } catch (IOException ioEx) {
            AppLogger.w("ItemMaster", "=== setIntegratedFuture_ItemInfo IOException [" + ioEx + "]");
        }finally{
            if(listOption!=null)listOption.trimToSize();
        }
    }

    /**
     * Order matters here. createItemMaster must run before the loads, and setKRXInfo before the
     * stock future file, whose short names use the year and month tables. The event counts load
     * after the stock maps so they can be written into the items. setSortNameList must run before
     * setProductKindNameList. The GTS passes need nations, stocks and sequence names loaded. Only
     * then is initDone set and the listener told.
     */
    public static void init(Context mcontext) {
        createItemMaster();
        setKRXInfo();
        for (int i = 0; i < MASTERLIST.length; i++) {
            loadMemoryFromMasterFile(MASTERLIST[i]);
        }
        for (int i = 0; i < MASTERLISTGTS.length; i++) {
            loadMemoryFromMasterFile(MASTERLISTGTS[i]);
        }
        for (int i = 0; i < MASTER_LIST_LAZY.length; i++) {
            loadMemoryFromMasterFile(MASTER_LIST_LAZY[i]);
        }
        loadItemStockGAEventList(mcontext);
        ItemMaster item = getInstance(mcontext);
        // These passes run on the instance from getInstance, which stores mcontext only if no
        // instance existed yet.
        item.setSortNameList();
        item.setProductKindNameList();
        item.setGtsSeqName();
        item.setSortGtsNameList();
        // Set before the listener call, so a listener that checks getStatus or waitInit sees the
        // load as finished.
        initDone = true;
        if(item.listener!=null)item.listener.onLoadMasterCompleted("ItemMaster Loading 완료 : ");
    }

    /**
     * True when the GTS stock map is unloaded or has no entries.
     */
    public static boolean isEmptyGtsStock() {
        if (null == m_mapGtsstock || m_mapGtsstock.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isGtsSliceCode(String code) {

        if (null == m_mapSliceGtsstock) {
            return false;
        }

        return m_mapSliceGtsstock.containsKey(code);
    }

    /**
     * An ETF among the slice stocks is one whose kind code (data field 9) is "12". Codes that are
     * not slice stocks return false.
     */
    public static boolean isGtsSliceEtfCode(String code) {
        if (null == m_mapSliceGtsstock) {
            return false;
        }

        StockInfo item = (StockInfo) m_mapSliceGtsstock.get(code);
        return item != null && item.getKindCode() != null && item.getKindCode().equals("12");
    }

    /**
     * Reads pipe-separated option rows with at least 7 fields. A row is kept when its base asset
     * id is valid and, for the '7' market, when it is a KOSDAQ weekly contract. Kept rows parse
     * their month, strike and name and are stored by code. Malformed or failing lines are logged
     * and skipped.
     */
    private static void loadOptionItemMaster(final String fileName, final char cMarketType, final Map<String, OptionContract> map, final ArrayList<OptionContract> list) {
        try (BufferedReader reader = openReader(fileName)) {
            if (reader == null) {
                AppLogger.warn("ItemMaster", "=== BufferedReader is null. Cannot read file: " + fileName);
                return;
            }

            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // No limit is passed, so trailing empty fields are dropped before the length
                    // check.
                    String[] fields = line.split("\\|");
                    if (fields.length >= 7) {
                        OptionContract optionItem = new OptionContract();
                        optionItem.dayType = fields[0].trim();
                        optionItem.baseAssetId = fields[1].trim();
                        optionItem.code = fields[2].trim();
                        String callPutType = optionItem.strCallPutType = fields[3].trim();
                        optionItem.ATMGubun = fields[6].trim();
                        optionItem.cMarketType = cMarketType;
                        optionItem.DecimalPoint = "2";
                        // BaseAssetId가 유효하지 않거나, '7' 시장에서 KOSDAQ Weekly가 아니면 skip
                        if (optionItem.isValidBaseAssetId() &&
                                (cMarketType != '7' || optionItem.isKosdaqWeekly())){
                            // Parsing happens only after the filter, so rejected rows never run
                            // these three parsers.
                            optionItem.parseAndSetMonth(fields[4].trim());
                            optionItem.parseAndSetOptPrice(fields[5].trim());
                            optionItem.parseAndSetKorName(callPutType);

                            list.add(optionItem);
                            map.put(optionItem.code, optionItem);
                        }

                    } else {
                        AppLogger.warn("ItemMaster", "=== setIntegratedOption_ItemInfo Skipping malformed line (not enough fields): " + line);
                    }
                } catch (Exception e) {
                    // 파싱 중 오류 발생 시 로그와 함께 해당 줄은 무시하고 다음 줄로 진행
                    AppLogger.warn("ItemMaster", "=== setIntegratedOption_ItemInfo Failed to parse line: " + line + " > [" + e + "]");
                }
            }
        } catch (IOException e) {
            AppLogger.warn("ItemMaster", "=== setIntegratedFuture_ItemInfo IOException [" + e + "]");
        } finally {
            if (list != null) {
                list.trimToSize();
            }
        }
    }

    /**
     * Reads ';'-separated lines. The code runs up to the first ';', the name up to the second, and
     * the sub-type is the last character of the line. "123456;NAME;X" gives code "123456", name
     * "NAME", sub-type 'X'. A line missing either ';' ends the whole read. The lists are cleared
     * first, but the map is not.
     */
    private static void loadElwItemMaster(String fileName, final Map<String, StockItem2> _mapData, final ArrayList<StockItem2> _arrCodeList, final ArrayList<StockItem2> _arrNameList) {
        BufferedReader reader = null;
        reader = openReader(fileName);
        if (reader == null) return;

        // ============================================================ //
        //  Read item data from file
        // ============================================================ //
        _arrCodeList.clear();
        _arrNameList.clear();
        _arrCodeList.ensureCapacity(7000);
        _arrNameList.ensureCapacity(7000);

        int frontSeparatorIndex;
        int rearSeparatorIndex;

        String readFileString;
        readFileString = null;
        while(true) {
            try {
                readFileString = reader.readLine();
                if (readFileString == null) break;	//파일 끝
            }
            catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setItemInfoELW Exception [" + e + "]");
            }

            if (readFileString == null) {
                continue;
            }
            ElwItem elwItem = new ElwItem();
            rearSeparatorIndex = readFileString.indexOf(';', 0);
            if (rearSeparatorIndex < 0) {
                break;
            }

            elwItem.code = readFileString.substring(0, rearSeparatorIndex);			// ELW 종목코드
            frontSeparatorIndex = rearSeparatorIndex + 1;
            rearSeparatorIndex = readFileString.indexOf(';', frontSeparatorIndex);
            if (rearSeparatorIndex < 0) {
                break;
            }
            elwItem.korName = readFileString.substring(frontSeparatorIndex, rearSeparatorIndex);		// ELW 종목명
            // The last character is taken whatever the field count, so any trailing character
            // after the second ';' becomes the sub-type.
            elwItem.cSubType = readFileString.charAt(readFileString.length()-1);
            _arrCodeList.add(elwItem);
            _arrNameList.add(elwItem);
            _mapData.put(elwItem.code, elwItem);
        }

        try {
            reader.close();
        } catch (IOException e) {
            AppLogger.warn("ItemMaster", "=== setItemInfoELW Exception [" + e + "]");
        }
        _arrCodeList.trimToSize();
        _arrNameList.trimToSize();
        // Only the name list is sorted. The code list keeps file order.
        Collections.sort(_arrNameList);
    }

    /**
     * Reads each line as EUC-KR bytes with fixed offsets: code 0–5, code type 6, sub-type 7,
     * Korean name 8–47, English name 49–88, alternative name 89–128. Group and subgroup codes
     * follow at 130 and 136, a market-type byte at 165, two flags at 197–198, a reference code at
     * 199 and a 2-byte number at 205. The loader then derives market and code type and files the
     * item under KOSPI or KOSDAQ.
     */
    private static void loadNewStockItemMaster(String fileName, int recordLength, final Map<String, StockItem2> mapKospiData, final ArrayList<StockItem2> arrKospiCodeList, final ArrayList<StockItem2> arrKospiNameList,
                                              final Map<String, StockItem2> mapKosdaqData, final ArrayList<StockItem2> arrKosdaqCodeList, final ArrayList<StockItem2> arrKosdaqNameList) {
        BufferedReader reader = null;
        reader = openReader(fileName);
        if (reader == null) return;

        // Read Files
        String readFileString = "";
        while(true) {
            int recordStartIndex = 0;
            try {
                readFileString = reader.readLine();
                if (readFileString == null) break;	//파일 끝
            }
            catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setItemInfoNewStock Exception [" + e + "]");
            }

            /* no data */
            if (TextUtils.isEmpty(readFileString)) continue;
            try {
                // Re-encoding the line gives byte offsets. A Korean character takes more than one
                // byte, so character positions would not line up with the fixed-width fields.
                byte[] bytes = readFileString.getBytes("EUC-KR");
                DomesticStockItem domesticStockItem = new DomesticStockItem(recordLength);
                domesticStockItem.code = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                domesticStockItem.cCodeType = TextCodec.toString_trim(bytes, recordStartIndex + 6, 1).charAt(0);
                String subType = TextCodec.toString_trim(bytes, recordStartIndex + 7, 1);
                // The sub-type is kept only when it is '*' or '#'. Any other byte leaves the
                // item's default.
                if (!subType.isEmpty() && ((subType.charAt(0) == '*') | (subType.charAt(0) == '#'))) domesticStockItem.cSubType = subType.charAt(0);
                domesticStockItem.korName = TextCodec.toString_trim(bytes, recordStartIndex + 8, 40);
                domesticStockItem.engName = TextCodec.toString_trim(bytes, recordStartIndex + 49, 40);
                // 89 = 8 header bytes + 40 Korean name bytes + 1 skipped byte + 40 English name
                // bytes. The alternative name is read only when the Korean name is empty.
                recordStartIndex += 89;
                //한글 종목명이 없으면 대체 종목명을 읽는다.
                if (domesticStockItem.korName.length() == 0) {
                    domesticStockItem.altName = TextCodec.toString_trim(bytes, recordStartIndex, 40);
                }
                recordStartIndex += 41;
                domesticStockItem.groupCode = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                recordStartIndex += 6;
                domesticStockItem.subGroupCode = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                // 23 unread bytes follow the subgroup code, so the market-type byte sits at offset
                // 165.
                recordStartIndex += 6 + 23;
                String market_type = TextCodec.toString_trim(bytes, recordStartIndex, 1);
                // 31 unread bytes follow the market-type byte, so the first flag sits at offset
                // 197.
                recordStartIndex += 1 + 31;
                domesticStockItem.isMarked = "Y".equalsIgnoreCase(TextCodec.toString_trim(bytes, recordStartIndex, 1));
                recordStartIndex += 1;
                domesticStockItem.isExtraMarked = "Y".equalsIgnoreCase(TextCodec.toString_trim(bytes, recordStartIndex, 1));
                recordStartIndex += 1;
                domesticStockItem.refCode = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                domesticStockItem.numericCode = TextCodec.toint(bytes, recordStartIndex + 6, 2);
                recordStartIndex += 6 + 2;
                // Code type '1' is a KOSPI stock. 'A' is also KOSPI but is relabelled 'E', which
                // setProductKindNameList files as an ETN. '4' is a KOSDAQ stock. The switch below
                // stores an item only when its market type is 'J' or 'Q'.
                switch(domesticStockItem.cCodeType) {
                    case '1':
                    case 'A':
                        domesticStockItem.cMarketType = 'J'; //유가증권
                        if(domesticStockItem.cCodeType == 'A')
                            domesticStockItem.cCodeType = 'E';
                        break;
                    case '4':
                        domesticStockItem.cMarketType = 'Q'; //코스닥
                        break;
                }
                // The market-type byte overrides the code type. '8' makes it '8', which later
                // counts as an ETF, and 'F' in either case makes it 'U', which later counts as
                // X-Class.
                if (Character.toString('8').equals(market_type)) domesticStockItem.cCodeType = '8';
                else if ("F".equalsIgnoreCase(market_type)) domesticStockItem.cCodeType = 'U';
                if (domesticStockItem.code.length() <= 0) {
                    continue;
                }
                switch(domesticStockItem.cMarketType) {
                    case 'J':
                        arrKospiCodeList.add(domesticStockItem);
                        arrKospiNameList.add(domesticStockItem);
                        mapKospiData.put(domesticStockItem.code, domesticStockItem);
                        break;
                    case 'Q':
                        arrKosdaqCodeList.add(domesticStockItem);
                        arrKosdaqNameList.add(domesticStockItem);
                        mapKosdaqData.put(domesticStockItem.code, domesticStockItem);
                        break;
                    default:
                        break;
                }
            }
            catch (StringIndexOutOfBoundsException | UnsupportedEncodingException e) {
                AppLogger.warn("ItemMaster", "=== setItemInfoNewStock Exception [" + e + "]");
            }
        }

        try {
            reader.close();
        } catch (IOException e) {
            AppLogger.warn("ItemMaster", "=== setItemInfoNewStock Exception [" + e + "]");
        }
        // As with the other stock loaders, only the name lists are sorted and the code lists keep
        // file order.
        arrKospiCodeList.trimToSize();
        arrKospiNameList.trimToSize();
        Collections.sort(arrKospiNameList);

        arrKosdaqCodeList.trimToSize();
        arrKosdaqNameList.trimToSize();
        Collections.sort(arrKosdaqNameList);
    }

    /**
     * Reads "nation|code|name|count" lines from the master file on SD storage, or from the bundled
     * asset when SD has none. Counts for a repeated code are summed into the first entry, and the
     * running total is written into the matching KOSPI, KOSDAQ or GTS item. Two lines for one code
     * with counts 3 and 4 leave 7 in both places.
     */
    public static void loadItemStockGAEventList(Context context) {
        StorageManager storageManager = StorageManager.getInstance(context);
        if(storageManager  == null) {
            return;
        }

        InputStream mstInputStream = storageManager.getInputStreamFromSD("master/mtssearch_j.mst");
        if(mstInputStream == null) {
            mstInputStream = storageManager.getInputStreamFromAsset("system/mtssearch_j.mst");
            if(mstInputStream == null) {
                return;
            }
        }

        if(eventCountMap == null) {
            eventCountMap = new HashMap<>();
        }

        // Clearing before the read makes a reload replace the previous counts instead of adding to
        // them.
        eventCountMap.clear();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(mstInputStream, "EUC-KR"))) {
            String line;

           while ((line = br.readLine()) != null) {
               line = line.trim();
               if (line.isEmpty()) {
                   continue;
               }

               final String prefix = "|";
               // Lines need at least code and nation. Name and count are optional. An empty count
               // field gives 0, and a missing one leaves EventCountItem's initial count.
               String[] items = line.split("\\" + prefix);
               if(items.length > 1) {
                   EventCountItem countItem = new EventCountItem();
                   countItem.setNationType(items[0].trim());
                   countItem.setItemCode(items[1].trim());

                   if (items.length > 2) {
                       countItem.setItemName(items[2].trim());
                   }

                   if (items.length > 3) {
                       if(!TextUtils.isEmpty(items[3])) {
                           countItem.setEventCount(ResizeUtil.getSafeInt(items[3].trim()));
                       } else {
                           countItem.setEventCount(0);
                       }
                   }

                   // nCount starts as this line's count and becomes the running sum for a code
                   // already seen. The stock item receives the total so far.
                   int nCount = countItem.getEventCount();
                   if(eventCountMap.containsKey(countItem.getItemCode())) {
                       EventCountItem countInGAList = eventCountMap.get(countItem.getItemCode());
                       if(countInGAList != null) {
                           nCount = countInGAList.getEventCount() + countItem.getEventCount();
                           countInGAList.setEventCount(nCount);
                       }
                   } else {
                       eventCountMap.put(countItem.getItemCode(), countItem);
                   }

                   // The KOSPI map is tried first, then KOSDAQ, then GTS, and only the first map
                   // holding the code is updated.
                   StockItem2 stockItem;
                   if(m_mapKospiStock != null && m_mapKospiStock.containsKey(countItem.getItemCode())) {
                       stockItem = m_mapKospiStock.get(countItem.getItemCode());
                       if(stockItem != null) {
                           stockItem.nEventCountGA = nCount;
                       }
                   } else if(m_mapKosdaqStock != null && m_mapKosdaqStock.containsKey(countItem.getItemCode())) {
                       stockItem = m_mapKosdaqStock.get(countItem.getItemCode());
                       if(stockItem != null) {
                           stockItem.nEventCountGA = nCount;
                       }
                   } else if(m_mapGtsstock != null && m_mapGtsstock.containsKey(countItem.getItemCode())) {
                       stockItem = m_mapGtsstock.get(countItem.getItemCode());
                       if(stockItem != null) {
                           stockItem.nEventCountGA = nCount;
                       }
                   }
               }
           }
        } catch (UnsupportedEncodingException e) {
            AppLogger.warn("ItemMaster", "=== loadItemStockGAEventList UnsupportedEncodingException 읽기 실패 [" + e + "]");
        } catch (IOException e) {
            AppLogger.warn("ItemMaster", "=== loadItemStockGAEventList IOException 읽기 실패 [" + e + "]");
        } catch (Exception e) {
            AppLogger.warn("ItemMaster", "=== loadItemStockGAEventList Exception 읽기 실패 [" + e + "]");
        }
    }

    /**
     * Dispatches a base name to its loader with a market character and field widths, reading
     * "master/<name>.mst". Most branches compare with ==, which matches only the same String
     * object. Callers must therefore pass the constants above, or other interned literals, and not
     * names built at run time.
     */
    public static void loadMemoryFromMasterFile(String fileType) {
        String filePath = fileType + ".mst";

        // The two stock and index files are handled by this first chain, which is separate from
        // the chain below. A name that matches here is also tested against every branch below, but
        // none of them can match it.
        if(fileType == "m_new_stock") {
            loadNewStockItemMaster("master/" + filePath, 93, m_mapKospiStock, m_arrKospiCodeList, m_arrKospiNameList, m_mapKosdaqStock, m_arrKosdaqCodeList, m_arrKosdaqNameList);
        } else if(fileType == "m_new_upjong") {
            loadNewUpJongItems("master/" + filePath, 1, m_mapKOSPIUpjong, m_arrKOSPIUpJong, m_mapKOSDAQUpjong, m_arrKOSDAQUpJong);
        }

        if(fileType == "m_stkdecimal") {
            loadMasterList('B', "master/" + filePath, m_arrKorDecimal);
        } else if(fileType == "m_elw") {
            loadElwItemMaster("master/" + filePath, m_mapELW, m_arrELWCodeList, m_arrELWNameList);
        } else if(fileType == "m_otcbb") {
            loadStockItems('3', "master/" + filePath, 6, 20, m_mapKOtcStock, m_arrKOtcCodeList, m_arrKOtcNameList);
        } else if(fileType == "m_preemptive") {
            // requestIVOSWRREQ01's callback fills the same preemptive containers while holding
            // this same class lock, so the file load and the network result never modify them at
            // once.
            synchronized (ItemMaster.class) {
                loadStockItems('Z', "master/" + filePath, 6, 0, m_mapPreemtiveStock, m_arrPreemtiveCodeList, m_arrPreemtiveNameList);
            }
        } else if(fileType == "m_future") {
            // Futures: 9-byte code, 20-byte name and 1 gap byte, making 30-byte records.
            loadFixedWidthItems("master/" + filePath, 'F', 9, 20, 1, m_mapFuture, m_arrFutureList);
        } else if(fileType == "m_optksp") {
            // Regular options: 9-byte code, 6-byte month field, 4-byte strike and 3-byte flag,
            // making 22-byte records.
            loadOptionItems("master/" + filePath, 'O', 9, 6, 4, 3, m_mapOption, m_arrOptionList);
        } else if(fileType == "m_mfuture") {
            loadFixedWidthItems("master/" + filePath, 'H', 9, 40, 1, m_mapMFuture, m_arrMFutureList);
        } else if(fileType == "m_moption") {
            loadOptionItems("master/" + filePath, 'Y', 9, 6, 4, 3, m_mapMOption, m_arrMOptionList);
        } else if(fileType == "m_starfut") {
            loadFixedWidthItems("master/" + filePath, 'L', 9, 40, 1, m_mapQFuture, m_arrQFutureList);
        } else if(fileType == "m_soption") {
            // Q options have a 5-byte strike, making 23-byte records. The name builder reads the
            // fifth strike byte.
            loadOptionItems("master/" + filePath, 'M', 9, 6, 5, 3, m_mapQOption, m_arrQOptionList);
        } else if(fileType == "m_new_xfuture") {
            // X futures: 9 + 80 + 3 + 6 + 40 + 1 bytes, making 139-byte records.
            loadXFutureItems("master/" + filePath, 'P', 9, 80, 3, 6, 40, 1, m_mapXFuture, m_arrXFutureList);
        } else if(fileType == "m_konex") {
            // KONEX: 6-byte code, 20-byte name and 21 skipped bytes, making 47-byte records.
            loadKonexItems("master/" + filePath, 'X', 6, 20, 21, m_mapKonex, m_arrKonexList);
        } else if(fileType == "m_gtsnation") {
            loadGtsNation("master/" + filePath, 'N', m_mapGtsnation, m_arrGtsnation);
        } else if(fileType == "m_gtsindustry") {
            loadGtsIndustry("master/" + filePath, 'S', m_mapGtsindustry);
        } else if(fileType == "m_gtsstock_m") {
            loadGtsItems("master/" + filePath, 'G', m_mapGtsstock, m_arrGtsstock, m_arrGtsstockNameList, m_mapSliceGtsstock, m_arrSliceGtsstock, m_arrSliceGtsstockNameList);
        } else if(fileType == "m_gtseqnm") {
            loadGtsSeqNameFile("master/" + filePath, 'T', m_mapGtsseqnm);
        } else if("m_gtsgrpcd".equals(fileType)) {
            loadGtsGrpcd("master/" + filePath, m_mapGtsgrpcd);
        } else if(fileType == "m_stkfut") {
            // Stock futures: 9 + 30 + 30 + 6 + 20 + 1 + 1 bytes, making 97-byte records.
            loadStkFutureItems("master/" + filePath, 'R', 9, 30, 30, 6, 20, 1, 1, m_mapStkFuture, m_arrStkFutureList, m_mapStkFutureAsset, m_arrSortedStkFutureAssetName);
        } else if(fileType == "m_optstp") {
            // Stock options: 9 + 34 + 17 + 1 + 1 + 6 + 8 + 1 bytes, making 77-byte records.
            loadStkOptionItems("master/" + filePath, '9', 9, 34, 17, 1, 1, 6, 8, 1, m_mapStkOption, m_arrStkOptionList, m_mapStkOptionAsset, m_arrSortedStkOptionAssetName);
        } else if(fileType == "m_woption") {
            // Weekly options have an 8-byte month field and a 53-byte flag field, making 74-byte
            // records. The ATM flag is read from the first two bytes after trimming.
            loadOptionItems("master/" + filePath, 'A', 9, 8, 4, 53, m_mapWOption, m_arrWOptionList);
        } else if(fileType == "fucode_m_new" || fileType == "fucode_fhke_m") {
            loadOverseaFutureItems("master/" + filePath, '4', m_mapOverseaFuture, m_arrOverseaFuture);
        } else if(fileType == "opcode_m_new" || fileType == "opcode_ohke_m" || fileType == "opcode_ocme_m") {
            loadOverSeaOptionInfo("master/" + filePath, '5', m_mapOverseaOption, m_arrOverseaOption);
        } else if(fileType == "foitem_m_new") {
            loadOverSeaOptionItems("master/" + filePath, '6', m_mapOverseaOptionItem, m_arrOverseaOptionItem);
        } else if(fileType == "night_fut_mts") {
            loadIntegratedFutureFile("master/" + filePath, '1', m_mapIntegratedFutureItem, m_arrIntegratedFutureItem);
        } else if(fileType == "night_opt_mts") {
            loadOptionItemMaster("master/" + filePath, '2', m_mapIntegratedOptionItem, m_arrIntegratedOptionItem);
        } else if(fileType == "day_opt_mts") {
            loadOptionItemMaster("master/" + filePath, '7', m_mapDayOptionItem, m_arrDayOptionItem);
        }
    } // coreSymbol -> innerSymbol 매핑용


    /**
     * Each line becomes its text after the first 'A', so "12A34" becomes "34". A line with no 'A'
     * is kept whole, because indexOf returns -1 and substring(0) is the full line.
     */
    private static void loadMasterList(char cMarketType, String strFileName, ArrayList<String> arrTemp) {
        BufferedReader masterFile = openReader(strFileName);
        if (masterFile == null) return;
        String szStr = "";

        arrTemp.ensureCapacity(3000);
        while (true) {
            try {
                szStr = masterFile.readLine();
                if (szStr == null) {
                    break;
                }
            } catch (IOException e) {
                // 읽기 오류 시에도 직전 값으로 계속 진행
                AppLogger.w("ItemMaster", "=== setItemInfoStockDecimal Exception [" + e + "]");
            }
            int nIndex = 0;
            nIndex = szStr.indexOf('A');
            String szName = "";
            szName = szStr.substring(nIndex + 1);
            arrTemp.add(szName);
        }
        try {
            masterFile.close();
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setItemInfoStockDecimal Exception [" + e + "]");
        }
        arrTemp.trimToSize();
    }

    /**
     * Each line is cut into a code of the first nIndexSize characters and a name running to
     * nNameSize characters before the end. With 6 and 20, a 40-character line gives characters 0–5
     * and 6–19. The preemptive file passes 0, so the name is everything after the code.
     */
    private static void loadStockItems(char cMarketType, String strFileName, int nIndexSize, int nNameSize, Map<String, StockItem2> mapTemp, ArrayList<StockItem2> arrItem, ArrayList<StockItem2> arrTemp) {
        BufferedReader masterFile = openReader(strFileName);
        if (masterFile == null) return;
        String szStr = "";

        arrItem.ensureCapacity(100);
        arrTemp.ensureCapacity(100);

        while (true) {
            try {
                szStr = masterFile.readLine();
                if (szStr == null) {
                    break;
                }
            } catch (IOException e) {
                // 읽기 오류 시에도 직전 값으로 계속 진행
                AppLogger.w("ItemMaster", "=== setItemInfoStockSimple Exception [" + e + "]");
            }
            StockItem2 item = new DomesticStockItem(0);

            item.code = szStr.substring(0, nIndexSize);
            item.korName = szStr.substring(nIndexSize, szStr.length() - nNameSize);

            item.cMarketType = cMarketType;
            arrItem.add(item);
            arrTemp.add(item);
            mapTemp.put(item.code, item);
        }

        arrItem.trimToSize();
        arrTemp.trimToSize();
        // Only arrTemp, which the caller passes as the name list, is sorted. arrItem keeps file
        // order.
        Collections.sort(arrTemp);
    }


    /**
     * 코넥스 종목정보 파일을 읽어서 기본 가공,
     * 가공한 데이터는 마스터 맵, 종목이름 정렬된 리스트에 연계함.
     *
     * @param sFileName       : 파일경로 및 파일명
     * @param cType           : 시장타입
     * @param nCodeSize       : code 길이(종목코드)
     * @param nNameSize       : korName 길이(종목명)
     * @param nETPMarkSize    : 종목명 뒤에 건너뛸 길이
     * @param mapTemp         : 마스터 맵
     * @param arrMasterList    : 종목이름 정렬된 리스트
     */
    private static void loadKonexItems(final String sFileName, char cType, final int nCodeSize, final int nNameSize, final int nETPMarkSize, Map<String, StockItem2> mapTemp, ArrayList<StockItem2> arrMasterList) {
        FileInputStream fis = null;

        StorageManager cStorageManager = StorageManager.getInstance(context);

        fis = (FileInputStream) cStorageManager.getInputStreamFromSD(sFileName);
        if (fis == null) {
            return;
        }
        int nReadPos = 0;
        int nFileSize = 0;
        byte[] bBuffer = null;

        try {
            nFileSize = fis.available();
            bBuffer = new byte[nFileSize];

            fis.read(bBuffer);
            fis.close();
            fis = null;
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setKonexItemInfo Exception [" + e.getMessage() + "]");
        }

        // Each pass consumes nCodeSize + nNameSize + nETPMarkSize bytes, so blank-code records are
        // skipped without stalling.
        while (nFileSize > nReadPos) {
            StockItem2 item = new StockItem2();

            item.code = TextCodec.toString_trim(bBuffer, nReadPos, nCodeSize);
            nReadPos += nCodeSize;

            item.korName = TextCodec.toString_trim(bBuffer, nReadPos, nNameSize);
            nReadPos += nNameSize + nETPMarkSize;

            item.cMarketType = cType;

            if (item.code.length() <= 0) {
                continue;
            }

            arrMasterList.add(item);
            mapTemp.put(item.code, item);
        }

        Collections.sort(arrMasterList);
    }

    /**
     * Reads records of a 6-byte code, a 40-byte name and nSpread extra bytes (1 here, making 47
     * bytes). Codes starting 'K' become KOSPI indexes with market type 'I', codes starting 'Q'
     * become KOSDAQ indexes with 'K', and others are dropped. The lists are then ordered
     * preferred-first from AppConfig.
     */
    private static void loadNewUpJongItems(String strFileName, int nSpread, Map<String, StockItem2> kMap, ArrayList<StockItem2> kMaster, Map<String, StockItem2> qMap, ArrayList<StockItem2> qMaster) {
        FileInputStream fis = null;
        FileChannel channel = null;

        ByteBuffer buf = null;

        ArrayList<String> kospiCodes = new ArrayList<String>();
        ArrayList<String> kosdaqCodes = new ArrayList<String>();

        StorageManager cStorageManager = StorageManager.getInstance(context);

        fis = (FileInputStream) cStorageManager.getInputStreamFromSD(strFileName);
        if (fis == null) {
            return;
        }

        // The whole file is read through the channel into a heap buffer sized from available().
        channel = fis.getChannel();

        try {
            int Filesize = 0;
            Filesize = fis.available();
            buf = ByteBuffer.allocate(Filesize);
            channel.read(buf);
            fis.close();
            fis = null;
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setNewUpJongItemInfo Exception [" + e.getMessage() + "]");
        }

        if (buf != null) {
            ((Buffer) buf).flip();
        }

        byte[] sCode = new byte[6];
        byte[] sName = new byte[40];
        byte[] dSpread = new byte[nSpread];

        // Each pass takes a full record, so the file size should be a multiple of 46 + nSpread
        // bytes. A shorter tail makes buf.get throw BufferUnderflowException.
        while (buf != null && buf.remaining() > 0) {
            StockItem2 item = new IndexMarketType();
            buf.get(sCode);            // 종목코드
            buf.get(sName);            // 종목명
            buf.get(dSpread);

            // 종목코드 및 종목명
            item.code = TextCodec.toString(sCode);
            item.korName = TextCodec.toString(sName);

            // 코스피는 K, 코스닥은 Q가 첫글자
            char charCode = item.code.charAt(0);
            // The first character is stored briefly as the market type and then replaced with 'I'
            // or 'K' below. Map keys are trimmed codes, while item.code keeps its raw padding.
            item.cMarketType = charCode;
            item.DecimalPoint = "2";

            // Type 저장 및 리스트에 추가
            if (charCode == 'K') // KOSPI
            {
                item.cMarketType = 'I';
                kospiCodes.add(item.code.trim());
                kMap.put(item.code.trim(), item);
            } else if (charCode == 'Q') // KOSDAQ
            {
                item.cMarketType = 'K';
                kosdaqCodes.add(item.code.trim());
                qMap.put(item.code.trim(), item);
            }
        }

        kospiCodes.trimToSize();
        kosdaqCodes.trimToSize();

        // Items listed in AppConfig.kospiArr / kosdaqArr come first, in that order, and are
        // removed from kospiCodes/kosdaqCodes. The leftover codes follow in file order, so no item is added
        // twice.
        String preferredCode = "";
        String remainingCode = "";
        int idx = 0;
        // 코스피
        if (AppConfig.kospiArr != null) {
            // When AppConfig.kospiArr is null, this whole block is skipped, and kMaster stays
            // empty even though kMap holds every KOSPI index. The KOSDAQ block has the same rule.
            for (idx = 0; idx < AppConfig.kospiArr.size(); idx++) {
                preferredCode = AppConfig.kospiArr.get(idx);

                if (preferredCode != null && !preferredCode.isEmpty()) {
                    if (kMap.containsKey(preferredCode)) {
                        kMaster.add(kMap.get(preferredCode));
                        kospiCodes.remove(preferredCode);
                    }
                }
            }

            for (idx = 0; idx < kospiCodes.size(); idx++) {
                remainingCode = kospiCodes.get(idx);

                if (remainingCode != null && !remainingCode.isEmpty()) {
                    if (kMap.containsKey(remainingCode)) {
                        kMaster.add(kMap.get(remainingCode));
                    }
                }
            }
        }

        // 코스닥
        if (AppConfig.kosdaqArr != null) {
            for (idx = 0; idx < AppConfig.kosdaqArr.size(); idx++) {
                preferredCode = AppConfig.kosdaqArr.get(idx);

                if (preferredCode != null && !preferredCode.isEmpty()) {
                    if (qMap.containsKey(preferredCode)) {
                        qMaster.add(qMap.get(preferredCode));

                        kosdaqCodes.remove(preferredCode);
                    }
                }
            }

            for (idx = 0; idx < kosdaqCodes.size(); idx++) {
                remainingCode = kosdaqCodes.get(idx);

                if (remainingCode != null && !remainingCode.isEmpty()) {
                    if (qMap.containsKey(remainingCode)) {
                        qMaster.add(qMap.get(remainingCode));
                    }
                }
            }
        }

        kMaster.trimToSize();
        qMaster.trimToSize();
    }

    /**
     * Reads fixed-width option records of nIndexSize + nPointSize + nATMSize + nHTS_GUBUN_SIZE
     * bytes. It builds a display name from the month and strike bytes and sets call or put from
     * the code. It records the market's first ATM code and collects distinct month keys. The list
     * is cleared first, but the map is not.
     */
    private static void loadOptionItems(String strFileName, char cMarketType, int nIndexSize, int nPointSize, int nATMSize, int nHTS_GUBUN_SIZE, Map<String, StockItem2> mapTemp, ArrayList<StockItem2> arrTemp) {
        arrTemp.clear();
        arrTemp.ensureCapacity(800);
        // The ATM fragment is reset before the file is checked, so a missing file leaves the
        // market with no ATM code.
        if (cMarketType == 'O') m_OptATMCode = "";
        else if (cMarketType == 'Y') m_MOptATMCode = "";
        else if (cMarketType == 'M') m_QOptATMCode = "";
        else if (cMarketType == 'A') m_WOptATMCode = "";

        FileInputStream fis = null;
        StorageManager cStorageManager = StorageManager.getInstance(context);

        fis = (FileInputStream) cStorageManager.getInputStreamFromSD(strFileName);
        if (fis == null) {
            return;
        }

        int nReadPos = 0;
        int nFileSize = 0;
        byte[] bBuffer = null;
        byte[] bCode = null;
        byte[] bPoint = null;
        byte[] bOptPrice = null;

        try {
            nFileSize = fis.available();
            bBuffer = new byte[nFileSize];

            fis.read(bBuffer);
            fis.close();
            fis = null;
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setOptionItemInfo Exception [" + e.getMessage() + "]");
        }

        // AllocateBuffer
        bCode = new byte[nIndexSize];
        bPoint = new byte[nPointSize];
        bOptPrice = new byte[nATMSize];
        byte[] bETFMark = new byte[nHTS_GUBUN_SIZE];

        // A zero-filled 30-byte scratch area for the display name. Every row overwrites it after
        // memset, so no text carries over between rows.
        byte[] bMongPaddingName = new byte[30];

        // A file shorter than one code field yields no rows.
        if (nFileSize < nIndexSize) {
            return;
        }

        // 이전 종목의 값이 다음 종목으로 이어질 수 있도록 루프 밖에서 선언
        String strMonthvalue = "";

        while (nFileSize > nReadPos) {
            StockItem2 item = new StockItem2();

            ByteCharUtils.copy(bCode, 0, bBuffer, nReadPos, nIndexSize);
            nReadPos += nIndexSize;

            ByteCharUtils.copy(bPoint, 0, bBuffer, nReadPos, nPointSize);
            nReadPos += nPointSize;

            ByteCharUtils.copy(bOptPrice, 0, bBuffer, nReadPos, nATMSize);
            nReadPos += nATMSize;

            ByteCharUtils.copy(bETFMark, 0, bBuffer, nReadPos, nHTS_GUBUN_SIZE);
            nReadPos += nHTS_GUBUN_SIZE;

            // 월물별 종목명 생성
            String krName = "";
            // For Q options, the name bytes are: month bytes 0–3, '.', month bytes 4–5, strike
            // bytes 0–3, '.', strike byte 4, then 'k' and 'q'. With month "123456" and strike
            // "78901" the raw bytes read "1234.567890.1kq".
            if (cMarketType == 'M') {
                ByteCharUtils.memset(bMongPaddingName, 0x0);
                ByteCharUtils.copy(bMongPaddingName, 0, bPoint, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 4, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 5, bPoint, 4, 2);
                ByteCharUtils.copy(bMongPaddingName, 7, bOptPrice, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 11, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 12, bOptPrice, 4, 1);
                ByteCharUtils.copy(bMongPaddingName, 13, 1, "k".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 14, 1, "q".getBytes());
            } else if (cMarketType == 'A') {
                ByteCharUtils.memset(bMongPaddingName, 0x0);
                ByteCharUtils.copy(bMongPaddingName, 0, bPoint, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 4, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 5, bPoint, 4, 2);
                ByteCharUtils.copy(bMongPaddingName, 7, bPoint, 7, 1);
                ByteCharUtils.copy(bMongPaddingName, 8, 1, " ".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 9, bOptPrice, 0, 3);
                ByteCharUtils.copy(bMongPaddingName, 12, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 13, bOptPrice, 3, 1);
                ByteCharUtils.copy(bMongPaddingName, 14, 1, "k".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 15, 1, "p".getBytes());
            } else {
                // The default layout uses three strike digits before the dot: month "123456" with
                // strike "7890" gives "1234.56789.0kp".
                ByteCharUtils.memset(bMongPaddingName, 0x0);
                ByteCharUtils.copy(bMongPaddingName, 0, bPoint, 0, 4);
                ByteCharUtils.copy(bMongPaddingName, 4, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 5, bPoint, 4, 2);

                ByteCharUtils.copy(bMongPaddingName, 7, bOptPrice, 0, 3);
                ByteCharUtils.copy(bMongPaddingName, 10, 1, ".".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 11, bOptPrice, 3, 1);
                ByteCharUtils.copy(bMongPaddingName, 12, 1, "k".getBytes());
                ByteCharUtils.copy(bMongPaddingName, 13, 1, "p".getBytes());
            }

            // The prefix "미니 " is three characters, so inserting "월" at index 9 below lands at the
            // same spot that index 6 marks in unprefixed names.
            if (cMarketType == 'Y') {
                krName = "미니 " + TextCodec.toString_trim(bMongPaddingName);
            } else {
                krName = TextCodec.toString_trim(bMongPaddingName);
            }

            // 종목명, 종목코드, 행사가, ATM 저장
            item.korName = krName;
            item.code = TextCodec.toString(bCode);
            item.OptPrice = TextCodec.toString(bOptPrice);
            item.ATMGubun = TextCodec.toString_trim(bETFMark);

            item.cMarketType = cMarketType;

            // The second code character decides the option side. '2' or 'B' gives CallPutType 2,
            // '3' or 'C' gives 3, and other characters leave the default.
            String strTemp = TextCodec.toString(bCode, 1, 1);

            // Put/Call 구분
            if (strTemp.equalsIgnoreCase("2") || strTemp.equalsIgnoreCase("B")) {
                item.CallPutType = 2;
            } else if (strTemp.equalsIgnoreCase("3") || strTemp.equalsIgnoreCase("C")) {
                item.CallPutType = 3;
            }

            item.DecimalPoint = "2";

            // 주별 종목명
            String strWeekTemp = "W";

            // Weekly options get "W" inserted at position 6. Those whose code characters 2–3 are
            // "AF" also get an "M" prefix, and the month key is marked with "M" below.
            if (cMarketType == 'Y') {
                if (item.korName.length() >= 9) {
                    StringBuffer strbKorName = new StringBuffer(item.korName);
                    item.korName = strbKorName.insert(9, "월").toString();
                }
            } else if (cMarketType == 'A') {
                if (item.korName.length() >= 6) {
                    StringBuffer strbKorName = new StringBuffer(item.korName);
                    item.korName = strbKorName.insert(6, strWeekTemp).toString();
                }

                if (item.code.length() >= 5 && item.code.substring(2, 4).equalsIgnoreCase("AF")) {
                    strWeekTemp = "M";
                    if (item.korName.length() >= 6) {
                        StringBuffer strbKorName = new StringBuffer(item.korName);
                        item.korName = strbKorName.insert(0, "M").toString();
                    }
                }
            } else {
                if (item.korName.length() >= 6) {
                    StringBuffer strbKorName = new StringBuffer(item.korName);
                    item.korName = strbKorName.insert(6, "월").toString();
                }
            }

            // 전체 옵션 종목중에서 ATM 옵션종목 찾기
            if (item.ATMGubun.equals("01")) {
                // Characters 2–8 of the code form the fragment that getOptionATMCode later
                // rebuilds with a "K2" or "K3" prefix. The code must have at least 9 characters.
                // Only the first "01" row per market is stored.
                String atmCode = item.code.substring(2, 9);
                if (cMarketType == 'O' && m_OptATMCode.length() <= 0) m_OptATMCode = atmCode;
                else if (cMarketType == 'Y' && m_MOptATMCode.length() <= 0) m_MOptATMCode = atmCode;
                else if (cMarketType == 'M' && m_QOptATMCode.length() <= 0) m_QOptATMCode = atmCode;
                else if (cMarketType == 'A' && m_WOptATMCode.length() <= 0) m_WOptATMCode = atmCode;
            }

            // 월물용 Map에도 추가
            String strMonthKey = TextCodec.toString_trim(bPoint);
            // The month key is derived from the trimmed month bytes by splitOptionMonth, for
            // example "X2503" gives "2503".
            String strMonth = "";

            // 종목정보 인덱스 생성
            strMonth = splitOptionMonth(strMonthKey, cMarketType);

            // The value is code characters 2–5 when the code is longer than 6, or from 2 to the
            // end otherwise. A code of 2 characters or fewer leaves the previous row's value in
            // place.
            if (item.code != null && item.code.length() > 2) {
                int nLengthIndex = 6;
                if (item.code != null && item.code.length() > nLengthIndex) {
                    nLengthIndex = 6;
                } else {
                    nLengthIndex = item.code.length();
                }

                // '월물(키)' 인덱스 생성: key = 월물, value = item.code.substring(2, ...)
                strMonthvalue = item.code.substring(2, nLengthIndex);
            }

            // Only the first code seen for a month key is recorded, so the value reflects the
            // earliest row of that month in file order.
            if (cMarketType == 'O')
            {
                if (!m_mapOptMon.containsKey(strMonth)) {
                    m_mapOptMon.put(strMonth, strMonthvalue);
                    m_arrOptMon.add(strMonth);
                }

            } else if (cMarketType == 'Y')//미니 포함
            {
                if (!m_mapMOptMon.containsKey(strMonth)) {
                    m_mapMOptMon.put(strMonth, strMonthvalue);
                    m_arrMOptMon.add(strMonth);
                }
            } else if (cMarketType == 'M')
            {
                if (!m_mapQOptMon.containsKey(strMonth)) {
                    m_mapQOptMon.put(strMonth, strMonthvalue);
                    m_arrQOptMon.add(strMonth);
                }
            }
            else if (cMarketType == 'A')//주별 상장물 포함
            {
                // An "M"-marked weekly option replaces character 4 of its month key with "M", so
                // "ABCDEF" becomes "ABCDMF", keeping these keys apart from plain weekly ones.
                if (strWeekTemp.equalsIgnoreCase("M") && !TextUtils.isEmpty(strMonth) && strMonth.length() >= 5) {
                    strMonth = strMonth.substring(0, 4) + "M" + strMonth.substring(5);
                }

                if (!m_mapWOptMon.containsKey(strMonth)) {
                    m_mapWOptMon.put(strMonth, strMonthvalue);
                    m_arrWOptMon.add(strMonth);
                }
            }

            arrTemp.add(item);
            mapTemp.put(item.code, item);
        }

        // The regular, mini and Q month lists are sorted, while the weekly month list keeps
        // first-seen file order.
        if (cMarketType == 'O')
        {
            Collections.sort(m_arrOptMon);
        } else if (cMarketType == 'Y')//미니 포함
        {
            Collections.sort(m_arrMOptMon);
        } else if (cMarketType == 'M')
        {
            Collections.sort(m_arrQOptMon);
        }

        arrTemp.trimToSize();
    }

    /**
     * Reads pipe-separated oversea future lines with at least 19 fields into items keyed by
     * innerSymbol, which is also stored as code. A non-empty coreSymbol is mapped to its
     * innerSymbol. Short or failing lines are logged and skipped.
     */
    private static void loadOverseaFutureItems(String strFileName, char cMarketType, Map<String, FuturesSymbolInfo> mapTemp, ArrayList<FuturesSymbolInfo> arrTemp) {
        try (BufferedReader masterFile = openReader(strFileName)) { // openReader 메서드 사용
            if (masterFile == null) {
                AppLogger.w("ItemMaster", "=== BufferedReader is null. Cannot read file: " + strFileName);
                return;
            }

            String szStr = "";
            while ((szStr = masterFile.readLine()) != null) {
                try {
                    // No limit is passed, so trailing empty columns are dropped, and a line ending
                    // in empty fields may fall under 19 and be skipped.
                    String[] splitArr = szStr.split("\\|"); // "|"로 구분된 데이터 분리

                    // 컬럼 개수 체크 (마지막 인덱스 18을 사용하기 위해)
                    if (splitArr.length <= 18) {
                        AppLogger.w("ItemMaster", "=== setOverSeaFuture_ItemInfo Skipping malformed line (not enough fields): " + szStr);
                        continue;
                    }
                    FuturesSymbolInfo item = new FuturesSymbolInfo();

                    // splitArr 파라미터를 이용해 요청 필드 매핑
                    item.symbol = splitArr[0];       // 종목코드
                    item.innerSymbol = splitArr[1];  // 통합 종목코드
                    item.coreSymbol = splitArr[2];   // 그룹 종목코드
                    item.interestRate = splitArr[3]; // 금리 종목 구분
                    item.exchName = splitArr[4];     // 거래소명
                    item.divName = splitArr[5];      // 레이블(종목명)
                    item.exchId = splitArr[6];       // 마켓 코드
                    item.symbolType = splitArr[7];   // 선물/스프레드 구분
                    item.section = splitArr[8];      // 섹션 구분
                    item.pind = splitArr[9];         // Focus Pind
                    item.tradable = splitArr[10];    // 거래 가능 여부
                    item.onoff = splitArr[11];       // 정규장 시간 외 여부
                    item.tickSize = splitArr[12];    // 틱의 크기
                    item.expiryDate = splitArr[13];  // 최종거래일
                    item.leadMonth = splitArr[14];   // 리드 개월 수
                    item.monthYear = splitArr[15];   // 만기월
                    item.currency = splitArr[16];    // 기준통화
                    item.lotSize = splitArr[17];     // 계약 크기
                    item.settleType = splitArr[18];  // 결제 유형

                    // 추가 필드 설정
                    item.marketType = cMarketType;
                    item.cMarketType = cMarketType;
                    item.engName = splitArr[5];
                    item.korName = item.engName; // 이름 설정

                    item.code = splitArr[1];

                    arrTemp.add(item);
                    mapTemp.put(item.innerSymbol, item);

                    // Lines with an empty coreSymbol add no entry, so getCoreSymbolToSymbol
                    // returns their symbol unchanged.
                    if (!TextUtils.isEmpty(item.coreSymbol) && item.innerSymbol != null) {
                        m_mapOverseaCoreSymbol.put((item.coreSymbol), item.innerSymbol);
                    }

                } catch (Exception e) {
                    AppLogger.w("ItemMaster", "=== setOverSeaFuture_ItemInfo Failed to parse line: " + szStr + "[" + e + "]");
                    // 개별 라인 파싱 실패 시 로그를 남기고 다음 라인으로 넘어감
                    continue;
                }
            }
        } catch (IOException e) {
            AppLogger.w("ItemMaster", "=== setOverSeaFuture_ItemInfo IOException [" + e + "]");
        } finally {
            if (arrTemp != null) {
                arrTemp.trimToSize();
            }
        }
    }

    /**
     * Waits for a running load, clears and drops every container, then drops the instance. The
     * listener set on the old instance is lost with it.
     */
    public static void releaseItemMaster() {
        releaseUnderInit();
        releaseResource();
        instance = null;
    }
 	
	/**
	 * Each container is cleared before its field is nulled. Lists handed out by the getters are
	 * live references, so callers still holding them see them emptied. The KRX year and month
	 * tables and m_latestFutureItem are left untouched, and lookups that dereference maps without
	 * null checks will throw after this.
	 */
	public static void releaseResource() {

		if (m_mapKospiStock != null) {
			m_mapKospiStock.clear();
		}
		m_mapKospiStock = null;

		if (m_mapKosdaqStock != null) {
			m_mapKosdaqStock.clear();
		}
		m_mapKosdaqStock = null;
		
		if (m_arrKorDecimal != null) {
			m_arrKorDecimal.clear();
		}
		m_arrKorDecimal = null;

		if (m_mapELW != null) {
			m_mapELW.clear();
		}
		m_mapELW = null;

		if (m_arrKospiCodeList != null) {
			m_arrKospiCodeList.clear();
		}
		m_arrKospiCodeList = null;

		if (m_arrKosdaqCodeList != null) {
			m_arrKosdaqCodeList.clear();
		}
		m_arrKosdaqCodeList = null;

		if (m_arrKospiNameList != null) {
			m_arrKospiNameList.clear();
		}
		m_arrKospiNameList = null;

		if (m_arrKosdaqNameList != null) {
			m_arrKosdaqNameList.clear();
		}
		m_arrKosdaqNameList = null;

		if (m_arrETFCodeList != null) {
			m_arrETFCodeList.clear();
		}
		m_arrETFCodeList = null;

		if (m_arrETFNameList != null) {
			m_arrETFNameList.clear();
		}
		m_arrETFNameList = null;


		if (m_arrETNNameList != null) {
			m_arrETNNameList.clear();
		}
		m_arrETNNameList = null;

		
		if (m_arrXClassCodeList != null) {
			m_arrXClassCodeList.clear();
		}
		m_arrXClassCodeList = null;

		if (m_arrXClassNameList != null) {
			m_arrXClassNameList.clear();
		}
		m_arrXClassNameList = null;
		

		if (m_arrSortedStockCodeList != null) {
			m_arrSortedStockCodeList.clear();
		}
		m_arrSortedStockCodeList = null;

		if (m_arrSortedStockNameList != null) {
			m_arrSortedStockNameList.clear();
		}
		m_arrSortedStockNameList = null;

		if (m_arrOnlyStockNameList != null) {
			m_arrOnlyStockNameList.clear();
		}
		m_arrOnlyStockNameList = null;

		if (m_arrELWCodeList != null) {
			m_arrELWCodeList.clear();
		}
		m_arrELWCodeList = null;

		if (m_arrELWNameList != null) {
			m_arrELWNameList.clear();
		}
		m_arrELWNameList = null;

		if (m_arrKOSPIUpJong != null) {
			m_arrKOSPIUpJong.clear();
		}
		m_arrKOSPIUpJong = null;

		if (m_arrKOSDAQUpJong != null) {
			m_arrKOSDAQUpJong.clear();
		}
		m_arrKOSDAQUpJong = null;

		if (m_mapKOSPIUpjong != null) {
			 m_mapKOSPIUpjong.clear();
		}
		 m_mapKOSPIUpjong = null;
		
		
		if (m_mapKOSDAQUpjong != null) {
			m_mapKOSDAQUpjong.clear();
		}
		m_mapKOSDAQUpjong = null;
		
		if (m_arrFutureList != null) {
			m_arrFutureList.clear();
		}
		m_arrFutureList = null;

		if (m_mapFuture != null) {
			m_mapFuture.clear();
		}
		m_mapFuture = null;

		if (m_arrOptionList != null) {
			m_arrOptionList.clear();
		}
		m_arrOptionList = null;

		if (m_mapOption != null) {
			m_mapOption.clear();
		}
		m_mapOption = null;

		if (m_mapOptMon != null) {
			m_mapOptMon.clear();
		}
		m_mapOptMon = null;

		if (m_arrOptMon != null) {
			m_arrOptMon.clear();
		}
		m_arrOptMon = null;

		if (m_mapMOptMon != null) {
			m_mapMOptMon.clear();
		}
		m_mapMOptMon = null;

		if (m_arrMOptMon != null) {
			m_arrMOptMon.clear();
		}
		m_arrMOptMon = null;

		if (m_mapQOptMon != null) {
			m_mapQOptMon.clear();
		}
		m_mapQOptMon = null;

		if (m_arrQOptMon != null) {
			m_arrQOptMon.clear();
		}
		m_arrQOptMon = null;

		if (m_mapWOptMon != null) {
			m_mapWOptMon.clear();
		}
		m_mapWOptMon = null;

		if (m_arrWOptMon != null) {
			m_arrWOptMon.clear();
		}
		m_arrWOptMon = null;

		if (m_arrMFutureList != null) {
			m_arrMFutureList.clear();
		}
		m_arrMFutureList = null;

		if (m_mapMFuture != null) {
			m_mapMFuture.clear();
		}
		m_mapMFuture = null;

		if (m_arrMOptionList != null) {
			m_arrMOptionList.clear();
		}
		m_arrMOptionList = null;

		if (m_mapMOption != null) {
			m_mapMOption.clear();
		}
		m_mapMOption = null;

		if (m_arrQFutureList != null) {
			m_arrQFutureList.clear();
		}
		m_arrQFutureList = null;

		if (m_mapQFuture != null) {
			m_mapQFuture.clear();
		}
		m_mapQFuture = null;

		if (m_arrQOptionList != null) {
			m_arrQOptionList.clear();
		}
		m_arrQOptionList = null;

		if (m_mapQOption != null) {
			m_mapQOption.clear();
		}
		m_mapQOption = null;

		if (m_mapXFuture != null) {
			m_mapXFuture.clear();
		}
		m_mapXFuture = null;
		
		if (m_arrXFutureList != null) {
			m_arrXFutureList.clear();
		}
		m_arrXFutureList = null;
		

		if (m_arrKonexList != null) {
			m_arrKonexList.clear();
		}
		m_arrKonexList = null;

		if (m_mapKonex != null) {
			m_mapKonex.clear();
		}
		m_mapKonex = null;

		if (m_mapStkFuture != null) {
			m_mapStkFuture.clear();
		}
		m_mapStkFuture = null;
		
		if (m_arrStkFutureList != null) {
			m_arrStkFutureList.clear();
		}
		m_arrStkFutureList = null;
		
		if (m_arrSortedStkFutureAssetName != null) {
			m_arrSortedStkFutureAssetName.clear();
		}
		m_arrSortedStkFutureAssetName = null;

		if (m_mapStkFutureAsset != null) {
			m_mapStkFutureAsset.clear();
		}
		m_mapStkFutureAsset = null;

		
		if (cache != null) {
			cache.clear();
		}
		cache = null;

		if (m_mapStkOptMon != null) {
			m_mapStkOptMon.clear();
		}
		m_mapStkOptMon = null;
		
		if (m_arrStkOptMon != null) {
			m_arrStkOptMon.clear();
		}
		m_arrStkOptMon = null;

		if (m_mapStkOption != null) {
			m_mapStkOption.clear();
		}
		m_mapStkOption = null;	
		
		if (m_arrStkOptionList != null) {
			m_arrStkOptionList.clear();
		}
		m_arrStkOptionList = null;	
		
		if (m_mapStkOptionAsset != null) {
			m_mapStkOptionAsset.clear();
		}
		m_mapStkOptionAsset = null;

		if (m_arrSortedStkOptionAssetName != null) {
			m_arrSortedStkOptionAssetName.clear();
		}
		m_arrSortedStkOptionAssetName = null;

		if (m_mapKOtcStock != null) {
			m_mapKOtcStock.clear();
		}
		m_mapKOtcStock = null;
		
		if (m_arrKOtcCodeList != null) {
			m_arrKOtcCodeList.clear();
		}
		m_arrKOtcCodeList = null;

		if (m_arrKOtcNameList != null) {
			m_arrKOtcNameList.clear();
		}
		m_arrKOtcNameList = null;
		
		if (m_mapPreemtiveStock != null) {
			m_mapPreemtiveStock.clear();
		}
		m_mapPreemtiveStock = null;
		
		if (m_arrPreemtiveCodeList != null) {
			m_arrPreemtiveCodeList.clear();
		}
		m_arrPreemtiveCodeList = null;

		if (m_arrPreemtiveNameList != null) {
			m_arrPreemtiveNameList.clear();
		}
		m_arrPreemtiveNameList = null;
		// 글로벌 주식
		if (m_arrGtsstock != null) {
			m_arrGtsstock.clear();
		}
		m_arrGtsstock = null;
		
		if (m_arrGtsstockNameList != null) {
			m_arrGtsstockNameList.clear();
		}
		m_arrGtsstockNameList = null;
		
		if (m_arrGtsnation != null) {
			m_arrGtsnation.clear();
		}
		m_arrGtsnation = null;
		
		if (m_arrGtsStockList != null) {
			m_arrGtsStockList.clear();
		}
		m_arrGtsStockList = null;
		
		if (m_arrGtsStockSectorNameList != null) {
			m_arrGtsStockSectorNameList.clear();
		}
		m_arrGtsStockSectorNameList = null;

		if (m_mapGtsstock != null) {
			m_mapGtsstock.clear();
		}
		m_mapGtsstock = null;
		
		if (m_mapSliceGtsstock != null) {
			m_mapSliceGtsstock.clear();
		}
		m_mapSliceGtsstock = null;
		
		if (m_arrSliceGtsstock != null) {
			m_arrSliceGtsstock.clear();
		}
		m_arrSliceGtsstock = null;
		
		if (m_arrSliceGtsstockNameList != null) {
			m_arrSliceGtsstockNameList.clear();
		}
		m_arrSliceGtsstockNameList = null;
		
		
		if (m_mapGtsnation != null) {
			m_mapGtsnation.clear();
		}
		m_mapGtsnation = null;
		
		if (m_mapGtsindustry != null) {
			m_mapGtsindustry.clear();
		}
		m_mapGtsindustry = null;
		
		if (m_mapGtsseqnm != null) {
			m_mapGtsseqnm.clear();
		}
		m_mapGtsseqnm = null;

		if (m_mapGtsgrpcd != null) {
			m_mapGtsgrpcd.clear();
		}
		m_mapGtsgrpcd = null;

		if (m_arrWOptionList != null) {
			m_arrWOptionList.clear();
		}
		m_arrWOptionList = null;
		
		if (m_mapWOption != null) {
			m_mapWOption.clear();
		}
		m_mapWOption = null;
		// 해외선물
		if (m_mapOverseaFuture != null) {
			m_mapOverseaFuture.clear();
		}
		m_mapOverseaFuture = null;
		
		if (m_arrOverseaFuture != null) {
			m_arrOverseaFuture.clear();
		}
		m_arrOverseaFuture = null;
		
		// 해외옵션
		if (m_mapOverseaOption != null) {
			m_mapOverseaOption.clear();
		}
		m_mapOverseaOption = null;
		
		if (m_arrOverseaOption != null) {
			m_arrOverseaOption.clear();
		}
		m_arrOverseaOption = null;

		if (m_mapOverseaOptionItem != null) {
			m_mapOverseaOptionItem.clear();
		}
		m_mapOverseaOptionItem = null;
		
		if (m_arrOverseaOptionItem != null) {
			m_arrOverseaOptionItem.clear();
		}
		m_arrOverseaOptionItem = null;

		if (m_mapOverseaCoreSymbol != null) {
			m_mapOverseaCoreSymbol.clear();
		}
		m_mapOverseaCoreSymbol = null;
		
		if (m_arrOverseaCoreSymbol != null) {
			m_arrOverseaCoreSymbol.clear();
		}
		m_arrOverseaCoreSymbol = null;
		
		// 야간선물옵션
		if (m_mapIntegratedFutureItem != null) {
			m_mapIntegratedFutureItem.clear();
		}
		m_mapIntegratedFutureItem = null;
		
		if (m_arrIntegratedFutureItem != null) {
			m_arrIntegratedFutureItem.clear();
		}
		m_arrIntegratedFutureItem = null;

		if (m_mapIntegratedOptionItem != null) {
			m_mapIntegratedOptionItem.clear();
		}
		m_mapIntegratedOptionItem = null;
		
		if (m_arrIntegratedOptionItem != null) {
			m_arrIntegratedOptionItem.clear();
		}
		m_arrIntegratedOptionItem = null;
		
		if (m_mapDayOptionItem != null) {
			m_mapDayOptionItem.clear();
		}
		m_mapDayOptionItem = null;
		
		if (m_arrDayOptionItem != null) {
			m_arrDayOptionItem.clear();
		}
		m_arrDayOptionItem = null;
		
		if (eventCountMap != null) {
			eventCountMap.clear();
		}
		eventCountMap = null;
	}

    /**
     * When called from a thread other than the loader, this blocks until the load finishes before
     * clearing the flags. From the loader thread itself, it skips the wait, because joining its
     * own thread would block forever, and it leaves initThread set.
     */
    public static void releaseUnderInit() {
        if (initThread != null && Thread.currentThread() != initThread) {
            waitInit();
            initThread = null;
        }
        initDone = false;
    }

    /**
     * Replaces the preemptive-right containers with empty ones at once, then requests the list
     * asynchronously. On success, the callback adds every returned item under the class lock and
     * re-sorts the name list. On error, the containers keep whatever the file load put in them.
     */
    public static void requestIVOSWRREQ01(){
        m_mapPreemtiveStock = new HashMap<>();
        m_arrPreemtiveCodeList = new ArrayList<>();
        m_arrPreemtiveNameList = new ArrayList<>();

        IVOSWRREQ01 request = new IVOSWRREQ01();
        ((IVOSWRREQ01.INPUT) request.input).type = "2";
        ((IVOSWRREQ01.INPUT) request.input).search_wordz40 = "";
        // The listener runs later, possibly after init has also loaded m_preemptive.mst into the
        // same containers. Both sources add entries, and the map keeps the last one per code.
        request.requestData(new Transaction.OnReceivedListener() {
            @Override
            public void onReceived(boolean i_bError) {
                if (!i_bError) {
                    ArrayList<IVOSWRREQ01.IVOSWRREQ01Item> list = ((IVOSWRREQ01.OUTPUT) request.output).list;
                    synchronized (ItemMaster.class) {
                    for (IVOSWRREQ01.IVOSWRREQ01Item item : list) {
                        StockItem2 stockItem = new StockItem2();
                        stockItem.code = item.shrn_iscd;
                        stockItem.korName = item.hts_kor_isnm;
                        stockItem.cMarketType = 'Z';
                        m_mapPreemtiveStock.put(stockItem.code, stockItem);
                        m_arrPreemtiveCodeList.add(stockItem);
                        m_arrPreemtiveNameList.add(stockItem);
                    }
                    Collections.sort(m_arrPreemtiveNameList);
                    }
                }
            }
        });

    }

    /**
     * Reads pipe-separated oversea option item lines with at least 23 fields, keyed by symbol
     * (field 1). Short or failing lines are logged and skipped.
     */
    private static void loadOverSeaOptionItems(String filename, char cMarketType,
                                               Map<String, OverseaOptionItem> map, ArrayList<OverseaOptionItem> list) {
        try (BufferedReader br = openReader(filename)) {
            if (br == null) {
                AppLogger.warn("ItemMaster", "=== BufferedReader is null. Cannot read file: " + filename);
                return;
            }
            String line;
            while ((line = br.readLine()) != null) {
                try {
                    String[] split = line.split("\\|");
                    // No limit is passed, so trailing empty fields are dropped and can push a line
                    // below the 23-field minimum.
                    if (split.length > 22) {
                        OverseaOptionItem item = new OverseaOptionItem();
                        item.column0 = split[0];
                        item.symbol = split[1];
                        item.column2 = split[2];
                        item.column3 = split[3];
                        item.column4 = split[4];
                        item.column5 = split[5];
                        item.column6 = split[6];
                        item.column7 = split[7];
                        item.column8 = split[8];
                        item.column9 = split[9];
                        item.column10 = split[10];
                        item.column11 = split[11];
                        item.column12 = split[12];
                        item.column13 = split[13];
                        item.column14 = split[14];
                        item.column15 = split[15];
                        item.column16 = split[16];
                        item.column17 = split[17];
                        item.column18 = split[18];
                        item.column19 = split[19];
                        item.column20 = split[20];
                        item.column21 = split[21];
                        item.column22 = split[22];
                        item.marketType = cMarketType;
                        item.cMarketType = cMarketType;
                        list.add(item);
                        map.put(item.symbol, item);
                    } else {
                        AppLogger.warn("ItemMaster", "=== setOverSeaOptionItem_ItemInfo Skipping malformed line (not enough fields): " + line);
                    }
                } catch (Exception e) {
                    AppLogger.warn("ItemMaster", "=== setOverSeaOptionItem_ItemInfo Failed to parse line: " + line + " > [" + e + "]");
                }
            }
        } catch (IOException ioException) {
            AppLogger.warn("ItemMaster", "=== setOverSeaOptionItem_ItemInfo IOException [" + ioException + "]");
        } finally {
            if (list != null)
                list.trimToSize();
        }
    }

    /**
     * Fills the four year and month tables once. 19 two-digit years from 18 to 36 map to the codes
     * listed alongside, and 12 months map to "1"–"9" then "A"–"C", so "25" ↔ "W" and "10" ↔ "A".
     * The m_krxYear size check makes repeated calls no-ops.
     */
    public static void setKRXInfo() {
        String arrYear[] = {"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "33", "34", "35", "36"};
        String arrYearCode[] = {"N", "P", "Q", "R", "S", "T", "V", "W", "6", "7", "8", "9", "0", "1", "2", "3", "4", "5", "A"};
        String arrMonth[] = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        String arrMonthCode[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C"};

        // 맵 데이터 만들기 (한번만)
        if (m_krxYear.size() <= 0) {
            for (int i = 0; i < arrYear.length; i++) {
                m_krxYear.put(arrYear[i], arrYearCode[i]);
                m_YearFromKRX.put(arrYearCode[i], arrYear[i]);
            }
            for (int i = 0; i < arrMonth.length; i++) {
                m_krxMonth.put(arrMonth[i], arrMonthCode[i]);
                m_MonthFromKRX.put(arrMonthCode[i], arrMonth[i]);
            }
        }
    }

    /**
     * For weekly options ('A'), returns characters 1–6 of the key. For other markets, returns
     * characters 1–4. "X2503" gives "2503" for a non-weekly market. Keys that are too short, or
     * empty, give "".
     */
    public static String splitOptionMonth(String monthKey, char cMarketType) {
        if (!TextUtils.isEmpty(monthKey)) {
            try {
                if (cMarketType == 'A') {
                    if (monthKey.length() >= 7) {
                        return monthKey.substring(1, 7);
                    }
                } else {
                    if (monthKey.length() >= 5) {
                        return monthKey.substring(1, 5);
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                AppLogger.warn("ItemMaster", "=== splitOptionMonth StringIndexOutOfBoundsException [" + e.getMessage() + "]");
            } catch (Exception e) {
                AppLogger.warn("ItemMaster", "=== splitOptionMonth Exception [" + e.getMessage() + "]");
            }
        }
        return "";
    }

    /**
     * Reads pipe-separated oversea option lines with at least 14 fields, keyed by symbol (field
     * 1). The name in field 5 is also used as both English and Korean name. Short or failing lines
     * are logged and skipped.
     */
    private static void loadOverSeaOptionInfo(String filename, char cMarketType, Map<String, OverseaOption> map, ArrayList<OverseaOption> list) {
        try (BufferedReader br = openReader(filename)) {
            if (br == null) {
                AppLogger.warn("ItemMaster", "=== BufferedReader is null. Cannot read file: " + filename);
                return;
            }
            String line;
            while ((line = br.readLine()) != null) {
                try {
                    String[] split = line.split("\\|");
                    if (split.length >= 14) {
                        OverseaOption item = new OverseaOption();
                        item.column0 = split[0];
                        item.symbol = split[1];
                        item.coreSymbol = split[2];
                        item.column3 = split[3];
                        item.column4 = split[4];
                        item.name = split[5];
                        item.column6 = split[6];
                        item.column7 = split[7];
                        item.column8 = split[8];
                        item.column9 = split[9];
                        item.column10 = split[10];
                        item.column11 = split[11];
                        item.column12 = split[12];
                        item.column13 = split[13];
                        item.marketType = cMarketType;
                        item.cMarketType = cMarketType;
                        item.engName = split[5];
                        item.korName = split[5];
                        item.code = split[1];
                        list.add(item);
                        map.put(item.symbol, item);
                        // Unlike the future loader, this puts the coreSymbol even when it is
                        // empty, so an empty key maps to the last such symbol read.
                        m_mapOverseaCoreSymbol.put(item.coreSymbol, item.symbol);
                    } else {
                        AppLogger.warn("ItemMaster", "=== setOverSeaOption_ItemInfo Skipping malformed line (not enough fields): " + line);
                    }
                } catch (Exception e) {
                    AppLogger.warn("ItemMaster", "=== setOverSeaOption_ItemInfo Failed to parse line: " + line + "[" + e + "]");
                }
            }
        } catch (IOException ioException) {
            AppLogger.warn("ItemMaster", "=== setOverSeaOption_ItemInfo IOException [" + ioException + "]");
        } finally {
            if (list != null)
                list.trimToSize();
        }
    }

    /**
     * Reads fixed-width stock future records. Each item gets a short name from its code and is
     * stored by code. Each distinct underlying with market "1" or "2" is collected once by asset
     * code, in file order; setSortNameList sorts that asset list later.
     */
    private static void loadStkFutureItems(String filename, char cMarketType, int codeLen, int korNameLen, int engNameLen, int assetCodeLen, int assetNameLen, int assetMarketLen, int etc,
                                           Map<String, StkFutureItem> map, ArrayList<StkFutureItem> list, Map<String, StkFutureAsset> assetMap, ArrayList<StkFutureAsset> assetList) {
        FileInputStream fis = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(filename);
        if (fis != null) {
            byte[] buffer = null;
            int offset = 0;
            int nSize = 0;
            try {
                // available() is taken as the whole file size and a single read() is assumed to
                // fill the buffer; a short read leaves its tail as zero bytes that parse as
                // empty records.
                nSize = fis.available();
                buffer = new byte[nSize];
                fis.read(buffer);
                fis.close();
            } catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setStkFutureItemInfo Exception [" + e.getMessage() + "]");
            }

            // Each pass adds the full record width (97 bytes for this file), so blank-code records
            // are skipped without stalling.
            while (nSize > offset) {
                StkFutureItem item = new StkFutureItem();

                item.code = TextCodec.toString_trim(buffer, offset, codeLen);
                offset += codeLen;
                item.korName = TextCodec.toString_trim(buffer, offset, korNameLen);
                offset += korNameLen;
                item.engName = TextCodec.toString_trim(buffer, offset, engNameLen);
                offset += engNameLen;
                item.assetCode = TextCodec.toString_trim(buffer, offset, assetCodeLen);
                offset += assetCodeLen;
                item.assetName = TextCodec.toString_trim(buffer, offset, assetNameLen);
                offset += assetNameLen;
                item.assetMarket = TextCodec.toString_trim(buffer, offset, assetMarketLen);
                offset += assetMarketLen;
                offset += etc;
                item.cMarketType = cMarketType;

                if (item.code.length() > 0) {
                    String codeNumBuff = item.code;
                    if (codeNumBuff.length() > 6) {
                        // Code characters 4 and 5 are decoded through setKRXInfo's tables. A code
                        // with 'W' and 'A' there gives "25년 10월". init calls setKRXInfo first for
                        // this reason, and unknown characters leave the parts empty.
                        item.shortName = String.format("%s년 %s월", getYearCode(codeNumBuff.substring(4, 5)), getMonthCode(codeNumBuff.substring(5, 6)));
                    }
                    // 소수점을 0 으로 설정
                    item.DecimalPoint = "0";
                    map.put(item.code, item);
                    list.add(item);

                    // Underlyings with an empty name or another market value are not collected,
                    // although their futures are still stored.
                    if (item.assetName != null && !item.assetName.isEmpty() && (item.assetMarket.equals("1") || item.assetMarket.equals("2"))) {
                        StkFutureAsset future = new StkFutureAsset();
                        future.assetName = item.getAssetName();
                        future.assetCode = item.getAssetCode();
                        future.assetMarket = item.getAssetMarket();

                        if (!assetMap.containsKey(future.assetCode)) {
                            assetMap.put(future.assetCode, future);
                            assetList.add(future);
                        }
                    }

                }
            }
        }
    }

    /**
     * Synchronized, so concurrent callers cannot start two loaders. It returns at once if a load
     * is done or running. Otherwise it starts the preemptive-right request and launches a thread
     * named "ItemMaster" that runs init with this context.
     */
    public static synchronized void underInit(Context context) {
        if (initDone || initThread != null) return;

        // Runs before the thread starts, so the preemptive containers exist before init's file
        // load and the callback write into them.
        requestIVOSWRREQ01();

        RunnableTask target = new RunnableTask();
        target.setOnRunListener(new RunnableTask.OnRunListener() {
            @Override
            public void onRun() {
                init(context);
            }
        });

        initThread = new Thread(target);
        initThread.setName("ItemMaster");
        initThread.start();
    }

    /**
     * Ignores null or empty names and hashes, and creates the cache on first use. A later call for
     * the same file replaces its hash.
     */
    public static void updateMasterFileHash(String target, String hash) {
        if (target == null || target.isEmpty() || hash == null || hash.isEmpty())
            return;
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(target, hash);
    }

    /**
     * Reads fixed-width stock option records. Each item gets call or put from the code, a month
     * from its name bytes, and an entry in the month map keyed by that month. Underlyings are
     * collected once by asset name, in file order.
     */
    private static void loadStkOptionItems(String filename, char cMarketType, int codeLen, int korNameLen,
                                           int strikeLen, int closeYnLen, int optTypeLen, int assetCodeLen,
                                           int assetNameLen, int etc, Map<String, StockItem2> map,
                                           ArrayList<StockItem2> list, Map<String, StkOptionAssetItem> assetMap, ArrayList<StkOptionAssetItem> assetList) {
        FileInputStream fis = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(filename);
        if (fis != null) {
            byte[] buffer = null;
            int offset = 0;
            int nSize = 0;
            try {
                nSize = fis.available();
                buffer = new byte[nSize];
                fis.read(buffer);
                fis.close();
            } catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setStkOptionItemInfo IOException [" + e.getMessage() + "]");
            }

            while (nSize > offset) {
                StockOptionItem item = new StockOptionItem();
                StkOptionAssetItem asset = new StkOptionAssetItem();
                item.code = TextCodec.toString_trim(buffer, offset, codeLen);
                offset += codeLen;
                item.korName = TextCodec.toString_trim(buffer, offset, korNameLen);
                offset += korNameLen;
                item.OptPrice = TextCodec.toString_trim(buffer, offset, strikeLen);
                offset += strikeLen;
                item.ATMGubun = TextCodec.toString_trim(buffer, offset, closeYnLen);
                offset += closeYnLen;
                item.gubun = TextCodec.toString_trim(buffer, offset, optTypeLen);
                offset += optTypeLen;
                item.assetCode = TextCodec.toString_trim(buffer, offset, assetCodeLen);
                offset += assetCodeLen;
                item.assetName = TextCodec.toString_trim(buffer, offset, assetNameLen);
                offset += assetNameLen;
                offset += etc;
                asset.assetCode = item.assetCode;
                asset.assetName = item.assetName;

                if (item.code.length() > 0) {
                    item.cMarketType = cMarketType;

                    if (!TextUtils.isEmpty(item.code)) {
                        if (item.code.length() > 2) {
                            // Same call and put rule as loadOptionItems: '2' or 'B' gives 2, '3'
                            // or 'C' gives 3.
                            String opt = item.code.substring(1, 2);
                            if (opt.equalsIgnoreCase("2") || opt.equalsIgnoreCase("B")) {
                                item.CallPutType = 2;
                            } else if (opt.equalsIgnoreCase("3") || opt.equalsIgnoreCase("C")) {
                                item.CallPutType = 3;
                            }
                        }
                    }

                    // The month is bytes 11–14 of the name's EUC-KR form. Byte offsets are used
                    // because Korean characters take more than one byte. Names of 15 characters or
                    // fewer leave optMonth at its initial value.
                    if (!TextUtils.isEmpty(item.korName) && item.korName.length() > 15) {
                        try {
                            byte crudeOptMonth[] = item.korName.getBytes("EUC-KR");
                            item.optMonth = TextCodec.toString_trim(crudeOptMonth, 11, 4);
                        } catch (StringIndexOutOfBoundsException | UnsupportedEncodingException e) {
                            AppLogger.warn("ItemMaster", "=== UnsupportedEncodingException [" + e.getMessage() + "]");
                        }
                    }

                    if (list != null) {
                        list.add(item);
                    }
                    if (map != null) {
                        map.put(item.code, item);
                    }
                    // Keyed by the month, with code characters 4–5 as value. Only the first code
                    // per month is kept, and the month list stays in first-seen order.
                    if (!m_mapStkOptMon.containsKey(item.optMonth)) {
                        if (!TextUtils.isEmpty(item.code) && item.code.length() >= 6) {
                            m_mapStkOptMon.put(item.optMonth, item.code.substring(4, 6));
                            m_arrStkOptMon.add(item.optMonth);
                        }
                    }

                    if (assetMap != null) {
                        // Underlyings here are keyed by asset name, while stock futures key theirs
                        // by asset code.
                        if (!assetMap.containsKey(asset.assetName)) {
                            assetMap.put(asset.assetName, asset);
                            assetList.add(asset);
                        }
                    }

                }
            }
        }
    }

    /**
     * Reads fixed-width X future records. Each engName is korName from index 11, with a dot
     * inserted at position 2 and "월" appended, so a tail "2506" gives "25.06월". Items with
     * non-empty codes are stored with a decimal point of "2".
     */
    private static void loadXFutureItems(String filename, char cMarketType, int codeLen, int korNameLen,
                                 int assetIDLen, int assetCodeLen, int assetNameLen, int etc, Map<String, StockItem2> map, ArrayList<StockItem2> list) {
        FileInputStream fis = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(filename);
        if (fis != null) {
            byte[] buffer = null;
            int offset = 0;
            int nSize = 0;
            try {
                nSize = fis.available();
                buffer = new byte[nSize];
                fis.read(buffer);
                fis.close();
            } catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setXFutureItemInfo Exception [" + e.getMessage() + "]");
            }

            // Each pass adds 139 bytes for this file, so blank-code records are skipped without
            // stalling.
            while (nSize > offset) {
                XFutureItem item = new XFutureItem();
                item.code = TextCodec.toString_trim(buffer, offset, codeLen);
                offset += codeLen;
                item.korName = TextCodec.toString_trim(buffer, offset, korNameLen);
                offset += korNameLen;
                item.assetID = TextCodec.toString_trim(buffer, offset, assetIDLen);
                offset += assetIDLen;
                item.assetCode = TextCodec.toString_trim(buffer, offset, assetCodeLen);
                offset += assetCodeLen;
                item.assetName = TextCodec.toString_trim(buffer, offset, assetNameLen);
                offset += assetNameLen + etc;
                item.cMarketType = cMarketType;
                if (item.code.length() > 0) {
                    if (!TextUtils.isEmpty(item.korName) && item.korName.length() > 11) {
                        item.engName = item.korName.substring(11);
                    }

                    if (item.engName.length() > 2) {
                        item.engName = new StringBuffer(item.engName).insert(2, ".") + "월";
                    }
                    item.DecimalPoint = "2";
                    map.put(item.code, item);
                    list.add(item);
                }
            }
        }
    }

    /**
     * Returns whether a load has finished. It joins a running loader first, and returns false at
     * once when none was started. An interrupt is logged and the current flag, possibly false, is
     * returned. initThread is cleared on every path.
     */
    public static boolean waitInit() {
        if (initDone) {
            initThread = null;
            return initDone;
        }
        if (initThread != null) {
            try {
                initThread.join();
            } catch (InterruptedException e) {
                AppLogger.warn("ItemMaster", "=== waitInit Exception [" + e.getMessage() + "]");
            }
        }
        initThread = null;
        return initDone;
    }

    /**
     * Copies the three sequence names onto each GTS stock whose symbol has an entry in
     * m_mapGtsseqnm with the same nation code. That map keeps one record per symbol, so stocks of
     * other nations sharing the symbol get no names.
     */
    public void setGtsSeqName() {
        for (int i = 0; i < m_arrGtsstock.size(); i++) {
            String symbol = m_arrGtsstock.get(i).getSymbol();
            if (symbol == null || symbol.isEmpty()) {
                continue;
            }
            if (m_mapGtsseqnm.containsKey(symbol)) {
                StockInfo info = (StockInfo) m_mapGtsseqnm.get(symbol);
                StockInfo target = (StockInfo) m_arrGtsstock.get(i);
                if (info != null && info.getNationCode().equals(target.getNationCode())) {
                    target.SeqName1 = info.getSeqName1();
                    target.SeqName2 = info.getSeqName2();
                    target.SeqName3 = info.getSeqName3();
                }
            }
        }
    }

    /**
     * Must be set on the instance that init later obtains from getInstance, or the completion
     * callback is not seen.
     */
    public void setListener(MasterLoadListener listener) {
        this.listener = listener;
    }

	/**
	 * Appends the KOSPI and then KOSDAQ name lists to the combined list and sorts it, then sorts
	 * the stock-future underlyings. The combined list is not cleared here, so this relies on
	 * createItemMaster supplying an empty list before each load.
	 */
	public void setSortNameList() {

		{
			if (m_arrSortedStockNameList == null) {
				m_arrSortedStockNameList = new ArrayList<StockItem2>();
			}

			if ((m_arrKospiNameList != null))
				m_arrSortedStockNameList.addAll(m_arrKospiNameList);

			if ((m_arrKosdaqNameList != null))
				m_arrSortedStockNameList.addAll(m_arrKosdaqNameList);
			Collections.sort(m_arrSortedStockNameList);

			if (m_arrSortedStkFutureAssetName != null)
				Collections.sort(m_arrSortedStkFutureAssetName);
	
		}
	}

	/**
	 * For each nation, scans every GTS stock and appends matches to that nation's code list and
	 * sector-name list. Only the name lists are sorted, and the scan is nations times stocks. The
	 * outer lists are appended to, not reset, so positions line up with m_arrGtsnation only when
	 * they start empty.
	 */
	public void setSortGtsNameList() {

		if (m_arrGtsStockList == null)
			m_arrGtsStockList = new ArrayList<ArrayList<StockItem2>>(m_arrGtsnation.size());

		if (m_arrGtsStockSectorNameList == null)
			m_arrGtsStockSectorNameList = new ArrayList<ArrayList<StockItem2>>(m_arrGtsnation.size());

		StockInfo m_stInfo;

		for (int i = 0; i < m_arrGtsnation.size(); ++i) {
			m_arrGtsStockList.add(new ArrayList<StockItem2>());
			m_arrGtsStockSectorNameList.add(new ArrayList<StockItem2>());
			for (int j = 0; j < m_arrGtsstock.size(); ++j) {
				m_stInfo = (StockInfo) m_arrGtsstock.get(j);

				if (m_arrGtsnation.get(i).getCode().equals(m_stInfo.getNationCode())) {
					m_arrGtsStockList.get(i).add(m_arrGtsstock.get(j));
					m_arrGtsStockSectorNameList.get(i).add(m_arrGtsstock.get(j));
				}

			}
			Collections.sort(m_arrGtsStockSectorNameList.get(i));
		}
		// The full name list is sorted once here, after all nations, because loadGtsItems leaves
		// it in file order.
		Collections.sort(m_arrGtsstockNameList);

	}

	/**
	 * Splits the combined sorted stock names by code type, set in loadNewStockItemMaster, into
	 * ETF, ETN, X-Class and plain stock lists. Each keeps the sorted order, and setSortNameList
	 * must have run first.
	 */
	public void setProductKindNameList() {

		if (m_arrETFNameList == null)
			m_arrETFNameList = new ArrayList<StockItem2>();

		if (m_arrETNNameList == null)
			m_arrETNNameList = new ArrayList<StockItem2>();

		if (m_arrXClassNameList == null)
			m_arrXClassNameList = new ArrayList<StockItem2>();

		if (m_arrOnlyStockNameList == null)
			m_arrOnlyStockNameList = new ArrayList<StockItem2>();

		StockItem2 curItem;
		char curCodeType;

		int nSize = m_arrSortedStockNameList != null && m_arrSortedStockNameList.isEmpty() == false ? m_arrSortedStockNameList.size() : 0;

		for (int i = 0; i < nSize; i++) {
			curItem = m_arrSortedStockNameList.get(i);

			if (curItem != null) {
				curCodeType = curItem.getCodeType();

				// '8': ETF, 'E': ETN, 'U': X-Class, anything else: plain stock
				if (curCodeType == '8') {
					m_arrETFNameList.add(curItem);
				} else if (curCodeType == 'E') {
					m_arrETNNameList.add(curItem);
				} else if (curCodeType == 'U') {
					m_arrXClassNameList.add(curItem);
				} else {
					m_arrOnlyStockNameList.add(curItem);
				}
			}
		}
	}

	/**
	 * Probes the maps in a fixed order: domestic stocks, ELW, K-OTC, preemptive rights, indexes,
	 * derivatives, KONEX, GTS, stock derivatives, weekly options, oversea items, core symbols,
	 * then day and integrated items. The first map holding the code wins. A miss on an 8-character
	 * code retries with a "K" prefix in the derivative maps. Any exception is logged and gives
	 * null.
	 */
	public static CodeItem getCodeItem(String itemCodeOri) {
		try {
			if (itemCodeOri == null) {
				return null;
			}

			if (m_mapKospiStock != null && m_mapKospiStock.containsKey(itemCodeOri)) {
				return m_mapKospiStock.get(itemCodeOri);
			} else if (m_mapKosdaqStock != null && m_mapKosdaqStock.containsKey(itemCodeOri)) {
				return m_mapKosdaqStock.get(itemCodeOri);
			} else if (m_mapELW != null && m_mapELW.containsKey(itemCodeOri)) {
				return m_mapELW.get(itemCodeOri);
			} else if (m_mapKOtcStock != null && m_mapKOtcStock.containsKey(itemCodeOri)) {
				return m_mapKOtcStock.get(itemCodeOri);
			} else if (m_mapPreemtiveStock != null && m_mapPreemtiveStock.containsKey(itemCodeOri)) {
				return m_mapPreemtiveStock.get(itemCodeOri);
			} else if (m_mapKOSPIUpjong != null && m_mapKOSPIUpjong.containsKey(itemCodeOri)) {
				return m_mapKOSPIUpjong.get(itemCodeOri);
			} else if (m_mapKOSDAQUpjong != null && m_mapKOSDAQUpjong.containsKey(itemCodeOri)) {
				return m_mapKOSDAQUpjong.get(itemCodeOri);

			} else if (m_mapFuture != null && m_mapFuture.containsKey(itemCodeOri)) {
				return m_mapFuture.get(itemCodeOri);
			} else if (m_mapOption != null && m_mapOption.containsKey(itemCodeOri)) {
				return m_mapOption.get(itemCodeOri);
			} else if (m_latestFutureItem != null && m_latestFutureItem.getCode().equals(itemCodeOri)) {
				// The synthetic latest-future item is checked after the option map, so a real item
				// stored under "222222222" in an earlier map would win.
				return m_latestFutureItem;
			} else if (m_mapMFuture != null && m_mapMFuture.containsKey(itemCodeOri)) {
				return m_mapMFuture.get(itemCodeOri);
			} else if (m_mapXFuture != null && m_mapXFuture.containsKey(itemCodeOri)) {
				return m_mapXFuture.get(itemCodeOri);
			} else if (m_mapMOption != null && m_mapMOption.containsKey(itemCodeOri)) {
				return m_mapMOption.get(itemCodeOri);
			} else if (m_mapQFuture != null && m_mapQFuture.containsKey(itemCodeOri)) {
				return m_mapQFuture.get(itemCodeOri);
			} else if (m_mapQOption != null && m_mapQOption.containsKey(itemCodeOri)) {
				return m_mapQOption.get(itemCodeOri);

			} else if (m_mapKonex != null && m_mapKonex.containsKey(itemCodeOri)) {
				return m_mapKonex.get(itemCodeOri);
			} else if (m_mapGtsstock != null && m_mapGtsstock.containsKey(itemCodeOri)) {
				return m_mapGtsstock.get(itemCodeOri);
			} else if (m_mapGtsindustry != null && m_mapGtsindustry.containsKey(itemCodeOri)) {
				return m_mapGtsindustry.get(itemCodeOri);

			} else if (m_mapStkFuture != null && m_mapStkFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapStkFuture.get(itemCodeOri);
			} else if (m_mapStkOption != null && m_mapStkOption.containsKey(itemCodeOri)) {
				return m_mapStkOption.get(itemCodeOri);

			} else if (m_mapWOption != null && m_mapWOption.containsKey(itemCodeOri)) {
				return m_mapWOption.get(itemCodeOri);

			} else if (m_mapOverseaFuture != null && m_mapOverseaFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOverseaFuture.get(itemCodeOri);
			} else if (m_mapOverseaOption != null && m_mapOverseaOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOverseaOption.get(itemCodeOri);
			} else if (m_mapOverseaOptionItem != null && m_mapOverseaOptionItem.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOverseaOptionItem.get(itemCodeOri);
			} else if (m_mapOverseaCoreSymbol != null && m_mapOverseaCoreSymbol.containsKey(itemCodeOri)) {

				// A coreSymbol resolves to its mapped symbol, looked up in the future map and then
				// the option map. If neither holds it, the chain ends and null is returned without
				// trying later maps.
				if (m_mapOverseaFuture.get(m_mapOverseaCoreSymbol.get(itemCodeOri)) != null) {
					return (StockItem2) m_mapOverseaFuture.get(m_mapOverseaCoreSymbol.get(itemCodeOri));
				} else if (m_mapOverseaOption.get(m_mapOverseaCoreSymbol.get(itemCodeOri)) != null) {
					return (StockItem2) m_mapOverseaOption.get(m_mapOverseaCoreSymbol.get(itemCodeOri));
				}

			} else if (m_mapDayOptionItem != null && m_mapDayOptionItem.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapDayOptionItem.get(itemCodeOri);
			} else if (m_mapIntegratedFutureItem != null && m_mapIntegratedFutureItem.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapIntegratedFutureItem.get(itemCodeOri);
			} else if (m_mapIntegratedOptionItem != null && m_mapIntegratedOptionItem.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapIntegratedOptionItem.get(itemCodeOri);

			} else if (itemCodeOri.length() == 8) {
				// 8-character short code: look it up again by its full derivative code
				String fullCode = getFullCode(itemCodeOri, 'F');

				// Example: "01234567" misses every map above and is retried as "K01234567" in
				// futures, options, mini, Q, stock and weekly derivatives, then day options.
				if ((m_mapFuture != null) && (m_mapFuture.containsKey(fullCode))) {
					return m_mapFuture.get(fullCode);
				} else if ((m_mapOption != null) && (m_mapOption.containsKey(fullCode))) {
					return m_mapOption.get(fullCode);
				}

				else if ((m_mapMFuture != null) && (m_mapMFuture.containsKey(fullCode))) {
					return m_mapMFuture.get(fullCode);
				} else if ((m_mapMOption != null) && (m_mapMOption.containsKey(fullCode))) {
					return m_mapMOption.get(fullCode);
				}

				else if ((m_mapQFuture != null) && (m_mapQFuture.containsKey(fullCode))) {
					return m_mapQFuture.get(fullCode);
				} else if ((m_mapQOption != null) && (m_mapQOption.containsKey(fullCode))) {
					return m_mapQOption.get(fullCode);
				} else if ((m_mapStkFuture != null) && (m_mapStkFuture.containsKey(fullCode))) {
					return (StockItem2) m_mapStkFuture.get(fullCode);
				} else if ((m_mapStkOption != null) && (m_mapStkOption.containsKey(fullCode))) {
					return m_mapStkOption.get(fullCode);
				} else if ((m_mapWOption != null) && (m_mapWOption.containsKey(fullCode))) {
					return m_mapWOption.get(fullCode);
				} else if (m_mapDayOptionItem != null && m_mapDayOptionItem.containsKey(fullCode)) {
					return (StockItem2) m_mapDayOptionItem.get(fullCode);
				}

				else if (m_mapIntegratedFutureItem != null && m_mapIntegratedFutureItem.containsKey(itemCodeOri)) {
					return (StockItem2) m_mapIntegratedFutureItem.get(itemCodeOri);
				} else if (m_mapIntegratedOptionItem != null && m_mapIntegratedOptionItem.containsKey(itemCodeOri)) {
					return (StockItem2) m_mapIntegratedOptionItem.get(itemCodeOri);
				}


			}

			return null;

		} catch (Exception e) {
			AppLogger.warn("ItemMaster", "=== getCodeItem [" + e + "]");
		}
		return null;
	}

	/**
	 * Type 16 checks the integrated future and then the integrated option maps first, so those
	 * entries win over any earlier map in the general order. Every other type, and any miss, uses
	 * the general lookup.
	 */
	public static CodeItem getCodeItem(int nCodeType, String itemCodeOri) {
		CodeItem item = null;
		if (nCodeType == 16) {
			if (m_mapIntegratedFutureItem != null && m_mapIntegratedFutureItem.containsKey(itemCodeOri)) {
				item = m_mapIntegratedFutureItem.get(itemCodeOri);
			} else if (m_mapIntegratedOptionItem != null && m_mapIntegratedOptionItem.containsKey(itemCodeOri)) {

				item = m_mapIntegratedOptionItem.get(itemCodeOri);
			}
		}
		// not found among the integrated items: fall back to the general lookup
		if (item == null) {
			item = getCodeItem(itemCodeOri);
		}
		return item;
	}

	/**
	 * Returns the name of the item with the given code, or its English name when it has none.
	 * 
	 * @param code item code
	 * @return the item name, or an empty string when the item is unknown or unnamed
	 */
	public static String getItemName(String code) {
		CodeItem item = getCodeItem(code);
		if (item == null) {
			return "";
		} else {
			String sName = item.getName();
			if (TextUtils.isEmpty(sName)) {
				sName = item.getEngName();
			}
			if (TextUtils.isEmpty(sName)) {
				sName = "";
			}
			return sName;
		}
	}

	/**
	 * Returns the market text for the given market type.
	 * 
	 * @param item the item
	 * @param marketType market type
	 * @return the market text
	 */
	public static String getMarketTextFromType(CodeItem item, char marketType) {
		String sText = "";
		if (TextUtils.isEmpty(sText)) {
			sText = getMarketTextFromType(marketType);
		}
		return sText;
	}
}
