package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * This is the base class for overlays, i.e. drawings on the
 * NMapView which may support touch, trackball, etc.
 */ 
public abstract class NMapOverlay {
    /**
     * Lower values are drawn first, so higher ones appear on top. The gaps leave room for custom
     * values between levels.
     */
    public static final int Z_POSITION_LOWEST = 1000;
    public static final int Z_POSITION_LOW = 2000;
    public static final int Z_POSITION_LOWER = 3000;
    public static final int Z_POSITION_MEDIUM = 5000;
    public static final int Z_POSITION_HIGH = 7000;
    public static final int Z_POSITION_HIGHER = 8000;
    public static final int Z_POSITION_HIGHEST = 9000;
	
	 // How many units to skew the shadow on the X-axis
    protected static final float SHADOW_X_SKEW = -0.9f;

    // How many units to scale the shadow on the Y-axis
    protected static final float SHADOW_Y_SCALE = 0.5f;
	
	/**
	 * Overlays start at Z_POSITION_HIGH (7000) until setZPosition changes it.
	 */
	private int zPosition = Z_POSITION_HIGH;
	protected boolean mHasPathData;

	protected boolean mIsPersistent;

	private boolean hidden;
	
	// 이 변수의 값이 true 이면 POI 등의 view 가 지하철 그래픽 맵 위에 그려져서는 안된다. 
	protected boolean mIsDrawingOnSanpshot = false;
	// 이 변수의 값이 true 이면 Route(경로) overlay view 가 지하철 그래픽 맵 위에 그려져서는 안된다. 
	protected boolean mIsDrawnOnSnapshot = false;
	
	/**
	 * This method should be overridden to draw anything
	 * to the display.  By default, the method does nothing.
	 * 
	 *  @param canvas The current canvas to draw on.
	 *  @param mapView The NMapView being drawn. (may be null).
	 *  @param shadow Whether the drawing is for a "shadow".
	 */
	public void draw(Canvas canvas, NMapView mapView, boolean shadow) {
		// default implementation draws nothing
	}

	/**
	 * This method is the same as the draw method, 
	 * but it is responsible for drawing the currently 
	 * focused item above all items.
	 * 
	 *  @param canvas Current canvas
	 *  @param mapView the Map View
	 *  @param shadow shadow
	 */
	public void drawFocusedItem(Canvas canvas, NMapView mapView, boolean shadow) {
	}
	
	/**
	 * Draws the overlay within a time limit.  By default it calls
	 * {@link #draw(Canvas, NMapView, boolean)} and returns false.
	 *
	 * @param canvas The current canvas to draw on.
	 * @param mapView The NMapView being drawn. (may be null).
	 * @param shadow Whether the drawing is for a shadow or not.
	 * @param displayLimitationTime The most recent system time (in 
	 *        ms) before which this overlay should draw complete.
	 * @return boolean Whether it succeeded in drawing in time.
	 */
	public boolean draw(Canvas canvas, NMapView mapView,
			boolean shadow, long displayLimitationTime) {
		// The default ignores the time limit, draws everything, and always reports false.
		draw(canvas, mapView, shadow);
		return false;
	}
	
	public int getZPosition() {
		return zPosition;
	}
	
	/**
	 * 해당 오버레이가 경로(패스)를 가지고 있는지 여부를 확인한다.
	 * <br/><br/>
	 * @return 패스 유/무 
	 */
	public boolean hasPathData() {
		return mHasPathData;
	}
	
	/**
	 * 이 변수의 값이 true 이면 POI 등의 view 가 지하철 그래픽 서브웨이 맵 위에 그려져서는 안된다.<br/>
	 * <br/>
	 * @return 지하철 그래픽 유/무
	 */
	public boolean isDrawingOnSnapshot() {
		return mIsDrawingOnSanpshot;
	}
	
	public boolean isDrawnOnSnapshot() {
		return mIsDrawnOnSnapshot;
	}

	/**
	 * 오버레이가 숨겨져 있는지 확인한다.<br/>
	 * <br/>
	 * @return 숨김에 대한 유/무
	 */	
	public boolean isHidden() {
	  return hidden;
	}
	
	public boolean isPersistent() {
		return this.mIsPersistent;
	}
	
