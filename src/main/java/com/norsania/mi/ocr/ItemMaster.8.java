package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Item information is managed.
 */
public class ItemMaster {

	/**
	 * Every table here starts as null and is null again after releaseResource. Readers must check
	 * for null before use. The fields are static and unsynchronized, so release should not run
	 * while another thread is reading them.
	 */
	public static Map<String, StockItem2> m_mapKospiStock = null; // KOSPI code,stockitem
	public static Map<String, StockItem2> m_mapKosdaqStock = null; // KOSDAQ code,stockitem
	// 소수점 관련 - 국내
	public static ArrayList<String> m_arrKorDecimal=null;
	
	public static Map<String, StockItem2> m_mapELW = null;

	public static ArrayList<StockItem2> m_arrKospiCodeList = null;
	public static ArrayList<StockItem2> m_arrKosdaqCodeList = null;

	public static ArrayList<StockItem2> m_arrKospiNameList = null;
	public static ArrayList<StockItem2> m_arrKosdaqNameList = null;

	public static ArrayList<StockItem2> m_arrETFCodeList = null;
	public static ArrayList<StockItem2> m_arrETFNameList = null;

	public static ArrayList<StockItem2> m_arrETNNameList = null;
	
	public static ArrayList<StockItem2> m_arrXClassCodeList = null;
	public static ArrayList<StockItem2> m_arrXClassNameList = null;

	/**
	 * The name suggests an order, but nothing here sorts it. Release empties and nulls it like
	 * every other table.
	 */
	public static ArrayList<StockItem2> m_arrSortedStockCodeList = null;	// 국내 전체 종목 코드
	public static ArrayList<StockItem2> m_arrSortedStockNameList = null;
	public static ArrayList<StockItem2> m_arrOnlyStockNameList = null;
	
	public static ArrayList<StockItem2> m_arrELWCodeList = null;
	public static ArrayList<StockItem2> m_arrELWNameList = null;
	
	public static ArrayList<StockItem2> m_arrKOSPIUpJong = null;	// KOSPI업종 코드 리스트
	public static ArrayList<StockItem2> m_arrKOSDAQUpJong = null;	// KOSDAQ업종 코드 리스트
	public static Map<String, StockItem2> m_mapKOSPIUpjong = null;	// KOSPI업종 코드-코드명, String, StockItem
	public static Map<String, StockItem2> m_mapKOSDAQUpjong = null;	// KOSDAQ업종 코드-코드명, String, StockItem

	public static ArrayList<StockItem2> m_arrFutureList = null;
	public static Map<String, StockItem2> m_mapFuture = null;
	public static ArrayList<StockItem2> m_arrOptionList = null;
	public static Map<String, StockItem2> m_mapOption = null;

	/**
	 * Maps an exercise month to a code. It is paired with the month list below, and both are
	 * dropped together on release.
	 */
	public static Map<String, String> m_mapOptMon = null; // Exercise month,code
	public static ArrayList<String> m_arrOptMon = null;

	public static Map<String, String> m_mapMOptMon = null; // Exercise month,code
	public static ArrayList<String> m_arrMOptMon = null;

	public static Map<String, String> m_mapQOptMon = null; // Exercise month,code
	public static ArrayList<String> m_arrQOptMon = null;

	public static Map<String, String> m_mapWOptMon = null; // Exercise month,code
	public static ArrayList<String> m_arrWOptMon = null;

	public static ArrayList<StockItem2> m_arrMFutureList = null;
	public static Map<String, StockItem2> m_mapMFuture = null;
	public static ArrayList<StockItem2> m_arrMOptionList = null;
	public static Map<String, StockItem2> m_mapMOption = null;

	public static ArrayList<StockItem2> m_arrQFutureList = null;
	public static Map<String, StockItem2> m_mapQFuture = null;
	public static ArrayList<StockItem2> m_arrQOptionList = null;
	public static Map<String, StockItem2> m_mapQOption = null;

	public static Map<String, StockItem2> m_mapXFuture = null;
	public static ArrayList<StockItem2> m_arrXFutureList = null;

	public static ArrayList<StockItem2> m_arrKonexList = null; // Konex List

	public static Map<String, StockItem2> m_mapKonex = null; // Konex Map
	public static Map<String, StkFutureItem> m_mapStkFuture = null; // StkFuture Map
	public static ArrayList<StkFutureItem> m_arrStkFutureList = null;

	public static ArrayList<StkFutureAsset> m_arrSortedStkFutureAssetName = null;
	public static Map<String, StkFutureAsset> m_mapStkFutureAsset = null;

