/*
 * Lets the user pick futures and option contracts for one of two markets, K200 or MINI, switched
 * by a tab. It returns the picks to the parent form on close. The market field decides which
 * ItemMaster futures list, option list and product code are read. It also decides how a button
 * index maps to a futures code. A tab change unchecks and hides the buttons, empties the grid and
 * rebuilds both for the new market. Paging and the ATM button redraw the grid through
 * updateOptionGrid, four months per page.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.norsania.mi.ocr.ResizeUtil;

import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.StockItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CFormSelectFutureOption2 extends FormManager {
	/**
	 * K200 reads futures entries from index 1 and uses product 'O'; MINI reads from index 0 and
	 * uses product 'Y'.
	 */
	private enum mType {K200, MINI};
	private final int COUNT_FUTURE = 7;
	private CtlChkButton[] m_arrCtrlFuture = new CtlChkButton[COUNT_FUTURE];

	CtlGrid mOptionGrid;
	
	ArrayList<String> mOptMonth;
	Map<String, String> mOptMonthMap;
	ArrayList<String> mOptPrice;
	GridCell mPriceCell;
	GridCell[] mCallCell = new GridCell[4];
	GridCell[] mPutCell = new GridCell[4];
	
	int mCurrPage = 0;
	int mAtmRow = -1;
	final int SHOW_MONTH_COUNT = 4; 
	
	/**
	 * Starts as K200, the same market that tab index 0 selects.
	 */
	mType mCurrMarket = mType.K200;
	
	
	public CFormSelectFutureOption2(Activity activity, FormManager parent, TBXML formXml) {
		super(activity, parent, formXml);
	}

	@Override
	public void onCreateControl() {
		for (int i = 0; i < COUNT_FUTURE; ++i) {
			m_arrCtrlFuture[i] = (CtlChkButton) getControlObject(String.format("ContBack.ContTop.ChkButton%d", i));	
			// Hidden until initFutureData shows one button per futures entry of the chosen market.
			m_arrCtrlFuture[i].setVisible("0");
		}
		mOptionGrid = (CtlGrid) getControlObject("ContBack.GridOption");
		mOptionGrid.m_isUseScriptShow = true;
	}
	
	@Override
	public void onInitialUpdate() {
		initFutureData();
		initOptionData();
	}
	
	@Override
	public void fireEvent(String controlID, String eventID, String message, String passParam) {
		super.fireEvent(controlID, eventID, message, passParam);
		try {
			// Parsed for every event, but only the tab handler reads it.
			String[] arrParams = ResizeUtil.getScriptParamList(passParam);
			if (controlID.equalsIgnoreCase("Form") && eventID.equals("OnFormClose")) {
				CodeSelectList();
			} else if (controlID.equalsIgnoreCase("ContBack_BtnDistantMonth") && eventID.equals("OnClick")) {
				applyMonth(1);
			} else if (controlID.equalsIgnoreCase("ContBack_BtnNearbyMonth") && eventID.equals("OnClick")) {
				applyMonth(-1);
			} else if (controlID.equalsIgnoreCase("ContBack_BtnAtm") && eventID.equals("OnClick")) {
				applyATM();
			} else if (controlID.equalsIgnoreCase("ContBack_TabMarket") && eventID.equals("OnTabChanged")){
                onSelectMarket(arrParams);
            }
		} catch (Exception e) {
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}

	/**
	 * Index 1 selects MINI and any other number selects K200. A non-numeric first parameter throws
	 * NumberFormatException, which fireEvent logs. The reload wipes all checks and option
	 * selections made under the previous market.
	 */
	private void onSelectMarket(String[] params) {
		int marketId = Integer.parseInt(params[0]);
		if (marketId == 0) {
			mCurrMarket = mType.K200;
		} else if (marketId == 1) {
			mCurrMarket = mType.MINI;
		} else {
			mCurrMarket = mType.K200;
		}
		clearFutureData();
		clearOptionData();
		mAtmRow = -1;
		initFutureData();
		initOptionData();
	}
	
	/**
	 * Button i maps to a futures code with the same offset initFutureData used: K200 reads code i
	 * + 1 with 'F', and MINI reads code i with 'H'. Option cells with data "1" follow, in row
	 * order and, within a row, call before put for each column, all joined by "^".
	 */
	private void CodeSelectList() {
		boolean isFind = false;
		String strName = "";
		String temp = "";
		
		for (int i = 0; i < COUNT_FUTURE; i++) {
			if (m_arrCtrlFuture[i].isCheckState().equals("1")) {
				if (mCurrMarket == mType.MINI) {
					strName = ItemMaster.getFutureCodeEx('H', i, false);
				} else {
					strName = ItemMaster.getFutureCodeEx('F', i + 1, false);
				}
				if (!isFind) {
					temp = strName;
					isFind = true;
					continue;
				}
				temp = String.format("%s^%s", temp, strName);
			}
		}

		// Option
		int nRowCount = Integer.parseInt(mOptionGrid.getRowCount());
		for (int nRow = 0; nRow < nRowCount; nRow++) {
			GridDataCell pDataCell;
			for (int nCol = 0; nCol < 4; nCol++) {
				pDataCell = mOptionGrid.getDataMgr().getData(nRow).getDataCell(mCallCell[nCol]);
				if (pDataCell != null && pDataCell.getData().equals("1")) {
					strName = pDataCell.getName();
					if (!isFind) {
						temp = strName;
						isFind = true;
					} else {
						temp = String.format("%s^%s", temp, strName);
					}
				}
				
				pDataCell = mOptionGrid.getDataMgr().getData(nRow).getDataCell(mPutCell[nCol]);
				if (pDataCell != null && pDataCell.getData().equals("1")) {
					strName = pDataCell.getName();
					if (!isFind) {
						temp = strName;
						isFind = true;
					} else {
						temp = String.format("%s^%s", temp, strName);
					}
				}
			}
		}
		
		// Sends only when at least one pick exists.
		if (!temp.equals("")) {
			getTopFormManager().sendReturnToParent("FOCodeSelect", temp);
		}
	}
	
	private void clearFutureData() {
		for (int i = 0; i < COUNT_FUTURE; ++i) {
			// Unchecking matters because CodeSelectList reads the check state of hidden buttons
			// too.
			m_arrCtrlFuture[i].setCheckState("0");
			m_arrCtrlFuture[i].setVisible("0");	
		}
	}
	
	/**
	 * i walks the list and j counts buttons from 0. A K200 list of 8 entries therefore fills
	 * buttons 0 to 6, and a MINI list of 3 fills buttons 0 to 2.
	 */
	private void initFutureData() {
		ArrayList<StockItem2> arrFutureList = ItemMaster.m_arrFutureList;
		int start = 1;
		if (mCurrMarket == mType.MINI) {
			arrFutureList = ItemMaster.m_arrMFutureList;
			start = 0;
		}
		
		// K200은 처음 항목 제외
		for (int i = start, j = 0; i < arrFutureList.size(); ++i, ++j) {
			StockItem2 pFuturesOptionItem = arrFutureList.get(i);
			m_arrCtrlFuture[j].setChkCaption(pFuturesOptionItem.getEngName());
			m_arrCtrlFuture[j].setUnChkCaption(pFuturesOptionItem.getEngName());
			m_arrCtrlFuture[j].setVisible("1");
		}
	}
	
	private void clearOptionData() {
		// Empties the grid before initOptionData sizes it again for the new market's prices.
		mOptionGrid.setRowCount("0");
	}
	
	private void initOptionData() {
		char m_cProductGubun = 'O';
		if (mCurrMarket == mType.MINI) {
			m_cProductGubun = 'Y';
		}
		mOptMonth = ItemMaster.getOptionMonthList(m_cProductGubun);
		mOptPrice = ItemMaster.getOptionPrice(m_cProductGubun);
		mOptMonthMap = ItemMaster.getOptionMonthMap(m_cProductGubun);
		
		mPriceCell = mOptionGrid.getBodyCellFromID("price");
		for (int i = 0; i < SHOW_MONTH_COUNT; ++i) {
			mCallCell[i] = mOptionGrid.getBodyCellFromID(String.format("call%d", i + 1));
			mPutCell[i] = mOptionGrid.getBodyCellFromID(String.format("put%d", i + 1));
		}
		
		GridDataManager pDataMgr = mOptionGrid.getDataMgr();
		// clearOptionGrid walks exactly this many rows.
		pDataMgr.setRowCount(mOptPrice.size());
		for (int i = 0; i < mOptPrice.size(); ++i) {
			// price is shown with one decimal place (2050->205.0)
			StringBuffer sb = new StringBuffer(mOptPrice.get(i));
			// Only the displayed text gets the point. mOptPrice keeps the raw strings that
			// updateOptionGrid compares with each option's price. A one-character price such as
			// "5" becomes ".5".
			String price = sb.insert(mOptPrice.get(i).length()-1, ".").toString();
			pDataMgr.getData(i).setData(mPriceCell, price, true);
		}
		
		updateOptionGrid(0, true);
	}
	
	private void applyMonth(int nMode) {
		if (nMode == 0) {
			//최근
			updateOptionGrid(0, true);
		} else if (nMode == 1) {
			updateOptionGrid(mCurrPage + 1, false);
		} else if (nMode == -1) {
			updateOptionGrid(mCurrPage - 1, false);
		}
	}
	
	private void applyATM() {
		updateOptionGrid(0, true);
	}
	
	private void updateOptionGrid(int nPage, boolean isHighlight) {
		// The last valid page is (size - 1) / 4; nine months allow pages 0 to 2. A request outside
		// that range returns early, so mCurrPage stays put.
		if (nPage < 0 || nPage > (mOptMonth.size() - 1) / SHOW_MONTH_COUNT) {
			return;
		}
		clearOptionGrid();
		mCurrPage = nPage;
		int nStartIdx = nPage * SHOW_MONTH_COUNT;
		// For page 1 of six months, nStartIdx is 4 and nCount is min(4, 2) = 2, leaving columns 3
		// and 4 blank.
		int nCount = Math.min(SHOW_MONTH_COUNT, mOptMonth.size() - nStartIdx);
		
		Map<String, GridCell> mapMonthToCallCell = new HashMap<String, GridCell>();
		Map<String, GridCell> mapMonthToPutCell = new HashMap<String, GridCell>();
		
		int nHeadIdx = 0;
		for (int i = nStartIdx; i < nStartIdx + nCount; ++i) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", (nHeadIdx + 1)),mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_put_year%d", (nHeadIdx + 1)), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_call_month%d", (nHeadIdx + 1)), mOptMonth.get(i).substring(2));
			mOptionGrid.setHeadValue(String.format("th_put_month%d", (nHeadIdx + 1)), mOptMonth.get(i).substring(2));
			// Keyed by the mapped value rather than the month key, since lookups use characters 2
			// to 5 of the option code.
			mapMonthToCallCell.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[nHeadIdx]);
			mapMonthToPutCell.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[nHeadIdx]);
			++nHeadIdx;
		}

		GridDataManager pDataMgr = mOptionGrid.getDataMgr();

		boolean isFindATM = false;
		
		ArrayList<StockItem2> arrOptionList = ItemMaster.m_arrOptionList;
		if (mCurrMarket == mType.MINI) {
			// MINI options are matched against the MINI prices and month map loaded in
			// initOptionData.
			arrOptionList = ItemMaster.m_arrMOptionList;
		}
		for (StockItem2 pFuturesOptionItem : arrOptionList) {
			String strFutureCode = pFuturesOptionItem.getCode();
			int nCallPutType = pFuturesOptionItem.getCallPutType();
			String strPrice = pFuturesOptionItem.getOtpPrice();
			String strATM = pFuturesOptionItem.getOtpATMGubun();
			
			for (int i = 0; i < mOptPrice.size(); ++i) {
				// Only the first row with an equal raw price string is used; the break below ends
				// the search.
				if (mOptPrice.get(i).equals(strPrice)) {
					// mAtmRow is reset when the market changes; if the new market has no "01"
					// item, it stays -1 as on first load.
					if (!isFindATM && strATM.equals("01")) {
						mAtmRow = i;
						isFindATM = true;
					}
					
					// type 2 goes to the call columns
					GridCell pGridCell = (nCallPutType == 2) ? mapMonthToCallCell.get(strFutureCode.substring(2, 6))
							: mapMonthToPutCell.get(strFutureCode.substring(2, 6));
					// An option whose month is not on this page has no column and is skipped.
					if (pGridCell == null) {
						break;
					}
					GridDataCell pDataCell = pDataMgr.getData(i).getDataCell(pGridCell);
					if (pDataCell == null) {
						break;
					}
					pDataCell.setShow(true);
					pDataCell.setName(strFutureCode);
					break;
				}
			}
		}
		mOptionGrid.thinNotifyBodyList();
		
		if (isHighlight) {
			// The grid scrolls so that the ATM row is five rows from the top; for example, row 20
			// gives top row 15. With mAtmRow -1, the values -1 and "-6" are passed.
			mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			mOptionGrid.setTopRow(String.valueOf(mAtmRow - 5));
		}
	}
	
	/**
	 * Hides every call and put cell and resets its data to "0", so selections do not carry across
	 * pages.
	 */
	private void clearOptionGrid() {
		GridDataManager pDataMgr = mOptionGrid.getDataMgr();
		for (int i = 0; i < SHOW_MONTH_COUNT; ++i) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", (i + 1)), "");
			mOptionGrid.setHeadValue(String.format("th_put_year%d", (i + 1)), "");
			mOptionGrid.setHeadValue(String.format("th_call_month%d", (i + 1)), "");
			mOptionGrid.setHeadValue(String.format("th_put_month%d", (i + 1)), "");
			for (int j = 0; j < mOptPrice.size(); ++j) {
				pDataMgr.getData(j).getDataCell(mCallCell[i]).setShow(false);
				pDataMgr.getData(j).getDataCell(mPutCell[i]).setShow(false);
				pDataMgr.getData(j).setData(mCallCell[i], "0", true);
				pDataMgr.getData(j).setData(mPutCell[i], "0", true);
			}
		}
	}
}
