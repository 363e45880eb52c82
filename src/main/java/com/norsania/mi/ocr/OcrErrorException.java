/*
 * A checked throwable, extending Throwable directly, that stores a message plus an integer error
 * code and a detail string.
 */
package com.norsania.mi.ocr;

public class OcrErrorException extends Throwable{
	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorDetail;

	public OcrErrorException(String detailMessage, int errCode, String errDetail) {
		super(detailMessage);
		this.errorCode   = errCode;
		this.errorDetail = errDetail;
	}

}
