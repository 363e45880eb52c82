package com.nhn.android.maps.maplib;

/**
 * Converts between GRS80 longitude/latitude and UTM-K (the Korean transverse Mercator grid, in
 * meters), measures distances and tells which positions the map covers.
 */
public class NMapConverter
{
	/** GRS80 ellipsoid. */
	private static final double SEMI_MAJOR = 6378137.0;
	private static final double FLATTENING = 1.0 / 298.257222101;
	/** UTM-K: origin 38N 127.5E, scale 0.9996, false easting 1,000,000 m, false northing 2,000,000 m. */
	private static final double ORIGIN_LATITUDE = 38.0;
	private static final double ORIGIN_LONGITUDE = 127.5;
	private static final double SCALE_FACTOR = 0.9996;
	private static final double FALSE_EASTING = 1000000.0;
	private static final double FALSE_NORTHING = 2000000.0;

	/** Mean earth radius in meters, for distances. */
	private static final double EARTH_RADIUS = 6371008.8;

	private static final double E2 = FLATTENING * (2 - FLATTENING);
	private static final double EP2 = E2 / (1 - E2);

	/** South-west and north-east corners of the area the map covers. */
	public static final NGeoPoint NMAP_LOCATION_MIN = new NGeoPoint(124.31054, 31.98885);
	public static final NGeoPoint NMAP_LOCATION_MAX = new NGeoPoint(132.49870, 38.60789);

	public static final NGPoint NMAP_LOCATION_MIN_UTMK = grs2UtmK(NMAP_LOCATION_MIN);
	public static final NGPoint NMAP_LOCATION_MAX_UTMK = grs2UtmK(NMAP_LOCATION_MAX);

