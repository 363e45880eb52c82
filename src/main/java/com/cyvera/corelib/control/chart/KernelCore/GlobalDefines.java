package com.cyvera.corelib.control.chart.KernelCore;

import android.graphics.Color;

import com.norsania.mi.ocr.ResizeUtil;

public class GlobalDefines {
	/* Basic Binary Data Defines ---------------------------------------------------------------- */
	public static final int GD_PACKET_CORE_SIZE = 9; /*패킷 도메인 최대 크기 */
	/**
	 * One slot beyond the core values, which the source comment marks as the page-number slot.
	 */
	public static final int GD_PACKET_MAX_SIZE = (GD_PACKET_CORE_SIZE + 1); /*패킷 도메인 최대 크기(패이지 넘버 포함) */
	public static final int GD_PACKET_1PAGE_SIZE = 512; /* 한패이지 크기 */
	/**
	 * Equals Integer.MAX_VALUE, but stored as a float, so it rounds to 2^31 and no longer equals
	 * the int value exactly; compare against it with care.
	 */
	public static final float GD_NAVALUE_INT = 2147483647; /*정수 유형 NA 값 (이값이 넘어오면 없는 것으로 처리 */
	/**
	 * Equals Float.MAX_VALUE; a value at this limit is treated as missing.
	 */
	public static final float GD_NAVALUE_FLOAT = 3.4028235E38F; /*실수 유형 NA 값 */
	/**
	 * Equals Double.MAX_VALUE, the same marker that ST_PACKET_COREDATA and ST_FUNCTION_PARAM use
	 * as the unset value.
	 */
	public static final double GD_NAVALUE_DOUBLE = 1.7976931348623157E308; /*배정도 실수 유형 NA 값 */
	/**
	 * Equals Long.MAX_VALUE.
	 */
	public static final long GD_NAVALUE_LONG = 9223372036854775807L; /* Long 유형 NA 값 */
	
	/* Chart Rendering Defines ----------------------------------------------------------------- */
	public static final int GD_BARSIZE_TOP_MIN = 24;
	public static final int GD_BARSIZE_TOP_MAX = 48;
	public static final int GD_YSCALE_SMARK_SIZE = 3; // Y축좌표의 작은 눈금 크기
	public static final int GD_YSCALE_LMARK_SIZE = 4; // Y축좌표의 큰 눈금 크기
	public static final int GD_XSCALE_SMARK_SIZE = 2; // X축좌표의 작은 눈금 크기
	public static final int GD_XSCALE_LMARK_SIZE = 5; // X축좌표의 큰 눈금 크기
	public static final int GD_YLAYER_MAX_SCALE = 50; // Y 레이어의 최대 눈금수
	public static final int GD_YLAYER_MIN_SCALE = 2; // Y 레이어 눈금 사이의 최소 픽셀수
	public static final int GD_CHART_DATA_CNT = 1024; // 최대 불러 올 수 있는 데이터 수
	public static final int GD_CHART_DELETE_DATA_CNT = 0; // 삭제 될 데이터 수
	public static final double GD_YSCALE_MIN_LIMIT_D = 1e-8; // Y 축 좌표의 최대 축정 가능 소숫점 값
	public static final double GD_YSCALE_MAX_LIMIT_D = 1e18; // Y 축 좌표의 최대 축정 가능 숫자 값
	public static final int GD_ZOOM_VMAX_COUNT = 145; // Vertical 줌 최대 개수 
	public static final int GD_ZOOM_HMAX_COUNT = 285; // Horizontal 줌 최대 개수 
	public static final int GD_ZOOM_1EVENT_COUNT = 20; // 한번의 줌 이벤트에 의한 증감 개수
	public static final int GD_ZOOM_MIN_COUNT = 10; // Zoom In 했을때의 최대 갯수는 이갯수로 설정됨
	public static final int GD_ZOOM_MOUSE_MIN_COUNT = 5; // Mouse 줌 기능으로 Zoom In 했을때 최대 수
	public static final int GD_CHART_TITLE_HEIGHT = 20; // 지표 타입 및 나의공간의 높이
	/**
	 * Computed once at class load by ResizeUtil, so it does not follow later changes to the screen
	 * scale.
	 */
	public static final int GD_DEFAULT_YLAYER_WIDTH = ResizeUtil.calcResize(110, 1, 0);
	public static final int GD_DEFAULT_XLAYER_HEIGHT = ResizeUtil.calcResize(34, 0, 0);
	/**
	 * Derived from the zoom minimum: 10 * 4 = 40 data items.
	 */
	public static final int GD_CHART_SHOW_DATA_CNT = GD_ZOOM_MIN_COUNT * 4; /* 보여주기를 시작하는 데이터 수 */
	public static final double GD_BaseYSize = 10000.0; /*년(Year)기준으로 계산 하기 위한 Base값 */
	public static final double GD_BaseYMSize = 1000000.0; /*년월(Month)기준으로 계산 하기 위한 Base값 */
	/**
	 * A date packed as YYYYMMDD divided by this base gives a fraction; for example, 20240115 / 1e8
	 * = 0.20240115.
	 */
	public static final double GD_BaseDateSize = 100000000.0; /*일자(Date)기준으로 계산 하기 위한 Base값  */
	/**
	 * An HHMMSS time divided by this value, for example 93000 / 1e6 = 0.093.
	 */
	public static final double GD_MHSDivide = 1000000.0; /* HHMMSS 로 넘어온 시간값을 나누기 위한 값 */
	public static final double GD_POSITIVE_D = Double.POSITIVE_INFINITY; /* 양의 무한대 값  */
	public static final double GD_NEGATIVE_D = Double.NEGATIVE_INFINITY; /* 음의 무한대 값 */

