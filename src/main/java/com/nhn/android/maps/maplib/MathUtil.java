package com.nhn.android.maps.maplib;

/**
 * Small numeric helpers of the map library.
 */
public class MathUtil
{
	private static final float EPSILON = 0.0001f;

	/** Whether two floats are equal within a small tolerance. */
	public static boolean isEqual(float a, float b)
	{
		return Math.abs(a - b) < EPSILON;
	}

	/** The length of the vector (dx, dy). */
	public static double distance(double dx, double dy)
	{
		return Math.sqrt(dx * dx + dy * dy);
	}
}
