package com.selvetra.icrp;

import android.content.Context;

import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSClient;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNet;
import com.selvetra.ks.KSNetException;
import com.selvetra.ks.KSUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * 인증서 복사(ICRP) 중계 서버 클라이언트. 가져오는 쪽은 import1로 인증번호를 받아 사용자에게 보여주고
 * import2로 인증서와 개인키를 받으며, 내보내는 쪽은 그 인증번호로 export1을 부릅니다.
 * <pre>
 * 연결마다 보안 채널을 맺습니다 (KSClient: 플래그 0x01 토큰으로 키 교환). 그 뒤 토큰은 모두 암호화됩니다.
 *   import1 : 0x10 요청(빈 값)         -> 응답 = 인증번호 (ASCII)
 *   import2 : (같은 연결에서 대기)        -> 응답 = 인증서 길이(2바이트) + 인증서 + 개인키
 *   export1 : 0x20 요청 = 인증번호 길이(2바이트) + 인증번호 + 인증서 길이(2바이트) + 인증서 + 개인키
 *                                        -> 응답 = 결과 1바이트 (0 성공)
 * </pre>
 * 결과는 Hashtable: "CODE" (SC200 / SC201 / SC202 성공, 그 밖은 오류)와 "MESSAGE".
 */
public class KSICRProtocol {
    private static final byte FLAG_KEY_EXCHANGE = 0x01;
    private static final byte FLAG_IMPORT = 0x10;
    private static final byte FLAG_EXPORT = 0x20;

    private final String host;
    private final int port;
    private KSNet net;
    private KSClient client;

    public KSICRProtocol(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** path의 서명용 인증서; 없으면 null */
    public byte[] getCert(String path) {
        return KSCertificateManager.getCert(path);
    }

    /** path의 서명용 개인키 (암호화된 그대로); 없으면 null */
    public byte[] getKey(String path) {
        return KSCertificateManager.getPri(path);
    }

    /** 받은 인증서와 개인키를 기기 저장소에 저장합니다; 저장하지 못하면 IOException. */
    public void saveCertAndKey(byte[] cert, byte[] key, Context context) throws IOException {
        if (!KSCertificateManager.saveCertAndKey(cert, key, context)) {
            throw new IOException("certificate and key not saved");
        }
    }

    /** 가져오기 1단계: 중계 서버에서 인증번호를 받습니다 (RANDOMNUMBER). 연결은 import2를 위해 남깁니다. */
    public Hashtable<String, Object> import1() {
        Hashtable<String, Object> error = open();
        if (error != null) {
            return error;
        }
        try {
            sendSecure(FLAG_IMPORT, new byte[0]);
            byte[] number = receiveSecure();
            Hashtable<String, Object> result = result("SC200", "인증번호를 받았습니다.");
            result.put("RANDOMNUMBER", new String(number, StandardCharsets.US_ASCII));
            return result;
        } catch (IOException e) {
            return fail("IO502", e.getMessage());
        } catch (KSException e) {
            return fail("CE404", e.getMessage());
        }
    }

    /** 가져오기 2단계: 내보내는 쪽이 보낸 인증서와 개인키를 기다려 받습니다 (CERT, KEY). */
    public Hashtable<String, Object> import2() {
        if (net == null) {
            return result("SC400", "import1이 먼저 필요합니다.");
        }
        try {
            byte[] data = receiveSecure();
            int certLength = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
            if (certLength <= 0 || 2 + certLength >= data.length) {
                return fail("SC401", "잘못된 인증서 데이터입니다.");
            }
            byte[] cert = new byte[certLength];
            byte[] key = new byte[data.length - 2 - certLength];
            System.arraycopy(data, 2, cert, 0, certLength);
            System.arraycopy(data, 2 + certLength, key, 0, key.length);
            KSUtil.removeBytes(data);
            close();
            Hashtable<String, Object> result = result("SC201", "인증서를 가져왔습니다.");
            result.put("CERT", cert);
            result.put("KEY", key);
            return result;
        } catch (IOException e) {
            return fail("IO502", e.getMessage());
        } catch (KSException e) {
            return fail("CE404", e.getMessage());
        }
    }

    /** 내보내기: 인증번호(accessKey)로 인증서와 개인키를 중계 서버에 보냅니다. */
    public Hashtable<String, Object> export1(byte[] cert, byte[] key, String accessKey) {
        if (cert == null || key == null) {
            return result("IO503", "Failed to read certificate");
        }
        if (accessKey == null || accessKey.length() == 0) {
            return result("SC402", "인증번호가 없습니다.");
        }
        Hashtable<String, Object> error = open();
        if (error != null) {
            return error;
        }
        byte[] number = accessKey.getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[2 + number.length + 2 + cert.length + key.length];
        data[0] = (byte) (number.length >>> 8);
        data[1] = (byte) number.length;
        System.arraycopy(number, 0, data, 2, number.length);
        int pos = 2 + number.length;
        data[pos] = (byte) (cert.length >>> 8);
        data[pos + 1] = (byte) cert.length;
        System.arraycopy(cert, 0, data, pos + 2, cert.length);
        System.arraycopy(key, 0, data, pos + 2 + cert.length, key.length);
        try {
            sendSecure(FLAG_EXPORT, data);
            byte[] reply = receiveSecure();
            close();
            if (reply.length == 1 && reply[0] == 0) {
                return result("SC202", "인증서를 내보냈습니다.");
            }
            return result("SC403", "인증번호가 맞지 않거나 만료되었습니다.");
        } catch (IOException e) {
            return fail("IO501", e.getMessage());
        } catch (KSException e) {
            return fail("CE404", e.getMessage());
        } finally {
            KSUtil.removeBytes(data);
        }
    }

    /** Connects and sets up the secure channel; null on success, else the error result. */
    private Hashtable<String, Object> open() {
        close();
        try {
            net = new KSNet(host, port);
        } catch (KSNetException e) {
            net = null;
            return result("NT300", e.getMessage());
        }
        try {
            client = new KSClient();
            net.writeToken(client.keyInit(), FLAG_KEY_EXCHANGE);
            if (client.keyFinal(net.readToken()) < 0) {
                return fail("CE401", "키 교환에 실패하였습니다.");
            }
            return null;
        } catch (IOException e) {
            return fail("IO502", e.getMessage());
        } catch (KSException e) {
            return fail("CE401", e.getMessage());
        }
    }

    private void sendSecure(byte flag, byte[] data) throws IOException, KSException {
        net.writeToken(client.encrypt(data), flag);
    }

    private byte[] receiveSecure() throws IOException, KSException {
        return client.decrypt(net.readToken());
    }

    private Hashtable<String, Object> fail(String code, String message) {
        close();
        return result(code, message);
    }

    private void close() {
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

    private static Hashtable<String, Object> result(String code, String message) {
        Hashtable<String, Object> result = new Hashtable<>();
        result.put("CODE", code);
        result.put("MESSAGE", message == null ? "" : message);
        return result;
    }
}
