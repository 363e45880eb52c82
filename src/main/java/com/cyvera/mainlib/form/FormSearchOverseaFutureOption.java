/*
 * Lets the user pick an overseas futures or option code from the ItemMaster master lists and hands
 * the chosen code back. fireEvent dispatches every control event; on OnFormInit it builds the
 * futures grid and the underlying-asset grid, then preselects the underlying of the incoming item
 * code. makeFutureData fills mFutureGrid and mapFuCode, and onSelectOverseaFut reads mapFuCode
 * back on a click. makeOptionItemData fills mOpItemGrid and arrUnderCodeList in the same row
 * order. selectedOptionItemData turns one underlying row into a strike-by-month matrix, four
 * months per page, and stores each option code in a cell name that onSelectOverseaOption later
 * reads.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FuturesSymbolInfo;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.OverseaOption;
import com.norsania.mi.ocr.OverseaOptionItem;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockItem2;
import com.cyvera.corelib.control.CtlCombo;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlItemCode;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.CtlTab;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Form manager whose state lives per instance; the grids and lookup maps below are rebuilt by the
 * make and selected methods rather than updated in place.
 */
public class FormSearchOverseaFutureOption extends FormManager {

///////////////////////////////////////////
// Local Data / Properties

    // 타입을 가지는 enum 타입
    private enum mType {
        OVCFUTURE, OVCOPTION
    }

    // 변수선언
    public static final String LOG_TAG = "FormSearchOverseaFutureOption";
    mType mCurrMarket = mType.OVCFUTURE;                        // 현재 종목의 타입
    /**
     * Two-digit month to single letter, filled in onCreateControl and read by getFutDispText; for
     * example "03" gives "H".
     */
    HashMap<String, String> mapMonthToSymbol = new HashMap<String, String>();
    HashMap<String, String> mapSymbolToMonth = new HashMap<String, String>();
    /**
     * Key is the grid row index followed by the body cell id, value is the full futures code; row
     * 2, cell bd_cell1 gives key "2bd_cell1". Cleared and refilled by makeFutureData.
     */
    HashMap<String, String> mapFuCode = new HashMap<String, String>();

    /**
     * Row of mOpItemGrid whose options are shown; selectedOptionItemData commits it only after its
     * paging check passes.
     */
    int m_nOpGridPos = 0;
    /**
     * Holds the previously shown underlying row, saved when the user clicks a new one.
     */
    int m_nOpGridOldPos = -1;
    /**
     * Zero-based page of month columns, four months per page; reset to 0 for a new underlying,
     * moved by the distant and nearby month buttons, and stepped back by selectedOptionItemData
     * when it overshoots the last page.
     */
    int m_nOptionPos = 0;
    /**
     * Month-year values of the current page in column order; isExistMonth turns a value into its
     * 1-based column.
     */
    ArrayList<String> mArrOpHeader = new ArrayList<String>();
    /**
     * Under codes in the same order as the rows of mOpItemGrid, so a list index equals a grid row;
     * replaced on each makeOptionItemData call.
     */
    ArrayList<String> arrUnderCodeList = new ArrayList<String>();

    // 컨트롤을 담을 참조변수 선언
    CtlGrid mFutureGrid ;                // 선물 그리드
    CtlGrid mOpItemGrid ;                // 옵션아이템 그리드(국가,기초자산)
    CtlGrid mOpCodeGrid ;                // 옵션코드 그리드
    CtlRadioGroup mRdoCallPut ;          // Call, Put
    CtlGrid mOpCodePutGrid;              // Put그리드
    CtlItemCode mItemCode ;              // 기초자산 아이템코드
    CtlTab mTab ;                        // 종목 탭
    CtlCombo mCboFuSel ;                 // 선물 콤보(전체, CME, HKE)
    CtlCombo mCboOpSel ;                 // 옵션 콤보(전체, CME, HKE)

///////////////////////////////////////////
// Constructor/Disposer & initializer

    /**
     * 함수명: FormSearchOverseaFutureOption
     * 설 명: Constructor/Disposer & initializer
     * 파라미터: Activtiy activity, FormManager parent, TBXML layoutXml
     * 리턴값: void
     * */
    public FormSearchOverseaFutureOption(Activity activity, FormManager parent, TBXML layoutXml) {
        super(activity, parent, layoutXml);
    }

///////////////////////////////////////////
// Virtual Function Overriding

