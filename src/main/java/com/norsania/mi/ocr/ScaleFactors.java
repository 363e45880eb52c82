/*
 * Holds a mutable pair of x and y scale factors, 1 on both axes by default.
 */
package com.norsania.mi.ocr;

public class ScaleFactors {

	private float scaleX;
	private float scaleY;

	public ScaleFactors(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public ScaleFactors() {
		this(1.0f, 1.0f);
	}

	/**
	 * Overloads rather than overrides Object.equals, comparing exact float values.
	 */
	public boolean equals(float x, float y) {
		if (scaleX == x && scaleY == y) {
			return true;
		} else {
			return false;
		}
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void set(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	@Override
	public String toString() {
		return getScaleX() + "x" + getScaleY();
	}
}
