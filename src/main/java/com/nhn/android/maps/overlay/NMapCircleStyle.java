package com.nhn.android.maps.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlay;
import com.nhn.android.maps.NMapOverlayItem;

/**
 * 원의 외형 스타일 클래스
 */
public class NMapCircleStyle {
	
	/**
	 * 점선 간격 배열
	 */
	private static final float[] dashIntervals = {6.67f, 3.33f};

	private final Paint strokePaint;
	private final Paint fillPaint;
	
	private float strokeWidthPx;
	
	private DashPathEffect dashPathEffect;

	private final Drawable circleImage;
	
	/**
	 * 선의 유형 (실선)
	 */
	private static final int LINE_TYPE_SOLID = 1;
	
	/**
	 * 선의 유형 (점선)
	 */
	private static final int LINE_TYPE_DASH = 2;
	
	/**
	 * 선 유형
	 */
	private int lineType;
	
	/**
	 * density
	 */
	private final float density;
	
	
	/**
	 * 생성자
	 * 
	 * @param context
	 *            Context 객체
	 * @param id
	 *            Res ID
	 */
	public NMapCircleStyle(Context context, int id) {
		if (context == null) {
			throw new IllegalArgumentException(
					"NMapCircleStyle cannot be created without instances of context.");
		}

		// Image-based styles have no paints, so density is fixed at 1 and the stroke and fill
		// setters have no effect.
		this.density = 1;
		this.fillPaint = null;
		this.strokePaint = null;
		this.circleImage = context.getResources().getDrawable(id);

		if (this.circleImage == null) {
			throw new IllegalArgumentException(
					"NMapCircleStyle cannot be created without instances of marker.");
		}

		// A drawable without bounds is centered on its anchor point so drawAt places it over the
		// circle center.
		if (this.circleImage.getBounds().isEmpty()) {
			NMapOverlayItem.boundCenter(this.circleImage);
		}
	}

	/**
	 * 생성자
	 * 
	 * @param context
	 *            Context 객체
	 */
	public NMapCircleStyle(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"NMapCircleStyle cannot be created without instances of context.");
		}

		// Stroke width and dash intervals are given in dp and scaled by the screen density.
		density = context.getResources().getDisplayMetrics().density;

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);

		// Alpha 0x7f out of 255 is about 50% opacity; setAlpha after setColor replaces the alpha
		// in the color.
		setFillColor(Color.WHITE, 0x7f); /* 50% */

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);

		// 6 dp, for example 18 px at density 3.
		setStrokeWidth(6);
		setStrokeColor(0xff0f88fd, 0xff);
		
		lineType = LINE_TYPE_SOLID;
		// Dash is 6.67 dp on and 3.33 dp off, scaled by density, for example 20 px and 10 px at
		// density 3; the phase is 1.
		dashPathEffect = new DashPathEffect(
				new float[] {dashIntervals[0] * density, dashIntervals[1] * density}, 1);

		this.circleImage = null;
	}

	/**
	 * 생성자
	 * 
	 * @param markerDrawable
	 *            원 마커 이미지의 Drawable 객체
	 * 
	 * @see android.graphics.drawable.Drawable
	 */
	public NMapCircleStyle(Drawable markerDrawable) {
		if (markerDrawable == null) {
			throw new IllegalArgumentException(
					"NMapCircleStyle cannot be created without instances of marker.");
		}
		
		this.density = 1;
		this.fillPaint = null;
		this.strokePaint = null;
		this.circleImage = markerDrawable;

		if (this.circleImage.getBounds().isEmpty()) {
			NMapOverlayItem.boundCenter(this.circleImage);
		}
	}

	/**
	 * 원을 그리기
	 * 
	 * @param canvas
	 * 				canvas
	 * @param cntX
	 * 				원 중심의 x축 좌표
	 * @param cntY
	 * 				원 중심의 y축 좌표
	 * @param radius
	 * 				원의 반지름
	 */
	public void drawCircle(Canvas canvas, float cntX, float cntY, float radius)
	{
		// An image style ignores radius and draws the drawable at the rounded center.
		if (circleImage != null) {
			NMapOverlay.drawAt(canvas, circleImage, Math.round(cntX), Math.round(cntY), false);
		} else {
			// The effect is reapplied on every draw so lineType and setDashPathEffect changes take
			// effect; any value other than 2 draws solid.
			strokePaint.setPathEffect(lineType == LINE_TYPE_DASH ? dashPathEffect : null);
			
			// Fill is drawn before stroke so the outline stays on top.
			canvas.drawCircle(cntX, cntY, radius, fillPaint);
			canvas.drawCircle(cntX, cntY, radius, strokePaint);
		}
	}
	
	/**
	 * 원 이미지의 여부
	 * 
	 * @return 원 이미지 있으면 true, 없으면 false
	 */
	public boolean hasCircleImage() {
		return circleImage != null;
	}

	/**
	 * 점선 효과 설정
	 * 
	 * @param effect
	 * 				점선 효과
	 * 
	 * @see android.graphics.DashPathEffect
	 */
	public void setDashPathEffect(DashPathEffect effect) {
		this.dashPathEffect = effect;
	}
	
	/**
	 * 원의 채색
	 * @param color
	 * 				색상 정보
	 * @param alpha
	 * 				불투명도 (0 ~ 255)
	 */
	public void setFillColor(int color, int alpha) {
		if (fillPaint != null) {
			fillPaint.setColor(color);
			fillPaint.setAlpha(alpha);
		}
	}
	
	/**
	 * 선유형 설정
	 * 
	 * @param lineType
	 * 				선유형 (1: 실선, 2: 점선)
	 */
	public void setLineType(int lineType) {
		this.lineType = lineType;
	}
	
	/**
	 * 선 색상 설정 
	 * 
	 * @param color
	 * 				색상 정보
	 * @param alpha
	 * 				불투명도 (0 ~ 255)
	 */
	public void setStrokeColor(int color, int alpha) {
		if (strokePaint != null) {
			strokePaint.setColor(color);
			strokePaint.setAlpha(alpha);
		}
	}
	
	/**
	 * 선의 두께를 조정
	 * 
	 * @param width
	 * 				화면 밀도를 곱하기 전의 두께
	 */
	public void setStrokeWidth(float width) {
		// The width is stored even when there is no stroke paint.
		strokeWidthPx = width * density;
		
		if (strokePaint != null) {
			strokePaint.setStrokeWidth(strokeWidthPx);
		}
	}
}
