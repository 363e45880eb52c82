/*
 * Stand-in for the broker's trading server (not reachable from here): one client connection.
 * The frame is the client's (PacketHeaderBase, PacketManager.buildPacket, PacketReceiver): STX,
 * size (2 bytes, big-endian, the frame less 4), flag (high nibble: 0x10 encrypted, 0x20 LZO, 0x40
 * LZO body; low nibble: 1 first, 2 middle, 3 last fragment), request id, command, body, ETX.
 * Commands: 'X' key exchange (KSClient: EC P-256, SHA-256 of the secret gives the SEED key and IV),
 * 'z' heartbeat, 'E' TR (answered by 'E' blocks, a 'P' message and the end 'F'), 'A'/'B'/'C'
 * real-time registration and 'D' records.
 */
package tradeserver;

import com.norsania.mi.ocr.IntHolder;
import com.norsania.mi.ocr.LzoCodec;
import com.selvetra.ks.KSUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyAgreement;

public class Session implements Runnable {
    static final int FRAGMENT = 3065;

    private final TradeServer server;
    private final Socket socket;
    private final OutputStream out;
    private byte[] key;
    private byte[] iv;
    /** The secure channel's session id, the key the client's secure keypad encrypts with. */
    byte[] sessionId;
    private final Map<Integer, ByteArrayOutputStream> pending = new HashMap<>();
    /** Real-time registrations: code ('S3', ...) to the keys asked for. */
    final Map<String, Set<String>> real = new ConcurrentHashMap<>();
    /** The account of a logged-in user, null before the login. */
    public volatile TradeServer.Account user;

