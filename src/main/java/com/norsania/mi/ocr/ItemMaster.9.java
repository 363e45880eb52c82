package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import com.cyvera.corelib.data.transaction.IVOSWRREQ01;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ItemMaster {
    public static Map<String, String> m_mapStkOptMon = null;
    public static ArrayList<String> m_arrStkOptMon = null;
    public static IndexedMap<String, StockItem2> m_mapGtsseqnm;
    public static ArrayList<StockItem2> m_arrGtsstock;
    private static ItemMaster instance;
    public static Map<String, String> m_mapOverseaCoreSymbol = null;
    private static Map<String, String> cache = null;
    protected static boolean initDone = false;
    protected static Thread initThread = null;
    private static Context context;
    private MasterLoadListener listener;

    // 프리미티스 종목 정보
    public static Map<String, StockItem2> m_mapPreemtiveStock;
    public static ArrayList<StockItem2> m_arrPreemtiveCodeList;
    public static ArrayList<StockItem2> m_arrPreemtiveNameList;

    // KRX
    public static Map<String, String> m_krxYear = new HashMap<>();
    public static Map<String, String> m_krxMonth = new HashMap<>();
    public static Map<String, String> m_YearFromKRX = new HashMap<>();
    public static Map<String, String> m_MonthFromKRX = new HashMap<>();

    public interface MasterLoadListener {
        void onLoadMasterCompleted(String target);
    }

    /**
     * Waits for a running load first, unless called from the loader thread itself, where join
     * would deadlock. Then it marks loading as not done.
     */
    public static void releaseUnderInit() {
        if (initThread != null && Thread.currentThread() != initThread) {
            waitInit();
            initThread = null;
        }
        initDone = false;
    }

    public static void requestIVOSWRREQ01(){
        // The collections are replaced before the request, so readers see empty data until the
        // callback fills them. An error response leaves them empty.
        m_mapPreemtiveStock = new HashMap<>();
        m_arrPreemtiveCodeList = new ArrayList<>();
        m_arrPreemtiveNameList = new ArrayList<>();

        IVOSWRREQ01 request = new IVOSWRREQ01();
        ((IVOSWRREQ01.INPUT) request.input).type = "2";
        ((IVOSWRREQ01.INPUT) request.input).search_wordz40 = "";
        request.requestData(new Transaction.OnReceivedListener() {
            @Override
            public void onReceived(boolean i_bError) {
                if (!i_bError) {
                    ArrayList<IVOSWRREQ01.IVOSWRREQ01Item> list = ((IVOSWRREQ01.OUTPUT) request.output).list;
                    for (IVOSWRREQ01.IVOSWRREQ01Item item : list) {
                        StockItem2 stockItem = new StockItem2();
                        stockItem.code = item.shrn_iscd;
                        stockItem.korName = item.hts_kor_isnm;
                        stockItem.cMarketType = 'Z';
                        m_mapPreemtiveStock.put(stockItem.code, stockItem);
                        m_arrPreemtiveCodeList.add(stockItem);
                        m_arrPreemtiveNameList.add(stockItem);
                    }
                    // Only the name list is sorted, using StockItem2's natural ordering; the code
                    // list keeps server order.
                    Collections.sort(m_arrPreemtiveNameList);
                }
            }
        });

    }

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
                    // At least 23 fields are needed because columns 0..22 are all copied. Extra
                    // fields are ignored, and a later line with the same symbol replaces the map
                    // entry but is still appended to the list.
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
            // Runs on every exit path, including the early return when the reader is null, to
            // shrink the list's backing array after loading.
            if (list != null)
                list.trimToSize();
        }
    }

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
     * Returns characters 1..6 for market 'A' (needs length 7) and characters 1..4 otherwise (needs
     * length 5). Null, empty or shorter input returns "".
     */
    public static String splitOptionMonth(String str, char cMarketType) {
        if (!TextUtils.isEmpty(str)) {
            try {
                if (cMarketType == 'A') {
                    if (str.length() >= 7) {
                        return str.substring(1, 7);
                    }
                } else {
                    if (str.length() >= 5) {
                        return str.substring(1, 5);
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
                    // Requires 14 fields (0..13). Column 5 doubles as name, engName and korName,
                    // and column 1 as code. m_mapOverseaCoreSymbol must be created before this
                    // runs, otherwise every line fails inside the per-line catch and is only
                    // logged.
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
                        // Maps core symbol to symbol, so a later option with the same core symbol
                        // overwrites the earlier one.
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

    private static void loadStkFutureItems(String filename, char cMarketType, int codeLen, int korNameLen, int engNameLen, int assetCodeLen, int assetNameLen, int assetMarketLen, int etc,
                                           Map<String, StkFutureItem> map, ArrayList<StkFutureItem> list, Map<String, StkFutureAsset> assetMap, ArrayList<StkFutureAsset> assetList) {
        FileInputStream fis = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(filename);
        if (fis != null) {
            byte[] f = null;
            int offset = 0;
            int nSize = 0;
            try {
                // available() is taken as the whole file size and a single read() is assumed to
                // fill the buffer; a short read leaves the tail of f as zero bytes that parse as
                // empty records.
                nSize = fis.available();
                f = new byte[nSize];
                fis.read(f);
                fis.close();
            } catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setStkFutureItemInfo Exception [" + e.getMessage() + "]");
            }

            // Walks fixed-width records: each pass moves offset by the sum of all field widths
            // plus etc, so a trailing partial record still runs the loop and reads past the data.
            // If the read above failed, nSize stays 0 and the loop is skipped.
            while (nSize > offset) {
                StkFutureItem item = new StkFutureItem();

                item.code = TextCodec.toString_trim(f, offset, codeLen);
                offset += codeLen;
                item.korName = TextCodec.toString_trim(f, offset, korNameLen);
                offset += korNameLen;
                item.engName = TextCodec.toString_trim(f, offset, engNameLen);
                offset += engNameLen;
                item.assetCode = TextCodec.toString_trim(f, offset, assetCodeLen);
                offset += assetCodeLen;
                item.assetName = TextCodec.toString_trim(f, offset, assetNameLen);
                offset += assetNameLen;
                item.assetMarket = TextCodec.toString_trim(f, offset, assetMarketLen);
                offset += assetMarketLen;
                offset += etc;
                item.cMarketType = cMarketType;

                if (item.code.length() > 0) {
                    String codeNumBuff = item.code;
                    // Character 4 of the code is read as a year code and character 5 as a month
                    // code, e.g. a code with "6" and "3" there gives the year for "6" and the
                    // month for "3". This requires at least 7 characters.
                    if (codeNumBuff.length() > 6) {
                        item.shortName = String.format("%s년 %s월", getYearCode(codeNumBuff.substring(4, 5)), getMonthCode(codeNumBuff.substring(5, 6)));
                    }
                    // 소수점을 0 으로 설정
                    item.DecimalPoint = "0";
                    map.put(item.code, item);
                    list.add(item);

                    if (item.assetName != null && !item.assetName.isEmpty() && (item.assetMarket.equals("1") || item.assetMarket.equals("2"))) {
                        StkFutureAsset future = new StkFutureAsset();
                        future.assetName = item.getAssetName();
                        future.assetCode = item.getAssetCode();
                        future.assetMarket = item.getAssetMarket();

                        // Deduplicated by asset code; only names in asset markets "1" or "2" are
                        // collected, so the first record for a code wins.
                        if (!assetMap.containsKey(future.assetCode)) {
                            assetMap.put(future.assetCode, future);
                            assetList.add(future);
                        }
                    }

                }
            }
        }
    }

    public static void underInit(Context context) {
        // Returns early if loading has finished or is already under way, so repeated calls start
        // only one loader thread.
        if (initDone || initThread != null) return;

        // The preemptive-stock request is sent before the loader thread starts and fills its
        // collections asynchronously when the response arrives.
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

    public static void updateMasterFileHash(String target, String hash) {
        // Null or empty target or hash is ignored. The map is created lazily and a repeated target
        // replaces its hash.
        if (target == null || target.isEmpty() || hash == null || hash.isEmpty())
            return;
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(target, hash);
    }

    private static void loadStkOptionItems(String filename, char cMarketType, int codeLen, int korNameLen,
                                           int strikeLen, int closeYnLen, int optTypeLen, int assetCodeLen,
                                           int assetNameLen, int etc, Map<String, StockItem2> map,
                                           ArrayList<StockItem2> list, Map<String, StkOptionAssetItem> assetMap, ArrayList<StkOptionAssetItem> assetList) {
        FileInputStream fis = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(filename);
        if (fis != null) {
            byte[] f = null;
            int offset = 0;
            int nSize = 0;
            try {
                nSize = fis.available();
                f = new byte[nSize];
                fis.read(f);
                fis.close();
            } catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setStkOptionItemInfo IOException [" + e.getMessage() + "]");
            }

            // Same fixed-width walk as the other loaders; records whose trimmed code is empty are
            // consumed but dropped.
            while (nSize > offset) {
                StockOptionItem item = new StockOptionItem();
                StkOptionAssetItem asset = new StkOptionAssetItem();
                item.code = TextCodec.toString_trim(f, offset, codeLen);
                offset += codeLen;
                item.korName = TextCodec.toString_trim(f, offset, korNameLen);
                offset += korNameLen;
                item.OptPrice = TextCodec.toString_trim(f, offset, strikeLen);
                offset += strikeLen;
                item.ATMGubun = TextCodec.toString_trim(f, offset, closeYnLen);
                offset += closeYnLen;
                item.gubun = TextCodec.toString_trim(f, offset, optTypeLen);
                offset += optTypeLen;
                item.assetCode = TextCodec.toString_trim(f, offset, assetCodeLen);
                offset += assetCodeLen;
                item.assetName = TextCodec.toString_trim(f, offset, assetNameLen);
                offset += assetNameLen;
                offset += etc;
                asset.assetCode = item.assetCode;
                asset.assetName = item.assetName;

                if (item.code.length() > 0) {
                    item.cMarketType = cMarketType;

                    if (!TextUtils.isEmpty(item.code)) {
                        if (item.code.length() > 2) {
                            String opt = item.code.substring(1, 2);
                            if (opt.equalsIgnoreCase("2") || opt.equalsIgnoreCase("B")) {
                                item.CallPutType = 2;
                            } else if (opt.equalsIgnoreCase("3") || opt.equalsIgnoreCase("C")) {
                                item.CallPutType = 3;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(item.korName) && item.korName.length() > 15) {
                        try {
                            // optMonth comes from bytes 11..14 of the EUC-KR encoding of the
                            // Korean name, not from characters, because Hangul takes two bytes
                            // each in EUC-KR. The length check above counts characters, so a short
                            // byte array can still throw and leave optMonth unset.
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
                    // Only the first code seen for each optMonth is kept, so m_arrStkOptMon lists
                    // months in file order without duplicates. The month code is characters 4..5
                    // of that first code. m_mapStkOptMon and m_arrStkOptMon must already exist
                    // before this loader runs.
                    if (!m_mapStkOptMon.containsKey(item.optMonth)) {
                        if (!TextUtils.isEmpty(item.code) && item.code.length() >= 6) {
                            m_mapStkOptMon.put(item.optMonth, item.code.substring(4, 6));
                            m_arrStkOptMon.add(item.optMonth);
                        }
                    }

                    if (assetMap != null) {
                        // Assets are deduplicated by name, not by code, so two codes sharing a
                        // name keep only the first asset.
                        if (!assetMap.containsKey(asset.assetName)) {
                            assetMap.put(asset.assetName, asset);
                            assetList.add(asset);
                        }
                    }

                }
            }
        }
    }

    private static void loadXFutureItems(String filename, char cMarketType, int codeLen, int korNameLen,
                                 int assetIDLen, int assetCodeLen, int assetNameLen, int etc, Map<String, StockItem2> map, ArrayList<StockItem2> list) {
        FileInputStream fis = (FileInputStream) StorageManager.getInstance(context).getInputStreamFromSD(filename);
        if (fis != null) {
            byte[] f = null;
            int offset = 0;
            int nSize = 0;
            try {
                nSize = fis.available();
                f = new byte[nSize];
                fis.read(f);
                fis.close();
            } catch (IOException e) {
                AppLogger.warn("ItemMaster", "=== setXFutureItemInfo Exception [" + e.getMessage() + "]");
            }

            while (nSize > offset) {
                XFutureItem item = new XFutureItem();
                item.code = TextCodec.toString_trim(f, offset, codeLen);
                offset += codeLen;
                item.korName = TextCodec.toString_trim(f, offset, korNameLen);
                offset += korNameLen;
                item.assetID = TextCodec.toString_trim(f, offset, assetIDLen);
                offset += assetIDLen;
                item.assetCode = TextCodec.toString_trim(f, offset, assetCodeLen);
                offset += assetCodeLen;
                item.assetName = TextCodec.toString_trim(f, offset, assetNameLen);
                // The unused trailing bytes (etc) are skipped together with the asset name.
                offset += assetNameLen + etc;
                item.cMarketType = cMarketType;
                if (item.code.length() > 0) {
                    if (!TextUtils.isEmpty(item.korName) && item.korName.length() > 11) {
                        item.engName = item.korName.substring(11);
                    }

                    // engName is assumed non-null here even when korName is 11 characters or
                    // shorter. Inserting "." after two characters turns e.g. "2403" into "24.03월".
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
     * Blocks until the loader thread finishes, then clears initThread so underInit can run again.
     * If the wait is interrupted it stops waiting and returns the current initDone, which may
     * still be false.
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

    public void setGtsSeqName() {
        // Copies SeqName1..3 from m_mapGtsseqnm onto each stock with the same symbol, but only
        // when the nation codes match. Entries with an empty symbol are skipped. The casts require
        // the stored items to be StockInfo.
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

    public void setListener(MasterLoadListener listener) {
        this.listener = listener;
    }

}
