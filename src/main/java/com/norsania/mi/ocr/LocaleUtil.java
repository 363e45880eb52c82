/*
 * Supplies the chart screens' display strings in Korean and English and converts Korean labels to
 * English. Each Korean array is paired by position with an "Eng" array, so index i in one names
 * the same item as index i in the other. Every method either picks one array of a pair by the
 * static locale field, or walks a pair to translate between the two. Index getters such as
 * getValue and getImage take the int constants declared further down. All state is public, static
 * and mutable, shared by every caller, and no method synchronizes on it.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;

/**
 * The silenced lint check flags String.toLowerCase() called without a Locale, which the index
 * getters below do on the locale field.
 */
@SuppressLint("DefaultLocale") 
public class LocaleUtil {

	/**
	 * Only "eng" switches output to English; any other value, including this default, selects the
	 * Korean arrays. The index getters compare it case-insensitively, while
	 * getIndicatorNameEngFromKor and getIndicatorTypeEngFromKor require exactly lower-case "eng".
	 * Setting it to null makes every method that reads it throw NullPointerException.
	 */
	public static String locale = "kor";
	
	/**
	 * Korean keys for convertIndicatorViewTitleEngFromKor, 32 entries matching
	 * indicatorViewTitleEng by position. A new title needs its translation at the same index in
	 * both arrays.
	 */
	public static String[] indicatorViewTitle = { "\ub274\uc2a4\uac74\uc218", "\uc678\uad6d\uc778\uc9c0\ubd84\uc728", "\uc678\uad6d\uc778\uc21c\ub9e4\uc218_\uae30\ud0c0\uc678\uad6d\uc778 \ud3ec\ud568",
		"\uc678\uad6d\uc778\uc21c\ub9e4\uc218", "\uae30\uad00\ub204\uc801", "\uae30\uad00\uc21c\ub9e4\uc218", "\uac1c\uc778\ub204\uc801", "\uac70\ub798\ub7c9\uc774\ud3c9", "\uac70\ub798\ub7c9", "\uac70\ub798\ub300\uae08",
		"\uc2ec\ub9ac\ub3c4", "\ub2e8\uae30\uc774\uaca9\ub960", "\uc7a5\uae30\uc774\uaca9\ub960","\uc804\ud658\uc120",
		"\uae30\uc900\uc120", "\ud6c4\ud589\uc2a4\ud32c", "\uc120\ud589\uc2a4\ud32c", "\uadf8\ubb3c\ub9dd\ucc28\ud2b8", "\ub9e4\ubb3c\ub300", "\uc0c1\ud55c", "\uc911\uac04", "\uc911\uc2ec", "\ud558\ud55c",
		"\uac1c\uc778", "\uc678\uad6d\uc778","\uae30\uad00\uacc4", "\uae30\ud0c0\ubc95\uc778", "\uc774\ud3c9", "\uae30\uac04", "\uc0bc\uc120\uc804\ud658\ub3c4", "\uc2a4\uc719", "\ub80c\ucf54"};
	
	/**
	 * Translations for indicatorViewTitle; two entries read "MID", so two different keys produce
	 * the same English text.
	 */
	public static String[] indicatorViewTitleEng = { "News Count", "Foreigner's Holding (%)", "Foreigner's Holding (Others)", "Foreigner's Net Purchase", 
		"Organ Pure Buy Accumulation", "Organ Pure Buy", "Person Accumulation", "Volume MA", "Volume", "Trading Value", "Psychology Degree", "Short Disparity", "Long Disparity",
		"CLine", "BLine", "Postspan", "Pre-Span", "Net", "Overhang", "UB", "MID", "MID", "LB", "Person", "Foreigner", "Organ", "ETC-CO", "MA", "Period", "Three Line Break", "Swing", "Renko" };

	/**
	 * Korean keys for convertViewPanelNameEngFromKor, 17 entries aligned with viewPanelEng.
	 */
	public static String[] viewPanel = { "\uc885\uac00", "\uc2dc\uac00", "\uace0\uac00", "\uc800\uac00", "\uac70\ub798\ub7c9", "\uc8fc\uac00\uc774\ub3d9\ud3c9\uade0", "\uc774\ud3c9",
		"\uc804\ud658\uc120", "\uae30\uc900\uc120", "\ud6c4\ud589\uc2a4\ud32c", "\uc120\ud589\uc2a4\ud32c",
		"\uadf8\ubb3c\ub9dd\ucc28\ud2b8", "\ub9e4\ubb3c\ub300", "\uc0c1\ud55c", "\uc911\uac04", "\uc911\uc2ec", "\ud558\ud55c"};
	/**
	 * "Middle" appears at both index 14 and index 15, so those two keys translate to the same
	 * word.
	 */
	public static String[] viewPanelEng = { "Close", "Open", "High", "Low", "Volume", 
		"Price MA", "MA", "Converse Line", "BaseLine", "Postspan", "Preceding Span", 
		"Net Chart", "OverhangingSupply", "Up Bound", "Middle", "Middle", "Down Bound" };
	
	/**
	 * Eight period keys. Index 7 is the code point of index 4 followed by one more, which is why
	 * convertPeriodEngFromKor treats contained keys specially.
	 */
	public static String[] period = { "\uc77c", "\uc8fc", "\uc6d4", "\ub144", "\ubd84", "\ud2f1", "\ucd08" , "\ubd84\uae30"};
	/**
	 * Indexes 2 and 4 both map to "M", so an English result cannot tell those two periods apart;
	 * index 7 maps to "Q".
	 */
	public static String[] periodEng = { "D", "W", "M", "Y", "M", "T", "S" , "Q"};
	
	/**
	 * Three category keys, read only by getIndicatorTypeEngFromKor and aligned with
	 * indicatorTypeEng.
	 */
	public static String[] indicatorType = { "\ucc28\ud2b8\uc720\ud615", "\uc624\ubc84\ub808\uc774", "\ubcf4\uc870\uc9c0\ud45c" };
	public static String[] indicatorTypeEng = { "ChartType", "Overlay", "Technical" };
	
	/**
	 * Read by getChartType, getChartTypeEngFromKor and getChartTypeKorFromEng; its seven entries
	 * are in the same order as chartTypeEng, and entry 3 is "P&F" in both.
	 */
	public static String[] chartType = { "\uce94\ub4e4", "\ubc14", "\ub77c\uc778", "P&F", "\uc0bc\uc120\uc804\ud658\ub3c4", "\uc2a4\uc719", "\ub80c\ucf54"};
	public static String[] chartTypeEng = { "Candle", "Bar", "Line", "P&F", "Three Line Break", "Swing", "Renko" };
	
