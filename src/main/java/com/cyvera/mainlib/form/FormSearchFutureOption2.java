/*
 * Lets the user pick a futures or options code for one of three markets and returns it to the
 * caller. onInitialUpdate chooses the market from the code stored in LinkData slot 12, then fills
 * the futures list and the option grid. The grid has one row per strike price and shows four
 * expiry months at a time. fireEvent sends tab, list, grid and button events to the handlers, and
 * each selection ends in returnCode. initOptionData must run before updateOptionGrid, because it
 * loads the month and price lists and looks up the grid cells that paging and clearing use.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.norsania.mi.ocr.ResizeUtil;

import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.StockItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormSearchFutureOption2 
extends FormManager {

	/**
	 * Selected by market tab index: 0 K200, 1 MINI, 2 Q150.
	 */
	private enum mType {
		K200, MINI, Q150
	}

	CtlHorzList mFutureList;
	CtlGrid mOptionGrid;
	GridCell mPriceCell;
	/**
	 * One call cell and one put cell per visible month column, looked up by ids call1..call4 and
	 * put1..put4.
	 */
	GridCell[] mCallCell = new GridCell[4];
	GridCell[] mPutCell  = new GridCell[4];
	
	/**
	 * Month strings: the first two characters fill the year header and the rest fill the month
	 * header.
	 */
	ArrayList<String> mOptMonth;
	ArrayList<String> mOptPrice;
	/**
	 * Maps each month string to the four-character key that is compared with characters 2 to 5 of
	 * an option code.
	 */
	Map<String, String> mOptMonthMap;
	/**
	 * Zero-based page of months, with SHOW_MONTH_COUNT months per page.
	 */
	int mCurrPage = 0;
	/**
	 * Grid row of the first option flagged ATM, or -1 if none was found; onSelectMarket resets it.
	 */
	int mAtmRow = -1;
	final int SHOW_MONTH_COUNT = 4;
    mType mCurrMarket = mType.K200;
	
	public FormSearchFutureOption2(Activity a, FormManager f, TBXML t)
	{
		super(a, f, t);
	}
	
	@Override
	public void onCreateControl()
	{
		mFutureList = (CtlHorzList) getControlObject("HListFuture");
		mOptionGrid = (CtlGrid) getControlObject("GridOption");
		mOptionGrid.m_isUseScriptShow = true;
	}
	
	@Override
	public void onInitialUpdate() {
		// A market type of H or Y selects MINI (tab 1), L or M selects Q150 (tab 2), and any other
		// value keeps K200.
		String 	sClassCode = ItemMaster.getMarketType(LinkData
									.getCodeData(12));

		if(sClassCode.equals("H") || sClassCode.equals("Y")) {
			mCurrMarket = mType.MINI;
			getControlObject("TabMarket")
				.setProperty("currenttab", "1");
		} else if(sClassCode.equals("L") || sClassCode.equals("M")) {			
			mCurrMarket = mType.Q150;
			getControlObject("TabMarket")
				.setProperty("currenttab", "2");
		}
		
		initFutureData();
		initOptionData();
	}
	
	/**
	 * With a parent form, stores the code in LinkData slot nType and fires "selectedcode" as
	 * "code^type^name", for example "C^4^N". Without one, sends the code to the top form's parent
	 * and closes this form.
	 */
	public void returnCode(StockItem2 oOptFutItem, int nType) {
		if (getParentFormManager() != null) {
			LinkData.setCodeData(nType, oOptFutItem.getCode());
			triggerEvent("#", "selectedcode", String.format("%s^%d^%s",
					oOptFutItem.getCode(), nType, oOptFutItem.getName()));
		} else {
			getTopFormManager().sendReturnToParent("code",
					oOptFutItem.getCode());
			closeForm();
		}
	}
	
	private void initFutureData() {
		ArrayList<StockItem2> futList = null;
		
		if (mCurrMarket == mType.MINI) {
			futList = ItemMaster.m_arrMFutureList; 
		} else if (mCurrMarket == mType.Q150) {
			futList = ItemMaster.m_arrQFutureList;
		} else {
			futList = ItemMaster.m_arrFutureList;
		}
		
		StringBuffer 	sbFutMapText = new StringBuffer();
		boolean			bAddSeparator = false;
		
		// For K200, entry 0 of the list is skipped; onSelectFuture adds one to the selected index
		// to map back to the right entry.
		for (int nIdx = mCurrMarket == mType.K200 ? 1 : 0; nIdx < futList.size(); nIdx++) {
			StockItem2 item =
					futList.get(nIdx);
			if(bAddSeparator)
				sbFutMapText.append("\r\n");
			bAddSeparator = true;
			// Each line is "code`English name", and CRLF goes only between lines, so there is no
			// trailing separator.
			sbFutMapText.append(String.format("%s`%s", item.getCode(), item.getEngName()));
		}
		
		mFutureList.setMapDataText(sbFutMapText.toString());
		mFutureList.setCurrentIndex("-1");
	}
	
	private void initOptionData() {
		char	chMarketCode;
		
		// Option lookups use Y/M/O, while onSelectFuture uses H/L/F for futures of the same
		// markets.
		if (mCurrMarket == mType.MINI) {
			chMarketCode = 'Y';
		} else if (mCurrMarket == mType.Q150) {
			chMarketCode = 'M';
		} else {
			chMarketCode = 'O';
		}

		mOptMonth = ItemMaster.getOptionMonthList(chMarketCode);
		mOptPrice = ItemMaster.getOptionPrice(chMarketCode);
		mOptMonthMap = ItemMaster.getOptionMonthMap(chMarketCode);

		mPriceCell = mOptionGrid.getBodyCellFromID("price");
		for (int nIdx = 0; nIdx < SHOW_MONTH_COUNT; nIdx++) {
			mCallCell[nIdx] = mOptionGrid.getBodyCellFromID(String.format("call%d", nIdx + 1));
			mPutCell[nIdx] = mOptionGrid.getBodyCellFromID(String.format("put%d", nIdx + 1));
		}

		GridDataManager oGridDataMgr = mOptionGrid.getDataMgr();
		oGridDataMgr.setRowCount(mOptPrice.size());
		
		for(int nIdx = 0; nIdx < mOptPrice.size(); nIdx++) {
			StringBuffer sb =  new StringBuffer(mOptPrice.get(nIdx));
			// Inserts a decimal point before the last digit, so "2500" becomes "250.0".
			sb.insert(mOptPrice.get(nIdx).length()-1, ".");
			oGridDataMgr.getData(nIdx).setData(mPriceCell, sb.toString(), true);
		}	
		
		// Starts on the first page of months and highlights and scrolls to the ATM row.
		updateOptionGrid(0, true);
		
	}
	
	private void onSelectMarket(String[] sParams) {
		// Tab index; any value other than 1 or 2 falls back to K200.
		int nSelIdx = Integer.parseInt(sParams[0]);
		
		if (nSelIdx == 0) {
			mCurrMarket =  mType.K200;
		} else if (nSelIdx == 1) {
			mCurrMarket = mType.MINI;
		} else if(nSelIdx == 2) {
			mCurrMarket = mType.Q150;
		} else {
			mCurrMarket =  mType.K200;
		}
		
		clearFutureData();
		clearOptionData();
		// Reset so that a market with no ATM flag does not keep the row found for the previous
		// market.
		mAtmRow = -1;
		
		initFutureData();
		initOptionData();
	}
	
	private void onSelectFuture(String[] sParams) {
		int nSelIdx = Integer.parseInt(sParams[0]);
		char	chMarketCode;

		if (mCurrMarket == mType.MINI) {
			chMarketCode = 'H';
		} else if (mCurrMarket == mType.Q150) {
			chMarketCode = 'L';
		} else {
			chMarketCode = 'F';
			// Makes up for the K200 list skipping entry 0, so display index 0 requests item 1.
			nSelIdx++;
		}
		returnCode(ItemMaster.
				getFutureItem(chMarketCode, nSelIdx),
				4);
	}
	
	private void onSelectOption(String[] sParams) {
		String		sColID = sParams[1];
		char		chMarketCode;
		
		// The strike price column is not a selectable code.
		if(sColID.equals("price"))
			return;
		
		int			nRowIdx = Integer.parseInt(sParams[0]);
		GridCell	oCell = mOptionGrid.getBodyCellFromID(sColID);
		GridDataCell oCellData = mOptionGrid.getDataMgr().getData(nRowIdx).getDataCell(oCell);
		
		// 이벤트가 동작하지 않도록 조정한다.
		if(oCellData.isShow() == 0)
			return;
		
		if (mCurrMarket == mType.MINI) {
			chMarketCode = 'Y';
		} else if (mCurrMarket == mType.Q150) {
			chMarketCode = 'M';
		} else {
			chMarketCode = 'O';
		}
		
		// updateOptionGrid stored the option code as the cell's name, so the cell resolves
		// straight to its item; 8 is the code type passed on.
		returnCode(ItemMaster.getOptionItem(chMarketCode, oCellData.getName()),
										8);
	}
	
	private void updateOptionGrid(int nNewPage, boolean bIsUpdateATM) {
		// The last valid page is (size - 1) / 4; with 9 months, pages 0 to 2 are valid. With no
		// months, Java integer division gives 0, so page 0 is still drawn with no columns.
		if(nNewPage < 0 || nNewPage > (mOptMonth.size() -1) /SHOW_MONTH_COUNT)
			return;
		
		clearOptionGrid();
		
		mCurrPage = nNewPage;
		int nBeginIdx = mCurrPage * SHOW_MONTH_COUNT;
		// The last page may be partial; with 9 months, page 2 starts at index 8 and shows one
		// month.
		int nMonthNum = Math.min(4, mOptMonth.size() - nBeginIdx);
		HashMap<String, GridCell> oCallMap = new HashMap<String, GridCell>();
		HashMap<String, GridCell> oPutMap = new HashMap<String, GridCell>();
		
        for (int nIdx = nBeginIdx, nCount = 0; nIdx < nBeginIdx + nMonthNum; nIdx++, nCount++) {
        	mOptionGrid.setHeadValue(String.format("th_call_year%d", (nCount+1)),
        			mOptMonth.get(nIdx).substring(0, 2));
        	mOptionGrid.setHeadValue(String.format("th_put_year%d", (nCount+1)),
        			mOptMonth.get(nIdx).substring(0, 2));
        	mOptionGrid.setHeadValue(String.format("th_call_month%d", (nCount+1)),
                    mOptMonth.get(nIdx).substring(2));
        	mOptionGrid.setHeadValue(String.format("th_put_month%d", (nCount+1)),
                    mOptMonth.get(nIdx).substring(2));
        	
        	// Maps the month's code key to this page's column cell; options whose month is not on
        	// the page find no cell.
        	oCallMap.put(mOptMonthMap.get(mOptMonth.get(nIdx)), mCallCell[nCount]);
        	oPutMap.put(mOptMonthMap.get(mOptMonth.get(nIdx)), mPutCell[nCount]);
        }

        ArrayList<StockItem2> arrOptionList;
		GridDataManager oGridDataMgr = mOptionGrid.getDataMgr();
		boolean bATMFound = false;
        if(mCurrMarket == mType.MINI)
        	arrOptionList = ItemMaster.m_arrMOptionList;
        else if(mCurrMarket == mType.Q150)
        	arrOptionList = ItemMaster.m_arrQOptionList;
        else
        	arrOptionList = ItemMaster.m_arrOptionList;
        
        for(StockItem2 oOptItem: arrOptionList) {
        	String strCode = oOptItem.getCode();
        	int nCallPutType = oOptItem.getCallPutType();
        	String strOptPrice = oOptItem.getOtpPrice();
        	String strIsATM = oOptItem.getOtpATMGubun();
        	
        	// Finds the row whose strike equals the option's strike; the break after the first
        	// match means each option fills at most one cell.
        	for(int nIdx = 0; nIdx < mOptPrice.size(); nIdx++) {
        		if(mOptPrice.get(nIdx).equals(strOptPrice)) {
        			
        			// Only the first option flagged "01" sets the ATM row; later flags are
        			// ignored. If none is found, mAtmRow stays -1 for this market.
        			if(bATMFound == false && strIsATM.equals("01")) {
        				mAtmRow = nIdx;
        				bATMFound = true;
        			}
        			
        			// Call/put type 2 uses the call column and any other value uses the put
        			// column, keyed by characters 2 to 5 of the code.
        			GridCell		optCell = nCallPutType == 2 ?
                			oCallMap.get(strCode.substring(2, 6)) : oPutMap.get(strCode.substring(2, 6));
            		
            		if(optCell == null)
            			break;
            		
                	GridDataCell	optCellData = oGridDataMgr.getData(nIdx).getDataCell(optCell);
                	
            		if(optCellData != null)
                	{
                		optCellData.setShow(true);
                		optCellData.setName(strCode);
                	}
        			break;
        		}
        	}
        }
        
		mOptionGrid.thinNotifyBodyList();
		
		if(bIsUpdateATM) {
			// Highlights the ATM row and scrolls so it sits about five rows below the top; when no
			// ATM was found, the top row passed is "-6".
			mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			mOptionGrid.setTopRow(String.valueOf(mAtmRow-5));
		}
	}
	
	private void applyATM() {
		updateOptionGrid(0, true);
	}
	
	/**
	 * A direction of 0 returns to page 0 and re-centres on ATM. A direction of ±1 pages without
	 * moving the view. A page outside the range is ignored by updateOptionGrid's guard.
	 */
	private void applyMonth(int nDir) {
		if(nDir == 0) {
			updateOptionGrid(0, true);
		}
		else if(nDir == 1) {
			updateOptionGrid(mCurrPage+1, false);
		} else if(nDir == -1) {
			updateOptionGrid(mCurrPage-1, false);
		}
	}
	
	private void clearFutureData() {
		mFutureList.setClear("");
	}
	
	private void clearOptionData() {
		mOptionGrid.setRowCount("0");	// clear all data
	}
	
	/**
	 * Blanks all four month headers and hides every call and put cell in every row, so a page
	 * shows only its own months.
	 */
	private void clearOptionGrid() {
		for (int nIdx = 0; nIdx < SHOW_MONTH_COUNT; nIdx++) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", (nIdx+1)), "");
			mOptionGrid.setHeadValue(String.format("th_put_year%d", (nIdx+1)), "");
			mOptionGrid.setHeadValue(String.format("th_call_month%d", (nIdx+1)), "");
			mOptionGrid.setHeadValue(String.format("th_put_month%d", (nIdx+1)), "");
		}
		
		GridDataManager oGridDataMgr = mOptionGrid.getDataMgr();
		for(int nIdx = 0; nIdx < SHOW_MONTH_COUNT; nIdx++) {
			for(int nRow = 0; nRow < mOptPrice.size(); nRow++) {
				oGridDataMgr.getData(nRow).getDataCell(mCallCell[nIdx]).setShow(false);
				oGridDataMgr.getData(nRow).getDataCell(mPutCell[nIdx]).setShow(false);
			}
		}
	}

	@Override
	public void fireEvent(String sUIID, String sEventType,
			String sFormatType, String sData) {
		// The base class handles the event first, and then the local handlers run.
		super.fireEvent(sUIID, sEventType, sFormatType, sData);
		try
		{						
			// sParams[0] is the selected index or grid row, and for grid clicks sParams[1] is the
			// column id.
			String[] sParams = ResizeUtil.getScriptParamList(sData);
			
			if(sUIID.equalsIgnoreCase("TabMarket") && sEventType.equals("OnTabChanged")) {
				onSelectMarket(sParams);
			} else if(sUIID.equalsIgnoreCase("HListFuture") && sEventType.equals("OnSelected")) {
				onSelectFuture(sParams);
			} else if(sUIID.equalsIgnoreCase("GridOption") && sEventType.equals("OnClickUp")) {
				onSelectOption(sParams);
			} else if(sUIID.equalsIgnoreCase("BtnDistantMonth") && sEventType.equals("OnClick")) {
				applyMonth(1);
			} else if(sUIID.equalsIgnoreCase("BtnNearbyMonth") && sEventType.equals("OnClick")) {
				applyMonth(-1);
			} else if(sUIID.equalsIgnoreCase("BtnAtm") && sEventType.equals("OnClick")) {
				applyATM();
			}
		}
		catch (Exception e)
		{
			// Parse errors and handler failures are logged and swallowed, so a bad event does not
			// propagate to the caller.
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}
}
