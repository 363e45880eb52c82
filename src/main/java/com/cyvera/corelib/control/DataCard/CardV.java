/*
 * Shared integer codes for data card sorting, direction, data kinds and TR fields, plus the list
 * of property names a card cell accepts.
 */
package com.cyvera.corelib.control.DataCard;

public class CardV {

	public static final int SORT_STR = 0;
	public static final int SORT_NUM = 1;
	/**
	 * SORT_DST has the value of SORT_NUM and SORT_AST that of SORT_STR, so a stored 0 or 1 alone
	 * cannot tell them apart.
	 */
	public static final int SORT_DST = 1;
	public static final int SORT_AST = 0;
	public static final int SORT_ORG = 2;

	public static final int DIR_VERT = 0;
	public static final int DIR_HORZ = 1;

	public static final int DATA_NOTSUPPORT = 0;
	public static final int DATA_NORMAL = 1;
	public static final int DATA_CANDLE = 2;
	public static final int DATA_CHANGE = 3;
	public static final int DATA_MULTIBONG = 4;
	public static final int DATA_CHART = 5;
	public static final int DATA_PRICE = 6;
	public static final int DATA_ETC = 7;

	public static final int TR_EXPORT = 0;
	public static final int TR_IMPORT = 1;
	public static final int TR_BASE = 2;
	public static final int TR_OPEN = 3;
	public static final int TR_HIGH = 4;
	public static final int TR_LOW = 5;
	public static final int TR_CLOSE = 6;
	public static final int TR_CODE = 7;
	public static final int TR_SIGN = 8;

	public static final String[] VALID_PROPS = 
	{
		"visible",
		"enable",		
		"fgcolor",
		"bgcolor",		
		"left",
		"top",
		"width",
		"height",		
		"caption",
		"style_add",
		"imetype",		
		"shapeinfo",
		"imagefilepth",
		"bgalpha",
	};

	public static String[] getValidProps() {

		// Returns the shared array itself, so writing into it changes what isValidProp accepts.
		return VALID_PROPS;
	}

	public static boolean isValidProp(String strProp) {

		// Exact, case-sensitive match; a null argument returns false.
		for(String elem : VALID_PROPS)
		{
			if(elem.equals(strProp)) return true;
		}
		return false;
	}
}
