/*
 * Holds the decrypted contents of an encrypted private key: the version, the private key algorithm
 * identifier, the private key bytes and a trailing random value. DecodePrivateKeyInfo fills the
 * fields from DER. EncodePrivateKeyInfo builds the DER that Pkcs8 encrypts and leaves the fields
 * untouched. clear wipes the key and random once a caller is done with them.
 */
package com.seltavel.cloud.core;

import java.util.Arrays;

public class PrivateKeyInfo {

	//PrivateKeyInfo ::= SEQUENCE {
	//	version             		Version,
	//	privateKeyAlgorithm   		PrivateKeyAlgorithmIdentifier,
	//	privateKey    				PrivateKey OCTET STRING,
	//	random						RandomData
	public byte[] algorithmIdBytes;
	public byte[] derPrivateKey;
	public byte[] random;
	public int version;
	
	public PrivateKeyInfo() {
	}

	public PrivateKeyInfo(byte[] pkiData) throws CryptoException 
	{
		DecodePrivateKeyInfo(pkiData);
	}
	
	public PrivateKeyInfo(byte[] privateKey, byte[] userHash) {
		EncodePrivateKeyInfo(privateKey, userHash);
	}

	public void DecodePrivateKeyInfo(byte[] pkiData) throws CryptoException
	{
        // seq - matter
        int i = Der.dSEQUENCE(pkiData, 0).ret;

        //version - integer
        DerType dType = Der.dINTEGER(pkiData, i);
		version = dType.num;
		i += dType.ret;

		//Algorithm ID -sequence
		DerType dAlgorId = Der.dSEQUENCE(pkiData, i);
		// ret plus len covers the whole TLV, header included, so algorithmIdBytes holds the
		// complete AlgorithmIdentifier SEQUENCE.
		int algorIdLen = dAlgorId.ret + dAlgorId.len;

		algorithmIdBytes = new byte[algorIdLen];
		System.arraycopy(pkiData, i, algorithmIdBytes, 0, algorIdLen);
		i += algorIdLen;

		//private key - oct.string
		DerType dPrivateKey = Der.dOCTETSTRING(pkiData, i);
		
		derPrivateKey = dPrivateKey.dest;

		// random is always the last 20 bytes of the input, whatever element they belong to; for
		// example, a 300-byte pkiData gives bytes 280 to 299.
		random = new byte[20];
		System.arraycopy(pkiData, pkiData.length-random.length, random, 0, random.length);
	}
	
	public byte[] EncodePrivateKeyInfo(byte[] privateKey, byte[] userHash)
	{
		byte[] derPrivateKeyInfo;
		byte[] derVersion = Der.INTEGER(0);		
		byte[] derObjectIdentifier = Oid.RSAEncryption;  
		byte[] derPrivateKeyC = Der.OCTETSTRING(privateKey);
		byte[] derAttr = null; 
		int derAttrLen = 0;
		// With a userHash, the vidAttribute bytes and then the raw hash follow the key; the hash
		// is written last, so it ends the encoding, which is where DecodePrivateKeyInfo takes
		// random from.
		if(null != userHash){   
			derAttr = Oid.vidAttribute;
			derAttrLen = derAttr.length+userHash.length;
		}

		byte[] pkData_tmp = new byte[derVersion.length+derObjectIdentifier.length+derPrivateKeyC.length+derAttrLen];
		int i = 0;

		System.arraycopy(derVersion, 0, pkData_tmp, 0, derVersion.length);
		i = derVersion.length;
		System.arraycopy(derObjectIdentifier, 0, pkData_tmp, i, derObjectIdentifier.length);
		i = i + derObjectIdentifier.length;
		System.arraycopy(derPrivateKeyC, 0, pkData_tmp, i, derPrivateKeyC.length);
		i += derPrivateKeyC.length; 
		// The OCTET STRING copy of the key is wiped once it sits in pkData_tmp, and the finally
		// block wipes pkData_tmp even if SEQUENCE encoding throws.
		Util.removeBytes(derPrivateKeyC);

		if(0 != derAttrLen){
			System.arraycopy(derAttr, 0, pkData_tmp, i, derAttr.length);
			i += derAttr.length; 
			System.arraycopy(userHash, 0, pkData_tmp, i, userHash.length);
		}
		try {
			derPrivateKeyInfo = Der.SEQUENCE(pkData_tmp);//privateKeyInfo
		} finally {
			Util.removeBytes(pkData_tmp);
		}
		
		return derPrivateKeyInfo; 
	}
	
	public void clear()
	{
		// Only the key and random are wiped; algorithmIdBytes and version stay as they are.
		Util.removeBytes(derPrivateKey);
		Util.removeBytes(random);
	}

	public byte[] getDerPrivateKey() {
		return derPrivateKey;
	}
	
	public byte[] getPrivateKeyAlgorithmId() {
		return algorithmIdBytes;
	}

	public byte[] getRandom() {
		return Arrays.copyOf(random, random.length);
	}

	public int getVersion() {
		return version;
	}
}
