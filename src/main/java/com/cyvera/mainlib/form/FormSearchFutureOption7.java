/*
 * Drives a futures and options picker form. It loads night-session futures and monthly or weekly
 * option chains for the chosen market into a horizontal list and strike-by-month grids, then hands
 * the tapped contract back through returnCode. fireEvent is the single entry point: OnFormInit
 * picks the market from the last linked code, and market, radio and button events reload or page
 * the grids. The monthly and weekly loaders share mOptList, mOptPrice and mOptMonth, so whichever
 * init ran last supplies the data that both update methods and the clear methods read.
 * onCreateControl fills the control fields that every handler uses, and a trigger event can switch
 * on weekly options for the Q150 market.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.XFutureItem;
import com.norsania.mi.ocr.WeeklyGroup;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.ContractLister;
import com.norsania.mi.ocr.SessionType;
import com.norsania.mi.ocr.FuturesMarketType;
import com.norsania.mi.ocr.OptionMarket;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.FuturesSymbolInfo2;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.OptionContract;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.control.grid.GridDataRow;
import com.cyvera.corelib.form.FormManager;

import java.util.HashMap;
import java.util.List;

public class FormSearchFutureOption7 extends FormManager {
    /**
     * Market tabs of the HListMarket list. Each two-digit key is what setCurrentKey receives, and
     * what the list's selection event passes back in its second script parameter.
     */
    private enum mType {
        K200("00"),
        MINI("01"),
        Q150("02"),
        STK_FUTOPTION("03"),
        QGLOBAL("04"),
        K_VALUE_UP("05");

        private String key;

        mType(String sKey) {
            this.key = sKey;
        }

        /**
         * Linear search over the six constants. Any key that matches no constant, null included,
         * yields K200, so a bad selection event still lands on a valid market.
         */
        public static mType fromKey(String sKey) {
            for (mType r : values()) {
                if (r.key.equals(sKey)) {
                    return r;
                }
            }
            return K200;
        }

        public String getKey() {
            return this.key;
        }
    }

    /**
     * Stock-option paging buttons inside container C1; every use of them is null-checked.
     */
    private CtlButton mBtnAtmStk;
    private CtlButton mBtnDistantMonthStk;
    private CtlButton mBtnNearbyMonthStk;
    private CtlGrid mOptionGrid;
    private CtlGrid mStkOptionGrid;
    private CtlGrid mWeekOptionGrid;
    private CtlGrid m_gridAsset;
    private CtlEditText m_SearchEdit;
    private CtlContainer m_containerC1;
    /**
     * Futures in the same order as the rows of mFutureList, so a selected row index is also an
     * index into this list.
     */
    private List<FuturesSymbolInfo2> mFutureItemList;
    private CtlHorzList mFutureList;
    private CtlImage mImgShadow;
    /**
     * Shared by the monthly and weekly loaders: the contracts, the strike price list (one grid row
     * each, matched by string equality) and the month strings (one call/put column pair each, four
     * per page).
     */
    private List<OptionContract> mOptList;
    private List<String> mOptMonth;
    private List<String> mOptPrice;
    private CtlRadioGroup mRdoOption;
    private CtlLabel mLabelOption;
    private CtlHorzList mListMarket;
    private CtlHorzList mStkFutureList;
    private GridCell mPriceCell;
    private GridCell mWeekPriceCell;
    /**
     * Column templates for the four month slots of a page, filled from body cells call1..call4 and
     * put1..put4 of the matching grid; index 0 is the first month shown.
     */
    private GridCell[] mCallCell = new GridCell[4];
    private GridCell[] mPutCell = new GridCell[4];
    private GridCell[] mWeekCallCell = new GridCell[4];
    private GridCell[] mWeekPutCell = new GridCell[4];
    /**
     * Page of months shown, shared by the monthly and weekly grids; page n covers months 4n to
     * 4n+3.
     */
    private int mCurrPage = 0;
    /**
     * Row of the first at-the-money contract found by the last update. It is -1 before any update,
     * and it keeps its old value when an update finds none.
     */
    private int mAtmRow = -1;
    private final int SHOW_MONTH_COUNT = 4;
    private FormSearchFutureOption7.mType mCurrMarket;
    private String m_strItemFullCode;
    /**
     * Only ever set to true, by the SET_KOSDAQ_WEEKLY_ENABLED trigger; it gates weekly options for
     * Q150 in the form init and market handlers.
     */
    private boolean isKosdaqWeeklyEnabled;

    public FormSearchFutureOption7(Activity pActivity, FormManager pParent, TBXML tbSource) {
        super(pActivity, pParent, tbSource);
        this.mCurrMarket = FormSearchFutureOption7.mType.K200;
        this.m_strItemFullCode = "";
        this.isKosdaqWeeklyEnabled = false;
    }

    /**
     * Jumps the monthly grid back to page 0 and scrolls to the ATM row.
     */
    private void applyATM() {
        updateOptionGrid(0, true);
    }

    /**
     * nDir 0 returns to the first page, while +1 and -1 step one page. updateOptionGrid rejects a
     * step past either end, so pressing next on the last page leaves the grid as it is. Any other
     * nDir does nothing.
     */
    private void applyMonth(int nDir) {
        if (nDir == 0) {
            updateOptionGrid(0, true);
        } else if (nDir == 1) {
            updateOptionGrid(this.mCurrPage + 1, false);
        } else if (nDir == -1) {
            updateOptionGrid(this.mCurrPage - 1, false);
        }
    }

    private void applyWeekOptATM() {
        updateOptionGridWeek(0, true);
    }

    private void clearFutureData() {
        this.mFutureList.setClear("");
    }

    /**
     * Drops every row of both option grids.
     */
    private void clearOptionData() {
        this.mOptionGrid.setRowCount("0");
        this.mWeekOptionGrid.setRowCount("0");
    }

    /**
     * Blanks the four year/month header pairs and hides every call and put cell in rows 0 to
     * mOptPrice.size()-1, so a page switch shows no leftover codes. It expects the grid row count
     * still to equal mOptPrice's size, as set by initOptionData.
     */
    private void clearOptionGrid() {
        GridDataManager mgr = this.mOptionGrid.getDataMgr();
        for (int i = 0; i < 4; i++) {
            this.mOptionGrid.setHeadValue(String.format("th_call_year%d", i + 1), "");
            this.mOptionGrid.setHeadValue(String.format("th_put_year%d", i + 1), "");
            this.mOptionGrid.setHeadValue(String.format("th_call_month%d", i + 1), "");
            this.mOptionGrid.setHeadValue(String.format("th_put_month%d", i + 1), "");
            for (int j = 0; j < this.mOptPrice.size(); j++) {
                mgr.getData(j).getDataCell(this.mCallCell[i]).setShow(false);
                mgr.getData(j).getDataCell(this.mPutCell[i]).setShow(false);
            }
        }
    }

    /**
     * Same reset as clearOptionGrid for the stock-option grid. Here every grid, row, cell and
     * array access is null-checked, so it runs whether or not that grid holds data.
     */
    private void clearStkOptionGrid() {
        if (this.mStkOptionGrid != null) {
            GridDataManager mgr = this.mStkOptionGrid.getDataMgr();
            for (int i = 0; i < 4; i++) {
                this.mStkOptionGrid.setHeadValue(String.format("th_call_year%d", i + 1), "");
                this.mStkOptionGrid.setHeadValue(String.format("th_put_year%d", i + 1), "");
                this.mStkOptionGrid.setHeadValue(String.format("th_call_month%d", i + 1), "");
                this.mStkOptionGrid.setHeadValue(String.format("th_put_month%d", i + 1), "");
                if (this.mOptPrice != null) {
                    for (int j = 0; j < this.mOptPrice.size(); j++) {
                        if (!(mgr == null || mgr.getData(j) == null)) {
                            if (!(this.mCallCell == null || this.mCallCell[i] == null || mgr.getData(j).getDataCell(this.mCallCell[i]) == null)) {
                                mgr.getData(j).getDataCell(this.mCallCell[i]).setShow(false);
                            }
                            if (!(this.mPutCell == null || this.mPutCell[i] == null || mgr.getData(j).getDataCell(this.mPutCell[i]) == null)) {
                                mgr.getData(j).getDataCell(this.mPutCell[i]).setShow(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Weekly counterpart of clearOptionGrid; its headers are month and week rather than year and
     * month.
     */
    private void clearWeekOptionGrid() {
        GridDataManager mgr = this.mWeekOptionGrid.getDataMgr();
        for (int i = 0; i < 4; i++) {
            this.mWeekOptionGrid.setHeadValue(String.format("th_call_month%d", i + 1), "");
            this.mWeekOptionGrid.setHeadValue(String.format("th_put_month%d", i + 1), "");
            this.mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", i + 1), "");
            this.mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", i + 1), "");
            for (int j = 0; j < this.mOptPrice.size(); j++) {
                mgr.getData(j).getDataCell(this.mWeekCallCell[i]).setShow(false);
                mgr.getData(j).getDataCell(this.mWeekPutCell[i]).setShow(false);
            }
        }
    }

    /**
     * Toggles between the asset search grid and the stock-option paging buttons. Showing the grid
     * hides all three buttons. Hiding it shows the buttons only if the stock-option grid holds at
     * least one row; otherwise it clears that grid and hides them.
     */
    private void displayKeyWordList(boolean bDisplay) {
        if (this.m_gridAsset != null) {
            this.m_gridAsset.setVisible(bDisplay ? "1" : "0");
        }
        if (!bDisplay) {
            String strVisible = "1";
            GridDataManager stkOptDataMgr = this.mStkOptionGrid.getDataMgr();
            if (stkOptDataMgr == null || stkOptDataMgr.getData() == null || stkOptDataMgr.getData().size() <= 0) {
                clearStkOptionGrid();
                strVisible = "0";
            }
            if (this.mBtnDistantMonthStk != null) {
                this.mBtnDistantMonthStk.setVisible(strVisible);
            }
            if (this.mBtnAtmStk != null) {
                this.mBtnAtmStk.setVisible(strVisible);
            }
            if (this.mBtnNearbyMonthStk != null) {
                this.mBtnNearbyMonthStk.setVisible(strVisible);
            }
        } else {
            if (this.mBtnDistantMonthStk != null) {
                this.mBtnDistantMonthStk.setVisible("0");
            }
            if (this.mBtnAtmStk != null) {
                this.mBtnAtmStk.setVisible("0");
            }
            if (this.mBtnNearbyMonthStk != null) {
                this.mBtnNearbyMonthStk.setVisible("0");
            }
        }
    }

    /**
     * Shows or hides the monthly grid together with its shadow image, label and the three
     * stock-option buttons. The weekly grid is not touched; callers set it themselves.
     */
    private void displayWithOption(boolean bDisplay) {
        String strVisible;
        if (bDisplay) {
            strVisible = "1";
        } else {
            strVisible = "0";
        }
        if (this.mOptionGrid != null) {
            this.mOptionGrid.setVisible(strVisible);
        }
        if (this.mImgShadow != null) {
            this.mImgShadow.setVisible(strVisible);
        }
        if (this.mLabelOption != null) {
            this.mLabelOption.setVisible(strVisible);
        }
        if (this.mBtnDistantMonthStk != null) {
            this.mBtnDistantMonthStk.setVisible(strVisible);
        }
        if (this.mBtnAtmStk != null) {
            this.mBtnAtmStk.setVisible(strVisible);
        }
        if (this.mBtnNearbyMonthStk != null) {
            this.mBtnNearbyMonthStk.setVisible(strVisible);
        }
    }

    /**
     * Maps a code's market text to a tab, and any text with no case here, such as W-OPT, falls to
     * K200. For X-FUT the item's own flags decide, with the global flag checked before the
     * value-up flag, and a code with no X item stays K200.
     */
    private FormSearchFutureOption7.mType getMarketType(String fullCode) {
        String sMarketType = ItemMaster.getMarketTypeText(fullCode);
        FormSearchFutureOption7.mType mMarketType = FormSearchFutureOption7.mType.K200;
        switch (sMarketType) {
            case "QW-OPT":
            case "Q-FUT":
            case "Q-OPT":
                return FormSearchFutureOption7.mType.Q150;
            case "M-FUT":
            case "M-OPT":
                return FormSearchFutureOption7.mType.MINI;
            case "X-FUT":
                XFutureItem item = ItemMaster.getXFutureItemCode(fullCode);
                if (item == null) {
                    return mMarketType;
                }
                if (item.isKosdaqGlobal()) {
                    return FormSearchFutureOption7.mType.QGLOBAL;
                }
                if (item.isKoreaValueUp()) {
                    return FormSearchFutureOption7.mType.K_VALUE_UP;
                }
                return mMarketType;
            // Both the stock futures text and the stock options text map to the stock tab.
            case "주식선물":
            case "주식옵션":
                return FormSearchFutureOption7.mType.STK_FUTOPTION;
            default:
                return mMarketType;
        }
    }

    /**
     * Always lists the night session. MINI and Q150 have their own futures markets, and every
     * other tab, stock and X tabs included, falls back to KOSPI_200.
     */
    private void initFutureData() {
        FuturesMarketType marketType;
        SessionType session = SessionType.NIGHT;
        if (this.mCurrMarket == FormSearchFutureOption7.mType.MINI) {
            marketType = FuturesMarketType.MINI_KOSPI_200;
        } else if (this.mCurrMarket == FormSearchFutureOption7.mType.Q150) {
            marketType = FuturesMarketType.KOSDAQ_150;
        } else {
            marketType = FuturesMarketType.KOSPI_200;
        }
        this.mFutureItemList = ContractLister.getFutureList(session, marketType);
        // Builds one line per future as code, backtick, formatted month, joined by CRLF, so two
        // items give "C1`M1\r\nC2`M2". Row order matches mFutureItemList, which onSelectFuture
        // relies on.
        String sSource = "";
        for (int nIdx = 0; nIdx < this.mFutureItemList.size(); nIdx++) {
            FuturesSymbolInfo2 fItem = this.mFutureItemList.get(nIdx);
            if (!sSource.isEmpty()) {
                sSource = String.valueOf(sSource) + "\r\n";
            }
            sSource = String.valueOf(sSource) + fItem.getCode() + "`" + fItem.getFormattedMonth();
        }
        this.mFutureList.setMapDataText(sSource);
        // Leaves no future selected after a reload.
        this.mFutureList.setCurrentIndex("-1");
    }

    /**
     * Loads the monthly chain for the current tab, rebinds the column templates, sizes the grid to
     * one row per strike and writes each strike into the price column, then lays out page 0. The
     * cell lookups must come before updateOptionGrid, which places codes into these templates.
     */
    private void initOptionData() {
        OptionMarket marketType;
        SessionType session = SessionType.NIGHT;
        switch (this.mCurrMarket) {
            case MINI:
                marketType = OptionMarket.MINI_KOSPI_200;
                break;
            case Q150:
                marketType = OptionMarket.KOSDAQ_150;
                break;
            default:
                marketType = OptionMarket.KOSPI_200;
                break;
        }
        // Overwrites the same three lists that the weekly loader fills.
        this.mOptList = ContractLister.getOptionList(session, marketType);
        this.mOptPrice = ContractLister.getOptionPriceList(this.mOptList);
        this.mOptMonth = ContractLister.getOptionMonthList(this.mOptList);
        this.mPriceCell = this.mOptionGrid.getBodyCellFromID("price");
        for (int i = 0; i < 4; i++) {
            this.mCallCell[i] = this.mOptionGrid.getBodyCellFromID(String.format("call%d", i + 1));
            this.mPutCell[i] = this.mOptionGrid.getBodyCellFromID(String.format("put%d", i + 1));
        }
        GridDataManager mgr = this.mOptionGrid.getDataMgr();
        // One row per strike price; clearOptionGrid later walks exactly this many rows.
        mgr.setRowCount(this.mOptPrice.size());
        for (int i = 0; i < this.mOptPrice.size(); i++) {
            mgr.getData(i).setData(this.mPriceCell, this.mOptPrice.get(i), true);
        }
        updateOptionGrid(0, true);
    }

    /**
     * Weekly counterpart of initOptionData. Only Q150 gets its own weekly group; every other tab
     * loads the KOSPI_200 weekly chain.
     */
    private void initWeekOptionData() {
        SessionType session = SessionType.NIGHT;
        WeeklyGroup weeklyMarket = WeeklyGroup.KOSPI_200;
        if (this.mCurrMarket == FormSearchFutureOption7.mType.Q150) {
            weeklyMarket = WeeklyGroup.KOSDAQ_150;
        }
        this.mOptList = ContractLister.getWeeklyOptionList(session, weeklyMarket);
        this.mOptPrice = ContractLister.getOptionPriceList(this.mOptList);
        this.mOptMonth = ContractLister.getOptionMonthList(this.mOptList);
        this.mWeekPriceCell = this.mWeekOptionGrid.getBodyCellFromID("price");
        for (int i = 0; i < 4; i++) {
            this.mWeekCallCell[i] = this.mWeekOptionGrid.getBodyCellFromID(String.format("call%d", i + 1));
            this.mWeekPutCell[i] = this.mWeekOptionGrid.getBodyCellFromID(String.format("put%d", i + 1));
        }
        GridDataManager mgr = this.mWeekOptionGrid.getDataMgr();
        mgr.setRowCount(this.mOptPrice.size());
        for (int i = 0; i < this.mOptPrice.size(); i++) {
            mgr.getData(i).setData(this.mWeekPriceCell, this.mOptPrice.get(i), true);
        }
        updateOptionGridWeek(0, true);
    }

    /**
     * scriptParams[0] is the selected row, and the chosen future is returned with link slot 16.
     */
    private void onSelectFuture(String[] scriptParams) {
        int nIdx = ResizeUtil.getSafeInt(scriptParams[0]);
        if (this.mFutureItemList != null) {
            returnCode(this.mFutureItemList.get(nIdx), 16);
        }
    }

    /**
     * Ignores taps on the strike column and on hidden cells. A visible call or put cell carries
     * the contract code that updateOptionGrid stored in its name; that code is looked up with type
     * '2' and returned with slot 16.
     */
    private void onSelectOption(String[] scriptParams) {
        if (!scriptParams[1].equals("price")) {
            int row = ResizeUtil.getSafeInt(scriptParams[0]);
            GridCell gridCell = this.mOptionGrid.getBodyCellFromID(scriptParams[1]);
            GridDataCell cell = this.mOptionGrid.getDataMgr().getData(row).getDataCell(gridCell);
            if (cell.isShow() != 0) {
                returnCode(ItemMaster.getOptionItem('2', cell.getName()), 16);
            }
        }
    }

    /**
     * Takes the row index from the first parameter (0 when absent) and reads that list row. The
     * text before the first backtick is looked up as a code, and a found item is returned with
     * slot 4.
     */
    private void onSelectStkFuture(String[] scriptParams) {
        CodeItem cdItem;
        if (scriptParams != null) {
            int nIdx = 0;
            if (scriptParams.length >= 1) {
                nIdx = ResizeUtil.getSafeInt(scriptParams[0]);
            }
            if (this.mStkFutureList != null) {
                String sSource = this.mStkFutureList.getData(nIdx);
                if (!TextUtils.isEmpty(sSource)) {
                    String[] arrayString = sSource.split("`");
                    if (arrayString != null && arrayString.length >= 1 && (cdItem = ItemMaster.getCodeItem(arrayString[0])) != null) {
                        returnCode((StockItem2) cdItem, 4);
                    }
                }
            }
        }
    }

    /**
     * Needs a row and a column id other than price. Each lookup step is null-checked, and only a
     * visible cell whose name resolves with type '9' is returned, with slot 8.
     */
    private void onSelectStkOption(String[] scriptParams) {
        if (scriptParams != null && scriptParams.length >= 2 && !TextUtils.isEmpty(scriptParams[1]) && !"price".equalsIgnoreCase(scriptParams[1])) {
            int row = 0;
            if (scriptParams.length >= 1) {
                row = ResizeUtil.getSafeInt(scriptParams[0]);
            }
            if (this.mStkOptionGrid != null) {
                GridCell gridCell = this.mStkOptionGrid.getBodyCellFromID(scriptParams[1]);
                GridDataManager gridDataManager = this.mStkOptionGrid.getDataMgr();
                if (gridDataManager != null) {
                    GridDataRow gridDataRow = gridDataManager.getData(row);
                    if (gridDataRow != null) {
                        GridDataCell gridDataCell = gridDataRow.getDataCell(gridCell);
                        if (gridDataCell != null && gridDataCell.isShow() != 0) {
                            StockItem2 item = ItemMaster.getOptionItem('9', gridDataCell.getName());
                            if (item != null) {
                                returnCode(item, 8);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as onSelectOption but reads the weekly grid; the result uses the same type '2' and slot
     * 16.
     */
    private void onSelectWeekOption(String[] scriptParams) {
        if (!scriptParams[1].equals("price")) {
            int row = ResizeUtil.getSafeInt(scriptParams[0]);
            GridCell gridCell = this.mWeekOptionGrid.getBodyCellFromID(scriptParams[1]);
            GridDataCell cell = this.mWeekOptionGrid.getDataMgr().getData(row).getDataCell(gridCell);
            if (cell.isShow() != 0) {
                returnCode(ItemMaster.getOptionItem('2', cell.getName()), 16);
            }
        }
    }

    /**
     * Lays out one page of up to four months: it fills the headers, maps each shown month to its
     * column pair, then places every contract in the row whose strike string equals its price.
     * With 9 months the page limit is (9-1)/4 = 2, and page 2 starts at index 8 with min(4, 9-8) =
     * 1 column. An empty mOptMonth still passes page 0, since (0-1)/4 is 0 in Java integer
     * division, and shows no columns.
     */
    private void updateOptionGrid(int pageNum, boolean bCallUI) {
        if (this.mOptList == null || this.mOptMonth == null || pageNum < 0 || pageNum > (this.mOptMonth.size() - 1) / 4) {
            return;
        }
        clearOptionGrid();
        this.mCurrPage = pageNum;
        int startIdx = this.mCurrPage * 4;
        int cnt = Math.min(4, this.mOptMonth.size() - startIdx);
        HashMap<String, GridCell> callMap = new HashMap<>();
        HashMap<String, GridCell> putMap = new HashMap<>();
        int no = 0;
        int i = startIdx;
        while (i < startIdx + cnt) {
            // Month strings split after two characters: "ABCD" puts "AB" in the year header and
            // "CD" in the month header, on both the call and put side.
            this.mOptionGrid.setHeadValue(String.format("th_call_year%d", no + 1), this.mOptMonth.get(i).substring(0, 2));
            this.mOptionGrid.setHeadValue(String.format("th_put_year%d", no + 1), this.mOptMonth.get(i).substring(0, 2));
            this.mOptionGrid.setHeadValue(String.format("th_call_month%d", no + 1), this.mOptMonth.get(i).substring(2));
            this.mOptionGrid.setHeadValue(String.format("th_put_month%d", no + 1), this.mOptMonth.get(i).substring(2));
            // The slot counter no, not the list index, picks the column, so the first month on any
            // page always uses call1/put1.
            callMap.put(this.mOptMonth.get(i), this.mCallCell[no]);
            putMap.put(this.mOptMonth.get(i), this.mPutCell[no]);
            i++;
            no++;
        }
        GridDataManager mgr = this.mOptionGrid.getDataMgr();
        boolean isSetAtm = false;
        // Scans contracts in list order. Each contract stops at the first row with an equal price,
        // so a price with no matching row places nothing.
        for (OptionContract item : this.mOptList) {
            String sCode = item.getCode();
            String sCallPutType = item.getStrCallPutType();
            String sPrice = item.getOtpPrice();
            boolean bAtm = item.isAtm();
            String sMonth = item.getMonth();
            int r = 0;
            while (r < this.mOptPrice.size()) {
                if (this.mOptPrice.get(r).equals(sPrice)) {
                    // The ATM row comes from the first ATM contract in the whole list, even one
                    // whose month is not on this page, so the highlight stays put across pages.
                    if (!isSetAtm && bAtm) {
                        this.mAtmRow = r;
                        isSetAtm = true;
                    }
                    // The literal compared here marks a call; any other value, null included, goes
                    // to the put map. A month not on this page gets a null cell and is skipped.
                    GridCell gridCell = "콜".equals(sCallPutType) ? callMap.get(sMonth) : putMap.get(sMonth);
                    if (gridCell != null) {
                        GridDataCell cell = mgr.getData(r).getDataCell(gridCell);
                        if (cell != null) {
                            cell.setShow(true);
                            cell.setName(sCode);
                        }
                    }
                    break;
                } else {
                    r++;
                }
            }
        }
        // Refreshes the body once, after every cell is set.
        this.mOptionGrid.thinNotifyBodyList();
        if (bCallUI) {
            // Highlights the ATM row and scrolls so it sits three rows below the top, so ATM row
            // 10 gives top row 7.
            this.mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(this.mAtmRow);
            this.mOptionGrid.setTopRow(String.valueOf(this.mAtmRow - 3));
        }
    }

    /**
     * Weekly counterpart of updateOptionGrid on mWeekOptionGrid. It writes the same shared
     * mCurrPage and mAtmRow, and the callers in this form pass only page 0.
     */
    private void updateOptionGridWeek(int pageNum, boolean bCallUI) {
        clearWeekOptionGrid();
        this.mCurrPage = pageNum;
        int startIdx = this.mCurrPage * 4;
        int cnt = Math.min(4, this.mOptMonth.size() - startIdx);
        HashMap<String, GridCell> callMap = new HashMap<>();
        HashMap<String, GridCell> putMap = new HashMap<>();
        int no = 0;
        int i = startIdx;
        while (i < startIdx + cnt) {
            // Weekly strings split at characters 2-3 and the rest: "ABCDEF" gives month header
            // "CD" and week header "EF", and the first two characters are not shown.
            this.mWeekOptionGrid.setHeadValue(String.format("th_call_month%d", no + 1), this.mOptMonth.get(i).substring(2, 4));
            this.mWeekOptionGrid.setHeadValue(String.format("th_put_month%d", no + 1), this.mOptMonth.get(i).substring(2, 4));
            this.mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", no + 1), this.mOptMonth.get(i).substring(4));
            this.mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", no + 1), this.mOptMonth.get(i).substring(4));
            callMap.put(this.mOptMonth.get(i), this.mWeekCallCell[no]);
            putMap.put(this.mOptMonth.get(i), this.mWeekPutCell[no]);
            i++;
            no++;
        }
        GridDataManager mgr = this.mWeekOptionGrid.getDataMgr();
        boolean isSetAtm = false;
        for (OptionContract item : this.mOptList) {
            String sCode = item.getCode();
            String sCallPutType = item.getStrCallPutType();
            String sPrice = item.getOtpPrice();
            boolean bAtm = item.isAtm();
            String sMonth = item.getMonth();
            int r = 0;
            while (r < this.mOptPrice.size()) {
                if (this.mOptPrice.get(r).equals(sPrice)) {
                    if (!isSetAtm && bAtm) {
                        this.mAtmRow = r;
                        isSetAtm = true;
                    }
                    GridCell gridCell = "콜".equals(sCallPutType) ? callMap.get(sMonth) : putMap.get(sMonth);
                    if (gridCell != null) {
                        GridDataCell cell = mgr.getData(r).getDataCell(gridCell);
                        if (cell != null) {
                            cell.setShow(true);
                            cell.setName(sCode);
                        }
                    }
                    break;
                } else {
                    r++;
                }
            }
        }
        this.mWeekOptionGrid.thinNotifyBodyList();
        if (bCallUI) {
            this.mWeekOptionGrid.m_oInfoUpdateBC.setHighlightIndex(this.mAtmRow);
            this.mWeekOptionGrid.setTopRow(String.valueOf(this.mAtmRow - 3));
        }
    }

    @Override
    public void fireEvent(String strCtlID, String strEventID, String strCondition, String strScriptParam) {
        int indexSel;
        super.fireEvent(strCtlID, strEventID, strCondition, strScriptParam);
        try {
            // Script parameters are split once and shared by every handler below.
            String[] scriptParams = ResizeUtil.getScriptParamList(strScriptParam);
            if (strCtlID.equalsIgnoreCase("HListFuture") && strEventID.equals("OnSelected")) {
                onSelectFuture(scriptParams);
            } else if (strCtlID.equalsIgnoreCase("GridOption") && strEventID.equals("OnClickUp")) {
                onSelectOption(scriptParams);
            } else if (strCtlID.equalsIgnoreCase("GridWeekOption") && strEventID.equals("OnClickUp")) {
                onSelectWeekOption(scriptParams);
            } else if (strCtlID.equalsIgnoreCase("BtnDistantMonth") && strEventID.equals("OnClick")) {
                // The month step buttons page the monthly grid. When the radio is on index 1 for
                // K200 or Q150, the press does nothing.
                if (ResizeUtil.getSafeInt(this.mRdoOption.getCurrentIndex()) != 1 || !(this.mCurrMarket == FormSearchFutureOption7.mType.K200 || this.mCurrMarket == FormSearchFutureOption7.mType.Q150)) {
                    applyMonth(1);
                }
            } else if (strCtlID.equalsIgnoreCase("BtnNearbyMonth") && strEventID.equals("OnClick")) {
                if (ResizeUtil.getSafeInt(this.mRdoOption.getCurrentIndex()) != 1 || !(this.mCurrMarket == FormSearchFutureOption7.mType.K200 || this.mCurrMarket == FormSearchFutureOption7.mType.Q150)) {
                    applyMonth(-1);
                }
            } else if (strCtlID.equalsIgnoreCase("BtnAtm") && strEventID.equals("OnClick")) {
                // ATM goes to the weekly grid under that same radio and market condition, and to
                // the monthly grid otherwise.
                if (ResizeUtil.getSafeInt(this.mRdoOption.getCurrentIndex()) == 1 && (this.mCurrMarket == FormSearchFutureOption7.mType.K200 || this.mCurrMarket == FormSearchFutureOption7.mType.Q150)) {
                    applyWeekOptATM();
                } else {
                    applyATM();
                }
            } else if (strCtlID.equalsIgnoreCase("C1_HListStkFuture") && strEventID.equals("OnSelected")) {
                onSelectStkFuture(scriptParams);
            } else if (strCtlID.equalsIgnoreCase("C1_GridStkOption") && strEventID.equals("OnClickUp")) {
                onSelectStkOption(scriptParams);
            } else if ((!strCtlID.equalsIgnoreCase("C1_BtnDistantMonthStk") || !strEventID.equals("OnClick")) && ((!strCtlID.equalsIgnoreCase("C1_BtnNearbyMonthStk") || !strEventID.equals("OnClick")) && ((!strCtlID.equalsIgnoreCase("C1_BtnAtmStk") || !strEventID.equals("OnClick")) && (!strCtlID.equalsIgnoreCase("C1_SoundBtn") || !strEventID.equals("OnClick"))))) {
                if (strCtlID.equalsIgnoreCase("Form")) {
                    if (strEventID.equals("OnFormInit")) {
                        // Slot 16, the one returnCode writes for futures and index options, picks
                        // the starting tab.
                        this.m_strItemFullCode = LinkData.getLastCodeData(16);
                        this.mCurrMarket = getMarketType(this.m_strItemFullCode);
                        this.mListMarket.setSelBold("1");
                        this.m_containerC1.setVisible("0");
                        String sMarketType = ItemMaster.getMarketTypeText(this.m_strItemFullCode);
                        this.mCurrMarket = getMarketType(this.m_strItemFullCode);
                        this.mListMarket.setCurrentKey(this.mCurrMarket.getKey());
                        // The weekly radio appears for K200, and for Q150 only once weekly is
                        // enabled.
                        if (this.mCurrMarket == FormSearchFutureOption7.mType.K200 || (this.mCurrMarket == FormSearchFutureOption7.mType.Q150 && this.isKosdaqWeeklyEnabled)) {
                            this.mRdoOption.setVisible("1");
                        } else {
                            this.mRdoOption.setVisible("0");
                        }
                        initFutureData();
                        displayWithOption(true);
                        // A weekly code opens on the weekly grid. W-OPT has no case in
                        // getMarketType, so it sits on K200 and loads the KOSPI_200 weekly chain.
                        // QW-OPT needs the weekly flag; without it, it takes the monthly path.
                        if (sMarketType.equals("W-OPT") || (sMarketType.equals("QW-OPT") && this.isKosdaqWeeklyEnabled)) {
                            this.mRdoOption.setCurrentIndex(String.valueOf(1));
                            initWeekOptionData();
                            applyWeekOptATM();
                            this.mOptionGrid.setVisible("0");
                            this.mWeekOptionGrid.setVisible("1");
                            return;
                        }
                        this.mRdoOption.setCurrentIndex(String.valueOf(0));
                        this.mOptionGrid.setVisible("1");
                        this.mWeekOptionGrid.setVisible("0");
                        // An X-FUT code shows futures only: the option area is hidden and no
                        // option chain is loaded.
                        if (sMarketType.equals("X-FUT")) {
                            displayWithOption(false);
                            return;
                        }
                        initOptionData();
                        applyATM();
                        return;
                    }
                } else if (strCtlID.equalsIgnoreCase("HListMarket") && strEventID.equals("OnSelected")) {
                    // The second parameter carries the tab key. A missing key gives K200, and an
                    // unknown key also ends at K200 through fromKey.
                    this.mCurrMarket = FormSearchFutureOption7.mType.fromKey((scriptParams == null || scriptParams.length < 2) ? FormSearchFutureOption7.mType.K200.key : scriptParams[1]);
                    displayWithOption(true);
                    if (this.mCurrMarket == FormSearchFutureOption7.mType.K200 || (this.mCurrMarket == FormSearchFutureOption7.mType.Q150 && this.isKosdaqWeeklyEnabled)) {
                        this.mRdoOption.setVisible("1");
                        // Keeps the radio's current choice: index 0 loads the monthly chain, and
                        // any other index the weekly one.
                        if (ResizeUtil.getSafeInt(this.mRdoOption.getCurrentIndex()) == 0) {
                            this.mOptionGrid.setVisible("1");
                            this.mWeekOptionGrid.setVisible("0");
                            initOptionData();
                        } else {
                            this.mOptionGrid.setVisible("0");
                            this.mWeekOptionGrid.setVisible("1");
                            initWeekOptionData();
                        }
                    } else {
                        this.mRdoOption.setVisible("0");
                        this.mOptionGrid.setVisible("1");
                        this.mWeekOptionGrid.setVisible("0");
                        // These two tabs hide the option area but still load the monthly chain,
                        // which for them is the KOSPI_200 one.
                        if (this.mCurrMarket == FormSearchFutureOption7.mType.QGLOBAL || this.mCurrMarket == FormSearchFutureOption7.mType.K_VALUE_UP) {
                            displayWithOption(false);
                        }
                        initOptionData();
                    }
                    initFutureData();
                    // Runs the monthly ATM only when the monthly grid was just loaded; the weekly
                    // load already applies its own ATM.
                    if (!(ResizeUtil.getSafeInt(this.mRdoOption.getCurrentIndex()) != 0 && (this.mCurrMarket == FormSearchFutureOption7.mType.K200 || (this.mCurrMarket == FormSearchFutureOption7.mType.Q150 && this.isKosdaqWeeklyEnabled)))) {
                        applyATM();
                    }
                } else if ((!strCtlID.equalsIgnoreCase("C1_GridAsset") || !strEventID.equals("OnClickUp")) && strCtlID.equalsIgnoreCase("RdoOption") && strEventID.equals("OnClick")) {
                    // A missing index counts as the monthly choice.
                    if (scriptParams == null || scriptParams.length < 1) {
                        indexSel = 0;
                    } else {
                        indexSel = ResizeUtil.getSafeInt(scriptParams[0]);
                    }
                    if (indexSel == 0) {
                        initOptionData();
                        applyATM();
                        this.mOptionGrid.setVisible("1");
                        this.mWeekOptionGrid.setVisible("0");
                        return;
                    }
                    // Any nonzero index loads and shows the weekly chain for the current tab.
                    initWeekOptionData();
                    applyWeekOptATM();
                    this.mOptionGrid.setVisible("0");
                    this.mWeekOptionGrid.setVisible("1");
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" for the log call.
            Log.e(getClass().toString(), String.valueOf(e.getMessage()), e);
        }
    }

    @Override
    public void onCreateControl() {
        this.mFutureList = (CtlHorzList) getControlObject("HListFuture");
        this.mOptionGrid = (CtlGrid) getControlObject("GridOption");
        // Script-driven show is enabled on the three option grids, whose cells are shown and
        // hidden one by one through setShow.
        this.mOptionGrid.m_isUseScriptShow = true;
        this.mCurrPage = 0;
        this.mAtmRow = -1;
        this.m_containerC1 = (CtlContainer) getControlObject("C1");
        this.m_gridAsset = (CtlGrid) getControlObject("C1.GridAsset");
        this.m_SearchEdit = (CtlEditText) getControlObject("C1.SearchEdit");
        this.mRdoOption = (CtlRadioGroup) getControlObject("RdoOption");
        this.mWeekOptionGrid = (CtlGrid) getControlObject("GridWeekOption");
        this.mWeekOptionGrid.m_isUseScriptShow = true;
        this.mListMarket = (CtlHorzList) getControlObject("HListMarket");
        this.mStkFutureList = (CtlHorzList) getControlObject("C1.HListStkFuture");
        this.mStkOptionGrid = (CtlGrid) getControlObject("C1.GridStkOption");
        this.mStkOptionGrid.m_isUseScriptShow = true;
        this.mBtnDistantMonthStk = (CtlButton) getControlObject("C1.BtnDistantMonthStk");
        this.mBtnAtmStk = (CtlButton) getControlObject("C1.BtnAtmStk");
        this.mBtnNearbyMonthStk = (CtlButton) getControlObject("C1.BtnNearbyMonthStk");
        this.mImgShadow = (CtlImage) getControlObject("imgShadow0");
        this.mLabelOption = (CtlLabel) getControlObject("Label1");
        // Font padding is turned off only for the buttons that were found.
        if (this.mBtnDistantMonthStk != null) {
            this.mBtnDistantMonthStk.setIncludeFontPadding(false);
        }
        if (this.mBtnAtmStk != null) {
            this.mBtnAtmStk.setIncludeFontPadding(false);
        }
        if (this.mBtnNearbyMonthStk != null) {
            this.mBtnNearbyMonthStk.setIncludeFontPadding(false);
        }
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();
    }

    @Override
    public void onTriggerEvent(String strEvent, String strParam) {
        // The flag only ever turns on. It takes effect the next time the form init, market or
        // ATM-after-market-change checks read it.
        if ("SET_KOSDAQ_WEEKLY_ENABLED".equals(strEvent)) {
            this.isKosdaqWeeklyEnabled = true;
        }
        super.onTriggerEvent(strEvent, strParam);
    }

    /**
     * Inside a parent form, it stores the code in the LinkData slot given by code and triggers
     * selectedcode with code^slot^name, so item X1 with slot 16 and name N sends "X1^16^N". As a
     * top-level form, it instead returns the code to the parent under the key "code" and closes
     * the form, without storing the slot.
     */
    public void returnCode(StockItem2 item, int code) {
        if (getParentFormManager() != null) {
            LinkData.setCodeData(code, item.getCode());
            triggerEvent("#", "selectedcode", String.format("%s^%d^%s", item.getCode(), code, item.getName()));
            return;
        }
        getTopFormManager().sendReturnToParent("code", item.getCode());
        closeForm();
    }
}
