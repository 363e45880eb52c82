package com.norsania.mi.ocr;

/**
 * 해외옵션 상품 마스터 한 건: 거래소와, 호가단위가 바뀌는 가격(opbr) 위/아래의 호가단위(oppo/oppb).
 */
public class OverseaOptionItem extends StockItem2 {
	String column0, symbol, column2, column3, column4, column5, column6, column7, column8, column9,
			column10, column11, column12, column13, column14, column15, column16, column17, column18,
			column19, column20, column21, column22;
	char marketType;
	String exchName;
	String exchld;
	String pind;
	String opbr;
	String oppb;
	String oppo;
	String tradable;
	String symbolType;
	String underCode;
	String inrt;

	public String getExchName() {
		return exchName;
	}

	public String getExchld() {
		return exchld;
	}

	public String getPind() {
		return pind;
	}

	public String getOpbr() {
		return opbr;
	}

	public String getOppb() {
		return oppb;
	}

	public String getOppo() {
		return oppo;
	}

	public String getTradable() {
		return tradable;
	}

	public String getSymbolType() {
		return symbolType;
	}

	public String getUnderCode() {
		return underCode;
	}

	public String getInrt() {
		return inrt;
	}
}
