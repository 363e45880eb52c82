package com.selvetra.ks;

/**
 * DER (ASN.1) 인코딩을 읽는 도구입니다.
 */
public class Asn1Util {

    /**
     * 하나의 TLV 헤더: tag, 값(내용)의 길이(value), 헤더 길이(header).
     * The content starts at offset + header and ends at offset + header + value.
     */
    public static class Tlv {
        public int tag;
        public int value;
        public int header;
        public int offset;

        /** Offset of the first content byte. */
        public int start() {
            return offset + header;
        }

        /** Offset just past the content. */
        public int end() {
            return offset + header + value;
        }
    }

    private Asn1Util() {
    }

    /**
     * a[aOff..aOff+len)와 b[bOff..bOff+len)를 비교합니다. 같으면 0, 다르면 첫 차이의 부호를 리턴합니다.
     * Either array shorter than its offset plus len counts as different.
     */
    public static int compare(byte[] a, int aOff, byte[] b, int bOff, int len) {
        if (a == null || b == null || a.length < aOff + len || b.length < bOff + len) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            int d = (a[aOff + i] & 0xFF) - (b[bOff + i] & 0xFF);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * offset에서 시작하는 TLV의 tag와 길이를 해석합니다 (single-byte tags, short and long length forms).
     */
    public static Tlv parseTlv(byte[] src, int offset) throws KSException {
        if (src == null || offset < 0 || offset + 2 > src.length) {
            throw new KSException("ASN.1 TLV out of range");
        }
        Tlv tlv = new Tlv();
        tlv.offset = offset;
        tlv.tag = src[offset] & 0xFF;
        int first = src[offset + 1] & 0xFF;
        int header = 2;
        int len;
        if (first < 0x80) {
            len = first;
        } else {
            int count = first & 0x7F;
            if (count == 0 || count > 4 || offset + 2 + count > src.length) {
                throw new KSException("ASN.1 invalid length");
            }
            len = 0;
            for (int i = 0; i < count; i++) {
                len = (len << 8) | (src[offset + 2 + i] & 0xFF);
            }
            header += count;
        }
        if (len < 0 || offset + header + len > src.length) {
            throw new KSException("ASN.1 length exceeds data");
        }
        tlv.header = header;
        tlv.value = len;
        return tlv;
    }

    /** TLV 전체(헤더 포함) 바이트를 복사합니다. */
    public static byte[] copyTlv(byte[] src, Tlv tlv) {
        byte[] out = new byte[tlv.header + tlv.value];
        System.arraycopy(src, tlv.offset, out, 0, out.length);
        return out;
    }

    /** TLV 내용(값) 바이트를 복사합니다. */
    public static byte[] copyValue(byte[] src, Tlv tlv) {
        byte[] out = new byte[tlv.value];
        System.arraycopy(src, tlv.start(), out, 0, tlv.value);
        return out;
    }

    /** tag와 내용으로 DER TLV를 만듭니다. */
    public static byte[] encode(int tag, byte[]... contents) {
        int len = 0;
        for (byte[] c : contents) {
            len += c.length;
        }
        byte[] lenBytes;
        if (len < 0x80) {
            lenBytes = new byte[] { (byte) len };
        } else if (len < 0x100) {
            lenBytes = new byte[] { (byte) 0x81, (byte) len };
        } else if (len < 0x10000) {
            lenBytes = new byte[] { (byte) 0x82, (byte) (len >> 8), (byte) len };
        } else {
            lenBytes = new byte[] { (byte) 0x83, (byte) (len >> 16), (byte) (len >> 8), (byte) len };
        }
        byte[] out = new byte[1 + lenBytes.length + len];
        out[0] = (byte) tag;
        System.arraycopy(lenBytes, 0, out, 1, lenBytes.length);
        int pos = 1 + lenBytes.length;
        for (byte[] c : contents) {
            System.arraycopy(c, 0, out, pos, c.length);
            pos += c.length;
        }
        return out;
    }
}
