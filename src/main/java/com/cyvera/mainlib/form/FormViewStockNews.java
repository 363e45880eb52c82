/*
 * Shows a paged list of news for one stock code in the grid "Grid0" and passes the chosen article
 * on to a detail screen. A "RequestData" trigger or a click on "Radio0" starts a new search at
 * page 1, and reaching the grid's end asks for the next page. NewsRequester answers through
 * onNewsRequestCompleted, which fills the grid and appends rows when the callback's bContinuous
 * flag is set. The page counters gate scroll requests. m_nCurrentRow is set by a row click, so
 * "NEXT"/"PREV" link data can step through the rows and repost each row's category, section and
 * uid.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.SportsNewsModels;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 종목뉴스
 */
public class FormViewStockNews extends FormManager implements NewsRequester.NewsCallback {

    /**
     * Cached in onInitialUpdate and cleared in destroy; every use checks it for null, so grid work
     * is skipped after destroy.
     */
    private CtlGrid m_ctrlList = null;
    /**
     * Search keyword "KRX:" plus the six-character code, kept so scroll-end and radio requests
     * repeat the same search.
     */
    private String m_sKeyWord = "";
    /**
     * Last page number from the latest response; it is 0 until one arrives, so a scroll-end before
     * then shows the last-page toast and sends nothing.
     */
    private int m_nMaxPage = 0;
    /**
     * Page of the latest request, counted from 1 and reset to 1 by each new search.
     */
    private int m_nCurrentPage = 1;
    /**
     * Index of the grid row whose article is current; a row click sets it and NEXT/PREV move it.
     */
    private int m_nCurrentRow = 0;

    public FormViewStockNews(Activity activity, FormManager parent, TBXML pTBXml) {
        super(activity, parent, pTBXml);
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();

        m_ctrlList = (CtlGrid) getControlObject("Grid0");
    }

    @Override
    public void destroy() {
        super.destroy();

        m_ctrlList = null;
    }

    // 뉴스 표시
    private void displayNews(boolean bContinuous, SportsNewsModels.SearchResponse response) {
        // Writes one page of results into the grid: a fresh search replaces every row, and a
        // continuous one writes after the rows already there.
        if (m_ctrlList != null) {
            int rowCount = 0;
            int bodyRow = 0;

            GridDataManager gridData = m_ctrlList.getDataMgr();

            // A null or incomplete response returns here without touching the grid, so rows from
            // the earlier page or search stay on screen.
            if (response == null || response.data == null ||
                    response.data.docs == null) {
                Log.e("PKB", response == null ? "null response" : response.serverCode + " " + response.serverMessage);
                return;
            }

            // 전문 데이터 Row갯수
            rowCount = response.data.docs.size();
            // Set before the empty check, so even an empty page updates the limit the scroll-end
            // handler tests.
            m_nMaxPage = response.data.last_page;
            if (rowCount == 0) {
                // An empty appended page stays silent. A fresh search clears the grid and tells
                // the user there are no results.
                if (bContinuous == false) {
                    gridData.setRowCount(0);
                    m_ctrlList.thinNotifyBodyList();
                    Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
                }

                Log.e("PKB", response.serverCode + " " + response.serverMessage);
                return;
            }

            // Appending starts at the current size: with 20 rows shown and a 20-item page, the
            // grid grows to 40 and the loop fills rows 20 to 39.
            if (bContinuous) {
                bodyRow = gridData.getSize();
                gridData.setRowCount(bodyRow + rowCount);
            } else {
                // A fresh search empties the grid first so no row of the earlier result survives,
                // then writes from row 0.
                gridData.setRowCount(0);
                gridData.setClearRowCount(rowCount, false);
                bodyRow = 0;
            }

            m_ctrlList.thinNotifyBodyList();
            m_ctrlList.setSelectRow("");

            String sTime = "";
            // The bd_cat, bd_sect and bd_uid cells are read back by the row-click and NEXT/PREV
            // handlers to build the detail request, so every row needs them.
            for (int i = 0; i < rowCount; i++) {
                int bodyPos = bodyRow + i;
                // A created_at that fails to parse leaves the date cell empty.
                sTime = formatDateTime(response.data.docs.get(i).created_at);
                m_ctrlList.setPropGridCell("caption","bd_title", bodyPos, response.data.docs.get(i).title);
                m_ctrlList.setPropGridCell("caption","bd_date", bodyPos, sTime);
                m_ctrlList.setPropGridCell("caption","bd_pub", bodyPos, response.data.docs.get(i).publisher);
                m_ctrlList.setPropGridCell("caption","bd_cat", bodyPos, response.data.docs.get(i).category);
                m_ctrlList.setPropGridCell("caption","bd_sect", bodyPos, response.data.docs.get(i).section);
                m_ctrlList.setPropGridCell("caption","bd_uid", bodyPos, response.data.docs.get(i).uid);
            }

            // Only a fresh search scrolls back to the first row; after an append the top row is
            // left as it was.
            if (bContinuous == false)
                m_ctrlList.setTopRow("0");
        }
    }

    /**
     * Turns a "yyyy-MM-dd'T'HH:mm:ss" timestamp into "yyyy/MM/dd  HH:mm:ss", with two spaces
     * between date and time; on a ParseException it prints the trace and returns "".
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
     * Only NEWS_SEARCH results are shown. Every other type, and a failure, only remove the wait
     * cursor, which both paths do.
     */
    @Override
    public void onNewsRequestCompleted(boolean success, int request_type, boolean bContinuous, Object object) {
        if (success) {
            if (request_type == SportsNewsModels.NEWS_SEARCH)
                displayNews(bContinuous, (SportsNewsModels.SearchResponse) object);

            removeWaitCursor();
        } else {
            removeWaitCursor();
        }
    }

