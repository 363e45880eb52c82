package com.norsania.mi.ocr

import kotlin.reflect.KMutableProperty1

/**
 * Base of the widget transactions (com.cyvera.mainlib.view.widget.tr): one request and its reply,
 * written with PacketWriter into a PacketBuffer2 and read back from PacketBuffer2 in fixed-width
 * fields. On construction it makes the subclass's INPUT and OUTPUT (nested or inner classes
 * extending Input and Output). The request code sent is the subclass's simple name; the observer
 * set for a request hears once whether it ended in error.
 */
open class NetContext : TranDataLink {

    open class Input

    open class Output

    /**
     * One fixed-width field: the property that holds it (read as Any?, written as String) and its
     * width in bytes.
     */
    class Field<T>(val variable: KMutableProperty1<in T, in String>, val size: Int)

    /** Whether each field of the packets carries one attribute byte after it. */
    open var hasAttr: Boolean = false
    var headerType: Byte = 3
    var exchangeType: String = ""

    var isError: Boolean = false
    var code: String = ""
    var msg: String = ""

    val input: Input? = make("INPUT")
    val output: Output? = make("OUTPUT")

    private var observer: ((Boolean) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    private fun <T> make(name: String): T? {
        return try {
            val constructor = Class.forName(javaClass.name + "$" + name).constructors.first()
            (if (constructor.parameterCount == 1) constructor.newInstance(this) else constructor.newInstance()) as T
        } catch (e: Exception) {
            null
        }
    }

    /** The request body. */
    open fun getPacketBuilder(): PacketBuffer2 = PacketBuffer2(0)

    /** Reads one block of the reply; length is the block's data length. */
    open fun setPacketBuilder(pb: PacketBuffer2, length: Int, blockName: String) {}

    fun initFlag() {
        isError = false
        code = ""
        msg = ""
    }

    fun set_observer(vu: ((Boolean) -> Unit)?) {
        observer = vu
    }

    /** The request for the current INPUT, whose replies go to link. */
    fun makeRequest(link: TranDataLink): TranDataRequest {
        val request = TranRequest()
        request.setTranDataLink(link)
        request.setTrCode(javaClass.simpleName)
        request.setDataHeaderType(headerType)
        request.setExchangeType(exchangeType)
        request.setReqData(getPacketBuilder().toBytes())
        return request
    }

    /** Sends the request through NetSession; returns its request id, or -1 when sending fails. */
    open fun request(vu: ((Boolean) -> Unit)?): Int {
        initFlag()
        set_observer(vu)
        return try {
            NetSession.requestData(makeRequest(this))
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    private fun notifyObserver() {
        val vu = observer
        observer = null
        vu?.invoke(isError)
    }

    override fun onRecvPacket(nDataCount: Int, nTotalLen: Int) {}

    override fun onMessageData(message: TranMessage) {
        val messageCode = message.messageCode
        if (!messageCode.isNullOrEmpty()) {
            code = messageCode
            msg = message.message ?: ""
        }
    }

    override fun onRequestData(response: TranResponse) {
        try {
            setPacketBuilder(PacketBuffer2(response.data, hasAttr), response.dataLength, response.blockName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReleaseData(nDataCount: Int) {
        notifyObserver()
    }

    override fun onSystemError(message: TranMessage) {
        isError = true
        code = message.messageCode ?: ""
        msg = message.message ?: ""
        notifyObserver()
    }

    override fun onRequestTimeout(nTimeout: Int) {
        isError = true
        msg = String.format("[%s] 응답시간이 초과 되었습니다. 통신상태를 점검하여 주시기 바랍니다.", javaClass.simpleName)
        notifyObserver()
    }
}
