/*
 * Accumulates body bytes in an in-memory stream and keeps a running count of the bytes written,
 * for later retrieval as one array.
 */
package com.selberia.network.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ByteConstructor {

    private ByteArrayOutputStream mBody;
    int count = 0;

    public ByteConstructor() throws UnsupportedEncodingException {
        mBody = new ByteArrayOutputStream();
    }

    /**
     * Closing a ByteArrayOutputStream has no effect, so later writes and toByteArray still work.
     */
    public void close() throws IOException {
        mBody.close();
    }

    public void flush() throws IOException {
        mBody.flush();
    }

    public byte[] toByteArray() {
        // mBody is set in the constructor and never cleared, so this returns a fresh copy of the
        // bytes written so far.
        if (mBody != null) {
            return mBody.toByteArray();
        }

        return null;
    }

    public void write(byte[] b) throws IOException {
        mBody.write(b);
        count += b.length;
    }

    public void writeBytes(String s, String charsetDecoder)throws IOException {
        // An empty string writes nothing and leaves count unchanged.
        if (s.length() == 0)  return;

        // The charset is looked up by name; an unknown name throws UnsupportedEncodingException
        // before anything is written.
        byte[] buf = s.getBytes(charsetDecoder);
        mBody.write(buf);
        count += buf.length;
    }

    public void writeBytes(String s) throws IOException {
        if (s.length() == 0)  return;

        int len = s.length();
        byte[] buf = new byte[len];
        // Keeps only the low 8 bits of each char: 'A' becomes 0x41, and a char above 0xFF loses
        // its high byte. Exactly one byte is written per char, so count grows by the string
        // length.
        for (int i = 0; i < s.length(); i++) {
            buf[i] = (byte) s.charAt(i);
        }

        mBody.write(buf);
        count += len;
    }
}
