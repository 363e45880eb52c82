/*
 * A single-method converter from a float value to a float number of pixels.
 */
package com.norsania.mi.ocr;

public interface PixelConverter {
	float toPixels(float value);
}
