/*
 * Maps each of five fixed service codes to a matching decoded display string. It also offers a
 * static routine that reverses an alternating two-key XOR over a string.
 */
package com.pririra.launcher;

import ocs.StringCodec;
import ocs.TextCodec;

public class CallQuestServiceInfo {

	public static final int CQSERVICE_CODE_VDL_AP	= 1000;
	public static final int CQSERVICE_CODE_IPP		= 2000;
	public static final int CQSERVICE_CODE_IPE		= 3000;
	public static final int CQSERVICE_CODE_VV		= 4000;
	public static final int CQSERVICE_CODE_WV		= 5000;
	
	private int serviceCode;
	private String serviceString;
	
	public int getServiceCode() {
		return this.serviceCode;
	}

	public String getServiceString() {
		return this.serviceString;
	}
	
	public void setServiceCode( int serviceCode ) {
		this.serviceCode = serviceCode;
		
		// Codes outside the five constants match no case. In that case serviceCode still takes the
		// new value, but serviceString keeps whatever it held before.
		switch ( serviceCode ) {
		case CQSERVICE_CODE_VDL_AP:
			this.serviceString = StringCodec.decode( "" );
			break;
		case CQSERVICE_CODE_IPP:
			this.serviceString = TextCodec.decode( "" );
			break;
		case CQSERVICE_CODE_IPE:
			this.serviceString = StringCodec.decode( "" );
			break;
		case CQSERVICE_CODE_VV:
			this.serviceString = TextCodec.decode( "" );
			break;
		case CQSERVICE_CODE_WV:
			this.serviceString = StringCodec.decode( "" );
			break;
		}
	}
	
	
	//-----------------------------------------------------------------------
	// public static String xorDecode( String s )
	//
	//   XOR復号化を行う
	//-----------------------------------------------------------------------
	public static String xorDecode( String s ) {
		// The loop starts at the last index and steps back by two, so keys are paired from the
		// end. For a three-character input, indexes 2 and 0 are XORed with 0x3F and index 1 with
		// 0x70. An empty input skips the loop and returns an empty string.
		int startPoint = s.length() - 1;
		char[] tmp = new char[s.length()];
		
		for ( int fx = startPoint; fx >= 0; fx -= 2 ) {
			tmp[fx] = (char) (s.charAt( fx ) ^ 0x3F);
			if ( fx - 1 >= 0 ) {
				tmp[fx - 1] = (char) (s.charAt( fx - 1 ) ^ 0x70);
			}
		}
		
		return new String( tmp );
	}
}
