package com.seltavel.cloud;

/**
 * 유효하지 않은 인증서 에러
 *
 */
public class InvalidCertificateException extends Exception {
	/**
	 * 접근허용서 유효기간 만료(5257)
	 */
	public static final int ACCEPTANCE_IS_EXPIRE = CloudAPIException.AcceptanceIsExpire;
	/**
	 * 접근허용서 재사용 미허용 상태에서 접근 시도(5258)
	 */
	public static final int NOT_ALLOW_ACCEPTANCE_ACTIVE = CloudAPIException.NotAllowAcceptanceActive;

	public final int code;

	public InvalidCertificateException(int code) {
		this.code = code;
	}

	/**
	 * Code 0 means no specific reason was given.
	 */
	public InvalidCertificateException() {
		this.code = 0;
	}

	/**
	 * @return {@link #ACCEPTANCE_IS_EXPIRE} or {@link #NOT_ALLOW_ACCEPTANCE_ACTIVE}
	 */
	public int getCode() {
		return code;
	}
}
