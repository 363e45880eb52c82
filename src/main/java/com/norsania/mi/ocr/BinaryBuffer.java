package com.norsania.mi.ocr;

/**
 * Class for Binary Buffer usage
 */
public abstract class BinaryBuffer {
    /**
     * Offset of the next byte to read; the getValue readers advance it, while the setValue writers
     * take an explicit position and leave it unchanged.
     */
    protected int position;
    protected byte[] buffer;
    public abstract int read(byte[] raw);
    public abstract int write();

    /**
     * get bytes from the start of the binary buffer, regardless of the current position
     * if buffer is (0x12,0x11,0x24,0x36), input_len = 2, it returns (0x12,0x11)
     * @param input_len
     */
    public byte[] getBytes(int input_len){
        // No bounds check: input_len larger than the buffer throws ArrayIndexOutOfBoundsException,
        // and a negative value fails in the array allocation.
        byte[] ret = new byte[input_len];
        for (int i=0; i<input_len; i++)
            ret[i] = buffer[i];
        return ret;
    }

    /**
     * it returns current position in the buffer
     */
    public int getCurrentPos(){
        return position;
    }


    /**
     * get tag at the current position in the buffer
     * the position is not changed by this function
     * Tag bytes(0 to 1): encoded little endian
     */
    public short getTag(){
        short ret = (short)-1;
        // Only the first byte is checked, so a tag starting on the last byte still reads past the
        // end and throws.
        if (position >=buffer.length) return ret;
        // The low byte is masked with 0xFF so it stays unsigned before the OR. For example,
        // bytes (0x90, 0x01) give 0x0190.
        ret = (short)(buffer[position] & 0xFF);  //little endian
        ret |= (((short)buffer[position+1])<<8);
        return ret;
    }


    /**
     * get byte values from buffer
     * after using this function, position will be increased by input_len
     */
    public byte[] getValueByte(int input_len){
        // Returns null only when position is already at or past the end; a read that starts inside
        // the buffer but runs past it throws instead.
        if (position >= buffer.length) return null;
        byte[] ret = new byte[input_len];
        for (int i=0; i<input_len; i++){
            ret[i] = buffer[(position + i)];
        }
        position += input_len;
        return ret;
    }

    /**
     * get char value in the buffer
     * after using this function, position will be increased by 1
     * Char bytes (1 byte)
     */
    public char getValueChar(){
        // 0xFFFF is returned when no byte is left. A stored byte is masked to the range 0x00-0xFF,
        // so it never equals that marker.
        char ret = 0xFFFF;
        if (position >= buffer.length) return ret;
        ret = ((char)(buffer[position++] & 0xFF));
        return ret;
    }

    /**
     * get int values in the buffer
     * after using this function, position will be increased by 4
     * Int bytes (0 to 3): encoded little endian first bytes([0]), most significiant bytes([3]) last
     */
    public int getValueInt(){
        int ret = -1;
        if (position >= buffer.length) return ret;
        // Bytes are masked with 0xFF so each fills only its own eight bits. For example,
        // (0xFF, 0x00, 0x00, 0x00) reads as 255.
        ret = (buffer[position] & 0xFF);
        ret |= ((buffer[position+1] & 0xFF)<<8);
        ret |= ((buffer[position+2] & 0xFF)<<16);
        ret |= (buffer[position+3]<<24);
        position += 4;
        return ret;
    }

    /**
     * get short values in the buffer
     * after using this function, position will be increased by 2
     * Short bytes (0 to 1): encoded little endian
     */
    public short getValueShort(){
        short ret = (short)-1;
        if (position >= buffer.length) return ret;
        // Masking with 0xFF keeps each byte unsigned, so (0x34, 0x12) gives 0x1234.
        ret = (short)(buffer[position] & 0xFF); //little endian
        ret |= (short)((buffer[position+1] & 0xFF)<<8);
        position += 2;
        return ret;
    }

    /**
     * initialization for reads
     * @param bytes
     * @param seek
     */
    public int initRead(byte[] bytes, int seek){
        buffer = bytes;
        // seek is not checked against the array length; a seek at or past the end makes every
        // reader return its end marker.
        position = seek;
        return buffer.length;
    }


    /**
     * initialization for writes
     */
    public int initWrite(){
        // The write buffer is fixed at 8192 bytes and never grows, so a write past that offset
        // throws.
        buffer = new byte[8192];
        position = 0;
        return 0;
    }


    /**
     * set current position
     * @param newPosition
     */
    public void setCurrentPos(int newPosition){
        position = newPosition;
    }


    /**
     * add byte values at the position
     * if len is zero or negative, the raw length is used
     * @param position
     * @param raw
     * @param len
     */
    public int setValueBytes(int position, byte[] raw, int len){
        // When len is larger than raw.length, the copy throws partway through, leaving the earlier
        // bytes already written.
        if (len<=0) len = raw.length;
        for (int i=0; i<len; i++){
            buffer[position+i] = raw[i];
        }
        return len;
    }

    /**
     * add char values at the position
     * @param positon
     * @param input_char
     */
    public int setValueChar(int positon, char input_char){
        // Only the low 8 bits of the char are stored.
        buffer[positon] = (byte)(0xFF & input_char);
        return 1;
    }

    /**
     * add int values at the position
     * @param position
     * @param input_int
     */
    public int setValueInt(int position, int input_int){
        // Written little endian: 0x12345678 is stored as (0x78, 0x56, 0x34, 0x12).
        buffer[position] = (byte)(0xFF & input_int);
        buffer[position+1] = (byte)(0xFF & (input_int >>> 8));
        buffer[position+2] = (byte)(0xFF & (input_int >>> 16));
        buffer[position+3] = (byte)(0xFF & (input_int >>> 24));
        return 4;
    }

    /**
     * add short values at the position
     * @param position
     * @param input_short
     */
    public int getValueShort(int position, short input_short){
        // This overload writes rather than reads: it stores the short little endian at the given
        // position and returns 2, the number of bytes written.
        buffer[position] = (byte)(0xFF & input_short);
        buffer[position+1] = (byte)(0xFF & (input_short>>>8));
        return 2;
    }
}
