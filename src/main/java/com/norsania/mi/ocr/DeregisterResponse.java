/*
 * Reads and writes a tag-length-value deregister response. There is a 4-byte outer header, then a
 * status code, an authenticator assertion and a key handle, each with its own tag and length. read
 * walks the tags left by initRead, and write builds the same layout through initWrite, then
 * patches the outer length.
 */
package com.norsania.mi.ocr;

public class DeregisterResponse extends BinaryBuffer {
    public short Tag;
    public short Length;
    public StatusCodeField STATUS_CODE;
    public AssertionRecord AUTHENTICATOR_ASSERTION;
    public KeyHandleTlv KEYHANDLE;

    public DeregisterResponse() {
        this.STATUS_CODE = new StatusCodeField();
        this.AUTHENTICATOR_ASSERTION = new AssertionRecord();
        this.KEYHANDLE = new KeyHandleTlv();
    }

    @Override
    public int read(byte[] buffer) {
        if (this.initRead(buffer, 0) < 0) {
            return -1;
        }
        this.Tag = this.getValueShort();
        this.Length = this.getValueShort();
        short tag;
        // The loop runs until getTag reports -1. Each branch reads the tag again into its own Tag
        // field before the length and the value.
        while ((tag = this.getTag()) != -1) {
            switch (tag) {
                case 10255: {
                    this.AUTHENTICATOR_ASSERTION.Tag = this.getValueShort();
                    this.AUTHENTICATOR_ASSERTION.Length = this.getValueShort();
                    this.AUTHENTICATOR_ASSERTION.Assertion = this.getValueByte(this.AUTHENTICATOR_ASSERTION.Length);
                    continue;
                }
                case 10241: {
                    this.KEYHANDLE.Tag = this.getValueShort();
                    this.KEYHANDLE.Length = this.getValueShort();
                    this.KEYHANDLE.KeyHandle = this.getValueByte(this.KEYHANDLE.Length);
                    continue;
                }
                case 10248: {
                    this.STATUS_CODE.Tag = this.getValueShort();
                    this.STATUS_CODE.Length = this.getValueShort();
                    this.STATUS_CODE.Value = this.getValueShort();
                    continue;
                }
                // An unrecognised tag stops parsing with -1 instead of being skipped.
                default: {
                    return -1;
                }
            }
        }
        // On success the result is the position reached in the buffer.
        return this.getCurrentPos();
    }

    @Override
    public int write() {
        if (this.initWrite() < 0) {
            return -1;
        }
        // n is the running write offset. Each two-argument getValueShort or setValueBytes call
        // returns how far it advanced, and that is added to n.
        int n = 0;
        n += this.getValueShort(n, (short) 13826);
        // This zero is a placeholder for the outer length, which is overwritten once n is known.
        n += this.getValueShort(n, (short) 0);
        // The status code is always emitted, with a fixed 2-byte value.
        this.STATUS_CODE.Length = 2;
        n += this.getValueShort(n, (short) 10248);
        n += this.getValueShort(n, this.STATUS_CODE.Length);
        n += this.getValueShort(n, this.STATUS_CODE.Value);
        // The assertion and the key handle are written only when their arrays are non-null and
        // non-empty. Their Length fields are refreshed from the array size first.
        if (this.AUTHENTICATOR_ASSERTION.Assertion != null && this.AUTHENTICATOR_ASSERTION.Assertion.length > 0) {
            this.AUTHENTICATOR_ASSERTION.Length = (short) this.AUTHENTICATOR_ASSERTION.Assertion.length;
            n += this.getValueShort(n, (short) 10255);
            n += this.getValueShort(n, this.AUTHENTICATOR_ASSERTION.Length);
            n += this.setValueBytes(n, this.AUTHENTICATOR_ASSERTION.Assertion, 0);
        }
        if (this.KEYHANDLE.KeyHandle != null && this.KEYHANDLE.KeyHandle.length > 0) {
            this.KEYHANDLE.Length = (short) this.KEYHANDLE.KeyHandle.length;
            n += this.getValueShort(n, (short) 10241);
            n += this.getValueShort(n, this.KEYHANDLE.Length);
            n += this.setValueBytes(n, this.KEYHANDLE.KeyHandle, 0);
        }
        // The outer length excludes the 4-byte header. With only a status code, n = 4 + 6 = 10, so
        // 6 is stored at offset 2.
        this.getValueShort(2, (short) (n - 4));
        return n;
    }
}
