/*
 * Holds one futures symbol's attributes, mostly as strings, in package-visible fields with no
 * setters, so code in this package assigns them directly; getters expose them, several overriding
 * StockItem2.
 */
package com.norsania.mi.ocr;

public class FuturesSymbolInfo extends StockItem2 {
	String symbol;
	String coreSymbol;
	String divName;

	public String getInnerSymbol() {
		return innerSymbol;
	}

	public String getMonthYear() {
		return monthYear;
	}

	public String getSymbolType() {
		return symbolType;
	}

	@Override
	public char getMarketType() {
		return marketType;
	}

	String exchName;
	String exchId;
	String lotSize;
	String tickSize;
	String expiryDate;
	String onoff;
	String leadMonth;
	String interestRate;
	String corpTax;
	String currency;
	
	String settleType;
	String section;
	
	String tradable;
	String pind;
	
	String innerSymbol;
	String monthYear;
	String symbolType;
	/**
	 * The only non-string attribute declared here, returned by getMarketType.
	 */
	char marketType;

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public String getName() {
		return engName;
	}

	public String getExchName() {
		return exchName;
	}

	public String getExchId() {
		return exchId;
	}

	public String getCoreSymbol() {
		return coreSymbol;
	}

	public String getTickSize() {
		return tickSize;
	}

	public String getLeadMonth() {
		return leadMonth;
	}

	public String getInrt() {
		return interestRate;
	}

	public String getSection() {
		return section;
	}

	public String getTradable() {
		return tradable;
	}

	public String getPind() {
		return pind;
	}

	public String getOnoff() {
		return onoff;
	}

	@Override
	public String getDivName() {
		return divName;
	}

	/**
	 * The code is the inner symbol rather than symbol, which getSymbol returns.
	 */
	@Override
	public String getCode() {
		return innerSymbol;
	}

	/**
	 * Returns divName, as getDivName does; getName returns the inherited engName instead.
	 */
	@Override
	public String getEngName() {
		return divName;
	}
}
