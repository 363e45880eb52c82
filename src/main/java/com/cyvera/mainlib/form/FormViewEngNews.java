/*
 * Shows a paged list of English news for the item in #ItemCode0 in grid Grid0 and opens a detail
 * popup for a chosen row. Form init or a "RequestData" trigger builds a search query from the item
 * code and name and requests page 1 from NewsRequester; scroll end requests the next page while
 * m_nCurrentPage is below m_nMaxPage. Responses arrive in onNewsRequestCompleted, which clears the
 * wait cursor and has displayNews either replace or extend the grid rows. m_nCurrentRow keeps the
 * row last opened, so OnLinkData NEXT/PREV can step to a neighbouring row and post its
 * identifiers.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.StockItem2;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormViewEngNews extends FormManager implements NewsRequester.NewsCallback
{
    /**
     * Grid0 control, looked up in onInitialUpdate and reset to null in destroy; the row handlers
     * and displayNews return early while it is null.
     */
    private CtlGrid m_ctrlList = null;
    /**
     * Last search query; scroll-end and Radio0 requests reuse it, so they keep searching the item
     * from the last init or RequestData.
     */
    private String m_sKeyWord = "";
    /**
     * last_page from the latest response, or 0 before one arrives; at 0 a scroll end shows the
     * toast instead of requesting, since page 1 is not below 0.
     */
    private int m_nMaxPage = 0;
    private int m_nCurrentPage = 1;
    /**
     * Index of the row last opened in the detail popup, which is the base for NEXT/PREV stepping.
     */
    private int m_nCurrentRow = 0;

    public FormViewEngNews(Activity mainActivity, FormManager objParent, TBXML form) {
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
    public void triggerEvent(String controlID, String eventID, String eventParam) {
        super.triggerEvent(controlID, eventID, eventParam);
    }


    @Override
    public void onTriggerEvent(String controlID, String eventID) {
        if (controlID.equals("RequestData")) {
            String code = getCtlProp("#ItemCode0", "code");
            StockItem2 stockItem = (StockItem2) ItemMaster.getCodeItem(code);
            String category = SportsNewsModels.CAT_ENGLISH;

            // Resetting m_nMaxPage blocks further paging until the new response supplies its
            // last_page.
            m_nMaxPage = 0;
            m_nCurrentPage = 1;
            // search by the code without its three-character prefix when it has one
            if (code.length() > 3)
                m_sKeyWord = String.format("securities.symbol:\"%s\" or securities.name:\"%s\" or \"%s\"", code.substring(3), stockItem.getName(), stockItem.getName());
            else
                m_sKeyWord = String.format("securities.symbol:\"%s\" or securities.name:\"%s\" or \"%s\"", code, stockItem.getName(), stockItem.getName());
            // The wait cursor is removed in onNewsRequestCompleted on both success and failure.
            addWaitCursor();
            NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
        }
        super.onTriggerEvent(controlID, eventID);
    }

    @Override
    public void fireEvent(String controlID, String eventID, String controlParam, String eventParam) {
        super.fireEvent(controlID, eventID, controlParam, eventParam);

        // Every request from this form uses the English category, whichever control fired.
        String category = SportsNewsModels.CAT_ENGLISH;
        if (controlID.equals("Form")) {
            if (eventID.equals("OnFormInit")) {
                String code = getCtlProp("#ItemCode0", "code");
                StockItem2 stockItem = (StockItem2) ItemMaster.getCodeItem(code);

                m_nMaxPage = 0;
                m_nCurrentPage = 1;
                // For example, code "ABC123" puts "123" into the symbol clause, while a code of
                // three or fewer characters is used whole; the item name fills both remaining
                // clauses.
                if (code.length() > 3)
                    m_sKeyWord = String.format("securities.symbol:\"%s\" or securities.name:\"%s\" or \"%s\"", code.substring(3), stockItem.getName(), stockItem.getName());
                else
                    m_sKeyWord = String.format("securities.symbol:\"%s\" or securities.name:\"%s\" or \"%s\"", code, stockItem.getName(), stockItem.getName());

                addWaitCursor();
                NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
            } else if (eventID.equals("OnLinkData")) {
                // params[0] names the calling screen and params[1] the step direction.
                String[] params = AppUtil2.splitEventParam(eventParam);
                if (params[0].equals(SportsNewsModels.CALL_SCR_NEWS)) {
                    if (m_ctrlList == null || m_ctrlList.getDataMgr() == null)
                        return;
                    if (params[1].equals("NEXT")) {
                        // For example, with 5 rows and row 4 current, NEXT makes it 5, which is
                        // not below 5, so it returns to 4 and nothing is posted.
                        int nMaxRow = Integer.parseInt(m_ctrlList.getRowCount());
                        m_nCurrentRow++;
                        if (m_nCurrentRow >= nMaxRow) {
                            m_nCurrentRow--;
                            return;
                        }
                    } else if (params[1].equals("PREV")) {
                        m_nCurrentRow--;
                        if (m_nCurrentRow < 0) {
                            m_nCurrentRow = 0;
                            return;
                        }
                    }
                    // Any other params[1] value re-posts the current row; the payload is the row's
                    // category, section and uid joined by commas.
                    postLinkData("REQUEST_NEWS", String.format("%s,%s,%s",
                            m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                            m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                            m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow)));
                }
            }
        } else if (controlID.equals("Grid0")) {
            if (eventID.equals("OnScrollEnd")) {
                // Pages are 1-based; with last_page 3 a scroll end on page 3 only shows the toast.
                if (m_nCurrentPage < m_nMaxPage) {
                    m_nCurrentPage++;
                    addWaitCursor();
                    NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
                } else {
                    Toast.makeText(WMSmartBaseActivity.getInstance(),
                            "마지막 페이지 입니다.",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (eventID.equals("OnClickUp")) {
                if (m_ctrlList == null || m_ctrlList.getDataMgr() == null)
                    return;
                // Records the clicked row so later NEXT/PREV steps start from it.
                m_nCurrentRow = Integer.parseInt(getCtlProp("Grid0", "selectrow"));
                String sParam = String.format("%s,%s,%s",
                        m_ctrlList.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                        m_ctrlList.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                        m_ctrlList.getPropGridCell("caption", "bd_uid", m_nCurrentRow));
                // Marks CALL_SCR_NEWS under KEY_CALL_SCR, the same id OnLinkData checks before it
                // steps rows.
                setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_NEWS);
                openPopup(SportsNewsModels.SCR_NEWSDETAIL, sParam, "");
            }
        } else if (controlID.equals("Radio0")) {
            if (eventID.equals("OnClick")) {
                // Restarts at page 1 with the stored query; the category here is still the fixed
                // English one.
                m_nMaxPage = 0;
                m_nCurrentPage = 1;
                addWaitCursor();
                NewsRequester.getInstance(this).requestNews(category, m_sKeyWord, m_nCurrentPage);
            }
        }
    }


    @Override
    public void onNewsRequestCompleted(boolean success, int nNewsType, boolean bAdd, Object data) {
        // Only NEWS_ENGLISH responses reach displayNews; any other success type just clears the
        // cursor.
        if (success) {
            if (nNewsType == SportsNewsModels.NEWS_ENGLISH)
                displayNews(bAdd, (SportsNewsModels.SearchResponse) data);
            removeWaitCursor();
        } else {
            removeWaitCursor();
        }
    }

    /**
     * Reads "yyyy-MM-dd'T'HH:mm:ss" from the start of the text and rewrites it as "yyyy/MM/dd
     * HH:mm:ss" with two spaces; text after the seconds is ignored, and a parse failure prints the
     * trace and returns "" so the date cell is blank.
     */
    private String formatDateTime(String strDate) {
        DateFormat formatOrg = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = formatOrg.parse(strDate);
            SimpleDateFormat formatTrans = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
            return formatTrans.format(date);
        } catch (ParseException e) {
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
        // Stored before the empty check, so even an empty page updates the paging limit.
        m_nMaxPage = info.data.last_page;
        if (nRowCount == 0) {
            // An empty append keeps the rows already shown; an empty replace clears the grid and
            // selection and shows a toast.
            if (!bAdd) {
                ddm.setRowCount(0);
                ddm.setClearRowCount(nRowCount, false);
                m_ctrlList.thinNotifyBodyList();
                m_ctrlList.setSelectRow("");
                Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
            }
            Log.e("PKB", info.serverCode + " " + info.serverMessage);
            return;
        }

        int nStart = 0;
        if (bAdd) {
            // For example, 20 existing rows and 10 new documents give nStart 20, a row count of
            // 30, and new rows 20 to 29.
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
            String szTitle = info.data.docs.get(i).title;
            // The first translation's title replaces the original title when any translation
            // exists.
            if( info.data.docs.get(i).translations != null && !info.data.docs.get(i).translations.isEmpty() )
                szTitle = info.data.docs.get(i).translations.get(0).title;
            m_ctrlList.setPropGridCell("caption", "bd_title", nRow, szTitle);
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
