/*
 * Declares what a card-style list view offers the code that drives it. This covers refreshing one
 * row or all rows, reloading chosen rows, the selected row, card direction, type, count and
 * on-screen rect, and access to its cell info, data manager, form and control managers and control
 * XML.
 */
package com.norsania.mi.ocr;

import android.graphics.Rect;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.DataCard.CardCellInfo;
import com.cyvera.corelib.control.DataCard.CardDataMngr;
import com.cyvera.corelib.control.DataCard.CardInfo;
import com.cyvera.corelib.control.DataCard.CardListView;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public interface CardViewHost {

    void refreshRowAt(int aRow);

    void reloadDatasAll();

    /**
     * Each Integer in arr is taken as a row to reload, unlike reloadDatasAll.
     */
    void reloadDatasAt(ArrayList<Integer> arr);

    void setCardRealLocation(Rect aRect);

    int getCardDir();

    int getCardType();

    int getCardDataCount();

    int getSelectRow();
    void setSelectRow(int aSelectRow);

    ArrayList<CardCellInfo> getCardCellInfoArray();
    CardInfo getCardInfo();
    CardDataMngr getCardDataMngr();
    FormManager getFormMngr();

    ControlManager getControlMngr();
    ConnectionControl getCtlBase();
    TBXML getControlXML();

    ControlManager getCardCtlMngr();
    CardListView getCardListView();

    String getRealKeyCellID();

    /**
     * The is_width flag picks which of the two sizes of the given row is returned.
     */
    int getCardWHAtRow(int row, boolean is_width);

    void clearModifyPropFlag();
}