	private static double meridianArc(double phi)
	{
		double e4 = E2 * E2, e6 = e4 * E2;
		return SEMI_MAJOR * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));
	}

	public static NGPoint grs2UtmK(NGeoPoint point)
	{
		return grs2UtmK(point.latitude, point.longitude);
	}

	public static NGPoint grs2UtmK(double latitude, double longitude)
	{
		double phi = Math.toRadians(latitude);
		double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
		double n = SEMI_MAJOR / Math.sqrt(1 - E2 * sin * sin);
		double t = tan * tan;
		double c = EP2 * cos * cos;
		double a = Math.toRadians(longitude - ORIGIN_LONGITUDE) * cos;
		double m = meridianArc(phi);
		double m0 = meridianArc(Math.toRadians(ORIGIN_LATITUDE));

		double x = FALSE_EASTING + SCALE_FACTOR * n * (a + (1 - t + c) * a * a * a / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120);
		double y = FALSE_NORTHING + SCALE_FACTOR * (m - m0 + n * tan * (a * a / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
		return new NGPoint((int) Math.round(x), (int) Math.round(y));
	}

	public static NGeoPoint utmK2Grs(NGPoint point)
	{
		double m0 = meridianArc(Math.toRadians(ORIGIN_LATITUDE));
		double m = m0 + (point.py - FALSE_NORTHING) / SCALE_FACTOR;
		double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
		double mu = m / (SEMI_MAJOR * (1 - E2 / 4 - 3 * E2 * E2 / 64 - 5 * E2 * E2 * E2 / 256));
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
				+ (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);

		double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
		double n1 = SEMI_MAJOR / Math.sqrt(1 - E2 * sin * sin);
		double t1 = tan * tan;
		double c1 = EP2 * cos * cos;
		double r1 = SEMI_MAJOR * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
		double d = (point.px - FALSE_EASTING) / (n1 * SCALE_FACTOR);

		double phi = phi1 - (n1 * tan / r1) * (d * d / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lambda = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;

		return new NGeoPoint(ORIGIN_LONGITUDE + Math.toDegrees(lambda), Math.toDegrees(phi));
	}

	/** Great-circle distance in meters. */
	public static double distLoLa(double longitude1, double latitude1, double longitude2, double latitude2)
	{
		double phi1 = Math.toRadians(latitude1), phi2 = Math.toRadians(latitude2);
		double dPhi = phi2 - phi1;
		double dLambda = Math.toRadians(longitude2 - longitude1);
		double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
				+ Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	public static double distLoLa(NGeoPoint from, NGeoPoint to)
	{
		return distLoLa(from.longitude, from.latitude, to.longitude, to.latitude);
	}

	/** The longitude that lies meters east of the given point on its parallel. */
	public static double findLongitudeForDistance(double longitude, double latitude, double meters)
	{
		double phi = Math.toRadians(latitude);
		double ratio = Math.sin(meters / (2 * EARTH_RADIUS)) / Math.cos(phi);
		double dLambda = 2 * Math.asin(Math.min(1.0, Math.abs(ratio)));
		return longitude + Math.signum(meters) * Math.toDegrees(dLambda);
	}

	/** Whether a longitude and latitude lie in the area the map covers. */
	public static boolean isValidLocation(double longitude, double latitude)
	{
		return longitude >= NMAP_LOCATION_MIN.longitude && longitude <= NMAP_LOCATION_MAX.longitude
				&& latitude >= NMAP_LOCATION_MIN.latitude && latitude <= NMAP_LOCATION_MAX.latitude;
	}

	/** Whether a UTM-K position lies in the area the map covers. */
	public static boolean isValidLocation(int px, int py)
	{
		return px >= NMAP_LOCATION_MIN_UTMK.px && px <= NMAP_LOCATION_MAX_UTMK.px
				&& py >= NMAP_LOCATION_MIN_UTMK.py && py <= NMAP_LOCATION_MAX_UTMK.py;
	}

	/** Zoom levels the tile server draws; each level halves the meters per pixel. */
	private static final int MIN_ZOOM_LEVEL = 1;
	private static final int MAX_ZOOM_LEVEL = 14;
	/** Satellite images end one level short of the map; the last level shows them enlarged. */
	private static final int MAX_SATELLITE_LEVEL = MAX_ZOOM_LEVEL - 1;
	private static final int TILE_SIZE = 256;
	/** Meters per pixel at the lowest level. */
	private static final double LOWEST_LEVEL_RESOLUTION = 2048.0;
	/** Number of tile servers a tile URL is spread over. */
	private static final int TILE_SERVER_COUNT = 4;

	public static int getMinZoomLevel()
	{
		return MIN_ZOOM_LEVEL;
	}

	public static int getMaxZoomLevel()
	{
		return MAX_ZOOM_LEVEL;
	}

	public static boolean isValidMapLevel(int level)
	{
		return level >= MIN_ZOOM_LEVEL && level <= MAX_ZOOM_LEVEL;
	}

	/** Whether minLevel to maxLevel is a range of the map's levels. */
	public static boolean isValidZoomLevel(int minLevel, int maxLevel)
	{
		return isValidMapLevel(minLevel) && isValidMapLevel(maxLevel) && minLevel <= maxLevel;
	}

	/** The level clamped to the levels the map has. */
	public static int adjustMapLevel(int level)
	{
		return Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, level));
	}

	/** Whether the tiles of this map type are an enlarged lower level at this level. */
	public static boolean isMapTileScaled(int mapType, int level)
	{
		return isSatelliteType(mapType) && level > MAX_SATELLITE_LEVEL;
	}

	/** The satellite map types: 1, 10 to 17, 22 to 29, 31 and 32. */
	private static boolean isSatelliteType(int mapType)
	{
		return mapType == 1 || (mapType >= 10 && mapType <= 17) || (mapType >= 22 && mapType <= 29)
				|| mapType == 31 || mapType == 32;
	}

	/** Meters per map pixel at a level. */
	private static double getResolution(int level)
	{
		return LOWEST_LEVEL_RESOLUTION / (1 << (adjustMapLevel(level) - MIN_ZOOM_LEVEL));
	}

	public static NGSize getTileSize()
	{
		return new NGSize(TILE_SIZE, TILE_SIZE);
	}

	/** The map pixel x where tile column tileX starts. */
	public static int getTileOriginX(int tileX)
	{
		return tileX * TILE_SIZE;
	}

	/** The map pixel y where tile row tileY starts. */
	public static int getTileOriginY(int tileY)
	{
		return tileY * TILE_SIZE;
	}

	public static int getMapTileHorzCount(int level)
	{
		return (int) Math.ceil((NMAP_LOCATION_MAX_UTMK.px - NMAP_LOCATION_MIN_UTMK.px) / getResolution(level) / TILE_SIZE);
	}

	public static int getMapTileVertCount(int level)
	{
		return (int) Math.ceil((NMAP_LOCATION_MAX_UTMK.py - NMAP_LOCATION_MIN_UTMK.py) / getResolution(level) / TILE_SIZE);
	}

	/** The size of the whole map in pixels at a level: its tiles side by side. */
	public static NGSize getMapSize(int level)
	{
		return new NGSize(getMapTileHorzCount(level) * TILE_SIZE, getMapTileVertCount(level) * TILE_SIZE);
	}

	/**
	 * The map pixel of a UTM-K position at a level. Map pixels start at the south-west corner of
	 * the map and grow east and north, as UTM-K does.
	 */
	public static NGPoint toPointInMapCoordinates(int level, int utmkX, int utmkY)
	{
		double resolution = getResolution(level);
		return new NGPoint((int) Math.floor((utmkX - NMAP_LOCATION_MIN_UTMK.px) / resolution),
				(int) Math.floor((utmkY - NMAP_LOCATION_MIN_UTMK.py) / resolution));
	}

	/** The UTM-K position of a map pixel at a level. */
	public static NGPoint getUtmkFromPoint(NGPoint point, int level)
	{
		double resolution = getResolution(level);
		return new NGPoint((int) Math.round(NMAP_LOCATION_MIN_UTMK.px + point.px * resolution),
				(int) Math.round(NMAP_LOCATION_MIN_UTMK.py + point.py * resolution));
	}

	/**
	 * The tile that holds the UTM-K position coordinate.x, coordinate.y at coordinate.level, and
	 * the pixel in it. With a tile type the tile's image URL becomes its url and key.
	 */
	public static TileCoordinate getMapIndexFromUTMK(TileCoordinate coordinate, MapTileType tileType)
	{
		NGPoint point = toPointInMapCoordinates(coordinate.level, coordinate.x, coordinate.y);
		int tileX = Math.floorDiv(point.px, TILE_SIZE);
		int tileY = Math.floorDiv(point.py, TILE_SIZE);
		TileCoordinate mapIndex = new TileCoordinate(coordinate.level, tileX, tileY,
				point.px - tileX * TILE_SIZE, point.py - tileY * TILE_SIZE);
		mapIndex.x = coordinate.x;
		mapIndex.y = coordinate.y;

		if (tileType != null) {
			TileCoordinate tile = new TileCoordinate(coordinate.level, tileX, tileY);
			if (tileType.buildTileUrl(tile, Math.floorMod(tileX + tileY, TILE_SERVER_COUNT))) {
				mapIndex.url = tile.url;
				mapIndex.key = tile.url;
			}
		}
		return mapIndex;
	}

	/** The map pixel of a tile index and the pixel in that tile. */
	public static NGPoint getPointFromMapIndex(TileCoordinate mapIndex)
	{
		return new NGPoint(getTileOriginX(mapIndex.tileX) + mapIndex.pointX, getTileOriginY(mapIndex.tileY) + mapIndex.pointY);
	}

	/** The tile index with the UTM-K position of its pixel (pointX, pointY) as x and y. */
	public static TileCoordinate getUTMKFromMapIndex(TileCoordinate mapIndex)
	{
		NGPoint utmk = getUtmkFromPoint(getPointFromMapIndex(mapIndex), mapIndex.level);
		TileCoordinate coordinate = new TileCoordinate(mapIndex.level, mapIndex.tileX, mapIndex.tileY, mapIndex.pointX, mapIndex.pointY);
		coordinate.x = utmk.px;
		coordinate.y = utmk.py;
		return coordinate;
	}
}
