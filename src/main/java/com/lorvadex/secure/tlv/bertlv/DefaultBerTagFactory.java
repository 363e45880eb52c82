package com.lorvadex.secure.tlv.bertlv;

/**
 * Default implementation configured to return ordinary tags
 *
 */
public class DefaultBerTagFactory implements BerTagFactory {

    @Override
    public BerTag createTag(byte[] value, int offset, int length) {
        // Always creates a plain BerTag over the given byte range.
        return new BerTag(value, offset, length);
    }

}
