/*
 * Builds a price-level grid from a '^'-separated parameter taken from LinkData, using
 * HogaPriceList to generate the levels. More than MAX_ROW_COUNT levels are cut to a window around
 * the current price. Each row is coloured by comparing its price with the low price, and the price
 * and rate text are written. The grid then scrolls so that the current price row sits five rows
 * below the top. onCreateControl must run first so that the grid, its data manager and the three
 * body cells are resolved.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.HogaPriceList;
import com.norsania.mi.ocr.HogaPriceList.PriceLevel;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.grid.GridCell;
import com.cyvera.corelib.control.grid.GridDataManager;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class FormHogaCalc extends FormManager
{
    //로그 설정
    private static final String LOG_TAG = "FormHogaCalc";

    CtlGrid _hogaGrid;
    GridCell _priceCell;
    GridCell _rateCell;
    GridCell _ohlCell;
    GridDataManager _gridDataMngr;
    /**
     * Upper limit on grid rows; longer level lists are cut to this many entries.
     */
    final int MAX_ROW_COUNT = 10000;

    public FormHogaCalc(Activity activity, FormManager parent, TBXML tbxml)
    {
        super(activity, parent, tbxml);
    }

    /**
     * 등락여부에 따라 호가구분 색 채움
     * @param currentPrice 호가 가격
     * @param comparePrice 비교 가격
     * @param row 그리드 행
     */
    private void fillHogaBgColor(float currentPrice, float comparePrice, int row)
    {
    	// Higher, lower and equal prices each choose a different colour code, and that code is
    	// applied to all three cells in the row.
    	String color;

		// The final else covers prices equal to the compared price.
		if (currentPrice > comparePrice) {
			color = "43";
		} else	if (currentPrice < comparePrice) {
			color = "44";
		} else {
			color = "28";
		}

        //단가 셀 색상 및 그라데이션색상 설정
    	_gridDataMngr.getData(row).getDataCell(_priceCell).setBgColor(color);
    	_gridDataMngr.getData(row).getDataCell(_rateCell).setBgColor(color);
    	_gridDataMngr.getData(row).getDataCell(_ohlCell).setBgColor(color);
    }

    private void fillHogaFgColor(float currentPrice, float comparePrice, int row)
    {

    	//대비(가격) 셀 글자색 (상승 / 하락 / 보합)
    	if (comparePrice > currentPrice) {
			_gridDataMngr.getData(row).getDataCell(_priceCell).setFgColor("2");
    	} else if ( comparePrice < currentPrice) {
			_gridDataMngr.getData(row).getDataCell(_priceCell).setFgColor("1");
		} else {
			_gridDataMngr.getData(row).getDataCell(_priceCell).setFgColor("3");
    	}
    }


    ////////////////////////////////////////////////////////////
    //호가정보를 계산함
    public void GetAllHogaInfo(String hogaParam)
    {
    	// 1. 파라미터 이용하여 호가 input data 생성
    	String[] paramArr = hogaParam.split("\\^");
    	// Expected format: code^priceType^base^high^low^current. Fewer than six fields, or a value
    	// that is not a number, throws an exception that is not caught in this method.
    	String code = paramArr[0];
    	String priceType = paramArr[1];
    	float basePrice = Float.valueOf(paramArr[2]);
    	float highPrice = Float.valueOf(paramArr[3]);
    	float lowPrice = Float.valueOf(paramArr[4]);
    	float currentPrice = Float.valueOf(paramArr[5]);
    	HogaPriceList hogaPriceListCreator = new HogaPriceList(code, priceType, basePrice, highPrice, lowPrice);

    	// 2. 호가 데이터 생성
    	ArrayList<PriceLevel> hogaPriceList = hogaPriceListCreator.getHogaPrice();

    	// 3. 호가 sublist 생성
    	if (hogaPriceList.size() > MAX_ROW_COUNT)
    	{
    		// 3-1. 전일종가에 해당하는 index를 찾음. 찾지 못했으면 중간 index 사용
	    	int originalListCount = hogaPriceList.size();
	    	int basePriceIndex = -1;
	    	for (int i = 0; i < originalListCount; i++) {
	    		PriceLevel priceLevel = hogaPriceList.get(i);
	    		// Matching uses exact float equality; when no level matches, the middle of the
	    		// list is used.
	    		if (priceLevel.getPrice() == currentPrice) {
	    			basePriceIndex = i;
	    			break;
	    		}
	    	}
	    	if (basePriceIndex == -1) basePriceIndex = originalListCount / 2;

	    	// 3-2. sublist 시작과 끝 index 값을 지정함
	    	int fromIndex = basePriceIndex - (MAX_ROW_COUNT / 2);
	    	int toIndex = basePriceIndex + (MAX_ROW_COUNT / 2);
	    	if (fromIndex < 0)
	    	{
	    		fromIndex = 0;
	    		toIndex = MAX_ROW_COUNT;
	    	} else if (toIndex > originalListCount) {
	    		fromIndex = originalListCount - MAX_ROW_COUNT;
	    		toIndex = originalListCount;
	    	}
	    	// subList is a view of the original list, so it is copied into a new ArrayList.
	    	ArrayList<PriceLevel> priceLevelList = new ArrayList<PriceLevel>(hogaPriceList.subList(fromIndex, toIndex));
	    	hogaPriceList = priceLevelList;
    	}

    	// 4. 생성한 호가에 따라 그리드 rowcount 설정 및 호가 inputdata 그리기
    	int listCount = hogaPriceList.size();
    	_hogaGrid.setRowCount(String.valueOf(listCount));
    	// Stays 1 when no level equals the current price; when several levels match, the last one
    	// wins.
    	int currentPriceRow = 1;
		for ( int i = 0; i < listCount; ++i ) {
			PriceLevel priceLevel = hogaPriceList.get(i);

			// Both colours compare each level against lowPrice, not against the current price.
			fillHogaBgColor (priceLevel.getPrice(), lowPrice, i);
			fillHogaFgColor(priceLevel.getPrice(), lowPrice, i);
			if (priceType.equals("주식선물") ||
					priceType.equals("주식옵션")) {
				// The price is first rounded to two decimals. For example, 1234.567 becomes
				// 1234.57, which shows as "1235" for the two derivative types and as "1234.570000"
				// for all other types.
				_gridDataMngr.getData(i).setData(_priceCell, String.format("%.0f", (double)Math.round(priceLevel.getPrice() * 100.0) / 100d));

			} else {
				_gridDataMngr.getData(i).setData(_priceCell, String.format("%.6f", (double)Math.round(priceLevel.getPrice() * 100.0) / 100d));
			}
			_gridDataMngr.getData(i).setData(_rateCell, "" + priceLevel.getRate());

			//중앙에 전일종가 위치시킴
			if (priceLevel.getPrice() == currentPrice) {
				currentPriceRow = i;
			}
		}

        // The top row is set five rows above the current price row: row 20 gives a top row of 15,
        // and the default of 1 gives -4.
        _hogaGrid.setTopRow(String.valueOf(currentPriceRow-5));

        return;
    }

    //AC 처리
    @Override
    public void fireEvent(String ctrlID, String eventName, String strObject, String strParam)
    {
        super.fireEvent(ctrlID, eventName, strObject, strParam);
    }

    /**
     * 폼 생성시 객체얻기
     */
    @Override
    public void onCreateControl()
    {
    	_hogaGrid = (CtlGrid) getControlObject("Grid0");
    	_gridDataMngr = _hogaGrid.getDataMgr();
    	_priceCell = _hogaGrid.getBodyCellFromID("bd_price");
    	_rateCell = _hogaGrid.getBodyCellFromID("bd_rate");
    	_ohlCell = _hogaGrid.getBodyCellFromID("bd_ohl");
    }

    /**
     * 폼 표시 직전에 모든 Control이 생성된 상태에서 최초 데이터 처리
     */
    @Override
    public void onInitialUpdate()
    {
		String hogaParam = LinkData.getDataClear("&HOGA_PARAM", true);
		// An empty parameter leaves the grid untouched.
		if (!"".equals(hogaParam))
		{
			GetAllHogaInfo(hogaParam);
		}
    }
}
