/*
 * Builds and parses the DER form of an encrypted private key: a SEQUENCE holding an encryption
 * algorithm identifier followed by an OCTET STRING of ciphertext, using either PBES1 or PBES2 with
 * PBKDF2. On the encoding side, EncryptionAlgorithmIdentifier2 must run before EncryptedData,
 * because it draws the salt and IV into the public fields that encryption then reads;
 * EncryptedPrivateKeyInfo keeps that order. On the decoding side, dEncryptionAlgorithmIdentifier
 * walks the identifier through dPBES2Param, dKeyDerivationFunc, dEncryptionScheme and dPBESParam,
 * which store algorithmId, salt, iterations, iv, encryptionScheme and prf as they go, and
 * dEncryptedData then decrypts with those fields. The d-methods return the number of bytes they
 * consumed, so callers can step an index through the buffer.
 */
package com.seltavel.cloud.core;

/**
 * PKCS#8 EncryptedPrivateKeyInfo encoding and decoding.
 * 
 * Support : PBES1 and PBES2 based encryption algorithms
 * */
public class Pkcs8 {
	/**
	 * Scheme code set by dEncryptionScheme for PBES2 (20, 4, 15 or 3); dEncryptedData passes it to
	 * Pkcs5 as the algorithm id.
	 */
	public int encryptionScheme;
	public byte[] salt;
	public byte[] iv;
	/**
	 * Selects the branch in EncryptedData and dEncryptedData: 4, 15, 20 and 12 are PBES1 variants,
	 * and 13, the default, is PBES2.
	 */
	public int algorithmId = 13;
	public int iterations;
	/**
	 * The Mac name of the PBKDF2 PRF that dPBESParam read, or null for the default hmacWithSHA1.
	 */
	public String prf;
	/** The Mac names of hmacWithSHA1 to hmacWithSHA512-256 (RFC 8018 B.1.2), by the OID's last byte less 7. */
	private static final String[] PRF_NAMES = {"HmacSHA1", "HmacSHA224", "HmacSHA256", "HmacSHA384", "HmacSHA512", "HmacSHA512/224", "HmacSHA512/256"};
	
	public Pkcs8() {
		// Default iteration count that PBESParameter writes, unless setIteration or the int
		// constructor replaces it.
		iterations = 1024;
	}
	
	public byte[] EncryptedData(byte[] pDerData, byte[] pbPWD) throws CryptoException
	{
		byte[] pbEncryptedWholeData;
    	
	    // Only 4, 15 and 13 are encrypted here; ids 20 and 12 can be decoded but fall to the
	    // default here and yield null.
	    switch(algorithmId){
	    case 4:  // pbeWithSHA1AndSEED
	    case 15: // pbeWithSHA1AndSEED1
	    	Pkcs5 p5 = new Pkcs5();
	    	pbEncryptedWholeData = p5.Pbes1Encrypt(pDerData, pbPWD, salt, iterations);
	    	break;
	    case 13: // idPBES2
	    	// PBES2 uses the IV drawn by EncryptionAlgorithmIdentifier2, so that method must
	    	// already have run on this instance.
	    	p5 = new Pkcs5(iv);
	    	pbEncryptedWholeData = p5.Pbes2Encrypt(pDerData, pbPWD, salt, iterations);
	    	break;
	    default:
	    	return null;
	    }

	    byte[] derEncryptedWholeData = Der.OCTETSTRING(pbEncryptedWholeData);

	    return derEncryptedWholeData;
	}
	
	
	public byte[] EncryptedPrivateKeyInfo(byte[] pDerPrivateKeyData, byte[] pwdBytes, byte[] pbUserHash) throws CryptoException
	{
		// Must come before EncryptedData: it sets algorithmId to 13 and fills salt and iv, which
		// the encryption step reads.
		byte[] derEncryptionAlgorithmIdentifier = EncryptionAlgorithmIdentifier2();
		PrivateKeyInfo pki = new PrivateKeyInfo();
		byte[] pki_encrypted = pki.EncodePrivateKeyInfo(pDerPrivateKeyData, pbUserHash);
		byte[] derEncryptedData = EncryptedData(pki_encrypted, pwdBytes);
		// The plaintext encoding and the PrivateKeyInfo buffers are wiped as soon as the
		// ciphertext exists.
		Util.removeBytes(pki_encrypted);
		pki.clear();

		// The two DER parts are joined and wrapped in one SEQUENCE, giving SEQUENCE { algorithm
		// identifier, OCTET STRING ciphertext }.
		byte[] epki_tmp = new byte[derEncryptionAlgorithmIdentifier.length+derEncryptedData.length];
		System.arraycopy(derEncryptionAlgorithmIdentifier, 0, epki_tmp, 0, derEncryptionAlgorithmIdentifier.length);
		System.arraycopy(derEncryptedData, 0, epki_tmp, derEncryptionAlgorithmIdentifier.length, derEncryptedData.length);  
        byte[] pkData = Der.SEQUENCE(epki_tmp);

		return pkData;
	}


