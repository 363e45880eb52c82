/*
 * Measures how far a server's clock differs from the device. load fetches eight bytes over HTTP,
 * reads them as a big-endian millisecond time and stores server time minus local time in shared
 * preferences. getTimeGap reads that stored value and seeds zero when none exists. setApp must
 * supply the Application first, since both preference accessors use the static reference.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TimeGapManager {

	public static final String DEFAULT_KEY = "DEFAULT";
	private static Application app = null;

	/**
	 * Right-aligns the input in a zeroed eight-byte array and reads it big-endian, so the two
	 * bytes 0x01 0x02 become 258.
	 */
	private long bytesToLong(byte[] bytes) {
		ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = 0;
		}

		for (int i = 0; i < bytes.length; i++) {
			b[7-i] = bytes[bytes.length - 1 - i];
		}

		buffer = ByteBuffer.wrap(b);
		buffer.order(ByteOrder.BIG_ENDIAN);

		return buffer.getLong();
	}

	private void saveTimeGap(long timeGap) {
		SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(DEFAULT_KEY + "_PREF", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("SERVER_TIME_GAP", timeGap);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();

		Logger4.info("ServerTimeGapManager", "서버와 시간차이 저장");
	}

	public static long getTimeGap() {
		SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(DEFAULT_KEY + "_PREF", Activity.MODE_PRIVATE);
		// A missing key is stored as 0 first, so callers get 0 until a load succeeds.
		if(prefs.contains("SERVER_TIME_GAP") == false) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("SERVER_TIME_GAP", 0);
			editor.commit();
		}
		return prefs.getLong("SERVER_TIME_GAP", 0);
	}

	public static void main(){
		TimeGapManager mgr = new TimeGapManager();
		mgr.load();
	}

	public boolean load() {
		String timeServerAddr = "http://time2.timeservice.example/timesvc/index.jsp";
		HttpURLConnection conn = null;

		try {
			URL timeServer = new URL(timeServerAddr);
			// Only builds the connection; no request goes out until getResponseCode.
			conn = (HttpURLConnection) timeServer.openConnection();

		} catch (Exception e) {
			Logger4.error("ServerTimeGapManager", "load error ", e);
			return false;
		}

		try {
			if (conn != null) {
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setUseCaches(false);

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					byte[] data = new byte[8];
					int total = 0;
					int n;
					// Reads until eight bytes arrive or the stream ends; a short response leaves
					// the remaining bytes zero.
					while (total < data.length && (n = in.read(data, total, data.length - total)) != -1) {
						total += n;
					}

					long serverTime = bytesToLong(data);

					Logger4.debug("ServerTimeGapManager", "서버시간 : " + serverTime);

					// Positive when the server is ahead: a server time of 1000 and a local time of
					// 900 give 100.
					long timeGap = serverTime - System.currentTimeMillis();

					Logger4.debug("ServerTimeGapManager", "서버시간과 차이 : " + timeGap);

					saveTimeGap(timeGap);

					return true;
				}
			}

		} catch (Exception e) {
			Logger4.error("ServerTimeGapManager", "load error ", e);

		} finally {
			try {
				if(conn != null) {
					conn.disconnect();
				}
			} catch (Exception ee) {}
		}

		// Reached on a non-200 response or any exception; the finally block has already
		// disconnected the connection.
		return false;
	}

	public void setApp(Application app) {
		this.app = app;
	}

}
