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
    public void setCertify(boolean z) {
        if (z) {
            this.trFlag = (byte) (this.trFlag | 8);
        } else {
            this.trFlag = (byte) (this.trFlag & 247);
        }
    }

    /**
     * Toggles bit 0x20 of packetFlag. 223 is 0xDF, which clears only that bit.
     */
    public void setCompress(boolean z) {
        if (z) {
            this.packetFlag = (byte) (this.packetFlag | 32);
        } else {
            this.packetFlag = (byte) (this.packetFlag & 223);
        }
    }

    public void setDataHeaderType(byte b) {
        this.dataHeaderType = b;
    }

    /**
     * Toggles bit 0x10 of packetFlag. It shares the byte with compress but not the bit, so neither
     * setter undoes the other. setPacketFlag overwrites both.
     */
    public void setEncrypt(boolean z) {
        if (z) {
            this.packetFlag = (byte) (this.packetFlag | 16);
        } else {
            this.packetFlag = (byte) (this.packetFlag & 239);
        }
    }

    public void setExchangeType(String str) {
        this.exchangeType = str;
    }

    public void setFormDataHeader(FormDataHeader formDataHeader) {
        this.formDataHeader = formDataHeader;
    }

    public void setMainSession(boolean z) {
        this.mainSession = z;
    }

    public void setPacketFlag(byte b) {
        this.packetFlag = b;
    }

    public void setReqData(String str) {
        // Encodes with the platform default charset.
        this.reqData = str.getBytes();
    }

    public void setTimeOut(int i) {
        this.timeOut = i;
    }

    public void setTrCode(String str) {
        this.trCode = str;
    }

    public void setTrFlag(byte b) {
        this.trFlag = b;
    }

    public void setTranDataLink(TranDataLink tranDataLink) {
        this.tranDataLink = tranDataLink;
    }

    /**
     * Keeps the caller's array without copying, so later changes to it show through.
     */
    public void setReqData(byte[] bArr) {
        this.reqData = bArr;
    }
}
