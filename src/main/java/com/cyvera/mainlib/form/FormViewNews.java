/*
 * Shows a paged news search in grid Grid0, with the category chosen by radio Radio0, and opens a
 * detail popup for a chosen row. The query comes from the form's open link data on init or from an
 * OnTriggerEvent with CALL_SCR_ETF; either restarts at page 1. Scroll end fetches the next page
 * while m_nCurrentPage is below m_nMaxPage, except on screen 114c. Responses arrive in
 * onNewsRequestCompleted, which clears the wait cursor and sends NEWS_SEARCH results to
 * displayNews to replace or extend the grid. m_nCurrentRow keeps the row last opened so OnLinkData
 * NEXT/PREV can post a neighbouring row.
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

public class FormViewNews extends FormManager implements NewsRequester.NewsCallback
{
    /**
     * Grid0 control, set in onInitialUpdate and reset to null in destroy; the row handlers and
     * displayNews return early while it is null.
     */
    private CtlGrid m_ctrlList = null;
    /**
     * Current query; paging and radio clicks reuse it until init or a CALL_SCR_ETF trigger
     * replaces it.
     */
    private String m_sKeyWord = "";
    /**
     * last_page from the latest response, or 0 before one arrives, which makes a scroll end show
     * the toast instead of requesting.
     */
    private int m_nMaxPage = 0;
    private int m_nCurrentPage = 1;
    /**
     * Index of the row last opened, which is the base for NEXT/PREV stepping.
     */
    private int m_nCurrentRow = 0;
    public FormViewNews(Activity mainActivity, FormManager objParent, TBXML form)
    {
        super(mainActivity, objParent, form);
    }

    @Override
    public void destroy() {
        super.destroy();
        m_ctrlList = null;
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();

        m_ctrlList = (CtlGrid) getControlObject("Grid0");
    }


    @Override
    public void triggerEvent(String controlID, String eventID, String eventParam)
    {
        super.triggerEvent(controlID, eventID, eventParam);
    }
    @Override
    public void fireEvent(String controlID, String eventID, String controlParam, String eventParam) {
        super.fireEvent(controlID, eventID, controlParam, eventParam);

        // Read on every fired event; index 1, 2 and 3 pick news, company and research, and any
        // other index, including 0, keeps CAT_ALL.
        int category_radio = Integer.parseInt( getCtlProp("Radio0", "currentindex") );
        String category = SportsNewsModels.CAT_ALL;
        if( category_radio == 1 )
            category = SportsNewsModels.CAT_NEWS;
        else if( category_radio == 2 )
            category = SportsNewsModels.CAT_COMPANY;
        else if( category_radio == 3 )
            category = SportsNewsModels.CAT_RESEARCH;
        if (controlID.equals("Form"))
        {
            if (eventID.equals("OnFormInit"))
            {
                m_nMaxPage = 0;
                m_nCurrentPage = 1;
                // The open link data becomes the query, and page 1 is requested in the current
                // radio category.
                m_sKeyWord = getOpenLinkData();
                addWaitCursor();
                NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
            }
            else if( eventID.equals("OnTriggerEvent") )
            {
                // A null split result skips the trigger; otherwise only CALL_SCR_ETF replaces the
                // query, taken from params[1].
                String[] params = AppUtil2.splitEventParam(eventParam);
                if( params != null ) {
                    if( params[0].equals(SportsNewsModels.CALL_SCR_ETF) ) {
                        m_nMaxPage = 0;
                        m_nCurrentPage = 1;
                        m_sKeyWord = params[1];
                        addWaitCursor();
                        NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
                    }
                }
            }
            else if( eventID.equals("OnLinkData") )
            {
                // params[0] names the calling screen and params[1] the step direction.
                String[] params = AppUtil2.splitEventParam(eventParam);
                if( params[0].equals(SportsNewsModels.CALL_SCR_NEWS) ) {
                    if( m_ctrlList == null || m_ctrlList.getDataMgr() == null )
                        return;
                    if( params[1].equals("NEXT") ) {
                        // For example, with 5 rows NEXT from row 4 reaches 5, is clamped back to 4
                        // and posts nothing.
                        int nMaxRow = Integer.parseInt( m_ctrlList.getRowCount() );
                        m_nCurrentRow++;
                        if( m_nCurrentRow >= nMaxRow ) {
                            m_nCurrentRow = nMaxRow - 1;
                            return;
                        }
                    } else if( params[1].equals("PREV") ) {
                        // PREV on row 0 stays on row 0 and posts nothing.
                        m_nCurrentRow--;
                        if( m_nCurrentRow < 0 ) {
                            m_nCurrentRow = 0;
                            return;
                        }
                    }
                    // Any other params[1] re-posts the current row; the payload is its category,
                    // section and uid joined by commas.
                    postLinkData("REQUEST_NEWS", String.format("%s,%s,%s",
                            m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                            m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                            m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow)));
                }
            }
        }
        else if( controlID.equals("Grid0") )
        {
            if( eventID.equals("OnScrollEnd") )
            {
                // screen 114c does not page further
                if( getScreenNo().equals("114c") )
                    return;
                // Pages are 1-based; with last_page 3 a scroll end on page 3 only shows the toast.
                if( m_nCurrentPage < m_nMaxPage ) {
                    m_nCurrentPage++;
                    addWaitCursor();
                    NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
                } else {
                    Toast.makeText(WMSmartBaseActivity.getInstance(),
                            "마지막 페이지 입니다.",
                            Toast.LENGTH_SHORT).show();
                }
            }
            else if( eventID.equals("OnClickUp") )
            {
                if (m_ctrlList == null || m_ctrlList.getDataMgr() == null)
                    return;
                // Records the clicked row so later NEXT/PREV steps start from it.
                m_nCurrentRow = Integer.parseInt( getCtlProp("Grid0", "selectrow"));
                String sParam = String.format("%s,%s,%s",
                        m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                        m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                        m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow));
                // Marks CALL_SCR_NEWS under KEY_CALL_SCR, the same id OnLinkData checks before it
                // steps rows.
                setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_NEWS);
                openPopup(SportsNewsModels.SCR_NEWSDETAIL, sParam, "");
            }
        }
        else if( controlID.equals("Radio0") )
        {
            if (eventID.equals("OnClick")) {
                // A category change restarts at page 1 with the same query; the category was
                // already read from the radio above.
                m_nMaxPage = 0;
                m_nCurrentPage = 1;
                addWaitCursor();
                NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
            }
        }
    }

    @Override
    public void onNewsRequestCompleted(boolean success, int nNewsType, boolean bAdd, Object data) {
        if (success) {
            // Only NEWS_SEARCH responses reach displayNews; any other success type just clears the
            // cursor.
            if (nNewsType == SportsNewsModels.NEWS_SEARCH)
                displayNews(bAdd, (SportsNewsModels.SearchResponse) data);
            removeWaitCursor();
        } else {
            removeWaitCursor();
        }
    }
    /**
     * Reads "yyyy-MM-dd'T'HH:mm:ss" from the start of the text and rewrites it as "yyyy/MM/dd
     * HH:mm:ss"; on a parse failure it prints the trace and returns "", leaving the date cell
     * blank.
     */
    private String formatDateTime(String strDate){
        DateFormat formatOrg = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = formatOrg.parse(strDate);
            SimpleDateFormat formatTrans = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
            return formatTrans.format(date);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Writes one grid row per document, replacing all rows when bAdd is false or appending after
     * the existing rows when it is true.
     */
    private void displayNews(boolean bAdd, SportsNewsModels.SearchResponse info) {
        if (m_ctrlList == null)
            return;

        GridDataManager ddm = m_ctrlList.getDataMgr();
        // A response without a document list leaves the grid and m_nMaxPage unchanged.
        if (info == null || info.data == null || info.data.docs == null) {
            if (info != null)
                Log.e("PKB", info.serverCode + " " + info.serverMessage);
            return;
        }

        int nRowCount = info.data.docs.size();
        // Stored before the empty check, so an empty page still updates the paging limit.
        m_nMaxPage = info.data.last_page;
        if( nRowCount == 0 ) {
            // An empty append leaves the grid's current rows in place. A non-append request
            // clears the grid and shows the toast.
            if( !bAdd) {
                ddm.setRowCount(0);
                m_ctrlList.thinNotifyBodyList();
                Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
            }
            Log.e("PKB", info.serverCode + " " + info.serverMessage);
            return;
        }

        int nStart = 0;
        if (bAdd) {
            // For example, 20 existing rows and 10 documents give nStart 20, a row count of 30 and
            // new rows 20 to 29.
            nStart = ddm.getSize();
            ddm.setRowCount(nStart + nRowCount);
        } else {
            ddm.setRowCount(0);
            ddm.setClearRowCount(nRowCount, false);
        }
        m_ctrlList.thinNotifyBodyList();
        m_ctrlList.setSelectRow("");

        for (int i = 0; i < nRowCount; i++) {
            int nRow = i + nStart;
            String created_at = formatDateTime(info.data.docs.get(i).created_at);
            // Uses the original title only; translations are not consulted here.
            m_ctrlList.setPropGridCell("caption", "bd_title", nRow, info.data.docs.get(i).title);
            m_ctrlList.setPropGridCell("caption", "bd_date", nRow, created_at);
            m_ctrlList.setPropGridCell("caption", "bd_pub", nRow, info.data.docs.get(i).publisher);
            m_ctrlList.setPropGridCell("caption", "bd_cat", nRow, info.data.docs.get(i).category);
            m_ctrlList.setPropGridCell("caption", "bd_sect", nRow, info.data.docs.get(i).section);
            m_ctrlList.setPropGridCell("caption", "bd_uid", nRow, info.data.docs.get(i).uid);
        }
        // Only a replace scrolls back to the top, so appending keeps the user's scroll position.
        if (!bAdd)
            m_ctrlList.setTopRow("0");
    }
}
