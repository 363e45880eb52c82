/*
 * Implements a code picker for derivatives. One tab lists futures and a price-by-month grid of
 * call and put options for three index markets, with a separate weekly-option grid. The other tab
 * lists stock-futures underlying assets, searchable by typed or voice text with Hangul
 * initial-sound matching, and shows the futures of the chosen asset. All control flows through
 * fireEvent: form init reads the last code, picks the market and re-fires the tab change, which
 * loads the future list and one option grid. Both grids share mOptMonth, mOptPrice, mOptMonthMap,
 * mCurrPage and mAtmRow, so whichever init ran last decides what the grid updates read. Every pick
 * leaves through returnCode.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.CtlTab;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.HangulUtils;

import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.StkFutureAsset;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StkFutureItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for the derivatives picker; onCreateControl must have bound the control fields before
 * fireEvent runs, since every handler dereferences them.
 */
public class FormSearchFutureOptionWeek extends FormManager {
    /**
     * Market shown by the form. K200, MINI and Q150 each select their own ItemMaster lists and
     * type letters. STOCKFUR marks the stock-futures tab and falls into the K200 branches of the
     * option code.
     */
    private enum mType {K200, MINI, Q150, STOCKFUR};
    CtlHorzList mFutureList;
    CtlGrid mOptionGrid;
    CtlContainer m_containerC1;
    CtlGrid m_gridAsset;
    CtlGrid m_gridStkFuture;
    CtlEditText m_SearchEdit;
    CtlTab m_tabMarket;
    CtlRadioGroup mRdoOption;
    CtlGrid mWeekOptionGrid;
    CtlRadioGroup mRdoMarket;

    /**
     * Cells with ID "price" in the monthly and weekly grids, looked up again on each init of that
     * grid.
     */
    GridCell mPriceCell, mWeekPriceCell;
    GridCell	[] mCallCell 	= new GridCell[4]; // 최대 4개 월물
    GridCell	[] mPutCell 	= new GridCell[4]; // 최대 4개 월물
    GridCell	[] mWeekCallCell 	= new GridCell[4]; // 최대 4개 월물
    GridCell	[] mWeekPutCell 	= new GridCell[4]; // 최대 4개 월물

    /**
     * Strike codes as ItemMaster returns them, one grid row each. Row i of the grid shows entry i
     * with a decimal point inserted, and items are placed by exact string match against these
     * entries.
     */
    ArrayList<String>	mOptPrice;
    /**
     * Month labels, four per page. Both this list and mOptPrice are overwritten by initOptionData
     * and initWeekOptionData, so they describe whichever option set was loaded last.
     */
    ArrayList<String>	mOptMonth;
    Map<String, String>	mOptMonthMap;	// 월물 -> 종목코드상의 월물 키
    /**
     * Page shown in the monthly grid. updateWeekOptionGrid also writes it, which resets it to 0
     * after a weekly load.
     */
    int				mCurrPage 			= 0;
    /**
     * Holds the ATM row of the last pass; -1 when that pass finds no "01" item.
     */
    int				mAtmRow 			= -1;


    /**
     * Months per page. It is also the number of rows left above the ATM row when the grid scrolls
     * to it.
     */
    final int SHOW_MONTH_COUNT = 4;
    /**
     * Starts at K200. The Form OnFormInit handler sets it again from the entry code before
     * anything is loaded.
     */
    mType mCurrMarket = mType.K200;

    /**
     * Full code of the entry item, read from LinkData slot 12 at form init. Each switch back to
     * the first tab re-derives the market from this code, not from the radio.
     */
    String m_strItemFullCode = "";
    public FormSearchFutureOptionWeek(Activity parent, FormManager parentForm, TBXML control) {
        super(parent, parentForm, control);
    }

    /**
     * Fills the horizontal future list from the current market's ItemMaster list. For K200 (and
     * STOCKFUR) element 0 is skipped, which is why onSelectFuture adds 1 back to the list index.
     * Rows are "code`engName" joined by CRLF, e.g. two items give "A`x\r\nB`y".
     */
    private void initFutureData() {
        ArrayList<StockItem2> tmp = null;
        int si = 0;
        if (mCurrMarket == mType.MINI) {
            tmp = ItemMaster.m_arrMFutureList;
        } else if (mCurrMarket == mType.Q150) {
            tmp = ItemMaster.m_arrQFutureList;
        } else {
            tmp = ItemMaster.m_arrFutureList;
            si = 1;
        }

        String data = "";
        for (int i = si; i < tmp.size(); i++) {
            StockItem2 item = tmp.get(i);
            if (!data.isEmpty()) {
                data += "\r\n";
            }
            data += item.getCode()+"`"+item.getEngName();
        }
        mFutureList.setMapDataText(data);
        // Index "-1" leaves no future selected after each reload.
        mFutureList.setCurrentIndex("-1");
    }

