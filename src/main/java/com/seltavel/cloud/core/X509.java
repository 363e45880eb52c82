/*
 * Parses a DER-encoded X.509 certificate into public fields. CerificateStructure skips the outer
 * SEQUENCE header and passes a running offset to dTBSCertificate, dSignatureAlgorithm and
 * dSignatureValue in that order. Each parser returns the bytes it consumed, and that count is
 * added to the offset before the next step, so the steps must run in certificate order. Names are
 * decoded through X501Name, extensions through X509Extension and primitive elements through Der.
 * With the no-argument constructor the fields keep their initial values until CerificateStructure
 * is called.
 */
package com.seltavel.cloud.core;

/**
 * X.509 인증서 클래스
 */
public class X509
{
	/** SHA1 서명 알고리즘 */
	public static final String SignatureAlgorithmShaRsa    = "sha1RSA";
	/** md5 서명 알고리즘 */
	public static final String SignatureAlgorithmMd5Rsa    = "md5RSA";
	/** SHA256 서명 알고리즘 */
	public static final String SignatureAlgorithmSha256Rsa = "sha256RSA";

	public X509()
	{
	}

	public X509(byte[] cert) throws Exception
	{
		CerificateStructure(cert);
	}

	//----------------------------------------------------------------------------------------
	// certificate
	//----------------------------------------------------------------------------------------
	public void CerificateStructure(final byte[] src) throws Exception
	{
		int offset;
		// Only the outer header is skipped, since dSEQUENCE's ret is the header size; the three
		// parts follow it back to back.
		offset = Der.dSEQUENCE(src, 0).ret;
		
		offset += dTBSCertificate( src, offset);
		offset += dSignatureAlgorithm(src, offset);
		offset += dSignatureValue(src, offset);
	}	
	
	//----------------------------------------------------------------------------------------
	// TBSCertificate
	//----------------------------------------------------------------------------------------
	public int dTBSCertificate( final byte[] src, int offset) throws Exception
	{
		int start = offset;
		// total is the TBSCertificate content length. The returned count includes this header and
		// every field parsed after it.
		DerType seq = Der.dSEQUENCE(src, offset);  // SEQUENCE
		int total = seq.len;
		offset += seq.ret;
		// the version field is optional; its absence means version 1
		if (src[offset] == (byte) 0xA0) offset += dVersion(src, offset);
		else version = 1;
		offset += dSerialNumber(src, offset);
		offset += dSignature(src, offset);
		offset += dIssuer(src, offset);
		offset += dValidity(src, offset);
		offset += dSubject(src, offset);
		offset += dSubjectPublicKeyInfo(src, offset);

		// Up to three optional fields (issuer and subject unique IDs, then extensions) are read
		// while offset - start, which also counts the SEQUENCE header, stays below total.
		// dOptional dispatches each one by its context tag.
		if (offset - start < total) offset += dOptional(src, offset);
		if (offset - start < total) offset += dOptional(src, offset);
		if (offset - start < total) offset += dOptional(src, offset);

		return offset - start;
	}
	
	//----------------------------------------------------------------------------------------
	// version
	//----------------------------------------------------------------------------------------
	public int dVersion( final byte[] src, int offset) throws Exception
	{
		int start = offset;
		// The explicit wrapper must carry tag number 0 or this throws. The INTEGER stores the
		// version minus one, so an encoded 2 gives version 3.
		DerType ver = Der.dCONTEXTSPECIFIC(src, offset);
		if (ver.spec != 0) throw new Exception("Tag is not constructed type");
		
		offset += ver.ret;
		
		DerType versionInteger = Der.dINTEGER(src, offset);
		offset += versionInteger.ret;
		version = versionInteger.num  + 1;
		return offset - start;
	}
	
	//----------------------------------------------------------------------------------------
	// serialNumber
	//----------------------------------------------------------------------------------------
	public int dSerialNumber( final byte[] src, int offset) throws CryptoException
	{
		DerType tmp = Der.dINTEGER(src, offset);
		serialNumberBytes = tmp.dest;
		serialNumberValue = tmp.num;
		
		// dINTEGER's ret is used as the whole element size, tag and length included, and the
		// offset terms cancel. serialNumberDer is therefore the full TLV, while serialNumberBytes
		// holds the content and serialNumberValue its int reading.
		int ret = tmp.ret + offset - offset;
		serialNumberDer = new byte[ret];
		System.arraycopy(src, offset, serialNumberDer, 0, ret);
		
		return ret;
	}
	
