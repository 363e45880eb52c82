/*
 * Carries a failure from the library as an exception with a public integer errorCode and holds the
 * catalogue of error-code constants, most of them negative and grouped by the component that
 * raises them. getMessage picks its text from customMessage, which every constructor sets: a
 * non-empty custom text is returned as is, an empty one makes the code look up translated text for
 * errorCode through KSUtil's translator, and null falls back to the text passed to Exception. The
 * signing and MyData classes in this document build these exceptions from negative native return
 * values.
 */
package com.selvetra.ks;

/**
 *   KSException 에러 내용
 *
 *   오류 코드는 음수 값을 가짐.
 *
 */
public class KSException extends Exception
{
	/**
	 * 에러코드
	 */
	public int errorCode;
	/**
	 * Three states drive getMessage: null uses Exception's message, empty means translate
	 * errorCode, and non-empty is returned verbatim; each constructor shown assigns it, so it is
	 * never null through them.
	 */
	private String customMessage;

	@Override
	public String getMessage()
	{
		// Only reachable if customMessage was never assigned, since the constructors set it to
		// either "" or the caller's message.
		if (customMessage == null)
		{
			return super.getMessage();
		}
		// An empty string is the signal to translate the code, so only a real custom text
		// short-circuits here.
		if (customMessage.length() > 0) 
		{
			return customMessage;
		}
		// The translated text is followed by the raw code in brackets, e.g. errorCode -3501 gives
		// the translator's text for -3501 followed by "[-3501]".
		return KSUtil.getTranslator().TranslateKSExceptionErrorMessage(errorCode) + "[" + String.valueOf(errorCode) + "]";
	}
	
    // 연산 성공
	/**
	 * 연산 성공
	 */
    public static final int SUCC = 0;
    
    // 에러코드 - ks key exchange
    
    /**
     * 키교환 에러 발생
     */
    public static final int KS_FAIL_EXCHANGE_KEY = -2000;
    
    /**
     * 프로토콜/키교환 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_KEY_SHARING = -212;
    
    /**
     * 프로토콜/핸드쉐이크 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_HANDSHAKE = -211;
    
    /**
     * 프로토콜/인증서 인코딩 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_DECODE_CERT = -213;
    
    /**
     * 프로토콜/메세지 읽기 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_READ_MSG = -214;
    
    /**
     * 프로토콜/메세지 쓰기 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_WRITE_MSG = -215;
    
    /**
     * 프로토콜/메세지 암호화 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_ENC_MSG = -216;
    
    /**
     * 프로토콜/메세지 복호화 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_DEC_MSG = -217;
    
    /**
     * 프로토콜/서버 접속 에러 발생
     */
    public static final int KS_ERR_FAIL_TO_CONNECT = -210;
    
    // 에러코드 - ks cmp
    
    /**
     * 인증서 업데이트 에러
     */
    public static final int KS_ERR_CMP_FAIL_TO_UPDATE = -1201;
    
    // common
    
    /**
     * 통합시 발생하는 에러 or 파라미터 입력값 오류
     */
    public static final int KS_INVALID_CERTIFICATE = -101;
    
    // sign
    
    /**
     * 전자서명시 발생하는 에러
     */
    public static final int KS_ERR_SIGN_FAIL = -1101;
    
    /**
     * 전자서명시 발생하는 에러
     */
    public static final int KS_ERR_SIGN_NOT_SUPPORTED_ALG_ID = -1102;
    
    // pwd
    
    /**
     * 인증서 비밀번호 유형 오류(길이)
     */
    public static final int KS_INVALID_PWD_SHORT_LENGTH = -1501;
    
    /**
     * 인증서 비밀번호 유형 오류(영문 없음)
     */
    public static final int KS_INVALID_PWD_NO_ALPHABET = -1502;
    
    /**
     * 인증서 비밀번호 유형 오류(숫자 없음)
     */
    public static final int KS_INVALID_PWD_NO_NUMERIC = -1503;
    
    /**
     * 인증서 비밀번호 유형 오류(특수문자 없음)
     */
    public static final int KS_INVALID_PWD_NO_SPECIAL_CHAR = -1504;
    
