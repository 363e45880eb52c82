package com.norsania.mi.ocr;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItemMaster {
    public static ArrayList<StockItem2> m_arrKospiCodeList;
    public static ArrayList<StockItem2> m_arrKosdaqCodeList;
    public static int m_nType = 1;
    private static Context context;
    private static Map<String, String> cache = null;
    private MasterLoadListener listener;
    public static ArrayList<StockItem2> m_arrOptionList;
    public static Map<String, StockItem2> m_mapOption;
    public static Map<String, String> m_mapOptMon = null;
    public static ArrayList<String> m_arrOptMon = null;
    public static String m_OptATMCode = "";

    public static ArrayList<StkFutureItem> m_arrStkFutureList;
    public static Map<String, StkFutureAsset> m_mapStkFutureAsset;
    public static ArrayList<StkFutureAsset> m_arrSortedStkFutureAssetName;

    public static ArrayList<StockItem2> m_arrMOptionList;
    public static Map<String, StockItem2> m_mapMOption;
    public static Map<String, String> m_mapMOptMon = null;
    public static ArrayList<String> m_arrMOptMon = null;
    public static String m_MOptATMCode = "";

    public static ArrayList<StockItem2> m_arrQOptionList;
    public static Map<String, StockItem2> m_mapQOption;
    public static Map<String, String> m_mapQOptMon = null;
    public static ArrayList<String> m_arrQOptMon = null;
    public static String m_QOptATMCode = "";

    public static ArrayList<StockItem2> m_arrWOptionList;
    public static Map<String, StockItem2> m_mapWOption;
    public static Map<String, String> m_mapWOptMon = null;
    public static ArrayList<String> m_arrWOptMon = null;
    public static String m_WOptATMCode = "";

    public static ArrayList<StockItem2> m_arrELWNameList;
    public static ArrayList<StockItem2> m_arrSortedStockNameList;

    public static ArrayList<StockItem2> m_arrGtsstock;
    public static Map<String, StockItem2> m_mapGtsstock;
    public static Map<String, StockItem2> m_mapSliceGtsstock;

    public static ArrayList<StockItem2> m_arrStkOptionList;
    public static Map<String, StockItem2> m_mapStkOption;
    public static Map<String, String> m_mapStkOptMon = null;
    public static ArrayList<String> m_arrStkOptMon = null;
    public static String m_StkOptATMCode = "";

    public static final String[] MASTERLIST = {"m_new_stock", "m_new_upjong", "m_elw", "m_konex", "m_otcbb", "m_preemptive", "m_stkdecimal"};
    public static final String[] MASTERLISTGTS = {"m_gtsnation", "m_gtsstock_m", "m_gtsindustry", "m_gtseqnm", "m_gtsgrpcd"};

    protected static boolean initDone = false;

    //oversea
    public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
    public static Map<String, OverseaOption> m_mapOverseaOption = null;
    public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem = null;
    public static Map<String, OptionContract> m_mapIntegratedOptionItem = null;
    public static Map<String, OptionContract> m_mapDayOptionItem = null;

    public static Map<String, String> m_YearFromKRX = new HashMap<String, String>();

    public interface MasterLoadListener {
        void onLoadMasterCompleted(String message);
    }

    /**
     * The ATM code is prefixed with "K3" when nType is 2 and with "K2" otherwise. For example,
     * "K2" plus "ABC" gives "K2ABC". If the stored code is empty, or the market letter is unknown,
     * an empty string is returned and no prefix is added.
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
            // For '9' TextUtils.isEmpty is used, so a null m_StkOptATMCode also gives "". For the
            // other letters, equals("") would throw on null.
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
     * For 'O', 'Y', 'M' and 'A' the null check is on the list while the lookup uses the map, so
     * both must be set together. '7' and '2' return items from the OptionContract maps.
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
     * An unknown market letter falls back to the 'O' option months, not to null.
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
     * If the market letter is unknown, this uses the 'O' list. A null list throws. Duplicate
     * prices are dropped, and the result is sorted as strings in descending order, so "100" sorts
     * below "95".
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
            otp_price = ((StockItem2) m_arrOpt.get(i)).getOtpPrice();
            if (!arrReturn.contains(otp_price)) {
                arrReturn.add(otp_price);
            }
        }
        Collections.sort(arrReturn);
        Collections.reverse(arrReturn);
        return arrReturn;
    }
    /**
     * All three oversea maps must be non-null before this is called. Futures are checked first,
     * then options, then option items.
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

    public static ArrayList<CodeItem> getRealSearchName(String invocationText) {
        int i = 0;
        ArrayList<CodeItem> returnlist = new ArrayList<CodeItem>();
        // m_nType 1 searches the sorted stock names; any other value searches the ELW names. The
        // input is upper-cased for every item on each pass.
        if (m_nType == 1) {
            for (i = 0; i < m_arrSortedStockNameList.size(); i++) {
                addContact(returnlist, (StockItem2) m_arrSortedStockNameList.get(i), invocationText.toUpperCase(), false);
            }
        } else {
            for (i = 0; i < m_arrELWNameList.size(); i++) {
                addContact(returnlist, (StockItem2) m_arrELWNameList.get(i), invocationText.toUpperCase(), false);
            }
        }

        return returnlist;
    }

    /**
     * Only 9-character codes of the listed market types are shortened, by dropping the first
     * character. For example, a 9-character code of type 'F' becomes the last 8 characters. A null
     * code, any other length, or any other type is returned unchanged.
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
     * This is a linear scan that returns the first item whose standard code and nation code both
     * match. It assumes every element of m_arrGtsstock is a StockInfo.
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
     * The output list is cleared and refilled, and the same list is returned. Index 0 combines
     * KOSPI and KOSDAQ, and an unknown index leaves it empty. Codes are sorted as strings,
     * ascending, or descending when nSort is 1.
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

    public static String getStandardCodeGTS(String code) {

        if (TextUtils.isEmpty(code) || m_arrGtsstock == null || m_arrGtsstock.size() <= 0) {
            return "";
        }

        for (StockItem2 stockInfo : m_arrGtsstock) {
            if (stockInfo == null || TextUtils.isEmpty(stockInfo.getCode()))
                continue;

            if (stockInfo.getCode().equals(code)) {
                // The cast assumes GTS entries are StockInfo, as in getShortCodeGTS.
                return ((StockInfo) stockInfo).getStandardCode();
            }
        }
        return "";
    }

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
     * Names are matched first, trimmed on both sides and ignoring case, then KOSPI codes, then
     * KOSDAQ codes. The first match wins, so a name that equals a code is found as a name.
     */
    public static CodeItem getStockExactSearch(String code) {

        StockItem2 item = null;

        for (int i = 0; i < m_arrSortedStockNameList.size(); i++) {
            item = (StockItem2) m_arrSortedStockNameList.get(i);
            if (code.trim().equalsIgnoreCase(item.getName().trim())) {
                return item;
            }
        }
        for (int i = 0; i < m_arrKospiCodeList.size(); i++) {
            item = (StockItem2) m_arrKospiCodeList.get(i);
            if (code.trim().equalsIgnoreCase(item.getCode())) {
                return item;
            }
        }
        for (int i = 0; i < m_arrKosdaqCodeList.size(); i++) {
            item = (StockItem2) m_arrKosdaqCodeList.get(i);
            if (code.trim().equalsIgnoreCase(item.getCode())) {
                return item;
            }
        }
        return null;
    }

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

    public static String getUnderCode(String code) {
        if (m_mapOverseaOption.get(code) != null) {
            return m_mapOverseaOption.get(code).getUnderCode();
        }
        return "";
    }

    public static XFutureItem getXFutureItemCode(String codeAll) {
        // This looks the code up with "P" and returns null when the item found is not an
        // XFutureItem.
        CodeItem info = getCodeItem(codeAll, "P");
        if ((info instanceof XFutureItem)) {
            return (XFutureItem)info;
        }
        return null;
    }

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
                // available() is taken as the whole file size and a single read() fills the
                // buffer. The loop below trusts that length and does not check how many bytes
                // read() returned.
                length = fileStream.available();
                data = new byte[length];
                fileStream.read(data);
                fileStream.close();
            } catch (IOException ioEx) {
                AppLogger.w("ItemMaster", "=== setGtsSeqnmItemInfo Exception [" + ioEx.getMessage() + "]");
            }

            // Each record takes 3 + 12 + 40 + 40 + 41 = 136 bytes, and the loop only stops once
            // inIndex reaches or passes length. If the file size is not a multiple of 136, the
            // last reads run past the data, and if the read failed, data may be null or short
            // while length is still set.
            while (length > inIndex) {
                stockInfo = new StockInfo();
                stockInfo.prefix = TextCodec.toString_trim(data, inIndex, 3);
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
                stockInfo.code = stockInfo.Symbol;
                // Records are keyed by Symbol, so a later record with the same Symbol replaces an
                // earlier one in the map.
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
            try (readerBuffer) {
                String line;
                while ((line = readerBuffer.readLine()) != null) {
                    // Parsing is wrapped per line, so one bad line is logged and skipped without
                    // stopping the rest of the file.
                    try {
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
                            // The decimal point is fixed at "2" for every integrated futures entry
                            // and is not read from the file.
                            mInfo.DecimalPoint = "2";
                            // Only entries with an empty spread type (the third field) are kept.
                            // Lines that carry a spread type are parsed and then dropped.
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
            // This runs on every exit, including the early return when the reader is null, so
            // listOption is trimmed even when nothing was added.
            if(listOption!=null)listOption.trimToSize();
        }
    }

    /**
     * Order matters: the master files must be loaded into memory before the sorted name lists and
     * GTS sequence names are built from them. initDone becomes true only after all steps, so
     * getStatus() reports RUNNING until then.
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
        item.setSortNameList();
        item.setProductKindNameList();
        item.setGtsSeqName();
        item.setSortGtsNameList();
        initDone = true;
        // The listener is told only after initDone is set, so a callback that checks getStatus()
        // sees FINISHED.
        if(item.listener!=null)item.listener.onLoadMasterCompleted("ItemMaster Loading 완료 : ");
    }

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

    public static boolean isGtsSliceEtfCode(String code) {
        if (null == m_mapSliceGtsstock) {
            return false;
        }

        StockInfo item = (StockInfo) m_mapSliceGtsstock.get(code);
        // An item counts as a slice ETF only when its kind code is exactly "12".
        return item != null && item.getKindCode() != null && item.getKindCode().equals("12");
    }

}
