/*
 * Keeps one process-wide session object that owns up to three TCP connections: the main session
 * socket, a global socket for codes that getGtsBcCode routes away from it, and a tester socket
 * used in test mode, each with its own sender and receiver pair. connectSession starts a worker
 * thread whose run connects the tester, session and global sockets in that order. Requests pass
 * through a packet manager, which builds the packets and tracks transaction and real-time items,
 * and then go to the matching sender. Connection events go as messages to the SessionConfig
 * handler, and teardown is posted onto that handler's queue. Static entry points that reach the
 * instance return early or give an error code while it is null.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Implements Runnable so that startSessionThread can run the blocking connect sequence on its own
 * named thread instead of the caller's.
 */
public class NetSession implements Runnable{
    /**
     * Singleton created by initNetSession and cleared by exitNetSession or initInstance. The
     * static wrappers reach the session through it, so each of them checks it for null first.
     */
    private static NetSession instance = null;
    public static final String SESSION_MANAGER_THREAD_NAME = "Session Manager Thread";
    /**
     * closeSession sets this to false only while a login user is present, and initInstance sets it
     * back to true.
     */
    public static boolean    m_isEnableRequest = true;    // 세션 정상
    /**
     * Counts session reconnect attempts. incConnectRetry allows up to five, resetConnectRetry sets
     * it back to zero, and isConnectRetryShow and getConnectRetry read it.
     */
    private static int connectRetryCount = 0;
    /**
     * Counts tester reconnect attempts. incConnectRetryTest allows up to ten, and a successful
     * connectTestSocket sets it back to zero.
     */
    private static int connectRetryTestCount = 0;

    /**
     * Holds the connection settings. The notify methods and postDisconnect assign it to a Handler
     * variable, so it also receives every connection event message. It stays null until
     * connectSession runs, and until then those methods post nothing.
     */
    private SessionConfig sessionInfo = null;
    private String host = "";
    private int port = 0;
    /**
     * Tester connection, opened only in test mode. Its sender and receiver objects are replaced on
     * each connect.
     */
    private Socket testSocket = null;
    /**
     * Main session socket. connectSocket assigns it before connecting, so non-null means a
     * connection exists or is being made, and both connectSocket and startSessionThread skip a
     * second connect.
     */
    private Socket socket = null;
    private PacketSender   procSender = new PacketSender();
    private PacketReceiver procReceiver = new PacketReceiver();
    private TestPacketSender   testSender = new TestPacketSender();
    private TestPacketReceiver testReceiver = new TestPacketReceiver();
    private String testerMode = "";
    private SecureChannel securityInfo = new SecureChannel();     // 통신데이타 암호화용 키관리
    /**
     * Builds the packets and tracks the transaction and real-time items for the main socket.
     * procSender sends what it builds.
     */
    private PacketManagerThread packetManager = new PacketManagerThread();
    /**
     * Built in the constructor, registered by initManagers and removed by exitSession. At JVM
     * shutdown it runs resetRequests.
     */
    private Thread shutdownHook = null;
    /**
     * Global socket for the codes that getGtsBcCode routes away from the main session. It works
     * with gblSender, gblReceiver and gblPacketManager.
     */
    private Socket gblSocket = null;
    private GblPacketSender   gblSender = new GblPacketSender();
    private SocketReceiver gblReceiver = new SocketReceiver();
    private PacketManager gblPacketManager = new PacketManager();
    /**
     * Set true by startSessionThread and cleared when connectAll finishes, or when postDisconnect
     * runs with a session config. While it is set, a second connect thread is refused.
     */
    private boolean connecting = false;
    /**
     * True while connectTestSocket runs. connectTestSession refuses with -5 while it is set.
     */
    private boolean testConnecting = false;
    private Context context = null;

    /**
     * Static test-mode switch. It gates the tester send paths, the tester teardown in
     * postDisconnect, the address suffix in getSvrIP and the clearing of the security flag in
     * sendTransaction.
     */
    public static boolean ms_isFormdeTest = false;

    /**
     * The shutdown hook is only built here. initManagers registers it with the runtime.
     */
    public NetSession() {
        // 종료시 요청 리셋용 훅
        shutdownHook = new Thread() {
            @Override
            public void run() {
                NetSession.this.resetRequests();
            }
        };
        shutdownHook.setName("NetSession.threadShutdownHook");
    }

    /**
     * Delegates to the main packet manager. It does nothing while there is no instance or no
     * manager.
     */
    public static void clearRealRequest(String strRequestCode, RealCallback reqRealCallback) {
        if(instance == null) return;
        if(instance.packetManager == null) return;
        instance.packetManager.clearRealRequest(strRequestCode, reqRealCallback);
    }

    /**
     * Same guards as clearRealRequest. The transaction callback is handed to the main packet
     * manager only.
     */
    public static void clearTranRequest(TranCallback reqTranData) {
        if(instance == null) return;
        if(instance.packetManager == null) return;
        instance.packetManager.clearTranRequest(reqTranData);
    }

    /**
     * Releases every real-time subscription on both channels and sends release packets only if the
     * main socket is connected. It then bars further requests for a logged-in user, and
     * resetRequests posts the socket teardown and drops pending transactions. Returns false only
     * when no instance exists.
     */
    public static boolean closeSession() {
        if(instance == null) return false;
        instance.releaseRealPackets();
        instance.releaseGblRealPackets();
        if(NetConstants.isLoginUser())
            m_isEnableRequest = false;
        return instance.resetRequests();

    }

    /**
     * Unlike closeSession, this closes all three sockets at once on the caller's thread with code
     * 0 and leaves the request items untouched. An open tester socket is closed even outside test
     * mode.
     */
    public static boolean closeSession2() {
        if(instance == null) return false;
        instance.dissconnectGlobalSocket(0);
        instance.disconnectTestSocket(0);
        instance.disconnectSocket(0);
        return true;
    }

    /**
     * Returns -1 with no instance and -2 with no config. Otherwise it stores the endpoint and the
     * config and returns 0, whether or not a new connect thread was actually started.
     */
    public static int connectSession(String strHost, int nPort, SessionConfig sesUserInfo) {
        if(instance == null) return -1;
        if(sesUserInfo == null) return -2;
        instance.host = strHost;
        instance.port = nPort;
        instance.sessionInfo = sesUserInfo;
        return instance.startSessionThread();
    }

    /**
     * Connects the tester on the calling thread. connectTestSocket catches its own connect
     * failures, so 0 means the attempt ran, not that it succeeded. The result is -4 outside test
     * mode and -5 while an attempt is already running.
     */
    public static int connectTestSession() {
        if(instance == null) return -1;
        if(ms_isFormdeTest == false) return -4;
        if(instance.testConnecting) return -5;

        try{
            instance.connectTestSocket();
            instance.testConnecting = false;
            return 0;
        }
        catch (RuntimeException|IOException e) {
            PacketConstants.LOG("w", "=== RuntimeException | IOException ["+e.getMessage()+"]");
            instance.testConnecting = false;
            return -2;
        }
        catch (Exception e) {
            PacketConstants.LOG("w", "=== Exception ["+e.getMessage()+"]");
            instance.testConnecting = false;
            return -3;
        }
    }

    /**
     * Routes a main-session error to handleSessionError. errorTestSession below only closes the
     * tester socket.
     */
    public static void errorSession(int err) {
        if(instance == null) return;
        instance.handleSessionError(err);
    }

    public static void errorTestSession(int err) {
        if(instance == null) return;
        instance.handleTestError(err);
    }

    /**
     * Entry point for packets read from the main socket; receiveProcessGBL does the same for the
     * global socket's manager. Both drop the packet while there is no instance.
     */
    public static void receiveProcess(int cmd, byte[] packetData, int packetSize) {
        if(instance == null || instance.packetManager == null) return;
        instance.packetManager.procPacketData(cmd, packetData, packetSize);
    }

    public static void receiveProcessGBL(int cmd, byte[] packetData, int packetSize) {
        if(instance == null || instance.gblPacketManager == null) return;
        instance.gblPacketManager.procPacketData(cmd, packetData, packetSize);
    }

    /**
     * Shuts down the secure channel manager, removes the shutdown hook, stops both packet managers
     * and posts the teardown. It then forgets the instance so that a later initNetSession builds a
     * new one. Returns true even when nothing existed.
     */
    public static boolean exitNetSession() {
        if(instance == null) return true;

        SecureChannel.exitManager();
        instance.exitSession();
        instance = null;
        return true;
    }

    /**
     * Returns connectRetryCount minus nCount. For example, three retries so far and an nCount of 1
     * give 2.
     */
    public static int getConnectRetry(int nCount) {
        return connectRetryCount - nCount;
    }

    /**
     * Decides which channel a real-time code uses; true means the global socket. Codes that start
     * with R or N8, and the exact codes FC, FH, fc and fh, match. For example, R1 and N8A give
     * true and XY gives false. A null code gives false.
     */
    public static boolean getGtsBcCode(RealDataRequest realRequest) {
        boolean isUsingGts = false;
        String strCode = realRequest.getBcCode();
        if(strCode == null) return isUsingGts;

        if((strCode.substring(0, 1).equals("R")) || (strCode.substring(0, 2).equals("N8")) ||
                (strCode.equals("FC")) || (strCode.equals("FH")) || (strCode.equals("fc")) || (strCode.equals("fh"))) {
            isUsingGts = true;
        }

        return isUsingGts;
    }

