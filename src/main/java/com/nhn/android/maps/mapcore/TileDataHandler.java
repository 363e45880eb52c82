/*
 * Receives downloaded tile streams, decodes and scales them, and posts the result to a Handler
 * bound to the looper of the thread that built this object. On that thread the matching MapConfig
 * takes the bitmap and moves through a chain of states until LOADED_STATE. Along the way a base
 * tile may be followed by traffic, panorama or bicycle overlay loads, each composited onto the
 * tile's current bitmap. The state read at decode time is checked against the response type using
 * the same pairing the handler later applies to accept the bitmap.
 */
package com.nhn.android.maps.mapcore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nhn.android.maps.maplib.NGPoint;
import com.norsania.mi.ocr.Preconditions;

import java.io.InputStream;

public class TileDataHandler implements NMapTileData.Callback {

	private final MapEngine tileManager;
	private final BitmapScaler scaler;
	private final Paint alphaPaint;

	public TileDataHandler(MapEngine engine, BitmapScaler scaler) {
		this.tileManager = engine;
		this.scaler = scaler;
		alphaPaint = new Paint();
		// An alpha of 204 out of 255 draws type-3 overlays at about 80% opacity in applyBitmap.
		alphaPaint.setAlpha(204);
	}

	/**
	 * Keeps the tile's state only when the response type is the one that state waits for;
	 * otherwise it returns FAILED_STATE, which isDecodable rejects. Example: QUEUED_STATE (3) with
	 * type 2 stays 3, but with type 4 it becomes 8.
	 */
	private int resolveState(int requestState, int actualState) {
		if (requestState == MapConfig.QUEUED_STATE && actualState != MapConfig.LOADING_STATE) {
			return MapConfig.FAILED_STATE;
		}
		if (requestState == MapConfig.IN_PROGRESS_STATE
				&& actualState != MapConfig.QUEUED_STATE) {
			return MapConfig.FAILED_STATE;
		}
		if (requestState == MapConfig.BREAK_STATE
				&& actualState != MapConfig.IN_PROGRESS_STATE) {
			return MapConfig.FAILED_STATE;
		}
		if (requestState == MapConfig.RETRY_QUEUED_STATE
				&& actualState != MapConfig.RETRY_QUEUED_STATE) {
			return MapConfig.FAILED_STATE;
		}
		if (requestState == MapConfig.LOADING_STATE
				&& actualState != tileManager.getRenderCode()) {
			return MapConfig.FAILED_STATE;
		}
		return requestState;
	}
	
	/**
	 * Runs when a queued tile gets its first image. With two active layers, the next overlay is
	 * chosen in the order traffic, panorama, bicycle. Its state is set before the request so that
	 * the arriving data passes matchesType.
	 */
	private void routeRequested(MapConfig config) {
		if (!Preconditions.checkNotNull(config)) {
            return;
		}
		int activeOverlays = tileManager.getActiveCount();
        if (activeOverlays == 2 && tileManager.isTrafficOn()) {
            config.setState(MapConfig.IN_PROGRESS_STATE);
            tileManager.loadTrafficTile(config);
        }
        else if (activeOverlays == 2 && tileManager.isPanoramaOn()) {
            config.setState(MapConfig.BREAK_STATE);
            tileManager.loadPanoramaTile(config);
        }
        else if (activeOverlays == 2 && tileManager.isBicycleOn()) {
            config.setState(MapConfig.RETRY_QUEUED_STATE);
            tileManager.requestBicycleLoad(config);
        }
        else {
            config.setState(MapConfig.LOADED_STATE);
        }
	}
	
