package com.nhn.android.maps.nmapmodel;

/**
 * Base of the results parsed from a map server reply; errInfo is set when the reply carries an
 * error instead of data.
 */
public class ResultBase
{
	public NMapError errInfo;
}
