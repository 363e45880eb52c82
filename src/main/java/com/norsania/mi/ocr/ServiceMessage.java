/*
 * Mutable message holder; clearData nulls key, value and payload but keeps type.
 */
package com.norsania.mi.ocr;

public class ServiceMessage {

	public int type;
	public String sKey, sValue;
	public Object sendObject;
	
	public void clearData(){
		sKey = null;
		sValue = null;
		sendObject = null;
	}

}