    /**
     * 함수명: onCreateControl
     * 설 명: 컨트롤객체를 생성하여 참조변수에 담아준다.
     * 파라미터: void
     * 리턴값: void
     * */
    @Override
    public void onCreateControl() {
        // 컨트롤객체를 생성하여 참조변수에 담아준다.
        mFutureGrid = (CtlGrid) getControlObject("C0.Grid0");
        // Control ids here are dotted, whereas fireEvent matches the same controls by underscored
        // source ids such as C1_Grid1.
        mOpItemGrid = (CtlGrid) getControlObject("C1.Grid1");
        mOpCodeGrid = (CtlGrid) getControlObject("C1.Grid5");
        mOpCodeGrid.m_isUseScriptShow = true;
        mRdoCallPut = (CtlRadioGroup) getControlObject("C1.Radio2");
        mItemCode = (CtlItemCode) getControlObject("ItemCode0");
        mTab = (CtlTab) getControlObject("TabMarket");
        mCboFuSel = (CtlCombo) getControlObject("C0.Combo1");
        mCboOpSel = (CtlCombo) getControlObject("C1.Combo2");

        // 선물코드(Symbol)과 월물(01 ~ 12)을 Key-Value 형식으로 저장한다.
        {
            // Each letter-month pair is stored in both directions, so the two maps must stay
            // mirror images when one is edited.
            mapSymbolToMonth.put("F", "01");
            mapSymbolToMonth.put("G", "02");
            mapSymbolToMonth.put("H", "03");
            mapSymbolToMonth.put("J", "04");
            mapSymbolToMonth.put("K", "05");
            mapSymbolToMonth.put("M", "06");
            mapSymbolToMonth.put("N", "07");
            mapSymbolToMonth.put("Q", "08");
            mapSymbolToMonth.put("U", "09");
            mapSymbolToMonth.put("V", "10");
            mapSymbolToMonth.put("X", "11");
            mapSymbolToMonth.put("Z", "12");

            mapMonthToSymbol.put("01", "F");
            mapMonthToSymbol.put("02", "G");
            mapMonthToSymbol.put("03", "H");
            mapMonthToSymbol.put("04", "J");
            mapMonthToSymbol.put("05", "K");
            mapMonthToSymbol.put("06", "M");
            mapMonthToSymbol.put("07", "N");
            mapMonthToSymbol.put("08", "Q");
            mapMonthToSymbol.put("09", "U");
            mapMonthToSymbol.put("10", "V");
            mapMonthToSymbol.put("11", "X");
            mapMonthToSymbol.put("12", "Z");
        }
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();
    }

///////////////////////////////////////////
// Override Function

