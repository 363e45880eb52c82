package com.nhn.android.maps.mapcore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image from a URL again, for a tile whose first decode failed.
 */
class BitmapLoader {

	/** The decoded image, or null when it cannot be fetched or decoded. */
	static Bitmap loadBitmap(String url) {
		if (url == null) {
			return null;
		}
		InputStream inputStream = null;
		try {
			inputStream = new URL(url).openStream();
			return BitmapFactory.decodeStream(inputStream);
		} catch (IOException e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
