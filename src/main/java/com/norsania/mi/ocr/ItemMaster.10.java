package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ItemMaster {

	private static Context context;

	private static Map<String, String> cache = null;

	public static ArrayList<StockItem2> m_arrETFNameList;
	public static ArrayList<StockItem2> m_arrETNNameList;
	public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockList;
	public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockSectorNameList;
	public static ArrayList<NationItem> m_arrGtsnation;
	public static ArrayList<StockItem2> m_arrGtsstock;
	public static ArrayList<StockItem2> m_arrGtsstockNameList;
	public static ArrayList<StockItem2> m_arrKosdaqNameList;
	public static ArrayList<StockItem2> m_arrKospiNameList;
	public static ArrayList<StockItem2> m_arrOnlyStockNameList;
	public static ArrayList<StockFutureAsset> m_arrSortedStkFutureAssetName;
	public static ArrayList<StockItem2> m_arrSortedStockNameList;
	public static ArrayList<StockItem2> m_arrXClassNameList;
	public static Map<String, StockItem2> m_mapELW;
	public static Map<String, StockItem2> m_mapFuture;
	public static IndexedMap<String, StockItem2> m_mapGtsindustry;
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
	public static Map<String, StockFutureItem> m_mapStkFuture;
	public static Map<String, StockItem2> m_mapStkOption;
	public static Map<String, StockItem2> m_mapWOption;
	public static Map<String, StockItem2> m_mapXFuture;
	public static StockItem2 m_latestFutureItem = new StockItem2("222222222", "\uc120\ubb3c \uc9c0\uc218", 'F');

	public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
	public static Map<String, OverseaOption> m_mapOverseaOption = null;
	public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem = null;
	public static Map<String, String> m_mapOverseaCoreSymbol = null;

	public static Map<String, FuturesSymbolInfo2> m_mapIntegratedFutureItem = null;
	public static Map<String, OptionContract> m_mapIntegratedOptionItem = null;
	public static Map<String, OptionContract> m_mapDayOptionItem = null;

	public interface MasterLoadListener {
		public void onLoadMasterCompleted(String master);
	}

	/**
	 * Appends the KOSPI list and then the KOSDAQ list to the shared sorted list without clearing
	 * it first, so each call adds every item again.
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
			// Sorting uses the natural order of StockItem2, so the combined list is only as
			// ordered as its compareTo defines.
			Collections.sort(m_arrSortedStockNameList);

			if (m_arrSortedStkFutureAssetName != null)
				Collections.sort(m_arrSortedStkFutureAssetName);
	
		}
	}

	public void setSortGtsNameList() {

		// Every list in this method must already be loaded: a null m_arrGtsnation or m_arrGtsstock
		// throws here or in the loop.
		if (m_arrGtsStockList == null)
			m_arrGtsStockList = new ArrayList<ArrayList<StockItem2>>(m_arrGtsnation.size());

		if (m_arrGtsStockSectorNameList == null)
			m_arrGtsStockSectorNameList = new ArrayList<ArrayList<StockItem2>>(m_arrGtsnation.size());

		StockInfo m_stInfo;

		// Each nation gets one bucket at the same index as in m_arrGtsnation, which is what keeps
		// get(i) aligned below. A second call appends new buckets after the old ones instead of
		// refilling them.
		for (int i = 0; i < m_arrGtsnation.size(); ++i) {
			m_arrGtsStockList.add(new ArrayList<StockItem2>());
			m_arrGtsStockSectorNameList.add(new ArrayList<StockItem2>());
			for (int j = 0; j < m_arrGtsstock.size(); ++j) {
				// Every GTS stock entry is expected to be a StockInfo; any other element type
				// throws ClassCastException.
				m_stInfo = (StockInfo) m_arrGtsstock.get(j);

				// The bucket keeps the order of m_arrGtsstock, while the sector-name copy is
				// sorted right after filling.
				if (m_arrGtsnation.get(i).getCode().equals(m_stInfo.getNationCode())) {
					m_arrGtsStockList.get(i).add(m_arrGtsstock.get(j));
					m_arrGtsStockSectorNameList.get(i).add(m_arrGtsstock.get(j));
				}

			}
			Collections.sort(m_arrGtsStockSectorNameList.get(i));
		}
		// Sorts the separately loaded GTS name list, which must be non-null even when there are no
		// nations.
		Collections.sort(m_arrGtsstockNameList);

	}

	/**
	 * Splits the sorted stock list by code type into the four product lists. Run setSortNameList
	 * first, or this finds nothing to split. Like that method, it never clears the target lists,
	 * so a repeat call duplicates entries.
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

		// Treats a null or empty sorted list as zero items, so the loop is skipped.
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
	 * Looks the code up in each master map in a fixed order and returns the first hit, so a code
	 * present in several maps resolves to the earliest one. The order of the branches therefore
	 * matters.
	 */
	public static CodeItem getCodeItem(String itemCodeOri) {
		try {
			// A null code returns null before any map is consulted.
			if (itemCodeOri == null) {
				return null;
			}

			if (m_mapKospiStock != null && m_mapKospiStock.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapKospiStock.get(itemCodeOri);
			} else if (m_mapKosdaqStock != null && m_mapKosdaqStock.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapKosdaqStock.get(itemCodeOri);
			} else if (m_mapELW != null && m_mapELW.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapELW.get(itemCodeOri);
			} else if (m_mapKOtcStock != null && m_mapKOtcStock.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapKOtcStock.get(itemCodeOri);
			} else if (m_mapPreemtiveStock != null && m_mapPreemtiveStock.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapPreemtiveStock.get(itemCodeOri);
			} else if (m_mapKOSPIUpjong != null && m_mapKOSPIUpjong.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapKOSPIUpjong.get(itemCodeOri);
			} else if (m_mapKOSDAQUpjong != null && m_mapKOSDAQUpjong.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapKOSDAQUpjong.get(itemCodeOri);

			} else if (m_mapFuture != null && m_mapFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapFuture.get(itemCodeOri);
			} else if (m_mapOption != null && m_mapOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOption.get(itemCodeOri);
			} else if (m_latestFutureItem != null && m_latestFutureItem.getCode().equals(itemCodeOri)) {
				return m_latestFutureItem;
			} else if (m_mapMFuture != null && m_mapMFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapMFuture.get(itemCodeOri);
			} else if (m_mapXFuture != null && m_mapXFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapXFuture.get(itemCodeOri);
			} else if (m_mapMOption != null && m_mapMOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapMOption.get(itemCodeOri);
			} else if (m_mapQFuture != null && m_mapQFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapQFuture.get(itemCodeOri);
			} else if (m_mapQOption != null && m_mapQOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapQOption.get(itemCodeOri);

			} else if (m_mapKonex != null && m_mapKonex.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapKonex.get(itemCodeOri);
			} else if (m_mapGtsstock != null && m_mapGtsstock.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapGtsstock.get(itemCodeOri);
			} else if (m_mapGtsindustry != null && m_mapGtsindustry.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapGtsindustry.get(itemCodeOri);

			} else if (m_mapStkFuture != null && m_mapStkFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapStkFuture.get(itemCodeOri);
			} else if (m_mapStkOption != null && m_mapStkOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapStkOption.get(itemCodeOri);

			} else if (m_mapWOption != null && m_mapWOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapWOption.get(itemCodeOri);

			} else if (m_mapOverseaFuture != null && m_mapOverseaFuture.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOverseaFuture.get(itemCodeOri);
			} else if (m_mapOverseaOption != null && m_mapOverseaOption.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOverseaOption.get(itemCodeOri);
			} else if (m_mapOverseaOptionItem != null && m_mapOverseaOptionItem.containsKey(itemCodeOri)) {
				return (StockItem2) m_mapOverseaOptionItem.get(itemCodeOri);
			} else if (m_mapOverseaCoreSymbol != null && m_mapOverseaCoreSymbol.containsKey(itemCodeOri)) {

				// This dereferences m_mapOverseaFuture and m_mapOverseaOption without null checks;
				// any resulting exception is caught below and logged.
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

				if ((m_mapFuture != null) && (m_mapFuture.containsKey(fullCode))) {
					return (StockItem2) m_mapFuture.get(fullCode);
				} else if ((m_mapOption != null) && (m_mapOption.containsKey(fullCode))) {
					return (StockItem2) m_mapOption.get(fullCode);
				}

				else if ((m_mapMFuture != null) && (m_mapMFuture.containsKey(fullCode))) {
					return (StockItem2) m_mapMFuture.get(fullCode);
				} else if ((m_mapMOption != null) && (m_mapMOption.containsKey(fullCode))) {
					return (StockItem2) m_mapMOption.get(fullCode);
				}

				else if ((m_mapQFuture != null) && (m_mapQFuture.containsKey(fullCode))) {
					return (StockItem2) m_mapQFuture.get(fullCode);
				} else if ((m_mapQOption != null) && (m_mapQOption.containsKey(fullCode))) {
					return (StockItem2) m_mapQOption.get(fullCode);
				} else if ((m_mapStkFuture != null) && (m_mapStkFuture.containsKey(fullCode))) {
					return (StockItem2) m_mapStkFuture.get(fullCode);
				} else if ((m_mapStkOption != null) && (m_mapStkOption.containsKey(fullCode))) {
					return (StockItem2) m_mapStkOption.get(fullCode);
				} else if ((m_mapWOption != null) && (m_mapWOption.containsKey(fullCode))) {
					return (StockItem2) m_mapWOption.get(fullCode);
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
	 * Type 16 searches the integrated future map and then the integrated option map first, so
	 * those entries win over same-coded entries in other maps. Any other type goes straight to the
	 * general lookup.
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
			// Falls back to the English name, and finally to "" so callers never receive null.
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
