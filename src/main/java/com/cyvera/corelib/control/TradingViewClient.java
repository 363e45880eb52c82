/*
 * Reacts to page loads in a CtlTradingView's WebView. When a page finishes, it posts an
 * OnPageFinished event to the form manager and marks the view loaded. It then logs the symbol and
 * resolution, runs the view's queued JavaScript tasks and calls initOnReady. The other callbacks
 * only defer to the default WebViewClient handling.
 */
package com.cyvera.corelib.control;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsania.mi.ocr.AppLogger;

class TradingViewClient extends WebViewClient {
    final CtlTradingView tradingView;

    TradingViewClient(CtlTradingView view) {
        this.tradingView = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (tradingView.m_oTradingView != null) {
            // The event is posted rather than fired inline, so it runs later from the view's
            // message queue. When the view is null the event is skipped, but the page is still
            // marked loaded.
            tradingView.m_oTradingView.post(() -> {
                tradingView.m_oFormMgr.fireEvent(tradingView.m_oCtrlMgr.getFullEventCtlName(tradingView.m_sCtlName), "OnPageFinished", "", "");
            });
        }
        tradingView.isPageLoaded = true;
        AppLogger.debug("CtlTradingView", "[onPageFinished] ticker: " + tradingView.m_oSymbolInfo.ticker + " / exchange: " + tradingView.m_oSymbolInfo.exchange + " / resolution: " + tradingView.m_sResolution);
        // Drains the queue in poll order until it is empty, so tasks added while draining also
        // run. This happens after isPageLoaded is set and before initOnReady.
        while (!tradingView.jsTaskQueue.isEmpty()) {
            tradingView.jsTaskQueue.poll().run();
        }
        tradingView.initOnReady();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load when any certificate error occurs.
        super.onReceivedSslError(view, handler, error);
    }
}
