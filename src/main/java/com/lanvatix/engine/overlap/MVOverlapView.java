/*
 * Hosts one child view between two edge strips drawn just outside its left and right edges.
 * setView stores the child's width and height, adds the child and calls recalcLayout, which places
 * the strips and child through margin layout params. onChangedSize later copies the child's height
 * onto both strips. The panel's horizontal position lives in its own leftMargin, and dispatchDraw
 * paints one-pixel border lines over the children. onDestroy notifies the listener, then releases
 * the strips and references, so the instance is not meant to be used afterwards.
 */
package com.lanvatix.engine.overlap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.DataUtils;

public class MVOverlapView extends FixedLayout {
	public BorderView leftBorder, rightBorder;
	public View view;
	
	public int nFormWidth;
	public int nOwnerWidth;
	public int nAnimationEndXPos;
	public int screenHeight;
	
	public String cashKey;
	
	public int nFixedLeftPos;

	/**
	 * BORDER_WIDTH is each strip's layout width and DRAW_WIDTH the width painted inside it; both
	 * are static, so a change affects every instance the next time it lays out or draws.
	 */
	public static int BORDER_WIDTH = 20;
	public static int DRAW_WIDTH   = 20; 

	private int borderColor = Color.rgb( 0x8a, 0x8a, 0x8a );
	public Point positionAtTouchBegan = new Point();
	public OnDestroyListener mOnDestroyListener;
	
	public boolean isShadow;
	private Paint paint;
	
	// border option
	private boolean leftBorderShow = true;
	private boolean rightBorderShow = true;
	
	public interface OnDestroyListener {
		boolean onDestroy(MVOverlapView instance);
	}
	public int getAniDuration() {
		return 100;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// onDestroy nulls paint, so after destruction the children still draw but the border lines
		// are skipped.
		if(paint == null)	return;
		
		paint.setColor(borderColor);
		// The lines are drawn after super.dispatchDraw so they sit on top of the children; with
		// width 300 the right line covers x 299 to 300 and the left line x 0 to 1.
		if (leftBorderShow)
			canvas.drawRect(0, 0, 1, getHeight(), paint);
		if (rightBorderShow) 
			canvas.drawRect(getWidth()-1, 0, getWidth(), getHeight(), paint);

	}

	public int getXPosition()
	{
		// The cast assumes the parent supplied MarginLayoutParams; any other params type throws
		// ClassCastException.
		FixedLayout.MarginLayoutParams rParams = (FixedLayout.MarginLayoutParams)this.getLayoutParams();
		return rParams.leftMargin;
	}
	
