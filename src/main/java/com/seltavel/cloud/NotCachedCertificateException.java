package com.seltavel.cloud;

/**
 * Thrown when no cached certificate is usable.
 */
public class NotCachedCertificateException extends Exception {
	// 캐시된 인증서가 없거나 유효한 캐시된 인증서가 없을 때 발생하는 예외
}
