package com.nhn.android.data;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nhn.android.maps.nmapdata.DataError;
import com.nhn.android.maps.nmapmodel.ResultBase;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A single GET on its own thread, outside the tile queue; the reply is parsed by the subclass and
 * posted to the handler under the request key, or a DataError when the request or the parse
 * fails or the reply reports an error.
 */
public abstract class UrlRequest {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 60000;

	private final Handler uiHandler;
	private final int requestKey;

	public UrlRequest(Handler uiHandler, int requestKey) {
		this.uiHandler = uiHandler;
		this.requestKey = requestKey;
	}

	protected abstract ResultBase parseResponse(InputStream is);

	public void request(final String url) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				post(load(url));
			}
		}, "UrlRequest");
		thread.start();
	}

	private Object load(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				return new DataError(1025, "HTTP " + status);
			}
			InputStream is = new BufferedInputStream(connection.getInputStream());
			ResultBase result;
			try {
				result = parseResponse(is);
			} finally {
				is.close();
			}
			if (result == null) {
				return new DataError(1125, null);
			}
			if (result.errInfo != null) {
				return new DataError(result);
			}
			return result;
		} catch (Exception e) {
			Log.e("UrlRequest", "request failed: " + url, e);
			return new DataError(1025, null);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void post(Object result) {
		if (uiHandler != null) {
			uiHandler.sendMessage(Message.obtain(uiHandler, requestKey, result));
		}
	}
}
