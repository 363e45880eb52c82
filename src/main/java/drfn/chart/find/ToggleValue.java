package drfn.chart.find;

/**
 * 토글 형태로 값을 관리하는 클래스.
 */
class ToggleValue {

	private boolean onOff;
	private String code;
	private String value;
	
	public ToggleValue(boolean onOff, String code, String value) {
		this.onOff = onOff;
		this.code = code;
		this.value = value;
	}
	
	public String getCode() {
		return code;
	}
	
	public boolean getOnOff() {
		return onOff;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
}