    public static NetSession getInstance() {
        return instance;
    }

    public static SecureChannel getSecurityInfo() {
        if(instance == null) return null;
        return instance.securityInfo;
    }

    /**
     * Returns a display name for the main socket's peer address, or null when that socket is
     * missing or not connected. A known address maps to its server name, with the raw address
     * appended after a slash in test mode. An unknown address is returned unchanged.
     */
    public static String getSvrIP() {

        if(instance == null || instance.socket == null ){
            return null;
        }

        if(isConnected() == false) {
            return null;
        }

        // 접속 서버 IP별 서버 이름
        HashMap<String, String> hashSvrIP = new HashMap<String, String>();
        // The table is rebuilt on every call and is used only for the lookup below.
        hashSvrIP.put("203.0.113.1", "mts100");
        hashSvrIP.put("203.0.113.2", "mts101");
        hashSvrIP.put("203.0.113.3", "mts102");
        hashSvrIP.put("203.0.113.4", "mts103");
        hashSvrIP.put("203.0.113.5", "mts104");
        hashSvrIP.put("203.0.113.6", "mts105");
        hashSvrIP.put("203.0.113.7", "mts106");
        hashSvrIP.put("203.0.113.8", "mts107");
        hashSvrIP.put("203.0.113.9", "mts108");
        hashSvrIP.put("203.0.113.10", "mts109");

        hashSvrIP.put("203.0.113.12", "mts122");
        hashSvrIP.put("203.0.113.13", "mts123");
        hashSvrIP.put("203.0.113.14", "mts124");
        hashSvrIP.put("203.0.113.15", "mts125");
        hashSvrIP.put("203.0.113.16", "mts126");
        hashSvrIP.put("203.0.113.17", "mts127");
        hashSvrIP.put("203.0.113.18", "mts128");

        hashSvrIP.put("203.0.113.23", "mts129");
        hashSvrIP.put("203.0.113.24", "mts130");
        hashSvrIP.put("203.0.113.25", "mts131");
        hashSvrIP.put("203.0.113.26", "mts132");

        hashSvrIP.put("203.0.113.61", "mts211");
        hashSvrIP.put("203.0.113.62", "mts212");
        hashSvrIP.put("203.0.113.63", "mts213");
        hashSvrIP.put("203.0.113.64", "mts214");
        hashSvrIP.put("203.0.113.65", "mts215");

        hashSvrIP.put("203.0.113.27", "mts133");

        hashSvrIP.put("203.0.113.81", "mtsd131");
        hashSvrIP.put("203.0.113.82", "mtsd132");
        hashSvrIP.put("203.0.113.83", "mtsd133");
        hashSvrIP.put("203.0.113.84", "mtsd134");
        hashSvrIP.put("203.0.113.85", "mtsd135");
        hashSvrIP.put("203.0.113.86", "mtsd136");
        hashSvrIP.put("203.0.113.87", "mtsd137");
        hashSvrIP.put("203.0.113.88", "mtsd138");
        hashSvrIP.put("203.0.113.89", "mtsd139");
        hashSvrIP.put("203.0.113.90", "mtsd140");

        hashSvrIP.put("203.0.113.92", "mtsd144");
        hashSvrIP.put("203.0.113.93", "mtsd145");
        hashSvrIP.put("203.0.113.94", "mtsd146");
        hashSvrIP.put("203.0.113.95", "mtsd147");

        hashSvrIP.put("203.0.113.96", "mtsd173");
        hashSvrIP.put("203.0.113.97", "mtsd174");
        hashSvrIP.put("203.0.113.98", "mtsd175");
        hashSvrIP.put("203.0.113.99", "mtsd176");

        hashSvrIP.put("203.0.113.103", "mtsd177");
        hashSvrIP.put("203.0.113.104", "mtsd178");
        hashSvrIP.put("203.0.113.105", "mtsd179");
        hashSvrIP.put("203.0.113.106", "mtsd180");

        hashSvrIP.put("203.0.113.144", "mtsd214");
        hashSvrIP.put("203.0.113.145", "mtsd215");
        hashSvrIP.put("203.0.113.146", "mtsd216");
        hashSvrIP.put("203.0.113.147", "mtsd217");
        hashSvrIP.put("203.0.113.148", "mtsd218");

        hashSvrIP.put("203.0.113.107", "mtsd181");

        hashSvrIP.put("203.0.113.161", "mtsi166");
        hashSvrIP.put("203.0.113.162", "mtsi167");
        hashSvrIP.put("203.0.113.163", "mtsi168");
        hashSvrIP.put("203.0.113.164", "mtsi169");
        hashSvrIP.put("203.0.113.165", "mtsi170");
        hashSvrIP.put("203.0.113.166", "mtsi171");
        hashSvrIP.put("203.0.113.167", "mtsi172");
        hashSvrIP.put("203.0.113.168", "mtsi173");
        hashSvrIP.put("203.0.113.169", "mtsi174");
        hashSvrIP.put("203.0.113.170", "mtsi175");

        hashSvrIP.put("203.0.113.172", "mtsi177");
        hashSvrIP.put("203.0.113.173", "mtsi178");
        hashSvrIP.put("203.0.113.174", "mtsi179");
        hashSvrIP.put("203.0.113.175", "mtsi180");
        hashSvrIP.put("203.0.113.176", "mtsi181");
        hashSvrIP.put("203.0.113.177", "mtsi182");
        hashSvrIP.put("203.0.113.178", "mtsi183");

        hashSvrIP.put("203.0.113.183", "mtsi200");
        hashSvrIP.put("203.0.113.184", "mtsi201");
        hashSvrIP.put("203.0.113.185", "mtsi202");
        hashSvrIP.put("203.0.113.186", "mtsi203");
        hashSvrIP.put("203.0.113.187", "mtsi204");

        hashSvrIP.put("203.0.113.196", "mtsi208");
        hashSvrIP.put("203.0.113.197", "mtsi209");
        hashSvrIP.put("203.0.113.198", "mtsi210");
        hashSvrIP.put("203.0.113.199", "mtsi214");
        hashSvrIP.put("203.0.113.200", "mtsi215");

        // getInetAddress gives the remote peer, so the lookup is keyed by the server actually
        // reached, not by the configured host string.
        String strCurrentIP = instance.socket.getInetAddress().getHostAddress();
        String strMtsName = hashSvrIP.get(strCurrentIP);
        if(strMtsName == null) {
            return strCurrentIP;
        }
        else
        {
            // 테스트 모드에서는 IP도 함께 표시
            if(ms_isFormdeTest) {
                return strMtsName + " / " + strCurrentIP;
            }else {
                return strMtsName;
            }
        }
    }

