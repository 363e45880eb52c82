package com.cyvera.corelib.control.grid;

/**
 * Grid 에서 사용되고 표현될 데이터정의 클래스
 */
public class GridInfoUpdateTR {
	/* 실시간 처리타입 */
	public static final int DATA_DELETE = 0;    // 삭제
	public static final int DATA_APPEND = 1;    // 조회결과 조회 건수만큼 추가
    public static final int DATA_UPDATE = 2;    // 갱신
    public static final int DATA_TOP_INSERT = 3; // 맨위에 추가
    public static final int DATA_AUTO = 4;		//자동선택
    public static final int DATA_KEY_UPDATE = 5;// 실시간 Key 갱신 타입

    /** 실시간 처리 타입 (기본값 DATA_AUTO) */
	private int m_nTrType		= 4;

	private boolean m_isPriceHighlight = false;// 색이 바뀌는 데이터인지 여부

	private String m_sSignCellId = "";
	private String m_sPriceCellId = "";

	/**
	 * After this the cell ID getters return null rather than an empty string.
	 */
	public void destroy() {
		m_sSignCellId = null;
		m_sPriceCellId = null;
	}
	public String getPriceCellId() {
		return m_sPriceCellId;
	}
	public String getSignCellId() {
		return m_sSignCellId;
	}
	public int getTrType() {
		return m_nTrType;
	}
	public boolean isPriceHighlight() {
		return m_isPriceHighlight;
	}
	public void setPriceCellId(String priceCellId) {
		m_sPriceCellId = priceCellId;
	}

	public void setPriceHighlight(String strPriceHighlight) {
		// Only the exact string "1" enables price highlighting; a null argument throws
		// NullPointerException.
		m_isPriceHighlight = strPriceHighlight.equals("1");
	}
	public void setPriceHighlight(boolean isPriceHighlight) {
		this.m_isPriceHighlight = isPriceHighlight;
	}
	public void setSignCellId(String signCellId) {
		m_sSignCellId = signCellId;
	}
	/**
	 * 처리 범주 (DELETE, APPEND, UPADTE, INSERT) 순
	 */
	public void setTrType(int nTrType) {
		this.m_nTrType = nTrType;
	}
	/**
	 * 처리 범주 (DELETE, APPEND, UPADTE, INSERT) 순
	 */
	public void setTrType(String strTrType) {
		// The parsed value is not checked against DATA_DELETE to DATA_KEY_UPDATE, so any integer
		// is stored.
		this.m_nTrType = Integer.parseInt(strTrType);
	}

	/**
	 * XML Attribute 데이터를 설정한다.
	 */
	public void setXMLAttribute(String strKey, String strValue) {
		if(strKey == null) {
			return;
		}

		// Keys are matched case-sensitively; any other key is ignored.
		if(strKey.equals("trtype")) {
			setTrType(strValue);
		} else if(strKey.equals("pricehighlight")) {
			setPriceHighlight(strValue);
		} else if(strKey.equals("signcellid")) {
			setSignCellId(strValue);
		} else if(strKey.equals("pricecellid")) {
			setPriceCellId(strValue);
		}
	}
}
