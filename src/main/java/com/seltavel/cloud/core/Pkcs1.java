package com.seltavel.cloud.core;

import java.io.Serializable;

public class Pkcs1 implements Serializable{

	public static final int DIGEST_SHA1 = 1;
	public static final int DIGEST_SHA2 = 2;
	public static final int RSA_INT_SIZE = 65;	//	RSA 암호화 키 최대 길이 

	/** PKCS #1 V2.1*/
	public int hashLength = 20;									// SHA1(160bit)
	public byte[] labelHash = {(byte) 0xda, 0x39, (byte) 0xa3, (byte) 0xee, 0x5e, 0x6b, 0x4b, 0x0d, 0x32, 0x55, (byte) 0xbf, (byte) 0xef, (byte) 0x95, 0x60, 0x18, (byte) 0x90, (byte) 0xaf, (byte) 0xd8, 0x07, 0x09};
	
	public static byte[] I2OSP(int[] xi, int xLen) {
		byte[] x = new byte[xLen];
		for (int i = 0; i < xLen; i++) {
			x[xLen - i - 1] = (byte) (xi[i >>> 2] >>> ((i & 3) << 3) & 0xff);
		}
		return x;
	}

	public static int[] OS2IP(byte[] xbString) {
		int tlen = ((xbString.length + 3) / 4);
		int x[] = new int[tlen];
		for (int i = 0; i < xbString.length; i++) {
			x[i >>> 2] ^= (xbString[xbString.length - i - 1] & 0xff) << ((i & 3) * 8);
		}
		return x;
	}

	/** EME-OAEP-DECODING
	 * Options:
	 * Hash 		hash function(hLen denotes the length in octets of the hash function output)
	 * MGF			mask generation function
	 * 
	 * Input:
	 * EM			encoded message, an octet string of length k, where k = nLen - 1
	 * 				(nLen is length of RSA key n size)
	 * 
	 * Output:
	 * M			message, an octet string of length at most k - 2 * hLen - 1
	 *
	 */	
	public byte[] EmeOaepDecode (byte[] EM) throws Exception {
		//	Separate the encoded message EM into maskedSeed and maskedDataBlock
		byte[] maskedSeed = new byte[20];
		System.arraycopy(EM, 0, maskedSeed, 0, 20);
		byte[] maskedDataBlock = new byte[EM.length - 20];
		System.arraycopy(EM, 20, maskedDataBlock, 0, EM.length - 20);
		//	seedMask = MGF(maskedDataBlock, hLen)
		byte[] seedMask = MGF(maskedDataBlock, hashLength);
		//	seed = maskedSeed XOR seedMask
		byte[] seed = xor(maskedSeed, seedMask);
		//	dataBlockMask = MGF(seed, dataBlockLen)
		byte[] dataBlockMask = MGF(seed, maskedDataBlock.length);
		//	DB = maskedDataBlock XOR dataBlockMask
		byte[] DB = xor(maskedDataBlock, dataBlockMask);
		//	Separate DB into an octet string lHash' of length hLen, a(possibly empty) padding string PS consisting of 0x00 octets, a single 0x01 octet, and a message M
		int bad = 0;
		for (int i = 0; i < labelHash.length; i++)
			bad |= DB[i] ^ labelHash[i];
		int pos;
		for(pos = 20; pos < DB.length; pos++) {
			if(DB[pos] != 0x00)
				break;
		}
		if (bad != 0 || pos >= DB.length || DB[pos] != 0x01) throw new Exception("decryption error");
		pos++;

		byte[] M = new byte[DB.length - pos];
		System.arraycopy(DB, pos, M, 0, DB.length - pos);
		return M;
	}
	
