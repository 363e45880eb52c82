package com.nhn.android.maps.maplib;

/**
 * A width and height in map pixels (UTM-K units at the map level).
 */
public class NGSize
{
	public int width;
	public int height;

	public NGSize()
	{
	}

	public NGSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void set(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