	@Override
	public void processData(InputStream inputStream, int reserved, NMapTileData tileData, int errorCode) {

        if (tileData == null) {
		    Log.e("NMapTileDataHandler", "processData: tileData is null, errCode=" + errorCode);
			return;
		}
        
        // A null stream skips decoding but still posts, so the handler can mark a requested tile
        // FAILED_STATE.
        if (inputStream != null) {
            int type = tileData.getTileX();

            NGPoint imageDim = new NGPoint(-1, -1);
            // imageDim starts at -1,-1, which makes the scaler draw the whole source unless
            // getTileStatus changes it.
            int oldState = tileManager.getTileStatus(tileData.getTileY(), type, imageDim);
            oldState = resolveState(oldState, type);
                       
            if (isDecodable(oldState)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null) {
                    Log.w("NMapTileDataHandler", "processData: retry loading url=" +tileData.getRequestUrl());
                    bitmap = BitmapLoader.loadBitmap(tileData.getRequestUrl());
                }
                Bitmap.Config config = MapConfig.highQualityConfig;
                // Type-4 tiles get ARGB_4444 only while the alternate config is on; the scaler
                // uses this config only when the decoded bitmap reports none.
                if (!MapConfig.usesDefaultConfig() && type == 4) {
                    config = MapConfig.lowQualityConfig;
                }
                Bitmap output = scaler.scaleBitmap(bitmap, imageDim, config);
                // The decoded bitmap is recycled only when the scaler returned a different
                // instance; the same instance means no scaling took place.
                if (output != null && output != bitmap) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = output;
                }
                
                if (bitmap != null) {
                    applyBitmap(bitmap, oldState, tileData);
                }
                else {
                    Log.e("NMapTileDataHandler", "processData: imageData failed to decode url=" +tileData.getRequestUrl());
                }
            }
            else {
                return;
            }
        }
        
        handler.sendMessage(Message.obtain(handler, 0, tileData));
	}
	
	private boolean isDecodable(int state) {
        return state == MapConfig.LOADING_STATE || state == MapConfig.QUEUED_STATE
                || state == MapConfig.IN_PROGRESS_STATE || state == MapConfig.BREAK_STATE
                || state == MapConfig.RETRY_QUEUED_STATE;
	}
	
	/**
	 * A base tile is handed over as is. For overlay states, the bitmap is drawn at 0,0 onto the
	 * tile's current bitmap, which Canvas needs to be mutable, and the source is recycled. When
	 * there is no tile bitmap, the overlay is discarded.
	 */
	private void applyBitmap(Bitmap source, int flags, NMapTileData tileData) {
	    if (!Preconditions.checkNotNull(source)) {
            return;
	    }
	    if (!Preconditions.checkNotNull(tileData)) {
            return;
        }

		if (!needsConversion(flags)) {
			tileData.setBitmap(source);
			return;
		}

		Bitmap destination = tileManager.getTileBitmap(tileData.getTileY());
		if (destination != null) {
		    Canvas canvas = new Canvas(destination);
		    Paint paint = tileData.getTileX() == 3 ? alphaPaint : null;
		    canvas.drawBitmap(source, 0.0f, 0.0f, paint);
		    source.recycle();
            tileData.setBitmap(destination);
		}
		else {
		    source.recycle();
		}
	}

	/**
	 * BREAK_STATE composites only under the default config; with the alternate config, the image
	 * ends up as MapConfig's separate pending bitmap.
	 */
	private boolean needsConversion(int state) {
        if (state == MapConfig.BREAK_STATE) {
            return MapConfig.usesDefaultConfig();
        }
        return state == MapConfig.QUEUED_STATE || state == MapConfig.IN_PROGRESS_STATE
                || state == MapConfig.BREAK_STATE || state == MapConfig.RETRY_QUEUED_STATE;
	}
	
	/**
	 * Runs after a requested tile's base image arrives. With one active layer it chains to
	 * panorama, traffic or bicycle in that order; otherwise it marks the tile QUEUED_STATE and
	 * calls retryTileLoad.
	 */
	private void routeLoaded(MapConfig config) {
        if (!Preconditions.checkNotNull(config)) {
            return;
        }
	    int activeCount = tileManager.getActiveCount();
        if (activeCount == 1 && tileManager.isPanoramaOn()) {
            config.setState(MapConfig.BREAK_STATE);
            tileManager.loadPanoramaTile(config);
        }
        else if (activeCount == 1 && tileManager.isTrafficOn()) {
            config.setState(MapConfig.IN_PROGRESS_STATE);
            tileManager.loadTrafficTile(config);
        }
        else if (activeCount == 1 && tileManager.isBicycleOn()) {
            config.setState(MapConfig.RETRY_QUEUED_STATE);
            tileManager.requestBicycleLoad(config);
        }
        else {
            config.setState(MapConfig.QUEUED_STATE);
            tileManager.retryTileLoad(config);
        }
	}
	
	/**
	 * Pairs each overlay state with the type its data arrives as: IN_PROGRESS_STATE with 3,
	 * BREAK_STATE with 4, RETRY_QUEUED_STATE with 5.
	 */
	private boolean matchesType(MapConfig config, int type) {
        if (!Preconditions.checkNotNull(config)) {
            return false;
        }
        if ((config.isInProgress() && type == MapConfig.QUEUED_STATE) 
                || (config.isPartial() && type == MapConfig.IN_PROGRESS_STATE)
                || (config.isRetryQueued() && type == MapConfig.RETRY_QUEUED_STATE)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Returns false when the tile is gone or not waiting for this type, so the caller can recycle
	 * the bitmap. scaler.onTileChanged runs only after the bitmap has been stored.
	 */
	private boolean handleTileData(MapConfig config, Bitmap bitmap, int type) {
	    boolean handled;
	    if (config == null) {
	        handled = false;
	    }
	    else if (config.isRequested() && tileManager.getRenderCode() == type) {
	        config.setBitmap(bitmap);
	        if (tileManager.getActiveCount() > 0) {
	            routeLoaded(config);
	        } 
	        else {
	            config.setState(MapConfig.LOADED_STATE);
	        }
	        handled = true;
	    }
	    else if (config.isQueued() && type == MapConfig.LOADING_STATE) {
	        config.setBitmap(bitmap);
	        routeRequested(config);
	        handled = true;
	    }
	    else if (matchesType(config, type)) {
	        config.setBitmap(bitmap);
            config.setState(MapConfig.LOADED_STATE);
	        handled = true;
	    }
	    else {
	        handled = false;
	    }
	    
	    if (handled) {
	        scaler.onTileChanged(config);
	    }
	    
	    return handled;
	}
	
	private final Handler handler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            
            if (msg.what == 0) {
                Object obj = msg.obj;
                if (obj instanceof NMapTileData) {
                    NMapTileData tileData = (NMapTileData)obj;
                    MapConfig config = tileManager.getTile(tileData.getTileY());
                    Bitmap bitmap = tileData.getBitmap();
                    
                    if (bitmap != null) {
                        boolean handled = handleTileData(config, bitmap, tileData.getTileX());

                        // An unhandled bitmap is recycled unless it is the tile's own bitmap,
                        // which applyBitmap may have drawn into and handed over.
                        if (!handled && bitmap != tileManager.getTileBitmap(tileData.getTileY())) {
                            tileData.recycleBitmap();
                        }
                    }
                    else if (config != null && config.isRequested()) {
                        // A missing bitmap for a tile still in LOADING_STATE marks it failed;
                        // tiles in other states are left as they are.
                        config.setState(MapConfig.FAILED_STATE);
                    }
                    return true;
                }
            }
            return false;
        }
    
    });

}
