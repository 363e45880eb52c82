/*
 * Runs zoom animations by drawing a bitmap snapshot of the map, with overlays that opt in, scaled
 * around a fixed screen point, and then fading it out. startPinchZoom and startZoomTo take the
 * snapshot when none exists, record the geo point and screen point under the gesture, and install
 * a linear 250 ms ScaleAnimation. drawAnimation, called for each frame, samples the animation,
 * passes its matrix to the projection and draws the snapshot. When scaling ends it adds a 100 ms
 * fade, and when the fade ends it recycles the snapshot, resets the projection and refreshes
 * tiles; cancelAnimation does the same teardown at once. The snapshot bitmap may also be held by
 * MapTileRenderer, which is tracked through inUse and discardSnapshot.
 */
package com.nhn.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.nhn.android.maps.mapcore.MapConfig;
import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.maplib.NGeoPoint;

public class ZoomAnimation {

	private static final Bitmap.Config snapshotConfig = MapConfig.highQualityConfig;
	private final Transformation transformation;
	private final AnimationSet animationSet;
	private final Paint snapshotPaint;

	private final NMapView mapView; 
	private final NMapController mapController;
	private final MapEngine tileManager;
	private final MapTileRenderer tileRenderer;
	private final NMapProjection projection;
	/**
	 * Non-null exactly while an animation is active; isAnimating reads it.
	 */
	private Snapshot snapshot;
	private boolean fading;
	/**
	 * Long.MAX_VALUE means no hold; startZoomTo sets it 300 ms ahead when asked to hold, and
	 * drawAnimation resets it once that time has passed.
	 */
	private long holdUntilTime;

	private int backgroundColor;

	protected ZoomAnimation(NMapView mapView, MapEngine tileManager, NMapController mapController, NMapProjection projection) {
		transformation = new Transformation();
		animationSet = new AnimationSet(false);
		snapshotPaint = new Paint();

		this.mapView = mapView; 
		this.tileRenderer = mapView.getMapTileRenderer();
		this.mapController = mapController;
		this.tileManager = tileManager;
		this.projection = projection;
		snapshot = null;
		fading = false;
		holdUntilTime = Long.MAX_VALUE;
		snapshotPaint.setFilterBitmap(true);
		// Default ARGB color painted behind the snapshot during the scale phase.
		backgroundColor = 0xfff0ede8;
	}

	private static class Snapshot {
		public Bitmap bitmap;
		public Point point;
		/**
		 * True when MapTileRenderer adopted this bitmap; recycle then only drops the reference and
		 * leaves freeing the bitmap to the renderer's path.
		 */
		public boolean inUse;
		public NGeoPoint center;
		public float scale;
		/**
		 * Gesture point mapped into the snapshot's untransformed coordinates; used as the scale
		 * pivot.
		 */
		public final float[] fixedPoint;
		public int zoomLevel;

		public Snapshot() {
			scale = 1;
			fixedPoint = new float[2];
		}

		public void recycle() {
			if (bitmap != null) {
				if (!inUse) {
					bitmap.recycle();
				}
				bitmap = null;
			}
		}
	}

	/**
	 * Equal levels give the pinch scale; otherwise a one-step factor: for example, snapshot level
	 * 10 and target 11 give 2.0, and the reverse gives 0.5.
	 */
	private float zoomFactor(int zoomLevel, int targetZoom) {
		if (zoomLevel == targetZoom) {
			return snapshot.scale;
		} else if (zoomLevel > targetZoom) {
			return 0.5f;
		} else {
			return 2.0f;
		}
	}

	private void animateToTargetZoom() {
		// Current uniform scale of the running matrix, so that a new animation continues from
		// where a pinch or an earlier zoom left off (for example, from 1.5 to 2.0).
		float curZoom = transformation.getMatrix().mapRadius(1.0f);
		long duration = 250L;
		int targetZoom = tileManager.getZoomLevel();
		float factor = zoomFactor(snapshot.zoomLevel, targetZoom);

		ScaleAnimation scaleAnimation = new ScaleAnimation(curZoom, factor, curZoom, factor,
				snapshot.fixedPoint[0], snapshot.fixedPoint[1]);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(duration);
		// The pivot is given in absolute pixels, so the sizes passed here do not matter; startNow
		// anchors the start to the current animation time.
		scaleAnimation.initialize(0, 0, 0, 0);
		scaleAnimation.startNow();
		scaleAnimation.setInterpolator(new LinearInterpolator());

		fading = false;
		animationSet.getAnimations().clear();
		animationSet.addAnimation(scaleAnimation);
	}

	private void startFadeAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setFillAfter(true);
		long duration = 100L;
		alphaAnimation.setDuration(duration);
		alphaAnimation.initialize(0, 0, 0, 0);
		alphaAnimation.startNow();

