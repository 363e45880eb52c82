/*
 * Shows an image with a four-corner crop outline that the user drags by touch, and reports the
 * corners scaled to the image's own pixels. cropPoints holds the corners in view coordinates,
 * ordered left-top, right-top, right-bottom, left-bottom. onMeasure seeds them from the profile's
 * CROP_POINT_RECT when empty, and onDraw joins them into a closed outline with a dot per corner.
 * onTouchEvent binds each pointer id 0 to 3 to its nearest corner, and moveActivePoint shifts that
 * corner. setCropDotImage and setCropLineColor supply the drawables and paint for drawing,
 * setViewMode switches touch handling and the overlay, and getPointList rescales by the size
 * setImageBitmap recorded.
 */
package com.quariro.mobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quariro.mobile.data.MIDReaderProfile;

import com.norsania.mi.ocr.LogUtil;

import java.util.Vector;

public class CardPointView extends ImageView {
	// static
	public static final int VISIBLE = 0;              // 가시성 - VISIBLE
	public static final int GONE = 8;                 // 가시성 - GONE
	public static final int MODE_MASK = 0xF0;         // 작업모드 마스크
	public static final int ZOOM_MASK = 0x0F;         // 보기 확대/축소 마스크
	public static final int MODE_NONE = 0;            // 작업모드
	public static final int MODE_CROP = 0x10;         // 작업모드
	public static final int MODE_ZOOM = 0x20;         // 작업모드
	public static final int ATTR_NONE = 0;
	public static final int ATTR_DRAG = 1;
	public static final int ATTR_ZOOM = 2;
	public static final int TYPE_POINT_FREE = 0;      // 꼭지점 표시 (4각형)
	public static final int TYPE_POINT_RECT = 1;      // 꼭지점 표시 (반원형)
	public static final int N_LEFT_TOP = 0;
	public static final int N_RIGHT_TOP = 1;
	public static final int N_RIGHT_BOTTOM = 2;
	public static final int N_LEFT_BOTTOM = 3;
	public static final int N_NOT_OVER_GAP = 2;

	private final int cornerSize;
	/**
	 * Latest touch position per pointer id, indexed 0 to 3; ACTION_MOVE fills these before
	 * moveActivePoint reads them.
	 */
	private int[] downX;
	private int[] downY;
	/**
	 * Corner index bound to each pointer id, or -1 once that pointer lifts; moveActivePoint does
	 * nothing for -1.
	 */
	private int[] pointIndex;

	private int drawVisibility;
	private int offsetX;
	private int offsetY;
	private int actionIndex;
	private int activePointer;
	private int pointerCount;
	private int viewMode;
	private int drawPointType;
	/**
	 * Static, so the dot size set by setCropDotImage on any instance is what onMeasure uses for
	 * all of them; both stay 0 until it is called.
	 */
	private static int dotWidth;
	private static int dotHeight;
	/**
	 * Set from a down until the last finger lifts or the gesture is cancelled; moveActivePoint
	 * writes the dragged corner into cropPoints only while it is true.
	 */
	private boolean moving;
	private Vector<Point> cropPoints;
	/**
	 * Indexed by corner, not pointer id: the last touch position used for that corner, so each
	 * free-mode move measures only the step since the previous event.
	 */
	private Point[] touchPoints;
	private Drawable activeDotDrawable;        // 포인트 이동 중 이미지
	private Drawable dotDrawable;
	private Paint linePaint;
	private String cardPointType;
	Point[] cardPoints = null;
	private int contentWidth;
	private int contentHeight;
	private double scaleX = -1;
	private double scaleY = -1;
	private double scaleWidth = -1;
	private double scaleHeight = -1;

	public void makeCardPointScale(double x, double y, double width, double height) {
		scaleX = x;
		scaleY = y;
		scaleWidth = width;
		scaleHeight = height;
	}

	public CardPointView(Context context) {
		this(context, null);
	}

	public CardPointView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public CardPointView(Context context, AttributeSet attributeSet, int defaultStyle) {
		super(context, attributeSet, defaultStyle);

		cornerSize = 16;
		cropPoints = new Vector<Point>();
		downX = new int[4];
		downY = new int[4];
		pointIndex = new int[4];
		offsetX = 0;
		offsetY = 0;
		actionIndex = 0;
		activePointer = 0;
		pointerCount = 0;
		moving = false;
		touchPoints = new Point[4];
		cardPointType = "";

		initDefaults();
	}

