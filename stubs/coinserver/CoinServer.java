/*
 * Stand-in for the crypto exchange's quote WebSocket that FormViewUpbit opens
 * (wss://api.upbit.com/websocket/v1, a fixed host this machine lacks). It listens with TLS on
 * 127.0.0.1:443 (the run's hosts file points the host there, its trust store trusts
 * stubs/coinserver/coin.p12), takes the WebSocket handshake and the client's subscription
 * ([{"ticket":..},{"type":"ticker","codes":[..]}]), and then sends, every TICK_MS, one binary frame
 * of UTF-8 JSON per subscribed code from its small market table, in the layout
 * SportsNewsModels.StockQuote reads: {"code", "price", "change_price", "change_rate", "volume"}.
 * Each tick moves a coin's price by a random step of up to 0.5% and adds to its volume.
 *
 *   java coinserver.CoinServer [port (443)]
 */
package coinserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLContext;

import standin.Tls;

public class CoinServer {
    private static final String STORE_PASSWORD = "coinserver";
    static final int TICK_MS = 500;

    /** The market: code, opening price, price now, volume. */
    final Map<String, double[]> market = new LinkedHashMap<>();
    private final ServerSocket listener;
    private final Random random = new Random();
    private final Gson gson = new Gson();

    public CoinServer(int port) throws Exception {
        market.put("KRW-BTC", new double[] {135_000_000, 135_000_000, 0});
        market.put("KRW-BCH", new double[] {720_000, 720_000, 0});
        market.put("KRW-ETH", new double[] {4_800_000, 4_800_000, 0});
        SSLContext ssl = Tls.context("stubs/coinserver/coin.p12", STORE_PASSWORD);
        listener = ssl.getServerSocketFactory().createServerSocket(port, 0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "CoinServer");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        listener.close();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                Thread t = new Thread(() -> serve(s), "CoinServer client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in))
                if (line.toLowerCase().startsWith("sec-websocket-key:"))
                    key = line.substring(line.indexOf(':') + 1).trim();
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            List<String> codes = subscription(new String(readFrame(in), StandardCharsets.UTF_8));
            socket.setSoTimeout(TICK_MS);
            while (true) {
                for (String code : codes)
                    frame(out, 0x2, quote(code));
                try {
                    int op = readFrameOp(in);
                    if (op == 0x8) {
                        frame(out, 0x8, new byte[0]);
                        return;
                    }
                } catch (java.net.SocketTimeoutException e) {
                    // the next tick
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** The codes of the ticker request that the market has. */
    private List<String> subscription(String text) {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray())
            if (e.getAsJsonObject().has("codes") && "ticker".equals(e.getAsJsonObject().get("type").getAsString()))
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("codes"))
                    if (market.containsKey(c.getAsString()))
                        codes.add(c.getAsString());
        return codes;
    }

    private synchronized byte[] quote(String code) {
        double[] m = market.get(code);
        m[1] = Math.max(1, Math.round(m[1] * (1 + (random.nextDouble() - 0.5) / 100)));
        m[2] += Math.round(random.nextDouble() * 1000) / 1000.0;
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("code", code);
        q.put("price", m[1]);
        q.put("change_price", m[1] - m[0]);
        q.put("change_rate", (m[1] - m[0]) / m[0]);
        q.put("volume", m[2]);
        return gson.toJson(q).getBytes(StandardCharsets.UTF_8);
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0)
                throw new IOException("closed");
            if (c != '\r')
                b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private int lastOp;

    private int readFrameOp(DataInputStream in) throws IOException {
        readFrame(in);
        return lastOp;
    }

    /** One client frame (masked, as clients send them), unmasked. */
    private byte[] readFrame(DataInputStream in) throws IOException {
        int b0 = in.readUnsignedByte();
        int b1 = in.readUnsignedByte();
        lastOp = b0 & 0x0f;
        long len = b1 & 0x7f;
        if (len == 126)
            len = in.readUnsignedShort();
        else if (len == 127)
            len = in.readLong();
        byte[] mask = new byte[4];
        if ((b1 & 0x80) != 0)
            in.readFully(mask);
        byte[] data = new byte[(int) len];
        in.readFully(data);
        for (int i = 0; i < data.length; i++)
            data[i] ^= mask[i % 4];
        return data;
    }

    private static synchronized void frame(OutputStream out, int op, byte[] data) throws IOException {
        out.write(0x80 | op);
        if (data.length < 126) {
            out.write(data.length);
        } else {
            out.write(126);
            out.write(data.length >> 8);
            out.write(data.length & 0xff);
        }
        out.write(data);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        new CoinServer(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("[stand-in quote WebSocket] listening on 127.0.0.1");
        Thread.currentThread().join();
    }
}