	/**
	 * Encodes SEQUENCE { pbeWithSHA1AndSEED1 OID, SEQUENCE { salt, iterations } } and sets
	 * algorithmId to 15, so a following EncryptedData uses PBES1 with the same fresh salt.
	 */
	public byte[] EncryptionAlgorithmIdentifier()
	{
		byte[] derObjectIdentifier = Oid.pbeWithSHA1AndSEED1;
		algorithmId = 15;
		byte[] derPBESParam = PBESParameter();
		byte[] derEncryptionAlgorithmIdentifier_tmp = new byte[derObjectIdentifier.length+derPBESParam.length];

		System.arraycopy(derObjectIdentifier, 0, derEncryptionAlgorithmIdentifier_tmp, 0, derObjectIdentifier.length);
		System.arraycopy(derPBESParam, 0, derEncryptionAlgorithmIdentifier_tmp, derObjectIdentifier.length, derPBESParam.length);  

		byte[] derEncryptionAlgorithmIdentifier = Der.SEQUENCE(derEncryptionAlgorithmIdentifier_tmp);
		return  derEncryptionAlgorithmIdentifier;
	}


	/**
	 * Encodes SEQUENCE { idPBES2, SEQUENCE { SEQUENCE { idPBKDF2, params }, SEQUENCE {
	 * pbeWithSHA1AndSEED OID, OCTET STRING iv } } }, and as side effects stores salt, a 16-byte iv
	 * and algorithmId 13 on the instance.
	 */
	public byte[] EncryptionAlgorithmIdentifier2()
	{
		byte[] derObjectIdentifier = Oid.idPBES2;

		algorithmId = 13;

		byte[] derObjectIdentifier1 = Oid.idPBKDF2;
		// PBESParameter draws a new 8-byte salt into the salt field; the PBKDF2 parameters written
		// here carry no key length and no PRF.
		byte[] derPBESParam1 = PBESParameter();
		byte[] derPBKDF2param_tmp = new byte[derObjectIdentifier1.length+derPBESParam1.length];
		System.arraycopy(derObjectIdentifier1, 0, derPBKDF2param_tmp, 0, derObjectIdentifier1.length);
		System.arraycopy(derPBESParam1, 0, derPBKDF2param_tmp, derObjectIdentifier1.length, derPBESParam1.length);  
		byte[] derPBKDF2param = Der.SEQUENCE(derPBKDF2param_tmp);

		byte[] derObjectIdentifier2 = Oid.pbeWithSHA1AndSEED;
		Rand rand = new Rand();
		// Each call draws a new 16-byte IV and replaces the previous one.
		iv = rand.getRandByte(16);
		byte[] derIV = Der.OCTETSTRING(iv);
		byte[] derPBESParam2_tmp = new byte[derObjectIdentifier2.length+derIV.length];
		System.arraycopy(derObjectIdentifier2, 0, derPBESParam2_tmp, 0, derObjectIdentifier2.length);
		System.arraycopy(derIV, 0, derPBESParam2_tmp, derObjectIdentifier2.length, derIV.length);  
		byte[] derPBESparam2 = Der.SEQUENCE(derPBESParam2_tmp);

		byte[] derPBES2_tmp = new byte[derPBKDF2param.length+derPBESparam2.length];
		System.arraycopy(derPBKDF2param, 0, derPBES2_tmp, 0, derPBKDF2param.length);
		System.arraycopy(derPBESparam2, 0, derPBES2_tmp, derPBKDF2param.length, derPBESparam2.length);  
		byte[] derPBES2param = Der.SEQUENCE(derPBES2_tmp);
			
		byte[] derEncryptionAlgorithmIdentifier_tmp = new byte[derObjectIdentifier.length+derPBES2param.length];
		System.arraycopy(derObjectIdentifier, 0, derEncryptionAlgorithmIdentifier_tmp, 0, derObjectIdentifier.length);
		System.arraycopy(derPBES2param, 0, derEncryptionAlgorithmIdentifier_tmp, derObjectIdentifier.length, derPBES2param.length);  
		byte[] derEncryptionAlgorithmIdentifier = Der.SEQUENCE(derEncryptionAlgorithmIdentifier_tmp);

		return  derEncryptionAlgorithmIdentifier;
	}

