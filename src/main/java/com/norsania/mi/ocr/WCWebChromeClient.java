/*
 * Customizes the WebView's browser-side callbacks: console output is logged, JavaScript alerts
 * become Toasts, and requests to open new windows are handled. A normal new window hands the URL
 * under the touched link to another activity through an Intent. A dialog window gets its own
 * WebView, shown in a Dialog with its own clients. The alert Toasts need the context passed to the
 * one-argument constructor, and the static getContext exposes that context to other classes.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.bridge.StringDecoder;
import app.bridge.WCDownloadListener;
import app.bridge.WcDialogWebChromeClient;
import app.bridge.WebViewKeyListener;

public class WCWebChromeClient  extends WebChromeClient {

	private Toast toast;
	private Context context;
	
	public WCWebChromeClient(Context context) {
		this.context = context;
	}

	public WCWebChromeClient() {}

	public static Context getContext(WCWebChromeClient client) {
		return client.context;
	}
	
	@Override
	public void onCloseWindow(WebView window) {
		window.setVisibility(View.GONE);
		window.destroy();
		super.onCloseWindow(window);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Logs the text, level and source ID on separate lines, then keeps the default handling.
		Logger.d(StringDecoder.decode(""), new StringBuilder().append(consoleMessage.message()).append('\n').append(consoleMessage.messageLevel())
        	    .append('\n').append(consoleMessage.sourceId()).toString());
		return super.onConsoleMessage(consoleMessage);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Created in both branches, because the WebViewTransport below must always receive a
        // WebView, even when the link is handed to another activity.
        WebView WindowWebView = new WebView(view.getContext());
        WindowWebView.getSettings().setJavaScriptEnabled(true);
        WindowWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WindowWebView.getSettings().setSupportMultipleWindows(true);
        
        if (!isDialog) {        	
            // The hit-test extra is used as the URL to open. When it is null, nothing is launched.
            final String newTab = view.getHitTestResult().getExtra();
            if (newTab != null) {
                view.getContext().startActivity(new Intent(StringDecoder.decode(""), Uri.parse(newTab)));
            }
        } else {			
	        final Dialog dialog = new Dialog(view.getContext());
	        dialog.setContentView(WindowWebView);
	        dialog.show();
	        // The key listener and the dialog chrome client receive this client together with the
	        // WebView or Dialog they act on.
	        dialog.setOnKeyListener(new WebViewKeyListener(this, WindowWebView));
	        
	        WindowWebView.setWebViewClient(new UrlWebViewClient(view.getContext()));
			WindowWebView.setWebChromeClient(new WcDialogWebChromeClient(this, dialog));
        }

        WindowWebView.setDownloadListener(new WCDownloadListener(this));
        
        // Setting the WebView on the transport and sending resultMsg completes the new window.
        // Returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(WindowWebView);
        resultMsg.sendToTarget();
        return true;
	}
	
	public class UrlWebViewClient extends WebViewClient {
		private final Context context;
		public UrlWebViewClient (Context context) { 
			this.context = context;
		}
		
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every link inside the dialog loads in the same view. Returning true stops the
            // default loading, so the URL is not loaded twice.
            view.loadUrl(request.getUrl().toString());
            return true;	
        }  
	}


	/**
	 * 페이지의 alert를 Toast로 보여준다.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {

		// Cancelling the previous Toast makes a new alert replace it instead of queuing behind it.
		if (toast != null) {
			toast.cancel();
		}

		Logger.d(StringDecoder.decode(""), message);
		toast = Toast.makeText(context, message,
				Toast.LENGTH_LONG);
		toast.show();

		// Confirming right away lets the page script continue without waiting for the user.
		result.confirm();

		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
