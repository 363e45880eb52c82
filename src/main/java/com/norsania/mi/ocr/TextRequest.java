/*
 * Volley request that decodes the response body as a String and hands it to a listener.
 * parseNetworkResponse decodes the raw bytes with the charset named in the response headers and
 * attaches the cache headers. deliverResponse then passes the text to the listener unless cancel
 * has already cleared it. The lock guards the listener field, which cancel and deliverResponse
 * share.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class TextRequest extends  Request<String>
{
    private final Object lock = new Object();
    private Response.Listener<String> listener;

    public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public TextRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the header charset is not supported, the bytes are decoded with the platform
            // default charset instead.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

    }

    @Override
    protected void deliverResponse(String response) {
        // The listener is copied under the lock and called outside it, so a concurrent cancel
        // cannot null it between the check and the call.
        Response.Listener<String> listenerTmp;
        synchronized (lock) {
            listenerTmp = listener;
        }
        if (listenerTmp != null) {
            listenerTmp.onResponse(response);
        }
    }
}
