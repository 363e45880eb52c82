/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.norsania.mi.ocr;

public final class AsmReservedA
{
}
