package com.norsania.mi.ocr;

/**
 * 사용자/글로벌/프리미엄 메뉴 목록의 한 칸: 메뉴 항목과, 시스템이 넣은 것인지의 표시.
 */
public class MenuEntry {
    public boolean m_isSystem;
    public MainMenuItem m_infoMenu;

    public MenuEntry(boolean isSystem, MainMenuItem infoMenu) {
        this.m_isSystem = isSystem;
        this.m_infoMenu = infoMenu;
    }
}
