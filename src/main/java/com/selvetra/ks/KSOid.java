package com.selvetra.ks;

/**
 * 인증서 해석에 쓰는 OID 값들 (DER 내용 바이트, tag와 length 제외).
 */
public class KSOid {
    private KSOid() {
    }

    /** KCDSA 공개키 알고리즘 1.2.410.200004.1.1 */
    public static final byte[] publickeyIDKCDSA = { (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x01 };
    /** 1.2.840.113549.1.1.5 */
    public static final byte[] sha1WithRSAEncryption = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x05 };
    /** 1.2.840.113549.1.1.11 */
    public static final byte[] sha256WithRSAEncryption = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x0B };
    /** 1.2.840.113549.1.1.4 */
    public static final byte[] md5WithRSAEncryption = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x04 };
    /** 2.5.4.3 */
    public static final byte[] commonName = { (byte) 0x55, (byte) 0x04, (byte) 0x03 };
    /** 2.5.4.6 */
    public static final byte[] countryName = { (byte) 0x55, (byte) 0x04, (byte) 0x06 };
    /** 2.5.4.7 */
    public static final byte[] localityName = { (byte) 0x55, (byte) 0x04, (byte) 0x07 };
    /** 2.5.4.8 */
    public static final byte[] stateName = { (byte) 0x55, (byte) 0x04, (byte) 0x08 };
    /** 2.5.4.10 */
    public static final byte[] organizationName = { (byte) 0x55, (byte) 0x04, (byte) 0x0A };
    /** 2.5.4.11 */
    public static final byte[] orgUnitName = { (byte) 0x55, (byte) 0x04, (byte) 0x0B };
    /** 2.5.29.17 */
    public static final byte[] subjectAltName = { (byte) 0x55, (byte) 0x1D, (byte) 0x11 };
    /** 2.5.29.32 */
    public static final byte[] certificatePolicies = { (byte) 0x55, (byte) 0x1D, (byte) 0x20 };
    /** 1.3.6.1.5.5.7.2.2 */
    public static final byte[] userNotice = { (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x02, (byte) 0x02 };

    /** 1.2.410.200004.1.15 */
    public static final byte[] pbeWithSHA1AndSEED = { (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x0F };
    /** 1.2.410.200004.1.4 */
    public static final byte[] seedCBC = { (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x04 };
    /** 1.2.840.113549.1.5.13 */
    public static final byte[] idPBES2 = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x05, (byte) 0x0D };
    /** 1.2.840.113549.1.5.12 */
    public static final byte[] idPBKDF2 = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x05, (byte) 0x0C };
    /** 1.2.840.113549.2.7, the PBKDF2 default PRF */
    public static final byte[] hmacWithSHA1 = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x02, (byte) 0x07 };
    /** 1.2.840.113549.1.1.1 */
    public static final byte[] rsaEncryption = { (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x01 };
    /** 1.2.410.200004.10.1.1.3 (VID 난수) */
    public static final byte[] randomNum = { (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x0A, (byte) 0x01, (byte) 0x01, (byte) 0x03 };

    /** oid 내용 바이트가 target과 같은지 */
    public static boolean equals(byte[] oid, byte[] target) {
        return oid != null && oid.length == target.length && Asn1Util.compare(oid, 0, target, 0, target.length) == 0;
    }
}
