package com.cyvera.corelib.control;

import android.util.Log;
import android.widget.RelativeLayout;
import com.norsania.mi.ocr.ChartUtils;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.ControlProperty;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.PacketBuffer4;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.chart.ChartDraw.DATAITEM;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import drfn.chart.MainFrame;
import java.util.ArrayList;

public class CtlChartEx extends RelativeLayout implements ConnectionControl
		, TranDataLink, ControlProperty {
	public enum ChartType
	{
		BASE_CHART
		, MINI_CHART
		,COMPARE_CHART
		,NOTB_BASE_CHART
		,LINEFILL_CHART
		,LINE_CHART
		,STANDARDLINE_CHART
		,INDEX_CHART
		,PATTERN
		,MINIBONG_CHART
		,SPIDER_CHART
	}

	private MainFrame chartView;

	FormManager m_oFormMgr;

	//Layout
	LAYOUT m_oLayout;

	private boolean m_bIsLoadChart;			// 차트Data 조회여부
	private boolean m_bIsXScroll;			// Chart X축 Scroll 유무
	private boolean m_bIsMigyul;			// 미결제 분석지표 여부
	private boolean m_bXScale;
	private boolean m_bYScale;
	private boolean m_isConti;
	private boolean m_bDayTick;
	private boolean m_bDataReverse;
	private boolean m_bInnerText;

	private double m_dDivideValue;			// 비교차트 기준값 설정용
	private int m_nDataCount;
	int m_nCompareDataCount; 		// 비교차트 data 개수
	private int m_nE9348;

	private String m_sHighLowSign;			// 기준선 고가, 저가
	private String m_sTransparent;			// 투명도
	private String m_nNotationData;			// 가격표현진법
	private String m_sGettingTouchValue;	// 터치 값 받음 여부
	private String m_sEnvData;				// ENV값
	private String nKey;

	private GlobalEnums.ENPacketPeriodType m_enPacketPeriod;
	private GlobalEnums.ENMarketCategoryType m_enMarketCategory;

	private ChartType m_chartType;

	private String m_sCode;					// 업종 지수 코드
	private String m_strExchangeType;
	private String m_sGestureItemCode;		// 제스처 사용을 위한 터치시 입력될 종목코드 입력컨트롤
	public boolean m_bEnableGesture;		// 제스처 사용여부
	public String m_sIsHideDelButton;		// gesture: 삭제버튼 사용여부, gesture_tool: 구분선체크박스 사용여부
	public String m_sIsHideChangeBlockButton;	// 컨트롤별 기능 show 유무 관련(차트블럭 변경)
	public String m_sIsHideTouchButton;		// 컨트롤별 기능 show 유무 관련(터치)
	public String m_sIsHideViewNumTextView;	// 컨트롤별 기능 show 유무 관련(구분선표시뷰)
	public String m_sHideAdjustedSet;
	public String m_sHideMinTickSet;
	private boolean m_bHaveToolbar;
	String[] m_sEventTRList;

	private String strDates[];
	private double strOpens[];
	private double strHighs[];
	private double strLows[];
	private double strCloses[];
	private double strVolumes[];
	private double strValues[];
	private String strCompareDates[]; // 비교차트용 날짜목록
	private String period;
	private String unit;
	private ArrayList<DATAITEM> m_arrDataItemList;

	public void setCurCodeName(String curCodeName) {
		if(curCodeName == null || chartView == null) return;

		// The argument must be exactly three ';'-separated parts: tran name, code key and code
		// name. Any other count leaves the chart untouched.
		String[] codeNameList = curCodeName.split(";");
		if(codeNameList.length != 3) return;

		String tranName = codeNameList[0];
		String codeKey = codeNameList[1];
		String codeName = codeNameList[2];

		//현재 조회하는 종목
		DataManager dataMgr = m_oFormMgr.getDataManager();

		int nTranIndex = dataMgr.getTranIndex(0, tranName);
		// Dates and counts are read from block 1 for GTS stock and from block 2 for every other
		// market.
		m_nDataCount = dataMgr.getDataCount(0, nTranIndex, m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? 1 : 2);

		// The arrays are sized to the larger of this tran's count and the previous compare count,
		// so that series of different lengths share one date axis.
		if(m_nCompareDataCount > m_nDataCount) {
			m_nDataCount = m_nCompareDataCount;
		}

		strDates = new String[m_nDataCount];
		strOpens = new double[m_nDataCount];
		strHighs = new double[m_nDataCount];
		strLows = new double[m_nDataCount];
		strCloses = new double[m_nDataCount];
		strVolumes = new double[m_nDataCount];
		strValues = new double[m_nDataCount];
		m_bDayTick = false;
		int maxFractionLen = -1;

		FieldDataHolder fd = new FieldDataHolder();

		for(int i = 0 ; i < m_arrDataItemList.size() ; i ++) {
			DATAITEM dataitem = m_arrDataItemList.get(i);
			if(!dataitem.m_sName.equals(tranName))
				continue;

			for(int j = 0 ; j < m_nDataCount ; j ++)	{
				// Rows are written into the arrays back to front. With a count of 5, row j=0 lands
				// at index 4.
				int reverseIdx = m_nDataCount - j - 1;
				if(dataitem.m_oImportDate != null) {
					TRInfo.TRBlockField trBlockField = dataitem.m_oImportDate.findIndex(nTranIndex
							, m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? 1 : 2 );

					if(trBlockField != null) {
						if(dataMgr.getFieldData(false, j, trBlockField.m_nTRIndex, trBlockField.m_nBlockIndex, trBlockField.m_nFieldIndex, fd)) {
							String fieldData = fd.strData.trim();
							if(!fieldData.equals("")) {
								if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY || m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY) {
									if(((m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) || (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK))
										) {
										// 날짜, 월일 가능한것 처리
									}
									else {
										// A 12-char daily or weekly value keeps only its first 6
										// chars (YYMMDD).
										if(fieldData.length() == 12) {
											fieldData = fieldData.substring(0, 6);
										}
										if(fieldData.length() == 6) {
											// The century comes from the first digit: 7 to 9 give
											// "19", anything lower gives "20". For example,
											// "750102" becomes "19750102" and "240102" becomes
											// "20240102".
											if(Integer.parseInt(fieldData.substring(0, 1)) >= 7) {
												fieldData = "19" + fieldData;
											}
											else {
												fieldData = "20" + fieldData;
											}
										}
									}

									fieldData = fieldData.replace("/", "");
								}
								else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MINUTE) {
									if(fieldData.length() >= 10) {
										// Minute data keeps chars 2 to 9, so "20240102153000"
										// becomes "24010215", then makeZero sizes it to 8 chars.
										fieldData = fieldData.substring(2, 10);
										fieldData = ChartUtils.makeZero(fieldData, 8);
									}
								}
								else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_TICK) {
									if(fieldData.length() >= 12) {
										// Tick data keeps chars 4 to 11, so "20240102153000"
										// becomes "01021530".
										fieldData = fieldData.substring(4, 12);
										fieldData = ChartUtils.makeZero(fieldData, 8);
									}
									else if(fieldData.length() == 8) {
										String strDate = fieldData.replace(":", "");
										// An 8-char "00:mm:ss" value drops its leading "00",
										// leaving ":mm:ss", and its colons are removed below. Any
										// other 8-char time becomes "hhmmss".
										if(fieldData.startsWith("00")) {
											fieldData = fieldData.substring(2, 8);
										}
										else {
											fieldData = strDate;
										}
									}

									fieldData = fieldData.replace(":", "");
								}
								else if(m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_SECOND) {

									if(fieldData.length() >= 12) {
										fieldData = fieldData.substring(4, 12);
									}
									else if(fieldData.length() == 8) {
										fieldData = fieldData.replace(":", "");
									}

									fieldData = fieldData.replace(":", "");

								}
								else if((m_enPacketPeriod == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY)) {
									// A 4-char monthly value (YYMM) gets its century by the same
									// first-digit rule as daily data.
									if(fieldData.length() == 4) {
										if(Integer.parseInt(fieldData.substring(0, 1)) >= 7) {
											fieldData = "19" + fieldData;
										}
										else {
											fieldData = "20" + fieldData;
										}
									}
								}

								strDates[reverseIdx] = fieldData;
							}
							else {
								// 날짜가 비어 있으면 종가도 읽지 않음
								continue;
							}
						}
					}
				}

				//종가
				if(dataitem.m_oImportClose != null) {

					// The close price is read from block 2 for OSFUOPTION, from block 1 for GTS
					// stock and from block 3 otherwise.
					TRInfo.TRBlockField trBlockField = dataitem.m_oImportClose.findIndex(nTranIndex, m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION ? 2 : (m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK ? 1 : 3) );

					if(trBlockField != null) {
						double dValue = dataMgr.getFieldDoubleData(false, j, trBlockField.m_nTRIndex, trBlockField.m_nBlockIndex, trBlockField.m_nFieldIndex);
						if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK || m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
							try {
								// Fraction digits are counted from the double's text form, so
								// "12.345" counts 3. Whole values printing as "x.0" are skipped,
								// and maxFractionLen keeps the largest count seen.
								String strVal = String.valueOf(dValue);
								int idx = strVal.indexOf(".");
								String strCmp = strVal.substring(idx+1);
								if(!strVal.substring(idx).equals(".0")) {
									int cnt = strCmp.trim().length();
									if(cnt > maxFractionLen)
										maxFractionLen = cnt;
								}

							}
							catch (Exception e) {

							}
						}
						strCloses[ reverseIdx ] = dValue;
					}
				}

			}


			// 비교차트 요청 헤더 구성
			StringBuffer sb = new StringBuffer(388);

			// Both branches write 30 blanks in total: 30 at once for float types, or 20 here plus
			// 10 just below.
			boolean isFloat = isFloatType();
			if(isFloat) {
				sb.append(rpad("", 30, ' '));
			}
			else {
				sb.append(rpad("", 20, ' '));
			}


			if(!isFloatType()) {
				sb.append(rpad("", 10, ' '));
			}

			sb.append(rpad("0", 10, ' '));

			if("0".length() < 1)
				sb.append("0");
			else
				sb.append("0");


			sb.append(lpad("0", 10, ' '));

			sb.append(lpad("0", 6, ' '));

			sb.append(lpad(null, 10, ' '));

			sb.append(lpad(null, 10, ' '));


			sb.append(lpad(null, 10, ' '));

			sb.append(lpad(null, 10, ' '));

			sb.append(rpad(nKey, 14, ' '));

			sb.append(lpad("256", 6, ' '));

			// The data count is zero-padded to 5 digits, so 120 becomes "00120".
			sb.append(lpad(String.valueOf(m_nDataCount), 5, '0'));

			// "0252" declares the length of the option block appended next, which is padded to
			// exactly 252 chars.
			sb.append("0252");

			if ((ChartUtils.getSendTrType().equals("requestAddData"))) {
				ChartUtils.setSendTrType("");
			}

			String strChartType = convertToUD(period);

			String strDataPos1 = "";

			// The options are '@'-separated key=value pairs. UT falls back to "1" when unit is
			// null or empty.
			strDataPos1 += "UM=E";
			strDataPos1 += "@UD=" + strChartType;
			strDataPos1 += "@UT=" + ((unit == null || unit.equals("")) ? "1" : unit);
			strDataPos1 += "@RDATET=" + convertToRdate(strChartType);

			strDataPos1 += "@";

			try {
				// If this re-encoding throws, the unpadded string is appended as it stands.
				strDataPos1 = new String(rpad(strDataPos1, 252, ' ').getBytes(), "EUC-KR");
			} catch (Exception ex) {

			}
			sb.append(strDataPos1);

			byte[] dataBuf = null;
			try {
				// If encoding fails, the method returns before the chart is fed, and the freshly
				// allocated arrays stay in the fields.
				dataBuf = sb.toString().getBytes("ms949");
			} catch (Exception e) {
				return;
			}

			// These static ChartUtils fields are shared by every chart, so the last call decides
			// the symbol and TR code.
			ChartUtils.symbol = codeKey;
			ChartUtils.codeName = codeName;

			if(isFloat) {
				// 해외선물
				ChartUtils.apCode = ChartUtils.TR_COMPARE_FUTURE;
				ChartUtils.lcode = "SC0";
			}
			else {
				ChartUtils.apCode = ChartUtils.TR_COMPARE_STOCK;
				ChartUtils.lcode = "S31";
			}

			// The longest date list seen so far is kept as the compare axis, so a shorter series
			// never shrinks it.
			if(strCompareDates == null) {
				strCompareDates = strDates;
			}
			else {
				if (strCompareDates.length < strDates.length) {
					// 차트 날짜 수가 가장 긴 것을 사용
					strCompareDates = strDates;
				}
			}

			// This count becomes the minimum array size on the next call.
			m_nCompareDataCount = strCompareDates.length;

			chartView.setData_data(dataBuf, strCompareDates, strOpens, strHighs, strLows, strCloses, strVolumes, strValues, "");
			m_bIsLoadChart = false;

			if(m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_GTS_STOCK
					|| m_enMarketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_OSFUOPTION) {
				int scale = 10;
				int show_decimal = -1;
				// Decimals are parsed from m_nNotationData only when getScale returns 10. A
				// non-numeric value gives -1.
				if(!m_nNotationData.equals("")) {
					scale = getScale();
					if(scale == 10) {
						try {
							show_decimal = Integer.parseInt(m_nNotationData);
						} catch (Exception nfe) {
							// 문자열 인자가 숫자로 변환될 수 없을 때 발생된다.
							show_decimal = -1;
						}
					}
				}


				// empty scale, 조회하지 못한경우
				if(show_decimal >= 0 || !m_nNotationData.equals("")) {
					chartView.setPriceFormat(codeKey, scale, show_decimal);
				}
			}

			m_isConti = false;

			// The arrays are dropped once they have been handed to the chart. Every call allocates
			// new ones.
			strDates  = null;
			strOpens  = null;
			strHighs  = null;
			strLows   = null;
			strCloses = null;

			strVolumes  = null;
			strValues  = null;
		}
	}

	public void setDataClear(String data) {
		// A pattern chart clears its pattern. Every other chart type clears its compare data.
		if(m_chartType == ChartType.PATTERN) {
			if(chartView != null)
				chartView.setMethod("clearPattern", "");
		}
		else
			chartView.clearCompareData();
	}

	public void setDataReverse(String reverse) {
		// Only "1" turns reverse on. Null, empty and any other value turn it off.
		if ( reverse == null || reverse.length() <= 0 )
		{
			m_bDataReverse = false ;
		}
		else if ( reverse.equals("1") )
		{
			m_bDataReverse = true ;
		}
		else
		{
			m_bDataReverse = false ;
		}

	}

	public void setDeleteIndicaBlock(String blockNumber) {
		// Block "1" is removed by its indicator name "거래량". Any other value is passed through as
		// the indicator name.
		if(blockNumber.equals("1"))
			chartView.mainBase.removeIndicatorConfig("거래량");
		else
			chartView.mainBase.removeIndicatorConfig(blockNumber);
	}

	public void setDivideData(String data) {
		try{
			// An unparsable value leaves the previous divide value in place.
			m_dDivideValue = Double.parseDouble(data);
		}
		catch(Exception e){
		}
	}

	public void setDivideNum(String divideNum) {
		if(divideNum == null || chartView == null)
			return;

		// An empty string is ignored. A non-numeric one makes parseInt throw.
		if (divideNum.length() <= 0) {
			return;
		}
		else{
			chartView.setSelectIndex(Integer.parseInt(divideNum));
		}
	}

	public void setDownColor(String color) {

	}

	public void setEnabledGesture(String data) {
		// Only "1" enables gestures. Null, empty and other values disable them.
		if(data == null || data.length() <= 0) {
			m_bEnableGesture = false;
		}
		else {
			if(data.equals("1"))
				m_bEnableGesture = true;
			else
				m_bEnableGesture = false;
		}
	}

	public void setEnvData(String envData) {
		//세팅이 되어있는 경우에만 동작
		if(m_sEnvData != null && !m_sEnvData.equals("")) {
			// The stored m_sEnvData is written to the shared settings. The envData argument is not
			// read here.
			ChartUtils.setSharedSettings(AppUtil2.getMainActivity().getApplicationContext(), m_sEnvData);
		}
	}

	public void setEnvDataRequest(String envData) {
		String jumin = "";
        try {
            jumin = LinkData.getData("&JUMIN_ENC");
            char[] chrJuminEnc = jumin.toCharArray();
            jumin = String.valueOf(chrJuminEnc);
        } catch (Exception e) {
        	AppLogger.d("ChartEx_getSharedSettings", e.toString());
        }

		// 'T' is sent when SystemUtil.isTx() is true, and 'M' otherwise.
		char ch = SystemUtil.isTx() ? 'T' : 'M' ;
		// The packet body is the byte 'S', a 560-byte ID field, a 1-byte mode char and a 40-byte
		// file name.
		PacketBuffer4 env = new PacketBuffer4(606);
		env.setAttrUse(true) ;
		env.setByte((byte) 'S');
		env.setStringNE(jumin, 560);
		env.setStringNE(String.valueOf(ch), 1);
		env.setStringNE("kfitscharttomts.pro", 40);
		byte[] envbyte = env.getBuffer() ;

		// TR 요청 (E9348, ENV to MTS)
		TranRequest trReq = new TranRequest() ;
		trReq.setTranDataLink(this) ;
		trReq.setTrCode("E9348") ;
		// The packet flag is bit 4 (value 16).
		trReq.setPacketFlag((byte)(1<<4)) ;
		trReq.setReqData(envbyte) ;
		// The returned request id is kept so the E9348 response can be matched. A negative value
		// means the request was not sent.
		m_nE9348 = NetSession.requestData(trReq);
		if ( m_nE9348 < 0 )
		{
			Log.e("ChartView", "===  Request Error  ===") ;
		}

	}

	public void setEventTr(String EventTr) {
		// A null argument makes split throw. Each comma-separated entry becomes one event TR.
		m_sEventTRList = EventTr.split(",");

	}
	public void setExchangeType(String data) {
		m_strExchangeType = data;
	}
	public void setExpandChart(String expand) {
		chartView.setMethod("setExpandChart", expand);

	}

	public void setGestureItemCode(String data) {
		m_sGestureItemCode = data;

	}

	public void setHaveToolbar(String data) {
		// Only "1" enables the toolbar. Anything else disables it.
		if(data == null || data.length() <= 0) {
			m_bHaveToolbar = false;
		}
		else {
			if(data.equals("1"))
				m_bHaveToolbar = true;
			else
				m_bHaveToolbar = false;
		}
	}

	public void setHaveXScale(String good) {
		if(good == null || good.length() <= 0) {
			m_bXScale = false;
		}
		else {
			if(good.equals("1"))
				m_bXScale = true;
			else
				m_bXScale = false;
		}
	}

	public void setHaveXScroll(String is) {
		if(is == null || is.length() <= 0) {
			m_bIsXScroll = false;
		}
		else {
			if(is.equals("1"))
				m_bIsXScroll = true;
			else
				m_bIsXScroll = false;
		}
	}

	public void setHaveYScale(String good) {
		if(good == null || good.length() <= 0) {
			m_bYScale = false;
		}
		else {
			if(good.equals("1"))
				m_bYScale = true;
			else
				m_bYScale = false;
		}
	}

	@Override
	public void setHeightVal(String data) {
		// Slot 3 of the design position holds the height. The layout is then rebuilt for the
		// current screen type.
		m_oLayout.setDesignPos(3, data);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setHideAdjustedSet(String data) {
		m_sHideAdjustedSet = data;
	}

	public void setHideChangeBlockButton(String data) {
		m_sIsHideChangeBlockButton = data;
	}

	public void setHideDelButton(String data) {
		m_sIsHideDelButton = data;
	}

	public void setHideMinTickSet(String data) {
		m_sHideMinTickSet = data;
	}

	public void setHideTouchButton(String data) {
		m_sIsHideTouchButton = data;
	}

	public void setHideViewNumTextView(String data) {
		m_sIsHideViewNumTextView = data;
	}

	public void setHighLowSign(String data) {
		m_sHighLowSign = data;
	}

	public void setIndicaDefset(String indicaName) {
		if("".equals(indicaName)) return;

		String[] indicaNames = 	indicaName.split(",");
	}


	public void setIndicaName(String indicaName) {
		// Only "MIGYUL" sets the flag, and no other value clears it.
		if(indicaName.equals("MIGYUL")) {
			m_bIsMigyul = true;
		}

	}

	public void setIndicaShowCount(String cnt) {


	}

	public void setInnerText(String innerText) {
		// Only "1" enables the inner text. Null, empty and other values disable it.
		if(innerText == null || innerText.length() <= 0) {
			m_bInnerText = false;
		}
		else {
			if(innerText.equals("1"))
				m_bInnerText = true;
			else
				m_bInnerText = false;
		}
	}

	public void setIsGettingTouchValue(String data) {
		m_sGettingTouchValue = data;
	}

	public void setIsTransparant(String data) {
		m_sTransparent = data;
	}

	public void setJisuCode(String code) {
		m_sCode = code;
	}

}
