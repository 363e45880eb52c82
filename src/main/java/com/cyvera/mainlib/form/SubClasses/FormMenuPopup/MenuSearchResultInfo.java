/*
 * Holds one search result entry, which is either a match with its tags and path or a section
 * header row whose tag list is null.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import com.norsania.mi.ocr.MainMenuItem;

import java.util.ArrayList;

public class MenuSearchResultInfo {
    public final String keyword;
    public final MainMenuItem menuItem;
    public final ArrayList<String> arrMatchTag;
    public final ArrayList<MainMenuItem> depthStack;

    public MenuSearchResultInfo(String keyword, MainMenuItem menuItem, ArrayList<String> arrMatchTag, ArrayList<MainMenuItem> depthStack)
    {
        this.keyword = keyword;
        this.menuItem = menuItem;
        this.arrMatchTag = arrMatchTag;
        this.depthStack = depthStack;
    }
}
