/*
 * Runs one client session for a WV, WC or TV service over a TLS socket.
 * setOnSocketConnectionListener copies host, port and ids from the payload and submits
 * runConnectionLoop to an executor; that loop calls initSession, then connect, then releases the
 * socket and posts disconnect events. connect opens the socket with retries, sends connect,
 * reconnect or disconnect requests according to connectionState, and feeds 1024-byte reads into
 * per-service queues of packets that each start with a 9-byte header. Parsed messages go to the
 * three handle...Operation methods, which match echoed packet ids against sentIds, move
 * connectionState and post UI events through SocketConnectionListener on the main looper. Read
 * timeouts drive keepalives, connect retries and shutdown.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.LauncherServiceListener;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.visualars.textview.TVPayloadData;
import com.pririra.service.visualars.wavecaption.WCPayloadData;
import com.pririra.service.visualars.webview.WVPayloadData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * 소켓 접속 처리.
 */
public class MultiSocketConnection {

    private static final String SERVICE_TAG = StringTable.StringDecoder.decode("");
    private static final String MESSAGE_TAG = StringTable.StringDecoder.decode("");
    private static final String PREFIX_TAG = StringTable.StringDecoder.decode("");
    private static final String KEY_TAG = StringTable.StringDecoder.decode("");

    /**
     * Taken from the payload in setOnSocketConnectionListener; openSocket connects to it with a
     * 5000 ms connect timeout.
     */
    private String host;			// socket을 listen하고 있는 서버 host
    /**
     * Parsed from the payload's port string; any parse failure falls back to 33100.
     */
    private int port;				// socket을 listen하고 있는 서버 Port
    /**
     * Only used to pick the TelephonyManager whose call state is checked after a read timeout.
     */
    private String userMdn;        // UserMdn
    /**
     * Passed to whichever data builder initSession creates.
     */
    private String rxMdn;			// Rx Mdn
    /**
     * Replaced on every reconnect; reconnectSocket always asks openSocket for SSL, so this holds
     * an SSLSocket or null.
     */
    private Socket socket;          // Socket
    /**
     * initSession creates only the queue that matches serviceType and leaves the other two null,
     * so reconnectSocket null-checks a queue before clearing it.
     */
    private Vector<TVPacket> tvPacketQueue;		// 수신한 TVPacket이 대기하는 Packet Queue
    private Vector<WVPacket> wvPacketQueue;     // 수신한 WVPacket이 대기하는 Queue
    /**
     * Holds WC packets even though its element type is ProtocolPacket; reassemblePackets fills it
     * and processWcStream drains it.
     */
    private Vector<ProtocolPacket> packetQueue; // 수신한 WC 패킷이 대기하는 Queue
    /**
     * Filled from the TV connect result and attached to every TV content payload posted to the UI.
     */
    private CaptionConfig captionConfig;		// TV Caption 설정 정보
    /**
     * Holds the packet ids of requests sent with bNeedPacketID true; consumeSentId removes one on
     * each matching server reply, so a reply with an unknown or already used id is ignored.
     */
    private Vector<String> sentIds;					// 보낸 메시지의 packet id 리스트
    /**
     * READY after initSession, CONNECTED after a valid connect result, RECONNECT after a
     * successful reopen, PREDISCONNECT while shutting down; DISCONNECTED and CONNECTIONERROR make
     * the receive loop in connect return.
     */
    private ConnectionState connectionState;		// connection state
    /**
     * Shared by the open loop in connect, handleConnectionError, reconnectSocket and the
     * connect-timeout path; a valid connect or reconnect result resets it to 0.
     */
    private int retryCount;							// Connect retry count
    /**
     * Raised once per keepalive sent and reset to 0 by a successful keepalive result or by
     * reconnectSocket's teardown; reaching keepaliveLimit triggers handleConnectionError.
     */
    private int keepaliveAttempts;                    // keep alive를 시도한 회수
    private int keepaliveLimit;				// keep alive를 시도할 회수
    /**
     * Applied with setSoTimeout after each open, so an idle read ends in SocketTimeoutException,
     * which is what drives keepalives and connect retries.
     */
    private int readTimeout;				// 수신 timeout
    /**
     * Number of read timeouts tolerated while waiting for a connect or reconnect result.
     */
    private int connectRetryCount;					// connect 실패 시 재시도 회수
    /**
     * Bounds both the socket open loop in connect and the reconnect loop in handleConnectionError.
     */
    private int networkRetryCount;                // 데이터 통신 실패시 재접속 시도 회수
    /**
     * Milliseconds passed to Thread.sleep between socket open attempts.
     */
    private int networkRetryInterval;		// 데이터 통신 실패시 재접속 시도 interval
    /**
     * Set from another thread by cancel; the open loop and the top of the receive loop check it,
     * but a read that is already blocking is not interrupted.
     */
    private boolean cancelled = false;				// connect cancel flag
    private String serverName = null;
    /**
     * Set by terminateService; the receive loop sends one disconnect request when it sees this
     * together with PREDISCONNECT, then clears it.
     */
    private boolean disconnectPending;				// Disconnect flag
    /**
     * Resource string loaded in initSession and passed to reportError when connecting or
     * reconnecting finally fails.
     */
    private String errorMessage = null;			// 접속 실패 시 전달하는 메시지
    /**
     * Null until setOnSocketConnectionListener stores a non-null context; initSession, resource
     * lookups, the telephony check and feedback all use it.
     */
    private Context context = null;                // Context
    /**
     * Set just before a UI callback is posted; the posted runnables read this field when they run
     * on the main thread, not when they are posted.
     */
    private int messageType = -1;                    // Message Type
    /**
     * True while a process...Stream method handles a chunk; the receive loop issues no new read
     * while it is set.
     */
    private boolean reading;                        // 수신 데이터 처리 중 flag
    /**
     * Replaced by reconnectSocket and closed in runConnectionLoop; sendOperationWithData writes
     * every request and acknowledgement here.
     */
    private OutputStream outputStream;
    private InputStream inputStream;

    // UI에 알려 주기 위한 listener
    private SocketConnectionListener listener;            // Socket connection event listener

    // 서비스 관련
    private String serviceType = null;            // 서비스 타입
    /**
     * Payload version, passed to TVDataBuilder and to each ResultData parsed from TV packets.
     */
    private String version = null;                // 버전

    /**
     * Only the payload matching serviceType is assigned; it is also the payload attached to
     * feedback reports for that service.
     */
    private WVPayloadData wvPayload = null;        // Request Payload
    private WCPayloadData wcPayload = null;        // Request Payload
    private TVPayloadData tvPayload = null;        // Request Payload
    /**
     * Created in initSession for the WV service; sendOperationWithData sets ids on it before
     * asking it for the packet text.
     */
    private WVDataBuilder wvDataBuilder = null;    // WV 문자열 생성기
    private WCDataBuilder wcDataBuilder = null;    // WC 문자열 생성기
    private TVDataBuilder tvDataBuilder = null;    // TV 문자열 생성기

    // trace id 및 push time
    private String traceId = null;                // trace id
    /**
     * Copied from the payload only when non-blank, and used only when a connect request is sent
     * with a fresh packet id.
     */
    private String pushTime = null;            // Push Time

    // SSLSocket 모드로 처리
    private SSLContext sslContext = null;

