/*
 * Runs a news search screen. A keyword is typed, picked from history or passed in as link data,
 * and a page of results is requested through NewsRequester. The asynchronous callback then fills
 * the result grid, and each later scroll to the grid's end appends the next page. Keyword history
 * is loaded from AppConfig at construction, kept most-recent-first in memory, shown in a slide-in
 * grid and written back on destroy. When a new keyword exactly matches a stock, a quote panel is
 * shown and the query becomes KRX plus the stock code. Grid handlers depend on m_ctrlList, which
 * is set only in onInitialUpdate.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.CodeItem;
import com.cyvera.corelib.control.CtlChange;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 뉴스검색
 */
public class FormViewNewsSearch extends FormManager implements NewsRequester.NewsCallback
{
    /**
     * Result grid "C2.Grid0". It is set in onInitialUpdate and nulled in destroy, so the null
     * checks in the handlers and in displayNews cover both before initialization and after
     * teardown.
     */
    private CtlGrid     m_ctrlList = null;
    /**
     * Last page number from the latest response. It is 0 until a response arrives and is reset to
     * 0 before each fresh search.
     */
    private int         m_nMaxPage = 0;
    /**
     * 1-based page most recently requested for m_sCurrentKeyword.
     */
    private int         m_nCurrentPage = 1;
    /**
     * Result row whose detail was last opened; NEXT/PREV link events move it within the loaded
     * rows.
     */
    private int         m_nCurrentRow = 0;
    /**
     * Query actually sent to the server, which can be the KRX-prefixed stock form rather than the
     * typed text. Scroll paging and category changes reuse it.
     */
    private String      m_sCurrentKeyword = "";
    /**
     * Starts true, so the first showSise(false) hides the panel and applies the layout shift,
     * while a first showSise(true) does nothing.
     */
    private boolean     m_isSiseVisible = true;
    /**
     * Guards showKeywordList, so repeated show or hide calls neither refill nor move the list
     * again.
     */
    private boolean     m_isKeywordListVisible = false;
    /**
     * Most-recent-first keyword history. Its indices match GridKList rows while the list is shown,
     * and the bd_delete branch relies on that to remove the right entry.
     */
    private ArrayList<String>   m_arrKeywordList = null;

    public FormViewNewsSearch(Activity activity, FormManager parent_form, TBXML tbxml)
    {
        super(activity, parent_form, tbxml);
        // May be null when nothing was saved; addKeywordHistory creates the list lazily.
        m_arrKeywordList = AppConfig.getStringArray("etc.news.keywords");
    }

    @Override
    public void destroy()
    {
        // History is persisted before the base teardown. The grid reference is dropped afterwards,
        // so a late news callback finds null and leaves the grid alone.
        saveKeywordList();
        super.destroy();
        m_ctrlList = null;
    }

