/*
 * Keeps one table row's cells in insertion order, together with its top and height, stored
 * separately for the normal and Horz layouts.
 */
package com.cyvera.corelib.control;

import java.util.Vector;

public class CtlTableRow{

	// 속성(옵션) 구성 값
	// 크기
	private float m_nHeight = 0;
	private float m_nTop = 0;
	private float m_nHeightHorz = 0;
	private float m_nTopHorz = 0;
	
	private boolean isVisible = true;
	Vector<Object> m_vecCol = new Vector<>();
	
	public CtlTableRow() {
	}
	
	public void addCell(CtlTableCell oCell) {
		m_vecCol.add((Object)oCell);
	}
	
	public void clearCell() {
		m_vecCol.clear();
	}
	
	/**
	 * Only clears the list; unlike CtlTableColumn.destroy, it does not call destroy on the cells.
	 * The vector is null afterwards.
	 */
	public void destroy() {
		m_vecCol.clear();
		m_vecCol = null;
	}
	
	public Object getCell(int oIndex) {
		// An out-of-range index throws, unlike CtlTableColumn.getCell, which returns null.
		return m_vecCol.get(oIndex);
	}
	
	public int getCellCount() {
		return m_vecCol.size();
	}
	
	public float getSize() {
		return m_nHeight;
	}
	
	public float getSizeHorz() {
		return m_nHeightHorz;
	}

	public float getTop() {
		return m_nTop;
	}

	public float getTopHorz() {
		return m_nTopHorz;
	}
	
	public boolean isVisible(){
		return isVisible;
	}
	
	public void setSize(float oHeight){
		m_nHeight = oHeight;
	}
	
	public void setSizeHorz(float oDepth){
		m_nHeightHorz = oDepth;
	}
	
	public void setTop(float oTop){
		m_nTop = oTop;
	}
	
	public void setTopHorz(float oTop){
		m_nTopHorz = oTop;
	}
	
	public void setVisible(boolean oVisible){
		isVisible = oVisible;
	}
}
