package drfn.chart.find;

/**
 * 신호수신목록의 한 행: 종목의 타입, 코드, 이름, 현재가, 등락률, 신호명, 날짜와 시간
 */
public class SignalItem {

	private int codeType;
	private String code;
	private String codeName;
	private String current;
	private String rate;
	private String strSigname;
	private String date;
	private String time;

	public SignalItem(int codeType, String code, String codeName, String current, String rate, String strSigname, String date, String time) {
		this.codeType = codeType;
		this.code = code;
		this.codeName = codeName;
		this.current = current;
		this.rate = rate;
		this.strSigname = strSigname;
		this.date = date;
		this.time = time;
	}

	public int getCodeType() {
		return codeType;
	}

	public String getCode() {
		return code;
	}

	public String getCodeName() {
		return codeName;
	}

	public String getCurrent() {
		return current;
	}

	public String getRate() {
		return rate;
	}

	public String getstrSigname() {
		return strSigname;
	}

	/** 날짜와 시간을 한 칸에 보인다. */
	public String getDateTime() {
		return date + " " + time;
	}
}
