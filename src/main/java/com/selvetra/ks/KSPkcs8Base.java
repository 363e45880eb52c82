package com.selvetra.ks;

import java.security.MessageDigest;
import java.security.SecureRandom;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.util.DigestFactory;

/**
 * PKCS#8 EncryptedPrivateKeyInfo의 암호화와 복호화 (SEED-CBC: pbeWithSHA1AndSEED-CBC, PBES2/PBKDF2).
 */
public class KSPkcs8Base {
    private static final int ITERATIONS = 2048;
    private static final int SALT_LENGTH = 8;

    /** 마지막으로 복호화한 개인키의 AlgorithmIdentifier; 없으면 rsaEncryption */
    protected byte[] privateKeyAlgorithmId;

    /**
     * 암호화된 개인키를 비밀번호로 복호화합니다.
     * @return 개인키 정보, 비밀번호가 틀리면 null
     * @exception KSException 구조 오류 또는 지원하지 않는 알고리즘
     */
    public KSPrivateKeyInfo dEncryptedPrivateKeyInfo(byte[] encrypted, byte[] password) throws KSException {
        if (encrypted == null || password == null) {
            throw new KSException(-3607);
        }
        Asn1Util.Tlv seq = Asn1Util.parseTlv(encrypted, 0);
        Asn1Util.Tlv alg = Asn1Util.parseTlv(encrypted, seq.start());
        Asn1Util.Tlv oidTlv = Asn1Util.parseTlv(encrypted, alg.start());
        byte[] oid = Asn1Util.copyValue(encrypted, oidTlv);
        Asn1Util.Tlv params = Asn1Util.parseTlv(encrypted, oidTlv.end());
        Asn1Util.Tlv data = Asn1Util.parseTlv(encrypted, alg.end());
        byte[] cipherText = Asn1Util.copyValue(encrypted, data);

        byte[] key;
        byte[] iv;
        if (KSOid.equals(oid, KSOid.pbeWithSHA1AndSEED)) {
            // PBEParameter ::= SEQUENCE { salt OCTET STRING, iterationCount INTEGER }
            Asn1Util.Tlv salt = Asn1Util.parseTlv(encrypted, params.start());
            Asn1Util.Tlv count = Asn1Util.parseTlv(encrypted, salt.end());
            byte[][] keyIv = pbkdf1KeyIv(password, Asn1Util.copyValue(encrypted, salt), toInt(encrypted, count));
            key = keyIv[0];
            iv = keyIv[1];
        } else if (KSOid.equals(oid, KSOid.idPBES2)) {
            // PBES2-params ::= SEQUENCE { keyDerivationFunc (PBKDF2), encryptionScheme (seedCBC, IV) }
            Asn1Util.Tlv kdf = Asn1Util.parseTlv(encrypted, params.start());
            Asn1Util.Tlv kdfOid = Asn1Util.parseTlv(encrypted, kdf.start());
            Asn1Util.Tlv kdfParams = Asn1Util.parseTlv(encrypted, kdfOid.end());
            Asn1Util.Tlv salt = Asn1Util.parseTlv(encrypted, kdfParams.start());
            Asn1Util.Tlv count = Asn1Util.parseTlv(encrypted, salt.end());
            // then keyLength INTEGER OPTIONAL and prf AlgorithmIdentifier DEFAULT hmacWithSHA1 (RFC 8018 A.2)
            Asn1Util.Tlv prf = count.end() < kdfParams.end() ? Asn1Util.parseTlv(encrypted, count.end()) : null;
            if (prf != null && prf.tag == 0x02) {
                prf = prf.end() < kdfParams.end() ? Asn1Util.parseTlv(encrypted, prf.end()) : null;
            }
            Asn1Util.Tlv scheme = Asn1Util.parseTlv(encrypted, kdf.end());
            Asn1Util.Tlv schemeOid = Asn1Util.parseTlv(encrypted, scheme.start());
            Asn1Util.Tlv ivTlv = Asn1Util.parseTlv(encrypted, schemeOid.end());
            if (!KSOid.equals(Asn1Util.copyValue(encrypted, kdfOid), KSOid.idPBKDF2)
                    || !KSOid.equals(Asn1Util.copyValue(encrypted, schemeOid), KSOid.seedCBC)) {
                throw new KSException(-1102);
            }
            key = new KeyDeriver().deriveKey(password, Asn1Util.copyValue(encrypted, salt), toInt(encrypted, count), 16,
                    prf == null ? DigestFactory.createSHA1() : prfDigest(Asn1Util.copyValue(encrypted, Asn1Util.parseTlv(encrypted, prf.start()))));
            iv = Asn1Util.copyValue(encrypted, ivTlv);
        } else {
            throw new KSException(-1102);
        }

        byte[] plain = null;
        try {
            plain = new KSSeed().CBCDecrypt(cipherText, key, iv);
            int pad = plain.length == 0 ? 0 : plain[plain.length - 1] & 0xFF;
            if (pad < 1 || pad > 16 || pad > plain.length) {
                return null; // wrong password
            }
            for (int i = plain.length - pad; i < plain.length; i++) {
                if ((plain[i] & 0xFF) != pad) {
                    return null;
                }
            }
            byte[] der = new byte[plain.length - pad];
            System.arraycopy(plain, 0, der, 0, der.length);
            try {
                KSPrivateKeyInfo info = new KSPrivateKeyInfo(der);
                privateKeyAlgorithmId = info.algorithmId;
                return info;
            } catch (KSException e) {
                return null; // wrong password: the plain text is no PrivateKeyInfo
            } finally {
                KSUtil.removeBytes(der);
            }
        } finally {
            KSUtil.removeBytes(plain);
            KSUtil.removeBytes(key);
        }
    }

