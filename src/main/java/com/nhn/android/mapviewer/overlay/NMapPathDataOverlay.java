package com.nhn.android.mapviewer.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.nhn.android.maps.NMapController;
import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapProjection;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.overlay.NMapCircleData;
import com.nhn.android.maps.overlay.NMapCircleStyle;
import com.nhn.android.maps.overlay.NMapPathData;
import com.nhn.android.maps.overlay.NMapPathLineStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * A NMapPathDataOverlay object draws NMapPathData and NMapCircleData on the NMapView.
 */
public class NMapPathDataOverlay extends NMapOverlay {

	/**
	 * Lets the caller fill in path or circle data lazily, once it lies inside the visible area.
	 */
	public static interface OnLoadDataDelegate {
		/**
		 * Called when a data object inside the visible bounds has no content yet, so that it can be loaded.
		 *
		 * @param data
		 *            The path data or circle data object to load.
		 */
		public void loadPathData(Object data);
	}

	private final NMapController controller;

	private final NMapOverlayManager overlayManager;

	// Data of pathdata list and circle data list
	private List<NMapPathData> pathDataList;

	private List<NMapCircleData> circleDataList = null;

	// Style of pathdata and circle data
	private NMapPathLineStyle lineStyle;

	private NMapCircleStyle circleStyle = null;

	private PathLineRenderer pathRenderer;
	private CircleRenderer circleRenderer = null;
	
	private Rect visibleBounds = new Rect();

	private boolean inView;

	private OnLoadDataDelegate loadDataDelegate = null;

	/**
	 * NMapPathDataOverlay constructor.
	 * 
	 * @param controller
	 *            A NMapController object for controlling the center and zoom of map.
	 * @param overlayManager
	 *            A NMapOverlayManager object which contains this NMapPathDataOverlay.
	 */
	public NMapPathDataOverlay(NMapController controller, NMapOverlayManager overlayManager) {
		this.controller = controller;
		this.overlayManager = overlayManager;

		initStyles();
	}

	/**
	 * Line style and path renderer are created lazily and shared by all path data. Circle style
	 * and renderer are created only in addCircleData.
	 */
	private void initStyles() {
		if (lineStyle == null) {
			lineStyle = new NMapPathLineStyle(controller.getMapView().getContext());
		}

		if (pathRenderer == null) {
			pathRenderer = new PathLineRenderer();
		}

		// With this flag set, draw() skips frames while the controller runs a zoom animation.
		mIsDrawnOnSnapshot = true;
	}

	private boolean hasAnyData() {
		if (pathDataList != null && pathDataList.size() > 0)
			return true;

		if (circleDataList != null && circleDataList.size() > 0)
			return true;

		return false;
	}

	/**
	 * Adds a circle data to this overlay.
	 * 
	 * @param circleData
	 *            The circle data to add.
	 */
	public void addCircleData(NMapCircleData circleData) {
		// Null or empty circle data is ignored. The circle style and renderer are created with the
		// first circle, because draw() uses them for every circle.
		if (circleData != null && circleData.count() >= 1) {
			if (circleDataList == null)
				circleDataList = new ArrayList<NMapCircleData>(1);

			circleDataList.add(circleData);

			if (this.circleStyle == null) {
				this.circleStyle = new NMapCircleStyle(controller.getMapView().getContext());
			}
			if (this.circleRenderer == null) {
				this.circleRenderer = new CircleRenderer();
			}

			final NMapView mapView = controller.getMapView();
			mapView.postInvalidate();
		}
	}

	/**
	 * Adds a path data to this overlay.
	 * 
	 * @param pathData
	 *            The path data to add.
	 */
	public void addPathData(NMapPathData pathData) {
		// Null or empty path data is ignored. The list is created on first use.
		if (pathData != null && pathData.countOfPathSegments() >= 1) {
			if (pathDataList == null)
				pathDataList = new ArrayList<NMapPathData>(1);

			pathDataList.add(pathData);

			final NMapView mapView = controller.getMapView();
			mapView.postInvalidate();
		}
	}

