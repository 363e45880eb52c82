/*
 * Keeps a fixed set of equal-sized direct byte buffers carved out of one allocation; acquire takes
 * one and waits while none are free, and release returns one and wakes one waiter.
 */
package com.nhn.android.data;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BufferPool {

  private int count;
  private int size;

  private final ArrayList<ByteBuffer> buffers;

  public BufferPool(int poolCount, int poolSize) {
    this.count = poolCount;
    this.size = poolSize;

    buffers = new ArrayList<ByteBuffer>();

    allocateBuffers();
  }

  private void allocateBuffers() {
    ByteBuffer buffer = ByteBuffer.allocateDirect(count * size);

    int maxos = 0, i = 0;
    while( i < count ) {
      // For count 3 and size 4 the limits run 4, 8 and 12, so the slices cover bytes 0-3, 4-7 and
      // 8-11 of one shared block.
      maxos += size;
      ((Buffer)buffer).limit(maxos);
      buffers.add( buffer.slice() );
      ((Buffer)buffer).position(maxos);
      i++;
    }

  }

  public ByteBuffer acquire() {
    synchronized (buffers) {
      while (buffers.size() == 0) {
        try {
            buffers.wait();
        } catch (InterruptedException ex) {
            Log.e("BufferPool", "poolArray can't wait~");;
            return null;
        }
      }
      ByteBuffer b = buffers.remove(0);
      // Resets the slice to position 0 and its full capacity before it is reused.
      b.clear();
      return b;
    }
  }

  public void release(ByteBuffer b) {
    synchronized (buffers) {
      buffers.add(b);
      buffers.notify();
    }
  }

}
