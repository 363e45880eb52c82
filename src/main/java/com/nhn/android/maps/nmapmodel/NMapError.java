package com.nhn.android.maps.nmapmodel;

/**
 * An error reported by the map: a code and a message (the message may be null).
 */
public class NMapError
{
	public int code;
	public String message;

	public NMapError(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString()
	{
		return "NMapError: code=" + code + ", message=" + message;
	}
}
