/*
 * Keeps written bytes in arrays borrowed from a BufferPool, with at least 256 bytes to start. Each
 * write first makes room by swapping in a larger pooled buffer and returning the old one. close
 * hands the buffer back and nulls it.
 */
package com.norsania.mi.ocr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Byte array output stream whose buffers are taken from and returned to a pool.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
  private final BufferPool pool;

  public PooledByteArrayOutputStream(BufferPool pool) {
    this(pool, 256);
  }

  public PooledByteArrayOutputStream(BufferPool pool, int initialSize) {
    this.pool = pool;
    this.buf = pool.getBuf(Math.max(initialSize, 256));
  }

  private void ensureCapacity(int minCapacity) {
    if (count + minCapacity <= buf.length) {
      return;
    }
    // The new buffer is twice the needed size. For example, count 250 plus 10 bytes requests 520.
    // The old contents are copied before the old buffer is released.
    byte[] bytes = pool.getBuf(2 * (count + minCapacity));
    System.arraycopy(buf, 0, bytes, 0, count);
    pool.returnBuf(buf);
    buf = bytes;
  }

  public void close() throws IOException {
    pool.returnBuf(buf);
    buf = null;
    super.close();
  }

  public void finalize() {
    pool.returnBuf(buf);
  }

  public synchronized void write(byte[] b, int off, int len) {
    ensureCapacity(len);
    super.write(b, off, len);
  }

  public synchronized void write(int b) {
    ensureCapacity(1);
    super.write(b);
  }
}
