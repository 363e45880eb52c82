package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Loads the item master files into the static item maps and lists.
public class ItemMaster {
    private static Context appContext;
    private static Map<String, EventCountItem> eventCountMap;
    public static ArrayList<StockItem2> m_arrELWCodeList;
    public static ArrayList<StockItem2> m_arrELWNameList;
    public static ArrayList<StockItem2> m_arrFutureList;
    public static ArrayList<NationItem> m_arrGtsnation;
    public static ArrayList<StockItem2> m_arrGtsstock;
    public static ArrayList<StockItem2> m_arrGtsstockNameList;
    public static ArrayList<StockItem2> m_arrKOSDAQUpJong;
    public static ArrayList<StockItem2> m_arrKOSPIUpJong;
    public static ArrayList<StockItem2> m_arrKOtcCodeList;
    public static ArrayList<StockItem2> m_arrKOtcNameList;
    public static ArrayList<StockItem2> m_arrKonexList;
    public static ArrayList<String> m_arrKorDecimal;
    public static ArrayList<StockItem2> m_arrKosdaqCodeList;
    public static ArrayList<StockItem2> m_arrKosdaqNameList;
    public static ArrayList<StockItem2> m_arrKospiCodeList;
    public static ArrayList<StockItem2> m_arrKospiNameList;
    public static ArrayList<StockItem2> m_arrMFutureList;
    public static ArrayList<StockItem2> m_arrMOptionList;
    public static ArrayList<StockItem2> m_arrOptionList;
    public static ArrayList<StockItem2> m_arrPreemtiveCodeList;
    public static ArrayList<StockItem2> m_arrPreemtiveNameList;
    public static ArrayList<StockItem2> m_arrQFutureList;
    public static ArrayList<StockItem2> m_arrQOptionList;
    public static ArrayList<StockItem2> m_arrSliceGtsstock;
    public static ArrayList<StockItem2> m_arrSliceGtsstockNameList;
    public static ArrayList<StkFutureAsset> m_arrSortedStkFutureAssetName;
    public static ArrayList<StkOptionAssetItem> m_arrSortedStkOptionAssetName;
    public static ArrayList<StkFutureItem> m_arrStkFutureList;
    public static ArrayList<StockItem2> m_arrStkOptionList;
    public static ArrayList<StockItem2> m_arrWOptionList;
    public static ArrayList<StockItem2> m_arrXFutureList;
    public static Map<String, StockItem2> m_mapELW;
    public static Map<String, StockItem2> m_mapFuture;
    public static Map<String, HashMap<String, NationItem>> m_mapGtsgrpcd;
    public static IndexedMap<String, StockItem2> m_mapGtsindustry;
    public static Map<String, NationItem> m_mapGtsnation;
    public static IndexedMap<String, StockItem2> m_mapGtsseqnm;
    public static Map<String, StockItem2> m_mapGtsstock;
    public static Map<String, StockItem2> m_mapKOSDAQUpjong;
    public static Map<String, StockItem2> m_mapKOSPIUpjong;
    public static Map<String, StockItem2> m_mapKOtcStock;
    public static Map<String, StockItem2> m_mapKonex;
    public static Map<String, StockItem2> m_mapKosdaqStock;
    public static Map<String, StockItem2> m_mapKospiStock;
    public static Map<String, StockItem2> m_mapMFuture;
    public static Map<String, StockItem2> m_mapMOption;
    public static Map<String, StockItem2> m_mapOption;
    public static Map<String, StockItem2> m_mapPreemtiveStock;
    public static Map<String, StockItem2> m_mapQFuture;
    public static Map<String, StockItem2> m_mapQOption;
    public static Map<String, StockItem2> m_mapSliceGtsstock;
    public static Map<String, StkFutureItem> m_mapStkFuture;
    public static Map<String, StkFutureAsset> m_mapStkFutureAsset;
    public static Map<String, StockItem2> m_mapStkOption;
    public static Map<String, StkOptionAssetItem> m_mapStkOptionAsset;
    public static Map<String, StockItem2> m_mapWOption;
    public static Map<String, StockItem2> m_mapXFuture;
    public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
    public static ArrayList<FuturesSymbolInfo> m_arrOverseaFuture = null;
    public static Map<String, OverseaOption> m_mapOverseaOption = null;
    public static ArrayList<OverseaOption> m_arrOverseaOption = null;
    public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem = null;
    public static ArrayList<OverseaOptionItem> m_arrOverseaOptionItem = null;
    public static Map<String, FuturesSymbolInfo2> m_mapIntegratedFutureItem = null;
    public static ArrayList<FuturesSymbolInfo2> m_arrIntegratedFutureItem = null;
    public static Map<String, OptionContract> m_mapIntegratedOptionItem = null;
    public static ArrayList<OptionContract> m_arrIntegratedOptionItem = null;
    public static Map<String, OptionContract> m_mapDayOptionItem = null;
    public static ArrayList<OptionContract> m_arrDayOptionItem = null;
    private static Map<String, String> stringMap = null;
    protected static boolean stateFlag = false;
    protected static Thread workerThread = null;

