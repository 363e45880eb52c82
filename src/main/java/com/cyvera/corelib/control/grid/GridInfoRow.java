/*
 * Row layout sizes for a CtlGrid, parsed from XML into the InfoLayout lists and summed to place
 * rows. Layout mode 1 selects the horizontal lists and any other mode the vertical ones. The
 * summing helpers skip rows that the caller's visibility list hides and, when a per-row auto size
 * list is given, prefer its non-null entries over the layout sizes. Sums are built as floats from
 * int sizes.
 */
package com.cyvera.corelib.control.grid;

import com.norsania.mi.ocr.ByteCharUtils;
import com.norsania.mi.ocr.TextCodec;
import com.cyvera.corelib.control.CtlGrid;

import java.util.ArrayList;

public class GridInfoRow extends InfoLayout
{
	public GridInfoRow( CtlGrid oParent )
	{
		setParent( oParent );
	}

	// layout mode 1 : horizontal sizes, otherwise vertical sizes
	public ArrayList<Integer> getCurrentModeSize(){
		return m_oParent.getLayoutMode() == 1 ?  m_vecHorz :  m_vecVert;
	}

	/**
	 * Returns 0 when nIdx is past the layout sizes, past a non-empty arrAuto, or hidden by
	 * arrVisible; otherwise the auto value if non-null, else the layout size. E.g. sizes [20, 30],
	 * auto [null, 45]: index 0 gives 20 and index 1 gives 45.
	 */
	public float getIndHeightAt( int nIdx, ArrayList<Integer> arrAuto, ArrayList<Integer> arrVisible )
	{
		ArrayList<Integer> arr = getCurrentModeSize();

		// set row info for row pos info at auto size modes
		if( nIdx >= arr.size() || ( !arrAuto.isEmpty() && nIdx >= arrAuto.size() )
				|| !isIndVisibleShow(arrVisible, nIdx) ) return 0;

		return getIndVal( arrAuto.isEmpty() ? null : arrAuto.get(nIdx), arr.get(nIdx));
	}

	/**
	 * A null Integer means no auto size, so the layout value is used.
	 */
	public float getIndVal( Integer iVal, float nDefault )
	{
		return ( iVal == null ? nDefault : iVal );
	}

	public float getSumIndHeight( ArrayList<Integer> arrAuto, ArrayList<Integer> arrVisible )
	{
		return getSumIndHeight( 0, getCurrentModeSize().size(), arrAuto, arrVisible );
	}

	public float getSumIndVisibleSize( ArrayList<Integer> arrVisible, int nEnd )
	{
		return getSumIndVisibleSize( arrVisible, 0, nEnd );
	}

	public float getSumIndVisibleSize( ArrayList<Integer> arrVisible )
	{
		int nMode = m_oParent.getLayoutMode();
		return getSumIndVisibleSize( arrVisible, 0, nMode == 1 ? m_vecHorz.size() : m_vecVert.size() );
	}

	/**
	 * Sums the mode's sizes from nStart up to nEnd, clamped to the size list. E.g. sizes [20, 30,
	 * 40], layout visibility [0, 1, 0], empty arrVisible and nEnd 5: nEnd becomes 3 and the sum is
	 * 20 + 40 = 60.
	 */
	public float getSumIndVisibleSize( ArrayList<Integer> arrVisible, int nStart, int nEnd )
	{
		int nMode = m_oParent.getLayoutMode();
		boolean isHorz = nMode == 1 ? true : false;
		ArrayList<Integer> arrHorz = isHorz ? this.m_vecHorz : m_vecVert;
		ArrayList<Integer> arrVish = isHorz ? this.m_vecVish : m_vecVisv;
		float nSum = 0;
		// When the mode's visibility list is empty, every row counts.
		// Otherwise a row counts only where its entry is 0, so a shorter list must still reach
		// nEnd.
		boolean isAll = arrVish.isEmpty() ? true : false;

		nEnd = Math.min( nEnd, arrHorz.size() );
		for( int i = nStart; i < nEnd; i++ )
		{
			if(( isAll || arrVish.get(i) == 0 ) && isIndVisibleShow(arrVisible, i) ) nSum += arrHorz.get(i);
		}

		return nSum;
	}

	/**
	 * An empty arrAuto sums layout sizes; otherwise the range is also clamped to arrAuto's length.
	 * E.g. sizes [20, 30, 40] and auto [25, null]: nEnd is clamped to 2, giving 25 + 30 = 55.
	 */
	public float getSumIndHeight( int nStart, int nEnd, ArrayList<Integer> arrAuto, ArrayList<Integer> arrVisible )
	{
		float nSum = 0;

		ArrayList<Integer> arr = getCurrentModeSize();

		// set row info for row pos info at auto size modes
		int nAutoEnd = arrAuto.isEmpty() ? arr.size() : Math.min( arr.size(), arrAuto.size() );

		nEnd = Math.min( nEnd, nAutoEnd );
		for( int i = nStart; i < nEnd; i++ )
		{
			if( isIndVisibleShow(arrVisible, i) ){
				nSum += arrAuto.isEmpty() ? arr.get(i) : getIndVal( arrAuto.get(i), arr.get(i));
			}
		}

		return nSum;
	}

	/**
	 * Index past the list, a null entry or any non-zero entry means shown; only 0 hides. This is
	 * the opposite of the layout visibility lists, where 0 is the entry that counts.
	 */
	public boolean isIndVisibleShow( ArrayList<Integer> arrVisible, int nIdx ){
		if( arrVisible.isEmpty() || nIdx >= arrVisible.size() ) return true;

		Integer iVisible = arrVisible.get(nIdx);

		return iVisible == null ? true : iVisible == 0 ? false : true;
	}

	/**
	 * Same comma parsing as the column class, with empty pieces giving 0; height attributes pass 0
	 * as the first argument of setVSize and setHSize.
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

			if( attr.equals("ly_vert_height") )
			{
				setVSize( 0, values );
			}
			else if( attr.equals("ly_horz_height") )
			{
				setHSize( 0, values );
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
