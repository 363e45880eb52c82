package com.norsania.mi.ocr;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A page's script opens a window with no tapped link: the web clients go on without a browser to start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebChromeClientWindowTest {

    private static void openWindowWithoutLink(WebChromeClient client) {
        Application app = RuntimeEnvironment.getApplication();
        WebView page = new WebView(app);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = page.new WebViewTransport();
        assertTrue(client.onCreateWindow(page, false, false, message));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wcScriptWindowStartsNoBrowser() {
        openWindowWithoutLink(new WCWebChromeClient(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wvScriptWindowStartsNoBrowser() {
        openWindowWithoutLink(new WVWebChromeClient(RuntimeEnvironment.getApplication()));
    }
}
