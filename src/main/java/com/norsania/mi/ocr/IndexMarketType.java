/*
 * Maps the inherited cMarketType character to an index name, or null otherwise.
 */
package com.norsania.mi.ocr;

public class IndexMarketType extends StockItem2{

	@Override
	public String getMarketTypeText(){
	
		if (this.cMarketType == 'I')
			return "KSPINDEX";
		else
		if (this.cMarketType == 'K')
			return "KSDINDEX";
		return null;
	}
	
}