	@Override
	public void draw(Canvas canvas, NMapView mapView, boolean shadow) {

		// Nothing is drawn while a zoom animation runs.
		if (mIsDrawnOnSnapshot && controller.isZoomingAnimation()) {
			return;
		}

		// Paths and circles are drawn only in the non-shadow pass.
		if (shadow == true || pathRenderer == null) {
			return;
		}

		// inView always reflects the last draw: false with no data or nothing visible.
		if (!hasAnyData()) {
			inView = false;
			return;
		}

		final NMapProjection proj = mapView.getMapProjection();
		// The screen bounds are taken in UTM-K, the same units the renderers' bounds checks use.
		final com.nhn.android.maps.maplib.NGBounds bounds = proj.getScreenBoundsInUtmk();
		
		visibleBounds.left = bounds.getMinX();
		visibleBounds.top = bounds.getMaxY();
		visibleBounds.right = bounds.getMaxX();
		visibleBounds.bottom = bounds.getMinY();

		if (hasDataInBounds(visibleBounds)) {
			inView = true;
		} else {
			inView = false;
			return;
		}

		canvas.save();

		if (pathDataList != null) {
			for (NMapPathData pathData : pathDataList) {
				// Data outside the view is marked as not rendered and skipped.
				if (PathLineRenderer.isInBounds(pathData, visibleBounds) == false) {
					pathData.setRendered(false);
					continue;
				}

				// Data inside the view but without segments is handed to the delegate. It is still
				// marked rendered and passed to the renderer.
				if (pathData.countOfPathSegments() < 1) {
					if (loadDataDelegate != null)
						loadDataDelegate.loadPathData(pathData);
				}
				pathData.setRendered(true);

				pathRenderer.draw(pathData, lineStyle, canvas, mapView, mIsDrawnOnSnapshot, mIsDrawingOnSanpshot);
			}
		}

		if (circleDataList != null) {
			for (NMapCircleData data : circleDataList) {
				if (CircleRenderer.isInBounds(data, visibleBounds) == false) {
					data.setRendered(false);
					continue;
				}

				// Same lazy-load rule as for paths. Circles with no points are handed to the
				// delegate.
				if (data.count() < 1) {
					if (loadDataDelegate != null)
						loadDataDelegate.loadPathData(data);
				}

				data.setRendered(true);
				circleRenderer.draw(data, circleStyle, canvas, mapView, mIsDrawnOnSnapshot, mIsDrawingOnSanpshot);
			}
		}

		canvas.restore();
	}

	/**
	 * Returns the path data overlay status.
	 * 
	 * @return true if this path data overlay has path data or circle data inside the visible bounds.
	 */
	@Override
	public boolean hasPathData() {
		// Refreshes visibleBounds from the current screen. Without a map view, the answer only
		// tells whether any data exists.
		boolean hasData = hasAnyData();

		if (hasData) {
			final NMapView inMapView = controller.getMapView();

			if (null != inMapView) {
				final NMapProjection proj = inMapView.getMapProjection();
				final com.nhn.android.maps.maplib.NGBounds bounds = proj.getScreenBoundsInUtmk();

				visibleBounds.left = bounds.getMinX();
				visibleBounds.top = bounds.getMaxY();
				visibleBounds.right = bounds.getMaxX();
				visibleBounds.bottom = bounds.getMinY();

				hasData = hasDataInBounds(visibleBounds);
			}
		}

		return hasData;
	}

	@Override
	protected void onSizeChanged(int w, int h) {
		// Forwards the new view size to every path and circle.
		if (pathDataList != null) {
			for (NMapPathData pathData : pathDataList) {
				pathData.onSizeChanged(w, h);
			}
		}

		if (circleDataList != null) {
			for (NMapCircleData data : circleDataList) {
				data.onSizeChanged(w, h);
			}
		}
	}

	/**
	 * Sets colors of line.
	 * 
	 * @param strokeColor
	 *            The line color.
	 * @param fillColor
	 *            The fill color.
	 */
	public void setLineColor(int strokeColor, int fillColor) {
		if (lineStyle != null)
			lineStyle.setLineColor(strokeColor, fillColor);
	}

	/**
	 * Sets the line width.
	 * 
	 * @param width
	 *            The line width.
	 */
	public void setLineWidth(float width) {
		if (lineStyle != null)
			lineStyle.setLineWidth(width);
	}

