/*
 * Localized message with optional detail and format arguments, all held by the base class;
 * getLocaleString looks up the entry for the given locale, passing null for the other two lookup
 * arguments.
 */
package com.norsania.mi.ocr;

import java.util.Locale;

public class LocalizedMessage extends LocalizedStringBase
{


    public LocalizedMessage(String locale, String message)
    {
        super(locale, message);}



    public LocalizedMessage(String locale, String message, String detail) {
        super(locale, message, detail);
    }

    public LocalizedMessage(String locale, String message, String detail, Object[] arguments) {
        super(locale, message, detail, arguments);
    }

    public String getLocaleString(Locale locale) {
        return getEntry(null, locale, null);
    }
}
