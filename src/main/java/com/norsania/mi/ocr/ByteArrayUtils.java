package com.norsania.mi.ocr;

import java.math.BigInteger;

/**
 * An utility class with some frequently used operations on byte arrays.
 */
public final class ByteArrayUtils {
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public static final BigInteger ONE = BigInteger.valueOf(1);

    /**
     * Returns the index within this byte-array of the first occurrence of the
     * specified target byte-array, starting at the specified index.
     *
     * @param source the source byte-array to be searched
     * @param target the target byte-array to search for
     * @param fromIndex the index to start the search from in the source array
     * @return the index of the first occurrence of target found in the source
     *         array, or -1 if no match is found
     */
    public static int indexOf(byte[] source, byte[] target, int fromIndex) {
        if (source.length < target.length) {
            return -1;
        }
        // A start past the last place target still fits gives -1; an empty target matches at
        // fromIndex itself.
        if ((fromIndex < 0) || (fromIndex > source.length - target.length)) {
            return -1;
        }
        byte[] comp = new byte[target.length];
        // Every candidate start copies target.length bytes into comp before comparing, so cost
        // grows as source.length times target.length.
        for (int i = fromIndex; i <= source.length - target.length; i++) {
            System.arraycopy(source, i, comp, 0, target.length);
            if (arraysEqual(comp, target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index within this byte-array of the last occurrence of the
     * specified target byte-array, starting at the specified index.
     *
     * @param source the source byte-array to be searched
     * @param target the target byte-array to search for
     * @param fromIndex the index to start the search from in the source array
     * @return the index of the last occurrence of target found in the source
     *         array, or -1 if no match is found
     */
    public static int lastIndexOf(byte[] source, byte[] target, int fromIndex) {
        if (source.length < target.length) {
            return -1;
        }
        if (fromIndex < 0) {
            return -1;
        }
        byte[] comp = new byte[target.length];
        for (int i = fromIndex; i >= 0; i--) {
            // Starts where target would overrun the end are skipped, not rejected, so fromIndex
            // may be large; with source length 10 and target length 3, fromIndex 9 first tests 7.
            if (i > source.length - target.length) {
                continue;
            }
            System.arraycopy(source, i, comp, 0, target.length);
            if (arraysEqual(comp, target)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index within this byte-array of the first occurrence of the
     * specified target byte-array.
     *
     * @param source the source byte-array to be searched
     * @param target the target byte-array to search for
     * @return the index of the first occurrence of target found in the source
     *         array, or -1 if no match is found
     */
    public static int indexOf(byte[] source, byte[] target) {
        return indexOf(source, target, 0);
    }

    /**
     * Returns the index within this byte-array of the last occurrence of the
     * specified target byte-array.
     *
     * @param source the source byte-array to be to be searched
     * @param target the target byte-array to search for
     * @return the index of the last occurrence of target found in the source
     *         array, or -1 if no match is found
     */
    public static int lastIndexOf(byte[] source, byte[] target) {
        return lastIndexOf(source, target, source.length - 1);
    }

    /**
     * Returns true if the source byte-array starts with the specified target
     * byte-array.
     *
     * @param source the source byte-array to be searched
     * @param target the target byte-array
     * @return true if the source array starts with target.
     */
    public static boolean startsWith(byte[] source, byte[] target) {
        // source must be at least target.length long, otherwise arraycopy throws
        // IndexOutOfBoundsException instead of this returning false.
        byte[] comp = new byte[target.length];
        System.arraycopy(source, 0, comp, 0, target.length);
        if (arraysEqual(comp, target)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true if the source byte-array ends with the specified target
     * byte-array.
     *
     * @param source the source byte-array to be searched
     * @param target the target byte-array
     * @return true if the source array ends with target.
     */
    public static boolean endsWith(byte[] source, byte[] target) {
        // As in startsWith, a source shorter than target makes the copy offset negative and
        // arraycopy throws.
        byte[] comp = new byte[target.length];
        System.arraycopy(source, source.length - target.length, comp, 0,
                target.length);
        if (arraysEqual(comp, target)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if two byte arrays are equal.
     *
     * @param a first byte array
     * @param b second byte array
     * @return true if two arrays are equal
     */
    public static boolean arraysEqual(byte[] a, byte[] b) {
        if (a == null && b == null) {
            return true;
        }
        // On booleans ^ is true only when exactly one of the arrays is null.
        if (a == null ^ b == null) {
            return false;
        }
        int len = a.length;
        if (len != b.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Concatenates two byte arrays.
     *
     * @param a first byte array
     * @param b second byte array
     * @return the concatenation of two byte arrays.
     */
    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null && b == null) {
            return null;
        }
        // When exactly one input is null, the other array is returned itself rather than copied,
        // so later writes to it show through the result.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Converts a BigInteger to byte array with specified length
     *
     * @param b a BigInteger
     * @param len length of the converted byte array
     * @return the converted byte array
     */
    public static byte[] toFixedLengthBytes(BigInteger b, int len) {
        // Zero and negative values are rejected, so the result never carries a sign.
        if (b.signum() != 1) {
            throw new IllegalArgumentException("BigInteger not positive.");
        }
        // BigInteger.toByteArray gives big-endian two's complement, so a positive value whose top
        // bit is set gets a leading zero sign byte, which offset skips.
        byte[] tmp = b.toByteArray();
        int tmpLen = tmp.length;
        if (tmpLen <= 0) {
            throw new IllegalArgumentException("BigInteger too small.");
        }
        int offset = tmp[0] == 0 ? 1 : 0;
        int contentLen = tmpLen - offset;
        if (contentLen > len) {
            throw new IllegalArgumentException("BigInteger too large.");
        }
        // The magnitude is right-aligned and left-padded with zeros; 255 gives tmp {0x00, 0xFF},
        // content {0xFF}, and with len 3 the result {0x00, 0x00, 0xFF}.
        byte[] result = new byte[len];
        System.arraycopy(tmp, offset, result, len - contentLen, contentLen);

        return result;
    }

    /**
     * Retrieves subarray from specified byte array.
     *
     * @param input the source byte array
     * @param start start index of the subarray to be retrieved
     * @return subarray from specified byte array.
     */
    public static byte[] subArrayFrom(byte[] input, int start) {
        // start equal to input.length gives an empty array.
        return subArray(input, start, input.length);
    }

    /**
     * Retrieves subarray from specified byte array.
     *
     * @param input the source byte array
     * @param start start index of the subarray to be retrieved
     * @param end end index of the subarray to be retrieved
     * @return subarray from specified byte array.
     */
    public static byte[] subArray(byte[] input, int start, int end) {
        // end is exclusive, start == end yields an empty array, and bad bounds return null rather
        // than throw; subArray({1,2,3,4}, 1, 3) gives {2,3}.
        if ((start < 0) || (end - start > input.length)) {
            return null;
        }
        if ((end > input.length) || (end < 0) || (start > end)) {
            return null;
        }
        byte[] result = new byte[end - start];
        System.arraycopy(input, start, result, 0, result.length);
        return result;
    }

    /**
     * Retrieves subarray from a byte array and concatenates with another byte
     * array to form a new one.
     *
     * @param a first byte array
     * @param b second byte array
     * @param start start index of the subarray to be retrieved from second
     *            byte array
     * @param len length of the subarray to be retrieved
     * @return the concatenated byte array
     */
    public static byte[] appendSlice(byte[] a, byte[] b, int start, int len) {
        if (a == null && b == null) {
            return null;
        }
        // The slice b[start, start + len) must lie inside b or arraycopy throws; when b is null, a
        // is returned as is and len is ignored.
        if (a == null) {
            byte[] result = new byte[len];
            System.arraycopy(b, start, result, 0, len);
            return result;
        }
        if (b == null) {
            return a;
        }
        byte[] result = new byte[a.length + len];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, start, result, a.length, len);
        return result;
    }
}
