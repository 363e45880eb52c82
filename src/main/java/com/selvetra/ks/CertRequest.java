package com.selvetra.ks;

/**
 * KSNative.pkcs10_CertReq의 결과: PKCS#10 인증서 요청과 생성된 개인키.
 * The values are static, so each request overwrites those of the one before.
 */
public class CertRequest {
    /** PKCS#10 CertificationRequest DER */
    public static byte[] request;
    /** 요청과 함께 생성된 개인키 */
    public static byte[] privateKey;

    public byte[] getRequest() {
        return request;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }
}
