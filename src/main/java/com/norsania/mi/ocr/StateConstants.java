/*
 * Holds shared integer state constants; the initial state is zero.
 */
package com.norsania.mi.ocr;

public class StateConstants {
	public static final int INITIAL_STATE = 0;
}
