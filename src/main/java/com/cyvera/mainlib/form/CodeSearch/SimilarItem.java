/*
 * Holds the match attributes found for one search candidate. One constructor describes a CodeItem
 * with its similarity, length, prefix match and flags for substring, chosung and original-search
 * matches with their locations; the other describes a plain string key with its similarity, match
 * position and length. toString lists these values, one per line, for logging.
 */
package com.cyvera.mainlib.form.CodeSearch;

import com.norsania.mi.ocr.CodeItem;

public class SimilarItem {
    CodeItem item;
    boolean containsSubstring;
    int substringLocation;
    boolean chosungMatch;
    boolean containsOriginalSearch;
    int originalMatchLocation;
    int matchPosition;
    int length;
    int prefixMatch;
    float similarity;
    String key;

    /**
     * Item form: key stays null and matchPosition stays 0.
     */
    public SimilarItem(CodeItem item, float similarity,int length, int prefixMatch, boolean containsSubstring, int substringLocation,
                        boolean chosungMatch, boolean containsOriginalSearch, int originalMatchLocation) {
        this.item = item;
        this.similarity = similarity;
        this.length = length;
        this.prefixMatch = prefixMatch;
        this.containsSubstring = containsSubstring;
        this.substringLocation = substringLocation;
        this.chosungMatch = chosungMatch;
        this.containsOriginalSearch = containsOriginalSearch;
        this.originalMatchLocation = originalMatchLocation;
    }

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("---SimilarItem ------\n");
        sb.append("similarity : "+similarity+"\n");
        sb.append("length : "+length+"\n");
        sb.append("prefixMatch : "+prefixMatch+"\n");
        sb.append("containsSubstring : "+containsSubstring+"\n");
        sb.append("substringLocation : "+substringLocation+"\n");
        sb.append("chosungMatch : "+chosungMatch+"\n");
        sb.append("containsOriginalSearch : "+containsOriginalSearch+"\n");
        sb.append("originalMatchLocation : "+originalMatchLocation+"\n");
        // A SimilarItem made with the key constructor has a null item; its key and match
        // position are shown instead.
        if (item != null) {
            sb.append("item : "+item.getCode()+" : "+item.getName()+"\n");
        } else {
            sb.append("key : "+key+"\n");
            sb.append("matchPosition : "+matchPosition+"\n");
        }
        return sb.toString();
    }


    /**
     * Key form: item stays null and the match flags and locations keep their defaults, false and
     * 0; toString then prints the key and match position instead of the item.
     */
    public SimilarItem(String key, float similarity,int matchPosition, int length) {
        this.key = key;
        this.similarity = similarity;
        this.matchPosition = matchPosition;
        this.length = length;
    }

}
