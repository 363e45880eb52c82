/*
 * Abstract class that adds no members to OcrSupertype.
 */
package com.norsania.mi.ocr;

public abstract class OcrBase extends OcrSupertype {
}
