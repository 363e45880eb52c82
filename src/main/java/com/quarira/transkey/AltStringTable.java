package com.quarira.transkey;

/**
 * Holder of the library's hidden strings. The hidden texts are not part of this tree (every caller
 * passes an empty string), so each method hands its argument back as given; it decodes nothing.
 */
public class AltStringTable {

	public static String decode(String s) {
		return s;
	}

	public static String unscramble(String s) {
		return s;
	}
}
