package com.seltavel.cloud;

import java.util.Date;

/**
 * Tracks one phone number check. getStatus reports where it stands.
 */
public interface PhoneNumberProofTransaction {
	// 전화번호 검증 상태
	enum Status {
		InProgress,
		Complete,
		Canceled,
		Timeout,
		AuthCodeDoesNotMatch, // 인증번호 불일치
		AuthCodeInvalidated, // 인증번호 무효화
	}	
	// 전화번호 검증 방식
	PhoneNumberProofMethod getProofMethod(); // 인증 Method : ARS/ PC/ Mobile
	// 인증 코드 시간
	Date getAuthCodeTime();
	// 인증 번호
	String getAuthNumber();
	// 인증 코드
	String getAuthCode();
	// 인증 코드 불일치 횟수
	int getAuthCodeMismatchCount();
	// 전화번호 검증 만료 시간
	Date getTimeout();
	String getFeedbackNumber();
	// 전화번호 검증 재개
	void resume();
	/**
	 * Switches to another way of checking the number.
	 */
	void fallback();
	// 인증 방식 변경
	void changeAuthMethod();
	// 인증 방식 변경 가능여부
	boolean canChangeAuthMethod();
	// 인증 취소
	void cancel();
	// 인증 확인
	void commit();
	// 전화번호 검증 상태 확인
	Status getStatus();
}
