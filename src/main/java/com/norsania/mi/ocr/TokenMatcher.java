/*
 * Pairs a regex pattern with the parsing of a ResponseData, where parse returns a boolean and may
 * throw CommunicationException.
 */
package com.norsania.mi.ocr;

import com.pririra.payment.exception.CommunicationException;

import java.util.regex.Pattern;

public interface TokenMatcher {
    Pattern getId();

    boolean parse(ResponseData data) throws CommunicationException;
}
