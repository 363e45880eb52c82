/*
 * Subclass of MVOverlapView whose methods forward to the base class, adding a fixed animation
 * duration and a way to record the end X position of a slide before moving there.
 */
package com.cyvera.mainlib.view.overlap;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lanvatix.engine.overlap.MVOverlapView;

public class OverlapView extends MVOverlapView {

	/**
	 * Also used by RotateItemView as its tick period and to set how far ahead of the clock each
	 * tick is placed.
	 */
	public static final int ANI_DUERATION		= 100;// animation duration, ms
	
	public OverlapView(Context context) {
		super(context);
	}

	public void setView(View view,int viewWidth,int viewHeight)
	{
		super.setView(view, viewWidth, viewHeight);
	}
	
	/**
	 * Stores the target in the inherited end position, then applies it at once.
	 */
	public void setXPositionAnimation(int nXPos)
	{
		nAnimationEndXPos = nXPos;
		setXPosition(nAnimationEndXPos);
	}
	
	public void setShowState(boolean bShow)
	{
		super.setShowState(bShow);
	}
	
	public int getAniDuration()
	{
		return ANI_DUERATION;
	}
	
	protected void recalcLayout()
	{
		super.recalcLayout();
	}

	protected void dispatchDraw(Canvas canvas) 
	{
		super.dispatchDraw(canvas);
	}

	public void onClose()
	{
		super.onClose();
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}

	public void onReloaded(String strWorkingID)
	{
		super.onReloaded(strWorkingID);
	}
}
