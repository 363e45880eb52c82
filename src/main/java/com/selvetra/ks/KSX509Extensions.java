package com.selvetra.ks;

/**
 * 인증서 확장 중 KSX509Util이 읽는 항목: 정책과 subjectAltName.
 */
public class KSX509Extensions {
    /** 인증서 정책, 없으면 null */
    public PolicyInformation policy;
    /** subjectAltName 확장 값 (extnValue 내용), 없으면 null */
    public byte[] subjectAltName;

    public KSX509Extensions() {
    }

    /** offset에서 시작하는 Extensions (SEQUENCE OF Extension)을 해석합니다. */
    public KSX509Extensions(byte[] src, int offset) throws KSException {
        Asn1Util.Tlv all = Asn1Util.parseTlv(src, offset);
        int pos = all.start();
        while (pos < all.end()) {
            Asn1Util.Tlv ext = Asn1Util.parseTlv(src, pos);
            Asn1Util.Tlv oidTlv = Asn1Util.parseTlv(src, ext.start());
            Asn1Util.Tlv next = Asn1Util.parseTlv(src, oidTlv.end());
            if (next.tag == 0x01) { // critical BOOLEAN
                next = Asn1Util.parseTlv(src, next.end());
            }
            byte[] oid = Asn1Util.copyValue(src, oidTlv);
            if (KSOid.equals(oid, KSOid.certificatePolicies)) {
                policy = new PolicyInformation(src, next.start());
            } else if (KSOid.equals(oid, KSOid.subjectAltName)) {
                subjectAltName = Asn1Util.copyValue(src, next);
            }
            pos = ext.end();
        }
    }
}
