/*
 * Keeps one row's card state: one CardCellVar per cell template of the owning card, in template
 * order, plus the row's background colour, shape, visibility, size and original row index. Cells
 * are found by control name with a linear search that stops at the first match. The apply methods
 * push stored values, filters or properties into the controls of a name-keyed map such as a
 * CardLayout's. Data reaches the cells through updateDataAt and updateRealData, and clearAllData
 * resets the cells and the size.
 */
package com.cyvera.corelib.control.DataCard;

import android.graphics.Color;

import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.IDataCard;
import com.norsania.mi.ocr.SearchResult;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CardRowData {
    /**
     * The list returned by the owning card's getCardCellInfoArray, kept as given.
     */
    ArrayList<CardCellInfo> m_parCardCellInfo;

    int _bgColor = Color.WHITE;
    boolean _cardVisible = true;
    /**
     * -1 until setOrgRowIdx is called.
     */
    int m_nOrgRowIdx = -1;
    ShapeAdapter _shapeAdapter;
    /**
     * Width and height start at Integer.MAX_VALUE and go back to it in clearAllData.
     */
    int _cardWidth = Integer.MAX_VALUE;
    int _cardHeight = Integer.MAX_VALUE;

    ArrayList<CardCellVar> m_arCellDatas;

    public CardRowData(IDataCard pCardCtrl)
    {
        m_parCardCellInfo = pCardCtrl.getCardCellInfoArray();
        CardInfo pCardInfo = pCardCtrl.getCardInfo();
        // Background starts from the card's colour, and each template gets its own new
        // CardCellVar, so rows never share cell state.
        _bgColor = pCardInfo.getBgColor();
        m_arCellDatas = new ArrayList<>();

        for( CardCellInfo pCellInfo : m_parCardCellInfo ) {
            CardCellVar pCellVar = new CardCellVar(pCellInfo);
            m_arCellDatas.add(pCellVar);
        }
    }

    public void applyDataFilterToCtl(ConnectionControl ctrl, String strCtlName, SearchResult result) {

        ArrayList<CardCellVar> datas = getCardCellDatas();
        for(CardCellVar pVar : datas) {
            // Unlike the name lookups, this applies to every cell with the name, not only the
            // first; cells without data are skipped.
            if(pVar.getConCtlName().equals(strCtlName)) {
                CardData data = pVar.getData();
                if(data != null) data.applyDataFilterToCtl(ctrl, result);
            }
        }
    }

    public void applyDataToCtls(HashMap<String,ConnectionControl> dicCtlViews)
    {
        ArrayList<CardCellVar> datas = getCardCellDatas();
        for(CardCellVar pVar : datas) {
            ConnectionControl pCon = dicCtlViews.get(pVar.getConCtlName());
            CardData pCardData = pVar.getData();
            // Cells with no data are skipped before their control is used.
            if(pCardData == null) continue;
            pCardData.applyDataToCtl(pCon);
        }
    }

    public void applyPropToCtls(HashMap<String,ConnectionControl> dicCtlViews) {
        ArrayList<CardCellVar> datas = getCardCellDatas();
        for(CardCellVar pVar : datas) {
            ConnectionControl pCon = dicCtlViews.get(pVar.getConCtlName());
            // Properties are passed for every cell, whether or not it holds data.
            pVar.applyPropToCtl(pCon);
        }
    }

    public void clearAllData()
    {
        _cardWidth = Integer.MAX_VALUE;
        _cardHeight = Integer.MAX_VALUE;
        ArrayList<CardCellVar> datas = getCardCellDatas();
        for(CardCellVar pVar : datas) {
            pVar.clearData();
        }
    }

    /**
     * Position of the first cell with this control name, or -1.
     */
    public int findIndexFromCellID(String strID) {

        for(int i = 0; i< m_arCellDatas.size(); i++) {
            CardCellVar pCellVar = m_arCellDatas.get(i);
            if(pCellVar.getConCtlName().equals(strID)) {
                return i;
            }
        }

        return -1;
    }

    public int getAttribute(String strCtlName)
    {
        CardCellVar pVar = getCardCellVar(strCtlName);
        // 0 when no cell has this name.
        if(pVar == null) return 0;
        return pVar.getAttribute();
    }

    public int getBackColor() {

        return _bgColor;
    }

    public ArrayList<CardCellVar> getCardCellDatas() {

        return m_arCellDatas;
    }

    public String getCardCellStrDataAt(int nIndex) {

        // An index out of range also gives null.
        if(nIndex >=0 && nIndex < m_arCellDatas.size()) {
            // A cell with no data returns null.
            CardData data = m_arCellDatas.get(nIndex).getData();
            return data == null ? null : data.getValue();
        }
        else
            return null;
    }

    public CardCellVar getCardCellVar(String strID)
    {
        ArrayList<CardCellVar> arCellDatas = m_arCellDatas;

        for(CardCellVar pVar : arCellDatas) {
            if(pVar.getConCtlName().equals(strID)) {
                return pVar;
            }
        }

        return null;

    }

    public int getCardHeight() {

        return _cardHeight;
    }

    public int getCardWidth() {

        return _cardWidth;
    }

    public int getOrgRowIdx() {

        return m_nOrgRowIdx;
    }

    public String getProp(String strProp,String strCtlName)
    {
        CardCellVar pVar = getCardCellVar(strCtlName);
        // A missing cell gives an empty string here, whereas getValue returns null for it.
        if(pVar == null) return "";
        return pVar.getProp(strProp);
    }

    public ShapeAdapter getShape() {

        return _shapeAdapter;
    }

    public String getValue(String strCtlName)
    {
        CardCellVar pVar = getCardCellVar(strCtlName);
        if(pVar == null) return null;
        return pVar.getValue();
    }

    public boolean isCardVisible() {

        return _cardVisible;
    }

    public String peekDataAt(int nIndex,ControlData pCtlData,DataManager pDataMgr,String strCtlName, boolean isTable)
    {
        CardCellVar pVar = getCardCellVar(strCtlName);
        // Returns an empty string when no cell has this name; otherwise hands the index and
        // sources to that cell.
        if(pVar == null) return "";
        return pVar.peekDataAt(nIndex, pCtlData, pDataMgr,isTable);
    }

    public void setBackColor(int nBackColor) {

        _bgColor = nBackColor;
    }

    public void setCardHeight(int i) {

        _cardHeight = i;
    }

    public void setCardVisible(boolean b) {

        _cardVisible = b;
    }

    public void setCardWidth(int i) {

        _cardWidth = i;
    }

    public void setOrgRowIdx(int nOrgRowIdx) {

        m_nOrgRowIdx = nOrgRowIdx;
    }

    public boolean setProp(String strProp,String strVal,String strCtlName)
    {
        CardCellVar pVar = getCardCellVar(strCtlName);
        // Returns false and changes nothing when no cell has this name; setValue follows the same
        // rule.
        if(pVar == null) return false;
        pVar.setProp(strProp,strVal);
        return true;
    }

    public void setShape(ShapeAdapter pShapeInfo) {

        _shapeAdapter = pShapeInfo;
    }

    public boolean setValue(String strVal,String strCtlName)
    {
        CardCellVar pVar = getCardCellVar(strCtlName);
        if(pVar == null) return false;
        pVar.setValue(strVal);
        return true;
    }

    public void updateDataAt(int nIndex, ControlData pCtlData,DataManager pDataMgr)
    {
        ArrayList<CardCellVar> arCellDatas = m_arCellDatas;

        // Every cell gets the same row index and sources, in order.
        for(CardCellVar pVar : arCellDatas) {
            pVar.updateDataAt(nIndex, pCtlData, pDataMgr);
        }
    }

    public void updateRealData(ControlData pCtlData,DataManager pDataMgr)
    {
        ArrayList<CardCellVar> arCellDatas = m_arCellDatas;
        for(CardCellVar pVar : arCellDatas){
            pVar.updateRealData(pCtlData, pDataMgr);
        }
    }
}
