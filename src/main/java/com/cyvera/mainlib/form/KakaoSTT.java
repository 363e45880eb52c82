/*
 * Starts speech recognition with a prompt chosen from the open link data, then handles the
 * recognized phrases. In menu, memo and search modes it returns the first phrase to the parent as
 * SEARCHRESULT. In code mode it takes the first phrase that matches the sorted stock name list and
 * searches it on a background task, which returns the first match's code. The form closes on every
 * ending path, including cancellation.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;

import java.util.ArrayList;

public class KakaoSTT extends FormManager {

	/**
	 * Each mode has its own value, so menu mode returns the spoken phrase as is in
	 * OnVoiceResultEx.
	 */
	private static int CODE_TYPE = 0;
	private static int MENU_TYPE = 1;
	private static int MEMO_TYPE = 2;
	private static int SEARCH_TYPE = 3;

	private int mSttType = CODE_TYPE;
	private StockSearchingCodeV mSearchingCode;

	private ArrayList<? extends CodeItem> mItemDataList;

	public KakaoSTT(Activity activity, FormManager parent, TBXML Dom) {
		super(activity, parent, Dom);
	}


	@Override
	public void fireEvent(String sControlName, String sEventName,
						  String sEventId, String sParam) {
		super.fireEvent(sControlName, sEventName, sEventId, sParam);


	}

	@Override
	public void onCreateControl() {
		super.onCreateControl();

	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();

		String defaultMsg = "종목명을 말씀해주세요.";
		String openLinkData = m_sOpenLinkData;

		// "menuuse" and "memouse" are matched exactly, ignoring case, and "search<SEP>" anywhere
		// in the text selects search; any other text falls back to code mode with the stock name
		// list.
		if(openLinkData != null && !TextUtils.isEmpty(openLinkData)){

			if("menuuse".equalsIgnoreCase(openLinkData)){
				mSttType = MENU_TYPE;
				defaultMsg = "메뉴명을 말씀해주세요.";
			} else if("memouse".equalsIgnoreCase(openLinkData)){
				mSttType = MEMO_TYPE;
				defaultMsg = "메모 내용을 말씀해주세요.";
			} else if(openLinkData.contains("search<SEP>")){
				// For example "search<SEP>Say a keyword" sets search mode with the prompt "Say a
				// keyword"; with nothing after the separator the mode is unchanged and the generic
				// search prompt stays.
				String[] result = openLinkData.split("<SEP>");

				defaultMsg = "검색어를 말씀해주세요.";

				if(result != null && result.length > 1){
					mSttType = SEARCH_TYPE;
					String resultMsg = result[1];

					if(!TextUtils.isEmpty(resultMsg)){
						defaultMsg = resultMsg;
					}

				}
			} else {
				mItemDataList = ItemMaster.m_arrSortedStockNameList;
			}

		} else {
			mItemDataList = ItemMaster.m_arrSortedStockNameList;
		}

		// Recognized phrases are delivered back to this form through OnVoiceResultEx.
		WMSmartBaseActivity.getInstance().startFindVoice(this, true, defaultMsg);
	}

	@Override
	public void OnVoiceResultEx(ArrayList<String> arrKakao){
		if(arrKakao != null && arrKakao.size() != 0){
			if(mSttType != CODE_TYPE){
				sendReturnToParent("SEARCHRESULT", arrKakao.get(0));
				closeForm();
			} else{
				CodeSearchHelper helper = new CodeSearchHelper();

				// Phrases are tried in the order the recognizer gave them; the first one with a
				// match starts a search and returns without closing, because the search task
				// closes the form itself.
				for(String str : arrKakao){
					if(helper.existSearchResult(mItemDataList, str)){
						search(str);
						return;
					}
				}

				// No phrase matched, so the form closes without returning anything.
				closeForm();
			}
		} else {
			closeForm();
		}

	}



	protected void search(String keyword) {
		// Any running search is cancelled first, which also closes the form through onCancelled,
		// so at most one task is alive.
		if(mSearchingCode != null) {
			if(mSearchingCode.getStatus() == AsyncTask.Status.RUNNING) {
				mSearchingCode.cancel(true);
			}

			mSearchingCode = null;
		}

        keyword = keyword.trim();

		if(keyword.isEmpty()) { // 호출하지 않고 바로 제거.
			closeForm();
		} else {

			mSearchingCode = new StockSearchingCodeV();
			mSearchingCode.execute(keyword);
	    }

	}

	protected class StockSearchingCodeV extends AsyncTask<String, Integer, ArrayList<? extends CodeItem>> {
		public boolean isRunning = false;
		public boolean bStop = false;
		CodeSearchHelper helper = new CodeSearchHelper();

		@Override
		protected void onCancelled() {
			if(isRunning) {
				bStop = true;
			}

			// Sets the helper's stop flag so that a search still in progress can end early.
			helper.setStop(true);
			super.onCancelled();
			closeForm();
		}

		@Override
		protected ArrayList<? extends CodeItem> doInBackground(String... params) {
			isRunning = true;
			String search = params [0].trim();
			ArrayList<? extends CodeItem> result = null;

			// An empty keyword skips the search and yields null, so no result is sent.
			if(!search.equals("")) {
				result = helper.getSearchResult(mItemDataList, search);
			}

			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<? extends CodeItem> result) {
			bStop = false;
			isRunning = false;

			if(result != null){
                // Only the code of the first match is returned to the parent.
                sendReturnToParent("SEARCHRESULT", result.get(0).getCode());
            }

            closeForm();
		}
	}
}
