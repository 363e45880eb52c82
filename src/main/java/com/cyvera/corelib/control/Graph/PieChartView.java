/*
 * Draws a pie chart inside the area set by setGeometry, with slices drawn in list order, starting
 * at the top and going clockwise. Each slice's angle is its count divided by the total given to
 * setData, times 360. Every slice is filled with its item's color and then outlined. setnPoint and
 * setFalsePoint choose between drawing the whole list and only its first m_nSize items.
 */
package com.cyvera.corelib.control.Graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import java.util.List;

public class PieChartView extends View {
	private static final int WAIT = 0;
	private static final int IS_READY_TO_DRAW = 1;
	private static final int IS_DRAW = 2;
	/**
	 * Start angle in degrees; -90 puts the first slice at the top of the circle.
	 */
	private static final float START_INC = -90F;
	
    private Paint mBgPaints   = new Paint();
    private Paint mLinePaints   = new Paint();
    
    private List<PieDetailsItem> mDataArray;
    private float mStart;
    private float mSweep;
    private int mWidth;
    private int mHeight;
    private int mGapLeft;
    private int mGapRight;
    private int mGapTop;
    private int mGapBottom;
    /**
     * State values go from WAIT or IS_READY_TO_DRAW, set by setData, to IS_DRAW after a draw.
     */
    private int mBgColor;
    private int mState = WAIT;
    public boolean m_bPoint = true;
    public int  m_nSize = 0;
    public int  ArraySize = 0;
	private double m_nPercent;
    private float     mMaxConnection;
    
    /**
     * Clamps the index to the list: -1 gives the first item's color, and an index past the end
     * gives the last item's color.
     */
    public int getColorValue(int index ){
		if( mDataArray==null )
			return 0;
		
		if( index<0 ){
			return mDataArray.get(0).Color;
		}else if( index>=mDataArray.size() ){
			return mDataArray.get(mDataArray.size()-1).Color;
		}else{
			return mDataArray.get(index).Color;
		}
    }

    public PieChartView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
	   	Log.e("OnDraw", "--------onDraw 실행-----------");
    	if( mDataArray==null ){
    		return;
    	}
		super.onDraw(canvas);
		mBgPaints.setAntiAlias(true);
		mBgPaints.setStyle(Paint.Style.FILL);
		mBgPaints.setColor(0x88FF0000);
		mBgPaints.setStrokeWidth(0.5F);
		
		mLinePaints.setAntiAlias(true);
		mLinePaints.setStyle(Paint.Style.STROKE);
		mLinePaints.setColor(0xff000000);
		mLinePaints.setStrokeWidth(0.5F);
    	
		// Until setGeometry runs, every size and gap is zero, so this oval has no area.
		RectF f = new RectF(mGapLeft, mGapTop, mWidth - mGapRight, mHeight - mGapBottom);
		
      mStart = START_INC;
      
      // A full-circle outline goes under the slices whenever the list has items.
      if(mDataArray.size() >0)
		  canvas.drawArc(f, mStart, 360, true, mLinePaints);
      
    	if( m_bPoint==false ){
    		for (int i = 0; i < m_nSize; i++) {
  			  PieDetailsItem item = mDataArray.get(i);
  			  mBgPaints.setColor(item.Color);
  			  // Example: count 25 with total 100 gives a 90-degree slice, and the next slice
  			  // starts where this one ends.
  			  mSweep = item.Count / mMaxConnection * 360F;
  			  canvas.drawArc(f, mStart, mSweep, true, mBgPaints);
  			  
  			  // Slices with a count of zero or less get a white outline; the rest get black.
  			  if(item.Count <= 0){
  				  mLinePaints.setColor(0xFFFFFFFF);
  			  }else{
  				  mLinePaints.setColor(0xFF000000);
  			  }
  			  
  			  canvas.drawArc(f, mStart, mSweep, true, mLinePaints);
  			  mStart = mStart + mSweep;
  			  Log.e("mDataArray.size()",""+Integer.toString(mDataArray.size()));
  		}    		
    	}else{
    		for (int i = 0; i < mDataArray.size(); i++) {
    			PieDetailsItem item = mDataArray.get(i);
    			mBgPaints.setColor(item.Color);
    			mSweep = item.Count / mMaxConnection * 360F;
    			canvas.drawArc(f, mStart, mSweep, true, mBgPaints);
    			
    			if(item.Count <= 0){
    				mLinePaints.setColor(0xFFFFFFFF);
    			}else{
    				mLinePaints.setColor(0xFF000000);
    			}
    			
    			canvas.drawArc(f, mStart, mSweep, true, mLinePaints);
    			mStart = mStart + mSweep;
    			Log.e("mDataArray.size()",""+Integer.toString(mDataArray.size()));
    		}
    	}

		mState = IS_DRAW;
	   	Log.e("OnDraw", "--------onDraw 끝-----------");
    }
    
    public void setData(List<PieDetailsItem> DataArray , float maxConnection){
        	mDataArray = DataArray;
        	mMaxConnection = maxConnection;
        	
        	// With m_bPoint off, the state goes back to WAIT; otherwise it becomes ready to draw.
        	if( m_bPoint==false ){
        		mState = WAIT;
        	}else{
            	mState = IS_READY_TO_DRAW;
        	}
    }
    
    public void setGeometry(int width, int height , int left , int right, int top, int bottom) {
		mWidth = width;
		mHeight = height;
		mGapLeft = left;
		mGapRight = right;
    	mGapTop = top;
		mGapBottom = bottom;
	}
    
    public void setState(int state) {
		mState = state;
	}
    
    public void setnPoint(boolean bPoint){
		m_bPoint = bPoint;
	}
	
    public void setFalsePoint(boolean bPoint, int nSize){
  		m_bPoint = bPoint;
  		m_nSize = nSize;
  	}
}
