/*
 * Keeps one process-wide MQTT connection built on a Paho MqttAsyncClient and reports its life
 * cycle through BinderCallback. MqttBinder.connect stores the user name and the app key (as
 * password) in static fields. It then creates a connection, or reuses the existing one when
 * protocol, URL, keep-alive and user name match, and finally bumps a persisted close id.
 * MqttConnection.start connects; on success it subscribes to the topic named by the password and
 * calls onBound, where a caller can schedule a delayed disconnect keyed by that close id. Each
 * arriving payload is rebroadcast to PushReceiver as a string extra.
 */
package com.tms.sdk.push.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.SharedPrefs;
import com.norsania.mi.ocr.SslSocketFactoryUtil;
import com.tms.sdk.push.PushReceiver;

import java.io.ByteArrayInputStream;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.logging.MLog;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttBinder {

    /**
     * Wraps one client and its connect options. Both are created lazily and set back to null when
     * building fails or a disconnect completes, so connect can rebuild them.
     */
    public static class MqttConnection {

        private MqttConnectOptions connectOptions;
        private MqttAsyncClient client;

        private Context context;
        private BinderCallback listener;
        /**
         * Read by MqttBinder.connect to decide whether this connection can be reused.
         */
        public String protocol;
        private int keepAlive;
        private String serverUri;

        private MqttConnection(Context context, String protocol, String serverUri, int keepAlive){
            this.context = context;
            this.protocol = protocol;
            this.serverUri = serverUri;
            this.keepAlive = keepAlive;
        }

        /**
         * On failure the client stays null, and a later connect call retries creating it and
         * skips connecting if that fails again.
         */
        private void createClient(String serverUri) {
            try {
                // The static user name doubles as the MQTT client id, and MemoryPersistence keeps
                // in-flight QoS 1 state only in memory.
                client = new MqttAsyncClient(serverUri, userName, new MemoryPersistence());
            } catch (MqttException e) {
                Logger3.e(MLog.getMessageByResponseCode(e.toString()));
            }
        }
        /**
         * If the SSL socket factory cannot be built, the method returns early and leaves the
         * options null, so connect does not proceed with them.
         */
        private void buildConnectOptions() {
            connectOptions = new MqttConnectOptions();
            try {
                // Only the "ssl" scheme gets a custom socket factory; any other scheme uses the
                // client's default one.
                if ("ssl".equals(protocol)) {
                    String key = DataKeyUtil.getDBKey(context, "ssl_sign_key");
                    String pass = DataKeyUtil.getDBKey(context, "ssl_sign_pass");
                    connectOptions.setSocketFactory(SslSocketFactoryUtil.createSocketFactory(new ByteArrayInputStream(key.getBytes()), pass));
                }
            } catch (Exception e2) {
                Logger3.e("[[ ConnectInfo ]] " + e2.getMessage());
                connectOptions = null;
                return;
            }
            // With a clean session the broker keeps no subscriptions between connects, so the
            // subscribe in connectListener must run after every successful connect, as it does.
            // The keep-alive is in seconds.
            connectOptions.setCleanSession(true);
            connectOptions.setKeepAliveInterval(keepAlive);//60
            connectOptions.setUserName(userName);
            connectOptions.setPassword(password.toCharArray());
            connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        }

        /***
         *  Private Connection Handler
         */

        public int retryCount;
        /**
         * Runs on the main looper and disconnects only when the message id equals the current
         * connectCount. For example, a close scheduled as 1005 is ignored once a later
         * MqttBinder.connect has moved the count to 1006.
         */
        private Handler closeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final int next = msg.what;
                if (next == connectCount) {
                    removeMessages(connectCount);
                    MqttConnection.this.disconnect();
                }
            }
        };
        private IMqttActionListener connectListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                try {
                    // A successful connect resets retryCount to 0, then subscribes with QoS 1 to
                    // the topic named by the password, which is the app key.
                    retryCount = 0;
                    client.subscribe(password, 1);
                    if (listener != null) {
                        listener.onBound(MqttBinder.connection);
                    }
                } catch (MqttException e) {
                    Logger3.e("[[ onSuccess ]] " + MLog.getMessageByResponseCode(e.toString()));
                }
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable cause) {
                if (cause != null) {
                    Logger3.w("[[ onFailure ]] currentUri:" + client.getCurrentServerURI() + " " + MLog.getMessageByResponseCode(cause.toString()));
                } else {
                    Logger3.w("[[ onFailure ]] currentUri:" + client.getCurrentServerURI());
                }

                try {
                    // Blocks the calling thread for 2 s before disconnecting.
                    Thread.sleep(2000);
                } catch (Exception e){
                }
                Logger3.d("[[ onFailure ]] currentCnt(" + retryCount + ")");
                // Both branches disconnect. Over consecutive failures retryCount only alternates
                // 0, 1, 0.
                if(1 > retryCount) {
                    retryCount += 1;
                    try {
                        MqttConnection.this.disconnect();
                    } catch (Exception ee) {
                        Logger3.w("[[ onFailure ]] retryConnect: " + ee.getMessage());
                    }
                } else {
                    try {
                        retryCount = 0;
                        MqttConnection.this.disconnect();
                    } catch (Exception ee) {
                        Logger3.w(ee.getMessage());
                    }
                }
            }
        };
        private MqttCallback mqttCallback = new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                // Only logs; nothing here reconnects after a lost connection.
                if (cause == null) {
                    Logger3.w("[[ connectionLost ]]");
                } else {
                    Logger3.w("[[ connectionLost ]]" + MLog.getMessageByResponseCode(cause.toString()));
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                if (message == null) {
                    Logger3.w("[[ messageArrived ]] message is empty");
                    return;
                }
                final byte[] payload = message.getPayload();
                if (payload == null) {
                    Logger3.w("[[ messageArrived ]] message payload is empty");
                    return;
                }
                // The topic is ignored, and the bytes are decoded with the platform default
                // charset.
                final String strPayload = new String(payload);
                // An explicit intent to PushReceiver carries the payload under the mosquitto
                // message extra.
                Intent intent = new Intent(context, PushReceiver.class);
                intent.setAction("org.mosquitto.android.mqtt.MSGRECVD");
                intent.putExtra("org.mosquitto.android.mqtt.MSG", strPayload);
                context.sendBroadcast(intent);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        };

        public void cancelScheduledClose() {
            closeHandler.removeMessages(connectCount);
        }

        public void scheduleClose(long delayTimeMillis) {
            // Adds a fixed 5000 ms margin, so a 60,000 ms request fires after 65,000 ms. The
            // message id is connectCount at the time of scheduling.
            closeHandler.sendEmptyMessageDelayed(connectCount, delayTimeMillis + 5000);
        }

        /**
         * Synchronized with start. When the client or options are missing, the options are rebuilt
         * and a client is created only if none exists. If either is still missing, it logs and
         * returns without connecting.
         */
        private final synchronized void connect() {
            try {
                if (client == null || connectOptions == null) {
                    buildConnectOptions();
                    if (client == null) {
                        createClient(serverUri);
                    }
                }
                if (client == null || connectOptions == null) {
                    Logger3.w("[[ start ]] client or options are not ready");
                    return;
                }
                client.setCallback(mqttCallback);
                // userName is passed as the user context that comes back in the token. Completion
                // arrives asynchronously through connectListener.
                client.connect(connectOptions, userName, connectListener);
            } catch (MqttSecurityException mse) {
                Logger3.e("[[ start ]] " + mse.getMessage());
            } catch (MqttException me) {
                Logger3.e("[[ start ]] " + MLog.getMessageByResponseCode(me.toString()));
            }
        }

        /**
         * Graceful close used by the close timer and by connect failures. It disconnects with a
         * zero quiesce timeout; on success it closes the client, sets it to null so the next
         * connect builds a fresh one, and calls onFinish. It does nothing when the client is null
         * or not connected.
         */
        private void disconnect() {
            if (client == null) {
                Logger3.w("[[ disconnect ]] client is null");
                return;
            }

            boolean isConnect = client.isConnected();
            Logger3.i("[[ close ]] isConnect: " + isConnect);

            if (!isConnect) {
                return;
            }

            try {
                client.disconnect(0, userName, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        Logger3.d("[[ close, onSuccess ]] ");
                        try {
                            client.close();
                            Logger3.i("[[ close, isConnect ]] " + client.isConnected());
                        } catch (MqttException me) {
                            Logger3.w("Client is not close: " + me.getMessage());
                        } finally {
                            client = null;
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        Logger3.d("[[ close, onFailure ]] ");
                    }
                });
            } catch (MqttException e) {
                Logger3.w("[[ close ]] " + MLog.getMessageByResponseCode(e.toString()));
            } catch (Exception ee) {
            }
        }

        /**
         * Used before replacing a connection. An unconnected client is closed and dropped at once;
         * a connected one is dropped only after disconnect succeeds. onFinish is never called
         * here.
         */
        private void forceClose() {
            if (client == null) {
                Logger3.w("[[ forceClose ]] client is null");
                return;
            }
            boolean isConnect = client.isConnected();
            Logger3.i("[[ close ]] isConnect: " + isConnect);
            if (!isConnect) {
                try {
                    client.close();
                } catch (MqttException ignored) {
                } finally {
                    client = null;
                }
                return;
            }

            try {
                client.disconnect(0, userName, new IMqttActionListener() {
                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        Logger3.d("[[ close, onFailure ]] ");
                    }

                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        Logger3.d("[[ close, onSuccess ]] ");
                        try {
                            client.close();
                            client = null;
                        } catch (MqttException ignored) {
                        } finally {
                            client = null;
                        }
                    }
                });
            } catch (MqttException e) {
                Logger3.w("[[ forceClose ]] " + MLog.getMessageByResponseCode(e.toString()));
            } catch (Exception ee) {
            }
        }

        /**
         * Used when the configuration is unchanged. It disconnects and then reconnects the same
         * client once disconnect succeeds, or connects right away when the client is not
         * connected. A null client is only logged.
         */
        private void disconnectSafely() {
            if (client == null) {
                Logger3.w("[[ forceClose ]] client is null");
                return;
            }
            boolean isConnect = client.isConnected();
            Logger3.i("[[ beforeStopAfterRun ]] isConnect: " + isConnect);
            if (isConnect) {
                try {
                    client.disconnect(0, userName, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            Logger3.d("[[ beforeStopAfterRun, onSuccess ]] ");
                            connect();
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            Logger3.d("[[ beforeStopAfterRun, onFailure ]] " + throwable);
                        }
                    });
                } catch (MqttException e) {
                    Logger3.w("[[ beforeStopAfterRun ]] " + MLog.getMessageByResponseCode(e.toString()));
                } catch (Exception ee) {
                }
            } else {
                connect();
            }
        }
        /**
         * Passing a null listener keeps the one set earlier.
         */
        public synchronized final void start(BinderCallback listener) {
            if(listener != null) {
                this.listener = listener;
            }
            connect();
        }
    }
    /**
     * onBound runs after a successful connect and subscribe; onFinish runs after disconnect has
     * closed and dropped the client.
     */
    public interface BinderCallback {
        void onBound(MqttConnection sdk);
        void onFinish();
    }

    /**
     * Current close message id. It is persisted under closeIdKey and kept between 1000 and 1000000
     * by connect.
     */
    private static int connectCount;
    private static  String closeIdKey = "KEY_HANDLER_CLOSE_ID";
    private static MqttBinder instance;
    private static MqttConnection connection;
    public Context context;

    /**
     * Static, so shared by every connection. They are read when a connection builds its options
     * and client, and on each connect.
     */
    private static String userName;
    private static String password;
    private String serverUrl;
    private SharedPrefs preferences;

    private MqttBinder(Context context){
        this.context = context;
    }

    /**
     * Throws RuntimeException until getOrCreateInstance has run once.
     */
    public static MqttBinder getInstance() {
        MqttBinder binder = instance;
        if(binder == null) {
            Logger3.e("MQTTBinder is null");
            throw new RuntimeException();
        }
        return binder;
    }
    public MqttConnection getConnection() {
        return connection;
    }

    /**
     * Only the first call's context is kept; contexts passed later are ignored.
     */
    public static MqttBinder getOrCreateInstance(Context context) {
        if(instance == null) {
            instance = new MqttBinder(context);
        }
        return instance;
    }

    public void connect(String userName, String protocol, String host, int port, int keepAlive) {
        // Captured before the static field is overwritten, so the reuse check can compare against
        // the user name from the previous call.
        String prevUserName = MqttBinder.userName;
        this.userName = userName;
        this.serverUrl = protocol + "://" + host + ":" + port;
        this.password = PushConfig.getAppKey(context);
        this.preferences = new SharedPrefs(context);

        MqttConnection _conn = connection;
        if (_conn == null) {
            connection = new MqttConnection(context, protocol, serverUrl, keepAlive);
            // Options and client are prepared here, so when both succeed the later start only has
            // to connect.
            connection.buildConnectOptions();
            connection.createClient(serverUrl);

        } else {

            String connectedProtocol = _conn.protocol;
            // A connection without a protocol is disconnected and dropped. The method then returns
            // before bumping the close id, and callers find getConnection null.
            if (connectedProtocol == null) {
                Logger3.w("The protocol already created is empty.");
                connection.disconnect();
                connection = null;
                return;
            }
            boolean isSameProtocol = connectedProtocol.equals(protocol);
            // Null-safe user name comparison: two nulls count as equal.
            boolean isSameSettings = serverUrl.equals(_conn.serverUri) && keepAlive == _conn.keepAlive
                    && (userName == null ? prevUserName == null : userName.equals(prevUserName));
            if (isSameProtocol && isSameSettings) {
                // 1. 클라이언트가 닫히고 --> 재시작 연결
                // 2. 클라이언트가 접속상태 --> 연결끊어지고 --> 재시작 연결
                connection.disconnectSafely();

            } else {
                // 프로토콜이나 접속 설정이 다르면 기존 연결을 닫고 새로 생성
                connection.forceClose();

                connection = new MqttConnection(context, protocol, serverUrl, keepAlive);
                connection.buildConnectOptions();
                connection.createClient(serverUrl);
            }
        }

        // Bumped after either branch, so a close scheduled for an earlier connection no longer
        // matches. A missing value reads as 1000 and yields 1001; a stored 1000000 yields 1000001,
        // which wraps to 1000.
        int nextIdx = preferences.getInt(closeIdKey, 1000) + 1;
        if (nextIdx > 1000000) {
            nextIdx = 1000;
        }
        this.connectCount = nextIdx;
        preferences.putInt(closeIdKey, connectCount);
    }
}
