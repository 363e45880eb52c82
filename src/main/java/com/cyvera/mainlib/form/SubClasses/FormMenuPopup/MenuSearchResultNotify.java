package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import com.norsania.mi.ocr.MainMenuItem;

import java.util.ArrayList;

/**
 * <PRE>
 * 프로그램명    : MenuSearchResultNotify.java
 * 설명        : 검색 결과 콜백 받기
 *  </PRE>
 */

public interface MenuSearchResultNotify {
    /**
     * Delivers the keyword searched with the matched menu, its tags and the related menu list.
     */
    void notifySearchResult(final String strKeyWord, final MainMenuItem infoMenu, final ArrayList<String> arrTag, final ArrayList<MainMenuItem> arrMenu);
}