    public interface MasterLoadListener {
        void onLoadMasterCompleted(String fileType);
    }

    private MasterLoadListener listener;

    /**
     * Reads a '|' separated option master: day type, base asset, code, call/put, month, strike
     * price, ATM flag. Lines with fewer than 7 fields are logged and skipped, and a line that
     * fails to parse is skipped without stopping the file.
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
                    String[] fields = line.split("\\|");
                    if (fields.length >= 7) {
                        OptionContract optionItem = new OptionContract();
                        optionItem.dayType = fields[0].trim();
                        optionItem.baseAssetId = fields[1].trim();
                        optionItem.code = fields[2].trim();
                        String callPutType = optionItem.strCallPutType = fields[3].trim();
                        optionItem.ATMGubun = fields[6].trim();
                        optionItem.cMarketType = cMarketType;
                        // Every option item from this loader gets 2 as its decimal point, whatever
                        // the market.
                        optionItem.DecimalPoint = "2";
                        // BaseAssetId가 유효하지 않거나, '7' 시장에서 KOSDAQ Weekly가 아니면 skip
                        if (optionItem.isValidBaseAssetId() &&
                                (cMarketType != '7' || optionItem.isKosdaqWeekly())){
                            optionItem.parseAndSetMonth(fields[4].trim());
                            optionItem.parseAndSetOptPrice(fields[5].trim());
                            optionItem.parseAndSetKorName(callPutType);

                            // Items are appended to the caller's list and map without clearing
                            // them first; a later line with the same code replaces the map entry
                            // but both stay in the list.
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
     * Reads ELW lines of the form "code;name;...", with the sub type taken from the last character
     * of the line.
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
        // Reserves room for about 7000 items up front to avoid repeated growth while appending.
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

            // Reached after a read error, when the previous line is reused; null means nothing has
            // been read yet.
            if (readFileString == null) {
                continue;
            }
            ElwItem elwItem = new ElwItem();
            rearSeparatorIndex = readFileString.indexOf(';', 0);
            // A line without two ';' separators ends reading for the whole file, not just that
            // line, so everything after it is ignored.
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
            elwItem.cSubType = readFileString.charAt(readFileString.length()-1);
            _arrCodeList.add(elwItem);
            _arrNameList.add(elwItem);
            _mapData.put(elwItem.code, elwItem);
        }

        _arrCodeList.trimToSize();
        _arrNameList.trimToSize();
        // Only the name list is sorted; the code list keeps file order.
        Collections.sort(_arrNameList);
    }

    /**
     * Parses fixed-width records whose offsets count bytes, not characters, so each line is
     * re-encoded to EUC-KR first; a Korean character there takes two bytes and would shift every
     * later field if the String were sliced directly.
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
                // Byte layout per record: code 0-5, code type 6, sub type 7, Korean name 8-47,
                // English name 49-88, alternate name 89-128, group 130-135, sub group 136-141,
                // market type 165, mark flag 197, extra mark flag 198, ref code 199-204, numeric
                // code 205-206.
                byte[] bytes = readFileString.getBytes("EUC-KR");
                DomesticStockItem domesticStockItem = new DomesticStockItem(recordLength);
                domesticStockItem.code = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                // charAt(0) throws StringIndexOutOfBoundsException on a blank field; the catch
                // below skips that line and reading goes on.
                domesticStockItem.cCodeType = TextCodec.toString_trim(bytes, recordStartIndex + 6, 1).charAt(0);
                String stockCode1 = TextCodec.toString_trim(bytes, recordStartIndex + 7, 1);
                // Only '*' or '#' is stored as the sub type; any other character leaves cSubType
                // at its default.
                if (!stockCode1.isEmpty() && ((stockCode1.charAt(0) == '*') | (stockCode1.charAt(0) == '#'))) domesticStockItem.cSubType = stockCode1.charAt(0);
                domesticStockItem.korName = TextCodec.toString_trim(bytes, recordStartIndex + 8, 40);
                domesticStockItem.engName = TextCodec.toString_trim(bytes, recordStartIndex + 49, 40);
                // Skips byte 48 as well, so the alternate name starts at 89.
                recordStartIndex += 89;
                //한글 종목명이 없으면 대체 종목명을 읽는다.
                if (domesticStockItem.korName.length() == 0) {
                    domesticStockItem.altName = TextCodec.toString_trim(bytes, recordStartIndex, 40);
                }
                recordStartIndex += 41;
                domesticStockItem.groupCode = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                recordStartIndex += 6;
                domesticStockItem.subGroupCode = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                // Skips the 6-byte sub group plus 23 unused bytes, landing on the market type at
                // 165.
                recordStartIndex += 6 + 23;
                String market_type = TextCodec.toString_trim(bytes, recordStartIndex, 1);
                // Skips the market type byte plus 31 unused bytes, landing on the mark flag at
                // 197.
                recordStartIndex += 1 + 31;
                domesticStockItem.isMarked = "Y".equalsIgnoreCase(TextCodec.toString_trim(bytes, recordStartIndex, 1));
                recordStartIndex += 1;
                domesticStockItem.isExtraMarked = "Y".equalsIgnoreCase(TextCodec.toString_trim(bytes, recordStartIndex, 1));
                recordStartIndex += 1;
                domesticStockItem.refCode = TextCodec.toString_trim(bytes, recordStartIndex, 6);
                domesticStockItem.numericCode = TextCodec.toint(bytes, recordStartIndex + 6, 2);
                recordStartIndex += 6 + 2;
                // Code type '1' and 'A' go to the KOSPI maps, with 'A' renamed to 'E'; '4' goes to
                // KOSDAQ. Any other code type sets no market here, so the item is placed only if
                // its default market type is 'J' or 'Q'.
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
                // The market type byte overrides the code type after the market was chosen, so an
                // '8' or 'F' item still lands in the KOSPI or KOSDAQ list picked above.
                if (Character.toString('8').equals(market_type)) domesticStockItem.cCodeType = '8';
                else if ("F".equalsIgnoreCase(market_type)) domesticStockItem.cCodeType = 'U';
                // Records with a blank code are dropped after parsing, so they never reach the
                // lists or maps.
                if (domesticStockItem.code.length() <= 0) {
                    continue;
                }
                switch(domesticStockItem.cMarketType) {
                    case 'J':
                        // Items are appended and the lists are not cleared here, so loading twice
                        // into the same lists duplicates entries; the maps keep the last item per
                        // code.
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

        // Code lists stay in file order; only the name lists are sorted, using the natural
        // ordering of StockItem2.
        arrKospiCodeList.trimToSize();
        arrKospiNameList.trimToSize();
        Collections.sort(arrKospiNameList);

        arrKosdaqCodeList.trimToSize();
        arrKosdaqNameList.trimToSize();
        Collections.sort(arrKosdaqNameList);
    }

    /**
     * Loads per-item event counts, preferring the downloaded master and falling back to the
     * bundled asset copy. It should run after the stock masters are loaded, or the counts have no
     * items to attach to.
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

        // The map is rebuilt on every call, so counts never carry over between loads.
        eventCountMap.clear();

        try (BufferedReader br = new BufferedReader(new InputStreamReader(mstInputStream, "EUC-KR"))) {
            String line;

           while ((line = br.readLine()) != null) {
               line = line.trim();
               if (line.isEmpty()) {
                   continue;
               }

               final String prefix = "|";
               String[] items = line.split("\\" + prefix);
               // Lines with fewer than two fields have no item code and are ignored. A missing
               // count column leaves the default count of EventCountItem, and a blank column gives
               // 0.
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

                   int nCount = countItem.getEventCount();
                   // Duplicate item codes add up: for counts 3 and 4 on the same code, the stored
                   // item ends with 7, and the later line's object is discarded.
                   if(eventCountMap.containsKey(countItem.getItemCode())) {
                       EventCountItem countInGAList = eventCountMap.get(countItem.getItemCode());
                       if(countInGAList != null) {
                           nCount = countInGAList.getEventCount() + countItem.getEventCount();
                           countInGAList.setEventCount(nCount);
                       }
                   } else {
                       eventCountMap.put(countItem.getItemCode(), countItem);
                   }

                   StockItem2 stockItem;
                   // The running total is written to the first map holding the code, checked in
                   // the order KOSPI, KOSDAQ, then global stocks. A code found in none of them is
                   // only counted.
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
        } catch (Exception e2) {
            AppLogger.warn("ItemMaster", "=== loadItemStockGAEventList Exception 읽기 실패 [" + e2 + "]");
        }
    }

    /**
     * Dispatches on fileType by reference (==), so callers must pass the same string literals used
     * here; an equal string built at run time matches nothing, except "m_gtsgrpcd", which is
     * compared with equals.
     */
    public static void loadMemoryFromMasterFile(String fileType) {
        String filePath = fileType + ".mst";

        // This first chain handles only the domestic stock and sector masters. The second chain
        // below is independent, so each fileType matches at most one branch across both chains.
        if(fileType == "m_new_stock") {
            // 93 is passed as the record length for the domestic stock master.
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
            loadStockItems('Z', "master/" + filePath, 6, 0, m_mapPreemtiveStock, m_arrPreemtiveCodeList, m_arrPreemtiveNameList);
        } else if(fileType == "m_future") {
            loadFixedWidthItems("master/" + filePath, 'F', 9, 20, 1, m_mapFuture, m_arrFutureList);
        } else if(fileType == "m_optksp") {
            loadOptionItems("master/" + filePath, 'O', 9, 6, 4, 3, m_mapOption, m_arrOptionList);
        } else if(fileType == "m_mfuture") {
            loadFixedWidthItems("master/" + filePath, 'H', 9, 40, 1, m_mapMFuture, m_arrMFutureList);
        } else if(fileType == "m_moption") {
            loadOptionItems("master/" + filePath, 'Y', 9, 6, 4, 3, m_mapMOption, m_arrMOptionList);
        } else if(fileType == "m_starfut") {
            loadFixedWidthItems("master/" + filePath, 'L', 9, 40, 1, m_mapQFuture, m_arrQFutureList);
        } else if(fileType == "m_soption") {
            loadOptionItems("master/" + filePath, 'M', 9, 6, 5, 3, m_mapQOption, m_arrQOptionList);
        } else if(fileType == "m_new_xfuture") {
            loadXFutureItems("master/" + filePath, 'P', 9, 80, 3, 6, 40, 1, m_mapXFuture, m_arrXFutureList);
        } else if(fileType == "m_konex") {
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
            loadStkFutureItems("master/" + filePath, 'R', 9, 30, 30, 6, 20, 1, 1, m_mapStkFuture, m_arrStkFutureList, m_mapStkFutureAsset, m_arrSortedStkFutureAssetName);
        } else if(fileType == "m_optstp") {
            loadStkOptionItems("master/" + filePath, '9', 9, 34, 17, 1, 1, 6, 8, 1, m_mapStkOption, m_arrStkOptionList, m_mapStkOptionAsset, m_arrSortedStkOptionAssetName);
        } else if(fileType == "m_woption") {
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
            // Night and day option masters share one loader. The market type decides filtering:
            // '7' keeps only KOSDAQ weekly contracts.
            loadOptionItemMaster("master/" + filePath, '2', m_mapIntegratedOptionItem, m_arrIntegratedOptionItem);
        } else if(fileType == "day_opt_mts") {
            loadOptionItemMaster("master/" + filePath, '7', m_mapDayOptionItem, m_arrDayOptionItem);
        }
    }
}
