/*
 * Draws the grid of visible map tiles onto a canvas, using a blank tile for any tile that is idle,
 * failed or still requested. It can also keep a snapshot bitmap of an earlier view, with that
 * view's bounds, and paint the matching part of it over blank tiles until real tiles arrive.
 * renderVisibleTiles loops over the visible tile range and calls renderTile for each tile, which
 * clips the tile to the screen and adds the visible area of real tiles to a coverage counter.
 * captureSnapshot runs the same pass with drawingToSnapshot set, so the snapshot's coverage is
 * counted separately. A blank tile, a projection and a tile manager must be set before any
 * rendering, and renderTile throws if no blank tile has been set.
 */
package com.nhn.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.nhn.android.maps.mapcore.MapConfig;
import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.mapcore.BitmapScaler;
import com.nhn.android.maps.maplib.MapTileType;
import com.nhn.android.maps.maplib.MathUtil;
import com.nhn.android.maps.maplib.NGPoint;

final class MapTileRenderer extends BitmapScaler {
	/**
	 * When true, captureSnapshot adopts the caller's bitmap instead of allocating its own, and
	 * recycleSnapshot asks the zoom animator before recycling that bitmap.
	 */
	private static boolean reuseTiles = true;

	private final NMapView mapView;
	private MapEngine tileManager;
	private NMapProjection projection;
	private Bitmap blankTile;

	/**
	 * Reused output buffer for computeScreenBounds, so no bounds object is allocated for each
	 * tile.
	 */
	private final com.nhn.android.maps.maplib.NGBounds scratchBox = new com.nhn.android.maps.maplib.NGBounds();

	private final Rect srcRect = new Rect();
	private final RectF dstRect = new RectF();
	/**
	 * View rectangle narrowed to the tile's visible part; renderTile returns this shared object,
	 * so its contents change on the next call.
	 */
	private final com.nhn.android.maps.maplib.NGBounds screenBox = new com.nhn.android.maps.maplib.NGBounds();
	/**
	 * Receives the tile's float screen rectangle from computeScreenBounds; the scaled drawing path
	 * reads it.
	 */
	private final RectF destRect = new RectF();

	/**
	 * Screen area, in square pixels, covered by real (non-blank) tiles in the last live pass;
	 * snapshotCoverage is the same count for the snapshot pass.
	 */
	private int tileCoverage;
	private int snapshotCoverage;
	private Bitmap snapshot;
	private com.nhn.android.maps.maplib.NGBounds snapshotBounds;
	private boolean drawingToSnapshot;
	/**
	 * Set when the snapshot bitmap is ARGB_8888 and cleared to transparent; the snapshot pass then
	 * skips blank tiles so those areas stay transparent.
	 */
	private boolean snapshotAlpha;

	private Paint filterPaint;
	private Paint outlinePaint;

