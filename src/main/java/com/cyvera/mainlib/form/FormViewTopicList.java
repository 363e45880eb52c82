/*
 * Shows the articles of the first topic in one news section as a card list and lets a detail popup
 * step through them or close the form. On OnFormInit the three comma-separated parts of the
 * open-link data go to requestTopicList, and the second part is kept as the section. When
 * onNewsRequestCompleted reports a topic-list result, displayTopicList picks that section's first
 * topic and writes every one of its articles into the cards. m_nCurrentRow is set by a card click
 * and moved by NEXT and PREV link data, and the handler posts that row's category, section and uid
 * back.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppUtil2;
import com.cyvera.corelib.control.CtlDataCard;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormViewTopicList extends FormManager implements NewsRequester.NewsCallback {

	/**
	 * Bound in onInitialUpdate and nulled in destroy; the display and link-data paths return early
	 * while it is null.
	 */
	private CtlDataCard m_ctrlList = null;
	/**
	 * Section name from the open-link data. It selects which list of data.data.topics.news
	 * displayTopicList reads, and an unlisted name yields no results.
	 */
	private String m_sSection = "";
	/**
	 * Row whose detail is open. A card click sets it, and NEXT and PREV keep it within 0 to row
	 * count minus 1.
	 */
	private int m_nCurrentRow = 0;

	public FormViewTopicList(Activity activitymanager, FormManager formmanager, TBXML data) {
		super(activitymanager, formmanager, data);
	}

	/**
	 * A missing response, data or topics object is logged and the cards are left as they were.
	 * Unlike the code search, the row count here is not capped, so every article of the chosen
	 * topic is shown.
	 */
	private void displayTopicList(SportsNewsModels.SearchResponse data){
		if(m_ctrlList == null)
			return;

		if (data == null || data.data == null || data.data.topics == null) {
			if (data != null)
				Log.e("PKB", data.serverCode + " " + data.serverMessage);
			return;
		}

		SportsNewsModels.ContainerItems item  = null;

		// If news is null, or the section's list is null or empty, item stays null and the
		// no-results toast below is shown.
		if (data.data.topics.news != null) {
			if (m_sSection.equals("top")) {
				// Only the first topic of the section is shown; an empty list is treated as no
				// results.
				if (data.data.topics.news.top != null && !data.data.topics.news.top.isEmpty()) item = data.data.topics.news.top.get(0);
			} else if (m_sSection.equals("economy")) {
				if (data.data.topics.news.economy != null && !data.data.topics.news.economy.isEmpty()) item = data.data.topics.news.economy.get(0);
			} else if (m_sSection.equals("world")) {
				if (data.data.topics.news.world != null && !data.data.topics.news.world.isEmpty()) item = data.data.topics.news.world.get(0);
			} else if (m_sSection.equals("culture")) {
				if (data.data.topics.news.culture != null && !data.data.topics.news.culture.isEmpty()) item = data.data.topics.news.culture.get(0);
			} else if (m_sSection.equals("society")) {
				if (data.data.topics.news.society != null && !data.data.topics.news.society.isEmpty()) item = data.data.topics.news.society.get(0);
			} else if (m_sSection.equals("tech")) {
				if (data.data.topics.news.tech != null && !data.data.topics.news.tech.isEmpty()) item = data.data.topics.news.tech.get(0);
			} else if (m_sSection.equals("politics")) {
				if (data.data.topics.news.politics != null && !data.data.topics.news.politics.isEmpty()) item = data.data.topics.news.politics.get(0);
			} else if (m_sSection.equals("entertainment")) {
				if (data.data.topics.news.entertainment != null && !data.data.topics.news.entertainment.isEmpty()) item = data.data.topics.news.entertainment.get(0);
			}
		}

		int dataSetSize = 0;
		// A topic with a null docs list counts as zero articles.
		if (item != null && item.docs != null) dataSetSize = item.docs.size();

		if (dataSetSize == 0) {
			Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
			Log.e("PKB", data.serverCode + " " + data.serverMessage);
			return;
		}

		m_ctrlList.setRowCount(String.valueOf(dataSetSize));
		// The caption shows the chosen topic's name.
		setCtlProp("C0.LabelTopic", "caption", item.topic);

		for (int i = 0; i < dataSetSize; i++) {
			// a row that fails is logged and skipped
			try {
				// A null content throws a NullPointerException here, and that row's cells stay
				// unwritten while the later rows still fill.
				String contents = formatDateTime(item.docs.get(i).created_at);
				String content = item.docs.get(i).content.replace("\n\n", "\n");

				// Label0 is a measuring label: each row's text is set on it so its height can size
				// that row's card.
				setCtlProp("Label0", "caption", content);

				m_ctrlList.setCellValue("LabelTime", i, contents);
				m_ctrlList.setCellValue("LabelContent", i, content);
				m_ctrlList.setCellValue("LabelTitle", i, item.docs.get(i).title);
				m_ctrlList.setCellValue("LabelPub", i, item.docs.get(i).publisher);

				m_ctrlList.setCellValue("LabelCat", i, item.docs.get(i).category);
				m_ctrlList.setCellValue("LabelSec", i, item.docs.get(i).section);
				m_ctrlList.setCellValue("LabelUid", i, item.docs.get(i).uid);

				int nTextHeight = ((CtlLabel) getControlObject("Label0")).getTextHeight();

				// With a measured text height of 40, LabelContent gets height 79 and the card gets
				// 179, slightly larger than on the code-news form.
				m_ctrlList.setPropCardCell("height", "LabelContent", i, String.valueOf(nTextHeight + 39));
				m_ctrlList.setCardWHAt(i, nTextHeight + 139);
			} catch(NullPointerException ne) {
				AppLogger.w("FormManager", "=== displayTopicList NullPointerException [" + ne.getMessage() + "]");
			} catch(Exception e) {
				AppLogger.w("FormManager", "=== displayTopicList Exception [" + e.getMessage() + "]");
			}
		}
	}

	/**
	 * Turns a timestamp such as year-month-dayThour:minute:second into slashes with two spaces
	 * before the time. Text after the seconds is ignored, and a ParseException yields an empty
	 * string with the stack trace printed.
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
        		// The first three parts go to requestTopicList in order. With fewer than three, no
        		// wait cursor is added and no request is sent.
        		String[] param = getOpenLinkData().split(",");
        		if( param.length >= 3 ) {
					// The cursor is removed in onNewsRequestCompleted on both success and failure.
					addWaitCursor();
        			m_sSection = param[1];
    				NewsRequester.getInstance(this).requestTopicList(param[0], param[1], param[2]);
        		}
        	} else if( eventTye.equals("OnLinkData") ) {
        		String[] param = AppUtil2.splitEventParam(eventData2);
        		// Handles only link data tagged with the topic caller value, which this form
        		// stores in shared data before opening the popup.
        		if( param[0].equals(SportsNewsModels.CALL_SCR_TOPIC)) {
        			if( m_ctrlList == null || m_ctrlList.getCardDataMngr() == null )
        				return;
        			
					if( param[1].equals("NEXT")) {
						// Example: with 4 rows and the current row at 3, NEXT gives 4, which is
						// clamped back to 3, and nothing is posted.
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
					} else if( param[1].equals("CLOSE") ) {
						// CLOSE closes this list form itself without posting anything.
						closeForm();
						return;
					}
        			// For an in-range move, or any unrecognised second field, the current row's
        			// category, section and uid are sent back.
        			String param2 = String.format("%s,%s,%s",
        							m_ctrlList.getCellValue("LabelCat", m_nCurrentRow),
        							m_ctrlList.getCellValue("LabelSec", m_nCurrentRow),
        							m_ctrlList.getCellValue("LabelUid", m_nCurrentRow));
        			
        			postLinkData("REQUEST_NEWS", param2);
        		}
        	}
        
    	} else if( eventSource.equals("C0_Card0")) {
    		if( eventTye.equals("OnClick")) {
    			// Storing the clicked row gives NEXT and PREV their starting point.
    			m_nCurrentRow = m_ctrlList.getSelectRow();
    			String param = String.format("%s,%s,%s",
    							m_ctrlList.getCellValue("LabelCat", m_nCurrentRow),
    							m_ctrlList.getCellValue("LabelSec", m_nCurrentRow),
    							m_ctrlList.getCellValue("LabelUid", m_nCurrentRow));
    			setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_TOPIC);
    			openPopup(SportsNewsModels.SCR_NEWSDETAIL, param, "");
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
		// Only a successful topic-list result fills the cards. Anything else just removes the wait
		// cursor.
		if( bResult ) {
			if (nRequestType == SportsNewsModels.NEWS_TOPICLIST) {
				displayTopicList((SportsNewsModels.SearchResponse) data);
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
