/*
 * Code search form in GTS mode with four tabs: recent, all, US and ETF. onInitialUpdate loads the
 * full list, the name list and a reversed copy of the search history. It then splits the full list
 * into ETF items (kind code "12") and all other items, and binds the adapter to the current tab
 * through applyCode. searchCode filters the bound list. On the recent tab, a non-empty query
 * switches to the full list and sets the tab index to -1, and clearing the query restores the
 * history. returnCode adds the chosen code to the history, sends it to the parent as "DecimalCode"
 * and closes the form.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;
import com.cyvera.mainlib.form.CodeSearch.FormSearchBase;
import com.cyvera.mainlib.form.CodeSearch.GTSStockCodeAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class FormSearchGtsDecimal extends FormSearchBase {

	GTSStockCodeAdapter mGTSCodeAdapter;
	CtlHorzList mStockTypeTab;
	
    ArrayList<? extends CodeItem> mltemDataNameList;
    ArrayList<CodeItem> mltemDataUSAList = new ArrayList<CodeItem>();
    ArrayList<CodeItem> mltemDataETFList = new ArrayList<CodeItem>();

	public FormSearchGtsDecimal(Activity activity, FormManager baseForm, TBXML xml) {
		super(activity, baseForm, xml);
		setGtsMode(true);
	}
	
	@Override
	public void onInitialUpdate(){
	
		super.onInitialUpdate();
	
		mItemType = 32;
		mTotaltemDataList = ItemMaster.m_arrSliceGtsstock;
		mltemDataNameList = ItemMaster.m_arrSliceGtsstockNameList;
		// The history is copied before reversing, so the list held by LinkData keeps its order.
		mHistorytemDataList = new ArrayList<CodeItem>(LinkData.getGtsSliceHistoryList());
		Collections.reverse(mHistorytemDataList);
		// The cast assumes the base form created a GTSStockCodeAdapter; any other adapter throws
		// ClassCastException.
		mGTSCodeAdapter = (GTSStockCodeAdapter)mCodeAdapter;

		for (int i = 0; i < mTotaltemDataList.size(); i++){
			// Every entry is cast to StockInfo; kind code "12" goes to the ETF list and all other
			// codes go to the US list.
			StockInfo item = (StockInfo)mTotaltemDataList.get(i);
			if (item.getKindCode().equals("12")){
				mltemDataETFList.add(item);
			}
			else{
				mltemDataUSAList.add(item);
			}
		}	
		
		applyCode();
		// 키보드 호출  
		keyboardOn();
	}

	@Override
	public void onCreateControl() {
		super.onCreateControl();
		
		mStockTypeTab = (CtlHorzList)getControlObject("StockTypeTab");
		// Tab keys 0 to 3 are the index values that applyCode, searchCode and OnVoiceResultEx
		// read.
		mStockTypeTab.setMapDataText("0`최근\r\n1`전체\r\n2`미국\r\n3`ETF");

		if (getParentFormManager() != null){
			setHeight(getLayoutMode() == 2 ? 390 : 810);
		}
	}
	
	// 탭 (최근/전체/미국/ETF) 에 따라 Data 
	private void applyCode(){
		
		if (mGTSCodeAdapter != null){
			
			// An index of -1, set by searchCode, is not 0, 1 or 2, so it selects the ETF branch
			// here.
			int type = Integer.parseInt(mStockTypeTab.getCurrentIndex());

			if(type == 0)
			{
				// Switching to recent clears the search text, since history is shown unfiltered.
				if (mSearchEdit != null)
					mSearchEdit.setCaption("");

				// 최근 검색 종목 
				mGTSCodeAdapter.setData(mHistorytemDataList, true, false, false, false);
				mGTSCodeAdapter.setNameList(ItemMaster.m_arrGtsstockNameList);
			}
			else if(type == 1)
			{
				// 전체 => 미국, ETF 종목 모두  
				mGTSCodeAdapter.setData(mTotaltemDataList, false, true, false, false);
				mGTSCodeAdapter.setNameList(mltemDataNameList);
			}
			else if(type == 2)
			{
				// 미국 
				mGTSCodeAdapter.setData(mltemDataUSAList, false, true, false, false);
				mGTSCodeAdapter.setNameList(mltemDataNameList);
			}
			else
			{
				// ETF 
				mGTSCodeAdapter.setData(mltemDataETFList, false, true, false, false);
				mGTSCodeAdapter.setNameList(mltemDataNameList);
			}
		}
		
		// Scrolls the list back to the top so new data starts from its first row.
		changeLayout();

		if (mCodeListView != null)
			mCodeListView.resetLayout();
	}

	private void changeLayout(){

		if (mCodeListView != null)
			mCodeListView.changeListViewTop(0);
	}	
	
	// 종류 탭 선택
	private void onSelectTypeList(String[] args){
		
		applyCode();
	}
	
	@Override
	public void OnVoiceResultEx(ArrayList<String> result){
	    
	    if (result == null){
	          return;
	    }
	    
	    int type = (mStockTypeTab == null)? 0 : Integer.parseInt(mStockTypeTab.getCurrentIndex());
	    
	    // On recent or -1, a voice phrase is checked against the full list; on other tabs, against
	    // the list the adapter holds now.
	    ArrayList<? extends CodeItem> dataList = (type == 0 || type == -1) ? mTotaltemDataList : mGTSCodeAdapter.getData(); 
	    
	    CodeSearchHelper searchPop = new CodeSearchHelper();
	    
	    // The first recognized phrase that has a match becomes the search text, and the rest are
	    // ignored.
	    for (String eng : result){
	      
	        if (searchPop.existGtsSearchResult(dataList, eng)){
	        
	        	searchCode(eng);
				break;
	        } 
	    }
	}

	@Override
	public void fireEvent(String dispatchName, String eventName, String sender, String xParam) {
		
		super.fireEvent(dispatchName, eventName, sender, xParam);
		
		try {
			String[] args = AppUtil2.getScriptParamList(xParam);
			
			if(dispatchName.equalsIgnoreCase("StockTypeTab") && eventName.equals("OnSelected")){
				// 종류 변경 
				onSelectTypeList(args);
				// Re-runs the current search text so the filter applies to the newly bound tab
				// list; this throws if mSearchEdit is null, and the exception is logged.
				searchCode(mSearchEdit.getCaption());
			}
			
		} catch(Exception ex)	{
			android.util.Log.e(this.getClass().toString(), String.valueOf(ex.getMessage()), ex);
		}
	}
	
	@Override
	public void onPopupReturn(String id, String value) {
		super.onPopupReturn(id, value);
		if (id.equals("selectcode")){
			// A code picked in a popup goes through the base selection path with index 0.
			onSelectedCode(0 , value);
		}
	}

	@Override
	public void returnCode(StockItem2 item){
		
		if (item != null && mSearchEdit != null){
			// tag setting
		      AppUtil2.sendEventToGA("검색_소수점매매", String.format("%s_%s", item.getCode(), item.getName())
		            , mSearchEdit.getCaption(), null);
		}
		
		// Modeless로 사용  
		LinkData.addGtsSliceHistory(item.getCode());
		// The history is updated before the code goes to the parent, and the form then closes.
		getTopFormManager().sendReturnToParent("DecimalCode", item.getCode());
    	closeForm();
	}
	
	@Override 
	public void searchCode(String filterString){
		
		int type = (mStockTypeTab == null)? 0 : Integer.parseInt(mStockTypeTab.getCurrentIndex());
		
		if (type == 0 || type == -1){
			
			if (filterString.isEmpty()){
				
				if (type == -1 && mStockTypeTab != null){
					// Clearing the query while the tab shows -1 selects the recent tab again.
					mStockTypeTab.setCurrentIndex("0");
				}

				mGTSCodeAdapter.setData(mHistorytemDataList, true, false, false, false);
				mGTSCodeAdapter.setNameList(ItemMaster.m_arrGtsstockNameList);
			}
			else{ 
				// 검색어가 있으면 전체 종목에서 검색  
				
				if (type == 0 && mStockTypeTab != null){
					// Typing on the recent tab sets the index to -1, so no tab appears selected
					// while full-list results show.
					mStockTypeTab.setCurrentIndex("-1");
				}

				// This is a reference check that rebinds only when the adapter does not already
				// hold the full list, so each new keystroke keeps the same data.
				if (mGTSCodeAdapter.getData() != mTotaltemDataList){
					mGTSCodeAdapter.setData(mTotaltemDataList, false, false, false, false);
					mGTSCodeAdapter.setNameList(mltemDataNameList);
				}
			}
			
			if (mGTSCodeAdapter != null){
				mGTSCodeAdapter.search(filterString);	
			}
		}
		else{
			
			// 전체/미국/ETF 탭 
			if (mGTSCodeAdapter != null){
				// The all, US and ETF tabs filter only within the list already bound for that tab.
				mGTSCodeAdapter.search(filterString);	
			}
		}

		if (mCodeListView != null)
			mCodeListView.resetLayout();
	}

}