	protected MapTileRenderer(NMapView mapView) {
		filterPaint = null;
		snapshot = null;
		snapshotBounds = null;
		drawingToSnapshot = false;
		snapshotAlpha = false;

		this.mapView = mapView;
		blankTile = null;
		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	private com.nhn.android.maps.maplib.NGBounds renderTileAt(int mx, int my, Canvas canvas) {
		// Passing true creates the tile if it is missing; hasPendingTiles passes false so that it
		// only inspects tiles that already exist.
		MapConfig tile = tileManager.getOrCreateTileAtZoom(mx, my, true);
		return renderTile(tile, canvas);
	}

	private void recycleSnapshot() {
		if (snapshot != null) {
			// The bitmap is recycled unless the animator reports it as its own snapshot; in that
			// case the animator only clears its in-use flag and frees the bitmap itself later.
			if (!reuseTiles || mapView.getMapController().getZoomAnimator().discardSnapshot(snapshot)) {
				snapshot.recycle();
			}

			snapshot = null;
			// snapshotBounds is set together with snapshot in captureSnapshot, so it is non-null
			// here.
			snapshotBounds.clear();
		}
	}

	private Paint getFilterPaint() {
		if (filterPaint == null) {
			filterPaint = new Paint();
			filterPaint.setFilterBitmap(true);
		}

		return filterPaint;
	}

	protected void invalidateView() {
		mapView.postInvalidate();
	}

	/**
	 * Returns true as soon as any existing tile in the inclusive visible range is still requested.
	 */
	protected boolean hasPendingTiles() {
		NGPoint upperLeft = tileManager.getMinVisibleTile();
		NGPoint bottomRight = tileManager.getMaxVisibleTile();

		for (int mx = upperLeft.px; mx <= bottomRight.px; mx++) {
			for (int my = upperLeft.py; my <= bottomRight.py; my++) {
				MapConfig tile = tileManager.getOrCreateTileAtZoom(mx, my, false);
				if (tile != null && tile.isRequested()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the clipped on-screen rectangle, or null when the tile is null, has no image to
	 * draw, is not visible, or lies fully off screen.
	 */
	private com.nhn.android.maps.maplib.NGBounds renderTile(MapConfig tile, Canvas canvas) {
		if (tile == null) {
			return null;
		}
		if (blankTile == null) {
			throw new IllegalStateException("You should set blank tile image with size of 256x256 prior to rendering NMapView.");
		}

		Bitmap image = (tile.isIdle() || tile.isError() || tile.isRequested()) ? blankTile : tile.getBitmap();
		if (drawingToSnapshot && image == blankTile && snapshotAlpha) {
			image = null;
		}
		if (image == null || !tileManager.isTileVisible(tile)) {
			return null;
		}
		
		com.nhn.android.maps.maplib.NGBounds tileBox = projection.computeScreenBounds(tile, scratchBox, destRect);
		com.nhn.android.maps.maplib.NGSize viewSize = projection.getScreenSpan();
		screenBox.setOrigin(0, 0);
		screenBox.setSize(viewSize.width, viewSize.height);

		// intersect shrinks screenBox to the overlap; false means the tile is entirely off screen.
		if (!screenBox.intersect(tileBox)) {
			return null;
		}

		// With a null canvas the method only measures coverage; onTileChanged and the reuse path
		// of captureSnapshot rely on this.
		if (canvas != null) {
			if (projection.isProjectionScaled()) {
				drawScaledTile(canvas, tile, image, tileBox);
			} else {
				drawTile(canvas, tile, image, tileBox);
			}
		}

		if (image != blankTile) {
			// For example, a fully visible 256x256 real tile adds 65536.
			int screenCov = screenBox.getWidth() * screenBox.getHeight();
			if (!drawingToSnapshot) {
				tileCoverage += screenCov;
			} else {
				snapshotCoverage += screenCov;
			}
		}

		return screenBox;
	}

	private void renderVisibleTiles(Canvas canvas) {
		if (!drawingToSnapshot) {
			tileCoverage = 0;
		} else {
			snapshotCoverage = 0;
		}

		NGPoint upperLeft = tileManager.getMinVisibleTile();
		NGPoint bottomRight = tileManager.getMaxVisibleTile();

		for (int mx = upperLeft.px; mx <= bottomRight.px; mx++) {
			for (int my = upperLeft.py; my <= bottomRight.py; my++) {
				renderTileAt(mx, my, canvas);
			}
		}
		
		if (!drawingToSnapshot) {
			if (snapshot != null) {
				com.nhn.android.maps.maplib.NGSize viewSize = projection.getScreenSpan();
				// The snapshot is dropped once real tiles cover more than 80 percent of the view.
				if ((tileCoverage / (float) (viewSize.width * viewSize.height)) > 0.8f) {
					recycleSnapshot();
				}
			}
		}
	}

	private void drawScaledTile(Canvas canvas, MapConfig tile, Bitmap image, com.nhn.android.maps.maplib.NGBounds tileBox) {
		Paint paint = null;
		// The filtering paint smooths sampling when the map can be rotated.
		if (mapView.isAutoRotateEnabled()) {
			paint = getFilterPaint();
		}

		// If the image already matches the destination size it is blitted at the offset; otherwise
		// it is stretched into destRect.
		if (MathUtil.isEqual(image.getWidth(), destRect.width())
				&& MathUtil.isEqual(image.getHeight(), destRect.height())) {
			canvas.drawBitmap(image, destRect.left, destRect.top, paint);
			if (tileManager.isTrafficOn()) {
				Bitmap trafficTile = tile.getPendingBitmap();
				if (trafficTile != null) {
					canvas.drawBitmap(trafficTile, destRect.left, destRect.top, paint);
				}
			}
		} else {
			canvas.drawBitmap(image, null, destRect, paint);
			if (tileManager.isTrafficOn()) {
				Bitmap trafficTile = tile.getPendingBitmap();
				if (trafficTile != null) {
					canvas.drawBitmap(trafficTile, null, destRect, paint);
				}
			}

			Log.w("NMapTileRenderer", "scaled drawing: " + (image == blankTile ? "blankTileImage" : "tileImage")); 
			Log.w("NMapTileRenderer", "scaled drawing: " + image.getWidth() + ", " + image.getHeight() + " = > " + destRect.width() + ", " + destRect.height());
		}
		
		// The snapshot is painted only in the live pass, so it is never drawn into itself.
		if (!drawingToSnapshot) {
			drawSnapshot(canvas, image, tileBox, destRect);
		}

		if (tileManager.isTileBorderVisible()) {
			outlinePaint.setColor(tileManager.getTileBorderColor());
			NGPoint pos = tileBox.origin;
			com.nhn.android.maps.maplib.NGSize size = tileBox.size;
			canvas.drawRect(pos.px, pos.py, pos.px + size.width, pos.py + size.height, outlinePaint);
		}
	}

	protected void onTileUpdated(int x, int y) {
		mapView.postInvalidate();
	}

	protected void setBlankTile(Bitmap image) {
		// A size other than 256x256 only logs a warning; the image is still used.
		if (image.getWidth() != 256 || image.getHeight() != 256) {
			Log.w("NMapTileRenderer", "NMapView should have a blank tile image with size of 256x256, not of "
							+ image.getWidth() + "x" + image.getHeight());
		}

		blankTile = image;
	}

	protected void replaceBlankTile(Bitmap image, float scale) {
		// The old blank tile is recycled unless it is the same bitmap being passed in; the new
		// blank is the image scaled through BitmapScaler.
		if (blankTile != image) {
			blankTile.recycle();
		}
		super.setScale(scale);
		blankTile = super.scaleBitmap(image, null, MapConfig.highQualityConfig);
	}

	/** The snapshot of the previous view no longer fits a view of another size. */
	protected void setViewSize(int width, int height) {
		recycleSnapshot();
	}

	protected void drawTiles(Canvas canvas) {
		// save/restore keeps any canvas state changes made during tile drawing from leaking to the
		// caller.
		canvas.save();
		renderVisibleTiles(canvas);
		canvas.restore();
	}

	// Fills a blank tile with the matching part of the previous snapshot
	private void drawSnapshot(Canvas canvas, Bitmap image, com.nhn.android.maps.maplib.NGBounds tileBox, RectF tileRect) {
		if (image != blankTile || snapshot == null) {
			return;
		}

		// The tile's screen box is converted to the same coordinate space as snapshotBounds;
		// srcBox is a copy so that intersect leaves snapshotBounds unchanged.
		com.nhn.android.maps.maplib.NGBounds snapshotCovBox = projection.toBoundsInUtmk(tileBox);
		com.nhn.android.maps.maplib.NGBounds srcBox = new com.nhn.android.maps.maplib.NGBounds(snapshotBounds);

		if (srcBox.intersect(snapshotCovBox)) {
			// Snapshot pixels per map unit: a 480-pixel-wide snapshot spanning 960 units gives
			// 0.5, so an overlap starting 100 units right of the snapshot's minX starts at source
			// x 50.
			float scaleX = snapshot.getWidth() * 1.0f / snapshotBounds.getWidth();
			srcRect.left = (int) (scaleX * (srcBox.getMinX() - snapshotBounds.getMinX()));
			srcRect.right = (int) (scaleX * (srcBox.getMaxX() - snapshotBounds.getMinX()));

			float scaleY = snapshot.getHeight() * 1.0f / snapshotBounds.getHeight();
			// Source rows are measured down from the top, so the overlap's maxY gives top and its
			// minY gives bottom, both subtracted from the bitmap height.
			srcRect.top = snapshot.getHeight() - (int) (scaleY * (srcBox.getMaxY() - snapshotBounds.getMinY()));
			srcRect.bottom = snapshot.getHeight() - (int) (scaleY * (srcBox.getMinY() - snapshotBounds.getMinY()));

			NGPoint pos = tileBox.origin;
			float dx = pos.px;
			float dy = pos.py;
			float dw = tileBox.getWidth();
			float dh = tileBox.getHeight();

			// The scaled path passes destRect for exact float placement; the unscaled path uses
			// the integer tile box.
			if (tileRect != null) {
				dx = tileRect.left;
				dy = tileRect.top;
				dw = tileRect.right - dx;
				dh = tileRect.bottom - dy;
			}

			// Destination pixels per map unit inside the tile; the overlap is offset from the
			// tile's origin, with y flipped in the same way as the source.
			float dScale = 1.0f * dw / snapshotCovBox.getWidth();
			dstRect.left = dx + dScale * (srcBox.getMinX() - snapshotCovBox.getMinX());
			dstRect.right = dx + dScale * (srcBox.getMaxX() - snapshotCovBox.getMinX());

			dScale = 1.0f * dh / snapshotCovBox.getHeight();
			dstRect.top = dy + dh - dScale * (srcBox.getMaxY() - snapshotCovBox.getMinY());
			dstRect.bottom = dy + dh - dScale * (srcBox.getMinY() - snapshotCovBox.getMinY());

			Paint paint = getFilterPaint();
			canvas.drawBitmap(snapshot, srcRect, dstRect, paint);
		}
	}

	private void drawTile(Canvas canvas, MapConfig tile, Bitmap image, com.nhn.android.maps.maplib.NGBounds tileBox) {
		Paint paint = null;

		if (mapView.isAutoRotateEnabled()) {
			paint = getFilterPaint();
		}

		NGPoint pos = tileBox.origin;
		canvas.drawBitmap(image, pos.px, pos.py, paint);
		if (tileManager.isTrafficOn()) {
			Bitmap trafficTile = tile.getPendingBitmap();
			if (trafficTile != null) {
				pos = tileBox.origin;
				canvas.drawBitmap(trafficTile, pos.px, pos.py, paint);
			}
		}
		if (!drawingToSnapshot) {
			drawSnapshot(canvas, image, tileBox, null);
		}

		if (tileManager.isTileBorderVisible()) {
			outlinePaint.setColor(tileManager.getTileBorderColor());
			pos = tileBox.origin;
			com.nhn.android.maps.maplib.NGSize size = tileBox.size;
			canvas.drawRect(pos.px, pos.py, pos.px + size.width, pos.py + size.height,
					outlinePaint);
		}
	}

	protected void setProjection(NMapProjection projection) {
		this.projection = projection;
	}

	protected void setTileManager(MapEngine tileLoader) {
		tileManager = tileLoader;
	}

	@Override
	public void onTileChanged(MapConfig tile) {
		// Renders without a canvas only to check whether the changed tile is on screen, and
		// invalidates the view only in that case.
		com.nhn.android.maps.maplib.NGBounds coverage = renderTile(tile, null);
		if (coverage != null) {
			mapView.invalidate();
		}
	}

	protected void refreshTiles(boolean returnToOriginalIndex) {
		if (returnToOriginalIndex) {
			tileManager.reloadAtCenter();
		}
		invalidateView();
	}

	@Override
	public boolean usesWorldScale() {
		// Reports the projection's HD flag only while default tiles are enabled.
		if (MapTileType.defaultTileEnabled) {
			return projection.isMapHD();
		} else {
			return false;
		}
	}

	/**
	 * Refuses while tiles are loading or when the last live pass covered nothing, and drops any
	 * previous snapshot before capturing. ZoomAnimation stores the return value as its in-use
	 * flag, so true means this renderer now shares the caller's bitmap.
	 */
	protected boolean captureSnapshot(int width, int height, Bitmap image) {
		if (tileManager.isLoading()) {
			return false;
		}

		if (tileCoverage == 0) {
			// nothing to capture
			return false;
		}

		recycleSnapshot();

		if (reuseTiles) {
			drawingToSnapshot = true;
			// Null canvas: only measures coverage, because the caller's bitmap already holds the
			// rendered map.
			renderVisibleTiles(null);
			drawingToSnapshot = false;

			if (snapshotCoverage > 0) {
				snapshot = image;
				snapshotBounds = projection.getScreenBoundsInUtmk();
				return true;
			} else {
				return false;
			}
		}

		Bitmap.Config config = MapConfig.highQualityConfig;
		// A renderer-owned bitmap uses RGB_565 when rotation is enabled; only the ARGB_8888 case
		// is cleared to transparent and marked as having alpha.
		if (mapView.isAutoRotateEnabled()) {
			config = Bitmap.Config.RGB_565;
		}

		image = Bitmap.createBitmap(width, height, config);

		if (image == null) {
			// failed to capture..
			return false;
		} else {
			Canvas canvas = new Canvas(image);
			if (config == Bitmap.Config.ARGB_8888) {
				canvas.drawColor(0);
				snapshotAlpha = true;
			} else {
				snapshotAlpha = false;
			}
			drawingToSnapshot = true;
			renderVisibleTiles(canvas);
			drawingToSnapshot = false;
		}

		// The bitmap is kept only if the snapshot pass drew at least some real tile area;
		// otherwise it is freed.
		if (snapshotCoverage > 0) {
			snapshot = image;
			snapshotBounds = projection.getScreenBoundsInUtmk();
		} else {
			image.recycle();
			return false;
		}

		return false;
	}
}
