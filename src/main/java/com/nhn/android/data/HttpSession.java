package com.nhn.android.data;

import android.util.Log;

import java.net.URL;
import java.nio.channels.SocketChannel;

/**
 * Mutable per-request state that SessionPool hands out again after use.
 */
public class HttpSession {

	private int status = 0;

	private URL url;
	public String requestUrl;
	public String host;
	public int port = 80;
	public SocketChannel channel;
	public byte buffer[] = null;
	public int bytesSent = 0;
	public int bytesReceived = 0;
	public int retryCount = 0;
	public int errorCode = 0;
	public int attempts = 0;
	public boolean closed = false;
	public int priority = 0;
	public boolean keepAlive = false;
	public boolean connected = false;
	public long startTime = 0L;
	public int responseCode = 0;
	public int sentCount = 0;
	public long lastUsedTime = 0L;
	public long createdTime = 0L;
	public IDataObject data;
	public boolean compressed = false;

	public int getStatus() {
		return status;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Must restore every field to its initializer value. A field added to the class but not reset
	 * here carries over into the next request that reuses the session.
	 */
	public void reset() {
		setUrl(null);
		status = 0;
		requestUrl = null;
		host = null;
		port = 80;
		channel = null;
		buffer = null;
		bytesSent = 0;
		bytesReceived = 0;
		retryCount = 0;
		errorCode = 0;
		attempts = 0;
		closed = false;
		priority = 0;
		keepAlive = false;
		connected = false;
		startTime = 0L;
		responseCode = 0;
		sentCount = 0;
		lastUsedTime = 0L;
		createdTime = 0L;
		data = null;
		compressed = false;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void applyDataObject(IDataObject data) {
		// Stored before parsing, so a URL that fails to parse is still available for the log line.
		requestUrl = data.getRequestUrl();
		try {
			setUrl(new URL(data.getRequestUrl()));
		} catch (Exception ex) {
			Log.e("NWSession", "makeInfo url " + this.requestUrl);
		}
		this.data = data;

		port = url.getPort();
		if (port <= 0) {
			port = 80;
		}

	}

	public void setUrl(URL url) {
		this.url = url;
	}

}