    @Override
    public void fireEvent(String sourceId, String eventId, String source, String eventParam) {
        // Base handling runs first, then this form's own dispatch.
        super.fireEvent(sourceId, eventId, source, eventParam);

        // Any exception from the handlers below is logged with the event id and swallowed, so a
        // bad event parameter leaves the form open.
        try{
            if (sourceId.equalsIgnoreCase("Form")) {

                // makeOptionItemData must run before the search below, because the row lookup
                // reads the arrUnderCodeList it builds.
                if (eventId.equals("OnFormInit")) // 폼 초기화 시
                {
                    makeFutureData();
                    makeOptionItemData();

                    // 아이템코드가 없을 경우 빈 문자열
                    String strItemCode = "";
                    // The code the form was opened with; an empty code matches no option, so
                    // nothing is preselected.
                    if (!TextUtils.isEmpty(mItemCode.getCodeItem()))
                        strItemCode = mItemCode.getCodeItem();

                    // 아이템코드와 일치하는 종목코드를 m_arrOverseaOption에서 검색
                    OverseaOption searchdata = null;
                    // Linear search for the option whose code equals the incoming code; with no
                    // match searchdata stays null and the option grid is not filled.
                    ArrayList<OverseaOption> arrOverseaOption = ItemMaster.m_arrOverseaOption;
                    if (arrOverseaOption != null) {
                        for (OverseaOption search : arrOverseaOption) {
                            if (TextUtils.equals(strItemCode, search.getCode())) {
                                searchdata = search;
                                break;
                            }
                        }
                    }

                    // 찾은 종목코드의 기초자산명을 가져옴.(코드에 해당하는 기초자산을 찾음)
                    String strUnderCode = "";
                    String strFindItemName = "";
                    int nRow = 0;
                    boolean isReqRow = false;
                    if (searchdata != null) {
                        strUnderCode = ! TextUtils.isEmpty(searchdata.getUnderCode()) ? searchdata.getUnderCode() : "";
                        String strReqUnderCode = strUnderCode;

                        // 요청된 기초자산 명을 가져옴.(기초자산 코드에 해당하는 명 찾음)
                        ArrayList<OverseaOptionItem> arrOverseaOptionItem = ItemMaster.m_arrOverseaOptionItem;
                        if (arrOverseaOptionItem != null)
                        {
                            for (OverseaOptionItem itemSearch : arrOverseaOptionItem) {

                                // A blank under code falls back to the value held so far, so the
                                // comparison uses the most recent non-empty code; on a match
                                // strUnderCode equals the requested code, which the row search
                                // below relies on.
                                strUnderCode = ! TextUtils.isEmpty(itemSearch.getUnderCode()) ? itemSearch.getUnderCode() : strUnderCode;
                                if (TextUtils.equals(strUnderCode, strReqUnderCode)) {
                                    strFindItemName = !TextUtils.isEmpty(itemSearch.getEngName()) ? itemSearch.getEngName() : "";
                                    break;
                                }
                            }
                        }

                        // 요청된 기초자산 명이 Option Item 그리드에 존재하는지 검색
                        // 찾으면 해당 열을 이름을 설정
                        if (!TextUtils.isEmpty(strFindItemName) && arrUnderCodeList != null)
                        {
                            nRow = 0;
                            for (String strCode : arrUnderCodeList) {

                                if (TextUtils.equals(strUnderCode, strCode)) {
                                    m_nOpGridPos = nRow;
                                    isReqRow = true;
                                    break;
                                }

                                nRow++;
                            }
                        }
                    }

                    // 찾았을 경우 기초자산 명으로 InitCode를 설정
                    if (isReqRow)
                    {
                        // Announces the matched underlying name only when its row was found in the
                        // current list.
                        triggerEvent("", "InitCode", strFindItemName); // 요청된 아이템명으로 설정
                    }

                    // 아이템코드에 해당되는 기초자산 Row정보 찾기(nRow번째 Row)
                    int nPos = 0;
                    // When no row matched, m_nOpGridPos keeps its earlier value, 0 on a fresh
                    // form.
                    nPos = m_nOpGridPos;

                    // 해당 기초자산의 옵션 코드 종목들을 그리드에 표시(모든 기초자산에 대한 옵션 종목이 있는것 아님)
                    if (searchdata != null) {
                        // Passes false for isATMBuy, so a matrix with at least one placed code
                        // fires CALLATM.
                        selectedOptionItemData(nPos, false);
                    }
                }
            }
            else
            {
                // 선물
                if (sourceId.equalsIgnoreCase("C0_Grid0") && eventId.equals("OnClickUp")) {
                    // A futures cell click resolves the code through mapFuCode.
                    onSelectOverseaFut(eventParam);
                    return;
                }

                // 옵션아이템
                if (sourceId.equalsIgnoreCase("C1_Grid1") && eventId.equals("OnClickUp"))
                {
                    String [] arParams;

                    // The first element of the split parameter is the clicked row index.
                    arParams = ResizeUtil.splitEventParam(eventParam);
                    int nPos = ResizeUtil.getSafeInt(arParams[0]);
                    // The page is reset before the call so a new underlying always opens on its
                    // nearest months and the paging check sees page 0.
                    m_nOptionPos = 0;
                    m_nOpGridOldPos = m_nOpGridPos;
                    selectedOptionItemData(nPos, false);
                    return;
                }

                // 옵션 Call
                if (sourceId.equalsIgnoreCase("C1_Grid2") && eventId.equals("OnClickUp")) {
                    // Grid2, Grid3 and Grid5 clicks all resolve the code through cells of
                    // mOpCodeGrid.
                    onSelectOverseaOption(eventParam, true);
                    return;
                }

                // 옵션 Put
                if (sourceId.equalsIgnoreCase("C1_Grid3") && eventId.equals("OnClickUp"))
                {
                    onSelectOverseaOption(eventParam, false);
                    return;
                }

                // Call-Put 혼합
                if (sourceId.equalsIgnoreCase("C1_Grid5") && eventId.equals("OnClickUp"))
                {
                    onSelectOverseaOption(eventParam, true);
                    return;
                }

                // Redraws the current underlying on the current page.
                if (sourceId.equalsIgnoreCase("C1_Combo0") && eventId.equals("OnEditComplete"))
                {
                    selectedOptionItemData(m_nOpGridPos, false);
                    return;
                }

                // 원월물
                if (sourceId.equalsIgnoreCase("C1_BtnDistantMonth") && eventId.equals("OnClick"))
                {
                    // If the new page is past the end, selectedOptionItemData steps back and
                    // leaves the grid unchanged; with 6 months on page 1, pressing again makes 2,
                    // 2*4=8>=6, so it returns to 1.
                    m_nOptionPos = m_nOptionPos + 1;
                    selectedOptionItemData(m_nOpGridPos, true);
                    return;
                }

                // 근월물
                if (sourceId.equalsIgnoreCase("C1_BtnNearbyMonth") && eventId.equals("OnClick"))
                {
                    // Below page 0 the value is clamped and nothing is redrawn.
                    m_nOptionPos = m_nOptionPos - 1;
                    if (m_nOptionPos < 0) {
                        m_nOptionPos = 0;
                        return;
                    }
                    selectedOptionItemData(m_nOpGridPos, true);
                    return;
                }

                // 선물콤보
                if (sourceId.equalsIgnoreCase("C0_Combo1") && eventId.equals("OnEditComplete"))
                {
                    // Changing the exchange filter or the section radio rebuilds the whole futures
                    // grid.
                    makeFutureData();
                    return;
                }

                // 선물라디오버튼
                if (sourceId.equalsIgnoreCase("C0_C2_Radio0") && eventId.equals("OnClick"))
                {
                    makeFutureData();
                    return;
                }

                // 마켓탭
                if (sourceId.equalsIgnoreCase("TabMarket") && eventId.equals("OnTabChanged"))
                {
                    // Market tabs 1 and 2 rebuild the option list with that tab's exchange filter;
                    // tab 0 matches none of the remaining checks and does nothing more.
                    CtlTab tab = (CtlTab) getControlObject("TabMarket");
                    int nCurrIdx = tab.getCurrentTab();
                    if (nCurrIdx == 1 || nCurrIdx == 2) {
                        makeOptionItemData();
                        return;
                    }
                }

                // 선물탭, 옵션탭
                if (sourceId.equalsIgnoreCase("TabTemp") && eventId.equals("OnTabChanged")) {
                    CtlTab tabMarket = (CtlTab) getControlObject("TabMarket");
                    CtlTab tabTemp = (CtlTab) getControlObject("TabTemp");
                    if (tabMarket == null || tabTemp == null)
                        return;

                    // TabTemp index 1 selects market tab 2 and any other index selects market tab
                    // 0.
                    if (tabTemp.getCurrentTab() == 1)
                        tabMarket.setCurrentTab(2);
                    else
                        tabMarket.setCurrentTab(0);
                    return;
                }

                // 옵션콤보(전체, CME, HKE)
                if (sourceId.equalsIgnoreCase("C1_Combo2") && eventId.equals("OnEditComplete"))
                {
                    makeOptionItemData();
                    return;
                }
            }
        }
        catch (Exception ex) {
            // Only the localized message is logged; the exception is not rethrown.
            AppLogger.w(LOG_TAG, "=== fireEvent " + eventId + " exception - " + ex.getLocalizedMessage());
        }
    }

