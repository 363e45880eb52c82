/*
 * Describes one map tile request for the DataManager: where to fetch it, its tile coordinates,
 * priority and lookup key, plus the decoded bitmap once loaded. The network layer calls
 * callbackFunc with the response, which forwards any InputStream to the Callback along with the
 * status and request type. The other IDataObject methods return fixed defaults, and Provider is
 * the interface tile loaders implement.
 */
package com.nhn.android.maps.mapcore;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nhn.android.data.IDataObject;

import java.io.InputStream;

public class NMapTileData implements IDataObject {

	/**
	 * The key is the hash of "x:y", so equal coordinates always give equal keys; different tiles
	 * may still share a hash.
	 */
	public static int computeRequestKey(int tileX, int tileY) {
		return (tileX + ":" + tileY).hashCode();
	}

	private final int tileX;
	private final int tileY;
	private final int priority;
	private final int requestKey;
	private final String requestUrl;
	/**
	 * Starts at 0 and can only change through setRequestType.
	 */
	private int requestType;
	private Bitmap bitmap;
	private final Callback callback;

	public NMapTileData(String requestUrl, int tileX, int tileY, int priority,
			Callback callback) {
		this.requestKey = computeRequestKey(tileX, tileY);
		this.requestUrl = requestUrl;
		this.tileX = tileX;
		this.tileY = tileY;
		this.priority = priority;
		this.callback = callback;
		this.bitmap = null;
		this.requestType = 0;
	}

	public int getTileX() {
		return this.tileX;
	}

	public int getTileY() {
		return this.tileY;
	}

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	@Override
	public void callbackFunc(Object receivedData, int resultCode, int requestType) {
		if (callback != null) {
			// Non-stream payloads reach the callback as null, with the result code still passed.
			InputStream inputStream = (receivedData instanceof InputStream ? (InputStream) receivedData : null);
			callback.processData(inputStream, resultCode, this, requestType);
		}
	}

	/**
	 * Clears the field after recycling, so repeated calls do nothing.
	 */
	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public long getCacheControl() {
		return 0;
	}

	@Override
	public String getCookie() {
		return null;
	}

	@Override
	public int getPriority() {
		return this.priority;
	}

	@Override
	public int getRequestKey() {
		return this.requestKey;
	}

	@Override
	public int getRequestType() {
		return this.requestType;
	}

	@Override
	public String getRequestUrl() {
		return this.requestUrl;
	}

	@Override
	public Handler getUIHandler() {
		return null;
	}

	@Override
	public boolean getValueLcsRequest() {
		return false;
	}

	@Override
	public boolean getValueSendBCookie() {
		return false;
	}

	@Override
	public boolean isCancelRequest() {
		return false;
	}

	@Override
	public boolean isSPLogRequest() {
		return false;
	}

	@Override
	public void setCacheControl(long timestamp) {
	}
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public static interface Callback {
		public abstract void processData(InputStream inputStream, int statusCode, NMapTileData tile, int requestType);
	}

	public static interface Provider {
		public abstract void cancelAllLoadingTiles();
		public abstract void cancelLoadingTile(int key, boolean force);
		public abstract void loadOfflineTile(int tileX, int tileType, NMapTileData tile);
		public abstract void loadTile(NMapTileData tile);
	}
}
