/*
 * A transparent FrameLayout that hosts the inflated ticker layout, whose flipper child cycles
 * through market and news items. initTickerBar must run first: it inflates the layout, prepares
 * the flipper and loads a TickerConfig snapshot, which showTicker() later pushes into the flipper.
 * applyChangedConfig re-reads settings and either rebuilds the flipper's items or only changes the
 * flip interval. isShown records whether the ticker was shown, and refreshConfig and
 * applyChangedConfig do nothing while it is false. Position and size are set through the layout
 * params' margins.
 */
package com.cyvera.mainlib.view.ticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.ViewIds2;
import com.cyvera.mainlib.view.BottomMenuView;
import com.cyvera.mainlib.view.MainView;

public class TickerBar extends FrameLayout implements View.OnClickListener{	
		
	private static TickerBar instance = null;

	private FrameLayout tickerView = null;
	
	/**
	 * Ticker height in pixels, scaled from a base of 47 by ResizeUtil; calcTickerRect uses it to
	 * place the top edge above the bottom edge.
	 */
	public int m_nTickerHeight = ResizeUtil.calcResize( 47, 0 );

	/**
	 * Starts as the display's landscape flag, then resetPopupSize toggles it so that the ticker is
	 * shown or hidden only when the mode actually changes.
	 */
	private boolean isLandscape = false;
	
	/**
	 * Set by both showTicker methods and cleared on hide and release; the refresh and apply paths
	 * check it before touching the flipper.
	 */
	private boolean isShown = false;
	
	/**
	 * The settings snapshot currently applied to the flipper; applyChangedConfig compares a
	 * freshly loaded one against it.
	 */
	public TickerConfig m_infoConfig = null;
	
	
	/**
	 * Steps run in order: inflate and attach the layout, set up flipper animations, update the
	 * "js_fut" item code, then load the config. In pension mode the bar is hidden and the method
	 * returns before TickerItem.initResource runs.
	 */
	public void initTickerBar(){
		tickerView = (FrameLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.popup_main_ticker, null);
		setBackgroundColor( Color.TRANSPARENT );
	    
		Resources r = getContext().getResources();
		
		TickerItem.ms_typefaceTicker = FontUtil.getFont();
		
		setFocusable( false );
		
		addView( tickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		
		tickerView.setVisibility(VISIBLE);
	
		isLandscape = ResizeUtil.g_isDisplayLandscape;

		TickerViewFlipper viewFlipper = (TickerViewFlipper) tickerView.findViewById(ViewIds2.popup_main_ticker_flipper);
				
		if(viewFlipper != null){
			viewFlipper.initViewFlipper();
		}
	
		// The "js_fut" entry's item code is replaced with the code from
		// ItemMaster.getFutureCode(1, true), so that item follows the current future code;
		// refreshConfig repeats this step.
		TickerConfig2.TickerItemConfig infoData  = TickerConfig2.getTickerDataConfig("js_fut");
		if( infoData != null){
			String strCode = ItemMaster.getFutureCode(1,true);
	        infoData.m_strItemCode = strCode;
		}
		m_infoConfig = new TickerConfig();
		m_infoConfig.loadConfig();

		if( SystemUtil.isPension() ){
			setVisibility( GONE );
			return;
		}			

		TickerItem.initResource(r);		
	}
	
	public TickerBar(Context ant) {
		super(ant);
	}
	
	public boolean isShowing(){		
		return (getVisibility() == VISIBLE);
	}
	
	/**
	 * The bottom margin is BottomMenuView.LAYOUT_HEIGHT when the quick menu is hidden and 0 when
	 * it is visible. The cast requires the bar to sit in a FrameLayout parent.
	 */
	public void changeLocation(){
				
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		
		if( !MainView.getInstance().getViewManager().isQuickMenuViewVisible() ){
			params.bottomMargin = BottomMenuView.LAYOUT_HEIGHT;
		}
		else{
			params.bottomMargin = 0;
		}

		setLayoutParams( params );
		
	}
	
	/**
	 * Re-sends data queries for the existing items without rebuilding them; it does nothing until
	 * the ticker has been shown.
	 */
	public void refreshConfig(){

		if( tickerView == null || !isShown){
			return;
		}
		
		TickerConfig2.TickerItemConfig infoData  = TickerConfig2.getTickerDataConfig("js_fut");
		if( infoData != null){
			String strCode = ItemMaster.getFutureCode(1,true);
	        infoData.m_strItemCode = strCode;
		}
		
		TickerViewFlipper viewFlipper = (TickerViewFlipper) tickerView.findViewById(ViewIds2.popup_main_ticker_flipper);
		
		if(viewFlipper != null){
			viewFlipper.refreshConfig();
		}
		
	}
	
	public void releaseTickerBar(){
		if( tickerView != null ){
			TickerViewFlipper viewFlipper = (TickerViewFlipper) tickerView.findViewById(ViewIds2.popup_main_ticker_flipper);
			
			if(viewFlipper != null){
				viewFlipper.releaseConfig();
			}
			viewFlipper.releaseViewFlipper();
			
			tickerView = null;
		}
		isShown = false;
		m_infoConfig = null;
		
		instance = null;
	}
	
	/**
	 * Size 2 hides the ticker, and any other size shows it again, but only on a change. Example:
	 * isLandscape is false and size is 2, so the ticker hides and isLandscape becomes true; then
	 * size 1 shows it and isLandscape becomes false; a second size 1 does nothing.
	 */
	public void resetPopupSize( int popupSize ){
		
		if( popupSize == 2 ){			
			if( !isLandscape ){
				showTicker(false);
				isLandscape = true;
			}			
		}else{
			if( isLandscape ){
				showTicker(true);					
				isLandscape = false;
			}
		}		
	}
	
	/**
	 * Places the bar along the bottom of the screen, using the non-full-popup width.
	 */
	public void resetPopupSizetoScroll(){
		
		Rect rect = calcTickerRect( false );
		
		updateRect( rect.left, rect.top, rect.width(), rect.height() );
		
	}
	
	
	/**
	 * Unlike showTicker(), this only resumes or pauses the children already present and applies no
	 * config. It expects initTickerBar to have run, because it reads the flipper through
	 * tickerView.
	 */
	public void showTicker(boolean show){
		TickerViewFlipper viewFlipper = (TickerViewFlipper) tickerView.findViewById(ViewIds2.popup_main_ticker_flipper);
		

		if(show){			
			if( SystemUtil.isPension()){
				return;
			}

			viewFlipper.startFlipping();
			viewFlipper.clearAnimation();
			
			if( tickerView != null )
				tickerView.getLayoutParams().width = ResizeUtil.GetHandsetWidth(false);
			
			setVisibility(VISIBLE);
						
			isShown = true;
		}
		else{
			
			viewFlipper.stopFlipping();
			setVisibility(GONE);
			isShown = false;
		}
		
	}	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}
	
