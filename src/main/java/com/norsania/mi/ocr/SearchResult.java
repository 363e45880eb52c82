package com.norsania.mi.ocr;

/**
 * Where a search text was found in one item of a list: the item's index, the start of the match
 * (-1 when there is none) and its length, and the colours that mark it.
 */
public class SearchResult {

    private final int index;
    private final int start;
    private final int length;
    private final String colorBg;
    private final String colorFg;

    public SearchResult(int index, int start, int length, String colorBg, String colorFg) {
        this.index = index;
        this.start = start;
        this.length = length;
        this.colorBg = colorBg;
        this.colorFg = colorFg;
    }

    public int getIndex() {
        return index;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public String getColorBg() {
        return colorBg;
    }

    public String getColorFg() {
        return colorFg;
    }
}