	/**
	 * 24 indicator names aligned with indicatorNameEng. The entries from "Bollinger Band" to
	 * "Price Channel" are already English and identical in both arrays, so
	 * getIndicatorNameKorFromEng finds a key such as "Envelope" here first and returns it
	 * unchanged.
	 */
	public static String[] indicatorName = { "\uc8fc\uac00\uc774\ub3d9\ud3c9\uade0", "\uac70\ub798\ub7c9",
		"\uac70\ub798\ub300\uae08", "\uac70\ub798\ub7c9\uc774\ub3d9\ud3c9\uade0", "\uc2ec\ub9ac\ub3c4",
		"\uc774\uaca9\ub3c4", "\ub274\uc2a4\uac74\uc218", "\uc678\uad6d\uc778\uc9c0\ubd84\uc728",
		"\uc678\uad6d\uc778\uc21c\ub9e4\uc218_\uae30\ud0c0\uc678\uad6d\uc778 \ud3ec\ud568",
		"\uc678\uad6d\uc778\uc21c\ub9e4\uc218", "\uae30\uad00\ub204\uc801", "\uae30\uad00\uc21c\ub9e4\uc218",
		"\uac1c\uc778\ub204\uc801", "\uc77c\ubaa9\uade0\ud615\ud45c", "\uadf8\ubb3c\ub9dd\ucc28\ud2b8",
		"\ub9e4\ubb3c\ub300\ubd84\uc11d", "Bollinger Band", "Envelope", "MAC", "Parabolic SAR",
		"Pivot", "Price Channel", "\uc9c0\uadf8\uc7ac\uadf8\ucc28\ud2b8", "\uce94\ub4e4"};
	
	/**
	 * English counterparts read by getIndicatorName, getIndicatorNameEngFromKor,
	 * getIndicatorNameKorFromEng and convertIndicatorNameEngFromKor.
	 */
	public static String[] indicatorNameEng = { "Price MA", "Volume", "Trading Value", "Volume MA", "Psychology Line","Disparity", "News Count", 
		"Foreigner's Holding (%)", "Foreigner's Holding (Others)", "Foreigner's Net Purchase", "Organ Pure Buy Accumulation",
		"Organ Pure Buy", "Person Accumulation", "Glance Balance", "Net Chart", "Overhanging Supply",
		"Bollinger Band", "Envelope", "MAC", "Parabolic SAR", "Pivot", "Price Channel", 
		"Zigzag", "Candle" };
	
	/**
	 * Labels looked up by getToolbarName; the last entry is an empty string, as is the last entry
	 * of toolbarNamesEng.
	 */
	public static String[] toolbarNames = { "\ucd94\uc138\uc120", "\uc218\ud3c9\uc120", "\uc218\uc9c1\uc120", "\uc0ac\uac01\ud615", "\uc2ed\uc790\uc120", "\uc6d0\ud615", "\uc0bc\ub4f1\ubd84\uc120", "\uc0ac\ub4f1\ubd84\uc120", "\uc2a4\ud53c\ub4dc\ub77c\uc778", "\ud53c\ubcf4\ub098\uce58\ud32c",
		"\ud53c\ubcf4\ub098\uce58\uc870\uc815\ub300", "\ud53c\ubcf4\ub098\uce58\uc2dc\uac04\ub300", "\uc564\ub4dc\ub958\uc2a4\ud53c\uce58\ud3ec\ud06c", "\uc0ad\uc81c", "\uc5f0\ud544", "\ubb38\uc790",
		"\uc874\ucd94\uc138\uc120", "\ud53c\ubcf4\ub098\uce58\uc544\ud06c", "\uac20\ud32c", "\ud558\ud5a5\uac20\ud32c","\uc804\uccb4\uc0ad\uc81c", "\uac20\uc120","\uac00\uc18d\uc800\ud56d\ud638", "\uac00\uc18d\uc800\ud56d\ud32c", "\uc0ac\uc774\ud074\uad6c\uac04",
		"\uc5d8\ub9ac\uc5b4\ud2b8\ud30c\ub3d9\uc120", "\uc9c1\uc120\ud68c\uadc0\uc120", "\uc9c1\uc120\ud68c\uadc0\ucc44\ub110","\uc77c\uc8fc\uc6d4\ubd84", "\uc0bc\uac01\ud615","\uac20\uadf8\ub9ac\ub4dc", 
		"\uae30\uc900\uc120", "\uc790\ub3d9\ucd94\uc138\uc120", "\ucd08\uae30\ud654", "\ucc28\ud2b8\uc124\uc815", "\ubd84\ud560", "\uc9c0\ud45c\uc124\uc815", "\ucc28\ud2b8\uc800\uc7a5\ud558\uae30", "\ucc28\ud2b8\ubd88\ub7ec\uc624\uae30", "\uc2ed\uc790\uc120 \uc218\uce58\uc870\ud68c",
		""};
	
	/**
	 * English toolbar labels, indexed the same way as toolbarNames.
	 */
	public static String[] toolbarNamesEng = { "Trend Line", "Horizontal Line", "Vertical Line", "Rectangle Style", "Draw Crossline", "Circle Style", "Triple Sector", 
		"Quartely Sector", "Speed Line","Fibonacci Fanline", "Fibonacci Retrace", "Fibonacci Time", "Andrew Fitchfork", "Delete Last One", "Pencil", "Text", "John",
		"Fibonacci Arc", "Gann Fan", "Gann Fan Down", "Delete All", "Gann Line", "Accelerated Resistance Arc", "Accelerated Resistance Fen", "Cycle", "Elliott Wave Theory",
		"Line Regression", "Line Regression Channel", "Divide 4", "Triangle","Gann Grid", "BaseLine", "Auto Trend", "Reset", "Config", "Divide", "Indicator", 
		"Save", "Load", "View Figures Data", "" };
	
