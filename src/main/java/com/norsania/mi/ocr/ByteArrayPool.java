/*
 * Recycles byte arrays within a total byte budget. Each pooled buffer sits in two lists, one in
 * return order and one sorted by length. getBuf removes the smallest fitting buffer from both, and
 * trimToSize evicts the oldest until the pooled total is within sizeLimit.
 */
package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] left, byte[] right) {
            return left.length - right.length;
        }
    };
    private final List<byte[]> lruBuffers = new ArrayList();
    private final List<byte[]> sortedBuffers = new ArrayList(64);
    private int currentSize = 0;
    private final int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    private synchronized void trimToSize() {
        while (this.currentSize > this.sizeLimit) {
            // Evicts oldest first; with a limit of 100, holding 60 and then returning 50 gives
            // 110, so the 60-byte buffer is dropped and 50 remain.
            byte[] oldest = this.lruBuffers.remove(0);
            this.sortedBuffers.remove(oldest);
            this.currentSize -= oldest.length;
        }
    }

    public synchronized byte[] getBuf(int length) {
        for (int index = 0; index < this.sortedBuffers.size(); index++) {
            byte[] buffer = this.sortedBuffers.get(index);
            // Because the list is sorted, the first match is the smallest fit, and it may be
            // longer than requested.
            if (buffer.length >= length) {
                this.currentSize -= buffer.length;
                this.sortedBuffers.remove(index);
                this.lruBuffers.remove(buffer);
                return buffer;
            }
        }
        return new byte[length];
    }

    public synchronized void returnBuf(byte[] buffer) {
        if (buffer != null) {
            if (buffer.length <= this.sizeLimit) {
                this.lruBuffers.add(buffer);
                // A miss returns -(insertion point)-1; with lengths [16, 64], returning a 32 gives
                // -2, so it is inserted at index 1.
                int insertIndex = Collections.binarySearch(this.sortedBuffers, buffer, SIZE_COMPARATOR);
                if (insertIndex < 0) {
                    insertIndex = (-insertIndex) - 1;
                }
                this.sortedBuffers.add(insertIndex, buffer);
                this.currentSize += buffer.length;
                trimToSize();
            }
        }
    }
}
