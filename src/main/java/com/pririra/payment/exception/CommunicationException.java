/*
 * Signals a communication failure as a checked IOException, so callers that already handle
 * IOException also catch it.
 */
package com.pririra.payment.exception;

import java.io.IOException;

/**
 * 通信异常类
 */
public class CommunicationException extends IOException {

    /**
     * Default constructor
     */
    public CommunicationException() {
        super();
    }

    /**
     * Constructor
     *
     * @param detailMessage 详细信息
     */
    public CommunicationException(String detailMessage) {
        super(detailMessage);
    }
}
