/*
 * Chains the SDK start-up handshake between WebView JavaScript and native code, with JavaScript
 * reporting each step's outcome through executeCallback by key. After a successful init, an
 * already stored auto-connection payload is stored and sent back through setAutoConnInfo. If none
 * exists, JavaScript is first asked to makeAutoConnInfo. The setAutoConnInfo answer either asks
 * for a new payload or records the connection flag, and only then is the id registered under
 * "initSdk" notified. Other keys go to event ids registered with addCallback, kept in one map that
 * every instance shares.
 */
package com.cyvera.corelib.security.fincert

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.google.gson.Gson
import com.norsania.mi.ocr.AppConfig
import com.norsania.mi.ocr.AppLogger
import com.norsania.mi.ocr.FinCertManager as FinCertBridge
import java.util.concurrent.ConcurrentHashMap

class FinCertJavascriptInterface {

    /**
     * On failure the initSdk listener is told at once; on success it is told only after the
     * auto-connection steps finish.
     */
    private fun onInitSdkResult(isSuccess: Boolean, result: String) {
        if (isSuccess) {
            if (FinCertBridge.hasAutoConnInfo()) {
                storeAndSendAutoConnInfo(FinCertBridge.getAutoConnInfo())
            } else {
                FinCertBridge.runJavascript("makeAutoConnInfo", "")
            }
        } else {
            sendInitSdkResult(isSuccess, result)
        }
    }

    /**
     * A failed or empty result still reports init as successful with an empty result, so the
     * initSdk listener is not left waiting.
     */
    private fun onMakeAutoConnInfoResult(isSuccess: Boolean, result: String?) {
        if (isSuccess && result != null && result.isNotEmpty()) {
            storeAndSendAutoConnInfo(result)
        } else {
            sendInitSdkResult(true, "")
        }
    }

    /**
     * The result is JSON with two booleans; for example
     * {"needAutoConnInfo":false,"isConnected":true} stores "Y" and reports success, while
     * needAutoConnInfo true goes back to makeAutoConnInfo.
     */
    private fun onSetAutoConnInfoResult(isSuccess: Boolean, result: String?) {
        if (isSuccess && result != null && result.isNotEmpty()) {
            val resultSetAutoConnInfo = Gson().fromJson(result, ResultSetAutoConnInfo::class.java)
            if (resultSetAutoConnInfo.needAutoConnInfo) {
                // reload autoConnInfo
                FinCertBridge.runJavascript("makeAutoConnInfo", "")
            } else {
                AppConfig.setString("login.fincert.autoconn", if (resultSetAutoConnInfo.isConnected) "Y" else "N")
                sendInitSdkResult(true, "")
            }
        } else {
            sendInitSdkResult(true, "")
        }
    }

    /**
     * If no id is registered under "initSdk", for example after clearCallback, nothing is sent.
     */
    private fun sendInitSdkResult(isSuccess: Boolean, result: String) {
        callbacks["initSdk"]?.let {
            FinCertBridge.sendResultUiThread(isSuccess, result, it)
        }
    }

    /**
     * The JSON is wrapped in single quotes so JavaScript receives a string literal; the value abc
     * becomes '{"autoConnInfo":"abc"}'.
     */
    private fun storeAndSendAutoConnInfo(autoConnInfo: String) {
        FinCertBridge.storeAutoConnInfo(autoConnInfo)
        val param = mapOf("autoConnInfo" to autoConnInfo)
        val jsonParam = Gson().toJson(param)
        FinCertBridge.runJavascript("setAutoConnInfo", "'$jsonParam'")
    }

    @Keep
    data class ResultSetAutoConnInfo(
        val needAutoConnInfo: Boolean,
        val isConnected: Boolean,
    )

    companion object {
        /**
         * A concurrent map is used because JavascriptInterface methods run on a WebView background
         * thread while addCallback may run elsewhere.
         */
        private val callbacks = ConcurrentHashMap<String, Int>()
    }

    /**
     * A second call with the same key replaces the earlier event id.
     */
    fun addCallback(key: String, eventId: Int) {
        callbacks[key] = eventId
    }

    fun clearCallback() {
        callbacks.clear()
    }

    /**
     * The three handshake keys never read callbacks directly, and unknown keys with no registered
     * id are ignored.
     */
    @JavascriptInterface
    fun executeCallback(key: String, isSuccess: Boolean, result: String) {
        AppLogger.d("FinCert", "executeCallback key : $key, isSuccess : $isSuccess")
        when (key) {
            "initSdk" -> onInitSdkResult(isSuccess, result)
            "makeAutoConnInfo" -> onMakeAutoConnInfoResult(isSuccess, result)
            "setAutoConnInfo" -> onSetAutoConnInfoResult(isSuccess, result)
            else -> {
                callbacks[key]?.let {
                    FinCertBridge.sendResultUiThread(isSuccess, result, it)
                }
            }
        }
    }

}