	/**
	 * Sets the callback of data loading event.
	 * 
	 * @param listener
	 *            The callback that will be invoked when the data object will be loaded.
	 */
	public void setOnLoadDataDelegate(OnLoadDataDelegate listener) {
		loadDataDelegate = listener;
	}

	/**
	 * Zooms the map to the combined bounds of all path data and circle data.
	 * 
	 * @param defaultZoomLevel
	 *            The value passed on to NMapController#zoomToBounds.
	 * @see OnLoadDataDelegate
	 */
	public void showAllPathData(int defaultZoomLevel) {
		if (overlayManager != null) {
			overlayManager.hideOverlappedView();
		}

		// Starts as an inverted rectangle: left and bottom at the maximum, right and top at the
		// minimum. The first data bounds therefore replace it entirely. Top takes the larger y, so
		// y grows upward.
		Rect bounds = new Rect(NMapConverter.NMAP_LOCATION_MAX_UTMK.px, NMapConverter.NMAP_LOCATION_MIN_UTMK.py,
				NMapConverter.NMAP_LOCATION_MIN_UTMK.px, NMapConverter.NMAP_LOCATION_MAX_UTMK.py);
		
		boolean isShow = false;

		if (pathDataList != null) {
			for (NMapPathData pathData : pathDataList) {
				Rect boundsTemp = pathData.getBounds();

				bounds.bottom = Math.min(bounds.bottom, boundsTemp.bottom);
				bounds.top = Math.max(bounds.top, boundsTemp.top);

				bounds.left = Math.min(bounds.left, boundsTemp.left);
				bounds.right = Math.max(bounds.right, boundsTemp.right);

				isShow = true;

			}
		}

		if (circleDataList != null) {
			for (NMapCircleData circleData : circleDataList) {
				Rect boundsTemp = circleData.getBounds();

				bounds.bottom = Math.min(bounds.bottom, boundsTemp.bottom);
				bounds.top = Math.max(bounds.top, boundsTemp.top);

				bounds.left = Math.min(bounds.left, boundsTemp.left);
				bounds.right = Math.max(bounds.right, boundsTemp.right);

				isShow = true;
			}
		}

		// With no data the map is left untouched.
		if (isShow)
			controller.zoomToBounds(bounds, defaultZoomLevel);
	}

	/**
	 * NMapPathDataOverlay constructor.
	 * 
	 * @param pathData
	 *            The path data which will be overlaid.
	 * @param controller
	 *            A NMapController object for controlling the center and zoom of map.
	 * @param overlayManager
	 *            A NMapOverlayManager object which contains this NMapPathDataOverlay.
	 */
	public NMapPathDataOverlay(NMapPathData pathData, NMapController controller, NMapOverlayManager overlayManager) {
		this.controller = controller;
		this.overlayManager = overlayManager;

		// Null or segment-less path data leaves the list null until addPathData.
		if (pathData != null && pathData.countOfPathSegments() > 0) {
			pathDataList = new ArrayList<NMapPathData>(1);
			pathDataList.add(pathData);
		}

		initStyles();
	}

	/**
	 * Returns on the first path or circle that overlaps the bounds. Paths are checked before
	 * circles.
	 */
	private boolean hasDataInBounds(Rect bounds) {
		if (pathDataList != null) {
			for (NMapPathData pathData : pathDataList) {
				if (PathLineRenderer.isInBounds(pathData, bounds)) {
					return true;
				}
			}
		}

		if (circleDataList != null) {
			for (NMapCircleData circleData : circleDataList) {
				if (CircleRenderer.isInBounds(circleData, bounds)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * NMapPathDataOverlay constructor.
	 * 
	 * @param pathList
	 *            The path data list which will be overlaid.
	 * @param controller
	 *            A NMapController object for controlling the center and zoom of map.
	 * @param overlayManager
	 *            A NMapOverlayManager object which contains this NMapPathDataOverlay.
	 */
	public NMapPathDataOverlay(List<NMapPathData> pathList, NMapController controller, NMapOverlayManager overlayManager) {
		this.controller = controller;
		this.overlayManager = overlayManager;
		// The list is kept as given, not copied. addPathData appends to the caller's list, and the
		// caller's later changes show up here. A null list is allowed.
		this.pathDataList = pathList;

		initStyles();
	}
}
