/*
 * Reads and writes a response made of a tag and length header followed by a sequence of tag,
 * length and value records: a status code, an authenticator assertion and a key handle. read fills
 * these record objects from a buffer, and write lays them out again and patches the header length
 * once the total size is known.
 */
package com.norsania.mi.ocr;

public class TlvResponse extends BinaryBuffer {
    ////// read(byte[] input)(Deserialize)와 write(Serialize)를 위한 구조체 및 값 /////////
    public short Tag;                //2, Response Tag
    public short Length;             //2, Response length
    public StatusRecord             STATUS_CODE                 = new StatusRecord();       //Status code record(Status TLV(0x2808), Length(2), Status code)
    public AssertionRecord          AUTHENTICATOR_ASSERTION     = new AssertionRecord();    //Authenticator Assertion record
    public KeyHandleTlv             KEYHANDLE                   = new KeyHandleTlv();       //Key Handle Tlv

    /**
     * Returns the position after the last record, or -1 when the buffer cannot be opened or an
     * unknown tag appears.
     */
    @Override
    public int read(byte[] buffer){
        int idx;
        short tempTag;

        if((idx = initRead(buffer, 0)) < 0){
            return -1;
        }

        Tag = getValueShort();
        Length = getValueShort();

        tempTag = getTag();
        // Loops until getTag yields -1; each case reads its own tag, length and value fields, so
        // records may arrive in any order.
        while(tempTag != -1)
        {
            switch(tempTag)
            {
                case 0x280f:
                    AUTHENTICATOR_ASSERTION.Tag    = getValueShort();
                    AUTHENTICATOR_ASSERTION.Length = getValueShort();
                    AUTHENTICATOR_ASSERTION.Assertion = getValueByte(AUTHENTICATOR_ASSERTION.Length);
                    break;

                case 0x2808:
                    STATUS_CODE.Tag         = getValueShort();
                    STATUS_CODE.Length      = getValueShort();
                    STATUS_CODE.Value     = getValueShort();
                    break;

                case 0x2801:
                    KEYHANDLE.Tag       = getValueShort();
                    KEYHANDLE.Length    = getValueShort();
                    KEYHANDLE.KeyHandle      = getValueByte(KEYHANDLE.Length);
                    break;
                // Any tag other than the three known ones aborts the whole parse, discarding the
                // records already read.
                default:
                    return -1;
            }
            tempTag = getTag();
        }

        idx = getCurrentPos();
        return idx;
    }


    /**
     * Returns the number of bytes written, or -1 if the buffer cannot be prepared.
     */
    @Override
    public int write(){
        int idx;
        if(initWrite() < 0) return -1;
        idx = 0;

        // The header length is written as 0 here and overwritten at the end, since the body size
        // is unknown until all records are laid out.
        idx += getValueShort(idx, (short)0x3602);
        idx += getValueShort(idx, (short)0);

        // The status record is always written, with its length forced to 2 for a single short
        // value.
        STATUS_CODE.Length = 2;
        idx += getValueShort(idx, (short)0x2808);
        idx += getValueShort(idx, STATUS_CODE.Length);
        idx += getValueShort(idx, STATUS_CODE.Value);

        // Assertion and key-handle records are written only when their arrays are non-empty, and
        // their length fields are taken from the array sizes.
        if(AUTHENTICATOR_ASSERTION.Assertion != null && AUTHENTICATOR_ASSERTION.Assertion.length > 0) {
            AUTHENTICATOR_ASSERTION.Length = (short)AUTHENTICATOR_ASSERTION.Assertion.length;
            idx += getValueShort(idx, (short)0x280f);
            idx += getValueShort(idx, AUTHENTICATOR_ASSERTION.Length);
            idx += setValueBytes(idx, AUTHENTICATOR_ASSERTION.Assertion, 0);
        }

        if(KEYHANDLE.KeyHandle != null && KEYHANDLE.KeyHandle.length > 0) {
            KEYHANDLE.Length = (short)KEYHANDLE.KeyHandle.length;
            idx += getValueShort(idx, (short)0x2801);
            idx += getValueShort(idx, KEYHANDLE.Length);
            idx += setValueBytes(idx, KEYHANDLE.KeyHandle, 0);
        }

        // Writes idx - 4 at offset 2, the body size without the tag and length shorts. Example
        // with two-byte shorts: status alone gives 4 + 6 = 10 bytes and a length of 6; adding a
        // 5-byte assertion gives 19 bytes and a length of 15.
        getValueShort(2, (short)(idx -4));

        return idx;
    }
}