	/**
	 * Returns SEQUENCE { OCTET STRING salt, INTEGER iterations }. Each call overwrites salt with 8
	 * new random bytes, so the encoded salt matches the one used to encrypt only if nothing calls
	 * this again in between.
	 */
	public byte[] PBESParameter()
	{
		Rand rand = new Rand();
		salt = rand.getRandByte(8);
		byte[] derSalt = Der.OCTETSTRING(salt);
		byte[] derIterationCount = Der.INTEGER(iterations);
		byte[] derPKCS5PbeParam_tmp = new byte[derSalt.length+derIterationCount.length];
		System.arraycopy(derSalt, 0, derPKCS5PbeParam_tmp, 0, derSalt.length);
		System.arraycopy(derIterationCount, 0, derPKCS5PbeParam_tmp, derSalt.length, derIterationCount.length);  
		byte[] derPKCS5PbeParam = Der.SEQUENCE(derPKCS5PbeParam_tmp);
		
		return derPKCS5PbeParam;
	}

	/**
	 * index must point at the OCTET STRING after the algorithm identifier. algorithmId, salt and
	 * iterations (plus iv, encryptionScheme and prf for PBES2) must already be set by
	 * dEncryptionAlgorithmIdentifier.
	 */
	public byte[] dEncryptedData(byte[] pEncryptedData, int index, byte[] pwdBytes) throws CryptoException
	{
		/* 
		* EncryptedData ::= OCTET STRING
		*/
		DerType derEData = Der.dOCTETSTRING(pEncryptedData, index);
		// Only the OCTET STRING contents, without the tag and length, go to Pkcs5 as ciphertext.
		byte[] pbEncryptedData = derEData.dest;

		Pkcs5 p5;
		byte[] pbPlainData;
		// Unknown ids throw here instead of returning null.
		switch(algorithmId){
		case 4:  // pbeWithSHA1AndSEED
		case 15: // pbeWithSHA1AndSEED1
		case 20: // pbes1WithSHA1AndARIA
		case 12: // p12kdfWithSHA1AndSEED
			p5 = new Pkcs5();
			p5.setAlgorithmId(algorithmId);
			pbPlainData = p5.Pbes1Decrypt(pbEncryptedData, pwdBytes, salt, iterations);
			break;

		default:
			throw new CryptoException("Not supported EncryptionAlgorithm");
		case 13: // idPBES2
			p5 = new Pkcs5(iv);
			// For PBES2 the cipher comes from encryptionScheme, not algorithmId, and the PRF read
			// from the parameters (null when absent) is passed along too.
			p5.setAlgorithmId(encryptionScheme);
			p5.prf = prf;
			pbPlainData = p5.Pbes2Decrypt(pbEncryptedData, pwdBytes, salt, iterations);
			break;
		}

		return pbPlainData;
	}


