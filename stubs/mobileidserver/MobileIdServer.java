/*
 * Stand-in for the Mobile ID relying-party server that MobileIdAppManager posts to (its fixed
 * https hosts, real and beta, which this machine lacks). It listens with TLS on 127.0.0.1:443 (the
 * run's hosts file points both hosts there, its trust store trusts
 * stubs/mobileidserver/mobileid.p12) and answers the manager's two calls:
 *   POST /v1/mip/biz/open  {serviceCode, interfaceType, submitMode, ..., metadata}
 *        -> {"trxcode", "message"}: a new transaction code, and the request the wallet app is
 *           handed on APP2APP (the code, the service code and the interface type, as JSON)
 *   POST /v1/mip/biz/send  {trxcode, metadata {ACT_NO, ...}}
 *        -> {"trxcode", "result":"OK"} for a code it gave out and that is not yet sent
 * Anything else is answered 400 with {"code", "message"}, as the manager reads a failure.
 *
 *   java mobileidserver.MobileIdServer [port (443)]
 */
package mobileidserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.Tls;

public class MobileIdServer {
    private static final String STORE_PASSWORD = "mobileidserver";

    private final HttpsServer server;
    /** Transaction code -> whether its SEND has come. */
    private final Map<String, Boolean> transactions = new ConcurrentHashMap<>();

    public MobileIdServer(int port) throws Exception {
        server = Tls.server("stubs/mobileidserver/mobileid.p12", STORE_PASSWORD, port);
        server.createContext("/v1/mip/biz/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        try {
            JsonObject req = new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            String call = ex.getRequestURI().getPath().substring("/v1/mip/biz/".length());
            if (!"POST".equals(ex.getRequestMethod()) || req == null || !req.has("metadata")) {
                status = fail(reply, "MIP-400", "bad request");
            } else if (call.equals("open")) {
                String service = req.has("serviceCode") ? req.get("serviceCode").getAsString() : "";
                if (service.isEmpty() || !req.has("interfaceType")) {
                    status = fail(reply, "MIP-401", "serviceCode and interfaceType are required");
                } else {
                    String code = UUID.randomUUID().toString().replace("-", "");
                    transactions.put(code, false);
                    JsonObject wallet = new JsonObject();
                    wallet.addProperty("trxcode", code);
                    wallet.addProperty("serviceCode", service);
                    wallet.addProperty("interfaceType", req.get("interfaceType").getAsString());
                    reply.addProperty("trxcode", code);
                    reply.addProperty("message", wallet.toString());
                }
            } else if (call.equals("send")) {
                String code = req.has("trxcode") ? req.get("trxcode").getAsString() : "";
                if (!transactions.replace(code, false, true)) {
                    status = fail(reply, "MIP-404", "unknown or finished trxcode");
                } else {
                    reply.addProperty("trxcode", code);
                    reply.addProperty("result", "OK");
                }
            } else {
                status = fail(reply, "MIP-405", "unknown call " + call);
            }
        } catch (RuntimeException e) {
            status = fail(reply, "MIP-400", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static int fail(JsonObject reply, String code, String message) {
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return 400;
    }

    public static void main(String[] args) throws Exception {
        new MobileIdServer(args.length > 0 ? Integer.parseInt(args[0]) : 443);
    }
}
