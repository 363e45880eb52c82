/*
 * Runs four encrypted server transactions, E9854, E9852, E9860 and E9855, for an owning activity
 * and reports each outcome back to it as a numbered message with a Bundle. Each request method
 * packs fixed-width fields into a PacketBuffer4, sends it through NetSession and keeps the
 * returned request id in its own field. The TranDataLink callbacks match incoming ids against
 * those four fields. onRequestData parses the response block into result fields, onMessageData
 * records the server code, and onReleaseData posts the matching result, resets that id to -1 and
 * clears the server fields. All four flows write into the same result fields.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;
import android.util.Base64;

import com.lorvadex.secure.util.ByteUtils;
import com.cyvera.corelib.baseintrf.BaseActivity;

import java.util.Arrays;

public class NhAuthTransaction implements TranDataLink{
    /**
     * Owner that receives the result messages; the four result senders skip posting when it is
     * null.
     */
    private BaseActivity activity = null;

    /**
     * Request ids returned by NetSession.requestData, one per transaction kind. A value of -1
     * means no request of that kind is outstanding, and the callbacks compare incoming ids against
     * these to route data.
     */
    private int readyRequestId = -1;
    private int verifyRequestId = -1;
    private int userRequestId = -1;
    private int regLoginRequestId = -1;

    private String pendingCode = "";
    private String pendingMessage = "";
    /**
     * Server code and message set by onMessageData. The message is filled only for code "99999";
     * otherwise it keeps the empty value left by the last clearResults.
     */
    private String svrCode = "";
    private String svrMessage = "";
    private String pendingExtra = "";
    private String pendingExtra2 = "";
    /**
     * Parsed response fields shared by all four flows. clearResults does not reset them, so a
     * value stays until a later parse of a block that contains it overwrites it.
     */
    private String errorCode = "";
    private String certTranNo = "";
    private String loginElapsedConn = "";
    private String expiryGuidanceYn = "";
    private String bioInfoModifyYn = "";
    private String vlteSettingDate = "";
    private String vlteExpiryDate = "";
    private String pinErrorCount = "";
    private String bioUseYn = "";
    private String extraField = "";
    /**
     * Copy of the bytes passed to requestNHAuthVerifyTran, which the verify result Base64-encodes;
     * null until that method runs.
     */
    private byte[] pkcsData = null;


    public NhAuthTransaction(BaseActivity aOwnerActivity) {
        activity = aOwnerActivity;
    }


    /**
     * Posts message 817 with the E9854 fields. It is called from onReleaseData before
     * clearResults, so svrCode and svrMessage are still set.
     */
    private void sendReadyResult() {
        if (activity == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("NHAUTH_ERR_CDZ", errorCode);
        data.putString("NHAUTH_CERT_TRAN_NOZ", certTranNo);
        data.putString("NHAUTH_PIN_EROR_CNTZ", pinErrorCount);
        data.putString("NHAUTH_NHSVRCODE", svrCode);
        data.putString("NHAUTH_NHSVRMSG", svrMessage);

        activity.sendMessage(817, 0, 0, data);
    }

    /**
     * Posts message 822 with every field parsed from the E9852 block. The server code and message
     * go under NHAUTH_ERRCODE and NHAUTH_ERRMSG here, not the NHSVR keys the other results use.
     */
    private void sendRegLoginResult() {
        if(activity == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("NHAUTH_ERR_CDZ", errorCode);
        data.putString("NHAUTH_CERT_TRAN_NOZ", certTranNo);
        data.putString("NHAUTH_LGN_ELSG_CONZ", loginElapsedConn);
        data.putString("NHAUTH_EXPY_GDNC_YNZ", expiryGuidanceYn);
        data.putString("NHAUTH_BIO_INFO_MDFC_YNZ", bioInfoModifyYn);
        data.putString("NHAUTH_VLTE_STTG_YMDZ", vlteSettingDate);
        data.putString("NHAUTH_VLTE_EXPY_YMDZ", vlteExpiryDate);
        data.putString("NHAUTH_PIN_EROR_CNTZ", pinErrorCount);
        data.putString("NHAUTH_BIO_USE_YNZ", bioUseYn);
        data.putString("NHAUTH_CRTC_DCDZ", extraField);
        data.putString("NHAUTH_ERRCODE", svrCode);
        data.putString("NHAUTH_ERRMSG", svrMessage);

        activity.sendMessage(822, 0, 0, data);
    }

    /**
     * Posts message 819; the server code and message go under both the PIN_ and the NHAUTH_ keys.
     */
    private void sendUserResult() {
        if(activity == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("NHAUTH_ERR_CDZ", errorCode);
        data.putString("PIN_NHSVRCODE", svrCode);
        data.putString("PIN_NHSVRMSG", svrMessage);
        data.putString("NHAUTH_NHSVRCODE", svrCode);
        data.putString("NHAUTH_NHSVRMSG", svrMessage);

        activity.sendMessage(819, 0, 0, data);
    }

    /**
     * Posts message 818 with the stored request bytes Base64-encoded. pkcsData is set by
     * requestNHAuthVerifyTran before it sends the request.
     */
    private void sendVerifyResult() {
        if(activity == null) {
            return;
        }

        Bundle data = new Bundle();
        data.putString("NHAUTH_ERR_CDZ", errorCode);
        data.putString("PIN_NHSVRCODE", svrCode);
        data.putString("PIN_NHSVRMSG", svrMessage);
        data.putString("NHAUTH_PKCS_TRAN", Base64.encodeToString(pkcsData, Base64.DEFAULT));
        data.putString("NHAUTH_NHSVRCODE", svrCode);
        data.putString("NHAUTH_NHSVRMSG", svrMessage);

        activity.sendMessage(818, 0, 0, data);
    }

    /**
     * Resets only the server code, the server message and the pending fields; errorCode and the
     * other parsed fields are left as they are.
     */
    private void clearResults() {
        pendingMessage = "";
        pendingCode = "";
        svrCode = "";
        svrMessage = "";
        pendingExtra = "";
        pendingExtra2 = "";
    }



    /**
     * Reads the E9854 response. A null or empty buffer leaves all fields unchanged, and a block
     * with any other name is ignored.
     */
    private void parseReadyBlock(String blockName, byte[] data, int dataLen){
        if(data == null || dataLen <= 0) {
            return;
        }

        PacketBuffer4 packetBuf = new PacketBuffer4(data, dataLen);
        packetBuf.setAttrUse(false);

        // Fields are read in sequence at widths 6, 20 and 3, so the order of these calls must
        // match the block layout.
        if(blockName.equals("E9854OutBlock0")) {
            errorCode = packetBuf.getStringNE(6);
            certTranNo = packetBuf.getStringNE(20);
            pinErrorCount = packetBuf.getStringNE(3);
        }
    }

    /**
     * Reads the E9852 block the same way: ten fields totaling 6+20+1000+1+1+8+8+3+1+2 = 1050
     * characters, read in this order.
     */
    private void parseRegLoginBlock(String blockName, byte[] data, int dataLen){
        if(data == null || dataLen <= 0) {
            return;
        }

        PacketBuffer4 packetBuf = new PacketBuffer4(data, dataLen);
        packetBuf.setAttrUse(false);

        if(blockName.equals("E9852OutBlock0")) {
            errorCode = packetBuf.getStringNE(6);
            certTranNo = packetBuf.getStringNE(20);
            loginElapsedConn = packetBuf.getStringNE(1000);
            expiryGuidanceYn = packetBuf.getStringNE(1);
            bioInfoModifyYn = packetBuf.getStringNE(1);
            vlteSettingDate = packetBuf.getStringNE(8);
            vlteExpiryDate = packetBuf.getStringNE(8);
            pinErrorCount = packetBuf.getStringNE(3);
            bioUseYn = packetBuf.getStringNE(1);
            extraField = packetBuf.getStringNE(2);
        }
    }
    /**
     * Reads only the six-character error code from the E9860 block.
     */
    private void parseUserBlock(String blockName, byte[] data, int dataLen){
        if(data == null || dataLen <= 0) {
            return;
        }

        PacketBuffer4 packetBuf = new PacketBuffer4(data, dataLen);
        packetBuf.setAttrUse(false);

        if(blockName.equals("E9860OutBlock0")) {
            errorCode = packetBuf.getStringNE(6);
        }
    }

    /**
     * Reads only the six-character error code from the E9855 block.
     */
    private void parseVerifyBlock(String blockName, byte[] data, int dataLen){
        if(data == null || dataLen <= 0) {
            return;
        }

        PacketBuffer4 packetBuf = new PacketBuffer4(data, dataLen);
        packetBuf.setAttrUse(false);

        if(blockName.equals("E9855OutBlock0")) {
            errorCode = packetBuf.getStringNE(6);
        }
    }



    @Override
    public void onMessageData(TranMessage aMessage) {
        svrCode = aMessage.getMessageCode();
        if(svrCode.equals("99999")) {
            svrMessage = aMessage.getMessage();
        }
    }

    @Override
    public void onRecvPacket(int aRqID, int aRecvLen) {
    }

    @Override
    public void onReleaseData(int aRqID) {
        if(aRqID == regLoginRequestId) {
            sendRegLoginResult();
            regLoginRequestId = -1;
        } else if(aRqID == readyRequestId) {
            sendReadyResult();
            readyRequestId = -1;
        } else if(aRqID == verifyRequestId) {
            sendVerifyResult();
            verifyRequestId = -1;
        } else if(aRqID == userRequestId) {
            sendUserResult();
            userRequestId = -1;
        }
        clearResults();
        NetSession.releaseRequest(aRqID);
    }

    @Override
    public void onRequestData(TranResponse aResponse) {
        int rqID = aResponse.getRqID();
        if(rqID == regLoginRequestId) {
            parseRegLoginBlock(aResponse.getBlockName(), aResponse.getData(), aResponse.getDataLength());
        } else if(rqID == readyRequestId) {
            parseReadyBlock(aResponse.getBlockName(), aResponse.getData(), aResponse.getDataLength());
        } else if(rqID == verifyRequestId) {
            parseVerifyBlock(aResponse.getBlockName(), aResponse.getData(), aResponse.getDataLength());
        } else if(rqID == userRequestId) {
            parseUserBlock(aResponse.getBlockName(), aResponse.getData(), aResponse.getDataLength());
        }
        aResponse.clearData();
    }

    @Override
    public void onRequestTimeout(int aRqID) {
        if(aRqID == regLoginRequestId) {
            regLoginRequestId = -1;
        } else if(aRqID == readyRequestId) {
            readyRequestId = -1;
        } else if(aRqID == verifyRequestId) {
            verifyRequestId = -1;
        } else if(aRqID == userRequestId) {
            userRequestId = -1;
        }
        clearResults();
        NetSession.releaseRequest(aRqID);
    }

    @Override
    public void onSystemError(TranMessage aMessage) {
        int aRqID = aMessage.getRqID();
        clearResults();
        NetSession.releaseRequest(aRqID);
        activity.sendMessage(830, 0, 0, null);
    }




    /**
     * Sends E9854. The buffer size of 1825 is the sum of the field widths: 1 leading byte + 560 +
     * 20 + 12 + 32 + 200 + 1000.
     */
    public void requestNHAuthReady(String aAuthData, String aUserId, String aAuthKey, String aLoginData)
    {
        PacketBuffer4 packetInfo = new PacketBuffer4(1825);
        packetInfo.setAttrUse(false);
        // The order and widths of these fields form the request layout, so adding or resizing a
        // field also means changing the buffer size.
        packetInfo.setByte((byte)0x53);
        packetInfo.setStringNE(aAuthData, 560);
        packetInfo.setStringNE(SystemUtil.getConnMediaCode(), 20);
        packetInfo.setStringNE(aUserId, 12);
        packetInfo.setStringNE(aAuthKey, 32);
        packetInfo.setStringNE(SystemUtil.getDeviceIdDirect(), 200);
        packetInfo.setStringNE(aLoginData, 1000);

        byte[] reqData = packetInfo.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("E9854");
        // Every request in this class uses the encrypt flag and data header type 0x03.
        request.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
        request.setDataHeaderType((byte)0x03);
        request.setReqData(reqData);
        // Callbacks are matched against this stored id. A second call before release replaces it,
        // and the earlier request's callbacks then match no field.
        readyRequestId = NetSession.requestData(request);
    }


    /**
     * Sends E9852 with a buffer size of 265 = 20 + 12 + 32 + 200 + 1; here the single byte comes
     * last, not first.
     */
    public void requestNHAuthRegLoginPreTran(String aAuthKey, String aUserId)
    {
        PacketBuffer4 packetInfo = new PacketBuffer4(265);

        packetInfo.setAttrUse(false);
        packetInfo.setStringNE(SystemUtil.getConnMediaCode(), 20);
        packetInfo.setStringNE(aUserId, 12);
        packetInfo.setStringNE(aAuthKey, 32);
        packetInfo.setStringNE(SystemUtil.getDeviceIdDirect(), 200);
        packetInfo.setByte((byte)0x4E);

        byte[] reqData = packetInfo.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("E9852");
        request.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
        request.setDataHeaderType((byte)0x03);
        request.setReqData(reqData);
        regLoginRequestId = NetSession.requestData(request);
    }


    /**
     * Sends E9860. The one-character flag after the two-character class code is "Y" only when
     * LinkData holds "20" under NHAUTH_AUTH_GBNCD, and "N" otherwise. The size is 1117 = 1 + 560 +
     * 20 + 32 + 200 + 2 + 1 + 1 + 300, and unlike the other requests no user id is packed.
     */
    public void requestNHAuthUser(String aAuthData, String aAuthKey, String aClientData)
    {
        String authClassCode = LinkData.getData("NHAUTH_AUTH_GBNCD");
        String val;
        if(authClassCode.equals("20")) {
            val = "Y";
        } else {
            val = "N";
        }

        PacketBuffer4 packetInfo = new PacketBuffer4(1117);
        packetInfo.setAttrUse(false);
        packetInfo.setByte((byte)0x53);
        packetInfo.setStringNE(aAuthData, 560);
        packetInfo.setStringNE(SystemUtil.getConnMediaCode(), 20);
        packetInfo.setStringNE(aAuthKey, 32);
        packetInfo.setStringNE(SystemUtil.getDeviceIdDirect(), 200);
        packetInfo.setStringNE(authClassCode, 2);
        packetInfo.setStringNE(val, 1);
        packetInfo.setStringNE("E", 1);
        packetInfo.setStringNE(aClientData, 300);

        byte[] reqData = packetInfo.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("E9860");
        request.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
        request.setDataHeaderType((byte)0x03);
        request.setReqData(reqData);
        userRequestId = NetSession.requestData(request);
    }


    /**
     * Sends E9855, the largest request: 8293 = 1 + 560 + 20 + 12 + 32 + 200 + 20 + 1000 + 6144 + 2
     * + 1 + 1 + 300.
     */
    public void requestNHAuthVerifyTran(String aAuthData, String aClientData, String aUserId, String aAuthKey, String aCertTranNo, String aLoginData, byte[] aPkcsData, String aReserved)
    {
        String authClassCode = LinkData.getData("NHAUTH_AUTH_GBNCD");
        String val;
        if(authClassCode.equals("20")) {
            val = "Y";
        } else {
            val = "N";
        }

        // The bytes are copied so later changes to the caller's array do not alter what
        // sendVerifyResult encodes. A null array throws NullPointerException here, before anything
        // is sent.
        pkcsData = Arrays.copyOf(aPkcsData, aPkcsData.length);
        // This converted form of the same bytes fills the 6144-character field below.
        String convertedResult = ByteUtils.BytesToHexString(aPkcsData);

        PacketBuffer4 packetInfo = new PacketBuffer4(8293);
        packetInfo.setAttrUse(false);
        packetInfo.setByte((byte)0x53);
        packetInfo.setStringNE(aAuthData, 560);
        packetInfo.setStringNE(SystemUtil.getConnMediaCode(), 20);
        packetInfo.setStringNE(aUserId, 12);
        packetInfo.setStringNE(aAuthKey, 32);
        packetInfo.setStringNE(SystemUtil.getDeviceIdDirect(), 200);
        packetInfo.setStringNE(aCertTranNo, 20);
        packetInfo.setStringNE(aLoginData, 1000);
        packetInfo.setStringNE(convertedResult, 6144);
        packetInfo.setStringNE(authClassCode, 2);
        packetInfo.setStringNE(val, 1);
        packetInfo.setStringNE("E", 1);
        packetInfo.setStringNE(aClientData, 300);

        byte[] reqData = packetInfo.getBuffer();

        TranRequest request = new TranRequest();
        request.setTranDataLink(this);
        request.setTrCode("E9855");
        request.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
        request.setDataHeaderType((byte)0x03);
        request.setReqData(reqData);
        verifyRequestId = NetSession.requestData(request);
    }
}
