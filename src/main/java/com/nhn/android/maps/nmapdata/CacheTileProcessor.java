/*
 * Answers some data requests from local state before they go out. Type 8 tile requests are looked
 * up in a SQLite tile cache, and types 12 and 54 are completed at once with an empty callback.
 * processData routes by request type and returns true when it has handled the request, false
 * otherwise. The cache lookup only runs while RequestHeaders.loggingEnabled is set.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.data.DataManager;
import com.nhn.android.data.IDataObject;
import com.nhn.android.data.IDataProcess;
import com.nhn.android.data.RequestHeaders;
import com.nhn.android.maps.mapcore.NMapTileData;
import com.nhn.android.maps.nmapmodel.TileCacheEntry;

import java.io.IOException;

public class CacheTileProcessor implements IDataProcess {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CacheTileProcessor instance;
    
    public static CacheTileProcessor getInstance() {
        if (instance == null) {
            instance = new CacheTileProcessor();
        }
        return instance;
    }
    
    /**
     * The request's data must be an NMapTileData, as setTypeAndSource stores for type 8. Tile X
     * values 0 and 1 use adapters 0 and 1, X values 2 and 5 share adapter 2, and any other X finds
     * no cache and returns false. Tile Y is the cache key. On a hit, the tile callback gets the
     * cached body, its length and 1030.
     */
    private boolean queryCache(IDataObject data) {
        MapDataRequest tileRequest = (MapDataRequest)data;

        NMapTileData tile = (NMapTileData)tileRequest.data;
        if (tile != null) {
            TileCacheAdapter cache = null;
            
            if (tile.getTileX() == 0) {
                cache = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(0);
            } else if (tile.getTileX() == 1) {
                cache = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(1);
            } else if (tile.getTileX() == 2 || tile.getTileX() == 5) {
                cache = (TileCacheAdapter)DataManager.getInstance().getDBAdapter(2);
            }
            
            if (cache != null) {
                TileCacheEntry cacheTile = cache.getTile(tile.getTileY());
                if (cacheTile != null) {
                    tile.callbackFunc(cacheTile.data, cacheTile.length, 1030);
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    public boolean processData(Object data, DataManager dataManager) throws IOException {
        IDataObject dataObj = (IDataObject)data;
        int requestType = dataObj.getRequestType();
        
        switch (requestType) {
            case 8:
                if (RequestHeaders.loggingEnabled) {
                    if (queryCache(dataObj) == true) {
                        return true;
                    }
                }
                break;
            case 12:
            case 54:
                dataObj.callbackFunc(null, 0, 0);
                return true;
            default:
                break;
        }
        
        return false;
    }

}
