/*
 * An empty final class that declares no constants or methods.
 */
package com.norsania.mi.ocr;

public final class OcrConstants4 {
}
