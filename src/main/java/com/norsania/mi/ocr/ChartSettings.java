/*
 * A pair of a TextStyle and a RangeSelector, held in public final fields that the constructor sets
 * once.
 */
package com.norsania.mi.ocr;

public class ChartSettings {
	  
	public final RangeSelector rangeSelector;
	public final TextStyle textStyle;
	
	 public ChartSettings(TextStyle textStyle, RangeSelector rangeSelector) {
		    this.textStyle = textStyle; 
		    this.rangeSelector = rangeSelector;
	 }
}