    /**
     * 개인키를 비밀번호로 암호화하여 EncryptedPrivateKeyInfo (pbeWithSHA1AndSEED-CBC)로 만듭니다.
     * @param privateKey	개인키
     * @param password		비밀번호
     * @param random		본인확인 난수 (null이면 넣지 않음)
     */
    public byte[] EncryptedPrivateKeyInfo(byte[] privateKey, byte[] password, byte[] random) throws KSException {
        if (privateKey == null || password == null) {
            throw new KSException(-3607);
        }
        byte[] algorithmId = privateKeyAlgorithmId != null ? privateKeyAlgorithmId
                : Asn1Util.encode(0x30, Asn1Util.encode(0x06, KSOid.rsaEncryption), new byte[] { 0x05, 0x00 });
        byte[] der = new KSPrivateKeyInfo(algorithmId, privateKey, random).encode();

        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        byte[][] keyIv = pbkdf1KeyIv(password, salt, ITERATIONS);

        int pad = 16 - (der.length % 16);
        byte[] padded = new byte[der.length + pad];
        System.arraycopy(der, 0, padded, 0, der.length);
        for (int i = der.length; i < padded.length; i++) {
            padded[i] = (byte) pad;
        }
        KSUtil.removeBytes(der);
        byte[] cipherText;
        try {
            cipherText = new KSSeed().CBCEncrypt(padded, keyIv[0], keyIv[1]);
        } finally {
            KSUtil.removeBytes(padded);
            KSUtil.removeBytes(keyIv[0]);
        }
        byte[] params = Asn1Util.encode(0x30, Asn1Util.encode(0x04, salt), Asn1Util.encode(0x02, java.math.BigInteger.valueOf(ITERATIONS).toByteArray()));
        byte[] alg = Asn1Util.encode(0x30, Asn1Util.encode(0x06, KSOid.pbeWithSHA1AndSEED), params);
        return Asn1Util.encode(0x30, alg, Asn1Util.encode(0x04, cipherText));
    }

    /**
     * pbeWithSHA1AndSEED-CBC 키 유도: DK = PBKDF1-SHA1(password, salt, count); key = DK[0..16],
     * IV = SHA1(DK[16..20])[0..16].
     */
    private static byte[][] pbkdf1KeyIv(byte[] password, byte[] salt, int count) throws KSException {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(password);
            sha1.update(salt);
            byte[] dk = sha1.digest();
            for (int i = 1; i < count; i++) {
                dk = sha1.digest(dk);
            }
            byte[] key = new byte[16];
            System.arraycopy(dk, 0, key, 0, 16);
            sha1.update(dk, 16, 4);
            byte[] ivHash = sha1.digest();
            byte[] iv = new byte[16];
            System.arraycopy(ivHash, 0, iv, 0, 16);
            KSUtil.removeBytes(dk);
            return new byte[][] { key, iv };
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new KSException(-3001);
        }
    }

    /** The digest of the PRF hmacWithSHA1 (1.2.840.113549.2.7) to hmacWithSHA512-256 (.13), RFC 8018 B.1.2. */
    private static Digest prfDigest(byte[] oid) throws KSException {
        if (oid.length == KSOid.hmacWithSHA1.length && Asn1Util.compare(oid, 0, KSOid.hmacWithSHA1, 0, oid.length - 1) == 0) {
            switch (oid[oid.length - 1]) {
            case 7: return DigestFactory.createSHA1();
            case 8: return DigestFactory.createSHA224();
            case 9: return DigestFactory.createSHA256();
            case 10: return DigestFactory.createSHA384();
            case 11: return DigestFactory.createSHA512();
            case 12: return DigestFactory.createSHA512_224();
            case 13: return DigestFactory.createSHA512_256();
            }
        }
        throw new KSException(-1102);
    }

    private static int toInt(byte[] src, Asn1Util.Tlv tlv) {
        return new java.math.BigInteger(Asn1Util.copyValue(src, tlv)).intValue();
    }
}