	/**
	 * Private and only reset in releaseResource among the code here. Once released, it stays null
	 * until it is assigned again.
	 */
	private static Map<String, EventCountItem> eventCountMap = null;

	/**
	 * Private cache. Like the other tables, it is emptied and nulled on release, so any cached
	 * values are lost.
	 */
	private static Map<String, String> cache = null;

	/**
	 * Maps an exercise month to a code for stock options. It is released together with
	 * m_arrStkOptMon.
	 */
	public static Map<String, String> m_mapStkOptMon = null; // Exercise month,code
	public static ArrayList<String> m_arrStkOptMon = null;
	
	public static Map<String, StockItem2> m_mapStkOption = null; // StkOption Map
	public static ArrayList<StockItem2> m_arrStkOptionList = null;
	
	public static Map<String, StkOptionAssetItem> m_mapStkOptionAsset = null;
	public static ArrayList<StkOptionAssetItem> m_arrSortedStkOptionAssetName = null;

	public static Map<String, StockItem2> m_mapKOtcStock = null; // code,stockitem
	public static ArrayList<StockItem2> m_arrKOtcCodeList = null;
	public static ArrayList<StockItem2> m_arrKOtcNameList = null;

	public static Map<String, StockItem2> m_mapPreemtiveStock = null; // code,stockitem
	public static ArrayList<StockItem2> m_arrPreemtiveCodeList = null;
	public static ArrayList<StockItem2> m_arrPreemtiveNameList = null;
	// 글로벌 주식
	public static ArrayList<StockItem2> m_arrGtsstock = null;
	public static ArrayList<StockItem2> m_arrGtsstockNameList = null;
	public static ArrayList<NationItem> m_arrGtsnation = null;
	/**
	 * Only the outer list is cleared on release. The inner per-nation lists are not emptied, so a
	 * caller holding one of them keeps its items.
	 */
	public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockList = null;// 국가별 종목 배열
	/**
	 * Same as above: release clears the outer list, not the inner per-nation lists.
	 */
	public static ArrayList<ArrayList<StockItem2>> m_arrGtsStockSectorNameList = null;// 국가별 섹터별 종목명 배열
	/**
	 * Keyed by nsymbl. The slice map and lists below are separate collections and are released on
	 * their own.
	 */
	public static Map<String, StockItem2> m_mapGtsstock = null; // nsymbl, stockitem
	public static Map<String, StockItem2> m_mapSliceGtsstock = null;
	public static ArrayList<StockItem2> m_arrSliceGtsstock = null;
	public static ArrayList<StockItem2> m_arrSliceGtsstockNameList = null;
	/**
	 * Keeps the nation symbol and name for search. It is cleared on release along with
	 * m_arrGtsnation.
	 */
	public static Map<String, NationItem> m_mapGtsnation = null; // 검색을 위해 nation symbol, name 저장
	/**
	 * This is an IndexedMap, not a plain Map. Release relies only on its clear() method.
	 */
	public static IndexedMap<String, StockItem2> m_mapGtsindustry = null; // 산업코드를 가져오기 위해 저장
	public static IndexedMap<String, StockItem2> m_mapGtsseqnm = null; // 섹터코드를 가져오기 위해 저장
	/**
	 * Release clears only this outer map. The inner HashMap values stay intact for anyone still
	 * holding them.
	 */
	public static Map<String, HashMap<String, NationItem>> m_mapGtsgrpcd = null; // 국가코드로 검색하기 위해

	public static ArrayList<StockItem2> m_arrWOptionList = null;
	public static Map<String, StockItem2> m_mapWOption = null;
	
	// 해외선물
	public static Map<String, FuturesSymbolInfo> m_mapOverseaFuture = null;
 	
	/**
	 * Resets every static table in this class to null so the memory can be collected. Each
	 * collection is emptied before its field is nulled, so any other code still holding the same
	 * collection object sees it empty too rather than keeping stale items alive. The method can be
	 * called more than once: a field that is already null is skipped, and no step depends on
	 * another, so the order of the blocks does not matter.
	 */
	public static void releaseResource() {

		// Clearing matters only when another reference to this map exists. Nulling the field alone
		// would leave such a holder with the full contents.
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
		
		// The inner lists are left as they are; only the outer container is emptied.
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

		// The inner maps are not cleared here.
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
		
		// Reset last. Like the other fields it is null afterward, so the next use needs a fresh
		// instance.
		if (eventCountMap != null) {
			eventCountMap.clear();
		}
		eventCountMap = null;
	}

}
