/*
 * Holds the import mapping for one chart price series. setImportData takes an identifier and a
 * data string and matches the identifier case-insensitively. It stores the string as the name, or
 * wraps it in a new TRInfo in the field for that identifier. Identifiers with the real prefix fill
 * the second group of fields, passing true to TRInfo; the rest fill the first group, passing
 * false.
 */
package com.cyvera.corelib.control.chart.ChartDraw;

import com.cyvera.corelib.control.TRInfo;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;

public class DATAITEM {
	/*
	 * IMPORT(name:kospi, date:20) IMPORT(open:20335, high:20203, low:20204,
	 * close:20205, volume:20206, tvalue:20207)
	 */
	public String m_sName = "";

	public GlobalEnums.ENPriceKindType m_KindType; // 가격유형

	/**
	 * Filled by setImportData from identifiers without the real prefix; each field stays null
	 * until its identifier is passed.
	 */
	public TRInfo m_oImportDate = null; // TR에서 Import
	public TRInfo m_oImportOpen = null;
	public TRInfo m_oImportHigh = null;
	public TRInfo m_oImportLow = null;
	public TRInfo m_oImportClose = null;
	public TRInfo m_oImportVolume = null;
	public TRInfo m_oImportAmount = null;
	public TRInfo m_oImportValue = null;

	/**
	 * Filled from identifiers with the real prefix; for example, realclose sets
	 * m_oRealImportClose.
	 */
	public TRInfo m_oRealImportDate = null; // Real Data에서 Import
	public TRInfo m_oRealImportOpen = null;
	public TRInfo m_oRealImportHigh = null;
	public TRInfo m_oRealImportLow = null;
	public TRInfo m_oRealImportClose = null;
	public TRInfo m_oRealImportVolume = null;
	public TRInfo m_oRealImportAmount = null;
	public TRInfo m_oRealImportValue = null;
	public TRInfo m_oRealImportCode = null;
	public TRInfo m_oRealImportSign = null;
	public TRInfo m_oRealImportChange = null;
	public TRInfo m_oRealImportRate = null;
	public TRInfo m_oRealImportChVol = null;

	/**
	 * Each call replaces only the one field for its identifier, so calls may come in any order and
	 * a repeated identifier keeps the last data. An identifier not in the list changes nothing. A
	 * null sID throws NullPointerException, since equalsIgnoreCase is called on it.
	 */
	public void setImportData(String sID, String sData) {
		if (sID.equalsIgnoreCase("name")) {
			m_sName = sData;
		} else if (sID.equalsIgnoreCase("date")) {
			m_oImportDate = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("open")) {
			m_oImportOpen = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("high")) {
			m_oImportHigh = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("low")) {
			m_oImportLow = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("close")) {
			m_oImportClose = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("volume")) {
			m_oImportVolume = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("tvalue")) {
			// The tvalue identifier fills m_oImportAmount rather than m_oImportValue, and
			// realtvalue likewise fills m_oRealImportAmount.
			m_oImportAmount = new TRInfo(sData, false);
		} else if (sID.equalsIgnoreCase("realdate")) {
			m_oRealImportDate = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realopen")) {
			m_oRealImportOpen = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realhigh")) {
			m_oRealImportHigh = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("reallow")) {
			m_oRealImportLow = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realclose")) {
			m_oRealImportClose = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realvolume")) {
			m_oRealImportVolume = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realtvalue")) {
			m_oRealImportAmount = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realcode")) {
			m_oRealImportCode = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realsign")) {
			m_oRealImportSign = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realchange")) {
			m_oRealImportChange = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realrate")) {
			m_oRealImportRate = new TRInfo(sData, true);
		} else if (sID.equalsIgnoreCase("realchvol")) {
			m_oRealImportChVol = new TRInfo(sData, true);
		}
	}
}
