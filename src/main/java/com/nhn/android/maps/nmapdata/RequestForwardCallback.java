/*
 * Stores one item into a tile cache. setRequest records which cache and what to store, and
 * callbackFunc later passes the type, payload and flags to that cache's putTile.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.data.DataManager;

class RequestForwardCallback extends MapDataRequest {
	private int requestId;
	private Object payload;
	private int flags;
	private int managerType;
	
	public RequestForwardCallback()
	{		
	}


	public void setRequest(int manager, int type, Object info, int flags)
	{
		this.requestId = type;
		this.managerType = manager;
		this.payload = info;
		this.flags = flags;
	}

	@Override
	public void callbackFunc(Object stream, int reason, int state) 
	{
		// A state of -1 skips the store.
		if (state == -1)
			return;

		TileCacheAdapter db = null;
		switch(managerType)
		{
		// Managers 0, 1 and 2 use the adapter with the same index, and 5 uses adapter 4; any other
		// value stores nothing.
		case 0:
			db = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(0);
			break;
		case 1:
			db = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(1);
			break;
		case 2:
			db = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(2);
			break;
		case 5:
			db = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(4);
			break;
		}
		
		if (db != null)
		{
			db.putTile(requestId, payload, flags);
		}
	}	
}
