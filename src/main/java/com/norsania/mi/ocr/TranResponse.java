package com.norsania.mi.ocr;

/**
 * The answer to a transaction request, put together from one or more packets: the headers, the
 * data header, the block name and the data, which each further packet appends to.
 */
public class TranResponse {
    private int rqID = 0;
    private TranDataLink tranDataLink = null;
    private PacketHeaderBase headerBase = null;
    private TrDataHeader headerTR = null;
    private byte dataHeaderType = 0;
    private int dataMode = PacketUtil.DATA_MODE_NONE;
    private byte[] dataHeader = null;
    private int dataHeaderLength = 0;
    private String blockName = "";
    private byte[] data = null;
    private int dataLength = 0;
    private long elapsedTime = 0;
    private boolean forceEmpty = false;

    /** Drops the data of an earlier answer. */
    public void initData() {
        this.data = null;
        this.dataLength = 0;
        this.dataHeader = null;
        this.dataHeaderLength = 0;
        this.blockName = "";
        this.forceEmpty = false;
    }

    /** Frees the data once the caller has parsed it. */
    public void clearData() {
        this.data = null;
        this.dataLength = 0;
    }

    /** Makes room for len bytes of data, keeping what is there. */
    public void resizeData(int len) {
        if (this.data == null || this.data.length < len) {
            byte[] bytes = new byte[len];
            if (this.data != null)
                System.arraycopy(this.data, 0, bytes, 0, this.dataLength);
            this.data = bytes;
        }
    }

    /** Appends len bytes of buf, from offset, to the data. */
    public void setData(byte[] buf, int offset, int len) {
        if (len <= 0)
            return;
        resizeData(this.dataLength + len);
        System.arraycopy(buf, offset, this.data, this.dataLength, len);
        this.dataLength += len;
    }

    /** Replaces the data with the first len bytes of buf. */
    public void setData(byte[] buf, int len) {
        this.data = null;
        this.dataLength = 0;
        setData(buf, 0, len);
    }

    public byte[] getData() {
        return this.data;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public int getRqID() {
        return this.rqID;
    }

    public void setRqID(int rqID) {
        this.rqID = rqID;
    }

    public TranDataLink getTranDataLink() {
        return this.tranDataLink;
    }

    public void setTranDataLink(TranDataLink tranDataLink) {
        this.tranDataLink = tranDataLink;
    }

    public void setHeaderBase(PacketHeaderBase headerBase) {
        this.headerBase = headerBase;
    }

    public TrDataHeader getHeaderTR() {
        return this.headerTR;
    }

    public void setHeaderTR(TrDataHeader headerTR) {
        this.headerTR = headerTR;
    }

    public byte getDataHeaderType() {
        return this.dataHeaderType;
    }

    public void setDataHeaderType(byte dataHeaderType) {
        this.dataHeaderType = dataHeaderType;
    }

    /** A data header goes with the answer only for the types that have a size. */
    public boolean isDataHeaderTypeValid() {
        return PacketUtil.getDataHeaderSize(this.dataHeaderType) > 0;
    }

    public int getDataMode() {
        return this.dataMode;
    }

    public void setDataMode(int dataMode) {
        this.dataMode = dataMode;
    }

    public byte[] getDataHeader() {
        return this.dataHeader;
    }

    public void setDataHeader(byte[] dataHeader) {
        this.dataHeader = dataHeader;
    }

    public void setDataHeaderLength(int dataHeaderLength) {
        this.dataHeaderLength = dataHeaderLength;
    }

    public String getBlockName() {
        return this.blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public boolean isForceEmpty() {
        return this.forceEmpty;
    }

    public void setForceEmpty(boolean forceEmpty) {
        this.forceEmpty = forceEmpty;
    }
}
