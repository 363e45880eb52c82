/*
 * Base form for stock code search: onInitialUpdate parses the caret-separated open parameter,
 * builds the list view, picks a domestic or GTS adapter and routes the adapter's callbacks back to
 * this form. Each character typed in SearchEdit goes to the adapter's search. A chosen item goes
 * through returnCode, which logs an analytics event and then either raises a selectedcode event to
 * the parent form or returns the code to the top form and closes. Deleting a row updates LinkData
 * and the history list, and adding to interests keeps the item until the group popup returns.
 */
package com.cyvera.mainlib.form.CodeSearch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.StockItem2;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.GMManager;

import java.util.ArrayList;

public class FormSearchBase extends FormManager {
	protected int mItemType							// 종목타입(지분/선물/옵션/해외주식등)
										= 0;
	/**
	 * Filled from the second caret field of the open parameter when that field is present.
	 */
	protected int mTargetScr		= 0;			// 전송받아서 단축키에 설정할 스크린번호(sPrevScNo)
	protected boolean mIsETF = false;
	protected boolean mIsGTS = false;
	protected boolean mIsStockOnly = false;

	protected StockCodeListView 	mCodeListView;	// 주식종목 검색 List View
	protected StockCodeAdapter 		mCodeAdapter;	// 주식종목 검색 Adapter
	protected StockIndexBar 		mIndexBar;		// 색인 바.
	protected StockItem2 			mIntrAddCode;	// 관심그룹 추가를위해 사용되는 종목
	protected ArrayList<? extends CodeItem> mTotaltemDataList;
	protected ArrayList<? extends CodeItem> mHistorytemDataList;

	protected CtlEditText	mSearchEdit;
	protected CtlLabel		mLine;

	/**
	 * mIsGTS picks the adapter class only inside onInitialUpdate, so set it before that call; a
	 * later change only alters the analytics category in returnCode.
	 */
	public void setGtsMode(boolean isGTS) {
		mIsGTS = isGTS;
	}

	public FormSearchBase(Activity activity, FormManager parent, TBXML Dom) {
		super(activity, parent, Dom);
	}

	@Override
	public void onCreateControl() {
		mSearchEdit = (CtlEditText)getControlObject("SearchEdit");
		mLine = (CtlLabel)getControlObject("Line");
	}

	@Override
	public void onInitialUpdate() {
		String szParam = getOpenLinkData();
		if(szParam != null && !szParam.isEmpty()) {
			// Fields are type^screen^etf^stockOnly, and the trailing ones are optional; for
			// example "1^1234^true" gives mItemType 1, mTargetScr 1234 and mIsETF true, while
			// mIsStockOnly stays false.
			String szItemTypeAndPrevScNo[] = szParam.split("\\^");
			mItemType = Integer.parseInt(szItemTypeAndPrevScNo[0]);
			if(szItemTypeAndPrevScNo.length >= 2)
				mTargetScr = Integer.parseInt(szItemTypeAndPrevScNo[1]);
			// The ETF flag is read when three or more fields are given.
			if (szItemTypeAndPrevScNo.length >= 3)
				mIsETF = Boolean.parseBoolean(szItemTypeAndPrevScNo[2]);
			// A fourth field sets the stock-only flag, which returnCode reads when there is no
			// parent form.
			if (szItemTypeAndPrevScNo.length > 3)
				mIsStockOnly = Boolean.parseBoolean(szItemTypeAndPrevScNo[3]);
		}

		createListView();

		if (mIsGTS == false)
			mCodeAdapter = new StockCodeAdapter();
		else
			mCodeAdapter = new GTSStockCodeAdapter();

		mCodeAdapter.setHangleSearch(true);
		mCodeListView.setAdapter(mCodeAdapter);

		// Selection goes straight to returnCode, while delete and interest-add go to this form's
		// public methods, so subclasses can override them.
		mCodeAdapter.setListener(new CodeSelectListener() {
			@Override
			public void onSelectedCode(int pos, StockItem2 item) {
				returnCode(item);
			}

			@Override
			public void onClickedDelete(int pos, StockItem2 item) {
				FormSearchBase.this.onClickedDelete(pos, item);
			}

			@Override
			public void onClickedIntrAdd(int pos, StockItem2 item) {
				FormSearchBase.this.onClickedIntrAdd(pos, item);
			}

		});

	}

	/**
	 * Removes the code from LinkData's stored codes and from the history list, then redraws the
	 * adapter.
	 */
	public void onClickedDelete(int pos, StockItem2 item) {
		LinkData.removeCodeData(item.getCode());

		if(mHistorytemDataList != null)
			mHistorytemDataList.remove(item);

		ArrayList<? extends CodeItem> data = mCodeAdapter.getListData();
		// If the adapter already shows the history list, the removal is visible after a refresh;
		// otherwise the adapter is switched to the updated history list.
		if(data == mHistorytemDataList) {
			mCodeAdapter.notifyDataSetChanged();
		}
		else {
			mCodeAdapter.setData(mHistorytemDataList, true, false, false);
		}
	}

	public void onClickedIntrAdd(int pos, StockItem2 item) {
		// Kept so that onPopupReturn knows which item to add when the interest group popup answers
		// with "selectinterestgroup".
		mIntrAddCode = item;
		openFramePopup("X04m111n", item.getCode(), "");
	}