    /**
     * 함수명: makeFutureData
     * 설 명: 해외 선물 Grid에 종목 목록을 표시
     * 파라미터: void (단점: 화면의 선물 컨트롤 객체에 의존적)
     * 리턴값: void
     * */
    private void makeFutureData() {

        // 화면에 선물 Grid 표시를 위한 준비
        ArrayList<FuturesSymbolInfo> futureList = ItemMaster.m_arrOverseaFuture;
        // The grid and mapFuCode are cleared before the null checks, so a missing master list
        // still leaves an empty grid with no stale keys.
        if (mFutureGrid != null) {
            mFutureGrid.setRowCount("0");
            mFutureGrid.getDataMgr().setClearRowCount(0, false);
            mapFuCode.clear();
        }

        CtlRadioGroup rdoSpread = (CtlRadioGroup) getControlObject("C0.C2.Radio0");
        if (futureList == null || rdoSpread == null || mCboFuSel == null || mFutureGrid == null) {
            return;
        }

        // 그리드에 선물 종목 목록을 표시한다.
        int nCEHKEAllComboIdx = mCboFuSel.getInitKeyIndex();
        // Radio index 0 keeps every section; indexes 1 to 6 each keep a single section code.
        int nIdx = ResizeUtil.getSafeInt(rdoSpread.getCurrentIndex());

        int nRowIndex = 0;
        int nMakeCellPos = 0;
        String strCurrentDispName = "";

        // A new row starts whenever inrt differs from the previous one; bd_cell0 holds the name
        // and that group's contracts fill bd_cell1, bd_cell2 and so on. Three contracts with the
        // same inrt give one row with codes in bd_cell1 to bd_cell3.
        for (FuturesSymbolInfo item : futureList) {
            if (nCEHKEAllComboIdx == 1 && !TextUtils.equals(item.getExchId(), "E01"))
                continue;

            if (nCEHKEAllComboIdx == 2 && !TextUtils.equals(item.getExchId(), "E03"))
                continue;

            if (nIdx == 1 && !TextUtils.equals(item.getSection(), "30"))
                continue;

            if (nIdx == 2 && !TextUtils.equals(item.getSection(), "20"))
                continue;

            if (nIdx == 3 && !TextUtils.equals(item.getSection(), "10"))
                continue;

            if (nIdx == 4 && !TextUtils.equals(item.getSection(), "60"))
                continue;

            if (nIdx == 5 && !TextUtils.equals(item.getSection(), "50"))
                continue;

            if (nIdx == 6 && !TextUtils.equals(item.getSection(), "40"))
                continue;

            if (!TextUtils.equals(strCurrentDispName, item.getInrt())) {

                String strInrt = "";
                if (!TextUtils.isEmpty(item.getInrt()))
                    strInrt = item.getInrt();

                String strRealName = "";
                // English name looked up by inrt in the option-item map; it stays blank when no
                // entry or name exists.
                OverseaOptionItem foundItem = ItemMaster.m_mapOverseaOptionItem.get(strInrt);
                if (foundItem != null && !TextUtils.isEmpty(foundItem.getEngName()))
                    strRealName = foundItem.getEngName();

                mFutureGrid.addRow();
                // The new row is the last one, so its index is the row count after addRow minus
                // one.
                nRowIndex = ResizeUtil.getSafeInt(mFutureGrid.getRowCount()) - 1;

                nMakeCellPos = 0;

                mFutureGrid.setCellValue(String.format("bd_cell%d", nMakeCellPos), nRowIndex, strRealName); // Cell0 에 뜨는 글씨 지금 그리드 바디에 표시 특정한 cell 명을 적는다.


                mFutureGrid.setPropGridCell("fgcolor", "bd_marketname", nRowIndex, "024");

                String strDispExchName = "";
                // Exchange "E01" is labelled CME and every other exchange FHKE, followed by the
                // inrt.
                if (TextUtils.equals(item.getExchId(), "E01")) {
                    strDispExchName = String.format("CME  |  %s", item.getInrt());
                } else {
                    strDispExchName = String.format("FHKE |  %s", item.getInrt());
                }

                mFutureGrid.setPropGridCell("caption", "bd_marketname", nRowIndex, strDispExchName); // 진한곳에 쓰여지는 곳 cell 이 아니다
                // Data cells start at 1 because cell 0 holds the name.
                nMakeCellPos = 1;
            }

            // The group name changes only on a non-empty inrt, so items with a blank inrt join the
            // current row.
            if (!TextUtils.isEmpty(item.getInrt()))
                strCurrentDispName = item.getInrt();

            String strMakeGridName = String.format("bd_cell%d", nMakeCellPos);

            String strDispValue = "";
            if (!TextUtils.isEmpty(item.getMonthYear()))
                strDispValue = item.getMonthYear();

            // The cell shows only the last three characters of the code; codes of three characters
            // or fewer are shown whole.
            strDispValue = item.getCode();
            if (strDispValue.length() > 3)
                strDispValue = strDispValue.substring(strDispValue.length() - 3);

            mFutureGrid.setCellValue(strMakeGridName, nRowIndex, strDispValue);

            mFutureGrid.setPropGridCell("cellbgcolor", strMakeGridName, nRowIndex, "063");

            // Key matches what onSelectOverseaFut rebuilds from a click, e.g. row 0, cell bd_cell2
            // gives "0bd_cell2".
            String strMapIndex = String.format("%d%s", nRowIndex, strMakeGridName);
            String strMapValue = "";
            if (!TextUtils.isEmpty(item.getCode()))
                strMapValue = item.getCode();

            mapFuCode.put(strMapIndex, strMapValue);

            // The next contract of the same group goes to the next cell to the right.
            nMakeCellPos = nMakeCellPos + 1;
        }

        mFutureGrid.updateGridLayouts();
    }

