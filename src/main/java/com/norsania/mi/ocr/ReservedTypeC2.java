/*
 * Empty final class declaring no fields or methods.
 */
package com.norsania.mi.ocr;

public final class ReservedTypeC2 {
}
