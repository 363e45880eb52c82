/*
 * Builds and sends one framed request. The constructor fills the shared header from the subclass's
 * RequestType and the Config, CloudPrefs and Client singletons. Each send call serializes the
 * whole object through JsonMapper, hands the bytes to a new SocketClient and lets its callbacks
 * deliver the typed reply.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.Client;
import com.seltavel.cloud.Config;
import com.seltavel.cloud.CloudPrefs;
import com.seltavel.cloud.SocketClient;
import com.seltavel.cloud.converter.JsonMapper;
import com.seltavel.cloud.converter.JsonName;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Base of every request: the subclass's RequestType gives the operation, and ResultT is the reply
 * type.
 */
public abstract class ApiRequest<ResultT extends BaseResponse> {
    @JsonName("operate")
    private final String operation;

    @JsonName("api_key")
    private final String apiKey;

    @JsonName("site_code")
    private final String siteCode;

    private final String version;

    @JsonName("uuid")
    private final String uuid;

    public ApiRequest() {
        RequestType endpoint = getClass().getAnnotation(RequestType.class);
        // A subclass without RequestType fails here with NullPointerException.
        Objects.requireNonNull(endpoint);
        operation = endpoint.value();
        apiKey = Config.getInstance().apiKey;
        siteCode = Config.getInstance().siteCode;
        // This is the fixed "1.2.0" whenever Client.getUseUcpuid() is true at construction, and
        // otherwise Config's protocolVersion.
        version = Client.getUseUcpuid() ? "1.2.0" : Config.getInstance().protocolVersion;
        uuid = CloudPrefs.getInstance().getUuid();
    }

    @SuppressWarnings("unchecked")
    public void send(Consumer<ResultT> onSuccess, Consumer<Exception> onError) {
        // This works only when the concrete class extends ApiRequest<X> directly; a deeper
        // subclass gets a plain Class here, and the cast throws ClassCastException.
        Class<ResultT> clazz = (Class<ResultT>) ((ParameterizedType) getClass().
            getGenericSuperclass()).getActualTypeArguments()[0];
        SocketClient<ResultT> socketClient = new SocketClient<>(clazz);
        JSONObject json = new JsonMapper().toJsonObject(this);
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        // Length-prefixed frame: 4-byte payload size followed by the UTF-8 JSON
        socketClient.outgoing = ByteBuffer.allocate(bytes.length + 4);
        // ByteBuffer writes the int big-endian by default, so 10 JSON bytes give a 14-byte buffer
        // starting 00 00 00 0A.
        socketClient.outgoing.putInt(bytes.length);
        socketClient.outgoing.put(bytes);
        ((Buffer) socketClient.outgoing).flip();
        socketClient.onResponse = onSuccess;
        socketClient.onError = onError;
        socketClient.send();
    }
}
