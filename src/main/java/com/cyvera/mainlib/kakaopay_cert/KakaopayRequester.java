package com.cyvera.mainlib.kakaopay_cert;

import android.os.Bundle;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.PacketReader;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.TranDataRequest;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranResponse;

/**
 * Sends the KakaoPay certificate requests of KakaopayCertActivity to the trading server as
 * transactions and hands each reply to the activity as a Bundle of "KAKAOPAY_*" strings:
 * 711 authentication (S320), 712 login txId, 713 signature status, 714 signature verification,
 * 715 signature request (S120), 716 a system error and 717 a timeout.
 * The TR codes and field widths below are this client's layout of those requests.
 */
public class KakaopayRequester implements TranCallback {

    private static final String TR_AUTH = "E9291";
    private static final String TR_SIGN = "E9292";
    private static final String TR_TXID = "E9293";
    private static final String TR_STATUS = "E9294";
    private static final String TR_VERIFY = "E9295";

    private BaseActivity activity = null;

    /** The id of the one pending request of each kind, or -1 when none is pending. */
    private int authId = -1;
    private int signId = -1;
    private int txIdId = -1;
    private int statusId = -1;
    private int verifyId = -1;

    /** Reply fields, filled while parsing, sent by onReleaseData and then cleared. */
    private String nhsRespCode = "";
    private String nhsRespMsg = "";
    private String txId = "";
    private String txIdRes = "";
    private String sigStatus = "";
    private String payload = "";
    private String signedData = "";

    public KakaopayRequester(BaseActivity activity) {
        this.activity = activity;
    }

    private int sendRequest(String trCode, PacketReader packet) {
        TranDataRequest request = new TranDataRequest();
        request.setTranDataLink(this);
        request.setTrCode(trCode);
        request.setPacketFlag((byte) 16);
        request.setDataHeaderType((byte) 3);
        request.setReqData(packet.getBuffer());
        return NetSession.requestData(request);
    }

    /** Each field is followed by one attribute byte, so a buffer holds the widths plus one a field. */
    private static PacketReader newPacket(int... widths) {
        int len = widths.length;
        for (int width : widths) {
            len += width;
        }
        PacketReader packet = new PacketReader(len);
        packet.setAttrUse(true);
        return packet;
    }

    public void requestKakaopayAuth(String cmd, String signType, String juminNo, String alias, String ci,
                                    String expiresIn, String callCenterNo, String title, String tokenHash) {
        PacketReader packet = newPacket(1, 1, 560, 64, 100, 5, 20, 100, 128);
        packet.setStringNE(cmd, 1);             // 조회구분 1:로그인 2:비로그인 [X(1)]
        packet.setStringNE(signType, 1);        // 서명구분 [X(1)]
        packet.setStringNE(juminNo, 560);       // 주민번호(암호문) [X(560)]
        packet.setStringNE(alias, 64);          // 별칭 [X(64)]
        packet.setStringNE(ci, 100);            // CI [X(100)]
        packet.setStringNE(expiresIn, 5);       // 유효시간(초) [X(5)]
        packet.setStringNE(callCenterNo, 20);   // 고객센터번호 [X(20)]
        packet.setStringNE(title, 100);         // 인증제목 [X(100)]
        packet.setStringNE(tokenHash, 128);     // 인증토큰 해시 [X(128)]
        authId = sendRequest(TR_AUTH, packet);
    }

    public void requestKakaopaySign(String ci, String expiresIn, String callCenterNo, String clientUser,
                                    String bankActName, String bankCode, String bankActNo, String payloadHash) {
        PacketReader packet = newPacket(100, 5, 20, 100, 100, 10, 30, 128);
        packet.setStringNE(ci, 100);            // CI [X(100)]
        packet.setStringNE(expiresIn, 5);       // 유효시간(초) [X(5)]
        packet.setStringNE(callCenterNo, 20);   // 고객센터번호 [X(20)]
        packet.setStringNE(clientUser, 100);    // 이용기관명 [X(100)]
        packet.setStringNE(bankActName, 100);   // 예금주명 [X(100)]
        packet.setStringNE(bankCode, 10);       // 은행코드 [X(10)]
        packet.setStringNE(bankActNo, 30);      // 계좌번호 [X(30)]
        packet.setStringNE(payloadHash, 128);   // 전자서명원문 해시 [X(128)]
        signId = sendRequest(TR_SIGN, packet);
    }

    public void requestKakaopayTxId(String publicKey, String expiresIn) {
        PacketReader packet = newPacket(512, 5);
        packet.setStringNE(publicKey, 512);     // 공개키(Base64) [X(512)]
        packet.setStringNE(expiresIn, 5);       // 유효시간(초) [X(5)]
        txIdId = sendRequest(TR_TXID, packet);
    }

    /** Returns the request id, negative when the request could not be sent. */
    public int requestVerifySigPolling(String txId) {
        PacketReader packet = newPacket(100);
        packet.setStringNE(txId, 100);          // 거래ID [X(100)]
        statusId = sendRequest(TR_STATUS, packet);
        return statusId;
    }

