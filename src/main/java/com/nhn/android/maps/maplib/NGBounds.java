package com.nhn.android.maps.maplib;

/**
 * A rectangle of the map: its origin (the smallest x and y) and its size, in map pixels. Y grows
 * upwards on the map; as tile rows it grows downwards, so getTop is the smallest y there.
 */
public class NGBounds
{
	public final NGPoint origin = new NGPoint();
	public final NGSize size = new NGSize();

	public NGBounds()
	{
	}

	public NGBounds(NGBounds other)
	{
		origin.set(other.origin);
		size.set(other.size.width, other.size.height);
	}

	public void setOrigin(NGPoint point)
	{
		origin.set(point);
	}

	public void setSize(NGSize size)
	{
		this.size.set(size.width, size.height);
	}

	public void setSize(int width, int height)
	{
		size.set(width, height);
	}

	public boolean hasSize(int width, int height)
	{
		return size.width == width && size.height == height;
	}

	public int getWidth()
	{
		return size.width;
	}

	public int getHeight()
	{
		return size.height;
	}

	public int getMinX()
	{
		return origin.px;
	}

	public int getMinY()
	{
		return origin.py;
	}

	public int getMaxX()
	{
		return origin.px + size.width;
	}

	public int getMaxY()
	{
		return origin.py + size.height;
	}

	public int getLeft()
	{
		return getMinX();
	}

	public int getTop()
	{
		return getMinY();
	}

	public int getRight()
	{
		return getMaxX();
	}

	public int getBottom()
	{
		return getMaxY();
	}

	public int getCenterX()
	{
		return origin.px + size.width / 2;
	}

	public int getCenterY()
	{
		return origin.py + size.height / 2;
	}

	/** Moves the rectangle so that its centre is at point. */
	public void setCenter(NGPoint point)
	{
		origin.px = point.px - size.width / 2;
		origin.py = point.py - size.height / 2;
	}

	/** A rectangle of this size centred at point. */
	public NGBounds centeredAt(NGPoint point)
	{
		NGBounds bounds = new NGBounds(this);
		bounds.setCenter(point);
		return bounds;
	}

	public void moveBy(NGPoint delta)
	{
		origin.px += delta.px;
		origin.py += delta.py;
	}

	/** Keeps the rectangle inside (0, 0)-(mapSize); a rectangle larger than the map starts at 0. */
	public void clampTo(NGSize mapSize)
	{
		origin.px = Math.max(0, Math.min(origin.px, mapSize.width - size.width));
		origin.py = Math.max(0, Math.min(origin.py, mapSize.height - size.height));
	}

	/** The area that this rectangle shares with other; 0 when they do not overlap. */
	public int getOverlap(NGBounds other)
	{
		int width = Math.min(getMaxX(), other.getMaxX()) - Math.max(getMinX(), other.getMinX());
		int height = Math.min(getMaxY(), other.getMaxY()) - Math.max(getMinY(), other.getMinY());
		return (width > 0 && height > 0) ? width * height : 0;
	}

	public void setOrigin(int px, int py)
	{
		origin.set(px, py);
	}

	public void clear()
	{
		origin.set(0, 0);
		size.set(0, 0);
	}

	public boolean contains(int px, int py)
	{
		return px >= getMinX() && px < getMaxX() && py >= getMinY() && py < getMaxY();
	}

	/** Shrinks the rectangle by dx on the left and right and by dy at the top and bottom. */
	public void inset(int dx, int dy)
	{
		origin.px += dx;
		origin.py += dy;
		size.set(size.width - 2 * dx, size.height - 2 * dy);
	}

	/** Sets this rectangle to the area it shares with other; false, unchanged, when they do not overlap. */
	public boolean intersect(NGBounds other)
	{
		int minX = Math.max(getMinX(), other.getMinX());
		int minY = Math.max(getMinY(), other.getMinY());
		int maxX = Math.min(getMaxX(), other.getMaxX());
		int maxY = Math.min(getMaxY(), other.getMaxY());
		if (maxX <= minX || maxY <= minY)
			return false;
		origin.set(minX, minY);
		size.set(maxX - minX, maxY - minY);
		return true;
	}
}
