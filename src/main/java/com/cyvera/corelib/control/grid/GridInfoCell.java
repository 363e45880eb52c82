/*
 * Holds the named cells of one grid header and builds them from parsed XML. createXmlChilds walks
 * an element's children and hands each CELL element to createCell, which copies the element's
 * attributes onto a new GridCell, keeps it through addCell, and then lets the cell parse its own
 * children. When the owning header is not a header row, each cell is also registered in the body
 * search map and list held two owners up the header chain. Cells are looked up by position or by
 * the first name match.
 */
package com.cyvera.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;

public class GridInfoCell {

	/**
	 * Cells in insertion order; addCell lets in only cells whose name is non-null and non-empty.
	 */
	ArrayList<GridCell> m_arrCell 						= new ArrayList<GridCell>();

	GridHeader			m_oParent;

	public GridInfoCell( GridHeader oParent )
	{
		m_oParent = oParent;
	}

	public void addCell( GridCell oCell )
	{
		// Unnamed cells are dropped here, so getCell(String) never compares against a null name
		// among added cells.
		if( oCell.getName() == null || oCell.getName().equals("") ) return;

		// line infomation 설정.
		oCell.setCellLY();

		m_arrCell.add( oCell );
	}

	public void createCell( TBXML tbxml, TBXML.TBXMLElement tbele )
	{
		TBXML.TBXMLAttribute attr;
		String cname;
		String cvalue;
		GridCell oCell 					= new GridCell( this );

		attr = tbele.firstAttribute;
		// Looping through the attributes
		while (attr!=null) {
			cname = tbxml.attributeName(attr);
			cvalue = tbxml.attributeValue(attr);

			oCell.setXMLAttribute(cname, cvalue);

			attr = attr.next;
		}

		addCell( oCell );

		oCell.createXmlChilds( tbxml, tbele );

		// set body cell search
		if( m_oParent.isHeader() == false )
		{
			// The map is keyed by name, so a repeated name replaces the earlier entry while the
			// list keeps both.
			m_oParent.getParent().getParent().m_mapBodyCellSearch.put( oCell.getName(), oCell );
			m_oParent.getParent().getParent().m_arrBodyCellSearch.add( oCell );
			// The index is this cell's position in the shared list, e.g. the third body cell
			// registered gets 2; it is unrelated to the cell's position in m_arrCell.
			oCell.setIndex( m_oParent.getParent().getParent().m_arrBodyCellSearch.size() -1 );
		}
	}
	public void createXmlChilds( TBXML tbxml, TBXML.TBXMLElement tbele )
	{
		TBXML.TBXMLElement ele;

		ele = tbele.firstChild;

		// if there is a child node, check it
		while( ele != null )
		{
			String ename = tbxml.elementName(ele);
			if( ename.equals("CELL") )
			{
				createCell( tbxml, ele );
			}
			ele = ele.nextSibling;
		}
	}

	public void destroy()
	{
		// Destroy all cell objects.
		// After destroy the list is null, so any later call on this object throws.
		ArrayList<GridCell> arrTmp = m_arrCell;
		int nSize	= arrTmp.size();
		for( int i = 0; i < nSize; i++ )
		{
			arrTmp.get(i).destroy();
		}
		m_arrCell.clear();
		m_arrCell = null;
		m_oParent = null;
	}

	public GridCell getCell( int nIndex )
	{
		return m_arrCell.get( nIndex );
	}

	public int getCellCount()
	{
		return m_arrCell.size();
	}

	public GridHeader getParent()
	{
		return m_oParent;
	}

	public void removeAllCell()
	{
		m_arrCell.clear();
	}

	public void removeCell( int nIndex )
	{
		m_arrCell.remove(nIndex);
	}

	/**
	 * Linear scan in insertion order; the first cell with an equal name wins, and null is returned
	 * when none matches.
	 */
	public GridCell getCell( String sName )
	{
		ArrayList<GridCell> arrTmp = m_arrCell;
		int nSize	= arrTmp.size();
		for( int i = 0; i < nSize; i++ )
		{
			GridCell oCell = arrTmp.get(i);
			if( oCell.getName().equals(sName) )
				return oCell;
		}

		return null;
	}
}
