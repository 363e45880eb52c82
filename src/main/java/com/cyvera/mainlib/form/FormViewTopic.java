/*
 * Shows trending topics in the table "Table0", one row per topic for the section picked in
 * "HList0". The form's init event and each HList0 selection request the topics, and
 * onNewsRequestCompleted passes a NEWS_TRENDTOPIC response to displayTrendTopic. That method fills
 * the rows and also sets button captions from the economy section's keywords. A row click reads
 * the category, section and uid back from the table and opens the topic-list popup with them.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.SportsNewsModels;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 주제별 뉴스
 */
public class FormViewTopic extends FormManager implements NewsRequester.NewsCallback {

    /**
     * Cached in onInitialUpdate and set to null in destroy; displayTrendTopic does nothing while
     * it is null.
     */
    private CtlTable m_ctrlTable = null;

    public FormViewTopic(Activity activity, FormManager parent, TBXML pTBXml) {
        super(activity, parent, pTBXml);
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();

        m_ctrlTable = (CtlTable) getControlObject("Table0");
    }

    @Override
    public void destroy() {
        super.destroy();

        m_ctrlTable = null;
    }

    // 자동분류 토픽 표시
    private void displayTrendTopic(SportsNewsModels.SearchResponse response) {
        if (m_ctrlTable != null) {
            int nTerm = 0;
            List<SportsNewsModels.TrendTopic> news = null;
            // The HList0 index picks one of eight section lists: 0 top, 1 economy, 2 tech, 3
            // politics, 4 society, 5 culture, 6 world, 7 entertainment.
            nTerm = AppUtil2.getSafeInt(getCtlProp("HList0", "currentindex"));

            if (response != null && response.data != null &&
                    response.data.topics != null &&
                    response.data.topics.news != null) {
                switch (nTerm) {
                    case 0:
                        news = response.data.topics.news.top;
                        break;
                    case 1:
                        news = response.data.topics.news.economy;
                        break;
                    case 2:
                        news = response.data.topics.news.tech;
                        break;
                    case 3:
                        news = response.data.topics.news.politics;
                        break;
                    case 4:
                        news = response.data.topics.news.society;
                        break;
                    case 5:
                        news = response.data.topics.news.culture;
                        break;
                    case 6:
                        news = response.data.topics.news.world;
                        break;
                    case 7:
                        news = response.data.topics.news.entertainment;
                        break;
                }
            }

            // A missing response, an index outside 0 to 7, or an empty section ends here with a
            // toast and leaves the table as it was.
            if (news == null || news.isEmpty()) {
                Toast.makeText(WMSmartBaseActivity.getInstance(), "뉴스가 없습니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            int rowCount = news.size();
            // Button captions come from the economy list whatever section is shown, and only from
            // its first rowCount entries.
            int economyCount = 0;
            if (response.data.topics.news != null &&
                    response.data.topics.news.economy != null &&
                    response.data.topics.news.economy.isEmpty() == false)
                economyCount = response.data.topics.news.economy.size();

            if (rowCount == 0) {
                Toast.makeText(WMSmartBaseActivity.getInstance(), "뉴스가 없습니다.", Toast.LENGTH_SHORT).show();
                Log.e("PKB", response.serverCode + " " + response.serverMessage);
                return;
            }

            List<SportsNewsModels.KeywordFrequency> keywords = null;
            ArrayList<String> lstKeyword = new ArrayList<String>(10);

            for (int i = 0; i < rowCount; i++) {
                // Column 1 holds a two-digit rank starting at "01"; columns 4 to 6 carry the
                // category, section and uid that the click handler reads back; column 3 is not
                // written here.
                m_ctrlTable.setCellValue(i, 1, String.format("%02d", i+1));
                m_ctrlTable.setCellValue(i, 2, news.get(i).topic);
                m_ctrlTable.setCellValue(i, 4, news.get(i).category);
                m_ctrlTable.setCellValue(i, 5, news.get(i).section);
                m_ctrlTable.setCellValue(i, 6, news.get(i).uid);

                // Only economy topics with a non-empty keyword list add a caption, so captions
                // fill buttons in order without gaps: if economy topic 1 has no keywords, topic
                // 2's first keyword goes on C0.Button1.
                if (i < economyCount) {
                    keywords = response.data.topics.news.economy.get(i).keywords;
                    if (keywords != null && keywords.size() > 0)
                        lstKeyword.add(keywords.get(0).keyword);
                }
            }

            // Captions go to "C0.Button0", "C0.Button1" and onward, one per collected keyword.
            for (int i = 0; i < lstKeyword.size(); i++)
                setCtlProp(String.format("C0.Button%d", i), "caption", lstKeyword.get(i));
        }
    }

    /**
     * Turns "yyyy-MM-dd'T'HH:mm:ss" into "yyyy/MM/dd  HH:mm:ss" with two spaces between date and
     * time, and returns "" when parsing fails.
     */
    private String formatDateTime(String date) {
        String formattedTime = "";
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date d = originalFormat.parse(date);
            DateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
            formattedTime = targetFormat.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Only NEWS_TRENDTOPIC results are shown; the wait cursor added before each request is removed
     * on success and on failure alike.
     */
    @Override
    public void onNewsRequestCompleted(boolean success, int request_type, boolean bContinuous, Object object) {
        if (success) {
            if (request_type == SportsNewsModels.NEWS_TRENDTOPIC)
                displayTrendTopic((SportsNewsModels.SearchResponse) object);

            removeWaitCursor();
        } else {
            removeWaitCursor();
        }
    }

    @Override
    public void triggerEvent(String targetName, String event_id, String param) {
        super.triggerEvent(targetName, event_id, param);
    }

    @Override
    public void fireEvent(String object_id, String event_id, String szData, String param) {
        super.fireEvent(object_id, event_id, szData, param);

        String nums[];
        String param2;

        if (object_id.equals("Form")) {
            // Topics load when the form starts, before any section has been picked.
            if (event_id.equals("OnFormInit")) {
                addWaitCursor();
                NewsRequester.getInstance(this).requestTrendTopic();
            }
        } else if (object_id.equals("Table0")) {
            if (event_id.equals("OnClick")) {
                nums = AppUtil2.splitEventParam(param);
                // The first token of the event parameter is the clicked row index; the popup gets
                // "category,section,uid" from columns 4, 5 and 6 of that row.
                int nRow = Integer.parseInt(nums[0]);
                String sCat = m_ctrlTable.getCellValue(nRow,4);
                String sSect = m_ctrlTable.getCellValue(nRow,5);
                String sTopic = m_ctrlTable.getCellValue(nRow,6);
                param2 = String.format("%s,%s,%s", sCat, sSect, sTopic);
                openPopup(SportsNewsModels.SCR_TOPICLIST, param2, "");
            }
        } else if (object_id.equals("HList0")) {
            // Each section change requests the whole topic set again, and the new index picks the
            // list when the response arrives.
            if (event_id.equals("OnSelected")) {
                addWaitCursor();
                NewsRequester.getInstance(this).requestTrendTopic();
            }
        }
    }
}
