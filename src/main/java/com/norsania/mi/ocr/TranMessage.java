package com.norsania.mi.ocr;

/**
 * A message or system error that the server sends back for a request: its request id, code and
 * text, and the link that receives it.
 */
public class TranMessage {
    private int rqID = 0;
    private String messageCode = "";
    private String message = "";
    private boolean systemError = false;
    private TranDataLink tranDataLink = null;

    public int getRqID() {
        return this.rqID;
    }

    public void setRqID(int rqID) {
        this.rqID = rqID;
    }

    public String getMessageCode() {
        return this.messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSystemError(boolean systemError) {
        this.systemError = systemError;
    }

    public TranDataLink getTranDataLink() {
        return this.tranDataLink;
    }

    public void setTranDataLink(TranDataLink tranDataLink) {
        this.tranDataLink = tranDataLink;
    }
}
