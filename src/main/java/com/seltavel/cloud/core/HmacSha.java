/*
 * Computes HMAC-SHA1 with a 64-byte block. The constructor hashes the key XOR 0x36 into
 * innerDigest, update feeds data into it, and doFinal hashes the key XOR 0x5c followed by the
 * inner digest. doFinal zeroes paddedKey, so each instance yields one MAC.
 */
package com.seltavel.cloud.core;

public class HmacSha
{
	public static final int	HMACSHA_MAXCBLOCK = 64;

	public Sha1	innerDigest;
	public byte[]	paddedKey;
	public int keyLength;

	public HmacSha( byte[] key )
	{
		paddedKey = new byte[HMACSHA_MAXCBLOCK];

		// Keys longer than 64 bytes are cut to their first 64, and shorter keys are zero-padded by
		// the new array.
		keyLength = (key.length > HMACSHA_MAXCBLOCK) ? HMACSHA_MAXCBLOCK : key.length;

		System.arraycopy(key,0,paddedKey,0,keyLength);
		
		byte[] tmp = new byte[HMACSHA_MAXCBLOCK];

		for(int i=0;i<HMACSHA_MAXCBLOCK;i++)
			tmp[i] = (byte)(paddedKey[i] ^ 0x36);

		innerDigest = new Sha1();
		innerDigest.update(tmp,0,HMACSHA_MAXCBLOCK);
	}

	public byte[] doFinal()
	{
		byte[] tmp = new byte[HMACSHA_MAXCBLOCK];
		for(int i=0;i<HMACSHA_MAXCBLOCK;i++)
			tmp[i] = (byte) (paddedKey[i] ^ 0x5C);

		byte[] hashinner = new byte[20];
		innerDigest.doFinal(hashinner,0);

		Sha1 sha1 = new Sha1();
		sha1.update(tmp,0,HMACSHA_MAXCBLOCK);
		sha1.update(hashinner, 0, 20);

		byte[] digest = new byte[20];
		sha1.doFinal(digest,0);

		for(int i=0;i<paddedKey.length;i++)
			paddedKey[i] = 0;

    return(digest);
	}

	public void update( byte[] data )
	{
		innerDigest.update(data,0,data.length);
	}
}
