/*
 * Runs one HTTP request through HttpURLConnection and hands the filled ResultBean to an
 * IServerCallBack on the main handler's thread. The caller sets the bean, method, headers, body or
 * parameter and the delegate through setters, then calls requestHttpConnection. That method either
 * queues the task on STNetworkInfo's worker or runs it on a new thread. httpConnection opens and
 * configures the connection and writes the body; connectionDidFinishLoading then follows 301, 302
 * or 303 redirects by re-entering httpConnection and fills the bean. Finally
 * didFinishHttpConnection posts the callback and clears the request body.
 */
package com.selberia.network;

import android.os.Handler;
import android.text.TextUtils;

import com.selberia.network.bean.ResultBean;
import com.selberia.network.util.JsonComposer;
import com.selberia.network.util.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class HttpTask {

    /**
     * httpConnection uses this class only for getTrustManagers, passing them to an SSLContext.
     */
    public class MySSLSocketFactory extends SSLSocketFactory {

        /**
         * Holds one delegating X509TrustManager, created in the constructor.
         */
        public TrustManager[] m_myTrustManagers = null;

        /**
         * Wraps the platform's default X509 trust manager; certificate
         * failures are logged and rethrown.
         *
         * @param truststore
         *            {@link KeyStore}
         */

        public MySSLSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the system's default trust anchors rather than
            // the truststore passed in.
            tmf.init((KeyStore) null);

            TrustManager[] tms = tmf.getTrustManagers();
            // Takes the first manager as X509; any other type would throw ClassCastException.
            final X509TrustManager origTrustmanager = (X509TrustManager) tms[0];

            m_myTrustManagers = new TrustManager[] { new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] cert,
                                               String s) throws CertificateException {
                    try {
                        origTrustmanager.checkClientTrusted(cert, s);
                    } catch (CertificateException e) {
                        e.printStackTrace();

                        // The original exception is not chained, so callers see only this message
                        // and the cause appears only in the printed trace.
                        throw new CertificateException(
                                "Certificate not valid or trusted.");
                    }
                }

                @Override
                public void checkServerTrusted(X509Certificate[] cert,
                                               String s) throws CertificateException {

                    try {
                        origTrustmanager.checkServerTrusted(cert, s);
                    } catch (CertificateException e) {
                        e.printStackTrace();

                        throw new CertificateException(
                                "Certificate not valid or trusted.");
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return origTrustmanager.getAcceptedIssuers();
                }
            } };
        }

        public TrustManager[] getTrustManagers() {
            return m_myTrustManagers;
        }

    }

    /**
     * In milliseconds; it is used only as the connect timeout.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Called on the main handler with requestId and bean once the request ends.
     */
    private IServerCallBack delegate;

    private Handler mainHandler;

    private ResultBean bean;

    /**
     * Raw request body. It is replaced by the JSON of parameter when one is set and zeroed after
     * completion.
     */
    private byte[] bodyData;

    private String mainUrl;

    private int requestId;

    /**
     * When set, response bodies that are neither JSON nor XML are also written here. This class
     * never closes the stream.
     */
    private FileOutputStream fos = null;

    private String httpMethod = "GET";

    private Object parameter;

    private HashMap<String, String> httpHeader;

    public HttpTask() {
        // The singleton creates its Handler on first use, so this is the shared handler.
        mainHandler = STNetworkInfo.getInstance().getMainHandler();
    }

    private void connectionDidFinishLoading(HttpURLConnection urlConnection)
            throws IOException {
        // getResponseCode sends the request if it has not been sent yet.
        int status = urlConnection.getResponseCode();

        if ((status == HttpURLConnection.HTTP_MOVED_TEMP
                || status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_SEE_OTHER)) {
            String location = urlConnection.getHeaderField("Location");

            // An empty or missing Location falls through, and the 3xx status is reported as the
            // result.
            if (!TextUtils.isEmpty(location)) {
                // The redirect reuses this task: mainUrl is replaced and httpConnection runs again
                // with the same method, headers and body. A 302 followed by a 200 therefore runs
                // httpConnection twice, and only the final hop fills the bean.
                mainUrl = location;
                String cookie = urlConnection.getHeaderField("Set-Cookie");

                if (cookie != null) {
                    // getHeaderField returns the last Set-Cookie value, and each call overwrites
                    // the stored cookie.
                    STNetworkInfo.getInstance().setCookie(cookie);
                }

                httpConnection();
                return;
            }
        }

        bean.responseCode = status;
        bean.message = urlConnection.getResponseMessage();

        // A 401 skips the body, so the bean keeps only the code and message.
        if (status != HttpURLConnection.HTTP_UNAUTHORIZED) {
            // For other error codes getInputStream throws IOException, which goes up to whoever
            // called httpConnection.
            InputStream stream = urlConnection.getInputStream();

            String encodingType = urlConnection.getContentType();

            String cookie = urlConnection.getHeaderField("Set-Cookie");

            if (cookie != null) {
                STNetworkInfo.getInstance().setCookie(cookie);
            }

            // A missing Content-Type leaves the body unread.
            if (encodingType != null) {
                if (encodingType.contains("json")) {
                    bean.startParsingData(JsonParser.readJsonStream(stream));
                } else if (encodingType.contains("xml")) {

                } else {
                    // A 2500-byte body, for example, arrives as reads of up to 1024, 1024 and 452
                    // bytes, each appended in turn.
                    byte[] buffer = new byte[1024];
                    int offset = 0;

                    // The buffer grows as the body is read, so Content-Length is not needed.
                    ByteArrayOutputStream byteBuf = new ByteArrayOutputStream();

                    while ((offset = stream.read(buffer)) != -1) {
                        byteBuf.write(buffer, 0, offset);
                    }

                    bean.bodyData = byteBuf.toByteArray();
                    byteBuf.reset();

                    if (fos != null) {
                        // The file gets the same bytes as bean.bodyData.
                        fos.write(bean.bodyData);
                    }
                }

            }
        }

        // Redirects return earlier, so the callback fires only once, for the final response.
        didFinishHttpConnection();

    }

    private void didFinishHttpConnection() {
        // Without a handler, neither the callback nor the wipe happens.
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        // Runs on the handler's thread and receives the same bean this task
                        // filled.
                        delegate.recieveNTData(requestId, bean);
                    }
                }
            });

            // Wipe the request body off the calling thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs alongside the callback and touches only bodyData and parameter, never
                    // the bean.
                    if (bodyData != null) {
                        int len = bodyData.length;

                        for (int i = 0; i < len; i++) {
                            bodyData[i] = 0;
                        }

                        bodyData = null;
                    }

                    if (parameter != null) {
                        parameter = null;
                    }
                }
            }).start();
        }
    }

    void httpConnection() throws IOException {
        // A MalformedURLException is thrown here, outside the try, straight to the caller.
        URL url = new URL(mainUrl);
        HttpURLConnection urlConnection = null;

        try {
            // TLS is set up per connection; plain http skips it.
            if (url.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url
                        .openConnection();
                urlConnection = https;

                SSLContext sslcontext = SSLContext.getInstance("TLS");
                KeyStore trustStore = KeyStore.getInstance(KeyStore
                        .getDefaultType());
                // Loading with nulls gives an empty keystore, which is enough for the
                // MySSLSocketFactory constructor.
                trustStore.load(null, null);

                // No key managers and default randomness; trust decisions come from the wrapped
                // default trust manager.
                sslcontext.init(
                        null,
                        new MySSLSocketFactory(trustStore)
                                .getTrustManagers(),
                        null);

                https.setSSLSocketFactory(sslcontext.getSocketFactory());
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure, TLS included, is wrapped so callers only have to handle
            // IOException.
            throw new IOException(e);
        }

        // POST, PUT and PATCH enable output; a body on any other method still opens the output stream.
        if (httpMethod.equals("POST") || httpMethod.equals("PUT")
                || httpMethod.equals("PATCH")) {
            urlConnection.setDoOutput(true);
        }

        urlConnection.setRequestMethod(httpMethod);
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setUseCaches(false);
        // Redirects are turned off for this connection only.
        urlConnection.setInstanceFollowRedirects(false);

        // Headers are applied before the body is written, so they go out with the request.
        if (httpHeader != null) {
            for (Map.Entry<String, String> entry : httpHeader.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(),
                        entry.getValue());
            }
        }

        // parameter takes priority: its JSON, encoded as UTF-8, replaces any bodyData the caller
        // set.
        if (parameter != null) {
            JSONObject json = (JSONObject) JsonComposer.objectToJsonString(parameter);
            bodyData = json.toString().getBytes("utf-8");
        }

        if (bodyData != null) {
            OutputStream os = urlConnection.getOutputStream();
            DataOutputStream ds = new DataOutputStream(os);
            ds.write(bodyData);
            ds.flush();
            ds.close();
        }

        try {
            // disconnect in finally releases the connection even when reading or parsing throws. A
            // redirect's inner call has already disconnected its own connection.
            connectionDidFinishLoading(urlConnection);
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * STNetworkInfo's worker calls this when httpConnection throws, so the delegate still receives
     * the bean.
     */
    void networkFault() {
        didFinishHttpConnection();
    }

    /**
     * setBean must come first, because isSync is read here and a null bean throws
     * NullPointerException.
     */
    public void requestHttpConnection(String url) {
        mainUrl = url;

        // Sync tasks go onto the singleton's queue and run one at a time on its worker. The new
        // thread only does the put, which may block while the queue is full. Async tasks run
        // httpConnection at once on their own thread.
        Runnable runnable = bean.isSync() ? new Runnable() {
            @Override
            public void run() {
                STNetworkInfo.getInstance().addOperation(HttpTask.this);
            }
        } : new Runnable() {
            @Override
            public void run() {
                try {
                    httpConnection();
                } catch (IOException e) {
                    // This path reports to the delegate through the main handler.
                    didFinishHttpConnection();

                    e.printStackTrace();
                }
            }
        };

        new Thread(runnable).start();
    }

    public void setBean(ResultBean bean) {
        this.bean = bean;
    }

    public void setBodyData(byte[] bodyData) {
        this.bodyData = bodyData;
    }

    public void setDelegate(IServerCallBack delegate) {
        this.delegate = delegate;
    }

    public void setFileOutputStream(FileOutputStream fos) {
        this.fos = fos;
    }

    public void setHttpHeader(HashMap<String, String> httpHeader) {
        this.httpHeader = httpHeader;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setParameter(Object parameter) {
        // Converted to JSON when the request is sent, replacing bodyData.
        this.parameter = parameter;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
}