	//티커바 위치 이동
	public void updateRect( int nLeftMargin, int nTopMargin, int nWidth, int nHeight){
		MarginLayoutParams params = (MarginLayoutParams)getLayoutParams();
		params.leftMargin = nLeftMargin;
		params.topMargin = nTopMargin;
		params.width = nWidth;
		params.height = nHeight;		
		
		setLayoutParams( params );		
	}
	
	/**
	 * The rect starts at x 0 and spans the handset width. Its bottom is the screen bottom when the
	 * quick menu is visible or bPopupFull is set; otherwise it sits above the bottom menu buttons.
	 * Example: screen height 1280, BUTTON_HEIGHT 96 and ticker height 47 give bottom 1184 and top
	 * 1137.
	 */
	private Rect calcTickerRect(boolean bPopupFull){
		Rect rect = new Rect(0,0,0,0);

		rect.right = rect.left + ResizeUtil.GetHandsetWidth( bPopupFull );
		
		if( MainView.getInstance().getViewManager().isQuickMenuViewVisible() || bPopupFull ){
			rect.bottom = ResizeUtil.GetHandsetHeight(); 
		}else{
			rect.bottom = ResizeUtil.GetHandsetHeight() - BottomMenuView.BUTTON_HEIGHT; 
		}
		rect.top = rect.bottom - m_nTickerHeight;
		
		return rect;
	}
	
	/**
	 * Applying m_infoConfig makes the flipper build one view per selected item and send their
	 * queries. isShown is set even when the flipper is not found.
	 */
	public void showTicker() {
		
		if( tickerView == null || SystemUtil.isPension() ) return;
		
		isShown = true;
		
		TickerViewFlipper viewFlipper = (TickerViewFlipper) tickerView.findViewById(ViewIds2.popup_main_ticker_flipper);
		
		if(viewFlipper != null){
			
			setVisibility(VISIBLE);
			
			viewFlipper.applyConfig(m_infoConfig);
			
			viewFlipper.startFlipping();
			
			viewFlipper.clearAnimation();
			
		}
		
	}

	/**
	 * Returns true when something changed. A change in the item sets or in the show-button flag
	 * releases the old subscriptions and rebuilds the items. A change in interval alone only
	 * retimes the flipper, so 3 becomes 5 and setFlipInterval(5000) is called. No change returns
	 * false.
	 */
	public boolean applyChangedConfig() {
		if( tickerView == null || !isShown) return false;
		
		TickerViewFlipper viewFlipper = (TickerViewFlipper) tickerView.findViewById(ViewIds2.popup_main_ticker_flipper);	
		if( viewFlipper == null) return false;
		
		TickerConfig infoChanged = new TickerConfig();
		infoChanged.loadConfig();

		boolean bChangedItem = !m_infoConfig.equalsConfigItem(infoChanged);
		boolean bChangedShowButton = !m_infoConfig.equalsConfigShowTickerButton(infoChanged);

		if( bChangedItem ||
			bChangedShowButton ){
			
			viewFlipper.releaseConfig();
			m_infoConfig = infoChanged;
			
			viewFlipper.applyConfig(m_infoConfig);

			viewFlipper.startFlipping();
			
			viewFlipper.clearAnimation();
			
		}else{
			if( !m_infoConfig.equalsConfigDisp(infoChanged)){
				m_infoConfig = infoChanged;
				viewFlipper.setFlipInterval( m_infoConfig.m_nFlipInterval * 1000 );
			}else{
				return false;
			}			
		}	
		
		return true;
	}
	

}
