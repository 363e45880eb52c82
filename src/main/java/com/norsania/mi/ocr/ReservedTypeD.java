/*
 * An empty final class that holds no state and cannot be extended.
 */
package com.norsania.mi.ocr;

public final class ReservedTypeD {
}
