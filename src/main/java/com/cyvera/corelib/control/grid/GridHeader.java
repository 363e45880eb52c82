/*
 * Parses one header section of a grid column from TBXML. ROWINFO attributes go to the GridInfoRow,
 * CELLINFO children go to the GridInfoCell, and other child elements are ignored. A rowcount
 * attribute passed to setXMLAttribute sets the row count.
 */
package com.cyvera.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.parser.TBXML.TBXMLAttribute;
import com.lanvatix.engine.parser.TBXML.TBXMLElement;

public class GridHeader
{
	boolean			m_isHeader	= false;

	int				m_nRowCount		= 0;;
	GridColumn		m_oParent		= null;
	GridInfoRow     m_oInfoRow		= null;
	GridInfoCell	m_oInfoCell		= null;
	
	public GridHeader(GridColumn oParent, boolean isHeader)
	{
		m_oInfoCell = new GridInfoCell(this);
		m_oParent = oParent;
		// The row info gets the object two getParent steps above the owning column.
		m_oInfoRow = new GridInfoRow((oParent.getParent()).getParent());
		m_isHeader = isHeader;
	}

	public void createXmlChilds(TBXML tbxml, TBXMLElement xmlElement)
	{
		TBXMLElement xmlChild = xmlElement.firstChild;
		while (xmlChild != null)
		{
			String xmlName = tbxml.elementName(xmlChild);

			if (xmlName.equals("ROWINFO"))
			{
				createXmlRowInfo(tbxml, xmlChild);
			}
			else if (xmlName.equals("CELLINFO"))
			{
				createXmlCellInfo(tbxml, xmlChild);
			}

			xmlChild = xmlChild.nextSibling;
		}
	}

	/**
	 * Destroys both info objects and nulls them, so the header cannot be used afterwards.
	 */
	public void destroy()
	{
		m_oParent = null;
		m_oInfoRow.destroy();
		m_oInfoRow = null;
		m_oInfoCell.destroy();
		m_oInfoCell = null;
	}

	public GridInfoRow getInfoRow()
	{
		return m_oInfoRow;
	}

	public GridInfoCell getInfoCell()
	{
		return m_oInfoCell;
	}

	public GridColumn getParent()
	{
		return m_oParent;
	}

	public void setXMLAttribute(String sName, String sValue)
	{
		if (sName != null)
		{
			if (sName.equals("rowcount"))
				setRowCount(sValue);
		}
	}

	public void createXmlCellInfo(TBXML tbxml, TBXMLElement xmlElement)
	{
		m_oInfoCell.createXmlChilds(tbxml, xmlElement);
	}

	public void createXmlRowInfo(TBXML tbxml, TBXMLElement xmlElement)
	{
		TBXMLAttribute xmlAtt = xmlElement.firstAttribute;
		while (xmlAtt != null)
		{
			m_oInfoRow.setXMLAttribute(tbxml.attributeName(xmlAtt), tbxml.attributeValue(xmlAtt));
			xmlAtt = xmlAtt.next;
		}
	}

	//========================================
	// Public Interfaces ======================
	//========================================

	public boolean isHeader()
	{
		return m_isHeader;
	}

	public void setRowCount(String sRowCount)
	{
		// A non-numeric or null value throws NumberFormatException.
		m_nRowCount = Integer.valueOf(sRowCount);
	}

	public int getRowCount()
	{
		return m_nRowCount;
	}
}
