/*
 * Converts a Google API Status into a matching Exception.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionMapper {
    Exception getException(Status status);
}
