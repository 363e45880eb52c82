package com.selvetra.ks;

import java.util.Arrays;

/**
 * X.501 이름 (발급자/주체)을 항목별 값 바이트로 담습니다.
 */
public class DistinguishedName {
    public static final int OU_MAX = 10;

    public byte[] commonName;
    public byte[][] orgUnits = new byte[OU_MAX][];
    public int orgUnitCount;
    public byte[] organization;
    public byte[] country;
    public byte[] locality;
    public byte[] state;
    /** NPKI 인증서 저장 폴더의 CA 이름 (주체의 organization, 예 "yessign") */
    public byte[] npkiName;
    /** GPKI 인증서 파일 이름 (주체의 common name) */
    public byte[] gpkiName;

    public DistinguishedName() {
    }

    /** offset에서 시작하는 Name (SEQUENCE OF RelativeDistinguishedName)을 해석합니다. */
    public DistinguishedName(byte[] src, int offset) throws KSException {
        Asn1Util.Tlv name = Asn1Util.parseTlv(src, offset);
        int pos = name.start();
        while (pos < name.end()) {
            Asn1Util.Tlv rdn = Asn1Util.parseTlv(src, pos);
            int p = rdn.start();
            while (p < rdn.end()) {
                Asn1Util.Tlv atv = Asn1Util.parseTlv(src, p);
                Asn1Util.Tlv oidTlv = Asn1Util.parseTlv(src, atv.start());
                Asn1Util.Tlv valueTlv = Asn1Util.parseTlv(src, oidTlv.end());
                setAttribute(Asn1Util.copyValue(src, oidTlv), Asn1Util.copyValue(src, valueTlv));
                p = atv.end();
            }
            pos = rdn.end();
        }
        npkiName = organization;
        gpkiName = commonName;
    }

    private void setAttribute(byte[] oid, byte[] value) {
        if (KSOid.equals(oid, KSOid.commonName)) {
            commonName = value;
        } else if (KSOid.equals(oid, KSOid.orgUnitName)) {
            if (orgUnitCount == orgUnits.length) {
                orgUnits = Arrays.copyOf(orgUnits, orgUnits.length * 2);
            }
            orgUnits[orgUnitCount++] = value;
        } else if (KSOid.equals(oid, KSOid.organizationName)) {
            organization = value;
        } else if (KSOid.equals(oid, KSOid.countryName)) {
            country = value;
        } else if (KSOid.equals(oid, KSOid.localityName)) {
            locality = value;
        } else if (KSOid.equals(oid, KSOid.stateName)) {
            state = value;
        }
    }
}
