/*
 * Sends a Volley request through an HTTP stack, with headers taken from the request's cache entry,
 * and turns the reply into a NetworkResponse. A 304 returns a not-modified response without
 * reading any body. Any other status outside 200–299 becomes an IOException, so it shares the
 * catch path with I/O failures. The loop ends only by returning or by an exception that leaves
 * attemptRetryOnException; otherwise the whole request is sent again. A legacy stack is wrapped in
 * HttpStackAdapter, so performRequest only ever calls httpStack.
 */
package com.norsania.mi.ocr;

import android.os.SystemClock;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class BasicNetwork implements Network {
    protected final ByteArrayPool byteArrayPool;
    @Deprecated
    protected final LegacyHttpStack legacyHttpStack;
    private final HttpStack httpStack;

    @Deprecated
    public BasicNetwork(LegacyHttpStack legacyHttpStack) {
        this(legacyHttpStack, new ByteArrayPool(4096));
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Taken once before the loop, so the times reported cover all attempts, not only the last
        // one.
        long requestStart = SystemClock.elapsedRealtime();
        while (true) {
            // Reset on each attempt so buildException sees null for whatever the failing attempt
            // never reached.
            HttpResponse2 httpResponse = null;
            byte[] responseContents = null;
            try {
                Map<String, String> headers = CacheHeaderParser.getCacheHeaders(request.getCacheEntry());
                httpResponse = this.httpStack.executeRequest(request, headers);
                int statusCode = httpResponse.getStatusCode();
                List<Header> responseHeaders = httpResponse.getHeaders();
                if (statusCode == 304) {
                    return NetworkUtils.notModifiedResponse(request, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
                }
                InputStream content = httpResponse.getContent();
                if (content != null) {
                    responseContents = NetworkUtils.readStream(content, httpResponse.getContentLength(), this.byteArrayPool);
                } else {
                    // A reply with no body stream gets an empty array, so the response body handed
                    // on is never null.
                    responseContents = new byte[0];
                }
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                NetworkUtils.logSlowRequest(requestLifetime, request, responseContents, statusCode);
                // For example, a 404 or a 500 lands here after its body was read, so the built
                // exception can carry both the response and its bytes.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                }
                return new NetworkResponse(statusCode, responseContents, false, SystemClock.elapsedRealtime() - requestStart, responseHeaders);
            } catch (IOException e) {
                // 재시도할 수 없으면 예외를 던지고, 가능하면 다시 요청
                NetworkUtils.attemptRetryOnException(request, NetworkUtils.buildException(request, e, requestStart, httpResponse, responseContents));
            }
        }
    }

    @Deprecated
    public BasicNetwork(LegacyHttpStack LegacyHttpStack, ByteArrayPool byteArrayPool2) {
        this.legacyHttpStack = LegacyHttpStack;
        this.httpStack = new HttpStackAdapter(LegacyHttpStack);
        this.byteArrayPool = byteArrayPool2;
    }

    public BasicNetwork(HttpStack httpStack2) {
        this(httpStack2, new ByteArrayPool(4096));
    }

    public BasicNetwork(HttpStack httpStack2, ByteArrayPool pool) {
        this.httpStack = httpStack2;
        // The modern stack is also kept in the legacy field, which compiles only because HttpStack
        // is assignable to LegacyHttpStack.
        this.legacyHttpStack = httpStack2;
        this.byteArrayPool = pool;
    }
}