    /**
     * 함수명: makeOptionItemData
     * 설 명: 해외 기초자산-옵션 Grid를 표시하기 위한 준비
     * 파라미터: void
     * 리턴값: void
     * */
    private void makeOptionItemData() {

        // 해외 기초자산-옵션 Grid를 표시하기 위한 준비
        ArrayList<OverseaOptionItem> optionItemList = ItemMaster.m_arrOverseaOptionItem;
        // Replaced before the null check so its indices only ever describe rows added in this
        // call.
        arrUnderCodeList = new ArrayList<String>();
        if (optionItemList == null || mOpItemGrid == null) {
            return;
        }

        mOpItemGrid.setRowCount("0");

        // Tab 1 filters by OCME and OHKE through the combo, tab 2 keeps OOPR only, and other tabs
        // apply no exchange filter.
        int nTab = 0;
        if (mTab != null)
            nTab = mTab.getCurrentTab();

        int nCEHKEAllComboIdx = 0;
        if (mCboOpSel != null)
            nCEHKEAllComboIdx = mCboOpSel.getInitKeyIndex();


        int nRowIndex = 0;
        String strSymboType = "";
        String strExchName = "";
        String strEngName = "";
        String strUnderCode = "";
        String strInrt = "";

        // 비어 있는 값은 이전 항목의 값을 그대로 사용한다.
        for (OverseaOptionItem item : optionItemList) {
            // Entries with tradable flag "1" are skipped.
            if (TextUtils.equals(item.getTradable(), "1"))
                continue;

            strExchName = item.getExchName();

            if (nTab == 1) // CME , HKE
            {
                // 콤보박스값과 일치하지 않으면 제외한다.
                if ((nCEHKEAllComboIdx == 0 && (!TextUtils.equals(strExchName, "OCME") && !TextUtils.equals(strExchName, "OHKE")))
                        || (nCEHKEAllComboIdx == 1 && !TextUtils.equals(strExchName, "OCME"))
                        || (nCEHKEAllComboIdx == 2 && !TextUtils.equals(strExchName, "OHKE")))
                    continue;
            } else if (nTab == 2)
            {
                if (!TextUtils.equals(strExchName, "OOPR"))
                    continue;
            }

            // Symbol type, English name, under code and inrt carry over from earlier entries when
            // blank, while the exchange name is read fresh from each entry.
            if (!TextUtils.isEmpty(item.getSymbolType()))
                strSymboType = item.getSymbolType();

            // Only symbol type "O" entries become rows.
            if (!TextUtils.equals(strSymboType, "O"))
                continue;

            if (!TextUtils.isEmpty(item.getEngName()))
                strEngName = item.getEngName();

            if (!TextUtils.isEmpty(item.getUnderCode()))
                strUnderCode = item.getUnderCode();

            // One row per under code; a repeat is skipped before its inrt is read, so duplicates
            // never change the carried inrt.
            if (!arrUnderCodeList.contains(strUnderCode))
                arrUnderCodeList.add(strUnderCode);
            else
                continue;

            if (!TextUtils.isEmpty(item.getInrt()))
                strInrt = item.getInrt();

            mOpItemGrid.addRow();
            nRowIndex = ResizeUtil.getSafeInt(mOpItemGrid.getRowCount()) - 1;

            // The bd_cell1 caption holds the inrt, which selectedOptionItemData reads back as its
            // search key.
            mOpItemGrid.setPropGridCell("caption", "bd_cell0", nRowIndex, strEngName);
            mOpItemGrid.setPropGridCell("caption", "bd_cell1", nRowIndex, strInrt);
        }

        mOpItemGrid.updateGridLayouts();

        // Raised after the layout update, whether or not any row was added.
        triggerEvent("", "OPTION_LIST_UPDATED", "");
    }

    /**
     * 함수명: onSelectOverseaFut
     * 설 명: 해외 선물 Grid의 각 Cell 클릭 시 발생
     * 파라미터: String strGridCellEventValue
     * 리턴값: void
     * */
    private void onSelectOverseaFut(String strGridCellEventValue) {
        String strRowNo = "";
        String strCellNo = "";

        // The parameter splits into row index and cell id, which are concatenated into a mapFuCode
        // key.
        String[] arParams = ResizeUtil.splitEventParam(strGridCellEventValue);
        strRowNo = arParams[0];
        strCellNo = arParams[1];

        strRowNo = !TextUtils.isEmpty(strRowNo) ? strRowNo : "";
        strCellNo = !TextUtils.isEmpty(strCellNo) ? strCellNo : "";

        strGridCellEventValue = String.format("%s%s", strRowNo, strCellNo);

        // A click on a name cell or empty cell finds no code and does nothing.
        String strValue = mapFuCode.get(strGridCellEventValue);
        if (!TextUtils.isEmpty(strValue)) {
            String strReplyTemp = "";
            String strCodeName = "";

            FuturesSymbolInfo findItem = null;
            ArrayList<FuturesSymbolInfo> futureList = ItemMaster.m_arrOverseaFuture;
            if (futureList != null) {
                // The stored code is matched against each future's inner symbol, and the reply
                // uses that item's code and English name; with no match the reply stays empty.
                for (FuturesSymbolInfo item : futureList) {
                    if (TextUtils.equals(item.getInnerSymbol(), strValue)) {
                        findItem = item;
                        break;
                    }
                }
            }

            if (findItem != null) {
                strReplyTemp = "";
                if (!TextUtils.isEmpty(findItem.getCode()))
                    strReplyTemp = findItem.getCode();

                strCodeName = "";
                if (!TextUtils.isEmpty(findItem.getEngName()))
                    strCodeName = findItem.getEngName();
            }

            // Inside a parent form the result goes out as code^1024^name; standalone, it is sent
            // to the top form under a key chosen by the USE_GWANSEARCH flag and the form closes.
            if (getParentFormManager() != null) {
                // 선물코드, 종목타입 1024
                triggerEvent("#", "selectedcode", String.format("%s^%d^%s", strReplyTemp, 1024, strCodeName));
            } else {
                String strFromGwanSearch = LinkData.getDataClear("USE_GWANSEARCH", false);
                if (TextUtils.equals(strFromGwanSearch, "1")) {
                    getTopFormManager().sendReturnToParent("OverseaFuOpCode", strReplyTemp);
                } else {
                    getTopFormManager().sendReturnToParent("code", strReplyTemp);
                }

                closeForm();
            }
        }
    }

