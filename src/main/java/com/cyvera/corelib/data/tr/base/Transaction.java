/*
 * Base class for a request/response exchange driven through the TranDataLink callbacks. The
 * constructor creates the subclass's nested INPUT and OUTPUT by reflection. requestData clears the
 * error state, gets the request bytes from getPacketBuilder, names the request after the subclass,
 * stores the listener and submits it through NetSession. onRequestData passes the response to
 * setPacketBuilder for parsing. Release, timeout and system-error callbacks report isError to the
 * stored listener.
 */
package com.cyvera.corelib.data.tr.base;

import com.norsania.mi.ocr.TranDataLink;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranRequest;
import com.norsania.mi.ocr.TranResponse;
import com.norsania.mi.ocr.NetSession;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class Transaction implements TranDataLink {
    public static final byte ELECTRO_NONE = 0;
    public static final byte ELECTRO_SIGN = 1;
    public static final byte ELECTRO_SIGN_FULL = 2;
    protected boolean certify;
    protected boolean encrypt;
    protected String error;
    /**
     * Sent as the request's data header type; there is no setter, so subclasses change it
     * directly.
     */
    protected byte headerType = 3;
    protected boolean isError;
    protected String message;
    protected OnReceivedListener onReceivedListener;
    protected int timeout = 30;
    protected boolean useAttr;

    public INPUT input;
    public OUTPUT output;

    public interface OnReceivedListener {
        void onReceived(boolean isError);
    }

    public abstract class OUTPUT {}

    public abstract class INPUT {}

    /**
     * Its default getPacketBuilder returns null, like the one in Transaction.
     */
    public abstract class STATES {
        public PB getPacketBuilder() {
            return null;
        }
    }

    /**
     * Looks up Name$INPUT and Name$OUTPUT and calls a public constructor that takes the runtime
     * class as its only argument. A class without them only has the exception printed, leaving
     * input and output null.
     */
    public Transaction() {
        String name = getClass().getName();
        try {
            this.input = (INPUT) Class.forName(name + "$INPUT").asSubclass(INPUT.class).getConstructor(new Class[]{getClass()}).newInstance(new Object[]{this});
            this.output = (OUTPUT) Class.forName(name + "$OUTPUT").asSubclass(OUTPUT.class).getConstructor(new Class[]{getClass()}).newInstance(new Object[]{this});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getCertify() {
        return this.certify;
    }

    public boolean getEncrypt() {
        return this.encrypt;
    }

    public String getErrorCode() {
        return this.error;
    }

    public String getErrorMessage() {
        return this.message;
    }

    /**
     * With this default, requestData fails at toBytes and returns -1, so subclasses that send
     * requests must override it.
     */
    public PB getPacketBuilder() throws UnsupportedEncodingException {
        return null;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public boolean getUseAttr() {
        return this.useAttr;
    }

    public boolean isError() {
        return this.isError;
    }

    @Override
    public void onMessageData(TranMessage tranMessage) {
        // Only a non-empty code replaces the stored error and message; isError is left unchanged.
        String messageCode = tranMessage.getMessageCode();
        if (messageCode != null && messageCode.length() > 0) {
            this.error = messageCode;
            this.message = tranMessage.getMessage();
        }
    }

    @Override
    public void onRecvPacket(int readCount, int expect) {
    }

    /**
     * resultCode is ignored; the listener receives whatever isError the parse step left behind.
     */
    @Override
    public void onReleaseData(int resultCode) {
        if (this.onReceivedListener != null) {
            this.onReceivedListener.onReceived(this.isError);
        }
    }

    @Override
    public void onRequestData(TranResponse response) {
        try {
            // Any exception while parsing the response is printed and marks the transaction as
            // failed, so the listener sees isError as true.
            setPacketBuilder(new PB(response.getData()), response.getDataLength(), response.getBlockName());
        } catch (Exception e) {
            e.printStackTrace();
            this.isError = true;
        }
    }

    @Override
    public void onRequestTimeout(int requestKey) {
        this.isError = true;
        // Sets a Korean timeout message that starts with the class's simple name in brackets.
        this.message = String.format("[%s] 응답시간이 초과 되었습니다. 통신상태를 점검하여 주시기 바랍니다.", getClass().getSimpleName());
        if (this.onReceivedListener != null) {
            this.onReceivedListener.onReceived(this.isError);
        }
    }

    @Override
    public void onSystemError(TranMessage tranMessage) {
        this.isError = true;
        this.error = tranMessage.getMessageCode();
        this.message = tranMessage.getMessage();
        if (this.onReceivedListener != null) {
            this.onReceivedListener.onReceived(this.isError);
        }
    }

    /**
     * Clears the state first so an earlier failure is not reported for this request. The listener
     * is stored only after the request bytes are built, so a failed build returns -1 and leaves
     * the previous listener in place.
     */
    public int requestData(NetSession netSession, OnReceivedListener listener) {
        this.isError = false;
        this.error = "";
        this.message = "";
        try {
            PB packetBuilder = getPacketBuilder();
            String simpleName = getClass().getSimpleName();
            TranRequest request = new TranRequest();
            request.setTranDataLink(this);
            // The subclass's simple class name is sent as the TR code.
            request.setTrCode(simpleName);
            request.setEncrypt(this.encrypt);
            request.setCertify(this.certify);
            request.setDataHeaderType(this.headerType);
            request.setTimeOut(this.timeout);
            request.setReqData(packetBuilder.toBytes());
            this.onReceivedListener = listener;
            return NetSession.requestData(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setCertify(boolean certify) {
        this.certify = certify;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /**
     * A hook that does nothing here; onRequestData calls it with the response's PB, its data
     * length and its block name.
     */
    public void setPacketBuilder(PB pb, int i, String str) throws UnsupportedEncodingException, CharacterCodingException {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUseAttr(boolean useAttr) {
        this.useAttr = useAttr;
    }

    /**
     * A shortcut that passes the session from NetSession.getInstance().
     */
    public int requestData(OnReceivedListener listener) {
        return requestData(NetSession.getInstance(), listener);
    }
}
