package com.seltavel.cloud.core;

/**
 * Object identifiers as the DER code compares and writes them: the KCDSA key OID as bare content
 * bytes (X509 keeps the decoded content), the RSA and digest algorithms as whole AlgorithmIdentifier
 * SEQUENCEs with NULL parameters, and the rest as OBJECT IDENTIFIER TLVs (tag 06 and length first).
 */
public class Oid {

    /** 1.2.410.200004.1.1 */
    public static final byte[] publickeyIDKCDSA = {(byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x01};
    /** 1.2.840.113549.1.1.1 rsaEncryption, with NULL parameters */
    public static final byte[] RSAEncryption = {(byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x05, (byte) 0x00};
    /** 1.2.840.113549.1.1.4 */
    public static final byte[] MD5WithRSAEncryption = {(byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x04, (byte) 0x05, (byte) 0x00};
    /** 1.2.840.113549.1.1.5 */
    public static final byte[] SHA1WithRSAEncryption = {(byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x00};
    /** 1.2.840.113549.1.1.11 */
    public static final byte[] SHA256WithRSAEncryption = {(byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x01, (byte) 0x0B, (byte) 0x05, (byte) 0x00};
    /** 1.3.14.3.2.26 */
    public static final byte[] digestAlgorithmSha1 = {(byte) 0x30, (byte) 0x09, (byte) 0x06, (byte) 0x05, (byte) 0x2B, (byte) 0x0E, (byte) 0x03, (byte) 0x02, (byte) 0x1A, (byte) 0x05, (byte) 0x00};
    /** 2.16.840.1.101.3.4.2.1 SHA-256 */
    public static final byte[] digestAlgorithmSha2 = {(byte) 0x30, (byte) 0x0D, (byte) 0x06, (byte) 0x09, (byte) 0x60, (byte) 0x86, (byte) 0x48, (byte) 0x01, (byte) 0x65, (byte) 0x03, (byte) 0x04, (byte) 0x02, (byte) 0x01, (byte) 0x05, (byte) 0x00};
    /** 1.2.840.113549.1.7.1 */
    public static final byte[] pkcs7Data = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x01};
    /** 1.2.840.113549.1.7.2 */
    public static final byte[] pkcs7SignedData = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x02};
    /** 1.2.840.113549.1.7.3 */
    public static final byte[] pkcs7EnvelopedData = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x03};
    /** 1.2.840.113549.1.7.4 */
    public static final byte[] pkcs7SignedAndEnvelopedData = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x07, (byte) 0x04};
    /** 1.2.840.113549.1.5.12 */
    public static final byte[] idPBKDF2 = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x05, (byte) 0x0C};
    /** 1.2.840.113549.2.7 hmacWithSHA1, the PBKDF2 default PRF; hmacWithSHA224 to hmacWithSHA512-256 end in 8 to 13 */
    public static final byte[] hmacWithSHA1 = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x02, (byte) 0x07};
    /** 1.2.840.113549.1.5.13 */
    public static final byte[] idPBES2 = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x05, (byte) 0x0D};
    /** 1.2.410.200004.1.4 seedCBC (Pkcs5 id 4) */
    public static final byte[] pbeWithSHA1AndSEED = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x04};
    /** 1.2.410.200004.1.15 pbeWithSHA1AndSEED-CBC (Pkcs5 id 15) */
    public static final byte[] pbeWithSHA1AndSEED1 = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x0F};
    /** 1.2.840.113549.1.12.1.3 pbeWithSHAAnd3-KeyTripleDES-CBC (Pkcs5 id 3) */
    public static final byte[] pbeWith3KeyTDES = {(byte) 0x06, (byte) 0x0A, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x0C, (byte) 0x01, (byte) 0x03};
    /** 1.2.410.200004.1.20 Pkcs5 id 20 */
    public static final byte[] pbeWithSHA1AndARIA = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x14};
    /** 1.2.410.200004.1.20 Pkcs5 id 20 */
    public static final byte[] pbes1WithSHA1AndARIA = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x14};
    /** 1.2.410.200004.1.12 Pkcs5 id 12 */
    public static final byte[] p12kdfWithSHA1AndSEED = {(byte) 0x06, (byte) 0x08, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x01, (byte) 0x0C};
    /** 1.2.410.200004.10.1.1.3 randomNum of the identify data */
    public static final byte[] vidAttribute = {(byte) 0x06, (byte) 0x0A, (byte) 0x2A, (byte) 0x83, (byte) 0x1A, (byte) 0x8C, (byte) 0x9A, (byte) 0x44, (byte) 0x0A, (byte) 0x01, (byte) 0x01, (byte) 0x03};
    /** 2.5.4.3 */
    public static final byte[] commonName = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x03};
    /** 2.5.4.5 */
    public static final byte[] serialNumber = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x05};
    /** 2.5.4.6 */
    public static final byte[] country = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x06};
    /** 2.5.4.7 */
    public static final byte[] localityName = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x07};
    /** 2.5.4.8 */
    public static final byte[] stateOrProvinceName = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x08};
    /** 2.5.4.9 */
    public static final byte[] streetAddress = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x09};
    /** 2.5.4.10 */
    public static final byte[] organizationName = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x0A};
    /** 2.5.4.11 */
    public static final byte[] organizationalUnit = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x0B};
    /** 2.5.4.46 */
    public static final byte[] dnQualifier = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x04, (byte) 0x2E};
    /** 1.2.840.113549.1.9.1 */
    public static final byte[] emailAddress = {(byte) 0x06, (byte) 0x09, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86, (byte) 0xF7, (byte) 0x0D, (byte) 0x01, (byte) 0x09, (byte) 0x01};
    /** 0.9.2342.19200300.100.1.25 */
    public static final byte[] domainComponent = {(byte) 0x06, (byte) 0x0A, (byte) 0x09, (byte) 0x92, (byte) 0x26, (byte) 0x89, (byte) 0x93, (byte) 0xF2, (byte) 0x2C, (byte) 0x64, (byte) 0x01, (byte) 0x19};
    /** 2.5.29.14 */
    public static final byte[] subjectKeyIdentifier = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x0E};
    /** 2.5.29.15 */
    public static final byte[] keyUsage = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x0F};
    /** 2.5.29.17 */
    public static final byte[] subjectAltName = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x11};
    /** 2.5.29.18 */
    public static final byte[] issuerAltName = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x12};
    /** 2.5.29.31 */
    public static final byte[] crlDistributionPoint = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x1F};
    /** 2.5.29.32 */
    public static final byte[] certificatePolicies = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x20};
    /** 2.5.29.35 */
    public static final byte[] authorityKeyIdentifier = {(byte) 0x06, (byte) 0x03, (byte) 0x55, (byte) 0x1D, (byte) 0x23};
    /** 1.3.6.1.5.5.7.1.1 */
    public static final byte[] authorityInfoAccess = {(byte) 0x06, (byte) 0x08, (byte) 0x2B, (byte) 0x06, (byte) 0x01, (byte) 0x05, (byte) 0x05, (byte) 0x07, (byte) 0x01, (byte) 0x01};
}
