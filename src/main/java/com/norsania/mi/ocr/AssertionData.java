package com.norsania.mi.ocr;

/** An authenticator's signed assertion, Base64 URL-safe encoded, and the scheme it is written in. */
public class AssertionData {
    public String assertion;
    public String assertionScheme;

    @Override
    public String toString() {
        return "AssertionData{assertionScheme=" + assertionScheme + ", assertion=" + assertion + "}";
    }
}
