package com.norsania.mi.ocr;

/**
 * 실시간 데이터 전송을 위함
 */
public class RealDataPacket {
    /**
     * 실시간 데이터 콜백
     */
    private DataLink realDataLink = null;

    /**
     * BC 코드
     */
    private String bcCode = "";

    /**
     * 데이터 종류
     */
    private int dataIndex = 0;

    /**
     * 키 길이
     */
    private int keyLength = 0;

    /**
     * 키 정보
     */
    private String keyData = "";

    /**
     * 데이터 길이
     */
    private int dataLength = 0;

    /**
     * 실제 데이터
     */
    private byte[] data = null;

    /**
     * Fields keep their defaults until set: empty strings, zero lengths, and a null callback and
     * data.
     */
    public RealDataPacket() {

    }

    /**
     * @return the bcCode
     */
    public String getBcCode() {
        return this.bcCode;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * @return the dataIndex
     */
    public int getDataIndex() {
        return this.dataIndex;
    }

    /**
     * @return the dataLength
     */
    public int getDataLength() {
        return this.dataLength;
    }

    /**
     * @return the keyData
     */
    public String getKeyData() {
        return this.keyData;
    }

    /**
     * @return the keyLength
     */
    public int getKeyLength() {
        return this.keyLength;
    }

    /**
     * @return the realDataLink
     */
    public DataLink getRealDataLink() {
        return this.realDataLink;
    }

    /**
     * @param bcCode the bcCode to set
     */
    public void setBcCode(String bcCode) {
        this.bcCode = bcCode;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        // Stores the array reference as given, so later changes to the array show through getData.
        this.data = data;
    }

    /**
     * @param dataIndex the dataIndex to set
     */
    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    /**
     * @param dataLength the dataLength to set
     */
    public void setDataLength(int dataLength) {
        // This length is stored apart from the data array and is not checked against it.
        this.dataLength = dataLength;
    }

    /**
     * @param keyData the keyData to set
     */
    public void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    /**
     * @param keyLength the keyLength to set
     */
    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    /**
     * @param realDataLink the realDataLink to set
     */
    public void setRealDataLink(DataLink realDataLink) {
        this.realDataLink = realDataLink;
    }

    @Override
    public String toString() {
        String str = "";

        str += "- RequestRealData [" + this.bcCode + "] ---------------\n";
        str += "Key: " + this.keyData + " (" + this.keyLength + ")\n";
        str += "DataLength : " + this.dataLength + "\n";
        // Data is printed only when dataLength is positive, and at most 100 bytes of it. For
        // example, a length of 250 prints bytes 0 to 99.
        if (this.dataLength > 0) {
            str += TextCodec.toString(this.data, 0,
                    this.dataLength > 100 ? 100 : this.dataLength);
        }

        return str;
    }

}