		// Added next to the scale animation, whose fill-after keeps the final scale while alpha
		// falls from 1 to 0.
		animationSet.addAnimation(alphaAnimation);
	}

	private void takeSnapshot() {
		Snapshot snapshot = new Snapshot();
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		snapshot.bitmap = Bitmap.createBitmap(width, height, mapView.isAutoRotateEnabled() ? Bitmap.Config.RGB_565 : snapshotConfig);
		Canvas canvas = new Canvas(snapshot.bitmap);
		// Tiles are drawn first, then each visible overlay that opts into snapshots, with its
		// drawing-on-snapshot flag set only around its own draw.
		tileRenderer.drawTiles(canvas);

		long drawingTime = mapView.getDrawingTime();
		for (NMapOverlay overlay : mapView.getOverlays()) {
			if (overlay.isHidden() || !overlay.isDrawnOnSnapshot()) {
				continue;
			}

			overlay.setDrawingOnSnapshot(true);
			overlay.draw(canvas, mapView, false, drawingTime);
			overlay.setDrawingOnSnapshot(false);
		}

		snapshot.zoomLevel = tileManager.getZoomLevel();

		// Cleared so that the first pivot mapping and scale start from the identity matrix.
		transformation.clear();
		this.snapshot = snapshot;
		// Offered to the renderer as its snapshot; the result decides whether recycle may free the
		// bitmap.
		snapshot.inUse = tileRenderer.captureSnapshot(mapView.getWidth(), mapView.getHeight(), snapshot.bitmap);
	}

	protected NGeoPoint getSnapshotCenter() {
		return snapshot != null ? snapshot.center : null;
	}

	protected Point getSnapshotPoint() {
		return snapshot != null ? snapshot.point : null;
	}

	protected void cancelAnimation() {
		if (snapshot == null) {
			return;
		}
		// In the fade phase drawAnimation has already re-enabled lazy loading.
		if (!fading) {
			mapController.updateLazyLoading(true);
		}

		animationSet.getAnimations().clear();
		snapshot.recycle();
		snapshot = null;
		fading = false;
		projection.resetMatrices();
		// The same reporting call with 2 as the second argument is made on every teardown; 1 is
		// used when a zoom starts.
		mapView.getMapStateReporter().notifyAnimationStateChange(1, 2);
		tileRenderer.refreshTiles(true);
	}

	private void animateScale(float scaleFrom, float scaleTo) {
		long duration = 250L;
		ScaleAnimation scaleAnimation = new ScaleAnimation(scaleFrom, scaleTo, scaleFrom, scaleTo,
				snapshot.fixedPoint[0], snapshot.fixedPoint[1]);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(duration);
		scaleAnimation.initialize(0, 0, 0, 0);
		scaleAnimation.startNow();
		scaleAnimation.setInterpolator(new LinearInterpolator());

		fading = false;
		animationSet.getAnimations().clear();
		animationSet.addAnimation(scaleAnimation);
	}

	private void applyTransformation(long at) {
		animationSet.getTransformation(at, transformation);
		// Keeps the projection's coordinate conversions aligned with the drawn snapshot; the level
		// arguments are in the reverse order from animateToTargetZoom, so for different levels the
		// factor is the reciprocal.
		projection.setTransformMatrix(transformation.getMatrix(),
				zoomFactor(tileManager.getZoomLevel(), snapshot.zoomLevel),
				snapshot.center, snapshot.fixedPoint[0], snapshot.fixedPoint[1]);
	}

	protected void setBackgroundColor(int bgColor) {
		backgroundColor = bgColor;
	}

	protected boolean isAnimating() {
		return snapshot != null;
	}

	protected boolean startPinchZoom(float scaleFrom, float scaleTo, int x, int y) {

		// Only the first pinch event takes the snapshot and sets the pivot; later events only
		// update the scale.
		if (snapshot == null) {
			takeSnapshot();
			mapView.getMapStateReporter().notifyAnimationStateChange(1, 1);
			mapController.onPanStart();
			snapshot.center = projection.fromPixels(x, y);
			snapshot.point = new Point(x, y);
			snapshot.fixedPoint[0] = x;
			snapshot.fixedPoint[1] = y;
			Matrix matrix = new Matrix();
			// Maps the touch point into snapshot coordinates under the current transform; on
			// failure the new Matrix stays the identity and the point is left unmapped.
			if (!transformation.getMatrix().invert(matrix)) {
				Log.e("NMapZoomAnimation", "Singular matrix " + transformation.getMatrix());
			}
			matrix.mapPoints(snapshot.fixedPoint);
			// Unless zooming fixes the touched point, the map is scrolled by the gap between where
			// the touched geo point now projects and the touch position.
			if(!mapController.isZoomToFixingPoint() && !mapView.isCenterPoint(x, y)) { //center fixed
				Point center = projection.toScreenPointFromGeo(snapshot.center, null, false);
				mapController.scrollByUnrotatedDelta(center.x - x, center.y - y, false);
			}

		}
		// Read by zoomFactor when the zoom level has not changed.
		snapshot.scale = scaleFrom / scaleTo;
		transformation.clear();
		animateScale(scaleFrom, scaleTo);
		applyTransformation(AnimationUtils.currentAnimationTimeMillis());
		mapView.invalidate();
		return true;
	}

	protected boolean isFinishedAt(long at) {
		return (snapshot == null || fading || animationSet.hasEnded());
	}

	protected boolean discardSnapshot(Bitmap bmp) {
		// Returns true when the bitmap is not the animation's own, so the renderer may recycle it;
		// otherwise it clears inUse so that the animation's recycle frees it later.
		if (snapshot == null || bmp != snapshot.bitmap) {
			return true;
		} else {
			snapshot.inUse = false;
		}

		return false;
	}

	protected boolean drawAnimation(Canvas canvas, NMapView view, long at) {
		if (snapshot == null) {
			return false;
		}

		// During the fade the canvas is not cleared, so whatever is already on it shows through as
		// the snapshot's alpha drops.
		if (!isFinishedAt(at)) {
			canvas.drawColor(backgroundColor);
		}

		if (at > holdUntilTime) {
			holdUntilTime = Long.MAX_VALUE;
		}

		applyTransformation(at);
		// Converts the animated alpha from the range 0..1 to 0..255.
		snapshotPaint.setAlpha((int) (transformation.getAlpha() * 255));
		canvas.save();
		canvas.concat(transformation.getMatrix());
		canvas.drawBitmap(snapshot.bitmap, 0.0f, 0.0f, snapshotPaint);
		canvas.restore();

		// Two phases: the end of scaling starts the fade; the end of the fade tears everything
		// down and returns false.
		if (animationSet.hasEnded()) {
			if (fading) {
				// Scaling is finished only when the level did not change, as in a pinch that ends
				// at its starting level.
				if (tileManager.getZoomLevel() == snapshot.zoomLevel) {
					mapView.getMapZoomController().finishScaling(
							snapshot.center, snapshot.point);
				}

				animationSet.getAnimations().clear();
				snapshot.recycle();
				snapshot = null;
				fading = false;
				projection.resetMatrices();
				mapView.getMapStateReporter().notifyAnimationStateChange(1, 2);
				tileRenderer.refreshTiles(true);
				return false;
			}

			mapController.updateLazyLoading(true);
			fading = true;
			startFadeAnimation();
		}

		return true;
	}

	protected boolean startZoomTo(boolean zoomIn, boolean hold, int x, int y) {
		int curZoom = tileManager.getZoomLevel();
		int targetZoom = zoomIn ? tileManager.getZoomInLevel() : tileManager.getZoomOutLevel();

		// Does nothing, and returns false, when already at the target level or when the target is
		// out of range.
		if (curZoom != targetZoom && tileManager.isZoomInRange(targetZoom)) {
			// A snapshot that already exists is reused, so a repeated zoom continues from the
			// current matrix.
			if (snapshot == null) {
				takeSnapshot();
			}

			mapView.getMapStateReporter().notifyAnimationStateChange(1, 1);
			mapController.onPanStart();
			snapshot.center = projection.fromPixels(x, y);
			snapshot.point = new Point(x, y);
			snapshot.fixedPoint[0] = x;
			snapshot.fixedPoint[1] = y;
			Matrix matrix = new Matrix();
			if (!transformation.getMatrix().invert(matrix)) {
				Log.e("NMapZoomAnimation", "Singular matrix "
						+ transformation.getMatrix());
			}
			matrix.mapPoints(snapshot.fixedPoint);
			// Either zooms around the touched geo point or sets the level directly.
			if (mapController.isZoomToFixingPoint()) {
				mapController.zoomToLevelFixing(targetZoom, snapshot.center, snapshot.point);
			} else {
				mapController.setZoomLevelAndRedraw(targetZoom);
			}
			
			if(!mapController.isZoomToFixingPoint() && !mapView.isCenterPoint(x, y)) { //center fixed
				Point center = projection.toScreenPointFromGeo(snapshot.center, null, false);
				mapController.scrollByUnrotatedDelta(center.x - x, center.y - y, false);
			}
			
			animateToTargetZoom();
			applyTransformation(AnimationUtils.currentAnimationTimeMillis());

			if (hold) {
				holdUntilTime = AnimationUtils.currentAnimationTimeMillis() + 300L;
			}

			return true;
		}

		return false;
	}
}