	//	PKCS #1	V1.5
	/*
	 * 	padding length:	0 < PS string length
	 *	PS:				octet string PS consisting of pad length nonzero octets
	 *	padding length = ModLen - 3 - Dlen
	 *	
	 */
	public byte[] EmePkcs1V15Decode(byte[] EM) throws Exception {
		int pos;
		if (EM.length < 10) throw new Exception("decryption error");
		if (EM[0] == 0x02) pos = 1;
		else if (EM[0] == 0x00 && EM[1] == 0x02) pos = 2;
		else throw new Exception("decryption error");
		int psStart = pos;
		
		boolean found = false;
		for (int i = 0; i < EM.length - 2; i++) {
			if (EM[pos++] == 0x00) {
				found = true;
				break;
			}
		}
		if (!found || pos - psStart < 9) throw new Exception("decryption error");

		byte[] PS = new byte[EM.length - pos];
		System.arraycopy(EM, pos, PS, 0, EM.length - pos);
		return PS;
	}
	
	
	public byte[] EmePkcs1V15Encode(byte[] M, int emLen) throws Exception {
		byte[] PS;
		int mLen = M.length;
		if (mLen > emLen - 10) throw new Exception("message too long : mLen = " + mLen + ", emLen = " + emLen);
		int PS_octet = emLen - mLen - 2; 
		
		Rand r = new Rand((short) 1);
		PS = r.getRandByte(PS_octet);
		
		// the padding string PS consists of nonzero octets.
		for(int j = 0; j < PS_octet; j++) {
			if (PS[j] == 0x00) {
				for (;;) {
					PS[j] = r.getRandByte(1)[0];
					if(PS[j] != 0x00) break;
				}
			}
		}
		
		//	encodingMessage = 02	||	PS			||	00	||  D
		//					  0x02		(Non-0x00)		0x00	Data
		byte[] encodingMessage = new byte[emLen];	
		encodingMessage[0] = 0x02;
		System.arraycopy(PS, 0, encodingMessage, 1, PS_octet);
		encodingMessage[emLen - mLen - 1] = 0x00;
		System.arraycopy(M, 0, encodingMessage, emLen - mLen, mLen);

		return encodingMessage;
	}

	/** EMSA-PKCS1-v1_5 Encoding
	 * PKCS #1 v1.5 RSA-SHA1 / RSA-SHA256 (digestType에 따라 선택)
	 * 1.	M(message)에 대해 SHA1 또는 SHA2(SHA-256) 적용
	 * 2.	해시 결과값으로 DER형식의 DigestInfo(T) 생성
	 * 			0x30	||	len(T)	||	digestAlgorithm	||	0x04	||	len(H)	||	H
	 * 
	 * 			SHA-1				SHA-2(SHA-256)
	 * RFC	DigestInfo ::= SEQUENCE {
	 * 	digestAlgorithm				*
	 * 		SEQUENCE {
	 * 			OID					*
	 * 			NULLTag				*
	 * 		}
	 * 	T								*
	 * }
	 * 
	 * 3.	emLen과 DigestInfo(T)의 Bytes Size를 비교해 PS 데이터 생성
	 * 4.	Output the octet string 0x01	||	PS		||	0x00	||	DER(T)
	 * 		결과값 출력
	 * 		:	RsassaPkcs1V15Sign, RsassaPkcs1V15Verify 함수에서 사용됨
	 */
	public byte[] EmsaPkcs1V15Encode(byte[] M, int emLen) throws Exception {
		//	1.	M(message)에 대해 SHA1 또는 SHA2 적용
		byte[] DEMKat;
		if (digestType == DIGEST_SHA1) {
			DEMKat = new byte[20];
			Sha1 hasher = new Sha1();
			hasher.update(M, 0, M.length);
			hasher.doFinal(DEMKat, 0);
		} else {
			DEMKat = new byte[32];
			Sha2 hasher = new Sha2();
			hasher.update(M, 0, M.length);
			hasher.doFinal(DEMKat, 0);
		}
		
		//	2.	해시 결과값으로 DER형식의 DigestInfo 생성
		byte[] digestAlgorithm = (digestType == DIGEST_SHA1) ? Oid.digestAlgorithmSha1 : Oid.digestAlgorithmSha2;
		byte[] T = new byte[digestAlgorithm.length + DEMKat.length + 4];
		System.arraycopy(digestAlgorithm, 0, T, 2, digestAlgorithm.length);
		T[digestAlgorithm.length + 2] = 0x04;
		T[digestAlgorithm.length + 3] = (byte) DEMKat.length;
		System.arraycopy(DEMKat, 0, T, digestAlgorithm.length + 4, DEMKat.length);
		T[0] = 0x30;
		T[1] = (byte) (T.length - 2);
		
		//	3.	emLen과 DigestInfo(T)의 Bytes Size를 비교해 PS 데이터 생성
		if(emLen < T.length + 10) throw new Exception("intended encoded message length too short : " + emLen);
		byte[] PS = new byte[emLen - T.length - 2];
		
		for(int i = 0; i < PS.length; i++) PS[i] = (byte) 0xff;
		
		// 4.	Output the octet string 0x01 	|| PS 	|| 0x00 	|| DER(T)
		byte[] EM = new byte[emLen];
		EM[0] = 0x01;
		System.arraycopy(PS, 0, EM, 1, PS.length);
		EM[EM.length - T.length - 1] = 0x00;
		System.arraycopy(T, 0, EM, EM.length - T.length, T.length);

		return EM;
		
	}

