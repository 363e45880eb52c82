/*
 * Draws a bar chart with a value scale on the right, using a list of items whose counts set bar
 * heights and whose colors fill the bars. setData keeps the running minimum, maximum and largest
 * magnitude of counts across calls. onDraw uses the minimum to choose a scale that starts at zero
 * or one mirrored around zero, and the largest magnitude to choose the scale's top value. setClear
 * resets the running values and can hide the chart; setnPoint and setFalsePoint choose between
 * drawing the whole list and only its first m_nSize items.
 */
package com.cyvera.corelib.control.Graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.cyvera.corelib.control.MaskInfo;

import java.util.List;

public class BarChartView extends View {
	
	PieDetailsItem Item;
	private Paint paint   = new Paint();
	
	private List<PieDetailsItem> mDataArray;
	private List<PieDetailsItem> mDataTemp;
	
	public float  colwidth;
	
	public static boolean BAR = true;
	public static boolean LINE = false;
	
	/**
	 * Running values from setData: Temp1 is the largest count, Temp3 the smallest and Temp5 the
	 * largest magnitude; Temp2, Temp4 and Temp6 hold the newest candidate.
	 */
	float Temp1 , Temp2 , Temp3, Temp4, Temp5, Temp6;
	int first=0;
	
	float     mMaxConnection;
	
	/**
	 * Number of setData calls since setClear; each call reads the item at index nI-1, so the list
	 * must have at least nI items.
	 */
	int nI=0;
	public boolean m_bPoint = true;
	public boolean m_bClear = false;
	public int  m_nSize = 0;
	
	public BarChartView(Context context ) {
		super(context );
	}
	
