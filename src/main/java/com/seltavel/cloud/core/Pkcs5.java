/*
 * Derives symmetric keys from a password and salt and uses them to encrypt and decrypt byte arrays
 * with SEED or ARIA in CBC mode. PBKDF1 repeatedly hashes password||salt with SHA-1 and also
 * writes the derived IV into the iv field. PBKDF2 XORs chained MAC outputs for each block. The
 * Pbes1 methods call PBKDF1, so they use the IV it has just derived. The Pbes2 methods use
 * whatever iv already holds. Encryption appends padding whose bytes each equal the pad length, and
 * decryption checks and strips that padding.
 */
package com.seltavel.cloud.core;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Pkcs5 {
	public static final int PKCS5OID_PBES2 = 13;
	public static final int PKCS5OID_PBKDF2 = 12;
	public static final int PKCS5OID_PKCS12KDF = 12;				
	public static final int PKCS5OID_PBEWithSHA1AndTDES = 3;	
	public static final int PKCS5OID_PBEWithSHA1AndSEED = 4;	
	public static final int PKCS5OID_PBEWithSHA1AndSEED1 = 15;
	public static final int PKCS5OID_PBEWithSHA1AndARIA = 20;	
	
	/**
	 * Upper bound for PBKDF1 key length, matching the 20-byte SHA-1 digest that the key is cut
	 * from.
	 */
	public static final int USIZE = 20;
	public static final int VSIZE = 64;
	
	/**
	 * Selects both the key-derivation branch and the cipher. It is compared only against the
	 * constants above.
	 */
	public int algorithmId;
	/**
	 * Shared by PBKDF1, which overwrites it, and the CBC calls, which read it. It stays null after
	 * the no-argument constructor until PBKDF1 runs or a caller assigns it.
	 */
	public byte[] iv;
	/** The Mac name of the PBKDF2 PRF for Pbes2Decrypt, or null for the default HMAC-SHA1. */
	public String prf;
	
	
	public Pkcs5() {
		algorithmId = PKCS5OID_PBEWithSHA1AndSEED1;
	}
	
	/**
	 * Any algorithmId other than the three SEED and ARIA codes throws before hashing. For those
	 * codes, derivedKeyLength must not exceed 20.
	 */
	public byte[] PBKDF1(byte[] password, byte[] salt, int count, int derivedKeyLength) throws CryptoException {
		byte[] result = null;
		
		if (derivedKeyLength > USIZE && algorithmId == PKCS5OID_PBEWithSHA1AndSEED) throw new CryptoException("derived key too long");
		if (derivedKeyLength > USIZE && algorithmId == PKCS5OID_PBEWithSHA1AndSEED1) throw new CryptoException("derived key too long");
		if (derivedKeyLength > USIZE && algorithmId == PKCS5OID_PBEWithSHA1AndARIA) throw new CryptoException("derived key too long");
		
		byte[] t = null;
		if (algorithmId == PKCS5OID_PBEWithSHA1AndSEED || algorithmId == PKCS5OID_PBEWithSHA1AndSEED1 || algorithmId == PKCS5OID_PBEWithSHA1AndARIA) {
			t = new byte[password.length + salt.length];
			System.arraycopy(password, 0, t, 0, password.length);
			System.arraycopy(salt, 0, t, password.length, salt.length);
		} else {
			throw new CryptoException("not supported algorithm");
		}
		
		Sha1 sha1 = new Sha1();
		
		// hn=Hn(p||s)
		byte[] temp = sha1.digest(t);
		
		// for n=1 to c hn=Hn(hn-1)
		for (int i=1; i<count; i++) {
			temp = sha1.digest(temp);
		}
		
		result = new byte[derivedKeyLength];
		System.arraycopy(temp, 0, result, 0, derivedKeyLength);
		
		if (algorithmId == PKCS5OID_PBEWithSHA1AndSEED) {
			String ivKey = "0123456789012345";
			iv = new byte[16];
			System.arraycopy(ivKey.getBytes(), 0, iv, 0, 16);			
		} else if (algorithmId == PKCS5OID_PBEWithSHA1AndSEED1 || algorithmId == PKCS5OID_PBEWithSHA1AndARIA) {
			byte[] i4 = new byte[4];
			System.arraycopy(temp, 16, i4, 0, 4);
			iv = new byte[16];
			System.arraycopy(sha1.digest(i4), 0, iv, 0, 16);			
		} else {
			throw new CryptoException("Not supported AlgorithmId");
		}
		
		// clear password||salt buffer
		for (int i = 0; i < t.length; i++) {
			t[i] = 0;
		}
		
		return result;
	}
	
	
	/**
	 * Each block is a 20-byte HmacSha output. The key is filled block by block and the last block
	 * is truncated. For example, derivedKeyLength 36 gives block 1 in full plus the first 16 bytes
	 * of block 2.
	 */
	public byte[] PBKDF2(byte[] password, byte[] salt, int count, int derivedKeyLength) {
		byte[] result = new byte[derivedKeyLength];
		
		byte[] temp = new byte[20];
		byte[] hmac = null;
		byte[] ibyte = null;
		
		int offset = 0;
		int len = 0;
		
		int i = 1;
		
		while(derivedKeyLength > 0) {
			ibyte = new byte[4];
			
			// The block index is encoded big-endian after the salt, so block 1 appends 00 00 00
			// 01.
			ibyte[0] = (byte)(i>>>24);
			ibyte[1] = (byte)(i>>>16);
			ibyte[2] = (byte)(i>>>8);
			ibyte[3] = (byte)(i>>>0);
			
			i++;
				
			HmacSha hmacSha = new HmacSha(password);
			hmacSha.update(salt);
			hmacSha.update(ibyte);
			hmac = hmacSha.doFinal();
			System.arraycopy(hmac, 0, temp, 0, 20);
			
			 // Each U is the MAC of the previous U, and temp keeps the running XOR U1 ^ U2 ^ ... ^
			 // Uc.
			 for (int j=1; j < count; j++) {
				hmacSha = new HmacSha(password);
				hmacSha.update(hmac);
				System.arraycopy(hmacSha.doFinal(), 0, hmac, 0, 20);
				
				for (int k = 0; k < 20; k++) {
					temp[k] ^= hmac[k];
				}
			}
	        
			if (derivedKeyLength < 20) {
				len = derivedKeyLength;
			} else {
				len = 20;
			}
			System.arraycopy(temp, 0, result, offset, len);
			
	        offset += len;
	        derivedKeyLength -= len;
		}
		
		return result;
	}
	
	
	/** PBKDF2 (RFC 8018 5.2) with the PRF of the given Mac name, e.g. HmacSHA256; null takes the HMAC-SHA1 above. */
	public byte[] PBKDF2(String prf, byte[] password, byte[] salt, int count, int derivedKeyLength) throws CryptoException {
		if (prf == null) {
			return PBKDF2(password, salt, count, derivedKeyLength);
		}
		byte[] result = new byte[derivedKeyLength];
		try {
			// One Mac instance is reused because doFinal resets it to the keyed initial state. The
			// block size follows the MAC length, for example 32 bytes for HmacSHA256.
			Mac mac = Mac.getInstance(prf);
			mac.init(new SecretKeySpec(password, prf));
			for (int i = 1, offset = 0; offset < derivedKeyLength; i++) {
				mac.update(salt);
				byte[] u = mac.doFinal(new byte[] {(byte)(i>>>24), (byte)(i>>>16), (byte)(i>>>8), (byte)i});
				byte[] t = u.clone();
				for (int j = 1; j < count; j++) {
					u = mac.doFinal(u);
					for (int k = 0; k < t.length; k++) {
						t[k] ^= u[k];
					}
				}
				int len = Math.min(t.length, derivedKeyLength - offset);
				System.arraycopy(t, 0, result, offset, len);
				offset += len;
			}
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new CryptoException("Not supported PRF");
		}
		return result;
	}
	
	
	public byte[] Pbes1Decrypt(byte[] b, byte[] password, byte[] salt, int count) throws CryptoException {
		byte[] result = null;
		
		// 1. symmetric key 생성
		// 2. Symmetric_Decrypt 호출
		if (algorithmId == PKCS5OID_PBEWithSHA1AndSEED || algorithmId == PKCS5OID_PBEWithSHA1AndSEED1) {
			byte[] key = PBKDF1(password, salt, count, 16);
			result = new Seed().CBCDecrypt(b, iv, key); 
		
		} else {
			
			byte[] key = PBKDF1(password, salt, count, 16);
			Aria aria = new Aria(128);
			result = aria.decryptCBC(b, iv, key);
				
		}
		
		// The last byte gives the pad length. The plaintext must start with 0x30 and end with that
		// many copies of the pad byte, otherwise null is returned. For example, 32 bytes ending in
		// four 0x04 bytes return the first 28 bytes.
		int i = result[result.length - 1] & 255;
		if (0x30 != result[0]) return null;
		
		for(int j = 0; j < i; j++) {
			if (result[result.length - 1 - j] != (byte) i) return null;
		}
		
		int j = result.length - i;
		byte[] retBuf = new byte[j];
		
		System.arraycopy(result , 0 , retBuf , 0 , retBuf.length);
		// Clears the full decrypted buffer after the unpadded copy has been taken.
		Util.removeBytes(result);
		
		return retBuf;
	}
	
	
	public byte[] Pbes1Encrypt(byte[] b, byte[] password, byte[] salt) throws CryptoException {
		return Pbes1Encrypt(b, password, salt, 1024);
	}
	
	
	/**
	 * Uses the prf field to choose the PBKDF2 MAC, and the existing iv field unchanged.
	 */
	public byte[] Pbes2Decrypt(byte[] b, byte[] password, byte[] salt, int count) throws CryptoException {
		byte[] result = null;
		
		// 1. symmetric key 생성
		// 2. Symmetric_Decrypt 호출
		if (algorithmId == PKCS5OID_PBEWithSHA1AndSEED || algorithmId == PKCS5OID_PBEWithSHA1AndSEED1) {
			byte[] key = PBKDF2(prf, password, salt, count, 16);
			
			Seed seed = new Seed();
			result = seed.CBCDecrypt(b, iv, key);
						
		} else if (algorithmId == PKCS5OID_PBEWithSHA1AndARIA) {
			byte[] key = PBKDF2(prf, password, salt, count, 16);
			
			Aria aria = new Aria(128);
			result = aria.decryptCBC(b, iv, key);
		} else {
			throw new CryptoException("not supported algorithm");
		}
		
		int i = result[result.length - 1] & 255;
		if (0x30 != result[0]) return null;
		
		for (int j = 0; j < i; j++) {
			if ((result[result.length - 1 - j]) != (byte) i) return null;
		}
		int j = result.length - i;
		
		byte[] returnBuf = new byte[j];
		System.arraycopy(result, 0, returnBuf, 0, returnBuf.length);
		Util.removeBytes(result);
		
		return returnBuf;		
	}

	
	public byte[] Pbes2Encrypt(byte[] b, byte[] password, byte[] salt) throws CryptoException {
		return Pbes2Encrypt(b, password, salt, 1024);
	}
	
	
	/**
	 * Always uses SEED with HMAC-SHA1 PBKDF2, regardless of algorithmId and prf.
	 */
	public byte[] Pbes2Encrypt(byte[] b, byte[] password, byte[] salt, int count) throws CryptoException {		
		byte[] key = PBKDF2(password, salt, count, 16);
		
		Seed seed = new Seed();
		
		// The pad is 1 to 16 bytes, never 0. A 20-byte input gets 12 bytes of 0x0C, and a 16-byte
		// input gets a full block of 0x10.
		int paddingLength = 16 - b.length % 16;	
		int dataLength = b.length + paddingLength;
		
		byte[] data = new byte[dataLength];
		System.arraycopy(b, 0, data, 0, b.length);
		
		for (int i = 0; i < paddingLength; i++) {
			data[b.length + i] = (byte)paddingLength;
		}
		
		byte[] result = seed.CBCEncrypt(data, iv, key);
		Util.removeBytes(data);
		
		return result;
	}
	
	
	public int getAlgorithmId() {
		return algorithmId;
	}
	
	
	public void setAlgorithmId(int algorithmId) {
		this.algorithmId = algorithmId;
	}
	
	
	/**
	 * Copies the caller's IV. Pbes1 calls still overwrite it through PBKDF1.
	 */
	public Pkcs5(byte[] iv) {
		algorithmId = PKCS5OID_PBEWithSHA1AndSEED;		
		this.iv = new byte[iv.length];
		System.arraycopy(iv, 0, this.iv, 0, iv.length);
	}
	
	
	public byte[] Pbes1Encrypt(byte[] b, byte[] password, byte[] salt, int count) throws CryptoException {
		// For the SEED id set by the byte[] constructor, PBKDF1 replaces iv with the bytes of a
		// fixed 16-character string.
		byte[] key = PBKDF1(password, salt, count, 16);
		
		Seed seed = new Seed();
		
		int paddingLength = 16 - b.length % 16;	
		int dataLength = b.length + paddingLength;
		
		byte[] data = new byte[dataLength];
		System.arraycopy(b, 0, data, 0, b.length);
		
		for (int i = 0; i < paddingLength; i++) {
			data[b.length + i] = (byte)paddingLength;
		}
		
		byte[] result = seed.CBCEncrypt(data, iv, key);
		Util.removeBytes(data);
		
		return result;
	}
}
