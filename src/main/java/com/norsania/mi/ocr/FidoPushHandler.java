/*
 * Subscribes to and releases real-time pushes for two broadcast codes, "do" and "dp", under one
 * 8-long key through NetSession, registering itself as the DataLink that receives them. Each
 * incoming packet is routed by its code to a parser that reads fixed-width fields from a
 * PacketBuffer4 in order. The parser forwards selected fields in a Bundle to the activity through
 * sendMessage. setFidoPush must run with a non-empty key before either cancel method, because
 * those reuse the stored pushKey, which starts empty.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

import com.cyvera.corelib.baseintrf.BaseActivity;

public class FidoPushHandler implements DataLink {
    
    /**
     * Last non-empty key given to setFidoPush; the cancel methods send it, so before any
     * setFidoPush they send the empty string.
     */
    private String pushKey;
    private BaseActivity activity;

    public FidoPushHandler(BaseActivity context) {
        this.pushKey = "";
        this.activity = context;
    }

    /**
     * Each getStringNE consumes its width in order, so the discarded reads (8 and 64 wide) keep
     * later fields aligned: widths 8, 8, 8, 64, 2, 4, 40, 134 in all. workDate, failCnt and
     * errCode are forwarded untrimmed.
     */
    private void handleFidoDpMessage(byte[] data, int length) {
        PacketBuffer4 buffer = new PacketBuffer4(data, length);
        buffer.setAttrUse(false);
        buffer.getStringNE(8).trim();
        String workDate = buffer.getStringNE(8);
        String workSeq = buffer.getStringNE(8).trim();
        buffer.getStringNE(64);
        String failCnt = buffer.getStringNE(2);
        String errCode = buffer.getStringNE(4);
        String nhSvrMsg = buffer.getStringNE(40).trim();

        // With no activity the parsed fields are dropped silently.
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("FIDO_SVR_ERRCODE", errCode);
            bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
            bundle.putString("FIDO_WORKDATE", workDate);
            bundle.putString("FIDO_WORKSEQ", workSeq);
            bundle.putString("FIDO_FAILCNT", failCnt);
            activity.sendMessage(FidoHelper.RES_FIDO_REAL_DP, 0, 0, bundle);
        }
    }

    /**
     * Layout widths 8, 8, 8, 4, 40, 68 in all; the trailing 40-wide field is read only to consume
     * it and is not forwarded, unlike the dp message.
     */
    private void handleFidoDoMessage(byte[] data, int length) {
        PacketBuffer4 buffer = new PacketBuffer4(data, length);
        buffer.setAttrUse(false);
        buffer.getStringNE(8).trim();
        String workDate = buffer.getStringNE(8);
        String workSeq = buffer.getStringNE(8).trim();
        String errCode = buffer.getStringNE(4);
        buffer.getStringNE(40).trim();

        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("FIDO_SVR_ERRCODE", errCode);
            bundle.putString("FIDO_WORKDATE", workDate);
            bundle.putString("FIDO_WORKSEQ", workSeq);
            activity.sendMessage(FidoHelper.RES_FIDO_REAL_DO, 0, 0, bundle);
        }
    }

    /**
     * Uses the same key length 8 and stored key as setFidoPush so the release targets that
     * subscription; cancelFidoPush_dp differs only in the code.
     */
    public void cancelFidoPush_do() {
        RealRequest request = new RealRequest();
        request.setKeyLength(8);
        request.setRealDataLink(this);
        request.setKeyData(this.pushKey, false);
        request.setBcCode("do");
        NetSession.releaseRealForFido(request);
    }

    public void cancelFidoPush_dp() {
        RealRequest request = new RealRequest();
        request.setKeyLength(8);
        request.setRealDataLink(this);
        request.setKeyData(this.pushKey, false);
        request.setBcCode("dp");
        NetSession.releaseRealForFido(request);
    }

    @Override
    public void onDataReceived(RealDataPacket realDataPacket) {
        // Packets with any other code are ignored.
        if (realDataPacket.getBcCode().equals("do")) {
            handleFidoDoMessage(realDataPacket.getData(), realDataPacket.getDataLength());
        } else if (realDataPacket.getBcCode().equals("dp")) {
            handleFidoDpMessage(realDataPacket.getData(), realDataPacket.getDataLength());
        }
    }

    /**
     * An empty key returns before pushKey or any subscription changes; a null key throws
     * NullPointerException at isEmpty.
     */
    public void setFidoPush(boolean enable, String key) {
        if (key.isEmpty()) {
            return;
        }
        
        this.pushKey = key;
        RealRequest request = new RealRequest();
        request.setKeyLength(8);
        request.setRealDataLink(this);
        
        // One request object is reused: its code is switched from "do" to "dp" between the two
        // NetSession calls, so both subscriptions share key and link.
        if (enable) {
            request.setKeyData(key, false);
            request.setBcCode("do");
            NetSession.requestRealForFido(request);
            request.setBcCode("dp");
            NetSession.requestRealForFido(request);
        } else {
            request.setKeyData(key, false);
            request.setBcCode("do");
            NetSession.releaseRealForFido(request);
            request.setBcCode("dp");
            NetSession.releaseRealForFido(request);
        }
    }
}
