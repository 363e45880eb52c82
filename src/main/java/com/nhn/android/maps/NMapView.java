/*
 * Renders a tiled map with overlays and places child views either at a geographic point or at a
 * pixel position. setup(MapEngine) builds the parts: the tile renderer listens to the engine, the
 * projection converts coordinates, and the controller drives pan and zoom and reports through the
 * state dispatcher; gesture, zoom, rotation and overlay helpers are built on top of the
 * controller. Drawing runs from onDraw through drawMapContent and drawOverlays, sometimes into an
 * offscreen bitmap, and map-positioned children are re-laid out after each frame. Touches go to
 * the zoom controller, rotation, overlays, drag panning and then the gesture detector, in that
 * order.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.nhn.android.maps.maplib.MapConstants;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.nhn.android.maps.mapcore.MapConfig;
import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.nmapmodel.NMapError;

import java.util.List;

/**
 * 네이버 지도 정보를 보여주는 View 클래스
 */
public class NMapView extends ViewGroup {
	/** 지도 상태변화 리스너(확대/축소 레벨, 지도 중심 변경) 인터페이스
	 */
	@SuppressWarnings("unused")
	public static interface OnMapStateChangeListener {
	    /**
	     * Instances are stored by the state dispatcher through setOnMapStateChangeListener.
	     */
	    public void onMapInitHandler(NMapView mapView, NMapError errorInfo);
	    public void onMapCenterChange(NMapView mapView, NGeoPoint center);
	    public void onMapCenterChangeFine(NMapView mapView);
	    public void onZoomLevelChange(NMapView mapView, int level);
	    public void onAnimationStateChange(NMapView mapView, int animType, int status);
	}
	
	@SuppressWarnings("unused")
	public static interface OnMapStateChangeSimpleListener {
		public void didChangeZoomLevelConstraint(NMapView mapView);
		public void didChangeMapLevel(NMapView mapView);
		public void didChangeMapCenter(NMapView mapView);
		public void didFinishAnimation(NMapView mapView);
	}
	
	@SuppressWarnings("unused")
	public static interface OnMapViewTouchEventListener {
		public void onTouchDown(NMapView mapView, MotionEvent event);
		public void onTouchUp(NMapView mapView, MotionEvent event);
		public void onScroll(NMapView mapView, MotionEvent e1, MotionEvent e2);
		public void onSingleTapUp(NMapView mapView, MotionEvent event);
		public void onLongPress(NMapView mapView, MotionEvent event);
		public void onLongPressCanceled(NMapView mapView);
	}
	
	/**
	 * 지도 특정 위치를 표현하기 위한 NMapView 인스턴스 위에 배치되는 View 이기 위한 레이아웃 속성을 정의한다.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * In MODE_MAP the child is anchored at the projected point plus px/py, and gravity shifts
		 * it around that anchor. In MODE_VIEW, px/py are a pixel position inside this view, and a
		 * CENTER or RIGHT/BOTTOM gravity replaces that position.
		 */
		public static final int MODE_MAP  = 0; 
		public static final int MODE_VIEW = 1;
		
		public static final int LEFT          = android.view.Gravity.LEFT;
		public static final int RIGHT         = android.view.Gravity.RIGHT;
		public static final int TOP           = android.view.Gravity.TOP;
		public static final int BOTTOM        = android.view.Gravity.BOTTOM;
		public static final int CENTER_HORIZONTAL = 
			android.view.Gravity.CENTER_HORIZONTAL;
		public static final int CENTER_VERTICAL = 
			android.view.Gravity.CENTER_VERTICAL;
		public static final int CENTER = android.view.Gravity.CENTER;
		public static final int BOTTOM_RIGHT = Gravity.BOTTOM|Gravity.RIGHT;
		public static final int TOP_LEFT = Gravity.TOP|Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM|Gravity.CENTER;
		public static final int TOP_RIGHT = Gravity.TOP|Gravity.RIGHT;
		
		/**
		 * 표시할 위치 정보 (지도의 경우에만 사용됨)
		 */
		public NGeoPoint point;
		
		/**
		 * pixel X좌표
		 */
		public int px;
		
		/**
		 * pixel Y좌표 
		 */
		public int py;
		
		/**
		 * Gravity 값 
		 */
		public int gravity;
		
		/**
		 * 표시 모드 (위, 경도값으로 표현하거나 화면 왼쪽위를 기준으로 한 pixel 위치로 표현 가능) 
		 */
		public int mode;
		
		/**
		 * Gives view mode at pixel (0,0) with CENTER gravity, so layoutChildren centers the child
		 * in the container.
		 */
		public LayoutParams(int w, int h) {
			this(w, h, 0, 0, CENTER);
		}
		
		public LayoutParams(int w, int h, int gravity) {
			this(w, h, 0, 0, gravity);
		}
		
