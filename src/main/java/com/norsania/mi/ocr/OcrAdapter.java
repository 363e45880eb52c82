/*
 * Final, concrete adapter type that adds nothing to OcrAdapterBase.
 */
package com.norsania.mi.ocr;

public final class OcrAdapter extends OcrAdapterBase {
}