    /**
     * 함수명: onSelectOverseaOption
     * 설 명: 해외 옵션 Grid의 각 Cell 클릭 시 발생
     * 파라미터: (String strGridCellEventValue, Boolean isCall) 가져온 이벤트 값 ^ gird, cell
     * 리턴값: void
     * */
    private void onSelectOverseaOption(String strGridCellEventValue, Boolean isCall) {
        String strRowNo = "";
        String strCellNo = "";

        String[] arParams = ResizeUtil.splitEventParam(strGridCellEventValue);
        strRowNo = arParams[0];
        strCellNo = arParams[1];

        // bd_cprice는 의미없음
        if (TextUtils.equals(strCellNo, "bd_cprice")) {
            return;
        }

        // 리턴 값 생성
        int nRow = ResizeUtil.getSafeInt(strRowNo);
        // The clicked cell id selects the body cell, and the row index selects its data cell.
        GridCell cellBody = mOpCodeGrid.getBodyCellFromID(strCellNo);
        GridDataCell cellData = mOpCodeGrid.getDataMgr().getData(nRow).getDataCell(cellBody);

        // 데이터셀이 보이지 않음 의미없음
        if (cellData.isShow() == 0) {
            return;
        }

        // The cell name holds the option code placed by selectedOptionItemData; it is resolved and
        // returned as market type 1024.
        StockItem2 findItem = (StockItem2) ItemMaster.getCodeItem(cellData.getName());
        returnCode(findItem, 1024);
    }

