/*
 * Lets the user pick securities from a searchable single-column list and add them to the currently
 * selected watch group. A form-init event loads the list for the product key, builds the grid view
 * and wires the search box. Product-type and group changes arrive as trigger events and either
 * reload the list or change the target group. Typing or voice input starts a background search
 * over a snapshot list, cancelling any earlier search so only the latest result reaches the
 * adapter. Tapping a row adds it at once, or first asks for confirmation when the code is already
 * in the group; the add path updates both the watch list manager and the on-screen group grid.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.WatchItem;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.KeypadUtils;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StockItem2;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlCombo;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.Interest.CNewCodeSearchAdapter;
import com.cyvera.mainlib.form.CodeSearch.CodeSearchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

/**
 * Keeps the code lists, the group and product keys and the running search task as shared form
 * state, which the event handlers, the insert path and the search task all read.
 */
public class CInterestCodeSearch extends FormManager {

    private CtlContainer m_ctrlCenterContainer = null;
    private CtlButton m_ctrlBtnVoiceSearch = null;
    private CtlCombo m_ctrlCmbInterestGroup = null;            // 그룹선택
    private CtlCombo m_ctrlCmbProductTp = null;                // 상품구분
    /**
     * Grid of the current group's items; InsertIntrItems adds rows here only after the watch list
     * manager accepts them.
     */
    private CtlGrid m_ctrlSelectedItemGrid = null;
    private CtlEditText m_ctrlSearchEdit = null;

    /**
     * Rebuilt on each row tap to hold only the tapped code, then used for the duplicate check
     * against the current group.
     */
    private ArrayList<String> m_SelectedList = new ArrayList<>();
    private ArrayList<CodeItem> _history = new ArrayList<>();

    /**
     * Full list shown when the search box is empty; for the combined product key it also starts
     * with recent-history rows.
     */
    public ArrayList<CodeItem> m_arrCodeList = null;
    /**
     * Snapshot the background search reads; for the combined key it is copied before history rows
     * are added, so searches never return the history duplicates.
     */
    public ArrayList<CodeItem> m_arrCodeListSearch = null;
    /**
     * At most one search is kept here; each new search cancels and drops the previous one first.
     */
    private SearchingCode m_oSearch;
    private Comparator<CodeItem> mGtsSymbolSortComparator;
    public GridView m_GridView = null;
    private CNewCodeSearchAdapter m_AdapterTile = null;
    private WatchListManager _iman = WatchListManager.get();
    protected ResourceManager m_oResMgr = null;

    /**
     * When this equals H0, InsertIntrItems adds nothing.
     */
    private String m_sCurGkey = "";                // 현재 편입상품 그룹
    /**
     * Picks which ItemMaster list loadCodeList copies; set to A0 at form init and later replaced
     * from the shared GWANSIM_PRODUCT_TYPE value.
     */
    private String m_sCurPkey = "";                // 현재 편입검색 상품 구분

    /**
     * Mirrors the search box focus; KeypadOnOff(false) clears the edit focus only while this is
     * true.
     */
    private boolean m_isKeypad = true;
    private CodeItem m_codeItem = null;
    public String m_sCode = "";
    private int m_nCurrentTab = 0;
    /**
     * Number of recent-history rows at the front of m_arrCodeList, passed with it to the adapter;
     * reset to 0 on every reload.
     */
    private int m_nHistoryCount = 0;
    /**
     * Set by the GTS product keys; it switches the background search to the GTS search routine.
     */
    private boolean m_bIsGTS = false;

    public CInterestCodeSearch(Activity oActivity, FormManager oParentForm, TBXML oInfo) {
        super(oActivity, oParentForm, oInfo);
        m_oResMgr = ResourceManager.getInstance(oActivity);
    }

    public ControlManager getControlMgr() {
        return (ControlManager) m_oControlMngr;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check covers a form destroyed before any list was loaded.
        if(m_arrCodeList != null) m_arrCodeList.clear();
    }

