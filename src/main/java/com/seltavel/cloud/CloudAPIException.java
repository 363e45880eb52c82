package com.seltavel.cloud;

import org.json.JSONObject;

/**
 * Carries the server error code and the raw JSON response.
 */
public class CloudAPIException extends RuntimeException {
	
	public final int code;
	
	public final JSONObject response;
	
	public CloudAPIException(String message, int code, JSONObject response) {
		super(message);
		this.code = code;
		this.response = response;
	}
	
	public int getCode() {
		return code;
	}
	
	public JSONObject getResponse() {
		return response;
	}
	
	/**
	 * The constants below are server error codes that getCode() can return.
	 */
	public static final int DelegationCertIsLocked = 5181;
	
	public static final int PinLock = 5180;
	
	public static final int AcceptanceCertIsLocked = 5182;
	
	public static final int DelegatonSignPlainIsNull = 5191;
	
	public static final int DelegationSignVerifyFail = 5190;
	
	/**
	 * 개인키로부터 생성된 서명값이 평문과 일치하지 않음
	 */
	public static final int DelegatonSignNotMatchedPlain = 5192;
	
	public static final int AcceptanceIsExpire = 5257;
	
	/**
	 * 위임 받는 사람의 출금동의서 재사용 미허용상태에서 기존 동의서로 출금동의 시도시 발생하는 오류
	 */
	public static final int NotAllowAcceptanceActive = 5258;
	
	/**
	 * 이미 접근허용서 서비스를 이용한 사용자가 접근허용서 서비스를 이용할 경우
	 */
	public static final int AlreadyAcceptanceCert = 5255;
	
	public static final int PhoneNumberProofTransactionInProgress = 5203;
	
	public static final int ARSPhoneNumberProofTransactionInProgress = 5208;
	
	public static final int AuthARSNotAllowNation = 5209;
	
	public static final int ARSRequestSendFail01 = 5217;
	
	public static final int PhoneNumberProofIntervalPolicyViolation = 5210;
	
	/**
	 * ARS 요청실패 (중계오류)
	 */
	public static final int ARSRequestSendFail02 = 5218;
	
	/**
	 * ARS 접속실패 (통신망 에러)
	 */
	public static final int ARSRequestSendFail = 5216;
	
	public static final int ARSRequestSendFail99 = 5219;
	
	public static final int ARSResponseFail = 5220;
	
	/**
	 * 회신 CALLID, 발신CALLID 불일치 (중계오류)
	 */
	public static final int ARSResultFail01 = 5221;
	
	/**
	 * 회신 TID, 발신TID 불일치 (중계오류)
	 */
	public static final int ARSResultFail02 = 5222;
	
	public static final int ARSResultFail04 = 5223;
	
	/**
	 * ARS접속 타임아웃
	 */
	public static final int ARSResultFail05 = 5224;
	
	/**
	 * ARS 일일 요청횟수 초과
	 */
	public static final int ARSCountExceeded = 5207;
	
	/**
	 * ARS 수신 타임아웃 (통신 에러)
	 */
	public static final int ARSResultFail24 = 5227;
	
	/**
	 * ARS난수값 불일치 (중계에러)
	 */
	public static final int ARSResultFail20 = 5226;
	
	/**
	 * ARS 휴대전화번호 검증 시간 초과
	 */
	public static final int ARSPhoneNumberProofTransactionTimeout = 5215;
	
	/**
	 * 같은 트랜잭션 내에 서비스 실행요청시 발생
	 */
	public static final int NotExcuteARSExt = 5214;
	
	public static final int ARSNumberProofIntervalPolicyViolation = 5213;
	
	public static final int ExpiredAutoConnection = 5121;
	
	/**
	 * 같은 트랜잭션 내에 서비스 실행요청시 발생
	 */
	public static final int NotExcuteExtAuth = 5241;
	
	public static final int ARSServerException25 = 5240;
	
	/**
	 * UUID인증서 생성시 UUID 값이 incorrect
	 */
	public static final int UUIDVerifyFailed = 5116;
	
	/**
	 * 중복키의 무결성 위배
	 */
	public static final int DuplicateDelegation = 5251;
	
	/**
	 * NotMatchUserName and ExistingUser share the value 5102, so a switch on the code cannot tell
	 * them apart.
	 */
	public static final int NotAllowMyself = 5252;
	
	public static final int OldCertificate = 5153;
	
	public static final int NoSearchUser = 5253;
	
	public static final int NotAllowExpireDate = 5254;
	
	public static final int NotMatchUserName = 5102;
	
	public static final int NotRegisteredDevice = 5110;
	
	/**
	 * 유효기간 만료사용자가 auth호출시 발생
	 */
	public static final int ExpiredConnection = 5120;
	
	/**
	 * 중복가입자 발견
	 */
	public static final int ExistingUser = 5102;
	
	public static final int NotAllowAcceptanceCert = 5259;
	
	/**
	 * revoked 인증서
	 */
	public static final int NotAllowCert = 5400;
	
	public static final int NotAllowTime = 5402;
	
	public static final int StartEndTimeIsSame = 5403;
	
	/**
	 * Form의 "SERVICE_AGE" 항목에 따라 서비스 이용가능한 나이가 아닌 경우
	 */
	public static final int NotAllowAge = 5404;
	
	/**
	 * Form의 "SERVICE_LOCATION" 항목에 따라 서비스 이용가능한 지역이 아닌 경우
	 */
	public static final int NotAllowLocation = 5405;
	
	/**
	 * Form의 "SERVICE_EXPORT" 항목에 따라 exportID(역발급 인증서) 지원불가 시
	 */
	public static final int NotAllowExport = 5406;
	
	public static final int NotFoundCertInfo = 5407;
	
	public static final int FDSDetect = 6000;
	
	public static final int NotOperateDelegation = 5256;
	
	public static final int NotAllowAcceptanceResult = 5250;
	
	/**
	 * 인증번호 검증 실패, 3회 이하
	 */
	public static final int PhoneNumberProofTransactionIncorrectAuthCode = 5201;
	
	public static final int PhoneNumberProofTransactionTimeout = 5202;
	
	public static final int PhoneNumberProofTransactionAuthCodeInvalidated = 5204;
}
