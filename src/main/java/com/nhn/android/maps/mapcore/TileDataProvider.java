/*
 * Keeps one shared queue of tile requests and downloads them on its own looper thread. loadTile
 * stores a request under its key and signals the thread. The thread drains the queue by repeatedly
 * taking the highest-priority entry, fetches it over HTTP, and hands the tile's callback the
 * stream, or null on failure. Cancels remove only entries the thread has not yet taken.
 */
package com.nhn.android.maps.mapcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norsania.mi.ocr.Preconditions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/****************************************************************
 * Downloads tile images on a separate looper thread and passes the
 * response streams back to the tile data callbacks.
 * <p>
 * Pending requests are kept in a map keyed by request key; the loader
 * thread takes the highest-priority request and removes it from the map.
 ****************************************************************/
public class TileDataProvider implements NMapTileData.Provider {

    private static final int LOAD_TILE_MESSAGE = 1;
	
	private static TileDataProvider instance;
    
    private final HashMap<Integer, NMapTileData> pendingTiles;
	private LoaderThread loaderThread;
	
	private TileDataProvider() {
	    pendingTiles = new HashMap<Integer, NMapTileData>(25);
		loaderThread = null;
	}
	
	/**
	 * Creates the single instance on the first call.
	 */
	public static TileDataProvider getInstance() {
		if (instance == null) {
			instance = new TileDataProvider();
		}
		return instance;
	}

	private boolean processNextTile() {
		NMapTileData target = null;
		
		synchronized (pendingTiles) {
			if (pendingTiles.size() > 0) {
				for (NMapTileData next : pendingTiles.values()) {
					// The strict comparison keeps the first entry met among equal priorities, in
					// HashMap iteration order.
					if(target == null || target.getPriority() < next.getPriority()) {
						target = next;
					}
				}
				if (target != null) {
				    // The entry is removed under the lock before downloading, so a later cancel or
				    // loadTile with this key finds no entry.
				    pendingTiles.remove(Integer.valueOf(target.getRequestKey()));
				}
			}
		}

		if(target != null) {
			if (!shouldSkipLoad()) {
				downloadTile(target);
			}
		}
		else {
			return false;
		}
		return true;
	}
	
	@SuppressWarnings("static-method")
    private boolean shouldSkipLoad() {
	    return false;
	}
	
	/**
	 * Must run before loadTile. handler is assigned only once the new thread reaches run(), so
	 * getHandler() returns null until then.
	 */
	public void startLoader() {
		loaderThread = new LoaderThread();
		loaderThread.start();
	}

	/**
	 * Quits the looper, which ends the thread; queued requests stay in the map.
	 */
	public void stopLoader() {
		if (!Preconditions.checkNotNull(loaderThread)) {
            return;
        }
		loaderThread.quitLooper();
	}

	@Override
    public void cancelAllLoadingTiles() {
        synchronized (pendingTiles) {
            pendingTiles.clear();
        }
    }

	@Override
    public void cancelLoadingTile(int requestCode, boolean dummy) {
        synchronized (pendingTiles) {
            // The second argument is never read, and an absent key leaves the map unchanged.
            if (pendingTiles.containsKey(requestCode)) {
                NMapTileData data = pendingTiles.get(requestCode);
                if (data != null) {
                    pendingTiles.remove(Integer.valueOf(requestCode));
                }
            }
            
        }
    }

	@Override
	public void loadOfflineTile(int zoom, int tilePath, NMapTileData targetObj) {
	}

	@Override
	public void loadTile(NMapTileData data) {
        synchronized (pendingTiles) {
            // A request whose key is already queued is ignored, keeping the earlier object and its
            // priority.
            if (!pendingTiles.containsKey(data.getRequestKey())) {
                pendingTiles.put(data.getRequestKey(), data);
            }
        }
        
        loaderThread.getHandler().sendEmptyMessage(LOAD_TILE_MESSAGE);
	}
	
	private class LoaderThread extends Thread {
		
	    private Handler handler = null;

		public Handler getHandler() {
			return handler;
		}
		
		public void quitLooper() {
			handler.getLooper().quit();
		}

		@Override
    	public void run() {

			Looper.prepare();

			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					  switch (msg.what) {
					  // One message drains every queued request, so later messages usually find
					  // the map empty and return at once.
					  case LOAD_TILE_MESSAGE:
						  while (processNextTile()) ;
						  break;
					  default:
					      // nothing to do
					      break;
					  }
				}
			};
			Looper.loop();
		}
    }
	
	private void downloadTile(NMapTileData tileData) {
		boolean loaded = false;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(tileData.getRequestUrl());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setDoOutput(false);
			// Only the read is bounded, to 10 seconds; no connect timeout is set here.
			connection.setReadTimeout(10000);
			connection.connect();

			int response = connection.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				InputStream is = connection.getInputStream();
				try {
					// The stream is closed once the callback returns, so the callback must consume
					// it before returning.
					tileData.callbackFunc(is,	0, 0);
				} finally {
					is.close();
				}
				loaded = true;
			}
			// Any non-200 response reports failure with a null stream.
			if (!loaded) {
				tileData.callbackFunc(null, 0, 0);
			}

		} catch (Exception e) {
			// Any exception, including a malformed URL, also reports null to the callback.
			Log.e("NMapTileDataProvider", "loadTile => error: "+ e.getMessage(), e);
			tileData.callbackFunc(null, 0, 0);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
