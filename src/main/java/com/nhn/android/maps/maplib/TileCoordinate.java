package com.nhn.android.maps.maplib;

/**
 * A place on the tiled map at one zoom level: its UTM-K position (x, y), the index of the tile
 * that holds it (tileX, tileY), its pixel position on the map (pointX, pointY), the tile's cache
 * key and its image URL.
 */
public class TileCoordinate
{
	public int level;
	public int x;
	public int y;
	public int tileX;
	public int tileY;
	public int pointX;
	public int pointY;
	public String key;
	public String url;

	/** A UTM-K position at a zoom level. */
	public TileCoordinate(int level, int x, int y)
	{
		set(level, x, y);
	}

	/** A tile index and a pixel position at a zoom level. */
	public TileCoordinate(int level, int tileX, int tileY, int pointX, int pointY)
	{
		this.level = level;
		this.tileX = tileX;
		this.tileY = tileY;
		this.pointX = pointX;
		this.pointY = pointY;
	}

	public void set(int level, int x, int y)
	{
		this.level = level;
		this.x = x;
		this.y = y;
	}
}
