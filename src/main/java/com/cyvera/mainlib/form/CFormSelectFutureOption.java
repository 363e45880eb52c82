/*
 * Lets the user pick futures and option contracts and sends the picks to the parent form when this
 * form closes. onCreateControl binds seven futures check buttons and an option grid.
 * onInitialUpdate then captions the buttons and builds one grid row per option price, with four
 * month columns each for calls and puts. The month buttons page through the months four at a time.
 * The ATM button returns to the first page and scrolls to the ATM row. Every redraw goes through
 * updateOptionGrid, which first clears the whole grid.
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

public class CFormSelectFutureOption extends FormManager {
	/**
	 * Button i stands for futures list entry i + 1 in both initFutureData and CodeSelectList.
	 */
	private final int COUNT_FUTURE = 7;
	private CtlChkButton[] m_arrCtrlFuture = new CtlChkButton[COUNT_FUTURE];

	CtlGrid mOptionGrid;
	
	/**
	 * Month keys in display order; page n shows entries 4n to 4n + 3.
	 */
	ArrayList<String> mOptMonth;
	/**
	 * Maps a month key to the value that updateOptionGrid compares with characters 2 to 5 of each
	 * option code.
	 */
	Map<String, String> mOptMonthMap;
	/**
	 * Row i of the grid always holds mOptPrice.get(i); options are placed by exact string match
	 * against these values.
	 */
	ArrayList<String> mOptPrice;
	GridCell mPriceCell;
	GridCell[] mCallCell = new GridCell[4];
	GridCell[] mPutCell = new GridCell[4];
	
	int mCurrPage = 0;
	/**
	 * Set only when an option flagged "01" matches a price row; starts at -1.
	 */
	int mAtmRow = -1;
	final int SHOW_MONTH_COUNT = 4; 
	
	public CFormSelectFutureOption(Activity activity, FormManager parent, TBXML formXml) {
		super(activity, parent, formXml);
	}

	@Override
	public void onCreateControl() {
		for (int i = 0; i < COUNT_FUTURE; ++i) {
			m_arrCtrlFuture[i] = (CtlChkButton) getControlObject(String.format("ContBack.ContTop.ChkButton%d", i));			
		}
		mOptionGrid = (CtlGrid) getControlObject("ContBack.GridOption");
		mOptionGrid.m_isUseScriptShow = true;
	}
	
	@Override
	public void onInitialUpdate() {
		// Futures buttons must be captioned before the option grid is built; both read from
		// ItemMaster.
		initFutureData();
		initOptionData();
	}
	
	@Override
	public void fireEvent(String controlID, String eventID, String message, String passParam) {
		super.fireEvent(controlID, eventID, message, passParam);
		try {
			ResizeUtil.getScriptParamList(passParam);
			// Exceptions from these handlers are logged and swallowed, so the form stays open in
			// whatever state it reached.
			if (controlID.equalsIgnoreCase("Form") && eventID.equals("OnFormClose")) {
				CodeSelectList();
			} else if (controlID.equalsIgnoreCase("ContBack_BtnDistantMonth") && eventID.equals("OnClick")) {
				applyMonth(1);
			} else if (controlID.equalsIgnoreCase("ContBack_BtnNearbyMonth") && eventID.equals("OnClick")) {
				applyMonth(-1);
			} else if (controlID.equalsIgnoreCase("ContBack_BtnAtm") && eventID.equals("OnClick")) {
				applyATM();
			}
		} catch (Exception e) {
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}

	/**
	 * Output order is the checked futures first, then the selected option cells, taken row by row
	 * and within a row as call then put for each column. For example, with buttons 0 and 2 checked
	 * and one call selected, the result is code(1)^code(3)^optionName. An option cell counts as
	 * selected when its data is "1". Only the page on screen can contribute, because paging resets
	 * every cell to "0".
	 */
	private void CodeSelectList() {
		boolean isFind = false;
		String strName = "";
		String temp = "";

		for (int i = 0; i < COUNT_FUTURE; i++) {
			if (m_arrCtrlFuture[i].isCheckState().equals("1")) {
				strName = ItemMaster.getFutureCode(i + 1, false);
				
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
		
		// Nothing is sent when no button is checked and no option is selected.
		if (!temp.equals("")) {
			getTopFormManager().sendReturnToParent("FOCodeSelect", temp);
		}
	}
	
	/**
	 * If the list has fewer than eight entries, the unused buttons keep the captions they already
	 * had.
	 */
	private void initFutureData() {
		ArrayList<StockItem2> arrFutureList = ItemMaster.m_arrFutureList;
		
		// 처음 항목은 제외
		for (int i = 1; i < arrFutureList.size(); ++i) {
			StockItem2 pFuturesOptionItem = arrFutureList.get(i);
			// The caption is the six characters at name positions 2 to 7, so a name shorter than
			// eight characters makes substring throw.
			m_arrCtrlFuture[i - 1].setChkCaption(pFuturesOptionItem.getName().substring(2, 8));
			m_arrCtrlFuture[i - 1].setUnChkCaption(pFuturesOptionItem.getName().substring(2, 8));
		}
	}
	
	private void initOptionData() {
		mOptMonth = ItemMaster.getOptionMonthList('O');
		mOptPrice = ItemMaster.getOptionPrice('O');
		mOptMonthMap = ItemMaster.getOptionMonthMap('O');
		
		mPriceCell = mOptionGrid.getBodyCellFromID("price");
		for (int i = 0; i < SHOW_MONTH_COUNT; ++i) {
			mCallCell[i] = mOptionGrid.getBodyCellFromID(String.format("call%d", i + 1));
			mPutCell[i] = mOptionGrid.getBodyCellFromID(String.format("put%d", i + 1));
		}
		
		GridDataManager pDataMgr = mOptionGrid.getDataMgr();
		// clearOptionGrid later walks exactly mOptPrice.size() rows, which matches this row count.
		pDataMgr.setRowCount(mOptPrice.size());
		for (int i = 0; i < mOptPrice.size(); ++i) {
			pDataMgr.getData(i).setData(mPriceCell, mOptPrice.get(i), true);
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
		// The last valid page is (size - 1) / 4, so ten months give pages 0 to 2. An out-of-range
		// request returns early and leaves mCurrPage unchanged.
		if (nPage < 0 || nPage > (mOptMonth.size() - 1) / SHOW_MONTH_COUNT) {
			return;
		}
		clearOptionGrid();
		mCurrPage = nPage;
		int nStartIdx = nPage * SHOW_MONTH_COUNT;
		// For page 2 of ten months, nStartIdx is 8 and nCount is min(4, 2) = 2, so columns 3 and 4
		// stay blank.
		int nCount = Math.min(SHOW_MONTH_COUNT, mOptMonth.size() - nStartIdx);
		
		Map<String, GridCell> mapMonthToCallCell = new HashMap<String, GridCell>();
		Map<String, GridCell> mapMonthToPutCell = new HashMap<String, GridCell>();
		
		int nHeadIdx = 0;
		for (int i = nStartIdx; i < nStartIdx + nCount; ++i) {
			// The first two characters of the key fill the year header and the remainder fills the
			// month header.
			mOptionGrid.setHeadValue(String.format("th_call_year%d", (nHeadIdx + 1)),mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_put_year%d", (nHeadIdx + 1)), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_call_month%d", (nHeadIdx + 1)), mOptMonth.get(i).substring(2));
			mOptionGrid.setHeadValue(String.format("th_put_month%d", (nHeadIdx + 1)), mOptMonth.get(i).substring(2));
			mapMonthToCallCell.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[nHeadIdx]);
			mapMonthToPutCell.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[nHeadIdx]);
			++nHeadIdx;
		}

		GridDataManager pDataMgr = mOptionGrid.getDataMgr();

		boolean isFindATM = false;
		
		ArrayList<StockItem2> arrOptionList = ItemMaster.m_arrOptionList;
		for (StockItem2 pFuturesOptionItem : arrOptionList) {
			String strFutureCode = pFuturesOptionItem.getCode();
			int nCallPutType = pFuturesOptionItem.getCallPutType();
			String strPrice = pFuturesOptionItem.getOtpPrice();
			String strATM = pFuturesOptionItem.getOtpATMGubun();
			
			// Each option goes to the first row whose price string is equal. The search stops
			// there even when the option's month is not on this page.
			for (int i = 0; i < mOptPrice.size(); ++i) {
				if (mOptPrice.get(i).equals(strPrice)) {
					// The ATM row is taken before the column lookup, so options from other pages
					// can set it.
					if (!isFindATM && strATM.equals("01")) {
						mAtmRow = i;
						isFindATM = true;
					}
					
					// type 2 goes to the call columns
					GridCell pGridCell = (nCallPutType == 2) ? mapMonthToCallCell.get(strFutureCode.substring(2, 6))
							: mapMonthToPutCell.get(strFutureCode.substring(2, 6));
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
		
		// The grid scrolls so that the ATM row is five rows below the top; for example, ATM row 12
		// gives top row 7.
		if (isHighlight) {
			mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);;
			mOptionGrid.setTopRow(String.valueOf(mAtmRow - 5));		
		}
	}
	
	/**
	 * Also discards selections, since every call and put cell's data goes back to "0".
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
