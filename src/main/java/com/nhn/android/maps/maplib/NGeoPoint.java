package com.nhn.android.maps.maplib;

/**
 * A geographic position in GRS80 longitude and latitude (degrees, EPSG:4326).
 * The E6 forms are the degrees times one million.
 */
public class NGeoPoint
{
	public double longitude;
	public double latitude;

	public NGeoPoint()
	{
	}

	public NGeoPoint(double longitude, double latitude)
	{
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public NGeoPoint(int longitudeE6, int latitudeE6)
	{
		this.longitude = longitudeE6 / 1E6;
		this.latitude = latitudeE6 / 1E6;
	}

	public void set(double longitude, double latitude)
	{
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public void set(NGeoPoint point)
	{
		this.longitude = point.longitude;
		this.latitude = point.latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public int getLongitudeE6()
	{
		return toLongitudeE6(longitude);
	}

	public int getLatitudeE6()
	{
		return toLatitudeE6(latitude);
	}

	public static int toLongitudeE6(double longitude)
	{
		return (int) Math.round(longitude * 1E6);
	}

	public static int toLatitudeE6(double latitude)
	{
		return (int) Math.round(latitude * 1E6);
	}

	/**
	 * Distance in meters between two points along the earth's surface.
	 */
	public static double getDistance(NGeoPoint from, NGeoPoint to)
	{
		return NMapConverter.distLoLa(from, to);
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof NGeoPoint))
			return false;
		NGeoPoint p = (NGeoPoint) o;
		return p.longitude == longitude && p.latitude == latitude;
	}

	@Override
	public int hashCode()
	{
		return Double.valueOf(longitude).hashCode() * 31 + Double.valueOf(latitude).hashCode();
	}

	@Override
	public String toString()
	{
		return "NGeoPoint(" + longitude + ", " + latitude + ")";
	}
}