	/**
	 * Message table read through getValue and indexed by the _C_ constants below. Positions 104 to
	 * 106 hold empty strings, matching _C_VACANT_2 to _C_VACANT_4. Several texts repeat at
	 * different indexes, so the constant, not the text, identifies a message.
	 */
	public static String[] values = { 
		"예", "아니오", "취소", "초기화", "확인", "저장", "닫기", "삭제", "차트 초기화", "저장확인", "알림", " 초기화",
		"중복지표 추가", "분틱설정 초기화", "도구설정 초기화", "추세선 초기화", "일반설정 초기화", "차트 설정을 초기화 하시겠습니까?", " 변경사항을 저장 하시겠습니까?", "차트 분할 후 사용 가능합니다.", 
		" 설정을 초기화 하시겠습니까?", "최대 5개까지 추가할 수 있습니다.", "지표설정을 초기화 하시겠습니까?", "분틱설정을 초기화 하시겠습니까?", "도구설정을 초기화 하시겠습니까?", 
		"저장된 모든 추세선을 삭제하시겠습니까?", "일반설정을 초기화 하시겠습니까?", "하나 이상의 구성을 선택해야 합니다.", "봉 개수 설정", "봉 개수", "기준선 설정", "당일시가", "당일고가", "당일저가", 
		"당일현재가", "당일상한가", "당일하한가", "당일시고저/3", "전일시가", "전일고가", "전일저가", "전일종가", "자동추세 설정", "파동선", "고점", "저점", "전봉", "후봉", "캔들", "양봉(상승)", "양봉(하락)", 
		"음봉(상승)", "음봉(하락)", "채우기", "상승/하락기준:전봉", "대비 상승/하락", "시가=종가일경우색상표시", "시가", "종가", "전봉종가대비", "상승색상", "하락색상", "차트 설정", "지표", "분/틱", 
		"일반설정", "도구모음", "차트유형", "오버레이", "보조지표", "기타지표", "중복추가", "삭제", "초기화", "저장", "※  분틱 설정 값은 각 차트마다 따로 저장됩니다.", "분차트 설정", "틱차트 설정", 
		"분", "틱", "도구설정 초기화", "추세선 초기화", "편의설정", "길게 누르기 동작 설정", "테마", "추세선 전체 초기화", "수정주가 적용", "상/하한가 바 표시", "Y축 눈금표시", "눈금 위 현재가 라벨 표시",
		"추세선 수치 표시", "분틱 날짜구분선 표시", "조회개수 설정 표시", "주기별 차트 설정", "지표(이평 등) 제외 Y축 표시", "로그차트", 
		"전일 종가 대비", "직전 종가 대비", "수치조회창 보기", "지표설정창 보기", "Black", "White", "자동(테마)", "추세선 전체 초기화", "", "", "", 
		"조건없음","전일대비 종가 상승/하락","전일대비 고가 상승/하락", "전일대비 거래량 상승/하락", "당일시가 대비 종가 상승/하락", "상승", "하락", "보합", " 설정 저장완료", "한번에 조회 가능한 숫자는 999까지입니다.", "분할설정",
		"레이아웃 선택", "동기화 설정", "종목", "주기", "지표 동기화", "초기화", "차트 저장하기", "차트 불러오기", "저장편집", "차트 저장하기", 
		"저장명", "상세설명입니다.", "- 일시 : ", "- 종목 : ", "- 주기 : ", "- 지표 : ", "기존 입력된 내용이 초기화 됩니다", "저장명을 입력하셔야 합니다.", 
		"저장명이 중복되었습니다.", "최대 10개까지 저장 가능합니다.", "상세설정", "저장된 차트 불러오기", "선택한 차트를 삭제하시겠습니까?", "선택삭제", "분석도구 설정", "시작", "종료", "가격",
		"종가 따라가기", "수정", "삭제", "전체삭제", "변수설정", "색/굵기 설정", "기준선 설정", "라인", "바", "굵기", "기준선1", "기준선2", "매매 신호 보기", "기준", "계산",
		"시가", "고가", "저가", "종가", "단순", "가중", "지수", "기본매물", "현재매물", "최대매물", "수치 표시", "이평", "거래량이평", "상세설정", "분틱설정",
		"하나 이상의 설정을 체크해야 합니다.", "한번에 조회 가능한 숫자는 2000까지입니다.", 
		"차트가 저장되었습니다.", "페이스북에 로그인하였습니다.", "페이스북에 권한이 없습니다. 재로그인해주세요.", "해당 차트는 저장할 수 없습니다.",
		"공유차트 저장을 시작합니다.", "페이스북에 차트를 저장하고 있습니다.", "카카오톡을 실행하고 있습니다.", "카카오톡이 설치되어있지 않습니다.", "해당 지표는 추가할 수 없습니다", "차트설정 변경 내용이 저장되었습니다.",
		"중복추가", "삭제", "설정 상세", "색상선택", "이 종목은 로드할수 없습니다.",
		"비교차트는 저장할 수 없습니다..", "상세설명을 입력 해 주세요.", "하나의 항목을 선택 해 주세요", "최소 하나의 구성을 선택해야 합니다.",
		"굵기선택", "기본 조회 기간(봉)", "주문차트 미체결 색상"
		};
	
	/**
	 * English message table; it must stay index-for-index with values, because getValue uses the
	 * same constant for both. Index 55 (_C_VACANT_1) is empty here but not in values, so
	 * getValue(55) returns an empty string only when locale is "eng".
	 */
	public static String[] valuesEng = {
		"Yes", "No", "Cancel", "Reset", "Confirm", "Save", "Close", "Delete", "Chart Reset", "Save Confirm", "Alert", " : Initialization", 
		"Overlapped Indicator Addition", "Initialization for Min/Tic", "Initialization for Tools",
		"Initialization for Analyzing Tools", "Initialization for Normal Configuration", "Are you sure you want to reset all of Chart Configuration?", " : Do you want to save changes?", 
		"You must divide chart before", " : Are you sure you want to reset Configuration?", "You cannot add over than 5 overlapped indicators", "Are you sure you want to reset Configuration?", 
		"Are you sure you want to reset Configuration?", "Are you sure you want to reset Configuration?", "Are you sure you want to reset Drew Analyzing Tools?", 
		"Are you sure you want to reset Configuration?", "You must choose one more", "View Count", "View Count",
		"Baseline Configuration", "Open", "High", "Low", "Close", "Highest", "Lowest","Open+High+Low/3", "Previous Open", "Previous High", "Previous Low", "Previous Close", "Trend Line Configuration",
		"Wave Line", "High Point", "Low Point", "Previous", "Next", "Candle", "Up Day(Ascend)", "Up Day(Fall)", "Down Day(Ascend)", "Down Day(Fall)",
		"Fill", "Ascend/Fall : Pre-Close", "", "Same(Open=Close) Color", "Open", "Close", "Standard", "Ascend Color", "Fall Color", "Chart Configuration",
		"Indicator", "Period", "Common", "Tools", "Chart Type", "Overlay", "Technical", "ETC", "Duplicate", "Remove", "Reset", "Save",
		"※  Period settings would be separated by each charts.", "Min Setting", "Tick Setting", "Min Chart ", "Tick Chart ", "Reset Tools", "Reset Drew",
		"Convenient", "Long Touch Event", "Theme", "Analyzing Tools", 
		"Adjusted Price", "Enable Highest/Lowest Bar", "Show Y Axis", "Show Current Value on Y Axis", 
		"Show Analyzing Tool Value", "Divide Line Between Days", "Enable Candle Count Setting", "Save Separated by Period", "Y Scale Set Without Indicator", "Log Chart",
		"Previous Day Close", "Previous Candle Close", "Cross Line", "Indicator Config", "Black", "White", "Auto(Theme)", "Initialization for Analyzing Tools",
		"","","", "No Condition","Up/Down by Pre-Close","Up/Down by Pre-High", "Up/Down by Pre-Volume", "Up/Down by Open", "UP", "DOWN", "EQUAL", " Config Saved", "Maximum Count is 999",
		"Divide Setting", "Divide Type", "Sync", "Stock", "Period", "Indicator", "Reset", "Save", "Load", "Modify", 
		"Chart Save", "Title", "Detail Description", "- Date : ", "- Stock : ", "- Period : ", "- Indicator : ", "Previous contents would be erased.",
		"You must input a title.", "Your input title is already exist.", "The limit count for saving is 10.", "Saved Title Modify", "Chart Load",
		"Are you sure you want to remove selected list?", "Remove It", "Analyzing Tool Setting", "Start", "End", "Price", "Follow Close", "Mod", "Del",
		"Del All", "Variable Setting", "Color/Thickness Setting", "Baseline Setting", "Line", "Bar", "Thickness",  
		"Base1", "Base2", "Trade Signal", "Base", "Calc", "Open", "High", "Low", "Close", "SMA", "LWMA", "EMA", "Basic",
		"Current", "Max", "Show Values", "MA", "Vol MA", "Indicator Setting", "Period Setting", "You must check at least one option.", "You must input count less than 2000.",
		"Saved.", "You logged in on Facebook.", "You do not have an authority for Facebook.", "You cannot save this kind of chart.", "It will be starting Share Chart Save.", "Processing to save your chart on Facebook.",
		"Running for Kakao.", "You must install Kakao.", "This indicator is not allowed.", "Chart configuration was saved.",
		"Add", "Remove", "Indicator Setting", "Color Setting", "This code cannot be loaded.",
		"Comparion chart cannot save configuration.", "You must type detail description.", "Select only one box", "Select at least one item",
		"Thick Setting", "Request Count", "Order chart non-traded color"
		};
		
