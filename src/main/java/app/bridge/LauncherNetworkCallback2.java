package app.bridge;

import com.norsania.mi.ocr.ConnectionResult;
import com.norsania.mi.ocr.LauncherNetworkInterface;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.NetworkConnector;

public class LauncherNetworkCallback2 implements NetworkConnector.ConnectionListener {
    public final LauncherNetworkInterface owner;

    public LauncherNetworkCallback2(LauncherNetworkInterface networkInterface) {
        owner = networkInterface;
    }

    @Override
    public void onCanceled() {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        LauncherNetworkInterface.sendErrorResultFor(owner, StringDecoder.decode(""));
    }

    @Override
    public void onConnectionFail() {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        LauncherNetworkInterface.sendErrorResultFor(owner, StringDecoder.decode(""));
    }

    @Override
    public void onConnectionResult(ConnectionResult payload, String url, Object requestKey) {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        String result = LauncherNetworkInterface.saveAccountInfoFor(owner, payload, url);
        LauncherNetworkInterface.sendErrorResultFor(owner, result);
    }
}
