/*
 * Static helpers for byte arrays, char arrays and CharSequence values. They copy and convert
 * between bytes and chars, pad, fill, search forwards and backwards, count, split, remove,
 * replace, reverse, and pack primitive numbers into byte order. Most families are a chain of
 * overloads in which the short forms fill in defaults, such as offset 0 or a size reaching to the
 * end, and forward to one full form that holds the logic, so a change in behaviour usually belongs
 * in that last form. Ranges come in two styles: offset plus size, with the end clamped to the
 * buffer length, and the _se style, whose second index is an inclusive end turned into size = end
 * - start + 1 before forwarding. Bad arguments mostly give null, -1, 0 or the unchanged buffer
 * rather than an exception, and some methods return the caller's own array instead of a copy.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;

/**************************************************************************************************
 * ByteCharUtils
 *************************************************************************************************/
public class ByteCharUtils
{
    // interfaces -----------------------------------------------------------------------------
    /**
     *	<code>SplitHandler</code>             <br/>
     *	split() 에서 발견된 개별 부분 문자열을 받기 위한 인터페이스<br/>
     */
    public interface SplitHandler
    {
        /**
         * Receives each part found by split. occurred_order counts parts from 0, and str is the
         * whole array being split, not a copy of the part. sstart and ssend are the inclusive
         * first and last indices of the part, and ssize is its length. An empty part between two
         * adjacent delimiters arrives with ssize 0 and ssend equal to sstart - 1. Returning false
         * stops split before any later part, including the final one, is delivered.
         */
        public boolean pickup(int occurred_order, char[] str, int sstart, int ssend, int ssize);
    }

    /**
     *	<code>KeywordChecker</code>          <br/>
     *	search(), search_r() 에서 매치 여부 판단시 사용하기 위한 인터페이스<br/>
     *
     */
    public interface KeywordChecker
    {
        /**
         * Called by the search and search_r overloads once per candidate start index, using the
         * overload that matches the buffer type being searched. A true result makes that offset
         * the answer. The implementation receives the whole buffer, not just the searched window,
         * so a keyword that starts inside the window may be checked against elements past the
         * window's end.
         */
        public boolean check_keyword(CharSequence seq, int offset);
        public boolean check_keyword(char[] str, int offset);
        /**
         * Every byte-array search and search_r overload that takes a KeywordChecker calls this
         * form. The language still requires a checker used only on char data to implement it.
         */
        public boolean check_keyword(byte[] str, int offset);
    };

    // public methods -------------------------------------------------------------------------

    @Deprecated
    public static boolean compare(byte[] buff, byte[] value)
    {
        // Arrays.equals treats two nulls as equal and one null as unequal, then compares the
        // lengths and every element.
        return Arrays.equals(buff, value);
    }

    @Deprecated
    public static boolean compare(char[] buff, char[] value)
    {
        return Arrays.equals(buff, value);
    }

    @Deprecated
    public static boolean compare(CharSequence buff, CharSequence value)
    {
        // The same reference, including two nulls, counts as equal. Otherwise content is compared
        // through toString(), so a StringBuilder and a String holding the same characters compare
        // equal even though their own equals methods would not.
        if(buff == value) return true;
        if(buff == null || value == null) return false;
        if(buff.length() != value.length()) return false;
        return buff.toString().equals(value.toString());
    }

    @Deprecated
    public static boolean compare(CharSequence buff, char[] value)
    {
        // Two nulls count as a match and a single null as a mismatch. The length check lets the
        // loop index both sides without running past either one.
        if((buff == null) && (value == null)) return true;
        if((buff == null) || (value == null)) return false;
        if(buff.length() != value.length) return false;
        for(int i = 0; i < buff.length(); i++) {
            if(buff.charAt(i) != value[i]) return false;
        }
        return true;
    }

    @Deprecated
    public static boolean compare(char[] buff, CharSequence value)
    {
        // Delegates with the arguments swapped, so the null and length rules are those of
        // compare(CharSequence, char[]).
        return compare(value, buff);
    }

    // copy which return byte[]
    public static byte[] copy(byte[] buff)
    {
        if(buff == null) return null;
        // Arrays.copyOf with the full length gives a separate array with the same content. A
        // zero-length input yields a new zero-length array.
        return Arrays.copyOf(buff, buff.length);
    }

    public static byte[] copy(byte[] buff, int offset)
    {
        if(buff == null) return null;
        // A negative offset, or one at or past the end, fails the range check in copy(byte[], int,
        // int), so the result is null.
        return copy(buff, offset, buff.length - offset);
    }

    public static byte[] copy(byte[] buff, int offset, int size)
    {
        // Returns null, not an empty array, for a non-positive size or an offset outside the
        // buffer. Example: length 10, offset 7 and size 5 pass the check. Size is then clamped to
        // 10 - 7 = 3, and indices 7 to 9 are copied.
        if((buff == null) || (offset < 0) || (size <= 0) || (offset >= buff.length)) return null;
        size = Math.min(size, buff.length - offset);
        if(size <= 0) return new byte[0];
        return Arrays.copyOfRange(buff, offset, offset + size);
    }

    // copy from src into dst
    public static void copy(byte[] dst, byte[] src)
    {
        // Unlike the full form, this overload reads dst.length and src.length before any null
        // check, so a null array throws NullPointerException here.
        copy(dst, 0, dst.length, src, 0, src.length);
    }

    public static void copy(byte[] dst, int offset, byte[] src)
    {
        copy(dst, offset, dst.length, src, 0, src.length);
    }

    public static void copy(byte[] dst, int offset, byte[] src, int src_offset, int src_size)
    {
        copy(dst, offset, dst.length, src, src_offset, src_size);
    }

    public static void copy(byte[] dst, int offset, int size, byte[] src)
    {
        copy(dst, offset, size, src, 0, src.length);
    }

    /**
     * Copies from src into dst within four limits at once: the room in dst after offset, the
     * requested size, the elements left in src after src_offset, and src_size. Negative offsets
     * are raised to 0 rather than rejected. Example: dst length 8, offset 6 and size 10 give
     * dst_size 2. src length 5, src_offset 1 and src_size 5 give src_len 4. The smaller value, 2,
     * copies src[1..2] into dst[6..7].
     */
    public static void copy(byte[] dst, int offset, int size, byte[] src, int src_offset, int src_size)
    {
        if((dst == null) || (src == null)) return;
        int dst_start = Math.max(0, offset);
        int src_start = Math.max(0, src_offset);
        int dst_size = Math.min(size, dst.length - dst_start);
        // Stopping on a non-positive dst_size or src_len also covers offsets past the end of
        // either array, which would otherwise make System.arraycopy throw.
        if(dst_size <= 0) return;
        int src_len = Math.min(src_size, src.length - src_start);
        if(src_len <= 0) return;
        System.arraycopy(src, src_start, dst, dst_start, Math.min(dst_size, src_len));
    }

    public static byte[] copy_se(byte[] buff, int sstart, int ssize)
    {
        // ssize is the inclusive end index, so the element count is ssize - sstart + 1. sstart 2
        // and ssize 5 copy indices 2 to 5. An end past the buffer is clamped by copy(byte[], int,
        // int), while a start past the buffer gives null.
        if((buff == null) || (sstart < 0) || (ssize < sstart) || (sstart >= buff.length)) return null;
        return copy(buff, sstart, ssize - sstart + 1);
    }

    public static char[] copy_b2c(byte[] src)
    {
        if(src == null) return null;
        return copy_b2c(src, 0, src.length);
    }

    public static char[] copy_b2c(byte[] src, int offset)
    {
        if(src == null) return null;
        return copy_b2c(src, offset, src.length - offset);
    }

    public static char[] copy_b2c(byte[] src, int offset, int size)
    {
        if((src == null) || (offset < 0) || (size <= 0) || (offset >= src.length)) return null;
        size = Math.min(size, src.length - offset);
        if(size <= 0) return new char[0];
        char[] buff = new char[size];
        // Each byte is masked with 0xFF before widening, so stored values map to char codes 0 to
        // 255. Without the mask, byte -1 would become char 0xFFFF instead of 0x00FF.
        for(int i = 0; i < size; i++) buff[i] = (char)(src[offset + i] & 0x0FF);
        return buff;
    }

    // copy from byte[] src into char[] dst
    public static void copy_b2c(byte[] src, char[] dst)
    {
        if((src == null) || (dst == null)) return;
        // Both arrays are bounded only by their own lengths, so the number copied is the shorter
        // of src.length and dst.length.
        copy_b2c(src, 0, src.length, dst, 0, dst.length);
    }

    public static void copy_b2c(byte[] src, int offset, char[] dst)
    {
        if((src == null) || (dst == null)) return;
        // size is passed as src.length, which is more than remains after offset. The full form
        // trims it to src.length - offset.
        copy_b2c(src, offset, src.length, dst, 0, dst.length);
    }

    public static void copy_b2c(byte[] src, int offset, char[] dst, int dst_offset, int dst_size)
    {
        if((src == null) || (dst == null)) return;
        copy_b2c(src, offset, src.length, dst, dst_offset, dst_size);
    }

    public static void copy_b2c(byte[] src, int offset, int size, char[] dst)
    {
        if((src == null) || (dst == null)) return;
        copy_b2c(src, offset, size, dst, 0, dst.length);
    }

    public static void copy_b2c(byte[] src, int offset, int size, char[] dst, int dst_offset, int dst_size)
    {
        if((src == null) || (dst == null)) return;
        int src_start = Math.max(0, offset);
        int dst_start = Math.max(0, dst_offset);
        // len is the smallest of the requested size, the bytes left in src, dst_size and the room
        // left in dst. A negative len copies nothing. Example: src length 6, offset 4 and size 10,
        // with dst length 3, dst_offset 0 and dst_size 3, give min(min(10, 2), min(3, 3)) = 2
        // chars.
        int len = Math.min(Math.min(size, src.length - src_start), Math.min(dst_size, dst.length - dst_start));
        for(int i = 0; i < len; i++) dst[dst_start + i] = (char)(src[src_start + i] & 0x0FF);
    }

    public static char[] copy_b2c_se(byte[] src, int sstart, int ssize)
    {
        if((src == null) || (sstart < 0) || (ssize < sstart) || (sstart >= src.length)) return null;
        return copy_b2c(src, sstart, ssize - sstart + 1);
    }

    public static void copy_b2c_se(byte[] src, int sstart, char[] dst, int ssstart, int sssize)
    {
        if((src == null) || (dst == null)) return;
        // The source range runs from sstart to the last byte of src. ssstart and sssize give the
        // destination range as inclusive indices.
        copy_b2c_se(src, sstart, src.length - 1, dst, ssstart, sssize);
    }

    public static void copy_b2c_se(byte[] src, int sstart, int ssize, char[] dst)
    {
        if((src == null) || (dst == null)) return;
        // The destination range spans all of dst, from 0 to dst.length - 1.
        copy_b2c_se(src, sstart, ssize, dst, 0, dst.length - 1);
    }

    public static void copy_b2c_se(byte[] src, int sstart, int ssize, char[] dst, int ssstart, int sssize)
    {
        // An end before its start on either side is rejected here rather than turned into a
        // negative count. Both inclusive ranges are converted to counts before forwarding.
        if((src == null) || (dst == null) || (sstart < 0) || (ssize < sstart) ||
           (ssstart < 0) || (sssize < ssstart)) return;
        copy_b2c(src, sstart, ssize - sstart + 1, dst, ssstart, sssize - ssstart + 1);
    }

    public static byte[] copy_c2b(char[] src)
    {
        if(src == null) return null;
        return copy_c2b(src, 0, src.length);
    }

    public static byte[] copy_c2b(char[] src, int offset)
    {
        if(src == null) return null;
        return copy_c2b(src, offset, src.length - offset);
    }

    public static byte[] copy_c2b(char[] src, int offset, int size)
    {
        if((src == null) || (offset < 0) || (size <= 0) || (offset >= src.length)) return null;
        size = Math.min(size, src.length - offset);
        if(size <= 0) return new byte[0];
        byte[] buff = new byte[size];
        // The narrowing cast keeps only the low 8 bits of each char, so chars above 0xFF lose
        // their high byte. Char 0x0141 becomes byte 0x41.
        for(int i = 0; i < size; i++) buff[i] = (byte)src[offset + i];
        return buff;
    }

    // copy from char[] src into byte[] dst
    public static void copy_c2b(byte[] dst, char[] src)
    {
        if((dst == null) || (src == null)) return;
        copy_c2b(dst, 0, dst.length, src, 0, src.length);
    }

