package com.nhn.android.data;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.norsania.mi.ocr.NetworkSettings;
import com.norsania.mi.ocr.Preconditions;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

/**
 * HTTP 다운로드 전담 관리자 스레드.
 *
 * <h3>아키텍처:</h3>
 * <ul>
 *     <li>RequestQueue에서 요청을 받아 세션 풀의 HttpSession에 담아 처리</li>
 *     <li>AddressCache로 호스트 주소 조회</li>
 *     <li>순수 Java NIO Selector 기반 비동기(non-blocking) HTTP/1.1 GET</li>
 *     <li>동시 세션 최대 maxConcurrentSessions개 — 초과 요청은 큐에서 대기</li>
 *     <li>chunked transfer-encoding 처리, gzip 여부 판정, 쿠키 헤더 전송</li>
 *     <li>Selector 초기화 실패 시 selectorEnabled가 false가 되어 요청을 처리하지 않는다</li>
 * </ul>
 *
 * <h3>타임아웃 정책:</h3>
 * <ul>
 *     <li>마지막 활동 후 15초 무응답 → 재연결/재전송 시도 (최대 3회), 초과 시 실패</li>
 *     <li>연결 시작 후 60초 경과 → 실패</li>
 * </ul>
 */
public class HttpSelectorThread extends Thread {

    // ==================== Constants ====================

    /** 최대 동시 HTTP 세션 수. */
    public static int maxConcurrentSessions = 5;

    /** 각 세션의 기본 수신 버퍼 크기 (bytes). */
    public static int bufferSize = 8192;

    // ==================== Configuration ====================

    /**
     * NIO Selector 사용 가능 여부.
     * Selector 초기화 실패 시 false로 설정된다.
     */
    private static boolean selectorEnabled = true;

    // ==================== Members ====================

    /** 요청 디스패처. run() 루프에서 소비한다. */
    private final RequestQueue dispatcher;

    /** 취소 요청 큐. */
    private final RequestQueue cancelQueue;

    /** NIO Selector. 초기화 실패 시 null. */
    private Selector selector = null;

    /** 현재 활성 HTTP 세션 목록. */
    private final Vector<HttpSession> sessions;

    /** NIO 읽기/쓰기 버퍼 재사용 풀. 크기 = maxConcurrentSessions. */
    private final BufferPool bufferPool;

    /** HttpSession 재사용 풀. 크기 = maxConcurrentSessions. */
    private final SessionPool sessionPool;

    /** 호스트 주소 캐시. */
    private AddressCache addressCache;

    /** run() 루프 생존 여부. */
    private boolean running = true;

    /**
     * HTTP GET 요청 문자열 조립용 빌더.
     * 재사용을 위해 필드로 유지하며 "GET " 접두어는 남겨 둔다.
     */
    private final StringBuilder requestBuilder = new StringBuilder();

    /** https 요청: 이 NIO 루프는 TLS를 하지 않으므로 HttpSender로 보내고, 응답은 읽기 완료와 같이 콜백에 전달한다. */
    private final java.util.Map<String, IDataObject> httpsRequests = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpSender httpsSender;

