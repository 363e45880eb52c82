/*
 * Holds a snapshot of the ticker settings read from AppConfig: the flip interval in seconds, the
 * selected ticker item ids, a news filter set and the show-button flag. loadConfig fills it from
 * the TickerConfig2 tables. TickerBar compares two snapshots with the equals methods to choose
 * between a full rebuild and an interval-only update. In checkNewsVisible, the marker "all" in the
 * news set matches every news id.
 */
package com.cyvera.mainlib.view.ticker;

import com.norsania.mi.ocr.AppConfig;

import java.util.HashSet;
import java.util.Iterator;

public class TickerConfig {
	
	/**
	 * Seconds; the flipper multiplies this by 1000 to get milliseconds.
	 */
	public int m_nFlipInterval 		= 3; // 초
	public HashSet<String> m_setTickerItem	= new HashSet<String>();
	public HashSet<String> m_setNewsItem    	= new HashSet<String>();
	public boolean m_showTickerButton = true;
	
	public void initConfig(){
		m_nFlipInterval = 3;
		m_setTickerItem = null;
		m_setTickerItem = new HashSet<String>();
		m_setNewsItem = null;
		m_setNewsItem = new HashSet<String>();
		m_showTickerButton = true;
	}
	
	public void releaseData(){
		m_setTickerItem = null;
		m_setNewsItem = null;
	}
	
	/**
	 * HashSet equality ignores order, so the same ids in any order count as equal.
	 */
	public boolean equalsConfigItem( TickerConfig info ){
		if( !m_setTickerItem.equals( info.m_setTickerItem) ) return false;
		if( !m_setNewsItem.equals( info.m_setNewsItem) ) return false;
		return true;
	}

	public boolean equalsConfigDisp( TickerConfig info ){
		return ( m_nFlipInterval == info.m_nFlipInterval );
	}
	
	public boolean equalsConfigShowTickerButton( TickerConfig info ){
		return ( m_showTickerButton == info.m_showTickerButton );
	}
	
	/**
	 * Setting keys are a fixed prefix plus each entry's key or news id, and each entry's
	 * m_isDefault is the fallback. Null entries and entries with an empty key or id are skipped.
	 * It always returns true.
	 */
	public boolean loadConfig(){

		m_nFlipInterval = AppConfig.getInt("alrim.ticker.fliptime", 3);
		
		m_setTickerItem.clear();
		for( int i=0; i<TickerConfig2.m_arrayTickerDataConfig.size(); ++i){
			TickerConfig2.TickerItemConfig itemConfig = TickerConfig2.m_arrayTickerDataConfig.get(i);
			if( itemConfig == null || itemConfig.m_strConfigKey.equals("")) continue;
			
			if( AppConfig.getBoolean( "alrim.ticker.jisu." + itemConfig.m_strConfigKey, itemConfig.m_isDefault )){
				m_setTickerItem.add( itemConfig.m_strItemId );
			}
		}
		
		m_setNewsItem.clear();
		for( int i=0; i<TickerConfig2.m_arrayTickerNewsConfig.length; ++i){
			TickerConfig2.TickerNewsConfig itemConfig = TickerConfig2.m_arrayTickerNewsConfig[i];
			if( itemConfig == null || itemConfig.m_strNewsId.equals("")) continue;
			
			if( AppConfig.getBoolean( "alrim.ticker.news." + itemConfig.m_strNewsId, itemConfig.m_isDefault )){
				m_setNewsItem.add( itemConfig.m_strNewsId );
			}
		}
		// When every news entry is enabled, the set collapses to the single marker "all".
		if( m_setNewsItem.size() == TickerConfig2.m_arrayTickerNewsConfig.length ){
			m_setNewsItem.clear();
			m_setNewsItem.add("all");
		}
		
		// With shownews off, the set holds only "none", which the flipper checks before
		// subscribing to news.
		if( !AppConfig.getBoolean( "alrim.ticker.shownews", true )){
			m_setNewsItem.clear();
			m_setNewsItem.add("none");
		}
		else{
			m_setNewsItem.clear();
			m_setNewsItem.add("all");
		}
		
		m_showTickerButton = AppConfig.getBoolean( "alrim.ticker.showbutton", true );
		return true;
	}
	
	
	
	public boolean checkNewsVisible( String strNewsItemId ){
		if( m_setNewsItem.contains("all") ) return true;
		
		if( m_setNewsItem.contains( strNewsItemId ) ){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Joins the display names with "/"; the order follows HashSet iteration, so it is unspecified.
	 * Ids A and B give "A/B" or "B/A", and an empty set gives "".
	 */
	public String toStringTickerItemList(){
		String strResult = "";
		Iterator<String> iter = m_setTickerItem.iterator();
		while( iter.hasNext() ){
			if( !strResult.equals("") ){
				strResult += "/";
			}
			strResult += TickerConfig2.getTickerItemName( iter.next() );                                                                 
		}
		return strResult;
	}
	
}