	MaskInfo m_oMaskInfo;
	@Override
	protected void onDraw(Canvas canvas) {
		
		float Height, Width;
		float Size;
		
		if( mDataArray==null ){
			return;
		}
		
		if( m_bClear ){
			return;
		}
		
		super.onDraw(canvas);
		Log.e("onDraw", "---------onDraw 시작---");
		Height = getHeight();
		Width = getWidth()-1;
		// The smallest count decides the layout: zero or above gives a scale from 0 up, below zero
		// gives a scale from the top value down to its negative.
		Size = Temp3;
		int margin = 40;
		int height = (int)Height;
		int width = (int)Width;
		// The largest magnitude is reused from here on as the value the scale must reach.
		Height = Math.abs(Temp5);
		Log.e("Temp5", ""+Temp5);
		paint.setTextAlign(Paint.Align.LEFT);
		
		String[] horlabels;
		int nIndexRange;
		float nIndexHeight;
		int nIndexCount;
		String sIndexTmp;
		
		sIndexTmp = Integer.toString((int)Height);
		Log.e("sIndexTmp",""+Height);
		Log.e("sIndexTmp.length()",""+sIndexTmp.length());
		nIndexHeight = height-margin-20;
		// The top value starts at the next power of ten above the magnitude's digit count, then
		// halves while it exceeds twice the magnitude. Example: 357 has three digits, giving 1000,
		// which halves to 500 and stops, since 500 is not more than 714.
		nIndexRange = (int) Math.pow( (double)10 , sIndexTmp.length() );
		Log.e("(float) Math.pow(10, nIndexRange)",""+nIndexRange);
		// Label count first allows one label per 32 pixels of plot height, capped at the top value
		// and raised to at least 1.
		nIndexCount = ((int)nIndexHeight/32);
		while( (nIndexRange - Height)> Height ){
			nIndexRange = nIndexRange/2;
		};
		
		if( nIndexRange-Height < 0 ){
			nIndexRange = nIndexRange +1;
		}
		
		if(nIndexCount>nIndexRange){
			nIndexCount = nIndexRange;
		}
		
		Log.e("nIndexRange",""+nIndexRange);
		Log.e("nIndexHeight",""+nIndexHeight);
		Log.e("nIndexCount",""+nIndexCount);
		
		if( nIndexCount==0 ){
			nIndexCount = 1;
		}
		
		if( Size>=0 ){
			// Raises the count until it divides the top value evenly, then adds one label for
			// zero. Example: height 400 gives 340/32 = 10; 500 % 10 is 0, so 11 labels: 500, 450,
			// ... 0.
			while( nIndexRange%nIndexCount!=0 && nIndexRange>=nIndexCount ){
				nIndexCount++;
			}
			nIndexCount = nIndexCount+1;
		}else{
			// The mirrored scale spans twice the top value, and an odd count keeps zero in the
			// middle. Example: top 500 with 10 gives 11 labels stepping by 100 from 500 to -500.
			while((nIndexRange*2)%nIndexCount!=0 && nIndexRange>=nIndexCount ){
				nIndexCount++;
			}
			nIndexCount = nIndexCount+1;
			
			if( nIndexCount%2==0 || nIndexRange == 2 ){
				nIndexCount = (nIndexCount*2)-1;
			}
		}
		
		Log.e("nIndexRange",""+nIndexRange);
		Log.e("nIndexCount",""+nIndexCount);
		
		m_oMaskInfo = new MaskInfo(); 
		m_oMaskInfo.setMaskInfo("0,0,,,0,,0,1,1");
		
		horlabels= new String[nIndexCount];
		horlabels[0]= m_oMaskInfo.getMaskData(Integer.toString(nIndexRange));
		int nIndexValue;
		
		if( Size>=0 ){
			nIndexValue = nIndexRange;
			for( int i=1; i<nIndexCount; i++ ){
				nIndexValue = nIndexValue - nIndexRange/(nIndexCount-1);
				// When the smallest count and the largest magnitude are both zero, the labels are
				// replaced by the fixed pair 10 and 0.
				if(Size == 0 && Height == 0 )
				{
					horlabels = new String[] {"10","0"};
					
				}else
				{
					horlabels[i] =  m_oMaskInfo.getMaskData(Integer.toString(nIndexValue));
					
				}
				Log.e("nIndexValue",""+nIndexValue);
			}
		}else if( Size<0 ){
			nIndexValue = nIndexRange;
			for( int i=1; i<nIndexCount; i++ ){
				nIndexValue = nIndexValue - (nIndexRange*2/(nIndexCount-1));
				horlabels[i]= m_oMaskInfo.getMaskData(Integer.toString(nIndexValue));
				Log.e("nIndexValue",""+nIndexValue);
			}
		}
		paint.setColor(Color.GRAY);
		
		int graphwidth = width-margin;
		int graphheight = height-margin;
		int startx = 0;
		int starty = 20;
		// Vertical axis line, 80 pixels in from the right edge, with labels drawn just to its
		// right.
		canvas.drawLine(graphwidth-40, height-20, 
								graphwidth-40, 20, paint);
		
		for(int i=0;i<horlabels.length;i++){
			
			paint.setColor(Color.GRAY);		
			
			// Labels are spread evenly from y = 20 down to the bottom of the plot area.
			float x =  starty + (((float)graphheight/(horlabels.length-1))*i);
			Log.e("horlabelsTmp[i]",""+horlabels[i]);
			// The label reading 0 gets a gridline across the whole plot as the baseline; every
			// other label gets only a short tick.
			if( horlabels[i].equals("0") ){
				canvas.drawLine(startx + 5, x, 
									  startx + graphwidth - margin + 5, x, paint);
			}else{
				canvas.drawLine(startx + graphwidth - margin - 5, x, 
						startx + graphwidth - margin + 5, x, paint);
			}
			paint.setColor(Color.GRAY);
			canvas.drawText(horlabels[i], startx + graphwidth-margin +10 , x + 5, paint);
	   }
		
		
		if( m_bPoint==false ){
			// Each item gets an equal column, and its bar fills the middle half, from one quarter
			// to three quarters of the column width.
			colwidth = (Width - margin - 40)/m_nSize;
			if( Size>=0 ){
				for(int i=0;i<m_nSize;i++){
					Item = mDataArray.get(i);
					
					// Bar height is the count's share of the top value times the plot height.
					// Example: count 250, top 500, plot 360 gives 180 pixels, so the top edge is
					// 20 + 360 - 180 = 200.
					Height = (Item.Count-0)/nIndexRange*graphheight;
						
					paint.setColor(Item.Color);
					
					if( Item.Count>0 ){
						canvas.drawRect(i*colwidth+(colwidth/4), starty - Height+graphheight , i*colwidth+(colwidth-(colwidth/4)),
								height-19, paint);
					}else if( Item.Count==0 ){
						canvas.drawRect(i*colwidth+(colwidth/4),starty + graphheight, i*colwidth+(colwidth-(colwidth/4)),
								height-19, paint);
					}
				}
			}else{
				for(int i=0;i<m_nSize;i++){
					Item = mDataArray.get(i);
					paint.setColor(Item.Color);
					
					if( Item.Count>0 ){
						// On the mirrored scale, zero sits at half the view height; positive bars
						// rise from there and negative bars hang below it.
						canvas.drawRect(i*colwidth+(colwidth/4), starty - ((graphheight/2F)*((Item.Count-0)/nIndexRange))+(graphheight/2F), i*colwidth+(colwidth-(colwidth/4)),
								(height+1)/2F, paint);
					}else if( Item.Count==0 ){
						canvas.drawRect(i*colwidth+(colwidth/4), starty - (graphheight*((Item.Count-0)/nIndexRange))+(graphheight/2F), i*colwidth+(colwidth-(colwidth/4)),
								(height+1)/2F, paint);
					}else if( Item.Count<0){
						canvas.drawRect(i*colwidth+(colwidth/4), (height+1)/2F, i*colwidth+(colwidth-(colwidth/4)),
								starty - ((graphheight/2F)*((Item.Count-0)/nIndexRange))+(graphheight/2F), paint);
					} 
				}
			}
		}else{
			colwidth = (Width - margin - 40)/(mDataArray.size());
			if( Size>=0 ){
				for(int i=0;i<mDataArray.size();i++){
					Item = mDataArray.get(i);
					
					Height = (Item.Count-0)/nIndexRange*graphheight;

					paint.setColor(Item.Color);
					
					if( Item.Count>0 ){
						canvas.drawRect(i*colwidth+0+(colwidth/4), starty - Height+graphheight , i*colwidth+0+(colwidth-(colwidth/4)),
								height-19, paint);
					}else if( Item.Count==0 ){
						canvas.drawRect(i*colwidth+0+(colwidth/4),starty + graphheight, i*colwidth+0+(colwidth-(colwidth/4)),
								height-19, paint);
					}
				}	
			}else{
				for(int i=0;i<mDataArray.size();i++){
					Item = mDataArray.get(i);
					paint.setColor(Item.Color);
					
					if( Item.Count>0 ){
						canvas.drawRect(i*colwidth+0+(colwidth/4), starty - ((graphheight/2F)*((Item.Count-0)/nIndexRange))+(graphheight/2F), i*colwidth+0+(colwidth-(colwidth/4)),
								(height+1)/2F, paint);
					}else if( Item.Count==0 ){
						canvas.drawRect(i*colwidth+0+(colwidth/4), starty - (graphheight*((Item.Count-0)/nIndexRange))+(graphheight/2F), i*colwidth+0+(colwidth-(colwidth/4)),
								(height+1)/2F, paint);
					}else if( Item.Count<0){
						canvas.drawRect(i*colwidth+0+(colwidth/4), (height+1)/2F, i*colwidth+0+(colwidth-(colwidth/4)),
								starty - ((graphheight/2F)*((Item.Count-0)/nIndexRange))+(graphheight/2F), paint);
					} 
				}
			}
		}
		
		Log.e("onDraw", "---------onDraw 끝---");
	}
	