    @Override
    public void fireEvent(String strID, String strEvent, String data1, String data2) {
        super.fireEvent(strID, strEvent, data1, data2);
        if (strID == null || strEvent == null) return;
        if (strID.equalsIgnoreCase("Form")) {
            if (strEvent.equals("OnFormInit")) {
                // Order matters: the key must be A0 before loadCodeList so the combined list with
                // history is built, loadCodeList runs before initcontrol so the adapter is created
                // with the loaded list, and the group combo is read only after initcontrol has
                // fetched it.
                m_sCurPkey = "A0";
                loadCodeList();
                initcontrol();
                makeStockSearch();

                // The adapter constructor receives only the list, so the history count is passed
                // here together with it.
                if(m_GridView != null)
                {
                    CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter)m_GridView.getAdapter();
                    adapter.setData(m_arrCodeList, m_nHistoryCount);
                }

                // 관심그룹값
                m_sCurGkey = m_ctrlCmbInterestGroup.getKeyData();
            } else {
                return;
            }
        } else if(strID.equalsIgnoreCase("ContSearch_EdtSearch")) {
            // Each character typed in the search edit restarts the search.
            if(strEvent.equals("OnEditChar")) {
                SearchCode();
            }
        }
    }

    /**
     * Looks up the controls by path, then builds a GridView sized to the form width and the center
     * container height and attaches it to the container. It must run after loadCodeList, since the
     * adapter gets m_arrCodeList at construction.
     */
    protected void initcontrol() {
        m_ctrlCenterContainer = (CtlContainer) getControlObject("ContCodeList");
        m_ctrlCmbInterestGroup = (CtlCombo) getControlObject("ContSelect.cmbGroupList");
        m_ctrlCmbProductTp = (CtlCombo) getControlObject("ContSearch.cmbProductList");
        m_ctrlSelectedItemGrid = (CtlGrid) getControlObject("GdItemList");
        m_ctrlSearchEdit = (CtlEditText) getControlObject("ContSearch.EdtSearch");
        m_ctrlBtnVoiceSearch = (CtlButton) getControlObject("ContSearch.BtnVoiceSearch");

        int nWidth = AppUtil2.calcResize((int)getFormRect().width(), 1);
        int nHeight = AppUtil2.calcResize(m_ctrlCenterContainer.getHeightVal(), 0);

        m_GridView = new GridView(m_oActivity);
        m_GridView.setPadding(0, 0, 0, 0);
        m_GridView.setNumColumns(1);
        m_GridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        m_GridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout.LayoutParams glp = new FrameLayout.LayoutParams(nWidth, nHeight);
        glp.leftMargin = 0;
        glp.topMargin = 0;

        CNewCodeSearchAdapter.OnItemSelectListener iSelectLis = new CNewCodeSearchAdapter.OnItemSelectListener() {
            @Override
            public void OnItemSelectListener(Object obj, int position, boolean isCheck) {
                // The tapped item is kept so that a later OK from the duplicate confirmation can
                // still insert it.
                m_codeItem = (CodeItem)obj;
                m_SelectedList.clear();
                if(m_codeItem != null && !TextUtils.isEmpty(m_codeItem.getCode()))
                    m_SelectedList.add(m_codeItem.getCode());       //클릭한 그리드의 종목코드만 가져옴.
                // A code already in the group opens the confirmation popup; otherwise it is
                // inserted immediately.
                if(_iman.isItemsInGroup(m_SelectedList, m_sCurGkey))
                    AskDuplicateAgree();
                else
                    InsertIntrItems();
            }
        };
        m_AdapterTile = new CNewCodeSearchAdapter(m_oActivity, this, m_arrCodeList, iSelectLis);
        m_GridView.setAdapter(m_AdapterTile);
        m_ctrlCenterContainer.addView(m_GridView, glp);
    }

    /**
     * With true it focuses the search edit and requests the soft keyboard; with false it clears
     * the edit focus only if the edit had focus. Either way it then calls hideSoftInputFromWindow
     * with the edit's window token. It returns at once when the edit has not been looked up yet.
     */
    public void KeypadOnOff(boolean _isShow){
        if(m_ctrlSearchEdit == null) return;
        InputMethodManager im = (InputMethodManager) AppUtil2.getMainActivity().getSystemService(AppUtil2.getMainActivity().INPUT_METHOD_SERVICE);
        if(_isShow) {
            KeypadUtils.setFocusEdit(m_ctrlSearchEdit);
            im.showSoftInput(m_ctrlSearchEdit, InputMethodManager.SHOW_IMPLICIT);
        } else{
            if(m_isKeypad){
                KeypadUtils.setFocusEdit(null);
            }
        }
        im.hideSoftInputFromWindow(m_ctrlSearchEdit.getWindowToken(), 0);
    }

    /**
     * Replaces m_arrCodeList with a fresh copy of the ItemMaster list chosen by m_sCurPkey, after
     * resetting the history count and the GTS flag; unknown keys give an empty list.
     */
    public void loadCodeList() {
        if(m_arrCodeList != null) {
            m_arrCodeList.clear();
            m_arrCodeList = null;
        }

        m_nHistoryCount = 0;
        m_bIsGTS = false;
        // On the first call from form init the grid does not exist yet, so this step is skipped.
        if(m_GridView != null)
            m_GridView.setVisibility(View.VISIBLE);

        // 종합
        if(m_sCurPkey.equals("A0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrSortedStockNameList);
            m_arrCodeListSearch = new ArrayList<CodeItem>(m_arrCodeList);
            // 최근 조회 종목을 목록 맨 앞에 추가
            ArrayList<WatchItem> historyItems = _iman.makeHistory().getHistory().getItems();
            // Reversing and then inserting each entry at index 0 leaves them at the top in their
            // original order: history [a, b, c] becomes [c, b, a], and inserting c, then b, then a
            // at the front yields [a, b, c, master...] with m_nHistoryCount 3.
            Collections.reverse(historyItems);
            for(WatchItem history : historyItems) {
                // Entries with an empty code are skipped and not counted.
                if(history.getCode().isEmpty()) continue;
                // A history code no longer in ItemMaster is skipped.
                CodeItem codeItem = ItemMaster.getCodeItem(history.getCode());
                if(codeItem == null) continue;
                // Each history row is a new StockItem2 built from the history code plus the master
                // item's name and market type, prepended rather than reusing the master item.
                StockItem2 recentItem = new StockItem2();
                recentItem.code = history.getCode();
                recentItem.korName = codeItem.getDivName();
                recentItem.cMarketType = codeItem.getMarketType();
                m_arrCodeList.add(0, recentItem);
                m_nHistoryCount++;
            }
            // The early return skips the search-list copy and the grid-height update below; the
            // search snapshot was already taken before the history rows were added.
            return;
        } else if(m_sCurPkey.equals("S0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrOnlyStockNameList);
        } else if(m_sCurPkey.equals("ETF0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrETFNameList);
        } else if(m_sCurPkey.equals("ETN0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrETNNameList);
        } else if(m_sCurPkey.equals("OTC0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrKOtcNameList);
        } else if(m_sCurPkey.equals("KONEX0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrKonexList);
        } else if(m_sCurPkey.equals("PRE0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrPreemtiveNameList);
        } else if(m_sCurPkey.equals("XCLASS0")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrXClassNameList);
        } else if(m_sCurPkey.equals("0")) {
            // Keys "0" through "8" index m_arrGtsStockList directly, so key "3" copies the list at
            // index 3, and each of them sets m_bIsGTS.
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(0));
        } else if(m_sCurPkey.equals("1")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(1));
        } else if(m_sCurPkey.equals("2")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(2));
        } else if(m_sCurPkey.equals("3")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(3));
        } else if(m_sCurPkey.equals("4")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(4));
        } else if(m_sCurPkey.equals("5")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(5));
        } else if(m_sCurPkey.equals("6")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(6));
        } else if(m_sCurPkey.equals("7")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(7));
        } else if(m_sCurPkey.equals("8")) {
            m_bIsGTS = true;
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrGtsStockList.get(8));
        } else if(m_sCurPkey.equals("A3")) {
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrELWNameList);
        } else if(m_sCurPkey.equals("INDEX1")) {                      // 코스피 업종
            // Passing through a LinkedHashSet drops duplicates by CodeItem equality while keeping
            // first-seen order.
            LinkedHashSet<CodeItem> hs = new LinkedHashSet<CodeItem>(ItemMaster.m_arrKOSPIUpJong);
            m_arrCodeList = new ArrayList<CodeItem>(hs);
        } else if(m_sCurPkey.equals("INDEX2")) {                      // 코스닥 업종
            m_arrCodeList = new ArrayList<CodeItem>(ItemMaster.m_arrKOSDAQUpJong);
        } else if(m_sCurPkey.equals("FUT") || m_sCurPkey.equals("OVF")) {
            // These product keys show no list: the grid is hidden and the list is left empty.
            m_GridView.setVisibility(GridView.INVISIBLE);
            m_arrCodeList = new ArrayList<CodeItem>();
        } else{
            m_arrCodeList = new ArrayList<CodeItem>();
        }

        // For every non-combined key the search snapshot equals the loaded list, and the grid
        // height is reapplied from the container.
        m_arrCodeListSearch = new ArrayList<CodeItem>(m_arrCodeList);
        final int nHeight = AppUtil2.calcResize(m_ctrlCenterContainer.getHeightVal(), 0);
        ViewGroup.LayoutParams params = m_GridView.getLayoutParams();
        params.height = nHeight;
        m_GridView.setLayoutParams(params);
    }

    @Override
    public void onInitialUpdate() {
    }

    @Override
    public void onReceiveTranComplete(String strTrCode) {
        // Both transaction codes rebuild the list the same way from their own output block,
        // marking every row with market type W and adding no history rows.
        super.onReceiveTranComplete(strTrCode);
        if(strTrCode.equals("E5140_1")) {
            m_nHistoryCount = 0;
            m_arrCodeList.clear();
            int nCount = m_oDataMngr.getDataCount(0, strTrCode, "E5140OutBlock4");
            ArrayList<CodeItem> codeArr = new ArrayList<CodeItem>();
            for(int i = 0; i < nCount; i++) {
                StockItem2 item = new StockItem2();
                // bNum false leaves missing values as returned instead of turning them into "0".
                item.code = GetTrData("code", 0, i, strTrCode, "E5140OutBlock4", false);
                item.korName = GetTrData("hname", 0, i, strTrCode, "E5140OutBlock4", false);
                item.cMarketType = 'W';
                codeArr.add(item);
            }
            m_arrCodeList = new ArrayList<CodeItem>(codeArr);
            m_arrCodeListSearch = new ArrayList<CodeItem>(m_arrCodeList);
            String sGwansimType = getSharedData("GWANSIM_PRODUCT_TYPE", 0);
            // The product key and the adapter are updated only when the shared product type
            // differs from the current key; when it matches, the lists are replaced but setData is
            // not called here.
            if(!m_sCurPkey.equals(sGwansimType)) {
                m_sCurPkey = sGwansimType;
                if(m_GridView != null) {
                    CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter)m_GridView.getAdapter();
                    adapter.setData(m_arrCodeList, m_nHistoryCount);
                }
            }
        } else if(strTrCode.equals("IVOELWREQ02_1")) {
            m_nHistoryCount = 0;
            m_arrCodeList.clear();
            int nCount = m_oDataMngr.getDataCount(0, strTrCode, "IVOELWREQ02Out4");
            ArrayList<CodeItem> codeArr = new ArrayList<CodeItem>();
            for(int i = 0; i < nCount; i++) {
                StockItem2 item = new StockItem2();
                item.code = GetTrData("shrn_iscd", 0, i, strTrCode, "IVOELWREQ02Out4", false);
                item.korName = GetTrData("hts_kor_isnm", 0, i, strTrCode, "IVOELWREQ02Out4", false);
                item.cMarketType = 'W';
                codeArr.add(item);
            }
            m_arrCodeList = new ArrayList<CodeItem>(codeArr);
            m_arrCodeListSearch = new ArrayList<CodeItem>(m_arrCodeList);
            String sGwansimType = getSharedData("GWANSIM_PRODUCT_TYPE", 0);
            if(!m_sCurPkey.equals(sGwansimType)) {
                m_sCurPkey = sGwansimType;
                if(m_GridView != null) {
                    CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter)m_GridView.getAdapter();
                    adapter.setData(m_arrCodeList, m_nHistoryCount);
                }
            }
        }
    }

    @Override
    public void onTriggerEvent(String strEventID, String data) {
        if(strEventID == null) return;

        // Only this group key decides where InsertIntrItems adds items.
        if(strEventID.equals("ChangeInterestGroup")) {
            String sEvent = m_ctrlCmbInterestGroup.getKeyData();
            if(m_sCurGkey != sEvent) {
                m_sCurGkey = sEvent;
            }
        } else if(strEventID.equals("ProductTypeChange")) {
            // The new product key comes from shared data, not from the event argument; an
            // unchanged key causes no reload.
            String sGwansimType = getSharedData("GWANSIM_PRODUCT_TYPE", 0);
            if(!m_sCurPkey.equals(sGwansimType)) {
                m_sCurPkey = sGwansimType;
                loadCodeList();
                if(m_GridView != null) {
                    CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter)m_GridView.getAdapter();
                    adapter.setData(m_arrCodeList, m_nHistoryCount);
                }
            }
        } else if(strEventID.equals("ChangeCtrlSize")) {
            // Recomputes the grid height from the container after a size change, and does nothing
            // before initcontrol has run.
            if(m_ctrlCenterContainer == null) return;
            final int nHeight = AppUtil2.calcResize(m_ctrlCenterContainer.getHeightVal(), 0);
            ViewGroup.LayoutParams params = m_GridView.getLayoutParams();
            params.height = nHeight;
            m_GridView.setLayoutParams(params);
        }
    }

    @Override
    public void onPopupReturn(String hPopup, String reData) {
        // An OK result for a CONFIRM popup inserts the item remembered from the last row tap.
        if(hPopup.equals("CONFIRM") && reData.equals("OK")) {
            InsertIntrItems();
        }
        else if(hPopup.equals("FOCodeSelect")) {
            // The return value holds caret-separated codes, so "A^B" gives two lookups; codes
            // ItemMaster cannot resolve are dropped, and each resolved one is logged to analytics
            // before the batch is inserted.
            String[] sCode = reData.split("\\^");
            ArrayList<CodeItem> codeArr = new ArrayList<CodeItem>();
            for(String code : sCode) {
                CodeItem item = ItemMaster.getCodeItem(code);
                if(item != null) {
                    codeArr.add(item);
                    AppUtil2.sendEventToGA("관심그룹_상세", "종목추가", item.getCode() + "_" + item.getName().trim(), null);
                }
            }
            InsertIntrItems(codeArr);
        } else if(hPopup.equals("OverseaFuOpCode")) {           // 해외선물
            ArrayList<CodeItem> codeArr = new ArrayList<CodeItem>();
            // A single code; if it does not resolve, the list stays empty and InsertIntrItems
            // returns at once.
            CodeItem item = ItemMaster.getCodeItem(reData);
            if(item != null)
                codeArr.add(item);
            InsertIntrItems(codeArr);
        }
        // The base handler runs after the local handling, for every popup.
        super.onPopupReturn(hPopup, reData);
    }

    /**
     * 관심종목추가
     */
    private void InsertIntrItems() {
        // Wraps the last tapped item as a one-element batch, logs it to analytics and hands it to
        // the batch insert; with no tap yet nothing happens.
        if(m_codeItem == null) return;
        ArrayList<CodeItem> codeArr = new ArrayList<CodeItem>();
        codeArr.add(m_codeItem);
        AppUtil2.sendEventToGA("관심그룹_상세", "종목추가", m_codeItem.getCode() + "_" + m_codeItem.getName().trim(), null);
        InsertIntrItems(codeArr);
    }

    /**
     * Reads one field of row nPos from a received block; with bNum set, a null or blank value
     * becomes "0".
     */
    private String GetTrData(final String szID, final int nIdx, final int nPos,
                             final String szTrNum, final String szLabel, boolean bNum) {
        String szData = m_oDataMngr.getDataValue(nIdx, szTrNum, szLabel, szID, nPos);
        if(bNum && (szData == null || szData.trim().length() == 0)) {
            szData = "0";
        }

        return szData;
    }

    /**
     * Adds the batch to the current group unless the group key is H0, choosing the insert row from
     * the grid selection and the AddType setting; an empty batch returns at once.
     */
    private void InsertIntrItems(ArrayList<CodeItem> codeArr) {
        if(codeArr.size() == 0) return;
        String sAddType = AppConfig.loadConfigData(getLayout().getContext(), "111x", "AddType"); //1이면 먼저등록한걸 위로올려준다. in,out

        if(!m_sCurGkey.equals("H0")) {
            String sSelRow = m_ctrlSelectedItemGrid.getSelectRow();
            int nRowCount = Integer.parseInt(m_ctrlSelectedItemGrid.getRowCount());
            int nSelRow = Integer.parseInt(sSelRow);

            getControlObject("ContSelect.ChkAll").setProperty("chksilence", "0");
            // With no selection (a negative row) and AddType not "1", rows go to the top at 0;
            // with AddType "1" they go after the last row; with a selection they go at the
            // selected row, so with 10 rows and row 3 selected the items land at 3, 4 and onward.
            if(nSelRow < 0) {
                if(!sAddType.equals("1")) {
                    nRowCount = 0;
                }
            } else {
                if(nRowCount > nSelRow) {
                    nRowCount = nSelRow;
                }
            }

            // The manager is updated first; on failure its error message is shown and the grid is
            // left untouched, so the grid changes only when the manager has accepted the batch.
            if(!_iman.addItemObjects(m_sCurGkey, codeArr, nRowCount)) {// 데이터 추가
                Toast.makeText(getLayout().getContext(), _iman.getErrMsg(), Toast.LENGTH_SHORT).show();
                return;
            }

            for(int i = 0; i < codeArr.size(); i++) {
                // Rows are inserted at consecutive positions in batch order, and each is filled
                // with name, code and market text.
                m_ctrlSelectedItemGrid.insertRow(String.format("%d", nRowCount + i));
                m_ctrlSelectedItemGrid.setCellValue("bd_CodeName", nRowCount + i, codeArr.get(i).getName());
                m_ctrlSelectedItemGrid.setCellValue("bd_Code", nRowCount + i, codeArr.get(i).getCode());
                m_ctrlSelectedItemGrid.setCellValue("bd_Market", nRowCount + i, codeArr.get(i).getMarketTypeText());
            }
            String sRow = String.format("%d", nRowCount);
            // Scrolls to the first inserted row and fires InsertInterestItems; the toast names
            // only the first item of the batch.
            m_ctrlSelectedItemGrid.setVisibleRow(sRow);
            triggerEvent("", "InsertInterestItems", "");
            Toast.makeText(getLayout().getContext(), "관심종목(" + codeArr.get(0).getName().trim() + ")이 등록되었습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnVoiceResult(ArrayList<CodeItem> ret) {
        // Voice results replace the shown list directly and are passed with no history rows.
        listSetAdapter(ret);

        String layoutId = LinkData.getDataClear("OPEN_INTEREST_CHECK_TIP", true);
        if(layoutId != null && layoutId.length() > 0){
            if(layoutId.equals("check")) {
            }
        }
    }

    @Override
    public void OnVoiceResultEx(ArrayList<String> ret) {
        if(ret == null) return;
        // The pending search is cancelled for each entry; the first non-empty string starts a new
        // search and ends the loop, while an empty string restores the full list with its history
        // rows.
        for(String result : ret) {
            if(m_oSearch != null){
                if (m_oSearch.getStatus() == AsyncTask.Status.RUNNING){
                    m_oSearch.cancel(true);
                }
                m_oSearch = null;
            }
            if (!result.isEmpty()) {
                m_oSearch = new CInterestCodeSearch.SearchingCode();
                m_oSearch.execute(result);
                break;
            }
            else {
                CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter) m_GridView.getAdapter();
                adapter.setData(m_arrCodeList, m_nHistoryCount);
            }
        }
    }

    /**
     * Styles the search edit and attaches its key, focus and voice-button handlers; it must run
     * after initcontrol, which looks up the edit and the button.
     */
    public void makeStockSearch() {
        m_ctrlSearchEdit.setHint("종목명(초성) 또는 종목 코드 검색");
        m_ctrlSearchEdit.setHintTextColor(Color.parseColor("#adadad"));
        m_ctrlSearchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));
        m_ctrlSearchEdit.setTextColor(ResourceManager.getColor(24));
        m_ctrlSearchEdit.setTypeface(ResourceManager.getFont());
        m_ctrlSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        m_ctrlSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor actions that arrive without a KeyEvent are not handled here.
                if(event == null) return false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Enter on an empty result list clears the text and consumes the key;
                    // otherwise the first row's code is stored in m_sCode and returning false lets
                    // the default handling continue.
                    if (m_GridView.getAdapter().getCount() <= 0) {
                        ((EditText) v).setText("");
                        return true;
                    }
                    m_sCode = ((CodeItem) m_GridView.getAdapter().getItem(0)).getCode();
                }
                return false;
            }
        });
        m_ctrlSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the keyboard; losing it only records the state.
                m_isKeypad = hasFocus;
                if(m_isKeypad) {
                    KeypadOnOff(true);
                }
            }
        });
        m_ctrlBtnVoiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item master type is set from m_nCurrentTab (1 for tab 0, 2 otherwise) before
                // a message carrying this form is sent to the main activity.
                if(m_nCurrentTab == 0) {
                    ItemMaster.m_nType = 1;
                } else {
                    ItemMaster.m_nType = 2;
                }
                AppUtil2.getMainActivity().sendMessage(66, 0, 0, CInterestCodeSearch.this);
            }
        });
    }

    /**
     * Does the same as the voice button handler but sends message 64 instead of 66.
     */
    public void openGoogleVoiceDialog() {
        if(m_nCurrentTab == 0) {
            ItemMaster.m_nType = 1;
        } else {
            ItemMaster.m_nType = 2;
        }
        AppUtil2.getMainActivity().sendMessage(64, 0, 0, CInterestCodeSearch.this);
    }

    /**
     * Reads the trimmed search text and cancels any earlier search, then shows the full list for
     * empty text or otherwise starts a background search.
     */
    public void SearchCode() {
        if(m_ctrlSearchEdit == null) return;

        String strKeyword = m_ctrlSearchEdit.getCaption().trim();

        if(m_oSearch != null){
            // A task cancelled this way does not get onPostExecute, so a slower earlier search
            // cannot overwrite the newer result.
            if (m_oSearch.getStatus() == AsyncTask.Status.RUNNING){
                m_oSearch.cancel(true);
            }
            m_oSearch = null;
        }

        if (strKeyword.isEmpty()){
            CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter) m_GridView.getAdapter();
            adapter.setData(m_arrCodeList, m_nHistoryCount);
        }
        else {
            m_oSearch = new CInterestCodeSearch.SearchingCode();
            m_oSearch.execute(strKeyword);
        }
    }

    /**
     * Matches the keyword off the UI thread against m_arrCodeListSearch and hands the result to
     * the adapter in onPostExecute, which AsyncTask skips for cancelled tasks.
     */
    public class SearchingCode extends AsyncTask<String, Integer, ArrayList<CodeItem>> {
        public boolean isRunning = false;
        @Override
        protected void onCancelled() {
            // bStop is raised only when the task is cancelled after doInBackground has started.
            if(isRunning) {
                bStop = true;
            }
            super.onCancelled();
        }

        public boolean bStop = false;
        CodeSearchHelper helper = new CodeSearchHelper();

        @Override
        protected ArrayList<CodeItem> doInBackground(String... params) {
            isRunning = true;
            ArrayList<CodeItem> list = null;
            String strKeyword = params[0].trim();
            // GTS lists use the GTS search routine with a null third argument; an empty keyword
            // returns the snapshot list itself rather than a copy.
            if (!strKeyword.equals("")) {
                if(!m_bIsGTS)
                    list = helper.getSearchResult(m_arrCodeListSearch, strKeyword);
                else
                    list = helper.getNewGtsSearchResult(m_arrCodeListSearch, strKeyword, null);
            } else {
                list = m_arrCodeListSearch;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<CodeItem> result) {
            bStop = false;
            isRunning = false;  // 종료시 초기화 필요
            // Reaching this point means the task was not cancelled, so its result replaces the
            // shown list.
            listSetAdapter(result);
        }
    }

    /**
     * Search and voice results are shown with a history count of 0, since they carry no history
     * rows.
     */
    public void listSetAdapter(ArrayList<CodeItem> itemList) {
        CNewCodeSearchAdapter adapter = (CNewCodeSearchAdapter)m_GridView.getAdapter();
        adapter.setData(itemList, 0);
    }

    /**
     * Opens the duplicate-confirmation popup; the caret separates the title from the message.
     */
    private void AskDuplicateAgree() {
        openFramePopup("X04m112u", "관심종목 추가확인^관심그룹에 이미 등록되어 있는 종목입니다.\n중복 추가하시겠습니까?", "");
    }

    @Override
    public void onFormClose() {
        super.onFormClose();
    }

    /**
     * Created on the first call and cached afterwards; orders items by the natural order of
     * getSymbol().
     */
    public Comparator getGtsSymbolSortComparator(){
        if(mGtsSymbolSortComparator == null){
            mGtsSymbolSortComparator = new Comparator<CodeItem>(){
                @Override
                public int compare(CodeItem o1, CodeItem o2){
                    return o1.getSymbol().compareTo(o2.getSymbol());
                }
            };
        }
        return mGtsSymbolSortComparator;
    }
}
