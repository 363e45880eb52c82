/*
 * Names five tree sections by index and maps a section name back to its index without regard to
 * case, returning NONE when no name matches.
 */
package com.norsania.mi.ocr;

public class FilterInfo2 {
	
	// TREE_INFO
	static public final int TYPE_MAP_INFO	 = 0x00;
	static public final int TYPE_FORM_INFO	 = 0x01;
	static public final int TYPE_CONTROL_INFO = 0x02;
	static public final int TYPE_DATAIO_INFO	 = 0x03;
	static public final int TYPE_SCRIPT_INFO = 0x04;
	static public final int NONE = -1;

	static public final String FILTER_ROOT = "ROOT";

	static public String FILTER_TREE[] = {
			"MAP_INFO",
			"FORM_INFO",
			"CONTROL_INFO",
			"DATAIO_INFO",
			"SCRIPT_INFO"};

	static public String FILTER_CTL_ATTR[] = {
			"name",
			"caption",
			"bgcolor",
			"fgcolor",
			"layer1",
			"layer2"};

	static public String FILTER_LAY_ATTR[] = {
			"width",
			"height",
			"left",
			"top"};

	static public int getTreeCount() {
		return FILTER_TREE.length;
	}

	/**
	 * Scans FILTER_TREE in order, so "form_info" gives 1, which equals TYPE_FORM_INFO. key must be
	 * non-null, since equalsIgnoreCase is called on it.
	 */
	static public int getTreeIndex(String key) {
		for(int i=0; i<getTreeCount(); i++)
		{
			if(key.equalsIgnoreCase(getTreeName(i))) return i;
		}
		return NONE;
	}

	/**
	 * There is no bounds check, so an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	static public String getTreeName(int index) {
		return FILTER_TREE[index];
	}
}
