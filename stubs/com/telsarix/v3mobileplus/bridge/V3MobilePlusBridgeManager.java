package com.telsarix.v3mobileplus.bridge;

import android.content.Context;

/**
 * Stand-in for the bridge manager of the separate V3 Mobile Plus app: it keeps the one bridge to
 * the app, which is absent here (see V3MobilePlusBridge), so a connection attempt answers
 * ERR_NOT_CONNECTABLE.
 */
public class V3MobilePlusBridgeManager {
    private final V3MobilePlusBridge bridge = new V3MobilePlusBridge();

    /** @return 0 when connected, else the error code */
    public int tryToConnectBridge(Context context) {
        return bridge.isBridgeAlive() ? 0 : V3MobilePlusBridge.NOT_CONNECTABLE;
    }

    public V3MobilePlusBridge getBridge(Context context) {
        return bridge;
    }

    public void closeConnection() {
    }
}
