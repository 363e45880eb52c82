package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.TimedValueAnimator;

/**
 * {@link TimedValueAnimator} 를 이용해 회전 각도 전환 애니메이션을 수행하고, 회전 행렬로 좌표 및 {@link Canvas} 변환을 담당함
 */
public class MapRotateAnimation {
	private final TimedValueAnimator rotateAnimator;
	private final NMapView mapView;
	private final NMapController mapController;

	private final Matrix rotateMatrix = new Matrix();
	private final Matrix inverseRotateMatrix = new Matrix();

	private final float[] tmpFloats = new float[2];

	private final Matrix originRotateMatrix = new Matrix();
	private final Matrix inverseOriginMatrix = new Matrix();

	private final Point tmpPoint = new Point();

	private float angle;
	private boolean animating;
	private boolean clockwise;

	protected MapRotateAnimation(NMapView mapView, NMapController mapController) {
		this.mapView = mapView;
		this.mapController = mapController;


		animating = false;
		clockwise = false;
		
		rotateAnimator = new TimedValueAnimator(new LinearInterpolator(), 250);
	}

	protected void setAngle(float angle) {
		this.angle = angle;
        // The origin matrix rotates about (0, 0) and is used for vectors; rotateMatrix rotates
        // about the view center and is used for screen points and the canvas.
        originRotateMatrix.setRotate(angle);
        if (!originRotateMatrix.invert(inverseOriginMatrix)) {
            Log.e("NMapRotateAnimation", "Singular matrix " + originRotateMatrix);
        }

        // The center is taken from the current view size, so applyAngle must be called again after
        // the view is resized.
        rotateMatrix.setRotate(this.angle, mapView.getWidth() / 2, mapView.getHeight() / 2);
		if (!rotateMatrix.invert(inverseRotateMatrix)) {
			Log.e("NMapRotateAnimation", "Singular matrix " + rotateMatrix);
		}

        mapView.postInvalidate();
	}

	protected float getAngle() {
		return angle;
	}

    protected void applyAngle() {
		setAngle(angle);
	}

    protected void startRotation(float newAngle, boolean clockwise) {
		// While a clockwise rotation is still running, any new rotation request is ignored.
		if (this.clockwise) {
			return;
		}
		float startAngle = this.angle;

		if (clockwise) {
            // The angle checked here is the current angle, not newAngle: if it is above 180 the
            // target becomes 360, otherwise newAngle is used as given.
            if (angle > 180) {
                newAngle = 360;
            }
		} else {
            // Counterclockwise moves both ends into (-180, 180]. For example, 350 to 10 becomes
            // -10 to 10, a 20-degree turn instead of 340.
            if (newAngle > 180) {
                newAngle -= 360;
            }
			if (startAngle > 180) {
                startAngle -= 360;
			}
		}

        rotateAnimator.setValues(startAngle, newAngle);
        rotateAnimator.start(true);
        animating = true;
		this.clockwise = clockwise;

        mapView.postInvalidate();
	}

	/**
	 * @param point {@link #angle} 만큼 회전된 좌표를 비회전 좌표계로 환산함
	 */
	protected void unrotatePoint(Point point) {
		tmpFloats[0] = point.x;
		tmpFloats[1] = point.y;
        inverseRotateMatrix.mapPoints(tmpFloats);
		// The results are truncated to int, so repeated round trips can lose up to 1 px.
		point.x = (int) tmpFloats[0];
		point.y = (int) tmpFloats[1];
	}

	/**
	 * @param point 비회전 좌표를 {@link #angle} 만큼 회전된 좌표계로 환산함
	 */
	protected void rotatePoint(Point point) {
		tmpFloats[0] = point.x;
		tmpFloats[1] = point.y;
        rotateMatrix.mapPoints(tmpFloats);
		point.x = (int) tmpFloats[0];
		point.y = (int) tmpFloats[1];
	}

	/**
	 * 캔버스에 회전 행렬을 적용함
	 */
	protected void applyToCanvas(Canvas canvas) {
        canvas.concat(rotateMatrix);
	}

