/*
 * A ViewFlipper whose children are TickerItemViews, each wrapping a TickerItem that draws itself
 * and parses network data. applyConfig creates one child per selected item, in TickerConfig2 table
 * order, sends their transaction queries and may subscribe to the news feed. When a transaction
 * response arrives, each child that accepts it then registers its real-time subscriptions.
 * Real-time packets go to every child, except "n9" packets, which feed one "nw_nws" child created
 * on first use. releaseConfig stops flipping and unsubscribes, releaseViewFlipper drops pending
 * queries and all children, and flipping starts once data arrives and there is more than one
 * child.
 */
package com.cyvera.mainlib.view.ticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.norsania.mi.ocr.AnimationIds;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.RealCallback;
import com.norsania.mi.ocr.RealDataPacket;
import com.norsania.mi.ocr.RealDataRequest;
import com.norsania.mi.ocr.TextCodec;
import com.norsania.mi.ocr.TranCallback;
import com.norsania.mi.ocr.TranMessage;
import com.norsania.mi.ocr.TranDataRequest;
import com.norsania.mi.ocr.TranResponse;
import com.cyvera.mainlib.view.MainView;

import java.util.HashSet;
import java.util.Vector;

public class TickerViewFlipper extends ViewFlipper
											implements TranCallback, RealCallback, View.OnClickListener {

	/**
	 * Set by applyConfig and nulled by releaseConfig; while it is null, refreshConfig returns
	 * false and "n9" packets are ignored.
	 */
	private TickerConfig config = null;

	/**
	 * Becomes true once the news child has been appended. Resetting it lets the next news packet
	 * create the child again.
	 */
	private boolean newsViewAdded = false;
	
	public TickerViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * A thin View that delegates to m_infoData. Its methods check that field for null, so a
	 * cleared view draws nothing and ignores data.
	 */
	class TickerItemView extends View{
		
    	public TickerItem m_infoData = null;
    	public RectF 	m_rectItem = new RectF(0,0,0,0);
		public Rect m_rectDirty = new Rect(0,0,0,0);
    	
    	public TickerItemView(Context context) {
    		super(context);
    	}
    	
    	public void initData(){
    		if( m_infoData != null ){
    			m_infoData.initData();
    		}
    	}
    	
    	public void clearData(){
    		if( m_infoData != null ){
    			m_infoData.clearData();
    			m_infoData = null;
    		}
    	}
    	
    	public void getRealReqInfo(Vector<RealDataRequest> requests){
    		if( m_infoData == null ) return;
    		
    		m_infoData.getRealRequest(requests);
    	}
    	
    	public void getTranReqInfo(Vector<TranDataRequest> requests){
    		if( m_infoData == null ) return;
    		
    		m_infoData.getTranRequest(requests);
    	}
    	
    	/**
    	 * Creates the item only when TickerConfig2 knows its type, that is, when the type is not
    	 * -1; otherwise m_infoData stays null.
    	 */
    	public void initData(String strItemId) {

        	if( TickerConfig2.getTickerItemType(strItemId) != -1 ){
        	
	    		m_infoData = TickerItem.newInstance(strItemId);
	    		if( m_infoData !=  null ){
		    		m_infoData.initDraw(getContext());
	    		}
        	}
    	}
    	
		/**
		 * Clips to the view's own bounds before the item draws. The trailing invalidate()
		 * schedules another draw after each one, so the item is redrawn continuously while
		 * visible.
		 */
		@Override
	    protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if( m_infoData == null ) return;
			
            m_rectItem.set(0.0f, 0.0f, getWidth(), getHeight());
            canvas.clipRect( m_rectItem );
            m_infoData.drawItem(canvas, m_rectItem);
            invalidate();
        }

    	
    	public void procClickLink() {
    		if( m_infoData == null ) return;
    		
    		m_infoData.procClickLink();
    	}

    	/**
    	 * Every child receives every real-time packet, and the item's setRealData reports whether
    	 * the packet was its own; only then is the view redrawn.
    	 */
    	public void setRealDataInfo( String strBcCode, byte[] data, int nDataLen) {
    		if(m_infoData != null){
    			if( m_infoData.setRealData(strBcCode, data, nDataLen) ){
    				refreshDrawableState();
    				m_rectDirty.set(0,0,getWidth(),getHeight());
            		invalidate(m_rectDirty);
    			}
    		}
    	}    	
    	
    	/**
    	 * The return value tells dispatchTranData that this item accepted the response, so its
    	 * real-time requests can be registered.
    	 */
    	public boolean setTranDataInfo( String strTrCode, String strBlockName, byte[] data, int nDataLen) {
    		if(m_infoData == null) return false;

    		boolean bres = m_infoData.setTranData(strTrCode, strBlockName, data, nDataLen);
    		
    		if( bres ){    			
    			refreshDrawableState();
				m_rectDirty.set(0,0,getWidth(),getHeight());
        		invalidate(m_rectDirty);
    		}
    		return bres;
    	}
    }

	
	/**
	 * Detaches the first child whose item id matches and returns it, or returns null when none
	 * matches.
	 */
	public TickerItemView removeView(String strItemId) {
		
		for( int i=0; i<getChildCount(); ++i){
			View itemView = getChildAt(i);
			if( itemView instanceof TickerItemView ){
				TickerItemView tickerItemView = (TickerItemView) itemView;
				TickerItem infoData = tickerItemView.m_infoData;				
				if( infoData != null && infoData.m_strItemId.equals(strItemId) ){
					removeViewAt(i);
					return tickerItemView;
				}				
			}			
		}
		
		return null;
	}

	public TickerItemView getView(String strItemId) {
	
		for( int i=0; i<getChildCount(); ++i){
			View itemView = getChildAt(i);
			if( itemView instanceof TickerItemView ){
				TickerItemView tickerItemView = (TickerItemView) itemView;
				TickerItem infoData = tickerItemView.m_infoData;				
				if( infoData != null && infoData.m_strItemId.equals(strItemId) ){
					return tickerItemView;
				}				
			}			
		}
		
		return null;
	}

	
	/**
	 * The returned view is not attached yet; the caller adds it and sets its listener.
	 */
	public TickerItemView makeView(String strItemId) {

            TickerItemView itemView = new TickerItemView(getContext());

            itemView.initData(strItemId);

            return itemView;
	}

	/**
	 * Walks backwards so that removeViewAt does not shift indices still to be visited. Example:
	 * children A, B, C kept against {B} remove C and then A, and return [C, A]. Removing "nw_nws"
	 * resets newsViewAdded.
	 */
	public Vector<String> removeViewsExcept(HashSet<String> setItem) {

		Vector<String> vtRemovedItems = new Vector<String>();
		
		for( int i=getChildCount()-1; i >=0; --i){
			View itemView = getChildAt(i);
			if( itemView instanceof TickerItemView ){
				TickerItemView tickerItemView = (TickerItemView) itemView;
				TickerItem infoData = tickerItemView.m_infoData;				
				if( infoData != null && !setItem.contains(infoData.m_strItemId) ){
					removeViewAt(i);					
					
					vtRemovedItems.add( tickerItemView.m_infoData.m_strItemId );
					
					if( tickerItemView.m_infoData.m_strItemId.equals("nw_nws")){
						newsViewAdded = false;
					}
				}				
			}			
		}

		return vtRemovedItems;
	}


	/**
	 * Real-time requests are collected before clearData nulls each item, then released with this
	 * flipper as their link. The children stay attached but become invisible and inert.
	 */
	public boolean releaseConfig(){
		
    	stopFlipping(); clearAnimation();
    	
    	Vector<RealDataRequest> vtRealRequest = new Vector<RealDataRequest>();
		for( int i = 0;i<getChildCount(); ++i)
		{
			View itemView = getChildAt(i);
			
			if( itemView != null && itemView instanceof TickerItemView ){
				TickerItemView tickerItemView = (TickerItemView) itemView;
				
				tickerItemView.getRealReqInfo( vtRealRequest );
							
				tickerItemView.clearData();
				
				tickerItemView.setVisibility(INVISIBLE);
			}			
		}

		for( int i = 0;i<vtRealRequest.size(); ++i)
		{
			RealDataRequest req = vtRealRequest.get(i);
			if( req != null){
				req.setRealDataLink(this);				
				NetSession.releaseReal(req);
			}			
		}

		if( config != null && config.m_setNewsItem.size() > 0){
			setNewsReal(false);
		}
		
    	config = null;
    	
    	return true;
	}
	
	/**
	 * Builds the request from the "nw_nws" table entry with the same fields in both cases, so that
	 * a release matches the earlier subscription.
	 */
	private void setNewsReal(boolean bRequestReal){
		
		TickerConfig2.TickerItemConfig infoData  = TickerConfig2.getTickerDataConfig("nw_nws");
		if( infoData == null ) return;
    	
		RealDataRequest req = new RealDataRequest();
		req.setBcCode(infoData.m_strBcCode);
		req.setKeyLength(infoData.m_nBcKeyLength);
		req.setKeyData(infoData.m_strItemCode, false);
		req.setLastDataRequired(true);
		req.setRealDataLink(this);
		if( bRequestReal ){
			NetSession.requestReal(req);
		}else{
			NetSession.releaseReal(req);
		}
	}
	
	/**
	 * Children are built in table order, not set order, and start INVISIBLE; the flipper itself
	 * shows the displayed child. The interval is converted to milliseconds, so 3 becomes 3000.
	 * Queries are sent only after every child exists, so a response can find its target.
	 */
	public boolean applyConfig(TickerConfig infoData){
		
		removeAllViews();
		
		newsViewAdded = false;
		
		config = infoData;
		
		Vector<TranDataRequest> vtTranRequest = new Vector<TranDataRequest>();
		
		for( int i = 0;i<TickerConfig2.m_arrayTickerDataConfig.size(); ++i){
			TickerConfig2.TickerItemConfig itemData = TickerConfig2.m_arrayTickerDataConfig.get(i);
				
			String strItemId = itemData.m_strItemId;
			
			if( infoData.m_setTickerItem.contains(strItemId) ){
				TickerItemView itemView = makeView(strItemId);					
				itemView.setOnClickListener(this);
				itemView.getTranReqInfo(vtTranRequest);
				itemView.setVisibility(INVISIBLE);					
				
				addView(itemView);
			}
		}
		
		int nFlipInterval = infoData.m_nFlipInterval;
		setFlipInterval(nFlipInterval * 1000);		
		
		for( int i = 0;i<vtTranRequest.size(); ++i){
			TranDataRequest reqIf = vtTranRequest.get(i);
			reqIf.setTranDataLink(this);
			NetSession.requestData( reqIf );
		}
		
		String strNewsItemId = infoData.m_setNewsItem.toString();
		// News is subscribed unless the set is empty or holds "none".
		if( infoData.m_setNewsItem.size() > 0 && !infoData.m_setNewsItem.contains("none") ){
			setNewsReal(true);
		}	
		
		return true;
	}

	/**
	 * Re-sends the transaction queries of the existing children, then subscribes to or releases
	 * the news feed according to the current news set.
	 */
	public boolean refreshConfig(){
		
		if( config == null ){
			return false;
		}

		Vector<TranDataRequest> vtTranRequest = new Vector<TranDataRequest>();
		
		for( int i = 0;i<getChildCount(); ++i){
			
			View controller = getChildAt(i);
	    	
			if( controller != null && (controller instanceof TickerItemView) ){
				TickerItemView dataView = (TickerItemView) controller;
				dataView.getTranReqInfo(vtTranRequest);
			}
		}
		
		for( int i = 0;i<vtTranRequest.size(); ++i){
			TranDataRequest data = vtTranRequest.get(i);
			data.setTranDataLink( this );
			NetSession.requestData( data );
		}	
		
		if( config != null && config.m_setNewsItem != null && config.m_setNewsItem.size() > 0 && !config.m_setNewsItem.contains("none")){
			setNewsReal(true);
		}else{
			setNewsReal(false);
		}
		
		return true;
	}
	
	/**
	 * Drops any transaction requests still pending for this callback before removing the children.
	 */
	public void releaseViewFlipper(){
    	NetSession.clearTranRequest(this);
    	removeAllViews();
    	newsViewAdded = false;
    }
    
	/**
	 * setAnimateFirstView(true) makes the first child animate in as well.
	 */
	public void initViewFlipper(){
		setInAnimation(getContext(), AnimationIds.anim_ticker_in);
		setOutAnimation(getContext(), AnimationIds.anim_ticker_out);
		setAnimateFirstView(true);
    }
    
    @Override
	public void onRequestData(TranResponse data) {		
    	String packetName = data.getHeaderTR().m_strTrCode;
    	String blockName = data.getBlockName();
    	byte[] infoData = data.getData();
    	dispatchTranData(packetName, blockName, infoData, data.getDataLength());
	}    
    
    /**
     * Real-time subscriptions are registered only for children that accepted this response, so
     * live updates build on the initial snapshot. Flipping starts only when there is more than one
     * child.
     */
    private void dispatchTranData( String strTrCode, String strBlockName, byte[] data, int nDataLen) {
    	Vector<RealDataRequest> vtTempRequest = new Vector<RealDataRequest>();
    	for( int i = 0;i<getChildCount(); ++i){
			
			View controller = getChildAt(i);
	    	
			if( controller != null && (controller instanceof TickerItemView) ){
				TickerItemView dataView = (TickerItemView) controller;
				if(dataView.setTranDataInfo( strTrCode, strBlockName, data, nDataLen )){
					dataView.getRealReqInfo(vtTempRequest);
				}
			}
		}	
    	
		if(!isFlipping() && getChildCount()>1)
			   startFlipping();
		
		for( int i = 0;i<vtTempRequest.size(); ++i){
			RealDataRequest data1 = vtTempRequest.get(i);
			data1.setRealDataLink( this );
			NetSession.requestReal( data1 );
		}	
		vtTempRequest.clear();
    }

	@Override
	public void onClick(View v) {
		if( v == null || !(v instanceof TickerItemView) ) return;
		
		TickerItemView itemView = (TickerItemView) v;
		itemView.procClickLink();
	}

	
    @Override
	public void onDataReceived(RealDataPacket packet) {		
    	dispatchRealData( packet.getBcCode(), packet.getData(), packet.getDataLength() );
	}

    /**
     * News fields are read at fixed offsets: type is 1 character at offset 0, firm is 3 at 1,
     * journal number is 4 at 4 and the key is 6 at 33.
     */
    private void dispatchRealData( String strBcCode, byte[] data, int nDataLen) {
    	if( strBcCode.equals( "n9" ) ) {
    		
    		if( config == null ) return;
    		
    		String newsType = TextCodec.toString(data, 0, 1);
    		String firmId = TextCodec.toString(data, 1, 3);
    		String journalNo = TextCodec.toString(data, 4, 4);
    		
    		// An unknown combination of type, firm and journal number has no table entry, so the
    		// packet is dropped.
    		TickerConfig2.TickerNewsConfig infoData  = TickerConfig2.getTickerNewsConfig(newsType, firmId, journalNo);
    		if( infoData == null ){
    			return;
    		}
    		else{
    			String strKey = TextCodec.toString(data, 33, 6);
    			if ( !strKey.equals("000000"))  { //기본 뉴스는 무시하고 유니크 key 값을 갖는 것만 넣을수 있도록 한다.
	    			// "gongsi" keys go to list 1 and all other keys to list 0. This happens before
	    			// the visibility filter, so filtered news still reaches the lists.
	    			if( infoData.m_strNewsId.equals("gongsi")){
	    				MainView.getInstance().addNewsListData( 1, strKey );
	    			}else{
	    				MainView.getInstance().addNewsListData( 0, strKey );
	    			}
    			}
	    		if( !config.checkNewsVisible(infoData.m_strNewsId) ){
	    			return;    			
	    		}
    		}
    		
    		if( !newsViewAdded ){
    		
	    		View controller = makeView("nw_nws");
	    		
	    		controller.setVisibility(INVISIBLE);
	    		controller.setOnClickListener(this);
	    		addView(controller);
	    		newsViewAdded = true;
	    		
    		}
    		
    		// The news child is appended after all configured children, so the last child is taken
    		// as its target.
    		TickerItemView dataView = (TickerItemView) getChildAt(getChildCount()-1);
    		
    		if( dataView != null ){
	    		dataView.setRealDataInfo(strBcCode, data, nDataLen);
	    	}
    		
    	} else {
			// Other codes go to every child, and each item keeps only its own packets.
			for( int i = 0;i<getChildCount(); ++i){			
				View controller = getChildAt(i);
		    	
				if( controller != null && (controller instanceof TickerItemView) ){
					TickerItemView dataView = (TickerItemView) controller;
					dataView.setRealDataInfo(strBcCode, data, nDataLen);
				}
			}	
		}
    	
    	if(!isFlipping() && getChildCount()>1){
	        startFlipping();
	    }	    
    }

	/**
	 * The remaining callbacks are ignored.
	 */
	@Override
	public void onReleaseData( int packetid) {		
	}

	@Override
	public void onMessageData(TranMessage message) {
	}

	@Override
	public void onSystemError(TranMessage message) {
	}

	@Override
	public void onRequestTimeout(int packetid) {
	}

	@Override
	public void onRecvPacket(int length, int count) {
	}
}
