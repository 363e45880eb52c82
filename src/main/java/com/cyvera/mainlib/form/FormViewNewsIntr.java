/*
 * Shows the news for the stocks of one watch group in a single paged grid, the group being the
 * current key of the HLInterestGroup control. requestCurrentIntrNews builds the keyword list and
 * requests page 1, and OnScrollEnd requests further pages while pages remain.
 * onNewsRequestCompleted passes each search response to displayNews, which appends rows for later
 * pages. A wait cursor is added before every request and removed in the callback. Grid taps open a
 * detail popup, and OnLinkData steps through the rows for it.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.WatchItem;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FormViewNewsIntr extends FormManager implements NewsRequester.NewsCallback {

    /** the controls */
    private CtlGrid m_ctrlList= null;

    /**
     * Paging state: m_nMaxPage comes from each response, and m_nCurrentPage is the last page
     * requested.
     */
    private int m_nMaxPage = 0;
    private int m_nCurrentPage = 1;
    /**
     * Row shown in the detail popup, moved by NEXT and PREV.
     */
    private int m_nCurrentRow = 0;
    /**
     * Keywords of the current search, reused unchanged for every later page.
     */
    private String m_sKeywords = "";

    /**
     * Unlike the home form, all docs in the response are shown, and an empty first page clears the
     * grid and shows a toast.
     */
    private void displayNews(boolean bAppend, SportsNewsModels.SearchResponse res) {
        // Returns until the grid is bound in onInitialUpdate.
        if (m_ctrlList == null) return;
        GridDataManager gdm = m_ctrlList.getDataMgr();
        if (res == null || res.data == null || res.data.docs == null) {
            if (res != null) {
                android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            }
            return;
        }
        int nSize = res.data.docs.size();
        int dataIndex = 0;

        m_nMaxPage  = res.data.last_page;
        if (nSize == 0) {
            if (!bAppend) {
                gdm.setRowCount(0);
                m_ctrlList.thinNotifyBodyList();
                Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
            }
            android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            return;
        }
        // Later pages are appended: with 20 rows shown and 10 new docs, the grid grows to 30 and
        // the new docs fill rows 20 to 29. A first page replaces the grid and scrolls to the top.
        if (bAppend) {
            dataIndex = gdm.getSize();
            gdm.setRowCount(dataIndex + nSize);
        } else {
            gdm.setRowCount(0);
            gdm.setClearRowCount(nSize, false);
            dataIndex = 0;
        }
        m_ctrlList.thinNotifyBodyList();
        m_ctrlList.setSelectRow("");
        for (int i = 0; i < nSize; i++) {
            String strDate  = formatDateTime(res.data.docs.get(i).created_at);
            m_ctrlList.setPropGridCell("caption", "bd_title", dataIndex + i, res.data.docs.get(i).title);
            m_ctrlList.setPropGridCell("caption", "bd_date", dataIndex + i, strDate);
            m_ctrlList.setPropGridCell("caption", "bd_pub", dataIndex + i, res.data.docs.get(i).publisher);
            m_ctrlList.setPropGridCell("caption", "bd_cat", dataIndex + i, res.data.docs.get(i).category);
            m_ctrlList.setPropGridCell("caption", "bd_sect", dataIndex + i, res.data.docs.get(i).section);
            m_ctrlList.setPropGridCell("caption", "bd_uid", dataIndex + i, res.data.docs.get(i).uid);
        }
        if (!bAppend) {
            m_ctrlList.setTopRow("0");
        }

    }

    /**
     * Parses as the home form does but keeps the time, with two spaces between the date and time
     * parts; input that does not match gives an empty string.
     */
    private String formatDateTime(String strTime) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = inFormat.parse(strTime);
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads page 1 for the group currently chosen in HLInterestGroup; an unknown key returns
     * before any wait cursor or request.
     */
    private void requestCurrentIntrNews()
    {
        String strKey = getCtlProp("HLInterestGroup","currentkey");
        WatchListManager _wuman = WatchListManager.get();
        WatchGroup pfd = _wuman.getGroup(strKey);
        if(pfd==null)return;

        ArrayList codes = new ArrayList();
        ArrayList<WatchItem> watchList = pfd.getItems();
        // Keeps only type-0 items on market J or Q with a non-empty code, each as KRX:<code>
        // joined with semicolons; an empty list still sends a request with empty keywords.
        for (WatchItem pv : watchList) {
            if (pv.getType() != 0
                    || (!pv.getMarket().equals("J") && !pv.getMarket().equals("Q"))
                    || pv.getCode() == null || pv.getCode().isEmpty()) continue;
            codes.add(String.format("KRX:%s", pv.getCode()));
        }
        m_sKeywords = TextUtils.join(";", (String[]) codes.toArray(new String[codes.size()]));
        m_nMaxPage = 0;
        m_nCurrentPage = 1;
        // Paired with removeWaitCursor in onNewsRequestCompleted.
        addWaitCursor();
        NewsRequester.getInstance(this).requestNews(SportsNewsModels.CAT_ALL, m_sKeywords, m_nCurrentPage);
    }

    /**
     * Constructor
     *
     * @param parent Activity
     * @param m_pform   Form Manager
     * @param serializer  TBXML
     */
    public FormViewNewsIntr(Activity parent, FormManager m_pform, TBXML serializer)
    {
        super(parent, m_pform, serializer);
    }

    /**
     * Called when form is destroyed.
     */
    public void destroy() {
        super.destroy();
        m_ctrlList = null;
    }


    /**
     * Do something when a event comes from other forms.
     *
     * @param id the other form's id
     * @param event the event type
     * @param kind info string
     * @param params info string
     */
    public void fireEvent(String id, String event, String kind, String params) {
        super.fireEvent(id, event, kind, params);
        if(id.equals("Form")){
            if (event.equals("OnFormInit")) {
                // Every form init reloads page 1 for the current group.
                requestCurrentIntrNews();
            }
            else if(event.equals("OnLinkData")){
                String[] args = AppUtil2.splitEventParam(params);
                if (args[0].equals(SportsNewsModels.CALL_SCR_NEWS)){
                    if (m_ctrlList == null || m_ctrlList.getDataMgr() == null) return;
                    if (args[1].equals("NEXT")){
                        int rowCount = Integer.parseInt(m_ctrlList.getRowCount());
                        // Past the last row the increment is undone and nothing is posted; below
                        // row 0 the index is clamped to 0. Any other value reposts the current row
                        // as category,section,uid.
                        if (++m_nCurrentRow >= rowCount) {
                            m_nCurrentRow--;
                            return;
                        }
                    }
                    else if (args[1].equals("PREV")){
                        if (--m_nCurrentRow < 0) {
                            m_nCurrentRow = 0;
                            return;
                        }
                    }
                    postLinkData("REQUEST_NEWS", String.format("%s,%s,%s"
                            , m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow)
                            , m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow)
                            , m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow)));
                }
            }
        }
        else if(id.equals("Grid0")) {
            if (event.equals("OnScrollEnd")){
                // The page counter is incremented only when a request is sent. Each scroll
                // past the last page shows the last-page toast again.
                // m_nMaxPage is 0 until a response arrives, so scrolling before the first result
                // only shows the toast.
                if (m_nCurrentPage < m_nMaxPage) {
                    m_nCurrentPage++;
                    addWaitCursor();
                    NewsRequester.getInstance(this).requestNews(SportsNewsModels.CAT_ALL, m_sKeywords, m_nCurrentPage);
                }
                else {
                    Toast.makeText(WMSmartBaseActivity.getInstance(), "마지막 페이지 입니다.", Toast.LENGTH_SHORT).show();
                }
            }
            else if (event.equals("OnClickUp")){
                if (m_ctrlList == null || m_ctrlList.getDataMgr() == null) return;
                // selectrow must parse as an integer, and the tapped row becomes the starting
                // point for NEXT and PREV.
                m_nCurrentRow = Integer.parseInt(getCtlProp("Grid0", "selectrow"));
                String data = String.format("%s,%s,%s"
                        , m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow)
                        , m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow)
                        , m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow));
                // CALL_SCR_NEWS is stored before the popup opens; OnLinkData above acts only on
                // that value.
                setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_NEWS);
                openPopup(SportsNewsModels.SCR_NEWSDETAIL, data, "");
            }
        }
        else if(id.equals("HLInterestGroup"))
        {
            if(event.equals("OnSelected")){
                // Selecting another group restarts from page 1 and replaces the grid.
                requestCurrentIntrNews();
            }
        }
    }


    /**
     * l_Initialise Evento que se desencadena al inicar el formulario.
     */
    public void onInitialUpdate() {
        super.onInitialUpdate();
        // The grid is bound here, at initial update; until then displayNews and the link and tap
        // handlers return early.
        m_ctrlList = (CtlGrid)getControlObject("Grid0");
    }

    /**
     * Only search responses are displayed. The wait cursor is removed whether or not the request
     * succeeded, matching the addWaitCursor before each request.
     */
    public void onNewsRequestCompleted(boolean bRet, int id, boolean bAppend, Object oResult) {
        if (bRet) {
            if (id == SportsNewsModels.NEWS_SEARCH) {
                SportsNewsModels.SearchResponse response = (SportsNewsModels.SearchResponse) oResult;
                displayNews(bAppend, response);
            }
        }
        removeWaitCursor();
    }

    public void triggerEvent(String id, String event, String params) {
        super.triggerEvent(id, event, params);
    }

}