	/* Chart Font And Color Defines ---------------------------------------------------------------- */
	public static final int GC_Gray = Color.rgb(127, 127, 127);
	public static final int GC_LightGray = Color.rgb(211, 211, 211);
	public static final int GD_CHART_TEXT_SIZE_B = 14;
	public static final int GD_CHART_TEXT_SIZE_M = 12;
	public static final int GD_CHART_TEXT_SIZE_S = 10;

	public static final double GD_SKIP_ITEM_WIDTH = 1.20; // 기간별 날자가 가로길이 대비 비어있는 길이
	/* 날자별 지표 객체 기본 정의 -------------------------------------------------------------------- */
	public static final int OVERLAP_CNT = 2; /* 쌍봉차트 가능 갯수 */
	/**
	 * The total user-indicator count is OVERLAP_CNT + INDICA_CNT, which is 2 + 1 = 3.
	 */
	public static final int INDICA_CNT = 1; /* 나의지표 가능한갯수는 OVERLAP_CNT + INDICA_CNT */
	public static final int MAEMUL_CNT = 10; /* 매물분포 최대 라인 수 */
	public static final String GD_INDICA_PRICE_N_MA = "PIMA"; /* 가격과 가격의 이동평균 */
	public static final String GD_INDICA_PRICE_ACCRUE = "AR"; /* 누적치 가격지표 */
	public static final String GD_INDICA_INL = "INL"; /* PIXEL로 처리되는 지표 */
	public static final String GD_INDICA_FNL = "FNL"; /* 지표 값으로 처리되는 지표 */
	public static final String GD_INDICA_FO = "FO"; /* 가격대비 가산 지표 */
	public static final String GD_INDICA_IC = "IC"; /* 투자자별증감 지표 */
	public static final String GD_INDICA_VOLUME = "VL"; /* 거레량 */
	public static final String GD_INDICA_VOLUME_N_MA = "VLMA"; /* 거래량과 거래량이동평균 */
	public static final String GD_INDICA_PRICE = "PI"; /* 기본 가격 지표 */
	public static final String GD_INDICA_MA = "MA"; /* 나의 이동 평균(자유롭게 가격/ 지표 모두 처리 가능) */
	public static final String GD_INDICA_DISPARITY = "DP"; /* Disparity(이격지표) */
	public static final String GD_INDICA_RSI = "RSI"; /* RSI(상대강도지수지표) */
	public static final String GD_INDICA_SONAR = "SN"; /* SONAR(이평편차, Moving Disparity, 이동이격도, 이동편차지수지표) */
	public static final String GD_INDICA_STOCHASTIC = "SS"; /* Stochastic(스토캐스틱 지표) */
	public static final String GD_INDICA_PARABOLIC = "PB"; /* Parabolic SAR(Stop And Reverse, 포물선식 전환기준 지표) */
	public static final String GD_INDICA_BOLLINGER = "BB"; /* BollingerBand(볼린져 밴드 지표) */
	public static final String GD_INDICA_MACD_OCS = "MO"; /* MACD-OSC(Moving Average Convergence Divergence Oscillator, 이동평균 수렴확산지표 오실레이터) */
	public static final String GD_INDICA_MAEMUL = "MM"; /* 매물분포 */
	public static final String GD_INDICA_VOL_AMOUNT = "TV";
	/* Stock Market Defines ---------------------------------------------------------------- */
	public static final int GD_LOGIC_MAX_BASES = 10; /* 기본 지표 로직의 최대 수 */
	public static final int GD_LOGIC_MAX_VARS = 10; /* 기본 지표 로직의 변수 최대 수 */
	public static final String GD_INDICA_OPENINTEREST = "미결제약정";
	public static final String GD_INDICA_STOCK_INDEX = "SI";
}
