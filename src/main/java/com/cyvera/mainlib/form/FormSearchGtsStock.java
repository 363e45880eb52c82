/*
 * Stock search form for overseas (GTS) stocks: onCreateControl fills a nation tab strip and a
 * sector combo from ItemMaster. It hides USA when SPLIT_ORDER is "Y" and limits nations to a
 * ';'-separated country list from shared data. onInitialUpdate binds the master, name and history
 * lists, then calls applyCode, which loads the adapter for the selected tab and sector and adjusts
 * the layout. Tab and sector events rerun applyCode, then searchCode with the current caption.
 * When a country list is set, oFilterItemList narrows the loaded lists to stocks of those nations.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.NationItem;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlCombo;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;
import com.cyvera.mainlib.form.CodeSearch.FormSearchBase;
import com.cyvera.mainlib.form.CodeSearch.GTSStockCodeAdapter;

import java.util.ArrayList;

public class FormSearchGtsStock extends FormSearchBase {
	CtlCombo mCmbSector;
	CtlButton mBtnETP;
	CtlHorzList mStockTypeTab;
	
	GTSStockCodeAdapter mGTSCodeAdapter;
	
	/**
	 * True only when shared data SPLIT_ORDER is "Y"; it drops the USA tab and changes the
	 * tab-to-nation offset in applyCode.
	 */
	private boolean		m_isUsaInvisible = false;
	/**
	 * True when SetSearchGTSCountry is non-empty; lists are then replaced by nation-filtered
	 * copies, and changeLayout hides the sector combo and ETP button.
	 */
	private boolean 	m_isSearchCountry = false;
	ArrayList<String> m_arrSearchCountry;	// 해외 국가 항목

	
	public FormSearchGtsStock(Activity activity, FormManager parentFormManager, TBXML tbXml) {
		super(activity, parentFormManager, tbXml);
		setGtsMode(true);
	}

	
	ArrayList<? extends CodeItem> mltemDataNameList;
	
	// gts 국가 코드 쓸 것인지 판단
	@Override
	public void onCreateControl() {
		super.onCreateControl();

		// Created before anything reads it, so oFilterItemList and the tab loop see a list, empty
		// when no countries are set.
		m_arrSearchCountry = new ArrayList<String>();	// 조회하고자 하는 국가 목록 저장

		mStockTypeTab =  ((CtlHorzList)getControlObject("StockTypeTab"));
		mCmbSector = (CtlCombo)getControlObject("CmbSector");
		mBtnETP = (CtlButton)getControlObject("BtnETP");

		// 분할주문시 미국 종목 검색 안되게 하기
		String divideOrderYn = getSharedData("SPLIT_ORDER", 0);
		if(divideOrderYn.isEmpty()==false) {
			if (divideOrderYn.equals("Y")) {
				m_isUsaInvisible = true;
			}
		}

		// 종목검색시 조회 해외국가 지정
		String sSearchCountryList = getSharedData("SetSearchGTSCountry", 0);
		if(TextUtils.isEmpty(sSearchCountryList)) {
			m_isSearchCountry = false;
			m_arrSearchCountry.clear();
		} else {
			m_isSearchCountry = true;
			// Example: "USA;JPN" gives the entries USA and JPN; empty segments are ignored later
			// by the isEmpty check in the tab loop.
			String[] arrSearchCountryList = sSearchCountryList.split(";");	// ';'로 구분되어서 넘어온다.
			for (int i = 0; i < arrSearchCountryList.length; i++) {
				m_arrSearchCountry.add(arrSearchCountryList[i]);
			}
		}

		// 상단 해외종목 목록

		String typeList = "0`최근\r\n1`전체";

		ArrayList<NationItem> nationList = ItemMaster.m_arrGtsnation;
		for(NationItem value : nationList){
			if (value == null) {
				continue;
			}

			// Appended before the USA and country checks, so a nation skipped below still adds a
			// line break to typeList.
			if (!TextUtils.isEmpty(typeList)){
				typeList += "\r\n";
			}

			if(m_isUsaInvisible && value.getCode().equals("USA")){
				continue;
			}

			// With a country list, a nation is written once for each listed entry equal to its
			// code; without one, every non-null nation is written as "code`name".
			if (m_isSearchCountry){
				if(m_arrSearchCountry!=null) {
					for (int i = 0; i < m_arrSearchCountry.size(); i++) {
						String sSearchCountry = m_arrSearchCountry.get(i);
						if (TextUtils.isEmpty(sSearchCountry) == false) {
							if(sSearchCountry.equals(value.getCode())) {
								typeList += value.getCode() + "`" + value.getName();
							}
						}
					}
				}
			}
			else{
				typeList += value.getCode() + "`" + value.getName();
			}
		}

		mStockTypeTab.setMapDataText(typeList);


		String selectGtsSectorList = "";
		ItemMaster.getGtsSector();
		// Sector combo lines use the same "code`name" format joined by "\r\n"; an empty sector
		// list leaves the combo text empty.
		ArrayList<StockItem2> selectGtsSector = ItemMaster.getGtsSector();
		for (StockItem2 temp2 : selectGtsSector) {
			if(!selectGtsSectorList.isEmpty()){
				selectGtsSectorList += "\r\n";
			}
			selectGtsSectorList += temp2.getCode() + "`" + temp2.getName();
		}


		mCmbSector.setMapDataText(selectGtsSectorList);

		if(getParentFormManager()!=null){
			// Height is 390 in layout mode 2, otherwise 810, and is only set when a parent
			// FormManager hosts the form.
			setHeight(this.getLayoutMode() == 2 ?390 : 810);
		}
	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();
		// Item type 32 is the key passed to LinkData.getCodeHistory, so this form's history is
		// read under 32.
		mItemType = 32;
		mCmbSector.bringToFront();
		mBtnETP.bringToFront();
		mTotaltemDataList = ItemMaster.m_arrGtsstock;
		mltemDataNameList = ItemMaster.m_arrGtsstockNameList;
		mHistorytemDataList = LinkData.getCodeHistory(mItemType);

		// Throws ClassCastException unless the base class created a GTSStockCodeAdapter.
		mGTSCodeAdapter = (GTSStockCodeAdapter)mCodeAdapter;

		// Runs after the lists above are assigned because applyCode reads mHistorytemDataList.
		applyCode();

		keyboardOn();				// 키보드를 가상키를 바로 올려준다
	}

	public ArrayList<? extends CodeItem> oFilterItemList(ArrayList<? extends CodeItem> arrData) {
		// Copies the input, then keeps only non-null StockInfo entries whose nation code is in
		// m_arrSearchCountry. Other CodeItem types are dropped, an empty country list yields an
		// empty result, and a new list is always returned.
		ArrayList<CodeItem> arrList = new ArrayList<>(arrData);
		ArrayList<CodeItem> arrFilter = new ArrayList<>();

		// 종목검색시 조회 해외국가 지정
		for(CodeItem item : arrList) {
			if(item != null && item instanceof StockInfo) {
				if(m_arrSearchCountry!=null) {
					if (m_arrSearchCountry.contains(((StockInfo) item).getNationCode())) {
						arrFilter.add(item);
					}
				}
			}
		}

		return arrFilter;
	}

	private void applyCode() {
		
		String currentIndex = "";
		if(mCmbSector!=null)
		{
			// Sector key selected in the combo, passed to getGtsListOfSector; it stays empty when
			// the combo is missing.
			currentIndex = mCmbSector.getKeyData();
 		}
		
		int orderIndex;
		
		if(mGTSCodeAdapter!=null){
			// Tab index 0 is the recent list: the caption is cleared and history is shown,
			// filtered by nation only when history is non-empty and a country list is set.
			if(Integer.parseInt(mStockTypeTab.getCurrentIndex())==0){
				if(mSearchEdit!=null){
					mSearchEdit.setCaption("");
				}
				if(!mHistorytemDataList.isEmpty() && m_isSearchCountry) {
					mGTSCodeAdapter.setData(oFilterItemList(mHistorytemDataList), true, false, false, true);
					mGTSCodeAdapter.setNameList(oFilterItemList(ItemMaster.m_arrGtsstockNameList));
				}
				else {
					mGTSCodeAdapter.setData(mHistorytemDataList, true, false, false, true);
					mGTSCodeAdapter.setNameList(ItemMaster.m_arrGtsstockNameList);
				}
			}else{

				// Converts a tab index to a nation index: tabs 0 and 1 are recent and all, so tab
				// 2 gives 0 and tab 1 gives -1. With USA hidden and a result of 0 or more, the
				// offset is 1 instead, e.g. tab 3 gives 2.
				orderIndex = Integer.parseInt(mStockTypeTab.getCurrentIndex())-2;
				if(m_isUsaInvisible && orderIndex>=0) {
					orderIndex = Integer.parseInt(mStockTypeTab.getCurrentIndex()) - 1;
				}
				// With a country list, orderIndex becomes the position in m_arrGtsnation whose
				// code equals the tab key; the last match wins, and without a match the computed
				// value stays.
				if(m_isSearchCountry){
					for (int i = 0; i <ItemMaster.m_arrGtsnation.size(); i++) {
						if (mStockTypeTab.getCurrentKey().equals(ItemMaster.m_arrGtsnation.get(i).getCode())) {
							orderIndex = i;
						}
					}
				}

				// orderIndex -1 with a country list loads the sector lists filtered to the listed
				// nations. Otherwise the raw lists are used, with the third setData flag set when
				// the search caption is empty.
				if(orderIndex == -1 && m_isSearchCountry) {
					mGTSCodeAdapter.setData(oFilterItemList(ItemMaster.getGtsListOfSector(true, currentIndex, orderIndex)),true, false, false, true);
					mGTSCodeAdapter.setNameList(oFilterItemList(ItemMaster.getGtsListOfSector(false, currentIndex, orderIndex)));
				}
				else {
					boolean isCaptionEmpty = (mSearchEdit==null || TextUtils.isEmpty(mSearchEdit.getCaption()));
					mGTSCodeAdapter.setData(ItemMaster.getGtsListOfSector(true,currentIndex, orderIndex), false, isCaptionEmpty, false, true);
					mGTSCodeAdapter.setNameList(ItemMaster.getGtsListOfSector(false,currentIndex, orderIndex));
				}
			}
		}
		// Runs even when the adapter is null, so the controls still match the current tab.
		changeLayout();
		if(mCodeListView!=null) mCodeListView.resetLayout();
	}	
	
	
	@Override
	public void fireEvent(String schemeID, String actionID, String targetID, String param) {
		super.fireEvent(schemeID, actionID, targetID, param);
		try {
			ResizeUtil.getScriptParamList(param);
			// Both tab selection and sector edits rebuild the adapter lists and rerun the search
			// for the current caption, so typed text is kept across the switch.
			if (schemeID.equalsIgnoreCase("StockTypeTab") && actionID.equals("OnSelected")) {
				
				applyCode();
				searchCode(mSearchEdit.getCaption());
			}else if(schemeID.equalsIgnoreCase("CmbSector") && actionID.equals("OnEditComplete")) {
				
				applyCode();
				searchCode(mSearchEdit.getCaption());
			}
		} 
		catch (Exception e) {
			// Any exception, including a NumberFormatException from parsing the tab index, is
			// logged and ends the event.
			Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 음성인식 호출
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void OnVoiceResultEx(ArrayList<String> szKey) {
		if( szKey!=null){
			int type = 0;
			if(mStockTypeTab==null)
				type=0;
			else
				type = Integer.parseInt(mStockTypeTab.getCurrentIndex());

			ArrayList<? extends CodeItem> dataList = null;
			// On the recent tab (0) or during free search (-1), candidates are checked against the
			// full stock list; on other tabs, against what the adapter shows. Only the first key
			// with a match is searched.
			if(type == 0 || type == -1)
				dataList = mTotaltemDataList;
			else
				dataList = mGTSCodeAdapter.getData();

			CodeSearchHelper helper = new CodeSearchHelper();
			for(String sKey : szKey)
			{
				if( helper.existGtsSearchResult(dataList, sKey) == true )
				{
					searchCode(sKey);
					break;
				}
			}	
		}
	}
	
	private void changeLayout(){
		// A country restriction or the recent tab pins the list to the top and hides the sector
		// combo and ETP button. Other tabs push the list down by the scaled 59 units and show
		// both.
		if(m_isSearchCountry) {
			mCodeListView.changeListViewTop(0);
			mCmbSector.setVisible("0");
			mBtnETP.setVisible("0");
		}
		else{
			if (Integer.parseInt(mStockTypeTab.getCurrentIndex()) == 0) {
				mCodeListView.changeListViewTop(0);
				mCmbSector.setVisible("0");
				mBtnETP.setVisible("0");
			} else {
				if (mCodeListView != null)
					mCodeListView.changeListViewTop(ResizeUtil.calcVResize(59));
				if (mCmbSector != null)
					mCmbSector.setVisible("1");
				if (mBtnETP != null)
					mBtnETP.setVisible("1");
			}
		}
	}
	
	private void onSelectTypeList(String[] params) {
		applyCode();
	}
	
	@Override
	public void onPopupReturn(String popID, String result) {
		super.onPopupReturn(popID, result);
		// A "selectcode" popup result is passed to onSelectedCode with index 0.
		if (popID.equals("selectcode")) {
			onSelectedCode(0, result);
		}
	}

	@Override
	public void searchCode(String szKey) {
		int type = 0;
		if(mStockTypeTab==null)
			type=0;
		else
			type = Integer.parseInt(mStockTypeTab.getCurrentIndex());

		// Index -1 marks free search: typing on the recent tab switches to -1 and loads the full
		// list. An empty key sets the tab back to 0 and restores history.
		if( type==0 || type == -1)
		{
			// 컨트롤이 있는데만 필요함.
			if( szKey.isEmpty() )
			{
				if(type==-1) {
					if(mStockTypeTab!=null)
						mStockTypeTab.setCurrentIndex("0");
				}

				if(!mHistorytemDataList.isEmpty() && m_isSearchCountry) {
					mGTSCodeAdapter.setData(oFilterItemList(mHistorytemDataList), true, false, false, true);
					mGTSCodeAdapter.setNameList(oFilterItemList(ItemMaster.m_arrGtsstockNameList));
				}
				else {
					mGTSCodeAdapter.setData(mHistorytemDataList, true, false, false, true);
					mGTSCodeAdapter.setNameList(ItemMaster.m_arrGtsstockNameList);
				}
			}
			else
			{
				if(type==0) {
					if(mStockTypeTab!=null)
						mStockTypeTab.setCurrentIndex("-1");
				}

				ArrayList<? extends CodeItem> adapterdata = mGTSCodeAdapter.getData();
				// The reference comparison avoids reloading on every keystroke. A filtered copy is
				// a new list, though, so with a country list the filter runs again on each call.
				if(adapterdata!=mTotaltemDataList){
					if(m_isSearchCountry) {
						mGTSCodeAdapter.setData(oFilterItemList(mTotaltemDataList), true, false, false, true);
						mGTSCodeAdapter.setNameList(oFilterItemList(ItemMaster.m_arrGtsstockNameList));
					}
					else {
						mGTSCodeAdapter.setData(mTotaltemDataList, false, false, false, true);
						mGTSCodeAdapter.setNameList(ItemMaster.m_arrGtsstockNameList);
					}
					}
			}
			if(mGTSCodeAdapter!=null) {
				mGTSCodeAdapter.search(szKey);
			}
		}else
		{
			// Nation tabs search only within what applyCode loaded for the tab and sector.
			if(mGTSCodeAdapter!=null) {
				mGTSCodeAdapter.search(szKey);
			}
		}
		if(mCodeListView!=null) {
			mCodeListView.resetLayout();
		}

	}

}