	/**
	 * Korean parameter labels, replaced as substrings in array order, with longer keys ahead of
	 * the shorter keys they contain. "EMA기간" at index 5 is replaced before "기간" at index 36, and
	 * "이동평균 기간" at 25 before "이동평균" at 31. Moving a short key ahead of a longer one that contains
	 * it would split the longer one.
	 */
	public static String[] indicatorInterval = {
		"ADX기간", "AF증가분", "AF최대값", "AR기간", "BR기간", "EMA기간", "FastD", "FastK", "MDI기간", "R", "RCI1", "RCI2", "RCI3" ,"RCI4" , "Signal", "SlowD", "SlowK", 
		"SONAR기간", "SONAR이동평균","단기이동평균", "매물대 개수" , "변동폭(%)", "상승율(%)", "선행1기간", "선행스팬2기간", "이동평균 기간" , "장기이동평균", "적용기간", 
		"전환선기간", "표준편차승수", "하락율(%)", "이동평균", "이평기간", "거래량", "거래대금", "이평", "기간", "기준", "선행", "후행", "전환", "간격", "개수", "가감값", "상한율", "하한율"
	};
	
	/**
	 * Aligned with indicatorInterval. Index 5 turns "EMA기간" into "EMA Period"; without that entry,
	 * the same input would become "EMAPeriod" through index 36.
	 */
	public static String[] indicatorIntervalEng = {
		"ADX Period", "AF IncValue", "AF MaxIncValue", "AR Period", "BR Period", "EMA Period", "FastD", "FastK", "MDI Period", "R", "RCI1", "RCI2", "RCI3", 
		"RCI4", "Signal", "SlowD", "SlowK", "SONAR Period", "SONAR MA", "SMA", "ForSale Count", "Variable(%)", "Rising(%)", "Preceding Span1 Period", "Preceding Span2 Period", "MA Period", 
		"MA Long Period", "Period", "Converse Line Period", "STDEV", "Down(%)", "MA", "MA Period", "Volume", "Trading Value", "MA", "Period", "Point", "PreSpan", "PostSpan", "MidSpan", "Term", "Count", "Acceleration", "Max Rate", "Min Rate"
	};
	
	/**
	 * Translates every known parameter label found anywhere in str, not only whole matches, and
	 * leaves other text in place. Null and the empty string come back unchanged, and the locale
	 * field is not read.
	 */
	public static String convertIndicatorIntervalEngFromKor(String str) {
		if (str == null || str.equals(""))
			return str;

		// Each pass rewrites str, so later keys are tested against partly translated text. Because
		// the replacements are English, a Korean key can only match text that has not been
		// replaced yet.
		for (int i = 0; i < LocaleUtil.indicatorInterval.length; i++) {
			String keyKor = LocaleUtil.indicatorInterval[i];
			// The contains test only skips a needless call; replace alone would give the same
			// result.
			if (str.contains(keyKor))
				str = str.replace(keyKor, LocaleUtil.indicatorIntervalEng[i]);
		}

		return str;
	}
	
	/**
	 * Replaces indicator names inside str with English while keeping names that contain other
	 * names whole. For index i it first translates any later entry j that contains entry i and
	 * appears in str, then translates entry i itself; entries before i were already handled at
	 * their own index. Example: with entry i "AB", a later entry "ABC" and str "ABC x AB", "ABC"
	 * is rewritten first, and only the remaining "AB" takes entry i's translation. Null and empty
	 * input return unchanged.
	 */
	public static String convertIndicatorNameEngFromKor(String str) {
		if (str == null || str.equals(""))
			return str;

		for (int i = 0; i < LocaleUtil.indicatorName.length; i++) {
			String keyKor = LocaleUtil.indicatorName[i];
			// For the 24 names this runs 276 containment checks between table entries on every
			// call, whatever the input.
			for (int j = i + 1; j < LocaleUtil.indicatorName.length; j++)
				if (LocaleUtil.indicatorName[j].contains(keyKor) && str.contains(LocaleUtil.indicatorName[j]))
					str = str.replace(LocaleUtil.indicatorName[j], LocaleUtil.indicatorNameEng[j]);
			// Comes after the inner loop, so longer names that include this key are already
			// translated and cannot be cut apart here.
			if (str.contains(keyKor))
				str = str.replace(keyKor, LocaleUtil.indicatorNameEng[i]);
		}

		return str;
	}
	
	/**
	 * Substring replacement over indicatorViewTitle in array order, so order decides overlaps.
	 * Entry 7 starts with all of entry 8, and entry 2 with all of entry 3; in each case the longer
	 * entry comes first and is translated whole before its shorter part could split it.
	 */
	public static String convertIndicatorViewTitleEngFromKor(String str) {
		if (str == null || str.equals(""))
			return str;

		for (int i = 0; i < LocaleUtil.indicatorViewTitle.length; i++) {
			String keyKor = LocaleUtil.indicatorViewTitle[i];
			if (str.contains(keyKor))
				str = str.replace(keyKor,  LocaleUtil.indicatorViewTitleEng[i]);
		}

		return str;
	}
	
	/**
	 * Converts period names with the same contained-key handling as
	 * convertIndicatorNameEngFromKor, but tests containment on the untouched input while replacing
	 * in a separate copy. Example: if str holds entry 7, the pass for i = 4 sees that entry 7
	 * contains entry 4 and appears in str, so converted gets "Q". Entry 4's own test then still
	 * matches the original str, but converted has no bare entry 4 left, so that replace changes
	 * nothing.
	 */
	public static String convertPeriodEngFromKor(String str) {
		if (str == null || str.equals(""))
			return str;

		// Keeping str unmodified means each containment test sees the original text, not text
		// already rewritten by an earlier key.
		String converted = str;
		
		for (int i = 0; i < LocaleUtil.period.length; i++) {
			String keyKor = LocaleUtil.period[i];
			// Entry 7 is the only entry that contains another entry, so this branch fires only for
			// i = 4 when the input holds entry 7.
			for (int j = i + 1; j < LocaleUtil.period.length; j++)
				if (LocaleUtil.period[j].contains(keyKor) && str.contains(LocaleUtil.period[j]))
					converted = converted.replace(LocaleUtil.period[j], LocaleUtil.periodEng[j]);
			// Tests the original str, so a key found there is still replaced in converted even
			// after an earlier pass has changed converted.
			if (str.contains(keyKor))
				converted = converted.replace(keyKor, LocaleUtil.periodEng[i]);
		}

		return converted;
	}
	
	/**
	 * Substring replacement over viewPanel in array order, returning the partly or fully
	 * translated text. Null, empty, or key-free input comes back as it was.
	 */
	public static String convertViewPanelNameEngFromKor(String str) {
		if (str == null || str.equals(""))
			return str;

		for (int i = 0; i < LocaleUtil.viewPanel.length; i++) {
			String keyKor = LocaleUtil.viewPanel[i];
			if (str.contains(keyKor))
				str = str.replace(keyKor, LocaleUtil.viewPanelEng[i]);
		}

		return str;
	}
	
