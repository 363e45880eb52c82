/*
 * Holds one stock's type, code and name, two editable titles and two lists of ToggleValue entries.
 * Either constructor sets every field. The five-argument one starts both lists empty, and the
 * seven-argument one keeps the caller's lists.
 */
package drfn.chart.find;

import java.util.ArrayList;

/**
 * 주식종목코드에 대한 정보를 가지고 있는 클래스
 */
public class CodeInfo {

	private int codeType; //주식종목의 타입값
	private String code; //주식종목의 코드값
	private String codeName; //주식종목명
	private String titleSise;
	private String titleSignal;
	
	private ArrayList<ToggleValue> siseList;
	private ArrayList<ToggleValue> signalList;
	
	/**
	 * Both lists start empty rather than null, so callers can append to getSiseList and
	 * getSignalList right away.
	 */
	public CodeInfo(int codeType, String code, String codeName, String titleSise, String titleSignal) {
		this.codeType = codeType;
		this.code = code;
		this.codeName = codeName;
		this.titleSise = titleSise;
		this.titleSignal = titleSignal;
		
		siseList = new ArrayList<ToggleValue>();
		signalList = new ArrayList<ToggleValue>();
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
	
	/**
	 * Returns the held list itself, so a caller's adds and removals change this object.
	 */
	public ArrayList<ToggleValue> getSignalList() {
		return signalList;
	}
	
	public ArrayList<ToggleValue> getSiseList() {
		return siseList;
	}
	
	public String getTitleSignal() {
		return titleSignal;
	}
	
	public String getTitleSise() {
		return titleSise;
	}
	
	public void setTitleSignal(String signal) {
		titleSignal = signal;
	}
	
	public void setTitleSise(String sise) {
		titleSise = sise;
	}
	
	/**
	 * Stores the given lists as passed, so the caller and this object share them afterwards.
	 */
	public CodeInfo(int codeType, String code, String codeName, String titleSise, String titleSignal, ArrayList<ToggleValue> siseList, ArrayList<ToggleValue> signalList) {
		this.codeType = codeType;
		this.code = code;
		this.codeName = codeName;
		this.titleSise = titleSise;
		this.titleSignal = titleSignal;
		
		this.siseList = siseList;
		this.signalList = signalList;
	}
}
