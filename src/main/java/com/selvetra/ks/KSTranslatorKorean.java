package com.selvetra.ks;

import com.obvatra.IFTCrypto.IftEngine;

/**
 * Korean texts of the certificate library: dates, policies and error messages.
 */
class KSTranslatorKorean implements KSTranslator {

	public String TranslateDate(int nYear, int nMon, int nDay, int nHour, int nMin, int nSec) {
		return String.format("%04d년 %02d월 %02d일 %02d:%02d:%02d", nYear, nMon, nDay, nHour, nMin, nSec);
	}

	public String TranslatePolicy(byte[] bt_target) {
		return IftEngine.oidDisplayName(KSTranslatorEnglish.oidToString(bt_target));
	}

	public String TranslateKSExceptionErrorMessage(int ksExceptionCode) {
		switch (ksExceptionCode) {
		case KSException.SUCC: return "연산 성공";
		case KSException.KS_FAIL_EXCHANGE_KEY: return "키교환 에러 발생";
		case KSException.KS_ERR_FAIL_TO_KEY_SHARING: return "프로토콜/키교환 에러 발생";
		case KSException.KS_ERR_FAIL_TO_HANDSHAKE: return "프로토콜/핸드쉐이크 에러 발생";
		case KSException.KS_ERR_FAIL_TO_DECODE_CERT: return "프로토콜/인증서 인코딩 에러 발생";
		case KSException.KS_ERR_FAIL_TO_READ_MSG: return "프로토콜/메세지 읽기 에러 발생";
		case KSException.KS_ERR_FAIL_TO_WRITE_MSG: return "프로토콜/메세지 쓰기 에러 발생";
		case KSException.KS_ERR_FAIL_TO_ENC_MSG: return "프로토콜/메세지 암호화 에러 발생";
		case KSException.KS_ERR_FAIL_TO_DEC_MSG: return "프로토콜/메세지 복호화 에러 발생";
		case KSException.KS_ERR_FAIL_TO_CONNECT: return "프로토콜/서버 접속 에러 발생";
		case KSException.KS_ERR_CMP_FAIL_TO_UPDATE: return "인증서 업데이트 에러";
		case KSException.KS_INVALID_CERTIFICATE: return "잘못된 인증서이거나 입력값 오류";
		case KSException.KS_ERR_SIGN_FAIL: return "전자서명 에러";
		case KSException.KS_ERR_SIGN_NOT_SUPPORTED_ALG_ID: return "지원하지 않는 전자서명 알고리즘";
		case KSException.KS_INVALID_PWD_SHORT_LENGTH: return "인증서 비밀번호 유형 오류(길이)";
		case KSException.KS_INVALID_PWD_NO_ALPHABET: return "인증서 비밀번호 유형 오류(영문 없음)";
		case KSException.KS_INVALID_PWD_NO_NUMERIC: return "인증서 비밀번호 유형 오류(숫자 없음)";
		case KSException.KS_INVALID_PWD_NO_SPECIAL_CHAR: return "인증서 비밀번호 유형 오류(특수문자 없음)";
		case KSException.KS_INVALID_PWD_UNAVAILABLE_CHAR: return "인증서 비밀번호 유형 오류(사용금지 특수문자)";
		case KSException.KS_INVALID_PWD_REPEATED_SAME_CHARS: return "인증서 비밀번호 유형 오류(동일한 문자 3회 이상 반복)";
		case KSException.KS_INVALID_PWD_REPEATED_TWO_CHARS: return "인증서 비밀번호 유형 오류(연속된 문자 2회 이상 반복)";
		case KSException.KS_INVALID_PWD_REPEATED_THREE_CHARS: return "인증서 비밀번호 유형 오류(연속된 문자 3회 이상 반복)";
		case KSException.KS_INVALID_PWD_CONSECUTIVE_LETTERS: return "인증서 비밀번호 유형 오류(문자열의 일부가 개인정보 포함/쉬운 문자열 반복)";
		case KSException.CRYPTO_BLOCKSIZE_IS_INVALID: return "암호화 블록 크기 오류";
		case KSException.CRYPTO_PLAINTEXT_IS_NULL: return "암호화할 데이터 없음";
		case KSException.CRYPTO_IV_IS_NULL: return "초기 벡터 없음";
		case KSException.CRYPTO_KEY_IS_NULL: return "암호화 키 없음";
		case KSException.CRYPTO_PADDING_IS_INVALID: return "암호화 패딩 오류";
		case KSException.CRYPTO_ENCRYPTING_IS_FAILED: return "암호화 실패";
		case KSException.CRYPTO_DECRYPTING_IS_FAILED: return "복호화 실패";
		case KSException.FAIL_TRANSKEY_DECRYPT: return "보안 키패드 입력값 복호화 실패";
		case KSException.QR_READING_CERT_IS_FAILED: return "QR 인증서 읽기 실패";
		case KSException.QR_SERVERCERT_IS_INVALID: return "QR 서버 인증서 오류";
		case KSException.QR_NO_SUCH_ALGORITHM: return "QR 지원하지 않는 알고리즘";
		case KSException.QR_KEY_MANAGEMENT: return "QR 키 관리 오류";
		case KSException.QR_KEY_STORE: return "QR 키 저장소 오류";
		case KSException.QR_UNCOVERABLE_KEY: return "QR 키 복구 불가";
		case KSException.QR_UNSUPPORTED_ENCODING: return "QR 지원하지 않는 인코딩";
		case KSException.QR_CLIENT_PROTOCOL: return "QR 통신 프로토콜 오류";
		case KSException.QR_NO_PEER_CERTIFICATE: return "QR 서버 인증서 없음";
		case KSException.QR_REQUEST_IS_FAILED: return "QR 요청 실패";
		case KSException.QR_RESPONSE_IS_FAILED: return "QR 응답 실패";
		case KSException.QR_PARSING_RESULT_IS_FAILED: return "QR 결과 분석 실패";
		case KSException.QR_VALUE_IS_INVALID: return "QR 값 오류";
		case KSException.QR_CODE_IS_INVALID: return "QR 코드 오류";
		case KSException.QR_HOST_NAME_IS_NULL: return "QR 서버 주소 없음";
		case KSException.FAIL_HSA_READ_CERT: return "인증서 읽기 실패";
		case KSException.FAIL_HSA_ENCRYPTION: return "인증서 이동 암호화 실패";
		case KSException.FAIL_HSA_DECRYPTION: return "인증서 이동 복호화 실패";
		case KSException.FAIL_HSA_KEY_INIT: return "인증서 이동 키 생성 실패";
		case KSException.FAIL_HSA_KEY_FINAL: return "인증서 이동 키 교환 실패";
		case KSException.FAIL_HSA_NOT_MATCHED: return "인증번호가 일치하지 않음";
		case KSException.FAIL_HSA_NETWORK_READ: return "인증서 이동 서버 수신 실패";
		case KSException.FAIL_HSA_NETWORK_WRITE: return "인증서 이동 서버 송신 실패";
		case KSException.FAIL_HSA_NETWORK_CONNECTION: return "인증서 이동 서버 접속 실패";
		case KSException.FAIL_HSA_HANDSHAKE: return "인증서 이동 서버 핸드쉐이크 실패";
		case KSException.FAIL_HSA_PUTIDV: return "본인확인 정보 전송 실패";
		case KSException.FAIL_HSA_PUT_PHONENUM: return "전화번호 전송 실패";
		case KSException.FAIL_PKCS_DEC_PRIKEY: return "개인키 복호화 실패";
		case KSException.FAIL_PKCS_VERIFY: return "개인키 검증 실패";
		case KSException.FAIL_PKCS_IO: return "인증서 파일 입출력 오류";
		case KSException.FAIL_PKCS_BUFFER_OVERFLOW: return "버퍼 크기 초과";
		case KSException.FAIL_PKCS_ETC: return "개인키 처리 오류";
		case KSException.FAIL_CERT_INVALID_INPUT: return "인증서 입력값 오류";
		case KSException.FAIL_CERT_DELETE: return "인증서 삭제 실패";
		case KSException.FAIL_KEY_DELETE: return "개인키 삭제 실패";
		case KSException.KSCERTIFICATE_IS_NULL: return "인증서 없음";
		case KSException.PASSWORD_IS_NULL: return "비밀번호 없음";
		case KSException.FAIL_MAKECERTLIST: return "인증서 목록 생성 실패";
		case KSException.HASH_IS_NULL: return "해시값 없음";
		case KSException.FILEINFO_IS_NULL: return "파일 정보 없음";
		case KSException.PRIVATE_KEY_IS_NULL: return "개인키 없음";
		case KSException.SIGNING_TIME_IS_NULL: return "서명 시각 없음";
		case KSException.FAIL_NOT_EXIST_LIBRARY: return "라이브러리 없음";
		case KSException.APP_NATIVE_INIT_SUCC: return "앱 네이티브 초기화 성공";
		case KSException.SYSTEM_NATIVE_INIT_SUCC: return "시스템 네이티브 초기화 성공";
		case KSException.PATH_NATIVE_INIT_SUCC: return "경로 네이티브 초기화 성공";
		case KSException.FAILED_TO_DECRYPT_PROTECTED_DATA: return "보호 데이터 복호화 실패";
		case KSException.FAILED_INVALID_DUMMY_DATA: return "더미 데이터 오류";
		case KSException.EMPTY_PROTECTED_DATA: return "보호 데이터 없음";
		case KSException.FAILED_MYDATA_NEGATIVE_PARAMETER: return "마이데이터 입력값 오류";
		case KSException.FAILED_MYDATA_DER_INVALID_LENGTH: return "마이데이터 DER 길이 오류";
		case KSException.FAILED_MYDATA_USER_AGREE_INFO_EMPTY: return "마이데이터 동의 정보 없음";
		case KSException.FAILED_MYDATA_NULL_BUFFER: return "마이데이터 버퍼 없음";
		case KSException.FAILED_MYDATA: return "마이데이터 처리 실패";
		case KSException.KS_FAIL_CONNECT_SERVER: return "서버 접속 실패";
		case KSException.KS_INVALID_PASSWORD: return "비밀번호가 일치하지 않음";
		case KSException.KS_FAIL_TO_GET_VIDRANDOM: return "본인확인 난수 얻기 실패";
		case KSException.KS_FAIL_TO_CHANGE_PASSWORD: return "비밀번호 변경 실패";
		case KSException.KS_FAIL_TO_SELF_VERIFY: return "인증서 자체 검증 실패";
		case KSException.KS_FAIL_TO_CRL_VERIFY: return "인증서 폐지 목록 검증 실패";
		case KSException.KS_FAIL_TO_GET_RANDOM: return "난수 얻기 실패";
		case KSException.KS_FAIL_TO_GET_ENVELOPE: return "전자봉투 얻기 실패";
		case KSException.FAILED_CLOUD_BIO_ADD_PIN: return "클라우드 생체 PIN 등록 실패";
		case KSException.FAILED_CLOUD_BIO_INIT: return "클라우드 생체인증 초기화 실패";
		case KSException.FAILED_CLOUD_BIO_INVALID_PIN: return "클라우드 생체 PIN 오류";
		case KSException.FAILED_CLOUD_BIO_PROC: return "클라우드 생체인증 처리 실패";
		case KSException.FAILED_CLOUD_INVALID_INPUT: return "클라우드 입력값 오류";
		case KSException.FAILED_CLOUD_INVALID_CLOUD_CERT: return "클라우드 인증서 오류";
		case KSException.FAILED_CLOUD_LOCAL_SAVE_FAILED: return "클라우드 인증서 저장 실패";
		case KSException.FAILED_CLOUD_NOT_SUPPORT_ANDROID_VERSION: return "클라우드를 지원하지 않는 안드로이드 버전";
		case KSException.FAILED_CLOUD_NO_CACHED_CERTIFICATE: return "클라우드 저장 인증서 없음";
		case KSException.FAILED_CLOUD_INVALID_PASSWORD: return "클라우드 비밀번호 오류";
		case KSException.FAILED_TOO_LONG_VALIDITY: return "유효기간이 너무 긴 인증서";
		case KSException.FAILED_MYDATA_INVALID_JSON: return "마이데이터 JSON 오류";
		default: return "인증서 처리 중 오류가 발생했습니다";
		}
	}

	public String TranslateICRPErrorMessage(String message) {
		return message;
	}

	public String TranslateStringPolicy(String certPolicy) {
		return certPolicy == null ? null : IftEngine.oidDisplayName(certPolicy);
	}
}
