/*
 * Checked exception holding a message and, optionally, an error type and numeric code; the
 * message-only constructor leaves code 0 and type null.
 */
package com.norsania.mi.ocr;

public class OcrException extends Throwable {
	private static final long serialVersionUID = 1L;

	public OcrException(String message) {
		super(message);
	}

	public OcrException(String string, String errorType, int errorCode) {
		super(string);
		this.errorType = errorType;
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorType() {
		return errorType;
	}

	private int errorCode = 0;
	private String errorType;
}
