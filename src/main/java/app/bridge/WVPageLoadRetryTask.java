/*
 * Runnable that loads one of two decoded URLs into WVClient's WebView. The choice depends on
 * whether the stored url equals a decoded constant. A missing WebView or a blank url skips
 * loading.
 */
package app.bridge;

import android.webkit.WebView;

import com.norsania.mi.ocr.StringUtils2;
import com.norsania.mi.ocr.WVClient;

public class WVPageLoadRetryTask implements Runnable {
    public final String url;

    public WVPageLoadRetryTask(String str) {
        this.url = str;
    }

    @Override
    public void run() {
        WebView currentWebView = WVClient.getWebView();
        if (currentWebView != null && !StringUtils2.isBlank(this.url)) {
            if (this.url.equals(StringDecoder.decode(""))) {
                currentWebView.loadUrl(StringDecoder.decode(""));
            } else {
                currentWebView.loadUrl(StringDecoder.decode(""));
            }
        }
    }
}
