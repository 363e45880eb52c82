package com.lorvadex.secure.tlv.bertlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads BER-TLV data: tag, length (short or long form) and value, with the inner TLVs of
 * constructed tags read in turn.
 */
public class BerTlvParser {

    private final BerTagFactory tagFactory;

    public BerTlvParser() {
        this(new DefaultBerTagFactory());
    }

    public BerTlvParser(BerTagFactory tagFactory) {
        this.tagFactory = tagFactory;
    }

    /** The first TLV of the data. */
    public BerTlv parseConstructed(byte[] data) {
        return parseConstructed(data, 0, data.length);
    }

    public BerTlv parseConstructed(byte[] data, int offset, int length) {
        int[] next = new int[1];
        return parseOne(data, offset, offset + length, next);
    }

    public BerTlvs parse(byte[] data) {
        return parse(data, 0, data.length);
    }

    public BerTlvs parse(byte[] data, int offset, int length) {
        return new BerTlvs(parseList(data, offset, offset + length));
    }

    private List<BerTlv> parseList(byte[] data, int offset, int end) {
        List<BerTlv> tlvs = new ArrayList<BerTlv>();
        int[] next = new int[1];
        int position = offset;
        while (position < end) {
            tlvs.add(parseOne(data, position, end, next));
            position = next[0];
        }
        return tlvs;
    }

    private BerTlv parseOne(byte[] data, int offset, int end, int[] next) {
        int tagLength = 1;
        if ((data[offset] & 0x1F) == 0x1F) {
            while ((data[offset + tagLength] & 0x80) != 0) {
                tagLength++;
            }
            tagLength++;
        }
        BerTag tag = tagFactory.createTag(data, offset, tagLength);

        int position = offset + tagLength;
        int length = data[position] & 0xFF;
        position++;
        if (length > 0x80) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (data[position++] & 0xFF);
            }
        } else if (length == 0x80) {
            throw new IllegalStateException("Indefinite length is not supported");
        }
        int valueEnd = position + length;
        if (valueEnd > end) {
            throw new IllegalStateException("Length " + length + " of tag " + tag + " runs past the data");
        }
        next[0] = valueEnd;
        if (tag.isConstructed()) {
            return new BerTlv(tag, parseList(data, position, valueEnd));
        }
        byte[] value = new byte[length];
        System.arraycopy(data, position, value, 0, length);
        return new BerTlv(tag, value);
    }
}
