/*
 * Keeps one shared network session, created through a SingletonHolder, and sends each
 * TranDataRequest through it. When there is no connection, request starts one and queues the
 * request. The SessionConfig callbacks then resend the queue on a successful connect, retry a
 * failed connect, and report a timeout to every queued request once the retries are used up.
 * _isConnecting, _connectRetry and _pendingRequest are shared between request and these callbacks.
 */
package com.cyvera.mainlib.view.widget.tr

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.norsania.mi.ocr.AppConfig
import com.norsania.mi.ocr.NetConstants
import com.norsania.mi.ocr.SessionConfig
import com.norsania.mi.ocr.SessionHandler
import com.norsania.mi.ocr.SingletonHolder
import com.norsania.mi.ocr.TranDataRequest

class SessionManager constructor(ctx: Context) {
    private var _netSession : SessionHandler? = null
    private var _isConnecting: Boolean = false
    private var _connectRetry: Int = 0

    @SuppressLint("HandlerLeak")
    private val _sessionHandler = object : SessionConfig() {
        override fun onConnected(code: Int) {
            // Code 0 means success: the retry state resets, and each queued request is sent again
            // before the queue is cleared.
            if (code == 0) {
                _connectRetry = 0
                _isConnecting = false
                for (req: TranDataRequest in _pendingRequest) {
                    request(req)
                }

                _pendingRequest.clear()
            } else {
                disconnectSession()

                // disconnectSession clears _isConnecting first, so the following connectSession
                // call is not skipped. The counter passes 5 on the sixth failure in a row, so five
                // reconnects are tried before the queued requests get timeouts.
                ++_connectRetry
                if (_connectRetry > CONNECT_MAX_RETRY) {
                    _connectRetry = 0
                    replyPendingTransactionError()
                } else {
                    connectSession()
                }
            }
        }

        override fun onDisconnected(code: Int) {
            // Queued requests are dropped here with no callback, unlike the path taken when
            // retries run out.
            _pendingRequest.clear()

            if (code != 0) {
                disconnectSession()
            }
        }

        override fun onLostConnection() {
            disconnectSession()
        }

    }

    private val _ctx: Context
    private var _pendingRequest: ArrayList<TranDataRequest> = ArrayList()

    companion object {
        const val CONNECT_MAX_RETRY = 5
        const val LOG_TAG = "Widget:Session"

        private var factory = SingletonHolder<SessionManager, Context>(::SessionManager)

        fun get(): SessionManager? {
            return factory.getInstance()
        }

        @JvmStatic
        fun initialize(ctx: Context): SessionManager {
            return factory.getInstance(ctx)
        }
    }

    init {
        _ctx = ctx
    }

    private fun connectSession() {
        // Returns early only when the target matches the current global server and a connect is
        // already under way. Otherwise any old session is exited and a new one is created.
        if (diffConnectServer() && _isConnecting)
            return
        else _isConnecting = true

        if(_netSession!=null){
            _netSession?.exitNetSession()
        }

        // In test mode the configured test server replaces the global server address
        if (AppConfig.ms_isFormdeTest) {
            if (!TextUtils.isEmpty(AppConfig.ms_strConnServer)) NetConstants.ms_strServerIP =
                AppConfig.ms_strConnServer
            if (AppConfig.ms_nConnPort != 0) NetConstants.ms_nServerPort = AppConfig.ms_nConnPort
        }

        val strServerIP: String = NetConstants.ms_strServerIP
        val nServerPort: Int = NetConstants.ms_nServerPort

        _netSession = SessionHandler.initNetSession(_ctx)
        _netSession?.connectSession(strServerIP, nServerPort, _sessionHandler)

    }

    /**
     * Returns true when the target after test-mode overrides equals the global server IP and port.
     * Because connectSession copies those overrides into the globals, this is false only until a
     * new test server or port has been applied.
     */
    private fun diffConnectServer(): Boolean {
        var strServerIP: String = NetConstants.ms_strServerIP
        var nServerPort: Int = NetConstants.ms_nServerPort

        if (AppConfig.ms_isFormdeTest) {
            if (!TextUtils.isEmpty(AppConfig.ms_strConnServer)) strServerIP =
                AppConfig.ms_strConnServer
            if (AppConfig.ms_nConnPort != 0) nServerPort = AppConfig.ms_nConnPort
        }

        return strServerIP.equals(NetConstants.ms_strServerIP) && (nServerPort == NetConstants.ms_nServerPort)
    }

    private fun disconnectSession() {
        _isConnecting = false
        _netSession?.run{
            closeSession()
            exitNetSession()
        }
        _netSession = null
    }

    private fun isConntected(): Boolean {
        // A changed target reports not connected, so request goes through connectSession and
        // reconnects.
        if (!diffConnectServer())
            return false

        return _netSession?.isConnected() ?: false
    }

    private fun replyPendingTransactionError() {

        if (_pendingRequest.size > 0) {
            for (req: TranDataRequest in _pendingRequest) {
                // Each queued request's link, when present, gets onRequestTimeout(-1).
                req.tranDataLink?.onRequestTimeout(-1)
            }
            _pendingRequest.clear()
        }
    }

    fun get_ctx() = _ctx
    val context: Context
        get() = _ctx

    /**
     * Runs when the garbage collector finalizes this object and closes any open session.
     */
    protected fun finalize() {
        this.disconnectSession()
    }

    fun request(tr: TranDataRequest) : Int {
        if (isConntected()) {
            return _netSession!!.requestData(tr)
        } else {
            connectSession()
            _pendingRequest.add(tr)
        }
        // -99 means the request was queued rather than sent. When connected, the session's own
        // result is returned instead.
        return -99
    }

}