	/**
	 * @param point 좌표를 원점 기준으로 회전함
	 */
	protected void rotatePointAroundOrigin(Point point) {
		tmpFloats[0] = point.x;
		tmpFloats[1] = point.y;
        originRotateMatrix.mapPoints(tmpFloats);
		point.x = (int) tmpFloats[0];
		point.y = (int) tmpFloats[1];
	}

	/**
	 * 단일 포인터 터치 이벤트의 좌표를 비회전 좌표계로 환산함
	 */
	protected void rotateTouchEvent(MotionEvent touchEvent) {
		if (ScaleSupport.getInstance().getPointerCount(touchEvent) == 1) {
			tmpFloats[0] = touchEvent.getX();
			tmpFloats[1] = touchEvent.getY();
            inverseRotateMatrix.mapPoints(tmpFloats);

			// Only single-pointer events are rewritten in place; multi-touch events keep their
			// screen coordinates.
			touchEvent.setLocation(tmpFloats[0], tmpFloats[1]);
		}
	}

	/**
	 * 벡터 값을 비회전 좌표계로 환산함 (geoInvert 이면 y 부호를 반전한 상태로 처리)
	 */
	protected void rotateGeoPoint(NGPoint geoPoint, boolean geoInvert) {
		if (geoInvert) {
			geoPoint.py = -geoPoint.py;
		}

		tmpPoint.x = geoPoint.px;
		tmpPoint.y = geoPoint.py;

		// Unrotating the origin as well and subtracting it cancels the translation of the
		// center-based matrix, leaving only the rotation of the vector.
		unrotatePoint(tmpPoint);
		final int tmpX = tmpPoint.x;
		final int tmpY = tmpPoint.y;

		tmpPoint.x = 0;
		tmpPoint.y = 0;

		unrotatePoint(tmpPoint);

		// 원점의 변환 결과를 빼서 이동 성분을 제거
		geoPoint.px = tmpX - tmpPoint.x;
		geoPoint.py = tmpY - tmpPoint.y;

		if (geoInvert) geoPoint.py = -geoPoint.py;
	}

	/**
	 * 좌표 배열을 원점 기준으로 회전함
	 */
	protected void rotateFloats(float[] points) {
        originRotateMatrix.mapPoints(points);
	}

	/**
	 * 벡터 값을 비회전 좌표계로 환산함 (geoInvert 이면 y 부호를 반전한 상태로 처리)
	 */
	protected void rotateIntPoint(int[] point, boolean geoInvert) {
		if (geoInvert) {
			point[1] = -point[1];
		}

		tmpPoint.x = point[0];
		tmpPoint.y = point[1];

		unrotatePoint(tmpPoint);
		final int tmpX = tmpPoint.x;
		final int tmpY = tmpPoint.y;

		tmpPoint.x = 0;
		tmpPoint.y = 0;

		unrotatePoint(tmpPoint);

		// 원점의 변환 결과를 빼서 이동 성분을 제거
		point[0] = tmpX - tmpPoint.x;
		point[1] = tmpY - tmpPoint.y;

		if (geoInvert) point[1] = -point[1];
	}

	/**
	 * @return clockwise 로 시작된 회전이 아직 끝나지 않았는지 여부
	 */
	protected boolean isClockwise() {
		return clockwise;
	}

	/*
	 * Private Utility Functions
	 */
	private boolean updateAnimation(long currentTime) {
		// While rotation is suspended, a clockwise animation is restarted every frame, so it does
		// not advance until rotation resumes.
		if (mapController.isMoving()) {
			if (clockwise) {
                rotateAnimator.start(true);
            }
			return false;
		}

		float angle;
		if (rotateAnimator.isExpired(currentTime)) {
			// The end value is applied once, on the first frame after the animation finishes;
			// later calls return false.
			if (animating == false) return false;

			animating = false;
			if (clockwise) {
				clockwise = false;
                // The auto-rotate layout is reset only when a clockwise rotation ends.
                mapView.resetAutoRotateLayout();
			}

			angle = rotateAnimator.getEndValue();
		} else {
			angle = rotateAnimator.getValue(currentTime);
		}

        setAngle(angle);

		return true;
	}

	protected boolean draw(Canvas canvas, NMapView mapView, long currentTime) {
		if (animating == false) return false;
        return updateAnimation(currentTime);
	}
}
