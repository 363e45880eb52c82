/*
 * Builds up to three stock lists inside container controls named by a SET_ITEM_LIST trigger: a
 * full searchable list, a recent-history list and a top-ten list ranked by event count. Each list
 * is a RecyclerView with its own StockConsolidateAdapter. SET_ITEM_LIST must come first, since the
 * SEARCH, CLEAR_HISTORY and CHANGE_LIST_SIZE triggers only act on lists it created. Load and
 * search counts go back to the form as posted trigger events. The adapters call back through
 * CodeSelectListener; adding to an interest group takes two steps, with onClickedIntrAdd
 * remembering the item and onPopupReturn using it.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.DomesticStockItem;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.EventCountItem;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.GMManager;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;
import com.cyvera.mainlib.form.CodeSearch.CodeSelectListener;
import com.cyvera.mainlib.form.CodeSearch.StockConsolidateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormSearchConsolidateStock extends FormManager implements CodeSelectListener {
	private final String LOG_TAG = "FormSearchConsolidateStock";

	private RecyclerView mItemList;                    // 전종목 리스트
	private StockConsolidateAdapter mItemAdapter;
	private RecyclerView mRecentlyList;                // 최근조회 리스트
	private StockConsolidateAdapter mRecentlyAdapter;
	private RecyclerView mGaEventList;                 // GA이벤트 리스트
	private StockConsolidateAdapter mGaEventAdapter;
	
	/**
	 * Container controls looked up by name in SET_ITEM_LIST; each stays null until that trigger
	 * names it, and the methods that read them check for null first.
	 */
	private ConnectionControl mItemListVG = null;
	private ConnectionControl mRecentlyListVG = null;
	private ConnectionControl mGaEventListVG = null;
	private ConnectionControl mInputBoxV = null;
	private ConnectionControl mInputMicV = null;

	/**
	 * Item chosen in onClickedIntrAdd and read in onPopupReturn; it is not cleared after use, so a
	 * later interest-group reply without a new click reuses the last item.
	 */
	private StockItem2 mIntrItemCode;

	public FormSearchConsolidateStock(Activity activity, FormManager mgr, TBXML xml) {
		super(activity, mgr, xml);
		mItemListVG = null;
		mRecentlyListVG = null;
		mGaEventListVG = null;
		mInputBoxV = null;
	}

	@Override
	public void fireEvent(String id, String event, String param, String datas) {
		super.fireEvent(id, event, param, datas);
	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();
	}

	@Override
	public void onCreateControl() {
		super.onCreateControl();
	}

	@Override
	public void onPopupReturn(String popupName, String result) {
		// The reply is split on "^": the first field goes to AddInterestItems as is, and a second
		// field of "0" passes group index 0 while any other value passes -1; for example "A^0"
		// calls AddInterestItems(0, code, "A", true), and a reply with no "^" does nothing.
		if ("selectinterestgroup".equals(popupName)) {
			if (mIntrItemCode != null) {
				String[] results = result.split("\\^");
				if (results.length >= 2) {
					boolean mainGroup = results[1].equals("0");

					if (GMManager.getInstance().AddInterestItems(!mainGroup ? -1 : 0, mIntrItemCode.getCode(), results[0], true)) {
						if (mItemAdapter != null) {
							mItemAdapter.requestSafeNotify();
						}
						if (mRecentlyAdapter != null) {
							mRecentlyAdapter.requestSafeNotify();
						}
						if (mGaEventAdapter != null) {
							mGaEventAdapter.requestSafeNotify();
						}
					}
				}
			}
		} else if ("InsertItemCodes".equals(popupName) && "SUCCESS".equals(result)) {
			if (mItemAdapter != null) {
				mItemAdapter.requestSafeNotify();
			}
			if (mRecentlyAdapter != null) {
				mRecentlyAdapter.requestSafeNotify();
			}
			if (mGaEventAdapter != null) {
				mGaEventAdapter.requestSafeNotify();
			}
		}
		super.onPopupReturn(popupName, result);
	}

	@Override
	public void OnVoiceResultEx(ArrayList<String> list) {
		// Requires the item adapter, so nothing happens before SET_ITEM_LIST has built the full
		// list; candidates are tried in order and only the first one that matches a stock is
		// posted as RESULT_VOICE_SEARCH.
		if (list == null || mItemAdapter == null) {
			return;
		}
		try {
			CodeSearchHelper codeSearchHelper = new CodeSearchHelper();
			ArrayList<StockItem2> itemDatas = (ArrayList<StockItem2>) mItemAdapter.getOrigianlData();
			// Before the first SEARCH has loaded data, the candidates are matched against the same
			// two ItemMaster lists that initItemList combines.
			if (itemDatas == null) {
				itemDatas = new ArrayList<>();
				itemDatas.addAll(ItemMaster.m_arrSortedStockNameList);
				itemDatas.addAll(ItemMaster.m_arrGtsstockNameList);
			}

			for (String name : list) {
				if (codeSearchHelper.existSearchResultV2(itemDatas, name)) {
					sendPostTriggerEventForm("RESULT_VOICE_SEARCH", name);
					return;
				}
			}
		} catch (Exception e) {
			AppLogger.w(LOG_TAG, "=== OnVoiceResultEx Exception [" + e + "]");
		}
	}

	public void keyboardOn() {
		// Shows the keyboard 10 ms later on the form layout's queue, and only when the registered
		// input box is a visible CtlEditText; keyboadOff sends "0" through the same call.
		if (mInputBoxV != null && mInputBoxV instanceof View && ((View) mInputBoxV).getVisibility() == View.VISIBLE
				&& mInputBoxV instanceof CtlEditText) {
			getFormLayout().postDelayed(new Runnable() {
				@Override
				public void run() {
					((CtlEditText) mInputBoxV).showKeyboard("1");
				}
			}, 10);
		}
	}

	public void keyboadOff() {
		if (mInputBoxV != null && mInputBoxV instanceof CtlEditText) {
			((CtlEditText) mInputBoxV).showKeyboard("0");
		}
	}

	@Override
	public void onTriggerEvent(String event, String param) {
		// The param is a JSON object mapping role keys to control names, such as
		// {"itemParent":"listA","recentlyList":"listB"}; keys match case-insensitively, each list
		// key builds its list at once, unknown keys are ignored, and malformed JSON is only
		// logged.
		if ("SET_ITEM_LIST".equalsIgnoreCase(event)) {
			try {
				JSONObject jsonObject = new JSONObject(param);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if ("itemParent".equalsIgnoreCase(next)) {
						mItemListVG = getControl(jsonObject.optString("itemParent"));
						makeItemList();
					} else if ("recentlyList".equalsIgnoreCase(next)) {
						mRecentlyListVG = getControl(jsonObject.optString("recentlyList"));
						makeRecentlyList();
					} else if ("gaEventList".equalsIgnoreCase(next)) {
						mGaEventListVG = getControl(jsonObject.optString("gaEventList"));
						makeGaEventList();
					} else if ("inputBox".equalsIgnoreCase(next)) {
						mInputBoxV = getControl(jsonObject.optString("inputBox"));
					} else if ("inputMic".equalsIgnoreCase(next)) {
						mInputMicV = getControl(jsonObject.optString("inputMic"));
					}
				}
			} catch (JSONException e) {
				AppLogger.w(LOG_TAG, "=== SET_ITEM_LIST : JSONException [" + e + "]");
			}
		} else if ("SEARCH".equalsIgnoreCase(event)) {
			if (!TextUtils.isEmpty(param)) {
				// The first non-empty query loads the full list together with that query, and
				// later queries only filter it; initItemList relies on makeItemList having created
				// mItemAdapter, and empty queries are ignored.
				if (!mLoadedItemList) {
					initItemList(param);
				} else if (mItemAdapter != null) {
					mItemAdapter.search(param);
				}
			}
		} else if ("VOICE_SEARCH".equalsIgnoreCase(event)) {
			AppUtil2.getMainActivity().sendMessage(66, 0, 0, this);
		} else if ("CLEAR_HISTORY".equalsIgnoreCase(event)) {
			// Clears both history types 1 and 32, the same type values onSelectedCode stores, then
			// empties the recent list, reports a count of 0 and resizes the recent and event
			// lists.
			LinkData.removeAllHistroyArray(1);
			LinkData.removeAllHistroyArray(32);
			if (mRecentlyAdapter != null) {
				mRecentlyAdapter.setData(false, new ArrayList<>());
			}
			sendPostTriggerEventForm("COMPLETE_LOAD_RECENTLY_LIST", "0");
			changeUiSize(mRecentlyListVG, mRecentlyList);
			changeUiSize(mGaEventListVG, mGaEventList);
		} else if ("CHANGE_LIST_SIZE".equalsIgnoreCase(event)) {
			// The param uses the same role keys as SET_ITEM_LIST to pick which list to resize.
			if ("itemParent".equalsIgnoreCase(param)) {
				changeUiSize(mItemListVG, mItemList);
			} else if ("recentlyList".equalsIgnoreCase(param)) {
				changeUiSize(mRecentlyListVG, mRecentlyList);
			} else if ("gaEventList".equalsIgnoreCase(param)) {
				changeUiSize(mGaEventListVG, mGaEventList);
			}
		}
		super.onTriggerEvent(event, param);
	}

	/**
	 * Stays false until the first SEARCH fills the full list; makeItemList sets it back to false,
	 * so a rebuilt adapter is filled again on the next search.
	 */
	private boolean mLoadedItemList = false;
	private void initItemList(final String search) {
		ArrayList<StockItem2> stocks = new ArrayList<>();
		stocks.addAll(ItemMaster.m_arrSortedStockNameList);
		stocks.addAll(ItemMaster.m_arrGtsstockNameList);
		// The combined count is posted before the data is set; for example, lists of 2500 and 800
		// entries post "3300".
		sendPostTriggerEventForm("COMPLETE_LOAD_ITEM_LIST", String.format("%s", stocks.size()));
		mItemAdapter.setData(search, stocks);
		mLoadedItemList = true;
	}

	private ConnectionControl getControl(String name) {
		return getControlObject(name);
	}

	/**
	 * Replaces any earlier children of the container but sets no data, since the full list is
	 * filled on the first SEARCH; each later search posts its match count as
	 * COMPLETE_SEARCH_ITEM_LIST.
	 */
	private void makeItemList() {
		final ConnectionControl itemListV = mItemListVG;
		if (itemListV == null || !(itemListV instanceof ViewGroup)) {
			return;
		}

		mLoadedItemList = false;
		ViewGroup layout = (ViewGroup) itemListV;
		layout.removeAllViews();

		mItemList = makeRecyclerView(layout);
		layout.addView(mItemList);

		mItemAdapter = makeAdapter(false);
		mItemAdapter.setOnSearchCompleteListener(new StockConsolidateAdapter.OnSearchCompleteListener() {
			@Override
			public void onSearchComplete(int count) {
				sendPostTriggerEventForm("COMPLETE_SEARCH_ITEM_LIST", String.format("%s", count));
			}
		});
		mItemList.setAdapter(mItemAdapter);
		changeUiSize(mItemListVG, mItemList);
	}

	private void makeRecentlyList() {
		final ConnectionControl recentlyListV = mRecentlyListVG;
		if (recentlyListV == null || !(recentlyListV instanceof ViewGroup)) {
			return;
		}

		ViewGroup layout = (ViewGroup) recentlyListV;
		layout.removeAllViews();

		// Kept as a raw list because it holds two different CodeItem subtypes taken from the
		// history.
		ArrayList itemList = new ArrayList<>();
		ArrayList<CodeItem> historyVers = LinkData.getCodeHistoryConsolidateStockV2();
		if (!historyVers.isEmpty()) {
			// 국내주식/해외주식 종목만 추려냄
			for (CodeItem codeItem : historyVers) {
				if (codeItem instanceof DomesticStockItem || codeItem instanceof StockInfo) {
					itemList.add(codeItem);
				}
			}
		}
		sendPostTriggerEventForm("COMPLETE_LOAD_RECENTLY_LIST", String.format("%s", itemList.size()));

		mRecentlyList = makeRecyclerView(layout);
		layout.addView(mRecentlyList);

		mRecentlyAdapter = makeAdapter(true);
		mRecentlyList.setAdapter(mRecentlyAdapter);
		mRecentlyAdapter.setData(false, itemList);
		changeUiSize(mRecentlyListVG, mRecentlyList);
	}

	private void makeGaEventList() {
		final ConnectionControl gaEventListV = mGaEventListVG;
		if (gaEventListV == null || !(gaEventListV instanceof ViewGroup)) {
			return;
		}

		ViewGroup layout = (ViewGroup) gaEventListV;
		layout.removeAllViews();

		Map<String, EventCountItem> eventMap = ItemMaster.getItemStockGAEventList();
		ArrayList<EventCountItem> eventList = new ArrayList<>(eventMap.values());

		// Orders by event count, highest first; for example, counts 5, 12 and 3 become 12, 5 and
		// 3.
		Collections.sort(eventList, new Comparator<EventCountItem>() {
			@Override
			public int compare(EventCountItem item1, EventCountItem item2) {
				return Integer.compare(item2.getEventCount(), item1.getEventCount());
			}
		});

		ArrayList stocks = new ArrayList<>();
		// Takes the first ten codes that ItemMaster can resolve; unresolved codes are skipped and
		// do not count toward the ten.
		for (EventCountItem eventItem : eventList) {
			CodeItem codeItem = ItemMaster.getCodeItem(eventItem.getItemCode());
			if (codeItem != null) {
				stocks.add(codeItem);
			}
			if (stocks.size() >= 10) {
				break;
			}
		}

		sendPostTriggerEventForm("COMPLETE_LOAD_GAEVENT_LIST", String.format("%s", stocks.size()));

		mGaEventList = makeRecyclerView(layout);
		layout.addView(mGaEventList);

		mGaEventAdapter = makeAdapter(false);
		mGaEventList.setAdapter(mGaEventAdapter);
		mGaEventAdapter.setData(false, stocks);
		changeUiSize(mGaEventListVG, mGaEventList);
	}

	/**
	 * Each list is a vertical LinearLayoutManager list with a transparent background. The scroll
	 * listener asks the adapter for its next page on downward scrolls once the visible range
	 * reaches within 3 of the end. For example, 7 visible items from position 10 out of 20 gives
	 * 17 >= 17, so a page is requested, and this repeats on each such scroll step.
	 */
	private RecyclerView makeRecyclerView(ViewGroup layout) {
		RecyclerView recyclerView = new RecyclerView(layout.getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext()));
		recyclerView.setBackgroundColor(Color.TRANSPARENT);
		recyclerView.setFocusable(false);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(20);
		recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (dy <= 0) {
					return;
				}

				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int visibleItemCount = layoutManager.getChildCount();
				int totalItemCount = layoutManager.getItemCount();
				int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();

				if ((visibleItemCount + firstVisibleItems) >= totalItemCount - 3) {
					if (recyclerView.getAdapter() instanceof StockConsolidateAdapter) {
						StockConsolidateAdapter adapter = (StockConsolidateAdapter) recyclerView.getAdapter();
						adapter.loadNextPage();
					}
				}
			}
		});

		return recyclerView;
	}

	/**
	 * The flag is passed to setHistory and is true only for the recent list; every adapter reports
	 * clicks back to this form.
	 */
	private StockConsolidateAdapter makeAdapter(boolean makeHeader) {
		StockConsolidateAdapter adapter = new StockConsolidateAdapter();
		adapter.setHistory(makeHeader);
		adapter.setListener(this);
		return adapter;
	}

	/**
	 * Reads the container's width and height, passes them through calcHResize and calcVResize, and
	 * applies the results to the list; it does nothing if either argument is null.
	 */
	private void changeUiSize(ConnectionControl vg, RecyclerView recyclerView) {
		if (vg == null || recyclerView == null) {
			return;
		}

		float w = AppUtil2.getSafeFloat(vg.getWidthVal());
		float h = AppUtil2.getSafeFloat(vg.getHeightVal());
		CommonLayout.setLayoutParams(recyclerView, calcHResize(w), calcVResize(h));
	}

	/**
	 * Posts rather than triggers at once, and drops the call when the event name is empty.
	 */
	private void sendPostTriggerEventForm(String event, String param) {
		if (!TextUtils.isEmpty(event)) {
			postTriggerEvent("", event, param);
		}
	}

	private void sendTriggerEventForm(String event, String param) {
		if (!TextUtils.isEmpty(event)) {
			triggerEvent("", event, param);
		}
	}

	@Override
	public void onSelectedCode(int idx, StockItem2 codeData) {
		if (codeData != null) {
			// StockInfo items get type 32 and all others type 1.
			int type = 1;
			if (codeData instanceof StockInfo) {
				type = 32;
			}

			// Under a parent form, the code is stored in LinkData and "selectedcode" fires with
			// "code^type^name", such as "A100^1^Alpha"; without a parent, SELECT_ITEMCODE is
			// posted as JSON such as {"itemType":1,"itemCode":"A100"}.
			if (getParentFormManager() != null) {
				LinkData.setCodeData(type, codeData.getCode());
				String result = String.format("%s^%d^%s", codeData.getCode(), type, codeData.getName());
				triggerEvent("#", "selectedcode", result);
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("itemType", type);
					jsonObject.put("itemCode", codeData.getCode());
				} catch (JSONException e) {
					AppLogger.w(LOG_TAG, "=== onSelectedCode JSONException [" + e + "]");
				}
				sendPostTriggerEventForm("SELECT_ITEMCODE", jsonObject.toString());
			}
		}
	}

	@Override
	public void onClickedDelete(int idx, StockItem2 codeData) {
		if (codeData != null) {
			// The posted count is the recent adapter's own item count at this moment, not a count
			// read back from the history store.
			LinkData.removeCodeData(codeData.getCode());
			int count = mRecentlyAdapter != null ? mRecentlyAdapter.getItemCount() : 0;
			sendPostTriggerEventForm("COMPLETE_LOAD_RECENTLY_LIST", String.format("%s", count));
		}
	}

	@Override
	public void onClickedIntrAdd(int idx, StockItem2 codeData) {
		if (codeData != null) {
			// The remembered item is what onPopupReturn's interest-group branch adds.
			mIntrItemCode = codeData;
			openFramePopup("X04m111n", codeData.getCode(), "");
		}
	}
}
