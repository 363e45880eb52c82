/*
 * Final class with no members, so instances carry no state or behavior.
 */
package com.norsania.mi.ocr;

public final class EmptyHolder2 {
}
