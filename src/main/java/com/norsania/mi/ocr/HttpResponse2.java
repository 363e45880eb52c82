/*
 * Holds a status code, Volley headers and a body given either as a stream with a declared length
 * or as a byte array. getContent returns the stream when there is one, and otherwise wraps the
 * bytes in a new ByteArrayInputStream on each call.
 */
package com.norsania.mi.ocr;

import com.android.volley.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * An immutable http response.
 */
public final class HttpResponse2 {
    private final int statusCode;
    private final List<Header> headers;
    private final byte[] contentBytes;
    private final InputStream contentStream;
    private final int contentLength;

    public HttpResponse2(int statusCode, List<Header> headers) {
        // A response with no body: length -1 and no stream or bytes, so getContent returns null.
        this(statusCode, headers, -1, null);
    }

    public HttpResponse2(int statusCode, List<Header> headers,
                         int contentLength, InputStream contentStream) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.contentStream =  contentStream;
        this.contentBytes = null;
    }

    public HttpResponse2(int statusCode, List<Header> headers, byte[] contentBytes) {
        this.statusCode = statusCode;
        this.headers = headers;
        // The length comes from the array itself, so a null array throws NullPointerException
        // here.
        this.contentLength = contentBytes.length;
        this.contentBytes = contentBytes;
        this.contentStream = null;
    }

    public final byte[] getContentBytes() {
        return contentBytes;
    }

    public final InputStream getContent() {
        if (contentStream != null) {
            return contentStream;
        }

        if (contentBytes != null) {
            return new ByteArrayInputStream(contentBytes);
        }

        return null;
    }

    public final List<Header> getHeaders() {
        // Returns a read-only view without copying, so later changes to the caller's list still
        // show through. A null list makes this call throw.
        return Collections.unmodifiableList(headers);
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getContentLength() {
        return contentLength;
    }
}
