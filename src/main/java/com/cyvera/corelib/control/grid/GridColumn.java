/*
 * Holds one grid column definition parsed from a TBXML tree: a top, body and foot GridHeader plus
 * a GridInfoSubCol for sub-column settings. createXmlChilds walks the column element's children
 * and passes SUBCOLINFO attributes to the sub-column info. It always builds a BODY header, but
 * builds TOPHEADER and FOOTHEADER sections only when the grid's default info enables them. Each
 * header is created, given its element's attributes, and then asked to parse its own children.
 * destroy releases the sub-column info and all headers and drops the parent link.
 */
package com.cyvera.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;

public class GridColumn {
    // DO NOT MODIFY 3 CONSTS
    public static final int TOP = 0;
    public static final int BODY = 1;
    public static final int FOOT = 2;

    GridInfoCol m_oParent;

    /**
     * Set only from the "colcount" attribute; Integer.valueOf throws NumberFormatException on a
     * value that is not numeric.
     */
    int m_nColCount;

    GridHeader m_oTopHeader;
    GridHeader m_oBodyHeader;
    GridHeader m_oFootHeader;

    GridInfoSubCol m_oInfoSubCol;


    public GridColumn(GridInfoCol parent) {
        m_nColCount = 0;
        m_oParent = parent;

        // The sub-column info receives the grid from parent.getParent(), not the GridInfoCol
        // itself.
        m_oInfoSubCol = new GridInfoSubCol(parent.getParent());

    }

    public void createHeader(boolean isTop, int headerType, TBXML tbxml, TBXMLElement element) {
        // Creating a header replaces any existing header of that type, and its attributes are
        // applied before its children are parsed.
        createHeader(isTop, headerType);

        GridHeader target = getHeader(headerType);

        TBXMLAttribute attrib = element.firstAttribute;

        String attribName, attribValue;

        while (attrib != null) {
            attribName = tbxml.attributeName(attrib);
            attribValue = tbxml.attributeValue(attrib);
            target.setXMLAttribute(attribName, attribValue);
            attrib = attrib.next;
        }

        target.createXmlChilds(tbxml, element);
    }

    public void createXmlChilds(TBXML tbxml, TBXMLElement element) {
        TBXMLElement current = element.firstChild;

        String elemName;

        while (current != null) {
            elemName = tbxml.elementName(current);

            if (elemName.equals("SUBCOLINFO"))
                createXmlSubColInfo(tbxml, current);

            if (elemName.equals("TOPHEADER")) {
                // When the grid disables top or foot headers those elements are skipped and the
                // matching getter returns null.
                if (m_oParent.getParent().m_oInfoDefault.isUseTopHeader())
                    createHeader(true, TOP, tbxml, current);
            } else if (elemName.equals("BODY"))
                createHeader(false, BODY, tbxml, current);
            else if (elemName.equals("FOOTHEADER")) {
                if (m_oParent.getParent().m_oInfoDefault.isUseFootHeader()) {
                    createHeader(true, FOOT, tbxml, current);
                }
            }

            current = current.nextSibling;
        }
    }

    public void createXmlSubColInfo(TBXML tbxml, TBXMLElement elem) {
        TBXMLAttribute attrib = elem.firstAttribute;

        String attribName, attribValue;

        while (attrib != null) {
            attribName = tbxml.attributeName(attrib);
            attribValue = tbxml.attributeValue(attrib);
            m_oInfoSubCol.setXMLAttribute(attribName, attribValue);
            attrib = attrib.next;
        }
    }

    /**
     * Each child is destroyed and then set to null, so a second call finds nothing left and does
     * no more work.
     */
    public void destroy() {
        m_oParent = null;

        if (m_oInfoSubCol != null) {
            m_oInfoSubCol.destroy();
            m_oInfoSubCol = null;
        }

        if (m_oTopHeader != null) {
            m_oTopHeader.destroy();
            m_oTopHeader = null;
        }

        if (m_oBodyHeader != null) {
            m_oBodyHeader.destroy();
            m_oBodyHeader = null;
        }

        if (m_oFootHeader != null) {
            m_oFootHeader.destroy();
            m_oFootHeader = null;
        }

    }

    public GridHeader getBodyHeader() {
        return m_oBodyHeader;
    }

    public GridHeader getFootHeader() {
        return m_oFootHeader;
    }

    public GridInfoSubCol getGridInfoSubCol() {
        return m_oInfoSubCol;
    }

    public GridHeader getHeader(int headerType) {
        if (headerType == TOP) return getTopHeader();
        else if (headerType == BODY) return getBodyHeader();
        else if (headerType == FOOT) return getFootHeader();
        else return null;
    }

    public GridInfoCol getParent() {
        return m_oParent;
    }

    public GridHeader getTopHeader() {
        return m_oTopHeader;
    }

    public void setXMLAttribute(String attribName, String attribValue) {
        // A null name is ignored, and every attribute other than "colcount" is ignored too.
        if (attribName == null) return;

        if (attribName.equals("colcount")) m_nColCount = Integer.valueOf(attribValue);
    }

    /**
     * createXmlChilds passes isTop as true for TOP and FOOT and false for BODY.
     */
    public void createHeader(boolean isTop, int headerType) {
        if (headerType == TOP) m_oTopHeader = new GridHeader(this, isTop);
        else if (headerType == BODY) m_oBodyHeader = new GridHeader(this, isTop);
        else if (headerType == FOOT) m_oFootHeader = new GridHeader(this, isTop);
    }
}
