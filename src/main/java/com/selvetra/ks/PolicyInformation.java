package com.selvetra.ks;

/**
 * 인증서 정책 (certificatePolicies 확장의 첫 PolicyInformation).
 */
public class PolicyInformation {
    /** 정책 OID 내용 바이트 */
    public byte[] oid;
    /** 사용자 고지(userNotice)의 explicitText 값 바이트, 없으면 null */
    public byte[] userNotice;

    /** extnValue (SEQUENCE OF PolicyInformation)의 첫 항목을 해석합니다. */
    public PolicyInformation(byte[] src, int offset) throws KSException {
        Asn1Util.Tlv policies = Asn1Util.parseTlv(src, offset);
        Asn1Util.Tlv info = Asn1Util.parseTlv(src, policies.start());
        Asn1Util.Tlv oidTlv = Asn1Util.parseTlv(src, info.start());
        oid = Asn1Util.copyValue(src, oidTlv);
        if (oidTlv.end() >= info.end()) {
            return;
        }
        Asn1Util.Tlv qualifiers = Asn1Util.parseTlv(src, oidTlv.end());
        int pos = qualifiers.start();
        while (pos < qualifiers.end()) {
            Asn1Util.Tlv qualifierInfo = Asn1Util.parseTlv(src, pos);
            Asn1Util.Tlv idTlv = Asn1Util.parseTlv(src, qualifierInfo.start());
            if (KSOid.equals(Asn1Util.copyValue(src, idTlv), KSOid.userNotice) && idTlv.end() < qualifierInfo.end()) {
                // UserNotice ::= SEQUENCE { noticeRef NoticeReference OPTIONAL, explicitText DisplayText OPTIONAL }
                Asn1Util.Tlv notice = Asn1Util.parseTlv(src, idTlv.end());
                int p = notice.start();
                while (p < notice.end()) {
                    Asn1Util.Tlv item = Asn1Util.parseTlv(src, p);
                    if (item.tag != 0x30) {
                        userNotice = Asn1Util.copyValue(src, item);
                    }
                    p = item.end();
                }
            }
            pos = qualifierInfo.end();
        }
    }
}
