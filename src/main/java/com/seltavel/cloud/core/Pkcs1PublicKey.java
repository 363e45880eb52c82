/*
 * Holds an RSA public key as little-endian int-word arrays parsed from a DER SEQUENCE holding the
 * modulus INTEGER followed by the exponent INTEGER. getParam decodes one INTEGER and leaves its
 * word count and length-field size in shared fields that getKeyFromDer reads right after the call.
 */
package com.seltavel.cloud.core;

public class Pkcs1PublicKey {

	/**
	 * 1024 Bit : 1024 / 32 = 32 (Integer)
	 * 2048 Bit : 2048 / 32 = 64 (Integer)
	 */
	public static final int RSA_INT_SIZE = 64;
	
	//	RSA Public key
	public int[] n;
	public int[] e;
	//	RSA lengths in INT size
	public int nWordSize;

	public void getKeyFromDer(byte[] derkey) throws Exception {
		int pos = 0;
		DerType dt;

		if (derkey == null) throw new Exception("Input is null");
		dt = Der.dSEQUENCE(derkey, pos);
		pos += dt.ret;
		if(dt.len + pos != derkey.length) throw new Exception("Invalid input length");

		/** public modulus */
		n = getParam(derkey, pos);
		nWordSize = lastParamWordSize;
		// Adds the bytes getParam recorded plus the modulus INTEGER's content length, so pos lands
		// on the exponent.
		pos += lengthFieldSize + Der.dINTEGER(derkey, pos).len;

		/** public exponent */
		e = getParam(derkey, pos);
	}

	public int lastParamWordSize;
	public int lengthFieldSize;

	public int[] getParam(byte[] derkey, int pos) throws Exception {
		DerType dt;

		dt = Der.dINTEGER(derkey, pos);

		int szPos = pos + dt.ret;
		int i = 0;
		while (dt.dest[i] == 0) i++;

		/** RSA_INT_SIZE보다 큰 키는 허용하지 않는다.*/
		lastParamWordSize = (dt.len - i + 3) / 4;
		if (lastParamWordSize > RSA_INT_SIZE) throw new Exception("RSA key too large : " + lastParamWordSize);

		lengthFieldSize = szPos - pos;
		return Pkcs1.OS2IP(dt.dest, i);
	}

	public Pkcs1PublicKey() {
		n = new int[RSA_INT_SIZE + 1];
		e = new int[(RSA_INT_SIZE >>> 1) + 1];
	}
	
	public Pkcs1PublicKey(byte[] xKey)  throws Exception {
		getKeyFromDer(xKey);
	}
}
