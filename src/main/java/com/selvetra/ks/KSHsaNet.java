package com.selvetra.ks;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * PC에서 기기로 인증서를 옮기는 중계 서버 클라이언트: 참조번호로 인증번호를 받고(getCnum), 사용자가 PC에
 * 그 번호를 넣으면 중계된 인증서와 개인키를 받아 저장합니다(getCertificate).
 * <pre>
 * 보안 채널 (KSClient, 플래그 0x01 토큰으로 키 교환) 위에서:
 *   getCnum        : 0x30 요청 = 참조번호 (ASCII)  -> 응답 = 인증번호 (ASCII)
 *   getCertificate : (같은 연결에서 대기)          -> 응답 = 인증서 길이(2바이트) + 인증서 + 개인키
 * </pre>
 * The second host and port are tried when the first cannot be reached.
 */
public class KSHsaNet {
    private static final byte FLAG_KEY_EXCHANGE = 0x01;
    private static final byte FLAG_REQUEST_NUMBER = 0x30;

    private final String refNum;
    private final String host1;
    private final int port1;
    private final String host2;
    private final int port2;
    private final Context context;
    private KSNet net;
    private KSClient client;

    public KSHsaNet(String refNum, String host1, int port1, String host2, int port2, Context context) {
        this.refNum = refNum;
        this.host1 = host1;
        this.port1 = port1;
        this.host2 = host2;
        this.port2 = port2;
        this.context = context;
    }

    /** 참조번호를 보내고 PC에 넣을 인증번호를 받습니다. */
    public String getCnum() throws KSException {
        if (refNum == null || refNum.length() == 0) {
            throw new KSException(KSException.FAIL_CERT_INVALID_INPUT, "참조번호가 없습니다.");
        }
        connect();
        try {
            net.writeToken(client.encrypt(refNum.getBytes(StandardCharsets.US_ASCII)), FLAG_REQUEST_NUMBER);
        } catch (IOException e) {
            throw new KSException(KSException.FAIL_HSA_NETWORK_WRITE, e.getMessage());
        }
        try {
            return new String(client.decrypt(net.readToken()), StandardCharsets.US_ASCII);
        } catch (IOException e) {
            throw new KSException(KSException.FAIL_HSA_NETWORK_READ, e.getMessage());
        }
    }

    /**
     * 중계된 인증서와 개인키를 기다려 받아 기기 저장소에 저장합니다.
     * @return 0 (KSException.SUCC); a failure throws its code
     */
    public int getCertificate() throws KSException {
        if (net == null) {
            throw new KSException(KSException.FAIL_HSA_NETWORK_CONNECTION, "getCnum이 먼저 필요합니다.");
        }
        byte[] data;
        try {
            data = client.decrypt(net.readToken());
        } catch (IOException e) {
            throw new KSException(KSException.FAIL_HSA_NETWORK_READ, e.getMessage());
        }
        int certLength = data.length < 2 ? 0 : ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        if (certLength <= 0 || 2 + certLength >= data.length) {
            throw new KSException(KSException.FAIL_HSA_READ_CERT, "잘못된 인증서 데이터입니다.");
        }
        byte[] cert = new byte[certLength];
        byte[] key = new byte[data.length - 2 - certLength];
        System.arraycopy(data, 2, cert, 0, certLength);
        System.arraycopy(data, 2 + certLength, key, 0, key.length);
        KSUtil.removeBytes(data);
        if (!KSCertificateManager.saveCertAndKey(cert, key, context)) {
            throw new KSException(-3003);
        }
        return KSException.SUCC;
    }

    public void close() {
        if (net != null) {
            try {
                net.close();
            } catch (KSNetException e) {
                // already closed
            }
            net = null;
        }
        client = null;
    }

    private void connect() throws KSException {
        close();
        try {
            net = new KSNet(host1, port1);
        } catch (KSNetException e) {
            try {
                net = new KSNet(host2, port2);
            } catch (KSNetException e2) {
                throw new KSException(KSException.FAIL_HSA_NETWORK_CONNECTION, e2.getMessage());
            }
        }
        client = new KSClient();
        try {
            net.writeToken(client.keyInit(), FLAG_KEY_EXCHANGE);
            if (client.keyFinal(net.readToken()) < 0) {
                throw new KSException(KSException.FAIL_HSA_KEY_FINAL, "키 교환에 실패하였습니다.");
            }
        } catch (IOException e) {
            throw new KSException(KSException.FAIL_HSA_HANDSHAKE, e.getMessage());
        }
    }
}
