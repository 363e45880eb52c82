package com.nhn.android.data;

import android.util.Log;

import java.net.URL;
import java.nio.channels.SocketChannel;

/**
 * Mutable per-request state that SessionPool hands out again after use.
 */
public class HttpSession {

	private int state = 0;

	private URL uri;
	public String url;
	public int port = 80;
	public SocketChannel socket;
	public IDataObject callback;
	/** The request text sent on the socket; null until it is built. */
	public String requestString;
	/** The received bytes: headers, then body. */
	public byte buffer[] = null;
	public int bufferLength = 0;
	public int bufferCapacity = 0;
	/** 0 while the first buffer is in use, 1 once it was grown to the content length. */
	public int bodyMode = 0;
	/** Where the body starts in buffer; 0 until the headers are complete. */
	public int headerEnd = 0;
	public int contentLength = 0;
	public boolean headersParsed = false;
	public int statusCode = 0;
	public boolean chunked = false;
	public boolean gzip = false;
	public boolean canceled = false;
	/** Failed connection attempts. */
	public int failCount = 0;
	/** Resends after a stalled answer. */
	public int retryCount = 0;
	public long startTime = 0L;
	public long idleSince = 0L;
	public long lastActivity = 0L;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public URL getUri() {
		return uri;
	}

	/**
	 * Must restore every field to its initializer value. A field added to the class but not reset
	 * here carries over into the next request that reuses the session.
	 */
	public void clearBuffers() {
		uri = null;
		state = 0;
		url = null;
		port = 80;
		socket = null;
		callback = null;
		requestString = null;
		buffer = null;
		bufferLength = 0;
		bufferCapacity = 0;
		bodyMode = 0;
		headerEnd = 0;
		contentLength = 0;
		headersParsed = false;
		statusCode = 0;
		chunked = false;
		gzip = false;
		canceled = false;
		failCount = 0;
		retryCount = 0;
		startTime = 0L;
		idleSince = 0L;
		lastActivity = 0L;
	}

	public void submit(IDataObject data) {
		// Stored before parsing, so a URL that fails to parse is still available for the log line.
		url = data.getRequestUrl();
		try {
			uri = new URL(data.getRequestUrl());
		} catch (Exception ex) {
			Log.e("NWSession", "makeInfo url " + this.url);
		}
		this.callback = data;

		port = uri != null ? uri.getPort() : 80;
		if (port <= 0) {
			port = 80;
		}

	}

}