	private void createListView() {
		mCodeListView = new StockCodeListView(this.getLayout().getContext());
		mCodeListView.setBackgroundColor(Color.WHITE);

		Rect rcList = getListLayout();
		getLayout().addView(mCodeListView, rcList.width(), rcList.height());

		// 리스트뷰의 상단 여백을 잡아준다.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCodeListView.getLayoutParams();
		// The view is added at full form width and height, and the margin pushes it down to the
		// top computed by getListLayout.
		params.topMargin = rcList.top;

		mIndexBar = mCodeListView.getIndexBar();
	}

	private Rect getListLayout() {
		RectF rcMe = getFormRect();
		Rect rcList = new Rect(0, 0, (int)rcMe.width(), (int)rcMe.height());
		// The top is the sum of the Line control's design positions 1 and 3 plus one, scaled
		// vertically for the current screen type.
		rcList.top = AppUtil2.calcVResize(mLine.getDesignPos(1) + mLine.getDesignPos(3)+1, getScreenType());

		return rcList;
	}

	@Override
	public void fireEvent(String sControlName, String sEventName, String sEventId, String sParam) {
		super.fireEvent(sControlName, sEventName, sEventId, sParam);
		// Any exception raised while handling the event is logged and not rethrown.
		try {
			AppUtil2.getScriptParamList(sParam);
			// A search runs on every character edit, not only on submit.
			if (sControlName.equalsIgnoreCase("SearchEdit") && sEventName.equals("OnEditChar")) {
				onSearchEdit();
			} else if (sControlName.equalsIgnoreCase("SoundBtn")) {
				if (sEventName.equals("OnClick")) {
					onClickedVoice();
				}
			}
		}
		catch(Exception e) {
			Log.e(this.getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}

	public void keyboadOff() {
		mSearchEdit.showKeyboard("0");
	}

	public void keyboardOn() {
		if(mSearchEdit != null && mSearchEdit.getVisibility() == View.VISIBLE) {
			// Runs only when the edit box exists and is visible; the keyboard request is posted 10
			// ms later on the form layout.
			getFormLayout().postDelayed(new Runnable() {
				@Override
				public void run() {
					mSearchEdit.showKeyboard("1");
				}
			}, 10);
		}
	}

	private void onClickedVoice() {
		AppUtil2.getMainActivity().sendMessage(66, 0,0, this);
	}

	private void onSearchEdit() {
		String szText = mSearchEdit.getCaption();
		searchCode(szText);
	}

	@Override
	public void onPopupReturn(String sId, String sValue) {
		super.onPopupReturn(sId, sValue);
		if (sId.equals("selectinterestgroup")) {
			if (mIntrAddCode != null) {
				String szResults[] = sValue.split("\\^");
				if (szResults.length >= 2) {
					// The value is group^flag, and a flag of "0" means a new group; for example
					// "MyGroup^0" calls AddInterestItems with 0, and any other flag calls it with
					// -1.
					boolean bNew = szResults[1].equals("0") ? true : false;
					if (GMManager.getInstance().AddInterestItems(bNew ? 0 : -1/*그룹(0), 모아보기(-1)*/, mIntrAddCode.getCode(), szResults[0], true/*modWing*/)) {
						// The list is redrawn only when the add reports success.
						mCodeAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		else if(sId.equals("InsertItemCodes")) {
			if(sValue.equals("SUCCESS"))
				mCodeAdapter.notifyDataSetChanged();
		}
	}

	public void onSelectedCode(int pos, String code) {
		// Looks the code up in ItemMaster and casts the result to StockItem2 before handing it to
		// returnCode.
		StockItem2 item = (StockItem2)ItemMaster.getCodeItem(code);
		returnCode(item);
	}



	public void returnCode(StockItem2 selectedItem) {
		// 리턴
		if(selectedItem != null) {
			if(mSearchEdit != null) {
				if (mIsGTS) {
					// The event label is code_name and its value is the current search text; only
					// the category differs between GTS and domestic mode.
					AppUtil2.sendEventToGA(
							"검색_해외주식",
							String.format("%s_%s", selectedItem.getCode(), selectedItem.getName()),
							mSearchEdit.getCaption(),
							null
					);
				} else {
					AppUtil2.sendEventToGA(
							"검색_주식",
							String.format("%s_%s", selectedItem.getCode(), selectedItem.getName()),
							mSearchEdit.getCaption(),
							null
					);
				}
			}
		}

		// When nested in a parent form, the code is always saved to LinkData and a selectedcode
		// event is raised with the value code^itemType^name.
		if(this.getParentFormManager() != null) {
			LinkData.setCodeData(mItemType, selectedItem.getCode());
			triggerEvent("#", "selectedcode", String.format("%s^%d^%s", selectedItem.getCode(), mItemType, selectedItem.getName()));
		} else {
			// Without a parent form, the code is saved to LinkData only in stock-only mode, and
			// then it is returned as "code" to the top form's parent before this form closes.
			if(mIsStockOnly) {
				LinkData.setCodeData(mItemType, selectedItem.getCode());
			}
			getTopFormManager().sendReturnToParent("code", selectedItem.getCode());
			closeForm();
		}
	}

	public void searchCode(String str) {
		mCodeAdapter.search(str);
	}



}
