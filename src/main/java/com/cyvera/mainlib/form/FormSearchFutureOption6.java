/*
 * Lets the user pick a futures or options contract and returns its code to the caller. The first
 * tab shows a futures list for the chosen market and a grid of options, with expiry months as
 * column pairs, strike prices as rows and each cell holding one option code; a radio group
 * switches between the monthly and the weekly grid. The second tab lists stock-futures assets that
 * can be searched by text or voice, and for the chosen asset it shows that asset's futures and a
 * stock option grid. fireEvent handles every control event: each init method loads lists from
 * ItemMaster and then calls its update method, which fills one page of up to four months and can
 * scroll to the at-the-money row. The monthly and stock grids share mOptMonth, mOptPrice,
 * mOptMonthMap, mCallCell, mPutCell, mCurrPage and mAtmRow, so a grid's init must run before its
 * update or clear method. Every selection ends in returnCode.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.HangulUtils;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.WeeklyGroup;
import com.norsania.mi.ocr.OptionContract;
import com.norsania.mi.ocr.SessionType;
import com.norsania.mi.ocr.StkFutureAsset;
import com.norsania.mi.ocr.StkFutureItem;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StockOptionItem;
import com.norsania.mi.ocr.WeeklyOptionUtil;
import com.norsania.mi.ocr.XFutureItem;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.CtlTab;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.control.grid.GridDataRow;
import com.cyvera.corelib.control.grid.GridInfoUpdateBC;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormSearchFutureOption6 extends FormManager {
	/**
	 * Number of expiry columns on one page, matching the four call and put cells per grid; page n
	 * shows months n*4 through n*4+3.
	 */
	final int SHOW_MONTH_COUNT = 4;

	/**
	 * Market shown on the first tab. Each key is the key HListMarket uses: setCurrentKey receives
	 * it, and the OnSelected event passes it back in the second parameter.
	 */
	private enum mType {
		K200("00"),
		MINI("01"),
		Q150("02"),
		STK_FUTOPTION("03"),
		QGLOBAL("04"),
		K_VALUE_UP("05");

		private String key;

		mType(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Linear search over the values; any key that matches none, including null, gives K200.
		 */
		public static mType fromKey(String key) {
			for (mType type : mType.values()) {
				if (type.getKey().equals(key)) {
					return type;
				}
			}
			return K200; // 기본값은 K200으로 설정
		}
	}

	CtlImage mImgShadow;
	CtlLabel	mLabelOption;
	CtlHorzList mFutureList;
	CtlGrid mOptionGrid;

	/**
	 * Expiry labels for the grid that was last initialized; their order sets the column order
	 * across pages.
	 */
	ArrayList<String> mOptMonth;
	/**
	 * Strike strings, one per grid row; the update methods find an option's row by exact string
	 * match against these entries.
	 */
	ArrayList<String> mOptPrice;
	/**
	 * Maps each expiry label to the key that is compared against a slice of each option code to
	 * choose its column.
	 */
	Map<String, String> mOptMonthMap;
	/**
	 * Body cells of whichever grid was initialized last, indexed by column position within the
	 * page. initOptionData and initStkOptionData both overwrite them.
	 */
	GridCell mCallCell[] = new GridCell[4];
	GridCell mPutCell[] = new GridCell[4];
	GridCell mPriceCell;

	/**
	 * Page index shared by all three option grids; the nearby and distant buttons step it by one.
	 */
	int mCurrPage = 0;
	/**
	 * Row of the at-the-money strike, or -1 until one is found. The update methods do not reset
	 * it, so a page with no ATM item keeps the previous row.
	 */
	int mAtmRow = -1;
	mType mCurrMarket = mType.K200;
	String m_strItemFullCode = "";	// 최근 분석 종목 code

	CtlHorzList mListMarket;
	CtlRadioGroup mRdoOption;
	CtlGrid mWeekOptionGrid;
	GridCell mWeekCallCell[] = new GridCell[4];
	GridCell mWeekPutCell[] = new GridCell[4];
	GridCell mWeekPriceCell;

	/**
	 * Futures kept for QGLOBAL or K_VALUE_UP, in the same order as the rows of mFutureList, so
	 * onSelectFuture can index straight into it.
	 */
	private ArrayList<StockItem2> m_arrXFutureList;

	// 코피 변수들
	CtlTab m_tabMarket;
	CtlContainer m_containerC1;
	CtlGrid m_gridAsset;	// 종목명리스트
	CtlEditText m_SearchEdit;	// 검색bar
	CtlHorzList mStkFutureList;
	CtlGrid mStkOptionGrid;
	CtlButton mBtnDistantMonthStk, mBtnAtmStk, mBtnNearbyMonthStk;	// 향후월 최근월 버튼

	/**
	 * Asset whose futures and stock options are shown; initStkOptionData and updateStkOptionGrid
	 * keep only items with this asset code.
	 */
	String m_strAssetCode = "";
	/**
	 * Last search text or chosen asset name; when the stock tab opens it is used to select the
	 * same asset again.
	 */
	String m_strAssetName = "";

	private List<OptionContract> mIntgOptList; // 코스닥150 주간옵션 리스트
	private List<String> mIntgOptPrice; // 코스닥150 주간옵션 행사가 리스트
	private List<String> mIntgOptMonth; // 코스닥150 주간옵션 월물 리스트

	/**
	 * Only onTriggerEvent sets this, and nothing in this class sets it back to false.
	 */
	private boolean isKosdaqWeeklyEnabled = false; // 코스닥주간선택권 필터링 활성화 여부

	public FormSearchFutureOption6(Activity activity, FormManager manager, TBXML tbxml) {
		super(activity, manager, tbxml);
	}

	@Override
	public void onCreateControl() {
		// Controls are looked up by layout id; ids starting with "C1." are inside the stock tab
		// container.
		mFutureList = (CtlHorzList) getControlObject("HListFuture");
		mOptionGrid = (CtlGrid) getControlObject("GridOption");
		mOptionGrid.m_isUseScriptShow = true;
		mCurrPage = 0;
		mAtmRow = -1;

		m_tabMarket = (CtlTab) getControlObject("TabMarket");
		m_containerC1 = (CtlContainer) getControlObject("C1");
		m_gridAsset = (CtlGrid) getControlObject("C1.GridAsset");
		m_SearchEdit = (CtlEditText) getControlObject("C1.SearchEdit");
		mRdoOption = (CtlRadioGroup) getControlObject("RdoOption");
		mWeekOptionGrid = (CtlGrid) getControlObject("GridWeekOption");
		mWeekOptionGrid.m_isUseScriptShow = true;
		mListMarket = (CtlHorzList) getControlObject("HListMarket");
		mStkFutureList = (CtlHorzList) getControlObject("C1.HListStkFuture");
		mStkOptionGrid = (CtlGrid) getControlObject("C1.GridStkOption");
		mStkOptionGrid.m_isUseScriptShow = true;
		mBtnDistantMonthStk = (CtlButton) getControlObject("C1.BtnDistantMonthStk");
		mBtnAtmStk = (CtlButton) getControlObject("C1.BtnAtmStk");
		mBtnNearbyMonthStk = (CtlButton) getControlObject("C1.BtnNearbyMonthStk");
		mImgShadow = (CtlImage) getControlObject("imgShadow0");
		mLabelOption = (CtlLabel) getControlObject("Label1");
		// Each button is null-checked, so the form still works when the layout does not have it.
		if (mBtnDistantMonthStk != null) {
			mBtnDistantMonthStk.setIncludeFontPadding(false);
		}
		if (mBtnAtmStk != null) {
			mBtnAtmStk.setIncludeFontPadding(false);
		}
		if (mBtnNearbyMonthStk != null) {
			mBtnNearbyMonthStk.setIncludeFontPadding(false);
		}

		m_strAssetCode = "";
		m_strAssetName = "";
	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();
	}

	@Override
	public void onTriggerEvent(String event, String param) {
		// The flag lets Q150 show the radio group and opens QW-OPT codes in the weekly grid; the
		// event still goes to the base class afterwards.
		if("SET_KOSDAQ_WEEKLY_ENABLED".equals(event)){
			isKosdaqWeeklyEnabled = true;
		}
		super.onTriggerEvent(event, param);
	}

	/**
	 * Fills mFutureList for mCurrMarket as lines of "code`name" joined by CRLF. For K200 the first
	 * entry of the list is skipped, and onSelectFuture adds that offset back.
	 */
	private void initFutureData() {
		ArrayList<StockItem2> m_arrList = null;
		int nStartIndex = 0;

		if (mCurrMarket == mType.MINI) {
			m_arrList = ItemMaster.m_arrMFutureList;
		} else if (mCurrMarket == mType.Q150) {
			m_arrList = ItemMaster.m_arrQFutureList;
		} else {
			// The filtered list is rebuilt on every call, so it always matches the rows about to
			// be written to mFutureList.
			if (mCurrMarket == mType.QGLOBAL || mCurrMarket == mType.K_VALUE_UP) {
				if (m_arrXFutureList != null) {
					m_arrXFutureList.clear();
				}
				m_arrXFutureList = null;
				m_arrXFutureList	= new ArrayList<StockItem2>();
				m_arrList = ItemMaster.m_arrXFutureList;

				// Only XFutureItem entries are kept, and each one only when its flag matches the
				// current market.
				if (m_arrList != null && !m_arrList.isEmpty()) {
					for (StockItem2 item : m_arrList) {
						if (item instanceof XFutureItem) {
							if (mCurrMarket == mType.K_VALUE_UP && ((XFutureItem)item).isKoreaValueUp()) {
								m_arrXFutureList.add(item);
							} else if (mCurrMarket == mType.QGLOBAL && ((XFutureItem)item).isKosdaqGlobal()) {
								m_arrXFutureList.add(item);
							}
						}
					}
				}

				m_arrList = m_arrXFutureList;
			} else {
				m_arrList = ItemMaster.m_arrFutureList;
				nStartIndex = 1;
			}
		}

		String szMapData = "";
		for (int i = nStartIndex; i < m_arrList.size(); i++) {
			StockItem2 item = m_arrList.get(i);
			if (!szMapData.isEmpty())
				szMapData += "\r\n";

			// The name is shortened by turning "년" into a dot and removing "월" and spaces; for
			// example "X년 Y월" becomes "X.Y".
			String name = item.getEngName();
			if (!TextUtils.isEmpty(name)) {
				name = name.replace("년", ".").replace("월", "").replace(" ", "");
			}

			szMapData += item.getCode() + "`" + name;
		}

		mFutureList.setMapDataText(szMapData);
		mFutureList.setCurrentIndex("-1");
	}

	/**
	 * The market character chosen here must be the same one onSelectOption uses, or a clicked code
	 * would be looked up in the wrong list. Rows are sized to the strikes first, and
	 * updateOptionGrid then fills page 0 and scrolls to ATM.
	 */
	private void initOptionData() {
		char cMarketType = 'O';

		if (mCurrMarket == mType.MINI)
			cMarketType = 'Y';
		else if (mCurrMarket == mType.Q150)
			cMarketType = 'M';

		mOptMonth = ItemMaster.getOptionMonthList(cMarketType);
		mOptPrice = ItemMaster.getOptionPrice(cMarketType);
		mOptMonthMap = ItemMaster.getOptionMonthMap(cMarketType);

		// The cells are taken from mOptionGrid here, which takes them back from the stock grid if
		// it was initialized more recently.
		mPriceCell = mOptionGrid.getBodyCellFromID("price");
		for (int i = 0; i < 4; i++) {
			mCallCell[i] = mOptionGrid.getBodyCellFromID(String.format("call%d", i+1));
			mPutCell[i] = mOptionGrid.getBodyCellFromID(String.format("put%d", i+1));
		}

		GridDataManager pData = mOptionGrid.getDataMgr();
		pData.setRowCount(mOptPrice.size());

		for (int i = 0; i < mOptPrice.size(); i++) {
			// A decimal point is inserted before the last digit, so "3325" is shown as "332.5";
			// every strike string must have at least one character.
			String strPrice = new StringBuffer(mOptPrice.get(i)).insert(mOptPrice.get(i).length()-1, ".").toString();
			pData.getData(i).setData(mPriceCell, strPrice, true);
		}

		updateOptionGrid(0, true);
	}

	/**
	 * Uses the month list for '9' and builds strikes from the stock options of m_strAssetCode.
	 * With no asset code selected no strike is added, so the grid has zero rows.
	 */
	private void initStkOptionData() {
		mOptMonth = ItemMaster.getOptionMonthList('9');
		mOptMonthMap = ItemMaster.getOptionMonthMap('9');
		mOptPrice = new ArrayList<String>();

		List<StockItem2> items = ItemMaster.getStkOptionItems();
		if (null != items) {
			for (int index = 0; index < ItemMaster.getStkOptionItems().size(); index++) {
				StockOptionItem item = (StockOptionItem) items.get(index);
				if (!TextUtils.isEmpty(m_strAssetCode) && m_strAssetCode.equals(item.getAssetCode())) {
					String strOtpPrice = item.getOtpPrice();

					// A strike is added only once, so the call and the put at the same strike
					// share one row.
					if (!mOptPrice.contains(strOtpPrice)) {
						mOptPrice.add(strOtpPrice);
					}
				}
			}
		}

		// 행사가 값으로 오름차순
		Collections.sort(mOptPrice, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return AppUtil2.getSafeDouble(o1) > AppUtil2.getSafeDouble(o2) ? 1
						: AppUtil2.getSafeDouble(o1) < AppUtil2.getSafeDouble(o2) ? -1 : 0;
			}
		});

		// After the ascending sort the list is reversed, so the highest strike is row 0: "95",
		// "105", "100" sort to 95, 100, 105 and then become 105, 100, 95.
		Collections.reverse(mOptPrice);

		// From here on mCallCell and mPutCell point to the stock grid, so initOptionData must run
		// again before the monthly grid is updated.
		if (null != mStkOptionGrid) {
			for (int i = 0; i < 4; i++) {
				mCallCell[i] = mStkOptionGrid.getBodyCellFromID(String.format("call%d", i + 1));
				mPutCell[i] = mStkOptionGrid.getBodyCellFromID(String.format("put%d", i + 1));
			}

			mPriceCell = mStkOptionGrid.getBodyCellFromID("price");

			GridDataManager pData = mStkOptionGrid.getDataMgr();
			if (null != pData && null != mOptPrice && null != mPriceCell) {
				pData.setRowCount(mOptPrice.size());

				for (int i = 0; i < mOptPrice.size(); i++) {
					if (null != pData.getData(i)) {
						// Stock strikes are shown as stored, without the decimal point inserted
						// for index options.
						pData.getData(i).setData(mPriceCell, mOptPrice.get(i), true);
					}
				}
			}
		}

		updateStkOptionGrid(0, true);
	}

	/**
	 * For Q150 the weekly contracts come from WeeklyOptionUtil for the day session and go into the
	 * mIntg lists. Every other market loads 'A' data into mOptMonth, mOptPrice and mOptMonthMap,
	 * replacing what the monthly grid used.
	 */
	private void initWeekOptionData() {
		char cMarketType = 'A';
		List<String> optPrice;
		if (mCurrMarket == mType.Q150) {
			mIntgOptList = WeeklyOptionUtil.getWeeklyOptionList(SessionType.DAY, WeeklyGroup.KOSDAQ_150);
			mIntgOptPrice = WeeklyOptionUtil.getOptionPriceList(mIntgOptList);
			mIntgOptMonth = WeeklyOptionUtil.getOptionMonthList(mIntgOptList);
			optPrice = mIntgOptPrice;
		} else {
			mOptMonth = ItemMaster.getOptionMonthList(cMarketType);
			mOptPrice = ItemMaster.getOptionPrice(cMarketType);
			mOptMonthMap = ItemMaster.getOptionMonthMap(cMarketType);
			optPrice = mOptPrice;
		}

		mWeekPriceCell = mWeekOptionGrid.getBodyCellFromID("price");
		for (int i = 0; i < 4; i++) {
			mWeekCallCell[i] = mWeekOptionGrid.getBodyCellFromID(String.format("call%d", i+1));
			mWeekPutCell[i] = mWeekOptionGrid.getBodyCellFromID(String.format("put%d", i+1));
		}

		GridDataManager pData = mWeekOptionGrid.getDataMgr();
		pData.setRowCount(optPrice.size());

		for (int i = 0; i < optPrice.size(); i++) {
			// Q150 strikes are shown as given; strikes for the other markets get a decimal point
			// before their last digit, as in the monthly grid.
			String strPrice = mCurrMarket == mType.Q150 ? optPrice.get(i)
					: new StringBuffer(optPrice.get(i)).insert(optPrice.get(i).length()-1, ".").toString();
			pData.getData(i).setData(mWeekPriceCell, strPrice, true);
		}

		updateOptionGridWeek(0, true);
	}

	/**
	 * Empties both first-tab option grids so no rows from the previous market remain before they
	 * are loaded again.
	 */
	private void clearOptionData() {
		mOptionGrid.setRowCount("0");
		mWeekOptionGrid.setRowCount("0");
	}

	/**
	 * Blanks every header pair and hides each call and put cell. It walks mOptPrice.size() rows,
	 * so the grid must have been sized from the same mOptPrice by initOptionData.
	 */
	private void clearOptionGrid() {
		GridDataManager pData = mOptionGrid.getDataMgr();

		for (int i = 0; i < 4; i++) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", i+1), "");
			mOptionGrid.setHeadValue(String.format("th_put_year%d", i+1), "");
			mOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), "");
			mOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), "");

			for (int j = 0; j < mOptPrice.size(); j++) {
				pData.getData(j).getDataCell(mCallCell[i]).setShow(false);
				pData.getData(j).getDataCell(mPutCell[i]).setShow(false);
			}
		}
	}

	/**
	 * Each step is null-guarded, so this can run before any asset is chosen or while mOptPrice is
	 * still null.
	 */
	private void clearStkOptionGrid() {
		if (null != mStkOptionGrid) {
			GridDataManager pData = mStkOptionGrid.getDataMgr();

			for (int i = 0; i < 4; i++) {
				mStkOptionGrid.setHeadValue(String.format("th_call_year%d", i+1), "");
				mStkOptionGrid.setHeadValue(String.format("th_put_year%d", i+1), "");
				mStkOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), "");
				mStkOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), "");

				if (mOptPrice != null) {
					for (int j = 0; j < mOptPrice.size(); j++) {
						if (pData != null && pData.getData(j) != null) {
							if (mCallCell != null && mCallCell[i] != null && pData.getData(j).getDataCell(mCallCell[i]) != null) {
								pData.getData(j).getDataCell(mCallCell[i]).setShow(false);
							}
							if (mPutCell != null && mPutCell[i] != null && pData.getData(j).getDataCell(mPutCell[i]) != null) {
								pData.getData(j).getDataCell(mPutCell[i]).setShow(false);
							}
						}
					}
				}
			}
		}
	}

	private void clearWeekOptionGrid() {
		// The strike list is chosen the same way initWeekOptionData chose it, so the loop covers
		// exactly the rows that were created.
		List<String> optPrice = mCurrMarket == mType.Q150 ? mIntgOptPrice : mOptPrice;
		GridDataManager pData = mWeekOptionGrid.getDataMgr();

		for (int i = 0; i < 4; i++) {
			mWeekOptionGrid.setHeadValue(String.format("th_call_month%d", i+1), "");
			mWeekOptionGrid.setHeadValue(String.format("th_put_month%d", i+1), "");
			mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", i+1), "");
			mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", i+1), "");

			for (int j = 0; j < optPrice.size(); j++) {
				pData.getData(j).getDataCell(mWeekCallCell[i]).setShow(false);
				pData.getData(j).getDataCell(mWeekPutCell[i]).setShow(false);
			}
		}
	}

	/**
	 * Valid pages run from 0 to (months-1)/4. With 9 months the last page is 2, so page 3 and page
	 * -1 are ignored and the buttons stop at both ends. With no months, (0-1)/4 is 0 in Java
	 * integer division, so page 0 is drawn with no columns.
	 */
	private void updateOptionGrid(int nPage, boolean bMoveATM) {
		if (nPage < 0)
			return;

		if (nPage > (mOptMonth.size()-1)/SHOW_MONTH_COUNT)
			return;

		clearOptionGrid();

		mCurrPage = nPage;
		int nStartIndex = mCurrPage*SHOW_MONTH_COUNT;
		// For page 2 of 9 months, the start is 8 and the count is min(4, 1) = 1, so only the first
		// column is filled and the other three stay blank from clearOptionGrid.
		int nCount = Math.min(SHOW_MONTH_COUNT, mOptMonth.size()-nStartIndex);

		Map<String, GridCell> callCell = new HashMap<String, GridCell>();
		Map<String, GridCell> putCell = new HashMap<String, GridCell>();

		int nColIdx = 0;

		for (int i = nStartIndex; i < nStartIndex+nCount; i++) {
			// The first two characters of a label go into the year header and the rest go into the
			// month header, so every label must be at least two characters long.
			mOptionGrid.setHeadValue(String.format("th_call_year%d", nColIdx+1), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_put_year%d", nColIdx+1), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_call_month%d", nColIdx+1), mOptMonth.get(i).substring(2));
			mOptionGrid.setHeadValue(String.format("th_put_month%d", nColIdx+1), mOptMonth.get(i).substring(2));

			// Only the months on this page are put in the maps, so options for other months find
			// no cell and stay hidden.
			callCell.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[nColIdx]);
			putCell.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[nColIdx]);

			nColIdx++;
		}

		GridDataManager pData = mOptionGrid.getDataMgr();

		ArrayList<StockItem2> arrItems = ItemMaster.m_arrOptionList;
		if (mCurrMarket == mType.MINI)
			arrItems = ItemMaster.m_arrMOptionList;
		else if (mCurrMarket == mType.Q150)
			arrItems = ItemMaster.m_arrQOptionList;

		boolean bMarkATM = false;
		// Each option finds its row by a linear scan of the strikes and stops at the first match.
		// The first item flagged "01" sets mAtmRow, so the order of the list decides which row
		// wins if several are flagged. A call/put type of 2 goes to the call column and any other
		// value goes to the put column, with the month key taken from characters 2 to 6 of the
		// code.
		for (StockItem2 item : arrItems) {
			String code = item.getCode();
			int callOrPut = item.getCallPutType();
			String price = item.getOtpPrice();
			String atmGubun = item.getOtpATMGubun();

			for (int i = 0; i < mOptPrice.size(); i++) {
				if (mOptPrice.get(i).equals(price)) {
					if (bMarkATM == false && atmGubun.equals("01")) {
						mAtmRow = i; // ATM표시
						bMarkATM = true;
					}

					GridCell cell = null;
					if (callOrPut == 2)
						cell = callCell.get(code.substring(2, 6));
					else
						cell = putCell.get(code.substring(2, 6));

					if (cell != null) {
						GridDataCell pDataCell = pData.getData(i).getDataCell(cell);
						if (pDataCell != null) {
							pDataCell.setShow(true);
							pDataCell.setName(code);
						}
					}
					break;
				}
			}
		}

		mOptionGrid.thinNotifyBodyList();

		// The ATM row is highlighted and placed three rows below the top: ATM row 20 gives top row
		// 17. If mAtmRow is still -1, the value passed is "-4".
		if (bMoveATM) {
			mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			mOptionGrid.setTopRow(String.valueOf(mAtmRow-3));
		}
	}

	/**
	 * Draws the Q150 weekly grid. The page is not range-checked here; the shown callers pass only
	 * 0.
	 */
	private void updateIntgOptionGridWeek(int nPage, boolean bMoveATM) {
		clearWeekOptionGrid();

		mCurrPage = nPage;
		int nStartIndex = mCurrPage*SHOW_MONTH_COUNT;
		int nCount = Math.min(SHOW_MONTH_COUNT, mIntgOptMonth.size()-nStartIndex);

		Map<String, GridCell> callCell = new HashMap<String, GridCell>();
		Map<String, GridCell> putCell = new HashMap<String, GridCell>();

		for (int i = nStartIndex, nColIdx = 0; i < nStartIndex+nCount; ++i, ++nColIdx) {
			// Characters 2 to 4 of the label go into the month header and the rest from index 4
			// into the week header. The full label is the map key, and it is matched against
			// OptionContract.getMonth() rather than a slice of the code.
			mWeekOptionGrid.setHeadValue(
					String.format("th_call_month%d", nColIdx+1),
					mIntgOptMonth.get(i).substring(2, 4));
			mWeekOptionGrid.setHeadValue(
					String.format("th_put_month%d", nColIdx+1),
					mIntgOptMonth.get(i).substring(2, 4));
			mWeekOptionGrid.setHeadValue(
					String.format("th_call_week%d", nColIdx+1),
					mIntgOptMonth.get(i).substring(4));
			mWeekOptionGrid.setHeadValue(
					String.format("th_put_week%d", nColIdx+1),
					mIntgOptMonth.get(i).substring(4));

			callCell.put(mIntgOptMonth.get(i), mWeekCallCell[nColIdx]);
			putCell.put(mIntgOptMonth.get(i), mWeekPutCell[nColIdx]);
		}

		GridDataManager pData = mWeekOptionGrid.getDataMgr();

		boolean bMarkATM = false;
		for (OptionContract item : mIntgOptList) {
			String code = item.getCode();
			String callPut = item.getStrCallPutType();
			String price = item.getOtpPrice();
			boolean bATM = item.isAtm();
			String month = item.getMonth();

			for (int i = 0; i < mIntgOptPrice.size(); ++i) {
				if (mIntgOptPrice.get(i).equals(price)) {
					if (!bMarkATM && bATM) {
						mAtmRow = i; // ATM표시
						bMarkATM = true;
					}

					// An option whose type text is "콜" goes to the call column; any other text
					// goes to the put column.
					GridCell cell = "콜".equals(callPut)
							? callCell.get(month)
							: putCell.get(month);

					if (cell != null) {
						GridDataCell pDataCell = pData.getData(i).getDataCell(cell);
						if (pDataCell != null) {
							pDataCell.setShow(true);
							pDataCell.setName(code);
						}
					}
					break;
				}
			}
		}

		mWeekOptionGrid.thinNotifyBodyList();

		if (bMoveATM) {
			mWeekOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			mWeekOptionGrid.setTopRow(String.valueOf(mAtmRow-3));
		}
	}

	/**
	 * Sends Q150 to the weekly contract grid. Other markets draw from ItemMaster.m_arrWOptionList
	 * using the mOpt lists filled by initWeekOptionData. The page is not range-checked here.
	 */
	private void updateOptionGridWeek(int nPage, boolean bMoveATM) {
		if (mCurrMarket == mType.Q150) {
			updateIntgOptionGridWeek(nPage, bMoveATM);
			return;
		}

		clearWeekOptionGrid();

		mCurrPage = nPage;
		int nStartIndex = mCurrPage*SHOW_MONTH_COUNT;
		int nCount = Math.min(SHOW_MONTH_COUNT, mOptMonth.size()-nStartIndex);

		Map<String, GridCell> callCell = new HashMap<String, GridCell>();
		Map<String, GridCell> putCell = new HashMap<String, GridCell>();

		int nColIdx = 0;

		for (int i = nStartIndex; i < nStartIndex+nCount; i++) {
			mWeekOptionGrid.setHeadValue(String.format("th_call_month%d", nColIdx+1), mOptMonth.get(i).substring(2, 4));
			mWeekOptionGrid.setHeadValue(String.format("th_put_month%d", nColIdx+1), mOptMonth.get(i).substring(2, 4));

			// 만기 구분 코드(M)에 따라 헤더 접미사 결정
			if (mOptMonth.get(i).substring(4, 5).equalsIgnoreCase("M")) {
				mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", nColIdx+1), "W" + mOptMonth.get(i).substring(5) + "월");
				mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", nColIdx+1), "W" + mOptMonth.get(i).substring(5) + "월");
			} else {
				mWeekOptionGrid.setHeadValue(String.format("th_call_week%d", nColIdx+1), "W" + mOptMonth.get(i).substring(5) + "목");
				mWeekOptionGrid.setHeadValue(String.format("th_put_week%d", nColIdx+1), "W" + mOptMonth.get(i).substring(5) + "목");
			}

			callCell.put(mOptMonthMap.get(mOptMonth.get(i)), mWeekCallCell[nColIdx]);
			putCell.put(mOptMonthMap.get(mOptMonth.get(i)), mWeekPutCell[nColIdx]);

			nColIdx++;
		}

		GridDataManager pData = mWeekOptionGrid.getDataMgr();

		boolean bMarkATM = false;
		ArrayList<StockItem2> arrWOptionList = ItemMaster.m_arrWOptionList;

		for (StockItem2 item : arrWOptionList) {
			String code = item.getCode();
			int callOrPut = item.getCallPutType();
			String price = item.getOtpPrice();
			String atmGubun = item.getOtpATMGubun();

			// Rows, ATM marking and columns follow the same rules as updateOptionGrid, using the
			// weekly strikes now held in mOptPrice.
			for (int i = 0; i < mOptPrice.size(); i++) {
				if (mOptPrice.get(i).equals(price)) {
					if (bMarkATM == false && atmGubun.equals("01")) {
						mAtmRow = i; // ATM표시
						bMarkATM = true;
					}

					GridCell cell = null;
					if (callOrPut == 2)
						cell = callCell.get(code.substring(2, 6));
					else
						cell = putCell.get(code.substring(2, 6));

					if (cell != null) {
						GridDataCell pDataCell = pData.getData(i).getDataCell(cell);
						if (pDataCell != null) {
							pDataCell.setShow(true);
							pDataCell.setName(code);
						}
					}
					break;
				}
			}
		}

		mWeekOptionGrid.thinNotifyBodyList();

		if (bMoveATM) {
			mWeekOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			mWeekOptionGrid.setTopRow(String.valueOf(mAtmRow-3));
		}
	}

	/**
	 * Returns at once if no month list or grid exists yet, and ignores pages outside 0 to
	 * (months-1)/4, as the monthly grid does.
	 */
	private void updateStkOptionGrid(int nPage, boolean bMoveATM) {
		if (null == mOptMonth || null == mStkOptionGrid)
			return;

		if (nPage < 0)
			return;

		if (nPage > (mOptMonth.size()-1)/SHOW_MONTH_COUNT)
			return;

		clearStkOptionGrid();

		mCurrPage = nPage;
		int nStartIndex = mCurrPage*SHOW_MONTH_COUNT;
		int nCount = Math.min(SHOW_MONTH_COUNT, mOptMonth.size()-nStartIndex);

		Map<String, GridCell> callCell = new HashMap<String, GridCell>();
		Map<String, GridCell> putCell = new HashMap<String, GridCell>();

		int nColIdx = 0;

		for (int i = nStartIndex; i < nStartIndex+nCount; i++) {
			if (null != mOptMonth.get(i)) {
				// Headers are written only for labels longer than two characters, since the year
				// takes the first two.
				if (!TextUtils.isEmpty(mOptMonth.get(i)) && mOptMonth.get(i).length() > 2) {
					mStkOptionGrid.setHeadValue(String.format("th_call_year%d", nColIdx+1), mOptMonth.get(i).substring(0, 2));
					mStkOptionGrid.setHeadValue(String.format("th_put_year%d", nColIdx+1), mOptMonth.get(i).substring(0, 2));
					mStkOptionGrid.setHeadValue(String.format("th_call_month%d", nColIdx+1), mOptMonth.get(i).substring(2));
					mStkOptionGrid.setHeadValue(String.format("th_put_month%d", nColIdx+1), mOptMonth.get(i).substring(2));
				}

				// nColIdx moves on only when the month has a map entry, so the column of a month
				// without an entry is taken by the next month.
				if (null != mOptMonthMap && null != mOptMonthMap.get(mOptMonth.get(i))) {
					if (null != mCallCell && mCallCell.length > nColIdx) {
						callCell.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[nColIdx]);
					}

					if (null != mPutCell && mPutCell.length > nColIdx) {
						putCell.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[nColIdx]);
					}

					nColIdx++;
				}
			}
		}

		GridDataManager pData = mStkOptionGrid.getDataMgr();

		ArrayList<StockItem2> items = ItemMaster.getStkOptionItems();
		if (null != items) {
			boolean bMarkATM = false;
			for (StockItem2 stockItem : items) {
				if (stockItem instanceof StockOptionItem) {
					StockOptionItem item = (StockOptionItem) stockItem;

					if (!TextUtils.isEmpty(item.getAssetCode()) && item.getAssetCode().equals(m_strAssetCode)) {
						String code = item.getCode();
						int callOrPut = item.getCallPutType();
						String price = item.getOtpPrice();
						String atmGubun = item.getOtpATMGubun();

						for (int i = 0; i < mOptPrice.size(); i++) {
							if (mOptPrice.get(i).equals(price)) {
								// The ATM flag is parsed as an integer, so both "01" and "1" mark
								// the row.
								if (!bMarkATM && 1 == AppUtil2.getSafeInt(atmGubun)) {
									mAtmRow = i; // ATM표시
									bMarkATM = true;
								}

								// The column key for stock options is characters 4 to 6 of the
								// code, so map values for '9' are matched against two characters
								// of the code.
								String month = code.substring(4, 6);
								GridCell cell = callOrPut == 2 ? callCell.get(month) : putCell.get(month);

								if (cell != null && null != pData.getData(i)) {
									GridDataCell pDataCell = pData.getData(i).getDataCell(cell);
									if (pDataCell != null) {
										pDataCell.setShow(true);
										pDataCell.setName(code);
									}
								}
								break;
							}
						}
					}
				}
			}
		}

		mStkOptionGrid.thinNotifyBodyList();

		if (bMoveATM) {
			GridInfoUpdateBC infoUpdate = mStkOptionGrid.m_oInfoUpdateBC;
			if (null != infoUpdate) {
				infoUpdate.setHighlightIndex(mAtmRow);
			}
			// The stock grid leaves four rows above the ATM row, and the highlight is set only
			// when the grid has an info-update object.
			mStkOptionGrid.setTopRow(String.valueOf(mAtmRow-4));
		}
	}

	private void onClickedVoice() {
		// Speech results come back through OnVoiceResultEx.
		AppUtil2.getMainActivity().sendMessage(66, 0, 0, this);	// 음성 인식 요청
	}

	@Override
	public void OnVoiceResultEx(ArrayList<String> arrResult) {
		if(arrResult != null) {
			ArrayList<StkFutureAsset> assetList = ItemMaster.getSortedStkFutureAssetName();
			for(String result : arrResult) {
				if(this.existSearchResult(assetList, result)) {
					m_SearchEdit.setCaption(result);
					this.findAndSelectAsset(result);
					return;
				}
			}
		}
	}

	/**
	 * Spaces are removed and the keyword is uppercased before matching; a keyword that is blank
	 * after this counts as a match. Only whether isContact returns a non-negative value matters
	 * here, not its position.
	 */
	public boolean existSearchResult(ArrayList<StkFutureAsset> oList, String szKeyword) {
		String szName = szKeyword.replace(" ", "").toUpperCase();
		if (szName.isEmpty())
			return true;

		int nIndex = -1;
		boolean[] bIsChoSungList = HangulUtils.getIsChoSungList(szName);
		for (int i = 0; i < oList.size(); i++) {
			nIndex = isContact(oList.get(i), szName, bIsChoSungList);
			if (nIndex >= 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Selects the first asset that matches and loads its futures and options. isContact returns a
	 * character position, so it is replaced here with the grid row of the match, counting only the
	 * named assets that initKopiFutureData lists.
	 */
	public void findAndSelectAsset(String keyword) {
		ArrayList<StkFutureAsset> oList = ItemMaster.getSortedStkFutureAssetName();
		int nIndex = -1;

		boolean[] bIsChoSungList = HangulUtils.getIsChoSungList(keyword);
		int nRow = 0;
		for (int i = 0; i < oList.size(); i++) {
			nIndex = isContact(oList.get(i), keyword, bIsChoSungList);
			if (nIndex >= 0) {
				nIndex = nRow;
				break;
			}
			if (oList.get(i).getAssetName() != null && oList.get(i).getAssetName().length() > 0) {
				nRow++;
			}
		}

		// With no match the asset grid, the selection and the loaded data stay as they were.
		if (nIndex >= 0) {
			m_gridAsset.setTopRow("" + nIndex);
			m_gridAsset.setSelectRow("" + nIndex);
			setStkFutureItem(nIndex);
		}
	}

	/**
	 * When true, the asset list is shown and the three stock-grid buttons are hidden while the
	 * user searches. When false, the list is hidden and the buttons come back only if the stock
	 * option grid has rows; otherwise the grid is cleared and the buttons stay hidden.
	 */
	private void displayKeyWordList(boolean bVisible) {
		final String strVisible = bVisible ? "1" : "0";

		if (m_gridAsset != null) {
			m_gridAsset.setVisible(strVisible);
		}

		if (bVisible) {
			if (null != mBtnDistantMonthStk) {
				mBtnDistantMonthStk.setVisible("0");
			}

			if (null != mBtnAtmStk) {
				mBtnAtmStk.setVisible("0");
			}

			if (null != mBtnNearbyMonthStk) {
				mBtnNearbyMonthStk.setVisible("0");
			}
		} else {
			GridDataManager pData = mStkOptionGrid.getDataMgr();
			String szVisible;

			if (null != pData && null != pData.getData() && 0 < pData.getData().size()) {
				szVisible = "1";
			} else {
				szVisible = "0";
				clearStkOptionGrid();
			}

			if (null != mBtnDistantMonthStk) {
				mBtnDistantMonthStk.setVisible(szVisible);
			}

			if (null != mBtnAtmStk) {
				mBtnAtmStk.setVisible(szVisible);
			}

			if (null != mBtnNearbyMonthStk) {
				mBtnNearbyMonthStk.setVisible(szVisible);
			}
		}
	}

	/**
	 * Shows or hides the monthly option grid, its shadow and label, and the three stock-grid
	 * buttons; it is called with false for X-future markets, which show no options.
	 */
	private void displayWithOption(boolean bVisible) {
		final String strVisible = bVisible ? "1" : "0";

		if (mOptionGrid != null) {
			mOptionGrid.setVisible(strVisible);
		}

		if (mImgShadow != null) {
			mImgShadow.setVisible(strVisible);
		}

		if (mLabelOption != null) {
			mLabelOption.setVisible(strVisible);
		}

		if (null != mBtnDistantMonthStk) {
			mBtnDistantMonthStk.setVisible(strVisible);
		}

		if (null != mBtnAtmStk) {
			mBtnAtmStk.setVisible(strVisible);
		}

		if (null != mBtnNearbyMonthStk) {
			mBtnNearbyMonthStk.setVisible(strVisible);
		}
	}

	/**
	 * Returns a non-negative position on a match and -1 otherwise; a null or blank asset name is
	 * -1. A match needs the keyword, case-sensitive or not, inside the initial-sound string of the
	 * name. The result is then the keyword's position in the plain name if it appears there,
	 * otherwise its position in the initial-sound string.
	 */
	public int isContact(StkFutureAsset item, String keyword, boolean[] bIsChoSungList) {
		if (item.getAssetName() != null) {
			String strCompareText = item.getAssetName().replace(" ", "");
			String szSearchName = keyword.replace(" ", "");
			if (strCompareText.length() == 0) {
				return -1;
			}
			String szSoundContact = getHangulInitialSound(strCompareText, szSearchName, bIsChoSungList);

			int nStart = szSoundContact.indexOf(szSearchName);
			int nSearchStartPos = szSoundContact.toUpperCase().indexOf(szSearchName.toUpperCase());
			if (szSoundContact.length() > 0 && (nStart >= 0 || nSearchStartPos >= 0)) {
				int nTemp = strCompareText.toUpperCase().indexOf(szSearchName.toUpperCase());
				if (nTemp >= 0) {
					return nTemp;
				} else {
					if (nStart >= 0) {
						return nStart;
					} else {
						return nSearchStartPos;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Selects the first match for the current text and keeps the text, so switching back to this
	 * tab selects the same asset.
	 */
	public void onSearchEdit() {
		String strCaption = m_SearchEdit.getCaption();
		findAndSelectAsset(strCaption);
		m_strAssetName = strCaption;
	}

	/**
	 * src must not be empty, because charAt(0) would throw. If the name starts with a
	 * letter or digit and the keyword does not, initial sounds are taken from the first
	 * non-alphanumeric character onward. A name made only of alphanumerics gives "".
	 */
	public static String getHangulInitialSound(String src, String compare, boolean[] bIsChoSungList) {
		// 영문으로 시작하는 이름을 영문이 아닌 검색어로 찾을 때는 첫 비영문자부터 초성을 구한다
		if(AppUtil2.isAlphaNum(src.charAt(0))) {
			if(compare.length() > 0 && !AppUtil2.isAlphaNum(compare.charAt(0))) {
				// 스트링의 시작이 영문이 아닐 때까지 읽는다
				int index = -1;
				// The loop starts at 1 because the first character is already known to be
				// alphanumeric; for "AB가나" index becomes 2 and initial sounds are taken from "가나".
				for(int i = 1 ; i < src.length() ; i++) {
					if(!AppUtil2.isAlphaNum(src.charAt(i))) {
						index = i;
						break;
					}
				}

				if(index < 0) {
					return "";
				}

				return HangulUtils.getHangulInitialSound(src.substring(index), bIsChoSungList);
			}
		}
		return HangulUtils.getHangulInitialSound(src, bIsChoSungList);
	}

	/**
	 * Embedded in a parent, the code is stored in LinkData under the objUse slot and a
	 * "selectedcode" event carries "code^objUse^name", so code X1, slot 4 and name N give
	 * "X1^4^N". Standalone, the code is sent back to the parent and the form closes. This class
	 * passes 4 for futures and 8 for options.
	 */
	public void returnCode(StockItem2 item, int objUse) {
		if(getParentFormManager() != null) {
			LinkData.setCodeData(objUse, item.getCode());

			triggerEvent("#", "selectedcode", String.format("%s^%d^%s", item.getCode(), objUse, item.getName()));
		} else {
			getTopFormManager().sendReturnToParent("code", item.getCode());
			closeForm();
		}
	}

	/**
	 * Index 0, 1 or 2 selects K200, MINI or Q150; a missing parameter means 0 and any other value
	 * falls back to K200. Both lists are cleared before they are loaded again.
	 */
	private void onSelectMarket(String[] paramList) {
		int nSelIndex = 0;

		if (paramList != null && paramList.length >= 1) {
			nSelIndex = AppUtil2.getSafeInt(paramList[0]);
		}

		if (nSelIndex == 0) {
			mCurrMarket = mType.K200;
		} else if (nSelIndex == 1) {
			mCurrMarket = mType.MINI;
		} else if (nSelIndex == 2) {
			mCurrMarket = mType.Q150;
		} else {
			mCurrMarket = mType.K200;
		}

		clearFutureData();
		clearOptionData();

		initFutureData();
		initOptionData();
	}

	private void clearFutureData() {
		mFutureList.setClear("");
	}

	/**
	 * paramList[0] is the row clicked in mFutureList. For K200 the row is shifted by one to undo
	 * the entry skipped in initFutureData, so row 0 looks up getFutureItem('F', 1). X-future
	 * markets index the filtered list directly and fall through to ItemMaster with 'P' only when
	 * that list is empty.
	 */
	private void onSelectFuture(String[] paramList) {
		int nSelIndex = AppUtil2.getSafeInt(paramList[0]);
		char cMarketType = 'F';

		if (mCurrMarket == mType.MINI)
			cMarketType = 'H';
		else if (mCurrMarket == mType.Q150)
			cMarketType = 'L';
		else if (mCurrMarket == mType.K200) {
			cMarketType = 'F';
			nSelIndex++;
		} else if (mCurrMarket == mType.QGLOBAL || mCurrMarket == mType.K_VALUE_UP) {
			cMarketType = 'P';
			if (null != m_arrXFutureList && !m_arrXFutureList.isEmpty()) {
				returnCode(m_arrXFutureList.get(nSelIndex), 4);
				return;
			}
		}

		StockItem2 item = ItemMaster.getFutureItem(cMarketType, nSelIndex);
		returnCode(item, 4);
	}

	private void onSelectOption(String[] paramList) {
		// Parameters are the row and the cell id; clicks on the strike column and on hidden cells
		// are ignored. The cell name holds the option code set in updateOptionGrid.
		if (!paramList[1].equals("price")) {
			int nRowIdx = AppUtil2.getSafeInt(paramList[0]);
			final GridCell cell = mOptionGrid.getBodyCellFromID(paramList[1]);

			final GridDataRow rowData = mOptionGrid.getDataMgr().getData(nRowIdx);
			GridDataCell pData = rowData.getDataCell(cell);

			if (pData.isShow() != 0) {
				char cMarketType = 'O';

				if (mCurrMarket == mType.MINI)
					cMarketType = 'Y';
				else if (mCurrMarket == mType.Q150)
					cMarketType = 'M';

				final StockItem2 item = ItemMaster.getOptionItem(cMarketType, pData.getName());
				returnCode(item, 8);
			}
		}
	}

	private void onSelectWeekOption(String[] paramList) {
		if (!paramList[1].equals("price")) {
			int nRowIdx = AppUtil2.getSafeInt(paramList[0]);
			final GridCell cell = mWeekOptionGrid.getBodyCellFromID(paramList[1]);

			final GridDataRow rowData = mWeekOptionGrid.getDataMgr().getData(nRowIdx);
			GridDataCell pData = rowData.getDataCell(cell);

			if (pData.isShow() != 0) {
				// Q150 weekly codes are looked up with '7' and all others with 'A'.
				char cMarketType = 'A';
				if (mCurrMarket == mType.Q150) {
					cMarketType = '7';
				}

				final StockItem2 item = ItemMaster.getOptionItem(cMarketType, pData.getName());
				returnCode(item, 8);
			}
		}
	}

	/**
	 * Each row of the stock futures list is "code`name" as built in setStkFutureItemFromAssetCode;
	 * the part before the backquote is looked up and returned as a future.
	 */
	private void onSelectStkFuture(String[] paramList) {
		if (null != paramList) {
			int index = 0;

			if (paramList.length >= 1) {
				index = AppUtil2.getSafeInt(paramList[0]);
			}

			String strValue = "";

			if (null != mStkFutureList) {
				strValue = mStkFutureList.getData(index);
			}

			if (!TextUtils.isEmpty(strValue)) {
				String[] strTemp = strValue.split("`");

				if (null != strTemp && strTemp.length >= 1) {
					CodeItem item = ItemMaster.getCodeItem(strTemp[0]);

					if (null != item) {
						StockItem2 stdItem = (StockItem2) item;
						returnCode(stdItem, 4);
					}
				}
			}
		}
	}

	private void onSelectStkOption(String[] paramList) {
		// Needs both the row and the cell id; clicks on the strike column or on hidden cells
		// return nothing.
		if (null != paramList && paramList.length >= 2 && !TextUtils.isEmpty(paramList[1]) && !"price".equalsIgnoreCase(paramList[1])) {
			int index = 0;

			if (paramList.length >= 1) {
				index = AppUtil2.getSafeInt(paramList[0]);
			}

			if (null != mStkOptionGrid) {
				final GridCell cell = mStkOptionGrid.getBodyCellFromID(paramList[1]);

				if (null != mStkOptionGrid.getDataMgr()) {
					final GridDataRow rowData = mStkOptionGrid.getDataMgr().getData(index);

					if (null != rowData) {
						GridDataCell pData = rowData.getDataCell(cell);

						if (null != pData && pData.isShow() != 0) {
							StockItem2 item = ItemMaster.getOptionItem('9', pData.getName());

							if (null != item) {
								returnCode(item, 8);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 0 goes back to page 0 and scrolls to ATM, 1 moves forward one page and -1 back one page;
	 * updateOptionGrid ignores pages out of range, and any other value does nothing.
	 */
	private void applyMonth(int nIndex) {
		if (nIndex == 0) {
			updateOptionGrid(0, true);
		} else if (nIndex == 1) {
			updateOptionGrid(mCurrPage+1, false);
		} else if (nIndex == -1) {
			updateOptionGrid(mCurrPage-1, false);
		}
	}

	private void applyATM(){
		updateOptionGrid(0, true);
	}

	private void applyWeekOptATM() { updateOptionGridWeek(0, true); }

	/**
	 * Same paging for the stock grid, with updateStkOptionGrid enforcing the page range.
	 */
	private void applyMonthStk(int nIndex) {
		if (nIndex == 0) {
			updateStkOptionGrid(0, true);
		} else if (nIndex == 1) {
			updateStkOptionGrid(mCurrPage+1, false);
		} else if (nIndex == -1) {
			updateStkOptionGrid(mCurrPage-1, false);
		}
	}

	private void applyATMStkOption() {
		updateStkOptionGrid(0, true);
	}

	@Override
	public void fireEvent(String strControlID, String strEventID, String strDrawingID, String strParam) {
		// The base class sees the event first. Matching on the control id is case-insensitive, and
		// ids inside the stock container come in as "C1_" names. Any exception is logged and
		// swallowed, so a handler that fails halfway leaves whatever it had already changed.
		super.fireEvent(strControlID, strEventID, strDrawingID, strParam);

		try {
			String[] paramList = AppUtil2.getScriptParamList(strParam);

			// The first parameter is the new tab; 0 opens futures and options, and any other value
			// opens the stock tab.
			if(strControlID.equalsIgnoreCase("TabMarket") && strEventID.equals("OnTabChanged")) {
				int nCurPage = 0;

				if (null != paramList && paramList.length >= 1) {
					nCurPage = AppUtil2.getSafeInt(paramList[0]);
				}

				if (0 == nCurPage) { // 선물옵션
					m_containerC1.setVisible("0");

					String szType = ItemMaster.getMarketTypeText(m_strItemFullCode);
					// The market is taken from the last analysed code and the market list is moved
					// to match. The radio group is shown only for K200, or for Q150 when weekly
					// options are enabled.
					mCurrMarket = getMarketType(m_strItemFullCode);

					// 마켓 타입 변경
					mListMarket.setCurrentKey(mCurrMarket.getKey());

					if (mCurrMarket != mType.K200 && (mCurrMarket != mType.Q150 || !isKosdaqWeeklyEnabled)) {
						mRdoOption.setVisible("0");
					} else {
						mRdoOption.setVisible("1");
					}

					initFutureData();

					displayWithOption(true);

					// Weekly option codes open the weekly grid, X-futures hide options entirely,
					// and everything else loads the monthly grid at ATM.
					if (szType.equals("W-OPT") || (szType.equals("QW-OPT") && isKosdaqWeeklyEnabled)) {
						mRdoOption.setCurrentIndex(String.valueOf(1));
						initWeekOptionData();
						applyWeekOptATM();
						mOptionGrid.setVisible("0");
						mWeekOptionGrid.setVisible("1");
					} else {
						mRdoOption.setCurrentIndex(String.valueOf(0));
						mOptionGrid.setVisible("1");
						mWeekOptionGrid.setVisible("0");

						if (szType.equals("X-FUT")) { // xfuture 는 옵션을 표시하지 않음
							displayWithOption(false);
						} else {
							initOptionData();

							applyATM();
						}
					}
				} else { // 코피
					// If no name was searched before, the asset name comes from the last code: a
					// stock future gives its asset name, and a stock option gives its own name
					// unless the asset table has a non-empty name for its asset code.
					m_containerC1.setVisible("1");
					m_containerC1.setLeftPos("0");

					mRdoOption.setVisible("0");

					mCurrMarket = mType.STK_FUTOPTION;
					initKopiFutureData();

					String szASsetName = m_strAssetName;
					if (TextUtils.isEmpty(szASsetName)) {
						CodeItem isFutureItem = ItemMaster.getCodeItem(m_strItemFullCode);
						if (null != isFutureItem) {
							if (isFutureItem instanceof StkFutureItem) {
								szASsetName = ((StkFutureItem) isFutureItem).getAssetName();
							} else if (isFutureItem instanceof StockOptionItem) {
								String szAssetCode = ((StockOptionItem) isFutureItem).getAssetCode();
								szASsetName = ((StockOptionItem) isFutureItem).getAssetName();

								Map<String, StkFutureAsset> stkFutrueAsstes = ItemMaster.getStkFutrueAsstes();
								if (null != stkFutrueAsstes && !TextUtils.isEmpty(szAssetCode)) {
									StkFutureAsset stdAsset = stkFutrueAsstes.get(szAssetCode);

									if (null != stdAsset && !TextUtils.isEmpty(stdAsset.getAssetName())) {
										szASsetName = stdAsset.getAssetName();
									}
								}
							}
						}
					}

					findAndSelectAsset(szASsetName);
					displayKeyWordList(true);
				}
			} else if(strControlID.equalsIgnoreCase("HListFuture") && strEventID.equals("OnSelected")) {
				onSelectFuture(paramList);
			} else if(strControlID.equalsIgnoreCase("GridOption") && strEventID.equals("OnClickUp")) {
				onSelectOption(paramList);
			} else if(strControlID.equalsIgnoreCase("GridWeekOption") && strEventID.equals("OnClickUp")) {
				onSelectWeekOption(paramList);
			} else if(strControlID.equalsIgnoreCase("BtnDistantMonth") && strEventID.equals("OnClick")) {
				if (AppUtil2.getSafeInt(mRdoOption.getCurrentIndex()) == 1 && (mCurrMarket == mType.K200 || mCurrMarket == mType.Q150)) {
					return;
				}
				applyMonth(1);
			} else if(strControlID.equalsIgnoreCase("BtnNearbyMonth") && strEventID.equals("OnClick")) {
				if (AppUtil2.getSafeInt(mRdoOption.getCurrentIndex()) == 1 && (mCurrMarket == mType.K200 || mCurrMarket == mType.Q150)) {
					return;
				}
				applyMonth(-1);
			} else if(strControlID.equalsIgnoreCase("BtnAtm") && strEventID.equals("OnClick")) {
				if (AppUtil2.getSafeInt(mRdoOption.getCurrentIndex()) == 1 && (mCurrMarket == mType.K200 || mCurrMarket == mType.Q150)) {
					applyWeekOptATM();
				} else {
					applyATM();
				}
			} else if(strControlID.equalsIgnoreCase("C1_HListStkFuture") && strEventID.equals("OnSelected")) {
				onSelectStkFuture(paramList);
			} else if(strControlID.equalsIgnoreCase("C1_GridStkOption") && strEventID.equals("OnClickUp")) {
				onSelectStkOption(paramList);
			} else if(strControlID.equalsIgnoreCase("C1_BtnDistantMonthStk") && strEventID.equals("OnClick")) {
				applyMonthStk(1);
			} else if(strControlID.equalsIgnoreCase("C1_BtnNearbyMonthStk") && strEventID.equals("OnClick")) {
				applyMonthStk(-1);
			} else if(strControlID.equalsIgnoreCase("C1_BtnAtmStk") && strEventID.equals("OnClick")) {
				applyATMStkOption();
			} else if(strControlID.equalsIgnoreCase("C1_SoundBtn") && strEventID.equals("OnClick")) {
				onClickedVoice();
			} else if(strControlID.equalsIgnoreCase("Form")) {
				if(strEventID.equals("OnFormInit")) {
					// 최근분석종목
					m_strItemFullCode = LinkData.getLastCodeData(12);

					ItemMaster.getMarketTypeText(m_strItemFullCode);
					mCurrMarket = getMarketType(m_strItemFullCode);
					if (mCurrMarket == mType.STK_FUTOPTION) {
						m_tabMarket.setCurrentTab("1");
						this.fireEvent("TabMarket", "OnTabChanged", "I", "<<1>>");
					} else {
						m_tabMarket.setCurrentTab("0");
						this.fireEvent("TabMarket", "OnTabChanged", "I", "<<0>>");
					}

					mListMarket.setSelBold("1");
				}
			} else if(strControlID.equalsIgnoreCase("HListMarket") && strEventID.equals("OnSelected")) {
				// The second parameter is the market key, and K200 is used when it is missing; the
				// option grid matching the radio choice is loaded before the futures list.
				mCurrMarket = mType.fromKey(null != paramList && paramList.length>=2 ? paramList[1] : mType.K200.getKey());

				displayWithOption(true);

				if (mCurrMarket == mType.K200 || (mCurrMarket == mType.Q150 && isKosdaqWeeklyEnabled)) { // k200, 코스닥150(활성화 시)에만 주간옵션 버튼 노출
					mRdoOption.setVisible("1");

					if (AppUtil2.getSafeInt(mRdoOption.getCurrentIndex()) == 0) {
						mOptionGrid.setVisible("1");
						mWeekOptionGrid.setVisible("0");
						initOptionData();
					} else {
						mOptionGrid.setVisible("0");
						mWeekOptionGrid.setVisible("1");
						initWeekOptionData();
					}
				} else {
					mRdoOption.setVisible("0");
					mOptionGrid.setVisible("1");
					mWeekOptionGrid.setVisible("0");

					if(mCurrMarket == mType.QGLOBAL || mCurrMarket == mType.K_VALUE_UP){
						displayWithOption(false);
					}

					initOptionData();
				}

				initFutureData();

				// The ATM scroll runs after both lists are loaded.
				applyATM();
			} else if(strControlID.equalsIgnoreCase("C1_GridAsset") && strEventID.equals("OnClickUp")) {
				// A click on an asset row loads that asset's futures and options, copies its name
				// into the search box, keeps it for later tab switches and hides the list.
				int index = 0;

				if (null != paramList && paramList.length >= 1) {
					index = AppUtil2.getSafeInt(paramList[0]);
				}

				setStkFutureItem(index);

				String strSearchText = "";

				if (null != m_gridAsset) {
					strSearchText = m_gridAsset.getCellValue("bd_name", index);
				}

				if (null != m_SearchEdit) {
					m_SearchEdit.setCaption(strSearchText);
					m_strAssetName = strSearchText;
				}

				displayKeyWordList(false);
			} else if(strControlID.equalsIgnoreCase("RdoOption") && strEventID.equals("OnClick")) {
				// 0 loads the monthly grid and scrolls to ATM; any other value loads the weekly
				// grid. The grid is shown only after its data is loaded.
				int nSelIndex = 0;

				if (paramList != null && paramList.length >= 1) {
					nSelIndex = AppUtil2.getSafeInt(paramList[0]);
				}

				if (nSelIndex == 0) {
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
			} else if (strControlID.equalsIgnoreCase("C1_SearchEdit") && strEventID.equals("OnEditChar")) {
				// Every typed character shows the list again and selects the first asset that
				// matches the text so far.
				displayKeyWordList(true);
				onSearchEdit();
			}
		} catch (Exception ex) {
			Log.e(getClass().toString(), String.valueOf(ex.getMessage()), ex);
		}
	}

	/**
	 * The row count is first set to the full asset count and then cut to the rows written. When
	 * any row exists, row 0 is selected and its futures and options are loaded.
	 */
	public void initKopiFutureData() {
		ArrayList<StkFutureAsset> oList = ItemMaster.getSortedStkFutureAssetName();
		if (oList == null)
			return;

		GridDataManager pData = m_gridAsset.getDataMgr();

		pData.setRowCount(oList.size());
		m_gridAsset.thinNotifyBodyList();
		m_gridAsset.setSelectRow("");

		int index = 0;
		// Blank asset names are skipped without leaving a gap, and the row count is cut to the
		// filled rows after the loop. A null entry stops the loop there.
		for (int i = 0; i < oList.size(); ++i) {
			StkFutureAsset item = oList.get(i);
			if (item == null) {
				return;
			}

			if(item.getAssetName() == null || item.getAssetName().length() == 0) {
				continue;
			}

			m_gridAsset.setCellValue("bd_name", index, item.getAssetName());
			m_gridAsset.setCellValue("bd_code", index, item.getAssetCode());

			++index;
		}
		pData.setRowCount(index);
		m_gridAsset.thinNotifyBodyList();

		// 선두 종목명으로 선물 리스트 보여줌
		if (pData.getSize() > 0) {
			m_gridAsset.setSelectRow("0");
			setStkFutureItem(0);
		}
	}

	/**
	 * m_strAssetCode must be set before initStkOptionData, because that method keeps only options
	 * of this asset.
	 */
	public void setStkFutureItem(int index) {
		if (null != m_gridAsset) {
			String strAssetCode = m_gridAsset.getCellValue("bd_code", index);
			m_strAssetCode = strAssetCode;

			setStkFutureItemFromAssetCode(strAssetCode);

			initStkOptionData();
		}
	}

	/**
	 * Copies all stock futures, keeps those whose asset code equals strAssetCode and writes them
	 * as "code`short name" lines, with the name shortened as in initFutureData. With no match the
	 * list is cleared and left empty.
	 */
	public void setStkFutureItemFromAssetCode(String strAssetCode) {
		ArrayList<StockItem2> oList = null;
		StkFutureItem item;
		oList = new ArrayList<StockItem2>();
		oList.addAll(ItemMaster.getStkFutureItems());
		StringBuffer strCodeList = new StringBuffer();
		for (int i = 0; i < oList.size(); ++i) {
			item = (StkFutureItem) oList.get(i);

			if (null != item && !TextUtils.isEmpty(item.assetCode) && item.assetCode.equals(strAssetCode)) {
				if (strCodeList.length() > 0) {
					strCodeList.append("\r\n");
				}

				strCodeList.append(item.getCode());
				strCodeList.append("`");

				String strShortName = item.getShortName();
				if (!TextUtils.isEmpty(strShortName)) {
					strShortName = strShortName.replace("년", ".").replace("월", "").replace(" ", "");
				}

				strCodeList.append(strShortName);
			}
		}

		if (null != mStkFutureList) {
			mStkFutureList.setClear(null);
			mStkFutureList.setMapDataText(strCodeList.toString());
			mStkFutureList.setCurrentIndex("-1");
		}
	}

	/**
	 * Maps ItemMaster's market type text to a market. X-FUT is split by the item's flags. Unknown
	 * text, an X-future not found or one with neither flag gives K200.
	 */
	private mType getMarketType(String szCode) {
		String szMarketType = ItemMaster.getMarketTypeText(szCode);
		mType type = mType.K200;

		switch (szMarketType) {
		case "주식선물":
		case "주식옵션":
			type = mType.STK_FUTOPTION;
			break;
		case "M-FUT":
		case "M-OPT":
			type = mType.MINI;
			break;
		case "Q-FUT":
		case "Q-OPT":
		case "QW-OPT":
			type = mType.Q150;
			break;
		case "X-FUT":
			XFutureItem xItem = ItemMaster.getXFutureItemCode(szCode);
			if (null != xItem) {
				if (xItem.isKosdaqGlobal()) {
					type = mType.QGLOBAL;
				} else if (xItem.isKoreaValueUp()) {
					type = mType.K_VALUE_UP;
				}
			}
			break;
		default:
			break;
		}

		return type;
	}
}
