/*
 * Empty final class whose only member is the implicit constructor.
 */
package com.norsania.mi.ocr;

public final class UnusedHolderC {
}
