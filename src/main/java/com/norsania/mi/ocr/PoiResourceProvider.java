/*
 * Supplies map-overlay drawables, chiefly POI markers with ids 1000 to 1299, each drawn at run
 * time as a pin bitmap under a speech bubble labelled with a branch name. getDrawable tries a
 * resource id and otherwise calls getDrawableForMarker, which builds the image with
 * makeMarkerDraw; setBounds then fixes placement and anchor. initProvider must run before any
 * marker is built, since it creates the paint and scratch rectangles that makeMarkerDraw reuses on
 * every call, and releaseProvider drops them. Most other provider hooks return 0 or null, and the
 * arrow and location dots are fixed drawables centred on the origin.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.overlay.NMapPOIitem;
import com.nhn.android.mapviewer.overlay.NMapResourceProvider;
import com.cyvera.mainlib.branch.BranchManager;

public class PoiResourceProvider extends NMapResourceProvider {
	
	/**
	 * Source of label text; when null, every marker shows the fixed default label.
	 */
	private BranchManager branchInfo;
	private boolean initialized = false;
	
	private static final Bitmap.Config markerConfig = Bitmap.Config.ARGB_8888;
	
	private Paint textPaint;
	
	/**
	 * Scratch rectangles overwritten on each makeMarkerDraw call: one receives the bubble padding,
	 * the other the measured label.
	 */
	private Rect paddingRect;
	private Rect textBounds;
	
	/**
	 * Ids from START inclusive to END exclusive map to branch indices 0 to 299, matching
	 * POI_MARKER_COUNT.
	 */
	public static final int POI_MARKER_ID_START = 1000;
	public static final int POI_MARKER_ID_END = 1300;
	public static final int POI_MARKER_COUNT = 300;
	
	public static final String LOG_TAG = "지점검색provider";
	
	public PoiResourceProvider(Context context){
		super(context);
	}
	
	@Override
	protected int findResourceIdForMarker(int arg0, boolean arg1) {
		return 0;
	}

	@Override
	public Drawable getCalloutBackground(NMapOverlayItem arg0) {
		return null;
	}

	@Override
	public Drawable[] getCalloutRightAccessory(NMapOverlayItem arg0) {
		return null;
	}

	@Override
	public Drawable[] getCalloutRightButton(NMapOverlayItem arg0) {
		return null;
	}

	@Override
	public String getCalloutRightButtonText(NMapOverlayItem arg0) {
		return null;
	}

	@Override
	public int[] getCalloutTextColors(NMapOverlayItem arg0) {
		return null;
	}

	@Override
	public Drawable getDirectionArrow() {
		Resources res = mContext.getResources();
		Drawable drawable = res.getDrawable(DrawableIds.nmap_ic_angle);
        if (drawable != null) {
            // Halving the intrinsic size centres the arrow on the origin: a 40x30 image gets
            // bounds (-20,-15,20,15), and an odd width such as 41 loses a pixel to integer
            // division.
            int width = drawable.getIntrinsicWidth() / 2;
            int height = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(-width, -height, width, height);
        }
	    
	    return drawable;
	}
	
	public Drawable getDrawable(int id, boolean focused, NMapOverlayItem ovItem) {

        // With this class's findResourceIdForMarker returning 0, the drawable comes from
        // getDrawableForMarker unless a subclass supplies a positive id.
        int resId = findResourceIdForMarker(id, focused);
        Drawable drawable = null;

        if (resId > 0) {
            Resources res = mContext.getResources();
            drawable = res.getDrawable(resId);
        } else {
            drawable = getDrawableForMarker(id, focused, ovItem);
        }

        if (drawable != null) {
            setBounds(drawable, id, ovItem);
        }

        return drawable;
    }
	
	@Override
	protected Drawable getDrawableForMarker(int id, boolean focused, NMapOverlayItem ovItem){
		Drawable drawable = null;
		String addText = null;
		
		if(id >= POI_MARKER_ID_START && id < POI_MARKER_ID_END){
			// Id 1005, for example, asks for branch index 5; a missing manager or null name falls
			// back to the default label.
			int branchIndex = id - POI_MARKER_ID_START;
			if( branchInfo != null )
				addText = branchInfo.getBranchName(branchIndex);
			
			if(addText == null)
				addText = "예제회사";
			
			drawable = makeMarkerDraw(focused, addText);
			
			// setBounds calls boundCenterBottom again only if these bounds are still empty.
			if( drawable != null )
				NMapOverlayItem.boundCenterBottom(drawable);
		}
		
		return drawable;
	}
	
	@Override
	public int getLayoutIdForOverlappedListView() {
		return 0;
	}
	
	@Override
	public int getListItemDividerId() {
		return 0;
	}
	
	@Override
	public int getListItemImageViewId() {
		return 0;
	}
	
	@Override
	public int getListItemLayoutIdForOverlappedListView() {
		return 0;
	}
	
	@Override
	public int getListItemTailTextViewId() {
		return 0;
	}
	
	@Override
	public int getListItemTextViewId() {
		return 0;
	}
	
	@Override
	public Drawable[] getLocationDot() {
		Resources res = mContext.getResources();
		Drawable location_off = res.getDrawable(DrawableIds.nmap_ic_mylocation_off);
		Drawable location_on = res.getDrawable(DrawableIds.nmap_ic_mylocation_on);
		
		Drawable[] drawable = { location_off, location_on };
	    
	    for (int i = 0; i < 2; i++) {
	        int width = drawable[i].getIntrinsicWidth() / 2;
	        int height = drawable[i].getIntrinsicHeight() / 2;
	        drawable[i].setBounds(-width, -height, width, height);
	    }
	    return drawable;
	}
	
	@Override
	public int getOverlappedListViewId() {
		return 0;
	}
	
	@Override
	public int getParentLayoutIdForOverlappedListView() {
		return 0;
	}
	
	public void initProvider(Context ctx, BranchManager info){
		textBounds = new Rect();
		paddingRect = new Rect();
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		
		branchInfo = info;
	}
	
	/**
	 * Focused markers use the second pin image and red text, others the first pin and white text;
	 * the bubble sits top-left, the pin centred on the bottom edge.
	 */
	public Drawable makeMarkerDraw(boolean focused, String addText){
		int markerID = focused ? DrawableIds.nmap_ic_pin_02 : DrawableIds.nmap_ic_pin_01;
		int speechBubbleID = DrawableIds.nmap_bg_speech;
		
		Resources res = mContext.getResources();
		Bitmap pinBitmap = BitmapFactory.decodeResource(res, markerID);
		NinePatchDrawable speechBubble = (NinePatchDrawable) res.getDrawable(speechBubbleID);
		
		speechBubble.getPadding(paddingRect);
		
		// Text size scales with getScaleFactor, so a factor of 2 gives 28-pixel text.
		textPaint.setTextSize(getScaleFactor() * 14);
		textPaint.getTextBounds(addText, 0, addText.length(), textBounds);
		
		// Worked sizes: label bounds 80x20 with padding 10,8,10,12 (left, top, right, bottom) give
		// a 100x40 bubble; with a 40x50 pin the bitmap becomes 100 wide and 90 tall.
		int textWidth = textBounds.width() + paddingRect.left + paddingRect.right;
		int textHeight = textBounds.height() + paddingRect.top + paddingRect.bottom;
		int bitmapWidth = pinBitmap.getWidth();
		int bitmapHeight = pinBitmap.getHeight();
		
		int width, height;
		height = textHeight + bitmapHeight;
		
		width = (textWidth < bitmapWidth ? bitmapWidth : textWidth);
	
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, markerConfig);
		
		Canvas canvas = new Canvas(resultBitmap);
		
		// In that example the pin lands at x (100-40)/2 = 30 and y 90-50 = 40, directly beneath
		// the bubble.
		canvas.drawBitmap(pinBitmap, (width - bitmapWidth) / 2, height - bitmapHeight, null);
		
		speechBubble.setBounds(0, 0, textWidth, textHeight);
		speechBubble.draw(canvas);
		
		textPaint.setColor(focused ? Color.RED : Color.WHITE);
		// textBounds.top is the negative height above the baseline, so subtracting it aligns the
		// glyph tops with the bubble's top padding.
		canvas.drawText(addText, paddingRect.left, paddingRect.top - textBounds.top , textPaint);
		
		Drawable resultDraw = new BitmapDrawable(res, resultBitmap);
		
		return resultDraw;
	}
	
	/**
	 * After this, initProvider has to run again before markers are built, because makeMarkerDraw
	 * dereferences the paint and rectangles nulled here.
	 */
	public void releaseProvider(){
		textBounds = null;
		paddingRect = null;
		textPaint = null;
		
		branchInfo = null;
		
	}
	
	@Override
	protected void setBounds(Drawable drawable, int id, NMapOverlayItem ovItem){
		if(id >= POI_MARKER_ID_START && id < POI_MARKER_ID_END){
			Rect bounds = drawable.getBounds();
			
			// Drawables that already carry bounds are left as they are; only empty bounds get
			// centre-bottom placement.
			if( bounds.isEmpty()){
				NMapOverlayItem.boundCenterBottom(drawable);
			}
			
			// An anchor of 0.5 across and 1 down matches the centre-bottom bounds given to the
			// drawable.
			if( ovItem != null )
				ovItem.setAnchorRatio(0.5f, 1);
		}
	}
	
	@Override
	public void setOverlappedItemResource(NMapPOIitem item, ImageView imgView) {}

	@Override
	public void setOverlappedListViewLayout(ListView listView, int left, int bottom, int right) {}
}