    /**
     * 인증서 비밀번호 유형 오류(사용금지 특수문자)
     */
    public static final int KS_INVALID_PWD_UNAVAILABLE_CHAR = -1505;
    
    /**
     * 인증서 비밀번호 유형 오류(동일한 문자 3회 이상 반복)
     */
    public static final int KS_INVALID_PWD_REPEATED_SAME_CHARS = -1506;
    
    /**
     * 인증서 비밀번호 유형 오류(연속된 문자 2회 이상 반복)
     */
    public static final int KS_INVALID_PWD_REPEATED_TWO_CHARS = -1507;
    
    /**
     * 인증서 비밀번호 유형 오류(연속된 문자 3회 이상 반복)
     */
    public static final int KS_INVALID_PWD_REPEATED_THREE_CHARS = -1508;
    
    /**
     * 인증서 비밀번호 유형 오류(문자열의 일부가 개인정보 포함/쉬운 문자열 반복)
     */
    public static final int KS_INVALID_PWD_CONSECUTIVE_LETTERS = -1509;
    
    // //////////////////////////////////////////////////
    // KSCrypto 에러들
    // //////////////////////////////////////////////////
    public static final int CRYPTO_BLOCKSIZE_IS_INVALID = -3502;
    /**
     * Codes -3502 to -3508 continue the range whose -3501 is declared under the TransKey heading
     * below.
     */
    public static final int CRYPTO_PLAINTEXT_IS_NULL = -3503;
    public static final int CRYPTO_IV_IS_NULL = -3504;
    public static final int CRYPTO_KEY_IS_NULL = -3505;
    public static final int CRYPTO_PADDING_IS_INVALID = -3506;
    public static final int CRYPTO_ENCRYPTING_IS_FAILED = -3507;
    public static final int CRYPTO_DECRYPTING_IS_FAILED = -3508;

    // //////////////////////////////////////////////////
    // KSTransKey 에러들
    // //////////////////////////////////////////////////
    public static final int FAIL_TRANSKEY_DECRYPT = -3501;

    // //////////////////////////////////////////////////
    // KSQRTokenUtil 에러들
    // //////////////////////////////////////////////////
    public static final int QR_READING_CERT_IS_FAILED = -3100;
    /**
     * QR token codes run contiguously from -3100 to -3114.
     */
    public static final int QR_SERVERCERT_IS_INVALID = -3101;
    public static final int QR_NO_SUCH_ALGORITHM = -3102;
    public static final int QR_KEY_MANAGEMENT = -3103;
    public static final int QR_KEY_STORE = -3104;
    public static final int QR_UNCOVERABLE_KEY = -3105;
    public static final int QR_UNSUPPORTED_ENCODING = -3106;
    public static final int QR_CLIENT_PROTOCOL = -3107;
    public static final int QR_NO_PEER_CERTIFICATE = -3108;
    public static final int QR_REQUEST_IS_FAILED = -3109;
    public static final int QR_RESPONSE_IS_FAILED = -3110;
    public static final int QR_PARSING_RESULT_IS_FAILED = -3111;
    public static final int QR_VALUE_IS_INVALID = -3112;
    public static final int QR_CODE_IS_INVALID = -3113;
    public static final int QR_HOST_NAME_IS_NULL = -3114;

    // //////////////////////////////////////////////////
    // KSCertificate 에러들
    // //////////////////////////////////////////////////
    public static final int FAIL_HSA_READ_CERT = -3201;
    /**
     * Codes -3201 to -3212 form one contiguous block under the KSCertificate heading.
     */
    public static final int FAIL_HSA_ENCRYPTION = -3202;
    public static final int FAIL_HSA_DECRYPTION = -3203;
    public static final int FAIL_HSA_KEY_INIT = -3204;
    public static final int FAIL_HSA_KEY_FINAL = -3205;
    public static final int FAIL_HSA_NOT_MATCHED = -3206;
    public static final int FAIL_HSA_NETWORK_READ = -3207;
    public static final int FAIL_HSA_NETWORK_WRITE = -3208;
    public static final int FAIL_HSA_NETWORK_CONNECTION = -3209;
    public static final int FAIL_HSA_HANDSHAKE = -3210;
    public static final int FAIL_HSA_PUTIDV = -3211;
    public static final int FAIL_HSA_PUT_PHONENUM = -3212;

