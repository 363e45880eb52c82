/*
 * Holds one stock's quote strings (current price, rate and volume) together with its code, name
 * and two integer type values. setData replaces the quote fields in place, while code and name
 * stay fixed.
 */
package drfn.chart.find;

/**
 * 주식종목의 시세를 저장하는 클래스.
 */
class QuoteItem {

	private int type;
	private int codeType; //주식종목의 타입값
	private String code; //주식종목의 코드값
	private String codeName; //주식종목명
	private String current; //주식의 현재가
	private String rate; //주식의 등락율
	private String volume; //주식의 거래량
	private String extraData = null; //주식의 부가정보
	
	public QuoteItem(int type, String code, String codeName, String current, String rate, String volume) {
		this.type = type;
		// The six-argument constructor always sets codeType to 1; use the seven-argument one for
		// any other value.
		this.codeType = 1;
		this.code = code;
		this.codeName = codeName;
		this.current = current;
		this.rate = rate;
		this.volume = volume;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getCodeName() {
		return codeName;
	}
	
	public int getCodeType() {
		return codeType;
	}
	
	public String getCurrent() {
		return current;
	}
	
	public String getRate() {
		return rate;
	}
	
	public int getType() {
		return type;
	}
	
	public String getVolume() {
		return volume;
	}
	
	/**
	 * The argument order differs from the field order: extraData comes third and volume comes
	 * last.
	 */
	public void setData(String current, String rate, String extraData, String volume) {
		this.current = current;
		this.rate = rate;
		this.extraData = extraData;
		this.volume = volume;
	}
	
	/**
	 * Here codeType comes before type, and both are int, so swapped arguments still compile.
	 */
	public QuoteItem(int codeType, int type, String code, String codeName, String current, String rate, String volume) {
		this.type = type;
		this.codeType = codeType;
		this.code = code;
		this.codeName = codeName;
		this.current = current;
		this.rate = rate;
		this.volume = volume;
	}
}
