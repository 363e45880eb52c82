package com.norsania.mi.ocr;

/**
 * Traces the network state changes that NetStateReceiver sees: each change is written to the log
 * with the connection state stored at that time and the current reconnect reason.
 */
public final class NetStateTracer {

    public static void updateNetStateTracer() {
        ConnectReason envNet = SystemUtil.ms_envNet;
        AppLogger.debug("NetStateTracer", "=== net state [" + (envNet == null ? "none" : envNet.getNetStateText())
                + "] reason [" + ConnectReason.getConnectReason() + "]");
    }
}
