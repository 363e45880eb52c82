/*
 * Holds process-wide static state that screens share: a link-data map keyed by "&..." names, a
 * second map whose values are always stored encrypted, a recent-item history per market type,
 * exchange codes with real-time quote rights, a GTS slice-code history, download image paths and a
 * two-way similarity table. initLinkData must run first, because many setters return silently
 * while their collection is still null, and releaseLinkData empties and nulls the collections
 * again. Item history enters through setCodeData, which calls setCodeDataCalcu, which calls
 * addHistoryEntry and also updates lastItemByMarket; loadItemHistory replays stored history
 * through that same path and saveItemHistory_v2 writes it back. Host time is fixed once by
 * setHostTime and then moved forward with the device's elapsed-realtime clock.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.TimeFormatException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LinkData {

    /**
     * Caps gtsSliceHistory, where addGtsSliceHistory drops the oldest entry when full, and caps
     * the number of CodeItems each getCodeHistory* method returns; itemHistory itself has no size
     * limit here.
     */
    public static final int ITEMCODE_MAX_COUNT = 50;
    /**
     * Relative paths given to StorageManager; every loader asks for the SD copy first and falls
     * back to the asset copy.
     */
    public static final String ITEM_SIMILARITY_FILE = "system/handic.dat";
    public static final String ITEM_GTS_LANG = "system/gtsSearchingLan.dat"; //GTS 다국어
    public static final String ITEM_GTS_NATION = "system/gtsNationCode.dat"; //GTS 국가코드

    /**
     * V1 history source, read only as a fallback by loadItemHistoryV1 when the V1 preference
     * string is absent or empty.
     */
    public static final String ITEM_HISTORY_FILE = "user/ItemHistory.dat";
    public static final String ITEM_HISTORY_CONFIG = "ItemHistoryConfig";
    public static final String ITEM_HISTORY_KEY = "ItemHistory";


    /**
     * GTS slice history is stored in this preference file under this key as one slice code per
     * line, oldest first.
     */
    public static final String GTSSLICE_HISTORY = "GtsSlice_History";
    public static final String GTSSLICE_HISTORY_CONFIG = "GtsSlice_Config";

    /**
     * V2 history is stored as lines of "marketTypeInt|code", oldest first, and V2 is tried before
     * V1 on load.
     */
    public static final String ITEM_HISTORY_CONFIG_V2 = "ItemHistoryConfig_V2";
    public static final String ITEM_HISTORY_KEY_V2 = "ItemHistory_V2";


    /**
     * getRealGBL returns these as plain ints (0, 1, 2 or 4) rather than through these names.
     */
    public static final int GTS_DELAY = 0; // 지연시세
    public static final int GTS_REAL_CHARGE = 1; // 유료 실시간
    public static final int GTS_REAL_NO_CHARGE = 2; // 무료 실시간
    public static final int GTS_REAL_NO_CHARGE_SCG = 3; // 무료 실시간SCG
    public static final int GTS_REAL_NO_CHARGE_SZG = 4; // 무료 실시간SZG

    public static final String LOG_TAG = "LinkData";

    /**
     * One recorded visit; sequence is copied from historySeq when the entry is created, so a
     * larger value means a more recent record, and getLastCodeData compares it across markets.
     */
    private static class HistoryEntry {
        int sequence = 0;
        int marketType;
        String code;
    }

    /**
     * Incremented after every setCodeDataCalcu call and not reset by releaseLinkData, so sequence
     * numbers keep rising across init/release cycles.
     */
    private static int historySeq;
    /**
     * New entries are appended unless inserted at the front, so the tail is the most recent; the
     * readers walk it from the end.
     */
    private static ArrayList<HistoryEntry> itemHistory; // 순서가 있는 history 를 저장
    /**
     * Holds one entry per market-type key, replaced on each setCodeDataCalcu call even when
     * addHistoryEntry declined to add the entry to itemHistory.
     */
    private static HashMap<Integer, HistoryEntry> lastItemByMarket; // 마켓별 최신 항목만
    /**
     * Filled by addRealGBLList and matched by exact string equality in getRealGBL and
     * isContainRealGBL.
     */
    private static ArrayList<String> realGblList;
    private static ArrayList<String> gtsSliceHistory;
    /**
     * &JUMIN_NUM and &ORDER_PWD_USER are stored encrypted here; setData encrypts them and
     * getDataClear decrypts them.
     */
    private static HashMap<String, String> dataMap;
    private static HashMap<String, String> encDataMap;
    private static HashMap<String, String> downloadImagePaths;
    /**
     * hostTime is the server time at the moment setHostTime ran and hostTimeBase is
     * elapsedRealtime at that same moment; current host time is hostTime plus the elapsed time
     * since the base.
     */
    private static Time hostTime;
    private static long hostTimeBase;
    /**
     * Set from System.nanoTime, so it is only meaningful when compared with another value read in
     * the same process.
     */
    private static long historyTimeStamp;
    private static OnChangedItemHistoryListener onChangedListener;

    private static HashMap<String, String> gtsLangMap; // GTS 검색용 다국어
    /**
     * Each pair from the similarity file is stored in both directions, so a lookup works from
     * either side.
     */
    private static LinkedHashMap<String, String> similarityMap;
    /**
     * Makes addDefaulHistory act at most once per init cycle; releaseLinkData sets it back to
     * false.
     */
    private static boolean defaultHistoryAdded;

    /**
     * Market types are bit values so callers can OR them into masks; FUOPTION is 12 = FUTURE |
     * OPTION, so a test such as (mask & 12) != 0 also succeeds for a mask holding only the FUTURE
     * or only the OPTION bit.
     */
    public static final int MARKET_TYPE_STOCK = 1;
    public static final int MARKET_TYPE_ELW = 2;
    public static final int MARKET_TYPE_FUTURE = 4;
    public static final int MARKET_TYPE_OPTION = 8;
    public static final int MARKET_TYPE_FUOPTION = 12;
    public static final int MARKET_TYPE_INTEG_FUOPTION = 16;
    public static final int MARKET_TYPE_GTS_STOCK = 32;
    public static final int MARKET_TYPE_KOTC = 64;
    public static final int MARKET_TYPE_PREEMPTIVE = 128;
    public static final int MARKET_TYPE_KONEX = 256;
    public static final int MARKET_TYPE_OSFUOPTION = 1024;

    /**
     * These have the same numbers as the MARKET_TYPE_* values, and the code uses the two sets
     * interchangeably; convMarketType, for example, returns LINK_TYPE_KOTC.
     */
    public static final int LINK_TYPE_STOCK = 1;
    public static final int LINK_TYPE_ELW = 2;
    public static final int LINK_TYPE_FUTURE = 4;
    public static final int LINK_TYPE_OPTION = 8;
    public static final int LINK_TYPE_FUOPTION = 12;
    public static final int LINK_TYPE_GTS_STOCK = 32;
    public static final int LINK_TYPE_KOTC = 64;
    public static final int LINK_TYPE_PREEMPTIVE = 128;
    public static final int LINK_TYPE_KONEX = 256;
    public static final int LINK_TYPE_OSFUOPTION = 1024;
    public static final int LINK_TYPE_INTEG_FUOPTION = 16;

    /**
     * Keys into dataMap; setItemNameData derives the "_NAME" and "_MARKET" keys from a base key
     * such as &ITEM_STOCK.
     */
    public static final String LINK_ITEMCODE_STOCK = "&ITEM_STOCK";
    public static final String LINK_ITEMCODE_KOSPI = "&ITEM_KOSPI";
    public static final String LINK_ITEMCODE_KOSDAQ = "&ITEM_KOSDAQ";
    public static final String LINK_ITEMCODE_ELW = "&ITEM_ELW";
    public static final String LINK_ITEMCODE_FUTURE = "&ITEM_FUTURE";
    public static final String LINK_ITEMCODE_XFUTURE = "&ITEM_XFUTURE";
    public static final String LINK_ITEMCODE_OPTION = "&ITEM_OPTION";
    public static final String LINK_ITEMCODE_GTS_STOCK = "&ITEM_GTS_STOCK";
    public static final String LINK_ITEMCODE_KOSPIINDEX = "&ITEM_KOSPIINDEX";
    public static final String LINK_ITEMCODE_KOSDAQINDEX = "&ITEM_KOSDAQINDEX";
    public static final String LINK_ITEMCODE_OSFUTURE = "&ITEM_OSFUTURE";
    public static final String LINK_ITEMCODE_OSOPTION = "&ITEM_OSOPTION";
    public static final String LINK_ACR_ITEM = "&ACR_ITEM";
    public static final String LINK_ACR_READY = "&ACR_READY";

    /**
     * Uses the GTS exchange code that ItemMaster reports for the code, or the market type text
     * when that code is empty.
     */
    public static String GetOSFOExchange(String strCode) {
        String strExchangeCode = ItemMaster.getGtsExchageCode(strCode);
        if (strExchangeCode.isEmpty())
            return ItemMaster.getMarketTypeText(strCode);
        return strExchangeCode;
    }

    /**
     * Reads backtick-separated lines, and for each line with at least three fields stores field 2
     * as a key and field 0 as its value, both trimmed, so "A`B`C" gives setData("C", "A"). Each
     * non-empty line is also appended with a ";" to build one string stored under GTSNATIONCODE.
     * That string is written even after a read error, holding the lines read so far, but the early
     * returns for a missing manager or file skip it.
     */
    public static void LoadGtsNationCode(Context context) {
        StringBuilder nationCode = new StringBuilder();
        StorageManager fileManager = StorageManager.getInstance(context);

        if (fileManager == null) {
            AppLogger.w(LOG_TAG, "=== LoadGtsNationCode Failed: FileIOUtil instance is null.");
            return;
        }

        final String nationCodeFile = "system/gtsNationCode.dat";

        InputStream is = null;
        try {
            is = fileManager.getInputStreamFromSD(nationCodeFile);
            if (is == null) {
                is = fileManager.getInputStreamFromAsset(nationCodeFile);
            }

            if (is == null) {
                AppLogger.i(LOG_TAG, "=== LoadGtsNationCode: Nation file [" + nationCodeFile + "] not found in SD or Asset.");
                return;
            }

            // try-with-resources closes the reader and the InputStream it wraps, whichever source
            // it came from.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty()) continue;
                    final String[] items = line.split("`");
                    // Lines with fewer than three fields produce no key but are still appended to
                    // the combined string below.
                    if (items.length > 2) {
                        setData(items[2].trim(), items[0].trim());
                    }
                    nationCode.append(line).append(";");
                }
            }
        } catch (IOException e) {
            AppLogger.e(LOG_TAG, "gtsNationCode Load Failed! IOException: file:" + nationCodeFile + " Message > " + e);
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "gtsNationCode Load Failed! General Exception: file:" + nationCodeFile + " Message > " + e);
        }
        // Like every setData call, this is dropped when dataMap is null, so initLinkData has to
        // have run first.
        setData("GTSNATIONCODE", nationCode.toString());
    }

    /**
     * Replaces gtsLangMap with a new empty map before anything can fail, so a failed or missing
     * load leaves an empty table rather than the previous entries. Lines are "key:value", and
     * blank or '#' lines are skipped. Only the first two ':' fields are used, so "a:b:c" stores a
     * mapped to b, and an empty key is ignored.
     */
    private static void loadGtsLang(Context context) {
        gtsLangMap = new HashMap<>();
        StorageManager fileManager = StorageManager.getInstance(context);

        if (fileManager == null) {
            AppLogger.w(LOG_TAG, "=== LoadGtsLang Failed: FileIOUtil instance is null.");
            return;
        }

        final String langFile = ITEM_GTS_LANG;

        InputStream is = null;
        try {
            is = fileManager.getInputStreamFromSD(langFile);
            if (is == null) {
                is = fileManager.getInputStreamFromAsset(langFile);
            }

            if (is == null) {
                AppLogger.i(LOG_TAG, "=== LoadGtsLang: Language file [" + langFile + "] not found in SD or Asset.");
                return;
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                        continue;
                    }
                    final String[] items = line.split(":");
                    if (items.length >= 2) {
                        String key = items[0].trim();
                        String value = items[1].trim();
                        if (!key.isEmpty()) {
                            gtsLangMap.put(key, value);
                        }
                    }
                }
                AppLogger.d(LOG_TAG, "=== LoadGtsLang Success: Loaded " + gtsLangMap.size() + " language entries.");
            }
        } catch (IOException e) {
            AppLogger.e(LOG_TAG, "=== LoadGtsLang Load Failed! IOException: ctlid:" + langFile + " Message > " + e);
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "LoadGtsLang Load Failed! General Exception: ctlid:" + langFile + " Message > " + e);
        }
    }

    /**
     * Sets the flag before checking, so it acts at most once per init cycle even if a stock code
     * already exists. When no stock code has been recorded, it seeds stock history with a fixed
     * code; bFirst is true, so the code goes to index 0, the oldest position, and does not
     * displace loaded entries as most recent.
     */
    public static void addDefaulHistory() {
        if (!defaultHistoryAdded) {
            defaultHistoryAdded = true;
            String strDefaultCode = getCodeData(MARKET_TYPE_STOCK);
            if (strDefaultCode.isEmpty()) {
                setCodeDataCalcu(MARKET_TYPE_STOCK, "005940", true);
            }
        }
    }

    /**
     * Moves a code to the newest end: remove(Object) drops an existing equal code first, and when
     * the list already holds ITEMCODE_MAX_COUNT codes the oldest (index 0) goes. For example, with
     * 50 codes and a new one, index 0 is dropped and the size stays 50; re-adding a code already
     * present only moves it to the end.
     */
    public static void addGtsSliceHistory(String sliceCode) {
        if (gtsSliceHistory == null) {
            return;
        }

        gtsSliceHistory.remove(sliceCode);

        if (gtsSliceHistory.size() >= ITEMCODE_MAX_COUNT) {
            gtsSliceHistory.remove(0);
        }
        gtsSliceHistory.add(sliceCode);
    }

    /**
     * Replaces the whole list with the comma-separated entries, skipping empty ones, so "AAA,,BBB"
     * gives [AAA, BBB]. Entries are not trimmed, so "AAA, BBB" stores " BBB", which the exact
     * matches in getRealGBL will not find. The raw string is also persisted to AppConfig under
     * "common.real.global".
     */
    public static void addRealGBLList(String strRealGBL) {
        if (realGblList == null) {
            return;
        }
        removeRealGBLData();

        String[] arrRealGBL = strRealGBL.split(",");

        for (int i = 0; i < arrRealGBL.length; i++) {
            if (!arrRealGBL[i].isEmpty()) {
                realGblList.add(arrRealGBL[i]);
            }
        }
        AppConfig.setString("common.real.global", strRealGBL);
        Log.e("PKB", "Login REAL_GBL:" + strRealGBL);
    }

    /**
     * Each (marketType, code) pair appears at most once: older copies are removed before the new
     * entry goes to the front (insert) or the end. Codes that ItemMaster reports with market type
     * 'L' or 'M' are not added at all. When itemHistory is null nothing happens, and the timestamp
     * is not updated either.
     */
    private static void addHistoryEntry(HistoryEntry item, boolean insert) {
        if (itemHistory == null) {
            return;
        }

        CodeItem baseItem = ItemMaster.getCodeItem(item.marketType, item.code);
        if (baseItem != null && (baseItem.getMarketType() == 'L' || baseItem.getMarketType() == 'M')) {
            return;
        }

        // Iterates backwards so remove(i) shifts only entries that have already been checked.
        for (int i = itemHistory.size() - 1; i >= 0; i--) {
            HistoryEntry tempItem = itemHistory.get(i);
            if (item.marketType == tempItem.marketType) {
                if (tempItem.code.equals(item.code)) {
                    itemHistory.remove(i);
                }
            }
        }

        if (insert) {
            itemHistory.add(0, item);
        } else {
            itemHistory.add(item);
        }

        updateHistoryTimeStamp();
    }

    /**
     * Reads the V1 text from the V1 preference string, or from the SD history file when that
     * string is missing or empty. Label lines switch the current market type, and other lines that
     * pass ResizeUtil.isAlphaNum become entries of that type. Lines before the first label get
     * market type 0. Label lines that are not the next expected label fall through to the
     * alphanumeric check.
     */
    private static void loadItemHistoryV1(Context ctx, StorageManager fileManager, int[] marketTypes, String[] gubunStrArr, int typeCountMax) throws IOException {
        final String LOG_TAG = "LinkData";
        final String HISTORY_FILE = LinkData.ITEM_HISTORY_FILE;
        InputStream is = null;
        // 1. SharedPreferences (V1) 에서 로드 시도
        // 이전 key name: "ItemHistoryConfig", "ItemHistory"
        SharedPreferences preference = ctx.getSharedPreferences("ItemHistoryConfig", Context.MODE_PRIVATE);
        // The literals here have the same values as ITEM_HISTORY_CONFIG and ITEM_HISTORY_KEY.
        if (preference.contains("ItemHistory")) {
            String prefString = preference.getString("ItemHistory", "");
            if (!prefString.isEmpty()) {
                is = new ByteArrayInputStream(prefString.getBytes());
                AppLogger.d(LOG_TAG, "=== LoadItemHistory: Loaded from V1 SharedPreferences.");
            }
        }
        // 2. SharedPreferences 실패 시 SD 파일에서 로드 시도
        if (is == null) {
            is = fileManager.getInputStreamFromSD(HISTORY_FILE);
            if (is != null) {
                AppLogger.d(LOG_TAG, "=== LoadItemHistory: Loaded from SD File.");
            }
        }
        // 3. 로드 성공 시 데이터 파싱
        if (is != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String tmpStr;
                int gubunIdx = 0;
                int itemCount = 0;
                int insertIdx = 0;
                int nowMarketCode = 0;

                // 최근 순서대로 저장하기 위해 배열을 사용
                ArrayList<HistoryEntry> tmpList = new ArrayList<>();

                while ((tmpStr = reader.readLine()) != null) {
                    if (tmpStr.trim().isEmpty()) {
                        continue;
                    }
                    // 구분 문자열이면 다음 마켓 타입으로 전환
                    if (gubunIdx < typeCountMax && tmpStr.contains(gubunStrArr[gubunIdx])) {
                        // Only gubunStrArr[gubunIdx] is tested, so labels must appear in array
                        // order, and contains() matches a label anywhere in the line.
                        nowMarketCode = marketTypes[gubunIdx];
                        gubunIdx++;
                        insertIdx = itemCount;
                    } else if (ResizeUtil.isAlphaNum(tmpStr)) {
                        HistoryEntry item = new HistoryEntry();
                        item.marketType = nowMarketCode;
                        item.code = tmpStr;
                        // All items of one section are inserted at the section's start index,
                        // which reverses them: lines a1, a2 give [a2, a1], and a following section
                        // b1, b2 gives [a2, a1, b2, b1].
                        tmpList.add(insertIdx, item);
                        itemCount++;
                    }
                }

                // Replaying from the end turns [a2, a1, b2, b1] into setCodeData calls b1, b2, a1,
                // a2, so file order holds within a section, and earlier sections end up more
                // recent than later ones.
                for (int i = tmpList.size() - 1; i >= 0; i--) {
                    HistoryEntry item = tmpList.get(i);
                    if (item != null) {
                        setCodeData(item.marketType, item.code);
                    }
                }

                tmpList.clear();

            } // BufferedReader는 try-with-resources로 자동 종료
        } else {
            AppLogger.i(LOG_TAG, "=== LoadItemHistory: No history file found in V1 SharedPreferences or SD.");
        }
    }

    public static void clearData(String key) {
        dataMap.remove(key);
    }

    public static void clearDownloadImagePath() {
        if (downloadImagePaths != null)
            downloadImagePaths.clear();
    }

    /**
     * Maps the one-character market type of a CodeItem to a bit value, so 'H' gives 4 and 'W'
     * gives 2. Any character not listed gives 0, and saveItemHistory_v2 would then save that entry
     * with market type 0.
     */
    public static int convMarketType(char cMarketType) {
        switch (cMarketType) {
            case 'J':
            case 'Q':
            case '8':
            case 'E':
                return MARKET_TYPE_STOCK;
            case 'F':
            case 'H':
            case 'L':
            case 'R':
            case 'P':
                return MARKET_TYPE_FUTURE;
            case 'O':
            case 'Y':
            case 'M':
            case '9':
            case 'A':
            case '7':
                return MARKET_TYPE_OPTION;
            case 'W':
                return MARKET_TYPE_ELW;
            case 'G':
                return MARKET_TYPE_GTS_STOCK;
            case '3':
                return LINK_TYPE_KOTC;
            case 'Z':
                return LINK_TYPE_PREEMPTIVE;
            case 'X':
                return LINK_TYPE_KONEX;
            case '4' :
            case '5' :
            case '6' :
                return LINK_TYPE_OSFUOPTION;
            case '2' :
            case '1' :
                return MARKET_TYPE_INTEG_FUOPTION;
        }
        return 0;
    }

    /**
     * Returns false when the key is missing or its string is empty, which makes loadItemHistory
     * fall back to V1. It returns true once the string has been read, even if no line was valid.
     * Lines are replayed top to bottom through setCodeData, so the last line becomes the most
     * recent entry.
     */
    private static boolean loadItemHistoryV2(Context ctx, StorageManager fileManager) throws IOException {
        final String PREF_NAME_V2 = LinkData.ITEM_HISTORY_CONFIG_V2;
        final String PREF_KEY_V2 = LinkData.ITEM_HISTORY_KEY_V2;

        SharedPreferences preference = ctx.getSharedPreferences(PREF_NAME_V2, Context.MODE_PRIVATE);
        if (!preference.contains(PREF_KEY_V2)) {
            return false; // 히스토리 데이터 없음
        }

        String prefString = preference.getString(PREF_KEY_V2, "");
        if (prefString.isEmpty()) {
            return false;
        }

        try (InputStream is = new ByteArrayInputStream(prefString.getBytes());
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;

                // 포맷: marketTypeInt|itemCode
                String[] parts = line.split("\\|");
                // Exactly two fields are required, so "4|ABCD" is used and "4|AB|CD" is skipped; a
                // non-numeric market type is logged and skipped.
                if (parts.length == 2) {
                    try {
                        int marketType = Integer.parseInt(parts[0].trim());
                        String itemCode = parts[1].trim();
                        setCodeData(marketType, itemCode);
                    } catch (NumberFormatException e) {
                        AppLogger.w(LOG_TAG, "=== V2 Parsing Error: Invalid market type [" + parts[0] + "]");
                    }
                }
            }
            return true; // V2 로드 성공
        }
    }


    /**
     * Writes nothing when ItemMaster cannot resolve the code, so values from an earlier call stay
     * under the three keys.
     */
    private static void setItemNameData(String itemCode, String key) {
        //ref Field
        //&ITEM_STOCK = code;
        //&ITEM_STOCK_NAME = name
        //&ITEM_STOCK_MARKET = market type text
        if (itemCode == null || key == null)
            return;
        CodeItem baseItem = ItemMaster.getCodeItem(itemCode);
        if (baseItem != null) {
            setData(key, itemCode);
            setData(String.format("%s_NAME", key), baseItem.getName());
            setData(String.format("%s_MARKET", key), baseItem.getMarketTypeText());
        }
    }

    /**
     * Returns the host date as eight digits (year, month, day), the same result as getHostDateStr.
     */
    public static String getBizDate() {
        String timeFormat = "%Y%m%d";
        return getHostTime().format(timeFormat);
    }

    /**
     * Returns empty bytes when the map is null or the key is absent; with bClear the entry is
     * removed, so a second read returns empty bytes.
     */
    public static byte[] getBytesDataEnc(String key, boolean bClear) {
        if (encDataMap == null) {
            return "".getBytes();
        }
        if (!encDataMap.containsKey(key)) {
            return "".getBytes();
        }
        String strEnc = encDataMap.get(key);
        if (bClear) {
            encDataMap.remove(key);
        }

        return SecureChannel.decryptSelf_bytes(strEnc);
    }

    /**
     * Looks up exactly the given market key; a code recorded only under FUOPTION is not returned
     * for FUTURE, although setCodeData records futures and options codes under both keys.
     */
    public static String getCodeData(int marketType) {
        if (lastItemByMarket == null)
            return "";

        if (lastItemByMarket.containsKey(marketType)) {
            HistoryEntry item = lastItemByMarket.get(marketType);
            return item.code;
        }

        return "";
    }

    /**
     * Walks itemHistory from newest to oldest and collects the CodeItems whose stored market type
     * matches a bit of the mask, adding nothing once 50 are collected. Each test below is
     * independent, so one entry can pass several of them. Only the FUTURE, OPTION and FUOPTION
     * tests check contains() before adding.
     */
    public static ArrayList<CodeItem> getCodeHistory(int historyType_per_ItemType) {
        ArrayList<CodeItem> codeItems = new ArrayList<>();
        if (itemHistory == null) {
            return codeItems;
        }
        ElwItem elwCodeItem;
        CodeItem codeItem;
        for (int i = itemHistory.size() - 1; i >= 0; i--) {
            HistoryEntry item = itemHistory.get(i);
            // Stock and ELW entries are added without a duplicate check, and ELW codes are
            // resolved through getELWCodeItem.
            if ((historyType_per_ItemType & MARKET_TYPE_STOCK) != 0 && item.marketType == MARKET_TYPE_STOCK && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null)
                    codeItems.add(codeItem);
            }
            if ((historyType_per_ItemType & MARKET_TYPE_ELW) != 0 && item.marketType == MARKET_TYPE_ELW && codeItems.size() < ITEMCODE_MAX_COUNT) {
                elwCodeItem = ItemMaster.getELWCodeItem(item.code);
                if (elwCodeItem != null)
                    codeItems.add(elwCodeItem);
            }
            if ((historyType_per_ItemType & MARKET_TYPE_FUTURE) != 0 && item.marketType == MARKET_TYPE_FUTURE && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null && !codeItems.contains(codeItem))
                    codeItems.add(codeItem);
            }
            if ((historyType_per_ItemType & MARKET_TYPE_OPTION) != 0 && item.marketType == MARKET_TYPE_OPTION && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null && !codeItems.contains(codeItem))
                    codeItems.add(codeItem);
            }
            // Because FUOPTION is 12, this test also passes for a mask of 4 or 8. A mask of
            // exactly 8 keeps FUOPTION entries whose second character is '2' or '3', a mask of
            // exactly 4 keeps those with '1', and 12 keeps all. Any other mask, such as 5, keeps
            // none.
            if ((historyType_per_ItemType & MARKET_TYPE_FUOPTION) != 0 && item.marketType == MARKET_TYPE_FUOPTION) {
                // Codes recorded through setCodeData are at least four characters long, so
                // charAt(1) exists for them.
                if (historyType_per_ItemType == MARKET_TYPE_OPTION && (item.code.charAt(1) == '2' || item.code.charAt(1) == '3')) {
                    if (codeItems.size() < ITEMCODE_MAX_COUNT) {
                        codeItem = ItemMaster.getCodeItem(item.code);
                        if (codeItem != null && !codeItems.contains(codeItem))
                            codeItems.add(codeItem);
                    }
                } else if (historyType_per_ItemType == MARKET_TYPE_FUTURE && item.code.charAt(1) == '1') {
                    if (codeItems.size() < ITEMCODE_MAX_COUNT) {
                        codeItem = ItemMaster.getCodeItem(item.code);
                        if (codeItem != null && !codeItems.contains(codeItem))
                            codeItems.add(codeItem);
                    }
                } else if (historyType_per_ItemType == MARKET_TYPE_FUOPTION) {
                    if (codeItems.size() < ITEMCODE_MAX_COUNT) {
                        codeItem = ItemMaster.getCodeItem(item.code);
                        if (codeItem != null && !codeItems.contains(codeItem))
                            codeItems.add(codeItem);
                    }
                }
            }
            if ((historyType_per_ItemType & LINK_TYPE_KOTC) != 0 && item.marketType == LINK_TYPE_KOTC && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null)
                    codeItems.add(codeItem);
            }
            if ((historyType_per_ItemType & LINK_TYPE_PREEMPTIVE) != 0 && item.marketType == LINK_TYPE_PREEMPTIVE && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null)
                    codeItems.add(codeItem);
            }
            if ((historyType_per_ItemType & LINK_TYPE_KONEX) != 0 && item.marketType == LINK_TYPE_KONEX && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null)
                    codeItems.add(codeItem);
            }
            // Unlike the tests above, this one checks the GTS bit of the entry's market type
            // rather than equality, and it resolves the CodeItem before checking that bit.
            if (((historyType_per_ItemType & LINK_TYPE_GTS_STOCK) != 0) && codeItems.size() < ITEMCODE_MAX_COUNT) { //해외주식
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null && (item.marketType & LINK_TYPE_GTS_STOCK) != 0)
                    codeItems.add(codeItem);
            }

            if (((historyType_per_ItemType & LINK_TYPE_OSFUOPTION) != 0)  //해외선물옵션
                    && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null && (item.marketType & LINK_TYPE_OSFUOPTION) != 0)
                    codeItems.add(codeItem);
            }
            // The integrated-derivatives mask collects entries stored under FUOPTION (12), not
            // entries stored under 16.
            if ((historyType_per_ItemType & MARKET_TYPE_INTEG_FUOPTION) != 0 && //통합선물옵션
                    item.marketType == MARKET_TYPE_FUOPTION && codeItems.size() < ITEMCODE_MAX_COUNT) {
                codeItem = ItemMaster.getCodeItem(item.code);
                if (codeItem != null)
                    codeItems.add(codeItem);
            }
        }

        return codeItems;
    }

    /**
     * Returns every history entry newest first, up to 50, resolving ELW entries through
     * getELWCodeItem and all others by market type and code. Non-ELW items already collected, as
     * judged by contains(), are skipped.
     */
    public static ArrayList<CodeItem> getCodeHistoryAll() {
        ArrayList<CodeItem> codeItems = new ArrayList<>();
        if (itemHistory == null) {
            return codeItems;
        }
        ElwItem elwCodeItem;
        CodeItem codeItem;
        for (int i = itemHistory.size() - 1; i >= 0; i--) {
            HistoryEntry item = itemHistory.get(i);
            if (item.marketType == MARKET_TYPE_ELW) {
                if (codeItems.size() < ITEMCODE_MAX_COUNT) {
                    elwCodeItem = ItemMaster.getELWCodeItem(item.code);
                    if (elwCodeItem != null)
                        codeItems.add(elwCodeItem);
                }
            } else {
                if (codeItems.size() < ITEMCODE_MAX_COUNT) {
                    codeItem = ItemMaster.getCodeItem(item.marketType, item.code);
                    if (codeItem != null && !codeItems.contains(codeItem))
                        codeItems.add(codeItem);
                }
            }
        }

        return codeItems;
    }

    /**
     * Keeps only stock and GTS stock entries, newest first, without repeats; the loop condition
     * stops it after 50 items.
     */
    public static ArrayList<CodeItem> getCodeHistoryConsolidateStockV2() {

        ArrayList<CodeItem> codeItems = new ArrayList<>();
        if (itemHistory == null) {
            return codeItems;
        }

        CodeItem baseItem;

        for (int i = itemHistory.size() - 1; i >= 0 && codeItems.size() < ITEMCODE_MAX_COUNT; i--) {
            HistoryEntry item = itemHistory.get(i);
            baseItem = ItemMaster.getCodeItem(item.code);

            if ((item.marketType == MARKET_TYPE_STOCK || item.marketType == MARKET_TYPE_GTS_STOCK) && baseItem != null && !codeItems.contains(baseItem))
                codeItems.add(baseItem);
        }

        return codeItems;
    }

    public static String getData(String key) {
        return getDataClear(key, false);
    }


    /**
     * Four keys are answered live and never read from the map, even when dataMap is null. A key
     * absent from the map falls back to getExtData. The entry is removed before decryption, but
     * the caller still receives the decrypted value.
     */
    public static String getDataClear(String key, boolean clearNeed) {
        if ("&MAC_ADDR_DIRECT".equals(key)) {
            return SystemUtil.getMacAddressDirect();
        } else if ("&DEVICE_ID_DIRECT".equals(key)) {
            return SystemUtil.getDeviceIdDirect();
        } else if ("&IS_MOTU".equals(key)) {
            return "0";
        } else if ("&CONN_STATE".equals(key)) {
            return SystemUtil.getNetEnvText();
        }
        if (dataMap == null) {
            return "";
        }
        // &HOST_DATE is also written into dataMap by setHostTime, so after that call this returns
        // the stored date rather than computing a live one.
        if (!dataMap.containsKey(key)) { //datamap에 없는경우에 연계키가 맞는지 체크
            return getExtData(key);
        }
        String value = dataMap.get(key);
        if (value == null) {
            value = "";
        }

        if (clearNeed) {
            dataMap.remove(key);
        }

        if ("&JUMIN_NUM".equals(key) || "&ORDER_PWD_USER".equals(key)) { //(주민번호, 사용자입력 비밀번호) 일경우에 복호화
            value = SecureChannel.decryptSelf_new(value);
        }
        // An empty &ORDER_PWD value falls back to NetConstants.getOrderPwd_org().
        if ("&ORDER_PWD".equals(key) && TextUtils.isEmpty(value)) {
            return NetConstants.getOrderPwd_org();
        }
        return value;
    }


    /**
     * String form of getBytesDataEnc: returns "" when the map is null or the key is absent, and
     * decrypts the stored value.
     */
    public static String getDataEnc(String key, boolean bClear) {
        if (encDataMap == null) {
            return "";
        }
        if (!encDataMap.containsKey(key)) {
            return "";
        }

        String strEnc = encDataMap.get(key);
        if (bClear) {
            encDataMap.remove(key);
        }

        return SecureChannel.decryptSelf_new(strEnc);
    }


    /**
     * isDownloadImage creates the map when it is null, so the get below always has a map to read.
     */
    public static String getDownloadImagePath(String key) {
        if (isDownloadImage(key)) {
            return downloadImagePaths.get(key);
        }

        return "";
    }

    /**
     * Matches keys case-insensitively and returns "" for any other key.
     */
    public static String getExtData(String key) {
        if ("&HOST_DATE".equalsIgnoreCase(key)) {
            return getHostDateStr();
        } else if ("&HOST_TIME".equalsIgnoreCase(key)) {
            return getHostTimeStr();
        }

        return "";
    }


    /**
     * Returns "" for an empty key, before loadGtsLang has run, or when the key is absent.
     */
    public static String getGtsLang(String key) {
        if (key.equals("")) return "";
        if (gtsLangMap == null) return "";
        String retStr = gtsLangMap.get(key);
        if (!gtsLangMap.containsKey(key)) return "";
        return retStr;
    }

    /**
     * Returns codes in stored order (oldest first) and drops codes that ItemMaster.getGtsSliceCode
     * cannot resolve.
     */
    public static ArrayList<CodeItem> getGtsSliceHistoryList() {
        ArrayList<CodeItem> retList = new ArrayList<>();
        StockItem2 item;

        for (String code : gtsSliceHistory) {
            item = ItemMaster.getGtsSliceCode(code);
            if (item != null) {
                retList.add(item);
            }
        }
        return retList;
    }

    public static long getHistoryTimeStamp() {
        return historyTimeStamp;
    }

    public static String getHostDateStr() {
        String timeFormat = "%Y%m%d";
        return getHostTime().format(timeFormat);
    }

    /**
     * Fourteen digits: date, then hours, minutes and seconds.
     */
    public static String getHostDateTimeStr() {
        String timeFormat = "%Y%m%d%H%M%S";
        return getHostTime().format(timeFormat);
    }

    /**
     * Builds a new Time in the Asia/Seoul zone on each call. Before setHostTime it is simply the
     * device clock; afterwards it is the server time plus the elapsedRealtime delta, so a host
     * time set 90,000 ms ago reads 90 seconds later. elapsedRealtime ignores changes to the device
     * wall clock and keeps counting through sleep.
     */
    public static Time getHostTime() {
        Time time = new Time();
        time.switchTimezone("Asia/Seoul");

        if (hostTime == null) {
            time.setToNow();
            return time;
        } else {
            long curTime = hostTime.toMillis(false);
            long curElapsedTime = SystemClock.elapsedRealtime();
            long compElapsedTime = curElapsedTime - hostTimeBase;
            long newCurTime = curTime + compElapsedTime;
            time.set(newCurTime);
            return time;
        }
    }

    /**
     * Same arithmetic as getHostTime, returned as epoch milliseconds.
     */
    public static long getHostTimeMillis() {
        if (hostTime == null) {
            return System.currentTimeMillis();
        } else {
            long curTime = hostTime.toMillis(false);
            long curElapsedTime = SystemClock.elapsedRealtime();
            long compElapsedTime = curElapsedTime - hostTimeBase;
            long newCurTime = curTime + compElapsedTime;
            return newCurTime;
        }
    }

    /**
     * Six digits: hours, minutes and seconds.
     */
    public static String getHostTimeStr() {
        String timeFormat = "%H%M%S";
        return getHostTime().format(timeFormat);
    }

    /**
     * gubun 0, 1, 2, 3 and 5 select one link type, and anything else (4 included) gives -1, which
     * has every bit set. With -1, every mask test in getCodeHistory passes except the FUOPTION
     * branch, whose equality checks all fail.
     */
    public static String getItemHistory(int gubun) {

        int linkType = 0;
        switch (gubun) {
            case 0:
                linkType = LINK_TYPE_STOCK; //stock
                break;
            case 1:
                linkType = LINK_TYPE_ELW; //elw
                break;
            case 2:
                linkType = LINK_TYPE_FUTURE; //future
                break;
            case 3:
                linkType = LINK_TYPE_OPTION; // option
                break;
            case 5:
                linkType = LINK_TYPE_GTS_STOCK; // gts stock
                break;
            default:
                linkType = -1;
        }
        ArrayList<CodeItem> listItem = new ArrayList<>();
        String text = "";
        listItem = getCodeHistory(linkType);
        CodeItem tmpItem;
        // getCodeHistory returns newest first, and this loop runs from the end, so the text lists
        // the oldest code first: items [X newest, Y] give "Y;X;".
        for (int i = listItem.size() - 1; i >= 0; i--) {
            tmpItem = listItem.get(i);
            if (tmpItem != null) {
                text += tmpItem.getCode();
                text += ";";
            }
        }

        return text;
    }


    /**
     * Returns the code with the highest sequence among the latest entries of the markets selected
     * by the mask. With a mask of 33, a stock entry at sequence 7 and a GTS entry at 9 yield the
     * GTS code. Ties go to the market tested first because the comparison is strict. An empty map
     * returns "".
     */
    public static String getLastCodeData(int itemTypeGubun) {
        if (lastItemByMarket == null)
            return "";
        HistoryEntry targetItem = null;
        int maxSequence = -1;

        for (int i = 0; i < lastItemByMarket.size(); i++) {
            HistoryEntry item;

            if ((itemTypeGubun & LINK_TYPE_STOCK) != 0) { //주식
                item = lastItemByMarket.get(MARKET_TYPE_STOCK);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }

            if ((itemTypeGubun & LINK_TYPE_ELW) != 0) {//ELW
                item = lastItemByMarket.get(MARKET_TYPE_ELW);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }

            if ((itemTypeGubun & LINK_TYPE_FUTURE) != 0) { //선물
                item = lastItemByMarket.get(MARKET_TYPE_FUTURE);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_OPTION) != 0) { //옵션
                item = lastItemByMarket.get(MARKET_TYPE_OPTION);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }

            // As in getCodeHistory, a mask holding only the FUTURE or OPTION bit also passes this
            // test, so the FUOPTION entry competes too.
            if ((itemTypeGubun & LINK_TYPE_FUOPTION) != 0) { //선물옵션
                item = lastItemByMarket.get(MARKET_TYPE_FUOPTION);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_GTS_STOCK) != 0) { //해외주식
                item = lastItemByMarket.get(MARKET_TYPE_GTS_STOCK);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_KOTC) != 0) { //K OTC
                item = lastItemByMarket.get(LINK_TYPE_KOTC);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_PREEMPTIVE) != 0) { //선점형
                item = lastItemByMarket.get(LINK_TYPE_PREEMPTIVE);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_KONEX) != 0) { //KONEX
                item = lastItemByMarket.get(LINK_TYPE_KONEX);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_OSFUOPTION) != 0) { //해외선물옵션
                item = lastItemByMarket.get(LINK_TYPE_OSFUOPTION);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
            if ((itemTypeGubun & LINK_TYPE_INTEG_FUOPTION) != 0) { //통합 선물 옵션관련
                item = lastItemByMarket.get(LINK_TYPE_INTEG_FUOPTION);
                if (item != null && maxSequence < item.sequence) {
                    maxSequence = item.sequence;
                    targetItem = item;
                }
            }
        }

        if (targetItem != null) {
            return targetItem.code;
        }

        return "";
    }

    public static String getOrderPwd() {
        return getData("&ORDER_PWD");
    }


    /**
     * The first three characters of the code are compared with the entitlement list, except that
     * codes starting CHN or VNM are replaced by ItemMaster's exchange code. An exact match returns
     * 1, or 2 for USA when SystemUtil.isNasdaqBasic() is true. The special cases below follow, and
     * anything unmatched returns 0.
     */
    public static int getRealGBL(String strExgCode) {
        if (realGblList == null) {
            return 0; // 지연시세
        }

        if (true == TextUtils.isEmpty(strExgCode))
            return 0;
        strExgCode = strExgCode.trim();
        // Codes shorter than three characters cannot supply the prefix, so they are treated as
        // delayed.
        if (strExgCode.length() < 3)
            return 0;
        String strExg = strExgCode.substring(0, 3);
        if ("CHN".equalsIgnoreCase(strExg)) // 중국은 중국 세부거래소로 변경해서 전달하도록 하자.
            strExg = ItemMaster.getGtsExchageCode(strExgCode);
        else if ("VNM".equalsIgnoreCase(strExg)) // 베트남
            strExg = ItemMaster.getGtsExchageCode(strExgCode);

        for (int i = 0; i < realGblList.size(); i++) {
            if (realGblList.get(i).equals(strExg)) { // 실시간 계좌임
                if ("USA".equalsIgnoreCase(strExg) && SystemUtil.isNasdaqBasic()) {
                    return 2; //나스닥 베이직 실시간
                } else {
                    return 1; //유료실시간일 경우에
                }
            }
        }

        //상해 거래소 권한에 SCG가 있으면 실시간
        if ("SHC".equalsIgnoreCase(strExg) && realGblList.contains("SCG"))
        {
            return 1;
        }

        // With SystemUtil.isChinaFree(), SHZ returns 4 even when it is not in the list.
        if (SystemUtil.isChinaFree() && "SHZ".equalsIgnoreCase(strExg))
            return 4; // free real

        // Last attempt: the whole trimmed code's exchange code, or its market type text, is looked
        // up in the list.
        String osfoCode = GetOSFOExchange(strExgCode.trim());
        if (!osfoCode.isEmpty()) {
            if (realGblList.contains(osfoCode))
                return 1; // 실시간
        }

        return 0; // 지연시세
    }


    /**
     * Returns the live map itself, which loadSimilarityAttrList and releaseLinkData clear, and
     * which is null before initLinkData.
     */
    public static LinkedHashMap<String, String> getSimilarityList() {
        return similarityMap;
    }

    /**
     * Calls releaseLinkData first, so a second init drops all earlier state. gtsLangMap, hostTime,
     * historySeq and the listener are left as they are.
     */
    public static void initLinkData() {
        releaseLinkData();

        dataMap = new HashMap<>();
        encDataMap = new HashMap<>();
        itemHistory = new ArrayList<>();
        lastItemByMarket = new HashMap<>();
        realGblList = new ArrayList<>();
        gtsSliceHistory = new ArrayList<>();
        downloadImagePaths = new HashMap<>();
        similarityMap = new LinkedHashMap<>();
    }

    /**
     * Checks lastItemByMarket rather than itemHistory, so it can be true while itemHistory is
     * empty.
     */
    public static boolean isCodeHistoryExist() {
        if (lastItemByMarket == null)
            return false;
        return lastItemByMarket.size() > 0;
    }

    public static boolean isContainRealGBL(String strExgCode) {
        if (realGblList == null) {
            return false;
        }

        return realGblList.contains(strExgCode);
    }


    /**
     * Creates the map when it is null, so this never fails for lack of initLinkData.
     */
    public static boolean isDownloadImage(String key) {
        if (downloadImagePaths == null) {
            downloadImagePaths = new HashMap<>();
        }

        return downloadImagePaths.containsKey(key);
    }

    public static boolean isExistRealGBL() {
        if (realGblList == null) {
            return false;
        }

        return realGblList.size() > 0;
    }

    public static boolean isOrderPwdCorrect() {
        return "1".equals(getData("&ORDER_PWD_CONFIRM"));
    }

    /**
     * The special keys answered live by getDataClear, plus the encrypted and host-time keys,
     * always report true whatever the map holds; other keys report whether dataMap contains them.
     */
    public static boolean isSavedData(String key) {
        if (key.equals("&MAC_ADDR_DIRECT"))
            return true;
        else if (key.equals("&DEVICE_ID_DIRECT"))
            return true;
        else if (key.equals("&IS_MOTU"))
            return true;
        else if (key.equals("&CONN_STATE"))
            return true;
        else if (key.equals("&JUMIN_NUM") || key.equals("&ORDER_PWD_USER"))
            return true;
        else if (key.equals("&ORDER_PWD"))
            return true;
        else if (key.equals("&HOST_DATE") || key.equals("&HOST_TIME"))
            return true;

        if (dataMap == null) {
            return false;
        }
        if (dataMap.containsKey(key)) {
            return true;
        }

        return false;
    }


    /**
     * Appends to the current list without clearing it, and each trimmed non-empty line goes
     * through addGtsSliceHistory, so repeats collapse and only the last 50 remain. Before
     * initLinkData the list is null and every line is ignored.
     */
    public static void loadGtsSliceHistory(Context context) {
        SharedPreferences preference = context.getSharedPreferences(GTSSLICE_HISTORY_CONFIG, Context.MODE_PRIVATE);
        if (!preference.contains(GTSSLICE_HISTORY)) {
            AppLogger.d(LOG_TAG, "=== loadGtsSliceHistory: History key not found in SharedPreferences.");
            return;
        }

        String prefString = preference.getString(GTSSLICE_HISTORY, "");
        if (prefString.isEmpty()) {
            AppLogger.d(LOG_TAG, "=== loadGtsSliceHistory: History data is empty.");
            return;
        }
        final InputStream inputStream = new ByteArrayInputStream(prefString.getBytes());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String tmpStr = line.trim();
                if (!tmpStr.isEmpty())
                    addGtsSliceHistory(tmpStr);
            }
        } catch (IOException e) {
            AppLogger.e(LOG_TAG, "=== loadGtsSliceHistory Failed! IOException: Message > " + e);
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "=== loadGtsSliceHistory Failed! General Exception: Message > " + e);
        }

    }

    /**
     * Tries V2 and falls back to V1, logging and swallowing any exception; every return shown is
     * true. After loading, the stock default is seeded, the &ITEM_STOCK name keys are filled, the
     * timestamp is updated and slice history is loaded. The early return for a null manager skips
     * those steps.
     */
    public static boolean loadItemHistory(Context context) {
        final String LOG_TAG = "LinkData";
        final int typeCountMax = 11;

        // Parallel to gubunStrArr: the label at index i switches V1 parsing to the market type at
        // index i, and typeCountMax equals their length, 11.
        final int[] marketTypes = new int[]{
                MARKET_TYPE_STOCK, MARKET_TYPE_ELW, MARKET_TYPE_FUTURE, MARKET_TYPE_OPTION, MARKET_TYPE_FUOPTION,
                MARKET_TYPE_GTS_STOCK, LINK_TYPE_KOTC, LINK_TYPE_PREEMPTIVE, LINK_TYPE_KONEX, LINK_TYPE_OSFUOPTION,
                MARKET_TYPE_INTEG_FUOPTION
        };
        final String[] gubunStrArr = new String[]{
               "주식","ELW", "선물", "옵션" , "선옵",
               "해외주식" , "KOTC", "신주인수권", "KONEX" ,"해외파생",
                "KRX파생"
        };
        StorageManager fileManager;
        try {
            fileManager = StorageManager.getInstance(context);

            if (fileManager == null) {
                AppLogger.w(LOG_TAG, "=== LoadItemHistory Failed: FileIOUtil instance is null.");
                return true;
            }

            // ----------------------------------------------------
            // V2 로드 시도
            // ----------------------------------------------------
            boolean loadedV2 = loadItemHistoryV2(context, fileManager);

            if (loadedV2) {
                // V2 로드 성공
                AppLogger.d(LOG_TAG, "=== LoadItemHistory: Successfully loaded from V2 SharedPreferences.");

            } else {
                // V2 로드 실패/데이터 없음 → V1 로드 시도
                loadItemHistoryV1(context, fileManager, marketTypes, gubunStrArr, typeCountMax);
            }

        } catch (IOException e) {
            AppLogger.e(LOG_TAG, "=== ItemCode History Load Failed! IOException: Message > " + e);
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "=== ItemCode History Load Failed! General Exception: Message > " + e);
        }
        // 로드 후 공통 작업
        addDefaulHistory();
        // Uses the most recent stock code after seeding, so &ITEM_STOCK and its name keys are set
        // whenever ItemMaster can resolve it.
        setItemNameData(getCodeData(MARKET_TYPE_STOCK), "&ITEM_STOCK");
        updateHistoryTimeStamp();
        // 2. GTS History 로드
        loadGtsSliceHistory(context);

        return true;
    }

    /**
     * Reads "key|value" lines with exactly two non-empty fields and stores each pair both ways, so
     * "x|y" maps x to y and y to x. A later line overwrites an earlier mapping for the same key,
     * and LinkedHashMap keeps the key's original position. When neither SD nor asset has the file,
     * the previous map stays.
     */
    public static void loadSimilarityAttrList(Context context) {
        final String fileName = LinkData.ITEM_SIMILARITY_FILE;
        final String LOG_TAG = "LinkData";

        StorageManager fileManager = StorageManager.getInstance(context);
        InputStream is = null;
        boolean load_sd = false;

        // 1. 파일 스트림 획득 및 SD 로드 결과 추적
        try {
            if (fileManager != null) {
                is = fileManager.getInputStreamFromSD(fileName);
                // load_sd only records which source was used; it is not read again below.
                load_sd = (is != null);

                if (!load_sd) {
                    is = fileManager.getInputStreamFromAsset(fileName);
                }

                if (is == null) {
                    // SD와 Asset 모두에서 파일을 찾지 못한 경우
                    return;
                }
            }

            // 2. try-with-resources를 사용하여 리더 스트림 안전하게 처리
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line = null;

                // 기존 Map 초기화
                if (similarityMap != null) {
                    similarityMap.clear();
                }
                // The old map is cleared before replacement, so a reference obtained earlier from
                // getSimilarityList becomes empty rather than stale.
                similarityMap = new LinkedHashMap<>();

                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty()) continue;

                    String[] items = line.split("\\|");

                    if (items.length == 2) {
                        String key = items[0].trim();
                        String value = items[1].trim();

                        // 키나 값이 비어있는 경우 건너뛰기
                        if (key.isEmpty() || value.isEmpty()) continue;

                        // 양방향 맵을 구성
                        similarityMap.put(key, value);
                        similarityMap.put(value, key);
                    }
                }

            } catch (IOException e) {
                AppLogger.w(LOG_TAG, "=== loadSimilarityAttrList IOException [" + e.getLocalizedMessage() + "]");
            }

        } catch (RuntimeException e) {
            // StorageManager가 없으면 스트림이 null이라 여기서 처리됨
            AppLogger.w(LOG_TAG, "=== loadSimilarityAttrList RuntimeException [" + e.getLocalizedMessage() + "]");
        }
    }

    /**
     * Nation codes go into dataMap through setData, so initLinkData must have run for them to be
     * kept.
     */
    public static void onFinishMasterLoad(Context context) {
        LoadGtsNationCode(context);
        loadGtsLang(context);

    }


    /**
     * Drops the path when the map is null.
     */
    public static void putDownloadImagePath(String key, String path) {
        if (downloadImagePaths != null)
            downloadImagePaths.put(key, path);
    }


    /**
     * Stores the flag "1" in dataMap; refreshBalanceGTS does the same under its own key.
     */
    public static void refreshBalance() {
        setData("&BALANCE_REFRESH", "1");
    }

    public static void refreshBalanceGTS() {
        setData("&BALANCE_REFRESH_GTS", "1");
    }

    /**
     * Each collection is cleared before it is dropped, so a reference held elsewhere also becomes
     * empty. historySeq, historyTimeStamp, hostTime, gtsLangMap and the listener are kept.
     */
    public static void releaseLinkData() {
        if (dataMap != null) {
            dataMap.clear();
            dataMap = null;
        }

        if (encDataMap != null) {
            encDataMap.clear();
            encDataMap = null;
        }

        if (itemHistory != null) {
            itemHistory.clear();
            itemHistory = null;
        }

        if (lastItemByMarket != null) {
            lastItemByMarket.clear();
            lastItemByMarket = null;
        }

        if (realGblList != null) {
            realGblList.clear();
            realGblList = null;
        }

        if (gtsSliceHistory != null) {
            gtsSliceHistory.clear();
            gtsSliceHistory = null;
        }

        if (downloadImagePaths != null) {
            downloadImagePaths.clear();
            downloadImagePaths = null;
        }

        if (similarityMap != null) {
            similarityMap.clear();
            similarityMap = null;
        }
        defaultHistoryAdded = false;
    }

    /**
     * Removes every history entry of that market type and its latest-entry record.
     */
    public static void removeAllCodeData(int symbol) { //특정 마켓 타입 제거
        removeAllHistroyArray(symbol);
        lastItemByMarket.remove(symbol);
    }

    public static void removeAllHistroyArray(int symbol) { //특정 마켓
        if (itemHistory == null) {
            return;
        }

        HistoryEntry item;
        // After a removal, i-- makes the next pass check the entry that shifted into index i.
        for (int i = 0; i < itemHistory.size(); i++) {
            item = itemHistory.get(i);
            if (item.marketType == symbol) {
                itemHistory.remove(item);
                i--;
            }
        }
    }

    /**
     * Removes the code under every market type. lastItemByMarket and historyTimeStamp are left as
     * they are, so getCodeData can still return the code.
     */
    public static void removeCodeData(String itemCode) {
        if (itemHistory == null)
            return;

        for (int i = itemHistory.size() - 1; i >= 0; i--) {
            HistoryEntry historyItem = itemHistory.get(i);
            if (historyItem.code.equals(itemCode)) {
                itemHistory.remove(i);
            }
        }
    }


    public static void removeRealGBLData() {
        if (realGblList == null) {
            return;
        }

        realGblList.clear();
    }

    /**
     * An empty list skips the save, so the stored preference keeps its earlier value. Codes are
     * written oldest first, one per line, and empty codes are skipped.
     */
    public static void saveGtsSliceHistory(Context context) {
        if (gtsSliceHistory == null || gtsSliceHistory.isEmpty()) {
            AppLogger.d(LOG_TAG, "=== saveGtsSliceHistory: History list is null or empty. Skipping save.");
            return;
        }

        IOException ioError = null;
        Exception otherError = null;
        String strGtsList = "";
        // 1. 리스트를 줄 바꿈으로 구분된 문자열로 직렬화 (try-with-resources 사용)
        try (ByteArrayOutputStream os = new ByteArrayOutputStream();
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os))) {

            for (String sliceCode : gtsSliceHistory) {
                if (TextUtils.isEmpty(sliceCode)) continue;

                writer.write(sliceCode);
                writer.newLine();
            }

            writer.flush();
            // Encoded with the platform default charset, the same charset loadGtsSliceHistory uses
            // to read it back.
            strGtsList = os.toString();

        } catch (IOException e) {
            ioError = e;
        } catch (Exception e) {
            otherError = e;
        }

        if (ioError != null) {
            AppLogger.e(LOG_TAG, "=== saveGtsSliceHistory Failed! I/O error during serialization: Message > " + ioError);
            return;
        }
        if (otherError != null) {
            AppLogger.e(LOG_TAG, "=== saveGtsSliceHistory Failed! General Exception: Message > " + otherError);
            return;
        }

        // 2. SharedPreferences에 저장
        if ( !strGtsList.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences(GTSSLICE_HISTORY_CONFIG, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(GTSSLICE_HISTORY, strGtsList);
            // apply() writes to disk asynchronously and reports no failure to the caller.
            editor.apply();

            AppLogger.d(LOG_TAG, "=== saveGtsSliceHistory: Data saved to SharedPreferences (using apply()).");
        } else {
            AppLogger.w(LOG_TAG, "=== saveGtsSliceHistory: Serialized data is empty. Skipping SharedPreferences update.");
        }

    }

    /**
     * Every return is true. It skips saving when history is empty, or when
     * ItemMaster.isEmptyGtsStock() is true, since the master data needed to resolve codes is then
     * missing. The early returns and the exception returns also skip saveGtsSliceHistory.
     */
    public static boolean saveItemHistory_v2(Context context) {

        if (itemHistory == null || itemHistory.isEmpty()) {
            AppLogger.d(LOG_TAG, "=== saveItemHistory_v2: History list is null or empty. Skipping save.");
            return true;
        }

        if (ItemMaster.isEmptyGtsStock()) {
            AppLogger.w(LOG_TAG, "=== saveItemHistory_v2: Skipping save due to ItemMaster.isEmptyGtsStock() check.");
            return true;
        }
        // getCodeHistoryAll is newest first and capped at 50, so at most 50 entries are saved.
        List<CodeItem> historyItems = LinkData.getCodeHistoryAll();
        if (historyItems.isEmpty()) {
            // 저장할 항목이 없으면 저장 작업을 건너뜁니다.
            AppLogger.d(LOG_TAG, "=== saveItemHistory_v2: getCodeHistoryAll() returned empty list. Skipping save.");
            return true;
        }

        // try-with-resources를 사용하여 Stream 자원 관리
        try (ByteArrayOutputStream os = new ByteArrayOutputStream();
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os))) {

            // 1. 데이터 작성 (V2 포맷: marketType|code\n), 역순으로 순회
            for (int i = historyItems.size() - 1; i >= 0; i--) {
                // Writing from the end stores oldest first, so when loadItemHistoryV2 replays the
                // lines in order, the newest item ends up at the history tail again.
                CodeItem item = historyItems.get(i);

                if (item != null) {
                    // 포맷: marketTypeInt|code
                    final String line = String.format("%d%s%s",
                            convMarketType(item.getMarketType()),
                            "|",
                            item.getCode());
                    // The saved market type comes from the CodeItem's own character through
                    // convMarketType, not from the history entry. A futures item with 'F' is saved
                    // as 4, and setCodeData later records it under both FUTURE and FUOPTION.
                    writer.write(line);
                    writer.newLine();
                }
            }

            writer.flush();

            // 2. 직렬화 데이터 문자열 추출
            String strConfig = os.toString();

            // 3. SharedPreferences에 저장
            if ( !strConfig.isEmpty()) {
                SharedPreferences preferences = context.getSharedPreferences(ITEM_HISTORY_CONFIG_V2, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString(ITEM_HISTORY_KEY_V2, strConfig);
                editor.apply();

                AppLogger.d(LOG_TAG, "=== saveItemHistory_v2: Data saved to SharedPreferences (using apply()).");
            } else {
                AppLogger.w(LOG_TAG, "===  saveItemHistory_v2: Serialized data is empty. Skipping SharedPreferences update.");
            }

        } catch (IOException e) {
            AppLogger.e(LOG_TAG, "=== saveItemHistory_v2 Failed! I/O error during serialization: Message > " + e);
            return true;
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "=== saveItemHistory_v2 Failed! General Exception: Message > " + e);
            return true;
        }

        // GTS 히스토리 저장

        saveGtsSliceHistory(context);

        return true;
    }

    /**
     * Ignores null codes, and non-GTS codes shorter than four characters. For market types 4, 8
     * and 12 the second character chooses the slot: "A1BC" is recorded under FUTURE, "A2BC" or
     * "A3BC" under OPTION, and every such code also under FUOPTION. Each record gets its own
     * sequence, so the FUOPTION entry is the newest.
     */
    public static void setCodeData(int marketType, String code) {
        if (code == null)
            return;
        if (marketType != MARKET_TYPE_GTS_STOCK && code.length() < 4)
            return;

        if (marketType == LINK_TYPE_FUTURE || marketType == LINK_TYPE_OPTION || marketType == LINK_TYPE_FUOPTION) {// 4, 8, 12
            if (code.substring(1, 2).equals("1")) {
                setCodeDataCalcu(MARKET_TYPE_FUTURE, code, false);
            } else if (code.substring(1, 2).equals("2") || code.substring(1, 2).equals("3")) {
                setCodeDataCalcu(MARKET_TYPE_OPTION, code, false);
            }
            setCodeDataCalcu(MARKET_TYPE_FUOPTION, code, false);
        } else {
            setCodeDataCalcu(marketType, code, false);
        }
    }

    /**
     * The entry takes the current historySeq before the counter is incremented. lastItemByMarket
     * is updated even when addHistoryEntry skips the entry. The listener runs synchronously on
     * every record, including each line replayed during loading, and any exception it throws is
     * logged and swallowed.
     */
    public static void setCodeDataCalcu(int marketType, String code, boolean bFirst) {
        HistoryEntry item = new HistoryEntry();
        item.sequence = historySeq;
        item.marketType = marketType;
        item.code = code;

        if (lastItemByMarket == null) {
            lastItemByMarket = new HashMap<>();
        }

        // 히스토리에 추가
        addHistoryEntry(item, bFirst);

        // 마켓별 최신 항목 기록
        lastItemByMarket.put(marketType, item);

        // 히스토리 순서 증가
        historySeq++;
        try {
            if (onChangedListener != null)
                onChangedListener.onChangedItemHistory();
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "=== setCodeDataCalcu RuntimeException [" + e.getMessage() + "]");
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== setCodeDataCalcu Exception [" + e.getMessage() + "]");
        }
    }

    /**
     * A null value is stored as "". &IS_MOTU is never stored because getDataClear always answers
     * it, the call is a no-op until initLinkData has run, and sensitive keys are encrypted before
     * they are stored.
     */
    public static void setData(String key, String value) {
        if (value == null) {
            value = "";
        }
        final String strKey = key;

        if (strKey.equals("&IS_MOTU"))
            return;

        if (dataMap == null) {
            return;
        }

        if (strKey.equals("&JUMIN_NUM") || strKey.equals("&ORDER_PWD_USER")) { //주민번호, 주문비밀번호
            value = SecureChannel.encryptSelf_new(value);
        }

        dataMap.put(strKey, value);
    }

    /**
     * A null key is ignored, and the key "clear" in any case empties the whole map instead of
     * storing a value.
     */
    public static void setDataEnc(String key, String value) {
        if (key == null)
            return;
        if (value == null) {
            value = "";
        }

        if (encDataMap == null)
            return;
        if (key.equalsIgnoreCase("clear")) {
            encDataMap.clear();
            return;
        }

        String strEnc = SecureChannel.encryptSelf_new(value);
        encDataMap.put(key, strEnc);
    }

    /**
     * A string longer than eight characters gets a 'T' after the date part, so "YYYYMMDDhhmmss"
     * becomes "YYYYMMDDThhmmss" for Time.parse. Exactly eight characters are parsed as a date
     * only. An empty or shorter string, or a parse failure, falls back to the device clock.
     */
    public static void setHostTime(String strTime) {
        String client_time = strTime;
        Time time = new Time();
        time.switchTimezone("Asia/Seoul");

        try {
            if (client_time.length() > 8) {
                client_time = client_time.substring(0, 8) + "T" + client_time.substring(8);
            }
            if (client_time.equals("") ||
                    client_time.length() < 8) {
                time.setToNow();
            } else
                time.parse(client_time);
        } catch (TimeFormatException e) {
            e.printStackTrace();
            time.setToNow();
        }

        // The base must be taken right after hostTime is set; getHostTime adds the elapsed time
        // since this base.
        hostTime = time;
        hostTimeBase = SystemClock.elapsedRealtime();
        // Stores a snapshot, so getData("&HOST_DATE") keeps this date until setHostTime runs
        // again.
        setData("&HOST_DATE", getHostDateStr());
    }

    /**
     * Holds a single listener: a new call replaces the previous one, and null stops notifications.
     */
    public static void setOnChangedItemHistoryListener(OnChangedItemHistoryListener listener) {
        onChangedListener = listener;
    }

    public static void setOrderPwdCorrect(boolean bCorrect) {
        setData("&ORDER_PWD_CONFIRM", bCorrect ? "1" : "0");
    }


    /**
     * Copies login session values from NetConstants into dataMap. &JUMIN_NUM is encrypted by
     * setData, and &ORDER_PWD_CONFIRM is reset to "0". LOGIN_TYPE is "2" for certificate login,
     * "1" for other logins and "0" otherwise, and &LOGIN_STATE copies it through getData, so it
     * must be set after LOGIN_TYPE.
     */
    public static void setSessionInfo() {
        setData("&USER_ID", NetConstants.getUserID());
        setData("&JUMIN_NUM", NetConstants.getJuminNo());
        setData("&JUMIN_ENC", NetConstants.getJuminNoEnc());
        setData("&USER_NAME", NetConstants.getUserName());
        setData("&CUST_NUM", NetConstants.getUserNumber());
        setData("&ORDER_PWD", NetConstants.getOrderPwd());
        setData("&ORDER_PWD_CONFIRM", "0");
        setData("&CONN_SERVER", NetConstants.getServerName());
        setData("&STOPMIT_AGREE", NetConstants.getStopMitAgree() ? "Y" : "N"); //Y,N
        setData("&CORP_USER", NetConstants.getCorpUser() ? "Y" : "N"); //Y,N
        setData("&NH_USER", NetConstants.isNHUser() ? "Y" : "N"); //Y,N
        setData("&PHONEACC_USER", NetConstants.isPhoneAccUser() ? "Y" : "N"); //폰어카운트
        if (NetConstants.isCertLogin()) {// 인증서로그인일 경우
            setData("&LOGIN_TYPE", "2");
        } else if (NetConstants.isLoginUser()) {// 일반로그인일 경우
            setData("&LOGIN_TYPE", "1");
        } else { // 미로그인일 경우
            setData("&LOGIN_TYPE", "0");
        }

        setData("&LOGIN_STATE", getData("&LOGIN_TYPE"));

        setData("&IS_FIDO_LOGIN", NetConstants.isFidoLogin() ? "Y" : "N");
        setData("&IS_PIN_LOGIN", NetConstants.isPinLogin() ? "Y" : "N");

        setData("&IS_NHAUTH_LOGIN", NetConstants.isNHAuthLogin() ? "Y" : "N");
        setData("&IS_FINCERT_LOGIN", NetConstants.isFinCertLogin() ? "Y" : "N");

        setData("&NHAUTH_LOGIN_BIOYN", NetConstants.getNHAuthIsBio().equalsIgnoreCase("Y") ? "Y" : "N");
        setData("&RTP_JOIN", NetConstants.isRtpJoin() ? "Y" : "N"); //RTP 조인여부

        setData("&RCNT_LOGIN_DATE", NetConstants.getRecentLoginDate()); // 최근 접속 일자
        setData("&IS_REGULAR", NetConstants.getRegular() ? "Y" : "N"); //Y,N //정회원여부
        setData("&CUS_NOTI", NetConstants.getCusNoti() ? "Y" : "N"); // Y,N
        setData("&CDDEDD", NetConstants.getCDDPopup());
        setData("&LOGIN_VIP_GB", NetConstants.getUserGrade());

        setData("&MOTP_VENDER", NetConstants.getMotpVender());
        setData("&MOTP_SERIAL", NetConstants.getMotpSerial());
    }

    /**
     * Refreshes only the two resident-number keys; the first is encrypted by setData.
     */
    public static void setSessionInfoTemporaryID() {
        setData("&JUMIN_NUM", NetConstants.getJuminNo());
        setData("&JUMIN_ENC", NetConstants.getJuminNoEnc());
    }

    /**
     * The phone number is always stored with a "P" prefix, and the bare number only when
     * SystemUtil marks it valid. &TEST_MODE is set only for beta builds and is not cleared here,
     * and &LOGIN_TYPE is reset to "0".
     */
    public static void setSystemInfo() {
        setData("&PHONE_NUMBER", "P" + SystemUtil.ms_strPhoneNo);
        if (SystemUtil.ms_isPhoneNoValid) {
            setData("&REAL_PHONE_NUMBER", SystemUtil.ms_strPhoneNo);
        }

        setData("&MEDIA_CODE", SystemUtil.ms_strOrderMediaCode);
        setData("&MEDIA_CODE_CONN", SystemUtil.ms_strConnMediaCode);
        if (SystemUtil.isTx()) {
            setData("&APP_TYPE", "tx");
        } else {
            setData("&APP_TYPE", "mug");
        }
        setData("&APP_VERSION", SystemUtil.getAppVersion2());
        setData("&DEVICE_MODEL", SystemUtil.getDeviceModel());
        setData("&DEVICE_ID", SystemUtil.getDeviceId());
        setData("&MAC_ADDR", SystemUtil.getMacAddress());
        setData("&OS_TYPE", SystemUtil.ms_strOSGubunCode);
        setData("&OS_VERSION", SystemUtil.getOSVersion());
        if (SystemUtil.getAppBetaVersion() > 0) {
            setData("&TEST_MODE", "1");
        }
        setData("&NEW_CERT_MNGR", "1");
        setData("&LOGIN_TYPE", "0");
    }


    public static void updateHistoryTimeStamp() {
        historyTimeStamp = System.nanoTime();
    }

    /**
     * A null value is ignored, unlike the String overload. After encryption the caller's array is
     * zeroed, so its contents are gone when this returns. The "clear" key empties the map without
     * zeroing the array.
     */
    public static void setDataEnc(String key, byte[] value) {
        if (key == null)
            return;

        if (value == null) {
            return;
        }

        if (encDataMap == null)
            return;
        if (key.equalsIgnoreCase("clear")) {
            encDataMap.clear();
            return;
        }

        String strEnc = SecureChannel.encryptSelf_byte(value);
        encDataMap.put(key, strEnc);

        Arrays.fill(value, (byte) 0); // 원본 바이트 지우기
    }


    /**
     * 종목 히스토리 변경 리스너
     */
    public interface OnChangedItemHistoryListener {

        /**
         * Called synchronously from setCodeDataCalcu after each history record; exceptions it
         * throws are logged and swallowed.
         */
        abstract void onChangedItemHistory();
    }
}
