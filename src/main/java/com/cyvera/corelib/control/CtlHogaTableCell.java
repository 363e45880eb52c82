/*
 * A table cell that keeps a float copy of its text next to the base string, plus a sub value and a
 * third value, together with a set of role flags and an index and trade value assigned by callers.
 */
package com.cyvera.corelib.control;

import android.util.Log;

import com.norsania.mi.ocr.FieldDataHolder;
import com.cyvera.corelib.form.FormManager;

public class CtlHogaTableCell extends CtlTableCell {

	/**
	 * -1 until setHogaIndex is called.
	 */
	private int	m_nHogaIndex = -1;
	private float m_nData;
	private float m_nSubData;
	private float m_nThrData;

	private int		m_nTrade = 0;
	private boolean	m_isPrice = false;
	private boolean	m_isRest = false;
	private boolean	m_isChange  = false;
	private boolean	m_isRate = false;

	private boolean	m_isVol  = false;
	private boolean	m_isTrd = false;
	private boolean	m_isTotal = false;
	private boolean	m_isOverTime = false;
	
	private boolean m_isCurPrice = false;
	private boolean m_isPrePrice = false;
	private boolean m_isTotalGap = false;
	private boolean m_isTotalChange = false;
	
	public CtlHogaTableCell(FormManager oFormManager){
		super(oFormManager);
	}
	
	public int getHogaIndex() {
		return m_nHogaIndex;
	}
	
	public void setHogaIndex( int nIndex ) {
		m_nHogaIndex = nIndex;
	}
	
	public void setTrade( int nTrade ){
		m_nTrade = nTrade;
	}
	
	public int getTrade() {
		return m_nTrade;
	}
	
	public float getDataFloat() {
		return m_nData;
	}
	
	public void setPrice(boolean isPrice) {
		m_isPrice = isPrice;
	}
	
	public void setRest(boolean isRest) {
		m_isRest = isRest;
	}

	public void setChange(boolean isChange) {
		m_isChange = isChange;
	}
	
	public void setRate(boolean isRate) {
		m_isRate = isRate;
	}
	
	public void setVol(boolean isVol) {
		m_isVol = isVol;
	}
	
	public void setTrd(boolean isTrd) {
		m_isTrd = isTrd;
	}
		
	public void setTotal(boolean isTotal) {
		m_isTotal = isTotal;
	}
	
	public void setOverTime(boolean isOverTime) {
		m_isOverTime = isOverTime;
	}
	
	public boolean isPrice() {
		return m_isPrice;
	}
	
	public boolean isRest() {
		return m_isRest;
	}
	
	public boolean isChange() {
		return m_isChange;
	}
	
	public boolean isRate() {
		return m_isRate;
	}

	public boolean isVol() {
		return m_isVol;
	}	
	
	public boolean isTrd() {
		return m_isTrd;
	}	
	
	public boolean isTotal() {
		return m_isTotal;
	}	
	
	public boolean isOverTime(){
		return m_isOverTime;
	}
	
	@Override
	public FieldDataHolder getFieldData(){
		return super.getFieldData();
	}
	
	public void setDataFloat(String sData) {
		// Null or empty text gives 0. Text that does not parse is logged and the previous value is
		// kept; for example, "12.5" gives 12.5f, while "abc" leaves the value unchanged.
		if(sData==null || sData.equals("")){
			m_nData = 0;
		}
		else{
			try {
				m_nData = Float.valueOf(sData).floatValue();
			} catch (NumberFormatException e) {
				Log.e("Hoga setDataFloat", e.getMessage());
			}
		}
	}
	
	@Override
	public void setData(String sData) {
		// Both branches pass the text to the base; only non-null text also refreshes the float, so
		// null keeps the last number.
		if(sData!=null){
			setDataFloat( sData );
			super.setData( sData ); 		
		}
		else
			super.setData( sData ); 
	}
	
	public float getSubDataFloat() {
		return m_nSubData;
	}
	
	/**
	 * Stored as given, with no text parsing, unlike the other two values.
	 */
	public void setSubDataFloat(float nSubData) {
		m_nSubData = nSubData;
	}
		
	public void setThrDataFloat(String sData) {
		// Empty text leaves the value unchanged, and a parse failure is ignored silently; a null
		// argument throws, which setThrData avoids by checking first.
		if(!sData.equals("")) {
			try {
				Float fl = new Float( sData );
				m_nThrData = fl.floatValue();
			} catch (NumberFormatException e) {}
		}
	}
	
	public float getThrDataFloat() {
		return m_nThrData;
	}
	
	public boolean isCurPrice(){
		return m_isCurPrice;
	}
	
	public void setCurPrice(boolean isCurPrice){
		m_isCurPrice = isCurPrice;
	}
	
	public boolean isPrePrice(){
		return m_isPrePrice;
	}
	
	public void setPrePrice(boolean isPrePrice){
		m_isPrePrice = isPrePrice;
	}
	
	public void setThrData(String sData) {
		// Writes the text to the same base data that setData uses, but puts the number into the
		// third value, leaving getDataFloat unchanged.
		if(sData!=null){
			setThrDataFloat( sData );
			super.setData( sData ); 
		}
		else
			super.setData( sData ); 
	}
	
	public boolean isTotalGap() {
		return m_isTotalGap;
	}	
	
	public void setTotalGap(boolean isTotalGap) {
		m_isTotalGap = isTotalGap;
	}
	
	public boolean isTotalChange() {
		return m_isTotalChange;
	}	
	
	public void setTotalChange(boolean isTotalChange) {
		m_isTotalChange = isTotalChange;
	}
	
}