	/** MGF1(Mask Generation Function(MGF) 수행)
	 * Input
	 * EM : MGF1 수행을 위한 SEED 값입력
	 * dataBlockLen : 출력 데이터 BLOCK 길이
	 */
	public byte[] MGF1(byte[] EM, int dataBlockLen) {
		int blockCount = (dataBlockLen + hashLength - 1) / hashLength;
		byte[] keyMask = new byte[Sha1.DIGEST_LENGTH];
		byte[] oct = new byte[dataBlockLen];
		byte[] tmpBB = new byte[4];

		for(int i = 0; i < blockCount; i++) {
			tmpBB[0] = (byte) (i >>> 24 & 0xff);
			tmpBB[1] = (byte) (i >>> 16 & 0xff);
			tmpBB[2] = (byte) (i >>> 8 & 0xff);
			tmpBB[3] = (byte) (i & 0xff);
	
			Sha1 sha1 = new Sha1();
			sha1.update(EM, 0, EM.length);
			sha1.update(tmpBB, 0, 4);
			sha1.doFinal(keyMask, 0);
	
			int copyLen = (i < blockCount - 1 ? hashLength : (dataBlockLen - hashLength * i));
			System.arraycopy(keyMask, 0, oct, hashLength * i, copyLen);
		}
		return oct;
	}
	
	/** Mask Generation Function(MGF) 수행 */
	public byte[] MGF(byte[] xBytesData, int ySize) {
		return MGF1(xBytesData, ySize);
	}

	
	/** RSADP(RSA_decryption primitive)
	 * C 스트링으로 부터 기본 rsa 복호화 단계를 수행한다.
	 * Input:
	 * 	(n, d)					RSA private key
	 *  c(ciphertext)			encrypted message(integer between 0 and n - 1)
	 *  (p, q, dP, dQ, qInv)	(optional) prime factors
	 * Output:
	 * 	M(message)				message(integer between 0 and n - 1)
	 *	
	 * @throws Exception 
	 */
	public int[] RSADP(Pkcs1PrivateKey prvKey, int[] c) throws Exception {
		BigInt bi = new BigInt();
		
		/** 
		 * 복호화 프라이머리 수행
		 * 1. 암호 텍스트 c의 길이가 n보다 크다면 "ciphertext representative out of range"를 출력한다. 
		 * 2. dP, dQ, qInv가 모두 있다면 CRT(Chinese Remainder Theorem) 방법으로 M을 구한다.
		 * 3. 그렇지 않다면 M = c^d mod n (modular exponentiation)으로 구한다.
		 */
		if (c.length > prvKey.nWordSize) throw new Exception("ciphertext representative out of range : c.length = " + c.length);

		int[] M = null;
		if ((prvKey.dPWordSize != 0) && (prvKey.dQWordSize != 0) && (prvKey.qInvWordSize != 0)) {
			int[] m1 = null, m2;
			int tmpArr[] = new int[c.length];
			int[] reduced;

			System.arraycopy(c, 0, tmpArr, 0, c.length);
			reduced = bi.modReduction(tmpArr, c.length, prvKey.p, prvKey.pWordSize);
			m1 = bi.modExpWindowMont(reduced, reduced.length, prvKey.dP, prvKey.dPWordSize, prvKey.p, prvKey.pWordSize);
	
			System.arraycopy(c, 0, tmpArr, 0, c.length);
			reduced = bi.modReduction(tmpArr, c.length, prvKey.q, prvKey.qWordSize);			
			m2 = bi.modExpWindowMont(reduced, reduced.length, prvKey.dQ, prvKey.dQWordSize, prvKey.q, prvKey.qWordSize);
	
			int rlen;
			if (bi.compare(m1, m1.length, m2, m2.length) < 0) {
				// r = m1 + p
				rlen = bi.add(m1, m1.length, prvKey.p, prvKey.pWordSize);
				// r >= m2
				while (bi.compare(bi.d, rlen, m2, m2.length) < 0) {
					// r = r + p
					rlen = bi.add(bi.d, rlen, prvKey.p, prvKey.pWordSize);
				}
				// r = r - m2
				rlen = bi.sub(bi.d, rlen, m2, m2.length); 
			} else {
				rlen = bi.sub(m1, m1.length, m2, m2.length);
			}

			// h = qInv * r mod p
			int[] h = bi.mult(bi.c, rlen, prvKey.qInv, prvKey.qInvWordSize);
			h = bi.modReduction(h, h.length, prvKey.p, prvKey.pWordSize);
			// M = m2 + q * h
			int[] qh = bi.mult(h, h.length, prvKey.q, prvKey.qWordSize);
			rlen = bi.add(m2, m2.length, qh, qh.length);
			M = new int[rlen];
			System.arraycopy(bi.d, 0, M, 0, rlen);
		} else {
			int[] d = prvKey.d;
			int[] n = prvKey.n;

			M = bi.modExp(c, d, n);
		}
		return M;
	}

