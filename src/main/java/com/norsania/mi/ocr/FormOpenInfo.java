/*
 * Mutable bundle of public string, int and ParentForm fields with a reset method.
 */
package com.norsania.mi.ocr;

public class FormOpenInfo
{
	public int	   m_nOpenType			 = 0;
    public String  m_strFileName         = "";
    public String  m_strScreenNo         = "";
    public String  m_strScreenPos        = "";
    public String  m_strOpenData         = "";
    public ParentForm m_formOpener			 = null;
    public int	   m_nOwnerWidth         = 0;
    public int	   m_nOpenWidth          = 0;
    public String		m_strBaseCtrlName	 = "";
	/**
	 * Reassigns the defaults the field initializers already set, except m_nOpenType.
	 */
	public FormOpenInfo ()
	{
		m_strFileName = "";
		m_strScreenNo = "";
		m_strScreenPos = "";
		m_strOpenData = "";
		m_formOpener = null;
		m_nOwnerWidth = 0;
		m_nOpenWidth = 0;
		m_strBaseCtrlName	 = "";
	}
	
	/**
	 * Unlike the constructor, this sets the strings to null rather than empty, so callers must
	 * null-check after a reset; m_nOpenType is left unchanged.
	 */
	public void clearData(){
		
		m_strFileName = null;
		m_strScreenNo = null;
		m_strScreenPos = null;
		m_strOpenData = null;
		m_formOpener = null;
		m_nOwnerWidth = 0;
		m_nOpenWidth = 0;
		m_strBaseCtrlName	 = null;
		
	}
}