	/**
	 * A NullPointerException while drawing the edge is printed in debug builds and logged
	 * otherwise, rather than thrown out of onDraw.
	 */
	private void drawSegment(Canvas canvas, Point p1, Point p2) {
		try {
			if (getVisibilityDrawPoint() == VISIBLE) {
				canvas.drawLine(p1.x, p1.y, p2.x, p2.y, linePaint);
			}
		} catch (NullPointerException e) {
			if (MIDReaderProfile.getInstance().DEBUGABLE) {
				e.printStackTrace();
			} else {
				LogUtil.log("e", "error 1");
			}
		}
	}

	/**
	 * Centers the dot on the corner at its intrinsic size, e.g. a 40x40 dot at (100, 60) gets
	 * bounds (80, 40, 120, 80); nothing is drawn until setCropDotImage has set dotDrawable.
	 */
	private void drawCorner(Canvas canvas, int num) {
		Point p = cropPoints.get(num);
		Drawable d = dotDrawable;
		if (d == null) {
			return;
		}

		// 이동 중인 포인트는 포커스 이미지로 표시
		if (num == pointIndex[activePointer]) {
			if (activeDotDrawable != null)
				d = activeDotDrawable;
		}

		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		int x = p.x;
		int y = p.y;
		int w2 = width / 2;
		int h2 = height / 2;
		d.setBounds(x - w2, y - h2, x + w2, y + h2);
		if (getVisibilityDrawPoint() == VISIBLE) {
			d.draw(canvas);
		}
	}

	/**
	 * Returns the corner closest in straight-line distance, or -1 when there are none; the strict
	 * comparison lets a tie keep the lower index.
	 */
	private int findNearestPoint(int x, int y) {
		int nearest = -1;
		double distance = Double.MAX_VALUE;

		for (int i = 0; i < cropPoints.size(); i++) {
			double px = Math.pow(x - cropPoints.get(i).x, 2);
			double py = Math.pow(y - cropPoints.get(i).y, 2);
			double dist = Math.sqrt(px + py);
			if (dist < distance) {
				nearest = i;
				distance = dist;
			}
		}
		return nearest;
	}

	private void initDefaults() {
		setViewMode(MODE_CROP);
		setDrawPointType(TYPE_POINT_FREE);
	}