	/**
	 * Returns the chart type label for index in the current language, or "" when index is at or
	 * past the array length. Callers must pass a non-negative index: a negative one is not checked
	 * and throws ArrayIndexOutOfBoundsException.
	 */
	public static String getChartType(int index) {
		String strChartType = "";
		
		// toLowerCase lets "ENG" or "Eng" select English here, unlike the exact comparison in
		// getIndicatorNameEngFromKor.
		if (LocaleUtil.locale.toLowerCase().equals("eng")){
			if (LocaleUtil.chartTypeEng.length > index)
				strChartType = LocaleUtil.chartTypeEng[index];
		}
		else {
			if (LocaleUtil.chartType.length > index)
				strChartType = LocaleUtil.chartType[index];
		}
		
		return strChartType;
	}
	
	/**
	 * Exact lookup from a Korean chart type to its English name; partial matches are not
	 * translated. Returns "" when key matches no entry, including a null key, because equals(null)
	 * is false.
	 */
	public static String getChartTypeEngFromKor(String key) {
	
		for (int i = 0; i < LocaleUtil.chartType.length; i++){
			String strKey = LocaleUtil.chartType[i];
			if (strKey.equals(key))
			{
				return LocaleUtil.chartTypeEng[i];
			}
		}
		return "";
	}
	
	/**
	 * Reverse of getChartTypeEngFromKor over the same pair; "P&F" maps to itself, and unknown or
	 * null keys give "".
	 */
	public static String getChartTypeKorFromEng(String key) {
	
		for (int i = 0; i < LocaleUtil.chartTypeEng.length; i++){
			String strKey = LocaleUtil.chartTypeEng[i];
			if (strKey.equals(key))
			{
				return LocaleUtil.chartType[i];
			}
		}
		return "";
	}
	
	/**
	 * Maps an indicator key to its Korean name, keeping any suffix that starts at the first "*".
	 * Example: "Volume*2" splits into "Volume" and "*2"; "Volume" is not in indicatorName but is
	 * indicatorNameEng[1], so the result is indicatorName[1] + "*2". The locale is not read, and a
	 * null key throws NullPointerException at the contains call.
	 */
	public static String getIndicatorNameKorFromEng(String key) {
		
		String strSuffix ="";
		String strKey ="";
		
		// The suffix keeps the "*" itself: "Envelope*3" gives strKey "Envelope" and strSuffix
		// "*3".
		if (key.contains("*")){
			int pos = key.indexOf("*");
			strSuffix = key.substring(pos);
			strKey = key.substring(0, pos);
		}
		else {
			strKey = key;
		}
		
		// Korean entries are checked first, so a key already in Korean, or a name spelled the same
		// in both arrays such as "Pivot", returns unchanged with its suffix.
		for (int i = 0; i < LocaleUtil.indicatorName.length; i++){
			String str = LocaleUtil.indicatorName[i];
			if (str.equals(strKey))
			{
				str = str + strSuffix;
				return str;
			}
		}
		
		// Falls back to translating an English key through its index in indicatorNameEng.
		for (int i = 0; i < LocaleUtil.indicatorNameEng.length; i++){
			String str = LocaleUtil.indicatorNameEng[i];
			if (str.equals(strKey))
			{
				str = LocaleUtil.indicatorName[i];
				// An empty Korean entry would leave only the suffix, so the English key is used in
				// its place.
				if (str.equals("")){
					str = strKey;
				}
				str = str + strSuffix;
				return str;
			}
		}
		
		// An unknown base name is returned with its suffix reattached, which equals the input key.
		return strKey + strSuffix;
		
	}
	
	/**
	 * English-direction twin of getIndicatorNameKorFromEng: it splits off a "*" suffix, returns
	 * the key unchanged when its base is already English, and otherwise translates a Korean base
	 * by index. Example with locale "eng": indicatorName[1] + "*1" becomes "Volume*1".
	 */
	public static String getIndicatorNameEngFromKor(String key) {
		// Exact, case-sensitive test: with locale "ENG" this returns the key untranslated, while
		// getIndicatorName would still return English. With any locale other than "eng", a null
		// key is returned as null without throwing, because the key is not read before this
		// return.
		if (!LocaleUtil.locale.equals("eng"))
		{
			return key;
		}
		
		String strSuffix ="";
		String strKey ="";
		
		// Same split as in getIndicatorNameKorFromEng: everything from the first "*" on is kept as
		// the suffix.
		if (key.contains("*")){
			int pos = key.indexOf("*");
			strSuffix = key.substring(pos);
			strKey = key.substring(0, pos);
		}
		else {
			strKey = key;
		}
		
		// A base found among the English names returns strKey + strSuffix, which is the input key.
		for (int i = 0; i < LocaleUtil.indicatorNameEng.length; i++){
			String str = LocaleUtil.indicatorNameEng[i];
			if (str.equals(strKey))
			{
				str = strKey + strSuffix;
				return str;
			}
		}
		
		// A Korean base name is translated by its position in indicatorName.
		for (int i = 0; i < LocaleUtil.indicatorName.length; i++){
			String str = LocaleUtil.indicatorName[i];
			if (str.equals(strKey))
			{
				str = LocaleUtil.indicatorNameEng[i];
				// Keeps the Korean key when the English entry at that index is empty, so the name
				// never shrinks to its suffix alone.
				if (str.equals("")){
					str = strKey;
				}
				str = str + strSuffix;
				return str;
			}
		}
		
		return strKey + strSuffix;
	}
	
	/**
	 * Indexed getter over indicatorName and indicatorNameEng with the same rules as getChartType:
	 * a too-high index gives "", and a negative index throws.
	 */
	public static String getIndicatorName(int index) {
		String strIndicatorName = "";
		
		if (LocaleUtil.locale.toLowerCase().equals("eng")){
			if (LocaleUtil.indicatorNameEng.length > index)
				strIndicatorName = LocaleUtil.indicatorNameEng[index];
		}
		else {
			if (LocaleUtil.indicatorName.length > index)
				strIndicatorName = LocaleUtil.indicatorName[index];
		}
    	
		return strIndicatorName;
	}
	
	/**
	 * Maps one of the three category labels to English only when locale is exactly "eng". English
	 * and unknown labels return unchanged, so the result is empty only if str was empty. A null
	 * str with locale "eng" returns null, because both equals tests are false and str is returned
	 * at the end.
	 */
	public static String getIndicatorTypeEngFromKor(String str){
                
        if (!LocaleUtil.locale.equals("eng"))
        {
                return str;
        }
        
        String strConverted = "";
        
        // Already-English input returns here, before the Korean scan.
        for (int i = 0; i < LocaleUtil.indicatorTypeEng.length; i++)
        {
                if (LocaleUtil.indicatorTypeEng[i].equals(str)){
                        return str;
                }
        }
        

        for (int i = 0; i < LocaleUtil.indicatorType.length; i++)
        {
                if (LocaleUtil.indicatorType[i].equals(str))
                {    
                	strConverted = LocaleUtil.indicatorTypeEng[i];
                        break;
                }
        }
        
        // An empty strConverted marks "no match"; this works because all three indicatorTypeEng
        // entries are non-empty.
        if (!strConverted.equals("")){
                return strConverted;
        }
        
        return str;
	}
	
	/**
	 * Exact lookup from one Korean period to its English code; no match or null gives "". Both
	 * index 2 and index 4 give "M".
	 */
	public static String getPeriodEngFromKor(String key) {
	
		for (int i = 0; i < LocaleUtil.period.length; i++){
			String strKey = LocaleUtil.period[i];
			if (strKey.equals(key))
			{
				return LocaleUtil.periodEng[i];
			}
		}
		return "";
	}
	
