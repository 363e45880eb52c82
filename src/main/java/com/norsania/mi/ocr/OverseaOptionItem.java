package com.norsania.mi.ocr;

/**
 * 해외옵션 상품 마스터 한 건: 거래소와, 호가단위가 바뀌는 가격(opbr) 위/아래의 호가단위(oppo/oppb).
 */
public class OverseaOptionItem {
	String exchName;
	String exchld;
	String pind;
	String opbr;
	String oppb;
	String oppo;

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
}
