/*
 * Holds the result of one Der decode or length encoding: the value fields, plus ret for the bytes
 * consumed.
 */
package com.seltavel.cloud.core;

public class DerType
{
    public int len;
    public byte[] dest;
    public int num;
    public int spec;
    public boolean bool;
    public int unusedBit;
    public int ret;


	public DerType()
	{
		super();
	}

	public DerType( int size )
	{
		super();
		
		dest = new byte[size];
	}
}
