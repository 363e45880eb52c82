/*
 * A mutable integer rectangle stored as four edges, built from coordinates, another rectangle, two
 * corner points, or a corner plus a size. Setters, copy, inflate, deflate and normalize change the
 * edges in place, while Width, Height, CenterPoint and the corner getters compute values from
 * them. Width is right - left and height is bottom - top, so they go negative when the edges are
 * reversed until NormalizeRect swaps them.
 */
package com.cyvera.corelib.control.chart.KernelCore;

import android.graphics.Point;

public class GlobalRect {
	public int left;
	public int top;
	public int right;
	public int bottom;
	Point pt;

	public GlobalRect() {
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
	}

	public GlobalRect(int l, int t, int r, int b) {
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
	}

	public GlobalRect(GlobalRect srcRect) {
		this.left = srcRect.left;
		this.top = srcRect.top;
		this.right = srcRect.right;
		this.bottom = srcRect.bottom;
	}

	public GlobalRect(Point ptTopLeft, Point ptBottomRight) {
		this.left = ptTopLeft.x;
		this.top = ptTopLeft.y;
		this.right = ptBottomRight.x;
		this.bottom = ptBottomRight.y;
	}

	/**
	 * The size is added to the corner, e.g. corner (10,20) with width 5 and height 8 gives
	 * (10,20,15,28).
	 */
	public GlobalRect(Point ptTopLeft, int nWidth, int nHeight) {
		this.left = ptTopLeft.x;
		this.top = ptTopLeft.y;
		this.right = ptTopLeft.x + nWidth;
		this.bottom = ptTopLeft.y + nHeight;
	}

	// Clear Rect Area
	public void SetRectEmpty() {
		left = top = right = bottom = 0;
	}

	// Set Rect Area From Left to Right
	public void CopyRect(GlobalRect srcRect) {
		this.left = srcRect.left;
		this.top = srcRect.top;
		this.right = srcRect.right;
		this.bottom = srcRect.bottom;
	}

	// check Area
	public final boolean IsRectEmpty() {
		// A zero or negative width or height counts as empty, e.g. left = right = 5 is empty.
		return ((0 >= (right - left)) || (0 >= (bottom - top)));
	}

	public final boolean PtInRect(Point pt) {
		// Left and top are inclusive, right and bottom are exclusive.
		return ((pt.x < right) && (pt.x >= left) && (pt.y < bottom) && (pt.y >= top));
	}

	public void SetRect(int nLeft, int nTop, int nRight, int nBottom) {
		left = nLeft;
		top = nTop;
		right = nRight;
		bottom = nBottom;
	}

	public void SetRect(Point pt1, Point pt2) {
		left = pt1.x;
		top = pt1.y;
		right = pt2.x;
		bottom = pt2.y;
	}

	/**
	 * Delegates with negated amounts, so each side moves inward by x or y.
	 */
	public void DeflateRect(int x, int y) {
		InflateRect(-x, -y);
	}

	/**
	 * Each edge moves inward by its own amount; right and bottom are reduced.
	 */
	public void DeflateRect(int l, int t, int r, int b) {
		left += l;
		top += t;
		right -= r;
		bottom -= b;
	}

	/**
	 * Both opposite edges move, so width grows by 2x, e.g. (0,0,10,10) with (2,3) becomes
	 * (-2,-3,12,13).
	 */
	public void InflateRect(int x, int y) {
		left -= x;
		top -= y;
		right += x;
		bottom += y;
	}

	public void InflateRect(int l, int t, int r, int b) {
		left -= l;
		top -= t;
		right += r;
		bottom += b;
	}

	public void NormalizeRect() {
		int nTemp;
		if (left > right) {
			nTemp = left;
			left = right;
			right = nTemp;
		}
		if (top > bottom) {
			nTemp = top;
			top = bottom;
			bottom = nTemp;
		}
	}

	public final Point CenterPoint() {
		// Integer division truncates, e.g. left 0 and right 5 give x = 2.
		return new Point((left + right) / 2, (top + bottom) / 2);
	}

	public final int Width() {
		return (right - left);
	}

	public final int Height() {
		return (bottom - top);
	}

	public final Point TopLeft() {
		return new Point(left, top);
	}

	public final Point BottomRight() {
		return new Point(right, bottom);
	}
	
	
}