	/**
	 * Toolbar label getter for the current language, with the same bounds behaviour as
	 * getChartType.
	 */
	public static String getToolbarName(int index) {
		String strToolbarName = "";
		
		if (LocaleUtil.locale.toLowerCase().equals("eng")){
			if (LocaleUtil.toolbarNamesEng.length > index)
				strToolbarName = LocaleUtil.toolbarNamesEng[index];
		}
		else {
			if (LocaleUtil.toolbarNames.length > index)
				strToolbarName = LocaleUtil.toolbarNames[index];
		}
		
		return strToolbarName;
	}
	
	/**
	 * Central message lookup; pass one of the _C_ constants. Example: getValue(_C_POPUP_CANCEL),
	 * which is 2, returns "취소" or "Cancel" depending on locale. An index at or past the table
	 * length returns "".
	 */
	public static String getValue(int index) {
		String strValue = "";
		
		if (LocaleUtil.locale.toLowerCase().equals("eng")){
			if (LocaleUtil.valuesEng.length > index)
				strValue = LocaleUtil.valuesEng[index];
		}
		else{
			if (LocaleUtil.values.length > index)
				strValue = LocaleUtil.values[index];
		}
		
		return strValue;
	}
	
	/**
	 * The _C_ constants are positions in values and valuesEng, numbered 0 to 199 without gaps.
	 * Inserting a string in either array shifts every later message, so a new message must go at
	 * the index its new constant names, in both arrays.
	 */
	public static final int _C_POPUP_YES = 0;									//Y : 예
	public static final int _C_POPUP_NO = 1; 									//N : 아니오
	public static final int _C_POPUP_CANCEL = 2; 								//Cancel : 취소
	public static final int _C_POPUP_RESET = 3; 								//Reset : 초기화
	public static final int _C_POPUP_CONFIRM = 4; 								//Confirm : 확인
	public static final int _C_POPUP_SAVE = 5; 									//Save : 저장
	public static final int _C_POPUP_CLOSE = 6; 								//Close : 닫기
	public static final int _C_POPUP_DELETE = 7; 								//Delete : 삭제
	public static final int _C_POPUP_CHART_RESET = 8; 							//Reset : 차트 초기화
	public static final int _C_POPUP_SAVE_CONFIRM = 9; 							//Save Confirm : 저장확인
	public static final int _C_POPUP_ALERT = 10; 								//알림
	public static final int _C_INITIALIZATION = 11;								// : 초기화
	public static final int _C_OVERLAPPED_INDICATOR_ADDITION = 12;				//중복지표 추가
	public static final int _C_INITIALIZATION_FOR_MIN_TIC = 13;					//분틱설정 초기화
	public static final int _C_INITIALIZATION_FOR_TOOLS = 14;					//도구설정 초기화
	public static final int _C_INITIALIZATION_FOR_ANALYZING_TOOLS = 15;			//추세선 초기화
	public static final int _C_INITIALIZATION_FOR_NORMAL_CONFIGURATION = 16;	//일반설정 초기화
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_ALL_OF_CHART_CONFIGURATION = 17;//차트 설정을 초기화 하시겠습니까?
	public static final int _C_DO_YOU_WANT_TO_SAVE_CHANGES = 18;				// : 변경사항을 저장 하시겠습니까?
	public static final int _C_YOU_MUST_DIVIDE_CHART_BEFORE = 19;				//차트 분할 후 사용 가능합니다.
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_CONFIGURATION_1 = 20;	//설정을 초기화 하시겠습니까?
	public static final int _C_YOU_CANNOT_ADD_OVER_5_OVERLAPPED_INDICATORS = 21;//최대 5개까지 추가할 수 있습니다.
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_CONFIGURATION_2 = 22;			//지표설정을 초기화 하시겠습니까?
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_CONFIGURATION_3 = 23;			//분틱설정을 초기화 하시겠습니까?
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_CONFIGURATION_4 = 24;			//도구설정을 초기화 하시겠습니까?
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_DREW_ANALYZING_TOOLS = 25;	//저장된 모든 추세선을 삭제하시겠습니까?
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_RESET_CONFIGURATION_5 = 26;	//일반설정을 초기화 하시겠습니까?
	public static final int _C_YOU_MUST_CHOOSE_ONE_MORE = 27;					//하나 이상의 구성을 선택해야 합니다.
	public static final int _C_VIEW_COUNT = 28;									//봉 개수 설정
	public static final int _C_VIEW_COUNT_2 = 29;								//봉 개수
	public static final int _C_BASELINE_CONFIGURATION = 30;						//기준선 설정
	public static final int _C_OPEN = 31;										//당일시가
	public static final int _C_HIGH = 32;										//당일고가
	public static final int _C_LOW = 33;										//당일저가
	public static final int _C_CLOSE = 34;										//당일현재가
	public static final int _C_HIGHEST = 35;									//당일상한가
	public static final int _C_LOWEST = 36;										//당일하한가
	public static final int _C_OPEN_HIGH_LOW_3 = 37;							//당일시고저/3
	public static final int _C_PREVIOUS_OPEN = 38;								//전일시가
	public static final int _C_PREVIOUS_HIGH = 39;								//전일고가
	public static final int _C_PREVIOUS_LOW = 40;								//전일저가
	public static final int _C_PREVIOUS_CLOSE = 41;								//전일종가
	public static final int _C_TREND_LINE_CONFIGURATION = 42;					//자동추세 설정
	public static final int _C_WAVE_LINE = 43;									//파동선
	public static final int _C_HIGH_POINT = 44;									//고점
	public static final int _C_LOW_POINT = 45;									//저점
	public static final int _C_PREVIOUS = 46;									//전봉
	public static final int _C_NEXT =  47;										//후봉
	public static final int _C_CANDLE = 48;										//캔들
	public static final int _C_UP_DAY_ASCEND = 49;								//양봉(상승)
	public static final int _C_UP_DAY_FALL = 50;								//양봉(하락)
	public static final int _C_DOWN_DAY_ASCEND = 51;							//음봉(상승)
	public static final int _C_DOWN_DAY_FALL = 52;								//음봉(하락)
	public static final int _C_FILL = 53;										//채우기
	public static final int _C_ASCEND_FALLPRECLOSE = 54;						//상승/하락기준:전봉
	public static final int _C_VACANT_1 = 55;									//대비 상승/하락
	public static final int _C_SAME_OPEN_CLOSE_COLOR = 56;						//시가=종가일경우색상표시
	public static final int _C_CANDLE_OPEN = 57;								//시가
	public static final int _C_CANDLE_CLOSE = 58;								//종가
	public static final int _C_STANDARD = 59;									//전봉종가대비
	public static final int _C_ASCEND_COLOR = 60;								//상승색상
	public static final int _C_FALL_COLOR = 61;									//하락색상
	public static final int _C_CHART_CONFIGURATION = 62;						//차트 설정
	public static final int _C_INDICATOR = 63;									//지표
	public static final int _C_PERIOD  = 64;									//분/틱		
	public static final int _C_COMMON = 65;										//일반설정
	public static final int _C_TOOLS = 66;										//도구모음
	public static final int _C_CHART_TYPE = 67;									//차트유형
	public static final int _C_OVERLAY = 68;									//오버레이
	public static final int _C_TECHNICAL = 69;									//보조지표
	public static final int _C_ETC = 70;										//기타지표
	public static final int _C_DUPLICATE = 71;									//중복추가
	public static final int _C_REMOVE = 72;										//삭제
	public static final int _C_RESET = 73;										//초기화
	public static final int _C_SAVE = 74;										//저장
	public static final int _C_PERIOD_SETTINGS_WOULD_BE_SEPARATED_BY_EACH_CHARTS = 75;	//※  분틱 설정 값은 각 차트마다 따로 저장됩니다.
	public static final int _C_MIN_SETTING = 76;								//분차트 설정
	public static final int _C_TICK_SETTING = 77;								//틱차트 설정
	public static final int _C_MIN = 78;										//분
	public static final int _C_TICK = 79;										//틱
	public static final int _C_RESET_TOOLS = 80;								//도구설정 초기화
	public static final int _C_RESET_DREW = 81;									//추세선 초기화
	public static final int _C_CONVENIENT = 82;									//편의설정
	public static final int _C_LONG_TOUCH_EVENT = 83;							//길게 누르기 동작 설정
	public static final int _C_THEME = 84;										//테마
	public static final int _C_ANALYZING_TOOLS = 85;							//추세선 전체 초기화
	public static final int _C_ADJECTED_PRICE = 86;								//수정주가 적용
	public static final int _C_ENABLE_HIGHEST_LOWEST_BAR = 87;					//상/하한가 바 표시
	public static final int _C_SHOW_Y_AXIS =  88;								//Y축 눈금표시
	public static final int _C_SHOW_CURRENT_VALUE_ON_Y_AXIS = 89;				//눈금 위 현재가 라벨  표시
	public static final int _C_SHOW_ANALYZING_TOOL_VALUE = 90;					//추세선 수치 표시
	public static final int _C_DIVIDE_LINE_BETWEEN_DAYS = 91;					//분틱 날짜구분선 표시
	public static final int _C_ENABLE_CANDLE_COUNT_SETTING = 92;				//조회개수 설정 표시
	public static final int _C_SAVE_SEPARATED_BY_PERIOD = 93;					//주기별 차트 설정
	public static final int _C_Y_SCALE_SET_WITHOUT_INDICATOR = 94;				//지표(이평 등) 제외 Y축 표시
	public static final int _C_LOG_CHART = 95;									//로그차트
	public static final int _C_PREVIOUS_DAY_CLOSE = 96;							//전일 종가 대비
	public static final int _C_PREVIOUS_CANDLE_CLOSE = 97;						//직전 종가 대비
	public static final int _C_CROSS_LINE = 98;									//수치조회창 보기
	public static final int _C_INDICATOR_CONFIG = 99;							//지표설정창 보기
	public static final int _C_BLACK = 100;										//Black
	public static final int _C_WHITE = 101;										//White
	public static final int _C_AUTO_THEME = 102;								//자동(테마)
	public static final int _C_INITIALIZATION_FOR_ANALYZING_TOOLS_2 = 103;		//추세선 전체 초기화
	/**
	 * These three slots point at the empty strings at positions 104 to 106 of both message tables.
	 */
	public static final int _C_VACANT_2 = 104;
	public static final int _C_VACANT_3 = 105;
	public static final int _C_VACANT_4 = 106;
	public static final int _C_NO_CONDITION = 107;								//조건없음
	public static final int _C_UP_DOWN_BY_PRECLOSE = 108;						//전일대비 종가 상승/하락
	public static final int _C_UP_DOWN_BY_PREHIGH = 109;						//전일대비 고가 상승/하락
	public static final int _C_UP_DOWN_BY_PREVOLUME = 110;						//전일대비 거래량 상승/하락
	public static final int _C_UP_DOWN_BY_OPEN = 111;							//당일시가 대비 종가 상승/하락
	public static final int _C_UP = 112;										//상승
	public static final int _C_DOWN = 113;										//하락
	public static final int _C_EQUAL = 114;										//보합
	public static final int _C_CONFIG_SAVED = 115;								//설정 저장완료
	public static final int _C_MAXIMUM_COUNT_IS_999 = 116;						//한번에 조회 가능한 숫자는 999까지입니다.
	public static final int _C_DIVIDE_SETTING = 117;							//분할설정
	public static final int _C_DIVIDE_TYPE = 118;								//레이아웃 선택
	public static final int _C_DIVIDE_SYNC = 119;								//동기화 설정
	public static final int _C_DIVIDE_STOCK = 120;								//종목
	public static final int _C_DIVIDE_PERIOD = 121;								//주기
	public static final int _C_DIVIDE_INDICATOR = 122;							//지표 동기화
	public static final int _C_DIVIDE_RESET = 123;								//초기화
	public static final int _C_SAVE_BUTTON = 124;								//차트 저장하기
	public static final int _C_LOAD = 125;										//차트 불러오기
	public static final int _C_MODIFY = 126;									//저장편집
	public static final int _C_CHART_SAVE = 127;								//차트 저장하기
	public static final int _C_TITLE = 128;										//저장명
	public static final int _C_DETAIL_DESCRIPTION = 129;						//상세설명입니다.
	public static final int _C_SAVE_DATE = 130;									//- 일시 : 
	public static final int _C_SAVE_STOCK = 131;								//- 종목 : 
	public static final int _C_SAVE_PERIOD = 132;								//- 주기 : 
	public static final int _C_SAVE_INDICATOR = 133;							//- 지표 : 
	public static final int _C_PREVIOUS_CONTENTS_WOULD_BE_ERASED = 134;			//기존 입력된 내용이 초기화 됩니다
	public static final int _C_YOU_MUST_INPUT_A_TITLE = 135;					//저장명을 입력하셔야 합니다.
	public static final int _C_YOUR_INPUT_TITLE_IS_ALREADY_EXIST = 136;			//저장명이 중복되었습니다.
	public static final int _C_THE_LIMIT_COUNT_FOR_SAVING_IS_10 = 137;			//최대 10개까지 저장 가능합니다.
	public static final int _C_SAVED_TITLE_MODIFY = 138;						//상세설정
	public static final int _C_CHART_LOAD = 139;								//저장된 차트 불러오기
	public static final int _C_ARE_YOU_SURE_YOU_WANT_TO_REMOVE_SELECTED_LIST = 140;	//선택한 차트를 삭제하시겠습니까?
	public static final int _C_REMOVE_IT = 141;									//선택삭제
	public static final int _C_ANALYZING_TOOL_SETTING = 142;					//분석도구 설정
	public static final int _C_START = 143;										//시작
	public static final int _C_END = 144;										//종료
	public static final int _C_PRICE = 145;										//가격
	public static final int _C_FOLLOW_CLOSE = 146;								//종가 따라가기
	public static final int _C_MOD = 147;										//수정
	public static final int _C_DEL = 148;										//삭제
	public static final int _C_DEL_ALL = 149;									//전체삭제
	public static final int _C_VARIABLE_SETTING = 150;							//변수설정

