package com.cyvera.corelib.control.chart.KernelCore;

public class GlobalEnums {
	/* Binary Packet Core Data Reference Enums ------------------------------------------------------ */
	public static enum ENPacketDataType {
		GE_PACKET_CORE_DATETIME, GE_PACKET_CORE_OPEN, GE_PACKET_CORE_HIGH, GE_PACKET_CORE_LOW, GE_PACKET_CORE_CLOSE, GE_PACKET_CORE_VOLUME, GE_PACKET_CORE_AMOUNT, GE_PACKET_CORE_INDEX, GE_PACKET_CORE_VALUE, GE_PACKET_CORE_DATE, GE_PACKET_CORE_TIME, GE_PACKET_CORE_NONE
	}

	/* 기간 유형(Tick, Minute, Daily, Weekly, Monthly) 정의 */
	public static enum ENPacketPeriodType {
		GE_PACKET_PERIOD_TICK, GE_PACKET_PERIOD_MINUTE, GE_PACKET_PERIOD_DAILY, GE_PACKET_PERIOD_WEEKLY, GE_PACKET_PERIOD_MONTHLY, GE_PACKET_PERIOD_YEARLY, GE_PACKET_PERIOD_SECOND
	}

	/**
	 * Maps to an ordinal-like code. SECOND has no case and falls to -1, as does any value not
	 * listed.
	 */
	public static int ChangePeriodToInt(ENPacketPeriodType ePType) {
		switch (ePType) {
			case GE_PACKET_PERIOD_TICK:
				return 0;
			case GE_PACKET_PERIOD_MINUTE:
				return 1;
			case GE_PACKET_PERIOD_DAILY:
				return 2;
			case GE_PACKET_PERIOD_WEEKLY:
				return 3;
			case GE_PACKET_PERIOD_MONTHLY:
				return 4;
			case GE_PACKET_PERIOD_YEARLY:
				return 5;
			default:
				return -1;
		}
	}

	/**
	 * This order (tick, second, minute, hour, day, week, month) does not match the enum order or
	 * the codes from ChangePeriodToInt, so it cannot be indexed by either.
	 */
	public static String[] GD_PACKET_PERIOD_NAMES = {"틱", "초", "분", "시", "일", "주", "월"};

	/* 차트 캔들 유형(캔들, 종가선, 미국식바) 정의 */
	public static enum ENPriceKindType {
		GE_PRICE_KIND_CANDLE, GE_PRICE_KIND_LINE, GE_PRICE_KIND_USABAR
	}

	public static String[] GE_OBJPRICETYPENAMES = {"캔들차트", "종가선차트", "미국식바차트"};

	/* X축 날자 유형 정의 */
	public static enum ENXLayerSectType {
		GE_XLAYER_SECT_YEAR_MONTHDAY, GE_XLAYER_SECT_YEAR_MONTH, GE_XLAYER_SECT_YEAR, GE_XLAYER_SECT_YEARMONTH,
		GE_XLAYER_SECT_MONTH, GE_XLAYER_SECT_MONTHDAY,
		GE_XLAYER_SECT_YMD_AUTO,
		GE_XLAYER_SECT_DAY_HOURMIN, GE_XLAYER_SECT_MONTH_DAY, GE_XLAYER_SECT_DAY, GE_XLAYER_SECT_DAY_HOUR, GE_XLAYER_SECT_DAYHOUR, GE_XLAYER_SECT_HOUR, GE_XLAYER_SECT_HOURMIN, GE_XLAYER_SECT_HOURMINSEC,
		GE_XLAYER_SECT_HMS_AUTO,
		GE_XLAYER_SECT_ALL
	}

	/* Y축  눈금 정보 유형 정의 - 배열이기 때문에 인텍스로 사용해도 된다. */
	public static enum ENYLayerPosType {
		GE_YLAYER_POS_NONE, GE_YLAYER_POS_LEFT, GE_YLAYER_POS_RIGHT, GE_YLAYER_POS_ALL
	}

