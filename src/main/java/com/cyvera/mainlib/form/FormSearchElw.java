/*
 * A search form for ELW codes built on FormSearchBase, where a tab switches the shared code
 * adapter between recent history (tab 0) and the full ELW name list (tab 1). Typed or spoken text
 * searches the full list, and onCreateControl must run before onInitialUpdate, which uses the tab
 * it fetches.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;
import com.cyvera.mainlib.form.CodeSearch.FormSearchBase;

import java.util.ArrayList;

public class FormSearchElw extends FormSearchBase {
	CtlHorzList mStockTypeTab;

	public FormSearchElw(Activity activity, FormManager mgr, TBXML xml) {
		super(activity, mgr, xml);
	}

	@Override
	public void onCreateControl() {
		super.onCreateControl();

		mStockTypeTab = (CtlHorzList) getControlObject("StockTypeTab");
	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();

		mItemType = 2;
		mTotaltemDataList = ItemMaster.m_arrELWNameList;
		mHistorytemDataList = LinkData.getCodeHistory(2);
		// The form opens on tab 1, with the full list loaded but hidden until a query shows it.
		mStockTypeTab.setCurrentIndex("1");
		selectType(1);
	}

	@Override
	public void fireEvent(String name, String event, String type, String data) {
		super.fireEvent(name, event, type, data);

		try {
			String[] params = AppUtil2.getScriptParamList(data);

			if (name.equalsIgnoreCase("StockTypeTab") && event.equals("OnSelected")) {
				onSelectTypeList(params);
				return;
			}

		} catch (Exception e) {
			Log.e(this.getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}

	@Override
	public void OnVoiceResultEx(ArrayList<String> list) {
		if (list != null) {
			int index = Integer.parseInt(mStockTypeTab.getCurrentIndex());
			// On tab 0 or -1, candidates are checked against the full list; on tab 1 they are
			// checked against the adapter's current data, and the first match is run as a search.
			ArrayList itemDatas = index == 0 || index == -1 ? mTotaltemDataList : mCodeAdapter.getData();

			CodeSearchHelper codeSearchHelper = new CodeSearchHelper();
			for (String result : list) {
				if (codeSearchHelper.existSearchResult(itemDatas, result)) {
					searchCode(result);
					break;
				}
			}
		}
	}

	@Override
	public void searchCode(String s) {
		mCodeListView.setVisibility(View.VISIBLE);

		// Index -1 marks a search typed while on tab 0: a non-empty query swaps the adapter to the
		// full list and sets -1, and an empty query returns the tab to 0 and shows history; on tab
		// 1 the full list is already loaded.
		int index = Integer.parseInt(mStockTypeTab.getCurrentIndex());
		if (index == 0 || index == -1) {
			if (s.isEmpty()) {
				if (index == -1) {
					mStockTypeTab.setCurrentIndex("0");
				}
				selectType(0);
				return;
			} else {
				if (index == 0) {
					mStockTypeTab.setCurrentIndex("-1");
				}

				if (mCodeAdapter.getData() != mTotaltemDataList) {
					mCodeAdapter.setData(mTotaltemDataList, false, false, true);
					mCodeListView.resetLayout();
				}

			}
		}

		mCodeAdapter.search(s);
		if (s.isEmpty()) {
			mCodeListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTriggerEvent(String action, String data) {
		// Only "selectcode" is handled, and events are not passed on to the superclass.
		if (action.equalsIgnoreCase("selectcode")) {
			onSelectedCode(0, data);
		}
	}

	private void onSelectTypeList(String[] params) {
		mSearchEdit.setCaption("");
		selectType(Integer.parseInt(params[0]));
	}

	private void selectType(int type) {
		// Type 0 shows the history list, and type 1 loads the full list but hides it until a
		// search shows it; other values only reset the layout.
		switch (type) {
		case 0: {
			mCodeListView.setVisibility(View.VISIBLE);
			mCodeAdapter.setData(mHistorytemDataList, true, false, false);
			break;
		}

		case 1: {
			mCodeListView.setVisibility(View.GONE);
			mCodeAdapter.setData(mTotaltemDataList, false, true, true);
			break;
		}
		}

		mCodeListView.resetLayout();
	}
}
