package com.selvetra.ks;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

/**
 * 서버와 보안 채널을 맺는 클라이언트: 키 교환 뒤 SEED-CBC로 데이터를 암복호화합니다.
 * <pre>
 * keyInit()  : 요청 = 클라이언트 임시 공개키 (EC P-256, X.509 SubjectPublicKeyInfo DER)
 * keyFinal() : 응답 = 세션 ID 길이(2바이트, big-endian) + 세션 ID + 서버 공개키 (같은 형식)
 *              세션 키 = SHA-256(ECDH 공유 비밀)의 앞 16바이트, IV = 뒤 16바이트
 * </pre>
 */
public class KSClient {
    /** keyFinal: 응답이 키 교환 요청과 맞지 않음 (keyInit부터 다시) */
    public static final int ERR_KEY_EXCHANGE = -100;

    private KeyPair keyPair;
    private byte[] sessionKey;
    private byte[] sessionIv;
    private byte[] sid;

    public KSClient() {
    }

    /** 키 교환 요청을 만듭니다; 이전 세션은 버립니다. */
    public byte[] keyInit() throws KSException {
        clear();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            keyPair = generator.generateKeyPair();
            return keyPair.getPublic().getEncoded();
        } catch (Exception e) {
            throw new KSException(-3001, e.getMessage());
        }
    }

    /**
     * 서버 응답으로 세션 키를 정합니다.
     * @return 0 성공, -100 응답이 요청과 맞지 않음
     */
    public int keyFinal(byte[] response) throws KSException {
        if (keyPair == null || response == null || response.length < 2) {
            return ERR_KEY_EXCHANGE;
        }
        int sidLength = ((response[0] & 0xFF) << 8) | (response[1] & 0xFF);
        if (2 + sidLength >= response.length) {
            return ERR_KEY_EXCHANGE;
        }
        byte[] serverKey = new byte[response.length - 2 - sidLength];
        System.arraycopy(response, 2 + sidLength, serverKey, 0, serverKey.length);
        byte[] secret;
        try {
            PublicKey peer = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(serverKey));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(peer, true);
            secret = agreement.generateSecret();
        } catch (Exception e) {
            return ERR_KEY_EXCHANGE;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret);
            sessionKey = new byte[16];
            sessionIv = new byte[16];
            System.arraycopy(hash, 0, sessionKey, 0, 16);
            System.arraycopy(hash, 16, sessionIv, 0, 16);
            KSUtil.removeBytes(hash);
        } catch (Exception e) {
            throw new KSException(-3001, e.getMessage());
        } finally {
            KSUtil.removeBytes(secret);
        }
        sid = new byte[sidLength];
        System.arraycopy(response, 2, sid, 0, sidLength);
        keyPair = null;
        return 0;
    }

    /** 세션 ID, 키 교환 전에는 null */
    public byte[] getSid() {
        return sid;
    }

    public byte[] encrypt(byte[] data) throws KSException {
        if (sessionKey == null) {
            throw new KSException(-3001, "no session key");
        }
        byte[] out = KSUtil.encryptSeed(data, sessionKey, sessionIv);
        if (out == null) {
            throw new KSException(-3001);
        }
        return out;
    }

    public byte[] decrypt(byte[] data) throws KSException {
        if (sessionKey == null) {
            throw new KSException(-3001, "no session key");
        }
        byte[] out = KSUtil.decryptSeed(data, sessionKey, sessionIv);
        if (out == null) {
            throw new KSException(-3001);
        }
        return out;
    }

    private void clear() {
        KSUtil.removeBytes(sessionKey);
        sessionKey = null;
        sessionIv = null;
        sid = null;
        keyPair = null;
    }
}
