/*
 * Runs one TCP session. connectSession stores the address and listener and starts a thread running
 * run(), which opens the socket, hands its streams to the receiver and sender workers, reports the
 * outcome through the listener Handler, then idles until running is cleared. Transaction and
 * real-time subscribe or release requests are turned into packets by PacketManager and queued on
 * the sender, and received data comes back through receiveProcess. initNetSession must be used
 * first so the shutdown hook is registered and the packet manager initialized. The socket,
 * connected and running fields are shared by caller threads, the session thread and the shutdown
 * hook.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Vector;

public class SessionHandler implements Runnable, NetSessionManager {
    public static final String SESSION_MANAGER_THREAD_LITE_NAME = "Session Manager Thread (Lite)";

    /**
     * SessionConfig is assignable to android.os.Handler, so connection events are posted through
     * it. A null value means no session is open, which turns notifications and real-time requests
     * into no-ops.
     */
    private SessionConfig listener = null;
    private String host = "";
    private int port = 0;
    /**
     * Created lazily by connectSocket and nulled by closeSocket, so a non-null value means a
     * connect is in progress or open.
     */
    private Socket socket = null;
    private boolean running = false;
    /**
     * Set only after both workers have started. It gates requestData and decides whether
     * closeSocket posts a disconnected message.
     */
    private boolean connected = false;
    /**
     * Only changed by incConnectRetry and resetConnectRetry, and never read by the connect logic
     * itself.
     */
    private int connectRetry = 0;
    private PacketSender2 sender = new PacketSender2(this);
    private PacketReceiver receiver = new PacketReceiver(this);
    private PacketManager packetManager = new PacketManager();
    /**
     * Registered by registerShutdownHook and removed by exitSession. On JVM shutdown it stops the
     * idle loop and closes the socket.
     */
    private final Thread shutdownHook = new Thread() {
        @Override
        public void run() {
            resetSession();
        }
    };

    /**
     * Does nothing if a socket already exists. If connect throws, the partly built socket stays in
     * the field, and run() closes it.
     */
    private void connectSocket() throws IOException {
        if (socket == null) {
            socket = new Socket();
            // Reads blocking longer than 60000 ms (one minute) throw SocketTimeoutException on the
            // receiver's stream.
            socket.setSoTimeout(60000);

            InetSocketAddress sockAddr = new InetSocketAddress(host, port);
            @SuppressWarnings("unused")
			String strTrace = String.format("서버 접속 :%s,%d", host, port);
            socket.connect(sockAddr, NetConstants.ms_nConnectTimeout);

            DataInputStream inStream = new DataInputStream(socket.getInputStream());
            DataOutputStream outStream = new DataOutputStream(socket.getOutputStream());

            if (receiver != null) {
                receiver.initReceiver(inStream);
                receiver.startReceiver();
            }

            if (sender != null) {
                sender.initSender(outStream);
                sender.startSender();
            }

            // The flag and the success message (state 0) come only after both workers are running,
            // so requests cannot be queued to an unstarted sender.
            connected = true;

            notifyConnected(0);
        }
    }


    /**
     * Synchronized because the session thread, the shutdown hook and caller threads can all reach
     * it. The workers are stopped before the socket is closed.
     */
    private synchronized void closeSocket(int nCausedEvent) {
        if (socket != null) {
            if (sender != null) {
                sender.stopSender();
            }

            if (receiver != null) {
                receiver.stopReceiver();
            }

            // A disconnected message is posted only if the session had connected, so a failed
            // connect is reported only through notifyConnected with a negative code.
            if (connected) {
                connected = false;

                try {
                    if(socket != null) {
                        if (!socket.isConnected()) {
                            if (!socket.isInputShutdown()) {
                                socket.shutdownInput();
                            }
                            if (!socket.isOutputShutdown()) socket.shutdownOutput();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Exceptions from the listener are swallowed so the socket is still closed below.
                try {
                    notifyDisconnected(nCausedEvent);
                } catch (Exception ignored) {
                }
            }

            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Nulling the field lets a later connectSocket build a fresh socket and makes
            // isConnected return false.
            socket = null;
        }
    }

    /**
     * Clears running first so the run loop exits. It then closes with cause 0 and resets the
     * transaction slots, and always returns true.
     */
    private boolean resetSession() {
        running = false;

        closeSocket(0);

        if (packetManager != null) packetManager.initRequestTranItem();
        return true;
    }

    /**
     * Returns 0 both when a thread is started and when running is already set. running only
     * becomes true after the new thread has connected.
     */
    private int startSessionThread() {
        if (running) return 0;
        Thread gConnectThread = new Thread(this);
        gConnectThread.setName(SESSION_MANAGER_THREAD_LITE_NAME);
        gConnectThread.start();
        return 0;
    }

    /**
     * Unlike resetSession, this closes the socket only when connected and passes the cause code on
     * to the disconnected message.
     */
    private void handleDisconnect(int ncausedEvent) {
        if (connected) {
            closeSocket(ncausedEvent);
        }

        running = false;

        if (packetManager != null) packetManager.initRequestTranItem();
    }

    /**
     * The hook is removed before teardown so it cannot run resetSession a second time at JVM exit.
     */
    private boolean exitSession() {
        Runtime.getRuntime().removeShutdownHook(shutdownHook);

        if (packetManager != null) packetManager.exitPacketManager();

        resetSession();

        return true;
    }

    /**
     * Must run before any request, because the packet manager is initialized here with the
     * context.
     */
    private boolean registerShutdownHook(Context context) {
        Runtime.getRuntime().addShutdownHook(shutdownHook);
        if (packetManager != null) packetManager.initPacketManager(context);
        return true;
    }

    /**
     * Builds one release packet for each live real-time subscription and queues it, then empties
     * the subscription table. Returns false only when there is no packet manager.
     */
    private boolean sendReleaseRealPackets() {
        if(packetManager == null) return false;
        Vector<Packet2> vData = packetManager.makeReleaseAllRealPacket();
        for (int i = 0; i < vData.size(); ++i) {
            Packet2 gPacket = vData.get(i);
            ArrayList vecPacket = packetManager.makePacketArray(gPacket);
            if (vecPacket == null) continue;
            if (vecPacket.size() > 0) {
                sender.addSendPackets(vecPacket);
                vecPacket.clear();
            }
        }
        vData.removeAllElements();
        packetManager.removeAllRequestRealItem();
        return true;
    }

    /**
     * Returns null only if the constructor throws.
     */
    public static SessionHandler initNetSession(Context context) {
        SessionHandler gSessionHandler;

        try {
            gSessionHandler = new SessionHandler();
        } catch (Exception gException) {
            gException.printStackTrace();
            return null;
        }
        gSessionHandler.registerShutdownHook(context);

        return gSessionHandler;
    }

    /**
     * Mirrors requestRealData. Only keys whose link is actually removed are sent, in one packet of
     * type 66. For example, keys ["A", "", "B"] where only A unlinks give vec [A] and nIndex 1.
     * Returns false if no subscription exists for the code.
     */
    private boolean releaseRealData(RealDataRequest gRealDataRequest) {
        if (packetManager == null) return false;
        RequestRealItem gRequestRealItem = packetManager.getRequestRealItem(gRealDataRequest.getBcCode());
        if (gRequestRealItem == null) return false;

        Vector<String> vec = new Vector<>();

        //키설정
        int nIndex = 0;
        int nCount = gRealDataRequest.getKeyDataCount();
        if (gRealDataRequest.getKeyLength() != 0) {
            //리얼키가 있는경우
            if (nCount <= 0) return false;

            for (int i = 0; i < nCount; i++) {
                //리얼데이터 복수개
                String keyData = gRealDataRequest.getKeyData(i);
                if (keyData == null || keyData.isEmpty())
                    continue;
                if (gRequestRealItem.unsetDataLink(keyData, gRealDataRequest.getRealDataLink(), 0)) {
                    vec.add(keyData);

                    nIndex++;
                }
            }
            // No key was unlinked, so nothing is sent, and the call still counts as success.
            if (nIndex <= 0) {
                return true;
            }
        } else {
            //리얼키가 없는 경우
            if (!gRequestRealItem.unsetDataLink(gRealDataRequest.getRealDataLink(), 0)) {
                return true;
            }
        }

        //해지

        Packet2 gPacket = packetManager.makeRequestRealPacket((byte) 66, gRealDataRequest.getBcCode(), gRealDataRequest.getKeyLength(), vec);
        if (gPacket.m_nResult != 0)
            return false;

        ArrayList vecPacket = packetManager.makePacketArray(gPacket);
        if (vecPacket == null)
            return false;

        if (vecPacket.size() > 0) {
            // The subscription entry is dropped once its last link is gone, before the release is
            // queued.
            if (gRequestRealItem.isDataLinkEmpty()) {
                packetManager.removeRequestRealItem(gRealDataRequest.getBcCode());
            }

            sender.addSendPackets(vecPacket);
            return true;
        }
        return false;
    }

    /**
     * Resets the slot for request id nRq. Returns false for an unknown id or when the reset
     * throws.
     */
    private boolean releaseTranRequest(int nRq) {
        RequestTranItem gRequestTranItem = packetManager.getRequestTranItem(nRq);
        if (gRequestTranItem == null)
            return false;
        try {
            gRequestTranItem.initRequestItemInfo();
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    /**
     * Creates the subscription entry for the code if needed. Only keys for which setDataLink
     * returns true are sent, so keys ["X", "Y"] that both link go out in one packet.
     */
    private boolean requestRealData(RealDataRequest gRealDataRequest) {
        if (packetManager == null) return false;
        RequestRealItem gRequestRealItem = packetManager.getRequestRealItem(gRealDataRequest.getBcCode());
        if (gRequestRealItem == null) {
            //리얼요구가 없는 경우
            gRequestRealItem = packetManager.newRequestRealItem(gRealDataRequest.getBcCode(), gRealDataRequest.getKeyLength());
        }

        Vector<String> vec = new Vector<String>();

        //키설정
        int nIndex = 0;
        int nCount = gRealDataRequest.getKeyDataCount();
        if (gRealDataRequest.getKeyLength() != 0) {
            //리얼키가 있는경우
            if (nCount <= 0) return false;

            for (int i = 0; i < nCount; i++) {
                //리얼데이터 복수개
                String keyData = gRealDataRequest.getKeyData(i);
                if (keyData == null || keyData.isEmpty())
                    continue;

                if (gRequestRealItem.setDataLink(keyData, gRealDataRequest.getRealDataLink(), 0)) {
                    vec.add(keyData);

                    nIndex++;
                }
            }
            // Returns true without sending anything when no key was newly linked.
            if (nIndex <= 0) {
                return true;
            }
        } else {
            //리얼키가 없는 경우
            if (!gRequestRealItem.setDataLink(gRealDataRequest.getRealDataLink(), 0)) {
                return true;
            }
        }

        //요구
        byte nReqType = 0x41;
        // The type byte is 0x41 by default and 0x43 when the request asks for the last data.
        if (gRealDataRequest.isLastDataRequired()) nReqType = 0x43;

        Packet2 gPacket = packetManager.makeRequestRealPacket(nReqType, gRealDataRequest.getBcCode(), gRealDataRequest.getKeyLength(), vec);
        if (gPacket.m_nResult != 0)
            return false;

        ArrayList vecPacket = packetManager.makePacketArray(gPacket);
        if (vecPacket == null)
            return false;

        if (vecPacket.size() > 0) {
            sender.addSendPackets(vecPacket);
            return true;
        }

        return false;
    }

    /**
     * Returns the request id (0 or more) on success. Error codes: -2 no packet manager, -3 no free
     * slot, -6 packet build failed, -4 null or empty packet array, -5 slot lookup failed.
     */
    private int sendTranRequest(TranDataRequest gTranDataRequest) {
        if (packetManager == null) {
            return -2;
        }
        int nRq = packetManager.getNextRequestTranIndex();

        if (nRq < 0) {
            return -3;
        }

        // Bit 0x10 is cleared while no secure channel exists, so a flag of 0x13 becomes 0x03 and
        // the caller's request object is changed.
        if ((gTranDataRequest.getPacketFlag() & 0x10) != 0 && !SecureChannel.isSecureChannelEstablished()) {
            //암호화 제거
            byte flag = gTranDataRequest.getPacketFlag();
            byte newFlag = (byte) (flag & ~0x10);
            gTranDataRequest.setPacketFlag(newFlag);
        }

        Packet2 gPacket = packetManager.makeRequestTransactionPacket(nRq, gTranDataRequest);

        if (gPacket.m_nResult != 0) {
            return -6;
        }

        ArrayList vecPacket = packetManager.makePacketArray(gPacket);
        if (vecPacket == null) {
            return -4;
        }

        if (vecPacket.size() > 0) {
            RequestTranItem gRequestTranItem = packetManager.getRequestTranItem(nRq);
            if (gRequestTranItem == null) {
                return -5;
            }

            sender.addSendPackets(vecPacket);

            // The slot's callback, timeout, start tick from uptimeMillis, and status 1 are filled
            // in right after the packets are queued.
            gRequestTranItem.setTranDataLink(gTranDataRequest.getTranDataLink());
            gRequestTranItem.setTimeOutBell(gTranDataRequest.getTimeOut());
            gRequestTranItem.resetAssignTime();
            gRequestTranItem.setStartTick(SystemClock.uptimeMillis());
            gRequestTranItem.setRequestStatus((byte) 1);

            String strTrace = String.format("조회 요청(%s) Rqid : %d", gTranDataRequest.getTrCode(), nRq);
            return nRq;
        }

        return -4;
    }

    /**
     * Public teardown path that passes the caller's cause code to handleDisconnect.
     */
    public void errorSession(int nCausedEvent) {
        handleDisconnect(nCausedEvent);
    }

    public int getConnectRetry() {
        return connectRetry;
    }

    /**
     * Calls one to five return true, and the sixth returns false. The counter keeps growing until
     * resetConnectRetry.
     */
    public boolean incConnectRetry() {
        connectRetry += 1;

        if (connectRetry > 5)
            return false;
        return true;
    }

    /**
     * Reads the socket, not the connected flag. It is true once the TCP connect completes, which
     * is before the workers start.
     */
    public boolean isConnected() {
        if (socket != null) {
            return socket.isConnected();
        }
        return false;
    }

    public boolean isReceiveReal() {
        SessionConfig config = listener;
        if (config == null) return false;
        return config.m_isReceiveReal;
    }

    /**
     * Posts NETSESSION_CONNECTED with arg1 set to the state: 0 on success, or -1 to -4 from run's
     * failure paths.
     */
    public final void notifyConnected(int state) {
        Handler handler = listener;
        if(handler == null) return;
        if(handler!=null)
            handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_CONNECTED, state, 0));
    }

    /**
     * Posted from closeSocket with its cause code in arg1, and dropped when no listener is set.
     */
    public final void notifyDisconnected(int state) {
        Handler handler = listener;
        if(handler == null) return;
        handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_DISCONNECTED, state, 0));
    }

    public final void notifyLostConnection() {
        Handler handler = listener;
        if(handler == null) return;
        handler.sendEmptyMessage(SessionInfo.NETSESSION_LOSTCONNECTION);
    }

    /**
     * Passes received packet data to the packet manager. Returns false only when there is none.
     */
    public boolean receiveProcess(int packetType, byte[] data, int bodyLen) {
        if (packetManager == null) return false;
        packetManager.procPacketData(packetType, data, bodyLen);
        return true;
    }

    /**
     * Returns true without sending when there is no listener, real-time reception is off, or the
     * session is unconfirmed. requestReal instead returns false when there is no listener.
     */
    public boolean releaseReal(RealDataRequest gRealDataRequest) {
        SessionConfig config = listener;
        if (config == null) return true;
        if (!config.m_isReceiveReal) return true;
        if (!config.m_isConfirmedSession) return true;

        return releaseRealData(gRealDataRequest);
    }

    public boolean releaseRequest(int nRq) {
        return releaseTranRequest(nRq);
    }

    /**
     * Returns -99 when not connected, otherwise the codes from sendTranRequest.
     */
    public int requestData(TranDataRequest gTranDataRequest) {
        if (!connected) return -99;
        return sendTranRequest(gTranDataRequest);
    }

    public boolean requestReal(RealDataRequest gRealDataRequest) {
        SessionConfig config = listener;
        if (config == null) return false;
        if (!config.m_isReceiveReal) return true;
        if (!config.m_isConfirmedSession) return true;

        return requestRealData(gRealDataRequest);
    }

    public void resetConnectRetry() {
        connectRetry = 0;
    }

    /**
     * Connect failures close the partial socket and report a code: -2 for SecurityException, -3
     * for timeout, -4 for any other SocketException, and -1 for anything else.
     */
    @Override
    public final void run() {
        try {
            connectSocket();
        } catch (SecurityException ex) {
            ex.printStackTrace();
            closeSocket(0);
            notifyConnected(-2);
            return;
        } catch (SocketTimeoutException ex) {
            closeSocket(0);
            notifyConnected(-3);
            return;
        } catch (SocketException ex) {
            String strValue = ex.getMessage();
            closeSocket(0);
            notifyConnected(-4);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            closeSocket(0);
            notifyConnected(-1);
            return;
        }

        running = true;
        // The thread only stays alive here, checking running every 100 ms. Packet I/O happens in
        // the sender and receiver workers.
        while (running) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Usually a no-op, because whoever cleared running has normally closed the socket already.
        try {
            closeSocket(0);
        } catch (Exception e) {

        }
    }

    /**
     * The listener is nulled first, so closeSocket posts no disconnected message and later
     * real-time calls see no session. Release packets are then queued before the reset stops the
     * sender.
     */
    public boolean closeSession() {
        listener = null;
        sendReleaseRealPackets();
        return resetSession();
    }

    /**
     * Returns -2 for a null listener, otherwise 0. The host and port are read later by
     * connectSocket on the new thread.
     */
    public int connectSession(String strAddress, int nPort, SessionConfig listener) {
        if (listener == null) return -2;

        host = strAddress;
        port = nPort;

        this.listener = listener;

        return startSessionThread();
    }

    /**
     * Does nothing when there is no packet manager.
     */
    public void clearRealRequest(String bcCode, RealCallback gUssConnection) {
        if(packetManager == null) return;
        packetManager.clearRealRequest(bcCode, gUssConnection);
    }

    public void clearTranRequest(TranCallback gUssConnection){
        if(packetManager == null) return;
        packetManager.clearTranRequest(gUssConnection);
    }

    /**
     * Does nothing without a listener or when the value is unchanged. Turning reception off with
     * isConfirmedSession false queues release packets first. isConfirmedSession is used only for
     * that choice and is not stored.
     */
    public void setReceiveReal(boolean isReceiveReal, boolean isConfirmedSession) {
        SessionConfig config = listener;
        if (config == null) return;
        if (config.m_isReceiveReal == isReceiveReal) return;

        if (!isConfirmedSession && !isReceiveReal) {
            sendReleaseRealPackets();
        }

        listener.m_isReceiveReal = isReceiveReal;
    }

    /**
     * Public entry to exitSession: removes the shutdown hook, shuts down the packet manager, then
     * resets the session.
     */
    public void exitNetSession() {
        exitSession();
    }
}