    //소켓 오픈
    private synchronized void connectSocket() throws IOException {
        // Synchronized with disconnectSocket, so a teardown cannot interleave with setup. A
        // non-null socket makes the whole call a no-op.
        if (socket == null) {

            // 소켓 생성
            socket = new Socket();
            // TCP_NODELAY and keep-alive are set on the fresh socket before the connect. The
            // connect blocks for at most NetConstants.ms_nConnectTimeout ms, and a timeout raises
            // SocketTimeoutException, which run reports as -3.
            SocketAddress socketAddress = new InetSocketAddress(host, port);


            // TCP NoDelay 적용
            socket.setTcpNoDelay(true);

            // Keep Alive 설정
            socket.setKeepAlive(true);

            // connect 최대 시간 설정
            socket.connect(socketAddress, NetConstants.ms_nConnectTimeout);


            // 입출력 스트림 구성
            InputStream is = socket.getInputStream();
            DataInputStream dis = new DataInputStream(is);

            OutputStream os = socket.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);

            // 수신처리 스레드 구동
            if (procReceiver != null) {
                // The receiver starts before the sender, and notifyConnected(0) is sent only after
                // both have been started.
                procReceiver.initReceiver(dis);
                procReceiver.startReceiver();
            }

            // 송신처리 스레드 구동
            if (procSender != null) {
                procSender.initSender(dos);
                procSender.startSender();
            }
            notifyConnected(0);
        }
    }


    // 테스트, 세션, 글로벌 소켓 순서로 연결
    private void connectAll() throws IOException {
        // connectGlobalSocket catches every exception itself, and connectTestSocket catches those
        // from its connect attempt. A connectSocket failure therefore aborts the sequence before
        // the global socket is tried, and that failure reaches run's handlers.
        connectTestSocket();
        connectSocket();
        connectGlobalSocket(false);
        connecting = false;
    }
    /**
     * Counts one attempt and returns true for the first five calls. The sixth call and every later
     * one return false until resetConnectRetry runs.
     */
    public static boolean incConnectRetry() {
        ++connectRetryCount;
        if(connectRetryCount <= 5) {
            return true;
        }
        return false;
    }

    /**
     * Tester version of incConnectRetry with a budget of ten. A successful tester connect resets
     * the count.
     */
    public static boolean incConnectRetryTest() {
        ++connectRetryTestCount;

        if(connectRetryTestCount <= 10) {
            return true;
        }
        return false;
    }

    /**
     * Forgets the singleton, re-enables requests and shuts down the secure channel manager, so the
     * next initNetSession creates a fresh instance.
     */
    public static void initInstance() {
        instance = null;
        m_isEnableRequest = true;
        SecureChannel.exitManager();
    }

    /**
     * Idempotent: if an instance already exists, it returns true at once. If construction throws,
     * System.exit(0) ends the process. Otherwise the context is kept for the later packet manager
     * setup, the secure channel manager is started and initManagers registers the hook.
     */
    public static boolean initNetSession(Context context) {
        if(instance != null) return true;
        try{
            instance = new NetSession();
        }catch(Exception e){
            e.printStackTrace();
            System.exit(0);
            return false;
        }
        instance.context = context;
        SecureChannel.initManager();

        return instance.initManagers(context);
    }

    /**
     * For connect reasons 1, 2 and 3, the retry notice is shown only after three or more retries.
     * For any other reason it is always shown.
     */
    public static boolean isConnectRetryShow() {
        if(ConnectReason.getConnectReason() == 1
                || ConnectReason.getConnectReason() == 2
                || ConnectReason.getConnectReason() == 3) {
            if (connectRetryCount > 2)
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * Connected means that the main socket exists and is connected with neither direction shut,
     * and that its sender and receiver are both alive. The global and tester sockets play no part
     * in this check.
     */
    public static boolean isConnected() {
        if (instance == null) {
            return false;
        }

        if (instance.socket == null) {
            return false;
        }

        if (!instance.socket.isConnected()) {
            return false;
        }

        if (true == instance.socket.isInputShutdown()) {
            return false;
        }

        if (true == instance.socket.isOutputShutdown()) {
            return false;
        }

        if (instance.procSender == null) {
            return false;
        }

        if (!instance.procSender.isAlive()) {
            return false;
        }

        if (instance.procReceiver == null) {
            return false;
        }

        if (!instance.procReceiver.isAlive()) {
            return false;
        }

        return true;
    }

    public static boolean isConnecting() {
        if(instance == null) return false;
        return instance.connecting;
    }

    public static boolean isReceiveReal() {
        if(instance == null) return false;
        if(instance.sessionInfo == null) return false;
        return instance.sessionInfo.m_isReceiveReal;
    }

    /**
     * Tests only that connectSession stored a config. It says nothing about the socket state.
     */
    public static boolean isSessionConnected() {
        if(instance == null) return false;
        if(instance.sessionInfo == null) return false;
        return true;
    }

    //리쿼스트들 리셋
    private boolean resetRequests() {
        // Also runs from the shutdown hook. The disconnect is only posted to the handler, while
        // both managers' transaction items are cleared immediately and their real-time items are
        // kept.
        postDisconnect(0);
        if(packetManager != null)
            packetManager.initRequestTranItem();
        if(gblPacketManager != null)
            gblPacketManager.initRequestTranItem();

        return true;
    }

    //세션 쓰레드 시작
    private int startSessionThread() {
        // 현재 접속 시도가 진행중인지 검사
        if (connecting) {
            return 0;
        }

        // 이미 접속되어있는지 먼저 검사
        if (socket != null) {
            return 0;
        }

        // 접속 시도
        connecting = true;
        // run executes connectAll on this thread. The caller gets 0 at once and learns the outcome
        // from handler messages.
        Thread thread = new Thread(this);
        thread.setName(SESSION_MANAGER_THREAD_NAME);
        thread.start();
        return 0;
    }

    //세션 에러 처리
    private void handleSessionError(int err) {
        // 세션핸들러에 연결해제 통보
        postDisconnect(err);

        // 트랜관련 리퀘스트 아이템들 해제
        if (packetManager != null) {
            // Unlike resetRequests, this clears only the main manager's transaction items; the
            // global ones stay.
            packetManager.initRequestTranItem();
        }
    }

    //테스트 에러 처리
    private void handleTestError(int err) {
        disconnectTestSocket(err);
    }

    //세션 연결 끝
    private boolean exitSession() {
        // Removing the hook first keeps the JVM from running resetRequests again for this instance
        // at shutdown.
        Runtime.getRuntime().removeShutdownHook(shutdownHook);
        if(gblPacketManager != null)
            gblPacketManager.exitPacketManager();
        if(packetManager != null)
            packetManager.exitPacketManager();

        resetRequests();
        return true;
    }

    // 종료 훅 등록 및 패킷매니저 초기화
    private boolean initManagers(Context context) {
        // Only the main packet manager is initialised here. The global one waits for the first
        // non-retry connectGlobalSocket.
        Runtime.getRuntime().addShutdownHook(shutdownHook);

        if(packetManager != null)
            packetManager.initPacketManager(context);

        return true;
    }

    //실시간 전체 해제
    private boolean releaseRealPackets() {

        // Builds release packets for every registered real-time item. It sends them only if the
        // main socket was connected when the method started, and removes the local items in any
        // case.
        if (packetManager == null) return false;

        boolean isConnect = isConnected();

        // 실시간 요구 아이템 셋 생성
        Vector<Packet2> vectorMsgReq = packetManager.makeReleaseAllRealPacket();

        // 요구 아이템 셋을 검색
        for (int i = 0; i < vectorMsgReq.size(); ++i) {
            Packet2 item = vectorMsgReq.get(i);

            ArrayList<byte[]> packets;

            // 전송 패킷 버퍼 생성
            packets = packetManager.makePacketArray(item);
            if (packets != null && packets.size() > 0) {
                if (isConnect) {
                    procSender.addSendPackets(packets);
                }
                packets.clear();
            }
        }

        vectorMsgReq.removeAllElements();
        packetManager.removeAllRequestRealItem();

        return true;
    }

    /**
     * Global-channel version of releaseRealPackets. The connection is still judged by the main
     * socket through isConnected.
     */
    private boolean releaseGblRealPackets() {
        if (gblPacketManager == null) return false;

        boolean isConnect = isConnected();

        // 실시간 요구 아이템 셋 생성
        Vector<Packet2> vectorMsgReq = gblPacketManager.makeReleaseAllRealPacket();

        // 요구 아이템 셋을 검색
        for (int i = 0; i < vectorMsgReq.size(); ++i) {
            Packet2 item = vectorMsgReq.get(i);

            ArrayList<byte[]> packets;

            // 전송 패킷 버퍼 생성
            packets = gblPacketManager.makePacketArray(item);
            if (packets != null && packets.size() > 0) {
                if (isConnect) {
                    gblSender.addSendPackets(packets);
                }
                packets.clear();
            }
        }

        vectorMsgReq.removeAllElements();
        gblPacketManager.removeAllRequestRealItem();

        return true;
    }

    //실시간 해제
    private boolean unsetRealRequest(RealDataRequest reqRealData) {
        // Drops this request's link from the registered item and sends a type-66 release for
        // whatever no longer has a link. Returns false when no item exists, no keys are given or
        // packet building fails. Returns true without sending when other links remain.
        if (packetManager == null) return false;

        // 실시간요구 아이템 검색
        RequestRealItem itemReq = packetManager.getRequestRealItem(reqRealData.getBcCode());
        // 없으면 아무 작업도 하지 않음
        if (itemReq == null) return false;

        // 실시간요구 데이타 생성
        Vector<String> vectorKey = new Vector<String>();
        int nAmount = reqRealData.getKeyDataCount();
        int nType = reqRealData.getKeyLength();


        // Key length 0 means a keyless code. If unsetDataLink returns false, other links still
        // exist, so no release is sent.
        if (nType == 0) {
            // 요구 클리어
            if (!itemReq.unsetDataLink(reqRealData.getRealDataLink(), 0)) {
                // still have other request item
                return true;
            }
        } else {
            if (nAmount <= 0) {
                return false;
            }

            // Only keys for which unsetDataLink returns true go into the release packet. For
            // example, with keys A and B where only A returns true, the packet carries A alone.
            for (int i = 0; i < nAmount; ++i) {
                String item = reqRealData.getKeyData(i);
                if (item == null || (item != null && item.isEmpty() == true)) {
                    continue;
                }
                // 요구 클리어
                if (itemReq.unsetDataLink(item, reqRealData.getRealDataLink(), 0)) {
                    // 키 추가
                    vectorKey.add(item);
                }
            }
            if (vectorKey.size() <= 0) {
                // still have other request item
                return true;
            }
        }

        Packet2 item = packetManager.makeRequestRealPacket(
                (byte) 66,
                reqRealData.getBcCode(),
                reqRealData.getKeyLength(),
                vectorKey);



        if (item.m_nResult != 0) {
            return false;
        }

        // 전송 패킷 버퍼 생성
        ArrayList<byte[]> packets = packetManager.makePacketArray(item);
        if (packets != null && packets.size() > 0) {
            // 등록된 요구 데이타 검사
            if (itemReq.isDataLinkEmpty()) {
                // 마지막 항목이면 실시간요구 아이템도 클리어
                packetManager.removeRequestRealItem(reqRealData.getBcCode());
            }
            // The empty item is removed above even when the socket is down, and a later
            // requestRealData then creates it anew through newRequestRealItem.
            if (isConnected())
                procSender.addSendPackets(packets);
        } else {
            return false;
        }

        return true;

    }

    /**
     * implements Runnable
     */
    @Override
    public final void run() {
        // 접속 시도
        try {
            // On failure, postDisconnect queues the teardown of any half-open socket, and
            // notifyConnected reports -2 for SecurityException, -3 for a timeout, -4 for other
            // socket errors and -1 for anything else. SocketTimeoutException is a subclass of
            // SocketException, so it has to be caught first.
            connectAll();
            connecting = false;
        } catch (SecurityException e) {
            postDisconnect(0);	// 접속해제 통보
            notifyConnected(-2);	// 접속실패 통보
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            postDisconnect(0);	// 접속해제 통보
            notifyConnected(-3);	// 접속실패 통보
            e.printStackTrace();
        } catch (SocketException e) {
            postDisconnect(0);	// 접속해제 통보
            notifyConnected(-4);	// 접속실패 통보
            e.printStackTrace();
        }
        catch (Exception e) {
            postDisconnect(0);	// 접속해제 통보
            notifyConnected(-1);	// 접속실패 통보
            e.printStackTrace();
        }

    }


    //소켓 연결 해제
    private void postDisconnect( final int nErrorCode ) {
        // The teardown is posted at the front of the handler queue, so it runs on the handler's
        // thread ahead of pending messages. Without a config, nothing is posted and connecting is
        // left as it is. The global socket closes first, and the tester socket closes only in test
        // mode.
        Handler handler = sessionInfo;
        if(handler == null) {
            return;
        }
        connecting = false;
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                dissconnectGlobalSocket(nErrorCode);
                if(ms_isFormdeTest)
                {
                    disconnectTestSocket(nErrorCode);
                }
                disconnectSocket(nErrorCode);
            }
        });
    }

    // 세션 소켓 해제
    private synchronized void disconnectSocket( int nErrCode ) {
        // Each step has its own try, so one failure cannot skip the rest. The streams are shut,
        // the sender and receiver stopped and the socket closed, and the field is cleared before
        // notifyDisconnected reports nErrCode. A second call finds null and reports nothing.
        if (socket != null) {
            // 소켓 입력 스트림 종료
            try {
                if (!socket.isInputShutdown()) {
                    socket.shutdownInput();
                }
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectEXESocket Exception - m_socketSession.shutdownInput() ["+e+"]");
            }
            // 소켓 출력 스트림 종료
            try {
                if (!socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectEXESocket Exception - m_socketSession.shutdownOutput() ["+e+"]");
            }
            // 송신처리 스레드 종료
            try {
                if (procSender != null) {
                    procSender.stopSender();
                }
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectEXESocket Exception - m_procSender.stopSender() ["+e+"]");
            }
            // 수신처리 스레드 종료
            try {
                if (procReceiver != null) {
                    procReceiver.stopReceiver();
                }
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectEXESocket Exception - m_procReceiver.stopReceiver() ["+e+"]");
            }
            // 소켓 종료
            try {
                socket.close();
                DebugLog.e("통신", "local - socket close !!!");
            } catch (IOException e) {
                PacketConstants.LOG("w", "=== dissconnectEXESocket Exception - m_socketSession.close() ["+e+"]");
            }
            socket = null;
            notifyDisconnected(nErrCode);
        }
    }

    //요청 생성 및 릴리즈
    public static boolean releaseReal(RealDataRequest reqRealData) {

        // Returns true without acting when there is no config, real-time receiving is off or the
        // session is unconfirmed. It returns false only when there is no instance. Codes chosen by
        // getGtsBcCode go to the global channel.
        if (instance == null) return false;
        if (instance.sessionInfo == null) return true;
        if (instance.sessionInfo.m_isReceiveReal == false) return true;
        if (instance.sessionInfo.m_isConfirmedSession == false) return true;

        if(getGtsBcCode(reqRealData) == true ) {
            return instance.releaseGtsReal(reqRealData);
        }

        // 요구 해제
        return instance.unsetRealRequest(reqRealData);
    }

    /**
     * Same as releaseReal but without the confirmed-session check and the global routing, so it
     * always uses the main channel.
     */
    public static boolean releaseRealForFido(RealDataRequest reqRealData) {

        if (instance == null) return false;
        if (instance.sessionInfo == null) return true;
        if (instance.sessionInfo.m_isReceiveReal == false) return true;

        // 요구 해제
        return instance.unsetRealRequest(reqRealData);
    }

    public static boolean releaseRequest(int nTranID) {
        if(instance == null) return false;
        return instance.releaseTranRequest(nTranID);
    }


    /**
     * Returns -99 when there is no instance or the main socket is not connected. Otherwise it
     * returns sendCommand's transaction index or its negative code.
     */
    public static int requestCommand(CommandRequest reqCmdData) {
        if(instance == null || !isConnected()) return -99;
        return instance.sendCommand(reqCmdData);
    }

    public static int requestData(TranDataRequest reqTranData) {

        if (instance == null || !isConnected()) return -99;
        // Besides a live socket, a stored session config is also required before a transaction is
        // built.
        if (!isSessionConnected()) {
            return -99;
        }

        return instance.sendTransaction(reqTranData);
    }

    public static int requestGtsCommand(CommandRequest reqCmdData) {
        if(instance == null || !isConnected()) return -99;
        return instance.sendGtsCommand(reqCmdData);
    }

    /**
     * Checks the connection first and returns true without sending while the session is
     * unconfirmed. Global codes are routed before the m_isReceiveReal check, so they are requested
     * even when real-time receiving is off. Main-channel codes are skipped in that case.
     */
    public static boolean requestReal(RealDataRequest reqRealData) {

        if (instance == null || !isConnected()) return false;

        if (instance.sessionInfo == null) return false;

        if (instance.sessionInfo.m_isConfirmedSession == false) return true;

        if(getGtsBcCode(reqRealData) == true ) {
            return instance.requestGtsReal(reqRealData);
        }

        // 요구 등록
        if (instance != null && instance.sessionInfo != null && instance.sessionInfo.m_isReceiveReal == false) {
            return true;
        }

        return instance.requestRealData(reqRealData);
    }

    /**
     * Skips the connection and confirmation checks, so requestRealData hands packets to the sender
     * even when the main socket is not connected.
     */
    public static boolean requestRealForFido(RealDataRequest reqRealData) {

        if (instance == null) return false;
        if (instance.sessionInfo == null) return false;
        if (instance.sessionInfo.m_isReceiveReal == false)
            return true;


        // 요구 등록
        return instance.requestRealData(reqRealData);
    }

    public static void resetConnectRetry() {
        connectRetryCount = 0;
    }

    /**
     * Global-channel version of unsetRealRequest. Codes other than FC, FH, fc and fh use one item
     * under the code as given. The FC family is kept under both the lower-case and the upper-case
     * code, and its release goes out under both.
     */
    private boolean releaseGtsReal(RealDataRequest reqRealDataReq) {
        if (gblPacketManager == null) return false;

        if (!reqRealDataReq.getBcCode().equals("FC") &&
                !reqRealDataReq.getBcCode().equals("FH") &&
                !reqRealDataReq.getBcCode().equals("fc") &&
                !reqRealDataReq.getBcCode().equals("fh"))
        {
            RequestRealItem itemReq = gblPacketManager.getRequestRealItem(reqRealDataReq.getBcCode());

            // 없으면 아무 작업도 하지 않음
            if (itemReq == null) return false;

            // 실시간요구 데이타 생성
            Vector<String> vectorKey = new Vector<String>();
            Vector<String> vectorKeyGBL = new Vector<String>();
            int nAmount = reqRealDataReq.getKeyDataCount();
            int nType = reqRealDataReq.getKeyLength();
            if (nType == 0) {
                // 요구 클리어
                if (!itemReq.unsetDataLink(reqRealDataReq.getRealDataLink(), 0)) {
                    // still have other request item
                    return true;
                }
            }
            else {
                if (nAmount <= 0) {
                    return false;
                }


                for (int i = 0; i < nAmount; ++i) {
                    String item = reqRealDataReq.getKeyData(i);
                    if (item == null || (item != null && item.isEmpty() == true)) {
                        continue;
                    }
                    // 요구 클리어
                    if (itemReq.unsetDataLink(item, reqRealDataReq.getRealDataLink(), 0)) {
                        // 키 추가
                        int nGBF = LinkData.getRealGBL(item);
                        // Keys of getRealGBL class 2 or 4 are released under the lower-case code,
                        // and all other keys under the code as given. For example, keys of class 2
                        // and class 1 give one packet each.
                        if (nGBF == 2 || nGBF == 4) {
                            vectorKeyGBL.add(item);
                        } else {
                            vectorKey.add(item);
                        }
                    }
                }
                // Returns true only when neither list received a key, which means every key still
                // has other links.
                if (vectorKey.size() <= 0) {
                    // still have other request item
                    if (vectorKeyGBL.size() <= 0) {
                        return true;
                    }
                }
            }

            if (vectorKey.size() > 0) {
                Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                        (byte) 66,
                        reqRealDataReq.getBcCode(),
                        reqRealDataReq.getKeyLength(),
                        vectorKey);

                if (item4Comm.m_nResult != 0) {
                    return false;
                }

                // 전송 패킷 버퍼 생성
                ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                if (packets != null && packets.size() > 0) {
                    // 등록된 요구 데이타 검사
                    if (isConnected()) {
                        gblSender.addSendPackets(packets);
                    }
                } else {
                    return false;
                }
            }
            if (vectorKeyGBL.size() > 0) {
                Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                        (byte) 66,
                        reqRealDataReq.getBcCode().toLowerCase(),
                        reqRealDataReq.getKeyLength(),
                        vectorKeyGBL);

                if (item4Comm.m_nResult != 0) {
                    return false;
                }

                // 전송 패킷 버퍼 생성
                ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                if (packets != null && packets.size() > 0) {
                    // 등록된 요구 데이타 검사
                    if (isConnected()) {
                        gblSender.addSendPackets(packets);
                    }
                } else {
                    return false;
                }
            }

            // Removal is checked after both packets, once the item has no data link left.
            if (itemReq.isDataLinkEmpty()) {
                gblPacketManager.removeRequestRealItem(reqRealDataReq.getBcCode());
            }

            return true;

        }
        else {
            // Looks up the item under the lower-case code first and then under the upper-case
            // code. Links are unset on whichever item is found.
            RequestRealItem itemReq = gblPacketManager.getRequestRealItem(reqRealDataReq.getBcCode().toLowerCase());
            if (itemReq != null)
                reqRealDataReq.getBcCode().toLowerCase();
            else
            {
                itemReq = gblPacketManager.getRequestRealItem(reqRealDataReq.getBcCode().toUpperCase());
                if(itemReq != null)
                    reqRealDataReq.getBcCode().toUpperCase();
            }

            // 없으면 아무 작업도 하지 않음
            if (itemReq == null) return false;

            // 실시간요구 데이타 생성
            Vector<String> vectorKey = new Vector<String>();
            Vector<String> vectorKeyGBL = new Vector<String>();
            int nAmount = reqRealDataReq.getKeyDataCount();
            int nType = reqRealDataReq.getKeyLength();

            if (nType == 0) {
                // 요구 클리어
                if (!itemReq.unsetDataLink(reqRealDataReq.getRealDataLink(), 0)) {
                    // still have other request item
                    return true;
                }
            } else {
                if (nAmount <= 0) {
                    return false;
                }


                for (int i = 0; i < nAmount; ++i) {
                    String item = reqRealDataReq.getKeyData(i);
                    if (item == null || (item != null && item.isEmpty() == true)) {
                        continue;
                    }
                    // 요구 클리어
                    if (itemReq.unsetDataLink(item, reqRealDataReq.getRealDataLink(), 0)) {
                        // 키 추가
                        vectorKey.add(item);
                        // Each released key goes into both lists, so the release is sent under the
                        // lower-case code and under the upper-case code alike.
                        vectorKeyGBL.add(item);
                    }
                }
                if (vectorKey.size() <= 0) {
                    // still have other request item
                    if (vectorKeyGBL.size() <= 0) {
                        return true;
                    }
                }
            }

            if (vectorKey.size() > 0) {
                Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                        (byte) 66,
                        reqRealDataReq.getBcCode().toLowerCase(),
                        reqRealDataReq.getKeyLength(),
                        vectorKey);

                if (item4Comm.m_nResult != 0) {
                    return false;
                }

                // 전송 패킷 버퍼 생성
                ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                if (packets != null && packets.size() > 0) {
                    // 등록된 요구 데이타 검사
                    if (isConnected()) {
                        gblSender.addSendPackets(packets);
                    }
                } else {
                    return false;
                }

                if (itemReq.isDataLinkEmpty()) {
                    gblPacketManager.removeRequestRealItem(reqRealDataReq.getBcCode().toLowerCase());
                }
            }

            if (vectorKeyGBL.size() > 0) {
                Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                        (byte) 66,
                        reqRealDataReq.getBcCode().toUpperCase(),
                        reqRealDataReq.getKeyLength(),
                        vectorKeyGBL);

                if (item4Comm.m_nResult != 0) {
                    return false;
                }

                // 전송 패킷 버퍼 생성
                ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                if (packets != null && packets.size() > 0) {
                    // 등록된 요구 데이타 검사
                    if (isConnected()) {
                        gblSender.addSendPackets(packets);
                    }
                } else {
                    return false;
                }

                // The upper-case item is fetched again because itemReq may be the lower-case one.
                // It is removed once its links are empty.
                RequestRealItem itemUpper = gblPacketManager.getRequestRealItem(reqRealDataReq.getBcCode().toUpperCase());
                if (itemUpper != null && itemUpper.isDataLinkEmpty()) {
                    gblPacketManager.removeRequestRealItem(reqRealDataReq.getBcCode().toUpperCase());
                }
            }
            return true;
        }
    }

    /**
     * Works only in test mode. The message is encoded with the platform default charset, and any
     * failure is printed instead of thrown.
     */
    public static void sendMsg2Tester(String tag, String strMsg) {
        if(instance == null) return;
        if(ms_isFormdeTest == false) return;
        try{
            instance.testSender.addSendMSgPacket(tag, strMsg.getBytes());
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of exactly 100 adds a channel-id packet before the poll. Any other count only polls.
     */
    public static void sendTesterPolling(int nToDCount) {
        if(instance == null) return;
        if(ms_isFormdeTest == false) return;
        try{
            if(100 == nToDCount) {
                instance.testSender.addCHIDPacket();
            }
            instance.testSender.sendPolling();
        } catch (Exception e) {
            PacketConstants.LOG("w", "=== sendPollingTester Exception ["+e+"]");
        }
    }

    public static void setForegroundState(boolean isForegroundState) {
        if(instance == null) return;
        instance.setState(isForegroundState);
    }

    /**
     * Does nothing when the flag is unchanged. Turning receiving off with isLogi false first
     * releases every real-time subscription on both channels. With isLogi true, they are kept.
     */
    public static void setReceiveReal(boolean isReceiveReal, boolean isLogi) {
        if (instance == null) return;
        if (instance.sessionInfo == null) return;

        if ( instance.sessionInfo.m_isReceiveReal == isReceiveReal ) return;

        if (isLogi == false && isReceiveReal == false) {
            instance.releaseRealPackets();
            instance.releaseGblRealPackets();
        }
        instance.sessionInfo.m_isReceiveReal = isReceiveReal;
    }

    public static void setTesterMode(String strMode) {
        if(instance == null) return;
        instance.testerMode = strMode;
    }

    public static void tossPacket2Tester(boolean bOut, byte[] data) {
        if(instance == null) return;
        if(ms_isFormdeTest == false) return;
        try{
            if(instance.testerMode.equals("TRACE") == true) {
                Calendar calNow = Calendar.getInstance();
                Long tsLong = System.currentTimeMillis();
                calNow.setTimeInMillis(tsLong);
                // The HH:mm:ss-SSS prefix is always 12 bytes, for example 09:05:07-042, so a
                // 20-byte packet becomes a 32-byte message. Tracing happens only in TRACE mode.
                String strData = String.format("%02d:%02d:%02d-%03d", calNow.get(Calendar.HOUR_OF_DAY), calNow.get(Calendar.MINUTE), calNow.get(Calendar.SECOND), calNow.get(Calendar.MILLISECOND));
                byte[] dayMark = strData.getBytes();
                // 시각 표시(12바이트) + 패킷 데이타
                byte[] text = new byte[data.length + 12];
                System.arraycopy(dayMark, 0, text, 0, dayMark.length);
                System.arraycopy(data, 0, text, dayMark.length, data.length);
                instance.testSender.addSendMSgPacket("TRAC.", text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the transaction item for nTranID in the main manager only.
     */
    private boolean releaseTranRequest(int nTranID) {
        return packetManager.releaseRequestTranItem(nTranID);
    }

    /**
     * Returns the transaction index, or -2 without a manager or socket, -3 when no index is free,
     * -6 when packet building fails, -4 with no binary and -5 when the index has no item.
     */
    private int sendCommand(CommandRequest reqCmdData) {

        if (packetManager == null || socket == null) return -2;

        // 조회 카운트 생성
        int nTranID = packetManager.getNextRequestTranIndex();
        if (nTranID < 0) {
            return -3;
        }

        // 프레임 생성 객체
        Packet2 item;

        // 조회 패킷 생성
        item = packetManager.makeRequestCommandPacket(nTranID,reqCmdData);
        if (item.m_nResult != 0) return -6;

        // 전송 패킷 버퍼 생성
        byte[] packets = packetManager.makePacketBinary(item);
        if (packets == null) return -4;




        // 요구 조회 아이템 셋 검사
        RequestTranItem itemReqTran = packetManager.getRequestTranItem(nTranID);
        if (itemReqTran == null) return -5;



        // 데이타 전송 및 요구 상태 변환
        procSender.addSendPacket(packets);

        // 'X', 'z' 명령만 응답 대기
        byte cmdType = reqCmdData.getCommand();
        // The packet is already handed to the sender when the item is armed here. For any other
        // command, the item is freed immediately after sending.
        if(cmdType == '\u0058' || cmdType == '\u007a') {
            itemReqTran.setTranDataLink(reqCmdData.getTranDataLink());
            itemReqTran.setTimeOutBell(reqCmdData.getTimeOut());
            itemReqTran.resetAssignTime();// 현재 시간으로 타임 설정
            itemReqTran.setStartTick( SystemClock.uptimeMillis() );
            itemReqTran.setRequestStatus((byte) 1);
        } else {
            // 조회 요구 아이템 해제
            packetManager.releaseRequestTranItem(nTranID);
        }

        return nTranID;
    }

    /**
     * Same return codes as sendCommand, but over the global socket. The item is always freed right
     * after the packet is handed over, so no reply is tracked.
     */
    private int sendGtsCommand(CommandRequest reqCmdData) {
        if (gblPacketManager == null || gblSocket == null) return -2;

        // 조회 카운트 생성
        int nTranID = gblPacketManager.getNextRequestTranIndex();
        if (nTranID < 0) {
            return -3;
        }

        // 프레임 생성 객체
        Packet2 item;

        // 조회 패킷 생성
        item = gblPacketManager.makeRequestCommandPacket(nTranID,reqCmdData);
        if (item.m_nResult != 0) return -6;

        // 전송 패킷 버퍼 생성
        byte[] packets = gblPacketManager.makePacketBinary(item);
        if (packets == null) return -4;

        // 요구 조회 아이템 셋 검사
        RequestTranItem itemReqTran = gblPacketManager.getRequestTranItem(nTranID);
        if (itemReqTran == null) return -5;

        // 데이타 전송
        gblSender.addSendPacket(packets);

        // 조회 요구 아이템 해제
        gblPacketManager.releaseRequestTranItem(nTranID);

        return nTranID;
    }

    /**
     * Registers the link on the code's item, creating the item when absent, and requests only what
     * is new. The type is 65, or 67 when the latest value is needed. Returns true when everything
     * was already requested, and false when keys are missing or packet building fails.
     */
    private boolean requestRealData(RealDataRequest reqRealData) {

        byte nRequestType = (byte) 65;

        if (packetManager == null) return false;

        // 실시간요구 아이템 검색
        RequestRealItem itemReq = packetManager.getRequestRealItem(reqRealData.getBcCode());
        if (itemReq == null)
            itemReq = packetManager.newRequestRealItem(reqRealData.getBcCode(), reqRealData.getKeyLength());
        // 실시간요구 데이타 생성
        Vector<String> vectorKey = new Vector<String>();
        int nAmount = reqRealData.getKeyDataCount();
        int nType = reqRealData.getKeyLength();

        if (nType == 0) {
            if (!itemReq.setDataLink(reqRealData.getRealDataLink(), 0)) {
                // 이미 요구 하고 있음
                return true;
            }
        } else {
            if (nAmount <= 0) {
                return false;
            }

            // Keys that setDataLink rejects are skipped. For example, with A already linked and B
            // new, the packet carries B.
            for (int i = 0; i < nAmount; ++i) {
                String item = reqRealData.getKeyData(i);
                if (item == null || (item != null && item.isEmpty() == true)) {
                    continue;
                }

                // 요구 셋 검사
                if (!itemReq.setDataLink(item, reqRealData.getRealDataLink(), 0)) {
                    continue;
                }

                // 키 추가
                vectorKey.add(item);
            }

            if (vectorKey.size() <= 0) {
                // 이미 요구 하고 있음
                return true;
            }
        }

        // 최신값이 필요한 경우
        if( reqRealData.isLastDataRequired() == true ) {
            nRequestType = (byte) 67;
        }

        Packet2 item = packetManager.makeRequestRealPacket(nRequestType, reqRealData.getBcCode(), reqRealData.getKeyLength(), vectorKey);

        if (item.m_nResult != 0) {
            return false;
        }

        // 전송 패킷 버퍼 생성
        ArrayList<byte[]> packets = packetManager.makePacketArray(item);

        if (packets != null && packets.size() > 0) {
            procSender.addSendPackets(packets);
        } else {
            return false;
        }

        return true;

    }

    /**
     * Global-channel version of requestRealData. FC, FH, fc and fh go to requestRealByCode. Other
     * codes register on one item and split their keys by class into up to two packets.
     */
    private boolean requestGtsReal(RealDataRequest reqRealDataReq) {
        if (gblPacketManager == null) return false;

        if (!reqRealDataReq.getBcCode().equals("FC") &&
                !reqRealDataReq.getBcCode().equals("FH") &&
                !reqRealDataReq.getBcCode().equals("fc") &&
                !reqRealDataReq.getBcCode().equals("fh"))
        {
            RequestRealItem itemReq = gblPacketManager.getRequestRealItem(reqRealDataReq.getBcCode());
            if (itemReq == null) itemReq = gblPacketManager.newRequestRealItem(reqRealDataReq.getBcCode(), reqRealDataReq.getKeyLength());

            // 실시간요구 데이타 생성
            Vector<String> vectorKey = new Vector<String>();
            Vector<String> vectorKeyGBL = new Vector<String>();
            int nAmount = reqRealDataReq.getKeyDataCount();
            int nType = reqRealDataReq.getKeyLength();

            if (nType == 0) {
                if (!itemReq.setDataLink(reqRealDataReq.getRealDataLink(), 0)) {
                    // 이미 요구 하고 있음
                    return true;
                }
            } else {
                if (nAmount <= 0) {
                    return false;
                }

                for (int i = 0; i < nAmount; ++i) {
                    String item = reqRealDataReq.getKeyData(i);
                    if (item == null || (item != null && item.isEmpty() == true)) {
                        continue;
                    }

                    // 요구 셋 검사
                    if (!itemReq.setDataLink(item, reqRealDataReq.getRealDataLink(), 0)) {
                        continue;
                    }
                    // 키 추가
                    if( item.length() > 3) {
                        // Keys longer than three characters are classed by getRealGBL. Class 2 or
                        // 4 goes under the lower-case code and other positive classes under the
                        // code as given. Class 0 or below is not sent, although its link stays
                        // set. Shorter keys are sent only for code N8.
                        int nGBF = LinkData.getRealGBL(item);
                        if (nGBF > 0) {
                            if (nGBF == 2 || nGBF == 4) {
                                vectorKeyGBL.add(item);
                            }else {
                                vectorKey.add(item);
                            }
                        }
                    } else {
                        if (reqRealDataReq.getBcCode().equals("N8")) {
                            vectorKey.add(item);
                        }
                    }
                }

                if (vectorKey.size() <= 0) {
                    // 이미 요구 하고 있음
                    if (vectorKeyGBL.size() <= 0) {
                        return true;
                    }
                }
            }

            if (vectorKey.size() > 0) {
                int nRequestType = reqRealDataReq.isLastDataRequired() ? 67 : 65;
                Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                        (byte) nRequestType,
                        reqRealDataReq.getBcCode(),
                        reqRealDataReq.getKeyLength(),
                        vectorKey);

                if (item4Comm.m_nResult != 0) {
                    return false;
                }

                // 전송 패킷 버퍼 생성
                ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                if (packets != null && packets.size() > 0) {
                    gblSender.addSendPackets(packets);
                } else {
                    return false;
                }
            }
            if (vectorKeyGBL.size() > 0) {
                int nRequestType = reqRealDataReq.isLastDataRequired() ? 67 : 65;
                Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                        (byte) nRequestType,
                        reqRealDataReq.getBcCode().toLowerCase(),
                        reqRealDataReq.getKeyLength(),
                        vectorKeyGBL);

                if (item4Comm.m_nResult != 0) {
                    return false;
                }

                // 전송 패킷 버퍼 생성
                ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                if (packets != null && packets.size() > 0) {
                    gblSender.addSendPackets(packets);
                } else {
                    return false;
                }
            }

            return true;
        } else {
            return requestRealByCode(reqRealDataReq);
        }
    }

    /**
     * Chooses upper or lower case for the code from the exchange class of the last key and writes
     * that case back through setBcCode, so the caller's request object changes. With key length 0,
     * no key is read and false is returned. Classes other than 0 and 1 send nothing and return
     * true.
     */
    private boolean requestRealByCode(RealDataRequest reqRealData) {

        String strKey = "";

        int nAmount = reqRealData.getKeyDataCount();
        int nType = reqRealData.getKeyLength();

        if (nType == 0) {
            // 실시간 키가 따로 없는 경우
        } else {
            if (nAmount <= 0) {
                return false;
            }
            // The loop keeps only the last key. With keys A, B and C, only C decides the case.
            for (int i = 0; i < nAmount; ++i) {

                // 마지막 키 사용
                strKey = reqRealData.getKeyData(i);
            }
        }

        if (strKey.trim().isEmpty() == true) {
            // 키가 없으면
            return false;
        }

        // 키의 거래소 구분에 따라 소문자/대문자 코드로 요청
        switch (LinkData.getRealGBL(LinkData.GetOSFOExchange(strKey.trim()))) {
            // Class 0: the lower-case item collects only keys whose own class is 0, and keys of
            // any other class are skipped.
            case 0:
                {
                    String strTemp = reqRealData.getBcCode();
                    String strBCCode = strTemp.toLowerCase();//소문자
                    reqRealData.setBcCode(strBCCode);

                    RequestRealItem itemReq = gblPacketManager.getRequestRealItem(strBCCode);
                    if (itemReq == null) itemReq = gblPacketManager.newRequestRealItem(strBCCode, reqRealData.getKeyLength());

                    // 실시간요구 데이타 생성
                    Vector<String> vectorKey = new Vector<String>();
                    Vector<String> vectorKeyGBL = new Vector<String>();
                    int nKeyAmount = reqRealData.getKeyDataCount();
                    int nKeyType = reqRealData.getKeyLength();

                    if (nKeyType == 0) {
                        if (!itemReq.setDataLink(reqRealData.getRealDataLink(), 0)) {
                            // 이미 요구 하고 있음
                            return true;
                        }
                    } else {
                        if (nKeyAmount <= 0) {
                            return false;
                        }

                        for (int i = 0; i < nKeyAmount; ++i) {
                            String item = reqRealData.getKeyData(i);
                            if (item == null || (item != null && item.isEmpty() == true)) {
                                continue;
                            }

                            // 요구 셋 검사
                            int nGBL = LinkData.getRealGBL(LinkData.GetOSFOExchange(item.trim()));
                            if (nGBL == 0 ) {
                                if (!itemReq.setDataLink(item, reqRealData.getRealDataLink(), 0)) {
                                    continue;
                                }
                            } else {
                                continue;
                            }

                            // 키 추가
                            if( nGBL == 0) {
                                vectorKey.add(item);
                            } else if (nGBL == 1){
                                vectorKeyGBL.add(item);
                            }
                        }

                        if (vectorKey.size() <= 0) {
                            // 이미 요구 하고 있음
                            if (vectorKeyGBL.size() <= 0) {
                                return true;
                            }
                        }
                    }

                    if (vectorKey.size() > 0) {
                        int nRequestType = reqRealData.isLastDataRequired() ? 67 : 65;
                        Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                                (byte) nRequestType,
                                strBCCode,
                                reqRealData.getKeyLength(),
                                vectorKey);

                        if (item4Comm.m_nResult != 0) {
                            return false;
                        }

                        // 전송 패킷 버퍼 생성
                        ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                        if (packets != null && packets.size() > 0) {
                            gblSender.addSendPackets(packets);
                        } else {
                            return false;
                        }
                    }

                    if (vectorKeyGBL.size() > 0) {
                        int nRequestType = reqRealData.isLastDataRequired() ? 67 : 65;

                        Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                                (byte) nRequestType,
                                strBCCode.toUpperCase(),
                                reqRealData.getKeyLength(),
                                vectorKeyGBL);

                        if (item4Comm.m_nResult != 0) {
                            return false;
                        }

                        // 전송 패킷 버퍼 생성
                        ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                        if (packets != null && packets.size() > 0) {
                            gblSender.addSendPackets(packets);
                        } else {
                            return false;
                        }
                    }
                }
                break;

            // Class 1: the upper-case item collects only keys whose own class is 1 and sends them
            // in one packet under the upper-case code.
            case 1:
                {
                    String strTemp = reqRealData.getBcCode();
                    String strBCCode = strTemp.toUpperCase();//대문자
                    reqRealData.setBcCode(strBCCode);

                    RequestRealItem itemReq = gblPacketManager.getRequestRealItem(strBCCode);
                    if (itemReq == null)
                        itemReq = gblPacketManager.newRequestRealItem(strBCCode, reqRealData.getKeyLength());

                    // 실시간요구 데이타 생성
                    Vector<String> vectorKey = new Vector<String>();
                    Vector<String> vectorKeyGBL = new Vector<String>();
                    int nKeyAmount = reqRealData.getKeyDataCount();
                    int nKeyType = reqRealData.getKeyLength();

                    if (nKeyType == 0) {
                        // 실시간 키가 따로 없는 경우
                        if (!itemReq.setDataLink(reqRealData.getRealDataLink(), 0)) {
                            // 이미 요구 하고 있음
                            return true;
                        }
                    } else {
                        if (nKeyAmount <= 0) {
                            return false;
                        }
                        for (int i = 0; i < nKeyAmount; ++i) {

                            String item = reqRealData.getKeyData(i);
                            if (item == null || (item != null && item.isEmpty() == true)) {
                                continue;
                            }

                            // GBL 구분
                            int nGBL = LinkData.getRealGBL(LinkData.GetOSFOExchange(item.trim()));
                            if (nGBL != 1 ) {
                                continue;
                            }

                            // 요구 셋 검사
                            if (!itemReq.setDataLink(item, reqRealData.getRealDataLink(), 0)) {
                                continue;
                            }

                            // 키 추가
                            if( nGBL == 1) {
                                vectorKeyGBL.add(item);
                            }
                        }

                        if (vectorKey.size() <= 0) {
                            // 이미 요구 하고 있음
                            if (vectorKeyGBL.size() <= 0) {
                                return true;
                            }
                        }
                    }

                    if (vectorKeyGBL.size() > 0) {
                        int nRequestType = reqRealData.isLastDataRequired() ? 67 : 65;
                        Packet2 item4Comm = gblPacketManager.makeRequestRealPacket(
                                (byte) nRequestType,
                                strBCCode,
                                reqRealData.getKeyLength(),
                                vectorKeyGBL);

                        if (item4Comm.m_nResult != 0) {
                            return false;
                        }

                        // 전송 패킷 버퍼 생성
                        ArrayList<byte[]> packets = gblPacketManager.makePacketArray(item4Comm);
                        if (packets != null && packets.size() > 0) {
                            gblSender.addSendPackets(packets);
                        } else {
                            return false;
                        }
                    }
                }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Returns the transaction index, or -2 without a manager or socket, and -3 when no index is
     * free or the TR code is empty. It returns -6, -4 or -5 when building the packet, building its
     * buffers or finding its item fails.
     */
    private int sendTransaction(TranDataRequest reqTranData) {

        if (packetManager == null || socket == null) return -2;

        // 조회 카운트 생성
        int nTranID = packetManager.getNextRequestTranIndex();
        if (nTranID < 0) {
            return -3;
        }


        if (TextUtils.isEmpty(reqTranData.getTrCode())) {
            return -3;
        }

        // 보안 채널이 없으면 보안 플래그 해제
        if((reqTranData.getPacketFlag() & 0x10) != 0 && !SecureChannel.isSecureChannelEstablished()) {
            // Clearing uses the mask 0xef, so a flag of 0x13 with no secure channel becomes 0x03.
            reqTranData.setPacketFlag((byte) (reqTranData.getPacketFlag() & 0xef));
        }

        // Bit 0x10 is the security flag. Header type 3 sets it whenever the channel is
        // established, and the steps run in order so that the last one wins.
        if (reqTranData.getDataHeaderType() == 3 && SecureChannel.isSecureChannelEstablished()) {
            reqTranData.setPacketFlag((byte)((reqTranData.getPacketFlag() | 0x10) & 0xff));
        }

        // A user who is not logged in also gets the flag whenever the channel is established.
        if(!NetConstants.isLoginUser()) {
            if(SecureChannel.isSecureChannelEstablished()) {
                int nTmp = (reqTranData.getPacketFlag() | 0x10) & 0xff;
                reqTranData.setPacketFlag((byte)nTmp);
            }
        }

        // 테스트 모드에서는 보안 플래그 해제
        if(ms_isFormdeTest){
            // This step runs last, so in test mode the flag always ends up cleared. For example,
            // 0x01 raised to 0x11 by the login step returns to 0x01.
            if (SecureChannel.isSecureChannelEstablished()) {
                reqTranData.setPacketFlag((byte) (reqTranData.getPacketFlag() & 0xef));
            }
        }

        // 패킷 아이템 선언
        Packet2 item;

        // 조회 패킷 생성
        item = packetManager.makeRequestTransactionPacket(nTranID, reqTranData);

        if (item.m_nResult != 0) return -6;

        // 전송 패킷 버퍼 생성
        ArrayList<byte[]> packets = packetManager.makePacketArray(item);


        if (packets == null || packets.size() <= 0) return -4;

        // 요구 조회 아이템 셋 검사
        RequestTranItem itemReqTran = packetManager.getRequestTranItem(nTranID);
        if (itemReqTran == null) return -5;




        // 데이타 전송 및 요구 상태 변환
        itemReqTran.setTranDataLink(reqTranData.getTranDataLink());

        // Unlike sendCommand, this arms the item and stores its header TR before the packets are
        // handed to the sender.
        itemReqTran.setTimeOutBell(reqTranData.getTimeOut());
        itemReqTran.resetAssignTime();// 현재 시간으로 타임 설정
        itemReqTran.setStartTick( SystemClock.uptimeMillis() );
        itemReqTran.setRequestStatus((byte) 1);

        itemReqTran.setPacketHeaderTR(item.m_headerTR);

        procSender.addSendPackets(packets);


        return nTranID;
    }



    // 글로벌 소켓 연결
    public synchronized void connectGlobalSocket( boolean bRetry ) {
        // A connected socket is kept unless bRetry asks for a reconnect, and a socket that is not
        // connected is replaced. Every exception is logged and swallowed, so a failed connect
        // sends no message.
        try {

            if (gblSocket != null) {
                if (!gblSocket.isConnected()) {
                    gblSocket = null;
                } else if(!bRetry) {
                    return;	// 이미 접속되어있음
                } else {
                    // 재접속을 위한 접속해제 및 삭제
                    dissconnectGlobalSocket(0);
                    gblSocket = null;

                }
            }

            // 소켓 생성
            gblSocket = new Socket();
            gblSocket.setTcpNoDelay(true);
            gblSocket.setKeepAlive(true);

            SocketAddress socketAddress;

            // 베타 버전
            if (VersionUtil.isBetaVersion()) {
                // Beta builds use the test server with a 1000 ms connect limit. VIP users and
                // everyone else get their own server with 5000 ms.
                socketAddress = new InetSocketAddress(NetConstants.ms_strGBLTestServerIP, NetConstants.ms_nGBLServerPort);
                gblSocket.connect(socketAddress, 1000);
            }
            else if(NetConstants.isRealVip()) {
                socketAddress = new InetSocketAddress(NetConstants.ms_strGBLVipServerIP, NetConstants.ms_nGBLServerPort);
                gblSocket.connect(socketAddress, 5000);
            }
            else {
                socketAddress = new InetSocketAddress(NetConstants.ms_strGBLServerIP, NetConstants.ms_nGBLServerPort);
                gblSocket.connect(socketAddress, 5000);
            }

            // 입출력 스트림 구성
            InputStream is;
            DataInputStream dis;

            OutputStream os;
            DataOutputStream dos;

            is = gblSocket.getInputStream();
            dis = new DataInputStream(is);

            os = gblSocket.getOutputStream();
            dos = new DataOutputStream(os);

            // 수신처리 스레드 구동
            if (gblReceiver != null) {
                gblReceiver.initReceiver(dis);
                gblReceiver.startReceiver();
            }

            // 송신처리 스레드 구동
            if (gblSender != null) {
                gblSender.initSender(dos);
                gblSender.startSender();
            }

            // The global manager is initialised only on a non-retry connect, not on reconnects.
            if(!bRetry) {
                gblPacketManager.initPacketManager(context);
            }
            notifyGtsConnected(0);
        } catch (Exception e) {
            PacketConstants.LOG("w", "=== connect timeout - global ["+e+"]");
        }
    }

    /**
     * Same teardown order as disconnectSocket, but it sends no disconnect message. The outer catch
     * still clears the field if an error escapes.
     */
    public synchronized void dissconnectGlobalSocket(int nErrCode) {
        try {
            if (gblSocket != null) {
                try {
                    if (!gblSocket.isInputShutdown()) {
                        gblSocket.shutdownInput();
                    }
                } catch (Exception e) {
                    PacketConstants.LOG("w", "=== dissconnectGlobalSocket Exception - m_socketGBL.shutdownInput ["+e+"]");
                }
                try {
                    if (!gblSocket.isOutputShutdown()) {
                        gblSocket.shutdownOutput();
                    }
                } catch (Exception e) {
                    PacketConstants.LOG("w", "=== dissconnectGlobalSocket Exception - m_socketGBL.shutdownOutput ["+e+"]");
                }
                try {
                    if (gblSender != null) {
                        gblSender.stopSender();
                    }
                } catch (Exception e) {
                    PacketConstants.LOG("w", "=== dissconnectGlobalSocket Exception - m_procSenderGBL.stopSender() ["+e+"]");
                }
                try {
                    if (gblReceiver != null) {
                        gblReceiver.stopReceiver();
                    }
                } catch (Exception e) {
                    PacketConstants.LOG("w", "=== dissconnectGlobalSocket Exception - m_procReceiverGBL.stopReceiver() ["+e+"]");
                }
                try {
                    Log.e("PKB", "global - socket - close !!!!!!");
                    gblSocket.close();
                } catch (IOException e) {
                    PacketConstants.LOG("w", "=== dissconnectGlobalSocket Exception - m_socketGBL.close() ["+e+"]");
                }
                gblSocket = null;
            }


        } catch (Exception e) {
            if(gblSocket != null){
                gblSocket = null;
            }
            PacketConstants.LOG("w", "=== dissconnectGlobalSocket Exception ["+e+"]");
        }
    }

    // 테스트 서버 소켓 연결
    private synchronized void connectTestSocket() throws IOException {

        // Checks AppConfig.ms_isFormdeTest rather than this class's flag. Outside test mode it
        // only clears testConnecting.
        if(AppConfig.ms_isFormdeTest) {
            testConnecting = true;
            try {

                // 소켓 생성
                testSocket = new Socket();

                SocketAddress socketAddress = new InetSocketAddress("tester.example", 8080);

                testSocket.setTcpNoDelay(true);
                testSocket.setKeepAlive(true);
                // connect 최대 시간 설정
                testSocket.connect(socketAddress, 5000);

                InputStream is = testSocket.getInputStream();
                DataInputStream dis = new DataInputStream(is);

                OutputStream os = testSocket.getOutputStream();
                DataOutputStream dos = new DataOutputStream(os);

                // 수신처리 스레드 구동
                if (testReceiver != null) {
                    // The old sender and receiver are stopped and replaced with new objects on
                    // every connect.
                    testReceiver.stopReceiver();
                    testReceiver = null;
                }
                testReceiver = new TestPacketReceiver();
                testReceiver.initReceiver(dis);
                testReceiver.startReceiver();

                // 송신처리 스레드 구동
                if (testSender != null) {
                    testSender.stopSender();
                    testSender = null;
                }
                testSender = new TestPacketSender();
                testSender.initSender(dos);
                testSender.startSender();
                // 연결 성공했으니 재시도 횟수 초기화
                connectRetryTestCount = 0;
                PacketConstants.LOG("d", "=== 테스트 서버 접속 성공 ===");

                notifyTestConnected(0);
            } catch (Exception e) {
                // On failure, the socket is closed and cleared, and message 224 is scheduled 2000
                // ms later through the main activity while incConnectRetryTest still allows it.
                PacketConstants.LOG("w", "=== connectTestSocket Exception ["+e+"]");
                try {
                    if (testSocket != null) {
                        testSocket.close();
                    }
                } catch (IOException ce) {
                    PacketConstants.LOG("w", "=== connectTestSocket Exception - m_socketTester.close() ["+ce+"]");
                }
                testSocket = null;

                if (ResizeUtil.getMainActivity() != null && incConnectRetryTest()) {
                    ResizeUtil.getMainActivity().sendDelayedMessage(224, 200, 0,
                            2000L);
                }


            }
        }

        // 예외 처리에서도 플래그 초기화
        testConnecting = false;
    }



    // 테스트 서버 소켓 해제
    private synchronized void disconnectTestSocket( int nErrCode ) {
        // Shuts both directions without checking their state, leaving each try to log failures. It
        // then clears testConnecting and reports nErrCode to the handler.
        if (testSocket != null) {

            // 소켓 입력 스트림 종료
            try {
                testSocket.shutdownInput();
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectTestSocket Exception - m_socketTester.shutdownInput() ["+e+"]");
            }
            // 소켓 출력 스트림 종료
            try {
                testSocket.shutdownOutput();
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectTestSocket Exception - m_socketTester.shutdownOutput() ["+e+"]");
            }
            // 송신처리 스레드 종료
            try {
                if (testSender != null) {
                    testSender.stopSender();
                }
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectTestSocket Exception - m_procTesterSender.stopSender() ["+e+"]");
            }

            // 수신처리 스레드 종료
            try {
                if (testReceiver != null) {
                    testReceiver.stopReceiver();
                }
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectTestSocket Exception - m_procTesterReceiver.stopReceiver() ["+e+"]");
            }

            // 소켓 종료
            try {
                testSocket.close();
            } catch (Exception e) {
                PacketConstants.LOG("w", "=== dissconnectTestSocket Exception - m_socketTester.close() ["+e+"]");
            }

            testSocket = null;
            testConnecting = false;
            PacketConstants.LOG("w", "=== 테스트 서버 접속 해제 [" + nErrCode + "]");

            notifyTestDisconnected(nErrCode);
        }
    }

    /**
     * A foreground state is passed down as background while no session config exists; for example,
     * true before connectSession becomes false.
     */
    public void setState(boolean bState) {
        if(packetManager == null) return;

        if(bState) {
            if(!isSessionConnected()) {
                bState = false;
            }
        }
        packetManager.setForegroundState(bState);
    }

    /**
     * Reads the singleton rather than this object, and gives false outside test mode.
     */
    public boolean isTestConnecting() {

        if(instance == null) return false;
        if(ms_isFormdeTest == false) return false;
        return instance.testConnecting;
    }

    /**
     * Sends NETSESSION_CONNECTED with nErrCode as arg1; connectSocket sends 0 and run sends the
     * negative codes.
     */
    public final void notifyConnected(int nErrCode) {
        Handler handler = sessionInfo;
        if(handler == null) {
            Log.e("PKB", "NetSession notifyConnected m_handlerSession == null");
            return;
        }
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_CONNECTED, nErrCode, 0));
        }
    }

    /**
     * The pending packets of the main and global senders are dropped first, even when no handler
     * exists.
     */
    public final void notifyDisconnected(int nErrCode) {
        // 송신 대기 패킷 초기화
        if(gblSender != null) {
            gblSender.initSendPackets();
        }
        if(procSender != null) {
            procSender.initSendPackets();
        }
        Handler handler = sessionInfo;
        if(handler == null) {
            Log.e("PKB", "NetSession notifyDisconnected m_handlerSession == null");
            return;
        }
        handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_DISCONNECTED, nErrCode, 0));
    }

    /**
     * Sent with 0 after each successful global connect, whether or not it was a retry.
     */
    public final void notifyGtsConnected(int nErrCode) {
        Handler handler = sessionInfo;
        if(handler == null) {
            Log.e("PKB", "NetSession notifyConnected m_handlerSession == null2");
            return;
        }
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_GTS_CONNECTED, nErrCode, 0));
        }
    }

    /**
     * Sends an empty NETSESSION_LOSTCONNECTION message, and nothing happens without a handler.
     */
    public final void notifyLostConnection() {
        Handler handler = sessionInfo;
        if(handler == null) {
            return;
        }
        handler.sendEmptyMessage(SessionInfo.NETSESSION_LOSTCONNECTION);
    }

    /**
     * Sent with 0 after a successful tester connect.
     */
    public final void notifyTestConnected(int nErrCode) {
        Handler handler = sessionInfo;
        if(handler == null) {
            Log.e("PKB", "NetSession notifyTestConnected m_handlerSession == null");
            return;
        }
        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_TEST_CONNECTED, nErrCode, 0));
        }
    }

    /**
     * The tester sender's pending packets are cleared before the handler is told.
     */
    public final void notifyTestDisconnected(int nErrCode) {
        if(testSender != null) {
            testSender.initSendPackets();
        }
        Handler handler = sessionInfo;
        if(handler == null) {
            Log.e("PKB", "NetSession notifyTestDisconnected m_handlerSession == null");
            return;
        }
        handler.sendMessage(handler.obtainMessage(SessionInfo.NETSESSION_TEST_DISCONNECTED, nErrCode, 0));
    }
}
