/*
 * Sends one request frame over a TLS socket and decodes one reply, a 4-byte big-endian length
 * followed by that many bytes of JSON, into ResponseT. The caller fills outgoing and sets
 * onResponse and onError before send. send queues connectAndSend on a shared single-thread
 * scheduler, so exchanges from all clients run one at a time in submission order. connectAndSend
 * writes the request and passes each chunk it reads to consumeFrame until a frame completes, then
 * closes the socket.
 */
package com.seltavel.cloud;

import com.seltavel.cloud.converter.JsonMapper;
import com.seltavel.cloud.request.BaseResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient<ResponseT extends BaseResponse> {
    /**
     * Assigning a factory before the first connection replaces the default SSL factory.
     */
    public static SocketFactory socketFactory = null;

    public Class<ResponseT> responseType;
    public Socket socket;
    public ByteBuffer outgoing;
    /**
     * Held in write mode between chunks; it starts at 4096 bytes and grows as needed.
     */
    public ByteBuffer incoming;

    public Consumer<ResponseT> onResponse;
    public Consumer<Exception> onError;

    public SocketClient(Class<ResponseT> clazz) {
        this.responseType = clazz;
        this.incoming = ByteBuffer.allocate(4096);
    }

    public static SocketFactory getSocketFactory() {
        if (SocketClient.socketFactory == null) {
            synchronized (SocketClient.class) {
                if (SocketClient.socketFactory == null) {
                    SocketClient.socketFactory = SSLSocketFactory.getDefault();
                }
            }
        }

        return SocketClient.socketFactory;
    }

    /**
     * Created lazily by send and shared by every client, with a single thread.
     */
    public static ScheduledThreadPoolExecutor scheduler;

    /**
     * Returns true when the exchange is finished, whether with a response, an error result or an
     * over-long frame. Returns false when more bytes are needed.
     */
    public final boolean consumeFrame(byte[] buf, int len) throws IOException, JSONException {
        if (len > incoming.remaining()) {
            // Grows by whole 4096-byte blocks. Example: 1000 bytes free and a 4096-byte chunk
            // leave 3096 bytes short; ceil(3096/4096) is 1, so capacity grows by 4096.
            int n = (int) Math.ceil((double) (len - incoming.remaining()) / 4096.0) * 4096;
            ByteBuffer newIncoming = ByteBuffer.allocate(incoming.capacity() + n);
            incoming.flip();
            newIncoming.put(incoming);
            incoming = newIncoming;
        }
        incoming.put(buf, 0, len);

        // Saved so the buffer can go back to write mode if the frame is still incomplete.
        int pos = incoming.position();
        incoming.flip();

        // Fewer than 4 bytes means the length is not known yet.
        if (incoming.limit() >= 4) {
            int packetSize = incoming.getInt();
            if (incoming.remaining() == packetSize) {
                // 패킷 수신 완료
                String json = new String(incoming.array(), 4, packetSize, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(json);
                JsonMapper mapper = new JsonMapper();
                try{
                    mapper.fromJson(jsonObject, responseType);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                }
                mapper = new JsonMapper();
                ResponseT response = mapper.fromJson(jsonObject, responseType);
                // A result code of 0 goes to onResponse. Any other code goes to onError as a
                // CloudAPIException carrying the message, the code and the raw JSON.
                if (response.getResultCode() == 0) {
                    if (onResponse != null) {
                        onResponse.accept(response);
                    }
                } else {
                    if (onError != null) {
                        CloudAPIException e = new CloudAPIException(response.getResultMessage(), response.getResultCode(), jsonObject);
                        onError.accept(e);
                    }
                }
                return true;
            } else if (incoming.remaining() > packetSize) {
                // Cleared here, so the finally block in connectAndSend does not close it again.
                socket.close();
                socket = null;
                if (onError != null) {
                    onError.accept(new IOException("Frame longer than announced length"));
                }

                return true;
            }
        }

        // Puts position back at pos so the next chunk is appended. Limit is also left at pos, so
        // the next call takes the growth branch and copies the held bytes into a larger buffer.
        incoming.flip();
        incoming.limit(pos);
        incoming.position(pos);

        return false;
    }

    /**
     * Runs on the scheduler thread. The socket is closed once the exchange ends, and I/O or JSON errors
     * reach onError only when it is set.
     */
    private void connectAndSend() {
        Exception errorOccurred = null;

        try {
            // An existing socket is reused; otherwise a new one is created and connected.
            if (socket == null) {
                socket = SocketClient.getSocketFactory().createSocket();
                if (socket instanceof SSLSocket) {
                    SSLParameters params = ((SSLSocket) socket).getSSLParameters();
                    // With HTTPS endpoint identification, the TLS handshake checks the server
                    // certificate against the host name.
                    params.setEndpointIdentificationAlgorithm("HTTPS");
                    ((SSLSocket) socket).setSSLParameters(params);
                }
                socket.connect(new InetSocketAddress(Config.getInstance().serverHost, Config.getInstance().serverPort), Config.getInstance().serverConnectTimeout);
                // A read that exceeds this timeout throws SocketTimeoutException. That is an
                // IOException, so it reaches onError.
                socket.setSoTimeout(Config.getInstance().serverSocketTimeout);
            }

            OutputStream os = socket.getOutputStream();
            // Writes outgoing from index 0 up to its limit, so the caller must set the limit to
            // the end of the request.
            os.write(outgoing.array(), 0, outgoing.limit());
            byte[] buf = new byte[4096];

            // 패킷 수신 완료될 때까지 반복
            while (true) {
                int len = socket.getInputStream().read(buf);
                // If the stream ends before a full frame arrives, the loop stops and neither
                // callback runs.
                if (len <= 0) {
                    break;
                }

                // 패킷 처리
                if (consumeFrame(buf, len)) {
                    break;
                }
            }

            // The finally block still closes the socket after this return.
            return;
        } catch (IOException e) {
            errorOccurred = e;
        } catch (JSONException e) {
            errorOccurred = e;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
            }
        }

        // Reached only after a caught IOException or JSONException. Other runtime exceptions
        // escape to the scheduler thread.
        if (onError != null) {
            onError.accept(errorOccurred);
        }
    }

    public SocketClient<ResponseT> send() {
        if (SocketClient.scheduler == null) {
            synchronized (SocketClient.class) {
                if (SocketClient.scheduler == null) {
                    // The queue of this executor is unbounded, so AbortPolicy rejects tasks only
                    // after shutdown.
                    SocketClient.scheduler = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.AbortPolicy());
                }
            }
        }

        // Returns at once; the callbacks later run on the scheduler thread.
        SocketClient.scheduler.execute(() -> connectAndSend());

        return this;
    }
}
