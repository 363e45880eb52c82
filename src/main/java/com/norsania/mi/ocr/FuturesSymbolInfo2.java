/*
 * Extends StockItem2 with futures-specific fields and two display helpers, one for the market
 * label and one for the expiry month.
 */
package com.norsania.mi.ocr;

public class FuturesSymbolInfo2 extends StockItem2 {
    public String futType;				//선물 종류
    public String month;				//만기년월
    public String dayType;				//day/night
    public String indexType;			//개별주식 kospi/kosdaq
    public String spreadType;
    
    
    public String getFutType() {
		return futType;
	}

	public String getMonth() {
		return month;
	}

	public String getDayType() {
		return dayType;
	}

	public String getIndexType() {
		return indexType;
	}

	public String getSpreadType() {
		return spreadType;
	}

	public String getMarketTypeTextFuture()
    {
    	String result = "";

    	FuturesMarketType type = FuturesMarketType.fromCode(futType);
    	
    	if(type != null) {
	    	// Only KOSPI_200 yields "FUTURE"; the other types, and a code that fromCode cannot
	    	// map, leave the empty string.
	    	switch(type) {
	    	case KOSPI_200:
	    		result = "FUTURE";
	       		break;
	    	case MINI_KOSPI_200:
	    		break;
	    	case KOSDAQ_150:
	    		break;
	    	}
    	}
    	
	    return result;
    }
    
    public String getFormattedMonth()
    {
    	String result = "";
    	// Only a six-character month is formatted, using characters 2-3 and 4-5: "123456" becomes
    	// "34.56", and anything else gives an empty string.
    	if(month != null && month.length() == 6)
    	{
    		result = month.substring(2, 4) + "." + month.substring(4, 6);
    	}
    	return result;
    }
}
