/*
 * Drives a home-screen news panel with two grids: one lists up to five news items for the stocks
 * of a selected watch group, and the other lists up to five economy trend topics.
 * requestCurrentIntrNews and requestTopicNews send requests through NewsRequester. The results
 * come back to onNewsRequestCompleted, which routes each response id to the matching display
 * method. onCreateControl must bind the controls first, because both display methods and
 * requestTopicNews return early while their grid is null. Row taps open detail or topic popups,
 * and the remembered row index lets a detail popup step to the next or previous item through
 * OnLinkData.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.WatchItem;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormViewNewsHome extends FormManager implements NewsRequester.NewsCallback {
    /**
     * Shared watch-list store; requestCurrentIntrNews reads its groups to build the stock keyword
     * list.
     */
    private WatchListManager _iman = WatchListManager.get();

    private CtlGrid m_gridIntr = null;
    private CtlGrid m_gridTopic = null;
    private CtlLabel m_intrEmptyMsg = null;
    private CtlLabel m_topicEmptyMsg = null;

    /**
     * Last page count reported by the latest search response; it is reset to 0, and the page to 1,
     * each time a new interest request starts.
     */
    private int m_nMaxPage = 0;
    private int m_nCurrentPage = 1;
    /**
     * Row of the interest grid last opened in the detail popup; NEXT and PREV in OnLinkData move
     * it from there, while m_nCurrRowTopic holds the row last tapped in the topic grid.
     */
    private int m_nCurrentRow = 0;
    private int m_nCurrRowTopic = 0;

    /**
     * Semicolon-joined KRX codes sent as the search keywords, for example KRX:A1;KRX:B2.
     */
    private String m_sKeywords = "";
    /**
     * Both completion flags are set false on OnFormInit and true once the matching response has
     * been displayed.
     */
    private boolean mIssueNewsComplete = false;
    private boolean mIntrNewsComplete = false;
    /**
     * Group key that was configured when the last interest search completed; onTriggerEvent
     * compares against it to avoid reloading the same group.
     */
    private String mIntrNewsGroupKey = "";

    static final int MILLISECSPERMIN = 60000;

    /**
     * Fills the interest grid from a search response, writing at most five rows. With bAppend the
     * rows go after the existing ones: 3 rows shown plus 12 docs gives 8 rows, with new data at
     * indices 3 to 7. Without bAppend the grid is reset to exactly the new rows and scrolled to
     * the top.
     */
    private void displayIntrNews(boolean bAppend, SportsNewsModels.SearchResponse res) {
        if (m_gridIntr == null || m_gridIntr.getDataMgr() == null) return;

        GridDataManager gdm = m_gridIntr.getDataMgr();

        // A missing body is logged and leaves the grid as it is.
        if (res == null || res.data == null || res.data.docs == null) {
            if (res != null) {
                android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            }
            return;
        }
        int i;
        int nSize = res.data.docs.size();
        int dataIndex = 0;

        m_nMaxPage = res.data.last_page;
        // Caps the rows at five, so a page of 12 docs shows docs 0 to 4 only.
        nSize = (nSize > 5) ? 5 : nSize;
        // An empty result clears the grid, shows a toast and shows the empty label only for a
        // fresh load; an empty appended page leaves the existing rows in place.
        if (nSize == 0) {
            if (!bAppend) {
                Toast.makeText(WMSmartBaseActivity.getInstance(), "검색 결과가 없습니다.", android.widget.Toast.LENGTH_SHORT).show();
                if (m_gridIntr != null) {
                    m_gridIntr.clearData();
                }
                if (m_intrEmptyMsg != null) {
                    m_intrEmptyMsg.setVisible("1");
                }
            }
            android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            return;
        }

        if (m_intrEmptyMsg != null) {//실제로 있다면 false로 하고 그렇치 않은경우 true로
            m_intrEmptyMsg.setVisible("0");
        }

        if (bAppend) {
            dataIndex = gdm.getSize();
            gdm.setRowCount(dataIndex + nSize);
        } else {
            gdm.setRowCount(0);
            gdm.setClearRowCount(nSize, false);
            dataIndex = 0;
        }
        // Refreshes the grid body after the resize and clears the selected row before the new
        // cells are filled.
        m_gridIntr.thinNotifyBodyList();
        m_gridIntr.setSelectRow("");
        String strDate;
        for (i = 0; i < nSize; i++) {
            // A timestamp that cannot be parsed becomes an empty date cell.
            strDate = formatDateTime(res.data.docs.get(i).created_at);
            m_gridIntr.setPropGridCell("caption", "bd_title", dataIndex + i, res.data.docs.get(i).title);
            m_gridIntr.setPropGridCell("caption", "bd_date", dataIndex + i, strDate);
            m_gridIntr.setPropGridCell("caption", "bd_cat", dataIndex + i, res.data.docs.get(i).category);
            m_gridIntr.setPropGridCell("caption", "bd_sect", dataIndex + i, res.data.docs.get(i).section);
            m_gridIntr.setPropGridCell("caption", "bd_uid", dataIndex + i, res.data.docs.get(i).uid);
        }
        if (!bAppend) {
            m_gridIntr.setTopRow("0");
        }

    }

    /**
     * Fills the topic grid from the economy list of a trend-topic response, at most five rows.
     * Rows 0 to nSize-1 are written in place; unlike displayIntrNews, this method neither sets the
     * grid's row count nor appends.
     */
    private void displayTrendTopic(SportsNewsModels.SearchResponse res) {
        if (m_gridTopic == null || m_gridTopic.getDataMgr() == null) return;

        if (res == null || res.data == null || res.data.topics == null) {
            if (res != null) {
                android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            }
            return;
        }
        // A response without an economy list is logged and ignored; an empty list falls through to
        // the empty branch below, which shows a toast and the empty label.
        if (res.data.topics.news.economy == null) {
            android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            return;
        }
        int nSize = 0;
        int i;

        List<SportsNewsModels.TrendTopic> list = res.data.topics.news.economy;
        if (list != null && !list.isEmpty()) {
            nSize = list.size();
        } else {
            nSize = 0;
        }
        nSize = (nSize > 5) ? 5 : nSize;

        if (nSize == 0) {
            Toast.makeText(WMSmartBaseActivity.getInstance(), "뉴스가 없습니다.", android.widget.Toast.LENGTH_SHORT).show();
            if (m_topicEmptyMsg != null) {
                m_topicEmptyMsg.setVisible("1");
            }
            android.util.Log.e("PKB", res.serverCode + " " + res.serverMessage);
            return;
        }

        if (m_topicEmptyMsg != null) {
            m_topicEmptyMsg.setVisible("0");
        }

        for (i = 0; i < nSize; i++) {
            m_gridTopic.setPropGridCell("caption", "bd_title", i, list.get(i).topic);
            m_gridTopic.setPropGridCell("caption", "bd_cat", i, list.get(i).category);
            m_gridTopic.setPropGridCell("caption", "bd_sect", i, list.get(i).section);
            m_gridTopic.setPropGridCell("caption", "bd_uid", i, list.get(i).uid);
        }


    }

    /**
     * Converts a timestamp in the yyyy-MM-ddTHH:mm:ss layout to yyyy/MM/dd, dropping the time.
     * DateFormat.parse reads from the start of the string, so any text after the seconds is
     * ignored; input that does not match returns an empty string instead of throwing.
     */
    private String formatDateTime(String strTime) {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = inFormat.parse(strTime);
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy/MM/dd");
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts a first-page news search for the stocks of the selected watch group. The group comes
     * from the common.Home.SelectedIntrGrp setting, falling back to the first group when the
     * setting is blank; if the key names no group, nothing is requested. With no groups at all,
     * the grid is cleared and the empty label shown instead.
     */
    private void requestCurrentIntrNews() {
        // Goes through this class's own fireEvent, where OnTriggerEvent matches none of the
        // branches, so only the base FormManager handling runs; the COMPLETE counterpart is fired
        // from onNewsRequestCompleted.
        fireEvent("Form", "OnTriggerEvent", "SS", "<<REQUEST_INTRNEWS>><<REQUEST>>");
        if (_iman.getGroupList().size() > 0) {
            String strKey = AppConfig.getString("common.Home.SelectedIntrGrp", "").trim();
            WatchGroup pfd = null;
            if (TextUtils.isEmpty(strKey))
                pfd = _iman.getGroup(0);
            else
                pfd = _iman.getGroup(strKey);
            if (pfd != null) {
                ArrayList codes = new ArrayList();
                ArrayList<WatchItem> watchList = pfd.getItems();
                for (WatchItem pv : watchList) {
                    // Keeps only type-0 items on market J or Q with a non-empty code, and each one
                    // becomes KRX:<code>.
                    if (pv.getType() != 0
                            || (!pv.getMarket().equals("J") && !pv.getMarket().equals("Q"))
                            || pv.getCode() == null || pv.getCode().isEmpty()) continue;
                    codes.add(String.format("KRX:%s", pv.getCode()));
                }
                // If no item qualifies, the keywords are an empty string and the request is still
                // sent.
                m_sKeywords = TextUtils.join(";", (String[]) codes.toArray(new String[codes.size()]));
                m_nMaxPage = 0;
                m_nCurrentPage = 1;
                NewsRequester.getInstance(this).requestNews(SportsNewsModels.CAT_NEWS, m_sKeywords, m_nCurrentPage);
                // The empty label is hidden as soon as the request goes out; displayIntrNews shows
                // it again if the first page comes back empty.
                if (m_intrEmptyMsg != null) {
                    m_intrEmptyMsg.setVisible("0");
                }
            }
        } else {
            if (m_gridIntr != null) {
                m_gridIntr.clearData();
            }
            if (m_intrEmptyMsg != null) {
                m_intrEmptyMsg.setVisible("1");
            }
        }
    }

    /**
     * Constructor
     * <p>
     * param activity Activity
     * param parent Form Manager
     * param serializer TBXML
     */
    public FormViewNewsHome(Activity activity, FormManager parent, TBXML serializer) {
        super(activity, parent, serializer);
    }

    /**
     * Called when form is destroyed.
     */
    public void destroy() {
        super.destroy();

        // Dropping the grid references makes any callback that arrives after destroy hit the null
        // checks in the display methods.
        m_gridIntr = null;
        m_gridTopic = null;
    }

    /**
     * Do something when a event comes from other forms.
     *
     * param id the other form's id
     * param strEvent the event type
     * param strKind info string
     * param strParams info string
     */
    public void fireEvent(String id, String strEvent, String strKind, String strParams) {
        super.fireEvent(id, strEvent, strKind, strParams);
        if (id.equals("Form")) {
            // Completion flags are reset on every form init. Interest news is loaded here only
            // when HOME_NEWS_INDEX holds something other than 0, and an empty value counts as 0.
            if (strEvent.equals("OnFormInit")) {
                mIssueNewsComplete = false;
                mIntrNewsComplete = false;
                String currentAction = this.getSharedData("HOME_NEWS_INDEX", 0);
                currentAction = currentAction.isEmpty() ? "0" : currentAction;

                if (!currentAction.equals("0"))
                    requestCurrentIntrNews();
            } else if (strEvent.equals("OnLinkData")) {
                String[] args = AppUtil2.splitEventParam(strParams);
                if (args[0].equals(SportsNewsModels.CALL_SCR_NEWS)) {
                    if (m_gridIntr == null || m_gridIntr.getDataMgr() == null) return;
                    // NEXT and PREV move m_nCurrentRow within the grid. Past the end, the index
                    // is clamped to the last row and nothing is posted. Below 0, it is clamped to 0 and
                    // nothing is posted. Any other value reposts the current row.
                    if (args[1].equals("NEXT")) {
                        int rowCount = Integer.parseInt(m_gridIntr.getRowCount());
                        if (++m_nCurrentRow >= rowCount) {
                            m_nCurrentRow = rowCount - 1;
                            return;
                        }
                    } else if (args[1].equals("PREV")) {
                        if (--m_nCurrentRow < 0) {
                            m_nCurrentRow = 0;
                            return;
                        }
                    }
                    // Posts the category, section and uid of the current row, joined by commas.
                    postLinkData("REQUEST_NEWS", String.format("%s,%s,%s",
                            m_gridIntr.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                            m_gridIntr.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                            m_gridIntr.getPropGridCell("caption", "bd_uid", m_nCurrentRow)));
                }
            }
        } else if (id.equals("C5_InterestGrid")) {
            // For a tap on the interest grid, the selectrow property is a string that
            // Integer.parseInt must be able to read, and that row becomes the starting point for
            // later NEXT and PREV steps.
            if (strEvent.equals("OnClickUp")) {
                if (m_gridIntr == null || m_gridIntr.getDataMgr() == null) return;
                m_nCurrentRow = Integer.parseInt(getCtlProp("C5.InterestGrid", "selectrow"));
                String data = String.format("%s,%s,%s",
                        m_gridIntr.getPropGridCell("caption", "bd_cat", m_nCurrentRow),
                        m_gridIntr.getPropGridCell("caption", "bd_sect", m_nCurrentRow),
                        m_gridIntr.getPropGridCell("caption", "bd_uid", m_nCurrentRow));
                // CALL_SCR_NEWS is stored under KEY_CALL_SCR before the popup opens; OnLinkData
                // above acts only on events whose first argument is that value.
                setFormSharedData(SportsNewsModels.KEY_CALL_SCR, SportsNewsModels.CALL_SCR_NEWS);
                openPopup(SportsNewsModels.SCR_NEWSDETAIL, data, "");
            }

        } else if (id.equals("C6_IssueGrid")) {
            if (strEvent.equals("OnClickUp")) {
                if (m_gridTopic == null || m_gridTopic.getDataMgr() == null) return;
                m_nCurrRowTopic = Integer.parseInt(getCtlProp("C6.IssueGrid", "selectrow"));
                String data = String.format("%s,%s,%s",
                        m_gridTopic.getPropGridCell("caption", "bd_cat", m_nCurrRowTopic),
                        m_gridTopic.getPropGridCell("caption", "bd_sect", m_nCurrRowTopic),
                        m_gridTopic.getPropGridCell("caption", "bd_uid", m_nCurrRowTopic));
                // Topic taps open the topic list popup with the same category,section,uid string
                // but store no KEY_CALL_SCR value.
                openPopup(SportsNewsModels.SCR_TOPICLIST, data, "");
            }
        }
    }

    /**
     * Called when creating controls
     */
    public void onCreateControl() {
        // Binds the two grids and the two empty-message labels by control name; until this runs
        // they are null and the display methods do nothing.
        super.onCreateControl();
        m_gridIntr = (CtlGrid) getControlObject("C5.InterestGrid");
        m_gridTopic = (CtlGrid) getControlObject("C6.IssueGrid");
        m_intrEmptyMsg = (CtlLabel) getControlObject("C5.lblEmptyMsg");
        m_topicEmptyMsg = (CtlLabel) getControlObject("C6.lblEmptyMsg2");
    }

    /**
     * l_Initialise Evento que se desencadena al inicar el formulario.
     */
    public void onInitialUpdate() {
        super.onInitialUpdate();
    }

    /**
     * On failure nothing is shown and the completion flags stay false. The COMPLETE trigger event
     * is fired for every successful response, including trend topics.
     */
    public void onNewsRequestCompleted(boolean bRet, int id, boolean bAppend, Object oResult) {
        if (bRet) {
            fireEvent("Form", "OnTriggerEvent", "SS", "<<REQUEST_INTRNEWS>><<COMPLETE>>");
            SportsNewsModels.SearchResponse response = null;
            if (id == SportsNewsModels.NEWS_SEARCH) {
                response = (SportsNewsModels.SearchResponse) oResult;
                displayIntrNews(bAppend, response);
                mIntrNewsComplete = true;
                // The key is read from the setting at completion, not captured when the request
                // was sent.
                mIntrNewsGroupKey = AppConfig.getString("common.Home.SelectedIntrGrp", "").trim();
            } else if (id == SportsNewsModels.NEWS_TRENDTOPIC) {
                response = (SportsNewsModels.SearchResponse) oResult;

                displayTrendTopic(response);
                mIssueNewsComplete = true;
            }
        }
    }

    public void onTriggerEvent(String id, String param) {
        // Switching to tab 1 reloads interest news only when no group is configured, or when the
        // configured group differs, ignoring case, from the one last loaded; otherwise the grid
        // keeps its rows.
        if (id.equals("ChangeNewsTab")) {
            if (param.equals("1")) {
                String strKey = AppConfig.getString("common.Home.SelectedIntrGrp", "").trim();
                if (TextUtils.isEmpty(strKey))
                    requestCurrentIntrNews();
                else if (!mIntrNewsGroupKey.equalsIgnoreCase(strKey))
                    requestCurrentIntrNews();
            }
        } else if (id.equals("RequestIssueToWeb")) {
            requestTopicNews(false);
        }
        else if(id.equals("ChangeIntrGroup"))
        {
            // Changing the interest group always reloads, with no key comparison.
            requestCurrentIntrNews();
        }
    }

    /**
     * Requests trend topics only once the topic grid is bound; topic responses are displayed by
     * the NEWS_TRENDTOPIC branch of onNewsRequestCompleted.
     */
    public void requestTopicNews(boolean bAppend) {
        if (m_gridTopic == null || m_gridTopic.getDataMgr() == null) return;
        NewsRequester.getInstance(this).requestTrendTopic();
    }

}
