/*
 * Response data adding an assertion and its scheme, defaulting to empty.
 */
package com.norsania.mi.ocr;

public class RegisterResponseData extends ResponseData {

    public String assertion;
    public String assertionScheme = "";
}