	public static final int _C_COLOR_THICKNESS_SETTING = 151;					//색/굵기 설정
	public static final int _C_BASELINE_SETTING = 152;							//기준선 설정
	public static final int _C_LINE = 153;										//라인
	public static final int _C_BAR = 154;										//바
	public static final int _C_THICKNESS = 155;									//굵기
	public static final int _C_BASE1 = 156;										//기준선1
	public static final int _C_BASE2 = 157;										//기준선2
	public static final int _C_TRADE_SIGNAL = 158;								//매매 신호 보기
	public static final int _C_BASE = 159;										//기준
	public static final int _C_CALC	= 160;																//계산
	public static final int _C_BASE_OPEN = 161;																//시가
	public static final int _C_BASE_HIGH = 162;																//고가
	public static final int _C_BASE_LOW = 163;																//저가
	public static final int _C_BASE_CLOSE = 164;																//종가
	public static final int _C_CALC_SMA = 165;																//단순
	public static final int _C_CALC_LWMA = 166;																//가중
	public static final int _C_CALC_EMA = 167;																//지수
	
	public static final int _C_BASIC = 168;																//기본매물
	public static final int _C_CURRENT = 169;																//현재매물
	public static final int _C_MAX = 170;																//최대매물
	public static final int _C_SHOW_VALUES = 171;																//수치 표시
	public static final int _C_MA = 172;																//이평
	public static final int _C_VOL_MA = 173;																//거래량이평
	public static final int _C_INDICATOR_SETTING = 174;														//상세설정

