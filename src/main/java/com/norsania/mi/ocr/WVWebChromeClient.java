/*
 * Handles WebView page events: it logs console messages, shows JavaScript alerts as toasts,
 * destroys closed windows and serves window-open requests. A request for a dialog window opens a
 * popup dialog that hosts a new JavaScript-enabled WebView and keeps its links in place. Any other
 * request launches an outside activity for the link under the user's touch. The context from the
 * constructor is used for alert toasts and is null after the no-argument constructor.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.bridge.BackKeyDismissListener;
import app.bridge.StringDecoder;
import app.bridge.WVDownloadListener;
import app.bridge.WvDialogWebChromeClient;

public class WVWebChromeClient extends WebChromeClient {

    private Context context;
    private Toast toast;


    public WVWebChromeClient(Context context) {
        this.context = context;
    }

    public WVWebChromeClient() {
    }

    public static Context getContext(WVWebChromeClient client) {
        return client.context;
    }


    /**
     * Loads every requested URL in the same WebView and returns true, so the popup never hands
     * navigation elsewhere.
     */
    public class UrlLoadingWebViewClient extends WebViewClient {

        private final Context context;

        public UrlLoadingWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

    }


    @Override
    public void onCloseWindow(WebView window) {
        window.setVisibility(View.GONE);
        window.destroy();
        super.onCloseWindow(window);
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.d(StringDecoder.decode(""), consoleMessage.message() + '\n' + consoleMessage.messageLevel() + '\n' + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(view.getContext());
        WebSettings settings = newWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        if (!isDialog) {
            // For a link hit, the hit-test extra of the opening view is the touched URL; with
            // none, nothing is launched, yet the new WebView is still handed back below.
            String extra = view.getHitTestResult().getExtra();
            if (extra != null) {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(extra));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector leaves the intent to be resolved only by
                // its action, data and browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
                view.getContext().startActivity(intent);
            }
        } else {
            Dialog dialog = new Dialog(view.getContext());
            dialog.setContentView(newWebView);
            dialog.show();

            // 폰 백버튼 눌렀을때
            dialog.setOnKeyListener(new BackKeyDismissListener(this, newWebView));

            newWebView.setWebViewClient(new UrlLoadingWebViewClient(view.getContext()));
            newWebView.setWebChromeClient(new WvDialogWebChromeClient(this, dialog));
        }
        newWebView.setDownloadListener(new WVDownloadListener(this));
        ((WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
        // The new WebView must be set on the transport before sendToTarget so the platform loads
        // the opened window into it, and returning true reports that a window was created.
        resultMsg.sendToTarget();
        return true;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling the previous toast keeps only the latest alert on screen instead of letting
        // alerts queue up.
        if (toast != null) {
            toast.cancel();
        }
        Logger.d(StringDecoder.decode(""), message);
        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        // Confirming releases the page's waiting alert call, and returning true suppresses the
        // default alert dialog.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

}
