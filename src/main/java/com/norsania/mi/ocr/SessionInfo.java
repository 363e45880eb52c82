/*
 * Dispatches network session messages to overridable hook methods, one per message code, on this
 * Handler's thread. Every hook except lost connection receives msg.arg1 as its state argument. The
 * hooks here are empty, so subclasses override only the events they need. The public fields hold
 * session flags and state for callers to set and read, because nothing in this class writes them.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Message;

/**
 * 네트웍 연결 상태를 담는 핸들러 클래스
 */

public class SessionInfo extends Handler {

    // 멤버 데이터.
    public boolean m_isConfirmedSession = false;
    public boolean m_isReceiveReal = false;

    public boolean m_isConnected = false;

    // Network Session Info Value.
    public static final int NETSESSION_CONNECTED = 1;
    public static final int NETSESSION_DISCONNECTED = 2;
    public static final int NETSESSION_LOSTCONNECTION = 3;
    public static final int NETSESSION_GTS_CONNECTED = 4;
    public static final int NETSESSION_TEST_CONNECTED = 5;
    public static final int NETSESSION_TEST_DISCONNECTED = 6;

    // Network Session State.
    public int m_nSessionState = -1;


    @Override
    public void handleMessage(Message msg) {

        // Codes outside 1 through 6 match no case and are ignored.
        switch (msg.what) {
            case NETSESSION_CONNECTED:
                onConnected(msg.arg1);
                break;
            case NETSESSION_DISCONNECTED:
                onDisconnected(msg.arg1);
                break;
            case NETSESSION_LOSTCONNECTION:
                // arg1 is not read for a lost connection.
                onLostConnection();
                break;
            case NETSESSION_GTS_CONNECTED:
                onGtsConnected(msg.arg1);
                break;
            case NETSESSION_TEST_CONNECTED:
                onTestConnected(msg.arg1);
                break;
            case NETSESSION_TEST_DISCONNECTED:
                onTestDisConnected(msg.arg1);
            break;
        }
    }

    /**
     * Empty by default, so an unhandled event has no effect.
     */
    public void onConnected(int state) {}
    public void onDisconnected(int state) {}
    public void onLostConnection() {}
    public void onGtsConnected(int state) {}
    public void onTestConnected(int state) {}
    public void onTestDisConnected(int state) {}
}