	/** RSAEP(RSA_encryption primitive)
	 * 	Input:
	 * 		(n, e)				RSA public key
	 * 		m(message)			message to be encrypted, an integer between 0 and n-1
	 * 	Output:
	 * 		c(ciphertext)		encryption message, an integer between 0 and n - 1
	 * 
	 */
	public int[] RSAEP(Pkcs1PublicKey pubKey, int[] m) throws Exception {
		BigInt bi = new BigInt();

		if (m.length > pubKey.nWordSize)
			throw new Exception("message representative out of range : m.length = " + m.length + ", pubKey.nWordSize = " + pubKey.nWordSize);

		return bi.modExpWindowMont(m, m.length, pubKey.e, pubKey.e.length, pubKey.n, pubKey.n.length);				// m^e mod n
	}

	/** RSASP(RSA signing primitive) */
	public int[] RSASP1(Pkcs1PrivateKey prvKey, int[] m) throws Exception {
		BigInt bi = new BigInt();

		if (m.length > prvKey.nWordSize) throw new Exception("message representative out of range : m.length = " + m.length);
		// Step 2
		int s[] = null;
		s = RSADP(prvKey, m);
		
		return s;
	}

	/** RSAVP1(RSA verification primitive)
	 * 결과적으로 서명을 사용하고 메세지를 복원 */
	public int[] RSAVP1(Pkcs1PublicKey pubKey, int[] s) throws Exception {
		BigInt bi = new BigInt();

		if (s.length > pubKey.nWordSize) throw new Exception("siganture representative out of range");
		// Step 2
		int[] m = RSAEP(pubKey, s);
		
		return m;
	}

	/** RSAES-OAEP-ENCRYPT
	 * 
	 * 1. EME-OAEP encoding
	 * 2. RSA encryption(RSAEP)
	 * 3. Output the RSA ciphertext
	 * 
	 * Input:
	 * (n, e)				recipient's RSA public key
	 * M					(메세지), an octet string of length mLen, where mLen <= k - 2hlen - 2;
	 * 
	 * Output:
	 * c 					ciphertext, an octet string of length k
	 * 
	 */
	public byte[] RsaesOaepEncrypt(Pkcs1PublicKey pubKey, byte[] M) throws Exception {
		//	SHA1 해시 길이
		int digBtLen = hashLength;
		int pubKeyBtLen = BigInt.getByteLength(pubKey.n, pubKey.nWordSize);

		if (M.length > pubKeyBtLen - 2 * digBtLen - 2) throw new Exception("message too long : " + M.length);

		return I2OSP(RSAEP(pubKey, OS2IP(EmeOaepEncode(M, pubKeyBtLen - 1))), pubKeyBtLen);
	}

