package com.norsania.mi.ocr;

/** 종목 정보를 가지고 있는 클래스 */
public class StockInfo extends StockItem2{

	/** Origin stock code 길이 */
	public static final int sStandardCodeLen = 12;
	/** Origin 국가 코드 길이 */
	public static final int sOriginNationCodeLen = 3;
	/** Origin symbol 길이 */
	public static final int sOriginSymbolLen = 12;
	/** Origin currency길이 */
	public static final int sOriginCurrencyLen = 3;
	/** Decimal point 길이 */
	public static final int sDecimalPointLen = 1;
	/** 한글 종목명 길이 */
	public static final int sKorNameLen = 40;
	/** 영문 종목명 길이 */
	public static final int sEngNameLen = 40;
	/** 종목구분코드 길이 */
	public static final int sStockCodeLen = 3;
	/** 소속부 길이 */
	public static final int gIssueLen = 2;
	/** 증권그룹 ID 길이 */
	public static final int gLockLen = 2;
	/** 결제월 길이 */
	public static final int gPayMoneyLen = 3;
	/** 코스피 섹터 길이 */
	public static final int sIndustryKoreaLen = 4;
	/** 상장주식 길이 */
	public static final int gListedLen = 1;
	/** 국가코드 길이 */
	public static final int sNationCodeLen = 3;
	/** 증권업종 길이 */
	public static final int gIndustryReuterLen = 4;
	/** PositiveTradeStock 길이 */
	public static final int gPosTradeLen = 1;
	/** TOPIX100 길이 */
	public static final int gTOPIX100Len = 1;
	/** dummy 길이 */
	public static final int dummyLen = 1;
	/** 글로벌 업종용 산업 분류 길이 */
	public static final int sGICLen = 15;
	/** 한국어 증권그룹명 길이 */
	public static final int sSeqNameLen = 40;
	/** Symbol 길이 */
	public static final int sSymbolLen = 12;

	/**
	 * Field widths above are character counts for the fixed-length record; e.g. standard code 12
	 * plus nation code 3 take the first 15 characters if laid out in order.
	 */
	String standardCode;
	/** 국가코드 */
	String nationCode;
	/** 통화구분 */
	String originCurrency;
	/** 시장 구분 */
	public String sKindCode;
	/**
	 * Starts as an empty string, not null, so getExchangeCode never returns null unless
	 * reassigned.
	 */
	public String ExchangeCode = "";
	
    /** 업종 구분 */
	public String IndustryReuter;		//증권업종 Reuter
	/** TOPIX100 */
	public String TOPIX100;		//TOPIX100
	/** 증권종류 */
	public String SeqName1;		//증권종류 
	public String SeqName2;		//증권종류 
	public String SeqName3;		//증권종류 
	/** Symbol */
	public String Symbol;		//Symbol 

	@Override
	public String getDecimalPoint() {
		// DecimalPoint is inherited from StockItem2.
		return DecimalPoint;
	}

	@Override
	public String getExchangeCode() {
		return ExchangeCode;
	}

	@Override
	public String getIndustryReuterCode() {
		return IndustryReuter;
	}

	/**
	 * 시장구분 반환하는 함수
	 * @return
	 */
	public String getKindCode() {
		return sKindCode;
	}

	@Override
	public String getMarketTypeText() {
		// Only 'G' returns a per-item value, the nation code, which may be null; every unlisted
		// market type yields an empty string.
		switch (cMarketType) {
		case 'F':
			return "FUTURE";
		case 'G':
			return nationCode;
		case 'J':
			return "KOSPI";
		case 'I':
			return "KSPINDEX";
		case 'W':
			return "ELW";
		case 'Q':
			return "KOSDAQ";
		case 'K':
			return "KSDINDEX";
		case 'O':
			return "OPTION";
		}
		return "";
	}

	public String getNationCode() {
		return nationCode;
	}

	@Override
	public String getSeqName1() {
		return SeqName1;
	}

	@Override
	public String getSeqName2() {
		return SeqName2;
	}

	@Override
	public String getSeqName3() {
		return SeqName3;
	}

	public String getStandardCode() {
		return standardCode;
	}

	@Override
	public String getSymbol() {
		return Symbol;
	}

	@Override
	public String getTOPIX100() {
		return TOPIX100;
	}
}