    /**
     * 함수명: selectedOptionItemData
     * 설 명: 기초자산 옵션 그리드 Cell 선택 시 OptionItem을 이용하여 옵션 Grid에 데이터를 표시
     * 파라미터: (int nPos[해외기초자산의 그리드 인덱스], boolean isATMBuy) ATM버튼을 눌렀을 때의 동작을 따로하기위해
     * 리턴값: void
     * */
    private void selectedOptionItemData(int nPos, boolean isATMBuy) {
        // Options match the underlying when their inrt equals this caption or the caption prefixed
        // with 1, 2, 4 or 5; caption "ES" matches ES, 1ES, 2ES, 4ES and 5ES.
        String strImproveTemp = mOpItemGrid.getPropGridCell("caption", "bd_cell1", nPos);
        ArrayList<OverseaOption> optionList = ItemMaster.m_arrOverseaOption;
        String strSearch1 = String.format("%s%s", "1", strImproveTemp);
        String strSearch2 = String.format("%s%s", "2", strImproveTemp);
        String strSearch4 = String.format("%s%s", "4", strImproveTemp);
        String strSearch5 = String.format("%s%s", "5", strImproveTemp);

        String strRDispNo = "";
        String strRStrikePrice = "";
        ArrayList<Double> arStrikePrice = null;
        ArrayList<String> arrMonthYear = null;
        if (optionList != null) {
            for (OverseaOption item : optionList) {
                // Inrt and strike price carry over from earlier options when blank.
                if (!TextUtils.isEmpty(item.getInrt()))
                    strRDispNo = item.getInrt();

                if (TextUtils.equals(strImproveTemp, strRDispNo) || TextUtils.equals(strSearch1, strRDispNo) || TextUtils.equals(strSearch2, strRDispNo) || TextUtils.equals(strSearch4, strRDispNo) || TextUtils.equals(strSearch5, strRDispNo)) {
                    if (!TextUtils.isEmpty(item.getStrikePrice()))
                        strRStrikePrice = item.getStrikePrice();

                    // Strikes are parsed to double so the same value parses identically in the
                    // second pass.
                    double dSafePortingData = ResizeUtil.getSafeDouble(strRStrikePrice);
                    if (arStrikePrice == null) {
                        arStrikePrice = new ArrayList<Double>();
                    }

                    if (arrMonthYear == null) {

                        arrMonthYear = new ArrayList<String>();
                    }
                    arStrikePrice.add(dSafePortingData);
                    arrMonthYear.add(item.getMonthYear());
                }
            }
        } else {
            return;
        }

        // Without matching options the method returns before touching the grid or m_nOpGridPos.
        if (arStrikePrice == null || arStrikePrice.size() == 0)
            return;

        if (arrMonthYear == null || arrMonthYear.size() == 0)
            return;

        // 해당 행사가를 표시하고 정렬함.(높은 것부터 낮은것으로)
        HashSet<Double> hs = new HashSet<Double>(arStrikePrice);
        ArrayList<Double> uniqueArStrikePrice = new ArrayList<Double>(hs);
        Collections.sort(uniqueArStrikePrice, Collections.reverseOrder());     // DESC Type으로 정렬

        HashSet<String> hs1 = new HashSet<String>(arrMonthYear);
        List<String> uniqueArrMonthYear = new ArrayList<String>(hs1);
        Collections.sort(uniqueArrMonthYear);

        // Four months per page, matching the four call and four put column pairs.
        int nMax = 4;

        // 마지막 페이지를 넘어가면 이전 페이지로 되돌린다.
        if (m_nOptionPos * nMax >= uniqueArrMonthYear.size()) {
            m_nOptionPos--;
            return;
        }

        // The underlying row is committed only after the paging check passed.
        this.m_nOpGridPos = nPos;

        GridDataManager gridDMgr = mOpCodeGrid.getDataMgr();
        // Rows are cleared, headers blanked, then one row is created per distinct strike.
        gridDMgr.setClearRowCount(0, false);

        ClearOpGrid();
        gridDMgr.setRowCount(uniqueArStrikePrice.size());

        int nRowIndex = 0;
        GridDataCell cellData = null;

        {
            nRowIndex = 0;
            // Each row gets its strike with two decimals, 4500.0 giving "4500.00", and all eight
            // option cells hidden; only cells filled below become visible.
            for (double strStHPrice : uniqueArStrikePrice) {
                String strCPrice = String.format("%.2f", strStHPrice);
                mOpCodeGrid.setPropGridCell("caption", "bd_cprice", nRowIndex, strCPrice);

                GridCell cellBody = null;
                for (int nIdx = 0; nIdx < 4; nIdx++) {
                    cellBody = mOpCodeGrid.getBodyCellFromID(String.format(String.format("bd_cc%d", nIdx + 1)));
                    cellData = gridDMgr.getData(nRowIndex).getDataCell(cellBody);
                    cellData.setShow(false);

                    cellBody = mOpCodeGrid.getBodyCellFromID(String.format(String.format("bd_cp%d", nIdx + 1)));
                    cellData = gridDMgr.getData(nRowIndex).getDataCell(cellBody);
                    cellData.setShow(false);
                }

                nRowIndex = nRowIndex + 1;
            }

            // Page window runs from page*4 up to the smaller of (page+1)*4 and the month count;
            // page 1 of 6 months shows indices 4 and 5 in columns 1 and 2.
            int nCurrPage = m_nOptionPos;
            int nLen = (nCurrPage + 1) * nMax;
            if ((nCurrPage + 1) * nMax > uniqueArrMonthYear.size()) {
                nLen = uniqueArrMonthYear.size();
            }

            String strHDTalple = "";
            String strInnerValue = "";

            nRowIndex = 0;
            mArrOpHeader.clear();
            for (int nIdx = nCurrPage * nMax; nIdx < nLen; nIdx++) {

                strInnerValue = uniqueArrMonthYear.get(nIdx);
                mArrOpHeader.add(strInnerValue);

                // Characters 2-3 become the year header and the rest the month header; a value of
                // 202503 gives 25 and 03.
                String strYearName = strInnerValue.substring(2, 4);
                String strMonthName = strInnerValue.substring(4);

                // 월별 콜
                nRowIndex = nRowIndex + 1;
                // Header columns are 1-based, and call and put halves receive the same year and
                // month.
                strHDTalple = String.format("th_hdcy%d", nRowIndex);
                mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, strYearName);

                strHDTalple = String.format("th_hdcmd%d", nRowIndex);
                mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, strMonthName);

                // 월별 풋
                strHDTalple = String.format("th_hdpy%d", nRowIndex);
                mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, strYearName);