		public LayoutParams(int w, int h, int x, int y, int gravity) {
			super(w, h);
			mode = MODE_VIEW;
			px = x;
			py = y;
			this.gravity = gravity;
		}
		
		/**
		 * Uses map mode with no pixel offset from the projected point.
		 */
		public LayoutParams(int w, int h, NGeoPoint p, int gravity) {
			this(w, h, p, 0, 0, gravity);
		}
		
		public LayoutParams(int w, int h, NGeoPoint p, int px, int py, int gravity) {
			super(w, h);
			mode = MODE_MAP;
			point = p;
			this.px = px;
			this.py = py;
			this.gravity = gravity;
		}
		
		public LayoutParams(Context c, AttributeSet attrib) {
			super(c, attrib);
		}
		
		/**
		 * Converts foreign params to view mode at the origin with CENTER gravity; addView reaches
		 * this through generateLayoutParams when checkLayoutParams rejects the params.
		 */
		public LayoutParams(ViewGroup.LayoutParams viewGroup) {
			super(viewGroup);
			mode = MODE_VIEW;
			px = 0;
			py = 0;
			gravity = Gravity.CENTER;
		}
	}

	/**
	 * Stored by the state dispatcher through setOnMapViewDelegate.
	 */
	public static interface OnMapViewDelegate {
		public boolean isLocationTracking();
	}
	
	public static final int ANIMATION_TYPE_ZOOM = 1; 
	public static final int ANIMATION_TYPE_PAN  = 2;
	
	public static final int ANIMATION_STATE_STARTED = 1;
	public static final int ANIMATION_STATE_FINISHED = 2;
	
	/** 일반 지도 보기 모드 */
	public static final int VIEW_MODE_VECTOR = 0;
	/** 위성 지도 보기 모드 */
	public static final int VIEW_MODE_SATELLITE = 1;
	/** 혼합 지도 보기 모드 */
	public static final int VIEW_MODE_HYBRID = 2;
	/** 교통 정보 + 일반 지도 보기 모드 */
	public static final int VIEW_MODE_TRAFFIC = 3;
	/** 파노라마 보기 모드 */
	public static final int VIEW_MODE_PANORAMA = 4;
	/** 일반 지도 + 자전거 정보 모드 */
	public static final int VIEW_MODE_BICYCLE = 5;
	/** 지도 보기 모드 범위의 상한 값 */
	public static final int VIEW_MODE_MAX = MapConstants.MAX_VIEW_MODE;

	///////////////////////////////////////////////////////////////////////////////////////////
	private boolean panWithTouchMove = true;
	/**
	 * Becomes true on the first MOVE of a touch sequence that the controller takes as a drag, so
	 * that gesture detection is skipped for that sequence.
	 */
	private boolean touchMoved = false;
	
	private String appName = null;
	private Bitmap blankTileImage = null;
	private final Rect clipBounds = new Rect();
	private boolean builtInAppControl = false;
	private boolean autoRotateEnabled = false;
	private boolean builtInZoomControls;
	/**
	 * Reset and recounted in every layoutChildren pass as the number of MODE_MAP children; onDraw
	 * re-lays out children only when it is above zero.
	 */
	private int viewModeChildCount;
	/**
	 * The offscreen bitmap and canvas match the drawing canvas size and exist only while a path
	 * overlay is present; otherwise prepareOffscreenBitmap recycles them.
	 */
	private Bitmap offscreenBitmap = null;
	private Canvas offscreenCanvas = null;
	
	private MapEngine mapEngine;
	private NMapController mapController;
	private MapPanner panner;
	private MapGestureDetector gestureDetector;
	private TouchGestureDetector trackballHandler;
	private ZoomController zoomController;
	private ZoomAnimation backgroundLayer;
	private MapLibrary mapLibrary;
	private MapStateDispatcher stateReporter;
	private NMapProjection projection;
	private MapTileRenderer tileRenderer;
	private OverlayManager overlayManager;
	private MapRotateAnimation rotationController;
	private String ncpClientId = null;
	///////////////////////////////////////////////////////////////////////////////////////////
	
	public NMapView(Context context) {
		// init does not build the map parts, so setup(MapEngine) must run before this view is
		// measured, drawn or touched, because those paths use the fields it fills.
		super(context);
		init(context, null);
	}

	public NMapView(Context context, AttributeSet attrib) {
		super(context, attrib);
		init(context, attrib);
	}

	public NMapView(Context context, AttributeSet attrib, int defStyle) {
		super(context, attrib, defStyle);
		init(context, attrib);
	}

	/**
	 * Returns null when the canvas cannot scale or there is no path overlay, and onDraw then draws
	 * directly. Otherwise it reuses the cached bitmap when the size matches, or recycles it and
	 * allocates a new one.
	 */
	private Bitmap prepareOffscreenBitmap(Canvas canvas) {
		ScaleSupport scaleSupport = ScaleSupport.getInstance();
		if (!scaleSupport.canScaleOnCanvas(canvas)) {
			return null;
		}
		
		if (overlayManager.hasPathOverlay()) {
			int bitmapWidth = canvas.getWidth();
			int bitmapHeight = canvas.getHeight();
			
			if (offscreenBitmap == null || 
					offscreenBitmap.getWidth() != bitmapWidth || 
					offscreenBitmap.getHeight() != bitmapHeight) {
				if (offscreenBitmap != null) {
					offscreenBitmap.recycle();
					offscreenBitmap = null;
				}
				
				Bitmap.Config bitmapConfig = MapConfig.highQualityConfig;
				// With auto-rotate on, the bitmap is always RGB_565.
				if (isAutoRotateEnabled())
					bitmapConfig = Bitmap.Config.RGB_565;
				
				try {
					offscreenBitmap = Bitmap.createBitmap(
							bitmapWidth, bitmapHeight, bitmapConfig);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();	
					// Retries once at RGB_565, which uses 2 bytes per pixel, so a 1080x1920 bitmap
					// needs about 4 MB.
					if (bitmapConfig != Bitmap.Config.RGB_565) {
						try {
							bitmapConfig = Bitmap.Config.RGB_565;
							offscreenBitmap = Bitmap.createBitmap(
									bitmapWidth, bitmapHeight, bitmapConfig);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				// Allocation failed, so null is returned and onDraw falls back to drawing on its
				// own canvas.
				if (offscreenBitmap == null) {
					return offscreenBitmap;
				}
				offscreenCanvas = new Canvas(offscreenBitmap);
			}
			
			return offscreenBitmap;
		}
		else {
			// No path overlay is present, so the bitmap is released to free its memory.
			if (offscreenBitmap != null) {
				offscreenBitmap.recycle();
				offscreenBitmap = null;
			}
			offscreenCanvas = null;
		}
		
		return null;
	}
	
	/**
	 * Moves only MODE_MAP children to their current projected position, so markers follow the map
	 * after each frame; view-mode children and the child count are left alone. In map mode,
	 * CENTER_HORIZONTAL with anchor x=200 and width 40 gives left 180, and RIGHT gives 200-39=161,
	 * so the child's last pixel column lands on the anchor.
	 */
	private void layoutMapChildren() {
		int count = getChildCount();
		Point p = new Point();
		
		int containerWidth = super.getWidth();
		int containerHeight = super.getHeight();
		
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			boolean isMapPos = (lp.mode == LayoutParams.MODE_MAP) ? true : false;
			if (!isMapPos)
				continue;
			
			// The projected point is rotated into screen space when auto-rotate is on, because the
			// map content is drawn rotated.
			projection.toPixels(lp.point, p);
			if (isAutoRotateEnabled()) 
				mapPointToScreen(p);
			
			p.x += lp.px;
			p.y += lp.py;
			int left = p.x;
			int top = p.y;

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int hgravity = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			switch (hgravity) {
			case Gravity.CENTER_HORIZONTAL:
				if (isMapPos) {
					left -= (childWidth / 2);
				} else {
					left = (containerWidth - childWidth) / 2;
				}
				break;
			case Gravity.RIGHT:
				if (isMapPos) {
					left -= (childWidth - 1);
				} else {
					left = containerWidth - 1 - childWidth;
				}
				break;
			}
			
			int vgravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
			switch (vgravity) {
			case Gravity.CENTER_VERTICAL:
				if (isMapPos) {
					top -= (childHeight / 2);
				} else {
					top = (containerHeight - childHeight) / 2;
				}
				break;
			case Gravity.BOTTOM:
				if (isMapPos) {
					top -= (childHeight - 1);
				} else {
					top = containerHeight - 1 - childHeight;
				}
				break;
			}
			
			// Offsets are measured inside the padding.
			left += super.getPaddingLeft();
			top += super.getPaddingTop();
			child.layout(left, top, left + childWidth, top + childHeight);
		}
	}
	
	/**
	 * First runs the converter's range check, then an even-odd ray-casting test against a closed
	 * seven-vertex polygon whose first and last corners are the same. For each edge that spans the
	 * point's latitude, the edge's longitude at that latitude is computed, and the result toggles
	 * when that longitude is west of the point. For example, (128, 35) crosses only the edge from
	 * corner 0 to corner 1, at about 124.45, so it is inside. The edge from corner 3 to corner 4
	 * meets latitude 35 at about 129.8, east of the point, so it does not toggle.
	 */
	public static boolean isValidLocation(double longitude, double latitude) {
		if (NMapConverter.isValidLocation(longitude, latitude) == false)
			return false;
		
		NGeoPoint point = new NGeoPoint(longitude, latitude);
		
		// ray-casting point-in-polygon test
		int nCorner = 7;
		NGeoPoint[] corner = new NGeoPoint[nCorner];
		corner[0] = new NGeoPoint(124.56058, 31.98885);
		corner[1] = new NGeoPoint(124.31054 ,38.60789);
		corner[2] = new NGeoPoint(132.49870 ,38.53306);
		corner[3] = new NGeoPoint(132.37484 ,36.66325);
		corner[4] = new NGeoPoint(127.16246 ,33.30521);
		corner[5] = new NGeoPoint(127.03280 ,32.02206);
		corner[6] = new NGeoPoint(124.56058 ,31.98885);
		
		boolean bResult = false;
		// j trails i and starts at the last corner, so each (j, i) pair is one edge, including the
		// closing one.
		for (int i = 0, j = nCorner-1; i < nCorner; j=i++) {
			if ((corner[i].latitude < point.latitude && corner[j].latitude >= point.latitude) || 
				(corner[j].latitude < point.latitude && corner[i].latitude >= point.latitude)) {
				// One comparison is strict and the other is not, so a corner lying exactly at the
				// point's latitude is counted only once.
				if (corner[i].longitude+ 
						(point.latitude-corner[i].latitude)/(corner[j].latitude-corner[i].latitude)
						*(corner[j].longitude-corner[i].longitude) < point.longitude)
					bResult = !bResult;
			}
		}
		
		return bResult;
	}
	
	protected void releaseMapLibrary() {
		mapLibrary.release();
	}
	
	/**
	 * The library view is added only when it has no parent, since addView throws for a view that
	 * already has one.
	 */
	protected void addBuiltInAppControl() {
		if (builtInAppControl) {
			View appControl = mapLibrary.getView();
			if (appControl.getParent() == null) {
				addView(appControl);
			}
		}
	}
	
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Other param types are rejected here, so ViewGroup converts them through
		// generateLayoutParams(ViewGroup.LayoutParams).
		return (p instanceof LayoutParams);
	}
	
	@Override
	public void computeScroll() {
		// When the gesture detector reports true, the superclass scroll handling is skipped for
		// this pass.
		if (gestureDetector.computeScrollOffset()) 
			return;
		
		super.computeScroll();
	}
	
	protected void pauseMapController() {
		mapController.unregisterTrafficListener();
	}
	
	/**
	 * Does nothing unless built-in zoom controls were enabled through setBuiltInZoomControls, and
	 * attaches the controls only once.
	 */
	public void displayZoomControls(boolean takeFocus) {
		if (builtInZoomControls) {
			View zoomView = zoomController.getZoomControls(null);
			if (zoomView.getParent() == null) {
				addView(zoomView);
			}

			zoomController.showZoomControls(takeFocus);
		}
	}
	
	protected void resumeMapController() {
		mapController.registerTrafficListener();
	}
	
	public void executeNaverMap() {
		mapLibrary.openNaverMap();
	}
	
	/** 자동 회전을 끄고 상위 뷰의 레이아웃을 다시 요청한다 
	 */
	protected void resetAutoRotateLayout() {
		autoRotateEnabled = false;
		
		ViewParent parent = getParent();
		if (parent != null && parent instanceof View) {
			((View)parent).requestLayout();
		}
	}
	
	protected LayoutParams newDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return newDefaultLayoutParams();
	}
	
	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrib) {
		return new LayoutParams(getContext(), attrib);
	}
	
	protected String getAppName() {
		return appName;
	}

	@Override
	public Rect getClipBounds() {
		// Returns the controller's map clip bounds rather than the View's own.
		return mapController.getClipBounds();
	}
	
	public NMapController getMapController() {
		return mapController;
	}
	
	protected MapGestureDetector getMapGestureDetector() {
		return gestureDetector;
	}

	protected MapLibrary getMapLibrary() {
		return mapLibrary;
	}
	
	public NMapProjection getMapProjection() {
		return projection;
	}

	protected MapStateDispatcher getMapStateReporter() {
		return stateReporter;
	}
	
	protected MapTileRenderer getMapTileRenderer() {
		return tileRenderer;
	}
	
	protected ZoomController getMapZoomController() {
		return zoomController;
	}
	
	protected String getNcpClientId() {
		return ncpClientId;
	}
	
	public final List<NMapOverlay> getOverlays() {
		return overlayManager.getOverlays();
	}
	
	public boolean getPanWithTouchMoveEvent() {
		return panWithTouchMove;
	}
	
	/**
	 * Returns 0 whenever auto-rotate is off.
	 */
	public float getRoateAngle() {
		if (autoRotateEnabled) {
			return rotationController.getAngle();
		}
		
		return 0;
	}

	public void handleMapInitialized(NMapError error) {
		stateReporter.notifyMapInitError(error);
	}
	
	public boolean isAutoRotateEnabled() {
		return autoRotateEnabled;
	}
	
	/**
	 * Each mapping helper here leaves its input unchanged when auto-rotate is off, so callers can
	 * use them without checking first.
	 */
	public void mapDeltaFromScreen(NGPoint point, boolean screenToMap) {
		if (autoRotateEnabled) {
			rotationController.rotateGeoPoint(point, screenToMap);
		}
	}
	
	public void mapDeltaFromScreen(int[] pivot, boolean screenToMap) {
		if (autoRotateEnabled) {
			rotationController.rotateIntPoint(pivot, screenToMap);
		}
	}
	
	public void mapPoint(Point point) {
		if (autoRotateEnabled) {
			rotationController.rotatePointAroundOrigin(point);
		}
	}
	
	public void mapPointFromScreen(Point point) {
		if (autoRotateEnabled) {
			rotationController.unrotatePoint(point);
		}
	}
	
	public void mapPointToScreen(Point point) {
		if (autoRotateEnabled) {
			rotationController.rotatePoint(point);
		}
	}
	
	public void mapPoints(float[] points) {
		if (autoRotateEnabled) {
			rotationController.rotateFloats(points);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The early exit applies only without rotation; with auto-rotate on, every frame draws.
		if (autoRotateEnabled == false) {
			canvas.getClipBounds(clipBounds);
			if (!Rect.intersects(mapController.getClipBounds(), clipBounds)) {
				return;
			}
		}

		mapController.checkTrafficVersion();
		
		// background rendering
		Bitmap offscreenBitmap = prepareOffscreenBitmap(canvas);
		// Both must be non-null, because a failed allocation can leave the canvas from an earlier
		// bitmap in place.
		if (offscreenBitmap != null && offscreenCanvas != null) {
			drawMapContent(offscreenCanvas);
			
			// draw a offscreen bitmap
			canvas.drawBitmap(offscreenBitmap, 0, 0, null);
		}
		else {
			// drawing after tile rendering
			drawMapContent(canvas);
		}
		
		// re-layout map-positioned children after rendering
		if (viewModeChildCount > 0) {
			layoutMapChildren();
		}
	}
	
	@Override
	public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// panner is null until setup runs, so it is checked before stopping the pan animation.
		if (gainFocus == false && panner != null) {
			panner.stopAnimation(false);
		}
		
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Overlays get the key first, then controller panning, then the superclass.
		if (overlayManager.dispatchKeyDown(keyCode, event, this)) {
			return true;
		}
		
		if (mapController.onKeyDownPan(this, keyCode, event)) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (overlayManager.dispatchKeyUp(keyCode, event, this)) {
			return true;
		}
		
		if (mapController.onKeyUpPan(this, keyCode, event)) {
			return true;
		}
		else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Library drawables are laid out before the children, whose placement may depend on them.
		mapLibrary.layoutDrawables();
		layoutChildren(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The zoom level is clamped after measuring so that it fits the new size.
		measureMapView(widthMeasureSpec, heightMeasureSpec);
		mapController.clampZoomLevel();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The new size is pushed to the controller and tile renderer only when the viewport
		// differs, but overlays are notified every time.
		if (!projection.getViewPort().hasSize(w, h)) {
			mapController.setViewSize(w, h);
			tileRenderer.setViewSize(w, h);
		}
		
		overlayManager.notifySizeChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns false so that the parent can handle events for a disabled or non-clickable map.
		if (isEnabled() == false || isClickable() == false)
			return false;
		
		// 줌 컨트롤러가 처리한 이벤트는 먼저 소비한다
		if (zoomController.handleTouchEvent(event))
			return true;
		
		// 자동 회전 중에는 터치 이벤트를 회전 처리에 전달한다
		if (autoRotateEnabled) {
			handleRotationTouch(event);
		}

		// 오버레이에 touch event를 전달
		if (overlayManager.dispatchTouchEvent(event, this))
			return true;
		
		// ACTION_DOWN clears the drag flag. The first MOVE with no controller touch point starts a
		// drag, and later MOVEs continue it; both return early. UP or CANCEL after a drag ends the
		// gesture, and the block below then returns without running gesture detection.
		if (panWithTouchMove) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchMoved = false;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (touchMoved) { 
					mapController.onGestureEnd(event);
					stateReporter.notifyTouchUp(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mapController.hasTouchPoint()) {
					touchMoved = true;
					mapController.onTouchDown(event);
					stateReporter.notifyTouchDown(event);
					return true;
				}
				
				if (touchMoved) { 
					mapController.onDrag(event);
					return true;
				}
				break;
			}
			
			if (touchMoved) {
				touchMoved = false;
				
				// touch moved 일때에는 gesture detecting을 하지 않는다
				return true;
			}
		}
		
		// Reached by DOWN, by MOVEs that are not drags, and by every event when drag panning is
		// off.
		gestureDetector.onTouchEvent(event);
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mapController.onGestureEnd(event);
			stateReporter.notifyTouchUp(event);
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// After overlays, a trackball move pans by 40 pixels per unit, so x=0.5 pans 20 pixels. A
		// tap is sent to the overlays at the view center, and the event is never reported as
		// consumed.
		if (overlayManager.dispatchTrackballEvent(event, this)) {
			return true;
		}
		
		trackballHandler.handleTouchEvent(event);
		if (trackballHandler.isMoving()) {
			int offset = 40;
			panner.scrollIfIdle((int)(event.getX()*offset), (int)(event.getY()*offset));
		}
		else if (trackballHandler.isTapped()) {
			overlayManager.dispatchTap(getWidth()/2, getHeight()/2, this);
		}

		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus == false && panner != null) {
			panner.stopAnimation(false);
		}
		
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	public void setAppName(String name) {
		appName = name;
	}
	
	/**
	 * Does nothing when the state already matches or when the rotation controller reports
	 * isClockwise. Disabling with animation only starts a rotation back to 0, and the flag is not
	 * cleared here.
	 */
	public void setAutoRotateEnabled(boolean enabled, boolean animated) {
		if (autoRotateEnabled == enabled)
			return;
		
		if (rotationController.isClockwise()) 
			return;
		
		if (enabled)
		{
			autoRotateEnabled = enabled;
			rotationController.setAngle(0);
		}
		else 
		{
			if (!animated) {
				autoRotateEnabled = enabled;
				rotationController.setAngle(0);
			}
			else {
				rotationController.startRotation(0, true);
			}
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// Sets the color on the zoom animation layer instead of the View's background.
		backgroundLayer.setBackgroundColor(color);
	}

	public void setBlankTileImage(int resId) {
		// The first decoded image is cached, so later calls with a different resId keep using it.
		if (blankTileImage == null) {
			Resources resources = getContext().getResources();
			blankTileImage = BitmapFactory.decodeResource(resources, resId);
		}
		
		if (blankTileImage != null) {
			tileRenderer.setBlankTile(blankTileImage);
		}
	}

	public void setBuiltInAppControl(boolean enabled) {
		builtInAppControl = enabled;
	}
	
	/**
	 * Showing attaches the controls once and shows them without taking focus; hiding detaches
	 * them. The flag is recorded for displayZoomControls.
	 */
	public void setBuiltInZoomControls(boolean show, LayoutParams params) {
		View zoomView = zoomController.getZoomControls(params);
		ViewParent parent = zoomView.getParent();
		if (show) {
			if (parent == null)  {
				addView(zoomView);
			}			
			
			zoomController.showZoomControls(false);
		}
		else if (parent != null) {
			removeView(zoomView);
		}
		
		builtInZoomControls = show;
	}

	public void setClipBounds(int top, int left, int right, int bottom) {
		// The arguments are passed in top, left, right, bottom order, which differs from Rect.
		mapController.setClipBounds(top, left, right, bottom);
	}
	
	public void setLogoImageOffset(int x, int y) {
		mapLibrary.setLogoPosition(x, y);
	}

	public void setNcpClientId(String clientID) {
		ncpClientId = clientID;
	}
	
	public void setOnMapStateChangeListener(OnMapStateChangeListener listener) {
		stateReporter.setStateChangeListener(listener);
	}
	
	public void setOnMapStateChangeListener(OnMapStateChangeSimpleListener listener) {
		stateReporter.setSimpleStateChangeListener(listener);
	}
	
	public void setOnMapViewDelegate(OnMapViewDelegate delegate) {
		stateReporter.setViewDelegate(delegate);
	}
	
	public void setOnMapViewTouchEventListener(OnMapViewTouchEventListener listener) {
		stateReporter.setTouchEventListener(listener);
	}
	
	public void setPanWithTouchMoveEvent(boolean panWithTouchMove) {
		this.panWithTouchMove = panWithTouchMove;
	}
	
	public void setRotateAngle(float degree) {
		// Ignored while auto-rotate is off or while the controller is animating.
		if (!autoRotateEnabled)
			return;
		
		if (mapController.isAnimationSatate())
			return;
		
		rotationController.setAngle(degree);
	}

	public boolean setScalingFactor(float scalingFactor) {
		// Only when the projection accepts the factor: the blank tile is refreshed, panning stops,
		// and the screen size is reset before the center is clamped to bounds. Overlays are then
		// notified and the map reloads.
		if (projection.setScalingFactor(scalingFactor)) {
			tileRenderer.replaceBlankTile(blankTileImage, scalingFactor);
			mapController.stopPanAnimation();
			projection.setScreenSize(getWidth(), getHeight());
			mapController.adjustCenterToBounds();
			overlayManager.notifySizeChanged(getWidth(), getHeight());
			mapController.reload();
			return true;
		}
		else
			return false;
	}
	
	public boolean setScalingFactor(float scalingFactor, boolean enableMapHD) {
		// The returned value reports only whether the scale changed, not whether a reload happened
		// for an HD change.
		boolean mapHD = projection.isMapHD();
		projection.setHDMode(enableMapHD);
		boolean scaled = setScalingFactor(scalingFactor);
		// HD 여부만 바뀐 경우에도 지도를 다시 불러온다
		if (!scaled && projection.isProjectionScaled() && mapHD != projection.isMapHD()) {
			mapController.reload();
		}
		return scaled;
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams viewGroup) {
		return convertLayoutParams(viewGroup);
	}
	
	protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams viewGroup) {
		return new LayoutParams(viewGroup);
	}
	
	/**
	 * Uses integer halves, so a width of 481 has center x 240.
	 */
	protected boolean isCenterPoint(int x, int y) {
		int centerX = getWidth()/2;
		int centerY = getHeight()/2;
		return (x == centerX && y == centerY);
	}
	
	/**
	 * The order follows the constructor arguments: engine before the tile renderer, projection
	 * before the controller, controller before panner, background, rotation and zoom, zoom
	 * controller before the trackball handler, and overlay manager before the gesture detector.
	 */
	protected void setup(MapEngine mapEngine) {
		this.mapEngine = mapEngine;
		
		tileRenderer = new MapTileRenderer(this);
		this.mapEngine.setListener(tileRenderer);
		tileRenderer.setTileManager(this.mapEngine);
		
		projection = new NMapProjection(this.mapEngine);
		tileRenderer.setProjection(projection);
		stateReporter = new MapStateDispatcher(this, this.mapEngine);
		
		mapController = new NMapController(this, this.mapEngine, 
				tileRenderer, projection, stateReporter);
		panner = mapController.getPanController();
		backgroundLayer = mapController.getZoomAnimator();
		rotationController = new MapRotateAnimation(this, mapController);
		
		zoomController = new ZoomController(this, mapController);
		mapController.setZoomController(zoomController);
		
		overlayManager = new OverlayManager();
		gestureDetector = new MapGestureDetector(this, mapController, 
				stateReporter, overlayManager);
		
		trackballHandler = new TouchGestureDetector(zoomController.getHandler());
		mapLibrary = new MapLibrary(this);
	}

	/**
	 * With rotation on, the rotation controller draws first and the canvas matrix is saved,
	 * rotated for overlays, then restored, so the library is drawn last and unrotated. If rotation
	 * still needs frames but nothing else redrew, invalidate keeps the animation running.
	 */
	private void drawMapContent(Canvas canvas) {
		long drawingTime = getDrawingTime();
		
		boolean bottom = false;
		boolean overlayRendered = false;
		
		if (autoRotateEnabled) {
			bottom = rotationController.draw(canvas, this, drawingTime);
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			rotationController.applyToCanvas(canvas);
		}
		
		overlayRendered = drawOverlays(canvas, drawingTime);
		
		if (autoRotateEnabled) {
			canvas.restore();
			
			if (bottom == true && overlayRendered == false) {
				invalidate();
			}
		}

		mapLibrary.draw(canvas);
	}
	
	protected void applyDefaultBlankTile() {
		// The library's default blank bitmap is loaded only when no image was set earlier.
		if (blankTileImage == null) {
			blankTileImage = mapLibrary.loadBlankBitmap();
		}
		if (blankTileImage != null) {
			tileRenderer.setBlankTile(blankTileImage);
		}
	}

	/**
	 * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw. When the context
	 * is not an NMapActivity, nothing is set up here.
	 */
	private void init(Context context, AttributeSet attrib) {
		overlayManager = null;
		setWillNotDraw(false);
		
		if (context instanceof NMapActivity == false)
			return;
		
		NMapActivity activity = (NMapActivity)context;
		activity.setupMapView(this);
	}

	private void handleRotationTouch(MotionEvent event) {
		if (autoRotateEnabled) {
			rotationController.rotateTouchEvent(event);
		}
	}
	
	/**
	 * Recounts MODE_MAP children. With auto-rotate on, the view can be larger than its parent, and
	 * on a layout change the frame bounds are centered in it. For example, a 1200x1200 container
	 * in an 800x1000 parent gives an offset of (200,100) and a size of 800x1000.
	 */
	private void layoutChildren(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		
		viewModeChildCount = 0;

		Point p = new Point();
		
		int containerWidth = super.getWidth();
		int containerHeight = super.getHeight();
		
		int parentWidth = 0;
		int parentHeight = 0;
		if (isAutoRotateEnabled()) {
			ViewParent parent = getParent();
			if (parent != null && parent instanceof View) {
				parentWidth = ((View)parent).getWidth();
				parentHeight = ((View)parent).getHeight();
				
				if (changed) {
					rotationController.applyAngle();
					mapController.setFrameBounds((containerWidth-parentWidth)/2, 
							(containerHeight-parentHeight)/2, 
							parentWidth, parentHeight);
				}
			}
		}
		
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			boolean isMapPos = (lp.mode == LayoutParams.MODE_MAP) ? true : false;			
			if (isMapPos) {
				viewModeChildCount++;
				
				projection.toPixels(lp.point, p);
				p.x += lp.px;
				p.y += lp.py;
			}
			else {
				// A view-mode child uses px/py as given, unless its gravity replaces them below.
				p.x = lp.px;
				p.y = lp.py;
			}
			int left = p.x;
			int top = p.y;

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int hgravity = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			switch (hgravity) {
			case Gravity.CENTER_HORIZONTAL:
				if (isMapPos) {
					left -= (childWidth / 2);
				} else {
					left = (containerWidth - childWidth) / 2;
				}
				break;
			case Gravity.RIGHT:
				if (isMapPos) {
					left -= (childWidth - 1);
				} else {
					left = containerWidth - 1 - childWidth;
				}
				break;
			}
			
			int vgravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
			switch (vgravity) {
			case Gravity.CENTER_VERTICAL:
				if (isMapPos) {
					top -= (childHeight / 2);
				} else {
					top = (containerHeight - childHeight) / 2;
				}
				break;
			case Gravity.BOTTOM:
				if (isMapPos) {
					top -= (childHeight - 1);
				} else {
					top = containerHeight - 1 - childHeight;
				}
				break;
			}
			
			// Moves view-mode children into the parent's visible frame. With a 1200-wide
			// container, an 800-wide parent and a 100-wide child with RIGHT gravity, left goes
			// from 1099 to 899, so its last pixel column is at 998, near the frame's right edge at
			// 999.
			if (parentWidth > 0 && parentHeight > 0) {
				switch (hgravity) {
				case Gravity.LEFT:
					if (isMapPos == false) {
						left += (containerWidth - parentWidth) / 2;
					}
					break;
				case Gravity.RIGHT:
					if (isMapPos == false) {
						left += (parentWidth - containerWidth) / 2;
					}
					break;
				}
				
				switch (vgravity) {
				case Gravity.TOP:
					if (isMapPos == false) {
						top += (containerHeight - parentHeight) / 2;
					}
					break;
				case Gravity.BOTTOM:
					if (isMapPos == false) {
						top += (parentHeight - containerHeight) / 2;
					}
					break;
				}
				
				// For a library placeholder slot, top is recomputed from the library offset
				// anchored at the bottom, then shifted into the frame.
				if (builtInAppControl) {
					if (mapLibrary.isPlaceholder(top, lp.gravity)) {
						top = mapLibrary.computeOffset(parentWidth, parentHeight,
								childWidth, childHeight) + containerHeight - 1 - childHeight;
						top += (parentHeight - containerHeight) / 2;
					}
				}
			}
			else {
				if (builtInAppControl) {
					if (mapLibrary.isPlaceholder(top, lp.gravity)) {
						top = mapLibrary.computeOffset(containerWidth, containerHeight,
								childWidth, childHeight) + containerHeight - 1 - childHeight;
					}
				}
			}
			
			left += super.getPaddingLeft();
			top += super.getPaddingTop();
			child.layout(left, top, left + childWidth, top + childHeight);
		}
	}
	
	/**
	 * The blank tile and tiles are drawn only when no zoom animation is running at drawingTime.
	 * The zoom animation, overlays and pan animation each report whether they need another frame,
	 * and any true value triggers invalidate.
	 */
	private boolean drawOverlays(Canvas canvas, long drawingTime) {
		boolean drawBlankTile = false;
		boolean overlayRendered = false;
		
		if (backgroundLayer == null || backgroundLayer.isFinishedAt(drawingTime)) {
			drawBlankTile = true;
		}
		
		if (drawBlankTile) {
			applyDefaultBlankTile();
			tileRenderer.drawTiles(canvas);
		}
		
		if (backgroundLayer != null) {
			overlayRendered = backgroundLayer.drawAnimation(canvas, this, drawingTime);
		}

		overlayRendered |= overlayManager.drawOverlays(canvas, this, drawingTime);
		
		if (panner != null) {
			overlayRendered |= panner.advanceAnimation(drawingTime);
		}
		
		if (overlayRendered) { 
			invalidate();
		}
		
		return overlayRendered;
	}

	/**
	 * Children are measured first. A measured size of zero, as on the first pass, falls back to
	 * the display size before resolveSize. For example, a display 1080 wide under an AT_MOST 720
	 * spec gives 720, and under UNSPECIFIED gives 1080.
	 */
	private void measureMapView(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		
		int width = super.getMeasuredWidth();
		int height = super.getMeasuredHeight();

		if (width == 0 || height == 0) {
			WindowManager windowManager = (WindowManager)getContext().getSystemService(
					Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			
			if (width == 0)
				width = display.getWidth();
			
			if (height == 0)
				height = display.getHeight();
		}

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), 
				resolveSize(height, heightMeasureSpec));
	}
}
