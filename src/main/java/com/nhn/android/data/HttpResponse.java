/*
 * Wraps a byte range of a response as an input stream, optionally gunzipping the range first while
 * keeping the bytes before the offset unchanged at the front of the buffer.
 */
package com.nhn.android.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class HttpResponse extends ByteArrayInputStream {

	public int offset;
	public int length;

	public HttpResponse(byte[] b, int offset, int length) {
		super(b, offset, length);
		this.offset = offset;
		this.length = length;
	}

	public static HttpResponse createStream(byte[] b, int offset, int length,
			boolean isCompressed) throws IOException {
		if (isCompressed) {
			byte[] compressed = decompress(b, offset, length);
			// decompress returns the first offset bytes followed by the inflated data, so
			// subtracting offset leaves the inflated length: offset 10 with data inflating to 400
			// bytes gives a 410-byte array and length 400.
			length = compressed.length - offset;
			b = compressed;
		}

		return new HttpResponse(b, offset, length);
	}
	
	/**
	 * returns inner buffer
	 * do not modify deliberately
	 * @return buffer this stream holds
	 */
	public byte[] getBuffer() {
		return buf;
	}

    /**
     * Inflates length bytes from offset in 1024-byte reads until read reports no data, then builds
     * a new array holding data[0..offset) followed by the result; an IOException is logged and
     * rethrown.
     */
    private static byte[] decompress(byte[] data, int offset, int length) throws IOException {
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(data, offset, length);
            GZIPInputStream decompressor = new GZIPInputStream(input);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
    
            // read decompressed bits
            byte[] temp = new byte[1024];
            int bufferLen = 0;
            try {
                while ((bufferLen = decompressor.read(temp)) > 0) {
                    output.write(temp, 0, bufferLen);
                }
            } finally {
                decompressor.close();
            }
            input.close();
            output.close();
            // merge uncompressed data
            byte[] compressed = output.toByteArray();
            byte[] merged = new byte[offset + compressed.length];
            System.arraycopy(data, 0, merged, 0, offset);
            System.arraycopy(compressed, 0, merged, offset, compressed.length);
            return merged;
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}
