package com.norsania.mi.ocr;

/**
 * 해외옵션 종목 마스터 한 건. inrt 는 이 종목이 속한 옵션상품(OverseaOptionItem)의 키다.
 */
public class OverseaOption {
	String coreSymbol;
	String exchName;
	String inrt;
	String pind;
	String underCode;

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
}