    /**
     * 소켓 연결 오류 시 재접속을 시도합니다.
     */
    private void handleConnectionError() {
        // Nothing happens while PREDISCONNECT or DISCONNECTED, so errors during an intended
        // shutdown never start a reconnect.
        Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + connectionState.name());
        // 접속 에러 처리
        if ((connectionState != ConnectionState.PREDISCONNECT)
            && (connectionState != ConnectionState.DISCONNECTED)) {
            // reconnect 처리
            retryCount = 0;
            // Makes up to networkRetryCount reopen attempts, each closing the old socket and
            // sleeping networkRetryInterval first; reconnectSocket also raises retryCount on some
            // failures and refuses to try once it reaches the limit, so fewer attempts can run.
            while (retryCount < networkRetryCount) {
                // On success the state becomes RECONNECT and the method returns; the receive loop
                // in connect then sends the reconnect request on its next pass.
                if (reconnectSocket(true) == true) {
                    // reconnect된 경우 - reconnect 패킷은 수신 loop에서 전송함
                    connectionState = ConnectionState.RECONNECT;
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    return;
                }
                retryCount++;
            } // end of while

            // 최종 reconnect 실패 상태
            connectionState = ConnectionState.DISCONNECTED;
            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            // Every attempt failed: DISCONNECTED ends the receive loop, and the error text loaded
            // in initSession is posted to the UI.
            reportError(errorMessage);
        }
    }

    /**
     * Reconnect the socket
     */
    private boolean reconnectSocket(boolean bDisconnect) {
        // bDisconnect true, used by handleConnectionError, tears down the current connection
        // first; connect passes false for the first open. Returns true only when a connected
        // socket and both streams exist.
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + bDisconnect + StringTable.StringDecoder.decode("") + retryCount);
        boolean bResult = false;

        // connection retry count 판단
        if (retryCount < networkRetryCount) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + host + StringTable.StringDecoder.decode("") + port);
        } else {
            // Budget spent: CONNECTIONERROR makes the receive loop in connect return without
            // another attempt.
            connectionState = ConnectionState.CONNECTIONERROR;
            return false;
        }

        try {
            // Teardown runs only for a reconnect; the first open has nothing to release.
            if (bDisconnect == true) {
                // previous packet queue disposal
                keepaliveAttempts = 0;
                // Only the active service's queue is cleared; a partial packet left from the old
                // stream would otherwise absorb the first bytes of the new one during reassembly.
                if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
                    if (wvPacketQueue != null) {
                        wvPacketQueue.clear();
                    }
                } else if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
                    if (packetQueue != null) {
                        packetQueue.clear();
                    }
                } else {
                    if (tvPacketQueue != null) {
                        tvPacketQueue.clear();
                    }
                }

                // previous IO and socket resource disposal
                if (inputStream != null) {
                    // Input, output and socket are closed in turn and nulled; a close that throws
                    // leaves the later ones open and goes to the IOException handler below.
                    inputStream.close();
                    inputStream = null;
                }

                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }

                if (socket != null) {
                    socket.close();
                    socket = null;
                }

                // 서버 연결 재시도 전에 지정된 interval 동안 대기
                try {
                    // Waits before reopening; if the sleep is interrupted, a feedback report with
                    // the exception message is sent for the active payload and this attempt fails
                    // without opening.
                    Thread.sleep(networkRetryInterval);
                } catch (Exception e) {

                    Logger.printStackTrace(e);

                    if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
                        FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + e.getMessage(), wvPayload);
                    } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
                        FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + e.getMessage(), wcPayload);
                    } else {
                        FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + e.getMessage(), tvPayload);
                    }
                    return false;
                }
            }

            /**
             * Create TCP socket with relay server
             */
            socket = openSocket(true, host, port);

            // openSocket returns null on any failure, including when the SSL socket factory can't
            // be built.
            if (socket == null) {
                connectionState = ConnectionState.CONNECTIONERROR;
                return false;
            }

            // socket 접속 여부 확인
            boolean socketConnected = socket.isConnected();
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + socketConnected);

            // An unconnected socket counts as a failed attempt and leaves both streams null.
            if (socketConnected == false) {
                inputStream = null;
                outputStream = null;
                retryCount++;
                connectionState = ConnectionState.CONNECTIONERROR;
                return false;
            }

            // setting socket timeout
            socket.setSoTimeout(readTimeout);
            // The setSoTimeout just above replaces the 5000 ms used during the handshake with the
            // configured readTimeout; disabling Nagle sends the small request packets without
            // delay.
            socket.setTcpNoDelay(true);

            // get input and output streams instances
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();

            // reconnection success flag
            if ((inputStream != null) && (outputStream != null)) {
                bResult = true;
            } else {
                bResult = false;

                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            }
        } catch (IOException e) {
            // An IOException from closing or from stream setup counts against retryCount and marks
            // CONNECTIONERROR.
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            bResult = false;
            retryCount++;
            connectionState = ConnectionState.CONNECTIONERROR;
        } catch (Exception e) {
            // Any other exception fails the attempt without touching retryCount or
            // connectionState.
            bResult = false;

            Logger.printStackTrace(e);
        }

        return bResult;
    }

    /**
     * Init the instances related to socket connection
     */
    private void initSession() {
        // Caption Config 생성
        captionConfig = new CaptionConfig();

        /**
         * Reset data instances
         */
        reading = false;
        // Precondition: serviceType is non-null, which setOnSocketConnectionListener sets only for
        // a recognized type. Just one queue is allocated, or cleared when reused from an earlier
        // session, for the active service.
        if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
            if (null == wvPacketQueue) {
                wvPacketQueue = new Vector<WVPacket>();
            }
            else {
                wvPacketQueue.clear();
            }
        } else if (serviceType.equals(StringTable.StringDecoder.decode(""))){
            if (null == packetQueue) {
                packetQueue = new Vector<ProtocolPacket>();
            }
            else {
                packetQueue.clear();
            }
        }else {
            if (null == tvPacketQueue) {
                tvPacketQueue = new Vector<TVPacket>();
            } else {
                tvPacketQueue.clear();
            }
        }

        // Ids from an earlier session are dropped so that old replies can't satisfy consumeSentId.
        if (null == sentIds) {
            sentIds = new Vector<String>();
        } else {
            sentIds.clear();
        }

        /**
         * Check local data
         */
        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);
        // Without stored local data the method stops here: no config values are loaded, no builder
        // is created and the state is not set to READY.
        if (localData.exists() == false) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + connectionState.name());
            return;
        }

        /**
         * Retrieve service configuration data
         */
        LauncherServiceConfigData config = LauncherServiceConfigData.getInstance();
        config.init(context);
        // All five limits come from the service configuration; readTimeout and
        // networkRetryInterval are used as millisecond values by setSoTimeout and Thread.sleep.
        keepaliveLimit = config.getVVKeepaliveCount();
        readTimeout = config.getVVWakeupDelay();
        connectRetryCount = config.getVVConnectRetryCount();
        networkRetryCount = config.getVVNetworkConnectRetryCount();
        networkRetryInterval = config.getVVNetworkConnectInterval();

        if(context != null) {
            // Resource ids are looked up by name at run time; the server name and the final error
            // text come from string resources.
            int ServerNameId = ResourceUtils.getIdentifier(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            int ErrorMessageErrorIds = ResourceUtils.getIdentifier(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            this.serverName = context.getResources().getString(ServerNameId);
            this.errorMessage = context.getResources().getString(ErrorMessageErrorIds);
        }

        /**
         * Update connection state
         */
        connectionState = ConnectionState.READY;

        /**
         * Set data builder
         */
        if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
            // Only the builder for the active service is created, which fixes which builder
            // sendOperationWithData may use; the TV builder also takes the payload version.
            wvDataBuilder = new WVDataBuilder(context, localData, rxMdn);
        } else if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
            wcDataBuilder = new WCDataBuilder(context, localData, rxMdn);
        } else {
            tvDataBuilder = new TVDataBuilder(context, localData, rxMdn, version);
        }

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + connectionState.name());
    }

    /**
     * Launcher UI 스레드에 에러 메시지를 전달
     */
    private void reportError(String errorMessage) {
        // A blank message posts nothing, so a missing error string suppresses the UI report
        // entirely.
        if (StringUtils2.isBlank(errorMessage)) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            return;
        }

        // The type code differs by service: 3 for the first two compared types, 2 for any other.
        if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            messageType = 3;
        } else if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            messageType = 3;
        } else {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            messageType = 2;
        }

        if (serviceType != null) {
            // Posted to the main looper so the listener runs on the UI thread; the runnable reads
            // messageType when it runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                sendStringMessage(errorMessage);
            });
        }
    }

    /**
     * KeepAlive 패킷 전송
     */
    private void handleKeepalive() {
        Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + keepaliveAttempts);

        // check keepalive count
        if (keepaliveAttempts >= keepaliveLimit) {
            // The limit counts unanswered keepalives: with keepaliveLimit 3, three idle timeouts
            // send three keepalives, and the fourth timeout, with no successful keepalive result
            // in between, treats the link as dead and reconnects.
            handleConnectionError();
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            return;
        }

        // WV and WC both use the WVKEEPALIVE operation and TV uses KEEPALIVE; sendOperation
        // requests a fresh packet id so the reply can be matched in sentIds.
        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
            sendOperation(OperationType.WVKEEPALIVE);
        } else if(serviceType.equals(StringTable.StringDecoder.decode(""))){
            sendOperation(OperationType.WVKEEPALIVE);
        }else {
            sendOperation(OperationType.KEEPALIVE);
        }

        // Counted after the send call returns, whether or not the write succeeded.
        keepaliveAttempts++;
    }

    /**
     * 수신한 TV 메시지 처리
     */
    private void handleTvOperation(ResultData resultData) {
        // Unknown codes become NONE and fall through to the default branch of the switch.
        OperationType operationType = parseOperationCode(resultData.getOperationCode());
        // This local shadows the field: the checks below use the service type carried in the
        // message, not the session's.
        String serviceType = resultData.getServiceType();
        int versionNumber = StringUtils2.getParseIntValue(resultData.getOperationVersion());

        // check version - 음수이면 파싱 에러
        if (versionNumber <= -1) {
            return;
        }

        // check packet type
        String packetType = resultData.getPacketType();
        // A blank service or packet type drops the message silently.
        if (StringUtils2.isBlank(serviceType) || StringUtils2.isBlank(packetType)) {
            return;
        }

        // check service type
        if ((serviceType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) &&
            (serviceType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
        ) {
            // invalid service
            return;
        }

        // check operation version
        if (versionNumber > 5) {
            // Accepted versions are 0 to 5; anything higher is dropped.
            return;
        }

        String resultCode = resultData.getResultCode();

        switch (operationType) {
            // Connect and reconnect results share one path; a failing result code sets
            // DISCONNECTED, which ends the receive loop at its next check.
            case CONNECT:
            case RECONNECT:
                // result code 처리
                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode) == false) {
                    // fail to connect
                    Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    connectionState = ConnectionState.DISCONNECTED;
                    return;
                }

                // Any other packet type leaves the state as it is.
                if (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
                    // 서버에서 전달해준 packet id가 유효한지 확인
                    if (consumeSentId(resultData.getPacketID()) == false) {
                        return;
                    }

                    // signing key 유효성 검증
                    if (context != null) {
                        // With a context, the server's signing key must pass SigningKeyManager, or
                        // the session is dropped with a feedback report.
                        SigningKeyManager keyManager = SigningKeyManager.getInstance();
                        if (keyManager.checkValidSigningKey(context, resultData.getSigningKey()) == false) {
                            // invalid signing key
                            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                            FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, tvPayload);
                            connectionState = ConnectionState.DISCONNECTED;
                            return;
                        }
                    }

                    // Being CONNECTED sends later read timeouts to the keepalive path, and
                    // resetting retryCount gives the next failure a full retry budget.
                    connectionState = ConnectionState.CONNECTED;
                    retryCount = 0;

                    // A reconnect result stops here, so the service listener, feedback and caption
                    // settings from the first connect stay as they were.
                    if (operationType == OperationType.RECONNECT) {
                        return;
                    }

                    // notify successful connection
                    LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
                    // The launcher service listener may be absent; the UI is told the service is
                    // up only when one is registered.
                    if (listener != null) {
                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                        listener.onService();
                    }

                    FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, tvPayload);

                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + resultData);
                    // Display settings from the connect result are stored for the session and
                    // passed with every later content payload.
                    captionConfig.setTransparency(resultData.getTransparency());	// 투명도
                    captionConfig.setHeaderTitle(resultData.getHeaderTitle());		// 헤더 문자열
                    captionConfig.setFontColor(resultData.getFontColor());			// 폰트 색상
                    captionConfig.setFontSize(resultData.getFontSize());			// 폰트 크기
                    captionConfig.setFontType(resultData.getFontType());			// 폰트 종류
                    captionConfig.setAutoScrollTime(resultData.getBodyAutoScrollTime());	// 자동 스크롤
                }

                break;

            // A disconnect result counts only with the expected packet type and an id from
            // sentIds, and only a matching result code ends the session.
            case DISCONNECT:
                if ((packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) ||
                    (consumeSentId(resultData.getPacketID()) == false)
                ) {
                    // invalid result
                    return;
                }

                // 서버에서 정상적으로 종료 요청을 수락했으면 연결 해제
                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode)) {
                    connectionState = ConnectionState.DISCONNECTED;
                }
                break;

            // Keepalive replies pass the same checks; a successful code restarts the count of
            // unanswered keepalives.
            case KEEPALIVE:
                if ((packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) ||
                    (consumeSentId(resultData.getPacketID()) == false)
                ) {
                    // invalid keep alive result
                    return;
                }

                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode)) {
                    // keep alive count 초기화
                    keepaliveAttempts = 0;
                }
                break;

            case SEND:
                // Caption content is shown only after the connection is confirmed; content
                // arriving before that is dropped without an acknowledgement.
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                // Type 1 marks a TV caption message for the listener.
                messageType = 1;

                // The payload pairs the stored caption config with this message's data.
                final ResultPayload resultPayload = new ResultPayload();
                resultPayload.setConfig(captionConfig);
                resultPayload.setData(resultData);

                new Handler(Looper.getMainLooper()).post(() -> {
                    sendTvSendMessage(resultPayload);
                });

                // 수신 응답 전송
                tvDataBuilder.setPacketID(resultData.getPacketID());
                tvDataBuilder.setTraceID(resultData.getTraceID());
                // Sends the acknowledgement with the server's packet and trace ids set just above;
                // bNeedPacketID false keeps those ids and records nothing in sentIds.
                sendOperationWithData(operationType, false);
                break;

            case CALLEND:
                // Call end needs no id from sentIds because the server starts it; only the packet
                // type is checked.
                if (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) {
                    return;
                }

                // 종료 메시지 전송
                messageType = 2;

                // The UI is told first, then the acknowledgement is written, then the state moves
                // to PREDISCONNECT and the telephony tracker is told; the receive loop turns
                // PREDISCONNECT into DISCONNECTED once the stream ends.
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyCallEnded();
                });

                // 수신 응답 전송
                tvDataBuilder.setPacketID(resultData.getPacketID());
                tvDataBuilder.setTraceID(resultData.getTraceID());
                sendOperationWithData(operationType, false);

                // telephony tracker에게 등록 해제를 알림
                connectionState = ConnectionState.PREDISCONNECT;

                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyCallEndTelephony();
                });

                break;

            // NONE and operations without a TV branch are ignored.
            default:
                break;

        }
    }

    /**
     * Operation에 따른 데이터 송신
     */
    private void sendOperation(OperationType type) {
        // Every request sent this way gets a new packet id, which sendOperationWithData records in
        // sentIds.
        sendOperationWithData(type, true);
    }

    /**
     * 에러 메시지 전달
     */
    private void sendStringMessage(String msg) {
        // Runs on the main thread through reportError; listener must already be set.
        listener.socketSendMsg(messageType, msg, null);
    }


    /**
     * Connect to socket (SocketFactory)
     */
    private Socket openSocket(boolean useSsl, String host, int port) {
        Socket socket = null;

        try {

            // A plain socket is made only for useSsl false; the only caller in this class passes
            // true.
            if (useSsl == false) {
                // 일반 소켓 생성
                socket = new Socket(host, port);
                return socket;
            }

            // SSLSocket 생성, 설정 적용
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

            // After the first successful build the factory comes from the cached SSLContext.
            SSLSocketFactory factory = createSslSocketFactory();
            if (factory == null) {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                return null;
            }
            // The socket is created unconnected so connect can take a 5000 ms timeout; the same
            // limit then bounds reads during the explicit handshake, so certificate and protocol
            // errors are raised here.
            SSLSocket temp = (SSLSocket) factory.createSocket();
            temp.connect(new InetSocketAddress(host, port), 5000);
            // 최대 blocking 시간
            temp.setSoTimeout(5000);
            // handshake 시작
            temp.startHandshake();

            socket = temp;
        } catch (UnknownHostException e) {
            // Every failure path returns null, which reconnectSocket treats as a failed attempt.
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            socket = null;
        } catch (IOException e) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            socket = null;
        } catch (Exception e) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            socket = null;
        }

        return socket;
    }

    /**
     * Builds the client TLS context once from a keystore in raw resources whose password is itself
     * stored encrypted in another raw resource; any failure returns null.
     */
    private SSLSocketFactory createSslSocketFactory() {

        try {
            // A context built earlier is reused without touching the resources again.
            if (sslContext != null) {
                return sslContext.getSocketFactory();
            }

            String keyStorePassword;

            // raw 리소스의 암호화된 keystore 비밀번호 복호화
            try {
                // The encrypted password resource is found by name at run time.
                int resInt = ResourceUtils.getIdentifier(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                InputStream rawin = context.getResources().openRawResource(resInt);

                // A single read of up to 32 bytes; bytes it doesn't fill stay zero and go to the
                // Base64 decoder with the rest, and a read returning nothing aborts with null.
                byte[] passss = new byte[32];
                if (rawin.read(passss) <= 0) {
                    return null;
                }

                // 복호화 클래스 생성
                Cipher cipher = Cipher.getInstance(StringTable.StringDecoder.decode(""));

                // base64 된 password를 decoding 한다.
                byte[] bytepass = Base64.decode(passss, Base64.DEFAULT);

                // key와 iv는 같은 값을 사용한다.
                byte[] keys = new byte[16];
                // The key is the UTF-8 bytes of a decoded string cut to 16 bytes or padded with
                // zeros: a 10-byte string fills bytes 0 to 9 and leaves 10 to 15 zero, a 20-byte
                // string keeps only its first 16.
                byte[] b = StringTable.StringDecoder.decode("").getBytes(StandardCharsets.UTF_8);

                int len = b.length;
                if (len > keys.length) {
                    len = keys.length;
                }

                System.arraycopy(b, 0, keys, 0, len);

                SecretKeySpec keySpec = new SecretKeySpec(
                    keys,
                    StringTable.StringDecoder.decode("")
                );
                // The IV is the same 16-byte array as the key.
                IvParameterSpec ivSpec = new IvParameterSpec(keys);

                // 복호화
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    keySpec,
                    ivSpec
                );

                // Decryption errors, like any failure in this block, are caught just below and
                // give null.
                byte[] results = cipher.doFinal(bytepass);
                keyStorePassword = new String(results, StandardCharsets.UTF_8);
            }
            catch (Exception e) {
                Logger.printStackTrace(e);
                return null;
            }

            // An empty result can't open the keystore, so the build ends here.
            if (StringUtils2.isBlank(keyStorePassword) == true) {
                return null;
            }

            // first, load keyStore
            KeyStore clientKeyStore = KeyStore.getInstance(StringTable.StringDecoder.decode(""));
            // The keystore is a second raw resource, opened with the decrypted password.
            int resInt = ResourceUtils.getIdentifier(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            InputStream rawin = context.getResources().openRawResource(resInt);

            clientKeyStore.load(
                rawin,
                keyStorePassword.toCharArray()
            );

            // init context

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks the private key entries used for client authentication.
            keyManagerFactory.init(clientKeyStore, keyStorePassword.toCharArray());

            String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(defaultAlgorithm);
            // Trust is built from this same keystore, so the server certificate must chain to an
            // entry stored in it rather than to the platform's store.
            tmf.init(clientKeyStore);

            // The protocol name comes from the string table.
            sslContext = SSLContext.getInstance(StringTable.StringDecoder.decode(""));
            TrustManager[] myTMS = tmf.getTrustManagers();

            // Passing null as the random source lets the provider use its default.
            sslContext.init(keyManagerFactory.getKeyManagers(), myTMS, null);

            // return socket factory
            return sslContext.getSocketFactory();

        } catch (Exception e) {
            // Clearing the field makes the next call attempt the whole build again.
            sslContext = null;
            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            return null;
        }
    }

    /**
     * 접속 취소
     */
    public void cancel() {
        // Only sets the flag; the socket is not closed, so a read in progress finishes or times
        // out before a loop sees it.
        cancelled = true;
    }

    /**
     * 서비스 종료 메시지 전달
     */
    private void notifyTerminated() {
        // Called on the main thread with neither text nor data; messageType alone tells the
        // listener the service ended.
        listener.socketSendMsg(messageType, null, null);
    }


    /**
     * context가 없을 때 소켓 해제 알림
     */
    private void disconnectSocketNoContext() {
        // Posted when no context was given; no session was started.
        listener.socketDisconnect();
    }


    /**
     * 기본 payload로 데이터 송신
     */
    private void sendOperationWithData(OperationType type, boolean bNeedPacketID) {
        // Uses a default payload string from the table.
        sendOperationWithData(type, bNeedPacketID, StringTable.StringDecoder.decode(""));
    }


    /**
     * 데이터 송신 - packet id가 필요하면 보낸 id를 등록함
     */
    private void sendOperationWithData(OperationType type, boolean bNeedPacketID, String sPayLoad) {
        // Builds the request text with the active builder, records the packet id when a new one is
        // generated, and writes the bytes with a single flush.
        byte[] PacketBuf;

        // 전송 가능 여부 확인
        if (socket.isClosed() == true ||
            socket.isOutputShutdown() == true
        ) {
            // 출력이 종료된 경우 다시 접속 시도 처리
            handleConnectionError();
            // After the reconnect attempt the operation is dropped, not resent.
            return;
        }

        String DataStr = null;

        // Packet ids are the current time formatted with a pattern from the table, or null if
        // formatting throws.
        String pktID = currentTimestamp();

        // The first branch serves WV; the second takes every type except the one it compares, so
        // the last branch, with wcDataBuilder, handles only that type.
        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
            // A fresh id goes on the builder; trace id and push time are added only for the
            // connect operation.
            if (bNeedPacketID == true) {
                wvDataBuilder.setPacketID(pktID);
                if (type == OperationType.WVCONNECT) {
                    if (StringUtils2.isBlank(traceId) == false) {
                        wvDataBuilder.setTraceID(traceId);
                    }
                    if (StringUtils2.isBlank(pushTime) == false) {
                        wvDataBuilder.setPushTime(pushTime);
                    }
                }
            }

            // A null or empty result sends nothing and records no id.
            DataStr = wvDataBuilder.getData(type, bNeedPacketID, sPayLoad);

            if (DataStr == null || DataStr.length() == 0) {
                return;
            }
        } else if(!serviceType.equals(StringTable.StringDecoder.decode(""))) {

            if (bNeedPacketID == true) {
                tvDataBuilder.setPacketID(pktID);
                if (type == OperationType.CONNECT) {
                    if (StringUtils2.isBlank(traceId) == false) {
                        tvDataBuilder.setTraceID(traceId);
                    }
                    if (StringUtils2.isBlank(pushTime) == false) {
                        tvDataBuilder.setPushTime(pushTime);
                    }
                }
            }

            DataStr = tvDataBuilder.getData(type, bNeedPacketID, sPayLoad);

            if (DataStr == null || DataStr.length() == 0) {
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                return;
            }
        } else {
            if (bNeedPacketID == true) {
                wcDataBuilder.setPacketID(pktID);
                // Same connect-only extras as the WV branch, keyed on WVCONNECT.
                if (type == OperationType.WVCONNECT) {
                    if (StringUtils2.isBlank(traceId) == false) {
                        wcDataBuilder.setTraceID(traceId);
                    }
                    if (StringUtils2.isBlank(pushTime) == false) {
                        wcDataBuilder.setPushTime(pushTime);
                    }
                }
            }

            DataStr = wcDataBuilder.getData(type, bNeedPacketID, sPayLoad);

            if (DataStr == null || DataStr.length() == 0) {
                return;
            }
        }

        try {
            // The id is recorded before writing so a fast reply can still match; if the write
            // fails the id stays in sentIds until initSession clears it.
            if (bNeedPacketID == true) {
                sentIds.addElement(pktID);
            }

            // Encoded with a charset named in the table; an unknown name only logs and sends
            // nothing.
            PacketBuf = DataStr.getBytes(StringTable.StringDecoder.decode(""));

            outputStream.write(PacketBuf);
            outputStream.flush();
        } catch (UnsupportedEncodingException e) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
        } catch (IOException e) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            // An I/O failure while writing starts a reconnect on this same thread.
            handleConnectionError();
        } catch (Exception e) {
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            Logger.printStackTrace(e);
            // Any other failure ends the service through terminateService, which acts only when
            // CONNECTED.
            terminateService();
        }

        return;
    }

    /**
     * Operation 타입 파싱
     */
    private OperationType parseOperationCode(String operationCode) {
        // Matching is case-insensitive and the first equal code wins; two different groups of six
        // codes map onto the same WV operation types, which handleWvOperation and
        // handleWcOperation both switch on.
        if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVCONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVSEND;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVDISCONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVKEEPALIVE;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVRECONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVCALLEND;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVCONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVSEND;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVDISCONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVKEEPALIVE;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVRECONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVCALLEND;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVHIDE;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.WVSHOW;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.CONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.SEND;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.DISCONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.KEEPALIVE;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.RECONNECT;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.CALLEND;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            // No handler in this class has a branch for the VDP operations, so they reach the
            // default case.
            return OperationType.VDPINVOKE;
        }
        else if (operationCode.equalsIgnoreCase(StringTable.StringDecoder.decode(""))) {
            return OperationType.VDPCLOSE;
        }

        // Unmatched codes give NONE, which every handler ignores.
        return OperationType.NONE;
    }

    /**
     * 현재 timestamp - packet id로 사용
     */
    private String currentTimestamp() {
        try {
            // A new formatter is built per call, so no SimpleDateFormat instance is shared between
            // threads.
            SimpleDateFormat format = new SimpleDateFormat(StringTable.StringDecoder.decode(""), Locale.KOREA);
            Date now = new Date();
            return format.format(now);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 패킷 재구성 (WC)
     * 서버로부터 수신한 메시지를 packet 단위로 재구성함.
     */
    private void reassemblePackets( byte[] buffer ) {
        // check buffer
        if (buffer == null) {
            // invalid data
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            // Null input is ignored. Otherwise the chunk first completes the last queued packet if
            // that one is partial, then the rest is cut into 9-byte headers plus bodies whose
            // length the header gives.
            return;
        }

        // get total bytes read
        int readCount = buffer.length;

        // last packet in the queue may have an incomplete header or body
        int nQueueSize = packetQueue.size();
        // -1 when the queue is empty; it is used only inside the non-empty branch.
        int nIdxLast = nQueueSize - 1;

        // Logs the whole chunk decoded with the platform default charset.
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + new String(buffer));

        int curPtrIdx = 0;

        // Each step below stops short only at the chunk's end, so only the last queued packet can
        // be partial.
        if (!packetQueue.isEmpty()) {

            ProtocolPacket lastPacket = packetQueue.get(nIdxLast);

            // header is incomplete
            if (lastPacket.getHeaderLength() < 9) {
                // A partial header holds fewer than 9 bytes; this chunk supplies the rest.
                byte[] incompleteHeader = lastPacket.getHeader();

                // get remaining header size
                int readableHeaderSize = 9 - incompleteHeader.length;

                // check if it has received enough to complete the header
                if (readCount >= readableHeaderSize) {
                    byte[] tempHeader = new byte[9];
                    System.arraycopy(incompleteHeader, 0, tempHeader, 0, incompleteHeader.length);
                    System.arraycopy(buffer, 0, tempHeader, incompleteHeader.length, readableHeaderSize);

                    // create a new packet
                    ProtocolPacket newPacket = new ProtocolPacket();
                    // Example: 4 header bytes held and a 100-byte chunk: 5 bytes finish the
                    // header, a body length of 40 takes bytes 5 to 44, and curPtrIdx ends at 45
                    // for the loop below.
                    newPacket.setHeader(tempHeader);

                    // create a read buffer for body
                    int bodyLength = newPacket.getBodyLength();
                    // Caps the body at what a 1024-byte read can hold after the header bytes it
                    // supplied, then at what this chunk actually contains.
                    int readableBodySize = 1024 - readableHeaderSize;

                    if (bodyLength > readableBodySize) {
                        bodyLength = readableBodySize;
                    }
                    // 수신한 데이터 길이를 넘지 않도록 제한
                    if (bodyLength > readCount - readableHeaderSize) {
                        bodyLength = readCount - readableHeaderSize;
                    }

                    byte[] body = new byte[bodyLength];
                    System.arraycopy(buffer, readableHeaderSize, body, 0, bodyLength);

                    newPacket.setBody(body);

                    curPtrIdx = readableHeaderSize + bodyLength;

                    // replace the last packet
                    packetQueue.remove(nIdxLast);
                    // The partial packet at the queue's end is replaced by the rebuilt one.
                    packetQueue.addElement(newPacket);
                } else {
                    // The chunk can't finish the header, so all of it is appended: 4 held bytes
                    // plus a 3-byte chunk give a 7-byte header and nothing left to parse.
                    int nTempLength = incompleteHeader.length + readCount;
                    byte[] tempHeader = new byte[nTempLength];
                    System.arraycopy(incompleteHeader, 0, tempHeader, 0, incompleteHeader.length);
                    System.arraycopy(buffer, 0, tempHeader, incompleteHeader.length, readCount);

                    ProtocolPacket newPacket = new ProtocolPacket();
                    newPacket.setHeader(tempHeader);

                    curPtrIdx = readCount;

                    // replace the last packet
                    packetQueue.remove(nIdxLast);
                    packetQueue.addElement(newPacket);
                }
            } else {
                // if there is reminder, append the remaining body
                if (lastPacket.getReminderLength() > 0) {
                    // The last packet has a full header but is short of body bytes; this chunk
                    // tops it up.
                    byte[] nonResidualBody = lastPacket.getBody();

                    // Takes the smallest of the missing count, 1024 and the chunk size: with 300
                    // bytes missing, a 200-byte chunk appends 200 and ends, while a 500-byte chunk
                    // appends 300 and leaves 200 for the loop.
                    int readableBodySize = lastPacket.getReminderLength();
                    if (readableBodySize > 1024) {
                        readableBodySize = 1024;
                    }
                    // 수신한 데이터 길이를 넘지 않도록 제한
                    if (readableBodySize > readCount) {
                        readableBodySize = readCount;
                    }

                    int nTempLength = nonResidualBody.length + readableBodySize;
                    byte[] residualBody = new byte[nTempLength];
                    System.arraycopy(nonResidualBody, 0, residualBody, 0, nonResidualBody.length);
                    System.arraycopy(buffer, 0, residualBody, nonResidualBody.length, readableBodySize);

                    ProtocolPacket newPacket = new ProtocolPacket();
                    // The header is reused; only the body grows.
                    newPacket.setHeader(lastPacket.getHeader());
                    newPacket.setBody(residualBody);

                    curPtrIdx = readableBodySize;

                    // replace the last packet
                    packetQueue.remove(nIdxLast);
                    packetQueue.addElement(newPacket);
                }
            }
        }

        /**
         * Convert the current chunk of message into a list of packets (one or more packets).
         */
        while (curPtrIdx < readCount) {
            int currentBufferLength = readCount - curPtrIdx;
            ProtocolPacket newPacket = new ProtocolPacket();

            // Fewer than 9 bytes left: they are kept as a partial header for the next chunk and
            // parsing stops.
            if (currentBufferLength < 9) {
                // incomplete header
                byte[] tempHeader = new byte[currentBufferLength];
                System.arraycopy(buffer, curPtrIdx, tempHeader, 0, currentBufferLength);
                newPacket.setHeader(tempHeader);

                packetQueue.addElement(newPacket);
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                break;
            } else {
                byte[] tempHeader = new byte[9];
                System.arraycopy(buffer, curPtrIdx, tempHeader, 0, 9);
                curPtrIdx += 9;
                newPacket.setHeader(tempHeader);

                // get body and check the limit
                int bodyLength = newPacket.getBodyLength();
                // If the header's length runs past the chunk, the body is cut at the chunk's end.
                int sumCurLengths = curPtrIdx + bodyLength;

                if (sumCurLengths > readCount) {
                    bodyLength = readCount - curPtrIdx;
                }

                byte[] body = new byte[bodyLength];
                System.arraycopy(buffer, curPtrIdx, body, 0, bodyLength);
                newPacket.setBody(body);

                packetQueue.addElement(newPacket);

                curPtrIdx += bodyLength;
            }
        }
    }

    /**
     * 보낸 packet id 목록에서 일치하는 id를 찾아 제거
     */
    private boolean consumeSentId(String curId) {
        // nullcheck
        if (StringUtils2.isBlank(curId) == true) {
            // Blank ids never match.
            return false;
        }

        // packet id를 저장하지 않은 경우
        int count = sentIds.size();
        if (count == 0) {
            return false;
        }

        int idx = 0;
        // Linear search; the first equal id is removed and the search stops, so each recorded id
        // satisfies at most one reply.
        for (idx = 0; idx < count; idx++) {
            if (curId.equals(sentIds.elementAt(idx)) == true) {
                sentIds.remove(idx);
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                return true;
            }
        }

        return false;
    }

    /**
     * 소켓 연결 이벤트 listener
     */
    public interface SocketConnectionListener {

        /**
         * messageType is the code chosen before posting; this class passes either message text or
         * a data object, or neither, never both.
         */
        void socketSendMsg(int messageType, String message, Object data);

        /**
         * Called when the session thread has finished, and when no context was given.
         */
        void socketDisconnect();

        /**
         * Posted from several shutdown points: call end, an off-call read timeout, service
         * termination and the return of connect.
         */
        void socketDisconnectTelephony();
    }

    /**
     * TV 종료 수신 시 telephony tracker에 등록 해제를 알림
     */
    private void notifyCallEndTelephony() {
        // Posted after the TV call-end acknowledgement has been written.
        listener.socketDisconnectTelephony();

    }

    /**
     * 접속 loop 종료 후 telephony tracker에 등록 해제를 알림
     */
    private void notifyConnectingTelephony() {
        // Posted as soon as connect returns, before resources are released.
        listener.socketDisconnectTelephony();

    }

    /**
     * 수신 timeout 시 통화 중이 아니면 telephony tracker에 등록 해제를 알림
     */
    private void notifyTvTelephonyDisconnect() {
        // Posted when a read times out while no call is off-hook.
        listener.socketDisconnectTelephony();
    }

    /**
     * WV 종료 수신 시 telephony tracker에 등록 해제를 알림
     */
    private void notifyWvTelephonyDisconnect() {
        // Posted after the WV call-end acknowledgement has been written.
        listener.socketDisconnectTelephony();
    }

    /**
     * WC 종료 수신 시 telephony tracker에 등록 해제를 알림
     */
    private void notifyWcTelephonyDisconnect() {
        // Posted after the WC call-end acknowledgement has been written.
        listener.socketDisconnectTelephony();
    }

    /**
     * 서비스 종료 시 telephony tracker에 등록 해제를 알림
     */
    private void terminateTelephony() {
        // Posted by terminateService after the state moves to PREDISCONNECT.
        listener.socketDisconnectTelephony();
    }

    /**
     * UI 스레드에 수신한 TV 메시지 전송
     */
    private void sendTvSendMessage(ResultPayload payload) {
        // Delivers the caption payload with the messageType current when this runs, normally 1
        // from handleTvOperation.
        listener.socketSendMsg(messageType, null, payload);
    }

    /**
     * UI 스레드에 TV 종료 메시지 전송
     */
    private void notifyCallEnded() {
        listener.socketSendMsg(messageType, null, null);
    }

    /**
     * UI 스레드에 WV 종료 메시지 전송
     */
    private void notifyWvCallEnded() {
        listener.socketSendMsg(messageType, null, null);
    }

    /**
     * UI 스레드에 WC 종료 메시지 전송
     */
    private void notifyWcCallEnded() {
        listener.socketSendMsg(messageType, null, null);
    }

    /**
     * UI 스레드에 접속 해제 메시지 전송
     */
    private void notifyDisconnected() {
        // Posted by runConnectionLoop after the socket is released, with a type chosen from the
        // service name.
        listener.socketSendMsg(messageType, null, null);
    }

    /**
     * 소켓 해제 알림
     */
    private void notifySocketDisconnect() {
        // The last notification of a session, posted after all others from runConnectionLoop.
        listener.socketDisconnect();
    }

    /**
     * UI 스레드에 수신한 WV 메시지 전송
     */
    private void sendWvSendMessage(SocketResult message) {
        listener.socketSendMsg(messageType, null, message);
    }

    /**
     * 수신한 WV 메시지 정보 처리
     */
    private void handleWvOperation(WVMessage message) {
        // operation 확인
        OperationType type = parseOperationCode(message.getOperationCode());

        // 서비스 명칭 확인
        String serviceType = message.getServiceType();

        // operation 버젼 확인
        int nOpVersion = StringUtils2.getParseIntValue(message.getOperationVersion());
        // A negative value means the version string didn't parse.
        if (nOpVersion <= -1) {
            return;
        }

        String packetType = message.getPacketType();
        // Only one service name is accepted, compared with the name carried in the message rather
        // than the session's.
        if (serviceType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) {
            // 미지원 서비스
            return;
        }

        // operation 버젼 체크
        if (nOpVersion > 5) {
            // 미지원 버젼
            return;
        }

        String resultCode = message.getResultCode();

        switch (type) {
            // A blank or non-matching result code fails the connect and sets DISCONNECTED.
            case WVCONNECT:
            case WVRECONNECT:
                // result code 처리
                if (StringUtils2.isBlank(resultCode) == true ||
                    StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode) != true
                ) {
                    // fail to connect
                    Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    connectionState = ConnectionState.DISCONNECTED;
                    return;
                }


                // Only the expected packet type is processed; other packet types leave the state
                // unchanged.
                if (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == true) {
                    // 서버에서 전달해준 packet id가 유효한지 확인
                    if (consumeSentId(message.getPacketID()) != true) {
                        return;
                    }


                    // signing key 유효성 검증
                    if (context != null) {
                        SigningKeyManager keyManager = SigningKeyManager.getInstance();
                        if (keyManager.checkValidSigningKey(context, message.getSigningKey()) != true) {
                            // invalid signing key
                            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                            // An invalid key sends feedback with the WV payload and drops the
                            // session.
                            FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wvPayload);
                            connectionState = ConnectionState.DISCONNECTED;
                            return;
                        }
                    }

                    // No caption settings are stored on this path, unlike the TV one.
                    connectionState = ConnectionState.CONNECTED;
                    retryCount = 0;

                    // reconnect message
                    if (type == OperationType.WVRECONNECT) {
                        // A reconnect only restores CONNECTED; the listener and feedback fire for
                        // the first connect only.
                        return;
                    }

                    // notify successful connection
                    LauncherPririRa pririRa = LauncherPririRa.getInstance();
                    LauncherServiceListener listener = pririRa.getServiceListener();
                    if (listener != null) {
                        listener.onService();
                    }

                    // feedback
                    FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wvPayload);
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + message);
                }
                break;

            // Disconnect and keepalive results must carry an id from sentIds; a wrong packet type
            // or id drops them before the result code is read.
            case WVDISCONNECT:
                if ((packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) ||
                    (consumeSentId(message.getPacketID()) == false)
                ) {
                    // invalid result
                    return;
                }

                // 서버에서 정상적으로 종료 요청을 수락했으면 연결 해제
                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode)) {
                    connectionState = ConnectionState.DISCONNECTED;
                }
                break;

            case WVKEEPALIVE:
                if ((packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) ||
                    (consumeSentId(message.getPacketID()) == false)
                ) {
                    // invalid keep alive result
                    return;
                }

                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode)) {
                    keepaliveAttempts = 0;
                }
                break;

            case WVSEND:
                // Content is handled only when connected and with the expected packet type.
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                // Type codes used for WV: 2 content, 3 call end, 4 show, 5 hide.
                messageType = 2;

                // SocketResult wraps the parsed message for the listener.
                final SocketResult socketResultSend = new SocketResult();
                socketResultSend.setData(message);

                new Handler(Looper.getMainLooper()).post(() -> {
                    sendWvSendMessage(socketResultSend);
                });

                // 수신 응답 전송
                wvDataBuilder.setPacketID(message.getPacketID());
                wvDataBuilder.setTraceID(message.getTraceID());
                // The acknowledgement reuses the server's packet and trace ids and is not recorded
                // in sentIds.
                sendOperationWithData(type, false);

                break;

            case WVCALLEND:
                // Call end is accepted on packet type alone, without a sentIds match or the
                // connected check.
                if (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) {
                    return;
                }

                // 종료 메시지 전송
                messageType = 3;
                // The UI event is posted before the acknowledgement is written; the telephony
                // event follows the switch to PREDISCONNECT.
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyWvCallEnded();
                });

                // 수신 응답 전송
                wvDataBuilder.setPacketID(message.getPacketID());
                wvDataBuilder.setTraceID(message.getTraceID());
                sendOperationWithData(type, false);

                // telephony tracker에게 등록 해제를 알림
                connectionState = ConnectionState.PREDISCONNECT;
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyWvTelephonyDisconnect();
                });

                break;

            case WVHIDE:
                // Hide and show need CONNECTED, like content messages.
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                messageType = 5;

                final SocketResult socketResultHide = new SocketResult();
                socketResultHide.setData(message);
                new Handler(Looper.getMainLooper()).post(() -> {
                    sendWvHideMessage(socketResultHide);
                });

                // 수신 응답 전송
                wvDataBuilder.setPacketID(message.getPacketID());
                wvDataBuilder.setTraceID(message.getTraceID());
                sendOperationWithData(type, false);

                break;

            case WVSHOW:
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                messageType = 4;

                final SocketResult socketResultShow = new SocketResult();
                socketResultShow.setData(message);
                new Handler(Looper.getMainLooper()).post(() -> {
                    sendWvShowMessage(socketResultShow);
                });

                // 수신 응답 전송
                wvDataBuilder.setPacketID(message.getPacketID());
                wvDataBuilder.setTraceID(message.getTraceID());
                sendOperationWithData(type, false);

                break;

            default:
                // NONE and the TV operation types are ignored here.
                break;

        }
    }

    /**
     * 수신한 WC 메시지 정보 처리
     */
    private void handleWcOperation(WCMessage message) {
        // operation 확인
        OperationType type = parseOperationCode(message.getOperationCode());

        // 서비스 명칭 확인
        String serviceType = message.getServiceType();

        // operation 버젼 확인
        int nOpVersion = StringUtils2.getParseIntValue(message.getOperationVersion());
        // Same validation as handleWvOperation, against this method's own service constant and
        // with wcPayload for feedback.
        if (nOpVersion <= -1) {
            return;
        }

        String packetType = message.getPacketType();
        // The service name comes from the message, not from the session field.
        if (serviceType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) {
            // 미지원 서비스
            return;
        }

        // operation 버젼 체크
        if (nOpVersion > 5) {
            // 미지원 버젼
            return;
        }

        String resultCode = message.getResultCode();

        switch (type) {
            // WC messages use the WV operation types, since parseOperationCode maps both code
            // groups onto them.
            case WVCONNECT:
            case WVRECONNECT:
                // result code 처리
                if (StringUtils2.isBlank(resultCode) == true ||
                    StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode) != true
                ) {
                    // fail to connect
                    Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    connectionState = ConnectionState.DISCONNECTED;
                    return;
                }


                if (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == true) {
                    // 서버에서 전달해준 packet id가 유효한지 확인
                    if (consumeSentId(message.getPacketID()) != true) {
                        return;
                    }


                    // signing key 유효성 검증
                    if (context != null) {
                        SigningKeyManager keyManager = SigningKeyManager.getInstance();
                        if (keyManager.checkValidSigningKey(context, message.getSigningKey()) != true) {
                            // invalid signing key
                            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                            // A failed key check reports with wcPayload and drops the session.
                            FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wcPayload);
                            connectionState = ConnectionState.DISCONNECTED;
                            return;
                        }
                    }

                    connectionState = ConnectionState.CONNECTED;
                    retryCount = 0;

                    // reconnect message
                    if (type == OperationType.WVRECONNECT) {
                        return;
                    }

                    // notify successful connection
                    LauncherPririRa pririRa = LauncherPririRa.getInstance();
                    LauncherServiceListener listener = pririRa.getServiceListener();
                    if (listener != null) {
                        listener.onService();
                    }

                    // feedback
                    FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wcPayload);
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + message);
                }
                break;

            case WVDISCONNECT:
                if ((packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) ||
                    (consumeSentId(message.getPacketID()) == false)
                ) {
                    // invalid result
                    return;
                }

                // 서버에서 정상적으로 종료 요청을 수락했으면 연결 해제
                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode)) {
                    connectionState = ConnectionState.DISCONNECTED;
                }
                break;

            case WVKEEPALIVE:
                if ((packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) ||
                    (consumeSentId(message.getPacketID()) == false)
                ) {
                    // invalid keep alive result
                    return;
                }

                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(resultCode)) {
                    keepaliveAttempts = 0;
                }
                break;

            case WVSEND:
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                // WC uses the same type codes as WV: 2 content, 3 call end, 4 show, 5 hide.
                messageType = 2;

                // WCDisplayMessage plays the role that SocketResult has for WV.
                final WCDisplayMessage socketResultSend = new WCDisplayMessage();
                socketResultSend.setData(message);

                new Handler(Looper.getMainLooper()).post(() -> {
                    sendWcSendMessage(socketResultSend);
                });

                // 수신 응답 전송
                wcDataBuilder.setPacketID(message.getPacketID());
                wcDataBuilder.setTraceID(message.getTraceID());
                // Acknowledged with the server's ids through wcDataBuilder, without recording an
                // id.
                sendOperationWithData(type, false);

                break;

            case WVCALLEND:
                if (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false) {
                    return;
                }

                // 종료 메시지 전송
                messageType = 3;
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyWcCallEnded();
                });

                // 수신 응답 전송
                wcDataBuilder.setPacketID(message.getPacketID());
                wcDataBuilder.setTraceID(message.getTraceID());
                sendOperationWithData(type, false);

                // telephony tracker에게 등록 해제를 알림
                connectionState = ConnectionState.PREDISCONNECT;

                // Posted after the state is PREDISCONNECT, so the receive loop finishes the
                // session once the stream ends.
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyWcTelephonyDisconnect();
                });

                break;

            case WVHIDE:
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                messageType = 5;

                final WCDisplayMessage socketResultHide = new WCDisplayMessage();
                socketResultHide.setData(message);

                new Handler(Looper.getMainLooper()).post(() -> {
                    sendWcHideMessage(socketResultHide);
                });

                // 수신 응답 전송
                wcDataBuilder.setPacketID(message.getPacketID());
                wcDataBuilder.setTraceID(message.getTraceID());
                sendOperationWithData(type, false);

                break;

            case WVSHOW:
                if ((connectionState != ConnectionState.CONNECTED) ||
                    (packetType.equalsIgnoreCase(StringTable.StringDecoder.decode("")) == false)
                ) {
                    // invalid operation
                    return;
                }

                messageType = 4;

                final WCDisplayMessage socketResultShow = new WCDisplayMessage();
                socketResultShow.setData(message);
                new Handler(Looper.getMainLooper()).post(() -> {
                    sendWcShowMessage(socketResultShow);
                });

                // 수신 응답 전송
                wcDataBuilder.setPacketID(message.getPacketID());
                wcDataBuilder.setTraceID(message.getTraceID());
                sendOperationWithData(type, false);

                break;

            default:
                // NONE and the TV operation types are ignored here.
                break;

        }
    }

    /**
     * UI 스레드에 WV 숨김 메시지 전송
     */
    private void sendWvHideMessage(SocketResult message) {
        listener.socketSendMsg(messageType, null, message);
    }

    /**
     * UI 스레드에 WV 표시 메시지 전송
     */
    private void sendWvShowMessage(SocketResult message) {
        listener.socketSendMsg(messageType, null, message);
    }

    /**
     * UI 스레드에 수신한 WC 메시지 전송
     */
    private void sendWcSendMessage(WCDisplayMessage message) {
        listener.socketSendMsg(messageType, null, message);
    }

    /**
     * UI 스레드에 WC 숨김 메시지 전송
     */
    private void sendWcHideMessage(WCDisplayMessage message) {
        listener.socketSendMsg(messageType, null, message);
    }

    /**
     * UI 스레드에 WC 표시 메시지 전송
     */
    private void sendWcShowMessage(WCDisplayMessage message) {
        // Runs on the main thread with the messageType current when it runs, normally 4.
        listener.socketSendMsg(messageType, null, message);
    }

    /**
     * Service connect to remote socket server
     */
    public void connect() {
        // 시도 전 ready 상태인지 확인
        if (connectionState == ConnectionState.READY) {
            // The open loop runs only from READY. Its conditions are checked in order: budget, the
            // attempt itself, then cancel and executor shutdown, so a successful open ends the
            // loop before any sleep.
            retryCount = 0;
            while (retryCount < networkRetryCount
                && reconnectSocket(false) == false
                && cancelled == false
                && ExecutorHolder.getInstance().getExecutorService().isShutdown() == false) {

                // 지정된 시간 동안 대기 후 socket 재접속을 시도함
                try {
                    Thread.sleep(networkRetryInterval);
                } catch (Exception e) {
                    Logger.printStackTrace(e);

                    if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
                        FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + e.getMessage(), wvPayload);
                    } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
                        FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + e.getMessage(), wcPayload);
                    } else {
                        FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + e.getMessage(), tvPayload);
                    }
                }

                // Example: networkRetryCount 3 with each open returning null gives attempts at
                // retryCount 0, 1 and 2, and the loop ends with retryCount 3.
                retryCount++;

            } // end of while

            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + retryCount);
            // Equality means the budget ran out rather than a success or a cancel; feedback and
            // the error message go out for the active service. After failures through openSocket
            // the state is CONNECTIONERROR, so the loop below returns at once.
            if (retryCount == networkRetryCount) {
                // 최종 접속 실패 상태
                if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
                    FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wvPayload);
                    reportError(errorMessage);
                } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
                    FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wcPayload);
                    reportError(errorMessage);
                } else {
                    FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, tvPayload);
                    reportError(errorMessage);
                }
            }
        }

        // 연결이 끊어졌거나, cancel 신호를 받기 전까지 반복 수행함
        while (true) {

            // Checked once per pass; a pass lasts until the inner read loop ends or an exception
            // handler continues here.
            if (connectionState == ConnectionState.DISCONNECTED ||
                connectionState == ConnectionState.CONNECTIONERROR ||
                cancelled == true ||
                ExecutorHolder.getInstance().getExecutorService().isShutdown() == true
            ) {
                return;
            }

            try {
                if (socket.isConnected() == true) {
                    // While READY the connect request is sent on every pass, so each read timeout
                    // before the reply resends it, until retryCount reaches connectRetryCount.
                    if (connectionState == ConnectionState.READY) {

                        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVCONNECT);
                        } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVCONNECT);
                        } else {
                            sendOperation(OperationType.CONNECT);
                        }

                    }

                    // After handleConnectionError reopens the socket, the reconnect request goes
                    // out here.
                    if (connectionState == ConnectionState.RECONNECT) {

                        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVRECONNECT);
                        } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVRECONNECT);
                        } else {
                            sendOperation(OperationType.RECONNECT);
                        }
                    }

                    // 종료 요청이 있는 경우 종료 패킷 전송
                    if (connectionState == ConnectionState.PREDISCONNECT &&
                        disconnectPending == true
                    ) {

                        // Sent once for a terminateService request, since disconnectPending is
                        // cleared right after.
                        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVDISCONNECT);
                        } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVDISCONNECT);
                        } else {
                            sendOperation(OperationType.DISCONNECT);
                        }

                        disconnectPending = false;
                    }

                    // read data
                    byte[] buffer = new byte[1024];
                    // Blocks for up to readTimeout; a timeout leaves the inner loop through the
                    // SocketTimeoutException handler.
                    int readCount = inputStream.read(buffer, 0, 1024);
                    // -1 ends the inner loop: end of stream, a disconnect, or a failed reconnect.
                    while (readCount != -1) {

                        if (readCount > 0) {
                            // data received
                            Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + readCount);

                            // Only the bytes actually read are passed on, since reassembly takes
                            // the array length as the byte count.
                            byte[] tempBuffer = new byte[readCount];
                            System.arraycopy(buffer, 0, tempBuffer, 0, readCount);

                            // Dispatch is by the session's serviceType; a type matching none of
                            // the three constants drops the chunk.
                            if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                                processWvStream(tempBuffer);
                            } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                                processWcStream(tempBuffer);
                            } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                                processTvStream(tempBuffer);
                            }
                        }

                        // 접속상태판단 - 중간에 접속상태변화가 생기는 경우 종료
                        if (socket.isInputShutdown() == false && socket.isClosed() == false) {
                            if (connectionState != ConnectionState.DISCONNECTED) {
                                // reading is set and cleared by the process methods on this
                                // thread; while it is true no read is issued and readCount 0
                                // repeats the check.
                                if (reading == false) {
                                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                                    readCount = inputStream.read(buffer, 0, 1024);

                                    // End of stream outside a disconnect triggers a reconnect; the
                                    // inner loop then ends and the next pass sends the reconnect
                                    // request on the new socket.
                                    if (readCount == -1 && connectionState != ConnectionState.DISCONNECTED) {
                                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                                        handleConnectionError();
                                    }
                                } else {
                                    readCount = 0;
                                }
                            } else {
                                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                                // A disconnect result ends reading without closing anything here;
                                // runConnectionLoop releases the socket afterwards.
                                readCount = -1;
                            }
                        } else {
                            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + connectionState.name());
                            if (connectionState != ConnectionState.DISCONNECTED) {
                                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                                // After the reconnect attempt, readCount 0 keeps the inner loop
                                // going, which rechecks the new socket and state before reading.
                                handleConnectionError();
                                readCount = 0;
                            } else {
                                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                                readCount = -1;
                            }
                        }

                        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + readCount + StringTable.StringDecoder.decode("") + connectionState.name());
                    } // end of while(readCount)

                    // read process finished - 접속해제인 경우
                    if (connectionState == ConnectionState.PREDISCONNECT) {
                        // A session being shut down is finished once its stream ends.
                        connectionState = ConnectionState.DISCONNECTED;
                    }

                } else {
                    // 소켓이 연결되지 않은 경우 종료
                    return;
                }
            } catch (SocketTimeoutException e) {
                // Read timeouts mark idle periods and are sorted below by call state and
                // connectionState; a timeout while CONNECTED ends in a keepalive.
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("")
                    + connectionState.name());
                Logger.printStackTrace(e);

                // The manager for the user's number is preferred; otherwise the system service is
                // looked up by a name from the table.
                TelephonyManager telephonyManager = DeviceInfoUtils.getSimManager(context, userMdn);
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService(StringTable.StringDecoder.decode(""));
                }
                // With no call off-hook the session starts closing: telephony is told, the state
                // becomes PREDISCONNECT and a disconnect request is sent. Once PREDISCONNECT,
                // later off-call timeouts just return to reading until the stream ends or a
                // disconnect result arrives.
                if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                    if (connectionState != ConnectionState.PREDISCONNECT) {
                        // telephony tracker 에 socket disconnect를 전달함
                        new Handler(Looper.getMainLooper()).post(() -> {
                            notifyTvTelephonyDisconnect();
                        });

                        // disconnect 진행 중 표시
                        connectionState = ConnectionState.PREDISCONNECT;

                        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVDISCONNECT);
                        } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            sendOperation(OperationType.WVDISCONNECT);
                        } else {
                            sendOperation(OperationType.DISCONNECT);
                        }
                    }
                    continue;
                }

                // 접속 과정에서 발생한 timeout
                if (connectionState == ConnectionState.READY ||
                    connectionState == ConnectionState.RECONNECT
                ) {
                    // Example: connectRetryCount 2 and retryCount 0: the first two timeouts raise
                    // it to 1 and 2 and the request is resent; the third sends failure feedback
                    // and sets DISCONNECTED.
                    if (retryCount < connectRetryCount) {
                        // retry count 증가
                        retryCount++;
                        continue;
                    } else {
                        if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wvPayload);
                        } else if(serviceType.equals(StringTable.StringDecoder.decode(""))) {
                            FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, wcPayload);
                        } else {
                            FeedbackSender.sendFeedback(context, StringTable.StringDecoder.decode(""), null, tvPayload);
                        }

                        // 종료 상태로 설정한다.
                        connectionState = ConnectionState.DISCONNECTED;
                        continue;
                    }
                }

                // 접속종료 과정에서 발생한 timeout - 무시
                if (connectionState == ConnectionState.DISCONNECTED ||
                    connectionState == ConnectionState.PREDISCONNECT
                ) {
                    // A timeout while closing just completes the close.
                    connectionState = ConnectionState.DISCONNECTED;
                    continue;
                }

                // 접속된 상태에서의 timeout - keep alive
                handleKeepalive();
            } catch (IOException e) {
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                Logger.printStackTrace(e);

                // I/O errors during shutdown just complete it; otherwise a reconnect is attempted
                // and the loop goes on with whatever state results.
                if (connectionState == ConnectionState.PREDISCONNECT ||
                    connectionState == ConnectionState.DISCONNECTED
                ) {
                    // 접속종료 과정에서 발생하는 에러는 무시
                    connectionState = ConnectionState.DISCONNECTED;
                    continue;
                } else {
                    handleConnectionError();
                }
            } catch (Exception e) {
                // Other exceptions leave the state unchanged unless closing was in progress, so
                // the loop tries again from the top.
                Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                Logger.printStackTrace(e);

                if (connectionState == ConnectionState.PREDISCONNECT) {
                    connectionState = ConnectionState.DISCONNECTED;
                }
            }
        } // end of while
    }

    /**
     * 수신한 WV 데이터를 패킷으로 재구성하여 메시지 처리
     */
    private void processWvStream(byte[] buffer) {
        // reading stays true for the whole chunk, and the receive loop checks it before its next
        // read.
        reading = true;
        reassembleWvPackets(buffer);

        if (wvPacketQueue.isEmpty()) {
            reading = false;
            return;
        }

        // get the current packet queue size
        int idx = 0;
        // The count is taken once; each pass reads element 0, so packets are consumed in arrival
        // order.
        int count = wvPacketQueue.size();
        WVPacket packet = null;
        WVMessage Msg = null;

        Vector<WVMessage> vdata = new Vector<WVMessage>();
        // SEND 메시지는 처음 위치에 마지막 것만 남김
        int lastSendMessage = -1;

        for (idx = 0; idx < count; idx++) {
            // check readable
            packet = wvPacketQueue.elementAt(0);

            // Processing stops at the first packet with a short header or missing body bytes; it
            // stays queued for the next chunk.
            if ((packet.getHeaderLength() < 9) ||
                (packet.getReminderLength() > 0)
            ) {
                // incompleted data - not readable
                break;
            }

            // Removed before parsing, so a packet that fails to parse is discarded.
            wvPacketQueue.remove(0);

            // parse message
            try {
                // The body is decoded with a charset named in the table.
                Msg = new WVMessage(context, new String(packet.getBody(), StringTable.StringDecoder.decode("")), false);
                // Only one content message per batch is handled: the first reserves a slot and
                // later ones overwrite it. Example: [send a, keepalive, send b] yields [send b,
                // keepalive], and send a is neither shown nor acknowledged.
                if (parseOperationCode(Msg.getOperationCode()) == OperationType.WVSEND) {
                    if (lastSendMessage < 0) {
                        vdata.add(Msg);
                        lastSendMessage = idx;
                    } else {
                        // replace
                        vdata.set(lastSendMessage, Msg);
                    }
                } else {
                    vdata.add(Msg);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } // end of catch
            catch (Exception e) {
                Logger.printStackTrace(e);
            }

        } // end of for

        // handle messages
        for (idx = 0; idx < vdata.size(); idx++) {
            // Handled in order after the whole batch is parsed; handlers may write
            // acknowledgements and change connectionState.
            handleWvOperation(vdata.elementAt(idx));
        }

        vdata.clear();

        reading = false;

        return;
    }

    /**
     * 수신한 WC 데이터를 패킷으로 재구성하여 메시지 처리
     */
    private void processWcStream(byte[] buffer) {
        // Same batching as processWvStream, over packetQueue and WCMessage.
        reading = true;
        reassemblePackets(buffer);

        if (packetQueue.isEmpty()) {
            reading = false;
            return;
        }

        // get the current packet queue size
        int idx = 0;
        int count = packetQueue.size();
        ProtocolPacket packet = null;
        WCMessage Msg = null;

        Vector<WCMessage> vdata = new Vector<WCMessage>();
        // SEND 메시지는 처음 위치에 마지막 것만 남김
        int lastSendMessage = -1;

        for (idx = 0; idx < count; idx++) {
            // check readable
            packet = packetQueue.elementAt(0);

            // A partial packet ends the batch and waits for more bytes.
            if ((packet.getHeaderLength() < 9) ||
                (packet.getReminderLength() > 0)
            ) {
                // incompleted data - not readable
                break;
            }

            // Dropped from the queue before parsing, so parse failures lose the packet.
            packetQueue.remove(0);

            // parse message
            try {
                Msg = new WCMessage(context, new String(packet.getBody(), StringTable.StringDecoder.decode("")));
                // Coalesces WVSEND, the operation type that WC content maps to.
                if(parseOperationCode(Msg.getOperationCode()) == OperationType.WVSEND) {
                    if(lastSendMessage < 0) {
                        vdata.add(Msg);
                        lastSendMessage = idx;
                    } else {
                        // replace
                        vdata.set(lastSendMessage, Msg);
                    }
                } else {
                    vdata.add(Msg);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } // end of catch
            catch (Exception e) {
                Logger.printStackTrace(e);
            }

        } // end of for

        // handle messages
        for (idx = 0; idx < vdata.size(); idx++) {
            // handleWcOperation may write acknowledgements while this loop runs.
            handleWcOperation(vdata.elementAt(idx));
        }

        vdata.clear();

        reading = false;

        return;
    }

    /**
     * 수신한 TV 데이터를 패킷으로 재구성하여 메시지 처리
     */
    private void processTvStream(byte[] buffer) {
        // Same batching again, over tvPacketQueue and ResultData.
        reading = true;
        reassembleTvPackets(buffer);

        if (tvPacketQueue.isEmpty()) {
            reading = false;
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            return;
        }

        // get the current packet queue size
        int idx = 0;
        int count = tvPacketQueue.size();
        TVPacket packet = null;
        ResultData resultData = null;

        Vector<ResultData> vdata = new Vector<ResultData>();

        // SEND 메시지는 처음 위치에 마지막 것만 남김
        int lastSendMessage = -1;

        for (idx = 0; idx < count; idx++) {
            // check readable
            packet = tvPacketQueue.elementAt(0);

            if ((packet.getHeaderLength() < 9) ||
                (packet.getReminderLength() > 0)
            ) {
                // incompleted data - not readable
                break;
            }

            tvPacketQueue.remove(0);

            // parse message
            try {
                // ResultData also receives the payload version.
                resultData = new ResultData(context, new String(packet.getBody(), StringTable.StringDecoder.decode("")), version);
                // For TV the coalesced operation is SEND.
                if(parseOperationCode(resultData.getOperationCode()) == OperationType.SEND) {
                    if(lastSendMessage < 0) {
                        vdata.add(resultData);
                        lastSendMessage = idx;
                    } else {
                        // replace
                        vdata.set(lastSendMessage, resultData);
                    }
                } else {
                    vdata.add(resultData);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } // end of catch
            catch (Exception e) {
                Logger.printStackTrace(e);
            }

        } // end of for

        // handle messages
        for (idx = 0; idx < vdata.size(); idx++) {
            // Each result goes through handleTvOperation in batch order.
            handleTvOperation(vdata.elementAt(idx));
        }

        vdata.clear();

        reading = false;

        return;
    }

    /**
     * 패킷 재구성 (WV)
     * 서버로부터 수신한 메시지를 packet 단위로 재구성함.
     */
    private void reassembleWvPackets(byte[] buffer) {
        // check buffer
        if (buffer == null) {
            // invalid data
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            // Same algorithm as reassemblePackets, applied to wvPacketQueue with WVPacket.
            return;
        }

        // get total bytes read
        int readCount = buffer.length;

        // last packet in the queue may have an incomplete header or body
        int nQueueSize = wvPacketQueue.size();
        int nIdxLast = nQueueSize - 1;

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + new String(buffer));

        int curPtrIdx = 0;

        if (!wvPacketQueue.isEmpty()) {

            // Only this last packet can still be waiting for header or body bytes.
            WVPacket lastPacket = wvPacketQueue.get(nIdxLast);

            // header is incomplete
            if (lastPacket.getHeaderLength() < 9) {
                byte[] incompleteHeader = lastPacket.getHeader();

                // get remaining header size
                int readableHeaderSize = 9 - incompleteHeader.length;

                // check if it has received enough to complete the header
                if (readCount >= readableHeaderSize) {
                    // Enough bytes to finish the header: its missing bytes come from the start of
                    // this chunk.
                    byte[] tempHeader = new byte[9];
                    System.arraycopy(incompleteHeader, 0, tempHeader, 0, incompleteHeader.length);
                    System.arraycopy(buffer, 0, tempHeader, incompleteHeader.length, readableHeaderSize);

                    // create a new packet
                    WVPacket newPacket = new WVPacket();
                    newPacket.setHeader(tempHeader);

                    // create a read buffer for body
                    int bodyLength = newPacket.getBodyLength();
                    // A chunk holds at most 1024 bytes, so this cap never exceeds what is left
                    // after the header bytes.
                    int readableBodySize = 1024 - readableHeaderSize;

                    if (bodyLength > readableBodySize) {
                        bodyLength = readableBodySize;
                    }
                    // 수신한 데이터 길이를 넘지 않도록 제한
                    if (bodyLength > readCount - readableHeaderSize) {
                        bodyLength = readCount - readableHeaderSize;
                    }

                    byte[] body = new byte[bodyLength];
                    System.arraycopy(buffer, readableHeaderSize, body, 0, bodyLength);

                    newPacket.setBody(body);

                    curPtrIdx = readableHeaderSize + bodyLength;

                    // replace the last packet
                    wvPacketQueue.remove(nIdxLast);
                    wvPacketQueue.addElement(newPacket);
                } else {
                    // A chunk too short to finish the header is absorbed whole, leaving nothing
                    // for the loop.
                    int nTempLength = incompleteHeader.length + readCount;
                    byte[] tempHeader = new byte[nTempLength];
                    System.arraycopy(incompleteHeader, 0, tempHeader, 0, incompleteHeader.length);
                    System.arraycopy(buffer, 0, tempHeader, incompleteHeader.length, readCount);

                    WVPacket newPacket = new WVPacket();
                    newPacket.setHeader(tempHeader);

                    curPtrIdx = readCount;

                    // replace the last packet
                    wvPacketQueue.remove(nIdxLast);
                    wvPacketQueue.addElement(newPacket);
                }
            } else {
                // if there is reminder, append the remaining body
                if (lastPacket.getReminderLength() > 0) {
                    byte[] nonResidualBody = lastPacket.getBody();

                    // Bounded by the missing byte count, 1024 and the chunk size.
                    int readableBodySize = lastPacket.getReminderLength();
                    if (readableBodySize > 1024) {
                        readableBodySize = 1024;
                    }
                    // 수신한 데이터 길이를 넘지 않도록 제한
                    if (readableBodySize > readCount) {
                        readableBodySize = readCount;
                    }

                    int nTempLength = nonResidualBody.length + readableBodySize;
                    byte[] residualBody = new byte[nTempLength];
                    System.arraycopy(nonResidualBody, 0, residualBody, 0, nonResidualBody.length);
                    System.arraycopy(buffer, 0, residualBody, nonResidualBody.length, readableBodySize);

                    WVPacket newPacket = new WVPacket();
                    newPacket.setHeader(lastPacket.getHeader());
                    newPacket.setBody(residualBody);

                    curPtrIdx = readableBodySize;

                    // replace the last packet
                    wvPacketQueue.remove(nIdxLast);
                    wvPacketQueue.addElement(newPacket);
                }
            }
        }

        /**
         * Convert the current chunk of message into a list of packets (one or more packets).
         */
        while (curPtrIdx < readCount) {
            int currentBufferLength = readCount - curPtrIdx;
            WVPacket newPacket = new WVPacket();

            // A tail under 9 bytes is stored as a partial header and parsing stops.
            if (currentBufferLength < 9) {
                // incomplete header
                byte[] tempHeader = new byte[currentBufferLength];
                System.arraycopy(buffer, curPtrIdx, tempHeader, 0, currentBufferLength);
                newPacket.setHeader(tempHeader);

                wvPacketQueue.addElement(newPacket);
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                break;
            } else {
                byte[] tempHeader = new byte[9];
                System.arraycopy(buffer, curPtrIdx, tempHeader, 0, 9);
                curPtrIdx += 9;
                newPacket.setHeader(tempHeader);

                // get body and check the limit
                int bodyLength = newPacket.getBodyLength();
                // A body running past the chunk is cut at its end.
                int sumCurLengths = curPtrIdx + bodyLength;

                if (sumCurLengths > readCount) {
                    bodyLength = readCount - curPtrIdx;
                }

                byte[] body = new byte[bodyLength];
                System.arraycopy(buffer, curPtrIdx, body, 0, bodyLength);
                newPacket.setBody(body);

                wvPacketQueue.addElement(newPacket);

                curPtrIdx += bodyLength;
            }
        }
    }

    /**
     * 패킷 재구성 (TV)
     * 서버로부터 수신한 메시지를 packet 단위로 재구성함.
     */
    private void reassembleTvPackets(byte[] buffer) {
        // check buffer
        if (buffer == null) {
            // invalid data
            Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
            // Same algorithm as reassemblePackets, applied to tvPacketQueue with TVPacket.
            return;
        }

        // get total bytes read
        int readCount = buffer.length;

        // last packet in the queue may have an incomplete header or body
        int nQueueSize = tvPacketQueue.size();
        int nIdxLast = nQueueSize - 1;

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + new String(buffer));

        int curPtrIdx = 0;

        // A chunk arriving while the last packet is complete is parsed from its first byte.
        if (!tvPacketQueue.isEmpty()) {

            TVPacket lastPacket = tvPacketQueue.get(nIdxLast);

            // header is incomplete
            if (lastPacket.getHeaderLength() < 9) {
                byte[] incompleteHeader = lastPacket.getHeader();

                // get remaining header size
                int readableHeaderSize = 9 - incompleteHeader.length;

                // check if it has received enough to complete the header
                if (readCount >= readableHeaderSize) {
                    byte[] tempHeader = new byte[9];
                    System.arraycopy(incompleteHeader, 0, tempHeader, 0, incompleteHeader.length);
                    System.arraycopy(buffer, 0, tempHeader, incompleteHeader.length, readableHeaderSize);

                    // create a new packet
                    TVPacket newPacket = new TVPacket();
                    newPacket.setHeader(tempHeader);

                    // create a read buffer for body
                    int bodyLength = newPacket.getBodyLength();
                    // Body bytes are bounded by the read size minus the header bytes just used.
                    int readableBodySize = 1024 - readableHeaderSize;

                    if (bodyLength > readableBodySize) {
                        bodyLength = readableBodySize;
                    }
                    // 수신한 데이터 길이를 넘지 않도록 제한
                    if (bodyLength > readCount - readableHeaderSize) {
                        bodyLength = readCount - readableHeaderSize;
                    }

                    byte[] body = new byte[bodyLength];
                    System.arraycopy(buffer, readableHeaderSize, body, 0, bodyLength);

                    newPacket.setBody(body);

                    curPtrIdx = readableHeaderSize + bodyLength;

                    // replace the last packet
                    tvPacketQueue.remove(nIdxLast);
                    tvPacketQueue.addElement(newPacket);
                } else {
                    // The header stays partial; the whole chunk is added to it.
                    int nTempLength = incompleteHeader.length + readCount;
                    byte[] tempHeader = new byte[nTempLength];
                    System.arraycopy(incompleteHeader, 0, tempHeader, 0, incompleteHeader.length);
                    System.arraycopy(buffer, 0, tempHeader, incompleteHeader.length, readCount);

                    TVPacket newPacket = new TVPacket();
                    newPacket.setHeader(tempHeader);

                    curPtrIdx = readCount;

                    // replace the last packet
                    tvPacketQueue.remove(nIdxLast);
                    tvPacketQueue.addElement(newPacket);
                }
            } else {
                // if there is reminder, append the remaining body
                if (lastPacket.getReminderLength() > 0) {
                    byte[] nonResidualBody = lastPacket.getBody();

                    // Example: 50 bytes missing and a 30-byte chunk append 30, so the packet is
                    // still waiting afterwards.
                    int readableBodySize = lastPacket.getReminderLength();
                    if (readableBodySize > 1024) {
                        readableBodySize = 1024;
                    }
                    // 수신한 데이터 길이를 넘지 않도록 제한
                    if (readableBodySize > readCount) {
                        readableBodySize = readCount;
                    }

                    int nTempLength = nonResidualBody.length + readableBodySize;
                    byte[] residualBody = new byte[nTempLength];
                    System.arraycopy(nonResidualBody, 0, residualBody, 0, nonResidualBody.length);
                    System.arraycopy(buffer, 0, residualBody, nonResidualBody.length, readableBodySize);

                    TVPacket newPacket = new TVPacket();
                    newPacket.setHeader(lastPacket.getHeader());
                    newPacket.setBody(residualBody);

                    curPtrIdx = readableBodySize;

                    // replace the last packet
                    tvPacketQueue.remove(nIdxLast);
                    tvPacketQueue.addElement(newPacket);
                }
            }
        }

        /**
         * Convert the current chunk of message into a list of packets (one or more packets).
         */
        while (curPtrIdx < readCount) {
            int currentBufferLength = readCount - curPtrIdx;
            TVPacket newPacket = new TVPacket();

            // Too few bytes for a header: they wait for the next chunk.
            if (currentBufferLength < 9) {
                // incomplete header
                byte[] tempHeader = new byte[currentBufferLength];
                System.arraycopy(buffer, curPtrIdx, tempHeader, 0, currentBufferLength);
                newPacket.setHeader(tempHeader);

                tvPacketQueue.addElement(newPacket);
                Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));
                break;
            } else {
                byte[] tempHeader = new byte[9];
                System.arraycopy(buffer, curPtrIdx, tempHeader, 0, 9);
                curPtrIdx += 9;
                newPacket.setHeader(tempHeader);

                // get body and check the limit
                int bodyLength = newPacket.getBodyLength();
                int sumCurLengths = curPtrIdx + bodyLength;

                // The body is cut at the chunk's end when the header's length runs past it.
                if (sumCurLengths > readCount) {
                    bodyLength = readCount - curPtrIdx;
                }

                byte[] body = new byte[bodyLength];
                System.arraycopy(buffer, curPtrIdx, body, 0, bodyLength);
                newPacket.setBody(body);

                tvPacketQueue.addElement(newPacket);

                curPtrIdx += bodyLength;
            }
        }
    }

    // 접속 스레드에서 실행
    private void runConnectionLoop(String serType) {

        // 소켓 설정
        initSession();
        // initSession must come first: the open loop in connect needs READY, and uses the limits
        // and builders set there.
        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + connectionState.name());

        // 접속 시도 구간
        connect();
        // connect returns only when the session ends; the telephony event is posted before
        // resources are released.
        new Handler(Looper.getMainLooper()).post(() -> {
            notifyConnectingTelephony();
        });

        // finalize all resources
        try {
            // release all instances
            if (inputStream != null) {
                // Each resource is closed if present and all three are nulled; a close that throws
                // skips the rest, including the disconnected message, but the final notification
                // below is still posted.
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }

            inputStream = null;
            outputStream = null;
            socket = null;


            // disconnected
            connectionState = ConnectionState.DISCONNECTED;
            // The type code comes from the serType argument, which is the service type given when
            // the thread was started.
            if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serType)) {
                messageType = 3;
            } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serType)) {
                messageType = 2;
            } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serType)) {
                messageType = 3;
            }

            // The disconnected message is posted only when a service type was set.
            if (serviceType != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyDisconnected();
                });
            }

        } catch (IOException e) {
            Logger.printStackTrace(e);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        Logger.d(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

        // Notify stop
        new Handler(Looper.getMainLooper()).post(() -> {
            // Posted last; runnables posted to the main looper run in order, so the listener sees
            // this after the earlier events.
            notifySocketDisconnect();
        });

    }

    /**
     * listener와 payload를 설정하고 접속 스레드를 시작
     */
    public void setOnSocketConnectionListener(SocketConnectionListener listener, Context context, Object pl, String serviceType) {
        // nullcheck
        if (context == null) {
            // Without a context nothing is stored or started; only the no-context notification is
            // posted.
            new Handler(Looper.getMainLooper()).post(() -> {
                disconnectSocketNoContext();
            });

            return;
        }

        // set context & launcher Listener
        this.context = context;
        this.listener = listener;

        // At most one branch stores the payload, endpoint, ids and serviceType; an unmatched
        // service type leaves all of them unset.
        if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
            // WV PayLoad
            wvPayload = (WVPayloadData) pl;
            try {
                // A missing or non-numeric port string falls back to 33100; for example "abc" or
                // null gives 33100.
                this.port = Integer.parseInt(wvPayload.getPort());
            } catch (Exception ex) {
                this.port = 33100;
            }

            this.host = wvPayload.getHost();
            this.rxMdn = wvPayload.getRxMdn();
            this.userMdn = wvPayload.getUserMdn();
            this.version = wvPayload.getVersion();

            this.serviceType = serviceType;
            // A blank trace id or push time leaves any earlier value in place.
            if (StringUtils2.isBlank(wvPayload.getTraceID()) == false) {
                this.traceId = wvPayload.getTraceID();
            }
            if (StringUtils2.isBlank(wvPayload.getPushTime()) == false) {
                this.pushTime = wvPayload.getPushTime();
            }

        }
        // TV PayLoad
        else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) {
            // The TV payload is copied the same way, with the same port fallback.
            tvPayload = (TVPayloadData) pl;
            try {
                this.port = Integer.parseInt(tvPayload.getPort());
            } catch (Exception ex) {
                this.port = 33100;
            }

            this.host = tvPayload.getHost();
            this.rxMdn = tvPayload.getRxMdn();
            this.userMdn = tvPayload.getUserMdn();
            this.version = tvPayload.getVersion();

            this.serviceType = serviceType;
            if (StringUtils2.isBlank(tvPayload.getTraceID()) == false) {
                this.traceId = tvPayload.getTraceID();
            }
            if (StringUtils2.isBlank(tvPayload.getPushTime()) == false) {
                this.pushTime = tvPayload.getPushTime();
            }
        } else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(serviceType)) { // WC PayLoad
            wcPayload = (WCPayloadData) pl;
            try {
                this.port = Integer.parseInt(wcPayload.getPort());
            } catch (Exception ex) {
                this.port = 33100;
            }

            this.host = wcPayload.getHost();
            this.rxMdn = wcPayload.getRxMdn();
            this.userMdn = wcPayload.getUserMdn();
            this.version = wcPayload.getVersion();

            this.serviceType = serviceType;
            if (StringUtils2.isBlank(wcPayload.getTraceID()) == false) {
                this.traceId = wcPayload.getTraceID();
            }
            if (StringUtils2.isBlank(wcPayload.getPushTime()) == false) {
                this.pushTime = wcPayload.getPushTime();
            }
        }

        /**
         * Start thread executor
         */
        try {
            // start thread by executor service
            ExecutorHolder holder = ExecutorHolder.getInstance();
            // A terminated executor is re-initialized so a new session can run after an earlier
            // shutdown.
            if (holder != null && holder.getExecutorService().isTerminated() == true) {
                holder.init();
            }

            if (holder != null) {

                // The session runs on the executor thread; serviceType here is the argument, not
                // the field.
                holder.getExecutorService().execute(() -> {
                    runConnectionLoop(serviceType);
                });
            }
        } catch (Exception ex) {

            // If submitting fails, feedback is sent for the stored payload and the executor is
            // shut down, which also stops any running loop at its next check.
            if (StringTable.StringDecoder.decode("").equalsIgnoreCase(this.serviceType)) {
                FeedbackSender.sendFeedback(this.context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + ex.getMessage(), this.wvPayload);
            }
            else if (StringTable.StringDecoder.decode("").equalsIgnoreCase(this.serviceType)) {
                FeedbackSender.sendFeedback(this.context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + ex.getMessage(), this.wcPayload);
            }
            else {
                FeedbackSender.sendFeedback(this.context, StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode("") + ex.getMessage(), this.tvPayload);
            }

            Logger.e(StringTable.StringDecoder.decode(""), ex.getMessage());

            // thread 종료
            ExecutorHolder.getInstance().executorServiceShutDown();
        }
    }

    /**
     * 접속된 상태에서 서비스 종료 요청 처리
     */
    public void terminateService() {
        Logger.i(StringTable.StringDecoder.decode(""), StringTable.StringDecoder.decode(""));

        // 접속된 상태에서만 신호 처리
        if ((socket == null) || (socket.isInputShutdown() == true) || (socket.isClosed() == true) ) {
            // Without an open socket there is nothing to close.
            return;
        }

        // Only a CONNECTED session is closed; in any other state the call does nothing.
        if (connectionState == ConnectionState.CONNECTED) {
            // Type 3 for the first two compared services and 2 otherwise.
            if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
                messageType = 3;
            } else if (serviceType.equals(StringTable.StringDecoder.decode(""))) {
                messageType = 3;
            } else {
                messageType = 2;
            }

            if (serviceType != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyTerminated();
                });
            }

            // disconnect message send request
            connectionState = ConnectionState.PREDISCONNECT;

            // 수신 loop에서 종료 패킷을 전송하도록 표시
            disconnectPending = true;

            // telephony tracker 에 등록 해제를 알림
            new Handler(Looper.getMainLooper()).post(() -> {
                // The disconnect request itself is sent by the receive loop, and only when it
                // begins a new pass while still PREDISCONNECT with disconnectPending set.
                terminateTelephony();
            });
        }
    }
}
