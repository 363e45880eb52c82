/*
 * Reads and writes packet fields through one little-endian ByteBuffer, with text encoded as
 * EUC-KR. A buffer is built either from received bytes or from a PacketGenerator. Received bytes
 * are then read in field order with the get methods. A generator's items are written in order by
 * the set methods into a buffer sized to their total. Every get and set advances the shared buffer
 * position, so calls must follow the packet layout exactly. Fixed-width text is space-padded on
 * write and trimmed of zeros and spaces on read, and when hasAttr is set each string read also
 * consumes one trailing attribute byte.
 */
package com.norsania.mi.ocr

import com.norsania.mi.ocr.PacketGenerator.TDouble
import com.norsania.mi.ocr.PacketGenerator.TFloat
import com.norsania.mi.ocr.PacketGenerator.TInt
import java.io.ByteArrayOutputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.Arrays
import java.util.zip.DataFormatException
import java.util.zip.Inflater

/**
 * 바이트버퍼 도구
 */
class PacketBuffer2 private constructor() {
    /**
     * Replaced by allocate, wrap, append, renew and fromBytes; every public constructor assigns
     * it, so the !! accesses assume one of them ran.
     */
    private var buffer : ByteBuffer? = null
    /**
     * Wraps the given array without copying, so writes through this buffer change the caller's
     * array; hasAttr keeps its default of true.
     */
    constructor(bytes: ByteArray) : this() {
        buffer = ByteBuffer.wrap(bytes)
        buffer!!.order(BYTE_ORDER)
        buffer!!.rewind()
    }
    constructor(size: Int) : this() {
        allocateBuffer(size)
    }
    /**
     * The buffer size is the sum of item sizes, so each item's size must cover what its setter
     * writes (a TINT writes one type byte plus four), otherwise put throws
     * BufferOverflowException. When len is larger than that sum, the gap is filled with spaces at
     * the end: items totalling 10 bytes with len 16 give a 16-byte buffer ending in six spaces.
     */
    constructor(pg: PacketGenerator, len: Int = 0) : this() {
        setAttr(pg.hasAttr())
        var length = 0
        val fields = pg.items
        for (field in fields) {
            length += field.size
        }
        // padd stays 0 when len is 0 or not larger than the items' total, and the final setString
        // then writes nothing.
        var padd = 0
        if (len != 0 && length < len) {
            padd = len - length
            length = len
        }
        allocateBuffer(length)
        for(field in fields) {
            when(field.type) {
                FieldType.BYTE -> setByte(field.value as Byte)
                FieldType.SHORT -> setShort(field.value as Short)
                FieldType.INT -> setInt(field.value as Int)
                FieldType.LONG -> setLong(field.value as Long)
                FieldType.FLOAT -> setFloat(field.value as Float)
                FieldType.DOUBLE -> setDouble(field.value as Double)
                FieldType.TINT -> setTInt(field.value as TInt)
                FieldType.TFLOAT -> setTFloat(field.value as TFloat)
                FieldType.TDOUBLE -> setTDouble(field.value as TDouble)
                FieldType.STRING -> setString(field.value as String, field.size)
                FieldType.FLEX_STRING -> setFlexString(field.value as String)
                // BYTE_ARRAY values are written like fixed strings, truncated or space-padded to
                // field.size.
                FieldType.BYTE_ARRAY -> setBytes((field.value as PacketGenerator.ByteArray).toBytes(), field.size)
                else -> {
                    print("맞는 형식이 없습니다. - PB.kt")
                }
            }
        }
        val s = StringBuilder()
        for(i in 0..padd-1) {
            s.append(" ")
        }
        val paddString = s.toString()
        setString(paddString, padd)
    }
    /**
     * Wraps the array like the single-argument constructor, but sets explicitly whether each
     * string read consumes a trailing attribute byte.
     */
    constructor(bytes: ByteArray, attr: Boolean) : this() {
        hasAttr = attr
        buffer = ByteBuffer.wrap(bytes)
        buffer!!.order(BYTE_ORDER)
        buffer!!.rewind()
    }
    private fun allocateBuffer(size: Int): ByteBuffer {
        buffer = ByteBuffer.allocate(size)
        buffer!!.order(BYTE_ORDER)
        return buffer!!
    }
    /**
     * Expands zlib data in 8 KB steps until the stream ends. A step that produces nothing while
     * the inflater needs more input or a dictionary breaks the loop, so truncated input returns
     * what was expanded so far instead of spinning. The end call in finally frees the inflater's
     * native memory on every path.
     */
    private fun inflate(data: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(data)
        val outputStream = ByteArrayOutputStream(data.size)
        try {
            outputStream.use {output ->
                val buffer = ByteArray(8192)
                while(!inflater.finished()) {
                    try {
                        val count = inflater.inflate(buffer)
                        output.write(buffer, 0, count)
                        if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                            break
                        }
                    } catch (e: DataFormatException) {
                        e.printStackTrace()
                        throw e
                    }
                }
                return output.toByteArray()
            }
        } finally {
            inflater.end()
        }
    }
    /**
     * Reads a fixed-width numeric text field and inserts a decimal point scale digits from the
     * right. With "12345", scale 2 gives "123.45" and scale 5 gives "0.12345"; "45" with scale 4
     * gives "0.0045". With scale 0 an empty field becomes "0".
     */
    private fun formatDecimal(size: Int, scale: Int, pad: Boolean): String {
        val str = getTrim(size)
        if(scale > 0) {
            when {
                scale == str.length -> {
                    return "0.$str"
                }
                scale < str.length -> {
                    return "${str.substring(0, str.length-scale)}.${str.substring(str.length - scale)}"
                }
                else -> {
                    val s = StringBuilder()
                    for(i in 0 until scale-str.length) {
                        s.append("0")
                    }
                    return "0." + s.toString() + str
                }
            }
        } else {
            return if (str.isEmpty()) "0" else str
        }
    }
    private fun wrapBuffer(bytes: ByteArray): ByteBuffer {
        buffer = ByteBuffer.wrap(bytes)
        buffer!!.order(BYTE_ORDER)
        return buffer!!
    }
    /**
     * Concatenates the whole backing arrays of both buffers, whatever their positions, and
     * rewinds, so any read or write position held before the call is lost.
     */
    fun append(buf: PacketBuffer2): PacketBuffer2 {
        val arr = buffer!!.array()
        val arr2 = buf.buffer!!.array()
        val arr3 = ByteArray(arr.size + arr2.size)
        System.arraycopy(arr, 0, arr3, 0, arr.size)
        System.arraycopy(arr2, 0, arr3, arr.size, arr2.size)
        buffer = ByteBuffer.wrap(arr3)
        buffer!!.order(BYTE_ORDER)
        buffer!!.rewind()
        return this
    }
    /**
     * Swaps in the given array as the backing store and rewinds, keeping the current hasAttr
     * setting.
     */
    fun fromBytes(bytes: ByteArray): PacketBuffer2 {
        buffer = wrapBuffer(bytes)
        buffer!!.rewind()
        return this
    }
    fun getByte(): Byte = buffer!!.get()
    fun getByteOrder(): ByteOrder = buffer!!.order()
    fun getBytes(len: Int): ByteArray {
        val bytes = ByteArray(len)
        buffer!!.get(bytes)
        return bytes
    }
    fun getCapacity(): Int = buffer?.capacity() ?: 0
    /**
     * Reads an int mode and an int byte count, then that many bytes. Mode 0 decodes the bytes
     * directly as EUC-KR, while modes 2 and 3 inflate them first. Any other mode returns an empty
     * string after consuming only the eight header bytes. A negative count or one above the
     * remaining bytes throws before reading.
     */
    fun getDecompressString(): String {
        val comp = buffer!!.int
        val size = buffer!!.int
        if(comp == 0 || comp == 2 || comp == 3) {
            val is_XOR = comp != 0
            val original = size
            if (original < 0 || original > buffer!!.remaining()) {
                throw BufferUnderflowException()
            }
            val bytes = ByteArray(original)
            buffer!!.get(bytes)
            if(is_XOR) {
                var decompressed: ByteArray? = null
                try {
                    decompressed = inflate(bytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return String(bytes = decompressed!!, charset = EUC_KR)
            } else {
                return String(bytes = bytes, charset = EUC_KR)
            }
        }
        return ""
    }
    fun getDouble(): Double = buffer!!.double
    fun getDouble(size: Int, scale: Int): Double {
        return formatDecimal(size, scale, true).toDouble()
    }
    /**
     * Reads a signed short length prefix followed by that many bytes, with no attribute byte.
     */
    fun getFlexByteArray(): ByteArray {
        val size = buffer!!.short
        val bytes = ByteArray(size.toInt())
        buffer!!.get(bytes)
        return bytes
    }
    /**
     * Reads a short length prefix and then a string of that length through getString, so an
     * attribute byte is also consumed when hasAttr is set.
     */
    fun getFlexString(): String {
        return getString(buffer!!.short.toInt())
    }
    fun getFloat(): Float = buffer!!.float
    fun getFloat(size: Int, scale: Int): Float {
        return formatDecimal(size, scale, true).toFloat()
    }
    fun getInt(): Int = buffer!!.int
    /**
     * Returns the final byte of the backing array whatever the position; the rewind and re-read of
     * position bytes leave the position where it was.
     */
    fun getLastByte(): Byte {
        val remaining = buffer!!.position()
        val lastByte = buffer!!.array()[buffer!!.capacity() - 1]
        buffer!!.rewind()
        val bytes = ByteArray(remaining)
        buffer!!.get(bytes)
        return lastByte
    }
    fun getLong(): Long = buffer!!.long
    fun getShort(): Short = buffer!!.short
    /**
     * Counts the bytes left between position and limit, or 0 when there is no buffer.
     */
    fun getSize(): Int = buffer?.remaining() ?: 0
    fun getString(): String = getString(buffer!!.remaining())

    /**
     * Trailing zero bytes are dropped before decoding and the result is then trimmed, so the 4
     * bytes 'A','B',0,0 give "AB". When hasAttr is set, the byte after the field is stored in
     * attribute, so each call advances n_len + 1 bytes.
     */
    fun getString(n_len: Int): String {
        val ret_buff = ByteArray(n_len)
        buffer!!.get(ret_buff)
        if(hasAttr) {
            val attriBuff = ByteArray(1)
            buffer!!.get(attriBuff)
            attribute = attriBuff[0]
        }
        var strLen = n_len
        while(strLen-1 > -1 && ret_buff[strLen-1] == 0x00.toByte()) {
            strLen--
        }
        return String(ret_buff, 0, strLen, EUC_KR).trim()
    }
    /**
     * Typed values are one type byte followed by the value: five bytes for TInt and TFloat, nine
     * for TDouble.
     */
    fun getTDouble(): TDouble {
        val type = buffer!!.get()
        val value = buffer!!.double
        return TDouble(type, value)
    }
    fun getTFloat(): TFloat {
        val type = buffer!!.get()
        val value = buffer!!.float
        return TFloat(type, value)
    }
    fun getTInt(): TInt {
        val type = buffer!!.get()
        val value = buffer!!.int
        return TInt(type, value)
    }
    fun getTrim(size: Int): String {
        return getString(size).trim()
    }
    fun hasAttr(): Boolean = hasAttr
    /**
     * Discards the current contents and starts an empty buffer of size bytes at position 0.
     */
    fun renew(size: Int): PacketBuffer2 {
        buffer = this.allocateBuffer(size)
        return this
    }
    /**
     * Moves to an absolute offset by rewinding and reading size bytes, unlike skip, which moves
     * forward from the current position.
     */
    fun seek(size: Int): PacketBuffer2 {
        val mark = ByteArray(size)
        buffer!!.rewind()
        buffer!!.get(mark)
        return this
    }
    /**
     * Decides whether later getString calls read a trailing attribute byte.
     */
    fun setAttr(hasAttr: Boolean): PacketBuffer2 {
        this.hasAttr = hasAttr
        this.attr = if(hasAttr) 1 else 0
        return this
    }
    fun setByte(value: Byte): PacketBuffer2 {
        buffer!!.put(value)
        return this
    }
    /**
     * Writes exactly len bytes: the value is cut at len or padded with spaces (0x20).
     */
    fun setBytes(value: ByteArray, len: Int): PacketBuffer2 {
        val size = len
        val data = ByteArray(size)
        Arrays.fill(data, 0, data.size, 0x20.toByte())
        System.arraycopy(value, 0, data, 0, if(size > value.size) value.size else size)
        buffer!!.put(data)
        return this
    }
    fun setDouble(value: Double): PacketBuffer2 {
        buffer!!.putDouble(value)
        return this
    }
    /**
     * Writes a short length prefix, then the EUC-KR bytes. The prefix is the larger of the
     * character count and the byte count, so "가나" (2 characters, 4 bytes) is written as prefix 4
     * followed by its four bytes.
     */
    fun setFlexString(value: String): PacketBuffer2 {
        val bytes = value.toByteArray(charset = EUC_KR)
        var size = value.length
        if(size <= bytes.size) size = bytes.size
        buffer!!.putShort(size.toShort())
        val array = ByteArray(size)
        Arrays.fill(array, 0, array.size, 0x20.toByte())
        System.arraycopy(bytes, 0, array, 0, bytes.size)
        buffer!!.put(array)
        return this
    }
    fun setFloat(value: Float): PacketBuffer2 {
        buffer!!.putFloat(value)
        return this
    }
    fun setInt(value: Int): PacketBuffer2 {
        buffer!!.putInt(value)
        return this
    }
    fun setLong(value: Long): PacketBuffer2 {
        buffer!!.putLong(value)
        return this
    }
    fun setShort(value: Short): PacketBuffer2 {
        buffer!!.putShort(value)
        return this
    }
    /**
     * Writes exactly len bytes of EUC-KR text, cut at len bytes or right-padded with spaces, so
     * "AB" with len 5 gives 'A','B' and three spaces.
     */
    fun setString(value: String, len: Int): PacketBuffer2 {
        val size = len
        val data = ByteArray(size)
        Arrays.fill(data, 0, data.size, 0x20.toByte())
        val barray = value.toByteArray(charset = EUC_KR)
        System.arraycopy(barray, 0, data, 0, if(size > barray.size) barray.size else size)
        buffer!!.put(data)
        return this
    }
    /**
     * The value goes through Number, so any numeric value held by a TDouble is written as an
     * 8-byte double after its type byte.
     */
    fun setTDouble(value: TDouble): PacketBuffer2 {
        buffer!!.put(value.type)
        buffer!!.putDouble((value.value as Number).toDouble())
        return this
    }
    fun setTFloat(value: TFloat): PacketBuffer2 {
        buffer!!.put(value.type)
        buffer!!.putFloat((value.value as Number).toFloat())
        return this
    }
    fun setTInt(value: TInt): PacketBuffer2 {
        buffer!!.put(value.type)
        buffer!!.putInt((value.value as Number).toInt())
        return this
    }
    /**
     * Advances past size bytes, plus one more for an indicator byte when hasIndicator is set; does
     * nothing without a buffer.
     */
    fun skip(size: Int, hasIndicator: Boolean = false) {
        buffer?.get(ByteArray(size + if(hasIndicator) 1 else 0))
    }
    /**
     * Returns the whole backing array, not a copy and not cut to the written part, and resets the
     * position to 0.
     */
    fun toBytes(): ByteArray {
        buffer!!.rewind()
        return buffer!!.array()
    }
    companion object {
        /**
         * Applies to every instance: all multi-byte values are little-endian and all text is
         * EUC-KR.
         */
        private val byteOrder = ByteOrder.LITTLE_ENDIAN // 바이트오더
        private val charset = Charset.forName("EUC-KR")
        val BYTE_ORDER: ByteOrder
            get() = byteOrder
        val EUC_KR: Charset
            get() = charset
    }
    /**
     * Holds the attribute byte from the most recent getString call made while hasAttr was set.
     */
    var attribute: Byte = 0
    private var attr: Int = 0
    /**
     * Defaults to true, so a buffer wrapped with the single-argument byte constructor expects an
     * attribute byte after every string.
     */
    private var hasAttr: Boolean = true
}
