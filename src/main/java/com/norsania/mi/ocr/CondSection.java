package com.norsania.mi.ocr;

import java.util.List;

/**
 * A section of the condition tree: its type (or image name), its title, the item count shown
 * beside the title, and its condition items.
 */
public class CondSection {
    public String type;
    public String name;
    public String count;
    public List<CondItem> items;

    public CondSection(String type, String name, String count, List<CondItem> items) {
        this.type = type;
        this.name = name;
        this.count = count;
        this.items = items;
    }

    public void add(CondItem item) {
        items.add(item);
    }
}
