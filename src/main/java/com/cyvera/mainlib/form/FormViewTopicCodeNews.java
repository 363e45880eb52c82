/*
 * Shows a news search for one listed code as a card list of at most ten articles and lets a detail
 * popup step through them. On OnFormInit the comma-separated open-link data gives a screen name, a
 * code and a topic caption, from which a keyword is built and a news request is sent behind a wait
 * cursor. onNewsRequestCompleted removes the cursor and, for a search result, fills the cards
 * through displayNewsList. The card control is looked up in onInitialUpdate and cleared in
 * destroy. m_nCurrentRow is set by a card click and moved by NEXT and PREV link data, and the
 * handler posts that row's category, section and uid back.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.AppUtil2;
import com.cyvera.corelib.control.CtlDataCard;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FormViewTopicCodeNews extends FormManager implements NewsRequester.NewsCallback {

	/**
	 * Null before onInitialUpdate and after destroy; displayNewsList and the OnLinkData branch
	 * return early while it is null.
	 */
	private CtlDataCard m_ctrlList = null;
	private int m_nMaxPage = 0;
	/**
	 * Reset to 1 on every init along with m_nMaxPage; it is the page number passed to requestNews.
	 */
	private int m_nCurrentPage = 1;
	/**
	 * Row whose detail is open. A card click sets it, NEXT and PREV move it, and it is kept within
	 * 0 to row count minus 1.
	 */
	private int m_nCurrentRow = 0;
	private String m_sKeyword = "";
	private String m_sCode = "";

	public FormViewTopicCodeNews(Activity activitymanager, FormManager formmanager, TBXML data) {
		super(activitymanager, formmanager, data);
	}

	/**
	 * If any level of the response is missing, the server code and message are logged and the
	 * cards are left as they were. An empty docs list shows a toast instead.
	 */
	private void displayNewsList(SportsNewsModels.SearchResponse data){
		if(m_ctrlList == null)
			return;

		if(	data == null || data.data == null || data.data.docs == null) {
			if (data != null)
				Log.e("PKB", data.serverCode + " " + data.serverMessage);
			return;
		}
		List<SportsNewsModels.NewsArticle> item  = data.data.docs;
		int dataSetSize = item.size();

		if (dataSetSize == 0) {
			Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
			Log.e("PKB", data.serverCode + " " + data.serverMessage);
			return;
		}

		// 화면에 10개 이내로만 데이터 등록
		if (dataSetSize > 10) {
			dataSetSize = 10;
		}
		// The row count is set before the loop writes cells at indices 0 to dataSetSize-1.
		m_ctrlList.setRowCount(String.valueOf(dataSetSize));

		List<SportsNewsModels.NewsArticle> docs = data.data.docs;
		for(int i = 0; i < dataSetSize; i++ ) {
			String contents = formatDateTime(docs.get(i).created_at);
			// Pairs of newlines collapse to one before the text is shown and measured, so blank
			// lines do not inflate the card height.
			String content =  docs.get(i).content.replace("\n\n", "\n");

			// Label0 receives each row's text in turn, and its measured height sizes that row's
			// card.
			setCtlProp("Label0", "caption", content);

			m_ctrlList.setCellValue("LabelTime", i, contents);
			m_ctrlList.setCellValue("LabelContent", i, content);
			m_ctrlList.setCellValue("LabelTitle", i, docs.get(i).title);
			m_ctrlList.setCellValue("LabelPub", i, docs.get(i).publisher);

			m_ctrlList.setCellValue("LabelCat", i, docs.get(i).category);
			m_ctrlList.setCellValue("LabelSec",  i, docs.get(i).section);
			m_ctrlList.setCellValue("LabelUid", i, docs.get(i).uid);

			int nTextHeight = ((CtlLabel)getControlObject("Label0")).getTextHeight();

			// With a measured text height of 40, LabelContent gets height 74 and the card gets
			// 165.
			m_ctrlList.setPropCardCell("height", "LabelContent", i, String.valueOf(nTextHeight + 34));
			m_ctrlList.setCardWHAt(i, nTextHeight + 125);
		}
	}

	/**
	 * Parses a timestamp such as year-month-dayThour:minute:second and rewrites it with slashes
	 * and two spaces before the time. Parsing stops after the seconds, so a trailing fraction or
	 * zone is ignored. On a ParseException the stack trace is printed and an empty string is
	 * returned.
	 */
	private String formatDateTime(String dateTime) {
		String pattern = "yyyy-MM-dd'T'HH:mm:ss";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date = null;

		try {
			date = format.parse(dateTime);

			format = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
			dateTime = format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			dateTime = "";
		}

		return dateTime;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		m_ctrlList = null;
	}

    @Override
    public void fireEvent(String eventSource, String eventTye, String eventData1, String eventData2) {
        super.fireEvent(eventSource, eventTye, eventData1, eventData2);

        if( eventSource.equals("Form") ) {
        	if( eventTye.equals("OnFormInit")) {
        		// With fewer than three comma-separated parts nothing is set and no request is
        		// sent, so the list stays empty.
        		String[] param = getOpenLinkData().split(",");
        		if( param.length >= 3 ) {
					m_sCode = param[1];
        			setCtlProp("C0.LabelTopic", "caption", param[2]);
        			setUserScreenName("#" + param[0]);
    				// For open-link data "abc,123,xyz" the keyword becomes "KRX:123 and abc" and
    				// the screen name "#abc".
    				m_sKeyword = String.format("%s and %s", "KRX:"+param[1], param[0]);
    				m_nMaxPage = 0;
    				m_nCurrentPage = 1;
					addWaitCursor();
    				// The wait cursor added just before is removed in onNewsRequestCompleted on
    				// both success and failure.
    				NewsRequester.getInstance(this).requestNews(SportsNewsModels.CAT_NEWS, m_sKeyword, m_nCurrentPage);
        		}
        	} else if( eventTye.equals("OnLinkData") ) {
        		String[] param = AppUtil2.splitEventParam(eventData2);
        		// Only link data tagged with the news caller value is handled; this is the same
        		// value stored in shared data when the popup is opened.
        		if( param[0].equals(SportsNewsModels.CALL_SCR_NEWS)) {
        			if( m_ctrlList == null || m_ctrlList.getCardDataMngr() == null )
        				return;
        			
					// NEXT and PREV move the current row from the detail popup; moving past either
					// end posts nothing and keeps the index at that end.
					if( param[1].equals("NEXT")) {
						// Example: with 3 rows and the current row at 2, NEXT gives 3, which is
						// clamped back to 2, and nothing is posted.
						int nMaxRow = Integer.parseInt(m_ctrlList.getRowCount());
						m_nCurrentRow++;
						if( m_nCurrentRow >= nMaxRow ) {
							m_nCurrentRow = nMaxRow - 1;
							return;
						}
					} else if( param[1].equals("PREV") ) {
						m_nCurrentRow--;
						if( m_nCurrentRow < 0 ) {
							m_nCurrentRow = 0;
							return;
						}
					}
        			// Reached after a move within range or for any other second field. The current
        			// row is re-sent to the popup as category, section and uid.
        			String param2 = String.format("%s,%s,%s",
        							m_ctrlList.getCellValue("LabelCat", m_nCurrentRow),
        							m_ctrlList.getCellValue("LabelSec", m_nCurrentRow),
        							m_ctrlList.getCellValue("LabelUid", m_nCurrentRow));
        			
        			postLinkData("REQUEST_NEWS", param2);
        		}
        	}
        
    	} else if( eventSource.equals("C0_Card0")) {
    		if( eventTye.equals("OnClick")) {
				// The clicked row is stored so that later NEXT or PREV steps start from it.
				m_nCurrentRow = m_ctrlList.getSelectRow();
				String param = String.format("%s,%s,%s",
						m_ctrlList.getCellValue("LabelCat", m_nCurrentRow),
						m_ctrlList.getCellValue("LabelSec", m_nCurrentRow),
						m_ctrlList.getCellValue("LabelUid", m_nCurrentRow));
				setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_NEWS);
				openPopup(SportsNewsModels.SCR_NEWSDETAIL, param, "");
			}
		} else if( eventSource.equals("C0_Button0")) {
    		if( eventTye.equals("OnClick")) {
    			// The stored code is passed after a "page1^" prefix, then this form closes.
    			openScreen("1210", "page1^"+m_sCode);
    			closeForm();
    		}
		}
    }

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();
		m_ctrlList = (CtlDataCard)this.getControlObject("C0.Card0");
	}

	@Override
	public void onNewsRequestCompleted(boolean bResult, int nRequestType, boolean bAppend, Object data) {
		// Only a successful search result fills the cards. Other request types and failures only
		// remove the wait cursor.
		if( bResult ) {
			if (nRequestType == SportsNewsModels.NEWS_SEARCH) {
				displayNewsList((SportsNewsModels.SearchResponse)data);
			}
			removeWaitCursor();
		} else {
			removeWaitCursor();
		}
	}

	@Override
    public void triggerEvent(String eventSource, String eventTye, String eventData) {
        super.triggerEvent(eventSource, eventTye, eventData);
    }
}