    Session(TradeServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                if (in.read() != 2)
                    break;
                int size = in.readUnsignedShort();
                byte[] rest = new byte[size + 1];
                in.readFully(rest);
                byte[] body = new byte[size - 3];
                System.arraycopy(rest, 3, body, 0, body.length);
                receive(rest[0], rest[1] & 0xFF, rest[2], body);
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            server.sessions.remove(this);
        }
    }

    private void receive(byte flag, int rqId, byte cmd, byte[] body) throws Exception {
        if ((flag & 0x10) != 0 && body.length > 0)
            body = KSUtil.decryptSeed(body, key, iv);
        if ((flag & 0x20) != 0 && body.length > 0) {
            byte[] buf = new byte[body.length * 100 + 1024];
            IntHolder len = new IntHolder();
            LzoCodec.lzo1x_decompress(body, 0, body.length, buf, len);
            body = java.util.Arrays.copyOf(buf, len.intValue());
        }
        ByteArrayOutputStream whole = pending.computeIfAbsent(rqId, k -> new ByteArrayOutputStream());
        whole.write(body);
        if ((flag & 0x0F) != 3)
            return;
        pending.remove(rqId);
        byte[] data = whole.toByteArray();
        byte secure = (byte) (flag & 0x10);
        switch (cmd) {
            case 'X':
                send('X', rqId, (byte) 0, keyExchange(data));
                break;
            case 'z':
                send('z', rqId, secure, data);
                break;
            case 'E':
                transaction(rqId, secure, data);
                break;
            case 'A': case 'B': case 'C':
                register(cmd, data);
                break;
            default:
                // user, account and id notices ('O', 'T', 'N', ...): the client waits for no answer
                server.log("command " + (char) cmd);
        }
    }

    private byte[] keyExchange(byte[] clientKey) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(clientKey)), true);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        key = java.util.Arrays.copyOfRange(hash, 0, 16);
        iv = java.util.Arrays.copyOfRange(hash, 16, 32);
        byte[] sid = new byte[16];
        new SecureRandom().nextBytes(sid);
        sessionId = sid;
        byte[] pub = pair.getPublic().getEncoded();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(0);
        reply.write(sid.length);
        reply.write(sid);
        reply.write(pub);
        server.log("secure channel key exchange");
        return reply.toByteArray();
    }

    private void transaction(int rqId, byte secure, byte[] data) throws IOException {
        String trCode = new String(data, 0, 5, Tr.CS).trim();
        String media = new String(data, 10, 2, Tr.CS);
        int headerSize = Integer.parseInt(new String(data, 15, 3, Tr.CS).trim());
        // Data header type 6 (ServiceHeader) carries the TR code that the TR header gives as "INVTR";
        // the reply carries it back, and the client takes the reply's TR code from it.
        boolean service = data[14] == 6 && headerSize >= 11;
        if (service)
            trCode = new String(data, 22, 11, Tr.CS).trim();
        int start = Math.min(22 + headerSize, data.length);
        byte[] dataHeader = service ? java.util.Arrays.copyOfRange(data, 22, start) : new byte[0];
        Tr.Request req = new Tr.Request(trCode, media, java.util.Arrays.copyOfRange(data, start, data.length), this);
        Tr.Reply reply = new Tr.Reply();
        Tr.Handler handler = server.handlers.get(trCode);
        server.log("TR " + trCode + (handler == null ? " (no handler)" : ""));
        try {
            if (handler == null)
                reply.message("99999", "처리할 수 없는 전문입니다 (" + trCode + ")");
            else
                handler.handle(req, reply);
        } catch (Exception e) {
            reply.message("99998", "서버 처리 오류 (" + e + ")");
        }
        if (reply.msgCode != null)
            send('P', rqId, secure, new Tr.Fields().str(reply.msgCode, 5).str(reply.message, 80).bytes());
        for (int i = 0; i < reply.blocks.size(); i++) {
            byte[] head = new Tr.Fields().str(trCode, 5).str("00000", 5).str(media, 2).str("0", 1)
                    .raw(new byte[] {0, (byte) (service ? 6 : 0)}).str(String.format("%03d", dataHeader.length), 3).str("0000", 4)
                    .raw(dataHeader).str(reply.names.get(i), 16).bytes();
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(head);
            block.write(reply.blocks.get(i));
            send('E', rqId, secure, block.toByteArray());
        }
        send('F', rqId, (byte) 0, new byte[0]);
    }

    private void register(byte cmd, byte[] data) throws IOException {
        String bc = new String(data, 0, 2, Tr.CS);
        String keys = new String(data, 3, Math.max(data.length - 4, 0), Tr.CS);
        int keyLength = server.market.keyLength(bc, keys.length());
        Set<String> set = real.computeIfAbsent(bc, k -> ConcurrentHashMap.newKeySet());
        for (int i = 0; i + keyLength <= keys.length() && keyLength > 0; i += keyLength) {
            String k = keys.substring(i, i + keyLength);
            if (cmd == 'B') {
                set.remove(k);
            } else {
                set.add(k);
                if (cmd == 'C')
                    real(bc, k);
            }
        }
        if (keyLength == 0 && cmd != 'B')
            set.add("");
        server.log("real " + (char) cmd + " " + bc + " [" + keys + "]");
    }

    /** Sends the record of bc for key, when the market has one. */
    void real(String bc, String key) throws IOException {
        byte[] record = server.market.record(bc, key);
        if (record == null)
            return;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int len = 3 + record.length;
        body.write(len >> 8);
        body.write(len);
        body.write(bc.getBytes(Tr.CS));
        body.write('0');
        body.write(record);
        send('D', 0xFF, (byte) 0, body.toByteArray());
    }

    /** Writes body as fragments of the client's size, each encrypted on its own when secure. */
    synchronized void send(int cmd, int rqId, byte secure, byte[] body) throws IOException {
        int offset = 0;
        do {
            int len = Math.min(FRAGMENT, body.length - offset);
            byte frag = offset == 0 ? (byte) (offset + len >= body.length ? 3 : 1) : (byte) (offset + len >= body.length ? 3 : 2);
            byte[] part = java.util.Arrays.copyOfRange(body, offset, offset + len);
            if (secure != 0 && part.length > 0)
                part = KSUtil.encryptSeed(part, key, iv);
            int size = 6 + part.length + 1 - 4;
            byte[] frame = new byte[part.length + 7];
            frame[0] = 2;
            frame[1] = (byte) (size >> 8);
            frame[2] = (byte) size;
            frame[3] = (byte) (secure | frag);
            frame[4] = (byte) rqId;
            frame[5] = (byte) cmd;
            System.arraycopy(part, 0, frame, 6, part.length);
            frame[frame.length - 1] = 3;
            out.write(frame);
            offset += len;
        } while (offset < body.length);
        out.flush();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
    }
}