	//----------------------------------------------------------------------------------------
	// signature
	//----------------------------------------------------------------------------------------
	public int dSignature( final byte[] src, int offset) throws CryptoException
	{
		{
			// On a match the constant's length is returned as the bytes consumed, so each constant
			// has to cover the entire AlgorithmIdentifier. An unlisted algorithm is named Unknown
			// and skipped as a SEQUENCE, header size plus content length.
			if (Der.byteCompare(Oid.SHA1WithRSAEncryption, 0, src, offset, Oid.SHA1WithRSAEncryption.length) == 0)
			{
				signatureAlgorithm = SignatureAlgorithmShaRsa;
				return Oid.SHA1WithRSAEncryption.length;
			}
			
			if (Der.byteCompare(Oid.SHA256WithRSAEncryption, 0, src, offset, Oid.SHA256WithRSAEncryption.length) == 0)
			{
				signatureAlgorithm = SignatureAlgorithmSha256Rsa;
				return Oid.SHA256WithRSAEncryption.length;
			}
			
			if (Der.byteCompare(Oid.MD5WithRSAEncryption, 0, src, offset, Oid.MD5WithRSAEncryption.length) == 0)
			{
				signatureAlgorithm = SignatureAlgorithmMd5Rsa;
				return Oid.MD5WithRSAEncryption.length;				
			}
			
			signatureAlgorithm = "Unknown";
			DerType tmp = Der.dSEQUENCE(src, offset);
			return tmp.ret + tmp.len;
		}
	}
	
	//----------------------------------------------------------------------------------------
	// signatureAlgorithm
	//----------------------------------------------------------------------------------------
	public int dSignatureAlgorithm( final byte[] src, int offset) throws CryptoException
	{
		{
			// This outer algorithm is only skipped and never stored, so signatureAlgorithm keeps
			// the value dSignature set.
			if (Der.byteCompare(Oid.SHA1WithRSAEncryption, 0, src, offset, Oid.SHA1WithRSAEncryption.length) == 0)				
				return Oid.SHA1WithRSAEncryption.length;
			
			DerType tmp = Der.dSEQUENCE(src, offset);
			return tmp.ret + tmp.len;
		}
	}
	
	//----------------------------------------------------------------------------------------
	// issuer
	//----------------------------------------------------------------------------------------
	public int dIssuer( final byte[] src, int offset) throws Exception
	{
		// X501Name measures its own length, which both advances the offset and sizes the raw copy
		// in issuerDer.
		issuer = new X501Name(src, offset);

		int len = issuer.getNameLen();
		issuerDer = new byte[len];
		System.arraycopy(src, offset, issuerDer, 0, len);
		
		return issuer.getNameLen();
	}

	//----------------------------------------------------------------------------------------
	// validity
	//----------------------------------------------------------------------------------------	
	public int dValidity( final byte[] src, int offset) throws Exception
	{
		int start = offset;
		// Two time values follow the header. Each takes a tag byte, a length byte and its content,
		// hence 2 plus the stored length.
		offset += Der.dSEQUENCE( src, offset).ret;
		
		notBefore = dUTCTime( src, offset);
		offset += (2 + notBefore.length);
		
		notAfter = dUTCTime( src, offset);
		offset += (2 + notAfter.length);
		
		return offset - start;
	}
	
	//----------------------------------------------------------------------------------------
	// utc time
	//----------------------------------------------------------------------------------------
	public byte[] dUTCTime( final byte[] src, int offset) throws Exception
	{
		// Tag 0x17 or 0x18 is required. As in X501Name.dRdnVal, the length is one signed byte, so
		// 0x80 or above reads negative and throws, and a length past the array end also throws.
		// Only the content bytes are returned.
		int tmp = src[offset++];
		if (tmp != 0x17 && tmp != 0x18) throw new Exception("Tag is not UTCTime or GeneralizedTime"); 
		
		int len = src[offset++];
		if (len < 0 || len > src.length - offset) throw new Exception("Invalid UTCTime length");
		byte[] value = new byte[len];
		System.arraycopy(src, offset, value, 0, len);
		return value;
	}
	
	//----------------------------------------------------------------------------------------
	// subject
	//----------------------------------------------------------------------------------------
	public int dSubject( final byte[] src, int offset) throws Exception
	{
		subject = new X501Name( src, offset);

		int len = subject.getNameLen();
		subjectDer = new byte[len];
		System.arraycopy( src, offset, subjectDer, 0, len);
		
		return subject.getNameLen();
	}
	
