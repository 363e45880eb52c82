package com.norsania.mi.ocr;

/** The pool of reusable byte buffers under the name the pooled stream uses; it is a {@link ByteArrayPool}. */
public class BufferPool extends ByteArrayPool {

    public BufferPool(int sizeLimit) {
        super(sizeLimit);
    }
}
