package com.norsania.mi.ocr;

/**
 * What the authenticator-specific module answers to one request: the authenticator's status code
 * and the data of the operation (an {@link AssertionData}, a {@link RegisterResponseData}, ...).
 */
public class AsmResponse {
    public short statusCode;
    public Object responseData;
}
