package com.norsania.mi.ocr;

import kotlin.reflect.KMutableProperty1;

/**
 * Base of the Kotlin transactions (com.cyvera.corelib.data.tr and .transaction): one request and
 * its reply through NetSession, written with PacketWriter and read from PacketBuffer2 in
 * fixed-width fields. On construction it makes the subclass's nested INPUT and OUTPUT (inner
 * classes extending Input and Output); the request code sent is the subclass's simple name. It is
 * the PacketBuffer2 form of corelib's Java Transaction.
 */
public abstract class TrBase implements TranDataLink {

    /** Hears the outcome once the reply has been read (isError false) or the request failed. */
    public interface OnReceivedListener {
        void onReceived(boolean isError);
    }

    public abstract class Input {}

    public abstract class Output {}

    /** Reads and writes one String property of a receiver: variable[receiver], variable[receiver] = value. */
    public static class Accessor<T> {
        private final KMutableProperty1<T, String> property;

        public Accessor(KMutableProperty1<T, String> property) {
            this.property = property;
        }

        public String get(T receiver) {
            return property.get(receiver);
        }

        public void set(T receiver, String value) {
            property.set(receiver, value);
        }
    }

    /** One fixed-width field: the property that holds it and its width in bytes. */
    public static class Field<T> {
        public final Accessor<T> variable;
        public final int size;

        public Field(KMutableProperty1<T, String> property, int size) {
            this.variable = new Accessor<>(property);
            this.size = size;
        }
    }

    /** Whether each field of the packets carries one attribute byte after it. */
    protected boolean hasAttr;
    protected byte headerType = 3;
    protected boolean encrypt;
    protected boolean certify;
    protected boolean apZip;
    protected int timeOut = 30;
    protected String exchangeType = "";

    protected boolean isError;
    protected String errorCode = "";
    protected String message = "";

    private Input input;
    private Output output;
    private OnReceivedListener listener;

    /**
     * Looks up the nested classes INPUT and OUTPUT of the runtime subclass; their constructors
     * take the outer instance. If that fails, the error is printed and input/output stay null.
     */
    public TrBase() {
        String name = getClass().getName();
        try {
            input = (Input) Class.forName(name + "$INPUT").getConstructor(getClass()).newInstance(this);
            output = (Output) Class.forName(name + "$OUTPUT").getConstructor(getClass()).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Input getInput() {
        return input;
    }

    public Output getOutput() {
        return output;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isError() {
        return isError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return message;
    }

    /** The request body. */
    public abstract PacketBuffer2 getPacketBuilder();

    /** Reads one block of the reply; length is the block's data length. */
    public abstract void setPacketBuilder(PacketBuffer2 pb, int length, String blockName);

    /** The width of one record of these fields, with the attribute bytes when hasAttr is set. */
    public int getFieldSize(Field<?>[] fields) {
        int size = 0;
        for (Field<?> field : fields) {
            size += field.size;
        }
        return size + (hasAttr ? fields.length : 0);
    }

    /**
     * Sends the request; the listener hears the outcome. Returns the request id from NetSession,
     * or -1 when building or sending fails.
     */
    public int request(OnReceivedListener listener) {
        isError = false;
        errorCode = "";
        message = "";
        try {
            byte[] data = getPacketBuilder().toBytes();
            TranRequest request = new TranRequest();
            request.setTranDataLink(this);
            request.setTrCode(getClass().getSimpleName());
            request.setEncrypt(encrypt);
            request.setCertify(certify);
            request.setCompress(apZip);
            request.setDataHeaderType(headerType);
            request.setTimeOut(timeOut);
            request.setExchangeType(exchangeType);
            request.setReqData(data);
            this.listener = listener;
            return NetSession.requestData(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onRecvPacket(int nDataCount, int nTotalLen) {
    }

    @Override
    public void onMessageData(TranMessage msg) {
        String code = msg.getMessageCode();
        if (code != null && code.length() > 0) {
            errorCode = code;
            message = msg.getMessage();
        }
    }

    @Override
    public void onRequestData(TranResponse response) {
        try {
            setPacketBuilder(new PacketBuffer2(response.getData(), hasAttr), response.getDataLength(),
                    response.getBlockName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReleaseData(int nDataCount) {
        if (listener != null) {
            listener.onReceived(isError);
        }
    }

    @Override
    public void onSystemError(TranMessage msg) {
        isError = true;
        errorCode = msg.getMessageCode();
        message = msg.getMessage();
        if (listener != null) {
            listener.onReceived(isError);
        }
    }

    @Override
    public void onRequestTimeout(int nTimeout) {
        isError = true;
        message = String.format("[%s] 응답시간이 초과 되었습니다. 통신상태를 점검하여 주시기 바랍니다.", getClass().getSimpleName());
        if (listener != null) {
            listener.onReceived(isError);
        }
    }
}
