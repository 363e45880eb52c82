/*
 * Mutable record of public string fields with no behaviour beyond a constructor that gives every
 * field a starting value.
 */
package com.norsania.mi.ocr;

public class ExceptItem
{
	public String sMarket;
	public String sCode;
	public String sName;
	public String sSetPos;
	public String sUnder;
	public String sStop;
	public String sJrmm;
	public String sDishonest;
	public String invtalrm;
	public String sMrktalrm;
	public String sUsjg;
	public String sDrat;
	public String sAbnorJump;
	public String sSsts;
	public String sLowMeme;
	public String sShrtOver;
	public String sMrktAlarmNotice;
	public String sBypslstn;
	public String sConfidencelimit;
	public String sETF;
	public String sMonth;
	public String sAdudit;
	public String sRights;
	public String sList;
	public String sLoan;
	public String sETN;
	public String Filler;
	
	/**
	 * Every field starts as the empty string rather than null, so methods such as length or equals
	 * can be called on any field of a fresh instance without a null check. This stops holding for
	 * any field a caller later sets to null.
	 */
	public ExceptItem(){

		sMarket      		= ""; 
		sCode        		= "";
		sName        		= "";
		sSetPos      		= "";
		sUnder       		= "";
		sStop        		= "";
		sJrmm        		= "";
		sDishonest   		= "";
		invtalrm     		= "";
		sMrktalrm    		= "";
		sUsjg        		= "";
		sDrat        		= "";
		sAbnorJump   		= "";
		sSsts        		= "";
		sLowMeme     		= "";
		sShrtOver    		= "";
		sMrktAlarmNotice 	= "";
		sBypslstn    		= "";
		sConfidencelimit 	= "";
		sETF         		= "";
		sMonth       		= "";
		sAdudit      		= "";
		sRights      		= "";
		sList        		= "";
		sLoan        		= "";
		sETN         		= "";
		Filler       		= "";
		
	}
}