    public static void copy_c2b(byte[] dst, int offset, char[] src)
    {
        if((dst == null) || (src == null)) return;
        copy_c2b(dst, offset, dst.length, src, 0, src.length);
    }

    public static void copy_c2b(byte[] dst, int offset, char[] src, int src_offset, int src_size)
    {
        if((dst == null) || (src == null)) return;
        copy_c2b(dst, offset, dst.length, src, src_offset, src_size);
    }

    public static void copy_c2b(byte[] dst, int offset, int size, char[] src)
    {
        if((dst == null) || (src == null)) return;
        copy_c2b(dst, offset, size, src, 0, src.length);
    }

    public static void copy_c2b(byte[] dst, int offset, int size, char[] src, int src_offset, int src_size)
    {
        if((dst == null) || (src == null)) return;
        int dst_start = Math.max(0, offset);
        int src_start = Math.max(0, src_offset);
        // As in the byte-to-char form, len is bounded by both arrays and both requests, and a
        // negative result copies nothing. Each char is narrowed to its low 8 bits.
        int len = Math.min(Math.min(size, dst.length - dst_start), Math.min(src_size, src.length - src_start));
        for(int i = 0; i < len; i++) dst[dst_start + i] = (byte)src[src_start + i];
    }

    public static byte[] copy_c2b_se(char[] src, int sstart, int ssize)
    {
        if((src == null) || (sstart < 0) || (ssize < sstart) || (sstart >= src.length)) return null;
        return copy_c2b(src, sstart, ssize - sstart + 1);
    }

    public static void copy_c2b_se(byte[] dst, int sstart, char[] src, int ssstart, int sssize)
    {
        if((dst == null) || (src == null)) return;
        // The destination range runs from sstart to the last index of dst.
        copy_c2b_se(dst, sstart, dst.length - 1, src, ssstart, sssize);
    }

    public static void copy_c2b_se(byte[] dst, int sstart, int ssize, char[] src)
    {
        if((dst == null) || (src == null)) return;
        // The source range covers all of src, from index 0 to src.length - 1.
        copy_c2b_se(dst, sstart, ssize, src, 0, src.length - 1);
    }

    public static void copy_c2b_se(byte[] dst, int sstart, int ssize, char[] src, int ssstart, int sssize)
    {
        if((dst == null) || (src == null) || (sstart < 0) || (ssize < sstart) ||
           (ssstart < 0) || (sssize < ssstart)) return;
        copy_c2b(dst, sstart, ssize - sstart + 1, src, ssstart, sssize - ssstart + 1);
    }

    /**
     * Copies from index 0 of src into index 0 of dst. Elements of dst beyond src.length keep their
     * old values, and a longer src is cut at dst.length. The method returns dst itself, also when
     * src is null.
     */
    public static byte[] copy_left(byte[] dst, byte[] src)
    {
        if((dst == null) || (src == null)) return dst;
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
        return dst;
    }

    /**
     * Works on a copy of dst, so the caller's array is unchanged. When either argument is null,
     * the original dst comes back, not a copy.
     */
    public static byte[] copy_left_new(byte[] dst, byte[] src)
    {
        if((dst == null) || (src == null)) return dst;
        return copy_left(Arrays.copyOf(dst, dst.length), src);
    }

    /**
     * Right-aligns src in dst. A shorter src lands at the end of dst, and a longer one contributes
     * only its last dst.length elements. Example: dst length 4 with src {7,8} sets dst[2] = 7 and
     * dst[3] = 8. With src {1,2,3,4,5,6}, dst becomes {3,4,5,6}.
     */
    public static byte[] copy_right(byte[] dst, byte[] src)
    {
        if((dst == null) || (src == null)) return dst;
        if(src.length <= dst.length) System.arraycopy(src, 0, dst, dst.length - src.length, src.length);
        else System.arraycopy(src, src.length - dst.length, dst, 0, dst.length);
        return dst;
    }

    public static byte[] copy_right_new(byte[] dst, byte[] src)
    {
        if((dst == null) || (src == null)) return dst;
        return copy_right(Arrays.copyOf(dst, dst.length), src);
    }

    public static void copy_se(byte[] dst, int sstart, int ssize, byte[] src)
    {
        // Passes the whole of src, indices 0 to src.length - 1, as the source range. src.length is
        // read before the full form's null check.
        copy_se(dst, sstart, ssize, src, 0, src.length - 1);
    }

    public static void copy_se(byte[] dst, int sstart, byte[] src, int ssstart, int sssize)
    {
        copy_se(dst, sstart, dst.length - 1, src, ssstart, sssize);
    }

    public static void copy_se(byte[] dst, int sstart, int ssize,
            byte[] src, int ssstart, int sssize)
    {
        // Both pairs are inclusive index ranges. They are validated here and then converted to
        // counts for copy(byte[], int, int, byte[], int, int), which clamps them to the arrays.
        if((dst == null) || (src == null) || (sstart < 0) || (ssize < sstart) ||
                (ssstart < 0) || (sssize < ssstart)) return;
        copy(dst, sstart, ssize - sstart + 1, src, ssstart, sssize - ssstart + 1);
    }

    // cut which return the original buff when nothing is cut off
    public static byte[] cut(byte[] buff, int offset)
    {
        if(buff == null) return null;
        return cut(buff, offset, buff.length - offset);
    }

    public static byte[] cut(byte[] buff, int offset, int size)
    {
        if(buff == null) return null;
        // The caller's own array is returned, not a copy, when the request covers it from index 0,
        // so writing to the result then writes to buff. Any other range goes through copy(byte[],
        // int, int) and gives a new array, or null for an offset outside the array.
        if((offset == 0) && (size >= buff.length)) return buff;
        return copy(buff, offset, size);
    }

    public static byte[] cut_se(byte[] buff, int sstart, int ssize)
    {
        if(buff == null) return null;
        // Only the exact range 0 to buff.length - 1 returns buff itself. An end beyond the last
        // index goes through copy_se, which clamps it and returns a new copy with the same
        // content.
        if((sstart == 0) && (ssize == buff.length - 1)) return buff;
        return copy_se(buff, sstart, ssize);
    }

    public static char[] cut(char[] buff, int offset)
    {
        if(buff == null) return null;
        return cut(buff, offset, buff.length - offset);
    }

    public static char[] cut(char[] buff, int offset, int size)
    {
        if(buff == null) return null;
        // Follows the byte[] cut rules: the original array is returned when nothing is cut away,
        // otherwise a copy from copy(char[], int, int).
        if((offset == 0) && (size >= buff.length)) return buff;
        return copy(buff, offset, size);
    }

    public static char[] cut_se(char[] buff, int sstart, int ssize)
    {
        if(buff == null) return null;
        if((sstart == 0) && (ssize == buff.length - 1)) return buff;
        return copy_se(buff, sstart, ssize);
    }

    // insert which return a new buffer
    public static byte[] insert(byte[] buff, byte value, int offset)
    {
        // offset may equal buff.length, which appends value. A larger or negative offset gives
        // null. The result is one element longer: the head before offset, then value, then the
        // tail moved up by one.
        if((buff == null) || (offset < 0) || (buff.length < offset)) return null;
        byte[] dst_buff = new byte[buff.length + 1];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        dst_buff[offset] = value;
        System.arraycopy(buff, offset, dst_buff, offset + 1, buff.length - offset);
        return dst_buff;
    }

    /**
     * An empty value returns buff itself rather than a copy. Otherwise the new array holds
     * buff[0..offset), all of value, then the rest of buff. Example: {1,2,3} with value {9,9} at
     * offset 1 gives {1,9,9,2,3}.
     */
    public static byte[] insert(byte[] buff, byte[] value, int offset)
    {
        if((buff == null) || (value == null) || (offset < 0) || (buff.length < offset)) return null;
        if(value.length == 0) return buff;
        byte[] dst_buff = new byte[buff.length + value.length];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        System.arraycopy(value, 0, dst_buff, offset, value.length);
        System.arraycopy(buff, offset, dst_buff, offset + value.length, buff.length - offset);
        return dst_buff;
    }

