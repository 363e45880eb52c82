/*
 * Reloads WCClient's WebView with a fixed decoded URL, doing nothing when no WebView exists.
 */
package app.bridge;

import android.webkit.WebView;

import com.norsania.mi.ocr.WCClient;

public class WCReloadTask implements Runnable {
    @Override
    public void run() {
        WebView view = WCClient.getWebView();
        if (view == null) {
            return;
        }
        view.loadUrl(StringDecoder.decode(""));
    }
}