	/** EmeOaepEncode(Encode an Input Message into an Encode Message)
	 * 
	 * Options:
	 * Hash			Hash function(hLen denotes the length in octet of the hash function output)
	 * MGF			mask generation function
	 * 
	 * Parameter:
	 * LHash : Hash of the empty string
	 * PS	 : Generate an octet string PS consisting of emLen - mLen - 2hLen - 1 zero octets
	 * DB	 : Concatenate LHash, PS, a single octet with hexadecimal value 0x01, and the massage M to form a data block DB of length emLen - Hlen octet
	 * seed  : Generate a random octet string seed of length hLen
	 * dbMask: Let dbMask = MGF(seed, emLen - hLen)
	 * maskedDB : Let maskedDB = DB XOR dbMask
	 * seedMask : Let seedMask = MGF(maskedDB, hLen)
	 * maskedSeed : Let maskedSeed = SEED XOR seedMask
	 */
	public byte[] EmeOaepEncode(byte[] M, int emLen) {
		int lHashLen = emLen - M.length;
		int PS_Len = lHashLen - hashLength * 2 - 1;
		//	Generate an otect string PS consisting of emLen - dataLen - 2Hlen - 1 zero octets. the length of PS may be 0.
		byte[] PS = new byte[PS_Len];
		//	Concatenate lHash, PS, a single byte of 0x01, and the message M to form a data block DB of length dataBlockLen
		byte[] DB = new byte[emLen - hashLength];
		//	lHash를 데이터 앞에 삽입
		System.arraycopy(labelHash, 0, DB, 0, labelHash.length);
		System.arraycopy(PS, 0, DB, labelHash.length, PS_Len);
		DB[labelHash.length + PS_Len] = 0x01;
		System.arraycopy(M, 0, DB, labelHash.length + PS_Len + 1, M.length);
		//	Generate a random octet string seed of length of Hlen
		byte[] seed = new Rand((short) 2).getRandByte(hashLength);	//	20 byte (SHA1 length)
		//	Let dataBlockMask = MGF(seed, emLen - Hlen)
		byte[] dataBlockMask = MGF(seed, emLen - hashLength);
		//	Let maskedDataBlock = DB XOR dataBlockMask
		byte[] maskedDataBlock = xor(DB, dataBlockMask);
		//	Let seedMask = MGF(maskedDataBlock, Hlen) MGF - SHA1
		byte[] seedMask = MGF(maskedDataBlock, hashLength);
		//	Let maskedSeed = SEED XOR seedMask
		byte[] maskedSeed = xor(seed, seedMask);
		//	Concatenate maskedSeed and maskedDataBlock to form an encoded message EM of length emLen octets as follows:
		byte[] EM = new byte[emLen];
		// maskedSeed(hLen) maskedDataBlock(emLen - hLen)
		System.arraycopy(maskedSeed, 0, EM, 0, maskedSeed.length);
		System.arraycopy(maskedDataBlock, 0, EM, maskedSeed.length, maskedDataBlock.length);

		return EM;
	}

	/** RsaesOaepDecrypt
	 * 
	 * Input:
	 * (n, d)				recipient's RSA private key
	 * C					Ciphertext to be decrypted, an octet string of length k, where kn = modulusLen
	 * 
	 * Output:
	 * M					Message, an octet string of length messageLen, where messageLen <= k - 2dataBlockLen - 2; the recovered message
	 * 
	 * @throws Exception 
	 *
	 */
	public byte[] RsaesOaepDecrypt(Pkcs1PrivateKey prvKey, byte[] c) throws Exception {
		int k = BigInt.getByteLength(prvKey.n, prvKey.nWordSize);		//	RSA Modulus Length
		if (k != c.length) throw new Exception("decryption error");

		return EmeOaepDecode(I2OSP(RSADP(prvKey, OS2IP(c)), k - 1));
	}

	/** RsaesPkcs1V15Encrypt
	 * Input
	 * (n, e)				recipient's RSA public key(k denotes the length in octets of the RSA modulus n)
	 * M					message to be encrypted, an octet string of length mLen, where mLen <= k - 11
	 * 
	 * Output:
	 * C					encryption message an octet string of length k
	 * @throws Exception 
	 */
	public byte[] RsaesPkcs1V15Encrypt(Pkcs1PublicKey pubKey, byte[] M) throws Exception {
		int k = BigInt.getByteLength(pubKey.n, pubKey.nWordSize);		//	RSA Public Key Modulus Size
		
		return I2OSP(RSAEP(pubKey, OS2IP(EmePkcs1V15Encode(M, k - 1))), k);
	}

