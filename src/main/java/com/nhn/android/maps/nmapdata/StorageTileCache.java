package com.nhn.android.maps.nmapdata;

import android.content.Context;

import com.nhn.android.data.DBAdapter;
import com.nhn.android.data.DataManager;

/**
 * Keeps downloaded tiles in SQLite files on the device, one file for each cached layer: 0 the map,
 * 1 satellite, 2 overlay, 3 traffic, 4 bicycle.
 */
public class StorageTileCache implements DataManager.DBAdapterProvider {
	private static final String[] DB_NAMES = { "mapTile.db", "SatelliteTile.db", "OverlayTile.db", "TrafficTile.db", "BicycleTile.db" };

	private static StorageTileCache instance;

	public static StorageTileCache getInstance() {
		if (instance == null) {
			instance = new StorageTileCache();
		}
		return instance;
	}

	@Override
	public int getDBSize() {
		return DB_NAMES.length;
	}

	@Override
	public boolean isExternalMemory(int type) {
		return false;
	}

	@Override
	public DBAdapter createDBAdapter(Context context, int type) {
		if (type < 0 || type >= DB_NAMES.length) {
			return null;
		}
		return new TileCacheAdapter(context, DB_NAMES[type]);
	}

	@Override
	public DBAdapter getExternalDBAdapter(Context context, int type) {
		return null;
	}

	@Override
	public DBAdapter getOfflineDBAdapterIfExist(Context context, int type) {
		return null;
	}
}
