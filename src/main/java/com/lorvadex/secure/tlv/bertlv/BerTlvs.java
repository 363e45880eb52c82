/*
 * Wraps a list of top-level BER-TLV objects and searches each one in list order, handing the
 * search to that object's own find or findAll. Equality and hash code both follow the wrapped
 * list.
 */
package com.lorvadex.secure.tlv.bertlv;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of many BER-TLV objects.
 *
 */
public class BerTlvs {

    private final List<BerTlv> tlvs;

    protected BerTlvs(List<BerTlv> tlvs){
        this.tlvs = tlvs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BerTlvs.class != o.getClass()) return false;

        BerTlvs berTlvs = (BerTlvs) o;

        return (tlvs != null ? tlvs.equals(berTlvs.tlvs) : berTlvs.tlvs == null);

    }

    /**
     * Returns the first match from the first top-level object whose own search finds the tag, or
     * null when none does.
     */
    public BerTlv find(BerTag tag){
        for (BerTlv tlv : tlvs){
            BerTlv other = tlv.find(tag);
            if (other != null) {
                return other;
            }
        }
        return null;
    }

    /**
     * Joins each object's matches in list order, and returns an empty list when nothing matches.
     */
    public List<BerTlv> findAll(BerTag tag) {

        List<BerTlv> result = new ArrayList<BerTlv>();

        for (BerTlv tlv : tlvs) {
            List<BerTlv> tlvList = tlv.findAll(tag);
            result.addAll(tlvList);
        }

        return result;
    }

    /**
     * Returns the wrapped list itself, so changing it changes this collection.
     */
    public List<BerTlv> getList(){
        return this.tlvs;
    }

    @Override
    public int hashCode() {
        return tlvs != null ? tlvs.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BerTlvs{" +
                "tlvs=" + tlvs +
                '}';
    }
}
