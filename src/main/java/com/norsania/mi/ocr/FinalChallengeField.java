/*
 * Holds a short tag, a short length and a byte array, starting at zero and null.
 */
package com.norsania.mi.ocr;

public class FinalChallengeField
{
	public short Tag;
	public short Length;
	public byte[]FinalChallenge; 
	public FinalChallengeField()
	{
		Tag = 0;
		Length = 0;
		FinalChallenge = null;
	}
}
