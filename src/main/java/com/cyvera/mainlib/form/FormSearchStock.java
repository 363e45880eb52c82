/*
 * Domestic stock search form whose list source is chosen from the form name and the mIsETF and
 * mIsStockOnly flags. onInitialUpdate picks the master list and tab labels, prunes the code
 * history to match, and opens the recent tab if history exists or the full tab otherwise. Tab
 * events pass through onSelectTypeList to selectType, which swaps the adapter data. searchCode
 * moves between the recent and free-search states. The NXT checkbox state is pushed to the adapter
 * before each load or search.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;
import com.cyvera.mainlib.form.CodeSearch.FormSearchBase;

import java.util.ArrayList;

public class FormSearchStock extends FormSearchBase {
	CtlHorzList mStockTypeTab;
	
	CtlChkButton mChkNXT;
	
	public FormSearchStock(Activity activity, FormManager parentFormManager,
			TBXML tbXml) {
		super(activity, parentFormManager, tbXml);
	}


	/**
	 * 초기데이터 미리 세팅
	 */
	@Override
	public void onCreateControl() {
		super.onCreateControl();


		mStockTypeTab = (CtlHorzList) getControlObject("StockTypeTab");
		mChkNXT = (CtlChkButton) getControlObject("chkNXT0");

		if(getParentFormManager()!=null){
			// Height is 390 in layout mode 2, else 810, and is set only when a parent FormManager
			// exists.
			setHeight(this.getLayoutMode() == 2 ?390 : 810);
		}
	}

	// 화면명으로 종목 타입 결정
	private void calculateItemType()
	{
		// Substring match on the form name, tested in order: ".stock" gives 1, ".preemtive" 128,
		// ".kotc" 64 and ".konex" 256. No match, or a null or empty name, leaves mItemType
		// unchanged.
		if(m_sFormName!=null) {
			if( !m_sFormName.isEmpty() ) {
				if(m_sFormName.contains(".stock")) {
					mItemType = 1;
				}else if(m_sFormName.contains(".preemtive")) {
					mItemType = 128;
				}else if(m_sFormName.contains(".kotc")) {
					mItemType = 64;
				}else if(m_sFormName.contains(".konex")) {
					mItemType = 256;
				}
			}
		}
	}


	@Override
	public void onInitialUpdate()
	{
		super.onInitialUpdate();

		calculateItemType();

		String item_stocktype = "0`최근\r\n1`전체";

		// Any type other than 64, 128 and 256 falls to default and is forced to 1. Only the plain
		// stock case gets the extra ETF, ETN, KOSPI and KOSDAQ tabs.
		switch(mItemType) {
		default:
			if(mIsETF) {
				mItemType = 1;
				mTotaltemDataList = ItemMaster.m_arrETFNameList;
				setUserScreenName("ETF검색");
				item_stocktype = "0`최근\r\n1`ETF";
			} else if(mIsStockOnly) {
				mItemType = 1;
				mTotaltemDataList = ItemMaster.m_arrOnlyStockNameList;
				setUserScreenName("국내주식검색");
			} else {
				mItemType = 1;
				mTotaltemDataList = ItemMaster.m_arrSortedStockNameList;
				setUserScreenName("국내주식검색");
				item_stocktype +=  "\r\n2`ETF\r\n3`ETN\r\n4`코스피\r\n5`코스닥";
			}
			break;
		case 64:
			mTotaltemDataList = ItemMaster.m_arrKOtcNameList;
			setUserScreenName("K-OTC검색");
			break;
		case 128:
			mTotaltemDataList = ItemMaster.m_arrPreemtiveNameList;
			setUserScreenName("신주인수권검색");
			break;
		case 256:
			mTotaltemDataList = ItemMaster.m_arrKonexList;
			setUserScreenName("KONEX검색");
			break;
		}

		// History is read under the final item type, so the ETF and stock-only variants share type
		// 1 history and are pruned below.
		mHistorytemDataList = LinkData.getCodeHistory(mItemType);
		// ETF일 경우에는 ETF가 아닌 항목을 최근항목에서 제거한다.
		if( mIsETF ) {
			// Iterating backwards keeps indexes valid during removal. ETF mode keeps only code
			// type '8', stock-only mode drops '8' and 'E', and null entries are kept.
			for( int i=mHistorytemDataList.size()-1; i>=0; i-- ) {
				CodeItem codeItem = mHistorytemDataList.get(i);
				if( codeItem==null ) {
					continue;
				}
				if( codeItem.getCodeType() != '8' ) {
					mHistorytemDataList.remove(i);
				}
			}
		} else if( mIsStockOnly ) {
			for( int i=mHistorytemDataList.size()-1; i>=0; i-- ) {
				CodeItem codeItem = mHistorytemDataList.get(i);
				if( codeItem==null ) {
					continue;
				}
				if( codeItem.getCodeType() == '8' 
						|| codeItem.getCodeType() == 'E' ) {
					mHistorytemDataList.remove(i);
				}
			}
		}
		
		if(mStockTypeTab!=null){
			mStockTypeTab.setMapDataText(item_stocktype);
			
			// 최근 항목이 있으면 최근항목으로 표시한다.
			if( mHistorytemDataList.size()>0 ) {
				mStockTypeTab.setCurrentIndex("0");
				selectType(0);
			} else {
				mStockTypeTab.setCurrentIndex("1");
				selectType(1);
			}
		}
		
		// 가로화면에서는 keyboard On하지 않음
		if( ResizeUtil.isLandscape() == false) {
			keyboardOn();
		}
	}
	
	private boolean isCheckStateNXT() {
		// Returns true only when the checkbox reports "1"; a missing checkbox counts as unchecked.
		String stateChkNXT = "0";
		if(mChkNXT!=null){
			
			stateChkNXT = mChkNXT.isCheckState();
		}
		if("1".equals(stateChkNXT)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void fireEvent(String schemeID, String actionID, String targetID,
			String param) {
		super.fireEvent(schemeID, actionID, targetID, param);
		try {
			String[] params = ResizeUtil.getScriptParamList(param);			
			if (schemeID.equalsIgnoreCase("StockTypeTab")
					&& actionID.equals("OnSelected")) {
				// The flag is set before the list swap so the new data uses the current checkbox
				// state; a non-empty caption is then searched again on the new tab.
				if(mCodeAdapter!=null) {
					mCodeAdapter.setOnlyNxtItem(isCheckStateNXT());
				}
				onSelectTypeList(params);
				
				if (!mSearchEdit.getCaption().isEmpty()) {
					searchCode(mSearchEdit.getCaption());
				}
			} else if ("chkNXT0".equalsIgnoreCase(schemeID) && "OnChange".equals(actionID)) {
				if(mCodeAdapter!=null) {
					mCodeAdapter.setOnlyNxtItem(isCheckStateNXT());
				}
				searchCode(mSearchEdit.getCaption());
			}
		} catch (Exception e) {
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}
	
	private void onSelectTypeList(String params[]) {
		// params[0] is the selected tab index. In stock-only mode, 2 becomes 4 and 3 becomes 5,
		// e.g. index 2 loads the KOSPI list.
		int type = Integer.parseInt(params[0]);
		if(type == 0) {
			mSearchEdit.setCaption("");
		}
		if(mIsStockOnly == true) {
			if(type == 2 || type == 3) {
				type = type + 2;
			}
		}
		selectType(type);
	}
	
	private void selectType(int type)	{
		if(mCodeAdapter!=null) {
			mCodeAdapter.setOnlyNxtItem(isCheckStateNXT());
		}
		switch (type) {
		case 0:// 최근
			mCodeAdapter.setData(mHistorytemDataList, true, false, false);
			break;
		case 1: // 전체
			// For type 1 forms, the full list is loaded with the second flag set; other item types
			// pass false.
			if( mItemType == 1) {
				mCodeAdapter.setData(mTotaltemDataList, false, true, true);
			}
			else {
				mCodeAdapter.setData(mTotaltemDataList, false, false, true);
			}
			break;
		case 2: // ETF
			mCodeAdapter.setData(ItemMaster.m_arrETFNameList, false, false, true);
			break;
		case 3: // ETN
			mCodeAdapter.setData(ItemMaster.m_arrETNNameList, false, false, true);
			break;
		case 4: // 코스피
			mCodeAdapter.setData(ItemMaster.m_arrKospiNameList, false, false, true);
			break;
		case 5: // 코스닥
			mCodeAdapter.setData(ItemMaster.m_arrKosdaqNameList, false, false, true);
			break;
		default:
			break;
		}
		// Runs for every type, including unknown indexes that leave the adapter data unchanged.
		mCodeListView.resetLayout();
	}

	@Override
	public void searchCode(String szKey) {
		// Index -1 is the free-search state. A non-empty key on the recent tab switches to -1 and
		// loads the full list once, using the reference check below. An empty key returns to
		// recent history.
		int type = Integer.parseInt(mStockTypeTab.getCurrentIndex());

		if( type==0 || type == -1)
		{
			if( szKey.isEmpty() )
			{
				if(type==-1) {
					mStockTypeTab.setCurrentIndex("0");
				}
				selectType(0);
				return;
			}
			if(type==0) {
				mStockTypeTab.setCurrentIndex("-1");
			}
			mCodeAdapter.setOnlyNxtItem(isCheckStateNXT());
			ArrayList<? extends CodeItem> adapterdata = mCodeAdapter.getData();
			if(adapterdata!=mTotaltemDataList)					{
				mCodeAdapter.setData(mTotaltemDataList, false, false, true);
				mCodeListView.resetLayout();
			}		
			mCodeAdapter.search(szKey);
		}else
		{
			mCodeAdapter.setOnlyNxtItem(isCheckStateNXT());
			mCodeAdapter.search(szKey);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 음성인식
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void OnVoiceResultEx(ArrayList<String> szKey) {
		if( szKey!=null ){
			// Uses the same candidate choice as searchCode: the full list for recent or free
			// search, otherwise the adapter's current data. Only the first key with a match is
			// searched.
			int type = Integer.parseInt(mStockTypeTab.getCurrentIndex());
			ArrayList<? extends CodeItem> dataList = null;
			if(type == 0 || type == -1)
				dataList = mTotaltemDataList;
			else
				dataList = mCodeAdapter.getData();
			
			CodeSearchHelper helper = new CodeSearchHelper();
			for(String sKey : szKey)
			{
				if( helper.existSearchResult(dataList, sKey) == true )
				{
					searchCode(sKey);
					break;
				}
			}
		}
	}


}