	public void onChangedSize() {
		// The constructor always creates the strips, so this returns early only after onDestroy;
		// view must already be set by setView because its height is read.
		if(leftBorder == null) return;
		ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) this.view
				.getLayoutParams();
		ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) this.leftBorder
				.getLayoutParams();
		leftParams.height = viewParams.height;
		leftBorder.setLayoutParams(leftParams);
		ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) this.rightBorder
				.getLayoutParams();
		rightParams.height = viewParams.height;
		rightBorder.setLayoutParams(rightParams);
	}
	
	public void onClose()
	{
	}
	
	public void onReloaded(String key)
	{
	}
	
	public void onDestroy()
	{
		// The listener runs before any field is cleared, so it can still read the instance; its
		// return value is ignored, and clearing it stops a second onDestroy from notifying again.
		if(this.mOnDestroyListener != null)
			this.mOnDestroyListener.onDestroy(this);
		this.mOnDestroyListener = null;
		if(this.leftBorder != null)
			this.leftBorder.destroy();
		this.leftBorder = null;
		if(this.rightBorder != null)
			this.rightBorder.destroy();
		this.rightBorder = null;
		this.paint = null;
		this.cashKey = null;
		this.view = null;
		this.positionAtTouchBegan = null;
		DataUtils.unbindDrawables(this);
		return;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@SuppressWarnings("deprecation")
	protected void recalcLayout() {
		// Requires setView first, since view is read below. A margin of -BORDER_WIDTH + 1 (-19 for
		// 20) spans x -19 to 1, overlapping the child by one pixel.
		ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) this.leftBorder
				.getLayoutParams();
		leftParams.leftMargin = -BORDER_WIDTH + 1;
		leftParams.topMargin = 0;
		leftParams.width = BORDER_WIDTH;
		leftParams.height = screenHeight;
		leftBorder.setLayoutParams(leftParams);
		
		ViewGroup.MarginLayoutParams viewParams = (ViewGroup.MarginLayoutParams) this.view
				.getLayoutParams();
		viewParams.leftMargin = 0;
		viewParams.topMargin = 0;
		viewParams.width = nFormWidth;
		viewParams.height = screenHeight;
		view.setLayoutParams(viewParams);

		ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) this.rightBorder
				.getLayoutParams();
		// With nFormWidth 300 the right strip spans x 299 to 319, again one pixel over the child.
		rightParams.leftMargin = nFormWidth - 1;
		rightParams.topMargin = 0;
		rightParams.width = BORDER_WIDTH;
		rightParams.height = screenHeight;
		rightBorder.setLayoutParams(rightParams);
	}
	
	public MVOverlapView(Context context) {
		super(context);
		this.setBackgroundColor(0x00000000);
		// Clipping is turned off so the strips placed at negative or past-width margins stay
		// visible outside the panel.
		this.setClipChildren(false);
		this.setClipToPadding(false);
		
		leftBorder = new BorderView(context, 0);
		this.rightBorder = new BorderView(context, 1);
		this.addView(leftBorder);
		this.addView(rightBorder);
		
		paint = new Paint();
	}
	
	private class BorderView extends TextView {
		// 0 = left, 1 = right
		private int side;
		private int color;
		private Paint paint = new Paint();
		private Drawable image;
		public BorderView(Context context, int side) {
			super(context);
			this.side = side;
			if(side == 0)
				image = getImageDrawable("leftslide");
			else
				image = getImageDrawable("rightslide");
			this.setBackgroundColor(0x00000000);
		}
		
		public void setShowState(boolean isTop)
		{
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Both are null after destroy, and image is also null when the named drawable does not
			// exist.
			if(image == null || paint == null)	return;
			
			// Either side fills the rect from x 0 to DRAW_WIDTH across the strip's full height,
			// first with paint and then with the image.
			Rect bounds = new Rect();
			if(side == 0) {
				bounds.left = 0;
				bounds.right = DRAW_WIDTH;
			} else {
				bounds.left = 0;
				bounds.right = DRAW_WIDTH;
			}
			bounds.top = 0;
			bounds.bottom = getHeight();
			canvas.save();
			paint.setColor(color);
			canvas.drawRect(bounds, paint);
			
			image.setBounds(bounds);
			image.draw(canvas);
			canvas.restore();
		}
		
		// Looks up a drawable by resource name; null if it does not exist
		public Drawable getImageDrawable(String imageName)
		{
			Resources resources = this.getContext().getResources();
			final int resourceId = resources.getIdentifier(imageName, "drawable",
					this.getContext().getPackageName());
			// getIdentifier returns 0 when the app package has no drawable with that name.
			if(resourceId == 0)
				return null;
			
			return resources.getDrawable(resourceId);
		}
		
		public void destroy() {
			this.paint = null;
			this.image = null;
		}
	}

	public void setBorderColor(int color)
	{
		this.borderColor = color;
	}
	public void setLeftBorderShow (boolean isShow)
	{
		this.leftBorderShow = isShow;
	}
	public void setRightBorderShow (boolean isShow)
	{
		this.rightBorderShow = isShow;
	}

	public void setOnDestroyListener(OnDestroyListener l) {
		mOnDestroyListener = l;
	}
	
	/**
	 * The child is added after the two strips, so where they overlap it draws above them.
	 */
	public void setView(View view, int width, int height) {
		this.nFormWidth = width;
		this.screenHeight = height;
		this.view = view;
		this.addView(view);
		this.recalcLayout();
	}
	
	/**
	 * A zero-duration AlphaAnimation with fillAfter holds the panel at 50% or full opacity until
	 * another animation replaces it; it changes drawing only, not the view's alpha property.
	 */
	public void setShowState(boolean isShadow) {
		this.leftBorder.setShowState(isShadow);
		Animation animation;
		if(isShadow)
		{
			animation = new AlphaAnimation(0.5f, 0.5f);
			animation.setDuration(0);
			animation.setFillAfter(true);
			this.startAnimation(animation);
		}
		else
		{
			animation = new AlphaAnimation( 1.0f, 1.0f );
			animation.setDuration(0);
			animation.setFillAfter(true);
			this.startAnimation(animation);
		}
	}
	
	public void setXPosition( int leftXPos )
	{
		FixedLayout.MarginLayoutParams rParams = (FixedLayout.MarginLayoutParams)this.getLayoutParams();
		rParams.leftMargin = leftXPos;
		// Setting the params back is what triggers a relayout with the new margin.
		this.setLayoutParams(rParams);
	}

	public void setXPositionAnimation( int leftXPos )
	{
		// The target is recorded in nAnimationEndXPos, then the panel moves there at once through
		// setXPosition.
		this.nAnimationEndXPos = leftXPos;
		this.setXPosition(leftXPos);
	}

}
