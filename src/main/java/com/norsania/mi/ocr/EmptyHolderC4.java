/*
 * Declares a final class with no members, so it holds no state.
 */
package com.norsania.mi.ocr;

public final class EmptyHolderC4 {
}