	/**
	 * Index into the left/right Y-layer arrays. NONE falls through to 0, the same as LEFT.
	 */
	public static int GetYLayerPos(ENYLayerPosType enPos) {
		if (enPos == ENYLayerPosType.GE_YLAYER_POS_LEFT)
			return 0;
		else if (enPos == ENYLayerPosType.GE_YLAYER_POS_RIGHT)
			return 1;
		else if (enPos == ENYLayerPosType.GE_YLAYER_POS_ALL)
			return 2;

		return 0;
	}

	/* Y축  레이어 노출 유형 정의 */
	public static enum ENYLayerExistType {
		GE_YLAYER_EXIST_NONE, GE_YLAYER_EXIST_BOTH,  /* 말 그대로 왼쪽,오른쪽 사이즈와 눈금을 보이게 */
		GE_YLAYER_EXIST_LEFT, GE_YLAYER_EXIST_RIGHT, GE_YLAYER_EXIST_RIGHT_AUTO
		/* 사이즈 만 보이고 눈금은 보이지 않게 */
	}

	/* Y축  눈금 정보 유형 정의 */
	public static enum ENYLayerScaleType {
		GE_YLAYER_SCALE_NONE, // None Scale
		GE_YLAYER_SCALE_BOTH, // Both Y layer scale
		GE_YLAYER_SCALE_LEFT, // only left layer scale
		GE_YLAYER_SCALE_RIGHT
		/* only right layer scale */
	}

	/* 객체별 정보 유형 정의 */
	public static enum ENObjectKindType {
		GE_OBJECT_KIND_PRICE, GE_OBJECT_KIND_VOLUME, GE_OBJECT_KIND_INDICA, GE_OBJECT_KIND_ACCRUE
	}

	/* 지표에 따른 객체별 정보 유형 정의 */
	public static enum ENObjectIndicaType {
		GE_OBJECT_INDICA_LINE, GE_OBJECT_INDICA_BAR, GE_OBJECT_INDICA_OSCBAR, GE_OBJECT_INDICA_DOT
	}

	/* 날자별 객체 Y축 스케일 타입 정의 */
	public static enum ENObjectYScaleType {
		GE_OBJECT_YSCALE_PRICE, GE_OBJECT_YSCALE_VOLUME, GE_OBJECT_YSCALE_LOGIC
	}

	/* 종목 별 카테고리 타입 정의 */
	public static enum ENMarketCategoryType {
		GE_MARKET_CATE_STOCK, GE_MARKET_CATE_INDUSTRY, GE_MARKET_CATE_F_O_DOMESTIC, GE_MARKET_CATE_FUTURE_DOMESTIC, GE_MARKET_CATE_OPTION_DOMESTIC, GE_MARKET_CATE_FX, GE_MARKET_CATE_ACCRUE, GE_MARKET_CATE_FUND, GE_MARKET_CATE_ELW, GE_MARKET_CATE_FUTURE_STOCK, GE_MARKET_CATE_FUTURE_COMMODITY, GE_MARKET_CATE_GTS_STOCK, GE_MARKET_CATE_CME_FUTURE, GE_MARKET_CATE_KOTC, GE_MARKET_CATE_PREEMPTIVE, GE_MARKET_CATE_KONEX, GE_MARKET_CATE_OSFUOPTION, GE_MARKET_CATE_INTEG_FUOPTION
	}



	/* 패킷 데이터 파싱 유형 정의 */
	public static enum ENDataParsingType {
		GE_DATA_PARSING_QUERY, GE_DATA_PARSING_UPDATE, GE_DATA_PARSING_ADD, GE_DATA_PARSING_ADDSHIFT, GE_DATA_PARSING_FIRST_UPDATE, GE_DATA_PARSING_FORECAST, GE_DATA_PARSING_PREMARKET, GE_DATA_PARSING_PASTMARKET
	}

	/* GL Zoom 컨트롤 파라미터 정의 */
	public static enum ENZoomEventType {
		GE_DATA_ZOOM_OUT, GE_DATA_ZOOM_ALL, GE_DATA_ZOOM_IN, GE_DATA_ZOOM_USER, GE_DATA_ZOOM_REPOS, GE_DATA_ZOOM_RESET, GE_DATA_ZOOM_SLIDER
	}

