/*
 * Holds the fixed names of the filter tree sections and the attribute names for controls and
 * layouts, and maps a section name to its position in FILTER_TREE. The TYPE_ constants equal those
 * positions, and NONE equals the -1 that getTreeIndex returns when no name matches.
 */
package com.norsania.mi.ocr;

public class FilterInfo {
	//tree root
	public static final String FILTER_ROOT 		= "ROOT";
	
	//tree item
	//- FILTER_TREE 
	public static String[] FILTER_TREE 		= 
		{"MAP_INFO", "FORM_INFO", "CONTROL_INFO", "DATAIO_INFO", "SCRIPT_INFO"}; //N=5
	//- FILTER_CTL_ATTR
	public static String[] FILTER_CTL_ATTR 	= 
		{"name", "caption", "bgcolor", "fgcolor", "layer1", "layer2"}; //N= 6
	//- FILTER_LAY_ATTR
	public static String[] FILTER_LAY_ATTR 	= 
		{"width", "height", "left", "top" }; //N=4

	public static int getTreeCount()
	{
		return FILTER_TREE.length;
	}
	public static int getTreeIndex(String treeName)
	{ 
		// The match ignores case, so "form_info" gives 1, the same as TYPE_FORM_INFO, and an
		// unknown name gives -1. A null treeName throws NullPointerException.
		for (int i=0; i<getTreeCount(); i++)
		{
			if (treeName.equalsIgnoreCase(getTreeName(i)))
				return i;
		}
		return -1;
	}
	public static String getTreeName(int idx)
	{
		// An idx outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return FILTER_TREE[idx];
	}

	public static final int NONE 				= -1;
	public static final int TYPE_MAP_INFO 		= 0;
	public static final int TYPE_FORM_INFO 		= 1;
	public static final int TYPE_CONTROL_INFO 	= 2;
	public static final int TYPE_DATAIO_INFO 	= 3;
	public static final int TYPE_SCRIPT_INFO 	= 4;
}
