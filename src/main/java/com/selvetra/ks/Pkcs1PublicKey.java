package com.selvetra.ks;

import java.math.BigInteger;

/**
 * PKCS#1 RSAPublicKey (SEQUENCE { modulus INTEGER, publicExponent INTEGER }).
 */
public class Pkcs1PublicKey {
    public BigInteger modulus;
    public BigInteger publicExponent;

    public Pkcs1PublicKey(byte[] der) throws KSException {
        Asn1Util.Tlv seq = Asn1Util.parseTlv(der, 0);
        Asn1Util.Tlv n = Asn1Util.parseTlv(der, seq.start());
        Asn1Util.Tlv e = Asn1Util.parseTlv(der, n.end());
        modulus = new BigInteger(1, Asn1Util.copyValue(der, n));
        publicExponent = new BigInteger(1, Asn1Util.copyValue(der, e));
    }
}
