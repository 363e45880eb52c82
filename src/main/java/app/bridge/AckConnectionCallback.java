package app.bridge;

import com.norsania.mi.ocr.ConnectionResult;
import com.norsania.mi.ocr.LauncherNetworkInterface;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.ServerConnection;

public class AckConnectionCallback implements ServerConnection.ConnectionListener {
    public final LauncherNetworkInterface owner;

    public AckConnectionCallback(LauncherNetworkInterface networkInterface) {
        owner = networkInterface;
    }

    @Override
    public void onCanceled() {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        LauncherNetworkInterface.reportError(owner, StringDecoder.decode(""));
    }

    @Override
    public void onConnectionFail() {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        LauncherNetworkInterface.reportError(owner, StringDecoder.decode(""));
    }

    @Override
    public void onConnectionResult(ConnectionResult payload, String url, Object requestKey) {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        String result = LauncherNetworkInterface.processAccountInfo(owner, payload, url);
        LauncherNetworkInterface.reportError(owner, result);
    }
}
