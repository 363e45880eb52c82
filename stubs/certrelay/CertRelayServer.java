/*
 * Stand-in for the certificate relay server that moves a certificate from a PC to the phone
 * (CertificateHelper.getCertImportAuthCode through com.selvetra.ks.KSHsaNet, reached at
 * KSNet.serverHost on CertificateHelper.SERVER_CERT_RELAY_PORT). It speaks KSHsaNet's protocol:
 * frames of a 4-byte length (counting the flag), a flag byte and the data; KSClient's key exchange
 * (EC P-256, session key and IV from SHA-256 of the shared secret) and SEED-CBC after it. The
 * reference number the phone sends (a resident number) must be 13 digits, else the request is
 * refused and the connection closed. Otherwise the phone gets a new 8-digit auth code and waits on
 * the same connection until the PC side exports a certificate and key under that code (export),
 * which are relayed as certificate length (2 bytes) + certificate + key.
 */
package certrelay;

import com.selvetra.ks.KSUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;

public class CertRelayServer implements Closeable {
    private static final byte FLAG_KEY_EXCHANGE = 0x01;
    private static final byte FLAG_REQUEST_NUMBER = 0x30;
    private static final byte FLAG_CERTIFICATE = 0x31;

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    /** Phones waiting for a certificate, by the auth code they were given. */
    private final Map<String, BlockingQueue<byte[]>> waiting = new ConcurrentHashMap<>();

    public CertRelayServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "cert-relay");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The auth codes handed out whose phone still waits. */
    public Set<String> waitingCodes() {
        return waiting.keySet();
    }

    /** The PC side: relays a certificate and its key to the phone that holds authCode. */
    public boolean export(String authCode, byte[] cert, byte[] key) {
        BlockingQueue<byte[]> queue = waiting.get(authCode);
        if (queue == null) {
            return false;
        }
        byte[] data = new byte[2 + cert.length + key.length];
        data[0] = (byte) (cert.length >>> 8);
        data[1] = (byte) cert.length;
        System.arraycopy(cert, 0, data, 2, cert.length);
        System.arraycopy(key, 0, data, 2 + cert.length, key.length);
        return queue.offer(data);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket socket) {
        String code = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] clientKey = readToken(in, FLAG_KEY_EXCHANGE);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = generator.generateKeyPair();
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(pair.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(clientKey)), true);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            byte[] key = Arrays.copyOfRange(hash, 0, 16);
            byte[] iv = Arrays.copyOfRange(hash, 16, 32);
            byte[] sid = new byte[16];
            random.nextBytes(sid);
            byte[] pub = pair.getPublic().getEncoded();
            byte[] reply = new byte[2 + sid.length + pub.length];
            reply[1] = (byte) sid.length;
            System.arraycopy(sid, 0, reply, 2, sid.length);
            System.arraycopy(pub, 0, reply, 2 + sid.length, pub.length);
            writeToken(out, reply, FLAG_KEY_EXCHANGE);

            byte[] refNum = KSUtil.decryptSeed(readToken(in, FLAG_REQUEST_NUMBER), key, iv);
            if (refNum == null || !new String(refNum, StandardCharsets.US_ASCII).matches("\\d{13}")) {
                return; // refused: the phone reads the closed connection
            }
            BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(1);
            do {
                code = String.format("%08d", random.nextInt(100000000));
            } while (waiting.putIfAbsent(code, queue) != null);
            writeToken(out, KSUtil.encryptSeed(code.getBytes(StandardCharsets.US_ASCII), key, iv), FLAG_REQUEST_NUMBER);

            byte[] relayed = queue.poll(10, TimeUnit.MINUTES);
            if (relayed != null) {
                writeToken(out, KSUtil.encryptSeed(relayed, key, iv), FLAG_CERTIFICATE);
            }
        } catch (Exception e) {
            // the phone went away or sent something else: the connection ends
        } finally {
            if (code != null) {
                waiting.remove(code);
            }
        }
    }

    private static byte[] readToken(DataInputStream in, byte expectedFlag) throws IOException {
        int len = in.readInt();
        if (len < 1 || len > 32768) {
            throw new IOException("bad length " + len);
        }
        byte flag = in.readByte();
        byte[] data = new byte[len - 1];
        in.readFully(data);
        if (flag != expectedFlag) {
            throw new IOException("unexpected flag " + flag);
        }
        return data;
    }

    private static void writeToken(OutputStream out, byte[] data, byte flag) throws IOException {
        int len = data.length + 1;
        byte[] frame = new byte[4 + len];
        frame[0] = (byte) (len >>> 24);
        frame[1] = (byte) (len >>> 16);
        frame[2] = (byte) (len >>> 8);
        frame[3] = (byte) len;
        frame[4] = flag;
        System.arraycopy(data, 0, frame, 5, data.length);
        out.write(frame);
        out.flush();
    }

    /**
     * Runs the relay on this machine: java certrelay.CertRelayServer [port] signCert.der signPri.key.
     * Each auth code typed on standard input (as the PC's export screen takes it) relays the two files.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9500;
        CertRelayServer relay = new CertRelayServer(port);
        System.out.println("certificate relay on 127.0.0.1:" + port);
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = stdin.readLine()) != null; ) {
            if (args.length < 3) {
                continue;
            }
            boolean sent = relay.export(line.trim(), Files.readAllBytes(Paths.get(args[1])), Files.readAllBytes(Paths.get(args[2])));
            System.out.println(sent ? "relayed" : "no phone waits for " + line.trim());
        }
        relay.close();
    }
}