	/* Market Check Time */
	public static enum ENMarketSatusType {
		GE_MKTIME_DUR,
		GE_MKTIME_PST,
		GE_MKTIME_PRE,
		GE_MKTIME_PSAME,
		GE_MKTIME_OPEN,
		GE_MKTIME_SAME,
		GE_MKTIME_CLOSE,
		GE_MKTIME_WAIT,
		GE_MKTIME_FORECAST
	}

	/* Packet 구조 유형 */
	public static enum ENPacketStructType {
		GE_PACKET_STRUCT_CLOSE, /* 종가만 들어오는 경우 */
		GE_PACKET_STRUCT_DT_CLOSE, /* 날짜/시간, 종가로 들어오는 경우 */
		GE_PACKET_STRUCT_DT_CLOSE_VOLUME, /* 날짜/시간, 종가, 거래량으로 들어오는 경우 */
		GE_PACKET_STRUCT_DT_O_H_L_C, /* 날짜/시간, 시/고/저/종으로 들어오는 경우 */
		GE_PACKET_STRUCT_DT_O_H_L_C_V, /* 날짜/시간, 시/고/저/종, 거래량으로 들어오는 경우 */
		GE_PACKET_STRUCT_DT_O_H_L_C_V_A, /* 날짜/시간, 시/고/저/종, 거래량, 거래대금으로 들어오는 경우 */
		GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I, /* 날짜/시간, 시/고/저/종, 거래량, 거래대금, 장이벤트로 들어오는 경우 */
		GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL
		/* 날짜/시간, 시/고/저/종, 거래량, 거래대금, 장이벤트, 지표추가값로 들어오는 경우 */
	}

	/* Packet Memory 유형 */
	public static enum ENPacketMemoryType {
		GE_BPACKET_PRICE, /* 바이너씨 가격 */
		GE_BPACKET_AMOUNT, /* 바이너씨 거래대금 */
		GE_BPACKET_OI, /* 바이너씨 미결제 약정 */
		GE_BPACKET_VOLBAND, /* 거래량 밴드 */
		GE_CPACKET_PRICE
		/* 캔들 가격 */
	}

	/* Move Avg formula Type */
	public static enum ENMovingAvgCalcType {
		GE_MA_CALC_EXP, GE_MA_CALC_SIMPLE, GE_MA_CALC_WEIGHTED
	}

	/**
	 * Integer codes 0 to 2 follow the enum order. Any other value falls back to SIMPLE.
	 */
	public static final ENMovingAvgCalcType ChangeIntToMACalc(int nType) {
		ENMovingAvgCalcType ePType = ENMovingAvgCalcType.GE_MA_CALC_SIMPLE;
		switch (nType) {
			case 0:
				ePType = ENMovingAvgCalcType.GE_MA_CALC_EXP;
				break;
			case 1:
				ePType = ENMovingAvgCalcType.GE_MA_CALC_SIMPLE;
				break;
			case 2:
				ePType = ENMovingAvgCalcType.GE_MA_CALC_WEIGHTED;
				break;
		}
		return ePType;
	}

	/* 데이터 유형을 데이터 Index로 변환 */
	public static final int ChangeDataIndex(ENPacketDataType eCD) {
		int nIndex = -1;
		switch (eCD) {
			case GE_PACKET_CORE_DATETIME:
				nIndex = 0;
				break;
			case GE_PACKET_CORE_OPEN:
				nIndex = 1;
				break;
			case GE_PACKET_CORE_HIGH:
				nIndex = 2;
				break;
			case GE_PACKET_CORE_LOW:
				nIndex = 3;
				break;
			case GE_PACKET_CORE_CLOSE:
				nIndex = 4;
				break;
			case GE_PACKET_CORE_VOLUME:
				nIndex = 5;
				break;
			case GE_PACKET_CORE_AMOUNT:
				nIndex = 6;
				break;
			case GE_PACKET_CORE_INDEX:
				nIndex = 7;
				break;
			case GE_PACKET_CORE_VALUE:
				nIndex = 8;
				break;
			default:
				nIndex = -1;
				break;
		}
		return nIndex;
	}
}
