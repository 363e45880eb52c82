package com.nhn.android.maps.maplib;

/**
 * An integer point: a UTM-K position in meters, or a pixel position on the map or the screen.
 */
public class NGPoint
{
	public int px;
	public int py;

	public NGPoint()
	{
	}

	public NGPoint(int px, int py)
	{
		this.px = px;
		this.py = py;
	}

	public NGPoint copy()
	{
		return new NGPoint(px, py);
	}

	public void set(int px, int py)
	{
		this.px = px;
		this.py = py;
	}

	public void set(NGPoint point)
	{
		this.px = point.px;
		this.py = point.py;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof NGPoint))
			return false;
		NGPoint p = (NGPoint) o;
		return p.px == px && p.py == py;
	}

	@Override
	public int hashCode()
	{
		return px * 31 + py;
	}

	@Override
	public String toString()
	{
		return "NGPoint(" + px + ", " + py + ")";
	}
}