                strHDTalple = String.format("th_hdpmd%d", nRowIndex);
                mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, strMonthName);
            }

            int nRIdx = -1;
            int nICallIdx = 0;
            String symbolType = "";
            String strFinishCode = "";

            // 기초자산에 따른 표시 코드 리스트 보여주기
            for (OverseaOption item : optionList) {
                if (!TextUtils.isEmpty(item.getInrt()))
                    strRDispNo = item.getInrt();

                if (TextUtils.equals(strImproveTemp, strRDispNo) || TextUtils.equals(strSearch1, strRDispNo) || TextUtils.equals(strSearch2, strRDispNo) || TextUtils.equals(strSearch4, strRDispNo) || TextUtils.equals(strSearch5, strRDispNo)) {
                    if (!TextUtils.isEmpty(item.getStrikePrice()))
                        strRStrikePrice = item.getStrikePrice();

                    double dSafePortingData = ResizeUtil.getSafeDouble(strRStrikePrice);

                    // indexOf compares Double values produced by the same parse as the first pass,
                    // so every matching strike finds its row.
                    nRIdx = uniqueArStrikePrice.indexOf(dSafePortingData);
                    if (nRIdx != -1) {
                        nICallIdx = isExistMonth(item.getMonthYear());
                        // Option type carries over when blank; "C" fills bd_ccN, "P" fills bd_cpN,
                        // and any other type is not placed.
                        if (!TextUtils.isEmpty(item.getOptionType()))
                            symbolType = item.getOptionType();

                        if (nICallIdx > 0) {
                            if (TextUtils.equals(symbolType, "C")) {

                                GridCell cell = mOpCodeGrid.getBodyCellFromID(String.format("bd_cc%d", nICallIdx));
                                cellData = gridDMgr.getData(nRIdx).getDataCell(cell);
                                if (cellData != null) {
                                    cellData.setShow(true);

                                    cellData.setName(item.getCode());

                                    // ATM누를때 위치를 파악하기위해
                                    if (TextUtils.isEmpty(strFinishCode))
                                        strFinishCode = item.getCode();
                                }
                            } else if (TextUtils.equals(symbolType, "P")) {
                                GridCell cell = mOpCodeGrid.getBodyCellFromID(String.format("bd_cp%d", nICallIdx));
                                cellData = gridDMgr.getData(nRIdx).getDataCell(cell);
                                if (cellData != null) {
                                    cellData.setShow(true);
                                    cellData.setName(item.getCode());

                                    // ATM누를때 위치를 파악하기위해
                                    if (TextUtils.isEmpty(strFinishCode))
                                        strFinishCode = item.getCode();
                                }
                            }
                        }
                    }
                }
            }

            GridCell[] arGridCellCall = new GridCell[4];
            GridCell[] arGridCellPut = new GridCell[4];
            boolean[] isCall1 = new boolean[4];
            boolean[] isPut1 = new boolean[4];
            int nCount = ResizeUtil.getSafeInt(mOpCodeGrid.getRowCount());
            for (int nRow = nCount - 1; nRow >= 0; nRow--) {
                int nCell = 0;
                for (int nCol = 0; nCol < 4; nCol++) {
                    isCall1[nCol] = false;
                    isPut1[nCol] = false;

                    nCell = nCol + 1;
                    arGridCellCall[nCol] = mOpCodeGrid.getBodyCellFromID(String.format("bd_cc%d", nCell));
                    if (mOpCodeGrid.getDataMgr().getData(nRow).getDataCell(arGridCellCall[nCol]).isShow() == 0) {
                        isCall1[nCol] = false;
                    } else {
                        isCall1[nCol] = true;
                    }

                    arGridCellPut[nCol] = mOpCodeGrid.getBodyCellFromID(String.format("bd_cp%d", nCell));
                    if (mOpCodeGrid.getDataMgr().getData(nRow).getDataCell(arGridCellPut[nCol]).isShow() == 0) {
                        isPut1[nCol] = false;
                    } else {
                        isPut1[nCol] = true;
                    }
                }
            }

            mOpCodeGrid.updateGridLayouts();

            // Nothing placed raises no event; a paging call with codes raises SHOWATM, and any
            // other call with codes raises CALLATM, each with the first placed code.
            if (TextUtils.isEmpty(strFinishCode) || isATMBuy) // ATM
            {
                if (TextUtils.isEmpty(strFinishCode) == false && isATMBuy) {
                    triggerEvent("", "SHOWATM", strFinishCode);
                }
            } else{
                triggerEvent("", "CALLATM", strFinishCode);
            }
        }
    }

    /**
     * Returns the 1-based column of a month in the current page header, or -1 when it is absent or
     * the header is empty; header [202503, 202506] and "202506" give 2.
     */
    private int isExistMonth(String strMonth) {
        int ngetIndex = -1;

        if (mArrOpHeader != null && mArrOpHeader.size() > 0) {
            int nIndex = 1;
            for (String strheader : mArrOpHeader) {
                if (TextUtils.equals(strheader, strMonth)) {
                    ngetIndex = nIndex;
                    break;
                }

                nIndex++;
            }
        }

        return ngetIndex;
    }

    /**
     * Empties the header list and blanks the year and month captions of all four call and four put
     * columns on header row 0, so columns beyond the last month of a page stay blank.
     */
    private void ClearOpGrid() {
        mArrOpHeader.clear();

        String strHDTalple = "";
        for (int i = 0; i < 4; i++) {
            // 콜 월/일
            strHDTalple = String.format("th_hdcy%d", i + 1);
            mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, "");

            strHDTalple = String.format("th_hdcmd%d", i + 1);
            mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, "");

            // 풋 월/일
            strHDTalple = String.format("th_hdpy%d", i + 1);
            mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, "");

            strHDTalple = String.format("th_hdpmd%d", i + 1);
            mOpCodeGrid.setPropGridCell("topcaption", strHDTalple, 0, "");
        }
    }

    /**
     * Builds a month letter plus two-digit year from characters 2-5 of the code, e.g. "202503"
     * gives "H25"; the code must be at least six characters long.
     */
    String getFutDispText(String strCode) {
        String strYear = strCode.substring(2, 4);
        String strNum = strCode.substring(4, 6);
        String strChar = mapMonthToSymbol.get(strNum);
        return String.format("%s%s", strChar, strYear);
    }

    /**
     * 함수명: returnCode
     * 설 명: 맨위 검색창에 코드값을 리턴하는 부분
     * 파라미터: (StockItem2 item, int marketType)
     * 리턴값: void
     * */
    void returnCode(StockItem2 item, int marketType) {
        // With a parent form and a non-empty code, the code is stored in LinkData under the market
        // type and sent as code^type^name; otherwise, including an empty code inside a parent, it
        // goes to the top form under the USE_GWANSEARCH-chosen key and the form closes.
        String code = "";
        String name = "";
        String temp = "";

        if (item != null) {
            code = item.getCode();
            name = item.getName();
        }

        if (getParentFormManager() != null && !TextUtils.isEmpty(code)) {
            LinkData.setCodeData(marketType, code);
            temp = String.format("%s^%d^%s", code, marketType, name);

            triggerEvent("#", "selectedcode", temp);
        } else {
            String strFromGwanSearch = LinkData.getDataClear("USE_GWANSEARCH", false);
            if (TextUtils.equals(strFromGwanSearch, "1")) {
                getTopFormManager().sendReturnToParent("OverseaFuOpCode", code);
            } else {
                getTopFormManager().sendReturnToParent("code", code);
            }

            closeForm();
        }
    }
}
