package com.cyvera.corelib.control.chart.ChartDraw;

import com.cyvera.corelib.control.TRInfo;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;

public class OBJINDEX {
	public String m_sName = "";
	public String m_sDisp = "";

	public TRInfo m_oImportData = null;
	public String m_sData = "";
	public String m_sColor = "";

	public GlobalEnums.ENPriceKindType m_KindType; // 가격유형
	
	// 쉼표로 구분된 색상 목록, 비어 있으면 null
	public String[] getColorList() {
		if ( m_sColor.equals("") ) {
			return null;
		}
		return m_sColor.split(",");			
	}
	
	// 쉼표로 구분된 Data 목록, 비어 있으면 null
	public String[] getDataList() {
		if ( m_sData.equals("") ) {
			return null;
		}
		return m_sData.split(",");			
	}	
}
