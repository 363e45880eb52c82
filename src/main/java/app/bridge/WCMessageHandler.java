/*
 * Handler that routes message codes to static WCClient actions, ignoring any other code. 1004
 * turns capture mode on and 1005 turns it off. Codes 2 and 4 enable or show the view with the
 * message's SocketResult, 3 disables the view, and 5 hides it with the result.
 */
package app.bridge;

import android.os.Handler;
import android.os.Message;

import com.norsania.mi.ocr.SocketResult;
import com.norsania.mi.ocr.WCClient;

public class WCMessageHandler extends Handler {
    private WCMessageHandler() {
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj is cast before the code is checked, so every message must carry a
        // SocketResult or null.
        SocketResult result = (SocketResult) message.obj;
        int i = message.what;
        if (i != 1004) {
            if (i != 1005) {
                switch (i) {
                    case 2:
                        WCClient.enableView(result);
                        return;
                    case 3:
                        WCClient.disableView();
                        return;
                    case 4:
                        WCClient.showView(result);
                        return;
                    case 5:
                        WCClient.hideView(result);
                        return;
                    default:
                        return;
                }
            }
            WCClient.setCaptureMode(false);
            return;
        }
        WCClient.setCaptureMode(true);
    }

    public WCMessageHandler(WcConnectionCheckTask wcConnectionCheckTask) {
        this();
    }
}
