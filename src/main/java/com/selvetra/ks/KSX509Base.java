package com.selvetra.ks;

import java.math.BigInteger;

/**
 * DER로 인코딩된 X.509 인증서를 해석하여 각 항목을 필드로 담습니다.
 * @see KSX509Util
 */
public class KSX509Base {
    /** 인증서 버전 (1, 2, 3) */
    public int version = 1;
    public BigInteger serialNumber;
    /** 일련번호 INTEGER 내용 바이트 */
    public byte[] serialNumberBytes;
    /** 일련번호 INTEGER TLV 전체 */
    public byte[] serialNumberDer;
    /** 서명 알고리즘 이름: "sha1RSA", "sha256RSA", "md5RSA" 또는 "Unknown" */
    public String signatureAlgorithm = "Unknown";
    /** signatureAlgorithm과 같은 값 */
    public String sigAlg = "Unknown";
    public byte[] issuerDer;
    public DistinguishedName issuerDn;
    /** 유효기간 시작 (UTCTime 내용, 예 "250101000000Z") */
    public byte[] issuedDate;
    /** 유효기간 끝 (UTCTime 내용) */
    public byte[] expirationDate;
    public byte[] subjectDer;
    public DistinguishedName subject;
    /** 공개키 알고리즘 OID 내용 바이트 */
    public byte[] keyAlgOid;
    /** 공개키 BIT STRING의 키 바이트 (RSA면 PKCS#1 RSAPublicKey DER) */
    public byte[] publicKey;
    /** publicKey와 같은 값 */
    public byte[] subjectPublicKey;
    public KSX509Extensions extensions = new KSX509Extensions();

    public KSX509Base() {
    }

    public KSX509Base(byte[] data) throws KSException {
        if (data == null) {
            throw new KSException(-3602);
        }
        try {
            parse(data);
        } catch (RuntimeException e) {
            throw new KSException("invalid certificate: " + e);
        }
    }

    private void parse(byte[] src) throws KSException {
        Asn1Util.Tlv cert = Asn1Util.parseTlv(src, 0);
        Asn1Util.Tlv tbs = Asn1Util.parseTlv(src, cert.start());
        int pos = tbs.start();

        Asn1Util.Tlv t = Asn1Util.parseTlv(src, pos);
        if (t.tag == 0xA0) {
            Asn1Util.Tlv ver = Asn1Util.parseTlv(src, t.start());
            version = new BigInteger(Asn1Util.copyValue(src, ver)).intValue() + 1;
            pos = t.end();
            t = Asn1Util.parseTlv(src, pos);
        }

        serialNumberBytes = Asn1Util.copyValue(src, t);
        serialNumberDer = Asn1Util.copyTlv(src, t);
        serialNumber = new BigInteger(serialNumberBytes);
        pos = t.end();

        t = Asn1Util.parseTlv(src, pos);
        byte[] sigOid = Asn1Util.copyValue(src, Asn1Util.parseTlv(src, t.start()));
        if (KSOid.equals(sigOid, KSOid.sha1WithRSAEncryption)) {
            signatureAlgorithm = "sha1RSA";
        } else if (KSOid.equals(sigOid, KSOid.sha256WithRSAEncryption)) {
            signatureAlgorithm = "sha256RSA";
        } else if (KSOid.equals(sigOid, KSOid.md5WithRSAEncryption)) {
            signatureAlgorithm = "md5RSA";
        }
        sigAlg = signatureAlgorithm;
        pos = t.end();

        t = Asn1Util.parseTlv(src, pos);
        issuerDer = Asn1Util.copyTlv(src, t);
        issuerDn = new DistinguishedName(src, pos);
        pos = t.end();

        t = Asn1Util.parseTlv(src, pos);
        Asn1Util.Tlv notBefore = Asn1Util.parseTlv(src, t.start());
        Asn1Util.Tlv notAfter = Asn1Util.parseTlv(src, notBefore.end());
        issuedDate = Asn1Util.copyValue(src, notBefore);
        expirationDate = Asn1Util.copyValue(src, notAfter);
        pos = t.end();

        t = Asn1Util.parseTlv(src, pos);
        subjectDer = Asn1Util.copyTlv(src, t);
        subject = new DistinguishedName(src, pos);
        pos = t.end();

        t = Asn1Util.parseTlv(src, pos);
        Asn1Util.Tlv alg = Asn1Util.parseTlv(src, t.start());
        keyAlgOid = Asn1Util.copyValue(src, Asn1Util.parseTlv(src, alg.start()));
        Asn1Util.Tlv bits = Asn1Util.parseTlv(src, alg.end());
        // The first content byte of a BIT STRING counts the unused bits.
        publicKey = new byte[bits.value - 1];
        System.arraycopy(src, bits.start() + 1, publicKey, 0, publicKey.length);
        subjectPublicKey = publicKey;
        pos = t.end();

        while (pos < tbs.end()) {
            t = Asn1Util.parseTlv(src, pos);
            if (t.tag == 0xA3) {
                extensions = new KSX509Extensions(src, t.start());
            }
            pos = t.end();
        }
    }
}
