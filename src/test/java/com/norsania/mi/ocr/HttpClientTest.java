package com.norsania.mi.ocr;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scraping engine's HTTP client: a proxy it can't use fails the client's creation, and the shared client is made again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

	@Test
	public void aProxyWithoutAPortFailsAndLeavesNoBrokenSharedClient() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			HttpClient.getHttpClient(5, "http://proxy.example", app, null);
			fail("a proxy without a port made a client");
		} catch (IllegalStateException expected) {
		}

		HttpClient client = HttpClient.getHttpClient(5, "", app, null);
		assertTrue(client.get("http://127.0.0.1:9/", "", "", "").startsWith("OPEN_URL_ERROR:"));
	}
}
