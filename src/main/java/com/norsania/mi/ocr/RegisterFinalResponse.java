/*
 * Reads and writes a tag-length-value message: a 4-byte header of tag and length, then a status
 * code, an assertion and a key handle, each as tag, length and value. read fills the public fields
 * from a byte array and returns the position it reached. write serializes the fields and then
 * fills in the header length.
 */
package com.norsania.mi.ocr;

public class RegisterFinalResponse extends BinaryBuffer {

    public short Length;
    public short Tag;
    public StatusCodeField STATUS_CODE = new StatusCodeField();
    public AssertionRecord AUTHENTICATOR_ASSERTION = new AssertionRecord();
    public KeyHandleTlv KEYHANDLE = new KeyHandleTlv();

    @Override
    public int read(byte[] array) {
        // Returns -1 if setup fails. Fields are not cleared first, so a record missing from the
        // input keeps the value from an earlier read.
        if (initRead(array, 0) < 0) return -1;

        this.Tag = getValueShort();
        this.Length = getValueShort();

        short tag = getTag();
        // Loops until getTag returns -1. Any tag other than the three handled here aborts with -1
        // and discards the position.
        while (tag != -1) {
            switch (tag) {
                case 10248:
                    this.STATUS_CODE.Tag = getValueShort();
                    this.STATUS_CODE.Length = getValueShort();
                    this.STATUS_CODE.Value = getValueShort();
                    break;
                case 10255:
                    this.AUTHENTICATOR_ASSERTION.Tag = getValueShort();
                    this.AUTHENTICATOR_ASSERTION.Length = getValueShort();
                    this.AUTHENTICATOR_ASSERTION.Assertion = getValueByte(this.AUTHENTICATOR_ASSERTION.Length);
                    break;
                case 10241:
                    this.KEYHANDLE.Tag = getValueShort();
                    this.KEYHANDLE.Length = getValueShort();
                    this.KEYHANDLE.KeyHandle = getValueByte(this.KEYHANDLE.Length);
                    break;
                default:
                    return -1;
            }
            tag = getTag();
        }

        return getCurrentPos();
    }

    @Override
    public int write() {
        if (initWrite() < 0) return -1;

        int pos;
        pos = getValueShort(0, (short) 13826);
        pos += getValueShort(pos, (short) 0);   //ANDTAG_BLANK

        // The status record is always written, with a fixed length of 2. The assertion and the key
        // handle follow only when their arrays are non-null and non-empty, and their Length fields
        // are overwritten with the array length.
        this.STATUS_CODE.Length = (short) 2;
        pos += getValueShort(pos, (short) 10248);
        pos += getValueShort(pos, this.STATUS_CODE.Length);
        pos += getValueShort(pos, this.STATUS_CODE.Value);

        byte[] ass = this.AUTHENTICATOR_ASSERTION.Assertion;
        if ((null != ass) && (0 < ass.length)) {

            this.AUTHENTICATOR_ASSERTION.Length = (short) this.AUTHENTICATOR_ASSERTION.Assertion.length;
            pos += getValueShort(pos, (short) 10255);
            pos += getValueShort(pos, this.AUTHENTICATOR_ASSERTION.Length);
            pos += setValueBytes(pos, this.AUTHENTICATOR_ASSERTION.Assertion, 0);
        }

        byte[] keyhandle = this.KEYHANDLE.KeyHandle;
        if ((null != keyhandle) && (0 < keyhandle.length)) {

            this.KEYHANDLE.Length = (short) this.KEYHANDLE.KeyHandle.length;
            pos += getValueShort(pos, (short) 10241);
            pos += getValueShort(pos, this.KEYHANDLE.Length);
            pos += setValueBytes(pos, this.KEYHANDLE.KeyHandle, 0);
        }

        // Runs last because the body length is known only after every record is placed. If each
        // short takes two bytes, a message with just the status code ends at 10 and gets length 6.
        setLengthField(pos);

        return pos;
    }

    // fill in the body length (everything after the 4-byte header)
    private void setLengthField(int pos) {
        getValueShort(2, (short) (pos - 4));
    }
}
