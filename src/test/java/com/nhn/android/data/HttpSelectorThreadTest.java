package com.nhn.android.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nhn.android.maps.nmapdata.MapDataRequest;
import com.nhn.android.maps.nmapdata.NetworkTileProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A running download cancelled while its thread waits on the server delivers no answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSelectorThreadTest {
	@Test
	public void cancelledRunningDownloadDeliversNoAnswer() throws Exception {
		final List<Integer> notices = new CopyOnWriteArrayList<Integer>();
		MapDataRequest request = new MapDataRequest() {
			@Override
			public void callbackFunc(Object obj, int responseCode, int dataLength) {
				notices.add(dataLength);
			}
		};
		DataManager dataManager = DataManager.getInstance();
		new NetworkTileProvider();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			request.init(null, 7, 8);
			request.requestUrl = "http://127.0.0.1:" + server.getLocalPort() + "/tile";
			dataManager.networkQueue.offer(request);
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				String head = "";
				while (!head.endsWith("\r\n\r\n")) {
					head += (char) in.read();
				}
				dataManager.cancelDataRequest(7);
				// The thread's select waits a second at most; let it pass one idle round first.
				Thread.sleep(1500);
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(1500);
			}
		} finally {
			dataManager.destroy();
		}
		assertEquals("[]", notices.toString());
	}
}
