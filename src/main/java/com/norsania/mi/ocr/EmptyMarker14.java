/*
 * Final class with no members, so it carries no state and no behaviour.
 */
package com.norsania.mi.ocr;

public final class EmptyMarker14 {
}
