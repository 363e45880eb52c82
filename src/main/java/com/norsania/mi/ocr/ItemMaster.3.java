package com.norsania.mi.ocr;

import android.content.Context;
import java.util.ArrayList;
import java.util.Map;

public class ItemMaster {

	public static Map<String, StockItem2> m_mapGtsstock = null;
	public static ArrayList<StockItem2> m_arrGtsstock = null;
	public static ArrayList<StockItem2> m_arrGtsstockNameList = null;
	public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockList = null;
	public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockSectorNameList = null;
	public static Map<String, NationItem> m_mapGtsnation = null;
	public static ArrayList<NationItem> m_arrGtsnation = null;
	public static IndexedMap<String, StockItem2> m_mapGtsindustry = null;
	public static Map<String, StockItem2> m_mapSliceGtsstock = null;
	public static ArrayList<StockItem2> m_arrSliceGtsstock = null;
	public static ArrayList<StockItem2> m_arrFutureList = null;
	public static ArrayList<StockItem2> m_arrMFutureList = null;
	public static ArrayList<StockItem2> m_arrQFutureList = null;
	public static ArrayList<StockItem2> m_arrXFutureList = null;
	public static ArrayList<StkFutureItem> m_arrStkFutureList = null;

	private static ItemMaster instance;

	public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
	public static Map<String, OverseaOption> m_mapOverseaOption = null;
	public static Map<String, OverseaOptionItem> m_mapOverseaOptionItem = null;

	/**
	 * Returns the shared list itself, not a copy, or null before it is loaded.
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
	 * Only sections 'F', 'H' and 'L' are looked up here. Any other section, a list not yet loaded,
	 * or an index past the end gives an empty string. The index must not be negative: the size
	 * check lets it through and get() then throws.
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
	 * Covers 'R' and 'P' as well as the sections in getFutureCodeEx. 'R' returns an entry of
	 * m_arrStkFutureList, so StkFutureItem must be a StockItem2 for that to compile. Returns null
	 * for an unknown section, an unloaded list or an index past the end.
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
	 * Returns null both when the slice map is not loaded and when the code is absent.
	 */
	public static StockItem2 getGtsSliceCode(String code) {

		if(m_mapSliceGtsstock == null) {

			return null;
		}
		return m_mapSliceGtsstock.get(code);
	}

	public static NationItem getGtsNation(int index){
		if(m_arrGtsnation.size() < 0) {
			return null;
		}
		return m_arrGtsnation.get(index);
	}
	/**
	 * Searches the list by nation number, because the map is keyed by code. This is a linear scan
	 * that returns the first match.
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
	public static int getGtsNationCnt() {

		if(m_arrGtsnation.size() < 0) {

			return 0;
		}
		return m_arrGtsnation.size();
	}
	public static String getGtsNationKor(String code) {

		if(m_mapGtsnation.size() < 0) {

			return "";
		}

		// A code not present in the map gives an empty string, not null.
		NationItem item = m_mapGtsnation.get(code);

		if(item == null) {

			return "";
		}
		return item.korName;
	}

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
	 * "0000" returns the stored bucket itself rather than a filtered copy. Any other code builds a
	 * new list each call.
	 */
	public static ArrayList<StockItem2> getGtsCodeListOfSector(String sectorCode, int index) {

		if (sectorCode.equals("0000")) {

			return m_arrGtsStockList.get(index);

		}else {

			ArrayList<StockItem2> resCodeList = new ArrayList<StockItem2>();
			ArrayList<StockItem2> tmpArray = new ArrayList<StockItem2>();

			tmpArray.addAll(m_arrGtsStockList.get(index));
			int length = m_arrGtsStockList.get(index).size() - 1;
			for (int i = 0; i < length; i++) {
				if (tmpArray.get(i).getIndustryReuterCode().equals(sectorCode)) {
					resCodeList.add(tmpArray.get(i));
				}
			}

				return resCodeList;
		}
	}

	/**
	 * An index of -1 picks the flat lists. Any other index picks that bucket of the nested lists.
	 * isCodeList chooses the code-ordered lists over the name-ordered ones.
	 */
	public static ArrayList<StockItem2> getGtsListOfSector(boolean isCodeList, String sectorCode, int index) {

		if (index == -1) {

			ArrayList<StockItem2> m_cur_list = null;

			if (isCodeList) {

				m_cur_list = m_arrGtsstock;

			}else {

				m_cur_list = m_arrGtsstockNameList;
			}

				// With no sector filter, or "0000" (the "all" entry from getGtsSector), the stored
				// master list itself is returned. A caller that changes it changes the shared
				// data.
				if (null == sectorCode || sectorCode.isEmpty() || (sectorCode != null && sectorCode.equals("0000")))
					return m_cur_list;

                ArrayList<StockItem2> remAarray = new ArrayList<StockItem2>();

                for (int i = 0, cnt = m_cur_list.size(); i < cnt; i++)
                {
                    // Every element of the flat lists must be a StockInfo, or this cast throws
                    // ClassCastException.
                    StockInfo info = (StockInfo)m_cur_list.get(i);
                    // The sector code is trimmed only in this branch. The bucket branch below
                    // compares it untrimmed.
                    if (sectorCode.trim().equals(info.getIndustryReuterCode()))
                    	remAarray.add(info);
                }

                return remAarray;
		}
		else {

			ArrayList<ArrayList<StockItem2>> m_cur_list = new ArrayList<ArrayList<StockItem2>>();
			if ( isCodeList)
				m_cur_list = m_arrGtsStockList;
			else
				m_cur_list = m_arrGtsStockSectorNameList;

			if (sectorCode == null || sectorCode.isEmpty() || sectorCode.equals("0000")) {

				return m_cur_list.get(index);

			}else {

				ArrayList<StockItem2> resCodeList = new ArrayList<StockItem2>();
				ArrayList<StockItem2> tmpArray = new ArrayList<StockItem2>();

				tmpArray.addAll(m_cur_list.get(index));
				int length = m_cur_list.get(index).size() - 1;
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
	 * A symbol found in the stock map ends the search here, even when it has no exchange code. The
	 * overseas maps are then never consulted.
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
	 * Builds a new list on every call. The synthetic "0000" entry comes first, so index 0 always
	 * means all sectors. The industries follow in the order their IndexedMap yields them.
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
	 * Lazily created singleton with no synchronization. The context is used only by the first call
	 * that creates the instance.
	 */
	public static ItemMaster getInstance(final Context context) {
		if (instance == null) {
			instance = new ItemMaster(context);
		}
		return instance;
	}
}
