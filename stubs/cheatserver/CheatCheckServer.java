/*
 * Stand-in for the fraud-report lookup service that GMManager.CheckTheCheat asks through
 * CheatCheckApi (the service and its shared key are not this build's). It listens on the address
 * of the app's setting "cheatcheck.url" (system/appconfig.dat: http on this machine) and answers a
 * posted {"keyword_type", "keyword"} from a small table of reported accounts and phone numbers
 * (digits compared, type ignoring case): {"caution":"Y"} for a reported one, else "N". The reply
 * is AES/CBC/PKCS5Padding with the settings' "cheatcheck.key" and "cheatcheck.iv", then Base64,
 * as CheatCheckApi.AES_Decode undoes it.
 *
 *   java cheatserver.CheatCheckServer [settings file (src/main/assets/system/appconfig.dat)]
 */
package cheatserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CheatCheckServer {

    /** The reported numbers: type, number. */
    static final String[][] REPORTED = {
        {"account", "3021234567891"},
        {"account", "1002345678901"},
        {"phone", "01098765432"},
        {"phone", "0701234567"},
    };

    private final HttpServer server;
    private final Map<String, String> settings = new HashMap<>();

    public CheatCheckServer(File settingsFile) throws Exception {
        for (String line : Files.readAllLines(settingsFile.toPath(), StandardCharsets.ISO_8859_1)) {
            int eq = line.indexOf('=');
            if (eq > 0)
                settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        URL url = new URL(settings.get("cheatcheck.url"));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        byte[] out;
        int code = 200;
        try {
            JsonObject req = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject reply = new JsonObject();
            reply.addProperty("caution", reported(req.get("keyword_type").getAsString(), req.get("keyword").getAsString()) ? "Y" : "N");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(settings.get("cheatcheck.key").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(settings.get("cheatcheck.iv").getBytes(StandardCharsets.UTF_8)));
            out = Base64.getEncoder().encode(cipher.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            code = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static boolean reported(String type, String keyword) {
        String digits = keyword.replaceAll("[^0-9]", "");
        for (String[] r : REPORTED)
            if (r[0].equalsIgnoreCase(type.trim()) && r[1].equals(digits))
                return true;
        return false;
    }

    public static void main(String[] args) throws Exception {
        new CheatCheckServer(new File(args.length > 0 ? args[0] : "src/main/assets/system/appconfig.dat"));
    }
}
