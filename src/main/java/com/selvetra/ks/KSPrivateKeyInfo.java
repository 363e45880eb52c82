package com.selvetra.ks;

/**
 * 복호화된 PKCS#8 PrivateKeyInfo: 개인키와 본인확인(VID) 난수.
 */
public class KSPrivateKeyInfo {
    /** 개인키 알고리즘 AlgorithmIdentifier TLV */
    public byte[] algorithmId;
    /** 개인키 (OCTET STRING 내용, RSA면 RSAPrivateKey DER) */
    private byte[] privateKey;
    /** randomNum 속성의 난수, 없으면 null */
    private byte[] random;

    public KSPrivateKeyInfo(byte[] algorithmId, byte[] privateKey, byte[] random) {
        this.algorithmId = algorithmId;
        this.privateKey = privateKey;
        this.random = random;
    }

    /** PrivateKeyInfo DER를 해석합니다. */
    public KSPrivateKeyInfo(byte[] der) throws KSException {
        Asn1Util.Tlv seq = Asn1Util.parseTlv(der, 0);
        Asn1Util.Tlv version = Asn1Util.parseTlv(der, seq.start());
        Asn1Util.Tlv alg = Asn1Util.parseTlv(der, version.end());
        algorithmId = Asn1Util.copyTlv(der, alg);
        Asn1Util.Tlv key = Asn1Util.parseTlv(der, alg.end());
        if (key.tag != 0x04) {
            throw new KSException("invalid PrivateKeyInfo");
        }
        privateKey = Asn1Util.copyValue(der, key);
        if (key.end() < seq.end()) {
            Asn1Util.Tlv attributes = Asn1Util.parseTlv(der, key.end());
            int pos = attributes.start();
            while (pos < attributes.end()) {
                Asn1Util.Tlv attribute = Asn1Util.parseTlv(der, pos);
                Asn1Util.Tlv oid = Asn1Util.parseTlv(der, attribute.start());
                if (KSOid.equals(Asn1Util.copyValue(der, oid), KSOid.randomNum)) {
                    Asn1Util.Tlv set = Asn1Util.parseTlv(der, oid.end());
                    Asn1Util.Tlv bits = Asn1Util.parseTlv(der, set.start());
                    // BIT STRING: the first content byte counts the unused bits.
                    random = new byte[bits.value - 1];
                    System.arraycopy(der, bits.start() + 1, random, 0, random.length);
                }
                pos = attribute.end();
            }
        }
    }

    public byte[] getPrivateKeyBytes() {
        return privateKey;
    }

    /** 난수의 사본 (wipe() 뒤에도 유지됩니다), 없으면 null */
    public byte[] getRandomBytes() {
        return random == null ? null : random.clone();
    }

    /** PrivateKeyInfo DER로 인코딩합니다 (난수가 있으면 randomNum 속성 포함). */
    public byte[] encode() {
        byte[] body = Asn1Util.encode(0x30, Asn1Util.encode(0x02, new byte[] { 0 }), algorithmId, Asn1Util.encode(0x04, privateKey));
        if (random == null) {
            return body;
        }
        byte[] bits = new byte[random.length + 1];
        System.arraycopy(random, 0, bits, 1, random.length);
        byte[] attribute = Asn1Util.encode(0x30, Asn1Util.encode(0x06, KSOid.randomNum), Asn1Util.encode(0x31, Asn1Util.encode(0x03, bits)));
        KSUtil.removeBytes(bits);
        Asn1Util.Tlv seq;
        try {
            seq = Asn1Util.parseTlv(body, 0);
        } catch (KSException e) {
            return body;
        }
        byte[] inner = Asn1Util.copyValue(body, seq);
        KSUtil.removeBytes(body);
        byte[] out = Asn1Util.encode(0x30, inner, Asn1Util.encode(0xA0, attribute));
        KSUtil.removeBytes(inner);
        return out;
    }

    /** 개인키와 난수를 지웁니다. */
    public void wipe() {
        KSUtil.removeBytes(privateKey);
        KSUtil.removeBytes(random);
    }
}
