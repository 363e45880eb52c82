package com.lorvadex.secure.tlv.bertlv;

/**
 * Makes the tag object for the tag bytes found while parsing.
 */
public interface BerTagFactory {

    BerTag createTag(byte[] value, int offset, int length);
}
