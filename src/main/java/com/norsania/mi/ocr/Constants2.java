/*
 * A final class with no members, so it offers nothing to reference.
 */
package com.norsania.mi.ocr;

public final class Constants2 {
}
