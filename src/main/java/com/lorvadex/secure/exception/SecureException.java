/*
 * Checked exception that can carry an error code and error message besides its detail text; both
 * stay empty strings unless the two-argument constructor sets them.
 */
package com.lorvadex.secure.exception;

public class SecureException extends Exception {

	private static final long serialVersionUID = -3031749869009723804L;

	private String mStrErrorCode = "";

	private String mStrErrorMessage = "";

	public SecureException(String detailMessage) {
		super(detailMessage);
	}

	public String getErrorCode() {
		return mStrErrorCode;
	}

	public String getErrorMessage() {
		return mStrErrorMessage;
	}

	/**
	 * The detail message joins both parts, so ("E1", "bad") gives "E1 : bad".
	 */
	public SecureException(String ErrorCode, String ErrorMessage) {
		super(String.format("%s : %s", ErrorCode, ErrorMessage));
		mStrErrorCode = ErrorCode;
		mStrErrorMessage = ErrorMessage;
	}
}
