package com.norsania.mi.ocr;

/**
 * An error of the mobile OTP service, as ServiceException carries it: a code and a message.
 */
public interface ServiceError {

    int getCode();

    String getMessage();
}
