/*
 * Column layout information for a CtlGrid: it builds a GridColumn for each COLUMN child element
 * and keeps every column plus a visible subset. It also owns the body cell search map and list,
 * which GridInfoCell fills while the columns parse their cells. setXMLAttribute turns
 * comma-separated integer lists into the width and visibility lists of InfoLayout. getColumn and
 * getColumnCount read only the visible list, so their indices follow the order set by
 * setVisibleColumn.
 */
package com.cyvera.corelib.control.grid;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ByteCharUtils;
import com.norsania.mi.ocr.TextCodec;
import com.cyvera.corelib.control.CtlGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GridInfoCol extends InfoLayout {

	/**
	 * Every parsed column, in XML order.
	 */
	ArrayList<GridColumn> m_arrColumn 					= new ArrayList<GridColumn>();

	/**
	 * Columns in display order; starts equal to m_arrColumn and is rebuilt by setVisibleColumn.
	 */
	ArrayList<GridColumn> m_arrVisColumn				= new ArrayList<GridColumn>();
	/**
	 * Filled by GridInfoCell.createCell for cells under non-header owners and keyed by cell name;
	 * setVisibleColumn resolves names through it.
	 */
	public Map<String, GridCell>		m_mapBodyCellSearch 	= new HashMap<String, GridCell>();
	public ArrayList<GridCell> 			m_arrBodyCellSearch			= new ArrayList<GridCell>();

	public GridInfoCol( CtlGrid oParent )
	{
		setParent( oParent );
	}

	public void createXmlChilds( TBXML tbxml, TBXML.TBXMLElement tbele )
	{
		TBXML.TBXMLElement ele;

		ele = tbele.firstChild;

		// if there is a child node, check it
		while( ele != null )
		{
			String ename = tbxml.elementName(ele);
			if( ename.equals("COLUMN") )
			{
				createXmlColumn( tbxml, ele );
			}

			ele = ele.nextSibling;
		}
	}

	public void createXmlColumn( TBXML tbxml, TBXML.TBXMLElement tbele )
	{
		TBXML.TBXMLAttribute attr;
		String cname;
		String cvalue;
		GridColumn oColumn 					= new GridColumn( this );
		attr = tbele.firstAttribute;
		// Looping through the attributes
		while (attr!=null) {
			cname = tbxml.attributeName(attr);
			cvalue = tbxml.attributeValue(attr);

			oColumn.setXMLAttribute(cname, cvalue);

			attr = attr.next;
		}
		// The column parses its children before it is appended to both lists.
		oColumn.createXmlChilds( tbxml, tbele );
		m_arrColumn.add(oColumn);
		m_arrVisColumn.add(oColumn);
	}

	@Override
	public void destroy()
	{
		// Destroy all column objects.
		ArrayList<GridColumn> arrTmp = m_arrColumn;
		int nSize	= arrTmp.size();
		for( int i = 0; i < nSize; i++ )
		{
			arrTmp.get(i).destroy();
		}
		m_arrColumn.clear();
		m_arrColumn = null;
		// Clear visible columns.
		m_arrVisColumn.clear();
		m_arrVisColumn = null;

		m_mapBodyCellSearch.clear();
		m_mapBodyCellSearch = null;
		m_arrBodyCellSearch.clear();
		m_arrBodyCellSearch = null;

	}

	public GridColumn getColumn( int nIndex )
	{
		return m_arrVisColumn.get(nIndex);
	}

	public int getColumnCount()
	{
		return m_arrVisColumn.size();
	}

	/**
	 * Compares each adjacent pair of visible columns (i, i+1) and remembers the right index
	 * whenever the left header for nClass has fewer rows than the right one; the last such index
	 * wins. E.g. row counts 2,3,1: pair (0,1) sets 1 and pair (1,2) does not, so column 1's three
	 * rows are summed. If counts never rise, column 0 is used.
	 */
	public int getSumHeight( int nClass )
	{
		// get row line info from the column whose header has more rows than the column before it.
		int nIdx			= -1;
		int nTmp			= 0;
		int nColTmp			= 0;

		int nSize = m_arrVisColumn.size() -1;
		for( int i = 0; i < nSize; i++ )
		{
			nIdx ++;
			nColTmp++;
			GridHeader oCol = getColumn(nIdx).getHeader(nClass);
			GridHeader oColNext = getColumn(nColTmp).getHeader(nClass);

			if( oCol != null )
			{
				if( oColNext != null )
				{
					if( oCol.getRowCount() < oColNext.getRowCount() )
					{
						nTmp = nColTmp;
					}
				}

			}
		}
		// The header of the chosen column for nClass must be non-null here.
		if( this.getColumnCount() > 0 )
		{
			GridHeader oCol = getColumn(nTmp).getHeader(nClass);
			return oCol.getInfoRow().getSumSize(oCol.getRowCount());
		}

		return 0;
	}

	/**
	 * Rebuilds the visible list in the order of names. Each name is resolved through the body
	 * search map, and the column three owners up from that cell (cell, info cell, header) is
	 * appended; names not in the map add no column but still pass their size to updateVisible.
	 * size must be at least as long as names.
	 */
	public void setVisibleColumn( String[] names, int[] size )
	{
		int nLength = names.length;
		m_arrVisColumn.clear();
		for( int i = 0; i < nLength; i++ )
		{
			updateVisible(0, 1);
		}

		for( int i = 0; i < nLength; i++ )
		{
			if( m_mapBodyCellSearch.get(names[i]) != null )
			{
				m_arrVisColumn.add( m_mapBodyCellSearch.get(names[i]).m_oParent.m_oParent.m_oParent);
			}

			updateVisible(size[i], 0);
		}
	}

	/**
	 * value is split on commas and each piece is parsed as an int, with an empty piece giving 0,
	 * e.g. "10,,30" becomes [10, 0, 30]. Width attributes pass 1 as the first argument of setVSize
	 * and setHSize, where the row class passes 0. Other names are ignored, and value must be
	 * non-null once attr is.
	 */
	@Override
	public void setXMLAttribute( String attr, String value )
	{
		if( attr != null )
		{
			final ArrayList<Integer> values = new ArrayList<Integer>();
			values.ensureCapacity(10);

			ByteCharUtils.SplitHandler handler = new ByteCharUtils.SplitHandler()
			{
				@Override
				public boolean pickup( int idx,	char[] pkgName,	int startOff, int endOff, int len )
				{
					values.add( len <= 0 ? 0 : TextCodec.toint(pkgName, startOff, len));

					return true;
				}
			};

			ByteCharUtils.split( value.toCharArray(), ',', handler);
			values.trimToSize();

			if( attr.equals("ly_vert_width") )
			{
				setVSize( 1, values );
			}
			else if( attr.equals("ly_horz_width") )
			{
				setHSize( 1, values );
			}
			else if( attr.equals("ly_vert_visible") )
			{
				setVVis( values );
			}
			else if( attr.equals("ly_horz_visible") )
			{
				setHVis( values );
			}
		}
	}
}
