/*
 * Keeps one table column's cells in insertion order, together with its left edge and width, stored
 * separately for the normal and Horz layouts. Cells are held as Object, so callers cast what
 * getCell returns.
 */
package com.cyvera.corelib.control;

import java.util.Vector;

public class CtlTableColumn{
	// 속성(옵션) 구성 값
	// 크기
	private float m_nWidth = 0;
	private float m_nLeft = 0;
	private float m_nWidthHorz = 0;
	private float m_nLeftHorz = 0;
	
	private boolean isVisible = true;
	Vector<Object> m_vecCol = new Vector<>();
	
	public CtlTableColumn() {
	}
	
	public void addCell(CtlTableCell oCell) {
		m_vecCol.add(oCell);
	}
	
	public void clearCell() {
		m_vecCol.clear();
	}
	
	/**
	 * Destroys every cell it holds before clearing the list. Afterwards the vector is null, so
	 * further calls on the column throw.
	 */
	public void destroy() {
		int vecMax = m_vecCol.size();
		for(int i=0; i<vecMax; i++) {
			((CtlTableCell)m_vecCol.get(i)).destroy();
		}
		m_vecCol.clear();
		m_vecCol = null;
	}
	
	public Object getCell(int oIndex){
		// An index at or past the end returns null rather than throwing.
		if(m_vecCol.size() > oIndex) {
			return m_vecCol.get(oIndex);
		}
		else return null;
	}
	
	public int getCellCount() {
		return m_vecCol.size();
	}
	
	public float getLeft(){
		return m_nLeft;
	}
	
	public float getLeftHorz(){
		return m_nLeftHorz;
	}

	public float getSize(){
		return m_nWidth;
	}
	
	public float getSizeHorz(){
		return m_nWidthHorz;
	}
	
	public boolean isVisible(){
		return isVisible;
	}
	
	public void setLeft(float oLeft){
		m_nLeft = oLeft;
	}
	
	public void setLeftHorz(float oDepth){
		m_nLeftHorz = oDepth;
	}
	
	public void setSize(float oWidth){
		m_nWidth = oWidth;
	}
	
	public void setSizeHorz(float oWidth){
		m_nWidthHorz = oWidth;
	}
	
	public void setVisible(boolean oVisible){
		isVisible = oVisible;
	}
}
