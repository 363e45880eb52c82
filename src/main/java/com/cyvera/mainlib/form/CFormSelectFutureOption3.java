/*
 * Runs a picker form for futures and option codes, driven by events that fireEvent dispatches.
 * With container C1 hidden, it shows the index futures as check buttons and the options as a grid
 * of strike-price rows by four expiry-month columns. mCurrMarket chooses which ItemMaster lists
 * and code prefixes fill them. With C1 shown, the stock-futures view lists underlying assets;
 * picking one, or searching by text or voice, fills the futures grid for that asset. On form
 * close, the codes checked in the visible view are joined with "^" and sent to the top form as
 * "FOCodeSelect".
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.HangulUtils;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.StkFutureAsset;
import com.norsania.mi.ocr.StkFutureItem;
import com.norsania.mi.ocr.StockItem2;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.CtlTab;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CFormSelectFutureOption3 extends FormManager
{
	// 금융상품 
	private final int COUNT_FUTURE = 7;
	/**
	 * Slot i maps to future index i for MINI and i+1 otherwise, both in initFutureData and in
	 * CodeSelectList, so captions and returned codes stay aligned.
	 */
	private CtlChkButton[] m_arrCtrlFuture = new CtlChkButton[COUNT_FUTURE];
	
	/**
	 * STOCKFUR is set only when the stock-futures tab is chosen; every branch that tests
	 * mCurrMarket treats it like K200 because only MINI is tested.
	 */
	private enum mType {
		K200,
		MINI,
		Q150,
		STOCKFUR
	}
	mType mCurrMarket;
	
	CtlGrid mOptionGrid;
	/**
	 * Column k of the option grid, bound in initOptionData from body cells call1..call4 and
	 * put1..put4.
	 */
	GridCell[] mCallCell = new GridCell[4];
	GridCell[] mPutCell = new GridCell[4];
			
	GridCell mPriceCell;
	/**
	 * mOptMonth entries give a two-character year and a month part for the headers, and
	 * mOptMonthMap maps each entry to the four characters matched against an option code's
	 * positions 2 to 5.
	 */
	ArrayList<String> mOptMonth;
	ArrayList<String> mOptPrice;
	Map <String, String> mOptMonthMap;
	
	/**
	 * Zero-based page of expiry months, SHOW_MONTH_COUNT per page.
	 */
	int mCurrPage = 0;
	/**
	 * Grid row of the first strike marked "01" during the last updateOptionGrid, or -1 when none
	 * is found.
	 */
	int mAtmRow = -1;
	
	final int SHOW_MONTH_COUNT = 4;
	
	
	public CFormSelectFutureOption3(Activity activity, FormManager parent, TBXML tbxml) {
		super(activity, parent, tbxml);
		
		mCurrMarket = mType.K200;
	}

	/**
	 * Builds the "^"-joined code list from whichever view is visible and sends it only if it is
	 * non-empty. Example: in K200 with slots 0 and 2 checked, future indexes 1 and 3 give "c1^c3",
	 * and checked option cells follow in row order, call before put per column.
	 */
	private void CodeSelectList() {
		String sResult = "";
		
		if (m_containerC1.getVisible().equals("0")) {
			// 선물 영역
			boolean isExist = false;
			for (int i=0; i<COUNT_FUTURE; i++) {
				if (m_arrCtrlFuture[i].isCheckState().equals("1")) {
					String sCode = "";
					if (mCurrMarket == mType.MINI) {
						sCode = ItemMaster.getFutureCodeEx('H', i, false);
					}
					else {
						sCode = ItemMaster.getFutureCodeEx('F', i+1, false);
					}
					if (isExist == false) {
						sResult = sCode;
						isExist = true;
					} else {
						sResult = String.format("%s^%s", sResult, sCode);
					}
				}
			}
			//Option 영역
			int iCount = Integer.parseInt(mOptionGrid.getRowCount());
			
			for (int i=0; i<iCount; i++) {
				for (int j=0; j<4; j++) {
					// A cell may have no data cell for this row; both call and put lookups are
					// null-checked.
					GridDataCell gridcell = mOptionGrid.getDataMgr().getData(i).getDataCell(mCallCell[j]);					
					if (gridcell != null) {
						if (gridcell.getData().equals("1")) {
							String sCode = gridcell.getName();
							if (isExist == false) {
								sResult = sCode;
								isExist = true;
							} else {
								sResult = String.format("%s^%s", sResult, sCode);
							}
						}
					}
					
					gridcell = mOptionGrid.getDataMgr().getData(i).getDataCell(mPutCell[j]);
					if (gridcell != null) {					
						if (gridcell.getData().equals("1")) {
							String sCode = gridcell.getName();													
							if (isExist == false) {
								sResult = sCode;
								isExist = true;
							} else {
								sResult = String.format("%s^%s", sResult, sCode);
							}
						}
					}
				}
			}	
		} else {
			// 국내선물 영역
			boolean isExist = false;
			// In the stock-futures view, checked rows come from the bd_check column and their
			// bd_code values are returned.
			int iCount = m_gridStkFuture.getDataMgr().getSize();
			for (int i=0; i<iCount; i++) {
				if (m_gridStkFuture.getCellValue("bd_check", i).equals("1")) {
					String sCode = m_gridStkFuture.getCellValue("bd_code", i);
						
					if (isExist == false) {
						sResult = sCode;
						isExist = true;
					} else {
						sResult = String.format("%s^%s", sResult, sCode);
					}
				}
			}
		}
		if (!sResult.equals("")) {
			getTopFormManager().sendReturnToParent("FOCodeSelect", sResult);
		}
	}
	
	/**
	 * Jumps back to the first month page and scrolls to the strike row marked "01".
	 */
	private void applyATM() {
		updateOptionGrid(0, true);
	}
	
	/**
	 * A page past either end is ignored by the range check in updateOptionGrid, so the buttons do
	 * nothing at the first or last page.
	 */
	private void applyMonth(int iType) 
	{
		//0 : 바로적용(콤보박스), -1:앞 (이전) , 1 : 뒤(이후)
		if (iType == 0) {
			updateOptionGrid(0, true);
		} else if (iType == 1) {
			updateOptionGrid((mCurrPage + 1), false);
		} else if (iType == -1) {
			updateOptionGrid((mCurrPage - 1), false);
		}
	}
	
	/**
	 * Hides all seven buttons; initFutureData shows again only those it fills, so none from the
	 * previous market remain.
	 */
	private void clearFutureData() {
		for (int i=0; i<COUNT_FUTURE; i++) {
			m_arrCtrlFuture[i].setCheckState("0");
			m_arrCtrlFuture[i].setVisible("0");
		}
	}
	
	private void clearOptionData() {
		mOptionGrid.setRowCount("0");			
	}
	
	
	/**
	 * Assumes the grid has one row per mOptPrice entry, as set in initOptionData. It blanks all
	 * four month headers and hides and unchecks every call and put cell.
	 */
	private void clearOptionGrid() {
		
		GridDataManager dataMgr = mOptionGrid.getDataMgr();
				
		for (int i=0; i<4; i++) {			
			mOptionGrid.setHeadValue(String.format("th_call_year%d", i+1), "");
			mOptionGrid.setHeadValue(String.format("th_put_year%d", i+1), "");
			mOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), "");
			mOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), "");
			
			for (int j=0; j<mOptPrice.size(); j++) {
				dataMgr.getData(j).getDataCell(mCallCell[i]).setShow(false);
				dataMgr.getData(j).getDataCell(mPutCell[i]).setShow(false);
				dataMgr.getData(j).setData(mCallCell[i], "0", true);
				dataMgr.getData(j).setData(mPutCell[i], "0", true);
			}
		}	
	}
	
	/**
	 * Requires a non-empty name. When the name starts alphanumeric but a non-empty query does not,
	 * the leading alphanumeric run is skipped, so "A1가나" is converted from "가나". A name that is
	 * all alphanumeric then gives "". Otherwise the whole name is converted.
	 */
	public static String getHangulInitialSound(String strHangul, String strQuery, boolean[] isQueryChoSung) {
		if (AppUtil2.isAlphaNum(strHangul.charAt(0)) && strQuery.length() > 0 && !AppUtil2.isAlphaNum(strQuery.charAt(0))) {
			int i;
			for (i=1; i<strHangul.length(); i++) {
				if (!AppUtil2.isAlphaNum(strHangul.charAt(i))) {
					break;
				}
			}
			// 영숫자가 아닌 문자가 없으면 빈 문자열
			if (i >= strHangul.length()) return "";
			
			return HangulUtils.getHangulInitialSound(strHangul.substring(i), isQueryChoSung);
		} else {
			return HangulUtils.getHangulInitialSound(strHangul, isQueryChoSung);
		}
	}
	
	
	/**
	 * The non-mini list is read from index 1 and the mini list from 0, matching the index offsets
	 * used in CodeSelectList.
	 */
	private void initFutureData()
	{
		ArrayList<StockItem2> mArrFutureList;
		int iStart = 1;
		if (mCurrMarket == mType.MINI) {
			mArrFutureList = ItemMaster.m_arrMFutureList;
			iStart = 0;
		}
		else {
			mArrFutureList = ItemMaster.m_arrFutureList;						
		}
		int iGrid = 0;
		
		for (int i=iStart; i<mArrFutureList.size(); i++) {
			StockItem2 stFuture = mArrFutureList.get(i);	
			m_arrCtrlFuture[iGrid].setChkCaption(stFuture.getEngName());
			m_arrCtrlFuture[iGrid].setUnChkCaption(stFuture.getEngName());
			m_arrCtrlFuture[iGrid].setVisible("1");
			iGrid++;
		}		
	}
		
	
	/**
	 * Loads months, strike prices and the month key map for the current market, caches the call,
	 * put and price cells, and fills one row per strike price.
	 */
	private void initOptionData() {
		char cMarket = 'O';
		
		if (mCurrMarket == mType.MINI)
			cMarket = 'Y';	
		
		mOptMonth = ItemMaster.getOptionMonthList(cMarket);
		mOptPrice = ItemMaster.getOptionPrice(cMarket);
		mOptMonthMap = ItemMaster.getOptionMonthMap(cMarket);
				
		mPriceCell = mOptionGrid.getBodyCellFromID("price");		
		for (int i=0; i<4; i++) {
			mCallCell[i] = mOptionGrid.getBodyCellFromID(String.format("call%d", i+1));
			mPutCell[i] = mOptionGrid.getBodyCellFromID(String.format("put%d", i+1));
		}
		
		GridDataManager dataMgr = mOptionGrid.getDataMgr();		
		dataMgr.setRowCount(mOptPrice.size());		
		for (int i=0; i<mOptPrice.size(); i++) {
			StringBuffer sBuffer = new StringBuffer(mOptPrice.get(i));
			// A decimal point goes before the last digit, so "2500" displays as "250.0".
			String price = sBuffer.insert(mOptPrice.get(i).length() - 1, ".").toString();			
			dataMgr.getData(i).setData(mPriceCell, price, true);			
		}			
		// Shows the first month page and scrolls to the strike row marked "01".
		updateOptionGrid(0, true);	
	}
	
	private void onClickedVoice() {
		AppUtil2.getMainActivity().sendMessage(66, 0, 0, this);
	}
	
	/**
	 * Any index other than 1 selects K200. Clearing runs before init so rows and buttons from the
	 * old market are removed first.
	 */
	private void onSelectMarket(String[] scrArgList) {
		int iMarket = Integer.parseInt(scrArgList[0]);
		if (iMarket == 0) 
			mCurrMarket = mType.K200;
		else if (iMarket == 1) 
			mCurrMarket = mType.MINI;
		else 
			mCurrMarket = mType.K200;		
		
		clearFutureData();
		clearOptionData();
		initFutureData();
		initOptionData();
		
	}
	
	/**
	 * Shows months for one page and places each option in its strike row and month column. The
	 * last valid page is (months−1)/4; with 10 months that is 2, showing months 8 and 9.
	 */
	private void updateOptionGrid(int page, boolean isFocus) {
		if ((page < 0) || (page > (mOptMonth.size()-1)/SHOW_MONTH_COUNT)) 
			return;
		
		clearOptionGrid();
		mCurrPage = page;
		
		// Index of the page's first month; page 1 starts at month 4.
		int iType = page * SHOW_MONTH_COUNT;
			
		int iLen = Math.min(SHOW_MONTH_COUNT, mOptMonth.size()-iType);
					
		HashMap <String, GridCell> callCellMap = new HashMap<String, GridCell>();
		HashMap <String, GridCell> putCellMap = new HashMap<String, GridCell>();
		
		int iGrid = 0;
		for (int i=iType; i<(iType + iLen) ;i++) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", iGrid+1), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_put_year%d", iGrid+1), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_call_month%d", iGrid+1), mOptMonth.get(i).substring(2));
			mOptionGrid.setHeadValue(String.format("th_put_month%d", iGrid+1), mOptMonth.get(i).substring(2));		
			
			// Keys are the month codes from mOptMonthMap, so an option whose month is not on this
			// page finds no cell and stays hidden.
			callCellMap.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[iGrid]);
			putCellMap.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[iGrid]);
			iGrid++;
		}
		
		GridDataManager dataMgr = mOptionGrid.getDataMgr();
		
		String sCode;
		ArrayList<StockItem2> optionList=ItemMaster.m_arrOptionList;
		if(mCurrMarket == mType.MINI){
			optionList=ItemMaster.m_arrMOptionList;	
		}
		boolean focus = false;
		mAtmRow = -1;
		
		// Each option is matched to the first strike row equal to its price; options whose price
		// is not listed are skipped.
		for (StockItem2 optItem : optionList) {	
			sCode = optItem.getCode();
		
			int putOrCall = optItem.getCallPutType();
			String price = optItem.getOtpPrice();
			String gubun = optItem.getOtpATMGubun();
			
			for (int i=0; i<mOptPrice.size(); i++) {
				if (mOptPrice.get(i).equals(price)) {
					
					// Only the first option marked "01" in list order sets the ATM row. If none is
					// marked, mAtmRow stays -1.
					if (focus == false && gubun.equals("01")) { 
						mAtmRow = i; 
						focus = true; 
					}
					
					GridCell cellCursor = null;
					
					// A call/put type of 2 places the option in a call column; any other value
					// places it in a put column.
					if (putOrCall == 2) { // 콜
						cellCursor = callCellMap.get(sCode.substring(2,6));
					}
					else {/// 풋									
						cellCursor = putCellMap.get(sCode.substring(2,6));
					}
					if (cellCursor != null) {
						GridDataCell dataCell = dataMgr.getData(i).getDataCell(cellCursor);
						if (dataCell != null) {
							dataCell.setShow(true);
							// The cell name carries the option code, which CodeSelectList returns
							// when the cell is checked.
							dataCell.setName(sCode);
						}
					}
					break;
				}
			}						
		}
		
		// Refreshes the grid after all cell visibility and names are set.
		mOptionGrid.thinNotifyBodyList();
		if (isFocus) {
			mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			// Scrolls so the ATM row sits five rows below the top.
			mOptionGrid.setTopRow(String.valueOf(mAtmRow - 5)); //위에서 5번재
		}
	}


	
	/**
	 * Uses the first recognised phrase that matches any asset, shows it in the search field and
	 * selects that asset with spaces removed and upper-cased.
	 */
	@Override
	public void OnVoiceResultEx(ArrayList<String> results) 
	{
		if (results != null) {
			ArrayList<StkFutureAsset> stkFutureAssets = ItemMaster.getSortedStkFutureAssetName();		
			for (String aResult : results) {
				if (existSearchResult(stkFutureAssets, aResult)) {
					m_SearchEdit.setCaption(aResult);
					findAndSelectAsset(aResult.replace(" ", "").toUpperCase());
					break;
				}
			}
		}
	}
	
	/**
	 * The text is normalised by removing spaces and upper-casing; an empty query counts as a
	 * match.
	 */
	public boolean existSearchResult(ArrayList<StkFutureAsset> stkFutureAssets, String searchText){
		searchText = searchText.replace(" ", "").toUpperCase();
		if(searchText.isEmpty())
			return true;
		boolean[] isQueryChoSung = HangulUtils.getIsChoSungList(searchText);
		for (int indexAsset = 0; indexAsset < stkFutureAssets.size(); indexAsset++){
			int index = isContact(stkFutureAssets.get(indexAsset), searchText, isQueryChoSung);
			if (index >= 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * row counts only assets with a name, as initKopiFutureData does, so selectRow is the grid row
	 * of the first match. Selecting it fires a synthetic OnClickUp that loads that asset's
	 * futures.
	 */
	public void findAndSelectAsset(String searchText){
		ArrayList<StkFutureAsset> stkFutureAssets = ItemMaster.getSortedStkFutureAssetName();
		boolean[] isQueryChoSung = HangulUtils.getIsChoSungList(searchText);
		int selectRow = -1;
		int row = 0;
		for (int indexAsset = 0; indexAsset < stkFutureAssets.size(); indexAsset++){
			StkFutureAsset asset = stkFutureAssets.get(indexAsset);
			int index = isContact(asset, searchText, isQueryChoSung);
			if (index >= 0) {
				selectRow = row;
				break;
			}
			if (asset.getAssetName() != null && asset.getAssetName().length() > 0) row++;
		}
		if(selectRow >= 0){
			m_gridAsset.setTopRow(String.valueOf(selectRow));
			m_gridAsset.setSelectRow(String.valueOf(selectRow));
			fireEvent("C1_GridAsset", "OnClickUp", "I", "<<" + selectRow + ">>");
		}
	}
	
	/**
	 * The base handler runs first. Script args such as "<<0>>" are parsed into a list, and any
	 * exception in a handler is logged and swallowed.
	 */
	@Override
	public void fireEvent(String objectName, String eventName, String signature, String args)
	{
		super.fireEvent(objectName, eventName, signature, args);
		
		try {
			String[] scrArgInfo = AppUtil2.getScriptParamList(args);	
		
			if (objectName.equalsIgnoreCase("Form")
				&& eventName.equals("OnFormClose")) 
			{
				CodeSelectList();							
				return;
			}
			
			else if (objectName.equalsIgnoreCase("ContBack_BtnDistantMonth") &&	eventName.equals("OnClick"))
			{
				applyMonth(1);
				return;
			}
			else if (objectName.equalsIgnoreCase("ContBack_BtnNearbyMonth") &&	eventName.equals("OnClick"))
			{
				applyMonth(-1);
				return;
			}
			
			else if (objectName.equalsIgnoreCase("ContBack_BtnAtm") &&	eventName.equals("OnClick"))
			{
				applyATM();
				return;
			}
			
			else if (objectName.equalsIgnoreCase("ContBack_TabMarket") && eventName.equals("OnTabChanged"))
			{				
				onSelectMarket(scrArgInfo);				
				return;
			}
			
			else if (objectName.equalsIgnoreCase("C1_SoundBtn") &&	eventName.equals("OnClick"))
			{
				onClickedVoice();
				return;
			}
			else if (objectName.equalsIgnoreCase("TabMarket") && eventName.equals("OnTabChanged"))
			{		
				// Tab 0 shows the index view but does not set mCurrMarket; a leftover STOCKFUR
				// takes the K200 paths.
				int iMarket = Integer.valueOf(scrArgInfo[0]); 
				if(iMarket == 0){
					m_containerC1.setVisible("0");
					CtlRadioGroup radioGroup = (CtlRadioGroup)getControlObject("ContBack.RadioMarket");
					radioGroup.setCurrentIndex("0");
					initFutureData();
					initOptionData();
					applyATM();
				} else {
					m_containerC1.setVisible("1");
					m_containerC1.setLeftPos("0");
					mCurrMarket = mType.STOCKFUR;
					initKopiFutureData();
				}
				return;
			}
			else if (objectName.equalsIgnoreCase("ContBack_RadioMarket") && eventName.equals("OnClick"))
			{
				int iMarket = Integer.valueOf(scrArgInfo[0]);
				if(iMarket == 0){
					mCurrMarket = mType.K200;
				}
				else if(iMarket == 1){
					mCurrMarket = mType.MINI;
				}
				clearFutureData();
				initFutureData();
				initOptionData();
				applyATM();
				return;
			}
			
			else if (objectName.equalsIgnoreCase("Form"))
			{
				if (eventName.equals("OnFormInit"))
				{
					m_tabMarket.setCurrentTab("0");
					// Re-enters fireEvent so initial setup goes through the same tab-change
					// branch.
					fireEvent("TabMarket", "OnTabChanged", "I", "<<0>>");
				}
			}
			
			else if(objectName.equalsIgnoreCase("C1_GridAsset") && eventName.equals("OnClickUp")){
				setStkFutureItem(Integer.valueOf(scrArgInfo[0]));
				return;
			}
			else if(objectName.equalsIgnoreCase("C1_SearchEdit") && eventName.equals("OnEditChar")){
				onSearchEdit();
				return;
			}
		}
		catch(Exception e) {
			Log.e(this.getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}
	
	//국내선물 기초자산 셋팅
		public void initKopiFutureData(){
			
			//KOSPI200 기초자산  grid 셋팅
			ArrayList<StkFutureAsset> stkFutureAssets = ItemMaster.getSortedStkFutureAssetName();
			// With no asset list the asset grid is left as it was.
			if(stkFutureAssets == null)
				return;
						
			GridDataManager dataMgr = m_gridAsset.getDataMgr();							
			
			// The grid is sized for every asset, but assets with no name are skipped; the row
			// count is trimmed to the filled rows after the loop.
			dataMgr.setRowCount(stkFutureAssets.size());
			// Refreshes the grid at full size before rows are written, and clears any previous
			// selection.
			m_gridAsset.thinNotifyBodyList();
			m_gridAsset.setSelectRow("");
			
			int row = 0;
			for (int indexAsset = 0; indexAsset < stkFutureAssets.size(); indexAsset++){
				StkFutureAsset asset = stkFutureAssets.get(indexAsset);
				// A null entry stops the fill without trimming the row count or selecting a row.
				if(asset == null ) return;
				if(asset.getAssetName() == null || asset.getAssetName().length() == 0) continue;
				
				m_gridAsset.setCellValue("bd_name", row, asset.getAssetName() );
				m_gridAsset.setCellValue("bd_code", row, asset.getAssetCode() );
				row++;
			}
			// Row count trimmed to the named assets actually written.
			dataMgr.setRowCount(row);
			m_gridAsset.thinNotifyBodyList();
			
			// Selects the first asset and loads its futures, so the futures grid is never left
			// blank when assets exist.
			if(dataMgr.getSize() > 0){
				m_gridAsset.setSelectRow("0");
				setStkFutureItem(0);
			}
		}
		
		//stkFutureAsset
		public int isContact(StkFutureAsset asset, String query, boolean[] isQueryChoSung){
			// Returns -1 for no match. A match needs the query in the initial-sound string,
			// compared as given or upper-cased. If the query also occurs in the space-stripped
			// name, that position wins; otherwise the position in the initial-sound string is
			// returned. Example: a query at 3 in the name returns 3 whatever its position in the
			// initial-sound string.
			if(asset.getAssetName() == null )
				return -1;
			//String asset로부터  convert를 추가해서 확인 해야된다.
			String strName = asset.getAssetName().replace(" ", "");
			if (strName.length() == 0)
				return -1;
			String strHangulInitSound = getHangulInitialSound(strName, query, isQueryChoSung);
			
			int nHanguk = strHangulInitSound.indexOf(query); 
			int nUpperKeeorea = strHangulInitSound.toUpperCase().indexOf(query.toUpperCase());
			if(strHangulInitSound.length() > 0 && (nHanguk >= 0 || nUpperKeeorea >= 0)){
				
				int nAlpha = strName.toUpperCase().indexOf(query.toUpperCase());
				
				if(nAlpha >= 0) return nAlpha;
				if(nHanguk >= 0) return nHanguk;
				if(nUpperKeeorea >= 0) return nUpperKeeorea;
			}
			return -1;
		}
		/**
		 * Binds every control by path; the fields set here are used by all later handlers.
		 */
		@Override
		public void onCreateControl()
		{
			
			for (int i=0; i<COUNT_FUTURE; i++) {
				m_arrCtrlFuture[i] =  (CtlChkButton)getControlObject(
						String.format("ContBack.ContTop.ChkButton%d", i)
						);
				m_arrCtrlFuture[i].setVisible("0");
			}
			
			mOptionGrid = (CtlGrid)getControlObject("ContBack.GridOption");			
			mOptionGrid.m_isUseScriptShow = true;
			
			m_containerC1 = (CtlContainer)getControlObject("C1");
			m_gridAsset = (CtlGrid)getControlObject("C1.GridAsset");
			m_gridStkFuture = (CtlGrid)getControlObject("C1.GridKospiFuture");
			m_SearchEdit = (CtlEditText)getControlObject("C1.SearchEdit");
			m_tabMarket = (CtlTab)getControlObject("TabMarket");	
		}

		@Override
		public void onInitialUpdate() {
			super.onInitialUpdate();
		}

		/**
		 * The caption is passed as typed, without removing spaces or upper-casing.
		 */
		public void onSearchEdit() {
			String query = m_SearchEdit.getCaption();
			
			findAndSelectAsset(query);
		}
		
		/**
		 * Lists futures for the asset in grid row nRow, using that row's bd_code.
		 */
		public  void setStkFutureItem(int nRow){
			String assetCode =  m_gridAsset.getCellValue("bd_code", nRow);
			setStkFutureItemFromAssetCode(assetCode);
		}
		
		/**
		 * Empties the futures grid, then fills the rows whose asset code equals assetCode and
		 * trims the count to them. With no item list it stays empty.
		 */
		public  void setStkFutureItemFromAssetCode(String assetCode){
			GridDataManager dataMgr = m_gridStkFuture.getDataMgr();
			dataMgr.setRowCount(0);
			dataMgr.setClearRowCount(dataMgr.getSize(), false);
			m_gridStkFuture.thinNotifyBodyList();
			m_gridStkFuture.setSelectRow("");

			ArrayList<StkFutureItem> stkFutureItems = ItemMaster.getStkFutureItems();
			if(stkFutureItems == null)
				return;
			
			
			dataMgr.setRowCount(stkFutureItems.size());
			int nRow = 0;
			for (int index = 0; index < stkFutureItems.size(); index++){
				StkFutureItem item = stkFutureItems.get(index);
				if(item == null ) return;
				
				if( item.getAssetCode().equals(assetCode)){
					m_gridStkFuture.setCellValue("bd_name", nRow, item.getShortName() );
					m_gridStkFuture.setCellValue("bd_code", nRow, item.getCode() );
					nRow++;
				}
			}
			dataMgr.setRowCount(nRow);
		}
		
		////////////////////////////////////////////////
		CtlContainer m_containerC1;
		/**
		 * Asset grid: bd_name and bd_code, one row per named asset.
		 */
		CtlGrid  			m_gridAsset;
		/**
		 * Futures for the selected asset: bd_name, bd_code, and bd_check read by CodeSelectList.
		 */
		CtlGrid 		m_gridStkFuture;
		CtlEditText		m_SearchEdit;
		CtlTab 				m_tabMarket;
}
