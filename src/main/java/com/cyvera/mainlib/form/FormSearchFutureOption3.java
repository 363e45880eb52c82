/*
 * Lets the user pick a derivative code on two tabs and hands the chosen code back through
 * returnCode. The first tab covers the K200, MINI and Q150 markets: a horizontal list of futures
 * and an option grid with one row per strike price and call/put columns for four contract months
 * per page. The second tab covers stock futures: an asset grid, a futures grid filtered by the
 * selected asset, and typed or voice search that matches asset names by Hangul initial sounds.
 * fireEvent routes every control event, and mCurrMarket, set there, picks which ItemMaster lists
 * and group values the loaders use. The month, price and cell fields filled by initOptionData must
 * be set before any page of the option grid is drawn or cleared.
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

import com.norsania.mi.ocr.StkFutureItem;
import com.norsania.mi.ocr.StkFutureAsset;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.StockItem2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormSearchFutureOption3 extends FormManager {

	private enum mType { K200, MINI, Q150, STOCKFUR };
	
	/**
	 * Filled by initOptionData for the current market: mOptMonth orders the month columns,
	 * mOptPrice gives one grid row per strike, and mOptMonthMap maps each month to the
	 * four-character fragment matched against option codes.
	 */
	ArrayList<String>	mOptMonth;
	ArrayList<String>	mOptPrice;
	Map<String, String> mOptMonthMap;
	
	CtlHorzList 		mFutureList;
	CtlGrid 			mOptionGrid;
	GridCell			mPriceCell;
	/**
	 * One call and one put cell per visible month column; the loops that use them are fixed at 4,
	 * matching SHOW_MONTH_COUNT.
	 */
	GridCell[]			mCallCell = new GridCell[4];
	GridCell[]			mPutCell = new GridCell[4];
	
	/**
	 * mCurrPage is the zero-based month page, so page p shows months p*4 up to p*4+3; mAtmRow is
	 * the price row of the at-the-money strike, or -1 when none is flagged.
	 */
	int				mCurrPage = 0;
	int				mAtmRow = -1;
	final int		SHOW_MONTH_COUNT = 4;
	mType			mCurrMarket = mType.K200;
	
	CtlTab			m_tabMarket;
	/**
	 * Code of the last selected item, read at form init; the tab handlers use it to preselect the
	 * matching market or asset.
	 */
	String			m_strItemFullCode = "";
	
	CtlContainer    m_containerC1;
	CtlGrid         m_gridAsset;
	CtlGrid         m_gridStkFuture;
	CtlEditText     m_SearchEdit;
    
	public FormSearchFutureOption3(Activity activity, FormManager parent, TBXML xml) {
		super(activity, parent, xml);
		
	}

	@Override
	public void onCreateControl() {
		mFutureList = (CtlHorzList) getControlObject("HListFuture");
		mOptionGrid = (CtlGrid) getControlObject("GridOption");
		mOptionGrid.m_isUseScriptShow = true;
		
		m_tabMarket = (CtlTab) getControlObject("TabMarket");
		
		m_containerC1 = (CtlContainer)getControlObject("C1");
		m_gridAsset = (CtlGrid)getControlObject("C1.GridAsset");
		m_gridStkFuture = (CtlGrid)getControlObject("C1.GridKospiFuture");
		m_SearchEdit = (CtlEditText)getControlObject("C1.SearchEdit");
	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();
		
	}
	
	@Override
	public void fireEvent(String control, String event, String param_type, String param) {
		super.fireEvent(control, event, param_type, param);
		
		try {
			// Script parameters arrive as text such as "<<0>>", as in this form's own re-entrant
			// calls; param_value[0] is the first value.
			String[] param_value = ResizeUtil.getScriptParamList(param);
			
			if (control.equalsIgnoreCase("TabMarket") == true && event.equals("OnTabChanged") == true) {

				int iKindIndex = Integer.valueOf(param_value[0]);
				if(iKindIndex == 0) {
					m_containerC1.setVisible("0");

					// The market text of the last code sets both the radio index and mCurrMarket;
					// any other text, including stock futures, falls back to K200 at index 0.
					String cmd = ItemMaster.getMarketTypeText(m_strItemFullCode);
					int idx = 0;
					mCurrMarket = mType.K200;
					if(cmd.equals("FUTURE") == true || cmd.equals("OPTION") == true) {
						idx = 0;
						mCurrMarket = mType.K200;
					}else if(cmd.equals("M-FUT") == true || cmd.equals("M-OPT") == true) {
						idx = 1;
						mCurrMarket = mType.MINI;
					}else if(cmd.equals("Q-FUT") == true || cmd.equals("Q-OPT") == true) {
						idx = 2;
						mCurrMarket = mType.Q150;
					}
					// 종류에 따라 미니, Q150 라디오 설정
					CtlRadioGroup marketRadio = (CtlRadioGroup)getControlObject("RadioMarket");
					marketRadio.setCurrentIndex(String.valueOf(idx));

					// Futures load first, then option months and prices, then the grid is redrawn
					// on page 0 and scrolled to the ATM row.
					initFutureData();
					initOptionData();
					applyATM();
				}
				else {
					// Shows the stock-future container at the left edge and switches the market
					// before loading assets, so later grid events use the stock-future paths.
					m_containerC1.setVisible("1");
					m_containerC1.setLeftPos("0");
					
					mCurrMarket = mType.STOCKFUR;
					initKopiFutureData();
					
					// Casts the repository item to StkFutureItem; if the last code is not a
					// stock future, the cast throws and the outer catch logs it.
					StkFutureItem sfi = (StkFutureItem)ItemMaster.getCodeItem(m_strItemFullCode, "R");
					if(sfi != null)
						findAndSelectAsset(sfi.getAssetName());
				}

			}else if (control.equalsIgnoreCase("HListFuture") == true && event.equals("OnSelected") == true) {
				onSelectFuture(param_value);
			}else if (control.equalsIgnoreCase("GridOption") == true && event.equals("OnClickUp") == true) {
				onSelectOption(param_value);
			}else if (control.equalsIgnoreCase("BtnDistantMonth") == true && event.equals("OnClick") == true) {
				applyMonth(1);
			}else if (control.equalsIgnoreCase("BtnNearbyMonth") == true && event.equals("OnClick") == true) {
				applyMonth(-1);
			}else if (control.equalsIgnoreCase("BtnAtm") == true && event.equals("OnClick") == true) {
				applyATM();
			} else if (control.equalsIgnoreCase("C1_SoundBtn") == true && event.equals("OnClick") == true) {
				onClickedVoice();
			} else if (control.equalsIgnoreCase("Form") == true && event.equals("OnFormInit") == true) {
				// Reads the last code, works out its market, then re-enters fireEvent with a
				// synthetic OnTabChanged so both tabs share one setup path.
				m_strItemFullCode = LinkData.getLastCodeData(12);

				String cmd = ItemMaster.getMarketTypeText(m_strItemFullCode);
				mCurrMarket = mType.K200;
				if(cmd.equals("FUTURE") == true || cmd.equals("OPTION") == true) {
					mCurrMarket = mType.K200;
				}
				else if(cmd.equals("M-FUT") == true || cmd.equals("M-OPT") == true) {
					mCurrMarket = mType.MINI;
				}
				else if(cmd.equals("Q-FUT") == true || cmd.equals("Q-OPT") == true) {
					mCurrMarket = mType.Q150;
				}
				else if(cmd.equals("주식선물") == true) {
					mCurrMarket = mType.STOCKFUR;
				}

				if(mCurrMarket != mType.STOCKFUR) {
					m_tabMarket.setCurrentTab("0");
					fireEvent("TabMarket", "OnTabChanged", "I", "<<0>>");
				}else {
					m_tabMarket.setCurrentTab("1");
					fireEvent("TabMarket", "OnTabChanged", "I", "<<1>>");
				}
			} else if (control.equalsIgnoreCase("RadioMarket") == true && event.equals("OnClick") == true) {
				
				
				// Indexes 0 to 2 pick K200, MINI or Q150; any other index keeps the previous
				// market but still reloads.
				int	iKindIndex = Integer.valueOf(param_value[0]);
				if(iKindIndex == 0) {
					mCurrMarket = mType.K200;
				}else if(iKindIndex == 1) {
					mCurrMarket = mType.MINI;
				}else if(iKindIndex == 2) {
					mCurrMarket = mType.Q150;
				}
				initFutureData();
				initOptionData();
				applyATM();
			} else if (control.equalsIgnoreCase("C1_GridAsset") == true && event.equals("OnClickUp") == true) {	// 주식선물 자산 선택
			    // A row click on the asset grid reloads the futures grid with that asset's
			    // contracts.
			    int row = Integer.valueOf(param_value[0]);
			    setStkFutureItem(row);
			} else if (control.equalsIgnoreCase("C1_GridKospiFuture") == true && event.equals("OnClickUp") == true) {
			    int row = Integer.valueOf(param_value[0]);
			    // The row's bd_code is looked up in ItemMaster and returned with type 4, the same
			    // type used for index futures.
			    StockItem2 item = (StockItem2)ItemMaster.getCodeItem(m_gridStkFuture.getCellValue("bd_code", row));
			    
			    returnCode(item, 4);
			} else if (control.equalsIgnoreCase("C1_SearchEdit") == true && event.equals("OnEditChar") == true) {	// 검색어 입력
                onSearchEdit();
            }
		} catch (Exception e) {
			Log.e(this.getClass().toString(), String.valueOf(e.getMessage()), e);
		}
	}
	
	private void onClickedVoice() {
		// Posts message 66 to the main activity with this form as its object.
		ResizeUtil.getMainActivity().sendMessage(66, 0, 0, this);
	}

	@Override
	public void OnVoiceResultEx(ArrayList<String> result) {
		// Takes the first candidate that matches any asset, shows it in the search box and selects
		// that asset; an empty or all-space candidate counts as a match because existSearchResult
		// accepts blank text.
		if(result == null)
			return;
		
		ArrayList<StkFutureAsset> arrAsset = ItemMaster.getSortedStkFutureAssetName();
		
		//검색 단어가 존재하면 해당 결과를 edit창에 보여준다.
		for(String strResult : result) {
			if(existSearchResult(arrAsset, strResult)) {
			    m_SearchEdit.setCaption(strResult);
			    
				findAndSelectAsset(strResult);
				
				break;
			}
		}
	}
	
	/**
	 * Maps a radio index to a market, with any unknown index treated as K200, then clears and
	 * reloads both the futures list and the option grid.
	 */
	private void onSelectMarket(String[] param) {
		int iIndex = Integer.parseInt(param[0]);
		if (iIndex == 0) {
			mCurrMarket = mType.K200;
		} else if (iIndex == 1) {
			mCurrMarket = mType.MINI;
		} else if (iIndex == 2) {
			mCurrMarket = mType.Q150;
		} else {
			mCurrMarket = mType.K200;
		}
		
		clearFutureData();
		clearOptionData();
		initFutureData();		//update future
		initOptionData();		//update option Data
	}
	
	private void clearFutureData()
	{
		mFutureList.setClear("");
	}
	private void clearOptionData()
	{
		mOptionGrid.setRowCount("0");
	}

	/**
	 * For K200 and the default branch the loop starts at index 1, skipping the list's first entry;
	 * onSelectFuture adds 1 back for K200 so a list index still maps to the right ItemMaster
	 * entry.
	 */
	private void initFutureData() {
		ArrayList<StockItem2> list = null;
		int i = 0;
		if(mCurrMarket == mType.MINI)
			list = ItemMaster.m_arrMFutureList;
		else if(mCurrMarket == mType.Q150)
			list = ItemMaster.m_arrQFutureList;
		else
		{
			list = ItemMaster.m_arrFutureList;
			i = 1;
		}
		String strData = "";
		int max = list.size();
		for (;i < max; i++) {
			StockItem2 item = list.get(i);

			if (strData.isEmpty() == false)
				strData += "\r\n";
			// Each list entry is "code`English name", with entries joined by CRLF.
			strData += item.getCode() + "`" + item.getEngName();
		}

		mFutureList.setMapDataText(strData);
		mFutureList.setCurrentIndex("-1");
	}
	

	private void initOptionData() {
		// Group value 79 by default, 89 for MINI and 77 for Q150, cast to char for the ItemMaster
		// lookups; onSelectOption uses the same mapping.
		int iOptionGroup = 79;

		if(mCurrMarket == mType.MINI)
			iOptionGroup = 89;
		else if(mCurrMarket == mType.Q150)
			iOptionGroup = 77;
		
		mOptMonth = ItemMaster.getOptionMonthList((char)iOptionGroup);
		mOptPrice = ItemMaster.getOptionPrice((char)iOptionGroup);
		mOptMonthMap = ItemMaster.getOptionMonthMap((char)iOptionGroup);

		mPriceCell = mOptionGrid.getBodyCellFromID("price");
		for (int i = 0; i < 4; i++) {
			mCallCell[i] = mOptionGrid.getBodyCellFromID(String.format("call%d", i + 1));
			mPutCell[i] = mOptionGrid.getBodyCellFromID(String.format("put%d", i + 1));
		}

		GridDataManager dataMgr = mOptionGrid.getDataMgr();
		dataMgr.setRowCount(mOptPrice.size());
		
		for(int i = 0; i < mOptPrice.size(); i++)
		{
			StringBuffer sb = new StringBuffer(mOptPrice.get(i));
			// A dot goes before the last digit of the stored price, so "3275" is shown as "327.5".
			String strPrice = sb.insert(mOptPrice.get(i).length() - 1, ".").toString();

			dataMgr.getData(i).setData(mPriceCell, strPrice, true);
		}

		// Draws page 0 and jumps to the ATM row with the freshly loaded months and prices.
		applyATM();
	}

	private void onSelectFuture(String[] param) {
		int iIndex = Integer.parseInt(param[0]);

		int iOptionGroup = 70;

		// Futures use a different group mapping from options: 70 by default, 72 for MINI, 76 for
		// Q150.
		if(mCurrMarket == mType.MINI)
			iOptionGroup = 72;
		else if(mCurrMarket == mType.Q150)
			iOptionGroup = 76;
		else if(mCurrMarket == mType.K200)
			iIndex += 1;
	
		StockItem2 item = ItemMaster.getFutureItem((char)iOptionGroup, iIndex);


		returnCode(item, 4);
	}

	/**
	 * param[0] is the clicked row and param[1] the cell id; clicks on the price column are
	 * ignored.
	 */
	private void onSelectOption(String[] param) {
		String strCell = param[1];
		if (strCell.equals("price") == true)
			return;

		int iRow = Integer.parseInt(param[0]);
		GridCell gridCell = mOptionGrid.getBodyCellFromID(strCell);
		GridDataCell dataCell = mOptionGrid.getDataMgr().getData(iRow).getDataCell(gridCell);

		// Only cells that updateOptionGrid made visible hold an option code in their name, so
		// hidden cells are ignored.
		if (dataCell.isShow() == 0)
			return;
		
		int iOptionGroup = 79;

		if(mCurrMarket == mType.MINI)
			iOptionGroup = 89;
		else if(mCurrMarket == mType.Q150)
			iOptionGroup = 77;
		
		// The cell name is the full option code written by updateOptionGrid; options are returned
		// with type 8.
		StockItem2 item = ItemMaster.getOptionItem((char)iOptionGroup, dataCell.getName());

		returnCode(item, 8);
	}
	
	private void applyATM() {
		updateOptionGrid(0, true);
	}

	// iDir : 0(해당월물), 1(다음월물), -1(이전월물)
	private void applyMonth(int iDir) {
		if (iDir == 0)
			updateOptionGrid(0, true);
		else if (iDir == 1)
			updateOptionGrid(mCurrPage + 1, false);
		else if (iDir == -1)
			updateOptionGrid(mCurrPage - 1, false);
	}
	
	private void updateOptionGrid(int iNewPage, boolean bGotoATM) {
		// The last valid page is (months - 1) / 4, so with 9 months pages 0 to 2 are valid and
		// page 2 shows one month; an out-of-range page returns before anything is cleared.
		if (iNewPage < 0 || iNewPage > (mOptMonth.size() - 1) / 4)
			return;

		clearOptionGrid();
		
		mCurrPage = iNewPage;
		int iBegin = iNewPage * SHOW_MONTH_COUNT;
		// With no months at all, page 0 still passes the check, iCount is 0 and every option finds
		// no column.
		int iCount = Math.min(SHOW_MONTH_COUNT, mOptMonth.size() - iBegin);

		Map<String, GridCell> mapCall = new HashMap<String, GridCell>();
		Map<String, GridCell> mapPut = new HashMap<String, GridCell>();
		int iIdx = 0;
		for (int i = iBegin; i < iBegin + iCount; i++, iIdx++) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", iIdx + 1), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_put_year%d", iIdx + 1), mOptMonth.get(i).substring(0, 2));
			mOptionGrid.setHeadValue(String.format("th_call_month%d", iIdx + 1), mOptMonth.get(i).substring(2));
			mOptionGrid.setHeadValue(String.format("th_put_month%d", iIdx + 1), mOptMonth.get(i).substring(2));

			// Column maps are keyed by the month's code fragment, which must equal characters 2 to
			// 5 of an option code for the option to be placed.
			mapCall.put(mOptMonthMap.get(mOptMonth.get(i)), mCallCell[iIdx]);
			mapPut.put(mOptMonthMap.get(mOptMonth.get(i)), mPutCell[iIdx]);
		}

		GridDataManager dataMgr = mOptionGrid.getDataMgr();
		boolean isExistATM = false;
		mAtmRow = -1;
		
		ArrayList<StockItem2> optionList = ItemMaster.m_arrOptionList;
		if(mCurrMarket == mType.MINI)
			optionList = ItemMaster.m_arrMOptionList;
		else if(mCurrMarket == mType.Q150)
			optionList = ItemMaster.m_arrQOptionList;
		
		// Every option in the market's list is placed in the row whose price string equals its
		// strike and in the column for its month.
		for (StockItem2 item : optionList) {
			String strItemCode = item.getCode();
			int type = item.getCallPutType();
			String strOption = item.getOtpPrice();
			String strATM = item.getOtpATMGubun();

			for (int i = 0; i < mOptPrice.size(); i++) {
				if (mOptPrice.get(i).equals(strOption) == true) {
					// Only the first option flagged "01" in list order sets mAtmRow. If none is
					// flagged, mAtmRow stays -1.
					if (isExistATM == false && strATM.equals("01") == true) {
						mAtmRow = i;
						isExistATM = true;
					}

					// 2: 콜
					GridCell tempCell;
					// Call/put type 2 goes to the call columns, and every other value goes to the
					// put columns.
					if (type == 2)
						tempCell = mapCall.get(strItemCode.substring(2, 6));
					else
						tempCell = mapPut.get(strItemCode.substring(2, 6));
						
					// A month that is not on the current page has no cell, so the option is
					// skipped.
					if (tempCell == null)
						break;

					GridDataCell dataCell = dataMgr.getData(i).getDataCell(tempCell);
					if (dataCell == null)
						break;
					dataCell.setShow(true);
					dataCell.setName(strItemCode);
					// The search stops at the first matching price row, so each option fills at
					// most one cell.
					break;
				}
			}
		}
		mOptionGrid.thinNotifyBodyList();
		
		if (bGotoATM == true) {
		    // Highlights the ATM row and sets the top row five rows above it, so the ATM row
		    // appears partway down the grid.
		    mOptionGrid.m_oInfoUpdateBC.setHighlightIndex(mAtmRow);
			mOptionGrid.setTopRow(String.valueOf(mAtmRow - 5));
		}
	}
	
	private void clearOptionGrid() {
		
		GridDataManager dataMgr = mOptionGrid.getDataMgr();
		
		// Blanks all four header columns and hides every call and put cell in every price row, so
		// no cell from a previous page or market can still be clicked.
		for (int i = 0; i < 4; i++) {
			mOptionGrid.setHeadValue(String.format("th_call_year%d", i + 1), "");
			mOptionGrid.setHeadValue(String.format("th_put_year%d", i + 1), "");
			mOptionGrid.setHeadValue(String.format("th_call_month%d", i + 1), "");
			mOptionGrid.setHeadValue(String.format("th_put_month%d", i + 1), "");

			int max = mOptPrice.size();
			for (int r = 0; r < max; r++) {
				GridDataCell dataCell = dataMgr.getData(r).getDataCell(mCallCell[i]);
				dataCell.setShow(false);
				
				GridDataCell dataCell1 = dataMgr.getData(r).getDataCell(mPutCell[i]);
				dataCell1.setShow(false);
			}
		}
	}

	/**
	 * 주식 선물 관련 메서드
	 */
	// 초성 얻기
    public static String getHangulInitialSound(String value, String search, boolean[] searchSoundFlag){
        // When the value starts with a letter or digit but the search starts with another
        // character, the leading alphanumeric run is dropped before conversion; a value made only
        // of letters and digits returns "".
        if(ResizeUtil.isAlphaNum(value.charAt(0)) == true && search.length() > 0 && ResizeUtil.isAlphaNum(search.charAt(0)) == false) {
            int begin = -1;
            for(int i = 1; i < value.length(); i++)
            {
                if(ResizeUtil.isAlphaNum(value.charAt(i)) == false)
                {
                    begin = i;
                    break;
                }
            }

            if(begin <0 )
                return "";
            value = value.substring(begin);
        }

        return HangulUtils.getHangulInitialSound(value, searchSoundFlag);

    }
	
	/**
	 * 주식 선물 자산 데이터 표시
	 */
    public void initKopiFutureData()
    {
        //리스트 불러오기
        ArrayList<StkFutureAsset> items = ItemMaster.getSortedStkFutureAssetName();
        
        // Loads the sorted asset names, shows them in the asset grid, then selects the first row
        // and loads its futures.
        if(items == null)
            return;
        // 전체 데이터 수로 설정..
        GridDataManager dataMgr = m_gridAsset.getDataMgr();
        // The grid is first sized for every asset; rows skipped for blank names are trimmed away
        // by the final row count.
        dataMgr.setRowCount(items.size());
        m_gridAsset.thinNotifyBodyList();
        m_gridAsset.setSelectRow("");
        
        int idx = 0;
        for(int i=0;i<items.size();i++) {
            StkFutureAsset strItem = items.get(i);
            if(strItem == null)
                return;
            if(strItem.getAssetName() == null || strItem.getAssetName().length() == 0)
                continue;
            
            // Rows are written at idx, not i; the row count is trimmed to the filled rows after
            // the loop.
            m_gridAsset.setCellValue("bd_name", idx, strItem.getAssetName());
            m_gridAsset.setCellValue("bd_code", idx, strItem.getAssetCode());
            
            idx++;
        }
        // Trims the grid to the rows actually written; a null entry returns earlier, leaving the
        // full size and nothing selected.
        dataMgr.setRowCount(idx);
        m_gridAsset.thinNotifyBodyList();
        
        // Selecting row 0 also fills the futures grid, so both grids match on load.
        if(dataMgr.getSize() > 0) {
            m_gridAsset.setSelectRow("0");
            setStkFutureItem(0);
        }        
    }
    
	/**
	 * 현재 인덱스의 자산 종목으로 코스피 선물 데이터 표시
	 */
    public void setStkFutureItem(int index)
    {
        // Reads the asset code from the bd_code column of the given row.
        String assetCode = m_gridAsset.getCellValue("bd_code", index);
        setStkFutureItemFromAssetCode(assetCode);
    }
    
	/**
	 * 해당 자산의 선물 종목 데이터 표시
	 */
    public void setStkFutureItemFromAssetCode(String assetCode)
    {
        // Empties and redraws the futures grid first, so it stays empty if the item list is
        // missing.
        GridDataManager dataMgr = m_gridStkFuture.getDataMgr();
        dataMgr.setRowCount(0);
        dataMgr.setClearRowCount(dataMgr.getSize(), false);
        m_gridStkFuture.thinNotifyBodyList();
        m_gridStkFuture.setSelectRow("");
        
        ArrayList<StkFutureItem> items = ItemMaster.getStkFutureItems();        
        if(items == null)
            return;
        
        // Sized for every item, then only items of the given asset are written at consecutive
        // rows, and the count is cut to the number written.
        dataMgr.setRowCount(items.size());
        int idx = 0;
        for(int i=0;i<items.size();i++)
        {
            StkFutureItem fi = items.get(i);
            if(fi == null)
                return;
            
            if(fi.getAssetCode().equals(assetCode) == false)
                continue;    // 선택 자산이 아니면..
            
            String name = fi.getShortName();    
            
            m_gridStkFuture.setCellValue("bd_name", idx, name);
            m_gridStkFuture.setCellValue("bd_code", idx, fi.getCode());
            
            idx++;
        }
        
        // 전체 데이터 수로 설정..
        dataMgr.setRowCount(idx);
	}
    
    /**
     * Returns where the search text matches the asset name, or -1; spaces are removed from both
     * before comparing.
     */
    public int isContact(StkFutureAsset fItem, String searchStr, boolean[] searchIsChoSungList)
    {
        if(fItem.getAssetName() == null)
            return -1;
        String str = fItem.getAssetName().replace(" ", "");
        String s = searchStr.replace(" ", "");
        if(str.length() == 0)
            return -1;
        
        // The per-character flags from the search text are passed to the initial-sound conversion
        // along with the search text itself.
        String ps = getHangulInitialSound(str, s, searchIsChoSungList);
        int startIndex = ps.indexOf(s);
        int startIndex1 = ps.toUpperCase().indexOf(s.toUpperCase());
        // A match requires a non-empty initial-sound form containing the search text, compared
        // either exactly or ignoring case.
        if (ps.length() > 0 && (startIndex >= 0 || startIndex1 >=0)) {
            
            // Once matched, the position in the full name is preferred, and the position in the
            // initial-sound form is used only if the name does not contain the text.
            startIndex = str.toUpperCase().indexOf(s.toUpperCase());    // 풀네임 검색
            if(startIndex >= 0 )
                ;
            // 초성 검색 && 포함하고 있는리스트라면 리턴
            else if(startIndex < 0)
                startIndex = ps.indexOf(s);    // 초성 검색
            if(startIndex < 0)
                startIndex = ps.toUpperCase().indexOf(s.toUpperCase());
            
            return startIndex;
        }
        else
            return -1;
    }
    
    // 음성 검색 결과 존재 여부 리턴
	public boolean existSearchResult(ArrayList<StkFutureAsset> aItems, String searchStr)
    {
        // Spaces are removed and letters upper-cased before matching, and the initial-sound flags
        // come from this normalized text.
        searchStr = searchStr.replace(" ", "").toUpperCase();
        // EditBox가 블랭크일 경우는 Pass
        if (searchStr.isEmpty() == true){
            return true;
        }
        
        String s = searchStr;
        boolean[] searchIsChoSungList = HangulUtils.getIsChoSungList(s);
        
        for (int i = 0; i < aItems.size(); i++)
        {
            StkFutureAsset fItem = aItems.get(i);
            
            int startIndex = isContact(fItem,s,searchIsChoSungList);
            if(startIndex >= 0)
                return true;
        }
        
        return false;
        
    }
	
	// 음성 검색이나 검색 버튼의 검색 결과 항목 선택
	public void findAndSelectAsset(String searchStr)
	{
		// Uses the same sorted asset list as initKopiFutureData, so the two loops see assets in
		// the same order.
		ArrayList<StkFutureAsset> aItems = ItemMaster.getSortedStkFutureAssetName();
		
        boolean[] searchIsChoSungList = HangulUtils.getIsChoSungList(searchStr);
        
        int selIdx = -1;
        // row counts only assets with non-empty names, matching how initKopiFutureData packs grid
        // rows, so selIdx is the grid row of the first match.
        int row = 0;
        for (int i = 0; i < aItems.size(); i++)
        {
            StkFutureAsset fItem = aItems.get(i);
            if(fItem.getAssetName() == null || fItem.getAssetName().length() == 0)
                continue;
            int startIndex = isContact(fItem,searchStr,searchIsChoSungList);
            if( startIndex >= 0 ) {
            	selIdx = row;
            	break;
            }
            row++;
        }
        
        if(selIdx >= 0) {
            m_gridAsset.setTopRow(String.valueOf(selIdx));
            m_gridAsset.setSelectRow(String.valueOf(selIdx));
            
            // Raises the asset grid click so the futures grid reloads for the selected asset.
            fireEvent("C1_GridAsset", "OnClickUp", "I", "<<"+selIdx+">>");        
        }
	}
	
    // 검색 시작
    public void onSearchEdit(){
        
        // Searches with the current caption of the search box and selects the first matching
        // asset.
        String searchEditText = m_SearchEdit.getCaption();
        findAndSelectAsset(searchEditText);
    }
	
    public void returnCode(StockItem2 item, int type) {
        // Inside a parent form the code is stored in LinkData under the given type and sent as
        // "code^type^name" with the selectedcode event, and the form stays open.
        if (getParentFormManager() != null) {
            LinkData.setCodeData(type, item.getCode());
            triggerEvent("#", "selectedcode", String.format("%s^%d^%s", item.getCode(), type, item.getName()));
        }
        else {
            // Without a parent form the code goes to the top form's parent and this form closes.
            getTopFormManager().sendReturnToParent("code", item.getCode());
            closeForm();
        }
    }

}
