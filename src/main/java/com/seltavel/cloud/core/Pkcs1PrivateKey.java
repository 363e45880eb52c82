/*
 * Holds an RSA private key as little-endian int-word arrays parsed from a DER SEQUENCE of
 * INTEGERs. getKeyFromDer steps over the first INTEGER, then calls getParam for n, e, d, p, q, dP,
 * dQ and qInv in that fixed order, copying lastParamWordSize into the matching size field after
 * each call. Pkcs1.RSADP takes its CRT path only when dPWordSize, dQWordSize and qInvWordSize are
 * all nonzero.
 */
package com.seltavel.cloud.core;

public class Pkcs1PrivateKey {
	/**
	 * 1024 Bit : 1024 / 32 = 32 (Integer)
	 * 2048 Bit : 2048 / 32 = 64 (Integer)
	 */
	public static final int RSA_INT_SIZE = 64;
	
	public int[] n;
	public int[] e;
	public int[] d;
	public int[] p;
	public int[] q;
	public int[] dP;
	public int[] dQ;
	public int[] qInv;

	public int nWordSize;
	public int eWordSize;
	public int dWordSize;
	public int pWordSize;
	public int qWordSize;
	public int dPWordSize;
	public int dQWordSize;
	public int qInvWordSize;

	public void getKeyFromDer(byte[] derkey) throws Exception {
		int pos = 0;

		if (derkey == null) throw new Exception("Input is null");
		DerType dt = Der.dSEQUENCE(derkey, pos);
		pos += dt.ret;
		// The content length plus the bytes already consumed must equal the buffer length exactly,
		// so extra or missing bytes are rejected.
		if (dt.len + pos != derkey.length) throw new Exception("Invalid input length");

		// This first INTEGER is read only to advance pos; its value is not kept.
		dt = Der.dINTEGER(derkey, pos);
		pos += dt.ret;

		/** public modulus */
		n = getParam(derkey, pos);
		nWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** public exponent */
		e = getParam(derkey, pos);
		eWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** private exponent */
		d = getParam(derkey, pos);
		dWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** private prime_1 */
		p = getParam(derkey, pos);
		pWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** private prime_2 */
		q = getParam(derkey, pos);
		qWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** prime1 exponent */
		dP = getParam(derkey, pos);
		dPWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** prime2 exponent */
		dQ = getParam(derkey, pos);
		dQWordSize = lastParamWordSize;
		pos += lengthFieldSize;

		/** prime2 coefficient */
		qInv = getParam(derkey, pos);
		qInvWordSize = lastParamWordSize;
	}

	/**
	 * Left by getParam for the caller and overwritten by each call, so they must be read before
	 * the next one.
	 */
	public int lastParamWordSize;
	public int lengthFieldSize;
	/** DER INTEGER 파라미터 디코딩 */
	public int[] getParam(byte[] derkey, int pos) throws Exception {
		DerType dt = Der.dINTEGER(derkey, pos);

		int szPos = pos + dt.ret;
		int i = 0;
		// Skips leading zero bytes so they do not count toward the word size.
		while (dt.dest[i] == 0)
			i++;
		
		/** RSA_INT_SIZE보다 큰 키는 허용하지 않는다.*/
		lastParamWordSize = (dt.len - i + 3) / 4;
		if (lastParamWordSize > RSA_INT_SIZE) throw new Exception("RSA key too large : " + lastParamWordSize);

		lengthFieldSize = szPos - pos;
		return Pkcs1.OS2IP(dt.dest, i);
	}
	
	public Pkcs1PrivateKey() {
		n = new int[RSA_INT_SIZE + 1];
		e = new int[(RSA_INT_SIZE >>> 1) + 1];
		d = new int[RSA_INT_SIZE + 1];
		p = new int[(RSA_INT_SIZE >>> 1) + 1];
		q = new int[(RSA_INT_SIZE >>> 1) + 1];
		dP = new int[(RSA_INT_SIZE >>> 1) + 1];
		dQ = new int[(RSA_INT_SIZE >>> 1) + 1];
		qInv = new int[(RSA_INT_SIZE >>> 1) + 1];
	}
	
	public Pkcs1PrivateKey(byte[] xKey)  throws Exception {
		getKeyFromDer(xKey);
	}
}
