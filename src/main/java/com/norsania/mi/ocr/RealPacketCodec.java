package com.norsania.mi.ocr;

/**
 * Unpacks the body of a compressed real-time packet, whose digits and signs the server packs two
 * to a byte (see TextUncompressor).
 */
public class RealPacketCodec {

    /**
     * Unpacks len bytes of src from srcPos into dst and returns the unpacked length. When the
     * result does not fit in dst, nothing is copied and the length is still returned, so the
     * caller can see it is too long.
     */
    public static int Uncompress(byte[] src, int srcPos, byte[] dst, int len) {
        if (src == null || len <= 0 || srcPos < 0 || srcPos + len > src.length) {
            return -1;
        }
        byte[] packed = new byte[len];
        System.arraycopy(src, srcPos, packed, 0, len);
        byte[] unpacked = TextUncompressor.UnCompress(packed, len);
        if (dst != null && unpacked.length < dst.length) {
            System.arraycopy(unpacked, 0, dst, 0, unpacked.length);
        }
        return unpacked.length;
    }
}