	//----------------------------------------------------------------------------------------
	// public key
	//----------------------------------------------------------------------------------------
	public int dSubjectPublicKeyInfo( final byte[] src, int offset) throws CryptoException
	{
		int start = offset;
		// After the outer header, algorithmEnd marks where the AlgorithmIdentifier ends. Any
		// parameters after the OID are skipped by jumping there instead of being parsed.
		offset += Der.dSEQUENCE(src, offset).ret;
		DerType algorithm = Der.dSEQUENCE(src, offset);
		offset += algorithm.ret;
		int algorithmEnd = offset + algorithm.len;

		// public key algorithm
		DerType poid = Der.dOBJECTIDENTIFIER(src, offset);
		int one = poid.len;
		publicKeyAlgorithmOid = new byte[one];
		System.arraycopy(poid.dest, 0, publicKeyAlgorithmOid, 0, one);

		// public key
		offset = algorithmEnd;
		// ppkey.len bytes of the BIT STRING content from dest go into publicKey, and ret is used
		// as the full element size when advancing.
		DerType ppkey = Der.dBITSTRING(src, offset);
		one = ppkey.len;
		publicKey = new byte[one];
		System.arraycopy(ppkey.dest, 0, publicKey, 0, one);
		offset += ppkey.ret;

		return offset - start;
	}
	
	//----------------------------------------------------------------------------------------
	// etc
	//----------------------------------------------------------------------------------------
	public int dOptional(final byte[] src, int offset) throws Exception
	{
		int one;
		int start = offset;
		// The context tag number picks the field: 1 and 2 are BIT STRINGs, 3 is parsed by
		// X509Extension, and any other number throws. The result is the context header plus the
		// inner element.
		DerType context = Der.dCONTEXTSPECIFIC(src, offset);
		offset += context.ret;
		switch (context.spec)
		{
        case 1: // IssuerUniqueID
			one = dIssuerUniqueID(src, offset);
            break;
            
        case 2: // SubjectUniqueID
        	one = dSubjectUniqueID(src, offset);
            break;

        case 3: // extensions
        	extensions = new X509Extension(src, offset);
        	one = extensions.ret;
            break;

        default:
        	throw new Exception("Invalid Tag");
    }

    offset += one;
    return offset - start;

	}
	
	public int dIssuerUniqueID(final byte[] src, int offset) throws CryptoException
	{
		DerType tmp = Der.dBITSTRING(src, offset);

		int len = tmp.len;
		issuerUniqueId = new byte[len];
		System.arraycopy(tmp.dest, 0, issuerUniqueId, 0, len);
		
		// Returns tmp.ret, the full BIT STRING size, because the offset terms cancel.
		return tmp.ret + offset - offset;
	}
	
	public int dSubjectUniqueID(final byte[] src, int offset) throws CryptoException
	{
		DerType tmp = Der.dBITSTRING(src, offset);

		int len = tmp.len;
		subjectUniqueId = new byte[len];
		System.arraycopy(tmp.dest, 0, subjectUniqueId, 0, len);
		
		return tmp.ret + offset - offset;
	}
	
	//----------------------------------------------------------------------------------------
	// signature value
	//----------------------------------------------------------------------------------------
	public int dSignatureValue(final byte[] src,  int offset ) throws CryptoException
	{
		// Last parse step. It keeps the signature BIT STRING content, and the offset
		// CerificateStructure reaches afterwards is not stored.
		DerType tmp = Der.dBITSTRING(src, offset);

		int len = tmp.len;
		signatureValue = new byte[len];
		System.arraycopy(tmp.dest, 0, signatureValue, 0, len);
		
		return tmp.ret + offset - offset;
	}


	/** certificate version */
	public int version;
	
	public int serialNumberValue;
	public byte[] serialNumberBytes;
	public byte[] serialNumberDer;
	
	/** signature algorithm */
	public String signatureAlgorithm = "empty";
	/**
	 * signatureValue holds the BIT STRING content. signatureAlgorithm above stays empty until
	 * dSignature runs and becomes Unknown for an OID it does not list.
	 */
	public byte[] signatureValue;
	
	/** issuer information maintained as DER bytes and X.501 Name */
	public byte[] issuerUniqueId;
	
	/**
	 * The raw encoded issuer Name, nameLen bytes long.
	 */
	public byte[] issuerDer;
	
	public X501Name issuer;

	/** validity as raw UTCTime or GeneralizedTime bytes */
	public byte[] notBefore;
	/**
	 * Both hold only the time content with tag and length removed; which of the two time tags was
	 * used is not recorded.
	 */
	public byte[] notAfter;
	
	/** subject information maintained as DER bytes and X.501 Name */
	public byte[] subjectUniqueId;
	
	public byte[] subjectDer;
	
	public X501Name subject;
	/**
	 * Stays null unless a [3] field is present.
	 */
	public X509Extension extensions;

	/** public key info */
	public byte[] publicKeyAlgorithmOid;	
	public byte[] publicKey;
}
