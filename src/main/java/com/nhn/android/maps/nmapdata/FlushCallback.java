/*
 * Clears one tile cache when run: the Integer in data names the cache, and the matching
 * DataManager adapter is cast to TileCacheAdapter and emptied. The stream, reason and state
 * arguments are not read.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.data.DBAdapter;
import com.nhn.android.data.DataManager;

class FlushCallback extends MapDataRequest {
    
    public FlushCallback() {
    }

    @Override
    public void callbackFunc(Object stream, int reason, int state) {
        TileCacheAdapter db = null;

        DataManager dataManager;
        DBAdapter adapter;

        if (data != null) {
            try {
                // flush type selects the cache adapter to clear
                switch ((Integer)data) {
                // Values 0, 1 and 2 pick the adapter with the same index, and 5 picks adapter 4;
                // any other value leaves db null, so nothing is cleared.
                case 0:
                    adapter = DataManager.getInstance().getDBAdapter(0);
                    db = (TileCacheAdapter)adapter;
                    break;
                case 1:
                    dataManager = DataManager.getInstance();                    
                    adapter = dataManager.getDBAdapter(1);
                    db = (TileCacheAdapter)adapter;
                    break;
                case 2:
                    dataManager = DataManager.getInstance();                    
                    adapter = dataManager.getDBAdapter(2);
                    db = (TileCacheAdapter)adapter;
                    break;
                case 5:
                    adapter = DataManager.getInstance().getDBAdapter(4);
                    db = (TileCacheAdapter)adapter;
                    break;
                }

                if (db != null) {
                    db.clearCache();
                }
            } catch (Exception e)
            {
                // A data value that is not an Integer, or an adapter that is not a
                // TileCacheAdapter, ends up here with a printed stack trace.
                e.printStackTrace();
            }
        }	

    }
}