	public PrivateKeyInfo dEncryptedPrivateKeyInfo(byte[] pBuffer, byte[] pwdBytes) throws CryptoException
	{
		PrivateKeyInfo pki = null;

		// dSEQUENCE's ret serves as the header size, so len points at the first element inside the
		// outer SEQUENCE and not past it.
		int len = Der.dSEQUENCE(pBuffer, 0).ret;

		int tmpLen = dEncryptionAlgorithmIdentifier(pBuffer, len);
		len += tmpLen;

		byte[] pbPlainData = dEncryptedData(pBuffer, len, pwdBytes);
		// A null plaintext becomes a null PrivateKeyInfo, which Pkcs8Util reports as a failed
		// password check.
		if(null == pbPlainData)	return pki;
		
		pki = new PrivateKeyInfo(pbPlainData);
		// The decrypted bytes are wiped after PrivateKeyInfo has parsed them.
		Util.removeBytes(pbPlainData);

		return pki;
	}


	/**
	 * Returns the number of bytes consumed from index. As a side effect it sets algorithmId, salt,
	 * iterations and, for PBES2, iv, encryptionScheme and prf. An unknown OID throws.
	 */
	public int dEncryptionAlgorithmIdentifier(byte[] pBuffer, int index) throws CryptoException
	{
		int i = index;
		int len = Der.dSEQUENCE(pBuffer, i).ret;
		i += len;

		DerType drdOid = Der.dOBJECTIDENTIFIER(pBuffer, i);
		byte[] dropbe1WithSHA1AndARIA = Oid.pbes1WithSHA1AndARIA; 
		byte[] oid = drdOid.dest;
		len = drdOid.ret;
		i += len;

		// OID constants are compared from offset 2, skipping their tag and length bytes, against
		// the decoded OID contents; only the p12kdf branch also checks that the lengths match.
		if(0 == Der.byteCompare(oid, 0, dropbe1WithSHA1AndARIA, 2, oid.length)){
			algorithmId = 20;

			len = dPBESParam(pBuffer, i);
			i += len;
		}
		else if(oid.length == Oid.p12kdfWithSHA1AndSEED.length-2 && 0 == Der.byteCompare(oid, 0, Oid.p12kdfWithSHA1AndSEED, 2, oid.length))
		{
			algorithmId = 12;

			len = dPBESParam(pBuffer, i);
			i += len;
		}
		else if(0 == Der.byteCompare(oid, 0, Oid.idPBES2, 2, oid.length))
		{//idPBES2
			algorithmId = 13;

			len = dPBES2Param(pBuffer, i);
			i += len;
		}
		else if(0 == Der.byteCompare(oid, 0, Oid.pbeWithSHA1AndSEED, 2, oid.length))
		{
			algorithmId = 4;

			len = dPBESParam(pBuffer, i);
			i += len;
		}
		else if(0 == Der.byteCompare(oid, 0, Oid.pbeWithSHA1AndSEED1, 2, oid.length))
		{
			algorithmId = 15;

			len = dPBESParam(pBuffer, i);
			i += len;
		}
		else
		{
			throw new CryptoException("Not supported EncryptionAlgorithm");
		}

		return i - index;
	}

	/**
	 * Reads SEQUENCE { scheme OID, OCTET STRING iv } and sets encryptionScheme and iv; an unknown
	 * OID throws before the IV is read.
	 */
	public int dEncryptionScheme(byte[] pBuffer, int index) throws CryptoException
	{
		int i = index;
		int len = Der.dSEQUENCE(pBuffer, i).ret;
		i += len;

		DerType drdOid = Der.dOBJECTIDENTIFIER(pBuffer, i);
		byte[] oid = drdOid.dest;
		len = drdOid.ret;
		i += len;

		if(0 == Der.byteCompare(oid, 0, Oid.pbeWithSHA1AndARIA, 2, oid.length)){
			encryptionScheme = 20;
		}
		else if(0 == Der.byteCompare(oid, 0, Oid.pbeWithSHA1AndSEED, 2, oid.length))
		{
			encryptionScheme = 4;
		}
		else if(0 == Der.byteCompare(oid, 0, Oid.pbeWithSHA1AndSEED1, 2, oid.length))
		{
			encryptionScheme = 15;
		}
		else if(0 == Der.byteCompare(oid, 0, Oid.pbeWith3KeyTDES, 2, oid.length))
		{
			encryptionScheme = 3;
		}
		else
		{
			throw new CryptoException("Not supported EncryptionAlgorithm");
		}

		DerType derIV = Der.dOCTETSTRING(pBuffer, i);
		iv = derIV.dest;
		len = derIV.ret;
		i += len;

		return i - index;
	}

