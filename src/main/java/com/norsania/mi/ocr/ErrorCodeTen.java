/*
 * Fixes the value passed to the ErrorCode base constructor at 10.
 */
package com.norsania.mi.ocr;

public final class ErrorCodeTen extends ErrorCode {
    public ErrorCodeTen() {
        super(10);
    }
}
