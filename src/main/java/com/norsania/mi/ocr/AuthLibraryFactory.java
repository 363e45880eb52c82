/*
 * Posts a text body to a URL and returns the response body with html and body tags stripped; Call
 * uses the HttpURLConnection variant, and CallWithHttpPost is an Apache HttpClient variant. It
 * also keeps one lazily created AuthClient per instance type, pin (1) or motp (2), in static
 * fields; getInstance creates or reuses it and clearInstance drops it, with type 0 clearing both.
 */
package com.norsania.mi.ocr;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class AuthLibraryFactory {
    public static final int HANDLE_MESSAGE_LOGIN_SUCCESS = 2;
    public static final int HANDLE_MESSAGE_LOGOUT = 3;
    public static final int HANDLE_MESSAGE_PROCESS_MESSAGE = 1;
    public static final int INSTANCE_TYPE_ALL = 0;
    public static final int INSTANCE_TYPE_MOTP = 2;
    public static final int INSTANCE_TYPE_PIN = 1;
    /**
     * Cached clients, one per type; each is null until the first getInstance for its type, and
     * again after clearInstance.
     */
    private static AuthClientApi pinInstance;
    private static AuthClientApi motpInstance;

    public static String Call(String url, String request) {
        return Call1WithHTTPUrlConnection(url, request);
    }

    public static String Call1WithHTTPUrlConnection(String url, String request) {
        String response = "";
        HttpURLConnection httpURLConnection = null;
        try {
            // Permits everything in the calling thread's StrictMode policy, so the blocking
            // network I/O below is not flagged on that thread; the policy stays changed after the
            // call returns.
            StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(threadPolicy);
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            // Connect timeout is 50 s and read timeout 10 s; a timeout lands in the catch, and the
            // method returns whatever was read so far, usually an empty string.
            httpURLConnection.setConnectTimeout(50000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "application/text");
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // getBytes without a charset uses the platform default encoding, while the response
            // below is decoded as UTF-8.
            outputStream.write(request.toString().getBytes());
            outputStream.flush();
            outputStream.close();
            Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "Call - Request [" + HexUtil2.toHexString(request.toString().getBytes()) + "]");
            Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "Call - Request [" + request + "]");
            // Only status 200 reads the body; any other status returns an empty string.
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                // Lines are joined without separators, so a body of "a\nb" becomes "ab"; the loop
                // starts from an empty string and stops when readLine returns null.
                for (String readLine = ""; readLine != null; readLine = bufferedReader.readLine()) {
                    response = response + readLine;
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Only these exact lower-case tags are removed, e.g. "<html><body>OK</body></html>"
        // becomes "OK"; other markup is kept.
        String strippedResponse = response.replaceAll("<html>|</html>|<body>|</body>", "");
        Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "Call - Response [" + strippedResponse + "]");
        return strippedResponse;
    }

    public static String CallWithHttpPost(String url, String request) {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // A new client for each call; its connection manager is shut down in finally, whether the
        // request succeeds or fails.
        HttpClient defaultHttpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            StringEntity stringEntity = new StringEntity(request, "UTF-8");
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/text"));
            httpPost.setEntity(stringEntity);
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "Call - Request [" + HexUtil2.toHexString(request.toString().getBytes()) + "]");
        Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "Call - Request [" + request + "]");
        try {
            HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
            // Any exception while executing or reading returns null, where the other variant
            // returns an empty string.
            String strippedResponse = (httpResponse != null ? EntityUtils.toString(httpResponse.getEntity()) : null).replaceAll("<html>|</html>|<body>|</body>", "");
            Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "Call - Response [" + strippedResponse + "]");
            if (strippedResponse != null) {
                return strippedResponse;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            defaultHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Only the cached reference is dropped; the next getInstance for that type builds a new
     * AuthClient.
     */
    public static void clearInstance(int instanceType) {
        if (instanceType == 1 || instanceType == 0) {
            pinInstance = null;
        }
        if (instanceType == 2 || instanceType == 0) {
            motpInstance = null;
        }
    }

    /**
     * Returns the same object on repeated calls for type 1 or 2 until it is cleared; any other
     * type, including 0, returns null.
     */
    public static AuthClientApi getInstance(int instanceType) {
        Trace2.TraceStr("AUTHInterface", Trace2.LogLevel.DBG, "CreateObject begin...");
        if (instanceType == 1) {
            if (pinInstance == null) {
                pinInstance = new AuthClient();
            }
            return pinInstance;
        } else if (instanceType == 2) {
            if (motpInstance == null) {
                motpInstance = new AuthClient();
            }
            return motpInstance;
        } else {
            return null;
        }
    }
}
