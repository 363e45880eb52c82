package com.norsania.mi.ocr;

public class TranDataRequest {
    private TranDataLink tranDataLink = null;
    private String trCode = "";
    private byte[] reqData = null;
    private byte packetFlag = 0;
    private byte trFlag = 0;
    private byte dataHeaderType = 0;
    private String exchangeType = "";
    private FormDataHeader formDataHeader = null;
    private int timeOut = 30;
    private boolean mainSession = true;

    /**
     * trCode becomes null rather than "", so getTrCode can return null afterwards. Flags, timeout
     * and mainSession are kept.
     */
    public void close() {
        this.reqData = null;
        this.tranDataLink = null;
        this.trCode = null;
        this.formDataHeader = null;
        this.exchangeType = "";
    }

    public byte getDataHeaderType() {
        return this.dataHeaderType;
    }

    public String getExchangeType() {
        return this.exchangeType;
    }

    public FormDataHeader getFormDataHeader() {
        return this.formDataHeader;
    }

    public byte getPacketFlag() {
        return this.packetFlag;
    }

    public byte[] getReqData() {
        return this.reqData;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public String getTrCode() {
        return this.trCode;
    }

    public byte getTrFlag() {
        return this.trFlag;
    }

    public TranDataLink getTranDataLink() {
        return this.tranDataLink;
    }

    public boolean isMainSession() {
        return this.mainSession;
    }

    /**
     * Toggles bit 0x08 of trFlag. 247 is 0xF7, which clears only that bit and keeps the rest.
     */
    public void setCertify(boolean certify) {
        if (certify) {
            this.trFlag = (byte) (this.trFlag | 8);
        } else {
            this.trFlag = (byte) (this.trFlag & 247);
        }
    }

    /**
     * Toggles bit 0x20 of packetFlag. 223 is 0xDF, which clears only that bit.
     */
    public void setCompress(boolean compress) {
        if (compress) {
            this.packetFlag = (byte) (this.packetFlag | 32);
        } else {
            this.packetFlag = (byte) (this.packetFlag & 223);
        }
    }

    public void setDataHeaderType(byte dataHeaderType) {
        this.dataHeaderType = dataHeaderType;
    }

    /**
     * Toggles bit 0x10 of packetFlag. It shares the byte with compress but not the bit, so neither
     * setter undoes the other. setPacketFlag overwrites both.
     */
    public void setEncrypt(boolean encrypt) {
        if (encrypt) {
            this.packetFlag = (byte) (this.packetFlag | 16);
        } else {
            this.packetFlag = (byte) (this.packetFlag & 239);
        }
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setFormDataHeader(FormDataHeader formDataHeader) {
        this.formDataHeader = formDataHeader;
    }

    public void setMainSession(boolean mainSession) {
        this.mainSession = mainSession;
    }

    public void setPacketFlag(byte packetFlag) {
        this.packetFlag = packetFlag;
    }

    public void setReqData(String reqData) {
        // Encodes with the platform default charset.
        this.reqData = reqData.getBytes();
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setTrCode(String trCode) {
        this.trCode = trCode;
    }

    public void setTrFlag(byte trFlag) {
        this.trFlag = trFlag;
    }

    public void setTranDataLink(TranDataLink tranDataLink) {
        this.tranDataLink = tranDataLink;
    }

    /**
     * Keeps the caller's array without copying, so later changes to it show through.
     */
    public void setReqData(byte[] reqData) {
        this.reqData = reqData;
    }
}