    /**
     * Loads monthly option months, strikes and month-key map for type letter O, Y or M (K200,
     * MINI, Q150). It sizes the grid to one row per strike and then draws page 0 with ATM focus.
     * The grid must define body cells price, call1..call4 and put1..put4.
     */
    private void initOptionData() {
        char cOptType = 'O';
        if (mCurrMarket == mType.MINI) {
            cOptType = 'Y';
        } else if (mCurrMarket == mType.Q150) {
            cOptType = 'M';
        }
        mOptMonth 		= ItemMaster.getOptionMonthList(cOptType);
        mOptPrice 		= ItemMaster.getOptionPrice(cOptType);
        mOptMonthMap	= ItemMaster.getOptionMonthMap(cOptType);

        mPriceCell 		= mOptionGrid.getBodyCellFromID("price");
        // 월물별 콜/풋 셀
        for (int i = 0; i < 4; i++) {
            mCallCell[i] 	= mOptionGrid.getBodyCellFromID(String.format("call%d", i+1));
            mPutCell[i] 	= mOptionGrid.getBodyCellFromID(String.format("put%d", i+1));
        }
        // 모든 가격대를 표시한다.
        GridDataManager dataMgr = mOptionGrid.getDataMgr();
        dataMgr.setRowCount(mOptPrice.size());
        for (int i = 0; i < mOptPrice.size(); i++) {
            // Puts a decimal point before the last character of the strike code, e.g. "2575"
            // becomes "257.5". An empty strike code makes the insert position -1, and StringBuffer
            // throws.
            String price = new StringBuffer(mOptPrice.get(i)).insert(mOptPrice.get(i).length()-1, ".").toString();
            dataMgr.getData(i).setData(mPriceCell, price, true);
        }
        // 0페이지(처음 4개 월물)을 보여준다.
        updateOptionGrid(0, true);
    }

    /**
     * Same as initOptionData, but always uses type 'A' and the weekly grid whatever the market,
     * then draws page 0 with ATM focus.
     */
    private void initWeekOptionData() {
        char cOptType = 'A';
        mOptMonth 		= ItemMaster.getOptionMonthList(cOptType);
        mOptPrice 		= ItemMaster.getOptionPrice(cOptType);
        mOptMonthMap	= ItemMaster.getOptionMonthMap(cOptType);

        mWeekPriceCell 		= mWeekOptionGrid.getBodyCellFromID("price");
        // 월물별 콜/풋 셀
        for (int i = 0; i < 4; i++) {
            mWeekCallCell[i] 	= mWeekOptionGrid.getBodyCellFromID(String.format("call%d", i+1));
            mWeekPutCell[i] 	= mWeekOptionGrid.getBodyCellFromID(String.format("put%d", i+1));
        }
        // 모든 가격대를 표시한다.
        GridDataManager dataMgr = mWeekOptionGrid.getDataMgr();
        dataMgr.setRowCount(mOptPrice.size());
        for (int i = 0; i < mOptPrice.size(); i++) {
            String price = new StringBuffer(mOptPrice.get(i)).insert(mOptPrice.get(i).length()-1, ".").toString();
            dataMgr.getData(i).setData(mWeekPriceCell, price, true);
        }
        // 0페이지(처음 4개 월물)을 보여준다.
        updateWeekOptionGrid(0, true);
    }

    //아래 함수는 음성검색 결과를 받아 처리하는 함수
    @Override
    public void OnVoiceResultEx(ArrayList<String> arrResults) {
        // A null result list is ignored. Otherwise the first candidate that matches any asset is
        // put in the search box and selected, and the remaining candidates are not tried.
        if (arrResults == null) {
            return;
        }

        ArrayList<StkFutureAsset> arrAssets = ItemMaster.getSortedStkFutureAssetName();
        for (String searchData : arrResults) {
            if (existSearchResult(arrAssets, searchData)) {
                m_SearchEdit.setCaption(searchData);
                findAndSelectAsset(searchData);
                break;
            }
        }
    }

