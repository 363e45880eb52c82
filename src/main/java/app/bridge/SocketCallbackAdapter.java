/*
 * Bridges MultiSocketConnection events to a WCSocketInterface. A plain disconnect tells its alert
 * listener to finish the service, and a telephony disconnect cancels the socket and unregisters.
 * Each sent message is passed on to the socket's result handler.
 */
package app.bridge;

import com.norsania.mi.ocr.MultiSocketConnection;
import com.norsania.mi.ocr.SocketResult;
import com.norsania.mi.ocr.WCSocketInterface;

public class SocketCallbackAdapter implements MultiSocketConnection.SocketConnectionListener {
    public final WCSocketInterface socket;

    public SocketCallbackAdapter(WCSocketInterface socket) {
        this.socket = socket;
    }

    @Override // com.norsania.mi.ocr.MultiSocketConnection.SocketConnectionListener
    public void socketDisconnect() {
        WCSocketInterface.accessAlertListener(this.socket).onFinishService();
    }

    @Override // com.norsania.mi.ocr.MultiSocketConnection.SocketConnectionListener
    public void socketDisconnectTelephony() {
        WCSocketInterface.accessCancelSocketAndUnregister(this.socket);
    }

    @Override // com.norsania.mi.ocr.MultiSocketConnection.SocketConnectionListener
    public void socketSendMsg(int socketId, String data, Object socketResult) {
        // The result object is cast to SocketResult and wrapped in a one-element array. A null
        // result becomes a null element, not an empty array, and a non-SocketResult object throws
        // ClassCastException.
        WCSocketInterface.accessHandleResult(this.socket, socketId, data, new SocketResult[]{socketResult != null ? (SocketResult) socketResult : null});
    }
}