    /**
     * Constructor.
     *
     * @param dispatcher 요청 디스패처
     *
     * <p>내부적으로 cancelQueue(별도 RequestQueue), sessions(Vector), bufferPool,
     * sessionPool, addressCache를 생성하며, NIO Selector 초기화를 시도한다.
     * 실패 시 selectorEnabled를 false로, 최대 세션 수를 1로 설정한다.</p>
     */
    public HttpSelectorThread(RequestQueue dispatcher) {
        this.dispatcher = dispatcher;
        this.cancelQueue = new RequestQueue("CancelQueue");
        this.sessions = new Vector<>();
        this.bufferPool = new BufferPool(maxConcurrentSessions, bufferSize);
        this.sessionPool = new SessionPool(maxConcurrentSessions);
        this.addressCache = new AddressCache();

        try {
            selector = openSelector();
            // selector.wakeup()이 예외없이 동작하면 NIO 사용 가능
            selector.wakeup();
            selectorEnabled = true;
            maxConcurrentSessions = 5;
        } catch (Exception e) {
            e.printStackTrace();
            selectorEnabled = false;
            maxConcurrentSessions = 1;
            if (selector != null && selector.isOpen()) {
                try {
                    selector.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            selector = null;
        }
    }

    // ==================== Structure: HeaderScanState ====================

    /**
     * @brief HTTP 응답 헤더 파싱 중 수집되는 오프셋 정보
     * @details scanHeaders()에서 버퍼를 1회 스캔하며 주요 헤더의 위치를 기록한다.
     *          이후 각 parseXxx 메소드가 offset을 기준으로 세부 값을 추출한다.
     *
     *          <h3>위치 정보 (오프셋 = 0 → 해당 헤더 없음)</h3>
     *          <ul>
     *              <li>contentLengthOffset - "Content-Length: 숫자" 시작 위치</li>
     *              <li>transferEncodingOffset - "Transfer-Encoding:" 시작 위치 (chunked 검출용)</li>
     *              <li>cacheControlOffset - "Cache-Control: max-age=숫자" 시작 위치</li>
     *              <li>cookieOffset - "Cookie" 시작 위치</li>
     *              <li>contentEncodingOffset - "Content-Encoding: gzip" 시작 위치</li>
     *              <li>headerEnd - "\r\n\r\n" 시작 위치. 0이면 header 미완료</li>
     *          </ul>
     *
     *          <h3>다중 cookie 지원</h3>
     *          cookie 헤더가 여러 개 올 수 있어 cookiePositions 리스트로 모든 값 시작 위치를 누적 저장.
     *
     *          <h3>사용 패턴</h3>
     *          <pre>
     *          HeaderScanState state = new HeaderScanState();
     *          scanHeaders(session, state);    // state 채움
     *          if (state.contentLengthOffset != 0) parseContentLength(session, state);
     *          if (state.transferEncodingOffset != 0) parseChunkedFlag(session, state);
     *          // ... 등
     *          </pre>
     */
    private class HeaderScanState {
        public int contentLengthOffset = 0;     ///< "Content-Length: " 위치
        public int transferEncodingOffset = 0;  ///< "Transfer-Encoding: " 위치 (chunked 판정)
        public int headerEnd = 0;               ///< response header 끝 ("\r\n\r\n") 시작 위치
        public int cacheControlOffset = 0;      ///< "Cache-Control: max-age=" 위치
        public int cookieOffset = 0;            ///< "Cookie" 마지막 출현 위치
        public int contentEncodingOffset = 0;   ///< "Content-Encoding: " 위치 (gzip 판정)

        /** 모든 cookie 값 시작 위치 누적 (다중 cookie 지원) */
        private ArrayList<Integer> cookiePositions = null;

        /** 현재 스캔 중인 버퍼 위치 (루프 변수를 state로 관리) */
        public int scanPos = 0;

        /** cookie 값 시작 위치를 추가한다 ("Cookie: " 다음 위치) */
        public void addCookiePosition(int pos) {
            cookiePositions.add(Integer.valueOf(pos));
        }

        public HeaderScanState() {
            cookiePositions = new ArrayList<Integer>();
        }
    }

    // ==================== Core Logic ====================

    /**
     * 메인 루프. 요청 대기 → 세션 생성 → poll/select 순환.
     * 내부 예외 발생 시 loop를 단순히 continue한다.
     * quit() 호출 시에만 루프를 벗어나며, 종료 전 selector.close() 정리를 수행한다.
     */
    @Override
    public void run() {
        while (running) {
            try {
                boolean hasItem = dispatcher.awaitItem();

                if (running == false) {
                    break;
                }

                if (hasItem && selectorEnabled) {
                    runLoop();
                }
            } catch (Exception e) {
                // 예외가 나도 루프를 계속한다
            }
        }

        if (selector != null && selector.isOpen()) {
            try {
                selector.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * NIO Selector 기반 처리 루프.
     * dispatcher에서 요청을 소비하며 최대 maxConcurrentSessions개 세션을 생성한다.
     * 동시 세션이 최대에 도달하면 추가 생성을 중단하고 기존 세션 처리에만 집중한다.
     * 활성 세션이 없으면 리턴한다.
     */
    private void runLoop() {
        try {
            while (true) {
                // 세션 여유가 있으면 대기 중인 요청을 최대 세션 수까지 순차 소비
                while (sessionCount() < maxConcurrentSessions) {
                    if (takeNextRequest()) {
                        continue;
                    }
                    break;
                }

                if (sessionCount() == 0) {
                    break;
                }

                if (pollSessions() == 0) {
                    break;
                }

                selectReady();
            }
        } catch (Exception e) {
            // 소켓 관련 에러
            e.printStackTrace();
            failAllSessions();
            try {
                selector.close();
                selector = openSelector();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 등록된 각 세션에 대해 매 iteration마다 수행하는 로직.
     *
     * @return 남아 있는 세션 수
     */
    private int pollSessions() throws IOException {
        int sessionCount = sessions.size();
        int index = 0;
        HttpSession session = sessions.get(index);
        long currentTime = SystemClock.elapsedRealtime();

        while (session != null) {
            // 요청 취소가 있었는지 먼저 확인
            drainCancelQueue();

            int ret = checkStatus(session, 0);// STATE_IDLE
            boolean keepSession = false;
            if (ret == 1031) {
                keepSession = finishSession(session, ret);
            } else if (ret == 1033) {
                keepSession = removeSession(session);
            } else if (ret == 1029) {
                keepSession = retryOrFail(session);
            } else {
                keepSession = checkTimeout(session, currentTime);
            }

            if (keepSession) {
                index++;
            } else {
                sessionCount--;
            }

            if (index < sessionCount) {
                session = sessions.get(index);
            } else {
                session = null;
            }
        }// end while(HttpSession)

        return sessionCount;
    }

    /**
     * 재연결 시도. 세션을 IDLE 상태로 되돌려 다시 연결을 시도한다.
     * 실패가 3회 이상 누적되면 최종 실패로 간주하고
     * 콜백을 호출한 뒤 세션을 제거하고 주소 캐시를 무효화한다.
     */
    private boolean retryOrFail(HttpSession session) throws IOException {
        boolean resstatus;
        session.failCount = session.failCount + 1;
        if (session.failCount >= 3) {
            IDataObject callbackTask = session.callback;
            if (callbackTask != null) {
                callbackTask.callbackFunc(null, 0, 1029);
            }
            sessions.remove(session);// 세션에서 삭제
            closeSession(session);
            addressCache.removeAddress(session.getUri().getHost(), session.port);
            resstatus = false;// session remove
        } else {
            // 3회 이내 실패시 다시 접속 시도
            session.requestString = null;// clear request string
            if (session.socket != null) {
                try {
                    session.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                session.socket = null;
            }// end if closing Socket
            session.setState(0);// idle 상태로 변경해서 다시 접속 수행
            resstatus = true;// session keep
        }
        return resstatus;
    }

    private boolean removeSession(HttpSession session) {
        sessions.remove(session);
        closeSession(session);

        return false;
    }

    private boolean finishSession(HttpSession session, int status) throws IOException {
        IDataObject callbackTask = session.callback;
        if (callbackTask != null) {
            callbackTask.callbackFunc(null, 0, status);// connection error
        }
        sessions.remove(session);// 세션에서 삭제
        closeSession(session);
        return false;
    }

    /**
     * 세션의 현재 상태와 호출 단계에 따라 소켓 처리 작업 수행.
     * 상태: 0 = idle, 1 = opened, 2 = connected, 4 = written.
     * 단계: 0 = poll, 1 = 연결 완료(요청 쓰기), 2 = 읽기 가능.
     */
    private int checkStatus(HttpSession session, int callingPhase) {
        int checkStatus = session.getState();

        switch (checkStatus) {
            case 0:
                if (callingPhase == 0) {
                    int status = connect(session);
                    if (status == -1) {
                        // 연결 시도 전에 발생한 에러
                        return 1031;
                    } else if (status == 2) {
                        return 1033;
                    } else if (status != 1) {
                        // 다시 접속 시도해야 하는 상황
                        return 1029;
                    }
                }
                break;
            case 1:
            case 2:
                if (callingPhase == 1) {
                    boolean ret = writeRequest(session);
                    if (!ret) {
                        return 1028;
                    }
                }
                break;
            case 4:
                if (callingPhase == 2) {
                    return readChannel(session);
                }
                break;
        }
        return 0;
    }

    private int connect(HttpSession session) {
        int connResult = checkScheme(session);
        if (connResult < 0) {
            return 3; // url 없음
        }
        if (connResult == 1) {
            httpsRequests.put(session.url, session.callback);
            if (httpsSender == null)
                httpsSender = new HttpSender(-1, new HttpSender.Listener() {
                    public void onSuccess(String url, java.io.InputStream is) { deliverHttps(url, is); }
                    public void onFailure(String url) { deliverHttps(url, null); }
                }, "HttpsSender");
            httpsSender.send(session.url);
            return 2; // 세션은 여기서 끝난다
        }

        InetSocketAddress resolvedAddr = addressCache.getAddress(session.getUri().getHost(), session.port);

        if (resolvedAddr != null) {
            try {
                session.socket = SocketChannel.open();
                session.socket.configureBlocking(false);
                session.socket.connect(resolvedAddr);
                session.lastActivity = SystemClock.elapsedRealtime();
                session.startTime = session.idleSince = SystemClock.elapsedRealtime();
                session.setState(1);

                if (selectorEnabled)// selector 모드일때만 등록
                {
                    SelectionKey key = session.socket.register(selector, SelectionKey.OP_CONNECT);
                    key.attach(session);
                }// end if SelectorEnabled
                connResult = 1;
            } catch (Exception ex) {
                addressCache.removeAddress(session.getUri().getHost(), session.port);
                if (session.socket != null) {
                    try {
                        session.socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    session.socket = null;
                }

            }
        }
        return connResult;
    }

    /**
     * 읽기 가능해진 세션의 응답을 수신하고, 수신이 끝났으면 콜백으로 결과를 전달한 뒤 세션을 정리한다.
     */
    private int completeSession(HttpSession session, SelectionKey key) throws IOException {
        int retStatus = checkStatus(session, 2);// selectKeys: isreadable
        if (Preconditions.checkNotNull(session.callback) == false) {
            return 1025;
        }

        if (Preconditions.checkNotNull(session.socket) == false) {
            return 1025;
        }

        if (retStatus == 1026) {
            if (session.statusCode >= 200 && session.statusCode < 300) {
                if (running && session.callback != null) {
                    HttpResponse responseData = buildResponse(session);
                    drainCancelQueue();
                    if (session.canceled == false) {
                        session.callback.callbackFunc(responseData, responseData.offset, 1030);
                    }
                }
            } else {
                if (session.callback != null) {
                    session.callback.callbackFunc(null, 0, 1025);
                }
            }
        } else if (retStatus != 1025) {
            return retStatus;
        } else {
            if (session.callback != null) {
                session.callback.callbackFunc(null, 0, 1025);
            }
        }// end else

        sessions.remove(session);
        closeSession(session);

        return retStatus;
    }

    private void cancelSession(SelectionKey key, HttpSession session) throws IOException {
        if (session.socket != null) {
            session.socket.close();
            session.socket = null;
        }
        sessions.remove(session);
        closeSession(session);
        key.cancel();
    }

    /**
     * 세션 소켓을 닫고, 콜백이 있으면 에러를 알린 뒤 목록에서 삭제한다.
     *
     * @return 콜백이 없어 세션을 남겨 두었으면 true
     */
    private boolean abortSession(HttpSession session) throws IOException {
        if (session.socket != null) {
            session.socket.close();
            session.socket = null;
        }
        if (session.callback != null && Objects.nonNull(session.callback)) {
            session.callback.callbackFunc(null, 0, 1034);
            // 세션에서 삭제
            sessions.remove(session);
            closeSession(session);
            return false;
        } else {
            return true;
        }
    }

    private boolean abortWithError(SelectionKey key, HttpSession session) throws IOException {
        if (session.socket != null) {
            session.socket.close();
            session.socket = null;
        }
        if (session.callback != null && Objects.nonNull(session.callback)) {
            session.callback.callbackFunc(null, 0, 1029);
            // 세션에서 삭제
            sessions.remove(session);
            closeSession(session);
            key.cancel();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 채널에서 응답을 읽어 세션 버퍼에 누적한다.
     *
     * @param session
     * @return 1026 수신 완료, 1030 수신 중, 1024 본문 없이 종료, 1025 에러
     */
    private int readChannel(HttpSession session) {
        boolean resStatus = false;
        SocketChannel channel = session.socket;
        ByteBuffer byteBuffer = null;
        while (byteBuffer == null) {
            byteBuffer = bufferPool.acquire();
        }

        byteBuffer.hasRemaining();
        int readBytes = 0;
        int resultCode = 1025;
        try {
            readBytes = channel.read(byteBuffer);
            session.lastActivity = SystemClock.elapsedRealtime();
            int status = 1026;
            if (readBytes == -1) {
                if (session.buffer != null) {
                    if (!(session.bufferLength > 0 && session.headerEnd > 0)) {
                        status = 1024;
                    } else if (decodeBody(session) && session.contentLength > 0) {
                        session.setState(5);
                    } else {
                        status = 1025;
                    }
                } else {
                    status = 1025;
                }
                channel.close();
            } else {
                byteBuffer.flip();
                int subReadBytes = byteBuffer.remaining();
                // accumulate HTTP packet until the whole HTTP response data is received.
                int appendResult = appendBody(session, byteBuffer, subReadBytes);

                byteBuffer.clear();
                if (appendResult == 1025) {
                    status = appendResult;
                } else {
                    int complete = checkComplete(session);
                    if (complete == 1) {
                        resStatus = decodeBody(session);
                        if (!resStatus) {
                            bufferPool.release(byteBuffer);
                            channel.close();
                            return 1025;
                        }

                        session.setState(5);
                        channel.close();
                    } else if (complete == -1) {
                        bufferPool.release(byteBuffer);
                        channel.close();
                        return 1025;
                    } else {
                        status = 1030;
                    }
                }// end else
            }// end if read == -1
            resultCode = status;
        } catch (IOException ex) {
            // 읽기 실패 시 1025 반환
        }

        bufferPool.release(byteBuffer);

        return resultCode;
    }// end doRead

    /**
     * 수신한 데이터를 세션 버퍼에 덧붙이며, 필요하면 버퍼를 키운다.
     *
     * @return 0 성공, 1025 에러
     */
    private int appendBody(HttpSession session, ByteBuffer input_bytebuffer, int resultLength) {
        if (session == null || input_bytebuffer == null) {
            return 1025;
        }

        if (session.bufferCapacity == 0)// 첫 수신: 기본 크기 버퍼 할당
        {
            session.buffer = new byte[bufferSize + 1];
            session.bufferCapacity = bufferSize;
            session.bodyMode = 0;
        } else// 메모리는 할당되어있는 상태에서 나중에 붙이는 단계
        {
            if ((session.bufferLength + resultLength) >= session.bufferCapacity) {
                if (session.bodyMode == 0)// 최초 버퍼 사이즈 overflow. 컨텐츠 길이를 파악해서 길이를 키운다.
                {
                    int total_length = session.headerEnd + session.contentLength + resultLength;
                    int small_len = total_length + 1;

                    if (session.contentLength <= -1 || small_len <= 0 || small_len >= ((1024 * 1024) * 5)) {
                        Log.e("NWTHREAD", "abnormal content length : " + session.contentLength + " " + session.headerEnd + " " + resultLength + " " + session.url);
                        return 1025;
                    }

                    byte[] newBuffer;
                    if (session.contentLength == 0)// NO ContentSize
                    {
                        newBuffer = new byte[150 * 1024];
                        session.bufferCapacity = 150 * 1024;
                    } else {
                        newBuffer = new byte[small_len];
                        session.bufferCapacity = total_length;
                    }
                    System.arraycopy(session.buffer, 0, newBuffer, 0, session.bufferLength);
                    session.buffer = newBuffer;
                    session.bodyMode = 1;

                } else {
                    byte[] newBuffer = new byte[bufferSize + session.bufferLength + 1];

                    System.arraycopy(session.buffer, 0, newBuffer, 0, session.bufferLength);
                    session.bufferCapacity = session.bufferLength + bufferSize;
                    session.buffer = newBuffer;
                }
            }
        }

        input_bytebuffer.get(session.buffer, session.bufferLength, resultLength);
        session.bufferLength += resultLength;

        return 0;
    }

    /**
     * 응답 헤더와 바디의 완결성 체크.
     * Content-Length가 지정된 경우와 Transfer-Encoding: chunked인 경우를 각각 처리한다.
     *
     * @return  1  - 수신 완료 (헤더 + 본문이 완전함)
     *          0  - 수신 미완료 (계속 read 필요)
     *          -1 - 비정상 상황
     */
    private int checkComplete(HttpSession session) {
        int retval = 0;

        if (session.headersParsed == false) {
            retval = parseHeaders(session);
            if (retval < 0) {
                return retval;
            }

        }

        if (session.headerEnd > 0 && session.contentLength > 0) {
            // content-length가 지정이 된 상태에서 그 길이에 도달했는지 여부로 판별
            if (session.bufferLength < (session.headerEnd + session.contentLength)) {
                return retval;// read & continue
            } else {
                return 1;
            }
        }// end if

        if (session.headerEnd > 0 && session.bufferLength > session.headerEnd) {
            // Transfer-Encoding: chunked 방식이면 끝에 0 chunk가 왔는지로 판별
            if (session.chunked == true) {
                if (session.bufferLength < 7) {
                    return -1;
                }

                for (int i = session.bufferLength - 7; i + 4 < session.bufferLength; i++) {
                    if (session.buffer[i] == 13 && session.buffer[i + 1] == 10 && session.buffer[i + 2] == 48 && session.buffer[i + 3] == 13 && session.buffer[i + 4] == 10) {
                        retval = 1;
                        break;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * 상태 코드를 읽고, read 버퍼를 스캔하며 HTTP 응답 헤더의 위치 정보를 수집한다.
     * {@link HeaderScanState}에 각 주요 헤더의 시작 위치(offset)를 기록하고,
     * 오프셋이 유효한 헤더만 개별 파서(parseContentLength, parseChunkedFlag 등)로 전달한다.
     *
     * <h3>파싱 대상 헤더 및 처리:</h3>
     * <ul>
     *     <li>Content-Length: → parseContentLength() → session.contentLength 설정</li>
     *     <li>Transfer-Encoding: → parseChunkedFlag() → session.chunked 플래그</li>
     *     <li>Cache-Control: → parseMaxAge() → IDataObject.setCacheControl()</li>
     *     <li>Content-Encoding: gzip → parseContentEncoding() → session.gzip 플래그</li>
     *     <li>Cookie → onHeadersParsed()</li>
     * </ul>
     */
    private int parseHeaders(HttpSession session) {
        int response_code = 0;

        if (session.headersParsed == false) {
            response_code = (session.buffer[9] - 48) * 100 + (session.buffer[10] - 48) * 10 + (session.buffer[11] - 48);
            session.statusCode = response_code;

            // 첫 줄의 끝(CR)이 아직 없으면 다음 수신을 기다린다
            int i = 0;
            while (i < session.bufferLength && session.buffer[i] != 0x0D) {
                i++;
            }
            if (i == session.bufferLength) {
                return 0;
            }

            // header scan
            HeaderScanState scanState = new HeaderScanState();
            scanHeaders(session, scanState);

            // [Key: Content-Length] find len field header
            if (scanState.contentLengthOffset != 0) {
                parseContentLength(session, scanState);
            }

            // [Key:Transfer-Encoding] find chunked flag
            if (scanState.transferEncodingOffset != 0) {
                parseChunkedFlag(session, scanState);
            }

            // [Key:Cache-Control] find and populate max-age
            if (scanState.cacheControlOffset != 0) {
                parseMaxAge(session, scanState);
            }

            // [Key:Content-Encoding] find gzip flag
            if (scanState.contentEncodingOffset != 0) {
                parseContentEncoding(session, scanState);
            }
            // [Key:Cookie] find cookie data
            if (scanState.cookieOffset != 0) {
                onHeadersParsed(session, scanState);
            }

            // add 4bytes for exclude CRLFCRLF string from body:
            if (scanState.headerEnd != 0) {
                scanState.headerEnd += 4;
                session.headerEnd = scanState.headerEnd;
                session.headersParsed = true;
            }
        }
        return 0;
    }

    /**
     * 헤더 끝 위치를 확정하고, chunked 응답이면 chunk 길이 줄을 제거하여 본문을 이어 붙인다.
     *
     * @return 본문 처리가 가능한 상태이면 true
     */
    private boolean decodeBody(HttpSession session) {

        if (session.headerEnd == 0) {
            int i = 0;
            while (i + 4 < session.bufferLength) {
                if (session.buffer[i] == (byte) 0x0D && session.buffer[i + 1] == (byte) 0x0A && session.buffer[i + 2] == (byte) 0x0D && session.buffer[i + 3] == (byte) 0x0A) {
                    if (i + 4 < session.bufferLength) {
                        session.headerEnd = i + 4;
                    }
                    break;
                }
                i++;
            }

            if (i >= session.bufferLength - 4) {
                return false;
            }
        }

        // [Chunked Encoding 처리]
        // 각 chunk 앞의 16진수 길이 줄을 제거하며 데이터를 헤더 뒤로 당겨 붙인다.
        if (session.chunked) {
            int start_pos = session.headerEnd;
            int after_headerEnd = start_pos;
            int data_size = 0;

            while (true) {
                // 길이 줄의 끝(CR)을 찾는다
                int i = start_pos;
                while (i < session.bufferLength && session.buffer[i] != (byte) 0x0D) {
                    i++;
                }

                if (i >= session.bufferLength) {
                    return true;
                }

                int cl = parseHex(session.buffer, start_pos, i);
                if (cl < 0) {
                    return false;
                }

                // CR LF 2바이트를 건너뛴 위치가 데이터 시작 위치
                int data_index = i + 2;

                if (cl > session.bufferLength - data_index) {
                    // 더 읽어야 한다
                    return false;
                }

                if (cl == 0) {
                    // 마지막 chunk: 실제 본문 길이로 갱신
                    session.contentLength = data_size;
                    session.bufferLength = data_size + session.headerEnd;
                    return true;
                }

                System.arraycopy(session.buffer, data_index, session.buffer, after_headerEnd, cl);
                after_headerEnd += cl;
                data_size += cl;
                start_pos = data_index + cl + 2;
            }
        }// end chunked if
        return true;
    }

    /** chunk 길이 줄의 16진수 문자열을 정수로 변환한다. int 범위를 넘으면 -1. */
    private int parseHex(byte[] data, int start, int end) {
        long multiplier = 1L;
        long value = 0L;
        for (int pos = end - 1; pos >= start; pos--) {
            int c = data[pos];
            if (c >= 48 && c <= 57) {
                value += (c - 48) * multiplier;
            }
            if (c >= 97 && c <= 102) {
                value += (c - 87) * multiplier;
            }
            if (c >= 65 && c <= 70) {
                c -= 55;
                value += c * multiplier;
            }
            if (value > Integer.MAX_VALUE) {
                return -1;
            }
            if (multiplier <= Integer.MAX_VALUE) {
                multiplier *= 16;
            }
        }
        return (int) value;
    }

    /**
     * Selector 처리 중 복구할 수 없는 상황에서 모든 세션을 실패 처리하고 남은 키를 취소한다.
     */
    private void cancelAllKeys(Iterator<SelectionKey> keyIterator, SelectionKey key) {
        failAllSessions();
        while (true) {
            key.cancel();
            if (keyIterator.hasNext() == false) {
                break;
            } else {
                key = keyIterator.next();
                keyIterator.remove();
            }
        }
    }

    private void failAllSessions() {
        if (sessionPool != null) {
            int sessionCount = sessions.size();
            for (int i = 0; i < sessionCount; i++) {
                HttpSession session = sessions.get(0);
                if (session != null) {
                    IDataObject callbackTask = session.callback;
                    if (callbackTask != null) {
                        try {
                            callbackTask.callbackFunc(null, 0, 1034);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        sessions.remove(0);
                        closeSession(session);
                    }
                }
            }
        }
    }

    private void deliverHttps(String url, java.io.InputStream is) {
        IDataObject callback = httpsRequests.remove(url);
        if (callback == null)
            return;
        try {
            if (is == null) {
                callback.callbackFunc(null, 0, 1025);
                return;
            }
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = is.read(chunk)) > 0; )
                body.write(chunk, 0, n);
            callback.callbackFunc(new HttpResponse(body.toByteArray(), 0, body.size()), 0, 1030);
        } catch (IOException e) {
            Log.e("HttpSelectorThread", "https: " + url, e);
        }
    }

    private void closeSession(HttpSession session) {
        if (session.socket != null) {
            try {
                session.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            session.socket = null;
        }

        session.clearBuffers();
        sessionPool.release(session);

    }

    /**
     * url의 스킴 판정.
     *
     * @return -1 url 없음, 1 https, 0 그 외
     */
    private int checkScheme(HttpSession session) {
        String schemeStr = "";
        int retFailSocketVal = -1;
        int retSuccessSocketVal = 0;
        if (session == null) {
            return retFailSocketVal;
        }

        if (session.url == null) {
            return retFailSocketVal;
        }

        schemeStr = session.url.substring(0, 6);
        if (schemeStr.compareTo("https:") == 0) {
            return 1;
        } else {
            return retSuccessSocketVal;
        }
    }

    /**
     * 세션의 요청 문자열을 NIO 버퍼로 전송한다.
     *
     * @return 전송 성공 시 {@code true}, 실패 시 {@code false}
     */
    private boolean writeRequest(HttpSession session) {
        if (buildRequestHeader(session) < 0) {
            return false;
        }

        if (session.socket == null) {
            return false;
        }

        byte[] byteData = session.requestString.getBytes();
        boolean sent = false;
        ByteBuffer buffer = null;

        while (buffer == null)// wating for buffer from a buffer pool
        {
            buffer = bufferPool.acquire();
        }

        buffer.clear();
        buffer.put(byteData);
        buffer.flip();
        try {
            session.socket.write(buffer);
            sent = true;
        } catch (Exception ex) {
            // 전송 실패
        }

        buffer.flip();

        bufferPool.release(buffer);
        return sent;
    }

    private int buildRequestHeader(HttpSession session) {
        if (session == null) {
            return -1;
        }
        if (session.url == null) {
            return -1;
        }

        int query_start_tag = -1;

        query_start_tag = session.url.indexOf("?");

        // 필드 string builder 재활용
        if (requestBuilder.length() == 0) {
            requestBuilder.append("GET ");
        }
        requestBuilder.append(session.getUri().getPath());// basic path
        if (query_start_tag > -1) {
            requestBuilder.append("?");
            requestBuilder.append(session.getUri().getQuery());
        }

        requestBuilder.append(" HTTP/1.1\r\nHost: ");
        requestBuilder.append(session.getUri().getHost());
        requestBuilder.append("\r\nUser-Agent: ");
        requestBuilder.append(RequestHeaders.getUserAgent());
        if (session.getUri().getHost().equals("stats.portal.example")) {
            requestBuilder.append("\r\nReferer: ");
            requestBuilder.append(RequestHeaders.getReferer());
        }

        String cookie = cookieHeader(session.callback);

        if (!TextUtils.isEmpty(cookie)) {
            requestBuilder.append(cookie);
        }
        requestBuilder.append("\r\n\r\n");

        session.requestString = requestBuilder.toString();
        // resetting builder for reuse, keeping "GET "
        requestBuilder.setLength(4);

        return 0;
    }

    /**
     * 세션의 타임아웃 여부 판별 및 정리.
     * 취소된 세션은 여기서 정리된다.
     *
     * @param currentTime 현재 시각 (SystemClock.elapsedRealtime())
     * @return 세션을 유지하면 true
     */
    private boolean checkTimeout(HttpSession session, long currentTime) throws IOException {
        boolean retStatus = false;

        if (session.canceled) {
            if (session.socket != null) {
                try {
                    session.socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                session.socket = null;
            }
            sessions.remove(session);
            closeSession(session);
            return retStatus;
        }

        if ((currentTime - session.lastActivity) >= 15000L) {
            if (session.getState() == 1) {
                session.failCount = session.failCount + 1;
                if (session.failCount < 3) {
                    session.requestString = null;// clear request string
                    if (session.socket != null) {
                        try {
                            session.socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        session.socket = null;
                    }// end if closing Socket
                    session.setState(0);// idle 상태로 변경해서 다시 접속 수행
                    return true;// session keep
                } else {
                    // 3회 이상 실패시 연결 실패 처리
                    IDataObject callbackTask = session.callback;
                    if (callbackTask != null) {
                        callbackTask.callbackFunc(null, 0, 1029);
                    }
                }

            } else if (session.getState() == 4) {

                int retCode = retrySession(session);
                if (retCode == 1036) {
                    return true; // 다시 전송
                } else {
                    IDataObject callbackTask = session.callback;
                    if (callbackTask != null) {
                        callbackTask.callbackFunc(null, 0, retCode);
                    }
                }

            } else {
                // 기타의 상황에서는 타임아웃 처리
                IDataObject callbackTask = session.callback;
                if (callbackTask != null) {
                    callbackTask.callbackFunc(null, 0, 1035);
                }
            }
        } else if (session.idleSince == 0 || (currentTime - session.idleSince) < 60000L) {
            return true;
        } else {
            IDataObject callbackTask = session.callback;
            if (callbackTask != null) {
                callbackTask.callbackFunc(null, 0, 1035);
            }
        }

        // 세션에서 삭제
        sessions.remove(session);
        closeSession(session);
        return retStatus;
    }

    /**
     * 응답 대기 중 타임아웃된 세션을 초기화하고 다시 연결을 시도한다.
     *
     * @return 1036 재시도 중, 1035 재전송 횟수 초과, 1029 재연결 실패 누적
     */
    private int retrySession(HttpSession session) {
        session.retryCount = session.retryCount + 1;

        if (session.retryCount >= 3) {
            return 1035;
        }

        session.setState(0);// idle 상태로 변경해서 다시 접속 수행
        session.requestString = null;// clear request string
        if (session.socket != null) {
            try {
                session.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            session.socket = null;
        }// end if closing Socket

        session.buffer = null;
        session.bufferCapacity = 0;
        session.bufferLength = 0;
        session.bodyMode = 0;
        session.contentLength = 0;
        session.headerEnd = 0;
        session.headersParsed = false;
        session.statusCode = 0;
        session.chunked = false;
        session.gzip = false;
        session.idleSince = 0;
        session.lastActivity = SystemClock.elapsedRealtime();

        int retCode = 1036;
        int ret = checkStatus(session, 0);
        if (ret == 1029) {
            session.failCount = session.failCount + 1;

            if (session.failCount >= 3) {
                retCode = 1029;
            }
        } else {
            session.failCount = 0;
        }
        return retCode;
    }

    // ==================== NIO Helper ====================

    /**
     * Selector를 열고 반환한다. 설정에 따라 IPv4 우선 설정을 적용한다.
     */
    private Selector openSelector() throws IOException {
        try {
            if (NetworkSettings.shouldPreferIPv4()) {
                System.setProperty("java.net.preferIPv6Addresses", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Selector.open();
    }

    /**
     * 준비된 키를 1초까지 기다려 연결 완료/읽기 가능 이벤트를 처리한다.
     * 복구할 수 없는 상황이면 모든 세션과 키를 정리한다.
     */
    private void selectReady() throws IOException {
        if (selector.select(1000L) > 0) {
            Iterator<SelectionKey> keyIterator = selector.selectedKeys().iterator();
            while (keyIterator.hasNext()) {
                drainCancelQueue();
                SelectionKey key = keyIterator.next();
                keyIterator.remove();
                try {
                    String message;
                    if (!key.isValid()) {
                        trace("key is not valid ");
                        HttpSession session = (HttpSession) key.attachment();
                        if (session == null) {
                            cancelAllKeys(keyIterator, key);
                            return;
                        }
                        if (!abortSession(session)) {
                            key.cancel();
                            continue;
                        }
                        message = "key invalid & data loss --> remove all session & keys";
                    } else {
                        if (!key.isReadable()) {
                            if (key.isConnectable()) {
                                SocketChannel channel = (SocketChannel) key.channel();
                                trace("isConnectable pending " + channel.isConnectionPending() + " connected? "
                                        + channel.isConnected());
                                if (channel.isConnectionPending()) {
                                    try {
                                        channel.finishConnect();
                                    } catch (Exception e) {
                                        HttpSession session = (HttpSession) key.attachment();
                                        if (session != null) {
                                            if (abortWithError(key, session)) {
                                                trace("connect Exception --> abnormal & dataloss --> clear ALL!!");
                                                cancelAllKeys(keyIterator, key);
                                                return;
                                            }
                                            continue;
                                        }
                                        trace("Connec cahnnel finishException and attach session is null");
                                        cancelAllKeys(keyIterator, key);
                                        return;
                                    }
                                } else {
                                    trace("ch is not connted");
                                }
                                if (channel.isConnected()) {
                                    HttpSession session = (HttpSession) key.attachment();
                                    if (session != null) {
                                        if (session.canceled) {
                                            trace("session canceled " + session.url);
                                        } else {
                                            session.setState(2);
                                            if (checkStatus(session, 1) != 1028) {
                                                // 요청 전송 완료: 읽기 대기로 재등록
                                                session.lastActivity = SystemClock.elapsedRealtime();
                                                session.setState(4);
                                                channel.configureBlocking(false);
                                                channel.register(selector, SelectionKey.OP_READ).attach(session);
                                                continue;
                                            }
                                            trace("Send_error");
                                            IDataObject callbackTask = session.callback;
                                            if (callbackTask != null) {
                                                callbackTask.callbackFunc(null, 0, 1028);
                                            }
                                        }
                                        cancelSession(key, session);
                                        continue;
                                    }
                                    trace("channel is connected true but attach session is null");
                                } else {
                                    trace("channel isConnected false!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                            }
                            continue;
                        }
                        trace("isReadable");
                        HttpSession session = (HttpSession) key.attachment();
                        if (session == null) {
                            message = "attachment session == null";
                        } else {
                            if (session.socket != null) {
                                if (session.canceled) {
                                    trace("session canceled " + session.url);
                                    cancelSession(key, session);
                                    continue;
                                }
                                if (session.getState() != 4) {
                                    continue;
                                }
                                int result = completeSession(session, key);
                                if (result == 1025 || result == 1026) {
                                    key.cancel();
                                }
                                continue;
                            }
                            message = "key is readable but session sock ch is null....session is not null " + session.url;
                        }
                    }
                    trace(message);
                    cancelAllKeys(keyIterator, key);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelAllKeys(keyIterator, key);
                    return;
                }
            }
        }
    }

    /** 디버그 메시지 훅. 현재는 아무것도 하지 않는다. */
    private void trace(String message) {
    }

    // ==================== Thread Control ====================

    /** 스레드 종료 요청. run() 루프가 다음 iteration에서 감지하여 종료한다. */
    public void quit() {
        running = false;
    }

    /** 세션 목록 크기 반환. */
    private int sessionCount() {
        return sessions.size();
    }

    // ==================== Public API ====================

    /** 취소 요청을 취소 큐에 넣는다. */
    public void requestCancel(IDataObject object) {
        cancelQueue.offer(object);
    }

    // ==================== Cookie ====================

    /** 요청 객체의 쿠키를 다음 request 헤더 형식으로 만든다. */
    private String cookieHeader(IDataObject web) {
        StringBuilder cookieSb = new StringBuilder();
        if (web != null && web.getCookie() != null) {
            cookieSb.append("\r\nCookie: ");
            cookieSb.append(web.getCookie());
        }
        return cookieSb.toString();
    }

    // ==================== HTTP Response Parsing ====================

    /**
     * 버퍼를 처음부터 스캔하며 관심 헤더의 위치를 scanState에 기록한다.
     */
    private void scanHeaders(HttpSession session, HeaderScanState scanState) {
        while (true) {
            int pos = scanState.scanPos;
            int length = session.bufferLength;
            if (pos >= length) {
                return;
            }
            byte current = session.buffer[pos];
            if (current == 'C') {
                pos += 12;
                if (pos < length) {
                    if (isContentLengthHeader(session, scanState)) {
                        scanState.contentLengthOffset = scanState.scanPos;
                    } else if (isCacheControlHeader(session, scanState)) {
                        scanState.cacheControlOffset = scanState.scanPos;
                    } else if (isSetCookieHeader(session, scanState)) {
                        scanState.cookieOffset = scanState.scanPos;
                        scanState.addCookiePosition(scanState.cookieOffset + 8);
                    } else if (isContentEncodingHeader(session, scanState)) {
                        scanState.contentEncodingOffset = scanState.scanPos;
                    }
                }
            } else if (current == 'T') {
                pos += 12;
                if (pos < length && isTransferEncodingHeader(session, scanState)) {
                    scanState.transferEncodingOffset = scanState.scanPos;
                }
            } else if (current == 0x0D) {
                pos += 3;
                if (pos <= length && scanState.headerEnd == 0 && isHeaderTerminator(session, scanState)) {
                    scanState.headerEnd = scanState.scanPos;
                }
            }
            scanState.scanPos++;
        }
    }

    /** Content-Encoding 값이 gzip인지 판정 */
    private void parseContentEncoding(HttpSession session, HeaderScanState scanState) {
        int off = scanState.contentEncodingOffset + 18;/* Content-Encoding: gzip*/
        if (regionMatches(session.buffer, "gzip".getBytes(), off, 0, 4)) {
            session.gzip = true;
        }
    }

    /**
     * Content-Length 헤더 값을 파싱하여 정수로 변환한다.
     * contentLengthOffset + 16 위치부터 CR 전까지 디지트를 읽는다.
     */
    private void parseContentLength(HttpSession session, HeaderScanState scanState) {
        int maxlen = session.bufferLength;
        int len_s = (scanState.contentLengthOffset + 16), len_e = len_s;

        if (len_s < maxlen) {
            for (len_e = len_s; len_e < maxlen; len_e++) {
                if (session.buffer[len_e] == 0x0D) {
                    break;
                }
            }

            if (len_e != maxlen) {
                int jh, plcs = 1, len = 0;
                for (jh = len_e - 1; jh >= len_s; jh--) {
                    len = len + (session.buffer[jh] - 48) * plcs;
                    plcs = plcs * 10;
                }
                session.contentLength = len;
            }
        }
    }

    /** Transfer-Encoding 값이 chunked인지 판정 */
    private void parseChunkedFlag(HttpSession session, HeaderScanState scanState) {
        int op = 19 + scanState.transferEncodingOffset;// 값 시작 위치
        if (scanState.transferEncodingOffset + 26 < session.bufferLength) {
            if (session.buffer[op] == 'c'
                    && session.buffer[(op + 1)] == 'h'
                    && session.buffer[(op + 2)] == 'u'
                    && session.buffer[(op + 3)] == 'n'
                    && session.buffer[(op + 4)] == 'k'
                    && session.buffer[(op + 5)] == 'e'
                    && session.buffer[(op + 6)] == 'd')// chunked
            {
                session.chunked = true;
            }

        }

    }

    /**
     * 쿠키 헤더가 있을 때 호출된다. 현재는 처리하지 않는다.
     */
    private void onHeadersParsed(HttpSession session, HeaderScanState scanState) {
    }

    /** scanPos의 CR 뒤가 LF CR LF인지 (헤더 끝) */
    private boolean isHeaderTerminator(HttpSession session, HeaderScanState scanState) {
        byte[] ctbuffer = session.buffer;
        int cp = scanState.scanPos;
        if (ctbuffer[cp + 1] == 0x0a
                && ctbuffer[cp + 2] == 0x0d
                && ctbuffer[cp + 3] == 0x0a) {
            return true;
        }
        return false;
    }

    /** scanPos가 "Transfer-Enco"로 시작하는지 */
    private boolean isTransferEncodingHeader(HttpSession session, HeaderScanState scanState) {
        byte[] tebuffer = session.buffer;
        int tp = scanState.scanPos;
        if (tebuffer[tp + 1] == 'r'
                && tebuffer[tp + 2] == 'a'
                && tebuffer[tp + 3] == 'n'
                && tebuffer[tp + 4] == 's'
                && tebuffer[tp + 5] == 'f'
                && tebuffer[tp + 6] == 'e'
                && tebuffer[tp + 7] == 'r'
                && tebuffer[tp + 8] == '-'
                && tebuffer[tp + 9] == 'E'
                && tebuffer[tp + 10] == 'n'
                && tebuffer[tp + 11] == 'c'
                && tebuffer[tp + 12] == 'o') {
            return true;
        }
        return false;
    }

    /** scanPos가 "Cookie"로 시작하는지 */
    private boolean isSetCookieHeader(HttpSession session, HeaderScanState scanState) {
        byte[] scbuffer = session.buffer;
        int sp = scanState.scanPos;
        if (scbuffer[sp + 1] == 'o'
                && scbuffer[sp + 2] == 'o'
                && scbuffer[sp + 3] == 'k'
                && scbuffer[sp + 4] == 'i'
                && scbuffer[sp + 5] == 'e') {
            return true;
        }
        return false;
    }

    /** scanPos가 "Content-Lengt"로 시작하는지 */
    private boolean isContentLengthHeader(HttpSession session, HeaderScanState scanState) {
        byte[] contentLengthBuffer = session.buffer;
        int cp = scanState.scanPos;
        if (contentLengthBuffer[cp + 1] == 'o'
                && contentLengthBuffer[cp + 2] == 'n'
                && contentLengthBuffer[cp + 3] == 't'
                && contentLengthBuffer[cp + 4] == 'e'
                && contentLengthBuffer[cp + 5] == 'n'
                && contentLengthBuffer[cp + 6] == 't'
                && contentLengthBuffer[cp + 7] == '-'
                && contentLengthBuffer[cp + 8] == 'L'
                && contentLengthBuffer[cp + 9] == 'e'
                && contentLengthBuffer[cp + 10] == 'n'
                && contentLengthBuffer[cp + 11] == 'g'
                && contentLengthBuffer[cp + 12] == 't') {
            return true;
        }
        return false;
    }

    /** scanPos가 "Content-Encoding: "으로 시작하는지 */
    private boolean isContentEncodingHeader(HttpSession session, HeaderScanState scanState) {
        byte[] checkBuffer = "Content-Encoding: ".getBytes();
        if (regionMatches(session.buffer, checkBuffer, scanState.scanPos, 0, 18)) {
            return true;

        }
        return false;
    }

    /** scanPos가 "Cache-Control"로 시작하는지 */
    private boolean isCacheControlHeader(HttpSession session, HeaderScanState scanState) {
        byte[] ccbuffer = session.buffer;
        int cp = scanState.scanPos;
        if (ccbuffer[cp + 1] == 'a'
                && ccbuffer[cp + 2] == 'c'
                && ccbuffer[cp + 3] == 'h'
                && ccbuffer[cp + 4] == 'e'
                && ccbuffer[cp + 5] == '-'
                && ccbuffer[cp + 6] == 'C'
                && ccbuffer[cp + 7] == 'o'
                && ccbuffer[cp + 8] == 'n'
                && ccbuffer[cp + 9] == 't'
                && ccbuffer[cp + 10] == 'r'
                && ccbuffer[cp + 11] == 'o'
                && ccbuffer[cp + 12] == 'l') {
            return true;
        }
        return false;
    }

    /**
     * 바이트 배열 구간 비교 공용 메소드.
     *
     * @param srcString       원본 바이트 배열
     * @param compString      비교 대상 바이트 배열
     * @param srcPos          원본 시작 위치
     * @param compPos         비교 시작 위치
     * @param matchingLength  비교 길이
     * @return true: 일치, false: 불일치
     */
    private boolean regionMatches(byte[] srcString, byte[] compString, int srcPos, int compPos, int matchingLength) {
        if (srcString.length - srcPos < matchingLength) {
            return false;
        }
        if (compString.length - compPos < matchingLength) {
            return false;
        }

        for (int i = 0; i < matchingLength; i++) {
            if (srcString[srcPos + i] != compString[compPos + i]) {
                return false;
            }
        }
        return true;
    }

    /** Cache-Control의 '=' 뒤 숫자를 읽어 콜백의 setCacheControl()로 전달 */
    private void parseMaxAge(HttpSession session, HeaderScanState scanState) {
        int limit, mark, cpos;
        limit = session.bufferLength;
        int st = (14 + 1) + scanState.cacheControlOffset;
        mark = st;

        for (cpos = st; cpos < limit; cpos++) {
            if (session.buffer[cpos] == '=') {
                mark = cpos;
            }
            if (session.buffer[cpos] == 0x0D) {
                break;
            }
        }

        if (cpos != limit && mark != st) {
            long plcs = 1L;
            long len = 0L;

            for (cpos = cpos - 1; cpos > mark; cpos--) {
                len = len + (session.buffer[cpos] - 48) * plcs;
                plcs = plcs * 10L;
            }

            if (session.callback != null) {
                session.callback.setCacheControl(len);
            }

        }
    }

    /**
     * 세션 버퍼의 헤더 끝 이후를 본문으로 하는 HttpResponse를 만든다.
     */
    private HttpResponse buildResponse(HttpSession session) throws IOException {
        return HttpResponse.createStream(session.buffer, session.headerEnd, session.bufferLength - session.headerEnd, session.gzip);
    }

    /**
     * 취소 요청 큐를 소진한다.
     * 각 취소 요청의 콜백에 현재 세션 목록을 전달한다.
     */
    private void drainCancelQueue() throws IOException {
        IDataObject cancelTask = null;
        cancelTask = (IDataObject) cancelQueue.poll();
        while (cancelTask != null) {
            cancelTask.callbackFunc(sessions, 0, 0);
            cancelTask = (IDataObject) cancelQueue.poll();
        }
    }

    /**
     * 대기 중인 취소 요청을 현재 세션에 적용해 취소 큐를 비우고 디스패처에서 다음 요청을 꺼낸다.
     */
    private Object pollCallback() throws IOException {
        Object cancelTaskList;
        drainCancelQueue();
        cancelTaskList = dispatcher.poll();
        return cancelTaskList;
    }

    /**
     * 대기 요청 하나를 꺼내 세션 풀의 세션에 담아 등록한다.
     *
     * @return 세션을 등록했으면 true
     */
    private boolean takeNextRequest() throws IOException {
        Object callback = pollCallback();
        if (callback != null && callback instanceof IDataObject) {
            HttpSession session = sessionPool.acquire();
            if (session != null) {
                session.submit((IDataObject) callback);
                addSession(session);
                return true;
            }
        }
        return false;
    }

    private void addSession(HttpSession session) {
        sessions.add(session);
    }

}
