/*
 * A final class that declares no fields, constructors or methods.
 */
package com.norsania.mi.ocr;

public final class OcrConstants3 {
}