    public static char[] insert(char[] buff, char value, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset)) return null;
        char[] dst_buff = new char[buff.length + 1];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        dst_buff[offset] = value;
        System.arraycopy(buff, offset, dst_buff, offset + 1, buff.length - offset);
        return dst_buff;
    }

    public static char[] insert(char[] buff, char[] value, int offset)
    {
        if((buff == null) || (value == null) || (offset < 0) || (buff.length < offset)) return null;
        if(value.length == 0) return buff;
        char[] dst_buff = new char[buff.length + value.length];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        System.arraycopy(value, 0, dst_buff, offset, value.length);
        System.arraycopy(buff, offset, dst_buff, offset + value.length, buff.length - offset);
        return dst_buff;
    }

    public static char[] insert(char[] buff, CharSequence value, int offset)
    {
        // A null value returns buff unchanged. A null buff still reaches the char[] form and
        // yields null.
        if(value == null) return buff;
        return insert(buff, value.toString().toCharArray(), offset);
    }

    /**
     * The result is a new String even when buff is a StringBuilder, and buff itself is not
     * modified. An offset equal to buff.length appends the char.
     */
    public static CharSequence insert(CharSequence buff, char value, int offset)
    {
        if((buff == null) || (offset < 0) || (offset > buff.length())) return null;
        StringBuilder builder = new StringBuilder(buff);
        builder.insert(offset, value);
        return builder.toString();
    }

    public static CharSequence insert(CharSequence buff, char[] value, int offset)
    {
        if((buff == null) || (value == null) || (offset < 0) || (offset > buff.length())) return null;
        StringBuilder builder = new StringBuilder(buff);
        builder.insert(offset, value);
        return builder.toString();
    }

    public static CharSequence insert(CharSequence buff, CharSequence value, int offset)
    {
        if((buff == null) || (value == null) || (offset < 0) || (offset > buff.length())) return null;
        StringBuilder builder = new StringBuilder(buff);
        builder.insert(offset, value);
        return builder.toString();
    }

    public static byte[] make_fixed_bytes(int size, byte padding_value)
    {
        // A negative size gives an empty array instead of the NegativeArraySizeException that new
        // byte[size] would throw.
        if(size < 0) return new byte[0];
        byte[] buff = new byte[size];
        Arrays.fill(buff, padding_value);
        return buff;
    }

    /**
     * Returns buff itself when it already has the wanted length. Otherwise it builds a new array
     * of size padding bytes and copies buff in from the left, so shorter input is padded on the
     * right and longer input loses its tail. Example: {1,2} with size 4 and padding 0 gives
     * {1,2,0,0}. A null buff gives size padding bytes only.
     */
    public static byte[] make_fixed_bytes_left(byte[] buff, int size, byte padding_value)
    {
        if(size < 0) return new byte[0];
        if((buff != null) && (buff.length == size)) return buff;
        byte[] fixed = make_fixed_bytes(size, padding_value);
        if(buff != null) copy_left(fixed, buff);
        return fixed;
    }

    /**
     * Right-aligned counterpart of make_fixed_bytes_left. Shorter input is padded on the left, and
     * longer input keeps its last size bytes. Example: {1,2} with size 4 and padding 0 gives
     * {0,0,1,2}. {1,2,3,4,5} with size 2 gives {4,5}.
     */
    public static byte[] make_fixed_bytes_right(byte[] buff, int size, byte padding_value)
    {
        if(size < 0) return new byte[0];
        if((buff != null) && (buff.length == size)) return buff;
        byte[] fixed = make_fixed_bytes(size, padding_value);
        if(buff != null) copy_right(fixed, buff);
        return fixed;
    }

    public static char[] make_fixed_chars(int size, char padding_value)
    {
        if(size < 0) return new char[0];
        char[] buff = new char[size];
        Arrays.fill(buff, padding_value);
        return buff;
    }

    /**
     * Follows the make_fixed_bytes_left rules for chars, with copy_left(char[], char[]) doing the
     * alignment. The result is buff itself when the length already matches.
     */
    public static char[] make_fixed_chars_left(char[] buff, int size, char padding_value)
    {
        if(size < 0) return new char[0];
        if((buff != null) && (buff.length == size)) return buff;
        char[] fixed = make_fixed_chars(size, padding_value);
        if(buff != null) copy_left(fixed, buff);
        return fixed;
    }

    /**
     * Right-aligned char form: padding goes in front, and an input longer than size keeps only its
     * last size chars through copy_right(char[], char[]).
     */
    public static char[] make_fixed_chars_right(char[] buff, int size, char padding_value)
    {
        if(size < 0) return new char[0];
        if((buff != null) && (buff.length == size)) return buff;
        char[] fixed = make_fixed_chars(size, padding_value);
        if(buff != null) copy_right(fixed, buff);
        return fixed;
    }

    // memset which return buff
    public static byte[] memset(byte[] buff, byte value)
    {
        if(buff == null) return null;
        return memset(buff, value, buff.length);
    }

    public static byte[] memset(byte[] buff, byte value, int size)
    {
        if(buff == null) return null;
        return memset(buff, value, 0, size);
    }

    public static byte[] memset(byte[] buff, byte value, int offset, int size)
    {
        if((buff == null) || (offset < 0)) return buff;
        // end_pos clamps the fill to the array. A start at or past the end, or a negative size,
        // leaves buff unchanged. Example: length 5, offset 3 and size 10 fill indices 3 and 4. If
        // offset + size overflows int, end_pos turns negative and nothing is filled.
        int end_pos = Math.min(buff.length, offset + size);
        if(offset > end_pos) return buff;
        Arrays.fill(buff, offset, end_pos, value);
        return buff;
    }

    /**
     * int values are narrowed to their low 8 bits, so 0x1FF fills with 0xFF, which is byte -1.
     */
    public static byte[] memset(byte[] buff, int value)
    {
        if(buff == null) return null;
        return memset(buff, (byte)value, buff.length);
    }

    public static byte[] memset(byte[] buff, int value, int size)
    {
        if(buff == null) return null;
        return memset(buff, (byte)value, 0, size);
    }

    public static byte[] memset(byte[] buff, int value, int offset, int size)
    {
        return memset(buff, (byte)value, offset, size);
    }

    public static byte[] memset_se(byte[] buff, byte value, int sstart, int ssize)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return buff;
        // ssize is an inclusive end. Adding 1 turns it into the exclusive bound that Arrays.fill
        // expects, and the result is then clamped to the length. Example: length 5, sstart 1 and
        // ssize 9 fill indices 1 to 4. sstart 7 on the same array exceeds the clamped bound 5, so
        // nothing changes.
        ssize = Math.min(buff.length, ssize + 1);
        if(sstart > ssize) return buff;
        Arrays.fill(buff, sstart, ssize, value);
        return buff;
    }

    /**
     * Fills from index 0 through the inclusive end ssize.
     */
    public static byte[] memset_se(byte[] buff, int value, int ssize)
    {
        return memset_se(buff, (byte)value, 0, ssize);
    }

    public static byte[] memset_se(byte[] buff, int value, int sstart, int ssize)
    {
        return memset_se(buff, (byte)value, sstart, ssize);
    }

    // negative with x
    public static int negative(byte[] buff, byte chk)
    {
        if(buff == null) return -1;
        return negative(buff, 0, buff.length, chk);
    }

    public static int negative(byte[] buff, int offset, byte chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        return negative(buff, offset, buff.length - offset, chk);
    }

    /**
     * Returns the first index in the clamped window whose byte differs from chk. -1 means the
     * window holds only chk, is empty, or the arguments are invalid.
     */
    public static int negative(byte[] buff, int offset, int size, byte chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    public static int negative_r(byte[] buff, byte chk)
    {
        if(buff == null) return -1;
        return negative_r(buff, 0, buff.length, chk);
    }

    public static int negative_r(byte[] buff, int offset, byte chk)
    {
        if(buff == null) return -1;
        // Passes buff.length as size. The full form clamps offset + size to the array, so the scan
        // covers offset to the end.
        return negative_r(buff, offset, buff.length, chk);
    }

    public static int negative_r(byte[] buff, int offset, int size, byte chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        // Scans backwards from the last index of the clamped window down to offset. Example:
        // {5,0,0} with chk 0 gives 0.
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    public static int negative_se(byte[] buff, int sstart, int ssize, byte chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        // The inclusive end is clamped to the last index, so a range reaching past the array is
        // scanned only up to its end. A start past the end skips the loop and gives -1.
        ssize = Math.min(buff.length - 1, ssize);
        for(int i = sstart; i <= ssize; i++) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    public static int negative_r_se(byte[] buff, int sstart, int ssize, byte chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        // Uses the same end clamp as negative_se but walks from the end down to sstart, so it
        // finds the last differing byte in the range.
        ssize = Math.min(buff.length - 1, ssize);
        for(int i = ssize; i >= sstart; i--) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    // search which return index of match
    public static int search(byte[] buff, KeywordChecker chk)
    {
        return search(buff, 0, chk);
    }

    public static int search(byte[] buff, int offset, KeywordChecker chk)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, chk);
    }

    public static int search(byte[] buff, int offset, int size, KeywordChecker chk)
    {
        if((chk == null) || (buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            // Tries each start index from offset up to, but not including, the clamped end, and
            // returns the first one the checker accepts.
            if(chk.check_keyword(buff, i)) return i;
        }
        return -1;
    }

    public static int search(byte[] buff, byte value)
    {
        return search(buff, 0, value);
    }

    public static int search(byte[] buff, int offset, byte value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, value);
    }

    public static int search(byte[] buff, int offset, int size, byte value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] == value) return i;
        }
        return -1;
    }

    public static int search(byte[] buff, byte[] value)
    {
        return search(buff, 0, value);
    }

    public static int search(byte[] buff, int offset, byte[] value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, value);
    }

    public static int search(byte[] buff, int offset, int size, byte[] value)
    {
        if((buff == null) || (value == null) || (offset < 0)) return -1;
        // An empty pattern never matches here, unlike String.indexOf, which reports a match at the
        // start index for an empty string.
        if(value.length == 0) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos - offset < value.length) return -1;
        outer:
        for(int i = offset; i <= end_pos - value.length; i++) {
            for(int j = 0; j < value.length; j++) {
                if(buff[i + j] != value[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search_se(byte[] buff, int sstart, int ssize, KeywordChecker chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        // sstart and ssize are inclusive indices, and the size ssize - sstart + 1 covers both
        // ends, so a pattern may end exactly at ssize.
        return search(buff, sstart, ssize - sstart + 1, chk);
    }

    public static int search_se(byte[] buff, int sstart, int ssize, byte value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_se(byte[] buff, int sstart, int ssize, byte[] value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_count(byte[] buff, byte value)
    {
        return search_count(buff, 0, value);
    }

    public static int search_count(byte[] buff, int offset, byte value)
    {
        if(buff == null) return 0;
        return search_count(buff, offset, buff.length - offset, value);
    }

    public static int search_count(byte[] buff, int offset, int size, byte value)
    {
        int count = 0;
        if((buff == null) || (offset < 0)) return count;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            // Counts every byte equal to value in the clamped window. A negative size or an offset
            // past the end leaves the window empty and gives 0.
            if(buff[i] == value) count++;
        }
        return count;
    }

    public static int search_count(byte[] buff, byte[] value)
    {
        return search_count(buff, 0, value);
    }

    public static int search_count(byte[] buff, int offset, byte[] value)
    {
        if(buff == null) return 0;
        return search_count(buff, offset, buff.length - offset, value);
    }

    public static int search_count(byte[] buff, int offset, int size, byte[] value)
    {
        int count = 0;
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return count;
        int end_pos = Math.min(buff.length, offset + size);
        int pos;
        // Counts non-overlapping matches: after a match at pos, the next search starts at pos +
        // value.length, so aaaa with pattern aa counts 2, not 3. Each step searches only the rest
        // of the window, end_pos - i elements. remove_all and replace_all size their output from
        // this count and advance through matches the same way, so the two must stay in step.
        for(int i = offset; i < end_pos; i = pos + value.length) {
            pos = search(buff, i, end_pos - i, value);
            if(pos == -1) return count;
            count++;
        }
        return count;
    }

    public static int search_count_se(byte[] buff, int sstart, int ssize, byte value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return 0;
        return search_count(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r(byte[] buff, KeywordChecker chk)
    {
        return search_r(buff, 0, chk);
    }

    public static int search_r(byte[] buff, int offset, KeywordChecker chk)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, chk);
    }

    public static int search_r(byte[] buff, int offset, int size, KeywordChecker chk)
    {
        if((chk == null) || (buff == null) || (offset < 0)) return -1;
        // Tries start indices from the last index of the clamped window down to offset, and
        // returns the highest one the checker accepts.
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            if(chk.check_keyword(buff, i)) return i;
        }
        return -1;
    }

    public static int search_r(byte[] buff, byte value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(byte[] buff, int offset, byte value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, value);
    }

    public static int search_r(byte[] buff, int offset, int size, byte value)
    {
        if((buff == null) || (offset < 0)) return -1;
        // Walks backwards from the last index of the clamped window, so the result is the last
        // occurrence at or after offset.
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            if(buff[i] == value) return i;
        }
        return -1;
    }

    public static int search_r(byte[] buff, byte[] value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(byte[] buff, int offset, byte[] value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, value);
    }

    public static int search_r(byte[] buff, int offset, int size, byte[] value)
    {
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos - offset < value.length) return -1;
        // The first candidate is end_pos - value.length, the highest start that keeps the pattern
        // inside the window, so the result is the last full occurrence. Example: abcabc with
        // pattern bc gives end_pos 6 and a first candidate of 4, which matches.
        outer:
        for(int i = end_pos - value.length; i >= offset; i--) {
            for(int j = 0; j < value.length; j++) {
                if(buff[i + j] != value[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search_r_se(byte[] buff, int sstart, int ssize, KeywordChecker chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, chk);
    }

    public static int search_r_se(byte[] buff, int sstart, int ssize, byte value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r_se(byte[] buff, int sstart, int ssize, byte[] value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_after(byte[] buff, int offset, byte value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int pos = search(buff, offset, value);
        if(pos == -1) return -1;
        // Gives the index just past the first occurrence at or after offset, or -1 when there is
        // none. A match on the last element gives buff.length.
        return pos + 1;
    }

    public static int search_after(byte[] buff, int offset, byte[] value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int pos = search(buff, offset, value);
        if(pos == -1) return -1;
        // Adds the pattern length to the match position. abcd with pattern bc from offset 0 gives
        // 1 + 2 = 3.
        return pos + value.length;
    }

    public static int search_after(byte[] buff, byte[] value1, byte value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return -1;
        // Finds value1 from the start of buff, then value2 at or after the end of value1, and
        // returns the index just past value2. Example: key=val; with value1 key= and value2 ';'
        // finds key= at 0, searches from 4, finds ';' at 7 and returns 8.
        return search_after(buff, pos + value1.length, value2);
    }

    public static int search_after(byte[] buff, byte[] value1, byte[] value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return -1;
        return search_after(buff, pos + value1.length, value2);
    }

    // search_among which return the part between the matches
    public static byte[] search_among(byte[] buff, int offset, byte value)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value);
        // Returns the elements from offset up to, but not including, the first value at or after
        // offset. Both a missing value and one right at offset, which would leave an empty part,
        // give null.
        if((pos != -1) && (offset < pos)) return Arrays.copyOfRange(buff, offset, pos);
        return null;
    }

    public static byte[] search_among(byte[] buff, byte[] value1, byte value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        // value1 only fixes where the part begins: the search for value2 starts just past it, so
        // the result is the text between the two markers.
        return search_among(buff, pos + value1.length, value2);
    }

    public static byte[] search_among(byte[] buff, int offset, byte[] value)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value);
        if((pos != -1) && (offset < pos)) return Arrays.copyOfRange(buff, offset, pos);
        return null;
    }

    public static byte[] search_among(byte[] buff, byte[] value1, byte[] value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2);
    }

    public static byte[] search_among(byte[] buff, int offset, byte value1, byte value2)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value1);
        if(pos == -1) return null;
        // Steps past the first value1 and returns what lies before the next value2. Example:
        // a[bc]d with '[' and ']' finds '[' at 1, starts at 2, finds ']' at 4 and returns bc. a[]d
        // gives null because the part would be empty.
        pos++;
        int end_pos = search(buff, pos, value2);
        if((end_pos != -1) && (pos < end_pos)) return Arrays.copyOfRange(buff, pos, end_pos);
        return null;
    }

    /**
     * Uses three markers: value1 decides where to begin looking, and the part between the next
     * value2 and the following value3 is returned.
     */
    public static byte[] search_among(byte[] buff, byte[] value1, byte value2, byte value3)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2, value3);
    }

    public static byte[] search_among(byte[] buff, int offset, byte[] value1, byte[] value2)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value1);
        if(pos == -1) return null;
        int start_pos = pos + value1.length;
        int end_pos = search(buff, start_pos, value2);
        // start_pos is just past the opening pattern. A closing pattern found right at start_pos
        // would leave an empty part, so the result is null.
        if((end_pos != -1) && (start_pos < end_pos)) return Arrays.copyOfRange(buff, start_pos, end_pos);
        return null;
    }

    public static byte[] search_among(byte[] buff, byte[] value1, byte[] value2, byte[] value3)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2, value3);
    }

    public static int diff(byte[] buff, byte[] value)
    {
        return diff(buff, 0, value);
    }

    public static int diff(byte[] buff, int offset, byte[] value)
    {
        if(buff == null) return -1;
        return diff(buff, offset, buff.length - offset, value);
    }

    public static int diff(byte[] buff, int offset, int size, byte[] value)
    {
        if((buff == null) || (value == null) || (offset < 0)) return -1;
        // Returns -1 when every element of value matches buff from offset, 0 when the window holds
        // fewer elements than value, and otherwise the index within value of the first mismatch.
        // So 0 stands for both a mismatch at the first element and a short window, and -1 for both
        // a full match and null arguments. Example: abcd, offset 1, value bx gives 1.
        if(Math.min(buff.length, offset + size) - offset < value.length) return 0;
        for(int i = 0; i < value.length; i++) {
            if(buff[offset + i] != value[i]) return i;
        }
        return -1;
    }

    public static int diff_se(byte[] buff, int sstart, int ssize, byte[] value)
    {
        // Nothing is checked here. An end before the start gives a non-positive size, for which
        // diff reports 0 whenever value is non-empty.
        return diff(buff, sstart, ssize - sstart + 1, value);
    }

    // positive with x
    public static int positive(byte[] buff, byte[] chkset)
    {
        return positive(buff, 0, chkset);
    }

    public static int positive(byte[] buff, int offset, byte[] chkset)
    {
        if(buff == null) return -1;
        return positive(buff, offset, buff.length - offset, chkset);
    }

    public static int positive(byte[] buff, int offset, int size, byte[] chkset)
    {
        if((buff == null) || (chkset == null) || (offset < 0) || (chkset.length == 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        // For each position in turn, the chkset members are tried in order, and the first position
        // equal to any of them is returned. A null or empty chkset never matches and gives -1.
        for(int i = offset; i < end_pos; i++) {
            for(int j = 0; j < chkset.length; j++) {
                if(buff[i] == chkset[j]) return i;
            }
        }
        return -1;
    }

    public static int positive_r(byte[] buff, byte[] chkset)
    {
        if(buff == null) return -1;
        return positive_r(buff, 0, buff.length, chkset);
    }

    public static int positive_r(byte[] buff, int offset, byte[] chkset)
    {
        if(buff == null) return -1;
        // Passes buff.length as size, which the full form clamps, so the backward scan starts at
        // the last element of the array.
        return positive_r(buff, offset, buff.length, chkset);
    }

    public static int positive_r(byte[] buff, int offset, int size, byte[] chkset)
    {
        if((buff == null) || (chkset == null) || (offset < 0) || (chkset.length == 0)) return -1;
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            for(int j = 0; j < chkset.length; j++) {
                if(buff[i] == chkset[j]) return i;
            }
        }
        return -1;
    }

    public static int positive_se(byte[] buff, int sstart, int ssize, byte[] chkset)
    {
        if((buff == null) || (chkset == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return positive(buff, sstart, ssize - sstart + 1, chkset);
    }

    public static int positive_r_se(byte[] buff, int sstart, int ssize, byte[] chkset)
    {
        if((buff == null) || (chkset == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return positive_r(buff, sstart, ssize - sstart + 1, chkset);
    }

    public static int positive_count(byte[] buff, byte[] chkset)
    {
        return positive_count(buff, 0, chkset);
    }

    public static int positive_count(byte[] buff, int offset, byte[] chkset)
    {
        if(buff == null) return 0;
        return positive_count(buff, offset, buff.length - offset, chkset);
    }

    public static int positive_count(byte[] buff, int offset, int size, byte[] chkset)
    {
        if((buff == null) || (chkset == null) || (offset < 0) || (chkset.length == 0)) return 0;
        int count = 0;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            for(int j = 0; j < chkset.length; j++) {
                // The break counts a position once even when chkset lists its value twice, so
                // chkset {'a','a'} over aa gives 2, not 4.
                if(buff[i] == chkset[j]) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public static int positive_count_se(byte[] buff, int sstart, int ssize, byte[] chkset)
    {
        if((buff == null) || (chkset == null) || (sstart < 0) || (ssize < sstart)) return 0;
        // Converts the inclusive range to a count and gives 0, not -1, for invalid arguments,
        // matching the other counting methods.
        return positive_count(buff, sstart, ssize - sstart + 1, chkset);
    }

    // copy which return char[]
    public static char[] copy(char[] buff)
    {
        if(buff == null) return null;
        return Arrays.copyOf(buff, buff.length);
    }

    public static char[] copy(char[] buff, int offset)
    {
        if(buff == null) return null;
        return copy(buff, offset, buff.length - offset);
    }

    public static char[] copy(char[] buff, int offset, int size)
    {
        if((buff == null) || (offset < 0) || (size <= 0) || (offset >= buff.length)) return null;
        // Same rules as the byte[] copy: null for a non-positive size or an offset outside the
        // array, and otherwise a new array clamped to the available chars.
        size = Math.min(size, buff.length - offset);
        if(size <= 0) return new char[0];
        return Arrays.copyOfRange(buff, offset, offset + size);
    }

    // copy from src into dst
    public static void copy(char[] dst, char[] src)
    {
        // Reads dst.length and src.length before the full form's null check, so null arrays throw
        // here.
        copy(dst, 0, dst.length, src, 0, src.length);
    }

    public static void copy(char[] dst, int offset, char[] src)
    {
        copy(dst, offset, dst.length, src, 0, src.length);
    }

    public static void copy(char[] dst, int offset, char[] src, int src_offset, int src_size)
    {
        copy(dst, offset, dst.length, src, src_offset, src_size);
    }

    public static void copy(char[] dst, int offset, int size, char[] src)
    {
        copy(dst, offset, size, src, 0, src.length);
    }

    /**
     * Same bounding as the byte[] form. The copy is limited by the room in dst, size, what remains
     * in src and src_size, and negative offsets are raised to 0.
     */
    public static void copy(char[] dst, int offset, int size, char[] src, int src_offset, int src_size)
    {
        if((dst == null) || (src == null)) return;
        int dst_start = Math.max(0, offset);
        int src_start = Math.max(0, src_offset);
        int dst_size = Math.min(size, dst.length - dst_start);
        if(dst_size <= 0) return;
        int src_len = Math.min(src_size, src.length - src_start);
        if(src_len <= 0) return;
        System.arraycopy(src, src_start, dst, dst_start, Math.min(dst_size, src_len));
    }

    public static char[] copy_se(char[] buff, int sstart, int ssize)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart) || (sstart >= buff.length)) return null;
        return copy(buff, sstart, ssize - sstart + 1);
    }

    public static char[] copy_left(char[] dst, char[] src)
    {
        // Fills dst from index 0 and leaves elements past src.length untouched. The method returns
        // dst itself.
        if((dst == null) || (src == null)) return dst;
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
        return dst;
    }

    public static char[] copy_left_new(char[] dst, char[] src)
    {
        if((dst == null) || (src == null)) return dst;
        return copy_left(Arrays.copyOf(dst, dst.length), src);
    }

    public static char[] copy_right(char[] dst, char[] src)
    {
        if((dst == null) || (src == null)) return dst;
        // Right-aligns as the byte[] form does: a shorter src goes to the end of dst, and a longer
        // src supplies only its last dst.length chars.
        if(src.length <= dst.length) System.arraycopy(src, 0, dst, dst.length - src.length, src.length);
        else System.arraycopy(src, src.length - dst.length, dst, 0, dst.length);
        return dst;
    }

    public static char[] copy_right_new(char[] dst, char[] src)
    {
        if((dst == null) || (src == null)) return dst;
        return copy_right(Arrays.copyOf(dst, dst.length), src);
    }

    public static void copy_se(char[] dst, int sstart, int ssize, char[] src)
    {
        copy_se(dst, sstart, ssize, src, 0, src.length - 1);
    }

    public static void copy_se(char[] dst, int sstart, char[] src, int ssstart, int sssize)
    {
        copy_se(dst, sstart, dst.length - 1, src, ssstart, sssize);
    }

    public static void copy_se(char[] dst, int sstart, int ssize, char[] src, int ssstart, int sssize)
    {
        if((dst == null) || (src == null) || (sstart < 0) || (ssize < sstart) ||
           (ssstart < 0) || (sssize < ssstart)) return;
        // Inclusive ranges on both sides are converted to counts. The full copy then clamps them
        // to the real array lengths.
        copy(dst, sstart, ssize - sstart + 1, src, ssstart, sssize - ssstart + 1);
    }

    // memset which return buff
    public static char[] memset(char[] buff, char value)
    {
        if(buff == null) return null;
        return memset(buff, value, buff.length);
    }

    public static char[] memset(char[] buff, char value, int size)
    {
        if(buff == null) return null;
        return memset(buff, value, 0, size);
    }

    public static char[] memset(char[] buff, char value, int offset, int size)
    {
        // Same clamping as the byte[] form. A start at or past the end, or a negative size,
        // changes nothing.
        if((buff == null) || (offset < 0)) return buff;
        int end_pos = Math.min(buff.length, offset + size);
        if(offset > end_pos) return buff;
        Arrays.fill(buff, offset, end_pos, value);
        return buff;
    }

    /**
     * The cast keeps the low 16 bits of the int, so 0x10041 fills with 'A', which is 0x0041.
     */
    public static char[] memset(char[] buff, int value)
    {
        if(buff == null) return null;
        return memset(buff, (char)value, buff.length);
    }

    public static char[] memset(char[] buff, int value, int size)
    {
        if(buff == null) return null;
        return memset(buff, (char)value, 0, size);
    }

    public static char[] memset(char[] buff, int value, int offset, int size)
    {
        return memset(buff, (char)value, offset, size);
    }

    public static char[] memset_se(char[] buff, char value, int sstart, int ssize)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return buff;
        // As in the byte[] form, the inclusive end becomes the exclusive bound ssize + 1, clamped
        // to the length before Arrays.fill.
        ssize = Math.min(buff.length, ssize + 1);
        if(sstart > ssize) return buff;
        Arrays.fill(buff, sstart, ssize, value);
        return buff;
    }

    public static char[] memset_se(char[] buff, int value, int ssize)
    {
        return memset_se(buff, (char)value, 0, ssize);
    }

    public static char[] memset_se(char[] buff, int value, int sstart, int ssize)
    {
        return memset_se(buff, (char)value, sstart, ssize);
    }

    // negative with x
    public static int negative(char[] buff, char chk)
    {
        if(buff == null) return -1;
        return negative(buff, 0, buff.length, chk);
    }

    public static int negative(char[] buff, int offset, char chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        return negative(buff, offset, buff.length - offset, chk);
    }

    public static int negative(char[] buff, int offset, int size, char chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            // Returns the first index in the clamped window whose char differs from chk, or -1.
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    public static int negative_r(char[] buff, char chk)
    {
        if(buff == null) return -1;
        return negative_r(buff, 0, buff.length, chk);
    }

    public static int negative_r(char[] buff, int offset, char chk)
    {
        if(buff == null) return -1;
        return negative_r(buff, offset, buff.length, chk);
    }

    public static int negative_r(char[] buff, int offset, int size, char chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    public static int negative_se(char[] buff, int sstart, int ssize, char chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        ssize = Math.min(buff.length - 1, ssize);
        for(int i = sstart; i <= ssize; i++) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    public static int negative_r_se(char[] buff, int sstart, int ssize, char chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        // The inclusive end is clamped to the last index before walking backwards to sstart.
        ssize = Math.min(buff.length - 1, ssize);
        for(int i = ssize; i >= sstart; i--) {
            if(buff[i] != chk) return i;
        }
        return -1;
    }

    // negative with CharSequence
    public static int negative(CharSequence buff, char chk)
    {
        return negative(buff, 0, chk);
    }

    public static int negative(CharSequence buff, int offset, char chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        return negative(buff, offset, buff.length() - offset, chk);
    }

    public static int negative(CharSequence buff, int offset, int size, char chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        // Reads through charAt, so a String, a StringBuilder or another CharSequence can be
        // scanned without copying.
        int end_pos = Math.min(buff.length(), offset + size);
        for(int i = offset; i < end_pos; i++) {
            if(buff.charAt(i) != chk) return i;
        }
        return -1;
    }

    public static int negative_r(CharSequence buff, char chk)
    {
        if(buff == null) return -1;
        return negative_r(buff, 0, buff.length(), chk);
    }

    public static int negative_r(CharSequence buff, int offset, char chk)
    {
        if(buff == null) return -1;
        return negative_r(buff, offset, buff.length(), chk);
    }

    public static int negative_r(CharSequence buff, int offset, int size, char chk)
    {
        if((buff == null) || (offset < 0)) return -1;
        // Walks from the last index of the clamped window down to offset and returns the first
        // char that differs from chk.
        for(int i = Math.min(buff.length(), offset + size) - 1; i >= offset; i--) {
            if(buff.charAt(i) != chk) return i;
        }
        return -1;
    }

    public static int negative_se(CharSequence buff, int sstart, int ssize, char chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        // Clamps the inclusive end with buff.length() - 1. For an empty sequence that is -1, so
        // the loop never runs and the result is -1.
        ssize = Math.min(buff.length() - 1, ssize);
        for(int i = sstart; i <= ssize; i++) {
            if(buff.charAt(i) != chk) return i;
        }
        return -1;
    }

    public static int negative_r_se(CharSequence buff, int sstart, int ssize, char chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        ssize = Math.min(buff.length() - 1, ssize);
        for(int i = ssize; i >= sstart; i--) {
            if(buff.charAt(i) != chk) return i;
        }
        return -1;
    }

    // search which return index of match
    public static int search(char[] buff, KeywordChecker chk)
    {
        return search(buff, 0, chk);
    }

    public static int search(char[] buff, int offset, KeywordChecker chk)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, chk);
    }

    public static int search(char[] buff, int offset, int size, KeywordChecker chk)
    {
        if((chk == null) || (buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            // Calls the char[] form of check_keyword for each start from offset to the clamped
            // end.
            if(chk.check_keyword(buff, i)) return i;
        }
        return -1;
    }

    public static int search(char[] buff, char value)
    {
        return search(buff, 0, value);
    }

    public static int search(char[] buff, int offset, char value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, value);
    }

    public static int search(char[] buff, int offset, int size, char value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] == value) return i;
        }
        return -1;
    }

    public static int search_se(char[] buff, int sstart, int ssize, KeywordChecker chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, chk);
    }

    public static int search_se(char[] buff, int sstart, int ssize, char value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_se(char[] buff, int sstart, int ssize, char[] value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_se(char[] buff, int sstart, int ssize, CharSequence value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search(char[] buff, char[] value)
    {
        return search(buff, 0, value);
    }

    public static int search(char[] buff, int offset, char[] value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, value);
    }

    public static int search(char[] buff, int offset, int size, char[] value)
    {
        if((buff == null) || (value == null) || (offset < 0)) return -1;
        // An empty pattern gives -1 rather than matching at offset.
        if(value.length == 0) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos - offset < value.length) return -1;
        outer:
        for(int i = offset; i <= end_pos - value.length; i++) {
            for(int j = 0; j < value.length; j++) {
                if(buff[i + j] != value[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search(char[] buff, CharSequence value)
    {
        return search(buff, 0, value);
    }

    public static int search(char[] buff, int offset, CharSequence value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length - offset, value);
    }

    public static int search(char[] buff, int offset, int size, CharSequence value)
    {
        // Same naive scan as the char[] pattern form. The pattern is read through charAt, so a
        // String or StringBuilder can be passed without conversion.
        if((buff == null) || (value == null) || (value.length() == 0) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos - offset < value.length()) return -1;
        outer:
        for(int i = offset; i <= end_pos - value.length(); i++) {
            for(int j = 0; j < value.length(); j++) {
                if(buff[i + j] != value.charAt(j)) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search_count(char[] buff, char value)
    {
        return search_count(buff, 0, value);
    }

    public static int search_count(char[] buff, int offset, char value)
    {
        if(buff == null) return 0;
        return search_count(buff, offset, buff.length - offset, value);
    }

    public static int search_count(char[] buff, int offset, int size, char value)
    {
        int count = 0;
        if((buff == null) || (offset < 0)) return count;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] == value) count++;
        }
        return count;
    }

    public static int search_count(char[] buff, char[] value)
    {
        return search_count(buff, 0, value);
    }

    public static int search_count(char[] buff, int offset, char[] value)
    {
        if(buff == null) return 0;
        return search_count(buff, offset, buff.length - offset, value);
    }

    public static int search_count(char[] buff, int offset, int size, char[] value)
    {
        int count = 0;
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return count;
        int end_pos = Math.min(buff.length, offset + size);
        int pos;
        // Counts non-overlapping matches: each search resumes at pos + value.length, so aaa with
        // aa counts 1.
        for(int i = offset; i < end_pos; i = pos + value.length) {
            pos = search(buff, i, end_pos - i, value);
            if(pos == -1) return count;
            count++;
        }
        return count;
    }

    public static int search_count_se(char[] buff, int sstart, int ssize, char value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return 0;
        return search_count(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r(char[] buff, KeywordChecker chk)
    {
        return search_r(buff, 0, chk);
    }

    public static int search_r(char[] buff, int offset, KeywordChecker chk)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, chk);
    }

    public static int search_r(char[] buff, int offset, int size, KeywordChecker chk)
    {
        if((chk == null) || (buff == null) || (offset < 0)) return -1;
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            // Calls the char[] form of check_keyword from the last index of the window backwards,
            // returning the highest accepted start.
            if(chk.check_keyword(buff, i)) return i;
        }
        return -1;
    }

    public static int search_r(char[] buff, char value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(char[] buff, int offset, char value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, value);
    }

    public static int search_r(char[] buff, int offset, int size, char value)
    {
        if((buff == null) || (offset < 0)) return -1;
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            if(buff[i] == value) return i;
        }
        return -1;
    }

    public static int search_r(char[] buff, char[] value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(char[] buff, int offset, char[] value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, value);
    }

    public static int search_r(char[] buff, int offset, int size, char[] value)
    {
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos - offset < value.length) return -1;
        outer:
        for(int i = end_pos - value.length; i >= offset; i--) {
            for(int j = 0; j < value.length; j++) {
                if(buff[i + j] != value[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search_r(char[] buff, CharSequence value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(char[] buff, int offset, CharSequence value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length - offset, value);
    }

    public static int search_r(char[] buff, int offset, int size, CharSequence value)
    {
        if((buff == null) || (value == null) || (value.length() == 0) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos - offset < value.length()) return -1;
        outer:
        for(int i = end_pos - value.length(); i >= offset; i--) {
            for(int j = 0; j < value.length(); j++) {
                if(buff[i + j] != value.charAt(j)) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search_r_se(char[] buff, int sstart, int ssize, KeywordChecker chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, chk);
    }

    public static int search_r_se(char[] buff, int sstart, int ssize, char value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r_se(char[] buff, int sstart, int ssize, char[] value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r_se(char[] buff, int sstart, int ssize, CharSequence value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_after(char[] buff, int offset, char value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int pos = search(buff, offset, value);
        if(pos == -1) return -1;
        return pos + 1;
    }

    public static int search_after(char[] buff, int offset, char[] value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int pos = search(buff, offset, value);
        if(pos == -1) return -1;
        // Returns the index just past the first occurrence of the pattern at or after offset, or
        // -1.
        return pos + value.length;
    }

    public static int search_after(char[] buff, char[] value1, char value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return -1;
        // Searches for value2 only at or after the end of value1, and returns the position just
        // past value2.
        return search_after(buff, pos + value1.length, value2);
    }

    public static int search_after(char[] buff, char[] value1, char[] value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return -1;
        return search_after(buff, pos + value1.length, value2);
    }

    // search_among which return the part between the matches
    public static char[] search_among(char[] buff, int offset, char value)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value);
        // Returns the chars from offset up to the first value. An absent value, or one right at
        // offset, gives null.
        if((pos != -1) && (offset < pos)) return Arrays.copyOfRange(buff, offset, pos);
        return null;
    }

    public static char[] search_among(char[] buff, char[] value1, char value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2);
    }

    public static char[] search_among(char[] buff, int offset, char[] value)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value);
        if((pos != -1) && (offset < pos)) return Arrays.copyOfRange(buff, offset, pos);
        return null;
    }

    public static char[] search_among(char[] buff, char[] value1, char[] value2)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2);
    }

    public static char[] search_among(char[] buff, int offset, char value1, char value2)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value1);
        if(pos == -1) return null;
        // Moves one past the opening char so it is excluded from the part and the closing search
        // cannot find it.
        pos++;
        int end_pos = search(buff, pos, value2);
        if((end_pos != -1) && (pos < end_pos)) return Arrays.copyOfRange(buff, pos, end_pos);
        return null;
    }

    public static char[] search_among(char[] buff, char[] value1, char value2, char value3)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2, value3);
    }

    public static char[] search_among(char[] buff, int offset, char[] value1, char[] value2)
    {
        if((buff == null) || (offset < 0)) return null;
        int pos = search(buff, offset, value1);
        if(pos == -1) return null;
        int start_pos = pos + value1.length;
        int end_pos = search(buff, start_pos, value2);
        // The closing pattern is searched only from start_pos, so an opening and closing pattern
        // that overlap cannot close on themselves.
        if((end_pos != -1) && (start_pos < end_pos)) return Arrays.copyOfRange(buff, start_pos, end_pos);
        return null;
    }

    public static char[] search_among(char[] buff, char[] value1, char[] value2, char[] value3)
    {
        int pos = search(buff, 0, value1);
        if(pos == -1) return null;
        return search_among(buff, pos + value1.length, value2, value3);
    }

    // search with CharSequence
    public static int search(CharSequence buff, CharSequence value)
    {
        return search(buff, 0, value);
    }

    public static int search(CharSequence buff, int offset, CharSequence value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length() - offset, value);
    }

    public static int search(CharSequence buff, int offset, int size, CharSequence value)
    {
        if((buff == null) || (value == null) || (value.length() == 0) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length(), offset + size);
        if(end_pos - offset < value.length()) return -1;
        if(buff instanceof String) {
            int pos = ((String)buff).indexOf(value.toString(), offset);
            // For a String buffer, the work goes to String.indexOf from offset. indexOf may find a
            // match beyond the window, so any start past end_pos - value.length is rejected, and
            // because indexOf returns the first match, no match inside the window was missed.
            // Example: xxab with offset 0, size 3 and pattern ab: indexOf gives 2, the last
            // allowed start is 1, so the result is -1.
            return (pos > end_pos - value.length()) ? -1 : pos;
        }
        // Other CharSequence types fall back to the char-by-char scan through charAt.
        outer:
        for(int i = offset; i <= end_pos - value.length(); i++) {
            for(int j = 0; j < value.length(); j++) {
                if(buff.charAt(i + j) != value.charAt(j)) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search(CharSequence buff, KeywordChecker chk)
    {
        return search(buff, 0, chk);
    }

    public static int search(CharSequence buff, int offset, KeywordChecker chk)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length() - offset, chk);
    }

    public static int search(CharSequence buff, int offset, int size, KeywordChecker chk)
    {
        if((chk == null) || (buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length(), offset + size);
        for(int i = offset; i < end_pos; i++) {
            // Calls the CharSequence form of check_keyword for each start from offset to the
            // clamped end.
            if(chk.check_keyword(buff, i)) return i;
        }
        return -1;
    }

    public static int search(CharSequence buff, char value)
    {
        return search(buff, 0, value);
    }

    public static int search(CharSequence buff, int offset, char value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length() - offset, value);
    }

    public static int search(CharSequence buff, int offset, int size, char value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length(), offset + size);
        if(buff instanceof String) {
            int pos = ((String)buff).indexOf(value, offset);
            // indexOf returns -1 when the char is absent, which passes this test unchanged. A
            // match at or past end_pos lies outside the window and is dropped.
            return (pos >= end_pos) ? -1 : pos;
        }
        for(int i = offset; i < end_pos; i++) {
            if(buff.charAt(i) == value) return i;
        }
        return -1;
    }

    public static int search(CharSequence buff, char[] value)
    {
        return search(buff, 0, value);
    }

    public static int search(CharSequence buff, int offset, char[] value)
    {
        if(buff == null) return -1;
        return search(buff, offset, buff.length() - offset, value);
    }

    public static int search(CharSequence buff, int offset, int size, char[] value)
    {
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return -1;
        // Wraps the chars in a new String and reuses the CharSequence pattern search, including
        // its String shortcut when buff is a String.
        return search(buff, offset, size, new String(value));
    }

    public static int search_r(CharSequence buff, CharSequence value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(CharSequence buff, int offset, CharSequence value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length() - offset, value);
    }

    public static int search_r(CharSequence buff, int offset, int size, CharSequence value)
    {
        if((buff == null) || (value == null) || (value.length() == 0) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length(), offset + size);
        if(end_pos - offset < value.length()) return -1;
        if(buff instanceof String) {
            // lastIndexOf searches backwards from end_pos - value.length, the last start that
            // keeps the pattern in the window. A result below offset, including -1, means there is
            // no match in the window. Example: abab with offset 1, size 3 and pattern ab gives
            // end_pos 4, and lastIndexOf from 2 finds 2.
            int pos = ((String)buff).lastIndexOf(value.toString(), end_pos - value.length());
            return (pos < offset) ? -1 : pos;
        }
        outer:
        for(int i = end_pos - value.length(); i >= offset; i--) {
            for(int j = 0; j < value.length(); j++) {
                if(buff.charAt(i + j) != value.charAt(j)) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static int search_r(CharSequence buff, KeywordChecker chk)
    {
        return search_r(buff, 0, chk);
    }

    public static int search_r(CharSequence buff, int offset, KeywordChecker chk)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length() - offset, chk);
    }

    public static int search_r(CharSequence buff, int offset, int size, KeywordChecker chk)
    {
        if((chk == null) || (buff == null) || (offset < 0)) return -1;
        for(int i = Math.min(buff.length(), offset + size) - 1; i >= offset; i--) {
            if(chk.check_keyword(buff, i)) return i;
        }
        return -1;
    }

    public static int search_r(CharSequence buff, char value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(CharSequence buff, int offset, char value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length() - offset, value);
    }

    public static int search_r(CharSequence buff, int offset, int size, char value)
    {
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length(), offset + size);
        if(buff instanceof String) {
            // lastIndexOf from end_pos - 1 looks only at indices up to the clamped end. Results
            // before offset are rejected.
            int pos = ((String)buff).lastIndexOf(value, end_pos - 1);
            return (pos < offset) ? -1 : pos;
        }
        for(int i = end_pos - 1; i >= offset; i--) {
            if(buff.charAt(i) == value) return i;
        }
        return -1;
    }

    public static int search_r(CharSequence buff, char[] value)
    {
        return search_r(buff, 0, value);
    }

    public static int search_r(CharSequence buff, int offset, char[] value)
    {
        if(buff == null) return -1;
        return search_r(buff, offset, buff.length() - offset, value);
    }

    public static int search_r(CharSequence buff, int offset, int size, char[] value)
    {
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return -1;
        // Converts the chars to a String so the CharSequence backward search, and its lastIndexOf
        // shortcut for String buffers, applies.
        return search_r(buff, offset, size, new String(value));
    }

    public static int search_se(CharSequence buff, int sstart, int ssize, CharSequence value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_se(CharSequence buff, int sstart, int ssize, KeywordChecker chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, chk);
    }

    public static int search_se(CharSequence buff, int sstart, int ssize, char value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_se(CharSequence buff, int sstart, int ssize, char[] value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r_se(CharSequence buff, int sstart, int ssize, KeywordChecker chk)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, chk);
    }

    public static int search_r_se(CharSequence buff, int sstart, int ssize, CharSequence value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r_se(CharSequence buff, int sstart, int ssize, char value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    public static int search_r_se(CharSequence buff, int sstart, int ssize, char[] value)
    {
        if((buff == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return search_r(buff, sstart, ssize - sstart + 1, value);
    }

    // split which hand each part to the handler
    public static void split(char[] buff, char delimiter, SplitHandler handler)
    {
        if(buff == null) return;
        split(buff, 0, buff.length, delimiter, handler);
    }

    public static void split(char[] buff, int offset, char delimiter, SplitHandler handler)
    {
        if(buff == null) return;
        // Passes buff.length as size. The full form clamps offset + size, so the split runs from
        // offset to the end of the array.
        split(buff, offset, buff.length, delimiter, handler);
    }

    public static void split(char[] buff, int offset, int size, char delimiter, SplitHandler handler)
    {
        // Nothing is delivered for a null handler or buffer, a negative offset, or an empty
        // window.
        if((handler == null) || (buff == null) || (offset < 0)) return;
        int end_pos = Math.min(buff.length, offset + size);
        if(end_pos <= offset) return;
        int start = offset;
        int order = 0;
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] != delimiter) continue;
            // Each delimiter closes the part that began at start. Its inclusive end is i - 1 and
            // its size is i - start, so adjacent delimiters give a part of size 0. A false return
            // from the handler ends the split at once.
            if(!handler.pickup(order++, buff, start, i - 1, i - start)) return;
            start = i + 1;
        }
        // The text after the last delimiter is delivered even when empty, because start never
        // exceeds end_pos, so a trailing delimiter yields an empty final part. The handler's
        // return value is not used for this last call. Example: a,,b with ',' gives pickup(0,
        // buff, 0, 0, 1), pickup(1, buff, 2, 1, 0) and pickup(2, buff, 3, 3, 1).
        if(start <= end_pos) handler.pickup(order, buff, start, end_pos - 1, end_pos - start);
    }

    public static int diff(char[] buff1, char[] buff2)
    {
        return diff(buff1, 0, buff2);
    }

    public static int diff(char[] buff1, int offset, char[] buff2)
    {
        if(buff1 == null) return -1;
        return diff(buff1, offset, buff1.length - offset, buff2);
    }

    public static int diff(char[] buff1, int offset, int size, char[] buff2)
    {
        if((buff1 == null) || (buff2 == null) || (offset < 0)) return -1;
        // Same results as the byte[] diff: 0 when the window is shorter than buff2, the index of
        // the first mismatch otherwise, and -1 when all of buff2 matches.
        if(Math.min(buff1.length, offset + size) - offset < buff2.length) return 0;
        for(int i = 0; i < buff2.length; i++) {
            if(buff1[offset + i] != buff2[i]) return i;
        }
        return -1;
    }

    public static int diff(char[] buff, CharSequence value)
    {
        return diff(buff, 0, value);
    }

    public static int diff(char[] buff, int offset, CharSequence value)
    {
        if(buff == null) return -1;
        return diff(buff, offset, buff.length - offset, value);
    }

    public static int diff(char[] buff, int offset, int size, CharSequence value)
    {
        if((buff == null) || (value == null) || (offset < 0)) return -1;
        // The window length is measured against value.length(), and each char is read through
        // charAt.
        if(Math.min(buff.length, offset + size) - offset < value.length()) return 0;
        for(int i = 0; i < value.length(); i++) {
            if(buff[offset + i] != value.charAt(i)) return i;
        }
        return -1;
    }

    public static int diff_se(char[] buff1, int sstart, int ssize, char[] buff2)
    {
        return diff(buff1, sstart, ssize - sstart + 1, buff2);
    }

    public static int diff_se(char[] buff, int sstart, int ssize, CharSequence value)
    {
        return diff(buff, sstart, ssize - sstart + 1, value);
    }

    public static int diff_se(CharSequence buff, int sstart, int ssize, char[] value)
    {
        return diff(buff, sstart, ssize - sstart + 1, value);
    }

    public static int diff_se(CharSequence buff, int sstart, int ssize, CharSequence value)
    {
        return diff(buff, sstart, ssize - sstart + 1, value);
    }

    public static int diff(CharSequence buff1, char[] buff2)
    {
        return diff(buff1, 0, buff2);
    }

    public static int diff(CharSequence buff1, int offset, char[] buff2)
    {
        if(buff1 == null) return -1;
        return diff(buff1, offset, buff1.length() - offset, buff2);
    }

    public static int diff(CharSequence buff1, int offset, int size, char[] buff2)
    {
        if((buff1 == null) || (buff2 == null) || (offset < 0)) return -1;
        // buff1 is read through charAt. The return values follow the other diff forms: -1 for a
        // full match, 0 for a short window.
        if(Math.min(buff1.length(), offset + size) - offset < buff2.length) return 0;
        for(int i = 0; i < buff2.length; i++) {
            if(buff1.charAt(offset + i) != buff2[i]) return i;
        }
        return -1;
    }

    public static int diff(CharSequence buff1, CharSequence buff2)
    {
        return diff(buff1, 0, buff2);
    }

    public static int diff(CharSequence buff1, int offset, CharSequence buff2)
    {
        if(buff1 == null) return -1;
        return diff(buff1, offset, buff1.length() - offset, buff2);
    }

    public static int diff(CharSequence buff1, int offset, int size, CharSequence buff2)
    {
        if((buff1 == null) || (buff2 == null) || (offset < 0)) return -1;
        // Compares two CharSequence values position by position from offset. The window must hold
        // at least buff2.length() chars, or the result is 0.
        if(Math.min(buff1.length(), offset + size) - offset < buff2.length()) return 0;
        for(int i = 0; i < buff2.length(); i++) {
            if(buff1.charAt(offset + i) != buff2.charAt(i)) return i;
        }
        return -1;
    }

    // positive with x
    public static int positive(char[] buff, char[] chkset)
    {
        return positive(buff, 0, chkset);
    }

    public static int positive(char[] buff, int offset, char[] chkset)
    {
        if(buff == null) return -1;
        return positive(buff, offset, buff.length - offset, chkset);
    }

    public static int positive(char[] buff, int offset, int size, char[] chkset)
    {
        if((buff == null) || (chkset == null) || (offset < 0) || (chkset.length == 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            for(int j = 0; j < chkset.length; j++) {
                // Returns the first index whose char equals any member of chkset, trying the set
                // in order at each position.
                if(buff[i] == chkset[j]) return i;
            }
        }
        return -1;
    }

    public static int positive_r(char[] buff, char[] chkset)
    {
        if(buff == null) return -1;
        return positive_r(buff, 0, buff.length, chkset);
    }

    public static int positive_r(char[] buff, int offset, char[] chkset)
    {
        if(buff == null) return -1;
        return positive_r(buff, offset, buff.length, chkset);
    }

    public static int positive_r(char[] buff, int offset, int size, char[] chkset)
    {
        if((buff == null) || (chkset == null) || (offset < 0) || (chkset.length == 0)) return -1;
        // Walks backwards from the last index of the clamped window and returns the highest
        // position holding any chkset member.
        for(int i = Math.min(buff.length, offset + size) - 1; i >= offset; i--) {
            for(int j = 0; j < chkset.length; j++) {
                if(buff[i] == chkset[j]) return i;
            }
        }
        return -1;
    }

    public static int positive_se(char[] buff, int sstart, int ssize, char[] chkset)
    {
        if((buff == null) || (chkset == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return positive(buff, sstart, ssize - sstart + 1, chkset);
    }

    public static int positive_r_se(char[] buff, int sstart, int ssize, char[] chkset)
    {
        if((buff == null) || (chkset == null) || (sstart < 0) || (ssize < sstart)) return -1;
        return positive_r(buff, sstart, ssize - sstart + 1, chkset);
    }

    public static int positive_count(char[] buff, char[] chkset)
    {
        return positive_count(buff, 0, chkset);
    }

    public static int positive_count(char[] buff, int offset, char[] chkset)
    {
        if(buff == null) return 0;
        return positive_count(buff, offset, buff.length - offset, chkset);
    }

    public static int positive_count(char[] buff, int offset, int size, char[] chkset)
    {
        if((buff == null) || (chkset == null) || (offset < 0) || (chkset.length == 0)) return 0;
        int count = 0;
        int end_pos = Math.min(buff.length, offset + size);
        for(int i = offset; i < end_pos; i++) {
            for(int j = 0; j < chkset.length; j++) {
                if(buff[i] == chkset[j]) {
                    count++;
                    // The break makes a position count once even when its char appears more than
                    // once in chkset.
                    break;
                }
            }
        }
        return count;
    }

    public static int positive_count_se(char[] buff, int sstart, int ssize, char[] chkset)
    {
        if((buff == null) || (chkset == null) || (sstart < 0) || (ssize < sstart)) return 0;
        return positive_count(buff, sstart, ssize - sstart + 1, chkset);
    }

    // remove_all which return byte[]
    public static byte[] remove_all(byte[] buff, byte value)
    {
        if(buff == null) return null;
        // Returns buff itself when value does not occur, and an empty array when every byte is
        // value. Otherwise a new array of buff.length - count bytes keeps the remaining bytes in
        // their original order.
        int count = search_count(buff, 0, buff.length, value);
        if(count == 0) return buff;
        if(count == buff.length) return new byte[0];
        byte[] dst_buff = new byte[buff.length - count];
        int j = 0;
        for(byte b : buff) {
            if(b != value) dst_buff[j++] = b;
        }
        return dst_buff;
    }

    public static byte[] remove_all(byte[] buff, int offset, byte value)
    {
        if(buff == null) return null;
        // Passes buff.length as size, which search_count and the full form clamp, so removal runs
        // from offset to the end.
        return remove_all(buff, offset, buff.length, value);
    }

    /**
     * Only bytes inside the clamped window are removed. The prefix before offset and the suffix
     * after end_pos are copied unchanged. Example: {1,0,2,0,3} with offset 1, size 3 and value 0
     * gives count 2 and a new length of 3: the prefix {1}, the window keeps {2}, and the suffix
     * {3}, so the result is {1,2,3}.
     */
    public static byte[] remove_all(byte[] buff, int offset, int size, byte value)
    {
        if((buff == null) || (offset < 0)) return null;
        int end_pos = Math.min(buff.length, offset + size);
        int count = search_count(buff, offset, size, value);
        // Returning early on a zero count also covers offsets past the end, where search_count
        // sees an empty window, before System.arraycopy could be given an offset larger than the
        // array.
        if(count == 0) return buff;
        byte[] dst_buff = new byte[buff.length - count];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        for(int i = offset, j = offset; i < end_pos; i++) {
            if(buff[i] == value) continue;
            dst_buff[j++] = buff[i];
        }
        // The suffix goes to the end of dst_buff, which is exactly where the compacted window
        // stops, because dst_buff is shorter by the number of bytes removed.
        if(buff.length > end_pos) System.arraycopy(buff, end_pos, dst_buff, dst_buff.length - (buff.length - end_pos), buff.length - end_pos);
        return dst_buff;
    }

    public static byte[] remove_all(byte[] buff, byte[] value)
    {
        if(buff == null) return null;
        return remove_all(buff, 0, buff.length, value);
    }

    public static byte[] remove_all(byte[] buff, int offset, byte[] value)
    {
        if(buff == null) return null;
        return remove_all(buff, offset, buff.length, value);
    }

    public static byte[] remove_all(byte[] buff, int offset, int size, byte[] value)
    {
        // Unlike the single-byte form, invalid arguments return buff rather than null.
        if((buff == null) || (value == null) || (value.length == 0) || (offset < 0)) return buff;
        int count = search_count(buff, offset, size, value);
        if(count == 0) return buff;
        // The new length relies on search_count counting the same non-overlapping matches this
        // loop removes. Each match shortens the result by value.length.
        byte[] dst_buff = new byte[buff.length - count * value.length];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        int end_pos = Math.min(buff.length, offset + size);
        int j = offset;
        int i = offset;
        // Each pass copies the run before the next match and then jumps past the match. When no
        // match remains, the rest of the window is copied and the loop ends. Example: xabyab with
        // pattern ab has matches at 1 and 4, count 2 and a new length of 2, so the loop copies x
        // then y and the result is xy.
        while(i < end_pos) {
            int remain = end_pos - i;
            int pos = search(buff, i, remain, value);
            if(pos == -1) {
                if(remain > 0) {
                    System.arraycopy(buff, i, dst_buff, j, remain);
                    j += remain;
                }
                break;
            }
            int len = pos - i;
            if(len > 0) {
                System.arraycopy(buff, i, dst_buff, j, len);
                j += len;
            }
            i = pos + value.length;
        }
        // Whatever lies after the window follows the copied part, starting at index j.
        if(buff.length > end_pos) System.arraycopy(buff, end_pos, dst_buff, j, buff.length - end_pos);
        return dst_buff;
    }

    // replace_all with x
    public static int replace_all(byte[] buff, byte value, byte new_value)
    {
        if(buff == null) return -1;
        return replace_all(buff, 0, buff.length, value, new_value);
    }

    public static int replace_all(byte[] buff, int offset, byte value, byte new_value)
    {
        if(buff == null) return -1;
        return replace_all(buff, offset, buff.length, value, new_value);
    }

    public static int replace_all(byte[] buff, int offset, int size, byte value, byte new_value)
    {
        // Replaces in place and returns how many bytes changed. buff itself holds the result, and
        // -1 signals a null buff or a negative offset.
        if((buff == null) || (offset < 0)) return -1;
        int end_pos = Math.min(buff.length, offset + size);
        int count = 0;
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] == value) {
                buff[i] = new_value;
                count++;
            }
        }
        return count;
    }

    public static byte[] replace_all(byte[] buff, byte value, byte[] new_value)
    {
        if(buff == null) return null;
        return replace_all(buff, 0, buff.length, value, new_value);
    }

    public static byte[] replace_all(byte[] buff, int offset, byte value, byte[] new_value)
    {
        if(buff == null) return null;
        return replace_all(buff, offset, buff.length, value, new_value);
    }

    public static byte[] replace_all(byte[] buff, int offset, int size, byte value, byte[] new_value)
    {
        if((buff == null) || (new_value == null) || (offset < 0)) return null;
        int count = search_count(buff, offset, size, value);
        // When nothing matches, buff itself is returned, not a copy.
        if(count == 0) return buff;
        int end_pos = Math.min(buff.length, offset + size);
        // Each match grows the result by new_value.length - 1, so an empty new_value removes the
        // matches. Example: {1,9,2} with value 9 and new_value {7,7,7} gives count 1 and length 3
        // + 2 = 5, so the result is {1,7,7,7,2}.
        byte[] dst_buff = new byte[buff.length + count * (new_value.length - 1)];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        int j = offset;
        for(int i = offset; i < end_pos; i++) {
            if(buff[i] == value) {
                System.arraycopy(new_value, 0, dst_buff, j, new_value.length);
                j += new_value.length;
            }
            else dst_buff[j++] = buff[i];
        }
        if(buff.length > end_pos) System.arraycopy(buff, end_pos, dst_buff, j, buff.length - end_pos);
        return dst_buff;
    }

    public static byte[] replace_all(byte[] buff, byte[] value, byte[] new_value)
    {
        if(buff == null) return null;
        return replace_all(buff, 0, buff.length, value, new_value);
    }

    public static byte[] replace_all(byte[] buff, int offset, byte[] value, byte[] new_value)
    {
        if(buff == null) return null;
        return replace_all(buff, offset, buff.length, value, new_value);
    }

    public static byte[] replace_all(byte[] buff, int offset, int size, byte[] value, byte[] new_value)
    {
        if((buff == null) || (value == null) || (value.length == 0) || (new_value == null) || (offset < 0)) return buff;
        int count = search_count(buff, offset, size, value);
        if(count == 0) return buff;
        // The length changes by new_value.length - value.length per match, a negative amount when
        // the replacement is shorter. Example: abab with ab replaced by x gives 4 + 2 * (1 - 2) =
        // 2, so the result is xx. The loop below must visit exactly the matches that search_count
        // counted, which holds because both advance past each match by value.length.
        byte[] dst_buff = new byte[buff.length + count * (new_value.length - value.length)];
        System.arraycopy(buff, 0, dst_buff, 0, offset);
        int end_pos = Math.min(buff.length, offset + size);
        int j = offset;
        int i = offset;
        while(i < end_pos) {
            int remain = end_pos - i;
            int pos = search(buff, i, remain, value);
            if(pos == -1) {
                if(remain > 0) {
                    System.arraycopy(buff, i, dst_buff, j, remain);
                    j += remain;
                }
                break;
            }
            int len = pos - i;
            if(len > 0) {
                System.arraycopy(buff, i, dst_buff, j, len);
                j += len;
            }
            // Matches are searched in buff, never in dst_buff, so replacement bytes written here
            // are not scanned again even if they contain value.
            System.arraycopy(new_value, 0, dst_buff, j, new_value.length);
            j += new_value.length;
            i = pos + value.length;
        }
        if(buff.length > end_pos) System.arraycopy(buff, end_pos, dst_buff, j, buff.length - end_pos);
        return dst_buff;
    }

    public static char[] swap_new(char[] buff)
    {
        if(buff == null) return null;
        // Reverses a copy, so the caller's array is unchanged.
        return swap(Arrays.copyOf(buff, buff.length));
    }

    public static char[] swap_new(char[] buff, int offset, int size)
    {
        if(buff == null) return null;
        // copy returns null for an invalid range, and swap passes null through, so the result is
        // then null.
        return swap(copy(buff, offset, size));
    }

    public static char[] swap_new_se(char[] buff, int sstart, int ssize)
    {
        if(buff == null) return null;
        return swap(copy_se(buff, sstart, ssize));
    }

    public static byte[] swap_new(byte[] buff)
    {
        if(buff == null) return null;
        return swap(Arrays.copyOf(buff, buff.length));
    }

    public static byte[] swap_new(byte[] buff, int offset, int size)
    {
        if(buff == null) return null;
        return swap(copy(buff, offset, size));
    }

    public static byte[] swap_new_se(byte[] buff, int sstart, int ssize)
    {
        if(buff == null) return null;
        return swap(copy_se(buff, sstart, ssize));
    }

    public static char[] swap(char[] buff)
    {
        if(buff == null) return null;
        int len = buff.length;
        // Reverses in place by exchanging elements from both ends toward the middle. For an odd
        // length the middle element stays where it is: {1,2,3,4,5} becomes {5,4,3,2,1} after 2
        // exchanges.
        for(int i = 0; i < len / 2; i++) {
            char dummy = buff[i];
            buff[i] = buff[len - 1 - i];
            buff[len - 1 - i] = dummy;
        }
        return buff;
    }

    public static char[] swap(char[] buff, int offset, int size)
    {
        if((buff == null) || (offset < 0) || (size < 0)) return buff;
        // A range reaching past the end leaves buff unchanged rather than reversing part of it.
        if(offset + size > buff.length) return buff;
        for(int i = 0; i < size / 2; i++) {
            char dummy = buff[offset + i];
            buff[offset + i] = buff[offset + size - 1 - i];
            buff[offset + size - 1 - i] = dummy;
        }
        return buff;
    }

    public static char[] swap_se(char[] buff, int sstart, int ssize)
    {
        // ssize is an inclusive end that must lie inside the array, and sstart must not exceed it.
        // Otherwise buff is returned unchanged.
        if((buff == null) || (sstart < 0) || (ssize >= buff.length) || (sstart > ssize)) return buff;
        return swap(buff, sstart, ssize - sstart + 1);
    }

    public static byte[] swap(byte[] buff)
    {
        if(buff == null) return null;
        int len = buff.length;
        for(int i = 0; i < len / 2; i++) {
            byte dummy = buff[i];
            buff[i] = buff[len - 1 - i];
            buff[len - 1 - i] = dummy;
        }
        return buff;
    }

    public static byte[] swap(byte[] buff, int offset, int size)
    {
        if((buff == null) || (offset < 0) || (size < 0)) return buff;
        // As in the char form, a range extending past the end leaves buff unchanged. Otherwise the
        // size elements from offset are reversed in place.
        if(offset + size > buff.length) return buff;
        for(int i = 0; i < size / 2; i++) {
            byte dummy = buff[offset + i];
            buff[offset + i] = buff[offset + size - 1 - i];
            buff[offset + size - 1 - i] = dummy;
        }
        return buff;
    }

    public static byte[] swap_se(byte[] buff, int sstart, int ssize)
    {
        if((buff == null) || (sstart < 0) || (ssize >= buff.length) || (sstart > ssize)) return buff;
        return swap(buff, sstart, ssize - sstart + 1);
    }

    public static char tochar_b(byte[] buff)
    {
        if((buff == null) || (buff.length < 2)) return 0;
        // Reads two bytes with the first as the high byte, so {0x12, 0x34} gives 0x1234. Too few
        // bytes give 0, the same value that two zero bytes produce.
        return (char)(((buff[0] & 0x0FF) << 8) | (buff[1] & 0x0FF));
    }

    public static char tochar_b(byte[] buff, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset + 2)) return 0;
        return (char)(((buff[offset] & 0x0FF) << 8) | (buff[offset + 1] & 0x0FF));
    }

    public static byte[] tobytes_b(char value)
    {
        // Writes the high byte first, the inverse of tochar_b, so 0x1234 becomes {0x12, 0x34}.
        return new byte[] { (byte)((value >>> 8) & 0x0FF), (byte)(value & 0x0FF) };
    }

    public static byte[] tobytes_b(char value, byte[] buffer, int offset)
    {
        // Writes into buffer at offset only when two bytes fit. Otherwise buffer is returned
        // unchanged, with no error raised.
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 2)) return buffer;
        buffer[offset] = (byte)((value >>> 8) & 0x0FF);
        buffer[offset + 1] = (byte)(value & 0x0FF);
        return buffer;
    }

    public static char tochar_l(byte[] buff)
    {
        if((buff == null) || (buff.length < 2)) return 0;
        // Low byte first: {0x12, 0x34} gives 0x3412.
        return (char)(((buff[1] & 0x0FF) << 8) | (buff[0] & 0x0FF));
    }

    public static char tochar_l(byte[] buff, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset + 2)) return 0;
        return (char)(((buff[offset + 1] & 0x0FF) << 8) | (buff[offset] & 0x0FF));
    }

    public static byte[] tobytes_l(char value)
    {
        // Writes the low byte first, the inverse of tochar_l, so 0x1234 becomes {0x34, 0x12}.
        return new byte[] { (byte)(value & 0x0FF), (byte)((value >>> 8) & 0x0FF) };
    }

    public static byte[] tobytes_l(char value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 2)) return buffer;
        buffer[offset] = (byte)(value & 0x0FF);
        buffer[offset + 1] = (byte)((value >>> 8) & 0x0FF);
        return buffer;
    }

    public static short toshort_b(byte[] buff)
    {
        if((buff == null) || (buff.length < 2)) return 0;
        // The cast to short turns bit 15 into the sign, so {0xFF, 0xFE} gives -2.
        return (short)(((buff[0] & 0x0FF) << 8) | (buff[1] & 0x0FF));
    }

    public static short toshort_b(byte[] buff, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset + 2)) return 0;
        return (short)(((buff[offset] & 0x0FF) << 8) | (buff[offset + 1] & 0x0FF));
    }

    public static byte[] tobytes_b(short value)
    {
        // The short is promoted to int before the shift, and masking keeps just the wanted byte,
        // so -2 (0xFFFE) becomes {0xFF, 0xFE}.
        return new byte[] { (byte)((value >>> 8) & 0x0FF), (byte)(value & 0x0FF) };
    }

    public static byte[] tobytes_b(short value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 2)) return buffer;
        buffer[offset] = (byte)((value >>> 8) & 0x0FF);
        buffer[offset + 1] = (byte)(value & 0x0FF);
        return buffer;
    }

    public static short toshort_l(byte[] buff)
    {
        if((buff == null) || (buff.length < 2)) return 0;
        // Little-endian short: {0xFE, 0xFF} gives -2 after the cast reinterprets bit 15 as the
        // sign.
        return (short)(((buff[1] & 0x0FF) << 8) | (buff[0] & 0x0FF));
    }

    public static short toshort_l(byte[] buff, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset + 2)) return 0;
        return (short)(((buff[offset + 1] & 0x0FF) << 8) | (buff[offset] & 0x0FF));
    }

    public static byte[] tobytes_l(short value)
    {
        return new byte[] { (byte)(value & 0x0FF), (byte)((value >>> 8) & 0x0FF) };
    }

    public static byte[] tobytes_l(short value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 2)) return buffer;
        buffer[offset] = (byte)(value & 0x0FF);
        buffer[offset + 1] = (byte)((value >>> 8) & 0x0FF);
        return buffer;
    }

    public static int toint_b(byte[] buff)
    {
        if((buff == null) || (buff.length < 4)) return 0;
        // Each byte is masked before shifting, so a negative byte cannot set bits that belong to
        // another position. {0x00, 0x00, 0x01, 0x02} gives 258, and a first byte of 0x80 or more
        // gives a negative int.
        return ((buff[0] & 0x0FF) << 24) | ((buff[1] & 0x0FF) << 16) | ((buff[2] & 0x0FF) << 8) | (buff[3] & 0x0FF);
    }

    public static int toint_b(byte[] buff, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset + 4)) return 0;
        return ((buff[offset] & 0x0FF) << 24) | ((buff[offset + 1] & 0x0FF) << 16) |
               ((buff[offset + 2] & 0x0FF) << 8) | (buff[offset + 3] & 0x0FF);
    }

    public static byte[] tobytes_b(int value)
    {
        // The unsigned shift brings each byte down for masking, top byte first, so 258 becomes
        // {0x00, 0x00, 0x01, 0x02}.
        return new byte[] { (byte)((value >>> 24) & 0x0FF), (byte)((value >>> 16) & 0x0FF),
                            (byte)((value >>> 8) & 0x0FF), (byte)(value & 0x0FF) };
    }

    public static byte[] tobytes_b(int value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 4)) return buffer;
        buffer[offset] = (byte)((value >>> 24) & 0x0FF);
        buffer[offset + 1] = (byte)((value >>> 16) & 0x0FF);
        buffer[offset + 2] = (byte)((value >>> 8) & 0x0FF);
        buffer[offset + 3] = (byte)(value & 0x0FF);
        return buffer;
    }

    public static int toint_l(byte[] buff)
    {
        if((buff == null) || (buff.length < 4)) return 0;
        // Reads the first byte as the lowest: {0x02, 0x01, 0x00, 0x00} gives 258.
        return ((buff[3] & 0x0FF) << 24) | ((buff[2] & 0x0FF) << 16) | ((buff[1] & 0x0FF) << 8) | (buff[0] & 0x0FF);
    }

    public static int toint_l(byte[] buff, int offset)
    {
        if((buff == null) || (offset < 0) || (buff.length < offset + 4)) return 0;
        return ((buff[offset + 3] & 0x0FF) << 24) | ((buff[offset + 2] & 0x0FF) << 16) |
               ((buff[offset + 1] & 0x0FF) << 8) | (buff[offset] & 0x0FF);
    }

    public static byte[] tobytes_l(int value)
    {
        // Lowest byte first: 258 becomes {0x02, 0x01, 0x00, 0x00}.
        return new byte[] { (byte)(value & 0x0FF), (byte)((value >>> 8) & 0x0FF),
                            (byte)((value >>> 16) & 0x0FF), (byte)((value >>> 24) & 0x0FF) };
    }

    public static byte[] tobytes_l(int value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 4)) return buffer;
        buffer[offset] = (byte)(value & 0x0FF);
        buffer[offset + 1] = (byte)((value >>> 8) & 0x0FF);
        buffer[offset + 2] = (byte)((value >>> 16) & 0x0FF);
        buffer[offset + 3] = (byte)((value >>> 24) & 0x0FF);
        return buffer;
    }

    public static float tofloat_b(byte[] buff)
    {
        // Reinterprets the four bytes, high byte first, as IEEE 754 single-precision bits. A
        // buffer that is too short reads as int 0 and so gives 0.0f.
        return Float.intBitsToFloat(toint_b(buff));
    }

    public static float tofloat_b(byte[] buff, int offset)
    {
        return Float.intBitsToFloat(toint_b(buff, offset));
    }

    public static float tofloat_l(byte[] buff)
    {
        return Float.intBitsToFloat(toint_l(buff));
    }

    public static float tofloat_l(byte[] buff, int offset)
    {
        return Float.intBitsToFloat(toint_l(buff, offset));
    }

    public static byte[] tobytes_b(float value)
    {
        // floatToRawIntBits keeps the bit pattern of NaN values as it is, rather than collapsing
        // them to one canonical NaN as floatToIntBits does.
        return tobytes_b(Float.floatToRawIntBits(value));
    }

    public static byte[] tobytes_b(float value, byte[] buffer, int offset)
    {
        return tobytes_b(Float.floatToRawIntBits(value), buffer, offset);
    }

    public static byte[] tobytes_l(float value)
    {
        return tobytes_l(Float.floatToRawIntBits(value));
    }

    public static byte[] tobytes_l(float value, byte[] buffer, int offset)
    {
        return tobytes_l(Float.floatToRawIntBits(value), buffer, offset);
    }

    public static long tolong_b(byte[] buff)
    {
        long value = 0;
        if((buff == null) || (buff.length < 8)) return 0;
        for(int i = 0; i < 8; i++) {
            // Shifts the accumulated value left 8 bits before adding each next byte, so after 8
            // bytes the first one sits in the top 8 bits. The bytes 00 00 00 00 00 00 01 00 give
            // 256.
            value = (value << 8) | (buff[i] & 0x0FF);
        }
        return value;
    }

    public static long tolong_b(byte[] buff, int offset)
    {
        long value = 0;
        if((buff == null) || (offset < 0) || (buff.length < offset + 8)) return 0;
        for(int i = 0; i < 8; i++) {
            value = (value << 8) | (buff[offset + i] & 0x0FF);
        }
        return value;
    }

    public static byte[] tobytes_b(long value)
    {
        byte[] buffer = new byte[8];
        for(int i = 0; i < 8; i++) {
            // Index i takes bits from 56 - 8i upward, so index 0 gets the top byte and index 7 the
            // lowest. 256 becomes 00 00 00 00 00 00 01 00.
            buffer[i] = (byte)((value >>> (56 - i * 8)) & 0x0FFL);
        }
        return buffer;
    }

    public static byte[] tobytes_b(long value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 8)) return buffer;
        for(int i = 0; i < 8; i++) {
            buffer[offset + i] = (byte)((value >>> (56 - i * 8)) & 0x0FFL);
        }
        return buffer;
    }

    public static long tolong_l(byte[] buff)
    {
        long value = 0;
        if((buff == null) || (buff.length < 8)) return 0;
        // Walks from index 7 down to 0, so the last byte ends up highest and buff[0] lowest.
        for(int i = 7; i >= 0; i--) {
            value = (value << 8) | (buff[i] & 0x0FF);
        }
        return value;
    }

    public static long tolong_l(byte[] buff, int offset)
    {
        long value = 0;
        if((buff == null) || (offset < 0) || (buff.length < offset + 8)) return 0;
        for(int i = 7; i >= 0; i--) {
            value = (value << 8) | (buff[offset + i] & 0x0FF);
        }
        return value;
    }

    public static byte[] tobytes_l(long value)
    {
        byte[] buffer = new byte[8];
        for(int i = 0; i < 8; i++) {
            // Index i takes bits from 8i upward, lowest byte first.
            buffer[i] = (byte)((value >>> (i * 8)) & 0x0FFL);
        }
        return buffer;
    }

    public static byte[] tobytes_l(long value, byte[] buffer, int offset)
    {
        if((buffer == null) || (offset < 0) || (buffer.length < offset + 8)) return buffer;
        for(int i = 0; i < 8; i++) {
            buffer[offset + i] = (byte)((value >>> (i * 8)) & 0x0FFL);
        }
        return buffer;
    }

    public static double todouble_b(byte[] buff)
    {
        // Bytes too few for a long read as 0, which gives 0.0.
        return Double.longBitsToDouble(tolong_b(buff));
    }

    public static double todouble_b(byte[] buff, int offset)
    {
        return Double.longBitsToDouble(tolong_b(buff, offset));
    }

    public static double todouble_l(byte[] buff)
    {
        return Double.longBitsToDouble(tolong_l(buff));
    }

    public static double todouble_l(byte[] buff, int offset)
    {
        return Double.longBitsToDouble(tolong_l(buff, offset));
    }

    public static byte[] tobytes_b(double value)
    {
        // doubleToRawLongBits keeps NaN bit patterns as they are, and the eight bytes are then
        // written high byte first.
        return tobytes_b(Double.doubleToRawLongBits(value));
    }

    public static byte[] tobytes_b(double value, byte[] buffer, int offset)
    {
        return tobytes_b(Double.doubleToRawLongBits(value), buffer, offset);
    }

    public static byte[] tobytes_l(double value)
    {
        // Uses the same raw bits, written lowest byte first by tobytes_l(long).
        return tobytes_l(Double.doubleToRawLongBits(value));
    }

    public static byte[] tobytes_l(double value, byte[] buffer, int offset)
    {
        return tobytes_l(Double.doubleToRawLongBits(value), buffer, offset);
    }

}
