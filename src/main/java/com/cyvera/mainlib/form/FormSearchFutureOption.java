/*
 * Lets the user pick a futures or options item from two controls: a horizontal list of futures
 * items and a grid with one row per option strike price and call and put columns for up to four
 * months at a time. onCreateControl binds both controls. onInitialUpdate then fills the futures
 * list and builds the grid's strike rows. fireEvent routes list selection, grid clicks, month
 * paging and the ATM button. updateOptionGrid redraws one page of months and records the ATM row
 * in mAtmRow, which later scrolling uses. Every selection ends in returnCode, which reports the
 * chosen code to a parent form or closes the form.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormSearchFutureOption  extends FormManager {
	
	CtlHorzList mFutureList;
	CtlGrid mOptionGrid;
	
	ArrayList<String> mOptMonth;
	ArrayList<String> mOptPrice;
	Map<String, String> mOptMonthMap;
	
	GridCell mPriceCell;
	/**
	 * One call and one put column handle per visible month slot, indexes 0 to 3, filled by
	 * initOptionData; the array size must match SHOW_MONTH_COUNT.
	 */
	GridCell[] mCallCell = new GridCell[4];
	GridCell[] mPutCell = new GridCell[4];

	// 현재 표시 되는 월 페이지
	int mCurrPage = 0;
	// ATM 위치
	int mAtmRow = -1; 
	
	final int SHOW_MONTH_COUNT = 4;
		
	public FormSearchFutureOption(Activity activity, FormManager baseForm, TBXML xml) {
		super(activity, baseForm, xml);
	}

	private void initFutureData(){
		
		String text = "";
		StockItem2 tmp;
		
		// Starts at index 1, so the first entry of m_arrFutureList is never listed; onSelectFuture
		// adds 1 to the selected list index, matching this offset of one.
		for(int i = 1;i < ItemMaster.m_arrFutureList.size(); i++)
		{
			tmp = ItemMaster.m_arrFutureList.get(i);
			
			//추가되는 부분엔 \r\n붙이기.
			if(!text.isEmpty()){
				text += "\r\n";
			}
			// Each line is "code`caption", where the caption is characters 2 to 7 of the name;
			// substring throws if the name has fewer than 8 characters.
			text += tmp.getCode() + "`" + tmp.getName().substring(2,8);
		}
		
		mFutureList.setMapDataText(text);
		mFutureList.setCurrentIndex("-1"); //아무것도 선택 되지 않아야한다.
	}
	
	private void initOptionData(){
		// ATM 과 상관없이 실제 콜,풋 월 리스트
		mOptMonth = ItemMaster.getOptionMonthList('O');
		// 옵션 행사 가격 리스트
		mOptPrice = ItemMaster.getOptionPrice('O');

		// 월을 종목코드의 4자리 월 구분으로 매핑 하기 위한 맵
		mOptMonthMap = ItemMaster.getOptionMonthMap('O');
		
		// 행사가
		mPriceCell = mOptionGrid.getBodyCellFromID("price");
		
		// 콜,풋 셀 핸들러
		for(int i = 0; i < SHOW_MONTH_COUNT; i++)
		{
			mCallCell[i] = mOptionGrid.getBodyCellFromID( String.format("call%d", i+1) );
			mPutCell[i] = mOptionGrid.getBodyCellFromID( String.format("put%d", i+1) );
		}
		
		// 행사가 바인딩
		GridDataManager dataManager = mOptionGrid.getDataMgr();
		// Row i stands for strike mOptPrice.get(i) for the life of the form; updateOptionGrid and
		// clearOptionGrid both rely on this row-to-strike mapping.
		dataManager.setRowCount( mOptPrice.size() );
		for(int i = 0; i < mOptPrice.size(); i++)
		{
			dataManager.getData(i).setData(mPriceCell, mOptPrice.get(i), true);
		}
		
		// 그리드 출력
		updateOptionGrid(0, true);
	}
	
	// 선물 리스트에서 선택 
	private void onSelectFuture(String[] args){
		
		// focused key = 4 
		returnCode(ItemMaster.getFutureItem('F', Integer.parseInt(args[0]) + 1), 4);
		
	}
	
	// 그리드에서 셀 선택 
	private void onSelectOption(String[] args){
		
		// The strike column holds no option, so clicks on it are ignored.
		if (args[1].equals("price")){
			return;
		}
		
		int nRow = Integer.parseInt(args[0]);
		GridCell cell = mOptionGrid.getBodyCellFromID(args[1]);
		
		GridDataCell command = mOptionGrid.getDataMgr().getData(nRow).getDataCell(cell);
		
		// Cells with no matching option stay hidden after updateOptionGrid, so clicking an empty
		// slot does nothing.
		if (command.isShow() == 0){
			return;
		}
		
		// The cell name is the option code that updateOptionGrid stored with setName.
		StockItem2 item = ItemMaster.getOptionItem('O', command.getName());
		// focused key = 8
		returnCode(item, 8);
		
	}

	// ATM 위치 표시 (ATM 버튼 클릭)
	private void applyATM() {
		// 첫 페이지를 표시하고 ATM 행으로 스크롤 
		updateOptionGrid(0, true);
	}
	
	// 월 버튼 
	private void applyMonth(int nAdd) {
		
		// Only 0, 1 and -1 are handled; any other value does nothing, and pages out of range are
		// rejected by updateOptionGrid.
		if (nAdd == 0)
			updateOptionGrid(0, true);		// reset
		else if (nAdd == 1)
			updateOptionGrid(mCurrPage + 1, false);	// next page
		else if (nAdd == -1)
			updateOptionGrid(mCurrPage - 1, false);	// previous page
	}
	
	/**
	 * Blanks the year and month headers of all four slots and hides every call and put cell on
	 * every strike row, so nothing from the previous page remains.
	 */
	private void clearOptionGrid(){
		
		GridDataManager dataManager = mOptionGrid.getDataMgr();
		
		for(int col = 0; col < SHOW_MONTH_COUNT; col++)
		{
			mOptionGrid.setHeadValue( String.format("th_call_year%d", col+1), "");
			mOptionGrid.setHeadValue( String.format("th_put_year%d", col+1), "");
			mOptionGrid.setHeadValue( String.format("th_call_month%d", col+1), "");
			mOptionGrid.setHeadValue( String.format("th_put_month%d", col+1), "");
			
			for(int row = 0; row < mOptPrice.size(); row++)
			{
				dataManager.getData(row).getDataCell(mCallCell[col]).setShow(false);
				dataManager.getData(row).getDataCell(mPutCell[col]).setShow(false);
			}
		}
	}

	// 옵션 종목을 그리드에 표시 
	private void updateOptionGrid(int page, boolean moveToAtm)
	{
		// Valid pages run from 0 to (months - 1) / 4; with 6 months the last page is 1, and page 2
		// returns with nothing changed. With no months, (0 - 1) / 4 is 0 in Java, so page 0 passes
		// and shows empty headers.
		if (!(page >= 0 && page <= ((mOptMonth.size() - 1) / SHOW_MONTH_COUNT)))
			return;

		// 전부 clear 한다
		clearOptionGrid();

		String code;
		int call_put;
		String priceString;
		String ATM_flag;
		
		// Set only after the range check, so next and previous paging always moves from the last
		// page actually shown. For example, page 1 with 6 months uses month indexes 4 and 5,
		// filling slots 1 and 2 only.
		mCurrPage = page;
		
		// 그리드에 표시될 월의 헤더 정보를 채우기 위해 페이지 위치 얻음 
		final int BASE_INDEX = page * SHOW_MONTH_COUNT;
		
		// 이번 페이지에 표시할 월 개수  
		final int SHOW_ROW_COUNT =  Math.min(SHOW_MONTH_COUNT, mOptMonth.size()-BASE_INDEX);
		
		// 월 별 call, put 셀 핸들러 
		final HashMap<String, GridCell> monthCallByCellHandle = new HashMap<String, GridCell>();
		// Keyed by the month code from mOptMonthMap; options of months not on this page find no
		// entry and are skipped.
		final HashMap<String, GridCell> monthPutByCellHandle = new HashMap<String, GridCell>();
		
		for(int col = BASE_INDEX, i = 0; col < BASE_INDEX+SHOW_ROW_COUNT; col++, i++)
		{
			// The first two characters of the month string fill the year header and the rest fill
			// the month header.
			mOptionGrid.setHeadValue(String.format("th_call_year%d", i+1), mOptMonth.get(col).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_put_year%d", i+1), mOptMonth.get(col).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), mOptMonth.get(col).substring(2));
			mOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), mOptMonth.get(col).substring(2));
			
			// 월 별 행사가 셀 핸들러 캐싱 
			monthCallByCellHandle.put(mOptMonthMap.get(mOptMonth.get(col)), mCallCell[i]); 
			monthPutByCellHandle.put(mOptMonthMap.get(mOptMonth.get(col)), mPutCell[i]); 
		}
		
		// Only the first option flagged "01" whose strike is in the list sets mAtmRow; if none is
		// found, mAtmRow keeps its previous value.
		boolean isFirst = false;
		
		// 해당 월에 해당하는 셀을 얻어 화면 표시 한다 
		final GridDataManager mgr = mOptionGrid.getDataMgr();
		
		for(StockItem2 item: ItemMaster.m_arrOptionList)
		{
			
			code = item.getCode();
			call_put = item.getCallPutType(); // 콜,풋
			priceString = item.getOtpPrice(); // 행사가 
			ATM_flag = item.getOtpATMGubun(); // ATM  

			for(int i = 0; i < mOptPrice.size(); i++)
			{
				// The strike must equal the item's price string exactly; there is no numeric
				// comparison.
				if (!mOptPrice.get(i).equals(priceString)){
					continue;
				}
				
				if (!isFirst && ATM_flag.equals("01")) // ATM 은 최초 1개만 
				{
					mAtmRow = i;
					isFirst = true;
				}
				
				// Type 2 goes to the call column and every other type to the put column; code
				// characters 2 to 5 form the month key.
				GridCell cell = call_put == 2? monthCallByCellHandle.get(code.substring(2, 6)) : monthPutByCellHandle.get(code.substring(2, 6)); 
				
				if (cell != null)
				{
					GridDataCell dataCell = mgr.getData(i).getDataCell(cell);
					
					if (dataCell != null)
					{
						dataCell.setShow(true);
						dataCell.setName(code);
					}
				}
				
				// Stops at the first matching strike row, even when the month is not on this page.
				break;
			}
		}
	
		mOptionGrid.thinNotifyBodyList();
		
		// 스크롤 이동
		if (moveToAtm)
		{
			mOptionGrid.m_oInfoUpdateBC.setHighlightIndex( mAtmRow );
			
			// Leaves five rows above the ATM row. For example, ATM row 12 gives top 7, while ATM
			// row 3 gives -2, which is passed on as it is.
			int top = mAtmRow - 5;
			mOptionGrid.setTopRow( String.valueOf(top) );
		}
	}

	@Override
	public void fireEvent(String dispatchName, String eventName, String sender, String xParam) {
		
		// The base handler runs first. Routing below matches the control name ignoring case and
		// the event name exactly, and any exception, such as a bad number in args, is only logged.
		super.fireEvent(dispatchName, eventName, sender, xParam);
		
		try
		{
			String[] args = AppUtil2.getScriptParamList(xParam);

			if(dispatchName.equalsIgnoreCase("HListFuture") && eventName.equals("OnSelected")){
				// 선물 리스트 선택
				onSelectFuture(args);
			}
			else if (dispatchName.equalsIgnoreCase("GridOption") && eventName.equals("OnClickUp")){
				// 그리드 셀 선택  
				onSelectOption(args);
			}
			else if (dispatchName.equalsIgnoreCase("BtnDistantMonth") && eventName.equals("OnClick")){
				// 다음 월 페이지 
				applyMonth(1);
			}
			else if (dispatchName.equalsIgnoreCase("BtnNearbyMonth") && eventName.equals("OnClick")){
				// 이전 월 페이지 
				applyMonth(-1);
			}
			else if (dispatchName.equalsIgnoreCase("BtnAtm") && eventName.equals("OnClick")){
				// ATM 
				applyATM();
			}
			
		}catch(Exception ex)
		{
			android.util.Log.e(this.getClass().toString(), String.valueOf(ex.getMessage()), ex);
		}
	}
	
	@Override
	public void onCreateControl() {
		// initFutureData and initOptionData use both controls, so they must be bound before
		// onInitialUpdate runs.
		mFutureList = (CtlHorzList) getControlObject("HListFuture");
		mOptionGrid = (CtlGrid) getControlObject("GridOption");
		mOptionGrid.m_isUseScriptShow = true;
	}
	
	@Override
	public void onInitialUpdate() {
		initFutureData();
		initOptionData();
	}
	
	/**
	 * Futures are returned with key 4 and options with key 8. With a parent form, the code is
	 * stored under that key and "selectedcode" is fired as "code^key^name", for example
	 * "X^8^name". Otherwise the code goes to the top form's parent and the form closes.
	 */
	public void returnCode(StockItem2 item, int focusedKey){
		
		// 부모 폼이 있는 경우 -> Modeless 
		if(getParentFormManager() != null){
			LinkData.setCodeData(focusedKey, item.getCode());
			triggerEvent("#", "selectedcode", String.format("%s^%d^%s",item.getCode(), focusedKey, item.getName()));
					
		}
		else
		{
			// Modal
			getTopFormManager().sendReturnToParent("code", item.getCode());
			closeForm();
		}
	}
}