	/**
	 * Moves the corner bound to activePointer using downX/downY, clamped to the view bounds and
	 * kept N_NOT_OVER_GAP pixels short of the corners it must not cross.
	 */
	private void moveActivePoint() {
		int pidx, x, y;
		int minX, minY;

		pidx = pointIndex[activePointer];
		if (pidx == -1) {
			return;
		}

		// In rectangle mode the corner follows the touch directly, since offsetX/offsetY are
		// zeroed on each up, and the two neighbours sharing its x or y move with it so the outline
		// stays an axis-aligned rectangle.
		if (getDrawPointType() == TYPE_POINT_RECT) {
			// 가로/세로로만 움직임
			x = downX[activePointer] + offsetX;
			y = downY[activePointer] + offsetY;

			if (x < 0) x = 0;
			if (y < 0) y = 0;
			if (x > getWidth()) x = getWidth();
			if (y > getHeight()) y = getHeight();

			switch (pointIndex[activePointer]) {
				case N_LEFT_TOP:
					// Left-top may not pass right-top's x or left-bottom's y: with right-top at x
					// 300, a touch at x 310 is held at 298, then left-bottom takes that x and
					// right-top takes the new y.
					minX = cropPoints.get(N_RIGHT_TOP).x - N_NOT_OVER_GAP;
					minY = cropPoints.get(N_LEFT_BOTTOM).y - N_NOT_OVER_GAP;
					if (x > minX) x = minX;
					if (y > minY) y = minY;

					cropPoints.get(N_LEFT_BOTTOM).x = x;
					cropPoints.get(N_RIGHT_TOP).y = y;
					break;

				case N_RIGHT_TOP:
					minX = cropPoints.get(N_LEFT_TOP).x + N_NOT_OVER_GAP;
					minY = cropPoints.get(N_RIGHT_BOTTOM).y - N_NOT_OVER_GAP;
					if (x < minX) x = minX;
					if (y > minY) y = minY;

					cropPoints.get(N_LEFT_TOP).y = y;
					cropPoints.get(N_RIGHT_BOTTOM).x = x;
					break;
				case N_RIGHT_BOTTOM:
					minX = cropPoints.get(N_LEFT_BOTTOM).x + N_NOT_OVER_GAP;
					minY = cropPoints.get(N_RIGHT_TOP).y + N_NOT_OVER_GAP;
					if (x < minX) x = minX;
					if (y < minY) y = minY;

					cropPoints.get(N_RIGHT_TOP).x = x;
					cropPoints.get(N_LEFT_BOTTOM).y = y;
					break;
				case N_LEFT_BOTTOM:
					minX = cropPoints.get(N_RIGHT_BOTTOM).x - N_NOT_OVER_GAP;
					minY = cropPoints.get(N_LEFT_TOP).y + N_NOT_OVER_GAP;
					if (x > minX) x = minX;
					if (y < minY) y = minY;

					cropPoints.get(N_LEFT_TOP).x = x;
					cropPoints.get(N_RIGHT_BOTTOM).y = y;
					break;
			}
		} else {
			// 이전 터치 위치와의 차이를 오프셋으로 저장
			offsetX = touchPoints[pointIndex[activePointer]].x - downX[activePointer];
			offsetY = touchPoints[pointIndex[activePointer]].y - downY[activePointer];

			touchPoints[pointIndex[activePointer]].x = downX[activePointer];
			touchPoints[pointIndex[activePointer]].y = downY[activePointer];

			// The corner moves by the touch delta instead of jumping to the finger: corner (100,
			// 100), previous touch (110, 105) and current touch (120, 100) give offset (-10, 5)
			// and a new position (110, 95).
			x = cropPoints.get(pointIndex[activePointer]).x - offsetX;
			y = cropPoints.get(pointIndex[activePointer]).y - offsetY;
			if (x < 0) x = 0;
			if (y < 0) y = 0;
			if (x > getWidth()) x = getWidth();
			if (y > getHeight()) y = getHeight();

			// 터치 모드일때 
			if (moving) {
				for (int i = 0; i < pointerCount; i++) {
					cropPoints.get(pointIndex[activePointer]).x = x;
					cropPoints.get(pointIndex[activePointer]).y = y;
				}
			}

			// 각 네 꼭짓점의 이동 제한을 설정합니다. N_NOT_OVER_GAP은 꼭짓점이 다른 꼭짓점을 넘어가지 않도록 합니다.
			switch (pointIndex[activePointer]) {
				case N_LEFT_TOP:
					// For a free quadrilateral the limit comes from the nearer of the two
					// opposite-side corners: with right-top x 300 and right-bottom x 280, left-top
					// can go no further right than 278.
					minX = cropPoints.get(N_RIGHT_TOP).x > cropPoints.get(N_RIGHT_BOTTOM).x ? cropPoints.get(N_RIGHT_BOTTOM).x : cropPoints.get(N_RIGHT_TOP).x;
					minX -= N_NOT_OVER_GAP;
					minY = cropPoints.get(N_LEFT_BOTTOM).y > cropPoints.get(N_RIGHT_BOTTOM).y ? cropPoints.get(N_RIGHT_BOTTOM).y : cropPoints.get(N_LEFT_BOTTOM).y;
					minY -= N_NOT_OVER_GAP;

					if (x > minX) x = minX;
					if (y > minY) y = minY;
					break;
				case N_RIGHT_TOP:
					minX = cropPoints.get(N_LEFT_TOP).x > cropPoints.get(N_LEFT_BOTTOM).x ? cropPoints.get(N_LEFT_TOP).x : cropPoints.get(N_LEFT_BOTTOM).x;
					minX += N_NOT_OVER_GAP;
					minY = cropPoints.get(N_RIGHT_BOTTOM).y > cropPoints.get(N_LEFT_BOTTOM).y ? cropPoints.get(N_LEFT_BOTTOM).y : cropPoints.get(N_RIGHT_BOTTOM).y;
					minY -= N_NOT_OVER_GAP;

					if (x < minX) x = minX;
					if (y > minY) y = minY;
					break;
				case N_RIGHT_BOTTOM:
					minX = cropPoints.get(N_LEFT_BOTTOM).x > cropPoints.get(N_LEFT_TOP).x ? cropPoints.get(N_LEFT_BOTTOM).x : cropPoints.get(N_LEFT_TOP).x;
					minX += N_NOT_OVER_GAP;
					minY = cropPoints.get(N_RIGHT_TOP).y > cropPoints.get(N_LEFT_TOP).y ? cropPoints.get(N_RIGHT_TOP).y : cropPoints.get(N_LEFT_TOP).y;
					minY += N_NOT_OVER_GAP;

					if (x < minX) x = minX;
					if (y < minY) y = minY;
					break;
				case N_LEFT_BOTTOM:
					minX = cropPoints.get(N_RIGHT_BOTTOM).x > cropPoints.get(N_RIGHT_TOP).x ? cropPoints.get(N_RIGHT_TOP).x : cropPoints.get(N_RIGHT_BOTTOM).x;
					minX -= N_NOT_OVER_GAP;
					minY = cropPoints.get(N_LEFT_TOP).y > cropPoints.get(N_RIGHT_TOP).y ? cropPoints.get(N_LEFT_TOP).y : cropPoints.get(N_RIGHT_TOP).y;
					minY += N_NOT_OVER_GAP;

					if (x > minX) x = minX;
					if (y < minY) y = minY;
					break;
				default:
					break;
			}
		}

		// 터치 모드일때 
		if (moving) {
			// The dragged corner itself only changes while moving is set; in rectangle mode the
			// neighbours were already updated above.
			for (int i = 0; i < pointerCount; i++) {
				cropPoints.get(pointIndex[activePointer]).x = x;
				cropPoints.get(pointIndex[activePointer]).y = y;
			}
		}
	}

