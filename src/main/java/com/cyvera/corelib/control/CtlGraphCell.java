/*
 * Holds data for one graph cell: a field-value array sized by makeFieldDatas, a data name and ID,
 * a mask whose comma flag is always forced off, and an optional import TRInfo. The filled flag is
 * cleared by setImport and by resetDataFilled. It counts only while the import has data entries;
 * otherwise the cell reports itself as filled.
 */
package com.cyvera.corelib.control;

import com.cyvera.corelib.form.FormManager;

public class CtlGraphCell {

	String[] m_strDatas = null;
	String m_strDataName = "";
	String m_strDataID = "";
	MaskInfo m_oMaskInfo = new MaskInfo();
	TRInfo m_oImport = null;

	Boolean m_bDataFilled = true;			//Data가 들어 왔는지 여부
	int m_nDataCnt = 0;
	
	public CtlGraphCell(FormManager oFormMgr){
		
	}
	
	/**
	 * Returns true whenever there is no import or its data list is empty, whatever m_bDataFilled
	 * holds.
	 */
	Boolean IsDataFilled() {
		if(m_oImport != null && m_oImport.m_arrDataList.size() > 0) {
			return m_bDataFilled;
		}
		return true;
	}
	
	int getDataCnt() {
		return m_nDataCnt;
	}
	
	public String [] getFieldDatas() {
		return m_strDatas;
	}

	public TRInfo getTRInfoImport() { return m_oImport; }

	/**
	 * Replaces the array on each call, so makeFieldDatas(3) gives three null slots. The array is
	 * returned so the caller can fill it directly.
	 */
	public String [] makeFieldDatas(int nDataCnt) {

		m_nDataCnt = nDataCnt;
		m_strDatas = new String[nDataCnt];
		return m_strDatas;
	}
	
	void resetDataFilled() {
		if(m_oImport != null && m_oImport.m_arrDataList.size() > 0) {
			m_bDataFilled = false;
		}
	}
	
	public void setData(String strDataName) {
		m_strDataName = strDataName;
	}
	
	void setDataCnt(int dataCnt) {
		m_nDataCnt = dataCnt;
	}
	
	public void setDataID(String strDataID) {
		m_strDataID = strDataID;
	}
	
	public void setImport(char [] cImport, int len) {
		m_oImport = new TRInfo(cImport, len, false);
		m_bDataFilled = false;			//Import가 있을 때에만 Data채워질때까지 FALSE이다.
	}
	
	public void setMaskInfo(char [] cMaskInfo, int len) {
		if(m_oMaskInfo == null) {
			m_oMaskInfo = new MaskInfo();
		}
		m_oMaskInfo.setMaskInfo(cMaskInfo, len);
		m_oMaskInfo.m_isComma = false;		//셀인 경우 좌표데이터들 콤마값 제로로 고정.
	}
	public void setMaskInfo(String strMaskInfo) {
		if(m_oMaskInfo == null) {
			m_oMaskInfo = new MaskInfo();
		}
		m_oMaskInfo.setMaskInfo(strMaskInfo);
		m_oMaskInfo.m_isComma = false;		//셀인 경우 좌표데이터들 콤마값 제로로 고정.
	}
}
