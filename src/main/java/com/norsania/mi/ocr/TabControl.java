package com.norsania.mi.ocr;

import com.cyvera.corelib.dialog.tabheader.TabHeaderDialog;
import com.cyvera.corelib.form.FormManager;

import java.util.List;

/**
 * A tab control (CtlTab, CtlFormTab) as its tab header sees it.
 */
public interface TabControl {

    interface OnTabChangeListener {
        void OnChange(int beforeTab, int afterTab);
    }

    FormManager getFormManager();

    boolean isEnable();

    int getFontSize();

    void setCurrentTab(int tab);

    int getCurrentTab();

    String getCurrentTabPageID();

    void changeListTabPage(String[] items);

    int getTabCount();

    byte getTabWidthType();

    int getTabHeadWidth();

    int getTabHeadHeight();

    List<TabHeaderDialog.TabHeaderItem> getOrginalHeaderItemList();

    String getWidthVal();
}
