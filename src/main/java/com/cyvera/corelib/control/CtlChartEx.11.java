package com.cyvera.corelib.control;

import android.widget.RelativeLayout;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.DataListener;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.TranCallback;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.util.ArrayList;

public class CtlChartEx  extends RelativeLayout implements ConnectionControl, TranCallback, DataListener {

	// 차트를 그리는 View
	private MainFrame chartView;
	
	FormManager m_oFormMgr;
	
	// 차트 종류
	private ChartType m_chartType;
	
	private GlobalEnums.ENMarketCategoryType m_enMarketCategory;
	
	private ArrayList<DATAITEM> m_arrDataItemList;
	
	/** Chart View의 성격을 구분 */
	public static enum ChartType
	{
		/** 기본 차트 */
		BASE_CHART,
		/** 미니차트용 */
		MINI_CHART,
		/** 종목비교차트용 */
		COMPARE_CHART,
		/** 기준값을 가지지 않은 기본 차트용 */
		NOTB_BASE_CHART,
		/** 라인 영역 색채우기 차트  */
		LINEFILL_CHART,
		/** 라인 차트 */
		LINE_CHART,
		/** 기준선 라인 차트 */
		STANDARDLINE_CHART,
		/** 지수 차트 */
		INDEX_CHART,
		/** 패턴 차트 */
		PATTERN,	
		/** 미니 봉차트 */
		MINIBONG_CHART,	
		/** 거미줄 차트 */
		SPIDER_CHART,
	}
	
	
	@Override
	public void updateRealData(ControlData realDataInfo) {
		
		String sDate = null, sClose = null, sOpen = null, sHigh = null, sLow = null;
		String sSign = null, sChange = null, sRate = null, sVolume = null, sChVol = null;
		String sCode = null; 	// 종목코드
		String sAmount = "";// 거래대금
		FieldDataHolder  fh = new FieldDataHolder();
		
		int codeIdxInRecInfo = 0, dateIdxInRecInfo = 1, signIdxInRecInfo = 2, changeIdxInRecInfo = 3, closeIdxInRecInfo = 4, rateIdxInRecInfo = 5,
				openIdxInRecInfo = 14, highIdxInRecInfo = 6, lowIdxInRecInfo = 7, volumeIdxInRecInfo = 10, chVolIdxInRecInfo = 12, amountIdxInRecInfo = 13;
		
		DataManager dataMgr = m_oFormMgr.getDataManager();
		for(int dataCnt = 0; dataCnt < m_arrDataItemList.size(); dataCnt++)
		{	
			DATAITEM dataItem = m_arrDataItemList.get(dataCnt);
			// Records are walked from the last to the first, and each matching record overwrites
			// the values, so the record at index 0 is what gets sent.
			for (int i = realDataInfo.nCount - 1; i >= 0; --i)
			{
				// 체결일자 필드가 없는 항목은 처리하지 않는다.
				TRInfo dateInfo = dataItem.m_oRealImportDate;
				// Without a date import for this tran and block the item is skipped, and its
				// values stay as an earlier item or record left them, or null.
				if(dateInfo == null)
					continue;
				TRInfo.TRBlockField field = dateInfo.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
				if(field == null)
					continue;

				if(dataItem.m_oRealImportCode == null
						&& dataItem.m_oRealImportSign == null)
				{
					// 종목명 접두어에 따라 수신 필드 인덱스를 정한다.
					if (dataItem.m_sName.toLowerCase().startsWith("k8")
							|| dataItem.m_sName.toLowerCase().startsWith("s6"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 14;
						highIdxInRecInfo = 6;
						lowIdxInRecInfo = 7;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 12;
						amountIdxInRecInfo = 13;
					}
					else if(dataItem.m_sName.toLowerCase().startsWith("ec"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 9;
						chVolIdxInRecInfo = 11;
						amountIdxInRecInfo = 12;
					}
					else if(dataItem.m_sName.toLowerCase().startsWith("u1")
							|| dataItem.m_sName.toLowerCase().startsWith("k1")
							|| dataItem.m_sName.toLowerCase().startsWith("u3")
							|| dataItem.m_sName.toLowerCase().startsWith("u0")
							|| dataItem.m_sName.toLowerCase().startsWith("k0"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 12;
						openIdxInRecInfo = 7;
						highIdxInRecInfo = 8;
						lowIdxInRecInfo = 10;
						volumeIdxInRecInfo = 5;
						// An index of 0 here reads the code field as the traded volume, because
						// this layout gives no separate field for it.
						chVolIdxInRecInfo = 0;
						amountIdxInRecInfo = 6;
					}
					else if(dataItem.m_sName.toLowerCase().startsWith("uJ")
							|| dataItem.m_sName.toLowerCase().startsWith("pJ"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 2;
						signIdxInRecInfo = 4;
						changeIdxInRecInfo = 5;
						closeIdxInRecInfo = 3;
						rateIdxInRecInfo = 6;
						openIdxInRecInfo = 9;
						highIdxInRecInfo = 10;
						lowIdxInRecInfo = 11;
						volumeIdxInRecInfo = 7;
						chVolIdxInRecInfo = 15;
						amountIdxInRecInfo = 8;
					}
					else if( dataItem.m_sName.toLowerCase().startsWith("f8")
							|| dataItem.m_sName.startsWith("hC")
							|| dataItem.m_sName.startsWith("fC"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						closeIdxInRecInfo = 4;
						rateIdxInRecInfo = 21;
						openIdxInRecInfo = 27;
						highIdxInRecInfo = 5;
						lowIdxInRecInfo = 6;
						volumeIdxInRecInfo = 8;
						chVolIdxInRecInfo = 7;
						amountIdxInRecInfo = 10;
					}
					else if( dataItem.m_sName.toLowerCase().startsWith("o2")
							|| dataItem.m_sName.toLowerCase().startsWith("s4")
						|| dataItem.m_sName.startsWith("rC")
						|| dataItem.m_sName.startsWith("xC"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 5;
						rateIdxInRecInfo = 47;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 9;
						amountIdxInRecInfo = 12;
					}
					else if(dataItem.m_sName.startsWith("rc")
							|| dataItem.m_sName.startsWith("RC"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 3;
						signIdxInRecInfo = 6;
						changeIdxInRecInfo = 7;
						closeIdxInRecInfo = 5;
						rateIdxInRecInfo = 8;
						openIdxInRecInfo = 12;
						highIdxInRecInfo = 13;
						lowIdxInRecInfo = 14;
						volumeIdxInRecInfo = 9;
						chVolIdxInRecInfo = 11;
						amountIdxInRecInfo = 10;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("n6"))
					{
						codeIdxInRecInfo = 0;
						closeIdxInRecInfo = 3;
						dateIdxInRecInfo = 2;
						signIdxInRecInfo = 4;
						changeIdxInRecInfo = 5;
						rateIdxInRecInfo = 6;
						openIdxInRecInfo = 7;
						highIdxInRecInfo = 8;
						lowIdxInRecInfo = 9;
						volumeIdxInRecInfo = 10;
						// Traded volume and amount both point at field 0, the code field, so their
						// output slots are filled from the code value.
						chVolIdxInRecInfo = 0;
						amountIdxInRecInfo = 0;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("ri"))
					{	
						codeIdxInRecInfo = 0;
						closeIdxInRecInfo = 3;
						
						dateIdxInRecInfo = 2;
						signIdxInRecInfo = 4;
						changeIdxInRecInfo = 5;
						rateIdxInRecInfo = 6;
						openIdxInRecInfo = 10;
						highIdxInRecInfo = 11;
						lowIdxInRecInfo = 12;
						volumeIdxInRecInfo = 7;
						chVolIdxInRecInfo = 9;
						amountIdxInRecInfo = 8;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("y2"))
					{
						codeIdxInRecInfo = 0;
						closeIdxInRecInfo = 4;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 11;
						chVolIdxInRecInfo = 13;
						amountIdxInRecInfo = 14;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("l2"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 10;
						signIdxInRecInfo = 8;
						changeIdxInRecInfo = 9;
						closeIdxInRecInfo = 3;
						rateIdxInRecInfo = 4;
						openIdxInRecInfo = 13;
						highIdxInRecInfo = 14;
						lowIdxInRecInfo = 15;
						volumeIdxInRecInfo = 17;
						chVolIdxInRecInfo = 5;
						amountIdxInRecInfo = 7;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("i2"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 3;
						changeIdxInRecInfo = 4;
						closeIdxInRecInfo = 2;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 6;
						highIdxInRecInfo = 7;
						lowIdxInRecInfo = 8;
						volumeIdxInRecInfo = 11;
						amountIdxInRecInfo = 14;
						chVolIdxInRecInfo = 13;
					}
					else if (dataItem.m_sName.toLowerCase().startsWith("n2"))
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						closeIdxInRecInfo = 4;
						rateIdxInRecInfo = 13;
						openIdxInRecInfo = 5;
						highIdxInRecInfo = 6;
						lowIdxInRecInfo = 7;
						volumeIdxInRecInfo = 9;
						amountIdxInRecInfo = 10;
						chVolIdxInRecInfo = 8;
					}
					else // j8, s5 및 그 외
					{
						codeIdxInRecInfo = 0;
						dateIdxInRecInfo = 1;
						signIdxInRecInfo = 2;
						changeIdxInRecInfo = 3;
						closeIdxInRecInfo = 4;
						rateIdxInRecInfo = 5;
						openIdxInRecInfo = 14;
						highIdxInRecInfo = 6;
						lowIdxInRecInfo = 7;
						volumeIdxInRecInfo = 10;
						chVolIdxInRecInfo = 12;
						amountIdxInRecInfo = 13;
					}

				}
				else
				{
					// 지정된 실시간 필드 정보에서 인덱스를 찾고, 없으면 기본값을 쓴다.
					TRInfo info = null;
					codeIdxInRecInfo = 0;
					if(dataItem.m_oRealImportCode != null){
						info = dataItem.m_oRealImportCode;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							codeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					dateIdxInRecInfo = 1;
					if(dataItem.m_oRealImportDate != null){
						info = dataItem.m_oRealImportDate;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							dateIdxInRecInfo = importField.getFieldIndex();
						}
					}

					signIdxInRecInfo = 2;
					if(dataItem.m_oRealImportSign != null){
						info = dataItem.m_oRealImportSign;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							signIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					changeIdxInRecInfo = 3;
					if(dataItem.m_oRealImportChange != null){
						info = dataItem.m_oRealImportChange;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							changeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					openIdxInRecInfo = 14;
					if(dataItem.m_oRealImportOpen != null){
						info = dataItem.m_oRealImportOpen;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							openIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					highIdxInRecInfo = 6;
					if(dataItem.m_oRealImportHigh != null){
						info = dataItem.m_oRealImportHigh;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							highIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					lowIdxInRecInfo = 7;
					if(dataItem.m_oRealImportLow != null){
						info = dataItem.m_oRealImportLow;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							lowIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					closeIdxInRecInfo = 4;
					if(dataItem.m_oRealImportClose != null){
						info = dataItem.m_oRealImportClose;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							closeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					rateIdxInRecInfo = 5;
					if(dataItem.m_oRealImportRate != null){
						info = dataItem.m_oRealImportRate;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							rateIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					volumeIdxInRecInfo = 10;
					if(dataItem.m_oRealImportVolume != null){
						info = dataItem.m_oRealImportVolume;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							volumeIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					chVolIdxInRecInfo = 12;
					if(dataItem.m_oRealImportChVol != null){
						info = dataItem.m_oRealImportChVol;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							chVolIdxInRecInfo = importField.getFieldIndex();
						}
					}
					
					amountIdxInRecInfo = 13;
					if(dataItem.m_oRealImportAmount != null){
						info = dataItem.m_oRealImportAmount;
						TRInfo.TRBlockField importField = info.findIndex(realDataInfo.nTranIndex, realDataInfo.nBlockIndex);
						if(importField != null){
							amountIdxInRecInfo = importField.getFieldIndex();
						}
					}	
				}
				// The field values are read only when the date field itself returns data for
				// record i; otherwise this record changes nothing.
				if(dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, field.m_nFieldIndex, fh))
				{
					// This exact-name check runs after either mapping branch and always forces
					// close 2, sign 3 and change 4, overriding any import for these two names.
					if(dataItem.m_sName.equals("k8") || dataItem.m_sName.equals("k8_1"))
					{
						closeIdxInRecInfo = 2;
						changeIdxInRecInfo = 4;
						signIdxInRecInfo = 3;
					}
					
					sCode = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, codeIdxInRecInfo); 	// 종목코드
					// 비교 차트의 k1 종목은 코드 앞에 2를 붙인다.
					if(m_chartType == ChartType.COMPARE_CHART &&
							(dataItem.m_sName.startsWith("k1")))
					{
						sCode = "2" + sCode;
					}
					sDate = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, dateIdxInRecInfo);		// 체결일자|체결시간
					// The date field carries a time with colons; removing them leaves bare digits,
					// e.g. "09:30:15" becomes "093015".
					sDate = sDate.replace(":", "");	// ":" 제거
					sSign = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, signIdxInRecInfo);		// 등락부호
					sChange = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, changeIdxInRecInfo);	// 등락
					sClose = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, closeIdxInRecInfo); 	// 현재가
					sRate = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, rateIdxInRecInfo);		// 등락률
					sVolume = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, volumeIdxInRecInfo);	// 거래량
					sChVol = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, chVolIdxInRecInfo);		// 체결량
					sHigh = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, highIdxInRecInfo);			// 고가
					sLow = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, lowIdxInRecInfo);			// 저가
					sOpen = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, openIdxInRecInfo);			// 시가
					sAmount = dataMgr.getFieldData(true, i, field.m_nTRIndex, field.m_nBlockIndex, amountIdxInRecInfo);		// 거래대금
					
					// This check is case-sensitive on the raw name, unlike the lower-cased "n6"
					// mapping test above, so "N6..." names use the n6 layout but skip this
					// rounding.
					if (dataItem.m_sName.startsWith("n6"))
					{
						// 소수점 2자리로 변경
						sClose = String.format("%.2f", (int)(Double.parseDouble(sClose) * 100.0) / 100.0f).trim();
						sHigh = String.format("%.2f", (int)(Double.parseDouble(sHigh) * 100.0) / 100.0f).trim();
						sLow = String.format("%.2f", (int)(Double.parseDouble(sLow) * 100.0) / 100.0f).trim();
						sOpen = String.format("%.2f", (int)(Double.parseDouble(sOpen) * 100.0) / 100.0f).trim();
					}
				}
			}
		}


		// The packet begins with a fixed marker and the body length as four digits, 4 + 25 + 14 +
		// 108 = 151.
		StringBuffer strHeader = new StringBuffer("0001");
		strHeader.append(ChartUtils.makeZero(String.valueOf(4 + 25+14+108), 4));
		// The three-letter code follows the market category; outside the three named categories
		// isFloatType() decides between the two stock codes.
		strHeader.append(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? "GTS" : (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION ? "GFO" : (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY ? "JS0" : (isFloatType() ? "SC0" : "S31"))));
		strHeader.append(rpad(sCode, 20, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(" ", 2), 2, ' '));	// 예비영역

		// When no record matched, sDate is null and this becomes the four-letter string "null",
		// which none of the length rules below change.
		String dateTime = String.valueOf(sDate);

		// 6자리로 맞춘다.
		if (dateTime.length() == 8)
		{
			dateTime = dateTime.substring(0, 6);
		}

		// Seven characters are treated as a time missing its leading zero with one extra trailing
		// digit, e.g. "9301512" becomes "093015".
		if (dateTime.length() == 7)
		{
			dateTime = "0" + dateTime.substring(0, 5);
		}

		// Five characters are treated as a time missing its leading zero, e.g. "93015" becomes
		// "093015".
		if (dateTime.length() == 5)
		{
			dateTime = "0" + dateTime;
		}

		strHeader.append(lpad(dateTime, 6, ' '));   

		// String.valueOf writes a null value as "null" instead of failing, so a field left unread
		// stays the same width in the packet.
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sClose), 12), 12, ' '));
		// A missing open price becomes "0" rather than "null" before zero padding.
		strHeader.append(lpad(ChartUtils.makeZero((sOpen == null) ? "0" : sOpen, 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sHigh), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sLow), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sVolume), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(" ", 10), 10, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sAmount), 15), 15, ' '));
		// The sign is appended without padding, so the length of the value read from its field
		// shifts every later position, and a null sign is added as "null".
		strHeader.append(sSign);
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sChange), 12), 12, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(sRate, 10), 10, ' '));
		strHeader.append(lpad(ChartUtils.makeZero(String.valueOf(sChVol), 12), 12, ' '));

		byte[] bytes = null;
		try {
			// The packet is encoded in MS949; if that charset is unavailable the update is dropped
			// and nothing reaches the chart.
			bytes = strHeader.toString().getBytes("ms949");
		} catch (Exception e) {
			return;
		}

		// The chart receives raw bytes, so the fixed widths above must match what the chart view
		// parses.
		chartView.setRealData(bytes);
	}
}