    // 음성검색 결과가 존재하는지 확인한다.
    public boolean existSearchResult(ArrayList<StkFutureAsset> arrItems, String strSearch) {
        // Matching ignores spaces and letter case. A query that is blank after stripping counts as
        // found, so a blank voice candidate is taken at once.
        strSearch = strSearch.replace(" ","").toUpperCase();

        if (strSearch.isEmpty()) {
            return true;
        }
        // Per-character flags from HangulUtils. They are passed unchanged to isContact, which
        // hands them to the initial-sound conversion.
        boolean[] bIsChoSung = HangulUtils.getIsChoSungList(strSearch);

        for (int i = 0; i < arrItems.size(); i++) {
            if (isContact(arrItems.get(i), strSearch, bIsChoSung) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the first asset whose name matches the query, scanning the same sorted list that
     * initKopiFutureData shows.
     */
    public void findAndSelectAsset(String strSearchAsset) {
        // 해당 주식선물자산을 선택한다.
        ArrayList<StkFutureAsset> arrAssets = ItemMaster.getSortedStkFutureAssetName();
        boolean[] bIsChoSung = HangulUtils.getIsChoSungList(strSearchAsset);

        int nFound = -1;
        // Counts only named assets seen before the match. Example: [A named, unnamed, B named and
        // matching] gives nRow 1 at B, because the unnamed entry is never matched (isContact
        // returns -1) and is not counted, just as it has no grid row.
        int nRow = 0;
        for (int i = 0; i < arrAssets.size(); i++) {
            nFound = isContact(arrAssets.get(i), strSearchAsset, bIsChoSung);
            if (nFound >= 0) {
                // isContact returns a position inside the name. Here it is replaced by the grid
                // row, which counts only the named assets that initKopiFutureData lists.
                nFound = nRow;
                break;
            }
            if (arrAssets.get(i).getAssetName() != null && arrAssets.get(i).getAssetName().length() > 0) {
                nRow++;
            }
        }

        // No match leaves the grid as it was. A match scrolls to the row, selects it and fires the
        // asset grid's click event with "<<row>>", so the row's futures load through the same path
        // as a tap.
        if (nFound >= 0) {
            m_gridAsset.setTopRow(String.valueOf(nFound));
            m_gridAsset.setSelectRow(String.valueOf(nFound));
            fireEvent("C1_GridAsset", "OnClickUp", "I", "<<"+nFound+">>");
        }
    }

    // 선물 선택
    private void onSelectFuture(String[] arrScriptParam) {
        // Position in the horizontal list. Type letters F, H and L pick the future list for K200,
        // MINI and Q150.
        int index = Integer.parseInt(arrScriptParam[0]);
        char cType = 'F';
        if (mCurrMarket == mType.MINI) {
            cType = 'H';
        } else if (mCurrMarket == mType.Q150) {
            cType = 'L';
        } else {
            if (mCurrMarket == mType.K200) {
                // Undoes initFutureData's skip of element 0 for K200. Without it every K200 pick
                // would return the item one place earlier.
                index += 1;
            }
        }
        StockItem2 item = ItemMaster.getFutureItem(cType, index);
        // Futures are returned with type 4 and options with type 8. Those numbers are the
        // LinkData slots written in returnCode.
        returnCode(item, 4);
    }

    // 옵션 선택
    private void onSelectOption(String[] arrScriptParam) {
        // Script params are row then cell ID. Taps on the strike column return nothing.
        if (arrScriptParam[1].equals("price")) {
            return;
        }

        int row = Integer.parseInt(arrScriptParam[0]);
        GridCell cell = mOptionGrid.getBodyCellFromID(arrScriptParam[1]);
        GridDataCell dataCell = mOptionGrid.getDataMgr().getData(row).getDataCell(cell);
        // Hidden cells have no option at that strike and month, so the tap is ignored. Shown cells
        // carry the item code in their name, set by updateOptionGrid.
        if (dataCell.isShow() == 0) {
            return;
        }

        char cOptType = 'O';
        if (mCurrMarket == mType.MINI) {
            cOptType = 'Y';
        } else if (mCurrMarket == mType.Q150) {
            cOptType = 'M';
        }
        StockItem2 item = ItemMaster.getOptionItem(cOptType, dataCell.getName());
        returnCode(item, 8);
    }

    /**
     * Weekly counterpart of onSelectOption. It always resolves the code with type 'A', matching
     * initWeekOptionData.
     */
    private void onSelectWeekOption(String[] arrScriptParam) {
        if (arrScriptParam[1].equals("price")) {
            return;
        }

        int row = Integer.parseInt(arrScriptParam[0]);
        GridCell cell = mWeekOptionGrid.getBodyCellFromID(arrScriptParam[1]);
        GridDataCell dataCell = mWeekOptionGrid.getDataMgr().getData(row).getDataCell(cell);
        if (dataCell.isShow() == 0) {
            return;
        }

        StockItem2 item = ItemMaster.getOptionItem('A', dataCell.getName());
        returnCode(item, 8);
    }

    // Data Clear Functions..
    private void clearFutureData() {
        mFutureList.setClear("");
    }

    private void clearOptionData() {
        mOptionGrid.setRowCount("0");
        mWeekOptionGrid.setRowCount("0");
    }

    /**
     * Blanks the year and month headers of all four column pairs and hides every call and put cell
     * on every strike row. This keeps months from a previous page out of columns that the new page
     * leaves empty. It expects the grid to have at least mOptPrice.size() rows.
     */
    private void clearOptionGrid() {
        GridDataManager dataMgr = mOptionGrid.getDataMgr();
        for (int i = 0; i < 4; i++) {
            mOptionGrid.setHeadValue(String.format("th_call_year%d", i+1), "");
            mOptionGrid.setHeadValue(String.format("th_put_year%d", i+1), "");
            mOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), "");
            mOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), "");

            for (int j = 0; j < mOptPrice.size(); j++) {
                dataMgr.getData(j).getDataCell(mCallCell[i]).setShow(false);
                dataMgr.getData(j).getDataCell(mPutCell[i]).setShow(false);
            }
        }
    }

    /**
     * Weekly counterpart of clearOptionGrid, blanking month and week headers instead of year and
     * month.
     */
    private void clearWeekOptionGrid() {
        GridDataManager dataMgr = mWeekOptionGrid.getDataMgr();
        for (int i = 0; i < 4; i++) {
            mWeekOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), "");
            mWeekOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), "");
            mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", i+1), "");
            mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", i+1), "");

            for (int j = 0; j < mOptPrice.size(); j++) {
                dataMgr.getData(j).getDataCell(mWeekCallCell[i]).setShow(false);
                dataMgr.getData(j).getDataCell(mWeekPutCell[i]).setShow(false);
            }
        }
    }

    /**
     * 0 returns to the first page with ATM focus, and +1 or -1 moves one page without refocusing.
     * Other values do nothing, and moves past either end are dropped by updateOptionGrid's bound
     * check.
     */
    private void applyMonth(int iMove) {
        if (iMove == 0) {
            updateOptionGrid(0, true);
        } else if (iMove == 1) {
            updateOptionGrid(mCurrPage+1, false);
        } else if (iMove == -1) {
            updateOptionGrid(mCurrPage-1, false);
        }
    }

    private void applyATM() {
        updateOptionGrid(0, true);
    }

    private void applyWeekOptATM() {
        updateWeekOptionGrid(0, true);
    }

    /**
     * Draws one page of up to four months. It clears the grid, maps each shown month's code key to
     * its column, and places every option item of the market list in its strike row and month
     * column. With ATM focus it highlights and scrolls to the ATM row.
     */
    private void updateOptionGrid(int pageNum, boolean isATM) {
        // Last valid page is (months-1)/4. Six months give pages 0 and 1, and page 1 shows two
        // months. With no months, -1/4 is 0 in Java, so page 0 still draws with all headers blank.
        if (pageNum < 0 || pageNum > (mOptMonth.size()-1)/SHOW_MONTH_COUNT) {
            return;
        }

        clearOptionGrid();

        mCurrPage = pageNum;

        int startMonthPos = pageNum * SHOW_MONTH_COUNT;
        // Number of months on this page, e.g. min(4, 6-4) = 2 on page 1 of six months.
        int countMonth = Math.min(SHOW_MONTH_COUNT, mOptMonth.size() - startMonthPos);

        Map<String, GridCell> callCellMap = new HashMap<>();
        Map<String, GridCell> putCellMap = new HashMap<>();
        for (int i = startMonthPos, j = 0; i < startMonthPos + countMonth; i++) {
            // The first two characters of the label go to the year headers and the rest to the
            // month headers, e.g. a label "2406" shows "24" over "06".
            mOptionGrid.setHeadValue(String.format("th_call_year%d", j+1), mOptMonth.get(i).substring(0, 2));
            mOptionGrid.setHeadValue(String.format("th_put_year%d", j+1), mOptMonth.get(i).substring(0, 2));
            mOptionGrid.setHeadValue(String.format("th_call_month%d", j+1), mOptMonth.get(i).substring(2));
            mOptionGrid.setHeadValue(String.format("th_put_month%d", j+1), mOptMonth.get(i).substring(2));
            // Key is the month's code part from mOptMonthMap. Items are later matched on
            // characters 2 to 5 of their code, so months of other pages find no cell. If two
            // months share a key, the later one wins.
            callCellMap.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[j]);
            putCellMap.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[j]);
            j++;
        }

        GridDataManager dataMgr = mOptionGrid.getDataMgr();
        ArrayList<StockItem2> arrOptionList = ItemMaster.m_arrOptionList;
        if (mCurrMarket == mType.MINI) {
            arrOptionList = ItemMaster.m_arrMOptionList;
        } else if (mCurrMarket == mType.Q150) {
            arrOptionList = ItemMaster.m_arrQOptionList;
        }

        boolean bAtmSetted = false;
        // Reset on every pass, so the row never carries over from another page or grid.
        mAtmRow = -1;
        for (StockItem2 item : arrOptionList) {
            String itemCode = item.getCode();
            int iCallPut = item.getCallPutType();
            String itemPrice = item.getOtpPrice();
            String itemAtmType = item.getOtpATMGubun();

            // Linear search for the strike row whose code equals the item's price string. The loop
            // stops at the first equal row, and items whose price is on no row are dropped.
            for (int i = 0; i < mOptPrice.size(); i++) {
                if (mOptPrice.get(i).equals(itemPrice)) {
                    // The first item flagged "01" fixes the ATM row, and later "01" items do not
                    // move it.
                    if (!bAtmSetted && itemAtmType.equals("01")) {
                        mAtmRow = i;
                        bAtmSetted = true;
                    }

                    // Call/put type 2 goes to the call column, any other value to the put column.
                    // The item code must be at least 6 characters long.
                    GridCell cell =(iCallPut == 2) ? callCellMap.get(itemCode.substring(2, 6)) : putCellMap.get(itemCode.substring(2, 6));
                    if (cell != null) {
                        GridDataCell dataCell = dataMgr.getData(i).getDataCell(cell);
                        if (dataCell != null) {
                            dataCell.setShow(true);
                            // The code stored here is what onSelectOption reads back when the cell
                            // is tapped.
                            dataCell.setName(itemCode);
                        }
                    }
                    break;
                }
            }
        }

        // Called once, after every cell of the pass has been set.
        mOptionGrid.thinNotifyBodyList();

        // ATM상태이면 .. 초점 행을 설정한다.
        if (isATM) {
            mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
            // Leaves four rows above the ATM row, e.g. ATM row 20 gives top row "16". When no "01"
            // item was found, mAtmRow is -1 and "-5" is passed.
            mOptionGrid.setTopRow(String.valueOf(mAtmRow-SHOW_MONTH_COUNT));
        }
    }

    /**
     * Weekly version of updateOptionGrid with no page-range check. In this form it is called only
     * with page 0, from initWeekOptionData and applyWeekOptATM.
     */
    private void updateWeekOptionGrid(int pageNum, boolean isATM) {
        clearWeekOptionGrid();

        mCurrPage = pageNum;

        int startMonthPos = pageNum * SHOW_MONTH_COUNT;
        int countMonth = Math.min(SHOW_MONTH_COUNT, mOptMonth.size() - startMonthPos);

        Map<String, GridCell> callCellMap = new HashMap<>();
        Map<String, GridCell> putCellMap = new HashMap<>();
        for (int i = startMonthPos, j = 0; i < startMonthPos + countMonth; i++) {
            // The month header takes characters 2 and 3 of the label and the week header
            // everything from index 5. For "abcdefg" that gives "cd" and "fg", so labels need at
            // least 5 characters.
            mWeekOptionGrid.setHeadValue(String.format("th_call_month%d", j+1), mOptMonth.get(i).substring(2, 4));
            mWeekOptionGrid.setHeadValue(String.format("th_put_month%d", j+1), mOptMonth.get(i).substring(2, 4));
            mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", j+1), mOptMonth.get(i).substring(5));
            mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", j+1), mOptMonth.get(i).substring(5));
            callCellMap.put(mOptMonthMap.get(mOptMonth.get(i)), mWeekCallCell[j]);
            putCellMap.put(mOptMonthMap.get(mOptMonth.get(i)), mWeekPutCell[j]);
            j++;
        }

        GridDataManager dataMgr = mWeekOptionGrid.getDataMgr();
        // Always the weekly list, whatever mCurrMarket holds.
        ArrayList<StockItem2> arrOptionList = ItemMaster.m_arrWOptionList;

        boolean bAtmSetted = false;
        mAtmRow = -1;
        for (StockItem2 item : arrOptionList) {
            String itemCode = item.getCode();
            int iCallPut = item.getCallPutType();
            String itemPrice = item.getOtpPrice();
            String itemAtmType = item.getOtpATMGubun();

            for (int i = 0; i < mOptPrice.size(); i++) {
                if (mOptPrice.get(i).equals(itemPrice)) {
                    if (!bAtmSetted && itemAtmType.equals("01")) {
                        mAtmRow = i;
                        bAtmSetted = true;
                    }

                    GridCell cell =(iCallPut == 2) ? callCellMap.get(itemCode.substring(2, 6)) : putCellMap.get(itemCode.substring(2, 6));
                    if (cell != null) {
                        GridDataCell dataCell = dataMgr.getData(i).getDataCell(cell);
                        if (dataCell != null) {
                            dataCell.setShow(true);
                            dataCell.setName(itemCode);
                        }
                    }
                    break;
                }
            }
        }

        mWeekOptionGrid.thinNotifyBodyList();

        // ATM상태이면 .. 초점 행을 설정한다.
        if (isATM) {
            mWeekOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
            mWeekOptionGrid.setTopRow(String.valueOf(mAtmRow-SHOW_MONTH_COUNT));
        }
    }

    private void onClickedVoice() {
        ResizeUtil.getMainActivity().sendMessage(66, 0, 0, this);
    }

    /**
     * Builds the Hangul initial-sound text of an asset name for matching. It returns "" when the
     * name is wholly letters or digits but the query does not start with one.
     */
    public static String getHangulInitialSound(String text, String searchText, boolean[] bIsChoSung){
        String temp = "";
        // If the name starts with letters or digits but the query does not, that leading part is
        // dropped before Hangul initials are built. For example, "KB금융" is matched from "금융". The
        // name must be non-empty, or charAt(0) throws.
        if (ResizeUtil.isAlphaNum(text.charAt(0)) && searchText.length() > 0 && !ResizeUtil.isAlphaNum(searchText.charAt(0))) {
            // Index of the first character that is not a letter or digit. The scan starts at 1
            // because index 0 is already known to be one.
            int nAlphaNumberCount = -1;
            for (int i = 1; i < text.length(); i++) {
                if (!ResizeUtil.isAlphaNum(text.charAt(i))) {
                    nAlphaNumberCount = i;
                    break;
                }
            }
            // The whole name is letters or digits, so there is nothing to convert. isContact then
            // treats the empty result as no match.
            if (nAlphaNumberCount < 0) {
                return "";
            }
            temp = HangulUtils.getHangulInitialSound(text.substring(nAlphaNumberCount), bIsChoSung);
        } else {
            temp = HangulUtils.getHangulInitialSound(text, bIsChoSung);
        }
        return temp;
    }

    /**
     * Returns a position of at least 0 on a match and -1 otherwise. The query must first occur,
     * exact or case-folded, in the initial-sound text. Only then is the position taken from the
     * space-stripped name if the query occurs there, else from the initial-sound text. A query
     * that occurs in the name but not in the initial-sound text still returns -1.
     */
    public int isContact(StkFutureAsset item, String strSearch, boolean[] bIsChoSung) {
        int result = -1;
        if(item.getAssetName() != null){
            String strItemName = item.getAssetName().replace(" ", "");
            strSearch = strSearch.replace(" ", "");
            // Names that are empty after stripping spaces never match. This is why
            // findAndSelectAsset can skip them without breaking its row count.
            if (strItemName.length() == 0) {
                return result;
            }

            String temp = getHangulInitialSound(strItemName, strSearch, bIsChoSung);

            int itemResult = temp.indexOf(strSearch);
            int itemResultIgnoreCase = temp.toUpperCase().indexOf(strSearch.toUpperCase());
            if (temp.length() <= 0 || !(itemResult >= 0 || itemResultIgnoreCase >= 0)) {
                return result;
            }

            result = strItemName.toUpperCase().indexOf(strSearch.toUpperCase());

            if(result >= 0){
                return result;
            }else if(itemResult >= 0){
                return itemResult;
            }else{
                return itemResultIgnoreCase;
            }
        }

        return result;
    }

    /**
     * Runs on each typed character, so the selection follows the search box as it changes.
     */
    public void onSearchEdit() {
        String strSearch = m_SearchEdit.getCaption();
        findAndSelectAsset(strSearch);
    }

    @Override
    public void onCreateControl() {
        mFutureList = (CtlHorzList) getControlObject("HListFuture");
        mOptionGrid = (CtlGrid) getControlObject("GridOption");
        mOptionGrid.m_isUseScriptShow = true;
        m_tabMarket = (CtlTab) getControlObject("TabMarket");
        m_containerC1 = (CtlContainer) getControlObject("C1");
        m_gridAsset = (CtlGrid) getControlObject("C1.GridAsset");
        m_gridStkFuture = (CtlGrid) getControlObject("C1.GridKospiFuture");
        m_SearchEdit = (CtlEditText) getControlObject("C1.SearchEdit");
        mRdoOption = (CtlRadioGroup) getControlObject("RdoOption");
        mWeekOptionGrid = (CtlGrid) getControlObject("GridWeekOption");
        mWeekOptionGrid.m_isUseScriptShow = true;
        mRdoMarket = (CtlRadioGroup) getControlObject("RadioMarket");
    }

    @Override
    public void fireEvent(String strControlID, String strEventID, String strParam, String strScriptParam) {
        super.fireEvent(strControlID, strEventID, strParam,
                strScriptParam);
        try {
            String[] arrScriptParam = ResizeUtil.getScriptParamList(strScriptParam);

            if (strControlID.equalsIgnoreCase("TabMarket")) {
                if (strEventID.equals("OnTabChanged")) {
                    // Tab 0 shows the index markets. The market is set from the entry code's type
                    // text, so returning to this tab undoes any earlier radio choice. Unknown
                    // types fall back to K200, radio index 0.
                    int nSelectTab = Integer.valueOf(arrScriptParam[0]);
                    if (nSelectTab == 0) {
                        m_containerC1.setVisible("0");
                        String strMarketType = ItemMaster.getMarketTypeText(m_strItemFullCode);
                        int iMarket = 0;

                        mCurrMarket = mType.K200;
                        if (strMarketType.equals("FUTURE") || strMarketType.equals("OPTION")
                                || strMarketType.equals("W-OPT")) {
                            iMarket = 0;
                            mCurrMarket = mType.K200;
                        } else if (strMarketType.equals("M-FUT") || strMarketType.equals("M-OPT")) {
                            mCurrMarket = mType.MINI;
                            iMarket = 1;
                        } else if (strMarketType.equals("Q-FUT") || strMarketType.equals("Q-OPT")) {
                            mCurrMarket = mType.Q150;
                            iMarket = 2;
                        }

                        mRdoMarket.setCurrentIndex(String.valueOf(iMarket));
                        // The monthly/weekly option radio is offered only for radio index 0, since
                        // weekly data is loaded with type 'A' only.
                        if (iMarket == 0) {
                            mRdoOption.setVisible("1");
                        } else {
                            mRdoOption.setVisible("0");
                        }
                        // Loads the futures, then the option grid matching the entry code. W-OPT
                        // opens the weekly grid and every other type the monthly one, and the
                        // radio index is set to agree.
                        initFutureData();

                        // 옵션데이터 설정
                        if (strMarketType.equals("W-OPT")) {
                            // 주간옵션
                            mRdoOption.setCurrentIndex(String.valueOf(1));
                            initWeekOptionData();
                            applyWeekOptATM();
                            mOptionGrid.setVisible("0");
                            mWeekOptionGrid.setVisible("1");
                        } else {
                            // 기본옵션
                            mRdoOption.setCurrentIndex(String.valueOf(0));
                            initOptionData();
                            applyATM();
                            mOptionGrid.setVisible("1");
                            mWeekOptionGrid.setVisible("0");
                        }
                    } else {
                        // Tab 1 shows the stock-futures container. initKopiFutureData already
                        // selects the first asset. If the entry code resolves to a stock-futures
                        // item, its asset is searched and selected instead.
                        m_containerC1.setVisible("1");
                        m_containerC1.setLeftPos("0");
                        mRdoOption.setVisible("0");
                        mCurrMarket = mType.STOCKFUR;
                        initKopiFutureData();

                        StkFutureItem item = (StkFutureItem) ItemMaster.getCodeItem(m_strItemFullCode, "R");
                        if (item != null) {
                            findAndSelectAsset(item.getAssetName());
                        }
                    }
                }
            } else if (strControlID.equalsIgnoreCase("HListFuture")) {
                if (strEventID.equals("OnSelected")) {
                    onSelectFuture(arrScriptParam);
                }
            } else if (strControlID.equalsIgnoreCase("GridOption")) {
                if (strEventID.equals("OnClickUp")) {
                    onSelectOption(arrScriptParam);
                }
            } else if (strControlID.equalsIgnoreCase("GridWeekOption")) {
                if (strEventID.equals("OnClickUp")) {
                    onSelectWeekOption(arrScriptParam);
                }
            } else if (strControlID.equalsIgnoreCase("BtnDistantMonth")) {
                if (strEventID.equals("OnClick")) {
                    // With weekly options on radio index 0 the paging buttons do nothing.
                    // Otherwise they move the monthly grid one page.
                    if (Integer.parseInt(mRdoOption.getCurrentIndex()) == 1 && Integer.parseInt(mRdoMarket.getCurrentIndex()) == 0) {

                    } else {
                        applyMonth(1);
                    }
                }
            } else if (strControlID.equalsIgnoreCase("BtnNearbyMonth")) {
                if (strEventID.equals("OnClick")) {
                    if (Integer.parseInt(mRdoOption.getCurrentIndex()) == 1 && Integer.parseInt(mRdoMarket.getCurrentIndex()) == 0) {

                    } else {
                        applyMonth(-1);
                    }
                }
            } else if (strControlID.equalsIgnoreCase("BtnAtm")) {
                if (strEventID.equals("OnClick")) {
                    // ATM refocuses whichever grid this radio state shows.
                    if (Integer.parseInt(mRdoOption.getCurrentIndex()) == 1 && Integer.parseInt(mRdoMarket.getCurrentIndex()) == 0) {
                        applyWeekOptATM();
                    } else {
                        applyATM();
                    }
                }
            } else if (strControlID.equalsIgnoreCase("C1_SoundBtn")) {
                if (strEventID.equals("OnClick")) {
                    onClickedVoice();
                }
            } else if (strControlID.equalsIgnoreCase("Form")) {
                if (strEventID.equals("OnFormInit")) {
                    // 마지막 코드로 초기 진입점을 확인하여 처리한다.
                    m_strItemFullCode = LinkData.getLastCodeData(12);
                    String strMarketType = ItemMaster.getMarketTypeText(m_strItemFullCode);

                    mCurrMarket = mType.K200;
                    if (strMarketType.equals("FUTURE") || strMarketType.equals("OPTION")
                            || strMarketType.equals("W-OPT")) {
                        mCurrMarket = mType.K200;
                    } else if (strMarketType.equals("M-FUT") || strMarketType.equals("M-OPT")) {
                        mCurrMarket = mType.MINI;
                    } else if (strMarketType.equals("Q-FUT") || strMarketType.equals("Q-OPT")) {
                        mCurrMarket = mType.Q150;
                    } else if (strMarketType.equals("\uc8fc\uc2dd\uc120\ubb3c")) {
                        mCurrMarket = mType.STOCKFUR;
                    }

                    // Sets the tab control and then re-fires OnTabChanged with "<<0>>" or "<<1>>",
                    // so loading runs only in the tab handler. The recursive call runs the base
                    // fireEvent again as well.
                    if (mCurrMarket != mType.STOCKFUR) {
                        m_tabMarket.setCurrentTab("0");
                        fireEvent("TabMarket", "OnTabChanged", "I", "<<"+0+">>");
                    } else {
                        m_tabMarket.setCurrentTab("1");
                        fireEvent("TabMarket", "OnTabChanged", "I", "<<"+1+">>");
                    }
                }
            } else if (strControlID.equalsIgnoreCase("RadioMarket")) {
                if (strEventID.equals("OnClick")) {
                    int iBtnIndex = Integer.valueOf(arrScriptParam[0]);
                    // Index 0, 1 or 2 sets K200, MINI or Q150. Any other index keeps the current
                    // market but still takes the non-zero visibility and monthly-reload paths.
                    if (iBtnIndex == 0) {
                        mCurrMarket = mType.K200;
                    } else if (iBtnIndex == 1) {
                        mCurrMarket = mType.MINI;
                    } else if (iBtnIndex == 2) {
                        mCurrMarket = mType.Q150;
                    }

                    if (iBtnIndex == 0) {
                        mRdoOption.setVisible("1");
                        // 기본옵션
                        if (Integer.parseInt(mRdoOption.getCurrentIndex()) == 0) {
                            mOptionGrid.setVisible("1");
                            mWeekOptionGrid.setVisible("0");
                        } else {
                            mOptionGrid.setVisible("0");
                            mWeekOptionGrid.setVisible("1");
                        }
                    } else {
                        mRdoOption.setVisible("0");
                        mOptionGrid.setVisible("1");
                        mWeekOptionGrid.setVisible("0");
                    }

                    // Future list and the option data of the visible grid are reloaded for the new market.
                    initFutureData();
                    // The weekly grid reloads only for radio index 0 with the weekly option
                    // picked, which matches the visibility just set.
                    if (iBtnIndex == 0 && Integer.parseInt(mRdoOption.getCurrentIndex()) == 1) {
                        initWeekOptionData();
                        applyWeekOptATM();
                    } else {
                        initOptionData();
                        applyATM();
                    }
                }
            } else if (strControlID.equalsIgnoreCase("C1_GridAsset")) {
                if (strEventID.equals("OnClickUp")) {
                    // Script param 0 is the asset row, whose futures then fill the futures grid.
                    setStkFutureItem(Integer.valueOf(arrScriptParam[0]));
                }
            } else if (strControlID.equalsIgnoreCase("C1_GridKospiFuture")) {
                if (strEventID.equals("OnClickUp")) {
                    int iRow = Integer.valueOf(arrScriptParam[0]);
                    // The code comes from the tapped row's bd_code cell, filled by
                    // setStkFutureItemFromAssetCode, and is returned with futures type 4.
                    String strStockFutureCode = m_gridStkFuture.getCellValue("bd_code", iRow);
                    StockItem2 typeItem =  (StockItem2)ItemMaster.getCodeItem(strStockFutureCode);
                    returnCode(typeItem, 4);
                }
            } else if (strControlID.equalsIgnoreCase("C1_SearchEdit")) {
                if (strEventID.equals("OnEditChar")) {
                    onSearchEdit();
                }
            } else if (strControlID.equalsIgnoreCase("RdoOption")) {
                if (strEventID.equals("OnClick")) {
                    // Option radio 0 loads and shows the monthly grid, and any other index the
                    // weekly one.
                    int index = Integer.valueOf(arrScriptParam[0]);
                    if (index == 0) {
                        initOptionData();
                        applyATM();
                        mOptionGrid.setVisible("1");
                        mWeekOptionGrid.setVisible("0");
                    } else {
                        initWeekOptionData();
                        applyWeekOptATM();
                        mOptionGrid.setVisible("0");
                        mWeekOptionGrid.setVisible("1");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
        }
    }

    // 주식선물 기초자산 리스트를 설정한다.
    public void initKopiFutureData(){
        // 기초자산 셋팅
        ArrayList<StkFutureAsset> arrAssets = ItemMaster.getSortedStkFutureAssetName();
        if (arrAssets == null) {
            return;
        }

        GridDataManager dm = m_gridAsset.getDataMgr();

        // Rows are sized to the full list, then cut to the named entries after the loop.
        dm.setRowCount(arrAssets.size());
        m_gridAsset.thinNotifyBodyList();
        // Selection is cleared before refilling, so an old row index does not point into new data.
        m_gridAsset.setSelectRow("");
        int nCurrentPos = 0;
        for (int i = 0; i < arrAssets.size(); i++) {
            StkFutureAsset item = arrAssets.get(i);
            if (item == null) {
                return;
            }
            // 자산명이 있는 항목만 리스트에 추가한다.
            if (item.getAssetName() == null || item.getAssetName().length() == 0) {
                continue;
            }

            m_gridAsset.setCellValue("bd_name", nCurrentPos, item.getAssetName());
            m_gridAsset.setCellValue("bd_code", nCurrentPos, item.getAssetCode());

            nCurrentPos++;
        }
        // Cuts the rows back to those actually filled, dropping the spare rows sized for unnamed
        // assets.
        dm.setRowCount(nCurrentPos);
        m_gridAsset.thinNotifyBodyList();

        // 기초자산이 있다면 기본으로 첫번째 자산을 선택한다.
        if (dm.getSize() > 0) {
            m_gridAsset.setSelectRow("0");
            setStkFutureItem(0);
        }
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();
    }

    /**
     * Returns the picked item in one of two ways. Inside a parent form it stores the code in
     * LinkData slot type (4 for futures, 8 for options) and triggers "selectedcode" with
     * "code^type^name", e.g. "ABC^4^Name". Otherwise it returns "code" to the top form and closes
     * this form. item must be non-null.
     */
    public void returnCode(StockItem2 item, int type) {
        FormManager parentFormManager = getParentFormManager();
        if (parentFormManager != null) {
            LinkData.setCodeData(type, item.getCode());
            triggerEvent("#", "selectedcode",
                    String.format("%s^%d^%s", item.getCode(),
                            type, item.getName()));

        } else {
            FormManager parentForm = getTopFormManager();
            parentForm.sendReturnToParent("code", item.getCode());
            closeForm();
        }
    }

    // 주식선물아이템을 설정한다.
    public void setStkFutureItem(int row) {
        // The asset code is read from the row's bd_code cell, as written by initKopiFutureData.
        String strAssetCode = m_gridAsset.getCellValue("bd_code", row);
        setStkFutureItemFromAssetCode(strAssetCode);
    }

    // 주식선물 아이템을 설정한다.
    public void setStkFutureItemFromAssetCode(String strAssetCode) {
        // Empties and deselects the futures grid first, so the previous asset's futures are gone
        // even when no item list is available. It then sizes the grid to the whole list, packs the
        // items whose asset code equals strAssetCode, and trims to that count. Items with a null
        // asset code throw at the equals call.
        GridDataManager dm = m_gridStkFuture.getDataMgr();
        dm.setRowCount(0);
        dm.setClearRowCount(dm.getSize(), false);
        m_gridStkFuture.thinNotifyBodyList();
        m_gridStkFuture.setSelectRow("");
        ArrayList<StkFutureItem> arrItems = ItemMaster.getStkFutureItems();
        if (arrItems == null) {
            return;
        }
        dm.setRowCount(arrItems.size());

        int nCurrentPos = 0;
        for (int i = 0; i < arrItems.size(); i++) {
            StkFutureItem item = arrItems.get(i);
            if (item == null) {
                return;
            }

            if (!item.getAssetCode().equals(strAssetCode)) {
                continue;
            }
            m_gridStkFuture.setCellValue("bd_name", nCurrentPos, item.getShortName());
            m_gridStkFuture.setCellValue("bd_code", nCurrentPos, item.getCode());

            nCurrentPos++;
        }
        dm.setRowCount(nCurrentPos);
    }
}
