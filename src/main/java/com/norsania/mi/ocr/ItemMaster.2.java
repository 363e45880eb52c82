package com.norsania.mi.ocr;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ItemMaster {
    private static Context context;

    public static int	m_nType = 1;

    public static Map<String, StockItem2> m_mapKospiStock;
    public static Map<String, StockItem2> m_mapKosdaqStock;

    public static ArrayList<String>	m_arrKorDecimal;

    public static Map<String, StockItem2> m_mapELW;
    public static Map<String, StockItem2> m_mapKOSPIUpjong;
    public static Map<String, StockItem2> m_mapKOSDAQUpjong;

    public static ArrayList<StockItem2> m_arrKOSPIUpJong;
    public static ArrayList<StockItem2> m_arrKOSDAQUpJong;

    public static ArrayList<StockItem2> m_arrKospiCodeList;
    public static ArrayList<StockItem2> m_arrKosdaqCodeList;
    public static ArrayList<StockItem2> m_arrKospiNameList;
    public static ArrayList<StockItem2> m_arrKosdaqNameList;
    public static ArrayList<StockItem2> m_arrETFCodeList;
    public static ArrayList<StockItem2> m_arrETFNameList;
    public static ArrayList<StockItem2> m_arrXClassCodeList;
	
    public static ArrayList<StockItem2> m_arrSortedStockNameList;
    public static ArrayList<StockItem2> m_arrSortedStockCodeList;
    public static ArrayList<StockItem2> m_arrOnlyStockNameList;
	
    public static ArrayList<StockItem2> m_arrETNNameList;
    public static ArrayList<StockItem2> m_arrELWCodeList;
    public static ArrayList<StockItem2> m_arrELWNameList;
    public static ArrayList<StockItem2> m_arrFutureList;
    public static ArrayList<StockItem2> m_arrOptionList;

    public static StockItem2				    m_latestFutureItem = new StockItem2("222222222","선물 지수",'F');

    public static Map<String, StockItem2>	 	m_mapFuture;
    public static Map<String, StockItem2>  	m_mapOption;

    public static Map<String, String>	 	 	m_mapOptMon = null;
    public static ArrayList<String>		 	m_arrOptMon = null;

    public static Map<String, StockItem2> m_mapXFuture;
    public static ArrayList<StockItem2>	 	 	m_arrXFutureList;
	
    // K OTC 종목 정보
    public static Map<String, StockItem2>	m_mapKOtcStock;
	public static ArrayList<StockItem2>			m_arrKOtcCodeList = null;
	public static ArrayList<StockItem2>			m_arrKOtcNameList = null;

    // KONEX 종목 정보
    public static Map<String, StockItem2>	m_mapKonex;
	public static ArrayList<StockItem2>				m_arrKonexList;

    // GTS 상장종목정보
    public static Map<String, StockItem2> 	m_mapGtsstock;				// 전체종목
    public static IndexedMap<String, StockItem2> 	m_mapGtsindustry; 			// 업종구분
    public static Map<String, NationItem> 	m_mapGtsnation; 			// 국가구분 (국가코드, NationItem)
    public static IndexedMap<String, StockItem2> 	m_mapGtsseqnm; 				// 거래표준단축종목명 구분
    public static Map<String, StockItem2> 	m_mapSliceGtsstock; 		// GTS 분할 주문판 종목 정보
    public static ArrayList<StockItem2> 	m_arrSliceGtsstock; 		// 특수성 분할 주문판 종목 리스트
    public static ArrayList<StockItem2> 	m_arrSliceGtsstockNameList; 		// 특수성 분할 주문판 종목 리스트
    public static Map<String, HashMap<String, NationItem>> m_mapGtsgrpcd;			// GTS 공통코드 종목정보 (그룹코드, (상세코드, NationItem))
    public static ArrayList<StockItem2> m_arrGtsstock;
    public static ArrayList<StockItem2> m_arrGtsstockNameList;
    public static ArrayList<NationItem> m_arrGtsnation; 					// 국가코드
    public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockList;
    public static ArrayList<ArrayList<StockItem2>> 	m_arrGtsStockSectorNameList;

    public static Map<String, StockItem2>	 	m_mapMFuture;
    public static Map<String, StockItem2>  	m_mapMOption;
    public static Map<String, String>	 	 	m_mapMOptMon = null;
    public static ArrayList<String>			 	m_arrMOptMon = null;
    public static ArrayList<StockItem2>	 	 	m_arrMFutureList;
    public static ArrayList<StockItem2>	 	 	m_arrMOptionList;

    public static Map<String, StockItem2>	 	m_mapQFuture;
    public static Map<String, StockItem2>  	m_mapQOption;
    public static Map<String, String>	 		m_mapQOptMon = null;
    public static ArrayList<String>			 	m_arrQOptMon = null;
    public static ArrayList<StockItem2>	 	 	m_arrQFutureList;
    public static ArrayList<StockItem2>	 	 	m_arrQOptionList;

    public static Map<String, StockItem2>	 	m_mapWOption; // 주간 옵션
    public static Map<String, String>	 	 	m_mapWOptMon = null;
    public static ArrayList<String>			 	m_arrWOptMon = null;
    public static ArrayList<StockItem2>	 	 	m_arrWOptionList;
    
    public static Map<String, StkFutureItem>	 	m_mapStkFuture;
    public static ArrayList<StkFutureItem>	 	m_arrStkFutureList;

    public static Map<String, StkFutureAsset>	 	m_mapStkFutureAsset;
    public static ArrayList<StkFutureAsset>	 		m_arrSortedStkFutureAssetName;

    public static ArrayList<StockItem2>				m_arrStkOptionList;
    public static Map<String, StockItem2>		    m_mapStkOption;

    public static Map<String, StkOptionAssetItem>	m_mapStkOptionAsset;
    public static ArrayList<StkOptionAssetItem>		m_arrSortedStkOptionAssetName;
    public static Map<String, String>	 			m_mapStkOptMon = null;
    public static ArrayList<String>					m_arrStkOptMon = null;

    // 해외 선물 리스트
    public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
    public static ArrayList<FuturesSymbolInfo> 	m_arrOverseaFuture = null;

    // 해외 옵션 리스트
    public static Map<String, OverseaOption> 	m_mapOverseaOption = null;

    // 이벤트 데이터 갯수
    private static Map<String, EventCountItem> eventCountMap;

    /**
     * Replaces every collection with a fresh empty one, discarding earlier contents; it must run
     * before any loader or lookup, because most lookups dereference these fields without null
     * checks. Initial capacities are size hints only.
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

        // A new placeholder future item is created on each call, so references taken before
        // reinitialization keep the old object.
        m_latestFutureItem = new StockItem2("222222222","선물 지수",'F');

        // Insertion-ordered so event counts iterate in the order they were added.
        eventCountMap = new LinkedHashMap<>();
    }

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

            // Records are fixed-width: 12 group code, 40 group name, 12 detail code, 40 detail
            // name, then one newline byte, so each record is 105 bytes. The loop ends when i
            // reaches the size read by available(); if the file is not a whole number of records,
            // the last partial record is still sliced.
            int i = 0;
            // If reading threw, buffer may be null or unread while nFileSize is already set, so
            // the loop can run over an empty or null buffer; keep the size assignment and the read
            // together when changing this.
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

                // Records sharing a group code collect into one inner map keyed by detail code; a
                // later duplicate detail code in the same group replaces the earlier record.
                HashMap<String, NationItem> grpCdMap = grpCodeMap.get(nationItem.grpCode);

                if (grpCdMap == null) {
                    grpCdMap = new HashMap<String, NationItem>();
                    grpCodeMap.put(nationItem.grpCode, grpCdMap);
                }

                grpCdMap.put(nationItem.detailCode, nationItem);
            }
        }
    }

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

            // Industry records are 89 bytes each: 4 code, 40 Korean name, 40 skipped, 4 sub code,
            // 1 newline. Dropping the skip shifts every later field and record.
            int i = 0;
            while (nFileSize > i) {

                StockInfo industry = new StockInfo();

                industry.code = TextCodec.toString_trim(buffer, i, 4);
                i += 4;

                industry.korName = TextCodec.toString_trim(buffer, i, 40);
                i += 40;

                i += 40; // field not read

                industry.subCode = TextCodec.toString_trim(buffer, i, 4);
                i += 4;

                i += 1; // \n

                industry.cMarketType = cMarketType;
                // A repeated industry code overwrites the earlier entry in the map.
                industryMap.put(industry.code, industry);
            }
        }
    }

    private static void loadGtsItems(String industryAllFileName, char cMarketType
            , Map<String, StockItem2> gtsStockMap, ArrayList<StockItem2> arrStockCodeList
            , ArrayList<StockItem2> arrStockNameList, Map<String, StockItem2> sliceGtsStockMap
            , ArrayList<StockItem2> arrSliceGTSStockCodeList, ArrayList<StockItem2> arrSliceGTSStockNameList) {

        // try-with-resources closes the reader on every path; a null reader is allowed by the
        // statement and handled just below.
        try (BufferedReader br = openReader(industryAllFileName)) {
            if (br == null) {
                AppLogger.w("ItemMaster", "=== BufferedReader is null. Cannot read file: " + industryAllFileName);
                return;
            }

            arrStockCodeList.ensureCapacity(30000);
            arrStockNameList.ensureCapacity(30000);
            arrSliceGTSStockCodeList.ensureCapacity(3000);
            arrSliceGTSStockNameList.ensureCapacity(3000);

            String line;
            while ((line = br.readLine()) != null) {
                if (line.isEmpty()) continue;
                boolean bSplitMarketTrade = false;
                // The -1 limit keeps trailing empty fields, so a line ending in empty columns
                // still counts toward the 11-field minimum and column 11 stays addressable.
                String[] data = line.split("\\|", -1);

                // Lines with fewer than 11 columns are logged and skipped rather than partly
                // filled.
                if (data.length < 11) {
                    AppLogger.w("ItemMaster", "=== setGtsItemInfo2 Skipping malformed line (not enough fields): " + line);
                    continue;
                }

                StockInfo gtsStock = new StockInfo();

                gtsStock.rawCode = data[0];
                gtsStock.korName = data[1];
                gtsStock.subCode = data[2];
                gtsStock.Symbol = data[3];
                gtsStock.ExchangeCode = data[4];
                gtsStock.auxCode = data[5];
                gtsStock.IndustryReuter = data[6];
                gtsStock.TOPIX100 = data[7];
                gtsStock.DecimalPoint = data[8];
                gtsStock.sKindCode = data[9];
                gtsStock.engName = data[10];

                try {
                    // Column 11 is optional; only a case-insensitive "Y" marks the item for
                    // split-market trading, anything else or an absent column leaves it unmarked.
                    if (data.length > 11 && data[11] != null) {
                        bSplitMarketTrade = data[11].equalsIgnoreCase("Y");
                    }

                    gtsStock.cMarketType = cMarketType;
                    // The map key is the raw code unchanged, so lookups must use the same raw
                    // form.
                    gtsStock.code = gtsStock.rawCode;
                    gtsStockMap.put(gtsStock.code, gtsStock);
                    // The code list and name list receive the same objects in file order; neither
                    // is sorted here. A duplicate code replaces the map entry but is added to the
                    // lists again.
                    arrStockCodeList.add(gtsStock);
                    arrStockNameList.add(gtsStock);

                    // Split-market items are kept in the main collections as well as the slice
                    // collections, so they appear in both.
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

	public static String findGtsSubItemInfo(String grpCode, String detailCode) {

		// An unknown group or detail code yields an empty string, never null, so callers can
		// display the result directly.
		if (m_mapGtsgrpcd == null || !m_mapGtsgrpcd.containsKey(grpCode)) {
			return "";
		}

		HashMap<String, NationItem> detailCdMap = m_mapGtsgrpcd.get(grpCode);
		if (detailCdMap == null || !detailCdMap.containsKey(detailCode)) {
			return "";
		}

		return detailCdMap.get(detailCode).detailName;
	}

	private static void loadGtsNation(String nationFileName, char cMarketType, Map<String, NationItem> mapGtsnation, ArrayList<NationItem> arrGTSNation) {

	    Map<String, String> 	mapNation;
	    mapNation = new HashMap<String, String>();
	    // The code-to-number table must be filled before the nation file is parsed, since each
	    // record looks up its number during the loop.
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

			// Nation records are 24 bytes: 3 code, 20 Korean name, 1 newline.
			int i = 0;
			while (nFileSize > i) {
				NationItem nationItem = new NationItem();

				nationItem.code = TextCodec.toString_trim(buffer, i, 3);
				i += 3;

				nationItem.korName = TextCodec.toString_trim(buffer, i, 20);
				i += 20;

				i += 1;		// \n

				// The number comes from the separately loaded nation-code map; a nation with no
				// entry there gets an empty string rather than null.
				String number = mapNation.get(nationItem.code);
				if (number == null) {
					number = "";
				}
				nationItem.number = number;
				// The list keeps file order and duplicates, while the map keeps only the last
				// record per code.
				arrGTSNation.add(nationItem);
				mapGtsnation.put(nationItem.code, nationItem);
			}
		}
	}

	/**
	 * searchKey is ignored; this overload behaves exactly like the single-argument lookup.
	 */
	public static CodeItem getCodeItem(String code, String searchKey) {
		return getCodeItem(code);
	}

	public static char getCodeType(String shortCode) {
		StockItem2 item = null;

		// Only the KOSPI map is consulted; a code found elsewhere still returns 0. The cast
		// assumes every KOSPI entry is a DomesticStockItem and throws ClassCastException
		// otherwise.
		if (m_mapKospiStock.containsKey(shortCode)) {
			item = (DomesticStockItem) m_mapKospiStock.get(shortCode);
		}

		if (item != null) {
			return item.cCodeType;
		} else {
			return 0;
		}
	}

	public static String getCoreSymbol(String symbol)
	{
		// Futures take precedence over options when the same symbol is in both maps; neither map
		// is null-checked, so this requires createItemMaster to have run.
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

	public static String getCoreSymbolToSymbol(String coreSymbol) {
		String symbol;

		// A core symbol with no mapping is returned unchanged as its own symbol.
		if (m_mapOverseaCoreSymbol.get(coreSymbol) != null) {
			symbol = m_mapOverseaCoreSymbol.get(coreSymbol);
		} else {
			symbol = coreSymbol;
		}
		return symbol;
	}

	public static String getDecimalPoint(String code) {
		CodeItem codeItem = getCodeItem(code);
		if (codeItem == null) {
			return "";
		}
		// Both a missing item and a missing decimal point collapse to an empty string.
		if (codeItem.getDecimalPoint() == null) {
			return "";
		} else {
			return codeItem.getDecimalPoint();
		}
	}

	public static ElwItem getELWCodeItem(String code) {

		try
		{
			// A null code or uninitialized map returns null; a stored value that is not an ElwItem
			// is caught by the handler and also returns null.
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
	 * An unknown key, null entry or uninitialized map all report zero events.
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

	public static String getExchName(String symbol)
	{
		// Lookup order is futures, then options, then option items; the first match wins.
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

	public static String getFullCode(String code, char cCodeType) {
		// Only 8-character codes of the listed types get a "K" prefix, e.g. "12345678" with type
		// 'F' becomes "K12345678"; any other length or type is returned as is. A null code throws.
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

	public static String getFutureCode(int nIndex, boolean bShort) {

		// A negative index is not rejected here and throws from get.
		if (m_arrFutureList != null && m_arrFutureList.size() > nIndex) {
			StockItem2 stockItem = m_arrFutureList.get(nIndex);
			// The short form is derived with type 'F' regardless of the item's own type.
			if (bShort == true) return getShortCode(stockItem.code, 'F');
			else                return stockItem.code;
		}

		return "";
	}
}
