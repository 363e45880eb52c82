/*
 * Carries one widget row: the market code, item code and name that identify it, text fields for
 * price, change sign, change ratio, trade amount and before-trade ratio, and the transaction id,
 * real id and real key length passed in at setup. Both init methods set the identity and id fields
 * and reset every display field to empty; their bodies are identical. clearData nulls the strings,
 * while the static check and getGwansimMarketGubun map the market code.
 */
package com.cyvera.mainlib.view.widget;

public class GwansimWidgetItem 
{
	/**
	 * Only the exact codes J, Q and W are accepted. The comparison is case-sensitive, and a null
	 * argument throws because equals is called on it.
	 */
	public static boolean isGwansimItem(String strMarketGubun)
	{
		if (strMarketGubun.equals("J")) 
			return true;
		else if (strMarketGubun.equals("Q")) 
			return true;
		else if (strMarketGubun.equals("W")) 
			return true;
		
		return false;
	}
	
	public String m_strMarketGubun;
	public String m_strItemCode;
	public String m_strItemName;
	
	public String m_strPrice;
	public String m_strUpDown;						// 대비기호
	/**
	 * Set to 0 by the constructor and by each init call; the string display fields stay null until
	 * an init method runs.
	 */
	public int m_nUpDown;
	public String m_strUpDownRatio;
	public String m_strTradeAmount;
	public String m_strBeforeTradeRatio;
	
	public String m_strTranId;
	public String m_strRealId;
	public int m_nRealKeyLength;
	
	public GwansimWidgetItem()
	{
		m_nUpDown = 0;
	}
	
	public void initGwansimData(String marketGubun, String itemCode, String itemName, String strTranId, String strRealId, int realKeyLength)
	{
		m_strMarketGubun = marketGubun; 		// Gwansim
		m_strItemCode = itemCode;
		m_strItemName = itemName;
		
		m_strPrice = "";
		m_nUpDown = 0;
		m_strUpDown = "";
		m_strUpDownRatio = "";
		m_strTradeAmount = "";
		m_strBeforeTradeRatio = "";
		
		m_strTranId = strTranId;
		m_strRealId = strRealId;
		m_nRealKeyLength = realKeyLength;
	}
	
	public void initJisuData(String marketGubun, String itemCode, String itemName, String strTranId, String strRealId, int realKeyLength) 
	{
		m_strMarketGubun = marketGubun; 		// Jisu
		m_strItemCode = itemCode;
		m_strItemName = itemName;
		
		m_strPrice = "";
		m_nUpDown = 0;
		m_strUpDown = "";
		m_strUpDownRatio = "";
		m_strTradeAmount = "";
		m_strBeforeTradeRatio = "";
		
		m_strTranId = strTranId;
		m_strRealId = strRealId;
		m_nRealKeyLength = realKeyLength;
	}
	
	/**
	 * Throws NullPointerException before any init or after clearData, because the stored fields
	 * are the receivers of equals. Null arguments are allowed and simply do not match.
	 */
	public boolean isSameData(String marketGubun, String itemCode)
	{
		return m_strMarketGubun.equals(marketGubun) && m_strItemCode.equals(itemCode);
	}

	/**
	 * m_nUpDown and m_nRealKeyLength keep their values; only the string fields are nulled.
	 */
	public void clearData()
	{
		m_strMarketGubun = null;
		m_strItemCode = null;
		m_strItemName = null;
		
		m_strPrice = null;
		m_strUpDown = null;
		m_strUpDownRatio = null;
		m_strTradeAmount = null;
		m_strBeforeTradeRatio = null;
		
		m_strTranId = null;
		m_strRealId = null;
	}
	
	/*
	 * 시장구분을 1자리 코드로 변환한다.
	 * 해당하지 않으면 빈 문자열을 돌려준다.
	 */
	public String getGwansimMarketGubun ()
	{
		// Null is checked first, so this is callable after clearData. J and Q both map to 1 and W
		// maps to 3; any other code, including the empty string, yields an empty string.
		if (m_strMarketGubun == null) 
			return "";
		else if (m_strMarketGubun.equals("J")) 
			return "1";
		else if (m_strMarketGubun.equals("Q")) 
			return "1";
		else if (m_strMarketGubun.equals("W")) 
			return "3";
		else
			return "";
	}
}