    @Override
    public void onTriggerEvent(String controlID, String param) {
        if (controlID.equals("RequestData")) {
            // The first six characters of param are the stock code, so param must be at least six
            // long; "123456" gives the keyword "KRX:123456".
            String sCode = param.substring(0, 6);
            int nTerm = Integer.parseInt(getCtlProp("Radio0", "currentindex"));
            String sCat = SportsNewsModels.CAT_ALL;

            // Radio index 1, 2 and 3 pick news, company and research; any other index, 0 included,
            // searches all categories.
            if (nTerm == 1)
                sCat = SportsNewsModels.CAT_NEWS;
            else if (nTerm == 2)
                sCat = SportsNewsModels.CAT_COMPANY;
            else if (nTerm == 3)
                sCat = SportsNewsModels.CAT_RESEARCH;

            // A new search resets paging, so the first response's last_page sets the limit again.
            m_nMaxPage = 0;
            m_nCurrentPage = 1;
            m_sKeyWord = String.format("KRX:%s", sCode);
            addWaitCursor();
            NewsRequester.getInstance(this).requestNews(sCat, m_sKeyWord, m_nCurrentPage);
        }

        // The base class still receives every trigger, "RequestData" included.
        super.onTriggerEvent(controlID, param);
    }

    @Override
    public void fireEvent(String object_id, String event_id, String szData, String param) {
        super.fireEvent(object_id, event_id, szData, param);

        String nums[];
        String sCat = SportsNewsModels.CAT_ALL;
        // The category is worked out for every event, because both the scroll-end and radio
        // handlers send a request with it.
        int nTerm = Integer.parseInt(getCtlProp("Radio0", "currentindex"));

        if (nTerm == 1)
            sCat = SportsNewsModels.CAT_NEWS;
        else if (nTerm == 2)
            sCat = SportsNewsModels.CAT_COMPANY;
        else if (nTerm == 3)
            sCat = SportsNewsModels.CAT_RESEARCH;

        if (object_id.equals("Form")) {
            if (event_id.equals("OnLinkData")) {
                nums = AppUtil2.splitEventParam(param);

                if (nums[0].equals(SportsNewsModels.CALL_SCR_NEWS)) {
                    if (m_ctrlList != null && m_ctrlList.getDataMgr() != null) {
                        if (nums[1].equals("NEXT")) {
                            // NEXT past the last row returns without a request. The index is kept
                            // on the last row, so a later PREV goes to the row before it.
                            int nRowCount = Integer.parseInt(m_ctrlList.getRowCount());
                            m_nCurrentRow++;
                            if (m_nCurrentRow >= nRowCount) {
                                m_nCurrentRow = nRowCount - 1;
                                return;
                            }
                        } else if (nums[1].equals("PREV")) {
                            // PREV at row 0 keeps the index at 0 and sends nothing.
                            m_nCurrentRow--;
                            if (m_nCurrentRow < 0) {
                                m_nCurrentRow = 0;
                                return;
                            }
                        }

                        // A second token other than NEXT or PREV falls through and reposts the
                        // current row unchanged; the link data is that row's
                        // "category,section,uid".
                        String param2;
                        param2 = String.format("%s,%s,%s", m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow), m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow), m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow));
                        postLinkData("REQUEST_NEWS", param2);
                    }
                }
            }
        } else if (object_id.equals("Grid0")) {
            if (event_id.equals("OnScrollEnd")) {
                // The page is incremented only when another page exists. Past the last page the
                // user gets a toast and no request is sent.
                if (m_nCurrentPage >= m_nMaxPage) {
                    Toast.makeText(WMSmartBaseActivity.getInstance(), "마지막 페이지 입니다.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With last_page 3, a scroll-end on page 2 requests page 3, and the next
                // scroll-end only shows the toast.
                m_nCurrentPage++;

                addWaitCursor();
                NewsRequester.getInstance(this).requestNews(sCat, m_sKeyWord, m_nCurrentPage);
            } else if (event_id.equals("OnClickUp")) {
                if (m_ctrlList != null && m_ctrlList.getDataMgr() != null) {
                    // The clicked row becomes the starting point for later NEXT/PREV steps.
                    m_nCurrentRow = Integer.parseInt(getCtlProp("Grid0", "selectrow"));
                    String param2;
                    param2 = String.format("%s,%s,%s", m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow), m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow), m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow));
                    // Records this screen as the caller in form-shared data before the detail
                    // popup opens.
                    setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_NEWS);
                    openPopup(SportsNewsModels.SCR_NEWSDETAIL, param2, "");
                }
            }
        } else if (object_id.equals("Radio0")) {
            if (event_id.equals("OnClick")) {
                // Changing the category restarts at page 1 with the stored keyword.
                m_nMaxPage = 0;
                m_nCurrentPage = 1;
                addWaitCursor();
                NewsRequester.getInstance(this).requestNews(sCat, m_sKeyWord, m_nCurrentPage);
            }
        }
    }

    @Override
    public void triggerEvent(String targetName, String event_id, String param) {
        super.triggerEvent(targetName, event_id, param);
    }
}
