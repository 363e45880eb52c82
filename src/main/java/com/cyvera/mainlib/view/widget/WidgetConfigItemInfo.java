package com.cyvera.mainlib.view.widget;

/**
 * One item of a watch group as the widget settings screen lists it: code, name and item type.
 */
public class WidgetConfigItemInfo {
	private final String itemCode;
	private final String itemName;
	private final String itemType;

	public WidgetConfigItemInfo(String itemCode, String itemName, String itemType) {
		this.itemCode = itemCode;
		this.itemName = itemName;
		this.itemType = itemType;
	}

	public String getItemCode() {
		return itemCode;
	}

	public String getItemName() {
		return itemName;
	}
}