	/**
	 * Resetting the call count makes the next setData restart the running values from that list's
	 * first item.
	 */
	public void setClear( boolean bClear ){
		nI = 0;
		m_bClear = bClear;
	}

	public void setData(List<PieDetailsItem> DataArray, float maxConnection){
		m_bClear = false;
		// All three running values are updated from the same newest item, so callers are expected
		// to pass a list that grew by one item since the last call.
		nI++;
		mDataArray = DataArray;
		mDataTemp = DataArray;
		
		if( nI>1 ){
			if( nI==2 ){
				PieDetailsItem Range1, Range2;
				
				Range1 = mDataArray.get(nI - 2);
				Range2 = mDataTemp.get(nI - 1);
				
				Temp1 = Range1.Count;
				Temp2 = Range2.Count;
				if(Temp1 < Temp2){
					Temp1 = Temp2;
				}
			}else{
				Temp2 = mDataArray.get(nI - 1).Count;
				if(Temp1 < Temp2){
					Temp1 = Temp2;
				}	
			}
		}else{
			Temp1 = mDataArray.get(0).Count;
		}
		
		if( nI>1 ){
			if( nI==2 ){
				PieDetailsItem Range1, Range2;
				
				Range1 = mDataTemp.get(nI - 2);
				Range2 = mDataTemp.get(nI - 1);
				
				Temp3 = Range1.Count;
				Temp4 = Range2.Count;
				if(Temp3 > Temp4){
					Temp3 = Temp4;
				}
			}else{
				Temp4 = mDataTemp.get(nI - 1).Count;
				if(Temp3 > Temp4){
					Temp3 = Temp4;
				}	
			}
		}else{
			Temp3 = mDataTemp.get(0).Count;
		}
		
		if( nI>1 ){
			if( nI==2 ){
				PieDetailsItem Range1, Range2;
				
				Range1 = mDataTemp.get(nI - 2);
				Range2 = mDataTemp.get(nI - 1);
				
				Temp5 = Math.abs(Range1.Count);
				Temp6 = Math.abs(Range2.Count);
				if(Temp5 < Temp6){
					Temp5 = Temp6;
				}
			}else{
				Temp6 = Math.abs(mDataTemp.get(nI - 1).Count);
				if(Temp5 < Temp6){
					Temp5 = Temp6;
				}	
			}
		}else{
			// The first call stores the raw count; onDraw takes the absolute value before use.
			Temp5 = mDataTemp.get(0).Count;
		}

		mMaxConnection = maxConnection;
	}
		
	public void setnPoint(boolean bPoint){
		m_bPoint = bPoint;
	}
	
	public void setFalsePoint(boolean bPoint, int nSize){
		m_bPoint = bPoint;
		m_nSize = nSize;
	}
}