    // //////////////////////////////////////////////////
    // KSPkcs 에러들
    // //////////////////////////////////////////////////
    public static final int FAIL_PKCS_DEC_PRIKEY = -3001;
    /**
     * PKCS codes -3001 to -3005; the three below continue the same range with -3006 to -3008.
     */
    public static final int FAIL_PKCS_VERIFY = -3002;
    public static final int FAIL_PKCS_IO = -3003;
    public static final int FAIL_PKCS_BUFFER_OVERFLOW = -3004;
    public static final int FAIL_PKCS_ETC = -3005;

    /**
     * Certificate input and delete failures share the -3000 range with the PKCS codes.
     */
    public static final int FAIL_CERT_INVALID_INPUT = -3006;
    public static final int FAIL_CERT_DELETE = -3007;
    public static final int FAIL_KEY_DELETE = -3008;


    // //////////////////////////////////////////////////
    // KSNativeExceptionTranslator 에러들
    // //////////////////////////////////////////////////
    public static final int KSCERTIFICATE_IS_NULL = -3602;
    /**
     * Codes -3602 to -3608 report a null or missing argument, or a failed certificate list, ahead
     * of a native call.
     */
    public static final int PASSWORD_IS_NULL = -3603;
    public static final int FAIL_MAKECERTLIST = -3604;
    public static final int HASH_IS_NULL = -3605;
    public static final int FILEINFO_IS_NULL = -3606;
    public static final int PRIVATE_KEY_IS_NULL = -3607;
    public static final int SIGNING_TIME_IS_NULL = -3608;

    
    // //////////////////////////////////////////////////
    // KSUtil 에러들
    // //////////////////////////////////////////////////
    public static final int FAIL_NOT_EXIST_LIBRARY = -3703;
    
    /**
     * A boolean flag, not an error code, despite sitting among the integer constants.
     */
    public final static boolean IS_NEW = true;
    
    // //////////////////////////////////////////////////
    // KSAppInterface 에러들
    // //////////////////////////////////////////////////
    public static final int APP_NATIVE_INIT_SUCC = -3700;
    /**
     * These init codes are negative like the error codes, so a plain "< 0 means failure" test
     * treats them as failures.
     */
    public static final int SYSTEM_NATIVE_INIT_SUCC = -3701;
    public static final int PATH_NATIVE_INIT_SUCC = -3702;

    // //////////////////////////////////////////////////
    // Protected 에러들
    // //////////////////////////////////////////////////
    public static final int FAILED_TO_DECRYPT_PROTECTED_DATA = -3802;
    /**
     * The protected-data group spans -3801 to -3803, with -3801 declared last.
     */
    public static final int FAILED_INVALID_DUMMY_DATA = -3803;
    public static final int EMPTY_PROTECTED_DATA = -3801;
    
    // //////////////////////////////////////////////////
    // MyData 에러들
    // //////////////////////////////////////////////////
    public static final int FAILED_MYDATA_NEGATIVE_PARAMETER = -3901;
    /**
     * KSMyData.UCPIDRequestInfo maps native results -1 to -4 onto -3901 to -3904, and any other
     * negative result onto FAILED_MYDATA (-3905).
     */
    public static final int FAILED_MYDATA_DER_INVALID_LENGTH = -3902;
    public static final int FAILED_MYDATA_USER_AGREE_INFO_EMPTY = -3903;
    public static final int FAILED_MYDATA_NULL_BUFFER = -3904;
    public static final int FAILED_MYDATA = -3905;