	public int dKeyDerivationFunc(byte[] pBuffer, int index) throws CryptoException
	{
		int i = index;
		int len = Der.dSEQUENCE(pBuffer, i).ret;
		i += len;

		DerType drdOid = Der.dOBJECTIDENTIFIER(pBuffer, i);
		byte[] oid = drdOid.dest;
		len = drdOid.ret;
		i += len;

		// PBKDF2 is the only accepted key derivation function; its parameters begin with the same
		// salt and iteration count as PBES1, so dPBESParam reads them.
		if(0 != Der.byteCompare(oid, 0, Oid.idPBKDF2, 2, oid.length)){
			throw new CryptoException("Oid is not PBKDF2");
		}

		len = dPBESParam(pBuffer, i);
		i += len;

		return i - index;
	}

	/**
	 * Reads the PBES2 parameter SEQUENCE header, then the KDF, then the encryption scheme, which
	 * is the order they sit in the DER.
	 */
	public int dPBES2Param(byte[] pBuffer, int index) throws CryptoException
	{
		int i = index;
		int len = Der.dSEQUENCE(pBuffer, i).ret;
		i += len;

		len = dKeyDerivationFunc(pBuffer, i);
		i += len;

		len = dEncryptionScheme(pBuffer, i);
		i += len;
		return i - index;
	}

	public int dPBESParam(byte[] pBuffer, int index) throws CryptoException
	{
		int i = index;
		DerType drdSeq = Der.dSEQUENCE(pBuffer, i);
		i += drdSeq.ret;
		// seqEnd marks the end of the parameter SEQUENCE. PBKDF2 parameters may go on with an
		// optional INTEGER (key length), skipped without being stored, and an optional PRF
		// AlgorithmIdentifier (RFC 8018 A.2), whose Mac name goes to prf.
		int seqEnd = i + drdSeq.len;
		// Reset on every call, so a PRF from an earlier parse never carries into parameters that
		// omit it.
		prf = null;

		DerType drdSalt = Der.dOCTETSTRING(pBuffer, i);
		salt = drdSalt.dest;
		i += drdSalt.ret;

		DerType drdIterationCount = Der.dINTEGER(pBuffer, i);
		iterations = drdIterationCount.num;
		int len = drdIterationCount.ret;
		i += len;

		// The tag byte tells a key-length INTEGER apart from a PRF SEQUENCE. PBES1 parameters end
		// after the iteration count, so seqEnd equals i and both checks are skipped.
		if(seqEnd > i && pBuffer[i] == Der.DERTYPE_INTEGER){//keysize
			len = Der.dINTEGER(pBuffer, i).ret;
			i += len;
		}
		if(seqEnd > i){//prf
			// Steps over the PRF SEQUENCE header to reach its OID; any parameters after the OID
			// are skipped by jumping i to seqEnd.
			byte[] oid = Der.dOBJECTIDENTIFIER(pBuffer, i + Der.dSEQUENCE(pBuffer, i).ret).dest;
			// Example: hmacWithSHA256's OID matches hmacWithSHA1 in every byte but the last, which
			// is 9, so n = 9 - 7 = 2 and prf becomes HmacSHA256. A different length or prefix
			// gives -1 and throws.
			int n = oid.length == Oid.hmacWithSHA1.length-2 && 0 == Der.byteCompare(oid, 0, Oid.hmacWithSHA1, 2, oid.length-1) ? oid[oid.length-1] - 7 : -1;
			if(n < 0 || n >= PRF_NAMES.length)
				throw new CryptoException("Not supported PRF");
			prf = PRF_NAMES[n];
			i = seqEnd;
		}

		return i-index;
	}

	public int getAlgorithmId() {
		return algorithmId;
	}

	public void setAlgorithmId(int algorithmId) {
		this.algorithmId = algorithmId;
	}

	public void setIteration(int iterations) {
		this.iterations = iterations;
	}

	/**
	 * Sets only iterations; algorithmId keeps its field default of 13.
	 */
	public Pkcs8(int iterations) {
		this.iterations = iterations;
	}
}