    @Override
    public void fireEvent(String ctl_id, String event_name, String event_param, String user_param)
    {
        // After base handling, the category and edit text are read for every event, including
        // events that never use them.
        super.fireEvent(ctl_id, event_name, event_param, user_param);

        // Radio index 1 selects news, 2 company and 3 research; any other index searches all
        // categories. Integer.parseInt throws if the property is not numeric.
        int nIndex = Integer.parseInt(getCtlProp("C2.Radio0", "currentindex"));
        String sCategory = SportsNewsModels.CAT_ALL;
        if (nIndex == 1)
            sCategory = SportsNewsModels.CAT_NEWS;
        else if (nIndex == 2)
            sCategory = SportsNewsModels.CAT_COMPANY;
        else if (nIndex == 3)
            sCategory = SportsNewsModels.CAT_RESEARCH;

        // The history-grid branch overwrites this local with the tapped entry instead of using the
        // edit text.
        String sKeyword = getCtlProp("C0.EditKeyword", "caption");
        if (ctl_id.equals("Form"))
        {
            if (event_name.equals("OnFormInit"))
            {
                // Opening with link data searches that text at once. Otherwise the screen starts
                // in entry mode: quote panel hidden, history shown and the keyboard requested.
                String sLinkData = getOpenLinkData();
                if ( !sLinkData.isEmpty())
                {
                    m_nMaxPage = 0; m_nCurrentPage = 1;
                    setCtlProp("C0.EditKeyword", "caption", sLinkData);
                    addKeywordHistory(sLinkData);
                    requestNews(true, sCategory, sLinkData, m_nCurrentPage);
                }
                else
                {
                    showSise(false);
                    showKeywordList(true);
                    setCtlProp("C0.EditKeyword", "showkeyboard", "1");
                }
            }
            else if (event_name.equals("OnLinkData"))
            {
                // The first parameter is the origin tag; the second is either a NEXT/PREV step or
                // the new keyword.
                String[] aryParams = AppUtil2.splitEventParam(user_param);
                if (aryParams[0].equals(SportsNewsModels.CALL_SCR_SEARCH))
                {
                    if (m_ctrlList == null || m_ctrlList.getDataMgr() == null) return;

                    // Any second parameter other than NEXT or PREV leaves the row unchanged and
                    // reposts the current row's keys.
                    if (aryParams[1].equals("NEXT"))
                    {
                        // With 5 rows and the current row at 4, NEXT makes it 5, which clamps back
                        // to 4 and returns.
                        int nRowCnt = Integer.parseInt(m_ctrlList.getRowCount());
                        m_nCurrentRow++;
                        if (m_nCurrentRow >= nRowCnt)
                        {
                            m_nCurrentRow = nRowCnt - 1;
                            return;
                        }
                    }
                    else if (aryParams[1].equals("PREV"))
                    {
                        m_nCurrentRow--;
                        if (m_nCurrentRow < 0)
                        {
                            m_nCurrentRow = 0;
                            return;
                        }
                    }

                    // NEXT/PREV step through rows already loaded in the result grid; they never
                    // fetch another page. Reaching either end returns without posting. A PREV at
                    // row 0 clamps back to 0, and a NEXT past the end clamps back to the last row.
                    postLinkData("REQUEST_NEWS", String.format("%s,%s,%s",
                            m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                            m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                            m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow)));
                }
                else if (aryParams[0].equals("NEW_KEYWORD"))
                {
                    // A linked keyword resets paging and takes the same path as a typed search,
                    // including the stock lookup.
                    String sNewKeyword = aryParams[1];

                    m_nMaxPage = 0; m_nCurrentPage = 1;
                    setCtlProp("C0.EditKeyword", "caption", sNewKeyword);
                    addKeywordHistory(sNewKeyword);
                    requestNews(true, sCategory, sNewKeyword, m_nCurrentPage);
                }
            }
        }
        else if (ctl_id.equals("C2_Grid0"))
        {
            if (event_name.equals("OnScrollEnd"))
            {
                // The page counter is advanced only when another page exists, so after the last
                // page each further scroll-end just shows the toast again. m_nMaxPage is 0 until
                // the first response arrives, so a scroll before then only shows the toast.
                if (m_nCurrentPage < m_nMaxPage)
                    requestNews(false, sCategory, m_sCurrentKeyword, ++m_nCurrentPage);
                else
                    Toast.makeText(WMSmartBaseActivity.getInstance(), "마지막 페이지 입니다.", Toast.LENGTH_SHORT).show();
            }
            else if (event_name.equals("OnClickUp"))
            {
                if (m_ctrlList == null || m_ctrlList.getDataMgr() == null) return;

                // The hidden category, section and uid cells of the tapped row are joined with
                // commas to form the detail popup's key.
                m_nCurrentRow = Integer.parseInt(getCtlProp("C2.Grid0", "selectrow"));
                String sPostData = String.format("%s,%s,%s",
                        m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                        m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                        m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow));

                // CALL_SCR_SEARCH is the same tag the OnLinkData branch checks before stepping
                // through rows.
                setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_SEARCH);
                openPopup(SportsNewsModels.SCR_NEWSDETAIL, sPostData, "");
            }
        }
        else if (ctl_id.equals("GridKList"))
        {
            // The parameters are the row index followed by the id of the tapped column.
            String[] aryParams = AppUtil2.splitEventParam(user_param);

            if (event_name.equals("OnClickUp"))
            {
                if (aryParams.length >= 2)
                {
                    int nRow = Integer.parseInt(aryParams[0]);

                    if (aryParams[1].equals("bd_keyword"))
                    {
                        showKeywordList(false);

                        // The keyword comes from the tapped history cell and is then copied into
                        // the edit box.
                        sKeyword = getPropGridCell("GridKList", "caption", "bd_keyword", nRow);

                        m_nMaxPage = 0; m_nCurrentPage = 1;
                        setCtlProp("C0.EditKeyword", "caption", sKeyword);
                        addKeywordHistory(sKeyword);
                        requestNews(true, sCategory, sKeyword, m_nCurrentPage);
                    }
                    else if (aryParams[1].equals("bd_delete"))
                    {
                        // The grid row and the history entry at the same index are removed
                        // together, which keeps their indices aligned.
                        setPropGridCell("GridKList", "deleterow", "bd_keyword", nRow, "1");
                        if (m_arrKeywordList != null)
                            m_arrKeywordList.remove(nRow);
                    }
                }
            }
            else if (event_name.equals("OnHeaderClickUp"))
            {
                if (aryParams.length >= 2)
                {
                    if (aryParams[1].equals("th_delete"))
                    {
                        // The header delete empties both the grid and the in-memory history;
                        // destroy then saves the empty list.
                        setCtlProp("GridKList", "rowcount", "0");
                        if (m_arrKeywordList != null)
                            m_arrKeywordList.clear();
                    }
                }
            }
        }
        else if (ctl_id.equals("C2_Radio0"))
        {
            if (event_name.equals("OnClick"))
            {
                // A category change restarts at page 1 with the last sent query. Because
                // isNewKeyword is false, the stock lookup and the quote panel are left as they
                // are.
                m_nMaxPage = 0; m_nCurrentPage = 1;
                requestNews(false, sCategory, m_sCurrentKeyword, 1);
            }
        }
        else if (ctl_id.equals("C0_Button0"))
        {
            if (event_name.equals("OnClick"))
            {
                // Hides the history, then searches only when the edit text is non-empty; with
                // empty text the list just closes.
                showKeywordList(false);

                if ( !sKeyword.isEmpty())
                {
                    m_nMaxPage = 0; m_nCurrentPage = 1;
                    addKeywordHistory(sKeyword);
                    requestNews(true, sCategory, sKeyword, m_nCurrentPage);
                }
            }
        }
        else if (ctl_id.equals("C0_EditKeyword"))
        {
            if (event_name.equals("OnEditComplete"))
            {
                showKeywordList(false);

                if ( !sKeyword.isEmpty())
                {
                    m_nMaxPage = 0; m_nCurrentPage = 1;
                    addKeywordHistory(sKeyword);
                    requestNews(true, sCategory, sKeyword, m_nCurrentPage);
                }
            }
            else if (event_name.equals("OnClick"))
            {
                // Tapping the edit box gives its space to the history list by collapsing the quote
                // panel.
                showSise(false);
                showKeywordList(true);
            }
        }
    }

    @Override
    public void triggerEvent(String target, String event, String param)
    {
        super.triggerEvent(target, event, param);
    }

    @Override
    public void onInitialUpdate()
    {
        super.onInitialUpdate();

        // Until this runs, m_ctrlList is null and grid events return early.
        m_ctrlList = (CtlGrid)getControlObject("C2.Grid0");
    }

    @Override
    public void onReceiveRealComplete(String sItemCode)
    {
        super.onReceiveRealComplete(sItemCode);

        // Both real-time and transaction quote updates recolor the panel.
        changeSiseBgColor();
    }

    @Override
    public void onReceiveTranComplete(String sItemCode)
    {
        super.onReceiveTranComplete(sItemCode);

        changeSiseBgColor();
    }

    @Override
    public void onNewsRequestCompleted(boolean isSuccess, int nRequestCode, boolean isAppend, Object data)
    {
        // The wait cursor is removed whether or not the request succeeds. Only NEWS_SEARCH
        // responses reach the grid; other request codes are ignored.
        if (isSuccess)
        {
            if (nRequestCode == SportsNewsModels.NEWS_SEARCH)
            {
                displayNews(isAppend, (SportsNewsModels.SearchResponse)data);
            }

            removeWaitCursor();
        }
        else
        {
            removeWaitCursor();
        }
    }

    private void addKeywordHistory(String sKeyword)
    {
        // Empty keywords are not recorded. An existing entry moves to the front, so there are no
        // duplicates: [a, b, c] plus b gives [b, a, c].
        if (sKeyword.isEmpty()) return;

        if (m_arrKeywordList == null)
            m_arrKeywordList = new ArrayList<>();

        int nIndex = m_arrKeywordList.indexOf(sKeyword);
        if (nIndex == -1)
            m_arrKeywordList.add(0, sKeyword);
        else
        {
            m_arrKeywordList.remove(nIndex);
            m_arrKeywordList.add(0, sKeyword);
        }
    }

    private void changeSiseBgColor()
    {
        // Sets the panel background to the change control's state color key, and does nothing if
        // either control is missing.
        CtlChange ctrlChange = (CtlChange) getControlObject("C0.C1.Change0");
        CtlContainer ctrlContainer = (CtlContainer) getControlObject("C0.C1");
        if (ctrlChange != null && ctrlContainer != null)
        {
            int nBgColor = ctrlChange.getStateColorKey();
            ctrlContainer.setBgColor(String.valueOf(nBgColor));
        }
    }

    private void displayKeywordList()
    {
        CtlGrid ctrlList = (CtlGrid) getControlObject("GridKList");
        if (ctrlList == null || ctrlList.getDataMgr() == null || m_arrKeywordList == null) return;

        int nRowCount = m_arrKeywordList.size();

        // The count is reset to 0 and notified before the new count is set, so rows from an
        // earlier display are dropped before the captions are refilled.
        ctrlList.setRowCount("0");
        ctrlList.thinNotifyBodyList();
        ctrlList.setRowCount(String.valueOf(nRowCount));
        ctrlList.thinNotifyBodyList();

        for (int i = 0; i < nRowCount; i++)
        {
            ctrlList.setPropGridCell("caption", "bd_keyword", i, m_arrKeywordList.get(i));
        }
    }

    private void requestNews(boolean isNewKeyword, String sCategory, String sKeyword, int nPage)
    {
        if (isNewKeyword)
        {
            // Only a new keyword is looked up. An exact stock match shows the panel, fills the
            // code, market and name, requests stock data and rewrites the query, so code 123456
            // becomes "KRX:123456". A miss hides the panel.
            CodeItem stockInfo = ItemMaster.getStockExactSearch(sKeyword);
            if (stockInfo != null)
            {
                showSise(true);

                setCtlProp("ItemCode0", "caption", stockInfo.getCode());
                setCtlProp("C0.C1.Label4", "caption", stockInfo.getMarketTypeText());
                setCtlProp("C0.C1.Label1", "caption", stockInfo.getName());
                triggerEvent("", "REQUEST_STOCK_DATA", "");

                sKeyword = String.format("KRX:%s", stockInfo.getCode());
            }
            else
                showSise(false);
        }

        // Saved so that scroll paging and category changes repeat this exact query.
        m_sCurrentKeyword = sKeyword;

        // The wait cursor stays until onNewsRequestCompleted removes it.
        addWaitCursor();
        NewsRequester.getInstance(this).requestNews(sCategory, m_sCurrentKeyword, nPage);
    }

    private void displayNews(boolean isAppend, SportsNewsModels.SearchResponse cSearchResponse)
    {
        if (m_ctrlList == null) return;

        GridDataManager dataMgr = m_ctrlList.getDataMgr();

        // Without a document list, the server code and message are logged when a response exists.
        // The grid and m_nMaxPage are left unchanged.
        if (cSearchResponse == null || cSearchResponse.data == null || cSearchResponse.data.docs == null) {
            if (cSearchResponse != null)
                Log.e("PKB", cSearchResponse.serverCode + " " + cSearchResponse.serverMessage);
            return;
        }

        int nRequestCount = cSearchResponse.data.docs.size();
        // The max page is stored even when this page is empty.
        m_nMaxPage = cSearchResponse.data.last_page;

        // A fresh search with no result clears the grid and shows the toast; an empty appended
        // page just ends quietly.
        if (nRequestCount == 0) {
            if ( !isAppend) {
                dataMgr.setRowCount(0);
                m_ctrlList.thinNotifyBodyList();
                Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
            }

            Log.e("PKB", cSearchResponse.serverCode + " " + cSearchResponse.serverMessage);
            return;
        }

        // An append sizes the grid past the existing rows, so 20 rows plus 20 new ones fill rows
        // 20 to 39. A fresh search clears the grid and sizes it to the new count. Either way the
        // selection is cleared.
        int nStartRow = 0;
        String pDateTime;
        if (isAppend) {
            nStartRow = dataMgr.getSize();
            dataMgr.setRowCount(nStartRow + nRequestCount);
        } else {
            dataMgr.setRowCount(0);
            dataMgr.setClearRowCount(nRequestCount, false);
        }
        m_ctrlList.thinNotifyBodyList();
        m_ctrlList.setSelectRow("");

        for (int i = 0; i < nRequestCount; i++) {
            int nRow = i + nStartRow;

            // An unparseable timestamp shows as an empty date cell.
            pDateTime = formatDateTime(cSearchResponse.data.docs.get(i).created_at);

            m_ctrlList.setPropGridCell("caption", "bd_title", nRow, cSearchResponse.data.docs.get(i).title);
            m_ctrlList.setPropGridCell("caption", "bd_date", nRow, pDateTime);
            m_ctrlList.setPropGridCell("caption", "bd_pub", nRow, cSearchResponse.data.docs.get(i).publisher);
            m_ctrlList.setPropGridCell("caption", "bd_cat", nRow, cSearchResponse.data.docs.get(i).category);
            m_ctrlList.setPropGridCell("caption", "bd_sect", nRow, cSearchResponse.data.docs.get(i).section);
            m_ctrlList.setPropGridCell("caption", "bd_uid", nRow, cSearchResponse.data.docs.get(i).uid);
        }

        // Fresh results scroll both the page and the grid back to the top. The scroll is posted to
        // the view's queue, so it runs after this handler returns.
        if ( !isAppend && getLayout() != null && getLayout().getScrollView() != null)
        {
            final NestedScrollView scrollv = getLayout().getScrollView();
            scrollv.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (scrollv != null)
                        scrollv.smoothScrollTo(0, 0);

                    if (m_ctrlList != null)
                        m_ctrlList.setTopRow("0");
                }
            });
        }
    }

    private String formatDateTime(String sOrigDatetime)
    {
        // Both formatters use the default locale and time zone, so the time is only reformatted,
        // not shifted, and shows two spaces between date and time. DateFormat.parse(String) may
        // stop before the end of the text, so trailing parts after the seconds do not cause a
        // failure.
        DateFormat origFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String sNewPattern = "yyyy/MM/dd  HH:mm:ss";

        String sResult = "";
        try {
            Date dateTime = origFormatter.parse(sOrigDatetime);
            DateFormat newFormatter = new SimpleDateFormat(sNewPattern);

            sResult = newFormatter.format(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sResult;
    }

    private void saveKeywordList()
    {
        // When nothing was loaded or added, nothing is written.
        if (m_arrKeywordList == null) return;

        AppConfig.setStringArray("etc.news.keywords", m_arrKeywordList);
    }

    private void showKeywordList(boolean isShow)
    {
        // The list is refilled only when it appears. Showing sets its left to 0 and hiding sets it
        // to 541.
        if (isShow) {
            if ( !m_isKeywordListVisible) {
                displayKeywordList();
                setCtlProp("GridKList", "left", "0");
                m_isKeywordListVisible = true;
            }
        } else {
            if (m_isKeywordListVisible) {
                setCtlProp("GridKList", "left", "541");
                m_isKeywordListVisible = false;
            }
        }
    }

    private void showSise(boolean isShow)
    {
        // Showing the panel grows C0 by 128, moves C2 down by 128 and shrinks both C2 and its grid
        // by 128; hiding reverses each step. For example, a C2 top of 200 becomes 328. The
        // visibility flag keeps repeated calls from stacking these shifts.
        final int gapY = 128;

        // All four sizes are parsed even when no change follows; Integer.parseInt throws if any of
        // them is not numeric.
        int nHeight = Integer.parseInt(getCtlProp("C0", "height"));
        int nTop = Integer.parseInt(getCtlProp("C2", "top"));
        int nC2Height = Integer.parseInt(getCtlProp("C2", "height"));
        int nGridHeight = Integer.parseInt(getCtlProp("C2.Grid0", "height"));

        if (isShow) {
            if ( !m_isSiseVisible) {
                setCtlProp("C0.C1", "visible", "1");
                nHeight += gapY;
                setCtlProp("C0", "height", String.format("%d", nHeight));
                nTop += gapY;
                setCtlProp("C2", "top", String.format("%d", nTop));
                nC2Height -= gapY;
                setCtlProp("C2", "height", String.format("%d", nC2Height));
                nGridHeight -= gapY;
                setCtlProp("C2.Grid0", "height", String.format("%d", nGridHeight));

                m_isSiseVisible = true;
            }
        } else {
            if (m_isSiseVisible) {
                setCtlProp("C0.C1", "visible", "0");
                nHeight -= gapY;
                setCtlProp("C0", "height", String.format("%d", nHeight));
                nTop -= gapY;
                setCtlProp("C2", "top", String.format("%d", nTop));
                nC2Height += gapY;
                setCtlProp("C2", "height", String.format("%d", nC2Height));
                nGridHeight += gapY;
                setCtlProp("C2.Grid0", "height", String.format("%d", nGridHeight));

                m_isSiseVisible = false;
            }
        }
    }
}
