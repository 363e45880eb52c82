/*
 * Supplies random bytes from one shared SecureRandom and hands them out in 20-byte blocks through
 * the output array.
 */
package com.seltavel.cloud.core;

import java.security.SecureRandom;

public class Rand {
	public int outputLength = 160/8;
	public byte[] seed = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	public short counter;
	public byte[] output = new byte[outputLength];

	private static final SecureRandom secureRandom = new SecureRandom();

	public final void generate()
	{
		secureRandom.nextBytes(output);
	}
	
	public byte[] getRandByte(int outputbytes)
	{
		byte[] rbytes = new byte[outputbytes];
		int remain = outputbytes;
		int i = 0;
		// Example: 45 bytes take two full 20-byte blocks and then 5 bytes of a third; 16 bytes
		// take 16 bytes of a single block.
		while(remain > outputLength){// take whole array
			generate();
			System.arraycopy(output, 0, rbytes, i, outputLength);
			i += outputLength;
			remain = outputbytes - i;
		}
		if(remain > 0){//take what is required
			generate();
			System.arraycopy(output, 0, rbytes, i, remain);
		}
		return rbytes;
	}
	
	public Rand() {
		counter = 0;
	}
	
	public Rand(short counter) {
		super();
		this.counter = counter;
	}

}
