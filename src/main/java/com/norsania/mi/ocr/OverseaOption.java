package com.norsania.mi.ocr;

/**
 * 해외옵션 종목 마스터 한 건. inrt 는 이 종목이 속한 옵션상품(OverseaOptionItem)의 키다.
 */
public class OverseaOption extends StockItem2 {
	String column0, symbol, column3, column4, name, column6, column7, column8, column9, column10,
			column11, column12, column13;
	char marketType;
	String coreSymbol;
	String exchName;
	String inrt;
	String pind;
	String underCode;
	String strikePrice;
	String monthYear;
	String optionType;

	public String getCoreSymbol() {
		return coreSymbol;
	}

	public String getExchName() {
		return exchName;
	}

	public String getInrt() {
		return inrt;
	}

	public String getPind() {
		return pind;
	}

	public String getUnderCode() {
		return underCode;
	}

	public String getStrikePrice() {
		return strikePrice;
	}

	public String getMonthYear() {
		return monthYear;
	}

	public String getOptionType() {
		return optionType;
	}
}