    public void requestVerifySignature(String authType, String txId, String signature, String reqCode) {
        PacketReader packet = newPacket(4, 100, 4096, 6);
        packet.setStringNE(authType, 4);        // 인증구분 S120/S320 [X(4)]
        packet.setStringNE(txId, 100);          // 거래ID [X(100)]
        packet.setStringNE(signature, 4096);    // 서명값 [X(4096)]
        packet.setStringNE(reqCode, 6);         // 요청코드 [X(6)]
        verifyId = sendRequest(TR_VERIFY, packet);
    }

    @Override
    public void onMessageData(TranMessage message) {
        nhsRespCode = message.getMessageCode();
        nhsRespMsg = message.getMessage();
    }

    @Override
    public void onRecvPacket(int requestId, int dataLength) {
    }

    @Override
    public void onRequestData(TranResponse response) {
        int id = response.getRqID();
        byte[] data = response.getData();
        int dataLen = response.getDataLength();
        String blockName = response.getBlockName();
        if (data != null && dataLen > 0 && blockName != null) {
            PacketReader packet = new PacketReader(data, dataLen);
            packet.setAttrUse(true);
            if ((id == authId && blockName.equals(TR_AUTH + "OutBlock0"))
                    || (id == signId && blockName.equals(TR_SIGN + "OutBlock0"))
                    || (id == txIdId && blockName.equals(TR_TXID + "OutBlock0"))) {
                txId = packet.getStringNE(100).trim();          // 거래ID [X(100)]
                txIdRes = packet.getStringNE(1).trim();         // 거래ID 발급결과 Y/N [X(1)]
            } else if (id == statusId && blockName.equals(TR_STATUS + "OutBlock0")) {
                txId = packet.getStringNE(100).trim();          // 거래ID [X(100)]
                sigStatus = packet.getStringNE(20).trim();      // 서명상태 [X(20)]
                payload = packet.getStringNE(4096).trim();      // 서명원문 [X(4096)]
            } else if (id == verifyId && blockName.equals(TR_VERIFY + "OutBlock0")) {
                txId = packet.getStringNE(100).trim();          // 거래ID [X(100)]
                signedData = packet.getStringNE(8192).trim();   // 서명데이터(Base64 URL) [X(8192)]
            }
        }
        response.clearData();
    }

    @Override
    public void onReleaseData(int requestId) {
        if (requestId == authId) {
            notifyTxId(711);
            authId = -1;
        } else if (requestId == txIdId) {
            notifyTxId(712);
            txIdId = -1;
        } else if (requestId == statusId) {
            Bundle bundle = newBundle();
            bundle.putString("KAKAOPAY_SIGSTATUS", sigStatus);
            bundle.putString("KAKAOPAY_PAYLOAD", payload);
            notifyActivity(713, bundle);
            statusId = -1;
        } else if (requestId == verifyId) {
            Bundle bundle = newBundle();
            bundle.putString("KAKAOPAY_SIGNEDDATA", signedData);
            notifyActivity(714, bundle);
            verifyId = -1;
        } else if (requestId == signId) {
            notifyTxId(715);
            signId = -1;
        }
        resetState();
        NetSession.releaseRequest(requestId);
    }

    @Override
    public void onRequestTimeout(int requestId) {
        boolean pending = clearPending(requestId);
        resetState();
        NetSession.releaseRequest(requestId);
        if (pending) {
            notifyActivity(717, null);
        }
    }

    @Override
    public void onSystemError(TranMessage message) {
        int requestId = message.getRqID();
        boolean pending = clearPending(requestId);
        resetState();
        NetSession.releaseRequest(requestId);
        if (pending) {
            notifyActivity(716, null);
        }
    }

    private boolean clearPending(int requestId) {
        if (requestId == authId) {
            authId = -1;
        } else if (requestId == signId) {
            signId = -1;
        } else if (requestId == txIdId) {
            txIdId = -1;
        } else if (requestId == statusId) {
            statusId = -1;
        } else if (requestId == verifyId) {
            verifyId = -1;
        } else {
            return false;
        }
        return true;
    }

    private Bundle newBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("KAKAOPAY_NHSVRCODE", nhsRespCode);
        bundle.putString("KAKAOPAY_NHSVRMSG", nhsRespMsg);
        bundle.putString("KAKAOPAY_TXID", txId);
        return bundle;
    }

    private void notifyTxId(int what) {
        Bundle bundle = newBundle();
        bundle.putString("KAKAOPAY_TXIDRES", txIdRes);
        notifyActivity(what, bundle);
    }

    private void notifyActivity(int what, Bundle bundle) {
        if (activity != null) {
            activity.sendMessage(what, 0, 0, bundle);
        }
    }

    private void resetState() {
        nhsRespCode = "";
        nhsRespMsg = "";
        txId = "";
        txIdRes = "";
        sigStatus = "";
        payload = "";
        signedData = "";
    }
}
