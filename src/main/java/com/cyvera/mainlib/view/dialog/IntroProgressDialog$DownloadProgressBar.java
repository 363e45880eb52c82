/*
 * Draws a horizontal progress bar from two images loaded through ResourceManager. The background
 * image fills the view, and the fill image is drawn over it, clipped on the right. updateBounds
 * first maps the image-space insets to view pixels, then updateClip places the right edge between
 * them in proportion to progress over max. Size changes, setMax and setProgress each recompute the
 * clip and post a redraw.
 */
package com.cyvera.mainlib.view.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.norsania.mi.ocr.ResourceManager;

public class IntroProgressDialog$DownloadProgressBar extends View {
	
	private Drawable backgroundDrawable;
	private Drawable progressDrawable;
	
	private int max = 100;
	private int progress = 0;
	private int startInset = 0; // progress bar의 시작 x 위치 좌표 - 이미지 기준으로 계산
	private int endInset = 0; // progress bar의 종료 x 위치 좌표 - 이미지 기준으로 계산
	
	private int startX = 0;		// progress bar의 시작 x 위치 좌표
	private int clipWidth = 0;	// progress bar가 clip된 width
	private int endX = 0;		// progress bar의 종료 x 위치 좌표
	
	public IntroProgressDialog$DownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initDrawable(context);
	}

	/**
	 * clipWidth holds an absolute x coordinate, not a width. With startX 10, endX 280, progress 50
	 * and max 100, the edge is 10 + 50*270/100 = 145. A non-positive progress, max or span pins it
	 * at startX.
	 */
	private void updateClip()
	{
		int totalWidth = endX - startX;
		int incWidth = 0;
		
		if (progress <= 0)
		{
			clipWidth = startX;
			return;
		}
		
		if (max <= 0)
		{
			clipWidth = startX;
			return;
		}
		
		if (totalWidth <= 0)
		{
			clipWidth = startX;
			return;
		}

		incWidth = progress * totalWidth / max;
		
		clipWidth = startX + incWidth;
	}
	
	private void updateBounds()
	{
		startX = 0;
		endX = 0;
		clipWidth = 0;
		
		int width = getWidth();			// 전체 너비
		
		if (width > 0 && progressDrawable != null)
		{
			int bgWidth = progressDrawable.getIntrinsicWidth();	// progress 이미지 너비
			
			if (bgWidth > 0)
			{
				// The insets are measured in the fill image's own pixels and scaled to the view.
				// For a 600 pixel image in a 300 pixel view, insets of 20 and 40 give startX 10
				// and endX 280.
				startX = startInset * width / bgWidth;
				endX = (bgWidth - endInset) * width / bgWidth;
			}
		}
	}
	
	public void clean()
	{
		ResourceManager.removeImage("intro_loadingbar_bg");
		ResourceManager.removeImage("intro_loadingbar");
		backgroundDrawable = null;
		progressDrawable = null;
	}
	
	public void incProgress(int inc)
	{
		setProgress(progress + inc);
	}
	
	public void initDrawable(Context context)
	{
		backgroundDrawable = ResourceManager.getSingleImage("intro_loadingbar_bg");
		progressDrawable = ResourceManager.getSingleImage("intro_loadingbar");
		// Inside the constructor the view is not yet measured, so the sizes here are 0; the real
		// bounds are set later by onSizeChanged.
		applySize(getWidth(), getHeight());
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		
		if (backgroundDrawable != null)
			backgroundDrawable.draw(canvas);
		
		if (progressDrawable != null)
		{
			// Even at zero progress, the part of the fill image left of startX stays visible.
			canvas.clipRect(0, 0, clipWidth, getHeight());
			progressDrawable.draw(canvas);
		}
		
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		applySize(w, h);
	}

	private void applySize(int w, int h) {
		if (backgroundDrawable != null)
			backgroundDrawable.setBounds(0, 0, w, h);
		
		if (progressDrawable != null)
			progressDrawable.setBounds(0, 0, w, h);
		
		updateBounds();
		updateClip();
	}

	public void setMax(int value)
	{
		max = value;
		updateBounds();
		updateClip();
		postInvalidate();
	}
	
	public void setProgress(int value)
	{
		progress = value;
		updateClip();
		postInvalidate();
	}
}