	private int getVisibilityDrawPoint() {
		return this.drawVisibility;
	}

	private void setVisibilityDrawPoint(int visibility) {
		this.drawVisibility = visibility;
	}

	/** 원본 이미지의 높이를 리턴합니다. */
	public int getContentHeight() {
		return (getDrawable() == null || getDrawable().getBounds() == null) ? 0 : contentHeight;
	}

	/** 원본 이미지의 너비를 리턴합니다. */
	public int getContentWidth() {
		return (getDrawable() == null || getDrawable().getBounds() == null) ? 0 : contentWidth;
	}

	/**
	 * Returns the first four corner objects themselves, not copies, so changing them moves the
	 * outline; fewer than four corners makes Vector.get throw.
	 */
	public Point[] getCurrentCardPoints() {
		Point[] points = new Point[4];

		for (int i = 0; i < 4; i++) {
			points[i] = cropPoints.get(i);
		}

		return points;
	}

	/** 현재 꼭지점의 표시모양(포인트타입)을 반환합니다. */
	public int getDrawPointType() {
		return this.drawPointType;
	}

	/** 설정된 꼭지점의 위치정보를 리턴합니다. 리스트 순서는 lt, rt, rb, lb 입니다.
	 * - 이미지의 원본 좌표계에 기반한 값입니다. */
	public Vector<Point> getPointList() {
		if (getDrawable() == null) {
			return null;
		}
		if (contentWidth <= 0 || contentHeight <= 0) {
			return null;
		}
		Vector<Point> subList = new Vector<>();
		// Factors from view pixels to recorded bitmap pixels, rounded half up: content width 1500
		// over a 1000-pixel view gives 1.5, so x 101 becomes (int)(151.5 + 0.5) = 152; negative
		// results become 0.
		float scaleX = (float) contentWidth / getWidth();
		float scaleY = (float) contentHeight / getHeight();

		for (int i = 0; i < cropPoints.size(); i++) {
			Point point = cropPoints.get(i);
			int x = (int) (point.x * scaleX + 0.5f);
			int y = (int) (point.y * scaleY + 0.5f);
			if (x < 0) x = 0;
			if (y < 0) y = 0;
			subList.add(new Point(x, y));
		}
		return subList;
	}