	/** RsaesPkcs1V15Decrypt(decryption operation)
	 * Input
	 * (n, d)				recipient's RSA prvKey(k denotes the length in octets of the RSA modulus n)
	 * c					ciphertext to be decrypted, an octet string of length k, where k > 11
	 * 
	 * Output:
	 * M					message an octet string of length at most k - 11
	 * @throws Exception 
	 */
	public byte[] RsaesPkcs1V15Decrypt(Pkcs1PrivateKey prvKey, byte[] c) throws Exception {
		byte[] EM;
		int k = BigInt.getByteLength(prvKey.n, prvKey.nWordSize);		//	RSA Modulus byte length
		if (k != c.length) throw new Exception("decryption error");

		// RSA 복호화 후 결과를 k - 1 바이트 EM으로 변환
		int[] m = RSADP(prvKey, OS2IP(c));
		EM = I2OSP(m, k - 1);

		return EmePkcs1V15Decode(EM);
	}

	/** RsassaPkcs1V15Sign(signature operation)
	 * Input
	 * (n, d)				private prvKey(k denotes the length in octets of the RSA modulus n)
	 * M					message to be signed, an octet string
	 * 
	 * Output:
	 * S					signature, an octet string of length k
	 * @throws Exception 
	 */
	public byte[] RsassaPkcs1V15Sign(Pkcs1PrivateKey prvKey, byte[] M) throws Exception {
		int k = BigInt.getByteLength(prvKey.n, prvKey.nWordSize);		//	RSA Modulus byte length

		return I2OSP(RSASP1(prvKey, OS2IP(EmsaPkcs1V15Encode(M, k - 1))), k);
	}

	/** RsassaPkcs1V15Verify(signature verification operation)
	 * Input
	 * (n, e)				public key(k denotes the length in octets of the RSA modulus n)
	 * M					message whose signature is to be verified, an octet string
	 * S					signature to be verified, an octet string of length k
	 * 
	 * Output:
	 * Der.byteCompare 결과값
	 * @throws Exception
	 */
	public int RsassaPkcs1V15Verify(Pkcs1PublicKey pubKey, byte[] M, byte[] S) throws Exception {
		byte[] EM2;
		int k = BigInt.getByteLength(pubKey.n, pubKey.nWordSize);			//	RSA Modulus bytes Length
		if (S.length != k) throw new Exception("ivalid siganture");

		int[] m = RSAVP1(pubKey, OS2IP(S));									//	RSAVP1(n, e, s)
		EM2 = I2OSP(m, k - 1);												//	I2OSP 결과값은 k - 1 byte

		// EM2 배열과 M으로 새로 인코딩한 EM 배열을 비교한 결과를 return한다.
		return Der.byteCompare(EM2, EmsaPkcs1V15Encode(M, k - 1));
	}

	public byte[] xor(byte[] x, byte[] y) {
		byte[] z = new byte[x.length];
		for (int i = 0; i < x.length; i++)
			z[i] = (byte) (x[i] ^ y[i]);
		return z;
	}
	
	
	//	Digest Type : DIGEST_SHA1(SHA1), 그 외 SHA2(SHA256)
	public int digestType;
	
	public byte[] pkcs1Sign(byte[] xPkcs1DerKey, byte[] xDer) {
		Pkcs1PrivateKey prvKey;

		try {
			prvKey = new Pkcs1PrivateKey(xPkcs1DerKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		try {
			return RsassaPkcs1V15Sign(prvKey, xDer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public Pkcs1(int xDigestType) {
		digestType = xDigestType;
	}
	
	public Pkcs1() {
		digestType = 2;
	}
	
	public static int[] OS2IP(byte[] xbString, int coff) {		
		int tlen = ((xbString.length - coff + 3) / 4);
		int x[] = new int[tlen];
		for (int i = 0; i < xbString.length - coff; i++) {
			x[i >>> 2] ^= (xbString[xbString.length - i - 1] & 0xff) << ((i & 3) * 8);
		}
		return x;
	}
	
}