	/**
	 * Tries to handle a key-down event.<br/>
	 * <br/>
	 * 하나의 키 다운 이벤트에 다음으로 반응한다.<br/><br/>
	 * <ul> 
	 * <li>A return value of true indicates the key has been handled,</li>
	 * <li>A return value of false indicates further processing is required.</li>
	 * </ul>
	 *
	 * @param keyCode The key that has been pressed.
	 * @param event The raw Android key event that was received.
	 * @param mapView The NMapView on which this overlay is located.
	 * @return A boolean indicating whether you have consumed the event or not.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, NMapView mapView) {
		return false;  // by default, take no action
	}

	/**
	 * Tries to handle a key-up event.<br/>
	 * <br/>
	 * 하나의 키 업 이벤트에 다음으로 반응한다.<br/><br/>
	 * <ul> 
	 * <li>A return value of true indicates the key has been handled,</li>
	 * <li>A return value of false indicates further processing is required.</li>
	 * </ul>
	 *
	 * @param keyCode The key that has been released.
	 * @param event The raw Android key event that was received.
	 * @param mapView The NMapView on which this overlay is located.
	 * @return A boolean indicating whether you have consumed the event or not.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event, NMapView mapView) {
		return false;  // by default, take no action
	}
	
	/**
	 * Whatever action you which to take on a tap on the screen should be done 
	 * here.
	 * 
	 * You are given the pixel coordinates of the event that occurred (the 
	 * x and y variables).
	 * 
	 * @param x 탭한 위치의 x 픽셀 좌표.
	 * @param y 탭한 위치의 y 픽셀 좌표.
	 * @param mapView The NMapView on which this overlay is located.
	 * @return A boolean indicating whether you have consumed the tap or not.
	 */
	public boolean onTap(int x, int y, NMapView mapView) {
		return false;
	}
	
	/**
	 * Tries to handle a touch event.
	 *  
	 *  @param event The raw Android touch event that was received.
	 *  @param mapView The NMapView on which this overlay is located.
	 *  @return A boolean indicating whether you have consumed the tap or not.
	 */
	public boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		return false;
	}

	/**
	 * Tries to handle the trackball motion event.
	 *
	 * @param event The raw Android trackball motion event that was
	 *        received.
	 * @param mapView The NMapView on which this overlay is located.
	 * @return A boolean indicating whether you have consumed the event or not.
	 */
	public boolean onTrackballEvent(MotionEvent event, NMapView mapView) {
		return false;  // by default, take no action
	}

	/**
	 * Called whenever the size of the NMapView changes.  By default it
	 * does nothing.
	 *  
	 *  @param w The width the NMapView is changing to be.
	 *  @param h The height the NMapView is changing to be.
	 */
	protected void onSizeChanged(int w, int h) {
		// default implementation does nothing
	}

	/**
	 * {@link #isDrawingOnSnapshot()} 가 반환할 값을 설정한다.
	 * @param drawingOnSnapshot
	 */
	public void setDrawingOnSnapshot(boolean drawingOnSnapshot) {
		this.mIsDrawingOnSanpshot = drawingOnSnapshot;
	}

	public void setHidden(boolean hidden) {
	  this.hidden = hidden;
	}
	
	public void setPersistent(boolean persistent) {
		this.mIsPersistent = persistent;
	}
	
	/**
	 * To order overlays you may call setZPosition from the constructor of your
	 * overlay. Overlay with lower values 
	 * are drawn first. Overlays with higher values are drawn above them.
	 * 
	 * <br/>
	 * EXAMPLES<br/>
	 * <code>overlay.setZPosition( NMapOverlay.Z_POSITION_LOW);</code><br/>
	 * 
	 * @param z Default value is Z_POSITION_HIGH
	 */
	public void setZPosition(int z) {
		this.zPosition = z;
	}
	
	public static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
        if (shadow) {
            // Half-transparent black with SRC_IN keeps the drawable's shape but paints it as a
            // translucent dark silhouette.
            drawable.setColorFilter(0x7f000000, PorterDuff.Mode.SRC_IN);
        }
        // save and restore keep the translate, skew and scale from affecting later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate(x, y);
        if (shadow) {
            // Applied after translate, so the shadow is skewed and flattened to half height about
            // (x, y), the drawable's origin.
            canvas.skew(SHADOW_X_SKEW, 0);
            canvas.scale(1.0f, SHADOW_Y_SCALE);
        }
        drawable.draw(canvas);
        if (shadow) {
            // Cleared so the same drawable draws in its normal colors the next time it is used.
            drawable.clearColorFilter();
        }
        canvas.restore();
    }
}
