package com.norsania.mi.ocr

import okhttp3.Request
import okhttp3.WebSocketListener
import okio.ByteString

/** Sends messages over a web socket and manages its lifecycle. */
interface WebSocket {
    fun request(): Request

    fun queueSize(): Long

    fun send(text: String): Boolean

    fun send(bytes: ByteString): Boolean

    fun close(code: Int, reason: String?): Boolean

    fun cancel()

    /**
     * Creates a socket for the request that reports to the listener.
     */
    interface Factory2 {
        fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket
    }
}
