/*
 * Holds one interest group's id, names, count, index and flags as public fields, with getters for
 * a few and copy to take values from another instance.
 */
package com.cyvera.mainlib.Interest;

public class CInterestGroupInfo
{
	public int		m_nGrpId = 0;
	public String	m_strID	= "";
	public String	m_strName = "";
	public String m_strDisplayName = "";	

	public boolean m_bSelected = false;
	public boolean m_bAdd = false;
	public int m_nCount = 0;
	public int m_nIndex;
	
	public boolean m_bOrderVisiable = false;
	
	public int		GetCount() {	return m_nCount;	}
	public String	GetID() {	return m_strID;	}
	public int	GetIndex() {	return m_nIndex;	}
	public String	GetName() {	return m_strName;	}
	

	/**
	 * Takes field values from d; the strings are shared by reference, and Java strings cannot
	 * change, so neither object can alter the other's text.
	 */
	public void copy(CInterestGroupInfo d)
	{
		m_nGrpId = d.m_nGrpId;
		m_strID	= d.m_strID;
		m_strName = d.m_strName;
		m_strDisplayName = d.m_strDisplayName;
		
		m_bSelected = d.m_bSelected;
		m_bAdd = d.m_bAdd;
		m_nCount = d.m_nCount;
		m_bOrderVisiable = d.m_bOrderVisiable;
	}
}
