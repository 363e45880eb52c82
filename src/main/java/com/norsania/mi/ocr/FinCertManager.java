package com.norsania.mi.ocr;

import android.text.TextUtils;

import com.cyvera.corelib.control.CtlWebView;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.security.fincert.FinCertJavascriptInterface;

/**
 * Runs the financial-certificate (FinCert) web SDK for the scripts (CERTScriptManager): the SDK
 * page lives in a web view control of the current form; its functions are called by name, and
 * their answers come back through FinCertJavascriptInterface (executeCallback(key, isSuccess,
 * result)), which hands each one to the script callback registered under the function's name.
 * The auto-connection value that the SDK makes is kept in the app settings for the next login.
 */
public class FinCertManager {

    private static final String TAG = "FinCertManager";

    /** The name under which the SDK page reaches FinCertJavascriptInterface. */
    public static final String JS_INTERFACE_NAME = "FinCertJavascriptInterface";

    private static final String KEY_AUTOCONN_INFO = "login.fincert.autoconninfo";

    private static FormManager formManager = null;

    private static final FinCertJavascriptInterface jsInterface = new FinCertJavascriptInterface();

    /** The web view control that holds the SDK page; set by the first runJavascript on it. */
    private static CtlWebView webView = null;

    private static String finCertOptions = "";

    private static String finCertCustomModal = "";

    public static void setFormManager(FormManager manager) {
        formManager = manager;
    }

    /**
     * Starts a FinCert session: the SDK options and the custom modal setting of the form are kept,
     * and the callbacks of an earlier session are dropped.
     */
    public static void initFinCertWebViewSetting(String options, String customModal) {
        finCertOptions = options == null ? "" : options;
        finCertCustomModal = customModal == null ? "" : customModal;
        jsInterface.clearCallback();
    }

    /**
     * Calls fn(param) in the SDK page held by the web view control pThis of the current form; the
     * answer goes to callbackId.
     */
    public static void runJavascript(String pThis, String fn, String param, int callbackId) {
        if (formManager == null || TextUtils.isEmpty(fn))
            return;
        Object ctl = formManager.getControlObject(pThis);
        if (!(ctl instanceof CtlWebView)) {
            AppLogger.w(TAG, "=== runJavascript : not found webview control [" + pThis + "]");
            sendResultUiThread(false, "not found webview control", callbackId);
            return;
        }
        if (webView != ctl) {
            webView = (CtlWebView) ctl;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);
        }
        jsInterface.addCallback(fn, callbackId);
        webView.runJavaScript(fn, "0", param, 0);
    }

    /** Calls fn(param) in the SDK page last used; the answer goes where fn's callback was set. */
    public static void runJavascript(final String fn, final String param) {
        if (webView == null || formManager == null || formManager.getActivity() == null)
            return;
        formManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.runJavaScript(fn, "0", param, 0);
            }
        });
    }

    /**
     * Hands an SDK answer to the script callback on the UI thread, as two strings: "true" or
     * "false", and the result. Nothing is sent without a form, or when the form is closing.
     */
    public static void sendResultUiThread(boolean isSuccess, String result, final int callbackId) {
        if (formManager == null || formManager.getActivity() == null || callbackId == 0)
            return;
        final String data = String.format("<<%s>><<%s>>", isSuccess, result == null ? "" : result);
        RunnableTask task = new RunnableTask();
        task.setThreadTerminateListener(new ThreadTerminateListener() {
            @Override
            public void onTerminate(RunnableTask rt) {
                if (formManager != null && formManager.getFormState() != 4)
                    formManager.fireCallback(callbackId, "SS", data);
            }
        });
        task.callThreadTerminateListenerOnUiThread(formManager.getActivity());
    }

    public static boolean hasAutoConnInfo() {
        return !TextUtils.isEmpty(getAutoConnInfo());
    }

    public static String getAutoConnInfo() {
        return AppConfig.getString(KEY_AUTOCONN_INFO, "");
    }

    public static void storeAutoConnInfo(String autoConnInfo) {
        AppConfig.setString(KEY_AUTOCONN_INFO, autoConnInfo);
    }
}
