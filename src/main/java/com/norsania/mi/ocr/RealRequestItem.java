/*
 * Keeps two registries of DataLink objects with an integer type. One groups links under string
 * keys, and the other is a single flat map. The keyed methods work only on the grouped maps, and
 * the overloads without a key work only on the flat map. removeDataLink touches both, and
 * isDataLinkEmpty reports empty only when both are empty.
 */
package com.norsania.mi.ocr;

import java.util.HashMap;
import java.util.Vector;

public class RealRequestItem {
    /**
     * Set by the length constructor. getDataKeySet returns 0 while this is zero or negative.
     */
    public int m_nKeyLength = 0;
    /**
     * Maps each key to its own map from link to type.
     */
    private HashMap<String, HashMap<DataLink, Integer>> linksByKey = new HashMap<>();
    /**
     * The flat map from link to type, used by the overloads without a key.
     */
    private HashMap<DataLink, Integer> links = new HashMap<>();

    public RealRequestItem() {
    }

    /**
     * Matches by unboxed equality. For example, with types {a=1, b=2, c=1} and value 1, it appends
     * a and c.
     */
    private void collectLinksWithValue(Vector<DataLink> links, int value) {
        for (DataLink link : this.links.keySet()) {
            if (this.links.get(link) == value) {
                links.add(link);
            }
        }
    }

    /**
     * Maps left empty stay under their key, so isDataLinkEmpty can still return false afterwards.
     */
    public void clearRequestLink(DataLink link) {
        for (String key : this.linksByKey.keySet()) {
            HashMap<DataLink, Integer> linkMap = this.linksByKey.get(key);
            linkMap.remove(link);
        }
    }

    /**
     * If m_nKeyLength is positive, it appends every key and returns m_nKeyLength rather than the
     * number of keys added.
     */
    public int getDataKeySet(Vector<String> keys, int type) {
        if (m_nKeyLength <= 0) {
            return 0;
        }
        for (String key : linksByKey.keySet()) {
            keys.add(key);
        }
        return m_nKeyLength;
    }

    /**
     * Returns the stored inner map itself, so changes to it change this item. Returns null for an
     * unknown key.
     */
    public HashMap<DataLink, Integer> getDataLinkSet(String key) {
        if (linksByKey.containsKey(key)) {
            return linksByKey.get(key);

        }
        return null;
    }

    public void initRequestInfo() {
    }

    public boolean isDataLinkEmpty() {
        return this.links.size() <= 0 && this.linksByKey.size() <= 0;
    }

    /**
     * First drops the map of each listed key, then removes from the flat map every link whose type
     * equals type. The matches are collected first so the map is not changed while its key set is
     * being iterated.
     */
    public void removeDataLink(Vector<String> keys, int type) {
        DataLink dataLink;
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (this.linksByKey.containsKey(key)) {
                this.linksByKey.remove(key).clear();
            }
        }
        Vector<DataLink> deletedLinks = new Vector();
        collectLinksWithValue(deletedLinks, type);
        for (int i = 0; i < deletedLinks.size(); i++) {
            dataLink = deletedLinks.get(i);
            if (this.links.containsKey(dataLink)) {
                this.links.remove(dataLink);
            }
        }
    }

    /**
     * Returns true only when the key was new. For an existing key, it adds the link if it is
     * absent, keeps an existing link's type, and returns false.
     */
    public boolean setDataLink(String key, DataLink dataLink, int linkType) {
        if (linksByKey.containsKey(key)) {
            HashMap<DataLink, Integer> hashMap = linksByKey.get(key);
            if (!hashMap.containsKey(dataLink))
            {
                hashMap.put(dataLink, new Integer(linkType));
            }
            return false;
        }

        HashMap<DataLink, Integer> hashMap = new HashMap();
        hashMap.put(dataLink, new Integer(linkType));
        linksByKey.put(key, hashMap);

        return true;
    }

    /**
     * Returns true only when this removal empties the key's map and the key is dropped. A missing
     * key, a missing link, or remaining links gives false.
     */
    public boolean unsetDataLink(String key, DataLink dataLink, int linkType) {
        if (linksByKey.containsKey(key)) {
            HashMap<DataLink, Integer> hashMap = linksByKey.get(key);
            if (hashMap.containsKey(dataLink))
                hashMap.remove(dataLink);
            else
                return false;

            if (hashMap.size() <= 0) {
                linksByKey.remove(key);
                return true;
            }
        }
        return false;
    }

    public HashMap<DataLink, Integer> getDataLinkSet() {
        return links;
    }

    public RealRequestItem(int length) {
        m_nKeyLength = length;
    }

    /**
     * Returns true only when the flat map was empty before the call. A link that is already
     * present keeps its old type.
     */
    public boolean setDataLink(DataLink dataLink, int linkType) {
        if (links.size() <= 0) {
            links.put(dataLink, new Integer(linkType));
            return true;
        }
        if (links.containsKey(dataLink))
            ;
        else {
            links.put(dataLink, new Integer(linkType));
            return false;
        }

        return false;
    }

    /**
     * Returns true whenever the flat map is empty afterwards, even if the link was never present.
     */
    public boolean unsetDataLink(DataLink dataLink, int linkType) {

        if (links.containsKey(dataLink))
            links.remove(dataLink);
        return links.size() <= 0;
    }
}