	public static final int _C_PERIOD_SETTING = 175;																//분틱설정
	public static final int _C_YOU_MUST_CHECK_AT_LEAST_ONE_OPTION = 176;									//하나 이상의 설정을 체크해야 합니다.
	public static final int _C_YOU_MUST_INPUT_COUNT_LESS_THAN_2000 = 177;									//한번에 조회 가능한 숫자는 2000까지입니다.
	public static final int _C_SAVED = 178;									//차트가 저장되었습니다.
	public static final int _C_YOU_LOGGED_IN_ON_FACEBOOK = 179;									//페이스북에 로그인하였습니다.
	public static final int _C_YOU_DO_NOT_HAVE_AN_AUTHORITY_FOR_FACEBOOK = 180;	//페이스북에 권한이 없습니다. 재로그인해주세요.
	public static final int _C_YOU_CANNOT_SAVE_THIS_KIND_OF_CHART = 181;		//해당 차트는 저장할 수 없습니다.
	public static final int _C_IT_WILL_BE_STARTING_SHARE_CHART_SAVE = 182;								//공유차트 저장을 시작합니다.
	public static final int _C_PROCESSING_TO_SAVE_YOUR_CHART_ON_FACEBOOK = 183;								//페이스북에 차트를 저장하고 있습니다.
	public static final int _C_RUNNING_FOR_KAKAO = 184;								//카카오톡을 실행하고 있습니다.
	public static final int _C_YOU_MUST_INSTALL_KAKAO = 185;								//카카오톡이 설치되어있지 않습니다.
	public static final int _C_THIS_INDICATOR_IS_NOT_ALLOWED = 186;								//해당 지표는 추가할 수 없습니다
	public static final int _C_CHART_CONFIGURATION_WAS_SAVED = 187;								//차트설정 변경 내용이 저장되었습니다.
	public static final int _C_INDICATOR_ADD = 188;						//중복추가
	public static final int _C_INDICATOR_REMOVE = 189;								//삭제
	public static final int _C_INDICATOR_SETTING_2 = 190;								//설정 상세
	public static final int _C_COLOR_SETTING = 191;					//색상선택
	public static final int _C_THIS_CODE_CANNOT_BE_LOADED = 192;								//이 종목은 로드할수 없습니다.
	public static final int _C_COMPARION_CHART_CANNOT_SAVE_CONFIGURATION = 193;								//비교차트는 저장할 수 없습니다..
	public static final int _C_YOU_MUST_TYPE_DETAIL_DESCRIPTION = 194;								//상세설명을 입력 해 주세요.
	public static final int _C_SELECT_ONLY_ONE_BOX = 195;								//하나의 항목을 선택 해 주세요

	public static final int _C_SELECT_AT_LEAST_ONE_ITEM	= 196;																//최소 하나의 구성을 선택해야 합니다.
	public static final int _C_THICK_SETTING = 197;																//굵기선택
	public static final int _C_REQUEST_COUNT = 198;																//기본 조회 기간(봉)
	public static final int _C_ORDERCHART_COLOR = 199;																//주문차트 미체결 색상

	/**
	 * Image keys start at 1000 and alternate a normal entry and a "_DN" entry. After getImage
	 * subtracts 1000, even values land on the plain names and odd values on the "_dn" names in
	 * images and imagesEng.
	 */
	public final static int _I_C_OPTION_RESET = 1000;	//초기화
	public final static int _I_C_OPTION_RESET_DN = 1001;
	public final static int _I_C_OPTION_SETTING = 1002;	//상세설정
	public final static int _I_C_OPTION_SETTING_DN = 1003;
	public final static int _I_C_OPTION_DIVIDE = 1004;	//분할
	public final static int _I_C_OPTION_DIVIDE_DN = 1005;
	public final static int _I_C_OPTION_SAVE = 1006;		//저장하기
	public final static int _I_C_OPTION_SAVE_DN = 1007;
	public final static int _I_C_OPTION_LOAD = 1008;		//불러오기
	public final static int _I_C_OPTION_LOAD_DN = 1009;
	public final static int _I_C_OPTION_GIJUNSUN = 1010;	//기준선
	public final static int _I_C_OPTION_GIJUNSUN_DN = 1011;
	public final static int _I_C_OPTION_JADONGCHUSE = 1012;	//자동추세선
	public final static int _I_C_OPTION_JADONGCHUSE_DN = 1013;

	/**
	 * Returns the image name for one of the _I_C_ constants in the current language. Example:
	 * _I_C_OPTION_SAVE_DN is 1007, which becomes index 7 and gives "c_option_save_dn" or
	 * "c_option_save_dn_eng". Values above 1013 give ""; values below 1000 produce a negative
	 * index, which throws.
	 */
	public static String getImage(int i) {
		String strImage = "";
		// The offset ties this method to the 1000-based numbering, so renumbering the _I_C_
		// constants means changing it too.
		int index = i - 1000;
		
		if (LocaleUtil.locale.toLowerCase().equals("eng")){
			if (LocaleUtil.imagesEng.length > index)
				strImage = LocaleUtil.imagesEng[index];
		}
		else {
			if (LocaleUtil.images.length > index)
				strImage = LocaleUtil.images[index];
		}
		
		return strImage;
	}

	/**
	 * Fourteen names, in the order of the _I_C_ constants 1000 to 1013.
	 */
	public static String[] images = { "c_option_reset", "c_option_reset_dn",
		"c_option_setting", "c_option_setting_dn",
		"c_option_divide", "c_option_divide_dn",
		"c_option_save", "c_option_save_dn",
		"c_option_load", "c_option_load_dn",
		"c_option_gijunsun", "c_option_gijunsun_dn",
		"c_option_jadongchuse", "c_option_jadongchuse_dn"
	};
	
	/**
	 * Same order as images, with "_eng" appended to each name, so the two arrays must grow
	 * together.
	 */
	public static String[] imagesEng = { "c_option_reset_eng", "c_option_reset_dn_eng",
		"c_option_setting_eng", "c_option_setting_dn_eng",
		"c_option_divide_eng", "c_option_divide_dn_eng",
		"c_option_save_eng", "c_option_save_dn_eng",
		"c_option_load_eng", "c_option_load_dn_eng",
		"c_option_gijunsun_eng", "c_option_gijunsun_dn_eng",
		"c_option_jadongchuse_eng", "c_option_jadongchuse_dn_eng"
	};
}
