package com.quarira.transkey.pattern.zhanghai;

/**
 * Holder of the library's hidden configuration strings. The hidden texts are not part of this tree
 * (every caller passes an empty string), so each method hands its argument back as given; it decodes nothing.
 */
public class ConfigStrings {

	public static String decode(String s) {
		return s;
	}

	public static String getString(String s) {
		return s;
	}

	public static String unscramble(String s) {
		return s;
	}
}
