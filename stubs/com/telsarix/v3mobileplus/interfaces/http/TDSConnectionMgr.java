package com.telsarix.v3mobileplus.interfaces.http;

/**
 * Stand-in for the client of the V3 Mobile Plus TDS authentication server, which this machine
 * lacks. It verifies nothing: every request is answered with the server-error code -2004, so the
 * caller's integrity result stays failed.
 */
public class TDSConnectionMgr {
    /** Answer when the authentication server cannot be reached. */
    public static final String RESULT_SERVER_ERROR = "-2004";

    public interface TDSConnectionCallback {
        void onTDSResult(String result);
    }

    public void reuqestTdsAuth(String auth, TDSConnectionCallback callback) {
        callback.onTDSResult(RESULT_SERVER_ERROR);
    }
}
