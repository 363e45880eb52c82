/*
 * Unchecked exception for TLV parsing errors, carrying only a message.
 */
package com.pririra.payment.exception;

/**
 * <p> TLV解析异常</p>
 *
 */
public class TlvException extends RuntimeException {

    public TlvException(String detailMessage) {
        super(detailMessage);
    }
}