    // //////////////////////////////////////////////////
    // CRL 에러들
    // //////////////////////////////////////////////////
    public static final String SUCC_CRL_VALID_CERT = "해당 인증서는 유효한 인증서입니다.";
    /**
     * CRL results are message strings rather than codes; they fit only the String constructor,
     * whose getMessage then returns the text unchanged.
     */
    public static final String FAIL_CRL_SEND_SERVER = "CRL 검증 서버로 메시지를 전송할 수 없습니다.";
    public static final String FAIL_CRL_RECV_SERVER = "CRL 검증 서버로부터 메시지를 수신할 수 없습니다.";
    public static final String FAIL_CRL_CONNECT_SERVER = "CRL 검증 서버와 연결할 수 없습니다.";
    public static final String FAIL_CRL_HANDSHAKE = "CRL 검증 서버와 키교환을 실패하였습니다.";
    public static final String FAIL_CRL_INVALID_CERT = "해당 인증서는 유효하지 않은 인증서입니다.";
    public static final String FAIL_CRL_READ_CERT = "인증서를 로드할 수 없습니다.";

    // //////////////////////////////////////////////////
    // --- CLOUD 관련 에러들
    // //////////////////////////////////////////////////
    public static final int KS_FAIL_CONNECT_SERVER = -1000;
    /**
     * KSKoscom's signing helpers compare the signing result against KS_INVALID_PASSWORD (-1001)
     * before throwing; note -1002 and -1003 are declared out of order.
     */
    public static final int KS_INVALID_PASSWORD = -1001;
    public static final int KS_FAIL_TO_GET_VIDRANDOM = -1003;
    public static final int KS_FAIL_TO_CHANGE_PASSWORD = -1002;
    public static final int KS_FAIL_TO_SELF_VERIFY = -1004;
    public static final int KS_FAIL_TO_CRL_VERIFY = -1005;
    public static final int KS_FAIL_TO_GET_RANDOM = -1006;
    public static final int KS_FAIL_TO_GET_ENVELOPE = -1007;
    
    // 클라우드 BIO 관련
    public static final int FAILED_CLOUD_BIO_ADD_PIN = -5002;
    /**
     * Cloud biometric codes -5001 to -5004, with the invalid-PIN code declared after the others.
     */
    public static final int FAILED_CLOUD_BIO_INIT = -5003;
    public static final int FAILED_CLOUD_BIO_INVALID_PIN = -5001;
    public static final int FAILED_CLOUD_BIO_PROC = -5004;
    
    /**
     * General cloud failures occupy -4001 to -4007.
     */
    public static final int FAILED_CLOUD_INVALID_INPUT = -4001;
    public static final int FAILED_CLOUD_INVALID_CLOUD_CERT = -4002;
    public static final int FAILED_CLOUD_LOCAL_SAVE_FAILED = -4003;
    public static final int FAILED_CLOUD_NOT_SUPPORT_ANDROID_VERSION = -4004;
    public static final int FAILED_CLOUD_NO_CACHED_CERTIFICATE = -4005;
    public static final int FAILED_CLOUD_INVALID_PASSWORD = -4006;
    public static final int FAILED_TOO_LONG_VALIDITY = -4007;

    /**
     * Stands apart from the -3900 MyData block in its own -6000 range.
     */
    public static final int FAILED_MYDATA_INVALID_JSON = -6001;

  /**
   * 기본 생성자
   */
  public KSException() {
    // errorCode stays 0 (SUCC), so getMessage returns the translator's text for 0 followed by
    // "[0]".
    this.customMessage = "";
  }

  /**
   * errorCode를 지정하여 Exception Class 선언
   * @param _errorCode error code
   */
  public KSException(int _errorCode) {
    // Empty rather than null so getMessage takes the translation path for _errorCode.
    this.customMessage = "";
    this.errorCode = _errorCode;
  }

  /**
   * @param _errorCode error code
   * @param _message error message
   */
  public KSException(int _errorCode, String _message) {
    // The text passed to Exception is kept, but getMessage does not return it.
    super(_message);
    // Because this is empty, getMessage returns the translated text for _errorCode instead of
    // _message.
    this.customMessage = "";
    this.errorCode = _errorCode;
  }

  /**
   * @param message error message
   */
  public KSException(String message) {
    // errorCode is left at 0 with this constructor, so callers checking the code see SUCC.
    super(message);
    // Non-empty text is returned verbatim by getMessage; an empty message falls through to the
    // translator with code 0, and null makes getMessage return Exception's message, which is also
    // null.
    this.customMessage = message;
  }
}