	public int getViewMode() {
		return viewMode;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 재활용된 비트맵은 그리지 않음
		if ((getDrawable() instanceof BitmapDrawable)) {
			if (((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
				return;
			}
		}

		// If the base class fails to draw the image, the error is logged and the overlay is
		// skipped for this frame.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			LogUtil.log("e", "mleader onDrawing Error" + e.getMessage());
			return;
		}

		for (int i = 0; i < cropPoints.size(); i++) {
			Point point1 = cropPoints.get(i);
			// Each corner is joined to the one before it and corner 0 to the last, so four corners
			// give four edges closing the outline.
			int previous = i > 0 ? i - 1 : cropPoints.size() - 1;
			Point point2 = cropPoints.get(previous);
			if (point1 != null && point2 != null) {
				drawSegment(canvas, point2, point1);
			}
		}

		// In rectangle mode only the right-top and left-bottom dots are drawn, while the outline
		// still uses all four corners.
		if (getDrawPointType() == TYPE_POINT_RECT) {
			drawCorner(canvas, N_RIGHT_TOP);
			drawCorner(canvas, N_LEFT_BOTTOM);
		} else {
			for (int i = 0; i < cropPoints.size(); i++) {
				drawCorner(canvas, i);
			}
		}
	}

	/**
	 * Requests the dot's intrinsic size, shrunk uniformly when the spec is smaller: a 40x40 dot
	 * under an AT_MOST width of 20 gives scale 0.5 and a 20x20 request, which resolveSize then
	 * fits to the spec.
	 */
	@Override
	protected void onMeasure(int wms, int hms) {
		float xScale = 1;       // 가로 스케일 값
		float yScale = 1;       // 세로 스케일 값

		int wmode = MeasureSpec.getMode(wms);
		int wsize = MeasureSpec.getSize(wms);
		int hmode = MeasureSpec.getMode(hms);
		int hsize = MeasureSpec.getSize(hms);

		if ((wmode != MeasureSpec.UNSPECIFIED) && (wsize < dotWidth)) {
			xScale = (float) wsize / (float) dotWidth;
		}

		if ((hmode != MeasureSpec.UNSPECIFIED) && (hsize < dotHeight)) {
			yScale = (float) hsize / (float) dotHeight;
		}

		// 스케일을 구해서 최소(왜곡 방지를 위해 x,y 스케일 중) 스케일의 비율로 만듬.
		float scale = Math.min(xScale, yScale);
		setMeasuredDimension(resolveSize((int) (dotWidth * scale), wms),
				resolveSize((int) (dotHeight * scale), hms));

		// Crop 꼭지점 위치 초기화
		Rect rect = MIDReaderProfile.getInstance().CROP_POINT_RECT;
		// Seeding happens only while the list is empty, so later measure passes keep corners
		// already set or dragged.
		if (cropPoints.isEmpty()) {
			cropPoints.removeAllElements();

			cropPoints.add(new Point(rect.left, rect.top));
			cropPoints.add(new Point(rect.right, rect.top));
			cropPoints.add(new Point(rect.right, rect.bottom));
			cropPoints.add(new Point(rect.left, rect.bottom));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both values are stored before the mode check; moveActivePoint's loop reads pointerCount.
		actionIndex = event.getActionIndex();
		pointerCount = event.getPointerCount();

		if ((getViewMode() & MODE_MASK) != MODE_CROP) {
			return super.onTouchEvent(event);
		}

		// Only pointer ids 0 to 3 have slots in downX, downY and pointIndex, so larger counts,
		// indexes or ids are refused with false.
		if (pointerCount > 4) {
			return false;
		}

		if (actionIndex >= 4) {
			return false;
		}

		if (activePointer > 3) {
			return false;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				moving = true;
				// The new pointer is bound to the nearest corner and its position becomes that
				// corner's reference touch; returning true asks for the rest of the gesture.
				activePointer = event.getPointerId(actionIndex);
				if (activePointer > 3) {
					return false;
				}
				pointIndex[activePointer] = findNearestPoint((int) event.getX(actionIndex), (int) event.getY(actionIndex));
				if (pointIndex[activePointer] == -1) {
					return false;
				}

				touchPoints[pointIndex[activePointer]] = new Point((int) event.getX(actionIndex),
						(int) event.getY(actionIndex));
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				// 이동된 각 터치 포인트를 처리하여 새 포인트를 그립니다.
				for (int i = 0; i < pointerCount; i++) {
					// Each active pointer moves its own bound corner in turn; an id above 3 resets
					// activePointer to 0 and abandons the event.
					activePointer = event.getPointerId(i);
					if (activePointer > 3) {
						activePointer = 0;
						return false;
					}

					downX[activePointer] = (int) event.getX(i);
					downY[activePointer] = (int) event.getY(i);
					// 터치가 감지된 꼭지점을 이동합니다.
					if (pointIndex[activePointer] != -1) {
						moveActivePoint();
					}
				}
				invalidate();
				return super.onTouchEvent(event);
			case MotionEvent.ACTION_UP:
				// The last finger lifted: its corner binding is cleared and the offsets zeroed so
				// the next drag starts fresh.
				moving = false;
				if (activePointer < 4) {
					pointIndex[activePointer] = -1;
				}
				offsetX = 0;
				offsetY = 0;
				invalidate();
				return false;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				// A secondary finger lifting keeps moving set so the other fingers keep dragging,
				// while a cancel clears it; either way the lifted pointer's binding is cleared.
				moving = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
				int upPointer = event.getPointerId(actionIndex);
				if (upPointer < 4) {
					pointIndex[upPointer] = -1;
				}
				offsetX = 0;
				offsetY = 0;
				invalidate();
				return false;
		}
		return super.onTouchEvent(event);
	}

	public void setCardPointType(String type) {
		this.cardPointType = type;
	}

	/**
	 * The normal dot's intrinsic size also becomes the static size onMeasure requests.
	 */
	public void setCropDotImage(int ResourceIdNormal, int ResourceIdOnFocus) {
		Resources resources = getResources();
		dotDrawable = resources.getDrawable(ResourceIdNormal);
		activeDotDrawable = resources.getDrawable(ResourceIdOnFocus); // 포인트 이동 중 이미지

		dotWidth = dotDrawable.getIntrinsicWidth();
		dotHeight = dotDrawable.getIntrinsicHeight();
	}

	// 라인 색 변경
	public void setCropLineColor(int antialiasFlag,  //Paint 플래그
								 int alpha, //알파값
								 int red, //RGB
								 int green, int blue,
								 float strokewidth //라인 굵기
	) {
		linePaint = new Paint(antialiasFlag);
		linePaint.setARGB(alpha, red, green, blue);
		linePaint.setStrokeWidth(strokewidth);
	}

	/**
	 * Keeps the given vector itself, so caller and view share it; setPoint instead refills the
	 * existing vector.
	 */
	public void setCropPoints(Vector<Point> points) {
		cropPoints = points;
	}

	/** 카드 꼭지점의 표시모양(포인트타입)를 설정합니다. */
	public void setDrawPointType(int type) {
		this.drawPointType = type;
	}

	@Override
	public void setImageBitmap(Bitmap bmp) {
		Bitmap imgbitmap = null;
		if ((bmp != null) && (!bmp.isRecycled())) {

			// Large bitmap은 절반 크기로 축소
			if (bmp.getWidth() > 2048 || bmp.getHeight() > 2048) {
				// A bitmap over 2048 pixels on either side is shown at half size, e.g. 3000x2000
				// becomes 1500x1000.
				imgbitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
			} else {
				imgbitmap = bmp;
			}

			// 원본 이미지 크기 저장
			contentWidth = bmp.getWidth();
			contentHeight = bmp.getHeight();

			// contentWidth and contentHeight keep the unhalved size, so getPointList reports
			// corners in the original bitmap's pixels; a null or recycled bitmap is ignored and
			// the previous image stays.
			super.setImageBitmap(imgbitmap);
		}
	}

	/**
	 * The rest of the view treats index 0 as left-top, 1 right-top, 2 right-bottom and 3
	 * left-bottom.
	 */
	public void setPoint(Point[] Points) {
		cropPoints.removeAllElements();
		for (int i = 0; i < Points.length; i++) {
			cropPoints.add(Points[i]);
		}
	}

	/** 작업 모드를 설정합니다. */
	public void setViewMode(int mode) {
		// Only the MODE_MASK bits are compared, so MODE_CROP with a zoom value in the low bits
		// still shows the overlay and handles drags; any other mode hides it.
		this.viewMode = mode;
		int m1 = mode & MODE_MASK;

		if (m1 == MODE_CROP) {
			setVisibilityDrawPoint(VISIBLE);
		} else {
			setVisibilityDrawPoint(GONE);
		}
	}
}
