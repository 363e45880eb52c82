package com.norsania.mi.ocr;

import android.os.SystemClock;

/**
 * One slot of the packet manager's table of pending transaction requests, indexed by request id.
 * Status: 0 free, 1 sent, 2 and 3 receiving a fragmented reply, 4 complete. The timeout counts in
 * seconds from the last time the slot was assigned or saw a packet.
 */
public class RequestTranItem {
    private TranDataLink tranDataLink = null;
    private byte requestStatus = 0;
    private TranResponse responseData = null;
    private TrDataHeader packetHeaderTR = null;
    private int timeOutBell = 0;
    private long assignTime = 0;
    private long startTick = 0;

    public void initRequestItemInfo() {
        this.tranDataLink = null;
        this.requestStatus = 0;
        this.responseData = null;
        this.packetHeaderTR = null;
        this.timeOutBell = 0;
        this.assignTime = 0;
        this.startTick = 0;
    }

    public boolean checkTimeOut() {
        if (this.requestStatus == 0 || this.timeOutBell <= 0) {
            return false;
        }
        return SystemClock.uptimeMillis() - this.assignTime > this.timeOutBell * 1000L;
    }

    public void resetAssignTime() {
        this.assignTime = SystemClock.uptimeMillis();
    }

    public TranDataLink getTranDataLink() {
        return this.tranDataLink;
    }

    public void setTranDataLink(TranDataLink tranDataLink) {
        this.tranDataLink = tranDataLink;
    }

    public byte getRequestStatus() {
        return this.requestStatus;
    }

    public void setRequestStatus(byte requestStatus) {
        this.requestStatus = requestStatus;
    }

    public TranResponse getResponseData() {
        return this.responseData;
    }

    public void setResponseData(TranResponse responseData) {
        this.responseData = responseData;
    }

    public TrDataHeader getPacketHeaderTR() {
        return this.packetHeaderTR;
    }

    public void setPacketHeaderTR(TrDataHeader packetHeaderTR) {
        this.packetHeaderTR = packetHeaderTR;
    }

    public void setTimeOutBell(int timeOut) {
        this.timeOutBell = timeOut;
    }

    public long getStartTick() {
        return this.startTick;
    }

    public void setStartTick(long startTick) {
        this.startTick = startTick;
    }
}
