/*
 * Final subclass of ApiBase that adds nothing to what it inherits.
 */
package com.norsania.mi.ocr;

public final class ApiBaseImpl extends ApiBase {
}
