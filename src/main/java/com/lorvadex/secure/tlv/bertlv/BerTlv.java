package com.lorvadex.secure.tlv.bertlv;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One BER-TLV: a tag with either a primitive value or a list of inner TLVs.
 */
public class BerTlv {

    private final BerTag tag;
    private final byte[] value;
    private final List<BerTlv> list;

    public BerTlv(BerTag tag, List<BerTlv> list) {
        this.tag = tag;
        this.list = list;
        this.value = null;
    }

    public BerTlv(BerTag tag, byte[] value) {
        this.tag = tag;
        this.value = value;
        this.list = null;
    }

    public BerTag getTag() {
        return tag;
    }

    public boolean isPrimitive() {
        return list == null;
    }

    public boolean isConstructed() {
        return list != null;
    }

    public boolean isTag(BerTag other) {
        return tag.equals(other);
    }

    /** This TLV when it has the tag, else the first inner TLV that has it, or null. */
    public BerTlv find(BerTag other) {
        if (other.equals(tag)) {
            return this;
        }
        if (list != null) {
            for (BerTlv tlv : list) {
                BerTlv found = tlv.find(other);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public List<BerTlv> findAll(BerTag other) {
        List<BerTlv> result = new ArrayList<BerTlv>();
        if (other.equals(tag)) {
            result.add(this);
        }
        if (list != null) {
            for (BerTlv tlv : list) {
                result.addAll(tlv.findAll(other));
            }
        }
        return result;
    }

    public byte[] getBytesValue() {
        if (value == null) {
            throw new IllegalStateException("Tag " + tag + " is constructed");
        }
        return value;
    }

    public String getHexValue() {
        StringBuilder sb = new StringBuilder();
        for (byte b : getBytesValue()) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public String getTextValue() {
        return getTextValue(Charset.forName("ASCII"));
    }

    public String getTextValue(Charset charset) {
        return new String(getBytesValue(), charset);
    }

    public int getIntValue() {
        int result = 0;
        for (byte b : getBytesValue()) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    public List<BerTlv> getValues() {
        if (list == null) {
            throw new IllegalStateException("Tag " + tag + " is primitive");
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public String toString() {
        return "BerTlv{tag=" + tag + (list != null ? ", list=" + list : ", value=" + getHexValue()) + '}';
    }
}
