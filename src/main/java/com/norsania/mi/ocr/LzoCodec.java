package com.norsania.mi.ocr;

import java.util.Arrays;

/**
 * LZO1X compression of packet data and downloaded files: lzo1x_1_compress and lzo1x_decompress
 * over the LZO1X stream format; the output length is set in an IntHolder. Return 0 is success.
 */
public class LzoCodec {
    public static final int LZO_E_OK = 0;
    public static final int LZO_E_ERROR = -1;
    public static final int LZO_E_INPUT_OVERRUN = -4;
    public static final int LZO_E_OUTPUT_OVERRUN = -5;
    public static final int LZO_E_LOOKBEHIND_OVERRUN = -6;

    private static final int HASH_BITS = 14;
    private static final int MAX_DISTANCE = 0xBFFF;

    /** Decompresses inLen bytes from in[inOff]; out.length bounds the output. */
    public static int lzo1x_decompress(byte[] in, int inOff, int inLen, byte[] out, IntHolder outLen) {
        int ip = inOff;
        int ipEnd = inOff + inLen;
        int op = 0;
        int state = 0;
        outLen.value = 0;
        try {
            int t = in[ip] & 0xff;
            if (t > 17) {
                ip++;
                t -= 17;
                op = copyLiterals(in, ip, out, op, t);
                ip += t;
                state = t < 4 ? t : 4;
            }
            while (true) {
                if (ip >= ipEnd) return LZO_E_INPUT_OVERRUN;
                t = in[ip++] & 0xff;
                int length;
                int distance;
                int next;
                if (t < 16) {
                    if (state == 0) {
                        length = t;
                        if (length == 0) {
                            while (in[ip] == 0) {
                                length += 255;
                                ip++;
                            }
                            length += 15 + (in[ip++] & 0xff);
                        }
                        length += 3;
                        op = copyLiterals(in, ip, out, op, length);
                        ip += length;
                        state = 4;
                        continue;
                    }
                    int h = in[ip++] & 0xff;
                    if (state < 4) {
                        length = 2;
                        distance = (h << 2) + ((t >> 2) & 3) + 1;
                    } else {
                        length = 3;
                        distance = (h << 2) + ((t >> 2) & 3) + 2049;
                    }
                    next = t & 3;
                } else if (t < 32) {
                    length = t & 7;
                    if (length == 0) {
                        while (in[ip] == 0) {
                            length += 255;
                            ip++;
                        }
                        length += 7 + (in[ip++] & 0xff);
                    }
                    length += 2;
                    int d = (in[ip] & 0xff) | ((in[ip + 1] & 0xff) << 8);
                    ip += 2;
                    distance = 16384 + ((t & 8) << 11) + (d >> 2);
                    if (distance == 16384) {
                        outLen.value = op;
                        return LZO_E_OK;
                    }
                    next = d & 3;
                } else if (t < 64) {
                    length = t & 31;
                    if (length == 0) {
                        while (in[ip] == 0) {
                            length += 255;
                            ip++;
                        }
                        length += 31 + (in[ip++] & 0xff);
                    }
                    length += 2;
                    int d = (in[ip] & 0xff) | ((in[ip + 1] & 0xff) << 8);
                    ip += 2;
                    distance = (d >> 2) + 1;
                    next = d & 3;
                } else {
                    length = (t >> 5) + 1;
                    distance = ((in[ip++] & 0xff) << 3) + ((t >> 2) & 7) + 1;
                    next = t & 3;
                }
                if (distance > op) return LZO_E_LOOKBEHIND_OVERRUN;
                if (op + length > out.length) return LZO_E_OUTPUT_OVERRUN;
                for (int i = 0; i < length; i++, op++) {
                    out[op] = out[op - distance];
                }
                op = copyLiterals(in, ip, out, op, next);
                ip += next;
                state = next;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            outLen.value = op;
            return ip >= ipEnd ? LZO_E_INPUT_OVERRUN : LZO_E_OUTPUT_OVERRUN;
        }
    }

    private static int copyLiterals(byte[] in, int ip, byte[] out, int op, int count) {
        System.arraycopy(in, ip, out, op, count);
        return op + count;
    }

    /**
     * Compresses srcLen bytes of src into dst (which needs srcLen + srcLen / 64 + 19 bytes);
     * workMem holds the match table (at least 16384 entries).
     */
    public static int lzo1x_1_compress(byte[] src, int srcLen, byte[] dst, IntHolder outLen, int[] workMem) {
        int tableSize = 1 << HASH_BITS;
        Arrays.fill(workMem, 0, tableSize, 0);
        int op = 0;
        int ip = 0;
        int literalStart = 0;
        boolean afterMatch = false;
        while (ip + 4 <= srcLen) {
            int seq = (src[ip] & 0xff) | ((src[ip + 1] & 0xff) << 8) | ((src[ip + 2] & 0xff) << 16) | ((src[ip + 3] & 0xff) << 24);
            int slot = (seq * 0x9E3779B1) >>> (32 - HASH_BITS);
            int candidate = workMem[slot] - 1;
            workMem[slot] = ip + 1;
            int distance = ip - candidate;
            if (candidate < 0 || distance > MAX_DISTANCE
                    || src[candidate] != src[ip] || src[candidate + 1] != src[ip + 1]
                    || src[candidate + 2] != src[ip + 2] || src[candidate + 3] != src[ip + 3]) {
                ip++;
                continue;
            }
            int length = 4;
            while (ip + length < srcLen && src[candidate + length] == src[ip + length]) {
                length++;
            }
            op = putLiterals(src, literalStart, ip - literalStart, dst, op, afterMatch);
            op = putMatch(dst, op, length, distance);
            afterMatch = true;
            ip += length;
            literalStart = ip;
        }
        op = putLiterals(src, literalStart, srcLen - literalStart, dst, op, afterMatch);
        dst[op++] = 0x11;
        dst[op++] = 0;
        dst[op++] = 0;
        outLen.value = op;
        return LZO_E_OK;
    }

    private static int putLiterals(byte[] src, int start, int count, byte[] dst, int op, boolean afterMatch) {
        if (count == 0) return op;
        if (!afterMatch && op == 0 && count <= 238) {
            dst[op++] = (byte) (17 + count);
        } else if (count <= 3) {
            dst[op - 2] |= (byte) count;
        } else if (count <= 18) {
            dst[op++] = (byte) (count - 3);
        } else {
            dst[op++] = 0;
            op = putLength(dst, op, count - 18);
        }
        System.arraycopy(src, start, dst, op, count);
        return op + count;
    }

    private static int putLength(byte[] dst, int op, int rest) {
        while (rest > 255) {
            dst[op++] = 0;
            rest -= 255;
        }
        dst[op++] = (byte) rest;
        return op;
    }

    private static int putMatch(byte[] dst, int op, int length, int distance) {
        if (length <= 8 && distance <= 2048) {
            int d = distance - 1;
            dst[op++] = (byte) (((length - 1) << 5) | ((d & 7) << 2));
            dst[op++] = (byte) (d >> 3);
            return op;
        }
        int d;
        if (distance <= 16384) {
            d = distance - 1;
            if (length <= 33) {
                dst[op++] = (byte) (32 | (length - 2));
            } else {
                dst[op++] = 32;
                op = putLength(dst, op, length - 33);
            }
        } else {
            d = distance - 16384;
            int high = (d >> 11) & 8;
            if (length <= 9) {
                dst[op++] = (byte) (16 | high | (length - 2));
            } else {
                dst[op++] = (byte) (16 | high);
                op = putLength(dst, op, length - 9);
            }
            d &= 0x3fff;
        }
        dst[op++] = (byte) (d << 2);
        dst[op++] = (byte) (d >> 6);
        return op;
    }
}
