/*
 * Describes the template shared by every card of a data card: card size and gaps, background
 * colour, optional shape, head and foot controls, and one CardCellInfo per cell.
 * initWithXMLAttribute fills it from a CARD_INFO element, building one cell per child element.
 * connectDataInfo, setDefaultCtlProp and clearModifyPropFlag then walk that cell list. getConCtl
 * goes through the ControlManager, which must be set with setConCtlMngr first; otherwise the null
 * manager throws a NullPointerException.
 */
package com.cyvera.corelib.control.DataCard;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.IDataCard;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class CardInfo {
    ConnectionControl m_oHeadControl;
    ConnectionControl m_oFootControl;
    ArrayList<CardCellInfo> m_arCardCellInfo;
    ShapeAdapter m_oShape;
    ControlManager m_oConCtlMngr;
    int m_nBgColor;
    int _cardWidth;
    int _cardHeight;
    int _midGapV;
    int _midGapH;

    public ConnectionControl getConCtl(String sCtlName) {
        return m_oConCtlMngr.getCtlObject(sCtlName);
    }

    public int getBgColor() {
        return m_nBgColor;
    }

    public void setBgColor(int nBgColor) {
        m_nBgColor = nBgColor;
    }

    public void setConCtlMngr(ControlManager pMngr) {
        m_oConCtlMngr = pMngr;
    }

    /**
     * Looks up each cell's control in the manager passed in here, not in the stored m_oConCtlMngr.
     */
    public void setDefaultCtlProp(ControlManager pMngr) {
        for (CardCellInfo pCell : m_arCardCellInfo) {
            ConnectionControl pConCtl = pMngr.getCtlObject(pCell.getConCtlName());
            pCell.setDefaultProp(pConCtl);
        }
    }

    public ConnectionControl getHeadControl() {
        return m_oHeadControl;
    }

    public void setHeadControl(ConnectionControl pCon) {
        m_oHeadControl = pCon;
    }


    public ConnectionControl getFootControl() {
        return m_oFootControl;
    }

    public void setFootControl(ConnectionControl pCon) {
        m_oFootControl = pCon;
    }

    public CardInfo() {
        m_arCardCellInfo = new ArrayList<CardCellInfo>();
        m_oHeadControl = null;
        m_oFootControl = null;
        m_oConCtlMngr = null;
        m_oShape = null;
        // As an Android ARGB colour, this default is opaque white. setShapeInfo reads the current
        // colour, so it must be set before the shape is applied.
        m_nBgColor = 0xFFFFFFFF;
        _cardWidth = 0;
        _cardHeight = 0;
        _midGapV = 0;
        _midGapH = 0;
    }

    public void clearAllCellInfo() {
        m_arCardCellInfo.clear();
    }

    public void clearModifyPropFlag() {
        for (CardCellInfo pCell : m_arCardCellInfo) {
            pCell.clearModifiedPropFlag();
        }
    }
    public void connectDataInfo(IDataCard pCard) {
        FormManager pFormManager = pCard.getFormMngr();
        DataManager _pDataMngr = pFormManager.getDataManager();
        ConnectionControl pCardCon = pCard.getCtlBase();
        for (CardCellInfo pCell : m_arCardCellInfo) {
            // Null entries in the cell list are skipped.
            if(pCell != null) pCell.connectDataInfo(_pDataMngr, pCardCon);
        }
    }

    /**
     * Returns the live list, so any change made by the caller alters this card's cells.
     */
    public ArrayList<CardCellInfo> getCardCellInfoArray() {
        return m_arCardCellInfo;
    }

    public int getCardWidth() {
        return _cardWidth;
    }

    public void setCardWidth(int cardWidth) {
        this._cardWidth = cardWidth;
    }

    public int getCardHeight() {
        return _cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this._cardHeight = cardHeight;
    }

    public int getMidGapH() {
        return _midGapH;
    }

    public void setMidGapH(int midGap) {
        this._midGapH = midGap;
    }


    public int getMidGapV() {
        return _midGapV;
    }

    public void setMidGapV(int midGap) {
        this._midGapV = midGap;
    }

    public ShapeAdapter getShapeAdapter() {
        return m_oShape;
    }

    public void setShapeInfo(String sShape, FormManager pFormManager) {
        // The ShapeAdapter is created only once. Later calls reapply the shape with whatever
        // background colour is current at that time.
        if(m_oShape == null) m_oShape = new ShapeAdapter(pFormManager);
        m_oShape.setShapeAttribute(sShape, m_nBgColor);
    }


    public boolean initWithXMLAttribute(TBXML pXML, TBXML.TBXMLElement pNode, FormManager pFormManager) {

        String sName;
        // The cells are cleared even when the node is null or not CARD_INFO. A false return
        // therefore leaves an empty cell list while keeping the earlier sizes and colour.
        clearAllCellInfo();
        if (pNode != null) {
            if (pXML.isElementName(pNode, "CARD_INFO")) {

                // cardwh and cardh both set the height, and midgap and midgapv both set the
                // vertical gap. Because of the order here, cardh wins over cardwh and midgapv wins
                // over midgap. Integer.parseInt throws NumberFormatException on a non-numeric
                // value.
                if ((sName = pXML.valueOfAttributeForElement("cardwh", pNode)) != null)
                    this.setCardHeight(Integer.parseInt(sName));

                if ((sName = pXML.valueOfAttributeForElement("midgap", pNode)) != null)
                    this.setMidGapV(Integer.parseInt(sName));

                if ((sName = pXML.valueOfAttributeForElement("cardw", pNode)) != null)
                    this.setCardWidth(Integer.parseInt(sName));

                if ((sName = pXML.valueOfAttributeForElement("cardh", pNode)) != null)
                    this.setCardHeight(Integer.parseInt(sName));

                if ((sName = pXML.valueOfAttributeForElement("midgapv", pNode)) != null)
                    this.setMidGapV(Integer.parseInt(sName));

                if ((sName = pXML.valueOfAttributeForElement("midgaph", pNode)) != null)
                    this.setMidGapH(Integer.parseInt(sName));

                // bgcolor is read before shapeinfo so the shape picks up the parsed colour rather
                // than the default.
                if ((sName = pXML.valueOfAttributeForElement("bgcolor", pNode)) != null) {
                    int nBgColor = pFormManager.makeColor(sName);
                    this.setBgColor(nBgColor);
                }

                if ((sName = pXML.valueOfAttributeForElement("shapeinfo", pNode)) != null)
                    this.setShapeInfo(sName, pFormManager);

                // one cell info per child element
                for (TBXML.TBXMLElement pChild = pNode.firstChild; pChild != null; pChild = pChild.nextSibling) {
                    CardCellInfo pCell = new CardCellInfo();
                    pCell.initWithXMLAttribute(pXML, pChild);
                    pCell.setConCtlName(pCell.getConCtlName());
                    // The same child element supplies both the cell's own attributes and its data
                    // record attributes.
                    pCell.loadFormCtrlDataRecInfo(pXML, pChild);
                    m_arCardCellInfo.add(pCell);
                }
                // Returns true for any CARD_INFO element, even one with no children.
                return true;
            }
        }

        return false;
    }

}
