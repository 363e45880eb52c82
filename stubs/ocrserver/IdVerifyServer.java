/*
 * Stand-in for the ID-verification server that the OCR module uploads to (OCRManager's host, which
 * this machine lacks). It listens with TLS on 127.0.0.1 (the run's hosts file points the module's
 * host there, its trust store trusts stubs/ocrserver/idverify.p12) and takes the three multipart
 * uploads: /idv/reqidv (ID re-confirmation), /api/bypass (ID card images) and /api/bypassAttach
 * (paper images). The encrypted fields and images are opened with the module's key (AES, ECB,
 * PKCS#5); a request passes when its ID number is 13 digits, the name is given and each image
 * opens. It answers {"result":200|400,"description":...}.
 */
package ocrserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.Tls;

public class IdVerifyServer {
    private static final String STORE_PASSWORD = "ocrserver";

    private final HttpsServer server;
    private final byte[] key;

    public IdVerifyServer(int port, byte[] key) throws Exception {
        this.key = key;
        server = Tls.server("stubs/ocrserver/idverify.p12", STORE_PASSWORD, port);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        String error;
        if (!"POST".equals(ex.getRequestMethod()) || ct == null || !ct.contains("boundary=")) {
            error = "multipart POST expected";
        } else {
            Map<String, byte[]> parts = parts(body, ct.substring(ct.indexOf("boundary=") + 9).trim());
            if (path.equals("/idv/reqidv"))
                error = check(parts, new String[]{"custNo", "custNm", "custIssDt"}, "custNo", "custNm", new String[]{"srcFile"});
            else if (path.equals("/api/bypass"))
                error = check(parts, new String[]{"sAccountNo", "sIDNum", "sIDName", "sIssuDay"}, "sIDNum", "sIDName", new String[]{"IdCard", "IdCrop"});
            else if (path.equals("/api/bypassAttach"))
                error = check(parts, new String[]{"actNo"}, null, null, images(parts));
            else
                error = "unknown service " + path;
        }
        String json = "{\"result\":" + (error == null ? 200 : 400) + ",\"description\":\"" + (error == null ? "OK" : error) + "\"}";
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Opens the encrypted text fields and images in place; the first fault found, or null. */
    private String check(Map<String, byte[]> parts, String[] encrypted, String idField, String nameField, String[] images) {
        for (String f : encrypted) {
            byte[] v = parts.get(f);
            byte[] plain = v == null ? null : v.length == 0 ? v : decrypt(Base64.getDecoder().decode(v));
            if (plain == null)
                return f + " does not open";
            parts.put(f, plain);
        }
        if (idField != null && !new String(parts.get(idField), StandardCharsets.UTF_8).matches("\\d{13}"))
            return idField + " is no 13-digit ID number";
        if (nameField != null && parts.get(nameField).length == 0)
            return nameField + " is empty";
        if (images.length == 0)
            return "no image";
        for (String f : images) {
            byte[] v = parts.get(f);
            byte[] plain = v == null || v.length == 0 ? null : decrypt(v);
            if (plain == null || plain.length == 0)
                return f + " does not open";
            parts.put(f, plain);
        }
        return null;
    }

    private static String[] images(Map<String, byte[]> parts) {
        return parts.keySet().stream().filter(k -> k.matches("\\d{3}")).toArray(String[]::new);
    }

    private byte[] decrypt(byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The multipart body's parts by name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-'))
                break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next)
                break;
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                ByteArrayOutputStream v = new ByteArrayOutputStream();
                v.write(body, headEnd + 4, next - headEnd - 4);
                out.put(name, v.toByteArray());
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++)
                if (a[i + j] != b[j])
                    continue outer;
            return i;
        }
        return -1;
    }
}
