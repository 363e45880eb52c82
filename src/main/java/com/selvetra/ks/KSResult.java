package com.selvetra.ks;

/** 
 * 결과값을 정의합니다.
 */
public class KSResult{
    /**
     * The QR codes occupy -3100 to -3113, next to the -3201 to -3212 HSA range.
     */
    public static final int QR_READING_CERT_IS_FAILED = -3100;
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
    
    /**
     * 성공
     */
    public static final int SUCC = 0;

    /**
     * These CRL results are message strings rather than int codes.
     */
    public static final String SUCC_CRL_VALID_CERT = "해당 인증서는 유효한 인증서입니다.";
    public static final String FAIL_CRL_INVALID_CERT = "해당 인증서는 유효하지 않은 인증서입니다.";	
    public static final String FAIL_CRL_READ_CERT = "인증서를 로드할 수 없습니다.";
    public static final String FAIL_CRL_SEND_SERVER = "CRL 검증 서버로 메시지를 전송할 수 없습니다.";
    public static final String FAIL_CRL_RECV_SERVER = "CRL 검증 서버로부터 메시지를 수신할 수 없습니다.";
    public static final String FAIL_CRL_CONNECT_SERVER = "CRL 검증 서버와 연결할 수 없습니다.";
    public static final String FAIL_CRL_HANDSHAKE = "CRL 검증 서버와 키교환을 실패하였습니다.";

    /**
     * 인증서를 읽을 수 없습니다.
     */
    public static final int FAIL_HSA_READ_CERT = -3201;

    /**
     * 암호화에 실패하였습니다.
     */
    public static final int FAIL_HSA_ENCRYPTION = -3202;

    /**
     * 복호화에 실패하였습니다.
     */
    public static final int FAIL_HSA_DECRYPTION = -3203;
    
    /**
     * 최종 세션키 초기화에 실패하였습니다.
     */
    public static final int FAIL_HSA_KEY_INIT = -3204;
    
    /**
     * 최종 세션키 생성에 실패하였습니다.
     */
    public static final int FAIL_HSA_KEY_FINAL = -3205;
    
    /**
     * 핸드쉐이크에 실패하였습니다.
     */
    public static final int FAIL_HSA_NOT_MATCHED = -3206;

    /**
     * 핸드쉐이크에 실패하였습니다.
     */
    public static final int FAIL_HSA_NETWORK_READ = -3207;

    /**
     * 핸드쉐이크에 실패하였습니다.
     */
    public static final int FAIL_HSA_NETWORK_WRITE = -3208;

    /**
     * 핸드쉐이크에 실패하였습니다.
     */
    public static final int FAIL_HSA_NETWORK_CONNECTION = -3209;

    /**
     * 핸드쉐이크에 실패하였습니다.
     */
    public static final int FAIL_HSA_HANDSHAKE = -3210;    
    
    /**
     * PutIDV 생성에 실패하였습니다.
     */
    public static final int FAIL_HSA_PUTIDV = -3211;
    
    /**
     * 휴대폰 번호 검증에 실패하였습니다.
     */
    public static final int FAIL_HSA_PUT_PHONENUM = -3212;

    /**
     * These native-init codes are negative even though some are named as successes, so a sign test
     * alone does not mean failure.
     */
    public static final int SYSTEM_NATIVE_INIT_SUCC = -3701;
    public static final int PATH_NATIVE_INIT_SUCC = -3702;
    public static final int FAIL_NOT_EXIST_LIBRARY = -3703;

    public static final int APP_NATIVE_INIT_SUCC = -3700;

    /**
     * 비밀번호가 없습니다.
     */
    public static final int PASSWORD_IS_NULL = -1001;
    
    /**
     *  비밀번호가 일치하지 않습니다.
     */
    public static final int FAIL_PKCS_INVALID_PWD = -1001;
    
    /**
     *  비밀번호가 일치하지 않습니다.
     */
    public static final int FAIL_INVALID_PASSWORD = -1001;
    
    /**
     * 개인키를 복호화할 때 오류가 나타났습니다.
     */
    public static final int FAIL_PKCS_DEC_PRIKEY = -3001;
    
    /**
     * 암호화 연산중에 오류가 나타났습니다.
     * 버퍼 길이 오류
     */
    public static final int FAIL_PKCS_BUFFER_OVERFLOW = -3004;
    
    /**
     * 서명을 생성 또는 검증하는 과정에서 타당성에 문제가 발생했습니다.
     */
    public static final int FAIL_PKCS_VERIFY = -3002;
    
    /**
     * 파일입/출력시 오류가 나타났습니다.
     */
    public static final int FAIL_PKCS_IO = -3003;
    
    /**
     * 서명 메시지 생성에러
     */
    public static final int FAIL_PKCS_MAKE_SIGNEDMSG = -3005;
    
    /**
     * 암호 연산과 무관한 에러 메시지입니다.
     */
    public static final int FAIL_PKCS_ETC = -3005;
    
    /**
     * 입력값이 올바르지 않습니다.
     */
    public static final int FAIL_CERT_INVALID_INPUT = -3006;
    
    /**
     * 인증서를 삭제하는 도중 문제가 발생하였습니다.
     */
    public static final int FAIL_CERT_DELETE = -3007;

    /**
     * 키를 삭제하는 도중 문제가 발생하였습니다.
     */
    public static final int FAIL_KEY_DELETE = -3008;
    
    /**
     * 전사키복호화 에러. 기본키 등을 확인할 것
     */
    public static final int FAIL_TRANSKEY_DECRYPT = -3501;
    
    /**
     * CRYPT관련 암호화/복호화중에 나타나는 에러값
     */
    public static final int CRYPTO_BLOCKSIZE_IS_INVALID = -3502;
    public static final int CRYPTO_PLAINTEXT_IS_NULL = -3503;
    public static final int CRYPTO_IV_IS_NULL = -3504;
    public static final int CRYPTO_KEY_IS_NULL = -3505;
    public static final int CRYPTO_PADDING_IS_INVALID = -3506;
    public static final int CRYPTO_ENCRYPTING_IS_FAILED = -3507;
    public static final int CRYPTO_DECRYPTING_IS_FAILED = -3508;
    
    /**
     * 인증서 리스트 오류
     */
    public static final int FAIL_MAKECERTLIST = -3604;
    /**
     * 인증서가 없습니다.
     */
    public static final int KSCERTIFICATE_IS_NULL = -3602;
    
}
